/*
 * Builds a fixed-position form with two titled boxes for a scheduled command event. The first
 * holds a priority spinner limited to 0 to 99 and a disabled checkbox. The second holds a name
 * combo with a list button, read-only command, client and user fields, and a hidden row of object,
 * owner, type and client-combo components. Every component comes from a getter that creates and
 * positions it on first call and caches it in its field. Package-private getters and the two model
 * setters let other code fill the fields and swap the combo models after construction.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class CmdEventPanel extends JPanel{
    
    private static final long serialVersionUID = -4824766862871471942L;
    
    /**
     * Each of these component fields stays null until its getter first runs; the constructor calls
     * every getter via initialize, so all are built by the time it returns.
     */
    private JPanel cmdLevelPanel = null;
    private JSpinner cmdLevelAdjuster = null;
    private JCheckBox cmdSuppressCB = null;
    private JLabel cmdPrioLabel = null;

    private JPanel cmdParmsPanel = null;
    private JLabel cmdObjectLabel = null;
    private JTextField cmdObject = null;
    private JLabel cmdCommandLabel = null;
    private JTextField cmdCommand = null;
    private JLabel cmdUserLabel = null;
    private JTextField cmdUser = null;
    private JLabel cmdClientLabel = null;
    private JComboBox cmdClientCB = null;
    private StringComboBoxModel cmdClientCBModel = null;
    
    private JButton buttonAuswahl = null;
    private JLabel labelOwner = null;
    private JLabel labelType = null;
    private JTextField cmdOwner = null;
    private JTextField cmdType = null;
    private JComboBox cmdNameCB = null;
    private StringComboBoxModel cmdNameCBModel = null;
    /**
     * Visible, read-only text field on the client row, while cmdClientCB sits hidden in the bottom
     * row.
     */
    private JTextField cmdClient=null;
    
    /**
     * This is the default constructor
     */
    public CmdEventPanel() {
        super();
        // initialize must come first: it creates the spinner through getCmdLevelPanel, and
        // customInit then replaces that same cached spinner's model.
        initialize();
        customInit();
    }
    
    /**
     * Mod Custom Init
     */
    private void customInit(){
        // Starts at 0, allows 0 through 99 in steps of 1, so values above 99 are rejected by the
        // spinner.
        SpinnerNumberModel cmdLevelModel = new SpinnerNumberModel(0,0,99,1);
        getCmdLevelAdjuster().setModel(cmdLevelModel);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // With a null layout, every child is placed only by its setBounds. The level box spans y
        // 12 to 84 and the parameter box y 86 to 246, both 541 wide inside this 557 by 282 panel.
        this.setLayout(null);
        this.setSize(new Dimension(557, 282));
        this.add(getCmdLevelPanel(), null);
        this.add(getCmdParmsPanel(), null);
    }

    /**
     * This method initializes cmdLevelPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getCmdLevelPanel() {
        // Labels are created here rather than through getters, so they exist only after this first
        // call.
        if (cmdLevelPanel == null) {
            cmdPrioLabel = new JLabel();
            cmdPrioLabel.setBounds(new Rectangle(8, 27, 80, 25));
            cmdPrioLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
            cmdPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority"));
            TitledBorder titledBorder = BorderFactory.createTitledBorder(null,LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, 12), Color.black);
            // Overrides the bold 12pt font given to createTitledBorder, so the title shows plain
            // 11pt like the second box.
            titledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 11));
            cmdLevelPanel = new JPanel();
            cmdLevelPanel.setLayout(null);
            cmdLevelPanel.setBounds(new Rectangle(9, 12, 541, 72));
            cmdLevelPanel.setBorder(titledBorder);
            cmdLevelPanel.add(getCmdLevelAdjuster(), null);
            cmdLevelPanel.add(getCmdSuppressCB(), null);
            cmdLevelPanel.add(cmdPrioLabel, null);
        }
        return cmdLevelPanel;
    }

    /**
     * This method initializes cmdLevelAdjuster	
     * 	
     * @return javax.swing.JSpinner	
     */
    JSpinner getCmdLevelAdjuster() {
        if (cmdLevelAdjuster == null) {
            cmdLevelAdjuster = new JSpinner();
            // x 101 lines the spinner up with the input fields in the parameter box.
            cmdLevelAdjuster.setBounds(new Rectangle(101, 27, 50, 25));
            cmdLevelAdjuster.setFont(new Font("SansSerif", Font.PLAIN, 12));
            cmdLevelAdjuster.setOpaque(false);
        }
        return cmdLevelAdjuster;
    }

    /**
     * This method initializes cmdSuppressCB	
     * 	
     * @return javax.swing.JCheckBox	
     */
    JCheckBox getCmdSuppressCB() {
        if (cmdSuppressCB == null) {
            cmdSuppressCB = new JCheckBox();
            cmdSuppressCB.setBounds(new Rectangle(258, 27, 120, 25));
            cmdSuppressCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
            // Disabled here, and no code in this class enables it.
            cmdSuppressCB.setEnabled(false);
            cmdSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date"));
        }
        return cmdSuppressCB;
    }

    /**
     * This method initializes cmdParmsPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getCmdParmsPanel() {
        // Visible rows at y 31 (name), 56 (command), 81 (client) and 106 (user), all labels at x 8
        // and fields at x 101. Row y 132 holds only hidden components.
        if (cmdParmsPanel == null) {
            labelType = new JLabel();
            labelType.setBounds(new Rectangle(411, 132, 43, 22));
            labelType.setFont(new Font("SansSerif", Font.PLAIN, 12));
            labelType.setDisplayedMnemonic(0);
            labelType.setText("type");
            labelType.setVisible(false);
            labelOwner = new JLabel();
            labelOwner.setBounds(new Rectangle(283, 132, 43, 22));
            labelOwner.setFont(new Font("SansSerif", Font.PLAIN, 12));
            // Owner and type labels use literal text, not LocalStrings, and are hidden.
            labelOwner.setText("owner");
            labelOwner.setVisible(false);
            cmdClientLabel = new JLabel();
            cmdClientLabel.setBounds(new Rectangle(8, 81, 80, 22));
            cmdClientLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
            cmdClientLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Client"));
            cmdUserLabel = new JLabel();
            cmdUserLabel.setBounds(new Rectangle(8, 106, 80, 22));
            cmdUserLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
            cmdUserLabel.setText(LocalStrings.getString("ScheduleDialog.Label_User"));
            cmdCommandLabel = new JLabel();
            cmdCommandLabel.setBounds(new Rectangle(8, 56, 80, 22));
            cmdCommandLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
            cmdCommandLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Command"));
            cmdObjectLabel = new JLabel();
            cmdObjectLabel.setBounds(new Rectangle(8, 31, 80, 22));
            cmdObjectLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
            cmdObjectLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name"));
            cmdParmsPanel = new JPanel();
            cmdParmsPanel.setLayout(null);
            cmdParmsPanel.setBounds(new Rectangle(8, 86, 541, 160));
            cmdParmsPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Exectution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.PLAIN, 11), Color.black));
            cmdParmsPanel.add(cmdObjectLabel, null);
            cmdParmsPanel.add(getCmdObject(), null);
            cmdParmsPanel.add(cmdCommandLabel, null);
            cmdParmsPanel.add(getCmdCommand(), null);
            cmdParmsPanel.add(cmdUserLabel, null);
            cmdParmsPanel.add(getCmdUser(), null);
            cmdParmsPanel.add(cmdClientLabel, null);
            cmdParmsPanel.add(getCmdClientCB(), null);
            cmdParmsPanel.add(getButtonAuswahl(), null);
            cmdParmsPanel.add(labelOwner, null);
            cmdParmsPanel.add(labelType, null);
            cmdParmsPanel.add(getCmdOwner(), null);
            cmdParmsPanel.add(getCmdType(), null);
            cmdParmsPanel.add(getCmdNameCB(), null);
            cmdParmsPanel.add(getCmdClient(), null);
        }
        return cmdParmsPanel;
    }

    /**
     * This method initializes cmdObject	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getCmdObject() {
        // Hidden, but its text can still be set and read through this getter.
        if (cmdObject == null) {
            cmdObject = new JTextField();
            cmdObject.setBounds(new Rectangle(176, 132, 86, 22));
            cmdObject.setVisible(false);
        }
        return cmdObject;
    }
    
    /**
     * This method initializes cmdCommand	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getCmdCommand() {
        if (cmdCommand == null) {
            cmdCommand = new JTextField();
            cmdCommand.setBounds(new Rectangle(101, 56, 419, 22));
            // Read-only only stops user typing; setText from code still changes the shown value.
            cmdCommand.setEditable(false);
        }
        return cmdCommand;
    }

    /**
     * This method initializes cmdUser	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getCmdUser() {
        if (cmdUser == null) {
            cmdUser = new JTextField();
            cmdUser.setBounds(new Rectangle(101, 106, 419, 22));
            cmdUser.setEditable(false);
        }
        return cmdUser;
    }

    /**
     * This method initializes cmdClientCB	
     * 	
     * @return javax.swing.JComboBox	
     */
    JComboBox getCmdClientCB() {
        if (cmdClientCB == null) {
            cmdClientCB = new JComboBox();
            cmdClientCB.setBounds(new Rectangle(21, 132, 134, 22));
            cmdClientCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
            cmdClientCB.setVisible(false);
            // The model is taken once, at creation, so the combo keeps whatever model existed when
            // the constructor ran.
            cmdClientCB.setModel(getCmdClientCBModel());
        }
        return cmdClientCB;
    }

    StringComboBoxModel getCmdClientCBModel() {
        if (cmdClientCBModel == null) {
            cmdClientCBModel = new StringComboBoxModel();
        }
        return cmdClientCBModel;
    }

    /**
     * Only replaces the field. The combo built by the constructor keeps showing its earlier model,
     * and only later getCmdClientCBModel calls return this one.
     */
    public void setCmdClientCBModel(StringComboBoxModel clientCBModel) {
        this.cmdClientCBModel = clientCBModel;
    }

    /**
     * This method initializes buttonAuswahl	
     * 	
     * @return javax.swing.JButton	
     */
    public JButton getButtonAuswahl() {
        // Public, unlike the other getters, so code outside the package can reach the button.
        if (buttonAuswahl == null) {
            buttonAuswahl = new JButton();
            buttonAuswahl.setFont(new Font("SansSerif", Font.PLAIN, 12));
            buttonAuswahl.setEnabled(true);
            // Under the parent's null layout, the preferred 199 by 27 size is ignored; the 80 by
            // 22 bounds decide the shown size.
            buttonAuswahl.setPreferredSize(new Dimension(199, 27));
            buttonAuswahl.setBounds(new Rectangle(440, 31, 80, 22));
            buttonAuswahl.setText(LocalStrings.getString("ScheduleDialog.Label_List"));
        }
        return buttonAuswahl;
    }

    /**
     * This method initializes cmdOwner	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getCmdOwner() {
        if (cmdOwner == null) {
            cmdOwner = new JTextField();
            cmdOwner.setBounds(new Rectangle(347, 132, 43, 22));
            cmdOwner.setEditable(false);
            cmdOwner.setVisible(false);
        }
        return cmdOwner;
    }

    /**
     * This method initializes cmdType	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getCmdType() {
        if (cmdType == null) {
            cmdType = new JTextField();
            cmdType.setBounds(new Rectangle(475, 132, 43, 22));
            cmdType.setEditable(false);
            cmdType.setVisible(false);
        }
        return cmdType;
    }

    /**
     * This method initializes cmdNameCB	
     * 	
     * @return javax.swing.JComboBox	
     */
    JComboBox getCmdNameCB() {
        if (cmdNameCB == null) {
            cmdNameCB = new JComboBox();
            // Spans x 101 to 427, leaving room for the list button at x 440 on the same row.
            cmdNameCB.setBounds(new Rectangle(101, 31, 326, 22));
            cmdNameCB.setModel(getCmdNameCBModel());
            cmdNameCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        }
        return cmdNameCB;
    }

    StringComboBoxModel getCmdNameCBModel() {
        if (cmdNameCBModel == null) {
            cmdNameCBModel = new StringComboBoxModel();
        }
        return cmdNameCBModel;
    }

    /**
     * Replaces the field and the model shown by the cmdNameCB combo.
     */
    public void setCmdNameCBModel(StringComboBoxModel cmdNameCBModel) {
        // Assigns the new model and then reinstalls it, so the visible combo switches immediately.
        // A null argument makes getCmdNameCBModel build a fresh empty model instead.
        this.cmdNameCBModel = cmdNameCBModel;
        getCmdNameCB().setModel(getCmdNameCBModel());
    }
    /**
     * This method initializes cmdClient	
     * 	
     * @return javax.swing.JTextField	
     */
    JTextField getCmdClient() {
        if (cmdClient == null) {
            cmdClient = new JTextField();
            // Sits between the command and user rows, at the same x and width as both.
            cmdClient.setBounds(new Rectangle(101, 81, 419, 20));
            cmdClient.setEditable(false);
        }
        return cmdClient;
    }
}
