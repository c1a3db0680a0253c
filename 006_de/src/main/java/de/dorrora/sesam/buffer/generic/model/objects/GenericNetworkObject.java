/*
 * Wraps a network's LisInfo record as a buffer object and reads its name, type and connected hosts
 * from keys of that record. getAdapter supplies the record to every getter, returns the shared
 * delegate, and builds a GenericNetworkSummaryObject from the same id, record, server and backup
 * type when the summary view is requested. Only the name is cached; type and hosts are read from
 * the record on every call. Datacenter and virtual machines stay null.
 */
package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class GenericNetworkObject extends DefaultBufferObject implements IBufferNetworkObject {

	@JsonIgnore
	private static final long		serialVersionUID	= -6517039082054899061L;
	@Getter
	private final String			server;
	@Getter
	private final BackupType		backupType;
	private String					name;

	@JsonIgnore
	private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
		private LisInfo infoObj = null;
		@Override
		public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
			if(infoObj == null && object instanceof GenericNetworkObject o) {
				infoObj = o.getAdapter(LisInfo.class);
			}
			return infoObj;
		}
	};

	public GenericNetworkObject(final String id, final LisInfo network, final String server, final BackupType backupType) {
		super(id, network);
		// This check is enforced only when the JVM runs with assertions enabled.
		assert StringUtils.isNotBlank(server);
		this.server = server;
		this.backupType = backupType;
	}

	@Override
	public String getName() {
		// The name is re-read while it is blank. If a backup type is set, its string form followed
		// by a colon is stripped from the front, case-sensitively.
		if(StringUtils.isBlank(name)) {
			LisInfo info = getAdapter(LisInfo.class);
			this.name = info != null ? backupType != null ? Strings.CS.removeStart(info.getName(), backupType + ":") : info.getName() : null;
		}
		return name;
	}

	@Override
	public String getType() {
		LisInfo info = getAdapter(LisInfo.class);
		return info != null ? info.getKeyValuePair("type") : null;
	}

	@Override
	public String getDatacenter() {
		return null;
	}

	@Override
	public Set<String> getHostSystems() {
		// Hosts come from two keys: a single hostSystem value and a bracketed, comma-separated
		// hosts list. Both are merged into a set, so a host named in both keys appears once. For
		// hosts [h1,h2] and hostSystem h1 the result is {h1, h2}.
		LisInfo info = getAdapter(LisInfo.class);
		Set<String> hostSystems = new HashSet<>();
		if(info != null) {
			if(StringUtils.isNotBlank(info.getKeyValuePair("hostSystem"))) {
				hostSystems.add(info.getKeyValuePair("hostSystem"));
			}
			if(StringUtils.isNotBlank(info.getKeyValuePair("hosts"))) {
				// The value is trimmed first so that the brackets sit at the very ends and the
				// single-character removals can find them.
				String s = Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(info.getKeyValuePair("hosts")), "["), "]");
				hostSystems.addAll(List.of(s.split(String.valueOf(','))));
			}
		}
		// An empty result is returned as null rather than as an empty set; a non-empty result is
		// read-only.
		return CollectionUtils.isNotEmpty(hostSystems) ? Collections.unmodifiableSet(hostSystems) : null;
	}

	@Override
	public Set<String> getVirtualMachines() {
		return null;
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		// A summary request without a record, or any unmatched type, falls through to the
		// superclass lookup. Each summary request builds a new object.
		if (LisInfo.class.equals(clazz)) {
			o = getObject();
		} else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
			o = delegate;
		} else if(IBufferNetworkSummaryObject.class.equals(clazz)) {
			LisInfo info = getAdapter(LisInfo.class);
			o = info != null ? new GenericNetworkSummaryObject(getId(), info, server, backupType) : null;
		}
		return o != null ? (T)o : super.getAdapter(clazz);
	}

}
