// Stand-in for JIDE's commercial com.jidesoft.introspector.IntrospectorManager: the registry of bean introspectors by bean
// class.
package com.jidesoft.introspector;

import java.util.HashMap;
import java.util.Map;

public class IntrospectorManager {

    private static final Map<Class<?>, BeanIntrospector> INTROSPECTORS = new HashMap<>();

    public static synchronized void registerIntrospector(Class<?> beanClass, BeanIntrospector introspector) {
        INTROSPECTORS.put(beanClass, introspector);
    }
}
