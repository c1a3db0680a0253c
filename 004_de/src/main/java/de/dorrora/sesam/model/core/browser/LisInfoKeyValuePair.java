/*
 * Serializable key/value entry for lists: getDisplayLabel joins the trimmed key with the label or
 * value, and sorter hands out one shared comparator that orders entries by key.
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

@Schema(description = "A key/value pair for displaying in a list.")
@Getter
@Setter
@NoArgsConstructor
public class LisInfoKeyValuePair extends AbstractSerializableObject implements IDisplayLabelProvider {

	@JsonIgnore
	private static final long serialVersionUID = -1294871675173059276L;

	@Schema(description = "The key.", example = "key")
	private String key;

	@Schema(description = "The value.", example = "value")
	private String value;

	@Schema(description = "The label to display instead of the value.", example = "label")
	private String label;

	@JsonIgnore
	private boolean internal;

	@JsonIgnore
	private final static Comparator<LisInfoKeyValuePair> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getKey() == null && o2 != null && o2.getKey() == null) {
			return 0;
		}
		// An entry with a key sorts after a null entry or one without a key (returns 1); every
		// case reaching the final return, where o1 is null or keyless, gives -1.
		if (o1 != null && o1.getKey() != null) {
			if (o2 != null && o2.getKey() != null) {
				// The system property is read on every comparison, so a change applies to the next
				// sort; unset means case-sensitive, e.g. "a" sorts after "B".
				final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getKey().compareToIgnoreCase(o2.getKey()) : o1.getKey().compareTo(o2.getKey());
			}
			return 1;
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<LisInfoKeyValuePair> sorter() {
		return comparator;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(key)) {
			sb.append(StringUtils.trim(key));
			// This condition holds exactly when value is non-null, so a blank value still yields
			// "key=" with nothing after it.
			if (StringUtils.isNotBlank(value) || value != null) {
				sb.append("=");
			}
			if (StringUtils.isNotBlank(value)) {
				// The label replaces the value only when both are non-blank; e.g. key " k ", value
				// "v", label "L" gives "k=L".
				sb.append(StringUtils.trim(StringUtils.isNotBlank(label) ? label : value));
			}
		}
		return !sb.isEmpty() ? sb.toString() : "";
	}
}
