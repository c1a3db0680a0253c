/*
 * Routes clicks from the restore wizard dialog to handlers by comparing the event source with each
 * wizard button in a fixed order, so only the first matching branch runs. Every handler works on
 * the single RestoreWizard passed to the constructor and on the RWComponents of its dialog. Store
 * and Start disable the restore action of a FrameImpl caller, call doRestore and then enable it
 * again. Next asks for confirmation in some cases before advancing to the next page. VM recover
 * opens an option dialog and writes the chosen mode back into the wizard and its transaction
 * combo.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.VMRecoverOption;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.lang3.StringUtils;

public class RWActionListener implements ActionListener {

	/**
	 * Wizard whose buttons, state and dialog are read and changed by every handler; it is set once
	 * by the constructor.
	 */
	private RestoreWizard restoreWizard = null;

	public RWActionListener(RestoreWizard wizard) {
        this.restoreWizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		Object object = event.getSource();

		// Sources are matched with equals against each button in turn, and a source matching none
		// of them is ignored; only the Hilfe button is null-checked, while the other getters are
		// called without a guard.
		if (restoreWizard.getCancelButton().equals(object)) {
			// cancel or exit wizard
            cancelButton_actionPerformed();
		} else if (this.restoreWizard.getStoreButton().equals(object)) {
            storeButton_actionPerformed();
		} else if (this.restoreWizard.getStoreAsTemplateButton().equals(object)) {
            storeAsTemplateButton_actionPerformed();
		} else if (restoreWizard.getStartButton().equals(object)) {
            startButton_actionPerformed();
		} else if (restoreWizard.getWeiterButton().equals(object)) {
            nextButton_actionPerformed();
		}  else if (this.restoreWizard.getHilfeButton() != null && this.restoreWizard.getHilfeButton().equals(object)) {
            hilfeButton_actionPerformed();
		} else if (getRWComponents().getBtnVMRecover().equals(object)) {
			// VMWare recovery
            buttonVMRecover_actionPerformed();
		} else if (this.restoreWizard.getUMountExchangeButton().equals(object)) {
            buttonUMountExchange_actionPerformed();
		} else if (getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getBtnVMRelocate().equals(object)) {
            // The relocate button is reached through the target panel's VM change panel and only
            // opens the expert options dialog.
            btnVMRelocate_actionPerformed();
		} else if (getRWComponents().getAdvancedMountOptionsPanel().getBtnBrowse().equals(object)) {
            btnBrowse_actionPerformed();
		}
	}

	private void btnVMRelocate_actionPerformed() {
		this.restoreWizard.showExpertOptsDialog(true);
    }

    private void buttonUMountExchange_actionPerformed() {
        RestoreResults result = null;
        // The mount worker result is read before the VMDK is detached; when it is null, no restore
        // result is updated, but the dialog is still disposed.
        result = this.restoreWizard.getMountWorkerRestoreResults();

		this.restoreWizard.detachVMDK();

        // The caller's restore action is re-enabled only when the caller is a FrameImpl.
        if (this.restoreWizard.getCaller() instanceof FrameImpl) {
            ((FrameImpl) this.restoreWizard.getCaller()).enableRestore(true);
        }

        if (result != null) {
            result.setState(StateType.SUCCESSFUL);
            // The result is marked SUCCESSFUL and then persisted through the wizard's data access.
            this.restoreWizard.getDataAccess().updateRestoreResult(result);
        }

		this.restoreWizard.getRestoreWizardDialog().doDisposeAction();
	}
	/*
	 * VM Recover Button
	 */
    private void buttonVMRecover_actionPerformed() {
        // Index 1 of the transaction combo becomes the boolean for buildVMRecoverMode, and the
        // option dialog is then built from the resulting mode and the config-only flag.
        this.restoreWizard.buildVMRecoverMode(getRWComponents().getCbTransaction().getSelectedIndex() == 1);
        VMRecoverOption vmRecoverOption = new VMRecoverOption(this.restoreWizard, this.restoreWizard.getVMRecoverMode(), this.restoreWizard.getVMConfigOnly());
        if (ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(this.restoreWizard.getServerConnection()))) {
            vmRecoverOption.getPanelEast().setVisible(true);
        }
        // The reply is read right after setVisible returns.
        vmRecoverOption.setVisible(true);

        int reply = vmRecoverOption.getReply();

        // Only reply 0 applies the choice; any other reply leaves the wizard's mode, datastore and
        // combo unchanged.
        if (reply == 0) {
            String recoverMode = vmRecoverOption.getRecoverMode();
            this.restoreWizard.setVMRecoverMode(recoverMode);

            // memory VM data store for relocation purposes
            if (recoverMode.contains("reloc")) {
                // A previously stored relocation datastore is kept when the new mode does not
                // contain "reloc".
                String targetDatastore = vmRecoverOption.getTargetDatastore();
                this.restoreWizard.setRelocationTargetDataStore(targetDatastore);
            }

            // switch start VM option
            if (recoverMode.contains("start")) {
                // The combo follows the mode: a mode containing "start" selects index 1, and any
                // other mode selects index 0.
                this.restoreWizard.getRWComponents().getCbTransaction().setSelectedIndex(1);
            } else {
                this.restoreWizard.getRWComponents().getCbTransaction().setSelectedIndex(0);
            }

            // hide start checkbox
            if ("rest.conf.attach-ro-nfs.snap.start.reloc.delsnap.consolidate.detach".equals(this.restoreWizard.getVMRecoverMode()) ||
                    "rest.conf.attach-ro-nfs.snap.start".equals(this.restoreWizard.getVMRecoverMode())) {
                // The combo is hidden for exactly two mode strings, and both contain "start", so
                // it is hidden with index 1 selected.
                getRWComponents().getCbTransaction().setVisible(false);
            } else {
                getRWComponents().getCbTransaction().setVisible(true);
            }
        }
    }

	/*
	 * Cancel
	 */
    void cancelButton_actionPerformed() {
        // The waiting cursor wraps enabling the caller's restore action and resetting the
        // single-item state.
        this.restoreWizard.beginWaitingCursor();

        // ensure restore button is enabled
        if (this.restoreWizard.getCaller() instanceof FrameImpl) {
            ((FrameImpl) this.restoreWizard.getCaller()).enableRestore(true);
        }

        // Ruecksetzung der bsd-abgelegten Single-Item-Einstellungen (und damit
        // auch BMR, SystemState,...)
        this.restoreWizard.resetSingleItemState();
        this.restoreWizard.endWaitingCursor();
	}

	/*
	 * Next
	 */

    private void nextButton_actionPerformed() {
        BackupType backupType = this.restoreWizard.getBackupType();
        String vmName = this.restoreWizard.getBackupSource();

        // The disaster restore question is asked only when its checkbox is selected and the task
        // name contains "sesam" in any letter case; any answer other than Yes returns without
        // advancing.
        if (restoreWizard.getRWComponents().getCkbDisasterRestore().isSelected() &&
                restoreWizard.getRestoreTask().getName().toLowerCase().contains("sesam")) {
            int answer = JXOptionPane.showConfirmDialog(this.restoreWizard.getCaller(),
                    I18n.get("RestoreWizard.Message.SesamBackupDisasterRestore"),
                    I18n.get("RestoreWizard.Title.ConfirmDisasterRestore"),
                    JXOptionPane.YES_NO_OPTION);
            if (answer != JXOptionPane.YES_OPTION) {
                return;
            }
        }

        // The overwrite warning is needed for a virtual backup with the overwrite option selected
        // when the target is the original VM, has the same name as the source, or already exists;
        // for example, source "vm1" with target text "vm1" triggers it.
        if (backupType.isVirtual() &&
                getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items")) &&
                (getRWComponents().getRbToOriginalVM().isSelected() ||  vmName.equals(getRWComponents().getTfTargetVM().getText()) || this.restoreWizard.isVMAlreadyExist())) {
            if (check_overwrite()) {
                // Only a confirmed overwrite advances, so after No the wizard stays on its page
                // with the overwrite combo reset.
                this.restoreWizard.getStartPage().determineNextPage(true);
            }
        } else {
            this.restoreWizard.getStartPage().determineNextPage(true);
        }
    }

    /**
     * Shows the overwrite warning with No as the default button. Any answer other than Yes resets
     * the overwrite combo to its first entry and returns false. Only Yes counts as confirmation.
     */
    private boolean check_overwrite() {
        boolean overwrite = false;
        String vmName = this.restoreWizard.getBackupSource();
        // When the VM already exists, the warning names the target VM from the text field instead
        // of the backup source.
        if (this.restoreWizard.isVMAlreadyExist()) {
            vmName = getRWComponents().getTfTargetVM().getText();
        }
        int answer = JXOptionPane.showHTMLOptionDialog(this.restoreWizard.getRestoreWizardDialog(),
                I18n.get("RestoreWizard.Message.OverwriteWarning", vmName),
                I18n.get("Common.Title.Warning"),
			         JXOptionPane.YES_NO_OPTION,
			         JXOptionPane.WARNING_MESSAGE,
			         null, null,
			         JXOptionPane.NO_OPTION);

        if (answer != JXOptionPane.YES_OPTION) {
			getRWComponents().getCbOver().setSelectedIndex(0);
		} else {
            overwrite = true;
        }

        return overwrite;
    }

	/*
	 * Store
	 */

	private void storeButton_actionPerformed() {
        // ensure restore button is disabled
        if (this.restoreWizard.getCaller() instanceof FrameImpl) {
            ((FrameImpl) this.restoreWizard.getCaller()).enableRestore(false);
        }

        // Store passes false to doRestore, whereas Start passes true except for VM attach or
        // mount.
        Boolean result = this.restoreWizard.doRestore(false);
        // The tree of the active tab is refreshed whether or not the store succeeded.
        CenterArea.getInstance().refreshTreeOfActiveTab();

        // On success, the saved notice is shown and the dialog is disposed; on failure, the dialog
        // stays open, and the caller's restore action is re-enabled in both cases.
        if (result) {
            informSaved();
            this.restoreWizard.getRestoreWizardDialog().doDisposeAction();
        }

        // ensure restore button is enabled
        if (this.restoreWizard.getCaller() instanceof FrameImpl) {
            ((FrameImpl) this.restoreWizard.getCaller()).enableRestore(true);
        }
	}

    private void storeAsTemplateButton_actionPerformed() {
        // The template flag is set before the question, so answering No still stores the task as a
        // template, just without immutable flags.
        this.restoreWizard.getRestoreTask().setTemplate(true);

		int answer = JXOptionPane.showConfirmDialog(this.restoreWizard.getRestoreWizardDialog(),
		      I18n.get("RestoreWizard.Text.ImmutableTemplate"),
		      I18n.get("Common.Title.Confirm"),
		      JXOptionPane.YES_NO_OPTION);
		if (answer == JXOptionPane.YES_OPTION) {
            this.restoreWizard.getRestoreTask().setImmutableFlags(true);
		}

        // The store handler does the saving, so a template gets the same enable, restore and
        // dispose sequence.
        storeButton_actionPerformed();
    }

	/*
	 * Start
	 */

	private void startButton_actionPerformed() {
        this.restoreWizard.beginWaitingCursor();

        // ensure restore button is disabled
        if (this.restoreWizard.getCaller() instanceof FrameImpl) {
            ((FrameImpl) this.restoreWizard.getCaller()).enableRestore(false);
        }
        // VM attach and VM mount use doRestore(false), and all other restores use doRestore(true).
        if (this.restoreWizard.isVMAttach() || this.restoreWizard.isVMMount()) {
            this.restoreWizard.doRestore(false);
        } else {
            this.restoreWizard.doRestore(true);
        }

        // ensure restore button is enabled
        if (this.restoreWizard.getCaller() instanceof FrameImpl) {
			((FrameImpl) this.restoreWizard.getCaller()).enableRestore(true);
		}

        this.restoreWizard.endWaitingCursor();
	}

    private void btnBrowse_actionPerformed() {
        // The selected item is cast to Clients, and with no selection the browser is not opened.
        Clients client = (Clients) getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
        if (client != null) {
            String path = getRWComponents().getAdvancedMountOptionsPanel().getTfMountPath().getText();

            ClientBrowserDialog dialog =
                    new ClientBrowserDialog(this.restoreWizard.getRestoreWizardDialog(), client, path, this.restoreWizard.getServerConnection(), BrowserMethods.BrowserType.DATASTORE_BROWSER);
            // The title is the localized mount path label followed by the client name in brackets,
            // for example "Mount path [host1] ".
            dialog.setTitle(I18n.get("AdvancedMountOptionsPanel.Label.MountPath") + " [" + client.getName() + "] ");
            dialog.setVisible(true);
            BrowserDto retVal = dialog.getBrowserDto();

            // The mount path field is replaced only when a DTO comes back marked OK with a
            // non-blank selection; otherwise it keeps its previous text.
            if (retVal != null && StringUtils.isNotBlank(retVal.getSelectedElements()) && retVal.isOk()) {
                getRWComponents().getAdvancedMountOptionsPanel().getTfMountPath().setText(retVal.getSelectedElements());
            }
        }
    }

    private void informSaved() {
        Component dialogInstance = null;
        // The notice has no parent component and receives 3 as its timeout argument.
        TimedJOptionPane.showTimeoutDialog(dialogInstance,
                I18n.get("RestoreWizard.Ruecksicherungstask_gespeichert"), RestoreWizard.sTitle, JXOptionPane.DEFAULT_OPTION,
                JXOptionPane.INFORMATION_MESSAGE, null, null,
                3);
    }

    /**
     * Start the help
     */
    void hilfeButton_actionPerformed() {
        DockablePanelFactory.createComponentExternalBrowser(this.restoreWizard.getCaller(), null,
                I18n.get("RestoreWizard.Action.StartBrowser"), null, (String[]) null);
    }

    private RWComponents getRWComponents() {
        // The components are looked up through the wizard dialog on every call, so no reference is
        // cached here.
        return this.restoreWizard.getRestoreWizardDialog().getRWComponents();
    }
}
