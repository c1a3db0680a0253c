/*
 * Empty sub-interface of CredentialsService that adds no methods or annotations.
 */
package de.dorrora.sesam.restapi.v2.credentials;

public interface CredentialsServiceServer extends CredentialsService {
}
