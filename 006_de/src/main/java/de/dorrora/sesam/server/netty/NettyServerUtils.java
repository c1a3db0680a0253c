/*
 * Fills a Netty FullHttpResponse with a body and headers. A body can be a UTF-8 string, a byte
 * array, part of an input stream, an object serialized to JSON, or an error. Each writer sets
 * Content-Type and adds "X-Content-Type-Options: nosniff". The nested ContentType enum supplies
 * the header values and maps file extensions or content-type strings to a constant.
 */
package de.dorrora.sesam.server.netty;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.util.CharsetUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class NettyServerUtils
 *
 */
public class NettyServerUtils {

    /**
     * Each constant holds a short key, the Content-Type header value and zero or more file
     * extensions. APPLICATION_STREAM lists no extensions, so extension lookup never matches it and
     * only uses it as the fallback.
     */
    public enum ContentType {

        TEXT("text", "text/plain; charset=UTF-8", "txt"),

        JSON("json", "application/json; charset=UTF-8", "json"),

        APPLICATION_STREAM("app", "application/octet-stream; charset=UTF-8"),

        TEXT_HTML("html", "text/html; charset=UTF-8", "html"),

        TEXT_XML("xml", "text/xml", "xml"),

        APPLICATION_JAVASCRIPT("js", "text/javascript", "js"),

        TEXT_CSS("css", "text/css", "css"),

        IMAGE_JPG("jpg", "image/jpg", "jpg", "jpeg"),

        IMAGE_PNG("png", "image/png", "png", "apng"),

        IMAGE_GIF("gif", "image/gif", "gif", "gif"),

        IMAGE_ICO("ico", "image/x-icon", "ico", "ico"),

        MP4V("mp4", "video/mp4", "mp4", "mpeg4"),

        MP4A("mp4a", "audio/mp4", "mp4a"),

        PDF("pdf", "application/pdf", "pdf"),

        FONT_OTF("otf", "application/font-sfnt", "otf", "ttf"),

        FONT_WOFF("woff", "application/font-woff", "woff"),

        FONT_WOFF2("woff2", "font/woff2", "woff2"),

        SVG("svg", "image/svg+xml", "svg");

        private final String contentType;

        private final String name;

        private final String[] ext;

        public String type() {
            return contentType;
        }

        /**
         * The first argument is kept in name and used only for substring matching in identify. The
         * second is the header value that type() returns.
         */
        private ContentType(final String contentType, final String ct, final String... ext) {
            this.name = contentType;
            this.contentType = ct;
            this.ext = ext;
        }

        /**
         * Returns the first constant, in declaration order, whose short key occurs anywhere in the
         * argument, so order decides overlaps. For example, "text/html" contains "text" and yields
         * TEXT, not TEXT_HTML. "application/json" yields JSON because JSON is checked before
         * APPLICATION_STREAM's "app". Without a match it returns TEXT_HTML, and a null argument
         * throws.
         */
        public static ContentType identify(String contentType) {
            for (final ContentType t : ContentType.values()) {
                if (contentType.contains(t.name)) {
                    return t;
                }
            }
            return TEXT_HTML;
        }

        /**
         * Lowercases the extension and needs an exact match against a constant's extension list.
         * For example, "JPEG" becomes "jpeg" and gives "image/jpg", and "ttf" gives
         * "application/font-sfnt". An unknown extension gives the octet-stream type.
         */
        public static String type(String ext) {
            ext = ext.toLowerCase();
            for (final ContentType typ : ContentType.values()) {
                if (typ.ext != null) {
                    for (final String s : typ.ext) {
                        if (s.equals(ext)) {
                            return typ.type();
                        }
                    }
                }
            }
            return APPLICATION_STREAM.type();
        }

    }

    /**
     * Write string.
     *
     * @param response
     * @param s
     */
    public static void write(final FullHttpResponse response, final ContentType type, final String s) {
        // writeBytes appends to whatever the content buffer already holds, so repeated writes
        // concatenate. A null type falls back to the plain-text UTF-8 header.
        response.content().writeBytes(Unpooled.copiedBuffer(s, CharsetUtil.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, type == null ? ContentType.TEXT.type() : type.type());
        response.headers().set("X-Content-Type-Options", "nosniff");
    }

    public static void write(final FullHttpResponse response, final ContentType type, final byte[] s) {
        response.content().writeBytes(Unpooled.copiedBuffer(s));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, type == null ? ContentType.TEXT.type() : type.type());
        response.headers().set("X-Content-Type-Options", "nosniff");
    }

    /**
     * Sets the status and sends the reason as a plain-text body, whatever content type the
     * response had before.
     */
    public static void writeError(final FullHttpResponse response, final HttpResponseStatus status, final String reason) {
        response.setStatus(status);
        response.content().writeBytes(Unpooled.copiedBuffer(reason, CharsetUtil.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, ContentType.TEXT.type());
        response.headers().set("X-Content-Type-Options", "nosniff");
    }

    public static void writeStream(final FullHttpResponse response, final InputStream stream, long size,
            final String type) throws IOException {
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        response.headers().set("X-Content-Type-Options", "nosniff");
        // A size of -1 means the length is unknown, so the stream's available() count is used as
        // the number of bytes to read.
        if (size == -1) {
            size = stream.available();
        }
        response.content().writeBytes(stream, (int) size);
    }

    /**
     * Write object.
     *
     * @param response
     * @param request
     * @param result
     * @throws IOException
     */
    public static void write(final FullHttpResponse response, final SepHttpRequest request, final Object result)
            throws IOException {
        // Serializes the result to JSON with the request's pretty-print flag and date format.
        write(response, ContentType.JSON, JsonUtil.getString(result, request.isPretty(), request.getDateformat()));
    }

    /**
     * Write error in JSON format.
     *
     * @param response
     * @param request
     * @param status status code
     * @param result
     */
    public static void writeError(final FullHttpResponse response, final SepHttpRequest request, final HttpStatus status,
            final RestError result) {
        // Stamps the request URI onto the error before it is serialized, and builds the status
        // from the numeric code and the enum constant's name.
        result.setUrl(request.getUri());
        response.setStatus(new HttpResponseStatus(status.getCode(), status.name()));
        try {
            write(response, ContentType.JSON, JsonUtil.getString(result, request.isPretty(), request.getDateformat()));
        } catch (final IOException e1) {
            e1.printStackTrace();
            // If serialization fails, a JSON string is assembled by hand from the error message
            // and URI, so the client still receives a JSON error body.
            write(response, ContentType.JSON, "{\"result\":\"error\", \"error\":\"unknown.error\", \"message\": \"" + result.getMessage() + "\", \"url\": \"" + request.getUri() + "\"}");
        }
    }
}
