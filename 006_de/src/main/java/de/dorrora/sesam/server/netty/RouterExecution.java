/*
 * Forwards one incoming SepHttpRequest to another server over HTTPS and copies that server's
 * status, headers and body back into the Netty response. The target host and port come from the
 * "urls" query parameter. The path is the request's raw path, and every other query parameter is
 * carried over. process picks POST (multipart when files were uploaded, otherwise a base64 body),
 * DELETE or GET, then copies the cyclic, session, authorization and connection headers. Any
 * failure is written as a JSON error with status 500 through NettyServerUtils.
 */
package de.dorrora.sesam.server.netty;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.client5.http.classic.methods.HttpDelete;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.entity.mime.MultipartEntityBuilder;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.net.URIBuilder;

public class RouterExecution implements Execution {

    private final CloseableHttpClient httpClient;
    /**
     * JSON content type that uses the platform default charset; it serves as the part type of the
     * multipart "data" field and as the Content-Type of GET and DELETE requests.
     */
    private static final ContentType APPLICATION_JSON = ContentType.create("application/json", Charset.defaultCharset());
    private final SepHttpRequest request;

    /**
     * Each instance builds its own HTTP client, and process closes it in its final block.
     */
    public RouterExecution(final SepHttpRequest request) {
        assert request != null;
        this.request = request;
        httpClient = JsonHttpRequest.buildHttpClient(true, 0);
    }

