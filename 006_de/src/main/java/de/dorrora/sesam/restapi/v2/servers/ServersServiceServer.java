package de.dorrora.sesam.restapi.v2.servers;

/**
 * Server interface for {@link ServersService}
 *
 */
public interface ServersServiceServer extends ServersService {

}
