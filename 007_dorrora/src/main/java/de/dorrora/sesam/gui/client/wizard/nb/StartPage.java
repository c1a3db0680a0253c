/*
 * Builds the start page of a restore wizard from panels held by the parent dialog's component
 * holder, and switches the target area among path, mail and Exchange panels. The target area is a
 * BorderLayout holder whose single CENTER child the show methods replace, so it must be created
 * before the page content. The expert button and both browser buttons open modal dialogs that read
 * the restore state from the parent wizard. Page open and close events add the start and store
 * buttons to the shared button panel and take them away again, so they appear only while this page
 * is shown.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.wizard.RWExpertOptsDialog;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.TaskType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class StartPage extends DefaultWizardPage {
	private static final long serialVersionUID = 8797455569278581477L;
	private PageListWizardDialog			_parentDialog	= null;
	private WizardPageListener	pageListener = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	JPanel targetPathPanel;
	CliBroPopup cliBroPopup;
	ExpertOptsPopup expertOptsPopup;

	public StartPage(PageListWizardDialog parentDialog, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		_parentDialog = parentDialog;
	}

	/**
	 * Fixed count handed to the wizard framework for its left pane.
	 */
	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	/**
	 * Removes each direct Box.Filler child, which is invisible spacing, from the pane the
	 * superclass builds; fillers nested deeper stay. getComponents returns an array, so removing
	 * while looping over it skips nothing.
	 */
	@Override
	protected JComponent createDefaultContentPane() {
		JComponent contentPane = super.createDefaultContentPane();
		Component[] components = contentPane.getComponents();
		for (Component component : components) {
			if (component instanceof Box.Filler) {
				contentPane.remove(component);
			}
		}
		return contentPane;
	}

	/**
	 * The order of the addComponent calls sets the order of the panels on the page; the target
	 * holder sits in the fourth place so later swaps keep it there.
	 */
	@Override
	public void initContentPane()
	{
		   addComponent(_parentDialog.getRWComponents().getRWUpperPanel5());
           addComponent(_parentDialog.getRWComponents().getActionButtonGroupPanel());
           addComponent(_parentDialog.getRWComponents().getCBAndUsedMediaPanel());
           addComponent(getTargetPathPanel());
           addComponent(_parentDialog.getRWComponents().getR2TextFieldPanel());
           addComponent(_parentDialog.getRWComponents().getFlexiPanel());
		   addText(LuceneSearchStrings.TEXT_CLICK_SAVE_OR_START);

	        _parentDialog.getRWComponents().getExpertButton().addActionListener (new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage.getExpertButton: actionPerformed");
					expertButton_actionPerformed();
				}
	       });

	       // The client browser button and the Exchange browser button open the same target
	       // browser dialog.
	       _parentDialog.getRWComponents().getCliBroButton().addActionListener (new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage.getExpertButton: actionPerformed");
					cliBroButton_actionPerformed();
				}
	       });

	       _parentDialog.getRWComponents().getCliExchBroButton().addActionListener (new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage.getExpertButton: actionPerformed");
					cliBroButton_actionPerformed();
				}
	       });
	}

	/**
	 * Does nothing unless the selected task table has at least one row. The task date is turned
	 * into a date stamp before it is passed to the dialog. Because the dialog is modal, setVisible
	 * blocks until it is closed.
	 */
	private void expertButton_actionPerformed()
	{
 		RestoreWizard restoreWizard = _parentDialog.getRWParent();
 		if (_parentDialog.getRWComponents().getSelectedTaskTable().getRowCount()>0) {
 			String auftrag = restoreWizard.getTask();
 			String datum =  restoreWizard.getDatum();
 			datum = DateUtils.makeDateStamp(datum);
 			String lauf = restoreWizard.getCnt();
 			TaskType taskType = restoreWizard.getTaskType();
 			String rPrePost = restoreWizard.getRPrePost();
 			LocalDBConns conn = RestoreWizard.getDbConnection();
 			RWExpertOptsDialog dlg = new RWExpertOptsDialog( restoreWizard, auftrag, datum, lauf, taskType, rPrePost, conn );
 	        dlg.setModal( true );
 			dlg.setVisible( true );
 		}
	}

	private void cliBroButton_actionPerformed()
	{
 		RestoreWizard restoreWizard = _parentDialog.getRWParent();
 	 	TargetBrowserDialog dlg = new TargetBrowserDialog( restoreWizard );
		dlg.setModal( true );
 		dlg.setVisible( true );
	}

	/**
	 * Created lazily, so the show methods may run before initContentPane and still fill the same
	 * holder that is later added to the page.
	 */
	public JPanel getTargetPathPanel() {
		if ( targetPathPanel == null)
		{
			targetPathPanel = new JPanel();
			targetPathPanel.setLayout(new BorderLayout());
		}
		return targetPathPanel;
	}

	@Override
	public void setupWizardButtons() {
		fireButtonEvent(3301, "BACK");
		fireButtonEvent (3302, "NEXT");
		fireButtonEvent (3300, "FINISH");
		fireButtonEvent(3307, "CANCEL");
	}

	/**
	 * The listener is registered before the superclass builds the content, so page events that
	 * fire while the content is being built already reach handlePageEvent.
	 */
	@Override
	public JComponent createWizardContent() {
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	/**
	 * Lazily creates one listener and hands back that same instance on every call.
	 */
	public WizardPageListener getPageListener() {
		if (pageListener == null) {
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}

	public class WizardPageListener implements PageListener {
		@Override
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * Only the event strings PAGE_OPENED and PAGE_CLOSING act; any other event is just logged. The
	 * cast needs the parent to be a RestoreWizardDialog, and it runs for every event before either
	 * check.
	 */
	public void handlePageEvent (PageEvent event)
	{
		sesamLogger.debug("StartPage.handlePageEvent("+ event.paramString() +")");
		RestoreWizardDialog dlg0 = (RestoreWizardDialog)_parentDialog;
		if ("PAGE_OPENED".equals(event.paramString()))
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Runs the parent wizard's start-tab handling while the wait cursor is shown.
            _parentDialog.getRWParent().lSymChange.tabbedPane_stateChangedStart();

			// Both buttons go in at index 0, so the store button ends up first. For example, a
			// panel holding Back and Next becomes Start, Back, Next and then Store, Start, Back,
			// Next.
			_parentDialog.getButtonPanel().add(dlg0.getStartButton(), 0);
			_parentDialog.getButtonPanel().add(dlg0.getStoreButton(), 0);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		if ("PAGE_CLOSING".equals(event.paramString()))
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			fireButtonEvent(3301, "NEXT");
			// Removes the buttons that were added when the page opened, so the next page's button
			// panel does not show them.
			_parentDialog.getButtonPanel().remove(dlg0.getStartButton());
			_parentDialog.getButtonPanel().remove(dlg0.getStoreButton());
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public CliBroPopup getCliBroPopup() {
		return cliBroPopup;
	}

	public ExpertOptsPopup getExpertOptsPopup() {
		return expertOptsPopup;
	}

	/**
	 * Gives false when the holder has no mail panel, so callers need no null check of their own.
	 */
	public boolean isTargetMailPanelVisible() {
		if ( _parentDialog.getRWComponents().getTargetMailPanel() == null )
			return false;

		return _parentDialog.getRWComponents().getTargetMailPanel().isVisible();
	}

	public boolean isTargetExchangePanelVisible() {
		if ( _parentDialog.getRWComponents().getTargetExchangePanel() == null )
			return false;

		return _parentDialog.getRWComponents().getTargetExchangePanel().isVisible();
	}

	/**
	 * Each show method empties the holder, puts one panel in CENTER and calls validate so the new
	 * child is laid out at once.
	 */
	public void showTargetMailPanel() {
		getTargetPathPanel().removeAll();
		getTargetPathPanel().add( _parentDialog.getRWComponents().getTargetMailPanel(), BorderLayout.CENTER );
		getTargetPathPanel().validate();
	}

	public void showTargetExchangePanel() {
		getTargetPathPanel().removeAll();
		getTargetPathPanel().add( _parentDialog.getRWComponents().getTargetExchangePanel(), BorderLayout.CENTER );
		getTargetPathPanel().validate();
	}

	public void showTargetPathPanel() {
		getTargetPathPanel().removeAll();
		getTargetPathPanel().add( _parentDialog.getRWComponents().getTargetPathPanel(), BorderLayout.CENTER );
		getTargetPathPanel().validate();
	}

	public void showTargetExchangeServerPanel(boolean isMailBoxView, boolean isExchange) {

  		String labelToOriginalTarget = null;
  		String labelToNewTarget = null;
  		String toolTipToNewTarget = null;

  		// Shows the options panel first; only the Exchange mailbox branch hides it again.
  		_parentDialog.getRWComponents().getFlexiPanel().setVisible(true);
  		if (isExchange && isMailBoxView) {
  			labelToOriginalTarget = RWStrings.getString("RestoreWizard.Import_to_original_database"); //$NON-NLS-1$
  			labelToNewTarget = RWStrings.getString("RestoreWizard.Import_to_recovery_database"); //$NON-NLS-1$
  			String labelToExistingTarget = RWStrings.getString("RestoreWizard.Restore_to_existing_database"); //$NON-NLS-1$
  			toolTipToNewTarget = RWStrings.getString("RestoreWizard.Tooltip_import_to_recovery_database"); //$NON-NLS-1$

  			_parentDialog.getRWComponents().getFlexiPanel().setVisible (false);
  			_parentDialog.getRWComponents().getTargetExchangePanel().getRBViaAutoGeneratedRecoveryDbs().setText(labelToOriginalTarget);
  			_parentDialog.getRWComponents().getTargetExchangePanel().getRBViaAutoGeneratedRecoveryDbs().setToolTipText(toolTipToNewTarget);
  			_parentDialog.getRWComponents().getTargetExchangePanel().getRbViaExistingRecoveryDbs().setText(labelToNewTarget);
  			_parentDialog.getRWComponents().getTargetExchangePanel().getRbToExistingRecoveryDbs().setText(labelToExistingTarget);
  			_parentDialog.getRWComponents().getTargetExchangePanel().getRBViaAutoGeneratedRecoveryDbs().setSelected( true );
  			_parentDialog.getRWComponents().getTargetExchangePanel().enableBrowser(false);

  			// preset flexi panel options for EXCHANGE import
  			_parentDialog.getRWComponents().getFlexiPanel().getOverCB().setSelectedIndex(1);
  			_parentDialog.getRWComponents().getFlexiPanel().getTransactionCB().setSelectedIndex(1);
  			_parentDialog.getRWComponents().getFlexiPanel().setVisible (false);
  		}
  		else {
  			if (isMailBoxView) {
  				labelToOriginalTarget = RWStrings.getString("RestoreWizard.Restore_to_original_database"); //$NON-NLS-1$
  				labelToNewTarget = RWStrings.getString("RestoreWizard.Restore_to_recovery_database"); //$NON-NLS-1$
  				toolTipToNewTarget = RWStrings.getString("RestoreWizard.Tooltip_restore_to_recovery_database"); //$NON-NLS-1$
  				_parentDialog.getRWComponents().getTargetPathPanel().getToOriginalTargetRB().setText(labelToOriginalTarget);
  				_parentDialog.getRWComponents().getTargetPathPanel().getToNewTargetRB().setText(labelToNewTarget);
  				_parentDialog.getRWComponents().getTargetPathPanel().getToNewTargetRB().setToolTipText(toolTipToNewTarget);
  				_parentDialog.getRWComponents().getTargetPathPanel().getRestorePath().setToolTipText(toolTipToNewTarget);
  			}
  			else {
  				labelToOriginalTarget = RWStrings.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89"); //$NON-NLS-1$
  				labelToNewTarget = RWStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91"); //$NON-NLS-1$
  				// A null tooltip clears any tooltip left over from an earlier mailbox view, since
  				// the same radio buttons and path field are reused.
  				toolTipToNewTarget = null;
  				_parentDialog.getRWComponents().getFlexiPanel().setVisible (true);
  				_parentDialog.getRWComponents().getTargetPathPanel().getToOriginalTargetRB().setText(labelToOriginalTarget);
  				_parentDialog.getRWComponents().getTargetPathPanel().getToNewTargetRB().setText(labelToNewTarget);
  				_parentDialog.getRWComponents().getTargetPathPanel().getToNewTargetRB().setToolTipText(toolTipToNewTarget);
  				_parentDialog.getRWComponents().getTargetPathPanel().getRestorePath().setToolTipText(toolTipToNewTarget);
  			}
  		}

		// The panel put in here has to match the branch above, because only that panel received
		// the new labels.
		getTargetPathPanel().removeAll();
		if (isExchange && isMailBoxView) {
			getTargetPathPanel().add( _parentDialog.getRWComponents().getTargetExchangePanel(), BorderLayout.CENTER );
		}
		else {
			getTargetPathPanel().add( _parentDialog.getRWComponents().getTargetPathPanel(), BorderLayout.CENTER );
		}
		getTargetPathPanel().validate();
	}
}
