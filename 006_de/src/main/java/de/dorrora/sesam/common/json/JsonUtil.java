package de.dorrora.sesam.common.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.io.JsonStringEncoder;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Utility class for various JSON related things.
 */
public class JsonUtil {

	/**
	 * Configured once in the static block below and shared by every method here, so a setting
	 * changed there affects every read and write in this class.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
		 // serialization
		 .configure( SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

	static {
		 mapper.disable( SerializationFeature.WRITE_NULL_MAP_VALUES);
		 mapper.disable( SerializationFeature.FAIL_ON_EMPTY_BEANS);
		 mapper.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

		 // de-serialization
		 mapper.disable( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		 mapper.enable( DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
		 mapper.enable( SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

		 // Null properties are left out of the output, so cloneModel and equalsModel treat a null
		 // property and a missing one alike.
		 mapper.setSerializationInclusion( JsonInclude.Include.NON_NULL);

		 final SimpleModule dateModule = new SimpleModule( "HumanDate");

		 // Every java.util.Date read through this mapper goes through HumanDateDeserializer
		 // instead of Jackson's default.
		 dateModule.addDeserializer( Date.class, new HumanDateDeserializer());

		 mapper.registerModule( dateModule);

		 mapper.setAnnotationIntrospector( new JacksonAnnotationIntrospector());
	}

	public static <T> T read(final Reader in, final Class<T> type) throws IOException {
		 return mapper.readValue( in, type);
	}

	/**
	 * Tries to pretty print a string that hopefully represents correct JSON. If
	 * something goes wrong, the original (untouched) string is returned.
	 *
	 * @param original
	 * @return
	 */
	public static String tryPrettyPrint( final String original) {
		 try {
			  final JsonNode tree = mapper.readTree( original);

			  return mapper.writerWithDefaultPrettyPrinter().writeValueAsString( tree);
		 } catch (final Exception e) {
			  // Any failure, including input that is not JSON, returns the input unchanged.
			  return original;
		 }
	}

	public static <T> T read(final String value, final Class<T> type) throws IOException {
		 return read( new StringReader( value), type);
	}

	public static <T> List<T> readList(final String value, final Class<T> type) throws IOException {
		 return mapper.readValue( value, mapper.getTypeFactory().constructCollectionType( List.class, type));
	}

	public static void write(final Object entries, final PrintWriter out, final String dateformat) throws IOException {
		 final StringWriter w = new StringWriter();

		 if ( dateformat == null) {
			  mapper.writeValue( w, entries);
		 } else {
			  // A new SimpleDateFormat is built per call because SimpleDateFormat is not
			  // thread-safe. A non-null format makes dates appear as text in that pattern instead
			  // of as timestamps.
			  final ObjectWriter wr = mapper.writer().with( new SimpleDateFormat( dateformat));

			  wr.writeValue( w, entries);
		 }

		 // The JSON is buffered first, so out receives nothing if serialization throws.
		 out.print( w.toString());
	}

	public static void write(final List<?> entries, final PrintWriter out) throws IOException {
		 if ( entries == null) {
			  // A null list is written as an empty object, not as an empty array.
			  out.println( "{}");
			  return;
		 }

		 out.println( "[");

		 // Counts down so that a comma follows every entry except the last. With 3 entries, commas
		 // follow the 1st and 2nd.
		 int i = entries.size();
		 for (final Object entry : entries) {
			  final StringWriter w = new StringWriter();

			  mapper.writeValue( w, entry);
			  out.print( w.toString());
			  if ( --i != 0) {
					out.println( ',');
			  }
		 }
		 out.println( "\n]\n");
	}

	public static void write(final Iterable<?> entries, final PrintWriter out) throws IOException {
		 if ( entries == null) {
			  out.println( "{}");
			  return;
		 }

		 out.println( "[");

		 boolean first = true;
		 for (final Object entry : entries) {
			  final StringWriter w = new StringWriter();

			  mapper.writeValue( w, entry);
			  // A comma is written before every entry except the first.
			  if ( !first) {
					out.println( ',');
			  }
			  first = false;
			  out.print( w.toString());
		 }
		 out.println( "\n]\n");
	}

	/**
	 * Writes the given object to a JSON string.
	 *
	 * @param entry : an object
	 * @return the result the result JSON string
	 * @throws IOException
	 */
	public static String writeString(final Object entry) throws IOException {
		 final StringWriter w = new StringWriter();

		 mapper.writeValue( w, entry);

		 return w.toString();
	}
	/**
	 * Writes the given object to a JSON string.
	 */
	public static String getString(final Object value) throws IOException {
		 return getString( value, false, null);
	}

	/**
	 * Writes the given object to a JSON string.
	 * <p>If writing fails, a JSON object with an ERROR field holding the
	 * exception message is returned.
	 */
	public static String toString(final Object value) {
		 try {
			  return getString( value, false, null);
		 } catch (final IOException e) {
			  return "{\"ERROR\":\"" + e.getMessage() + "\"}";
		 }
	}

