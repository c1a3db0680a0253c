/*
 * Builds a fixed 406 by 330 pixel panel of twelve rows, each a right-aligned localized label on
 * the left and a read-only text field on the right, placed at absolute pixel positions. The
 * constructor runs initialize, which creates the labels and then adds each label and its field in
 * row order, fetching the fields through their getters. Each getter creates its field the first
 * time it is called and returns that same instance afterwards, so callers reach the very
 * components shown on the panel through these getters. customInit runs last and currently does
 * nothing.
 */
package de.dorrora.sesam.gui.client.results.migration;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel with absolutely positioned labels and read-only text fields showing the
 * details of a migration result.
 */
public class MigrationResultsPanel2 extends JPanel {

	/**
	 * JPanel is Serializable, so a fixed id keeps the serialized form's class identifier from
	 * changing when members change.
	 */
	private static final long serialVersionUID = 733978894251947862L;

	/**
	 * Each label field pairs with the text field declared after it, and both share one row's y
	 * coordinate, so moving a row means changing both.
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

	/**
	 * This field and its getter use the prefix textBackup rather than textFieldBackup, so searches
	 * for the usual naming pattern miss this row.
	 */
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
	 * initialize must run before customInit so that any extra setup there finds every component
	 * already created and added.
	 */
	public MigrationResultsPanel2() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Perform any additional initialization.
	 */
	private void customInit() {
	}

