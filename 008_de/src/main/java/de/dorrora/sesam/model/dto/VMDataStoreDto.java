/*
 * Describes a virtual datastore by name, capacity, free space and access mode. It serves both as
 * an IVirtualDatastore and as a display label provider whose label is the name.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.vInfo.IVirtualDatastore;

public class VMDataStoreDto extends AbstractSerializableObject implements IDisplayLabelProvider, IVirtualDatastore {
	private static final long serialVersionUID = -1594391033061005965L;
	private String name;
	private Double capacity;
	private Double free;
	private String accessMode;
	
	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public Double getCapacity() {
		return capacity;
	}
	public void setCapacity(Double capacity) {
		this.capacity = capacity;
	}
	@Override
	public Double getFree() {
		return free;
	}
	public void setFree(Double free) {
		this.free = free;
	}
	@Override
	public String getAccessMode() {
		return accessMode;
	}
	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}
	/**
	 * Exact, case-sensitive match: "readOnly" gives true, while "readonly", "readWrite" or a null
	 * mode give false.
	 */
	public boolean isReadOnly() {
		return "readOnly".equals(accessMode);
	}
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

}
