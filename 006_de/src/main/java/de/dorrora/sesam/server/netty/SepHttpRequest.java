/*
 * Wraps one incoming Netty HTTP request and exposes its parsed properties to the server. The main
 * constructor reads the output format, date format, cyclic flag, API key and Content-Type charset
 * from headers, optionally overwrites Host, and decodes the URI into path, raw path, raw query and
 * a map of first query values. The session id comes from the first non-blank SEPSESSION cookie, or
 * else from the X-SEP-Session header. The body is filled later through setBody, decoded from
 * base64 at most once when the Content-Type asks for it, and parsed to JSON once, with the result
 * cached in root. The second constructor builds a request with no headers or channel, for a plain
 * URI and the IP of the current security session.
 */
package de.dorrora.sesam.server.netty;

import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.v2.base.ISepHttpRequestServer;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.cookie.Cookie;
import io.netty.handler.codec.http.cookie.ServerCookieDecoder;
import io.netty.handler.codec.http.multipart.FileUpload;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;

public class SepHttpRequest extends AbstractSerializableObject implements ISepHttpRequestServer {

    private static final long serialVersionUID = 817287109795035768L;

    @Getter
    private final boolean pretty;
    @Getter
    private String dateformat;
    @Getter
    private NettyServerUtils.ContentType contentType;
    /**
     * Text after the first ';' of the Content-Type, minus a leading "charset="; "application/json;
     * charset=UTF-8" gives "UTF-8" and "application/json; base64" gives "base64". It is set to
     * null once the body has been base64-decoded, so decoding runs only once.
     */
    private String encoding;

    @Getter
    private final String uri;

    @Getter
    private final String uriEncoded;

    @Getter
    private final transient HttpHeaders headers;

    @Getter
    private transient Set<Cookie> cookies;

    private boolean sessionCookie;
    @Getter
    private String sessionId;
    @Getter
    private final transient HttpRequest original;

    /**
     * Stays null until a setBody call; the byte[] overload appends and the ByteBuf overload
     * replaces.
     */
    private byte[] body = null;

    @Getter
    private UploadedFileItem[] files;

    @Getter
    private final transient ChannelHandlerContext ctx;

    @Getter
    private final SocketAddress address;

    /**
     * Holds only the first value of each query key, or "" when the key has no value.
     */
    private final Map<String, String> params = new HashMap<>();

    @Getter
    private final String uriParam;
    @Getter
    private boolean keepAlive;

    /**
     * Cached JSON parse of the body, filled on the first getParameterAsJson call that finds a
     * non-empty body.
     */
    private transient JsonNode root;
    @Getter
    private boolean cyclic = false;
    @Getter
    private boolean multiRequest = false;
    private transient HttpResponse response;
    @Getter
    private transient String sesamApiKey;
    private final String enforceHostHeader;

