/*
 * Converts between Java objects, JSON text and JSON trees through one static ObjectMapper that is
 * configured once when the class loads. Non-pretty getString runs through write with an optional
 * date pattern, toString and cloneModel build on getString, and cloneModel copies a value by
 * round-tripping it through that text. convertResultSetToJson alone builds its JSON by hand.
 */
package de.dorrora.sesam.common.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.module.SimpleModule;

import de.dorrora.sesam.common.util.Joiner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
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
	 * Shared by all mapper calls. Null and empty values are left out on write, whole numbers in
	 * untyped targets read as Long, and beans with no properties write as {} instead of failing.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
			.configure(DeserializationFeature.USE_LONG_FOR_INTS, true)
			.setDefaultPropertyInclusion(JsonInclude.Include.NON_EMPTY);
	static {
		mapper.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		// Unknown JSON properties are skipped rather than failing, and an empty string given for
		// an object-valued property reads as null.
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
		mapper.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		// Every Date property is parsed by HumanDateDeserializer instead of Jackson's default.
		SimpleModule dateModule = new SimpleModule("HumanDate");
		dateModule.addDeserializer(Date.class, new HumanDateDeserializer());
		mapper.registerModule(dateModule);
		mapper.setAnnotationIntrospector(new JacksonAnnotationIntrospector());
	}

	public static <T> T read(Reader in, Class<T> type) throws IOException {
		return mapper.readValue(in, type);
	}

	/**
	 * Parses the text to a tree and writes it back indented; anything that fails to parse, such as
	 * plain text, comes back unchanged.
	 */
	public static String tryPrettyPrint(String result) {
		try {
			JsonNode tree = mapper.readTree(result);

			return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(tree);
		} catch (Exception e) {
			return result;
		}
	}

	public static <T> T read(String in, Class<T> type) throws IOException {
		return read(new StringReader(in), type);
	}

	/**
	 * The collection type binds each element to elemType; without it the elements would come back
	 * as maps.
	 */
	public static <T> List<T> readList(String in, Class<T> elemType) throws IOException {
		return mapper.readValue(in, mapper.getTypeFactory().constructCollectionType(List.class, elemType));
	}

	/**
	 * Serializes into a buffer first and prints only on success, so a failed write leaves out
	 * untouched; a non-null dateformat formats dates with that SimpleDateFormat pattern.
	 */
	public static void write(Object entries, PrintWriter out, String dateformat) throws IOException {
		StringWriter w = new StringWriter();
		if (dateformat == null) {
			mapper.writeValue(w, entries);
		} else {
			ObjectWriter wr = mapper.writer().with(new SimpleDateFormat(dateformat));
			wr.writeValue(w, entries);
		}
		out.print(w.toString());
	}

	public static void write(List<? extends Object> entries, PrintWriter out) throws IOException {
		if(entries == null) {
			out.println("{}");
			return;
		}
		out.println("[");
		// Counts down the remaining entries so a comma follows all but the last; with three
		// entries, commas follow the first and second.
		int i = entries.size();
		for (Object entry : entries) {
			StringWriter w = new StringWriter();
			mapper.writeValue(w, entry);

			out.print(w.toString());
			if (--i != 0) {
				out.println(',');
			}
		}
		out.println("\n]\n");
	}

	/**
	 * The size is not known here, so a comma follows every entry and a closing null element keeps
	 * the array valid; two entries print as [a, b, null].
	 */
	public static void write(Iterable<? extends Object> entries, PrintWriter out) throws IOException {
		if(entries == null) {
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
		out.println("null\n]\n");
	}

	public static String writeString(Object entry) throws IOException {
		StringWriter w = new StringWriter();
		mapper.writeValue(w, entry);
		return w.toString();
	}

	public static String getString(Object value) throws IOException {
		return getString(value, false, null);
	}

	public static String toString(Object value) {
		try {
			return getString(value, false, null);
		} catch (IOException e) {
			return "{\"ERROR\":\"" + e.getMessage() + "\"}";
		}
	}

	/**
	 * The pretty path builds its own writer and applies the date pattern itself, because it does
	 * not pass through write.
	 */
	public static String getString(Object value, boolean pretty, String dateformat) throws IOException {
		StringWriter wr = new StringWriter();
		if(!pretty) {
			write(value, new PrintWriter(wr), dateformat);
		} else {
			ObjectWriter owr = mapper.writerWithDefaultPrettyPrinter();
			if(dateformat != null) {
				owr = owr.with(new SimpleDateFormat(dateformat));
			}
			owr.writeValue(wr, value);
		}
		return wr.toString();
	}

	public static <T> T read(JsonNode jsonNode, Class<T> clazz) throws IOException {
		return mapper.treeToValue(jsonNode, clazz);
	}

	public static JsonNode read(byte[] paramsData) throws IOException {
		return mapper.readTree(paramsData);
	}

	public static JsonNode read(String paramsData) throws IOException {
		return mapper.readTree(paramsData);
	}

	/**
	 * Copies by a JSON round trip into the runtime class. Null and empty values are not written,
	 * so those fields keep whatever the class sets on construction. Null input or a failed round
	 * trip yields null.
	 */
	public static <T> T cloneModel(T original) {
		if(original == null) return null;
		try {
			@SuppressWarnings("unchecked")
			T result = (T) read(getString(original), original.getClass());
			return result;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * On failure prints the stack trace and returns the exception message instead of throwing.
	 */
	public static String prettyLog(JsonNode json) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			NoPwdSerializer.serialize(json, out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}

	public static JsonNode getNode(Object obj) {
		JsonNode jobj = mapper.valueToTree(obj);
		return jobj;
	}

	/**
	 * Builds one object per row, keyed by column name, with rows joined by a comma and newline; an
	 * empty result set gives [ and ] with a blank line between.
	 */
	public static String convertResultSetToJson(ResultSet resultSet) throws SQLException {
		assert resultSet!=null;
		Joiner commaJoiner = Joiner.on(", ");
		Joiner commaJoinerNL = Joiner.on(", \n");
		StringBuilder builder = new StringBuilder();
		builder.append("[\n");
		List<String> results = new ArrayList<>(); // one row per comma entry
		while (resultSet.next()) {
			List<String> resultBits = new ArrayList<>(); // one entry per column ...
			ResultSetMetaData metaData = resultSet.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				StringBuilder resultBit = new StringBuilder();
				String columnName = metaData.getColumnName(i);
				resultBit.append("\"").append(columnName).append("\": ");
				// if numeric type, pass as is
				if (Types.BIGINT 		== metaData.getColumnType(i)
					  || Types.INTEGER	== metaData.getColumnType(i)
					  || Types.DECIMAL 	== metaData.getColumnType(i)
					  || Types.FLOAT 	== metaData.getColumnType(i)
					  || Types.DOUBLE 	== metaData.getColumnType(i)
					  || Types.NUMERIC 	== metaData.getColumnType(i)
					)
				{
					resultBit.append(resultSet.getString(i));
				}
				else {
					// All other column types become escaped JSON strings, and a SQL NULL becomes a
					// literal null.
					String res = resultSet.getString(i);
					if (res==null) resultBit.append("null");
					else resultBit.append("\"").append(StringEscapeUtils.escapeJson(res)).append("\"");
				}
				resultBits.add(resultBit.toString());
			}
			results.add("    { "+commaJoiner.join(resultBits) + " } ");
		}
		builder.append(commaJoinerNL.join(results));
		builder.append("\n]");
		return builder.toString();
	}

}
