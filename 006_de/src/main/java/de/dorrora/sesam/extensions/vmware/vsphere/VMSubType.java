/*
 * Holds string suffix constants for four VM subtypes, each starting with an underscore.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

public class VMSubType {

	public final static String VM_SUBTYPE_CONFIG = "_CONFIG";

	public final static String VM_SUBTYPE_MAIN = "_MAIN";

	public final static String VM_SUBTYPE_CBT = "_CBT";

	public final static String VM_SUBTYPE_IMG = "_IMG";
}
