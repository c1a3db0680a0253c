/*
 * Holds the criteria of a drive query as plain fields with hand-written accessors. Fields with
 * FilterRule name a target column or change wildcard or star handling. The fields for media pool,
 * media pool name, query mode and backend meta data drives carry FilterIgnore instead. Array
 * criteria are set through varargs setters, so one value, several values or an existing array can
 * be passed.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;

/**
 * Drive query filter. Each array field holds alternative values for one criterion, and the getters
 * return the stored array itself, so a caller editing it changes the filter.
 */
public class HwDrivesFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 6951715487249308009L;

	/**
	 * This field sets useWildCard to false, as label does, while name and device keep the default
	 * and only turn off the star.
	 */
	@FilterRule(useWildCard = false, target = "data_store")
	private String dataStore;

	/**
	 * The group ids go to the grp_id target; the field name and the target differ.
	 */
	@FilterRule(target = "grp_id")
	private Long[] group;

	/**
	 * The description asks for either the id or the name of the pool. The class itself does not
	 * check that either one is filled.
	 */
	@Attributes(description = "The media pool to filter by (either id or name must be filled)")
	@FilterIgnore
	private MediaPools mediaPool;

	@Attributes(description = "The loader id to get drives for")
	@FilterRule(target = "loader_num")
	private Long[] loader;

	@Attributes(description = "The loader drive")
	@FilterRule(target = "loader_drive")
	private Long[] loaderDrive;

	@Attributes(description = "the client id")
	@FilterRule(target = "client_id")
	private Long[] client;

	/**
	 * This field sets allowStar to false rather than useWildCard, so the wildcard setting stays at
	 * its default; the same holds for name below.
	 */
	@Attributes(description = "the device")
	@FilterRule(allowStar = false)
	private String[] device;

	@Attributes(description = "name of the drive")
	@FilterRule(allowStar = false)
	private String name;

	@Attributes(description = "label of the drive")
	@FilterRule(useWildCard = false)
	private String label;

	/**
	 * This is a pool name kept apart from mediaPool, which can carry a name as well.
	 */
	@Attributes(description = "name of the media pool whose drives to get")
	@FilterIgnore
	private String mediaPoolName;

	@Attributes(description = "the query mode")
	@FilterIgnore
	private QueryMode queryMode;

	/**
	 * A Boolean, so null is a third state beside true and false.
	 */
	@Attributes(description = "include the drives that hold backend meta data")
	@FilterIgnore
	private Boolean withBackendMetaDataDrives;

	public String getDataStore() {
		return dataStore;
	}

	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	public Long[] getGroup() {
		return group;
	}

	/**
	 * As a varargs setter, calling it with no arguments stores an empty array, not null. The same
	 * holds for the other varargs setters here.
	 */
	public void setGroup(Long... group) {
		this.group = group;
	}

	/**
	 * Not a matching rule: this field is marked FilterIgnore.
	 */
	public MediaPools getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(MediaPools mediaPool) {
		this.mediaPool = mediaPool;
	}

	public Long[] getLoader() {
		return loader;
	}

	/**
	 * An explicit null argument stores null, while a call with no arguments stores an empty array;
	 * the two cases differ.
	 */
	public void setLoader(Long... loader) {
		this.loader = loader;
	}

	public Long[] getLoaderDrive() {
		return loaderDrive;
	}

	public void setLoaderDrive(Long... loaderDrive) {
		this.loaderDrive = loaderDrive;
	}

	public Long[] getClient() {
		return client;
	}

	public void setClient(Long... client) {
		this.client = client;
	}

	public String[] getDevice() {
		return device;
	}

	public void setDevice(String... device) {
		this.device = device;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMediaPoolName() {
		return mediaPoolName;
	}

	public void setMediaPoolName(String mediaPoolName) {
		this.mediaPoolName = mediaPoolName;
	}

	public QueryMode getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(QueryMode queryMode) {
		this.queryMode = queryMode;
	}

	public Boolean getWithBackendMetaDataDrives() {
		return withBackendMetaDataDrives;
	}

	public void setWithBackendMetaDataDrives(Boolean withBackendMetaDataDrives) {
		this.withBackendMetaDataDrives = withBackendMetaDataDrives;
	}

}
