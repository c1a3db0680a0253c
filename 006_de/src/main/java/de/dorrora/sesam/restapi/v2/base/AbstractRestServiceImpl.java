package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.restapi.exception.InvalidValueException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;

import java.util.List;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;

/**
 * Shared base for REST services: OVal bean validation plus a per-class context logger.
 */
public abstract class AbstractRestServiceImpl implements IRestService, ContextLoggable {

	private ContextLogger logger;

	/**
	 * Validates against the object's OVal constraints; any violation fails the call, and all
	 * violations are passed on together.
	 */
	protected void validate(Object object) throws ServiceException {
		assert object != null;
		Validator validator = new Validator();
		List<ConstraintViolation> violations = validator.validate(object);
		if(violations.size()>0) 
			throw new InvalidValueException(violations);
	}

	@Override
	public final ContextLogger logger() {
		if (logger == null)
			logger = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);
		return logger;
	}
}
