package de.dorrora.sesam.extensions.vmware.vsphere.vmaction;

import de.dorrora.sesam.extensions.vmware.vsphere.VMAccessImpl;

/**
 * The single VM actions (-A action list) of the older start VMAccess
 * (new VMOperation(), executeOperations(Vector)): they run as VMAccessImpl.executeOperations, on
 * which the built vmaction.VMBackup and VMRestore run too.
 */
public class VMOperation extends VMAccessImpl {
}
