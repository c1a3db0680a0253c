package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.common.RandomValues;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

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

/**
 * Test frame that feeds random tasks into an SmsChannelPanel. "Add" adds one task, and "Remove"
 * drops one at random and clears its chart columns.
 */
public class TestSmsChannelPanel extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel ButtonPanel = null;
	private JButton startButton = null;
	private JButton stopButton = null;
	private SmsChannelPanel smsChannelPanel = null;
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);

	/**
	 * This method initializes ButtonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getButtonPanel() {
		// Every getXxx() here builds its component on the first call and returns the same instance
		// afterwards. Calling one twice never adds a second component.
		if (ButtonPanel == null) {
			ButtonPanel = new JPanel();
			ButtonPanel.setLayout(new GridBagLayout());
			ButtonPanel.add(getStartButton(), new GridBagConstraints());
			ButtonPanel.add(getStopButton(), new GridBagConstraints());
		}
		return ButtonPanel;
	}

	/**
	 * This method initializes StartButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getStartButton() {
		if (startButton == null) {
			startButton = new JButton();
			startButton.setText("Add");
			startButton.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doStartAction();
				}
			});
		}
		return startButton;
	}
	
	/** 
	 * aggregate task throughput 
	 */
	float sumThroughput = 0;
	
	/** 
	 * aggregate task amount 
	 */
	float sumBlocks = 0;
	
	/**
	 * Task names in the order they were added. Random names can repeat, so the same name may
	 * appear more than once.
	 */
	Vector tasks = new Vector();
		
	/** 
	 * doStartAction():
	 * Adds a random task with a fake throughput and amount to the charts
	 */
	protected void doStartAction() {
		final String method = "doStartAction";
		
		// generate some fake throughput and amount values
		
		// first get a random task name
		String task = RandomValues.getRndString("aeiou_aeioubcdfglnrsw", RandomValues.getRndInt(3, 16));

		// create random values from this power distribution of values.
		final float throughput = getFakeValue();		
		
		// derive some random amount from a random string of digits
		String s = RandomValues.getRndString("0123456789", RandomValues.getRndInt(1, 9) );
		// The string holds only digits, so parsing cannot fail. Leading zeros only give a smaller
		// number, for example "007" becomes 7.0.
		float blocks = Float.valueOf(s);
				
		// log sample
		log.debug(method, "task="+task+" throughput"+throughput+" amount"+blocks);
		
		// memorize task
		tasks.add(task);
		
		// update aggregates
		sumThroughput += throughput;
		// These running sums include every task ever added. Removing a task leaves them unchanged.
		sumBlocks += blocks;
		
		// aggregate sample and draw current message
		getSmsChannelPanel().addThroughputValue(throughput, task);
		getSmsChannelPanel().addDataSizeValue(blocks, task);
		
		// draw current sum
		getSmsChannelPanel().addSumThroughputValue(sumThroughput, MessageConstants.SUM_THROUGHPUT);
		// The sum series are written under fixed keys from MessageConstants, not under a task
		// name.
		getSmsChannelPanel().addSumDataSizeValue(sumBlocks, MessageConstants.SUM_DATA_SIZE);
	}

	/**
	 * This method initializes StopButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getStopButton() {
		if (stopButton == null) {
			stopButton = new JButton();
			stopButton.setText("Remove");
			stopButton.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doStopAction();
				}
			});
		}
		return stopButton;
	}

	/** 
	 * doStopAction():
	 * Removes a random task
	 */
	protected void doStopAction() {
		final String method = "doStopAction";
		log.debug(method, "");

		int size = tasks.size();
		log.debug(method, "size="+size);
		
		// An empty list returns early, so getRndInt is never called with the range (0, -1).
		if (size == 0) return;

		int index = RandomValues.getRndInt(0, size-1);
		log.debug(method, "index="+index);
		
		log.debug(method, "tasks to remove = '"+tasks.elementAt(index)+"'");
		
		// Only one entry is removed. If the name is still in the list through a duplicate, cleanup
		// keeps its column.
		tasks.remove(index);

		cleanupFinishedTasks(tasks);
	}
	
	/** 
	 * cleanupFinishedTasks():
	 * Removes the dataset columns of tasks that are no longer in the given list.
	 * 
	 * @param tasks the remaining tasks
	 */
	private void cleanupFinishedTasks(Vector tasks) {
		final String method = "cleanupFinishedTasks";
		// Keys are collected first and removed in a second loop. Removing inside the first loop
		// would shift the column indexes while they are being read.
		Vector killVector = new Vector();
		
		List columnKeys = getSmsChannelPanel().getDatasetDataSize().getColumnKeys(); 

		log.debug(method, "  Vector tasks = '"+tasks+"'");
		log.debug(method, "    columnKeys = '"+columnKeys+"'");

		// Collect the dataset columns whose tasks have been removed.
		// Remove them after this loop in a second loop to not interfere with the iteration.
		final int columnCount = getSmsChannelPanel().getDatasetDataSize().getColumnCount();
		// columnCount is read once, before any column is removed.
		for (int i = 0; i < columnCount ; i++) {
			// Column keys are the task names passed to addDataSizeValue, so each key is a String.
			final String key = (String) getSmsChannelPanel().getDatasetDataSize().getColumnKey(i);
			if (! tasks.contains(key)) {
				log.debug(method, "add to killVector: '"+key+"'");
				killVector.add(key);
			}
		}
		
		for (int i = 0; i < killVector.size(); i++) {
			final String key = (String) killVector.elementAt(i);
			// Now remove the collected killVector-columns 
			try {
				log.debug(method, "    .getDatasetAmount().removeColumn '"+key+"'.");
				// Both datasets are cleared by the same key. If the data-size removal throws, the
				// throughput removal for that key is skipped.
				getSmsChannelPanel().getDatasetDataSize().removeColumn(key);

				log.debug(method, "    .getDatasetThroughput().removeColumn '"+key+"'.");
				getSmsChannelPanel().getDatasetThroughput().removeColumn(key);
				
			} catch (UnknownKeyException e) {
				log.error(method, e);
			}
		}
	}

	/** 
	 * getFakeValue():
	 * Create random values from this power distribution of values.
	 *
	 * @return float
	 */
	private float getFakeValue() {
		float[] temp = new float []
			{
					0, 1, (float) .2, (float) .04, (float) .006, (float) .0008, (float) .00001, (float) .000002 
			};

		// d lies in [0, 7) and rint rounds it to the nearest index 0..7, so every one of the eight
		// entries can be picked. Index 0 covers only [0, 0.5) and index 7 only [6.5, 7), so each
		// gets half the chance of the other indexes.
		double d = Math.random() * ((double)7);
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
	
	/**
	 * Center this window on the default screen. 
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Centering uses the size set in initialize(). On a 1920x1080 screen a 640x400 frame lands
		// at (640, 340).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Starts the test frame.
	 * 	
	 * @param args	
	 */
	public static void main(String[] args) {
		// The frame is created and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				TestSmsChannelPanel superLevelMonitorApp = new TestSmsChannelPanel();
				superLevelMonitorApp
						.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				superLevelMonitorApp.setVisible(true);
			}
		});
	}
	
	/**
	 * This is the default constructor
	 */
	public TestSmsChannelPanel() {
		super();
		// initialize() must run first, because centerScreen() reads getBounds() and needs the
		// final size.
		initialize();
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
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getSmsChannelPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