	public static String getString(final Object value, final boolean pretty, final String dateformat) throws IOException {
		 final StringWriter wr = new StringWriter();

		 if ( !pretty) {
			  // A PrintWriter over a StringWriter writes straight through, so wr holds the text
			  // without a flush.
			  write( value, new PrintWriter( wr), dateformat);
		 } else {
			  ObjectWriter owr = mapper.writerWithDefaultPrettyPrinter();

			  if ( dateformat != null) {
					owr = owr.with( new SimpleDateFormat( dateformat));
			  }

			  owr.writeValue( wr, value);
		 }

		 return wr.toString();
	}

	/**
	 * Converts a JSON tree into a model using the given class
	 *
	 * @param jsonNode
	 * @param clazz
	 * @return
	 * @throws IOException
	 */
	public static <T> T read(final JsonNode jsonNode, final Class<T> clazz) throws IOException {
		 return mapper.treeToValue( jsonNode, clazz);
	}

	/**
	 * Creates a JSON tree from the give byte array
	 *
	 * @param body
	 * @return
	 * @throws IOException
	 */
	public static JsonNode read(final byte[] body) throws IOException {
		 return mapper.readTree( body);
	}

	/**
	 * Creates a JSON tree from the give string representation
	 *
	 * @param body
	 * @return
	 */
	public static JsonNode read(final String body) throws IOException {
		 return mapper.readTree( body);
	}

	/**
	 * Clones a JSON model by using Jackson to write it to a string and create a new model from that string. As such,
	 * it works only on JSON models.
	 *
	 * @param original
	 * @return
	 */
	public static <T> T cloneModel(final T original) {
		 if ( original == null) {
			  return null;
		 }
		 try {
			  // The copy keeps only what the mapper writes and reads back, so null and
			  // unserialized properties are lost. A null result means either null input or a
			  // failed round trip.
			  return (T) read( getString( original), original.getClass());
		 } catch (final IOException e) {
			  e.printStackTrace();
			  return null;
		 }
	}

	public static boolean equalsModel(final Object o1, final Object o2) {
		 if ( o1 == null && o2 == null) {
			  return true;
		 }

		 if ( o1 == null || o2 == null) {
			  return false;
		 }

		 try {
			  // Compares the serialized text, so objects of different classes that produce the
			  // same JSON are equal.
			  return getString( o1).equals( getString( o2));
		 } catch (final IOException e) {
			  e.printStackTrace();
			  return false;
		 }

	}

	public static String prettyLog(final JsonNode json) {
		 try {
			  final ByteArrayOutputStream out = new ByteArrayOutputStream();

			  NoPwdSerializer.serialize( json, out);

			  // The generator from NoPwdSerializer writes UTF-8, so the bytes are decoded the same
			  // way. On failure the exception message is returned instead of JSON.
			  return out.toString( "UTF-8");
		 } catch (final Exception e) {
			  e.printStackTrace();
			  return e.getMessage();
		 }
	}

	public static JsonNode getNode(final Object obj) {
		 return mapper.valueToTree( obj);
	}

	/**
	 * Provides a JSON representation of the provided ResultSet. <br>
	 * It returns a JSON Array of JSON object corresponding to an entry in the ResultSet. Each JSON will have fields with
	 * the same names as the columns in the ResultSet
	 *
	 * @param resultSet
	 * @return
	 * @throws SQLException
	 */
	public static String convertResultSetToJson(final ResultSet resultSet) throws SQLException {

		 // Only checked when assertions are enabled. Otherwise a null result set fails at next().
		 assert resultSet != null;

		 // two useful Joiners
		 final Joiner commaJoiner = Joiner.on( ", ");
		 final Joiner commaJoinerNL = Joiner.on( ", \n");

		 final StringBuilder builder = new StringBuilder();
		 builder.append( "[\n");
		 final List<String> results = new ArrayList<>();

		 while (resultSet.next()) {
			  final List<String> resultBits = new ArrayList<>();

			  final ResultSetMetaData metaData = resultSet.getMetaData();
			  for (int i = 1; i <= metaData.getColumnCount(); i++) {
					final StringBuilder resultBit = new StringBuilder();
					final String columnName = metaData.getColumnName( i);
					resultBit.append( "\"").append( columnName).append( "\": ");

					// numeric type values from java.sql.Types
					if ( -5 != metaData.getColumnType( i) // BigInt
							  && 4 != metaData.getColumnType( i) // Integer
							  && 3 != metaData.getColumnType( i) // Decimal
							  && 6 != metaData.getColumnType( i) // Float
							  && 8 != metaData.getColumnType( i) // Double
							  && 2 != metaData.getColumnType( i)) // Numeric
					{
						 String res = resultSet.getString( i);
						 if ( res == null) {
							  resultBit.append( "null");
						 } else {
							  // Double quotes in text values become &quot;, e.g. say "x" is
							  // written as "say &quot;x&quot;".
							  res = res.replaceAll( "\"", "&quot;");
							  resultBit.append( "\"").append( JsonStringEncoder.getInstance().quoteAsString( res)).append( "\"");
						 }
					} else { // if the value is numeric, just get the value, no quotes
						 resultBit.append( resultSet.getString( i));
					}

					resultBits.add( resultBit.toString());
			  }

			  // One line per row, e.g. { "id": 1, "name": "a" } .
			  results.add( "    { " + commaJoiner.join( resultBits) + " } ");
		 }

		 // With no rows the result is "[\n\n]".
		 builder.append( commaJoinerNL.join( results));
		 builder.append( "\n]");

		 return builder.toString();
	}
}
