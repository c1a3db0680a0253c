/*
 * Server-side extension of the task type service contract, adding no methods.
 */
package de.dorrora.sesam.restapi.v2.tasktypes;

public interface TaskTypesServiceServer extends TaskTypesService {

}
