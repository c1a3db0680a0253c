/*
 * Builds the trace-level form: five mutually exclusive radio buttons, each with a small gray
 * caption below it, plus an independent checkbox, all placed at fixed pixel positions on a null
 * layout. The constructor runs initialize, which creates the labels and, through lazy getters, the
 * buttons and checkbox, then customInit puts the five buttons into one ButtonGroup so selecting
 * one clears the others. The package-private getters let TraceLevelDialog read and set the
 * selections. All visible texts come from LocalStrings keys.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * TraceLevel Panel
 */
public class TraceLevelPanel extends JPanel {

    private static final long serialVersionUID = 1191507304501412388L;
	/**
	 * Each control field stays null until its getter first runs and is then reused on every later
	 * call.
	 */
	private JRadioButton level0 = null;
	private JRadioButton level1 = null;
	private JRadioButton level2 = null;
	private JRadioButton level3 = null;
	private JRadioButton level4 = null;
	private JLabel label1 = null;
	private JLabel label0 = null;
	private JLabel label2 = null;
	private JLabel label3 = null;
	private JLabel label4 = null;
	private JCheckBox cyclicInfos = null;
	private ButtonGroup buttonGroup = null;

	/**
	 * This is the default constructor
	 */
	public TraceLevelPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Runs after initialize, so the getters return the buttons already on the panel and the group
	 * holds those same instances.
	 */
	private void customInit() {
		this.getButtonGroup().add(getLevel0());
		this.getButtonGroup().add(getLevel1());
		this.getButtonGroup().add(getLevel2());
		this.getButtonGroup().add(getLevel3());
		this.getButtonGroup().add(getLevel4());
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Rows are 40 pixels apart: button n sits at y = 18 + 40n and its label at y = 38 + 40n,
		// indented to x = 46, e.g. level2 at y 98 with its label at y 118.
		label0 = new JLabel();
		label0.setBounds(new Rectangle(46, 38, 240, 16));
		label0.setFont(new Font("Tahoma", Font.PLAIN, 9));
		label0.setForeground(Color.gray);
		label0.setText(LocalStrings.getString("TraceLevelDialog.Label_level_0")); //$NON-NLS-1$
		label1 = new JLabel();
		label1.setBounds(new Rectangle(46, 78, 240, 16));
		label1.setFont(new Font("Tahoma", Font.PLAIN, 9));
		label1.setForeground(Color.gray);
		label1.setText(LocalStrings.getString("TraceLevelDialog.Label_level_1")); //$NON-NLS-1$
		label2 = new JLabel();
		label2.setBounds(new Rectangle(46, 118, 240, 16));
		label2.setFont(new Font("Tahoma", Font.PLAIN, 9));
		label2.setForeground(Color.gray);
		label2.setText(LocalStrings.getString("TraceLevelDialog.Label_level_2")); //$NON-NLS-1$
		label3 = new JLabel();
		label3.setBounds(new Rectangle(46, 158, 240, 16));
		label3.setFont(new Font("Tahoma", Font.PLAIN, 9));
		label3.setForeground(Color.gray);
		label3.setText(LocalStrings.getString("TraceLevelDialog.Label_level_3")); //$NON-NLS-1$
		label4 = new JLabel();
		label4.setBounds(new Rectangle(46, 198, 240, 16));
		label4.setFont(new Font("Tahoma", Font.PLAIN, 9));
		label4.setForeground(Color.gray);
		label4.setText(LocalStrings.getString("TraceLevelDialog.Label_level_4")); //$NON-NLS-1$
		// With a null layout only the setBounds values position the controls; the checkbox at y
		// 227 and height 21 ends at 248, inside the 255-pixel panel height.
		this.setLayout(null);
		this.setSize(new Dimension(289, 255));
		this.add(getLevel0(), null);
		this.add(getLevel1(), null);
		this.add(getLevel2(), null);
		this.add(getLevel3(), null);
		this.add(getLevel4(), null);
		this.add(label0, null);
		this.add(label1, null);
		this.add(label2, null);
		this.add(label3, null);
		this.add(label4, null);
		// The checkbox is never added to the ButtonGroup, so it is toggled independently of the
		// level buttons.
		this.add(getCyclicInfos(), null);
	}

	/**
	 * This method initializes level0
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getLevel0() {
		// Lazy getter: creates and configures the button once; initialize and customInit both call
		// it and get the same object.
		if (level0 == null) {
			level0 = new JRadioButton();
			level0.setBounds(new Rectangle(6, 18, 280, 18));
			level0.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			level0.setText(LocalStrings.getString("TraceLevelDialog.Radio_level_0")); //$NON-NLS-1$
		}
		return level0;
	}

	/**
	 * This method initializes level1
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getLevel1() {
		if (level1 == null) {
			level1 = new JRadioButton();
			level1.setBounds(new Rectangle(6, 58, 280, 18));
			level1.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			level1.setText(LocalStrings.getString("TraceLevelDialog.Radio_level_1")); //$NON-NLS-1$
		}
		return level1;
	}

	/**
	 * This method initializes level2
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getLevel2() {
		if (level2 == null) {
			level2 = new JRadioButton();
			level2.setBounds(new Rectangle(6, 98, 280, 18));
			level2.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			level2.setText(LocalStrings.getString("TraceLevelDialog.Radio_level_2")); //$NON-NLS-1$
		}
		return level2;
	}

	/**
	 * This method initializes level3
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getLevel3() {
		if (level3 == null) {
			level3 = new JRadioButton();
			level3.setBounds(new Rectangle(6, 138, 280, 18));
			level3.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			level3.setText(LocalStrings.getString("TraceLevelDialog.Radio_level_3")); //$NON-NLS-1$
		}
		return level3;
	}

	/**
	 * This method initializes level4
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getLevel4() {
		if (level4 == null) {
			level4 = new JRadioButton();
			level4.setBounds(new Rectangle(6, 178, 280, 18));
			level4.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			level4.setText(LocalStrings.getString("TraceLevelDialog.Radio_level_4")); //$NON-NLS-1$
		}
		return level4;
	}

	/**
	 * This method initializes cyclicInfos
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCyclicInfos() {
		if (cyclicInfos == null) {
			cyclicInfos = new JCheckBox();
			cyclicInfos.setBounds(new Rectangle(7, 227, 276, 21));
			cyclicInfos.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			cyclicInfos.setText(LocalStrings.getString("TraceLevelDialog.CB_Cyclic")); //$NON-NLS-1$
		}
		return cyclicInfos;
	}

	/**
	 * This method initializes buttonGroup
	 * 
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroup() {
		// Created on first use by customInit; no other code shown here reaches it.
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}
}
