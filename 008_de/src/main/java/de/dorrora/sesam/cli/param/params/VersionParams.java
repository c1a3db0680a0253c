/*
 * Configures the CLI object "version", whose single SHOW command calls the info path of the REST
 * name v2/server without parameters. printOutput first prints the local client's build string,
 * Java version, runtime, VM and OS. Then, when the server returned data, it prints the same
 * details for the server followed by kernel, installation date, brand, encoding, build host and
 * database type.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

/**
 * Contains all parameters applicable for objects of type "version".
 * 
 */
public class VersionParams extends GenericParams<ServerInfoDto> {

    /**
     * Initializes a new instance of {@code VersionParams}.
     */
    public VersionParams() {
        // No filter class is passed. SHOW has a CUSTOM response, so printOutput below does the
        // formatting.
        super(ServerInfoDto.class,
                null,
                CommandRule.builder().setCommandType(CliCommandType.SHOW).setPath("info").setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.CUSTOM).build()
        );
    }

    /**
     * A new LocationsFilter is created on each call.
     */
    public AbstractFilter getFilter() {
        return new LocationsFilter();
    }

    @Override
    public String getObject() {
        return "version";
    }
    
    @Override
    public String getRestName(CliCommandType cmdType) {
        assert cmdType != null;
        // The assert runs only with assertions enabled; every command type uses this REST name.
        return "v2/server";
    }

    @Override
    public void printOutput(CliParams cmd, JsonResult response, PrintStream out) throws IOException {
        // Only SHOW produces output; any other command prints nothing.
        if (CliCommandType.SHOW.equals(cmd.getCommand())) {
            final ServerInfoDto info = response.read(ServerInfoDto.class);
            // These first lines describe the local JVM and client build, not the server.
            out.print("GUI Client: "); out.print(SepVersion.getFullBuildString()); out.println();
            out.print("Java Version: "); out.println(System.getProperty("java.version"));
            out.println(PropertyStrings.getRuntime());
            out.println(PropertyStrings.getVm());
            out.println(PropertyStrings.getOs());
            out.println();
            // With a null response body the server block is skipped, while the client block above
            // is still printed.
            if (info != null) {
                out.print("GUI Server: "); out.println(info.getFullBuildString());
                out.print("Java Version: "); out.println(info.getJavaVersion());
                out.println(info.getJavaRuntime());
                out.println(info.getJavaVm());
                out.println(info.getJavaOs());
                out.println();
                out.print("Kernel: "); out.println(info.getKernel());
                out.print("Installation Date: "); out.println(info.getInstallationDate());
                out.print("Brand Date: "); out.println(info.getBrand());
                out.print("Encoding: "); out.println(info.getEncoding());
                out.print("Build Host: "); out.println(info.getBuildHost());
                out.print("DB Type: "); out.println(info.getDbType());
            }
        }
    }
    
    @Override
    public String exportSqlStatement() {
        // Returns null where the user params return a SQL statement.
        return null;
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] { "version" };
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        // No columns are defined; SHOW output comes from printOutput.
        return Collections.emptyList();
    }
}
