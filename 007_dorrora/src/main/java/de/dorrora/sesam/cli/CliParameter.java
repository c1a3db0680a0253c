/*
 * Pairs a command-line option key with its descriptive name, storing the key as a bare option.
 */
package de.dorrora.sesam.cli;

public class CliParameter {
    private String parameter;
    private String parameterName;

    public CliParameter(String parameter, String parameterName) {
        // Truncation runs before the dash is removed, so "-abc" becomes "-a" and then "a", while
        // "ab" stays "ab".
        if(parameter.length() > 2) parameter = parameter.substring(0,2);
        if(parameter.startsWith("-")) parameter = parameter.substring(1);
        this.parameter = parameter;
        this.parameterName = parameterName;
    }

    public String getParameter() {
        return parameter;
    }

    public String getParameterName() {
        return parameterName;
    }
}
