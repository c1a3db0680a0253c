/*
 * Shows a dialog for picking a stored restore task, loading its parameters from restore_tasks for
 * editing, and spooling it to run once at a user-entered time. When the window opens, it takes the
 * server selected in ServerConnectionManager's combo model and binds that connection. It fills the
 * start time, then starts a background thread that detects the parent_task column and loads the
 * task list. Only after that thread finishes are the task combo and OK enabled. Selecting a task
 * fills the fields through the item listener. OK writes the edited task back, then writes
 * schedule, restore event and terms rows that share one new id.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** 
 *  Dialog for the immediate start of a restore task
 *
 **/
public class RunRestoreDialog extends	JDialog implements Runnable
{
	
	/**
	 * Prefix for the window title, and the caption of every message and confirmation box the
	 * dialog shows.
	 */
	String sTitle = LocalStrings.getString("RunRestoreDialog.Title_Immediate_start_of_a_restore_task");
      /**
       * Base name of the one-off schedule. Ok_actionPerformed appends the new id to it, e.g. base
       * plus "42"; the code after that point always ends by disposing the dialog, so the suffix is
       * added once per confirmed run.
       */
      String immediateScheduleName = LocalStrings.getString("RunRestoreDialog._Immediate");
      /**
       * Filled in Ok_actionPerformed from the server defaults; it is used both as a text prefix of
       * the duration column and as a whole number of hours, so it must parse as an integer.
       */
      String defaultDuration = null;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
      /**
       * Background thread reference; start() creates a thread only while this is null, and stop()
       * only clears the reference so a later start() can create a new one.
       */
      Thread runner;
      Frame parent;
	/**
	 * Null until the window-opened handler assigns it; every query method and the item handler
	 * read it, so none of them can run before the window has opened.
	 */
	LocalDBConns dbConnection;
      String serverName;
      final String PRIO = "0";	// priority for runEvent
      /**
       * Set by checkUseParentTask when restore_tasks has a parent_task column; fillTask then lists
       * only rows whose parent_task is null.
       */
      boolean useParentTask = false;
      boolean gbCliBroFlag = true; /* is true if Cli or BroOS */
      CliBroDialog gCliBroDialog;
      
