/*
 * Builds the panel for command-event scheduling from two titled groups placed with absolute
 * bounds. The upper group holds a priority spinner and a checkbox that is disabled from the start.
 * The lower group holds a command-name combo, a list button, and read-only fields for command,
 * client and user, plus a row at y=132 whose controls and labels are all created hidden. Every
 * widget is made lazily by its getter, and most getters are package-private so classes in this
 * package can fill or read them. The constructor runs initialize before customInit, which then
 * swaps in the spinner's 0 to 99 number model.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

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

public class CmdEventPanel extends JPanel {

	private static final long serialVersionUID = -4824766862871471942L;
	/**
	 * Widget fields stay null until their getter, or for labels the enclosing panel's getter,
	 * first creates them.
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
    /**
     * The model fields are separate from their combos: each getter makes an empty
     * StringComboBoxModel if the field is null.
     */
    private StringComboBoxModel cmdClientCBModel = null;
    private JButton buttonAuswahl = null;
    private JLabel labelOwner = null;
    private JLabel labelType = null;
    private JTextField cmdOwner = null;
    private JTextField cmdType = null;
    private JComboBox cmdNameCB = null;
    private StringComboBoxModel cmdNameCBModel = null;
    private JTextField cmdClient = null;

    /**
     * This method initializes the panel
     * 
     */
    public CmdEventPanel() {
        super();
        initialize();
        customInit();
    }

    /**
     * This method initializes custom Elements
     * 
     */

    private void customInit() {
        // The model starts at 0 and lets the value run from 0 to 99 in steps of 1. By now
        // initialize has already created the spinner and placed it in the panel, so only its model
        // changes while the same JSpinner stays in place.
        SpinnerNumberModel cmdLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
        this.getCmdLevelAdjuster().setModel(cmdLevelModel);
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {

        // With a null layout every child is placed only by its own setBounds, inside a 557 by 282
        // panel.
        this.setLayout(null);
        this.setSize(new Dimension(557, 282));
        this.add(getCmdLevelPanel(), null);
        this.add(getCmdParmsPanel(), null);
    }

    /**
     * This method initializes CmdLevelPanel
     * 
     * @return javax.swing.JPanel
     */

    private JPanel getCmdLevelPanel() {
        if (cmdLevelPanel == null) {
            // This label has no getter of its own. The whole block is guarded by cmdLevelPanel
            // being null, so the label is built only once.
            cmdPrioLabel = new JLabel();
            cmdPrioLabel.setBounds(new Rectangle(8, 27, 80, 25));
            cmdPrioLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
            // The border is first made with a bold 11-point title font, then setTitleFont replaces
            // it, so the title actually shows in plain 10-point.
            TitledBorder titledBorder = BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION, //$NON-NLS-1$
                    TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), Color.black);
            titledBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 10));
            cmdLevelPanel = new JPanel();
            cmdLevelPanel.setLayout(null);
            cmdLevelPanel.setBounds(new Rectangle(9, 12, 541, 72));
            cmdLevelPanel.setBorder(titledBorder);
            // The spinner added here still has its default model; customInit sets the 0 to 99
            // model after initialize returns.
            cmdLevelPanel.add(getCmdLevelAdjuster(), null);
            cmdLevelPanel.add(getCmdSuppressCB(), null);
            cmdLevelPanel.add(cmdPrioLabel, null);
        }
        return cmdLevelPanel;
    }

    /**
     * This method initializes CmdLevelAdjuster
     * 
     * @return javax.swing.JSpinner
     */

    JSpinner getCmdLevelAdjuster() {
        if (cmdLevelAdjuster == null) {
            cmdLevelAdjuster = new JSpinner();
            cmdLevelAdjuster.setBounds(new Rectangle(101, 27, 50, 25));
            cmdLevelAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdLevelAdjuster.setOpaque(false);
        }
        return cmdLevelAdjuster;
    }

    /**
     * This method initializes CmdSuppressCB
     * 
     * @return javax.swing.JCheckBox
     */
    JCheckBox getCmdSuppressCB() {
        if (cmdSuppressCB == null) {
            cmdSuppressCB = new JCheckBox();
            cmdSuppressCB.setBounds(new Rectangle(258, 27, 120, 25));
            cmdSuppressCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // The checkbox is created disabled, and nothing in this class enables it.
            cmdSuppressCB.setEnabled(false);
            cmdSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); //$NON-NLS-1$
        }
        return cmdSuppressCB;
    }

    /**
     * This method initializes CmdParmsPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getCmdParmsPanel() {
        if (cmdParmsPanel == null) {
            // The type and owner labels belong to the hidden row at y=132. Their text is a literal
            // rather than a localized string. Setting the mnemonic to VK_UNDEFINED gives the type
            // label no keyboard mnemonic.
            labelType = new JLabel();
            labelType.setBounds(new Rectangle(411, 132, 43, 22));
            labelType.setFont(new Font("Tahoma", Font.PLAIN, 11));
            labelType.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
            labelType.setText("type"); //$NON-NLS-1$
            labelType.setVisible(false);
            labelOwner = new JLabel();
            labelOwner.setBounds(new Rectangle(283, 132, 43, 22));
            labelOwner.setFont(new Font("Tahoma", Font.PLAIN, 11));
            labelOwner.setText("owner"); //$NON-NLS-1$
            labelOwner.setVisible(false);
            cmdClientLabel = new JLabel();
            cmdClientLabel.setBounds(new Rectangle(8, 81, 80, 22));
            cmdClientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdClientLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Client")); //$NON-NLS-1$
            cmdUserLabel = new JLabel();
            cmdUserLabel.setBounds(new Rectangle(8, 106, 80, 22));
            cmdUserLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdUserLabel.setText(LocalStrings.getString("ScheduleDialog.Label_User")); //$NON-NLS-1$
            cmdCommandLabel = new JLabel();
            cmdCommandLabel.setBounds(new Rectangle(8, 56, 80, 22));
            cmdCommandLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdCommandLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Command")); //$NON-NLS-1$
            cmdObjectLabel = new JLabel();
            cmdObjectLabel.setBounds(new Rectangle(8, 31, 80, 22));
            cmdObjectLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdObjectLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name")); //$NON-NLS-1$
            // At (8, 86) this group sits right under the sequence-control group, which spans y=12
            // to 12+72=84, leaving a 2-pixel gap.
            cmdParmsPanel = new JPanel();
            cmdParmsPanel.setLayout(null);
            cmdParmsPanel.setBounds(new Rectangle(8, 86, 541, 160));
            cmdParmsPanel.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("ScheduleDialog.Border_Exectution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION, //$NON-NLS-1$
                    TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 10), Color.black));
            // The visible rows are name at y=31, command at 56, client at 81 and user at 106. The
            // name label lines up with cmdNameCB and the list button, not with the hidden
            // cmdObject field.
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
     * This method initializes CmdObject
     * 
     * @return javax.swing.JTextField
     */
    JTextField getCmdObject() {
        if (cmdObject == null) {
            cmdObject = new JTextField();
            // The field lies in the hidden row at (176, 132) and starts invisible, so it takes no
            // space in the visible layout until made visible.
            cmdObject.setBounds(new Rectangle(176, 132, 86, 22));
            cmdObject.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdObject.setVisible(false);
        }
        return cmdObject;
    }

    /**
     * This method initializes CmdCommand
     * 
     * @return javax.swing.JTextField
     */
    JTextField getCmdCommand() {
        if (cmdCommand == null) {
            cmdCommand = new JTextField();
            cmdCommand.setBounds(new Rectangle(101, 56, 419, 22));
            cmdCommand.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // setEditable(false) blocks typing, but the field can still be filled through setText
            // from code using getCmdCommand.
            cmdCommand.setEditable(false);
        }
        return cmdCommand;
    }

    /**
     * This method initializes CmdUser
     * 
     * @return javax.swing.JTextField
     */
    JTextField getCmdUser() {
        if (cmdUser == null) {
            cmdUser = new JTextField();
            cmdUser.setBounds(new Rectangle(101, 106, 419, 22));
            cmdUser.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdUser.setEditable(false);
        }
        return cmdUser;
    }

    /**
     * This method initializes CmdClientCB
     * 
     * @return javax.swing.JComboBox
     */

    JComboBox getCmdClientCB() {
        // The combo is created invisible in the hidden row. The visible client row at y=81 shows
        // the read-only cmdClient text field instead.
        if (cmdClientCB == null) {
            cmdClientCB = new JComboBox();
            cmdClientCB.setBounds(new Rectangle(21, 132, 134, 22));
            cmdClientCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdClientCB.setVisible(false);
            // The model comes through getCmdClientCBModel, so an empty StringComboBoxModel is
            // created if none has been set yet.
            cmdClientCB.setModel(getCmdClientCBModel());
        }
        return cmdClientCB;
    }

    /**
     * Returns the current client model, creating an empty one when the field is null, for example
     * after setCmdClientCBModel(null).
     */
    StringComboBoxModel getCmdClientCBModel() {
        if (cmdClientCBModel == null) {
            cmdClientCBModel = new StringComboBoxModel();
        }
        return cmdClientCBModel;
    }

    public void setCmdClientCBModel(StringComboBoxModel model) {
        cmdClientCBModel = model;
    }

    /**
     * This method initializes CmdAuswahl-Button
     * 
     * @return javax.swing.JButton
     */

    public JButton getButtonAuswahl() {
        // Unlike the other getters this one is public, so code outside the package can reach the
        // list button, for example to add an action listener.
        if (buttonAuswahl == null) {
            buttonAuswahl = new JButton();
            buttonAuswahl.setFont(new Font("Tahoma", Font.PLAIN, 11));
            buttonAuswahl.setEnabled(true);
            // Under the panel's null layout the explicit bounds of 80 by 22 decide the button's
            // size; the preferred size of 199 by 27 does not change where it is drawn.
            buttonAuswahl.setPreferredSize(new Dimension(199, 27));
            buttonAuswahl.setBounds(new Rectangle(440, 31, 80, 22));
            buttonAuswahl.setText(LocalStrings.getString("ScheduleDialog.Label_List")); //$NON-NLS-1$
        }
        return buttonAuswahl;
    }

    /**
     * This method initializes CmdOwner
     * 
     * @return javax.swing.JTextField
     */
    JTextField getCmdOwner() {
        // The owner and type fields are read-only and hidden, each 43 pixels wide beside its label
        // in the y=132 row.
        if (cmdOwner == null) {
            cmdOwner = new JTextField();
            cmdOwner.setBounds(new Rectangle(347, 132, 43, 22));
            cmdOwner.setEditable(false);
            cmdOwner.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdOwner.setVisible(false);
        }
        return cmdOwner;
    }

    /**
     * This method initializes CmdType
     * 
     * @return javax.swing.JTextField
     */

    JTextField getCmdType() {
        if (cmdType == null) {
            cmdType = new JTextField();
            cmdType.setBounds(new Rectangle(475, 132, 43, 22));
            cmdType.setEditable(false);
            cmdType.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
            cmdNameCB.setBounds(new Rectangle(101, 31, 326, 22));
            // The model is taken through getCmdNameCBModel, so the combo always gets a non-null
            // model, created empty if needed.
            cmdNameCB.setModel(getCmdNameCBModel());
            cmdNameCB.setFont(new Font("Tahoma", Font.PLAIN, 11));

        }
        return cmdNameCB;
    }

    /**
     * This method initializes Model for cmdNameCB
     * 
     * @return de.dorrora.swing.models.StringComboBoxModel
     */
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
        // The field is set first and then pushed into the combo through both getters. Passing null
        // therefore leaves the combo with a newly built StringComboBoxModel instead of a null
        // model, and the same call creates the combo first if it does not exist yet.
        this.cmdNameCBModel = cmdNameCBModel;
        getCmdNameCB().setModel(getCmdNameCBModel());
    }

    /**
     * This method initializes CmdClient
     * 
     * @return javax.swing.JTextField
     */
    JTextField getCmdClient() {
        if (cmdClient == null) {
            cmdClient = new JTextField();
            // This field is 20 pixels tall, where the other text fields in the group are 22.
            cmdClient.setBounds(new Rectangle(101, 81, 419, 20));
            cmdClient.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cmdClient.setEditable(false);
        }
        return cmdClient;
    }

}
