/*
 * Builds a three-tab panel for current messages, performance and logging. While the cyclic
 * checkbox is ticked, a background thread polls the selected server at a user-chosen interval.
 * Each cycle reads a per-drive perf_<index>.log file into perfHash, turns its throughput into an
 * integer sample in a ring buffer and its stream info into chart rows, then refreshes whichever
 * tab is selected. Messages come from an info service or from a remote shell command, chosen by
 * the useInfoService setting. The slider and interval field mirror each other within 5..120
 * seconds, and the checkbox starts or stops the thread through start() and stop(). setCBSelection
 * loads the drive list and registers the drive combo's listener, and clearTextArea reloads that
 * list when the server changes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import com.symantec.itools.javax.swing.JChart;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import com.symantec.itools.javax.swing.models.StringTableModel;

import de.dorrora.sesam.gui.common.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements Runnable so that run() is the polling loop; the thread running it is held in runner.
 */
public class MessageView extends JPanel implements Runnable
{

    /**
     * Logging tab's text area. It is static, so each new MessageView replaces it, and run() and
     * the stream-table update write trace lines to whichever instance is current.
     */
    public static TextArea trcTA;

    final int MININTERVAL = 5;
    final int MAXINTERVAL = 120;

    /**
     * Current polling thread or null; volatile so the loop in run() sees stop() clearing it and
     * exits after its current cycle.
     */
    volatile Thread runner;

    /**
     * Maps the key strings below to the text that followed them in the last perf log read. A log
     * line that starts with none of the keys is stored under the empty key with an empty value.
     */
    Hashtable perfHash = new Hashtable();

    /**
     * Line prefixes looked up in the perf log; fillPerformanceHash skips each key plus two more
     * characters to get the value, e.g. "STATUS: running" yields "running".
     */
    final String statusKey = "STATUS";
    final String throughputKey = "THROUGHPUT";
    final String activeBackupKey = "NUMBER OF ACTIVE BACKUPS";
    final String activeRestoreKey = "NUMBER OF ACTIVE RESTORES";
    final String amountKey = "AMOUNT";
    final String streamInfoKey = "STREAM INFO";

    /**
     * "0" selects the remote shell for messages and turns off performance-tab updates; any other
     * value, including the default "1" set below, uses the info service.
     */
    String useInfoService;

    /**
     * Number of throughput samples kept for the plot.
     */
    final int FIFOLENGTH = 164;
    IntFIFO fifo = new IntFIFO(FIFOLENGTH);

    SymItem lSymItem;

