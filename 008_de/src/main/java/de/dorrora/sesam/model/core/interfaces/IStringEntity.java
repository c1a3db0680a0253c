package de.dorrora.sesam.model.core.interfaces;

/**
 * An entity whose primary key is a String.
 */
public interface IStringEntity extends IAclEntity<String> {

}
