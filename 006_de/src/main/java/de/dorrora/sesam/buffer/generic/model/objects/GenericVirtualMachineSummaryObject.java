/*
 * Presents one virtual machine, held as a LisInfo browse entry, through the VM summary interface,
 * reading values from the entry's key/value pairs such as powerState, hostSystem, template, tags
 * and guest_os. The name, power state, tags and attributes are computed on first use and kept in
 * fields for later calls, and getAdapter does the same for the guest OS, CPU and memory adapters.
 * getAdapter is the hub: the guest OS, CPU count and memory getters go through it. It returns the
 * wrapped entry, the factory delegate, a new full VM object or the cached adapters, and defers to
 * the superclass for anything else.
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

public class GenericVirtualMachineSummaryObject extends DefaultBufferObject implements IBufferVirtualMachineSummaryObject {

    @JsonIgnore
    private static final long serialVersionUID = -5190980559987020848L;

    @Getter
    private final String server;
    @Getter
    private final BackupType backupType;
    private String name;
    private PowerStateType powerState;
    private List<String> tags;
    private Map<String, String> attributes;
    private IBufferGuestOsObject osAdapter;
    private IBufferCpuObject cpuAdapter;
    private IBufferMemoryObject memoryAdapter;

    /**
     * Kept out of JSON and Java serialization. The delegate stores the LisInfo of the first
     * GenericVirtualMachineSummaryObject it receives and returns that entry on every later call,
     * whatever object is passed. Until such an object arrives it returns null, and clientName is
     * not used.
     */
    @JsonIgnore
    private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
	private LisInfo infoObj = null;
	@Override
	public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
	    if (this.infoObj == null && object instanceof GenericVirtualMachineSummaryObject o) {
		this.infoObj = o.getAdapter(LisInfo.class);
	    }
	    return this.infoObj;
	}
    };

    /**
     * id and vm go to the superclass, and getAdapter(LisInfo.class) returns getObject() from it.
     * server must be non-blank when assertions are on, and backupType may be null.
     */
    public GenericVirtualMachineSummaryObject(final String id, final LisInfo vm, final String server, final BackupType backupType) {
	super(id, vm);
	assert StringUtils.isNotBlank(server);
	this.server = server;
	this.backupType = backupType;
    }

    @Override
    public String getName() {
	// Strips a case-sensitive "<backupType>:" prefix: if backupType prints as KVM, KVM:web01
	// becomes web01. Because the test is isBlank, a null or blank result is looked up again on
	// each call.
	if (StringUtils.isBlank(name)) {
	    final LisInfo vm = getAdapter(LisInfo.class);
	    this.name = vm != null
		    ? backupType != null ? Strings.CS.removeStart(vm.getName(), backupType.toString() + ":")
			    : vm.getName()
			    : null;
	}
	return this.name;
    }

    @Override
    public PowerStateType getPowerState() {
	if (this.powerState == null) {
	    final LisInfo vm = getAdapter(LisInfo.class);
	    // A missing entry yields NONE rather than null, so the value is cached either way.
	    this.powerState = vm != null ? PowerStateType.fromString(vm.getKeyValuePair("powerState")) : PowerStateType.NONE;
	}
	return this.powerState;
    }

    @Override
    public String getDatacenter() {
	return null;
    }

    @Override
    public String getHostSystem() {
	final LisInfo vm = getAdapter(LisInfo.class);
	return vm != null ? vm.getKeyValuePair("hostSystem") : null;
    }

    @Override
    public Long getCpuCount() {
	// null when getAdapter gives no CPU object, as when neither cpu_cores nor cpu_cores_per_socket
	// is set and the superclass has none.
	final IBufferCpuObject o = getAdapter(IBufferCpuObject.class);
	return o != null ? o.getCount() : null;
    }

    @Override
    public Long getMemorySizeMiB() {
	final IBufferMemoryObject o = getAdapter(IBufferMemoryObject.class);
	return o != null ? o.getSizeMiB() : null;
    }

    @Override
    public IBufferGuestOsObject getGuestOs() {
	return getAdapter(IBufferGuestOsObject.class);
    }

    @Override
    public boolean isTemplate() {
	final LisInfo vm = getAdapter(LisInfo.class);
	final String s = vm != null ? vm.getKeyValuePair(("template")) : null;
	// Case-insensitive match of "1" or "true"; a missing entry or key gives false.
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
    public List<String> getTags() {
	if (CollectionUtils.isEmpty(tags)) {
	    final LisInfo vm = getAdapter(LisInfo.class);
	    final String s = vm.getKeyValuePair("tags");
	    if (StringUtils.isNotBlank(s)) {
		// "[ a, b ,c ]" is trimmed and loses one leading "[" and one trailing "]". It is then
		// split on commas into " a", " b ", "c ", and each part is trimmed to give a, b, c. Empty
		// tokens are dropped, so "[]" gives an empty list, which is parsed again on the next call.
		this.tags = Arrays.asList(StringUtils.split(Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(s), "["), "]"), ","));
		if (CollectionUtils.isNotEmpty(tags)) {
		    this.tags = this.tags.stream().map(StringUtils::trim).toList();
		}
	    }
	}
	return tags;
    }

    @Override
    public Map<String, String> getAttributes() {
	if (MapUtils.isEmpty(this.attributes)) {
	    final LisInfo vm = getAdapter(LisInfo.class);
	    final List<LisInfoKeyValuePair> pairs = vm.getAttributesAsKeyValuePairs();
	    if (CollectionUtils.isNotEmpty(pairs)) {
		// Duplicate keys keep the later pair's value; with no pairs the field stays null and null
		// is returned.
		this.attributes = new HashMap<>();
		pairs.forEach(p -> attributes.put(p.getKey(), p.getValue()));
	    }
	}
	return this.attributes;
    }

    @Override
    public String getInfoData() {
	final LisInfo lisInfo = getAdapter(LisInfo.class);
	return lisInfo != null ? lisInfo.getInfoData() : null;
    }

    @Override
    public <T> T getAdapter(final Class<T> clazz) {
	assert clazz != null;
	Object o = null;
	if (LisInfo.class.equals(clazz)) {
	    o = getObject();
	} else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
	    o = delegate;
	} else if (IBufferVirtualMachineObject.class.equals(clazz)) {
	    final LisInfo vm = getAdapter(LisInfo.class);
	    // Built anew on every request, unlike the cached adapters below.
	    o = vm != null ? new GenericVirtualMachineObject(getId(), vm, server, backupType) : null;
	} else if (IBufferGuestOsObject.class.equals(clazz)) {
	    if (osAdapter == null) {
		final LisInfo vm = getAdapter(LisInfo.class);
		// Each adapter is created only when its keys are present; otherwise the field stays null
		// and is retried on the next request.
		if (vm != null && StringUtils.isNotBlank(vm.getKeyValuePair(("guest_os")))) {
		    osAdapter = new GenericGuestOsObject(vm);
		}
	    }
	    o = osAdapter;
	} else if (IBufferCpuObject.class.equals(clazz)) {
	    if (cpuAdapter == null) {
		final LisInfo vm = getAdapter(LisInfo.class);
		if (vm != null && (StringUtils.isNotBlank(vm.getKeyValuePair(("cpu_cores"))) || StringUtils.isNotBlank(vm.getKeyValuePair(("cpu_cores_per_socket"))))) {
		    cpuAdapter = new GenericCpuObject(vm);
		}
	    }
	    o = cpuAdapter;
	} else if (IBufferMemoryObject.class.equals(clazz)) {
	    if (memoryAdapter == null) {
		final LisInfo vm = getAdapter(LisInfo.class);
		if (vm != null && StringUtils.isNotBlank(vm.getKeyValuePair(("total_memory")))) {
		    memoryAdapter = new GenericMemoryObject(vm);
		}
	    }
	    o = memoryAdapter;
	}
	// Both an unmatched type and an adapter that couldn't be built fall through to the superclass.
	return o != null ? (T) o : super.getAdapter(clazz);
    }

}
