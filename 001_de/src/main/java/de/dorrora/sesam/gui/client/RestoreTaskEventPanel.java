/*
 * Builds a fixed-position Swing form for choosing restore tasks and filtering their savesets, and
 * converts between its widgets and short string codes. The constructor stores the dialog type and
 * database connection, then initialize creates the labels, builds the nested panels through lazy
 * getters, attaches listeners and runs customInit. customInit fills every model first and then
 * applies blank defaults through the public setters. A dialogType starting with "migration"
 * switches both the task query and the selection list. Callers read values back through the get*
 * methods and restore saved ones through the matching set* methods.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

/**
 * A JPanel with a null layout. Every component is a field created at most once by its getter, so a
 * getter called from several panels or methods always returns the same instance.
 */
public class RestoreTaskEventPanel extends javax.swing.JPanel {

    /**
     * A fixed serial version, so serialized panels keep the same class version identifier when the
     * class is rebuilt.
     */
    private static final long serialVersionUID = -6803339439211969676L;
    private javax.swing.JLabel jLabelRuecksicherungauftrag = null;
    private javax.swing.JRadioButton jRadioButtonfixerRestore = null;
    private javax.swing.JRadioButton jRadioButtonAuswahl = null;
    private javax.swing.JLabel jLabelSavesetEingrenzung = null;
    private javax.swing.JComboBox jComboBoxSavesetStart = null;
    private javax.swing.JLabel jLabelBis = null;
    private javax.swing.JComboBox jComboBoxSavesetEnd = null;
    private javax.swing.JLabel jLabelSelektion = null;
    private javax.swing.JComboBox jComboBoxMinMax = null;
    private javax.swing.JSpinner jSpinnerSichtagStart = null;
    private javax.swing.JLabel jLabelFDITyp = null;
    private javax.swing.JCheckBox jCheckBoxF = null;
    private javax.swing.JCheckBox jCheckBoxD = null;
    private javax.swing.JCheckBox jCheckBoxC = null;
    private javax.swing.JCheckBox jCheckBoxI = null;
    private javax.swing.JLabel jLabelPoolEinschraenkung = null;
    private javax.swing.JLabel jLabelToleranz = null;
    private javax.swing.JComboBox jComboBoxToleranz = null;
    private javax.swing.JLabel jLabelPreferenz = null;
    private javax.swing.JComboBox jComboBoxPreferenz = null;
    /**
     * Each StringComboBoxModel is bound to one combo box by the matching fill method. The order of
     * the strings put into it decides which index the get* and set* methods turn into a code.
     */
    private com.symantec.itools.javax.swing.models.StringComboBoxModel stringComboBoxModelSavesetStart = null;
    private com.symantec.itools.javax.swing.models.StringComboBoxModel stringComboBoxModelSavesetEnd = null;
    private com.symantec.itools.javax.swing.models.StringComboBoxModel stringComboBoxModelSelektion = null;
    private com.symantec.itools.javax.swing.models.StringComboBoxModel stringComboBoxModelToleranz = null;
    private com.symantec.itools.javax.swing.models.StringComboBoxModel stringComboBoxModelPreferenz = null;
    
    /**
     * The task-name combo. It is filled from a database query and, unlike most combos here, is
     * added straight onto the panel itself.
     */
    private javax.swing.JComboBox jComboBoxRestoreTaskname = null;
    private com.symantec.itools.javax.swing.models.StringComboBoxModel stringComboBoxModelRestoreTaskname = null;
    /**
     * The connection handed to the ComboBox and List helpers when they load task names and pools.
     * The no-argument constructor leaves it null.
     */
    private LocalDBConns dbConnection = null;
    private javax.swing.JSpinner jSpinnerSichtagEnd = null;
    /**
     * The outer bordered group that holds both selection radio buttons and the whole parameter
     * area (jPanelAuswahl).
     */
    private com.symantec.itools.javax.swing.JButtonGroupPanel jButtonGroupPanel = null;
    private javax.swing.JComboBox jComboBoxStatus = null;
    private com.symantec.itools.javax.swing.models.StringComboBoxModel stringComboBoxModelStatus = null;
    private javax.swing.JLabel jLabelStatus = null;
    private javax.swing.JScrollPane jScrollPanePools = null;
    private javax.swing.JList jListPools = null;
    /**
     * The backing model for jListPools. fillJListPools loads it with the result of the pool query.
     */
    private com.symantec.itools.javax.swing.models.StringListModel stringListModelPools = null;
    private javax.swing.JLabel jLabelListMode = null;
    /**
     * A combo created hidden and disabled, and never given a model in this class.
     */
    private javax.swing.JComboBox jComboBoxListMode = null;
    private javax.swing.JTextField jTextFieldBegin = null;
    private javax.swing.JTextField jTextFieldEnd = null;
    private javax.swing.JRadioButton jRadioButtonAbsSicherungstag = null;
    private javax.swing.JRadioButton jRadioButtonRelSicherungstag = null;
    private javax.swing.JLabel jLabelBis1 = null;
    private com.symantec.itools.javax.swing.JButtonGroupPanel jButtonGroupPanelDatum = null;
    private javax.swing.JButton jButtonBegin = null;
    private javax.swing.JButton jButtonEnd = null;
    /**
     * A single icon instance shared by the begin and end arrow buttons. It is built when the field
     * is initialised, before any constructor body runs.
     */
    com.symantec.itools.javax.swing.icons.ImageIcon buttonIcon = new com.symantec.itools.javax.swing.icons.ImageIcon(ImageIcons.getImage("arrowdown"));
    Frame parent;
    de.dorrora.sesam.gui.client.UpdateableJDialog caller;
    private JPanel jPanelProperties = null;
    private JPanel jPanelFDI = null;
    private JPanel jPanelAuswahl = null;
    private JPanel jPanel4 = null;
    private JPanel jPanel = null;
    /**
     * Only its prefix is tested: a value starting with "migration" changes the task query, the
     * selection entries and the codes returned by getMinMax. A null value counts as restore mode.
     */
    private String dialogType = null;
    
    /**
     * With this constructor dialogType and dbConnection stay null, so the panel runs in restore
     * mode and the fill helpers receive a null connection.
     */
    public RestoreTaskEventPanel() {
        super();
        initialize();
    }   
    
    /**
     * The fields are assigned before initialize because the fill methods it triggers read
     * dialogType and dbConnection. Calling initialize first would always load the non-migration
     * query.
     */
    public RestoreTaskEventPanel(Frame parent, UpdateableJDialog caller, String dialogType, LocalDBConns dbConnection) {
        super();
        this.parent = parent;
        this.caller = caller;
        this.dialogType = dialogType;
        this.dbConnection = dbConnection;
        initialize();
    }

