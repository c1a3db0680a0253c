/*
 * Maps the clients table to Clients objects through MyBatis annotations. It provides
 * GenericMapper's key-based operations on the numeric client_id, plus lookups by name, credential
 * and location, counts, and bulk rewrites of a client name or data mover name. Enum-like, boolean,
 * port and date fields pass through named type handlers whenever they are written, and
 * single-client reads go through the BaseResultMap result map. Insert and update do not cover the
 * same columns: update also writes version, service-pack, jar, installation and update-state
 * columns that insert does not list.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Clients;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Type definitions to manage a {@link Clients} 
 */

public interface ClientsMapper extends GenericMapper<Clients, Long>  {

    /**
     * Deletes by client_id and returns the number of rows removed, which is 0 for an unknown id.
     */
    @Override
    @Delete({
        "delete from clients",
        "where client_id = #{id,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(Long id);

    /**
     * client_id is written from the object's id rather than generated here; selectMaxId yields the
     * next value above the current maximum. location and os come from nested objects through
     * location.id and operSystem.name, and the package column is filled from genPack. The four
     * port fields go through CustomBigIntHandler, the dates through TimestampHandler, and netProt,
     * accessmode, updateMode, excludeType and both VM types through their own handlers. Two
     * credential pairs are written side by side: credentialId with credentialUuid, and
     * osCredentialId with osCredentialUuid.
     */
    @Override
    @Insert({
        "insert into clients (",
            "client_id, ",
            "name, ",
            "location, ",
            "os, ",
            "net_prot, ",
            "mac_address, ",
            "accessmode, ",
            "access_state, ",
            "msg, ",
            "user_comment, ",
            "exec, ",
            "wol_flag, ",
            "update_flag, ",
            "credential_id, ",
            "credential_uuid, ",
            "user_name, ",
            "password, ",
            "os_credential_id, ",
            "os_credential_uuid, ",
            "os_user, ",
            "os_password, ",
            "access_options, ",
            "stpd_port, ",
            "stpd_options, ",
            "stpd_http_port, ",
            "stpd_http_options, ",
            "stpd_https_port, ",
            "stpd_https_options, ",
            "sshd_port, ",
            "sshd_options, ",
            "version_number, ",
            "exclude_type, ",
            "hw_platform, ",
            "package, ",
            "cores, ",
            "data_mover, ",
            "vm_host, ",
            "vm_host_type, ", 
			"vm_name, ", 
            "vm_server_type, ",
            "license_level, ",
            "date_changed, ",
            "date_created, ",
            "changed_by, ",
            		"auto_generated",
        ") values (",
            "#{id,jdbcType=BIGINT}, ",
            "#{name,jdbcType=VARCHAR}, ",
            "#{location.id,jdbcType=BIGINT}, ",
            "#{operSystem.name,jdbcType=VARCHAR}, ",
            "#{netProt,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NetProtHandler}, ",
            "#{macAddress,jdbcType=VARCHAR}, ",
            "#{accessmode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.AccessmodeHandler}, ",
            "#{accessState,jdbcType=VARCHAR}, ",
            "#{msg,jdbcType=VARCHAR}, ",
            "#{usercomment,jdbcType=VARCHAR}, ",
            "#{exec,jdbcType=BIGINT}, ",
            "#{wolFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{updateMode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.UpdateModeHandler}, ",
            "#{credentialId,jdbcType=BIGINT}, ",
            "#{credentialUuid,jdbcType=VARCHAR}, ",
            "#{userName,jdbcType=VARCHAR}, ",
            "#{password,jdbcType=VARCHAR}, ",
            "#{osCredentialId,jdbcType=BIGINT}, ",
            "#{osCredentialUuid,jdbcType=VARCHAR}, ",
            "#{osUser,jdbcType=VARCHAR}, ",
            "#{osPassword,jdbcType=VARCHAR}, ",
            "#{accessOptions,jdbcType=VARCHAR}, ",
            "#{stpdPort,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}, ",
            "#{stpdOptions,jdbcType=VARCHAR}, ",
            "#{stpdHttpPort,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}, ",
            "#{stpdHttpOptions,jdbcType=VARCHAR}, ",
            "#{stpdHttpsPort,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}, ",
            "#{stpdHttpsOptions,jdbcType=VARCHAR}, ",
            "#{sshdPort,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}, ",
            "#{sshdOptions,jdbcType=VARCHAR}, ",
            "#{versionNumber,jdbcType=BIGINT}, ",
            "#{excludeType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ExcludeTypeHandler}, ",
            "#{hwPlatform,jdbcType=VARCHAR}, ",
            "#{genPack,jdbcType=VARCHAR}, ",
            "#{cores,jdbcType=BIGINT}, ",
            "#{dataMover,jdbcType=VARCHAR}, ",
            "#{vmHost,jdbcType=VARCHAR}, ",
            "#{vmHostType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.VmServerTypeHandler}, ",
            "#{vmName,jdbcType=VARCHAR}, ",
            "#{vmServerType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.VmServerTypeHandler}, ",
            "#{licenseLevel,jdbcType=VARCHAR}, ",
            "#{dateChanged,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{changedBy,jdbcType=VARCHAR}, ",
            		"#{autoGenerated,jdbcType=INTEGER} ",
        ")"
    })
    int insert(Clients client);

    /**
     * Returns null when no client has the id. Columns are mapped through BaseResultMap.
     */
    @Override
    @Select("select * from clients where client_id = #{id,jdbcType=BIGINT}")
    @ResultMap("BaseResultMap")
    Clients selectByPrimaryKey(Long id);
    
    /**
     * Matches the name exactly and returns null when there is no match. Because the return type
     * holds a single client, MyBatis raises an error if more than one row has that name.
     */
    @Select("select * from clients where name = #{name,jdbcType=VARCHAR}")
    @ResultMap("BaseResultMap")
    Clients selectByName(String name);

    /**
     * Writes every listed column except client_id from the object. A client that was read, changed
     * and passed back therefore keeps its other stored values, but an object built from scratch
     * overwrites them with whatever its fields hold. Unlike insert, this also sets the jar,
     * version, service-pack, installation and update-state columns, and sesam_version is converted
     * by SesamVersionObjectHandler. Returns 0 when the id matches no row.
     */
    @Override
    @Update({
        "update clients",
        	"set name = #{name,jdbcType=VARCHAR},",
            "location = #{location.id,jdbcType=BIGINT},",
            "os = #{operSystem.name,jdbcType=VARCHAR},", 
            "net_prot = #{netProt,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NetProtHandler},",
            "mac_address = #{macAddress,jdbcType=VARCHAR},",
            "accessmode = #{accessmode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.AccessmodeHandler},",
            "access_state = #{accessState,jdbcType=VARCHAR},",
            "msg = #{msg,jdbcType=VARCHAR},",
            "user_comment = #{usercomment,jdbcType=VARCHAR},",
            "exec = #{exec,jdbcType=BIGINT},",
            "wol_flag = #{wolFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "update_flag = #{updateMode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.UpdateModeHandler},",
            "credential_id = #{credentialId,jdbcType=BIGINT},",
            "credential_uuid = #{credentialUuid,jdbcType=VARCHAR},",
            "user_name = #{userName,jdbcType=VARCHAR},",
            "password = #{password,jdbcType=VARCHAR},",
            "os_credential_id = #{osCredentialId,jdbcType=BIGINT},",
            "os_credential_uuid = #{osCredentialUuid,jdbcType=VARCHAR},",
            "os_user = #{osUser,jdbcType=VARCHAR},",
            "os_password = #{osPassword,jdbcType=VARCHAR},",
            "access_options = #{accessOptions,jdbcType=VARCHAR},",
            "stpd_port = #{stpdPort,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler},",
            "stpd_options = #{stpdOptions,jdbcType=VARCHAR},",
            "stpd_http_port = #{stpdHttpPort,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler},",
            "stpd_http_options = #{stpdHttpOptions,jdbcType=VARCHAR},",
            "stpd_https_port = #{stpdHttpsPort,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler},",
            "stpd_https_options = #{stpdHttpsOptions,jdbcType=VARCHAR},",
            "sshd_port = #{sshdPort,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler},",
            "sshd_options = #{sshdOptions,jdbcType=VARCHAR},",
            "jar_version = #{jarVersion,jdbcType=VARCHAR},",
            "jar_version_number = #{jarVersionNumber,jdbcType=BIGINT},",
            "jar_available_version = #{jarAvailableVersion,jdbcType=VARCHAR},",
            "jar_available_number = #{jarAvailableNumber,jdbcType=BIGINT},",
            "jar_update_date = #{jarUpdateDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "sesam_version = #{sesamVersion,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SesamVersionObjectHandler},",
            "available_version = #{availableVersion,jdbcType=VARCHAR},",
            "version_id = #{versionId,jdbcType=VARCHAR},",
            "version_number = #{versionNumber,jdbcType=BIGINT},",
            "available_number = #{availableNumber,jdbcType=BIGINT},",
            "servicepack_number = #{servicepackVersionNumber,jdbcType=BIGINT},",
            "servicepack_available_number = #{servicepackAvailableNumber,jdbcType=BIGINT},",
            "exclude_type = #{excludeType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ExcludeTypeHandler},",
            "hw_platform = #{hwPlatform,jdbcType=VARCHAR},",
            "package = #{genPack,jdbcType=VARCHAR},",
            "servicepack_package = #{servicepackGenPack,jdbcType=VARCHAR},",
            "cores = #{cores,jdbcType=BIGINT},",
            "data_mover = #{dataMover,jdbcType=VARCHAR},",
            "vm_host = #{vmHost,jdbcType=VARCHAR},",
            "vm_host_type = #{vmHostType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.VmServerTypeHandler},",
            "vm_name = #{vmName,jdbcType=VARCHAR},",
            "vm_server_type = #{vmServerType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.VmServerTypeHandler},",
            "license_level = #{licenseLevel,jdbcType=VARCHAR},",
            "installation_date = #{installationDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "servicepack_date = #{servicepackDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "update_date = #{updateDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "update_state = #{updateState,jdbcType=VARCHAR},",
            "update_message = #{updateMessage,jdbcType=VARCHAR},",
            "date_changed = #{dateChanged,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "date_created = #{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "changed_by = #{changedBy,jdbcType=VARCHAR}, ",
            		"auto_generated = #{autoGenerated,jdbcType=INTEGER} ",
        "where client_id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(Clients client);

	/**
	 * Returns the name of every client. The query has no order clause, so the list order is left
	 * to the database.
	 */
	@Select("select name from clients")
    List<String> getNames();

    /**
     * Returns one more than the largest client_id as a Long, for example 42 when the highest id is
     * 41. On an empty table, max yields null, and null plus one is still null, so the caller gets
     * null.
     */
    @Override
    @Select("select max(client_id) +1 from clients")
    Long selectMaxId(String column);

    //@formatter:off
	@Update("update clients SET data_mover = null WHERE data_mover = #{name,jdbcType=VARCHAR};")
    //@formatter:on
    void resetDataMover(String name);

    //@formatter:off
	@Update("update clients SET data_mover = #{newName,jdbcType=VARCHAR} WHERE data_mover = #{oldName,jdbcType=VARCHAR};")
    //@formatter:on
    void updateDataMover(@Param("oldName") String oldName, @Param("newName") String newName);

    /**
     * Counts the clients whose location column equals the given location id, giving 0 when none
     * do.
     */
    @Select("select count (*) from clients where location = #{id; jdbcType=BIGINT}")
    int countByLocation(Long id);
    
    /**
     * Counts the rows of the interfaces table rather than of clients, and takes no argument.
     */
    @Select("select count(*) from interfaces")
    int countInterfaces();

    @Update("update clients set name = #{newName,jdbcType=VARCHAR} where name = #{oldName,jdbcType=VARCHAR}")
    int updateInterface(@Param("oldName") String oldName, @Param("newName") String newName);

    /**
     * Returns clients that use the credential either as access credential or as OS credential. The
     * left join attaches each client's operating system row, and the platform test drops storage
     * systems. A client whose os has no row in oper_systems gets a null platform, and null <>
     * 'STORAGE' is not true in SQL, so such clients are left out as well.
     */
    @Select("select c.* from clients c left join oper_systems o ON c.os = o.os where (c.credential_id=#{credentialId,jdbcType=BIGINT} or c.os_credential_id=#{credentialId,jdbcType=BIGINT}) and o.platform <> 'STORAGE'")
    @ResultMap("BaseResultMap")
    List<Clients> selectByCredentialId(@Param("credentialId") Long credentialId);
    
}
