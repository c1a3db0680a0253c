/*
 * Carries the outcome of a run as a serializable value made of an integer exit code, a locked flag
 * and a message, with a Lombok getter and setter for each.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.io.Serial;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public final class RuntimeExitCodes extends AbstractSerializableObject {


	@JsonIgnore
	@Serial
	private static final long serialVersionUID = 2049095177193997325L;

	private int exitCode;
	private boolean locked;
	private String message;

}
