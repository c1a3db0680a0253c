/*
 * A Swing form for a command that lays out its name, user, client, command texts and comment, with
 * the layout chosen by a mode fixed at construction. DEFAULT edits a command definition. RUN and
 * SCHEDULE pick an existing command from a combo box and show a retention spinner and a read-only
 * preview. SCHEDULE also adds a priority spinner, a suppress checkbox and a follow-up field.
 * Getters create each component on first use and cache it in a field. initialize() places
 * components on a GridBagLayout and customInit() then sets the follow-up tooltip. Callers may call
 * setVisibilityByPermissionType() afterwards to hide the follow-up for non-admins.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.LimitedStringControlStyledDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

import net.sf.oval.constraint.Length;

public class CommandSettingsPanel extends JPanel {

	private static final long serialVersionUID = -5737618772131709733L;

	/**
	 * Selects which rows initialize() adds and which components are hidden; several grid rows are
	 * shared between modes.
	 */
	public static enum MODE {
		DEFAULT, RUN, SCHEDULE
	};

	/**
	 * Each component field stays null until its getter first runs, except lblSectionFollowUp,
	 * which only initialize() assigns and only in SCHEDULE mode.
	 */
	private SectionHeaderLabel lblSectionFollowUp;
	private SepLabel lblEol;
	private SepLabel lblPrioLabel;
	private LabelWithIcon lblFollowUp;
	private JSpinner levelAdjuster;
	private JCheckBox suppressCB;
	private JTextField tfName;
	private JTextField tfUserName;
	private JTextField tfFollowUp;
	private JTextField tfType;
	private JTextField tfOwner;
	private SepComboBoxNew<Commands> cbCommand;
	private SepComboBoxNew<Clients> cbClient;
	private JScrollPane spCommand;
	private JScrollPane spAbortCommand;
	private JScrollPane spOptions;
	private JScrollPane spPreview;
	private JTextArea taCommand;
	private JTextArea taAbortCommand;
	private JTextArea taOptions;
	private JTextArea taPreview;
	private JSpinner eol;
	private JTextPane noteTextArea;
	private JScrollPane noteScrollPane;

	/**
	 * Read by initialize() and by several getters, so the constructor must assign it before
	 * calling initialize().
	 */
	private final MODE mode;

	/**
	 * The panel of a command definition (the default mode), as the older command dialog builds it.
	 */
	public CommandSettingsPanel() {
		this(MODE.DEFAULT);
	}

	public CommandSettingsPanel(final MODE mode) {
		super();
		this.mode = mode;
		// customInit() must run after initialize() because it reuses the cached follow-up label.
		// In DEFAULT and RUN it creates that label, which is never added to the panel.
		initialize();
		customInit();
	}

	private void initialize() {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven columns: a 5-pixel margin, a 15-pixel indent for section headers, the label
		// column, two value columns, a 5-pixel right margin and a terminator. Column 4 gets twice
		// the spare width of column 3.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 0, 5, 0 };
		// Row 16 holds the comment pane and has a minimum height of 80 in SCHEDULE and 60
		// otherwise. Row 17 is a 5-pixel bottom margin.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, MODE.SCHEDULE.equals(mode) ? 80 : 60, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 2.0, 0.0, Double.MIN_VALUE };
		// Spare height goes to row 9 (command or options area), row 12 (options or preview) and
		// row 16 (comment). Row 14 grows only in DEFAULT, where it holds the abort command area;
		// in SCHEDULE it holds the single-line follow-up field, which should not stretch.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, MODE.DEFAULT.equals(mode) ? 1.0 : 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Rows 1 to 3 are filled only here. In the other modes they stay empty, and with a zero
		// height they take no space.
		if (MODE.SCHEDULE.equals(mode)){
			// Sequence control
			final SectionHeaderLabel lblSequenceControl = UIFactory.createSectionHeaderLabel(I18n.get("ScheduleDialog.Border.SequenceControl"));
			final GridBagConstraints gbc_lblSequenceControl = new GridBagConstraints();
			gbc_lblSequenceControl.gridwidth = 4;
			gbc_lblSequenceControl.fill = GridBagConstraints.BOTH;
			gbc_lblSequenceControl.insets = new Insets(0, 0, 5, 5);
			gbc_lblSequenceControl.gridx = 1;
			gbc_lblSequenceControl.gridy = 1;
			add(lblSequenceControl, gbc_lblSequenceControl);

			// Level adjuster (prio)
			final GridBagConstraints gbc_lblPrioLabel = new GridBagConstraints();
			gbc_lblPrioLabel.fill = GridBagConstraints.BOTH;
			gbc_lblPrioLabel.insets = new Insets(0, 0, 5, 5);
			gbc_lblPrioLabel.gridx = 2;
			gbc_lblPrioLabel.gridy = 2;
			add(getPrioLabel(), gbc_lblPrioLabel);

			final GridBagConstraints gbc_levelAdjuster = new GridBagConstraints();
			gbc_levelAdjuster.fill = GridBagConstraints.BOTH;
			gbc_levelAdjuster.insets = new Insets(0, 0, 5, 5);
			gbc_levelAdjuster.gridx = 3;
			gbc_levelAdjuster.gridy = 2;
			add(getLevelAdjuster(), gbc_levelAdjuster);

			// Suppress
			final GridBagConstraints gbc_suppressCB = new GridBagConstraints();
			gbc_suppressCB.gridwidth = 2;
			gbc_suppressCB.insets = new Insets(0, 0, 5, 5);
			gbc_suppressCB.fill = GridBagConstraints.BOTH;
			gbc_suppressCB.gridx = 4;
			gbc_suppressCB.gridy = 2;
			add(getSuppressCB(), gbc_suppressCB);

			// Parameter
			final SectionHeaderLabel lblParameter = UIFactory.createSectionHeaderLabel(I18n.get("Label.Parameter"));
			final GridBagConstraints gbc_lblParameter = new GridBagConstraints();
			gbc_lblParameter.gridwidth = 4;
			gbc_lblParameter.fill = GridBagConstraints.BOTH;
			gbc_lblParameter.insets = new Insets(0, 0, 5, 5);
			gbc_lblParameter.gridx = 1;
			gbc_lblParameter.gridy = 3;
			add(lblParameter, gbc_lblParameter);
		}

		// Name
		final SepLabel lblName = UIFactory.createSepLabel(I18n.get("Label.Name"));
		final GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.fill = GridBagConstraints.BOTH;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 2;
		gbc_lblName.gridy = 4;
		add(lblName, gbc_lblName);

		final GridBagConstraints gbc_tfName = new GridBagConstraints();
		gbc_tfName.gridwidth = 2;
		gbc_tfName.fill = GridBagConstraints.BOTH;
		gbc_tfName.insets = new Insets(0, 0, 5, 5);
		gbc_tfName.gridx = 3;
		gbc_tfName.gridy = 4;
		Component c;
		// Both choices occupy the same cell: DEFAULT lets the user type a new name, while RUN and
		// SCHEDULE choose a command from the combo box.
		c = MODE.DEFAULT.equals(mode) ? getTfName() : getCommandCB();
		add(c, gbc_tfName);

		// Username
		final SepLabel lblUserName = UIFactory.createSepLabel(I18n.get("Label.User"));
		final GridBagConstraints gbc_lblUserName = new GridBagConstraints();
		gbc_lblUserName.fill = GridBagConstraints.BOTH;
		gbc_lblUserName.insets = new Insets(0, 0, 5, 5);
		gbc_lblUserName.gridx = 2;
		gbc_lblUserName.gridy = 5;
		add(lblUserName, gbc_lblUserName);

		final GridBagConstraints gbc_tfUserName = new GridBagConstraints();
		gbc_tfUserName.gridwidth = 2;
		gbc_tfUserName.fill = GridBagConstraints.BOTH;
		gbc_tfUserName.insets = new Insets(0, 0, 5, 5);
		gbc_tfUserName.gridx = 3;
		gbc_tfUserName.gridy = 5;
		add(getTfUserName(), gbc_tfUserName);

		// ClientCB
		final SepLabel lblClient = UIFactory.createSepLabel(I18n.get("Label.Client"));
		final GridBagConstraints gbc_lblClient = new GridBagConstraints();
		gbc_lblClient.fill = GridBagConstraints.BOTH;
		gbc_lblClient.insets = new Insets(0, 0, 5, 5);
		gbc_lblClient.gridx = 2;
		gbc_lblClient.gridy = 6;
		add(lblClient, gbc_lblClient);

		final GridBagConstraints gbc_cbClient = new GridBagConstraints();
		gbc_cbClient.gridwidth = 2;
		gbc_cbClient.fill = GridBagConstraints.BOTH;
		gbc_cbClient.insets = new Insets(0, 0, 5, 5);
		gbc_cbClient.gridx = 3;
		gbc_cbClient.gridy = 6;
		add(getClientCB(), gbc_cbClient);

		// EOL (retention time)
		final GridBagConstraints gbc_eolLabel = new GridBagConstraints();
		gbc_eolLabel.fill = GridBagConstraints.BOTH;
		gbc_eolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_eolLabel.gridx = 2;
		gbc_eolLabel.gridy = 7;
		add(getLblEol(), gbc_eolLabel);

		final GridBagConstraints gbc_eol = new GridBagConstraints();
		gbc_eol.gridwidth = 2;
		gbc_eol.fill = GridBagConstraints.BOTH;
		gbc_eol.insets = new Insets(0, 0, 5, 5);
		gbc_eol.gridx = 3;
		gbc_eol.gridy = 7;
		add(getSpinnerEol(), gbc_eol);

		// Command
		final SectionHeaderLabel lblCommand = UIFactory.createSectionHeaderLabel(I18n.get("Label.Command"));
		// In RUN and SCHEDULE this header and the command area are still added but hidden.
		// GridBagLayout skips invisible components, so the options header and area can take rows 8
		// and 9 instead.
		lblCommand.setVisible(MODE.DEFAULT.equals(mode));
		final GridBagConstraints gbc_lblCommand = new GridBagConstraints();
		gbc_lblCommand.gridwidth = 4;
		gbc_lblCommand.fill = GridBagConstraints.BOTH;
		gbc_lblCommand.insets = new Insets(5, 0, 5, 5);
		gbc_lblCommand.gridx = 1;
		gbc_lblCommand.gridy = 8;
		add(lblCommand, gbc_lblCommand);

		final GridBagConstraints gbc_spCommand = new GridBagConstraints();
		gbc_spCommand.gridwidth = 3;
		gbc_spCommand.fill = GridBagConstraints.BOTH;
		gbc_spCommand.insets = new Insets(0, 0, 5, 5);
		gbc_spCommand.gridx = 2;
		gbc_spCommand.gridy = 9;
		add(getScrollPaneCommand(), gbc_spCommand);

		// Additional Options
		final SectionHeaderLabel lblOptions = UIFactory.createSectionHeaderLabel(I18n.get("Label.AdditionalParameter"));
		final GridBagConstraints gbc_lblOptions = new GridBagConstraints();
		gbc_lblOptions.gridwidth = 4;
		gbc_lblOptions.fill = GridBagConstraints.BOTH;
		gbc_lblOptions.insets = new Insets(5, 0, 5, 5);
		gbc_lblOptions.gridx = 1;
		// For example, in RUN the options header lands on row 8 and its area on row 9. The preview
		// then uses rows 10 and 12, and the hidden options note on row 11 takes no space.
		gbc_lblOptions.gridy = MODE.DEFAULT.equals(mode) ? 10 : 8;
		add(lblOptions, gbc_lblOptions);

		final JLabel lblOptionsNote = UIFactory.createJLabel(HtmlUtils.wrapBody(I18n.get("CommandDialog.Message.AdditionalParameter"), true));
		lblOptionsNote.setVisible(MODE.DEFAULT.equals(mode));
		final GridBagConstraints gbc_lblOptionsNote = new GridBagConstraints();
		gbc_lblOptionsNote.gridwidth = 3;
		gbc_lblOptionsNote.fill = GridBagConstraints.BOTH;
		gbc_lblOptionsNote.insets = new Insets(0, 0, 5, 5);
		gbc_lblOptionsNote.gridx = 2;
		gbc_lblOptionsNote.gridy = 11;
		add(lblOptionsNote, gbc_lblOptionsNote);

		final GridBagConstraints gbc_spOptions = new GridBagConstraints();
		gbc_spOptions.gridwidth = 3;
		gbc_spOptions.fill = GridBagConstraints.BOTH;
		gbc_spOptions.insets = new Insets(0, 0, 5, 5);
		gbc_spOptions.gridx = 2;
		gbc_spOptions.gridy = MODE.DEFAULT.equals(mode) ? 12 : 9;
		add(getScrollPaneOptions(), gbc_spOptions);

		// Abort Command
		final SectionHeaderLabel lblAbortCommand = UIFactory.createSectionHeaderLabel(I18n.get("Label.AbortCommand"));
		// Hidden outside DEFAULT. In SCHEDULE, rows 13 and 14 are then filled by the follow-up
		// header and field.
		lblAbortCommand.setVisible(MODE.DEFAULT.equals(mode));
		final GridBagConstraints gbc_lblAbortCommand = new GridBagConstraints();
		gbc_lblAbortCommand.gridwidth = 4;
		gbc_lblAbortCommand.fill = GridBagConstraints.BOTH;
		gbc_lblAbortCommand.insets = new Insets(0, 0, 5, 5);
		gbc_lblAbortCommand.gridx = 1;
		gbc_lblAbortCommand.gridy = 13;
		add(lblAbortCommand, gbc_lblAbortCommand);

		final GridBagConstraints gbc_spAbortCommand = new GridBagConstraints();
		gbc_spAbortCommand.gridwidth = 3;
		gbc_spAbortCommand.fill = GridBagConstraints.BOTH;
		gbc_spAbortCommand.insets = new Insets(0, 0, 5, 5);
		gbc_spAbortCommand.gridx = 2;
		gbc_spAbortCommand.gridy = 14;
		add(getScrollPaneAbortCommand(), gbc_spAbortCommand);

		// Preview
		if (!MODE.DEFAULT.equals(mode)) {
			final SectionHeaderLabel lblPreview = UIFactory.createSectionHeaderLabel(I18n.get("Label.Preview"));
			final GridBagConstraints gbc_lblPreview = new GridBagConstraints();
			gbc_lblPreview.gridwidth = 4;
			gbc_lblPreview.fill = GridBagConstraints.BOTH;
			gbc_lblPreview.insets = new Insets(5, 0, 5, 5);
			gbc_lblPreview.gridx = 1;
			gbc_lblPreview.gridy = 10;
			add(lblPreview, gbc_lblPreview);

			final GridBagConstraints gbc_spPreview = new GridBagConstraints();
			gbc_spPreview.gridwidth = 3;
			gbc_spPreview.fill = GridBagConstraints.BOTH;
			gbc_spPreview.insets = new Insets(0, 0, 5, 5);
			gbc_spPreview.gridx = 2;
			gbc_spPreview.gridy = 12;
			add(getScrollPanePreview(), gbc_spPreview);
		}

		// FollowUp
		if (MODE.SCHEDULE.equals(mode)) {
			lblSectionFollowUp = UIFactory.createSectionHeaderLabel(I18n.get("Label.FollowUp"));
			final GridBagConstraints gbc_sectionLblFollowUp = new GridBagConstraints();
			gbc_sectionLblFollowUp.gridwidth = 4;
			gbc_sectionLblFollowUp.fill = GridBagConstraints.BOTH;
			gbc_sectionLblFollowUp.insets = new Insets(5, 0, 5, 5);
			gbc_sectionLblFollowUp.gridx = 1;
			gbc_sectionLblFollowUp.gridy = 13;
			add(lblSectionFollowUp, gbc_sectionLblFollowUp);

			final GridBagConstraints gbc_lblFollowUp = new GridBagConstraints();
			gbc_lblFollowUp.fill = GridBagConstraints.BOTH;
			gbc_lblFollowUp.insets = new Insets(0, 0, 5, 5);
			gbc_lblFollowUp.gridx = 2;
			gbc_lblFollowUp.gridy = 14;
			add(getLblFollowUp(), gbc_lblFollowUp);

			final GridBagConstraints gbc_tfFollowUp = new GridBagConstraints();
			gbc_tfFollowUp.gridwidth = 2;
			gbc_tfFollowUp.fill = GridBagConstraints.BOTH;
			gbc_tfFollowUp.insets = new Insets(0, 0, 5, 5);
			gbc_tfFollowUp.gridx = 3;
			gbc_tfFollowUp.gridy = 14;
			add(getTfFollowUp(), gbc_tfFollowUp);
		}

		// User Comment
		final SectionHeaderLabel noteHeaderLabel = UIFactory.createSectionHeaderLabel(I18n.get("Label.Comment"));
		final GridBagConstraints gbc_noteHeaderLabel = new GridBagConstraints();
		gbc_noteHeaderLabel.gridwidth = 4;
		gbc_noteHeaderLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_noteHeaderLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteHeaderLabel.gridx = 1;
		gbc_noteHeaderLabel.gridy = 15;
		add(noteHeaderLabel, gbc_noteHeaderLabel);

		final GridBagConstraints gbc_noteTextArea = new GridBagConstraints();
		gbc_noteTextArea.fill = GridBagConstraints.BOTH;
		gbc_noteTextArea.gridwidth = 3;
		gbc_noteTextArea.insets = new Insets(0, 0, 5, 5);
		gbc_noteTextArea.gridx = 2;
		gbc_noteTextArea.gridy = 16;
		add(getNoteScrollPane(), gbc_noteTextArea);
	}

	private void customInit() {
		// The localized pattern receives the help URL for the "followup" tag as its first
		// argument.
		getLblFollowUp().setToolTipText(MessageFormat.format(I18n.get("ScheduleDialog.labelTaskFollowUp"), ProgramExecuter.getHelpTagUrl(getClass(), "followup")));
	}

	private JLabel getPrioLabel() {
		if (lblPrioLabel == null) {
			lblPrioLabel = UIFactory.createSepLabel(I18n.get("Column.Priority"));
		}
		return lblPrioLabel;
	}

	/**
	 * Priority starts at 1 within 0 to 99. The suppress checkbox listener raises the minimum to 2
	 * while the box is checked.
	 */
	public JSpinner getLevelAdjuster() {
		if (levelAdjuster == null) {
			levelAdjuster = UIFactory.createJSpinner(new SpinnerNumberModel(1, 0, 99, 1));
		}
		return levelAdjuster;
	}

	public JCheckBox getSuppressCB() {
		if (suppressCB == null) {
			suppressCB = UIFactory.createJCheckBox(I18n.get("Label.BlockingDate"));
			// Created disabled, and nothing in this panel enables it.
			suppressCB.setEnabled(false);
			// Checking the box forces priority to at least 2: a value of 1 becomes 2, while 5
			// stays 5. Unchecking lowers the minimum back to 0 but keeps the current value.
			suppressCB.addItemListener(e -> {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					final Object value = getLevelAdjuster().getValue();
					// getValue() returns Object, hence the type check. The value is raised before
					// the minimum changes so the model is never left holding a value below its
					// minimum.
					if (value instanceof Integer && ((Integer) value).intValue() < 2) {
						getLevelAdjuster().setValue(2);
					}
					((SpinnerNumberModel) getLevelAdjuster().getModel()).setMinimum(2);
				} else {
					((SpinnerNumberModel) getLevelAdjuster().getModel()).setMinimum(0);
				}
			});
		}
		return suppressCB;
	}

	public JTextField getTfName() {
		if (tfName == null) {
			tfName = UIFactory.createJTextField();
			// The pattern matches any character other than ASCII letters, digits, underscore and
			// hyphen. It is handed to the document together with -1 and 0.
			tfName.setDocument(new LimitedStringControlDocument(-1, 0, "[^a-zA-Z0-9_-]"));
		}
		return tfName;
	}

	public SepComboBoxNew<Commands> getCommandCB() {
		if (cbCommand == null) {
			cbCommand = UIFactory.createSepComboBoxNew();
		}
		return cbCommand;
	}

	/**
	 * The type of the command, carried for the older command dialog; not added to the layout.
	 */
	public JTextField getTfType() {
		if (tfType == null) {
			tfType = UIFactory.createJTextField();
		}
		return tfType;
	}

	/**
	 * The owner of the command, carried for the older command dialog; not added to the layout.
	 */
	public JTextField getTfOwner() {
		if (tfOwner == null) {
			tfOwner = UIFactory.createJTextField();
		}
		return tfOwner;
	}

	public JTextField getTfUserName() {
		if (tfUserName == null) {
			tfUserName = UIFactory.createJTextField();
		}
		return tfUserName;
	}

	public SepComboBoxNew<Clients> getClientCB() {
		if (cbClient == null) {
			// DEFAULT passes a Clients built from an empty string, while RUN and SCHEDULE pass
			// null. Both pass Clients.sorter() for ordering.
			cbClient = UIFactory.createSepComboBoxNew(MODE.DEFAULT.equals(mode) ? new Clients("") : null, Clients.sorter());
		}
		return cbClient;
	}

	private JScrollPane getScrollPaneCommand() {
		if (spCommand == null) {
			spCommand = UIFactory.createJScrollPane();
			spCommand.setViewportView(getTaCommand());
			// Visibility is fixed at creation, so outside DEFAULT this pane is laid out but never
			// shown.
			spCommand.setVisible(MODE.DEFAULT.equals(mode));
		}
		return spCommand;
	}

	public JTextArea getTaCommand() {
		if (taCommand == null) {
			taCommand = UIFactory.createJTextArea();
			taCommand.setRows(3);
			taCommand.setLineWrap(true);
			taCommand.setWrapStyleWord(true);
		}
		return taCommand;
	}

	private JScrollPane getScrollPaneAbortCommand() {
		if (spAbortCommand == null) {
			spAbortCommand = UIFactory.createJScrollPane();
			spAbortCommand.setViewportView(getTaAbortCommand());
			spAbortCommand.setVisible(MODE.DEFAULT.equals(mode));
		}
		return spAbortCommand;
	}

	public JTextArea getTaAbortCommand() {
		if (taAbortCommand == null) {
			taAbortCommand = UIFactory.createJTextArea();
			taAbortCommand.setRows(3);
			taAbortCommand.setLineWrap(true);
			taAbortCommand.setWrapStyleWord(true);
		}
		return taAbortCommand;
	}

	private JScrollPane getScrollPaneOptions() {
		if (spOptions == null) {
			spOptions = UIFactory.createJScrollPane();
			spOptions.setViewportView(getTaOptions());
		}
		return spOptions;
	}

	public JTextArea getTaOptions() {
		if (taOptions == null) {
			taOptions = UIFactory.createJTextArea();
			taOptions.setRows(3);
			taOptions.setLineWrap(true);
			taOptions.setWrapStyleWord(true);
		}
		return taOptions;
	}

	private JScrollPane getScrollPanePreview() {
		if (spPreview == null) {
			spPreview = UIFactory.createJScrollPane();
			spPreview.setViewportView(getTaPreview());
		}
		return spPreview;
	}

	public JTextArea getTaPreview() {
		if (taPreview == null) {
			taPreview = UIFactory.createJTextArea();
			taPreview.setRows(3);
			taPreview.setLineWrap(true);
			taPreview.setWrapStyleWord(true);
			// Read-only, and painted with the label background so it looks like output rather than
			// an input field.
			taPreview.setEditable(false);
			taPreview.setBackground(UIManager.getColor("Label.background"));
		}
		return taPreview;
	}

	public JLabel getLblEol() {
		if (lblEol == null) {
			lblEol = UIFactory.createSepLabel(I18n.get("Label.RetentionTimeDays"));
			// Added at row 7 in every mode but shown only in RUN and SCHEDULE; the same holds for
			// the spinner below.
			lblEol.setVisible(!MODE.DEFAULT.equals(mode));
		}
		return lblEol;
	}

	public JSpinner getSpinnerEol() {
		if (eol == null) {
			// Retention in days starts at 30, with a range of 1 to 9999.
			eol = UIFactory.createJSpinner(new SpinnerNumberModel(30, 1, 9999, 1));
			eol.setVisible(!MODE.DEFAULT.equals(mode));
		}
		return eol;
	}

	public LabelWithIcon getLblFollowUp() {
		if (lblFollowUp == null) {
			lblFollowUp = UIFactory.createLabelWithIcon();
			lblFollowUp.setText(I18n.get("Label.FollowUp"));
		}
		return lblFollowUp;
	}

	public JTextField getTfFollowUp() {
		if (tfFollowUp == null) {
			tfFollowUp = UIFactory.createJTextField();
			// Created with a limit argument of 1024.
			tfFollowUp.setDocument(new LimitedStringControlDocument(1024));
			// Typed characters outside printable ASCII 32 to 126 are consumed. For example, tab
			// (9) and 'ä' (228) are dropped, while '~' (126) passes. Text inserted by paste does
			// not go through keyTyped, so this listener does not filter it.
			tfFollowUp.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(final KeyEvent e) {
					final char c = e.getKeyChar();
					if (c < 32 || c > 126) {
						e.consume();
					}
				}
			});
		}
		return tfFollowUp;
	}

	public void setVisibilityByPermissionType() {
		// Admins see no change. For others, the follow-up label and field are hidden, and so is
		// the section header if it exists. In DEFAULT and RUN these components are not in the
		// layout, so hiding them has no visible effect.
		if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
			if (lblSectionFollowUp != null) {
				lblSectionFollowUp.setVisible(false);
			}
			getLblFollowUp().setVisible(false);
			getTfFollowUp().setVisible(false);
		}
	}

	public JScrollPane getNoteScrollPane() {
		if (noteScrollPane == null) {
			noteScrollPane = UIFactory.createJScrollPane();
			noteScrollPane.setViewportView(getNoteTextArea());
		}

		return noteScrollPane;
	}

	public JTextPane getNoteTextArea() {
		if (noteTextArea == null) {
			// If the lookup below fails, the pane keeps the document it was created with, and this
			// method sets no length limit.
			noteTextArea = UIFactory.createJTextPane(true);
			try {
				// Reads the @Length annotation on the usercomment field of CommandEvents, so the
				// comment limit follows the model's constraint. For example, max 1024 gives a
				// styled document limited to 1024; a missing annotation or a max of 0 keeps the
				// default document.
				final Field field = CommandEvents.class.getDeclaredField("usercomment");
				final Length l = field.getAnnotation(Length.class);
				if (l != null && l.max() > 0) {
					final LimitedStringControlStyledDocument doc = new LimitedStringControlStyledDocument(l.max());
					noteTextArea.setDocument(doc);
				}
			} catch (NoSuchFieldException | SecurityException e) {
			}
		}
		return noteTextArea;
	}
}
