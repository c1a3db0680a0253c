/*
 * Builds a fixed-position Swing panel with two groups. A priority group holds a 0 to 99 spinner
 * and a disabled blocking-date check box. An execution-parameter group shows only a name label,
 * the migration name combo box and a detail button, while the command, user, client, owner, type
 * and object fields are created hidden. Each child is made by its getter on first call and reused
 * afterwards, so initialize and customInit work on the same instances. The package-private getters
 * let other classes in this package read and fill the fields.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class MigrationEventPanel extends JPanel {
    /**
     * generated Serial Version UID
     */
    private static final long serialVersionUID = -4824766862871471942L;
    private JPanel levelPanel = null;
    private JSpinner levelAdjuster = null;
    private JCheckBox suppressCB = null;
    private JLabel prioLabel = null;
    private JPanel parmsPanel = null;
    private JLabel objectLabel = null;
    private JTextField object = null;
    private JLabel commandLabel = null;
    private JTextField command = null;
    private JLabel userLabel = null;
    private JTextField user = null;
    private JLabel clientLabel = null;
    private JComboBox clientCB = null;
    private JButton buttonDetail = null;
    private JLabel labelOwner = null;
    private JLabel labelType = null;
    private JTextField owner = null;
    private JTextField type = null;
    /**
     * The migration name combo box is the only combo box or text field in the parameters group
     * that is created visible.
     */
    private JComboBox migrationNamesCB = null;
    private JTextField client = null;
    /**
     * This model is kept apart from migrationNamesCB: neither its getter nor its setter attaches
     * it to that combo box.
     */
    private StringComboBoxModel migrationNamesCBModel = null;

    /**
     * This is the default constructor
     */
    public MigrationEventPanel() {
        super();
        // initialize lays out both groups first. customInit then changes the spinner's model and
        // sets the button icon on the instances the getters have already created.
        initialize();
        customInit();
    }

    /**
     * This method performs some code initialisations
     */
    private void customInit() {
        // The model starts at 0, with minimum 0, maximum 99 and step 1, so the spinner holds
        // Integer values from 0 to 99.
        final SpinnerNumberModel levelModel = new SpinnerNumberModel(0, 0, 99, 1);
        getLevelAdjuster().setModel(levelModel);
        final ImageIcons imageIcons = ImageIcons.getInstance();
        // The icon is loaded through the ImageIcons singleton under the key "more". The button
        // text is empty, so only the icon shows.
        final ImageIcon moreIcon = new ImageIcon(imageIcons.getImage("more"));
        getButtonDetail().setIcon(moreIcon);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // With a null layout each child is placed only by the bounds set in its getter. The 557 by
        // 282 pixel size holds both groups.
        setLayout(null);
        setSize(new Dimension(557, 282));
        add(getLevelPanel(), null);
        add(getParmsPanel(), null);
    }

    /**
     * This method initializes levelPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getLevelPanel() {
        if (levelPanel == null) {
            // The priority label is created inside this branch, so it exists only after the level
            // panel has been built once.
            prioLabel = new JLabel();
            prioLabel.setBounds(new Rectangle(8, 27, 80, 25));
            prioLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            prioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
            final TitledBorder titledBorder = BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), //$NON-NLS-1$
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    new Font(SepFont.DEFAULT_NAME, Font.BOLD, 11), Color.black);
            // This replaces the bold 11-point font passed to createTitledBorder, so the title is
            // drawn plain at 9 points.
            titledBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
            levelPanel = new JPanel();
            levelPanel.setLayout(null);
            // Starting at y 12 with a height of 72, this group ends at y 84, just above the
            // parameters group that starts at y 86.
            levelPanel.setBounds(new Rectangle(9, 12, 541, 72));
            levelPanel.setBorder(titledBorder);
            // Calling getLevelAdjuster here creates the spinner if needed; customInit later only
            // swaps its model.
            levelPanel.add(getLevelAdjuster(), null);
            levelPanel.add(getSuppressCB(), null);
            levelPanel.add(prioLabel, null);
        }
        return levelPanel;
    }

    /**
     * This method initializes levelAdjuster
     *
     * @return javax.swing.JSpinner
     */
    JSpinner getLevelAdjuster() {
        if (levelAdjuster == null) {
            levelAdjuster = new JSpinner();
            // The spinner sits at x 101, to the right of the priority label at x 8 on the same
            // row.
            levelAdjuster.setBounds(new Rectangle(101, 27, 50, 25));
            levelAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            levelAdjuster.setOpaque(false);
        }
        return levelAdjuster;
    }

    /**
     * This method initializes checkbox for blocking date
     *
     * @return javax.swing.JCheckBox
     */
    JCheckBox getSuppressCB() {
        if (suppressCB == null) {
            suppressCB = new JCheckBox();
            suppressCB.setBounds(new Rectangle(258, 27, 120, 25));
            suppressCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            // The check box is created disabled, so the user cannot toggle it unless other code
            // enables it.
            suppressCB.setEnabled(false);
            suppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); //$NON-NLS-1$
            suppressCB.setVisible(true);
        }
        return suppressCB;
    }

    /**
     * This method initializes parmsPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getParmsPanel() {
        if (parmsPanel == null) {
            // All labels are built before the panel. Every label except objectLabel is hidden, so
            // by default only the name row is visible.
            labelType = new JLabel();
            labelType.setBounds(new Rectangle(411, 132, 43, 22));
            labelType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelType.setDisplayedMnemonic(0);
            labelType.setText("type");
            labelType.setVisible(false);
            labelOwner = new JLabel();
            labelOwner.setBounds(new Rectangle(283, 132, 43, 22));
            labelOwner.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            labelOwner.setText("owner");
            labelOwner.setVisible(false);
            clientLabel = new JLabel();
            clientLabel.setBounds(new Rectangle(8, 81, 80, 22));
            clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            clientLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Client")); //$NON-NLS-1$
            clientLabel.setVisible(false);
            userLabel = new JLabel();
            userLabel.setBounds(new Rectangle(8, 106, 80, 22));
            userLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            userLabel.setText(LocalStrings.getString("ScheduleDialog.Label_User")); //$NON-NLS-1$
            userLabel.setVisible(false);
            commandLabel = new JLabel();
            commandLabel.setBounds(new Rectangle(8, 56, 80, 22));
            commandLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            commandLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Command")); //$NON-NLS-1$
            commandLabel.setVisible(false);
            objectLabel = new JLabel();
            objectLabel.setBounds(new Rectangle(8, 31, 80, 22));
            objectLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            objectLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name")); //$NON-NLS-1$
            parmsPanel = new JPanel();
            parmsPanel.setLayout(null);
            // Starting at y 86 with a height of 160, this group reaches y 246 inside the
            // 282-pixel-high panel.
            parmsPanel.setBounds(new Rectangle(8, 86, 541, 160));
            parmsPanel.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("ScheduleDialog.Border_Execution_parameter"), //$NON-NLS-1$
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10), Color.black));
            // The hidden clientCB, object, owner and type fields and their labels sit side by side
            // on the y 132 row, below the user row at y 106.
            parmsPanel.add(objectLabel, null);
            parmsPanel.add(getObject(), null);
            parmsPanel.add(commandLabel, null);
            parmsPanel.add(getCommand(), null);
            parmsPanel.add(userLabel, null);
            parmsPanel.add(getUser(), null);
            parmsPanel.add(clientLabel, null);
            parmsPanel.add(getClientCB(), null);
            parmsPanel.add(getButtonDetail(), null);
            parmsPanel.add(labelOwner, null);
            parmsPanel.add(labelType, null);
            parmsPanel.add(getOwner(), null);
            parmsPanel.add(getType(), null);
            parmsPanel.add(getMigrationNamesCB(), null);
            parmsPanel.add(getClient(), null);
        }
        return parmsPanel;
    }

    /**
     * This method initializes object
     *
     * @return javax.swing.JTextField
     */
    JTextField getObject() {
        if (object == null) {
            object = new JTextField();
            // This field is hidden on the y 132 row. The visible name label at y 31 is followed by
            // the migration name combo box instead.
            object.setBounds(new Rectangle(176, 132, 86, 22));
            object.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            object.setVisible(false);
        }
        return object;
    }

    /**
     * This method initializes command
     *
     * @return javax.swing.JTextField
     */
    JTextField getCommand() {
        if (command == null) {
            command = new JTextField();
            command.setBounds(new Rectangle(101, 56, 419, 22));
            command.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            // The command, user, client, owner and type fields are read-only: they display data
            // but accept no typing.
            command.setEditable(false);
            command.setVisible(false);
        }
        return command;
    }

    /**
     * This method initializes user
     *
     * @return javax.swing.JTextField
     */
    JTextField getUser() {
        if (user == null) {
            user = new JTextField();
            user.setBounds(new Rectangle(101, 106, 419, 22));
            user.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            user.setEditable(false);
            user.setVisible(false);
        }
        return user;
    }

    /**
     * This method initializes clientCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getClientCB() {
        if (clientCB == null) {
            clientCB = new JComboBox();
            // This combo box is separate from getClient: the client text field sits at y 81 beside
            // clientLabel, while this box lies on the hidden y 132 row.
            clientCB.setBounds(new Rectangle(21, 132, 134, 22));
            clientCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            clientCB.setVisible(false);
        }
        return clientCB;
    }

    /**
     * This method initialize buttonDetail
     *
     * @return javax.swing.JButton
     */
    public JButton getButtonDetail() {
        if (buttonDetail == null) {
            buttonDetail = new JButton();
            buttonDetail.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            buttonDetail.setEnabled(true);
            // Under the null layout the 22 by 22 bounds decide the drawn size; the parent ignores
            // the preferred size.
            buttonDetail.setPreferredSize(new Dimension(199, 27));
            buttonDetail.setBounds(new Rectangle(440, 31, 22, 22));
            buttonDetail.setText("");
        }
        return buttonDetail;
    }

    /**
     * This method initializes owner
     *
     * @return javax.swing.JTextField
     */
    JTextField getOwner() {
        if (owner == null) {
            owner = new JTextField();
            owner.setBounds(new Rectangle(347, 132, 43, 22));
            owner.setEditable(false);
            owner.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            owner.setVisible(false);
        }
        return owner;
    }

    /**
     * This method initializes type
     *
     * @return javax.swing.JTextField
     */
    JTextField getType() {
        if (type == null) {
            type = new JTextField();
            type.setBounds(new Rectangle(475, 132, 43, 22));
            type.setEditable(false);
            type.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            type.setVisible(false);
        }
        return type;
    }

    /**
     * This method initializes migrationNamesCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getMigrationNamesCB() {
        if (migrationNamesCB == null) {
            migrationNamesCB = new JComboBox();
            // The combo box spans x 101 to 427, leaving room for the 22-pixel detail button at x
            // 440 on the same row.
            migrationNamesCB.setBounds(new Rectangle(101, 31, 326, 22));
            migrationNamesCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        }
        return migrationNamesCB;
    }

    /**
     * This method initializes client
     *
     * @return javax.swing.JTextField
     */
    JTextField getClient() {
        if (client == null) {
            client = new JTextField();
            // This field is 20 pixels high, not the 22 used by the other fields in this group.
            client.setBounds(new Rectangle(101, 81, 419, 20));
            client.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            client.setEditable(false);
            client.setVisible(false);
        }
        return client;
    }

    /**
     * This method initializes migrationNamesCBModel
     *
     * @return de.dorrora.swing.models.StringComboBoxModel
     */
    StringComboBoxModel getMigrationNamesCBModel() {
        if (migrationNamesCBModel == null) {
            // The model is created empty on first call. After setMigrationNamesCBModel, this
            // getter returns the model passed in instead.
            migrationNamesCBModel = new StringComboBoxModel();
        }
        return migrationNamesCBModel;
    }

    /**
     * This method set the migrationNamesCBModel
     */
    public void setMigrationNamesCBModel(final StringComboBoxModel migrationNamesCBModel) {
        // Only the stored reference changes. A null argument makes the next getter call create a
        // fresh empty model.
        this.migrationNamesCBModel = migrationNamesCBModel;
    }

}
