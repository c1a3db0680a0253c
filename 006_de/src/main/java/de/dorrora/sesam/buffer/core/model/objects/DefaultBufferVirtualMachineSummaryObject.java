/*
 * An immutable-field summary of a virtual machine that carries its identity, its placement
 * (server, datacenter, host system), CPU and memory sizing, power state, guest OS, template flag,
 * several collections (disks, snapshots, Ethernet cards, tags and string attributes) and a
 * free-form info string. Objects are built through a Lombok-generated builder on the
 * package-private constructor. Each getter returns the stored reference unchanged.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualEthernetCardObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Singular;

public class DefaultBufferVirtualMachineSummaryObject extends AbstractSerializableAdaptable implements IBufferVirtualMachineSummaryObject, IDisplayLabelProvider {

	/**
	 * Changing this value makes Java deserialization of previously serialized instances fail.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 1982037770836622403L;
	private final String id;
	private final String name;
	private final String server;
	private final String datacenter;
	private final String hostSystem;
	private final Long cpuCount;
	private final Long memorySizeMiB;
	private final PowerStateType powerState;
	private final IBufferGuestOsObject guestOs;
	/**
	 * Primitive, so a builder that never sets it yields false rather than null.
	 */
	private final boolean template;
	private final List<IBufferVirtualDiskObject> virtualDisks;
	private final List<IBufferSnapshotSummaryObject> snapshots;
	private final List<IBufferVirtualEthernetCardObject> virtualEthernetCards;
	private final List<String> tags;
	private final Map<String, String> attributes;
	private final String infoData;



	/**
	 * Ignored for JSON so the label is not written as a second copy of name; it returns the same
	 * value as getName.
	 */
	@JsonIgnore
	@Override
	public final String getDisplayLabel() {
		return name;
	}

	@Builder(setterPrefix = "with")
	DefaultBufferVirtualMachineSummaryObject(String id, String name, String server, String datacenter, String hostSystem, Long cpuCount, Long memorySizeMiB, PowerStateType powerState,
			IBufferGuestOsObject guestOs, boolean template, @Singular List<IBufferVirtualDiskObject> virtualDisks, @Singular List<IBufferSnapshotSummaryObject> snapshots,
			@Singular List<IBufferVirtualEthernetCardObject> virtualEthernetCards, @Singular List<String> tags, @Singular Map<String, String> attributes, String infoData) {
		this.id = id;
		this.name = name;
		this.server = server;
		this.datacenter = datacenter;
		this.hostSystem = hostSystem;
		this.cpuCount = cpuCount;
		this.memorySizeMiB = memorySizeMiB;
		this.powerState = powerState;
		this.guestOs = guestOs;
		this.template = template;
		this.virtualDisks = virtualDisks;
		this.snapshots = snapshots;
		this.virtualEthernetCards = virtualEthernetCards;
		this.tags = tags;
		this.attributes = attributes;
		this.infoData = infoData;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName()  {
		return name;
	}

	@Override
	public String getServer() {
		return server;
	}

	@Override
	public String getDatacenter() {
		return datacenter;
	}

	@Override
	public String getHostSystem() {
		return hostSystem;
	}

	@Override
	public Long getCpuCount() {
		return cpuCount;
	}

	@Override
	public Long getMemorySizeMiB() {
		return memorySizeMiB;
	}

	@Override
	public PowerStateType getPowerState() {
		return powerState;
	}


	@Override
	public IBufferGuestOsObject getGuestOs() {
		return guestOs;
	}


	@Override
	public boolean isTemplate() {
		return template;
	}



	@Override
	public List<IBufferVirtualDiskObject> getVirtualDisks() {
		// Hands out the stored list itself; when it came from the builder it cannot be modified,
		// so callers must copy it before changing it.
		return virtualDisks;
	}



	@Override
	public List<IBufferSnapshotSummaryObject> getSnapshots() {
		return snapshots;
	}


	@Override
	public List<IBufferVirtualEthernetCardObject> getVirtualEthernetCards() {
		return virtualEthernetCards;
	}

	@Override
	public List<String> getTags() {
		return tags;
	}

	@Override
	public Map<String, String> getAttributes() {
		// Same sharing rule as the lists: the map is returned as stored, not copied.
		return attributes;
	}

	@Override
	public String getInfoData() {
		return infoData;
	}

}
