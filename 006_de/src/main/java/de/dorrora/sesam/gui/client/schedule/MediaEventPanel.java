/*
 * Builds the Swing panel that edits a media event of a schedule: a priority spinner with a
 * blocking-date check box, a grid of media action radio buttons, parameter fields for pool, drive,
 * loader, tape label, options and slot range, archive-adjustment settings, and a note. The
 * constructor lays everything out in initialize and then, in customInit, joins the action buttons
 * into one group and calls switchParameterPanel(null) to set the starting, non-archive state.
 * Selecting a radio button that has the panel as its listener hands the button's name to
 * switchParameterPanel, which enables or shows the archive-only controls exactly when that name is
 * "Archiv". Components are created lazily by their getters and cached in fields, and callers read
 * the chosen settings through getSlots, getInitFlag and getCheckFlag.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.LimitedStringControlStyledDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

/**
 * Panel zur Anzeige von medienspezifischen Ereignissen.
 */

public class MediaEventPanel extends JPanel implements ItemListener {

	private static final long serialVersionUID = -8477078902572879985L;

	private SubSectionHeaderLabel lblMediaAction;

	private SubSectionHeaderLabel lblSequenceControl;

	private SubSectionHeaderLabel lblParam;

	/**
	 * Group for the action radio buttons, created lazily by getButtonGroup and filled in
	 * customInit.
	 */
	private ButtonGroup buttonGroup;

	private JButton mediaMemButton;

	private JCheckBox mediaSuppressCB;

	private JCheckBox adjustmentByBarcodeCB;

	private JCheckBox checkLabelOnTapeCB;

	private JCheckBox autoIniCB;

	private SepComboBox<Media> mediaCB;

	/**
	 * Editable combo box that starts hidden; it shows whatever model getErsatzLabelModel returned
	 * when getErsatzlabelCB first ran.
	 */
	private SepComboBox<Media> ersatzlabelCB;

	private SepComboBox<HwDrives> driveCB;

	private SepComboBox<MediaPools> mediaPoolCB;

	private SepComboBox<HwLoaders> loaderCB;

	private SepComboBox<MediaTypes> mediaTypeCB;

	private SepLabel mediaLabel;

	private SepLabel laufwerksGruppeLabel;

	private SepLabel mediaDriveLabel;

	private SepLabel mediaPrioLabel;

	private SepLabel medienpoolLabel;

	private SepLabel optionsLabel;

	private SepLabel intromodeLabel;

	private SepLabel firstSlotLabel;

	private SepLabel lastSlotLabel;

	private SepLabel mediaTypeLabel;

	private SepLabel loaderLabel;

	private JPanel panelMediaAction;

	private JRadioButton rbArchivAdjustment;

	private JRadioButton rbCloseTape;

	private JRadioButton rbInit;

	private JRadioButton rbIntroduce;

	private JRadioButton rbImport;

	private JLabel labelNote;

	private JScrollPane noteScrollPane;

	private JTextPane noteTextArea;

	private JRadioButton rbReadCheck;

	private JRadioButton rbReclaimSpace;

	private JRadioButton rbRecover;

	private JRadioButton rbSetWriteProtect;

	private JRadioButton rbShredder;

	private JRadioButton rbUnload;

	private JRadioButton rbUnsetWriteProtect;

	private JRadioButton rbIntromodeOver;

	private JRadioButton rbIntromodeTake;

	private JSpinner anzahlAdjuster;

	/**
	 * Priority spinner whose minimum the blocking-date check box listener moves between 0 and 2 at
	 * run time.
	 */
	private JSpinner spinnerPriority;

	private JTextField driveGroupField;

	private JTextField optionsField;
	private JTextField laderField;

	private JTextField wechselstrategieTextField;

	private JTextField firstSlotField;

	private JTextField lastSlotField;

	private SpinnerNumberModel anzahlModel;

	/**
	 * Model for the ersatzlabel combo box; setErsatzLabelModel only replaces this field, so a
	 * model set after getErsatzlabelCB has run is not the one that combo box shows.
	 */
	private LabelComboBoxModel<Media> ersatzLabelModel;

	/**
	 * Holds the two intro mode radio buttons so at most one is selected; it is created eagerly
	 * because their lazy getters add to it, and the Take button is the starting selection.
	 */
	private final ButtonGroup introButtonGroup = new ButtonGroup();

	/**
	 * Create the panel.
	 */
	public MediaEventPanel() {
		// initialize must run first: switchParameterPanel, reached through customInit, uses
		// mediaLabel, firstSlotLabel, lastSlotLabel, intromodeLabel, optionsLabel and
		// mediaTypeLabel, which only initialize assigns, and would throw a NullPointerException on
		// them otherwise.
		initialize();
		customInit();
	}

	private void customInit() {
		// The button is built with empty text by getMediaMemButton, so this 16-pixel icon from the
		// image registry is all it shows.
		getMediaMemButton().setIcon(ImageRegistry.getInstance().getImageIcon("mem", 16));
		// Eleven action buttons share one group, so at most one action is selected. rbInit is
		// already selected when it joins, and the group keeps that selection. Only rbInit,
		// rbReadCheck, rbCloseTape, rbArchivAdjustment and rbImport forward changes to itemStateChanged.
		getButtonGroup().add(getRbInit());
		getButtonGroup().add(getRbReadCheck());
		getButtonGroup().add(getRbCloseTape());
		getButtonGroup().add(getRbReclaimSpace());
		getButtonGroup().add(getRbShredder());
		getButtonGroup().add(getRbRecover());
		getButtonGroup().add(getRbSetWriteProtect());
		getButtonGroup().add(getRbUnsetWriteProtect());
		getButtonGroup().add(getRbUnload());
		getButtonGroup().add(getRbArchivAdjustment());
		getButtonGroup().add(getRbIntroduce());
		getButtonGroup().add(getRbImport());
		// rbInit was selected before its listener was attached, so no item event has switched the
		// panel yet; passing null takes the non-archive branch, which matches that starting action
		// and enables the media combo box that getCbMedia creates disabled.
		switchParameterPanel(null);
	}

