package de.dorrora.sesam.model.core.interfaces;

/**
 * Marks entities that are known by a name.
 */
public interface INamedEntity {
    String getName();
}
