/*
 * Writes a Jackson tree as compact JSON to a stream, walking it recursively and replacing the
 * value of each field whose name looks like a password or secret with five bullet characters. The
 * public entry point creates a generator on the shared factory, recurses from the root, then
 * flushes.
 */
package de.dorrora.sesam.common.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class NoPwdSerializer {

	private final static JsonFactory factory = new JsonFactory();

	private static final char[] SPACES = new char[1024];
	static {
		for(int i=0; i<SPACES.length; i++) {
			SPACES[i] = ' ';
		}
	}

	public static void serialize(JsonNode cur, OutputStream out) throws IOException {
		JsonGenerator gen = factory.createGenerator(out);
		serialize(cur, gen, 0);
		// The generator buffers output, so the flush is what pushes it to out; the generator is
		// not closed, which leaves the stream open for the caller.
		gen.flush();
	}

	private static void serialize(JsonNode cur, JsonGenerator gen, int level) throws IOException {
		if (cur == null) {
			return;
		}
		if (cur.isNull()) {
			gen.writeNull();
		} else if (cur.isArray()) {
			gen.writeStartArray();
			for (Iterator<JsonNode> it = cur.iterator(); it.hasNext();) {
				serialize(it.next(), gen, level+1);
			}
			gen.writeEndArray();
		} else if (cur.isObject()) {
			gen.writeStartObject();
			for (Iterator<Map.Entry<String, JsonNode>> it = cur.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> node = it.next();
				gen.writeFieldName(node.getKey());
				// mask password and secret values
				if (Strings.CI.endsWith(node.getKey(),"assword") || Strings.CI.endsWith(node.getKey(),"asswd")  || Strings.CI.equals(node.getKey(),"secret")) {
					gen.writeString(StringUtils.repeat('\u2022', 5));
				} else {
					serialize(node.getValue(), gen, level+1);
				}
			}
			gen.writeEndObject();
		} else if (cur.isBoolean()) {
			gen.writeBoolean(cur.asBoolean());
		} else if (cur.isInt()) {
			gen.writeNumber(cur.intValue());
		} else if (cur.isDouble()) {
			gen.writeNumber(cur.doubleValue());
		} else if (cur.isShort()) {
			gen.writeNumber(cur.shortValue());
		} else if (cur.isLong()) {
			gen.writeNumber(cur.longValue());
		} else if (cur.isFloat()) {
			gen.writeNumber(cur.floatValue());
		} else {
			// Text nodes end here; for other node kinds, such as big numbers, textValue is null
			// and the generator writes JSON null.
			gen.writeString(cur.textValue());
		}
	}

}
