/*
 * Shows a tabbed dialog of expert restore settings for a RestoreWizard and writes the user's
 * choices back into that wizard. The constructors build six tabs in a fixed order, pick the
 * relocation panel type from the backup type, remove tabs that do not apply, and copy the wizard's
 * shadow radio buttons into the verbose tab. When the window opens, a deferred task fills every
 * tab from the wizard's state and only then attaches the shared item listener, so the setup
 * selections fire no handlers. Those handlers push path and dump flags back to the wizard and
 * switch its target panels. OK sends all values through transferRestoreOptions, then checks the
 * relocation table and keeps the dialog open while any row is half filled.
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
import de.dorrora.sesam.gui.common.SesamLogger;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * Each tab panel is created lazily by its getter, and the getters reuse that one instance
 * everywhere. This lets the listeners compare event sources by identity.
 */
public class RWExpertOptsDialog extends JDialog {

	private static final long serialVersionUID = -7244537113805236928L;
	/**
	 * Tabs are added in the order options, relocation, filter, backup type, pre/post, EOL; the
	 * constructor titles them by those indices.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	private RWVerbosePanel verbosePanel = null;
	private IRelocationPanel iRelocPanel = null;
	private RWPatternFilterPanel filterPanel = null;
	private RWBackupTypePanel backupTypePanel = null;
	private RWPrePostPanel prePostPanel = null;
	private RWEolPanel eolPanel = null;

	private final JPanel buttonPanel = new JPanel();
	private final JButton OK = new JButton();
	private final JCancelButton Cancel = new JCancelButton();

	/**
	 * The constructor fills this model with the localized "no" entry followed by verbosity levels
	 * 0 to 6.
	 */
	StringComboBoxModel verboseCBModel = new StringComboBoxModel();

	/**
	 * Task name that fillAreas passes to the wizard when the wizard holds no restore options of
	 * its own.
	 */
	private String task = null;
	private String backupType = null;
	private final String sTitle = LocalStrings.getString("RWExpertOptsDialog.Title_Restore_expert_options");
	private RestoreWizard restoreWizard;

	final String newline = System.getProperty("line.separator");
	/**
	 * Separator placed between entries in the restore options text.
	 */
	final char SP = ' ';
	/**
	 * Marks a set flag in the four-character pre/post string; any other character counts as unset.
	 */
	private final char yCh = 'y';

	/**
	 * One listener shared by all watched components; it routes each event by its source.
	 */
	private SymItem lSymItem = new SymItem();

	private LocalDBConns dbConnection = null;

	/**
	 * Self reference handed to the relocation panel in setBrowserData.
	 */
	RWExpertOptsDialog window = this;

