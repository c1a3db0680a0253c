/*
 * Models one key/value entry of a list view, with an optional label shown in place of the value.
 * sorter() returns one shared comparator that orders pairs by key, and getDisplayLabel builds
 * key=value text from the trimmed fields.
 */
package de.dorrora.sesam.model.core.browser;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "A key/value pair for displaying in a list.")
public class LisInfoKeyValuePair extends AbstractSerializableObject implements IDisplayLabelProvider {

	@JsonIgnore
	private static final long serialVersionUID = -1294871675173059276L;

	@Schema(description = "The key.", example = "key")
	private String key;

	@Schema(description = "The value.", example = "value")
	private String value;

	@Schema(description = "The label to display instead of the value.", example = "label")
	private String label;

	/**
	 * Returns a comparator for sorting a collection of {@link LisInfoKeyValuePair}
	 * instances by their keys.
	 *
	 * @return A {@link Comparator} instance.
	 */
	@JsonIgnore
	public static Comparator<LisInfoKeyValuePair> sorter() {
		return comparator;
	}

	@JsonIgnore
	private static final Comparator<LisInfoKeyValuePair> comparator = (o1, o2) -> {
		// Null pairs and pairs without a key sort before any keyed pair, and two key-less pairs
		// compare equal.
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getKey() == null) {
			if (o2 != null && o2.getKey() == null) {
				return 0;
			}
		}
		if (o1 == null || o1.getKey() == null) {
			return -1;
		}
		if (o2 == null || o2.getKey() == null) {
			return 1;
		}
		// Read on every comparison, so changing the system property affects the next sort;
		// Boolean.getBoolean yields true only for the text "true", ignoring case.
		final boolean sortCaseInsensitive = Boolean
				.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
		return sortCaseInsensitive ? o1.getKey().compareToIgnoreCase(o2.getKey())
				: o1.getKey().compareTo(o2.getKey());
	};

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(key)) {
			sb.append(StringUtils.trim(key));
			// A non-null but blank value still adds the separator, so key " a " with value "  "
			// gives "a=", while a null value gives just "a".
			if (StringUtils.isNotBlank(value) || value != null) {
				sb.append("=");
			}
			if (StringUtils.isNotBlank(value)) {
				// The label is used only when the value is non-blank: value "x" with label "L"
				// gives "a=L".
				sb.append(
						StringUtils.trim(StringUtils.isNotBlank(label) ? label : value));
			}
		}
		return !sb.isEmpty() ? sb.toString() : "";
	}
}
