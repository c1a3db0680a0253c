/*
 * Handles toolbar buttons, combo boxes, table selection and mouse clicks for the restore status
 * view, forwarding each to the RestoreByStatus it was created for. Row cells are read by literal
 * indices that follow RestoreByStatusConstants. The state of the selected row decides whether the
 * break button is enabled. Both the properties and the cancel actions disable the caller's buttons
 * while they run and turn them back on afterwards. Cancelling a restore asks for confirmation,
 * then sends a breakTask command to the row's server through SesamRemoteShell.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.Row;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.RestoreResultsDialog;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RestoreByStatusListener implements ActionListener, ItemListener, ListSelectionListener, MouseListener {
	
	private Frame parent = null;
	private RestoreByStatus caller = null;
		
	public RestoreByStatusListener(Frame parent, RestoreByStatus caller) {
		this.caller = caller;	
		this.parent = parent;
	}

	/**
	 * The first five checks are independent ifs, but view, expand and collapse form one if/else-if
	 * chain. A click on the view button therefore never reaches the expand or collapse checks.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == caller.getToolBar().getButtonShow()) {
			Show_actionPerformed(event);
		}
		if (object == caller.getToolBar().getButtonProperties()) {
			Properties_actionPerformed(event);
		}
		if (object == caller.getToolBar().getButtonHelp()) {
			Help_actionPerformed(event);
		}
		if (object == caller.getToolBar().getButtonPrint()) {
			Print_actionPerformed(event);
		}
		if (object == caller.getToolBar().getButtonBreak()) {
			BreakBackup_actionPerformed(event);
		}
		if (object == caller.getToolBar().getButtonView()) {
			ViewBackup_actionPerformed(event);
		}
		else if (object == caller.getToolBar().getButtonExpand()) {
			Expand_actionPerformed(event);
		}
		else if (object == caller.getToolBar().getButtonCollapse()) {
			Collapse_actionPerformed(event);
		}
	}

	private void Collapse_actionPerformed(ActionEvent event) {
		caller.doCollapse();
	}

	private void Expand_actionPerformed(ActionEvent event) {
		caller.doExpand();
	}

	private void ViewBackup_actionPerformed(ActionEvent event) {
		caller.toggleViewmode();
		caller.doShow();		
	}

	private void Show_actionPerformed(ActionEvent event) {
		caller.doShow();		
	}

	/**
	 * Does nothing when the table is empty. A selected index of -1 is passed to getRowAt, and a
	 * null row ends the method before any button state changes.
	 */
	private void Properties_actionPerformed(ActionEvent event) {
		if (caller.getTreeTable().getRowCount() > 0) {
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null) return;
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Buttons are turned off while the results dialog is built and shown, and turned back
			// on from the row's state afterwards.
			caller.setButtons(false);
			
			String task 				= (String)row.getValueAt(5); // restoreTaskCol
			String startTime 			= (String)row.getValueAt(7); // startTimCol
			String serverName 			= (String)row.getValueAt(1); // serverCol
			LocalDBConns dbConnection  	= Globals.getConnection(serverName);
			
			RestoreResultsDialog dlg = new RestoreResultsDialog( parent, task, startTime, null, dbConnection);			
			dlg.setVisible(true);
			
			// Either branch re-enables the buttons; the break button is then turned off again
			// unless the row is active or queued.
			String state = (String)row.getValueAt(3); // stateCol
		    try {
	    	    if (state.equals(LocalStrings.getString("TaskByStatusTable._Active")) ||
		    		state.equals(LocalStrings.getString("TaskByStatus._In_queue"))) {
		    		caller.setButtons(true);
		    	    }
		    	else {
		    		caller.setButtons(true);
		    		caller.getToolBar().getButtonBreak().setEnabled(false);
		    	}
		    }
		    catch (Exception ex) {		    
		    }
		    
		    caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	void Help_actionPerformed(ActionEvent event) {
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.taskbystatus"));
		caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Print_actionPerformed(ActionEvent event) {
		caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(caller);
    	final String jobName = caller.getTitle();
    	job.setJobName(jobName);
    	final boolean ok = job.printDialog();
	    if (ok) {
	    	try{
		    	job.print();
		    }catch(final PrinterException ex){
		    	//The job did not successfully complete
		    }
	    }
	    caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
	}

	void BreakBackup_actionPerformed(ActionEvent event) {
		BreakRestore_actionPerformed(event);
	}

	/**
	 * Reads the task, the saveset id and the raw start time from the selected row; the saveset is
	 * shown as the ID in the dialog. The raw start time, not the formatted one, is what identifies
	 * the task to breakTask.
	 */
	void BreakRestore_actionPerformed(ActionEvent event) {
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) return;
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		String task	  		= (String)row.getValueAt(4); // taskCol
		String id     		= (String)row.getValueAt(12); // savesetCol
		String start		= (String)row.getValueAt(7); // startTimCol
		final FormatedDate fd = new FormatedDate();
		String startZeit = "";
		// Formats only the first 16 characters of the start time for display. A shorter or null
		// value throws, which leaves startZeit empty in the message.
		try {
			startZeit = fd.toGUI(start.substring(0,16), "");	
		}
		catch(Exception ex){}
		String wantReallyCancel = LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_the_restore");
		final String YES = LocalStrings.getString("TaskByStatus._Yes");
		final String NO  = LocalStrings.getString("TaskByStatus._No");
		// No is passed as the initial value, so it is the preselected button; any answer other
		// than Yes, including closing the dialog, skips the cancel.
		Object[] options = {YES, NO};		
		int n = JXOptionPane.showOptionDialog(
						caller,
					   	LocalStrings.getString("TaskByStatus.Dialog_Task_") + task + 
					   	LocalStrings.getString("TaskByStatus.Dialog_ID_") + id +
					   	LocalStrings.getString("TaskByStatus.Dialog_Start_time_") + startZeit + wantReallyCancel,
					   	LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						NO);	
					
		if (n == JOptionPane.YES_OPTION) {				
			String serverName 	= (String)row.getValueAt(1); // serverCol			
			LocalDBConns dbConnection  = Globals.getConnection(serverName);
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// Builds a breakTask command run as user GUI and aimed at the task by its quoted start
			// time, then sends it to the row's server.
			srs.makeCommandString("A", "breakTask", "", "", "-u GUI", "-s \"" + start + "\"", "", "", "", "");
			srs.callRemoteShel();
			TimedDialog timedDialog = new TimedDialog(caller.getTitle(), LocalStrings.getString("TaskByStatus.Title_Task_") + task, LocalStrings.getString("TaskByStatus.Title_ID_") + id, LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"),1500);
			timedDialog.setModal(true);
			timedDialog.setVisible(true);
		}
		// Runs whether or not the user confirmed, so the buttons disabled at the start are always
		// re-enabled.
		caller.setButtons(true);
	}
	
	/**
	 * A change in either date combo box disables Properties, since the old selection no longer
	 * applies. When an item becomes SELECTED the Show button is clicked programmatically to reload
	 * the table.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		if (object == caller.getFromCB()) {
			fromCB_itemStateChanged1(event);
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (event.getStateChange() == ItemEvent.SELECTED ) {			
				caller.getToolBar().getButtonShow().doClick();
			}
		}
		else if (object == caller.getToCB()) {
			caller.getToolBar().getButtonProperties().setEnabled(false);
			if (event.getStateChange() == ItemEvent.SELECTED ) {			
				caller.getToolBar().getButtonShow().doClick();
			}
		}
		else if (object == caller.getAllServers()) {
			allServers_itemStateChanged(event);
		}
	}

	void fromCB_itemStateChanged1(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED ) return;
		// The listener is detached while the to-combo is refilled, so that refill does not fire
		// itemStateChanged on the to-combo and cause a second Show click. It is then attached
		// again.
		caller.getToCB().removeItemListener(this);
		caller.refillToCB();
		caller.getToCB().addItemListener(this);
	}

	private void allServers_itemStateChanged(ItemEvent event) {
		caller.doShow();
	}
	
	/**
	 * Task type 'C' is passed with the task, the client and the name of the caller's server
	 * connection.
	 */
	private void clipTaskName(String task, String client) {
		char taskType = 'C';
		String server = caller.getServerConnection().getServerName();
		Clipper.clipTaskName(taskType, task, client, server);	
	}
	
	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Skips the intermediate events fired while a selection is still being dragged, so the
		// work below runs once per final selection.
		if (event.getValueIsAdjusting()) return;		
		
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);	
	    if (row == null) return;	    
	    
	    // The break button is enabled for the active or in-queue display strings or the raw code
	    // "a". Any other state disables it, and a null state is swallowed by the empty catch.
	    String state = (String)row.getValueAt(3); // stateCol
	    try {
    	    if (state.equals(LocalStrings.getString("TaskByStatusTable._Active")) ||
	    		  state.equals(LocalStrings.getString("TaskByStatusTable._In_queue")) ||
	    		  state.equals("a")
    		 ) {
	    	caller.getToolBar().getButtonBreak().setEnabled(true);
    	    }
	    	else {
	    		caller.getToolBar().getButtonBreak().setEnabled(false);
	    	}
	    }
	    catch (Exception ex) {		    
	    }
	    // The serverCol cell is what is passed to clipTaskName as the client.
	    String task = (String)row.getValueAt(4); // taskCol	    
	    String client = (String)row.getValueAt(1); // serverCol
	    clipTaskName(task, client);	
	}		

	@Override
	public void mouseClicked(MouseEvent event) {
		// Any click with a count above one, such as a double click, acts as a press of the
		// Properties button.
		if (event.getClickCount() > 1) {
			caller.getToolBar().getButtonProperties().doClick();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

}
