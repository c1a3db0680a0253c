package de.dorrora.sesam.model.filter.interfaces;

/**
 * Converts a filter property value into the value handed to the SQL query generator.
 *
 * @param <T> The type of the filter property.
 */
public interface FilterTypeHandler<T> {

	Object getValue(T value);
}
