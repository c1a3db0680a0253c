/*
 * Pairs a Terms object with a MigrationEvents object as a serializable bean; the accessors only
 * store and return references, and null is accepted for either field.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.Terms;

import java.io.Serializable;

public class TermMigrationEventDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Terms term;
    private MigrationEvents object;

    public Terms getTerm() {
        return term;
    }

    public void setTerm(Terms term) {
        this.term = term;
    }

    public MigrationEvents getObject() {
        return object;
    }

    public void setObject(MigrationEvents object) {
        this.object = object;
    }
}
