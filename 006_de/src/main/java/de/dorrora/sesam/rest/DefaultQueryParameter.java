/*
 * Immutable IQueryParameter whose getName and getValue come from Lombok; the constructor stores
 * both values unchecked, null included.
 */
package de.dorrora.sesam.rest;

import de.dorrora.sesam.rest.interfaces.IQueryParameter;

import lombok.Getter;

@Getter
public class DefaultQueryParameter implements IQueryParameter {

	private final String name;
	private final String value;

	public DefaultQueryParameter(final String name, final String value) {
		super();
		this.name = name;
		this.value = value;
	}
}
