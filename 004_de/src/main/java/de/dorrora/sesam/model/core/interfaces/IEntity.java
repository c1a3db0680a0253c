/*
 * Generic primary-key accessor, kept out of Jackson JSON output by @JsonIgnore.
 */
package de.dorrora.sesam.model.core.interfaces;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface IEntity<ID> {
    @JsonIgnore
    ID getPK();
}
