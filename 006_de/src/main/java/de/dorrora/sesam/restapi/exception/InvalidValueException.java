/*
 * Turns OVal constraint violations, or a single field name, into an exception that answers with
 * HTTP 403 and the invalid value error type. get reduces each violation to a field name, a message
 * chosen from the check name, and the rejected value for length checks only. The collection
 * constructor starts with INVALID_VALUES and then calls init to replace the message and data. With
 * one violation it uses that violation's own message; with several, it uses the joined field list.
 * fromError does not decode parameters; it treats the whole received message as the field name.
 */
package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.sf.oval.ConstraintViolation;

public class InvalidValueException extends ServiceException {

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Default Constructor
     *
     * @param fieldName
     */
    public InvalidValueException(String fieldName) {
        // The field name becomes {0} of the INVALID_VALUE text.
        super(ErrorMessages.INVALID_VALUE, fieldName);
    }

    /**
     * Holds what get extracts from one violation; value stays null unless a length check set it.
     */
    private static class ViolationObject {
        String field;

        LogMessage message;

        Object value;
    }

    /**
     * Messages are chosen by the suffix of the check class name. NotNullCheck gives MISSING_FIELD
     * and LengthCheck gives INVALID_FIELD_LENGTH; any other check keeps INVALID_VALUE and is
     * printed to standard output.
     */
    public static ViolationObject get(ConstraintViolation cv) {
        ViolationObject vo = new ViolationObject();
        vo.message = ErrorMessages.INVALID_VALUE;
        vo.field = cv.getContext().toString();
        if (cv.getCheckName().endsWith("NotNullCheck")) {
            vo.message = ErrorMessages.MISSING_FIELD;
        } else if ( cv.getCheckName().endsWith("LengthCheck") ) {
            vo.message = ErrorMessages.INVALID_FIELD_LENGTH;
            vo.value = cv.getInvalidValue();
        } else {
            System.out.println("Unhandled constraint violation: "+cv.getCheckName());
        }
        return vo;
    }
    public InvalidValueException(Collection<ConstraintViolation> violations) {
        // The super call needs a message before the branches below. init then replaces both the
        // message and the data.
        super(ErrorMessages.INVALID_VALUES);
        if(violations.size() == 1) {
            ViolationObject vo = get(violations.iterator().next());
            // A single violation gives the parameters {field, value}, and value is null for
            // anything other than a length check.
            init(vo.message, vo.field, vo.value);
        } else {
            StringBuilder sb = new StringBuilder();
            List<Object> params = new ArrayList<>();
            for (ConstraintViolation cv : violations) {
                ViolationObject vo = get(cv);
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                // Field names are joined with ", ": violations on name and email give "name,
                // email".
                sb.append(vo.field);
                params.add(vo);
            }
            Object[] paramArr = new Object[params.size()+1];
            paramArr[0] = sb.toString();
            for(int i=0; i< params.size(); ++i) {
                paramArr[i+1] = params.get(i);
            }
            // Varargs makes data two entries: the joined names, then the array of
            // ViolationObjects. An empty collection also takes this branch and yields an empty
            // field list.
            init(ErrorMessages.INVALID_VALUES, sb.toString(), params.toArray());
        }
    }

    public InvalidValueException(ConstraintViolation... constraintViolations) {
        // Arrays.asList wraps the array; calling this with no arguments gives an empty list.
        this(Arrays.asList(constraintViolations));
    }

    @Override
    public String getHeader() {
        return "Invalid Value";
    }

    @Override
    public HttpStatus getStatusCode() {
        // Invalid values answer with 403, not 400 as for illegal parameters.
        return HttpStatus.CLIENT_ERROR_FORBIDDEN;
    }

    @Override
    public String getMessage() {
        return getLongMessage();
    }

    @Override
    ErrorType getType() {
        return ErrorType.INVALID_VALUE;
    }

    /**
     * Converts a RestError to a {@link InvalidValueException}
     *
     * @param error
     *          Error to convert
     * @return Exception created
     */
    public static InvalidValueException fromError(RestError error) {
        // The whole received message text is used as the field name.
        return new InvalidValueException(error.getMessage());
    }
}
