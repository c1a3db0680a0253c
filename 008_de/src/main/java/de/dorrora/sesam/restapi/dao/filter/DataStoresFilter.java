/*
 * Filter for data stores. types maps to data_store_type, name has no filter annotation, and the
 * drive group and media pool name arrays are marked @FilterIgnore. The array setters are varargs:
 * they store the caller's array, or an empty array when called with no arguments.
 */
package de.dorrora.sesam.restapi.dao.filter;

public class DataStoresFilter extends AbstractAclEnabledFilter {
	private static final long serialVersionUID = -7460030069392733473L;

	private String name;

	@FilterRule(target = "data_store_type")
	private String[] types;

	@FilterIgnore
	private String[] driveGroupNames;

	@FilterIgnore
	private String[] mediaPoolNames;

	public void setTypes(String... types) {
		this.types = types;
	}

	public void setDriveGroupNames(String... driveGroupNames) {
		this.driveGroupNames = driveGroupNames;
	}

	public void setMediaPoolNames(String... mediaPoolNames) {
		this.mediaPoolNames = mediaPoolNames;
	}

	public String getName() {
		return name;
	}

	public String[] getTypes() {
		return types;
	}

	public String[] getDriveGroupNames() {
		return driveGroupNames;
	}

	public String[] getMediaPoolNames() {
		return mediaPoolNames;
	}

	public void setName(String name) {
		this.name = name;
	}

}
