/*
 * Builds a read-only detail form for one result record: localized caption labels paired with
 * non-editable text fields, a storage-location table and a message text pane, all placed on one
 * GridBagLayout grid. The constructor runs initialize(), which creates each caption, fetches each
 * value component through its lazy getter and adds it at a fixed cell. Every getter is reached
 * during initialize(), so all component fields are non-null once construction ends. Callers then
 * fill the form through the getters, which return the same instance on every call; nothing in this
 * panel loads, formats or clears values.
 */
package de.dorrora.sesam.gui.client.results.migration;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Captions sit in grid columns 1 and 4 and their values in columns 2 and 5. Columns 0, 3 and 6
 * hold no components and only act as margins and the gap between the left and right pairs.
 */
public class MigrationResultsPanel1 extends JPanel {
	private static final long serialVersionUID = -901540943442281499L;

	/**
	 * Full-width heading placed in the row directly above the message pane.
	 */
	private SubSectionHeaderLabel lblMessage;
	private JTextPane textPaneMsg;
	/**
	 * Value fields for the form; each stays null until its getter creates it as non-editable,
	 * which initialize() does for all of them.
	 */
	private JTextField textFieldMigrationId;
	private JTextField textFieldSesamDate;
	private JTextField textFieldStartTim;
	private JTextField textFieldStopTim;
	private JTextField textFieldState;
	private JTextField textFieldMigrationTask;
	private JTextField textFieldSize;
	private JTextField textFieldThroughput;
	private JTextField tfSavesetId;
	private JTextField tfTargetSavesetId;
	/**
	 * Wraps the message text pane; created by getScrollPaneMessage(), which also installs the pane
	 * as its view.
	 */
	private JScrollPane scrollPaneMessage;

	/**
	 * Caption labels, assigned only inside initialize(); the two saveset-id captions are locals
	 * there and have no field.
	 */
	private SepLabel labelMigrationId;
	private SepLabel labelMigrationTask;
	private SepLabel labelSesamDate;
	private SepLabel labelStartTim;
	private SepLabel labelStopTim;
	private SepLabel labelState;
	private SepLabel labelSize;
	private SepLabel labelThroughput;
	private SepLabel labelSourcePool;
	private SepLabel labelSourceDrive;
	private SepLabel labelTargetPool;
	private SepLabel labelTargetDrive;
	private SepLabel labelClient;
	private SepLabel labelInterface;
	private SepLabel labelTask;
	private SepLabel labelBackupState;
	private SepLabel labelGrpflag;
	private SepLabel labelSavesetCnt;
	private SepLabel labelGenmode;
	private SepLabel labelCfdiType;
	private SepLabel labelStorageLocation;

	private JTextField textFieldSourcePool;
	private JTextField textFieldSourceDrive;
	private JTextField textFieldTargetPool;
	private JTextField textFieldTargetDrive;
	private JTextField textFieldClient;
	private JTextField textFieldInterface;
	private JTextField textFieldTask;
	private JTextField textBackupState;
	private JTextField textFieldGrpflag;
	private JTextField textFieldSavesetCnt;
	private JTextField textFieldGenMode;
	private JTextField textFieldCfdiType;
	/**
	 * Holds storageLocationTable as its viewport view; both are created together through
	 * getStoreageLocationScrollPane().
	 */
	private JScrollPane storageLocationScrollPane;

	/**
	 * Table for storage locations, created with an empty model of zero rows and zero columns, so
	 * code that fills it must supply columns as well as rows.
	 */
	private SortableTable storageLocationTable;

	/**
	 * Create the panel.
	 */
	public MigrationResultsPanel1() {
		// The grid is complete when the constructor returns; later getter calls only hand back the
		// components already placed here.
		initialize();
	}

