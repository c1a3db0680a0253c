/*
 * An entity whose primary key of type PK can also be set.
 */
package de.dorrora.sesam.model.interfaces;

public interface ChangeableEntity<PK> extends Entity<PK> {

    void setPK(PK value);

}
