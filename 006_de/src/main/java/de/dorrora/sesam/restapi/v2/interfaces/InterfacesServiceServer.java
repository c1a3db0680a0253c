/*
 * Extends InterfacesService without adding members, so it offers exactly the same operations.
 */
package de.dorrora.sesam.restapi.v2.interfaces;

public interface InterfacesServiceServer extends InterfacesService {

}
