package de.dorrora.sesam.gui.client.browsernew;

/**
 * Column ids for {@link de.dorrora.sesam.gui.client.browsernew.BrowserModel}
 *
 */
public class BrowserColumns {

	/**
	 * Name column
	 */
	public static final int NAME = 0;
	/**
	 * Used space
	 */
	public static final int SIZE = 1;

	/**
	 * Free space
	 */
	public static final int FREESPACE = 2;

	/**
	 * Type (VM, UNIX etc)
	 */
	public static final int TYPE = 3;

	/**
	 * Creation time
	 */
	public static final int CREATED_DATE = 4;

	/**
	 * Modification time
	 */
	public static final int MODIFIED_DATE = 5;

	/**
	 * Task type (filesystem, esx etc)
	 */
	public static final int TASKTYPE = 6;

	/**
	 * Hostname (vmware)
	 */
	public static final int VM_HOST_NAME = 7;

	/**
	 * Ip address (vmware)
	 */
	public static final int VM_IP_ADDRESS = 8;

	/**
	 * Guest OS (vmware)
	 */
	public static final int VM_GUEST_OS = 9;

	/**
	 * Power state VM (vmware)
	 */
	public static final int VM_POWER_STATE = 10;

	/**
	 * Host (vmware)
	 */
	public static final int VM_HOST = 11;

	/**
	 * DataCenter (vmware)
	 */
	public static final int VM_DATA_CENTER = 12;

	/**
	 * Cluster (vmware)
	 */
	public static final int VM_CLUSTER = 13;

	/**
	 * VApp (vmware)
	 */
	public static final int VM_VAPP = 14;

	/**
	 * Folder (vmware)
	 */
	public static final int VM_FOLDER = 15;

	/**
	 * Description (vmware)
	 */
	public static final int DESCRIPTION = 16;

	/**
	 * Details
	 */
	public static final int DETAILS = 17;
}
