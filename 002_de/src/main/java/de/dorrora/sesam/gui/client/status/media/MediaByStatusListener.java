/*
 * Routes the media status screen's toolbar, combo box, table selection and mouse events to the
 * MediaByStatus view held in caller. actionPerformed matches the event source against each toolbar
 * button by reference and calls a handler that mostly delegates back to caller. Item events on the
 * from and to combo boxes keep the two boxes consistent and reload the data by clicking Show.
 * Selection changes enable or disable Break and send the selected row's id to Clipper, and a
 * double click presses Properties. Row values are read by column index in the layout of
 * MediaTreeTableRow.getValueAt, and handlers that open dialogs disable the toolbar through
 * setButtons(false) until they finish.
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

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener class for listener functions of media_status screen
 */
public class MediaByStatusListener implements ActionListener, ItemListener, ListSelectionListener, MouseListener {

    /**
     * Field parent.
     */
    private Frame parent = null;
    /** Field caller. */
    private MediaByStatus caller = null;

    /**
     * Constructor MediaByStatusListener.
     * 
     * @param p
     *            Frame
     * @param c
     *            MediaByStatus
     */
    public MediaByStatusListener(Frame p, MediaByStatus c) {
        super();

        // caller is asked on every event for the current toolbar, table and combo boxes; parent
        // only serves as the owner of the dialogs opened here.
        caller = c;
        parent = p;

    }

    /**
     * Method event pattern.
     * 
     * @param e
     *            ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();

        // Buttons are fetched from caller on each event and compared by identity in this order; a
        // source that matches none of them is ignored.
        if (o == caller.getToolBar().getButtonShow()) {
            show_actionPerformed(e);
        } else if (o == caller.getToolBar().getButtonProperties()) {
            properties_actionPerformed(e);
        } else if (o == caller.getToolBar().getButtonHelp()) {
            Help_actionPerformed(e);
        } else if (o == caller.getToolBar().getButtonPrint()) {
            Print_actionPerformed(e);
        } else if (o == caller.getToolBar().getButtonBreak()) {
            BreakBackup_actionPerformed(e);
        } else if (o == caller.getToolBar().getButtonView()) {
            view_actionPerformed(e);
        } else if (o == caller.getToolBar().getButtonExpand()) {
            expand_actionPerformed(e);
        } else if (o == caller.getToolBar().getButtonCollapse()) {
            collapse_actionPerformed(e);
        }

    }

    /**
     * Method collapse_actionPerformed.
     * 
     * @param e
     *            ActionEvent
     */
    private void collapse_actionPerformed(ActionEvent e) {
        caller.doCollapse();
    }

    /**
     * Method expand_actionPerformed.
     * 
     * @param e
     *            ActionEvent
     */
    private void expand_actionPerformed(ActionEvent e) {
        caller.doExpand();
    }

    /**
     * Method view_actionPerformed.
     * 
     * @param e
     *            ActionEvent
     */
    private void view_actionPerformed(ActionEvent e) {
        caller.toggleViewmode();
    }

    /**
     * Method show_actionPerformed.
     * 
     * @param e
     *            ActionEvent
     */
    private void show_actionPerformed(ActionEvent e) {
        caller.doShow();
    }

