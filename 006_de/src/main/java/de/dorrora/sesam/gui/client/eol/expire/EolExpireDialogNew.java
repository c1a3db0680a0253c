/*
 * Modal confirmation dialog for deleting backups or savesets, or expiring media, built from
 * saveset infos and per-saveset results that were fetched beforehand. The first constructor sets
 * labels from the results, disables the Yes button when any result contains a locked backup, and
 * attaches the OK listener. The second constructor then fills the messages, the complete/selected
 * choice buttons and the tree through setInfoMessages. The complete and selected buttons re-check
 * the lock state and rebuild the tree. Yes starts a SwingWorker that groups the panel's labels and
 * results by media pool, calls EolUtils.deleteSavesets per group, and on success refreshes or
 * closes the calling container.
 */
package de.dorrora.sesam.gui.client.eol.expire;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.eol.EolUtils;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.runtime.interfaces.IResultsModel;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.apache.commons.collections4.CollectionUtils;

public class EolExpireDialogNew extends AbstractDialog<EolExpirePanel> {

	private static final long serialVersionUID = 7802023679097376981L;
	/**
	 * Container that supplies the server connection for deleting and is refreshed or closed after
	 * a successful run.
	 */
	private final IEolExpireDialogContainer caller;
	private final IEntity<?> entity;
	private final EolExpireDialogType type;
	/**
	 * Set in setInfoMessages and read by the Help button listener, so it stays null until that
	 * method has run.
	 */
	private String helpLink;

	public enum EolExpireDialogType {
		BACKUP,
		SAVESET,
		MEDIA;
	}

	private String message = "";
	/**
	 * Message text before the bold info part, kept so the complete/selected handlers can swap only
	 * the bold part.
	 */
	private String introMessage;
	private int retVal = JOptionPane.CANCEL_OPTION;
	private List<SavesetResultDto> resultDtos;
	private List<SavesetInfoDto> infoDtos;
	private LocalDBConns connection;

	public EolExpireDialogNew(Window owner, IEolExpireDialogContainer caller, EolExpireDialogType type, IEntity<?> entity, int eolCol, int[] savesetCols,
			int[] mediaPoolCols, LocalDBConns connection, List<SavesetInfoDto> infoDtos, List<SavesetResultDto> resultDtos) {
		super(owner, connection);
		assert caller != null;
		this.caller = caller;
		this.infoDtos = infoDtos;
		
		assert type != null;
		this.type = type;
		
		// True only when the first result carries a command result; the panel then uses command
		// wording for its label.
		boolean isCommand = CollectionUtils.isNotEmpty(resultDtos) && resultDtos.get(0) != null && resultDtos.get(0).getCommandResult() != null;
		getContentPanel().setTextlblFollowingSavesets(type, isCommand);
		this.entity = entity;

		// The listener is attached whatever the lock state, so OK works once the complete/selected
		// handlers re-enable the button.
		ActionListener okActionListener = doCreateOkActionListener(caller, type, entity, eolCol, savesetCols, mediaPoolCols, getContentPanel());
		assert okActionListener != null;

		
		// check if we should disable the ok button
		boolean lockedBackupsExist = false;
		if (CollectionUtils.isNotEmpty(resultDtos)) {
			// Example: with three results where one contains a locked backup, Yes starts disabled
			// and the locked label is shown instead of the normal one.
			lockedBackupsExist = resultDtos.stream().anyMatch(SavesetResultDto::containsAnyLockedBackup);
		}

		if(lockedBackupsExist) {
			getContentPanel().getLblFollowingSavesets().setVisible(false);
		} else {
			getContentPanel().getLblFollowingSavesetsAreLocked().setVisible(false);
		}
		
		if (buttonPanel instanceof DefaultButtonPanel) {
			DefaultButtonPanel panel = (DefaultButtonPanel) buttonPanel;
			
			if(lockedBackupsExist) {
				((DefaultButtonPanel) buttonPanel).getButtonOk().setEnabled(false);
			}
			panel.getButtonOk().addActionListener(okActionListener);
		}
		
		// Stored last; the second constructor reads this field only after this(...) has returned.
		this.resultDtos = resultDtos;
	}

