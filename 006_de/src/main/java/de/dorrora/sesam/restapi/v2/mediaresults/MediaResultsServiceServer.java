/*
 * Server-side variant of the media results contract, adding no methods.
 */
package de.dorrora.sesam.restapi.v2.mediaresults;

public interface MediaResultsServiceServer extends MediaResultsService {
}
