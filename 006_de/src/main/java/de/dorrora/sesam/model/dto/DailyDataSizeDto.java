package de.dorrora.sesam.model.dto;

/**
 * The data size of one client on one day, an entry of {@link ClientValuesDto#getValues()}.
 */
public class DailyDataSizeDto {

}
