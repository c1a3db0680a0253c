/*
 * Holds regular expressions that recognise database entry names, plus static tests that check a
 * whole string against them with String.matches. Because ver is fixed to ORG, each conditional
 * constant takes its first branch.
 */
package de.dorrora.sesam.gui.client.browsernew;

public class FileRowRegex {
    public static final int ORG = 0;
    public static final int NEW = 1;

    private static final int ver = ORG;

    public static final String MYSQL = "^[/]{0,1}MySQL[:]{0,1}";
    public static final String MYSQL_ORG = "^MySQL";
    public static final String DB_POSTGRES = ver == ORG ? "^PostgreSQL[:]{0,1}" : "^PostgreSQL[:]{0,1}";
    public static final String DB_POSTGRES_ORG = ver == ORG ? "^PostgreSQL[:]{0,1}" : "^PostgreSQL[:]{0,1}";
    public static final String  DB_SCALIX        = ver == ORG ? "^[/]{0,1}Scalix[:]{0,1}" : "Scalix.*";
    public static final String  DB_SCALIX_ORG    = ver == ORG ? "Scalix.*" : "Scalix.*";
    private static final String DB_ZARAFA        = "^[/]{0,1}Zarafa[:]{0,1}";

    public FileRowRegex() {
    }

    public static boolean isDB_POSTGRES(String name) {
        return name.matches(DB_POSTGRES);
    }

    /**
     * The match must cover the whole string, so "/MySQL:" and "MySQL" give true while "MySQL/db"
     * gives false.
     */
    public static boolean isDB_MYSQL(String path) {
        return path.matches(MYSQL);
    }

    public static boolean isDB_SCALIX(String name) {
        return name.matches(DB_SCALIX);
    }

    public static boolean isDB_ZARAFA(String name) {
        return name.matches(DB_ZARAFA);
    }

}
