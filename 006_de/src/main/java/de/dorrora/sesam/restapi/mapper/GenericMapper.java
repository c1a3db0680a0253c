/*
 * Declares the operations the entity mappers share: key-based insert, select, update and delete,
 * count, select and delete driven by a DynamicSqlPropertiesProvider, and selectMaxId, which yields
 * a key to assign.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GenericMapper<T extends IEntity<PK>, PK> {
	int insert(T record);
    T selectByPrimaryKey(PK id);
    int updateByPrimaryKey(T record);
    int deleteByPrimaryKey(PK id);
    int countDynamic(DynamicSqlPropertiesProvider provider);
    List<T> selectDynamic(DynamicSqlPropertiesProvider provider);
    int deleteDynamic(DynamicSqlPropertiesProvider provider);
    PK selectMaxId(@Param("dbType") String string);
}
