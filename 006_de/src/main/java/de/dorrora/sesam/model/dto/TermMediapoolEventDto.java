/*
 * Pairs a Terms object with a MediapoolsEvents object as a serializable bean; the accessors only
 * store and return references, and null is accepted for either field.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.Terms;

import java.io.Serializable;

public class TermMediapoolEventDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Terms term;
    private MediapoolsEvents object;

    public Terms getTerm() {
        return term;
    }

    public void setTerm(Terms term) {
        this.term = term;
    }

    public MediapoolsEvents getObject() {
        return object;
    }

    public void setObject(MediapoolsEvents object) {
        this.object = object;
    }
}
