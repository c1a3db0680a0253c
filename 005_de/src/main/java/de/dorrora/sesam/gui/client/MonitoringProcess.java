/*
 * Shows the process status of a server in a dockable panel made of a read-only monospaced text
 * area inside a scroll pane. Constructing it with a Frame starts a background thread. Its run()
 * selects the server connection and sets the title. It then writes a notice naming the server and
 * replaces it with the text returned by the process status request through ExeDataAccess. There is
 * no toolbar or selector, so the report is fetched once per thread start.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MonitoringProcess extends DockableCenterPanel implements Runnable {
	private static final long serialVersionUID = 6880960640375104238L;
	Frame parent;

	Thread runner;

	LocalDBConns dbConnection;

	/**
	 * Only builds the component tree; no data is fetched until start() runs the thread.
	 */
	public MonitoringProcess() {
		setLayout(new java.awt.BorderLayout(0, 0));
		setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		setSize(578, 303);
		panel.setLayout(new java.awt.BorderLayout(0, 0));
		add("Center", panel);
		panel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		panel.setBounds(0, 0, 578, 303);
		scrollPane.setOpaque(true);
		panel.add("Center", scrollPane);
		scrollPane.setBounds(0, 0, 578, 303);
		textArea.setEditable(false);
		scrollPane.getViewport().add(textArea);
		textArea.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, SepFont.SIZE_12));
		textArea.setBounds(0, 0, 575, 300);
		setFrameIcon(scheduleIcon);
		setTitle(LocalStrings.getString("MonitoringProcess.Title_Monitoring_prozesses"));
		setName(LocalStrings.getString("MonitoringProcess.Title_Monitoring_prozesses_"));

	}

	/**
	 * Any exception while starting the loader thread is swallowed, which leaves the text area
	 * empty.
	 */
	public MonitoringProcess(Frame frame) {
		this();
		parent = frame;
		try {
			start();
		} catch (Exception exception) {
		}
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	} // end of setVisible

	/**
	 * main method
	 */
	public static void main(String[] args) {
		new MonitoringProcess().setVisible(true);
	} // end of main method

	/**
	 * Enlarges the size by the insets, the menu bar and the heights of the child components, once.
	 */
	@Override
	public void addNotify() {
		// Uses the same enlargement rule as the drive panel: insets added to both dimensions, plus
		// the menu bar and the preferred heights of non-JRootPane children. Because
		// frameSizeAdjusted starts true, it returns right after super.addNotify unless the flag
		// was cleared.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		int offset = 0;
		Component[] comp = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (!(comp[i] instanceof JRootPane)) {
				offset += comp[i].getPreferredSize().height;

			}
		}
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight + offset);
	} // end of addNotify

	boolean frameSizeAdjusted = true;

	JPanel panel = new JPanel();

	JScrollPane scrollPane = new JScrollPane();

	JTextArea textArea = new JTextArea();

	ImageIcons imageIcons = ImageIcons.getInstance();

	ImageIcon scheduleIcon = new ImageIcon(imageIcons.getImage("schedule"));

	/**
	 * Method start
	 */
	public void start() {
		// A second call while runner is set starts nothing; stop() clears the field so that the
		// next start() fetches again.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MonitoringProcess.runner");
			runner.start(); // Start the new Thread...
		}
	} // end of start method

	/**
	 * Method stop
	 */
	public void stop() {
		if (runner != null) {
			runner = null;
		}
	} // end of stop method

	/**
	 * Method run
	 */
	@Override
	public void run() {

		// The wait cursor sits on the text area for the whole request and is reset after the
		// result is shown.
		textArea.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// No-master mode uses the master connection; otherwise it uses the connection of the
		// server selected in the global server combo box, whose name then goes into the title.
		if (ServerConnectionManager.isNoMasterMode())
			dbConnection = ServerConnectionManager.getMasterConnection();
		else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		if (ServerConnectionManager.isNoMasterMode())
			setTitle(LocalStrings.getString("MonitoringProcess.Title_Monitoring_Processes_"));
		else
			setTitle(LocalStrings.getString("MonitoringProcess.Title_Monitoring_Processes_Server_") +
					dbConnection.serverName + "]");
		setName(LocalStrings.getString("MonitoringProcess.Title_Monitoring_Processes_"));
		// The interim notice stays visible while executeSMProcessSts runs and names whichever
		// connection was chosen above, including the master one.
		textArea.setText(LocalStrings.getString("MonitoringProcess.Textarea_Getting_data_from_SEP_sesam_server_") +
				dbConnection.serverName + LocalStrings.getString("MonitoringProcess._points"));

		// The request passes the sync flag "S" and two empty strings as parameters.
		String sync = "S";
		String param1 = "";
		String param2 = "";
		ExeDataAccess access = new ExeDataAccess(dbConnection);
		String result = access.executeSMProcessSts(sync, param1, param2);
		// The returned text replaces the interim notice completely.
		textArea.setText(result);

		textArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();

	} // end of run

	@SuppressWarnings("unused")
	String getCVSId() {
		String rev = "$Id: MonitoringProcess.java,v 1.24 2011/12/16 13:41:26 dev2 Exp $";
		return rev;
	} // end of getCVSId()

	@Override
	public void updateTreeContent() {
	}

	@Override
	public void saveTreeContent() {
	}
}
