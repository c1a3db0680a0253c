/*
 * Builds a Jackson JSON schema for a class, using one static mapper and generator shared by all
 * calls. Void types yield null, and so does a stack overflow during generation; any other failure
 * becomes a RuntimeException.
 */
package de.dorrora.sesam.restapi.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.fasterxml.jackson.module.jsonSchema.JsonSchemaGenerator;

public class JsonSchemaUtil {
	private static ObjectMapper mapper = new ObjectMapper();
	private static JsonSchemaGenerator generator = new JsonSchemaGenerator(mapper);
	
	public static JsonSchema getSchema(Class<?> clazz) {
		if (clazz == Void.class || clazz == void.class) {
			return null;
		}
		
		try {
			return generator.generateSchema(clazz);
		}
		catch(StackOverflowError e) {
			System.err.println("Unable to create schema for: "+clazz.getSimpleName());
			return null;
		}
		catch (Exception e) {
			throw new RuntimeException("Unable to serialize type " + clazz + " to JSON schema. " + e, e);
		}
	}
}
