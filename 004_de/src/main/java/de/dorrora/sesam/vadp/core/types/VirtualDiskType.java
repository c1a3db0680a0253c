package de.dorrora.sesam.vadp.core.types;

/**
 * NONE means no value was set, so code reading this type must handle NONE before treating a value
 * as a provisioning format.
 */
public enum VirtualDiskType {
    /**
     * Indicator that the value has not been set
     */
    NONE,

    /**
     * The created virtual disk is allocated with all space clearing operations deferred to first write. Also known as a flat disk, a zero-filled flat disk, and a preallocated disk.
     */
	THICK_PROVISION_LACY_ZEROED,

	/**
     * The created virtual disk supports clustering features such as Fault Tolerance. Space is completely allocated and all the data on the virtual disk is wiped out at creation time, which means that
     * it might take longer to create disks of this format than to create other types of disks.
     */
	THICK_PROVISION_EAGER_ZEROED,


     /**
     * The initial size of the disk is smaller than the maximum capacity specified for the virtual disk. The space is allocated and wiped out on demand at run time.
      */
	THIN_PROVISION
}