	public RunRestoreDialog(Frame parent)
	{
		super(parent);
            this.parent = parent;
		// With no layout manager every setBounds below is an absolute pixel position; the 494x377
		// size is the content size, which addNotify later grows by the window insets.
		getContentPane().setLayout( null );
		setSize( 494, 377 );
		setVisible( false );
		buttonGroupPanel.setBorder(titledBorder);
		buttonGroupPanel.setLayout( null );
		getContentPane().add( buttonGroupPanel );
		buttonGroupPanel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		buttonGroupPanel.setBounds( 12, 9, 475, 324 );
		buttonGroupPanel.add( saveBitmap );
		saveBitmap.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		saveBitmap.setBounds( 17, 24, 111, 230 );
		rTaskLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Restore_task") );
		buttonGroupPanel.add( rTaskLabel );
		rTaskLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		rTaskLabel.setBounds( 139, 27, 149, 18 );
		rTaskCB.setModel( taskCBModel );
		rTaskCB.setMaximumRowCount( 7 );
		// Stays disabled until run() has loaded the task list, so no selection can fire before the
		// list exists.
		rTaskCB.setEnabled( false );
		buttonGroupPanel.add( rTaskCB );
		rTaskCB.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		rTaskCB.setBounds( 288, 23, 177, 22 );
		driveLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Source_drive") );
		buttonGroupPanel.add( driveLabel );
		driveLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		driveLabel.setBounds( 139, 170, 144, 18 );
		startzeitLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Start_time") );
		buttonGroupPanel.add( startzeitLabel );
		startzeitLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		startzeitLabel.setBounds( 139, 291, 144, 18 );
		buttonGroupPanel.add( dateTextField );
		dateTextField.setBounds( 288, 287, 177, 22 );
		interfaceLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Interface") );
		buttonGroupPanel.add( interfaceLabel );
		interfaceLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		interfaceLabel.setBounds( 139, 194, 144, 18 );
		backup.setEditable( false );
		backup.setDisabledTextColor( Color.gray );
		buttonGroupPanel.add( backup );
		backup.setBounds( 288, 58, 177, 22 );
		taskLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Of_backup") );
		buttonGroupPanel.add( taskLabel );
		taskLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		taskLabel.setBounds( 139, 62, 124, 18 );
		targetNodeLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Target_node") );
		buttonGroupPanel.add( targetNodeLabel );
		targetNodeLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		targetNodeLabel.setBounds( 139, 218, 100, 18 );
		targetPathLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_targetpath") );
		buttonGroupPanel.add( targetPathLabel );
		targetPathLabel.setBounds( 139, 242, 80, 18 );
		targetPathLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		restoreTypLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Restore_type") );
		buttonGroupPanel.add( restoreTypLabel );
		restoreTypLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		restoreTypLabel.setBounds( 139, 86, 80, 18 );
		treeLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Tree_type") );
		buttonGroupPanel.add( treeLabel );
		treeLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		treeLabel.setBounds( 139, 110, 80, 18 );
		modeLabel.setText( LocalStrings.getString("RunRestoreDialog.Label_Mode") );
		buttonGroupPanel.add( modeLabel );
		modeLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		modeLabel.setBounds( 139, 134, 50, 18 );
		restTyp.setModel( restTypCBModel );
		buttonGroupPanel.add( restTyp );
		restTyp.setBounds( 288, 82, 177, 22 );
		treeTyp.setModel( treeTypCBModel );
		buttonGroupPanel.add( treeTyp );
		treeTyp.setBounds( 288, 106, 177, 22 );
		mode.setModel( overCBModel );
		buttonGroupPanel.add( mode );
		mode.setBounds( 288, 130, 177, 22 );
		buttonGroupPanel.add( interfaceTF );
		interfaceTF.setBounds( 288, 190, 177, 22 );
		target.setModel( targetCBModel );
		buttonGroupPanel.add( target );
		target.setBounds( 288, 214, 177, 22 );
		driveCB.setModel( restoreDriveCBModel );
		buttonGroupPanel.add( driveCB );
		driveCB.setBounds( 288, 166, 177, 22 );
		targetPathCB.setModel( targetPathCBModel );
		buttonGroupPanel.add( targetPathCB );
		targetPathCB.setBounds( 288, 238, 177, 22 );
		buttonGroupPanel.add( targetPath );
		targetPath.setBounds( 288, 262, 177, 22 );
		// Editable only while the second target-path option ("new target path") is selected; see
		// targetPathCB_itemStateChanged.
		targetPath.setEnabled( false );
		titledBorder.setTitleFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
		titledBorder.setTitle( LocalStrings.getString("RunRestoreDialog.Border_Parameter") );
		buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
		getContentPane().add( buttonPanel );
		buttonPanel.setBounds( 12, 336, 475, 35 );
		Ok.setText( LocalStrings.getString("RunRestoreDialog.Button_Ok") );
		Ok.setActionCommand( "OK" );
		// OK remains disabled until the background run() finishes loading tasks;
		// Ok_actionPerformed also disables it while it works.
		Ok.setEnabled( false );
		buttonPanel.add( Ok );
		Ok.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		Ok.setBounds( 337, 5, 49, 25 );
		Cancel.setText( LocalStrings.getString("RunRestoreDialog.Button_Cancel") );
		Cancel.setActionCommand( "Abbruch" );
		buttonPanel.add( Cancel );
		Cancel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		Cancel.setBounds( 391, 5, 79, 25 );
		saveBitmap.setIcon( saveIcon );

		// Must follow setSize because centering uses the current bounds.
		this.centerScreen();

		// Ok_actionPerformed maps these three texts back to the codes o, n and r by comparing the
		// localized strings, so the texts here and there must match.
		String[] tempString = new String[3];
            tempString[0] = LocalStrings.getString("RunRestoreDialog.ComboBox_Overwrite");
            tempString[1] = LocalStrings.getString("RunRestoreDialog.ComboBox_Not_overwrite");
		tempString[2] = LocalStrings.getString("RunRestoreDialog.ComboBox_Rename");
		overCBModel.setItems(tempString);
		
		// Index order matters: 0 means the original path (stored with an /ORIGINAL suffix) and 1
		// means a new path, as read by the item handler and by OK.
		String[] pathString = new String[2];
		pathString[0] = LocalStrings.getString("RunRestoreDialog.ComboBox_original_targetpath");
		pathString[1] = LocalStrings.getString("RunRestoreDialog.ComboBox_new_targetpath");
		targetPathCBModel.setItems(pathString);
		
		String[] treeString = new String[2];
            treeString[0] = LocalStrings.getString("RunRestoreDialog.ComboBox_Flat_structure");
            treeString[1] = LocalStrings.getString("RunRestoreDialog.ComboBox_Hierarchical_structure");
		treeTypCBModel.setItems(treeString);

		// Index 0 maps to rest_typ "f" and any other selection to "s" when OK writes the task.
		String[] restString = new String[2];
            restString[0] = LocalStrings.getString("RunRestoreDialog.ComboBox_Full_restore");
            restString[1] = LocalStrings.getString("RunRestoreDialog.ComboBox_Selective_restore");
		restTypCBModel.setItems(restString);

		// The window listener gets this dialog so it can check event sources; its open handler is
		// what binds the server connection and starts loading.
		SymWindow aSymWindow = new SymWindow(this);
	        this.addWindowListener(aSymWindow);
		// One listener instance serves both combos and dispatches by event source.
		SymItem lSymItem = new SymItem();
		rTaskCB.addItemListener(lSymItem);
		targetPathCB.addItemListener(lSymItem);
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);
	}
	
	public RunRestoreDialog()
	{
		// Delegates with a null owner.
		this((Frame)null);
	}
	
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}
	
	/**
	 * Centers on the whole screen, not on the owner, e.g. a 1280x1024 screen and a 494x377 dialog
	 * give location (393, 323), using integer division.
	 */
	public void centerScreen()
	{
		Dimension dim = this.getToolkit().getScreenSize();
		Rectangle abounds = this.getBounds();
		setLocation((dim.width - abounds.width) / 2,
			(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * The size is read before super.addNotify creates the native peer, because the insets are only
	 * known afterwards; then the window grows by the insets exactly once.
	 */
	public void addNotify()
        {
        	// Record the size of the window prior to calling parents addNotify.
        	Dimension size = getSize();
        	
        	super.addNotify();
        	
        	// Guards against growing again on later addNotify calls, e.g. insets of 30 top and 4
        	// on the other sides turn 494x377 into 502x411 only the first time.
        	if (frameSizeAdjusted)
        		return;
        	frameSizeAdjusted = true;
        	
        	// Adjust size of frame according to the insets
        	Insets insets = getInsets();
        	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        }

	// Used for addNotify check.
        boolean frameSizeAdjusted = false;

	JButtonGroupPanel buttonGroupPanel = new JButtonGroupPanel();
	JButton saveBitmap = new JButton();
	JLabel rTaskLabel = new JLabel();
	JComboBox rTaskCB = new JComboBox();
	JLabel driveLabel = new JLabel();
	JLabel startzeitLabel = new JLabel();
	JTextField dateTextField = new JTextField();
	JLabel interfaceLabel = new JLabel();
	JTextField backup = new JTextField();
	JLabel taskLabel = new JLabel();
	JLabel targetNodeLabel = new JLabel();
	JLabel restoreTypLabel = new JLabel();
	JLabel treeLabel = new JLabel();
	JLabel modeLabel = new JLabel();
	JLabel targetPathLabel = new JLabel();
	JTextField targetPath = new JTextField();
	JComboBox restTyp = new JComboBox();
	JComboBox treeTyp = new JComboBox();
	JComboBox mode = new JComboBox();
	JTextField interfaceTF = new JTextField();
	JComboBox target = new JComboBox();
	JComboBox driveCB = new JComboBox();
	JComboBox targetPathCB = new JComboBox();
	TitledBorder titledBorder = new TitledBorder();
	/**
	 * Backs rTaskCB; fillTask replaces its items from the database, while the other models below
	 * get fixed localized items in the constructor.
	 */
	StringComboBoxModel taskCBModel = new StringComboBoxModel();
	StringComboBoxModel targetCBModel = new StringComboBoxModel();
	StringComboBoxModel restTypCBModel = new StringComboBoxModel();
	StringComboBoxModel treeTypCBModel = new StringComboBoxModel();
	StringComboBoxModel overCBModel = new StringComboBoxModel();
	StringComboBoxModel targetPathCBModel = new StringComboBoxModel();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();
	
	/**
	 * Backs driveCB and is refilled from hw_drives on every task selection.
	 */
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	ImageIcon saveIcon = new ImageIcon(ImageIcons.getImage("savedialog"));

      /** methods for Runnable interface 
       */
      public void start() 
      {
            // Only one loading thread is created while a reference is held; repeated calls do
            // nothing.
            if(runner == null) 
            {
		      runner = new Thread(this);
		      runner.start();
		      if (Trace.actLevel >= 7)
	                 MessageView.trace(LocalStrings.getString("RunRestoreDialog.Message_Runner_started"));
	      }
            
      }

      public void stop() 
      {
            if(runner != null) 
            {
                  // The thread is not interrupted; the reference is only dropped.
                  runner = null;
			if (Trace.actLevel >= 7)
                        MessageView.trace(LocalStrings.getString("RunRestoreDialog.Message_Runner_stopped"));
            }
      }

      /**
       * Runs on the background thread. checkUseParentTask must come first because fillTask reads
       * the flag it sets; the controls are enabled only after the list is filled.
       */
      public void run() 
      {
		checkUseParentTask();
		fillTask();
		Ok.setEnabled(true);
		rTaskCB.setEnabled(true);
		repaint();
      }

	/** checks whether the table restore_tasks has the column parent_task.
	 * If not => parent_task not used, else => parent_task used
	 */
	void checkUseParentTask()
	{
		// Uses the shared default statement of the current connection; the first row is fetched
		// only to get result-set metadata.
		Statement st = dbConnection.getDBConnectionStatement();
		String query = "SELECT * FROM restore_tasks";
		ResultSet rs;
		try
		{
			if (Trace.actLevel >= 7)
				MessageView.trace("Query: " + query);
			rs = st.executeQuery(query);
			// On an empty restore_tasks table no row is read, so the flag stays false and child
			// tasks would also be listed.
			if (rs.next())
			{
				int columnIndex = -1;
				try
				{
					// findColumn throws SQLException when the column is absent; that is swallowed
					// so the index stays -1 and the flag stays false.
					columnIndex = rs.findColumn("parent_task");
				}
				catch (SQLException e)
				{
				}
				if (columnIndex > -1)
					useParentTask = true;
			}
		}
		catch (SQLException ex) {
			// Errors are traced but not shown; the dialog continues with useParentTask false.
			MessageView.trace("SQLException: " + ex.getMessage());
		}
	}

	/** first all restore tasks without parent task are read into a combo box, after which the combo's 
	 * value (if a clipped entry exists for this server) is set to the clipped entry
	 * Otherwise the first entry in the combo list is selected
	 */
	void fillTask() {
		String query = null;
		if (Trace.actLevel >= 7)
			MessageView.trace("fillTask::");
		// Rows whose r_task is the single asterisk are excluded; sorting is descending by name.
		query = "SELECT r_task FROM restore_tasks WHERE r_task != '*'";
		if (useParentTask)
			query += " AND parent_task is null";
		query += " ORDER BY r_task DESC";
		ComboBox taskcb = new ComboBox(dbConnection);
		StringComboBoxModel model = new StringComboBoxModel();
		taskcb.fill(model, query, false);
		try
		{
			// The temporary model's items are copied into the combo's model; a failure here leaves
			// the task list empty and is only traced.
			taskCBModel.setItems(model.getItems());
		}
		catch (Exception e)
		{
			if (Trace.actLevel >= 1)
					MessageView.trace("SQLException: " + e.getMessage());
		}
		// Selecting an entry fires the item listener, which loads that task's fields; a task
		// clipped earlier for this server name takes precedence over the first entry.
		if (!taskCBModel.isEmpty())
		{
			String clippedRestoreID = Globals.getClipped("clippedRTask_" + dbConnection.getServerName());
			if (clippedRestoreID == null)
				rTaskCB.setSelectedIndex(0);
			else
				rTaskCB.setSelectedItem(clippedRestoreID);
		}
	}

/**
 * set the date field to the current date/time
 */
	void fillDate()
	{
		FormatedDate fd = new FormatedDate();
		// The start-time text comes from the TimeService built for the selected server name, so
		// the default start is now as that service reports it.
		TimeService fdate = new TimeAccess(this.serverName);
		dateTextField.setText(fdate.currentDateTime());
	}

	/**
	* fill the combo target Client with all clients of the same platform the target client is running on
	* @param targetClient name of target client
	*/
	void fillTargetNodeCB(String targetClient)
	{
		// Lists every client whose OS belongs to the same platform as the given client's OS; if
		// the client name matches no row, the nested subqueries yield no match and the list ends
		// up empty.
		Statement st = dbConnection.getDBConnectionStatement();
		String query = " SELECT clients.name, clients.client_id" +
				" FROM clients" +
				" WHERE clients.os in (SELECT os from oper_systems where platform = (" +
				" SELECT platform FROM oper_systems WHERE os = (SELECT os FROM clients WHERE clients.name = ?))) "
				+ " ORDER BY clients.name";
		if (Trace.actLevel >= 6)
			MessageView.trace("Executing Query : '" + query + "'");
		ResultSet rs;
		try {
			// The client name is bound as a parameter rather than concatenated into the SQL.
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, targetClient);
			rs = ps.executeQuery();
			// The list is cleared only after the query succeeded, so on an SQLException the
			// previous entries remain.
			targetCBModel.removeAllElements();
			while (rs.next())
			{
				String str = rs.getString(1);
				targetCBModel.addElement(str);
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trace("SQLException: " + ex.getMessage());
		}
	}

	/**
	* method gets the current maximum id
	* @return int : maximum record id
	*/
	public int getMaxID() 
	{
		// Uses the connection's statement number 2, separate from the default statement used by
		// the item handler.
		Statement st = dbConnection.getDBConnectionStatement(2);
		Select sel = new Select();
		String query = sel.maxId();
		ResultSet rs;
		int id = 0;
		try 
		{
			if (Trace.actLevel >= 6)
				MessageView.trace("Executing Query : '" + query + "'");
			rs = st.executeQuery(query);
			if (rs.next()) 
			{
				id = rs.getInt(1);
			}
		} catch (SQLException ex) 
		{
			if (Trace.actLevel >= 1)
				MessageView.trace("SQLException: " + ex.getMessage());
		}
		// Returns 0 when no row comes back or the query fails, so the caller's increment then
		// yields id 1.
		return id;
	}

	/**
	* method checks whether a schedule with the immediate schedule name exists
	* @return boolean : true if the schedule exists
	*/
	public boolean scheduleExists() 
	{
		// Checks the current value of immediateScheduleName, which at the call site in Ok already
		// carries the id suffix.
		int cnt = 0;
		Statement st = dbConnection.getDBConnectionStatement(2);
		String query = "SELECT count(*) FROM schedules WHERE name=?";
		ResultSet rs = null;
		try 
		{
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, immediateScheduleName);
			rs = ps.executeQuery();
			if (rs.next()) {
				cnt = rs.getInt(1);
			}
		} catch (SQLException ex) 
		{
			if (Trace.actLevel >= 1)
				MessageView.trace("SQLException: " + ex.getMessage());
		}
		// A query failure leaves the count at 0, so the caller then inserts rather than updates.
		if (cnt == 0)
			return false;
		return true;
	}

      /**
       * Static nested listener holding an explicit dialog reference; it forwards only events whose
       * source is that dialog.
       */
      static class SymWindow extends WindowAdapter 
      {
      	private final RunRestoreDialog dialog;
         
          SymWindow(RunRestoreDialog dialog)
          {
        	  this.dialog = dialog;
          }
          
	      public void windowClosing(WindowEvent event) 
	      {
  	      	Object object = event.getSource();
  	      	if (object == dialog)
			   dialog.RunRestoreDialog_windowClosing(event);
	      }

      	public void windowOpened(WindowEvent event) 
      	{
      		Object object = event.getSource();
      		if (object == dialog)
			   dialog.RunRestoreDialog_windowOpened(event);
      	}

      }

	void RunRestoreDialog_windowOpened(WindowEvent event) 
      {
		// The server is whatever is currently selected in the shared server combo model; the
		// connection must be assigned before start() because the loading thread queries through
		// it.
		this.serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection = ServerConnectionManager.getConnection(this.serverName);
      	this.setTitle(sTitle + LocalStrings.getString("RunRestoreDialog.Title_Server") 
			+ dbConnection.getServerName() +"]");
            // If fillDate throws, start() is skipped and OK stays disabled; the exception is
            // swallowed so the dialog still shows.
            try
      	{
      		fillDate();
              	start();
      	} 
      	catch (Exception e) { }
      	try
      	{
      		Cancel.requestFocus();
          	}
          	catch ( Exception e ) { }
      }

      void RunRestoreDialog_windowClosing(WindowEvent event) 
      {
          	try
          	{
			// Only releases the thread reference; closing does not dispose here.
			stop();
	        }
          	catch ( Exception e ) { }
      }
  

      /**
       * Inner class, so it can reach the dialog's combos directly.
       */
      class SymItem implements ItemListener 
      {
                  public void itemStateChanged(ItemEvent event) 
                  {
	      	      	Object object = event.getSource();
        	      	if (object == rTaskCB)
		      	    rTaskCB_itemStateChanged(event);
        	      	if (object == targetPathCB)
		      	    targetPathCB_itemStateChanged(event);
                  }
      }

      /** if "new target path" is selected in the targetPathCB box => enable(true)
       */
      void targetPathCB_itemStateChanged(ItemEvent event)
      {
    	  // Index 1 is the "new target path" entry; any other index makes the path field read-only
    	  // again.
    	  if (targetPathCB.getSelectedIndex() == 1)
    		  targetPath.enable(true);
    	  else targetPath.enable(false);
      }

      void rTaskCB_itemStateChanged(ItemEvent event) 
      {     
          rTaskCB_itemStateChanged_Interaction1(event);         
      }
      
	/** on selection of a restore task the dialog fields are filled from its restore_tasks entry
	 */
	void rTaskCB_itemStateChanged_Interaction1(ItemEvent event)
	{
	    // A selection change fires a DESELECTED event for the old item and a SELECTED event for
	    // the new one; only SELECTED is handled, so the fields load once per change.
	    if(event.getStateChange() == ItemEvent.SELECTED)
	    {
	    	String restoreDrive = "";
			// The drive list is reloaded from hw_drives before the task row is read, so the drive
			// selection below refers to current entries.
			String query = " SELECT drive_num FROM hw_drives ORDER BY drive_num";
			ComboBox cb = new ComboBox(dbConnection);
			cb.fill(restoreDriveCBModel, query, false);
	    	Statement st = dbConnection.getDBConnectionStatement();
	    	ResultSet rs;
	    	String s = (String)rTaskCB.getSelectedItem();
	    	if( s != null) 
	    	{
	    		query = "SELECT task, rest_typ, tree_typ, mode, drive_num, i_name, client, target " +
	    				"FROM restore_tasks " +
	    				"WHERE r_task=?";
	    		try 
	    		{
	    			if (Trace.actLevel >= 6)
	    				MessageView.trace("Executing Query : '" + query + "'");
	    			PreparedStatement ps = st.getConnection().prepareStatement(query);
	    			ps.setString(1, s);
	    			rs = ps.executeQuery();
	    			// r_task is used as a key; if several rows matched, the fields would show the
	    			// last one.
	    			while (rs.next()) 
	    			{
	    				backup.setText(rs.getString("task"));
	    				String path = rs.getString("target");
					String targetClient = rs.getString("client");
					// The stored target is quoted. For an original path, the closing quote plus
					// the nine-character /ORIGINAL are cut, e.g. "/data/ORIGINAL" in quotes
					// (length 16) gives substring(1, 6) = /data. Otherwise only the quotes are
					// removed. OK re-adds both when saving.
					if (path.endsWith("/ORIGINAL\""))
	    				{
	    					targetPath.setText(path.substring(1, path.length() - 10));
	    					targetPathCB.setSelectedIndex(0);
	    				}
	    				else 
	    				{
	    					targetPath.setText(path.substring(1, path.length() - 1));
	    					targetPathCB.setSelectedIndex(1);
	    				}
	    				// A full-restore task ("f") locks the type combo on full; any other code
	    				// makes it selectable and preselects selective.
	    				String type = rs.getString("rest_typ");
                  			if(type.equals("f"))
	    				{
	    					restTyp.setEnabled(false);
					        restTyp.setSelectedItem(LocalStrings.getString("RunRestoreDialog.ComboBox_Full_restore"));
					}
	    				else 
	    				{
	    					restTyp.setEnabled(true);
					        restTyp.setSelectedItem(LocalStrings.getString("RunRestoreDialog.ComboBox_Selective_restore"));
					}
	    				// Only "f" means flat; every other code shows hierarchical, and OK writes
	    				// back "f" or "d".
	    				type = rs.getString("tree_typ");
                  			if(type.equals("f"))
					    treeTyp.setSelectedItem(LocalStrings.getString("RunRestoreDialog.ComboBox_Flat_structure"));
	    				else 
	    					treeTyp.setSelectedItem(LocalStrings.getString("RunRestoreDialog.ComboBox_Hierarchical_structure"));
	    				// Codes o, n and r map to the three constructor entries; any other code
	    				// selects the "New" text, which is not one of those entries.
	    				type = rs.getString("mode");
                  			if(type.equals("o"))
					    mode.setSelectedItem(LocalStrings.getString("RunRestoreDialog.ComboBox_Overwrite"));
	    				else if(type.equals("n"))
	    					mode.setSelectedItem(LocalStrings.getString("RunRestoreDialog.ComboBox_Not_overwrite"));
	    				else if(type.equals("r"))
					    mode.setSelectedItem(LocalStrings.getString("RunRestoreDialog.ComboBox_Rename"));
					else
						mode.setSelectedItem(LocalStrings.getString("RunRestoreDialog.ComboBox_New"));
					// An empty drive_num selects the first drive; the selection is attempted only
					// when hw_drives returned rows.
					restoreDrive = rs.getString("drive_num");
					if (!restoreDriveCBModel.isEmpty())
					{
						if (restoreDrive.length() > 0)
							driveCB.setSelectedItem(restoreDrive);
						else driveCB.setSelectedIndex(0);
					}
	    				interfaceTF.setText(rs.getString("i_name"));
	    				// The target-node list is rebuilt for this client's platform before the
	    				// client is selected, so the item is present in the list.
	    				fillTargetNodeCB(targetClient);
					target.setSelectedItem(targetClient);
	    			}
	    		} catch (SQLException ex) {
	    			if (Trace.actLevel >= 1)
					MessageView.trace("SQLException: " + ex.getMessage());
	    		}
	    	}
	    } 
	}

      class SymAction implements ActionListener 
      {
                  /**
                   * Dispatches by source to the Cancel or OK handler.
                   */
                  public void actionPerformed(ActionEvent event) 
                  {
  	   	      	Object object = event.getSource();
      	      	if (object == Cancel)
		      	    Cancel_actionPerformed(event);
			else if (object == Ok)
		            Ok_actionPerformed(event);
                  }
      }

	/**
	 * Releases the thread reference and closes the dialog without writing anything.
	 */
	void Cancel_actionPerformed(ActionEvent event) 
	{
		try
		{
			stop();
		}
		catch (Exception e) {	}
		this.dispose();
	}

      void Ok_actionPerformed(ActionEvent event) 
      {
              // The button is disabled and shows a wait cursor so a second click cannot spool
              // twice; every early return below restores both.
              Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Ok.setEnabled(false);
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		Date d = null;
		try 
		{
			String s = this.dateTextField.getText();
			// Any parse failure, including an empty field, leads to the "proper style" message and
			// leaves the dialog open for correction.
			d = DateUtils.varStrToDateTime(s);
			start = (GregorianCalendar)Calendar.getInstance();
			start.setTime(d);
		} 
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("RunRestoreDialog.Dialog_Please_enter_date_and_time_in_proper_style"),sTitle,
					JOptionPane.INFORMATION_MESSAGE);
			this.dateTextField.requestFocus();
			Ok.setEnabled(true);
              	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Seconds are dropped and the month is shifted by one because Calendar months start at 0,
		// e.g. March gives 2 + 1 = 3.
		start.set(Calendar.SECOND, 0);
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(start.get(Calendar.MONTH)+1);
		Integer yea = new Integer(start.get(Calendar.YEAR));
		String converted = null;
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		if (Trace.actLevel >= 7)
			MessageView.trace("Ok_actionPerformed:: next_exec = " + converted);
		// An empty conversion result is treated like an unparsable date.
		if ( converted.equals("") ) 
		{
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("RunRestoreDialog.Dialog_Please_enter_date_and_time_in_proper_style"),sTitle,
					JOptionPane.INFORMATION_MESSAGE);
			this.dateTextField.requestFocus();
			Ok.setEnabled(true);
              	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// ask the user if the selected task should be immediately executed
		String string1 = LocalStrings.getString("RunRestoreDialog._Yes");
		String string2 = LocalStrings.getString("RunRestoreDialog._No");
		Object[] options = { string1, string2 };
		// "No" is the default button; only reply 0 ("Yes") continues, and closing the box returns
		// -1, which is treated as No.
		int reply = JOptionPane.showOptionDialog(this,
			LocalStrings.getString("RunRestoreDialog.Dialog_The_task") + rTaskCB.getSelectedItem() +
			LocalStrings.getString("RunRestoreDialog.Dialog_Will_be_immediate") +
			LocalStrings.getString("RunRestoreDialog.Dialog_To_the_time_control") +
			LocalStrings.getString("RunRestoreDialog.Dialog_Are_you_sure"),
			sTitle, JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE, null, options, string2);
		if (reply != 0)
		{
			Ok.setEnabled(true);
              	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		Table scheduleTable = new Table("schedule");
		Table restoreEventsTable = new Table("restoreEvents");
		Table termsTable = new Table("terms");
		Table rTaskTable = new Table("restoreTasks");

		// set table schedule
		int id = getMaxID();
		// increase maxID by 1
		id++;
		String sId = new Integer(id).toString();
		immediateScheduleName += sId;
		String sStartTime = TimeUtils.convertTime(min, hou);
		// The start date is derived from the converted terms string, not directly from the typed
		// text.
		d = DateUtils.timeStampStrToDate(converted);
		String sStartDate = DateUtils.dateToTableFormat(d);
		scheduleTable.col.put("abs_flag", "1");
		scheduleTable.col.put("cyc_flag", "0");
		// Re-read from the server defaults on each OK; e.g. "3" is stored as duration "3:00".
		defaultDuration = Defaults.getDefaultsEntryDuration(ServerConnectionManager.getConnection(this.serverName));
		scheduleTable.col.put("duration", defaultDuration + ":00");
		scheduleTable.col.put("exec", "1");
		scheduleTable.col.put("name", immediateScheduleName);
		scheduleTable.col.put("start_date", sStartDate);
		scheduleTable.col.put("start_time", sStartTime);
		// set table restoreEvents
		restoreEventsTable.col.put("id", sId);
		restoreEventsTable.col.put("object", rTaskCB.getSelectedItem());
		restoreEventsTable.col.put("schedule", immediateScheduleName);
		// priority 0
		restoreEventsTable.col.put("priority", "0");
		// get the user-session name
      	restoreEventsTable.col.put("owner", System.getProperty("user.name"));
		// set table terms
		termsTable.col.put("id", sId);
		// next_exec holds the start; next_end below holds the computed stop.
		termsTable.col.put("next_exec", converted);
		// add default duration to start time to arrive a stop time
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));
		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(start.get(Calendar.MONTH)+1);
		yea = new Integer(start.get(Calendar.YEAR));
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		termsTable.col.put("next_end", converted);
		termsTable.col.put("schedule", immediateScheduleName);
		termsTable.col.put("type","R");
		// set rTaskTable
		if (Trace.actLevel >= 7)
			MessageView.trace("Ok_actionPerformed: getSelectedItems()" + 
					"\nrTaskCB: " + rTaskCB.getSelectedItem() + 
					"\ndrive_num: " + driveCB.getSelectedItem() + 
					"\nmode: " + mode.getSelectedItem() +
					"\ntargetPathCB: " + targetPathCB.getSelectedItem() + 
					"\ntarget: " + targetPath.getText() +
					"\ntree_typ: " + treeTyp.getSelectedItem() +
					"\nrest_typ: " + restTyp.getSelectedItem() +
					"\nclient: " + target.getSelectedItem());
		// The edited fields are written back to the stored restore task, so later runs of that
		// task use them as well.
		rTaskTable.col.put("r_task", (String)rTaskCB.getSelectedItem());
		rTaskTable.col.put("drive_num", driveCB.getSelectedItem());
		rTaskTable.col.put("client", target.getSelectedItem());
		// Rebuilds the quoted form the item handler stripped, adding /ORIGINAL only for option 0.
		if (targetPathCB.getSelectedIndex() == 0)
			rTaskTable.col.put("target", "\"" + targetPath.getText() + "/ORIGINAL\"");
		else
			rTaskTable.col.put("target", "\"" + targetPath.getText() + "\"");
		// The mode key is set only when the selection equals one of the three constructor texts.
		if (mode.getSelectedItem().equals(LocalStrings.getString("RunRestoreDialog.ComboBox_Overwrite")))
			rTaskTable.col.put("mode", "o");
		else if (mode.getSelectedItem().equals(LocalStrings.getString("RunRestoreDialog.ComboBox_Not_overwrite")))
			rTaskTable.col.put("mode", "n");
		else if (mode.getSelectedItem().equals(LocalStrings.getString("RunRestoreDialog.ComboBox_Rename")))
			rTaskTable.col.put("mode", "r");
		if (treeTyp.getSelectedItem().equals(LocalStrings.getString("RunRestoreDialog.ComboBox_Flat_structure")))
			rTaskTable.col.put("tree_typ", "f");
		else
			rTaskTable.col.put("tree_typ", "d");
		if (restTyp.getSelectedItem().equals(LocalStrings.getString("RunRestoreDialog.ComboBox_Full_restore")))
			rTaskTable.col.put("rest_typ", "f");
		else
			rTaskTable.col.put("rest_typ", "s");
              if (Trace.actLevel >= 7)
				MessageView.trace("Ok_actionPerformed:" + 
					"\nrTaskCB: " + rTaskTable.col.get("r_task") + 
					"\ndrive_num: " + rTaskTable.col.get("drive_num") + 
					"\nmode: " + rTaskTable.col.get("mode") +
					"\ntarget: " + rTaskTable.col.get("target") +
					"\ntree_typ: " + rTaskTable.col.get("tree_typ") +
					"\nrest_typ: " + rTaskTable.col.get("rest_typ") +
					"\nclient: " + rTaskTable.col.get("client"));

		/* insert null in the timestamp column end_date */
		scheduleTable.col.put("end_date","NULL");
		// The task is updated first, then the schedule is written, then the event and terms rows
		// that reference the schedule name.
		Update u = new Update(dbConnection);
		u.restoreTask(rTaskTable);
		Insert i = new Insert(dbConnection);
		// if the schedule already exists then update it
		if ( scheduleExists() )
			u.schedule(scheduleTable);
		else
			i.schedule(scheduleTable);
		i.restoreEvents(restoreEventsTable);
		i.terms(termsTable);
		if (Trace.actLevel >= 7)
              	MessageView.trace("Ok_actionPerformed:: Call timedDialog");
		if (Trace.actLevel >= 2)
			MessageView.trace("Restore Event " + immediateScheduleName + " for task " +
				rTaskCB.getSelectedItem()+" spooled for execution between " +
				sStartDate + " and " + converted);
		TimedDialog timedDialog = new TimedDialog(sTitle,"",
			LocalStrings.getString("RunRestoreDialog.Dialog_Immediate_restore_started"),"",1500);
		// The modal show blocks until the timed dialog closes, so the dispose below runs after the
		// user has seen the confirmation.
		timedDialog.setModal(true);
		timedDialog.show();
		try
		{
			stop();
		}
		catch (Exception e) {}
		this.dispose();
	
              // Restores the cursor on the button even though the dialog has already been
              // disposed.
              Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

	String getCVSId()
	{
		return "$Id: RunRestoreDialog.java,v 1.16 2005/08/18 09:08:13 devuser Exp $";
	}
}
