/*
 * Request body with one changeable saveset job property, its termination time. Lombok generates
 * the no-argument constructor, getters and setters that Jackson uses to fill the object.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The job properties of a saveset to change.
 */
@NoArgsConstructor
@Getter
@Setter
@Schema(description = "Job properties of a saveset")
public class JobPropertiesDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -6911502478803441186L;

	/**
	 * If the request leaves this field out, Jackson keeps it null.
	 */
	@Schema(description = "The new termination time (end of lifetime) of the saveset")
	private Date terminationTime;
}
