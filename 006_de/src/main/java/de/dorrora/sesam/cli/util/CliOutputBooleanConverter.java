/*
 * Renders a Boolean attribute as "1" or "0" for CLI output, and any null or non-Boolean value as
 * an empty string; the base object is never consulted.
 */
package de.dorrora.sesam.cli.util;

public class CliOutputBooleanConverter implements CliOutputConverter {

    /* (non-Javadoc)
     * @see de.dorrora.sesam.cli.util.CliOutputConverter#toString(java.lang.Object, java.lang.Object)
     */
    @Override
    public String toString(Object attribute, Object baseobject) {
        if(attribute == null || !(attribute instanceof Boolean)) {
            return "";
        } else if(Boolean.TRUE.equals(attribute)) {
            return "1";
        }
        return "0";
    }

}
