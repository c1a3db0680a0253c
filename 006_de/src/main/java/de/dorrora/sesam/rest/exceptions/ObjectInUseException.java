package de.dorrora.sesam.rest.exceptions;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This exception is thrown in case an object is still referenced and should be deleted or invalidated.
 *
 */
public class ObjectInUseException extends ServiceException {

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the Class-based constructor. It stays null when built from strings.
     */
    private Class<?> objectType;

    private Object id;

    /**
     * Stays empty unless references were passed to the Class-based constructor.
     */
    private List<IEntity<?>> referenceObjects = new ArrayList<>();

    /**
     * Default constructor
     *
     * @param objectType
     * @param id
     * @param param
     */
    public ObjectInUseException(Class<?> objectType,
            Object id,
            Collection<? extends IEntity<?>> param) {
        // Both constructors use the key "object.in.use". The data starts as [type name, id].
        super(new LogMessage() {
            @Override
            public String message() {
                return "Unable to comply. The given entity is still in use: {0} ";
            }

            @Override
            public String key() {
                return "object.in.use";
            }
        }, objectType.getName(), id);
        this.objectType = objectType;
        this.id = id;
        // Builds a list such as "Client(3), Drive(7)" from each entity's simple class name and
        // primary key.
        StringBuilder sb = new StringBuilder();
        if (param != null) {
            for (IEntity<?> entry : param) {
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                sb.append(entry.getClass().getSimpleName());
                sb.append('(');
                sb.append(entry.getPK());
                sb.append(')');
            }
            // Prepend the list of references as first message parameter
            Object[] newData = new Object[data.length+1];
            // Shifts the existing parameters one place to the right. For example, [type, id]
            // becomes ["Client(3)", type, id], so {0} in the message shows the references. With no
            // collection, data keeps [type name, id], and {0} shows the type name.
            for(int i=0; i<data.length; ++i) {
                newData[i+1] = data[i];
            }
            newData[0] = sb.toString();
            data = newData;
            referenceObjects.addAll(param);
        }
    }

    /**
     * As above, for an object that may also be referenced as a data mover; the references list already names
     * those objects.
     */
    public ObjectInUseException(Class<?> objectType,
            Object id,
            boolean dataMoverReferences,
            Collection<? extends IEntity<?>> param) {
        this(objectType, id, param);
    }

    /**
     * Used when rebuilding from a RestError. The pattern has no placeholders, so the parameters
     * only travel on through toError.
     */
    public ObjectInUseException(String objectType, String id) {
        super(new LogMessage() {
            @Override
            public String message() {
                return "Unable to comply. The given entity is still in use";
            }

            @Override
            public String key() {
                return "object.in.use";
            }
        }, objectType, id);
        this.id = id;
    }

    @Override
    public String getHeader() {
        return "Operation Not Possible";
    }

    @Override
    public HttpStatus getStatusCode() {
        // Reported as HTTP 500.
        return HttpStatus.SERVER_ERROR_INTERNAL;
    }

    /**
     * Getter for the objectType
     *
     * @return the objectType
     */
    public Class<?> getObjectType() {
        return objectType;
    }

    /**
     * Getter for the id
     *
     * @return the id
     */
    public Object getId() {
        return id;
    }

    /**
     * Return the list of referenced objects or an empty list if unknown
     *
     * @return the referenceObjects
     */
    public Collection<? extends IEntity<?>> getReferenceObjects() {
        // Returns the internal list itself, so changes made by a caller are seen by this
        // exception.
        return referenceObjects;
    }

    /**
     * Returns true if there is at least one known reference.<br>
     * If there is no known reference this does not mean that the element is not referenced.<br>
     * Consult the content of the exception for additional information.
     *
     * @return True if there is at least one reference
     */
    public boolean hasReferences() {
        return referenceObjects.size() > 0;
    }

    @Override
    ErrorType getType() {
        return ErrorType.OBJECT_IN_USE;
    }

    /**
     * Creates an Exception from a received RestError
     *
     * @param error
     * @return the resulting Exception
     */
    public static ObjectInUseException fromError(RestError error) {
        // Requires at least two parameters. Fewer throw ArrayIndexOutOfBoundsException.
        return new ObjectInUseException(error.getParameter()[0], error.getParameter()[1]);
    }
}
