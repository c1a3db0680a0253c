/*
 * Wraps one shared Jackson ObjectMapper that reads JSON into typed objects and writes objects,
 * lists and iterables as JSON text to a PrintWriter. Which write overload runs is fixed at compile
 * time by the argument's declared type.
 */
package de.dorrora.sesam.gui.common.json;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.AnnotationIntrospector;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.introspect.JacksonAnnotationIntrospector;
import org.codehaus.jackson.xc.JaxbAnnotationIntrospector;

public class JsonUtil {
	private static final ObjectMapper mapper;

	static {
        AnnotationIntrospector introspector = new JacksonAnnotationIntrospector();
        AnnotationIntrospector secondary = new JaxbAnnotationIntrospector();
        AnnotationIntrospector pair = new AnnotationIntrospector.Pair(introspector, secondary);
				mapper = new ObjectMapper();
        // With FAIL_ON_EMPTY_BEANS off, an object with no serializable properties is written as {}
        // instead of raising an exception.
        mapper.setSerializationConfig(mapper.getSerializationConfig().without(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS));
        // Jackson annotations take precedence; JAXB annotations are consulted where no Jackson
        // annotation applies.
        mapper.setAnnotationIntrospector(pair);
		}

	public static <T> T read(Reader in, Class<T> type) throws JsonProcessingException, IOException {
		return mapper.readValue(in, type);
	}

	public static <T> T read(String in, Class<T> type) throws JsonProcessingException, IOException {
		return read(new StringReader(in), type);
	}

	public static void write(Object entries, PrintWriter out) throws IOException {
		// Serializing into a StringWriter first means nothing reaches out if writeValue throws
		// part way.
		StringWriter w = new StringWriter();
		mapper.writeValue(w, entries);
		out.print(w.toString());
	}

	public static void write(List<?> entries, PrintWriter out) throws IOException {
		if (entries == null) {
			out.println("{}");
			return;
		}
		out.println("[");
		int i = entries.size();

		for (Object entry : entries) {
			StringWriter w = new StringWriter();
			mapper.writeValue(w, entry);
			out.print(w.toString());
			// i counts the entries still to come: for three entries it becomes 2, 1, 0, so commas
			// follow only the first two.
			if (--i != 0)
				out.println(',');
		}
		out.println("\n]\n");
	}

	public static void write(Iterable<?> entries, PrintWriter out) throws IOException {
		if (entries == null) {
			out.println("{}");
			return;
		}
		out.println("[");
		for (Object entry : entries) {
			StringWriter w = new StringWriter();
			mapper.writeValue(w, entry);
			out.print(w.toString());
			out.println(',');
		}
		// Every entry is followed by a comma, and this closing null element keeps the array valid
		// after the last one; an empty iterable yields [null].
		out.println("null\n]\n");
	}

	public static String getString(Object value) throws IOException {
		StringWriter wr = new StringWriter();
		// value is declared Object, so this always uses write(Object, PrintWriter), even when a
		// List is passed.
		write(value, new PrintWriter(wr));
		return wr.toString();
	}

	public static Object read(JsonNode jsonNode, Class<?> clazz) throws IOException {
		return mapper.readValue(jsonNode, clazz);
	}
}
