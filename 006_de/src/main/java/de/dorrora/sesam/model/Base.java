package de.dorrora.sesam.model;

/**
 * Marker for the base model classes, such as {@link Markable}.
 */
public interface Base {

}
