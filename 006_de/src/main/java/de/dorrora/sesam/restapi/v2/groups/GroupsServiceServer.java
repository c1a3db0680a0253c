/*
 * Extends GroupsService without adding members, inheriting every declared endpoint.
 */
package de.dorrora.sesam.restapi.v2.groups;

public interface GroupsServiceServer extends GroupsService {

}
