/*
 * Replaces a local client jar with the copy held on the server. A public update method records the
 * input name and calls updateGui. updateGui has getJarSourcePath find the local jar's path and
 * store it in copySource, trying class path entries, a DataAccess lookup, the Windows registry,
 * and finally a path derived from java.security.policy. doDownload then writes the server's file
 * to copySource plus "_tmp", and replaceJarFile backs up the current jar under a brand-suffixed
 * name and copies the download over it. copySource and inputFileName are instance state shared by
 * these steps, so the path lookup has to run before the download and the replacement.
 */
package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DataAccess;
import de.dorrora.sesam.gui.common.RegUtils;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

public class UpdateVersion {
    SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
    
    /**
     * Absolute path of the local jar to replace. It is set by the lookups in getJarSourcePath and
     * read by doDownload and replaceJarFile to build the "_tmp" and backup file names.
     */
    private String    copySource = null;
    private LocalDBConns serverConnection = null;
    /**
     * Only checked for null in getJarSourcePath. A null value makes every path lookup fail, so no
     * update happens.
     */
    private String inputFileName = null; 
    private String serverName = null;
    private int rmiPort = 0;
    
    static final String GUI_FILENAME = "sm_gui.jar";
    static final String GUI_LIBNAME = "sm_lib.jar";
    static final String UI_FILENAME = "sm_ui.jar";  // replacement for sm_gui.jar
    
    public UpdateVersion() {
        super();
    }

    public UpdateVersion(String serverName, int rmiPort) {
        super();
        this.serverName = serverName;
        setServerConnection(serverName, rmiPort);
    }

    public UpdateVersion(LocalDBConns localDBConns) {      
        this.serverConnection = localDBConns;
    }
    
    private LocalDBConns getServerConnection() {
        if (serverConnection == null) {
            setServerConnection(serverName, rmiPort);
        }
        return serverConnection;
    }

    private void setServerConnection(String serverName, int rmiPort) {
        try {
            this.serverConnection = new LocalDBConns(serverName, rmiPort);
        } catch (Exception e) {
            sesamLogger.error(getClass().getName() + ".setServerConnection: " + e.getMessage());
        }
    }

    
    /**
     * Always updates sm_gui.jar. The argument only has to be non-null for the path lookup to run,
     * and the ApiConnector singleton must already be connected.
     */
    public boolean updateGuiVersion (String inputFileName) throws ApiException {
        boolean isOK = false;
        this.inputFileName = inputFileName;

        ApiConnector connector = ApiConnector.getInstance();

        if ( !connector.isConnected()) {
            throw new ApiException("API access failed");
        }

        try {
        	isOK = updateGui(GUI_FILENAME);
            if ( isOK) {
                sesamLogger.info("update of '" + GUI_FILENAME + "' successfully completed");
            }
            else {
                sesamLogger.warn("update of '" + GUI_FILENAME + "' failed");
            }
        }
        catch (ApiException e) {
            SesamLogger.getInstance().warn(e.getMessage());
            throw e;
        }
        
        return isOK;
    }
    
    /**
     * Same flow as updateGuiVersion, but for sm_lib.jar.
     */
    public boolean updateLibVersion (String inputFileName) throws ApiException {
        boolean isOK = false;
        this.inputFileName = inputFileName;

        ApiConnector connector = ApiConnector.getInstance();

        if ( !connector.isConnected()) {
            throw new ApiException("API access failed");
        }

        try {
        	isOK = updateGui(GUI_LIBNAME);
            if ( isOK) {
                sesamLogger.info("update of '" + GUI_LIBNAME + "' successfully completed");
            }
            else {
                sesamLogger.warn("update of '" + GUI_LIBNAME + "' failed");
            }
        }
        catch (ApiException e) {
            SesamLogger.getInstance().warn(e.getMessage());
            throw e;
        }
        
        return isOK;
    }
    
    /**
     * Unlike the two methods above, this skips the ApiConnector check and uses the argument itself
     * as the jar to look up, download and replace.
     */
    public boolean updateUIVersion (String inputFileName) throws ApiException {
        boolean isOK = false;
        this.inputFileName = inputFileName;

        try {
            sesamLogger.info("starting update of '" + inputFileName + "'...");
            isOK = updateGui(inputFileName);
            if ( isOK) {
                sesamLogger.info("update of '" + inputFileName + "' successfully completed");
            }
            else {
                sesamLogger.warn("update of '" + inputFileName + "' successfully failed");
            }
        }
        catch (ApiException e) {
            SesamLogger.getInstance().warn(e.getMessage());
            throw e;
        }
        
        return isOK;
    }
    
