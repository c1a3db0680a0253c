/*
 * Replaces a local client jar with the copy held by a server. A public update method first checks
 * the API connection, then updateGui resolves the local jar path into copySource. It takes that
 * path from an explicit input path, the classpath, the Windows registry or the security policy
 * path, in that order. If the local host name differs from the server name, it downloads the
 * server's file to that path plus "_tmp", copies the current jar to a brand-suffixed backup and
 * copies the download over the active jar. copySource is shared state: the path lookup must run
 * before the download, the replacement and the error messages that read it, and the server
 * connection is created lazily when missing.
 */
package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

/**
 * Please use one of the following values for the file name or the empty constructor
 * @see UpdateVersion#GUI_FILENAME
 * @see UpdateVersion#GUI_LIBNAME
 *
 */
public class UpdateVersion {

    SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
    /**
     * Absolute path of the local jar; the download is written to this path plus "_tmp" and the
     * backup to this path plus "_" and the brand id.
     */
    private String copySource = null;
    private LocalDBConns serverConnection = null;
    /**
     * When non-null, getJarSourcePath takes it as the jar path and skips every lookup; each public
     * update method overwrites it, so it stays set on the instance between calls.
     */
    private String inputFileName = null;
    private String serverName = null;
    /**
     * Read by updateGui's port check and by the lazy lookup in getServerConnection; the
     * two-argument constructor hands its port straight to setServerConnection rather than storing
     * it here.
     */
    private int rmiPort = 0;

    /**
     * Each name is both the suffix searched for locally and the remote file name requested from
     * the server.
     */
    static final String GUI_FILENAME = "sm_gui.jar";
    static final String GUI_LIBNAME  = "sm_lib.jar";

    /**
     * Constructor
     */
    public UpdateVersion() {}

    /**
     * Constructor
     * @param serverName
     * @param rmiPort
     */
    public UpdateVersion(String serverName, int rmiPort) {
        // Kept because clientDiffersFromServer compares it with the local host name.
        this.serverName = serverName;
        // Connects eagerly; a failure is only logged and leaves serverConnection null, so
        // getServerConnection tries again when the download needs it.
        setServerConnection(serverName, rmiPort);
    }

    /**
     * Constructor
     * @param localDBConns
     */
    public UpdateVersion(LocalDBConns localDBConns) {
        serverConnection = localDBConns;
    }

    private LocalDBConns getServerConnection() {
        // Lazily connects with the stored serverName and rmiPort, which covers the instance built
        // without a connection and a failed eager attempt.
        if (serverConnection == null) {
            setServerConnection(serverName, rmiPort);
        }
        return serverConnection;
    }

    /**
     * @param serverName2
     * @param rmiPort
     */
    private void setServerConnection(String serverName2, int rmiPort) {
        //try to connect to the server
        try {
            serverConnection = LocalDBConns.get(serverName2, rmiPort, null, null);
        } catch (Exception e) {
            // The exception is swallowed, so serverConnection keeps its previous value, which is
            // null if no attempt has succeeded.
            sesamLogger.error(getClass().getName() + ".setServerConnection: " + e.getMessage());
        }
    }

    /**
     * Updates sm_gui.jar from server as a replacement of the old one
     *
     * @param inputFileName absolute path of the source file
     * @return
     * @throws ApiException
     */
    public boolean updateGuiVersion(String inputFileName) throws ApiException {
        boolean isOK = false;
        { this.inputFileName = inputFileName; }

        ApiConnector connector = ApiConnector.getInstance();
        // Without a connected ApiConnector singleton nothing is looked up or downloaded, and the
        // caller gets an ApiException.
        if (!connector.isConnected()) {
            throw new ApiException("API access failed");
        }

        try {
            // updateGui returns false without throwing when no path is found or client and server
            // are the same host, and the success message is logged in that case too.
            isOK = updateGui(GUI_FILENAME);
            sesamLogger.info("Update of 'sm_gui.jar' successfully completed");
            return isOK;
        }
        catch (ApiException e) {
            // Logged through the file-logging instance, then rethrown so the caller still sees the
            // failure.
            SesamLogger.getInstance().warn(e.getMessage());
            throw e;
        }
    }

    /**
     * Updates sm_lib.jar from server as a replacement of the old one
     *
     * @return
     * @throws ApiException
     */
    public boolean updateLibVersion(String inputFileName) throws ApiException {
        boolean isOK = false;
        { this.inputFileName = inputFileName; }

        ApiConnector connector = ApiConnector.getInstance();
        if (!connector.isConnected()) {
            throw new ApiException("API access failed");
        }

        try {
            // Same flow as updateGuiVersion, but for the library jar name.
            isOK = updateGui(GUI_LIBNAME);
            sesamLogger.info("Update of 'sm_lib.jar' successfully completed");
            return isOK;
        }
        catch (ApiException e) {
            SesamLogger.getInstance().warn(e.getMessage());
            throw e;
        }

    }

