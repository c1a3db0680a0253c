/*
 * Persists newday_events rows as NewdayEvents objects keyed by a numeric id, using MyBatis
 * annotations with inline type handlers for the flag columns. The insert does not generate ids.
 * selectMaxId gives the value one above the current largest id.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.NewdayEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface NewdayEventsMapper extends GenericMapper<NewdayEvents, Long> {

    /**
     * The id is written as given, so it must be set before the call. The schedule column takes
     * scheduleName, comment takes sepcomment and user_comment takes usercomment. visible goes
     * through BooleanWithNullHandler instead of BooleanHandler, and stop_flags and suppress_flags
     * share SuppressFlagsHandler. Returns the inserted row count.
     */
    @Override
	@Insert({
        "insert into newday_events (",
          "id, ",
          "name, ",
          "object, ",
          "exec, ",
          "eol, ",
          "schedule, ",
          "priority, ",
          "suppress, ",
          "options, ",
          "stop_flags, ",
          "suppress_flags, ",
          "follow_up, ",
          "owner, ",
          "comment, ",
          "user_comment, ",
          "visible",
        ") values (",
          "#{id,jdbcType=BIGINT}, ",
          "#{name,jdbcType=VARCHAR}, ",
          "#{object,jdbcType=VARCHAR}, ",
          "#{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
          "#{eol,jdbcType=BIGINT}, ",
          "#{scheduleName,jdbcType=VARCHAR}, ",
          "#{priority,jdbcType=BIGINT}, ",
          "#{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
          "#{options,jdbcType=VARCHAR}, ",
          "#{stopFlags,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SuppressFlagsHandler}, ",
          "#{suppressFlags,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SuppressFlagsHandler}, ",
          "#{followUp,jdbcType=VARCHAR}, ",
          "#{owner,jdbcType=VARCHAR}, ",
          "#{sepcomment,jdbcType=VARCHAR}, ",
          "#{usercomment,jdbcType=VARCHAR}, ",
          "#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
        ")"
    })
    int insert(NewdayEvents newdayEvents);

    /**
     * Returns 0 when no row has the id.
     */
    @Override
	@Delete({
    	"delete from newday_events where id = #{id,jdbcType=BIGINT}"
    })
	int deleteByPrimaryKey(Long id);

    /**
     * Returns null when the id is absent.
     */
    @Override
	@Select("select * from newday_events where id = #{id,jdbcType=BIGINT}")
	@ResultMap("BaseResultMap")
	NewdayEvents selectByPrimaryKey(Long id);

    /**
     * Writes every column except id from the object, so null properties overwrite stored values
     * with NULL. It uses the same property-to-column names and handlers as insert. Returns 0 for
     * an unknown id.
     */
    @Override
	@Update({
        "update newday_events set",
          "name = #{name,jdbcType=VARCHAR},",
          "object = #{object,jdbcType=VARCHAR},",
          "exec = #{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "eol = #{eol,jdbcType=BIGINT},",
          "schedule = #{scheduleName,jdbcType=VARCHAR},",
          "priority = #{priority,jdbcType=BIGINT},",
          "suppress = #{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "options = #{options,jdbcType=VARCHAR},",
          "stop_flags = #{stopFlags,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SuppressFlagsHandler},",
          "suppress_flags = #{suppressFlags,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SuppressFlagsHandler},",
          "follow_up = #{followUp,jdbcType=VARCHAR},",
          "owner = #{owner,jdbcType=VARCHAR},",
          "comment = #{sepcomment,jdbcType=VARCHAR},",
          "user_comment = #{usercomment,jdbcType=VARCHAR},",
          "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(NewdayEvents newdayEvents);

    /**
     * Returns the largest id plus one, so ids 4 and 7 give 8. On an empty table max(id) is NULL
     * and NULL plus one stays NULL, so the result is null, not 1.
     */
    @Override
	@Select("select max(id) +1 from newday_events")
	Long selectMaxId(String id);

}
