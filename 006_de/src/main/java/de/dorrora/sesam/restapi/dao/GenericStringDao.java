/*
 * Base for data access objects whose entities use plain strings as keys, built on
 * AbstractAclEnabledDao with String as the key type. It maps a key string to a primary key and
 * builds an SQL WHERE clause from a date and time range filter, which subclasses can append to
 * their queries.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.restapi.core.filter.DateTimeRangeFilter;
import de.dorrora.sesam.restapi.mapper.GenericMapper;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class GenericStringDao<T extends IAclEntity<String>, M extends GenericMapper<T, String>> extends AbstractAclEnabledDao<T, String, M> {

	public GenericStringDao() {
		super();
	}
	
	
	public GenericStringDao(DaoAccessor daos) {
		super(daos);
	}


	@Override
	public String pkFromString(String key) {
		// Blank or null keys, such as "" or "  ", become null so callers get no key rather than an
		// empty one; any other string is used unchanged.
		return StringUtils.isNotBlank(key)? key : null;
	}

	protected String makeWhereClauseFromDateTimeRangeFilter(DateTimeRangeFilter filter) {
		if (filter==null) return null;
		// The builder starts as the bare " WHERE " text, and later steps compare against it to
		// tell whether a condition has been added yet.
		StringBuilder whereClause = new StringBuilder(" WHERE ");
		if (filter.getSesamDate() != null || filter.getStartTime() != null || filter.getStopTime() != null) {
			// Each of the three columns takes one value for an equality test or two for a between
			// range; any other length, or a null element, adds nothing for that column.
			if (ArrayUtils.isNotEmpty(filter.getSesamDate())) {
				if (filter.getSesamDate().length == 1 && filter.getSesamDate()[0] != null) {
					whereClause.append("sesam_date = '").append(DateUtils.dateToTableFormatStr(filter.getSesamDate()[0])).append("' ");
				}
				else if (filter.getSesamDate().length == 2 && filter.getSesamDate()[0] != null && filter.getSesamDate()[1] != null){
					whereClause.append("sesam_date between '").append(DateUtils.dateToTableFormatStr(filter.getSesamDate()[0])).append("' and '").append(DateUtils.dateToTableFormatStr(filter.getSesamDate()[1])).append("' ");
				}
			}
			if (ArrayUtils.isNotEmpty(filter.getStartTime())) {
				// An AND is written only when an earlier condition exists and this column will add
				// one, so a skipped column never leaves a dangling AND.
				if (!Strings.CS.equals(whereClause.toString(), " WHERE ")
						&& ((filter.getStartTime().length == 1 && filter.getStartTime()[0] != null)
						|| (filter.getStartTime().length == 2 && filter.getStartTime()[0] != null && filter.getStartTime()[1] != null))) {
					whereClause.append(" AND ");
				}
				if (filter.getStartTime().length == 1 && filter.getStartTime()[0] != null) {
					whereClause.append("start_time = '").append(DateUtils.dateToTableFormatStr(filter.getStartTime()[0])).append("' ");
				}
				else if (filter.getStartTime().length == 2  && filter.getStartTime()[0] != null && filter.getStartTime()[1] != null){
					whereClause.append("start_time between '").append(DateUtils.dateToTableFormatStr(filter.getStartTime()[0])).append("' and '").append(DateUtils.dateToTableFormatStr(filter.getStartTime()[1])).append("' ");
				}
			}
			if (ArrayUtils.isNotEmpty(filter.getStopTime())) {
				if (!Strings.CS.equals(whereClause.toString(), " WHERE ")
						&& ((filter.getStopTime().length == 1 && filter.getStopTime()[0] != null)
						|| (filter.getStopTime().length == 2 && filter.getStopTime()[0] != null && filter.getStopTime()[1] != null))) {
					whereClause.append(" AND ");
				}
				if(filter.getStopTime().length == 1 && filter.getStopTime()[0] != null) {
					whereClause.append("stop_time = '").append(DateUtils.dateToTableFormatStr(filter.getStopTime()[0])).append("' ");
				}
				else if (filter.getStopTime().length == 2  && filter.getStopTime()[0] != null && filter.getStopTime()[1] != null){
					whereClause.append("stop_time between '").append(DateUtils.dateToTableFormatStr(filter.getStopTime()[0])).append("' and '").append(DateUtils.dateToTableFormatStr(filter.getStopTime()[1])).append("' ");
				}
			}
		}
		// With sesamDate [d] and startTime [a, b] the result is " WHERE sesam_date = 'd'  AND
		// start_time between 'a' and 'b' "; when nothing was added, null is returned instead of a
		// bare WHERE.
		return !Strings.CS.equals(whereClause.toString(), " WHERE ") ? whereClause.toString() : null;
	}

}