	/**
	 * Adds every component with its own GridBagConstraints; the cell comes only from gridx/gridy,
	 * so the order of the add calls does not move anything. For example, the interface pair is
	 * added near the end yet lands in row 9 beside the client pair. Every cell uses insets of 5 px
	 * at the bottom and right, which keeps neighbouring cells apart without extra spacer
	 * components.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Fixed minimum widths give a 15 px left margin (column 0), a 10 px gap between the two
		// pairs (column 3) and a 5 px right margin (column 6); the zero entries let columns 1, 2,
		// 4 and 5 size to their contents.
		gridBagLayout.columnWidths = new int[] { 15, 0, 0, 10, 0, 0, 5 };
		// The 24 entries match rows 0 to 23. Non-zero entries reserve empty spacer rows between
		// groups: 10 px at the top and bottom, 20 px in rows 3, 6, 8, 11, 13, 16 and 19. Rows 20
		// and 22 have a 60 px minimum so the storage table and message pane stay visible even when
		// they are empty.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 20, 0, 0, 20, 0, 20, 0, 0, 20, 0, 20, 0, 0, 20, 0, 0, 20, 60, 0, 60, 10 };
		// Only the two value columns take a weight of 1.0, so extra width is shared between them
		// equally. If the panel is 200 px wider than its preferred size, columns 2 and 5 each grow
		// by 100 px while captions and margins keep their size.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0,
				0.0, 1.0, 0.0 };
		// Extra height goes only to rows 20 and 22, split equally between the storage table and
		// the message pane. Every other row keeps its preferred or fixed height.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 1.0, 0.0, 1.0, 0.0 };
		setLayout(gridBagLayout);

		// First group, rows 1 and 2: name and id side by side, then the date on the left only.
		labelMigrationTask = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.Name"));
		GridBagConstraints gbc_labelMigrationTask = new GridBagConstraints();
		// EAST with vertical-only fill keeps the caption at its preferred width and pushes it
		// against the value field to its right, while it stretches to the row height.
		gbc_labelMigrationTask.anchor = GridBagConstraints.EAST;
		gbc_labelMigrationTask.fill = GridBagConstraints.VERTICAL;
		gbc_labelMigrationTask.insets = new Insets(0, 0, 5, 5);
		gbc_labelMigrationTask.gridx = 1;
		gbc_labelMigrationTask.gridy = 1;
		add(labelMigrationTask, gbc_labelMigrationTask);

		GridBagConstraints gbc_TFMigrationTask = new GridBagConstraints();
		// BOTH fill stretches the field across its weighted column, so it widens with the panel.
		gbc_TFMigrationTask.fill = GridBagConstraints.BOTH;
		gbc_TFMigrationTask.insets = new Insets(0, 0, 5, 5);
		gbc_TFMigrationTask.gridx = 2;
		gbc_TFMigrationTask.gridy = 1;
		add(getTextFieldMigrationTask(), gbc_TFMigrationTask);

		labelMigrationId = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.Id"));
		GridBagConstraints gbc_labelMigrationId = new GridBagConstraints();
		gbc_labelMigrationId.anchor = GridBagConstraints.EAST;
		gbc_labelMigrationId.fill = GridBagConstraints.VERTICAL;
		gbc_labelMigrationId.insets = new Insets(0, 0, 5, 5);
		gbc_labelMigrationId.gridx = 4;
		gbc_labelMigrationId.gridy = 1;
		add(labelMigrationId, gbc_labelMigrationId);

		GridBagConstraints gbc_TFMigrationId = new GridBagConstraints();
		gbc_TFMigrationId.fill = GridBagConstraints.BOTH;
		gbc_TFMigrationId.insets = new Insets(0, 0, 5, 5);
		gbc_TFMigrationId.gridx = 5;
		gbc_TFMigrationId.gridy = 1;
		add(getTextFieldMigrationId(), gbc_TFMigrationId);

		labelSesamDate = UIFactory.createSepLabel(I18n
				.get("Label.SesamDate"));
		GridBagConstraints gbc_labelSesamDate = new GridBagConstraints();
		gbc_labelSesamDate.anchor = GridBagConstraints.EAST;
		gbc_labelSesamDate.fill = GridBagConstraints.VERTICAL;
		gbc_labelSesamDate.insets = new Insets(0, 0, 5, 5);
		gbc_labelSesamDate.gridx = 1;
		gbc_labelSesamDate.gridy = 2;
		add(labelSesamDate, gbc_labelSesamDate);

		GridBagConstraints gbc_TFSesamDate = new GridBagConstraints();
		gbc_TFSesamDate.fill = GridBagConstraints.BOTH;
		gbc_TFSesamDate.insets = new Insets(0, 0, 5, 5);
		gbc_TFSesamDate.gridx = 2;
		gbc_TFSesamDate.gridy = 2;
		add(getTextFieldSesamDate(), gbc_TFSesamDate);

		// Second group, rows 4 and 5, after spacer row 3: source and target pool, then source and
		// target drive.
		labelSourcePool = UIFactory.createSepLabel(I18n.get("Label.SourcePool"));
		// These captions fill their whole cell instead of anchoring EAST, so the text is
		// right-aligned inside the label; the result lines up with the anchored captions in the
		// other rows.
		labelSourcePool.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelSourcePool = new GridBagConstraints();
		gbc_labelSourcePool.fill = GridBagConstraints.BOTH;
		gbc_labelSourcePool.insets = new Insets(0, 0, 5, 5);
		gbc_labelSourcePool.gridx = 1;
		gbc_labelSourcePool.gridy = 4;
		add(labelSourcePool, gbc_labelSourcePool);

		GridBagConstraints gbc_textFieldSourcePool = new GridBagConstraints();
		gbc_textFieldSourcePool.fill = GridBagConstraints.BOTH;
		gbc_textFieldSourcePool.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldSourcePool.gridx = 2;
		gbc_textFieldSourcePool.gridy = 4;
		add(getTextFieldSourcePool(), gbc_textFieldSourcePool);

		labelTargetPool = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.TargetPool"));
		labelTargetPool.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelTargetPool = new GridBagConstraints();
		gbc_labelTargetPool.fill = GridBagConstraints.BOTH;
		gbc_labelTargetPool.insets = new Insets(0, 0, 5, 5);
		gbc_labelTargetPool.gridx = 4;
		gbc_labelTargetPool.gridy = 4;
		add(labelTargetPool, gbc_labelTargetPool);

		GridBagConstraints gbc_textFieldTargetPool = new GridBagConstraints();
		gbc_textFieldTargetPool.fill = GridBagConstraints.BOTH;
		gbc_textFieldTargetPool.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldTargetPool.gridx = 5;
		gbc_textFieldTargetPool.gridy = 4;
		add(getTextFieldTargetPool(), gbc_textFieldTargetPool);

		labelSourceDrive = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.SourceDrive"));
		labelSourceDrive.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelSourceDrive = new GridBagConstraints();
		gbc_labelSourceDrive.fill = GridBagConstraints.BOTH;
		gbc_labelSourceDrive.insets = new Insets(0, 0, 5, 5);
		gbc_labelSourceDrive.gridx = 1;
		gbc_labelSourceDrive.gridy = 5;
		add(labelSourceDrive, gbc_labelSourceDrive);

		GridBagConstraints gbc_textFieldSourceDrive = new GridBagConstraints();
		gbc_textFieldSourceDrive.fill = GridBagConstraints.BOTH;
		gbc_textFieldSourceDrive.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldSourceDrive.gridx = 2;
		gbc_textFieldSourceDrive.gridy = 5;
		add(getTextFieldSourceDrive(), gbc_textFieldSourceDrive);

		labelTargetDrive = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.TargetDrive"));
		labelTargetDrive.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelTargetDrive = new GridBagConstraints();
		gbc_labelTargetDrive.fill = GridBagConstraints.BOTH;
		gbc_labelTargetDrive.insets = new Insets(0, 0, 5, 5);
		gbc_labelTargetDrive.gridx = 4;
		gbc_labelTargetDrive.gridy = 5;
		add(labelTargetDrive, gbc_labelTargetDrive);

		GridBagConstraints gbc_textFieldTargetDrive = new GridBagConstraints();
		gbc_textFieldTargetDrive.fill = GridBagConstraints.BOTH;
		gbc_textFieldTargetDrive.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldTargetDrive.gridx = 5;
		gbc_textFieldTargetDrive.gridy = 5;
		add(getTextFieldTargetDrive(), gbc_textFieldTargetDrive);

		// Third group, row 7, after spacer rows 6 and 8 on either side; these captions are locals
		// because nothing else in the class refers to them.
		SepLabel lblSavesetId = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.SavesetID"));
		GridBagConstraints gbc_lblSavesetId = new GridBagConstraints();
		gbc_lblSavesetId.anchor = GridBagConstraints.EAST;
		gbc_lblSavesetId.fill = GridBagConstraints.VERTICAL;
		gbc_lblSavesetId.insets = new Insets(0, 0, 5, 5);
		gbc_lblSavesetId.gridx = 1;
		gbc_lblSavesetId.gridy = 7;
		add(lblSavesetId, gbc_lblSavesetId);

		GridBagConstraints gbc_TFSavesetId = new GridBagConstraints();
		gbc_TFSavesetId.fill = GridBagConstraints.BOTH;
		gbc_TFSavesetId.insets = new Insets(0, 0, 5, 5);
		gbc_TFSavesetId.gridx = 2;
		gbc_TFSavesetId.gridy = 7;
		add(getTfSavesetId(), gbc_TFSavesetId);

		SepLabel lblTargetSavesetId = UIFactory
				.createSepLabel(I18n
						.get("ResultsDialog.Label.TargetSavesetID"));
		GridBagConstraints gbc_lblTargetSavesetId = new GridBagConstraints();
		gbc_lblTargetSavesetId.anchor = GridBagConstraints.EAST;
		gbc_lblTargetSavesetId.fill = GridBagConstraints.VERTICAL;
		gbc_lblTargetSavesetId.insets = new Insets(0, 0, 5, 5);
		gbc_lblTargetSavesetId.gridx = 4;
		gbc_lblTargetSavesetId.gridy = 7;
		add(lblTargetSavesetId, gbc_lblTargetSavesetId);

		GridBagConstraints gbc_TFTargetSavesetId = new GridBagConstraints();
		gbc_TFTargetSavesetId.fill = GridBagConstraints.BOTH;
		gbc_TFTargetSavesetId.insets = new Insets(0, 0, 5, 5);
		gbc_TFTargetSavesetId.gridx = 5;
		gbc_TFTargetSavesetId.gridy = 7;
		add(getTfTargetSavesetId(), gbc_TFTargetSavesetId);

		// Fourth group, rows 9 and 10: client with interface in row 9 (the interface pair is added
		// further down), then task and backup state in row 10.
		labelClient = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.Client"));
		labelClient.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelClient = new GridBagConstraints();
		gbc_labelClient.fill = GridBagConstraints.BOTH;
		gbc_labelClient.insets = new Insets(0, 0, 5, 5);
		gbc_labelClient.gridx = 1;
		gbc_labelClient.gridy = 9;
		add(labelClient, gbc_labelClient);

		GridBagConstraints gbc_textFieldClient = new GridBagConstraints();
		gbc_textFieldClient.fill = GridBagConstraints.BOTH;
		gbc_textFieldClient.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldClient.gridx = 2;
		gbc_textFieldClient.gridy = 9;
		add(getTextFieldClient(), gbc_textFieldClient);

		labelTask = UIFactory.createSepLabel(I18n.get("Label.Task"));
		labelTask.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelTask = new GridBagConstraints();
		gbc_labelTask.fill = GridBagConstraints.BOTH;
		gbc_labelTask.insets = new Insets(0, 0, 5, 5);
		gbc_labelTask.gridx = 1;
		gbc_labelTask.gridy = 10;
		add(labelTask, gbc_labelTask);

		GridBagConstraints gbc_textFieldTask = new GridBagConstraints();
		gbc_textFieldTask.fill = GridBagConstraints.BOTH;
		gbc_textFieldTask.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldTask.gridx = 2;
		gbc_textFieldTask.gridy = 10;
		add(getTextFieldTask(), gbc_textFieldTask);

		labelBackupState = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.BackupState"));
		labelBackupState.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelBackupState = new GridBagConstraints();
		gbc_labelBackupState.fill = GridBagConstraints.BOTH;
		gbc_labelBackupState.insets = new Insets(0, 0, 5, 5);
		gbc_labelBackupState.gridx = 4;
		gbc_labelBackupState.gridy = 10;
		add(labelBackupState, gbc_labelBackupState);

		GridBagConstraints gbc_textBackupState = new GridBagConstraints();
		gbc_textBackupState.fill = GridBagConstraints.BOTH;
		gbc_textBackupState.insets = new Insets(0, 0, 5, 5);
		gbc_textBackupState.gridx = 5;
		gbc_textBackupState.gridy = 10;
		add(getTextBackupState(), gbc_textBackupState);

		// Row 12, between spacer rows 11 and 13: start time on the left, stop time on the right.
		labelStartTim = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.StartTime"));
		GridBagConstraints gbc_labelStartTim = new GridBagConstraints();
		gbc_labelStartTim.anchor = GridBagConstraints.EAST;
		gbc_labelStartTim.fill = GridBagConstraints.VERTICAL;
		gbc_labelStartTim.insets = new Insets(0, 0, 5, 5);
		gbc_labelStartTim.gridx = 1;
		gbc_labelStartTim.gridy = 12;
		add(labelStartTim, gbc_labelStartTim);

		GridBagConstraints gbc_TFStartTim = new GridBagConstraints();
		gbc_TFStartTim.fill = GridBagConstraints.BOTH;
		gbc_TFStartTim.insets = new Insets(0, 0, 5, 5);
		gbc_TFStartTim.gridx = 2;
		gbc_TFStartTim.gridy = 12;
		add(getTextFieldStartTim(), gbc_TFStartTim);

		labelStopTim = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.StopTime"));
		GridBagConstraints gbc_labelStopTim = new GridBagConstraints();
		gbc_labelStopTim.anchor = GridBagConstraints.EAST;
		gbc_labelStopTim.fill = GridBagConstraints.VERTICAL;
		gbc_labelStopTim.insets = new Insets(0, 0, 5, 5);
		gbc_labelStopTim.gridx = 4;
		gbc_labelStopTim.gridy = 12;
		add(labelStopTim, gbc_labelStopTim);

		GridBagConstraints gbc_TFStopTim = new GridBagConstraints();
		gbc_TFStopTim.fill = GridBagConstraints.BOTH;
		gbc_TFStopTim.insets = new Insets(0, 0, 5, 5);
		gbc_TFStopTim.gridx = 5;
		gbc_TFStopTim.gridy = 12;
		add(getTextFieldStopTim(), gbc_TFStopTim);

		// Rows 14 and 15 after spacer row 13: state and saveset count, then size and throughput.
		labelState = UIFactory.createSepLabel(I18n
				.get("Column.State"));
		GridBagConstraints gbc_labelState = new GridBagConstraints();
		gbc_labelState.anchor = GridBagConstraints.EAST;
		gbc_labelState.fill = GridBagConstraints.VERTICAL;
		gbc_labelState.insets = new Insets(0, 0, 5, 5);
		gbc_labelState.gridx = 1;
		gbc_labelState.gridy = 14;
		add(labelState, gbc_labelState);

		GridBagConstraints gbc_TFState = new GridBagConstraints();
		gbc_TFState.fill = GridBagConstraints.BOTH;
		gbc_TFState.insets = new Insets(0, 0, 5, 5);
		gbc_TFState.gridx = 2;
		gbc_TFState.gridy = 14;
		add(getTextFieldState(), gbc_TFState);

		// Creates the message scroll pane and its text pane at this point, ahead of the row-14
		// fields, although the scroll pane is only added to the grid at row 22. The view set here
		// is the same text pane the getter installs.
		getScrollPaneMessage().setViewportView(getMsgTPane());

		labelSavesetCnt = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.SavesetCnt"));
		labelSavesetCnt.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelSavesetCnt = new GridBagConstraints();
		gbc_labelSavesetCnt.fill = GridBagConstraints.BOTH;
		gbc_labelSavesetCnt.insets = new Insets(0, 0, 5, 5);
		gbc_labelSavesetCnt.gridx = 4;
		gbc_labelSavesetCnt.gridy = 14;
		add(labelSavesetCnt, gbc_labelSavesetCnt);

		GridBagConstraints gbc_textFieldSavesetCnt = new GridBagConstraints();
		gbc_textFieldSavesetCnt.fill = GridBagConstraints.BOTH;
		gbc_textFieldSavesetCnt.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldSavesetCnt.gridx = 5;
		gbc_textFieldSavesetCnt.gridy = 14;
		add(getTextFieldSavesetCnt(), gbc_textFieldSavesetCnt);

		labelSize = UIFactory.createSepLabel(I18n.get("Label.Size"));
		GridBagConstraints gbc_labelSize = new GridBagConstraints();
		gbc_labelSize.anchor = GridBagConstraints.EAST;
		gbc_labelSize.fill = GridBagConstraints.VERTICAL;
		gbc_labelSize.insets = new Insets(0, 0, 5, 5);
		gbc_labelSize.gridx = 1;
		gbc_labelSize.gridy = 15;
		add(labelSize, gbc_labelSize);

		GridBagConstraints gbc_TFSize = new GridBagConstraints();
		gbc_TFSize.fill = GridBagConstraints.BOTH;
		gbc_TFSize.insets = new Insets(0, 0, 5, 5);
		gbc_TFSize.gridx = 2;
		gbc_TFSize.gridy = 15;
		add(getTextFieldSize(), gbc_TFSize);

		labelThroughput = UIFactory.createSepLabel(I18n
				.get("Label.Throughput"));
		GridBagConstraints gbc_labelThroughput = new GridBagConstraints();
		gbc_labelThroughput.anchor = GridBagConstraints.EAST;
		gbc_labelThroughput.fill = GridBagConstraints.VERTICAL;
		gbc_labelThroughput.insets = new Insets(0, 0, 5, 5);
		gbc_labelThroughput.gridx = 4;
		gbc_labelThroughput.gridy = 15;
		add(labelThroughput, gbc_labelThroughput);

		GridBagConstraints gbc_TFThroughput = new GridBagConstraints();
		gbc_TFThroughput.fill = GridBagConstraints.BOTH;
		gbc_TFThroughput.insets = new Insets(0, 0, 5, 5);
		gbc_TFThroughput.gridx = 5;
		gbc_TFThroughput.gridy = 15;
		add(getTextFieldThroughput(), gbc_TFThroughput);

		// Rows 17 and 18 after spacer row 16: group with generation mode, then the type field on
		// the left only.
		labelGrpflag = UIFactory.createSepLabel(I18n
				.get("Label.Group"));
		labelGrpflag.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelGrpflag = new GridBagConstraints();
		gbc_labelGrpflag.fill = GridBagConstraints.BOTH;
		gbc_labelGrpflag.insets = new Insets(0, 0, 5, 5);
		gbc_labelGrpflag.gridx = 1;
		gbc_labelGrpflag.gridy = 17;
		add(labelGrpflag, gbc_labelGrpflag);

		GridBagConstraints gbc_textFieldGrpflag = new GridBagConstraints();
		gbc_textFieldGrpflag.fill = GridBagConstraints.BOTH;
		gbc_textFieldGrpflag.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldGrpflag.gridx = 2;
		gbc_textFieldGrpflag.gridy = 17;
		add(getTextFieldGrpflag(), gbc_textFieldGrpflag);

		labelGenmode = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.Genmode"));
		labelGenmode.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelGenmode = new GridBagConstraints();
		gbc_labelGenmode.fill = GridBagConstraints.BOTH;
		gbc_labelGenmode.insets = new Insets(0, 0, 5, 5);
		gbc_labelGenmode.gridx = 4;
		gbc_labelGenmode.gridy = 17;
		add(labelGenmode, gbc_labelGenmode);

		GridBagConstraints gbc_textFieldGenMode = new GridBagConstraints();
		gbc_textFieldGenMode.fill = GridBagConstraints.BOTH;
		gbc_textFieldGenMode.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldGenMode.gridx = 5;
		gbc_textFieldGenMode.gridy = 17;
		add(getTextFieldGenMode(), gbc_textFieldGenMode);

		labelCfdiType = UIFactory.createSepLabel(I18n
				.get("ResultsDialog.Label.CfdiType"));
		labelCfdiType.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelCfdiType = new GridBagConstraints();
		gbc_labelCfdiType.fill = GridBagConstraints.BOTH;
		gbc_labelCfdiType.insets = new Insets(0, 0, 5, 5);
		gbc_labelCfdiType.gridx = 1;
		gbc_labelCfdiType.gridy = 18;
		add(labelCfdiType, gbc_labelCfdiType);

		GridBagConstraints gbc_textFieldCfdiType = new GridBagConstraints();
		gbc_textFieldCfdiType.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldCfdiType.fill = GridBagConstraints.BOTH;
		gbc_textFieldCfdiType.gridx = 2;
		gbc_textFieldCfdiType.gridy = 18;
		add(getTextFieldCfdiType(), gbc_textFieldCfdiType);

		// Heading for the message area. It starts at column 0 and spans six columns (0 to 5), so
		// unlike the captions it reaches into the left margin column.
		lblMessage = UIFactory
				.createSubSectionHeaderLabel(I18n.get("Label.Message"));
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.gridwidth = 6;
		// Horizontal-only fill stretches the heading to the full span width but keeps its own
		// height in row 21.
		gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 0;
		gbc_lblMessage.gridy = 21;
		add(lblMessage, gbc_lblMessage);

		// Spans the five columns 1 to 5, from the caption column to the right value column. Row 22
		// carries a row weight, so this pane absorbs half of any extra height.
		GridBagConstraints gbc_ScrollPaneMsg = new GridBagConstraints();
		gbc_ScrollPaneMsg.insets = new Insets(0, 0, 5, 5);
		gbc_ScrollPaneMsg.gridwidth = 5;
		gbc_ScrollPaneMsg.fill = GridBagConstraints.BOTH;
		gbc_ScrollPaneMsg.gridx = 1;
		gbc_ScrollPaneMsg.gridy = 22;
		add(getScrollPaneMessage(), gbc_ScrollPaneMsg);

		// Right-hand partner of the client pair in row 9, added here rather than beside it;
		// gridx/gridy alone decide where it lands.
		labelInterface = UIFactory
				.createSepLabel(I18n.get("ResultsDialog.Label.IName"));
		labelInterface.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelInterface = new GridBagConstraints();
		gbc_labelInterface.fill = GridBagConstraints.BOTH;
		gbc_labelInterface.insets = new Insets(0, 0, 5, 5);
		gbc_labelInterface.gridx = 4;
		gbc_labelInterface.gridy = 9;
		add(labelInterface, gbc_labelInterface);

		GridBagConstraints gbc_textFieldInterface = new GridBagConstraints();
		gbc_textFieldInterface.fill = GridBagConstraints.BOTH;
		gbc_textFieldInterface.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldInterface.gridx = 5;
		gbc_textFieldInterface.gridy = 9;
		add(getTextFieldInterface(), gbc_textFieldInterface);
		
		// Row 20 caption for the storage table. Top vertical alignment keeps the text level with
		// the table's first row instead of centering it in a row that is at least 60 px tall.
		labelStorageLocation = UIFactory.createSepLabel(I18n.get("ResultsDialog.Label.StorageLocation"));
		labelStorageLocation.setVerticalAlignment(SwingConstants.TOP);
		labelStorageLocation.setHorizontalAlignment(SwingConstants.RIGHT);	
		GridBagConstraints gbc_labelStorageLocation = new GridBagConstraints();
		gbc_labelStorageLocation.fill = GridBagConstraints.BOTH;
		gbc_labelStorageLocation.insets = new Insets(0, 0, 5, 5);
		gbc_labelStorageLocation.gridx = 1;
		gbc_labelStorageLocation.gridy = 20;
		add(labelStorageLocation, gbc_labelStorageLocation);
		
		GridBagConstraints gbc_storageLocationScrollPane = new GridBagConstraints();
		gbc_storageLocationScrollPane.fill = GridBagConstraints.BOTH;
		gbc_storageLocationScrollPane.insets = new Insets(0, 0, 5, 5);
		// Four columns wide (2 to 5), so the table covers both value columns and the gap column
		// between them.
		gbc_storageLocationScrollPane.gridwidth = 4;
		gbc_storageLocationScrollPane.gridx = 2;
		gbc_storageLocationScrollPane.gridy = 20;
		add(getStoreageLocationScrollPane(), gbc_storageLocationScrollPane);		
	}

	/**
	 * Lazily creates the field on first call and makes it read-only, so users can select and copy
	 * the text but not change it. Later calls return the same instance, which keeps the field a
	 * caller fills identical to the one placed in the grid. The other text-field getters below
	 * follow the same pattern.
	 */
	public JTextField getTfSavesetId() {
		if (tfSavesetId == null) {
			tfSavesetId = UIFactory.createJTextField();
			tfSavesetId.setEditable(false);
		}

		return tfSavesetId;
	}