    /**
     * Builds the whole component tree and then loads the data. It must run once, since every add
     * call attaches the lazily created instances again.
     */
    private void initialize() {
        // The labels are created before any panel getter runs, because getJButtonGroupPanelDatum,
        // getJPanelFDI, getJPanelProperties, getJPanel4, getJPanel and getJPanelAuswahl add these
        // label fields. Adding a label that was still null would throw.
        jLabelBis1 = new javax.swing.JLabel();
        jLabelBis1.setForeground(Color.black);
        jLabelBis1.setText(LocalStrings.getString("RestoreTaskEventPanel.17"));
        jLabelBis1.setBounds(new java.awt.Rectangle(302,11,17,16));
        jLabelBis1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelListMode = new javax.swing.JLabel();
        jLabelListMode.setBounds(new java.awt.Rectangle(288,35,106,16));
        jLabelListMode.setText(LocalStrings.getString("RestoreTaskEventPanel.1")); //$NON-NLS-1$
        jLabelListMode.setForeground(Color.gray);
        jLabelListMode.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        // This label and the list-mode combo are added to the panel but start hidden, so they take
        // up space without being shown.
        jLabelListMode.setVisible(false);
        jLabelStatus = new javax.swing.JLabel();
        jLabelStatus.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelStatus.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelStatus.setBounds(new java.awt.Rectangle(92,280,44,16));
        jLabelStatus.setText(LocalStrings.getString("RestoreTaskEventPanel.0"));
        jLabelPreferenz = new javax.swing.JLabel();
        jLabelPreferenz.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelPreferenz.setSize(new java.awt.Dimension(102,16));
        jLabelPreferenz.setLocation(new java.awt.Point(45,35));
        jLabelPreferenz.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelPreferenz.setEnabled(false);
        jLabelPreferenz.setText(LocalStrings.getString("RestoreTaskEventPanel.3"));
        jLabelToleranz = new javax.swing.JLabel();
        jLabelToleranz.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelToleranz.setSize(new java.awt.Dimension(67,16));
        jLabelToleranz.setLocation(new java.awt.Point(82,61));
        jLabelToleranz.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelToleranz.setEnabled(false);
        jLabelToleranz.setText(LocalStrings.getString("RestoreTaskEventPanel.5"));
        jLabelPoolEinschraenkung = new javax.swing.JLabel();
        jLabelPoolEinschraenkung.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelPoolEinschraenkung.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelPoolEinschraenkung.setSize(new java.awt.Dimension(127,16));
        jLabelPoolEinschraenkung.setLocation(new java.awt.Point(13,8));
        jLabelPoolEinschraenkung.setText(LocalStrings.getString("RestoreTaskEventPanel.7"));
        jLabelFDITyp = new javax.swing.JLabel();
        jLabelFDITyp.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelFDITyp.setBounds(new java.awt.Rectangle(45,9,105,16));
        jLabelFDITyp.setText(LocalStrings.getString("RestoreTaskEventPanel.9"));
        jLabelSelektion = new javax.swing.JLabel();
        jLabelSelektion.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelSelektion.setSize(new java.awt.Dimension(103,16));
        jLabelSelektion.setLocation(new java.awt.Point(45,7));
        jLabelSelektion.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelSelektion.setText(LocalStrings.getString("RestoreTaskEventPanel.13"));
        jLabelBis = new javax.swing.JLabel();
        jLabelBis.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelBis.setForeground(Color.black);
        jLabelBis.setBounds(new java.awt.Rectangle(302,39,17,16));
        jLabelBis.setText(LocalStrings.getString("RestoreTaskEventPanel.17"));
        jLabelSavesetEingrenzung = new javax.swing.JLabel();
        jLabelSavesetEingrenzung.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        jLabelSavesetEingrenzung.setForeground(Color.gray);
        jLabelSavesetEingrenzung.setBounds(new java.awt.Rectangle(28,7,127,16));
        jLabelSavesetEingrenzung.setText(LocalStrings.getString("RestoreTaskEventPanel.19"));
        jLabelRuecksicherungauftrag = new javax.swing.JLabel();
        jLabelRuecksicherungauftrag.setText(LocalStrings.getString("RestoreTaskEventPanel.20"));
        jLabelRuecksicherungauftrag.setSize(new java.awt.Dimension(147,16));
        jLabelRuecksicherungauftrag.setLocation(new java.awt.Point(130,10));
        jLabelRuecksicherungauftrag.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        // With a null layout every child is placed by its setBounds or setLocation/setSize values.
        // A child with no size set stays invisible.
        this.setLayout(null);
        this.setBounds(new java.awt.Rectangle(0, 0, 663, 423));
        this.add(jLabelRuecksicherungauftrag, null);
        this.add(getJComboBoxRestoreTaskname(), null);
        // Calling this getter builds the entire nested tree: Auswahl panel, saveset row, date
        // group, FDI row, properties and status. All later getter calls reuse those instances.
        this.add(getJButtonGroupPanel(), null);
        this.add(jLabelListMode, null);
        this.add(getJComboBox(), null);
        // One action listener serves both arrow buttons and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        getJButtonBegin().addActionListener(lSymAction);
        getJButtonEnd().addActionListener(lSymAction);
        // One item listener is shared by the combos, check boxes and both selection radio buttons.
        SymItem lSymItem = new SymItem();
        getJComboBoxSavesetStart().addItemListener(lSymItem);
        getJComboBoxSavesetEnd().addItemListener(lSymItem);
        getJComboBoxMinMax().addItemListener(lSymItem);
        getJCheckBoxF().addItemListener(lSymItem);
        getJCheckBoxD().addItemListener(lSymItem);
        getJCheckBoxC().addItemListener(lSymItem);
        getJCheckBoxI().addItemListener(lSymItem);
        getJComboBoxToleranz().addItemListener(lSymItem);
        getJComboBoxPreferenz().addItemListener(lSymItem);
        getJComboBoxRestoreTaskname().addItemListener(lSymItem);
        getJComboBoxStatus().addItemListener(lSymItem);
        getJRadioButtonfixerRestore().addItemListener(lSymItem);
        getJRadioButtonAuswahl().addItemListener(lSymItem);
        // Runs last so the models are filled only after the components they attach to exist.
        customInit();
    }
    
    private void customInit() {
        // The models must be filled before resetSelectedIndices. JComboBox.setSelectedIndex throws
        // IllegalArgumentException for an index past the end, so selecting index 0 in an empty
        // combo would fail.
        fillModels();
        resetSelectedIndices();
    }
    
    private void fillModels() {
        fillJComboBoxRestoreTaskname();
        fillJComboBoxSavesetStart();
        fillJComboBoxSavesetEnd();
        fillJComboBoxSelektion();
        fillJComboBoxSicherungstag();
        fillFDICheckboxen();
        fillJListPools();
        fillJComboBoxToleranz();
        fillJComboBoxPreferenz();
        fillJComboBoxStatus();
    }
    
