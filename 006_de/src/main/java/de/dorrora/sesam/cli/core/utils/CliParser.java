/*
 * Fills the annotated fields of a target object from an argument array using JCommander, after
 * first rewriting boolean options through CommandLineFormatter. Unknown options are accepted.
 */
package de.dorrora.sesam.cli.core.utils;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

public class CliParser {
    private String[] command;
    private Object object;
    private CommandLineFormatter formatter = new CommandLineFormatter();

    public CliParser(String[] command, Object targetObject){
        this.command = command;
        this.object = targetObject;
    }

    public void parse(){
        try {
            JCommander jc = new JCommander(object);
            command = formatter.formatForBoolParam(command, jc);
            jc.setAcceptUnknownOptions(true);
            jc.parse(command);
        } catch (ParameterException e){
            // The retry parses the array as the first attempt already rewrote it, and allows an
            // option to appear twice.
            JCommander jCommander = new JCommander();
            jCommander.setAllowParameterOverwriting(true);
            jCommander.setAcceptUnknownOptions(true);
            jCommander.addObject(object);
            command = formatter.formatForBoolParam(command, jCommander);
            jCommander.parse(command);
        }
    }
}
