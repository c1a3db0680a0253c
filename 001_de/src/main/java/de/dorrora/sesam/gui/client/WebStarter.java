/*
 * Lets the user replace the locally installed client jar with the copy held on a server. The
 * dialog collects user, server and RMI port in a WebStarterVE panel, and the OK handler runs a
 * fixed chain of steps, each gated on the previous one succeeding. The chain locates the local jar
 * (classpath, then Windows registry, then a file dialog) and stores it in copySource. It then
 * refuses when the server name matches the local host, downloads the server file to copySource
 * plus "_tmp", and renames the active jar to a brand-tagged backup and the download into its
 * place. Placer saves the dialog bounds before each dispose, and the JVM exits only after a
 * completed replacement.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class WebStarter extends javax.swing.JDialog {

	private static final long serialVersionUID = 3515461307162807818L;
	/**
	 * Path of the local jar, set by whichever of the three path lookups succeeds first; the
	 * download, the rename step and both result messages build their file names from it by
	 * appending suffixes.
	 */
	private String copySource = null;
    private String copyTarget = null;
    /**
     * Copy and delete command prefixes, chosen per operating system on first request and then
     * cached; see getCmd and getDelCmd.
     */
    private String cmd = null;
    private String delCmd = null;
    /**
     * Owner for the message and file dialogs; it stays null when the no-argument constructor is
     * used alone.
     */
    private Frame parent;
	private WebStarterVE  webStarterPanel = new WebStarterVE();


	public WebStarter()
	{
		setTitle(LocalStrings.getString("WebStarter.Title_New_version_download"));
		setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		// With a null layout the panel keeps its own fixed bounds, and addNotify later grows the
		// dialog so that the 300 by 150 content area survives the window borders.
		getContentPane().setLayout(null);
		setSize(300,150);
		setVisible(false);
		getContentPane().add(webStarterPanel);

	    // install action listeners for buttons
		SymAction lSymAction = new SymAction();
		webStarterPanel.getOkButton().addActionListener(lSymAction);
		webStarterPanel.getCancelButton().addActionListener(lSymAction);

	    // centering the frame to the screen
		if (!Placer.retrieveBounds(this))
	    {
	        centerScreen();
	    }
	}
	
	public WebStarter(Frame parentFrame)
	{
		this();  //Call constructor with no parameters
		
		parent = parentFrame; // for JOptionPane parent
		// Replaces the panel's defaults with the configured master server and the port held in
		// Frame.argPort.
		webStarterPanel.getServerTextField().
		setText(de.dorrora.sesam.gui.client.Globals.getClipped("masterServer"));
		webStarterPanel.getRmiPortTextField().
		setText(String.valueOf(
				Frame.argPort));
	}
	
	public void addNotify()
	{
		// The size is read before super.addNotify because the insets are only meaningful once the
		// native peer exists, and the flag makes the enlargement happen only once. Example: 300 by
		// 150 with insets left 4, right 4, top 30, bottom 4 and no menu bar becomes 308 by 184.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
		    return;
		frameSizeAdjusted = true;
		javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
		    menuBarHeight = menuBar.getPreferredSize().height;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}
	boolean frameSizeAdjusted = false;
        
	public void centerScreen()
	{
	    Dimension dim = getToolkit().getScreenSize();
	    Rectangle abounds = getBounds();
	    // Example: a 1920 by 1080 screen and a 300 by 150 dialog give the location 810, 465.
	    setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
	    requestFocus();
	}

	void exitApplication()
	{
	    // Any exception from saving bounds or disposing is swallowed, and System.exit is then
	    // skipped as well.
	    try
	    {
	        Placer.saveBounds(this);
			setVisible(false);
			dispose();
			
			// End the application
			System.exit(0);
	    }
	    catch (Exception e) { }
	}
	
	/**
	 * Routes both button events by comparing the source with the panel's buttons, which works
	 * because the panel getters return the same cached objects each time.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
	    public void actionPerformed(java.awt.event.ActionEvent event)
	    {
	        Object object = event.getSource();
	        if (object == webStarterPanel.getOkButton())
	            okButton_actionPerformed(event);
	        else if (object == webStarterPanel.getCancelButton())
	            cancelButton_actionPerformed(event);
	    }
	}

	void okButton_actionPerformed(java.awt.event.ActionEvent event) 
	{
		String  userName = "";
		String  serverName = "";
		String  rmiPort = "";
		int     portNr = -1;
		boolean isOk = true;
		
		userName = webStarterPanel.getUserTextField().getText();
		serverName = webStarterPanel.getServerTextField().getText();
		rmiPort = webStarterPanel.getRmiPortTextField().getText();

		// if rmiPort is an integer take it, else clear input field
        try
        {
            // A non-numeric port leaves portNr at -1 and empties rmiPort, so input such as "abc"
            // is reported by the missing-fields dialog below rather than by the invalid-port one.
            portNr = Integer.parseInt(rmiPort);
        }
        catch (NumberFormatException ex)
        {
            rmiPort = "";
            webStarterPanel.getRmiPortTextField().setText("");
        }      
	    if (userName.equals("") || serverName.equals("") || rmiPort.equals(""))
		{
	        new JOptionPane();
			javax.swing.JOptionPane.showMessageDialog(
					parent,
					LocalStrings.getString("WebStarter.Dialog_Please_enter_all_input_fields"),
					LocalStrings.getString("WebStarter.Dialog_Error"),
					javax.swing.JOptionPane.ERROR_MESSAGE);
			// Each empty field requests focus in turn, so the last request wins: focus ends on the
			// port field if it is empty, otherwise on the server field, otherwise on the user
			// field.
			if (userName.equals(""))
			    webStarterPanel.getUserTextField().requestFocus();
			if (serverName.equals(""))
			    webStarterPanel.getServerTextField().requestFocus();
			if (rmiPort.equals(""))
                webStarterPanel.getRmiPortTextField().requestFocus();
		}
		else // ok-button data are complete
		{
			// Reached only when the port text parsed, so this branch is taken for an entered value
			// of -1, since -1 also serves as the not-parsed marker.
			if (portNr == -1)
			{
			    new JOptionPane();
				javax.swing.JOptionPane.showMessageDialog(
						null,
						LocalStrings.getString("WebStarter.Dialog_please_enter_a_valid_RMI_port"),
						LocalStrings.getString("WebStarter.Dialog_Error"),
						javax.swing.JOptionPane.ERROR_MESSAGE);
				isOk = false;
			}
			// Each step runs only if all earlier ones succeeded, and the first failure picks the
			// matching message. A failed path lookup shows no message; it fails only when the file
			// dialog is cancelled.
			if (isOk) 
			{
			    isOk = getJarSourcePath();
			    if (isOk)
			    {
			        isOk = clientDiffersFromServer();
			        if (isOk)
			        {
			            isOk = doDownload();
			            if (isOk)
			            {
			                isOk = replaceJarFile();
			                if (isOk)
			                    showRestartMessage();
			                else
			                    showReplaceErrorMessage();
			            }
			            else
			                showDownloadErrorMessage();
			        }
			        else
			            showClientEqualsServer();
			    }
			}
			// The dialog is disposed whether or not the update worked, but the JVM is ended only
			// after a successful replacement, matching the restart message shown just before.
			try
			{
			    Placer.saveBounds(this);
				dispose();
			}
			catch (Exception e) { }
			if (isOk)
			    System.exit(0);
		}
	} 

    /*
     * Display Information to restart the program because of the jar replacement 
     */
    private void showRestartMessage()
    {
        // Names the backup file that replaceJarFile produced: copySource plus an underscore and
        // the brand id.
        javax.swing.JOptionPane.showMessageDialog(
        		parent,
				"Alte Version gesichert unter \n" +
				getCopySource() + "_" + getBrandId() + "\n" +
				LocalStrings.getString("WebStarter.Message_Reboot"),
				LocalStrings.getString("WebStarter.Message_Reboot_title"),
				javax.swing.JOptionPane.INFORMATION_MESSAGE);
    }
    
    
    /*
     * Display an error message that the rename has failed
     */
    private void showReplaceErrorMessage()
    {
        // Shows both the downloaded side file and the target path, so the user can see which two
        // files are involved.
        javax.swing.JOptionPane.showMessageDialog(
                parent,
                LocalStrings.getString("WebStarter.Dialog_Rename1") +
                LocalStrings.getString("WebStarter.Dialog_Rename2") + 
                getCopySource() + "_tmp\n" +
                LocalStrings.getString("WebStarter.Dialog_Rename3") + 
                getCopySource() + "\n" +
                LocalStrings.getString("WebStarter.Dialog_Rename4"),
                LocalStrings.getString("WebStarter.Dialog_Error"),
                javax.swing.JOptionPane.INFORMATION_MESSAGE);
    }
    
    /*
     * Display an error message that the download has failed
     */
    private void showDownloadErrorMessage()
    {
        javax.swing.JOptionPane.showMessageDialog(
                parent,
                LocalStrings.getString("WebStarter.Dialog_error_during_download"),
                LocalStrings.getString("WebStarter.Dialog_Error"),
                javax.swing.JOptionPane.ERROR_MESSAGE);
    }
    
    /*
     * Display error message that the client and server are on the same machine
     */
    private void showClientEqualsServer()
    {
        javax.swing.JOptionPane.showMessageDialog(
                parent,
                LocalStrings.getString("WebStarter.Dialog_Client_and_server_are_same"),
                LocalStrings.getString("WebStarter.Dialog_Error"),
                javax.swing.JOptionPane.ERROR_MESSAGE);
    }
	
    /*
     * Compare server name and local name to check if they are different
     */
    private boolean clientDiffersFromServer()
	{
		String clientName = "";
		try
		{
	        // Both names go through ServerConnectionManager.getCanonicalName before the exact
	        // string comparison; if the local host lookup throws, clientName stays empty and is
	        // compared as such.
	        clientName = ServerConnectionManager.getCanonicalName(InetAddress.getLocalHost().getHostName());
		}
		catch (UnknownHostException e)
		{
		}
		
        String serverName = webStarterPanel.getServerTextField().getText();
        serverName = de.dorrora.sesam.gui.client.ServerConnectionManager.getCanonicalName(serverName);
	    
	    if (clientName.compareTo(serverName) == 0)
	    {
	        return false; // client == server
	    }
	    else
	    {
	        return true; // client != server
	    }
	}
	
    /*
     * get the source path of the jar file
     */
	private boolean getJarSourcePath()
	{
	    boolean result = false;
	    
	    // Tried in the order classpath, registry, user dialog; the first success fills copySource
	    // and ends the search.
	    result = getPathFromClasspath();
	    if (result)
	        return true;
	    
	    result = getPathFromRegistry();
	    if (result)
	        return true;
	    
	    result = getPathFromUser();
	    return result;
	}
	
	/*
	 * get the source path of the jar file from the user
	 */
	private boolean getPathFromUser()
	{
		java.awt.FileDialog   openFileDialog = new FileDialog(parent); 
		openFileDialog.setMode(FileDialog.LOAD); 
		openFileDialog.setFile("sm_rmigui.jar"); 
		openFileDialog.setTitle(LocalStrings.getString("WebStarter.Dialog_path_to_jarfile")); 
		try 
        { 
		    openFileDialog.setVisible(true); 
        } 
		catch (Exception e) { }
		// When the dialog is cancelled both getters return null, and string concatenation turns
		// them into "nullnull", which is treated as no selection.
		String inputFileName  = 
		    openFileDialog.getDirectory() + openFileDialog.getFile();
		if (inputFileName.compareTo("nullnull") == 0)
		    return false;
		setCopySource(inputFileName);
		return true;
	}
	
	/*
	 * try to get the source path of the jar file from the classpath
	 */
	private boolean getPathFromClasspath()
	{
	    StringTokenizer st = 
	        new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
	    String token = new String();
	    
	    while (st.hasMoreTokens())
	    {
	        token = st.nextToken();
	        // The first classpath entry ending in the jar name wins, and the entry is used exactly
	        // as written, so it may be a relative path.
	        if (token.endsWith("sm_rmigui.jar"))
	        {
	            setCopySource(token);
	            return true; // found the path to the jar file
	        }
	    }
	    return false;
	}
	
	/*
	 * try to get the path of 'gv_ro_gui' from registry
	 */
	private boolean getPathFromRegistry()
	{
            String topKeyName;
            String keyName;
            String valName;
            // Only Windows has a registry to query. The returned path gets the jar name appended
            // directly, so it must end with a separator to name the jar.
            if (System.getProperty("os.name").startsWith("Windows"))
            {
            	topKeyName = "HKLM";
            	keyName = "SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_ro_gui";
            	valName = "";
            	String path = de.dorrora.sesam.gui.common.RegUtils.getDataFromRegistry(topKeyName, keyName, valName);
            	if(path == null) return false;
            	setCopySource(path+"sm_rmigui.jar");
            	return true;
            }
            // no registry outside Windows, the path is still unknown
            return false;
	}
	
	/*
	 * Download the jar file from the server
	 */
	private boolean doDownload()
	{
        String serverName = webStarterPanel.getServerTextField().getText();
        serverName = de.dorrora.sesam.gui.client.ServerConnectionManager.getCanonicalName(serverName);
		
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
		InfoService info = new CajoInfoAccess(dbConnection);
		String remoteFileName = "sm_rmigui.jar";
		 
		try 
	    {		    
		    // The download goes to a side file, so the active jar is left untouched until
		    // replaceJarFile swaps the two. Any exception is logged and turned into false.
		    String localFileName = getCopySource() + "_tmp";
		    
		    FileOutputStream fos = new FileOutputStream(localFileName);
	    	fos.write(info.getFileRaw("gv_ro_gui", remoteFileName));
	    	fos.close();
	    	return true;
	    }
	    catch(RemoteException e) 
	    {
	        System.err.println("FileOutputStream: RemoteException");
	        return false;
	    }
	    catch (NullPointerException e) 
	    {
	        System.err.println("FileOutputStream: NullPointerException");
	        return false;
	    }
	    catch (FileNotFoundException e) 
	    {
	        System.err.println("FileOutputStream: FileNotFoundException");
	        return false;
	    }
	    catch (IOException e)
	    {
	        System.err.println("FileOutputStream: IOException");
	        return false;
	    }
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/*
	 * replace the jar file
	 */
	private boolean replaceJarFile()
	{
	    boolean isRenamedToBackup = false;
		boolean isRenamedToActive = false;

		// All three names derive from copySource: the jar itself, its backup tagged with the brand
		// id, and the downloaded side file.
		File activeFile     = new File (getCopySource());
		File backupFile     = new File (getCopySource() + "_" + getBrandId());
		File downloadedFile = new File (getCopySource() + "_tmp");
		// If the jar is not writable, no rename is tried and both flags stay false.
		if (activeFile.canWrite())
		{
			try {
				// The second rename is attempted even when the first one failed.
				isRenamedToBackup = activeFile.renameTo(backupFile);
				isRenamedToActive = downloadedFile.renameTo(activeFile);
				System.out.println();
			} catch (SecurityException e) {
				return false;
			}
		} 
			

		// return true only if both renames were ok
		return (isRenamedToBackup && isRenamedToActive);
	}

	
	private String getBrandId()
	{
		// Dots become underscores and spaces become hyphens for the backup suffix; an id of "4.4
		// Beta" yields "4_4-Beta".
		String brandId = de.dorrora.sesam.gui.common.Brand.getId();
		brandId = brandId.replace('.', '_');
		brandId = brandId.replace(' ', '-');
		return brandId;
	}
    
    /*
     * Cancel button (save bounds of dialog and dispose the dialog) 
     */
	void cancelButton_actionPerformed(java.awt.event.ActionEvent event) 
	{
		// Cancel only saves the bounds and disposes the dialog; unlike exitApplication, it never
		// calls System.exit.
		try
		{
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception e) { }
	} 
	
    /*
     * set and get methods for the copy process
     */
	String getCmd()
	{
	    // Picks a Windows or Unix command on the first call and caches it in the field.
	    if (cmd == null)
	    {
	        if (System.getProperty("os.name").startsWith("Windows"))
	            cmd = "cmd.exe /c copy /Y";
	        else
	            cmd = "cp -f";
	    }
	    return cmd;
	}

	void setCopySource(String copySourcePath)
	{
	    copySource = copySourcePath;
	}
 
	String getCopySource()
	{
	    return copySource;
	}

	String getDelCmd()
	{
	    // Same lazy per-OS choice as getCmd; this prefix carries a trailing space so that a path
	    // can be appended directly.
	    if (delCmd == null)
	    {
	        if (System.getProperty("os.name").startsWith("Windows"))
	            delCmd = "cmd.exe /c del ";
	        else
	            delCmd = "rm ";
	    }
	    return delCmd;
	}
}
