/*
 * Maps loader_contents rows to LoaderContents records; each row is identified by the loader
 * number, the object and its number, which LoaderContentsKey carries. Every statement passes the
 * object, from_object and to_object values through LoaderContentsObjectHandler, and check_lbl
 * through LoaderCheckLblHandler. This keeps key comparisons in the same form the values were
 * stored in.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderContentsKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface LoaderContentsMapper extends GenericMapper<LoaderContents, LoaderContentsKey> {
    /**
     * loaderNum fills the loader column. All twelve columns come from the record, and this
     * statement applies no defaults.
     */
    @Insert({
        "insert into loader_contents (loader, object, ",
        "number, lbl, barcode, ",
        "check_lbl, checkedlbl, ",
        "from_object, from_number, ",
        "to_object, to_number, ",
        "location)",
        "values (",
        "#{loaderNum,jdbcType=BIGINT}, ",
	"#{object,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderContentsObjectHandler}, ",
        "#{number,jdbcType=BIGINT}, ", 
        "#{lbl,jdbcType=VARCHAR}, ",
        "#{barcode,jdbcType=VARCHAR}, ",
        "#{checkLbl,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderCheckLblHandler}, ",
        "#{checkedlbl,jdbcType=VARCHAR}, ",
	"#{fromObject,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderContentsObjectHandler}, ",
        "#{fromNumber,jdbcType=BIGINT}, ",
	"#{toObject,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderContentsObjectHandler}, ",
        "#{toNumber,jdbcType=BIGINT}, ",
        "#{location,jdbcType=VARCHAR})"
    })
    @Override
    int insert(LoaderContents record);

    /**
     * The object value in the WHERE clause is converted by the same handler as on insert, so it is
     * compared in its stored form. Returns null when no row matches the three key parts.
     */
    @Select({
        "select * from loader_contents",
	"where loader = #{loaderNum,jdbcType=BIGINT}",
	"and object = #{object,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderContentsObjectHandler}",
	"and number = #{number,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    @Override
    LoaderContents selectByPrimaryKey(LoaderContentsKey key);

    /**
     * The three key columns appear only in the WHERE clause, so an update cannot move an entry to
     * another loader, object or number. The other nine columns are overwritten from the record,
     * and unset properties are written as NULL.
     */
    @Update({
        "update loader_contents",
        "set lbl = #{lbl,jdbcType=VARCHAR},",
        "barcode = #{barcode,jdbcType=VARCHAR},",
        "check_lbl = #{checkLbl,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderCheckLblHandler},",
        "checkedlbl = #{checkedlbl,jdbcType=VARCHAR},",
        "from_object = #{fromObject,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderContentsObjectHandler},",
        "from_number = #{fromNumber,jdbcType=BIGINT},",
        "to_object = #{toObject,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderContentsObjectHandler},",
        "to_number = #{toNumber,jdbcType=BIGINT},",
        "location = #{location,jdbcType=VARCHAR}",
	"where loader = #{loaderNum,jdbcType=BIGINT}",
	"and object = #{object,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderContentsObjectHandler}",
	"and number = #{number,jdbcType=BIGINT}"
    })
    @Override
    int updateByPrimaryKey(LoaderContents record);

    /**
     * Returns the number of rows removed, which is 0 when no row matches the loader, object and
     * number.
     */
    @Override
    @Delete({
        "delete from loader_contents",
	"where loader = #{loaderNum,jdbcType=BIGINT}",
	"and object = #{object,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderContentsObjectHandler}",
	"and number = #{number,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(LoaderContentsKey key);
}
