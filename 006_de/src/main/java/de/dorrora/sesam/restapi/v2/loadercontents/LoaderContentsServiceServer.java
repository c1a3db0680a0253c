/*
 * Server-side marker extending LoaderContentsService without adding methods;
 * LoaderContentsServiceImpl implements it.
 */
package de.dorrora.sesam.restapi.v2.loadercontents;

public interface LoaderContentsServiceServer extends
        LoaderContentsService {
}
