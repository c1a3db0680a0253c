/*
 * Wraps a host system's LisInfo record as a summary buffer object and reads its name, power state
 * and CPU count from that record. Each value is read on first request and then kept in a field.
 * getAdapter is the hub: every getter asks it for the record, it hands out the shared delegate,
 * and it builds a full GenericHostSystemObject from the same id, record, server and backup type
 * when that view is asked for. Datacenter and connection state are not taken from the record and
 * stay null.
 */
package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.ConnectionStateType;
import de.dorrora.sesam.model.core.types.PowerStateType;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class GenericHostSystemSummaryObject extends DefaultBufferObject implements IBufferHostSystemSummaryObject {

	@JsonIgnore
	private static final long		serialVersionUID	= -4197086317970247300L;

	@Getter
	private final String			server;
	@Getter
	private final BackupType		backupType;
	private String					name;
	private PowerStateType			powerState;
	private Long					cpuCount;

	@JsonIgnore
	private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
		private LisInfo infoObj = null;
		@Override
		public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
			if(infoObj == null && object instanceof GenericHostSystemSummaryObject o) {
				infoObj = o.getAdapter(LisInfo.class);
			}
			return infoObj;
		}
	};

	public GenericHostSystemSummaryObject(final String id, final LisInfo hostSystem, final String server, final BackupType backupType) {
		super(id, hostSystem);
		// This check runs only when assertions are enabled with -ea; otherwise a blank server is
		// stored as given.
		assert StringUtils.isNotBlank(server);
		this.server = server;
		this.backupType = backupType;
	}

	@Override
	public String getName() {
		// A blank cached name counts as unset, so the record is read again on each call until it
		// yields a non-blank name. With a backup type whose string form is T, a record name
		// T:esx01 becomes esx01; a name without that exact, case-sensitive prefix is kept whole.
		if(StringUtils.isBlank(name)) {
			LisInfo info = getAdapter(LisInfo.class);
			this.name = info != null ? backupType != null ? Strings.CS.removeStart(info.getName(), backupType + ":") : info.getName() : null;
		}
		return name;
	}

	@Override
	public PowerStateType getPowerState() {
		if(powerState == null) {
			LisInfo info = getAdapter(LisInfo.class);
			// With no record the state falls back to NONE, and the result is cached either way, so
			// later changes to the record are not picked up.
			this.powerState = info != null ? PowerStateType.fromString(info.getKeyValuePair("powerState")) : PowerStateType.NONE;
		}
		return powerState;
	}

	@Override
	public String getDatacenter() {
		return null;
	}

	@Override
	public ConnectionStateType getConnectionState() {
		return null;
	}

	public Long getCpuCount() {
		if(cpuCount == null) {
			LisInfo info = getAdapter(LisInfo.class);
			if(info != null && StringUtils.isNotBlank(info.getKeyValuePair("cpu_count"))) {
				// A value that is not a plain decimal long, such as 4.5, leaves the count null,
				// and the parse is tried again on the next call.
				try {
					this.cpuCount = Long.valueOf(info.getKeyValuePair("cpu_count"));
				} catch (NumberFormatException e) {
					// ignore
				}
			}
		}
		return cpuCount;
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		// A host system request without a record falls through to the superclass lookup, as does
		// any type not matched here. The full object is built anew on each request and does not
		// share this object's cached values.
		if (LisInfo.class.equals(clazz)) {
			o = getObject();
		} else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
			o = delegate;
		} else if(IBufferHostSystemObject.class.equals(clazz)) {
			LisInfo info = getAdapter(LisInfo.class);
			o = info != null ? new GenericHostSystemObject(getId(), info, server, backupType) : null;
		}
		return o != null ? (T)o : super.getAdapter(clazz);
	}

}
