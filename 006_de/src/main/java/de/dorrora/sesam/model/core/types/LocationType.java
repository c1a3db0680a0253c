/*
 * Keeps the location type as its lower-case name in JSON. Serialization goes through toString, and
 * deserialization passes the token text to fromString, so "SECONDARY" and "secondary" both read
 * back as SECONDARY.
 */
package de.dorrora.sesam.model.core.types;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

@JsonSerialize(using = ToStringSerializer.class)
@JsonDeserialize(using = LocationType.LocationTypeJsonDeserializer.class)
public enum LocationType {

	SECONDARY;

	public static class LocationTypeJsonDeserializer extends JsonDeserializer<LocationType> {
		@Override
		public LocationType deserialize(JsonParser p, DeserializationContext ctxt)
				throws IOException {
			return LocationType.fromString(p.getText());
		}
	}

	public static LocationType fromString(String s) {
		if (StringUtils.isNotBlank(s)) {
			for (LocationType t : LocationType.values()) {
				if (StringUtils.equalsIgnoreCase(s, t.toString())) {
					return t;
				}
			}
		}
		// Blank, null or unmatched text gives null instead of an exception.
		return null;
	}

	@Override
	public String toString() {
		// Lower-casing here sets both the JSON form and the text that fromString compares against.
		return StringUtils.lowerCase(this.name());
	}
}
