/*
 * Empty marker interface; the readable v2 service contract extends it, so REST services share one
 * common supertype.
 */
package de.dorrora.sesam.restapi.core.interfaces;

public interface IRestService {
}
