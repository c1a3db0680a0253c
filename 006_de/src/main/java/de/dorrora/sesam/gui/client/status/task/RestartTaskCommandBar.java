/*
 * Provides a command bar for a task status tree table where the user ticks rows, picks a start
 * time, duration and priority, and then restarts the ticked tasks. The constructor builds the
 * widgets through lazy getters, attaches one shared listener and fills the start field with the
 * data access's current time. Pressing start checks that a row is ticked, parses the date and asks
 * for confirmation. It then hands the start date and duration in minutes to a worker thread that
 * runs doRun. doRun gathers the permitted rows, sends one RestartDto through the parent's data
 * access, reports the outcome and closes the parent document. Subclasses can override the
 * protected hooks for the selection column, ACL origin and labels, and message texts.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.schedule.ScheduleCalculator;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ResultsDao;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.CaretShifter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Base clas for the gui functionality of {@link TaskTreeTableRow} treetable
 *
 */
public class RestartTaskCommandBar extends CommandBar {
    private static final long serialVersionUID = 17420536250538440L;
    private JButton btnSelectAll;
    /**
     * Supplies the tree table, the data access object and the docking name that doRun uses to
     * close the document.
     */
    protected final ByStatusInternalFrame<?,?,?> parent;
    private JButton btnSelectNone;
    private JProgressBar progressBar;
    private JLabel startTimeLabel;
    private JLabel durationLabel;
    private DateSpinner spinnerDuration;
    private JTextField dateTextField;
    private JButton btnStart;
    /**
     * Holds the running worker so that the cancel handler can stop it; it is set back to null
     * after stopping.
     */
    RestartThread restartThread = null;
    private JButton btnCancel;
    private JLabel labelPrio;
    private JSpinner spinnerPrio;
    /**
     * A single listener serves every button and dispatches on the event source.
     */
    SymAction symAction = new SymAction();

    /**
     * initialize must run before registerListeners and fillDate so that the layout holds the same
     * component instances that the lazy getters later return.
     */
    public RestartTaskCommandBar(ByStatusInternalFrame<?,?,?> parent) {
        assert (parent != null);
        this.parent = parent;
        initialize();
        registerListeners();
        fillDate();
    }

    /**
     * These three buttons get the shared listener.
     */
    private void registerListeners() {
        getBtnStart().addActionListener(symAction);
        getBtnSelectAll().addActionListener(symAction);
        getBtnSelectNone().addActionListener(symAction);
    }

    /**
     * Adds components in display order: select buttons, progress bar, start time, duration,
     * priority and the start button, with separators and a spacer between the groups.
     */
    private void initialize() {
        this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        this.setHidable(false);
        this.setFloatable(false);
        this.setStretch(true);
        this.add(getBtnSelectAll(), null);
        this.add(getBtnSelectNone(), null);
        this.addSeparator();
        this.add(getProgressBar(), null);
        this.addSeparator();

        startTimeLabel = UIFactory.createJLabel(I18n.get("Label.StartTime"));
        startTimeLabel.setPreferredSize(new Dimension(60, 25));
        startTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.add(startTimeLabel);

        this.add(getDateTextField(), null);
        this.addSeparator();
        durationLabel = UIFactory.createJLabel(I18n.get("Label.Duration"));
        durationLabel.setPreferredSize(new Dimension(60, 25));
        durationLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.add(durationLabel);

        this.add(getSpinnerDuration(), null);
        this.addSeparator();
        labelPrio = UIFactory.createJLabel(I18n.get("Label.Priority"));
        labelPrio.setPreferredSize(new Dimension(32,25));
        labelPrio.setHorizontalAlignment(SwingConstants.CENTER);
        this.add(labelPrio, null);
        this.add(getSpinnerPrio(), null);
        this.add(Box.createRigidArea(new Dimension(15,15)));
        this.add(getBtnStart(), null);
    }

    /**
     * Like the other getters, this creates the component on first call and afterwards returns the
     * same instance, which the source comparisons in SymAction depend on.
     */
    private JSpinner getSpinnerPrio() {
        if(spinnerPrio == null) {
            spinnerPrio = UIFactory.createJSpinner();
            spinnerPrio.setPreferredSize(new Dimension(50,25));
        }
        return spinnerPrio;
    }

