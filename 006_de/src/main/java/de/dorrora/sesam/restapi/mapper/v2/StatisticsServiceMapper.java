/*
 * MyBatis queries that count backup results by state or in total for statistics, within a date
 * range and client list.
 */
package de.dorrora.sesam.restapi.mapper.v2;

import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.v2.statistics.filter.StatisticsFilter;
import de.dorrora.sesam.restapi.v2.statistics.impl.StatisticsQueryResultDto;
import de.dorrora.sesam.restapi.v2.statistics.impl.StatisticsServiceImpl;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StatisticsServiceMapper {
	
	/**
	 * The filter and range objects are passed whole under the names filter and range, so the
	 * statement reads their fields by those prefixes; DateRange is the type nested in the
	 * statistics service implementation.
	 */
	List<StatisticsQueryResultDto> collectStateCount(@Param("clients") String[] clients, @Param("filter") StatisticsFilter filter, @Param("range") StatisticsServiceImpl.DateRange range, @Param("type") String type);
	
	List<StatisticsQueryResultDto> collectCount(@Param("clients") String[] clients, @Param("filter") StatisticsFilter filter, @Param("range") StatisticsServiceImpl.DateRange range, @Param("type") String type);

	/**
	 * Unlike the two queries above, this one receives its clauses through a single provider object
	 * instead of named arguments.
	 */
	List<StatisticsQueryResultDto> collectLastestBackupStateCount(DynamicSqlPropertiesProvider providerClause);
	
}
