package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

/**
 * The progress reporter of an OVF import lease; ImportLocalOvfVApp only declares a field of this type and never sets or
 * reads it, so it has no members.
 */
public class LeaseProgressUpdater {
}
