/*
 * Serializable request body for the logs service, carrying a log level and the message text. Both
 * fields are marked with OVal's @NotNull, and Lombok generates their getters and setters.
 */
package de.dorrora.sesam.restapi.v2.logs.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

@SuppressWarnings("serial")
@Getter
@Setter
@Schema(description = "Log message")
public class LogMessage extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = -6590321023952851709L;

    @NotNull
    @Schema(description = "Log level", example = "INFO")
    private LogLevel level;

    @NotNull
    @Schema(description = "Log message", example = "This is a log message")
    private String message;
}
