/*
 * Contract for objects that expose their UUID as a string.
 */
package de.dorrora.sesam.model.core.interfaces;

public interface IUuidEntity {
    public String getUuid();
}