    /**
     * Returns false only when no local path is found at all. Download or replace failures are
     * thrown as ApiException instead of returned.
     */
    private boolean updateGui(String filename) throws ApiException {
        boolean isOk = false;
        
        isOk = getJarSourcePath(filename);
        if ( !isOk) {
        	// try to find sm_gui.jar
        	isOk = getJarSourcePath(GUI_FILENAME);
        	if ( isOk) {
        		// check If the path ends with sm_gui.jar
        		// in this case substitute sm_gui.jar with filename to represent UI 
        		String path = getCopySource();
        		// For example, a found path "/opt/app/lib/sm_gui.jar" with filename "sm_ui.jar"
        		// becomes "/opt/app/lib/sm_ui.jar". A path not ending in sm_gui.jar is kept as
        		// found.
        		if (path.endsWith(GUI_FILENAME)) {
        			path = path.substring(0, path.indexOf(GUI_FILENAME));
        			setCopySource(path + filename);
        		}
        	}
        }

        if ( isOk ) {
            sesamLogger.info("file version of '" + filename + "': Client BrandId: [" + getBrandId() + "] and Server BrandId [" + getRemoteBrandId() + "]");
            sesamLogger.info("get new GUI from server");
            // The download must come before the replacement, because replaceJarFile reads the file
            // at copySource plus "_tmp".
            isOk = doDownload(filename);
            if ( !isOk) {
                throw new ApiException(LocalStrings.getString("UpdateVersion.Dialog_error_during_download"));
            }
              
            // if successfull: rename files
            isOk = replaceJarFile(filename);
            // A false result means the active jar exists but is not writable, or a
            // SecurityException arose while renaming. The message includes both the "_tmp" path
            // and the target path.
            if ( !isOk) {
                throw new ApiException(
                        LocalStrings.getString("UpdateVersion.Dialog_Rename1") +
                        LocalStrings.getString("UpdateVersion.Dialog_Rename2") +
                        getCopySource() + "_tmp\n" +
                        LocalStrings.getString("UpdateVersion.Dialog_Rename3") +
                        getCopySource() + "\n" +
                        LocalStrings.getString("UpdateVersion.Dialog_Rename4")
                );  
            }
        }            
        return isOk;
    }

   /**
    * Each successful step calls setCopySource and returns true at once, so later sources are
    * consulted only when earlier ones give nothing.
    */
   private boolean getJarSourcePath(String fileName) {
        if ( inputFileName == null) return false;
        boolean result = false;

        // ---
        // try to get string from JAR classpath
        sesamLogger.info("try to get path for '" + fileName + "' from classpath");
        result = getPathFromClasspath(fileName);

        // This lookup runs even when the class path scan succeeded, but its result is applied only
        // if the scan failed.
        String absPath = DataAccess.getPathFromClasspath(fileName);
        if (!result && absPath != null) {
            sesamLogger.info("got path for '" + fileName + "' from classpath");
            setCopySource(absPath);
            result = true;
        }
        if (result) return true;
        
        // ---
        // try to get string from registry
        try {
            sesamLogger.info("try to get '" + fileName + "' path from registry");
            result = getPathFromRegistry(fileName);
            if (result) return true;
        }
        catch (Throwable e) {
            // Catching Throwable lets any registry failure fall through to the policy-based guess
            // instead of aborting the update.
            sesamLogger.error(e.getMessage());
        }
        
        // ---
        // try to derive string from java.security.policy
        sesamLogger.info("try to derive path for '" + fileName + "' from java.security.policy");
        String path = null;
        path = System.getProperty("java.security.policy");
        if ( path == null) {
            return false;
        }
        // For example, "/opt/app/sm_java.policy" becomes "/opt/app/sm_gui.jar". If the property
        // value lacks that name, the policy path itself is used unchanged.
        path = path.replaceAll("sm_java.policy", fileName);
        sesamLogger.info("got path '" + path + "' for '" + fileName + "' from java.security.policy");

        // last resort
        setCopySource(path);
        return true;
    }
 
    private boolean getPathFromClasspath(String fileName) {
        // Takes the first class path entry whose text ends with fileName. A longer name such as
        // "xsm_gui.jar" also matches "sm_gui.jar".
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator") );      
        String token = new String();
        while ( st.hasMoreTokens() ) {
            token = st.nextToken();
            if ( token.endsWith( fileName ) ) {
                setCopySource(token);
                sesamLogger.info("got path '" + token + "' for '" + fileName + "' from classpath");
                return true;
            }
         }
        return false;
    }
    
