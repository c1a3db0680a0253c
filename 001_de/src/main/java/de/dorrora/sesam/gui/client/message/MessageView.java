/*
 * Polls drive performance for one selected drive on a Swing timer and shows it in a shared
 * message/performance panel pair, along with a server info text and server date. Each timer tick
 * runs fillPerformanceHash, which stores the drive's raw values in perfHash. It then runs
 * fillSmsChannelPanel, which updates per-task chart datasets, and finally pushes THROUGHPUT from
 * perfHash to the chart, the segment display and the labels. The drive filter, the poll interval
 * and the cyclic flag are kept under the ClipHandler keys "currentDrive", "currentInterval" and
 * "currentCyclic", which initialize, updateSettings and setCBSelection read back and
 * refreshConfigToGlobals writes. The connection comes from ServerConnectionManager: the master
 * connection in no-master mode, otherwise the selected server's connection.
 */
package de.dorrora.sesam.gui.client.message;

import com.jidesoft.utils.SwingWorker;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SegDisplay;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.MessageDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.dockable.FrameComponents;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwDrivePerf;
import de.dorrora.sesam.gui.common.info.ResultPerf;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.data.UnknownKeyException;
import org.jfree.data.general.SeriesException;

/**
 * Singleton panel that owns no widgets itself; every control lives in the lazily built
 * MessagePanel and PerformancePanel, and this class only wires listeners, timer and data access to
 * them.
 */
public class MessageView extends JPanel {

    private static final long serialVersionUID = 3172826759109541083L;

    /**
     * Created lazily by getTimer; its delay is later set from the interval spinner, or doubled by
     * the timer listener when a tick throws.
     */
    private Timer timer = null;
    /**
     * Milliseconds; 5 * 1000 = 5000, matching the 5 second DEFAULT_INTERVALL.
     */
    private int initialDelay = 5 * 1000;
    private static final String DEFAULT_INTERVALL = "5";
    /**
     * Seconds; intervall_actionPerformed clamps the spinner to the range MININTERVAL..MAXINTERVAL,
     * so the timer delay stays between 5000 and 120000 ms.
     */
    final int MININTERVAL = 5;
    final int MAXINTERVAL = 120;
    /**
     * Holds display strings under fixed keys such as "THROUGHPUT" and "STATUS";
     * fillPerformanceHash and clearPerfHash write them, and fillDataPanel and
     * timer_actionPerformed read them.
     */
    private Hashtable<String, String> perfHash;
    /**
     * Kept as a field so clearTextArea can detach and reattach this exact listener around a drive
     * list reload.
     */
    SymItem lSymItem;
    MessagePanel messagePanel;
    PerformancePanel performancePanel;
    /**
     * Static and built by the static getTracePanel, so it exists independently of the singleton
     * instance.
     */
    static TracePanel tracePanel;
    /**
     * Connection used for drive data; set by initDriveCBModel, or by getDataAccess on its lazy
     * path.
     */
    private LocalDBConns dbConnection = null;
    private MessageDataAccess dataAccess = null;
    JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Items are the drive numbers returned by getDriveNumsFromHwDrives for the current connection.
     */
    StringComboBoxModel driveCBModel = new StringComboBoxModel();

    private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    private static MessageView _instance;

    private MessageView() {
        super();
        initialize();
    }

    /**
     * The first call builds the panel and runs initialize; later calls return that same instance.
     */
    public static MessageView getInstance() {
        if (_instance == null) {
            _instance = new MessageView();
        }

        return _instance;
    }

