/*
 * Maps the data_store_types table, keyed by name, to DataStoreTypes objects with MyBatis
 * annotations. generic_type is converted by DatastoreGenericTypeHandler on both insert and update.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.DataStoreTypes;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface DataStoreTypesMapper extends GenericMapper<DataStoreTypes, String> {

	@Override
    @Delete({
        "delete from data_store_types",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String name);

	@Override
    @Insert({
        "insert into data_store_types (name, generic_type, ",
        "vendor_type)",
        "values (#{name,jdbcType=VARCHAR}, #{genericType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DatastoreGenericTypeHandler}, ",
        "#{vendorType,jdbcType=VARCHAR})"
    })
    int insert(DataStoreTypes record);

	/**
	 * The columns are listed by name, including mtime. No statement in this mapper writes mtime;
	 * it is only read.
	 */
	@Override
    @Select({
        "select",
        "name, generic_type, vendor_type, mtime",
        "from data_store_types",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    DataStoreTypes selectByPrimaryKey(String name);

	/**
	 * Overwrites generic_type and vendor_type of the named row and returns the row count, 0 for an
	 * unknown name.
	 */
	@Override
    @Update({
        "update data_store_types",
        "set generic_type = #{genericType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DatastoreGenericTypeHandler},",
        	"vendor_type = #{vendorType,jdbcType=VARCHAR}",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(DataStoreTypes record);
}
