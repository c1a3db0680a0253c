/*
 * Server-side subtype of MountService that adds no members of its own.
 */
package de.dorrora.sesam.restapi.v2.mount;

public interface MountServiceServer extends MountService {

}