    private void initialize() {
        setLayout(new BorderLayout(0, 0));

        setSize(800, 140);

        // The segment display starts hidden; timer_actionPerformed still sets its value while the
        // performance panel is visible.
        getSegDisplay().setVisible(false);

        // The drive combo's item listener is not attached here; initCBSelection attaches it after
        // the first model load.
        getDriveCB().setModel(driveCBModel);
        SymChange lSymChange = new SymChange();
        SymAction lSymAction = new SymAction();
        getIntervall().addChangeListener(lSymChange);
        getDrives().addActionListener(lSymAction);
        lSymItem = new SymItem();
        // Attached before the cyclic checkbox is set below, so selecting it on a first run already
        // fires checkbox_itemStateChanged, which clips "1" and starts the timer.
        getCyclicCB().addItemListener(lSymItem);

        getIntervall().setValue(new Integer(DEFAULT_INTERVALL));

        // A missing or empty stored drive filter falls back to "*".
        String current_drives = ClipHandler.getClipped("currentDrive");
        if (current_drives == null || current_drives.equals("")) {
            getDrives().setText("*");
        } else {
            getDrives().setText(current_drives);
        }

        // A missing interval key is treated as a first run: the interval becomes 5 and cyclic
        // polling is switched on. An empty stored string skips the block below and keeps the
        // default of 5.
        String current_interval = ClipHandler.getClipped("currentInterval");
        if (current_interval == null) {
            current_interval = "5"; // default
            getCyclicCB().setSelected(true);
        }
        if (current_interval != null && !current_interval.equals("")) {
            getIntervall().setValue(Integer.parseInt(current_interval));
            try {
                getIntervall().setValue(Integer.parseInt(current_interval));
            } catch (NumberFormatException ex) {
            }
            // Writes the value back, so the key exists on the next start and the first-run branch
            // does not run again.
            ClipHandler.clip("currentInterval", current_interval);
        }

        getIntervall().addChangeListener(lSymChange);
    }

