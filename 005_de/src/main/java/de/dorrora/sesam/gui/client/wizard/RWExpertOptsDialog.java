/*
 * Shows and edits the expert options of a restore as a tabbed dialog, and writes them back into
 * the RestoreWizard that opened it. The constructors build six tabs: options and verbosity, path
 * reduction, filter, backup type, pre/post and end of life. They remove tabs that do not apply to
 * the backup type or mode, and copy the wizard's current radio-button state into the options tab.
 * Most fields are filled only when the window first opens, in a deferred task, and the item
 * listeners are attached after that filling. On OK, doApplyOptions reads every panel and passes
 * the values to the wizard, then checks the relocation table; the dialog closes only if that check
 * passes. Cancel and closing the window save the dialog bounds and dispose it without passing
 * anything back.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.wizard.expertopts.IRelocationPanel;
import de.dorrora.sesam.gui.client.wizard.expertopts.RelocationPanel;
import de.dorrora.sesam.gui.client.wizard.expertopts.VSRelocationPanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWBackupTypePanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.client.wizard.nb.RWEolPanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWPatternFilterPanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWPrePostPanel;
import de.dorrora.sesam.gui.client.wizard.nb.RWVerbosePanel;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.PathComboBoxItems;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A restore expert options dialog. It must be built through one of the RestoreWizard constructors
 * before it is shown, because the window-open and item handlers call into restoreWizard, which the
 * TaskType-only constructor leaves null.
 */
@SuppressWarnings({"restriction", "serial"})
public class RWExpertOptsDialog extends JDialog {
	
	private static final long serialVersionUID = -7244537113805236928L;
	
	// Holds six tabs at indices 0 to 5, in the order they are added in the first constructor. The
	// titles are set by those indices, and some tabs are removed later by component.
	private JTabbedPane tabbedPane = new JTabbedPane();
	
	// The panel fields start null and are created on first use by their private getters. Code
	// should reach them only through those getters.
	private RWVerbosePanel verbosePanel = null;
	private IRelocationPanel iRelocPanel = null;
	private RWPatternFilterPanel filterPanel = null; 
	private RWBackupTypePanel backupTypePanel = null;
	private RWPrePostPanel prePostPanel = null;
	private RWEolPanel eolPanel = null;
	
	private final JPanel buttonPanel = new JPanel();
	private final JButton OK = new JButton();
	private final JCancelButton Cancel = new JCancelButton();

	// Holds the localized "no" entry followed by the verbose levels "0" to "6".
	StringComboBoxModel verboseCBModel = new StringComboBoxModel();

	// Name of the backup task. fillAreas uses it to load default restore options when the wizard
	// has none.
	private String task = null;
	// Backup type text taken from the TaskType. It is compared with literal type names to choose
	// the VMware, Exchange and Path variants of the tabs and handlers.
	private String backupType = null;
	private final String sTitle = LocalStrings.getString("RWExpertOptsDialog.Title_Restore_expert_options");
	
	private RestoreWizard restoreWizard;
	
	final String newline    = System.getProperty("line.separator");
	final char   SP         = ' ';
	
	// Marks an enabled flag in the four-character pre/post string. Any other character counts as
	// not set.
	private final char yCh='y';
	
    // A single item listener shared by all watched components. It is registered only in
    // addComponentsToItemListener.
    private SymItem lSymItem = new SymItem(); 
	
	private LocalDBConns dbConnection = null;
	// Lets the anonymous Runnable in ExpertOptsDialog_windowOpened pass the dialog itself, because
	// inside that Runnable "this" is the Runnable.
	RWExpertOptsDialog window = this;
	
