package de.dorrora.sesam.loader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

/**
 * This class allows to load additional JAR files to increase the classpath of
 * the application. Each JAR file itself needs a main function to know the
 * classes to call. A lookup table map class names with JAR files and gives a
 * human readable explanation of that JAR file.
 *
 */
public class JarLoader {
    /**
     * The IDs of the applications known by this class.
     */
    public static enum ApplicationID {
        /**
         * Each value needs an entry in lookupTable. An id without one makes loadApplication exit
         * with status 1.
         */
        CLI_CLIENT, GUI_CLIENT, GUI_SERVER, BRAND, VADPACCESS, VMACCESS, EXTRACT,
    }

    /**
     * This private class defines an application.
     */
    private static final class Application {
        /**
         * jarName has no ".jar" suffix. relativePathDev is searched only when the start folder is
         * named "target". GUI_SERVER and EXTRACT share one JAR and path.
         */
        public final ApplicationID id;
        public final String name;
        public final String applicationClass;
        public final String jarName;
        public final String relativePathDev;

        public Application(ApplicationID id, String name, String clazz, String jarName, String relativePathDev) {
            this.id = id;
            this.name = name;
            this.applicationClass = clazz;
            this.jarName = jarName;
            this.relativePathDev = relativePathDev;
        }
    }

    /**
     * A table to link application aliases with JAR and class.
     */
    private final static Application[] lookupTable = {
        new Application(ApplicationID.CLI_CLIENT, "Command Line",
            "de.dorrora.sesam.cli.CliMainImpl",
            "sm_cli",
            "../../sep-cli-client/target"),
        new Application(ApplicationID.GUI_CLIENT, "GUI Client",
            "de.dorrora.sesam.gui.client.FrameImpl",
            "sm_gui",
            "../../sep-gui/target"),
        new Application(ApplicationID.GUI_SERVER, "REST Server",
            "de.dorrora.sesam.server.impl.GUIServerImpl",
            "sm_server",
            "../../sep-web/target"),
        new Application(ApplicationID.BRAND, "Version Info",
            "de.dorrora.sesam.common.brand.BrandImpl",
            "sm_brand",
            "../../sep-brand/target"),
        new Application(ApplicationID.VMACCESS, "VMWare VSphere Backup Client",
            "de.dorrora.sesam.extensions.vmware.vsphere.VMAccessImpl",
            "sbc_vadp",
            "../../sep-vadp/target"),
        new Application(ApplicationID.VADPACCESS, "VMWare VSphere Backup Client (NG)",
            "de.dorrora.sesam.extensions.vmware.vsphere.VadpAccessImpl",
            "sbc_vadp_ng",
            "../../sep-vadp-ng/target"),
        new Application(ApplicationID.EXTRACT, "Resource Extractor",
            "de.dorrora.sesam.common.extract.ExtractImpl",
            "sm_server",
            "../../sep-web/target"),
    };

