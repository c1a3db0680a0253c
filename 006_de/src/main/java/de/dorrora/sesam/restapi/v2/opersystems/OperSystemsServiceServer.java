/*
 * Server-side interface that extends OperSystemsService without adding any members.
 */
package de.dorrora.sesam.restapi.v2.opersystems;

public interface OperSystemsServiceServer extends OperSystemsService{

}