    /**
     * This method initializes jButton
     * 
     * @return javax.swing.JButton
     */
    public JButton getBtnCancel() {
        if (btnCancel == null) {
            btnCancel = UIFactory.createJButton(I18n.get("Button.Cancel"));
            btnCancel.setMnemonic('A');
            btnCancel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(51, 51, 51)));
            btnCancel.setPreferredSize(new Dimension(93, 25));
        }
        return btnCancel;
    }

    /**
     * Any exception from stopping the worker is swallowed, and the field is cleared only when stop
     * returns normally.
     */
    private void Cancel_actionPerformed(ActionEvent event) {
        try {
            if (restartThread != null) {
                restartThread.stop();
                restartThread = null;
            }
        } catch (Exception e) {
            // ignore
        }

    }
    private JButton getBtnStart() {
        if (btnStart == null) {
            btnStart = UIFactory.createJButton(I18n.get("Button.Start"));
            btnStart.setPreferredSize(new Dimension(80, 25));
            btnStart.setMnemonic('S');
            btnStart.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(51, 51, 51)));
            btnStart.setSize(new Dimension(60, 25));
        }
        return btnStart;
    }

    private JTextField getDateTextField() {
        if (dateTextField == null) {
            dateTextField = UIFactory.createJTextField();
            dateTextField.setPreferredSize(new Dimension(180, 25));
            dateTextField.setMaximumSize(new Dimension(180, 25));
        }
        return dateTextField;
    }

    /**
     * This method initializes jButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnSelectAll() {
        if (btnSelectAll == null) {
            btnSelectAll = UIFactory.createJButton("");
            btnSelectAll.setIcon(ImageRegistry.getInstance().getImageIcon("cb_included"));
        }
        return btnSelectAll;
    }

    /**
     * This method initializes jButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnSelectNone() {
        if (btnSelectNone == null) {
            btnSelectNone = UIFactory.createJButton("");
            btnSelectNone.setIcon(ImageRegistry.getInstance().getImageIcon("cb_unselected"));
        }
        return btnSelectNone;
    }

    /**
     * This method initializes progressBar
     * 
     * @return javax.swing.JProgressBar
     */
    protected JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = UIFactory.createJProgressBar();
            progressBar.setPreferredSize(new Dimension(98, 25));
            // This is only a start value; doRun resets the maximum to the row count minus one.
            progressBar.setMaximum(10);
        }
        return progressBar;
    }

    /**
     * Index of the checkbox column that the select and start handlers read and write.
     */
    protected int getSelectColumn() {
        return 0;
    }

    /**
     * Sets the value of all cols of the treeTable
     * 
     * @param b
     */
    protected void setAllCols(Boolean b) {
        // Writes the same Boolean into the select column of every current row, then repaints so
        // the checkboxes update at once.
        final int rows = getTreeTable().getRowCount();
        for (int row = 0; row < rows; row++) {
            getTreeTable().setValueAt(b, row, getSelectColumn());
        }
        getTreeTable().repaint();
    }


    /**
     * Disables the start button and shows a wait cursor first so the action cannot be fired twice;
     * every early return restores both.
     */
    private void Start_actionPerformed(ActionEvent event) {
        // Starte Sicherungslauf
        getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getBtnStart().setEnabled(false);
        // Check if a row is selected
        boolean selected = false;
        // Stops at the first row whose select cell is a Boolean true; non-Boolean cells are
        // skipped.
        final int rows = getTreeTable().getRowCount();
        for (int row = 0; row < rows; row++) {
            final Object value = getTreeTable().getValueAt(row, getSelectColumn());
            if (value instanceof Boolean) {
                if ((Boolean) value) {
                    selected = true;
                    break;
                }
            }
        }
        if (!selected) { // STOP if no row is selected
            JXOptionPane.showMessageDialog(null, getMessageNoEntitySelected(), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
            getBtnStart().setEnabled(true);
            getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        // Check if date format is correct
        GregorianCalendar startCalendar = new GregorianCalendar();
        Date d = null;
        // Any exception while parsing the text, whether from a bad format or a null result, shows
        // the wrong-format message and puts focus back in the date field.
        try {
            final String s = dateTextField.getText();
            d = HumanDate.toDate(s);
            startCalendar = (GregorianCalendar) Calendar.getInstance();
            startCalendar.setTime(d);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, I18n.get("Error.WrongDateFormat"), getDefaultTitle(), JOptionPane.INFORMATION_MESSAGE);
            dateTextField.requestFocus();
            getBtnStart().setEnabled(true);
            getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // clear seconds
        startCalendar.set(Calendar.SECOND, 0);
        final Date nextExec = startCalendar.getTime();

        // Only the hours and minutes of the duration spinner's Date are read. The default 06:00
        // gives 6 * 60 + 0 = 360 minutes, and 60L keeps the arithmetic in long.
        final int durationHours = ScheduleCalculator.getSpinnerHours((Date) getSpinnerDuration().getValue());
        final int durationMinutes = ScheduleCalculator.getSpinnerMinutes((Date) getSpinnerDuration().getValue());
        final Long duration = durationHours * 60L + durationMinutes;
        startCalendar.add(Calendar.HOUR_OF_DAY, durationHours);
        startCalendar.add(Calendar.MINUTE, durationMinutes);

        final String string1 = I18n.get("Label.Yes");
        final String string2 = I18n.get("Label.No");

        final Object[] options = {
            string1, string2
        };
        // "No" is the preselected option. Any reply other than No or a closed dialog, which means
        // the Yes button, starts the worker.
        final int reply = JXOptionPane.showOptionDialog(this, getMessageDoStart(), getDefaultTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
                string2);
        if ((reply != JOptionPane.NO_OPTION) && (reply != JOptionPane.CLOSED_OPTION)) {
            getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The start button stays disabled on this path, because doRun ends by closing the
            // document.
            restartThread = new RestartThread(nextExec, duration);
            restartThread.start();

        } else {
            getBtnStart().setEnabled(true);
            getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * @return the {@link ByStatusInternalFrame} {@link TreeTable}
     */
    protected TreeTable getTreeTable() {
        return parent.getTreeTable();
    }

    /**
     * Runs doRun on its own thread so that the server call does not block the event dispatch
     * thread.
     */
    private class RestartThread extends Thread {
        private Date nextExec;
        private Long duration;

        public RestartThread(Date nextExec, Long duration) {
            this.setName("RestartThread.Thread");
            this.nextExec = nextExec;
            this.duration = duration;
        }

        @Override
        public void run() {
            doRun(nextExec, duration);
        }

    }

    /**
     * Returns false for null without asking the server. If the ACL lookup throws ServiceException,
     * canExecute keeps its initial true and the entity passes. A denial shows an access-denied
     * dialog built from the label hooks.
     */
    protected boolean canExecute(IAclEntity<?> entity) {
        if (entity == null) {
            return false;
        }
        boolean canExecute = true;
        try {
            canExecute = parent.getDataAccess().getAclsDao().canExecute(entity, getOrigin());
        } catch (ServiceException e) {
            // ignore
        }
        if (!canExecute) {
            JXOptionPane.showMessageDialog(parent, I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Start"), getAclObjectLabel(), getAclObjectValue(entity)),
                    I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Origin key that is passed to the ACL check together with the entity.
     */
    protected String getOrigin() {
        return ResultsDao.class.getSimpleName();
    }

    /**
     * Casts to Results, so entities that reach this method must be Results instances.
     */
    protected String getAclObjectValue(IAclEntity<?> entity) {
        assert (entity != null);
        return ((Results) entity).getTask();
    }

    protected String getAclObjectLabel() {
        return I18n.get("Acl.Object.Task");
    }

    /**
     * Sets the wait cursor and uses the progress bar to show which row is being scanned.
     */
    protected void doRun(Date nextExec, Long duration) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getProgressBar().setStringPainted(true);
        // Because rows are numbered from zero, the last row fills the bar: for 5 rows the maximum
        // is 4 and values run from 0 to 4.
        getProgressBar().setMaximum(getTreeTable().getRowCount() - 1);
        int errorCount = 0;
        Boolean success = false;
        boolean originalDataMissing = false;

        final RestartDto restartDto = new RestartDto();
        restartDto.setDuration(duration);
        final List<Results> listResults = new ArrayList<>();
        // Each row must be a TaskTreeTableRow, or the cast throws.
        for (int rowNumber = 0; rowNumber < getTreeTable().getRowCount(); rowNumber++) {
            final TaskTreeTableRow row = (TaskTreeTableRow) getTreeTable().getRowAt(rowNumber);
            final TaskDataObject tData = row.getObj();
            getProgressBar().setValue(rowNumber);
            // STARTE SICHERUNGSLAUF
            if (tData.isRestartTask()) {
                final Results result = row.getObj().getResult();
                if (canExecute(result)) {
                    listResults.add(result);
                    final StateType state = StateType.IN_QUEUE;
                    getTreeTable().getModel().setValueAt(state , rowNumber, 2);
                    getTreeTable().setValueAt(Boolean.FALSE, rowNumber, 0);
                }
            }
        }
        // If no row qualifies, no request is sent and no message is shown; the document is still
        // closed.
        if (listResults.isEmpty()) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            CenterArea.getInstance().closeSingleDocument(parent.getInternalDockingName());
            return;
        }
        restartDto.setResults(listResults);
        restartDto.setStartDate(nextExec);
        // The priority spinner's value must be an Integer; it is widened to long for the DTO.
        final Integer prio = (Integer)getSpinnerPrio().getValue();
        restartDto.setPriority(prio.longValue());
        try {
            // A null or false result counts as failure. ObjectNotFoundException shows its data
            // array in its own dialog and suppresses the generic failure message.
            success = parent.getDataAccess().immediateRestart(restartDto);
        } catch (ObjectNotFoundException e) {
            originalDataMissing = true;
            success = false;
            informRequiredDataNotMoreExist(Arrays.toString(e.data));
        }
        getTreeTable().getSelectionModel().clearSelection();

        if(!originalDataMissing) {
            // Exactly one result dialog is shown here unless the missing-data dialog was already
            // shown.
            if ((success == null) || (success == false)) {
                informScheduleCreationFailed();
            } else {
                informBackupsRestarted(errorCount);
            }
        }

        // The cursor is reset and the parent document is closed whether the restart succeeded or
        // failed.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        CenterArea.getInstance().closeSingleDocument(parent.getInternalDockingName());
    }

    private void informScheduleCreationFailed() {
        TimedJOptionPane.showTimeoutDialog(this, getMessageScheduleCreationFailed(), getDefaultTitle(), -1, JOptionPane.ERROR_MESSAGE, null, null, 3);
    }

    protected void informRequiredDataNotMoreExist(String data) {
        // MessageFormat inserts the text of the missing data into the localized message pattern.
        TimedJOptionPane.showTimeoutDialog(this, MessageFormat.format(getMessageEventCreationFailed(), data), getDefaultTitle(), -1, JOptionPane.ERROR_MESSAGE, null, null,
            5);
    }

    private void fillDate() {
        // Takes the current time from the data access rather than the local clock and writes it in
        // table format, which the start handler parses back with HumanDate.
        final java.util.Date currentSystemDate = parent.getDataAccess().currentTime();
        getDateTextField().setText(de.dorrora.sesam.common.date.DateUtils.dateToTableFormatStr(currentSystemDate));
    }

    protected String getDefaultTitle() {
        return I18n.get("RestartTasksDialog.Title.RestartBackup");
    }

    protected String getMessageNoEntitySelected() {
        return I18n.get("RestartTasksDialog.Message.NoBackupSelected");
    }

    protected String getMessageDoStart() {
        return I18n.get("RestartTasksDialog.DoStart");
    }

    protected String getMessageScheduleCreationFailed() {
        return I18n.get("RestartTasksDialog.Dialog.ScheduleCreationFailed");
    }

    protected String getMessageRestartEntity() {
        return I18n.get("RestartTasksDialog.Dialog.RestartBackup");
    }

    protected String getMessageEventCreationFailed() {
        return I18n.get("RestartTasksDialog.Dialog.TaskEventCreationFailedP1");
    }

    /**
     * When errorCount is positive, the base message and the count are wrapped in the
     * restart-errors text.
     */
    protected void informBackupsRestarted(int errorCount) {
        String message = getMessageRestartEntity();
        if (errorCount > 0) {
            message = I18n.get("RestartTasksDialog.Dialog.RestartErrors", message, "" + errorCount);
        }
        TimedJOptionPane.showTimeoutDialog(this, message, getDefaultTitle(), -1, JOptionPane.INFORMATION_MESSAGE, null, null, 3);
    }

    /**
     * Compares the event source with the lazy getters; comparing with the cancel getter creates
     * that button if it does not exist yet.
     */
    private class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == null) {
                return;
            }
            if (object.equals(getBtnStart())) {
                Start_actionPerformed(event);
            } else if (object.equals(getBtnCancel())) {
                Cancel_actionPerformed(event);
            } else if (object.equals(RestartTaskCommandBar.this.getBtnSelectAll())) {
                setAllCols(true);
            } else if(object.equals(RestartTaskCommandBar.this.getBtnSelectNone())) {
                setAllCols(false);
            }
        }
    }

    /**
     * The display pattern shows the seconds field, then the quoted localized days label, then
     * hours and minutes, starting at 06:00. CaretShifter receives the separator and label
     * characters of the editor's text field.
     */
    private DateSpinner getSpinnerDuration() {
        if (spinnerDuration == null) {
            final String days = I18n.get("Label.Days");
            spinnerDuration = UIFactory.createDateSpinner("ss '"
                + days + "' HH:mm");
            final String defaultDuration = "06:00";
            spinnerDuration.setValue(HumanDate.toDate(defaultDuration));

            final JSpinner.DateEditor durationEditor = (JSpinner.DateEditor)spinnerDuration.getEditor();
            final String s = ": " + I18n.get("Label.Days");
            final char[] invalidChars = s.toCharArray();
            CaretShifter.createShifter(durationEditor.getTextField(), invalidChars, -1);
            spinnerDuration.setPreferredSize(new Dimension(110, 24));
        }
        return spinnerDuration;
    }
}
