/*
 * Maps the commands table, keyed by command name, to Commands objects with MyBatis annotations.
 * Besides the GenericMapper key operations it can rename a command in commands and in the object
 * column of command_events within one BEGIN/COMMIT block. A second statement changes references
 * held in command_events.command_name. The single-row select also attaches the latest start time
 * of this command's results rows that have fdi_type 'X'.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Commands;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface CommandsMapper extends GenericMapper<Commands, String> {

	@Override
    @Delete({"delete from commands",
		        "where name = #{name,jdbcType=VARCHAR}"
    })
	int deleteByPrimaryKey(String name);

	/**
	 * type is stored through CommandTypeHandler, and comment and user_comment are filled from
	 * sepcomment and usercomment.
	 */
	@Override
	@Insert({"insert into commands (",
			 	"name, ",
			    "owner, ",
			    "type, ",
	            "host, ",
	            "user_name, ",
			    "command, ",
	            "abort_command, ",
			    "exit_options, ",
			    "options, ",
			    "server_options, ",
	            "comment, ",
	            "user_comment",
	        ")"
	        ,"values (",
			 	"#{name,jdbcType=VARCHAR}, ",
			 	"#{owner,jdbcType=VARCHAR}, ",
			 	"#{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CommandTypeHandler}, ",
	           	"#{host,jdbcType=VARCHAR}, ",
	           	"#{userName,jdbcType=VARCHAR}, ",
	           	"#{command,jdbcType=VARCHAR}, ",
			 	"#{abortCommand,jdbcType=VARCHAR}, ",
			 	"#{exitOptions,jdbcType=VARCHAR}, ",
		        "#{options,jdbcType=VARCHAR}, ",
		        "#{serverOptions,jdbcType=VARCHAR}, ",
		        "#{sepcomment,jdbcType=VARCHAR}, ",
		        "#{usercomment,jdbcType=VARCHAR}",
	        ")"
	})
	int insert(Commands record);

	/**
	 * The derived table lr groups results by task and keeps MAX(start_time) for rows with fdi_type
	 * 'X'. Runs at 08:00 and 09:00 therefore give a last_exec_time of 09:00. The LEFT JOIN still
	 * returns a command that has no such rows, with last_exec_time NULL.
	 */
	@Override
	@Select({"select",
			 	"c.*, lr.last_exec_time ",
	            "from commands c",
			 	"LEFT JOIN ( ",
			 	"SELECT r.task, MAX(r.start_time) AS last_exec_time FROM results r WHERE r.fdi_type = 'X' GROUP BY r.task",
			 	") lr",
			 	"ON lr.task = c.name where name = #{name,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	Commands selectByPrimaryKey(String name);

	/**
	 * Every column except name is rewritten; name is the key and cannot change here, so rename
	 * exists for that.
	 */
	@Override
	@Update({"update commands ",
			 "set owner = #{owner,jdbcType=VARCHAR}, ",
			 "type = #{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CommandTypeHandler}, ",
			 "host = #{host,jdbcType=VARCHAR}, ",
			 "user_name = #{userName,jdbcType=VARCHAR}, ",
			 "command = #{command,jdbcType=VARCHAR}, ",
			 "abort_command = #{abortCommand,jdbcType=VARCHAR}, ",
			 "exit_options = #{exitOptions,jdbcType=VARCHAR}, ",
			 "options = #{options,jdbcType=VARCHAR}, ",
			 "server_options = #{serverOptions,jdbcType=VARCHAR}, ",
			 "comment = #{sepcomment,jdbcType=VARCHAR}, ",
			 "user_comment = #{usercomment,jdbcType=VARCHAR}",
			 "where name = #{name,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(Commands record);

    /**
     * Both updates run between BEGIN and COMMIT in one statement string, so the command row and
     * the command_events rows naming it in object change together. The JDBC driver and database
     * must accept several semicolon-separated statements in one call.
     */
    @Update({
            	"BEGIN;",
    			"update commands ",
    				"set name = #{newName,jdbcType=VARCHAR} ",
    				"where name = #{original,jdbcType=VARCHAR};",
    			"update command_events ",
        			"set object = #{newName,jdbcType=VARCHAR} ",
        			"where object = #{original,jdbcType=VARCHAR};",
            	"COMMIT;",
        })
    void rename(@Param("original") String original, @Param("newName") String newName);

    /**
     * Changes command_name in command_events, a column that rename leaves untouched.
     */
    @Update({
        	"update command_events ",
				"set command_name = #{newName,jdbcType=VARCHAR} ",
				"where command_name = #{original,jdbcType=VARCHAR};"
        })
    void updateCommandEvents(@Param("original") String original, @Param("newName") String newName);

}
