/*
 * Describes one dependent object of another object, with its nested dependencies forming a tree.
 * Instances are made through the Lombok builder, and Jackson reads JSON through that same builder.
 * The builder's with-prefixed methods match Jackson's default builder naming, so no extra builder
 * configuration is needed.
 */
package de.dorrora.sesam.restapi.core.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@JsonDeserialize(builder = DependenciesDto.DependenciesDtoBuilder.class)
@Getter
@AllArgsConstructor(access = lombok.AccessLevel.PACKAGE)
@Builder(setterPrefix = "with")
@Schema(description = "Data transfer object for representing object dependencies")
public class DependenciesDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -6140190410683276280L;

	@Schema(description = "Primary key of the dependent object", example = "123", type = "string", format = "string")
	private String pk;

	@Schema(description = "Display label of the dependent object", example = "Backup Task 1", type = "string", format = "string")
	private String label;

	@Schema(description = "Type of the dependent object", example = "TASK", type = "string", format = "string")
	private String type;

	@Schema(description = "Subtype of the dependent object", example = "SES", type = "string", format = "string")
	private String subType;

	/**
	 * The example is a JSON fragment shown to API readers as a sample schedule. It only documents
	 * the field and plays no part in serialization.
	 */
	@Schema(description = "Schedule associated with the dependent object", example = "\"schedule\": {\n                    \"absFlag\": true,\n                    \"cycFlag\": true,\n                    \"exec\": true,\n                    \"fr\": true,\n                    \"mo\": true,\n                    \"mtime\": 1747639043000,\n                    \"name\": \"Daily-1200\",\n                    \"nextExec\": 1756461600000,\n                    \"pBase\": \"DAILY\",\n                    \"pCount\": 1,\n                    \"pSubCount\": 0,\n                    \"sa\": true,\n                    \"startDate\": 1747044000000,\n                    \"startTime\": 39600000,\n                    \"su\": true,\n                    \"th\": true,\n                    \"tu\": true,\n                    \"visible\": true,\n                    \"we\": true\n                },", type = "object", format = "object")
	private Schedules schedule;

	/**
	 * Boolean wrapper, so an unset value is null, which is distinct from false.
	 */
	@Schema(description = "Flag indicating if this dependency blocks deletion of the parent object", example = "true", type = "boolean", format = "boolean")
	private Boolean blocksDelete;

	/**
	 * Each element is itself a DependenciesDto, so dependencies nest to any depth. Builder.Default
	 * makes a builder that never sets this field yield an empty list instead of null. The getter
	 * returns the list itself, so its contents can still change after building.
	 */
	@Schema(description = "List of nested dependencies", example = """
			[{"pk": "123", "label": "Backup Task 1", "type": "TASK", "subType": "BACKUP"}]""", type = "array", format = "list")
	@Builder.Default
	private final List<DependenciesDto> dependencies = new ArrayList<>();

	/**
	 * Free-form key/value data. Builder.Default likewise gives an empty HashMap when the builder
	 * leaves it unset.
	 */
	@Schema(description = "Additional properties of the dependent object", example = "{\"description\": \"Backup Task 1\", \"schedule\": {\"cron\": \"0 0 0 * * ?\", \"enabled\": true}}", type = "object", format = "map")
	@Builder.Default
	private final Map<String, Object> extra = new HashMap<>();

}
