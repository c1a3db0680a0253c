/*
 * Lays out a fixed form for one client's settings. The form holds a name, location, platform,
 * operating system, access mode, a last message with a clear button, notes, interfaces, two
 * read-only version fields, two checkboxes, an optional password pair and a hidden location-id
 * combo. The constructor calls initialize, which builds the labels and a GroupLayout, and the
 * layout calls lazy getters that create each input once and cache it; customInit then gives two
 * buttons their icons. The panel adds no listeners and fills no combos, so its package-level
 * getters are how an owner loads and reads the values.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.status.MemoryStatusBarItem;

import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

//CHECKSTYLE:OFF
public class ClientDialogMainPanel extends JPanel {
//CHECKSTYLE:ON

    private static final long serialVersionUID = 5047845558498882639L;

    /**
     * The label fields are assigned only in initialize. Every other component stays null until the
     * first call of its getter, so code in this class reaches the inputs through their getters
     * rather than their fields.
     */
    private JButton locationBitmap = null;
    private JLabel labelLocation = null;
    private JComboBox cbLocation = null;
    private JComboBox cbPlatform = null;
    private JLabel lblOperatingSystem = null;
    private JLabel lblLastMessage = null;
    private JTextField tfLastMessage = null;
    private JLabel lblNotes = null;
    private JTextField tfNotes = null;
    private JComboBox cbAccessMode = null;
    private JLabel lblAccessMode = null;
    private JComboBox cbLocationId = null;
    private JScrollPane interfaceScrollPane = null;
    private JTextPane interfaceTextPane = null;
    private JLabel lblInterfaces = null;
    private JComboBox cbOperatingSystem = null;
    private JCheckBox cbLockedForBackups = null;
    private JLabel lblSbcVersion = null;
    private JTextField tfSbcVersion = null;
    private JButton btnClearLastMessage = null;
    private JLabel lblSesamVersion = null;
    private JTextField tfSesamVersion = null;
    private JLabel lblClientPassword = null;
    private JPasswordField tfClientPassword = null;
    private JLabel lblRepeatPassword = null;
    private JPasswordField tfRepeatPassword = null;
    private JLabel lblClientName = null;
    private JTextField tfClientName = null;
    private JCheckBox cbClientIsVCenterServer = null;
    private JLabel lblPlatform = null;

    public ClientDialogMainPanel() {
        // initialize must run before enableClientPassword or getLblPlatform are used, because it
        // alone assigns the label fields; the constructor makes sure of that order.
        initialize();
        customInit();

    }

    private void customInit() {
        getLocationBitmap().setIcon(SesamIconsFactory.getImageIcon("/images/clientdialog.gif"));
        // A MemoryStatusBarItem is created here only to borrow its garbage-collection icon for the
        // clear button, and the item itself is then dropped.
        getBtnClearLastMessage().setIcon(new MemoryStatusBarItem().getGcIcon());
    }

    private void initialize() {
        // Each label is right-aligned, so its text ends next to the 10-pixel gap before its input.
        lblClientName = new JLabel();
        lblClientName.setHorizontalAlignment(SwingConstants.RIGHT);
        lblClientName.setText(LocalStrings.getString("ClientNew.Label_Name"));
        lblClientName.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        labelLocation = new JLabel();
        labelLocation.setHorizontalAlignment(SwingConstants.RIGHT);
        labelLocation.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        labelLocation.setText(LocalStrings.getString("ClientDialog.Label_Location"));
        lblOperatingSystem = new JLabel();
        lblOperatingSystem.setHorizontalAlignment(SwingConstants.RIGHT);
        lblOperatingSystem.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblOperatingSystem.setText(LocalStrings.getString("ClientDialog.Label_Operating_System"));
        lblAccessMode = new JLabel();
        lblAccessMode.setHorizontalAlignment(SwingConstants.RIGHT);
        lblAccessMode.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblAccessMode.setText(LocalStrings.getString("ClientDialog.Label_Access_Mode"));
        lblLastMessage = new JLabel();
        lblLastMessage.setHorizontalAlignment(SwingConstants.RIGHT);
        lblLastMessage.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblLastMessage.setText(LocalStrings.getString("ClientDialog.Label_Last_Message"));
        lblNotes = new JLabel();
        lblNotes.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNotes.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblNotes.setText(LocalStrings.getString("ClientDialog.Label_Notes"));
        lblInterfaces = new JLabel();
        lblInterfaces.setHorizontalAlignment(SwingConstants.RIGHT);
        lblInterfaces.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblInterfaces.setText(LocalStrings.getString("ClientDialog.Label_Interfaces"));
        lblSesamVersion = new JLabel();
        lblSesamVersion.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSesamVersion.setText(LocalStrings.getString("ClientDialog.Label_Sesam_Version"));
        lblSesamVersion.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblSbcVersion = new JLabel();
        lblSbcVersion.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSbcVersion.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblSbcVersion.setText(LocalStrings.getString("ClientDialog.Label_SBC_Version"));
        lblClientPassword = new JLabel();
        lblClientPassword.setHorizontalAlignment(SwingConstants.RIGHT);
        lblClientPassword.setText( LocalStrings.getString("ClientDialog.Label_Client_password_opt"));
        lblClientPassword.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblRepeatPassword = new JLabel();
        lblRepeatPassword.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRepeatPassword.setText( LocalStrings.getString("ClientDialog.Label_Repeat_password"));
        lblRepeatPassword.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        // These are only the initial bounds, and a parent container may resize the panel. The 554
        // width matches the horizontal group: 10 + 111 + 10 + 148 + 10 + 255 + 10 = 554.
        this.setLocation(new Point(0, 0));
        this.setSize(new Dimension(554, 446));
        lblPlatform = new JLabel();
        lblPlatform.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPlatform.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        lblPlatform.setText(LocalStrings.getString("ClientNew.Label_Platform"));
        // Every getter is called in both the horizontal group and the vertical group. Because each
        // getter returns its cached instance, each component takes part in both axes as a single
        // object, which GroupLayout needs in order to place it.
        GroupLayout groupLayout = new GroupLayout(this);
        // The first row forms three columns: the 111-wide image button, a 148-wide label column,
        // and an input column 255 wide that can stretch to Short.MAX_VALUE. The lower rows use
        // fixed leading gaps to line up with these columns. 131 = 10 + 111 + 10 puts the version
        // and password labels in the label column, and 289 = 131 + 148 + 10 puts the checkboxes
        // and the hidden combo at the input column's edge. In the input column, the 227-wide
        // last-message field, a related gap and the 22-wide clear button share one row.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(10)
                    .addComponent(getLocationBitmap(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                    .addGap(10)
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblClientName, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addComponent(labelLocation, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblPlatform, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblOperatingSystem, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblAccessMode, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblLastMessage, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblNotes, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblInterfaces, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                    .addGap(10)
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(getTfClientName(), GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                        .addComponent(getCbLocation(), 0, 255, Short.MAX_VALUE)
                        .addComponent(getCbPlatform(), 0, 255, Short.MAX_VALUE)
                        .addComponent(getCbOperatingSystem(), 0, 255, Short.MAX_VALUE)
                        .addComponent(getCbAccessMode(), 0, 255, Short.MAX_VALUE)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(getTfLastMessage(), GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(getBtnClearLastMessage(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addComponent(getTfNotes(), GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                        .addComponent(getInterfaceScrollPane(), GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE))
                    .addGap(10))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(131)
                    .addComponent(lblSesamVersion, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .addGap(10)
                    .addComponent(getTfSesamVersion(), GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                    .addGap(10))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(131)
                    .addComponent(lblSbcVersion, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .addGap(10)
                    .addComponent(getTfSbcVersion(), GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                    .addGap(10))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(289)
                    .addComponent(getCbLockedForBackups(), GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(289)
                    .addComponent(getCbClientIsVCenterServer(), GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(131)
                    .addComponent(lblClientPassword, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .addGap(10)
                    .addComponent(getTfClientPassword(), GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                    .addGap(10))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(131)
                    .addComponent(lblRepeatPassword, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .addGap(10)
                    .addComponent(getTfRepeatPassword(), GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                    .addGap(10))
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(289)
                    .addComponent(getCbLocationId(), 0, 255, Short.MAX_VALUE)
                    .addGap(10))
        );
        // Labels and inputs sit in separate sequential groups, so a label lines up with its input
        // only when the heights and gaps add to the same offset. For the operating-system row,
        // label 21 + gap 7 = combo 22 + gap 6 = 28. The interfaces scroll pane is the only item
        // that can grow vertically, so any extra height goes there. With a 6-pixel related gap,
        // the upper block is 10 + 239 and the rows below add 197, which gives the 446 set above.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(10)
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(getLocationBitmap(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addGap(7)
                            .addComponent(lblClientName, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(4)
                            .addComponent(labelLocation, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(6)
                            .addComponent(lblPlatform, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(3)
                            .addComponent(lblOperatingSystem, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .addGap(7)
                            .addComponent(lblAccessMode, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(6)
                            .addComponent(lblLastMessage, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(4)
                            .addComponent(lblNotes, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(3)
                            .addComponent(lblInterfaces, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addGroup(groupLayout.createSequentialGroup()
                            .addGap(7)
                            .addComponent(getTfClientName(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(4)
                            .addComponent(getCbLocation(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(6)
                            .addComponent(getCbPlatform(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(3)
                            .addComponent(getCbOperatingSystem(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(6)
                            .addComponent(getCbAccessMode(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(6)
                            .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(getBtnClearLastMessage(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                .addComponent(getTfLastMessage(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(getTfNotes(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addGap(3)
                            .addComponent(getInterfaceScrollPane(), GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE)))
                    .addGap(3)
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblSesamVersion, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(getTfSesamVersion(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .addGap(5)
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblSbcVersion, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(getTfSbcVersion(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .addGap(4)
                    .addComponent(getCbLockedForBackups(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(4)
                    .addComponent(getCbClientIsVCenterServer(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addGap(4)
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblClientPassword, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(getTfClientPassword(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .addGap(3)
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblRepeatPassword, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(getTfRepeatPassword(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .addGap(6)
                    .addComponent(getCbLocationId(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(15))
        );
        // This replaces JPanel's default FlowLayout; without it, the two group definitions above
        // would have no effect.
        this.setLayout(groupLayout);

    }

    /**
     * @param visible
     *            whether the client password fields are shown
     */
//    CHECKSTYLE:OFF
    public void enableClientPassword(boolean visible) {
//    CHECKSTYLE:ON
        lblClientPassword.setVisible(visible);
        // The labels are read straight from their fields, which initialize has already set, while
        // the password fields go through their getters. GroupLayout honours visibility by default,
        // so hidden rows take no space, but the fixed gaps around them remain.
        getTfClientPassword().setVisible(visible);
        lblRepeatPassword.setVisible(visible);
        getTfRepeatPassword().setVisible(visible);
    }
    /**
     * This method initializes locationBitmap
     *
     * @return javax.swing.JButton
     */
    private JButton getLocationBitmap() {
        // A plain button used as the picture at the left edge of the form. Its icon comes from
        // customInit, no action is attached here, and the layout gives it 111 by 230 pixels.
        if (locationBitmap == null) {
            locationBitmap = new JButton();
        }
        return locationBitmap;
    }

    /**
     * This method initializes cbPlatform
     *
     * @return javax.swing.JComboBox
     */
    @SuppressWarnings("rawtypes")
    JComboBox getCbPlatform() {
        // The combo is created empty with the shared font, and this panel never adds items or
        // listeners to it.
        if (cbPlatform == null) {
            cbPlatform = new JComboBox<>();
            cbPlatform.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        }
        return cbPlatform;
    }

    /**
     * This method initializes cbLocation
     *
     * @return javax.swing.JComboBox
     */
    @SuppressWarnings("rawtypes")
    JComboBox getCbLocation() {
        // Same pattern as cbPlatform: the combo is empty, uses the shared font and is created only
        // on the first call.
        if (cbLocation == null) {
            cbLocation = new JComboBox<>();
            cbLocation.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        }
        return cbLocation;
    }

    /**
     * This method initializes tfLastMessage
     *
     * @return javax.swing.JTextField
     */
    JTextField getTfLastMessage() {
        if (tfLastMessage == null) {
            tfLastMessage = new JTextField();
            // A read-only display field; the clear button beside it has no action attached in this
            // class.
            tfLastMessage.setEditable(false);
            tfLastMessage.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        }
        return tfLastMessage;
    }

    /**
     * This method initializes tfNotes
     *
     * @return javax.swing.JTextField
     */
    JTextField getTfNotes() {
        if (tfNotes == null) {
            tfNotes = new JTextField();
            // The document is built with 255, 0 and a single quote character. How it applies these
            // arguments is decided inside LimitedStringControlDocument.
            tfNotes.setDocument(new LimitedStringControlDocument(255,
                    0, "'"));
        }
        return tfNotes;
    }

    /**
     * This method initializes cbAccessMode
     *
     * @return javax.swing.JComboBox
     */
    @SuppressWarnings("rawtypes")
    JComboBox getCbAccessMode() {
        if (cbAccessMode == null) {
            // An empty combo with the shared font, created only on the first call, like the other
            // combos here.
            cbAccessMode = new JComboBox<>();
            cbAccessMode.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        }
        return cbAccessMode;
    }

    /**
     * This method initializes cbLocationId
     *
     * @return javax.swing.JComboBox
     */
    @SuppressWarnings("rawtypes")
    JComboBox getCbLocationId() {
        if (cbLocationId == null) {
            cbLocationId = new JComboBox<>();
            // The combo is created invisible but still placed in both layout groups below the
            // password rows. While hidden it shows nothing, yet its model can still be set and
            // read through this getter.
            cbLocationId.setVisible(false);
        }
        return cbLocationId;
    }

    /**
     * This method initializes interfaceScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getInterfaceScrollPane() {
        if (interfaceScrollPane == null) {
            interfaceScrollPane = new JScrollPane();
            // The text pane is the scroll pane's view, so long interface text scrolls inside an
            // area that starts 44 pixels high. The vertical bar is always shown, which keeps the
            // text width steady as the content grows.
            interfaceScrollPane.setViewportView(getInterfaceTextPane());
            interfaceScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }
        return interfaceScrollPane;
    }

    /**
     * This method initializes interfaceTextPane
     *
     * @return javax.swing.JTextPane
     */
    JTextPane getInterfaceTextPane() {
        if (interfaceTextPane == null) {
            // A plain text pane with no document limit; this getter and the scroll pane's view
            // refer to the same instance.
            interfaceTextPane = new JTextPane();
        }
        return interfaceTextPane;
    }

    /**
     * This method initializes cbOperatingSystem
     *
     * @return javax.swing.JComboBox
     */
    @SuppressWarnings("rawtypes")
    JComboBox getCbOperatingSystem() {
        if (cbOperatingSystem == null) {
            cbOperatingSystem = new JComboBox<>();
            cbOperatingSystem.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
        }
        return cbOperatingSystem;
    }

    /**
     * This method initializes cbLockedForBackups
     *
     * @return javax.swing.JCheckBox
     */
    JCheckBox getCbLockedForBackups() {
        if (cbLockedForBackups == null) {
            cbLockedForBackups = new JCheckBox();
            cbLockedForBackups.setToolTipText(LocalStrings
                    .getString("ClientDialog.<html>solange_dieses_Feld_gesetzt_ist<br>wird_der_Client_NICHT_gesichert,<br>auch_wenn_er_in_Sicherungspl_u00E4nen_vorkommt.</html>_25")); // NON-NLS
            cbLockedForBackups.setText(LocalStrings.getString("ClientDialog.Checkbox_Locked_For_Backups"));
            cbLockedForBackups.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            // With the border removed, the box starts right at the 289-pixel offset of the input
            // column.
            cbLockedForBackups.setBorder(null);
        }
        return cbLockedForBackups;
    }

    /**
     * This method initializes tfSbcVersion
     *
     * @return javax.swing.JTextField
     */
    JTextField getTfSbcVersion() {
        if (tfSbcVersion == null) {
            tfSbcVersion = new JTextField();
            // A read-only field that, unlike most inputs in this panel, keeps the default font.
            tfSbcVersion.setEditable(false);
        }
        return tfSbcVersion;
    }

    /**
     * This method initializes btnClearLastMessage
     *
     * @return javax.swing.JButton
     */
    JButton getBtnClearLastMessage() {
        if (btnClearLastMessage == null) {
            btnClearLastMessage = new JButton();
            btnClearLastMessage.setToolTipText(LocalStrings.getString("ClientDialog.Button_Clear_last_system_message"));
        }
        return btnClearLastMessage;
    }

    /**
     * This method initializes tfSesamVersion
     *
     * @return javax.swing.JTextField
     */
    protected JTextField getTfSesamVersion() {
        if (tfSesamVersion == null) {
            tfSesamVersion = new JTextField();
            // This getter is protected rather than package-level, so subclasses can reach it too;
            // the field is read-only like the SBC version field.
            tfSesamVersion.setEditable(false);
        }
        return tfSesamVersion;
    }

    /**
     * This method initializes tfClientPassword
     *
     * @return javax.swing.JPasswordField
     */
    JPasswordField getTfClientPassword() {
        if (tfClientPassword == null) {
            // No length-limiting document is set on either password field, and this class does not
            // check whether the two entries match.
            tfClientPassword = new JPasswordField();
        }
        return tfClientPassword;
    }

    /**
     * This method initializes tfRepeatPassword
     *
     * @return javax.swing.JPasswordField
     */
    JPasswordField getTfRepeatPassword() {
        if (tfRepeatPassword == null) {
            tfRepeatPassword = new JPasswordField();
        }
        return tfRepeatPassword;
    }

   /**
     * This method initializes tfClientName
     *
     * @return javax.swing.JTextField
     */
    JTextField getTfClientName() {
        if (tfClientName == null) {
            tfClientName = new JTextField();
            tfClientName.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            // The document gets 64, 0 and a pattern that matches any character other than ASCII
            // letters, digits, underscore, dot or hyphen. How those arguments are applied is
            // decided inside LimitedStringControlDocument.
            tfClientName.setDocument(new LimitedStringControlDocument(
                    64, 0,
                    "[^a-zA-Z0-9_\\.-]"));
        }
        return tfClientName;
    }

    /**
     * This method initializes cbClientIsVCenterServer
     *
     * @return javax.swing.JCheckBox
     */
    JCheckBox getCbClientIsVCenterServer() {
        if (cbClientIsVCenterServer == null) {
            cbClientIsVCenterServer = new JCheckBox();
            cbClientIsVCenterServer.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            // The border is removed here as in cbLockedForBackups, so both checkboxes line up at
            // the same 289 offset.
            cbClientIsVCenterServer.setBorder(null);
            cbClientIsVCenterServer.setText(LocalStrings.getString("ClientDialog.Checkbox_Is_v_center"));
        }
        return cbClientIsVCenterServer;
    }

    /**
     * @return the lblPlatform
     */
    public JLabel getLblPlatform() {
        // Unlike the other getters this one creates nothing: it returns the label made in
        // initialize, which is never null after construction.
        return lblPlatform;
    }
}
