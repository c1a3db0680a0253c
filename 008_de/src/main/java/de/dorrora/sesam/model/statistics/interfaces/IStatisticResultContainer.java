/*
 * Declares a parent that holds statistics result items as children, which callers can list, add
 * and remove.
 */
package de.dorrora.sesam.model.statistics.interfaces;

import de.dorrora.sesam.model.statistics.dto.StatisticsResultDto;

import java.util.List;

public interface IStatisticResultContainer  {

	List<StatisticsResultDto.IStatisticsResultItem> getChildren();

	void addChild(StatisticsResultDto.IStatisticsResultItem child);

	void removeChild(StatisticsResultDto.IStatisticsResultItem child);

}
