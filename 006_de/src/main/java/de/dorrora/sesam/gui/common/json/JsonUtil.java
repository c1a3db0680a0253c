/*
 * Wraps three statically configured Jackson mappers behind static read, write and tree helpers:
 * one for JSON text and one each for BSON and MessagePack bytes. Most helpers use the JSON mapper.
 * It omits null properties, ignores unknown input fields, reads empty strings as null objects,
 * reads dates through a custom deserializer, and honors JAXB annotations ahead of Jackson ones.
 * String output goes through getString, which cloneModel and equalsModel reuse to copy and compare
 * objects by their JSON form. prettyLog hands a tree to NoPwdSerializer so that password fields
 * are masked in logs.
 */
package de.dorrora.sesam.gui.common.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import de.undercouch.bson4jackson.BsonFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class JsonUtil {
	private final static ObjectMapper mapper;
	private final static ObjectMapper bsonMapper;
	private final static ObjectMapper mpMapper;
	
	private final static SimpleFilterProvider PASSWORD_FILTER = null;
	
	static {
		// Configured only here, before first use. Each helper below either uses this mapper
		// directly or derives a writer or a copy from it, so its settings never change afterwards.
		mapper = new ObjectMapper().configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		mapper.disable(SerializationFeature.WRITE_NULL_MAP_VALUES);
		mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
		mapper.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
		mapper.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		// Null properties are left out, so an object whose fields are all null is written as {}.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		SimpleModule module = new SimpleModule("HumanDate");                        
		module.addDeserializer(Date.class, new JsonHumanDateDeSerializer());
		mapper.registerModule(module);
		// In the pair the first introspector wins, so JAXB annotations take precedence over
		// Jackson ones when a member carries both.
		AnnotationIntrospector jaxb = new JaxbAnnotationIntrospector(mapper.getTypeFactory());
		AnnotationIntrospector jackson = new JacksonAnnotationIntrospector();
		AnnotationIntrospector pair = new AnnotationIntrospectorPair(jaxb, jackson);
		mapper.setAnnotationIntrospector(pair);

		// The binary mappers share the date and unknown-field settings but get neither the null
		// exclusion nor the HumanDate deserializer. The same object can therefore serialize
		// differently as JSON and as BSON or MessagePack.
		bsonMapper = new ObjectMapper(new BsonFactory()).configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		bsonMapper.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		bsonMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		bsonMapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
		bsonMapper.setAnnotationIntrospector(new AnnotationIntrospectorPair(
				new JaxbAnnotationIntrospector(mapper.getTypeFactory()), 
				new JacksonAnnotationIntrospector()));

		mpMapper = new ObjectMapper(new MessagePackFactory()).configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		mpMapper.enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		mpMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		mpMapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
		mpMapper.setAnnotationIntrospector(new AnnotationIntrospectorPair(
				new JaxbAnnotationIntrospector(mapper.getTypeFactory()), 
				new JacksonAnnotationIntrospector()));
	}
	
	/**
	 * Fields in the input that the target type lacks are skipped instead of failing, because
	 * FAIL_ON_UNKNOWN_PROPERTIES is off.
	 */
	public static <T> T read(final Reader in, final Class<T> type) throws IOException {
		return mapper.readValue(in, type);
	}

	/**
	 * pretty print json if possible
	 * 
	 * @param original
	 *            string to parse
	 * @return if can be parsed: parsed json - otherwise the input
	 */
	public static String tryPrettyPrint(final String original) {
		try {
		    // Every parse or write failure lands in the catch, so text that is not JSON comes back
		    // unchanged.
		    JsonNode tree = mapper.readTree(original);
			return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(tree);
		} catch (Exception e) {
			// ignore
		}
		return original;
	}

	public static <T> T read(final String value, final Class<T> clazz) throws IOException {
		return JsonUtil.read(new StringReader(value), clazz);
	}
	public static <T> List<T> readList(final String value, final Class<T> clazz) throws IOException {
    	// Building a List type of clazz makes each element a real clazz instance; with a plain
    	// List.class the elements would be read as maps.
    	return mapper.readValue(value, mapper.getTypeFactory().constructCollectionType(java.util.List.class, clazz));    
	}
	
	public static void write(final Object operationEntries, final PrintWriter out, final String dateformat) throws IOException {
		// Serializes into a buffer first, so a failure throws before anything reaches out.
		StringWriter w = new StringWriter();
		if (dateformat==null) {
			mapper.writeValue(w, operationEntries);
		} else {
			// A non-null pattern becomes the date format of this writer only; the shared mapper is
			// not changed.
			ObjectWriter wr = mapper.writer().with(new SimpleDateFormat(dateformat));
			wr.writeValue(w, operationEntries);
		}
		out.print(w.toString());
	}
	
	public static void write(final List<?> entries, final PrintWriter out) throws IOException {
		// A null list prints {} instead of an empty array.
		if (entries == null) {
			out.println("{}");
			return;
		}
		out.println("[");
		// Counts down so that no comma follows the last entry. With two entries, i goes from 2 to
		// 1 (comma printed), then from 1 to 0 (none). An empty list prints only the brackets.
		int i = entries.size();
		for (final Object entry : entries) {
			StringWriter w = new StringWriter();
			mapper.writeValue(w, entry);
			out.print(w.toString());
			if (--i != 0) {
				out.println(',');
			}
		}
		out.println("\n]\n");
	}
	
	public static void write(final Iterable<?> entries, final PrintWriter out) throws IOException {
		if (entries == null) {
			out.println("{}");
			return;
		}
		out.println("[");
		// Gives the same layout as the List version, but puts the comma before each entry after
		// the first, since an Iterable has no size to count down from.
		boolean first = true;
		for (final Object entry : entries) {
			StringWriter w = new StringWriter();
			// The entry is serialized before its separator is printed, so a failing entry throws
			// without leaving a dangling comma.
			mapper.writeValue(w, entry);
			if (!first) {
				out.println(',');
			}
			first = false;
			out.print(w.toString());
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

	public static String toString(final Object value) {
		try {
			return getString(value, false,null);
		} catch (final IOException e) {
			// Returns an error text built from the exception message instead of throwing.
			return "{\"ERROR\":\"" + e.getMessage() + "\"";
		}
	}
	
	public static String getString(final Object value, boolean pretty, String dateformat) throws IOException {
		final StringWriter wr = new StringWriter();
		// Compact output goes through write, which applies dateformat; pretty output uses the
		// mapper's pretty printer directly.
		if (!pretty) {
			write(value, new PrintWriter(wr), dateformat);
		} else {
			mapper.writerWithDefaultPrettyPrinter().writeValue(wr, value);
		}
		return wr.toString();
	}
	
	/**
	 * As getString(value, pretty, dateformat), but an entity whose class has one of the simple
	 * names of keyOnly (the X-Sesam-Keyonly header of the older server's SepHttpRequest) is written
	 * as its primary key only.
	 */
	public static String getString(final Object value, boolean pretty, String dateformat, final String[] keyOnly)
			throws IOException {
		// With no names there is no serializer to replace, so the plain path is taken.
		if (keyOnly == null || keyOnly.length == 0) {
			return getString(value, pretty, dateformat);
		}
		final List<String> names = Arrays.asList(keyOnly);
		// Works on a copy so the KeyOnly module never reaches the shared mapper; a new copy is
		// made on every call.
		final ObjectMapper keyMapper = mapper.copy();
		final SimpleModule module = new SimpleModule("KeyOnly");
		module.setSerializerModifier(new BeanSerializerModifier() {
			@Override
			public JsonSerializer<?> modifySerializer(final SerializationConfig config, final BeanDescription desc,
					final JsonSerializer<?> serializer) {
				// Matching is by simple class name and applies only to IEntity types. An entity
				// whose class name is listed, at any depth of value, is written as the serialized
				// result of getPK(), for instance a bare number for a numeric key. Non-entity
				// classes with a listed name keep their normal serializer.
				if (!IEntity.class.isAssignableFrom(desc.getBeanClass())
						|| !names.contains(desc.getBeanClass().getSimpleName())) {
					return serializer;
				}
				return new StdSerializer<IEntity<?>>(IEntity.class, false) {
					@Override
					public void serialize(final IEntity<?> entity, final JsonGenerator gen,
							final SerializerProvider provider) throws IOException {
						// Delegates to the provider, so the key is written with the serializer of
						// its own type.
						provider.defaultSerializeValue(entity.getPK(), gen);
					}
				};
			}
		});
		keyMapper.registerModule(module);
		ObjectWriter writer = pretty ? keyMapper.writerWithDefaultPrettyPrinter() : keyMapper.writer();
		if (dateformat != null) {
			writer = writer.with(new SimpleDateFormat(dateformat));
		}
		return writer.writeValueAsString(value);
	}

	static public <T> T read(final JsonNode jsonNode, final Class<T> clazz) throws IOException {
		return mapper.treeToValue(jsonNode, clazz);
	}
	
	public static byte[] getBSON(final Object postObject) throws IOException {
		return bsonMapper.writeValueAsBytes(postObject);
	}

	public static byte[] getBSON(final Object postObject, final String dateformat) throws IOException {
		if (dateformat==null) {
			return bsonMapper.writeValueAsBytes(postObject);
		} 
		ObjectWriter wr = bsonMapper.writer().with(new SimpleDateFormat(dateformat));
		return wr.writeValueAsBytes(postObject);
	}
	
	public static <T> T bread(final byte[] inputStream, final Class<T> clazz) throws IOException {
		return bsonMapper.readValue(inputStream, clazz);
	}
	
	public static byte[] getMsgPack(final Object postObject) throws IOException {
		return mpMapper.writeValueAsBytes(postObject);
	}

	public static byte[] getMsgPack(final Object postObject, final String dateformat) throws IOException {
		if (dateformat==null) {
			return mpMapper.writeValueAsBytes(postObject);
		} 
		ObjectWriter wr = mpMapper.writer().with(new SimpleDateFormat(dateformat));
		return wr.writeValueAsBytes(postObject);
	}
	
	public static <T> T mpread(final byte[] inputStream, final Class<T> clazz) throws IOException {
		return mpMapper.readValue(inputStream, clazz);
	}
	
	public static <T> T bread(final InputStream inputStream, final Class<T> clazz) throws IOException {
		return bsonMapper.readValue(inputStream, clazz);
	}
	
	public static <T> T mpread(final InputStream inputStream, final Class<T> clazz) throws IOException {
		return mpMapper.readValue(inputStream, clazz);
	}
		
	public static <T> java.util.List<T> breadList(final byte[] value, final Class<T> clazz) throws IOException {
    	return bsonMapper.readValue(value, bsonMapper.getTypeFactory().constructCollectionType(java.util.List.class, clazz));    
	}
	
	public static <T> java.util.List<T> mpreadList(final byte[] value, final Class<T> clazz) throws IOException {
    	return mpMapper.readValue(value, mpMapper.getTypeFactory().constructCollectionType(java.util.List.class, clazz));    
	}

	public static JsonNode bread(final byte[] body) throws IOException {
		return bsonMapper.readTree(body);
	}

	public static JsonNode mpread(final byte[] body) throws IOException {
		return mpMapper.readTree(body);
	}

	public static JsonNode read(final byte[] body) throws IOException {
		return mapper.readTree(body);
	}
	public static JsonNode read(final String body) throws IOException {
		return mapper.readTree(body);
	}
	
	public static <T> T cloneModel(  T original) {
		if (original==null) {
			return null;
		}
		try {
			// Round-trips through JSON text, and the copy has the runtime class of original. Null
			// properties are not written, so the copy keeps its class's defaults for those fields.
			return (T)JsonUtil.read(getString(original), original.getClass());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException, which is printed. A null result can therefore mean a
		// failed copy as well as a null input.
		return null;
	}
	
	public static boolean equalsModel(Object o1, Object o2) {
		if (o1==null && o2==null) 
			return true;
		if (o1==null || o2==null) 
			return false;
		try {
			// Compares the JSON text. Two objects are equal when their non-null serialized
			// properties match in value and in order, even if their classes differ.
			return getString(o1).equals(getString(o2));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false; 
	}

	public static String prettyLog(JsonNode json) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Any failure while masking or encoding returns the exception message in place of the
			// log text.
			NoPwdSerializer.serialize(json, out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	public static com.fasterxml.jackson.databind.JsonNode getNode(Object obj) {
		// Converts in memory with the JSON mapper's settings, so null properties are absent from
		// the tree.
		return mapper.valueToTree(obj);
	}

}
