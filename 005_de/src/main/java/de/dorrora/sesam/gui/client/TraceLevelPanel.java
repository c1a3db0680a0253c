/*
 * Lays out the trace-level controls at absolute positions: four radio buttons, each with a gray
 * description label under it, and a cyclic-information checkbox at the bottom. The constructor
 * first builds and adds the components in initialize, then customInit puts the four radio buttons
 * into one ButtonGroup so at most one is selected. The checkbox stays outside the group.
 * TraceLevelDialog reads and sets these controls through the package-level getters, mapping level1
 * to level4 onto ERROR through DEBUG. Each getter creates its control lazily, so repeated calls
 * return the same instance.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel offering Trace Level dialog.
 */

public class TraceLevelPanel extends JPanel {

	private static final long serialVersionUID = 1191507304501412388L;
	
	/**
     * Radiobutton Level0 
	 */
	private JRadioButton level0 = null;
    /**
     * Radiobutton Level1
     */
    private JRadioButton level1 = null;
    /**
     * Radiobutton Level2
     */
    private JRadioButton level2 = null;
    /**
     * Radiobutton Level3
     */
    private JRadioButton level3 = null;

    /**
     * Radiobutton Level4
     */
    private JRadioButton level4 = null;

    /**
     * Label for Radiobutton 1
     */
    private JLabel label1 = null;
    /**
     * Label for Radiobutton 0
     */
    private JLabel label0 = null;

    /**
     * Label for Radiobutton 2
     */
    private JLabel label2 = null;

    /**
     * Label for Radiobutton 3
     */
    private JLabel label3 = null;

    /**
     * Label for Radiobutton 4
     */
    private JLabel label4 = null;

    /**
     * CheckBox for Cyclic Infos.
     */
    private JCheckBox cyclicInfos = null;

    /**
     * Holds level1 to level4 only; level0 is never added, so it is not exclusive with the others.
     */
    private ButtonGroup buttonGroup = null;

    /**
     * TraceLevelPanel Constructor. Calls initialize() and customInit().
     */
    public TraceLevelPanel() {
    	// Because the getters are lazy, customInit groups the same radio objects that initialize
    	// has already added to the panel.
    	initialize();
    	customInit();
    }

    /**
     * Adds the Buttons to the ButtonGoup.
     */
    private void customInit() {
    	// A ButtonGroup starts with nothing selected, and the dialog treats that case as FATAL
    	// when OK is pressed unless windowOpened selects a radio first.
    	getButtonGroup().add(getLevel1());
    	getButtonGroup().add(getLevel2());
    	getButtonGroup().add(getLevel3());
    	getButtonGroup().add(getLevel4());
    	
    }
    
    /**
     * This method initializes this
     *
     */
    private void initialize() {
        // Labels sit 40 pixels apart, at y 34, 74, 114 and 154, each 20 pixels below its radio and
        // indented to x 46 against the radios' x of 6.
        label1 = new JLabel();
        label1.setBounds(new Rectangle(46, 34, 240, 16));
        label1.setFont(new Font(SepFont.DEFAULT_NAME,
                Font.PLAIN, SepFont.SIZE_9));
        label1.setForeground(Color.gray);
        label1.setText(LocalStrings
                .getString("TraceLevelDialog.Label_level_1"));
        label2 = new JLabel();
        label2.setBounds(new Rectangle(46, 74, 240, 16));
        label2.setFont(new Font(SepFont.DEFAULT_NAME,
                Font.PLAIN, SepFont.SIZE_9));
        label2.setForeground(Color.gray);
        label2.setText(LocalStrings
                .getString("TraceLevelDialog.Label_level_2"));
        label3 = new JLabel();
        label3.setBounds(new Rectangle(46, 114, 240, 16));
        label3.setFont(new Font(SepFont.DEFAULT_NAME,
                Font.PLAIN, SepFont.SIZE_9));
        label3.setForeground(Color.gray);
        label3.setText(LocalStrings
                .getString("TraceLevelDialog.Label_level_3"));
        label4 = new JLabel();
        label4.setBounds(new Rectangle(46, 154, 240, 16));
        label4.setFont(new Font(SepFont.DEFAULT_NAME,
                Font.PLAIN, SepFont.SIZE_9));
        label4.setForeground(Color.gray);
        label4.setText(LocalStrings
                .getString("TraceLevelDialog.Label_level_4"));

        // With a null layout every child needs its own bounds, which the setBounds, setLocation
        // and setSize calls in this class supply; the 293x231 size encloses the lowest control,
        // the checkbox ending at y 173 + 48 = 221.
        setLayout(null);
        setSize(new Dimension(293, 231));
        add(getLevel1(), null);
        add(getLevel2(), null);
        add(getLevel3(), null);
        add(getLevel4(), null);
        add(label1, null);
        add(label2, null);
        add(label3, null);
        add(label4, null);
        add(getCyclicInfos(), null);
    }

    /**
     * This method initializes level0 (moved in from the 003 copy, for the 003 TraceLevelDialog,
     * which selects it for any level below ERROR). The panel does not show it.
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getLevel0() {
        // Unlike level1 to level4 it gets only text, no bounds or font, and it is neither added to
        // the panel nor grouped.
        if (level0 == null) {
            level0 = new JRadioButton();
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
            // The radios step down by 40 pixels, at y 14, 54, 94 and 134, each 280 wide and 18
            // high.
            level1.setBounds(new Rectangle(6, 14, 280, 18));
            level1.setFont(new Font(SepFont.DEFAULT_NAME,
                    Font.PLAIN, SepFont.DEFAULT_SIZE));
            level1.setText(LocalStrings
                    .getString("TraceLevelDialog.Radio_level_1"));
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
            level2.setBounds(new Rectangle(6, 54, 280, 18));
            level2.setFont(new Font(SepFont.DEFAULT_NAME,
                    Font.PLAIN, SepFont.DEFAULT_SIZE));
            level2.setText(LocalStrings
                    .getString("TraceLevelDialog.Radio_level_2"));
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
            level3.setBounds(new Rectangle(6, 94, 280, 18));
            level3.setFont(new Font(SepFont.DEFAULT_NAME,
                    Font.PLAIN, SepFont.DEFAULT_SIZE));
            level3.setText(LocalStrings
                    .getString("TraceLevelDialog.Radio_level_3"));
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
            level4.setBounds(new Rectangle(6, 134, 280, 18));
            level4.setFont(new Font(SepFont.DEFAULT_NAME,
                    Font.PLAIN, SepFont.DEFAULT_SIZE));
            level4.setText(LocalStrings
                    .getString("TraceLevelDialog.Radio_level_4"));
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
            cyclicInfos.setFont(new Font(SepFont.DEFAULT_NAME,
                    Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Starts at y 173, just below the level4 label, which ends at 154 + 16 = 170.
            cyclicInfos.setLocation(new Point(3, 173));
            cyclicInfos.setSize(new Dimension(276, 48));
            cyclicInfos.setText(LocalStrings
                    .getString("TraceLevelDialog.CB_Cyclic"));
        }
        return cyclicInfos;
    }
    
    private ButtonGroup getButtonGroup() {
    	// Created on first use, so all four calls in customInit share one group.
    	if (buttonGroup == null) {
    		buttonGroup = new ButtonGroup();
    	}
    	return buttonGroup;
    }
}
