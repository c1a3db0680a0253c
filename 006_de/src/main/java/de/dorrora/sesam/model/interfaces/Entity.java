/*
 * Exposes a primary key of type PK, which Jackson skips via @JsonIgnore.
 */
package de.dorrora.sesam.model.interfaces;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface Entity<PK> {

    @JsonIgnore
    PK getPK();

}