    /**
     * Method properties_actionPerformed.
     * 
     * @param e
     *            ActionEvent
     */
    private void properties_actionPerformed(ActionEvent e) {
        // An empty table makes Properties do nothing; otherwise a null Row for the selected index
        // ends the action before the cursor or buttons change.
        if (caller.getTreeTable().getRowCount() > 0) {
            int nRow = caller.getTreeTable().getSelectedRow();
            Row row = caller.getTreeTable().getRowAt(nRow);
            if (row == null) {
                return;
            }

            // The toolbar stays disabled until setVisible returns and the block below re-enables
            // it.
            caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            caller.setButtons(false);

            // By the MediaTreeTableRow layout these columns are 19 id, 10 server, 3 action, 8 date
            // and 4 start time.
            String sId = (String) (row.getValueAt(19));
            String sServer = (String) (row.getValueAt(10));
            String sAction = (String) (row.getValueAt(3));
            String sDate = (String) (row.getValueAt(8));
            String sStartTime = (String) (row.getValueAt(4));

            // The connection is chosen by the row's own server column, so when rows from several
            // servers are listed, each dialog queries the server the row came from.
            LocalDBConns con = Globals.getConnection(sServer);
            MediaResultsDialog dlg = new MediaResultsDialog(parent, sAction, sDate, sStartTime, sId, con);
            dlg.setVisible(true);
            String s = (String) (row.getValueAt(2));
            try {
                // Every button is re-enabled, and then Break is disabled again unless the row
                // state equals the localized Active or In queue text.
                if (LocalStrings.getString("TaskByStatusTable._Active").equals(s) || LocalStrings.getString("TaskByStatus._In_queue").equals(s)) {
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
     * Method Help_actionPerformed.
     * 
     * @param e
     *            ActionEvent
     */
    void Help_actionPerformed(ActionEvent e) {
        // The wait cursor is shown only while startBrowser runs with the localized help tag.
        caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.taskbystatus"));
        caller.getToolBar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Method Print_actionPerformed.
     * 
     * @param e
     *            ActionEvent
     */
    void Print_actionPerformed(ActionEvent e) {
        caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        PrinterJob job = PrinterJob.getPrinterJob();
        // caller is the Printable, so MediaByStatus renders the pages; the job is named after the
        // screen title and runs only if the user confirms the print dialog.
        job.setPrintable(caller);
        String title = caller.getTitle();
        job.setJobName(title);
        boolean doPrint = job.printDialog();
        if (doPrint) {
            try {
                job.print();
            } catch (PrinterException ex) {
            }
        }
        caller.getToolBar().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Method BreakBackup_actionPerformed.
     * 
     * @param event
     *            ActionEvent
     */
    void BreakBackup_actionPerformed(ActionEvent event) {
        // The Break toolbar button ends up here, so break applies to media actions only.
        BreakMedia_actionPerformed(event);
    }

    /**
     * This action will be performed when the user selects the button "BREAK". After confirmation the remote command
     * breakMediaAction is started for the drive of the selected media action.
     * 
     * @param e
     *            java.awt.event.ActionEvent
     */
    void BreakMedia_actionPerformed(ActionEvent e) {
        // A null Row for the selected index ends the action before any cursor or button change.
        int nRow = caller.getTreeTable().getSelectedRow();
        Row row = caller.getTreeTable().getRowAt(nRow);
        if (row == null) {
            return;
        }
        caller.getToolBar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        caller.setButtons(false);
        String sId = (String) (row.getValueAt(19));
        String sStartZeit = (String) (row.getValueAt(4));
        String sAction = (String) (row.getValueAt(3));
        FormatedDate fd = new FormatedDate();
        String sZeit = "";
        try {
            // Only the first 16 characters of the start time are formatted; if the string is
            // shorter, substring throws, the catch leaves sZeit empty and the message simply shows
            // no time.
            sZeit = fd.toGUI(sStartZeit.substring(0, 16), "");
        } catch (Exception ex) {
        }

        String wantReallyCancel = LocalStrings.getString("TaskByStatus.Dialog_Do_you_really_want_to_cancel_this_media_action");
        String YES = LocalStrings.getString("TaskByStatus._Yes");
        String NO = LocalStrings.getString("TaskByStatus._No");

        Object[] options = { YES, NO };
        // options holds YES at index 0 and NO at index 1 and NO is the default, so only a return
        // value of 0 starts the cancel.
        int n = JXOptionPane.showOptionDialog(parent,     // where
                LocalStrings.getString("TaskByStatus.Dialog_Media_action_") + sAction
                        + LocalStrings.getString("TaskByStatus.Dialog_ID_") + sId
                        + LocalStrings.getString("TaskByStatus.Dialog_Start_time_") + sZeit + wantReallyCancel, // message
                LocalStrings.getString("TaskByStatus.Dialog_Cancel_restore"),
                0,                                 // yes/no option
                3, null,                           // question message, no icon
                options,
                NO);                              // default is no
        if (n == 0) { // yes
            // Column 10 selects the server connection and column 7 supplies the drive passed to
            // the remote command.
            String sServer = (String) (row.getValueAt(10));
            String sDrive = (String) (row.getValueAt(7));

            LocalDBConns con = Globals.getConnection(sServer);
            SesamRemoteShell srs = new SesamRemoteShell(con);
            String p3 = "-u " + "GUI";
            String p4 = "-d " + sDrive;
            // The command string must be built before callRemoteShel runs it; for example a drive
            // value of 2 gives the arguments "-u GUI" and "-d 2" to breakMediaAction.
            srs.makeCommandString("A", "breakMediaAction", "", "", p3, p4, "", "", "", "");
            srs.callRemoteShel();
            // modal dialog informing that the media action will be aborted
            TimedDialog dlgC = new TimedDialog(caller.getTitle(), LocalStrings.getString("TaskByStatus.Title_Media_action_") + sAction,
                    LocalStrings.getString("TaskByStatus.Title_ID_") + sId, LocalStrings.getString("TaskByStatus.Title_Will_be_aborted"), 1500);
            // Being modal, the dialog blocks here, so the buttons are re-enabled only after it
            // closes.
            dlgC.setModal(true);
            dlgC.setVisible(true);

        }
        caller.setButtons(true);
    }

    /**
     * Method itemStateChanged.
     * 
     * @param e
     *            ItemEvent
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object o = e.getSource();
        // A change in either combo box disables Properties, and the SELECTED event clicks Show,
        // which reaches doShow through actionPerformed; doClick does nothing while Show is
        // disabled.
        if (o == caller.getFromCB()) {
            fromCB_itemStateChanged(e);
            caller.getToolBar().getButtonProperties().setEnabled(false);
            if (e.getStateChange() == ItemEvent.SELECTED) {
                caller.getToolBar().getButtonShow().doClick();
            }

        } else if (o == caller.getToCB()) {
            toCB_itemStateChanged(e);
            caller.getToolBar().getButtonProperties().setEnabled(false);
            if (e.getStateChange() == ItemEvent.SELECTED) {
                caller.getToolBar().getButtonShow().doClick();
            }

        } else if (o == caller.getAllServers()) {
            // The all-servers box reloads on both its SELECTED and DESELECTED events, since no
            // state check is made here.
            allServers_itemStateChanged(e);
        }
    }

    /**
     * Method fromCB_itemStateChanged.
     * 
     * @param e
     *            ItemEvent
     */
    void fromCB_itemStateChanged(ItemEvent e) {
        // Wenn keine Austauschaktion, also: ein neuer Wert wird gesetzt:
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        // The listener is detached while refillToCB changes the to box, so the item events that
        // change fires do not come back into itemStateChanged and click Show a second time.
        caller.getToCB().removeItemListener(this);
        caller.refillToCB();
        caller.getToCB().addItemListener(this);
    }

    /**
     * Method toCB_itemStateChanged.
     * 
     * @param e
     *            ItemEvent
     */
    void toCB_itemStateChanged(ItemEvent e) {
        // Wenn keine Austauschaktion, also: ein neuer Wert wird gesetzt:
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        // The same detach and reattach keeps setDependingFromCBIndex from firing the from box
        // handler, which would in turn refill the to box.
        caller.getFromCB().removeItemListener(this);
        caller.setDependingFromCBIndex();
        caller.getFromCB().addItemListener(this);
    }

    /**
     * Method allServers_itemStateChanged.
     * 
     * @param e
     *            ItemEvent
     */
    private void allServers_itemStateChanged(ItemEvent e) {
        // oldResultSize is set to 0 before doShow on every toggle of the all-servers box.
        caller.oldResultSize = 0;
        caller.doShow();

    }

    /**
     * Method clipAction.
     * 
     * @param sSearch
     *            String
     * @param sClient
     *            String
     */
    private void clipAction(String sSearch, String sClient) {

        // The server name comes from caller's current connection, while the client argument is the
        // value the caller passes in.
        String sServer = caller.getServerConnection().getServerName();

        Clipper.clipMediaName(sSearch, sClient, sServer);

    }

    /**
     * Method valueChanged.
     * 
     * @param e
     *            ListSelectionEvent
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so the work below runs
        // once per settled selection.
        if (e.getValueIsAdjusting()) {
            return;
        }

        int nRow = caller.getTreeTable().getSelectedRow();
        Row row = caller.getTreeTable().getRowAt(nRow);
        if (row == null) {
            return;
        }
        String s = (String) (row.getValueAt(2));
        try {
            // Break is enabled for the localized Active or In queue text or the literal "a"; a
            // null state throws inside the try and leaves Break as it was, while the clip step
            // below still runs.
            if (s.equals(LocalStrings.getString("TaskByStatusTable._Active")) || s.equals(LocalStrings.getString("TaskByStatusTable._In_queue"))
                    || s.equals("a")) {
                caller.getToolBar().getButtonBreak().setEnabled(true);
            } else {
                caller.getToolBar().getButtonBreak().setEnabled(false);
            }
        } catch (Exception ex) {
        }

        // Column 10 is the row's server value in the MediaTreeTableRow layout; it is passed to
        // clipAction as the client argument together with the id from column 19.
        String sClient = (String) (row.getValueAt(10));

        String sId = (String) (row.getValueAt(19));
        clipAction(sId, sClient);

    }

    /**
     * Method mouseClicked.
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // A click count of 2 or more presses Properties through doClick, so it takes the same path
        // as the button and does nothing while Properties is disabled.
        if (e.getClickCount() > 1) {
            caller.getToolBar().getButtonProperties().doClick();
        }
    }

    /**
     * Method mouseEntered.
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Method mouseExited.
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Method mousePressed.
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Method mouseReleased.
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    }

}
