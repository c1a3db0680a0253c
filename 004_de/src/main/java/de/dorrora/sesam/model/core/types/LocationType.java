/*
 * Defines a single location type, secondary, which is written to JSON through toString as the
 * lowercase name and read back through fromString by the nested Jackson deserializer.
 */
package de.dorrora.sesam.model.core.types;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@JsonSerialize(using = ToStringSerializer.class)
@JsonDeserialize(using = LocationType.LocationTypeJsonDeserializer.class)
@Schema(description = "The location type.")
public enum LocationType {
	@Schema(allowableValues = "secondary")
	SECONDARY;

	public static class LocationTypeJsonDeserializer extends JsonDeserializer<LocationType> {
		@Override
		public LocationType deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
			// Unknown or blank text yields null rather than an exception, so the deserialized
			// field may end up null.
			return LocationType.fromString(p.getText());
		}
	}

	public static LocationType fromString(String s) {
		if (StringUtils.isNotBlank(s)) {
			for (LocationType t : values()) {
				// Compares against the lowercased name ignoring case, so both "secondary" and
				// "SECONDARY" match.
				if (Strings.CI.equals(s, t.toString())) {
					return t;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// Lowercasing keeps JSON output equal to the schema's allowable value.
		return StringUtils.lowerCase(name());
	}

}
