/*
 * Modal yes/no confirmation dialog for expiring a backup, savesets or media, with an
 * EolExpirePanel as content. The constructor attaches an OK listener that, on Yes, runs the
 * matching EolUtils expire call on a SwingWorker with a progress dialog, disposes the dialog, and
 * on success asks the caller to close or refresh its container. setInfoMessages fills the message,
 * the bold question and the help link, and decides whether the complete/selected radio buttons are
 * shown. The worker later reads that choice through isSingleSavesetSelected and
 * isRemoveImmediatelySelected. No disposes the dialog and Help opens the help URL in an external
 * browser.
 */
package de.dorrora.sesam.gui.client.eol.expire;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.eol.EolUtils;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;

public class EolExpireDialog extends AbstractDialog<EolExpirePanel> {
	
	private static final long serialVersionUID = 7802023679097376981L;
	private final IEolExpireDialogContainer caller;
	/**
	 * Backup result for BACKUP dialogs; may be null, in which case every BACKUP branch below falls
	 * through to the saveset handling.
	 */
	private final Results result;
	private final EolExpireDialogType type;
	
	/**
	 * Help URL; null until setInfoMessages sets it, and the Help button passes whatever value it
	 * holds at click time.
	 */
	private String helpLink;

	/**
	 * The type of the dialog
	 *
	 */
	public static enum EolExpireDialogType {
		BACKUP, SAVESET, MEDIA
	}
	
	private String message = ""; //$NON-NLS-1$
	/**
	 * Stays CANCEL_OPTION unless onOkButtonClicked runs, so closing with No or the window frame
	 * reports cancel.
	 */
	private int retVal = JOptionPane.CANCEL_OPTION;

