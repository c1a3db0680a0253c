/*
 * Builds one shared form for migration and replication settings in a single GridBagLayout that
 * initialize fills top to bottom with a running row counter. Each component is made by its getter
 * on the first call and kept in its field, so initialize and every later caller get the same
 * instance. The constructor calls initialize, so every component placed there already exists
 * before a subclass constructor body runs. The two final flags are set before initialize;
 * immediateStart and the forWhat text shape only the excluded-savesets note. Models, listeners,
 * selection logic and visibility switching come from outside, through the public getters.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.StringLabelModelClass;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.MediaPoolsComboBoxTooltipRenderer;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;

import com.jidesoft.combobox.ListComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * Components of the migration and replication panel shared by the task and the event form:
 * parameter, sequence control, source, destination, date range, filter, submit flag and comment.
 * The backup type, backup state and comment parts are the existing sub-panels; the getters reach
 * into them, so callers need not know the nesting. Everything else is laid out here.
 */
public abstract class AbstractMigrationEventPanel extends JPanel {

	private static final long serialVersionUID = 6287350129754017212L;

	private final boolean replication;
	/**
	 * Assigned before initialize runs, since initialize passes it to the note panel; assigned
	 * afterwards, the note would be built with false.
	 */
	private final boolean immediateStart;
	private boolean initialized;

	/**
	 * This field and all that follow stay null until their getter first runs; read them only
	 * through the getters, as a direct read from a new method could meet null.
	 */
	private JLabel labelMigrationTask;
	private JTextField textFieldMigrationTask;
	private SepComboBoxNew<MigrationTasks> comboBoxMigrationTaskNames;
	private JLabel labelMigrationOptions;
	private JTextField textFieldMigrationOptions;

	private SectionHeaderLabel sequenceControlLabel;
	private JLabel prioLabel;
	private JSpinner levelAdjuster;
	private JCheckBox suppressCB;

	private JLabel labelSourcepool;
	private SepComboBoxNew<MediaPools> comboBoxSourcepool;
	private JLabel labelSourcedrive;
	private SepComboBoxNew<HwDrives> comboBoxSourcedrive;
	private JLabel labelSourceIName;
	private SepComboBoxNew<Interfaces> comboBoxSourceIName;

	private JLabel labelTargetpool;
	private SepComboBoxNew<MediaPools> comboBoxTargetpool;
	private JLabel labelTargetDrive;
	private SepComboBoxNew<HwDrives> comboBoxTargetdrive;
	private JLabel labelTargetIName;
	private SepComboBoxNew<Interfaces> comboBoxTargetIName;
	private JLabel lblDatamover;
	private SepComboBoxNew<Clients> comboboxDatamover;

	private JRadioButton radioButtonAbsSicherungstag;
	private JLabel labelVon1;
	private MinMaxDateSpinnerComboBox dateSpinnerBegin;
	private JLabel labelBis1;
	private MinMaxDateSpinnerComboBox dateSpinnerEnd;
	private JRadioButton radioButtonRelSicherungstag;
	private JLabel labelVon;
	private JSpinner spinnerSichtagStart;
	private JLabel labelBis;
	private JSpinner spinnerSichtagEnd;
	private JLabel labelBasedOn;
	private ListComboBox comboBoxBasedOn;
	private JLabel labelMigrationPeriod;

	private JPanel panelFilter;
	private MigrationPanelState panelState;
	private MigrationPanelFDI panelFDI;
	private JLabel labelSavesetcount;
	private JSpinner spinnerSavesetcount;
	private JLabel labelUnlimited;
	private JCheckBox checkBoxAuftrag;
	private SepComboBoxNew<Tasks> comboBoxTask;
	private JCheckBox checkBoxTaskGroup;
	private SepComboBoxNew<TaskGroups> comboBoxTaskgroup;
	private JCheckBox checkBoxClient;
	private SepComboBoxNew<Clients> comboBoxClient;
	private JCheckBox checkBoxMigratedFlag;
	private SepComboBoxNew<StringLabelModelClass> comboBoxDeleteFlag;
	private JLabel labelStartMedia;
	private SepComboBoxNew<Media> comboBoxStartMedia;
	private JLabel labelSaveset;
	private JTextField tfSaveset;