	public RWExpertOptsDialog( TaskType taskType )
	{
		/***************************************************************************************
		 * Builds the tabs and buttons of the dialog. The other constructors call this one
		 * first and then fill in the wizard specific data.
		 **************************************************************************************/
		backupType=taskType.getBackupType();
		
	    getContentPane().setLayout(new BorderLayout(0, 0));
	    setSize(800, 600);
	    setVisible(false);
	    buttonPanel.add(OK);
	    buttonPanel.add(Cancel);
	    getContentPane().add("Center", tabbedPane);
	    getContentPane().add("South", buttonPanel);
	    tabbedPane.add(getVerbosePanel());
	    // backupType was assigned just above and must be set before this first getRelocPanel call,
	    // because that call decides once whether the VMware or the standard relocation panel is
	    // created.
	    if ( backupType.equals( "VMware vSphere" )){
	    	tabbedPane.add( (VSRelocationPanel) getRelocPanel() );
	    } else {
	    	tabbedPane.add( (RelocationPanel) getRelocPanel() );
	    }
	    tabbedPane.add(getPatternFilterPanel());
	    tabbedPane.add(getBackupTypePanel());
	    tabbedPane.add(getPrePostPanel());
	    tabbedPane.add(getEolPanel());
	    buttonPanel.setBounds(0, 225, 416, 35);
	    OK.setBounds(166, 5, 49, 25);
	    Cancel.setBounds(332, 5, 79, 25);
	    Cancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    OK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

	    //Fill combobox with values
		String[] tempString = {LocalStrings.getString("RWExpertOptsDialog._no"),"0","1","2","3","4","5","6"};
		verboseCBModel.setItems(tempString); 

	    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	    getVerbosePanel().getVerboseCB().setModel(verboseCBModel);
	    tabbedPane.setSelectedIndex(0);
	    Cancel.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Cancel"));
	    OK.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Ok"));
	    // These index-based titles are correct because all six tabs are still present at this
	    // point. The other constructors remove tabs only after this constructor returns.
	    tabbedPane.setTitleAt(0, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Options"));
	    tabbedPane.setTitleAt(1, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Reduction"));
	    tabbedPane.setTitleAt(2, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Filter"));
	    tabbedPane.setTitleAt(3, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Backup_type"));
	    tabbedPane.setTitleAt(4, "Pre/Post");
	    tabbedPane.setTitleAt(5, "EOL");
		// If Placer restores no saved bounds, the dialog is centred using the 800x600 size set
		// above.
		if(!Placer.retrieveBounds(this))
			centerScreen();
	
	   // Only the buttons and the window listener are wired here. The item listeners are added
	   // after the fields are filled on window open.
	   SymAction lSymAction = new SymAction();
	   Cancel.addActionListener(lSymAction);
	   OK.addActionListener(lSymAction);
	   SymWindow aSymWindow = new SymWindow();
	   this.addWindowListener(aSymWindow);
	}
	/**
	 * Creates the dialog; if showRelocationPanelOnly is set, only the relocation
	 * tab is kept.
	 */
	public RWExpertOptsDialog( RestoreWizard myRW, String task, String date, String cnt , 
			TaskType taskType, String rPrePost, boolean showRelocationPanelOnly, LocalDBConns selDB){
		
		this(myRW, task, date, cnt, taskType, rPrePost, selDB);
		// When only relocation is wanted, the relocation tab is selected and the other five are
		// removed. The removed panels still exist and are still read by doApplyOptions.
		if (showRelocationPanelOnly){
			tabbedPane.setSelectedComponent( (RelocationPanel) getRelocPanel());
			tabbedPane.remove(getVerbosePanel());
			tabbedPane.remove(getPatternFilterPanel());
			tabbedPane.remove(getBackupTypePanel());
			tabbedPane.remove(getPrePostPanel());
			tabbedPane.remove(getEolPanel());
		}
	}
/**************************************************************************************
 * Restore extended options
 * Shows the restore options, the path reduction, the filter, the backup type,
 * the pre/post settings and the end of life of the restore.
 * 
 * @param myRW: The restore wizard
 * @param task: The name of the backup task
 * @param taskType: The type of backup task
 * @param rPrePost: A concatenation of the Pre(exe(2c)), Pre(Restore(+Always)),
 * Post(exe(2c)), Post(Always(2c)) identifier:
 * 0=Pre(exe(2c)), 1=Pre(Restore(+Always)), 2=Post(exe(2c)), 3=Post(Always(2c))
 *********************************************************************************/

	public RWExpertOptsDialog( RestoreWizard myRW, String task, String date, String cnt , 
			TaskType taskType, String rPrePost, LocalDBConns selDB){
		// Builds the tabs and buttons first. The wizard-specific setup below relies on the panels
		// that constructor created.
		this( taskType );
		restoreWizard=myRW;
		this.task = task;
		this.backupType = taskType.getBackupType();
		// Outside no-master mode the title ends with the server of selDB, so selDB must not be
		// null in that branch.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("RWExpertOptsDialog.Title_Server_") + selDB.serverName + "]");
		}
		setDbConnection(selDB);

	    this.setName(sTitle);
	    // In alternate-view request mode the filter tab is removed for every type except the two
	    // Exchange types. VMware loses the filter tab in every mode.
	    if (restoreWizard.isAlternateViewRequestMode() && 
				!( backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG") )) {
			tabbedPane.remove(getPatternFilterPanel());
		}
	    if ( backupType.equals( "VMware vSphere" )){
	    	tabbedPane.remove( getPatternFilterPanel() );
	    }
		// When the wizard does not offer relocation, the relocation tab is hidden. Its panel is
		// still filled on open and read on OK.
		boolean pathReductionImpossible = !myRW.showRestoreReloc;
	    if(pathReductionImpossible) {
	    	if ( backupType.equals( "VMware vSphere" )){
		    	tabbedPane.remove( (VSRelocationPanel) getRelocPanel() );
		    } else {
				tabbedPane.remove( (RelocationPanel) getRelocPanel() );
		    }
		}
		// Runs before any item listener is attached, so the given flags are applied exactly as
		// passed, without the pre/post enable rules.
		rPrePostStringToCheckboxes(rPrePost);
		// transfer data from RestoreWizard to VerbosePanel
		RWComponents rWComponents = restoreWizard.getRestoreWizardDialog().getRWComponents();
		JRadioButton completeRB = rWComponents.getShadowCompleteRB();
		JRadioButton notCompleteRB = rWComponents.getShadowNotCompleteRB();
		JRadioButton diskinfoRB = rWComponents.getShadowDiskinfoRB();
		JCheckBox generationCB = rWComponents.getShadowGenerationCB();
		// Copies the selection and enabled state of the wizard's shadow controls into the options
		// tab, so both show the same choice.
		getVerbosePanel().getCompleteRB().setSelected(completeRB.isSelected());
		getVerbosePanel().getNotCompleteRB().setSelected(notCompleteRB.isSelected());
		// A selected "not complete" button is always enabled here. Otherwise it copies the wizard
		// button's enabled state, so a chosen option is never shown greyed out.
		if (notCompleteRB.isSelected()) {
			getVerbosePanel().getNotCompleteRB().setEnabled(true);
		} else {
			getVerbosePanel().getNotCompleteRB().setEnabled(notCompleteRB.isEnabled());
		}
		getVerbosePanel().getDiskinfoRB().setSelected(diskinfoRB.isSelected());
		getVerbosePanel().getDiskinfoRB().setEnabled(diskinfoRB.isEnabled());
		getVerbosePanel().getGenerationCB().setSelected(generationCB.isSelected());
		getVerbosePanel().getGenerationCB().setEnabled(generationCB.isEnabled());
		getVerbosePanel().getGenerationCB().setVisible(generationCB.isVisible());
		
		// Each localized pattern is formatted with the backup type as its argument, so the labels
		// name the current type.
		String asPathText = String.format(LocalStrings.getString("RWExpertOptsDialog.Radio_As_path_backup"),backupType);
		String asPathTooltip = String.format(LocalStrings.getString("RWExpertOptsDialog.Tooltip_As_path_backup"),backupType);
		String fromBackupText = String.format(LocalStrings.getString("RWExpertOptsDialog.Radio_Get_from_backup"),backupType);
		String fromBackupTooltip = String.format(LocalStrings.getString("RWExpertOptsDialog.Tooltip_Get_from_backup"),backupType);
		// A path-mode Exchange Server backup with sub type "Exchange 2013" gets a different
		// tooltip on the "from backup" button.
		if ( myRW.isPathFlag() &&
				myRW.getBackupType().equals("Exchange Server") && 
				myRW.getSubBackupType() != null && 
				myRW.getSubBackupType().equals("Exchange 2013")) {
			fromBackupTooltip = String.format(LocalStrings.getString("RWExpertOptsDialog.Tooltip_Exchange_server_only_with_mail_view"),backupType);
		}
		String intoFileText = String.format(LocalStrings.getString("RWExpertOptsDialog.Radio_Dump_flag"),backupType);
		String intoFileTooltip = String.format(LocalStrings.getString("RWExpertOptsDialog.Tooltip_Dump_flag"), backupType);
		getBackupTypePanel().getPathRB().setText(asPathText);
		getBackupTypePanel().getPathRB().setToolTipText(asPathTooltip);
		getBackupTypePanel().getResultsBackupTypeRB().setText(fromBackupText);
		getBackupTypePanel().getResultsBackupTypeRB().setToolTipText(fromBackupTooltip);
		getBackupTypePanel().getDumpFlagRB().setText(intoFileText);
		getBackupTypePanel().getDumpFlagRB().setToolTipText(intoFileTooltip);
		
		// This only enables buttons and never disables them. The dump button is enabled when the
		// wizard has its dump flag; otherwise the path button is enabled when the task type's
		// restore-as-path value starts with "y".
		if(myRW.isDumpFlag()) {
			getBackupTypePanel().getDumpFlagRB().setEnabled(true);
		} else {
			if(taskType.getRestoreAsPath().startsWith("y")) {
				getBackupTypePanel().getPathRB().setEnabled(true);
			}
		}
		
		getDbConnection();
		
		// For VMware, the wizard's datastores become the valid choices in the relocation panel.
		if ( backupType.equals( "VMware vSphere" )){
			String dss[] = myRW.getDataStores();
			getRelocPanel().setValidDataStore( dss );
		}
	}

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}
	// Places the top-left corner at half the free screen space. For example, a 1920x1080 screen
	// and an 800x600 dialog give (560, 240).
	public void centerScreen() 
	{
	  Dimension dim = getToolkit().getScreenSize();
	  Rectangle abounds = getBounds();
	  setLocation((dim.width - abounds.width) / 2,(dim.height - abounds.height) / 2);
	  requestFocus();
	}

	// Routes item events by source identity to the matching handler. Events from any other source
	// are ignored.
	private class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == getVerbosePanel().getVerboseCB())
				verboseCB_itemStateChanged(event);
			else if (object == getRelocPanel().getNoReductionRB())
				noReductionRB_itemStateChanged(event);
			else if(object == getPrePostPanel().getPreExe2CBox()) {
				preExe2CBox_itemStateChanged(event);
			} else if(object == getPrePostPanel().getPostExe2CBox()) {
				postExe2CBox_itemStateChanged(event);
			} else if (object == getBackupTypePanel().getPathRB()) {
				pathRB_itemStateChanged(event);
			} else if (object == getBackupTypePanel().getResultsBackupTypeRB())
				resultsBackupType_itemStateChanged(event);
				else if (object == getBackupTypePanel().getDumpFlagRB())
					dumpFlag_itemStateChanged(event);
		}
	}

