/*
 * Static helpers that fill a Netty FullHttpResponse: they set the status, append a body as UTF-8
 * text, raw bytes or stream data, and set Content-Type. The nested ContentType enum maps a short
 * name, a MIME string and file extensions to one another. It is used both to label bodies and to
 * choose, in writeError, whether an error is sent as JSON or as HTML. Every write appends to the
 * response content instead of replacing it.
 */
package de.dorrora.sesam.gui.server.socket.netty;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.util.CharsetUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class NettyServerUtils {
	/**
	 * Constructor arguments: a short name matched against request headers, the MIME string sent in
	 * responses, and file extensions; some constants list no extensions and so are never chosen by
	 * type(ext).
	 */
	public static enum ContentType {
		TEXT("text", "text/plain; charset=UTF-8", "txt"), 
		JSON("json", "application/json; charset=UTF-8", "json"), 
		APPLICATION_STREAM("app", "application/octet-stream; charset=UTF-8"),
		TEXT_HTML("html", "text/html; charset=UTF-8", "html"),
		TEXT_XML("xml", "text/xml", "xml"),
		APPLICATION_JAVASCRIPT("js", "application/javascript", "js"),
		TEXT_CSS("css", "text/css", "css"),
		IMAGE_JPG("jpg", "image/jpg", "jpg","jpeg"),
		IMAGE_PNG("png", "image/png", "png", "apng"),
		IMAGE_GIF("gif", "image/gif", "gif", "gif"),
		MP4V("mp4", "video/mp4", "mp4", "mpeg4"),
		MP4A("mp4a", "audio/mp4", "mp4a"),
		PDF("pdf", "application/pdf", "pdf"),
		FONT_OTF("otf", "application/font-sfnt", "otf", "ttf"),
		FONT_WOFF("woff", "application/font-woff", "woff"),
		SVG("svg", "image/svg+xml", "svg"),
		APPLICATION_BSON("bson", "application/bson"),
		APPLICATION_MSGPACK("msgpack", "application/msgpack");
		
		private final String contentType;
		private final String name;
		private final String[] ext;
		ContentType(final String contentType, final String ct, final String... ext){
			name = contentType;
			this.contentType = ct;
			this.ext = ext;
		}
		
		public String type() {
			return contentType;
		}
		
		/**
		 * Returns the first constant in declaration order whose short name is a substring of the
		 * argument, so order decides ties: "application/json" contains both "app" and "json", and
		 * JSON wins because it is declared before APPLICATION_STREAM. With no match the result is
		 * TEXT_HTML, and a null argument throws NullPointerException.
		 */
		public static ContentType identify(final String contentType){
			for(final ContentType t : ContentType.values()){
				if(contentType.contains(t.name)){
					return t;
				}
			}
			return TEXT_HTML;
		}
		
		/**
		 * Lower-cases the extension and returns the MIME string of the first constant listing it.
		 * For example, "JPEG" gives "image/jpg", and an unknown "zip" falls back to the
		 * octet-stream type.
		 */
		public static String type(String ext){
			ext = ext.toLowerCase();
			for(final ContentType typ : ContentType.values()){
				if (typ.ext != null){
					for(final String s : typ.ext){
						if(s.equals(ext)){
							return typ.type();
						}
					}
				}
			}
			return APPLICATION_STREAM.type();
		}
	}

	/**
	 * Writes an empty buffer so pending writes flush first, then closes once that write completes;
	 * an inactive channel is left alone.
	 */
	public static void closeOnFlush(final Channel ch) {
		if (ch.isActive()) {
			ch.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
		}
	}

	/**
	 * Arguments are joined with no separator, and a null argument becomes the text "null".
	 */
	public static void writeString(final FullHttpResponse response, Object... s) {
		final StringBuilder sb = new StringBuilder();
		for(Object o : s){
			sb.append(o);
		}
		write(response, ContentType.TEXT, sb.toString());
	}
	
	/**
	 * A null type labels the body as plain text.
	 */
	public static void write(final FullHttpResponse response, final ContentType type, final String s) {
		response.content().writeBytes(Unpooled.copiedBuffer(s, CharsetUtil.UTF_8));
		response.headers().set(HttpHeaderNames.CONTENT_TYPE, type == null ? ContentType.TEXT.type() : type.type());
	}

	public static void write(final FullHttpResponse response, final ContentType type, final byte[] s) {
		response.content().writeBytes(Unpooled.copiedBuffer(s));
		response.headers().set(HttpHeaderNames.CONTENT_TYPE, type == null ? ContentType.TEXT.type() : type.type());
	}

	public static void writeError(final FullHttpResponse response, final HttpResponseStatus status,
			final String reason) {
		response.setStatus(status);
		response.content().writeBytes(Unpooled.copiedBuffer(reason, CharsetUtil.UTF_8));
		response.headers().set(HttpHeaderNames.CONTENT_TYPE, ContentType.TEXT.type());
	}

	/**
	 * Sets the status and writes the JSON error text as the body.
	 */
	public static void writeJsonError(final FullHttpResponse response, final HttpResponseStatus status,
			final String json) {
		response.setStatus(status);
		write(response, ContentType.JSON, json);
	}

	public static void writeJsonError(final FullHttpResponse response, final HttpStatus status, final String json) {
		writeJsonError(response, new HttpResponseStatus(status.getCode(), status.name()), json);
	}

	public static void writeJsonError(final FullHttpResponse response,
			final de.dorrora.sesam.rest.utils.HttpStatus status, final String json) {
		writeJsonError(response, new HttpResponseStatus(status.getCode(), status.name()), json);
	}

	/**
	 * A size of -1 sends only what stream.available() reports, which may be less than the whole
	 * stream. The count is cast to int, and writeBytes reads up to that many bytes.
	 */
	public static void writeStream(final FullHttpResponse response, final InputStream stream, final long size,
			final String type) throws IOException {
		response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
		final long send = size == -1 ? stream.available() : size;
		response.content().writeBytes(stream, (int) send);
	}

	/**
	 * Serializes the result as JSON using the request's pretty-print and date-format settings, and
	 * passes the key-only option only when the request sets it; serialization errors propagate.
	 */
	public static void write(final FullHttpResponse response, final SepHttpRequest request, final Object result)
			throws IOException {
		if (request.getKeyOnly() == null) {
			write(response, ContentType.JSON, JsonUtil.getString(result, request.isPretty(), request.getDateformat()));
		} else {
			write(response, ContentType.JSON, JsonUtil.getString(result, request.isPretty(), request.getDateformat(),
					request.getKeyOnly()));
		}
	}

	/**
	 * Stamps the request URI on the error, sets the status, and picks the body format from the
	 * request's Content-Type: HTML when it identifies as TEXT_HTML, and JSON for JSON, for any
	 * other type, or when there is no Content-Type.
	 */
	public static void writeError(final FullHttpResponse response, final SepHttpRequest request, final HttpStatus status,
			final RestError result) {
		result.setUrl(request.getUri());
		response.setStatus(new HttpResponseStatus(status.getCode(), status.name()));

		try {
			final ContentType requestType = request.getContentType() != null
					? ContentType.identify(request.getContentType()) : null;
			if (ContentType.JSON == requestType) {
				write(response, ContentType.JSON,
						JsonUtil.getString(result, request.isPretty(), request.getDateformat()));
			} else if (ContentType.TEXT_HTML == requestType) {
				// Every value from the error passes through escapeHtml before it goes into the
				// page.
				StringBuilder body = new StringBuilder();
				body.append("<html><head><title>Error ");
				body.append(status.getCode());
				body.append(' ');
				body.append(escapeHtml(result.getHeader()));
				body.append("</title></head><body><h1>");
				body.append(status.getCode());
				body.append(' ');
				body.append(escapeHtml(result.getHeader()));
				body.append("</h1><p>");
				body.append(escapeHtml(result.getError()));
				body.append(": ");
				body.append(escapeHtml(result.getMessage()));

				body.append("<ul>");

				if (ArrayUtils.isNotEmpty(result.getParameter())) {
					body.append("Parameter: <ul>");
					for (final String s : result.getParameter()) {
						body.append("<li>");
						body.append(escapeHtml(s));
						body.append("</li>");
					}
					body.append("</ul>");
				}

				body.append("</html>");
				write(response, ContentType.TEXT_HTML, body.toString());

			} else {
				write(response, ContentType.JSON,
						JsonUtil.getString(result, request.isPretty(), request.getDateformat()));
			}
		} catch (final IOException e1) {
			// If serialization fails, a short JSON body is built by hand from the message and URI,
			// so the client still gets an error body.
			e1.printStackTrace();
			write(response, ContentType.JSON,
					"{\"result\":\"error\", \"error\":\"unknown.error\", \"message\": \"" + result.getMessage()
							+ "\", \"url\": \"" + request.getUri() + "\"}");
		}
	}

	/**
	 * String.valueOf turns null into the text "null" before escaping, so this never returns null.
	 */
	private static String escapeHtml(final Object o) {
		return StringEscapeUtils.escapeHtml(String.valueOf(o));
	}
}
