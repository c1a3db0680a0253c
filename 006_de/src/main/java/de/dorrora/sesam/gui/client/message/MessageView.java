package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.interfaces.ICacheStateListener;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.ticker.TickerControl;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ConnectionLostException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.performance.dto.PerformanceDataDto;
import de.dorrora.sesam.restapi.v2.performance.dto.PerformanceDataItemHistory;
import de.dorrora.sesam.restapi.v2.performance.dto.PerformanceDataTaskItem;
import de.dorrora.sesam.restapi.v2.performance.filter.PerformanceDataFilter;
import de.dorrora.swing.SepComboBox;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jfree.data.UnknownKeyException;

/**
 * The MessageView displays messages information from the messages-files and a
 * graphical representation of the servers data.
 */
public class MessageView extends JPanel implements ICacheStateListener {

	/**
	 * The <code>serialVersionUID</code> - field ...
	 */
	private static final long serialVersionUID = 3172826759109541083L;

	private final ContextLogger logger = new ContextLogger(getClass());

	private Timer timer;
	private final int initialDelay = 5000; // ms
	private static final int DEFAULT_INTERVALL = 5;
	final int MININTERVAL = 5;
	final int MAXINTERVAL = 120;
	private MessagePanel messagePanel;
	private PerformancePanel performancePanel;

	private LocalDBConns connection;
	private RMIDataAccess dataAccess;

	private static final ContextLogger log = new ContextLogger(MessageView.class);

	/**
	 * Eagerly created singleton; the constructor builds the panels when the class loads.
	 */
	private static final MessageView instance = new MessageView();

	private Date serverTime;
	private long currentTimeDiff;
	private long lastFetchServerTime;
	private Date rangeStartTime;

	private HwDrives lastDrive;
	private PerformanceDataItemHistory lastPerfItemHistory; // in case the task is finished

	// Persistent config
	private int currentInterval = -1;
	private String currentDrive = "*";
	private Boolean currentCyclic = null;
	@Getter(AccessLevel.PRIVATE)
	private final boolean demo = false;

	private static final long TWO_HOURS = 7200000;

	/**
	 * Keyed by drive id; each update overwrites the previous value for that drive.
	 */
	Map<Long, Double> mHistoryThroughPut = new HashMap<Long, Double>();

	/**
	 * singleton constructor, set layout
	 */
	private MessageView() {
		super();
		initialize();
	}

	/**
	 * returns the singleton instance of MessageView
	 *
	 * @return the instance
	 */
	public static MessageView getInstance() {
		return instance;
	}

	/**
	 * Trace line of the older client classes; goes to the trace level of this view's logger.
	 */
	public static void trace(final String msg) {
		new ContextLogger(MessageView.class).trace("trace", msg);
	}

	/**
	 * @return the currentDrive
	 */
	public String getCurrentDrive() {
		return currentDrive;
	}

	/**
	 * @param currentDrive the currentDrive to set
	 */
	public void setCurrentDrive(final String currentDrive) {
		this.currentDrive = currentDrive;
	}

	/**
	 * @return the currentInterval
	 */
	public int getCurrentInterval() {
		return currentInterval;
	}

	/**
	 * @param currentInterval the currentInterval to set
	 */
	public void setCurrentInterval(final int currentInterval) {
		this.currentInterval = currentInterval;
	}

	/**
	 * @return true, if it is to be displayed cyclically
	 */
	public Boolean isCurrentCyclic() {
		// Cyclic refresh is on unless explicitly set to false; null means no saved setting yet.
		return currentCyclic == null
				|| Boolean.TRUE.equals(currentCyclic);
	}

	/**
	 * sets the currentCyclic value.
	 *
	 * @param currentCyclic
	 */
	public void setCurrentCyclic(final boolean currentCyclic) {
		this.currentCyclic = currentCyclic;
	}

	/**
	 * Initializes the single components and the layout.
	 */
	private void initialize() {
		setLayout(new BorderLayout(0, 0));

		// register for events
		final SymAction symAction = new SymAction();
		getDrives().addActionListener(symAction);
		getCyclicCB().addActionListener(symAction);
		final SymItem symItem = new SymItem();
		getDriveCB().addItemListener(symItem);

		getIntervall().setValue(DEFAULT_INTERVALL);
		final String currentDrives = getCurrentDrive();
		if(StringUtils.isNotBlank(currentDrives)) {
			getDrives().setText(currentDrives);
		} else {
			getDrives().setText("*");
		}
		int currentInterval = getCurrentInterval();
		// -1 marks an interval that was never set; the default of 5 seconds is used then.
		if(currentInterval == -1) {
			currentInterval = DEFAULT_INTERVALL;
		}
		final boolean selected = isCurrentCyclic();
		getCyclicCB().setSelected(selected);
		getIntervall().setValue(currentInterval);
		setCurrentInterval(currentInterval);

		// The spinner listener is added only after the initial values are set;
		// intervall_actionPerformed calls getTimer(), which would otherwise create and start the
		// timer while the singleton is still being built.
		final SymChange symChange = new SymChange();
		getIntervall().addChangeListener(symChange);
	}

