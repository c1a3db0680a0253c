/*
 * Handles one request by passing it to a MultiRequest, which is given a ListResultCombiner and the
 * servers DAO, and writing the JSON result into the Netty response. process rebuilds the target
 * URL from the encoded URI and query parameters, copies the headers into a map and maps the Netty
 * method name to HttpMethods before running the router. Any exception becomes an internal server
 * error whose body is built from an OperationNotPossibleException.
 */
package de.dorrora.sesam.server.netty;

import de.dorrora.sesam.cli.server.cluster.MultiRequest;
import de.dorrora.sesam.cli.server.cluster.combiner.ListResultCombiner;
import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.restapi.dao.impl.ServersDaoImpl;
import de.dorrora.sesam.server.utils.SpringUtils;

import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.core5.net.URIBuilder;

public class MultipleRequestExecution implements Execution {

    /**
     * Supplies the body, URI, query parameters, headers and method that process forwards; fixed at
     * construction.
     */
    private final SepHttpRequest request;

    public MultipleRequestExecution(final SepHttpRequest request) {
        assert request != null;
        this.request = request;
    }

    @Override
    public void process(final FullHttpResponse nettyResponse) {
        try {
            byte[] postObject = request.getBody();
            String formedUrl = buildFormedUrl(request.getUriEncoded(), request.getQueryParameters());
            Map<String, String> headers = new HashMap<>();
            // The map holds one value per key, so a header name that repeats keeps only its last
            // value.
            request.getHeaders().forEach(header -> headers.put(header.getKey(), header.getValue()));

            // valueOf throws IllegalArgumentException for a method name with no HttpMethods
            // constant; the catch below turns that into a 500 response.
            HttpMethods httpMethod = HttpMethods.valueOf(request.method().name());

            ServersDaoImpl serversDao = SpringUtils.getBean(ServersDaoImpl.class);
            MultiRequest executor = new MultiRequest(new ListResultCombiner(), serversDao);
            JsonResult jsonResult = executor.executeRouter(formedUrl, postObject, httpMethod,
                    null,
                    request,
                    headers);
            // Status is set to 200 whatever the routed calls returned; only an exception leads to
            // a different status.
            nettyResponse.setStatus(new HttpResponseStatus(200, "OK"));
            // Raw bytes take precedence and are decoded as UTF-8; otherwise the string result is
            // used, and a blank result writes the JSON literal null.
            if (ArrayUtils.isNotEmpty(jsonResult.bres)) {
                byte[] result = jsonResult.bres;
                NettyServerUtils.write(nettyResponse, NettyServerUtils.ContentType.JSON, new String(result, StandardCharsets.UTF_8));
            } else {
                NettyServerUtils.write(nettyResponse, NettyServerUtils.ContentType.JSON, StringUtils.isNotBlank(jsonResult.result) ? jsonResult.result : "null");
            }
        } catch (Exception e) {
            RestError restError = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage()).toError();
            NettyServerUtils.writeError(nettyResponse, request, HttpStatus.SERVER_ERROR_INTERNAL, restError);
        }
    }

    /**
     * Replaces each "**" in the uploaded name with ":" before building a path string, so "C**data"
     * becomes "C:data".
     */
    private String convertName(UploadedFileItem file) {
        return Path.of(file.getName().replace("**", ":")).toString();
    }

    private String buildFormedUrl(String urlEncoded, Map<String, String> queryParams) {
        try {
            URIBuilder builder = new URIBuilder(urlEncoded);
            // Every parameter except "urls" (matched case-insensitively) is appended, with values
            // read again from the request; e.g. "/x" with {urls=a, limit=5} becomes "/x?limit=5".
            queryParams.keySet().forEach(f -> {
                if (!Strings.CI.equals("urls", f)) {
                    builder.addParameter(f, request.getQueryParameters().get(f));
                }
            });
            return builder.build().toASCIIString();
        } catch (URISyntaxException e) {
            // A malformed URI falls back to the encoded URL unchanged, with no query parameters
            // added.
            return urlEncoded;
        }
    }
}
