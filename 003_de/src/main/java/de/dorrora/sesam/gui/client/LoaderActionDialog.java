/*
 * Runs a modal dialog that lets the user choose a loader, a drive or port, and a slot or media
 * label, and then sends one loader action command (import, export, load or unload) to a server.
 * Opening the window starts a background thread that fills the loader, slot, drive and label combo
 * boxes through a lazily created LoaderDataAccess bound to the current server connection. Item
 * listeners then keep the drive and label lists in step with the chosen loader. They also show or
 * hide overlapping fields to match the chosen action. The Start button checks the input, builds
 * the command through a remote shell object and closes the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.LoaderDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Implements Runnable so that the data loading in run() happens off the window-opening event,
 * guarded by the runner field.
 */
public class LoaderActionDialog extends JDialog implements Runnable{

	private static final long serialVersionUID = 5635919039691712115L;
	/**
	 * Loader number chosen before the dialog opened; fillComboboxes selects it in loaderCB once
	 * the loader list is loaded.
	 */
	String loaderNum = null;
	/**
	 * Drive number given by the caller; fillDrive picks the first drive only when this is null.
	 */
	String driveNum = null;
	/**
	 * Highest slot index shown in the slot label, derived from the slot count of the selected
	 * loader minus one.
	 */
	int maxSlots = 0;
	LocalDBConns dbConnection;
    Thread runner;
    /**
     * Set after run() has already shown the no-drives message, so the next loader selection event
     * does not show it a second time.
     */
    boolean skipNextMessage = false;
    /**
     * Becomes true only at the end of run(), so loader selection events fired while the lists are
     * being filled show no messages.
     */
    boolean isInitDone = false;

