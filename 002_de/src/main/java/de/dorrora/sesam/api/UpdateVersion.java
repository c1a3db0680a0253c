package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.client.Globals;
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
 * This class is a helper class for replacing of sep-jar files
 */
public class UpdateVersion {
	SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
    private String copySource = null;
    private LocalDBConns serverConnection = null;
    private String inputFileName = null;
    private String serverName = null;
    private int rmiPort = 0;
    
    static final String GUI_FILENAME   = "sm_gui.jar";
    static final String GUI_LIBNAME    = "sm_lib.jar";
    
    public UpdateVersion() {
    }
    
    /**
     * Use this contructor for provide own server connection data
     * @param serverName
     * @param rmiPort
     */
    public UpdateVersion(String serverName, int rmiPort) {
    	this.serverName = serverName;
    	setServerConnection(serverName, rmiPort);
    }
    
    /**
     * Use this contructor for provide own server connection data
     * @param dbConn
     */
    public UpdateVersion(LocalDBConns dbConn) {
    	this.serverConnection = dbConn;
    }

    /**
     * Get server connection info. If not set, a connection is created from server name and port
     * @return server connection info
     */
    public LocalDBConns getServerConnection(){
    	if( this.serverConnection == null ){
    		setServerConnection(this.serverName, this.rmiPort);
    	}
    	return this.serverConnection;
    }
    
