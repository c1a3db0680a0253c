package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.results.RestoreResultsDialog;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;

/**
 * Routes the toolbar, menu, combo box, table selection and mouse events of one restore status view
 * to the RestoreByStatus it was created for.
 */
public class RestoreByStatusListener extends ByStatusListener
{
	private Frame	parent	= null;

	private RestoreByStatus	caller	= null;
	/**
	 * Constructor RestoreByStatusListener
	 */
	public RestoreByStatusListener( Frame frame, RestoreByStatus caller )
	{
		super();
		
		this.caller		= caller;
		parent			= frame;
	}
	/**
	 * This Method is the Event-Manager for this Frame.
	 * It observes for each contol in this window it's behaviour.
	 * Invoke methods from the super class.
	 * 
	 * @param evt		the ActionEvent
	 */
	@Override
    public void actionPerformed(ActionEvent evt) 
	{
		Object	obj	= evt.getSource();
		// Sources are matched by identity. Any unmatched source falls through to a refresh via
		// doShow.
		if		(obj == caller.getToolBar().getButtonShow()) 		{ Show_actionPerformed(evt); }
		else if (obj == caller.getToolBar().getButtonProperties() ||
				obj == caller.miProperties) 	{ Properties_actionPerformed(evt); }
		else if (obj == caller.miImmediateStart) 	{ miImmediateStart_actionPerformed(evt); }
		else if (obj == caller.getToolBar().getButtonHelp()) 		{ Help_actionPerformed(evt); }
		else if (obj == caller.getToolBar().getButtonPrint()) 		{ Print_actionPerformed(evt); }
		else if (obj == caller.getToolBar().getButtonBreak()) 		{ BreakBackup_actionPerformed(evt); }
		else if (obj == caller.getToolBar().getButtonView()) 		{ ViewBackup_actionPerformed(evt); }
		else if (obj == caller.getToolBar().getButtonExpand()) 	{ Expand_actionPerformed(evt); }
		else if (obj == caller.getToolBar().getButtonCollapse()) 	{ Collapse_actionPerformed(evt); }
		else if (obj == caller.miSetSearchField)	{ SetQuickSearchField_actionPerformed(); }
		else { caller.doShow(); }
    }