    public SepHttpRequest(final HttpRequest request, final ChannelHandlerContext ctx, final String enforceHostHeader) {
        assert request != null;
        assert ctx != null;
        this.original = request;
        this.ctx = ctx;
        this.enforceHostHeader = enforceHostHeader;
        // gather various request properties from headers
        assert request.headers() != null;
        assert request.uri() != null;
        headers = request.headers();
        String uri = request.uri();

        // determine if request should be treated as keep-alive
        this.keepAlive = HttpUtil.isKeepAlive(request);

        // remote address of the channel
        this.address = ctx.channel().remoteAddress();
        // set the SEP host domain
        if (StringUtils.isNotBlank(enforceHostHeader)) {
            // headers is the original request's header object, so the Host change is also seen by
            // any code that reads the original request.
            this.headers.set(HttpHeaderNames.HOST, enforceHostHeader);
        }

        // True only when X-Output equals "pretty", ignoring case.
        pretty = "pretty".equalsIgnoreCase(this.headers.get("X-Output"));

        String ct = this.headers.get("X-Sesam-Dateformat");
        if (StringUtils.isNotBlank(ct)) {
            dateformat = ct;
        }
        ct = this.headers.get("X-Sesam-Cyclic");
        if (StringUtils.isNotBlank(ct)) {
            // Only "true" in any case sets the flag; other non-blank values leave it false.
            cyclic = ct.equalsIgnoreCase("true");
        }
        ct = this.headers.get("X-Sesam-Api-Key");
        if (StringUtils.isNotBlank(ct)) {
            sesamApiKey = ct;
        }
        ct = this.headers.get("Content-type");
        if (StringUtils.isNotBlank(ct)) {
            contentType = NettyServerUtils.ContentType.identify(ct);
            if (Strings.CS.indexOf(ct, ";") != -1) {
                encoding = Strings.CS.removeStart(ct.substring(ct.indexOf(";") + 1).trim(), "charset=");
            }
        }

        // decode the uri, query parameters
        QueryStringDecoder decoder = new QueryStringDecoder(uri);
        // Fills params before the multi-request check at the end of the constructor reads "urls"
        // from it.
        decodeQueryParams(decoder.parameters());

        this.uri = decoder.path();
        this.uriEncoded = decoder.rawPath();

        // Raw query string without the leading '?', or empty when there is none.
        this.uriParam = decoder.rawQuery();

        String cookieString = this.headers.get(HttpHeaderNames.COOKIE);
        if (cookieString != null) {
            // strip empty session cookie entries
            cookieString = cookieString.replaceAll("SEPSESSION=;", "");
            // Empty "SEPSESSION=;" entries are removed before the strict decoder parses the
            // header.
            this.cookies = ServerCookieDecoder.STRICT.decode(cookieString);

            for (Cookie c : this.cookies) {
                // The first SEPSESSION cookie with a non-blank value wins; blank ones are skipped.
                if ("SEPSESSION".equals(c.name())) {
                    if (StringUtils.isNotBlank(c.value())) {
                        this.sessionId = c.value();
                        this.sessionCookie = true;
                        break;
                    }
                }
            }
        }
        if (this.sessionId == null) {
            // fall back to the X-SEP-Session header
            this.sessionId = this.headers.get("X-SEP-Session");
            this.sessionCookie = false;
        }
        // check, if request will be handled as multirequest
        final String urls = getQueryParameters().get("urls");
        if (StringUtils.isNotBlank(urls)) {
            // "a:1,b:2" splits into two entries and marks a multi-request, while "a:1" does not.
            multiRequest = ArrayUtils.getLength(urls.split(",")) > 1;
        }

    }

    public SepHttpRequest(final String uri) {
        // The current authentication must be a SessionContext; its IP becomes the address with
        // port 0.
        SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        this.contentType = NettyServerUtils.ContentType.JSON;
        this.uriParam = null;
        this.uri = uri;
        this.uriEncoded = null;
        this.pretty = false;
        this.headers = null;
        this.address = new InetSocketAddress(session.getIp(), 0);
        this.ctx = null;
        this.original = null;
        this.enforceHostHeader = null;
    }

    @Override
    public String getAuthorizationHeader() {
        return headers != null ? headers.get("Authorization") : null;
    }

    @Override
    public String getTimezoneHeader() {
        return headers != null ? headers.get("X-SEP-Timezone") : null;
    }

    @Override
    public HttpResponse getResponse() {
        return response;
    }

    public void setResponse(final HttpResponse response) {
        // Only the first response is kept; later calls are ignored.
        if (this.response == null) {
            this.response = response;
        }
    }

    public void setBody(final byte[] value) {
        // Appends each chunk, so a 3-byte body followed by a 2-byte chunk becomes 5 bytes.
        if (body != null) {
            body = ArrayUtils.addAll(body, value);
        } else {
            body = value;
        }
    }

    public byte[] getBody() {
        // Decodes in place and clears encoding, so later calls return the already decoded bytes.
        if (encoding != null && encoding.equalsIgnoreCase("base64")) {
            body = Base64.decodeBase64(body);
            encoding = null;
        }
        return body;
    }

    public HttpMethod method() {
        return original.method();
    }

    public String[] segments() {
        // "/sep/api/v2/tasks" splits into [sep, api, v2, tasks]; since the third entry is "v2", it
        // is removed, giving [sep, api, tasks].
        final String[] segments = uri.substring(1).split("/");
        if (segments.length > 2) {
            // remove API-Version if present
            if ("v2".equals(segments[2])) {
                return ArrayUtils.removeElement(segments, "v2");
            }
        }
        return segments;
    }

    @Override
    public Map<String, String> getQueryParameters() {
        return params;
    }

    private void decodeQueryParams(Map<String, List<String>> uriAttributes) {
        for (Map.Entry<String, List<String>> attr : uriAttributes.entrySet()) {
            if (attr.getValue() != null && !attr.getValue().isEmpty()) {
                params.put(attr.getKey(), attr.getValue().get(0));
            } else {
                params.put(attr.getKey(), "");
            }
        }
    }

