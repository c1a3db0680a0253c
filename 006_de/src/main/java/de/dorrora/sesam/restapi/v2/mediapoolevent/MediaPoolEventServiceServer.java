/*
 * Subtype of MediaPoolEventService that adds no operations of its own.
 */
package de.dorrora.sesam.restapi.v2.mediapoolevent;

public interface MediaPoolEventServiceServer
		extends MediaPoolEventService {

}
