/*
 * Links clients to locations with one row per location and client pair, using
 * ClientLocationRelationsKey as the composite key. Each relation also carries an order value and a
 * uuid. Every statement reads locationId and clientId straight from its parameter, with no nested
 * key property, so the key and the entity both expose them by those names.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.ClientLocationRelationsKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Type definitions to manage {@link ClientLocationRelations} 
 */
public interface ClientLocationRelationsMapper extends GenericMapper<ClientLocationRelations, ClientLocationRelationsKey>  {

	/**
	 * Both locationId and clientId must match. Returns 0 when the pair has no relation.
	 */
	@Override
    @Delete("delete from client_location_relations where location_id = #{locationId} and client_id = #{clientId,jdbcType=BIGINT}")
    int deleteByPrimaryKey(ClientLocationRelationsKey key);

	/**
	 * clientOrder is stored as BIGINT beside the pair. The uuid is taken from the entity rather
	 * than generated.
	 */
	@Override
    @Insert({
        "insert into client_location_relations (",
            "location_id, ",
            "client_id, ",
            "client_order, ",
            "uuid ",
        ") values (",
            "#{locationId,jdbcType=BIGINT}, ",
            "#{clientId,jdbcType=BIGINT}, ",
            "#{clientOrder,jdbcType=BIGINT}, ",
            "#{uuid,jdbcType=VARCHAR}",
        ")"
    })
    int insert(ClientLocationRelations clientLocationRelations);

	@Override
    @Select("select * from client_location_relations where location_id = #{locationId} and client_id = #{clientId,jdbcType=BIGINT}")
	@ResultMap("BaseResultMap")
    ClientLocationRelations selectByPrimaryKey(ClientLocationRelationsKey key);

	/**
	 * Only client_order and uuid change. The pair in the where clause identifies the row and
	 * cannot be altered by this statement.
	 */
	@Override
    @Update({
        "update client_location_relations",
        	"set client_order = #{clientOrder,jdbcType=BIGINT},",
            "uuid = #{uuid,jdbcType=VARCHAR}",
            "where location_id = #{locationId} and client_id = #{clientId,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(ClientLocationRelations clientLocationRelations);
	
}
