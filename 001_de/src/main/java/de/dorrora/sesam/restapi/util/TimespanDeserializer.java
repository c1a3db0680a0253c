/*
 * Jackson deserializer that reads the current token's text and converts it with
 * TimespanUtil.getTimespan, so "1h 30m" becomes 5,400,000 milliseconds and a bare 90 becomes
 * 90,000.
 */
package de.dorrora.sesam.restapi.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class TimespanDeserializer extends JsonDeserializer<Long> {

	@Override
	public Long deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		String date = jp.getText();
		
		return TimespanUtil.getTimespan(date);
	}

}
