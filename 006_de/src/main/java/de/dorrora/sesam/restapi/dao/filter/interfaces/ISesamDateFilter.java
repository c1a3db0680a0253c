/*
 * Getter and setter contract for a filter's date range array.
 */
package de.dorrora.sesam.restapi.dao.filter.interfaces;

import java.util.Date;

public interface ISesamDateFilter {

	void setSesamDate(Date... sesamDate);

	Date[] getSesamDate();

}
