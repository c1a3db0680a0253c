/*
 * Declares a single count that returns a primitive int, with no generics and no REST annotations.
 */
package de.dorrora.sesam.restapi.dao;

public interface ICountableDao {

  public int count();
}