	/*********************************************************************************
	 * The function verboseCB_itemStateChanged() is called when an entry of
	 * the Combo Box is selected. The actual selected value of the combo box is set
	 * by the corresponding parameter -v in the dialog window area restore options.
	 * 
	 * If the combo box value is "no" (flag "doRemove"), an existing parameter -v
	 * is removed from the restore options. Otherwise, the selected value of
	 * the combo box is set in the parameter -v.
	 *********************************************************************************/
	private void verboseCB_itemStateChanged(ItemEvent event)
	{
		// Does not check the event's state change and always reads the current selection. Running
		// it again with the same selection leaves the text unchanged: an existing "-v n" is
		// overwritten with the same value, and a removed one is no longer found.
		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();
		String replacement = (String) getVerbosePanel().getVerboseCB().getSelectedItem();
		boolean doRemove = replacement.equals(LocalStrings.getString("RWExpertOptsDialog._no"));
		String key = "-v";
		int xStart, xFinish;
		StringBuffer sb = new StringBuffer();

		// The search is on a lower-cased copy, so "-V" is matched too, and only its first
		// occurrence is used.
		xStart = restoreOptionsArea.getText().toLowerCase().indexOf(key);
		// The replaced span is four characters, "-v", one space and a one-character level. For
		// example, in "-x -v 3" it covers positions 3 to 7.
		xFinish = xStart+key.length()+2;

		// If there is no -v yet, the option is appended with one separating space only when the
		// text is not empty. For example, "" becomes "-v 2" and "-x" becomes "-x -v 2".
		if (xStart==-1) {
			if (!doRemove){
				if (restoreOptionsArea.getText().length() > 0){
					sb.append(restoreOptionsArea.getText());
					sb.append(SP);
				}
				sb.append(key);
				sb.append(SP);
				sb.append(replacement);
				restoreOptionsArea.setText(sb.toString());
			}
		} else {
			// When removing, sb stays empty, so replaceSelection just deletes the span. For
			// example, "-x -v 3" becomes "-x " with its trailing space kept.
			if (!doRemove) {
				sb.append(key);
				sb.append(SP);
				sb.append(replacement);
			}
			restoreOptionsArea.select(xStart, xFinish);
			restoreOptionsArea.replaceSelection(sb.toString());
		}
	}
	// Reacts only to selection. It sets the wizard's path flag and switches the target page:
	// VMware gets the target path panel, and the other types get non-mail target fields.
	public void pathRB_itemStateChanged(ItemEvent event){
		if (event.getStateChange() == ItemEvent.SELECTED){
			restoreWizard.setPathFlag(true);
			if (backupType.equals("VMware vSphere")){
				restoreWizard.getStartPage().showTargetPathPanel();
			} else {
				boolean isMail = false;
				restoreWizard.switchTargetFields(isMail);
			}
		}
	} 
	// On selection, this clears the path flag and chooses the target page by type, then lays out
	// the wizard for this backup type. On deselection, which also happens when the path or dump
	// button is chosen, the layout falls back to "Path".
	public void resultsBackupType_itemStateChanged(ItemEvent event){
		if (event.getStateChange() == ItemEvent.SELECTED){
			restoreWizard.setPathFlag(false);
			if (backupType.equals("VMware vSphere")){
				restoreWizard.switchTargetFields(false);
			} else if ( backupType.equals("Exchange Server") || 
					backupType.equals("Exchange Server DAG")) {		// Exchange
				boolean isExchange = true;
				boolean isMail = restoreWizard.isAlternateViewRequestMode();
				// Exchange uses mail mode in alternate-view mode, or when neither the dump nor the
				// path flag is set. The path flag is read after it was set to false above.
				if ( restoreWizard.getBackupType().startsWith("Exchange Server") &&
						! restoreWizard.isDumpFlag() && 
						! restoreWizard.isPathFlag()){
					isMail = true;
				}
				restoreWizard.getStartPage().showTargetExchangeServerPanel(isMail, isExchange);
			}else {
				restoreWizard.switchTargetFields(restoreWizard.isAlternateViewRequestMode());
			}
			restoreWizard.initRestoreLayoutByBackupType(backupType);
			    
		} else {
			restoreWizard.initRestoreLayoutByBackupType("Path");
		}
	}
	// Reacts only to selection. It clears the path flag and shows the dump-file target panel.
	public void dumpFlag_itemStateChanged(ItemEvent event){
		if (event.getStateChange() == ItemEvent.SELECTED){
			restoreWizard.setPathFlag(false);
			restoreWizard.getStartPage().showTargetDumpfilePanel();	
		}
	} 
	// "Restore always" can be used only while the pre command is checked. Unchecking the pre
	// command also clears it, so the saved string never has the second flag set without the first.
	private void preExe2CBox_itemStateChanged(ItemEvent event) {
		if(getPrePostPanel().getPreExe2CBox().isSelected())	{
			getPrePostPanel().getRestoreAlwaysCBox().setEnabled(true);
		} else {
			getPrePostPanel().getRestoreAlwaysCBox().setSelected(false);
			getPrePostPanel().getRestoreAlwaysCBox().setEnabled(false);
		}
	}	
	// Applies the same rule to the post "always" checkbox, which depends on the post command
	// checkbox.
	private void postExe2CBox_itemStateChanged(ItemEvent event) {
		if(getPrePostPanel().getPostExe2CBox().isSelected()) {
			getPrePostPanel().getPostAlways2CBox().setEnabled(true);
		}
		else {
			getPrePostPanel().getPostAlways2CBox().setSelected(false);
			getPrePostPanel().getPostAlways2CBox().setEnabled(false);
		}
	}	
	
