/*
 * Turns one parsed CLI command into a REST call and a CLI result. executeCommand walks the command
 * rules supplied by the params object and takes the first one that matches the command and passes
 * its run condition and option checks. It then builds a JsonHttpRequest with credentials from the
 * incoming Authorization header and prepares the body, method and action from the rule's parameter
 * type. The result comes from the params' own handler, a local SQL export, or a request to one
 * server, all servers or several servers. processResponse turns REST errors into CLI messages and
 * hands successful responses to OutputHandler. useCustomRule may swap a LIST or GET rule for an
 * SQL export rule, and it changes the command DTO when it does.
 */
package de.dorrora.sesam.cli.server.util.exec;

import com.beust.jcommander.JCommander;

import de.dorrora.sesam.cli.core.utils.CliParser;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.cluster.MultiRequest;
import de.dorrora.sesam.cli.server.cluster.combiner.ListResultCombiner;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.parameter.params.AccountParams;
import de.dorrora.sesam.cli.server.util.cache.CommandsCache;
import de.dorrora.sesam.cli.server.util.cache.CommandsCacheObject;
import de.dorrora.sesam.cli.server.util.file.holder.LocalFileHolder;
import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.cli.CommandRunCondition;
import de.dorrora.sesam.model.cli.StatusMsgJsonEntity;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;
import de.dorrora.sesam.restapi.dao.ServersDao;
import de.dorrora.sesam.restapi.v2.cli.SqlExportService;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.message.BufferedHeader;
import org.apache.hc.core5.util.CharArrayBuffer;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Created by Spring with constructor injection; it keeps no per-call state, so every request
 * builds its own clients and request objects.
 */
@Component
public class CommandExecutor {
	
    /**
     * Formats successful responses in processResponse.
     */
    private final OutputHandler outputHandler;
    /**
     * Handed to MultiRequest when a LIST runs against several servers.
     */
    private final ServersDao serversDao;
    /**
     * Runs the generated query when the chosen rule has the SQL_EXPORT parameter type.
     */
    private final SqlExportService sqlExportService;

    public CommandExecutor(final OutputHandler outputHandler,
			final ServersDao serversDao, final SqlExportService sqlExportService) {
		super();
		this.serversDao = serversDao;
		// These asserts only take effect when the JVM runs with assertions enabled.
		assert outputHandler != null;
		this.outputHandler = outputHandler;
		assert sqlExportService != null;
		this.sqlExportService = sqlExportService;
	}

