/*
 * Defines fixed column indices for a clients table, a lazily filled vector of localized header
 * labels whose positions match those indices, and an array naming which of those indices belong to
 * the hidden group. getColumnNames fills the shared vector on its first call with I18n lookups in
 * index order, so position n holds the label for the constant whose value is n, and later calls
 * return that same vector. colsToHide is built from the same constants, so the indices, the labels
 * and the hidden set stay aligned only when all three are changed together.
 */
package de.dorrora.sesam.gui.client.clients;

import de.dorrora.sesam.common.text.I18n;

import java.util.Vector;

public class ClientsViewColumns {
	/**
	 * The indices run without gaps from 0 to 43 and must follow the order of the addElement calls
	 * in getColumnNames. For example, nameCol is 1, so the second label added, CLIENT_LABEL_NAME,
	 * is its header.
	 */
	public static final int idCol = 0;
	public static final int nameCol = 1;
	public static final int locationCol = 2;
	public static final int operSystemCol = 3;
	public static final int netProtCol = 4;
	public static final int macAddressCol = 5;
	public static final int accessmodeCol = 6;
	public static final int accessStateCol = 7;
	public static final int accessTimeCol = 8;
	public static final int sepCommentCol = 9;
	public static final int userCommentCol = 10;
	public static final int permitCol = 11;
	public static final int wolFlagCol = 12;
	public static final int updateFlagCol = 13;
	public static final int userNameCol = 14;
	public static final int passwordCol = 15;
	public static final int accessOptionsCol = 16;
	public static final int stpdPortCol = 17;
	public static final int stpdOptionsCol = 18;
	public static final int stpdHttpPortCol = 19;
	public static final int stpdHttpOptionsCol = 20;
	public static final int stpdHttpsPortCol = 21;
	public static final int stpdHttpsOptionsCol = 22;
	public static final int sshdPortCol = 23;
	public static final int sshdOptionsCol = 24;
	public static final int sbcVersionCol = 25;
	public static final int sesamVersionCol = 26;
	public static final int availableVersionCol = 27;
	public static final int versionNumberCol = 28;
	public static final int availableNumberCol = 29;
	public static final int moduleVersionsCol = 30;
	public static final int excludeTypeCol = 31;
	public static final int hwPlatformCol = 32;
	public static final int genPackCol = 33;
	public static final int coresCol = 34;
	public static final int dataMoverCol = 35;
	public static final int vmHostCol = 36;
	public static final int vmNameCol = 37;
	public static final int vmServerTypeCol = 38;
	public static final int licenseLevelCol = 39;
	public static final int sesamPasswdCol = 40;
	public static final int isVmServerCol = 41;
	public static final int isLockedCol = 42;
	/**
	 * driveCountCol is the highest index, so a filled label vector has 44 entries. A new column
	 * needs the next index, 44, and its label appended after CLIENT_LABEL_DRIVE_COUNT.
	 */
	public static final int driveCountCol = 43;
	
	/**
	 * The reference is final, but the contents are filled later and can still be changed, and
	 * every caller shares this one instance.
	 */
	private static final Vector<String> columnNames;
	
	static {
		// The vector starts empty, and getColumnNames treats emptiness as the sign that the labels
		// still have to be loaded.
		columnNames = new Vector<String>();
	}
	
	public static Vector<String> getColumnNames() {
		// Labels are fetched from I18n only while the vector is empty, so they reflect what I18n
		// returned on the first call. If a caller clears the vector, the next call loads all 44
		// labels again.
		if (columnNames.isEmpty()) {
			columnNames.addElement(I18n.get("CLIENT_LABEL_ID"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_NAME"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_LOCATION"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_OPER_SYSTEM"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_NET_PROT"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_MAC_ADDRESS"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_ACCESSMODE"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_ACCESS_STATE"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_ACCESS_TIME"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_SEP_COMMENT"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_USER_COMMENT"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_PERMIT"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_WOL_FLAG"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_UPDATE_FLAG"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_USER_NAME"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_PASSWORD"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_ACCESS_OPTIONS"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_STPD_PORT"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_STPD_OPTIONS"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_STPD_HTTP_PORT"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_STPD_HTTP_OPTIONS"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_STPD_HTTPS_PORT"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_STPD_HTTPS_OPTIONS"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_SSHD_PORT"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_SSHD_OPTIONS"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_SBC_VERSION"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_SESAM_VERSION"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_AVAILABLE_VERSION"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_VERSION_NUMBER"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_AVAILABLE_NUMBER"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_MODULE_VERSIONS"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_EXCLUDE_TYPE"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_HW_PLATFORM"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_GEN_PACK"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_CORES"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_DATA_MOVER"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_VM_HOST"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_VM_NAME"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_VM_SERVER_TYPE"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_LICENSE_LEVEL"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_SESAM_PASSWD"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_IS_VM_SERVER"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_IS_LOCKED"));
			columnNames.addElement(I18n.get("CLIENT_LABEL_DRIVE_COUNT"));
		}
		// Returns the shared vector itself, so a caller that adds or removes elements changes the
		// headers for every later caller.
		return columnNames;
	}
	
	/**
	 * Lists 36 of the 44 indices. The 8 indices not listed are nameCol, locationCol,
	 * operSystemCol, sepCommentCol, sbcVersionCol, sesamVersionCol, hwPlatformCol and genPackCol.
	 * The field is public, static and not final, so any code can replace the array or edit its
	 * entries, and every reader sees the change.
	 */
	public static int[] colsToHide = { idCol, netProtCol, macAddressCol, 
				accessmodeCol, accessStateCol, accessTimeCol, 
				userCommentCol, permitCol, wolFlagCol, 
				updateFlagCol, userNameCol, passwordCol, 
				accessOptionsCol, stpdPortCol, stpdOptionsCol, 
				stpdHttpPortCol, stpdHttpOptionsCol, stpdHttpsPortCol, 
				stpdHttpsOptionsCol, sshdPortCol, sshdOptionsCol, 
				availableVersionCol, versionNumberCol, availableNumberCol, 
				moduleVersionsCol, excludeTypeCol, coresCol, 
				dataMoverCol, vmHostCol, vmNameCol, 
				vmServerTypeCol, licenseLevelCol, sesamPasswdCol,
				isVmServerCol, isLockedCol, driveCountCol
	};
}
