/*
 * Plugs MediaPools into NamedEntityHandler. That base class binds getName() on write and calls
 * create only when the column text is non-null.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.MediaPools;

/**
 * MediaPools stored by name.
 */
public class MediaPoolsHandler extends NamedEntityHandler<MediaPools> {

	@Override
	protected MediaPools create(String name) {
		MediaPools entity = new MediaPools();
		entity.setName(name);
		return entity;
	}
}
