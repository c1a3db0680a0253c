/*
 * Summary counterpart of the network object that also declares itself host-system filterable. It
 * wraps the same kind of LisInfo record and reads name, type and hosts from the same keys.
 * getAdapter hands out the record and the shared delegate, and turns this summary into a full
 * GenericNetworkObject built from the same id, record, server and backup type. The name is kept
 * once a non-blank one has been read; type and hosts are read anew on each call, and datacenter
 * stays null.
 */
package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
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

public class GenericNetworkSummaryObject extends DefaultBufferObject implements IBufferNetworkSummaryObject,IBufferHostSystemFilterable {

	@JsonIgnore
	private static final long		serialVersionUID	= -4997689704976266804L;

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
			if(infoObj == null && object instanceof GenericNetworkSummaryObject o) {
				infoObj = o.getAdapter(LisInfo.class);
			}
			return infoObj;
		}
	};

	public GenericNetworkSummaryObject(final String id, final LisInfo network, final String server, final BackupType backupType) {
		super(id, network);
		// This is only evaluated when assertions are enabled; nothing checks the server otherwise.
		assert StringUtils.isNotBlank(server);
		this.server = server;
		this.backupType = backupType;
	}

	@Override
	public String getName() {
		// A blank value is treated as not yet read. For example, with a backup type printing as T,
		// the record name T:lan1 is stored as lan1.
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
		// The single hostSystem key and the bracketed hosts list are merged into one set, so
		// duplicates across the two keys collapse. hostSystem n1 with hosts [n1,n2] gives {n1,
		// n2}.
		LisInfo info = getAdapter(LisInfo.class);
		Set<String> hostSystems = new HashSet<>();
		if(info != null) {
			if(StringUtils.isNotBlank(info.getKeyValuePair("hostSystem"))) {
				hostSystems.add(info.getKeyValuePair("hostSystem"));
			}
			if(StringUtils.isNotBlank(info.getKeyValuePair("hosts"))) {
				// The value is trimmed before the leading [ and trailing ] are removed; otherwise
				// surrounding spaces would keep the brackets in place.
				String s = Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(info.getKeyValuePair("hosts")), "["), "]");
				hostSystems.addAll(List.of(s.split(String.valueOf(','))));
			}
		}
		// When neither key yields a host, the result is null, not an empty set; otherwise callers
		// get a read-only view.
		return CollectionUtils.isNotEmpty(hostSystems) ? Collections.unmodifiableSet(hostSystems) : null;
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		// A full-object request without a record falls through to the superclass, as do all other
		// types. The full object is rebuilt on every request.
		if (LisInfo.class.equals(clazz)) {
			o = getObject();
		} else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
			o = delegate;
		} else if(IBufferNetworkObject.class.equals(clazz)) {
			LisInfo info = getAdapter(LisInfo.class);
			o = info != null ? new GenericNetworkObject(getId(), info, server, backupType) : null;
		}
		return o != null ? (T)o : super.getAdapter(clazz);
	}

}
