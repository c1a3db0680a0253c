/*
 * Holds the properties of one virtual disk: device and backing details, controller and unit
 * numbers, where the file lives, its size, mode and provisioning flags, and a change id. Apart
 * from the two derived strings, every member just stores or returns a field with no checks or
 * defaults, so any value may be null.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class VMDKDto implements Serializable {
	private static final long serialVersionUID = 364824150543717411L;

	private String deviceName;
	private String backingType;
	private Integer unitNumber;
	private Integer key;
	private String path;
	private String datastore;
	private String diskmode;
	private String label;
	/**
	 * Boxed Long; no unit is set or checked here.
	 */
	private Long capacity;
	private Integer controllerKey;
	private String compatibilityMode;
	private String uuid;
	private String lunuuid;
	private Boolean eagerlyScrub;
	/**
	 * Both provisioning flags are boxed, so null stays distinct from true and false.
	 */
	private Boolean thinProvisioned;
	private String changeId;

	/**
	 * Combines datastore and path into the bracket form: datastore "ds1" and path "vm1/vm1.vmdk"
	 * give "[ds1] vm1/vm1.vmdk", and null parts print as null. JsonIgnore stops this derived value
	 * from being written as its own JSON property.
	 */
	@JsonIgnore
	public String getVMDK() {
		return "[" + datastore + "] " + path;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getBackingType() {
		return backingType;
	}

	public void setBackingType(String backingType) {
		this.backingType = backingType;
	}

	public Integer getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(Integer unitNumber) {
		this.unitNumber = unitNumber;
	}

	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDatastore() {
		return datastore;
	}

	public void setDatastore(String datastore) {
		this.datastore = datastore;
	}

	public String getDiskmode() {
		return diskmode;
	}

	public void setDiskMode(String diskmode) {
		this.diskmode = diskmode;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Long getCapacity() {
		return capacity;
	}

	public void setCapacity(Long capacity) {
		this.capacity = capacity;
	}

	public Integer getControllerkey() {
		return controllerKey;
	}

	public void setControllerkey(Integer controllerKey) {
		this.controllerKey = controllerKey;
	}

	public String getCompatibilityMode() {
		return compatibilityMode;
	}

	public void setCompatibilityMode(String compatibilityMode) {
		this.compatibilityMode = compatibilityMode;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getLunuuid() {
		return lunuuid;
	}

	public void setLunuuid(String lunuuid) {
		this.lunuuid = lunuuid;
	}

	public Boolean getEagerlyScrub() {
		return eagerlyScrub;
	}

	public void setEagerlyScrub(Boolean eagerlyScrub) {
		this.eagerlyScrub = eagerlyScrub;
	}

	public Boolean getThinProvisioned() {
		return thinProvisioned;
	}

	public void setThinProvisioned(Boolean thinProvisioned) {
		this.thinProvisioned = thinProvisioned;
	}

	public String getChangeId() {
		return changeId;
	}

	public void setChangeId(String changeId) {
		this.changeId = changeId;
	}

	/**
	 * Lists only some fields; uuid, key, unit number, device name, backing type and change id are
	 * left out.
	 */
	@Override
	public String toString() {
		return String.format(
				"label=%s,path=%s,summary=%s,datastore=%s,diskmode=%s,controllerkey=%s,capacity=%s,compatibilitymode=%s,lunuuid=%s,eagerlyScrub=%s,thinProvisioned=%s",
				label, path, capacity, datastore, diskmode, controllerKey, capacity, compatibilityMode, lunuuid,
				eagerlyScrub, thinProvisioned);
	}

}
