/*
 * Builds a Swing form panel that shows a storage medium's properties as mostly read-only labelled
 * fields, plus a progress bar, a date picker, a change-password button and a clear button. Every
 * component except the section header lives in a field that starts null and is built by its own
 * getter on the first call; later calls return the same instance. The constructor's initialize
 * pass calls these getters in row order and places each result on a GridBagLayout grid.
 * updateEnablement goes through the same getters to switch enabled state on all of them at once.
 * getEol and getSichtag read their label fields directly, so each label getter must have run
 * before them.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JLabeledProgressBar;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DatastoreMediaDialogPanel extends JPanel {

	private static final long serialVersionUID = 1019901674484583744L;
	/**
	 * Each component field below is null until its getter first runs; other code should reach them
	 * through the getters so a component is never used before it is created.
	 */
	private JButton btnChangePassword;
	private JButton clearButton;
	private JLabeledProgressBar labeledProgressBar;
	private JTextField dataArea;
	private JTextField datastore;
	private JTextField driveNum;
	private JTextField duplFlag;
	private JTextField hwDriveNumLabel;
	private JTextField kommentar;
	private JTextField mediaPoolName;
	private JTextField mediaType;
	private JTextField sichtag;
	private JTextField tfCryptFlagMedia;
	private JTextField userCommentTF;
	private MinMaxDateSpinnerComboBox eol;
	/**
	 * Built when the field is initialised, unlike the other components, so it already exists when
	 * initialize adds it as the first row.
	 */
	private final SectionHeaderLabel lblProperties = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
	private SepLabel UserCommentLabel;
	private SepLabel bemerkungLabel;
	private SepLabel driveNumLabel;
	private SepLabel eolLabel;
	private SepLabel gefuelltLabel;
	private SepLabel labelCryptFlagMedia;
	private SepLabel labelDataArea;
	private SepLabel labelDatastore;
	private SepLabel labelMediaPool;
	private SepLabel mediaTypeLabel;
	private SepLabel sichtagLabel;

	/**
	 * Create the panel.
	 */
	public DatastoreMediaDialogPanel() {
		// The components are created and placed here, so a new panel is fully laid out before any
		// outside caller can use its getters.
		initialize();
	}

	private void initialize() {
		// Seven column widths give six used columns plus a trailing entry: columns 0, 1 and 5 are
		// fixed 10-pixel margins, labels sit in column 2 and values in columns 3 and 4. Column 3
		// alone has weight 1.0, so it takes all extra width when the panel widens.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 10, 10, 0, 0, 0, 10, 0 };
		// Nineteen row heights: rows 0, 5, 9, 13 and 17 are empty 10-pixel spacers that split the
		// form into groups, and row 8 is fixed at 25 pixels for the occupancy progress bar.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 10, 0, 0, 25, 10, 0, 0, 0, 10, 0, 0, 0, 10, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblProperties = new GridBagConstraints();
		// The header starts at column 1 and spans four columns, so it sits one margin column left
		// of the labels and reaches across to the value columns; its right inset is 0 while every
		// other cell uses 5.
		gbc_lblProperties.gridwidth = 4;
		gbc_lblProperties.fill = GridBagConstraints.BOTH;
		gbc_lblProperties.insets = new Insets(0, 0, 5, 0);
		gbc_lblProperties.gridx = 1;
		gbc_lblProperties.gridy = 1;
		add(lblProperties, gbc_lblProperties);
		// Every label cell below uses column 2 with bottom and right insets of 5, so labels line
		// up in one column with 5-pixel gaps.
		GridBagConstraints gbc_MediaPoolLabel = new GridBagConstraints();
		gbc_MediaPoolLabel.fill = GridBagConstraints.BOTH;
		gbc_MediaPoolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_MediaPoolLabel.gridx = 2;
		gbc_MediaPoolLabel.gridy = 2;
		add(getMediaPoolLabel(), gbc_MediaPoolLabel);
		GridBagConstraints gbc_MediaPool = new GridBagConstraints();
		// Value cells span columns 3 and 4, so they stretch with the weighted column 3 and end at
		// the right margin.
		gbc_MediaPool.gridwidth = 2;
		gbc_MediaPool.fill = GridBagConstraints.BOTH;
		gbc_MediaPool.insets = new Insets(0, 0, 5, 5);
		gbc_MediaPool.gridx = 3;
		gbc_MediaPool.gridy = 2;
		add(getMediaPoolTField(), gbc_MediaPool);
		GridBagConstraints gbc_DatastoreLabel = new GridBagConstraints();
		gbc_DatastoreLabel.fill = GridBagConstraints.BOTH;
		gbc_DatastoreLabel.insets = new Insets(0, 0, 5, 5);
		gbc_DatastoreLabel.gridx = 2;
		gbc_DatastoreLabel.gridy = 3;
		add(getDatastoreLabel(), gbc_DatastoreLabel);
		GridBagConstraints gbc_DatastoreTField = new GridBagConstraints();
		gbc_DatastoreTField.gridwidth = 2;
		gbc_DatastoreTField.fill = GridBagConstraints.BOTH;
		gbc_DatastoreTField.insets = new Insets(0, 0, 5, 5);
		gbc_DatastoreTField.gridx = 3;
		gbc_DatastoreTField.gridy = 3;
		add(getDatastoreTField(), gbc_DatastoreTField);
		GridBagConstraints gbc_DataAreaLabel = new GridBagConstraints();
		gbc_DataAreaLabel.fill = GridBagConstraints.BOTH;
		gbc_DataAreaLabel.insets = new Insets(0, 0, 5, 5);
		gbc_DataAreaLabel.gridx = 2;
		gbc_DataAreaLabel.gridy = 4;
		add(getDataAreaLabel(), gbc_DataAreaLabel);
		GridBagConstraints gbc_DataAreaTField = new GridBagConstraints();
		gbc_DataAreaTField.gridwidth = 2;
		gbc_DataAreaTField.fill = GridBagConstraints.BOTH;
		gbc_DataAreaTField.insets = new Insets(0, 0, 5, 5);
		gbc_DataAreaTField.gridx = 3;
		gbc_DataAreaTField.gridy = 4;
		add(getDataAreaTField(), gbc_DataAreaTField);
		GridBagConstraints gbc_DriveNumLabel = new GridBagConstraints();
		gbc_DriveNumLabel.fill = GridBagConstraints.BOTH;
		gbc_DriveNumLabel.insets = new Insets(0, 0, 5, 5);
		gbc_DriveNumLabel.gridx = 2;
		// Row 5 stays empty, so drive, media type and occupancy form a second group below the
		// pool, datastore and data-area rows.
		gbc_DriveNumLabel.gridy = 6;
		add(getDriveNumLabel(), gbc_DriveNumLabel);
		GridBagConstraints gbc_DriveNumTField = new GridBagConstraints();
		gbc_DriveNumTField.gridwidth = 2;
		gbc_DriveNumTField.fill = GridBagConstraints.BOTH;
		gbc_DriveNumTField.insets = new Insets(0, 0, 5, 5);
		gbc_DriveNumTField.gridx = 3;
		gbc_DriveNumTField.gridy = 6;
		add(getDriveNumTField(), gbc_DriveNumTField);
		GridBagConstraints gbc_MediaTypeLabel = new GridBagConstraints();
		gbc_MediaTypeLabel.fill = GridBagConstraints.BOTH;
		gbc_MediaTypeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_MediaTypeLabel.gridx = 2;
		gbc_MediaTypeLabel.gridy = 7;
		add(getMediaTypeLabel(), gbc_MediaTypeLabel);
		GridBagConstraints gbc_MediaTypeTField = new GridBagConstraints();
		gbc_MediaTypeTField.gridwidth = 2;
		gbc_MediaTypeTField.fill = GridBagConstraints.BOTH;
		gbc_MediaTypeTField.insets = new Insets(0, 0, 5, 5);
		gbc_MediaTypeTField.gridx = 3;
		gbc_MediaTypeTField.gridy = 7;
		add(getMediaTypeTField(), gbc_MediaTypeTField);
		GridBagConstraints gbc_FuelLabel = new GridBagConstraints();
		gbc_FuelLabel.fill = GridBagConstraints.BOTH;
		gbc_FuelLabel.insets = new Insets(0, 0, 5, 5);
		gbc_FuelLabel.gridx = 2;
		gbc_FuelLabel.gridy = 8;
		add(getFuelLabel(), gbc_FuelLabel);
		GridBagConstraints gbc_FuelProgressBar = new GridBagConstraints();
		gbc_FuelProgressBar.gridwidth = 2;
		gbc_FuelProgressBar.fill = GridBagConstraints.BOTH;
		gbc_FuelProgressBar.insets = new Insets(0, 0, 5, 5);
		gbc_FuelProgressBar.gridx = 3;
		gbc_FuelProgressBar.gridy = 8;
		add(getLabeledProgressBar(), gbc_FuelProgressBar);
		GridBagConstraints gbc_CryptFlagMediaLabel = new GridBagConstraints();
		gbc_CryptFlagMediaLabel.fill = GridBagConstraints.BOTH;
		gbc_CryptFlagMediaLabel.insets = new Insets(0, 0, 5, 5);
		gbc_CryptFlagMediaLabel.gridx = 2;
		// Row 9 is a spacer, so the encryption rows begin a third group.
		gbc_CryptFlagMediaLabel.gridy = 10;
		add(getLabelCryptFlagMedia(), gbc_CryptFlagMediaLabel);
		GridBagConstraints gbc_CryptFlagMediaTField = new GridBagConstraints();
		gbc_CryptFlagMediaTField.gridwidth = 2;
		gbc_CryptFlagMediaTField.fill = GridBagConstraints.BOTH;
		gbc_CryptFlagMediaTField.insets = new Insets(0, 0, 5, 5);
		gbc_CryptFlagMediaTField.gridx = 3;
		gbc_CryptFlagMediaTField.gridy = 10;
		add(getTfCryptFlagMedia(), gbc_CryptFlagMediaTField);
		// The button has no label in column 2; it sits under the encryption field and spans the
		// same two value columns.
		GridBagConstraints gbc_BtnChangePassword = new GridBagConstraints();
		gbc_BtnChangePassword.gridwidth = 2;
		gbc_BtnChangePassword.fill = GridBagConstraints.BOTH;
		gbc_BtnChangePassword.insets = new Insets(0, 0, 5, 5);
		gbc_BtnChangePassword.gridx = 3;
		gbc_BtnChangePassword.gridy = 11;
		add(getBtnChangePassword(), gbc_BtnChangePassword);
		GridBagConstraints gbc_EolLabel = new GridBagConstraints();
		gbc_EolLabel.fill = GridBagConstraints.BOTH;
		gbc_EolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_EolLabel.gridx = 2;
		gbc_EolLabel.gridy = 12;
		// The label must be added before the date picker, because getEol copies eolLabel's text
		// and reads the field without calling its getter.
		add(getEolLabel(), gbc_EolLabel);
		GridBagConstraints gbc_Eol = new GridBagConstraints();
		gbc_Eol.gridwidth = 2;
		gbc_Eol.fill = GridBagConstraints.BOTH;
		gbc_Eol.insets = new Insets(0, 0, 5, 5);
		gbc_Eol.gridx = 3;
		gbc_Eol.gridy = 12;
		add(getEol(), gbc_Eol);
		GridBagConstraints gbc_CommentLabel = new GridBagConstraints();
		gbc_CommentLabel.fill = GridBagConstraints.BOTH;
		gbc_CommentLabel.insets = new Insets(0, 0, 5, 5);
		gbc_CommentLabel.gridx = 2;
		gbc_CommentLabel.gridy = 14;
		add(getCommentLabel(), gbc_CommentLabel);
		// Unlike the other value fields this one has no gridwidth, so it fills only column 3 and
		// leaves column 4 on the same row for the clear button.
		GridBagConstraints gbc_CommentTField = new GridBagConstraints();
		gbc_CommentTField.fill = GridBagConstraints.BOTH;
		gbc_CommentTField.insets = new Insets(0, 0, 5, 5);
		gbc_CommentTField.gridx = 3;
		gbc_CommentTField.gridy = 14;
		add(getComment(), gbc_CommentTField);
		GridBagConstraints gbc_ClearButton = new GridBagConstraints();
		gbc_ClearButton.fill = GridBagConstraints.BOTH;
		gbc_ClearButton.insets = new Insets(0, 0, 5, 5);
		gbc_ClearButton.gridx = 4;
		gbc_ClearButton.gridy = 14;
		add(getClearButton(), gbc_ClearButton);
		GridBagConstraints gbc_UserCommentLabel = new GridBagConstraints();
		gbc_UserCommentLabel.fill = GridBagConstraints.BOTH;
		gbc_UserCommentLabel.insets = new Insets(0, 0, 5, 5);
		gbc_UserCommentLabel.gridx = 2;
		gbc_UserCommentLabel.gridy = 15;
		add(getUserCommentLabel(), gbc_UserCommentLabel);
		GridBagConstraints gbc_UserCommentTField = new GridBagConstraints();
		gbc_UserCommentTField.gridwidth = 2;
		gbc_UserCommentTField.fill = GridBagConstraints.BOTH;
		gbc_UserCommentTField.insets = new Insets(0, 0, 5, 5);
		gbc_UserCommentTField.gridx = 3;
		gbc_UserCommentTField.gridy = 15;
		add(getUserCommentTF(), gbc_UserCommentTField);
		// Row 16 holds two components that their getters make invisible, so the row takes no
		// visible space unless other code shows them.
		GridBagConstraints gbc_SichtagLabel = new GridBagConstraints();
		gbc_SichtagLabel.fill = GridBagConstraints.BOTH;
		gbc_SichtagLabel.insets = new Insets(0, 0, 5, 5);
		gbc_SichtagLabel.gridx = 2;
		gbc_SichtagLabel.gridy = 16;
		add(getSichtagLabel(), gbc_SichtagLabel);
		GridBagConstraints gbc_hwDriveNumLabel = new GridBagConstraints();
		gbc_hwDriveNumLabel.fill = GridBagConstraints.BOTH;
		gbc_hwDriveNumLabel.insets = new Insets(0, 0, 5, 5);
		gbc_hwDriveNumLabel.gridx = 3;
		gbc_hwDriveNumLabel.gridy = 16;
		add(getHwDriveNumLabel(), gbc_hwDriveNumLabel);
	}

	/**
	 * @return the hwDriveNumLabel
	 */
	public JTextField getHwDriveNumLabel() {
		// Despite its name this is a text field; it is created hidden and read-only and is shown
		// only if other code calls setVisible.
		if (hwDriveNumLabel == null) {
			hwDriveNumLabel = UIFactory.createJTextField();
			hwDriveNumLabel.setEditable(false);
			hwDriveNumLabel.setVisible(false);
		}
		return hwDriveNumLabel;
	}

	/**
	 * Label getters take their text from I18n when first called, so the language in effect at that
	 * moment is fixed into the label.
	 */
	public SepLabel getMediaPoolLabel() {
		if (labelMediaPool == null) {
			labelMediaPool = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.MediaPool"));
		}
		return labelMediaPool;
	}

	/**
	 * Created read-only; updateEnablement later changes only whether it is enabled, so users can
	 * never type into it.
	 */
	public JTextField getMediaPoolTField() {
		if (mediaPoolName == null) {
			mediaPoolName = UIFactory.createJTextField();
			mediaPoolName.setEditable(false);
		}
		return mediaPoolName;
	}

	public SepLabel getDatastoreLabel() {
		if (labelDatastore == null) {
			labelDatastore = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Datastore"));
		}
		return labelDatastore;
	}

	/**
	 * Package-private, unlike the public label getters, so only classes in this package can reach
	 * the datastore field.
	 */
	JTextField getDatastoreTField() {
		if (datastore == null) {
			datastore = UIFactory.createJTextField();
			datastore.setEditable(false);
		}
		return datastore;
	}

	public SepLabel getDataAreaLabel() {
		if (labelDataArea == null) {
			labelDataArea = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.DataArea"));
		}
		return labelDataArea;
	}

	public JTextField getDataAreaTField() {
		if (dataArea == null) {
			dataArea = UIFactory.createJTextField();
			dataArea.setEditable(false);
		}
		return dataArea;
	}

	public SepLabel getDriveNumLabel() {
		if (driveNumLabel == null) {
			driveNumLabel = UIFactory.createSepLabel(I18n.get("Label.Drive"));
		}
		return driveNumLabel;
	}

	JTextField getDriveNumTField() {
		if (driveNum == null) {
			driveNum = UIFactory.createJTextField();
			driveNum.setEditable(false);
		}
		return driveNum;
	}

	public SepLabel getMediaTypeLabel() {
		if (mediaTypeLabel == null) {
			mediaTypeLabel = UIFactory.createSepLabel(I18n.get("Label.MediaType"));
		}
		return mediaTypeLabel;
	}

	JTextField getMediaTypeTField() {
		if (mediaType == null) {
			mediaType = UIFactory.createJTextField();
			mediaType.setEditable(false);
		}
		return mediaType;
	}

	public SepLabel getFuelLabel() {
		if (gefuelltLabel == null) {
			gefuelltLabel = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Occupancy"));
		}
		return gefuelltLabel;
	}

	/**
	 * Created with its own constructor rather than through UIFactory, so any factory-wide styling
	 * does not apply to it.
	 */
	JLabeledProgressBar getLabeledProgressBar() {
		if (labeledProgressBar == null) {
			labeledProgressBar = new JLabeledProgressBar();
		}
		return labeledProgressBar;
	}

	/**
	 * Private and typed as JLabel, so outside code cannot reach this label; within the class it is
	 * used only by initialize and updateEnablement.
	 */
	private JLabel getLabelCryptFlagMedia() {
		if (labelCryptFlagMedia == null) {
			labelCryptFlagMedia = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.CryptFlagMedia"));
		}
		return labelCryptFlagMedia;
	}

	JTextField getTfCryptFlagMedia() {
		if (tfCryptFlagMedia == null) {
			tfCryptFlagMedia = UIFactory.createJTextField();
			tfCryptFlagMedia.setEditable(false);
		}
		return tfCryptFlagMedia;
	}

	/**
	 * No action listener is attached here; the button does nothing on click until other code adds
	 * one through this getter.
	 */
	JButton getBtnChangePassword() {
		if (btnChangePassword == null) {
			btnChangePassword = UIFactory.createJButton(I18n.get("Button.ChangePassword"));
		}
		return btnChangePassword;
	}

	public SepLabel getEolLabel() {
		if (eolLabel == null) {
			eolLabel = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.LockedUntil"));
		}
		return eolLabel;
	}

	MinMaxDateSpinnerComboBox getEol() {
		if (eol == null) {
			eol = UIFactory.createMinMaxDateSpinnerComboBox();
			// The display and parse format comes from DateUtils for the LD entry of DateFormats,
			// so changing that entry changes how this date is shown.
			eol.setFormat(DateUtils.getDateFormat(DateFormats.LD.name()));
			// The component name is set to the label's current text, so the name follows the
			// language that was active when the label was created.
			eol.setName(eolLabel.getText());
			eol.setFocusLostBehavior(1);
			eol.setShowOKButton(true);
			eol.setShowWeekNumbers(true);
			eol.setShowTodayButton(true);
			// With the none button hidden, the popup offers no way to clear the date, while today
			// and OK stay available.
			eol.setShowNoneButton(false);
		}
		return eol;
	}

	/**
	 * This label reuses the client dialog's last-message key, and the clear button below uses the
	 * matching key, so both read the same as in that dialog.
	 */
	public SepLabel getCommentLabel() {
		if (bemerkungLabel == null) {
			bemerkungLabel = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.LastMessage"));
		}
		return bemerkungLabel;
	}

	public JTextField getComment() {
		if (kommentar == null) {
			kommentar = UIFactory.createJTextField();
			kommentar.setEditable(false);
		}
		return kommentar;
	}

	public JButton getClearButton() {
		if (clearButton == null) {
			clearButton = UIFactory.createJButton(I18n.get("ClientDialog.Button.ClearLastSystemMessage"));
			// The icon is looked up by name at size 16 on first creation; later calls reuse the
			// button and do not reload it.
			clearButton.setIcon(ImageRegistry.getInstance().getImageIcon("trash", 16));
		}
		return clearButton;
	}

	public SepLabel getUserCommentLabel() {
		if (UserCommentLabel == null) {
			UserCommentLabel = UIFactory.createSepLabel(I18n.get("Label.UserComment"));
		}
		return UserCommentLabel;
	}

	/**
	 * The only text field here that is not set read-only, so when updateEnablement enables it the
	 * user can type a comment.
	 */
	public JTextField getUserCommentTF() {
		if (userCommentTF == null) {
			userCommentTF = UIFactory.createJTextField();
		}
		return userCommentTF;
	}

	/**
	 * Created read-only like the other value fields but not placed by initialize; it appears only
	 * where other code adds it.
	 */
	JTextField getDuplFlag() {
		if (duplFlag == null) {
			duplFlag = UIFactory.createJTextField();
			duplFlag.setEditable(false);
		}
		return duplFlag;
	}


	/**
	 * @return the sichtagLabel
	 */
	public SepLabel getSichtagLabel() {
		// Created with empty text and hidden, so in row 16 it takes no visible space and gives
		// getSichtag a name only once other code sets the text.
		if (sichtagLabel == null) {
			sichtagLabel = UIFactory.createSepLabel("");
			sichtagLabel.setVisible(false);
		}
		return sichtagLabel;
	}

	/**
	 * @return the sichtag
	 */
	JTextField getSichtag() {
		if (sichtag == null) {
			sichtag = UIFactory.createJTextField();
			// The name is copied once, when the field is first created; later changes to the label
			// text do not reach it.
			sichtag.setName(sichtagLabel.getText());
			sichtag.setEditable(false);
		}
		return sichtag;
	}

	/**
	 * Sets every component's enabled flag to canWrite and creates any component not built yet,
	 * since each call goes through its lazy getter. With canWrite false the whole form, both
	 * buttons and the date picker turn inactive; with true they all accept focus again.
	 */
	public void updateEnablement(boolean canWrite) {
		getMediaPoolLabel().setEnabled(canWrite);
		getMediaPoolTField().setEnabled(canWrite);
		// In Swing, enabled and editable are separate properties, so enabling a field leaves it
		// editable only if setEditable says so; this call keeps it read-only either way.
		getMediaPoolTField().setEditable(false);
		getDatastoreLabel().setEnabled(canWrite);
		getDatastoreTField().setEnabled(canWrite);
		getDataAreaTField().setEditable(false);// ist immer false
		getDataAreaLabel().setEnabled(canWrite);
		getDataAreaTField().setEnabled(canWrite);
		getDataAreaTField().setEditable(false);// ist immer false
		getDriveNumLabel().setEnabled(canWrite);
		getDriveNumTField().setEnabled(canWrite);
		getDriveNumTField().setEditable(false);// ist immer false
		getMediaTypeLabel().setEnabled(canWrite);
		getMediaTypeTField().setEnabled(canWrite);
		getMediaTypeTField().setEditable(false);
		getFuelLabel().setEnabled(canWrite);
		getLabeledProgressBar().setEnabled(canWrite);
		getLabelCryptFlagMedia().setEnabled(canWrite);
		getTfCryptFlagMedia().setEnabled(canWrite);
		getTfCryptFlagMedia().setEditable(false);
		// Both buttons follow canWrite, so neither the password change nor the message clear can
		// be started when canWrite is false.
		getBtnChangePassword().setEnabled(canWrite);
		getEolLabel().setEnabled(canWrite);
		getEol().setEnabled(canWrite);
		getCommentLabel().setEnabled(canWrite);
		getComment().setEnabled(canWrite);
		getComment().setEditable(false);
		getClearButton().setEnabled(canWrite);
		getUserCommentLabel().setEnabled(canWrite);
		// No setEditable call follows, so with canWrite true this field keeps its default editable
		// state and accepts typing.
		getUserCommentTF().setEnabled(canWrite);
		// The label getter is called before getSichtag on purpose, so sichtagLabel exists when
		// getSichtag reads its text on first use.
		getSichtagLabel().setEnabled(canWrite);
		getSichtag().setEnabled(canWrite);
		getSichtag().setEditable(false);// ist immer false
		getHwDriveNumLabel().setEnabled(canWrite);
		// Only enablement and editability change here; the field stays hidden as set in its
		// getter, whatever canWrite is.
		getHwDriveNumLabel().setEditable(false);// ist immer false
	}
}