	/**
	 * This method initializes this.
	 *
	 */
	private void initialize() {
		// The labels are built from the bottom row upward, but only the add calls further down
		// decide the panel's component order.
		labelCfdiType = new JLabel();
		// Every label sits at x 15 with width 120, ending at x 135 and leaving a 15 pixel gap
		// before the fields at x 150.
		labelCfdiType.setBounds(new Rectangle(15, 301, 120, 21));
		labelCfdiType.setHorizontalAlignment(SwingConstants.RIGHT);
		labelCfdiType.setText(I18n.get("ResultsDialog.Label.CfdiType"));
		// Each label gets its own Font instance built from the SepFont defaults, whereas the text
		// fields keep the look-and-feel font.
		labelCfdiType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelGenmode = new JLabel();
		labelGenmode.setBounds(new Rectangle(15, 277, 120, 21));
		labelGenmode.setHorizontalAlignment(SwingConstants.RIGHT);
		labelGenmode.setText(I18n.get("ResultsDialog.Label.Genmode"));
		labelGenmode.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelSavesetCnt = new JLabel();
		labelSavesetCnt.setBounds(new Rectangle(15, 250, 120, 21));
		labelSavesetCnt.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSavesetCnt.setText(I18n.get("ResultsDialog.Label.SavesetCnt"));
		labelSavesetCnt.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelGrpflag = new JLabel();
		labelGrpflag.setBounds(new Rectangle(15, 226, 120, 21));
		labelGrpflag.setHorizontalAlignment(SwingConstants.RIGHT);
		// This key lacks the ResultsDialog prefix used by most labels here, so its text comes from
		// a different group of keys.
		labelGrpflag.setText(I18n.get("Label.Group"));
		labelGrpflag.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelBackupState = new JLabel();
		// The 33 pixel step from y 193 to y 226 is wider than the usual 24 or 27, leaving an extra
		// gap between this row and the next, as between y 85 and y 118.
		labelBackupState.setBounds(new Rectangle(15, 193, 120, 21));
		labelBackupState.setHorizontalAlignment(SwingConstants.RIGHT);
		labelBackupState.setText(I18n.get("ResultsDialog.Label.BackupState"));
		labelBackupState.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelTask = new JLabel();
		labelTask.setBounds(new Rectangle(15, 169, 120, 21));
		labelTask.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTask.setText(I18n.get("Label.Task"));
		labelTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelInterface = new JLabel();
		labelInterface.setBounds(new Rectangle(15, 142, 120, 21));
		labelInterface.setHorizontalAlignment(SwingConstants.RIGHT);
		labelInterface.setText(I18n.get("ResultsDialog.Label.IName"));
		labelInterface.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelClient = new JLabel();
		labelClient.setBounds(new Rectangle(15, 118, 120, 21));
		labelClient.setHorizontalAlignment(SwingConstants.RIGHT);
		labelClient.setText(I18n.get("ResultsDialog.Label.Client"));
		labelClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelTargetDrive = new JLabel();
		labelTargetDrive.setBounds(new Rectangle(15, 85, 120, 21));
		labelTargetDrive.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTargetDrive.setText(I18n.get("ResultsDialog.Label.TargetDrive"));
		labelTargetDrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelTargetPool = new JLabel();
		labelTargetPool.setBounds(new Rectangle(15, 61, 120, 21));
		labelTargetPool.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTargetPool.setText(I18n.get("ResultsDialog.Label.TargetPool"));
		labelTargetPool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelSourceDrive = new JLabel();
		labelSourceDrive.setBounds(new Rectangle(15, 34, 120, 21));
		labelSourceDrive.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSourceDrive.setText(I18n.get("ResultsDialog.Label.SourceDrive"));
		labelSourceDrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelSourcePool = new JLabel();
		labelSourcePool.setBounds(new Rectangle(15, 10, 120, 21));
		labelSourcePool.setHorizontalAlignment(SwingConstants.RIGHT);
		// Like the Task and Group labels, this row's text is looked up without the ResultsDialog
		// prefix.
		labelSourcePool.setText(I18n.get("Label.SourcePool"));
		labelSourcePool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// Width 406 fits a field ending at x 390 (150 + 240) with 16 pixels to spare; height 330
		// fits the last row ending at y 322 (301 + 21) with 8 to spare.
		this.setSize(406, 330);
		// With a null layout Swing keeps the bounds set on each child; a layout manager would
		// replace those positions and sizes.
		this.setLayout(null);
		// Calling the getters here is what first creates the text fields, because the field
		// declarations start them as null.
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
		// Creation happens only on the first call, so the panel and outside callers share one
		// instance and settings made here are applied once.
		if (textFieldSourcePool == null) {
			textFieldSourcePool = new JTextField();
			// The field column starts at x 150 and is 240 wide, lining up with the label of the
			// same row at y 10.
			textFieldSourcePool.setBounds(new Rectangle(150, 10, 240, 21));
			// Not editable, so users can read and select the value but cannot change it; the text
			// is meant to be set through this getter.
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
		// Unlike the source pool getter, which is public, this and the remaining getters are
		// package-private and reachable only from this package.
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
		if (textFieldClient == null) {
			textFieldClient = new JTextField();
			textFieldClient.setEditable(false);
			// Setting location and size separately gives the same result as setBounds with a
			// Rectangle(150, 118, 240, 21), as the first four rows use.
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
		if (textFieldInterface == null) {
			textFieldInterface = new JTextField();
			textFieldInterface.setEditable(false);
			// The y value must match the Interface label at y 142, or the label and field drift
			// apart on screen.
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
		if (textBackupState == null) {
			textBackupState = new JTextField();
			textBackupState.setEditable(false);
			// Row y 193 matches the backup state label; changing one without the other misaligns
			// that row.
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
		if (textFieldGrpflag == null) {
			textFieldGrpflag = new JTextField();
			textFieldGrpflag.setEditable(false);
			// y 226 follows the wider 33 pixel gap after the backup state row, matching the Group
			// label.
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
		if (textFieldSavesetCnt == null) {
			textFieldSavesetCnt = new JTextField();
			textFieldSavesetCnt.setEditable(false);
			// y 250 sits 24 pixels below the previous row, the most common step in this panel.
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
		if (textFieldGenMode == null) {
			textFieldGenMode = new JTextField();
			textFieldGenMode.setEditable(false);
			// y 277 sits 27 pixels below the saveset count row, matching the Genmode label.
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
		if (textFieldCfdiType == null) {
			textFieldCfdiType = new JTextField();
			textFieldCfdiType.setEditable(false);
			// This is the bottom row; its bottom edge at y 322 must stay below the panel height of
			// 330 or the field is clipped.
			textFieldCfdiType.setLocation(new Point(150, 301));
			textFieldCfdiType.setSize(new Dimension(240, 21));
		}
		return textFieldCfdiType;
	}
}
