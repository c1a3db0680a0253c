package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.restapi.util.Fieldformatter;

import java.util.Date;

/**
 * Generic Converter for time output (requires a {@link Date} object
 *
 */
public class CliOutputTimeConverter implements CliOutputConverter {

    /**
     * Formats with TIME. Null or any non-Date value gives an empty string.
     */
    @Override
    public String toString(Object attribute, Object baseobject) {
        if (attribute != null && attribute instanceof Date) {
            return Fieldformatter.TIME.format((Date) attribute);
        }
        return "";
    }

}
