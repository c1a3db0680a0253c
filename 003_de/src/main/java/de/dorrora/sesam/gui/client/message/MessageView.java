package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SegDisplay;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.MessageDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.data.UnknownKeyException;

/**
 * Class confined to implement the message tab structure in the SesamConsole.
 */
public class MessageView extends JPanel implements Runnable {

	/** The serial version UID. */
	private static final long serialVersionUID = 3172826759109541083L;

	/**
	 * Bounds in seconds for the polling interval.
	 */
	final int MININTERVAL                   = 5;
	final int MAXINTERVAL                   = 120;

	/** The thread running this view. */
	Thread         runner;

	/** The performance information hashtable. */
	private Hashtable perfHash;

	/** The item listener for combo boxes and check boxes. */
	SymItem lSymItem;

	/** The message panel containing the message output field. */
	MessagePanel messagePanel;
	/** The performance panel. */
	PerformancePanel performancePanel;

	/** The trace panel. */
	static TracePanel tracePanel;

	/** The connection to the server. */
	private LocalDBConns dbConnection = null;
	/** The data access to the server. */
	private MessageDataAccess dataAccess = null;

	/**
	 * The constructor. Builds the tabs and restores the stored settings.
	 */
	public MessageView ()
	{
		setLayout(new BorderLayout(0,0));
		setSize(800,140);
    // The tabbedPane field is declared below, but field initializers run before this body, so it
    // already exists here.
    tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
    add("Center",tabbedPane);
    tabbedPane.setFont(new Font("Tahoma",0,11));
    tabbedPane.add(getMessagePanel());
    tabbedPane.add(getPerformancePanel());
		// The chart is shown first; a shift-click switches to the segment display.
		getSegDisplay().setVisible(false);
		getDriveCB().setModel(driveCBModel);
    tabbedPane.add(getTracePanel());
    tabbedPane.setSelectedComponent(getMessagePanel());
    tabbedPane.setSelectedIndex(0);

    // Titles are set by index, so they rely on the order in which the tabs are added above:
    // messages, performance, trace.
    tabbedPane.setTitleAt(0, LocalStrings.getString("MessageView.Pane_Current_Messages"));
    tabbedPane.setTitleAt(1, LocalStrings.getString("MessageView.Pane_Performance"));
    tabbedPane.setTitleAt(2, LocalStrings.getString("MessageView.Pane_Logging"));

    // Placeholder drives that initDriveCBModel later replaces with the server's drive numbers.
    String[] tempString = new String[3];
		tempString[0] = "1";
		tempString[1] = "2";
		tempString[2] = "3";

		driveCBModel.setItems(tempString);

		getDriveCB().setSelectedIndex(0);

		// register event handlers
		SymChange   lSymChange = new SymChange();
		SymAction   lSymAction = new SymAction();

		// checkbox and combo box
		getIntervall().addActionListener(lSymAction);
		getDrives().addActionListener(lSymAction);

		lSymItem = new SymItem();
		getCyclicCB().addItemListener(lSymItem);

		SymMouse aSymMouse = new SymMouse(this);
		getSegDisplay().addMouseListener(aSymMouse);
		getChartPanel().addMouseListener(aSymMouse);

		// presetting default values
		getIntervall().setText("30");

  	String  current_drives = Globals.readInit("SESAM settings",
  	"current_drives");
		if (current_drives != null)
			getDrives().setText(current_drives);

		// set border for slider and attach change listener
		getSlider().setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
  	String  current_interval = Globals.readInit("SESAM settings",
  	"current_interval");
		if (current_interval != null) {
			getIntervall().setText(current_interval);

      // The slider listener is attached only after this preset, so restoring the stored interval
      // does not trigger slider_stateChanged.
      int init_val = Integer.parseInt(current_interval);
			getSlider().setValue(init_val);

      Globals.clip("interval", current_interval);
		}
		getSlider().addChangeListener(lSymChange);
	}

	/** The tabbed pane. */
	JTabbedPane    tabbedPane      = new JTabbedPane();

	/** The drive combo box model. */
	StringComboBoxModel driveCBModel = new StringComboBoxModel();

	public void paint(Graphics g)
	{
		update(g);
	}

	/**
	 * Called explicitly by classes of the application; delegates to update.
	 * @param g Graphics
	 */
	public void repaint (Graphics g)
	{
		update(g);
	}

	public void update (Graphics g)
	{
		super.paint(g);
	}

