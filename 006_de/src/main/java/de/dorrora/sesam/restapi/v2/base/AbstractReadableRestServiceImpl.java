/*
 * Abstract base for read-only REST services over entities keyed by PK; it adds nothing itself, and
 * both constructors simply pass to the parent.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.dao.DaoAccessor;

public abstract class AbstractReadableRestServiceImpl<E extends IEntity<PK>, PK>
		extends AbstractRestServiceImpl implements IReadableRestService<E, PK> {

	public AbstractReadableRestServiceImpl() {
		super();
	}

	public AbstractReadableRestServiceImpl(final DaoAccessor daos) {
		super(daos);
	}
}
