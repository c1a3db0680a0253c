/*
 * Shows a dialog explaining that a location cannot be deleted while clients or other locations
 * still refer to it, listing their names in one scrolling list. The parent-only constructor builds
 * an absolute-positioned layout and restores or centers the window, the reference constructor adds
 * the title and list contents, and the lookup constructor first fetches the references through the
 * connection's data access. The OK button and the window's close box both end in doDisposeAction,
 * which stores the window bounds and then disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JCancelButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class LocationDelDialog extends JDialog
{
	private static final long serialVersionUID = 1988608085462890802L;
	LocalDBConns dbConnection;
	
	public LocationDelDialog(JFrame parent)
	{
		super(parent);
		getContentPane().setLayout(null);
		// This is the intended content-area size; addNotify later grows it by the window insets.
		setSize(355,314);
		setVisible(false);
		removeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		removeLabel.setText(I18n.get("LocationDelDialog.Label.PleaseRemoveAllActiveEntriesAtFirst"));
		getContentPane().add(removeLabel);
		removeLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
		clientLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientLabel.setText(I18n.get("LocationDelDialog.Label.Clients"));
		JPanel1.add(clientLabel);
		clientLabel.setBounds(15,3,256,21);
		locationLabel.setHorizontalAlignment(SwingConstants.CENTER);
		locationLabel.setText(I18n.get("LocationDelDialog.Label.ThisLocationHasFollowing"));
		getContentPane().add(locationLabel);
		locationLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		locationLabel.setBounds(14,7,335,21);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(14,270,335,35);
		OKButton.setText(I18n.get("Button.Ok"));
		OKButton.setActionCommand(I18n.get("Button.Cancel"));
		buttonPanel.add(OKButton);
		OKButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		OKButton.setBounds(279,5,51,25);
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel1.setText(I18n.get("LocationDelDialog.Label.ActiveEntries"));
		getContentPane().add(JLabel1);
		JLabel1.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		JLabel1.setBounds(14,30,335,21);
        // Reuses bounds saved by an earlier instance, falling back to screen centering when none
        // are available.
        if( ! Placer.retrieveBounds(this))
        	Placer.centerScreen(this);
		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
	}

	public LocationDelDialog()
	{
		this((JFrame)null);
	}

	public LocationDelDialog(JFrame parent, String itemName, String iconValue, LocationReferenceDto references, LocalDBConns dbConnection)
	{
		this(parent);
		this.dbConnection = dbConnection;
		// Outside no-master mode the title also names the server, so dbConnection must be non-null
		// on that path.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(I18n.get("LocationDelDialog.TitleDeletingDenied", itemName));
		} else {
			setTitle(I18n.get("LocationDelDialog.TitleDeletingServerDenied", itemName, dbConnection.getServerName()));
		}
		// The name is built with an empty item name, so it is the same for every deleted location.
		setName(I18n.get("LocationDelDialog.TitleDeletingDenied", ""));
		populateScrollPanes(iconValue, references);
	}

	/**
	 * The older form (001/003 LocationDelDialog), which looks up the references of the location (id in iconValue)
	 * itself.
	 */
	public LocationDelDialog(JFrame parent, String itemName, String iconValue, LocalDBConns dbConnection)
	{
		// The lookup runs while this constructor's arguments are evaluated, before any UI is
		// built; iconValue is converted with SEPUtils.toLong to get the location id.
		this(parent, itemName, iconValue,
				dbConnection.getAccess().getLocationReferences(SEPUtils.toLong(iconValue)), dbConnection);
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	public void addNotify()
	{
		// The size is read before the peer exists, because the insets returned after
		// super.addNotify are then added on top, keeping the 355x314 content area free of borders
		// and title bar.
		Dimension size = getSize();
		super.addNotify();
		// The flag limits the inset adjustment to the first addNotify, so a repeated call does not
		// add the insets twice.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;
	JLabel removeLabel = new JLabel();
	JPanel JPanel1 = new JPanel();
	JScrollPane clientScrollPane = new JScrollPane();
	JList<String> clientList = new JList<>();
	JLabel clientLabel = new JLabel();
	JLabel locationLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JCancelButton OKButton = new JCancelButton();
	LineBorder lineBorder1 = new LineBorder();
	JLabel JLabel1 = new JLabel();

	private void populateScrollPanes(String name, LocationReferenceDto references)
	{
		// Fill client list
		Vector<String> lClientList = new Vector<>();
		// Client names go first and location names are appended after them in the same list.
		List<Clients> references2 = references.getClients();
		if(references2 != null) {
			for(Clients c : references2) {
				lClientList.add(c.getName());
			}
		}
		List<Locations> references3 = references.getLocations();
		if(references3 != null) {
			// The label depends only on whether any client name was collected: for example, 2
			// clients and 1 location give 3 entries under the ClientsLocations label, while 0
			// clients and 1 location give the Locations label; when the location list is null the
			// label keeps the Clients text set in the constructor.
			if (lClientList.isEmpty()){
				clientLabel.setText(I18n.get("LocationDelDialog.Label.Locations"));					
			} else {
				clientLabel.setText(I18n.get("LocationDelDialog.Label.ClientsLocations"));
			}
			for(Locations l : references3) {
				lClientList.add(l.getName());
			}
		}
		clientList.setListData(lClientList);
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Compares by identity, so only this dialog's OK button triggers the close.
			if (object == OKButton)
				OKButton_actionPerformed(event);
		}
	}

	void OKButton_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}

	class SymWindow extends WindowAdapter
	{
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == LocationDelDialog.this)
				LocationDelDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == LocationDelDialog.this)
				LocationDelDialog_windowClosing(event);
		}
	}

	void LocationDelDialog_windowOpened(WindowEvent event)
	{
		try
		{
			// Any exception from requesting focus is swallowed, so opening the window continues
			// regardless.
			OKButton.requestFocus();
		} catch (Exception e)
		{
		}
	}

	void LocationDelDialog_windowClosing(WindowEvent event)
	{
		doDisposeAction();
	}

	private void doDisposeAction()
	{
		try
		{
	        // Bounds are saved before dispose, so the next dialog's Placer.retrieveBounds call can
	        // restore this position and size; a failure in either step is silently ignored.
	        Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e)
		{
		}
	}
	public RMIDataAccess getDataAccess()
	{
		// Throws a NullPointerException when the dialog was built without a connection and
		// setServerConnection has not been called.
		return dbConnection.getAccess();
	}
	public LocalDBConns getServerConnection()
	{
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
	}
}
