/*
 * Reads and changes a user-client-permission policy through sm_setup requests sent by a
 * SesamRemoteShell built on the stored database connection. The raw policy reply is fetched once
 * and cached in allData. fillVectors parses that text into three lists of unique users, clients
 * and permissions, and the list getters trigger that parsing on first use. insertValue and
 * deleteValue build an allow or disallow request from a PolicyData, send it and return the raw
 * reply.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.StringTokenizer;
import java.util.Vector;

public class Policy {

	/**
	 * Handed to each SesamRemoteShell this class creates; with the no-argument constructor it
	 * stays null.
	 */
	private LocalDBConns dbConnection = null;

	private String allData = null;

	private Vector permissionTypes = null;

	private Vector users = null;

	private Vector clients = null;

	public Policy() {
	}

	public Policy(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public String getPolicyValues(String section) {
		String synchron = "S";
		String request = "sm_setup";
		String p1 = "get_policy";
		String p2 = section;// sm_setup parameter
		String p3 = "";
		String p4 = "";
		String p5 = "";
		String p6 = "";
		String p7 = "";
		String p8 = "";

		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		srs.makeCommandString(synchron, request, p1, p2, p3, p4, p5, p6, p7, p8);
		String result = srs.callRemoteShel();

		return result;
	}

	/**
	 * One call fills all three lists, so the getters for the other two lists do not fetch or parse
	 * again.
	 */
	public void fillVectors() {
		String perm = "";
		String user = "";
		String client = "";

		Vector userData = new Vector();
		Vector clientData = new Vector();
		Vector permData = new Vector();

		String result = this.getAllData();
		String delim = " \n";
		// The reply is read as records of three tokens, user then client then permission, each
		// wrapped in double quotes and separated by spaces or newlines.
		StringTokenizer smallString = new StringTokenizer(result, delim);
		while (smallString.hasMoreTokens()) {
			user = smallString.nextToken();
			client = smallString.nextToken();
			perm = smallString.nextToken();
			// Cuts off the opening quote and everything from the last quote on, so "u1" becomes
			// u1.
			user = user.substring(1, user.lastIndexOf("\""));
			client = client.substring(1, client.lastIndexOf("\""));
			perm = perm.substring(1, perm.lastIndexOf("\""));
			// The contains checks keep each list free of duplicates, in the order each value is
			// first seen.
			if (userData.contains(user) == false) userData.addElement(user);
			if (clientData.contains(client) == false) clientData.addElement(client);
			if (permData.contains(perm) == false) permData.addElement(perm);
		}

		this.setUsers(userData);
		this.setClients(clientData);
		this.setPermissionTypes(permData);
	}

	/**
	 * @return Returns the clients.
	 */
	public Vector getClients() {
		// Lazy load: a null list means nothing has been parsed yet, so the first getter call
		// fetches and parses the policy.
		if (this.clients == null) fillVectors();

		return this.clients;
	}

	/**
	 * @param clients
	 *            The clients to set.
	 */
	public void setClients(Vector clients) {
		this.clients = clients;
	}

	/**
	 * @return Returns the permissionTypes.
	 */
	public Vector getPermissionTypes() {
		if (this.permissionTypes == null) fillVectors();

		return this.permissionTypes;
	}

	/**
	 * @param permissionTypes
	 *            The permissionTypes to set.
	 */
	public void setPermissionTypes(Vector permissionTypes) {
		this.permissionTypes = permissionTypes;
	}

	/**
	 * @return Returns the users.
	 */
	public Vector getUsers() {
		if (this.users == null) fillVectors();

		return this.users;
	}

	/**
	 * @param users
	 *            The users to set.
	 */
	public void setUsers(Vector users) {
		this.users = users;
	}

	/**
	 * @return Returns all policy values.
	 */
	public String getAllData() {
		// The reply is fetched at most once; calling setAllData(null) makes the next call fetch it
		// again.
		if (this.allData == null) setAllData(getPolicyValues(""));

		return this.allData;
	}

	/**
	 * @param addData
	 *            Set the value for all policy values
	 */
	public void setAllData(String addData) {
		this.allData = addData;
	}

	public String insertValue(PolicyData data) {
		// The quote in the command starts the quoted user, so user u1, client host1 and perm admin
		// give p1 = allow_gui"-u"u1" -c "host1" -m "admin".
		String command = "allow_gui\"-u";
		String result = sendRequest(data, command);

		return result;
	}

	public String deleteValue(PolicyData data) {
		String command = "disallow_gui\"-u";
		String result = sendRequest(data, command);

		return result;
	}

	private String sendRequest(PolicyData policyData, String command) {
		// Returns null without sending anything when the user is null or empty, or when any field
		// contains a double quote, so callers must handle a null result.
		if (policyData.getUser() == null || policyData.getUser().length() == 0) return null;
		if (containsQuote(policyData.getUser()) || containsQuote(policyData.getClient()) || containsQuote(policyData.getPerm())) return null;

		String synchron = "S";
		String request = "sm_setup";
		String p1 = "";
		String p2 = "";
		String p3 = "";
		String p4 = "";
		String p5 = "";
		String p6 = "";
		String p7 = "";
		String p8 = "";
		String gf = "\"";

		if (policyData.getUser() == null) return null;
		else p1 = command + gf + policyData.getUser() + gf;
		// Client and permission are optional, and their flags are left out when the value is null
		// or empty.
		if (policyData.getClient() != null && policyData.getClient().length() > 0) p1 += " -c " + gf + policyData.getClient() + gf;
		if (policyData.getPerm() != null && policyData.getPerm().length() > 0) p1 += " -m " + gf + policyData.getPerm() + gf;

		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		srs.makeCommandString(synchron, request, p1, p2, p3, p4, p5, p6, p7, p8);
		String result = srs.callRemoteShel();

		SesamLogger.getInstanceForClient().info(result);
		return result;
	}

	/**
	 * A null value counts as having no quote.
	 */
	private static boolean containsQuote(String value) {
		return value != null && value.indexOf('"') >= 0;
	}
}
