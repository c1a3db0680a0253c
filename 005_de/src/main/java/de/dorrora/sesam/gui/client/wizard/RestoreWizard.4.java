package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.IExtendedPermissionService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.task.TaskTypeCellRenderer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Loads the data behind the restore wizard pages: the task combo box, the from/to date lists, the
 * result table and the target panel that follows.
 */
public class RestoreWizard implements Printable {

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    private String s = null;

    public boolean useGivenRestoreTask = false;


    private BufferedReader in = null;

    /**
     * Child rows of each VMware vSphere main session, keyed by the session id (the parent's
     * saveset). A repeated session id replaces the earlier entry.
     */
    private final Map<String, Vector<Vector<String>>> mVMDKChildData = new HashMap<String, Vector<Vector<String>>>();
    public static String sTitle = RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");
    /**
     * Last entry of the from list and never of the to list; fillToCB removes it after copying.
     */
    private static final String anderesDatum = RWStrings.getString("RestoreWizard.anderes_Datum..._7");

    private String allowedClients = null;


    RestoreTask restoreTask;

    private static String _serverName;

    private String _preferredDateItem = null;

    private TaskTableModel _taskTableModel = new TaskTableModel();

    /**
     * Reloads the task table only while the table is flagged as changed. Returns false when the
     * user declines the "*" search or the saveset search finds nothing. In both cases the flag
     * stays set, so the next call searches again.
     */
    public boolean fillAllData(boolean showAllResults) {
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(_serverName);
        setServerConnection(dbConnection);

        if (isTasksTableChanged()) {
            beginWaitingCursor();

            // Drop the rows of the previous search; all rows below are appended.
            if (getAllData() != null) {
                getAllData().removeAllElements();
            }

            String task = (String) getRWComponents().getTaskCB().getSelectedItem();
            if (getRWComponents().getByTasknameRB().isSelected()) {
                String from = null;
                String to = null;
                try {
                    String selectedFromItem = (String) getRWComponents().getFromCB().getSelectedItem();
                    if (selectedFromItem != null) {
                        Date d = DateUtils.varStrToCBDate((String) getRWComponents().getFromCB().getSelectedItem());
                        from = DateUtils.dateToTableFormat(d);
                    }

                    String selectedToItem = (String) getRWComponents().getToCB().getSelectedItem();
                    if (selectedToItem != null) {
                        Date d = DateUtils.varStrToCBDate((String) getRWComponents().getToCB().getSelectedItem());
                        to = DateUtils.dateToTableFormat(d);
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                boolean hideMigrated = getRWComponents().getHideMigratedCB().isSelected();
                // The broken-backups filter counts only while its checkbox is visible, so a hidden
                // but still selected box has no effect.
                boolean brokenBackups = getRWComponents().getBrokenBackupsCB().isVisible() && getRWComponents().getBrokenBackupsCB().isSelected();
                Result[] results = null;
                results = getDataAccess().getResults(task, from, to, allowedClients, hideMigrated, brokenBackups, showAllResults);
                if (results != null) {
                    fillRows(results);
                }

            } else {
                if (getRWComponents().getTaskCB().getSelectedItem().equals("*")) {
                    String ja = RWStrings.getString("RestoreWizard.Ja_416");
                    String nein = RWStrings.getString("RestoreWizard.Nein_417");
                    Object[] options = {ja, nein};
                    // The default option is options[1], so pressing Enter means No.
                    int n = JOptionPane.showOptionDialog(getRestoreWizardDialog(),
                            RWStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418") +
                            RWStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419") +
                            RWStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420"),
                            sTitle,
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1]);

                    // Only an explicit No stops the search. Closing the dialog returns
                    // CLOSED_OPTION and the search goes on.
                    if (n == JOptionPane.NO_OPTION) {
                        getRWComponents().getTaskCB().requestFocus();
                        endWaitingCursor();
                        return false;
                    }
                }

                String from = (String) getRWComponents().getFromCB().getSelectedItem();
                String to = (String) getRWComponents().getToCB().getSelectedItem();
                // A missing selection becomes a blank. If parsing fails, the stack trace is
                // printed and from/to keep their blank or unparsed text.
                if (from == null) {
                    from = " ";
                }
                if (to == null) {
                    to = " ";
                }

                try {
                    Date d = DateUtils.varStrToCBDate(from);
                    from = DateUtils.dateToSepDateFormat(d);
                    d = DateUtils.varStrToCBDate(to);
                    to = DateUtils.dateToSepDateFormat(d);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                String searchPattern = getRWComponents().getSearchPatternTextField().getText();
                // An empty pattern searches for everything.
                if (searchPattern.length() < 1) {
                    searchPattern = "*";
                }
                ExeDataAccess access = new ExeDataAccess(getDbConnection());
                final String sync = "S";
                String result = access.executeSMSearchLis(sync, searchPattern, from, to, task);
                Vector<String> v = new Vector<String>();
                int elementCount = 0;
                try {
                    in = new BufferedReader(new StringReader(result));

                    // Only lines starting with ">" name a saveset; the marker is cut off, and
                    // elementCount always equals v.size().
                    while ((s = in.readLine()) != null) {
                        if (s.startsWith(">")) {
                            v.addElement(s.substring(1));
                            elementCount++;
                        }
                    }
                } catch (IOException ioEx) {

                }

                // End the wait cursor now. The message and the step back run later on the event
                // thread, after this method has returned false.
                if (v.isEmpty()) {
                    endWaitingCursor();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            JXOptionPane.showMessageDialog(null, new StringBuilder()
                                    .append(RWStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433"))
                                    .append("'").append(getRWComponents().getSearchPatternTextField().getText()).append("'")
                                    .append("\n").append(RWStrings.getString("RestoreWizard.wurde_nicht_gefunden._436"))
                                    .toString(), sTitle, JOptionPane.ERROR_MESSAGE);
                            getBackwardButton().doClick();
                        }
                    });
                    return false;
                }

                // Every found saveset is queried on its own, and its rows are appended in search
                // order.
                for (int i = 0; i < elementCount; i++) {
                    String saveset = v.elementAt(i);
                    Result[] results = getDataAccess().getResultsByLblsSaveset(saveset, allowedClients);
                    if (results != null) {
                        fillRows(results);
                    }
                }

            }
            _taskTableModel.setDataVector(getAllData(), mVMDKChildData, TaskTableColumns.getColumnNames());
            // In mode "a", model column 17 holds the saveset (see the row layout in
            // fillDataVectorFromResult). The matching row is selected and NEXT is fired later, so
            // the wizard moves on without user input.
            if (restoreTask != null && restoreTask.getMode().equals("a")) {
                String saveset = restoreTask.getSaveset();
                for (int i = 0; i < getTaskTable().getRowCount(); i++) {
                    final String item = (String) getTaskTable().getModel().getValueAt(i, 17);
                    if ((item).equals(saveset)) {
                        getTaskTable().setSelectedRow(getTaskTable().getRowAt(i));
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                getRestoreWizardDialog().getTasksPage().fireButtonEvent(3301, "NEXT");
                            }
                        });

                    }
                }
            }
            // Reached only after a full load; clearing the flag stops later calls from reloading.
            endWaitingCursor();
            setTasksTableChanged(false);
        }

        return true;
    }

    private ObjectTableModel selectedTaskTableModel;

    /**
     * Built once, over the data vector current at first use.
     */
    private ObjectTableModel getSelectedTaskTableModel() {
        if (selectedTaskTableModel == null) {
            selectedTaskTableModel = new ObjectTableModel(getAllData(), TaskTableColumns.getColumnNames());
        }
        return selectedTaskTableModel;
    }

    public void setRenderers(JTable table) {
        table.getColumnModel().getColumn(0).setCellRenderer(new TaskTypeCellRenderer());
    }

    /**
     * Appends one row per result. For a VMware vSphere main session (source starting with
     * "VSPHERE_MAIN:"), its child rows follow directly after the parent row and are also stored in
     * mVMDKChildData.
     */
    void fillRows(Result[] results) {
        for (Result result : results) {
            Vector data = fillDataVectorFromResult(result, null);
            getAllData().addElement(data);

            String backupType = result.getBackupType();
            if (backupType.equals("VMware vSphere") && result.getSource().startsWith("VSPHERE_MAIN:")) {
                String sessionId = result.getSaveset();
                if (sessionId != null && !sessionId.isEmpty()) {
                    Result[] resultChilds = getDataAccess().getResultsBySessionId(sessionId);
                    Vector<Vector<String>> items = new Vector<Vector<String>>();
                    if (resultChilds != null) {
                        for (Result resultChild : resultChilds) {
                            data = fillDataVectorFromResult(resultChild, sessionId);
                            items.add(data);
                        }

                        getAllData().addAll(items);
                        mVMDKChildData.put(sessionId, items);
                    }
                }

            }
        }

    }

    /**
     * Builds one 20-column table row: 0 backup type, 1 task, 2 start time, 3 count, 4 fdi type, 5
     * label count, 6 data size, 7 client, 8 sesam date, 9 state text, 10 client id, 11 backup type
     * again, 12 original saveset, 13 crypt flag, 14 crypt key, 15 client OS, 16 media pool, 17
     * saveset, 18 source, 19 parent session id (null for top-level rows). The order must match
     * TaskTableColumns and the fixed indexes read elsewhere.
     */
    private Vector fillDataVectorFromResult(Result result, String parent) {
        Vector data = new Vector();
        String s = null;
        Date startTimeDate;
        String backupType = result.getBackupType();
        data.addElement(backupType);
        data.addElement(result.getTask());
        s = result.getStartTime();
        // A null or empty start time gives a null date rather than a parse attempt.
        if (result.getStartTime() != null && result.getStartTime().length() != 0) {
            startTimeDate = DateUtils.timeStampStrToDate(s);
        } else {
            startTimeDate = null;
        }
        data.addElement(startTimeDate);

        // A count that is not a number becomes 0, as does any failure on the label count and a
        // missing or unparsable data size (0.0).
        try {
            Integer cntInt = new Integer(result.getCnt());
            data.addElement(cntInt);
        } catch (NumberFormatException e) {
            data.addElement(new Integer(0));
        }
        data.addElement(result.getFdiType());
        try {
            Integer lblInt = new Integer(result.getLblCnt());
            data.addElement(lblInt);
        } catch (Exception e) {
            data.addElement(new Integer(0));
        }

        try {
            if (result.getDataSize() == null) {
                data.add(new Double(0.0));
            } else {
                Double dataSize = Double.parseDouble(result.getDataSize());
                data.addElement(dataSize);
            }

        } catch (NumberFormatException e) {
            data.add(new Double(0.0));
        }

        data.addElement(result.getClient());
        Timestamp datum = TimeUtils.makeTimestamp(result.getSesamDate());
        data.addElement(datum);

        String state = result.getState();
        s = StateString.getStateString(state);
        data.addElement(s);
        data.addElement(result.getClientId());

        s = result.getBackupType();
        data.addElement(s);

        s = result.getOriginalSaveset();
        // Missing optional texts are stored as "" so these columns never hold null.
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }

        s = result.getCryptFlag();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }

        s = result.getCryptKey();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }

        s = result.getClientOs();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }

        s = result.getMediaPool();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }


        data.addElement(result.getSaveset());
        data.addElement(result.getSource());
        data.addElement(parent);

        return data;
    }

    public void setDoGenerationRestoreCB() {

        // Reads column 4 (fdi type) of the first selected row, so the selected table must hold at
        // least one row.
        String fdiType = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 4).toString();
        setSelectedStateOfFdiType(fdiType);

    }


    /**
     * Builds a quoted, comma-separated list of the clients with results, e.g. a and b give
     * 'a','b'. With no clients it returns '', which fillTaskCB treats as "no savesets".
     */
    private String getAllowedClients() {
        String client = "";
        StringBuffer sb = new StringBuffer();
        boolean setComma = false;
        String[] clients = getDataAccess().getClientsFromResults();

        if (clients != null) {
            for (String client2 : clients) {
                client = client2;
                if (setComma) {
                    sb.append(",");
                } else {
                    setComma = true;
                }
                sb.append("'");
                sb.append(client);
                sb.append("'");
            }
        }
        if (sb.length() == 0) {
            sb.append("''");
        }
        return sb.toString();
    }


    StringComboBoxModel taskCBModel = new StringComboBoxModel();
    StringComboBoxModel toCBModel = new StringComboBoxModel();


    /** Pruefe, ob user fuer den SM-Server mit name == servername berechtigt ist
     *  und frage die Auftraege ab
     */
    public void fillTaskCB() {
        String available = null;

        String user = ClipHandler.getClipped("user");
        String fromHost = null;
        try {
            fromHost = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
        }

        String mess = "RestoreWizard.fillTaskCB user='" + user + "', " +
                "fromHost='" + fromHost + "'";
        sesamLogger.debug(mess);

        IExtendedPermissionService perm = null;
        try {
            perm = new CajoExtendedPermissionAccess(getDbConnection());
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        available = perm.isAvailable();
        if (available == null) {
            sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService not available.");
            allowedClients = getAllowedClients();
            sesamLogger.debug("Extended Permission not available! Allowed clients: " + allowedClients);
        } else if (perm.isAdmin(user, fromHost)) {
            allowedClients = getAllowedClients();
        } else {
            sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService available - will be used.");
            try {
                allowedClients = perm.getAllowedClients(user, fromHost);
            } catch (NullPointerException e) {
            }
        }

        sesamLogger.debug("Allowed clients for user '" + user + "' from GUI client '" + fromHost + "': " + allowedClients + "'");
        String star = "*";

        String[] items = getDataAccess().getTasksFromResults(allowedClients);
        // Suppresses combo box update handling while the items are replaced; it is switched back
        // on before the warning below.
        setSkipUpdateTaskCB(true);

        if (items != null) {
            try {
                taskCBModel.setItems(items);
                // "*" is always inserted first, in front of the real task names.
                taskCBModel.add(0, star);

            } catch (Exception e) {
                sesamLogger.error("RestoreWizard.fillTaskCB: " + e.getMessage());
            }
        }


        if (!taskCBModel.isEmpty()) {
            // The last task remembered for this server is preselected, otherwise "*".
            String clippedTask = ClipHandler.getClipped("clippedBTask_" + getDbConnection().serverName);
            if (clippedTask == null) {
                getRWComponents().getTaskCB().setSelectedItem(star);
            } else {
                getRWComponents().getTaskCB().setSelectedItem(clippedTask);
            }
        }

        setSkipUpdateTaskCB(false);
        // Both null and the empty quoted list mean the user may restore nothing.
        if ((allowedClients == null) || (allowedClients.compareTo("''") == 0)) {
            sesamLogger.warn("WARNING: There is no saveset available for client '" +
                    fromHost);
            // display dialogue
            JXOptionPane.showMessageDialog(getRestoreWizardDialog(), RWStrings.getString("RestoreWizard.For_client") + fromHost + RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"), sTitle, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Pads day and month to two digits: day 5, month 9 give "05.09." followed by the year
     * unpadded.
     */
    private String convertDate(Integer day, Integer month, Integer year) {
        String sMonth = month.toString();
        if (month < 10) {
            sMonth = "0" + month.toString();
        }
        String sDay = day.toString();
        if (day < 10) {
            sDay = "0" + day.toString();
        }

        String retS = sDay + "." + sMonth + "." + year.toString();
        return retS;
    }


    public void fillFromCB() {
        fillFromCB_viaDB();
    }


    /**
     * Offers the seven days ending today by the server's clock. They are collected newest first
     * and added oldest first, so index count - 2 = 5 is yesterday. The "other date" entry is
     * appended after the selection is made.
     */
    void fillFromCB_viaCalendar() {
        try {
            getFromCBModel().removeAllElements();
        } catch (Exception ex) {

        }

        TimeService fdate = new CajoTimeAccess(getDbConnection());
        GregorianCalendar greg = new GregorianCalendar();
        greg = fdate.currentGregorianCalendar();

        Integer day = new Integer(greg.get(Calendar.DATE));
        // ?? Month has to be plus 1 (from 0..11 to 1..12))
        Integer mon = new Integer(greg.get((Calendar.MONTH)) + 1);
        Integer yea = new Integer(greg.get(Calendar.YEAR));

        int count = 7;
        String[] s = new String[count];

        for (int k = 0; k < count; k++) {
            day = new Integer(greg.get(Calendar.DATE));
            // ?? Month has to be plus 1 (from 0..11 to 1..12))
            mon = new Integer(greg.get((Calendar.MONTH)) + 1);
            yea = new Integer(greg.get(Calendar.YEAR));
            s[k] = convertDate(day, mon, yea);
            greg.add(Calendar.DATE, -1);
        }
        for (int k = count - 1; k > -1; k--) {
            getFromCBModel().addElement(s[k]);
        }
        if (!getFromCBModel().isEmpty()) {
            getRWComponents().getFromCB().setSelectedIndex(count - 2);
            getWeiterButton().setEnabled(true);
        }
        getFromCBModel().addElement(anderesDatum);
    }


    /**
     * Offers the dates that have results for the selected task. Dates FormatedDate cannot convert
     * are dropped silently. With no dates an error is shown and the next button is disabled. Any
     * other failure is only logged.
     */
    public void fillFromCB_viaDB() {

        String auftrag = (String) getRWComponents().getTaskCB().getSelectedItem();
        try {
            getFromCBModel().removeAllElements();
        } catch (Exception ex) {

        }

        try {
            boolean includeBroken = checkBrokenBackupsFeature();
            String[] items = getDataAccess().getDatesFromResults(auftrag, allowedClients, includeBroken);
            FormatedDate fd = new FormatedDate();

            if (items != null) {
                for (String item : items) {
                    try {
                        String stringToAdd = fd.toGUI(item);
                        getFromCBModel().addElement(stringToAdd);
                    } catch (Exception e) {
                    }
                }
            }
            if (!getFromCBModel().isEmpty()) {
                int count = getRWComponents().getFromCB().getModel().getSize();
                // With several dates the first one (or the preferred date) is selected; with a
                // single date that one is selected.
                if (count > 1) {
                    if (_preferredDateItem == null) {
                        getRWComponents().getFromCB().setSelectedIndex(0);
                    } else {
                        getRWComponents().getFromCB().setSelectedItem(_preferredDateItem);
                    }
                } else {
                    getRWComponents().getFromCB().setSelectedItem(getFromCBModel().lastElement());
                }
                getWeiterButton().setEnabled(true);
            } else {
                if (auftrag == "*") {
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
                            RWStrings.getString("RestoreWizard.Keine_verwendbaren_Sicherungsauftr_u00E4ge_n_381") +
                            RWStrings.getString("RestoreWizard.gefunden._382"), sTitle,
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
                            RWStrings.getString("RestoreWizard.For_task") + auftrag +
                            RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"),
                            sTitle,
                            JOptionPane.ERROR_MESSAGE);
                }
                getWeiterButton().setEnabled(false);
            }
        } catch (Exception e) {
            sesamLogger.warn("RestoreWizard.fillFromCB_viaDB: " + e.getMessage());
        }

    }


    /**
     * The to list mirrors the from list without the "other date" entry. It defaults to the last
     * entry, the opposite end from the from list's default index 0.
     */
    public void fillToCB() {
        toCBModel.setItems(getFromCBModel().getItems());
        toCBModel.removeElement(anderesDatum);

        if (!toCBModel.isEmpty()) {
            if (_preferredDateItem == null) {
                getRWComponents().getToCB().setSelectedItem(toCBModel.lastElement());
            } else {
                getRWComponents().getToCB().setSelectedItem(_preferredDateItem);
            }
        }
    }

    /**
     * Picks the target panel: Exchange types use the Exchange panel, the listed mail server types
     * use the mail panel in alternate view and the path panel otherwise, and attach, mount or
     * instance recovery use the RAW VMDK panel. ESX and Citrix XenServer switch panels only in
     * alternate view.
     */
    public void showNextTargetCardPanel() {
        boolean isAlternativeView = isAlternateViewRequestMode();
        String backupType = getBackupType();
        String subType = getSubBackupType();
        if (!useGivenRestoreTask
                && (subType != null && subType.equals("Exchange 2013") || backupType.startsWith("Exchange Server"))) {
            getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB()
                    .setSelected(true);
        }
        if (!backupType.equals("Exchange Server") && !backupType.equals("Exchange Server DAG")) {
            if (!backupType.equals("SuSE Linux Openexchange Server") && !backupType.equals("Open-Exchange Server")
                    && !backupType.equals("Cyrus IMAP") && !backupType.equals("Scalix") && !backupType.equals("Zarafa")
                    && !backupType.equals("Dovecot IMAP") && !backupType.equals("Courier IMAP")) {
                if (!isAttachToVMFlag() && !isMountToVMFlag() && !isInstanceRecoveryVMFlag()) {
                    if (!backupType.equals("ESX Server") && !backupType.equals("Citrix XenServer")) {
                        if (backupType.equals("VMware vSphere") && !isAttachToVMFlag() && !isInstanceRecoveryVMFlag()) {
                            getStartPage().showRAWVMDKPanel();
                        } else if (backupType.equals("VMware vSphere") && isDumpFlag()) {
                            getStartPage().showTargetDumpfilePanel();
                        } else if (backupType.equals("VMware vSphere") && !isPathFlag()) {
                            getStartPage().showTargetVMPanel();
                        } else {
                            getStartPage().showTargetPathPanel();
                        }
                    } else if (isAlternativeView) {
                        getStartPage().showTargetPathPanel();
                    }
                } else {
                    getStartPage().showRAWVMDKPanel();
                }
            } else if (isAlternativeView) {
                getStartPage().showTargetMailPanel();
            } else {
                getStartPage().showTargetPathPanel();
            }
        } else {
            getStartPage().showTargetExchangeServerPanel(isAlternativeView, true);
        }
    }

    public void firstFillTaskCB() {
        fillTaskCB();
        String clippedTask = ClipHandler.getClipped("clippedBTask_" + getDbConnection().serverName);

        // Attach and mount always restore from the task of the current result, overriding the
        // remembered task.
        if (isAttachToVMFlag() || isMountToVMFlag()) {
            clippedTask = getResult().getTask();
        }
        if (clippedTask != null) {
            getRWComponents().getTaskCB().setSelectedItem(clippedTask);
            // A task that is no longer offered leaves no selection, so "*" is used instead.
            if (getRWComponents().getTaskCB().getSelectedItem() == null) {
                getRWComponents().getTaskCB().setSelectedItem("*");
            }
        }
        // jetzt erst verfuegbare Datumswerte darstellen
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The from list must be filled before the to list, because fillToCB copies its
                // items.
                fillFromCB();
                fillToCB();
                fillSourceTextField();
            }
        });

    }


    /**
     * Shows the source recorded for the selected task. "*" or an unknown source gives an empty
     * field.
     */
    public void fillSourceTextField() {
        String auftrag = (String) getRWComponents().getTaskCB().getSelectedItem();

        if (auftrag == "*") {
            getRWComponents().getSourceTextField().setText("");
        } else {
            String task = auftrag;
            String source = getDataAccess().getSourceFromResults(task);
            if (source != null) {
                getRWComponents().getSourceTextField().setText(source);
            } else {
                getRWComponents().getSourceTextField().setText("");
            }

        }
        // An IllegalStateException while setting the target path is ignored, leaving the path as
        // it was.
        if (isDirectCallViaFrame()) { // use the source as restore target
            String s = getRWComponents().getSourceTextField().getText();
            try {
                getRWComponents().getTargetRestorePath().setText(s);
            } catch (IllegalStateException e) {
            }
        }

        getRWComponents().getSourceTextField().repaint();
    }


}