    /**
     * Applies blank defaults through the public setters. With "" the absolute flag selects the
     * Auswahl radio, the spinners and status keep their current values (the empty string fails to
     * parse or matches nothing), the pools keep their selection, and tolerance and preference fall
     * back to index 0.
     */
    public void resetSelectedIndices() {
        String s = "";
        setAbsoluteFlag(s);
        setSavesetStart(s);
        setSavesetEnd(s);
        // "MAX" is passed instead of "" so that migration mode lands on index 0. Outside migration
        // mode setMinMax selects index 0 whatever it is given.
        setMinMax("MAX");
        setSichtagStart(s);
        setSichtagEnd(s);
        setStatus(s);
        // setCFDITtypes only ticks boxes and never clears them. This reset therefore leaves no box
        // ticked only because fillFDICheckboxen cleared them just before; calling it later keeps
        // any box that is already ticked.
        setCFDITtypes(s);
        setPools(s);
        setToleranz(s);
        setPreferenz(s);
    }
    
    /**
     * Loads the task IDs into the shared model through the ComboBox helper and selects the first
     * one, if any.
     */
    private void fillJComboBoxRestoreTaskname() {       
        Select select = new Select();
        String query = select.restoreTasksIDs();
        // The query is chosen by the dialogType prefix, so the constructor must have set
        // dialogType before this runs.
        if (this.dialogType != null && this.dialogType.startsWith("migration")) {
            query = select.fuRestoreTasksIDs();
        }
        ComboBox cb = new ComboBox(this.dbConnection);
        cb.fill(this.getStringComboBoxModelRestoreTaskID(), 
                query,
                false);
        this.getJComboBoxRestoreTaskname().setModel(this.getStringComboBoxModelRestoreTaskID());
        // Selecting index 0 only when the model holds entries avoids the IllegalArgumentException
        // that JComboBox raises for an out-of-range index.
        if (!this.getStringComboBoxModelRestoreTaskID().isEmpty()) {
            this.getJComboBoxRestoreTaskname().setSelectedIndex(0);
        }
    }
    
    /**
     * Four localized entries. The combo stays disabled, and getSavesetStart does not read it.
     */
    private void fillJComboBoxSavesetStart() {
        String[] tempString = new String[4];
        tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.23");
        tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.24");
        tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.25");
        tempString[3] = LocalStrings.getString("RestoreTaskEventPanel.26");

        getStringComboBoxSavesetStart().setItems(tempString);
        getJComboBoxSavesetStart().setModel(getStringComboBoxSavesetStart());
        getJComboBoxSavesetStart().setSelectedIndex(0);
    }
    
    private void fillJComboBoxSavesetEnd() {
        String[] tempString = new String[4];
        tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.27");
        tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.28");
        tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.29");
        tempString[3] = LocalStrings.getString("RestoreTaskEventPanel.30");

        getStringComboBoxSavesetEnd().setItems(tempString);
        getJComboBoxSavesetEnd().setModel(getStringComboBoxSavesetEnd());
        getJComboBoxSavesetEnd().setSelectedIndex(0);
    }
    
    /**
     * Migration mode gets one entry and restore mode gets two. getMinMax and setMinMax depend on
     * these counts, for example the getItemCount() > 1 test.
     */
    private void fillJComboBoxSelektion() {
        String[] tempStringMigration = new String[1];
        tempStringMigration[0] = LocalStrings.getString("RestoreTaskEventPanel.32");
        String[] tempStringRestore = new String[2];
        tempStringRestore[0] = LocalStrings.getString("RestoreTaskEventPanel.31");
        tempStringRestore[1] = LocalStrings.getString("RestoreTaskEventPanel.33");

        if (this.dialogType != null && this.dialogType.startsWith("migration")) {
            getStringComboBoxModelSelektion().setItems(tempStringMigration);
        } else {
            getStringComboBoxModelSelektion().setItems(tempStringRestore);
        }
        // The combo named MinMax displays the Selektion model, so its indices mean the entries
        // listed above.
        getJComboBoxMinMax().setModel(getStringComboBoxModelSelektion());
        getJComboBoxMinMax().setSelectedIndex(0);
    }
    
    private void fillJComboBoxSicherungstag() {
        // Arguments are value 0.0, minimum -999.0, maximum 0.0 and step 1.0, all doubles. The
        // spinners therefore hold Double values from -999 to 0, which is what the (Double) casts
        // in getSichtagStart and getSichtagEnd expect.
        SpinnerNumberModel startModel = new SpinnerNumberModel(0.0, -999.0, 0.0, 1.0);
        getjSpinnerSichtagStart().setModel(startModel);
        SpinnerNumberModel endModel = new SpinnerNumberModel(0.0, -999.0, 0.0, 1.0);
        getjSpinnerSichtagEnd().setModel(endModel);
    }
    
    /**
     * Clears every type box so that resetSelectedIndices starts from no type ticked.
     */
    private void fillFDICheckboxen() {
        getJCheckBoxC().setSelected(false);
        getJCheckBoxF().setSelected(false);
        getJCheckBoxD().setSelected(false);
        getJCheckBoxI().setSelected(false);
    }
    
    /**
     * Loads the pool names into the list model through the List helper and binds that model to the
     * pool list.
     */
    private void fillJListPools() {     
        Select select = new Select();
        String query = select.pools();
        List list = new List(this.dbConnection);
        list.fill(this.getStringListModelPools(), query);
        this.getJListPools().setModel(this.getStringListModelPools());
    }
    
    /**
     * The order sets the meaning: getToleranz maps index 0 to " " and indices 1 and 2 to localized
     * codes.
     */
    private void fillJComboBoxToleranz() {
        String[] tempString = new String[3];
        tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.34");
        tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.2");
        tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.36");

        getStringComboBoxModelToleranz().setItems(tempString);
        getJComboBoxToleranz().setModel(getStringComboBoxModelToleranz());
        getJComboBoxToleranz().setSelectedIndex(0);
    }
    
    private void fillJComboBoxPreferenz() {
        String[] tempString = new String[3];
        tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.37");
        tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.38");
        tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.39");

        getStringComboBoxModelPreferenz().setItems(tempString);
        getJComboBoxPreferenz().setModel(getStringComboBoxModelPreferenz());
        getJComboBoxPreferenz().setSelectedIndex(0);
    }
    
    /**
     * The entry order must match getStatus and setStatus: index 0 is "0,1", 1 is "0", 2 is "1" and
     * 3 is "2".
     */
    private void fillJComboBoxStatus() {
        String[] tempString = new String[4];
        tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.40");
        tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.41");
        tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.42");
        tempString[3] = LocalStrings.getString("RestoreTaskEventPanel.43");

        getStringComboBoxModelStatus().setItems(tempString);
        getJComboBoxStatus().setModel(getStringComboBoxModelStatus());
        getJComboBoxStatus().setSelectedIndex(0);
    }
    
    /**
     * Created disabled, so the user cannot pick it. It becomes selected only through
     * setAbsoluteFlag with a string containing "1".
     */
    private javax.swing.JRadioButton getJRadioButtonfixerRestore() {       
        if (jRadioButtonfixerRestore == null) {
            jRadioButtonfixerRestore = new javax.swing.JRadioButton();
            jRadioButtonfixerRestore.setText(LocalStrings.getString("RestoreTaskEventPanel.44"));
            jRadioButtonfixerRestore.setSelected(false);
            jRadioButtonfixerRestore.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jRadioButtonfixerRestore.setBounds(new java.awt.Rectangle(15,12,115,24));
            jRadioButtonfixerRestore.setEnabled(false);
            jRadioButtonfixerRestore.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
        }
        return jRadioButtonfixerRestore;
    }
    