	private void initialize() {
		// The 480x400 minimum is passed through UIFactory.scaleDimension before it is applied.
		setMinimumSize(UIFactory.scaleDimension(new Dimension(480, 400)));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 10 are 5-pixel outer margins and columns 1 and 5 are 15-pixel spacers;
		// only columns 3 and 7, which hold the left and right value fields, have weight 1.0, so
		// they share all extra width.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 0, 15, 0, 0, 0, 0, 5, 0 };
		// Row 0 is a 5-pixel top margin and row 15 a 5-pixel gap before the note line; row 10
		// holds no component. Rows 17 and 18, used by the note header and scroll pane, lie past
		// these arrays and take their sizes from their components.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Section headers start at column 1 and span 9 columns to column 9, while field labels
		// start at column 2, so the 15-pixel column 1 indents the body under each header.
		lblSequenceControl = UIFactory.createSubSectionHeaderLabel(I18n.get("ScheduleDialog.Border.SequenceControl"));
		GridBagConstraints gbc_lblSequenceControl = new GridBagConstraints();
		gbc_lblSequenceControl.fill = GridBagConstraints.BOTH;
		gbc_lblSequenceControl.gridwidth = 9;
		gbc_lblSequenceControl.insets = new Insets(0, 0, 5, 5);
		gbc_lblSequenceControl.gridx = 1;
		gbc_lblSequenceControl.gridy = 1;
		add(lblSequenceControl, gbc_lblSequenceControl);

		mediaPrioLabel = new SepLabel(I18n.get("Column.Priority"));
		GridBagConstraints gbc_mediaPrioLabel = new GridBagConstraints();
		gbc_mediaPrioLabel.fill = GridBagConstraints.BOTH;
		gbc_mediaPrioLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPrioLabel.gridx = 2;
		gbc_mediaPrioLabel.gridy = 2;
		add(mediaPrioLabel, gbc_mediaPrioLabel);

		GridBagConstraints gbc_spinnerPriority = new GridBagConstraints();
		gbc_spinnerPriority.gridwidth = 3;
		gbc_spinnerPriority.fill = GridBagConstraints.BOTH;
		gbc_spinnerPriority.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerPriority.gridx = 3;
		gbc_spinnerPriority.gridy = 2;
		// The priority spinner spans columns 3 to 5 and the blocking-date check box columns 6 to 8
		// on the same row.
		add(getPriority(), gbc_spinnerPriority);

		GridBagConstraints gbc_mediaSuppressCB = new GridBagConstraints();
		gbc_mediaSuppressCB.fill = GridBagConstraints.BOTH;
		gbc_mediaSuppressCB.gridwidth = 3;
		gbc_mediaSuppressCB.insets = new Insets(0, 0, 5, 5);
		gbc_mediaSuppressCB.gridx = 6;
		gbc_mediaSuppressCB.gridy = 2;
		add(getMediaSuppressCB(), gbc_mediaSuppressCB);

		lblMediaAction = UIFactory.createSubSectionHeaderLabel(I18n.get("ScheduleDialog.Border.MediaAction"));
		GridBagConstraints gbc_lblMediaAction = new GridBagConstraints();
		gbc_lblMediaAction.fill = GridBagConstraints.BOTH;
		gbc_lblMediaAction.gridwidth = 9;
		gbc_lblMediaAction.insets = new Insets(0, 0, 5, 5);
		gbc_lblMediaAction.gridx = 1;
		gbc_lblMediaAction.gridy = 3;
		add(lblMediaAction, gbc_lblMediaAction);

		GridBagConstraints gbc_panelMediaAction = new GridBagConstraints();
		gbc_panelMediaAction.gridwidth = 8;
		gbc_panelMediaAction.fill = GridBagConstraints.BOTH;
		gbc_panelMediaAction.insets = new Insets(0, 0, 5, 5);
		gbc_panelMediaAction.gridx = 2;
		gbc_panelMediaAction.gridy = 4;
		// The action radio buttons sit in their own nested grid, spanning columns 2 to 9 under the
		// media action header.
		add(getPanelMediaAction(), gbc_panelMediaAction);

		lblParam = UIFactory.createSubSectionHeaderLabel(I18n.get("Label.Parameter"));
		GridBagConstraints gbc_lblParam = new GridBagConstraints();
		gbc_lblParam.fill = GridBagConstraints.BOTH;
		gbc_lblParam.gridwidth = 9;
		gbc_lblParam.insets = new Insets(0, 0, 5, 5);
		gbc_lblParam.gridx = 1;
		gbc_lblParam.gridy = 5;
		add(lblParam, gbc_lblParam);

		medienpoolLabel = new SepLabel(I18n.get("ScheduleDialog.Label.MediaPool"));
		GridBagConstraints gbc_medienpoolLabel = new GridBagConstraints();
		gbc_medienpoolLabel.fill = GridBagConstraints.BOTH;
		gbc_medienpoolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_medienpoolLabel.gridx = 2;
		gbc_medienpoolLabel.gridy = 6;
		add(medienpoolLabel, gbc_medienpoolLabel);

		GridBagConstraints gbc_medienPoolCB = new GridBagConstraints();
		gbc_medienPoolCB.fill = GridBagConstraints.BOTH;
		gbc_medienPoolCB.insets = new Insets(0, 0, 5, 5);
		gbc_medienPoolCB.gridx = 3;
		gbc_medienPoolCB.gridy = 6;
		add(getCbMediaPool(), gbc_medienPoolCB);

		GridBagConstraints gbc_mediaMemButton = new GridBagConstraints();
		gbc_mediaMemButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_mediaMemButton.insets = new Insets(0, 0, 5, 5);
		gbc_mediaMemButton.gridx = 4;
		gbc_mediaMemButton.gridy = 6;
		// The remember button sits in the narrow column 4 between the pool combo box and the
		// right-hand labels, filling only horizontally.
		add(getMediaMemButton(), gbc_mediaMemButton);

		laufwerksGruppeLabel = new SepLabel(I18n.get("Label.DriveGroup"));
		GridBagConstraints gbc_laufwerksGruppeLabel = new GridBagConstraints();
		gbc_laufwerksGruppeLabel.gridwidth = 2;
		gbc_laufwerksGruppeLabel.fill = GridBagConstraints.BOTH;
		gbc_laufwerksGruppeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_laufwerksGruppeLabel.gridx = 5;
		gbc_laufwerksGruppeLabel.gridy = 6;
		// Right-hand labels span columns 5 and 6 and their values columns 7 to 9, giving a second
		// label/value column beside the one in columns 2 and 3.
		add(laufwerksGruppeLabel, gbc_laufwerksGruppeLabel);

		GridBagConstraints gbc_laufwerksgruppeField = new GridBagConstraints();
		gbc_laufwerksgruppeField.fill = GridBagConstraints.BOTH;
		gbc_laufwerksgruppeField.gridwidth = 3;
		gbc_laufwerksgruppeField.insets = new Insets(0, 0, 5, 5);
		gbc_laufwerksgruppeField.gridx = 7;
		gbc_laufwerksgruppeField.gridy = 6;
		add(getTfDriveGroup(), gbc_laufwerksgruppeField);

		mediaDriveLabel = new SepLabel(I18n.get("Label.DriveOptional"));
		GridBagConstraints gbc_mediaDriveLabel = new GridBagConstraints();
		gbc_mediaDriveLabel.fill = GridBagConstraints.BOTH;
		gbc_mediaDriveLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediaDriveLabel.gridx = 2;
		gbc_mediaDriveLabel.gridy = 7;
		add(mediaDriveLabel, gbc_mediaDriveLabel);

		GridBagConstraints gbc_laufwerkCB = new GridBagConstraints();
		gbc_laufwerkCB.fill = GridBagConstraints.BOTH;
		gbc_laufwerkCB.insets = new Insets(0, 0, 5, 5);
		gbc_laufwerkCB.gridx = 3;
		gbc_laufwerkCB.gridy = 7;
		add(getCbDrive(), gbc_laufwerkCB);

		loaderLabel = new SepLabel(I18n.get("ScheduleDialog.Label.Loader"));
		GridBagConstraints gbc_lblLoader = new GridBagConstraints();
		gbc_lblLoader.gridwidth = 2;
		gbc_lblLoader.fill = GridBagConstraints.BOTH;
		gbc_lblLoader.insets = new Insets(0, 0, 5, 5);
		gbc_lblLoader.gridx = 5;
		gbc_lblLoader.gridy = 7;
		add(loaderLabel, gbc_lblLoader);

		GridBagConstraints gbc_cbLoader = new GridBagConstraints();
		gbc_cbLoader.fill = GridBagConstraints.BOTH;
		gbc_cbLoader.gridwidth = 3;
		gbc_cbLoader.insets = new Insets(0, 0, 5, 5);
		gbc_cbLoader.gridx = 7;
		gbc_cbLoader.gridy = 7;
		add(getCbLoader(), gbc_cbLoader);

		mediaLabel = new SepLabel(I18n.get("ScheduleDialog.Label.TapeLabelOpt"));
		GridBagConstraints gbc_mediaLabel = new GridBagConstraints();
		gbc_mediaLabel.fill = GridBagConstraints.BOTH;
		gbc_mediaLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediaLabel.gridx = 2;
		gbc_mediaLabel.gridy = 8;
		add(mediaLabel, gbc_mediaLabel);

		GridBagConstraints gbc_cbMedia = new GridBagConstraints();
		gbc_cbMedia.fill = GridBagConstraints.BOTH;
		gbc_cbMedia.insets = new Insets(0, 0, 5, 5);
		gbc_cbMedia.gridx = 3;
		gbc_cbMedia.gridy = 8;
		add(getCbMedia(), gbc_cbMedia);

		firstSlotLabel = new SepLabel(I18n.get("Inventory.Label.FirstSlot"));
		GridBagConstraints gbc_labelFirstSlot = new GridBagConstraints();
		gbc_labelFirstSlot.gridwidth = 2;
		gbc_labelFirstSlot.fill = GridBagConstraints.BOTH;
		gbc_labelFirstSlot.insets = new Insets(0, 0, 5, 5);
		gbc_labelFirstSlot.gridx = 5;
		gbc_labelFirstSlot.gridy = 8;
		add(firstSlotLabel, gbc_labelFirstSlot);

		GridBagConstraints gbc_firstSlotField = new GridBagConstraints();
		gbc_firstSlotField.fill = GridBagConstraints.BOTH;
		gbc_firstSlotField.gridwidth = 3;
		gbc_firstSlotField.insets = new Insets(0, 0, 5, 5);
		gbc_firstSlotField.gridx = 7;
		gbc_firstSlotField.gridy = 8;
		add(getTFFirstSlot(), gbc_firstSlotField);

		optionsLabel = UIFactory.createSepLabel(I18n.get("Label.Options"));
		GridBagConstraints gbc_optionsLabel = new GridBagConstraints();
		gbc_optionsLabel.fill = GridBagConstraints.BOTH;
		gbc_optionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_optionsLabel.gridx = 2;
		gbc_optionsLabel.gridy = 9;
		add(optionsLabel, gbc_optionsLabel);
		optionsLabel.setText(I18n.get("Label.Options"));

		GridBagConstraints gbc_optionsField = new GridBagConstraints();
		gbc_optionsField.fill = GridBagConstraints.BOTH;
		gbc_optionsField.insets = new Insets(0, 0, 5, 5);
		gbc_optionsField.gridx = 3;
		gbc_optionsField.gridy = 9;
		add(getOptionsField(), gbc_optionsField);

		lastSlotLabel = new SepLabel(I18n.get("Inventory.Label.LastSlot"));
		GridBagConstraints gbc_labelLastSlot = new GridBagConstraints();
		gbc_labelLastSlot.gridwidth = 2;
		gbc_labelLastSlot.fill = GridBagConstraints.BOTH;
		gbc_labelLastSlot.insets = new Insets(0, 0, 5, 5);
		gbc_labelLastSlot.gridx = 5;
		gbc_labelLastSlot.gridy = 9;
		add(lastSlotLabel, gbc_labelLastSlot);

		GridBagConstraints gbc_lastSlotField = new GridBagConstraints();
		gbc_lastSlotField.fill = GridBagConstraints.BOTH;
		gbc_lastSlotField.gridwidth = 3;
		gbc_lastSlotField.insets = new Insets(0, 0, 5, 5);
		gbc_lastSlotField.gridx = 7;
		gbc_lastSlotField.gridy = 9;
		add(getTFLastSlot(), gbc_lastSlotField);

		GridBagConstraints gbc_cbAutoIni = new GridBagConstraints();
		gbc_cbAutoIni.fill = GridBagConstraints.BOTH;
		gbc_cbAutoIni.gridwidth = 2;
		gbc_cbAutoIni.insets = new Insets(0, 0, 5, 5);
		gbc_cbAutoIni.gridx = 2;
		gbc_cbAutoIni.gridy = 11;
		// The archive-adjustment controls fill rows 11 to 14: check boxes on the left from column
		// 2, the intro mode header from column 5 and its two radio buttons from column 6, one
		// column further in. switchParameterPanel hides or shows all of them together.
		add(getCbAutoIni(), gbc_cbAutoIni);

		intromodeLabel = new SepLabel(I18n.get("Inventory.IntroduceModeHeader"));
		GridBagConstraints gbc_lblIntromode = new GridBagConstraints();
		gbc_lblIntromode.fill = GridBagConstraints.BOTH;
		gbc_lblIntromode.gridwidth = 5;
		gbc_lblIntromode.insets = new Insets(0, 0, 5, 5);
		gbc_lblIntromode.gridx = 5;
		gbc_lblIntromode.gridy = 11;
		add(intromodeLabel, gbc_lblIntromode);

		mediaTypeLabel = new SepLabel(I18n.get("Inventory.Label.TapeType"));
		mediaTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// The media type label starts disabled, as does its combo box, because auto-introduction
		// starts unchecked; the autoIniCB listener enables both when it is checked. The 20-pixel
		// left inset indents it under that check box.
		mediaTypeLabel.setEnabled(false);
		GridBagConstraints gbc_labelMediaType = new GridBagConstraints();
		gbc_labelMediaType.fill = GridBagConstraints.BOTH;
		gbc_labelMediaType.insets = new Insets(0, 20, 5, 5);
		gbc_labelMediaType.gridx = 2;
		gbc_labelMediaType.gridy = 12;
		add(mediaTypeLabel, gbc_labelMediaType);

		GridBagConstraints gbc_mediaType = new GridBagConstraints();
		gbc_mediaType.fill = GridBagConstraints.BOTH;
		gbc_mediaType.insets = new Insets(0, 0, 5, 5);
		gbc_mediaType.gridx = 3;
		gbc_mediaType.gridy = 12;
		add(getCbMediaType(), gbc_mediaType);

		GridBagConstraints gbc_intromodeOver = new GridBagConstraints();
		gbc_intromodeOver.gridwidth = 4;
		gbc_intromodeOver.fill = GridBagConstraints.BOTH;
		gbc_intromodeOver.insets = new Insets(0, 0, 5, 5);
		gbc_intromodeOver.gridx = 6;
		gbc_intromodeOver.gridy = 12;
		add(getRBIntromodeOver(), gbc_intromodeOver);

		GridBagConstraints gbc_cbCheckLabelOnTape = new GridBagConstraints();
		gbc_cbCheckLabelOnTape.fill = GridBagConstraints.BOTH;
		gbc_cbCheckLabelOnTape.gridwidth = 2;
		gbc_cbCheckLabelOnTape.insets = new Insets(0, 0, 5, 5);
		gbc_cbCheckLabelOnTape.gridx = 2;
		gbc_cbCheckLabelOnTape.gridy = 13;
		add(getCbCheckLabelOnTape(), gbc_cbCheckLabelOnTape);

		GridBagConstraints gbc_intromodeTake = new GridBagConstraints();
		gbc_intromodeTake.gridwidth = 4;
		gbc_intromodeTake.fill = GridBagConstraints.BOTH;
		gbc_intromodeTake.insets = new Insets(0, 0, 5, 5);
		gbc_intromodeTake.gridx = 6;
		gbc_intromodeTake.gridy = 13;
		add(getRBIntromodeTake(), gbc_intromodeTake);

		GridBagConstraints gbc_cbAdjustmentByBarcode = new GridBagConstraints();
		gbc_cbAdjustmentByBarcode.fill = GridBagConstraints.BOTH;
		gbc_cbAdjustmentByBarcode.gridwidth = 2;
		gbc_cbAdjustmentByBarcode.insets = new Insets(0, 0, 5, 5);
		gbc_cbAdjustmentByBarcode.gridx = 2;
		gbc_cbAdjustmentByBarcode.gridy = 14;
		add(getCbAdjustmentByBarcode(), gbc_cbAdjustmentByBarcode);

		GridBagConstraints gbc_labelNote = new GridBagConstraints();
		gbc_labelNote.fill = GridBagConstraints.BOTH;
		gbc_labelNote.gridwidth = 8;
		gbc_labelNote.insets = new Insets(0, 0, 5, 5);
		gbc_labelNote.gridx = 2;
		gbc_labelNote.gridy = 16;
		// The note line, hidden by getLabelNote, gets row 16 above the comment header; the header
		// spans columns 1 to 9 like the other section headers and the note pane columns 2 to 9.
		add(getLabelNote(), gbc_labelNote);

		SectionHeaderLabel noteHeaderLabel = UIFactory.createSectionHeaderLabel(I18n.get("Label.Comment"));
		GridBagConstraints gbc_noteHeaderLabel = new GridBagConstraints();
		gbc_noteHeaderLabel.gridwidth = 9;
		gbc_noteHeaderLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_noteHeaderLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteHeaderLabel.gridx = 1;
		gbc_noteHeaderLabel.gridy = 17;
		add(noteHeaderLabel, gbc_noteHeaderLabel);

		GridBagConstraints gbc_noteTextArea = new GridBagConstraints();
		gbc_noteTextArea.fill = GridBagConstraints.BOTH;
		gbc_noteTextArea.gridwidth = 8;
		gbc_noteTextArea.insets = new Insets(0, 0, 5, 5);
		gbc_noteTextArea.gridx = 2;
		gbc_noteTextArea.gridy = 18;
		add(getNoteScrollPane(), gbc_noteTextArea);
	}

