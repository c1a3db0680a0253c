package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.restapi.v2.statistics.dto.StatisticsResultDto;

import java.util.List;

/**
 * Holds statistics result items as children that can be added and removed.
 */
public interface IStatisticResultContainer  {

	List<StatisticsResultDto.IStatisticsResultItem> getChildren();

	void addChild(StatisticsResultDto.IStatisticsResultItem child);

	void removeChild(StatisticsResultDto.IStatisticsResultItem child);

}
