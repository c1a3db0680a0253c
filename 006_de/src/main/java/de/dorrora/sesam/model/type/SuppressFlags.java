/*
 * Holds SuppressFlag values parsed one per character from a string and writes them back as a
 * string with repeated flags dropped. getValue and setValue form the string-facing property, while
 * the list itself is kept out of JSON.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@Getter
@NoArgsConstructor
@StringCapable
public class SuppressFlags extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = -1824039119775312405L;

    @JsonIgnore
    private final List<SuppressFlag> suppressFlags = new ArrayList<SuppressFlag>();

    public SuppressFlags(final String suppressFlags) {
        setValue(suppressFlags);
    }

    public String getValue() {
        return toString();
    }

    public void setValue(final String value) {
        // Clearing first makes each call replace the flags rather than extend them; blank input
        // leaves the list empty.
        suppressFlags.clear();
        if (StringUtils.isNotBlank(value)) {
            toSuppressFlagList(value);
        }
    }

    @JsonIgnore
    private void toSuppressFlagList(final String value) {
        if (StringUtils.isNotBlank(value)) {
            for (final char c : value.toCharArray()) {
                suppressFlags.add(SuppressFlag.fromChar(c));
            }
        }
    }

    /**
     * Null is ignored; duplicates stay in the list and are dropped only when printing.
     */
    public void addValue(final SuppressFlag value) {
        if (value != null) {
            suppressFlags.add(value);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (final SuppressFlag flag : suppressFlags) {
            final String str = flag.toString();
            // A flag's text is skipped when the built string already contains it, so "aba" prints
            // as "ab" if each flag prints as its own character.
            if (!sb.toString().contains(str)) {
                sb.append(str);
            }
        }
        return sb.toString();
    }
}
