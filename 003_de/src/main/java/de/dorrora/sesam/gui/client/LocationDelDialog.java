/*
 * Shows why a location cannot be deleted by listing the names of the clients that still point to
 * it. The four-argument constructor first builds the fixed-position layout through the
 * one-argument constructor, then stores the connection, sets the title and fills the list. That
 * list is filled through a LocationDataAccess created lazily from the stored connection, so the
 * connection has to be in place before populateScrollPanes runs. Pressing OK or closing the window
 * saves the bounds through Placer and disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.LocationDataAccess;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("unused")

// ---------------------------------------------
//Project:  SEPsesam
//Classname:  LocationDelDialog
//  Description:  Dialog appears when trying to delete a location that has entries.
//                Appears a list of the dependent clients, along with their location entries.
//
// --------------------------------------------

public class LocationDelDialog extends JDialog
{
	private static final long serialVersionUID = 1988608085462890802L;

	/**
	 * Connection used to build dataAccess; set by the four-argument constructor or
	 * setServerConnection.
	 */
	LocalDBConns dbConnection;

	private LocationDataAccess dataAccess =null;

	String serverName=null;

	public LocationDelDialog(SepFrame parent)
	{
		super(parent);
		//{{INIT_CONTROLS
		getContentPane().setLayout(null);
		//}}

		setSize(355, 314);
		// This goes through the overridden setVisible below, but with false, so no relocation
		// happens.
		setVisible(false);

		//GUI
		removeLabel.setHorizontalAlignment(JLabel.CENTER);
		// The content pane has a null layout, so each component is placed by explicit pixel bounds
		// inside the 355x314 size set above.
		removeLabel.setText(LocalStrings.getString("LocationDelDialog.Label_Please_remove_all_active_entries_at_first"));
		getContentPane().add(removeLabel);
		removeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		removeLabel.setBounds(14,244,335,23);
		JPanel1.setBorder(lineBorder1);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		JPanel1.setBounds(31,63,292,171);
		clientScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		clientScrollPane.setOpaque(true);


 		JPanel1.add(clientScrollPane);
		clientScrollPane.setBounds(15,31,256,131);
		clientScrollPane.getViewport().add(clientList);
		clientList.setBounds(0,0,238,128);
		clientLabel.setHorizontalAlignment(JLabel.CENTER);
		clientLabel.setText(LocalStrings.getString("LocationDelDialog.Label_Clients"));
		JPanel1.add(clientLabel);
		clientLabel.setBounds(15,3,256,21);
		locationLabel.setHorizontalAlignment(JLabel.CENTER);
		locationLabel.setText(LocalStrings.getString("LocationDelDialog.Label_This_location_has_following"));
		getContentPane().add(locationLabel);
		locationLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		locationLabel.setBounds(14,7,335,21);
		// A right-aligned FlowLayout positions OKButton itself, so the button's own setBounds is
		// overridden when the panel lays out.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(14,270,335,35);
		OKButton.setText(LocalStrings.getString("LocationDelDialog.Button_Ok"));
		OKButton.setActionCommand(LocalStrings.getString("LocationDelDialog.Button_Cancel"));
		buttonPanel.add(OKButton);
		OKButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		OKButton.setBounds(279,5,51,25);
		JLabel1.setHorizontalAlignment(JLabel.CENTER);
		JLabel1.setText(LocalStrings.getString("LocationDelDialog.Label_Active_entries"));
		getContentPane().add(JLabel1);
		JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JLabel1.setBounds(14,30,335,21);

		// Centering happens only when Placer reports no stored bounds. At this point no insets
		// have been added yet, so a 1280x1024 screen gives (462, 355) for the 355x314 dialog.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}

        SymAction lSymAction = new SymAction();
        OKButton.addActionListener(lSymAction);

   	    SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);

	}


	public LocationDelDialog()
	{
		this((SepFrame)null);
	}

	public LocationDelDialog(SepFrame parent,String itemName, String iconValue, LocalDBConns dbConnection)
	{
		this(parent);
		this.dbConnection = dbConnection; 
		// A masterMode of "0" leaves the server out of the title. Any other value reads
		// dbConnection.serverName, which throws a NullPointerException if the connection passed in
		// is null.
		if ("0".equals(Globals.getClipped("masterMode"))){
			setTitle(LocalStrings.getString("LocationDelDialog.Title_Location")+
			itemName+
			LocalStrings.getString("LocationDelDialog.Title_Deleting_denied"));			
		} else {
			setTitle(LocalStrings.getString("LocationDelDialog.Title_Location")+
				itemName+
				LocalStrings.getString("LocationDelDialog.Title_Deleting_denied")+
				LocalStrings.getString("LocationDelDialog.Title_Server")+
				this.dbConnection.serverName+"]");
		}	
		// The connection is assigned above, so the lazy dataAccess is built against it rather than
		// against null.
		populateScrollPanes(iconValue);
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			// Every time the dialog is shown it is placed at (50, 50), whatever location was set
			// before.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	public void centerScreen()
		{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}


	/**
	 * Insets are only known once the native peer exists, so the size is read before
	 * super.addNotify and the insets are added afterwards. The flag keeps later calls from growing
	 * the dialog again. With insets of 23 at the top and 3 elsewhere, 355x314 becomes 361x340.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
   }

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	//{{DECLARE_CONTROLS
	JLabel removeLabel = new JLabel();
	JPanel JPanel1 = new JPanel();
    JScrollPane clientScrollPane = new JScrollPane();
	JList clientList = new JList();
	JLabel clientLabel = new JLabel();
	JLabel locationLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JButton OKButton = new JButton();
	LineBorder lineBorder1 = new LineBorder();
	JLabel JLabel1 = new JLabel();
	//}}

	public void populateScrollPanes(String iconValue)
	{
		Vector v1=new Vector();

		//get clients
		v1 = getDataAccess().getClientNamesFromClientsByLocation(iconValue);
		clientList.setListData(v1);

	}


	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Only events from OKButton are handled; other sources are ignored.
			if (object == OKButton)
				OKButton_actionPerformed(event);
		}
	}

	void OKButton_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Holds the dialog explicitly and forwards only events whose source is that dialog.
	 */
	static class SymWindow extends WindowAdapter
	{
		SymWindow(LocationDelDialog adaptee)
		{
			this.adaptee = adaptee;
		}
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.LocationDelDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.LocationDelDialog_windowClosing(event);
		}

		private LocationDelDialog adaptee;
	}

	void LocationDelDialog_windowOpened(WindowEvent event)
	{
		try
		{
			// Any exception from the focus request is discarded.
			OKButton.requestFocus();
		}
		catch (Exception exc)
		{
		}
	}

	void LocationDelDialog_windowClosing(WindowEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Bounds are saved before disposing. An exception from either call is swallowed, so if saving
	 * fails, dispose is skipped.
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

	String getCVSId()
	{
		return "$Id: LocationDelDialog.java,v 1.19 2008/11/10 16:35:43 devuser Exp $";
	}


	/**
	 * Created once, on first call, from whatever connection is stored at that moment, and reused
	 * afterwards.
	 */
	public LocationDataAccess getDataAccess() {
		if ( dataAccess == null ) {
			dataAccess = new LocationDataAccess(this.getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection(){
	  return dbConnection;
	}

	/**
	 * Clearing the cached access makes the next getDataAccess build a new one against this
	 * connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection){
	  this.dbConnection = dbConnection;
	  setDataAccess(null);
	}

	public void setDataAccess(LocationDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
