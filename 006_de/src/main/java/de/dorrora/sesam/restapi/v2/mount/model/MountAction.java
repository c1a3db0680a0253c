/*
 * Enumerates four mount action constants: ATTACH, DETACH, MOUNT and UMOUNT.
 */
package de.dorrora.sesam.restapi.v2.mount.model;

public enum MountAction {
	ATTACH, DETACH, MOUNT, UMOUNT
}