    /**
     * Selected by default, so a fresh panel reports getAbsoluteFlag() as "0".
     */
    private javax.swing.JRadioButton getJRadioButtonAuswahl() {
        if (jRadioButtonAuswahl == null) {
            jRadioButtonAuswahl = new javax.swing.JRadioButton();
            jRadioButtonAuswahl.setActionCommand(LocalStrings.getString("RestoreTaskEventPanel.46")); //$NON-NLS-1$
            jRadioButtonAuswahl.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jRadioButtonAuswahl.setSelected(true);
            jRadioButtonAuswahl.setSize(new java.awt.Dimension(115,24));
            jRadioButtonAuswahl.setLocation(new java.awt.Point(17,39));
            jRadioButtonAuswahl.setText(LocalStrings.getString("RestoreTaskEventPanel.48"));
        }
        return jRadioButtonAuswahl;
    }
    
    /**
     * Both saveset combos are disabled and hold only their localized entries.
     */
    private javax.swing.JComboBox getJComboBoxSavesetStart() {
        if (jComboBoxSavesetStart == null) {
            jComboBoxSavesetStart = new javax.swing.JComboBox();
            jComboBoxSavesetStart.setEnabled(false);
            jComboBoxSavesetStart.setBounds(new java.awt.Rectangle(167,4,106,25));
            jComboBoxSavesetStart.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        }
        return jComboBoxSavesetStart;
    }
    
    private javax.swing.JComboBox getJComboBoxSavesetEnd() {
        if (jComboBoxSavesetEnd == null) {
            jComboBoxSavesetEnd = new javax.swing.JComboBox();
            jComboBoxSavesetEnd.setEnabled(false);
            jComboBoxSavesetEnd.setBounds(new java.awt.Rectangle(325,5,106,25));
            jComboBoxSavesetEnd.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        }
        return jComboBoxSavesetEnd;
    }
    
    /**
     * Its model is assigned in fillJComboBoxSelektion and it is placed inside jPanelProperties.
     */
    private javax.swing.JComboBox getJComboBoxMinMax() {
        if (jComboBoxMinMax == null) {
            jComboBoxMinMax = new javax.swing.JComboBox();
            jComboBoxMinMax.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jComboBoxMinMax.setLocation(new java.awt.Point(164,4));
            jComboBoxMinMax.setSize(new java.awt.Dimension(106,25));
        }
        return jComboBoxMinMax;
    }
    
    /**
     * The spinner is added to the date group. Its number model is set later in
     * fillJComboBoxSicherungstag.
     */
    private javax.swing.JSpinner getjSpinnerSichtagStart() {
        if (jSpinnerSichtagStart == null) {
            jSpinnerSichtagStart = new javax.swing.JSpinner();
            jSpinnerSichtagStart.setEnabled(true);
            jSpinnerSichtagStart.setBounds(new java.awt.Rectangle(166,35,106,25));
            jSpinnerSichtagStart.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        }
        return jSpinnerSichtagStart;
    }

    private javax.swing.JCheckBox getJCheckBoxF() {
        if (jCheckBoxF == null) {
            jCheckBoxF = new javax.swing.JCheckBox();
            jCheckBoxF.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jCheckBoxF.setSize(new java.awt.Dimension(40,21));
            jCheckBoxF.setLocation(new java.awt.Point(221,7));
            jCheckBoxF.setText("F"); //JGoodies.noi18n
        }
        return jCheckBoxF;
    }

    private javax.swing.JCheckBox getJCheckBoxD() {
        if (jCheckBoxD == null) {
            jCheckBoxD = new javax.swing.JCheckBox();
            jCheckBoxD.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jCheckBoxD.setSize(new java.awt.Dimension(40,21));
            jCheckBoxD.setLocation(new java.awt.Point(272,7));
            jCheckBoxD.setText("D"); //JGoodies.noi18n
        }
        return jCheckBoxD;
    }

    private javax.swing.JCheckBox getJCheckBoxC() {
        if (jCheckBoxC == null) {
            jCheckBoxC = new javax.swing.JCheckBox();
            jCheckBoxC.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jCheckBoxC.setBounds(new java.awt.Rectangle(167,7,40,21));
            jCheckBoxC.setText("C"); //JGoodies.noi18n
        }
        return jCheckBoxC;
    }
    
    public String getCFDITtypes() {
        StringBuffer sb = new StringBuffer();
        if (getJCheckBoxC().isSelected()) {
            sb.append("C");
        }
        if (getJCheckBoxF().isSelected()) {
            sb.append("F");
        }
        if (getJCheckBoxD().isSelected()) {
            sb.append("D");
        }
        if (getJCheckBoxI().isSelected()) {
            sb.append("I");
        }
        return sb.toString();
    }
    
    public void setCFDITtypes(String s) {
        if (s.indexOf("C") > -1) {
            getJCheckBoxC().setSelected(true);
        }
        if (s.indexOf("F") > -1) {
            getJCheckBoxF().setSelected(true);
        }
        if (s.indexOf("D") > -1) {
            getJCheckBoxD().setSelected(true);
        }
        if (s.indexOf("I") > -1) {
            getJCheckBoxI().setSelected(true);
        }
    }

    private javax.swing.JCheckBox getJCheckBoxI() {
        if (jCheckBoxI == null) {
            jCheckBoxI = new javax.swing.JCheckBox();
            jCheckBoxI.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jCheckBoxI.setSize(new java.awt.Dimension(40,21));
            jCheckBoxI.setLocation(new java.awt.Point(325,7));
            jCheckBoxI.setText("I"); //JGoodies.noi18n
        }
        return jCheckBoxI;
    }
    
    /**
     * The tolerance and preference combos are created disabled, so their value changes only
     * through the setters.
     */
    private javax.swing.JComboBox getJComboBoxToleranz() {
        if (jComboBoxToleranz == null) {
            jComboBoxToleranz = new javax.swing.JComboBox();
            jComboBoxToleranz.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jComboBoxToleranz.setLocation(new java.awt.Point(164,57));
            jComboBoxToleranz.setEnabled(false);
            jComboBoxToleranz.setSize(new java.awt.Dimension(106,25));
        }
        return jComboBoxToleranz;
    }

    private javax.swing.JComboBox getJComboBoxPreferenz() {
        if (jComboBoxPreferenz == null) {
            jComboBoxPreferenz = new javax.swing.JComboBox();
            jComboBoxPreferenz.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jComboBoxPreferenz.setLocation(new java.awt.Point(164,30));
            jComboBoxPreferenz.setEnabled(false);
            jComboBoxPreferenz.setSize(new java.awt.Dimension(106,25));
        }
        return jComboBoxPreferenz;
    }

