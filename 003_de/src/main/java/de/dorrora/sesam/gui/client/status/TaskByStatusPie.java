/*
 * Builds a rotating 3D pie chart of task states for one server or for every configured server.
 * populatePie clears the tallies and the child components, then for each server sets the
 * connection (which drops the cached TreeDataAccess) and calls fillStatistik. fillStatistik
 * fetches state codes for the chosen table, counts those the selection filter allows and builds a
 * new chart panel. The tallies are fields and only init zeroes them, so with several servers each
 * pass adds to the totals of the earlier ones. A click on the chart starts or stops PlotRotator, a
 * Swing timer that turns the pie.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.chart.util.Rotation;

public class TaskByStatusPie extends JPanel {
	private static final long serialVersionUID = 3463289213590278495L;
	//  permanent data
	int inqueue = 0;
	int active = 0;
	int canceled = 0;
	int error = 0;
	int success = 0;
	int info = 0;
	int broken = 0;
	int obsolete = 0;
	int saved = 0;
	int removed = 0;
	int recovered = 0;
	int holding = 0;
	int missing = 0;

	/**
	 * Each flag is set together with its count, so it is true exactly when that count is above
	 * zero. The labelled state slices test these flags, while the word categories test their
	 * counts directly.
	 */
	boolean binqueue = false;
	boolean bactive = false;
	boolean bcanceled = false;
	boolean berror = false;
	boolean bsuccess = false;
	boolean binfo = false;
	boolean bbroken = false;

	boolean doRotate = true;

	/**
	 * One listener instance, attached to every chart panel that fillStatistik builds.
	 */
	SymMouse aSymMouse = new SymMouse(this);
	/**
	 * Replaced by a new timer each time fillStatistik runs. It is assigned before the chart panel
	 * gets the mouse listener, so SymMouse always finds it set.
	 */
	PlotRotator rotator;

	/**
	 * Swing timer that, once started, sets the plot's start angle every 100 ms and advances it by
	 * one degree, wrapping from 359 to 0, so a full turn takes 36 seconds. It begins at 270, the
	 * same angle fillStatistik gives the plot, so starting it causes no jump.
	 */
	static class PlotRotator extends Timer implements ActionListener {
		private static final long serialVersionUID = 2835876935295997999L;
		private PiePlot3D plot;

		private int angle;

		private final TaskByStatusPie pie;

		PlotRotator(TaskByStatusPie pie, PiePlot3D plot) {
			// 100 ms delay and no listener yet; the timer registers itself as listener below and
			// is created stopped.
			super(100, null);
			this.pie = pie;
			this.angle = 270;
			this.plot = plot;
			addActionListener(this);
		}

		/**
		 * Applies the current angle before incrementing it. The first tick shows 270, the 90th
		 * shows 359, and the 91st shows 0.
		 */
		public void actionPerformed(ActionEvent event) {
			plot.setStartAngle(angle);
			angle++;
			if (angle == 360) {
				angle = 0;
			}
		}
	}

	static class SymMouse extends MouseAdapter {

		private final TaskByStatusPie pie;

		SymMouse(TaskByStatusPie pie) {
			this.pie = pie;
		}

		/**
		 * Any click on the chart toggles rotation, using the rotator from the latest fillStatistik
		 * call.
		 */
		public void mouseClicked(MouseEvent event) {
			if (pie.rotator.isRunning()) {
				pie.rotator.stop();
			} else {
				pie.rotator.start();
			}
		}
	}

	public TaskByStatusPie() {
		super();
		this.setLayout(new BorderLayout(0, 0));
	}

	////////////////////////////////////////////////////////////////

	// Re-initialize

	void init() {
		// Zeroes every tally and flag. populatePie calls this once per call, not once per server.
		inqueue = 0;
		active = 0;
		canceled = 0;
		error = 0;
		success = 0;
		info = 0;
		broken = 0;
		obsolete = 0;
		saved = 0;
		removed = 0;
		recovered = 0;
		holding = 0;
		missing = 0;
		binqueue = false;
		bactive = false;
		bcanceled = false;
		berror = false;
		bsuccess = false;
		binfo = false;
		bbroken = false;
	}

	/**
	 * selectionFilter must hold the category labels to count: localized state labels, plus literal
	 * words such as "saved".
	 */
	public void populatePie(boolean useAllServers, String tableName, String from, String to, String chosenClientOrSlr, Vector selectionFilter, String taskType) {
		init();
		// Drops the chart panels of the previous call so only the new ones remain.
		removeAll();
		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i=0; i<anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				// Must come before fillStatistik. It clears the cached TreeDataAccess, and
				// fillStatistik queries through getDataAccess rather than its connection argument,
				// so without this step it would query the previous server.
				setServerConnection(dbConnection);
				fillStatistik(dbConnection, tableName, from, to, chosenClientOrSlr, selectionFilter, taskType);
			}
		} else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			fillStatistik(dbConnection, tableName, from, to, chosenClientOrSlr, selectionFilter, taskType);
		}
	}

	/**
	 * Adds one server's state codes for the chosen table to the running tallies and builds a fresh
	 * chart from the totals so far. A tableName other than the three known ones leaves states null
	 * and the title empty, so only earlier tallies are drawn.
	 */
	void fillStatistik(LocalDBConns dbConnection, String tableName, String from, String to, String chosenClientOrSlr, Vector selectionFilter, String taskType) {
		String title ="";
		String[] states = null;
		if (tableName.equals("results")) {
			title = LocalStrings.getString("TaskByStatusPie.Title_Backups_by_state"); //$NON-NLS-1$
			states = getDataAccess().getStatesFromResults(from, to, chosenClientOrSlr);
		} else if (tableName.equals("slr_logs")) {
			title = LocalStrings.getString("TaskByStatusPie.Title_slr_logs");
			states = getDataAccess().getStatesFromSlrLogs(from, to, chosenClientOrSlr);
		} else if (tableName.equals("restore_results")) {
			// For restore results, the first letter of the task type picks the title: "R" for
			// restore, "C" for migration. Any other type leaves the title empty.
			if (taskType.startsWith("R")) {
				title = LocalStrings.getString("TaskByStatusPie.Title_Restore_by_status");
			} else if (taskType.startsWith("C")) {
				title =LocalStrings.getString("TaskByStatusPie.Title_Migration_by_status");
			}
			states = getDataAccess().getStatesFromRestoreResults(from, to, chosenClientOrSlr, taskType);
		}
		if (states != null) {
			// Codes are matched case by case: q/Q, a/A, c/C/3, E/X, S/0, I/1 and L/2, with L/2
			// counted as error alongside E/X. A code counts only if its category label is in
			// selectionFilter; null or unknown codes are skipped. For example, {"S","0","L","x"}
			// with the success and error labels selected gives success 2 and error 1, and "x" is
			// ignored.
			for (int i = 0; i < states.length; i++) {
				String status = states[i];
				if (status != null) {
					if (status.equals("q") || status.equals("Q")) {	//$NON-NLS-1$ //$NON-NLS-2$
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._In_queue"))) {	//$NON-NLS-1$
							inqueue++;
							binqueue = true;
						}
					} else if (status.equals("a") || status.equals("A")) {	//$NON-NLS-1$ //$NON-NLS-2$
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Active"))) {	//$NON-NLS-1$
							active++;
							bactive = true;
						}
					} else if (status.equals("c") || status.equals("C") || status.equals("3")) {	//$NON-NLS-1$ //$NON-NLS-2$
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Cancelled"))) {	//$NON-NLS-1$
							canceled++;
							bcanceled = true;
						}
					} else if (status.equals("E") || status.equals("X")) {	//$NON-NLS-1$ //$NON-NLS-2$
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Error"))) {	//$NON-NLS-1$
							error++;
							berror = true;
						}
					} else if (status.equals("S") || status.equals("0")) {	//$NON-NLS-1$ //$NON-NLS-2$
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Successful"))) {	//$NON-NLS-1$
							success++;
							bsuccess = true;
						}
					} else if (status.equals("I") || status.equals("1")) {	//$NON-NLS-1$ //$NON-NLS-2$
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Info"))) {	//$NON-NLS-1$
							info++;
							binfo = true;
						}
					} else if (status.equals("L") || status.equals("2")) {	//$NON-NLS-1$ //$NON-NLS-2$
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Error"))) {	//$NON-NLS-1$
							error++;
							berror = true;
						}
					} else if (status.equals("obsolete") ) { //$NON-NLS-1$
						if (selectionFilter.contains("obsolete")) {
							obsolete++;
						}

					} else if (status.equals("saved") ) { //$NON-NLS-1$
						if (selectionFilter.contains("saved")) {
							saved++;
						}

					} else if (status.equals("removed") ) { //$NON-NLS-1$
						if (selectionFilter.contains("removed")) {
							removed++;
						}

					} else if (status.equals("recovered") ) { //$NON-NLS-1$
						if (selectionFilter.contains("recovered")) {
							recovered++;
						}

					} else if (status.equals("holding") ) { //$NON-NLS-1$
						if (selectionFilter.contains("holding")) {
							holding++;
						}
					} else if (status.equals("missing") ) { //$NON-NLS-1$
						if (selectionFilter.contains("missing")) {
							missing++;
						}
					}
				}
			}
		}

		// Slices are added only for categories with hits, in a fixed order. DefaultPieDataset
		// keeps insertion order, and the colour indices below rely on it.
		DefaultPieDataset data = new DefaultPieDataset();
		if (binqueue) data.setValue(LocalStrings.getString("TaskByStatusPie._In_queue"), inqueue);	//$NON-NLS-1$
		if (bactive) data.setValue(LocalStrings.getString("TaskByStatusPie._Active"), active);	//$NON-NLS-1$
		if (bcanceled) data.setValue(LocalStrings.getString("TaskByStatusPie._Cancelled"), canceled);	//$NON-NLS-1$
		if (berror) data.setValue(LocalStrings.getString("TaskByStatusPie._Error"), error);	//$NON-NLS-1$
		if (bsuccess) data.setValue(LocalStrings.getString("TaskByStatusPie._Successful"), success);	//$NON-NLS-1$
		if (binfo) data.setValue(LocalStrings.getString("TaskByStatusPie._Info"), info);	//$NON-NLS-1$
		if (obsolete > 0) data.setValue("obsolete", obsolete);	//$NON-NLS-1$
		if (saved > 0) data.setValue("saved", saved);	//$NON-NLS-1$
		if (removed > 0) data.setValue("removed", removed);	//$NON-NLS-1$
		if (recovered > 0) data.setValue("recovered", recovered);	//$NON-NLS-1$
		if (holding > 0) data.setValue("holding", holding);	//$NON-NLS-1$
		if (missing > 0) data.setValue("missing", missing);	//$NON-NLS-1$

		// Arguments are title and dataset, then legend and tooltips on and URLs off.
		JFreeChart chart = ChartFactory.createPieChart3D(title, data, true, true, false);
		// The Windows look and feel gets a white-to-system-shadow gradient across 1000 pixels;
		// other looks get fixed bluish greys.
		if (UIManager.getLookAndFeel().getName().equals("Windows")) {
			chart.setBackgroundPaint(
					new GradientPaint(
							0, 0, Color.white,
							1000, 0, SystemColor.controlShadow));
		} else {
			chart.setBackgroundPaint(
					new GradientPaint(
							0, 0, new Color(221, 221, 236),
							1000, 0, new Color(169, 169, 189)));
		}

		PiePlot3D plot = (PiePlot3D) chart.getPlot();
		// Matches the initial angle of PlotRotator.
		plot.setStartAngle(270);
		plot.setDirection(Rotation.ANTICLOCKWISE);
		plot.setForegroundAlpha(0.6f);
		plot.setNoDataMessage(LocalStrings.getString("TaskByStatusPie._No_data_available"));	//$NON-NLS-1$
		plot.setToolTipGenerator(new StandardPieToolTipGenerator());
		// cnt reproduces the index each slice received above, so these tests must stay in the same
		// order as the setValue calls. For example, with only active and error present, active is
		// section 0 (blue) and error is section 1 (red).
		int cnt = 0;
		if (binqueue) {
			plot.setSectionPaint(cnt++, Color.cyan);
		}
		if (bactive) {
			plot.setSectionPaint(cnt++, Color.blue);
		}
		if (bcanceled) {
			plot.setSectionPaint(cnt++, Color.magenta);
		}
		if (berror) {
			plot.setSectionPaint(cnt++, Color.red.brighter());
		}
		if (bsuccess) {
			plot.setSectionPaint(cnt++, Color.green);
		}
		if (binfo) {
			plot.setSectionPaint(cnt++, Color.green.darker());
		}
		if (obsolete > 0) {
			plot.setSectionPaint(cnt++, Color.gray.darker());
		}
		if (saved > 0) {
			plot.setSectionPaint(cnt++, Color.gray.brighter());
		}
		if (removed > 0) {
			plot.setSectionPaint(cnt++, Color.green);
		}
		if (recovered > 0) {
			plot.setSectionPaint(cnt++, Color.blue);
		}
		if (holding > 0) {
			plot.setSectionPaint(cnt++, Color.cyan);
		}
		if (missing > 0) {
			plot.setSectionPaint(cnt++, Color.red.brighter());
		}
		// New timer bound to this chart's plot. It is created stopped and runs only after a click.
		rotator = new PlotRotator(this, plot);

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 270));

		// Placed in the BorderLayout center; with several servers, each pass adds its own panel.
		this.add("Center", chartPanel);	//$NON-NLS-1$
		chartPanel.addMouseListener(aSymMouse);
	}

	String getCVSId() {
		String cvsid = "$Id: TaskByStatusPie.java,v 1.11 2008/10/02 14:04:32 devone Exp $"; //$NON-NLS-1$
		return cvsid;
	}

	private TreeDataAccess dataAccess = null;
	public TreeDataAccess getDataAccess(){
		// Built lazily from the current connection; setServerConnection clears it so the next call
		// rebuilds it.
		if (dataAccess==null){
			dataAccess = new TreeDataAccess(getServerConnection());

		}
		return dataAccess;
	}

	private LocalDBConns dbConnection = null;
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