	/**
	 * Switches the parameter area between the archive-adjustment layout, chosen only when type
	 * equals "Archiv", and the layout for every other value, null included. In archive mode the
	 * tape label and options are disabled, the slot range enabled, and the archive-only check
	 * boxes, media type and intro mode controls shown; the other branch reverses each of these.
	 * For the archive-only controls it changes only visibility, so their selection and the enabled
	 * state set by the autoIniCB listener survive a switch. Because it sets the options controls'
	 * enabled state directly, a later switch overrides an earlier showOptions or
	 * hideAndClearOptions.
	 */
	protected void switchParameterPanel(String type) {
		if ("Archiv".equals(type)) {
			mediaLabel.setEnabled(false);
			getCbMedia().setEnabled(false);
			getOptionsLabel().setEnabled(false);
			getOptionsField().setEnabled(false);
			firstSlotLabel.setEnabled(true);
			getTFFirstSlot().setEnabled(true);
			lastSlotLabel.setEnabled(true);
			getTFLastSlot().setEnabled(true);
			getCbAutoIni().setVisible(true);
			getLblMediaType().setVisible(true);
			getCbMediaType().setVisible(true);
			getCbCheckLabelOnTape().setVisible(true);
			getCbAdjustmentByBarcode().setVisible(true);
			intromodeLabel.setVisible(true);
			getRBIntromodeOver().setVisible(true);
			getRBIntromodeTake().setVisible(true);
		} else {
			mediaLabel.setEnabled(true);
			getCbMedia().setEnabled(true);
			getOptionsLabel().setEnabled(true);
			getOptionsField().setEnabled(true);
			firstSlotLabel.setEnabled(false);
			getTFFirstSlot().setEnabled(false);
			lastSlotLabel.setEnabled(false);
			getTFLastSlot().setEnabled(false);
			getCbAutoIni().setVisible(false);
			getLblMediaType().setVisible(false);
			getCbMediaType().setVisible(false);
			getCbCheckLabelOnTape().setVisible(false);
			getCbAdjustmentByBarcode().setVisible(false);
			intromodeLabel.setVisible(false);
			getRBIntromodeOver().setVisible(false);
			getRBIntromodeTake().setVisible(false);
		}
	}

