package de.dorrora.sesam.restapi.v2.base;

/**
 * Marker interface for V2 services
 */
public interface IServiceV2 {
}
