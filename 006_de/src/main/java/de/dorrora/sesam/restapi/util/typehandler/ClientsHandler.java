/*
 * Gives NamedEntityHandler its factory for Clients: create builds a fresh Clients and sets only
 * its name.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.Clients;

/**
 * Clients stored by name.
 */
public class ClientsHandler extends NamedEntityHandler<Clients> {

	@Override
	protected Clients create(String name) {
		Clients entity = new Clients();
		entity.setName(name);
		return entity;
	}
}
