/*
 * Serializable pairing of a role code from the nested Role constants with a client name, plus a
 * readable string form.
 */
package de.dorrora.sesam.gui.common;

import java.io.Serializable;

public class ClientRole implements Serializable {
	public interface Role {
		public final static int undefined = -1;
		public final static int admin = 0;
		public final static int operator = 1;
		public final static int restoreUser = 2;
	}
	/**
	 * Starts as undefined (-1) until the two-argument constructor or setRole sets it.
	 */
	private int role = Role.undefined;
	private String clientName = null;
	public ClientRole() {
	}
	public ClientRole(int role, String clientName) {
		this.role = role;
		this.clientName = clientName;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	/**
	 * Any code other than 0, 1 and 2, including -1, maps to "undefined".
	 */
	private String getRoleString(int role) {
		switch (role) {
		case Role.admin: return "admin";
		case Role.operator: return "operator";
		case Role.restoreUser: return "restoreUser";
		default:
			return "undefined";
		}
	}
	@Override
	public String toString() {
		// The name part is left out when clientName is null, so role 1 with no name gives
		// "ClientRole [role=operator, ]".
		return "ClientRole [role=" + getRoleString(role) + ", " + (clientName != null ? "clientName=" + clientName : "") + "]";
	}
}
