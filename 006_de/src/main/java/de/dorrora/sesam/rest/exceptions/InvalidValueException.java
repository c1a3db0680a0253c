/*
 * Reports invalid field values, either from a plain message string or from OVal constraint
 * violations, with the header "Invalid Value", an internal-server-error status and the
 * INVALID_VALUE error type. The get method first reduces each violation to a field path, a message
 * constant and an optional value; these are then passed to init, either singly or combined.
 * getMessage is overridden to return the long message.
 */
package de.dorrora.sesam.rest.exceptions;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.sf.oval.ConstraintViolation;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class InvalidValueException extends ServiceException {
	@JsonIgnore
	private static final long serialVersionUID = -4500470441516624067L;

	/**
	 * Removes a leading, case-sensitive "Invalid Value:" and trims the rest, so text such as
	 * "Invalid Value:  size" received through fromError is stored as "size".
	 */
	public InvalidValueException(final String msg) {
		super(ErrorMessages.INVALID_VALUE, StringUtils.trim(Strings.CS.removeStart(msg, "Invalid Value:")));
	}

	private static class ViolationObject {
		String field;
		LogMessage message;
		Object value;
	}

	/**
	 * Starts from INVALID_VALUE and refines it by the suffix of the check's name. A NotNullCheck
	 * becomes MISSING_FIELD, and a LengthCheck becomes INVALID_FIELD_LENGTH with the offending
	 * value given as its class name and text. Any other check keeps INVALID_VALUE and no value.
	 */
	public static ViolationObject get(final ConstraintViolation cv) {
		final ViolationObject vo = new ViolationObject();
		vo.message = ErrorMessages.INVALID_VALUE;
		vo.field = cv.getContextPathAsString();
		if (cv.getCheckName().endsWith("NotNullCheck")) {
			vo.message = ErrorMessages.MISSING_FIELD;
		} else if (cv.getCheckName().endsWith("LengthCheck")) {
			vo.message = ErrorMessages.INVALID_FIELD_LENGTH;
			vo.value = cv.getInvalidValue().getClass().getName() + ": " + cv.getInvalidValue().toString();
		} else {
			System.out.println("Unhandled constraint violation: " + cv.getCheckName());
		}
		return vo;
	}

	/**
	 * A single violation is reported with its own message, field and value. Any other count,
	 * including an empty collection, is reported under INVALID_VALUES with the comma-joined field
	 * paths, e.g. "name, port", and the collected ViolationObjects.
	 */
	public InvalidValueException(final Collection<ConstraintViolation> vl) {
		super(ErrorMessages.INVALID_VALUES);
		if (vl.size() == 1) {
			final ViolationObject vo = get(vl.iterator().next());
			init(vo.message, vo.field, vo.value);
		} else {
			final StringBuilder sb = new StringBuilder();
			final List<Object> params = new ArrayList<>();
			for (final ConstraintViolation cv : vl) {
				final ViolationObject vo = get(cv);
				if (sb.length() != 0) {
					sb.append(", ");
				}
				sb.append(vo.field);
				params.add(vo);
			}
			final Object[] paramArr = new Object[params.size() + 1];
			paramArr[0] = sb.toString();
			for (int i = 0; i < params.size(); i++) {
				paramArr[i + 1] = params.get(i);
			}
			init(ErrorMessages.INVALID_VALUES, sb.toString(), params.toArray());
		}
	}

	public InvalidValueException(final ConstraintViolation... vl) {
		this(Arrays.asList(vl));
	}

	@Override
	public String getHeader() {
		return "Invalid Value";
	}

	@Override
	public HttpStatus getStatusCode() {
		return HttpStatus.SERVER_ERROR_INTERNAL;
	}

	@Override
	public String getMessage() {
		return getLongMessage();
	}

	@Override
	ErrorType getType() {
		return ErrorType.INVALID_VALUE;
	}

	public static InvalidValueException fromError(final RestError error) {
		return new InvalidValueException(error.getMessage());
	}


}
