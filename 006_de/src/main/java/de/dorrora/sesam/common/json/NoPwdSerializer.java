/*
 * Writes a Jackson JSON tree as compact JSON to a stream, replacing the value of each object field
 * whose name ends in "assword" or "asswd" with five bullet characters. The public method opens a
 * generator on the stream, walks the tree recursively and flushes at the end.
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

/**
 * Serializes a JSON tree, masking the values of fields whose names end with "assword" or "asswd".
 */
public class NoPwdSerializer {

	 private static final JsonFactory factory = new JsonFactory();
	 private static final char[] SPACES = new char[1024];
	 static {
		  for (int i = 0; i < SPACES.length; i++) {
				SPACES[i] = ' ';
		  }
	 }

	 public static void serialize(final JsonNode cur, final OutputStream out) throws IOException {
		  final JsonGenerator gen = factory.createGenerator( out);
		  serialize( cur, gen, 0);
		  // Flushing pushes buffered output into the stream; the generator is not closed here, so
		  // the stream is left open.
		  gen.flush();
	 }

	 private static void serialize(final JsonNode cur, final JsonGenerator gen, final int level) throws IOException {
		  // A Java null writes nothing, while a JSON null node writes null.
		  if ( cur == null) {
				return;
		  }
		  if ( cur.isNull()) {
				gen.writeNull();
		  } else if ( cur.isArray()) {
				gen.writeStartArray();
				final Iterator<JsonNode> it = cur.iterator();
				while (it.hasNext()) {
					 serialize( it.next(), gen, level + 1);
				}
				gen.writeEndArray();
		  } else if ( cur.isObject()) {
				gen.writeStartObject();
				final Iterator<Map.Entry<String, JsonNode>> it = cur.fields();
				while (it.hasNext()) {
					 final Map.Entry<String, JsonNode> node = it.next();
					 gen.writeFieldName( node.getKey());
					 // The suffix test is case-sensitive: "password" and "userPasswd" are masked,
					 // "PASSWORD" is not. The whole value, even an object, becomes the mask.
					 if ( node.getKey().endsWith( "assword") || node.getKey().endsWith( "asswd")) {
						  gen.writeString( StringUtils.repeat( '\u2022', 5));
					 } else {
						  serialize( node.getValue(), gen, level + 1);
					 }
				}
				gen.writeEndObject();
		  } else if ( cur.isBoolean()) {
				gen.writeBoolean( cur.asBoolean());
		  } else if ( cur.isInt()) {
				gen.writeNumber( cur.intValue());
		  } else if ( cur.isDouble()) {
				gen.writeNumber( cur.doubleValue());
		  } else if ( cur.isShort()) {
				gen.writeNumber( cur.shortValue());
		  } else if ( cur.isLong()) {
				gen.writeNumber( cur.longValue());
		  } else if ( cur.isFloat()) {
				gen.writeNumber( cur.floatValue());
		  } else {
				// Any node type not matched above is written as its text value.
				gen.writeString( cur.textValue());
		  }
	 }

}
