package de.dorrora.sesam.cli.core.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * Indentation of the help and command file output.
 */
public final class CliIndent {

    public enum Indent {
        LEVEL0(""),
        LEVEL1(" "),
        LEVEL2("   "),
        LEVEL3("    "),
        LEVEL4("\t");

        private final String value;

        Indent(String value) {
            this.value = value;
        }
    }

    private CliIndent() {
    }

    public static String indent(Indent level) {
        return level.value;
    }

    /**
     * A count below one gives the empty string.
     */
    public static String indentByInt(int count) {
        return StringUtils.repeat(' ', count);
    }
}
