/*
 * Adds nothing beyond what MtimeExample supplies.
 */
package de.dorrora.sesam.restapi.mapper.example;

public class InterfacesExample extends MtimeExample {
	public InterfacesExample() {
		super();
	}
}
