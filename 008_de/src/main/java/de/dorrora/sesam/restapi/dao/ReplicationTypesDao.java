package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;

/**
 * A {@link IReadableRestService} interface
 * 
 */

@RestService(name = "replicationTypes")
public interface ReplicationTypesDao extends IReadableRestService<ReplicationTypes, String> {

}
