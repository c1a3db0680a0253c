/*
 * Publishes MediapoolLocations, keyed by String, as the mediapoolLocations service, with only the
 * inherited generic operations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "mediapoolLocations")
public interface MediapoolLocationsDao extends IGenericDao<MediapoolLocations, String> {

}