    /**
     * Lays out all components with absolute bounds sized for an 800x140 view, applies stored
     * drives, interval and service mode, and wires the listeners. The drive combo's item listener
     * is not added here but in setCBSelection or clearTextArea.
     */
    public MessageView()
    {
        setLayout(new BorderLayout(0, 0));
        setSize(800, 140);
        Tab.setTabPlacement(JTabbedPane.BOTTOM);
        add("Center", Tab);
        Tab.setFont(new Font("SansSerif", 0, 12));
        Tab.setBounds(0, 0, 800, 140);
        // The message tab uses absolute positions; MessageView_componentResized recomputes them
        // when the view is resized.
        MessagePanel.setLayout(null);
        Tab.add(MessagePanel);
        MessagePanel.setFont(new Font("SansSerif", 0, 12));
        MessagePanel.setBounds(2, 2, 795, 110);
        MessagePanel.setVisible(false);
        MessageScrollPane.setOpaque(true);
        MessagePanel.add(MessageScrollPane);
        MessageScrollPane.setBounds(0, 0, 795, 80);
        textArea.setSelectionColor(new Color(204, 204, 255));
        textArea.setSelectedTextColor(java.awt.Color.black);
        textArea.setDisabledTextColor(new Color(153, 153, 153));
        textArea.setCaretColor(java.awt.Color.black);
        MessageScrollPane.getViewport().add(textArea);
        textArea.setFont(new Font("SansSerif", 0, 12));
        textArea.setBounds(0, 0, 792, 77);
        panel.setLayout(null);
        MessagePanel.add(panel);
        panel.setFont(new Font("SansSerif", 0, 10));
        panel.setBounds(0, 80, 795, 30);
        JLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel1.setAlignmentX(0.5F);
        JLabel1.setText(LocalStrings.getString("MessageView.Label_Drives"));
        panel.add(JLabel1);
        JLabel1.setForeground(java.awt.Color.black);
        JLabel1.setFont(new Font("SansSerif", 0, 12));
        JLabel1.setBounds(5, 4, 72, 22);
        JLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel2.setAlignmentX(0.5F);
        JLabel2.setText(LocalStrings.getString("MessageView.Label_Interval_s"));
        panel.add(JLabel2);
        JLabel2.setForeground(java.awt.Color.black);
        JLabel2.setFont(new Font("SansSerif", 0, 12));
        JLabel2.setBounds(135, 4, 128, 22);
        JLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel3.setAlignmentX(0.5F);
        JLabel3.setText(LocalStrings.getString("MessageView.Label_Last_view"));
        panel.add(JLabel3);
        JLabel3.setForeground(java.awt.Color.black);
        JLabel3.setFont(new Font("SansSerif", 0, 12));
        JLabel3.setBounds(442, 4, 100, 22);
        drives.setSelectionColor(new Color(204, 204, 255));
        drives.setSelectedTextColor(java.awt.Color.black);
        drives.setDisabledTextColor(new Color(153, 153, 153));
        drives.setText("*");
        drives.setCaretColor(java.awt.Color.black);
        panel.add(drives);
        drives.setBounds(84, 4, 44, 22);
        intervall.setSelectionColor(new Color(204, 204, 255));
        intervall.setSelectedTextColor(java.awt.Color.black);
        intervall.setDisabledTextColor(new Color(153, 153, 153));
        intervall.setCaretColor(java.awt.Color.black);
        panel.add(intervall);
        intervall.setBounds(270, 4, 28, 22);
        date.setEditable(false);
        date.setSelectionColor(new Color(204, 204, 255));
        date.setSelectedTextColor(java.awt.Color.black);
        date.setDisabledTextColor(new Color(153, 153, 153));
        date.setBorder(emptyBorder1);
        date.setCaretColor(java.awt.Color.black);
        panel.add(date);
        date.setBounds(549, 4, 136, 22);
        // The slider range of 5..120 seconds is the same range intervall_actionPerformed clamps
        // typed values to; it starts at 30.
        slider.setMinimum(5);
        slider.setMaximum(120);
        slider.setRequestFocusEnabled(false);
        slider.setDoubleBuffered(true);
        slider.setValue(30);
        panel.add(slider);
        slider.setForeground(java.awt.Color.black);
        slider.setFont(new Font("SansSerif", 0, 12));
        slider.setBounds(305, 4, 132, 22);
        checkbox.setSelected(false);
        checkbox.setHorizontalAlignment(SwingConstants.CENTER);
        checkbox.setAlignmentY(0.5F);
        checkbox.setAlignmentX(0.5F);
        checkbox.setText(LocalStrings.getString("MessageView.Checkbox_Cyclic"));
        checkbox.setActionCommand("zyklisch");
        checkbox.setMnemonic('z');
        panel.add(checkbox);
        checkbox.setFont(new Font("SansSerif", 0, 12));
        checkbox.setBounds(692, 4, 90, 22);
        PerformancePanel.setLayout(new BorderLayout(0, 0));
        Tab.add(PerformancePanel);
        PerformancePanel.setBounds(2, 2, 795, 110);
        PerformancePanel.setVisible(false);
        streamPanel.setBorder(streamBorder);
        streamPanel.setLayout(new BorderLayout(0, 0));
        PerformancePanel.add("West", streamPanel);
        streamPanel.setBounds(0, 0, 210, 110);
        streamInfoChart.setModel(streamInfoTableModel);
        streamInfoChart.setStyle(1);
        streamInfoChart.setShowLegend(false);
        streamPanel.add("Center", streamInfoChart);
        streamInfoChart.setBounds(5, 18, 200, 87);
        plotPanel.setBorder(plotBorder);
        plotPanel.setLayout(new BoxLayout(plotPanel, BoxLayout.Y_AXIS));
        PerformancePanel.add("Center", plotPanel);
        plotPanel.setBounds(210, 0, 415, 110);
        // Both throughput views share one area. The segment display starts hidden, so the plot is
        // shown first, and a mouse click on either swaps them.
        plotPanel.add(segDisplay1);
        segDisplay1.setBounds(14, 14, 392, 92);
        segDisplay1.setVisible(false);
        plotPanel.add(xyPlot);
        xyPlot.setBounds(14, 14, 392, 92);
        eastPanel.setBorder(dataBorder);
        eastPanel.setLayout(new BorderLayout(0, 0));
        // Five rows of label/value pairs: status, throughput, active backups, active restores and
        // amount.
        dataPanel.setLayout(new GridLayout(5,2,4,0));
        eastPanel.add("Center", dataPanel);
        PerformancePanel.add("East", eastPanel);
        uppereastPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        uppereastPanel.setBorder(whiteLineBorder);
        eastPanel.add("South", uppereastPanel);
        uppereastPanel.setBounds(5, 18, 78, 31);
        driveLabel.setHorizontalAlignment(SwingConstants.CENTER);
        driveLabel.setText(LocalStrings.getString("MessageView.Label_Drive"));
        driveLabel.setLabelFor(driveCB);
        driveLabel.setDisplayedMnemonic('w');
        uppereastPanel.add(driveLabel);
        driveLabel.setBackground(java.awt.Color.white);
        driveLabel.setForeground(java.awt.Color.black);
        driveLabel.setFont(new Font("SansSerif", 0, 12));
        driveLabel.setBounds(6, 9, 23, 13);
        driveCB.setModel(driveCBModel);
        driveCB.setMaximumRowCount(3);
        uppereastPanel.add(driveCB);
        driveCB.setFont(new Font("SansSerif", 0, 12));
        driveCB.setBounds(34, 5, 38, 21);
        dataPanel.setBounds(625, 0, 170, 110);
        statusLabel.setText(LocalStrings.getString("MessageView.Label_State"));
        dataPanel.add(statusLabel);
        statusLabel.setForeground(java.awt.Color.black);
        statusLabel.setFont(new Font("SansSerif", 0, 10));
        statusLabel.setBounds(5, 18, 78, 17);
        statusValue.setText(LocalStrings.getString("MessageView.Label_Undefined"));
        dataPanel.add(statusValue);
        statusValue.setForeground(java.awt.Color.black);
        statusValue.setFont(new Font("SansSerif", 0, 10));
        statusValue.setBounds(87, 18, 78, 17);
        throughputLabel.setText(LocalStrings.getString("MessageView.Label_Throughput"));
        dataPanel.add(throughputLabel);
        throughputLabel.setForeground(java.awt.Color.black);
        throughputLabel.setFont(new Font("SansSerif", 0, 10));
        throughputLabel.setBounds(5, 35, 78, 17);
        throughputValue.setText(LocalStrings.getString("MessageView.Label_0_GBh"));
        dataPanel.add(throughputValue);
        throughputValue.setForeground(java.awt.Color.black);
        throughputValue.setFont(new Font("SansSerif", 0, 10));
        throughputValue.setBounds(87, 35, 78, 17);
        activeBackupLabel.setText(LocalStrings.getString("MessageView.Label_Backups"));
        dataPanel.add(activeBackupLabel);
        activeBackupLabel.setForeground(java.awt.Color.black);
        activeBackupLabel.setFont(new Font("SansSerif", 0, 10));
        activeBackupLabel.setBounds(5, 52, 78, 17);
        activeBackupValue.setText("?");
        dataPanel.add(activeBackupValue);
        activeBackupValue.setForeground(java.awt.Color.black);
        activeBackupValue.setFont(new Font("SansSerif", 0, 10));
        activeBackupValue.setBounds(87, 52, 78, 17);
        activeRestoreLabel.setText(LocalStrings.getString("MessageView.Label_Restores"));
        dataPanel.add(activeRestoreLabel);
        activeRestoreLabel.setForeground(java.awt.Color.black);
        activeRestoreLabel.setFont(new Font("SansSerif", 0, 10));
        activeRestoreLabel.setBounds(5, 69, 78, 17);
        activeRestoreValue.setText("?");
        dataPanel.add(activeRestoreValue);
        activeRestoreValue.setForeground(java.awt.Color.black);
        activeRestoreValue.setFont(new Font("SansSerif", 0, 10));
        activeRestoreValue.setBounds(87, 69, 78, 17);
        amountLabel.setText(LocalStrings.getString("MessageView.Label_Amount"));
        dataPanel.add(amountLabel);
        amountLabel.setForeground(java.awt.Color.black);
        amountLabel.setFont(new Font("SansSerif", 0, 10));
        amountLabel.setBounds(5, 86, 78, 17);
        amountValue.setText("?");
        dataPanel.add(amountValue);
        amountValue.setForeground(java.awt.Color.black);
        amountValue.setFont(new Font("SansSerif", 0, 10));
        amountValue.setBounds(87, 86, 78, 17);
        TracePanel.setLayout(new BorderLayout(0, 0));
        Tab.add(TracePanel);
        TracePanel.setFont(new Font("MonoSpaced", 0, 12));
        TracePanel.setBounds(2, 2, 795, 110);
        TracePanel.setVisible(false);
        Tab.setSelectedComponent(MessagePanel);
        Tab.setSelectedIndex(0);
        // Titles are set by index, so they rely on the add order above: messages 0, performance 1,
        // logging 2. run() switches on the same indices.
        Tab.setTitleAt(0, LocalStrings.getString("MessageView.Pane_Current_Messages"));
        Tab.setTitleAt(1, LocalStrings.getString("MessageView.Pane_Performance"));
        Tab.setTitleAt(2, LocalStrings.getString("MessageView.Pane_Logging"));

        // Placeholder entries; initDriveCBModel replaces them with drive numbers read from the
        // database.
        String tempString[] = new String[3];
        tempString[0] = "1";
        tempString[1] = "2";
        tempString[2] = "3";
        driveCBModel.setItems(tempString);
        driveCB.setSelectedIndex(0);

        whiteLineBorder.setLineColor(java.awt.Color.white);
        auxBorder.setBorder(whiteLineBorder);
        auxBorder.setTitleJustification(2);
        auxBorder.setTitleColor(java.awt.Color.white);
        auxBorder.setTitleFont(new Font("SansSerif", 0, 10));
        auxBorder.setTitle(LocalStrings.getString("MessageView.Border_Aux"));
        dataBorder.setBorder(whiteLineBorder);
        dataBorder.setTitleJustification(2);
        dataBorder.setTitleColor(java.awt.Color.white);
        dataBorder.setTitleFont(new Font("SansSerif", 0, 10));
        dataBorder.setTitle(LocalStrings.getString("MessageView.Border_Data"));
        streamBorder.setBorder(whiteLineBorder);
        streamBorder.setTitleJustification(2);
        streamBorder.setTitleColor(java.awt.Color.white);
        streamBorder.setTitleFont(new Font("SansSerif", 0, 10));
        streamBorder.setTitle(LocalStrings.getString("MessageView.Border_SMS_channels"));
        plotBorder.setBorder(whiteLineBorder);
        plotBorder.setTitleJustification(2);
        plotBorder.setTitleColor(java.awt.Color.white);
        plotBorder.setTitleFont(new Font(LocalStrings.getString("MessageView.BorderFont_SansSerif"), 0, 10));
        plotBorder.setTitle(LocalStrings.getString("MessageView.Border_GBh"));

        trcTA = new TextArea();
        TracePanel.add(trcTA);
        trcTA.textArea.setEditable(false);
        dataPanel.setPreferredSize(new Dimension(170, 140));

        SymComponent aSymComponent = new SymComponent(this);
        this.addComponentListener(aSymComponent);
        SymChange lSymChange = new SymChange();
        SymAction lSymAction = new SymAction();
        intervall.addActionListener(lSymAction);
        drives.addActionListener(lSymAction);
        lSymItem = new SymItem();
        checkbox.addItemListener(lSymItem);
        SymMouse aSymMouse = new SymMouse(this);
        segDisplay1.addMouseListener(aSymMouse);
        xyPlot.addMouseListener(aSymMouse);

        // Default interval before stored settings are applied; it matches the slider's initial
        // value of 30.
        intervall.setText("30");
        String current_drives = SmIniHandler.readInit("SESAM settings", "current_drives");
        if (current_drives != null) {
            drives.setText(current_drives);
        }
        slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        // A stored interval sets both the field and the slider. If it is not a number, the field
        // falls back to the slider's current value, which is 30 at this point.
        String current_interval = SmIniHandler.readInit("SESAM settings", "current_interval");
        if (current_interval != null) {
            intervall.setText(current_interval);
            try {
                slider.setValue(Integer.parseInt(current_interval));
            } catch (NumberFormatException e) {
                intervall.setText(String.valueOf(slider.getValue()));
            }
        }
        // A missing setting means the info service is used.
        useInfoService = SmIniHandler.readInit("SESAM settings", "useInfoService");
        if (useInfoService == null) {
            useInfoService = "1";
        }
        // The slider listener is added last so that the setValue calls above do not trigger a
        // message fetch while the view is still being built.
        slider.addChangeListener(lSymChange);

    } // MessageView()

