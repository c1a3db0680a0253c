package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

/**
 * A {@link IReadableRestService} interface
 * 
 */

@RestService(name = "replicationTypes")
public interface ReplicationTypesDao extends IReadableRestService<ReplicationTypes, String> {

}