	private void fillEOL() {
		getEolPanel().getEolSpinner().setValue(restoreWizard.getEol());
	}
	// Fill the areas by checking if there were filled
	private void fillAreas(){
		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();
		if ( (restoreWizard.getRestoreOptions() != null) &&
						restoreWizard.getRestoreOptions().length() > 0 ){
			 restoreOptionsArea.setText(restoreWizard.getRestoreOptions());
		} else {
			String option = restoreWizard.getRestoreOptionsFromTask(task);
			restoreOptionsArea.setText(option);			
		}
		getPatternFilterPanel().getPatternArea().setText(restoreWizard.getRestoreFilter());
	}

	private void fillRelocationTable() {
		// Relocation text is passed with UTF-8 encoding only for the two Exchange types.
		boolean encodeDataWithUTF8 = false;
		if ( restoreWizard.getBackupType().equals( "Exchange Server DAG" ) || 
				restoreWizard.getBackupType().equals( "Exchange Server" ) ){
			if ( restoreWizard.getBackupType().equals( "Exchange Server DAG" ) ||
					restoreWizard.getBackupType().equals( "Exchange Server" ) )
			{
				encodeDataWithUTF8 = true;
			}
		}
		// A fresh relocation string is built from the browser selection only when this is not a
		// given restore task and the wizard has no relocation string yet. Otherwise the wizard's
		// string is used as it is.
		if ( ! restoreWizard.useGivenRestoreTask &&	//Not a given restore task
				( restoreWizard.getRelocationString() == null ||
				restoreWizard.getRelocationString().isEmpty() ) )
		{
			String relocSource = buildRelocString();
			String selectedDS = restoreWizard.getSelectedDatastore();
			getRelocPanel().setText(relocSource, selectedDS, encodeDataWithUTF8);
		} else {
			String relocSource = restoreWizard.getRelocationString();
			String selectedDS = restoreWizard.getSelectedDatastore();
			getRelocPanel().setText(relocSource, selectedDS, encodeDataWithUTF8);
		}
	}