    /**
     * Each model getter creates its model on first use and returns the same object afterwards, so
     * the fill method and the combo share one model.
     */
    private com.symantec.itools.javax.swing.models.StringComboBoxModel getStringComboBoxSavesetStart() {
        if (stringComboBoxModelSavesetStart == null) {
            stringComboBoxModelSavesetStart = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
        }
        return stringComboBoxModelSavesetStart;
    }

    private com.symantec.itools.javax.swing.models.StringComboBoxModel getStringComboBoxSavesetEnd() {
        if (stringComboBoxModelSavesetEnd == null) {
            stringComboBoxModelSavesetEnd = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
        }
        return stringComboBoxModelSavesetEnd;
    }

    private com.symantec.itools.javax.swing.models.StringComboBoxModel getStringComboBoxModelSelektion() {
        if (stringComboBoxModelSelektion == null) {
            stringComboBoxModelSelektion = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
        }
        return stringComboBoxModelSelektion;
    }

    private com.symantec.itools.javax.swing.models.StringComboBoxModel getStringComboBoxModelToleranz() {
        if (stringComboBoxModelToleranz == null) {
            stringComboBoxModelToleranz = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
        }
        return stringComboBoxModelToleranz;
    }

    private com.symantec.itools.javax.swing.models.StringComboBoxModel getStringComboBoxModelPreferenz() {
        if (stringComboBoxModelPreferenz == null) {
            stringComboBoxModelPreferenz = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
        }
        return stringComboBoxModelPreferenz;
    }


    /**
     * This method initializes jComboBoxRestoreTaskname  
     *  
     * @return javax.swing.JComboBox    
     */
    javax.swing.JComboBox getJComboBoxRestoreTaskname() {
        // Package-private, so other classes in the package can reach this combo. It is placed to
        // the right of the task label at the top of the panel.
        if (jComboBoxRestoreTaskname == null) {
            jComboBoxRestoreTaskname = new javax.swing.JComboBox();
            jComboBoxRestoreTaskname.setBounds(new java.awt.Rectangle(288,5,258,25));
            jComboBoxRestoreTaskname.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        }
        return jComboBoxRestoreTaskname;
    }


    /**
     * Shared by fillJComboBoxRestoreTaskname and setRestoreTaskname, so entries added by the
     * setter appear in the same combo.
     */
    private com.symantec.itools.javax.swing.models.StringComboBoxModel getStringComboBoxModelRestoreTaskID() {
        if (stringComboBoxModelRestoreTaskname == null) {
            stringComboBoxModelRestoreTaskname = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
        }
        return stringComboBoxModelRestoreTaskname;
    }


    /**
     * This method initializes jSpinnerSichtagEnd   
     *  
     * @return javax.swing.JSpinner 
     */
    private javax.swing.JSpinner getjSpinnerSichtagEnd() {
        if (jSpinnerSichtagEnd == null) {
            jSpinnerSichtagEnd = new javax.swing.JSpinner();
            jSpinnerSichtagEnd.setEnabled(true);
            jSpinnerSichtagEnd.setBounds(new java.awt.Rectangle(325,35,106,25));
            jSpinnerSichtagEnd.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        }
        return jSpinnerSichtagEnd;
    }

    /**
     * "1" when the fixed-restore radio is selected, otherwise "0". This includes the case where
     * neither radio is selected.
     */
    public String getAbsoluteFlag() {
        if (getJRadioButtonfixerRestore().isSelected()) {
            return "1";
        }
        return "0";
    }
    
    /**
     * Any string containing "1" selects fixed restore, for example "1" or "10". Everything else,
     * "" included, selects Auswahl. Both radios are set explicitly rather than left to a button
     * group.
     */
    public void setAbsoluteFlag(String s) {
        if (s.indexOf("1") > -1) {
            getJRadioButtonfixerRestore().setSelected(true);
            getJRadioButtonAuswahl().setSelected(false);
        } else {
            getJRadioButtonfixerRestore().setSelected(false);
            getJRadioButtonAuswahl().setSelected(true);
        }
    }
    
    /**
     * This method initializes jButtonGroupPanel
     *
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private com.symantec.itools.javax.swing.JButtonGroupPanel getJButtonGroupPanel() {
        // Holds the Auswahl parameter panel and both selection radio buttons. The radios sit in
        // the strip to the left of the parameter panel, which starts at x 135.
        if (jButtonGroupPanel == null) {
                jButtonGroupPanel = new com.symantec.itools.javax.swing.JButtonGroupPanel();
                jButtonGroupPanel.setLayout(null);
                jButtonGroupPanel.setBounds(new java.awt.Rectangle(14,59,633,349));
                jButtonGroupPanel.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
                jButtonGroupPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
                jButtonGroupPanel.add(getJPanelAuswahl(), null);
                jButtonGroupPanel.add(getJRadioButtonfixerRestore(), null);
                jButtonGroupPanel.add(getJRadioButtonAuswahl(), null);
        }
        return jButtonGroupPanel;
    }

    /**
     * The status combo sits inside jPanelAuswahl next to jLabelStatus.
     */
    private javax.swing.JComboBox getJComboBoxStatus() {
        if (jComboBoxStatus == null) {
            jComboBoxStatus = new javax.swing.JComboBox();
            jComboBoxStatus.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jComboBoxStatus.setBounds(new java.awt.Rectangle(174,276,282,25));
        }
        return jComboBoxStatus;
    }

    private com.symantec.itools.javax.swing.models.StringComboBoxModel getStringComboBoxModelStatus() {
        if (stringComboBoxModelStatus == null) {
            stringComboBoxModelStatus = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
        }
        return stringComboBoxModelStatus;
    }

    /**
     * Returns the selected entry, or entry 0 when nothing is selected. JComboBox.getItemAt returns
     * null for an invalid index, so an empty list yields null.
     */
    public String getRestoreTaskname() {
        if (getJComboBoxRestoreTaskname().getSelectedItem() != null) {
            return (String)getJComboBoxRestoreTaskname().getSelectedItem();
        }
        return (String)getJComboBoxRestoreTaskname().getItemAt(0);
    }
    
    /**
     * Makes sure s is in the model and then selects it. For an empty model s is added in the first
     * branch, so the contains test finds it and does not add it a second time. An unknown name in
     * a filled model is appended at the end.
     */
    public void setRestoreTaskname(String s) {
        if (getStringComboBoxModelRestoreTaskID().isEmpty()) {
            this.getStringComboBoxModelRestoreTaskID().addElement(s);
        }
        if (!this.getStringComboBoxModelRestoreTaskID().contains(s)) {
            this.getStringComboBoxModelRestoreTaskID().addElement(s);
        }
        this.getJComboBoxRestoreTaskname().setSelectedItem(s);
    }

    public String getSavesetStart() {
        return "";
    }
    
    /**
     * JComboBox.setSelectedItem leaves the selection unchanged when the combo is not editable and
     * the item is not in its list. Only an exact match to one of the four localized entries
     * changes it.
     */
    public void setSavesetStart(String s) {
        getJComboBoxSavesetStart().setSelectedItem(s);
    }

    public String getSavesetEnd() {
        return "";
    }
    
    public void setSavesetEnd(String s) {
        getJComboBoxSavesetEnd().setSelectedItem(s);
    }
    
