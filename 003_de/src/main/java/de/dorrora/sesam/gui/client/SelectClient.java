/*
 * Shows a modal dialog in which the user picks a backup or restore interface and a client, then
 * opens an Editor for that choice. The constructor lays out every component by absolute bounds and
 * registers the item, action and window listeners. When the window opens, it takes the connection
 * for the server selected in ServerConnectionManager, sets the title and fills two parallel combo
 * models: visible client names and hidden client ids, kept on the same index. OK passes the chosen
 * id, name and action to a modal Editor, then disposes this dialog after saving its bounds through
 * Placer.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.EditorDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class SelectClient extends javax.swing.JDialog {
	private static final long serialVersionUID = -5837709326329650657L;
	
	String sAction = null;
	String currID = null;
	String currName=null;
	JFrame parent;
	String  sTitle;
	LocalDBConns dbConnection;
	private EditorDataAccess dataAccess = null;
	private String serverName = null;


  /**
   * The content pane has no layout manager, so each setBounds call fixes a component's position.
   * The 265x198 size is the inner size; addNotify later grows it by the window insets.
   */
  public SelectClient(JFrame parent) {
	super(parent);
	
	  setModal(true);
    getContentPane().setLayout(null);
    setSize(265,198);
    setVisible(false);
    interfacePanel.setBorder(rbBorder);
    interfacePanel.setLayout(new BoxLayout(interfacePanel, BoxLayout.Y_AXIS));
    getContentPane().add(interfacePanel);
    interfacePanel.setBounds(40,14,200,52);
    backupRB.setSelected(true);
    backupRB.setHorizontalAlignment(SwingConstants.RIGHT);
    backupRB.setText(LocalStrings.getString("SelectClient.Radio_Backup_interface"));
    backupRB.setActionCommand(LocalStrings.getString("SelectClient.BackupInterface"));
    interfacePanel.add(backupRB);
    backupRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    backupRB.setBounds(8,2,140,23);
    restoreRB.setHorizontalAlignment(SwingConstants.RIGHT);
    restoreRB.setText(LocalStrings.getString("SelectClient.Radio_Restore_interface"));
    restoreRB.setActionCommand(LocalStrings.getString("SelectClient.RestoreInterface"));
    interfacePanel.add(restoreRB);
    restoreRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    restoreRB.setBounds(8,22,140,23);
    rbBorder.setLineColor(Color.white);
    clientCB.setModel(clientCBModel);
    clientCB.setMaximumRowCount(5);
    getContentPane().add(clientCB);
    clientCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    clientCB.setBounds(71,120,180,25);
    labellKlient.setHorizontalAlignment(SwingConstants.CENTER);
    labellKlient.setText(LocalStrings.getString("SelectClient.Label_Client"));
    getContentPane().add(labellKlient);
    labellKlient.setForeground(Color.black);
    labellKlient.setFont(new Font("Tahoma", Font.PLAIN, 11));
    labellKlient.setBounds(12,120,59,25);
    // hidden combo holding the client ids, kept in step with clientCB
    clientIDCB.setModel(clientIDCBModel);
    clientIDCB.setMaximumRowCount(5);
    getContentPane().add(clientIDCB);
    clientIDCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
    clientIDCB.setBounds(12,120,51,25);
    clientIDCB.setVisible(false);
    JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    JLabel1.setText(LocalStrings.getString("SelectClient.Label_Please_choose_the_client_for"));
    getContentPane().add(JLabel1);
    JLabel1.setForeground(Color.black);
    JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
    JLabel1.setBounds(12,68,246,24);
    JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    JLabel2.setText(LocalStrings.getString("SelectClient.Label_The_desired_interface"));
    getContentPane().add(JLabel2);
    JLabel2.setForeground(Color.black);
    JLabel2.setFont(new Font("Tahoma", Font.PLAIN, 11));
    JLabel2.setBounds(12,88,246,24);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
    getContentPane().add(buttonPanel);
    buttonPanel.setBounds(12,154,246,35);
    Ok.setText(LocalStrings.getString("SelectClient.Button_Ok"));
    Ok.setActionCommand("OK");
    buttonPanel.add(Ok);
    Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
    Ok.setBounds(106,5,51,25);
    Cancel.setText(LocalStrings.getString("SelectClient.Button_Cancel"));
    Cancel.setActionCommand("Aktualisieren");
    buttonPanel.add(Cancel);
    Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    Cancel.setBounds(162,5,79,25);
    // Placer returns false when it has no stored bounds for this dialog, and only then is the
    // dialog centred.
    if (!Placer.retrieveBounds(this))
    {
      centerScreen();
    }
    SymItem lSymItem = new SymItem();
    clientCB.addItemListener(lSymItem);
    SymAction lSymAction = new SymAction();
    Ok.addActionListener(lSymAction);
    Cancel.addActionListener(lSymAction);
    SymWindow aSymWindow = new SymWindow();
    this.addWindowListener(aSymWindow);
  }
  
  /**
   * The parent and sAction fields are assigned only here; the one-argument constructor leaves both
   * null, and Ok_actionPerformed passes them to Editor as they are.
   */
  public SelectClient(JFrame parent, String sAction)
  {
		this(parent);
		this.parent = parent;
	  this.sAction = sAction;
  }

  public void setVisible(boolean b)
  {
    super.setVisible(b);
  }

  /**
   * Centres the current bounds on the screen with integer division, e.g. a 1920x1080 screen and a
   * 265x198 dialog give location (827, 441).
   */
  public void centerScreen()
  {
    Dimension dim = getToolkit().getScreenSize();
    Rectangle abounds = getBounds();
    setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
    this.requestFocus();
  }

  public void addNotify()
  {
    // Record the size before the peer is created
    Dimension size = getSize();
    super.addNotify();

    // The flag makes the growth happen once, so a second addNotify does not enlarge the dialog
    // again.
    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;
    
    // Adjust size of frame according to the insets
    Insets insets = getInsets();
    // Example: insets of 30 top and 8 on the other sides turn 265x198 into 281x236.
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }
  
  // Used by addNotify
  boolean frameSizeAdjusted = false;
  
  JButtonGroupPanel interfacePanel = new JButtonGroupPanel();
  JRadioButton backupRB = new JRadioButton();
  JRadioButton restoreRB = new JRadioButton();
  LineBorder rbBorder = new LineBorder();
  JComboBox clientCB = new JComboBox<>();
  JLabel labellKlient = new JLabel();
  JComboBox clientIDCB = new JComboBox<>();
  JLabel JLabel1 = new JLabel();
  JLabel JLabel2 = new JLabel();
  StringComboBoxModel	clientCBModel = new StringComboBoxModel();
  StringComboBoxModel	clientIDCBModel = new StringComboBoxModel();
  JPanel buttonPanel = new JPanel();
  JButton Ok = new JButton();
  JCancelButton Cancel = new JCancelButton();

	/**
	 * Needs dbConnection to be set first, as SelectClient_windowOpened does, because getDataAccess
	 * builds its EditorDataAccess from it and the server name is read from it. A null array leaves
	 * its model as it was.
	 */
	void fillComboboxes()
	{
		String[] strs;
		strs = getDataAccess().getClientNames();
		if(strs!=null)
			clientCBModel.setItems(strs);
		// Preselects the client whose name equals the server name.
		if(!clientCBModel.isEmpty()) clientCB.setSelectedItem(dbConnection.getServerName());
		
		strs = getDataAccess().getClientIds();
		if(strs!=null)
			clientIDCBModel.setItems(strs);
		// The id combo takes the same index as the name combo, which only pairs them correctly if
		// both arrays list the clients in the same order.
		if(!clientIDCBModel.isEmpty()) clientIDCB.setSelectedIndex(clientCB.getSelectedIndex());
	}	
  
  class SymItem implements java.awt.event.ItemListener
  {
    public void itemStateChanged(java.awt.event.ItemEvent event)
    {
      Object object = event.getSource();
      if (object == clientCB)
	clientCB_itemStateChanged(event);
    }
  }

  /**
   * Only SELECTED events copy the index, since changing the choice also fires DESELECTED for the
   * old item. Any exception, such as an index beyond a shorter id list, is ignored and the id
   * selection stays as it was.
   */
  void clientCB_itemStateChanged(java.awt.event.ItemEvent event)
  {
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			try
			{
				clientIDCB.setSelectedIndex(clientCB.getSelectedIndex());
			}
			catch (Exception e) {};
		} 
}
    

  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      if (object == Ok)
	Ok_actionPerformed(event);
      else if (object == Cancel)
	cancel_actionPerformed(event);
    }
  }

  /**
   * The cursor is switched to WAIT while the Editor is built.
   */
  void Ok_actionPerformed(java.awt.event.ActionEvent event)
  {
	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));
	currID = (String)clientIDCB.getSelectedItem();
	currName = (String)clientCB.getSelectedItem();
	// Restore is marked by appending "_rest" to the action string, e.g. "X" becomes "X_rest". The
	// change is kept in the field, so a later OK on the same instance would append it again.
	if(restoreRB.isSelected())
	{
		sAction += "_rest";
	}	
	Editor	dlg = new Editor(parent, sAction, currID, currName, dbConnection);
	dlg.setModal(true);
	// show() on the modal Editor blocks, so this dialog is disposed and the cursor reset only
	// after the Editor closes.
	dlg.show();
    doDisposeAction();
    Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  void cancel_actionPerformed(java.awt.event.ActionEvent event)
  {
    doDisposeAction();
  }

  class SymWindow extends java.awt.event.WindowAdapter
  {
    public void windowOpened(java.awt.event.WindowEvent event)
    {
      Object object = event.getSource();
      if (object == SelectClient.this)
	SelectClient_windowOpened(event);
    }
    public void windowClosing(java.awt.event.WindowEvent event)
    {
      Object object = event.getSource();
      if (object == SelectClient.this)
	SelectClient_windowClosing(event);
    }
  }

  /**
   * The local serverName hides the field of the same name; the connection comes from whatever
   * server ServerConnectionManager's combo model has selected at this moment.
   */
  void SelectClient_windowOpened(java.awt.event.WindowEvent event)
  {
	String	serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
	dbConnection = ServerConnectionManager.getConnection(serverName);
		
    // The server name is added to the title unless the clipped masterMode value is "0".
    if("0".equals(Globals.getClipped("masterMode")))
		setTitle(LocalStrings.getString("SelectClient.Title_Edit") + sAction);
	else
		setTitle(LocalStrings.getString("SelectClient.Title_Edit") + sAction + LocalStrings.getString("SelectClient.Title_Interface_Server") + dbConnection.getServerName() + "]");
    // Filling comes after dbConnection is assigned because fillComboboxes depends on it.
    fillComboboxes();
    try
    {
      Cancel.requestFocus();
    }
    catch (Exception e) { }
  }

  public void SelectClient_windowClosing(java.awt.event.WindowEvent event)
  {
	doDisposeAction();
  }
  
  /**
   * The bounds are saved before dispose so that Placer.retrieveBounds can restore them the next
   * time the dialog is built; any exception from either call is ignored.
   */
  private void doDisposeAction()
  {
	  try
	  {
		  Placer.saveBounds(this);
		  this.dispose();
	  }
	  catch (Exception ex) { };
  }
  
  String getCVSId()
  {
    return "$Id: SelectClient.java,v 1.20 2008/11/21 12:56:32 devuser Exp $";
  }

/**
 * Retrieve the {@link EditorDataAccess} for this dialog's {@link LocalDBConns}
 * 
 * @return the {@link EditorDataAccess} for the current server connection.
 */
public EditorDataAccess getDataAccess()
{
	// Created lazily from the current connection on first use and cached after that, so a later
	// change of dbConnection is only picked up once this field is cleared.
	if (dataAccess == null) 
		{
				dataAccess = new EditorDataAccess(getServerConnection());
		}
	return dataAccess;
}

/**
 *
 * @return	the server connection of this dialog
 */
public LocalDBConns getServerConnection()
{
	return this.dbConnection;
}

/**
 * Set the {@link LocalDBConns} for this dialog
 * 
 * @param dbConnection
 *            the server connection to set
 */
public void setServerConnection(LocalDBConns dbConnection)
{
	this.dbConnection = dbConnection;
	// Clearing the cached access makes the next getDataAccess call build a new one for the new
	// connection.
	setDataAccess(null);
} 
/**
 * Set the {@link EditorDataAccess} for this dialog
 * 
 * @param dataAccess
 *            the dataAccess to set
 */
public void setDataAccess(EditorDataAccess dataAccess)
{
	this.dataAccess = dataAccess;
}

}
