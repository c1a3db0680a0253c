/*
 * Internal frame that shows, in a read-only monospaced text area, the text output of the remote
 * monitoringProcess command for the server currently selected in Globals. The Frame constructor
 * lays out the widgets and starts a worker thread. The thread's run() resolves the connection,
 * titles the frame, shows a message naming the server and then replaces it with the command
 * output. The content is fetched once per run() and the frame has no controls to refresh it.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MonitoringProcess extends BaseInternalFrame implements Runnable {
	private static final long serialVersionUID = 6880960640375104238L;
	Frame parent;
	/**
	 * Worker thread; start() creates one only while this is null.
	 */
	Thread runner;
	LocalDBConns dbConnection;

	/**
	 * Lays out the widgets only; the text area stays empty until run() executes.
	 */
	public MonitoringProcess() {
		setTitle("Monitoring");
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		setSize(578, 303);
		panel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", panel);
		panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		panel.setBounds(0,0,578,303);
		scrollPane.setOpaque(true);
		panel.add("Center", scrollPane);
		scrollPane.setBounds(0,0,578,303);
		textArea.setEditable(false);
		scrollPane.getViewport().add(textArea);
		textArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		textArea.setBounds(0,0,575,300);

		this.setFrameIcon(imageIcon1);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setClosable(true);
		this.setTitle(LocalStrings.getString("MonitoringProcess.Title_Monitoring_prozesses"));
	}

	/**
	 * Records the owning frame and starts the worker thread; exceptions from start() are
	 * swallowed.
	 */
	public MonitoringProcess(Frame frame) {
		this();
		parent = frame;
		try {
			start();
		} catch (Exception e) {
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Standalone launch uses the no-argument constructor, so run() never executes and the area
	 * stays empty.
	 */
	public static void main(String args[]) {
		(new MonitoringProcess()).setVisible(true);
	}

	/**
	 * Enlarges the frame once by insets, menu bar height and the preferred heights of
	 * non-root-pane children, but only while frameSizeAdjusted is false; it is initialized to
	 * true.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		int offset = 0;
		Component comp[] = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (!(comp[i] instanceof JRootPane))
				offset += comp[i].getPreferredSize().height;
		}
		setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height + menuBarHeight + offset);
	}

	boolean frameSizeAdjusted = true;

	JPanel panel = new JPanel();
	JScrollPane scrollPane = new JScrollPane();
	JTextArea textArea = new JTextArea();

	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("schedule"));

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Only clears the reference so that a later start() launches a fresh thread.
	 */
	public void stop() {
		if (runner != null) {
			runner = null;
		}
	}

	/**
	 * Runs on the worker thread with a wait cursor over the text area, so the remote call happens
	 * here rather than on the caller of start().
	 */
	public void run() {
		textArea.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String serverName = (String) Globals.getServerCBModel()
				.getSelectedItem();
		dbConnection = Globals.getConnection(serverName);
		boolean singleServer = Globals.getClipped("masterMode") == "0";
		if (singleServer) {
			setTitle(LocalStrings.getString("MonitoringProcess.Title_Monitoring_Processes"));
		} else {
			setTitle(LocalStrings.getString("MonitoringProcess.Title_Monitoring_Processes_Server") + dbConnection.serverName + "]"); //$NON-NLS-1$
		}
		// The placeholder message is shown first so the area is not blank while callRemoteShel()
		// runs; its return value then replaces it.
		textArea.setText(LocalStrings.getString("MonitoringProcess.Textarea_Getting_data_from_SEP_sesam_server")+ dbConnection.serverName + LocalStrings.getString("MonitoringProcess._points"));
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		// Only the command name is set; every other argument is an empty string.
		srs.makeCommandString("S", "monitoringProcess", "", "", "", "", "", "", "", "");
		textArea.setText(srs.callRemoteShel());
		textArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}

	/**
	 * Return version info for CVS
	 */
	String getCVSId() {
		return "$Id: MonitoringProcess.java,v 1.14 2008/11/21 15:26:07 devuser Exp $";
	}
}
