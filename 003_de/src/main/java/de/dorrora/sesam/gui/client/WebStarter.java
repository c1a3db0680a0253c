/*
 * Modal-style dialog that updates the local client jar from a server. It collects user, server and
 * RMI port, then locates the local jar from the classpath, the Windows registry or a file dialog.
 * If the server is not this host, it downloads the server's jar into a "_tmp" file beside the
 * local one and swaps the files by renaming. copySource holds the located jar path and is shared
 * by every later step. The application exits only when the whole chain succeeds.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.RegUtils;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class WebStarter 
extends JDialog
{
	private static final long serialVersionUID = 3515461307162807818L;

	private String copySource = null;
	private String copyTarget = null;
	private String cmd = null;
	private String delCmd = null;

	/**
	 * Owner for message and file dialogs; it stays null when the no-argument constructor is used.
	 */
	private Frame parent;

	private WebStarterVE webStarterPanel = new WebStarterVE();


	public WebStarter()
	{
		this.setTitle(LocalStrings.getString("WebStarter.Title_New_version_download")); 
		// Closing via the window frame is ignored, so the dialog closes only through its OK or
		// Cancel button.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Absolute layout: the panel is placed by its own bounds.
		getContentPane().setLayout(null);
		setSize(300,150);
		setVisible(false);
		getContentPane().add(webStarterPanel);

		SymAction lSymAction = new SymAction();

		webStarterPanel.getOkButton().addActionListener(lSymAction);
		webStarterPanel.getCancelButton().addActionListener(lSymAction);

		// Saved bounds win; centering happens only when none could be restored.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
	}

	public WebStarter(Frame parent)
	{
		this();
		this.parent = parent;
		// Server and port fields are prefilled from the global settings and the port the program
		// was started with.
		webStarterPanel.getServerTextField().setText(Globals.getClipped("masterServer"));
		webStarterPanel.getRmiPortTextField().setText(String.valueOf(Frame.argPort));
	}

	/**
	 * The window size is recorded before super.addNotify, because insets are only known once the
	 * native peer exists. The frame is then enlarged by the insets and any menu bar, so the
	 * content keeps its requested size. The frameSizeAdjusted flag limits this to the first call.
	 * Example: 300x150 with insets left 4, right 4, top 30, bottom 4 and no menu bar becomes
	 * 308x184.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets and menu bar
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: a 1920x1080 screen and a 300x150 window give location (810, 465).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	void exitApplication()
	{
		try
		{
			// Bounds are saved before disposing so the next dialog reopens at the same place; any
			// exception is swallowed and may skip the exit.
			Placer.saveBounds(this);
			this.setVisible(false);
			this.dispose();
			System.exit(0);
		}
		catch (Exception e) 
		{
		}

	}

	class SymAction 
	implements ActionListener	{
		public void actionPerformed(ActionEvent event)
		{
			// Dispatches by comparing the event source with the panel's own button instances.
			Object object = event.getSource();
			if (object == webStarterPanel.getOkButton())
				okButton_actionPerformed(event);
			else if (object == webStarterPanel.getCancelButton())
				cancelButton_actionPerformed(event);
		}
	}

	/**
	 * Validates input, then runs each update step only if the previous one succeeded. After
	 * validation passes, the dialog is disposed whatever the outcome, and exit follows only if
	 * every step returned true.
	 */
	void okButton_actionPerformed(ActionEvent event)
	{
		String userName = webStarterPanel.getUserTextField().getText();
		String serverName = webStarterPanel.getServerTextField().getText();
		String rmiPort = webStarterPanel.getRmiPortTextField().getText();
		boolean isOk = true;
		int portNr = -1;

		try {
			portNr = Integer.parseInt(rmiPort);
		}
		catch(NumberFormatException ex) {
			// An unparsable port is blanked so the empty-field check below reports it. portNr then
			// stays -1.
			rmiPort = "";
			webStarterPanel.getRmiPortTextField().setText("");
		}

		if (userName.equals("") || serverName.equals("") || rmiPort.equals("")) {
			// Notwendige Eingabefelder fehlen noch
			new JOptionPane();
			JOptionPane.showMessageDialog(
					parent, 
					LocalStrings.getString("WebStarter.Dialog_Please_enter_all_input_fields"), 
					LocalStrings.getString("WebStarter.Dialog_Error"), 
					JOptionPane.ERROR_MESSAGE);
			if (userName.equals ("")) webStarterPanel.getUserTextField().requestFocus();
			if (serverName.equals("")) webStarterPanel.getServerTextField().requestFocus();
			if (rmiPort.equals("")) webStarterPanel.getRmiPortTextField().requestFocus();
		}
		else {
			// Reached with -1 only when the user literally typed -1, since a parse failure already
			// blanked the field.
			if (portNr == -1) {
				new JOptionPane();
				JOptionPane.showMessageDialog(
						null, 
						LocalStrings.getString("WebStarter.Dialog_please_enter_a_valid_RMI_port"), 
						LocalStrings.getString("WebStarter.Dialog_Error"), 
						JOptionPane.ERROR_MESSAGE);
				isOk = false;
			}
			if (isOk) {
				// A false result here means no jar was found; no message is shown for this case.
				isOk = getJarSourcePath();
				if (isOk) {
					isOk = clientDiffersFromServer();
					if (isOk)
					{
						isOk = doDownload();
						if (isOk)
						{
							isOk = replaceJarFile();
							if (isOk)
							{
								showRestartMessage();
							}
							else
							{
								showReplaceErrorMessage();
							}
						}
						else
						{
							showDownloadErrorMessage();
						}
					}
					else
					{
						showClientEqualsServer();
					}
				}
			}
			try
			{
				Placer.saveBounds(this);
				this.dispose();
			}
			catch (Exception e)
			{
			}
			if (isOk) {
				System.exit(0);
			}
		}
	}

	private void showClientEqualsServer() 
	{
		JXOptionPane.showMessageDialog(
				parent, 
				LocalStrings.getString("WebStarter.Dialog_Client_and_server_are_same"), 
				LocalStrings.getString("WebStarter.Dialog_Error"), 
				JOptionPane.ERROR_MESSAGE);
	}

	private boolean clientDiffersFromServer() 
	{
		String clientName = "";
		try 
		{
			// If the local host name cannot be resolved, clientName stays empty and the comparison
			// treats client and server as different.
			clientName = Globals.getCanonicalName(InetAddress.getLocalHost().getHostName());
		} 
		catch (UnknownHostException e) 
		{
		}
		
		String serverName = webStarterPanel.getServerTextField().getText();
		serverName = Globals.getCanonicalName(serverName);
		
		// Equal canonical names mean the client runs on the server host, and the update is
		// refused.
		if (clientName.compareTo(serverName) == 0)
		{
			return false;	
		}
		else
		{
			return true;	
		}
	}

	/**
	 * Tries the sources in a fixed order and stops at the first that sets copySource: classpath,
	 * then registry, then asking the user.
	 */
	private boolean getJarSourcePath()
	{
		boolean result = false;
		result = getPathFromClasspath();
		if (result)
			return true;
		result = getPathFromRegistry();
		if (result)
			return true;
		result = getPathFromUser();
		return result;
		
	}

	private boolean getPathFromUser()
	{
		FileDialog openFileDialog = new FileDialog(parent);

		openFileDialog.setMode(FileDialog.LOAD);
		openFileDialog.setFile("sm_rmigui.jar");
		openFileDialog.setTitle(LocalStrings.getString("WebStarter.Dialog_path_to_jarfile")); 

		try {
		  openFileDialog.setVisible(true);
		}
		catch (Exception ex) {
		}
		// FileDialog returns null for both directory and file when cancelled, and string
		// concatenation turns that into "nullnull".
		String inputFileName = openFileDialog.getDirectory() + openFileDialog.getFile();
		if( inputFileName.compareTo("nullnull")== 0 )
			return false;
		setCopySource(inputFileName);
		return true;
	}

	private boolean getPathFromClasspath()
	{
		// Splits the classpath with the platform separator and takes the first entry ending in the
		// jar name. For example, "lib/a.jar:/opt/gui/sm_rmigui.jar" yields
		// "/opt/gui/sm_rmigui.jar".
		StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
		String token = new String();
		do {
			if (!st.hasMoreTokens())
				return false;
			token = st.nextToken();
		} while (!token.endsWith("sm_rmigui.jar"));
		setCopySource(token);
		return true;
	}

	private boolean getPathFromRegistry()
	{
		if (System.getProperty("os.name").startsWith("Windows") == true)
		{
			String path;
			String topKeyName = "HKLM";
			String keyName = "SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_ro_gui";
			String valName = "";
			path = RegUtils.getDataFromRegistry (topKeyName, keyName, valName);
			if( path == null )
				return false;
			else
			{
				// The jar name is appended directly, so the registry value must already end with a
				// path separator.
				setCopySource(path + "sm_rmigui.jar");
			}
		}
		// On non-Windows systems this only reports whether a source path was set earlier.
		return getCopySource() != null;
	}
	
	private boolean doDownload()
	{
		String serverName = webStarterPanel.getServerTextField().getText();
		serverName = Globals.getCanonicalName(serverName);
		// The connection is looked up by the canonical server name, the same form used in
		// clientDiffersFromServer.
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		InfoService info = new CajoInfoAccess(dbConnection);
		String remoteFileName = "sm_rmigui.jar";
		
		try {
			// Downloads next to the active jar under a "_tmp" suffix, so the running jar is
			// untouched until replaceJarFile renames it.
			String localFileName = getCopySource() + "_tmp";
			FileOutputStream fos = new FileOutputStream(localFileName);
			fos.write( info.getFileRaw("gv_ro_gui", remoteFileName));
			fos.close();
			return true;
		} catch( RemoteException ex ) {
			System.err.println( "FileOutputStream: RemoteException" );
			return false;
		} catch( NullPointerException ex ) {
			System.err.println( "FileOutputStream: NullPointerException" );
			return false;
		} catch( FileNotFoundException ex ) {
			System.err.println( "FileOutputStream: FileNotFoundException" );
			return false;
		} catch( IOException ex ) {
			System.err.println( "FileOutputStream: IOException" );
			return false;
		} catch( Exception ex ) {
			ex.printStackTrace();
			return false;
		}
	}

	private boolean replaceJarFile()
	{
		boolean isRenamedToBackup = false;
		boolean isRenamedToActive = false;
		
		File activeFile = new File(getCopySource());
		File backupFile = new File(getCopySource() + "_" + getBrandId());
		File downloadedFile = new File(getCopySource() + "_tmp");
		
		// If the active jar is not writable, no rename is tried and both flags stay false.
		if (activeFile.canWrite())
		{
			try
			{
				// The active jar is moved to the backup first to free its name for the downloaded
				// file. Example: /opt/gui/sm_rmigui.jar becomes /opt/gui/sm_rmigui.jar_<brand id>.
				// Success needs both renames.
				isRenamedToBackup = activeFile.renameTo(backupFile);
				isRenamedToActive = downloadedFile.renameTo(activeFile);
			}
			catch(SecurityException ex)
			{
				return false;
			}
		}
		return isRenamedToBackup && isRenamedToActive;
		
	}

	private String getBrandId()
	{
		// Makes the brand id usable as a file suffix. Example: "4.4 beta" becomes "4_4-beta".
		String brandId = Brand.getId();
		brandId = brandId.replace('.', '_');
		brandId = brandId.replace(' ', '-');
		return brandId;
	}

	private void showRestartMessage()
	{
		// The backup path shown is built the same way as in replaceJarFile.
		JXOptionPane.showMessageDialog(
				parent, 
				"Alte Version gesichert unter \n" +
					getCopySource() + 
					"_" + 
					getBrandId()+ 
					"\n" + 
					LocalStrings.getString("WebStarter.Message_Reboot"), 
				LocalStrings.getString("WebStarter.Message_Reboot_title"), 
				JOptionPane.INFORMATION_MESSAGE);
	}

	private void showReplaceErrorMessage()
	{
		JXOptionPane.showMessageDialog(
				parent, 
				LocalStrings.getString("WebStarter.Dialog_Rename1") + LocalStrings.getString("WebStarter.Dialog_Rename2") + getCopySource() + "_tmp\n"
				+ LocalStrings.getString("WebStarter.Dialog_Rename3") + getCopySource() + "\n" 
				+ LocalStrings.getString("WebStarter.Dialog_Rename4"), 
				LocalStrings.getString("WebStarter.Dialog_Error"), JOptionPane.INFORMATION_MESSAGE);
	}

	private void showDownloadErrorMessage()
	{
		JXOptionPane.showMessageDialog(
				parent, 
				LocalStrings.getString("WebStarter.Dialog_error_during_download"), 
				LocalStrings.getString("WebStarter.Dialog_Error"), 
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Cancel saves the bounds and closes the dialog without exiting the application.
	 */
	void cancelButton_actionPerformed(ActionEvent event)
	{
		try
		{
			Placer.saveBounds(this);
			this.dispose();
		}
		catch (Exception e)
		{
		}
	}

	String getCmd() 
	{
		// The command is chosen by operating system on first use and cached in the field
		// afterwards.
		if (this.cmd == null)
		{
			if (System.getProperty("os.name").startsWith("Windows") == true)
			{
				this.cmd="cmd.exe /c copy /Y";
			}
			else
			{
				this.cmd="cp -f";
			}
		}
		return(cmd);
	}

	void setCopySource(String copySource) 
	{
		this.copySource = copySource;
	}

	String getCopySource() 
	{
		return(this.copySource);
	}

	String getDelCmd() 
	{
		if (this.delCmd == null)
		{
			if (System.getProperty("os.name").startsWith("Windows") == true)
			{
				// The trailing space lets a file path be appended directly.
				this.delCmd="cmd.exe /c del ";
			}
			else
			{
				this.delCmd="rm ";
			}
		}
		return(delCmd);
	}

}
