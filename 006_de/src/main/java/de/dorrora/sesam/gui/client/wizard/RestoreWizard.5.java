package de.dorrora.sesam.gui.client.wizard;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.task.TaskTypeCellRenderer;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.type.QueryMode;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {

    private RestoreTasks restoreTask;

    private final ContextLogger logger = new ContextLogger(getClass());

    private ObjectTableModel selectedTaskTableModel;
    private TaskTableModel _taskTableModel = new TaskTableModel();

    private static final String anderesDatum = I18n.get("RestoreWizard.anderesDatum");
    public static final String sTitle = I18n.get("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent");
    private static String serverName;

    private String preferredDateItem;
    private String preferredTaskName;

    public boolean useGivenRestoreTask = false;

    private final StringComboBoxModel taskCBModel = new StringComboBoxModel();
    private final StringComboBoxModel toCBModel = new StringComboBoxModel();

    /**
     * Exchange 2007/2010 and DAG savesets get the Exchange target panel unless they are to be
     * mounted, in which case they fall through to the later checks. The listed mail server types
     * get the mail panel only in the alternative view and the path panel otherwise.
     */
    public void showNextTargetCardPanel() {
        boolean isAlternativeView = isAlternateViewRequestMode();
        BackupType backupType = getBackupType();

        if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
            || BackupType.EXCHANGE_SERVER_DAG.equals(backupType))
            && !isMountSavesetFlag()) {
            getStartPage().showTargetExchangeServerPanel(isAlternativeView, true);
        } else if (BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER.equals(backupType)
            || BackupType.OPEN_EXCHANGE_SERVER.equals(backupType)
            || BackupType.CYRUS_IMAP.equals(backupType)
            || BackupType.SCALIX.equals(backupType)
            || BackupType.ZARAFA.equals(backupType)
            || BackupType.KOPANO.equals(backupType)
            || BackupType.DOVECOT_IMAP.equals(backupType)
            || BackupType.COURIER_IMAP.equals(backupType)) {
            if (isAlternativeView) {
                getStartPage().showTargetMailPanel();
            } else {
                getStartPage().showTargetPathPanel();
            }
        } else if (backupType.isVirtual()) {
            switchVirtualizationTypes();
        } else {
            getStartPage().showTargetPathPanel();
        }
    }

    /**
     * For attach or mount to a VM, the task of the given restore result overrides the preferred
     * task name.
     */
    public void firstFillTaskCB() {
        fillTaskCB();
        String taskName = preferredTaskName;
        if (isAttachToVMFlag() || isMountToVMFlag()) {
            taskName = restoreTask.getResult().getTask();
        }
        if (taskName != null) {
            getRWComponents().getCbTask().setSelectedItem(taskName);
            // When the name could not be selected, the wildcard entry "*" is selected instead.
            if (getRWComponents().getCbTask().getSelectedItem() == null) {
                getRWComponents().getCbTask().setSelectedItem("*");
            }
        }
        // Deferred so that the date ranges and the source field are built after the current event,
        // from the task selection made above.
        SwingUtilities.invokeLater(() -> {
            fillFromCB();
            fillToCB();
            fillSourceTextField();
        });
    }

    /**
     * The skip flag is raised while the task model is rebuilt and lowered again at the end.
     */
    public void fillTaskCB() {
        List<Tasks> tasks = getDataAccess().getTasksFromResults();
        List<String> taskNames = new ArrayList<>();
        setSkipUpdateTaskCB(true);
        if (tasks != null) {
            // The model is only cleared when tasks were returned, so a null result keeps the
            // previous entries.
            taskCBModel.clear();
            taskCBModel.addElement("*");
            for (Tasks t : tasks) {
                String taskName = t.getName();
                taskCBModel.addElement(taskName);
                taskNames.add(taskName);
            }
        }
        if (!taskCBModel.isEmpty()) {
            String taskName = preferredTaskName;
            if (StringUtils.isBlank(taskName)) {
                getRWComponents().getCbTask().setSelectedItem("*");
            } else if (!taskNames.contains(taskName)) {
                if (getDataAccess().getTask(taskName) != null) {
                    String title = I18n.get("RestoreWizard.TitleNoBackupAvailable");
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(), I18n.get("RestoreWizard.Message.NoValidSaveset", taskName), title, JOptionPane.ERROR_MESSAGE);
                }
            } else {
                getRWComponents().getCbTask().setSelectedItem(taskName);
            }
        }
        setSkipUpdateTaskCB(false);
    }

    /**
     * Pads day and month to two digits: day 5 and month 3 give "05.03." followed by the year.
     */
    private String convertDate(Integer day, Integer month, Integer year) {
        String sMonth = month.toString();
        if (month.intValue() < 10) {
            sMonth = "0" + month.toString();
        }
        String sDay = day.toString();
        if (day.intValue() < 10) {
            sDay = "0" + day.toString();
        }
        String retS = sDay + "." + sMonth + "." + year.toString();
        return retS;
    }

    public void fillFromCB() {
        fillFromCB_viaDB();
    }

    void fillFromCB_viaCalendar() {
        Calendar greg = null;
        try {
            getFromCBModel().removeAllElements();
        } catch (Exception e3) {
        }
        greg = getDataAccess().currentCalendar();
        Integer day = greg.get(Calendar.DATE);
        Integer mon = greg.get(Calendar.MONTH) + 1;
        Integer yea = greg.get(Calendar.YEAR);

        int count = 7;
        String s[] = new String[count];

        // Collects today and the six days before it, newest first.
        for (int k = 0; k < count; k++) {
            day = greg.get(Calendar.DATE);
            mon = greg.get(Calendar.MONTH) + 1;
            yea = greg.get(Calendar.YEAR);
            s[k] = convertDate(day, mon, yea);
            greg.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Added in reverse, so the list runs from six days ago up to today.
        for (int k = count - 1; k > -1; k--) {
            getFromCBModel().addElement(s[k]);
        }
        if (!getFromCBModel().isEmpty()) {
            // With count 7, index 5 is yesterday and index 6 is today. The "other date" entry is
            // appended after this, at index 7.
            getRWComponents().getCbFrom().setSelectedIndex(count - 2);
            setEnabledNextButton(true);
        }
        getFromCBModel().addElement(anderesDatum);
    }

    public void fillFromCB_viaDB() {
        String method = "fillFromCB_viaDB";

        String auftrag = (String) getRWComponents().getCbTask().getSelectedItem();
        try {
            getFromCBModel().removeAllElements();
        } catch (Exception e2) {
        }
        try {
            boolean includeBroken = checkBrokenBackupsFeature();
            // Sorted ascending, so index 0 is the oldest day with results.
            List<Date> items = getDataAccess().getResultsDao().getDays(auftrag, includeBroken);
            if (items != null) {
                Collections.sort(items, Date::compareTo);
                for (final Date item : items) {
                    final String stringToAdd = DateUtils.dateToDateStr(item);
                    getFromCBModel().addElement(stringToAdd);
                }
            }
            if (!getFromCBModel().isEmpty()) {
                int count = getRWComponents().getCbFrom().getModel().getSize();
                // With several days, the oldest or the preferred day is selected. A single day is
                // selected directly.
                if (count > 1) {
                    if (preferredDateItem == null) {
                        getRWComponents().getCbFrom().setSelectedIndex(0);
                    } else {
                        getRWComponents().getCbFrom().setSelectedItem(preferredDateItem);
                    }
                } else {
                    getRWComponents().getCbFrom().setSelectedItem(getFromCBModel().firstElement());
                }
                setEnabledNextButton(true);
            } else {
                // No days at all: the message depends on whether all tasks or one named task was
                // searched, and Next stays disabled.
                if (auftrag == null || auftrag.equals("*")) {
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(), I18n.get("RestoreWizard.Keine_verwendbaren_Sicherungsauftraege") + I18n.get("RestoreWizard.gefunden"), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
                } else {
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(), I18n.get("RestoreWizard.Message.NoValidSaveset", auftrag), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
                }
                setEnabledNextButton(false);
            }
        } catch (Exception e2) {
            // Any failure while loading the days is only logged. The model may then be empty or
            // partly filled.
            logger.warn(method, e2);
        }
    }

    public void fillToCB() {
        // Copies the start-date items without the "other date" entry. By default the last, newest
        // day is selected, so the default range spans all listed days.
        toCBModel.setItems(getFromCBModel().getItems());
        toCBModel.removeElement(anderesDatum);
        if (!toCBModel.isEmpty()) {
            if (preferredDateItem == null) {
                getRWComponents().getCbTo().setSelectedItem(toCBModel.lastElement());
            } else {
                getRWComponents().getCbTo().setSelectedItem(preferredDateItem);
            }
        }
    }

    public void fillSourceTextField() {
        String auftrag = (String) getRWComponents().getCbTask().getSelectedItem();
        if (auftrag == "*") {
            getRWComponents().getTfSource().setText("");
        } else {
            final String task = auftrag;
            ResultsFilter filter = new ResultsFilter();
            filter.setTaskName(task);
            filter.setStates(StateType.SUCCESSFUL, StateType.INFO);
            filter.maxResults = -1;
            List<Results> res = getDataAccess().getResultsFiltered(filter);
            Results source = null;
            if (res != null) {
                for (Results entry : res) {
                    // The first successful or info result that holds data is taken as the source.
                    // Results with no blocks are skipped.
                    if (entry.getBlocks() > 0.0) {
                        source = entry;
                        break;
                    }
                }
            }
            if (source != null && StringUtils.isNotBlank(source.getSource())) {
                String decoded = null;
                try {
                    // The stored source is URL-encoded. If decoding fails, the raw value is shown.
                    decoded = URLDecoder.decode(source.getSource(), "UTF-8");
                } catch (Exception e) {
                    decoded = source.getSource();
                }
                // Only the part before ",clustered=" is shown. Without that marker, the whole
                // string is kept.
                getRWComponents().getTfSource().setText(StringUtils.substringBefore(decoded, ",clustered="));
            } else {
                getRWComponents().getTfSource().setText("");
            }
        }
        // Only with a FrameImpl caller is the target restore path prefilled with the source. An
        // IllegalStateException leaves the target unchanged.
        if (getCaller() instanceof FrameImpl) {
            String s = getRWComponents().getTfSource().getText();
            try {
                getRWComponents().getTfTargetRestorePath().setText(s);
            } catch (IllegalStateException e) {
            }
        }
        getRWComponents().getTfSource().repaint();
    }

    /**
     * Reloads the table only when it is marked as changed. Returns false when the user declines an
     * all-tasks search, when the search fails or when it finds nothing, and true otherwise,
     * including when no reload was needed.
     */
    public boolean fillAllData(boolean showAllResults) {
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
        setServerConnection(dbConnection);
        if (isTasksTableChanged()) {
            beginWaitingCursor();
            if (getAllData() != null) {
                getAllData().removeAllElements();
            }
            String task = (String) getRWComponents().getCbTask().getSelectedItem();
            if (getRWComponents().getRbByTaskname().isSelected()) {
                if (getRWComponents().getCbTask().getSelectedItem().equals("*")) {
                    String ja = I18n.get("RestoreWizard.Ja");
                    String nein = I18n.get("RestoreWizard.Nein");
                    Object[] options = { ja, nein };
                    int n = JOptionPane.showOptionDialog(getRestoreWizardDialog(),
                        I18n.get("RestoreWizard.Sie_haben_mit_alle_Auftraege_ausgewaehlt.") + I18n.get("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_fuehren.") + I18n.get("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten"), sTitle,
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                    if (n == JOptionPane.NO_OPTION) {
                        getRWComponents().getCbTask().requestFocus();
                        endWaitingCursor();
                        return false;
                    }
                }
                // The preferred date is the fallback for both bounds when a date combo box has no
                // selection.
                Date from = StringUtils.isNotBlank(preferredDateItem) ? HumanDate.toDate(preferredDateItem) : null;
                Date to = from;
                String selectedFromItem = (String) getRWComponents().getCbFrom().getSelectedItem();
                if (StringUtils.isNotBlank(selectedFromItem)) {
                    from = HumanDate.toDate(selectedFromItem);
                }
                String selectedToItem = (String) getRWComponents().getCbTo().getSelectedItem();
                if (StringUtils.isNotBlank(selectedToItem)) {
                    to = HumanDate.toDate(selectedToItem);
                }

                // Broken backups are requested only when the checkbox is both visible and
                // selected.
                boolean brokenBackups = getRWComponents().getCkbBrokenBackups().isVisible()
                        && getRWComponents().getCkbBrokenBackups().isSelected();
                ResultsFilter filter = new ResultsFilter();
                // "*" is sent as a null task name, meaning all tasks.
                filter.setTaskName(Strings.CS.equals(task, "*") ? null : task);
                filter.setSesamDate(from, to);
                filter.setBrokenBackups(brokenBackups);
                filter.setShowExternResults(showAllResults);
                filter.setRestoreExtern(showAllResults);
                filter.setFilterSavesets(true);
                filter.setQueryMode(QueryMode.RESTORE);
                filter.maxResults = -1;
                List<Results> results = getDataAccess().getResultsFiltered(filter);
                if (results != null) {
                    fillRows(results);
                }
            } else {
                if (getRWComponents().getCbTask().getSelectedItem().equals("*")) {
                    String ja = I18n.get("RestoreWizard.Ja");
                    String nein = I18n.get("RestoreWizard.Nein");
                    Object[] options = { ja, nein };
                    int n = JOptionPane.showOptionDialog(getRestoreWizardDialog(),
                        I18n.get("RestoreWizard.Sie_haben_mit_alle_Auftraege_ausgewaehlt.") + I18n.get("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_fuehren.") + I18n.get("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten"), sTitle,
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                    if (n == JOptionPane.NO_OPTION) {
                        getRWComponents().getCbTask().requestFocus();
                        endWaitingCursor();
                        return false;
                    }
                }
                Date from = HumanDate.toDate((String) getRWComponents().getCbFrom().getSelectedItem());
                Date to = HumanDate.toDate((String) getRWComponents().getCbTo().getSelectedItem());
                List<Results> searchedResults;
                String searchPattern = getRWComponents().getTfSearchPattern().getText();
                // An empty pattern searches for everything.
                if (searchPattern.length() < 1) {
                    searchPattern = "*";
                }
                String searchTypeLbl = (String) getRWComponents().getCbSearchPatternType().getSelectedItem();
                String searchType = null;
                // Labels other than the two regex types leave the search type null.
                if (I18n.get("RestoreWizard.SearchType.Regex").equals(searchTypeLbl)) {
                    searchType = "regex";
                } else if (I18n.get("RestoreWizard.SearchType.IRegex").equals(searchTypeLbl)) {
                    searchType = "iregex";
                }

                try {
                    searchedResults = getDataAccess().getResultsDao().searchLis(searchPattern, searchType, null, from, to, task);
                } catch (ServiceException e) {
                    endWaitingCursor();
                    ExceptionHandler.handleException(e);
                    return false;
                }

                if (searchedResults != null && !searchedResults.isEmpty()) {
                    for (Results result : searchedResults) {
                        fillRow(result);
                    }
                } else {
                    endWaitingCursor();
                    // The message is shown later, after which the wizard steps back a page.
                    SwingUtilities.invokeLater(() -> {
                            JXOptionPane.showMessageDialog(null,
                                I18n.get("RestoreWizard.Der_angegebene_Suchbegriff") + "'" + getRWComponents().getTfSearchPattern().getText() + "'\n" + I18n.get("RestoreWizard.wurde_nicht_gefunden"), sTitle,
                                JOptionPane.ERROR_MESSAGE);
                            getBackwardButton().doClick();
                        });
                    return false;
                }
            }
            _taskTableModel.setDbConnection(this);
            boolean showExtern = getRWComponents().getCkbShowAllResults().isSelected();
            _taskTableModel.setDataVector(getRWComponents().getTasksTable(), getAllData(), TaskTableColumns.getColumnNames(), showExtern);
            // Column 14 holds the saveset name, as placed by fillDataVectorFromResult. Each
            // matching row is selected and the wizard is then advanced past the tasks page.
            if (useGivenRestoreTask && RestoreMode.ATTACH.equals(restoreTask.getMode())) {
                String saveset = restoreTask.getResult().getName();
                for (int i = 0; i < getRWComponents().getTasksTable().getRowCount(); i++) {
                    String item = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 14);
                    if (item.equals(saveset)) {
                        getRWComponents().getTasksTable().setSelectedRow(getRWComponents().getTasksTable().getRowAt(i));
                        SwingUtilities.invokeLater(() -> getRestoreWizardDialog().getTasksPage().fireButtonEvent(3301, "NEXT"));
                    }
                }
            }
            endWaitingCursor();
            // Cleared so that later calls skip the reload until the table is marked changed again.
            setTasksTableChanged(false);
        }
        return true;
    }

    /**
     * Created lazily over the same data vector as the tasks table.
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

    void fillRow(final Results result) {
        // Results without a backup type are left out of the table.
        if (result == null || result.getBackupType() == null) {
            return;
        }
        final Vector<Object> data = fillDataVectorFromResult(result);
        getAllData().addElement(data);
    }

    void fillRows(final List<Results> results) {
        for (final Results result : results) {
            fillRow(result);
        }
    }

    /**
     * The element order must match TaskTableColumns. Index 0 (backup type), 4 (FDI type) and 14
     * (saveset name) are read back by position elsewhere. Missing values become "", 0.0 or -1L, so
     * rows keep a fixed length.
     */
    Vector<Object> fillDataVectorFromResult(Results result) {
        Vector<Object> data = new Vector<>();

        data.addElement(result.getBackupType());
        data.addElement(result.getTask());
        data.addElement(result.getStartTime());
        data.addElement(result.getClient());
        if (result.getFdiType() == null) {
            data.addElement("");
        } else {
            data.addElement(result.getFdiType().toString());
        }
        if (result.getDataSize() == null) {
            data.add(Double.valueOf(0.0));
        } else {
            data.addElement(result.getDataSize().doubleValue());
        }
        data.addElement(result.getSesamDate());
        data.addElement(StateLabelUtils.getStateLabel(result.getState())); // Status
        if (result.getClientId() != null) { // SID
            data.addElement(result.getClientId());
        } else {
            data.addElement(-1L);
        }
        String s = result.getOriginalSaveset();
        if (s == null) { // ori Name
            data.addElement("");
        } else {
            data.addElement(s);
        }
        if (result.getCryptFlag() == null) { // ENC
            data.addElement("");
        } else {
            data.addElement(result.getCryptFlag().toString());
        }
        if (result.getCryptKey() == null) { // KEY
            data.addElement("");
        } else {
            data.addElement(result.getCryptKey());
        }
        if (StringUtils.isBlank(result.getClientOs())) { // CLIENT_OS
            data.addElement("");
        } else {
            data.addElement(result.getClientOs());
        }
        data.addElement(result.getMediaPool()); // MAPO
        data.addElement(result.getName()); // SAVESET_NAME
        data.addElement(result.getCnt()); // CNT
        data.addElement(result.getLblCnt()); // LBL
        data.addElement(result.getSource()); // SOURCE
        data.addElement(result.getSessionId()); // SESSION_ID
        data.addElement(result.getBackupSubType()); // BackupSubType
        return data;
    }

    public void setDoGenerationRestoreCB() {
        // Reads row 0 of the selected task table, so at least one row must be present. Column 4 is
        // the FDI type text and column 0 is the backup type.
        EventFlag fdiType = new EventFlag(getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 4).toString());
        BackupType backupType = BackupType.fromString(getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 0).toString());
        setSelectedStateOfFdiType(fdiType == null ? null : fdiType.getType(), backupType);
    }

    /**
     * Generation restore is always checked. It can only be unchecked for incremental or
     * differential savesets.
     */
    private void setSelectedStateOfFdiType(ResultFdiType resultFdiType, BackupType backupType) {
        getRWComponents().getCkbGenRestore().setSelected(true);
        getRWComponents().getCkbGenRestore().setEnabled(ResultFdiType.INCR.equals(resultFdiType) || ResultFdiType.DIFF.equals(resultFdiType));
    }

    public void setColumnSettings(final JTable table) {
        assert (table != null);
        // All columns are shown first, so that only the customizer's hidden set ends up hidden
        // rather than also the columns hidden by an earlier call.
        TableColumnChooser.showAllColumns(table);
        TasksTablePopupMenuCustomizer customizer = new TasksTablePopupMenuCustomizer();
        TableColumnChooser.hideColumns(table, customizer.getHiddenColumns());
        TableUtils.autoResizeAllColumns(table);
    }

    /**
     * Returns null when no "vm" parameter is given.
     */
    private Clients getClientForVMAttach() {
        String vm = getVmParameter().get("vm");
        if (vm == null) {
            return null;
        }
        String dc = getVmParameter().get("datacenter");
        String host = getVMHost();
        return retrieveClientByVMName(host, dc, vm);
    }

}