	/**
	 * Return true, if the viewer is viewing performance information.
	 * @return boolean
	 */
	public boolean isViewing ()
	{
		return (getCyclicCB().isSelected());
	}
	/**
	 * start the thread for online updating
	 */
	public void start ()
	{
		// At most one update thread runs per view; stop() clears runner so a later start() can
		// create a new one.
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}
	/**
	 * stops the individual thread for every window
	 */
	public void stop()
	{
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}
	/**
	 * fills in the messages and the current time of the selected server
	 */
	private void fillTextAreaVia ()
	{
		// The server is looked up from the combo box on every call, not taken from the stored
		// connection. Failures are ignored, so the previous text and time remain shown.
		String serverName = (String)Globals.getServerCBModel().getSelectedItem();
		LocalDBConns   dbConnection  = Globals.getConnection(serverName);
		// fill in the messages, if there are any
		try {
			InfoService  info = new CajoInfoAccess(dbConnection);
			getTextArea().setText(info.getInfo(getDrives().getText()));
		} catch (Exception e) {
		}
		// actualize the time, if there is a CAJO connection
		try {
			TimeService fdate = new CajoTimeAccess(dbConnection);
			getTextFieldDate().setText(fdate.currentDateTime());
		} catch (Exception e) {
		}
	}

	/**
	 * Clear the current message panel when switching from an online host to
	 * another host.
	 */
	public void clearTextArea ()
	{
		// The update thread is stopped first so it does not poll the old server while the drive
		// list changes. It restarts only if cyclic mode is on.
		stop();
		getTextArea().setText(LocalStrings.getString("MessageView.Textarea_Switching_Server"));
		getTextFieldDate().setText("");
		// update the drive model
		getDriveCB().removeItemListener(lSymItem);
		initDriveCBModel();
		getDriveCB().addItemListener(lSymItem);

		boolean isSelected = getCyclicCB().isSelected();
		if (isSelected)
			start();
	}

	/**
	 * fills the smsChannel Diagram with values
	 */
	private void fillSmsChannelPanel ()
	{
		String driveNum = (String)getDriveCB().getSelectedItem();
		boolean cyclicContext = getCyclicCB().isSelected();
		Result[] results = getDataAccess().getActiveResults(driveNum, cyclicContext);
		if (results == null)
			return;

		float          sumThroughput = 0;
		float          sumBlocks     = 0;
		Vector         v             = new Vector();
		for (int i = 0; i < results.length; i++) {
			Result result = results[i];
			String task = result.getTask();

			String blocks      = result.getBlocks();
			String throughput  = result.getThroughput();
			// Blank values count as zero, so a task that has just started still gets a column.
			if (throughput == null || throughput.length() == 0)
				throughput = "0";
			float floatedThroughput = getFloatedThroughput(throughput);
			try {
				getSmsChannelPanel().addThroughputValue(floatedThroughput,  task);
				sumThroughput += floatedThroughput;
			} catch (Exception e) {
			}

			if (blocks == null || blocks.length() == 0)
				blocks = "0";
			BlockFormatter bf = new BlockFormatter();
			String s = bf.formatBlocksInGB(blocks);
			try {
				float value = Float.valueOf(s).floatValue();
				getSmsChannelPanel().addAmountValue(value, task);
				sumBlocks += value;
			} catch (Exception e) {
			}
			// The task is recorded even when one of its values failed to parse, so its column is
			// not removed as finished.
			v.add(task);
		}
		cleanupFinishedTasks(v);
		// Totals are added only when at least one task is active.
		if (!v.isEmpty()) {
			getSmsChannelPanel().addSumThroughputValue(sumThroughput, MessageConstants.TOTAL_THROUGHPUT);
			getSmsChannelPanel().addSumAmountValue(sumBlocks, MessageConstants.TOTAL_AMOUNT);
		}
	}

