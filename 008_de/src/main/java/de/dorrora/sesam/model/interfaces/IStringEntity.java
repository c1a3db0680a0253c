package de.dorrora.sesam.model.interfaces;

/**
 * A changeable entity whose primary key is a String.
 */
public interface IStringEntity extends IChangeableEntity<String> {

}