	/**
	 * fill the textarea with data from the servers message files
	 */
	private void fillTextArea() {
		assert SwingUtilities.isEventDispatchThread();
		LocalDBConns connection = null;
		if (ServerConnectionManager.isMasterMode()) {
			final String serverName = ServerConnectionManager.getServerCBModel()
					.getSelectedItem();
			// A blank selection in master mode means no server is connected; the text area is left
			// unchanged.
			if (StringUtils.isBlank(serverName)) {
				// disconnected from master server
				return;
			}
			connection = ServerConnectionManager.getConnection(serverName);
		}
		connection = (connection != null) ? connection
				: ServerConnectionManager.getMasterConnection();

		// The visible rectangle is saved before setText and restored afterwards so a refresh keeps
		// the user's scroll position.
		final Rectangle r = getMessagePanel().getMessageScrollPane().getVisibleRect();
		// build/refill the Textarea with the message lines:
		if (connection != null
				&& !connection.isConnectionLost()) {
			getTextArea().setText(connection.getAccess().getDrivesInfo(getDrives().getText()));
		}
		if (r != null) {
			getMessagePanel().getMessageScrollPane().scrollRectToVisible(r);
		}
	}

	/**
	 * clears the textarea and fill the drives combobox
	 */
	public void clearTextAreaAndSetDriveItems() {
		assert SwingUtilities.isEventDispatchThread();
		if (ServerConnectionManager.isMasterMode()) {
			getTextArea().setText(I18n.get("MessageView.TextareaSwitchingServer"));
		}
		getMessagePanel().getMessageStatusBar().getTextFieldDate().setText("");
		// Both cached fields are dropped so the next getDataAccess() resolves the connection again
		// from the current server selection.
		dataAccess = null;
		setConnection(null);
		if (getDataAccess() != null) {
			final List<HwDrives> drives = getDataAccess()
					.getHwDrives();
			final SepComboBox<HwDrives> drivesCB = getDriveCB();
			assert drivesCB != null;
			// The previous selection is restored if the new list still contains it; otherwise the
			// first drive is selected, so a non-empty combo always has a selection.
			final HwDrives selected = drivesCB.getSelected();
			drivesCB.setItems(drives);
			if (!drivesCB.isEmpty()) {
				if (selected != null) {
					drivesCB.setSelectedItem(selected);
				}
				if (drivesCB.getSelectedIndex() == -1) {
					drivesCB.setFirst();
				}
			}
			getServerValue().setText(getConnection().getServerName());
		}
	}

	/**
	 * Clean up channels of finished backup or restore Tasks so there are no legend entries
	 * for this task in the charts.
	 *
	 * @param taskNames
	 *            current (backup or restore) task names of the new turn.
	 */
	private void cleanupFinishedTasks(final HashSet<String> taskNames) {
		// Keys are collected first and removed afterwards, because removing columns while indexing
		// over getColumnCount() would shift the indices and skip entries.
		final List<String> killVector = new ArrayList<String>();
		final int columnCount = getPerformancePanel().getSmsChannelPanel().getDatasetDataSize().getColumnCount();
		for(int i = 0; i < columnCount; ++i) {
			final String key = (String) getPerformancePanel().getSmsChannelPanel().getDatasetDataSize()
					.getColumnKey(i);
			if(!taskNames.contains(key)) {
				killVector.add(key);
			}
		}
		for(final String key : killVector) {
			// Both datasets share the task keys; a key missing from one throws UnknownKeyException
			// and is ignored.
			try {
				getPerformancePanel().getSmsChannelPanel().getDatasetDataSize().removeColumn(key);
				getPerformancePanel().getSmsChannelPanel().getDatasetThroughput().removeColumn(key);
			} catch (final UnknownKeyException e) {
				// nothing to do, removed ahead
			}
		}
	}

	/**
	 * terminate the messageviews runner thread
	 */
	public void terminateMessageViewRunner() {
		// stop it
		getTimer().stop();
	}

	/**
	 * refreshes the display by the given values
	 *
	 * @param event can be null
	 */
	private void intervall_actionPerformed(final ChangeEvent event) {
		final int sInterval = (Integer) getIntervall().getValue();
		Integer i = -1;
		try {
			i = sInterval;
		} catch (final NumberFormatException e) {
			return;
		}
		final int iValue = i.intValue();
		// The interval is clamped to 5..120 seconds. Setting a clamped value fires stateChanged
		// again; that call finds the value in range and ends. The delay is in ms, e.g. 30 gives
		// 30000.
		if (iValue < MININTERVAL) {
			getIntervall().setValue(MININTERVAL);
		} else if (iValue > MAXINTERVAL) {
			getIntervall().setValue(MAXINTERVAL);
		} else {
			getIntervall().setValue(i);
		}
		final int delay = ((Integer) getIntervall().getValue()).intValue() * 1000;
		getTimer().setDelay(delay);
	}

