/*
 * Maps CLI object names to GenericParams classes found by classpath scanning once, when the class
 * is loaded, and lists one primary name per class. Each lookup creates a fresh instance; when a
 * name is not registered, the lookup retries without its last character as a plural, then loads a
 * class named by convention. A failed scan, instantiation or load prints an error and ends the JVM
 * with exit code 2.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

/**
 * The purpose of this class is to hold all available handled objects of CLI and
 * also to provide a GenericParam whom to work with for each one of them.
 */
class HandledObjectsRegistry {

    private static final String PACKAGE_PREFIX = "de.dorrora.sesam.cli.param.params";

    /**
     * Holds every handled name, aliases included; when two classes claim the same name, the one
     * scanned later wins.
     */
    private static final ConcurrentHashMap<String, Class<?>> REGISTRY = new ConcurrentHashMap<>();

    /**
     * Only the first handled name of each class is added, with duplicates skipped; the list is
     * filled only during static initialization.
     */
    private static final List<String> OBJECTS_NAMES = new ArrayList<>();

    static {
        init();
    }

    static GenericParams<?> getGenericParam(String objName) {
        Class<?> genericParamsCls = REGISTRY.get(objName);
        GenericParams<?> params = getInstance(genericParamsCls);
        return checkNullAndGet(params, objName);
    }

    static List<String> getObjectsList() {
        return Collections.unmodifiableList(OBJECTS_NAMES);
    }

    private static void init() {

        ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
        provider.addIncludeFilter(new AssignableTypeFilter(GenericParams.class));

        // The scan also covers subpackages of the prefix, and only classes assignable to
        // GenericParams pass the filter.
        Set<BeanDefinition> beanDefinitions = provider.findCandidateComponents(PACKAGE_PREFIX);
        for (BeanDefinition beanDefinition : beanDefinitions) {
            try {

                Class<?> cls = Class.forName(beanDefinition.getBeanClassName());
                GenericParams<?> instance = getInstance(cls);
                // The first entry counts as the class's primary name, so every scanned class must
                // report at least one handled name.
                if (!OBJECTS_NAMES.contains(instance.getHandledObjectNames()[0])) {
                    OBJECTS_NAMES.add(instance.getHandledObjectNames()[0]);
                }

                for (String handledObj : instance.getHandledObjectNames()) {
                    REGISTRY.put(handledObj, cls);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                System.exit(2);
            }
        }

    }

    private static GenericParams<?> getInstance(Class<?> cls) {
        if (cls == null) {
            return null;
        }

        GenericParams<?> params = null;
        try {
            // Needs an accessible no-argument constructor; a new instance is created on every
            // call, so callers never share parameter state.
            params = (GenericParams<?>) cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            System.exit(2);
        }
        return params;
    }

    private static GenericParams<?> checkNullAndGet(GenericParams<?> genericParams, String objName) {
        if (genericParams == null) {
            // The fallbacks run only when the direct registry lookup found no class.
            genericParams = getByPlural(objName);
            if (genericParams != null) {
                return genericParams;
            }

            genericParams = getByLoadClass(objName);
        }

        return genericParams;

    }

    private static GenericParams<?> getByPlural(String objName) {
        // For example, "clients" becomes "client"; an empty name makes substring throw
        // StringIndexOutOfBoundsException.
        String key = objName.substring(0, objName.length() - 1);
        return getInstance(REGISTRY.get(key));
    }

    private static GenericParams<?> getByLoadClass(String objName) {
        GenericParams<?> params = null;
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        StringBuilder paramClassName = new StringBuilder();

        // For example, "client" gives "de.dorrora.sesam.cli.param.params.ClientParams".
        paramClassName.append(PACKAGE_PREFIX).append(".").append(Character.toUpperCase(objName.charAt(0)));

        paramClassName.append(objName.substring(1)).append("Params");
        try {
            Class<?> aClass = cl.loadClass(paramClassName.toString());
            if (aClass == null) {
                printErrorAndExit(I18n.get("Cli.CliMainImpl.Executor.UnableFindValidObject", objName));
            } else {
                return getInstance(aClass);
            }
        } catch (ClassNotFoundException e) {
            // An unknown name ends the process here, so callers do not get a null back for a
            // missing class.
            printErrorAndExit(I18n.get("Cli.CliMainImpl.Executor.UnableFindValidObject", objName));
        }
        return params;
    }

    private static void printErrorAndExit(String msg) {
        // Double quotes in the message become single quotes so the quoted MSG field stays well
        // formed; a null message prints as empty.
        System.err.println("STATUS=ERROR MSG=\"CLI: " + (msg != null ? msg.replace('"', '\'') : "") + "\"");
        System.exit(2);
    }

}