	/**
	 * Created on first call and cached; initialize places it, switchParameterPanel enables it only
	 * in archive mode, and getSlots reads its text.
	 */
	public JTextField getTFFirstSlot() {
		if (firstSlotField == null) {
			firstSlotField = UIFactory.createJTextField();
		}

		return firstSlotField;
	}

	public JTextField getTFLastSlot() {
		if (lastSlotField == null) {
			lastSlotField = UIFactory.createJTextField();
		}

		return lastSlotField;
	}

	/**
	 * Auto-introduction check box, shown only in archive mode. Its listener ties the intro mode
	 * buttons and the media type label and combo box to its state: checking enables them and
	 * paints the combo box text black, unchecking disables them and paints it gray. Hiding it does
	 * not clear its selection, so the tied controls keep their state across action switches.
	 */
	public JCheckBox getCbAutoIni() {
		if (autoIniCB == null) {
			autoIniCB = UIFactory.createJCheckBox();
			autoIniCB.setText(I18n.get("Inventory.Checkbox.AutomaticIntroduction"));
			autoIniCB.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getRBIntromodeOver().setEnabled(true);
						getRBIntromodeTake().setEnabled(true);
						getLblMediaType().setEnabled(true);
						getCbMediaType().setEnabled(true);
						getCbMediaType().setForeground(Color.black);
					} else {
						getRBIntromodeOver().setEnabled(false);
						getRBIntromodeTake().setEnabled(false);
						getLblMediaType().setEnabled(false);
						getCbMediaType().setEnabled(false);
						getCbMediaType().setForeground(Color.gray);
					}

				}
			});
		}

		return autoIniCB;
	}

	/**
	 * The key string is passed to UIFactory as given. The combo box starts disabled and is enabled
	 * only by the auto-introduction listener.
	 */
	public SepComboBox<MediaTypes> getCbMediaType() {
		if (mediaTypeCB == null) {
			mediaTypeCB = UIFactory.createSepComboBox("MediaInventoryPanel_MediaTypes");
			mediaTypeCB.setEnabled(false);
		}

		return mediaTypeCB;
	}

	/**
	 * Joins introButtonGroup and starts selected, so Take is the intro mode until Over is chosen;
	 * it stays disabled until auto-introduction is checked.
	 */
	public JRadioButton getRBIntromodeTake() {
		if (rbIntromodeTake == null) {
			rbIntromodeTake = UIFactory.createJRadioButton(I18n.get("Inventory.IntroduceModeTake"));
			introButtonGroup.add(rbIntromodeTake);
			rbIntromodeTake.setEnabled(false);
			rbIntromodeTake.setSelected(true);
		}
		return rbIntromodeTake;
	}

	/**
	 * Shares introButtonGroup with the Take button, so choosing Over deselects Take; getInitFlag
	 * tests Over first.
	 */
	public JRadioButton getRBIntromodeOver() {
		if (rbIntromodeOver == null) {
			rbIntromodeOver = UIFactory.createJRadioButton(I18n.get("Inventory.IntroduceModeOver"));
			introButtonGroup.add(rbIntromodeOver);
			rbIntromodeOver.setEnabled(false);
		}

		return rbIntromodeOver;
	}

	/**
	 * This check box and the barcode adjustment check box exclude each other: selecting one clears
	 * the other. Only SELECTED events act, so the DESELECTED event caused by that clearing does
	 * nothing and no loop arises; both may still be unchecked at once.
	 */
	public JCheckBox getCbCheckLabelOnTape() {
		if (checkLabelOnTapeCB == null) {
			checkLabelOnTapeCB = UIFactory.createJCheckBox(I18n.get("Inventory.IgnoreBarcode"));
			checkLabelOnTapeCB.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						getCbAdjustmentByBarcode().setSelected(false);
					}

				}
			});
		}
		return checkLabelOnTapeCB;
	}

	/**
	 * Returns the label field directly, so it is null until initialize has run; getLblLoader,
	 * getLblDriveGroup and getOptionsLabel behave the same way.
	 */
	public JLabel getLblMediaType() {
		return mediaTypeLabel;
	}

	/**
	 * Uses a LabelComboBoxModel built with HwLoaders.sorter(); the key string goes to UIFactory as
	 * given. showLoader and hideLoader toggle only its enabled state.
	 */
	public SepComboBox<HwLoaders> getCbLoader() {
		if (loaderCB == null) {
			loaderCB = UIFactory.createSepComboBox("MediaInventoryPanel_HwLoaders");
			loaderCB.setModel(new LabelComboBoxModel<HwLoaders>(HwLoaders.sorter()));
		}

		return loaderCB;
	}

	/**
	 * Mirror of the listener on getCbCheckLabelOnTape: selecting this clears that check box.
	 * getCheckFlag tests this one first.
	 */
	public JCheckBox getCbAdjustmentByBarcode() {
		if (adjustmentByBarcodeCB == null) {
			adjustmentByBarcodeCB = UIFactory.createJCheckBox();
			adjustmentByBarcodeCB.setText(I18n.get("Inventory.Label.AdjustmentByBarcode"));
			adjustmentByBarcodeCB.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						getCbCheckLabelOnTape().setSelected(false);
					}
				}
			});
		}
		return adjustmentByBarcodeCB;
	}

	/**
	 * Not editable and disabled at creation; showDriveGroup enables it but leaves it non-editable,
	 * so it only displays a value set by code.
	 */
	public JTextField getTfDriveGroup() {
		if (driveGroupField == null) {
			driveGroupField = UIFactory.createJTextField();
			driveGroupField.setEditable(false);
			driveGroupField.setEnabled(false);
		}
		return driveGroupField;
	}

	/**
	 * Uses HwDrives.sorter() with a null key; the drop-down lists 7 rows before it scrolls.
	 */
	public SepComboBox<HwDrives> getCbDrive() {
		if (driveCB == null) {
			driveCB = UIFactory.createSepComboBox(null, HwDrives.sorter());
			driveCB.setMaximumRowCount(7);
		}
		return driveCB;
	}

	/**
	 * The drive combo box under the name of the older panel form.
	 */
	public SepComboBox<HwDrives> getLaufwerkCB() {
		return getCbDrive();
	}

	/**
	 * The read-only loader field of the older panel form; this layout does not show it.
	 */
	public JTextField getLaderField() {
		if (laderField == null) {
			laderField = new JTextField();
			laderField.setEditable(false);
		}
		return laderField;
	}

	/**
	 * The model of the media pool combo box under its older name (the older RestoreTasknameItemListener reads it).
	 */
	public LabelComboBoxModel<MediaPools> getMedienPoolCBModel() {
		// Goes through getCbMediaPool, so the pool combo box is created if it does not exist yet.
		return getCbMediaPool().model();
	}

	/**
	 * Uses MediaPools.sorter() with a null key and shows 7 rows in its drop-down.
	 */
	public SepComboBox<MediaPools> getCbMediaPool() {
		if (mediaPoolCB == null) {
			mediaPoolCB = UIFactory.createSepComboBox(null, MediaPools.sorter());
			mediaPoolCB.setMaximumRowCount(7);
		}
		return mediaPoolCB;
	}

	/**
	 * Created with empty text, no painted border and 5-pixel side margins; its icon comes from
	 * customInit.
	 */
	public JButton getMediaMemButton() {
		if (mediaMemButton == null) {
			mediaMemButton = UIFactory.createJButton("");
			mediaMemButton.setToolTipText(I18n.get("ScheduleDialog.Button.UseAsDefaultMediaPool"));
			mediaMemButton.setVerticalAlignment(SwingConstants.TOP);
			mediaMemButton.setBorderPainted(false);
			mediaMemButton.setMargin(new Insets(0, 5, 0, 5));

		}
		return mediaMemButton;
	}

	/**
	 * Not editable and created disabled; switchParameterPanel enables it for every action except
	 * archive adjustment, which first happens during construction through
	 * switchParameterPanel(null).
	 */
	public SepComboBox<Media> getCbMedia() {
		if (mediaCB == null) {
			mediaCB = UIFactory.createSepComboBox();
			mediaCB.setMaximumRowCount(7);
			mediaCB.setEditable(false);
			mediaCB.setEnabled(false);
		}
		return mediaCB;
	}

	/**
	 * Created empty on first call unless setErsatzLabelModel supplied one before.
	 */
	public LabelComboBoxModel<Media> getErsatzLabelModel() {
		if (ersatzLabelModel == null) {
			ersatzLabelModel = new LabelComboBoxModel<Media>();
		}

		return ersatzLabelModel;
	}

	/**
	 * Editable and hidden at creation; it binds to the model getErsatzLabelModel returns at that
	 * moment.
	 */
	public SepComboBox<Media> getErsatzlabelCB() {
		if (ersatzlabelCB == null) {
			ersatzlabelCB = UIFactory.createSepComboBox();
			ersatzlabelCB.setMaximumRowCount(7);
			ersatzlabelCB.setModel(getErsatzLabelModel());
			ersatzlabelCB.setEditable(true);
			ersatzlabelCB.setVisible(false);
		}
		return ersatzlabelCB;
	}

	/**
	 * Hidden, non-opaque spinner over the model from getAnzahlModel.
	 */
	public JSpinner getAnzahlAdjuster() {
		if (anzahlAdjuster == null) {
			anzahlAdjuster = UIFactory.createJSpinner();
			anzahlAdjuster.setOpaque(false);
			anzahlAdjuster.setVisible(false);
			anzahlAdjuster.setModel(getAnzahlModel());
		}
		return anzahlAdjuster;
	}

	/**
	 * Starts at 1 and allows whole steps of 1 from 1 to 99.
	 */
	private SpinnerNumberModel getAnzahlModel() {
		if (anzahlModel == null) {
			anzahlModel = new SpinnerNumberModel(1, 1, 99, 1);
		}

		return anzahlModel;
	}

	/**
	 * Read-only and hidden at creation.
	 */
	public JTextField getWechselstrategieTextField() {
		if (wechselstrategieTextField == null) {
			wechselstrategieTextField = UIFactory.createJTextField();
			wechselstrategieTextField.setEditable(false);
			wechselstrategieTextField.setVisible(false);
		}
		return wechselstrategieTextField;
	}

	/**
	 * Starts at 1 with a range of 0 to 99 in steps of 1; the blocking-date listener casts
	 * getModel() to SpinnerNumberModel and so relies on this model type.
	 */
	public JSpinner getPriority() {
		if (spinnerPriority == null) {
			spinnerPriority = UIFactory.createJSpinner(new SpinnerNumberModel(1, 0, 99, 1));
		}
		return spinnerPriority;
	}

	/**
	 * Blocking-date check box, created disabled. When checked it lifts the priority to at least 2
	 * and raises the model minimum to 2; when unchecked it lowers the minimum back to 0 but keeps
	 * the current value. For example, priority 1 becomes 2 on checking and stays 2 after
	 * unchecking, while priority 5 is left unchanged both times.
	 */
	public JCheckBox getMediaSuppressCB() {
		if (mediaSuppressCB == null) {
			mediaSuppressCB = UIFactory.createJCheckBox(I18n.get("Label.BlockingDate"));
			mediaSuppressCB.setEnabled(false);
			mediaSuppressCB.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						Object value = getPriority().getValue();
						// The value is raised before the minimum changes;
						// SpinnerNumberModel.setMinimum does not adjust the current value, so
						// without this step a value of 0 or 1 would stay below the new minimum.
						if (value instanceof Integer && ((Integer) value).intValue() < 2) {
							getPriority().setValue(2);
						}
						((SpinnerNumberModel) getPriority().getModel()).setMinimum(2);
					} else {
						((SpinnerNumberModel) getPriority().getModel()).setMinimum(0);
					}

				}
			});
		}

		return mediaSuppressCB;
	}

	/**
	 * Only replaces the field; a combo box already built by getErsatzlabelCB keeps its old model.
	 */
	public void setErsatzLabelModel(LabelComboBoxModel<Media> ersatzLabelModel) {
		this.ersatzLabelModel = ersatzLabelModel;
	}

	/**
	 * Lays the action buttons out in a grid of four columns that share width equally through
	 * weights of 1.0. Row 0 holds Init, ReadCheck, ArchivAdjustment and CloseTape; row 1
	 * Introduce, SetWriteProtect, UnsetWriteProtect and Import; row 2 Recover, Unload,
	 * ReclaimSpace and Shredder. GridBagLayout skips invisible components, so buttons their
	 * getters hide take no space and row 2 collapses while all four stay hidden.
	 */
	private JPanel getPanelMediaAction() {
		if (panelMediaAction == null) {
			panelMediaAction = UIFactory.createJPanel();
			GridBagLayout gbl_panelMediaAction = new GridBagLayout();
			gbl_panelMediaAction.columnWidths = new int[] { 0, 0, 0, 0 };
			gbl_panelMediaAction.rowHeights = new int[] { 0, 0, 0, 0 };
			gbl_panelMediaAction.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0 };
			gbl_panelMediaAction.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
			panelMediaAction.setLayout(gbl_panelMediaAction);

			GridBagConstraints gbc_rbInit = new GridBagConstraints();
			gbc_rbInit.fill = GridBagConstraints.BOTH;
			gbc_rbInit.insets = new Insets(0, 0, 5, 5);
			gbc_rbInit.gridx = 0;
			gbc_rbInit.gridy = 0;
			panelMediaAction.add(getRbInit(), gbc_rbInit);

			GridBagConstraints gbc_rbReadCheck = new GridBagConstraints();
			gbc_rbReadCheck.fill = GridBagConstraints.BOTH;
			gbc_rbReadCheck.insets = new Insets(0, 0, 5, 5);
			gbc_rbReadCheck.gridx = 1;
			gbc_rbReadCheck.gridy = 0;
			panelMediaAction.add(getRbReadCheck(), gbc_rbReadCheck);

			GridBagConstraints gbc_rbArchivAdjustment = new GridBagConstraints();
			gbc_rbArchivAdjustment.fill = GridBagConstraints.BOTH;
			gbc_rbArchivAdjustment.insets = new Insets(0, 0, 5, 5);
			gbc_rbArchivAdjustment.gridx = 2;
			gbc_rbArchivAdjustment.gridy = 0;
			panelMediaAction.add(getRbArchivAdjustment(), gbc_rbArchivAdjustment);

			GridBagConstraints gbc_rbCloseTape = new GridBagConstraints();
			gbc_rbCloseTape.fill = GridBagConstraints.BOTH;
			gbc_rbCloseTape.insets = new Insets(0, 0, 5, 0);
			gbc_rbCloseTape.gridx = 3;
			gbc_rbCloseTape.gridy = 0;
			panelMediaAction.add(getRbCloseTape(), gbc_rbCloseTape);

			GridBagConstraints gbc_rbIntroduce = new GridBagConstraints();
			gbc_rbIntroduce.fill = GridBagConstraints.BOTH;
			gbc_rbIntroduce.insets = new Insets(0, 0, 5, 5);
			gbc_rbIntroduce.gridx = 0;
			gbc_rbIntroduce.gridy = 1;
			panelMediaAction.add(getRbIntroduce(), gbc_rbIntroduce);

			GridBagConstraints gbc_rbSetWriteProtect = new GridBagConstraints();
			gbc_rbSetWriteProtect.fill = GridBagConstraints.BOTH;
			gbc_rbSetWriteProtect.insets = new Insets(0, 0, 5, 5);
			gbc_rbSetWriteProtect.gridx = 1;
			gbc_rbSetWriteProtect.gridy = 1;
			panelMediaAction.add(getRbSetWriteProtect(), gbc_rbSetWriteProtect);

			GridBagConstraints gbc_rbUnsetWriteProtect = new GridBagConstraints();
			gbc_rbUnsetWriteProtect.fill = GridBagConstraints.VERTICAL;
			gbc_rbUnsetWriteProtect.anchor = GridBagConstraints.WEST;
			gbc_rbUnsetWriteProtect.insets = new Insets(0, 0, 5, 5);
			gbc_rbUnsetWriteProtect.gridx = 2;
			gbc_rbUnsetWriteProtect.gridy = 1;
			panelMediaAction.add(getRbUnsetWriteProtect(), gbc_rbUnsetWriteProtect);
			GridBagConstraints gbc_rbImport = new GridBagConstraints();
			gbc_rbImport.anchor = GridBagConstraints.WEST;
			gbc_rbImport.gridx = 3;
			gbc_rbImport.gridy = 1;
			panelMediaAction.add(getRbImport(), gbc_rbImport);

			GridBagConstraints gbc_rbRecover = new GridBagConstraints();
			gbc_rbRecover.fill = GridBagConstraints.BOTH;
			gbc_rbRecover.insets = new Insets(0, 0, 0, 5);
			gbc_rbRecover.gridx = 0;
			gbc_rbRecover.gridy = 2;
			panelMediaAction.add(getRbRecover(), gbc_rbRecover);

			GridBagConstraints gbc_rbUnload = new GridBagConstraints();
			gbc_rbUnload.fill = GridBagConstraints.BOTH;
			gbc_rbUnload.insets = new Insets(0, 0, 0, 5);
			gbc_rbUnload.gridx = 1;
			gbc_rbUnload.gridy = 2;
			panelMediaAction.add(getRbUnload(), gbc_rbUnload);

			GridBagConstraints gbc_rbReclaimSpace = new GridBagConstraints();
			gbc_rbReclaimSpace.insets = new Insets(0, 0, 0, 5);
			gbc_rbReclaimSpace.fill = GridBagConstraints.BOTH;
			gbc_rbReclaimSpace.gridx = 2;
			gbc_rbReclaimSpace.gridy = 2;
			panelMediaAction.add(getRbReclaimSpace(), gbc_rbReclaimSpace);

			GridBagConstraints gbc_rbShredder = new GridBagConstraints();
			gbc_rbShredder.fill = GridBagConstraints.BOTH;
			gbc_rbShredder.gridx = 3;
			gbc_rbShredder.gridy = 2;
			panelMediaAction.add(getRbShredder(), gbc_rbShredder);
		}
		return panelMediaAction;
	}

	/**
	 * Selected before its listener is attached, so that starting selection fires no event and
	 * customInit sets the matching layout itself; the panel handles its later changes.
	 */
	public JRadioButton getRbInit() {
		if (rbInit == null) {
			rbInit = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.Init"));
			rbInit.setToolTipText(I18n.get("ScheduleDialog.Tooltip.Init"));
			rbInit.setSelected(true);
			rbInit.addItemListener(this);
		}
		return rbInit;
	}

	/**
	 * Visible and enabled with the panel as listener, so selecting it hands its name to
	 * switchParameterPanel.
	 */
	public JRadioButton getRbReadCheck() {
		if (rbReadCheck == null) {
			rbReadCheck = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.ReadableCheck"));
			rbReadCheck.setToolTipText(I18n.get("ScheduleDialog.Tooltip.ReadableCheck"));
			rbReadCheck.addItemListener(this);
		}
		return rbReadCheck;
	}

	public JRadioButton getRbCloseTape() {
		if (rbCloseTape == null) {
			rbCloseTape = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.CloseTape"));
			rbCloseTape.setToolTipText(I18n.get("ScheduleDialog.Tooltip.CloseTape"));
			rbCloseTape.addItemListener(this);
		}
		return rbCloseTape;
	}

	/**
	 * Created disabled and hidden, and it has no listener, so even a programmatic selection would
	 * not switch the parameter area; the other hidden actions are built the same way.
	 */
	public JRadioButton getRbReclaimSpace() {
		if (rbReclaimSpace == null) {
			rbReclaimSpace = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.ReclaimSpace"));
			rbReclaimSpace.setEnabled(false);
			rbReclaimSpace.setVisible(false);
		}
		return rbReclaimSpace;
	}

	public JRadioButton getRbShredder() {
		if (rbShredder == null) {
			rbShredder = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.Shredder"));
			rbShredder.setEnabled(false);
			rbShredder.setVisible(false);
		}
		return rbShredder;
	}

	public JRadioButton getRbRecover() {
		if (rbRecover == null) {
			rbRecover = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.RecoverMedia"));
			rbRecover.setEnabled(false);
			rbRecover.setVisible(false);

		}
		return rbRecover;
	}

	public JRadioButton getRbSetWriteProtect() {
		if (rbSetWriteProtect == null) {
			rbSetWriteProtect = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.SetWriteProtect"));
			rbSetWriteProtect.setEnabled(false);
			rbSetWriteProtect.setVisible(false);
		}
		return rbSetWriteProtect;
	}

	public JRadioButton getRbUnsetWriteProtect() {
		if (rbUnsetWriteProtect == null) {
			rbUnsetWriteProtect = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.RemoveWriteProtect"));
			rbUnsetWriteProtect.setEnabled(false);
			rbUnsetWriteProtect.setVisible(false);
		}
		return rbUnsetWriteProtect;
	}

	public JRadioButton getRbUnload() {
		if (rbUnload == null) {
			rbUnload = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.UnloadMedia"));
			rbUnload.setEnabled(false);
			rbUnload.setVisible(false);
		}
		return rbUnload;
	}

	/**
	 * Its name "Archiv" is the exact string switchParameterPanel compares, so changing either side
	 * alone stops the archive layout from appearing. getInitFlag also tests this button's
	 * selection.
	 */
	public JRadioButton getRbArchivAdjustment() {
		if (rbArchivAdjustment == null) {
			rbArchivAdjustment = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.ArchiveAdjustment"));
			rbArchivAdjustment.setEnabled(true);
			rbArchivAdjustment.setVisible(true);
			rbArchivAdjustment.addItemListener(this);
			rbArchivAdjustment.setName("Archiv");
		}
		return rbArchivAdjustment;
	}

	public JRadioButton getRbIntroduce() {
		if (rbIntroduce == null) {
			rbIntroduce = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.Introduce"));
			rbIntroduce.setEnabled(false);
			rbIntroduce.setVisible(false);
		}
		return rbIntroduce;
	}

	/**
	 * Has the panel as listener but, unlike the other listening actions, no tooltip.
	 */
	public JRadioButton getRbImport() {
		if (rbImport == null) {
			rbImport = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.Import"));
			rbImport.addItemListener(this);
		}
		return rbImport;
	}

	/**
	 * Note line above the comment, hidden until a caller fills and shows it.
	 */
	public JLabel getLabelNote() {
		if (labelNote == null) {
			labelNote = UIFactory.createJLabel("");
			labelNote.setVisible(false);
		}
		return labelNote;
	}

	/**
	 * The vertical scroll bar is always shown, so the viewport width does not change when the note
	 * grows past the pane's height.
	 */
	public JScrollPane getNoteScrollPane() {
		if (noteScrollPane == null) {
			noteScrollPane = UIFactory.createJScrollPane();
			noteScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			noteScrollPane.setViewportView(getNoteTextArea());
		}
		return noteScrollPane;
	}

	/**
	 * The note length follows @Length on MediapoolsEvents.usercomment, as for the other event
	 * panels.
	 */
	public JTextPane getNoteTextArea() {
		// Created once, so the reflective look-up of the limit runs only on the first call.
		if (noteTextArea == null) {
			noteTextArea = UIFactory.createJTextPane(true);
			try {
				// When the annotation is present with a positive max, the text pane gets a
				// LimitedStringControlStyledDocument with that maximum. With no annotation, a max
				// of 0 or less, or a failed look-up, the pane keeps the document createJTextPane
				// gave it.
				Field field = MediapoolsEvents.class.getDeclaredField("usercomment");
				Length l = field.getAnnotation(Length.class);
				if (l != null && l.max() > 0) {
					noteTextArea.setDocument(new LimitedStringControlStyledDocument(l.max()));
				}
			} catch (NoSuchFieldException | SecurityException e) {
				// no limit
			}
		}
		return noteTextArea;
	}

	public JTextField getOptionsField() {
		if (optionsField == null) {
			optionsField = UIFactory.createJTextField();
			// Editable at creation; showOptions, hideAndClearOptions and switchParameterPanel
			// toggle only whether it is enabled.
			optionsField.setEditable(true);
		}
		return optionsField;
	}

	public ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	public JLabel getLblLoader() {
		return loaderLabel;
	}

	public JLabel getLblDriveGroup() {
		return laufwerksGruppeLabel;
	}

	public JLabel getOptionsLabel() {
		return optionsLabel;
	}

	/**
	 * Toggles enabled state only; the loader label and combo box stay visible either way.
	 */
	public void showLoader() {
		getLblLoader().setEnabled(true);
		getCbLoader().setEnabled(true);
	}

	public void hideLoader() {
		getLblLoader().setEnabled(false);
		getCbLoader().setEnabled(false);
	}

	public void showDriveGroup() {
		getTfDriveGroup().setEnabled(true);
		getLblDriveGroup().setEnabled(true);
	}

	public void hideDriveGroup() {
		getTfDriveGroup().setEnabled(false);
		getLblDriveGroup().setEnabled(false);
	}

	public void showOptions() {
		getOptionsField().setEnabled(true);
		getOptionsLabel().setEnabled(true);
	}

	/**
	 * Clears the text before disabling, so a later getOptionsField().getText() returns an empty
	 * string; showOptions does not bring the old text back.
	 */
	public void hideAndClearOptions() {
		getOptionsField().setText("");
		getOptionsField().setEnabled(false);
		getOptionsLabel().setEnabled(false);
	}

	/**
	 * Reacts only to SELECTED, so each action change switches once, on the newly chosen button,
	 * and the DESELECTED event of the previous one is ignored. For an AbstractButton the event
	 * item is the button itself, so its component name reaches switchParameterPanel. Buttons
	 * without this listener never reach here, so selecting one leaves the parameter area as it
	 * was.
	 */
	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Checked only when assertions are enabled with -ea.
		assert evt != null;
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (evt.getItem() instanceof Component) {
				switchParameterPanel(((Component) evt.getItem()).getName());
			}
		}
	}

	/**
	 * Joins both slot fields with a hyphen when neither is blank, for example "3" and "10" give
	 * "3-10"; if either is null, empty or whitespace only, the result is null. The texts are not
	 * trimmed, so " 3" yields " 3-10", and the fields are read even while disabled outside archive
	 * mode.
	 */
	public String getSlots() {
		String firstSlot = getTFFirstSlot().getText();
		String lastSlot = getTFLastSlot().getText();
		if (!StringUtils.isBlank(firstSlot) && !StringUtils.isBlank(lastSlot)) {
			return firstSlot + "-" + lastSlot;
		}
		return null;
	}

	/**
	 * Returns null unless archive adjustment is selected. With it selected and auto-introduction
	 * unchecked the result is "no"; checked, it is "overwrite" for the Over mode, "take" for the
	 * Take mode, and "yes" only when neither mode button is selected. From the starting state,
	 * with Take selected, checking auto-introduction gives "take".
	 */
	public String getInitFlag() {
		String result = null;
		if (getRbArchivAdjustment().isSelected()) {
			if (getCbAutoIni().isSelected()) {
				result = "yes";
				if (getRBIntromodeOver().isSelected()) {
					result = "overwrite";
				} else if (getRBIntromodeTake().isSelected()) {
					result = "take";
				}
			} else {
				result = "no";
			}
		}

		return result;
	}

	/**
	 * Barcode adjustment is tested first, then label check, and NONE results when neither is
	 * checked; the two check boxes' listeners keep at most one checked. Unlike getInitFlag it does
	 * not look at the selected action, so hidden check boxes still count.
	 */
	public CheckFlagType getCheckFlag() {

		if (getCbAdjustmentByBarcode().isSelected()) {
			return CheckFlagType.ADJUSTMENT_BY_BARCODE_ONLY;
		} else if (getCbCheckLabelOnTape().isSelected()) {
			return CheckFlagType.CHECK_LABEL_ON_TAPE;
		} else {
			return CheckFlagType.NONE;
		}
	}

}
