/*
 * Server-side extension of the users service contract, adding no methods.
 */
package de.dorrora.sesam.restapi.v2.users;

public interface UsersServiceServer extends UsersService {

}
