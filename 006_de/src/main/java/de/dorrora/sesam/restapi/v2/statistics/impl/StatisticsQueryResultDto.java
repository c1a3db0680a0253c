package de.dorrora.sesam.restapi.v2.statistics.impl;

import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One row of the statistics queries of StatisticsServiceMapper: the count of results of a client
 * (with state and backup type, where the query groups by them) on one day.
 */
@NoArgsConstructor
@Getter
@Setter
public class StatisticsQueryResultDto {

	private String client;

	private StateType state;

	private String backupType;

	private Date date;

	private Long count;
}
