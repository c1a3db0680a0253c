package de.dorrora.sesam.restapi.v2.base;

/**
 * Marker interface with no methods. The readable and writable service interfaces extend it.
 */
public interface IRestService {
}
