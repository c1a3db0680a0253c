package de.dorrora.sesam.buffer.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;

/**
 * Base of the buffer objects that wrap a remote object. The wrapped object is handed out as adapter
 * of its own type.
 */
public abstract class DefaultBufferObject extends AbstractSerializableAdaptable implements IBufferObject {

    @JsonIgnore
    private static final long serialVersionUID = 8034561201949561311L;

    private final String id;

    @JsonIgnore
    private final transient Object object;

    protected DefaultBufferObject(final String id, final Object object) {
        this.id = id;
        this.object = object;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * @return null; subclasses that know a name return it
     */
    @Override
    public String getName() {
        return null;
    }

    @JsonIgnore
    public Object getObject() {
        return object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        if (clazz.isInstance(object)) {
            return (T) object;
        }
        if (clazz.isInstance(this)) {
            return (T) this;
        }
        return super.getAdapter(clazz);
    }
}