    JTabbedPane Tab = new JTabbedPane();
    JPanel MessagePanel = new JPanel();
    JScrollPane MessageScrollPane = new JScrollPane();
    JTextArea textArea = new JTextArea();
    JPanel panel = new JPanel();
    JLabel JLabel1 = new JLabel();
    JLabel JLabel2 = new JLabel();
    JLabel JLabel3 = new JLabel();
    JTextField drives = new JTextField();
    JTextField intervall = new JTextField();
    JTextField date = new JTextField();
    JSlider slider = new JSlider();
    JCheckBox checkbox = new JCheckBox();
    JPanel PerformancePanel = new JPanel();
    JPanel streamPanel = new JPanel();
    JChart streamInfoChart = new JChart();
    JPanel plotPanel = new JPanel();
    SegDisplay segDisplay1 = new SegDisplay();
    XYPlot xyPlot = new XYPlot();
    JPanel eastPanel = new JPanel();
    JPanel uppereastPanel = new JPanel();
    JLabel driveLabel = new JLabel();
    JComboBox driveCB = new JComboBox();
    JPanel dataPanel = new JPanel();
    JLabel statusLabel = new JLabel();
    JLabel statusValue = new JLabel();
    JLabel throughputLabel = new JLabel();
    JLabel throughputValue = new JLabel();
    JLabel activeBackupLabel = new JLabel();
    JLabel activeBackupValue = new JLabel();
    JLabel activeRestoreLabel = new JLabel();
    JLabel activeRestoreValue = new JLabel();
    JLabel amountLabel = new JLabel();
    JLabel amountValue = new JLabel();
    JPanel TracePanel = new JPanel();

