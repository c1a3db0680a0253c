/*
 * Server-side view of the locations service with no additions.
 */
package de.dorrora.sesam.restapi.v2.locations;

public interface LocationsServiceServer extends LocationsService {}