	/**
	 * handles the actionevent of the Drives TextField: refresh the display
	 *
	 * @param event
	 */
	private void drives_actionPerformed(final ActionEvent event) {
		if (getCyclicCB().isSelected()) {
			fillTextArea();
		}


	}

	/**
	 * handles the itemevent of the cyclic checkbox: switch on/off the auto
	 * refreshing
	 *
	 * @param event
	 */
	private void checkbox_itemStateChanged(final ActionEvent event) {
		final boolean isSelected = getCyclicCB().isSelected();
		setCurrentCyclic(isSelected);
	}

	/**
	 * handles the event from the drives combobox: refresh the performance data
	 *
	 * @param evt
	 */
	private void driveCB_itemStateChanged(final ItemEvent evt) {
		// Item listeners get both DESELECTED and SELECTED on a switch; only SELECTED triggers a
		// load, so each change fetches once.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// clear the dynamichistorydataset
			getPerformancePanel().getDynamicDataPanel().getTimeSeries().clear();
			// Start a new Thread with a new performance information
			final Thread t = new Thread(this::getPerformanceDataForDriveInBackground);
			t.start();
		}
	}

	private Timer getTimer() {
		if (timer == null) {
			// Swing Timer repeats by default, so the handler stops it first and restarts it once
			// the worker thread's fetch ends; a slow fetch therefore never stacks ticks, and the next
			// run starts only one delay after this one ends. The first tick comes after
			// initialDelay, 5000 ms.
			timer = new Timer(initialDelay, event -> {
				final String method = "actionPerformed";
				timer.stop();
				if (!getCyclicCB().isSelected()) {
					timer.start();
					return;
				}
				new Thread(() -> {
					try {
						getPerformanceDataForDriveInBackground();
					} catch (final Exception e) {
						SwingUtilities.invokeLater(() -> {
							// A negative delay is first reset from the spinner; then every failure
							// doubles it, e.g. 5000 to 10000 to 20000 ms. Only a later spinner
							// change sets it back to the interval.
							if(timer.getDelay() < 0) {
								intervall_actionPerformed(null);
							}
							// back off: double the delay after a failure
							timer.setDelay(((timer.getDelay() >= 0) ? timer.getDelay() : initialDelay) * 2);
							log.debug(method, "Setting new timer delay:" + timer.getDelay());
						});
					} finally {
						SwingUtilities.invokeLater(timer::start);
					}
				}).start();
			});
			timer.start();
		}
		return timer;
	}

	/**
	 * Loads the current performance information from the server in a worker
	 * thread and displays the data in the right panel Thread started from the
	 * timer and the drives combobox
	 */
	private void getPerformanceDataForDriveInBackground() {
		final String method = "getPerformanceDataForDriveInBackground";
		final LocalDBConns conn = getConnection();
		if(conn == null) {
			log.warn(method, LogGroup.ERROR, ErrorMessages.INITIALIZE_ERROR, "dbConnection");
			return;
		}
		if(conn.isConnectionLost()) {
			return;
		}
		final HwDrives drive = getDriveCB().getSelected();
		if (drive != null) {
			// Drives are compared by reference, so a new HwDrives object for the same drive also
			// counts as a switch and drops the remembered history item.
			if (lastDrive != drive) {
				// drive was switched
				lastDrive = drive;
				lastPerfItemHistory = null;
			}
			try {
				serverTime = getCurrentTime();
				getMessagePanel().getMessageStatusBar().getTextFieldDate()
				.setText(DateUtils.dateToDateTimeStr(serverTime));
				if (DockingController.isPerformancePanelVisible()) {
					// The graph window is the last ten minutes of server time, e.g. server
					// 12:30:00 gives rangeStartTime 12:20:00; processPerformanceGraph relies on
					// this field.
					final GregorianCalendar cal = new GregorianCalendar();
					cal.setTime(serverTime);
					cal.add(Calendar.MINUTE, -10);
					rangeStartTime = cal.getTime();
					logger.trace(method, "rangeStartTime =  " + rangeStartTime);

					final PerformanceDataFilter filter = PerformanceDataFilter.builder()
							.withDriveNum(drive.getId())
							.withStartTime(rangeStartTime)
							.build();
					final List<PerformanceDataDto> results = isDemo() ?
							List.of(getPerformanceDemo(drive.getId(), rangeStartTime))
							: conn.getAccess().getPerformanceService()
							.getPerformanceData(List.of(filter));
					// Only the first result is used, since the filter names a single drive.
					final PerformanceDataDto driveperf = CollectionUtils.isNotEmpty(results) ? results.get(0) : null;
					if (driveperf != null) {
						logger.trace(method, "got driveperf for time " + rangeStartTime);
						SwingUtilities.invokeLater(() -> onPerformanceDataForDriveReceived(driveperf));
					}
				} else {
					// With the performance panel hidden nothing is fetched, but null is still
					// posted so the message text area keeps refreshing.
					SwingUtilities.invokeLater(() -> onPerformanceDataForDriveReceived(null));
				}
				TickerControl.getInstance().onCheckServerStartup(conn);
			} catch (final ServiceException e) {
				// A lost connection goes to the global handler; other service errors are only
				// logged, and the next tick tries again.
				if(e instanceof ConnectionLostException) {
					ExceptionHandler.handleException(e);
				} else {
					log.warn(method, LogGroup.SUB, ErrorMessages.EXCEPTION, e.getMessage());
				}
			}
		}
	}

	/** create the demo data
	 * @param driveNum
	 * @param rangeStartTime
	 * @return
	 */
	private PerformanceDataDto getPerformanceDemo(final Long driveNum, final Date rangeStartTime) {
		if (driveNum == null) {
			return null;
		}
		final PerformanceDataDto perfResult = new PerformanceDataDto();
		perfResult.setId(driveNum);
		for (final String task : Arrays.asList("task-1", "task-2", "task-3")) {
			final Double dataSize = (Math.random() * (1024.0 * 1024.0 * 1024.0));
			final Double throughputRaw = ((Math.random() * 5.0));
			// Throughput values here are a rate scaled by 3600, i.e. per second to per hour.
			final Double throughput = throughputRaw * 3600;
			perfResult.addTask(task, driveNum, throughputRaw, throughput, dataSize);
		}
		double dataSize = 0.0;
		PerformanceDataItemHistory item = new PerformanceDataItemHistory();
		item.setDriveNum(driveNum);
		item.setTime(rangeStartTime);
		if ((Math.random() * 2) < 1) {
			item.setRead(Double.valueOf(-Integer.MIN_VALUE * Math.random()).longValue());
			item.setStatus("READ");
			dataSize += item.getRead();
		} else {
			item.setRead(Double.valueOf(-Integer.MIN_VALUE * Math.random()).longValue());
			item.setStatus("WRITE");
			dataSize += item.getWrite();
		}
		item.setThroughput(5.0 * Math.random() * 3600.0);
		item.setDataSize(dataSize);
		perfResult.add(item);
		final Calendar cal = Calendar.getInstance();
		cal.setTime(rangeStartTime);
		cal.add(Calendar.SECOND, 2);
		// Demo samples are 2 seconds apart from start+2s while below start+10 min, so 299 loop
		// items plus the first, 300 in all.
		do {
			item = new PerformanceDataItemHistory();
			item.setDriveNum(driveNum);
			item.setTime(cal.getTime());
			if ((Math.random() * 2) < 1) {
				item.setRead(Double.valueOf(-Integer.MIN_VALUE * Math.random()).longValue());
				item.setStatus("READ");
				dataSize += item.getRead();
			} else {
				item.setRead(Double.valueOf(-Integer.MIN_VALUE * Math.random()).longValue());
				item.setStatus("WRITE");
				dataSize += item.getWrite();
			}
			item.setThroughput(5.0 * Math.random() * 3600.0);
			item.setDataSize(dataSize);
			perfResult.add(item);
			cal.add(Calendar.SECOND, 2);
		} while (cal.getTimeInMillis() < rangeStartTime.getTime() + 600000L); // 10 minutes
		return perfResult;
	}


	/**
	 * The offset between the server clock and the local clock is fetched once and reused for
	 * TWO_HOURS (7200000 ms). Example: server 10:00:05 at local 10:00:00 gives a diff of 5000 ms,
	 * so local 10:30:00 yields 10:30:05 with no server call.
	 */
	private Date getCurrentTime() {
		final long currentTimeMillis = System.currentTimeMillis();
		Date currentTime = null;
		if ((serverTime != null)
				&& (lastFetchServerTime + MessageView.TWO_HOURS > currentTimeMillis)) {
			currentTime = new Date(currentTimeMillis + currentTimeDiff);
		} else {
			serverTime = connection.getAccess().currentTime();
			assert serverTime != null;
			lastFetchServerTime = currentTimeMillis;
			currentTimeDiff = serverTime.getTime() - currentTimeMillis;
			currentTime = serverTime;
		}
		return currentTime;
	}

	/**
	 * Set the new values to the view components...
	 *
	 * @param driveperf A {@link PerformanceDataDto} (might be null if nothing was found..)
	 * 	or it is null if the performance panel was not visible at all...
	 */
	private void onPerformanceDataForDriveReceived(final PerformanceDataDto driveperf) {
		assert SwingUtilities.isEventDispatchThread();
		final String method = "onPerformanceDataForDriveReceived";
		logger.start(method, SepLogLevel.TRACE, LogGroup.START);
		fillTextArea();

		// we can now enter the new values:
		if (driveperf != null) {
			processTaskRelatedData(driveperf);
			processPerformanceGraph(driveperf);

			final PerformanceDataItemHistory newestItem = retrieveNewestItem(driveperf);

			processServerValue();
			processStatusValue(newestItem);
			processSumThroughputValue(newestItem, driveperf);
			processRunningBackups(newestItem);
			processRunningRestores(newestItem);
			processSumDatasizeValue(driveperf);
		}
		logger.success(method, SepLogLevel.TRACE, LogGroup.SUCCESS);
	}

	/** set the item data into the history graph
	 *
	 * @param driveperf A {@link PerformanceDataDto}
	 * @require rangeStartTime
	 */
	protected void processPerformanceGraph(final PerformanceDataDto driveperf) {
		assert driveperf != null;
		final String method = "processPerformanceGraph";
		final List<PerformanceDataItemHistory> items = driveperf.getItems();
		if(CollectionUtils.isNotEmpty(items)) {
			logger.trace(method, "Number of drivePerfItems received: {0}", items.size());
			items.sort(PerformanceDataItemHistory.sorter());
		}

		// find out the last item which has a date prior to the rangeStartTime
		PerformanceDataItemHistory lastItemOutOfRange = null;
		// The loop relies on the ascending sort above and stops at the first item inside the
		// range. That item's predecessor seeds the graph, so the line starts at rangeStartTime
		// with the last known throughput instead of zero.
		if(items != null) {
			for(final PerformanceDataItemHistory history : items) {
				if(history.getTime().before(rangeStartTime)) {
					lastItemOutOfRange = history;
				} else {
					break;
				}
			}
		}
		final double lastItemOutOfRangeValue = lastItemOutOfRange != null ? lastItemOutOfRange.getThroughput() : 0;

		// The seed point is added only to an empty series, which is after a drive switch or at
		// first use, so it is not repeated every tick.
		if (getPerformancePanel().getDynamicDataPanel().getTimeSeries().isEmpty()) {
			getPerformancePanel().getDynamicDataPanel()
			.addValue(rangeStartTime.getTime(), lastItemOutOfRangeValue);
		}
		boolean valueAdded = false;
		if(items != null) {
			for(final PerformanceDataItemHistory history : items) {
				if (history.getTime().after(rangeStartTime) || history.getTime().equals(rangeStartTime)) {
					logger.trace(method, "ADD data point to the throughput graph: "
							+ history.getTime() + " " + history.getThroughput());
					getPerformancePanel().getDynamicDataPanel()
					.addValue(history.getTime().getTime(), history.getThroughput());
					valueAdded = true;
				} else {
					logger.trace(method, "SKIP data point for the throughput graph (OUT OF RANGE): " + history.getTime() + " " + history.getThroughput());
					// out of range. ignore.
				}
			}
		}
		// try to add the value if necessary
		if (!valueAdded) {
			getPerformancePanel().getDynamicDataPanel()
			.addValue(serverTime.getTime(), lastItemOutOfRangeValue);
		}
	}

	/** set the new throughput and the dataSize to the specified taskname
	 * @param driveperf A {@link PerformanceDataDto}
	 */
	protected void processTaskRelatedData(final PerformanceDataDto driveperf) {
		final String method = "processTaskRelatedData";
		logger.trace(method, "handle the task-related data: " + (driveperf.getTaskList().size()));
		// the task-related data:
		final HashSet<String> taskNames = new HashSet<String>();
		for (final PerformanceDataTaskItem task : driveperf.getTaskList()) {
			final String taskName = task.getName();
			taskNames.add(taskName);
			logger.trace(method, "add the task throughput value: " + (task.getThroughput()) + " " + taskName);
			getPerformancePanel().getSmsChannelPanel().addThroughputValue(task.getThroughput(), taskName);
			// Bytes are shown in GiB: 2147483648 / 1024 / 1024 / 1024 = 2.0.
			logger.trace(method, "add the task datasize value: " + ((task.getDataSize() / 1024.0 / 1024.0 / 1024.0)) + " " + taskName);
			getPerformancePanel().getSmsChannelPanel().addDataSizeValue(
					task.getDataSize()/1024.0/1024.0/1024.0, taskName);
		}

		// delete the datasets from finished tasks
		cleanupFinishedTasks(taskNames);


		// remove the sum datasets for throughput and datasize, if nothing is running anymore.
		if(driveperf.getSumThroughput() == 0.0) {
			// removing the column may throw an UnknownKeyException
			try {
				getPerformancePanel().getSmsChannelPanel().getDatasetSumThroughput().removeColumn(MessageConstants.SUM_THROUGHPUT);
			} catch (final UnknownKeyException e) {
				// nothing to do. the column was not present in the first place
			}
		}
		if(driveperf.getSumDataSize() == 0.0) {
			try {
				getPerformancePanel().getSmsChannelPanel().getDatasetSumDataSize().removeColumn(MessageConstants.SUM_DATA_SIZE);
			} catch (final UnknownKeyException e) {
				// nothing to do. there is nothing
			}
		}
	}

	/** display the count of running backups
	 *
	 * @param newestItem {@link PerformanceDataItemHistory}
	 */
	protected void processRunningBackups(final PerformanceDataItemHistory newestItem) {
		// process the count of running backups
		final String method = "processRunningBackups";
		if(newestItem != null) { // might be null after the task was stopped
			logger.trace(method, "add the running active backup value: " + (newestItem.getWrite()));
			// Zero running backups shows "-" instead of 0.
			getActiveBackupValue().setText(newestItem.getWrite()>0?String.valueOf(newestItem.getWrite()):"-");
		} else {
			getActiveBackupValue().setText("-");
		}

	}

	/** display the count of running restores
	 * @param newestItem {@link PerformanceDataItemHistory}
	 */
	protected void processRunningRestores(final PerformanceDataItemHistory newestItem) {
		// process the count of running restores
		final String method = "processRunningRestores";
		if(newestItem != null) { // might be null after the task was stopped
			logger.trace(method, "add the running active restores value: " + newestItem.getRead());
			// Zero running restores shows "-" instead of 0.
			getActiveRestoreValue().setText(newestItem.getRead()>0? String.valueOf(newestItem.getRead()):"-");
		} else {
			getActiveRestoreValue().setText("-");
		}
	}


	/** retrieve the newest item out of the dto
	 * @param driveperf {@link PerformanceDataDto}
	 * @require lastPerfItemHistory
	 * @return {@link PerformanceDataItemHistory}
	 */
	private PerformanceDataItemHistory retrieveNewestItem(final PerformanceDataDto driveperf) {
		assert driveperf != null;
		final String method = "retrieveNewestItem";
		PerformanceDataItemHistory newestItem = null;
		final List<PerformanceDataItemHistory> items = driveperf.getItems();
		// An empty item list reuses the last newest item, so status and counters keep their last
		// values instead of going blank; that memory is cleared when the drive changes.
		if(CollectionUtils.isEmpty(items)) {
			newestItem = lastPerfItemHistory;
		} else {
			items.sort(PerformanceDataItemHistory.sorter());
			newestItem = items.get(items.size()-1); // the last one is the newest
		}
		if(newestItem != null) {
			lastPerfItemHistory = newestItem;
			logger.trace(method, "got the newestItem: " + newestItem);
		}
		return newestItem;
	}



	/** calculate the status "read/write/idle"
	 * @param newestItem {@link PerformanceDataItemHistory}
	 */
	protected void processStatusValue(final PerformanceDataItemHistory newestItem) {
		final String method = "processStatusValue";
		// A missing or blank status is shown as IDLE.
		final String status = (newestItem != null && StringUtils.isNotBlank(newestItem.getStatus())) ? (newestItem.getStatus()) : "IDLE";
		logger.trace(method, "add the status value: " + (status));
		getStatusValue().setText(status);
	}

	/** display the selected server name
	 */
	protected void processServerValue() {
		final String method = "processServerValue";
		logger.trace(method, "add the server value: " + (ServerConnectionManager.getServerCBModel().getSelectedItem()));
		getServerValue().setText(ServerConnectionManager.getServerCBModel().getSelectedItem());
	}

	/** calculate the sum datasize value
	 * @param driveperf A {@link PerformanceDataDto}
	 */
	protected void processSumDatasizeValue(final PerformanceDataDto driveperf) {
		final String method = "processSumDatasizeValue";
		logger.trace(method, "addSumDataSizeValue: " + driveperf.getSumDataSize());
		// The chart gets GiB (bytes / 1024^3); the label text is formatted with at most one
		// fraction digit.
		final double dataSize = (driveperf.getSumDataSize()/1024.0/1024.0/1024.0);
		getPerformancePanel().getSmsChannelPanel().addSumDataSizeValue(dataSize, MessageConstants.SUM_DATA_SIZE);
		final NumberFormat form = NumberFormat.getNumberInstance();
		form.setMinimumFractionDigits(0);
		form.setMaximumFractionDigits(1);
		final ByteFormatter byteFormatter = new ByteFormatter();
		final String size = byteFormatter.formatInGIBI(form, driveperf.getSumDataSize(), true);
		getDataSizeValue().setText(size);
	}

	/** calculate the sum thrp
	 * @param newestItem {@link PerformanceDataItemHistory}
	 * @param driveperf A {@link PerformanceDataDto}
	 */
	protected void processSumThroughputValue(final PerformanceDataItemHistory newestItem, final PerformanceDataDto driveperf) {
		final String method = "processSumThroughputValue";
		logger.trace(method, "addSumThroughputValue: " + (driveperf.getSumThroughput()));
		getPerformancePanel().getSmsChannelPanel().addSumThroughputValue(
				driveperf.getSumThroughput(), MessageConstants.SUM_THROUGHPUT);
		// Stores the latest sum throughput per drive id, so each drive keeps only its last value.
		mHistoryThroughPut.put(driveperf.getId(), driveperf.getSumThroughput());
		double value = 0.0;
		// A zero sum falls back to the newest history item's throughput, so the label can still
		// show a value after the tasks have finished.
		if(driveperf.getSumThroughput() > 0.0) {
			value = driveperf.getSumThroughput();
		} else if(newestItem != null) {
			value = newestItem.getThroughput();
		}
		final DecimalFormat f = new DecimalFormat("#.0");
		// "#.0" drops the leading zero, so 0.46 formats as ".5" (",5" with a comma locale) and
		// becomes "0.5 GB/h". The symbols follow the default locale.
		String throughput = f.format(value) + " GB/h";
		if(throughput.startsWith(".") || throughput.startsWith(",")) {
			// display a 0 no matter which locale..
			throughput = "0" + throughput;
		}
		logger.trace(method, "set througput text to: " + throughput);
		getThroughputValue().setText(throughput);
	}


	/**
	 * initially populate the drives combo for the currently selected server.
	 */
	public void initCBSelection() {
		assert SwingUtilities.isEventDispatchThread();
		clearTextAreaAndSetDriveItems();
		// Creates and starts the timer on first call; later calls return the existing one.
		getTimer();
		// update the textarea
		fillTextArea();

		getCyclicCB().setSelected(isCurrentCyclic());
	}

	/**
	 * update the panel with the new saved settings
	 */
	public void updateSettings() {

		final String currentDrives = getCurrentDrive();
		if(currentDrives != null) {
			getDrives().setText(currentDrives);
		} else {
			getDrives().setText("*");
		}
		final int currentInterval = getCurrentInterval();
		getIntervall().setValue(currentInterval);
		getCyclicCB().setSelected(isCurrentCyclic());
	}

	/**
	 * @return the messagePanel
	 */
	public MessagePanel getMessagePanel() {
		if(messagePanel == null) {
			messagePanel = new MessagePanel();
		}
		return messagePanel;
	}

	/**
	 * @return the scrollpane's textarea
	 */
	private JTextArea getTextArea() {
		return getMessagePanel().getTextArea();
	}

	/**
	 * @return Drives TextField in the statusbar
	 */
	private JTextField getDrives() {
		return getMessagePanel().getMessageStatusBar().getDrives();
	}

	/**
	 * @return Intervall JSpinner which displays the update cycle of the messages
	 */
	private JSpinner getIntervall() {
		return getMessagePanel().getMessageStatusBar().getIntervall();
	}

	/**
	 * @return cyclic cb which is in the messages status bar
	 */
	private JCheckBox getCyclicCB() {
		return getMessagePanel().getMessageStatusBar().getCyclicCB();
	}

	/**
	 * @return the performancePanel
	 */
	public PerformancePanel getPerformancePanel() {
		if(performancePanel == null) {
			performancePanel = new PerformancePanel();
		}
		return performancePanel;
	}

	/**
	 * @return performance label in messageview which displays the server name
	 */
	private JLabel getServerValue() {
		return getPerformancePanel().getDriveDataPanel().getServerValue();
	}

	/**
	 * @return performance label in messageview which displays the status value
	 */
	private JLabel getStatusValue() {
		return getPerformancePanel().getDriveDataPanel().getStatusValue();
	}

	/**
	 * @return performance label in messageview which displays the throughput value
	 */
	private JLabel getThroughputValue() {
		return getPerformancePanel().getDriveDataPanel().getThroughputValue();
	}

	/**
	 * @return performance label in messageview which displays the active backup count
	 */
	private JLabel getActiveBackupValue() {
		return getPerformancePanel().getDriveDataPanel().getActiveBackupValue();
	}

	/**
	 * @return performance label in messageview which displays the active restore count
	 */
	private JLabel getActiveRestoreValue() {
		return getPerformancePanel().getDriveDataPanel().getActiveRestoreValue();
	}

	/**
	 * @return performance label in messageview which displays the datasize value
	 */
	private JLabel getDataSizeValue() {
		return getPerformancePanel().getDriveDataPanel().getDataSizeValue();
	}

	/**
	 * @return Drives Combobox in messageview
	 */
	private SepComboBox<HwDrives> getDriveCB() {
		return getPerformancePanel().getDriveDataPanel().getDriveCB();
	}


	/**
	 * The Class SymAction.
	 */
	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {
			final Object object = event.getSource();
			if (object == getDrives()) {
				drives_actionPerformed(event);
			}
			if (object == getCyclicCB()) {
				checkbox_itemStateChanged(event);
			}

		}

	}

	/**
	 * The Class SymItem.
	 */
	private class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(final ItemEvent event) {
			final Object object = event.getSource();
			if (object == getDriveCB()) {
				driveCB_itemStateChanged(event);
			}
		}

	}

	/**
	 * The Class SymChange.
	 */
	private class SymChange implements ChangeListener {

		@Override
		public void stateChanged(final ChangeEvent e) {
			final Object object = e.getSource();
			if (object == getIntervall()) {
				intervall_actionPerformed(e);
			}
		}

	}

	/**
	 * update the cache if there is some changes available
	 *
	 * @see de.dorrora.sesam.gui.client.cache.interfaces.ICacheStateListener#handle(de.dorrora.sesam.gui.client.LocalDBConns,
	 *      java.util.List)
	 */
	@Override
	public void handle(final LocalDBConns connection, final List<DiffCacheType> events) {
		assert connection != null;
		assert events != null;

		// Only HWDRIVES events matter. Drive lists count as changed when size differs or an id
		// differs at the same position; the same drives in the same order do not reload the combo.
		// If loading fails, drives stays null and nothing changes.
		if(CollectionUtils.containsAny(events, DiffCacheType.HWDRIVES)) {
			boolean drivesListChanged = false;
			List<HwDrives> drives = null;
			try {
				drives = getDataAccess().getHwDrivesDao().getAll();
			} catch (final ServiceException e) {/* NOP */}

			final List<HwDrives> drivesCBItems = getDriveCB().getItems();
			if(drives != null && drivesCBItems != null) {
				if(drives.size() == drivesCBItems.size()) {
					for(int i = 0; i < drives.size(); i++) {
						final HwDrives drive1 = drives.get(i);
						final HwDrives drive2 = drivesCBItems.get(i);
						assert drive1 != null;
						assert drive1.getId() != null;
						if(!drive1.getId().equals(drive2.getId())) {
							drivesListChanged = true;
							break;
						}
					}
				} else {
					drivesListChanged = true;
				}
			}
			if(drivesListChanged) {
				// The reload runs through invokeLater because clearTextAreaAndSetDriveItems
				// asserts it is on the event dispatch thread.
				SwingUtilities.invokeLater(this::clearTextAreaAndSetDriveItems);
			}
		}
	}

	/**
	 * @return the dbConnection
	 */
	private LocalDBConns getConnection() {
		if(connection == null) {
			if(ServerConnectionManager.isNoMasterMode()) {
				setConnection(ServerConnectionManager.getMasterConnection());
			} else {
				String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				// With no server selected yet, the first server in the model is selected in the
				// shared combo model, which is visible to every other user of that model.
				if(serverName == null) {
					// cb is initially empty, so we take the first server in the list
					if(ServerConnectionManager.getServerCBModel().isEmpty()) {
						setConnection(ServerConnectionManager.getMasterConnection());
					} else {
						serverName = ServerConnectionManager.getServerCBModel().getElementAt(0);
						ServerConnectionManager.getServerCBModel().setSelectedItem(serverName);
						setConnection(ServerConnectionManager.getConnection(serverName));
					}
				} else {
					setConnection(ServerConnectionManager.getConnection(serverName));
				}
			}
		}
		return connection;
	}

	/**
	 * sets the current connection.
	 *
	 * @param connection
	 */
	private void setConnection(final LocalDBConns connection) {
		// The old connection's cache listener is removed before switching, so this single view is
		// never registered with two caches at once.
		if (this.connection != null){
			// unregister from events
			this.connection.getCacheHandler().removeCacheStateListener(ICacheStateListener.Type.VIEW, this);
		}
		this.connection = connection;
		if(this.connection != null) {
			// register for events
			this.connection.getCacheHandler().addCacheStateListener(ICacheStateListener.Type.VIEW, this);
		}
	}

	private RMIDataAccess getDataAccess() {
		if(dataAccess == null) {
			final LocalDBConns connection = getConnection();
			if(connection != null) {
				dataAccess = connection.getAccess();
			}
		}
		return dataAccess;
	}

	/**
	 * refreshes the current config from panel values to the global fields
	 */
	public void refreshConfigToGlobals() {
		// Copies the panel state back into the persistent config fields; updateSettings goes the
		// other way.
		final String currentDrive = getDrives().getText();
		setCurrentCyclic(getCyclicCB().isSelected());
		setCurrentInterval(((Number)getIntervall().getValue()).intValue());
		setCurrentDrive(currentDrive);
	}
}