	// builds a string with selected path as reductionString
	private String buildRelocString(){
		StringBuffer sbRetVal = new StringBuffer();
		String[] sourcePaths = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathes();
		String[] targetPaths = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathesWithoutFiles();
		for (int i = 0; i < sourcePaths.length; i++){
			String sourcePath = sourcePaths[i];
			String targetPath = targetPaths[i];
			// remove the last '/' sign
			if ( sourcePath.endsWith("/")){
				sourcePath = sourcePath.substring(0, sourcePath.length() - 1);
			}
			if ( targetPath.endsWith("/")){
				targetPath = targetPath.substring(0, targetPath.length() - 1);
			}
			sbRetVal.append(sourcePath);
			sbRetVal.append("==::==");
			sbRetVal.append(targetPath);
			if ( i < (sourcePaths.length - 1)){
				sbRetVal.append("==::==");
			}
		}
		return sbRetVal.toString();
	}

	// Fills the source path choices before the target path choices of the relocation panel.
	private void fillRelocComboboxes() {
		fillPathCB();
		fillReplaceCB();
	}

	// Each step below may override earlier ones. When backupType is non-empty, the switch on the
	// wizard's results backup type decides the final selection.
	private void setRadioButtons() {
		
		boolean useRelocation = restoreWizard.isUseRelocation();
		getRelocPanel().getReductionRB().setSelected(useRelocation);
		
		getRelocPanel().setEnableComponent(useRelocation);

		// The dump button is selected whenever it is visible or the wizard has its dump flag.
		// Otherwise the path button follows the wizard's path flag if it is visible.
		if (getBackupTypePanel().getDumpFlagRB().isVisible() || restoreWizard.isDumpFlag())
			getBackupTypePanel().getDumpFlagRB().setSelected(true);
		else
			if ( getBackupTypePanel().getPathRB().isVisible())
				getBackupTypePanel().getPathRB().setSelected(restoreWizard.isPathFlag());
		
		// Path backups have no separate type view, so the path button is selected, its tooltip is
		// cleared and the "from backup" button is hidden.
		if(backupType.equals("Path")) {
			getBackupTypePanel().getPathRB().setSelected(true); 
			getBackupTypePanel().getPathRB().setToolTipText(null);
			getBackupTypePanel().getResultsBackupTypeRB().setVisible(false);
		}
		
		// The path button is shown only when the wizard offers restore-as-path or the backup is
		// itself of type Path.
		if(restoreWizard.showRestoreAsPath)
			getBackupTypePanel().getPathRB().setVisible(true);
		else 
			if (backupType.equals("Path"))
				getBackupTypePanel().getPathRB().setVisible(true);
			else
				getBackupTypePanel().getPathRB().setVisible(false);
		
		getBackupTypePanel().getDumpFlagRB().setSelected(restoreWizard.isDumpFlag());
		
		// When files are selected for an Exchange Server backup with sub type "Exchange 2013",
		// restoring from the backup type view is disabled.
		if (restoreWizard.getRWComponents().getFilesRB().isSelected() &&
				restoreWizard.getBackupType().equals("Exchange Server") &&
				restoreWizard.getSubBackupType() != null &&
				restoreWizard.getSubBackupType().equals("Exchange 2013")){
			getBackupTypePanel().getResultsBackupTypeRB().setEnabled(false);
		}		
		if (backupType != null && backupType.length()>0) {
			if (!"Path".equals(backupType)) {
				// For types other than Path, the results button's formatted label from the
				// constructor is replaced by the bare backup type name.
				getBackupTypePanel().getResultsBackupTypeRB().setText(backupType);
			}			
			int parentResultsBackupType = restoreWizard.getResultsBackupType();
			
			// a path backup has no backup type view, fall back to the path view
			if ( backupType.equals("Path") && parentResultsBackupType == 1) parentResultsBackupType = 0;
			
			// 0 selects path, 1 selects "from backup" (or dump if the wizard has its dump flag),
			// and 2 selects dump. Any other value leaves the earlier choice. For example, a Path
			// backup with a stored 1 is mapped to 0 and ends on the path button.
			switch (parentResultsBackupType){
				case 0: getBackupTypePanel().getPathRB().setSelected(true); break; 
				case 1: 
					if (restoreWizard.isDumpFlag()) 
						getBackupTypePanel().getDumpFlagRB().setSelected(true);
					else
						getBackupTypePanel().getResultsBackupTypeRB().setSelected(true); 
				break;
				case 2: getBackupTypePanel().getDumpFlagRB().setSelected(true); break;
				default: {};
			}
			
		}		
	}
/**************************************************************************************************
 * Fills the source paths of the relocation panel from the selected paths or, if there are
 * none, from the target path.
 *************************************************************************************************/	
	private void fillPathCB() { 
		
		// The target path is used only when no source paths are found.
		String restorePath = restoreWizard.getTargetPath();
		String[] pathes = null;
		// With a restore task, the paths come from the wizard's SelFiles manager; otherwise they
		// come from the browser selection.
		if (restoreWizard.restoreTask != null) {
			SelFiles selFiles = restoreWizard.getSelFilesManager();
			pathes = selFiles.getSelPathes();
		} else {
			pathes = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathesWithoutFiles();
		}
		restoreWizard.getBackupType();
		
		String[] items = null;
		// A null or empty path list falls back to items built from the single target path.
		if(pathes == null || pathes.length == 0){
			PathComboBoxItems  pathComboBoxItems = new PathComboBoxItems(restorePath);
			items = pathComboBoxItems.getItems();
		} else {
			PathComboBoxItems  pathComboBoxItems = new PathComboBoxItems(pathes);
			items = pathComboBoxItems.getItems();
		}
		getRelocPanel().setSourcePathes(items);		
	}
/************************************************************************************************************
 * Fills the target paths of the relocation panel from the target restore path.
 ***********************************************************************************************************/	
	private void fillReplaceCB() { 
		String restorePath = restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetRestorePath().getText();
		// Turns every backslash into a forward slash before building the items. For example,
		// "C:\data\x" becomes "C:/data/x".
		restorePath = restorePath.replaceAll( "\\\\", "/" );
		restoreWizard.getRelocationString();
		new Vector<String>();
		PathComboBoxItems  pathComboBoxModel = new PathComboBoxItems(restorePath);
		String[] items = pathComboBoxModel.getItems();		
		getRelocPanel().setTargetPathes(items);	
	}
	