	private JCheckBox checkBoxSubmit;
	private JPanel excludedSavesetsNotifyPanel;
	private JLabel labelNote;
	private MigrationPanelComment panelComment;

	protected AbstractMigrationEventPanel(final String forWhat, final boolean replication) {
		// Passes immediateStart false, so the note panel gets the non-immediate text.
		this(forWhat, replication, false);
	}

	protected AbstractMigrationEventPanel(final String forWhat, final boolean replication, final boolean immediateStart) {
		this.replication = replication;
		this.immediateStart = immediateStart;
		// Calls every getter used in the layout once during construction; a subclass that
		// overrides one of the public getters has it called before its own fields are initialized.
		initialize(forWhat);
	}

	/**
	 * Ten columns: margin, indent, caption, then the fields. Column 8 takes the extra width, so the
	 * date rows keep their natural widths while the single-field rows stretch. The comment row takes
	 * the extra height.
	 */
	private void initialize(final String forWhat) {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Widths 5 and 15 fix the left margin and the indent; zero widths let columns 2 to 8 take
		// their content size, and the closing 5 is the right margin.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 0, 0, 0, 0, 0, 5 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };
		setLayout(gridBagLayout);

		// Pre-incremented at each new row, so the first header lands on row 1 and row 0 stays
		// empty; cells that share a row reuse y unchanged.
		int y = 0;
		// Section headers span columns 1 to 8, one column left of the captions in column 2, which
		// puts the captions behind the indent.
		add(UIFactory.createSectionHeaderLabel(I18n.get("Label.Parameter")), constraints(1, ++y, 8));
		addRow(getLabelMigrationTask(), getTextFieldMigrationTask(), ++y);
		// Name field and task name combo share one cell; the dialogs show one of the two.
		add(getComboBoxMigrationTaskNames(), constraints(3, y, 6));
		addRow(getLabelMigrationOptions(), getTextFieldMigrationOptions(), ++y);

		add(getSequenceControlLabel(), constraints(1, ++y, 8));
		// The priority caption, its spinner in column 3 and the blocking check box over columns 4
		// to 6 share one row; the check box stops short of column 8.
		add(getPrioLabel(), constraints(2, ++y, 1));
		add(getLevelAdjuster(), constraints(3, y, 1));
		add(getSuppressCB(), constraints(4, y, 3));

		add(UIFactory.createSectionHeaderLabel(I18n.get("Label.Source")), constraints(1, ++y, 8));
		addRow(getLabelSourcepool(), getComboBoxSourcepool(), ++y);
		addRow(getLabelSourcedrive(), getComboBoxSourcedrive(), ++y);
		addRow(getLabelSourceIName(), getComboBoxSourceIName(), ++y);

		add(UIFactory.createSectionHeaderLabel(I18n.get("ScheduleDialog.Pane.Destination")), constraints(1, ++y, 8));
		addRow(getLabelTargetpool(), getComboBoxTargetpool(), ++y);
		addRow(getLabelTargetDrive(), getComboBoxTargetdrive(), ++y);
		addRow(getLabelTargetIName(), getComboBoxTargetIName(), ++y);
		addRow(getLblDatamover(), getComboboxDatamover(), ++y);

		add(UIFactory.createSectionHeaderLabel(I18n.get("Label.Date")), constraints(1, ++y, 8));
		// Absolute row: radio in column 2, then From, begin date, To and end date in columns 3 to
		// 6; the relative row below uses the same columns for its day spinners, so both ranges
		// line up.
		add(getRadioButtonAbsSicherungstag(), constraints(2, ++y, 1));
		add(getLabelVon1(), constraints(3, y, 1));
		add(getDateSpinnerBegin(), constraints(4, y, 1));
		add(getLabelBis1(), constraints(5, y, 1));
		add(getDateSpinnerEnd(), constraints(6, y, 1));
		add(getRadioButtonRelSicherungstag(), constraints(2, ++y, 1));
		add(getLabelVon(), constraints(3, y, 1));
		add(getSpinnerSichtagStart(), constraints(4, y, 1));
		add(getLabelBis(), constraints(5, y, 1));
		add(getSpinnerSichtagEnd(), constraints(6, y, 1));
		// The based-on combo is the only cell of the date rows in column 8, the weighted column,
		// so it alone widens with the panel.
		add(getLabelBasedOn(), constraints(7, y, 1));
		add(getComboBoxBasedOn(), constraints(8, y, 1));
		// Spans columns 2 to 8 under both ranges; while the label is hidden GridBagLayout skips
		// it, so the row takes no height.
		add(getLabelMigrationPeriod(), constraints(2, ++y, 7));

		// The filter block has its own GridBagLayout; setPanelFilterVisible hides it as one unit
		// and the outer layout then skips its row.
		add(getPanelFilter(), constraints(1, ++y, 8));
		add(getCheckBoxSubmit(), constraints(2, ++y, 7));
		// The note text is fixed here during construction; calling the getter later with other
		// arguments does not change it.
		add(getExcludedSavesetsNotifyPanel(forWhat, immediateStart), constraints(2, ++y, 7));
		add(getLabelNote(), constraints(2, ++y, 7));

		final GridBagConstraints gbcComment = constraints(1, ++y, 8);
		// Only the comment row has vertical weight, so all spare height goes to the comment panel;
		// with no row weighted GridBagLayout would centre the whole grid and leave the spare
		// height above and below it.
		gbcComment.weighty = 1.0;
		add(getPanelComment(), gbcComment);
	}

