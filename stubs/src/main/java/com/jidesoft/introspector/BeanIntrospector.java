// Stand-in for JIDE's commercial com.jidesoft.introspector.BeanIntrospector: the properties of a bean class (found with
// java.beans.Introspector), optionally only the named ones, as bean properties for a property table.
package com.jidesoft.introspector;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BeanIntrospector {

    private final Class<?> beanClass;
    private final Map<String, BeanProperty> properties = new LinkedHashMap<>();

    /** The properties of the class; with names only those, in that order. */
    public BeanIntrospector(Class<?> beanClass, String[] propertyNames) {
        this.beanClass = beanClass;
        Map<String, PropertyDescriptor> all = new LinkedHashMap<>();
        try {
            for (PropertyDescriptor d : Introspector.getBeanInfo(beanClass, Object.class).getPropertyDescriptors()) {
                all.put(d.getName(), d);
            }
        }
        catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
        if (propertyNames == null) {
            for (PropertyDescriptor d : all.values()) {
                properties.put(d.getName(), new BeanProperty(this, d));
            }
        }
        else {
            for (String name : propertyNames) {
                PropertyDescriptor d = all.get(name);
                if (d != null) {
                    properties.put(name, new BeanProperty(this, d));
                }
            }
        }
    }

    public BeanProperty getProperty(String name) {
        return properties.get(name);
    }

    public List<BeanProperty> getProperties() {
        return new ArrayList<>(properties.values());
    }
}
