package de.dorrora.sesam.cli.type;

/**
 * Enumeration for credentials types, e.g. LDAP, AD, Generic...
 */
public enum CredentialsType {
    GEN("Generic"),
    LDAP("LDAP"),
    AD("AD"),
    HPE("HPE StoreOnce"),
    AWS("AWS S3");

    private final String type;

    CredentialsType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }

    /**
     * Checks string in enumeration
     *
     * @param typeToCheck type of credentials to validate
     * @return true - if string exists, else - false
     */
    public static boolean isTypeValid(String typeToCheck) {
        for (CredentialsType type : CredentialsType.values()) {
            // Compares against the display text, ignoring case: "aws s3" is valid, but the
            // constant name "GEN" is not. Null is never valid.
            if (type.toString().equalsIgnoreCase(typeToCheck)) {
                return true;
            }
        }
        return false;
    }
}
