package de.dorrora.sesam.rest.interfaces;

/**
 * A name/value pair added to the query string of a REST request.
 */
public interface IQueryParameter {

	String getName();

	String getValue();
}