	public JTextField getTfTargetSavesetId() {
		if (tfTargetSavesetId == null) {
			tfTargetSavesetId = UIFactory.createJTextField();
			tfTargetSavesetId.setEditable(false);
		}

		return tfTargetSavesetId;
	}

	/**
	 * Read-only text pane for the message; getScrollPaneMessage() relies on this getter to obtain
	 * the pane it wraps.
	 */
	public JTextPane getMsgTPane() {
		if (textPaneMsg == null) {
			textPaneMsg = UIFactory.createJTextPane();
			textPaneMsg.setEditable(false);
		}

		return textPaneMsg;
	}

	/**
	 * Public getter, unlike the package-private ones further down, which can only be reached from
	 * classes in this package.
	 */
	public JTextField getTextFieldMigrationId() {
		if (textFieldMigrationId == null) {
			textFieldMigrationId = UIFactory.createJTextField();
			textFieldMigrationId.setEditable(false);
		}

		return textFieldMigrationId;
	}

	public JTextField getTextFieldSesamDate() {
		if (textFieldSesamDate == null) {
			textFieldSesamDate = UIFactory.createJTextField();
			textFieldSesamDate.setEditable(false);
		}

		return textFieldSesamDate;
	}

	public JTextField getTextFieldStartTim() {
		if (textFieldStartTim == null) {
			textFieldStartTim = UIFactory.createJTextField();
			textFieldStartTim.setEditable(false);
		}

		return textFieldStartTim;
	}

