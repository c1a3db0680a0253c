/*
 * Turns a reflected field into a ParamInfo for help output by reading either the project's
 * SesamParameter annotation or JCommander's Parameter annotation. It copies the name, description
 * and accepted option names, and for SesamParameter also the target and the length constraint.
 */
package de.dorrora.sesam.cli.server.util.help;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.server.model.ParamInfo;
import de.dorrora.sesam.model.annotations.SesamParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

public class FieldToParamInfo {
    /**
     * The field must carry SesamParameter. Target is set only when it is non-empty, and the Length
     * constraint only when present.
     */
    public static ParamInfo map(Field field) {

        SesamParameter sp = field.getAnnotation(SesamParameter.class);
        ParamInfo res = new ParamInfo();
        res.setField(field);
        res.setName(field.getName());
        res.setStringEnum(sp.stringEnum());
        res.setDescription(sp.description());
        if (!StringUtils.isAllEmpty(sp.target())) {
            res.setTarget(sp.target());
        }
        if (sp.shortFields().length > 0) {
            res.getParams().addAll(Arrays.asList(sp.shortFields()));
        }
        Length length = field.getAnnotation(Length.class);
        if (length != null) {
            res.setLen(length);
        }
        return res;
    }

    static ParamInfo mapParameter(Field field) {
        Parameter p = field.getAnnotation(Parameter.class);
        ParamInfo res = new ParamInfo();
        res.setField(field);
        res.setName(field.getName());
        res.setStringEnum(false);
        res.setDescription(p.description());
        List<String> params = new ArrayList<>(p.names().length);
        // Only names containing a dash are kept, with every dash removed, so "--dry-run" becomes
        // "dryrun" and a name without a dash is dropped.
        for (int i = 0; i < p.names().length; i++) {
            if (p.names()[i].contains("-")) {
                params.add(p.names()[i].replace("-", ""));
            }
        }
        if (p.names().length > 0) {
            res.getParams().addAll(params);
        }
        return res;
    }
}
