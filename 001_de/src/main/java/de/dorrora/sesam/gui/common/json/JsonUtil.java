/*
 * Serializes objects to JSON and reads JSON back through one shared, statically configured Jackson
 * ObjectMapper. The write overloads print to a PrintWriter, and a List or Iterable is written
 * element by element as a JSON array. The getString and writeString helpers return the text
 * instead of printing it.
 */
package de.dorrora.sesam.gui.common.json;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

public class JsonUtil {

	private static final ObjectMapper mapper;
	static {
		// Empty beans serialize without error, dates become numeric timestamps, unknown JSON
		// properties are ignored, and an empty string reads as a null object. JAXB annotations are
		// consulted first and Jackson's own annotations second.
		mapper = new ObjectMapper()
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		mapper.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
		final AnnotationIntrospector introspector = new JaxbAnnotationIntrospector(mapper.getTypeFactory());
		final AnnotationIntrospector secondary = new JacksonAnnotationIntrospector();
		mapper.setAnnotationIntrospector(new AnnotationIntrospectorPair(introspector, secondary));
	}

	public static<T> T read(Reader in, Class<T> type) throws IOException
	{
		return mapper.readValue(in, type);
	}

	public static<T> T read(String value, Class<T> type) throws IOException
	{
		return read(new StringReader(value), type);
	}

	/**
	 * Java picks an overload by static type, so only arguments typed as something other than a
	 * List or Iterable land here. The writer is neither flushed nor closed.
	 */
	public static void write(Object entries, PrintWriter out) throws IOException
	{
		StringWriter w=new StringWriter();
		mapper.writeValue(w, entries);
		out.print(w.toString());
	}

	public static void write(List<?> entries, PrintWriter out) throws IOException
	{
		if (entries==null)
		{
			out.println("{}");
			return;
		}
		// An empty list prints only the brackets. For 3 entries, i counts down 3, 2, 1, 0, so
		// commas follow the first two entries only.
		out.println("[");
		int i=entries.size();
		for(Object entry: entries)
		{
			StringWriter w=new StringWriter();
			mapper.writeValue(w, entry);
			out.print(w.toString());
			i--;
			if (i!=0) out.println(',');
		}
		out.println("\n]\n");
	}

	public static void write(Iterable<?> entries, PrintWriter out) throws IOException
	{
		if (entries==null)
		{
			out.println("{}");
			return;
		}
		out.println("[");
		for(Object entry: entries)
		{
			StringWriter w=new StringWriter();
			mapper.writeValue(w, entry);
			out.print(w.toString());
			// Every element gets a trailing comma, so a final null element keeps the array valid.
			// For example, two entries give [a, b, null], and an empty iterable gives [null].
			out.println(',');
		}
		out.println("null\n]\n");
	}

	public static String writeString(Object entry) throws IOException
	{
		StringWriter w=new StringWriter();
		mapper.writeValue(w, entry);
		return w.toString();
	}

	public static String getString(Object value) throws IOException
	{
		return getString(value, false);
	}

	public static String getString(Object value, boolean pretty) throws IOException
	{
		final StringWriter wr = new StringWriter();
		if (!pretty)
		{
			// value is typed Object, so this always uses the plain single-object overload, and
			// lists are written by the mapper as one value.
			write(value, new PrintWriter(wr));
		}
		else
			mapper.writerWithDefaultPrettyPrinter().writeValue(wr, value);
			
		return wr.toString();
	}
	
	public static Object read(JsonNode jsonNode, Class<?> clazz) throws IOException {
		return mapper.treeToValue(jsonNode, clazz);
	}

}
