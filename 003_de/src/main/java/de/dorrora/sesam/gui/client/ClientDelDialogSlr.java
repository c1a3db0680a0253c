/*
 * Modal dialog that shows the loaders, drives and tasks still tied to a client whose deletion was
 * denied. The four-argument constructor builds the layout through the one-argument constructor,
 * stores the database connection, then sets the title and fills the three lists from three queries
 * keyed by the client id. The OK button and closing the window both end in doDisposeAction, which
 * stores the window bounds through Placer and then disposes the dialog. When the dialog is built
 * again, the one-argument constructor asks Placer for those bounds and centres the dialog if it
 * gets none.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.placement.Placer;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.common.Trace;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog for the Cancel of deleting clients
 */
public class ClientDelDialogSlr
	extends JDialog {

	private static final long serialVersionUID = -5854225251937103398L;
	LocalDBConns dbConnection;

	/**
	 * The layout is null, so every component is placed by absolute setBounds. The size 460x311 is
	 * the content size before addNotify adds the window insets. The component fields declared
	 * further down are already created when this body runs, because field initializers run right
	 * after super().
	 */
	public ClientDelDialogSlr(SepFrame parent) {
		super(parent);

		setModal(true);
		getContentPane().setLayout(null);
		setSize(460, 311);
		setVisible(false);
		labelClient.setText(LocalStrings.getString("ClientDelDialog.Label_Following_Entries_Client"));
		getContentPane().add(labelClient);
		labelClient.setFont(new Font("SansSerif", Font.PLAIN, 12));
		labelClient.setBounds(5, 9, 449, 28);
		JLabel1.setText(LocalStrings.getString("ClientDelDialog.Text_Remove_Active_Entries"));
		getContentPane().add(JLabel1);
		JLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel1.setBounds(5, 220, 449, 23);
		scrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane1.setOpaque(true);
		getContentPane().add(scrollPane1);
		scrollPane1.setBounds(13, 85, 140, 120);
		scrollPane1.getViewport().add(aktLoaderList);
		aktLoaderList.setBounds(0, 0, 122, 117);
		scrollPane2.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane2.setOpaque(true);
		getContentPane().add(scrollPane2);
		scrollPane2.setBounds(160, 85, 140, 120);
		scrollPane2.getViewport().add(aktDrivesList);
		aktDrivesList.setBounds(0, 0, 122, 117);
		ScrollPane3.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		ScrollPane3.setOpaque(true);
		getContentPane().add(ScrollPane3);
		ScrollPane3.setBounds(307, 85, 140, 120);
		ScrollPane3.getViewport().add(aktTasksList);
		aktTasksList.setBounds(0, 0, 122, 117);
		loaderLabel.setText(LocalStrings.getString("ClientDelDialog.Text_Loaders"));
		getContentPane().add(loaderLabel);
		loaderLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		loaderLabel.setBounds(14, 56, 122, 23);
		JLabel2.setText(LocalStrings.getString("ClientDelDialog.Text_Drives"));
		getContentPane().add(JLabel2);
		JLabel2.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel2.setBounds(161, 56, 122, 23);
		JLabel3.setText(LocalStrings.getString("ClientDelDialog.Text_Tasks"));
		getContentPane().add(JLabel3);
		JLabel3.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel3.setBounds(308, 56, 122, 23);
		JPanel1.setBorder(lineBorder1);
		JPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add(JPanel1);
		JPanel1.setBounds(5, 48, 449, 164);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(5, 252, 449, 35);
		OKButton.setText(LocalStrings.getString("ClientDelDialog.Button_Ok"));
		// The action command is set to the localized Cancel text while the button shows OK;
		// SymAction matches on the event source, not on this command.
		OKButton.setActionCommand(LocalStrings.getString("ClientDelDialog.Button_Cancel"));
		buttonPanel.add(OKButton);
		OKButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		OKButton.setBounds(393, 5, 51, 25);
		
		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		// When retrieveBounds reports false, the dialog is centred on the screen instead.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	/**
	 * With a null parent the connection stays null, so populateScrollPanes must not be called on a
	 * dialog built this way.
	 */
	public ClientDelDialogSlr() {
		this((SepFrame) null);
	}

	/**
	 * sTitle is placed between two localized title parts, and iconValue is the client id bound
	 * into each of the three queries.
	 */
	public ClientDelDialogSlr(
		SepFrame parent, 
		String sTitle, 
		String iconValue,
		LocalDBConns dbConnection) {
		this(parent);

		// Must be assigned before populateScrollPanes, which reads this field to get its
		// statement.
		this.dbConnection = dbConnection;		
		setTitle(LocalStrings.getString("ClientDelDialog.Title_Delete_Client")
					+ sTitle
					+ LocalStrings.getString("ClientDelDialog.Title_Deleting_Denied"));

		populateScrollPanes(iconValue);
	}
	
	public void setVisible(
		boolean b) {
            super.setVisible(b);
	}
   
	/**
	 * Example: on a 1920x1080 screen with a 460x311 dialog, the location is ((1920-460)/2,
	 * (1080-311)/2) = (730, 384), since integer division drops the half pixel.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		setLocation(
			(dim.width - abounds.width) / 2,
			(dim.height - abounds.height) / 2);
		requestFocus();
	}
   
	/**
	 * Used for addNotify check.
	 */
	boolean frameSizeAdjusted = false;
	/**
	 * Shows the dialogs.
	 * @param args String[]
	 */
	public static void main(
		String args[]) {
		(new ClientDelDialogSlr()).setVisible(true);
	}
	
	/**
	 * Notifies this component that it has been added to a container This method should be called
	 * by Container.add, and not by user code directly. Overridden here to adjust the size of the
	 * frame if needed.
	 * @see java.awt.Container#removeNotify
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// The size is read before this call because the insets are only known once super.addNotify
		// has run.
		super.addNotify();

		// The flag makes sure the insets are added only once, even if addNotify runs again.
		// Example: with insets of top 25 and 4 on the other sides, 460x311 becomes 468x340.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(
			insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
	}
	
	JLabel labelClient = new JLabel();
	JLabel JLabel1 = new JLabel();
	JScrollPane scrollPane1 = new JScrollPane();
	JList aktLoaderList = new JList();
	JScrollPane scrollPane2 = new JScrollPane();
	JList aktDrivesList = new JList();
	JScrollPane ScrollPane3 = new JScrollPane();
	JList aktTasksList = new JList();
	JLabel loaderLabel = new JLabel();
	JLabel JLabel2 = new JLabel();
	JLabel JLabel3 = new JLabel();
	JPanel JPanel1 = new JPanel();
	LineBorder lineBorder1 = new LineBorder();
	JPanel buttonPanel = new JPanel();
	JButton OKButton = new JButton();
	
	/**
	 * Populate Scrollpanes for existing Loaders/Drives/Tasks for this client
	 */
	public void populateScrollPanes(String iconValue) {

		Statement st = dbConnection.getDBConnectionStatement();
		ResultSet rs = null;

		String query =
			"SELECT loader_num FROM hw_loaders WHERE client_id = ?";

        // All three queries share one try block, so an SQLException in one of them skips the
        // queries after it. Lists filled earlier keep their data, the rest stay unfilled, and the
        // error is only traced.
        try	{
			PreparedStatement ps;

            Vector loaders = new Vector();
                
			// client id is bound as parameter, not concatenated into the SQL
			ps = st.getConnection().prepareStatement(query);
			ps.setString(1, iconValue);
			rs = ps.executeQuery();
			while (rs.next())
				loaders.addElement(rs.getString(1));
			ps.close();

			// setListData replaces the list's contents with the collected loader numbers in the
			// order the database returned them.
			aktLoaderList.setListData(loaders);                   

			Vector drives = new Vector();
			query = "SELECT drive_num FROM hw_drives WHERE client_id = ?";

			ps = st.getConnection().prepareStatement(query);
			ps.setString(1, iconValue);
			rs = ps.executeQuery();
			while (rs.next())
				drives.addElement(rs.getString(1));
			ps.close();

			aktDrivesList.setListData(drives);                   

			Vector tasks = new Vector();
			// Tasks named '*' are left out, and the rest are sorted by name in the database.
			query =
				"SELECT task FROM tasks WHERE client_id = ?"
					+ " AND task != '*' ORDER BY task";
		   	
			ps = st.getConnection().prepareStatement(query);
			ps.setString(1, iconValue);
			rs = ps.executeQuery();
			while (rs.next())
				tasks.addElement(rs.getString(1));
			ps.close();

			aktTasksList.setListData(tasks);                   
         	}
	   	catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trace("SQLException: " + ex.getMessage());
		}
	   }



	/**
	 * Handles only events whose source is the OK button and ignores any other source.
	 */
	class SymAction
		implements java.awt.event.ActionListener {
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == OKButton)
				OKButton_actionPerformed(event);
		}
	}

	void OKButton_actionPerformed(java.awt.event.ActionEvent event) {
		OKButton_actionPerformed_Interaction1(event);
	}

	void OKButton_actionPerformed_Interaction1(
		java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Holds the dialog it was created for and forwards window events only when their source is
	 * that dialog.
	 */
	static class SymWindow
		extends java.awt.event.WindowAdapter {
		private final ClientDelDialogSlr dialog;

		SymWindow(ClientDelDialogSlr dialog) {
			this.dialog = dialog;
		}
		
		public void windowOpened(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.ClientDelDialog_windowOpened(event);
		}
		
		public void windowClosing(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.ClientDelDialog_windowClosing(event);
		}
	}

	void ClientDelDialog_windowOpened(
		java.awt.event.WindowEvent event) {
			// Any exception from requesting focus is dropped, so opening the dialog never fails on
			// it.
			try {
				OKButton.requestFocus();
			} catch (Exception e) {
			}
	}

	void ClientDelDialog_windowClosing(
		java.awt.event.WindowEvent event) {
			doDisposeAction();
	}
	
	/**
	 * The bounds are saved before dispose so the next dialog can restore them. If saveBounds
	 * throws, dispose is skipped and the exception is dropped.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ignore) {
		}
	}
		    
	String getCVSId() {
		return "$Id: ClientDelDialogSlr.java,v 1.2.6.1 2007/05/25 08:43:52 wf Exp $";
	}
}
