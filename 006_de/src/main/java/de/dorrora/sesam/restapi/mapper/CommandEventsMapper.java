/*
 * Maps the command_events table to CommandEvents objects through MyBatis annotations, giving the
 * GenericMapper key operations on a Long id plus a next-id query. Insert writes the record's own
 * id instead of letting the database create one, so a caller needs an id, such as the one
 * selectMaxId returns, before inserting. The single-row select reads every column and relies on
 * the result map named BaseResultMap to fill the object.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.CommandEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface CommandEventsMapper extends GenericMapper<CommandEvents, Long> {

	/**
	 * Returns the number of deleted rows, which is 0 when no row has this id.
	 */
	@Override
    @Delete({
        "delete from command_events",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(Long id);

	/**
	 * Every column is bound from the record, id included, so id must already be set. The schedule
	 * column takes the scheduleName property, and comment and user_comment take sepcomment and
	 * usercomment. exec and suppress pass through BooleanHandler and visible through
	 * BooleanWithNullHandler. type and reference_type each pass through their own type handler.
	 * Those handlers turn the Java values into the VARCHAR text stored in the table.
	 */
	@Override
    @Insert({
        "insert into command_events (",
    		"id, ",
    		"name, ",
    		"object, ",
    		"exec, ",
    		"eol, ",
    		"schedule, ",
    		"priority, ",
    		"suppress, ",
    		"follow_up, ",
    		"owner, ",
    		"type, ",
    		"client_id, ",
    		"host, ",
    		"user_name, ",
    		"command, ",
    		"command_name, ",
    		"options, ",
    		"reference_type, ",
    		"reference_ssid, ",
    		"server_options, ",
    		"comment, ",
    		"user_comment, ",
    		"visible",
    	")",
	    "values (",
    		/* id				*/	"#{id,jdbcType=BIGINT}, ",
    		/* name				*/	"#{name,jdbcType=VARCHAR}, ",
    		/* object			*/	"#{object,jdbcType=VARCHAR}, ",
    		/* exec				*/	"#{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
    		/* eol				*/	"#{eol,jdbcType=BIGINT}, ",
    		/* schedule			*/	"#{scheduleName,jdbcType=VARCHAR}, ",
    		/* priority			*/	"#{priority,jdbcType=BIGINT}, ",
    		/* suppress			*/	"#{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
    		/* follow_up		*/	"#{followUp,jdbcType=VARCHAR}, ",
    		/* owner			*/	"#{owner,jdbcType=VARCHAR}, ",
    		/* type				*/	"#{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CommandTypeHandler}, ",
    		/* client_id 		*/	"#{clientId,jdbcType=BIGINT}, ",
    		/* host				*/	"#{host,jdbcType=VARCHAR}, ",
    		/* user_name		*/	"#{userName,jdbcType=VARCHAR}, ",
    		/* command 			*/	"#{command,jdbcType=VARCHAR}, ",
    		/* command_name 	*/	"#{commandName,jdbcType=VARCHAR}, ",
    		/* options			*/	"#{options,jdbcType=VARCHAR}, ",
    		/* reference_type	*/	"#{referenceType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ReferenceTypeHandler}, ",
    		/* reference_ssid 	*/	"#{referenceSsid, jdbcType=VARCHAR}, ",
    		/* server_options 	*/	"#{serverOptions,jdbcType=VARCHAR}, ",
    		/* comment			*/	"#{sepcomment,jdbcType=VARCHAR}, ",
    		/* user_comment		*/	"#{usercomment,jdbcType=VARCHAR}, ",
    		/* visible			*/	"#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
    	")"
    })
    int insert(CommandEvents record);

	/**
	 * Returns null when no row has the id; otherwise BaseResultMap maps the selected columns onto
	 * a CommandEvents.
	 */
	@Override
    @Select({
        "select",
        "* ",
        "from command_events",
        "where id = #{id,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    CommandEvents selectByPrimaryKey(Long id);

	/**
	 * Every listed column is overwritten from the record, and no property is skipped when it is
	 * null. A caller should therefore start from a fully loaded record so that existing values are
	 * kept. The result is the number of updated rows, 0 for an unknown id.
	 */
	@Override
    @Update({
        "update command_events",
        "set name = #{name,jdbcType=VARCHAR},",
	     "object = #{commandName,jdbcType=VARCHAR},",
	     "exec = #{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	     "eol = #{eol,jdbcType=BIGINT},",
	     "schedule = #{scheduleName,jdbcType=VARCHAR},",
	     "priority = #{priority,jdbcType=BIGINT},",
	     "suppress = #{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	     "follow_up = #{followUp,jdbcType=VARCHAR},",
	     "owner = #{owner,jdbcType=VARCHAR},",
	     "type = #{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CommandTypeHandler},",
	     "client_id = #{clientId,jdbcType=BIGINT}, ",
	     "host = #{host,jdbcType=VARCHAR},",
	     "user_name = #{userName,jdbcType=VARCHAR},",
	     "command = #{command,jdbcType=VARCHAR},",
	     "command_name = #{commandName,jdbcType=VARCHAR},",
	     "options = #{options,jdbcType=VARCHAR},",
	     "server_options = #{serverOptions,jdbcType=VARCHAR},",
	     "comment = #{sepcomment,jdbcType=VARCHAR},",
	     "user_comment = #{usercomment,jdbcType=VARCHAR},",
	     "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(CommandEvents record);

    /**
     * Returns the highest id plus one, so ids 3, 7 and 9 give 10 and the gaps stay unused. On an
     * empty table MAX is NULL, so the result is null.
     */
    @Override
    @Select("select max(id) +1 from command_events")
    Long selectMaxId(String name);
}