	public EolExpireDialogNew(Window owner, IEolExpireDialogContainer caller, EolExpireDialogType type, IEntity<?> entity, int eolCol, int[] savesetCols,
			int[] mediaPoolCols, LocalDBConns connection, int countOfSelectedRows, int totalCountOfRows, List<SavesetInfoDto> infoDtos, List<SavesetResultDto> resultDtos) {
		this(owner, caller, type, entity, eolCol, savesetCols, mediaPoolCols, connection, infoDtos, resultDtos);

		getContentPanel().setConnection(connection);
		
		boolean deleteComplete = false;
		if (CollectionUtils.isNotEmpty(resultDtos)) {
			// Messages, choice buttons and tree are set up only for a non-empty result list;
			// otherwise the panel keeps its defaults.
			setInfoMessages(type, countOfSelectedRows, totalCountOfRows, deleteComplete, this.resultDtos.get(0).getInfoMessage());
		}
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(300, 240);
	}
	
	@Override
	protected Dimension getDefaultPreferredSize() {
		// With no preferred default, sizing comes from pack and the getPreferredSize override
		// below.
		return null;
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Width is fixed at 800 whatever the content; height gets 70 pixels on top of the computed
		// preferred height.
		Dimension d = super.getPreferredSize();
		d.width = 800;
		d.height += 70;
		return d;
	}

	@Override
	protected EolExpirePanel doCreateContentPanel() {
		return new EolExpirePanel(connection);
	}

	@Override
	protected String getDialogTitle() {
		int numOfSavesets = infoDtos != null ? infoDtos.size() : 0;
		
		String savesetName = infoDtos != null ? infoDtos.get(0).getSaveset() : "";
		
		// in the result list we might have a command
		if (resultDtos != null && resultDtos.get(0).getCommandResult() != null) {
			return I18n.get("EolDialog.Title.DeleteCommand", resultDtos.get(0).getCommandResult().getName());
		}
		
		// Example: one saveset "nightly" of type SAVESET gives the Button.DeleteSaveset text plus
		// " (nightly)". Four savesets of type BACKUP use deleteMultipleBackups with 4 as argument.
		// BACKUP goes through default and keeps the initial key.
		if (numOfSavesets <= 1) {
			String titleKey = "EolDialog.Title.DeleteBackup";
			switch (type) {
			case SAVESET:
				titleKey = "Button.DeleteSaveset";
				break;
			case MEDIA:
				titleKey = "Button.ExpireMedia";
				break;
			default:
			}
			return I18n.get(titleKey) + " (" + savesetName + ")";
		} else {
			String titleKey = "EolUtils.Title.deleteMultipleBackups";
			switch (type) {
			case SAVESET:
				titleKey = "EolUtils.Title.deleteMultipleSavesets";
				break;
			case MEDIA:
				titleKey = "Button.ExpireMedia";
				break;
			default:
			}

			return I18n.get(titleKey, numOfSavesets);
		}
	}

	@Override
	protected int[] getDefaultButtonPanelConfiguration() {
		return new int[] { 20, 4, 5 };
	}

	@Override
	protected void configureButtonPanel(JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		if (buttonPanel instanceof DefaultButtonPanel) {
			DefaultButtonPanel panel = (DefaultButtonPanel) buttonPanel;
			// OK and Cancel are relabelled Yes and No because the panel asks a yes/no question.
			panel.getButtonOk().setText(I18n.get("Label.Yes"));
			panel.getButtonCancel().setText(I18n.get("Label.No"));

			panel.getButtonInfo().setText(I18n.get("Button.Help"));
		}
	}