    /**
     * Returns the spinner value without its decimal part. For example, -12.0 becomes "-12.0"
     * through toString and is cut at the dot to "-12". Values from -999 to 0 always print with a
     * dot.
     */
    public String getSichtagStart() {
        String s = "";
        try {
            Double d = (Double)getjSpinnerSichtagStart().getValue();
            s = d.toString();
            s = s.substring(0, s.indexOf("."));
        } catch (NumberFormatException e) {}
        return s;
    }
    
    /**
     * Parses s as a double and sets it as the spinner value. Empty or non-numeric text raises
     * NumberFormatException, which is caught, so the spinner keeps its previous value.
     */
    public void setSichtagStart(String s) {
        try {
            Double d = Double.valueOf(s);
            getjSpinnerSichtagStart().setValue(d);
        } catch (NumberFormatException e) {}
    }
    
    public String getSichtagEnd() {
        String s = "";
        try {
            Double d = (Double)getjSpinnerSichtagEnd().getValue();
            s = d.toString();
            s = s.substring(0, s.indexOf("."));
        } catch (NumberFormatException e) {}
        return s;
    }
    
    /**
     * Works like setSichtagStart, but for the end spinner.
     */
    public void setSichtagEnd(String s) {
        try {
            Double d = Double.valueOf(s);
            getjSpinnerSichtagEnd().setValue(d);
        } catch (NumberFormatException e) {}
    }
    
    /**
     * In migration mode index 0 gives "MAX" and index 1 gives "MIN". Outside it, index 0 gives " "
     * and index 1 falls through to "MAX". With no selection the result is "MAX".
     */
    public String getMinMax() {
        if (getJComboBoxMinMax().getSelectedItem() != null) {
            if (this.dialogType != null && this.dialogType.startsWith("migration")) {
                if (getJComboBoxMinMax().getSelectedIndex() == 0) {
                    return "MAX";
                } else if (getJComboBoxMinMax().getSelectedIndex() == 1) {
                    return "MIN";
                }
            } else {
                if (getJComboBoxMinMax().getSelectedIndex() == 0) {
                    return " ";
                } 
            }
        }
        return "MAX";
    }
    
    /**
     * Outside migration mode s is ignored and the first entry is always selected. In migration
     * mode, "MIN" selects index 1 when the list has a second entry and "MAX" selects index 0,
     * ignoring case; other strings leave the selection as it is.
     */
    public void setMinMax(String s) {
        if (this.dialogType != null && this.dialogType.startsWith("migration")) {
            if (s.equalsIgnoreCase("MIN") && getJComboBoxMinMax().getItemCount() > 1) {
                getJComboBoxMinMax().setSelectedIndex(1);
            } else if (s.equalsIgnoreCase("MAX")) {
                getJComboBoxMinMax().setSelectedIndex(0);
            } 
        } else {
            getJComboBoxMinMax().setSelectedIndex(0);
        }
    }
    
    /**
     * Index 0 gives a single space and indices 1 and 2 give localized codes. With no selection the
     * result is another localized code.
     */
    public String getToleranz() {
        if (getJComboBoxToleranz().getSelectedItem() != null) {
            if (getJComboBoxToleranz().getSelectedIndex() == 0) {
                return " ";
            } else if (getJComboBoxToleranz().getSelectedIndex() == 1) {
                return LocalStrings.getString("RestoreTaskEventPanel.88");
            } else if (getJComboBoxToleranz().getSelectedIndex() == 2) {
                return LocalStrings.getString("RestoreTaskEventPanel.89");
            }
        }
        return LocalStrings.getString("RestoreTaskEventPanel.90");
    }
    
    /**
     * The match ignores case: the first localized code selects index 2, the second selects index
     * 1, and anything else, "" included, resets to index 0.
     */
    public void setToleranz(String s) {
        if (s.equalsIgnoreCase(LocalStrings.getString("RestoreTaskEventPanel.91"))) {
            getJComboBoxToleranz().setSelectedIndex(2);
        } else if (s.equalsIgnoreCase(LocalStrings.getString("RestoreTaskEventPanel.92"))) {
            getJComboBoxToleranz().setSelectedIndex(1);
        } else {
            getJComboBoxToleranz().setSelectedIndex(0);
        }
    }

    /**
     * Each of the three indices maps to its own localized code, and no selection gives a fourth.
     */
    public String getPreferenz() {
        if (getJComboBoxPreferenz().getSelectedItem() != null) {
            if (getJComboBoxPreferenz().getSelectedIndex() == 0) {
                return LocalStrings.getString("RestoreTaskEventPanel.93");
            } else if (getJComboBoxPreferenz().getSelectedIndex() == 1) {
                return LocalStrings.getString("RestoreTaskEventPanel.94");
            } else if (getJComboBoxPreferenz().getSelectedIndex() == 2) {
                return LocalStrings.getString("RestoreTaskEventPanel.95");
            }       
        }
        return LocalStrings.getString("RestoreTaskEventPanel.96");
    }
    
    /**
     * The match ignores case: "clone" selects index 2, "media" selects index 1, and any other
     * value selects index 0.
     */
    public void setPreferenz(String s) {
        if (s.equalsIgnoreCase("clone")) {
            getJComboBoxPreferenz().setSelectedIndex(2);
        } else if (s.equalsIgnoreCase("media")) {
            getJComboBoxPreferenz().setSelectedIndex(1);
        } else {
            getJComboBoxPreferenz().setSelectedIndex(0);
        }
    }

    /**
     * Joins the selected pool names, each followed by a space. Two selections "a" and "b" would
     * give "a b ". Because the list allows single selection, the result is usually one name with a
     * trailing space, or "" when nothing is selected.
     */
    public String getPools() {
        Object[] selectedPools = getJListPools().getSelectedValues();
        if (selectedPools == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < selectedPools.length; i++) {
            sb.append(selectedPools[i]);
            sb.append(" ");
        }
        return sb.toString();
    }
    
    /**
     * Splits s on spaces and passes each token to JList.setSelectedValue in turn. In
     * single-selection mode each call replaces the previous one, so the last token decides the
     * final selection. An empty string produces no tokens and leaves the selection as it is.
     */
    public void setPools(String s) {
        boolean shouldScroll = false;
        StringTokenizer content = new StringTokenizer(s, " ");
        
        while(content.hasMoreTokens()) {
            // Passing false means the list is not scrolled to bring the selected pool into view.
            getJListPools().setSelectedValue(content.nextToken(), shouldScroll);
        }
    }
    
    /**
     * Turns the selected status index into the codes used by setStatus: "0,1", "0", "1" or "2".
     * With no selection the result is "".
     */
    public String getStatus() {
        if (getJComboBoxStatus().getSelectedItem() != null) {
            if (getJComboBoxStatus().getSelectedIndex() == 0) {
                return "0,1";
            } else if (getJComboBoxStatus().getSelectedIndex() == 1) {
                return "0";
            } else if (getJComboBoxStatus().getSelectedIndex() == 2) {
                return "1";
            } else if (getJComboBoxStatus().getSelectedIndex() == 3) {
                return "2";
            }
        }
        return "";
    }
    
