/*
 * Writes a JsonNode tree as JSON text for logs, replacing the value of any field whose lower-cased
 * name ends in "assword" or "asswd" with "***". Each object field starts on its own line, indented
 * one space per nesting level from the SPACES buffer, while arrays and scalars are written inline.
 */
package de.dorrora.sesam.gui.common.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

public class NoPwdSerializer {
	private final static JsonFactory factory = new JsonFactory();
	
	/**
	 * The indentation source: level spaces are copied from this buffer, so the nesting depth must
	 * stay within its 1024 entries.
	 */
	private final static char[] SPACES = new char[1024];
	
	static {
        for (int i = 0; i < SPACES.length; i++) {
        	SPACES[i]=' ';
        }
	}
	
	
	public static void serialize(final JsonNode cur, final OutputStream out) throws IOException {
		JsonGenerator gen = factory.createGenerator(out);
		serialize(cur, gen, 0);
		// Flushes the generator's buffer but does not close it, so out stays open for the caller.
		gen.flush();
	}

	private static void writeLine(final JsonGenerator gen, final String s, final int level) throws IOException {
		gen.writeRaw('\n');
		gen.writeRaw(SPACES, 0, level);
		gen.writeRaw(s);
	}
	
	private static void writeLineString(final JsonGenerator gen, final String s, final int level) throws IOException {
		gen.writeRaw('\n');
		gen.writeRaw(SPACES, 0, level);
		gen.writeRaw('\"');
		gen.writeRaw(s);
		gen.writeRaw("\"");
	}
	
	private static void serialize(final JsonNode cur, final JsonGenerator gen, final int level) throws IOException {
		if (cur == null)
			return;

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
				writeLine(gen, "", level+1);
				gen.writeFieldName(node.getKey());
				// mask values of password fields
				if (node.getKey().toLowerCase().endsWith("assword") || node.getKey().toLowerCase().endsWith("asswd")) {
					gen.writeString("***");
				} else {
					serialize(node.getValue(), gen, level+1);
				}

			}
			writeLine(gen, "", level);
			gen.writeEndObject();
		} else {
			if (cur.isBoolean()) {
				gen.writeBoolean(cur.asBoolean());
			} else if (cur.isNumber()) {
				// Writes the number's own text, so its digits are passed through without being
				// reformatted.
				gen.writeNumber(cur.toString());
			} else {
				gen.writeString(cur.textValue());
			}
		}
	}
	
}
