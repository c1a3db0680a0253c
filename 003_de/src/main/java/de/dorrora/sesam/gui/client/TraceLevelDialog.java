/*
 * Lets the user pick the client logger's level from five radio buttons and switch the cyclic-info
 * setting, then applies both when OK is pressed. The constructor puts a TraceLevelPanel above a
 * ButtonPanel that shows only OK and Cancel, restores stored bounds or centers the dialog, and
 * attaches the SymAction and SymWindow listeners. When the window opens, the controls are filled
 * from the current logger level and the stored cyclic setting. OK writes them back, and OK, Cancel
 * and window closing all end in doDisposeAction, which saves the bounds and disposes.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.EtchedBorder;

import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class TraceLevelDialog extends JDialog
{
    private static final long serialVersionUID = -2524591071472527494L;
	
	/**
	 * Created lazily by getTraceLevelPanel; getCyclicInfos reads this field directly, so the
	 * constructor's call to getTraceLevelPanel must come before it.
	 */
	TraceLevelPanel traceLevelPanel;
	
	/**
	 * Static, so every instance of this dialog reads and changes the same client logger.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	ButtonPanel buttonPanel = new ButtonPanel();
	/**
	 * Host and connection are looked up once per dialog and used for both reading and writing the
	 * cyclic-info setting.
	 */
	String rmiHost = Globals.getClipped("masterServer"); //$NON-NLS-1$
	LocalDBConns dbConnection = ServerConnectionManager.getConnection(rmiHost);
	
	/*-------------------------------------------------------------------
	* Erzeugen des Dialogs
	*------------------------------------------------------------------*/
	public TraceLevelDialog(JFrame parent)
	{
		super(parent);
		this.initialize();
		
		setTitle(LocalStrings.getString("TraceLevelDialog.Title_Protocol")); //$NON-NLS-1$
		getContentPane().setLayout(new java.awt.BorderLayout(0,0));
		setSize(300, 300);
		setVisible(false);
		getContentPane().add("Center", this.getTraceLevelPanel()); //$NON-NLS-1$
		// The shared ButtonPanel brings Apply, Create and Delete too; they are hidden so only OK
		// and Cancel remain.
		buttonPanel.getApply().show(false);
		buttonPanel.getCreate().show(false);
		buttonPanel.getDelete().show(false);
		getContentPane().add("South", buttonPanel); //$NON-NLS-1$

		this.getOK().setText(LocalStrings.getString("TraceLevelDialog.Button_Ok")); //$NON-NLS-1$
		this.getOK().setActionCommand("OK"); //$NON-NLS-1$
		this.getOK().setFont(new java.awt.Font("Tahoma",0,11));
		this.getOK().setBounds(149,7,49,25);
		
		this.getCancel().setText(LocalStrings.getString("TraceLevelDialog.Button_Cancel")); //$NON-NLS-1$
		this.getCancel().setActionCommand("Abbruch"); //$NON-NLS-1$
		this.getCancel().setFont(new java.awt.Font("Tahoma",0,11));
		this.getCancel().setBounds(203,7,79,25);


		// When Placer.retrieveBounds returns false, the dialog is centered using its current
		// 300x300 size instead.
		if (!Placer.retrieveBounds(this))
			centerScreen();
		
		
		// A single SymAction instance serves both buttons and tells them apart by event source.
		SymAction lSymAction = new SymAction();
		this.getOK().addActionListener(lSymAction);
		this.getCancel().addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
	}
	
	
	/*-------------------------------------------------------------------
	* Konstruktoren
	*------------------------------------------------------------------*/
	public TraceLevelDialog()
	{
		// The cast picks the JFrame constructor; a bare null would match both the JFrame and the
		// String constructor and not compile.
		this((JFrame)null);
	}
	
	public TraceLevelDialog(String sTitle)
	{
		this();
		setTitle(sTitle);
	}

	/**
	 * Method initialize
	 */
	private void initialize()
	{
		this.setSize(new Dimension(118, 24));
	}
		
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	
	/**
	 * Places the dialog in the middle of the screen, e.g. a 1280x1024 screen and a 300x300 dialog
	 * give location (490, 362).
	 */
	public void centerScreen()
	{
		Dimension   dim;
		Rectangle   abounds;
		
		dim = getToolkit().getScreenSize();
		abounds = getBounds();
	        
		setLocation((dim.width - abounds.width)/2,(dim.height - abounds.height)/2);
		this.requestFocus();
	}

	/**
	 * Main entry of the class
	 */
	static public void main(String args[])
	{
		(new TraceLevelDialog()).setVisible(true);
	}
	
	/*-------------------------------------------------------------------
	* "JFrame" Aktionen
	*------------------------------------------------------------------*/
	
	boolean frameSizeAdjusted = false;
	
	/**
	 * The size is read before super.addNotify because the insets are only known once the native
	 * peer exists; the flag makes the growth happen once, e.g. 300x300 with insets 4, 4, 23, 4
	 * becomes 308x327.
	 */
	public void addNotify()
	{
		java.awt.Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;

		frameSizeAdjusted = true;

		java.awt.Insets insets = getInsets();
		this.setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height);

	}
	EtchedBorder etchedBorder1 = new EtchedBorder();


	class SymAction implements ActionListener 
	{
		public void actionPerformed(ActionEvent event) 
		{
			Object object = event.getSource();
			if (object == TraceLevelDialog.this.getOK())
				Ok_actionPerformed(event);
			else if (object == TraceLevelDialog.this.getCancel())
				Cancel_actionPerformed(event);
		}
	}
	
	/**
	 * Radio buttons are tested from the highest level down: level4 is DEBUG, 3 INFO, 2 WARN, 1
	 * ERROR, and level0 or no selection falls through to FATAL.
	 */
	void Ok_actionPerformed(ActionEvent event)
	{
		if(this.getLevel4().isSelected())
			sesamLogger.setLevel(SepLogLevel.DEBUG);
		else if (this.getLevel3().isSelected())
			sesamLogger.setLevel(SepLogLevel.INFO);
		else if (this.getLevel2().isSelected())
			sesamLogger.setLevel(SepLogLevel.WARN);
		else if (this.getLevel1().isSelected())
			sesamLogger.setLevel(SepLogLevel.ERROR);
		else
			sesamLogger.setLevel(SepLogLevel.FATAL);
		
    	sesamLogger.info("Set TraceLevel: "+sesamLogger.getLevel().toString());

		// The checkbox works inverted: checked means the cyclic infos are hidden (false is
		// stored), unchecked means shown (true).
		if (!this.getCyclicInfos().isSelected())
		{
			Defaults.showCycligInfos(dbConnection,true);
			sesamLogger.info("Show Cyclic Informations");
		}
		else
		{
			Defaults.showCycligInfos(dbConnection,false);
			sesamLogger.info("Hide Cyclic Informations");
		}
		
		doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose so the next dialog's Placer.retrieveBounds can restore them;
	 * any exception from either call is caught and ignored.
	 */
	private void doDisposeAction()
	{
		try
		{
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception e)
		{
		}
	}

	void Cancel_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}


	/**
	 * Forwards opened and closing events only when their source is the dialog passed in, to the
	 * matching TraceLevelDialog handler.
	 */
	class SymWindow extends WindowAdapter 
	{
		SymWindow(TraceLevelDialog aTarget) 
		{
			target = aTarget;
		}
		
		public void windowOpened(WindowEvent event) 
		{
			Object object = event.getSource();
			if (object == target)
				TraceLevelDialog_windowOpened(event);
		}
		
		private TraceLevelDialog target;

		public void windowClosing(WindowEvent event) 
		{
			Object object = event.getSource();
			if (object == target)
				TraceLevelDialog_windowClosing(event);
		}
	}

	/**
	 * Mirrors Ok_actionPerformed in reverse, so any level other than DEBUG, INFO, WARN or ERROR,
	 * such as FATAL, selects level0.
	 */
	void TraceLevelDialog_windowOpened(WindowEvent event)
	{
		if (sesamLogger.getLevel().equals(SepLogLevel.DEBUG))
			this.getLevel4().setSelected(true);
		else if (sesamLogger.getLevel().equals(SepLogLevel.INFO))
			this.getLevel3().setSelected(true);
		else if (sesamLogger.getLevel().equals(SepLogLevel.WARN))
			this.getLevel2().setSelected(true);
		else if (sesamLogger.getLevel().equals(SepLogLevel.ERROR))
			this.getLevel1().setSelected(true);
		else
			this.getLevel0().setSelected(true);
		
		// A missing expertOpt entry counts as "0", and "0" disables the DEBUG button; it may still
		// be shown selected if the logger is already at DEBUG.
		String callArg = Globals.readInit("SESAM options","expertOpt");
	    if (callArg == null)
	    	callArg = "0";
    	if (callArg.equals("0"))
    		getLevel4().setEnabled(false);
	    
	    
		// Same inversion as on OK: the box is checked when the stored setting says cyclic infos
		// are off.
		if (!Defaults.getCycligInfos(dbConnection))
			this.getCyclicInfos().setSelected(true);
		
		this.getCancel().requestFocus();

	}

	public void TraceLevelDialog_windowClosing(WindowEvent event)
	{
		doDisposeAction();
	}

	String getCVSId()
	{
		return "$Id: TraceLevelDialog.java,v 1.22 2008/11/27 15:57:16 dev Exp $";
	}
	
	
	public JRadioButton getLevel0() 
	{
		return getTraceLevelPanel().getLevel0();
	}


	public JRadioButton getLevel1() 
	{
		return getTraceLevelPanel().getLevel1();
	}



	public JRadioButton getLevel2() 
	{
		return getTraceLevelPanel().getLevel2();
	}



	public JRadioButton getLevel3() 
	{
		return getTraceLevelPanel().getLevel3();
	}



	public JRadioButton getLevel4() 
	{
		return getTraceLevelPanel().getLevel4();
	}


	public JCheckBox getCyclicInfos() 
	{
		return traceLevelPanel.getCyclicInfos();
	}


	/**
	 * Creates the panel on first call; later calls return the same instance, so the radio buttons
	 * read in the handlers are the ones on screen.
	 */
	public TraceLevelPanel getTraceLevelPanel() 
	{
	     if(traceLevelPanel == null) 
	     {
	    	 traceLevelPanel = new TraceLevelPanel();
	        traceLevelPanel.setSize(new Dimension(286, 261));
	     }
	    return traceLevelPanel;
	}

	
	/**
	 * The OK and Cancel buttons belong to buttonPanel; these accessors let the listeners compare
	 * event sources against them.
	 */
	private JButton getOK()
	{
		return buttonPanel.getOk();
	}

	private JButton getCancel()
	{
		return buttonPanel.getCancel();
	}
	

	
}