    /**
     * Created on first use by getDataAccess and cleared by setServerConnection, so it always
     * matches dbConnection.
     */
    private LoaderDataAccess dataAccess = null;
    String serverName = null;

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Builds the whole layout with absolute bounds; the connection and preset numbers are set by
	 * the other constructor, which calls this one first.
	 */
	public LoaderActionDialog ( Frame parent ) {
		//{{INIT_CONTROLS
		super(parent);
		// Modal, so the owning frame is blocked until the dialog is disposed.
		setModal( true );
        setTitle(LocalStrings.getString("LoaderActionDialog.Title_Start_loader_action"));
		// A null layout means every component needs the setBounds call below, or it will not show.
		getContentPane().setLayout( null );
		setSize( 512, 229 );
		setVisible( false );
		JButtonGroupPanel1.setBorder( titledBorder1 );
		JButtonGroupPanel1.setLayout( null );
		buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
		JButtonGroupPanel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		exportRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		importRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		loadPortRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		loadLabelRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		unloadRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		laderLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		laufwerksLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		portLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		slotLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		loaderCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		driveCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		slotCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		start.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		titledBorder1.setTitleFont(new Font("Tahoma", Font.PLAIN, 10));
		JButtonGroupPanel1.setBounds( 132, 6, 360, 92 );
		importRB.setBounds( 18, 19, 80, 22 );
		exportRB.setBounds( 18, 40, 80, 22 );
		loadPortRB.setBounds( 108, 19, 150, 22 );
		loadLabelRB.setBounds( 108, 40, 150, 22 );
		unloadRB.setBounds( 108, 61, 150, 22 );
		laderLabel.setBounds( 15, 104, 144, 22 );
		laufwerksLabel.setBounds( 15, 129, 144, 22 );
		// The port label and field share their bounds with the drive label and combo box, and the
		// slot widgets share theirs with the label widgets; the radio button handlers make only
		// one of each pair visible at a time.
		portLabel.setBounds( 15, 129, 144, 22 );
		slotLabel.setBounds( 15, 154, 144, 22 );
		labelLabel.setBounds( 15, 154, 144, 22 );
		loaderCB.setBounds( 132, 104, 360, 22 );
		driveCB.setBounds( 132, 129, 360, 22 );
		port.setBounds( 132, 129, 360, 22 );
		slotCB.setBounds( 98, 154, 60, 22 );
		slot.setBounds( 132, 154, 360, 22 );
		labelCB.setBounds( 132, 154, 360, 22 );
		buttonPanel.setBounds( 132, 186, 360, 35 );
		start.setBounds( 168, 5, 73, 25 );
		Cancel.setBounds( 246, 5, 79, 25 );
		exportRB.setText(LocalStrings.getString("LoaderActionDialog.Radio_Export"));
		importRB.setText(LocalStrings.getString("LoaderActionDialog.Radio_Import"));
		loadPortRB.setText(LocalStrings.getString("LoaderActionDialog.Radio_Load_from_slot"));
		loadLabelRB.setText(LocalStrings.getString("LoaderActionDialog.Radio_Load_via_label"));
		unloadRB.setText(LocalStrings.getString("LoaderActionDialog.Radio_Unload"));
        laderLabel.setText(LocalStrings.getString("LoaderActionDialog.Label_Loader_number") );
        laufwerksLabel.setText(LocalStrings.getString("LoaderActionDialog.Label_Drive_number") );
        portLabel.setText(LocalStrings.getString("LoaderActionDialog.Label_Port_0"));
        slotLabel.setText(LocalStrings.getString("LoaderActionDialog.Label_Slot"));
        labelLabel.setText(LocalStrings.getString("LoaderActionDialog.Label_Label") );
		start.setText(LocalStrings.getString("LoaderActionDialog.Button_Start"));
		Cancel.setText(LocalStrings.getString("LoaderActionDialog.Button_Cancel"));
		titledBorder1.setTitle(LocalStrings.getString("LoaderActionDialog.Border_Action"));
		// Load via label is the starting action, which is why the port and slot widgets start out
		// hidden here.
		loadLabelRB.setSelected(true);
		portLabel.setVisible( false );
		slotLabel.setVisible( false );
		port.setVisible( false );
		slotCB.setVisible( false );
		slot.setVisible( false );
		// Models are attached now but stay empty until fillComboboxes runs on the background
		// thread.
		loaderCB.setModel(loaderCBModel);
		driveCB.setModel(driveCBModel);
		slotCB.setModel(slotCBModel);
		loaderCB.setMaximumRowCount(3);
		driveCB.setMaximumRowCount(3);
		slotCB.setMaximumRowCount(3);
		labelCB.setMaximumRowCount(3);
		getContentPane().add( JButtonGroupPanel1 );
		JButtonGroupPanel1.add( exportRB );
		JButtonGroupPanel1.add( importRB );
		JButtonGroupPanel1.add( loadPortRB );
		JButtonGroupPanel1.add( loadLabelRB );
		JButtonGroupPanel1.add( unloadRB );
		getContentPane().add( laderLabel );
		getContentPane().add( laufwerksLabel );
		getContentPane().add( portLabel );
		getContentPane().add( slotLabel );
		getContentPane().add( labelLabel );
		getContentPane().add( loaderCB );
		getContentPane().add( port );
		getContentPane().add( driveCB );
		getContentPane().add( slotCB );
		getContentPane().add( slot );
		getContentPane().add( labelCB );
		getContentPane().add( buttonPanel );
		buttonPanel.add( start );
		buttonPanel.add( Cancel );
		// Restores the saved position and size if there is one; otherwise the default 512 by 229
		// dialog is centred.
		if ( !Placer.retrieveBounds( this ) ) {
			centerScreen();
		}
		//}}

		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		// One shared listener sends each button event on by comparing its source.
		Cancel.addActionListener(lSymAction);
		start.addActionListener(lSymAction);
		// The window listener starts the loading thread when the window opens and stops it when
		// the window is closed.
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener( aSymWindow );
		//}}
        //{{REGISTER_LISTENERS
		SymItem lSymItem = new SymItem();
        // Only the two combo boxes get item listeners here; the radio buttons get theirs in
        // fillComboboxes, after the lists are filled.
        labelCB.addItemListener( lSymItem );
        loaderCB.addItemListener( lSymItem );
        //}}

	}
    /**
     * Starts the loading thread only if none is running, so a second open event does not load the
     * lists twice.
     */
    public void start(){
        if(runner == null){
            runner = new Thread(this);
            runner.start();
        }
    }

