/*
 * Formats the help text for a single CLI parameter and turns OVal constraint violations into one
 * user-facing error. printDescription writes a required marker, the description or name, and any
 * old names. printType pads a type or placeholder column so that later text lines up at
 * typeMaxLength. validate runs a new OVal Validator on the object and reports at most one
 * violation by throwing CliCommonErrorException. The methods share no state.
 */
package de.dorrora.sesam.cli.server.util;

import de.dorrora.sesam.cli.core.utils.CliIndent;
import de.dorrora.sesam.cli.server.model.ParamInfo;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException.CCEMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;
import java.util.Optional;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class GenericParamsUtil {

	/**
	 * Chooses which kinds of violation validate reports: Required reports only NotNull, Length
	 * reports only Length, and All reports both plus any other constraint as a last resort.
	 */
	public enum ValidationType {
		Length,
		Required,
		All
	}

	/**
	 * The marker is " * " when the field has OVal NotNull and the command is not MODIFY, or when
	 * resolveRequired is true. Otherwise three spaces keep the columns aligned. With omit set, no
	 * newline is written, so the caller can go on appending to the same line.
	 */
	public static void printDescription(final ParamInfo info, final StringBuilder out, final boolean omit, final CliCommandType commandType) {
		if (info.getField() != null && info.getField().getAnnotation(NotNull.class) != null && !CliCommandType.MODIFY.equals(commandType)) {
			out.append(" * ");
		} else if (resolveRequired(info, commandType)) {
			out.append(" * ");
		} else {
			out.append("   ");
		}

		// Print main info
		if (StringUtils.isBlank(info.getDescription())) {
			out.append(info.getName());
		} else {
			out.append(info.getDescription());
		}
		// Print old param names
		if (info.getParams().size() > 1) {
			out.append(" (old: ");
			for (int i = 1; i < info.getParams().size(); i++) {
				out.append(i > 1 ? " " : "").append("-").append(info.getParams().get(i));
			}
			out.append(")");
		}
		if (!omit) {
			out.append("\n");
		}
	}

	/**
	 * A parameter is required only if its field carries SesamParameter and requiredForCommands
	 * holds "ALL", "all" or the command's toString. A missing field or annotation means not
	 * required.
	 */
	private static boolean resolveRequired(final ParamInfo info, final CliCommandType commandType) {
		if (info.getField() == null) {
			return false;
		}
		SesamParameter annotation = info.getField().getAnnotation(SesamParameter.class);
		if (annotation == null) {
			return false;
		}
		return ArrayUtils.containsAny(annotation.requiredForCommands(), "ALL", "all", commandType.toString());
	}

	/**
	 * The padding is typeMaxLength minus the type length minus (first param length - 1), so a
	 * longer param name gets less padding. For example, typeMaxLength 10, type "string" and param
	 * "id" give 10 - 6 - 1 = 3 spaces.
	 */
	public static void printType(final String type, final StringBuilder out, final int typeMaxLength, final ParamInfo info, final Class<?> fieldClass) {
		if (type != null) {
			out.append(" ");
			out.append(type);
			out.append(CliIndent.indentByInt((typeMaxLength
					- type.length()
					- (info.getParams().get(0).length() - 1))));
		} else {
			// When no type is given, enum fields and params whose first name has two or more
			// characters print nothing. Only shorter names get the "[param]" placeholder, padded
			// by the same formula.
			if (!fieldClass.isEnum()) {
				// if no type so adding separator
				if (info.getParams().get(0).length() < 2) {
					out.append(" ");
					String placeholder = "[param]";
					out.append(placeholder);
					out.append(CliIndent.indentByInt((typeMaxLength
							- placeholder.length()
							- (info.getParams().get(0).length() - 1))));
				}
			}
		}
	}

	/**
	 * Works in three stages in fixed priority: NotNull (Required or All), then Length (Length or
	 * All), then any other constraint (All only). Each stage runs only while sb is still blank, so
	 * the first stage that finds a violation decides the single message. A required field keeps
	 * GENERAL_ERROR; the other stages switch to INVALID_VALUE.
	 */
	public static void validate(Object obj, ValidationType type) throws ServiceException {

		StringBuilder sb = new StringBuilder();

		// Validating parameters
		Validator validator = new Validator();

		// Get list of violations
		List<ConstraintViolation> violations = validator.validate(obj);

		String f, v, m;
		CCEMessage message = CCEMessage.GENERAL_ERROR;
		// A null or empty violation list skips every stage, so nothing is thrown.
		if (CollectionUtils.isNotEmpty(violations)) {
			if (StringUtils.isBlank(sb.toString()) && (ValidationType.All.equals(type) || ValidationType.Required.equals(type))) {
				Optional<ConstraintViolation> candidate = violations.stream()
						.filter(constraintViolation -> Strings.CI.equalsAny(constraintViolation.getErrorCode(), "net.sf.oval.constraint.NotNull")).findFirst();
				if (candidate.isPresent()) {
					ConstraintViolation cv = candidate.get();
					m = StringUtils.substringAfter(cv.getMessage(), " ");
					f = StringUtils.substringAfterLast(cv.getContextPathAsString(), ".");
					v = cv.getInvalidValue() != null ? String.valueOf(cv.getInvalidValue()) : "";
					sb.append("The parameter '").append(f).append("' is required\n");
				}
			}
			if (StringUtils.isBlank(sb.toString()) && (ValidationType.All.equals(type) || ValidationType.Length.equals(type))) {
				Optional<ConstraintViolation> candidate = violations.stream()
						.filter(constraintViolation -> Strings.CI.equalsAny(constraintViolation.getErrorCode(), "net.sf.oval.constraint.Length")).findFirst();
				if (candidate.isPresent()) {
					ConstraintViolation cv = candidate.get();
					f = StringUtils.substringAfterLast(cv.getContextPathAsString(), ".");
					v = cv.getInvalidValue() != null ? String.valueOf(cv.getInvalidValue()) : "";
					sb.append("The specified value '").append(v).append("' for the parameter '").append(f).append("' is ");
					// The bounds come from the Length violation's message variables, and a bound
					// of zero or less is treated as absent. For example, min 3, max 8 and value
					// "ab" give "too short (min. 3 chars)".
					int min = Integer.parseInt(cv.getMessageVariables().get("min").toString());
					int max = Integer.parseInt(cv.getMessageVariables().get("max").toString());
					int value = cv.getInvalidValue().toString().length();
					if (min > 0 && value < min) {
						sb.append("too short (").append("min. ").append(min).append(" chars)");
					}
					if (max > 0 && value > max) {
						sb.append("too long (").append("max. ").append(max).append(" chars)");
					}
					sb.append("\n");
					message = CCEMessage.INVALID_VALUE;
				}
			}
			// This catch-all takes the first violation that is neither Length nor NotNull. It
			// appends the part of its message after the first space in parentheses.
			if (StringUtils.isBlank(sb.toString()) && ValidationType.All.equals(type)) {
				Optional<ConstraintViolation> candidate = violations.stream()
						.filter(constraintViolation -> !Strings.CI.equalsAny(constraintViolation.getErrorCode(), "net.sf.oval.constraint.Length",
								"net.sf.oval.constraint.NotNull"))
						.findFirst();
				if (candidate.isPresent()) {
					ConstraintViolation cv = candidate.get();
					m = StringUtils.substringAfter(cv.getMessage(), " ");
					f = StringUtils.substringAfterLast(cv.getContextPathAsString(), ".");
					v = cv.getInvalidValue() != null ? String.valueOf(cv.getInvalidValue()) : "";
					sb.append("The specified value '").append(v).append("' for the parameter '").append(f).append("' is invalid (").append(m).append(")\n");
					message = CCEMessage.INVALID_VALUE;
				}
			}
		}

		// An exception is thrown only when some stage wrote text, carrying the message category
		// that stage set.
		if (StringUtils.isNotBlank(StringUtils.trim(sb.toString()))) {
			throw new CliCommonErrorException(message, sb.toString());
		}
	}
}
