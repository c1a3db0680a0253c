/*
 * Pairs a drive group with its interfaces and an optional user-defined interface name, and renders
 * all three in one readable line.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.Interfaces;

import java.io.Serializable;
import java.util.List;

public class DefaultInterfaceDto implements Serializable {
	private static final long serialVersionUID = -6869764478325981003L;

	private DriveGroups driveGroup = null;
	private List<Interfaces> interfaces = null;
	private String userDefinedInterface = null;

	public DriveGroups getDriveGroup() {
		return driveGroup;
	}

	public void setDriveGroup(DriveGroups driveGroup) {
		this.driveGroup = driveGroup;
	}

	public List<Interfaces> getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(List<Interfaces> interfaces) {
		this.interfaces = interfaces;
	}

	public String getUserDefinedInterface() {
		return userDefinedInterface;
	}

	public void setUserDefinedInterface(String userDefinedInterface) {
		this.userDefinedInterface = userDefinedInterface;
	}

	/**
	 * Each null part prints as null, and an empty user-defined name prints as two single quotes.
	 * Example: no drive group, interfaces rendering as A and B, and an empty name give
	 * DefaultInterfaceInfo(driveGroup=null,interfaces=A,B,userDefinedInterface='').
	 */
	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		final String NULL = "null";
		final String EMPTY = "''";
		StringBuilder sb = new StringBuilder();
		sb.append("DefaultInterfaceInfo(");
		sb.append("driveGroup").append(is);
		if (getDriveGroup() == null) {
			sb.append(NULL);
		} else {
			sb.append(getDriveGroup().toString());
		}
		sb.append(comma);
		sb.append("interfaces").append(is);
		if (getInterfaces() == null) {
			sb.append(NULL);
		} else {
			List<Interfaces> interfaces = getInterfaces();
			// Items are joined by the same comma that separates fields, with no brackets. An empty
			// list therefore prints nothing after interfaces=, and the output cannot be split back
			// reliably.
			for (int i = 0; i < interfaces.size(); i++) {
				sb.append(interfaces.get(i));
				if (i < interfaces.size() - 1) {
					sb.append(comma);
				}
			}
		}
		sb.append(comma);
		sb.append("userDefinedInterface").append(is);
		if (getUserDefinedInterface() == null) {
			sb.append(NULL);
		} else if ("".equals(getUserDefinedInterface())) {
			sb.append(EMPTY);
		} else {
			sb.append(getUserDefinedInterface());
		}
		sb.append(")");
		return sb.toString();
	}
}
