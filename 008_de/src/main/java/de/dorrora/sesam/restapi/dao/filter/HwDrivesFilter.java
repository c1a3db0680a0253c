/*
 * Holds the optional criteria for querying hardware drives: data store, group, loader, loader
 * drive, client, device, name, label and a media pool. The fields are plain bean properties whose
 * FilterRule annotations give each its target and matching options. FilterIgnore excludes
 * mediaPool from rule mapping.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.MediaPools;
import com.github.reinert.jjschema.Attributes;

public class HwDrivesFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 6951715487249308009L;

	/**
	 * dataStore goes to "data_store" with wildcards turned off, as does label; name and device
	 * instead only set allowStar to false.
	 */
	@FilterRule(target="data_store", useWildCard=false)
	private String dataStore;

	@FilterRule(target="grp_id")
	private Long[] group;

	/**
	 * Per its description, the pool is identified by either its id or its name. FilterIgnore keeps
	 * it out of rule mapping.
	 */
	@Attributes(description="The media pool to filter by (either id or name must be filled)")
	@FilterIgnore
	private MediaPools mediaPool;

	@Attributes(description="The loader id to get drives for")
	@FilterRule(target="loader_num")
	private Long[] loader;

	@Attributes(description="The loader drive")
	@FilterRule(target="loader_drive")
	private Long[] loaderDrive;

	@Attributes(description="the client id")
	@FilterRule(target = "client_id")
	private Long[] client;

	@Attributes(description="the device")
	@FilterRule(allowStar=false)
	private String[] device;

	@Attributes(description = "name of the drive")
	@FilterRule(allowStar=false)
	private String name;

	@Attributes(description = "label of the drive")
	@FilterRule(useWildCard=false)
	private String label;

	/**
	 * This is a varargs setter, so setGroup() with no arguments stores an empty array while
	 * setGroup((Long[]) null) stores null. The given array is stored by reference, not copied. The
	 * other varargs setters in this class behave the same way.
	 */
	public void setGroup(Long... group) {
		this.group = group;
	}

	public void setLoader(Long... loader) {
		this.loader = loader;
	}

	public void setLoaderDrive(Long... loaderDrive) {
		this.loaderDrive = loaderDrive;
	}

	public void setClient(Long... client) {
		this.client = client;
	}

	public void setDevice(String... device) {
		this.device = device;
	}

	public String getDataStore() {
		return dataStore;
	}

	public Long[] getGroup() {
		return group;
	}

	public MediaPools getMediaPool() {
		return mediaPool;
	}

	public Long[] getLoader() {
		return loader;
	}

	public Long[] getLoaderDrive() {
		return loaderDrive;
	}

	public Long[] getClient() {
		return client;
	}

	public String[] getDevice() {
		return device;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	public void setMediaPool(MediaPools mediaPool) {
		this.mediaPool = mediaPool;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
