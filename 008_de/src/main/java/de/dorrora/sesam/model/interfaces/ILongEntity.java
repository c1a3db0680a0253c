package de.dorrora.sesam.model.interfaces;

/**
 * A changeable entity whose primary key is a Long.
 */
public interface ILongEntity extends IChangeableEntity<Long> {

}
