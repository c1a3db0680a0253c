/*
 * Publishes MediaActions, keyed by String, as the mediaActions service, with only the inherited
 * generic operations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaActions;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "mediaActions")
public interface MediaActionsDao extends IGenericDao<MediaActions, String> {

}
