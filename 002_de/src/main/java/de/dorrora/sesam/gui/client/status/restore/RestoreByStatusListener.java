/*
 * Handles the input of the restore status view: toolbar buttons, the from/to and all-servers
 * selectors, table selection and double clicks. Each event is forwarded to the RestoreByStatus
 * caller or acts on the selected row. Row values are read by fixed column index, in the order of
 * RestoreTreeTableRow.getValueAt. The properties and cancel actions disable the caller's buttons
 * while they run and re-enable them afterwards. The date box handlers detach this listener while
 * they adjust the other box, so that those changes are not taken as new user selections.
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
	
	/**
	 * Used only as the owner of the restore results dialog.
	 */
	private Frame parent = null;
	private RestoreByStatus caller = null;
	
	public RestoreByStatusListener(Frame parent, RestoreByStatus caller) {
		this.caller = caller;
		this.parent = parent;
	}

	/**
	 * The event source is compared by identity with each toolbar button, and a source that matches
	 * none is ignored.
	 */
	public void actionPerformed(ActionEvent event) {
    	Object object = event.getSource();

		if ( object == caller.getToolBar().getButtonShow() ) {
			Show_actionPerformed( event );

			// Properties besehen
		} else if ( object == caller.getToolBar().getButtonProperties() ) {
			Properties_actionPerformed( event );

			// Hilfe
		} else if ( object == caller.getToolBar().getButtonHelp() ) {
			Help_actionPerformed( event );

			// Drucken
		} else if ( object == caller.getToolBar().getButtonPrint() ) {
			Print_actionPerformed( event );

			// Abbrechen
		} else if ( object == caller.getToolBar().getButtonBreak() ) {
			BreakBackup_actionPerformed( event );

		} else if ( object == caller.getToolBar().getButtonView() ) {
			ViewBackup_actionPerformed( event );
		} else if ( object == caller.getToolBar().getButtonExpand() ) {
			Expand_actionPerformed(event);
		} else if ( object == caller.getToolBar().getButtonCollapse() ) {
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
	}

	private void Show_actionPerformed(ActionEvent event) {
		caller.doShow();
	}

	private void Properties_actionPerformed(ActionEvent event) {
		// With an empty table the method does nothing. A null row returns before the wait cursor
		// is set, so that path never leaves the cursor waiting.
		if (caller.getTreeTable().getRowCount() > 0) {
			
			int selectedRow = caller.getTreeTable().getSelectedRow();
			Row row = caller.getTreeTable().getRowAt(selectedRow);

			if (row == null)
				return;
			
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			caller.setButtons(false);

			// Columns 0, 3 and 11 supply the restore task, the start time and the server. The
			// server name picks the database connection that the dialog uses.
			String task = (String) row.getValueAt(0);
			String startTime = (String) row.getValueAt(3);
			String serverName = (String) row.getValueAt(11);
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			RestoreResultsDialog dlg = new RestoreResultsDialog(parent, task, startTime, null, dbConnection);
			dlg.setVisible(true);

			// The buttons are re-enabled only after the dialog call, and Break stays enabled only
			// for an active or queued state. A null state makes equals throw; the exception is
			// swallowed and the buttons stay disabled.
			String state = (String) row.getValueAt(2);

			try {
				if (!(state.equals(LocalStrings.getString("TaskByStatusTable._Active")) || state
						.equals(LocalStrings.getString("TaskByStatus._In_queue")))) {
					caller.setButtons(true);
					caller.getToolBar().getButtonBreak().setEnabled(false);
				} else {
					caller.setButtons(true);
				}
			} catch (Exception exception) {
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

		PrinterJob job = PrinterJob.getPrinterJob();
		// The caller renders the pages itself, and its window title becomes the job name.
		job.setPrintable(caller);

		String jobName = caller.getTitle();
		job.setJobName(jobName);

		// printDialog returns false when the user cancels, and then nothing is printed. A
		// PrinterException is dropped, but the cursor is restored in both cases.
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
				/* The job did not successfully complete */
			}
		}
		
		caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void BreakBackup_actionPerformed(ActionEvent event) {
		this.BreakRestore_actionPerformed(event);
	}
	
	void BreakRestore_actionPerformed(ActionEvent event) {

		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);

		if (row == null)
			return;
		
		
		caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);

		// Columns 10, 14 and 3 fill the confirmation text. The raw start value from column 3 is
		// also what breakTask receives below.
		String task = (String) row.getValueAt(10);
		String id = (String) row.getValueAt(14);
		String start = (String) row.getValueAt(3);

		// Datum von Start aufbereiten
		FormatedDate fd = new FormatedDate();
		String startZeit = "";
		try {
			// Only the first 16 characters of the start value are formatted for display. A shorter
			// or null value throws, the exception is ignored, and the message then shows an empty
			// start time.
			startZeit = fd.toGUI(start.substring(0, 16), "");
		} catch (Exception localException) {
		}

		// Wirklich abbrechen?

		String wantReallyCancel = LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_the_restore");
		String YES = LocalStrings.getString("TaskByStatus._Yes");
		String NO = LocalStrings.getString("TaskByStatus._No");

		// options[0] is YES, so choosing it returns 0, which equals JOptionPane.YES_OPTION. NO is
		// preselected, and closing the dialog returns a different value, so the restore is left
		// running.
		Object[] options = { YES, NO };

		int n = JXOptionPane.showOptionDialog(
				caller,
				LocalStrings.getString("TaskByStatus.Dialog_Task_") + task
						+ LocalStrings.getString("TaskByStatus.Dialog_ID_") + id
						+ LocalStrings.getString("TaskByStatus.Dialog_Start_time_") + startZeit + wantReallyCancel,
				LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, NO);

		if (n == JOptionPane.YES_OPTION) {
			// Abbruch
			String serverName = (String) row.getValueAt(11);
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// The start value is wrapped in quotes so it travels as one argument even if it
			// contains spaces.
			srs.makeCommandString("A", "breakTask", "", "", "-u GUI", "-s \"" + start + "\"", "", "", "", "");
			srs.callRemoteShel();

			// Modaler Dialog um Wartezeit zu ueberbruecken
			TimedDialog timedDialog = new TimedDialog(caller.getTitle(),
					LocalStrings.getString("TaskByStatus.Title_Task_") + task,
					LocalStrings.getString("TaskByStatus.Title_ID_") + id,
					LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), 1500);
			// Modal is set before setVisible, so the call blocks until the dialog closes.
			timedDialog.setModal(true);
			timedDialog.setVisible(true);

		}

		// Runs whether or not the cancel was confirmed, and undoes the setButtons(false) above.
		caller.setButtons(true);

	}


	/***
	 * ItemListener
	 */
	
	public void itemStateChanged(ItemEvent event) {
    	Object object = event.getSource();

		// A from or to event first realigns the other box; deselect events stop there. Properties
		// is then disabled, and only a selection clicks Show to reload the table.
		if ( object == caller.getFromCB() ) {
			fromCB_itemStateChanged( event );
			caller.getToolBar().getButtonProperties().setEnabled( false );
			
			if(event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}
			
		} else if ( object == caller.getToCB() ) {
			toCB_itemStateChanged( event );
			caller.getToolBar().getButtonProperties().setEnabled( false );
			
			if(event.getStateChange() == ItemEvent.SELECTED) {
				caller.getToolBar().getButtonShow().doClick();
			}
			
		} else if ( object == caller.getAllServers()) {
			allServers_itemStateChanged(event);
		}

	}

	void fromCB_itemStateChanged( ItemEvent event ) {
		if(event.getStateChange() == ItemEvent.DESELECTED) return;

		// The listener is removed during the refill, so selection events raised by refillToCB do
		// not re-enter itemStateChanged and trigger a second reload.
		caller.getToCB().removeItemListener( this );
		caller.refillToCB();
		caller.getToCB().addItemListener( this );
	}

	void toCB_itemStateChanged( ItemEvent event ) {
		
		if(event.getStateChange() == ItemEvent.DESELECTED) return;
		
		// The same detach and reattach as above, here around adjusting the from box to match the
		// to box.
		caller.getFromCB().removeItemListener( this );
		caller.setDependingFromCBIndex();
		caller.getFromCB().addItemListener( this );
	}

	
	private void allServers_itemStateChanged(ItemEvent event) {
		// The caller's oldResultSize is reset to 0 before the reload for the new server choice.
		caller.oldResultSize = 0;
		
		caller.doShow();
	}

	
	/**
	 * Wenn im Status-GUI ein neuer Eintrag ausgewaehlt wird,
	 * dann wird sofort der Taskname in die Zwischenablage kopiert
	 */
	
	private void clipTaskName(String task, String client) {
		// The server comes from the caller's current connection, not from the selected row.
		String server = caller.getServerConnection().getServerName();
		Clipper.clipRestoreTaskName(task, client, server);
	}
	
	/***
	 * ListSelectionListener
	 */
	
	public void valueChanged(ListSelectionEvent event) {
		// Selektiert -> Abbrechen je nach Status aktivieren
		if (event.getValueIsAdjusting()) return;
		
		// Only the final event of a selection change reaches this point, since events that are
		// still adjusting returned above.
		int selectedRow = caller.getTreeTable().getSelectedRow();
		Row row = caller.getTreeTable().getRowAt(selectedRow);

		if (row == null)
			return;
		
		Object o = row.getValueAt(2);

		String state = (String) o;
		
     	try
     	{
     		// Break is enabled for an active or queued state, or for the raw state "a". A null
     		// state throws; the exception is swallowed and Break keeps its previous setting.
     		if (state.equals(LocalStrings.getString("TaskByStatusTable._Active")) ||
     					state.equals(LocalStrings.getString("TaskByStatusTable._In_queue")) ||
     					state.equals("a"))
     			caller.getToolBar().getButtonBreak().setEnabled(true);
     		else
     			caller.getToolBar().getButtonBreak().setEnabled(false);
     	}
     	catch (Exception exception) {
     }
     
     
     /**
      * Taskname in die Zwischenablage des Systems kopieren
      */
     
		String task = (String) row.getValueAt(10);
		// The values of columns 10 and 11 are passed as task and client to the clipboard helper.
		String client = (String) row.getValueAt(11);
		clipTaskName(task, client);

	}
	
	/***
	 * MouseListener
	 */
	
	 public void mouseClicked( MouseEvent event )
	  {
	    // A double click goes through the Properties button. Because doClick fires nothing on a
	    // disabled button, this does nothing after a date change has disabled Properties.
	    if ( event.getClickCount() > 1 )
	    {
	      caller.getToolBar().getButtonProperties().doClick();
	    }
	  }

	  /**
	   * The MouseListener interface requires these methods; only clicks are used.
	   */
	  public void mousePressed( MouseEvent event )
	  {}

	  public void mouseEntered( MouseEvent event )
	  {}

	  public void mouseReleased( MouseEvent event )
	  {}

	  public void mouseExited( MouseEvent event )
	  {}

}
