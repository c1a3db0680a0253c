/*
 * Writes the CLI usage text into the caller's buffer: a localized synopsis line and note, then
 * every non-hidden base parameter that JCommander finds on the command's base parameter object,
 * sorted by its longest name. Each option gets a names line, marked with an asterisk when
 * required. The description and any default follow on lines indented by eight spaces.
 */
package de.dorrora.sesam.cli.server.util.help;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterDescription;
import com.beust.jcommander.Strings;
import com.beust.jcommander.WrappedParameter;
import com.beust.jcommander.internal.Lists;

import de.dorrora.sesam.cli.core.utils.CliIndent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.cli.CliParamsDto;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Utils {

    public static void usage(StringBuilder out, CliParamsDto cmd) {
        // Number of spaces before each description and default line.
        int descrIndent = 8;

        out.append(I18n.get("Cli.CliMainImpl.Print.Usage"));
        out.append(" sm_cmd [");
        out.append(I18n.get("Cli.CliMainImpl.Print.BaseParams")).append("] <");
        out.append(I18n.get("Cli.CliMainImpl.Print.Command")).append("> <");
        out.append(I18n.get("Cli.CliMainImpl.Print.Object")).append("> [");
        out.append(I18n.get("Cli.CliMainImpl.Print.Options.Options"))
           .append("]\n");

        out.append(CliIndent.indent(CliIndent.Indent.LEVEL2));
        out.append(I18n.get("Cli.CliMainImpl.Print.UsageNote")).append("\n");

        // Remove hidden and sort by name
        List<ParameterDescription> params = new JCommander(cmd.getBaseParams()).getParameters();
        int longestName = 0;
        List<ParameterDescription> sorted = Lists.newArrayList();
        for (ParameterDescription pd : params) {
            if (!pd.getParameter()
                   .hidden()) {
                sorted.add(pd);
                int length = pd.getNames()
                               .length() + 2;
                if (length > longestName) {
                    longestName = length;
                }
            }
        }

        // Sorts by the longest option name in plain string order, so case and leading dashes
        // affect the order.
        sorted.sort(Comparator.comparing(ParameterDescription::getLongestName));

        // The options heading appears only when at least one parameter is visible.
        if (sorted.size() > 0) {
            out.append(" ")
               .append(I18n.get("Cli.CliMainImpl.Print.Options.Options"))
               .append(":\n");
        }

        for (ParameterDescription pd : sorted) {
            WrappedParameter parameter = pd.getParameter();
            out.append("  ")
               .append(parameter.required() ? "*  " : "   ")
               .append(pd.getNames());
            out.append("\n")
               .append(indent(descrIndent));

            String desc = pd.getDescription();
            // Descriptions that are message keys are translated; any other text is printed as
            // given.
            if (StringUtils.isNotBlank(desc) && I18n.containsKey(desc)) {
                desc = I18n.get(desc);
            }
            out.append(desc);

            Object def = pd.getDefault();

            if (def != null) {
                // A null default prints no default line; an empty one shows as <empty string> so
                // it is not left blank.
                String displayedDef = Strings.isStringEmpty(def.toString()) ? "<empty string>" : def.toString();
                out.append("\n")
                   .append(indent(descrIndent));
                out.append("Default: ")
                   .append(displayedDef);
            }
            out.append("\n");
        }
    }

    /**
     * Builds a run of count spaces; zero or a negative count gives an empty string.
     */
    private static String indent(int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(" ");
        }
        return result.toString();
    }

}
