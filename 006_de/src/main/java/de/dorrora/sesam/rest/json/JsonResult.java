/*
 * Holds one REST response as text, raw bytes, content type and an optional error, and turns the
 * text into objects through JsonUtil unless the response is plain text.
 */
package de.dorrora.sesam.rest.json;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.rest.utils.RestError;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.hc.core5.http.ContentType;

public class JsonResult {
	/**
	 * Plain-text marker built with the platform default charset; responses matching it are treated
	 * as messages, not as JSON.
	 */
	private static final ContentType TEXT_PLAIN = ContentType.create("text/plain", Charset.defaultCharset());
	public String result;
	public RestError restError = null;
	public byte[] bres;
	public ContentType contentType;

	public <T extends Object> T read(Class<T> clazz) throws IOException {
		assert clazz != null;
		if (result != null) {
			// A plain-text body is printed to standard output, decoded as UTF-8 from bres, and
			// yields null; readList does the same.
			if (TEXT_PLAIN.equals(contentType)) {
				System.out.println(new String(bres, StandardCharsets.UTF_8));
				return null;
			} else {
				return JsonUtil.read(result, clazz);
			}
		}
		return null;
	}

	public <T extends Object> List<T> readList(Class<T> clazz) throws IOException {
		if (result != null) {
			if (TEXT_PLAIN.equals(contentType)) {
				System.out.println(new String(bres, StandardCharsets.UTF_8));
				return null;
			} else {
				return JsonUtil.readList(result, clazz);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		final StringBuilder buffer = new StringBuilder();
		if (contentType != null) {
			buffer.append(contentType.toString());
			buffer.append(": ");
		}
		if (TEXT_PLAIN.equals(contentType)) {
			buffer.append(new String(bres, StandardCharsets.UTF_8));
		} else if (result != null) {
			buffer.append(result);
		}
		if (restError != null) {
			buffer.append(restError.toString());
		}
		// With no content type, text or error appended, the default Object form is returned.
		return !buffer.isEmpty() ? buffer.toString() : super.toString();
	}
}
