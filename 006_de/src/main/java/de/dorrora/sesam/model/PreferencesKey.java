/*
 * Java model of a preference key built from three strings: a node, a user and a key, each declared
 * non-null with at most 255 characters. Its comparator and display label both use only the key.
 * Node and user play no part in ordering.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * The class <b>PreferencesKey</b>.<br>
 *
 * @SepSesam
 */
@Getter
@Setter
@NoArgsConstructor
public class PreferencesKey extends AbstractSerializableObject {

    private static final long serialVersionUID = -5910931327640810690L;

    @JsonIgnore
    private final static Comparator<PreferencesKey> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getPrefKey() == null) {
            if (o2 != null && o2.getPrefKey() == null) {
                return 0;
            }
        }
        if (o1 != null && o1.getPrefKey() != null) {
            if (o2 != null && o2.getPrefKey() != null) {
                // Boolean.getBoolean is true only when the system property holds "true", ignoring
                // case. Because the property is read on each comparison, changing it at runtime
                // takes effect on the next sort. For example, "abc" against "ABD" is positive when
                // the comparison is case-sensitive ('a' is 97 and 'A' is 65) and negative when it
                // is case-insensitive.
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getPrefKey().compareToIgnoreCase(o2.getPrefKey()) : o1.getPrefKey().compareTo(o2.getPrefKey());
            }
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<PreferencesKey> sorter() {
        return comparator;
    }

    @Schema(description = "The preferenc state", example = "docking")
    @NotNull
    @Length(max = 255)
    private String prefNode;

    @Schema(description = "The prefered user", example = "root")
    @NotNull
    @Length(max = 255)
    private String prefUser;

    @Schema(description = "The preference key", example = "key123")
    @NotNull
    @Length(max = 255)
    private String prefKey;

    public String getDisplayLabel() {
        return prefKey;
    }
}
