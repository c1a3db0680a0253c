/*
 * Holds the per-field output settings read by CliObjectWriter: position sets column order, ignore
 * hides the field, name is the display name, targetField is a property path read instead of the
 * getter, and converter optionally formats the value.
 */
package de.dorrora.sesam.cli.util;

import java.util.HashSet;
import java.util.Set;

public class CliOutputRule {

    public int position;
    public boolean ignore = false;
    public String name = null;
    public String targetField = null;
    public Set<CliOutputFormat> appliesTo = new HashSet<>();
    public CliOutputConverter converter = null;

    public CliOutputRule(boolean ignore, int pos, String name, CliOutputFormat... formats) {
        // These name-only variants also use the display name as targetField, so the value is read
        // from the property with that name.
        this(ignore, pos, name, name, formats);
    }

    public CliOutputRule(boolean ignore, int pos, String name, CliOutputConverter converter, CliOutputFormat... formats) {
        this(ignore, pos, name, name, converter, formats);
    }

    public CliOutputRule(boolean ignore, int pos, String name, String targetField, CliOutputFormat... formats) {
        this.position = pos;
        this.ignore = ignore;
        this.name = name;
        this.targetField = targetField;
        for (CliOutputFormat f : formats)
            appliesTo.add(f);
    }

    public CliOutputRule(boolean ignore, int pos, String name, String targetField, CliOutputConverter converter, CliOutputFormat... formats) {
        this(ignore, pos, name, targetField, formats);
        this.converter = converter;
    }

    /**
     * Constructors that take no position leave it at 0, which places the field ahead of every
     * unruled column.
     */
    public CliOutputRule(boolean ignore) {
        this.ignore = ignore;
    }

    public CliOutputRule(int pos) {
        this.position = pos;
    }

    public CliOutputRule(int pos, String name, CliOutputConverter converter) {
        this.position = pos;
        this.name = name;
        this.converter = converter;
    }

    public CliOutputRule(int pos, CliOutputConverter converter) {
        this.position = pos;
        this.converter = converter;
    }

}
