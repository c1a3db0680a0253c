/*
 * Shows a dialog that lists the drive numbers a data-access object returns for one loader number,
 * with fixed-position labels and an OK button. The three-argument constructor calls the
 * no-argument one, which calls the frame constructor that builds the layout; it then stores the
 * connection, sets the title and fills the list. The list comes from a LoaderDataAccess created
 * lazily from the stored connection, so the connection must be set before populateScrollPanes
 * runs. The OK button and closing the window both end in doDisposeAction, which saves the window
 * bounds and then disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.LoaderDataAccess;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LoaderDelDialog extends JDialog {

	private static final long serialVersionUID = -7918569977777302804L;

	LocalDBConns dbConnection;

	private LoaderDataAccess dataAccess = null;

	String serverName = null;

	public LoaderDelDialog(SepFrame parent) 
	{
		// The component fields declared further down are initialized right after this super call
		// returns, so they already exist when the rest of this constructor uses them.
		super(parent);
		// Null layout: every child is placed by its own setBounds call.
		getContentPane().setLayout(null);
		setSize(312,277);
		setVisible(false);
		entfernenLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		entfernenLabel.setText(LocalStrings.getString("LoaderDelDialog.Label_Please_remove_all_active_entries"));
		getContentPane().add(entfernenLabel);
		entfernenLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		entfernenLabel.setBounds(6,205,300,23);
		JPanel1.setBorder(lineBorder1);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		JPanel1.setBounds(89,64,133,134);
		lwLabel.setText(LocalStrings.getString("LoaderDelDialog.Label_Drives"));
		JPanel1.add(lwLabel);
		lwLabel.setBounds(14,3,103,25);
		JScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		JScrollPane1.setOpaque(true);
		JPanel1.add(JScrollPane1);
		JScrollPane1.setBounds(14,34,103,89);
		JScrollPane1.getViewport().add(laderList);
		laderList.setBounds(0,0,85,86);
		laderLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		laderLabel2.setText(LocalStrings.getString("LoaderDelDialog.Label_This_loader_has_still"));
		getContentPane().add(laderLabel2);
		laderLabel2.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		laderLabel2.setBounds(6,9,300,25);
		laderLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		laderLabel.setText(LocalStrings.getString("LoaderDelDialog.Label_active_entries"));
		getContentPane().add(laderLabel);
		laderLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		laderLabel.setBounds(6,32,300,25);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(6,234,300,35);
		OK.setText(LocalStrings.getString("LoaderDelDialog.Button_Ok"));
		OK.setActionCommand("Ok");
		buttonPanel.add(OK);
		OK.setFont(new Font(LocalStrings.getString("LoaderDelDialog.ButtonFont_Tahoma"), Font.PLAIN, SepFont.SIZE_12));
		OK.setBounds(244,5,51,25);

		// Centering is used only when Placer.retrieveBounds returns false.
		if(!Placer.retrieveBounds(this))
		{
			centerScreen();                                                      // Center screen
		}

		SymAction lSymAction = new SymAction();
		OK.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
	}

	public LoaderDelDialog() {
		// Used by main and by the three-argument constructor; with no connection the list stays
		// empty unless populateScrollPanes is called after one is set.
		this((SepFrame) null);
	}

	public LoaderDelDialog(		SepFrame parent,
								String iconValue,
								LocalDBConns dbConnection) 
	{
		this();
		// Must be set before populateScrollPanes below, because getDataAccess builds its data
		// access from this connection the first time it is called.
		this.dbConnection = dbConnection;
		// In no-master mode the title is the loader prefix plus iconValue; otherwise it also
		// appends a localized denial text, the connection's server name and a closing bracket.
		if (ServerConnectionManager.isNoMasterMode())
		{
			setTitle(LocalStrings.getString("LoaderDelDialog.Title_Loader_") + iconValue);
		}
		else
		{
			setTitle(LocalStrings.getString("LoaderDelDialog.Title_Loader_") + iconValue + LocalStrings.getString("LoaderDelDialog.Title_Deleting_denied_Server_") + dbConnection.serverName + "]");
		}
		setName(LocalStrings.getString("LoaderDelDialog.Title_Loader_"));
		populateScrollPanes(iconValue);
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			// Each time the dialog is shown, it is first moved to screen position (50, 50).
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	public void centerScreen() 
	{
		Dimension dim = this.getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Integer division: on a 1920 x 1080 screen a 312 x 277 dialog goes to (804, 401).
		this.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * Displays this JDialog standalone
	 */
	public static void main(String args[])
	{
		(new LoaderDelDialog()).setVisible(true);
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();


		super.addNotify();

		// The flag makes the inset growth happen once; a later addNotify would otherwise enlarge
		// the window again.
		if (frameSizeAdjusted)
		{
			return;
		}
		frameSizeAdjusted = true;


		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Adds the insets to the recorded size, e.g. 312 x 277 with insets 4, 4, 30, 4 becomes 320
		// x 311, so the content area keeps the designed size.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	JLabel entfernenLabel = new JLabel();
	JPanel JPanel1 = new JPanel();
	JLabel lwLabel = new JLabel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JList laderList = new JList();
	LineBorder lineBorder1 = new LineBorder();
	JLabel laderLabel2 = new JLabel();
	JLabel laderLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JButton OK = new JButton();

	public void populateScrollPanes(String loaderNum) 
	{
		// get the Loader to Drive mapping
		java.util.Vector v = new java.util.Vector();
		// The Vector returned by the data access is shown in the list as it is.
		v = getDataAccess().getDriveNumsFromHwDrivesByLoaderNum(loaderNum);
		laderList.setListData(v);
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// Actions are dispatched by comparing the source with OK; events from any other source
			// are ignored.
			Object object = event.getSource();
			if (object == OK)
			{
				OK_actionPerformed(event);
			}
		}
	}

	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LoaderDelDialog.this)
			{
				LoaderDelDialog_windowOpened(event);
			}
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LoaderDelDialog.this)
			{
				LoaderDelDialog_windowClosing(event);
			}
		}
	}

	void LoaderDelDialog_windowOpened(java.awt.event.WindowEvent event) {
		try
		{
			// Focus goes to OK on opening; any exception from the focus request is discarded.
			OK.requestFocus();
		}
		catch (Exception e)
		{}
	}

	void LoaderDelDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction()
	{
		try
		{
			// Bounds are saved before dispose; an exception from either call is caught and
			// discarded, so closing never throws.
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception ex)
		{}
	}

	String getCVSId()
	{
		return "$Id: LoaderDelDialog.java,v 1.24 2011/08/02 15:27:45 builder Exp $";
	}

	public LoaderDataAccess getDataAccess() {
		if(dataAccess == null) {
			// Built once from whatever connection is current; setServerConnection clears it, so
			// the next call uses the new connection.
			dataAccess = new LoaderDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection(){
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns cb){
		dbConnection = cb;
		// Resetting the data access forces getDataAccess to create a fresh one bound to cb on its
		// next call.
		setDataAccess(null);
	}

	public void setDataAccess(LoaderDataAccess dataAccess) 
	{
		this.dataAccess = dataAccess;
	}
}
