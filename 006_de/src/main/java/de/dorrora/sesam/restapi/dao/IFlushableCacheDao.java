/*
 * Contract for data access objects that keep a cache callers can empty.
 */
package de.dorrora.sesam.restapi.dao;

public interface IFlushableCacheDao {

    void flushCache();

}
