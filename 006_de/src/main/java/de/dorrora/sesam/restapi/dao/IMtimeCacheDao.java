/*
 * Contract for data access that lists entities of type T selected by a modification-time bound.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.util.Date;
import java.util.List;

public interface IMtimeCacheDao<T extends IEntity<?>> extends ICountableDao {

    List<T> getByMTime(Date from);

}
