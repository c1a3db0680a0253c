/*
 * Server-side variant of MountServiceV1 that adds no methods of its own.
 */
package de.dorrora.sesam.restapi.service;

public interface MountServiceV1Server extends MountServiceV1 {


}