	/****************************************************************************************************************
	 * Sets the pre/post checkboxes from the string of four "y"/"n" characters.
	 ***************************************************************************************************************/	
	private void rPrePostStringToCheckboxes(String rPrePost){
		StringBuffer rPrePostSB = new StringBuffer();
		rPrePostSB.append(rPrePost);
		rPrePostSB.append("    ");
		getPrePostPanel().getPreExe2CBox().setSelected(rPrePostSB.charAt(0)==yCh);	
		getPrePostPanel().getRestoreAlwaysCBox().setSelected(rPrePostSB.charAt(1)==yCh);
		getPrePostPanel().getPostExe2CBox().setSelected(rPrePostSB.charAt(2)==yCh);	
		getPrePostPanel().getPostAlways2CBox().setSelected(rPrePostSB.charAt(3)==yCh);
	}
	/*********************************************************************************************************************
	 * Builds a string of 4 elements with the value "y" or "n" from the checkboxes in the panel.
	 * They specify whether the Pre and/or Post task is executed.
	 *********************************************************************************************************************/		
	private String rPrePostCheckboxesToString(){
		StringBuffer sb = new StringBuffer("nnnn");
		if(getPrePostPanel().getPreExe2CBox().isSelected()) sb.setCharAt(0,yCh);
		if(getPrePostPanel().getRestoreAlwaysCBox().isSelected()) sb.setCharAt(1,yCh);
		if(getPrePostPanel().getPostExe2CBox().isSelected()) sb.setCharAt(2,yCh);
		if(getPrePostPanel().getPostAlways2CBox().isSelected()) sb.setCharAt(3,yCh);
				
		return sb.toString();
	}
	
