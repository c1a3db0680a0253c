/*
 * Lists each distinct sesam_date in all_results once, newest first, read as strings.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.AllResults;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface AllResultsMapper extends GenericMapper<AllResults, String> {
    
    @Select("select DISTINCT sesam_date FROM all_results ORDER BY sesam_date DESC")
    List<String> selectSesamDate();

}
