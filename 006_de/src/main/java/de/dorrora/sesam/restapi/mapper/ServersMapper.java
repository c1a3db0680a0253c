/*
 * Maps server rows to Servers objects through MyBatis annotation SQL, keyed by the server name.
 * Insert writes 13 columns and update rewrites the 12 besides name. Both take the os column from
 * the nested operSystem.name property rather than a flat field, and store connect through
 * BooleanHandler. Select returns every column of the row and shapes it with the result map
 * registered as BaseResultMap.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Servers;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Uses the server name String as key; delete and update return the number of rows changed, which
 * is 0 for an unknown name. A server's name cannot be changed through updateByPrimaryKey, because
 * name appears only in its where clause. In insert, the last value is joined to the closing
 * parenthesis with +, which gives the same SQL as a separate array element.
 */
public interface ServersMapper extends GenericMapper<Servers, String>{
	
	/**
	 * delete from servers where name = #{name,jdbcType=VARCHAR}
	 */
    @Override
	@Delete({
        "delete from servers",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String name);

    /**
	 * insert into servers 
	 * 
	 */
    @Override
	@Insert({
        "insert into servers (",
	        	"name, ",
	        	"os, ",
	        	"ip_address, ",
	        	"rmi_port, ",
	        	"ctrl_port, ",
	        	"db_port, ",
	        	"db_name, ",
	        	"db_alias, ",
	        	"db_type, ",
	        	"connect, ",
	        	"id, ",
	        	"user_name, ",
	        	"user_comment ",
        		") values (",
        		"#{name,jdbcType=VARCHAR}, ",
        		"#{operSystem.name,jdbcType=VARCHAR}, ",
        		"#{ipAddress,jdbcType=VARCHAR}, ",
        		"#{rmiPort,jdbcType=BIGINT}, ",
        		"#{ctrlPort,jdbcType=BIGINT}, ",
        		"#{dbPort,jdbcType=BIGINT}, ",
        		"#{dbName,jdbcType=VARCHAR}, ",
        		"#{dbAlias,jdbcType=VARCHAR}, ",
        		"#{dbType,jdbcType=VARCHAR}, ",
        		"#{connect,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        		"#{id,jdbcType=BIGINT}, ",
        		"#{userName,jdbcType=VARCHAR}, ",
        		"#{usercomment,jdbcType=VARCHAR}"
        	+ ")"
    })
    int insert(Servers record);

    /**
	 * select * from servers where name = #{name,jdbcType=VARCHAR}
	 */
    @Override
    @Select({
        "select * from servers",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    Servers selectByPrimaryKey(String name);

    /**
	 * update servers set ...
	 * 
	 */
    @Override
    @Update({
        "update servers set",
        	"os = #{operSystem.name,jdbcType=VARCHAR}, ",
        	"ip_address = #{ipAddress,jdbcType=VARCHAR}, ",
        	"rmi_port = #{rmiPort,jdbcType=BIGINT}, ",
        	"ctrl_port = #{ctrlPort,jdbcType=BIGINT}, ",
        	"db_port = #{dbPort,jdbcType=BIGINT}, ",
        	"db_name = #{dbName,jdbcType=VARCHAR}, ",
        	"db_alias = #{dbAlias,jdbcType=VARCHAR}, ",
        	"db_type = #{dbType,jdbcType=VARCHAR}, ",
        	"connect = #{connect,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"id = #{id,jdbcType=BIGINT}, ",
        	"user_name = #{userName,jdbcType=VARCHAR}, ",
        	"user_comment = #{usercomment,jdbcType=VARCHAR}",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Servers record);
}
