package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * The Class NewdayEventPanel.
 */
public class NewdayEventPanel extends JPanel {

    private static final long serialVersionUID = -3325200706790488191L;
    /** The newday level panel. */
    private JPanel newdayLevelPanel = null;
    /** The newday level adjuster. */
    private JSpinner newdayLevelAdjuster = null;
    /** The newday suppress cb. */
    private JCheckBox newdaySuppressCB = null;
    /** The newday prio label. */
    private JLabel newdayPrioLabel = null;
    /** The newday client cb model. */
    private StringComboBoxModel newdayClientCBModel = null;
    /** The basic message label. */
    private JLabel basicMessageLabel = null;

    /**
     * This is the default constructor.
     */
    public NewdayEventPanel() {
        super();
        // initialize() creates and lays out every component; customInit() then gives the priority
        // spinner its value range.
        initialize();
        customInit();
    }

    /**
     * custom initializations
     */
    private void customInit() {
        // Priority spinner: whole numbers from 0 to 99, starting at 1 and stepping by 1, so the
        // arrows stop at 0 and at 99.
        SpinnerNumberModel model = new SpinnerNumberModel(1, // initial value
                0, // minimum value
                99, // maximum value
                1); // step
        getNewdayLevelAdjuster().setModel(model);

    }

    /**
     * This method initializes this.
     * 
     * @return void
     */
    private void initialize() {
        basicMessageLabel = new JLabel();
        basicMessageLabel.setBounds(new Rectangle(30, 120, 497, 16));
        basicMessageLabel.setForeground(Color.blue);
        basicMessageLabel.setText(LocalStrings.getString("NewdayEventPanel.Label_newday_must_exist"));
        basicMessageLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        // Hidden at start; callers reach it through getBasicMessageLabel() to show it.
        basicMessageLabel.setVisible(false);
        // Null layout: every child is placed only by its own setBounds call, so a child added
        // without bounds has zero size and is not seen.
        setLayout(null);
        this.setSize(new Dimension(557, 282));
        add(getNewdayLevelPanel(), null);
        add(basicMessageLabel, null);
    }

    /**
     * This method initializes newdayLevelPanel.
     * 
     * @return the newday level panel
     */
    private JPanel getNewdayLevelPanel() {
        // Built once; the priority label is created here too, so that label exists only after the
        // first call.
        if (newdayLevelPanel == null) {
            newdayPrioLabel = new JLabel();
            newdayPrioLabel.setBounds(new Rectangle(8, 30, 95, 21));
            newdayPrioLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            newdayPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority"));
            TitledBorder titledBorder = BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), Color.black);
            // This replaces the bold 11-point font passed above, so the title is drawn in plain 10
            // point.
            titledBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 10));
            newdayLevelPanel = new JPanel();
            newdayLevelPanel.setLayout(null);
            newdayLevelPanel.setBounds(new Rectangle(9, 12, 541, 72));
            newdayLevelPanel.setBorder(titledBorder);
            newdayLevelPanel.add(getNewdayLevelAdjuster(), null);
            newdayLevelPanel.add(getNewdaySuppressCB(), null);
            newdayLevelPanel.add(newdayPrioLabel, null);
        }
        return newdayLevelPanel;
    }

    /**
     * This method initializes newdayLevelAdjuster.
     * 
     * @return the newday level adjuster
     */
    JSpinner getNewdayLevelAdjuster() {
        if (newdayLevelAdjuster == null) {
            newdayLevelAdjuster = new JSpinner();
            newdayLevelAdjuster.setBounds(new Rectangle(101, 27, 50, 25));
            newdayLevelAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
            newdayLevelAdjuster.setOpaque(false);
        }
        return newdayLevelAdjuster;
    }

    /**
     * This method initializes newdaySuppressCB.
     * 
     * @return the newday suppress cb
     */
    JCheckBox getNewdaySuppressCB() {
        if (newdaySuppressCB == null) {
            newdaySuppressCB = new JCheckBox();
            newdaySuppressCB.setBounds(new Rectangle(258, 27, 120, 30));
            newdaySuppressCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            newdaySuppressCB.setEnabled(true);
            newdaySuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date"));
        }
        return newdaySuppressCB;
    }

    /**
     * Gets the newday client cb model.
     * 
     * @return the newdayClientCBModel
     */
    StringComboBoxModel getNewdayClientCBModel() {
        if (newdayClientCBModel == null) {
            newdayClientCBModel = new StringComboBoxModel();
        }
        return newdayClientCBModel;
    }

    /**
     * Sets the newdayClientCBModel.
     *
     * @param newdayClientCBModel
     *            the newdayClientCBModel to set
     */
    public void setNewdayClientCBModel(StringComboBoxModel newdayClientCBModel) {
        // A null argument is allowed; the next getNewdayClientCBModel() call then creates a fresh
        // empty model.
        this.newdayClientCBModel = newdayClientCBModel;
    }

    /**
     * Gets the basic message label.
     * 
     * @return the basic message label
     */
    public Component getBasicMessageLabel() {
        return basicMessageLabel;
    }
}