	public JTextField getTextFieldStopTim() {
		if (textFieldStopTim == null) {
			textFieldStopTim = UIFactory.createJTextField();
			textFieldStopTim.setEditable(false);
		}

		return textFieldStopTim;
	}

	public JTextField getTextFieldState() {
		if (textFieldState == null) {
			textFieldState = UIFactory.createJTextField();
			textFieldState.setEditable(false);
		}

		return textFieldState;
	}

	public JTextField getTextFieldMigrationTask() {
		if (textFieldMigrationTask == null) {
			textFieldMigrationTask = UIFactory.createJTextField();
			textFieldMigrationTask.setEditable(false);
		}

		return textFieldMigrationTask;
	}

	/**
	 * Same lazy, read-only pattern as the other fields; the panel only shows whatever text a
	 * caller sets.
	 */
	public JTextField getTextFieldSize() {
		if (textFieldSize == null) {
			textFieldSize = UIFactory.createJTextField();
			textFieldSize.setEditable(false);
		}

		return textFieldSize;
	}

	/**
	 * Private because the scroll pane is only needed for layout. On first creation it asks
	 * getMsgTPane() for its view, which creates the text pane too if it does not exist yet.
	 */
	private JScrollPane getScrollPaneMessage() {
		if (scrollPaneMessage == null) {
			scrollPaneMessage = UIFactory.createJScrollPane();
			scrollPaneMessage.setViewportView(getMsgTPane());
		}

		return scrollPaneMessage;
	}