    /**
     * Info and date are fetched in separate try blocks, so a failing info call still lets the date
     * field update. Outside no-master mode, a blank server selection returns without touching
     * either field.
     */
    private void fillTextAreaVia() {
        LocalDBConns dbConnection;
        if (ServerConnectionManager.isNoMasterMode()) {
            dbConnection = ServerConnectionManager.getMasterConnection();
        } else {
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            if(serverName == null || serverName.trim().length()==0){
                return;
            }
            dbConnection = ServerConnectionManager.getConnection(serverName);
        }
        try {
            InfoService info = new CajoInfoAccess(dbConnection);
            if (info != null) {
                // The drive filter text (for example "*") is passed unchanged to the info service.
                getTextArea().setText(info.getInfo(getDrives().getText()));
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        try {
            TimeService fdate = new CajoTimeAccess(dbConnection);
            if (fdate != null) {
                getTextFieldDate().setText(fdate.currentDateTime());
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        } catch (Error err) {
            ExceptionHandler.handleError(err);
        }
    }

    /**
     * Used when the server changes. The timer is stopped first so no tick reads from the old
     * connection while the drive list is rebuilt.
     */
    public void clearTextArea() {
        getTimer().stop();
        getTextArea().setText(LocalStrings.getString("MessageView.Textarea_Switching_Server"));
        getTextFieldDate().setText("");
        // Detached so that the index 0 selection made during the reload does not store or restore
        // chart values or reset perfHash.
        getDriveCB().removeItemListener(lSymItem);
        initDriveCBModel();
        getDriveCB().addItemListener(lSymItem);
        boolean isSelected = getCyclicCB().isSelected();
        // Polling resumes only when the cyclic checkbox is still ticked.
        if (isSelected) {
            getTimer().start();
        }
    }

    /**
     * Per active task, this adds throughput (GB/h) and amount (whole GB) to the channel panel
     * datasets and sums both. It then drops columns of tasks no longer reported and records
     * totals. A blank drive selection or a null result leaves the datasets unchanged.
     */
    private void fillSmsChannelPanel() {

        String driveNum = (String) getDriveCB().getSelectedItem();

        if (driveNum == null || driveNum.trim().length() == 0) {
            return;
        }

        boolean cyclicContext = getCyclicCB().isSelected();
        ResultPerf[] results = getDataAccess().getActiveResultPerfs(driveNum, cyclicContext);
        if (results == null) {
            return;
        }
        float sumThroughput = 0;
        float sumBlocks = 0;
        // for cleaning of obsolete values in the channel panel datasets
        Vector<String> v = new Vector<String>();
        for (ResultPerf result : results) {
            String task = result.getTask();

            String dataSize = result.getDataSize();
            String throughput = result.getThroughput();
            if (throughput == null || throughput.length() == 0) {
                throughput = "0";
            }
            // A "0" from the empty case and any unparsable text both yield 0; a value that the
            // panel rejects is also left out of sumThroughput.
            float floatedThroughput = getFloatedThroughput(throughput);
            try {
                getSmsChannelPanel().addThroughputValue(floatedThroughput, task);
                sumThroughput += floatedThroughput;
            } catch (Exception e) {
                // ignoring
            }

            if (dataSize == null || dataSize.length() == 0) {
                dataSize = "0";
            }
            // Allows zero fraction digits; this formatter is handed to ByteFormatter for the
            // gigabyte text.
            NumberFormat form = NumberFormat.getNumberInstance();
            form.setMinimumFractionDigits(0);
            form.setMaximumFractionDigits(0);
            Double bytes = 0.0;

            try {
                bytes = Double.parseDouble(dataSize);
            } catch (NumberFormatException e) {
                bytes = 0.0;
            }

            ByteFormatter byteFormatter = new ByteFormatter();
            String s = byteFormatter.formatInGigaBytes(form, bytes, true);
            // Keeps only the text before the first space, dropping a unit suffix; for example "12
            // GB" becomes "12". With no space, or a space at index 0, the text is kept whole.
            int endIndex = s.indexOf(" ");
            if (endIndex > 0) {
                s = s.substring(0, endIndex);
            }
            // A decimal comma from locale formatting becomes a dot, because Float.valueOf only
            // parses a dot.
            s = s.replace(",", ".");
            try {
                float value = Float.valueOf(s).floatValue();
                getSmsChannelPanel().addAmountValue(value, task);
                sumBlocks += value;
            } catch (Exception e) {
                // ignoring
            }
            // save all active task names for later clean up operation
            v.add(task);
        }

        // clean up here, where we look for finished tasks
        // and remove them from the datasets
        cleanupFinishedTasks(v);
        // Totals are added only when at least one task was reported, so an empty result leaves the
        // total series at their last values.
        if (!v.isEmpty()) {
            getSmsChannelPanel().addSumThroughputValue(sumThroughput, MessageConstants.TOTAL_THROUGHPUT);
            getSmsChannelPanel().addSumAmountValue(sumBlocks, MessageConstants.TOTAL_AMOUNT);
        }

    }

    /**
     * Columns of the amount dataset whose key is not among the active tasks are collected first
     * and removed afterwards, because removing while walking by index would shift the remaining
     * columns. Each stale key is removed from both datasets. An UnknownKeyException from either
     * removal is ignored.
     */
    private void cleanupFinishedTasks(Vector<String> tasks) {
        Vector<String> killVector = new Vector<String>();
        int columnCount = getSmsChannelPanel().getDatasetAmount().getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            String key = (String)getSmsChannelPanel().getDatasetAmount().getColumnKey(i);
            if (!tasks.contains((String)key)) {
                killVector.add((String)key);
            }
        }
        for (int i = 0; i < killVector.size(); i++) {
            String key = killVector.elementAt(i);
            try {
                getSmsChannelPanel().getDatasetAmount().removeColumn(key);
                getSmsChannelPanel().getDatasetThroughput().removeColumn(key);
            } catch (UnknownKeyException e) {
                // ignoring
            }
        }
    }

    private void fillPerformanceHash() {

        String driveNum = (String) getDriveCB().getSelectedItem();
        if (driveNum == null || driveNum.trim().length() == 0) {
            return;
        }
        boolean cyclicContext = getCyclicCB().isSelected();
        // The cyclic flag is passed through to the data access along with the drive number.
        HwDrivePerf hwDrivePerf = getDataAccess().getHwDrivePerf(driveNum, cyclicContext);

        if (hwDrivePerf == null) {
            return;
        }

        String throughputValue = hwDrivePerf.getThroughput();
        if (throughputValue == null) {
            throughputValue = "0";
        }
        String statusValue = hwDrivePerf.getSts();
        // A null status returns before anything is written, so perfHash keeps the previous tick's
        // values.
        if (statusValue == null) {
            return;
        }
        // An idle drive shows zero throughput whatever value was stored.
        if ("IDLE".equals(statusValue)) {
            throughputValue = "0";
        }
        getPerfHash().put("THROUGHPUT", throughputValue);
        getPerfHash().put("STATUS", statusValue);
        // Both counters are reset to "0" before the status check, so a status that is neither read
        // nor write shows no active jobs.
        getPerfHash().put("NUMBER OF ACTIVE BACKUPS", "0");
        getPerfHash().put("NUMBER OF ACTIVE RESTORES", "0");

        String runValue = hwDrivePerf.getRun();
        if (runValue == null) {
            return;
        }
        // Example: status "WRITE" with run "3" gives backups "3" and restores "0"; "SMS_READ" with
        // run "2" gives restores "2" and backups "0".
        if ("SMS_WRT".equals(statusValue) || "WRITE".equals(statusValue)) {
            getPerfHash().put("NUMBER OF ACTIVE BACKUPS", runValue);
        }

        if ("SMS_READ".equals(statusValue) || "READ".equals(statusValue)) {
            getPerfHash().put("NUMBER OF ACTIVE RESTORES", runValue);
        }
    }

    /**
     * Math.rint maps a value in [0, 7) to an index from 0 to 7. Indexes 0 and 7 each cover half
     * the range of the others, so they are returned about half as often.
     */
    private String fakeValue() {

        String[] tempString = new String[]{"0.000000 GB/h", "1.000000 GB/h", "0.200000 GB/h", "0.040000 GB/h",
                "0.006000 GB/h", "0.000800 GB/h", "0.000010 GB/h", "0.000002 GB/h"};

        double d = Math.random() * 7;
        int i = (int) Math.rint(d);
        return tempString[i];
    }

    /**
     * Placeholder values shown right after a drive switch, until the next timer tick fills real
     * ones.
     */
    private void clearPerfHash() {

        getPerfHash().put("STATUS", LocalStrings.getString("MessageView._Undefined"));
        getPerfHash().put("THROUGHPUT", "0.00 GB/h ");
        getPerfHash().put("NUMBER OF ACTIVE BACKUPS", "?");
        getPerfHash().put("NUMBER OF ACTIVE RESTORES", "?");
        getPerfHash().put("AMOUNT", "?");
        getPerfHash().put("STREAM INFO", "STREAM INFO: ");
    }

    /**
     * Strips every "GB/h" and every space, then parses the rest; for example "12.5 GB/h" becomes
     * "12.5", which gives 12.5f. Null, empty, or unparsable text all give 0, so despite the throws
     * clause no NumberFormatException leaves this method.
     */
    private float getFloatedThroughput(String source) throws NumberFormatException {
        String s;
        if (source != null && source.length() != 0) {
            s = source.replaceAll("GB/h", "").replaceAll(" ", "");
            if (s != null && s.length() != 0) {
                // if s is still not convertible, we are out of luck!
                float value = 0;
                try {
                    value = Float.valueOf(s).floatValue();
                } catch (NumberFormatException e) {
                    // ignoring
                }
                return value;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private void fillDataPanel() {

        String status = (String) getPerfHash().get("STATUS");
        if (status == null || status.length() == 0) {
            status = "-";
        }
        getStatusValue().setText(status);
        String throughput = (String) getPerfHash().get("THROUGHPUT");
        if (throughput == null || throughput.length() == 0) {
            throughput = "0.00";
        }

        // Cuts to one decimal when the dot is at index 2 or later; for example "123.456" becomes
        // "123.4". Text whose dot is at index 0 or 1, such as "1.234", is not shortened.
        if (throughput.indexOf(".") > 1) {
            throughput = throughput.substring(0, throughput.indexOf(".") + 2);
        }

        throughput = throughput + LocalStrings.getString("MessageView.Label_GBh");

        getThroughputValue().setText(throughput);
        // The backup and restore labels take the raw hash values; clearPerfHash or
        // fillPerformanceHash have set them by the time this runs.
        getActiveBackupValue().setText((String) getPerfHash().get("NUMBER OF ACTIVE BACKUPS"));
        getActiveRestoreValue().setText((String) getPerfHash().get("NUMBER OF ACTIVE RESTORES"));
        String amount = (String) getPerfHash().get("AMOUNT");
        if (amount == null || amount.length() == 0) {
            amount = "0";
        }
        getAmountValue().setText(amount);
    }

    /**
     * Only stops the timer; the instance is kept, so a later start reuses it with its current
     * delay.
     */
    public void terminateMessageViewRunner() {
        getTimer().stop();
    }

    /**
     * Routes spinner changes to intervall_actionPerformed.
     */
    private class SymChange implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent event) {
            Object object = event.getSource();

            if (object == getIntervall()) {
                intervall_actionPerformed(event);
            }
        }
    }

    /**
     * Fires when Enter is pressed in the drive filter field; the text is refreshed only when
     * cyclic polling is on.
     */
    private class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == getDrives()) {
                drives_actionPerformed(event);
            }
        }
    }

