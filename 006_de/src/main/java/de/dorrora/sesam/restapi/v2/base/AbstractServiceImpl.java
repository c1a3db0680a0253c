/*
 * Shared service base that checks objects against their OVal constraints, turning any violation
 * into an InvalidValueException, and keeps one lazily built ContextLogger per instance.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;

import java.util.List;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;

public abstract class AbstractServiceImpl implements ContextLoggable {

	private ContextLogger logger;

	protected void validate(Object object) throws ServiceException {
		assert object != null;
		Validator validator = new Validator();
		List<ConstraintViolation> violations = validator.validate(object);
		// The whole violation list goes into one exception.
		if (violations.size() > 0) {
			throw new InvalidValueException(violations);
		}
	}

	@Override
	public final ContextLogger logger() {
		// Built on first call and reused, named after the runtime subclass rather than this base.
		if (logger == null) {
			logger = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);
		}
		return logger;
	}

}
