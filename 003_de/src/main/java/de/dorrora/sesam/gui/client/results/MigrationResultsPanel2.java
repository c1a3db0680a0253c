/*
 * Builds a fixed-size, read-only form of migration details such as source and target pool and
 * drive, client, interface and task. Each row pairs a right-aligned label at x 15 with a
 * non-editable text field at x 150. The constructor runs initialize, which creates every label
 * directly and gets each text field from a lazy getter that builds it once and returns the same
 * instance afterwards. The panel uses absolute positioning, so each component sets its own
 * location and size. Outside code fills the form by fetching fields through the getters and
 * setting their text.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MigrationResultsPanel2 extends JPanel {
    /**
     * JPanel is Serializable; this fixed identifier keeps serialized instances compatible, and
     * changing it makes previously written ones unreadable.
     */
    private static final long serialVersionUID = 733978894251947862L;
    /**
     * Each label is paired with the text field declared after it. A pair shares one row: the label
     * is right-aligned in x 15 to 135 and the field runs from x 150 to 390.
     */
    private JLabel labelSourcePool = null;
    private JTextField textFieldSourcePool = null;
    private JLabel labelSourceDrive = null;
    private JTextField textFieldSourceDrive = null;
    private JLabel labelTargetPool = null;
    private JTextField textFieldTargetPool = null;
    private JLabel labelTargetDrive = null;
    private JTextField textFieldTargetDrive = null;
    private JLabel labelClient = null;
    private JTextField textFieldClient = null;
    private JLabel labelInterface = null;
    private JTextField textFieldInterface = null;
    private JLabel labelTask = null;
    private JTextField textFieldTask = null;
    private JLabel labelBackupState = null;
    private JTextField textBackupState = null;
    private JLabel labelGrpflag = null;
    private JTextField textFieldGrpflag = null;
    private JLabel labelSavesetCnt = null;
    private JTextField textFieldSavesetCnt = null;
    private JLabel labelGenmode = null;
    private JTextField textFieldGenMode = null;
    private JLabel labelCfdiType = null;
    private JTextField textFieldCfdiType = null;

    /**
     * This is the default constructor
     */
    public MigrationResultsPanel2() {
        super();
        initialize();
        // customInit runs last, so code placed there finds every component already created and
        // added.
        customInit();
    }

    private void customInit() {
    }

    /**
     * Rows are 21 pixels high at y 10, 34, 61, 85, 118, 142, 169, 193, 226, 250, 277 and 301.
     * Within a pair the step is 24, and between pairs it alternates between 27 and 33 (34 to 61 is
     * 27, 85 to 118 is 33). The last row ends at 322, inside the 330-pixel panel.
     */
    private void initialize() {
        // Labels are created from the bottom row upward; creation order does not affect placement,
        // which comes only from the bounds.
        labelCfdiType = new JLabel();
        labelCfdiType.setBounds(new Rectangle(15, 301, 120, 21));
        labelCfdiType.setHorizontalAlignment(SwingConstants.RIGHT);
        labelCfdiType.setText(LocalStrings.getString("ResultsDialog.Label_Cfdi_type")); //$NON-NLS-1$
        labelCfdiType.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelGenmode = new JLabel();
        labelGenmode.setBounds(new Rectangle(15, 277, 120, 21));
        labelGenmode.setHorizontalAlignment(SwingConstants.RIGHT);
        labelGenmode.setText(LocalStrings.getString("ResultsDialog.Label_Genmode")); //$NON-NLS-1$
        labelGenmode.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelSavesetCnt = new JLabel();
        labelSavesetCnt.setBounds(new Rectangle(15, 250, 120, 21));
        labelSavesetCnt.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSavesetCnt.setText(LocalStrings.getString("ResultsDialog.Label_Saveset_cnt")); //$NON-NLS-1$
        labelSavesetCnt.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelGrpflag = new JLabel();
        labelGrpflag.setBounds(new Rectangle(15, 226, 120, 21));
        labelGrpflag.setHorizontalAlignment(SwingConstants.RIGHT);
        labelGrpflag.setText(LocalStrings.getString("ResultsDialog.Label_Grpflag")); //$NON-NLS-1$
        labelGrpflag.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelBackupState = new JLabel();
        labelBackupState.setBounds(new Rectangle(15, 193, 120, 21));
        labelBackupState.setHorizontalAlignment(SwingConstants.RIGHT);
        labelBackupState.setText(LocalStrings.getString("ResultsDialog.Label_Backup_state")); //$NON-NLS-1$
        labelBackupState.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelTask = new JLabel();
        labelTask.setBounds(new Rectangle(15, 169, 120, 21));
        labelTask.setHorizontalAlignment(SwingConstants.RIGHT);
        labelTask.setText(LocalStrings.getString("ResultsDialog.Label_Task")); //$NON-NLS-1$
        labelTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelInterface = new JLabel();
        labelInterface.setBounds(new Rectangle(15, 142, 120, 21));
        labelInterface.setHorizontalAlignment(SwingConstants.RIGHT);
        labelInterface.setText(LocalStrings.getString("ResultsDialog.Label_I_name")); //$NON-NLS-1$
        labelInterface.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelClient = new JLabel();
        labelClient.setBounds(new Rectangle(15, 118, 120, 21));
        labelClient.setHorizontalAlignment(SwingConstants.RIGHT);
        labelClient.setText(LocalStrings.getString("ResultsDialog.Label_Client")); //$NON-NLS-1$
        labelClient.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelTargetDrive = new JLabel();
        labelTargetDrive.setBounds(new Rectangle(15, 85, 120, 21));
        labelTargetDrive.setHorizontalAlignment(SwingConstants.RIGHT);
        labelTargetDrive.setText(LocalStrings.getString("ResultsDialog.Label_Target_drive")); //$NON-NLS-1$
        labelTargetDrive.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelTargetPool = new JLabel();
        labelTargetPool.setBounds(new Rectangle(15, 61, 120, 21));
        labelTargetPool.setHorizontalAlignment(SwingConstants.RIGHT);
        labelTargetPool.setText(LocalStrings.getString("ResultsDialog.Label_Target_pool")); //$NON-NLS-1$
        labelTargetPool.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelSourceDrive = new JLabel();
        labelSourceDrive.setBounds(new Rectangle(15, 34, 120, 21));
        labelSourceDrive.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSourceDrive.setText(LocalStrings.getString("ResultsDialog.Label_Source_drive")); //$NON-NLS-1$
        labelSourceDrive.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelSourcePool = new JLabel();
        labelSourcePool.setBounds(new Rectangle(15, 10, 120, 21));
        labelSourcePool.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSourcePool.setText(LocalStrings.getString("ResultsDialog.Label_Source_pool")); //$NON-NLS-1$
        labelSourcePool.setFont(new Font("Tahoma", Font.PLAIN, 11));
        // The 406 by 330 size and the null layout mean the bounds alone decide placement. A new
        // row must end above y 330 or it is cut off at the panel edge.
        this.setSize(406, 330);
        this.setLayout(null);
        // Adds run top to bottom, label then field; each getter builds its field on first use, so
        // all fields exist once initialize returns.
        this.add(labelSourcePool, null);
        this.add(getTextFieldSourcePool(), null);
        this.add(labelSourceDrive, null);
        this.add(getTextFieldSourceDrive(), null);
        this.add(labelTargetPool, null);
        this.add(getTextFieldTargetPool(), null);
        this.add(labelTargetDrive, null);
        this.add(getTextFieldTargetDrive(), null);
        this.add(labelClient, null);
        this.add(getTextFieldClient(), null);
        this.add(labelInterface, null);
        this.add(getTextFieldInterface(), null);
        this.add(labelTask, null);
        this.add(getTextFieldTask(), null);
        this.add(labelBackupState, null);
        this.add(getTextBackupState(), null);
        this.add(labelGrpflag, null);
        this.add(getTextFieldGrpflag(), null);
        this.add(labelSavesetCnt, null);
        this.add(getTextFieldSavesetCnt(), null);
        this.add(labelGenmode, null);
        this.add(getTextFieldGenMode(), null);
        this.add(labelCfdiType, null);
        this.add(getTextFieldCfdiType(), null);
    }

    /**
     * This method initializes textFieldSourcePool
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldSourcePool() {
        // Public, unlike the other field getters, which are package-private and reachable only
        // from this package. No font is set here or in the other getters, so the fields use the
        // look-and-feel default text field font rather than the labels' 11-point font.
        if (textFieldSourcePool == null) {
            textFieldSourcePool = new JTextField();
            textFieldSourcePool.setBounds(new Rectangle(150, 10, 240, 21));
            // Non-editable, so only setText from code changes what the field shows.
            textFieldSourcePool.setEditable(false);
        }
        return textFieldSourcePool;
    }

    /**
     * Builds the source drive field on its first call, on the y 34 row shared with
     * labelSourceDrive; later calls return the same instance.
     */
    JTextField getTextFieldSourceDrive() {
        if (textFieldSourceDrive == null) {
            textFieldSourceDrive = new JTextField();
            textFieldSourceDrive.setBounds(new Rectangle(150, 34, 240, 21));
            textFieldSourceDrive.setEditable(false);
        }
        return textFieldSourceDrive;
    }

    JTextField getTextFieldTargetPool() {
        if (textFieldTargetPool == null) {
            textFieldTargetPool = new JTextField();
            textFieldTargetPool.setBounds(new Rectangle(150, 61, 240, 21));
            textFieldTargetPool.setEditable(false);
        }
        return textFieldTargetPool;
    }

    JTextField getTextFieldTargetDrive() {
        if (textFieldTargetDrive == null) {
            textFieldTargetDrive = new JTextField();
            textFieldTargetDrive.setBounds(new Rectangle(150, 85, 240, 21));
            textFieldTargetDrive.setEditable(false);
        }
        return textFieldTargetDrive;
    }

    JTextField getTextFieldClient() {
        if (textFieldClient == null) {
            textFieldClient = new JTextField();
            textFieldClient.setEditable(false);
            // From here the fields set location and size separately. Together this matches
            // setBounds(150, 118, 240, 21), so the right edge stays at x 390 and each field lines
            // up with its label's row.
            textFieldClient.setLocation(new Point(150, 118));
            textFieldClient.setSize(new Dimension(240, 21));
        }
        return textFieldClient;
    }

    JTextField getTextFieldInterface() {
        if (textFieldInterface == null) {
            textFieldInterface = new JTextField();
            textFieldInterface.setEditable(false);
            textFieldInterface.setLocation(new Point(150, 142));
            textFieldInterface.setSize(new Dimension(240, 21));
        }
        return textFieldInterface;
    }

    JTextField getTextFieldTask() {
        if (textFieldTask == null) {
            textFieldTask = new JTextField();
            textFieldTask.setEditable(false);
            textFieldTask.setLocation(new Point(150, 169));
            textFieldTask.setSize(new Dimension(240, 21));
        }
        return textFieldTask;
    }

    /**
     * Backup state field at y 193, on the same row as labelBackupState; it is created on the first
     * call and reused afterwards.
     */
    JTextField getTextBackupState() {
        if (textBackupState == null) {
            textBackupState = new JTextField();
            textBackupState.setEditable(false);
            textBackupState.setLocation(new Point(150, 193));
            textBackupState.setSize(new Dimension(240, 21));
        }
        return textBackupState;
    }

    JTextField getTextFieldGrpflag() {
        if (textFieldGrpflag == null) {
            textFieldGrpflag = new JTextField();
            textFieldGrpflag.setEditable(false);
            textFieldGrpflag.setLocation(new Point(150, 226));
            textFieldGrpflag.setSize(new Dimension(240, 21));
        }
        return textFieldGrpflag;
    }

    JTextField getTextFieldSavesetCnt() {
        if (textFieldSavesetCnt == null) {
            textFieldSavesetCnt = new JTextField();
            textFieldSavesetCnt.setEditable(false);
            textFieldSavesetCnt.setLocation(new Point(150, 250));
            textFieldSavesetCnt.setSize(new Dimension(240, 21));
        }
        return textFieldSavesetCnt;
    }

    JTextField getTextFieldGenMode() {
        if (textFieldGenMode == null) {
            textFieldGenMode = new JTextField();
            textFieldGenMode.setEditable(false);
            textFieldGenMode.setLocation(new Point(150, 277));
            textFieldGenMode.setSize(new Dimension(240, 21));
        }
        return textFieldGenMode;
    }

    /**
     * Bottom row, y 301 to 322, the last field before the panel's 330-pixel lower edge.
     */
    JTextField getTextFieldCfdiType() {
        if (textFieldCfdiType == null) {
            textFieldCfdiType = new JTextField();
            textFieldCfdiType.setEditable(false);
            textFieldCfdiType.setLocation(new Point(150, 301));
            textFieldCfdiType.setSize(new Dimension(240, 21));
        }
        return textFieldCfdiType;
    }
} //  @jve:decl-index=0:visual-constraint="10,10"