    /**
     * The inverse of getStatus. The tests are separate, but the four codes differ, so at most one
     * matches. Any other string leaves the selection unchanged.
     */
    public void setStatus(String s) {
        if (s.equalsIgnoreCase("0,1")) {
            getJComboBoxStatus().setSelectedIndex(0);
        }  
        if (s.equalsIgnoreCase("0")) {
            getJComboBoxStatus().setSelectedIndex(1);
        }  
        if (s.equalsIgnoreCase("1")) {
            getJComboBoxStatus().setSelectedIndex(2);
        }  
        if (s.equalsIgnoreCase("2")) {
            getJComboBoxStatus().setSelectedIndex(3);
        }
    }
        
    /**
     * Wraps the pool list so that more pools than fit in the 56-pixel height can be scrolled.
     */
    public javax.swing.JScrollPane getJScrollPanePools() {
        if (this.jScrollPanePools == null) {
            this.jScrollPanePools = new javax.swing.JScrollPane();
            this.jScrollPanePools.setSize(new java.awt.Dimension(127,56));
            this.jScrollPanePools.setLocation(new java.awt.Point(13,28));
            this.jScrollPanePools.setViewportView(this.getJListPools());
        }
        return this.jScrollPanePools;
    }
        
    /**
     * Package-private, with single selection mode. That mode limits getPools to one name and makes
     * setPools keep only its last token.
     */
    javax.swing.JList getJListPools() {
        if (this.jListPools == null) {
            this.jListPools = new javax.swing.JList();
            this.jListPools.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            this.jListPools.setSize(new java.awt.Dimension(124,48));
            this.jListPools.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        }
        return this.jListPools;
    }
        
    private com.symantec.itools.javax.swing.models.StringListModel getStringListModelPools() {
        if (this.stringListModelPools == null) {
            this.stringListModelPools = new com.symantec.itools.javax.swing.models.StringListModel();
        }
        return this.stringListModelPools;
    }
    
    /**
     * Routes button clicks by source. The == test works because the getters always return the same
     * button instances.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == RestoreTaskEventPanel.this.getJButtonBegin())
                beginButton_actionPerformed(event);
            else if (object == RestoreTaskEventPanel.this.getJButtonEnd())
                endButton_actionPerformed(event);
        }
    }
    
    /**
     * Attached in initialize to the combo boxes, type check boxes and selection radio buttons.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent e) {
        }
    }

    /**
     * This method initializes jComboBoxListMode    
     *  
     * @return javax.swing.JComboBox    
     */
    private javax.swing.JComboBox getJComboBox() {
        // Hidden and disabled on creation, to the right of the list-mode label.
        if (jComboBoxListMode == null) {
            jComboBoxListMode = new javax.swing.JComboBox();
            jComboBoxListMode.setBounds(new java.awt.Rectangle(440,31,106,25));
            jComboBoxListMode.setEnabled(false);
            jComboBoxListMode.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            jComboBoxListMode.setVisible(false);
        }
        return jComboBoxListMode;
    }

    public void endButton_actionPerformed(java.awt.event.ActionEvent event) {
    }
		
    public void beginButton_actionPerformed(java.awt.event.ActionEvent event) {
    }
    
    /**
     * This method initializes jTextFieldBegin
     *
     * @return javax.swing.JTextField
     */
    private javax.swing.JTextField getJTextFieldBegin() {
        // Both date text fields are disabled and placed in the absolute-date row of
        // jButtonGroupPanelDatum.
        if (jTextFieldBegin == null) {
                jTextFieldBegin = new javax.swing.JTextField();
                jTextFieldBegin.setPreferredSize(new java.awt.Dimension(106,24));
                jTextFieldBegin.setLocation(new java.awt.Point(166,7));
                jTextFieldBegin.setEnabled(false);
                jTextFieldBegin.setSize(new java.awt.Dimension(106,24));
        }
        return jTextFieldBegin;
    }

    /**
     * This method initializes jTextFieldEnd
     *
     * @return javax.swing.JTextField
     */
    private javax.swing.JTextField getJTextFieldEnd() {
        if (jTextFieldEnd == null) {
                jTextFieldEnd = new javax.swing.JTextField();
                jTextFieldEnd.setPreferredSize(new java.awt.Dimension(106,24));
                jTextFieldEnd.setEnabled(false);
                jTextFieldEnd.setBounds(new java.awt.Rectangle(325,7,106,24));
        }
        return jTextFieldEnd;
    }

    /**
     * This method initializes jRadioButtonAbsSicherungstag
     *
     * @return javax.swing.JRadioButton
     */
    private javax.swing.JRadioButton getJRadioButtonAbsSicherungstag() {
        // The absolute-day radio is disabled, while the relative-day radio starts selected. The
        // spinners in the second row are therefore the active date inputs.
        if (jRadioButtonAbsSicherungstag == null) {
                jRadioButtonAbsSicherungstag = new javax.swing.JRadioButton();
                jRadioButtonAbsSicherungstag.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jRadioButtonAbsSicherungstag.setLocation(new java.awt.Point(12,9));
                jRadioButtonAbsSicherungstag.setSize(new java.awt.Dimension(152,24));
                jRadioButtonAbsSicherungstag.setPreferredSize(new java.awt.Dimension(152, 24));
                jRadioButtonAbsSicherungstag.setEnabled(false);
                jRadioButtonAbsSicherungstag.setText("Sicherungstag"); //JGoodies.noi18n
        }
        return jRadioButtonAbsSicherungstag;
    }

    /**
     * This method initializes jRadioButtonRelSicherungstag
     *
     * @return javax.swing.JRadioButton
     */
    private javax.swing.JRadioButton getJRadioButtonRelSicherungstag() {
        if (jRadioButtonRelSicherungstag == null) {
                jRadioButtonRelSicherungstag = new javax.swing.JRadioButton();
                jRadioButtonRelSicherungstag.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jRadioButtonRelSicherungstag.setSelected(true);
                jRadioButtonRelSicherungstag.setPreferredSize(new java.awt.Dimension(152,24));
                jRadioButtonRelSicherungstag.setLocation(new java.awt.Point(12,37));
                jRadioButtonRelSicherungstag.setSize(new java.awt.Dimension(152, 24));
                jRadioButtonRelSicherungstag.setText("relativer Sicherungstag"); //JGoodies.noi18n
        }
        return jRadioButtonRelSicherungstag;
    }

