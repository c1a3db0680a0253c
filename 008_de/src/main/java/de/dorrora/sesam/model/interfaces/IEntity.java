/*
 * Keyed entity contract whose key getter is excluded from Jackson serialization.
 */
package de.dorrora.sesam.model.interfaces;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface IEntity<PK> {

    @JsonIgnore
    public PK getPK();

}
