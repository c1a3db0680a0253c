/*
 * Lets the user choose the client logger's level and whether cyclic information is shown, then
 * applies the choice. The constructor puts a TraceLevelPanel in the center and a
 * DefaultButtonPanel with OK and Cancel at the bottom. It then restores saved bounds or centers
 * the dialog, and registers the inner SymAction and SymWindow listeners. When the window opens,
 * the radio buttons and checkbox are filled from the current logger level, the expert option and
 * the stored cyclic setting. OK writes the selection back to the shared static logger and, through
 * the connection for the clipped master server, to Defaults. OK, Cancel and closing the window
 * each save the bounds and dispose the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.EtchedBorder;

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

import org.apache.log4j.Level;

/**
 * TraceLevelDialog
 */

public class TraceLevelDialog extends JDialog {

	private static final long serialVersionUID = -2524591071472527494L;
	
	TraceLevelPanel traceLevelPanel;

	/**
	 * Static, so every dialog instance reads and changes the same client logger, and a level set
	 * here affects the whole client.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	// button ids for the DefaultButtonPanel
	int[] buttons = {4, 3, 5};

	/**
	 * The button panel is built from the ids in buttons during field initialization, before the
	 * constructor body runs; getOK and getCancel depend on it being non-null by then.
	 */
	DefaultButtonPanel buttonPanel = new DefaultButtonPanel(buttons);

	/**
	 * The master server name and its connection are both looked up once, when the dialog is
	 * constructed; that connection is what Defaults reads and writes for the cyclic setting.
	 */
	String argMasterServer = ClipHandler.getClipped("masterServer");

    // Connection to the local database
	LocalDBConns dbConnection = ServerConnectionManager
					.getConnection(argMasterServer);


