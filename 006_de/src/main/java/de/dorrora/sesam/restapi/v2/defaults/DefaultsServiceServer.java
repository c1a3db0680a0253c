/*
 * Server-side extension of the defaults service contract, adding no members.
 */
package de.dorrora.sesam.restapi.v2.defaults;

public interface DefaultsServiceServer extends DefaultsService {}