    /**
     * Clamps the spinner to MININTERVAL..MAXINTERVAL seconds and sets the timer delay in
     * milliseconds; for example 200 becomes 120, giving a delay of 120000. Setting a clamped value
     * fires one more change event, which finds the value in range.
     */
    private void intervall_actionPerformed(ChangeEvent event) {
        int sInterval = ((Integer) getIntervall().getValue()).intValue();
        Integer i = -1;
        try {
            i = new Integer(sInterval);
        } catch (NumberFormatException e) {
            return;
        }
        final int iValue = i;
        if (iValue < MININTERVAL) {
            getIntervall().setValue(MININTERVAL);
        } else if (iValue > MAXINTERVAL) {
            getIntervall().setValue(MAXINTERVAL);
        } else {
            // SpinnerNumberModel fires no event when the value is unchanged, so this in-range case
            // does not recurse.
            getIntervall().setValue(i);
        }

        // Replaces any delay that an earlier failing tick had doubled.
        int delay = ((Integer) getIntervall().getValue()).intValue() * 1000;

        getTimer().setDelay(delay);
    }

    private void drives_actionPerformed(ActionEvent event) {
        if (getCyclicCB().isSelected()) {
            fillTextAreaVia();
        }
    }

    /**
     * One listener instance serves both the cyclic checkbox and the drive combo, and is dispatched
     * by event source.
     */
    private class SymItem implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == getCyclicCB()) {
                checkbox_itemStateChanged(event);
            } else if (object == getDriveCB()) {
                driveCB_itemStateChanged(event);
            }
        }
    }

    /**
     * Persists the flag so updateSettings and setCBSelection can restore it, and starts or stops
     * polling to match.
     */
    private void checkbox_itemStateChanged(ItemEvent event) {
        boolean isSelected = getCyclicCB().isSelected();
        if (isSelected) {
            ClipHandler.clip("currentCyclic", "1");
            getTimer().start();
        } else {
            ClipHandler.clip("currentCyclic", "0");
            getTimer().stop();
        }
    }

    /**
     * A combo selection change fires DESELECTED for the old drive and then SELECTED for the new
     * one. Chart values are therefore stored under the old item before those of the new item are
     * restored.
     */
    private void driveCB_itemStateChanged(ItemEvent event) {

        if (event.getStateChange() == ItemEvent.DESELECTED) {
            getDynamicDataPanel().storeValues(event.getItem());
        }
        if (event.getStateChange() == ItemEvent.SELECTED) {
            getDynamicDataPanel().restoreValues(event.getItem());
            // in any case when valid diskdrive selected, clear old values
            clearPerfHash();
            fillDataPanel();
        }
    }

    /**
     * Unlike fillTextAreaVia, a blank server selection here falls back to the master connection. A
     * fresh MessageDataAccess is always installed, so the lazy branch in getDataAccess does not
     * run after this.
     */
    private void initDriveCBModel() {
        driveCBModel.clear();
        if (ServerConnectionManager.isNoMasterMode()) {
            setServerConnection(ServerConnectionManager.getMasterConnection());
        } else {
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            if(serverName == null || serverName.isEmpty()){
                setServerConnection(ServerConnectionManager.getMasterConnection());
            } else {
                setServerConnection(ServerConnectionManager.getConnection(serverName));
            }
        }

        setDataAccess(new MessageDataAccess(getServerConnection()));
        String[] driveNums = getDataAccess().getDriveNumsFromHwDrives();
        if (driveNums != null) {
            driveCBModel.setItems(driveNums);
        }
        // Selecting index 0 fires a SELECTED event only if the item listener is attached at that
        // moment.
        if (!driveCBModel.isEmpty()) {
            getDriveCB().setSelectedIndex(0);
        }

    }

    /**
     * Loads the drives before attaching the listener, so the initial selection skips
     * driveCB_itemStateChanged.
     */
    public void initCBSelection() {
        initDriveCBModel();
        getDriveCB().addItemListener(lSymItem);
    }

    /**
     * A missing "currentCyclic" key leaves the checkbox and timer as initialize left them. The
     * given worker is cancelled once the settings are applied.
     */
    public void setCBSelection(SwingWorker<String, Void> msgViewWorker) {
        // restore the cyclic setting and start the timer if it is enabled
        String current_cyclic = ClipHandler.getClipped("currentCyclic");
        if (current_cyclic != null) {
            if (current_cyclic.equals("0")) {
                getCyclicCB().setSelected(false);
            } else {
                getCyclicCB().setSelected(true);
                getTimer().start();
            }
        }
        msgViewWorker.cancel(true);
        sesamLogger.debug("SwingWorker for msgView finished.");
    }

    /**
     * Reapplies stored settings. Unlike initialize, an empty stored drive filter is kept as empty
     * rather than replaced by "*". Changing the checkbox here fires checkbox_itemStateChanged,
     * which starts or stops the timer.
     */
    public void updateSettings() {

        String current_drives = ClipHandler.getClipped("currentDrive");
        if (current_drives != null) {
            getDrives().setText(current_drives);
        } else {
            getDrives().setText("*");
        }

        String current_interval = ClipHandler.getClipped("currentInterval");
        if (current_interval != null) {
            getIntervall().setValue(Integer.parseInt(current_interval));
            try {
                int i = Integer.parseInt(current_interval);
                getIntervall().setValue(i);
            } catch (NumberFormatException ex) {
            }
        }

        String current_cyclic = ClipHandler.getClipped("currentCyclic");
        if (current_cyclic != null) {
            if (current_cyclic.equals("0")) {
                getCyclicCB().setSelected(false);
            } else {
                getCyclicCB().setSelected(true);
            }
        }
    }

    /**
     * Built on first use; every text, spinner and checkbox accessor below goes through this panel.
     */
    public MessagePanel getMessagePanel() {
        if (messagePanel == null) {
            messagePanel = new MessagePanel();
        }
        return messagePanel;
    }

    private JTextArea getTextArea() {
        return getMessagePanel().getTextArea();
    }

    private JTextField getDrives() {
        return getMessagePanel().getDrives();
    }

    private JSpinner getIntervall() {
        return getMessagePanel().getIntervall();
    }

    private JTextField getTextFieldDate() {
        return getMessagePanel().getTextFieldDate();
    }

    private JCheckBox getCyclicCB() {
        return getMessagePanel().getCyclicCB();
    }

    /**
     * Built on first use; the label, combo, chart and channel accessors below go through this
     * panel.
     */
    public PerformancePanel getPerformancePanel() {
        if (performancePanel == null) {
            performancePanel = new PerformancePanel();
        }
        return performancePanel;
    }

    private JLabel getStatusValue() {
        return getPerformancePanel().getStatusValue();
    }

    private JLabel getThroughputValue() {
        return getPerformancePanel().getThroughputValue();
    }

    private JLabel getActiveBackupValue() {
        return getPerformancePanel().getActiveBackupValue();
    }

    private JLabel getActiveRestoreValue() {
        return getPerformancePanel().getActiveRestoreValue();
    }

    private JLabel getAmountValue() {
        return getPerformancePanel().getAmountValue();
    }

    private JComboBox getDriveCB() {
        return getPerformancePanel().getDriveCB();
    }

    private SegDisplay getSegDisplay() {
        return getPerformancePanel().getSegDisplay();
    }

    private DynamicDataPanel getDynamicDataPanel() {
        return getPerformancePanel().getDynamicDataPanel();

    }

    ChartPanel getChartPanel() {
        return getPerformancePanel().getDynamicDataPanel().getChartPanel();

    }

    private SmsChannelPanel getSmsChannelPanel() {
        return getPerformancePanel().getSmsChannelPanel();
    }

    public static TracePanel getTracePanel() {
        if (tracePanel == null) {
            tracePanel = new TracePanel();
        }
        return tracePanel;
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    private void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Lazy fallback used before initDriveCBModel has run. In no-master mode it wraps the master
     * connection without storing it in dbConnection. With no server selected it uses the master
     * connection when the server list is empty, otherwise the first listed server.
     */
    private MessageDataAccess getDataAccess() {
        if (dataAccess == null) {
            if (ServerConnectionManager.isNoMasterMode()) {
                dataAccess = new MessageDataAccess(ServerConnectionManager.getMasterConnection());
                return dataAccess;
            }
            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            if (serverName == null) {
                if(ServerConnectionManager.getServerCBModel().isEmpty()){
                    setServerConnection(ServerConnectionManager.getMasterConnection());
                } else {
                    serverName = ServerConnectionManager.getServerCBModel().getElementAt(0);
                    // Side effect: this changes the server selection in the shared
                    // ServerConnectionManager model, not just in this view.
                    ServerConnectionManager.getServerCBModel().setSelectedItem(serverName);
                    setServerConnection(ServerConnectionManager.getConnection(serverName));
                }
            } else {
                setServerConnection(ServerConnectionManager.getConnection(serverName));
            }
            dataAccess = new MessageDataAccess(dbConnection);
        }
        return dataAccess;
    }

    /**
     * Created on first use, so the fill and clear methods never see a null table.
     */
    private Hashtable<String, String> getPerfHash() {
        if (perfHash == null) {
            perfHash = new Hashtable<String, String>();
        }
        return perfHash;
    }

    private void setDataAccess(MessageDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    /**
     * Writes the three settings under the same keys that initialize, updateSettings and
     * setCBSelection read.
     */
    public void refreshConfigToGlobals() {
        final String currentIntervall = String.valueOf(getIntervall().getValue());
        final String currentDrive = getDrives().getText();
        final String currentCyclic =  getCyclicCB().isSelected() ? "1" : "0";
        ClipHandler.clip("currentCyclic", currentCyclic);
        ClipHandler.clip("currentInterval", currentIntervall);
        ClipHandler.clip("currentDrive", currentDrive);
    }

    /**
     * Built once with initialDelay; the debug line runs on every call, not just on creation.
     */
    private Timer getTimer() {
        if (timer == null) {
            timer = new Timer(initialDelay, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        timer_actionPerformed(e);
                    } catch (Exception e2) {
                        // Each tick that throws doubles the delay, for example 5000 to 10000 to
                        // 20000 ms, with no upper bound here; only the next spinner change resets
                        // it.
                        timer.setDelay(2 * timer.getDelay());
                        sesamLogger.debug("MessageView.getTimer(): Setting new timer delay:",timer.getDelay());
                    }
                }
            });
        }
        sesamLogger.debug("MessageView: Timer delay = "+timer.getDelay());
        return timer;
    }

    /**
     * Runs on the Swing event thread, as Swing Timer events do. fillPerformanceHash must run first
     * because the chart, the segment display and the labels below all read THROUGHPUT from
     * perfHash.
     */
    private void timer_actionPerformed(ActionEvent ae) {
        sesamLogger.nolog("MessageView: timer_actionPerformed.");

        // get latest hwDrivePerf from database, related to the currently
        // selected hwDrive in performancmeterpanel
        fillPerformanceHash();

        // fill the smschannelpanel
        fillSmsChannelPanel();

        // The info text and date are fetched only while the message panel is visible.
        if (FrameComponents.isMessagePanelVisible()) {
            fillTextAreaVia();
        }
        // If the chart rejects the value with a NumberFormatException or SeriesException, the tick
        // returns early and skips the segment display and label update.
        try {
            String s = (String) getPerfHash().get("THROUGHPUT");

            getDynamicDataPanel().setFloatValue(getFloatedThroughput(s));
        } catch (NumberFormatException e) {
            return;
        } catch (SeriesException e) {
            return;
        }

        // The segment display gets the raw THROUGHPUT string, not the parsed float given to the
        // chart.
        if (FrameComponents.isPerformancePanelVisible()) {
            getSegDisplay().setValue((String) getPerfHash().get("THROUGHPUT"));
        }

        fillDataPanel();
    }
}