	private void addRow(final JComponent caption, final JComponent field, final int y) {
		// Every caption goes to column 2 and its field spans columns 3 to 8, so each single-field
		// row reaches the weighted column 8 and grows with the panel width.
		add(caption, constraints(2, y, 1));
		add(field, constraints(3, y, 6));
	}

	/**
	 * Returns a new object on every call, so callers may change it, as initialize does with
	 * weighty, without touching other cells. Each cell fills both ways and keeps a 5-pixel gap
	 * below and to the right; for example, constraints(3, y, 6) covers columns 3 to 8.
	 */
	private static GridBagConstraints constraints(final int x, final int y, final int width) {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 5, 5);
		return gbc;
	}

	public boolean isReplication() {
		return replication;
	}

	public boolean isImmediateStart() {
		return immediateStart;
	}

	/**
	 * The dialogs set this once the models are filled; the migration period is computed only after
	 * that.
	 */
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(final boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isPanelFilterVisible() {
		// Reads the filter panel's own visible flag, which stays true until
		// setPanelFilterVisible(false), even while this panel is not on screen.
		return getPanelFilter().isVisible();
	}

	public void setPanelFilterVisible(final boolean aFlag) {
		getPanelFilter().setVisible(aFlag);
	}

	public JLabel getLabelMigrationTask() {
		// Lazy getter pattern used throughout: create on the first call, then return the cached
		// instance; it is not synchronized, so calls belong on the Swing event thread.
		if (labelMigrationTask == null) {
			labelMigrationTask = UIFactory.createSepLabel(I18n.get("MigrationTaskPanel.Name"));
		}
		return labelMigrationTask;
	}

	public JTextField getTextFieldMigrationTask() {
		if (textFieldMigrationTask == null) {
			textFieldMigrationTask = UIFactory.createJTextField();
		}
		return textFieldMigrationTask;
	}

	public SepComboBoxNew<MigrationTasks> getComboBoxMigrationTaskNames() {
		if (comboBoxMigrationTaskNames == null) {
			comboBoxMigrationTaskNames = UIFactory.createSepComboBoxNew();
		}
		return comboBoxMigrationTaskNames;
	}

	public JLabel getLabelMigrationOptions() {
		if (labelMigrationOptions == null) {
			labelMigrationOptions = UIFactory.createSepLabel(I18n.get("Label.Options"));
		}
		return labelMigrationOptions;
	}

	public JTextField getTextFieldMigrationOptions() {
		if (textFieldMigrationOptions == null) {
			textFieldMigrationOptions = UIFactory.createJTextField();
		}
		return textFieldMigrationOptions;
	}

	public SectionHeaderLabel getSequenceControlLabel() {
		if (sequenceControlLabel == null) {
			// Unlike the other section headers, this one is kept in a field and has a getter, so
			// callers can reach it.
			sequenceControlLabel = UIFactory.createSectionHeaderLabel(I18n.get("ScheduleDialog.Border.SequenceControl"));
		}
		return sequenceControlLabel;
	}

	public JLabel getPrioLabel() {
		if (prioLabel == null) {
			prioLabel = UIFactory.createSepLabel(I18n.get("Column.Priority"));
		}
		return prioLabel;
	}

	/**
	 * Priority runs from 0 to 99 in steps of 1 and starts at 0.
	 */
	public JSpinner getLevelAdjuster() {
		if (levelAdjuster == null) {
			levelAdjuster = UIFactory.createJSpinner(new SpinnerNumberModel(0, 0, 99, 1));
		}
		return levelAdjuster;
	}

	public JCheckBox getSuppressCB() {
		if (suppressCB == null) {
			suppressCB = UIFactory.createJCheckBox(I18n.get("Label.BlockingDate"));
		}
		return suppressCB;
	}

	public JLabel getLabelSourcepool() {
		if (labelSourcepool == null) {
			labelSourcepool = UIFactory.createSepLabel(I18n.get("MigrationTaskPanel.Pool"));
		}
		return labelSourcepool;
	}

	public SepComboBoxNew<MediaPools> getComboBoxSourcepool() {
		if (comboBoxSourcepool == null) {
			comboBoxSourcepool = UIFactory.createSepComboBoxNew();
		}
		return comboBoxSourcepool;
	}

	public JLabel getLabelSourcedrive() {
		if (labelSourcedrive == null) {
			labelSourcedrive = UIFactory.createSepLabel(I18n.get("MigrationTaskPanel.Drive"));
		}
		return labelSourcedrive;
	}

	public SepComboBoxNew<HwDrives> getComboBoxSourcedrive() {
		if (comboBoxSourcedrive == null) {
			comboBoxSourcedrive = UIFactory.createSepComboBoxNew();
		}
		return comboBoxSourcedrive;
	}

	/**
	 * Private, unlike its target counterpart, so only initialize places this caption.
	 */
	private JLabel getLabelSourceIName() {
		if (labelSourceIName == null) {
			labelSourceIName = UIFactory.createSepLabel(I18n.get("Label.Interface"));
		}
		return labelSourceIName;
	}

	public SepComboBoxNew<Interfaces> getComboBoxSourceIName() {
		if (comboBoxSourceIName == null) {
			comboBoxSourceIName = UIFactory.createSepComboBoxNew();
		}
		return comboBoxSourceIName;
	}

	public JLabel getLabelTargetpool() {
		if (labelTargetpool == null) {
			// Same caption text as the source pool; the section header above each row tells them
			// apart.
			labelTargetpool = UIFactory.createSepLabel(I18n.get("MigrationTaskPanel.Pool"));
		}
		return labelTargetpool;
	}

	/**
	 * Carries the pool tooltip renderer; MigrationData clears its tooltip cache when the pool list
	 * is replaced.
	 */
	public SepComboBoxNew<MediaPools> getComboBoxTargetpool() {
		if (comboBoxTargetpool == null) {
			comboBoxTargetpool = UIFactory.createSepComboBoxNew();
			// The renderer receives the combo itself, so the combo has to exist before the
			// renderer is made.
			comboBoxTargetpool.setRenderer(new MediaPoolsComboBoxTooltipRenderer(comboBoxTargetpool));
		}
		return comboBoxTargetpool;
	}

	public JLabel getLabelTargetDrive() {
		if (labelTargetDrive == null) {
			labelTargetDrive = UIFactory.createSepLabel(I18n.get("MigrationTaskPanel.Drive"));
		}
		return labelTargetDrive;
	}

	public SepComboBoxNew<HwDrives> getComboBoxTargetdrive() {
		if (comboBoxTargetdrive == null) {
			comboBoxTargetdrive = UIFactory.createSepComboBoxNew();
		}
		return comboBoxTargetdrive;
	}

	public JLabel getLabelTargetIName() {
		if (labelTargetIName == null) {
			labelTargetIName = UIFactory.createSepLabel(I18n.get("Label.Interface"));
		}
		return labelTargetIName;
	}

	public SepComboBoxNew<Interfaces> getComboBoxTargetIName() {
		if (comboBoxTargetIName == null) {
			comboBoxTargetIName = UIFactory.createSepComboBoxNew();
		}
		return comboBoxTargetIName;
	}

	public JLabel getLblDatamover() {
		if (lblDatamover == null) {
			lblDatamover = UIFactory.createSepLabel(I18n.get("Column.DataMover"));
		}
		return lblDatamover;
	}

	public SepComboBoxNew<Clients> getComboboxDatamover() {
		if (comboboxDatamover == null) {
			comboboxDatamover = UIFactory.createSepComboBoxNew();
		}
		return comboboxDatamover;
	}

	public JRadioButton getRadioButtonAbsSicherungstag() {
		if (radioButtonAbsSicherungstag == null) {
			// The caption text uses the same key as the date section header above it.
			radioButtonAbsSicherungstag = UIFactory.createJRadioButton(I18n.get("Label.Date"));
		}
		return radioButtonAbsSicherungstag;
	}

	public JLabel getLabelVon1() {
		if (labelVon1 == null) {
			labelVon1 = UIFactory.createJLabel(I18n.get("Label.From"));
		}
		return labelVon1;
	}

	/**
	 * Begin and end both start at the current time.
	 */
	public MinMaxDateSpinnerComboBox getDateSpinnerBegin() {
		if (dateSpinnerBegin == null) {
			dateSpinnerBegin = UIFactory.createMinMaxDateSpinnerComboBox();
			dateSpinnerBegin.setDate(new Date());
		}
		return dateSpinnerBegin;
	}

	public JLabel getLabelBis1() {
		if (labelBis1 == null) {
			labelBis1 = UIFactory.createJLabel(I18n.get("Label.To"));
		}
		return labelBis1;
	}

	public MinMaxDateSpinnerComboBox getDateSpinnerEnd() {
		if (dateSpinnerEnd == null) {
			dateSpinnerEnd = UIFactory.createMinMaxDateSpinnerComboBox();
			// Set separately from the begin spinner, so begin and end may differ by the
			// milliseconds between the two getter calls.
			dateSpinnerEnd.setDate(new Date());
		}
		return dateSpinnerEnd;
	}

	/**
	 * Selected from the start, so the relative range is the initial mode.
	 */
	public JRadioButton getRadioButtonRelSicherungstag() {
		if (radioButtonRelSicherungstag == null) {
			radioButtonRelSicherungstag = UIFactory.createJRadioButton(I18n.get("MigrationTaskPanel.Button.RelativeBackupDay"), true);
		}
		return radioButtonRelSicherungstag;
	}

	public JLabel getLabelVon() {
		if (labelVon == null) {
			labelVon = UIFactory.createJLabel(I18n.get("Label.From"));
		}
		return labelVon;
	}

	/**
	 * The integer models of both day spinners are installed by MigrationEventPanel.
	 */
	public JSpinner getSpinnerSichtagStart() {
		if (spinnerSichtagStart == null) {
			spinnerSichtagStart = UIFactory.createJSpinner();
		}
		return spinnerSichtagStart;
	}

	public JLabel getLabelBis() {
		if (labelBis == null) {
			labelBis = UIFactory.createJLabel(I18n.get("Label.To"));
		}
		return labelBis;
	}

	public JSpinner getSpinnerSichtagEnd() {
		if (spinnerSichtagEnd == null) {
			spinnerSichtagEnd = UIFactory.createJSpinner();
		}
		return spinnerSichtagEnd;
	}

	public JLabel getLabelBasedOn() {
		if (labelBasedOn == null) {
			labelBasedOn = UIFactory.createJLabel(I18n.get("MigrationTaskPanel.BasedOn"));
		}
		return labelBasedOn;
	}

	/**
	 * Starts empty; MigrationData installs the model with calendar days and sesam days.
	 */
	public ListComboBox getComboBoxBasedOn() {
		if (comboBoxBasedOn == null) {
			comboBoxBasedOn = UIFactory.createListComboBox();
			// Not editable, so only entries of the model installed later can be chosen; until then
			// the combo has nothing to offer.
			comboBoxBasedOn.setEditable(false);
		}
		return comboBoxBasedOn;
	}

	/**
	 * Hidden until MigrationEventPanel has computed the period.
	 */
	public JLabel getLabelMigrationPeriod() {
		if (labelMigrationPeriod == null) {
			labelMigrationPeriod = UIFactory.createJLabel("");
			labelMigrationPeriod.setVisible(false);
		}
		return labelMigrationPeriod;
	}

	/**
	 * Backup state and backup type side by side, then the copy count, the task, task group and
	 * client selection, the migrated and delete flags, start media and saveset.
	 */
	private JPanel getPanelFilter() {
		// Built once; initialize, isPanelFilterVisible and setPanelFilterVisible all work on this
		// same instance.
		if (panelFilter == null) {
			panelFilter = UIFactory.createJPanel(new GridBagLayout());
			int y = 0;
			// The header spans all four filter columns from column 0, while every row starts at
			// column 1 behind the 15-pixel indent set below.
			panelFilter.add(UIFactory.createSectionHeaderLabel(I18n.get("Label.Filter")), constraints(0, y, 4));
			// State panel in column 1 and the FDI panel across columns 2 and 3 share the first
			// filter row.
			panelFilter.add(getPanelState(), constraints(1, ++y, 1));
			panelFilter.add(getPanelFDI(), constraints(2, y, 2));
			// Copy-count caption, spinner in column 2 and the unlimited label in column 3 to the
			// right of the spinner.
			panelFilter.add(getLabelSavesetcount(), constraints(1, ++y, 1));
			panelFilter.add(getSpinnerSavesetcount(), constraints(2, y, 1));
			panelFilter.add(getLabelUnlimited(), constraints(3, y, 1));
			// Each of the three check boxes sits in column 1 with its combo across columns 2 and
			// 3.
			panelFilter.add(getCheckBoxAuftrag(), constraints(1, ++y, 1));
			panelFilter.add(getComboBoxTask(), constraints(2, y, 2));
			panelFilter.add(getCheckBoxTaskGroup(), constraints(1, ++y, 1));
			panelFilter.add(getComboBoxTaskgroup(), constraints(2, y, 2));
			panelFilter.add(getCheckBoxClient(), constraints(1, ++y, 1));
			panelFilter.add(getComboBoxClient(), constraints(2, y, 2));
			// Spans columns 1 to 3 since no field stands beside it.
			panelFilter.add(getCheckBoxMigratedFlag(), constraints(1, ++y, 3));
			// The delete-flag caption is made inline with no field or getter, so it cannot be
			// reached after layout.
			panelFilter.add(UIFactory.createSepLabel(LocalStrings.getString("MigrationTaskPanel.Delete_flag")), constraints(1, ++y, 1));
			panelFilter.add(getComboBoxDeleteFlag(), constraints(2, y, 2));
			panelFilter.add(getLabelStartMedia(), constraints(1, ++y, 1));
			panelFilter.add(getComboBoxStartMedia(), constraints(2, y, 2));
			panelFilter.add(getLabelSaveset(), constraints(1, ++y, 1));
			panelFilter.add(getTfSaveset(), constraints(2, y, 2));
			// Column 3 takes the extra width, as column 8 does in the outer layout.
			((GridBagLayout) panelFilter.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
			((GridBagLayout) panelFilter.getLayout()).columnWidths = new int[] { 15, 0, 0, 0 };
		}
		return panelFilter;
	}

	private MigrationPanelState getPanelState() {
		// Created here or through getPanelFDI, which reads its height.
		if (panelState == null) {
			panelState = new MigrationPanelState();
		}
		return panelState;
	}

	/**
	 * The panel reserves a large gap below its single row; the height is fixed to the row, as
	 * MigrationPanelFilter does with its layout sizes.
	 */
	private MigrationPanelFDI getPanelFDI() {
		if (panelFDI == null) {
			panelFDI = new MigrationPanelFDI();
			// getPanelState builds the state panel first if needed, so its height can be read
			// here; the FDI panel keeps its own preferred width. For example, a state panel
			// preferring 60 pixels in height makes a 120-pixel FDI panel 60 pixels high.
			panelFDI.setPreferredSize(new Dimension(panelFDI.getPreferredSize().width, getPanelState().getPreferredSize().height));
		}
		return panelFDI;
	}

	public BackupStateComboBox getComboBoxBackupState() {
		// Delegates to the sub-panel and creates it if needed; the five check box getters below
		// reach into the FDI panel the same way.
		return getPanelState().getComboBoxBackupState();
	}

	public JCheckBox getCheckBoxC() {
		return getPanelFDI().getCheckBoxC();
	}

	public JCheckBox getCheckBoxF() {
		return getPanelFDI().getCheckBoxF();
	}

	public JCheckBox getCheckBoxD() {
		return getPanelFDI().getCheckBoxD();
	}

	public JCheckBox getCheckBoxI() {
		return getPanelFDI().getCheckBoxI();
	}

	public JCheckBox getCheckBoxG() {
		return getPanelFDI().getCheckBoxG();
	}

	public JLabel getLabelSavesetcount() {
		if (labelSavesetcount == null) {
			labelSavesetcount = UIFactory.createSepLabel(LocalStrings.getString("MigrationTaskPanel.Number_of_copies"));
		}
		return labelSavesetcount;
	}

	/**
	 * The integer model is installed by MigrationEventPanel.
	 */
	public JSpinner getSpinnerSavesetcount() {
		if (spinnerSavesetcount == null) {
			spinnerSavesetcount = UIFactory.createJSpinner();
		}
		return spinnerSavesetcount;
	}

	/**
	 * Shows the "unlimited" text while the copy count is 0, which is the initial count.
	 */
	public JLabel getLabelUnlimited() {
		if (labelUnlimited == null) {
			labelUnlimited = UIFactory.createJLabel(I18n.get("MigrationTaskDialog.Label.Unlimited"));
		}
		return labelUnlimited;
	}

	public JCheckBox getCheckBoxAuftrag() {
		if (checkBoxAuftrag == null) {
			checkBoxAuftrag = UIFactory.createJCheckBox(LocalStrings.getString("MigrationTaskPanel.Task"));
		}
		return checkBoxAuftrag;
	}

	/**
	 * The combo is enabled while its check box is ticked (MigrationMethods keeps them in step).
	 */
	public SepComboBoxNew<Tasks> getComboBoxTask() {
		if (comboBoxTask == null) {
			comboBoxTask = UIFactory.createSepComboBoxNew();
			// Starts disabled, as do the task group and client combos below.
			comboBoxTask.setEnabled(false);
		}
		return comboBoxTask;
	}

	public JCheckBox getCheckBoxTaskGroup() {
		if (checkBoxTaskGroup == null) {
			checkBoxTaskGroup = UIFactory.createJCheckBox(LocalStrings.getString("MigrationTaskPanel.Task_group"));
		}
		return checkBoxTaskGroup;
	}

	public SepComboBoxNew<TaskGroups> getComboBoxTaskgroup() {
		if (comboBoxTaskgroup == null) {
			comboBoxTaskgroup = UIFactory.createSepComboBoxNew();
			comboBoxTaskgroup.setEnabled(false);
		}
		return comboBoxTaskgroup;
	}

	public JCheckBox getCheckBoxClient() {
		if (checkBoxClient == null) {
			checkBoxClient = UIFactory.createJCheckBox(LocalStrings.getString("MigrationTaskPanel.Client"));
		}
		return checkBoxClient;
	}

	public SepComboBoxNew<Clients> getComboBoxClient() {
		if (comboBoxClient == null) {
			comboBoxClient = UIFactory.createSepComboBoxNew();
			comboBoxClient.setEnabled(false);
		}
		return comboBoxClient;
	}

	/**
	 * Starts checked.
	 */
	public JCheckBox getCheckBoxMigratedFlag() {
		if (checkBoxMigratedFlag == null) {
			checkBoxMigratedFlag = UIFactory.createJCheckBox(LocalStrings.getString("MigrationTaskPanel.Migrated_flag"));
			checkBoxMigratedFlag.setSelected(true);
		}
		return checkBoxMigratedFlag;
	}

	/**
	 * Off, delete immediately or with purge; the callers map the selected label to the flags "0",
	 * "1" and "2". Starts on off.
	 */
	public SepComboBoxNew<StringLabelModelClass> getComboBoxDeleteFlag() {
		if (comboBoxDeleteFlag == null) {
			comboBoxDeleteFlag = UIFactory.createSepComboBoxNew();
			// Sorting is off so the three entries keep the order given: off, delete immediately,
			// with purge.
			comboBoxDeleteFlag.setSortingOff(true);
			comboBoxDeleteFlag.setItems(Arrays.asList(new StringLabelModelClass(I18n.get("Label.Off")),
					new StringLabelModelClass(I18n.get("Label.OnDeleteImmediately")),
					new StringLabelModelClass(I18n.get("Label.OnWithPurge"))));
			// Selection goes by label text, so this key must be the same as the first entry's.
			comboBoxDeleteFlag.setSelectedLabel(I18n.get("Label.Off"));
		}
		return comboBoxDeleteFlag;
	}

	public JLabel getLabelStartMedia() {
		if (labelStartMedia == null) {
			labelStartMedia = UIFactory.createSepLabel(LocalStrings.getString("MigrationTaskPanel.Starting_on_media"));
		}
		return labelStartMedia;
	}

	public SepComboBoxNew<Media> getComboBoxStartMedia() {
		if (comboBoxStartMedia == null) {
			comboBoxStartMedia = UIFactory.createSepComboBoxNew();
		}
		return comboBoxStartMedia;
	}

	public JLabel getLabelSaveset() {
		if (labelSaveset == null) {
			labelSaveset = UIFactory.createSepLabel(I18n.get("Label.Saveset"));
		}
		return labelSaveset;
	}

	public JTextField getTfSaveset() {
		if (tfSaveset == null) {
			tfSaveset = UIFactory.createJTextField();
		}
		return tfSaveset;
	}

	/**
	 * Starts selected.
	 */
	public JCheckBox getCheckBoxSubmit() {
		if (checkBoxSubmit == null) {
			checkBoxSubmit = UIFactory.createJCheckBox(LocalStrings.getString("MigrationPanelVE.Checkbox_submit_flag"));
			checkBoxSubmit.setSelected(true);
		}
		return checkBoxSubmit;
	}

	/**
	 * Note on the savesets a replication leaves out. The text distinguishes the task form from the
	 * event form and the immediate start. Built on the first call; later calls return the same
	 * panel.
	 */
	public JPanel getExcludedSavesetsNotifyPanel(final String forWhat, final boolean immediateStart) {
		if (excludedSavesetsNotifyPanel == null) {
			excludedSavesetsNotifyPanel = UIFactory.createJPanel(new GridBagLayout());
			// The message gets two indexes: 0 when forWhat equals "forTask" and 1 for any other
			// text or null, then 1 for immediate start and 0 otherwise. For example, the event
			// form with immediate start passes 1 and 1.
			final JLabel note = UIFactory.createJLabel(I18n.get("MigrationTaskPanel.Note.ExcludedSavesets", "forTask".equals(forWhat) ? 0 : 1, immediateStart ? 1 : 0),
					ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
			note.setForeground(UIManager.getColor("Sesam.Color.Blue").darker());
			final GridBagConstraints gbc = constraints(0, 0, 1);
			// Weight with a WEST anchor and no fill keeps the note at its natural size at the left
			// edge, with the spare width to its right.
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			excludedSavesetsNotifyPanel.add(note, gbc);
		}
		return excludedSavesetsNotifyPanel;
	}

	/**
	 * Note line above the comment, hidden until a caller fills and shows it.
	 */
	public JLabel getLabelNote() {
		if (labelNote == null) {
			// Built with empty text but already carrying the info icon, so a caller sets the text
			// and shows it.
			labelNote = UIFactory.createJLabel("", ImageRegistry.getInstance().getImageIcon("info", "infoHelp"), JLabel.LEADING);
			labelNote.setVisible(false);
		}
		return labelNote;
	}

	private MigrationPanelComment getPanelComment() {
		if (panelComment == null) {
			panelComment = new MigrationPanelComment();
		}
		return panelComment;
	}

	public JTextArea getTextAreaUserComment() {
		// The comment sub-panel already exists from initialize, so this returns the same text area
		// on every call.
		return getPanelComment().getTextAreaUserComment();
	}
}
