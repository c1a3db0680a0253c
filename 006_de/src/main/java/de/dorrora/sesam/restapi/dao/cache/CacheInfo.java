/*
 * Maps each cached lookup set to an id string and two flags, readOnly and guiOnly. All nine
 * constants set both flags to true. get(id) walks values() in declaration order and returns the
 * first constant whose id equals the argument, or null when none matches.
 */
package de.dorrora.sesam.restapi.dao.cache;

public enum CacheInfo {

	CAPACITIES("de.dorrora.sesam.restapi.mapper.CapacitiesMapper", true, true)
	, SYNTAXES("de.dorrora.sesam.restapi.mapper.SyntaxesMapper", true, true)
	, DATA_STORE_TYPES("de.dorrora.sesam.restapi.mapper.DataStoreTypesMapper", true, true)
	, DRIVE_TYPES("de.dorrora.sesam.restapi.mapper.DriveTypesMapper", true, true)
	, MEDIA_TYPES("de.dorrora.sesam.restapi.mapper.MediaTypesMapper", true, true)
	, OPER_SYSTEMS("de.dorrora.sesam.restapi.mapper.OperSystemsMapperMapper", true, true)
	, REPLICATION_TYPES("de.dorrora.sesam.restapi.mapper.ReplicationTypesMapper", true, true)
	, TASK_TYPES("de.dorrora.sesam.restapi.mapper.TaskTypesMapper", true, true)
	, PARAMS_FIX("de.dorrora.sesam.restapi.mapper.ParamsFixMapper", true, true);

	private final boolean readOnly;
	private final boolean guiOnly;
	private final String id;

	private CacheInfo(String id, boolean readOnly, boolean guiOnly) {
		this.id = id;
		this.readOnly=readOnly;
		this.guiOnly=guiOnly;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isGuiOnly() {
		return guiOnly;
	}

	public String getId() {
		return id;
	}

	/**
	 * Each constant's id is non-null, so a null argument never matches and the method returns null
	 * rather than throwing.
	 */
	public static CacheInfo get(String id) {
		for(CacheInfo info : CacheInfo.values()) {
			if(info.getId().equals(id))
				return info;
		}
		return null;
	}

}