    private boolean getPathFromRegistry(String fileName) {
        // Only consulted on Windows; elsewhere this returns false.
        if (System.getProperty("os.name").startsWith("Windows")) {
                String topKeyName = "HKLM";     
                String keyName = "SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_ro_gui";  
                String valName = ""; 

                String path = RegUtils.getDataFromRegistry(topKeyName, keyName, valName);
                if (path == null) return false;

                // The registry value is joined to fileName without adding a separator.
                setCopySource(path + fileName);
                sesamLogger.info("got path '" + path + "' for '" + fileName + "' from registry");
                return true;
        }
        
        return false;
    }

    
    private boolean doDownload(String remoteFileName) throws ApiException {

        LocalDBConns dbConnection = getServerConnection();
        InfoService info = new CajoInfoAccess(dbConnection);
        FileOutputStream fos = null;

        sesamLogger.info("download file '" + remoteFileName + "'");

        String localFileName = null;

        try {
            // Writes next to the active jar under a "_tmp" suffix, so the active file is untouched
            // until replaceJarFile runs.
            localFileName = getCopySource() + "_tmp";
            fos = new FileOutputStream(localFileName);
            // The whole file arrives as one byte array, fetched with the key "gv_ro_gui".
            fos.write(info.getFileRaw("gv_ro_gui", remoteFileName));
        }
        catch (Exception e) {
            // Any failure while opening or writing becomes an ApiException, while a failure on
            // close in the finally block is only logged. The method therefore either returns true
            // or throws.
            throw new ApiException(e , true);
        }
        finally {
            try {
                if ( fos != null) fos.close();
            }
            catch (IOException e) {
                sesamLogger.info("download file '" + remoteFileName + "' failed " + e.getMessage());
            }
        }
        sesamLogger.info("download of '" + remoteFileName + "' successfully completed");
        return true;
    }
    
    /**
     * Returns true only when the copy path completes. It returns false for a read-only active jar
     * or a SecurityException, and throws ApiException when a copy fails.
     */
    private boolean replaceJarFile (String filename) throws ApiException {

        sesamLogger.info("try to replace original file '" + filename + "'");

        boolean isRenamedToBackup = false;
        boolean isRenamedToActive = false;

        File activeFile = new File(getCopySource());
        // With a brand id "4.4 R1", the backup of "/opt/app/sm_gui.jar" is
        // "/opt/app/sm_gui.jar_4_4-R1".
        File backupFile = new File(getCopySource() + "_" + getBrandId());
        File downloadedFile = new File(getCopySource() + "_tmp");

        // Both flags stay false here, so the method returns false without touching any file.
        if ((activeFile.isFile()) && (!activeFile.canWrite())) {
            // existing file is not writable, nothing is replaced
        }
        else {
        	try {
        		try {
        			if (activeFile.isFile()) {
        				// A backup is made only when an active file exists; otherwise the next
        				// copy creates the jar.
        				FileUtils.copyFile(activeFile, backupFile);
        				sesamLogger.info("old version saved under '" + getCopySource() + "_" + getBrandId() + "'");
        			}
        			FileUtils.copyFile(downloadedFile, activeFile);
        			// When the target is sm_ui.jar, the download is also copied to sm_gui.jar in
        			// the same directory.
        			if (getCopySource().endsWith(UI_FILENAME)) {
        				// create additionally backward compatible ui
        				String path = getCopySource().substring(0, getCopySource().indexOf(UI_FILENAME));
        	            File linkCompatibleFile = new File(path + GUI_FILENAME);
        	            FileUtils.copyFile(downloadedFile, linkCompatibleFile);
        			}
        			// remove the downloaded file
    				FileUtils.deleteQuietly(downloadedFile);
        			isRenamedToBackup = true;
        			isRenamedToActive = true;
        		}
        		catch (Throwable e) {
        			// temporary save original data
        			isRenamedToBackup = activeFile.renameTo(backupFile);
        			// replace original data with new data
        			isRenamedToActive = downloadedFile.renameTo(activeFile);
        			String message =
        					LocalStrings.getString("UpdateVersion.Dialog_Rename1") +
        					LocalStrings.getString("UpdateVersion.Dialog_Rename2") +
        					getCopySource() + "_tmp\n" +
        					LocalStrings.getString("UpdateVersion.Dialog_Rename3") +
        					getCopySource() + "\n" +
        					LocalStrings.getString("UpdateVersion.Dialog_Rename4");
        			throw new ApiException(message);
        		}
    		} catch (SecurityException e) {
    			sesamLogger.warn("security exception detected: "+e.getMessage());
    			return false;
    		}
        }
        return (isRenamedToBackup && isRenamedToActive);
    }
    
    /**
     * Makes the brand id usable as a file name suffix, for example "4.4 R1" becomes "4_4-R1".
     */
    private String getBrandId () {
        String str = Brand.getId();
        str = str.replace('.', '_');
        str = str.replace(' ', '-');
        return str;
    }

    
    private void setCopySource(String str) {
        this.copySource = str;
    }

    private String getCopySource() {
        return copySource;
    }

    private String getRemoteBrandId() {
        // Built without the stored server connection, unlike doDownload.
        InfoService info = new CajoInfoAccess();
        String remoteBrandID = info.getBrandId();
        return remoteBrandID;
    }

}
