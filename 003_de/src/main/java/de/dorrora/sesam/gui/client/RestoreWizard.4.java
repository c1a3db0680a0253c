package de.dorrora.sesam.gui.client;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.Trace;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class RestoreWizard extends JFrame {

    boolean skip = false;
    boolean changed = true;
    boolean taskChanged = false;
    static LocalDBConns dbConnection = null;

    static final String andererAuftrag = RestoreWizStrings
	    .getString("RestoreWizard.anderer_Auftrag..._5"); //$NON-NLS-1$
    boolean useGenerationRestore = false;
    boolean useRestoreOption = false;
    String targetPath = ""; //$NON-NLS-1$
    String oldTargetPath = "/"; // switch between DiskInfo and not always the
    // same
    String allowedClients = null;
    boolean isMailBackup = false;
    boolean isOverwriteMailBackup = false;
    boolean isWANConnected = false;

    JTabbedPane tabbedPane = new JTabbedPane();
    JRadioButton byTasknameRB = new JRadioButton();
    JRadioButton byFilenameRB = new JRadioButton();
    JLabel searchPatternLabel = new JLabel();
    JTextField searchPatternTextField = new JTextField();
    JComboBox taskCB = new JComboBox();
    JComboBox fromCB = new JComboBox();
    JComboBox toCB = new JComboBox();
    JCheckBox genRestoreCB = new JCheckBox();
    JTable selectedTaskTable = new JTable();
    JTable selectedTaskTable2 = new JTable();
    JRadioButton completeRB = new JRadioButton();
    JRadioButton notCompleteRB = new JRadioButton();
    JRadioButton diskinfoRB = new JRadioButton();
    JComboBox restoreDriveCB = new JComboBox();
    JComboBox targetNodeCB = new JComboBox();
    JRadioButton toOriginalTargetRB = new JRadioButton();
    JRadioButton toNewTargetRB = new JRadioButton();
    JCheckBox folderCB = new JCheckBox();

    JTextField restorePath = new JTextField();
    JCheckBox generationCB = new JCheckBox();
    
    JComboBox transactionCB = new JComboBox();
    JButton expertButton = new JButton();
    
    StringComboBoxModel taskCBModel = new StringComboBoxModel();
    StringComboBoxModel transactionCBModel = new StringComboBoxModel();
    StringComboBoxModel overCBModel = new StringComboBoxModel();
    
    void switchBackupTypeDependingFields() {
	TableModel tm = null;
	tm = this.selectedTaskTable2.getModel();

	if (Trace.actLevel >= 7) {
	    MessageView.trcTA.trace("switchBackupTypeDependingFields()...");
	}

	// With no selected task row there is nothing to read from columns 3 and 9, so all fields keep
	// their current state.
	if (tm.getRowCount() == 0) {
	    return;
	}

	// Column 3 is compared with "F", "I" and "D" below. Column 9 is the backup type that picks the
	// branch.
	String fdiType = tm.getValueAt(0, 3)
		.toString();

	String backupType = tm.getValueAt(0, 9)
		.toString();

	setResultsBackupType(backupType);
	String tempString[] = null;

	
	// A target containing "disk_info" offers two transaction choices, otherwise three. Either way
	// the last entry is preselected.
	if (this.targetPath.indexOf("disk_info") != -1) {
	    tempString = new String[2];
	    tempString[0] = "r"; //$NON-NLS-1$
	    tempString[1] = "n"; //$NON-NLS-1$
	    transactionCB.setMaximumRowCount(2);
	    transactionCBModel.setItems(tempString);
	    transactionCB.setSelectedIndex(1);
	} else {

	    tempString = new String[3];
	    tempString[0] = "r"; //$NON-NLS-1$
	    tempString[1] = "o"; //$NON-NLS-1$
	    tempString[2] = "n"; //$NON-NLS-1$
	    transactionCB.setMaximumRowCount(3);
	    transactionCBModel.setItems(tempString);
	    transactionCB.setSelectedIndex(2);
	}

	// This branch replaces the transaction list set just above. Mail backups get five choices and
	// the rest get three, and both preselect the last entry.
	if (backupType.startsWith("SuSE Linux O")) { //$NON-NLS-1$
	    if (this.isMailBackup) {
			tempString = new String[5];
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";
			tempString[3] = "1";
			tempString[4] = "3";
			transactionCB.setMaximumRowCount(5);
			transactionCBModel.setItems(tempString);
			transactionCB.setSelectedIndex(4);
			
		folderCB.setVisible(false);
		folderCB.setSelected(false);
	    }


	    else {
		tempString = new String[3];
		tempString[0] = "0"; //$NON-NLS-1$
		tempString[1] = "2"; //$NON-NLS-1$
		tempString[2] = "6"; //$NON-NLS-1$
		transactionCB.setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		transactionCB.setSelectedIndex(2);
		folderCB.setVisible(true);
		folderCB.setSelected(true);
	    }
	    
	    transactionCB.setVisible(true);
	    
	    // Only "I" and "D" results offer generation restore. The checkbox then follows the enabled
	    // state of genRestoreCB.
	    if (fdiType.equals("I") || fdiType.equals("D"))
	    {
		generationCB
			.setText(RestoreWizStrings
				.getString("RestoreWizard.Generations-Restore_316")); //$NON-NLS-1$
		generationCB.setEnabled(genRestoreCB.isEnabled());
	    }
	    else {
		generationCB.setVisible(false);
	    }

	    String tmpString[] = new String[2];
	    tmpString[0] = RestoreWizStrings.getString("RestoreWizard.exitierende_Dateien_nicht__u00FCberschreiben_317"); //$NON-NLS-1$
	    tmpString[1] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien__u00FCberschreiben_318"); //$NON-NLS-1$
	    this.overCBModel.setItems(tmpString);
	}

	else if (backupType.startsWith("Documentum")) {
	    folderCB.setVisible(true);
	    folderCB.setSelected(true);
	    transactionCB.setVisible(true);
	    if (fdiType.equals("I") || fdiType.equals("D")) {
		generationCB
			.setText(RestoreWizStrings
				.getString("RestoreWizard.Generations-Restore_316")); //$NON-NLS-1$
		generationCB.setEnabled(genRestoreCB.isEnabled());
	    }
	    else {
		generationCB.setVisible(false);
	    }

	    String tmpString[] = new String[2];
	    tmpString[0] = RestoreWizStrings.getString("RestoreWizard.exitierende_Dateien_nicht__u00FCberschreiben_317"); //$NON-NLS-1$
	    tmpString[1] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien__u00FCberschreiben_318"); //$NON-NLS-1$
	    this.overCBModel.setItems(tmpString);
	}

	else if (backupType.equals("Path") || backupType.equals("ORACLE7") //$NON-NLS-1$ //$NON-NLS-2$
		|| backupType.equals("SAP/R3")) //$NON-NLS-1$
	{
	    if (Trace.actLevel >= 7) {
		MessageView.trcTA.trace("switchBackupTypeDependingFields: Path | ORACLE7 | SAP/R3"); //$NON-NLS-1$
	    }
	    folderCB.setVisible(true);
	    folderCB.setSelected(true);

	    if (fdiType.equals("I") || fdiType.equals("D"))
	    {
		generationCB
			.setText(RestoreWizStrings
				.getString("RestoreWizard.Generations-Restore_324")); //$NON-NLS-1$
		generationCB.setEnabled(genRestoreCB.isEnabled());
	    }
	    else {
		generationCB.setVisible(false);
	    }

	    if (this.diskinfoRB.isSelected()) {
		if (Trace.actLevel >= 7) {
		    MessageView.trcTA.trace("switchBackupTypeDependingFields: transactionCB.setVisible(true)"); //$NON-NLS-1$
		}
		transactionCB.setVisible(true);
	    }

	    else {

		if (Trace.actLevel >= 7) {
		    MessageView.trcTA.trace("switchBackupTypeDependingFields: transactionCB.setVisible(false)"); //$NON-NLS-1$
		}
		transactionCB.setVisible(false);
	    }
	} else if (backupType.equalsIgnoreCase("MySQL")
		|| backupType.equalsIgnoreCase("PostgreSQL"))
	{
	    // Type names match case-insensitively here, unlike the exact matches above. The folder
	    // option is disabled, not hidden, and its selection is left as it was.
	    folderCB.setEnabled(false);
	    String tmpString[] = new String[2];
	    tmpString[0] = RestoreWizStrings.getString("RestoreWizard.exitierende_Dateien_nicht__u00FCberschreiben_327"); //$NON-NLS-1$
	    tmpString[1] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien__u00FCberschreiben_328"); //$NON-NLS-1$
	    this.overCBModel.setItems(tmpString);
	    transactionCB.setVisible(true);
	}
	else {
	    // Fallback: the folder option is hidden but kept selected. The generation checkbox is
	    // shown and disabled for "F" results; otherwise it keeps whatever enabled state earlier
	    // calls left.
	    folderCB.setVisible(false);
	    folderCB.setSelected(true);
	    generationCB.setVisible(true);
	    if (fdiType.equals("F")) {
		    generationCB.setEnabled(false);
	    }
	    transactionCB.setVisible(true);
	}
    }

    class SymItem implements ItemListener {
	/**
	 * One listener serves all components and dispatches by source. notCompleteRB and diskinfoRB
	 * share the completeRB handler, which reads all three buttons itself.
	 */
	public void itemStateChanged(ItemEvent event) {
	    Object object = event.getSource();
	    if (object == RestoreWizard.this.byTasknameRB) {
		RestoreWizard.this.byTasknameRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.byFilenameRB) {
		RestoreWizard.this.byFilenameRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.completeRB) {
		RestoreWizard.this.completeRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.notCompleteRB) {
		RestoreWizard.this.completeRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.diskinfoRB) {
		RestoreWizard.this.completeRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.taskCB) {
		RestoreWizard.this.taskCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.fromCB) {
		RestoreWizard.this.fromCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.toCB) {
		RestoreWizard.this.toCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.restoreDriveCB) {
		RestoreWizard.this.restoreDriveCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.toNewTargetRB) {
		RestoreWizard.this.toNewTargetRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.toOriginalTargetRB) {
		RestoreWizard.this.toOriginalTargetRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.targetNodeCB) {
		RestoreWizard.this.targetNodeCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.genRestoreCB) {
		RestoreWizard.this.genRestoreCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.filesRB) {
		RestoreWizard.this.filesRB_itemStateChanged(event);
	    }
	}
    }

    JRadioButton mailboxRB = new JRadioButton();
    JRadioButton filesRB = new JRadioButton();

    /**
     * isMailBackup and isOverwriteMailBackup are always set opposite here. Either change marks the
     * task as changed and rebuilds the tree.
     */
    void filesRB_itemStateChanged(ItemEvent event) {
	if (this.filesRB.isSelected()) {
	    this.isMailBackup = false;
	    this.isOverwriteMailBackup = true;
	}
	else {
	    this.isMailBackup = true;
	    this.isOverwriteMailBackup = false;
	}
	
	this.taskChanged = true;
	this.fillTaskTree();
    }

    void byTasknameRB_itemStateChanged(ItemEvent event) {
	byTasknameRB_itemStateChanged_Interaction1(event);
	this.changed = true;
    }

    void byTasknameRB_itemStateChanged_Interaction1(
	    ItemEvent event) {
	try {
	    this.searchPatternLabel.setForeground(Color.gray);
	    this.searchPatternTextField.setEnabled(false);
	    this.searchPatternTextField.setEditable(false);
	    this.taskCB.requestFocus();
	} catch (Exception e) {
	}
    }

    void byFilenameRB_itemStateChanged(ItemEvent event) {
	byFilenameRB_itemStateChanged_Interaction1(event);
	this.changed = true;
    }

    void byFilenameRB_itemStateChanged_Interaction1(
	    ItemEvent event) {
	try {
	    this.searchPatternLabel.setForeground(Color.black);
	    this.searchPatternTextField.setEnabled(true);
	    this.searchPatternTextField.setEditable(true);
	    this.searchPatternTextField.setBackground(Color.white);
	    String clippedPattern = (String) Globals.getClipped("clippedPattern"); //$NON-NLS-1$
	    if ((clippedPattern != null) && (clippedPattern.length() > 0)) {
		this.searchPatternTextField.setText(clippedPattern);
	    }
	    this.searchPatternTextField.requestFocus();
	} catch (Exception e) {
	}
    }
    
    void completeRB_itemStateChanged(ItemEvent event) {
	TableModel tm = null;

	
	tm = this.selectedTaskTable.getModel();
	String backupType = tm.getValueAt(0, 9)
		.toString();
	this.targetPath = this.restorePath.getText();
	
	// Leaving disk-info mode puts back the path saved when diskinfoRB was chosen. Example:
	// restorePath "/data", choose diskinfoRB, so oldTargetPath = "/data" and the path becomes
	// "/tmp/disk_info"; then choose completeRB and the path is "/data" again.
	if ((this.completeRB.isSelected() || this.notCompleteRB.isSelected())
		&& this.targetPath.equals("/tmp/disk_info")) { //$NON-NLS-1$
	    this.targetPath = this.oldTargetPath;
	}
	
	if (this.completeRB.isSelected()) {
	    if (Trace.actLevel >= 7) {
		MessageView.trcTA.trace("completeRB_itemStateChanged: completeRB is selected"); //$NON-NLS-1$
	    }
	    this.isMailBackup = false;
	}
	else if (this.notCompleteRB.isSelected()) {
	    if (Trace.actLevel >= 7) {
		MessageView.trcTA.trace("completeRB_itemStateChanged: notCompleteRB is selected"); //$NON-NLS-1$
	    }
	    // Mail mode applies only to a partial restore of "slox" (any case), or of a "SuSE Linux O"
	    // type while isOverwriteMailBackup is false.
	    if  (backupType.equalsIgnoreCase("slox") ||
	    		(backupType.startsWith("SuSE Linux O") && !this.isOverwriteMailBackup)) {
		this.isMailBackup = true;
		if (Trace.actLevel >= 7) {
		    MessageView.trcTA.trace("completeRB_itemStateChanged: isOverwriteMailBackup="+this.isOverwriteMailBackup+" >> isMailBackup="+this.isMailBackup); //$NON-NLS-1$
		}
	    }
	    else {
		this.isMailBackup = false;
	    }
	}
	else if (this.diskinfoRB.isSelected()) {
	    if (Trace.actLevel >= 7) {
		MessageView.trcTA.trace("completeRB_itemStateChanged: diskinfoRB is selected"); //$NON-NLS-1$
	    }
	    oldTargetPath = this.restorePath.getText();
	    this.targetPath = "/tmp/disk_info"; //$NON-NLS-1$
	}
	else {
	    if (Trace.actLevel >= 7) {
		MessageView.trcTA.trace("completeRB_itemStateChanged: no RB is selected >> return"); //$NON-NLS-1$
	    }
	    return;
	}
	// The path is written back before the field switches because switchBackupTypeDependingFields
	// checks targetPath for "disk_info" to choose the transaction list.
	this.restorePath.setText(this.targetPath);
	this.switchTargetFields(this.isMailBackup);
	this.switchBackupTypeDependingFields();
	this.tabbedPane.repaint();
    }

    void taskCB_itemStateChanged(ItemEvent event) {
	// Deselection events are ignored, so each change acts once.
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    beginWaitingCursor();
	    // while the combo box is being refilled (skip set) the dependent fields are not updated
	    if (event.getItem()
		    .equals(andererAuftrag))
	    {
		// The "other task" entry rebuilds the full task list. The popup is reopened after the
		// current selection event finishes.
		this.fillTaskCB();
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			RestoreWizard.this.taskCB.showPopup();
		    }
		});
	    }
	    else if (!this.skip) {
		// The dependent combos are filled later on the event queue, so they read the new selection
		// once this event is done.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			RestoreWizard.this.fillFromCB();
			RestoreWizard.this.fillToCB();
			RestoreWizard.this.fillSourceTextField();
		    }
		});
	    }
	    // The cursor is reset before the deferred fills run, because those run only after this
	    // handler returns.
	    endWaitingCursor();
	    this.changed = true;
	}
    }

    
    /*
     * Check if we have to use restoreoptions. This means: if the datafield
     * "options" in restore_tasks exists
     */
    
    void checkRestoreOptionsFeature() {
	
	Statement st = dbConnection.getDBConnectionStatement();
	final String query = "SELECT * FROM restore_tasks";
	String result = "";
	ResultSet rs = null;
	try {
	    if (Trace.actLevel >= 6) {
		MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    rs = st.executeQuery(query);
	    // Only the presence of an "options" column matters and no rows are read. If the lookup
	    // fails, the SQLException is only traced and the feature stays off.
	    int columnIndex = rs.findColumn("options");
	    if (columnIndex > -1) {
		this.useRestoreOption = true;
		expertButton.setEnabled(true);
	    }
	} catch (SQLException ex) {
	    if (Trace.actLevel >= 1) {
		MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	    }
	}
    }

    
    
    /*
     * Check if we have to use generation restore. This means: if the datafield
     * "generationrestore" in defaults is set to 1
     */
    void checkGenerationRestoreFeature() {
	Statement st = dbConnection.getDBConnectionStatement();
	final String query = "SELECT value FROM defaults " + //$NON-NLS-1$
		" WHERE (defaults.key='generationrestore') " + //$NON-NLS-1$
		"  AND (user_name='sesam')"; //$NON-NLS-1$
	// Without a row the default "0" keeps the feature off. Only a value starting with '1' turns it
	// on.
	String result = "0"; //$NON-NLS-1$
	ResultSet rs = null;

	try {
	    // we will have to use the resultset to check the
	    // data
	    if (Trace.actLevel >= 6) {
		MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    rs = st.executeQuery(query);
	    if (rs.next()) {
		result = rs.getString(1);
	    }
	    if (result.charAt(0) == '1') {
		this.useGenerationRestore = true;
		this.genRestoreCB.setVisible(true);
	    }
	} catch (SQLException ex) // exception handling
	{
	    if (Trace.actLevel >= 1) {
		MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	    }
	}
    }
    
    /*
     * Check if we have to use wan-environment. This means: if the datafield
     * "wan_connect" in defaults is set to 1
     */
    void checkWANFeature() {
	Statement st = dbConnection.getDBConnectionStatement();
	final String query = "SELECT value FROM defaults " + //$NON-NLS-1$
		" WHERE (defaults.key='wan_connect') " + //$NON-NLS-1$
		"  AND (user_name='sesam')"; //$NON-NLS-1$
	// As above, only a value starting with '1' sets isWANConnected, which fillFromCB uses to
	// choose its source.
	String result = "0"; //$NON-NLS-1$
	ResultSet rs = null;

	try {
	    if (Trace.actLevel >= 6) {
		MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    rs = st.executeQuery(query);
	    if (rs.next()) {
		result = rs.getString(1);
	    }
	    if (result.charAt(0) == '1') {
		this.isWANConnected = true;
	    }
	} catch (SQLException ex) // exception handling
	{
	    if (Trace.actLevel >= 1) {
		MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	    }
	}
    }
    
    
    /*
     * Check if we have to use slox-view-selection. This means: if the datafield
     * "change_slox_view" in defaults is set to 1 only in that case we will
     * show radioButton mailbox - files
     */
    void checkSloxViewFeature() {
	Statement st = dbConnection.getDBConnectionStatement();
	final String query = "SELECT value FROM defaults " + //$NON-NLS-1$
		" WHERE (defaults.key='change_slox_view') " + //$NON-NLS-1$
		"  AND (user_name='sesam')"; //$NON-NLS-1$
	String result = "0"; //$NON-NLS-1$
	ResultSet rs = null;

	try {
	    if (Trace.actLevel >= 6) {
		MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    rs = st.executeQuery(query);
	    if (rs.next()) {
		result = rs.getString(1);
	    }
	    // '1' enables both buttons and preselects mailbox. Otherwise both are disabled, files is
	    // forced and isMailBackup is cleared.
	    if (result.charAt(0) == '1') {
		this.mailboxRB.setEnabled(true);
		this.filesRB.setEnabled(true);
		this.mailboxRB.setSelected(true);
	    
	    }
	    else {
		this.mailboxRB.setEnabled(false);
		this.filesRB.setEnabled(false);
		this.isMailBackup = false;
		this.filesRB.setSelected(true);
	    }
	} catch (SQLException ex) // exception handling
	{
	    if (Trace.actLevel >= 1) {
		MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	    }
	}
    }
    
    // if multiple sessions at one server are running we need one clipped task
    // for every server ...
    void firstFillTaskCB() {
	String clippedTask = (String) Globals.getClipped("clippedTask_" //$NON-NLS-1$
		+ dbConnection.serverName);
	// With a remembered task the list holds only that task and the "other task" entry. Example:
	// clippedTask "nightly" gives ["nightly", andererAuftrag]. Picking the second entry loads the
	// full list through taskCB_itemStateChanged.
	if (clippedTask != null) {
	    try {
		String tempString2[] = new String[2];
		tempString2[0] = clippedTask;
		tempString2[1] = andererAuftrag;
		this.taskCBModel.setItems(tempString2);
		this.taskCB.setSelectedItem(clippedTask);
		this.taskCB.repaint();
	    } catch (Exception e) {
	    }
	}
	else {
	    // No remembered task: the full list is loaded with skip set, so the dependent combos are
	    // filled explicitly here.
	    this.fillTaskCB();
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    RestoreWizard.this.fillFromCB();
		    RestoreWizard.this.fillToCB();
		    RestoreWizard.this.fillSourceTextField();
		}
	    });
	}
    }

    void fillTaskCB() {
	PermissionService permissionService = new PermissionAccess(dbConnection.serverName);
	String user = (String) Globals.getClipped("user"); //$NON-NLS-1$
	try {
	    this.allowedClients = permissionService.getAllowedClients(user);
	} catch (NullPointerException e1) {
	}
	
	String star = (String) "*"; //$NON-NLS-1$
	StringBuilder sbuf = new StringBuilder(128);
	sbuf.append("SELECT DISTINCT task FROM results");
	sbuf.append(" WHERE blocks > 0");
	// A null allowedClients, from the lookup or after the NullPointerException above, means no
	// client filter. The value is pasted as-is inside IN (...), so it must already be a valid SQL
	// value list.
	if (this.allowedClients != null) {
	    sbuf.append(" AND client IN (");
	    sbuf.append(this.allowedClients);
	    sbuf.append(")");
	}
	sbuf.append(" ORDER BY task");
	String query = sbuf.toString();

	ComboBox cb = new ComboBox(RestoreWizard.dbConnection);
	StringComboBoxModel model = new StringComboBoxModel();
	cb.fill(model,
		query,
		false);
	// "*" is added after the query rows, so it is always the last entry. It is the selection when
	// no task was remembered.
	model.addElement(star);

	// skip stays true while the model is replaced and a selection set, so taskCB_itemStateChanged
	// does not refill the dependent combos for these intermediate selections. It is cleared at the
	// end.
	this.skip = true;
	try {
	    this.taskCBModel.setItems(model.getItems());
	} catch (Exception e) {
	    if (Trace.actLevel >= 1) {
		MessageView.trcTA.trace("SQLException: " + e.getMessage()); //$NON-NLS-1$
	    }
	}
	if (!this.taskCBModel.isEmpty()) {
	    String clippedTask = (String) Globals.getClipped("clippedTask_" //$NON-NLS-1$
		    + dbConnection.serverName);
	    if (clippedTask == null) {
		this.taskCB.setSelectedItem(star);
	    }
	    else {
		this.taskCB.setSelectedItem(clippedTask);
	    }
	}

	this.skip = false;
    }

    /**
     * Formats the given date parts as DD.MM.YYYY.
     * 
     * @param day
     * @param month
     * @param year
     * @return String
     */    
    public String convertDate(Integer day, Integer month, Integer year) {
	String retS = "";
	String sMonth = month.toString();
	String sDay = null;
	if (month.intValue() < 10) {
	    sMonth = "0" + month.toString();
	}
	sDay = day.toString();
	if (day.intValue() < 10) {
	    sDay = "0" + day.toString();
	}
	retS = sDay + "." + sMonth + "." + year.toString();
	return retS;
    }
    
    void fillFromCB() {
    	// The source depends on isWANConnected, so checkWANFeature must have run before the first
    	// fill.
    	if (this.isWANConnected) {
    	    fillFromCB_viaCalendar();
    	} else {
    	    fillFromCB_viaDB();
    	}
    }
}
