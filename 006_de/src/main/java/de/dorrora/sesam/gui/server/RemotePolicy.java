/*
 * Fetches the server's policy listing once through a "get_policy" setup call, keeps the raw text
 * in allData and parses it lazily into three duplicate-free lists: users, clients and permission
 * types. Each private getter triggers fillVectors when its list is still unset, and one fill sets
 * all three lists from the same cached text. getUsers also refills when its list is empty.
 * toString is the only public reader of the lists; it prints them or the message of the first
 * exception raised while loading.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.net.SocketException;
import java.util.StringTokenizer;
import java.util.Vector;

public class RemotePolicy {

	private String allData = null;
	private Vector<String> permissionTypes = null;
	private Vector<String> users = null;
	private Vector<String> clients = null;
	private String userName = null;

	public RemotePolicy(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the raw policy output of the server
	 * @throws SocketException
	 * @throws ServiceException
	 */
	private String getPolicyValues() throws SocketException, ServiceException {
		// Each call opens a new RemoteAccessNew and sends only the command name, so getAllData
		// caches the result to avoid a server round trip per getter.
		String result = new RemoteAccessNew(true)
				.executeSMSetup(true, "get_policy", null, null, null,
						null, null, null).getRetVal();
		return result;
	}

	/**
	 * @param userName
	 * @throws ServiceException
	 * @throws SocketException
	 * @throws AuthoriseException
	 */
	private void fillVectors(String userName) throws AuthoriseException, SocketException, ServiceException {
		String perm = "";
		String user = "";
		String client = "";
		Vector<String> userData = new Vector<String>();
		Vector<String> clientData = new Vector<String>();
		Vector<String> permData = new Vector<String>();
		// An empty or null result returns without setting any list, so the next getter call
		// fetches and parses again.
		String result = getAllData();
		if (result == null || result.length() == 0) {
			return;
		} else {
			// The denial text is checked before parsing, so it is raised as an AuthoriseException
			// and never split into policy fields.
			if (result.contains("is not allowed to connect or security problem for user")) {
				String message = String.format("User '%s' is not allowed to connect to Host", userName);
				throw new AuthoriseException(message);
			}
			StringTokenizer st = new StringTokenizer(result, "\n");
			while (st.hasMoreTokens()) {
				String elem = st.nextToken();
				// Each line is read as three quoted fields split at the first and last
				// quote-space-quote; for "root" "host1" "admin", p1 is 5 and p2 is 13, giving user
				// root, client host1 and perm admin.
				int p1 = elem.indexOf("\" \"");
				int p2 = elem.lastIndexOf("\" \"");
				user = elem.substring(1, p1);
				client = elem.substring(p1 + 3, p2);
				perm = elem.substring(p2 + 3, elem.length() - 1);
				// The contains checks keep each list free of duplicates in first-seen order, at
				// the cost of a linear scan per line.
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
			// The lists are only assigned after every line has been parsed, so an exception midway
			// leaves the earlier values in place.
			setUsers(userData);
			setClients(clientData);
			setPermissionTypes(permData);
		}
	}

	/**
	 * @return the clients
	 * @throws ServiceException
	 * @throws SocketException
	 * @throws AuthoriseException
	 */
	private Vector<String> getClients() throws AuthoriseException, SocketException, ServiceException {
		if (clients == null) {
			fillVectors(userName);
		}
		return clients;
	}

	/**
	 * @param clients
	 *            the clients to set
	 */
	private void setClients(Vector<String> clients) {
		this.clients = clients;
	}

	/**
	 * @return the permissionTypes
	 * @throws ServiceException
	 * @throws SocketException
	 * @throws AuthoriseException
	 */
	private Vector<String> getPermissionTypes() throws AuthoriseException, SocketException, ServiceException {
		if (permissionTypes == null) {
			fillVectors(userName);
		}
		return permissionTypes;
	}

	/**
	 * @param permissionTypes
	 *            the permissionTypes to set
	 */
	private void setPermissionTypes(Vector<String> permissionTypes) {
		this.permissionTypes = permissionTypes;
	}

	/**
	 * @return the users
	 * @throws ServiceException
	 * @throws SocketException
	 * @throws AuthoriseException
	 */
	Vector<String> getUsers() throws AuthoriseException, SocketException, ServiceException {
		// Unlike the other two getters, an empty user list counts as unloaded and triggers another
		// fetch and parse.
		if (users == null || users.size() == 0) {
			fillVectors(userName);
		}
		return users;
	}

	/**
	 * @param users
	 *            the users to set
	 */
	private void setUsers(Vector<String> users) {
		this.users = users;
	}

	/**
	 * @return the policy data
	 * @throws ServiceException
	 * @throws SocketException
	 */
	private String getAllData() throws SocketException, ServiceException {
		// A cached empty string is treated like null, so an empty server answer is requested again
		// on each call.
		if(allData == null || allData.length() == 0) {
			setAllData(getPolicyValues());
		}
		return allData;
	}

	/**
	 * @param addData the addData to set
	 */
	private void setAllData(String addData) {
		allData = addData;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Clients are read first and trigger the load. If loading throws, the text already
		// appended stays and the exception message follows it, for example "Policy [clients=" plus
		// the message.
		StringBuffer sb = new StringBuffer();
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
		} catch (SocketException e) {
			sb.append(e.getMessage());
		} catch (ServiceException e) {
			sb.append(e.getMessage());
		}
		return sb.toString();
	}

}