	/**
	 * @param owner The owner
	 * @param caller the caller implements {@link IEolExpireDialogContainer}
	 * @param type the type
	 * @param result The result
	 * @param eolCol The eol col
	 * @param savesetCols the savesetcols
	 * @param mediaPoolCols the mediapoolcols
	 */
	public EolExpireDialog(Window owner, IEolExpireDialogContainer caller, EolExpireDialogType type, Results result, int eolCol, int [] savesetCols, int [] mediaPoolCols) {
		super(owner, null);
		
		assert caller != null;
		this.caller = caller;
		
		assert type != null;
		this.type = type;
		
		this.result = result;
		
		// buttonPanel is read right after super returns, so the base constructor has to build it
		// first; if it is not a DefaultButtonPanel, the listener is created but never attached.
		final ActionListener okActionListener = doCreateOkActionListener(caller, type, result, eolCol, savesetCols, mediaPoolCols);
		
		assert okActionListener != null;
		if (buttonPanel instanceof DefaultButtonPanel) {
			DefaultButtonPanel panel = (DefaultButtonPanel) buttonPanel;
			panel.getButtonOk().addActionListener(okActionListener);
		}
	}
	
	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}
	
	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(400, 240);
	}
	
	@Override
	protected EolExpirePanel doCreateContentPanel() {
		return new EolExpirePanel();
	}

	@Override
	protected String getDialogTitle() {
		// BACKUP keeps this default key; only SAVESET and MEDIA replace it.
		String titleKey = "Button.ExpireBackup"; //$NON-NLS-1$
		switch (type) {
		case SAVESET:
			titleKey = "Button.ExpireSaveset"; //$NON-NLS-1$
			break;
		case MEDIA:
			titleKey = "Button.ExpireMedia"; //$NON-NLS-1$
			break;
		default:
			break;
		}
		
		return I18n.get(titleKey);
	}

	@Override
	protected int[] getDefaultButtonPanelConfiguration() {
		return new int[] {20, 4, 5};
	}
	
	@Override
	protected void configureButtonPanel(JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		
		if (buttonPanel instanceof DefaultButtonPanel) {
			DefaultButtonPanel panel = (DefaultButtonPanel) buttonPanel;
			// OK and Cancel are relabelled Yes and No, so OK means "expire" and Cancel means
			// "keep".
			panel.getButtonOk().setText(I18n.get("Label.Yes")); //$NON-NLS-1$
			panel.getButtonCancel().setText(I18n.get("Label.No")); //$NON-NLS-1$
			
			panel.getButtonInfo().setText(I18n.get("Button.Help")); //$NON-NLS-1$
		}
	}
	
	@Override
	protected void initializeListener() {
		super.initializeListener();
		
		if (buttonPanel instanceof DefaultButtonPanel) {
			DefaultButtonPanel panel = (DefaultButtonPanel) buttonPanel;

			panel.getButtonInfo().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Opens helpLink, which is null if setInfoMessages has not run yet.
					DockablePanelFactory.createComponentExternalBrowser(null, null, helpLink, (String[]) null);
				}
			});
			
			panel.getButtonCancel().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Disposes without touching retVal, so it remains CANCEL_OPTION.
					dispose_actionPerformed(e);
				}
			});
		}
	}
	
	/**
	 * Disposes the dialog
	 * 
	 * @param e the event
	 */
	protected void dispose_actionPerformed(ActionEvent e) {
		dispose();
	}
	
	/**
	 * Sets the info messages
	 * 
	 * @param type the type
	 * @param numberOfSavesets the number of savesets
	 * @param countOfAllSavesets All savesets
	 */
	public void setInfoMessages(EolExpireDialogType type, int numberOfSavesets, int countOfAllSavesets) {
		assert type != null;
		// Unlike the other methods, this casts buttonPanel with no instanceof check, so the panel
		// must be a DefaultButtonPanel here. The messages use the type parameter, not the dialog's
		// own type field.
		helpLink = ProgramExecuter.getHelpTagUrl(EolUtils.class, "EolExpire");
		((DefaultButtonPanel) buttonPanel).getButtonInfo().setToolTipText(helpLink);
		
		if (EolExpireDialogType.MEDIA.equals(type)) {
			// The second argument selects singular or plural wording: 1 saveset gives 0, and 3
			// give 1.
			message = I18n.get("EolUtils.Message.WantExpireMedia", numberOfSavesets > 1 ? 1 : 0); //$NON-NLS-1$
		} else if (EolExpireDialogType.BACKUP.equals(type)) {
			message = I18n.get("EolUtils.Message.WantExpireBackup", numberOfSavesets > 1 ? 1 : 0); //$NON-NLS-1$
		} else {
			message = I18n.get("EolUtils.Message.WantExpireSaveset", numberOfSavesets > 1 ? 1 : 0); //$NON-NLS-1$
		}

		final String countHtml = "<b>" + String.valueOf(numberOfSavesets) + "</b>"; //$NON-NLS-1$ //$NON-NLS-2$
		String key;
		if (EolExpireDialogType.MEDIA.equals(type)) {
			key = "EolUtils.Message.CountOfSelectedMedia"; //$NON-NLS-1$
		} else if (EolExpireDialogType.BACKUP.equals(type)) {
			key = "EolUtils.Message.CountOfSelectedBackups"; //$NON-NLS-1$
		} else {
			key = "EolUtils.Message.CountOfSelectedSavesets"; //$NON-NLS-1$
		}
		assert StringUtils.isNotBlank(key);
		// The count is wrapped in bold and preceded by two line breaks, e.g. 3 gives "<br><br>"
		// plus the count text containing "<b>3</b>".
		final String countMsg = "<br><br>" + StringUtils.trim(I18n.get(key, countHtml)); //$NON-NLS-1$
		
		// The count line is added only for more than one item; a single item shows just the
		// question.
		if (numberOfSavesets > 1) {
			message += countMsg;
		}
		
		getContentPanel().setMessage(HtmlUtils.wrapBody(message, true), null);
		
		String boldMessage = ""; //$NON-NLS-1$
		// The "all selected" prefix is added only when every item is selected and there are
		// several. For example, 5 of 5 gets it, while 1 of 1 and 4 of 5 do not; "absolutely sure"
		// is always appended.
		if (numberOfSavesets == countOfAllSavesets && countOfAllSavesets > 1) {
			if (EolExpireDialogType.MEDIA.equals(type)) {
				key = "EolUtils.Message.AllMediaSelected"; //$NON-NLS-1$
			} else if (EolExpireDialogType.BACKUP.equals(type)) {
				key = "EolUtils.Message.AllBackupsSelected"; //$NON-NLS-1$
			} else {
				key = "EolUtils.Message.AllSavesetsSelected"; //$NON-NLS-1$
			}
			assert StringUtils.isNotBlank(key);
			boldMessage = I18n.get(key);
		}
		boldMessage += I18n.get("Label.AbsolutlySure"); //$NON-NLS-1$
		
		getContentPanel().getPaneQuestion().setText(boldMessage);
		
		// BACKUP with a result shows the choice only for a DIFF or INCR backup. BACKUP without a
		// result and SAVESET ask EolUtils whether the caller's saveset list contains "[DI]". MEDIA
		// never shows it.
		boolean showRb = false;
		if (EolExpireDialogType.BACKUP.equals(type) && result != null) {
			showRb = (result.getFdiType().getCfdiType().getCfdi() == Cfdi.DIFF || result.getFdiType().getCfdiType().getCfdi() == Cfdi.INCR);
		} else if (!EolExpireDialogType.MEDIA.equals(type)) {
			assert caller != null;
			showRb = (EolUtils.savesetListContainsFdiType(caller, "[DI]")); //$NON-NLS-1$
		}
		
		// When the choice is hidden, isSingleSavesetSelected returns false, so the complete chain
		// is expired.
		if (showRb) {
			getContentPanel().getLblChooseContext().setVisible(true);
			
			String rb1Label;
			String rb1ToolTip;
			if (EolExpireDialogType.BACKUP.equals(type)) {
				rb1Label = I18n.get("EolUtils.Button.ReduceBackupEOLForComplete", 1); //$NON-NLS-1$
				rb1ToolTip = I18n.get("EolUtils.Tooltip.ExpireBackupForComplete"); //$NON-NLS-1$
			} else {
				rb1Label = I18n.get("EolUtils.Button.ReduceEOLForComplete", 1); //$NON-NLS-1$
				rb1ToolTip = I18n.get("EolUtils.Tooltip.ExpireForComplete"); //$NON-NLS-1$
			}
			
			getContentPanel().getBtnComplete().setVisible(true);
			getContentPanel().getBtnComplete().setText(rb1Label);
			getContentPanel().getBtnComplete().setToolTipText(rb1ToolTip);
			
			String rb2Label;
			String rb2ToolTip;
			if (EolExpireDialogType.BACKUP.equals(type)) {
				rb2Label = I18n.get("EolUtils.Button.ReduceBackupEOLForSelected", 1); //$NON-NLS-1$
				rb2ToolTip = I18n.get("EolUtils.Tooltip.ExpireBackupForSelected"); //$NON-NLS-1$
			} else {
				rb2Label = I18n.get("EolUtils.Button.ReduceEOLForSelected", 1); //$NON-NLS-1$
				rb2ToolTip = I18n.get("EolUtils.Tooltip.ExpireForSelected"); //$NON-NLS-1$
			}
			
			getContentPanel().getBtnSelected().setVisible(true);
			getContentPanel().getBtnSelected().setText(rb2Label);
			getContentPanel().getBtnSelected().setToolTipText(rb2ToolTip);
		} else {
			getContentPanel().getLblChooseContext().setVisible(false);
			getContentPanel().getBtnComplete().setVisible(false);
			getContentPanel().getBtnSelected().setVisible(false);
		}
		
		// Shown or hidden radio buttons change the preferred size, so the layout is redone and the
		// dialog resized to fit.
		revalidate();
		pack();
	}
	
	/**
	 * Creates the action listener for the ok button
	 * 
	 * @param caller the caller implements {@link IEolExpireDialogContainer}
	 * @param type the type
	 * @param result the result
	 * @param eolCol the eol col
	 * @param savesetCols the savesetcols
	 * @param mediaPoolCols the mediapoolcols
	 * 
	 * @return The action listener
	 */
	@SuppressWarnings("serial")
	protected ActionListener doCreateOkActionListener(
			IEolExpireDialogContainer caller,
			EolExpireDialogType type,
			Results result, 
			int eolCol, 
			int[] savesetCols, 
			int[] mediaPoolCols) {

		assert caller != null;
		assert type != null;
		
		final ActionListener okActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {				
				// The progress text uses index 0 for BACKUP and 1 for the saveset and media types.
				final ProgressDialog progress = new ProgressDialog(
						EolExpireDialog.this, I18n.get("Common.Title.Updating"), I18n.get("EolDialog.Label.ProgressExpire", EolExpireDialogType.BACKUP.equals(type) ? 0 : 1)); //$NON-NLS-1$
				
				final SwingWorker<?, ?> worker = new SwingWorker<Boolean, Void>() {

					@Override
					protected Boolean doInBackground() throws Exception {
						boolean success = false;
						// MEDIA goes to expireMedia. BACKUP with a result goes to expireBackup
						// with its name and media pool. SAVESET, and BACKUP without a result, go
						// to expireSavesets, with the backup flag true in the latter case.
						if (EolExpireDialogType.MEDIA.equals(type)) {
							success = EolUtils.expireMedia(EolExpireDialog.this, progress, caller, null, isRemoveImmediatelySelected(), false);
						} else if (EolExpireDialogType.BACKUP.equals(type) && result != null) {
							success = EolUtils.expireBackup(EolExpireDialog.this, progress, caller.getServerConnection(), result.getName(), result.getMediaPool(), isSingleSavesetSelected(), isRemoveImmediatelySelected());
						} else {
							success = EolUtils.expireSavesets(EolExpireDialog.this, progress, caller, EolExpireDialogType.BACKUP.equals(type), eolCol, savesetCols, mediaPoolCols, isSingleSavesetSelected(), isRemoveImmediatelySelected());
						}
						
						return success;
					}
					
					@Override
					protected void done() {
						progress.setVisible(false);
						
						// The dialog is disposed before the outcome is checked, so it closes on
						// failure as well.
						dispose_actionPerformed(e);
						
						Boolean success = Boolean.FALSE;
						try {
							// If the worker was interrupted or threw, success stays FALSE and the
							// caller is neither closed nor refreshed.
							success = get();
						} catch (InterruptedException | ExecutionException ex) {}
						
						if (Boolean.TRUE.equals(success)) {
							// An immediate removal of the shown backup closes the caller's
							// container; every other successful expiration only refreshes it.
							if (EolExpireDialogType.BACKUP.equals(type) && result != null && isRemoveImmediatelySelected()) {
								assert caller != null;
								caller.closeContainer();
							} else {
								assert caller != null;
								caller.refreshContainer();
							}
						}
					}
				};
				
				worker.execute();
			}
		};
		
		return okActionListener;
	}
	
	@Override
	protected Icon getInitialIcon() {
		return UIManager.getIcon("OptionPane.questionIcon"); //$NON-NLS-1$
	}
	
	/**
	 * @return true if removeImmediately is selected
	 */
	public boolean isRemoveImmediatelySelected() {
		// True only when the radio button is both visible and selected; the panel creates it
		// hidden and nothing here shows it.
		if (getContentPanel().getBtnRemoveImmediately().isVisible() && getContentPanel().getBtnRemoveImmediately().isSelected()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * @return true if only the selected savesets are chosen
	 */
	public boolean isSingleSavesetSelected() {
		// True only when setInfoMessages made the button visible and the user picked it over the
		// preselected "complete" option.
		if (getContentPanel().getBtnSelected().isVisible() && getContentPanel().getBtnSelected().isSelected()) {
			return true;
		}
		
		return false;
	}

	/**
	 * @return The value of the dialog
	 */
	public int getRetVal() {
		return retVal;
	}
	
	@Override
	protected void onOkButtonClicked(ActionEvent e) {
		super.onOkButtonClicked(e);
		
		// Runs after the base handling, so getRetVal reports OK_OPTION once Yes was pressed.
		retVal = JOptionPane.OK_OPTION;
	}

}
