/*
 * Extends InfoService without adding any members of its own.
 */
package de.dorrora.sesam.restapi.service;

public interface InfoServiceServer extends InfoService {

}
