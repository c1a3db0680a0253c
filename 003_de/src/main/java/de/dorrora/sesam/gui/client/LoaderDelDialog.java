/*
 * Builds a fixed-layout dialog that tells the user a loader still has active entries, lists that
 * loader's drive numbers and offers one OK button that closes it. The three-argument constructor
 * stores the connection, sets the title and fills the list. Drive numbers come from a
 * LoaderDataAccess that is created lazily from that connection and rebuilt after
 * setServerConnection. On creation the dialog restores its last saved bounds through Placer or
 * centres itself, and both the OK button and the window's close box save the bounds before
 * disposing.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.LoaderDataAccess;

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
import javax.swing.ScrollPaneConstants;

public class LoaderDelDialog extends JDialog{

	private static final long serialVersionUID = -7918569977777302804L;
	/**
	 * Connection used to build the data access and, when master mode is not "0", named in the
	 * title; it must be set before populateScrollPanes runs.
	 */
	LocalDBConns dbConnection;

	private LoaderDataAccess dataAccess = null;
	String serverName = null;

	public LoaderDelDialog(SepFrame parent) {
	    super(parent);
		// With a null layout every component below is placed by absolute setBounds coordinates, so
		// moving or resizing one means editing its numbers by hand.
		getContentPane().setLayout(null);
		setSize(312,277);
		setVisible(false);

		entfernenLabel.setHorizontalAlignment(0);
		entfernenLabel.setText(LocalStrings.getString("LoaderDelDialog.Label_Please_remove_all_active_entries"));//$NON-NLS-1$
		getContentPane().add(entfernenLabel);
		entfernenLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));//$NON-NLS-1$
		entfernenLabel.setBounds(6,205,300,23);

		JPanel1.setBorder(lineBorder1);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		JPanel1.setBounds(89,64,133,134);
		lwLabel.setText(LocalStrings.getString("LoaderDelDialog.Label_Drives"));//$NON-NLS-1$
		JPanel1.add(lwLabel);
		lwLabel.setBounds(14,3,103,25);
		JScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		JScrollPane1.setOpaque(true);
		JPanel1.add(JScrollPane1);
		JScrollPane1.setBounds(14,34,103,89);
		JScrollPane1.getViewport().add(laderList);
		laderList.setBounds(0,0,85,86);
		laderLabel2.setHorizontalAlignment(0);
		laderLabel2.setText(LocalStrings.getString("LoaderDelDialog.Label_This_loader_has_still"));//$NON-NLS-1$
		getContentPane().add(laderLabel2);
		laderLabel2.setFont(new Font("Tahoma", Font.PLAIN, 11));//$NON-NLS-1$
		laderLabel2.setBounds(6,9,300,25);
		laderLabel.setHorizontalAlignment(0);
		laderLabel.setText(LocalStrings.getString("LoaderDelDialog.Label_active_entries"));//$NON-NLS-1$
		getContentPane().add(laderLabel);
		laderLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));//$NON-NLS-1$
		laderLabel.setBounds(6,32,300,25);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(6,234,300,35);
		OK.setText(LocalStrings.getString("LoaderDelDialog.Button_Ok"));//$NON-NLS-1$
		OK.setActionCommand("Ok");//$NON-NLS-1$
		buttonPanel.add(OK);
		OK.setFont(new Font(LocalStrings.getString("LoaderDelDialog.ButtonFont_Tahoma"), Font.PLAIN, 12));//$NON-NLS-1$
		OK.setBounds(244,5,51,25);

        // Bounds saved by doDisposeAction on an earlier close are reused; only when none are found
        // is the dialog centred.
        if (!Placer.retrieveBounds(this)) {
        	centerScreen();
        }

		SymAction lSymAction = new SymAction();
		OK.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
	}

	public LoaderDelDialog() {
	    this((SepFrame)null);
	}

	public LoaderDelDialog(SepFrame parent, String iconValue, LocalDBConns dbConnection) {
	    this();
	    // Stored before populateScrollPanes because getDataAccess builds its LoaderDataAccess from
	    // getServerConnection on first use.
	    this.dbConnection = dbConnection;

	    // Master mode "0" gets the loader text plus iconValue; any other value also appends the
	    // deletion-denied text, dbConnection.serverName and a closing bracket, so dbConnection
	    // must be non-null in that case.
	    if ("0".equals(Globals.getClipped("masterMode"))) {//$NON-NLS-1$ //$NON-NLS-2$
	    	setTitle(LocalStrings.getString("LoaderDelDialog.Title_Loader") + iconValue);//$NON-NLS-1$
	    } else {
	    	setTitle(LocalStrings.getString("LoaderDelDialog.Title_Loader") + iconValue + LocalStrings.getString("LoaderDelDialog.Title_Deleting_denied_Server") + dbConnection.serverName + "]");//$NON-NLS-1$ //$NON-NLS-2$
	    }
	    populateScrollPanes(iconValue);
	}

	/**
	 * Each time the dialog is shown it is moved to (50, 50), replacing any position set earlier by
	 * Placer or centerScreen; hiding leaves the location as it is.
	 */
	public void setVisible(boolean b) {

        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }

	/**
	 * Centres with integer division: a 1024x768 screen and a 312x277 dialog give (356, 245).
	 */
	public void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	public static void main(String args[]) {

		(new LoaderDelDialog()).setVisible(true);
	}

	/**
	 * Grows the window once by its insets so the 312x277 set in the constructor becomes the
	 * content area; insets of 4, 4, 23 and 4 (left, right, top, bottom) give 320x304. The size is
	 * read before super.addNotify because the peer created there supplies the insets, and
	 * frameSizeAdjusted stops a later addNotify from growing it again.
	 */
	public void addNotify() {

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

	/**
	 * Replaces the list contents with the drive numbers the data access returns for loaderNum; a
	 * second call discards the earlier list.
	 */
	public void populateScrollPanes(String loaderNum) {

		Vector v = new Vector();
		v = getDataAccess().getDriveNumsFromHwDrivesByLoaderNum(loaderNum);

		laderList.setListData(v);
	}

	/**
	 * Routes button events by comparing the event source; only the OK button is handled.
	 */
	class SymAction implements java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent event) {

			Object object = event.getSource();
			if (object == OK)
				OK_actionPerformed(event);
		}
	}

	void OK_actionPerformed(java.awt.event.ActionEvent event) {

		doDisposeAction();
	}

	/**
	 * Static listener that holds its dialog explicitly and forwards opened and closing events only
	 * when that dialog is their source.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {

		private final LoaderDelDialog dialog;

        SymWindow(LoaderDelDialog dialog) {
            this.dialog = dialog;
        }

        public void windowOpened(java.awt.event.WindowEvent event) {

			Object object = event.getSource();
			if (object == dialog)
			 	dialog.LoaderDelDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {

			Object object = event.getSource();
			if (object == dialog)
				dialog.LoaderDelDialog_windowClosing(event);
		}
	}

	/**
	 * Gives keyboard focus to OK when the window opens; any exception from requestFocus is
	 * ignored.
	 */
	void LoaderDelDialog_windowOpened(java.awt.event.WindowEvent event) {

		try{
			OK.requestFocus();
		}
		catch(Exception cwe) {
		}
	}

	void LoaderDelDialog_windowClosing(java.awt.event.WindowEvent event) {

		doDisposeAction();
	}

	/**
	 * Saves the bounds before dispose so the next dialog's Placer.retrieveBounds finds them; if
	 * saving throws, dispose is not reached and the exception is dropped.
	 */
	private void doDisposeAction() {

		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {}
	}

    String getCVSId() {

        return "$Id: LoaderDelDialog.java,v 1.18 2008/11/10 16:35:43 wf Exp $";//$NON-NLS-1$
    }

	/**
	 * Creates the LoaderDataAccess on the first call from the current connection and reuses it
	 * after that; setServerConnection clears it so the next call builds one for the new
	 * connection.
	 */
	public LoaderDataAccess getDataAccess() {

		if (dataAccess == null)
			dataAccess = new LoaderDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {

		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {

		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(LoaderDataAccess dataAccess) {

		this.dataAccess = dataAccess;
	}
}
