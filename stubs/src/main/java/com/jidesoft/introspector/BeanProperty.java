// Stand-in for JIDE's commercial com.jidesoft.introspector.BeanProperty: a property table row for a property of a bean, read
// and written through the bean's getter and setter (java.beans). When its value changes, the properties that depend on it
// are told too; with auto introspection its children are the properties of its value.
package com.jidesoft.introspector;

import com.jidesoft.grid.Property;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class BeanProperty extends Property {

    private final PropertyDescriptor descriptor;
    private final BeanIntrospector introspector;
    private Object object;
    private boolean autoIntrospect;
    private final List<String> dependingProperties = new ArrayList<>();
    private Object introspectedValue;
    private List<BeanProperty> introspectedChildren;

    public BeanProperty(BeanIntrospector introspector, PropertyDescriptor descriptor) {
        super(descriptor.getName(), descriptor.getShortDescription(), descriptor.getPropertyType());
        this.introspector = introspector;
        this.descriptor = descriptor;
        setDisplayName(descriptor.getDisplayName());
        setEditable(descriptor.getWriteMethod() != null);
    }

    /** The bean whose property this is. */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public Object getValue() {
        if (object == null || descriptor.getReadMethod() == null) {
            return null;
        }
        try {
            return descriptor.getReadMethod().invoke(object);
        }
        catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    @Override
    public void setValue(Object value) {
        if (object == null || descriptor.getWriteMethod() == null) {
            return;
        }
        Object old = getValue();
        try {
            descriptor.getWriteMethod().invoke(object, value);
        }
        catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException(e.getCause() != null ? e.getCause() : e);
        }
        firePropertyChange("value", old, value);
        for (String name : dependingProperties) {
            BeanProperty p = introspector.getProperty(name);
            if (p != null) {
                p.firePropertyChange("value", null, p.getValue());
            }
        }
    }

    /** The properties whose values change when this one changes. */
    public void addDependingProperty(String[] names) {
        for (String n : names) {
            dependingProperties.add(n);
        }
    }

    /** Whether the properties of the value show as the children of this property. */
    public void setAutoIntrospect(boolean autoIntrospect) {
        this.autoIntrospect = autoIntrospect;
    }

    @Override
    public List<?> getChildren() {
        Object value = autoIntrospect ? getValue() : null;
        if (value == null) {
            return super.getChildren();
        }
        if (value != introspectedValue) {
            BeanIntrospector nested = new BeanIntrospector(value.getClass(), null);
            introspectedChildren = new ArrayList<>();
            for (BeanProperty p : nested.getProperties()) {
                p.setObject(value);
                p.setParent(this);
                introspectedChildren.add(p);
            }
            introspectedValue = value;
        }
        return introspectedChildren;
    }

    @Override
    public boolean hasChildren() {
        return autoIntrospect ? getValue() != null : super.hasChildren();
    }
}
