/*
 * Builds the Swing form for one step of a VM restore wizard, with a vCenter connection row, an
 * ESX/datacenter connection block, a restore options block, a drive selector and an expert button.
 * The constructor first creates and lays out every control in initComponents and only then runs
 * customInit, which depends on controls that already exist. No listeners or data are attached
 * here. Other code reaches each control through the getters to fill the combo boxes, read the
 * credentials and target name, and wire up the buttons. Label texts come from two resource
 * bundles, while the titled borders and the check button captions are fixed strings.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 *
 * This class implements the view of the restore vm wizard.
 *
 * 
 */
public class RestoreVMPanelNB extends javax.swing.JPanel {

    /**
     * Fixed serialization id, since JPanel is Serializable; changing it makes previously
     * serialized instances of this panel unreadable.
     */
    private static final long serialVersionUID = -5722826273074520880L;
    /**
     * Both refresh buttons are captioned "check" and sit at the end of their user/password rows;
     * what they trigger is wired by whoever obtains them through the getters.
     */
    private JButton            buttonRefreshUserESX;
    private JButton            buttonRefreshUserVC;
    /**
     * Raw JComboBox fields; all are created with no items except comboboxDrive, so callers must
     * supply the models before the user can choose anything.
     */
    private JComboBox          comboBoxESXServer;
    private JComboBox          comboBoxVC;
    private JComboBox          comboboxDatacenter;
    private JComboBox          comboboxDatastore;
    private JComboBox          comboboxDrive;
    private JButton            expertButton;
    /**
     * jLabel1 captions the vCenter combo, jLabel3 the vCenter user field and jLabel4 the ESX user
     * field.
     */
    private JLabel             jLabel1;
    private JLabel             jLabel3;
    private JLabel             jLabel4;
    /**
     * jPanel1 is the block titled "ESX Connection Data", holding the datacenter and ESX combos
     * plus the second credential row.
     */
    private JPanel             jPanel1;
    private JLabel             labelDatacenter;
    private JLabel             labelDatastore;
    private JLabel             labelDrive;
    private JLabel             labelESX;
    private JLabel             labelPassword;
    private JLabel             labelPassword1;
    private JLabel             labelTargetVM;
    private JPanel             panelConnectionData;
    private JPanel             panelRestoreOptions;
    private JPasswordField     passwordFieldESX;
    private JPasswordField     passwordFieldVC;
    /**
     * Despite the rb prefix and the getter names these are check boxes, so both can be ticked
     * independently; no button group ties them together.
     */
    private JCheckBox          rbOverwrite;
    private JCheckBox          rbRecover;
    private JTextField         textfieldTargetVM;
    private JTextField         textfieldUserESX;
    private JTextField         textfieldUserVC;

    /** Creates new form RestoreVMPanelNB */
    public RestoreVMPanelNB() {
        // initComponents must run first, because customInit touches rbRecover, which would still
        // be null before it.
        initComponents();
        customInit();
    }

    /**
     * Do some more inits and settings on components
     */
    private void customInit() {
        // Only hidden, not removed, so getRadioButtonRecover can make it visible again;
        // GroupLayout by default treats invisible components as absent, so the datastore row
        // closes up while it is hidden.
        rbRecover.setVisible(false);        
    }
    