	/**
	 * Lazily created, non-editable throughput field, placed at row 15, column 5 by initialize().
	 */
	public JTextField getTextFieldThroughput() {
		if (textFieldThroughput == null) {
			textFieldThroughput = UIFactory.createJTextField();
			textFieldThroughput.setEditable(false);
		}

		return textFieldThroughput;
	}

	public JTextField getTextFieldSourcePool() {
		if (textFieldSourcePool == null) {
			textFieldSourcePool = UIFactory.createJTextField();
			textFieldSourcePool.setEditable(false);
		}

		return textFieldSourcePool;
	}

	/**
	 * From here on the getters have package visibility, so only classes in this package can fill
	 * these fields.
	 */
	JTextField getTextFieldSourceDrive() {
		if (textFieldSourceDrive == null) {
			textFieldSourceDrive = UIFactory.createJTextField();
			textFieldSourceDrive.setEditable(false);
		}

		return textFieldSourceDrive;
	}

	JTextField getTextFieldTargetPool() {
		if (textFieldTargetPool == null) {
			textFieldTargetPool = UIFactory.createJTextField();
			textFieldTargetPool.setEditable(false);
		}

		return textFieldTargetPool;
	}

	JTextField getTextFieldTargetDrive() {
		if (textFieldTargetDrive == null) {
			textFieldTargetDrive = UIFactory.createJTextField();
			textFieldTargetDrive.setEditable(false);
		}

		return textFieldTargetDrive;
	}