    StringComboBoxModel driveCBModel = new StringComboBoxModel();
    com.symantec.itools.javax.swing.borders.EmptyBorder emptyBorder1 = new com.symantec.itools.javax.swing.borders.EmptyBorder();
    StringTableModel streamInfoTableModel = new StringTableModel();
    com.symantec.itools.javax.swing.borders.LineBorder whiteLineBorder = new com.symantec.itools.javax.swing.borders.LineBorder();
    com.symantec.itools.javax.swing.borders.TitledBorder auxBorder = new com.symantec.itools.javax.swing.borders.TitledBorder();
    com.symantec.itools.javax.swing.borders.TitledBorder dataBorder = new com.symantec.itools.javax.swing.borders.TitledBorder();
    com.symantec.itools.javax.swing.borders.TitledBorder streamBorder = new com.symantec.itools.javax.swing.borders.TitledBorder();
    com.symantec.itools.javax.swing.borders.TitledBorder plotBorder = new com.symantec.itools.javax.swing.borders.TitledBorder();

  /**
   * Forwards resize events of the owning view only.
   */
  static class SymComponent extends java.awt.event.ComponentAdapter
  {
     private final MessageView owner;

     SymComponent(MessageView owner)
     {
        this.owner = owner;
     }

     public void componentResized(java.awt.event.ComponentEvent event)
     {
        Object object = event.getSource();
        if (object == owner)
            owner.MessageView_componentResized(event);
    }
  }

  /**
   * Recomputes the layout on resize: the tabs fill the view, the message scroll pane takes all but
   * 60 pixels of the height, and the control strip sits directly below it. At 800x140 this gives a
   * 795x80 scroll pane with the strip at y=80, matching the constructor's bounds.
   */
  void MessageView_componentResized(java.awt.event.ComponentEvent event)
  {
     Dimension dim = getSize();
     Tab.reshape(0, 0, dim.width, dim.height);
     Tab.revalidate();
     Tab.repaint();

     MessageScrollPane.setBounds(0, 0, dim.width - 5, dim.height - 60);
     MessageScrollPane.validate();
     MessageScrollPane.repaint();

     Dimension messageScrollPaneDim = MessageScrollPane.getSize();
     panel.reshape(0, messageScrollPaneDim.height, dim.width, dim.height);
     panel.revalidate();
     panel.repaint();
  }

