/*
 * Base for REST service implementations. It hands out a lazily fetched DAO accessor and a lazily
 * created context logger. It reads the caller's session from the Spring security context for role
 * checks and user tagging. It validates objects with OVal and prepares submitted passwords for
 * storage. Subclasses reach all of this through protected helpers.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;

public abstract class AbstractRestServiceImpl implements IRestService, ContextLoggable {

	private ContextLogger logger;

	/**
	 * Accessor to the DAO instances, looked up from Spring by {@link #getDaos()} when not given.
	 */
	private DaoAccessor daos;

	public AbstractRestServiceImpl() {
		super();
	}

	public AbstractRestServiceImpl(final DaoAccessor daos) {
		this();
		assert daos != null : "daos must not be null!";
		this.daos = daos;
	}

	/**
	 * The {@link DaoAccessor} is looked up from Spring on first access, if not set,
	 * so any caller can be sure it's set!
	 *
	 * @return Access to the DAO instances.
	 */
	protected final DaoAccessor getDaos() {
		if (daos == null) {
			daos = SpringUtils.getBean(DaoAccessor.class);
			assert daos != null;
		}
		return daos;
	}

	public ContextLogger getLogger() {
		return logger();
	}

	/**
	 * @return The session of the current request, or <code>null</code> without a security context.
	 */
	protected SessionContext getSessionContext() {
		if (SecurityContextHolder.getContext() == null) {
			return null;
		}
		// A null authentication yields null here, so getUserAndHost falls back to its no-session
		// branch.
		return (SessionContext) SecurityContextHolder.getContext().getAuthentication();
	}

	protected String getUserAndHost() {
		if (this.getSessionContext() == null) {
			return "GUI";
		} else {
			String user = this.getSessionContext().getLoginName();
			String ip = this.getSessionContext().getIp();
			return user + "@" + ip;
		}
	}

	protected boolean hasAnyRole(final String... roles) {
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		// A missing or unauthenticated session never has roles, so the check returns false instead
		// of consulting the session.
		if (session != null && session.isAuthenticated()) {
			return session.hasAnyRole(roles);
		}
		return false;
	}

	protected String checkEncryptPassword(final String password) {
		if (StringUtils.isBlank(password)) {
			return password;
		} else {
			String pw = password;
			// Only values carrying the marker at both ends are treated as Base64-encoded plain
			// text; any other value is returned unchanged.
			if (Strings.CS.startsWith(pw, "###SESAM###")
					&& Strings.CS.endsWith(pw, "###SESAM###")) {
				pw = Strings.CS.removeEnd(Strings.CS.removeStart(pw, "###SESAM###"), "###SESAM###");
				if (StringUtils.isNotBlank(pw)) {
					// Decodes the inner text as UTF-8, then encrypts it with the shared
					// EncryptUtils instance; a blank result at either stage skips the next step.
					pw = new String(Base64.decodeBase64(pw), StandardCharsets.UTF_8);
					if (StringUtils.isNotBlank(pw)) {
						pw = EncryptUtils.getInstance().encrypt(pw);
					}
				}
			}
			// Any blank intermediate falls back to the raw input; for example, a value that is
			// only the marker strips to empty and is returned as given.
			return StringUtils.isNotBlank(pw) ? pw : password;
		}
	}

	/**
	 * @return The value cut to at most maxLength characters.
	 */
	protected String enforceMaxLength(final String value, final int maxLength) {
		return StringUtils.truncate(value, maxLength);
	}

	protected void validate(Object object) throws ServiceException {
		assert object != null;
		Validator validator = new Validator();
		List<ConstraintViolation> violations = validator.validate(object);
		// Any violation aborts with an InvalidValueException carrying the full violation list; on
		// success the method returns silently.
		if(violations.size()>0) 
			throw new InvalidValueException(violations);
	}

	@Override
	public final ContextLogger logger() {
		// Built once per instance on first use, tagged with the runtime subclass and the
		// data-access component.
		if (logger == null)
			logger = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);
		return logger;
	}
}
