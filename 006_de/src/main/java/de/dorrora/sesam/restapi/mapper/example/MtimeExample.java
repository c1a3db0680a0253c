/*
 * Supplies mtime filters to all the example classes here; each Date is first turned into a string
 * by DateUtils.dateToTableFormatStr, and that string is the compared value.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.Date;

public class MtimeExample extends Criteria {
	
	public MtimeExample andMTimeGreaterThan(Date value) {
        addCriterion("mtime >", DateUtils.dateToTableFormatStr(value), "mtime");
        return this;
    }

    public MtimeExample andMTimeGreaterThanOrEqualTo(Date value) {
        addCriterion("mtime >=", DateUtils.dateToTableFormatStr(value), "mtime");
        return this;
    }
}
