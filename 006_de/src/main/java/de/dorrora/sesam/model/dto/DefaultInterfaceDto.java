/*
 * Pairs a drive group with its interfaces and an optional user-defined interface, and renders all
 * three on one line. The text uses name=value pairs joined by commas. Absent values show as null,
 * and an empty user interface shows as two single quotes.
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
	 * For a null group, an empty interface list and an empty user interface, the result is
	 * DefaultInterfaceInfo(driveGroup=null,interfaces=,userDefinedInterface='').
	 */
	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		final String NULL = "null";
		final String EMPTY = "''";
		StringBuffer sb = new StringBuffer();
		sb.append("DefaultInterfaceInfo(");

		sb.append("driveGroup");
		sb.append(is);
		if (getDriveGroup() == null) {
			sb.append(NULL);
		} else {
			sb.append(getDriveGroup().toString());
		}

		sb.append(comma);
		sb.append("interfaces");
		sb.append(is);
		if (getInterfaces() == null) {
			sb.append(NULL);
		} else {
			List<Interfaces> interfaces = getInterfaces();
			// Entries are joined with the same comma used between fields and are not bracketed.
			// Entries A and B give interfaces=A,B,userDefinedInterface=...
			for (int i = 0; i < interfaces.size(); i++) {
				sb.append(interfaces.get(i));
				if (i < interfaces.size() - 1) {
					sb.append(comma);
				}
			}
		}

		sb.append(comma);
		sb.append("userDefinedInterface");
		sb.append(is);
		// The null check runs first so that isEmpty is never called on null.
		if (getUserDefinedInterface() == null) {
			sb.append(NULL);
		} else if (getUserDefinedInterface().isEmpty()) {
			sb.append(EMPTY);
		} else {
			sb.append(getUserDefinedInterface());
		}

		sb.append(")");
		return sb.toString();
	}
}
