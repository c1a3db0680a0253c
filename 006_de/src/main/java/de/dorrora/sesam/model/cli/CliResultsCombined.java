/*
 * Serializable aggregate of multi-server outcomes. The results list accepts any element type, and
 * errors holds CliRestErrorCombined entries that pair a message with its server; both lists stay
 * null until set.
 */
package de.dorrora.sesam.model.cli;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class CliResultsCombined extends AbstractSerializableObject {

    private static final long serialVersionUID = 8690248037254656249L;
    private List<?> results;
    private List<CliRestErrorCombined> errors;
}