	JTextField getTextFieldClient() {
		if (textFieldClient == null) {
			textFieldClient = UIFactory.createJTextField();
			textFieldClient.setEditable(false);
		}

		return textFieldClient;
	}

	/**
	 * Field for the interface value in row 9; initialize() calls this getter last among the text
	 * fields.
	 */
	JTextField getTextFieldInterface() {
		if (textFieldInterface == null) {
			textFieldInterface = UIFactory.createJTextField();
			textFieldInterface.setEditable(false);
		}

		return textFieldInterface;
	}

	JTextField getTextFieldTask() {
		if (textFieldTask == null) {
			textFieldTask = UIFactory.createJTextField();
			textFieldTask.setEditable(false);
		}

		return textFieldTask;
	}

	/**
	 * Field for the backup state in row 10, column 5, created read-only like the rest.
	 */
	JTextField getTextBackupState() {
		if (textBackupState == null) {
			textBackupState = UIFactory.createJTextField();
			textBackupState.setEditable(false);
		}

		return textBackupState;
	}

	JTextField getTextFieldGrpflag() {
		if (textFieldGrpflag == null) {
			textFieldGrpflag = UIFactory.createJTextField();
			textFieldGrpflag.setEditable(false);
		}

		return textFieldGrpflag;
	}

	JTextField getTextFieldSavesetCnt() {
		if (textFieldSavesetCnt == null) {
			textFieldSavesetCnt = UIFactory.createJTextField();
			textFieldSavesetCnt.setEditable(false);
		}

		return textFieldSavesetCnt;
	}

