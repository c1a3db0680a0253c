/*
 * Jackson deserializer that turns a JSON value into a java.util.Date by passing the token's text
 * to HumanDate.toDate; JsonUtil's shared mapper uses it for Date targets.
 */
package de.dorrora.sesam.common.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import de.dorrora.sesam.common.date.HumanDate;

import java.io.IOException;
import java.util.Date;

public class HumanDateDeserializer extends JsonDeserializer<Date> {

    public HumanDateDeserializer() {
    }

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        return HumanDate.toDate(jp.getText());
    }
}