    /**
     * Compares activ file with file of the server and replace it if necessary
     *
     * @param filename Name of the file which should be replaced
     * @return
     * @throws ApiException
     */
    private boolean updateGui(String filename) throws ApiException {
        boolean isOk = false;

        int portNr = -1;
        try  {portNr = rmiPort;}
        catch (NumberFormatException ex) {rmiPort=-1;}

        // The update continues only when rmiPort is zero or greater; with the field's default of 0
        // it continues.
        if (portNr > -1) { isOk = true; }

        // get update file
        if (isOk) {
            // Must run first: the download, the replacement and the error text all read
            // copySource.
            isOk = getJarSourcePath(filename);
            //compare brandID
            if (isOk) {
                // From here isOk means "hosts differ"; on the same host no download happens,
                // because client and server would use one jar file.
                isOk = clientDiffersFromServer();
                sesamLogger.info("File version of '" + filename + "': Client BrandId: [" + getBrandId() + "] and Server BrandId [" + getRemoteBrandId() + "]");

                if ( isOk ) {
                    sesamLogger.info("Get newest GUI from Server");
                    // Writes the server's bytes to copySource + "_tmp" without touching the active
                    // jar.
                    isOk = doDownload(filename);
                    if ( ! isOk ) { throw new ApiException(LocalStrings.getString("UpdateVersion.Dialog_error_during_download")); }
                    // copy file
                    isOk = replaceJarFile(filename);
                    if ( ! isOk ) {
                        throw new ApiException(
                                LocalStrings.getString("UpdateVersion.Dialog_Rename1") +
                                LocalStrings.getString("UpdateVersion.Dialog_Rename2") + getCopySource() + "_tmp" + "\n" +
                                LocalStrings.getString("UpdateVersion.Dialog_Rename3") + getCopySource() + "\n" +
                                LocalStrings.getString("UpdateVersion.Dialog_Rename4")
                        );
                    }

                    sesamLogger.info("Old version saved under '" + getCopySource() + "_" + getBrandId() + "'");
                }
                else {
                    sesamLogger.warn("Download not possible.");
                    sesamLogger.warn("The GUI runs on SEP sesam server.");
                    sesamLogger.warn("Client and server use the same jar file");
                }
            }
        }
        return isOk;
    }


