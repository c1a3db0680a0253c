/*
 * Client proxy for the remote information service registered as CajoRemoteInfo. A constructor
 * resolves the URL once into serverStub. Each method forwards to the remote method of the same
 * name and returns its result cast to the expected type, or a default after passing the failure to
 * ExceptionHandler. The file-reading methods also catch OutOfMemoryError, since a whole remote
 * file is returned in one call. They then give null, 0 or a readable message instead of letting
 * the error spread.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.File;

public class CajoInfoAccess implements InfoService {
	SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	private final String SERVICE_NAME = "CajoRemoteInfo";
	/**
	 * Default URL from the master-server and port arguments, e.g. //backup:11000/CajoRemoteInfo;
	 * the no-argument constructor drops the port when the server argument already includes one.
	 */
	String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
	Object serverStub;

	public CajoInfoAccess() {
		// A colon after the first character means the server argument already names a port.
		if (containsPort(SepFrame.getArgMasterServer())) {
			url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
		}
		try {
			serverStub = gnu.cajo.invoke.Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	private boolean containsPort(String server) {
		int i = server.indexOf(":");
		return i > 0;
	}

	public CajoInfoAccess(LocalDBConns dbConnection) {
		url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
		try {
			serverStub = gnu.cajo.invoke.Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	public CajoInfoAccess(String serverName, int serverPort) {
		url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME;
		try {
			serverStub = gnu.cajo.invoke.Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.InfoService#isInitSucessful()
	 */
	public boolean isInitSucessful() {
		Boolean b = Boolean.FALSE;
		try {
			b = (Boolean) gnu.cajo.invoke.Remote.invoke(serverStub, "isInitSucessful", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.InfoService#isAvailable()
	 */
	public String isAvailable() {
		String retVal = null;
		try {
			retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "isAvailable", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Asks the server to compare its brand id with the client's (the form of the 001 server's
	 * RemoteInfo that the getopt CLI's CliMailer calls).
	 */
	public String isAvailable(String clientBrandId) {
		String retVal = null;
		String[] args = { clientBrandId };
		try {
			// Same remote method name as the no-argument isAvailable; only the one-element
			// argument array differs.
			retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "isAvailable", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.InfoService#getInfo(java.lang.String)
	 */
	public String getInfo(String drives) {
		String retVal = null;
		String[] args = { drives };
		try {
			retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getInfo", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.InfoService#getFile(java.lang.String, java.lang.String)
	 */
	public String getFile(String gvPath, String fileName) {
		String retVal = null;
		String[] args = { gvPath, fileName };
		try {
			retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getFile", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		} catch (OutOfMemoryError oome) {
			retVal = LocalStrings.getString("CajoInfoAccess._Loading_of_file") + fileName
					+ LocalStrings.getString("CajoInfoAccess._aborted") + LocalStrings.getString("CajoInfoAccess._The_java_RMI_server_reports") + oome.toString()
					+ "\n" + LocalStrings.getString("CajoInfoAccess._File_size_is_out_of_memory");
		}
		return retVal;
	}

    public byte[] getFileRaw(String gvPath, String fileName) {
        String[] args = { gvPath, fileName };
        int len = 0;
        Long length = new Long(0L);
        try {
            // The length is fetched first with the same two arguments. If this call fails, len
            // stays 0 and the raw fetch below still runs.
            length = (Long)gnu.cajo.invoke.Remote.invoke(serverStub, "getRemoteFileLength", args);
            len = length.intValue();
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        byte[] retVal = new byte[len];
        try {
            // The remote byte array replaces the local one. Any failure, including
            // OutOfMemoryError, gives null rather than a partial array.
            retVal = (byte[]) gnu.cajo.invoke.Remote.invoke(serverStub, "getFileRaw", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            retVal = null;
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
            retVal = null;
        }
        return retVal;
    }

	public File getRemoteFile(String gvPath, String fileName) {
	    File retVal = null;
		String[] args = { gvPath, fileName };
		try {
		    // The remote result must be a File, or the cast fails into the catch and null is
		    // returned.
		    retVal = (File)gnu.cajo.invoke.Remote.invoke(serverStub, "getRemoteFile", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		} catch (OutOfMemoryError oome) {
		    sesamLogger.error("OutOfMemoryError:" + oome);
		}
		return retVal;
	}

	public StringBuffer getRemoteFilePart(String gvPath, String fileName, int part, long partSize) {
	    StringBuffer retVal = null;
		// The part number and part size are boxed as Integer and Long so they fit in the Object
		// array.
		Object[] args = { gvPath, fileName, new Integer(part), new Long(partSize) };
		try {
		    retVal = (StringBuffer)gnu.cajo.invoke.Remote.invoke(serverStub, "getRemoteFilePart", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		} catch (OutOfMemoryError oome) {
		    sesamLogger.error("OutOfMemoryError:" + oome);
		}
		return retVal;
	}

	public long getRemoteFileLength(String gvPath, String fileName) {
	    // Starts at 0, so a failed call gives a length of 0, the same as an empty file.
	    Long retVal = new Long(0);
		String[] args = { gvPath, fileName };
		try {
		    retVal = (Long)gnu.cajo.invoke.Remote.invoke(serverStub, "getRemoteFileLength", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		} catch (OutOfMemoryError oome) {
		    sesamLogger.error("OutOfMemoryError:" + oome);
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.InfoService#getBrandId()
	 */
	public String getBrandId() {
		String retVal = null;
		try {
			retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getBrandId", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.InfoService#getBrandDateString()
	 */
	public String getBrandDateString() {
		String retVal = null;
		try {
			retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getBrandDateString", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.InfoService#getBrandString()
	 */
	public String getBrandString() {
		String retVal = null;
		try {
			retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getBrandString", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	public String getCVSId() {
		return "$Id: CajoInfoAccess.java,v 1.9 2008/11/21 12:56:33 alice Exp $";
	}

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.InfoService#getAbsoluteFileName(java.lang.String, java.lang.String)
     */
    public String getAbsoluteFileName(String gvPath, String fileName) {
        String retVal = null;
        // Sends the directory and file name as two arguments and returns the server's resolved
        // name, or null on failure.
        Object[] args = { gvPath, fileName };
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getAbsoluteFileName", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getConnectionType() {
        String retVal = null;
        try {
            // Null means the remote call failed.
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getConnectionType", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

}