	// The values are handed to the wizard before the relocation table is checked. A failed check
	// keeps the dialog open, but the wizard already holds these values until the next OK sends
	// them again.
	private boolean doApplyOptions(){
		/***********************************************************************************
		 * doApplyOptions() collects the individual values of the dialog panels 
		 * and passes them to the restore wizard.
		 * See also the transferRestoreOptions() method of the RestoreWizard class.
		 **********************************************************************************/
		boolean success = true;
		String  option  = "";
		String  rprepost = rPrePostCheckboxesToString();
		String  relocationString = "";
		String  filter  = "";
		int    eol      = 0;
				
		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();
		
		if (restoreOptionsArea.getText().length()>0) option = restoreOptionsArea.getText();
		
		relocationString = getRelocPanel().getText(); 
		filter       = getPatternFilterPanel().getPatternArea().getText();
		// Stays -1 when no backup-type button is selected. When buttons are checked, "from backup"
		// wins over dump, and dump wins over path.
		int resultsBackupType = -1;
		if (getBackupTypePanel().getResultsBackupTypeRB().isSelected()) resultsBackupType =1;
		else
			if (getBackupTypePanel().getDumpFlagRB().isSelected()) resultsBackupType = 2;
			else
				if (getBackupTypePanel().getPathRB().isSelected()) resultsBackupType =0;
		// If a NumberFormatException is thrown here, eol stays 0.
		try {Integer i = (Integer)getEolPanel().getEolSpinner().getValue();eol  = i.intValue();} catch (NumberFormatException e) {}
		Boolean pathFlag = null;
		boolean dumpFlag;
		// Path backups take pathFlag from the wizard's "to original target" button. Other types
		// take it from the path button only while that button is visible, and otherwise pass null
		// to the wizard.
		if(backupType.equals("Path")) {
			dumpFlag = getBackupTypePanel().getDumpFlagRB().isSelected();
			pathFlag = new Boolean(restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetCardPanel().getTargetPathPanelNB().getToOriginalTargetRB().isSelected());
		}	else {
			dumpFlag = getBackupTypePanel().getDumpFlagRB().isSelected();
			if ( getBackupTypePanel().getPathRB().isVisible())
				pathFlag = new Boolean(getBackupTypePanel().getPathRB().isSelected());
		}
		
		boolean useReduction = getRelocPanel().getReductionRB().isSelected();

		boolean completeRbIsSelected = getVerbosePanel().getCompleteRB().isSelected();
		boolean notCompleteRbIsSelected = getVerbosePanel().getNotCompleteRB().isSelected();
		boolean diskinfoRbIsSelected = getVerbosePanel().getDiskinfoRB().isSelected();
		boolean generationCbIsSelected = getVerbosePanel().getGenerationCB().isSelected();
		// Transfers the required values for a restore task in the RestoreWizard.
		restoreWizard.transferRestoreOptions(option,rprepost,relocationString,filter,useReduction,
				resultsBackupType, eol, dumpFlag, pathFlag, completeRbIsSelected, notCompleteRbIsSelected, 
				diskinfoRbIsSelected, generationCbIsSelected);
		// Checks the table only when path reduction is on. A row counts only if both source and
		// target are filled; fully empty rows are skipped.
		if ( getRelocPanel().getReductionRB().isSelected()){
			// Allow only complete lines
			int tableSize = getRelocPanel().getRelocationTable().getRowCount();
			for ( int i = 0; i < tableSize; i++)
			{
				String source = (String) getRelocPanel().getRelocationTable().getValueAt( i, 0);
				String target = (String) getRelocPanel().getRelocationTable().getValueAt( i , 2 ); 
				if ( source.isEmpty() && target.isEmpty()){
					// if source and target is empty, don't do anything,
					// perhaps the user has clicked on the table and pressed ok and the new line is empty
					//   - it's ok.
				} else {
					// An incomplete row switches to the relocation tab and selects that row and
					// its empty column. The loop continues, so with several bad rows the last one
					// stays selected, and success stays false.
					if (  source == null || source.isEmpty()){
						if ( backupType.equals("VMware vSphere")){
							tabbedPane.setSelectedComponent( (VSRelocationPanel) getRelocPanel() );
						} else {
							tabbedPane.setSelectedComponent( (RelocationPanel) getRelocPanel() );
						}
						getRelocPanel().getRelocationTable().requestFocus();
						getRelocPanel().getRelocationTable().getSelectionModel().setSelectionInterval(i, i);
						getRelocPanel().getRelocationTable().getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
						success = false;
					} else if ( target == null || target.isEmpty()){
						if ( backupType.equals("VMware vSphere")){
							tabbedPane.setSelectedComponent( (VSRelocationPanel) getRelocPanel() );
						} else {
							tabbedPane.setSelectedComponent( (RelocationPanel) getRelocPanel() );
						}
						getRelocPanel().getRelocationTable().requestFocus();
						getRelocPanel().getRelocationTable().getSelectionModel().setSelectionInterval(i, i);
						getRelocPanel().getRelocationTable().getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
						success = false;
					}
				}
			}			
		}
		return success;
	}
/**************************************************************************************
 * Dispatches the actions of the Cancel and OK buttons.
 *************************************************************************************/	
	private class SymAction implements ActionListener
	{
		/**
		 * Sends each button's event to its handler, matching the source by identity.
		 */
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == OK)
				OK_actionPerformed(event);
		}
	}

	// Saves the dialog bounds and closes without passing anything to the wizard. Any exception is
	// swallowed.
	private void Cancel_actionPerformed(ActionEvent event){
		try {
			Placer.saveBounds(this);
			dispose();
		} catch(Exception expt) { }
	}
	/**************************************************************************************
	 * Accept data of the extended option dialog in the Restore Wizard.
	 *************************************************************************************/	
	void OK_actionPerformed(ActionEvent event){
		boolean success = doApplyOptions();
		if ( ! success ){
			return;
		}
		try {
			Placer.saveBounds(this);
			dispose();
		} catch(Exception expt) { }		
	}