    /**
     * compare client with server
     *
     * @return true if client and server differs else false
     */
    private boolean clientDiffersFromServer() throws ApiException {
        String clientName="";

        try {
            // Both host names go through getCanonicalName before the exact string comparison
            // below.
            clientName = ServerConnectionManager.getCanonicalName(InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            throw new ApiException(e);
        }

        // compare
        serverName = ServerConnectionManager.getCanonicalName(serverName);
        // compareTo returning 0 means exact, case-sensitive equality of the two canonical names.
        if (clientName.compareTo(serverName) == 0)
            return false;

        return true;
    }

    /**
     * read absolut path of sm_gui.jar from registry, classpath or policy file
     * @return
     */
    private boolean getJarSourcePath(String fileName) {
        // An explicit path wins and is not checked for existence.
        if (inputFileName != null) {
            setCopySource(inputFileName);
            return true;
        }

        boolean result = false;

        // first try
        result = getPathFromClasspath(fileName);

        // second try
        String absPath = DataAccess.getPathFromClasspath(fileName);
        if (!result && absPath != null) {
            setCopySource(absPath);
            result = true;
        }

        if (result) return true;


        // third try
        try {
            // Throwable is caught so that any registry failure falls through to the policy-file
            // attempt.
            result = getPathFromRegistry(fileName);
            if (result) return true;
        }
        catch (Throwable e) {
            sesamLogger.error(e.getMessage());
        }


        // fourth try
        String path = null;
        path = System.getProperty("java.security.policy");

        if (path == null) return false;

        // extract path
        path = path.replaceAll("sm_java.policy", fileName);
        setCopySource(path);

        return true;
    }

    /**
     * try to find path of the executable file from current CLASSPATH.
     * This method takes effect if sesam-gui is started with java command
     * @param fileName
     * @return
     */
    private boolean getPathFromClasspath(String fileName) {
        // Splits the classpath on the platform separator; the first entry ending with fileName
        // wins, e.g. "lib/a.jar:/opt/gui/sm_gui.jar" yields "/opt/gui/sm_gui.jar".
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator"));
        String token = new String();

        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.endsWith(fileName)) {
                setCopySource(token);
                sesamLogger.info("get " + fileName + " path from classpath");
                return true;
            }
        }
        return false;
    }

    /**
     * Try to read absolut path of executable file from registry
     * This method takes effect if sesam-gui was started by windows installation
     * @return
     */
    private boolean getPathFromRegistry(String fileName) {
        // On other systems this returns false at once, so the caller moves on to the policy-file
        // attempt.
        if ( ! (System.getProperty("os.name").startsWith("Windows"))) {
            return false;
        }

        String topKeyName = "HKLM";
        String keyName = "SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_ro_gui";
        String valName = "";

        String path = RegUtils.getDataFromRegistry (topKeyName, keyName, valName);

        if (path == null) {
            return false;
        }

        // The registry value is joined directly to the file name, so it has to end with a path
        // separator to form a valid path.
        setCopySource(path + fileName);

        sesamLogger.info("get " + fileName + " path from registry");
        return true;
    }

    private boolean doDownload(String remoteFileName) throws ApiException {
        // get availible sesam-server
        LocalDBConns dbConnection = getServerConnection();

        // object for getting file from DServerGui
        InfoService info = new CajoInfoAccess(dbConnection);

        sesamLogger.info("Download file '" + remoteFileName + "'");
        try {
            String localFileName = getCopySource() + "_tmp";
            FileOutputStream fos = new FileOutputStream(localFileName);
            // The whole remote file arrives as one byte array and is written in a single call; any
            // exception, including a failure to create the file, is wrapped in ApiException.
            fos.write(info.getFileRaw("gv_ro_gui", remoteFileName));
            fos.close();
        }
        catch (Exception e) {
            throw new ApiException(e);
        }

        sesamLogger.info("download of '" + remoteFileName + "' successfully completed");

        return true;
    }

    private boolean replaceJarFile(String filename) throws ApiException {

        sesamLogger.info("try to replace original file '" + filename + "'");

        boolean isRenamedToBackup = false;
        boolean isRenamedToActive = false;

        File activeFile = new File(getCopySource());
        File backupFile = new File(getCopySource() + "_" + getBrandId());
        File downloadedFile = new File(getCopySource() + "_tmp");

        // A non-writable active file skips replacement and returns false, which makes updateGui
        // throw the rename message.
        if (activeFile.canWrite()) {
            try {
                try {
                    // The backup is copied before the overwrite, so the old jar is kept even if
                    // the second copy fails.
                    FileUtils.copyFile(activeFile, backupFile);
                    FileUtils.copyFile(downloadedFile, activeFile);
                    FileUtils.deleteQuietly(downloadedFile);
                    isRenamedToBackup = true;
                    isRenamedToActive = true;
                }
                catch (Throwable e) {
                    // Fallback after any copy failure: tries renames instead and then throws the
                    // rename message whatever the renames returned.
                    isRenamedToBackup = activeFile.renameTo(backupFile);
                    isRenamedToActive = downloadedFile.renameTo(activeFile);

                    String message =
                            LocalStrings.getString("UpdateVersion.Dialog_Rename1") +
                            LocalStrings.getString("UpdateVersion.Dialog_Rename2") + getCopySource() + "_tmp" + "\n" +
                            LocalStrings.getString("UpdateVersion.Dialog_Rename3") + getCopySource() + "\n" +
                            LocalStrings.getString("UpdateVersion.Dialog_Rename4");

                    throw new ApiException(message);
                }

            } catch (SecurityException e) {
                sesamLogger.warn("security exception detected: " + e.getMessage());
                return false;
            }
        }

        // Both flags are true only after the copy path completes.
        return isRenamedToBackup && isRenamedToActive;
    }

    private String getBrandId() {
        // Example: "4.4.3 beta" becomes "4_4_3-beta", which is safe to use as a file-name suffix.
        String str = Brand.getId();
        // replace special characters: '.' by '_' and ' ' by '-'
        str = str.replace('.','_');
        str = str.replace(' ','-');
        return str;
    }

    private void setCopySource(String str) {
       copySource = str;
    }

    private String getCopySource() {
       return copySource;
    }


    private String getRemoteBrandId () {
        // Built with the no-argument constructor, so it does not use serverConnection; the value
        // only feeds the log line in updateGui.
        InfoService info = new CajoInfoAccess();
        String remoteBrandID = info.getBrandId();
        return remoteBrandID;
    }
}
