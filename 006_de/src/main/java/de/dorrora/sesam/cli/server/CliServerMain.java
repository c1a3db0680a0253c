/*
 * Runs one CLI command sent to the server and returns its result. Each run first asks the cache
 * handler for a ready result. Otherwise the arguments are parsed into a command, an object and
 * trailing options. Help requests are answered by the help printer. Any other command resolves a
 * parameter object from the registry, binds the trailing options onto it, attaches uploaded files,
 * builds the model to send and hands everything to the command executor.
 */
package de.dorrora.sesam.cli.server;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterValueMissingException;
import de.dorrora.sesam.cli.server.exception.CliRequiredParamsMissed;
import de.dorrora.sesam.cli.server.model.BinaryFileUpload;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.CliParamsServerParser;
import de.dorrora.sesam.cli.server.util.HandledObjectsRegistry;
import de.dorrora.sesam.cli.server.util.cache.CacheHandler;
import de.dorrora.sesam.cli.server.util.exec.CommandExecutor;
import de.dorrora.sesam.cli.server.util.file.holder.LocalFileHolder;
import de.dorrora.sesam.cli.server.util.help.HelpPrinter;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliParamsDtoV2;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Component;

@Component
public class CliServerMain {

    private final HandledObjectsRegistry registry;

    private final HelpPrinter helpPrinter;

    private final CommandExecutor executor;

    private final CacheHandler cacheHandler;

    /**
     * One client instance is created per component and is shared by every call to runCommand; it
     * is used for parsing, for caching and for reporting model errors.
     */
    private final CliRequestExecutorClient executorClient = new CliRequestExecutorClient();

    public CliServerMain(final HandledObjectsRegistry registry, final HelpPrinter helpPrinter, final CommandExecutor executor, final CacheHandler cacheHandler) {
        this.cacheHandler = cacheHandler;
        assert registry != null;
        this.registry = registry;
        assert helpPrinter != null;
        this.helpPrinter = helpPrinter;
        assert executor != null;
        this.executor = executor;
    }

    public CliResultEntity runCommand(final CliParamsDtoV2 input, final ISepHttpRequest request) throws ServiceException {
        assert input != null;
        assert request != null;

        // A non-null result ends the call here, so nothing below runs for cached commands.
        CliResultEntity cached = this.cacheHandler.handle(input, this.executorClient, this.executor, request);

        if (cached != null) {
            return cached;
        }

        var baseParams = new BaseParams();

        CliParamsDto cmd = CliParamsServerParser.buildParams(baseParams, input.getArgs().toArray(new String[0]), this.executorClient);
        assert cmd != null;
        cmd.setTimezone(input.getTimezone());

        // Because && binds tighter than ||, general help is shown when the help flag is set, or
        // when the command or object is missing and no path was given.
        if (cmd.getBaseParams().isHelp() || (cmd.getCommand() == null || cmd.getObj() == null) && StringUtils.isEmpty(cmd.getBaseParams().getPath())) {
            var res = this.helpPrinter.printHelp(cmd);

            var entity = new CliResultEntity();
            entity.setResults(res.toString());
            return entity;
        }

        var objectName = cmd.getObj().toLowerCase();
        // A "client" object whose id parameter is "vsphere" or "hypervisor" (in any case) is
        // looked up in the registry under that id instead, so those clients get their own
        // parameter type.
        if (Strings.CS.equals(objectName, "client") && Strings.CI.equalsAny(cmd.getIdparam(), "vsphere", "hypervisor")) {
            objectName = cmd.getIdparam();
        }

        GenericParams<?> params;
        try {
            params = this.registry.getGenericParam(objectName, cmd.getBaseParams());
        } catch (ServiceException e) {
            // An unknown object name only becomes help output when the command is HELP and the
            // name matches a CliCommandType constant, ignoring case; for example "help backup"
            // would print help for a command named BACKUP. Every other lookup failure is rethrown.
            if (e.getKey().equals(CliCommonErrorException.CCEMessage.OBJECT_NOT_FOUND.key())
			&& cmd.getCommand() == CliCommandType.HELP
			&& Stream.of(CliCommandType.values()).anyMatch(cliCommandType -> cliCommandType.name().equalsIgnoreCase(cmd.getObj()))
		) {
                var res = this.helpPrinter.printHelpCommand(cmd.getObj().toLowerCase());
                var entity = new CliResultEntity();
                entity.setResults(res.toString());
                return entity;
            }
            throw e;
        }

        if (cmd.getCommand() == CliCommandType.HELP) {
            var res = this.helpPrinter.printHelp(params, cmd, objectName);
            var entity = new CliResultEntity();
            entity.setResults(res.toString());
            return entity;
        }

        // JCommander fills the annotated fields of params from the trailing tokens. Unknown
        // options are accepted, so tokens meant for the model do not fail the parse.
        JCommander paramJC = new JCommander(params);
        paramJC.setAcceptUnknownOptions(true);

        try {
            // JCommander treats a token starting with "@" as a file to read arguments from.
            // Removing every "@" from such tokens keeps them as plain values.
            paramJC.parse(Stream.of((String[]) cmd.getPostCommand().toArray(new String[0])).map(s -> s.startsWith("@") ? s.replaceAll("@", "") : s).toArray(String[]::new));
        } catch (final ParameterException e) {
            // a workaround for a case, when usage of the keys without values are mandatory, like trigger lst -l
            cmd.getPostCommand().add(" ");
            // The blank token appended above gives a trailing flag a value to consume. This retry
            // parses the raw tokens without the "@" stripping.
            paramJC.parse(cmd.getPostCommand().toArray(new String[0]));
        }

        Object preparedPostObject = null;

        // Files are attached to params before getModel is called, which receives the same params
        // object.
        insertUploadedFiles(request, params);

        try {
            preparedPostObject = params.getModel(cmd.getPostCommand(), cmd.getCommand(), params, cmd.getBaseParams(), cmd.getTimezone());
        } catch (CliParameterValueMissingException | CliRequiredParamsMissed | CliInvalidParameterException e) {
            // When building the model fails, the error is passed to the executor client's
            // throwError; preparedPostObject stays null.
            this.executorClient.throwError(e.getLocalizedMessage());
        }

        return this.executor.executeCommand(input.getArgs(), cmd, params, preparedPostObject, request);
    }

    private void insertUploadedFiles(final ISepHttpRequest request, final GenericParams<?> params) throws ServiceException {
        UploadedFileItem[] res;
        try {
            // getFiles is looked up by reflection on the runtime request class, because the
            // ISepHttpRequest type is not used to declare it here. Any reflection failure becomes
            // a GENERAL_ERROR.
            res = (UploadedFileItem[]) request.getClass().getMethod("getFiles").invoke(request);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.GENERAL_ERROR, "Unable to read uploaded files");
        }
        if (res != null) {
            var fileHolder = new LocalFileHolder();
            for (var i : res) {
                if (params instanceof BinaryFileUpload) {
                    // In file names, "**" stands for ":", so "C**\data\a.txt" is stored as
                    // "C:\data\a.txt". Binary-upload params keep the raw data as it arrived.
                    fileHolder.addBinary(Path.of(StringUtils.trim(i.getName()).replace("**", ":")).toString(), i.getData());
                } else {
                    // Other params get the data Base64-decoded into a String using the platform
                    // charset, then split into lines on CRLF; decoded "a\r\nb" becomes ["a", "b"].
                    fileHolder.add(Path.of(StringUtils.trim(i.getName()).replace("**", ":")).toString(), Arrays.asList(new String(Base64.decodeBase64(i.getData())).split("\r\n")));
                }
            }
        }
    }

}