  /**
   * paint and repaint(Graphics) both route through update.
   */
  public void paint(java.awt.Graphics g)
  {
    update(g);
  }

  public void repaint(java.awt.Graphics g)
  {
    update(g);
  }

  /**
   * Calls the superclass paint rather than this class's paint, so the paint-to-update call does
   * not recurse.
   */
  public void update(java.awt.Graphics g)
  {
    super.paint(g);
  } //update

  /**
   * True while cyclic updating is switched on.
   */
  public boolean isViewing()
  {
    return(checkbox.isSelected());
  } // isViewing()

  /**
   * Creates a thread only when none is registered, so repeated calls while polling do nothing.
   */
  public void start()
  {
    if (runner == null)
    {
      runner = new Thread(this);
      runner.start();
    }
  } // start()

  /**
   * Clears runner before interrupting so that run() fails its loop check once the interrupted
   * sleep returns. The thread is not joined, so it may still finish its current cycle.
   */
  public void stop()
  {
      if (runner != null)
      {
        Thread t = runner;
        runner = null;
        t.interrupt();
      }
  } // stop()

  /**
   *  Holt die Meldungen der eingestellten Laufwerke ueber den Info-Service
   *  und gibt diese aus.
   */
  public void fillTextAreaViaInfoService()
  {
      // The drives field text is passed unchanged as the selection, "*" by default. Each step has
      // its own catch, so the date still updates when the message fetch fails, and a failed step
      // leaves the earlier text in place.
      String serverName =
          (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
      try
      {
          InfoService info = new InfoAccess(serverName);
          textArea.setText(info.getInfo(drives.getText()));
      }
      catch(Exception e)
      {
      }
      try
      {
          TimeService fdate = new CajoTimeAccess(ServerConnectionManager.getConnection(serverName));
          date.setText(fdate.currentDateTime());
      }
      catch(Exception e)
      {
      }
  }

  public void fillTextAreaViaRemoteShell()
  {
      // Runs the messageViewDrives command with the drives field text in the sixth argument slot
      // and shows its output. No exception is caught here, unlike the info-service path, so a
      // failure reaches the caller.
      SesamRemoteShell srs = new SesamRemoteShell(true);
      String serverName =
          (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
      TimeService fdate = new CajoTimeAccess(ServerConnectionManager.getConnection(serverName));
      srs.makeCommandString("S", "messageViewDrives", "", "", "",
              drives.getText(), "", "", "", "");

      textArea.setText(srs.callRemoteShel());
      date.setText(fdate.currentDateTime());
  }

  /**
   * Prepares the view for a server switch: polling stops, the drive list is reloaded for the newly
   * selected server, and polling restarts if the checkbox is ticked. The item listener is detached
   * during the reload so the selection changes it causes do not run driveCB_itemStateChanged.
   */
  public void clearTextArea()
  {
      stop();
      textArea.setText(LocalStrings.getString("MessageView.Textarea_Switching_Server"));
      date.setText("");
      driveCB.removeItemListener(lSymItem);
      initDriveCBModel();
      driveCB.addItemListener(lSymItem);
      boolean isSelected = checkbox.isSelected();
      if (isSelected)
        start();
  }

  /**
   *  perf_<index>.log Datei aus gv_rw_info einlesen und in perfHash schreiben
   */
  public void storePerformanceData()
  {
      // Server und Laufwerk auswählen
      String serverName =  (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
      // The file is read from gv_rw_info. Its name uses the combo's selected index, not the
      // displayed drive number, e.g. the second entry gives perf_1.log.
      String gvPath = "gv_rw_info";
      String fileName = "perf_0.log";

      StringBuffer sb = new StringBuffer();
      sb.append("perf_");
      // getSelectedIndex returns -1 when nothing is selected, which gives perf_-1.log.
      int index = driveCB.getSelectedIndex();
      sb.append( String.valueOf(index) );
      sb.append(".log");
      fileName = sb.toString();

      // If the read fails, fileContent stays empty, no lines are parsed and perfHash keeps its
      // previous values. The stream table and fifo below are then fed from those old values, so
      // the last throughput is added to the fifo again.
      String fileContent = "";
      String line = "";
      try {
         InfoService info = new InfoAccess(serverName);
         TimeService fdate = new CajoTimeAccess(ServerConnectionManager.getConnection(serverName));
         fileContent = info.getFile(gvPath, fileName);
      } catch (Exception e) {;}

      // Zeilenweise durch Buffer loopen und immer in perfHash stecken
      try {	
         BufferedReader in = new BufferedReader(	new StringReader(fileContent));
         
         // Lines are handled in order, so a key that appears twice keeps its last value.
         while ((line = in.readLine()) != null) {
           fillPerformanceHash(line);
         }
      } catch (IOException e) {;;}

      // die stream infos
      fillStreamInfoTableModel();

      // den durchsatz in den ringspeicher schubsen
      addThroughputToFifo();
  }

  /**
   * Updates only the throughput view currently shown, either the plot of the fifo samples or the
   * segment display of the raw throughput text, then the five value labels.
   */
  public void fillPerformancePanel()
  {
      if(xyPlot.isVisible())
      {
          int[] data = fifo.getData();
          xyPlot.plot(data);
      }

      if(segDisplay1.isVisible())
      {
          segDisplay1.setValue((String)perfHash.get(throughputKey));
      }

      fillDataPanel();
  }

  /**
   * Each key is checked independently and none of the keys is a prefix of another, so at most one
   * matches. The value starts two characters after the key, so a matching line must be at least
   * that long or substring throws. For example, "THROUGHPUT: 1.500000 GB/h" stores "1.500000
   * GB/h".
   */
  private void fillPerformanceHash(String line)
  {
      String key = "";
      String value = "";

      if (line.startsWith(statusKey))
      {
          value = line.substring(8);  // STATUS
          key = statusKey;
      }

      if (line.startsWith(throughputKey))
      {
          value = line.substring(12);  // THROUGHPUT
          key = throughputKey;
      }

      if (line.startsWith(activeBackupKey))
      {
          value = line.substring(26);  // Aktive Backups
          key = activeBackupKey;
      }

      if (line.startsWith(activeRestoreKey))
      {
          value = line.substring(27);  // Aktive Restores
          key = activeRestoreKey;
      }
      if (line.startsWith(amountKey)) {
          value = line.substring(8); // Amount
          key = amountKey;
      }

      if (line.startsWith(streamInfoKey))
      {
          value = line.substring(13);  // STREAM INFo
          key = streamInfoKey;
      }

      // With no match, both key and value are still empty, and the empty key is written.
      perfHash.put(key, value);
  } // fillPerformanceHash

  /**
   * Replaces the buffer with a fresh one, so the samples taken for the previous drive are dropped.
   */
  private void clearThroughputFifo()
  {
      fifo = new IntFIFO(FIFOLENGTH);
  } // clearThroughputFifo

  /**
   * Resets the shown values to placeholders. The throughput and stream defaults have the same
   * shape as real log values, so addThroughputToFifo parses the throughput to 0 and
   * fillStreamInfoTableModel turns the stream text into one row of "0,00".
   */
  private void clearPerfHash()
  {
      perfHash.put(statusKey, LocalStrings.getString("MessageView._Undefined"));
      perfHash.put(throughputKey, "0.000000 GB/h ");
      perfHash.put(activeBackupKey, "?");
      perfHash.put(activeRestoreKey, "?");
      perfHash.put(amountKey, "?");
      perfHash.put(streamInfoKey, "STREAM INFO: ");
  } // clearPerfHash

  /**
   * Turns the throughput text into an integer by joining its first two tokens, split at '.' and
   * space. With six decimals this is the value in millionths: "12.345678 GB/h" becomes "12" +
   * "345678" = 12345678.
   */
  private void addThroughputToFifo()
  {
      String s = (String)perfHash.get(throughputKey);

      // Nothing is added until a throughput has been stored.
      if(s == null || s.length() == 0)
      {
        return;
      }

      int i = 0;
      StringTokenizer st = new StringTokenizer(s, ". ");

      // Ganzzahl- und Nachkommastellen zu einem Integer zusammensetzen
      StringBuffer sb = new StringBuffer();
      // The text needs at least two tokens, both made of digits, or nextToken or parseInt throws.
      // Values above 2147.483647 exceed the int range and also make parseInt throw.
      sb.append(st.nextToken());
      sb.append(st.nextToken());

      i = Integer.parseInt(sb.toString());
      try
      {
          fifo.add(i);
      }
      catch(InterruptedException e)
      {
          e.printStackTrace();
      }
  }

  /**
   * Fuellt die Tabelle des Stream-Charts mit Werten
   */
  private void fillStreamInfoTableModel()
  {
      // The stream text is a list of records separated by '|', each with fields separated by ';'.
      // Only the fourth field is used. Short records are padded with "0.000000", the decimal point
      // becomes a comma and the last four characters are cut, so "12.345678" becomes "12,34".
      String outerString = (String)perfHash.get(streamInfoKey);

      if(outerString == null || outerString.length() == 0)
          return;

      String outerDelim = "|";
      String innerDelim = ";";
      String innerString = "";
      String value = "";
      String singleContent = "";

      StringTokenizer outerContent = new StringTokenizer(outerString, outerDelim);
      Vector data = new Vector();

      // Row i of the table model tracks record i. Existing rows are overwritten and extra records
      // are appended; rows beyond the current record count keep their old values.
      int row = 0;

      while(outerContent.hasMoreTokens())
      {
          data = new Vector();
          innerString = outerContent.nextToken();
          StringTokenizer innerContent =
              new StringTokenizer(innerString, innerDelim);
          while(innerContent.hasMoreTokens())
          {
              data.addElement(innerContent.nextToken());
          }
          while(data.size() < 4)
          {
              data.addElement("0.000000");
          }
          value = data.elementAt(3).toString();
          value = value.replace('.',',');
          // A fourth field shorter than four characters makes substring throw here.
          value = value.substring(0,value.length()-4);

          if(row < streamInfoTableModel.getRowCount())
          {
              //Datensatz aktualisieren
              try
              {
            	  // Column 0 is set to a fixed "0.00" and column 1 to the derived value.
            	  streamInfoTableModel.setValueAt("0.00",row,0);
            	  streamInfoTableModel.setValueAt(value,row,1);
            	  streamInfoTableModel.setValueAt(value,row,1);
            	  streamInfoTableModel.setValueAt(value,row,1);
            	  streamInfoTableModel.setValueAt(value,row,1);
            	  streamInfoTableModel.setValueAt(value,row,1);
              }
              catch(ArrayIndexOutOfBoundsException e)
              {
            	// Index errors are traced only at trace level 7 or higher. Otherwise they are
            	// ignored, and the loop goes on with the next record.
            	if (Trace.actLevel >= 7) {
                    trcTA.trace("ArrayIndexOutOfBoundsException:" +e.getMessage());
            	}
              }
          }
          else
          {
        	  //Neuen Datensatz einfügen
        	  streamInfoTableModel.addRow(value);
          }
          row++;
      }//while
  }

  /**
   * Copies the five scalar values from perfHash into their labels; a key that has not been stored
   * yet gives null text.
   */
  private void fillDataPanel()
  {
      statusValue.setText((String)perfHash.get(statusKey));
      throughputValue.setText((String)perfHash.get(throughputKey));
      activeBackupValue.setText((String)perfHash.get(activeBackupKey));
      activeRestoreValue.setText((String)perfHash.get(activeRestoreKey));
      amountValue.setText((String)perfHash.get(amountKey));
  }

  /**
   * Each cycle reads the performance file whatever tab is shown, then refreshes the selected tab
   * and sleeps. Tab 0 gets messages, tab 1 gets performance data only with the info service, and
   * the logging tab gets nothing.
   */
  public void run()
  {
      Integer interval;

      // Loops only while this thread is still the registered runner, so stop(), or a stop()
      // followed by a new start(), ends it.
      while (runner == Thread.currentThread())
      {
    	  storePerformanceData();
          try {
              switch (Tab.getSelectedIndex()) {
              case 0:
            	  // message area is shown
			    	if (useInfoService.equals("0")) {
						  fillTextAreaViaRemoteShell();
					} 
					else {
						  fillTextAreaViaInfoService();
					} 
            	  break;
              case 1:
            	  // performance view is shown, don't update if no info service available
            	  if (!useInfoService.equals("0")) {
            		  fillPerformancePanel();
            	  }
            	  break;
            
              }
              // The interval field is in seconds: "30" sleeps 30000 ms. An interrupt is
              // traced; the loop ends once stop() has cleared runner.
              int seconds;
              try {
                  seconds = Integer.parseInt(intervall.getText());
              } catch (NumberFormatException e) {
                  seconds = 0;
              }
              // Zero, negative or non-numeric field text falls back to the slider value, e.g.
              // "abc" sleeps for the slider's 30 seconds by default. Positive text is used as
              // typed, without the 5..120 limits.
              if (seconds <= 0) {
                  seconds = slider.getValue();
              }
              interval = new Integer(seconds);
          	  Thread.sleep((interval.intValue()) * 1000);
          } catch (InterruptedException e) {
        	  trcTA.trace("InterruptedException Error:" +e.getMessage());
          }
      } // for
  } // run

  class SymChange implements ChangeListener
  {
     public void stateChanged(ChangeEvent event)
     {
        Object object = event.getSource();
        if (object == slider)
                slider_stateChanged(event);
     }
  }

  /**
   * Keeps the interval field in step with the slider on every movement. Messages are fetched only
   * once the drag has ended and the checkbox is ticked; the performance tab is not refreshed here.
   */
  void slider_stateChanged(ChangeEvent event)
  {
     Integer value = new Integer(slider.getValue());
     intervall.setText(value.toString());
     boolean isAdjusting = slider.getValueIsAdjusting();
     if (!isAdjusting) {
    	 // only show new information if checkbox is checked
    	 if (checkbox.isSelected()) {
   			 if (useInfoService.equals("0")) {
    		  fillTextAreaViaRemoteShell();
   			 }
   			 else {
   				 fillTextAreaViaInfoService();
   			 }    	   
         }
     }
  }

  class SymAction implements java.awt.event.ActionListener
  {
     public void actionPerformed(java.awt.event.ActionEvent event)
     {
        Object object = event.getSource();
        if (object == intervall)
            intervall_actionPerformed(event);
        else if (object == drives)
            drives_actionPerformed(event);
    }
  }

  /**
   * Clamps the typed interval to 5..120 seconds and moves the slider to it: "3" becomes 5 and
   * "200" becomes 120. Moving the slider fires slider_stateChanged, which rewrites the field and
   * may fetch messages. A non-numeric entry makes new Integer throw NumberFormatException before
   * anything changes.
   */
  void intervall_actionPerformed(java.awt.event.ActionEvent event)
  {
    String sInterval = intervall.getText();
    String s = null;
    Integer i = new Integer(sInterval);
    int iValue = i.intValue();
    
    if(iValue < 5) {
    	slider.setValue(5);
    	intervall.setText(String.valueOf(5) );
    } 
    else if (iValue > 120) {
    	slider.setValue(120);
    	intervall.setText(String.valueOf(120)); 
    }
    else {
    	slider.setValue(iValue);
    	intervall.setText(i.toString());
    }
  }

  /**
   * Pressing Enter in the drives field fetches messages for the new selection at once, but only
   * while cyclic updating is on.
   */
  void drives_actionPerformed(java.awt.event.ActionEvent event)
  {
      if (checkbox.isSelected()) {
		  if (useInfoService.equals("0")) {
		   		fillTextAreaViaRemoteShell();
				} 
				else {
					 fillTextAreaViaInfoService();
		  }
      }
  }

  /**
   * Shared by the checkbox and the drive combo; clearTextArea detaches it from the combo only.
   */
  class SymItem implements java.awt.event.ItemListener
  {
    public void itemStateChanged(java.awt.event.ItemEvent event)
    {
        Object object = event.getSource();
        if (object == checkbox)
            checkbox_itemStateChanged(event);
        else if(object == driveCB)
            driveCB_itemStateChanged(event);
    }
  }

  void checkbox_itemStateChanged(java.awt.event.ItemEvent event)
  {
     checkbox_itemStateChanged_Interaction1(event);

  }

  /**
   * Ticking starts polling and unticking stops it; start() ignores the call while a thread is
   * already registered.
   */
  void checkbox_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
  {
     boolean isSelected = checkbox.isSelected();
     if (isSelected)
         start();
     else stop();
  }

  /**
   * Acts only on the SELECTED half of a selection change, so each drive change resets once. The
   * fifo and values go back to placeholders, and the labels show them until the next poll.
   */
  void driveCB_itemStateChanged(java.awt.event.ItemEvent event)
  {
      if(event.getStateChange() == ItemEvent.SELECTED)
      {
          clearThroughputFifo();
          clearPerfHash();
          fillDataPanel();
      }
  }

  /**
   * Befuellt die driveCB mit entsprechenden Eintraegen
   */
  void initDriveCBModel()
  {
      // Loads, in ascending order, the numbers of drives with client_id 0 from the selected
      // server's database. Selecting index 0 can fire the item listener if it is attached, which
      // resets the performance data.
      driveCBModel.clear();
      String serverName =
          (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
      LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
      String query = "SELECT drive_num FROM hw_drives WHERE client_id=0 ORDER BY drive_num";
      ComboBox cb = new ComboBox(dbConnection);
      cb.fill(driveCBModel, query, false);
      if(!driveCBModel.isEmpty())
      {
          driveCB.setSelectedIndex(0);
      }
  }

  /**
   * Loads the drives, attaches the combo listener and applies the stored cyclic flag. Each call
   * adds another listener registration, so two calls make each drive change reset twice. Ticking
   * the checkbox already starts polling through the item listener, so the explicit start() finds
   * runner set and does nothing; without a stored flag the checkbox stays unticked.
   */
  public void setCBSelection()
  {
      initDriveCBModel();
      driveCB.addItemListener(lSymItem);

	  String current_cyclic = SmIniHandler.readInit("SESAM settings", "current_cyclic");
	  if (current_cyclic != null) {
		  if (current_cyclic.equals("0")) {
			  checkbox.setSelected(false);
		  } 
		  else {
			   checkbox.setSelected(true);
			   start();
		  }
	  }	    
  }

  /**
   * A click on either throughput view swaps it for the other.
   */
  static class SymMouse extends java.awt.event.MouseAdapter
  {
    private final MessageView owner;
    SymMouse(MessageView owner) {this.owner = owner;}
    public void mouseClicked(java.awt.event.MouseEvent event)
    {
        Object object = event.getSource();
        if (object == owner.segDisplay1)
            owner.segDisplay1_MouseClicked(event);
        else if (object == owner.xyPlot)
            owner.xyPlot_MouseClicked(event);
    }
  }

  void segDisplay1_MouseClicked(java.awt.event.MouseEvent event)
  {
      segDisplay1_MouseClicked_Interaction1(event);
  }

  /**
   * Shows the plot in place of the segment display and draws the current fifo samples at once
   * instead of waiting for the next poll; any exception is ignored.
   */
  void segDisplay1_MouseClicked_Interaction1(java.awt.event.MouseEvent event)
  {
      try
      {
      segDisplay1.setVisible(false);
      xyPlot.setVisible(true);
      int[] data = fifo.getData();
      xyPlot.plot(data);
      } catch(Exception e){}
  }

  void xyPlot_MouseClicked(java.awt.event.MouseEvent event)
  {
      xyPlot_MouseClicked_Interaction1(event);
  }

  /**
   * Shows the segment display in place of the plot with the last stored throughput text; any
   * exception is ignored.
   */
  void xyPlot_MouseClicked_Interaction1(java.awt.event.MouseEvent event)
  {
      try
      {
          xyPlot.setVisible(false);
          segDisplay1.setVisible(true);
          segDisplay1.setValue((String)perfHash.get(throughputKey));
      } catch(Exception e){}
  }

	
  /**
   * Re-reads the drives, interval and cyclic flag the same way the constructor and setCBSelection
   * do; the service mode is not re-read. Changing the checkbox here fires its item listener, so
   * polling starts or stops to match the stored flag.
   */
  public void updateSettings()
  {
	  String current_drives = SmIniHandler.readInit("SESAM settings", "current_drives");
	  if (current_drives != null) {
		  drives.setText(current_drives);
	  }
	  
	  String current_interval = SmIniHandler.readInit("SESAM settings", "current_interval");
	  if (current_interval != null) {
		  intervall.setText(current_interval);
		  try {
			  slider.setValue(Integer.parseInt(current_interval));
		  } catch (NumberFormatException e) {
			  intervall.setText(String.valueOf(slider.getValue()));
		  }
	  }

	  String current_cyclic = SmIniHandler.readInit("SESAM settings", "current_cyclic");
	  if (current_cyclic != null) {
		  if (current_cyclic.equals("0")) {
			  checkbox.setSelected(false);
		  } 
		  else {
			   checkbox.setSelected(true);
		  }
	  }
	
  }
  
  /**
   * Returns a fixed identification string.
   */
  String getCVSId()
  {
      return("$Id: MessageView.java,v 1.12 2003/07/23 08:49:10 devuser Exp $");
  }

}
