package de.dorrora.sesam.restapi.core.interfaces;

/**
 * Marker interface of the REST services. The readable and writable service interfaces extend it; the server lists the
 * Spring beans that implement it.
 */
public interface IRestService {
}
