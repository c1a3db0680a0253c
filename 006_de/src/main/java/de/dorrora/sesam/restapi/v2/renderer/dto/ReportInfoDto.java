/*
 * Describes one available report for the renderer list operation: its name, supported types and a
 * free-form metadata map. Jackson builds instances through the Lombok builder, whose methods carry
 * the with prefix, and isEnabled derives an enabled flag from the metadata's config entry.
 */
package de.dorrora.sesam.restapi.v2.renderer.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.MapUtils;

@JsonDeserialize(builder = ReportInfoDto.ReportInfoDtoBuilder.class)
@Schema(description = "Report info DTO")
@Getter
@Setter
@Builder(setterPrefix = "with")
public class ReportInfoDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 1298156649911444300L;

	@Schema(description = "The report name", example = "list-clients")
	private String name;

	@Schema(description = "The report type", example = "[\"html\"]")
	private List<String> types;

	@Schema(description = "The report meta data.", example = "{\"key1\":\"value1\", \"key2\":\"value2\"}")
	private Map<String, Object> metaData;

	public ReportInfoDto() {
	}

	public ReportInfoDto(String name, List<String> types, Map<String, Object> metaData) {
		this.name = name;
		this.types = types;
		this.metaData = metaData;
	}

	/**
	 * A report is enabled if its meta data holds a "config" map whose "enabled" entry is either missing or true.
	 */
	public boolean isEnabled() {
		// A null or empty metaData, or a config value that is not a Map, yields false.
		boolean enabled = metaData != null && !MapUtils.isEmpty(metaData)
				&& metaData.get("config") instanceof Map;
		if (enabled) {
			Map<String, Object> config = (Map<String, Object>) metaData.get("config");
			// && binds tighter than ||, so a missing entry counts as enabled; a value like the
			// string "true" is not Boolean.TRUE and yields false.
			enabled = config.get("enabled") != null && Boolean.TRUE.equals(config.get("enabled")) || config.get("enabled") == null;
		}
		return enabled;
	}

}
