/*
 * Bundles what CacheHandler needs to replay a command without reparsing it: the parsed command and
 * its rule, the typed params, the action, the request body object, file contents as bytes under
 * string keys, the HTTP method and the list parameters. Lombok generates accessors and both
 * constructors.
 */
package de.dorrora.sesam.cli.server.util.cache;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CommandsCacheObject {

    private CliParamsDto cmd;

    private CommandRule cmdRule;

    private GenericParams<?> params;

    private String action;

    private Object postObject;

    private Map<String, byte[]> uploadedFiles;

    private HttpMethods httpMethod;

    private ListParameter listParams;

}
