/*
 * Wraps a LisInfo entry as a host system in the buffer. The server and backup type are fixed when
 * the object is built. The name is derived lazily from the entry and then cached.
 */
package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupType;

import java.util.Set;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Host system of a generic server backed by a LisInfo entry. Only the name is known: parent,
 * datacenter, datastores and virtual machines are not.
 */
public class GenericHostSystemObject extends DefaultBufferObject implements IBufferHostSystemObject {

	@JsonIgnore
	private static final long serialVersionUID = -1563913398404575367L;

	@Getter
	private final String server;
	@Getter
	private final BackupType backupType;
	/**
	 * Cache for getName; while it is blank, each call derives it again.
	 */
	private String name;

	public GenericHostSystemObject(final String id, final LisInfo hostSystem, final String server, final BackupType backupType) {
		super(id, hostSystem);
		// The assert is only checked when assertions are enabled, so a blank server passes
		// otherwise.
		assert StringUtils.isNotBlank(server);
		this.server = server;
		this.backupType = backupType;
	}

	@Override
	public String getName() {
		if (StringUtils.isBlank(name)) {
			LisInfo info = getAdapter(LisInfo.class);
			// The prefix is removed case-sensitively and only at the start. For example, if
			// backupType prints as "T", the name "T:host1" becomes "host1", while "host1" stays as
			// it is. A missing LisInfo gives null, so later calls look it up again.
			this.name = info != null ? backupType != null ? Strings.CS.removeStart(info.getName(), backupType + ":") : info.getName() : null;
		}
		return name;
	}

	@Override
	public IBufferObjectId getParent() {
		return null;
	}

	@Override
	public String getDatacenter() {
		return null;
	}

	@Override
	public Set<String> getDatastores() {
		return null;
	}

	@Override
	public Set<String> getVirtualMachines() {
		return null;
	}
}
