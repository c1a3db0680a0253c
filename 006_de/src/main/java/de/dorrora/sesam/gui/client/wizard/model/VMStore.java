/*
 * Models a VM datastore by name, with type, host and VM lists, capacity, free space and usage
 * figures, all exposed through Lombok accessors. The name is both the primary key and the display
 * label, and both are excluded from JSON. The interface methods for id, datacenter, accessibility,
 * mounts, uncommitted space and adapters return null whatever the fields hold.
 */
package de.dorrora.sesam.gui.client.wizard.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class VMStore extends AbstractModelEntity<String> implements IDisplayLabelProvider, IBufferDataStoreSummaryObject {

	private static final long serialVersionUID = -3895440300315562088L;

	private String name;
	private String type;
	private String capability;
	private List<String> host;
	private String info;
	private String iormConfiguration;
	private String summary;
	private List<String> vm;
	private Long capacity;
	private Long free;
	private Double used;
	private Double usedPercent;
	private String accessMode;

	/**
	 * Only the name is set here, so every other field stays null until its setter is called.
	 */
	public VMStore(String name) {
		this.name = name;
	}

	@Override
    public <T> T getAdapter(Class<T> clazz) {
        return null;
    }

	@Override
	public String getDatacenter() {
		return null;
	}

	@Override
	public Boolean getAccessible() {
		return null;
	}

	@Override
	public String getId() {
		// getId returns null while getPK returns the name, so only getPK identifies the store.
		return null;
	}

	@Override
	public Set<IBufferDataStoreMountObject> getMounts() {
		return null;
	}

	@Override
	public Long getUncommitted() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getPK() {
		return name;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}
}