	/**
	 * Clean up the task list after the task termination.
	 * @param  tasks
	 */
	private void cleanupFinishedTasks (Vector tasks)
	{
		// Keys are collected first and removed in a second pass, because removing a column while
		// walking by index would shift the remaining columns.
		Vector killVector = new Vector();
		int columnCount = getSmsChannelPanel().getDatasetAmount().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			String key = (String)getSmsChannelPanel().getDatasetAmount().getColumnKey(i);
			if ( !tasks.contains(key) )
				killVector.add(key);
		}
		for (int i = 0; i < killVector.size(); i++) {
			String key = (String)killVector.elementAt(i);
			// If the amount dataset lacks the key, the throughput removal for that key is skipped
			// as well.
			try {
				getSmsChannelPanel().getDatasetAmount().removeColumn(key);
				getSmsChannelPanel().getDatasetThroughput().removeColumn(key);
			} catch (UnknownKeyException e) {
			}
		}
	}

	/**
	 * Fill the hash with performance information.
	 */
	private void fillPerformanceHash ()
	{
		String        driveNum       = (String)getDriveCB().getSelectedItem();
		boolean       cyclicContext  = getCyclicCB().isSelected();

		HwDrive hwDrive = getDataAccess().getHwDrive(driveNum, cyclicContext);

		if (hwDrive == null)
			return;

		String throughputValue = hwDrive.getThroughput();
		if (throughputValue != null)
			getPerfHash().put("THROUGHPUT", throughputValue);

		// STATUS is stored before the counters are reset to "0", so a missing status leaves the
		// counters from the last poll untouched.
		String statusValue = hwDrive.getSts();
		if (statusValue == null)
			return ;
		getPerfHash().put("STATUS", statusValue);

		getPerfHash().put("NUMBER OF ACTIVE BACKUPS", "0");
		getPerfHash().put("NUMBER OF ACTIVE RESTORES", "0");

		// The counters are already "0" here, so a missing run value shows zero active jobs. Only
		// the SMS_WRT and SMS_READ states put it into the matching counter.
		String runValue = hwDrive.getRun();
		if (runValue == null)
			return;

		if ("SMS_WRT".equals(statusValue))
			getPerfHash().put("NUMBER OF ACTIVE BACKUPS",runValue);
		if ("SMS_READ".equals(statusValue))
			getPerfHash().put("NUMBER OF ACTIVE RESTORES",runValue);
	}

	/**
	 * Fake an incoming value for the throughput for testing reasons.
	 * @return String
	 */
	private String fakeValue ()
	{
		String[] tempString = {"0.000000 GB/h", "1.000000 GB/h", "0.200000 GB/h",
		"0.040000 GB/h", "0.006000 GB/h", "0.000800 GB/h", "0.000010 GB/h",
		"0.000002 GB/h"};
		double d = Math.random() * 7.0;
		int i = (int)Math.rint(d);
		return tempString[i];
	}

	/**
	 * Default values for performance values.
	 */
	private void clearPerfHash ()
	{
		// set default values for hash;
        getPerfHash().put("STATUS", LocalStrings.getString("MessageView._Undefined"));
		// Defaults shown after a drive change, until the next poll fills in real values.
		getPerfHash().put("THROUGHPUT", "0.00 GB/h ");
		getPerfHash().put("NUMBER OF ACTIVE BACKUPS", "?");
		getPerfHash().put("NUMBER OF ACTIVE RESTORES", "?");

		getPerfHash().put("AMOUNT", "?");
		getPerfHash().put("STREAM INFO", "STREAM INFO: ");
	}

	/**
	 * Method to parse the throughput information into a float for
	 * visualization in the segment display or dynamic data panel.
	 * @return float
	 */
	private float getFloatedThroughput(String source)
	throws NumberFormatException {
		if (source == null || source.length() == 0)
			return 0;
		// Strips the unit and all spaces, e.g. "1.500000 GB/h" gives 1.5. Anything else that is
		// not a number throws NumberFormatException to the caller.
		String s = source.replaceAll("GB/h", "");
		s = s.replaceAll(" ", "");

		// A source that held only the unit and spaces counts as zero.
		if (s != null && s.length() == 0)
			return 0;

		float value = 0;
		value = Float.valueOf(s).floatValue();
		return value;
	}

	/**
	 * Method to fill in the data panel combining segment display and dynamic data
	 * panel.
	 */
	private void fillDataPanel ()
	{
		String status = (String)getPerfHash().get("STATUS");
		if (status == null || status.length() == 0)
			status = "-";
		getStatusValue().setText(status);

		String throughput = (String)getPerfHash().get("THROUGHPUT");
		if (throughput == null || throughput.length() == 0)
			throughput = "0.00";
		// Cuts to one decimal only when at least two characters precede the dot, e.g. "12.345678
		// GB/h" becomes "12.3"; "1.234567" has its dot at index 1 and is kept whole. Cutting also
		// drops any unit text, which the next line appends again.
		if (throughput.indexOf(".") > 1)
			throughput = throughput.substring(0, throughput.indexOf(".") + 2);
        throughput = throughput + LocalStrings.getString("MessageView.Label_GBh");
		getThroughputValue().setText(throughput);

		getActiveBackupValue().setText((String)getPerfHash().get("NUMBER OF ACTIVE BACKUPS"));
		getActiveRestoreValue().setText((String)getPerfHash().get("NUMBER OF ACTIVE RESTORES"));

		String amount = (String)getPerfHash().get("AMOUNT");
		if (amount == null || amount.length() == 0)
			amount = "0";
		getAmountValue().setText(amount);
	}

	/**
	 * All the threads run method.
	 * The diagram is filled in.
	 */
	public void run ()
	{
		while (true) {
			fillPerformanceHash();
			fillSmsChannelPanel();

			try {
				// The message text is fetched only while the first tab is shown, so hidden
				// messages cause no server calls.
				if (tabbedPane.getSelectedIndex() == 0)
					fillTextAreaVia();

				try {
					String source = (String)getPerfHash().get("THROUGHPUT");
					getDynamicDataPanel().setFloatValue(getFloatedThroughput(source));
				} catch (NumberFormatException e) {
				}

				if (getSegDisplay().isVisible())
					getSegDisplay().setValue((String)getPerfHash().get("THROUGHPUT"));

				fillDataPanel();

				// The interval field holds seconds, e.g. "30" sleeps 30000 ms. It is read again on
				// every pass, so a new interval applies after the current sleep.
				Integer id = new Integer(getIntervall().getText());
				Thread.sleep(id.intValue() * 1000);
			} catch (InterruptedException e) {
				trace("InterruptedException Error:" +
				e.getMessage());

			}
		}
	}

	/**
	 * Inner class for change events.
	 */
	class SymChange implements javax.swing.event.ChangeListener
	{
		public void stateChanged(javax.swing.event.ChangeEvent event)
		{
			Object object = event.getSource();
			if (object == getSlider()) {
				slider_stateChanged(event);
			}
		}
	}

	/**
	 * React to the state of slider changed.
	 * @param event ChangeEvent
	 */
	void slider_stateChanged (ChangeEvent event)
	{
		// The field and the stored value follow every slider move. The text area is refreshed only
		// once the drag ends, and only in cyclic mode.
		Integer value = new Integer(getSlider().getValue());
		getIntervall().setText(value.toString());

		Globals.clip("interval", value.toString());

		boolean isAdjusting = getSlider().getValueIsAdjusting();
		if (!isAdjusting) {		// MessageView is viewing -> fill in, switching focus
			if (getCyclicCB().isSelected())
				fillTextAreaVia();
		}
	}

	/**
	 * Inner class for action events.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == getIntervall())
				intervall_actionPerformed(event);
			else if (object == getDrives())
				drives_actionPerformed(event);
		}
	}

	/**
	 * React to the intervall being changed.
	 * @param event ActionEvent
	 */
	void intervall_actionPerformed (ActionEvent event)
	{
		String  sInterval = getIntervall().getText();
		Integer i = new Integer(sInterval);
		int     iValue = i.intValue();
		// Clamps the interval to MININTERVAL..MAXINTERVAL seconds, e.g. "3" becomes 5 and "200"
		// becomes 120. Setting the slider also fires slider_stateChanged, which writes the field
		// and the clip value again.
		if (iValue < MININTERVAL) {
			getSlider().setValue(MININTERVAL);
			getIntervall().setText(String.valueOf(MININTERVAL));
		} else if (iValue > MAXINTERVAL) {
			getSlider().setValue(MAXINTERVAL);
			getIntervall().setText(String.valueOf(MAXINTERVAL));
		} else {
			getSlider().setValue(iValue) ;
			getIntervall().setText(i.toString());
		}
	}

	/**
	 * React to the drive list being changed.
	 * @param event ActionEvent
	 */
	void drives_actionPerformed (ActionEvent event)
	{
		if (getCyclicCB().isSelected())
			fillTextAreaVia();
	}

	/**
	 * Listener to item state events for combo boxes and check boxes.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == getCyclicCB())
				checkbox_itemStateChanged(event);
			else if (object == getDriveCB())
				driveCB_itemStateChanged(event);
		}
	}

	/**
	 * check status of checkbox if selected, fill in in order of the given timeloop
	 * @param event ItemEvent
	 */
	void checkbox_itemStateChanged (ItemEvent event)
	{
		checkbox_itemStateChanged_Interaction1(event);
	}

	/**
	 * Starts or stops the update thread depending on the checkbox.
	 * @param event ItemEvent
	 */
	void checkbox_itemStateChanged_Interaction1 (ItemEvent event)
	{
		boolean isSelected = getCyclicCB().isSelected();
		if (isSelected)
			start();
		else
			stop();
	}

	/**
	 * React to the drive combo box being changed.
	 * @param event ItemEvent
	 */
	void driveCB_itemStateChanged (ItemEvent event)
	{
		// The values of the drive being left are stored and those of the new drive restored. The
		// performance hash is reset so the labels show placeholders until the next poll.
		if (event.getStateChange() == ItemEvent.DESELECTED)
			getDynamicDataPanel().storeValues(event.getItem());
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getDynamicDataPanel().restoreValues(event.getItem());
			clearPerfHash();
			fillDataPanel();
		}
	}

	/**
	 * Initialize the drive combo box model.
	 */
	void initDriveCBModel ()
	{
		driveCBModel.clear();
		String   serverName  = (String)Globals.getServerCBModel().getSelectedItem();
		// Replacing the connection discards the data access, so the drive numbers below come from
		// the newly selected server.
		setServerConnection(Globals.getConnection(serverName));
		String[] driveNums   = getDataAccess().getDriveNumsFromHwDrives();
		if (driveNums != null)
			driveCBModel.setItems(driveNums);
		// With no drives the combo box is left without a selection.
		if (!driveCBModel.isEmpty())
			getDriveCB().setSelectedIndex(0);
	}

	/**
	 * set the selection of checkbox for cyclical and non cyclical mode
	 * this method is also called by the menu.
	*/
	public void setCBSelection ()
	{
		initDriveCBModel();
		getDriveCB().addItemListener(lSymItem);

 		String  current_cyclic = Globals.readInit("SESAM settings",
  	 		"current_cyclic");
		if (current_cyclic != null) {
			// "0" means non-cyclic; any other stored value turns cyclic mode on. start() only
			// creates a thread when none is running, so a second call from the checkbox listener
			// does no harm.
			if (current_cyclic.equals("0"))
				getCyclicCB().setSelected(false);
			else {
				getCyclicCB().setSelected(true);
				start();
			}
		}
	}

	// Inner class for mouse events on the segment display and the chart panel.
	static class SymMouse extends java.awt.event.MouseAdapter
	{
		/** The enclosing view. */
		private final MessageView messageView;

		SymMouse(MessageView messageView)
		{
			this.messageView = messageView;
		}

		public void mouseClicked(java.awt.event.MouseEvent event)
		{
			Object object = event.getSource();
			// A shift-click toggles between the segment display and the chart. A plain click on
			// the chart goes to the performance panel.
			if ((event.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
				if (object == messageView.getSegDisplay()) {
					messageView.segDisplay1_MouseClicked(event);
				} else if (object == messageView.getChartPanel()) {
					messageView.chartPanel_MouseClicked(event);
				}
			} else {
				if (object == messageView.getChartPanel()) {
					messageView.getPerformancePanel().plotPanel_mouseClicked(event);
				}
			}
		}
	}

	/**
	 * The segment display mouse clicked event.
	 * @param event A mouse clicked event.
	 */
	void segDisplay1_MouseClicked(java.awt.event.MouseEvent event)
	{
		try {
			getSegDisplay().setVisible(false);
			getDynamicDataPanel().setVisible(true);
		} catch (Exception e) {
		}
	}

	/**
	 * The chart panel mouse clicked event.
	 * @param event A mouse clicked event.
	 */
	void chartPanel_MouseClicked(java.awt.event.MouseEvent event)
	{
		try {
			getDynamicDataPanel().setVisible(false);
			getSegDisplay().setVisible(true);
			getSegDisplay().setValue((String)getPerfHash().get("THROUGHPUT"));
		} catch (Exception e) {
		}
	}

	/**
	 * method called by menu to update Settings
	 */
	public void updateSettings ()
	{
		// jtf_drive
  	String  current_drives = Globals.readInit("SESAM settings",
  	"current_drives");
		if (current_drives != null)
			getDrives().setText(current_drives);

		// slider, interval
  	String  current_interval = Globals.readInit("SESAM settings",
  	"current_interval");
		if (current_interval != null) {
			getIntervall().setText(current_interval);
			getSlider().setValue(Integer.parseInt(current_interval));
    }

		// checkbox
 		String  current_cyclic = Globals.readInit("SESAM settings",
  	 		"current_cyclic");
		// Changing the checkbox fires its item listener, which starts or stops the update thread.
		if (current_cyclic != null) {
			if (current_cyclic.equals("0"))
				getCyclicCB().setSelected(false);
			else
				getCyclicCB().setSelected(true);
		}
	}

	MessagePanel getMessagePanel ()
	{
		if (messagePanel == null) {
			messagePanel = new MessagePanel();
		}
		return messagePanel;
	}

	JScrollPane getMessageScrollPane ()
	{
		return getMessagePanel().getMessageScrollPane();
	}

	JTextArea getTextArea ()
	{
		return getMessagePanel().getTextArea();
	}

	JTextField getDrives ()
	{
		return getMessagePanel().getDrives();
	}

	JTextField getIntervall ()
	{
		return getMessagePanel().getIntervall();
	}

	JTextField getTextFieldDate ()
	{
		return getMessagePanel().getTextFieldDate();
	}

	JSlider getSlider ()
	{
		return getMessagePanel().getSlider();
	}

	JCheckBox getCyclicCB ()
	{
		return getMessagePanel().getCyclicCB();
	}

	PerformancePanel getPerformancePanel ()
	{
		if (performancePanel == null) {
			performancePanel = new PerformancePanel();
		}
		return performancePanel;
	}

	JLabel getStatusValue ()
	{
		return getPerformancePanel().getStatusValue();
	}

	JLabel getThroughputValue ()
	{
		return getPerformancePanel().getThroughputValue();
	}

	JLabel getActiveBackupValue ()
	{
		return getPerformancePanel().getActiveBackupValue();
	}

	JLabel getActiveRestoreValue ()
	{
		return getPerformancePanel().getActiveRestoreValue();
	}

	JLabel getAmountValue ()
	{
		return getPerformancePanel().getAmountValue();
	}

	JComboBox getDriveCB ()
	{
		return getPerformancePanel().getDriveCB();
	}

	SegDisplay getSegDisplay()
	{
		return getPerformancePanel().getSegDisplay();
	}

	DynamicDataPanel getDynamicDataPanel ()
	{
		return getPerformancePanel().getDynamicDataPanel();
	}

	ChartPanel getChartPanel ()
	{
		return getPerformancePanel().getDynamicDataPanel().getChartPanel();
	}

	SmsChannelPanel getSmsChannelPanel ()
	{
		return getPerformancePanel().getSmsChannelPanel();
	}

	/**
	 * One trace panel is shared by all views and by the static trace method.
	 */
	public static TracePanel getTracePanel ()
	{
		if (tracePanel == null) {
			tracePanel = new TracePanel();
		}
		return tracePanel;
	}

	/**
	 * Trace a message in the trace panel.
	 * @param  str
	 */
	public static void trace (String str)
	{
		getTracePanel().trace(str);
	}

	/**
	 * Gets the serverConnection.
	 * @return Returns a LocalDBConns
	 */
	public LocalDBConns getServerConnection ()
	{
	    return dbConnection;
	}
	/**
	 * Sets the serverConnection.
	 * @param dbConnection The serverConnection to set
	 */
	public void setServerConnection (LocalDBConns dbConnection)
	{
	    this.dbConnection = dbConnection;
	    // The data access is discarded so the next getDataAccess builds one on this connection.
	    setDataAccess(null);
	}

	MessageDataAccess getDataAccess ()
	{
		if (dataAccess == null) {
			// This call clears dataAccess, so the new instance must be assigned after it, not
			// before.
			String   serverName  = (String)Globals.getServerCBModel().getSelectedItem();
			setServerConnection(Globals.getConnection(serverName));
			dataAccess = new MessageDataAccess(dbConnection);
		}
		return dataAccess;
	}

	Hashtable getPerfHash ()
	{
		if (perfHash == null) {
			perfHash = new Hashtable();
		}
		return perfHash;
	}

	/**
	 * <code>setDataAccess</code>: sets the data access member.
	 * @param dataAccess The data access.
	 */
	public void setDataAccess (MessageDataAccess dataAccess)
	{
	    this.dataAccess = dataAccess;
	}
}
