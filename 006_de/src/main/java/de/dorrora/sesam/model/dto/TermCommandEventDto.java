/*
 * A serializable bean that pairs a Terms object with a CommandEvents object through plain
 * accessors; it does no validation or copying, and either field may be null.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Terms;

import java.io.Serializable;

public class TermCommandEventDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Terms term;

    private CommandEvents object;

    public Terms getTerm() {
        return term;
    }

    public void setTerm(Terms term) {
        this.term = term;
    }

    public CommandEvents getObject() {
        return object;
    }

    public void setObject(CommandEvents object) {
        this.object = object;
    }
}
