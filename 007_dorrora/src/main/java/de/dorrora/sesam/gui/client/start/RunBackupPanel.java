/*
 * Builds a fixed-position form showing the parameters of a backup run. It has two mutually
 * exclusive radio buttons for task or task group, and a titled box holding a column of labelled
 * drop-down lists and one text field. To the left sits a tall borderless button that carries a
 * dialog image. Each child widget is made lazily by its own getter and cached in a field, so the
 * constructor, the layout code and the radio grouping all work on the same instances. All inputs
 * except the interface list start disabled, and the package-private getters let other code in this
 * package reach them.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Uses absolute positioning throughout, so every child gets explicit bounds; under a null layout a
 * component added without setBounds keeps zero size and does not appear.
 */
public class RunBackupPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JPanel buttonGroupPanel = null;
    /**
     * Holds the dialog image: the border is not painted, no text is set, and the icon is attached
     * in customInit.
     */
    private JButton saveBitmap = null;

    private JRadioButton taskRB = null;
    private JRadioButton taskgroupRB = null;
    private ListComboBox taskCB = null;
    private ListComboBox taskgroupCB = null;
    private JLabel backupTypeLabel = null;
    private ListComboBox typeCB = null;
    private JLabel onoffLabel = null;
    private ListComboBox onoffCB = null;

    private JLabel mediaPoolLabel = null;
    private ListComboBox mediaPoolCB = null;
    private JLabel gruppeLabel = null;
    private JTextField gruppeTextField = null;
    private JLabel driveLabel = null;
    private ListComboBox driveCB = null;
    private JLabel interfaceLabel = null;
    private ListComboBox interfaceCB = null;

    /**
     * default constructor
     */
    public RunBackupPanel() {
        super();
        // initialize places the two top-level children first; customInit then decorates instances
        // that already exist, because the cached getters hand back the same button and radio
        // buttons rather than building new ones.
        initialize();
        customInit();
    }

    /**
     * custom init method
     */
    private void customInit() {
        // Only the icon is set here; with no text on the button, the image alone fills the 111x230
        // area given in getSaveBitmap.
        ImageIcon icon = SesamIconsFactory.getImageIcon("/images/savedialog.gif");
        getSaveBitmap().setIcon(icon);
        // The group lets at most one of the two radio buttons be selected; since taskRB starts
        // selected, the task choice is the initial state and selecting the group button clears it.
        // The group is a local, but each button's model keeps a reference to it, so the grouping
        // stays in force.
        ButtonGroup bg = new ButtonGroup();
        bg.add(getTaskRB());
        bg.add(getTaskgroupRB());
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setLayout(null);
        // The children fit inside the 577x336 area: the image button spans x 15 to 126, and the
        // parameter box spans x 141 to 575 and y 26 to 322.
        this.setBounds(new Rectangle(0, 0, 577, 336));
        this.add(getButtonGroupPanel(), null);
        this.add(getSaveBitmap(), null);
    }

    /**
     * This method initializes buttonGroupPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getButtonGroupPanel() {
        // The labels are created only inside this first-call branch, so their fields stay null
        // until the box is first requested, which initialize does during construction.
        if (buttonGroupPanel == null) {
            // Coordinates here are relative to buttonGroupPanel. Labels sit at x 42 with width
            // 124, ending at 166, and inputs sit at x 170 with width 240, ending at 410. Rows are
            // 23 px apart, e.g. backup type at y 100, on/offline at 123 and media pool at 146,
            // with a wider gap before the drive group row at 181.
            interfaceLabel = new JLabel();
            interfaceLabel.setBounds(new Rectangle(42, 227, 124, 22));
            interfaceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            interfaceLabel.setText(LocalStrings
                    .getString("RunBackupDialog.Label_Interface"));
            driveLabel = new JLabel();
            driveLabel.setBounds(new Rectangle(42, 204, 124, 22));
            driveLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            driveLabel.setText(LocalStrings.getString("RunBackupDialog.Label_Drive_opt"));
            gruppeLabel = new JLabel();
            gruppeLabel.setBounds(new Rectangle(42, 181, 124, 22));
            gruppeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            gruppeLabel.setText(LocalStrings.getString("RunBackupDialog.Label_Drive_group"));
            mediaPoolLabel = new JLabel();
            mediaPoolLabel.setBounds(new Rectangle(42, 146, 124, 22));
            mediaPoolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            mediaPoolLabel.setText(LocalStrings
                    .getString("RunBackupDialog.Label_Media_pool"));

            onoffLabel = new JLabel();
            onoffLabel.setBounds(new Rectangle(42, 123, 124, 22));
            onoffLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            onoffLabel.setText(LocalStrings
                    .getString("RunBackupDialog.Label_On_Offline"));
            backupTypeLabel = new JLabel();
            backupTypeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            backupTypeLabel.setBounds(new Rectangle(42, 100, 124, 22));
            backupTypeLabel.setText(LocalStrings
                    .getString("RunBackupDialog.Label_Backup_type"));
            // Has its own null layout, so every child listed below is placed by its own bounds
            // inside the 434x296 box.
            buttonGroupPanel = new JPanel();
            buttonGroupPanel.setLayout(null);
            buttonGroupPanel.setBounds(new Rectangle(141, 26, 434, 296));
            buttonGroupPanel.setBorder(BorderFactory
                    .createTitledBorder(null, LocalStrings
                            .getString("RunBackupDialog.Border_Parameter"),
                            TitledBorder.DEFAULT_JUSTIFICATION,
                            TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
                                    Font.PLAIN, 11), new Color(51, 51, 51)));
            buttonGroupPanel.add(getTaskRB(), null);
            buttonGroupPanel.add(getTaskgroupRB(), null);
            buttonGroupPanel.add(getTaskCB(), null);
            buttonGroupPanel.add(getTaskgroupCB(), null);
            buttonGroupPanel.add(backupTypeLabel, null);
            buttonGroupPanel.add(getTypeCB(), null);
            buttonGroupPanel.add(onoffLabel, null);
            buttonGroupPanel.add(getOnoffCB(), null);
            buttonGroupPanel.add(mediaPoolLabel, null);
            buttonGroupPanel.add(getMediaPoolCB(), null);
            buttonGroupPanel.add(gruppeLabel, null);
            buttonGroupPanel.add(getGruppeTextField(), null);
            buttonGroupPanel.add(driveLabel, null);
            buttonGroupPanel.add(getDriveCB(), null);
            buttonGroupPanel.add(interfaceLabel, null);
            buttonGroupPanel.add(getInterfaceCB(), null);
        }
        return buttonGroupPanel;
    }

    /**
     * This method initializes saveBitmap
     *
     * @return javax.swing.JButton
     */
    private JButton getSaveBitmap() {
        if (saveBitmap == null) {
            saveBitmap = new JButton();
            saveBitmap.setBorderPainted(false);
            // Placed at y 52 with height 230, the image runs beside most of the parameter rows and
            // ends at x 126, left of the box at x 141.
            saveBitmap.setBounds(new Rectangle(15, 52, 111, 230));
            saveBitmap.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        }
        return saveBitmap;
    }

    /**
     * This method initializes taskRB
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getTaskRB() {
        if (taskRB == null) {
            taskRB = new JRadioButton();
            taskRB.setBounds(new Rectangle(22, 34, 135, 22));
            // Starts disabled but preselected, so the task choice is shown and cannot be toggled
            // until the button is enabled.
            taskRB.setEnabled(false);
            taskRB.setText(LocalStrings.getString("RunBackupDialog.Radio_Task_"));
            taskRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            taskRB.setSelected(true);
        }
        return taskRB;
    }

    /**
     * This method initializes taskgroupRB
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getTaskgroupRB() {
        if (taskgroupRB == null) {
            taskgroupRB = new JRadioButton();
            taskgroupRB.setBounds(new Rectangle(22, 57, 135, 22));
            taskgroupRB.setEnabled(false);
            taskgroupRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            taskgroupRB.setText(LocalStrings
                    .getString("RunBackupDialog.Radio_Task_group"));
        }
        return taskgroupRB;
    }

    /**
     * This method initializes taskCB
     *
     * @return com.jidesoft.combobox.ListComboBox
     */
    ListComboBox getTaskCB() {
        if (taskCB == null) {
            taskCB = new ListComboBox();
            taskCB.setBounds(new Rectangle(170, 34, 240, 22));
            // Limits the popup to five visible rows; longer lists scroll.
            taskCB.setMaximumRowCount(5);
            taskCB.setEnabled(false);
            taskCB.setEditable(false);
            taskCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            // Wraps taskCB in JIDE searchable and shrink-searchable support so typing narrows the
            // list. The result is not stored, and taskCB is the only list here that gets this
            // support.
            new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(taskCB));
        }
        return taskCB;
    }

    /**
     * This method initializes taskgroupCB
     *
     * @return com.jidesoft.combobox.ListComboBox
     */
    ListComboBox getTaskgroupCB() {
        if (taskgroupCB == null) {
            taskgroupCB = new ListComboBox();
            taskgroupCB.setBounds(new Rectangle(170, 57, 240, 24));
            taskgroupCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            taskgroupCB.setMaximumRowCount(5);
            taskgroupCB.setEditable(false);
            taskgroupCB.setEnabled(false);
        }
        return taskgroupCB;
    }

    /**
     * This method initializes typeCB
     *
     * @return com.jidesoft.combobox.ListComboBox
     */
    ListComboBox getTypeCB() {
        if (typeCB == null) {
            typeCB = new ListComboBox();
            typeCB.setBounds(new Rectangle(170, 100, 240, 22));
            typeCB.setEnabled(false);
            typeCB.setEditable(false);
            typeCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            typeCB.setMaximumRowCount(5);
        }
        return typeCB;
    }

    /**
     * This method initializes onoffCB
     *
     * @return com.jidesoft.combobox.ListComboBox
     */
    ListComboBox getOnoffCB() {
        // Unlike most lists here, no font or row limit is set, so it uses the look-and-feel font
        // and the default popup row count.
        if (onoffCB == null) {
            onoffCB = new ListComboBox();
            onoffCB.setBounds(new Rectangle(170, 123, 240, 22));
            onoffCB.setEnabled(false);
            onoffCB.setEditable(false);
        }
        return onoffCB;
    }

    /**
     * This method initializes mediaPoolCB
     *
     * @return com.jidesoft.combobox.ListComboBox
     */
    ListComboBox getMediaPoolCB() {
        if (mediaPoolCB == null) {
            mediaPoolCB = new ListComboBox();
            mediaPoolCB.setBounds(new Rectangle(170, 146, 240, 22));
            mediaPoolCB.setEditable(false);
            mediaPoolCB.setEnabled(false);
            mediaPoolCB.setMaximumRowCount(5);
            mediaPoolCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        }
        return mediaPoolCB;
    }

    /**
     * This method initializes gruppeTextField
     *
     * @return javax.swing.JTextField
     */
    JTextField getGruppeTextField() {
        if (gruppeTextField == null) {
            gruppeTextField = new JTextField();
            gruppeTextField.setBounds(new Rectangle(170, 181, 240, 22));
            gruppeTextField.setEnabled(false);
            // The field is both disabled and not editable; the disabled text colour keeps any text
            // it shows readable in gray.
            gruppeTextField.setDisabledTextColor(Color.gray);
            gruppeTextField.setEditable(false);
        }
        return gruppeTextField;
    }

    /**
     * This method initializes driveCB
     *
     * @return com.jidesoft.combobox.ListComboBox
     */
    ListComboBox getDriveCB() {
        if (driveCB == null) {
            driveCB = new ListComboBox();
            driveCB.setBounds(new Rectangle(170, 204, 240, 22));
            driveCB.setEditable(false);
            driveCB.setEnabled(false);
            driveCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            driveCB.setMaximumRowCount(5);
        }
        return driveCB;
    }

    /**
     * This method initializes interfaceCB
     *
     * @return com.jidesoft.combobox.ListComboBox
     */
    ListComboBox getInterfaceCB() {
        if (interfaceCB == null) {
            interfaceCB = new ListComboBox();
            interfaceCB.setBounds(new Rectangle(170, 227, 240, 22));
            interfaceCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            interfaceCB.setEditable(false);
            // It is not disabled like the other inputs, so it stays enabled from creation; the
            // popup shows at most two rows at once.
            interfaceCB.setMaximumRowCount(2);
        }
        return interfaceCB;
    }
}
