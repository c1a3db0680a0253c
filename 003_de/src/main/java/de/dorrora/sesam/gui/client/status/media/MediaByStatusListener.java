/*
 * Handles user input on the media status view and routes it to the owning MediaByStatus: toolbar
 * buttons, the from and to date combos, the all-servers checkbox, row selection and double clicks
 * in the tree table. Row data is read by the column indices in MediaByStatusConstants, so those
 * indices must match the table layout. Actions on the selected row first disable the view's
 * buttons through setButtons(false), then run their dialog or remote command, then enable the
 * buttons again. Cancelling a media action builds a breakMediaAction command for the row's drive
 * and sends it through SesamRemoteShell on that row's server connection.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.grid.Row;

import de.dorrora.sesam.gui.client.Clipper;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaResultsDialog;
import de.dorrora.sesam.gui.client.ProgramExecuter;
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

public class MediaByStatusListener implements ActionListener,
		ItemListener, ListSelectionListener, MouseListener {

	  /**
	   * Owner window for the modal dialogs opened here.
	   */
	  private Frame parent = null;
	  /**
	   * The status view whose toolbar, tree table and combos every handler reads and drives.
	   */
	  private MediaByStatus caller = null;


	  public MediaByStatusListener(Frame parent, MediaByStatus caller){
	    this.caller = caller;
	    this.parent = parent;
	  }


	  public void actionPerformed(ActionEvent event) {
	    Object object = event.getSource();

	    // Sources are compared by identity with the toolbar's buttons, so each button must be the
	    // same instance the listener was registered on; events from any other source are ignored.
	    if (object == (caller.getToolBar().getButtonShow())) {
	        Show_actionPerformed(event);
	    } else if (object == (caller.getToolBar().getButtonProperties())) {
	        Properties_actionPerformed(event);
	    } else if (object == (caller.getToolBar().getButtonHelp())) {
	        Help_actionPerformed(event);
	    } else if (object == (caller.getToolBar().getButtonPrint())) {
	        Print_actionPerformed(event);
	    } else if (object == (caller.getToolBar().getButtonBreak())) {
	        BreakBackup_actionPerformed(event);
	    } else if (object == (caller.getToolBar().getButtonView())) {
	        View_actionPerformed(event);
	    } else if (object == (caller.getToolBar().getButtonExpand())) {
	        Expand_actionPerformed(event);
	    } else if (object == (caller.getToolBar().getButtonCollapse())) {
	        Collapse_actionPerformed(event);
	    }
	  }

	  private void Collapse_actionPerformed(ActionEvent event) {
		  caller.doCollapse();
	  }

	  private void Expand_actionPerformed(ActionEvent event) {
		  caller.doExpand();
   }

	/**
	 * called from actionPerformed
	 *
	 * @param event
	 */
	private void View_actionPerformed(ActionEvent event) {
		// Switches the view mode before reloading, so doShow builds the table in the new mode.
		caller.toggleViewmode();
		caller.doShow();
	}

	/**
	 * called from actionPerformed
	 *
	 * @param event
	 */
	private void Show_actionPerformed(ActionEvent event) {
		caller.doShow();
	}

	/**
	 * called from actionPerformed
	 *
	 * @param event
	 */
	private void Properties_actionPerformed(ActionEvent event) {
		// Does nothing on an empty table; when rows exist but getRowAt yields null, the method
		// returns before changing any button.
		if (caller.getTreeTable().getRowCount() > 0) {
			int index = caller.getTreeTable().getSelectedRow();
			Row selectedRow = caller.getTreeTable().getRowAt(index);
			if (selectedRow == null)
				return; // no entry selected
			// The buttons stay disabled and the cursor shows waiting while the modal
			// MediaResultsDialog is open, because setVisible blocks until the dialog closes.
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			caller.setButtons(false);
			// Every value is read as a string by its fixed column index; the dialog gets the
			// action, date, start time and ID, plus the connection for the row's server.
			String idString						= (String)selectedRow.getValueAt(MediaByStatusConstants.idCol);
			String serverName					= (String)selectedRow.getValueAt(MediaByStatusConstants.serverCol);
			String action							= (String)selectedRow.getValueAt(MediaByStatusConstants.actionCol);
			String datum							= (String)selectedRow.getValueAt(MediaByStatusConstants.sesamDateCol);
			String startTime						= (String)selectedRow.getValueAt(MediaByStatusConstants.startTimeCol);
			LocalDBConns dbConnection		= Globals.getConnection(serverName);
			MediaResultsDialog dlg = new MediaResultsDialog(parent,action,datum,startTime,idString,dbConnection);

			dlg.setVisible(true);

			// re-enable buttons; break only for active or queued entries
			String state							= (String)selectedRow.getValueAt(MediaByStatusConstants.stateCol);
			// After the dialog closes, the buttons are enabled again; the break button is then
			// disabled unless the row's state equals the localized active or in-queue text.
			try {
				if (state.equals(LocalStrings.getString("TaskByStatusTable._Active"))
						|| state.equals(LocalStrings.getString("TaskByStatus._In_queue"))) {
					caller.setButtons(true);
				} else {
					caller.setButtons(true);
					caller.getToolBar().getButtonBreak().setEnabled(false);
				}
			} catch (Exception ex) {
			}
			caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * called from actionPerformed
	 *
	 * @param event
	 */
	  void Help_actionPerformed(ActionEvent event) {
	    // Opens the help page in the browser using a localized help tag; the wait cursor shows
	    // only while startBrowser runs.
	    caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.taskbystatus"));
	    caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	  }


	  /**
	   * called from actionPerformed
	   */
	  void Print_actionPerformed(ActionEvent e) {
	    caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    // The view itself is the Printable and its title names the print job; printing starts only
	    // if the user confirms the print dialog, and a PrinterException is ignored.
	    PrinterJob job = PrinterJob.getPrinterJob();
	    job.setPrintable(caller);
	    String jobName = caller.getTitle();
	    job.setJobName(jobName);
	    boolean ok = job.printDialog();
	    if (ok) {
	        try {
	        job.print();
	        } catch (PrinterException ex) {
	        }
	      }
	    caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	  }


	  /**
	   * is for method reference start -> BreakMedia_actionPerformed()
	   */
	  void BreakBackup_actionPerformed(ActionEvent e) {
	    // Passes the event on unchanged, so the break button always cancels a media action.
	    BreakMedia_actionPerformed(e);
	  }

	  /**
	   * cancel the selected media action
	   */
	  void BreakMedia_actionPerformed(ActionEvent e) {
		    // Returns without any change when getRowAt yields no row.
		    int index = caller.getTreeTable().getSelectedRow();
		    Row selectedRow = caller.getTreeTable().getRowAt(index);

		    if (selectedRow == null) {
		      return;
		    }

		    caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    caller.setButtons(false);
		    String id = (String) selectedRow.getValueAt(MediaByStatusConstants.idCol);
		    String start = (String) selectedRow.getValueAt(MediaByStatusConstants.startTimeCol);
		    String action = (String) selectedRow.getValueAt(MediaByStatusConstants.actionCol);
		    FormatedDate formatedDate = new FormatedDate();
		    String startZeit = "";

		    try {
		      // Only the first 16 characters of the start time are formatted for display; if the
		      // string is shorter or formatting fails, the prompt shows an empty start time.
		      startZeit = formatedDate.toGUI(start.substring(0, 16), "");

		    } catch (Exception ex) {
		    }

		    String wantReallyCancel = LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_this_media_action");
		    String YES = LocalStrings.getString("TaskByStatus._Yes");
		    String NO = LocalStrings.getString("TaskByStatus._No");
	    Object[] options = {YES, NO};
	    // The question names the action, ID and start time and offers localized Yes and No, with
	    // No as the default; only a Yes answer sends the cancel command.
	    int answer = JXOptionPane.showOptionDialog(parent,
		        LocalStrings.getString("TaskByStatus.Dialog_Media_action_")
		        + action
		        + LocalStrings.getString("TaskByStatus.Dialog_ID_") + id
		        + LocalStrings.getString("TaskByStatus.Dialog_Start_time_")
		        + startZeit + wantReallyCancel,
		        LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore"),
		        JOptionPane.YES_NO_OPTION,
		        JOptionPane.QUESTION_MESSAGE, null, options, NO);
		    if (answer == JOptionPane.YES_OPTION) {
		    	String serverName = (String) selectedRow.getValueAt(MediaByStatusConstants.serverCol);
		      String drive = (String) selectedRow.getValueAt(MediaByStatusConstants.driveNumCol);
		      LocalDBConns dbConnection = Globals.getConnection(serverName);
		      SesamRemoteShell remoteShell= new SesamRemoteShell(dbConnection);
		      // The command takes its drive from the row; for example, drive 2 gives the
		      // parameters "-u GUI" and "-d 2", and empty strings fill the other parameter slots.
		      String paramaterUser   = "-u GUI";
		      String paramaterDrive    = "-d " + drive;
		      remoteShell.makeCommandString("A", "breakMediaAction", "" , "" , paramaterUser , paramaterDrive , "" , "" , "" ,"");
		      remoteShell.callRemoteShel();

		      // A modal notice that the action will be aborted; it appears only after the remote
		      // call has returned.
		      TimedDialog timedDialog = new TimedDialog(caller.getTitle(),
		                                                LocalStrings.getString("TaskByStatus.Title_Media_action_") + action,
		                                                LocalStrings.getString("TaskByStatus.Title_ID_") + id,
		                                                LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"),
		                                                1500);
		      timedDialog.setModal(true);
		      timedDialog.setVisible(true);
		    }
		    // re-enable Buttons on screen
		    caller.setButtons(true);
		  }



	  public void itemStateChanged(ItemEvent event){
	    Object object = event.getSource();

	    // A new from date first refills the to-date list, then disables Properties; the view
	    // reloads by clicking Show only on the SELECTED event, so the matching DESELECTED event
	    // only disables Properties.
	    if (object == caller.getFromCB()){
	        fromCB_itemStateChanged1(event);
	        caller.getToolBar().getButtonProperties().setEnabled(false);
	        if (event.getStateChange() == ItemEvent.SELECTED){
	            caller.getToolBar().getButtonShow().doClick();
	        }
	    } else if (object == caller.getToCB()){
	        caller.getToolBar().getButtonProperties().setEnabled(false);
	        if (event.getStateChange() == ItemEvent.SELECTED){
	            caller.getToolBar().getButtonShow().doClick();
	        }
	    } else if (object == caller.getAllServers()){
	        allServers_itemStateChanged(event);
	    }
	  }

	  void fromCB_itemStateChanged1(ItemEvent event){
	    if (event.getStateChange() != ItemEvent.SELECTED) return;
	    // The listener is removed while the to-date list is refilled, so item events fired by the
	    // refill do not reach itemStateChanged and do not start extra reloads.
	    caller.getToCB().removeItemListener(this);
	    caller.refillToCB();
	    caller.getToCB().addItemListener(this);
	  }


	  private void allServers_itemStateChanged(ItemEvent event){
		  caller.doShow();
	  }


	  /**
	   *  Copies the taskname (action with date and time) of the selected task to clipboard
	   *
	   */
	  private void clipAction(String action, String client){
	    // Passes the task type 'M', the action, the given client value and the current server's
	    // name to Clipper.
	    char taskType = 'M'; // Mediatask
	    String server = caller.getServerConnection().getServerName();
	    Clipper.clipTaskName(taskType, action, client, server);
	  }

	  // ListSelectionListener Implementierung

	  /**
	   * Called whenever the value of the selection changes.
	   *
	   * @param event ListSelectionEvent the event that characterizes the change.
	   */
	  public void valueChanged(ListSelectionEvent event){
	    // Skips events sent while the selection is still changing, so the work below runs once per
	    // final selection.
	    if (event.getValueIsAdjusting()) {
	        return;
	    }
	    int index = caller.getTreeTable().getSelectedRow();
	    Row selectedRow = caller.getTreeTable().getRowAt(index);

	    if (selectedRow == null) {
	        return;
	    }

	    String state = (String) selectedRow.getValueAt(MediaByStatusConstants.stateCol);
	    try {
	        // Break is enabled only when the state equals the localized active or in-queue text,
	        // or the literal "a"; any other state disables it.
	        if (state.equals(LocalStrings.getString("TaskByStatusTable._Active")) ||
	            state.equals(LocalStrings.getString("TaskByStatusTable._In_queue")) ||
	            state.equals("a")) {
	            caller.getToolBar().getButtonBreak().setEnabled(true);
	         } else {
	            caller.getToolBar().getButtonBreak().setEnabled(false);
	        }
	    } catch (Exception ex) {
	    }
	    // Each final selection also copies the row's action name to the clipboard through
	    // clipAction, with the server column value passed as its client argument.
	    String client = (String) selectedRow.getValueAt(MediaByStatusConstants.serverCol);
	    String action = (String) selectedRow.getValueAt(MediaByStatusConstants.actionCol);

	    clipAction(action, client);
	  }


	  // MouseListener Implementierung

	  /**
	   * Invoked when the mouse button has been clicked (pressed and released) on a component.
	   */
	  public void mouseClicked(MouseEvent event){
	    // Two or more clicks act as a click on Properties, which opens the details dialog for the
	    // selected row.
	    if (event.getClickCount() > 1) {
	        caller.getToolBar().getButtonProperties().doClick();
	    }
	  }

	  /**
	   * Invoked when the mouse enters a component.
	   */
	  public void mouseEntered(MouseEvent e){
	  }

	  /**
	   * Invoked when the mouse exits a component.
	   */
	  public void mouseExited(MouseEvent e){
	  }

	  /**
	   * Invoked when a mouse button has been pressed on a component.
	   */
	  public void mousePressed(MouseEvent e){
	  }

	  /**
	   * Invoked when a mouse button has been released on a component.
	   */
	  public void mouseReleased(MouseEvent e){
	  }




	}
