/*
 * Renders a Boolean attribute as "y" or "n" for CLI output; null and non-Boolean values yield an
 * empty string, and the base object is not used.
 */
package de.dorrora.sesam.cli.util;

public class CliOutputBooleanYesNoConverter implements CliOutputConverter {

    /* (non-Javadoc)
     * @see de.dorrora.sesam.cli.util.CliOutputConverter#toString(java.lang.Object, java.lang.Object)
     */
    @Override
    public String toString(Object attribute, Object baseobject) {
        if(attribute == null || !(attribute instanceof Boolean)) {
            return "";
        } else if(Boolean.TRUE.equals(attribute)) {
            return "y";
        }
        return "n";
    }

}
