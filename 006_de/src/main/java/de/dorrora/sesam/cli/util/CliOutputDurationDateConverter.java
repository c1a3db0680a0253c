package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.restapi.util.Fieldformatter;

import java.util.Date;

/**
 * Generic Converter for date output (requires a {@link Date} object
 *
 */
public class CliOutputDurationDateConverter implements CliOutputConverter {

    /**
     * Formats with TOTALTIME. Null or any non-Date value gives an empty string.
     */
    @Override
    public String toString(Object attribute, Object baseobject) {
        if (attribute != null && attribute instanceof Date) {
            return Fieldformatter.TOTALTIME.format((Date) attribute);
        }
        return "";
    }

}
