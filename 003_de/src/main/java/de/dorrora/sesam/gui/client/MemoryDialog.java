/*
 * Shows the client JVM's total and free heap in kilobytes, with a progress bar and percentage for
 * the free share. It can also refresh the figures periodically on a background thread at an
 * interval taken from a slider. The constructor builds the controls, wires the listeners and takes
 * a first reading. updateDisplay writes the label texts, and the free-memory label's
 * property-change listener then recomputes the bar and percentage from the shared total and free
 * fields. Opening the window clicks the checkbox, which starts the thread; Cancel or closing the
 * window stops it, saves the bounds and disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

/**
 *
 *  Dialog box for displaying information on memory consumption of the client
 *
 */
public class MemoryDialog extends javax.swing.JDialog implements Runnable
{

	private static final long serialVersionUID = 5985826009103819274L;

	public MemoryDialog(javax.swing.JFrame parent)
	{
		super(parent);
		//{{INIT_CONTROLS
		setModal(true);
		setTitle( LocalStrings.getString("MemoryDialog.Title_Memory_monitor") );
		// Absolute positioning is used throughout, so every control's setBounds call fixes its
		// place; resizing the dialog does not rearrange them.
		getContentPane().setLayout(null);
		setSize(361,279);
		setVisible(false);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		JPanel1.setBounds(12,12,342,108);
		JPanel1.add(JProgressBar1);
		JProgressBar1.setBackground((java.awt.Color) (java.awt.Color.white));
		JProgressBar1.setForeground((java.awt.Color) (java.awt.Color.green));
		JProgressBar1.setBounds(12,72,320,24);
		freeMemoryLabel.setText( LocalStrings.getString("MemoryDialog.Label_Free_Memory") );
		freeMemoryLabel.setOpaque(true);
		JPanel1.add(freeMemoryLabel);
		freeMemoryLabel.setForeground((java.awt.Color) (java.awt.Color.black));
		freeMemoryLabel.setBounds(12,38,130,24);
		freeMemoryValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		freeMemoryValue.setOpaque(true);
		JPanel1.add(freeMemoryValue);
		freeMemoryValue.setForeground((java.awt.Color) (java.awt.Color.black));
		freeMemoryValue.setBounds(147,38,100,24);
		freePercent.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		freePercent.setText( LocalStrings.getString("MemoryDialog.Label_Percent") );
		freePercent.setOpaque(true);
		JPanel1.add(freePercent);
		freePercent.setForeground((java.awt.Color) (java.awt.Color.black));
		freePercent.setBounds(252,38,80,24);
		totalPercent.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		totalPercent.setText( LocalStrings.getString("MemoryDialog.Label_Total_Percent") );
		totalPercent.setOpaque(true);
		JPanel1.add(totalPercent);
		totalPercent.setForeground((java.awt.Color) (java.awt.Color.black));
		totalPercent.setBounds(252,10,80,24);
		totalMemoryValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		totalMemoryValue.setOpaque(true);
		JPanel1.add(totalMemoryValue);
		totalMemoryValue.setForeground((java.awt.Color) (java.awt.Color.black));
		totalMemoryValue.setBounds(147,10,100,24);
		totalMemoryLabel.setText( LocalStrings.getString("MemoryDialog.Label_Total_Memory") );
		totalMemoryLabel.setOpaque(true);
		JPanel1.add(totalMemoryLabel);
		totalMemoryLabel.setForeground((java.awt.Color) (java.awt.Color.black));
		totalMemoryLabel.setBounds(12,10,130,24);
		JPanel2.setBorder(titledBorder1);
		JPanel2.setLayout(null);
		getContentPane().add(JPanel2);
		JPanel2.setBounds(12,126,342,102);
		// The interval ranges from 500 to 2000 ms and snaps to 100 ms ticks; run() uses the value
		// directly as the sleep time in milliseconds.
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
		slider.setForeground((java.awt.Color) (java.awt.Color.black));
		slider.setBounds(12,18,320,48);
		// Slider and checkbox start hidden; update() makes them visible the first time the dialog
		// paints.
		slider.setVisible(false);
		checkbox.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		checkbox.setText( LocalStrings.getString("MemoryDialog.Checkbox_Cyclic") );
		checkbox.setActionCommand("zyklisch");
		JPanel2.add(checkbox);
		checkbox.setBounds(12,66,320,24);
		checkbox.setVisible(false);
		lineBorder1.setLineColor((java.awt.Color) (java.awt.Color.gray));
		titledBorder1.setTitleColor((java.awt.Color) (java.awt.Color.black));
		titledBorder1.setTitle( LocalStrings.getString("MemoryDialog.Border_Refresh_interval_ms") );
		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(12,234,342,35);
		updateButton.setText( LocalStrings.getString("MemoryDialog.Button_Update") );
		updateButton.setActionCommand("update");
		buttonPanel.add(updateButton);
		updateButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		updateButton.setBounds(78,5,75,25);
		callGCButton.setText( LocalStrings.getString("MemoryDialog.Button_Release") );
		callGCButton.setActionCommand("call gc");
		buttonPanel.add(callGCButton);
		callGCButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		callGCButton.setBounds(158,5,91,25);
		Cancel.setText( LocalStrings.getString("MemoryDialog.Button_Cancel") );
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		Cancel.setBounds(254,5,83,25);
		//}}

		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}

		
		slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		
		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		updateButton.addActionListener(lSymAction);
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		// Listening on the label ties the progress bar to updateDisplay: each new free-memory text
		// fires a "text" property change that recomputes the bar. JLabel fires no event when the
		// text is unchanged, so an identical reading leaves the bar as it was.
		freeMemoryValue.addPropertyChangeListener(lSymPropertyChange);
		callGCButton.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		checkbox.addItemListener(lSymItem);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		//}}

