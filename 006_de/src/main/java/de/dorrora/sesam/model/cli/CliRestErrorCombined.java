/*
 * Serializable pair of an error message and the server that produced it, used as the element type
 * of CliResultsCombined.errors.
 */
package de.dorrora.sesam.model.cli;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@NoArgsConstructor
public class CliRestErrorCombined extends AbstractSerializableObject {

    private static final long serialVersionUID = 4479716964589957965L;
    private String errorMessage;
    private String server;
}