    /**
     * This method initializes jButtonGroupPanelDatum
     *
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private com.symantec.itools.javax.swing.JButtonGroupPanel getJButtonGroupPanelDatum() {
        // Two rows: the absolute row holds the text fields, "bis" label and arrow buttons, and the
        // relative row holds the two spinners and the second "bis" label. Both labels must exist
        // before this runs.
        if (jButtonGroupPanelDatum == null) {
                jButtonGroupPanelDatum = new com.symantec.itools.javax.swing.JButtonGroupPanel();
                jButtonGroupPanelDatum.setLayout(null);
                jButtonGroupPanelDatum.setBounds(new java.awt.Rectangle(10,60,463,67));
                jButtonGroupPanelDatum.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
                jButtonGroupPanelDatum.setPreferredSize(new java.awt.Dimension(484,67));
                jButtonGroupPanelDatum.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
                jButtonGroupPanelDatum.add(getJRadioButtonAbsSicherungstag(), null);
                jButtonGroupPanelDatum.add(getJTextFieldBegin(), null);
                jButtonGroupPanelDatum.add(jLabelBis1, null);
                jButtonGroupPanelDatum.add(getJTextFieldEnd(), null);
                jButtonGroupPanelDatum.add(getJRadioButtonRelSicherungstag(), null);
                jButtonGroupPanelDatum.add(getjSpinnerSichtagStart(), null);
                jButtonGroupPanelDatum.add(jLabelBis, null);
                jButtonGroupPanelDatum.add(getjSpinnerSichtagEnd(), null);
                jButtonGroupPanelDatum.add(getJButtonBegin(), null);
                jButtonGroupPanelDatum.add(getJButtonEnd(), null);
        }
        return jButtonGroupPanelDatum;
    }

    /**
     * This method initializes jButtonBegin
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getJButtonBegin() {
        // Both arrow buttons share buttonIcon and are wired to SymAction in initialize.
        if (jButtonBegin == null) {
                jButtonBegin = new javax.swing.JButton();
                jButtonBegin.setBounds(new java.awt.Rectangle(274,8,22,22));
                jButtonBegin.setPreferredSize(new java.awt.Dimension(22,22));
                jButtonBegin.setSize(new java.awt.Dimension(22,22));
                jButtonBegin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jButtonBegin.setBackground(Color.gray);
                jButtonBegin.setIcon(buttonIcon);
        }
        return jButtonBegin;
    }

    /**
     * This method initializes jButtonEnd
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getJButtonEnd() {
        if (jButtonEnd == null) {
                jButtonEnd = new javax.swing.JButton();
                jButtonEnd.setBounds(new java.awt.Rectangle(432,8,22,22));
                jButtonEnd.setPreferredSize(new java.awt.Dimension(22,22));
                jButtonEnd.setBackground(Color.gray);
                jButtonEnd.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jButtonEnd.setIcon(buttonIcon);
        }
        return jButtonEnd;
    }

    /**
     * This method initializes jPanelProperties
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelProperties() {
        // Groups the selection, tolerance and preference combos with their labels, plus the pool
        // sub-panel on the right.
        if (jPanelProperties == null) {
                jPanelProperties = new JPanel();
                jPanelProperties.setLayout(null);
                jPanelProperties.setBounds(new java.awt.Rectangle(10,178,463,93));
                jPanelProperties.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
                jPanelProperties.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
                jPanelProperties.setPreferredSize(new java.awt.Dimension(484,172));
                jPanelProperties.add(getJComboBoxToleranz(), null);
                jPanelProperties.add(jLabelToleranz, null);
                jPanelProperties.add(getJComboBoxPreferenz(), null);
                jPanelProperties.add(jLabelPreferenz, null);
                jPanelProperties.add(getJComboBoxMinMax(), null);
                jPanelProperties.add(jLabelSelektion, null);
                jPanelProperties.add(getJPanel(), null);
        }
        return jPanelProperties;
    }

    /**
     * This method initializes jPanelFDI
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelFDI() {
        if (jPanelFDI == null) {
                jPanelFDI = new JPanel();
                jPanelFDI.setLayout(null);
                jPanelFDI.setBounds(new java.awt.Rectangle(10,134,463,32));
                jPanelFDI.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
                jPanelFDI.add(jLabelFDITyp, null);
                jPanelFDI.add(getJCheckBoxC(), null);
                jPanelFDI.add(getJCheckBoxF(), null);
                jPanelFDI.add(getJCheckBoxD(), null);
                jPanelFDI.add(getJCheckBoxI(), null);
        }
        return jPanelFDI;
    }

    /**
     * This method initializes jPanelAuswahl
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelAuswahl() {
        // The titled area that stacks the saveset row, the date group, the type row, the
        // properties panel and the status row from top to bottom.
        if (jPanelAuswahl == null) {
                jPanelAuswahl = new JPanel();
                jPanelAuswahl.setLayout(null);
                jPanelAuswahl.setBounds(new java.awt.Rectangle(135,15,485,319));
                jPanelAuswahl.setBorder(BorderFactory.createTitledBorder(null, "Auswahl Parameter", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11), java.awt.Color.blue)); //JGoodies.noi18n
                jPanelAuswahl.add(getJPanel4(), null);
                jPanelAuswahl.add(getJButtonGroupPanelDatum(), null);
                jPanelAuswahl.add(getJPanelFDI(), null);
                jPanelAuswahl.add(getJPanelProperties(), null);
                jPanelAuswahl.add(getJComboBoxStatus(), null);
                jPanelAuswahl.add(jLabelStatus, null);
        }
        return jPanelAuswahl;
    }

    /**
     * This method initializes jPanel4
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel4() {
        // The saveset row, holding the range label and the start and end combos.
        if (jPanel4 == null) {
                jPanel4 = new JPanel();
                jPanel4.setLayout(null);
                jPanel4.setBounds(new java.awt.Rectangle(10,24,463,33));
                jPanel4.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
                jPanel4.add(jLabelSavesetEingrenzung, null);
                jPanel4.add(getJComboBoxSavesetStart(), null);
                jPanel4.add(getJComboBoxSavesetEnd(), null);
        }
        return jPanel4;
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        // Places the pool label above the scroll pane that holds the pool list.
        if (jPanel == null) {
                jPanel = new JPanel();
                jPanel.setLayout(null);
                jPanel.setPreferredSize(new java.awt.Dimension(160,86));
                jPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
                jPanel.setLocation(new java.awt.Point(286,4));
                jPanel.setSize(new java.awt.Dimension(160,86));
                jPanel.add(jLabelPoolEinschraenkung, null);
                jPanel.add(getJScrollPanePools(), null);
        }
        return jPanel;
    }

    /**
     * @return the jLabelPoolEinschraenkung
     */
    public javax.swing.JLabel getJLabelPoolEinschraenkung() {
        // Returns the label created in initialize, which already sits in the pool panel.
        return jLabelPoolEinschraenkung;
    }

    /**
     * @return the jLabelRuecksicherungauftrag
     */
    public javax.swing.JLabel getJLabelRuecksicherungauftrag() {
        return jLabelRuecksicherungauftrag;
    }

    /**
     * @param jLabelRuecksicherungauftrag the jLabelRuecksicherungauftrag to set
     */
    public void setJLabelRuecksicherungauftrag(
            javax.swing.JLabel jLabelRuecksicherungauftrag) {
        // Replaces only the field. The label already added to the panel stays displayed, so
        // afterwards the field and the visible label can be different objects.
        this.jLabelRuecksicherungauftrag = jLabelRuecksicherungauftrag;
    }
}
