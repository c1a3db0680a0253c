/*
 * A changeable entity with a String primary key; it adds no members.
 */
package de.dorrora.sesam.model.interfaces;

public interface StringEntity extends ChangeableEntity<String> {

}
