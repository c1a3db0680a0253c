/*
 * Builds the last page of the restore wizard. It shows a summary of the choices made on earlier
 * pages and puts the store, store-as-template and start buttons into the dialog's button panel.
 * When the page opens, handlePageEvent first calls checkIfSavesetExists. It then has
 * initializeSummaryPanel pick a branch from the start page's active target panel: path, VM, dump
 * file, mail or DB recovery. That branch fills the lazily created SummaryPanel and the shared
 * restoreType, source and target fields, and the row helpers then show or hide the node,
 * datastore, data mover, overwrite and option rows. Closing the page clears the source text and
 * removes the three buttons again.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.combobox.VMDatastoreCombobox;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public class SummaryPage extends DefaultWizardPage {
	private static final long serialVersionUID = -6130676080412788338L;

	/**
	 * handlePageEvent casts this to RestoreWizardDialog, so the button handling there requires
	 * that runtime type.
	 */
	private RestoreWizardInterface parentDialog;

	private RestoreWizard restoreWizard;

	/**
	 * Taken from parentDialog once in the constructor. Every helper reads widget state from this
	 * holder, so the summary reflects whatever those widgets hold when the page opens.
	 */
	private RWComponents rwComponents = null;

	private WizardPageListener _pageListener = null;

	private SummaryPanel summaryPanel = null;

	/**
	 * restoreType, source and target are assigned by the branches of initializeSummaryPanel and
	 * its helpers and read at its end. They live across page openings, so a branch that does not
	 * assign one keeps the value from an earlier opening.
	 */
	private String restoreType = null;

	private String source = null;
	private String target = null;

	private ContextLogger logger;

	/**
	 * parentDialog must already supply both the wizard and the component holder when this page is
	 * constructed, because both are read here and kept.
	 */
	public SummaryPage(final RestoreWizardInterface parentDialog, final String title, final String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		logger = new ContextLogger(getClass());
		this.parentDialog = parentDialog;
		this.restoreWizard = parentDialog.getRWParent();
		this.rwComponents = parentDialog.getRWComponents();
	}

	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	@Override
	protected JComponent createDefaultContentPane() {
		JComponent contentPane = super.createDefaultContentPane();
		Component comp[] = contentPane.getComponents();
		for (Component component : comp) {
			if (component instanceof Box.Filler)
				contentPane.remove(component);
		}
		return contentPane;
	}

	@Override
	public void initContentPane() {
		// The wait cursor covers the building of the content; the last statement of this method
		// restores the default cursor.
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final JPanel contentPane = UIFactory.createJPanel();
		// There is one real column, holding the upper panel in row 0 and the summary panel in row
		// 1. Column 0 takes all extra width through weight 1.0, while rows with weight 0 keep
		// their preferred heights, and the trailing Double.MIN_VALUE row absorbs extra height.
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 10, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		contentPane.setLayout(gridBagLayout);
		final GridBagConstraints gbc_rwUpperPanel5 = new GridBagConstraints();
		gbc_rwUpperPanel5.fill = GridBagConstraints.BOTH;
		gbc_rwUpperPanel5.insets = new Insets(0, 0, 5, 0);
		gbc_rwUpperPanel5.gridx = 0;
		gbc_rwUpperPanel5.gridy = 0;
		contentPane.add(rwComponents.getRWUpperPanel5(), gbc_rwUpperPanel5);
		final GridBagConstraints gbc_targetPanel = new GridBagConstraints();
		gbc_targetPanel.fill = GridBagConstraints.BOTH;
		gbc_targetPanel.insets = new Insets(0, 0, 5, 0);
		gbc_targetPanel.gridx = 0;
		gbc_targetPanel.gridy = 1;
		contentPane.add(getSummaryPanel(), gbc_targetPanel);
		// The grid sits in a borderless scroll pane that moves 10 pixels per unit step, so a long
		// summary scrolls instead of stretching the wizard.
		final JScrollPane scrollPane = UIFactory.createJScrollPane();
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(true);
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		scrollPane.setViewportView(contentPane);
		addComponent(scrollPane, false);
		// The save-or-start hint is added only when the wizard is in neither mount-to-VM nor
		// attach-to-VM mode.
		if (!restoreWizard.isMountToVMFlag() && !restoreWizard.isAttachToVMFlag()) {
			addText(LuceneSearchStrings.TEXT_CLICK_SAVE_OR_START);
		}
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void setupWizardButtons() {
		// Each button name is sent to fireButtonEvent with its own state code; NEXT and FINISH
		// share the same code.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3300, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "CANCEL");
	}

	@Override
	public JComponent createWizardContent() {
		// Registers the single lazily created listener before the superclass builds the content;
		// the listener forwards every page event to handlePageEvent.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	/**
	 * Creates the listener on the first call and returns that same instance afterwards.
	 */
	public WizardPageListener getPageListener() {
		if (_pageListener == null) {
			_pageListener = new WizardPageListener();
		}
		return _pageListener;
	}

	/**
	 * Declared as an inner class so it can call the enclosing page; it does nothing but delegate.
	 */
	public class WizardPageListener implements PageListener {
		/**
		 * Invoked when a wizard page event occurs.
		 *
		 */
		@Override
		public void pageEventFired(final PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * Event kinds are told apart by comparing paramString with the literals PAGE_OPENED and
	 * PAGE_CLOSING; any other event is only logged.
	 */
	public void handlePageEvent(final PageEvent event) {
		final String method = "handlePageEvent";
		logger.debug(method, "SummaryPage.handlePageEvent(" + event.paramString() + ")");
		final RestoreWizardDialog dlg = (RestoreWizardDialog) parentDialog;
		if ("PAGE_OPENED".equals(event.paramString())) {
			boolean restoreIsExecutable = restoreWizard.checkIfSavesetExists();
			if (!restoreIsExecutable) {
				// The lambda runs on the event dispatch thread after this handler returns. It
				// therefore removes the buttons only after the rest of this branch has added them,
				// and then shows the message and disposes the dialog.
				SwingUtilities.invokeLater(() -> {
					parentDialog.getButtonPanel().remove(dlg.getStoreButton());
					parentDialog.getButtonPanel().remove(dlg.getStoreAsTemplateButton());
					parentDialog.getButtonPanel().remove(dlg.getStartButton());
					restoreWizard.showNoSavesetAvailableMessage();
					restoreWizard.getRestoreWizardDialog().doDisposeAction();
				});
			}
			// Fills all summary fields from the current widget state. The task-source branch of
			// sourcePath appends to the source text, which PAGE_CLOSING emptied.
			initializeSummaryPanel();
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			parentDialog.getButtonPanel().add(dlg.getStoreButton(), "ALTERNATIVE");
			// Store-as-template is offered only in expert mode with templates enabled for the
			// server connection. It is still withheld when any of the attach-to-VM, mount-to-VM,
			// mount-saveset or mount-exchange boxes is ticked.
			boolean saveAsTemplateVisible = ExpertModes.EXPERT
					.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection()))
					&& DefaultsAccess.isEnableRwTemplates(restoreWizard.getServerConnection());
			if (restoreWizard.getRWComponents().getCkbAttachToVM().isSelected()
					|| restoreWizard.getRWComponents().getCkbMountToVM().isSelected()
					|| restoreWizard.getRWComponents().getCkbMountSaveset().isSelected()
					|| restoreWizard.getRWComponents().getCkbMountExchange().isSelected()) {
				saveAsTemplateVisible = false;
			}
			if (saveAsTemplateVisible)
				parentDialog.getButtonPanel().add(dlg.getStoreAsTemplateButton(), "ALTERNATIVE");
			// Buttons are added with the ALTERNATIVE constraint in the order store, optional
			// template, start; focus then moves to the store button.
			parentDialog.getButtonPanel().add(dlg.getStartButton(), "ALTERNATIVE");
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			dlg.getStoreButton().requestFocus();
		}

		if ("PAGE_CLOSING".equals(event.paramString())) {

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Without this reset, the task-source branch of sourcePath would append the new lines
			// to the old ones on the next opening.
			getSummaryPanel().getTaSource().setText("");

			parentDialog.getButtonPanel().remove(dlg.getStartButton());
			parentDialog.getButtonPanel().remove(dlg.getStoreAsTemplateButton());
			parentDialog.getButtonPanel().remove(dlg.getStoreButton());

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * The first matching start-page check chooses the branch, tested in the order path, VM, dump
	 * file, mail and DB recovery. Each branch switches SummaryPanel into its mode and sets
	 * restoreType, source and target. The shared tail then writes these values and runs the row
	 * helpers.
	 */
	public void initializeSummaryPanel() {
		final BackupType backupType = restoreWizard.getBackupType();
		final String taskName = getStartPage().getTargetPanel().getTfRestoreTaskName().getText();
		getSummaryPanel().getTaTaskName().setText(taskName);

		if (getStartPage().isTargetPathPanelActive()) {
			getSummaryPanel().pathSummary(true);
			// RESTORETYPE
			restoreType = I18n.get("RestoreWizard.Summary.RestoreType.Path");
			source = sourcePath();
			// The DB option field holds the full or selective restore text, chosen by the wizard's
			// isFullRestore flag.
			if (restoreWizard.isFullRestore()) {
				getSummaryPanel().getTaDBOption().setText(I18n.get("RestoreResultsDialog.Textfield.FullRestore"));
			} else {
				getSummaryPanel().getTaDBOption().setText(I18n.get("RestoreResultsDialog.Textfield.SelectiveRestore"));
			}
			// With the original-target radio selected, the target is the source text itself, which
			// may hold several newline-separated lines.
			if (rwComponents.getRbToOriginalTarget().isSelected()) {
				target = source;
			} else {
				target = rwComponents.getTfTargetRestorePath().getText();
			}
			getSummaryPanel().getTaTarget().setText(target);



		} else if (getStartPage().isTargetVMPanelActive()) {
			getSummaryPanel().virtualType(true);
			// lblVM sets source and target before the per-type branches run, so a branch such as
			// PROXMOX can still overwrite target afterwards.
			lblVM();
			if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {

				getSummaryPanel().vSphereSummary(true);
				// RESTORETYPE
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.VMWare");

				// Each VM location row is shown only when its combo has a non-blank label;
				// otherwise both its label and its value are hidden. The folder row below instead
				// tests for a non-null selected item.
				if (StringUtils.isNotBlank(rwComponents.getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter()
						.getSelectedLabel())) {
					getSummaryPanel().getTaDC().setText(rwComponents.getTargetPanel().getTargetVMChangePanelNB()
							.getCbDataCenter().getSelectedLabel());
				} else {
					getSummaryPanel().getLblDC().setVisible(false);
					getSummaryPanel().getTaDC().setVisible(false);
				}

				if (StringUtils.isNotBlank(rwComponents.getTargetPanel().getTargetVMChangePanelNB().getCbVC()
						.getSelectedLabel())) {
					getSummaryPanel().getTaVC().setText(rwComponents.getTargetPanel().getTargetVMChangePanelNB()
							.getCbVC().getSelectedLabel());
				} else {
					getSummaryPanel().getLblVC().setVisible(false);
					getSummaryPanel().getTaVC().setVisible(false);
				}

				if (StringUtils.isNotBlank(rwComponents.getTargetPanel().getTargetVMChangePanelNB().getCbESXServer()
						.getSelectedLabel())) {
					getSummaryPanel().getTaESX().setText(rwComponents.getTargetPanel().getTargetVMChangePanelNB()
							.getCbESXServer().getSelectedLabel());
				} else {
					getSummaryPanel().getLblESX().setVisible(false);
					getSummaryPanel().getTaESX().setVisible(false);
				}

				if (StringUtils.isNotBlank(rwComponents.getTargetPanel().getTargetVMChangePanelNB().getCbNetwork()
						.getSelectedLabel())) {
					getSummaryPanel().getTaNetwork().setText(rwComponents.getTargetPanel().getTargetVMChangePanelNB()
							.getCbNetwork().getSelectedLabel());
				} else {
					getSummaryPanel().getLblNetwork().setVisible(false);
					getSummaryPanel().getTaNetwork().setVisible(false);
				}

				if (rwComponents.getTargetPanel().getTargetVMChangePanelNB().getCbFolder().getSelectedItem() != null) {
					getSummaryPanel().getTaFolder().setText(rwComponents.getTargetPanel().getTargetVMChangePanelNB()
							.getCbFolder().getSelectedItem().toString());
				} else {
					getSummaryPanel().getLblFolder().setVisible(false);
					getSummaryPanel().getTaFolder().setVisible(false);
				}

				if (StringUtils.isNotBlank(rwComponents.getTargetPanel().getTargetVMChangePanelNB()
						.getCbVMResourcePools().getSelectedLabel())) {
					getSummaryPanel().getTaVirtualApp()
							.setText(rwComponents.getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools()
									.getSelectedLabel());
				} else {
					getSummaryPanel().getLblVirtualApp().setVisible(false);
					getSummaryPanel().getTaVirtualApp().setVisible(false);
				}

			} else if (BackupType.CITRIX_XEN_SERVER.equals(backupType)) {
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.CitrixXen");
			} else if (BackupType.HYPERV.equals(backupType)) {
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.HyperV");
				// Starts with the do-not-add-to-cluster text and keeps it when the cluster combo
				// is visible but nothing is selected. The cluster value is hidden whenever the
				// combo itself is hidden.
				String clusterVM = I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster");
				if (rwComponents.getCbClusterVM().isVisible()) {
					getSummaryPanel().getTaClusterVM().setVisible(true);
					if (rwComponents.getCbClusterVM().getSelectedItem() != null) {
						clusterVM = rwComponents.getCbClusterVM().getSelectedItem().toString();
					}
					getSummaryPanel().getTaClusterVM().setText(clusterVM);
				} else {
					getSummaryPanel().getTaClusterVM().setVisible(false);
				}
			} else if (BackupType.RHEV.equals(backupType)) {
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.RHV");
			} else if (BackupType.ORACLE_VM.equals(backupType)) {
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.OracleVM");
			} else if (BackupType.OPEN_NEBULA.equals(backupType)) {
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.OpenNebula");
			} else if (BackupType.KVM_QEMU.equals(backupType)) {
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.KVM");
			} else if (BackupType.PROXMOX.equals(backupType)) {
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.ProxmoxVE");
				// Here target becomes fixed localized info text, which the tail shows in place of
				// the source when the original VM is chosen.
				target = I18n.get("RestoreWizard.Info.ProxmoxVEVMName");
			} else if (BackupType.NUTANIX.equals(backupType)) {
				restoreType = I18n.get("RestoreWizard.Summary.RestoreType.NutanixAHV");
			}
			// Runs for every VM backup type, including types that match none of the branches
			// above.
			vmRecoverOptions();
		} else if (getStartPage().isTargetDumpfilePanelActive()) {
			getSummaryPanel().dumpSummary(true);
			// RESTORETYPE
			restoreType = I18n.get("RestoreWizard.Summary.RestoreType.DumpFile");
			source = sourcePath();
			target = rwComponents.getTargetPanel().getTfRestorePathDump().getText();
		} else if (getStartPage().isTargetMailPanelActive()) {
			getSummaryPanel().mailSummary(true);
			// RESTORETYPE
			restoreType = I18n.get("RestoreWizard.Summary.RestoreType.Mail");
			source = sourcePath();
			if (rwComponents.getRbOriginalMailUser().isSelected()) {
				target = I18n.get("RestoreWizard.Original_Mailbenutzer");
			} else {
				target = rwComponents.getTargetPanel().getTfNewMailUser().getText();
			}

			String targetMailFolder;
			if (rwComponents.getRbOriginalMailFolder().isSelected()) {
				targetMailFolder = I18n.get("RestoreWizard.Original_Ordner");
			} else {
				targetMailFolder = rwComponents.getTargetPanel().getTfNewMailFolder().getText();
			}
			getSummaryPanel().getTaTargetMailFolder().setText(targetMailFolder);
		} else if (getStartPage().isTargetDBRecoveryPanelActive()) {
			getSummaryPanel().dbRecoverySummary(true);
			// RESTORETYPE
			restoreType = I18n.get("RestoreWizard.Summary.RestoreType.DB");
			source = sourcePath();
			if (rwComponents.getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()) {
				getSummaryPanel().getLblTarget().setVisible(false);
				getSummaryPanel().getTaTarget().setVisible(false);
			} else {
				target = rwComponents.getTfCliExchToExistingRecoveryDbs().getText();
			}

			// DB-OPTION
			String dbOption = null;

			// The DB option is the text of the selected radio with every colon removed; for
			// example, a label "Existing DBs:" becomes "Existing DBs". If no radio is selected,
			// the field keeps its earlier text.
			if (rwComponents.getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()) {
				dbOption = rwComponents.getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().getText().replace(":", "");
				getSummaryPanel().getTaDBOption().setText(dbOption);
			} else if (rwComponents.getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()) {
				dbOption = rwComponents.getTargetPanel().getRbViaExistingRecoveryDBs().getText().replace(":", "");
				getSummaryPanel().getTaDBOption().setText(dbOption);
			} else if (rwComponents.getTargetPanel().getRbToExistingRecoveryDBs().isSelected()) {
				dbOption = rwComponents.getTargetPanel().getRbToExistingRecoveryDBs().getText().replace(":", "");
				getSummaryPanel().getTaDBOption().setText(dbOption);
			} else if (rwComponents.getTargetPanel().getRbOverrideOriginalDB().isSelected()) {
				dbOption = rwComponents.getTargetPanel().getRbOverrideOriginalDB().getText().replace(":", "");
				getSummaryPanel().getTaDBOption().setText(dbOption);
			}

			// The import-to-original-DB answer is written into the panel's folder field as yes or
			// no text.
			if (rwComponents.getTargetPanel().getCkbImportToOriginalDB().isSelected()) {
				getSummaryPanel().getTaFolder().setText(I18n.get("Label.Yes"));
			} else {
				getSummaryPanel().getTaFolder().setText(I18n.get("Label.No"));
			}

			if (rwComponents.getTargetPanel().getCkbWithRelocation().isSelected()) {
				getSummaryPanel().getTaRelocation().setText(I18n.get("Label.Yes"));
			} else {
				getSummaryPanel().getTaRelocation().setText(I18n.get("Label.No"));
			}
		}

		getSummaryPanel().getTaRestoreType().setText(restoreType);

		// Source and target are written only when both are non-blank; otherwise the fields keep
		// what the branches or earlier openings put there. Any ",clustered=" suffix is cut off, so
		// "vm01,clustered=true" shows as "vm01", and text without the marker is kept whole.
		if (StringUtils.isNotBlank(source) && StringUtils.isNotBlank(target)) {
			// SOURCE
			getSummaryPanel().getTaSource().setText(StringUtils.substringBefore(source, ",clustered="));
			// TARGET
			if (((rwComponents.getRbToOriginalVM().isSelected() && restoreWizard.getStartPage().isTargetVMPanelActive())
					|| (rwComponents.getRbToOriginalTarget().isSelected()
							&& restoreWizard.getStartPage().isTargetPathPanelActive()))
					&& !restoreWizard.getStartPage().isTargetDumpfilePanelActive()) {
				if (BackupType.PROXMOX.equals(backupType)) {
					getSummaryPanel().getTaTarget().setText(StringUtils.substringBefore(target, ",clustered="));
				} else {
					getSummaryPanel().getTaTarget().setText(StringUtils.substringBefore(source, ",clustered="));
				}
			} else {
				getSummaryPanel().getTaTarget().setText(StringUtils.substringBefore(target, ",clustered="));
			}
		}
		// The row helpers run last, and each one decides the visibility of its own rows.
		targetNode();
		dataStore();
		dataMover();
		overwrite();
		options();
	}

	/**
	 * For VM_WARE_VSPHERE the source is the "vm" entry of the VM parameter map, cast to String,
	 * and is not written to the source field here. For the other types it is the wizard's target
	 * path, written at once. In both cases the target equals the source for an original-VM restore
	 * and is the target VM text otherwise.
	 */
	public void lblVM() {
		final BackupType backupType = restoreWizard.getBackupType();

		if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
			// SOURCE
			source = (String) restoreWizard.getVmParameter().get("vm");
			// TARGET
			if (rwComponents.getRbToOriginalVM().isSelected()) {
				target = source;
			} else {
				target = rwComponents.getTfTargetVM().getText();
			}
		} else {
			// SOURCE
			source = restoreWizard.getTargetPath();
			getSummaryPanel().getTaSource().setText(source);
			// TARGET
			if (rwComponents.getRbToOriginalVM().isSelected()) {
				target = source;
			} else {
				target = rwComponents.getTfTargetVM().getText();
			}
		}
		// When a given restore task is used, the source row is hidden whatever source was found.
		if (restoreWizard.useGivenRestoreTask) {
			getSummaryPanel().getLblSource().setVisible(false);
			getSummaryPanel().getTaSource().setVisible(false);
		}
	}

	/**
	 * The VM node combo takes precedence when visible. A non-blank label goes into the VM node
	 * field for virtual backup types and into the plain node field otherwise, hiding the other
	 * pair; a blank or null label hides both pairs.
	 */
	public void targetNode() {
		final BackupType backupType = restoreWizard.getBackupType();
		String targetNode = null;
		if (rwComponents.getCbTargetNodeVM().isVisible() || rwComponents.getCbTargetNode().isVisible()) {
			targetNode = rwComponents.getCbTargetNodeVM().isVisible() ? rwComponents.getCbTargetNodeVM().getSelectedLabel() : rwComponents.getCbTargetNode().getSelectedLabel();
		}
		if (StringUtils.isNotBlank(targetNode)) {
			if (backupType.isVirtual()) {
				getSummaryPanel().getTaTargetNodeVM().setText(targetNode);
				getSummaryPanel().getLblTargetNode().setVisible(false);
				getSummaryPanel().getTaTargetNode().setVisible(false);
			} else {
				getSummaryPanel().getTaTargetNode().setText(targetNode);
				getSummaryPanel().getLblTargetNodeVM().setVisible(false);
				getSummaryPanel().getTaTargetNodeVM().setVisible(false);
			}
		} else {
			getSummaryPanel().getLblTargetNode().setVisible(false);
			getSummaryPanel().getTaTargetNode().setVisible(false);
			getSummaryPanel().getLblTargetNodeVM().setVisible(false);
			getSummaryPanel().getTaTargetNodeVM().setVisible(false);
		}
	}

	/**
	 * Does anything only when the datastore combo or text field is visible. For HYPERV the row is
	 * relabelled as a path. Text that is non-blank is shown as is. Empty text with a new VM
	 * selected shows the default folder. Anything else shows the original location; for example, "
	 * " with a new VM falls there, since it is blank but not empty.
	 */
	public void dataStore() {
		final BackupType backupType = restoreWizard.getBackupType();
		String dataStore = null;
		if (getCbDataStore().isVisible() || getTfDataStore().isVisible()) {
			if (BackupType.HYPERV.equals(backupType)) {
				getSummaryPanel().getLblDS().setText(I18n.get("TargetVMPanelNB.Label.DatastorePath"));
				if (StringUtils.isNotBlank(getTfDataStore().getText())) {
					dataStore = rwComponents.getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText();
				} else if (rwComponents.getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText()
						.isEmpty() && rwComponents.getRbToNewVM().isSelected()) {
					dataStore = I18n.get("TargetVMPanelNB.Label_Default_HyperV_Folder");
				} else {
					dataStore = I18n.get("TargetVMPanelNB.Label_Original_Location");
				}

			} else if (backupType.isVirtual()) {
				// For NUTANIX the row is relabelled as a storage container, but its value still
				// comes from the datastore combo.
				if (BackupType.NUTANIX.equals(backupType)) {
					getSummaryPanel().getLblDS().setText(I18n.get("TargetVMPanelNB.Label.StorageContainer"));
				}
				if (getCbDataStore().getSelectedItem() != null) {
					dataStore = getCbDataStore().getSelectedItem().toString();
				}
			}

		}
		// A null value means no branch found a datastore, which includes non-virtual types, so
		// both label and value are hidden.
		if (dataStore != null) {
			getSummaryPanel().getTaDS().setText(dataStore);
		} else {
			getSummaryPanel().getLblDS().setVisible(false);
			getSummaryPanel().getTaDS().setVisible(false);
		}
	}

	public void dataMover() {
		String dataMover = null;
		// The row is shown only when the combo is visible and has a non-blank label. The displayed
		// text comes from the selected item's toString, not from that label.
		if (rwComponents.getTargetPanel().getCbDataMover().isVisible()
				&& StringUtils.isNotBlank(rwComponents.getTargetPanel().getCbDataMover().getSelectedLabel())) {
			dataMover = rwComponents.getTargetPanel().getCbDataMover().getSelectedItem().toString();
			getSummaryPanel().getLblDataMover().setVisible(true);
			getSummaryPanel().getTaDataMover().setVisible(true);
			getSummaryPanel().getTaDataMover().setText(dataMover);
		} else {
			getSummaryPanel().getLblDataMover().setVisible(false);
			getSummaryPanel().getTaDataMover().setVisible(false);
		}
	}

	public void overwrite() {
		String overwrite = null;
		// Shown only when both the overwrite combo and the flexi panel are visible. The selected
		// item is matched against the same I18n strings; an unmatched item is shown as
		// do-not-overwrite. The else branch hides only the value field.
		if (rwComponents.getCbOver().isVisible() && rwComponents.getFlexiPanel().isVisible()) {
			if (rwComponents.getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.create_new_version"))) {
				overwrite = I18n.get("RestoreWizard.create_new_version");
			} else if (rwComponents.getCbOver().getSelectedItem()
					.equals(I18n.get("RestoreWizard.overwrite_existing_items"))) {
				overwrite = I18n.get("RestoreWizard.overwrite_existing_items");
			} else if (rwComponents.getCbOver().getSelectedItem()
					.equals(I18n.get("RestoreWizard.overwrite_existing_items_newer"))) {
				overwrite = I18n.get("RestoreWizard.overwrite_existing_items_newer");
			} else if (rwComponents.getCbOver().getSelectedItem()
					.equals(I18n.get("RestoreWizard.overwrite_existing_items_older"))) {
				overwrite = I18n.get("RestoreWizard.overwrite_existing_items_older");
			} else if (rwComponents.getCbOver().getSelectedItem()
					.equals(I18n.get("RestoreWizard.ExistingVMWithNewName"))) {
				overwrite = I18n.get("RestoreWizard.ExistingVMWithNewName");
			} else {
				overwrite = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
			}
			getSummaryPanel().getTaOverwrite().setText(overwrite);
		} else {
			getSummaryPanel().getTaOverwrite().setVisible(false);
		}
	}

	public void options() {
		String options = null;
		// The transaction item is compared with the codes r, n and o. On the VM panel r shows the
		// do-not-start-VM text, and elsewhere the auto-recover text. n shows the no-recover text
		// and o the start-VM text. Any other item sets null text while the field stays visible.
		if (rwComponents.getCbTransaction().isVisible() && rwComponents.getFlexiPanel().isVisible()) {
			if (rwComponents.getCbTransaction().getSelectedItem().equals("r")) {
				if (getStartPage().isTargetVMPanelActive()) {
					options = I18n.get("RestoreWizard.Do_not_start_VM");
				} else {
					options = I18n.get("RestoreWizard.Auto_Recover_nach_Restore");
				}
			} else if (rwComponents.getCbTransaction().getSelectedItem().equals("n")) {
				options = I18n.get("RestoreWizard.kein_Recover_nach_Restore");
			} else if (rwComponents.getCbTransaction().getSelectedItem().equals("o")) {
				options = I18n.get("RestoreWizard.Start_VM");
			} else {
				options = null;
			}
			getSummaryPanel().getTaOptions().setText(options);
			getSummaryPanel().getTaOptions().setVisible(true);
		} else {
			// When the transaction combo is hidden, a ticked deep box shows the original-tree text
			// only if the wizard's tree type is DEEP. With another tree type, the field's
			// visibility is left as it was.
			if (rwComponents.getCkbDeep().isSelected()) {
				if (RestoreTreeType.DEEP.equals(restoreWizard.retrieveTreeType())) {
					options = I18n.get("RestoreWizard.Summary.OriginalTreeStructure");
					getSummaryPanel().getTaOptions().setText(options);
					getSummaryPanel().getTaOptions().setVisible(true);
				}
			} else {
				getSummaryPanel().getTaOptions().setVisible(false);
			}
		}
	}

	public void vmRecoverOptions() {
		String vmRecoverOptions;
		// Shown only when the wizard's recover mode is non-blank and the VM recover button is
		// visible; the mode string is displayed unchanged.
		if ((StringUtils.isNotBlank(restoreWizard.getVMRecoverMode())
				&& rwComponents.getBtnVMRecover().isVisible())) {
			vmRecoverOptions = restoreWizard.getVMRecoverMode();
			getSummaryPanel().getTaVMRecoverOptions().setText(vmRecoverOptions);
			getSummaryPanel().getTaVMRecoverOptions().setVisible(true);
		} else {
			getSummaryPanel().getTaVMRecoverOptions().setVisible(false);
		}
	}

	/**
	 * With no selected browser rows, the task source is split at commas with one part per line, so
	 * "/a,/b" gives two lines. This relies on the field being empty beforehand, which closing the
	 * page ensures. With selected rows, the first row replaces the text and each further row is
	 * appended.
	 */
	public String sourcePath() {
		if (rwComponents.getPanelBrowser().getFileTableModel().getSelectedRows().isEmpty()) {
			String sourcePath = restoreWizard.getTaskSource();
			String path[] = sourcePath.split(",");
			for (String part : path) {
				if (getSummaryPanel().getTaSource().getText().isEmpty()) {
					getSummaryPanel().getTaSource().setText(part);
				} else {
					getSummaryPanel().getTaSource().append("\n" + part);
				}

			}
		} else {
			List<AbstractRow> sourcePath = rwComponents.getPanelBrowser().getFileTableModel().getSelectedRows();
			for (int i = 0; i < sourcePath.size(); i++) {
				String row = sourcePath.get(i).toString();
				if (i == 0) {
					getSummaryPanel().getTaSource().setText(row);
				} else {
					getSummaryPanel().getTaSource().append("\n" + row);
				}
			}
		}
		// Returns the whole field text, and the local name shadows the source field; callers
		// assign the result themselves.
		String source = getSummaryPanel().getTaSource().getText();
		return source;
	}

	/**
	 * Looked up through the wizard dialog on every call rather than cached.
	 */
	private StartPage getStartPage() {
		return restoreWizard.getRestoreWizardDialog().getStartPage();
	}

	/**
	 * One panel per page, created on first use; initContentPane and every helper write to this
	 * same instance.
	 */
	private SummaryPanel getSummaryPanel() {
		if (summaryPanel == null)
			summaryPanel = new SummaryPanel();
		return summaryPanel;
	}

	/**
	 * Shortcut for the same getter chain that dataStore also spells out in full for the text
	 * field.
	 */
	private VMDatastoreCombobox getCbDataStore() {
		return rwComponents.getTargetPanel().getTargetVMChangePanelNB().getCbDataStore();
	}

	private JTextField getTfDataStore() {
		return rwComponents.getTargetPanel().getTargetVMChangePanelNB().getTfDataStore();
	}

}