	/**
	 * Base constructor: builds the layout and all six tabs, then wires buttons and window events.
	 * The other constructors call it first and then remove tabs, which is why every title is set
	 * here while indices 0 to 5 still match.
	 */
	public RWExpertOptsDialog(TaskType taskType, RestoreWizard wizard) {
		backupType = taskType.getBackupType();
		this.restoreWizard = wizard;

		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(800, 600);
		setVisible(false);

		buttonPanel.add(OK);
		buttonPanel.add(Cancel);
		getContentPane().add("Center", tabbedPane);
		getContentPane().add("South", buttonPanel);

		tabbedPane.add(getVerbosePanel());
		// Uses the same condition as getRelocPanel, so the cast matches the instance that getter
		// creates.
		if (backupType.equals("VMware vSphere") && !restoreWizard.isVMSingleFileRestore()) {
			tabbedPane.add((VSRelocationPanel) getRelocPanel());
		} else {
			tabbedPane.add((RelocationPanel) getRelocPanel());
		}
		tabbedPane.add(getPatternFilterPanel());
		tabbedPane.add(getBackupTypePanel());
		tabbedPane.add(getPrePostPanel());
		tabbedPane.add(getEolPanel());

		buttonPanel.setBounds(0, 225, 416, 35);
		OK.setBounds(166, 5, 49, 25);
		Cancel.setBounds(332, 5, 79, 25);
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		OK.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));


		// The first entry means no -v option; verboseCB_itemStateChanged compares against this
		// same localized string.
		String[] tempString = { LocalStrings.getString("RWExpertOptsDialog._no"), "0", "1", "2", "3", "4", "5", "6" };
		verboseCBModel.setItems(tempString);
		// FlowLayout with right alignment decides where the OK and Cancel buttons end up in the
		// panel.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getVerbosePanel().getVerboseCB().setModel(verboseCBModel);
		tabbedPane.setSelectedIndex(0);


		Cancel.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Cancel"));
		OK.setText(LocalStrings.getString("RWExpertOptsDialog.Button_Ok"));

		tabbedPane.setTitleAt(0, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Options"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Reduction"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Filter"));
		tabbedPane.setTitleAt(3, LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Backup_type"));
		tabbedPane.setTitleAt(4, "Pre/Post");
		tabbedPane.setTitleAt(5, "EOL");

		// If no saved bounds are restored for this dialog, it keeps the 800x600 size and is
		// centred.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		OK.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
	}


	/**
	 * Variant that can show only the relocation tab. It selects that tab first, then removes the
	 * other five.
	 */
	public RWExpertOptsDialog(RestoreWizard wizard, String task, String date, String cnt, TaskType taskType, String rPrePost, boolean showRelocationPanelOnly, LocalDBConns dbConnection) {
		this(wizard, task, date, cnt, taskType, rPrePost, dbConnection);

		if (showRelocationPanelOnly) {
			tabbedPane.setSelectedComponent((RelocationPanel) getRelocPanel());
			tabbedPane.remove(getVerbosePanel());
			tabbedPane.remove(getPatternFilterPanel());
			tabbedPane.remove(getBackupTypePanel());
			tabbedPane.remove(getPrePostPanel());
			tabbedPane.remove(getEolPanel());
		}
	}

	/**
	 * Main constructor. It sets the title, drops tabs that do not fit the mode and backup type,
	 * loads the pre/post flags, and mirrors the wizard's current component states into the verbose
	 * and backup type tabs.
	 */
	public RWExpertOptsDialog(RestoreWizard wizard, String task, String date, String cnt, TaskType taskType, String rPrePost, LocalDBConns dbConnection) {
		this(taskType, wizard);

		this.task = task;
		this.backupType = taskType.getBackupType();

		// Outside no-master mode the title also names the server of the given connection.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		}
		else {
			setTitle(sTitle + LocalStrings.getString("RWExpertOptsDialog.Title_Server_") + dbConnection.serverName + "]");
		}

		setDbConnection(dbConnection);
		setName(sTitle);

		// In alternate view request mode the filter tab is kept only for the two Exchange backup
		// types.
		if (restoreWizard.isAlternateViewRequestMode() && !backupType.equals("Exchange Server") &&
				!backupType.equals("Exchange Server DAG")) {
			tabbedPane.remove(getPatternFilterPanel());
		}

		if (backupType.equals("VMware vSphere") && !restoreWizard.isVMSingleFileRestore()) {
			tabbedPane.remove(getPatternFilterPanel());
		}

		// When the wizard does not offer relocation, the relocation tab is removed. The cast here
		// depends only on the backup type.
		boolean pathReductionImpossible = !restoreWizard.showRestoreReloc; 
		if (pathReductionImpossible) {
			if (backupType.equals("VMware vSphere")) {
				tabbedPane.remove(( VSRelocationPanel) getRelocPanel());
			} else {
				tabbedPane.remove(( RelocationPanel) getRelocPanel());
			}
			
		}

		rPrePostStringToCheckboxes(rPrePost);

		// Copies selection and enabled state from the wizard's shadow controls, so the dialog
		// starts with the same choice as the main wizard.
		RWComponents rWComponents = restoreWizard.getRestoreWizardDialog().getRWComponents();
		JRadioButton completeRB = rWComponents.getShadowCompleteRB();
		JRadioButton notCompleteRB = rWComponents.getShadowNotCompleteRB();
		JRadioButton diskinfoRB = rWComponents.getShadowDiskinfoRB();
		JCheckBox generationCB = rWComponents.getShadowGenerationCB();

		getVerbosePanel().getCompleteRB().setSelected(completeRB.isSelected());
		getVerbosePanel().getNotCompleteRB().setSelected(notCompleteRB.isSelected());
		// A selected not-complete button stays enabled even when its shadow is disabled, so the
		// user can still leave that selection.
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

		// Each localized template takes the backup type as its format argument, e.g. a "%s" in the
		// text becomes the backup type name.
		String asPathText = String.format(LocalStrings.getString("RWExpertOptsDialog.Radio_As_path_backup"), backupType);
		String asPathTooltip = String.format(LocalStrings.getString("RWExpertOptsDialog.Tooltip_As_path_backup"), backupType);
		String fromBackupText = String.format(LocalStrings.getString("RWExpertOptsDialog.Radio_Get_from_backup"), backupType);
		String fromBackupTooltip = String.format(LocalStrings.getString("RWExpertOptsDialog.Tooltip_Get_from_backup"), backupType);

		// For Exchange 2013 in path mode, the get-from-backup tooltip uses a separate Exchange
		// text.
		if(restoreWizard.isPathFlag() && restoreWizard.getBackupType().equals("Exchange Server") && restoreWizard.getSubBackupType() != null && restoreWizard.getSubBackupType().equals("Exchange 2013")){
			fromBackupTooltip = String.format(LocalStrings.getString("RWExpertOptsDialog.Tooltip_Exchange_server_only_with_mail_view"), backupType);
		}

		String intoFileText = String.format(LocalStrings.getString("RWExpertOptsDialog.Radio_Dump_flag"), backupType);
		String intoFileTooltip = String.format(LocalStrings.getString("RWExpertOptsDialog.Tooltip_Dump_flag"), backupType);

		getBackupTypePanel().getPathRB().setText(asPathText);
		getBackupTypePanel().getPathRB().setToolTipText(asPathTooltip);
		getBackupTypePanel().getResultsBackupTypeRB().setText(fromBackupText);
		getBackupTypePanel().getResultsBackupTypeRB().setToolTipText(fromBackupTooltip);
		getBackupTypePanel().getDumpFlagRB().setText(intoFileText);
		getBackupTypePanel().getDumpFlagRB().setToolTipText(intoFileTooltip);

		// Because this is else-if, the path button is only enabled when the dump flag is off and
		// the task's restore-as-path value begins with "y".
		if (restoreWizard.isDumpFlag()) {
			getBackupTypePanel().getDumpFlagRB().setEnabled(true);
		} else if (StringUtils.isNotEmpty(taskType.getRestoreAsPath()) && taskType.getRestoreAsPath().startsWith("y")) {
			getBackupTypePanel().getPathRB().setEnabled(true);
		}

		// vSphere restores pass the wizard's datastore list to the relocation panel as the valid
		// choices.
		if (backupType.equals("VMware vSphere")) {
			String[] dss = restoreWizard.getDataStores();
			getRelocPanel().setValidDataStore(dss);
		}


	}

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Centres the dialog on the screen. Example: a 1920x1080 screen and an 800x600 dialog give the
	 * location (560, 240).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Dispatches item events by comparing the source with the lazily created components. It only
	 * receives events from the components registered in addComponentsToItemListener.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == getVerbosePanel().getVerboseCB()) {
				verboseCB_itemStateChanged(event);
			} else if (object == getRelocPanel().getNoReductionRB()) {
				noReductionRB_itemStateChanged(event);
			} else if (object == getPrePostPanel().getPreExe2CBox()) {
				preExe2CBox_itemStateChanged(event);
			} else if (object == getPrePostPanel().getPostExe2CBox()) {
				postExe2CBox_itemStateChanged(event);
			} else if (object == getBackupTypePanel().getPathRB()) {
				pathRB_itemStateChanged(event);
			} else if (object == getBackupTypePanel().getResultsBackupTypeRB()) {
				resultsBackupType_itemStateChanged(event);
			} else if (object == getBackupTypePanel().getDumpFlagRB()) {
				dumpFlag_itemStateChanged(event);
			}
		}
	}

	/**
	 * Keeps a "-v <level>" entry in the options text in step with the combo box. With "-a -v 2 -b"
	 * and level 5, xStart is 3 and xFinish is 7, so "-v 2" becomes "-v 5". Choosing the "no" entry
	 * replaces that range with nothing.
	 */
	private void verboseCB_itemStateChanged(java.awt.event.ItemEvent event) {
		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();
		String replacement = (String) getVerbosePanel().getVerboseCB().getSelectedItem();
		boolean doRemove = replacement.equals(LocalStrings.getString("RWExpertOptsDialog._no"));
		String key = "-v";

		StringBuffer sb = new StringBuffer();
		// The search runs on lowercased text, so an existing "-V" is matched and replaced as well.
		int xStart = restoreOptionsArea.getText().toLowerCase().indexOf(key);
		// covers "-v" plus the separating blank and the one-digit level
		int xFinish = xStart + key.length() + 2;

		// No -v entry yet: one is appended, and choosing "no" leaves the text unchanged.
		if (xStart == -1) {
			if (!doRemove) {

				// A separating blank is added only when text already exists, so an empty area gets
				// "-v 3" without a leading space.
				if (restoreOptionsArea.getText().length() > 0)
					sb.append(restoreOptionsArea.getText()).append(SP);

				sb.append(key).append(SP).append(replacement);
				restoreOptionsArea.setText(sb.toString());
			}
		} else {
			// When removing, sb stays empty, so replaceSelection deletes the selected range.
			if (!doRemove) {
				sb.append(key).append(SP).append(replacement);
			}
			restoreOptionsArea.select(xStart, xFinish);
			restoreOptionsArea.replaceSelection(sb.toString());
		}
	}

	/**
	 * Only the selecting event acts; deselection is left to whichever button becomes selected. The
	 * path flag is set and the dump flag cleared before the wizard's target panel is switched.
	 */
	public void pathRB_itemStateChanged(java.awt.event.ItemEvent event) {

		if (event.getStateChange() == ItemEvent.SELECTED) {
			restoreWizard.setPathFlag(true);
			restoreWizard.setDumpFlag(false);
			if (backupType.equals("VMware vSphere")) {
				restoreWizard.getStartPage().showTargetPathPanel();
			} else {

				boolean isMail = false;
				restoreWizard.switchTargetFields(isMail);
			}
		}
	}

	/**
	 * Clears both flags and picks the wizard's target fields by backup type. Deselection resets
	 * the wizard layout to the "Path" type.
	 */
	public void resultsBackupType_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			restoreWizard.setPathFlag(false);
			restoreWizard.setDumpFlag(false);
			if (backupType.equals("VMware vSphere")) {
				restoreWizard.switchTargetFields(false);
			} else {
				if (!backupType.equals("Exchange Server") && !backupType.equals("Exchange Server DAG")) {

					restoreWizard.switchTargetFields(restoreWizard.isAlternateViewRequestMode());

				} else {
					boolean isExchange = true;
					boolean isAlternateViewRequestMode = restoreWizard.isAlternateViewRequestMode();
					// The flags were cleared just above. If the wizard reports them as cleared,
					// Exchange backups always get the alternate view panel.
					if (restoreWizard.getBackupType().startsWith("Exchange Server") && !restoreWizard.isDumpFlag() && !restoreWizard.isPathFlag()) {
						isAlternateViewRequestMode = true;
					}
					restoreWizard.getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode, isExchange);

				}
			}
			restoreWizard.initRestoreLayoutByBackupType(backupType);
		} else {
			restoreWizard.initRestoreLayoutByBackupType("Path");
		}



	}

	/**
	 * Sets the dump flag, clears the path flag and shows the wizard's dump file target panel;
	 * deselection does nothing.
	 */
	public void dumpFlag_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			restoreWizard.setPathFlag(false);
			restoreWizard.setDumpFlag(true);
			restoreWizard.getStartPage().showTargetDumpfilePanel();

		}
	}

	/**
	 * The restore-always box depends on the pre command box. Unchecking the pre box also unchecks
	 * and disables it, so it cannot stay set on its own.
	 */
	private void preExe2CBox_itemStateChanged(ItemEvent event) {
		if (getPrePostPanel().getPreExe2CBox().isSelected()) {
			getPrePostPanel().getRestoreAlwaysCBox().setEnabled(true);
		} else {
			getPrePostPanel().getRestoreAlwaysCBox().setSelected(false);
			getPrePostPanel().getRestoreAlwaysCBox().setEnabled(false);
		}
	}

	/**
	 * Same dependency for the post command box and its always box.
	 */
	private void postExe2CBox_itemStateChanged(ItemEvent event) {
		if (getPrePostPanel().getPostExe2CBox().isSelected()) {
			getPrePostPanel().getPostAlways2CBox().setEnabled(true);
		} else {
			getPrePostPanel().getPostAlways2CBox().setSelected(false);
			getPrePostPanel().getPostAlways2CBox().setEnabled(false);
		}
	}

	/**
	 * Options come from the wizard when it holds a non-empty string; otherwise they are looked up
	 * for this dialog's task.
	 */
	private void fillAreas() {
		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();

		if ((restoreWizard.getRestoreOptions() != null) && (restoreWizard.getRestoreOptions().length() > 0)) {
			restoreOptionsArea.setText(restoreWizard.getRestoreOptions());
		} else {
			String option = restoreWizard.getRestoreOptionsFromTask(task);
			restoreOptionsArea.setText(option);
		}

		getPatternFilterPanel().getFilterPanel().setText(restoreWizard.getRestoreFilter(), null, false);
	}

	/**
	 * Exchange paths are passed with the decode flag set. A relocation string is built from the
	 * current selection only when no given restore task is used and the wizard has no stored
	 * string; otherwise the stored string is used.
	 */
	private void fillRelocationTable() {

		boolean doDecode = false;
		if(restoreWizard.getBackupType().equals("Exchange Server DAG") || restoreWizard.getBackupType().equals("Exchange Server")){

				doDecode = true;
		}
		if(!restoreWizard.useGivenRestoreTask && restoreWizard.getRelocationString() == null){

			String relocSource = buildRelocString();
			String selectedDS = restoreWizard.getSelectedDatastore();

			getRelocPanel().setText(relocSource, selectedDS,doDecode);

		}else{

			String relocSource = restoreWizard.getRelocationString();
			String selectedDS = restoreWizard.getSelectedDatastore();

			getRelocPanel().setText(relocSource, selectedDS,doDecode);
		}
	}

	/**
	 * Builds pairs joined by "==::==" in the form source, target, source, target. Example: sources
	 * "/a/" and "/b" with target "/t/" give "/a==::==/t==::==/b==::==/t".
	 */
	private String buildRelocString() {

		StringBuffer sbRetVal = new StringBuffer();
		String[] sourcePaths = null;
		String[] targetPaths = null;

		// For a partial restore the browser selection supplies the sources; for a full restore the
		// task source is the single source.
		if(!restoreWizard.isFullRestore()){
			sourcePaths = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathes();
			targetPaths = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathesWithoutFiles();

		}else{
			sourcePaths = new String[] {restoreWizard.getTaskSource()};
			targetPaths = new String[] {restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetRestorePath().getText()};
		}

		for(int i = 0; i < sourcePaths.length; i++){

			String sourcePath = sourcePaths[i];
			String targetPath = null;
			// Exchange types take the target at the same index, so targetPaths needs at least as
			// many entries as sourcePaths. Other types use the single target field for every
			// source.
			if(restoreWizard.getBackupType().startsWith("Exchange Server")){
				targetPath = targetPaths[i];
			}else{
				targetPath = restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetRestorePath().getText();
			}

			// Only one trailing slash is removed, so "/" becomes an empty string.
			if(sourcePath.endsWith("/")){
				sourcePath = sourcePath.substring(0, sourcePath.length() -1);
			}
			if(targetPath.endsWith("/")){
				targetPath = targetPath.substring(0, targetPath.length() - 1);
			}

			sbRetVal.append(sourcePath).append("==::==").append(targetPath);
			if(i < sourcePaths.length - 1){
				sbRetVal.append("==::==");
			}

		}

		return sbRetVal.toString();
	}

	private void fillRelocComboboxes() {
		fillPathCB();
		fillReplaceCB();
	}

	/**
	 * Sets the relocation and backup type radio buttons from the wizard. Later steps override
	 * earlier ones, so the final switch on the wizard's results type decides the selection.
	 */
	private void setRadioButtons() {
		boolean useRelocation = restoreWizard.isUseRelocation();
		getRelocPanel().getReductionRB().setSelected(useRelocation);
		getRelocPanel().setEnableComponent(useRelocation);

		if (getBackupTypePanel().getDumpFlagRB().isVisible() || restoreWizard.isDumpFlag()) {
			getBackupTypePanel().getDumpFlagRB().setSelected(true);
		} else if (getBackupTypePanel().getPathRB().isVisible()) {
			getBackupTypePanel().getPathRB().setSelected(restoreWizard.isPathFlag());
		}

		// A plain "Path" backup has no separate backup type choice, so that button is hidden and
		// the path button is selected.
		if (backupType.equals("Path")) {
			getBackupTypePanel().getPathRB().setSelected(true);
			getBackupTypePanel().getPathRB().setToolTipText(null);

			getBackupTypePanel().getResultsBackupTypeRB().setVisible(false);
		}

		if (restoreWizard.showRestoreAsPath) {
			getBackupTypePanel().getPathRB().setVisible(true);
		} else {
			if (backupType.equals("Path")) {
				getBackupTypePanel().getPathRB().setVisible(true);
			} else {
				getBackupTypePanel().getPathRB().setVisible(false);
			}
		}

		// Sets the dump button to the wizard's dump flag, overriding the selection made above.
		getBackupTypePanel().getDumpFlagRB().setSelected(restoreWizard.isDumpFlag());

		// In file mode for Exchange 2013, restoring into the backup type is disabled.
		if(restoreWizard.getRWComponents().getFilesRB().isSelected() && (restoreWizard.getBackupType().equals("Exchange Server")) && restoreWizard.getSubBackupType()!=null && restoreWizard.getSubBackupType().equals("Exchange 2013")){
			getBackupTypePanel().getResultsBackupTypeRB().setEnabled(false);
		}

		if (backupType != null && backupType.length() > 0) {
			if (!"Path".equals(backupType)) {
				getBackupTypePanel().getResultsBackupTypeRB().setText(backupType);
			}

			// 0 = path, 1 = backup type, 2 = dump file
			int parentResultsBackupType = restoreWizard.getResultsBackupType();

			// The results button is hidden for "Path" backups, so value 1 is treated as 0. Values
			// outside 0 to 2 leave the buttons as they are.
			if(backupType.equals("Path") && parentResultsBackupType == 1){
				parentResultsBackupType = 0;
			}

			switch (parentResultsBackupType) {
				case 0:
					getBackupTypePanel().getPathRB().setSelected(true);
					break;

				case 1:

						// A set dump flag takes priority over the stored results type 1.
						if(restoreWizard.isDumpFlag()){
							getBackupTypePanel().getDumpFlagRB().setSelected(true);
						}else{
							getBackupTypePanel().getResultsBackupTypeRB().setSelected(true);
						}

					break;

				case 2:
					getBackupTypePanel().getDumpFlagRB().setSelected(true);
					break;
			}
		}

	}



	/**
	 * Source path choices come from the given task's selected paths, or from the browser's
	 * directory selection. Without any, they fall back to the wizard's target path.
	 */
	private void fillPathCB() {
		String restorePath = restoreWizard.getTargetPath();
		String[] pathes = null;



		if (restoreWizard.useGivenRestoreTask) {
			SelFiles selFiles = restoreWizard.getSelFilesManager();
			pathes = selFiles.getSelPathes();
		} else {

			pathes = restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().getSelectedPathesWithoutFiles();

		}

		String[] items = null;
		if (pathes == null || pathes.length == 0) {
			PathComboBoxItems pathComboBoxItems = new PathComboBoxItems(restorePath);
			items = pathComboBoxItems.getItems();
		} else {
			PathComboBoxItems pathComboBoxItems = new PathComboBoxItems(pathes);
			items = pathComboBoxItems.getItems();
		}
		// Exchange items are URL-decoded in place. If decoding fails, the failure is logged, and
		// items decoded before it stay decoded while the rest keep their raw form.
		if (restoreWizard.getBackupType().equals("Exchange Server DAG") || restoreWizard.getBackupType().equals("Exchange Server")) {
			try {
				for (int i = 0; i < items.length; i++) {
					items[i] = URLDecoder.decode(items[i], "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				SesamLogger.getInstance().warn("Decode restorePath with 'UTF-8' failed (" + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()) + ")");
			}
		}

		getRelocPanel().setSourcePathes(items);
	}

	/**
	 * Target choices come from the target field with each backslash turned into "/", e.g.
	 * "C:\data" becomes "C:/data". A visible recovery database panel replaces this with its own
	 * text, which is not converted.
	 */
	private void fillReplaceCB() {
		String restorePath = restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetRestorePath().getText();
		restorePath = restorePath.replaceAll("\\\\", "/");
		if (restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().isVisible()) {
			restorePath = restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getTfToExistingRecoveryDbs().getText();
		}

		PathComboBoxItems pathComboBoxModel = new PathComboBoxItems(restorePath);
		String[] items = pathComboBoxModel.getItems();

		getRelocPanel().setTargetPathes(items);
	}


	/**
	 * Positions 0 to 3 stand for pre command, restore always, post command and post always.
	 * Example: "yn" is padded to "yn    " and only the pre box is checked; a null value appends as
	 * "null", so no box is checked.
	 */
	private void rPrePostStringToCheckboxes(String rPrePost) {
		StringBuffer rPrePostSB = new StringBuffer();
		// padding keeps charAt(0..3) valid for short values
		rPrePostSB.append(rPrePost).append("    ");

		getPrePostPanel().getPreExe2CBox().setSelected(rPrePostSB.charAt(0) == yCh);
		getPrePostPanel().getRestoreAlwaysCBox().setSelected(rPrePostSB.charAt(1) == yCh);
		getPrePostPanel().getPostExe2CBox().setSelected(rPrePostSB.charAt(2) == yCh);
		getPrePostPanel().getPostAlways2CBox().setSelected(rPrePostSB.charAt(3) == yCh);
	}

	/**
	 * Inverse of rPrePostStringToCheckboxes, starting from all "n". Example: pre and post boxes
	 * checked give "ynyn".
	 */
	private String rPrePostCheckboxesToString() {
		StringBuffer sb = new StringBuffer("nnnn");

		if (getPrePostPanel().getPreExe2CBox().isSelected())
			sb.setCharAt(0, yCh);
		if (getPrePostPanel().getRestoreAlwaysCBox().isSelected())
			sb.setCharAt(1, yCh);
		if (getPrePostPanel().getPostExe2CBox().isSelected())
			sb.setCharAt(2, yCh);
		if (getPrePostPanel().getPostAlways2CBox().isSelected())
			sb.setCharAt(3, yCh);

		return sb.toString();
	}

	/**
	 * Collects every tab's values and hands them to the wizard, then checks the relocation table.
	 * The transfer happens before the check, so the wizard receives the values even when this
	 * returns false and the dialog stays open.
	 */
	private boolean doApplyOptions() {
		boolean success = true;

		String option = "";
		String rprepost = rPrePostCheckboxesToString();
		String relocationString = "";
		String filter = "";
		int eol = 0;

		JTextArea restoreOptionsArea = getVerbosePanel().getRestoreOptionsArea();
		if (restoreOptionsArea.getText().length() > 0) {
			option = restoreOptionsArea.getText();
		}

		 relocationString = getRelocPanel().getText();

		filter = getPatternFilterPanel().getFilterPanel().getText();

		// The results button wins over dump, and dump wins over path. If none is selected the
		// value stays -1.
		int resultsBackupType = -1;
		if (getBackupTypePanel().getResultsBackupTypeRB().isSelected()) {
			resultsBackupType = 1;
		} else if (getBackupTypePanel().getDumpFlagRB().isSelected()) {
			resultsBackupType = 2;
		} else if (getBackupTypePanel().getPathRB().isSelected()) {
			resultsBackupType = 0;
		}

		try {
			// The spinner was filled from the wizard's EOL value by fillEOL, and its value is read
			// back here as an Integer.
			Integer i = (Integer) getEolPanel().getEolSpinner().getValue();
			eol = i.intValue();
		} catch (NumberFormatException nfe) {
		}

		Boolean pathFlag = null;
		boolean dumpFlag;

		// For "Path" backups the path flag mirrors the wizard's to-original-target button.
		// Otherwise it is set only when the path button is visible and stays null when it is
		// hidden.
		if(backupType.equals("Path")){
			dumpFlag = getBackupTypePanel().getDumpFlagRB().isSelected();
			pathFlag = new Boolean(restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetCardPanel().getTargetPathPanelNB().getToOriginalTargetRB().isSelected());
		}else{
			dumpFlag = getBackupTypePanel().getDumpFlagRB().isSelected();
			if (getBackupTypePanel().getPathRB().isVisible()) {
				pathFlag = new Boolean(getBackupTypePanel().getPathRB().isSelected());
			}
		}


		boolean useReduction = getRelocPanel().getReductionRB().isSelected();
		boolean completeRbIsSelected = getVerbosePanel().getCompleteRB().isSelected();
		boolean notCompleteRbIsSelected = getVerbosePanel().getNotCompleteRB().isSelected();
		boolean diskinfoRbIsSelected = getVerbosePanel().getDiskinfoRB().isSelected();
		boolean generationCbIsSelected = getVerbosePanel().getGenerationCB().isSelected();

		restoreWizard.transferRestoreOptions(option, rprepost, relocationString, filter, useReduction, resultsBackupType, eol, dumpFlag, pathFlag, completeRbIsSelected,
				notCompleteRbIsSelected, diskinfoRbIsSelected, generationCbIsSelected);


		// A row with only one of source (column 0) and target (column 2) filled fails the check.
		// The relocation tab is shown and that row is selected; every bad row is visited, so the
		// last one stays selected.
		if(getRelocPanel().getReductionRB().isSelected()){
			int tableSize = getRelocPanel().getRelocationTable().getRowCount();
			for(int i = 0;i<tableSize;i++){
				String source = (String) getRelocPanel().getRelocationTable().getValueAt(i, 0);
				String target = (String) getRelocPanel().getRelocationTable().getValueAt(i, 2);
				if(!source.isEmpty() || !target.isEmpty()){
					if(source != null && !source.isEmpty()){
						if(target == null || target.isEmpty()){
							if(backupType.equals("VMware vSphere")){
								tabbedPane.setSelectedComponent((VSRelocationPanel) getRelocPanel());
							}else{
								tabbedPane.setSelectedComponent((RelocationPanel) getRelocPanel());
							}
							getRelocPanel().getRelocationTable().requestFocus();
							getRelocPanel().getRelocationTable().getSelectionModel().setSelectionInterval(i, i);
							getRelocPanel().getRelocationTable().getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
							success = false;
						}
					}else{
						if(backupType.equals("VMware vSphere")){
							tabbedPane.setSelectedComponent((VSRelocationPanel) getRelocPanel());
						}else{
							tabbedPane.setSelectedComponent((RelocationPanel) getRelocPanel());
						}
						getRelocPanel().getRelocationTable().requestFocus();
						getRelocPanel().getRelocationTable().getSelectionModel().setSelectionInterval(i, i);
						getRelocPanel().getRelocationTable().getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
						success = false;
					}
				}
			}
		}


		return success;

	}

	/**
	 * Routes button clicks by source; any other source is ignored.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == OK)
				OK_actionPerformed(event);
		}
	}

	/**
	 * Closes without transferring anything, after saving the window bounds.
	 */
	private void Cancel_actionPerformed(ActionEvent event) {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception exception) {
		}
	}

	/**
	 * The dialog stays open when the relocation check fails, so the user can fix the highlighted
	 * row.
	 */
	void OK_actionPerformed(ActionEvent event) {

		boolean success = doApplyOptions();

		if(!success){
			return;
		}

		try {
			Placer.saveBounds(this);
			this.dispose();

		} catch (Exception exception) {
		}

	}

	/**
	 * Reacts only to events from this dialog itself.
	 */
	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RWExpertOptsDialog.this)
				ExpertOptsDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RWExpertOptsDialog.this)
				ExpertOptsDialog_windowClosing(event);
		}
	}

	/**
	 * Filling runs as a later event-queue task after the window opens, under a wait cursor on the
	 * tabs. Listeners are attached only after setRadioButtons, so the setup selections do not call
	 * the wizard handlers.
	 */
	private void ExpertOptsDialog_windowOpened(WindowEvent event) {
		try {

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					fillAreas();
					fillEOL();
					fillRelocComboboxes();
					fillRelocationTable();
					setRadioButtons();
					addComponentsToItemListener();

					// The host selected in the wizard's target node box is passed, with this
					// dialog's connection, to the relocation panel's browser.
					String host = (String)restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetNodeCB().getSelectedItem();
					getRelocPanel().setBrowserData(RWExpertOptsDialog.this.window,host,dbConnection,restoreWizard);


					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}});


		} catch (Exception ex) {
		}


	}

	/**
	 * Registers the shared SymItem listener on every component it dispatches for. Of the
	 * relocation panel, only the no-reduction button is watched.
	 */
	protected void addComponentsToItemListener() {
		getVerbosePanel().getVerboseCB().addItemListener(lSymItem);

		getRelocPanel().getNoReductionRB().addItemListener(lSymItem);

		getPrePostPanel().getPreExe2CBox().addItemListener(lSymItem);
		getPrePostPanel().getPostExe2CBox().addItemListener(lSymItem);

		getBackupTypePanel().getPathRB().addItemListener(lSymItem);
		getBackupTypePanel().getResultsBackupTypeRB().addItemListener(lSymItem);
		getBackupTypePanel().getDumpFlagRB().addItemListener(lSymItem);

	}

	/**
	 * Closing the window acts like Cancel: bounds are saved and nothing is transferred.
	 */
	private void ExpertOptsDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
		try {
			this.dispose();
		} catch (Exception ex) {
		}
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);

	}

	/**
	 * Selecting no-reduction disables the relocation inputs; deselecting it enables them again.
	 */
	private void noReductionRB_itemStateChanged(ItemEvent event) {
		boolean enabled = (event.getStateChange() != ItemEvent.SELECTED);
		getRelocPanel().setEnableComponent(enabled);
	}

	/**
	 * Lazy getters build each panel on first use and return that same instance afterwards.
	 */
	private RWVerbosePanel getVerbosePanel() {
		if(verbosePanel == null) {
			verbosePanel = new RWVerbosePanel();
		}
		return verbosePanel;
	}

	/**
	 * The panel type is chosen at the first call with the same vSphere and single-file test as the
	 * base constructor, and kept from then on.
	 */
	private IRelocationPanel getRelocPanel() {
		if (iRelocPanel == null) {
			if(backupType.equals("VMware vSphere") && !restoreWizard.isVMSingleFileRestore()){
				iRelocPanel = new VSRelocationPanel();
			}else{
				iRelocPanel = new RelocationPanel();
			}

		}
		return iRelocPanel;
	}

	private RWPatternFilterPanel getPatternFilterPanel() {
		if(filterPanel == null) {
			filterPanel = new RWPatternFilterPanel();
		}
		return filterPanel;
	}


	private RWPrePostPanel getPrePostPanel() {
		if(prePostPanel == null) {
			prePostPanel = new RWPrePostPanel();
		}
		return prePostPanel;
	}

	private RWEolPanel getEolPanel() {
		if (eolPanel == null) {
			eolPanel = new RWEolPanel();
		}
		return eolPanel;
	}

	private RWBackupTypePanel getBackupTypePanel() {
		if (backupTypePanel == null) {
			backupTypePanel = new RWBackupTypePanel();
		}

		return backupTypePanel;
	}

	/**
	 * The wizard's EOL value is placed into the spinner, and doApplyOptions reads it back.
	 */
	private void fillEOL() {
		getEolPanel().getEolSpinner().setValue(restoreWizard.getEol());

	}


	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	/**
	 * Selects reduction or no-reduction. After the listeners are attached, choosing no-reduction
	 * also disables the relocation inputs through noReductionRB_itemStateChanged.
	 */
	public void setRelocation(boolean b){

		if(b){
			getRelocPanel().getReductionRB().setSelected(true);
		}else{
			getRelocPanel().getNoReductionRB().setSelected(true);
		}
	}



}