	JTextField getTextFieldGenMode() {
		if (textFieldGenMode == null) {
			textFieldGenMode = UIFactory.createJTextField();
			textFieldGenMode.setEditable(false);
		}

		return textFieldGenMode;
	}
	
	/**
	 * Field for the type in row 18, column 2; its right-hand cell in that row stays empty.
	 */
	JTextField getTextFieldCfdiType() {
		if (textFieldCfdiType == null) {
			textFieldCfdiType = UIFactory.createJTextField();
			textFieldCfdiType.setEditable(false);
		}

		return textFieldCfdiType;
	}
	
	/**
	 * Creates the storage table once, through the factory, and returns the same instance
	 * afterwards. Settings are applied before the first return, so the table is configured before
	 * getStoreageLocationScrollPane() installs it.
	 */
	public SortableTable getStoreageLocationTable() {
		if (storageLocationTable == null) {
		        storageLocationTable = UIFactory.createToolTipSortableTable();
		        // UIManager.getBoolean yields false when the key is missing or not a Boolean, so
		        // row auto-resizing is off unless the look and feel defines this key.
		        storageLocationTable.setRowAutoResizes(UIManager
				.getBoolean("Sesam.Tree.autoRowHeight"));
		        // UIManager.getInt yields 0 when the key is missing or not an Integer, so the look
		        // and feel has to supply Tree.rowHeight for this value to be a usable row height.
		        storageLocationTable.setRowHeight(UIManager
				.getInt("Tree.rowHeight"));
		        // Replaces the factory's model with an empty DefaultTableModel: no data rows and
		        // an empty column-name array.
		        storageLocationTable.setModel(new DefaultTableModel(new Object[][] {},
				new String[] {
					}));
		        storageLocationTable.setAutoResizeMode(259);
		}
		return storageLocationTable;
	}
	
	/**
	 * Creates the scroll pane once, with the storage table as its view. Calling
	 * getStoreageLocationTable() here means the table exists even if it was never requested
	 * directly.
	 */
	public JScrollPane getStoreageLocationScrollPane() {
	if (storageLocationScrollPane == null) {
            storageLocationScrollPane = UIFactory.createJScrollPane();
            // Putting the table in a scroll pane's viewport lets the pane scroll long lists inside
            // the 60 px-minimum row and show the table's column header.
            storageLocationScrollPane.setViewportView(getStoreageLocationTable());
    	}
	    return storageLocationScrollPane;
	}
	
}