/**************************************************************************************
 * Handles opening and closing of the dialog window
 ***************************************************************************************/
	
	class SymWindow extends WindowAdapter
	{
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == RWExpertOptsDialog.this){
				ExpertOptsDialog_windowOpened(event);
			}
		}
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == RWExpertOptsDialog.this)
				ExpertOptsDialog_windowClosing(event);
		}
	}
	
	// The filling is queued with invokeLater, so it runs on the event thread after the open event,
	// under a wait cursor. The catch covers only the queuing, not errors inside run.
	private void ExpertOptsDialog_windowOpened(WindowEvent event) {
		try {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// Order matters: all fields and radio buttons are set before
					// addComponentsToItemListener runs. Because of that, these programmatic
					// selections do not trigger the item handlers.
					fillAreas();
					fillEOL();
					fillRelocComboboxes();
					fillRelocationTable();
					setRadioButtons();
					addComponentsToItemListener();
					// The relocation panel's browser gets the host currently chosen in the
					// wizard's target node box, plus this dialog, the connection and the wizard.
					String host = (String) restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetNodeCB().getSelectedItem();
					getRelocPanel().setBrowserData(window, host, dbConnection, restoreWizard);
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		} catch (Exception e) {
			
		}
	}
	
	// Adds the shared listener to each watched control. Calling it a second time would register it
	// twice and run every handler twice per change.
	protected void addComponentsToItemListener() {
		getVerbosePanel().getVerboseCB().addItemListener(lSymItem);
		getRelocPanel().getNoReductionRB().addItemListener(lSymItem);
		getPrePostPanel().getPreExe2CBox().addItemListener(lSymItem);
		getPrePostPanel().getPostExe2CBox().addItemListener(lSymItem);
		getBackupTypePanel().getPathRB().addItemListener(lSymItem);
		getBackupTypePanel().getResultsBackupTypeRB().addItemListener(lSymItem);
		getBackupTypePanel().getDumpFlagRB().addItemListener(lSymItem);
	}
	// Like Cancel, closing the window saves the bounds and disposes the dialog without passing
	// anything to the wizard.
	private void ExpertOptsDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
		try { dispose(); } catch(Exception expt) {}
	}
	
	private void doDisposeAction() {
		Placer.saveBounds(this);
	}
	
	/****************************************************************************************************
	 * Enables the relocation components unless "no path reduction" is selected.
	 *******************************************************************************************************/
	private void noReductionRB_itemStateChanged(ItemEvent event) {
		// Selecting "no reduction" disables the relocation controls, and deselecting it enables
		// them again.
		boolean enabled = event.getStateChange()!=ItemEvent.SELECTED;
		getRelocPanel().setEnableComponent(enabled);
	}	

	private RWVerbosePanel getVerbosePanel(){
		if ( verbosePanel == null ){
			verbosePanel = new RWVerbosePanel();
		}
		return verbosePanel;
	}
	
	// The first call fixes the panel class from backupType. The constructor sets backupType before
	// that first call, so the casts to VSRelocationPanel or RelocationPanel elsewhere depend on
	// that same value.
	private IRelocationPanel getRelocPanel(){
		if ( iRelocPanel == null ){
			if ( backupType.equals("VMware vSphere")){
				iRelocPanel = new VSRelocationPanel();
			} else {
				iRelocPanel = new RelocationPanel();
			}
		}
		return iRelocPanel;
	}
	
	private RWPatternFilterPanel getPatternFilterPanel(){
		if ( filterPanel == null ){
			filterPanel = new RWPatternFilterPanel();
		}
		return filterPanel;
	}
	
	private RWPrePostPanel getPrePostPanel(){
		if ( prePostPanel == null ){
			prePostPanel = new RWPrePostPanel();
		}
		return prePostPanel;
	}
	
	private RWEolPanel getEolPanel(){
		if ( eolPanel == null ){
			eolPanel = new RWEolPanel();
		}
		return eolPanel;
	}
	
	private RWBackupTypePanel getBackupTypePanel(){
		if ( backupTypePanel == null ){
			backupTypePanel = new RWBackupTypePanel();
		}
		return backupTypePanel;
	}

	// Returns the title of the selected tab. After tabs are removed, the index counts only the
	// remaining tabs.
	public String getTitleOfActiveTab(){
		return tabbedPane.getTitleAt( tabbedPane.getSelectedIndex() );
	}
	
	// Chooses between path reduction and no reduction. Once the item listener is attached,
	// selecting "no reduction" also passes through noReductionRB_itemStateChanged and disables the
	// relocation controls.
	public void setRelocation( boolean b){
		if ( b ){
			getRelocPanel().getReductionRB().setSelected(true);
		} else {
			getRelocPanel().getNoReductionRB().setSelected(true);
		}
	}
}
