package de.dorrora.sesam.restapi.core.rss;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.dorrora.sesam.model.type.GuidLocationType;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers for the RSS notifications of the server.
 */
public final class RssUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private RssUtils() {
	}

	/**
	 * Tests whether the product version lies in the range given by the guid of an item. The guid is
	 * a JSON object whose keys name a GuidLocationType (equal, lesser, greater) and whose values are
	 * versions. Versions are compared as numbers after removing all points.
	 *
	 * @param guid
	 *            the guid location, which may hold a range of product versions
	 * @param kitVersion
	 *            the installed kit version
	 * @return true if the kit version is covered by the range (or nothing can be determined),
	 *         false if not or if the range cannot be read
	 */
	public static boolean versionMatchesRange(String guid, String kitVersion) {
		// if guid is empty, it can't be determined that this item cannot be processed
		if (StringUtils.isEmpty(guid)) {
			return true;
		}
		// if version can't be determined, it can't to be determined which version fits into the range
		if (kitVersion == null) {
			return true;
		}
		// strip points, only numbers should be left
		int iKitVersion = Integer.parseInt(kitVersion.replaceAll("\\.", ""));

		boolean result = true;
		try {
			JsonNode json = MAPPER.readTree(guid);
			if (json == null || !json.isObject()) {
				// if something is wrong in the range, then assume that item should be filtered out
				return false;
			}
			for (Map.Entry<String, JsonNode> field : json.properties()) {
				if (!field.getValue().isTextual()) {
					return false;
				}
				GuidLocationType type = GuidLocationType.fromString(field.getKey());
				// strip points, only numbers should be left
				int iRelatedVersion = Integer.parseInt(field.getValue().asText().replaceAll("\\.", ""));

				switch (type) {
				case EQUAL:
					result = iKitVersion == iRelatedVersion;
					break;
				case GREATER:
					// and'ed with previous result to get the product version which is in all items matching
					result = result && iKitVersion > iRelatedVersion;
					break;
				case LESSER:
					result = result && iKitVersion < iRelatedVersion;
					break;
				default:
					break;
				}
			}
		} catch (JsonProcessingException e) {
			// if something is wrong in the range, then assume that item should be filtered out
			return false;
		}
		return result;
	}
}
