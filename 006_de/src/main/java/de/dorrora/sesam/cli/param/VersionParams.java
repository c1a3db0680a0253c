/*
 * Implements the version command. SHOW calls the server's getInfo operation with the posted
 * object, and printOutput turns the JsonResult of that call into a report. The report lists the
 * local Java runtime first, then the server's runtime, then the server's build and installation
 * data. postProcessObject supplies the body that SHOW posts; commands other than SHOW pass their
 * object through and print nothing.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;

import java.io.IOException;
import java.io.PrintStream;

public class VersionParams extends GenericParams<ServerInfoDto> {

    public VersionParams() {
        super(ServerInfoDto.class, null, new CommandRule(CliCommandType.SHOW, "getInfo", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.CUSTOM));
    }

    public AbstractFilter getFilter() {
        return new LocationsFilter();
    }

    @Override
    public String getObject() {
        return "version";
    }

    @Override
    public String[] getSample() {
        return new String[] { "" };
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd) {
        // For SHOW the posted object is replaced by a three-element array of nulls; every other
        // command returns the object unchanged.
        if (cmd.getCommand() == CliCommandType.SHOW) {
            return new String[] { null, null, null };
        }

        return postObject;
    }

    @Override
    public String getRestName() {
        return "server";
    }

    @Override
    public void commandDescription(CliCommandType type, PrintStream out) {
    }

    @Override
    public String getAdditionalInfo() {
        return null;
    }

    @Override
    public String exportSqlStatement() {
        return null;
    }

    @Override
    public void printOutput(CliParams cmd, JsonResult response, PrintStream out) throws IOException {
        // Only SHOW produces output, and the JsonResult is read into a ServerInfoDto before any
        // line is printed.
        if (cmd.getCommand() == CliCommandType.SHOW) {
            ServerInfoDto info = response.read(ServerInfoDto.class);
            out.print("GUI Client: ");
            out.println();
            // The first block comes from this JVM's java.version system property and
            // PropertyStrings. After the first blank line the values come from the server's DTO,
            // and the block after the second blank line holds the server's kernel, install, build
            // and database details.
            out.print("Java Version: ");
            out.println(System.getProperty("java.version"));
            out.println(PropertyStrings.getRuntime());
            out.println(PropertyStrings.getVm());
            out.println(PropertyStrings.getVendor());
            out.println(PropertyStrings.getOs());

            out.println();

            out.print("GUI Server: ");
            out.println(info.getId());
            out.print("Java Version: ");
            out.println(info.getJavaVersion());
            out.println(info.getJavaRuntime());
            out.println(info.getJavaVm());
            out.println(info.getJavaVendor());
            out.println(info.getJavaOs());

            out.println();

            out.print("Kernel: ");
            out.println(info.getKernel());
            out.print("Installation Date: ");
            out.println(info.getInstallationDate());
            out.print("Brand Date: ");
            out.println(info.getBrand());
            out.print("Encoding: ");
            out.println(info.getEncoding());
            out.print("Build Host: ");
            out.println(info.getBuildHost());
            out.print("DB Type: ");
            out.println(info.getDbType());
        }
    }
}