    @Override
    public boolean isSessionCookie() {
        return sessionCookie;
    }

    public String getIp() {
        // Needs the channel address to be an InetSocketAddress, or the cast throws.
        return ((InetSocketAddress) getAddress()).getAddress().getHostAddress();
    }

    @Override
    public String getHostDomain() {
        String domain = headers.get(HttpHeaderNames.HOST);
        assert domain != null;
        // "host:443" returns "host"; a Host value without ':' is returned whole.
        int portStart = domain.indexOf(':');
        if (portStart == -1) {
            return domain;
        }
        return domain.substring(0, portStart);
    }

    public void addFile(final FileUpload fileUpload) throws IOException {
        UploadedFileItem file = new UploadedFileItem();
        file.setName(fileUpload.getFilename());
        file.setSize(fileUpload.length());
        file.setData(fileUpload.get());
        // ArrayUtils.add creates a one-element array when files is still null.
        files = ArrayUtils.add(files, file);
    }

    public String getBodyAsString() {
        Charset cs = null;
        if (StringUtils.isNotBlank(encoding)) {
            // Only the exact lowercase "base64" triggers decoding here; any other value is tried
            // as a charset name.
            if (Strings.CS.equals(encoding, "base64")) {
                body = Base64.decodeBase64(body);
                encoding = null;
            } else {
                try {
                    // An unknown or illegal name throws, which leaves cs null, so UTF-8 is used.
                    cs = Charset.forName(encoding);
                } catch (Exception e) {
                    // unknown charset, fall back to UTF-8
                }
            }
        }
        if (body == null) {
            // A null body reads as "" rather than null.
            return "";
        }
        return new String(body, cs != null ? cs : StandardCharsets.UTF_8);
    }

    private String debugBodyContent() {
        return getBodyAsString();
    }

    public JsonNode getBodyAsJson() throws ServiceException {
        // A null, empty or literal "null" body (any case) gives null before any parsing; the check
        // builds the string with the default charset.
        if (body == null || body.length == 0 || body.length == 4 && new String(body).equalsIgnoreCase("null")) {
            return null;
        }
        try {
            return getParameterAsJson();
        } catch (IOException e) {
            // Parse failures become an IllegalParameterException that carries the path, the parser
            // message and the body text.
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, uri, e.getMessage(), getBodyAsString());
        }
    }

    /**
     * Returns the request body as the class of the type.
     */
    public <T> T getBody(final Class<T> asClass) throws ServiceException {
        if (body == null || body.length == 0 || body.length == 4 && new String(body).equalsIgnoreCase("null")) {
            return null;
        }
        try {
            JsonNode node = getParameterAsJson();
            if (node == null) {
                return null;
            }
            // Maps the cached JSON tree onto the requested class through JsonUtil.
            return JsonUtil.read(node, asClass);
        } catch (IOException jme) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, uri, jme.getMessage(), debugBodyContent());
        }
    }

    private JsonNode getParameterAsJson() throws IOException {
        if (body == null || body.length == 0) {
            return null;
        }
        if (root != null) {
            return root;
        }
        // The body text goes through TextUtils.maskNewlinesInQuotes before JsonUtil.read, and the
        // tree is stored in root, so later calls skip parsing.
        String s = TextUtils.maskNewlinesInQuotes(getBodyAsString());
        root = JsonUtil.read(s);
        return root;
    }

    public List<JsonNode> getParameter() throws IOException {
        ArrayList<JsonNode> result = new ArrayList<>();
        if (body == null || body.length == 0) {
            // A missing or empty body gives null here, while a body that parses to null gives an
            // empty list.
            return null;
        }

        JsonNode node = getParameterAsJson();
        if (node == null) {
            return result;
        }
        // A JSON array gives one list entry per element; any other node becomes a single entry.
        if (node.isArray()) {
            Iterator<JsonNode> jsIter = node.elements();
            while (jsIter.hasNext()) {
                JsonNode cur = jsIter.next();
                result.add(cur);
            }
        } else {
            result.add(node);
        }
        return result;
    }

    public void setBody(final ByteBuf content) {
        if (content != null) {
            // Rewinding the reader index makes sure the whole buffer is copied even if it was read
            // before; null content leaves an empty array.
            content.resetReaderIndex();
        }
        body = new byte[content != null ? content.readableBytes() : 0];
        if (content != null) {
            content.readBytes(body);
        }
    }

}