    @Override
    public void process(FullHttpResponse nettyResponse) {
        try {
            MultipartEntityBuilder multipart = createMultipart(request);
            HttpMethod method = request.method();
            // The "urls" value must have the form host:port, e.g. "srv:9000" gives server "srv"
            // and port "9000"; a missing parameter or colon throws here and the outer catch
            // reports it.
            String[] splitted = request.getQueryParameters().get("urls").split(":");
            String server = splitted[0];
            String port = splitted[1];
            String action = request.getUriEncoded();

            String url = buildUrl(request, action, server, Integer.parseInt(port));

            byte[] body = request.getBody();
            HttpHeaders headers = request.getHeaders();
            final HttpUriRequestBase httpRequest;
            // && binds before ||, so a POST is built either when the method is POST or when there
            // is no method but a body exists.
            if (body != null && method == null || HttpMethods.POST.name().equalsIgnoreCase(method.name())) {
                HttpPost postRequest = new HttpPost(url);
                httpRequest = postRequest;
                if (multipart != null) {
                    multipart.addTextBody("data", JsonUtil.getString(body), APPLICATION_JSON);
                    postRequest.setEntity(multipart.build());
                } else {
                    // Without uploaded files the raw body is sent base64-encoded; a SepHttpRequest
                    // reading this Content-Type stores "base64" as its encoding and decodes the
                    // body in getBody.
                    String base64Body = Base64.encodeBase64String(body);
                    StringEntity requestEntity = new StringEntity(base64Body, StandardCharsets.UTF_8);
                    postRequest.setEntity(requestEntity);
                    postRequest.setHeader("Content-Type", "application/json; base64");
                }
            } else {
                // Every method other than POST and DELETE is forwarded as a GET.
                httpRequest = StringUtils.equalsIgnoreCase(HttpMethods.DELETE.name(), method.name()) ? new HttpDelete(url) : new HttpGet(url);
                httpRequest.setHeader("Content-Type", APPLICATION_JSON.getMimeType());
            }
            String cyclic = headers.get("X-Sesam-Cyclic");
            // Any non-blank cyclic header, whatever its value, is forwarded as the literal "true".
            if (StringUtils.isNotBlank(cyclic)) {
                httpRequest.setHeader("X-Sesam-Cyclic", "true");
            }
            if (StringUtils.isNotBlank(request.getSessionId())) {
                httpRequest.setHeader("X-SEP-Session", request.getSessionId());
            }
            if (StringUtils.isNotBlank(request.getAuthorizationHeader())) {
                httpRequest.setHeader("Authorization", request.getAuthorizationHeader());
            }
            // Copies the caller's Connection header so the upstream call follows the same
            // keep-alive choice.
            httpRequest.setHeader("Connection", headers.get("Connection"));
            CloseableHttpResponse response;
            try {
                response = httpClient.execute(httpRequest);
            } catch (ConnectException ex) {
                // A refused connection is not retried; the error names the server and port parsed
                // from "urls".
                httpRequest.reset();
                RestError error = new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, server, port, "Server or port is incorrect").toError();
                NettyServerUtils.writeError(nettyResponse, request, HttpStatus.SERVER_ERROR_INTERNAL, error);
                return;
            } catch (IOException e) {
                // retry once without keep-alive
                httpRequest.setHeader("Connection", "close");
                // If this second attempt fails too, its IOException reaches the outer catch and is
                // reported as a generic exception error.
                response = httpClient.execute(httpRequest);
            }
            try {
                HttpEntity entity = response.getEntity();
                // All upstream headers are copied as they are, and the reason phrase is kept
                // together with the status code.
                for (Header h : response.getHeaders()) {
                    nettyResponse.headers().add(h.getName(), h.getValue());
                }
                nettyResponse.setStatus(new HttpResponseStatus(response.getCode(), response.getReasonPhrase()));

                // The entity is read fully into memory; a missing or empty body is written as the
                // JSON text "null".
                byte[] result = entity != null ? IOUtils.toByteArray(entity.getContent()) : null;
                EntityUtils.consume(entity);
                NettyServerUtils.write(nettyResponse, NettyServerUtils.ContentType.JSON, ArrayUtils.isNotEmpty(result) ? new String(result, StandardCharsets.UTF_8) : "null");
            } finally {
                // Resetting releases the request before the response is closed, both on success
                // and on failure.
                httpRequest.reset();
                try {
                    response.close();
                } catch (IOException e) {
                    // A failed close replaces the written result with an internal error that
                    // carries the stack trace text.
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    OperationNotPossibleException exc = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, sw.toString());
                    NettyServerUtils.writeError(nettyResponse, request, HttpStatus.SERVER_ERROR_INTERNAL, exc.toError());
                }
            }
        } catch (Exception e) {
            RestError restError = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage()).toError();
            NettyServerUtils.writeError(nettyResponse, request, HttpStatus.SERVER_ERROR_INTERNAL, restError);
        } finally {
            IOUtils.closeQuietly(httpClient);
        }
    }

    /**
     * Returns null when there are no files, which sends process into the base64 branch; otherwise
     * each file becomes one binary part.
     */
    private MultipartEntityBuilder createMultipart(final SepHttpRequest request) {
        UploadedFileItem[] files = request.getFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        MultipartEntityBuilder mult = MultipartEntityBuilder.create();
        for (UploadedFileItem file : files) {
            String name = convertName(file);
            // The part name keeps ':' while the filename encodes it as "**", e.g. a stored name
            // "a**b" gives part name "a:b" and filename "a**b".
            mult.addBinaryBody(name, file.getData(), ContentType.DEFAULT_BINARY, name.replace(":", "**"));
        }
        return mult;
    }

    private String convertName(UploadedFileItem file) {
        // The name is trimmed, "**" becomes ':', and the result is passed through Path.of, so its
        // text follows the default file system's path form.
        return Path.of(StringUtils.trim(file.getName()).replace("**", ":")).toString();
    }

    private String buildUrl(final SepHttpRequest request, final String action, final String server, final int port) {
        String url = "https://" + server + ":" + port + action;
        try {
            URIBuilder builder = new URIBuilder(url);
            request.getQueryParameters().keySet().forEach(f -> {
                if (!Strings.CI.equals("urls", f)) {
                    builder.addParameter(f, request.getQueryParameters().get(f));
                }
            });
            return builder.build().toASCIIString();
        } catch (URISyntaxException e) {
            // If the URI cannot be parsed, the bare URL is returned with no query parameters.
            return url;
        }
    }
}
