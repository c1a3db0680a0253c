/*
 * Reads and changes a server's GUI access policy through ExeDataAccess, which runs the server's
 * setup command with a sync flag, a function name and user, client and permission arguments.
 * getAllData fetches the raw policy text and caches it only when it is non-empty. fillVectors
 * splits that text into lines and collects the distinct users, clients and permission types, which
 * the getters fill lazily on first use. insertValue and deleteValue send allow or disallow
 * requests for one PolicyData entry and return the command output without updating the cached
 * data.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.StringTokenizer;
import java.util.Vector;

public class Policy {

    private LocalDBConns dbConnection = null;

    private String allData = null;
    private Vector permissionTypes = null;
    private Vector users = null;
    private Vector clients = null;

    

    public Policy(LocalDBConns dbConnection) {
	
	// A null connection or server name is rejected here, so later ExeDataAccess calls always have
	// a connection to use.
	if (dbConnection == null || dbConnection.serverName == null) {
	    throw new NullPointerException("dbConnection of Policy cannot have null value");
	}

	this.dbConnection = dbConnection;
    }

    public String getPolicyValues(String section) {

	String sync = "S";
	String function = "get_policy";
	String options = section;
	String language = "";
	String verbose = "";
	
	
	ExeDataAccess access = new ExeDataAccess(dbConnection);
	// The output is returned unchanged, and null or empty output leaves getAllData free to query
	// again on its next call.
	String result = access.executeSMSetup(sync, function, options, null, null, null, language, verbose);
	
	return result;

	
    }

    public void fillVectors() throws AuthoriseException {

	String perm = "";
	String user = "";
	String client = "";

	Vector userData = new Vector();
	Vector clientData = new Vector();
	Vector permData = new Vector();

	String result = getAllData();

	if (result != null && result.length() != 0) {

	    // A refusal text from the server becomes an AuthoriseException that names the user
	    // ClipHandler holds under "user", and the vectors are left as they were.
	    if (result.contains("is not allowed to connect or security problem for user")) {
		String username  = ClipHandler.getClipped("user");
		String message = String.format("User '%s' is not allowed to connect to Host", username);
		throw new AuthoriseException(message );
	    }

	    
	    
	    
	    StringTokenizer st = new StringTokenizer(result, "\n");

	    while (st.hasMoreTokens()) {

		String elem = st.nextToken();

		// Each line holds the quoted user, client and permission,
		// separated by "\" \""

		int p1 = elem.indexOf("\" \"");
		// For the line "bob" "srv1" "admin", p1 is 4 and p2 is 11, giving user bob, client srv1
		// and perm admin without the outer quotes; a line with no separator makes substring throw
		// StringIndexOutOfBoundsException.
		int p2 = elem.lastIndexOf("\" \"");

		user = elem.substring(1, p1);
		client = elem.substring(p1 + 3, p2);
		perm = elem.substring(p2 + 3, elem.length() - 1);

		// Duplicates are skipped by a linear contains check, so each vector keeps its entries in
		// first-seen order.
		if (!userData.contains(user)) {
		    userData.addElement(user);
		}

		if (!clientData.contains(client)) {
		    clientData.addElement(client);
		}

		if (!permData.contains(perm)) {
		    permData.addElement(perm);
		}

	    }

	    // The vectors are replaced only when data came back; on null or empty output they stay
	    // null, and the getters query again.
	    setUsers(userData);
	    setClients(clientData);
	    setPermissionTypes(permData);

	}
    }

    public Vector getClients() throws AuthoriseException {

	if (clients == null) {
	    fillVectors();
	}

	return clients;
    }

    public void setClients(Vector clients) {
	this.clients = clients;
    }

    public Vector getPermissionTypes() throws AuthoriseException {

	if (permissionTypes == null) {
	    fillVectors();
	}

	return permissionTypes;
    }

    public void setPermissionTypes(Vector permissionTypes) {
	this.permissionTypes = permissionTypes;
    }

    public Vector getUsers() throws AuthoriseException {
	// Unlike the other getters, an empty user list also triggers a refill.
	if (users == null || users.size() == 0)  {
	    fillVectors();
	}

	return users;
    }

    public void setUsers(Vector users) {
	this.users = users;
    }

    public String getAllData() {

	// Only non-empty text is cached; a null or empty answer is fetched again on every call.
	if (allData == null || allData.length() == 0) {
	    setAllData(getPolicyValues(""));
	}

	return allData;
    }

    public void setAllData(String addData) {
	allData = addData;
    }

    public String insertValue(PolicyData data) {

	String command = "allow_gui";

	String result = sendRequest(data, command);

	return result;
    }

    public String deleteValue(PolicyData data) {

	String command = "disallow_gui";

	String result = sendRequest(data, command);

	return result;
    }

    private String sendRequest(PolicyData policyData, String function) {

	// Without a user, no request is sent and null is returned; client and permission are passed as
	// they are, null included.
	if (policyData.getUser() == null || policyData.getUser().length() == 0) {
	    return null;
	}

	String sync = "S";        	
    	String options = "";
    	String language = "";
    	String verbose = "";
	
	ExeDataAccess access = new ExeDataAccess(dbConnection);
	String result = access.executeSMSetup(sync, function, options, policyData.getUser(), policyData.getClient(), policyData.getPerm(), language, verbose);
	// The command output is logged at info level and returned unchanged.
	SesamLogger.getInstanceForClient().info(result);

	return result;

    }

    @Override
    public String toString() {
	
	StringBuffer sb = new StringBuffer();
	
	// The getters may query the server; if authorisation fails, its message is appended after
	// whatever text was already written.
	try {
	
	sb.append("Policy [");
	sb.append("clients=");
	sb.append(getClients());
	sb.append(", user=");
	sb.append(getUsers());
	sb.append(", permissionTypes=");
	sb.append(getPermissionTypes());
	sb.append("]");
	} catch (AuthoriseException e) {
	    sb.append(e.getMessage());
	}

	return sb.toString();
    }
}
