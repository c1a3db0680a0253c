/*
 * Opens a frame that holds the channel panel and two buttons for exercising it by hand. Add feeds
 * a randomly named job with random throughput and amount values into the panel and updates the
 * running totals. Remove drops a random job and then deletes the chart columns of every job no
 * longer listed. The tasks vector holds the live job names, and cleanupFinishedTasks compares the
 * dataset columns against it. All of this work runs on the Swing event thread, because main builds
 * the frame through invokeLater and the buttons call back on that thread.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.common.RandomValues;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.data.UnknownKeyException;

public class TestSmsChannelPanel extends JFrame {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JPanel ButtonPanel = null;

	private JButton startButton = null;

	private JButton stopButton = null;

	private SmsChannelPanel smsChannelPanel = null;

	private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	/**
	 * This method initializes ButtonPanel
	 * 
	 * @return JPanel
	 */
	private JPanel getButtonPanel() {
		if (ButtonPanel == null) {
			ButtonPanel = new JPanel();
			ButtonPanel.setLayout(new GridBagLayout());
			ButtonPanel.add(getStartButton(), new GridBagConstraints());
			ButtonPanel.add(getStopButton(), new GridBagConstraints());
		}
		return ButtonPanel;
	}

	/**
	 * This method initializes startButton
	 * 
	 * @return JButton
	 */
	private JButton getStartButton() {
		if (startButton == null) {
			startButton = new JButton();
			startButton.setText("Add");
			startButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doStartAction();
				}
			});
		}
		return startButton;
	}

	/**
	 * Running totals across all Add clicks. Remove never lowers them, so the totals chart keeps
	 * the accumulated values.
	 */
	float sumThroughput = 0;

	float sumBlocks = 0;

	/**
	 * Names of the jobs currently shown. If a random name repeats, it appears twice here, and a
	 * single Remove then leaves that column in place.
	 */
	Vector tasks = new Vector();

	protected void doStartAction() {
		String task = RandomValues.getRndString("aeiou_aeioubcdfglnrsw", RandomValues
				.getRndInt(3, 16));
		float throughput = getFakeValue();
		String s = RandomValues.getRndString("0123456789", RandomValues.getRndInt(1, 9));
		// The amount is parsed from a random string of digits, so it is a whole number.
		float amount = Float.valueOf(s).floatValue();
		sesamLogger.debug("task=" + task + " throughput" + throughput + " amount"
				+ amount);
		tasks.add(task);
		sumThroughput += throughput;
		sumBlocks += amount;
		// The per-job values use the task name as their column, while the totals always use fixed
		// column keys. Each click therefore replaces the single totals bar with the new sum
		// instead of adding another bar.
		getSmsChannelPanel().addThroughputValue(throughput, task);
		getSmsChannelPanel().addAmountValue(amount, task);
		getSmsChannelPanel().addSumThroughputValue(sumThroughput,
				MessageConstants.TOTAL_THROUGHPUT);
		getSmsChannelPanel().addSumAmountValue(sumBlocks, MessageConstants.TOTAL_AMOUNT);
	}

	/**
	 * This method initializes stopButton
	 * 
	 * @return JButton
	 */
	private JButton getStopButton() {
		if (stopButton == null) {
			stopButton = new JButton();
			stopButton.setText("Remove");
			stopButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doStopAction();
				}
			});
		}
		return stopButton;
	}

	protected void doStopAction() {
		sesamLogger.debug("");
		int size = tasks.size();
		sesamLogger.debug("size=" + size);
		// Returning early here also keeps getRndInt from being called with an upper bound of -1.
		if (size == 0) {
			return;
		}

		int index = RandomValues.getRndInt(0, size - 1);
		sesamLogger.debug("index=" + index);
		sesamLogger.debug("tasks to remove = '" + tasks.elementAt(index) + "'");
		tasks.remove(index);
		// The chosen name is removed first, and then the datasets are reconciled against the
		// remaining list.
		cleanupFinishedTasks(tasks);
	}

	private void cleanupFinishedTasks(Vector tasks) {
		// The keys to delete are collected before any removal, because removing a column while
		// looping by index would shift the later columns and skip some of them.
		Vector killVector = new Vector();

		// Fetched only for the debug log.
		List columnKeys = getSmsChannelPanel().getDatasetAmount().getColumnKeys();

		sesamLogger.debug("  Vector tasks = '" + tasks + "'");
		sesamLogger.debug("    columnKeys = '" + columnKeys + "'");

		// Only the amount dataset's columns are scanned. Both per-job datasets hold the same
		// column keys, because doStartAction always adds to both under the same name.
		int columnCount = getSmsChannelPanel().getDatasetAmount().getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			String key = (String) getSmsChannelPanel().getDatasetAmount()
					.getColumnKey(i);

			if (!tasks.contains(key)) {
				sesamLogger.debug("add to killVector: '" + key + "'");
				killVector.add(key);
			}
		}

		for (int i = 0; i < killVector.size(); i++) {
			String key = (String) killVector.elementAt(i);
			// If the amount removal throws UnknownKeyException, the throughput removal for that
			// key is skipped too, and the error is only logged.
			try {
				sesamLogger.debug("    .getDatasetAmount().removeColumn '" + key
						+ "'.");
				getSmsChannelPanel().getDatasetAmount().removeColumn(key);
				sesamLogger
						.debug("    .getDatasetThroughput().removeColumn '" + key
								+ "'.");
				getSmsChannelPanel().getDatasetThroughput().removeColumn(key);
			} catch (UnknownKeyException e) {
				sesamLogger.error(e.toString());
			}

		}

	}

	private float getFakeValue() {
		float[] temp = { (float) 0, // 0
				(float) 1, // 1
				(float) 2e-1, // 2
				(float) 4e-2, // 3
				(float) 6e-3, // 4
				(float) 8e-4, // 5
				(float) 1e-5, // 6
				(float) 2e-6 // 7
		};
		// Math.random() * 7 lies in [0, 7), and rint rounds to the nearest integer with ties going
		// to even, so the index ranges over 0 to 7 and stays within the array. Indices 0 and 7
		// each cover only half a unit, so they come up half as often as the others. For example, d
		// = 6.6 gives 7 and returns 2e-6.
		double d = Math.random() * 7;
		int i = (int) Math.rint(d);
		return temp[i];
	}

	/**
	 * This method initializes smsChannelPanel
	 * 
	 * @return SmsChannelPanel
	 */
	private SmsChannelPanel getSmsChannelPanel() {
		if (smsChannelPanel == null) {
			smsChannelPanel = new SmsChannelPanel();
		}
		return smsChannelPanel;
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Centers the frame using its current size, so this must run after setSize. For a 640x400
		// frame on a 1920x1080 screen, the location is (640, 340).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	public static void main(String[] args) {
		// The frame is built on the event dispatch thread rather than on the main thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TestSmsChannelPanel thisClass = new TestSmsChannelPanel();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}

	/**
	 * This is the default constructor
	 */
	public TestSmsChannelPanel() {
		super();
		initialize();
		// centerScreen depends on the size that initialize has just set.
		centerScreen();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(640, 400);
		this.setContentPane(getJContentPane());
		this.setTitle("JFrame");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getSmsChannelPanel(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
