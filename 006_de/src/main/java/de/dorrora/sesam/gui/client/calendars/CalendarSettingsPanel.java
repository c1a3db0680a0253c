/*
 * Builds the panel that edits a calendar's name and summary and shows its creation date and
 * scheduled start time. initialize lays out an eight-column grid. Each widget comes from a lazy
 * getter that creates and configures it on its first call, so initialize and outside callers share
 * the same instances. Some getters return components that are never added to the layout. The
 * comment area and the UUID field exist only so callers can read or fill them. The active-flag
 * checkbox is placed in the grid but hidden.
 */
package de.dorrora.sesam.gui.client.calendars;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CalendarSettingsPanel extends JPanel {
	private static final long serialVersionUID = -5737618772131709733L;
	/**
	 * Maximum length handed to the name field's document.
	 */
	private static final int MAX_CALENDAR_NAME_LENGTH = 128;

	private JCheckBox ckbxActiveFlag;
	private JTextField tfDateCreated;
	private JTextField tfName;
	private JTextField tfSummary;
	private JTextField tfUuid;
	private JTextArea taComment;

	private SectionHeaderLabel shCalendar;
	private SepLabel lblName;
	private SepLabel lblDateCreated;
	private SepLabel lblSummary;
	private SepLabel lblStartTime;
	private JTextField tfStartTime;
	private JLabel lblNoteStartTime;

	/**
	 * Creates a new {@link CalendarSettingsPanel}
	 */
	public CalendarSettingsPanel() {
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 25-pixel indent, and columns 3 and 6 are 5-pixel gaps. Label columns 1 and
		// 4 size to their content. Columns 2 and 5 carry weight 1.0 and split the extra width
		// evenly between the name and date fields.
		gridBagLayout.columnWidths = new int[] { 25, 0, 0, 5, 0, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0 };
		// The trailing Double.MIN_VALUE weight on the last row lets leftover height go below the
		// content, so the rows stay at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// The section header spans all eight columns of row 0.
		GridBagConstraints gbc_shEvents = new GridBagConstraints();
		gbc_shEvents.gridwidth = 8;
		gbc_shEvents.insets = new Insets(0, 5, 5, 0);
		gbc_shEvents.fill = GridBagConstraints.BOTH;
		gbc_shEvents.gridx = 0;
		gbc_shEvents.gridy = 0;
		add(getShCalendar(), gbc_shEvents);
		GridBagConstraints gbc_lbName = new GridBagConstraints();
		gbc_lbName.fill = GridBagConstraints.BOTH;
		gbc_lbName.insets = new Insets(0, 0, 5, 5);
		gbc_lbName.gridx = 1;
		gbc_lbName.gridy = 1;
		add(getLblName(), gbc_lbName);
		GridBagConstraints gbc_tfName = new GridBagConstraints();
		gbc_tfName.fill = GridBagConstraints.BOTH;
		gbc_tfName.insets = new Insets(0, 0, 5, 5);
		gbc_tfName.gridx = 2;
		gbc_tfName.gridy = 1;
		add(getTfName(), gbc_tfName);
		GridBagConstraints gbc_lblDateCreated = new GridBagConstraints();
		gbc_lblDateCreated.fill = GridBagConstraints.BOTH;
		gbc_lblDateCreated.insets = new Insets(0, 0, 5, 5);
		gbc_lblDateCreated.gridx = 4;
		gbc_lblDateCreated.gridy = 1;
		add(getLblDateCreated(), gbc_lblDateCreated);
		GridBagConstraints gbc_cbDateCreated = new GridBagConstraints();
		gbc_cbDateCreated.fill = GridBagConstraints.BOTH;
		gbc_cbDateCreated.insets = new Insets(0, 0, 5, 5);
		gbc_cbDateCreated.gridx = 5;
		gbc_cbDateCreated.gridy = 1;
		add(getTfDateCreated(), gbc_cbDateCreated);
		
		// The checkbox occupies column 7 of the name row, but getCkbxActiveFlag hides it, so only
		// its slot is reserved.
		GridBagConstraints gbc_ckbxActiveFlag = new GridBagConstraints();
		gbc_ckbxActiveFlag.insets = new Insets(0, 0, 5, 0);
		gbc_ckbxActiveFlag.fill = GridBagConstraints.BOTH;
		gbc_ckbxActiveFlag.gridx = 7;
		gbc_ckbxActiveFlag.gridy = 1;
		add(getCkbxActiveFlag(), gbc_ckbxActiveFlag);
		
		GridBagConstraints gbc_lblSummary = new GridBagConstraints();
		gbc_lblSummary.fill = GridBagConstraints.BOTH;
		gbc_lblSummary.insets = new Insets(0, 0, 5, 5);
		gbc_lblSummary.gridx = 1;
		gbc_lblSummary.gridy = 2;
		add(getLblSummary(), gbc_lblSummary);
		GridBagConstraints gbc_tfSummary = new GridBagConstraints();
		// Spanning six columns from column 2 stretches the summary field to the right edge, across
		// the date label and checkbox columns.
		gbc_tfSummary.gridwidth = 6;
		gbc_tfSummary.fill = GridBagConstraints.BOTH;
		gbc_tfSummary.insets = new Insets(0, 0, 5, 0);
		gbc_tfSummary.gridx = 2;
		gbc_tfSummary.gridy = 2;
		add(getTfSummary(), gbc_tfSummary);
		
		GridBagConstraints gbc_lblStartTime = new GridBagConstraints();
		gbc_lblStartTime.anchor = GridBagConstraints.EAST;
		gbc_lblStartTime.fill = GridBagConstraints.BOTH;
		gbc_lblStartTime.insets = new Insets(0, 0, 5, 5);
		gbc_lblStartTime.gridx = 1;
		gbc_lblStartTime.gridy = 3;
		add(getLblStartTime(), gbc_lblStartTime);
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.insets = new Insets(0, 0, 5, 0);
		gbc_textField.gridwidth = 6;
		gbc_textField.fill = GridBagConstraints.BOTH;
		gbc_textField.gridx = 2;
		gbc_textField.gridy = 3;
		add(getTfStartTime(), gbc_textField);
		
		// The note sits in row 4 under the start-time field with the same six-column span; its
		// bottom inset is 0 because it is the last row.
		GridBagConstraints gbc_lblNoteStartTime = new GridBagConstraints();
		gbc_lblNoteStartTime.fill = GridBagConstraints.BOTH;
		gbc_lblNoteStartTime.gridwidth = 6;
		gbc_lblNoteStartTime.insets = new Insets(0, 0, 0, 5);
		gbc_lblNoteStartTime.gridx = 2;
		gbc_lblNoteStartTime.gridy = 4;
		add(getLblNoteStartTime(), gbc_lblNoteStartTime);
	}

	/**
	 * @return the shCalendar
	 */
	protected SectionHeaderLabel getShCalendar() {
		if (shCalendar == null) {
			shCalendar = UIFactory.createSectionHeaderLabel(I18n.get("Label.Calendar"));
		}
		return shCalendar;
	}

	/**
	 * @return the lblName
	 */
	protected SepLabel getLblName() {
		if (lblName == null) {
			lblName = UIFactory.createSepLabel(I18n.get("CalendarSettingsPanel.Label.Name"));
		}
		return lblName;
	}

	/**
	 * @return the tfName
	 */
	public JTextField getTfName() {
		if (tfName == null) {
			tfName = UIFactory.createJTextField();
			// The document gets the 128-character limit and a pattern that matches any character
			// other than ASCII letters, digits, underscore and hyphen. How both are enforced is
			// decided by LimitedStringControlDocument.
			tfName.setDocument(new LimitedStringControlDocument(MAX_CALENDAR_NAME_LENGTH, 0, "[^a-zA-Z0-9_-]"));
			// Prompt text shown while the field is empty.
			SepPromptSupport.setPrompt(I18n.get("Dialog.PleaseEnterAName"), tfName);
		}
		return tfName;
	}

	/**
	 * @return the lblSummary
	 */
	protected SepLabel getLblSummary() {
		if (lblSummary == null) {
			lblSummary = UIFactory.createSepLabel(I18n.get("Label.Summary"));
		}
		return lblSummary;
	}

	/**
	 * @return the tfSummary
	 */
	public JTextField getTfSummary() {
		if (tfSummary == null) {
			tfSummary = UIFactory.createJTextField();
		}
		return tfSummary;
	}

	/**
	 * @return the lblDateCreated
	 */
	protected SepLabel getLblDateCreated() {
		if (lblDateCreated == null) {
			lblDateCreated = UIFactory.createSepLabel(I18n.get("CalendarSettingsPanel.Label.DateCreated"));
		}
		return lblDateCreated;
	}

	/**
	 * @return the tfDateCreated
	 */
	public JTextField getTfDateCreated() {
		if (tfDateCreated == null) {
			// The field is filled with the time of its first creation, formatted for tables.
			// Callers must overwrite it to show a stored calendar's real creation date.
			Date now = new Date();
			tfDateCreated = UIFactory.createJTextField(DateUtils.dateToTableFormatStr(now));
			tfDateCreated.setEditable(false);
		}
		return tfDateCreated;
	}
	
	/**
	 * The comment of the calendar, carried for the older calendar dialogs; not added to the
	 * layout.
	 */
	public JTextArea getTaComment() {
		if (taComment == null) {
			taComment = UIFactory.createJTextArea();
		}
		return taComment;
	}

	public JCheckBox getCkbxActiveFlag() {
		if (ckbxActiveFlag == null) {
			ckbxActiveFlag = UIFactory.createJCheckBox();
			ckbxActiveFlag.setText(I18n.get("Column.Active"));
			// Hidden at creation; a caller must call setVisible(true) to show it, although its
			// grid cell is already assigned.
			ckbxActiveFlag.setVisible(false);
		}
		return ckbxActiveFlag;
	}

	/**
	 * @return the tfUuid
	 */
	public JTextField getTfUuid() {
		if (tfUuid == null) {
			tfUuid = UIFactory.createJTextField();
			// Read-only and never added to this panel's layout; it only carries the value for
			// callers.
			tfUuid.setEditable(false);
		}
		return tfUuid;
	}

	private SepLabel getLblStartTime() {
		if (lblStartTime == null) {
			lblStartTime = UIFactory.createSepLabel(I18n.get("Label.ScheduledStartTime"));
		}
		return lblStartTime;
	}

	public JTextField getTfStartTime() {
		if (tfStartTime == null) {
			tfStartTime = UIFactory.createJTextField();
			// Read-only display; the panel itself never sets a value here.
			tfStartTime.setEditable(false);
		}
		return tfStartTime;
	}

	private JLabel getLblNoteStartTime() {
		if (lblNoteStartTime == null) {
			lblNoteStartTime = UIFactory.createJLabel(I18n.get("CalendarSettingsPanel.Note.StartTime"));
		}
		return lblNoteStartTime;
	}
}
