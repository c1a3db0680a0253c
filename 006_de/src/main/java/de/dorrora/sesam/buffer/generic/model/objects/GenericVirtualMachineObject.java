/*
 * Presents a virtual machine's LisInfo record as a buffer object. Name, description, power state,
 * tags and attributes are parsed from record keys on first use and cached, while host system and
 * the template flag are read on every call. CPU, memory and guest OS views are child objects that
 * getAdapter creates lazily, only when the record has the keys they need, then caches and returns
 * through getCpu, getMemory and getGuestOs. getAdapter also supplies the record, the shared
 * delegate and a fresh GenericVirtualMachineSummaryObject. Datacenter, disks, network cards and
 * snapshots stay null.
 */
package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCpuObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferMemoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualEthernetCardObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class GenericVirtualMachineObject extends DefaultBufferObject implements IBufferVirtualMachineObject {

	@JsonIgnore
	private static final long			serialVersionUID	= -6597197544220352210L;
	@Getter
	private final String				server;
	@Getter
	private final BackupType			backupType;
	private String						name;
	private String						description;
	private PowerStateType				powerState;
	private List<String>				tags;
	private Map<String, String>			attributes;
	/**
	 * These child views are created by getAdapter on first request and reused afterwards. Each one
	 * stays null while the record lacks the keys it needs, so the lookup is retried on the next
	 * request.
	 */
	private IBufferGuestOsObject		osAdapter;
	private IBufferCpuObject			cpuAdapter;
	private IBufferMemoryObject			memoryAdapter;

	@JsonIgnore
	private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
		private LisInfo infoObj = null;
		@Override
		public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
			if(infoObj == null && object instanceof GenericVirtualMachineObject o) {
				infoObj = o.getAdapter(LisInfo.class);
			}
			return infoObj;
		}
	};

	public GenericVirtualMachineObject(final String id, final LisInfo vm, final String server, final BackupType backupType) {
		super(id, vm);
		// This check runs only with assertions enabled; otherwise any server string, blank
		// included, is stored.
		assert StringUtils.isNotBlank(server);
		this.server = server;
		this.backupType = backupType;
	}

	@Override
	public String getName() {
		if(StringUtils.isBlank(name)) {
			LisInfo vm = getAdapter(LisInfo.class);
			// The name is re-read until it is non-blank. With a backup type whose toString is T,
			// the record name T:vm01 becomes vm01; without that exact prefix the name stays whole.
			this.name = vm != null ? backupType != null ? Strings.CS.removeStart(vm.getName(), backupType.toString() + ":") : vm.getName() : null;
		}
		return name;
	}

	@Override
	public String getDescription() {
		// Like the name, a blank description is re-read on every call until the record yields a
		// non-blank one.
		if(StringUtils.isBlank(description)) {
			LisInfo vm = getAdapter(LisInfo.class);
			this.description = vm != null ? vm.getKeyValuePair("description") : null;
		}
		return description;
	}

	@Override
	public PowerStateType getPowerState() {
		if(powerState == null) {
			LisInfo vm = getAdapter(LisInfo.class);
			// With no record this falls back to NONE. The result is cached either way, so a later
			// power change in the record is not seen.
			powerState = vm != null ? PowerStateType.fromString(vm.getKeyValuePair("powerState")) : PowerStateType.NONE;
		}
		return powerState;
	}

	@Override
	public String getDatacenter() {
		return null;
	}

	@Override
	public String getHostSystem() {
		LisInfo vm = getAdapter(LisInfo.class);
		// This is read fresh on each call and is not cached like the name.
		return vm != null ? vm.getKeyValuePair("hostSystem") : null;
	}

	@Override
	public IBufferCpuObject getCpu() {
		return getAdapter(IBufferCpuObject.class);
	}

	@Override
	public IBufferMemoryObject getMemory() {
		return getAdapter(IBufferMemoryObject.class);
	}

	@Override
	public IBufferGuestOsObject getGuestOs() {
		return getAdapter(IBufferGuestOsObject.class);
	}

	@Override
	public boolean isTemplate() {
		LisInfo vm = getAdapter(LisInfo.class);
		String s = vm != null ? vm.getKeyValuePair("template") : null;
		// The match ignores case, so 1, true and TRUE all mark a template. A missing key or a
		// missing record gives false.
		return Strings.CI.equalsAny(s, "1", "true");
	}

	@Override
	public List<IBufferVirtualDiskObject> getVirtualDisks() {
		return null;
	}

	@Override
	public List<IBufferVirtualEthernetCardObject> getVirtualEthernetCards() {
		return null;
	}

	@Override
	public List<IBufferSnapshotSummaryObject> getSnapshots() {
		return null;
	}

	@Override
	public List<String> getTags(){
		// Tags are kept only once they parse to a non-empty list; a missing or empty value means
		// the record is read again on the next call. For [ prod, web ] the outer spaces and
		// brackets are removed, StringUtils.split skips empty tokens, and each entry is trimmed,
		// giving [prod, web].
		if(CollectionUtils.isEmpty(tags)) {
			LisInfo vm = getAdapter(LisInfo.class);
			String s = vm.getKeyValuePair("tags");
			if(StringUtils.isNotBlank(s)) {
				String v = Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(s), "["), "]");
				tags = Arrays.asList(StringUtils.split(v, ","));
				if(CollectionUtils.isNotEmpty(tags)) {
					// toList returns an unmodifiable list, so callers cannot alter the cached
					// tags.
					tags = tags.stream().map(StringUtils::trim).toList();
				}
			}
		}
		return tags;
	}

	@Override
	public Map<String, String> getAttributes() {
		// Each key-value pair becomes a map entry, and a repeated key keeps the value of the later
		// pair. The map is built only when pairs exist, so a record without attributes yields null
		// and is queried again on the next call.
		if(MapUtils.isEmpty(attributes)) {
			LisInfo vm = getAdapter(LisInfo.class);
			List<LisInfoKeyValuePair> pairs = vm.getAttributesAsKeyValuePairs();
			if(CollectionUtils.isNotEmpty(pairs)) {
				attributes = new HashMap<>();
				pairs.forEach(p -> attributes.put(p.getKey(), p.getValue()));
			}
		}
		return attributes;
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		// The summary view is built anew on each request. Anything unmatched, or a child view that
		// could not be built for lack of keys, falls through to the superclass lookup.
		if (LisInfo.class.equals(clazz)) {
			o = getObject();
		} else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
			o = delegate;
		} else if(IBufferVirtualMachineSummaryObject.class.equals(clazz)) {
			LisInfo vm = getAdapter(LisInfo.class);
			o = vm != null ? new GenericVirtualMachineSummaryObject(getId(), vm, server, backupType) : null;
		} else if(IBufferGuestOsObject.class.equals(clazz)) {
			if(osAdapter == null) {
				LisInfo vm = getAdapter(LisInfo.class);
				// The guest OS view is built only when the record carries a non-blank guest_os
				// key.
				if(vm != null && StringUtils.isNotBlank(vm.getKeyValuePair("guest_os"))) {
					osAdapter = new GenericGuestOsObject(vm);
				}
			}
			o = osAdapter;
		} else if(IBufferCpuObject.class.equals(clazz)) {
			if(cpuAdapter == null) {
				LisInfo vm = getAdapter(LisInfo.class);
				// Either cpu_cores or cpu_cores_per_socket on its own is enough to build the CPU
				// view.
				if(vm != null && (StringUtils.isNotBlank(vm.getKeyValuePair("cpu_cores")) || StringUtils.isNotBlank(vm.getKeyValuePair("cpu_cores_per_socket")))) {
					cpuAdapter = new GenericCpuObject(vm);
				}
			}
			o = cpuAdapter;
		} else if(IBufferMemoryObject.class.equals(clazz)) {
			if(memoryAdapter == null) {
				LisInfo vm = getAdapter(LisInfo.class);
				// This checks the same total_memory key that GenericMemoryObject parses for its
				// size, so the memory view exists only when there is a value to parse.
				if(vm != null && StringUtils.isNotBlank(vm.getKeyValuePair("total_memory"))) {
					memoryAdapter = new GenericMemoryObject(vm);
				}
			}
			o = memoryAdapter;
		}
		return o != null ? (T)o : super.getAdapter(clazz);
	}

}
