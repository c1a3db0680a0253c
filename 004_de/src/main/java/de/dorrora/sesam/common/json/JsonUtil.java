/*
 * Wraps one shared, statically configured Jackson mapper behind static helpers for reading JSON
 * into trees, beans and lists, writing objects as compact or pretty text, copying objects by a
 * JSON round trip, and logging trees with secret fields masked through NoPwdSerializer. The
 * writing helpers build text in a StringWriter before handing it to the caller's PrintWriter.
 * convertResultSetToJson does not use the mapper and assembles JSON text by hand from a JDBC
 * result set.
 */
package de.dorrora.sesam.common.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import de.dorrora.sesam.common.util.Joiner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

public class JsonUtil {

	/**
	 * An ObjectMapper instance is thread-safe, so we can use a static one for all purposes
	 * - allow reading and writing for java.io.Reader and java.io.Writer
	 */
	private static final ObjectMapper mapper;

	static {
		SimpleModule dateModule = new SimpleModule("HumanDate");
		dateModule.addDeserializer(Date.class, new HumanDateDeserializer());
		// These settings shape every helper: integers read into untyped targets such as Object or
		// Map values become Long, bean keys are written alphabetically, nulls and empty strings,
		// collections and arrays are left out, unknown input properties are ignored, single quotes
		// are accepted, and dates are written as epoch milliseconds unless a date format is
		// supplied.
		mapper = JsonMapper.builder()
			.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
			.enable(DeserializationFeature.USE_LONG_FOR_INTS)
			.enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES)
			.enable(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY)
			// NON_EMPTY excludes null values as well as empty Strings
			.defaultPropertyInclusion(JsonInclude.Value.construct(JsonInclude.Include.NON_EMPTY,
				null))
			.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
			.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT)
			.addModule(dateModule)
			.annotationIntrospector(new JacksonAnnotationIntrospector())
			.build();
	}

	public static <T> T read(final Reader in, final Class<T> type) throws IOException {
		return mapper.readValue(in, type);
	}

	public static String tryPrettyPrint(final String original) {
		try {
			// Any exception while parsing, such as for text that is not JSON, returns the input
			// unchanged, so callers may pass arbitrary text.
			final JsonNode tree = mapper.readTree(original);
			return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(tree);
		} catch (final Exception e) {
			return original;
		}
	}

	public static <T> T read(final String value, final Class<T> type) throws IOException {
		return read(new StringReader(value), type);
	}

	public static <T> List<T> readList(final String value, final Class<T> type) throws IOException {
		// The collection type makes each element bind to type rather than to a generic map.
		return mapper.readValue(value, mapper.getTypeFactory().constructCollectionType(List.class, type));
	}

	public static void write(final Object entries, final PrintWriter out, final String dateformat) throws IOException {
		// Serializing into a StringWriter first keeps out untouched if serialization fails;
		// nothing is flushed and no line end is added.
		StringWriter w = new StringWriter();
		if (dateformat == null) {
			mapper.writeValue(w, entries);
		} else {
			// A date format switches this one writer from timestamps to formatted date text.
			ObjectWriter wr = mapper.writer().with(new SimpleDateFormat(dateformat));
			wr.writeValue(w, entries);
		}
		out.print(w);
	}

	/**
	 * A null list prints {} rather than an empty array. Counting i down from the size puts a comma
	 * line after every element but the last, so entries a and b print as [, a followed by a comma,
	 * b, then ] on separate lines.
	 */
	public static void write(final List<?> entries, final PrintWriter out) throws IOException {
		if (entries == null) {
			out.println("{}");
			return;
		}
		out.println("[");
		int i = entries.size();
		for (Object entry : entries) {
			StringWriter w = new StringWriter();
			mapper.writeValue(w, entry);
			out.print(w);
			if (--i != 0) {
				out.println(',');
			}
		}
		out.println("\n]\n");
	}

	/**
	 * Same output for Iterables without a size, placing the comma before each element except the
	 * first; a List argument still resolves to the List overload at compile time.
	 */
	public static void write(final Iterable<?> entries, final PrintWriter out) throws IOException {
		if (entries == null) {
			out.println("{}");
			return;
		}
		out.println("[");
		boolean first = true;
		for (Object entry : entries) {
			StringWriter w = new StringWriter();
			mapper.writeValue(w, entry);
			if (!first) {
				out.println(',');
			}
			first = false;
			out.print(w);
		}
		out.println("\n]\n");
	}

	public static String writeString(final Object entry) throws IOException {
		StringWriter w = new StringWriter();
		mapper.writeValue(w, entry);
		return w.toString();
	}

	public static String getString(final Object value) throws IOException {
		return getString(value, false, null);
	}

	/**
	 * Never throws: an IOException becomes a one-field JSON object holding the exception message.
	 */
	public static String toString(final Object value) {
		try {
			return getString(value, false, null);
		} catch (IOException e) {
			return "{\"ERROR\":\"" + e.getMessage() + "\"}";
		}
	}

	public static String getString(final Object value, final boolean pretty, final String dateformat) throws IOException {
		StringWriter wr = new StringWriter();
		// The compact path reuses write; a PrintWriter over a StringWriter writes straight
		// through, so wr holds the text without a flush.
		if (!pretty) {
			write(value, new PrintWriter(wr), dateformat);
		} else {
			ObjectWriter owr = mapper.writerWithDefaultPrettyPrinter();
			if (dateformat != null) {
				owr = owr.with(new SimpleDateFormat(dateformat));
			}
			owr.writeValue(wr, value);
		}
		return wr.toString();
	}

	public static <T> T read(final JsonNode jsonNode, final Class<T> clazz) throws IOException {
		return mapper.treeToValue(jsonNode, clazz);
	}

	/**
	 * Reads the given input and returns a JSON tree.
	 *
	 * @param body to read from
	 * @return A {@link JsonNode} representing the root of the
	 * resulting JSON tree
	 * @throws IOException (or its sub-class) if structural errors are
	 *         encountered (input not valid JSON, '\t'....)
	 */
	public static JsonNode read(final byte[] body) throws IOException {
		return mapper.readTree(body);
	}

	public static JsonNode read(final String body) throws IOException {
		return mapper.readTree(body);
	}

	/**
	 * Utility for cloning an object by serializing it to JSON and reading it back.
	 *
	 * @param original to be cloned
	 * @return cloned object
	 */
	public static <T> T cloneModel(final T original) {
		if (original == null) {
			return null;
		}
		try {
			// The copy is read back as the runtime class from compact JSON, so properties the
			// mapper omits as null or empty come back as the class's defaults; an IOException
			// yields null.
			return JsonUtil.read(getString(original), (Class<T>) original.getClass());
		} catch (IOException e) { // NOSONAR
		}
		return null;
	}

	public static String prettyLog(final JsonNode json) {
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			// NoPwdSerializer writes compact JSON with password and secret values masked; any
			// failure returns the exception message instead.
			NoPwdSerializer.serialize(json, out);
			return out.toString(StandardCharsets.UTF_8);
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Converts a result set to a json result set, with attribute names and values.
	 *
	 * @param resultSet
	 * @return a {@link String} in json format with the attribute names and values of the
	 * result set.
	 * @throws SQLException
	 */
	public static String convertResultSetToJson(final ResultSet resultSet) throws SQLException {
		// The assert is checked only when assertions are enabled; otherwise a null result set
		// fails at next().
		assert resultSet != null;
		Joiner commaJoiner = Joiner.on(", ");
		Joiner commaJoinerNL = Joiner.on(", \n");
		StringBuilder builder = new StringBuilder();
		builder.append("[\n");
		List<String> results = new ArrayList<>();
		while (resultSet.next()) {
			List<String> resultBits = new ArrayList<>();
			ResultSetMetaData metaData = resultSet.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				StringBuilder resultBit = new StringBuilder();
				String columnName = metaData.getColumnName(i);
				resultBit.append("\"").append(columnName).append("\": ");
				// Only these six numeric types are written bare, where a SQL NULL becomes the word
				// null because appending a null String writes null; all other types, BOOLEAN
				// included, are quoted and JSON-escaped.
				if (Types.BIGINT != metaData.getColumnType(i) &&
						Types.INTEGER != metaData.getColumnType(i) &&
						Types.DECIMAL != metaData.getColumnType(i) &&
						Types.FLOAT != metaData.getColumnType(i) &&
						Types.DOUBLE != metaData.getColumnType(i) &&
						Types.NUMERIC != metaData.getColumnType(i)) {
					String res = resultSet.getString(i);
					if (res == null) {
						resultBit.append("null");
					} else {
						resultBit.append("\"").append(StringEscapeUtils.escapeJson(res)).append("\"");
					}
				} else {
					resultBit.append(resultSet.getString(i));
				}
				resultBits.add(resultBit.toString());
			}
			// Row id 7 (INTEGER) and name x (VARCHAR) gives one indented line { "id": 7, "name":
			// "x" }; an empty result set yields [ and ] with a blank line between.
			results.add("    { " + commaJoiner.join(resultBits) + " } ");
		}
		builder.append(commaJoinerNL.join(results));
		builder.append("\n]");
		return builder.toString();
	}

	public static JsonNode readTree(String content) throws JsonProcessingException {
		return mapper.readTree(content);
	}

	public static JsonNode createNodeFromList(List<JsonNode> nodes) {
		return mapper.createArrayNode().addAll(nodes);
	}
}
