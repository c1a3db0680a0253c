/*
 * Holds the settings for one attach or detach run: whether to attach or detach a virtual disk,
 * whether to add or remove an NFS datastore, the disk mode, and the NAS host and paths. Lombok
 * generates a getter and a setter for each instance field.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.VirtualDiskMode;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.io.Serial;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public final class RuntimeAttachConfiguration extends AbstractSerializableObject {


	@JsonIgnore
	@Serial
	private static final long serialVersionUID = -8120079400002118821L;

	private boolean attach;
	private boolean attachVirtualDisk;
	private boolean detach;
	private boolean detachVirtualDisk;
	private boolean readonly;
	private boolean nfs4;
	private VirtualDiskMode diskMode;
	private boolean addNfsStore;
	private boolean removeNfsStore;
	private String nasRemoteHost;
	private String nasRemotePath;
	private String nasLocalPath;

	/** Pathnames of the virtual disks to attach.
	 *
	 */
	private final List<String> virtualDiskPaths;

	/**
	 * Initializes {@link #virtualDiskPaths}.
	 */
	public RuntimeAttachConfiguration() {
		super();
		// The list is final, so Lombok gives it a getter and no setter, and callers fill it in
		// place.
		virtualDiskPaths = new ArrayList<>();
	}

}