    /**
     * Creates every control, sets texts, and builds three nested GroupLayouts (vCenter block,
     * restore options block, ESX block) before the outer layout of the panel itself. Every
     * component must be constructed before any layout group references it.
     */
    private void initComponents() {

        panelConnectionData = new javax.swing.JPanel();

        comboBoxVC = new javax.swing.JComboBox<>();

        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        textfieldUserVC = new javax.swing.JTextField();
        labelPassword = new javax.swing.JLabel();
        passwordFieldVC = new javax.swing.JPasswordField();
        buttonRefreshUserVC = new javax.swing.JButton();
        panelRestoreOptions = new javax.swing.JPanel();
        labelTargetVM = new javax.swing.JLabel();
        labelDatastore = new javax.swing.JLabel();

        rbOverwrite = new javax.swing.JCheckBox();
        rbRecover = new javax.swing.JCheckBox();

        textfieldTargetVM = new javax.swing.JTextField();


        comboboxDatastore = new javax.swing.JComboBox<>();

        jPanel1 = new javax.swing.JPanel();
        comboBoxESXServer = new javax.swing.JComboBox<>();
        labelESX = new javax.swing.JLabel();
        labelDatacenter = new javax.swing.JLabel();
        comboboxDatacenter = new javax.swing.JComboBox<>();
        passwordFieldESX = new javax.swing.JPasswordField();
        labelPassword1 = new javax.swing.JLabel();
        textfieldUserESX = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        buttonRefreshUserESX = new javax.swing.JButton();

        expertButton = new javax.swing.JButton();
        labelDrive = new javax.swing.JLabel();
        comboboxDrive = new javax.swing.JComboBox<>();

        // Preferred size of 548 by 251 pixels, used when the wizard packs or sizes its page.
        setPreferredSize(new java.awt.Dimension(548, 251));

        // Border titles here and below are literal text, unlike the labels, which are looked up in
        // the bundle.
        panelConnectionData.setBorder(javax.swing.BorderFactory.createTitledBorder("VSphere Connection Data"));

        jLabel1.setText("VCenter:");

        // One bundle instance serves every localized label in the two upper blocks and the
        // accessible names at the end. A missing key makes getString throw
        // MissingResourceException, which aborts the constructor.
        ResourceBundle res = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings_de");
        jLabel3.setText(res.getString("RestoreVMPanelNB.Label_User"));

        labelPassword.setText(res.getString("RestoreVMPanelNB.Label_Password"));

        buttonRefreshUserVC.setText("check");

        // Horizontally the vCenter block has two rows: the label, a 27-pixel gap and the combo
        // (minimum 0, preferred 426, growing without limit); then, right-aligned behind an
        // 80-pixel indent, the user label, user field (preferred 106, growing), password label,
        // fixed 132-pixel password field and check button.
        GroupLayout panelConnectionDataLayout = new GroupLayout(panelConnectionData);
        panelConnectionData.setLayout(panelConnectionDataLayout);
        panelConnectionDataLayout.setHorizontalGroup(
            panelConnectionDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelConnectionDataLayout.createSequentialGroup()
                .addGroup(panelConnectionDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelConnectionDataLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addGap(27, 27, 27)
                        .addComponent(comboBoxVC, 0, 426, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, panelConnectionDataLayout.createSequentialGroup()
                        .addGap(80, 80, 80)
                        .addComponent(jLabel3)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(textfieldUserVC, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(labelPassword)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(passwordFieldVC, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(buttonRefreshUserVC)))
                .addContainerGap())
        );
        // Vertically the two rows are baseline-aligned so labels and fields line up. The trailing
        // container gap may grow to Short.MAX_VALUE, so extra height collects below the rows
        // instead of stretching them.
        panelConnectionDataLayout.setVerticalGroup(
            panelConnectionDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelConnectionDataLayout.createSequentialGroup()
                .addGroup(panelConnectionDataLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(comboBoxVC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelConnectionDataLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonRefreshUserVC)
                    .addComponent(jLabel3)
                    .addComponent(textfieldUserVC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(passwordFieldVC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelPassword))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        panelRestoreOptions.setBorder(javax.swing.BorderFactory.createTitledBorder("VM Restore options"));
        // Disabling a JPanel does not disable the components inside it; the target field,
        // datastore combo and check boxes keep their own enabled state.
        panelRestoreOptions.setEnabled(false);

        labelTargetVM.setText(res.getString("RestoreVMPanelNB.Label_Target_VM"));

        labelDatastore.setText(res.getString("RestoreVMPanelNB.Label_Datastore"));

        rbOverwrite.setText(res.getString("RestoreVMPanelNB.RB_overwrite"));

        rbRecover.setText(res.getString("RestoreVMPanelNB.RB_recover"));

        // Horizontally, the target name field (preferred 240) is followed by rbOverwrite, and the
        // datastore combo (preferred 239) is followed by rbRecover and a fixed 8-pixel gap. Both
        // the field and the combo absorb extra width.
        GroupLayout panelRestoreOptionsLayout = new GroupLayout(panelRestoreOptions);
        panelRestoreOptions.setLayout(panelRestoreOptionsLayout);
        panelRestoreOptionsLayout.setHorizontalGroup(
            panelRestoreOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelRestoreOptionsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelRestoreOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelRestoreOptionsLayout.createSequentialGroup()
                        .addComponent(labelTargetVM)
                        .addGap(33, 33, 33)
                        .addComponent(textfieldTargetVM, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(rbOverwrite))
                    .addGroup(panelRestoreOptionsLayout.createSequentialGroup()
                        .addComponent(labelDatastore)
                            .addGap(18, 18, 18)
                            .addComponent(comboboxDatastore, 0, 239, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rbRecover)
                            .addGap(8, 8, 8)))
                .addContainerGap())
        );
        // The first row is trailing-aligned, so the bottom of rbOverwrite lines up with the
        // baseline pair of label and field. No container gap follows the second row, so the block
        // ends directly under it.
        panelRestoreOptionsLayout.setVerticalGroup(
            panelRestoreOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelRestoreOptionsLayout.createSequentialGroup()
                .addGroup(panelRestoreOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(rbOverwrite)
                    .addGroup(panelRestoreOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(labelTargetVM)
                        .addComponent(textfieldTargetVM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelRestoreOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rbRecover)
                    .addComponent(labelDatastore)
                    .addComponent(comboboxDatastore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            )
        );

        // Titled border and labels for the ESX block; the user and password captions reuse the
        // same bundle keys as the vCenter row.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("ESX Connection Data"));

        labelESX.setText("ESX:");

        labelDatacenter.setText(res.getString("RestoreVMPanelNB.Label_Datacenter"));

        labelPassword1.setText(res.getString("RestoreVMPanelNB.Label_Password"));

        jLabel4.setText(res.getString("RestoreVMPanelNB.Label_User"));

        buttonRefreshUserESX.setText("check");

        // Horizontally the datacenter and ESX labels share one column, so both combos (preferred
        // 426, growing) start at the same x position. The credential row below mirrors the vCenter
        // one, with a preferred 108 user field and a fixed 130-pixel password field.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(labelDatacenter)
                    .addComponent(labelESX))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(comboBoxESXServer, 0, 426, Short.MAX_VALUE)
                    .addComponent(comboboxDatacenter, 0, 426, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(80, 80, 80)
                        .addComponent(jLabel4)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(textfieldUserESX, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(labelPassword1)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(passwordFieldESX, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(buttonRefreshUserESX)))
                .addContainerGap())
        );
        // Vertically the datacenter row comes first, then the ESX row, then the credential row,
        // each baseline-aligned and separated by related gaps. This block has no container gap at
        // the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDatacenter)
                    .addComponent(comboboxDatacenter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelESX)
                .addComponent(comboBoxESXServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(buttonRefreshUserESX)
                .addComponent(jLabel4)
                .addComponent(textfieldUserESX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(passwordFieldESX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(labelPassword1)))
        );

        // A second bundle supplies the expert button and drive label texts; as with the first
        // bundle, a missing key aborts construction.
        ResourceBundle resb = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
        expertButton.setText(resb.getString("RestoreWizard.Experte..._112"));

        labelDrive.setText(resb.getString("RestoreWizard.Laufwerk_78"));

        // Placeholder entries that stay visible until a caller installs another model through
        // getComboboxDrive.
        comboboxDrive.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // The outer layout stacks the vCenter and ESX blocks at full width. Below them, the
        // restore options block sits next to a column holding the expert button and the drive
        // label and combo.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // That column is a non-resizable parallel group, so it keeps its preferred width while the
        // restore options block absorbs all extra width. The drive combo can only stretch to the
        // width the expert button sets for the column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelConnectionData, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                .addComponent(panelRestoreOptions, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                    .addComponent(labelDrive)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(comboboxDrive, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(expertButton))))
                .addContainerGap())
        );
        // Vertically, the vCenter block, a fixed 8-pixel gap and the ESX block come first, each at
        // its preferred height. Then the restore options block and the column with the expert
        // button above the drive row start at the same top edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(panelConnectionData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(expertButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDrive)
                    .addComponent(comboboxDrive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addComponent(panelRestoreOptions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // Accessible names come from the bundle even though the visible titles are literal, so
        // screen readers may announce different text than is shown.
        panelConnectionData.getAccessibleContext().setAccessibleName(res.getString("RestoreVMPanelNB.Panel_Connection_data"));
        panelRestoreOptions.getAccessibleContext().setAccessibleName(res.getString("RestoreVMPanelNB.Panel_Restore_options"));
    }

    /**
     * Returns the check box created as rbOverwrite; the getter name says radio button, but the
     * type is JCheckBox.
     */
    public JCheckBox getRadioButtonOverwrite() {
        return rbOverwrite;
    }

    /**
     * Returns the check box that customInit hides; a caller must call setVisible(true) on it to
     * show it.
     */
    public JCheckBox getRadioButtonRecover() {
        return rbRecover;
    }

    /**
     * The ESX combo starts empty; a caller fills it, typically together with the datacenter combo
     * in the same block.
     */
    public JComboBox getComboBoxESXServer() {
        return comboBoxESXServer;
    }

    /**
     * A JPasswordField; getPassword returns a char array, while getText on this class is
     * deprecated.
     */
    public JPasswordField getTextFieldPasswordVC() {
        return passwordFieldVC;
    }

    public JPasswordField getTextFieldPasswordESX() {
        return passwordFieldESX;
    }

    public JTextField getTextFieldTargetVM() {
        return textfieldTargetVM;
    }

    public JTextField getTextFieldUserVC() {
        return textfieldUserVC;
    }

    public JTextField getTextFieldUserESX() {
        return textfieldUserESX;
    }

    public JComboBox getComboBoxVC() {
        return comboBoxVC;
    }

    public JComboBox getComboBoxDataCenter() {
        return comboboxDatacenter;
    }

    /**
     * Returns the same combo as getComboboxDatastore below; both getters give access to a single
     * component.
     */
    public JComboBox getComboBoxDataStore() {
        return comboboxDatastore;
    }

    /**
     * Exposes the options block, whose enabled flag is false from construction and which callers
     * may toggle.
     */
    public JPanel getPanelRestoreOptions() {
        return panelRestoreOptions;
    }

    public JButton getButtonRefreshUserESX() {
        return buttonRefreshUserESX;
    }

    public JButton getButtonRefreshUserVC() {
        return buttonRefreshUserVC;
    }

    public JComboBox getComboboxDatastore() {
        return comboboxDatastore;
    }

    public JLabel getLabelDatastore() {
        return labelDatastore;
    }

    public JLabel getLabelTargetVM() {
        return labelTargetVM;
    }

    /**
     * Returns the same field as getTextFieldTargetVM above.
     */
    public JTextField getTextfieldTargetVM() {
        return textfieldTargetVM;
    }

    public JButton getExpertButton() {
        return expertButton;
    }

    /**
     * Holds the four placeholder strings from initComponents until a caller replaces the model.
     */
    public JComboBox getComboboxDrive() {
        return comboboxDrive;
    }
}
