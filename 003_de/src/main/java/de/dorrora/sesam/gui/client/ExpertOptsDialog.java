/*
 * Swing dialog with five tabs where the user edits expert restore settings for a RestoreWizard:
 * the option string and its verbose level, path reduction (source and target path), a file filter,
 * the backup type and pre/post execution flags. The full constructor builds the layout, removes
 * tabs that don't apply and sets the pre/post checkboxes from a four-character y/n string. Opening
 * the window later fills the text areas, combo boxes and radio buttons from the wizard, the check
 * tree and the tasks table. Apply and OK collect every field into one call to
 * parent.transferRestoreOptions, and OK and Cancel close the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ExpertOptsDialog extends JDialog {

    /**
     * Set to true once the deferred fill started by ExpertOptsDialog_windowOpened has finished.
     */
    boolean isPathCBFilled = false;
    /**
     * Gives the server name for the title and the statement whose connection runs the
     * restore_options query in fillAreas; it stays null when the one-argument constructor is used.
     */
    LocalDBConns dbConnection;
    /**
     * Bound as the only parameter of the restore_options query in fillAreas.
     */
    String task = null;
    String date = null;
    String cnt = null;
    /**
     * A value of "Path" removes the backup-type tab; any other value becomes the label of
     * resultsBackupTypeRB. The full constructor calls equals on it, so it must not be null there.
     */
    String backupType = null;
    String sTitle = LocalStrings.getString("ExpertOptsDialog.Title_Restore_expert_options");    
    RestoreWizard parent;
    /**
     * Root of the wizard's check tree, walked by getMarked to collect the selected directories.
     */
    CheckNode nodes;
    /**
     * Scratch fields that getMarked overwrites for every child it visits, including during its
     * recursive calls.
     */
    CheckNode node;
    String s;
    final String newline = System.getProperty("line.separator");
    /**
     * Separator placed between entries of the option text when the verbose key is appended.
     */
    final char SP = ' ';
    /**
     * Sorted set of path prefixes with no duplicates, shared by both combo boxes. It is never
     * cleared, so the replace combo also gets every prefix that fillPathCB collected.
     */
    TreeSet treeSet = new TreeSet();
    /**
     * Template of four 'n' flags. The constructor parameter of the same name does not overwrite
     * it, so rPrePostCheckboxesToString always starts from this value.
     */
    String rPrePost = "nnnn";
	final char yCh = 'y';
	final char nCh = 'n';

	
    /**
     * Places every component with fixed bounds. Tab titles are set by index 0 to 4 in the order
     * the panels were added, so adding or reordering panels requires updating those indices too.
     */
    public ExpertOptsDialog(RestoreWizard parent) {
        super(parent);
        this.parent = parent;
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(416,260);
        setVisible(false);
        getContentPane().add("Center", tabbedPane);
        tabbedPane.setFont(new Font("Dialog", Font.PLAIN, 12));
        tabbedPane.setBounds(0,0,416,225);
        verbosePanel.setLayout(null);
        tabbedPane.add(verbosePanel);
        verbosePanel.setBounds(2,27,411,195);
        verbosePanel.setVisible(false);
        verboseLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        verboseLabel.setText(LocalStrings.getString("ExpertOptsDialog.Label_Verbose_level"));
        verbosePanel.add(verboseLabel);
        verboseLabel.setForeground(Color.black);
        verboseLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        verboseLabel.setBounds(109,12,90,24);
        verboseCB.setModel(verboseCBModel);
        verboseCB.setToolTipText(LocalStrings.getString("ExpertOptsDialog.Combobox_<html>"));
        verboseCB.setMaximumRowCount(3);
        verbosePanel.add(verboseCB);
        verboseCB.setFont(new Font("Dialog", Font.PLAIN, 12));
        verboseCB.setBounds(211,12,90,24);
        restoreOptionsScrollPane.setOpaque(true);
        verbosePanel.add(restoreOptionsScrollPane);
        restoreOptionsScrollPane.setBounds(6,42,400,72);
        restoreOptionsArea.setLineWrap(true);
        restoreOptionsScrollPane.getViewport().add(restoreOptionsArea);
        restoreOptionsArea.setBounds(0,0,397,69);
        relocPanel.setLayout(null);
        tabbedPane.add(relocPanel);
        relocPanel.setBounds(2,27,411,195);
        relocPanel.setVisible(false);
        pathLabel.setText(LocalStrings.getString("ExpertOptsDialog.Label_Files_in_this_path"));
        relocPanel.add(pathLabel);
        pathLabel.setForeground(Color.black);
        pathLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        pathLabel.setBounds(26,58,360,24);
        pathCB.setModel(pathCBModel);
        pathCB.setEditable(true);
        pathCB.setMaximumRowCount(3);
        relocPanel.add(pathCB);
        pathCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        pathCB.setBounds(26,133,360,24);
        replaceLabel.setText(LocalStrings.getString("ExpertOptsDialog.Label_will_be_restored_directly"));
        relocPanel.add(replaceLabel);
        replaceLabel.setForeground(Color.black);
        replaceLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        replaceLabel.setBounds(26,108,360,24);
        replaceCB.setModel(replaceCBModel);
        replaceCB.setEditable(true);
        replaceCB.setMaximumRowCount(3);
        relocPanel.add(replaceCB);
        replaceCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        replaceCB.setBounds(26,81,360,24);
        reductionGroupPanel.setLayout(new GridLayout(2,0,0,0));
        relocPanel.add(reductionGroupPanel);
        reductionGroupPanel.setBounds(6,6,376,51);
        noReductionRB.setSelected(true);
        noReductionRB.setText(LocalStrings.getString("ExpertOptsDialog.Radio_No_reduction"));
        reductionGroupPanel.add(noReductionRB);
        noReductionRB.setFont(new Font("Dialog", Font.PLAIN, 12));
        noReductionRB.setBounds(0,0,376,25);
        reductionRB.setText(LocalStrings.getString("ExpertOptsDialog.Radio_With_reduction"));
        reductionGroupPanel.add(reductionRB);
        reductionRB.setFont(new Font("Dialog", Font.PLAIN, 12));
        reductionRB.setBounds(0,25,376,25);
        JLabel1.setText(LocalStrings.getString("ExpertOptsDialog.JLabel_discarded"));
        relocPanel.add(JLabel1);
        JLabel1.setForeground(Color.black);
        JLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JLabel1.setBounds(26,161,360,24);
        filterPanel.setLayout(null);
        tabbedPane.add(filterPanel);
        filterPanel.setBounds(2,27,411,195);
        filterPanel.setVisible(false);
        patternLabel.setText(LocalStrings.getString("ExpertOptsDialog.Label_File_filter"));
        filterPanel.add(patternLabel);
        patternLabel.setForeground(Color.black);
        patternLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        patternLabel.setBounds(6,6,420,24);
        patternScrollPane.setOpaque(true);
        filterPanel.add(patternScrollPane);
        patternScrollPane.setBounds(6,32,400,48);
        patternArea.setLineWrap(true);
        patternScrollPane.getViewport().add(patternArea);
        patternArea.setBounds(0,0,397,45);
        typePanel.setLayout(null);
        tabbedPane.add(typePanel);
        typePanel.setBounds(2,27,411,195);
        typePanel.setVisible(false);
        resultsBackupTypeRB.setSelected(true);
        resultsBackupTypeRB.setText(LocalStrings.getString("ExpertOptsDialog.Radio_Get_from_backup"));
        typePanel.add(resultsBackupTypeRB);
        resultsBackupTypeRB.setFont(new Font("Dialog", Font.PLAIN, 12));
        resultsBackupTypeRB.setBounds(26,0,376,25);
        pathRB.setText(LocalStrings.getString("ExpertOptsDialog.Radio_As_path_backup"));
        typePanel.add(pathRB);
        pathRB.setFont(new Font("Dialog", Font.PLAIN, 12));
        pathRB.setBounds(26,25,376,25);
        typePanel.add(resultsBackupTypeRB);
        typePanel.add(pathRB);       
        prePostPanel.setLayout(null);
        tabbedPane.add(prePostPanel);
        preExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
        preExe2CBox.setActionCommand("\ufffdber Filesystem-Grenzen");
        preExe2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        prePostPanel.add(preExe2CBox);
        preExe2CBox.setFont(new Font("SansSerif",Font.PLAIN, 12));
        preExe2CBox.setBounds(15,20,146,16);
        postExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
        postExe2CBox.setActionCommand("\ufffdber Filesystem-Grenzen");
        postExe2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        prePostPanel.add(postExe2CBox);
        postExe2CBox.setFont(new Font("SansSerif",Font.PLAIN, 12));
        postExe2CBox.setBounds(15,40,146,16);
        restoreAlwaysCBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error"));
        restoreAlwaysCBox.setActionCommand("\ufffdber Filesystem-Grenzen");
        restoreAlwaysCBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        prePostPanel.add(restoreAlwaysCBox);
        restoreAlwaysCBox.setFont(new Font("SansSerif",Font.PLAIN, 12));
        restoreAlwaysCBox.setBounds(186,20,228,16);
        postAlways2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error"));
        postAlways2CBox.setActionCommand("\ufffdber Filesystem-Grenzen");
        postAlways2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        prePostPanel.add(postAlways2CBox);
        postAlways2CBox.setFont(new Font("SansSerif",Font.PLAIN,12));
        postAlways2CBox.setBounds(186,40,228,16);
        tabbedPane.setSelectedComponent(verbosePanel);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0, LocalStrings.getString("ExpertOptsDialog.TabbedPane_Options"));
        tabbedPane.setTitleAt(1, LocalStrings.getString("ExpertOptsDialog.TabbedPane_Reduction"));
        tabbedPane.setTitleAt(2, LocalStrings.getString("ExpertOptsDialog.TabbedPane_Filter"));
        tabbedPane.setTitleAt(3, LocalStrings.getString("ExpertOptsDialog.TabbedPane_Backup_type"));
        tabbedPane.setTitleAt(4, "Pre/Post");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0,225,416,35);
        OK.setText(LocalStrings.getString("ExpertOptsDialog.Button_Ok"));
        buttonPanel.add(OK);
        OK.setFont(new Font("SansSerif", Font.PLAIN, 12));
        OK.setBounds(166,5,49,25);
        Apply.setText(LocalStrings.getString("ExpertOptsDialog.Button_Apply"));
        buttonPanel.add(Apply);
        Apply.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Apply.setBounds(220,5,107,25);
        Cancel.setText(LocalStrings.getString("ExpertOptsDialog.Button_Cancel"));
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Cancel.setBounds(332,5,79,25);

        // The first entry is the localized "no" choice, which removes the verbose option from the
        // text. Levels 0 to 6 follow it.
        String[] tempString = new String[8];
        tempString[0] = LocalStrings.getString("ExpertOptsDialog._no");
        tempString[1] = "0";
        tempString[2] = "1";
        tempString[3] = "2";
        tempString[4] = "3";
        tempString[5] = "4";
        tempString[6] = "5";
        tempString[7] = "6";
        verboseCBModel.setItems(tempString);

        restoreOptionsArea.setWrapStyleWord(true);
        // Runs after setSize, so the 416x260 size is used for centering.
        centerScreen();

        // Only these four sources get item listeners. The listeners exist before the full
        // constructor sets the checkboxes, so setting a box there already triggers its enable
        // logic.
        SymItem lSymItem = new SymItem();
        verboseCB.addItemListener(lSymItem);
        noReductionRB.addItemListener(lSymItem);
        preExe2CBox.addItemListener(lSymItem);
        postExe2CBox.addItemListener(lSymItem);

        SymAction lSymAction = new SymAction();
        Cancel.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        OK.addActionListener(lSymAction);

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
    }

    /**
     * With a null parent, dbConnection, nodes and task stay null, and the fill methods run when
     * the window opens would need a wizard.
     */
    public ExpertOptsDialog() {
        this((RestoreWizard)null);
    }

    /**
     * The parent, dbConnection and backupType are dereferenced here and must not be null. Tabs are
     * removed only after titles were assigned by index in this(parent), so the remaining tabs keep
     * their own titles.
     */
    public ExpertOptsDialog(RestoreWizard parent, String task, String date, String cnt, String backupType, String rPrePost, LocalDBConns dbConnection) {
        this(parent);
        this.parent = parent;
        this.dbConnection = dbConnection;
        this.task = task;
        this.date = date;
        this.backupType = backupType;
        this.cnt = cnt;
        nodes = parent.nodes;
        setTitle(sTitle + LocalStrings.getString("ExpertOptsDialog.Title_Server") + dbConnection.getServerName() + "]");
        // Mail backups lose the reduction and filter tabs. Those components still exist, so
        // doApplyOptions still reads them.
        if(parent.isMailBackup) {
        	tabbedPane.remove(relocPanel);
        	tabbedPane.remove(filterPanel);
        }
        if(backupType.equals("Path"))
        	tabbedPane.remove(typePanel);
        rPrePostStringToCheckboxes(rPrePost);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Puts the dialog in the middle of the screen. For example, on a 1280x1024 screen a 416x260
     * dialog is placed at (432, 382).
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,
                    (dim.height - abounds.height) / 2);
        this.requestFocus();
    }

    /**
     * The size is recorded before super.addNotify because the insets are only known once the
     * native peer exists. The size is then grown by the insets and any menu bar so the content
     * keeps the size given to setSize.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        
        super.addNotify();
        
        // The flag makes the size adjustment run only once, so removing and re-adding the dialog
        // does not grow it again.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        
        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null) {
            menuBarHeight = menuBar.getPreferredSize().height;
        }
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
    }
    
    // Used by addNotify
    boolean frameSizeAdjusted = false;
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel verbosePanel = new JPanel();
    JLabel verboseLabel = new JLabel();
    JComboBox verboseCB = new JComboBox();
    JScrollPane restoreOptionsScrollPane = new JScrollPane();
    JTextArea restoreOptionsArea = new JTextArea();
    JPanel relocPanel = new JPanel();
    JLabel pathLabel = new JLabel();
    JComboBox pathCB = new JComboBox();
    JLabel replaceLabel = new JLabel();
    JComboBox replaceCB = new JComboBox();
    JButtonGroupPanel reductionGroupPanel = new JButtonGroupPanel();
    JRadioButton noReductionRB = new JRadioButton();
    JRadioButton reductionRB = new JRadioButton();
    JLabel JLabel1 = new JLabel();
    JPanel filterPanel = new JPanel();
    JLabel patternLabel = new JLabel();
    JScrollPane patternScrollPane = new JScrollPane();
    JTextArea patternArea = new JTextArea();
    JButtonGroupPanel typePanel = new JButtonGroupPanel();
    JRadioButton resultsBackupTypeRB = new JRadioButton();
    JRadioButton pathRB = new JRadioButton();
    JPanel prePostPanel = new JPanel();
    JCheckBox preExe2CBox = new JCheckBox();
    JCheckBox postExe2CBox = new JCheckBox();
    JCheckBox restoreAlwaysCBox = new JCheckBox();
    JCheckBox postAlways2CBox = new JCheckBox();
    JPanel buttonPanel = new JPanel();
    JButton OK = new JButton();
    JButton Apply = new JButton();
    JCancelButton Cancel = new JCancelButton();
    StringComboBoxModel verboseCBModel = new StringComboBoxModel();
    StringComboBoxModel pathCBModel = new StringComboBoxModel();
    StringComboBoxModel replaceCBModel = new StringComboBoxModel();

    /**
     * Sends each item event to its handler by comparing the event source by identity.
     */
    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();
            if (object == verboseCB)
                verboseCB_itemStateChanged(event);
            else if (object == noReductionRB)
                noReductionRB_itemStateChanged(event);
            else if (object == preExe2CBox)
                preExe2CBox_itemStateChanged(event);
            else if (object == postExe2CBox)
                postExe2CBox_itemStateChanged(event);
        }
    }

    void verboseCB_itemStateChanged(java.awt.event.ItemEvent event) {
        verboseCB_itemStateChanged_Interaction1(event);
    }

    /**
     * The verbose option is found by the first case-insensitive "-v" in the text, and its value is
     * taken to fill exactly two characters after the key: a space and one digit. For example, with
     * the text "-x -v 3", xStart is 3 and xFinish is 7, so "-v 3" is replaced by "-v 5", or by
     * nothing when "no" is chosen. The event's state is not checked, so each run works from the
     * combo's current selection.
     */
    void verboseCB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
        String replacement = verboseCB.getSelectedItem().toString();
        boolean doRemove = replacement.equals(LocalStrings.getString("ExpertOptsDialog._no"));
        String key = "-v";
        StringBuffer sb = new StringBuffer();
        int xStart = restoreOptionsArea.getText().toLowerCase().indexOf(key);
        int xFinish = xStart + key.length() + 2;
        // When there is no key yet, it is appended, with a separating space only if the text is
        // not empty. Choosing "no" then leaves the text unchanged.
        if (xStart == -1) {
            if (!doRemove) {
                if(restoreOptionsArea.getText().length() > 0) {
                    sb.append(restoreOptionsArea.getText());
                    sb.append(SP);
                }
                sb.append(key);
                sb.append(SP);
                sb.append(replacement);
                restoreOptionsArea.setText(sb.toString());
            }
        }
        else {
            if (!doRemove) {
                sb.append(key);
                sb.append(SP);
                sb.append(replacement);
            }
            restoreOptionsArea.select(xStart, xFinish);
            restoreOptionsArea.replaceSelection(sb.toString());
        }
    }

    /**
     * The box for starting the restore despite a pre error only matters when the pre command runs.
     * Clearing it here means index 1 of the flag string is never 'y' after the user turns the pre
     * box off.
     */
    void preExe2CBox_itemStateChanged(java.awt.event.ItemEvent event) {
        if (preExe2CBox.isSelected()) {
            restoreAlwaysCBox.setEnabled(true);
        }
        else {
            restoreAlwaysCBox.setSelected(false);
            restoreAlwaysCBox.setEnabled(false);
        }
    }

    /**
     * Works the same way as the pre handler, but couples the post box with the box for running
     * post despite a restore error.
     */
    void postExe2CBox_itemStateChanged(java.awt.event.ItemEvent event) {
        if (postExe2CBox.isSelected()) {
            postAlways2CBox.setEnabled(true);
        }
        else {
            postAlways2CBox.setSelected(false);
            postAlways2CBox.setEnabled(false);
        }
    }

    /**
     * Options already held by the wizard take priority. Otherwise the tasks table is read for this
     * task, and with several rows the last one wins. An SQLException is only traced when the trace
     * level is at least 1, and it leaves the area as it was. The filter text is always copied from
     * the wizard.
     */
    void fillAreas() {
        if(parent.restoreOptions.length() > 0) {
            restoreOptionsArea.setText(parent.restoreOptions);
        }
        else {
            Statement st = dbConnection.getDBConnectionStatement();
            String query = "SELECT restore_options FROM tasks WHERE task=?";

            try {
                PreparedStatement ps = st.getConnection().prepareStatement(query);
                ps.setString(1, task);
                ResultSet rs = ps.executeQuery();
                while(rs.next()) {
                    restoreOptionsArea.setText(rs.getString(1));
                }
            }
            catch (java.sql.SQLException ex) {
                if (Trace.actLevel >= 1) MessageView.trace("SQLException: " +
                                                                 ex.getMessage());
            }
        }

        patternArea.setText(parent.restoreFilter);
        
    }

    /**
     * Path must be filled before replace: both read the shared treeSet, and fillPathCB adds the
     * restore path and the selected tree directories to it.
     */
    void fillComboboxes() {
        fillPathCB();
        fillReplaceCB();
    }

    /**
     * Radio selection and combo enabling are set directly, so the wizard's relocation flag decides
     * the state even if no item event fires.
     */
    void setRadioButtons() {
        if(parent.useRelocation) {
            reductionRB.setSelected(true);
            pathCB.setEnabled(true);
            replaceCB.setEnabled(true);
        }
        else {
            reductionRB.setSelected(false);
            pathCB.setEnabled(false);
            replaceCB.setEnabled(false);
        }

        // The results radio is labelled with this task's backup type. It is selected when the
        // wizard's saved type equals that label; otherwise the path radio is selected. If the
        // wizard has no saved type, the default selection from the constructor stays.
        if(backupType != null) {
        	resultsBackupTypeRB.setText(backupType);
        	String parentResultsBackupType = parent.getResultsBackupType();
        	if(parentResultsBackupType != null && parentResultsBackupType.length() > 0) {
        		if(parentResultsBackupType.equals(backupType)) {
        			resultsBackupTypeRB.setSelected(true);
        			pathRB.setSelected(false);
        		}
        		else {
        			resultsBackupTypeRB.setSelected(false);
        			pathRB.setSelected(true);
        		}
        	}
        }
    }

    /**
     * Adds the path and each of its parent paths, always with a leading separator and no trailing
     * one. For example, if SEPARATOR is '/', "/a/b/c/" gives the tokens a, b, c and adds "/a/b/c",
     * "/a/b" and "/a". A path made only of separators, or an empty one, adds nothing.
     */
    public void pathToTreeSet(String path) {
        Vector v = pathToVector(path);
        while(!v.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            sb.append(parent.SEPARATOR);
            for(int i = 0, last = v.size(); i < last; i++) {
                sb.append(v.elementAt(i));
                sb.append(parent.SEPARATOR);
            }
            // Drops the separator appended after the last element.
            sb.setLength(sb.length() -1);
            treeSet.add(sb.toString());
            v.removeElementAt(v.size() -1);
        }
    }

    /**
     * StringTokenizer skips empty tokens, so repeated, leading or trailing separators produce no
     * empty elements.
     */
    public Vector pathToVector(String path) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(path, "" + parent.SEPARATOR);
        while(st.hasMoreTokens()) {
            v.addElement(st.nextToken());
        }
        return v;
    }

    /**
     * Walks the tree depth first and counts fully selected, non-dummy entries. Only entries whose
     * path ends with the separator are added to treeSet. Node info must start with a quote and
     * hold a closing quote after position 1, otherwise substring throws.
     */
    private int getMarked(CheckNode nodes, int lines) {
        boolean isDummy = false;
        for(Enumeration e = nodes.children(); e.hasMoreElements();) {
            node = (CheckNode)e.nextElement();
            s = node.getNodeInfo();
            // Entries whose info ends with a question mark followed by a quote are dummies: they
            // are neither counted nor added, but their children are still visited.
            isDummy = s.endsWith("?\"");
            if(node.isSelected() && !node.isInTriState() && !isDummy) {
                int index = s.indexOf('"',1);
                // Strips the opening quote and, if present, a leading separator. For example, if
                // SEPARATOR is '/', the info "/usr/lib/" gives "usr/lib/", which adds "/usr/lib"
                // and "/usr".
                if(s.charAt(1) == parent.SEPARATOR) {
                    s = s.substring(2,index);
                }
                else {
                    s = s.substring(1,index);
                }

                if(s.length() > 0 && s.charAt(s.length() -1) == parent.SEPARATOR) {
                    pathToTreeSet(s);
                }

                ++lines;
            }
            // Recursion continues into partly selected (tri-state) nodes, so fully selected
            // descendants are still found.
            if(!node.isLeaf()) {
                lines = getMarked(node, lines);
            }
        }
        return lines;
    }

    /**
     * The combo lists the prefixes in sorted order, and the raw restore path is then selected. The
     * combo is editable, so that value shows even if it differs from the normalized list entries,
     * for example by a trailing separator.
     */
    void fillPathCB() {
        String restorePath = parent.restorePath.getText();

        if(restorePath.length() > 0) {
            pathToTreeSet(restorePath);
        }

        StringWriter sw = new StringWriter();
        int linesWritten = 0;
        if(nodes != null) {
            linesWritten = getMarked(nodes, linesWritten);
        }

        for(java.util.Iterator it = treeSet.iterator(); it.hasNext();) {
            pathCBModel.addElement((String)it.next());
        }

        if(restorePath.length() > 0)
            pathCB.setSelectedItem(restorePath);
    }

    void fillReplaceCB() {
        // The wizard's relocation source, when it is not empty, takes priority over the target
        // path.
        String replacePath = parent.targetPath;
        if(parent.relocSource.length() > 0) {
            replacePath = parent.relocSource;
        }

        if(replacePath.length() > 0) {
            pathToTreeSet(replacePath);
        }

        for(java.util.Iterator it = treeSet.iterator(); it.hasNext();) {
            replaceCBModel.addElement((String)it.next());
        }

        if(replacePath.length() > 0)
            replaceCB.setSelectedItem(replacePath);
    }

    /**
     * Splits on any character of delim, then splits each piece again on innerDelim, and returns a
     * flat list with no empty tokens. For example, "a,b;c" with delim ";" and innerDelim "," gives
     * [a, b, c].
     */
    public ArrayList stringToArrayList(String s, String delim, String innerDelim) {
        ArrayList al = new ArrayList();
        String word = null;
        String subString = null;
        StringTokenizer st = new StringTokenizer(s, delim);
        while (st.hasMoreTokens()) {
            subString = st.nextToken();
            StringTokenizer innerTokenizer = new StringTokenizer(subString, innerDelim);
            while (innerTokenizer.hasMoreTokens()) {
                word = innerTokenizer.nextToken();
                al.add(word);
            }
        }
        return al;
    }


	/**
	 * Reads the four y/n positions: pre, restore despite pre error, post, and post despite restore
	 * error. Four spaces are appended so a short string cannot throw. Missing positions read as a
	 * space and leave the box unchecked, so "yn" checks only the pre box. A null argument appends
	 * the letters of "null", none of which is 'y'.
	 */
	private void rPrePostStringToCheckboxes(String rPrePost) {

		StringBuffer rPrePostSB = new StringBuffer();
		rPrePostSB.append(rPrePost);
		rPrePostSB.append("    ");

		preExe2CBox.setSelected(rPrePostSB.charAt(0) == yCh);
		restoreAlwaysCBox.setSelected(rPrePostSB.charAt(1) == yCh);

		postExe2CBox.setSelected(rPrePostSB.charAt(2) == yCh);
		postAlways2CBox.setSelected(rPrePostSB.charAt(3) == yCh);

	}

	/**
	 * Copies the template and sets 'y' only at the positions of checked boxes, so unchecked
	 * positions stay 'n'. For example, pre and post checked gives "ynyn".
	 */
	private String rPrePostCheckboxesToString() {
		StringBuffer sb = new StringBuffer(rPrePost);
		// preExe2CBox
		if (preExe2CBox.isSelected())
			sb.setCharAt(0, yCh);
		// restoreAlwaysCBox
		if (restoreAlwaysCBox.isSelected()) 
			sb.setCharAt(1, yCh);
		// postExe2CBox
		if (postExe2CBox.isSelected()) 
			sb.setCharAt(2, yCh);
		// postAlways2CBox
		if (postAlways2CBox.isSelected()) 
			sb.setCharAt(3, yCh);
		return sb.toString();
	}

    /**
     * An editable combo may return a typed String or no selection, and a missing selection becomes
     * an empty string. When the path radio is chosen, or when backupType is "Path" and the results
     * radio carries that label, the backup type passed on is "Path".
     */
    void doApplyOptions() {
        String option = "";
        String rprepost = rPrePostCheckboxesToString();
        String path = "";
        String replacement = "";
        String filter = "";
        if(restoreOptionsArea.getText().length() > 0) {
            option = restoreOptionsArea.getText();
        }
        path = (String)pathCB.getSelectedItem();
        if (path == null)
            path = "";
        replacement = (String)replaceCB.getSelectedItem();
        if (replacement == null)
            replacement = "";
        filter = patternArea.getText();
        
        String resultsBackupType = "";
       	if (resultsBackupTypeRB.isSelected()) {
       		resultsBackupType = resultsBackupTypeRB.getText();
       	}
       	else {
       		resultsBackupType = "Path";
       	}

        parent.transferRestoreOptions(option, rprepost, path, replacement, filter, reductionRB.isSelected(), resultsBackupType);
    }

    /**
     * Sends each button event to its handler by comparing the event source by identity.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == Cancel)
                Cancel_actionPerformed(event);
            else if (object == Apply)
                Apply_actionPerformed(event);
            else if (object == OK)
                OK_actionPerformed(event);
        }
    }

    /**
     * Closes without applying. Values sent earlier with Apply stay with the wizard, and any
     * exception from dispose is ignored.
     */
    void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        try {
            this.dispose();
        }
        catch (Exception e) {
        }
    }

    void Apply_actionPerformed(java.awt.event.ActionEvent event) {
        doApplyOptions();
    }

    /**
     * Applies first, then closes, so the wizard receives the values even if dispose fails.
     */
    void OK_actionPerformed(java.awt.event.ActionEvent event) {
        doApplyOptions();

        try {
            this.dispose();
        }
        catch (Exception e) {
        }
    }

    /**
     * Handles only the opened event, and only for the dialog it was built for.
     */
    class SymWindow extends java.awt.event.WindowAdapter
    {
        public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog)
                ExpertOptsDialog_windowOpened(event);
        }

        SymWindow(ExpertOptsDialog adaptee)
        {
            dialog = adaptee;
        }

        private ExpertOptsDialog dialog;
    }

    /**
     * The window-opened event is delivered only the first time the dialog is shown, so the fill
     * runs once and treeSet is not filled twice. The work is queued on the event thread.
     * setRadioButtons runs last so its combo enabling wins over the defaults.
     */
    void ExpertOptsDialog_windowOpened(java.awt.event.WindowEvent event)
    {
        try {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tabbedPane.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                    fillAreas();
                    fillComboboxes();
                    setRadioButtons();
                    isPathCBFilled = true;
                    tabbedPane.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
                }
            });
        }
        catch (Exception e) {}
    }

    /**
     * Any change that deselects this radio enables both path combos, and selecting it disables
     * them.
     */
    void noReductionRB_itemStateChanged(java.awt.event.ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            pathCB.setEnabled(false);
            replaceCB.setEnabled(false);
        }
        else {
            pathCB.setEnabled(true);
            replaceCB.setEnabled(true);
        }
    }

    String getCVSId() {
        return "$Id: ExpertOptsDialog.java,v 1.12 2004/03/12 10:59:17 sesam Exp $";
    }
}
