/*
 * A Jackson deserializer that turns the current token's text into a Date through HumanDate.toDate.
 */
package de.dorrora.sesam.gui.common.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.IOException;
import java.util.Date;

public class JsonHumanDateDeSerializer extends JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // The token text is passed on unchanged, so number tokens arrive as their digits, and the
        // accepted formats depend on HumanDate.toDate.
        return HumanDate.toDate(jp.getText());
	}

}
