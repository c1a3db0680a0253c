/*
 * Builds a fixed-size Swing form with two titled sections. The first holds a priority spinner
 * limited to 0–99 and a checkbox. The second holds a command-name combo box, a list button and
 * fields for command, user and client. Each child component is built by its getter on the first
 * call and cached, so the same getters both assemble the panel and hand callers the live widgets.
 * The constructor runs initialize, which reaches every component through those getters, and then
 * customInit, which swaps in the bounded spinner model.
 */
package de.dorrora.sesam.gui.client.schedule.command;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.db.CommandChecker;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Commands;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class CmdEventPanel extends JPanel {

    private static final long serialVersionUID = -4824766862871471942L;

    private JPanel cmdLevelPanel = null;

    private JSpinner cmdLevelAdjuster = null;

    private JCheckBox cmdSuppressCB = null;

    private JLabel cmdPrioLabel = null;

    private JPanel cmdParmsPanel = null;

    private JLabel cmdObjectLabel = null;

    private JTextField cmdName = null;

    private JLabel cmdCommandLabel = null;

    private JTextField cmdCommand = null;

    private JLabel cmdUserLabel = null;

    private JTextField cmdUser = null;

    private JLabel cmdClientLabel = null;

    private SepComboBox<Clients> cmdClientCB = null;

    private LabelComboBoxModel<Clients> cmdClientCBModel = null;

    private JButton buttonPickList = null;

    private JLabel labelOwner = null;

    private JLabel labelType = null;

    private JTextField cmdOwner = null;

    private JTextField cmdType = null;

    private SepComboBox<Commands> cmdNameCB = null;

    private LabelComboBoxModel<Commands> cmdNameCBModel = null;

    private JTextField cmdClient = null;

    /**
     * This is the default constructor
     */
    public CmdEventPanel() {

        super();

        initialize();
        // Both this step and the level panel reach the spinner through getCmdLevelAdjuster, so the
        // bounded model lands on the same instance that is shown.
        customInit();

    }

    private void customInit() {
        // Initial value 0, minimum 0, maximum 99, step 1, so the arrows stop at 0 and 99 instead
        // of following the unbounded integer model a plain JSpinner starts with.
        SpinnerNumberModel cmdLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
        getCmdLevelAdjuster().setModel(cmdLevelModel);
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // With a null layout each child's setBounds is final. Every position in this class is in
        // pixels relative to its parent, so moving a widget means editing its Rectangle; a layout
        // manager would override those bounds.
        this.setLayout(null);
        // 557 by 282 holds both sub-panels: the first spans y 12 to 84 and the second y 86 to 246,
        // each 541 wide.
        this.setSize(new java.awt.Dimension(557, 282));
        add(getCmdLevelPanel(), null);
        add(getCmdParmsPanel(), null);
    }

    /**
     * This method initializes cmdLevelPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getCmdLevelPanel() {
        // The first call builds the label, border and panel and adds the spinner, checkbox and
        // label; later calls return the cached panel.
        if (cmdLevelPanel == null) {
            cmdPrioLabel = new JLabel();
            cmdPrioLabel.setBounds(new java.awt.Rectangle(8, 27, 80, 25));
            cmdPrioLabel.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority"));
            // A null border argument takes the look-and-feel default, and the two zeros are the
            // default justification and position. Style 1 is bold, but the next line replaces that
            // title font with the default style.
            TitledBorder titledBorder = BorderFactory.createTitledBorder(null,LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), 0, 0, new java.awt.Font(SepFont.DEFAULT_NAME,1,SepFont.DEFAULT_SIZE), java.awt.Color.black);
            titledBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdLevelPanel = new JPanel();
            cmdLevelPanel.setLayout(null);
            cmdLevelPanel.setBounds(new java.awt.Rectangle(9, 12, 541, 72));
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
    public JSpinner getCmdLevelAdjuster() {
        // Builds the spinner on the first call only; its model is set afterwards by customInit,
        // not here.
        if (cmdLevelAdjuster == null) {
            cmdLevelAdjuster = new JSpinner();
            cmdLevelAdjuster.setBounds(new java.awt.Rectangle(101, 27, 50, 25));
            cmdLevelAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdLevelAdjuster.setOpaque(false);
        }
        return cmdLevelAdjuster;
    }

    /**
     * This method initializes cmdSuppressCB
     *
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getCmdSuppressCB() {
        if (cmdSuppressCB == null) {
            cmdSuppressCB = new JCheckBox();
            cmdSuppressCB.setBounds(new java.awt.Rectangle(258, 27, 120, 25));
            cmdSuppressCB.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            // Starts disabled; this class never enables it.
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
        // Creates all labels first, then the panel, then adds each label before its field. Any
        // getter called during the adds creates its component at that point if nothing has asked
        // for it yet.
        if (cmdParmsPanel == null) {
            labelType = new JLabel();
            labelType.setBounds(new java.awt.Rectangle(411, 132, 43, 22));
            labelType.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            // VK_UNDEFINED sets no mnemonic, so no letter of the label is underlined.
            labelType.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
            labelType.setText("type");
            // The owner and type labels, their fields, the name field and the client combo box all
            // sit on the row at y 132 and are set invisible, and this class never shows them.
            labelType.setVisible(false);
            labelOwner = new JLabel();
            labelOwner.setBounds(new java.awt.Rectangle(283, 132, 43, 22));
            labelOwner.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            labelOwner.setText("owner");
            labelOwner.setVisible(false);
            cmdClientLabel = new JLabel();
            cmdClientLabel.setBounds(new java.awt.Rectangle(8, 81, 80, 22));
            cmdClientLabel.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdClientLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Client"));
            cmdUserLabel = new JLabel();
            cmdUserLabel.setBounds(new java.awt.Rectangle(8, 106, 80, 22));
            cmdUserLabel.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdUserLabel.setText(LocalStrings.getString("ScheduleDialog.Label_User"));
            cmdCommandLabel = new JLabel();
            cmdCommandLabel.setBounds(new java.awt.Rectangle(8, 56, 80, 22));
            cmdCommandLabel.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdCommandLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Command"));
            cmdObjectLabel = new JLabel();
            cmdObjectLabel.setBounds(new java.awt.Rectangle(8, 31, 80, 22));
            cmdObjectLabel.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdObjectLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name"));
            cmdParmsPanel = new JPanel();
            cmdParmsPanel.setLayout(null);
            // Starts at y 86, two pixels below the level panel's bottom edge at 12 + 72 = 84.
            cmdParmsPanel.setBounds(new java.awt.Rectangle(8, 86, 541, 160));
            cmdParmsPanel.setBorder(BorderFactory.createTitledBorder(null,LocalStrings.getString("ScheduleDialog.Border_Execution_parameter"), 0, 0, new java.awt.Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE), java.awt.Color.black));
            // Visible rows: name selector at y 31, command at 56, client at 81, user at 106.
            // Labels sit at x 8 and the wide fields run from x 101 to 520 (101 + 419).
            cmdParmsPanel.add(cmdObjectLabel, null);
            cmdParmsPanel.add(getCmdName(), null);
            cmdParmsPanel.add(cmdCommandLabel, null);
            cmdParmsPanel.add(getCmdCommand(), null);
            cmdParmsPanel.add(cmdUserLabel, null);
            cmdParmsPanel.add(getCmdUser(), null);
            cmdParmsPanel.add(cmdClientLabel, null);
            cmdParmsPanel.add(getCmdClientCB(), null);
            cmdParmsPanel.add(getButtonPickList(), null);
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
     * This method initializes cmdName
     *
     * @return javax.swing.JTextField
     */
    public JTextField getCmdName() {
        // Hidden field whose document gets a filter pattern matching any character other than
        // ASCII letters, digits, underscore and hyphen. Its length limit is CommandChecker's
        // command-name maximum, so the form and the checker share one bound.
        if (cmdName == null) {
            cmdName = new JTextField();
            cmdName.setBounds(new java.awt.Rectangle(176, 132, 86, 22));
            cmdName.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdName.setVisible(false);
            LimitedStringControlDocument limitedStringControlDocument = new LimitedStringControlDocument();
            limitedStringControlDocument.setFilter("[^a-zA-Z0-9_-]");
            limitedStringControlDocument.setMode(0);
            limitedStringControlDocument.setLimit(CommandChecker.getMAX_COMMAND_NAME_LENGTH());
            cmdName.setDocument(limitedStringControlDocument);
        }
        return cmdName;
    }

    /**
     * This method initializes cmdCommand
     *
     * @return javax.swing.JTextField
     */
    public JTextField getCmdCommand() {
        if (cmdCommand == null) {
            cmdCommand = new JTextField();
            cmdCommand.setBounds(new java.awt.Rectangle(101, 56, 419, 22));
            cmdCommand.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        }
        return cmdCommand;
    }

    /**
     * This method initializes cmdUser
     *
     * @return javax.swing.JTextField
     */
    public JTextField getCmdUser() {
        if (cmdUser == null) {
            cmdUser = new JTextField();
            cmdUser.setBounds(new java.awt.Rectangle(101, 106, 419, 22));
            cmdUser.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            LimitedStringControlDocument limitedStringControlDocument = new LimitedStringControlDocument();
            // Same pattern and mode as the name field, with the limit taken from CommandChecker's
            // user-name maximum.
            limitedStringControlDocument.setFilter("[^a-zA-Z0-9_-]");
            limitedStringControlDocument.setMode(0);
            limitedStringControlDocument.setLimit(CommandChecker.getMAX_COMMAND_USERNAME_LENGTH());
            cmdUser.setDocument(limitedStringControlDocument);
        }
        return cmdUser;
    }

    /**
     * This method initializes cmdClientCB
     *
     * @return javax.swing.JComboBox
     */
    private SepComboBox<Clients> getCmdClientCB() {
        if (cmdClientCB == null) {
            cmdClientCB = new SepComboBox<>("CmdEventPanel_Clients");
            cmdClientCB.setBounds(new java.awt.Rectangle(21, 132, 134, 22));
            cmdClientCB.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdClientCB.setVisible(false);
            // The model comes from getCmdClientCBModel, which creates one empty model on its first
            // call and returns that model afterwards.
            cmdClientCB.setModel(getCmdClientCBModel());
        }
        return cmdClientCB;
    }

    /**
     * This method initializes cmdClientCBModel
     *
     * @return de.dorrora.swing.models.LabelComboBoxModel
     */
    private LabelComboBoxModel<Clients> getCmdClientCBModel() {
        if (cmdClientCBModel == null) {
            cmdClientCBModel = new LabelComboBoxModel<>();
        }
        return cmdClientCBModel;
    }

    public JButton getButtonPickList() {
        if (buttonPickList == null) {
            buttonPickList = new JButton();
            buttonPickList.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            // Starts disabled; this class never enables it.
            buttonPickList.setEnabled(false);
            // Under the null layout only the bounds on the next line decide the drawn size, 80 by
            // 22; the preferred size counts only for code that asks for it.
            buttonPickList.setPreferredSize(new java.awt.Dimension(199, 27));
            buttonPickList.setBounds(new java.awt.Rectangle(440, 31, 80, 22));
            buttonPickList.setText(LocalStrings.getString("ScheduleDialog.Label_List"));
        }
        return buttonPickList;
    }

    public JTextField getCmdOwner() {
        if (cmdOwner == null) {
            cmdOwner = new JTextField();
            cmdOwner.setBounds(new java.awt.Rectangle(347, 132, 43, 22));
            // Read-only and hidden, like cmdType.
            cmdOwner.setEditable(false);
            cmdOwner.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdOwner.setVisible(false);
        }
        return cmdOwner;
    }

    public JTextField getCmdType() {
        if (cmdType == null) {
            cmdType = new JTextField();
            cmdType.setBounds(new java.awt.Rectangle(475, 132, 43, 22));
            cmdType.setEditable(false);
            cmdType.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cmdType.setVisible(false);
        }
        return cmdType;
    }

    public SepComboBox<Commands> getCmdNameCB() {
        if (cmdNameCB == null) {
            cmdNameCB = new SepComboBox<>("CmdEventPanel_Commands");
            // Visible name selector spanning x 101 to 427, leaving a 13-pixel gap before the list
            // button at x 440.
            cmdNameCB.setBounds(new java.awt.Rectangle(101, 31, 326, 22));
            cmdNameCB.setModel(getCmdNameCBModel());
        }
        return cmdNameCB;
    }

    /**
     * Creates an empty model only when none is set; after setCmdNameCBModel it returns the model
     * passed there.
     */
    public LabelComboBoxModel<Commands> getCmdNameCBModel() {
        if (cmdNameCBModel == null) {
            cmdNameCBModel = new LabelComboBoxModel<>();
        }
        return cmdNameCBModel;
    }

    /**
     * Stores the new model and hands it to the combo box, which the constructor has already
     * created through getCmdNameCB.
     */
    public void setCmdNameCBModel(LabelComboBoxModel<Commands> model) {
        // Assigning the field before calling the getter makes the getter return this model. If
        // model is null, the getter creates a fresh empty model, so the combo box never receives
        // null.
        cmdNameCBModel = model;
        getCmdNameCB().setModel(getCmdNameCBModel());
    }

    public JTextField getCmdClient() {
        if (cmdClient == null) {
            cmdClient = new JTextField();
            cmdClient.setBounds(new java.awt.Rectangle(101, 81, 419, 20));
            cmdClient.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            LimitedStringControlDocument limitedStringControlDocument = new LimitedStringControlDocument();
            // The escaped dot sits inside the negated class, so unlike the name and user patterns
            // this one does not match '.'. The limit is CommandChecker's host-length maximum.
            limitedStringControlDocument.setFilter("[^a-zA-Z0-9_\\.-]");
            limitedStringControlDocument.setMode(0);
            limitedStringControlDocument.setLimit(CommandChecker.getMAX_COMMAND_HOST_LENGTH());
            cmdClient.setDocument(limitedStringControlDocument);
        }
        return cmdClient;
    }
}
