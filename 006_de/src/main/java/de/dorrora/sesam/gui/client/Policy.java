package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Diese Klasse bestimmt die Policy, also die Berechtigungen der Benutzer
 * Ermöglicht den Datenbankzugriff.
 */
public class Policy {

	/**
	 * Caches the raw policy text and the lists derived from it until clear() is called.
	 */
	private LocalDBConns dbConnection = null;
	private String allData = null;
	private List<String> permissionTypes = null;
	private List<String> users = null;
	private List<String> clients = null;

	public Policy(LocalDBConns dbConnection) {
		// Only checked when assertions are enabled with -ea.
		assert dbConnection != null
				&& dbConnection.getServerName() != null;

		this.dbConnection = dbConnection;
	}

	/**
	 * @brief Datenbankzugriff
	 * @return String
	 */
	private String getPolicyValues() {
		String result = null;

		try {
			result = dbConnection.getAccess().getAuthService().getPolicy();
		} catch (ServiceException e) {
			// On ServiceException the handler is called and null is returned.
			ExceptionHandler.handleException(e);
		}

		return result;
	}

	/**
	 * @brief Alle Policy Daten auslesen
	 * @return void
	 */
	private void fillVectors() {

		List<String> userData = new ArrayList<String>();
		List<String> clientData = new ArrayList<String>();
		List<String> permData = new ArrayList<String>();

		// On null or empty data the lists stay null, so each getter queries the server again on
		// its next call.
		String result = getAllData();

		if (result == null || result.length() == 0) {
			return;
		}

		StringTokenizer st = new StringTokenizer(result, "\n");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();

			// Each line is expected as "user" "client" "perm". For `"u" "c" "p"`, p1=2 and p2=6,
			// giving u, c and p. A line with fewer than two `" "` separators makes substring
			// throw.
			int p1 = elem.indexOf("\" \"");
			int p2 = elem.lastIndexOf("\" \"");
			String user = elem.substring(1, p1);
			String client = elem.substring(p1 + 3, p2);
			String perm = elem.substring(p2 + 3, elem.length() - 1);

			// Duplicates are dropped and first-seen order is kept.
			if (!userData.contains(user)) {
				userData.add(user);
			}
			if (!clientData.contains(client)) {
				clientData.add(client);
			}
			if (!permData.contains(perm)) {
				permData.add(perm);
			}
		}

		// The fields are assigned only after every line is parsed, so an exception leaves the old
		// values in place.
		users = userData;
		clients = clientData;
		permissionTypes = permData;
	}

	/**
	 * @brief Policy leeren
	 * @return void
	 */
	public void clear() {
		this.allData = null;
		this.clients = null;
		this.permissionTypes = null;
		this.users = null;
	}

	/**
	 * @brief Clients der Policy auslesen
	 * @return List<String> clients
	 */
	public List<String> getClients() {
		if (clients == null) {
			fillVectors();
		}
		return clients;
	}

	/**
	 * @brief Permission Types der Policy auslesen
	 * @return List<String> permission Types
	 */
	public List<String> getPermissionTypes() {
		if (permissionTypes == null) {
			fillVectors();
		}
		return permissionTypes;
	}

	/**
	 * @brief Users der Policy auslesen
	 * @return List<String> user
	 */
	public List<String> getUsers() {
		// Unlike the other getters, an empty user list also triggers a refetch.
		if (users == null || users.size() == 0) {
			fillVectors();
		}
		return users;
	}

	/**
	 * @brief Alles innerhalb der Policy auslesen
	 * @return String allData
	 */
	public String getAllData() {
		// An empty result is not cached and is fetched again on every call.
		if (allData == null || allData.length() == 0) {
			allData = getPolicyValues();
		}
		return allData;
	}

	/**
	 * @brief Neuen Wert der Policy einsetzen
	 * @return boolean result
	 */
	public boolean insertValue(PolicyDataDto data) {
		boolean result = allowUser(data);
		return result;
	}

	/**
	 * @brief Wert aus der Policy loeschen
	 * @return boolean result
	 */
	public boolean deleteValue(PolicyDataDto data) {
		boolean result = disallowUser(data);
		return result;
	}

	/**
	 * @brief Benutzer erlauben.
	 * @return boolean retVal
	 */
	private boolean allowUser(PolicyDataDto policyData) {
		// A blank user returns false without calling the service.
		if (policyData.getUser() == null || policyData.getUser().length() == 0) {
			return false;
		}

		boolean retVal = false;

		try {
			Boolean result = dbConnection.getAccess().getAuthService().allowUser(policyData);
			// A null service result counts as false.
			if (result != null) {
				retVal = result;
			}
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}

		return retVal;
	}

	/**
	 * @brief Benutzer die Berechtigung entziehen.
	 * @return boolean retVal
	 */
	private boolean disallowUser(PolicyDataDto policyData) {
		if (policyData.getUser() == null || policyData.getUser().length() == 0) {
			return false;
		}

		boolean retVal = false;

		try {
			Boolean result = dbConnection.getAccess().getAuthService().disallowUser(policyData);
			if (result != null) {
				retVal = result;
			}
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}

		return retVal;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Policy [");
		sb.append("clients=");
		sb.append(getClients());
		sb.append(", user=");
		sb.append(getUsers());
		sb.append(", permissionTypes=");
		sb.append(getPermissionTypes());
		sb.append("]");
		return sb.toString();
	}

}
