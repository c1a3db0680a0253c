package de.dorrora.sesam.api;

/**
 * Has no instances; get() returns the java.lang.Package of de.dorrora.sesam.api.
 */
public final class ApiPackage {

    private ApiPackage() {
    }

    public static Package get() {
        return ApiPackage.class.getPackage();
    }
}
