/*
 * Pairs a Terms object with a NewdayEvents object as a serializable bean; the accessors only store
 * and return references, and null is accepted for either field.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.Terms;

import java.io.Serializable;

public class TermNewdayEventDto implements Serializable {

    private static final long serialVersionUID = 1L;


    private Terms term;
    private NewdayEvents object;

    public Terms getTerm() {
        return this.term;
    }

    public void setTerm(final Terms term) {
        this.term = term;
    }

    public NewdayEvents getObject() {
        return this.object;
    }

    public void setObject(final NewdayEvents object) {
        this.object = object;
    }
}