    /**
     * Set server connection info
     * @param serverName server name
     * @param rmiPort jnp port
     */
    public void setServerConnection(String serverName, int rmiPort){
    	try {
    		this.serverConnection = new LocalDBConns(serverName, rmiPort);
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName() + ".setServerConnection: " + e.getMessage());
		}
    }
 
    /**
     * Replacement of sm_gui.jar.
     * @param inputFileName
     * @throws ApiException
     */
    public void updateGuiVersion(String inputFileName)throws ApiException {
    	this.inputFileName = inputFileName;
    	ApiConnector connector = ApiConnector.getInstance();
    	if( !connector.isConnected() )
    		throw new ApiException("API access failed"); 
    	
    	try {
    		updateGui(GUI_FILENAME);
    		sesamLogger.info("Update of '" + GUI_FILENAME + "' successfully completed");
    	} catch(ApiException e) {
    		SesamLogger.getInstance().warn(e.getMessage());
    		throw e;
    	}
    }

    /**
     * Replacement of sm_lib.jar.
     * @param inputFileName
     * @throws ApiException
     */
    public void updateLibVersion(String inputFileName)throws ApiException {
    	this.inputFileName = inputFileName;
    	ApiConnector connector = ApiConnector.getInstance();
    	if( !connector.isConnected() )
    		throw new ApiException("API access failed"); 
    	
    	try {
    		updateGui(GUI_LIBNAME);
    		sesamLogger.info("Update of '" + GUI_LIBNAME + "' successfully completed");
    	} catch(ApiException e) {
    		SesamLogger.getInstance().warn(e.getMessage());
    		throw e;
    	}
    }

    /**
     * update of jar filename
     * @param filename 
     * @throws ApiException
     */
    private void updateGui(String filename) throws ApiException{
    	boolean isOk = true;
    	int portNr = -1;
		try {
			portNr = rmiPort;
		} catch ( NumberFormatException ex ) {
			rmiPort = -1;
		}
		if( portNr == -1 ) {
			isOk = false;
    	}
    	
    	if( isOk ) {
    		isOk = getJarSourcePath(filename);
    		if( isOk ) {
    			// do update check
    			isOk = clientDiffersFromServer();
    			sesamLogger.info("File version of " + filename + ": Client BrandId: [" + getBrandId() + "] and Server BrandId [" + getRemoteBrandId() + "]");
    			if( isOk ) {
    				sesamLogger.info("Get newest GUI from Server");
    				isOk = doDownload(filename);
    				if(isOk) {
    					isOk = replaceJarFile(filename);
    					if( !isOk ) {
    						throw new ApiException(LocalStrings.getString("WebStarter.Dialog_Rename1") +
    								LocalStrings.getString("WebStarter.Dialog_Rename2") + getCopySource() + "_tmp\n" +
    								LocalStrings.getString("WebStarter.Dialog_Rename3") + getCopySource() + "\n" +
    								LocalStrings.getString("WebStarter.Dialog_Rename4") );
    					}
        				sesamLogger.info("Old version saved under " + getCopySource() + "_" + getBrandId());
    				} else
    					throw new ApiException(LocalStrings.getString("WebStarter.Dialog_error_during_download"));
    			} else {
    				sesamLogger.warn("Download not possible.");
    				sesamLogger.warn("The GUI runs on SEP sesam server.");
    				sesamLogger.warn("Client and server use the same jar file");
    			}
    		}
    	}
    }
    
    /**
     * Check if server and client on different computers 
     * @return true if server and client on different computer (dowload possible)
     * @throws ApiException 
     */
    private boolean clientDiffersFromServer() throws ApiException {
    	String clientName = "";
		try {
			clientName = Globals.getCanonicalName(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException e) {
			throw new ApiException(e);
		}
		
		serverName = Globals.getCanonicalName(serverName);
		if( clientName.compareTo(serverName) == 0 ) 
			return false;
		
		return true;
	}

    /**
     * Get source path
     * @param filename original filename which located in the install directory of the sesam server (f.e. sm_gui.jar)
     * @return true if souce path detected
     */
	private boolean getJarSourcePath(String filename) {
		
		if( inputFileName != null ) {
			setCopySource(inputFileName);
			return true;
		}
		
		boolean result = false;
		result = getPathFromClasspath(filename);
		
		String absPath = DataAccess.getPathFromClasspath(filename);
		if( !result && absPath != null ) {
			setCopySource(absPath);
			result = true;
		}
		if( result )
			return true;

		try {
			result = getPathFromRegistry(filename);
		} catch (Throwable e) {
			sesamLogger.error(e.getMessage());
			// fall back to the directory of the security policy file
			String path = System.getProperty("java.security.policy");
			path = path.replaceAll("sm_java.policy", filename);
			setCopySource(path);
			return true;
		}
		if( result )
			return true;
		
		return false;
	}

	/**
	 * Set copySource from the file name given by the user
	 * @return true if a file name was given
	 */
	private boolean getPathFromUser() {
		if( inputFileName == null )
			return false;
		setCopySource(inputFileName);
		return true;
	}
	
	/**
	 * Set copySource using java classpath
	 * @return true if matching jar file found
	 */
	private boolean getPathFromClasspath(String filename) {
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator"));
        String token = new String();
        while(st.hasMoreTokens()){
            token = st.nextToken();
            if(token.endsWith(filename)){
            	setCopySource(token);
            	sesamLogger.info("get " + filename +  " path from classpath");
            	return true;
            }
        }
        return false;
	}

	/**
	 * Windows only
	 * @return true if jar was found in Windows registry
	 */
	private boolean getPathFromRegistry(String filename) throws Error {
		if( System.getProperty("os.name").startsWith("Windows")) {
			String topKeyName   = "HKLM";
			String keyName      = "SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_ro_gui";
			String valName      = "";

			String path = RegUtils.getDataFromRegistry(topKeyName, keyName, valName);
			if( path == null )
				return false;
			
			setCopySource(path + filename);
			sesamLogger.info("get " + filename +  " path from registry");
			return true;
		}
		
		
		return false;
	}

	/**
	 * Download jar from sep sesam server
	 * @param filename original filename which located in the install directory of the sesam server (f.e. sm_gui.jar)
	 * @return true if download was successful
	 * @throws ApiException
	 */
	private boolean doDownload(String filename) throws ApiException {
		LocalDBConns dbConnection = getServerConnection();
		
		String localFileName = "";
		InfoService info = new CajoInfoAccess(dbConnection);

		sesamLogger.info("Download file " + filename);
		try
		{
			localFileName = getCopySource() + "_tmp";
			FileOutputStream fos = new FileOutputStream(localFileName);
			fos.write(info.getFileRaw("gv_ro_gui", filename));
			fos.close();
		} catch (Exception e) {
			throw new ApiException(e );
		}
		sesamLogger.info("download of " + filename + " successful completed");

		return true;
	}

	/**
	 * replace origin jar file with downloaded new version
	 * @param filename origin filename (sm_gui.jar f.e.)
	 * @return true if replacing successful 
	 * @throws ApiException
	 */
	private boolean replaceJarFile(String filename) throws ApiException {
		sesamLogger.info("try to replace original file '" + filename + "'");
        boolean isRenamedToBackup = false;
        boolean isRenamedToActive = false;
        File activeFile = new File(getCopySource()); //-- sm_gui.jar
        File backupFile = new File(getCopySource() + "_" + getBrandId()); //-- sm_gui.jar_SEP_sesam_2_3
        File downloadedFile = new File(getCopySource() + "_tmp"); //-- sm_gui.jar_tmp
        
        if( activeFile.canWrite() == false )
        	return false;
        
        // benenne aktuelle datei um
        try {
	        try {
	        	FileUtils.copyFile(activeFile, backupFile);
	        	FileUtils.copyFile(downloadedFile, activeFile);
	        	FileUtils.deleteQuietly(downloadedFile);
	        	isRenamedToBackup = true;
	        	isRenamedToActive = true;
	        	
	        } catch (Throwable ex) {
	        	isRenamedToBackup = activeFile.renameTo(backupFile);
	        	isRenamedToActive = downloadedFile.renameTo(activeFile);
	        	String message = LocalStrings.getString("WebStarter.Dialog_Rename1") +
	        	LocalStrings.getString("WebStarter.Dialog_Rename2") + getCopySource() + "_tmp\n" +
	        	LocalStrings.getString("WebStarter.Dialog_Rename3") + getCopySource() + "\n" +
	        	LocalStrings.getString("WebStarter.Dialog_Rename4");
	        	throw new ApiException( message );
	        }
        } catch (SecurityException e) {
			sesamLogger.warn("security exception detected: "+e.getMessage());
			return false;
		}
        
		return( (isRenamedToBackup && isRenamedToActive) ? true : false );
	}
	
	/**
	 * get brand id of the local basedirectory (sesam package)
	 * @return sesam revision id
	 */
	private String getBrandId() {
		String brandId = Brand.getId();
		brandId = brandId.replace('.', '_');
		brandId = brandId.replace(' ', '-');
		return brandId;
	}
	
	/**
	 * Store source path for CLIENT gui writing
	 */
	void setCopySource(String source) {
		copySource = source;
	}

	/**
	 * return source path for CLIENT gui write raction
	 * @return source path
	 */
	String getCopySource() {
		return copySource;
	}
	
	public static void main(String[] args) {
		
		String testst = "c:\\test\\ata.xyz";
		String result = testst.replaceFirst("xyz", "abc");
		System.out.println(testst + " " + result);
	}

	/**
	 * @return brand id reported by the server
	 */
	private String getRemoteBrandId() {
		InfoService info = new CajoInfoAccess();
		String remoteBrandID = info.getBrandId();
		return remoteBrandID;
	}
}
