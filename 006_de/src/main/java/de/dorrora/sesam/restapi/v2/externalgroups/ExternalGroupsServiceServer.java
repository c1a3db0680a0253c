/*
 * Extends ExternalGroupsService without adding any members.
 */
package de.dorrora.sesam.restapi.v2.externalgroups;

public interface ExternalGroupsServiceServer extends ExternalGroupsService {

}
