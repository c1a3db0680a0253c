/*
 * Replays a CLI command from prepared state stored in CommandsCache, so a repeated command skips
 * rebuilding it. On a hit, handle builds a JsonHttpRequest from the cached command's verbosity and
 * connect timeout, lets buildSession attach the caller's Authorization header and session id, and
 * tries the params' own executeSpecific first. Only if that yields null does the request go
 * through CliRequestExecutorServer and CommandExecutor.processResponse.
 */
package de.dorrora.sesam.cli.server.util.cache;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.exec.CliRequestExecutorServer;
import de.dorrora.sesam.cli.server.util.exec.CommandExecutor;
import de.dorrora.sesam.cli.server.util.exec.SessionContext;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliParamsDtoV2;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.HttpHeaders;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.message.BufferedHeader;
import org.apache.hc.core5.util.CharArrayBuffer;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class CacheHandler {

    /**
     * Returns null on a cache miss. Exceptions other than ServiceException are passed by message
     * to executorClient.throwError, and res stays null if that call returns; ServiceException is
     * rethrown unchanged.
     */
    public CliResultEntity handle(final CliParamsDtoV2 input,
                                  final CliRequestExecutorClient executorClient,
                                  final CommandExecutor commandExecutor,
                                  final ISepHttpRequest request) throws ServiceException {
        CliResultEntity res = null;
        try {
            CommandsCacheObject cacheObject;
            // The key is the arguments joined by single spaces, e.g. ["backup", "list"] gives
            // "backup list", so it must equal the key used when the entry was added.
            if ((cacheObject = CommandsCache.get(StringUtils.join(input.getArgs(), " "))) != null) {


                final JsonHttpRequest jsonHttpRequest = new JsonHttpRequest(SepLogLevel.fromString(String.valueOf(cacheObject.getCmd().getBaseParams().getVerbosity())),
                        null,
                        null,
                        cacheObject.getCmd().getBaseParams().getConnectTimeout());
                final GenericParams<?> params = cacheObject.getParams();

                // buildSession runs while the arguments are evaluated, so the header and session
                // id are already on jsonHttpRequest when it is used.
                CliResultEntity entity = params.executeSpecific(cacheObject.getCmd(),
                        cacheObject.getCmdRule(),
                        params,
                        cacheObject.getPostObject(),
                        jsonHttpRequest,
                        buildSession(jsonHttpRequest, request),
                        cacheObject.getAction()
                );

                // Null means the params have no specific handling, so the command falls back to
                // the generic server request.
                if (entity == null) {
                    final CliRequestExecutorServer requestExecutorServer = new CliRequestExecutorServer();

                    final JsonResult jsonResult = requestExecutorServer.execute(cacheObject.getCmd(),
                            cacheObject.getCmdRule(),
                            params,
                            cacheObject.getAction(),
                            cacheObject.getPostObject(),
                            jsonHttpRequest,
                            cacheObject.getHttpMethod(),
                            cacheObject.getAction(),
                            cacheObject.getUploadedFiles()
                    );


                    CliCommandResponse resp = cacheObject.getCmdRule().getResponseType();
                    // A rule without a response type is treated as NONE.
                    if (resp == null) {
                        resp = CliCommandResponse.NONE;
                    }

                    res = commandExecutor.processResponse(jsonResult, cacheObject.getCmd(), executorClient, cacheObject.getCmdRule(), params,
                            cacheObject.getListParams(), resp, jsonHttpRequest, false);
                } else {
                    return entity;
                }
            }
        } catch (Exception e) {
            if (!(e instanceof ServiceException)) {
                executorClient.throwError(e.getMessage());
            } else {
                throw (ServiceException) e;
            }
        }
        return res;
    }

    /**
     * Sets the incoming Authorization header and the session id on jsonHttpRequest, then returns
     * the built header, or null when the incoming header is blank.
     */
    private BufferedHeader buildSession(final JsonHttpRequest jsonHttpRequest, final ISepHttpRequest request) {
        final String authorization = request.getAuthorizationHeader();
        BufferedHeader authHeader = null;
        if (StringUtils.isNotBlank(authorization)) {
            // BufferedHeader parses name and value from one "Authorization: <value>" line; 32 is
            // only the initial capacity, which grows as text is appended.
            final CharArrayBuffer buffer = new CharArrayBuffer(32);
            buffer.append(HttpHeaders.AUTHORIZATION);
            buffer.append(": ");
            buffer.append(authorization);
            try {
                authHeader = new BufferedHeader(buffer);
            } catch (ParseException e) {
                // The unchecked wrapper is caught in handle and reported through throwError.
                throw new RuntimeException(e);
            }
            jsonHttpRequest.setCertificateAuthHeader(authHeader);
        }
        final SessionContext sessionContext = new SessionContext();
        try {
            // Copies matching properties of the current Authentication; if copying fails, the id
            // is whatever a new SessionContext holds.
            BeanUtils.copyProperties(sessionContext, SecurityContextHolder.getContext().getAuthentication());
        } catch (IllegalAccessException | InvocationTargetException e) {
            //nothing to do
        }
        jsonHttpRequest.setSessionId(sessionContext.getId());
        return authHeader;
    }
}
