/*
 * Summary of a data store built from the LisInfo item passed to the constructor, which the object
 * holds as its adapter. The name is derived from that item on demand and cached; the type is read
 * from it on each call. The data centre, size, access and mount getters return null. server and
 * backupType are kept as given and exposed through Lombok getters.
 */
package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupType;

import java.util.Set;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Data store of a generic server backed by a LisInfo entry (a drive or file system item). The name
 * comes from the item; sizes, access and mounts are not known.
 */
public class GenericDataStoreSummaryObject extends DefaultBufferObject implements IBufferDataStoreSummaryObject {

	@JsonIgnore
	private static final long serialVersionUID = 2872106449283190516L;

	@Getter
	private final String server;
	@Getter
	private final BackupType backupType;
	private String name;

	public GenericDataStoreSummaryObject(final String id, final LisInfo dataStore, final String server, final BackupType backupType) {
		super(id, dataStore);
		this.server = server;
		this.backupType = backupType;
	}

	@Override
	public String getName() {
		// The name is computed on first use and cached; a blank result is computed again on the
		// next call.
		if (StringUtils.isBlank(name)) {
			LisInfo info = getAdapter(LisInfo.class);
			// The backup type prefix is removed only when the name starts with it,
			// case-sensitively: with a type whose text is "X", the item name "X:/data" gives
			// "/data", and a name without that prefix is kept whole.
			this.name = info != null ? backupType != null ? Strings.CS.removeStart(info.getName(), backupType + ":") : info.getName() : null;
		}
		return name;
	}

	@Override
	public String getType() {
		// Unlike the name, the type is not cached and follows the current adapter.
		LisInfo info = getAdapter(LisInfo.class);
		return info != null ? info.getType() : null;
	}

	@Override
	public String getDatacenter() {
		return null;
	}

	@Override
	public Long getCapacity() {
		// Null, not 0, for each size, so callers must treat a missing value separately from an
		// empty store.
		return null;
	}

	@Override
	public Long getFree() {
		return null;
	}

	@Override
	public Long getUncommitted() {
		return null;
	}

	@Override
	public Boolean getAccessible() {
		return null;
	}

	@Override
	public String getAccessMode() {
		return null;
	}

	@Override
	public Set<IBufferDataStoreMountObject> getMounts() {
		// Null rather than an empty set, so callers must check before iterating.
		return null;
	}
}
