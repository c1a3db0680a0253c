/*
 * Builds a second fixed-size, read-only result form, with one labelled row per value: source and
 * target pool and drive, client, interface, task, backup state and further result attributes. The
 * constructor calls initialize, which creates right-aligned captions, obtains each display field
 * through its lazy getter and adds each caption and field pair, in row order, to a panel with no
 * layout manager. The getters cache their fields, so callers fill values into the same instances
 * shown on screen. Only the source-pool getter is public; the others are package-private and
 * reachable only from the same package.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MigrationResultsPanel2 extends JPanel {

	/**
	 * Fixed stream identifier, as JPanel is Serializable; changing it breaks deserializing
	 * instances written with the old value.
	 */
	private static final long serialVersionUID = 733978894251947862L;
	/**
	 * Each caption and field stays null until initialize or its getter creates it; a null field is
	 * what tells a getter to build it.
	 */
	private JLabel labelSourcePool = null;
	private JTextField textFieldSourcePool = null;
	private JLabel labelSourceDrive = null;
	private JTextField textFieldSourceDrive = null;
	private JLabel labelTargetPool = null;
	private JTextField textFieldTargetPool = null;
	private JLabel labelTargetDrive = null;
	private JTextField textFieldTargetDrive = null;
	private JLabel labelClient = null;
	private JTextField textFieldClient = null;
	private JLabel labelInterface = null;
	private JTextField textFieldInterface = null;
	private JLabel labelTask = null;
	private JTextField textFieldTask = null;
	private JLabel labelBackupState = null;
	private JTextField textBackupState = null;
	private JLabel labelGrpflag = null;
	private JTextField textFieldGrpflag = null;
	private JLabel labelSavesetCnt = null;
	private JTextField textFieldSavesetCnt = null;
	private JLabel labelGenmode = null;
	private JTextField textFieldGenMode = null;
	private JLabel labelCfdiType = null;
	private JTextField textFieldCfdiType = null;

	/**
	 * This is the default constructor
	 */
	public MigrationResultsPanel2() {
		super();
		// initialize runs first, so every field already exists and is on the panel when customInit
		// runs.
		initialize();
		customInit();
	}

	private void customInit() {
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Captions are built bottom-up, starting at y=301, each at x=15, 120 wide and 21 high,
		// right-aligned toward the field column at x=150. Rows are mostly 24 pixels apart, with
		// 27- or 33-pixel steps between groups, e.g. 61 to 85 is 24 but 85 to 118 is 33.
		labelCfdiType = new JLabel();
		labelCfdiType.setBounds(new Rectangle(15, 301, 120, 21));
		labelCfdiType.setHorizontalAlignment(SwingConstants.RIGHT);
		// Caption text comes from LocalStrings by key, so the wording depends on its resources.
		labelCfdiType.setText(LocalStrings.getString("ResultsDialog.Label_Cfdi_type"));
		labelCfdiType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelGenmode = new JLabel();
		labelGenmode.setBounds(new Rectangle(15, 277, 120, 21));
		labelGenmode.setHorizontalAlignment(SwingConstants.RIGHT);
		labelGenmode.setText(LocalStrings.getString("ResultsDialog.Label_Genmode"));
		labelGenmode.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelSavesetCnt = new JLabel();
		labelSavesetCnt.setBounds(new Rectangle(15, 250, 120, 21));
		labelSavesetCnt.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSavesetCnt.setText(LocalStrings.getString("ResultsDialog.Label_Saveset_cnt"));
		labelSavesetCnt.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelGrpflag = new JLabel();
		labelGrpflag.setBounds(new Rectangle(15, 226, 120, 21));
		labelGrpflag.setHorizontalAlignment(SwingConstants.RIGHT);
		labelGrpflag.setText(LocalStrings.getString("ResultsDialog.Label_Grpflag"));
		labelGrpflag.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelBackupState = new JLabel();
		labelBackupState.setBounds(new Rectangle(15, 193, 120, 21));
		labelBackupState.setHorizontalAlignment(SwingConstants.RIGHT);
		labelBackupState.setText(LocalStrings.getString("ResultsDialog.Label_Backup_state"));
		labelBackupState.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelTask = new JLabel();
		labelTask.setBounds(new Rectangle(15, 169, 120, 21));
		labelTask.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTask.setText(LocalStrings.getString("ResultsDialog.Label_Task"));
		labelTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelInterface = new JLabel();
		labelInterface.setBounds(new Rectangle(15, 142, 120, 21));
		labelInterface.setHorizontalAlignment(SwingConstants.RIGHT);
		labelInterface.setText(LocalStrings.getString("ResultsDialog.Label_I_name"));
		labelInterface.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelClient = new JLabel();
		labelClient.setBounds(new Rectangle(15, 118, 120, 21));
		labelClient.setHorizontalAlignment(SwingConstants.RIGHT);
		labelClient.setText(LocalStrings.getString("ResultsDialog.Label_Client"));
		labelClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelTargetDrive = new JLabel();
		labelTargetDrive.setBounds(new Rectangle(15, 85, 120, 21));
		labelTargetDrive.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTargetDrive.setText(LocalStrings.getString("ResultsDialog.Label_Target_drive"));
		labelTargetDrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelTargetPool = new JLabel();
		labelTargetPool.setBounds(new Rectangle(15, 61, 120, 21));
		labelTargetPool.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTargetPool.setText(LocalStrings.getString("ResultsDialog.Label_Target_pool"));
		labelTargetPool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelSourceDrive = new JLabel();
		labelSourceDrive.setBounds(new Rectangle(15, 34, 120, 21));
		labelSourceDrive.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSourceDrive.setText(LocalStrings.getString("ResultsDialog.Label_Source_drive"));
		labelSourceDrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelSourcePool = new JLabel();
		labelSourcePool.setBounds(new Rectangle(15, 10, 120, 21));
		labelSourcePool.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSourcePool.setText(LocalStrings.getString("ResultsDialog.Label_Source_pool"));
		labelSourcePool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		// Width 406 fits the field column, which ends at 150+240=390. Height 330 fits the lowest
		// row, which ends at 301+21=322.
		this.setSize(406, 330);
		// Null layout: children are not positioned automatically, so each needs explicit bounds or
		// it stays zero-sized and is not visible.
		this.setLayout(null);
		// Each caption is added next to its field. With a null layout this order only sets
		// stacking order, and because no rows overlap it does not change what is shown.
		this.add(labelSourcePool, null);
		this.add(getTextFieldSourcePool(), null);
		this.add(labelSourceDrive, null);
		this.add(getTextFieldSourceDrive(), null);

		this.add(labelTargetPool, null);
		this.add(getTextFieldTargetPool(), null);
		this.add(labelTargetDrive, null);
		this.add(getTextFieldTargetDrive(), null);

		this.add(labelClient, null);
		this.add(getTextFieldClient(), null);
		this.add(labelInterface, null);
		this.add(getTextFieldInterface(), null);
		
		this.add(labelTask, null);
		this.add(getTextFieldTask(), null);
		
		this.add(labelBackupState, null);
		this.add(getTextBackupState(), null);

		this.add(labelGrpflag, null);
		this.add(getTextFieldGrpflag(), null);

		this.add(labelSavesetCnt, null);
		this.add(getTextFieldSavesetCnt(), null);

		this.add(labelGenmode, null);
		this.add(getTextFieldGenMode(), null);

		this.add(labelCfdiType, null);
		this.add(getTextFieldCfdiType(), null);

	}

	/**
	 * This method initializes textFieldSourcePool
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldSourcePool() {
		// The first call creates the field, places it on the top row beside labelSourcePool and
		// makes it read-only; later calls return the cached instance. No font is set, so the field
		// uses the look-and-feel default for text fields.
		if (textFieldSourcePool == null) {
			textFieldSourcePool = new JTextField();
			textFieldSourcePool.setBounds(new Rectangle(150, 10, 240, 21));
			textFieldSourcePool.setEditable(false);
		}
		return textFieldSourcePool;
	}

	/**
	 * This method initializes textFieldSourceDrive
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldSourceDrive() {
		// Package-private, so only classes in this package can reach and fill it; row y=34, beside
		// labelSourceDrive.
		if (textFieldSourceDrive == null) {
			textFieldSourceDrive = new JTextField();
			textFieldSourceDrive.setBounds(new Rectangle(150, 34, 240, 21));
			textFieldSourceDrive.setEditable(false);
		}
		return textFieldSourceDrive;
	}

	/**
	 * This method initializes textFieldTargetPool
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldTargetPool() {
		// Row y=61, beside labelTargetPool, after a 27-pixel step from the source rows.
		if (textFieldTargetPool == null) {
			textFieldTargetPool = new JTextField();
			textFieldTargetPool.setBounds(new Rectangle(150, 61, 240, 21));
			textFieldTargetPool.setEditable(false);
		}
		return textFieldTargetPool;
	}

	/**
	 * This method initializes textFieldTargetDrive
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldTargetDrive() {
		// Row y=85, beside labelTargetDrive.
		if (textFieldTargetDrive == null) {
			textFieldTargetDrive = new JTextField();
			textFieldTargetDrive.setBounds(new Rectangle(150, 85, 240, 21));
			textFieldTargetDrive.setEditable(false);
		}
		return textFieldTargetDrive;
	}

	/**
	 * This method initializes textFieldClient
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldClient() {
		// setLocation plus setSize gives the same result as the setBounds used by the getters
		// above, here x=150, y=118, 240 by 21. Both calls are needed under the null layout: with
		// only a location, the field would keep zero size and not be drawn.
		if (textFieldClient == null) {
			textFieldClient = new JTextField();
			textFieldClient.setEditable(false);
			textFieldClient.setLocation(new Point(150, 118));
			textFieldClient.setSize(new Dimension(240, 21));
		}
		return textFieldClient;
	}

	/**
	 * This method initializes textFieldInterface
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldInterface() {
		// Row y=142, beside labelInterface, positioned the same way.
		if (textFieldInterface == null) {
			textFieldInterface = new JTextField();
			textFieldInterface.setEditable(false);
			textFieldInterface.setLocation(new Point(150, 142));
			textFieldInterface.setSize(new Dimension(240, 21));
		}
		return textFieldInterface;
	}

	/**
	 * This method initializes textFieldTask
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldTask() {
		// Row y=169, beside labelTask, 27 pixels below the interface row.
		if (textFieldTask == null) {
			textFieldTask = new JTextField();
			textFieldTask.setEditable(false);
			textFieldTask.setLocation(new Point(150, 169));
			textFieldTask.setSize(new Dimension(240, 21));
		}
		return textFieldTask;
	}

	/**
	 * This method initializes textBackupState
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextBackupState() {
		// Row y=193, beside labelBackupState; it follows the same lazy, read-only pattern as the
		// other fields.
		if (textBackupState == null) {
			textBackupState = new JTextField();
			textBackupState.setEditable(false);
			textBackupState.setLocation(new Point(150, 193));
			textBackupState.setSize(new Dimension(240, 21));
		}
		return textBackupState;
	}

	/**
	 * This method initializes textFieldGrpflag
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldGrpflag() {
		// Row y=226, after a 33-pixel gap from the backup state row.
		if (textFieldGrpflag == null) {
			textFieldGrpflag = new JTextField();
			textFieldGrpflag.setEditable(false);
			textFieldGrpflag.setLocation(new Point(150, 226));
			textFieldGrpflag.setSize(new Dimension(240, 21));
		}
		return textFieldGrpflag;
	}

	/**
	 * This method initializes textFieldSavesetCnt
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldSavesetCnt() {
		// Row y=250, beside labelSavesetCnt.
		if (textFieldSavesetCnt == null) {
			textFieldSavesetCnt = new JTextField();
			textFieldSavesetCnt.setEditable(false);
			textFieldSavesetCnt.setLocation(new Point(150, 250));
			textFieldSavesetCnt.setSize(new Dimension(240, 21));
		}
		return textFieldSavesetCnt;
	}
	/**
	 * This method initializes textFieldGenMode
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldGenMode() {
		// Row y=277, beside labelGenmode.
		if (textFieldGenMode == null) {
			textFieldGenMode = new JTextField();
			textFieldGenMode.setEditable(false);
			textFieldGenMode.setLocation(new Point(150, 277));
			textFieldGenMode.setSize(new Dimension(240, 21));
		}
		return textFieldGenMode;
	}
	/**
	 * This method initializes textFieldCfdiType
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldCfdiType() {
		// Lowest row, y=301, ending at 322 inside the fixed 330-pixel panel height; a row placed
		// further down would be cut off, because the panel size does not grow.
		if (textFieldCfdiType == null) {
			textFieldCfdiType = new JTextField();
			textFieldCfdiType.setEditable(false);
			textFieldCfdiType.setLocation(new Point(150, 301));
			textFieldCfdiType.setSize(new Dimension(240, 21));
		}
		return textFieldCfdiType;
	}
}