    /**
     * Stops the loading thread if one is running and clears the field, so start() can create a new
     * one later.
     */
    public void stop(){
        if (runner != null){
            runner.stop();
            runner = null;
        }
    }

    /**
     * Shows a wait cursor while the combo boxes fill. If the selected loader has no drives, it
     * warns the user and disables Start.
     */
    public void run(){
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillComboboxes();
        if (loaderHasNoDrives()){
            showNoDrivesMessage();
            skipNextMessage = true;
        }
        isInitDone = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

	/**
	 * Main constructor: besides the preset loader and drive numbers, it stores the connection that
	 * getDataAccess and the remote shell use, and puts the server name into the title.
	 */
	public LoaderActionDialog (Frame parent,String loaderNum,String driveNum, LocalDBConns dbConnection) {
		this(parent);
		this.loaderNum = loaderNum;
		this.driveNum = driveNum;
        this.dbConnection = dbConnection;
        setTitle(new StringBuffer()
            .append( LocalStrings.getString("LoaderActionDialog.Title_Loader_action") )
            .append( LocalStrings.getString("LoaderActionDialog.Title_Server") )
            .append( dbConnection.serverName )
            .append( "]" )
            .toString() );
	}

	public void setVisible( boolean b ) {
        super.setVisible(b);
	}

    /**
     * Centres the dialog on the screen; for example, a 1280 by 1024 screen and a 512 by 229 dialog
     * give the location (384, 397).
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation( (dim.width-abounds.width)/2, (dim.height-abounds.height)/2);
        requestFocus();
    }
    /**
     * Only the Start button is switched; Cancel always stays enabled.
     */
    private void setButtons(boolean isOn){
        start.setEnabled(isOn);
    }

	/**
	 * The size is recorded before the native peer exists, then grown by the window insets so the
	 * content area keeps its designed size; for example, insets of 30 at the top and 4 on the
	 * other sides turn 512 by 229 into 520 by 263.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.

		Dimension size = getSize();

		super.addNotify();

		if ( frameSizeAdjusted )
			return;

		// The flag makes the inset adjustment happen only once, even if addNotify runs again.
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets

		Insets insets = getInsets();

        int j =0;


            j= size.width;

		setSize( insets.left + insets.right + j, insets.top + insets.bottom + size.height );
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

    JButtonGroupPanel JButtonGroupPanel1 = new JButtonGroupPanel();
    JRadioButton exportRB = new JRadioButton();
    JRadioButton importRB = new JRadioButton();
    JRadioButton loadPortRB = new JRadioButton();
	JRadioButton loadLabelRB = new JRadioButton();
    JRadioButton unloadRB = new JRadioButton();
	JLabel laderLabel = new JLabel();
	JLabel laufwerksLabel = new JLabel();
	JLabel portLabel = new JLabel();
	JLabel slotLabel = new JLabel();
	JLabel labelLabel = new JLabel();
	JComboBox loaderCB = new JComboBox();
	JComboBox driveCB = new JComboBox();
	JTextField port = new JTextField();
    JComboBox slotCB = new JComboBox();
	JTextField slot = new JTextField();
	TitledBorder titledBorder1 = new TitledBorder();
	JComboBox labelCB = new JComboBox();
	de.dorrora.swing.models.StringComboBoxModel loaderCBModel = new StringComboBoxModel();
	de.dorrora.swing.models.StringComboBoxModel driveCBModel = new StringComboBoxModel();
	de.dorrora.swing.models.StringComboBoxModel slotCBModel = new StringComboBoxModel();
	de.dorrora.swing.models.StringComboBoxModel labelCBModel = new StringComboBoxModel();
    JPanel buttonPanel = new JPanel();
	JButton start = new JButton();
	JCancelButton Cancel = new JCancelButton();

	  /**
	   * Every error message goes through here, so all of them share the same dialog title.
	   */
	  void errorMessage(String message) {
        // 0 = error message type
        JXOptionPane.showMessageDialog(this, message,LocalStrings.getString("LoaderActionDialog.Dialog_Handle_Loader"), 0 );
    }
    void showEnterAllInputMessage() {
        errorMessage(LocalStrings.getString("LoaderActionDialog.Message_Please_enter_all_input_fields"));
    }
    void showNoDrivesMessage() {
        errorMessage(new StringBuffer()
            .append( LocalStrings.getString("LoaderActionDialog.Message_Still_no_drives") )
            .append( LocalStrings.getString("LoaderActionDialog.Message_Please_check_configuration") )
            .toString() );
    }
    void showInvalidDrivesMessage() {
        errorMessage(new StringBuffer()
            .append( LocalStrings.getString("LoaderActionDialog.Message_This_drive_number_is_invalid") )
            .append( LocalStrings.getString("LoaderActionDialog.Message_Please_check_the_configuration_of_loader") )
            .toString() );
    }
    void showStartActionMessage() {
        // 1 = information message type
        JXOptionPane.showMessageDialog(this, LocalStrings.getString("LoaderActionDialog.Dialog_Loader_action_started"),LocalStrings.getString("LoaderActionDialog.Dialog_Handle_Loader"), 1 );
    }

    /**
     * Loads the loader numbers and the per-loader slot counts. It then selects the preset loader
     * and fills the drives and labels for it.
     */
    void fillComboboxes(){
    	String [] loaderNums = getDataAccess().getLoaderNumsFromHwLoaders();
    	loaderCBModel.setItems(loaderNums);

        // The slot array is read by index in parallel with the loader array, so entry i is taken
        // as the slot count of loader i.
        String[] slots = getDataAccess().getSlotsFromHwLoadersByLoaderNum();
        slotCBModel.setItems(slots);


        // With no loaders, nothing is selected and the radio buttons get no listeners, so their
        // show and hide handlers never run.
        if ( !loaderCBModel.isEmpty() ){
            // Selecting the preset loader fires the loaderCB listener from the constructor, which
            // also fills drives and labels; isInitDone is still false, so no message appears.
            loaderCB.setSelectedItem( this.loaderNum );
            SymItem lSymItem = new SymItem();
            exportRB.addItemListener( lSymItem );
            importRB.addItemListener( lSymItem );
            loadPortRB.addItemListener( lSymItem );
            loadLabelRB.addItemListener( lSymItem );
            unloadRB.addItemListener( lSymItem );
            loaderCB.addItemListener( lSymItem );

            fillDrive();
            fillLabel();
            // Matches the slot entry to the selected loader by index.
            slotCB.setSelectedIndex( loaderCB.getSelectedIndex() );
            try{
               // A slot value that is not numeric leaves maxSlots at its previous value.
               maxSlots = Integer.parseInt((String)slotCB.getSelectedItem());
            }catch(NumberFormatException nfe ){
            }
            // For example, a slot count of "10" makes maxSlots 9, and the slot label ends with
            // "9]".
            if ( maxSlots > 0 ) {
                maxSlots--;
                slotLabel.setText( new StringBuffer()
                    .append( LocalStrings.getString("LoaderActionDialog.Label_Slot_0") )
                    .append( maxSlots )
                    .append( "]" )
                    .toString() );
            }
        }
    }
    /**
     * Besides answering, it enables Start only when the selected loader has at least one drive.
     */
    boolean loaderHasNoDrives(){
        if(driveCB.getItemCount()==0){
            setButtons(false);
            return true;
        }
        setButtons(true);
        return false;
    }
    /**
     * Replaces the drive list with the drives of the loader now selected, then updates the slot
     * count for that loader.
     */
    void fillDrive(){
        try{
            // Clearing is wrapped so that an empty model or a missing selection cannot stop the
            // refill.
            driveCBModel.removeAllElements();
            driveCB.setSelectedIndex(-1);
        }catch(Exception ex ){
        }
        String loader = (String)loaderCB.getSelectedItem();
        Vector driveNumList = getDataAccess().getDriveNumsFromHwDrivesByLoaderNum(loader);
        // The data access returns a Vector, and it is converted to an array because the model's
        // setItems takes an array.
        String []driveNums = (String[])driveNumList.toArray(new String[driveNumList.size()]);
        driveCBModel.setItems(driveNums);
        if ( this.driveNum == null ) {
            if ( driveCB.getItemCount() > 0 ) {
                driveCB.setSelectedItem( driveCBModel.getElementAt( 0 ) );
            } else {
                driveCB.setSelectedItem( this.driveNum );
            }
        }


        // The same index matching and slot label update as in fillComboboxes, repeated so that a
        // change of loader also updates the slot range.
        if(!slotCBModel.isEmpty()) {
            slotCB.setSelectedIndex( loaderCB.getSelectedIndex() );
            try{
               maxSlots = Integer.parseInt((String)slotCB.getSelectedItem());
            }catch(NumberFormatException nfe ){
            }
            if ( maxSlots > 0 ) {
                maxSlots--;
                slotLabel.setText( new StringBuffer()
                    .append( LocalStrings.getString("LoaderActionDialog.Label_Slot_0") )
                    .append( maxSlots )
                    .append( "]" )
                    .toString() );
            }
        }
    }
    /**
     * Replaces the label list with the media labels of the selected loader.
     */
    void fillLabel(){
        try{
            labelCBModel.removeAllElements();
        }catch(Exception ex ){
        }
        // The label model is attached here rather than in the constructor, so labelCB shows no
        // items until the first fill.
        labelCB.setModel(labelCBModel);
        String loader = (String)loaderCB.getSelectedItem();
        String[] labels = getDataAccess().getLabelsFromMediaByLoader(loader);
        labelCBModel.setItems(labels);
    }

    /**
     * For a virtual loader, export, import and load from slot are disabled, and if one of them was
     * selected the selection falls back to load via label.
     */
    void switchRadioButtons( boolean isVirtualLoader ) {
        if ( isVirtualLoader
            && ( ( exportRB.isSelected() )
            || ( importRB.isSelected() )
                || ( loadPortRB.isSelected() ) ) ) {
    	    loadLabelRB.setSelected( true );
        }
        exportRB.setEnabled( !isVirtualLoader );
        importRB.setEnabled( !isVirtualLoader );
        loadPortRB.setEnabled( !isVirtualLoader );
    }
	/**
	 * Sends each button event on by its source; any other source is ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if ( object == Cancel )
				cancel_actionPerformed( event );
			else if ( object == start )
				start_actionPerformed( event );
		}
	}

	/**
	 * Cancel just saves the bounds and disposes the dialog through doDisposeAction.
	 */
	void cancel_actionPerformed( java.awt.event.ActionEvent event ) {
        cancel_actionPerformed_Interaction1( event );
	}

	void cancel_actionPerformed_Interaction1( java.awt.event.ActionEvent event ) {
        doDisposeAction();
	}

	/**
	 * Turns the form into an action code and two arguments, checks them, and sends the loader
	 * action command.
	 */
	void start_actionPerformed( java.awt.event.ActionEvent event ) {
        start.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		SesamRemoteShell remoteShell = new SesamRemoteShell(dbConnection);
		String loader = (String)loaderCB.getSelectedItem();
		String action = null;
		String portOrDrive = null;
		String slotOrLabel = null;
		// The drive must be numeric for every action, including import and export, which do not
		// use it; otherwise Start is disabled and the method returns.
		String drive = (String)driveCB.getSelectedItem();
		int driveNr=0;
		try {
			driveNr = Integer.parseInt(drive);
		} catch (NumberFormatException nfe ) {
            setButtons(false);
            start.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            showInvalidDrivesMessage();
			return;
		}

		if(importRB.isSelected()) {
			action = "I";
			portOrDrive = ((String)port.getText()).trim();
        } else if (exportRB.isSelected()) {
            action = "E"; // export
            portOrDrive = ((String)port.getText());

        } else if(loadPortRB.isSelected() || loadLabelRB.isSelected()) {
            action = "L"; // load
			portOrDrive = drive;
        } else {
			action = "U";  // unload
			portOrDrive = drive;
		}

		// Load via label takes the chosen media label; every other action takes the text of the
		// slot field.
		if(loadLabelRB.isSelected()) {
			slotOrLabel = ((String)labelCB.getSelectedItem());
		}else {
			slotOrLabel = ((String)slot.getText()).trim();
		}

		// Checks in order: a label must be chosen (a null means no label is selected), then the
		// port or drive must not be empty, then the slot unless the action is unload. Each failure
		// focuses the field and shows the same message.
		if (slotOrLabel == null) {
			labelCB.requestFocus();
            showEnterAllInputMessage();
        } else if (portOrDrive.equals("")) {
            port.requestFocus();
            showEnterAllInputMessage();
        } else if (slotOrLabel.equals("") && !unloadRB.isSelected()) {
            slot.requestFocus();
            showEnterAllInputMessage();
        } else {
            // An unload with an empty slot sends 9999 in the slot argument, so the argument is
            // never empty.
            if(slotOrLabel.equals("")) slotOrLabel = "9999";
            sesamLogger.debug(new StringBuffer()
                .append( LocalStrings.getString("LoaderActionDialog.Message_sm_loader_parameter") )
                .append( loader )
                .append( LocalStrings.getString("LoaderActionDialog.Message_p2_action") )
                .append( action )
                .append( LocalStrings.getString("LoaderActionDialog.Message_p3_drive") )
                .append( portOrDrive )
                .append( LocalStrings.getString("LoaderActionDialog.Message_p4_slot_label") )
                .append( slotOrLabel )
                .toString() );
            // The command goes to the loaderAction function with loader, action, port or drive,
            // and slot or label in that order; the remaining arguments are fixed.
            remoteShell.makeCommandString("A", "loaderAction", loader, action,
                    portOrDrive ,slotOrLabel , "***","","","");
            remoteShell.callRemoteShel();
            showStartActionMessage();
            // After the command is sent and the info message is confirmed, the dialog closes, so
            // each dialog sends at most one action.
            doDisposeAction();

		}
		start.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

    /**
     * loaderCB is tested with its own if, not in the else-if chain, so a loader event is never
     * confused with a radio button or label event.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == loaderCB)
                loaderCB_itemStateChanged(event);
            if ( object == exportRB )
				exportRB_itemStateChanged( event );
			else if ( object == importRB )
				importRB_itemStateChanged( event );
			else if ( object == loadPortRB )
				loadPortRB_itemStateChanged( event );
			else if ( object == unloadRB )
				unloadRB_itemStateChanged( event );
			else if ( object == loadLabelRB )
				loadLabelRB_itemStateChanged( event );
            else if (object == labelCB)
                labelCB_itemStateChanged(event);
		}
	}
    void loaderCB_itemStateChanged(java.awt.event.ItemEvent event) {
        loaderCB_itemStateChanged_Interaction1(event);
    }
	void loaderCB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
        // Reacts only to SELECTED, because each change of selection also sends a DESELECTED event
        // for the old item.
        if(event.getStateChange() == ItemEvent.SELECTED) {
		    boolean isVirtualLoader = false;

		    // Loader "0" is treated as the virtual loader, which limits the allowed actions.
		    isVirtualLoader = loaderCB.getSelectedItem().equals( "0" );
            switchRadioButtons( isVirtualLoader );
            fillDrive();
            fillLabel();
            // Before run() ends, no message is shown. The first event after it skips the message
            // if run() has already shown it, and every later event may show it again.
            if (isInitDone){
                if  (loaderHasNoDrives() && !skipNextMessage) showNoDrivesMessage();
                skipNextMessage = false;
            }
        }
    }
	void exportRB_itemStateChanged( java.awt.event.ItemEvent event ) {
        exportRB_itemStateChanged_Interaction1( event );
	}

	/**
	 * Export needs a port and a slot, so the drive and label widgets are hidden and their
	 * overlapping port and slot widgets are shown.
	 */
	void exportRB_itemStateChanged_Interaction1( java.awt.event.ItemEvent event ) {
		try {
			if ( exportRB.isSelected() ) {
				laufwerksLabel.setVisible( false );
				driveCB.setVisible( false );
				portLabel.setVisible( true );
				port.setVisible( true );
				slot.setEnabled( true );
				slot.setEditable( true );
				slotLabel.setVisible( true );
				slot.setVisible( true );
				labelLabel.setVisible( false );
				labelCB.setVisible( false );
			}
		}
		catch ( Exception e ) {
		}
	}

	void importRB_itemStateChanged( java.awt.event.ItemEvent event ) {
        importRB_itemStateChanged_Interaction1( event );
	}

	/**
	 * Import uses the same layout as export: port and slot instead of drive and label.
	 */
	void importRB_itemStateChanged_Interaction1( java.awt.event.ItemEvent event ) {
		try {
			if ( importRB.isSelected() ) {
				laufwerksLabel.setVisible( false );
				driveCB.setVisible( false );
				portLabel.setVisible( true );
				port.setVisible( true );
				slot.setEnabled( true );
				slot.setEditable( true );
				slotLabel.setVisible( true );
				slot.setVisible( true );
				labelLabel.setVisible( false );
				labelCB.setVisible( false );
			}
		}
		catch ( Exception e ) {
		}
	}

	void loadPortRB_itemStateChanged( java.awt.event.ItemEvent event ) {
        loadPortRB_itemStateChanged_Interaction1( event );
	}

	/**
	 * Load from slot uses the drive and a typed slot, so the port and label widgets are hidden.
	 */
	void loadPortRB_itemStateChanged_Interaction1( java.awt.event.ItemEvent event ) {
		try {
			if ( loadPortRB.isSelected() ) {
				laufwerksLabel.setVisible( true );
				driveCB.setVisible( true );
				portLabel.setVisible( false );
				port.setVisible( false );
				slot.setEnabled( true );
				slot.setEditable( true );
				slotLabel.setVisible( true );
				slot.setVisible( true );
				labelLabel.setVisible( false );
				labelCB.setVisible( false );
			}
		}
		catch ( Exception e ) {
		}
	}

	void loadLabelRB_itemStateChanged( java.awt.event.ItemEvent event ) {
        loadLabelRB_itemStateChanged_Interaction1( event );
	}

	/**
	 * Load via label uses the drive and a chosen label. It clears any previous label choice first,
	 * so the user must pick one again before Start passes the null check.
	 */
	void loadLabelRB_itemStateChanged_Interaction1( java.awt.event.ItemEvent event ) {
        if(loadLabelRB.isSelected()) {
            if(labelCBModel.getSelectedItem()!=null) labelCB.setSelectedItem(null);
		    try {
				laufwerksLabel.setVisible( true );
				driveCB.setVisible( true );
				portLabel.setVisible( false );
				port.setVisible( false );
				slot.setEnabled( false );
				slot.setEditable( false );
				slotLabel.setVisible( false );
				slot.setVisible( false );
				labelLabel.setVisible( true );
				labelCB.setVisible( true );
		    }
		    catch ( Exception e ) {
		    }
		}
	}

    /**
     * On a new label choice it looks up the media and puts its label into the slot field; an
     * unknown label leaves the field unchanged.
     */
    void labelCB_itemStateChanged(java.awt.event.ItemEvent event){
        if(event.getStateChange() == ItemEvent.SELECTED) {
            String ln = (String)labelCB.getSelectedItem();
            Media media = getDataAccess().getMedia(ln);
            if (media != null) slot.setText(media.getLabel());
        }
    }
    /**
     * Unload uses the drive and an optional slot, with the same layout as load from slot.
     */
    void unloadRB_itemStateChanged(java.awt.event.ItemEvent event){
        if(unloadRB.isSelected()){
            try{
                laufwerksLabel.setVisible(true);
                driveCB.setVisible(true);
                portLabel.setVisible(false);
                port.setVisible(false);
                slot.setEnabled(true);
                slot.setEditable(true);
                slotLabel.setVisible(true);
                slot.setVisible(true);
                labelLabel.setVisible(false);
                labelCB.setVisible(false);
            }catch(Exception ex){
            }
        }
    }
	/**
	 * Static, and it holds the dialog explicitly; it passes only events whose source is that
	 * dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final LoaderActionDialog dialog;

		SymWindow(LoaderActionDialog adaptee) {
		    super();
            this.dialog=adaptee;
        }

        public void windowOpened( java.awt.event.WindowEvent event ) {
			Object object = event.getSource();
			if ( object == dialog )
				dialog.LoaderActionDialog_windowOpened( event );
		}
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.LoaderActionDialog_windowClosing(event);
		}
	}

	/**
	 * Starting the loader thread here, instead of in the constructor, lets the dialog paint before
	 * the data is loaded; Cancel gets the first focus.
	 */
	void LoaderActionDialog_windowOpened( java.awt.event.WindowEvent event ) {
		try {
                start();
		}
		catch ( Exception e ) {
		}
		try {
            Cancel.requestFocus();
        }
        catch ( Exception e ) {}
	}

	/**
	 * Stops the loading thread before disposing, so it does not keep filling the models of a
	 * closed dialog.
	 */
	void LoaderActionDialog_windowClosing(java.awt.event.WindowEvent event) {
		try {
			stop();
			doDisposeAction();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Calls <code>Placer#saveBounds(Window)</code>, then dispose any open resources
	 * and close the window.
	 * All Exceptions will be caught and ignored.
	 */

    private void doDisposeAction() {
        // Bounds are saved before dispose so that the next dialog opens at the same place through
        // Placer.retrieveBounds.
        try {
            Placer.saveBounds(this);
            dispose();
        } catch( Exception ex  ) {
        }
    }

	String getCVSId() {
		return "$Id: LoaderActionDialog.java,v 1.30 2008/12/10 15:20:55 dev Exp $";
	}
	/**
	 * Returns the used instance of dataAccess, creating it on first use.
	 * @return the data access instance
	 */
	public LoaderDataAccess getDataAccess() {
		// Created from whatever connection is current at first use, which is why
		// setServerConnection clears it.
		if ( dataAccess == null ) {
			dataAccess = new LoaderDataAccess( getServerConnection() );
		}
		return dataAccess;
	}

	/**
	 * @return the server connection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	/**
	 * @param dbConnection the server connection to use
	 */
	public void setServerConnection( LocalDBConns dbConnection ) {
		this.dbConnection = dbConnection;
		// Clearing the data access makes the next getDataAccess call build a new one on the new
		// connection.
		setDataAccess( null );
	}
	/**
	 * Sets the used instance of dataAccess.
	 * @param dataAccess The instance to use
	 */
	public void setDataAccess( LoaderDataAccess dataAccess ) {
		this.dataAccess = dataAccess;
	}

}
