/*
 * Lets the user pick a restore target in a PanelBrowser shown inside a dialog owned by the restore
 * wizard's dialog, then writes the chosen path back into the wizard's components. Both
 * constructors store their options before calling initialize, which builds the browser panel and
 * wires OK, Cancel and the optional create-directory button to one SymAction listener. OK runs
 * doApplyOptions, and only when that returns true are closeWithOK set, the bounds saved and the
 * dialog disposed. Callers read isCloseWithOK afterwards to learn whether a target was accepted.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.wizard.RWBackupTypeDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.ResultsBackupType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class TargetBrowserDialog extends JDialog {

	private static final long serialVersionUID = 5487891899802278347L;

	/**
	 * Must be non-null once the panel is built, because getCliBroPanel asks it for the server
	 * connection and doApplyOptions reads and updates its state throughout.
	 */
	RestoreWizard restoreWizard;

	private boolean pathRowsOnly = true;

	/**
	 * Besides being passed to the browser, this flag changes Hyper-V handling in doApplyOptions:
	 * the backup type dialog is skipped and the path is written as a datastore with a trailing
	 * slash.
	 */
	private boolean fileSystemRowsOnly = false;

	private JButton OK = UIFactory.createOkButton();

	/**
	 * true, wenn das Fenster per OK button geschlossen wurde.
	 */
	private boolean closeWithOK = false;

	private JCancelButton Cancel = UIFactory.createCancelButton();

	private JPanel buttonPanel = UIFactory.createJPanel();

	private PanelBrowser cliBroPanel = null;

	/**
	 * Initial path handed to the browser; only the first constructor sets it, so the second always
	 * starts the browser with null.
	 */
	private String selectedRows = null;

	/**
	 * Stays UNDEFINED when the first constructor is used.
	 */
	private BrowserMethods.BrowserType _browserType = BrowserMethods.BrowserType.UNDEFINED;

	public TargetBrowserDialog(RestoreWizard wizard, String selectedPath, boolean pathRowsOnly,
			boolean fileSystemRowsOnly) {
		// With no wizard the dialog has no owner.
		super(wizard != null ? wizard.getRestoreWizardDialog() : null);
		restoreWizard = wizard;
		selectedRows = selectedPath;
		this.pathRowsOnly = pathRowsOnly;
		this.fileSystemRowsOnly = fileSystemRowsOnly;
		setTitle(I18n.get("RestoreWizard.neues_Ruecksicherungsziel")); //$NON-NLS-1$
		setName(I18n.get("RestoreWizard.neues_Ruecksicherungsziel")); //$NON-NLS-1$
		// The first constructor always shows the create-directory button.
		initialize(true);
	}
	
	public TargetBrowserDialog(BrowserMethods.BrowserType browserType, RestoreWizard wizard, boolean pathRowsOnly,
			boolean fileSystemRowsOnly, boolean enableCreateDirectory) {
		super(wizard != null ? wizard.getRestoreWizardDialog() : null);
		this._browserType = browserType;
		assert this._browserType != null;
		restoreWizard = wizard;
		this.pathRowsOnly = pathRowsOnly;
		this.fileSystemRowsOnly = fileSystemRowsOnly;
		setTitle(I18n.get("RestoreWizard.neues_Ruecksicherungsziel")); //$NON-NLS-1$
		setName(I18n.get("RestoreWizard.neues_Ruecksicherungsziel")); //$NON-NLS-1$
		initialize(enableCreateDirectory);
	}

	/**
	 * This method initializes this
	 */
	private void initialize(boolean enableCreateDirectory) {
		setMinimumSize(new Dimension(720, 480));
		setPreferredSize(new java.awt.Dimension(800, 560));
		getContentPane().setLayout(new BorderLayout(0, 0));
		// This call creates the browser panel, so every field it reads must already be assigned,
		// which is why both constructors set them before calling initialize.
		getContentPane().add(getCliBroPanel(), "Center"); //$NON-NLS-1$
		buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 5));
		buttonPanel.add(OK);
		buttonPanel.add(Cancel);
		getContentPane().add(buttonPanel, "South"); //$NON-NLS-1$
		SymAction lSymAction = new SymAction();
		OK.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		if (enableCreateDirectory) {
			getCliBroPanel().getBtnCreateDirectory().setVisible(true);
			// Listener is calling cliBroPanel only
			getCliBroPanel().getBtnCreateDirectory().addActionListener(lSymAction);
		}
		// Uses previously saved bounds when available, else centers; both close paths save bounds
		// for the next opening.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Built lazily on first call, so the wizard, path and row flags at that moment are fixed for
	 * the dialog's lifetime.
	 */
	public PanelBrowser getCliBroPanel() {
		if (cliBroPanel == null) {
			cliBroPanel = new PanelBrowser(_browserType, restoreWizard, restoreWizard.getServerConnection(),
					selectedRows, pathRowsOnly, fileSystemRowsOnly);
		}
		return cliBroPanel;
	}

	/**
	 * One listener for all buttons, dispatching by the event source; the create-directory branch
	 * only forwards to the browser panel.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == null) {
				return;
			}
			if (object.equals(Cancel))
				Cancel_actionPerformed(event);
			else if (object.equals(OK))
				OK_actionPerformed(event);
			else if (object.equals(getCliBroPanel().getBtnCreateDirectory())) {
				btnCreateDirectory_actionPerformed(event);
			}
		}
	}

	/**
	 * Closes without applying anything, so closeWithOK stays false.
	 */
	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * If doApplyOptions returns false, the dialog stays open so the user can choose again.
	 */
	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		if (doApplyOptions()) {
			try {
				closeWithOK = true;
				Placer.saveBounds(this);
				this.dispose();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Erfolgreich mit OK geschlossen?
	 */
	public boolean isCloseWithOK() {
		return closeWithOK;
	}

	public void btnCreateDirectory_actionPerformed(java.awt.event.ActionEvent event) {
		getCliBroPanel().createDirectory();
	}

	/**
	 * Returns false to keep the dialog open; true means the path and related wizard fields have
	 * been applied.
	 */
	public boolean doApplyOptions() {
		BackupType backupType = restoreWizard.getBackupType();
		boolean rowSelected = (getCliBroPanel().getSelectedRowCount() > 0 ? true : false);
		if (rowSelected) {
			getWizard().getRWComponents().getRbToNewTarget().setSelected(true);
		}
		String path = getCliBroPanel().getSinglePath();
		// BSR types restore into a new dump file named after the task, e.g. path "/data" and task
		// "t1" give "/data/t1.omg".
		if (backupType != null && backupType.toString().startsWith("BSR")) {
			restoreWizard.setDumpFlag(true);
			// Create new Dump file
			path = path + "/" + restoreWizard.getRestoreTask().getName() + ".omg";

		} else if (restoreWizard.getResultsBackupType().equals(ResultsBackupType.AS_DUMP)) {
			// Dump results get a ".dmp" file the same way, e.g. "/data/t1.dmp".
			path = path + "/" + restoreWizard.getRestoreTask().getName() + ".dmp";
		}
		// In the restore target browser a selected file is rejected unless the backup type is one
		// of those listed or the wizard accepts a file as target directory.
		if (getCliBroPanel().getBrowserMethods().getBrowserType() == BrowserMethods.BrowserType.RESTORE_TARGET_BROWSER
				&& getCliBroPanel().isSinglePathTypeFile()
				&& !BackupType.CITRIX_XEN_SERVER.equals(backupType)
				&& !BackupType.NDMP.equals(backupType)
				&& !BackupType.RHEV.equals(backupType)
				&& !BackupType.OPEN_NEBULA.equals(backupType)
				&& !BackupType.LINUX_BSR.equals(backupType)
				&& !restoreWizard.handleFileAsTargetDirectory()) {
			return false;
		}
		// Exchange 2007/2010 types match by name prefix, Exchange 2013 by sub-type text; either
		// switches the target to existing recovery databases.
		if (path != null && !path.isEmpty() && (backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString())
						|| (restoreWizard.getSubBackupType() != null && "Exchange 2013".equals(restoreWizard.getSubBackupType().toString())))) {
			restoreWizard.getRWComponents().getTargetPanel()
					.getRbViaExistingRecoveryDBs()
					.setSelected(true);
		}
		BackupType tasktype = getCliBroPanel().getTaskTypeOfSinglePath();
		// With no task type the path is accepted at once and none of the target fields below are
		// filled.
		if (tasktype == null)
			return true;
		boolean useBackupTypeDialog = true;
		if (getCliBroPanel().isSinglePathTypeFile())
			useBackupTypeDialog = false;
		if ((BackupType.HYPERV.equals(backupType) && (fileSystemRowsOnly))
				|| BackupType.LINUX_BSR.equals(backupType)
				|| BackupType.BSR_WINDOWS.equals(backupType))
			useBackupTypeDialog = false;
		if (useBackupTypeDialog) {
			// A path task chosen for a non-path backup type, with no restore mode flag set yet,
			// asks the user how to restore it; cancelling that dialog rejects the selection.
			if (BackupType.PATH.equals(tasktype) && (!BackupType.PATH.equals(backupType))) {
				// Der Task soll im Pfad gesichert werden
				if (!restoreWizard.isPathFlag() && !restoreWizard.isDumpFlag() && !restoreWizard.isMountSavesetFlag()
						&& !restoreWizard.isMountToVMFlag() && !restoreWizard.isAttachToVMFlag()) {
					RWBackupTypeDialog rwBackupTypeDialog = new RWBackupTypeDialog(restoreWizard, tasktype);
					if ((restoreWizard.getBackupType().toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString()))
							&& tasktype == BackupType.PATH) {
						rwBackupTypeDialog.getResultsBackupTypeRB().setSelected(true);
					}
					if (rwBackupTypeDialog.isShowDialogRequired()) {
						rwBackupTypeDialog.setVisible(true);
					}
					if (!rwBackupTypeDialog.isStateChanged()) {
						return false;
					}
				}
			} else if (BackupType.PATH.equals(tasktype) && ((restoreWizard.isPathFlag()) || (restoreWizard.isDumpFlag()))) {
				// When the path or dump flag is already set, the dialog is always shown, not only
				// when it reports it is required.
				RWBackupTypeDialog rwBackupTypeDialog = new RWBackupTypeDialog(restoreWizard, tasktype);
				rwBackupTypeDialog.setVisible(true);
				if (!rwBackupTypeDialog.isStateChanged()) {
					return false;
				}
			}
		}
		// Only visible target panels receive the path.
		if (getWizard().getRestoreWizardDialog().getRWComponents().getTargetPanel().getTargetDBRecoveryPanelNB()
				.isVisible()) {
			getWizard().getRestoreWizardDialog().getRWComponents().getTargetPanel().getTfToExistingRecoveryDBs()
					.setText(path);
		}
		if (getWizard().getRestoreWizardDialog().getRWComponents().getTargetPanel().getTargetPathPanelNB().isVisible()) {
			getWizard().getRWComponents().getTfTargetRestorePath().setText(path);
		}
		boolean isExchange = false;
		boolean isMailBoxView = restoreWizard.isAlternateViewRequestMode();
		if (restoreWizard.getResultsBackupType() == ResultsBackupType.AS_BACKUP_TYPE
				&& (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
						|| BackupType.EXCHANGE_SERVER_DAG.equals(backupType))) {
			isExchange = true;
		}

		// Branches are tried in order and only the first match updates the wizard.
		if (isExchange && isMailBoxView) {
			restoreWizard.getStartPage().showTargetExchangeServerPanel(isMailBoxView, isExchange);
		} else if (!isExchange && isMailBoxView && !BackupType.CITRIX_XEN_SERVER.equals(backupType)) {
			restoreWizard.getStartPage().showTargetMailPanel();
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType)
				&& restoreWizard.getStartPage().isTargetVMPanelActive()) {
			// The VM name is the last path segment, e.g. "/vc/dc/vm01" splits to four parts and
			// gives "vm01"; for "/" split returns no parts, length is -1, and the name is empty.
			String[] pathElems = path.split("/");
			int length = pathElems.length - 1;
			String targetVM = length >= 0 ? pathElems[length] : "";
			restoreWizard.getRWComponents().getTfTargetVM().setText(targetVM);
			restoreWizard.getRWComponents().getRbToNewVM().setSelected(true);
		} else if (backupType.isVirtual() && !BackupType.VM_WARE_VSPHERE.equals(backupType) && !BackupType.HYPERV.equals(backupType)
				&& restoreWizard.getStartPage().isTargetVMPanelActive()) {
			restoreWizard.getRWComponents().getTfTargetVM().setText(path);
			restoreWizard.getRWComponents().getRbToNewVM().setSelected(true);

		} else if (BackupType.HYPERV.equals(backupType) && !restoreWizard.isDumpFlag() && !restoreWizard.isPathFlag()) {
			if (fileSystemRowsOnly) {
				// The trailing slash marks the selection as a datastore directory; setInitDone
				// runs before vmConfigChanged so the change is handled as after setup.
				path = path + "/";
				getWizard().getRestoreWizardDialog().getRWComponents().getTargetPanel().getTargetVMChangePanelNB()
						.getTfDataStore().setText(path);
				restoreWizard.getRWComponents().getRbToNewVM().setSelected(true);
				restoreWizard.getRWComponents().getTargetPanel().setInitDone(true);
				restoreWizard.getRWComponents().getTargetPanel().vmConfigChanged();
			} else {
				restoreWizard.getRWComponents().getTfTargetVM().setText(path);
				restoreWizard.getRWComponents().getRbToNewVM().setSelected(true);
			}
		} else if (restoreWizard.isDumpFlag()) {
			restoreWizard.getStartPage().showTargetDumpfilePanel();
			restoreWizard.getRWComponents().getTargetPanel().getTfRestorePathDump().setText(path);
		} else {
			// Fallback for everything else, showing the plain path target panel.
			restoreWizard.getStartPage().showTargetPathPanel();
		}
		return true;
	}

	private RestoreWizard getWizard() {
		return restoreWizard;
	}

}
