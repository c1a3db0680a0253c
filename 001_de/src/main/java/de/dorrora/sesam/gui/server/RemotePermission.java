package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.security.AccessControlException;
import java.security.AllPermission;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * implements the methods for the user administration.
 */
public class RemotePermission {
    private SesamLogger sesamLogger = SesamLogger.getInstance();

    public RemotePermission () {
        sesamLogger.debug("new instance of RemotePermission()");
    }

    /**
     * returns true if the current user is allowed to administrate,
     * otherwise false.
     * @return true if allowed, otherwise false.
     */
    private boolean isAdminAllowed(String perm) {
        boolean success = false;
        SecurityManager sm = System.getSecurityManager();

        if (sm == null) {
            success = false;
        } else {
            try
            {
                // check only naming, other permissions dont make sense.
                // if have no AdminPermission or its subclasses then
                // appropriate AccessControlException will be thrown.
                sm.checkPermission(new AdminPermission(perm));
                success = true;
            }
            catch(AccessControlException ace) {
                sesamLogger.error(ace.getMessage());
            }
            catch(NullPointerException e) {
                sesamLogger.error(e.getMessage());
            }
        }
        return success;        
    }

    /**
     * returns true if the current user is allowed to administrate,
     * otherwise false.
     * @return true if allowed, otherwise false.
     */
    public boolean isAdmin(String user) {
        boolean success = isAllAllowed();
        if (!success) {
            success = isAdminAllowed("*");
        }
        if (!success) {
            success = isAdminAllowed(user);
        }
        return success;        
    }

    /**
     * returns true if the current user is allowed to operate,
     * otherwise false.
     * @return true if allowed, otherwise false.
     */
    private boolean isOperatorAllowed(String perm) {
        boolean success = false;
        SecurityManager sm = System.getSecurityManager();

        if (sm == null) {
            success = false;
        } else {
            try
            {
                // check only naming, other permissions dont make sense.
                // if have no OperatorPermission or its subclasses then
                // appropriate AccessControlException will be thrown.
                sm.checkPermission(new OperatorPermission(perm));
                success = true;
            }
            catch(AccessControlException ace) {
                sesamLogger.error(ace.getMessage());
            }
            catch(NullPointerException e) {
                sesamLogger.error(e.getMessage());
            }
        }
        return success;        
    }

    /**
     * returns true if the current user is allowed to operate,
     * otherwise false.
     * @return true if allowed, otherwise false.
     */
    public boolean isOperator(String user) {
        boolean success = isAllAllowed();
        if (!success) {
            success = isOperatorAllowed("*");
        }
        if (!success) {
            success = isOperatorAllowed(user);
        }
        return success;        
    }

    /**
     * returns true if the current user has all permissions,
     * otherwise false.
     * @return true if allowed, otherwise false.
     */
    private boolean isAllAllowed() {
        boolean success = false;
        SecurityManager sm = System.getSecurityManager();

        if (sm != null) {
            try
            {
                // if have no AllPermission then
                // appropriate AccessControlException will be thrown.
                sm.checkPermission(new AllPermission());
                success = true;
            }
            catch(AccessControlException ace) {
                sesamLogger.error(ace.getMessage());
            }
            catch(NullPointerException e) {
                sesamLogger.error(e.getMessage());
            }
        }
        return success;        
    }

    /**
     * check permission for restore action.
     *
     * @return true if allowed, otherwise false.
     */
    private boolean isRestoreAllowed(String perm) {
        boolean success = false;
        SecurityManager sm = System.getSecurityManager();

        if (sm == null) {
            success = false;
        } else {
            try
            {
                // check only naming, other permissions dont make sense.
                // if have no RestorePermission or its subclasses then
                // appropriate AccessControlException will be thrown.
                sm.checkPermission(new RestorePermission(perm));
                success = true;
            }
            catch(AccessControlException ace) {
                sesamLogger.error(ace.getMessage());
            }
            catch(NullPointerException e) {
                sesamLogger.error(e.getMessage());
            }
        }
        return success;        
    }

    
    public boolean isRestoreAllowed(String user, String client) {
        sesamLogger.debug("Enter RemotePermission.isAllowed (String "+user+", String "+client+")");
        boolean success = isAllAllowed();
        if (!success) {
            sesamLogger.debug("checking *@*");
            success = isAdminAllowed("*@*");
        }
        if (!success) {
            sesamLogger.debug("checking "+user+"@*");
            success = isAdminAllowed(user+"@*");
        }
        if (!success) {
            sesamLogger.debug("checking *@"+client);
            success = isAdminAllowed("*@"+client);
        }
        if (!success) {
            sesamLogger.debug("checking "+user+"@"+client);
            success = isAdminAllowed(user+"@"+client);
        }
        if (!success) {
            sesamLogger.debug("checking *@*");
            success = isRestoreAllowed("*@*");
        }
        if (!success) {
            sesamLogger.debug("checking "+user+"@*");
            success = isRestoreAllowed(user+"@*");
        }
        if (!success) {
            sesamLogger.debug("checking *@"+client);
            success = isRestoreAllowed("*@"+client);
        }
        if (!success) {
            sesamLogger.debug("checking "+user+"@"+client);
            success = isRestoreAllowed(user+"@"+client);
        }
        if(success)
            sesamLogger.debug("RemotePermission.isRestoreAllowed: Access for '"+user+"@"+client+"'.");
        else
            sesamLogger.debug("RemotePermission.isRestoreAllowed: Access for '"+user+"@"+client+"' denied.");
        
	sesamLogger.debug("Exit  RemotePermission.isRestoreAllowed");
        return success;        
    }
    
    
    public String getAllowedClients(String user)  throws SQLException {
	
	Connection conn = de.dorrora.sesam.gui.server.ServersDB.getInstance().getConnection(false);
	Statement st = de.dorrora.sesam.gui.server.ServersDB.getInstance().createStatement(conn, false);

	sesamLogger.debug("Enter RemotePermission.getAllowedClients");

	String client = "";
	boolean permit = false;
	StringBuffer sb = new StringBuffer();
	boolean setComma = false;
        ResultSet rs = null;
        String query = "SELECT DISTINCT client FROM results WHERE (client IS NOT null)";
        
	try
	{	    
	    sesamLogger.info("DB SQL Executing: '"+query+"'");
	    
	    rs = de.dorrora.sesam.gui.server.ServersDB.getInstance().executeQuery(st, query, false);
	    
	    while (rs.next())
	    {
                client = rs.getString("client");
                if(isRestoreAllowed(user, client))
                {
		    if(setComma)
			sb.append(",");
		    else
			setComma = true;
                    sb.append("'");
                    sb.append(client);
                    sb.append("'");
                }
            }
	} catch (SQLException ex)
	{
	    sesamLogger.warn("DB SQL Exception in RemotePermission.getAllowedClients: "+ex.getMessage());
	}
	finally
	{
	    de.dorrora.sesam.gui.server.ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
	}

	if(sb.length() == 0)
	    sb.append("''");
			
        sesamLogger.debug("Exit  RemotePermission.getAllowedClients");
	
        return sb.toString();
    }

    /**
     * @return Returns the cVS Id of this class.
     */
    String getCVSId() {
	return ("$Id: RemotePermission.java,v 1.25 2012/03/15 16:56:57 dev1 Exp $");
    }
}