	private void SetQuickSearchField_actionPerformed()
	{
		// Every row handler resolves the selected row through the tree table. It returns without
		// changes when no row comes back.
		int	rowPlace	= caller.getTreeTable().getSelectedRow();
		Row rowx		= caller.getTreeTable().getRowAt(rowPlace);
		if (rowx == null) {return;}
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The restore task name goes into both the table quick filter and the task-name list
		// filter, so both show the same text.
		final String	task	= (String)rowx.getValueAt(RestoreByStatusConstants.restoreTaskCol);
		caller.getQuickTableFilterField().setSearchingText(task);
		caller.getQuickTableFilterField().getTextField().setText(task);
		caller.getByStatusPanel().getByStatusFilterPanel().getPanelTaskNamesVE().getQuickListFilterField().setText(task);	
	}
	/**
	 * This Method collapses the rows of the current TaskByStatus content.
	 * 
	 * @param evt			the ActionEvent
	 */
	private void Collapse_actionPerformed(ActionEvent evt) 
	{
		caller.doCollapse();
	}
	/**
	 * This Method expands the rows of the current TaskByStatus content.
	 * 
	 * @param evt			the ActionEvent
	 */
	private void Expand_actionPerformed(ActionEvent evt) 
	{
		caller.doExpand();
	}
	/**
	 * This Method toggles the view mode of the current TaskByStatus content.
	 * 
	 * @param evt			the ActionEvent
	 */
	private void ViewBackup_actionPerformed(ActionEvent evt) 
	{
		caller.toggleViewmode();
	}
	/**
	 * This Method shows and updates the current TaskByStatus content.
	 * 
	 * @param evt			the ActionEvent
	 */
	private void Show_actionPerformed(ActionEvent evt) 
	{
		caller.doShow();
	}
	/**
	 * This Method shows the result from the markt TaskByStatus. 
	 * 
	 * @param evt			the ActionEvent
	 */
	private void Properties_actionPerformed(ActionEvent evt) 
	{
		// An empty table makes Properties a no-op.
		if (caller.getTreeTable().getRowCount() > 0)
		{
			int	rowPlace	= caller.getTreeTable().getSelectedRow();
			Row rowx		= caller.getTreeTable().getRowAt(rowPlace);
			if (rowx == null) {return;}
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						
			String	task		= (String) rowx.getValueAt(RestoreByStatusConstants.restoreTaskCol);
			Date   	startTim   	= (Date) rowx.getValueAt(RestoreByStatusConstants.startTimCol);
			String	serverName	= (String) rowx.getValueAt(RestoreByStatusConstants.serverCol);
			String	id			= (String) rowx.getValueAt(RestoreByStatusConstants.restoreIdCol);
			String	active		= LocalStrings.getString("TaskByStatusTable._Active");
			String	inQueue		= LocalStrings.getString("TaskByStatus._In_queue");

			// The connection is looked up from the row's own server column, so rows of other
			// servers in an all-servers view reach their own server.
			LocalDBConns	conn		= Globals.getConnection(serverName);
			
			// The dialog is modeless, so the status table stays usable while the results are open.
			RestoreResultsDialog dlg	= new RestoreResultsDialog(parent, task, startTim, id, conn);
			dlg.setModalityType(Dialog.ModalityType.MODELESS);
			dlg.setVisible(true);

			// Here the state is compared against the localized Active and In-queue labels. The
			// empty catch also absorbs a null state, so the cursor below is still reset.
			String	st	= (String)rowx.getValueAt(RestoreByStatusConstants.stateCol);
			try
			{
				if (st.equals(active) || st.equals(inQueue)){
					caller.setButtons(true);
				} else {
					caller.getToolBar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception e)
			{
			}
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	/**
	 * This Method starts the restore with the same saveset and destinationclient. 
	 * 
	 * @param evt			the ActionEvent
	 */
	private void miImmediateStart_actionPerformed(ActionEvent evt) 
	{
		if (caller.getTreeTable().getRowCount() > 0)
		{
			int	rowPlace	= caller.getTreeTable().getSelectedRow();
			Row rowx		= caller.getTreeTable().getRowAt(rowPlace);
			if (rowx == null) {return;}
			String	restoreTask	= (String) rowx.getValueAt(RestoreByStatusConstants.restoreTaskCol);
			String	serverName	= (String) rowx.getValueAt(RestoreByStatusConstants.serverCol);
			LocalDBConns	conn		= Globals.getConnection(serverName);
			// Opens the restore wizard prefilled with the selected restore task, on the row's
			// server.
			new RestoreWizard(parent, serverName, true).initializeWithGivenTask(restoreTask, conn);
		}
	}
	/**
	 * This Method opens the relative Help-Page.
	 * 
	 * @param evt			the ActionEvent
	 */
	void Help_actionPerformed(ActionEvent evt) 
	{
		// The default cursor comes back once startBrowser returns.
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.restorebystatus"));
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * This Method opens the JDK Dialog for printing the current Table content of TaskByStatus.
	 * 
	 * @param evt			the ActionEvent
	 */
	void Print_actionPerformed(ActionEvent evt) 
	{
		caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
	    // The status view itself is the Printable, and its window title names the job. Printing
	    // starts only if the user confirms the print dialog.
	    job.setPrintable(caller);

	    final String	jobName	= caller.getTitle();
		job.setJobName(jobName);
	    final boolean	ok		= job.printDialog();
	    if (ok) 
	    {
	        try 
	        {
	             // A PrinterException is swallowed so the cursor reset below always runs.
	             job.print();
	        } catch (PrinterException ex) {
	        }
		}
		caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * This Method breaks the selected Restore-Task.
	 * 
	 * @param evt			the ActionEvent
	 */
	void BreakBackup_actionPerformed(ActionEvent evt)
	{
		// The toolbar break button shares the restore cancel path.
		BreakRestore_actionPerformed(evt);
	}	
	/**
	 * This Method breaks the selected Restore-Task.
	 * 
	 * @param evt			the ActionEvent
	 */
	void BreakRestore_actionPerformed(ActionEvent evt)
	{
		Row rowx		= null;

		int	rowPlace	= caller.getTreeTable().getSelectedRow();
		rowx		= caller.getTreeTable().getRowAt(rowPlace);
		if (rowx == null) {return;}
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Buttons stay disabled while the confirmation is open. They are re-enabled at the end
		// whether or not the user confirms.
		caller.setButtons(false);
		// cancel the restore
		String					task	 		= (String)rowx.getValueAt(RestoreByStatusConstants.taskCol);
		String	          		id				= (String)rowx.getValueAt(RestoreByStatusConstants.restoreIdCol);

		Date dStart		= (Date) rowx.getValueAt(RestoreByStatusConstants.startTimCol);
		String startZeit	= null;
		startZeit		= DateUtils.dateToDateTimeStr(dStart);
		final FormatedDate start	= new FormatedDate();
		String				wantReallyCancel	= LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_the_restore");
		String	YES	= LocalStrings.getString("TaskByStatus._Yes");
		String	NO	= LocalStrings.getString("TaskByStatus._No");
		String	Cancelling	= LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore");

		Object[] options =
		{
				YES, NO
		};
		// option type 0 = yes/no, message type 3 = question
		int n	= JXOptionPane.showOptionDialog(
				caller,
				LocalStrings.getString("TaskByStatus.Dialog_Task_") + task + LocalStrings.getString("TaskByStatus.Dialog_ID_") + id + LocalStrings.getString("TaskByStatus.Dialog_Start_time_") + startZeit + wantReallyCancel,
				Cancelling,
				0,
				3,
				null,
				options,
				NO); 	
		// 0 is the first option, YES. Any other result leaves the restore running.
		if (n == 0)
		{
			String					serverName		= (String)rowx.getValueAt(RestoreByStatusConstants.serverCol);
			LocalDBConns			conn			= Globals.getConnection(serverName);
			SesamRemoteShell srs			= new SesamRemoteShell(conn);
			// The break command goes to the row's server. The ID is quoted so it arrives as one
			// argument.
			srs.makeCommandString("A", "breakTask","", "", "-u GUI", "-r \""+ id+"\"", "", "", "", "");
			srs.callRemoteShel();
	   		TimedDialog timedDialog	= new TimedDialog(caller.getTitle(),
										LocalStrings.getString("TaskByStatus.Title_Task_")+task, 
										LocalStrings.getString("TaskByStatus.Title_ID_")+id, 
										LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), 1500);
			// The dialog is modal, so setVisible blocks and setButtons(true) runs only after it
			// closes.
			timedDialog.setModal(true);
			timedDialog.setVisible(true);
		}
		caller.setButtons(true);
	}
	/**
	 * This Method enables or disables buttons on the Toolbar, depending on the itemStateChanged.
	 * 
	 * @param evt		the ItemEvent
	 */
	@Override
    public void itemStateChanged(ItemEvent evt) 
	{
		Object	obj	= evt.getSource();
		if (obj == caller.getFromCB()) {
			fromCB_itemStateChanged(evt);
			// A new date range makes the current selection stale, so Properties is disabled. A
			// combo change fires DESELECTED and then SELECTED, and only SELECTED reloads, so each
			// change reloads once.
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (evt.getStateChange() == ItemEvent.SELECTED)
				caller.getToolBar().getButtonShow().doClick();
		} 
		else if (obj == caller.getToCB()) { 
			toCB_itemStateChanged(evt);
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (evt.getStateChange() == ItemEvent.SELECTED)
				caller.getToolBar().getButtonShow().doClick();
			}
		else if (obj == caller.getAllServers()) { allServers_itemStateChanged(evt); }
	}
	/**
	 * This Method handles the ItemEvent of Combo Box ServerFrom. If another ServerFrom was selected then refresh TaskNamesByStatus
	 * 
	 * @param evt			the ItemEvent
	 */
	void fromCB_itemStateChanged(ItemEvent evt) 
	{
		if (evt.getStateChange() != ItemEvent.SELECTED) return;
		
		// This listener is detached while the other combo is refilled, so the programmatic change
		// does not start a second reload or bounce back into this handler.
		caller.getToCB().removeItemListener(this);
		caller.refillToCB();
		caller.getToCB().addItemListener(this);
	}
	/**
	 * This Method handles the ItemEvent of Combo Box ServerTo. If another ServerTo was selected then set other index of From.
	 *  
	 * @param evt			the ItemEvent
	 */
	void toCB_itemStateChanged(ItemEvent evt) 
	{
		if (evt.getStateChange() != ItemEvent.SELECTED) return;
		
		// The listener is detached for the same reason while the from-index is adjusted.
		caller.getFromCB().removeItemListener(this);
		caller.setDependingFromCBIndex();
		caller.getFromCB().addItemListener(this);
	}

	/**
	 * This Method handles the ItemEvent of CheckBox AllServers. CheckBox state selected shows tasks of all servers.
	 * @param evt				The ItemEvent.
	 */
	private void allServers_itemStateChanged(ItemEvent evt) 
	{
		caller.doShow();
	}	
	/**
	 * This Method stores the restoretaskname for pasting it in the TaskByStatusFilter.
	 * 
	 * @param restoretaskname	the restoretaskname
	 * @param clientname		the client
	 */
	private void clipRestoreTaskName(String restoretaskname, String clientname)
	{
		String	server	= caller.getServerConnection().getServerName();
		Clipper.clipRestoreTaskName(restoretaskname, clientname, server);
	}
	/**
	 * This Method handles the ActionEvent of Table TaskByStatusTable. 
	 * Invokes the { @link #clipRestoreTaskName(String, String) clipRestoreTaskName }
	 *  
	 * @param event	The ListSelectionEvent
	 */
	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		// Intermediate events are skipped while the selection is still moving. Only the final
		// selection is handled.
		if (event.getValueIsAdjusting())
			return;
		
		int	rowPlace	= caller.getTreeTable().getSelectedRow();
		Row rowx		= caller.getTreeTable().getRowAt(rowPlace);
		if (rowx == null) {return;}
		final String	st	= (String)rowx.getValueAt(RestoreByStatusConstants.stateCol);
		try
		{
			// Here break is enabled only for the raw state codes "a" and "q". The catch covers a
			// null state.
			if (st.equals("a") || st.equals("q")){
				caller.getToolBar().getButtonBreak().setEnabled(true);
			} else {
				caller.getToolBar().getButtonBreak().setEnabled(false);
			}
		} catch (Exception e)
			{
			}

		// The selected restore task name is stored for pasting into the status filter.
		final String	restoretask	= (String)rowx.getValueAt(RestoreByStatusConstants.restoreTaskCol);
		final String	client		= (String)rowx.getValueAt(RestoreByStatusConstants.serverCol);
		clipRestoreTaskName(restoretask,client);
	}
	/**
	 * This Method clicks the properties button when the table was double-clicked.
	 * 
	 * @param e		the MouseEvent
	 */
	@Override
	public void mouseClicked(MouseEvent e) 
	{
		// A double-click goes through the Properties button, so it runs the same action, including
		// that button's checks.
		if (e.getClickCount() > 1) {caller.getToolBar().getButtonProperties().doClick();}
	}
	@Override
	public void mouseEntered(MouseEvent e)
	{
		
	}
	@Override
	public void mouseExited(MouseEvent e)
	{
		
	}
	@Override
	public void mousePressed(MouseEvent e)
	{
		
	}
	/**
	 * This Method select a row and synchronise restoretaskfilter with the selected row
	 * 
	 * @param e		the MouseEvent
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
		TreeTable  tab		= (TreeTable) e.getSource();
		int				  rowSelected	= tab.getSelectedRow();
		if (rowSelected < 0) {return;}
		// The task name from taskCol of the selected row goes into the quick filter, and focus
		// moves there.
		String			  task		= (String)caller.getTreeTable().getModel().getValueAt(rowSelected, RestoreByStatusConstants.taskCol);
		caller.getQuickTableFilterField().setSearchingText(task);
		caller.getQuickTableFilterField().requestFocus();
	}
	
	

}
