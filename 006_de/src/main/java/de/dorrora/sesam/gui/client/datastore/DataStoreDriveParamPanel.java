/*
 * Builds the drive-parameter section of a data store form as a Swing panel made of three stacked
 * sub-panels. The first holds drive number, device server, path with a browse button and a
 * calculation check box; the second offers a choice between creating a new drive group and using
 * an existing one; the third holds an SMS channel count spinner. The constructor lays everything
 * out first, and the layout code creates each component on first request through lazy getters.
 * customInit then overwrites the placeholder texts with strings from the LocalStrings resource
 * bundle, installs models and groups the radio buttons. Owning code reads and fills the controls
 * through the public getters and switches most of them on or off together with
 * setEnableDrivePanel.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class DataStoreDriveParamPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JPanel panel1;
    private JCheckBox checkBoxCreateDrive;
    private JLabel labelDriveNumber;
    private JTextField textFieldDriveNumber;
    private JLabel labelDeviceServer;
    private SepComboBox<Clients> comboBoxRds;
    private JLabel labelPath;
    private JTextField hwDrivePath;
    private JButton cliBroButton;
    private JPanel panel2;
    private JRadioButton radioButtonCreateNewDriveGroup;
    private JTextField textFieldNewDriveGroup;
    private JRadioButton radioButtonUseExistingDriveGroup;
    /**
     * Raw-typed combo for existing drive group names; in the layout it shares a row with the
     * use-existing radio button, while textFieldNewDriveGroup shares a row with the create-new
     * one.
     */
    private JComboBox comboBoxGrpName;
    private JPanel panel3;
    private JLabel labelSmsCnts;
    private JSpinner spinnerHwDriveSmsCnts;
    /**
     * Holds the two drive group radio buttons so that selecting one clears the other; it is
     * created lazily and filled in customInit.
     */
    private ButtonGroup buttonGroupDriveGroup;

    /**
     * A check box despite its name; unlike the other controls it has no lazy getter, is created
     * inside getPanel1 and is reached through getCbCalculationDSO.
     */
    private JCheckBox comboBoxCalculationDSO;

    /**
     * Create the panel
     */
    public DataStoreDriveParamPanel() {
        super();
        // The order matters: initComponents triggers every lazy getter and so assigns all
        // component fields, and customInit then dereferences those fields directly; swapping the
        // two calls would throw a NullPointerException on the first field access.
        initComponents();
        customInit();
    }

    private void initComponents() {
        // This hard-coded title does not last, because customInit replaces the whole border with a
        // localized titled border.
        setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Drive Parameter", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        final GroupLayout groupLayout = new GroupLayout(this);
        // Horizontally the three sub-panels share one column between container gaps; the first two
        // prefer 562 pixels and all three may stretch up to Short.MAX_VALUE, so they widen with
        // the panel.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.TRAILING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(getPanel2(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
                        .addComponent(getPanel1(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
                        .addComponent(getPanel3(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Vertically the sub-panels are stacked with fixed heights of 140 and 98 pixels for the
        // first two and the preferred height for the third; the final container gap may grow
        // without limit, so extra height collects below them instead of stretching the sub-panels.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(getPanel1(), GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(getPanel2(), GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(getPanel3(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        setLayout(groupLayout);
    }

    /**
     * Builds the first sub-panel only once; the layout above asks for it in both the horizontal
     * and the vertical group, and the null check makes both calls return the same instance, as
     * GroupLayout needs each component described in both dimensions.
     */
    private JPanel getPanel1() {
        if (panel1 == null) {
            panel1 = new JPanel();
            // Created here rather than in a getter, so getCbCalculationDSO returns non-null only
            // after getPanel1 has run, which the constructor ensures through initComponents.
            this.comboBoxCalculationDSO = new JCheckBox();
            // Its text and tooltip come from LocalStrings, while the other texts of this panel are
            // set from the ResourceBundle in customInit.
            this.comboBoxCalculationDSO.setText(LocalStrings.getString("ComponentDataStore.Label_Calculation_type"));
            this.comboBoxCalculationDSO.setToolTipText(LocalStrings.getString("ComponentDataStore.Label_Calculation_type_tooltip"));
            final GroupLayout gl_panel1 = new GroupLayout(panel1);
            // The create-drive check box spans the full width on top; below it the path and drive
            // number labels sit in a non-resizable group, so both take the same width and line up;
            // to their right the calculation check box, the drive number row (field, device server
            // label, combo) and the path row (field, browse button) share one stretchable column.
            gl_panel1.setHorizontalGroup(
                gl_panel1.createParallelGroup(Alignment.TRAILING)
                    .addGroup(gl_panel1.createSequentialGroup()
                        .addGroup(gl_panel1.createParallelGroup(Alignment.TRAILING)
                            .addComponent(getCheckBoxCreateDrive(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                            .addGroup(Alignment.LEADING, gl_panel1.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(gl_panel1.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(getLabelPath(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(getLabelDriveNumber(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(gl_panel1.createParallelGroup(Alignment.LEADING)

                                    .addComponent(this.comboBoxCalculationDSO, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)

                                    .addGroup(gl_panel1.createSequentialGroup()
                                        .addComponent(getTextFieldDriveNumber(), GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(getLabelDeviceServer())
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(getComboBoxRds(), 0, 112, Short.MAX_VALUE))
                                    .addGroup(gl_panel1.createSequentialGroup()
                                        .addComponent(getHwDrivePath(), GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(getCliBroButton()))))

                        )
                        .addContainerGap())
            );
            // Rows from top to bottom: create-drive check box, a fixed 9-pixel gap, the drive
            // number row aligned on text baselines, the path row, then the calculation check box,
            // with a bottom gap of at least 11 pixels that absorbs spare height.
            gl_panel1.setVerticalGroup(
                gl_panel1.createParallelGroup(Alignment.LEADING)
                    .addGroup(gl_panel1.createSequentialGroup()
                        .addComponent(getCheckBoxCreateDrive())
                        .addGap(9)
                        .addGroup(gl_panel1.createParallelGroup(Alignment.BASELINE)
                            .addComponent(getTextFieldDriveNumber(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(getLabelDeviceServer())
                            .addComponent(getComboBoxRds(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(getLabelDriveNumber()))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(gl_panel1.createParallelGroup(Alignment.BASELINE)
                            .addComponent(getLabelPath())
                            .addComponent(getHwDrivePath(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(getCliBroButton()))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(this.comboBoxCalculationDSO)
                        .addContainerGap(11, Short.MAX_VALUE))
            );
            panel1.setLayout(gl_panel1);
        }
        return panel1;
    }

    /**
     * Runs after initComponents and relies on every component field already being assigned; it
     * sets visible texts from the LocalStrings bundle, installs models, joins the radio buttons
     * into one group and restricts input for the new group name.
     */
    private void customInit() {
        final ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        // Replaces the placeholder border from initComponents with one titled from the bundle.
        setBorder(BorderFactory.createTitledBorder(bundle.getString("DataStore.Drive_parameter")));
        // check box create drive
        checkBoxCreateDrive.setSelected(true);
        checkBoxCreateDrive.setText(bundle.getString("DataStore.Create_drive_for_data_store"));
        labelDriveNumber.setText(bundle.getString("DriveDialog.JLabel_Drive_number"));
        labelDeviceServer.setText(bundle.getString("DriveDialog.JLabel_Tape_server"));
        comboBoxRds.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        labelPath.setText(bundle.getString("DriveDialog.JLabel_Path"));
        cliBroButton.setText(bundle.getString("Dialog.Button_Browse"));
        // After this label text, the spinner model installed next starts at 5 and allows 1 to 60
        // in steps of 1, so the arrow buttons stop at 1 and at 60.
        labelSmsCnts.setText(bundle.getString("DriveDialog.JLabel_SMS_channels"));
        // spinner sms counts
        spinnerHwDriveSmsCnts.setModel(new SpinnerNumberModel(5, 1, 60, 1));
        // Panel 2 Drive group
        panel2.setBorder(BorderFactory.createTitledBorder(bundle.getString("DriveDialog.JLabel_Drive_group")));
        // radio button create new drive group
        getButtonGroupDriveGroup().add(radioButtonCreateNewDriveGroup);
        // Makes create-new the default choice; since this button is in the ButtonGroup, selecting
        // the use-existing button later deselects it automatically.
        radioButtonCreateNewDriveGroup.setSelected(true);
        radioButtonCreateNewDriveGroup.setText(bundle.getString("DriveDialog.Label_Create_new_drive_group"));
        // radio button use existing drive group
        getButtonGroupDriveGroup().add(radioButtonUseExistingDriveGroup);
        // After this text, the group name combo gets four placeholder items and the new group name
        // field gets a LimitedStringControlDocument built with 32, 0 and a pattern matching any
        // character other than letters, digits, underscore and hyphen; installing a new document
        // drops any text already in the field.
        radioButtonUseExistingDriveGroup.setText(bundle.getString("DriveDialog.Label_Use_existing_drive_group"));
        // combobox drive group name
        comboBoxGrpName.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // textfield new drive group name
        textFieldNewDriveGroup.setDocument(new LimitedStringControlDocument(32, 0, "[^a-zA-Z0-9_-]"));

        // bind tool tips
        final ResourceBundle bundleTips = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        // Tooltips come from a second lookup of the same bundle base name; ResourceBundle caches
        // loaded bundles, so this yields the bundle already loaded above; only these three labels
        // get tooltips here.
        labelDeviceServer.setToolTipText(bundleTips.getString("DataStore.labelDeviceServer"));
        labelPath.setToolTipText(bundleTips.getString("DataStore.labelPath"));
        labelSmsCnts.setToolTipText(bundleTips.getString("DataStore.labelSmsCnts"));
    }

    /**
     * Public lazy getter for the check box that controls drive creation; it starts selected, and
     * its placeholder text is replaced in customInit.
     */
    public JCheckBox getCheckBoxCreateDrive() {
        if (checkBoxCreateDrive == null) {
            checkBoxCreateDrive = new JCheckBox();
            checkBoxCreateDrive.setText("checkBoxCreateDrive");
            checkBoxCreateDrive.setSelected(true);
        }
        return checkBoxCreateDrive;
    }

    /**
     * Like the other getters in this class, creates the component on the first call and returns
     * the same instance afterwards; the placeholder text is overwritten in customInit.
     */
    private JLabel getLabelDriveNumber() {
        if (labelDriveNumber == null) {
            labelDriveNumber = new JLabel("labelDriveNumber");
        }
        return labelDriveNumber;
    }

    public JTextField getTextFieldDriveNumber() {
        if (textFieldDriveNumber == null) {
            textFieldDriveNumber = new JTextField();
        }
        return textFieldDriveNumber;
    }

    private JLabel getLabelDeviceServer() {
        if (labelDeviceServer == null) {
            labelDeviceServer = new JLabel("labelDeviceServer");
        }
        return labelDeviceServer;
    }

    /**
     * The combo box is typed to Clients and built with SepComboBoxType.AUTOCOMPLETE.
     */
    public SepComboBox<Clients> getComboBoxRds() {
        // Created lazily like the other controls; customInit later replaces its model.
        if (comboBoxRds == null) {
            comboBoxRds = new SepComboBox<>(SepComboBoxType.AUTOCOMPLETE);
        }
        return comboBoxRds;
    }

    private JLabel getLabelPath() {
        if (labelPath == null) {
            labelPath = new JLabel("labelPath");
        }
        return labelPath;
    }

    /**
     * The 10-column width hint is overridden in panel1, where the layout gives this field an
     * explicit preferred width of 335 pixels.
     */
    public JTextField getHwDrivePath() {
        if (hwDrivePath == null) {
            hwDrivePath = new JTextField();
            hwDrivePath.setText("hwDrivePath");
            hwDrivePath.setColumns(10);
        }
        return hwDrivePath;
    }

    /**
     * Its text becomes the localized browse caption in customInit; this class attaches no action
     * listener, so any browse behavior has to be added through this getter.
     */
    public JButton getCliBroButton() {
        if (cliBroButton == null) {
            cliBroButton = new JButton("cliBroButton");
        }
        return cliBroButton;
    }

    /**
     * Builds the drive group sub-panel once: the two radio buttons form a left column, a fixed
     * 38-pixel gap follows, and the group name combo and new-name field share a right column
     * preferring 437 pixels; vertically the create-new row sits above the use-existing row, each
     * aligned on baselines.
     */
    private JPanel getPanel2() {
        if (panel2 == null) {
            panel2 = new JPanel();
            // Placeholder title; customInit replaces this border with a localized one.
            panel2.setBorder(new TitledBorder(null, "drive group", TitledBorder.LEADING, TitledBorder.TOP, null, null));
            final GroupLayout gl_panel2 = new GroupLayout(panel2);
            gl_panel2.setHorizontalGroup(
                gl_panel2.createParallelGroup(Alignment.LEADING)
                    .addGroup(gl_panel2.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(gl_panel2.createParallelGroup(Alignment.LEADING)
                            .addComponent(getRadioButtonCreateNewDriveGroup())
                            .addComponent(getRadioButtonUseExistingDriveGroup()))
                        .addGap(38)
                        .addGroup(gl_panel2.createParallelGroup(Alignment.TRAILING)
                            .addComponent(getComboBoxGrpName(), 0, 437, Short.MAX_VALUE)
                            .addComponent(getTextFieldNewDriveGroup(), GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE))
                        .addContainerGap())
            );
            gl_panel2.setVerticalGroup(
                gl_panel2.createParallelGroup(Alignment.LEADING)
                    .addGroup(gl_panel2.createSequentialGroup()
                        .addGroup(gl_panel2.createParallelGroup(Alignment.BASELINE)
                            .addComponent(getRadioButtonCreateNewDriveGroup())
                            .addComponent(getTextFieldNewDriveGroup(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(gl_panel2.createParallelGroup(Alignment.BASELINE)
                            .addComponent(getRadioButtonUseExistingDriveGroup())
                            .addComponent(getComboBoxGrpName(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(30, Short.MAX_VALUE))
            );
            panel2.setLayout(gl_panel2);
        }
        return panel2;
    }

    public JRadioButton getRadioButtonCreateNewDriveGroup() {
        if (radioButtonCreateNewDriveGroup == null) {
            radioButtonCreateNewDriveGroup = new JRadioButton("radioButtonCreateNewDriveGroup");
        }
        return radioButtonCreateNewDriveGroup;
    }

    public JTextField getTextFieldNewDriveGroup() {
        if (textFieldNewDriveGroup == null) {
            textFieldNewDriveGroup = new JTextField();
            textFieldNewDriveGroup.setColumns(10);
        }
        return textFieldNewDriveGroup;
    }

    public JRadioButton getRadioButtonUseExistingDriveGroup() {
        if (radioButtonUseExistingDriveGroup == null) {
            radioButtonUseExistingDriveGroup = new JRadioButton("radioButtonUseExistingDriveGroup");
        }
        return radioButtonUseExistingDriveGroup;
    }

    /**
     * Returns the raw-typed combo; its placeholder items are installed in customInit.
     */
    public JComboBox getComboBoxGrpName() {
        if (comboBoxGrpName == null) {
            comboBoxGrpName = new JComboBox<>();
        }
        return comboBoxGrpName;
    }

    /**
     * Builds the SMS sub-panel once: a fixed 137-pixel indent, the label at a fixed 103 pixels,
     * the spinner at a fixed 78 pixels, and a trailing gap preferring 238 pixels that takes any
     * extra width, so the pair keeps its position when the panel widens.
     */
    private JPanel getPanel3() {
        if (panel3 == null) {
            panel3 = new JPanel();
            final GroupLayout gl_panel3 = new GroupLayout(panel3);
            gl_panel3.setHorizontalGroup(
                gl_panel3.createParallelGroup(Alignment.LEADING)
                    .addGroup(gl_panel3.createSequentialGroup()
                        .addGap(137)
                        .addComponent(getLabelSmsCnts(), GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(getSpinnerHwDriveSmsCnts(), GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(238, Short.MAX_VALUE))
            );
            gl_panel3.setVerticalGroup(
                gl_panel3.createParallelGroup(Alignment.LEADING)
                    .addGroup(gl_panel3.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(gl_panel3.createParallelGroup(Alignment.BASELINE)
                            .addComponent(getLabelSmsCnts())
                            .addComponent(getSpinnerHwDriveSmsCnts(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
            panel3.setLayout(gl_panel3);
        }
        return panel3;
    }

    private JLabel getLabelSmsCnts() {
        if (labelSmsCnts == null) {
            labelSmsCnts = new JLabel("labelSmsCnts");
        }
        return labelSmsCnts;
    }

    /**
     * Created with the default spinner model; customInit replaces it with the 1 to 60 model.
     */
    public JSpinner getSpinnerHwDriveSmsCnts() {
        if (spinnerHwDriveSmsCnts == null) {
            spinnerHwDriveSmsCnts = new JSpinner();
        }
        return spinnerHwDriveSmsCnts;
    }

    /**
     * Lazily created group; customInit adds both radio buttons through this getter.
     */
    private ButtonGroup getButtonGroupDriveGroup() {
        if (buttonGroupDriveGroup == null) {
            buttonGroupDriveGroup = new ButtonGroup();
        }
        return buttonGroupDriveGroup;
    }

    /**
     * Enables or disables the drive controls together, labels included so their text greys out; it
     * reads the fields directly, which works because the constructor has created them all, and it
     * leaves the create-drive check box, the calculation check box and the sub-panels themselves
     * untouched.
     */
    public void setEnableDrivePanel(final boolean enabled) {
        cliBroButton.setEnabled(enabled);
        comboBoxGrpName.setEnabled(enabled);
        comboBoxRds.setEnabled(enabled);
        hwDrivePath.setEnabled(enabled);
        labelDriveNumber.setEnabled(enabled);
        labelPath.setEnabled(enabled);
        labelDeviceServer.setEnabled(enabled);
        labelSmsCnts.setEnabled(enabled);
        spinnerHwDriveSmsCnts.setEnabled(enabled);
        textFieldDriveNumber.setEnabled(enabled);
        radioButtonCreateNewDriveGroup.setEnabled(enabled);
        radioButtonUseExistingDriveGroup.setEnabled(enabled);
        textFieldNewDriveGroup.setEnabled(enabled);
    }

    /**
     * Returns the check box built in getPanel1, which is non-null once the constructor has
     * finished.
     */
    public JCheckBox getCbCalculationDSO() {
        return this.comboBoxCalculationDSO;
    }

}
