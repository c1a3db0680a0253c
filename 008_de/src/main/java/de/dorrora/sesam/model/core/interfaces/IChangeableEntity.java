package de.dorrora.sesam.model.core.interfaces;

/**
 * Extends the marker with a setter for the primary key.
 */
public interface IChangeableEntity<PK> extends IAclEntity<PK> {

    // Marks this type as "mutable": the key field can be changed

    public void setPK(PK pk);

}
