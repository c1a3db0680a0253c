/*
 * A serializable bean that pairs a Terms object with a RestoreEvents object; its accessors only
 * store and return references, and either field may be null.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Terms;

import java.io.Serializable;

public class TermRestoreEventDto implements Serializable {

    private static final long serialVersionUID = 1L;
    private Terms term;
    private RestoreEvents object;

    public Terms getTerm() {
        return term;
    }

    public void setTerm(Terms term) {
        this.term = term;
    }

    public RestoreEvents getObject() {
        return object;
    }

    public void setObject(RestoreEvents object) {
        this.object = object;
    }

}