	public TraceLevelDialog(JFrame parent) {
        super(parent);
        // initialize sets a 118x24 size that the setSize(300, 300) below replaces.
        initialize();

        setTitle(LocalStrings.getString("TraceLevelDialog.Title_Protocol"));
        setName(LocalStrings.getString("TraceLevelDialog.Title_Protocol"));
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(300, 300);
        setVisible(false);

        // getTraceLevelPanel creates the panel here; getCyclicInfos reads the field directly and
        // works only after this call.
        getContentPane().add("Center", getTraceLevelPanel());
        getContentPane().add("South", buttonPanel);

        getOK().setText(LocalStrings.getString("TraceLevelDialog.Button_Ok"));
        getOK().setActionCommand("OK");
        getOK().setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
                SepFont.DEFAULT_SIZE));
        getOK().setBounds(149, 7, 49, 25);
        getCancel().setText(
                LocalStrings.getString("TraceLevelDialog.Button_Cancel"));
        getCancel().setActionCommand("Abbruch");
        getCancel().setFont(
                new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
                        SepFont.DEFAULT_SIZE));
        getCancel().setBounds(203, 7, 79, 25);
        
        // The dialog is centered only when retrieveBounds returns false, meaning no bounds were
        // restored; the bounds it restores are the ones doDisposeAction saved last time.
        if (!Placer.retrieveBounds(this)) {
        	centerScreen();
        }
        
        SymAction lSymAction = new SymAction();
        getOK().addActionListener(lSymAction);
        getCancel().addActionListener(lSymAction);

        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);

    }

    /**
     * TraceLevelDialog Constructor
     */
    public TraceLevelDialog() {
        this((JFrame) null);
    }

    /**
     * TraceLevelDialog Constructor
     * 
     * @param sTitle
     *            Title
     */
    public TraceLevelDialog(String sTitle) {
        this();
        setTitle(sTitle);
    }

    /**
     * internal initializer
     */
    private void initialize() {
        setSize(new Dimension(118, 24));
    }

    /**
     * Shows or hides the dialog; when shown it is placed at 50,50.
     * 
     * @param b
     *            true to show the dialog
     */
    @Override
    public void setVisible(boolean b) {
        // Each time the dialog is shown it moves to 50,50, which replaces the position chosen in
        // the constructor.
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * centers the dialog in the screen
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();

        Rectangle abounds = getBounds();

        // Example: a 1920x1080 screen and a 300x300 dialog give x = (1920-300)/2 = 810 and y =
        // (1080-300)/2 = 390.
        setLocation((dim.width - abounds.width) / 2,
                (dim.height - abounds.height) / 2);
        this.requestFocus();
    }

    /**
     * main method
     * 
     * @param args
     *            command line params
     */
    public static void main(String args[]) {
        (new TraceLevelDialog()).setVisible(true);
    }

    /**
     * needs a little extra attention to the size of this frame when
     * setVisible(true) is called
     */
    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        // The size is read before super.addNotify, because the insets are only known once the
        // native peer exists.
        super.addNotify();

        // The flag makes the growth happen only once; a later addNotify after dispose and re-show
        // would otherwise add the insets again.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        // Example: a 300x300 size with insets of 30 at the top and 4 on the other sides becomes
        // 308x334.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;

    EtchedBorder etchedBorder1 = new EtchedBorder();

    class SymAction implements ActionListener {
        @Override
		public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Dispatch compares the event source by identity with the button panel's OK and Cancel
            // buttons; any other source is ignored.
            if (object == TraceLevelDialog.this.getOK())
                Ok_actionPerformed(event);
            else if (object == TraceLevelDialog.this.getCancel())
                Cancel_actionPerformed(event);
        }
    }

    void Ok_actionPerformed(ActionEvent event) {
        // Levels map from the most detailed radio down: level4 gives DEBUG, level3 INFO, level2
        // WARN and level1 ERROR; if no radio is selected the logger is set to FATAL.
        if (getLevel4().isSelected())
			sesamLogger.setLevel(Level.DEBUG);
		else if (getLevel3().isSelected()) sesamLogger.setLevel(Level.INFO);
		else if (getLevel2().isSelected()) sesamLogger.setLevel(Level.WARN);
		else if (getLevel1().isSelected()) sesamLogger.setLevel(Level.ERROR);
		else sesamLogger.setLevel(Level.FATAL);

        sesamLogger.info("Set TraceLevel: " + sesamLogger.getLevel().toString());

        // The checkbox is the inverse of the stored setting: checked means hide, so Defaults gets
        // false, and unchecked gives true. windowOpened uses the same inversion when it fills the
        // box.
        if (!getCyclicInfos().isSelected()) {
            Defaults.showCycligInfos(dbConnection, true);
            sesamLogger.info("Show Cyclic Informations");
        } else {
        	Defaults.showCycligInfos(dbConnection, false);
        	sesamLogger.info("Hide Cyclic Informations");
        }

        // this event will close the window
        doDisposeAction();
    }

    private void doDisposeAction() {
    	try {
    		// Bounds are saved before dispose so the next dialog can restore them; an exception
    		// from either call is caught and ends the method.
    		Placer.saveBounds(this);
			dispose();
		} catch( Exception e) {
		}
    }

    void Cancel_actionPerformed(ActionEvent event) {
    	doDisposeAction();
    }

    class SymWindow extends WindowAdapter {
        @Override
		public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == TraceLevelDialog.this)
                TraceLevelDialog_windowOpened(event);
        }

        @Override
		public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == TraceLevelDialog.this)
                TraceLevelDialog_windowClosing(event);
        }
    }

    /**
     * mark the radiobutton for the actual level
     */
    void TraceLevelDialog_windowOpened(WindowEvent event) {

        // Any level other than DEBUG, INFO or WARN, including ERROR and FATAL, marks level1.
        if (sesamLogger.getLevel().equals(Level.DEBUG))
            getLevel4().setSelected(true);
        else if (sesamLogger.getLevel().equals(Level.INFO))
            getLevel3().setSelected(true);
        else if (sesamLogger.getLevel().equals(Level.WARN))
            getLevel2().setSelected(true);
        else
            getLevel1().setSelected(true);

        // no expert session --> disable debug mode

        String callArg = Defaults.getDefaultExpertOpt(null);

        // A missing expert option counts as "0"; only "0" disables the DEBUG radio, so DEBUG can
        // be picked only when the option holds some other value.
        if (callArg == null)
            callArg = "0";

        if (callArg.equals("0"))
            getLevel4().setEnabled(false);

        // The stored setting is read through the same connection OK writes to; false checks the
        // box.
        if (!Defaults.getCyclicInfos(dbConnection))
        	getCyclicInfos().setSelected(true);

        // Focus goes to Cancel once all controls are filled.
        getCancel().requestFocus();
    }

    /**
     * Calls doDisposeAction().
     */
    public void TraceLevelDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * ID of the file in CVS
     */
    String getCVSId() {
        return "$Id: TraceLevelDialog.java,v 1.34 2012/06/15 09:19:19 dev Exp $";
    }

    public JRadioButton getLevel1() {
        return getTraceLevelPanel().getLevel1();
    }

    public JRadioButton getLevel2() {
        return getTraceLevelPanel().getLevel2();
    }

    public JRadioButton getLevel3() {
        return getTraceLevelPanel().getLevel3();
    }

    public JRadioButton getLevel4() {
        return getTraceLevelPanel().getLevel4();
    }

    public JCheckBox getCyclicInfos() {
        // Uses the field rather than getTraceLevelPanel, so it depends on the constructor having
        // created the panel first.
        return traceLevelPanel.getCyclicInfos();
    }

    public TraceLevelPanel getTraceLevelPanel() {
        // Created once and reused; all four level getters of the dialog go through here.
        if (traceLevelPanel == null) {
            traceLevelPanel = new TraceLevelPanel();
            traceLevelPanel.setSize(new Dimension(286,261));
        }
        return traceLevelPanel;
    }

    
    private JButton getOK() {
    	// OK and Cancel belong to the button panel; the dialog only sets their text, font and
    	// bounds and adds its listener.
    	return buttonPanel.getOk();
    }
    
    private JButton getCancel() {
    	return buttonPanel.getCancel();
    }
}