		updateDisplay();
	}

	/**
	 * Every show moves the dialog to (50,50), after any position set in the constructor.
	 */
	public void setVisible(boolean b)
	{
		if (b)
			setLocation(50,50);
		super.setVisible(b);
	}

	/**
	 * Center the dialog in the screen
	 */
	public void centerScreen()
	{
		java.awt.Dimension dim = getToolkit().getScreenSize();
        java.awt.Rectangle abounds = getBounds();
        // Example: a 1920x1080 screen and a 361x279 dialog give a location of (779,400).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) /2);

        this.requestFocus();
	}

	/**
	 * The size is read before the native peer exists, then grown by the frame insets so the
	 * 361x279 client area stays usable; the flag limits this to the first call, because addNotify
	 * runs again whenever the dialog is re-displayed after dispose.
	 */
	@Override
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
	    java.awt.Dimension d = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		java.awt.Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	//{{DECLARE_CONTROLS
	javax.swing.JPanel JPanel1 = new javax.swing.JPanel();
	javax.swing.JProgressBar JProgressBar1 = new javax.swing.JProgressBar();
	javax.swing.JLabel freeMemoryLabel = new javax.swing.JLabel();
	javax.swing.JLabel freeMemoryValue = new javax.swing.JLabel();
	javax.swing.JLabel freePercent = new javax.swing.JLabel();
	javax.swing.JLabel totalPercent = new javax.swing.JLabel();
	javax.swing.JLabel totalMemoryValue = new javax.swing.JLabel();
	javax.swing.JLabel totalMemoryLabel = new javax.swing.JLabel();
	javax.swing.JPanel JPanel2 = new javax.swing.JPanel();
	javax.swing.JSlider slider = new javax.swing.JSlider();
	javax.swing.JCheckBox checkbox = new javax.swing.JCheckBox();
	com.symantec.itools.javax.swing.borders.LineBorder lineBorder1 = new com.symantec.itools.javax.swing.borders.LineBorder();
	com.symantec.itools.javax.swing.borders.TitledBorder titledBorder1 = new com.symantec.itools.javax.swing.borders.TitledBorder();
	javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
	javax.swing.JButton updateButton = new javax.swing.JButton();
	javax.swing.JButton callGCButton = new javax.swing.JButton();
	JCancelButton Cancel = new JCancelButton();
	//}}

	Runtime rt = Runtime.getRuntime();

	private volatile Thread runner;
	private BlockFormatter bf = new BlockFormatter();
	/**
	 * Latest readings in KB, shared between updateDisplay (writer) and the property-change handler
	 * that feeds the progress bar.
	 */
	private long total = 0, free = 0;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 *	Reads the current total and free memory (in KB) and shows them in the labels
	 *
	 */
	void updateDisplay()
	{
		// Dividing by 1024 converts bytes to KB, e.g. 67108864 bytes gives 65536.
		total = rt.totalMemory() / 1024;
		free = rt.freeMemory() / 1024;
		// Any formatting failure is ignored, leaving the labels with their previous text.
		try
		{
			freeMemoryValue.setText(bf.formatBlocks(String.valueOf(free)));
			totalMemoryValue.setText(bf.formatBlocks(String.valueOf(total)));
		} 
		catch (Exception e)
		{}
	}

	public void start()
	{
		// Only one monitor thread is created; repeated calls while one is running do nothing.
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop()
	{
		if (runner != null)
		{
			// The field is cleared before interrupting so that the interrupted run() sees it no
			// longer owns the loop and returns instead of logging.
			Thread t = runner;
			runner = null;
			t.interrupt();
		}
	}

	/**
	 * The loop runs while this thread is the current runner and ends once stop() clears it. Any
	 * other interrupt is logged, and the loop continues. The sleep time is read from the slider on each pass, so a changed interval
	 * applies from the next cycle.
	 */
	public void run()
	{
		while (runner == Thread.currentThread())
		{
			try
			{
				updateDisplay();
				Thread.sleep(slider.getValue());
			} 
			catch (java.lang.InterruptedException e)
			{
				if (runner != Thread.currentThread())
					return;
				sesamLogger.warn(LocalStrings.getString("MemoryDialog.Message_InterruptedException_Error") + e.getMessage() );
			}
		}
	} // run

	public void paint(Graphics g)
	{
		update(g);
	}

	public void repaint(Graphics g)
	{
		update(g);
	}

	public void update(Graphics g)
	{
		// Each paint also sets the slider to 1000 ms, so the monitor thread sleeps one second per
		// cycle after any repaint, whatever the user picked before.
		super.paint(g);
		slider.setVisible(true);
		checkbox.setVisible(true);
		slider.setValue(1000);
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Dispatches by source identity; events from other components are ignored.
			if (object == updateButton)
				updateButton_actionPerformed(event);
			else if (object == callGCButton)
				callGCButton_actionPerformed(event);
			else if (object == Cancel)
				cancel_actionPerformed(event);
		}
	}

	void updateButton_actionPerformed(ActionEvent event)
	{
		// The wait cursor covers only the synchronous read, which normally finishes at once.
		updateButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateButton_actionPerformed_Interaction1(event);
		updateButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void updateButton_actionPerformed_Interaction1(ActionEvent event)
	{
		updateDisplay();
	}

	class SymPropertyChange implements java.beans.PropertyChangeListener
	{
		public void propertyChange(java.beans.PropertyChangeEvent event)
		{
			Object object = event.getSource();
			if (object == freeMemoryValue)
				freeMemoryValue_propertyChange(event);
		}
	}

	/**
	 * Called from SymPropertyChange for any property change on the free-memory label, not only
	 * text changes.
	 */
	void freeMemoryValue_propertyChange(java.beans.PropertyChangeEvent event)
	{
		freeMemoryValue_propertyChange_Interaction1(event);
	}

	void freeMemoryValue_propertyChange_Interaction1(java.beans.PropertyChangeEvent event)
	{
		try
		{
			// The int casts hold as long as the heap stays below about 2 TB, since the values are
			// in KB.
			JProgressBar1.setMaximum((int)total);
			JProgressBar1.setValue((int)free);
		} 
		catch (Exception e)
		{
		}

		int tm = JProgressBar1.getMaximum();
		int fm = JProgressBar1.getValue();

		// Integer percentage truncates: with total 65536 and free 5000, 500000 / 65536 gives 7,
		// shown in red; free 13107 gives 19, orange; 20 or more is green.
		int i = fm * 100 / tm;

		freePercent.setText(" " + String.valueOf(i) + LocalStrings.getString("MemoryDialog.Label_Percent_2") );

		if (i < 10)
			JProgressBar1.setForeground(Color.red);
		else if (i < 20)
			JProgressBar1.setForeground(Color.orange);
		else
			JProgressBar1.setForeground(Color.green);
	}

	void callGCButton_actionPerformed(ActionEvent event)
	{
		callGCButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		callGCButton_actionPerformed_Interaction1(event);
		callGCButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void callGCButton_actionPerformed_Interaction1(ActionEvent event)
	{
		// Runtime.gc only requests a collection, so the refreshed figures may or may not show more
		// free memory.
		rt.gc();
		updateDisplay();
	}

	void cancel_actionPerformed(ActionEvent event)
	{
		cancel_actionPerformed_Interaction1(event);
	}

	void cancel_actionPerformed_Interaction1(ActionEvent event)
	{
		// Both steps run inside one try, so an exception from stop() skips disposal.
		try
		{

			// Stop monitor
			stop();
			this.doDisposeAction();
		} 
		catch (Exception e)
		{
		}
	}

	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == checkbox)
				checkbox_itemStateChanged(event);
		}
	}

	void checkbox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		// Driven both by the user toggling the box and by the programmatic doClick when the window
		// opens.
		if (checkbox.isSelected())
			start();
		else
			stop();
	}

	/**
	 * Static, so it holds the dialog explicitly and checks that window events come from that
	 * dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		SymWindow(final MemoryDialog dialog)
		{
			this.dialog = dialog;
		}
		
		private final MemoryDialog dialog;
		
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.MemoryDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
			{
				try
				{
					// Stopping first ends the monitor thread before the dialog is disposed.
					dialog.stop();
					dialog.doDisposeAction();
				} catch (Exception e)
				{}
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
			// doClick toggles the box; on a freshly built dialog it becomes selected, which fires
			// the item listener and starts periodic monitoring as soon as the window opens.
			checkbox.doClick();
		} 
		catch (Exception e)
		{
		}

		// Gives Cancel the initial focus so the keyboard closes the dialog directly.
		Cancel.requestFocus();
	}

	private void doDisposeAction()
	{
		try
		{
			// Bounds are saved before dispose so the next constructor's Placer.retrieveBounds can
			// restore them.
			Placer.saveBounds(this);
			this.dispose();
		} 
		catch (Exception ex)
		{
		}
	}

	/**
	 * Returns a fixed revision identifier string embedded in the class.
	 */
	String getCVSId()
	{
		return "$Id: MemoryDialog.java,v 1.15 2008/11/21 12:56:31 dev Exp $";
	}
}