    /**
     * Lists every table entry whose JAR file is readable, and reports the others on stderr. It
     * does not check that the class exists inside the JAR. Entries sharing a JAR are listed once
     * each.
     */
    public static void main(final String[] args) {
        System.out.println("SEP JAR Loader");
        System.out.println("--------------\n");
        System.out.println("Following modules are available\n");
        for (Application application : lookupTable) {
            File jarFile = findJar(application.jarName, application.relativePathDev);
            if (jarFile == null) {
                System.err.println("Unable to find JAR file to load for application '" + application.name + "'. Please check your SEP sesam installation.");
            } else {
                System.out.println("Application: " + application.name);
                System.out.println("\tMain Class: " + application.applicationClass);
                try {
                    // getCanonicalPath can throw IOException. The trace is printed and the listing
                    // goes on.
                    System.out.println("\tJAR File: " + jarFile.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("");
            }
        }
    }

    /**
     * Disable the JDK's illegal access warnings by clearing the logger of
     * <code>jdk.internal.module.IllegalAccessLogger</code>. Any failure is
     * ignored.
     */
    private static void disableAccessWarnings() {
        // Every step is reflective, so a JDK lacking Unsafe or IllegalAccessLogger raises an
        // exception that silently ends the method.
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            if (unsafeClass != null) {
                Field field = unsafeClass.getDeclaredField("theUnsafe");
                if (field != null) {
                    // theUnsafe is a private static field, so it has to be made accessible before
                    // the singleton can be read.
                    field.setAccessible(true);
                    Object unsafe = field.get(null);

                    if (unsafe != null) {
                        Method putObjectVolatile = unsafeClass.getDeclaredMethod("putObjectVolatile",
                                Object.class, long.class, Object.class);
                        Method staticFieldOffset = unsafeClass.getDeclaredMethod("staticFieldOffset", Field.class);
                        if (putObjectVolatile != null && staticFieldOffset != null) {
                            Class<?> loggerClass = Class.forName("jdk.internal.module.IllegalAccessLogger");
                            if (loggerClass != null) {
                                Field loggerField = loggerClass.getDeclaredField("logger");
                                // staticFieldOffset gives the slot of the static field. Writing
                                // null at that slot on the class object clears the logger.
                                Long offset = (Long) staticFieldOffset.invoke(unsafe, loggerField);
                                putObjectVolatile.invoke(unsafe, loggerClass, offset, null);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Load a class from JAR file or directory. The argument is the value from
     * the context Enum {@link ApplicationID}.
     *
     * @param id   the technical ID to class to load.
     * @param args arguments to handle by the method {@code main(String[])} of
     *             the class.
     */
    public static void loadApplication(final ApplicationID id, String[] args) {
        // Runs before the application class is loaded, so the warnings are already off when the
        // application starts.
        disableAccessWarnings();

        // Look for the application in the dictionary
        Application application = null;
        // Linear search. The first entry with a matching id is used.
        for (Application candidate : lookupTable) {
            if (candidate.id == id) {
                application = candidate;
                break;
            }
        }

        if (application == null) {
            System.err.println("An application with the ID '" + id + " is not known.");
            // System.exit does not return, so application is never null below.
            System.exit(1);
        }

        // Is the class on the classpath?
        Class<?> classToLoad = null;
        try {
            // The classpath is tried first, and a class already visible to this loader is used
            // without any JAR search. Initialization is requested, so static initializers run
            // here. Only ClassNotFoundException is swallowed, and it leads to the JAR search.
            classToLoad = Class.forName(application.applicationClass, true, JarLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
        }

        // Check the JAR file
        if (classToLoad == null) {
            // The class is not on the classpath. Search the JAR file.
            File jarFile = findJar(application.jarName, application.relativePathDev);

            if (jarFile == null) {
                System.err.println("Unable to find JAR file to load for application '" + application.name
                        + "'. Please check your SEP sesam installation.");
                // Exits with status 1 without trying further locations.
                System.exit(1);
            }

            // Try now to load the application
            try {
                // The parent is this class's loader, so classes it already has are taken from it
                // before the JAR is searched.
                URLClassLoader jarClassLoader = new URLClassLoader(new URL[]{jarFile.toURI().toURL()}, JarLoader.class.getClassLoader());
                classToLoad = Class.forName(application.applicationClass, true, jarClassLoader);
            } catch (ClassNotFoundException | MalformedURLException e) {
                // After a failure, the trace is printed and the launcher exits with status 1.
                e.printStackTrace();
                System.exit(1);
            }
        }

        // Does the class has a main method?
        if (classToLoad != null) {
            try {
                // getMethod finds only public methods, and invoking with a null target requires
                // main to be static.
                Method method = classToLoad.getMethod("main", new Class[]{String[].class});
                // args is wrapped in an Object array so it is passed as the single String[]
                // parameter and is not spread as varargs.
                method.invoke(null, new Object[]{args});
            } catch (Exception e) {
                // An exception thrown by main arrives wrapped in InvocationTargetException. It is
                // printed, and the launcher exits with status 1.
                e.printStackTrace();
                System.exit(1);
            }
        }
    }

    /**
     * Look for the JAR file next to the location of this class, first in the
     * start folder, second in its 'lib' subfolder and third in the development
     * folder.
     *
     * @param jarName         The name of the JAR file without the '.jar'
     *                        extension.
     * @param relativePathDev If the start folder is a 'target' directory, this
     *                        path relative to it is searched as well. Ignored
     *                        if blank.
     * @return If found - the abstract JAR file object which was searched for,
     *         otherwise <code>null</code>.
     */
    private static File findJar(final String jarName, final String relativePathDev) {
        assert jarName != null;
        String jarFullname = jarName + ".jar";
        String lookupRoot = null;
        try {
            // Location of the JAR or class folder holding JarLoader. getPath decodes escapes such
            // as %20. On failure the search ends with null.
            lookupRoot = JarLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lookupRoot != null) {
            // Parent of that location. For a JAR this is its folder, and for target/classes it is
            // target, which enables the development lookup.
            Path lookupRootPath = new File(lookupRoot).getParentFile().toPath();
            // Is there a JAR in the start folder?
            File f = new File(lookupRootPath.toString(), jarFullname);
            // canRead is false for a missing file, so a missing file moves on to the next
            // location.
            if (f.canRead()) {
                return f;
            }

            // Is there a JAR in the lib subfolder
            f = new File(lookupRootPath.resolve("lib").toString(), jarFullname);
            if (f.canRead()) {
                return f;
            }

            // if we are in development mode ..
            if (lookupRootPath.endsWith("target")
                    && relativePathDev != null && !"".equals(relativePathDev.trim())) {
                f = new File(lookupRootPath.resolve(relativePathDev).toString(), jarFullname);
                if (f.canRead()) {
                    return f;
                }
            }
        }

        return null;
    }
}
