/*
 * Filter for data stores by name and by type. Types are matched against data_store_type through
 * each DataStoreTypes' name property.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.DataStoreTypes;

public class DataStoresFilter extends BaseFilter {

	private static final long serialVersionUID = -7460030069392733473L;

	private String name;

	@FilterRule(target = "data_store_type", source = "name")
	private DataStoreTypes[] type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DataStoreTypes[] getType() {
		return type;
	}

	public void setTypes(DataStoreTypes[] types) {
		this.type = types;
	}
}
