/*
 * Rewrites an argument array before JCommander parses it, so that a boolean option may be followed
 * by an explicit value. For each token that names a boolean option and has a following token, the
 * value is set directly on the option's ParameterDescription. That value is false for false/n/0
 * and true for true/y/1 (ignoring case) or any other word. The option is removed from the array,
 * and so is its value when it was one of those six words. shouldDelete carries that decision from
 * getCorrectBool back to the loop, so the two calls must stay in this order.
 */
package de.dorrora.sesam.cli.core.utils;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.Strings;

class CommandLineFormatter {
    private boolean shouldDelete = false;
    String[] formatForBoolParam(String[] array, JCommander jc){
        List<String> list = new ArrayList<>(Arrays.asList(array));
        int removed = 0;
            for(int i=0; i<array.length; i++){
                final int f = i;
                Optional<ParameterDescription> desc = jc.getParameters().stream().filter(description -> Strings.CS.equalsAny(array[f], description.getParameterized().getParameter().names())).findFirst();
                if(desc.isPresent()){
                    ParameterDescription parameterDescription = desc.get();
                    // A boolean option in the last position stays in the array for JCommander to
                    // treat as a plain flag.
                    if((Boolean.class == parameterDescription.getParameterized().getType() || boolean.class == parameterDescription.getParameterized().getType()) && i < array.length -1){
                        boolean value = getCorrectBool(array[i+1]);
                        parameterDescription.addValue(String.valueOf(value));
                        // Remove by position; each earlier removal shifts the list left by one.
                        list.remove(i - removed);
                        removed++;
                        // drop the explicit boolean value that follows the option
                        if(shouldDelete) {
                            list.remove(i + 1 - removed);
                            removed++;
                        }
                    }
                }
            }
        return list.toArray(new String[0]);
    }

    private boolean getCorrectBool(String param){
        shouldDelete = false;
        if(Strings.CI.equalsAny(param, "true", "y", "1")){
            shouldDelete = true;
            return true;
        }
        if(Strings.CI.equalsAny(param, "false", "n", "0")){
            shouldDelete = true;
            return false;
        }
        return true;
    }
}
