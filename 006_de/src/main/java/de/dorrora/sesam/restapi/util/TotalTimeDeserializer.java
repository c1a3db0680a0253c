/*
 * Jackson deserializer that reads the current token's text and parses it as a Long, so a JSON
 * string such as "120" yields 120, while non-numeric text throws NumberFormatException.
 */
package de.dorrora.sesam.restapi.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class TotalTimeDeserializer extends JsonDeserializer<Long> {

	@Override
	public Long deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		Long value = Long.valueOf(jp.getText());
		return value;
	}

}
