package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.mo.Datastore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.vadp.core.data.ChangeIdData;
import de.dorrora.sesam.vadp.core.types.VirtualDiskType;
import de.dorrora.sesam.vadp.core.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * This class holds information regarding a VirtualDisk.
 */
@Getter
@Setter
@NoArgsConstructor(access = AccessLevel.PUBLIC)
public final class RuntimeVirtualDiskInfo extends AbstractSerializableObject {
	/**
	 * The datastore and the change ID data are transient as well, so a deserialized instance
	 * carries neither.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 527683238256860521L;

	/** Reference to the VirtualDisk */
	private VirtualDisk virtualDisk;

	/** Reference to the Datastore */
	private transient Datastore datastore;

	/** Description of the disk */
	private String description;

	/** Capacity of the disk in byte */
	private Long capacityInBytes;

	/** Amount of changed blocks since the last change id */
	private Long totalChangedBlocks;

	/** Size of the changed blocks */
	private Long totalSizeChangeBlocksInBytes;

	/** Filename of the disk including the path (e.g. [VMDatastore01] testvm/testvm.vmdk) */
	private String filename;

	/** Encoded filename of the disk including the path (e.g. %5CVMDatastore01%2Ftestvm_rdm.vmdk) */
	private String filenameEncoded;

	/** Backing mode (e.g. persistent, independent_persistent or independent_non_persistent) */
	private String mode;

	/** Raw disk (physical compatibility mode) */
	private boolean rawDisk;

	/** Compatibility mode for raw disks (only for RDM disks) (virtual or physicalMode) */
	private String compatibilityMode;

	/** Disk type (standard, rdm or vvol) */
	private VirtualDiskType type;

	/** Unique ID of the VirtualDisk */
	private String uuid;

	/** Controller ID */
	private String deviceId;

	/** Unique device ID inside the controller */
	private String busId;

	/** Stored change id from the snapshot property */
	private String snapshotChangeId;

	/** Change ID data for this virtual disk */
	private transient ChangeIdData changeIdData;

	/** Filename with the full list of all changed blocks since the change id */
	private String changedBlocks;

	/** Filename with the list of changed blocks that intersect with the change id */
	private String changedBlocksIntersect;

	/** Filename with the full list of all changed blocks */
	private String changedBlocksFull;

	/** Set to true if the disk should not be included in the backup */
	private boolean excluded;

	/** Store all cbt files */
	private final List<File> cbtFiles;

	{
		// The list is set in an instance initializer so it is never null under any constructor.
		// Being final, it gets a getter but no Lombok setter.
		cbtFiles = new ArrayList<>();
	}

	/**
	 * Returns true if the virtual disk is an independent backed virtual disk (always or non persistent)
	 *
	 * @return true if the backing mode starts with "independent" (case insensitive)
	 */
	public boolean isIndependent() {
		// A null backing mode yields false, so a disk without a mode counts as not independent.
		return Strings.CI.startsWith(mode, "independent");
	}

	/**
	 * Returns the basename of the virtual disk. The virtual machine name is kept unchanged while the basename is
	 * determined.<br />
	 * <br />
	 * @param runtimeState
	 * @return the basename of the virtual disk
	 */
	public String getBasename(RuntimeState runtimeState) {
		// Asserts run only with -ea. Otherwise a null state fails on the next call.
		assert runtimeState != null;

		String baseName = filename;
		final String vmName = runtimeState.getConfiguration().getVirtualMachine();

		// The VM name is masked before the basename is derived so that step cannot alter it. For
		// example, "[ds] testvm/testvm.vmdk" with VM "testvm" becomes "[ds]
		// _#_VM_#_/_#_VM_#_.vmdk", and the name is put back afterwards. A blank VM name skips both
		// replacements.
		if (StringUtils.isNotBlank(vmName)) {
			baseName = Strings.CS.replace(baseName, vmName, "_#_VM_#_");
		}
		baseName = TextUtils.getVirtualDiskBasename(baseName);
		if (StringUtils.isNotBlank(vmName)) {
			baseName = Strings.CS.replace(baseName, "_#_VM_#_", vmName);
		}

		return baseName;
	}

}