	@Override
	protected void initializeListener() {
		super.initializeListener();
		if (buttonPanel instanceof DefaultButtonPanel) {
			DefaultButtonPanel panel = (DefaultButtonPanel) buttonPanel;
			// Opens helpLink in an external browser; the link is only set once setInfoMessages has
			// run.
			panel.getButtonInfo().addActionListener(
					e -> DockablePanelFactory.createComponentExternalBrowser(null, null, helpLink, null, (String[]) null));
			panel.getButtonCancel().addActionListener(e -> dispose_actionPerformed(e));
		}

		// One listener serves both choice buttons and dispatches on the event source.
		SymAction symAction = new SymAction();

		getContentPanel().getBtnComplete().addActionListener(symAction);
		getContentPanel().getBtnSelected().addActionListener(symAction);
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();
			if (object == null) {
				return;
			}
			if (object.equals(getContentPanel().getBtnSelected())) {
				try {
					btnSelected_actionPerformed(event);
				} catch (ServiceException e) {
					// ActionListener cannot throw checked exceptions, so a ServiceException from
					// the tree update is wrapped.
					throw new RuntimeException(e);
				}
			} else if (object.equals(getContentPanel().getBtnComplete())) {
				try {
					btnComplete_actionPerformed(event);
				} catch (ServiceException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Selected mode rebuilds the tree first with the false flag and shows the info message. If any
	 * result is locked, the message is replaced by the locked message and Yes is disabled;
	 * otherwise Yes is enabled.
	 */
	private void btnSelected_actionPerformed(ActionEvent event) throws ServiceException {
		((EolExpirePanel) getContentPanel()).updateTreeModel(resultDtos, false);
		getContentPanel().setMessage(introMessage + "<b>" + resultDtos.get(0).getInfoMessage() + "</b>", null);
		
		if(resultDtos.stream().anyMatch(dto -> dto.containsAnyLockedBackup())) {
			getContentPanel().getLblFollowingSavesets().setVisible(false);
			getContentPanel().getLblFollowingSavesetsAreLocked().setVisible(true);
			
			getContentPanel().setMessage(introMessage + "<b>" + resultDtos.get(0).getLockedMessage() + "</b>", null);
			
			((DefaultButtonPanel)getButtonPanel()).getButtonOk().setEnabled(false);
		} else {
			((DefaultButtonPanel)getButtonPanel()).getButtonOk().setEnabled(true);
			getContentPanel().getLblFollowingSavesets().setVisible(true);
			getContentPanel().getLblFollowingSavesetsAreLocked().setVisible(false);
		}
	}

	/**
	 * Complete mode applies the same lock check but rebuilds the tree last with the true flag.
	 * Both handlers test every result, so the lock outcome is the same in both modes.
	 */
	private void btnComplete_actionPerformed(ActionEvent event) throws ServiceException {
		if(resultDtos.stream().anyMatch(dto -> dto.containsAnyLockedBackup())) {
			getContentPanel().getLblFollowingSavesets().setVisible(false);
			getContentPanel().getLblFollowingSavesetsAreLocked().setVisible(true);
			getContentPanel().setMessage(introMessage + "<b>" + resultDtos.get(0).getLockedMessage() + "</b>", null);
			((DefaultButtonPanel)getButtonPanel()).getButtonOk().setEnabled(false);
		} else {
			getContentPanel().getLblFollowingSavesets().setVisible(true);
			getContentPanel().getLblFollowingSavesetsAreLocked().setVisible(false);
			((DefaultButtonPanel)getButtonPanel()).getButtonOk().setEnabled(true);
			getContentPanel().setMessage(introMessage + "<b>" + resultDtos.get(0).getInfoMessage() + "</b>", null);
		}
		
		((EolExpirePanel) getContentPanel()).updateTreeModel(resultDtos, true);
	}

	/**
	 * Left empty because the delete work runs in the listener attached in the constructor.
	 */
	@Override
	protected void onOkButtonClicked(ActionEvent e) {
	}

	protected void dispose_actionPerformed(ActionEvent event) {
		dispose();
	}

	/**
	 * Builds the question from the command/type key, adds the info text in bold, sets up the
	 * choice and metadata buttons, then fills the tree and re-packs.
	 */
	public void setInfoMessages(EolExpireDialogType type, int numberOfSavesets, int countOfAllSavesets, boolean isLastSaveset, String infoMessage) {
		assert type != null;
		helpLink = ProgramExecuter.getHelpTagUrl(EolUtils.class, "EolExpire");
		((DefaultButtonPanel) buttonPanel).getButtonInfo().setToolTipText(helpLink);

		if (CollectionUtils.isNotEmpty(resultDtos) && resultDtos.get(0).getCommandResult() != null) {
			this.message = I18n.get("EolUtils.Message.WantDeleteCommandResult");

		} else if (EolExpireDialogType.MEDIA.equals(type)) {
			// Passes 1 as the message argument for more than one saveset, else 0.
			this.message = I18n.get("EolUtils.Message.WantExpireMedia", numberOfSavesets > 1 ? 1 : 0);
		} else if (EolExpireDialogType.BACKUP.equals(type)) {
			this.message = I18n.get("EolUtils.Message.WantDeleteBackup", numberOfSavesets > 1 ? 1 : 0);
		} else {
			this.message = I18n.get("EolUtils.Message.DeleteSelectedSaveset", numberOfSavesets > 1 ? 1 : 0);
		}
		
		// For several BACKUP or SAVESET entries the server-supplied infoMessage is replaced by a
		// fixed text; MEDIA keeps it.
		if (numberOfSavesets > 1) {
			if (EolExpireDialogType.BACKUP.equals(type)) {
				infoMessage = I18n.get("DeleteSavesets.Multi.Info.AllDataOfBackup");
			} else if (EolExpireDialogType.SAVESET.equals(type)) {
				infoMessage = I18n.get("DeleteSavesets.Multi.Info.LastSavesetOfBackup");
			}
		}
		
		this.message += "<br><br>";

		// Captured after the "<br><br>" so the handlers only need to append a new bold part.
		this.introMessage = this.message;
		this.message += "<b>" + infoMessage + "</b>";

		getContentPanel().setMessage(HtmlUtils.wrapBody(message, true), null);
		String boldMessage = "";
		boldMessage += I18n.get("Label.AbsolutlySure");
		getContentPanel().getPaneQuestion().setText(boldMessage);
		
		// True if any result has the backup-chain flag set to TRUE; a null flag counts as false.
		boolean isBackupChain = resultDtos.stream().anyMatch(dto -> Boolean.TRUE.equals(dto.getIsBackupChain()));
		
		// The choice buttons appear only for backup chains, and never for SAVESET. Example: MEDIA
		// with one chained result shows both buttons.
		boolean showRb = CollectionUtils.isNotEmpty(resultDtos) && isBackupChain && !EolExpireDialogType.SAVESET.equals(type);

		if (showRb) {
			
			getContentPanel().getLblChooseContext().setVisible(true);
			String rb1Label = EolExpireDialogType.BACKUP.equals(type) ? I18n.get("EolUtils.Button.ReduceBackupEOLForComplete", 1)
					: I18n.get("EolUtils.Button.ReduceEOLForComplete", 1);
			String rb1ToolTip = EolExpireDialogType.BACKUP.equals(type) ? I18n.get("EolUtils.Tooltip.ExpireBackupForComplete")
					: I18n.get("EolUtils.Tooltip.ExpireForComplete");

			getContentPanel().getBtnComplete().setVisible(true);
			getContentPanel().getBtnComplete().setText(rb1Label);
			getContentPanel().getBtnComplete().setToolTipText(rb1ToolTip);

			String rb2Label = EolExpireDialogType.BACKUP.equals(type) ? I18n.get("EolUtils.Button.ReduceBackupEOLForSelected", 1)
					: I18n.get("EolUtils.Button.ReduceEOLForSelected", 1);
			String rb2ToolTip = EolExpireDialogType.BACKUP.equals(type) ? I18n.get("EolUtils.Tooltip.ExpireBackupForSelected")
					: I18n.get("EolUtils.Tooltip.ExpireForSelected");

			getContentPanel().getBtnSelected().setVisible(true);
			getContentPanel().getBtnSelected().setText(rb2Label);
			getContentPanel().getBtnSelected().setToolTipText(rb2ToolTip);

		} else {
			getContentPanel().getLblChooseContext().setVisible(false);
			getContentPanel().getBtnComplete().setVisible(false);
			getContentPanel().getBtnSelected().setVisible(false);
		}

		// The metadata removal options are offered only when expiring media.
		getContentPanel().getBtnRemoveMetaData().setVisible(EolExpireDialogType.MEDIA.equals(type));
		getContentPanel().getBtnRemoveMetaDataWithInit().setVisible(EolExpireDialogType.MEDIA.equals(type));

		// update the list
		try {
			((EolExpirePanel)getContentPanel()).updateTreeModel(resultDtos, false);
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}

		// Relayout and pack so the dialog fits the new text and buttons; the width still comes out
		// at 800 from getPreferredSize.
		revalidate();
		pack();
	}

	protected ActionListener doCreateOkActionListener(IEolExpireDialogContainer caller, EolExpireDialogType type, IEntity<?> entity, int eolCol, int[] savesetCols,
			int[] mediaPoolCols, EolExpirePanel contentPanel) {
		
		assert caller != null;
		assert type != null;

		ActionListener okActionListener = e -> {

			// The progress message gets argument 0 for BACKUP and 1 otherwise.
			ProgressDialog progress = new ProgressDialog(this, I18n.get("Common.Title.Updating"), I18n.get("EolDialog.Label.ProgressExpire", EolExpireDialogType.BACKUP.equals(type) ? 0 : 1));

			// The deletes run in doInBackground, off the event thread; done runs on the event
			// thread to close the dialog and update the caller.
			SwingWorker<?, ?> worker = new SwingWorker<Boolean, Void>() {

				@Override
				protected Boolean doInBackground() throws Exception {
					
					/* Group all needed information by media pool */
					final Map<String, List<String>> savesetsByMediaPool = new HashMap<>();
					final Map<String, String> datastoreBySavesetId = new HashMap<>();
					final Map<String, String> datastoreByPool = new HashMap<>();
					
					
					// Example: labels (A, pool P, datastore D1) and (B, P, D1) plus result C in
					// pool Q give P→[A,B] and Q→[C], and datastoreByPool holds P→D1. The last
					// label seen for a pool decides that pool's datastore.
					for (ResultLbls saveset : contentPanel.getAllResultLbls()) {
						String pool = saveset.getPool();
						String savesetName = saveset.getName();
						String datastore = saveset.getDatastore();
						datastoreByPool.put(pool, datastore);
						
						if(!savesetsByMediaPool.containsKey(pool)) {
							savesetsByMediaPool.put(pool, new ArrayList<>());
						}
						
						if(!datastoreBySavesetId.containsKey(savesetName)) {
							// This map is keyed by datastore, with a saveset name as the value.
							datastoreBySavesetId.put(datastore, savesetName);
						}
						
						
						savesetsByMediaPool.get(pool).add(savesetName);
						
					}
					
					// Results add names only and record no datastore, so their pools are never
					// skipped by the datastore filter below.
					for(Results result : contentPanel.getAllResults()) {
						String pool = result.getMediaPool();
						String savesetName = result.getName();
						
						if(!savesetsByMediaPool.containsKey(pool)) {
							savesetsByMediaPool.put(pool, new ArrayList<>());
						}
						
						
						
						savesetsByMediaPool.get(pool).add(savesetName);
					}
					
					// Lambdas cannot assign a local, so the flags are held in AtomicBooleans.
					AtomicBoolean success = new AtomicBoolean(false); 
					AtomicBoolean failure = new AtomicBoolean(false);
					
					// If no labels exist, this map is empty, no delete call is made, and the
					// worker returns false.
					datastoreBySavesetId.forEach((datastore, savesetName) -> {
						// A pool whose labels name a datastore is sent only with that datastore. The
						// result is true only when every call succeeded.
						savesetsByMediaPool.forEach((key, value) -> {
							if (datastoreByPool.containsKey(key) && !Objects.equals(datastore, datastoreByPool.get(key))) {
								return;
							}
							if (EolUtils.deleteSavesets(EolExpireDialogNew.this, progress, caller.getServerConnection(), datastore, value, key, isSingleSavesetSelected(), isRemoveImmediatelySelected())) {
								success.set(true);
							} else {
								failure.set(true);
							}
						});
					});

					// Example: two calls returning true and false give false; no calls at all also
					// give false.
					return success.get() && !failure.get();
				}

				@Override
				protected void done() {
					progress.setVisible(false);
					// The dialog is disposed whether or not the deletion succeeded.
					dispose_actionPerformed(e);
					Boolean success = Boolean.FALSE;
					try {
						// On interruption or an exception from the background step, success stays
						// FALSE, so the container is not touched.
						success = get();
					} catch (InterruptedException | ExecutionException e1) {
					}
					if (Boolean.TRUE.equals(success)) {
						// Only a BACKUP deletion with an entity and immediate removal closes the
						// container; any other success refreshes it.
						if (EolExpireDialogType.BACKUP.equals(type) && entity != null && isRemoveImmediatelySelected()) {
							assert caller != null;
							caller.closeContainer();
							return;
						}
						assert caller != null;
						caller.refreshContainer();
					}

				}
			};
			worker.execute();

		};
		return okActionListener;
	}

	private String getSavesetName(IResultsModel<String> result) {
		if (result instanceof Results) {
			return ((Results) result).getName();
		}
		return ((MigrationResults) result).getTargetSavesetName();
	}

	private String getMediaPool(IResultsModel<String> result) {
		if (result instanceof Results) {
			return ((Results) result).getMediaPool();
		}
		return ((MigrationResults) result).getTargetPool();
	}
	
	private String getMediaPoolName(IResultsModel<String> result) {
		if (result instanceof Results) {
			return ((Results) result).getMediaPool();
		}
		return ((MigrationResults) result).getTargetPool();
	}
	
	@Override
	protected Icon getInitialIcon() {
		return UIManager.getIcon("OptionPane.questionIcon");
	}

	public boolean isRemoveImmediatelySelected() {
		// True when remove-immediately is visible and selected, or the delay checkbox is hidden or
		// unchecked. Example: delay box visible and checked with remove-immediately unselected
		// gives false.
		return (getContentPanel().getBtnRemoveImmediately().isVisible() && getContentPanel().getBtnRemoveImmediately().isSelected())
				|| !getContentPanel().getCbDelayDeletion().isVisible() || !getContentPanel().getCbDelayDeletion().isSelected();
	}

	public boolean isSingleSavesetSelected() {
		// A hidden button counts as unselected even if its selected state is set.
		return getContentPanel().getBtnSelected().isVisible() && getContentPanel().getBtnSelected().isSelected();
	}

	public boolean isRemoveMetaData() {
		return getContentPanel().getBtnRemoveMetaData().isVisible() && getContentPanel().getBtnRemoveMetaData().isSelected();
	}

	public boolean isRemoveMetaDataWithInit() {
		return getContentPanel().getBtnRemoveMetaDataWithInit().isVisible() && getContentPanel().getBtnRemoveMetaDataWithInit().isSelected();
	}

	public int getRetVal() {
		return retVal;
	}
}
