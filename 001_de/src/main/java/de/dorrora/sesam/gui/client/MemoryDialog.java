/*
 * Modal dialog that shows the JVM's total and free heap, both as formatted text and as a colored
 * progress bar of the free share. updateDisplay samples the runtime in KiB into the total and free
 * fields and sets the two value labels. Setting the free label's text fires a property change, and
 * its handler rescales the bar and recomputes the percentage from those same fields. A refresh
 * comes from the update button, from the release button after it requests garbage collection, or
 * every slider interval from a background thread that runs while the checkbox is selected. Opening
 * the window clicks the checkbox to start that thread. Cancel and window closing stop it, save the
 * bounds and dispose the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;

public class MemoryDialog extends JDialog implements Runnable
{

	private static final long	serialVersionUID	= 5985826009103819274L;
	/**
	 * The runtime whose totalMemory and freeMemory are sampled and whose gc the release button
	 * calls.
	 */
	Runtime						rt					= Runtime.getRuntime();
	/**
	 * The polling thread while it should run, null otherwise; volatile so that a stop made on the
	 * event thread is seen by the loop check in run.
	 */
	private volatile Thread		runner;
	private BlockFormatter		bf					= new BlockFormatter();
	/**
	 * Last sampled total heap in KiB, written by updateDisplay and read by the property-change
	 * handler as the bar's maximum.
	 */
	private long				total				= 0;
	/**
	 * Last sampled free heap in KiB, used as the bar's value.
	 */
	private long				free				= 0;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public MemoryDialog(JFrame parent)
	{
		super(parent);
		setModal(true);
		setTitle(LocalStrings.getString("MemoryDialog.Title_Memory_monitor"));
		setName(LocalStrings.getString("MemoryDialog.Title_Memory_monitor"));
		// Absolute positioning: every setBounds below is in pixels relative to the content pane or
		// the owning panel.
		getContentPane().setLayout(null);
		setSize(361, 279);
		setVisible(false);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		JPanel1.setBounds(12, 12, 342, 108);
		JPanel1.add(JProgressBar1);
		JProgressBar1.setBackground(java.awt.Color.white);
		JProgressBar1.setForeground(Color.green);
		JProgressBar1.setBounds(12, 72, 320, 24);
		freeMemoryLabel.setText(LocalStrings.getString("MemoryDialog.Label_Free_Memory"));
		freeMemoryLabel.setOpaque(true);
		JPanel1.add(freeMemoryLabel);
		freeMemoryLabel.setForeground(java.awt.Color.black);
		freeMemoryLabel.setBounds(12, 38, 130, 24);
		freeMemoryValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		freeMemoryValue.setOpaque(true);
		JPanel1.add(freeMemoryValue);
		freeMemoryValue.setForeground(java.awt.Color.black);
		freeMemoryValue.setBounds(147, 38, 100, 24);
		freePercent.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		freePercent.setText(LocalStrings.getString("MemoryDialog.Label_Percent"));
		freePercent.setOpaque(true);
		JPanel1.add(freePercent);
		freePercent.setForeground(java.awt.Color.black);
		freePercent.setBounds(252, 38, 80, 24);
		totalPercent.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		totalPercent.setText(LocalStrings.getString("MemoryDialog.Label_Total_Percent"));
		totalPercent.setOpaque(true);
		JPanel1.add(totalPercent);
		totalPercent.setForeground(java.awt.Color.black);
		totalPercent.setBounds(252, 10, 80, 24);
		totalMemoryValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		totalMemoryValue.setOpaque(true);
		JPanel1.add(totalMemoryValue);
		totalMemoryValue.setForeground(java.awt.Color.black);
		totalMemoryValue.setBounds(147, 10, 100, 24);
		totalMemoryLabel.setText(LocalStrings.getString("MemoryDialog.Label_Total_Memory"));
		totalMemoryLabel.setOpaque(true);
		JPanel1.add(totalMemoryLabel);
		totalMemoryLabel.setForeground(java.awt.Color.black);
		totalMemoryLabel.setBounds(12, 10, 130, 24);
		JPanel2.setBorder(titledBorder1);
		JPanel2.setLayout(null);
		getContentPane().add(JPanel2);
		JPanel2.setBounds(12, 126, 342, 102);
		// Refresh interval in milliseconds, 500 to 2000, snapping to 100 ms ticks; slider and
		// checkbox stay hidden until update() runs during painting.
		slider.setMinimum(500);
		slider.setSnapToTicks(true);
		slider.setMaximum(2000);
		slider.setPaintTicks(true);
		slider.setMajorTickSpacing(500);
		slider.setValueIsAdjusting(true);
		slider.setMinorTickSpacing(100);
		slider.setPaintLabels(true);
		slider.setValue(500);
		JPanel2.add(slider);
		slider.setForeground(java.awt.Color.black);
		slider.setBounds(12, 18, 320, 48);
		slider.setVisible(false);
		checkbox.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		checkbox.setText(LocalStrings.getString("MemoryDialog.Checkbox_Cyclic"));
		checkbox.setActionCommand("zyklisch");
		JPanel2.add(checkbox);
		checkbox.setBounds(12, 66, 320, 24);
		checkbox.setVisible(false);
		lineBorder1.setLineColor(java.awt.Color.gray);
		titledBorder1.setTitleColor(java.awt.Color.black);
		titledBorder1.setTitle(LocalStrings.getString("MemoryDialog.Border_Refresh_interval_ms"));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(12, 234, 342, 35);
		updateButton.setText(LocalStrings.getString("MemoryDialog.Button_Update"));
		updateButton.setActionCommand("update");
		buttonPanel.add(updateButton);
		updateButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		updateButton.setBounds(78, 5, 75, 25);
		callGCButton.setText(LocalStrings.getString("MemoryDialog.Button_Release"));
		callGCButton.setActionCommand("call gc");
		buttonPanel.add(callGCButton);
		callGCButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		callGCButton.setBounds(158, 5, 91, 25);
		Cancel.setText(LocalStrings.getString("MemoryDialog.Button_Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Cancel.setBounds(254, 5, 83, 25);
		// Uses the bounds Placer stored when it reports them found, otherwise centers the dialog.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
		slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		SymAction lSymAction = new SymAction();
		updateButton.addActionListener(lSymAction);
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		// Any property change of the free-memory label, including each text change made by
		// updateDisplay, recomputes the bar and percentage; setting the same text again fires no
		// change.
		freeMemoryValue.addPropertyChangeListener(lSymPropertyChange);
		callGCButton.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		checkbox.addItemListener(lSymItem);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// Runs after the listeners are attached, so the first text change already sets the bar and
		// percentage.
		updateDisplay();
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			// Showing the dialog always moves it to (50, 50), regardless of the location chosen in
			// the constructor.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		// Centers the dialog: a 1920x1080 screen and the 361x279 size set in the constructor give
		// (779, 400).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);

		this.requestFocus();
	}

	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// Insets are known only once super.addNotify has created the native peer, so the stored
		// size is treated as the content size and grown by the insets; the flag prevents growing
		// again on a later addNotify.
		if (frameSizeAdjusted)
		{
			return;
		}
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;
	JPanel JPanel1 = new javax.swing.JPanel();
	JProgressBar JProgressBar1 = new javax.swing.JProgressBar();
	JLabel freeMemoryLabel = new javax.swing.JLabel();
	JLabel freeMemoryValue = new javax.swing.JLabel();
	JLabel freePercent = new javax.swing.JLabel();
	JLabel totalPercent = new javax.swing.JLabel();
	JLabel totalMemoryValue = new javax.swing.JLabel();
	JLabel totalMemoryLabel = new javax.swing.JLabel();
	JPanel JPanel2 = new javax.swing.JPanel();
	JSlider slider = new javax.swing.JSlider();
	JCheckBox checkbox = new javax.swing.JCheckBox();
	LineBorder lineBorder1 = new com.symantec.itools.javax.swing.borders.LineBorder();
	TitledBorder titledBorder1 = new com.symantec.itools.javax.swing.borders.TitledBorder();
	JPanel buttonPanel = new javax.swing.JPanel();
	JButton updateButton = new javax.swing.JButton();
	JButton callGCButton = new javax.swing.JButton();
	JCancelButton Cancel = new de.dorrora.swing.JCancelButton();

	void updateDisplay()
	{
		// Dividing by 1024 gives KiB; these unscaled values also drive the progress bar.
		total = rt.totalMemory() / 1024;
		free = rt.freeMemory() / 1024;

		try
		{
			// Both counts go as decimal strings to formatBlocksInMB of the BlockFormatter field;
			// any exception is swallowed, leaving a label with its previous text.
			freeMemoryValue.setText(bf.formatBlocksInMB(String.valueOf(free)));
			totalMemoryValue.setText(bf.formatBlocksInMB(String.valueOf(total)));
		} catch (Exception e)
		{
		}
	}

	public void start()
	{
		// Starting while a thread exists does nothing, so two pollers never run from repeated
		// selection.
		if (runner == null)
		{
			runner = new java.lang.Thread(this);
			runner.setName("MemoryDialog.runner");
			runner.start();
		}
	}

	public void stop()
	{
		if (runner != null)
		{
			// Clearing the field and interrupting the sleep ends the loop in run().
			Thread t = runner;
			runner = null;
			t.interrupt();
		}
	}

	public void run()
	{
		boolean isRunning = true;
		// The loop runs only while runner refers to this thread, so after stop() clears the field
		// it ends at the next check.
		while (isRunning && runner == Thread.currentThread())
		{
			try
			{
				updateDisplay();
				// The sleep time is the slider value in milliseconds. An interrupt is logged and
				// the loop ends once runner no longer refers to this thread.
				Thread.sleep(slider.getValue());
			} catch (InterruptedException e)
			{
				sesamLogger.warn(LocalStrings.getString("MemoryDialog.Message_InterruptedException_Error") + e.getMessage());
			} catch (ThreadDeath e)
			{
				sesamLogger.warn(LocalStrings.getString("MemoryDialog.Message_InterruptedException_Error") + e.getMessage());
				// ThreadDeath is logged and ends the loop at once without being rethrown.
				isRunning = false;
			}
		}
	}

	public void paint(Graphics g)
	{
		// paint, repaint(Graphics) and update all route to update(), which paints normally and
		// then reveals the slider and checkbox.
		update(g);
	}

	public void repaint(Graphics g)
	{
		update(g);
	}

	public void update(Graphics g)
	{
		super.paint(g);
		slider.setVisible(true);
		checkbox.setVisible(true);
		// Every paint sets the interval back to 1000 ms, so the polling thread's next sleep uses
		// that value.
		slider.setValue(1000);
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			// One listener serves all three buttons and dispatches on the event source.
			if (object == updateButton)
			{
				updateButton_actionPerformed(event);
			} else if (object == callGCButton)
			{
				callGCButton_actionPerformed(event);
			} else if (object == Cancel)
			{
				cancel_actionPerformed(event);
			}
		}
	}

	void updateButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		// The wait cursor is shown only on the button while the refresh runs synchronously on the
		// event thread.
		updateButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateButton_actionPerformed_Interaction1(event);
		updateButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void updateButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
	{
		updateDisplay();
	}

	class SymPropertyChange implements java.beans.PropertyChangeListener
	{
		public void propertyChange(java.beans.PropertyChangeEvent event)
		{
			Object object = event.getSource();
			if (object == freeMemoryValue)
			{
				freeMemoryValue_propertyChange(event);
			}
		}
	}

	void freeMemoryValue_propertyChange(java.beans.PropertyChangeEvent event)
	{
		freeMemoryValue_propertyChange_Interaction1(event);
	}

	void freeMemoryValue_propertyChange_Interaction1(java.beans.PropertyChangeEvent event)
	{
		try
		{
			// The bar's range is the total heap and its value the free heap, both KiB cast to int;
			// exceptions from the bar are swallowed.
			JProgressBar1.setMaximum((int) total);
			JProgressBar1.setValue((int) free);
		} catch (Exception e)
		{
		}
		int tm = JProgressBar1.getMaximum();
		int fm = JProgressBar1.getValue();
		// Integer percentage, truncated. With 262144 KiB total and 20000 KiB free, 2000000 /
		// 262144 gives 7, which turns the bar red.
		int i = (fm * 100 / tm);
		freePercent.setText(" " + String.valueOf(i) + LocalStrings.getString("MemoryDialog.Label_Percent_2"));
		// Below 10 percent free is red, 10 to 19 is orange, and 20 or more is green.
		if (i < 10)
		{
			JProgressBar1.setForeground(Color.red);
		}
		else if (i < 20)
		{
			JProgressBar1.setForeground(Color.orange);
		} else
		{
			JProgressBar1.setForeground(Color.green);
		}
	}

	void callGCButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		callGCButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		callGCButton_actionPerformed_Interaction1(event);
		callGCButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void callGCButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
	{
		// Requests a collection and samples again right after the request.
		rt.gc();
		updateDisplay();
	}

	void cancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		cancel_actionPerformed_Interaction1(event);
	}

	void cancel_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
	{
		try
		{
			// Stops the poller before disposal; exceptions from either step are swallowed.
			stop();
			doDisposeAction();
		} catch (Exception e)
		{
		}
	}

	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == checkbox)
			{
				checkbox_itemStateChanged(event);
			}
		}
	}

	void checkbox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		// Selecting starts the poller and deselecting stops it; the window-open handler's doClick
		// goes through this same path.
		if (checkbox.isSelected())
		{
			start();
		} else
		{
			stop();
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MemoryDialog.this)
			{
				MemoryDialog_windowOpened(event);
			}
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MemoryDialog.this)
			{
				try
				{
					stop();
					doDisposeAction();
				} catch (Exception e)
				{
				}
			}
		}
	}

	void MemoryDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		MemoryDialog_windowOpened_Interaction1(event);
	}

	void MemoryDialog_windowOpened_Interaction1(java.awt.event.WindowEvent event)
	{
		try
		{
			// doClick toggles the initially unselected checkbox to selected and fires its item
			// event.
			checkbox.doClick(); // Startet den Thread
		} catch (Exception e)
		{
		}
		Cancel.requestFocus();
	}

	private void doDisposeAction()
	{
		try
		{
			// Saves the bounds while the window still has them, then disposes; any exception is
			// swallowed.
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex)
		{
		}

	}

	String getCVSId()
	{
		return "$Id: MemoryDialog.java,v 1.22 2011/08/02 12:09:32 dev Exp $";
	}

}