	/**
     * Execute command
     *
     * @throws ServiceException
     */
    public CliResultEntity executeCommand(final List<String> args, final CliParamsDto cmd, final GenericParams<?> params, final Object preparedPostObject, final ISepHttpRequest req)
            throws ServiceException {
        assert cmd != null;
        // Caching is on only when the system property equals exactly "true" in lower case, so
        // "TRUE" leaves it off.
        final boolean cacheEnabled = Boolean.TRUE.toString().equals(System.getProperty("sep.cli.cache", "false"));
        final CliRequestExecutorClient requestExecutorClient = new CliRequestExecutorClient();
        // The format test ignores case, so "JSON" also switches the client to JSON output.
        requestExecutorClient.setJsonFormat(Strings.CI.equals(cmd.getBaseParams().getFormat(), "json"));
        final CliRequestExecutorServer requestExecutorServer = new CliRequestExecutorServer();
        // Rule order matters: the first rule that gets through the checks below either returns or
        // throws, so later rules are only reached by skipping.
        CommandRule[] processedCommandRules = params.postProcessCommandRules();
        for (CommandRule cmdRule :  processedCommandRules) {

            // A HELP command matches every rule, so it runs with the first rule that passes the
            // condition and option checks, whatever its command type.
            if (cmd.getCommand() == cmdRule.getCommandType() || CliCommandType.HELP == cmd.getCommand()) {
                if(cmdRule.getCondition() != null) {
                    try {
                        CommandRunCondition condition;
                        // The condition class is created through its no-argument constructor on
                        // each pass. On refusal its exception is rethrown if it is a
                        // ServiceException, otherwise its message goes to throwError. Reflection
                        // failures are swallowed, and the rule then counts as allowed.
                        if(!(condition = cmdRule.getCondition().getDeclaredConstructor().newInstance()).isAllowRunCommand(cmd.getCommand(), params)) {
                            if(condition.exceptionToThrow() instanceof ServiceException) {
                                throw (ServiceException) condition.exceptionToThrow();
                            }
                            requestExecutorClient.throwError(condition.exceptionToThrow().getMessage());
                        }
                    } catch(NoSuchMethodException | InstantiationException | InvocationTargetException | IllegalAccessException e) { }
                }

                // COMBINE is set only further down, for the all-servers path, so a rule that
                // declares it is rejected.
                if(cmdRule.getResponseType() == CliCommandResponse.COMBINE) {
                	throw new InvalidValueException("CLI command response COMBINE not allowed");
                }

                // Each disallowed option gets a leading dash if it lacks one, for example "force"
                // becomes "-force". If the post-command contains it, this rule is skipped and the
                // next rule is tried.
                if(CollectionUtils.isNotEmpty(cmdRule.getDisallowOptions())) {
                	boolean skip = false;
                	for(String s : cmdRule.getDisallowOptions()) {
                    	if (!s.startsWith("-")) {
                    		s = "-"+s;
                    	}
                    	if(cmd.getPostCommand()!=null && cmd.getPostCommand().contains(s)) {
                    		skip = true;
                    		break;
                    	}
                    }
                	if(skip) {
                		continue;
                	}
                }
                // Filled by the parser inside useCustomRule; the SQL_EXPORT case later copies its
                // properties into the query DTO.
                ListParameter listParameter = new ListParameter();
                // May return a different rule and may overwrite the command's idparam and
                // forceObject.
                cmdRule = useCustomRule(cmd, cmdRule, params, listParameter);
                // Starts without credentials; the basic-auth branch below replaces this object
                // with one that carries user and password.
                JsonHttpRequest request =  new JsonHttpRequest(
                        SepLogLevel.fromString(String.valueOf(cmd.getBaseParams().getVerbosity())),
                        null, null, cmd.getBaseParams().getConnectTimeout());
                assert request != null;

                // The incoming header decides how the outgoing request authenticates: a
                // case-sensitive "X509" prefix forwards the header as a certificate header, and a
                // case-insensitive "basic" prefix is decoded into user and password.
                final String authorization = req.getAuthorizationHeader();
                BufferedHeader authHeader = null;
                if (StringUtils.isNotBlank( authorization ) ) {
                    if (Strings.CS.startsWith(authorization, "X509" )) {
        		        // Builds the text "Authorization: <value>" so BufferedHeader can parse it
        		        // into name and value; a ParseException is rethrown unchecked.
        		        final CharArrayBuffer buffer = new CharArrayBuffer(32);
        		        buffer.append("Authorization");
        		        buffer.append(": ");
        		        buffer.append(authorization);
        		        try {
        		             authHeader = new BufferedHeader(buffer);
        		        } catch (final ParseException e) {
        		        	throw new RuntimeException(e);
        		        }
                        request.setCertificateAuthHeader(authHeader);
                    }else
                    if (Strings.CI.startsWith(authorization, "basic")) {
                        // Authorization: Basic base64credentials
                        String base64Credentials = authorization.substring("Basic".length()).trim();
                        final byte[] credDecoded = Base64.decodeBase64(base64Credentials);
                        String credentials = new String(credDecoded, StandardCharsets.UTF_8);
                        // credentials = username:password
                        final String[] splited = credentials.split(":", 2);
                        final String user = splited[0];
                        final String pass = splited[1];
    
                        request = new JsonHttpRequest(SepLogLevel
                                .fromString(String.valueOf(cmd.getBaseParams().getVerbosity())), user, pass, cmd.getBaseParams().getConnectTimeout());
                    }
                }
                assert request != null;
                // Redirect servers are set only when the list is non-empty.
                if(CollectionUtils.isNotEmpty(cmd.getBaseParams().getRedirectServer())) {
                    request.setRedirectServers(cmd.getBaseParams().getRedirectServer());
                }

                // The session id is copied from the current Spring Security Authentication by
                // matching bean properties; if copying fails, the id keeps whatever SessionContext
                // holds by default.
                SessionContext sessionContext = new SessionContext();
                try {
					BeanUtils.copyProperties(sessionContext, SecurityContextHolder.getContext().getAuthentication());
				} catch (IllegalAccessException | InvocationTargetException e1) {
				}
                request.setSessionId(sessionContext.getId());
                request.setTimezone(cmd.getTimezone());

                try {
                    Object postObject = null;
                    HttpMethods httpMethod = null;
                    // The id may be rewritten by the params object, which also receives the
                    // request.
                    String idParam = params.postProcessId(cmd, cmd.getIdparam(), request, cmdRule.getParamType());
                    String action  = cmdRule.getPath();

                    // Each parameter type decides what becomes the body, the HTTP method and the
                    // action path; types not listed leave all three unchanged.
                    switch (cmdRule.getParamType()) {
                    // The query comes from idparam, which useCustomRule replaced with the
                    // generated select.
                    case SQL_EXPORT:
						SqlParamDto param = new SqlParamDto();
						ModelUtils.updatePropertiesCli(param, listParameter);
						param.setQuery(cmd.getIdparam());
						postObject = param;
						break;
                    // The current object is first read with the GET variant of the action (flag
                    // true). REST errors and a null model are reported through printError, and the
                    // post-command options are merged in with fillModel. The write action is then
                    // computed with the flag false.
                    case GET_POST_OBJECT:                   
                        // Search actual object on server
                        // This is used by commands updating objects (ex. edit)
						String getAction = params.postProcessAction(cmdRule.getParamType(), cmd, idParam, action, true);
                        final JsonResult response = request.call(
                                cmd.getBaseParams().getServer(), cmd.getBaseParams().getPort(),
                                params.getRestName(cmd.getCommand(), action),
                                getAction,
                                null, null);
                        if(response.restError!=null) {
                			requestExecutorClient.printError(cmd.getObj(), cmd.getCommand().name().toLowerCase(), response.restError.toServiceException(),response.restError);
                        }
                        
                        // Read model DTO from json
                        postObject = response.read(params.getModelClass());
                        if (postObject == null) {
                            requestExecutorClient.printError(cmd.getObj(), cmd.getCommand().name().toLowerCase(),
                            		new ObjectNotFoundException(cmd.getObj(), idParam),
                            		null);
                        }
                        postObject = params.fillModel(postObject, cmd.getPostCommand(), cmd.getCommand(), params, cmd.getBaseParams(), cmd.getTimezone());
                        action = params.postProcessAction(cmdRule.getParamType(), cmd, idParam, action, false);
                        break;
                    case POST_OBJECT:
                    	// A body prepared by the caller wins over building one from the
                    	// post-command options.
                    	if(preparedPostObject!=null) {
                    		postObject = preparedPostObject;
                    		break;
                    	}
                        postObject = params.getModel(cmd.getPostCommand(), cmd.getCommand(), params, cmd.getBaseParams(), cmd.getTimezone());
                        break;
                    case POST_CUSTOM_OBJECT:
                        postObject = params.getCustomModel(cmdRule.getObjectClass(), cmd.getPostCommand(), cmd.getCommand(), cmd.getBaseParams(), cmd.getTimezone());
                        break;
                    case POST_FILTER:
                        postObject = params.getFilter(cmd.getPostCommand(), cmd.getCommand(), cmd.getBaseParams(), cmd.getTimezone());
                        break;
                    // The id is prefixed to the path, so id "42" with path "start" gives
                    // "42/start", and with no path just "42".
                    case PK:
                        if (action == null) {
                            action = idParam;
                        } else {
                            action = idParam + "/" + action;
                        }
                        break;
                    // The id itself is the body; execDelete also switches the method to DELETE.
                    case PK_POST:
                        if (cmdRule.isExecDelete()) {
                            postObject = idParam;
                            httpMethod = HttpMethods.DELETE;
                        } else {
                             postObject = idParam;
                        }
                        break;
                    case PK_SPLIT_POST:
						// Splits at the first "::" only, so "a::b::c" gives the pair "a" and
						// "b::c".
						String[] splitted = idParam.split("::", 2);
						postObject = new Object[] { splitted[0], splitted[1] };
						break;
                    case DELETE:
                        httpMethod = HttpMethods.DELETE;
                        break;
                    default:
                        break;
                    }
                    
                    try {
                        // Post-processing runs only when the command really is this rule's type,
                        // not on the HELP fallback. Any exception becomes a CLI error carrying the
                        // ServiceException log message when there is one.
                        if(cmd.getCommand() == cmdRule.getCommandType()) {
                        	postObject =  params.postProcessObject(postObject, cmd, request);
                        }
                    } catch(Exception e) {                    	
                    	requestExecutorClient.throwError((e instanceof ServiceException ? ((ServiceException)e).getLogMessage():null), e.getLocalizedMessage());
                    }
                    CliCommandResponse resp = cmdRule.getResponseType();
                    // A rule without a response type is handled as NONE.
                    if(resp == null) resp = CliCommandResponse.NONE;
                    final ListParameter listParams = new ListParameter();
                    // Only response types that print models or text parse the pre-command into
                    // listParams. Unknown options are accepted because the same arguments also
                    // carry options for other parsers.
                    if(CliCommandResponse.MODEL.equals(resp)||CliCommandResponse.MODELS.equals(resp)
                    		|| CliCommandResponse.MODELSTOSTRING.equals(resp) || CliCommandResponse.TOSTRING.equals(resp) || 
                    		CliCommandResponse.CUSTOM.equals(resp)) {
                    	final JCommander jcOutput = new JCommander(listParams);
                		jcOutput.setAcceptUnknownOptions(true);
                    	jcOutput.parse(cmd.getPreCommand().toArray(new String[0]));	               
                    }
                    // RYTHM output needs a template: LIST falls back to "list-generic", and any
                    // other command fails with a missing t/template parameter error.
                    if(OutputFormat.RYTHM.equals(listParams.format) && StringUtils.isBlank(listParams.template)) {
                    	if(CliCommandType.LIST.equals(cmd.getCommand())) {
                    		listParams.template = "list-generic";
                    	} else {
                        	final CliParameterMissingException e = new CliParameterMissingException("t", "template");
                    		requestExecutorClient.throwError(e.getLocalizedMessage());
                    	}
                    }
                    // Dry mode returns after validation and before any request is sent or anything
                    // is cached.
                    if (cmd.getBaseParams().isDryMode()) {
                        return handleDryModeOutput(cmd);
                    }
                    // The params object may handle the command itself; a non-null result is
                    // returned at once and cached without uploaded files.
                    final CliResultEntity entity = params.executeSpecific(cmd, cmdRule, params, postObject, request, authHeader, action);
                    if(entity != null) {
                    	if(cacheEnabled) {
                        	// The cache key is the raw arguments joined by single spaces.
                        	CommandsCache.add(StringUtils.join(args,  " "), new CommandsCacheObject(cmd, cmdRule, params, action, postObject, null, httpMethod, listParams));
                    	}
                    	return entity;
                    }
                    // The export runs locally. Rows are joined with newlines, and an empty result
                    // still gives exit code 0 with no results text.
                    if(CliParamType.SQL_EXPORT.equals(cmdRule.getParamType()) && postObject instanceof SqlParamDto) {
                    	final SqlParamDto sqlParam = (SqlParamDto) postObject;
                    	final List<String> rows = sqlExportService.executeForExport(sqlParam);
                    	final CliResultEntity exportResult = new CliResultEntity();
                    	if(CollectionUtils.isNotEmpty(rows)) {
                    		exportResult.setResults(StringUtils.join(rows, '\n'));
                    	}
                    	exportResult.setExitCode(0);
                    	return exportResult;
                    }
                    Map<String, byte[]> uploadedFiles = null;
                    // For SEND on account params the body is a MailerDto, and its uploaded files
                    // travel with the request.
                    if(CliCommandType.SEND.equals(cmd.getCommand()) && params instanceof AccountParams) {
                        uploadedFiles = ((MailerDto) postObject).getUploadedFiles();
                    }
                    JsonResult response = null;
		            // isMultiRequest is looked up by reflection on the request's runtime class; if
		            // the method is missing, the exception reaches the catch below and becomes a
		            // CLI error.
		            boolean isMultiRequest = (boolean) req.getClass().getMethod("isMultiRequest").invoke(req);
                    // All-servers mode wins over multi-request, which wins over a single-server
                    // call; all-servers responses are combined, so the response type becomes
                    // COMBINE.
                    if(listParams.isExecAllServers()) {
                        response = requestExecutorServer.executeAll(cmd, cmdRule, params, action, postObject, request, httpMethod, action, uploadedFiles);
                        resp = CliCommandResponse.COMBINE;
                    } else if(isMultiRequest) {
                    	if(cmd.getCommand().equals(CliCommandType.LIST)) {
            				MultiRequest multiRequestExecutor = new MultiRequest(new ListResultCombiner(), serversDao);
            				response = multiRequestExecutor.executeCli(cmd.getForceObject() != null ? cmd.getForceObject(): params.getRestName(cmd.getCommand(), action), action, postObject, request, httpMethod, uploadedFiles, req);
                        } else {
                    		requestExecutorClient.throwError("Multiple request is only available for list command");
                        }
                    } else {
                         response = requestExecutorServer.execute(cmd, cmdRule, params, action, postObject, request, httpMethod, action, uploadedFiles);
                    }
                    // Temporary local files are released here and again in the finally block,
                    // which also covers failing calls.
                    new LocalFileHolder().destroy();
                    if(cacheEnabled) {
                    	CommandsCache.add(StringUtils.join(args,  " "), new CommandsCacheObject(cmd, cmdRule, params, action, postObject, uploadedFiles, httpMethod, listParams));
                    }
                    // The multi-request flag passed on is read from the outgoing request object,
                    // not from the reflective value above.
                    return processResponse(response, cmd, requestExecutorClient, cmdRule, params, listParams, resp, request, request.isMultiRequest());
                } catch (final Exception e) {
                	if(!(e instanceof ServiceException)) {
                		requestExecutorClient.throwError(e.getMessage());
                	} else {
                		throw (ServiceException) e;
                	}
                } finally {
                    new LocalFileHolder().destroy();
                }
            }
        }
        // Reached when no rule matched or every matching rule was skipped.
        final String msg = I18n.get("Cli.CliMainImpl.Executor.ActionNotSupported", 0, cmd.getCommand().name().toLowerCase());
        // When any format is given the message is wrapped as a JSON status string, otherwise as
        // plain STATUS=ERROR text. Double quotes in the message become single quotes so the
        // surrounding quoting stays intact.
        if (cmd.getBaseParams().getFormat() != null) {
        	throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.GENERAL_ERROR, StatusMsgJsonEntity.getJsonString("STATUS=ERROR", "MSG=CLI: "+(msg!=null?msg.replace('\"', '\''):"")));
        }
        throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.GENERAL_ERROR, "STATUS=ERROR MSG=\"CLI: "+(msg!=null?msg.replace('\"', '\''):"")+"\"");
    }

    /**
     * Turns a REST result into a CLI result: specific errors become success or warning messages,
     * other errors go to printError, and every other case goes to OutputHandler.
     */
    public CliResultEntity processResponse(final JsonResult response, final CliParamsDto cmd, final CliRequestExecutorClient requestExecutorClient, final CommandRule cmdRule, final GenericParams<?> params, final ListParameter listParams, CliCommandResponse resp, final JsonHttpRequest request, boolean isMultiReq) throws Exception {
        if (response != null) {
            if (response.restError != null) {
                ServiceException se = response.restError.toServiceException();
                // Removing an object that does not exist is reported as success. A capitalised
                // name ending in "s" is singularised, so "Clients" becomes "client".
                if(CliCommandType.REMOVE.equals(cmd.getCommand())
                        && se instanceof ObjectNotFoundException) {
                	ObjectNotFoundException onfe = (ObjectNotFoundException) se;
                	String param = (String) onfe.getParameter()[0];
    				if(param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
    					param = Character.toLowerCase(param.charAt(0))+ param.substring(1, param.length()-1);
    				}
                    return requestExecutorClient.printSuccess(I18n.get("Cli.CliMainImpl.Executor.NotInDB", 1, param, onfe.getParameter()[1]));
                }
                // A CHECK refused because the buffer is refreshing is shown as a warning; other
                // refusals are reported as errors.
                if(CliCommandType.CHECK.equals(cmd.getCommand()) && se instanceof OperationNotPossibleException) {
                	OperationNotPossibleException onfe = (OperationNotPossibleException) se;
    				String param = (String) onfe.getParameter()[0];
    				if("Buffer is currently refreshing.".equals(param)) {
    					return requestExecutorClient.printWarning(param);
    				} else {
    					requestExecutorClient.printError(cmd.getObj(), cmd.getCommand().name().toLowerCase(), se, response.restError);
    				}
                }
    			// Every REST error not returned above is reported through printError with the
    			// original REST error attached.
    			requestExecutorClient.printError(cmd.getObj(), cmd.getCommand().name().toLowerCase(), se, response.restError);
            }

            // The response type may be COMBINE here when executeCommand queried all servers.
            return outputHandler.outputResponse(cmd, cmdRule, params, listParams, response, resp, requestExecutorClient, request, cmd.getBaseParams(), isMultiReq);

        } else {
            // A missing response is reported as "FATAL ERROR"; the empty entity below is returned
            // only if throwError returns.
            requestExecutorClient.throwError(cmd.getCommand().name().toLowerCase(), "FATAL ERROR");
        }

        return new CliResultEntity();
    }

	/**
	 * Applies only when the params define an export SQL statement and the rule is LIST or GET. The
	 * pre-command is parsed into the passed ListParameter, and unless the format is EXPORT the
	 * original rule is kept. Any exception also keeps the original rule.
	 */
	private CommandRule useCustomRule(final CliParamsDto cmd, final CommandRule original, final GenericParams<?> param, final ListParameter params) {
		if(param != null && StringUtils.isNotBlank(param.exportSqlStatement())
				&& (original.getCommandType()==CliCommandType.LIST || original.getCommandType()==CliCommandType.GET)) {
			try {
				final CliParser parser = new CliParser(cmd.getPreCommand().toArray(new String[0]), params);
				parser.parse();
				if(params.format != OutputFormat.EXPORT) {
					return original;
				}
				// This changes the caller's command DTO, so later REST-name lookups and
				// multi-request calls use "v2/cli".
				cmd.setForceObject("v2/cli");
				// The replacement rule posts the query to executeSql and prints the returned
				// string array.
				final CommandRule exportrule = CommandRule.builder()
						.setCommandType(CliCommandType.SQL)
						.setPath("executeSql")
						.setParamType(CliParamType.SQL_EXPORT)
						.setResponseClass(String[].class)
						.setResponseType(CliCommandResponse.TOSTRING)
						.build();
				// With an id, the select is built for the model class and restricted by that id;
				// without one, the bare export statement is used.
				if(StringUtils.isNotEmpty(cmd.getIdparam())) {
					cmd.setIdparam(SqlUtil.select(param.getModelClass(), param.exportSqlStatement(), cmd.getIdparam()));
				} else {
					cmd.setIdparam(SqlUtil.select(param.exportSqlStatement()));
				}
				return exportrule;
			} catch(Exception e) {
				
			}
		}
		return original;
	}

    /**
     * Gives the success text "<COMMAND> command validation is OK" with exit code 0, without
     * contacting any server.
     */
    private CliResultEntity handleDryModeOutput(final CliParamsDto cmd) {
        final CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
        final CliResultEntity entity = executorClient.printSuccess(cmd.getCommand() + " command validation is OK");
        entity.setExitCode(0);
        return entity;
    }
}
