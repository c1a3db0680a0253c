/*
 * Holds one custom-data key made of name, node, user name and key, with Lombok generating the
 * no-argument constructor, getters and setters. A shared static comparator, handed out by
 * sorter(), orders instances by name, and getDisplayLabel exposes that same name as the label. The
 * OVal annotations set non-null and maximum-length rules that apply when a validator checks the
 * object.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * The ProfilesKey class encapsulates the data to store custom data in the
 * database. A custom data object represents the saved custom data.
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class ProfilesKey extends AbstractSerializableObject implements INamedEntity {

    private static final long serialVersionUID = -8276309374650321310L;
    @JsonIgnore
    private static final Comparator<ProfilesKey> comparator = (o1, o2) -> {
        if (o1 == o2)
            return 0;
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null)
            return 0;
        if (o1 == null || o1.getName() == null)
            return -1;
        if (o2 == null || o2.getName() == null)
            return 1;
        // The property is read on every comparison, so changing it affects later sorts, and
        // Boolean.getBoolean is true only when the property is set to "true" in any case. For
        // names "b" and "B" the case-sensitive compare puts "B" first, while the case-insensitive
        // one returns 0.
        boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
        return  sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                : o1.getName().compareTo(o2.getName());
    };

    /**
     * @return the comparator used by {@link Collections#sort(List)}
     */
    @JsonIgnore
    public static Comparator<ProfilesKey> sorter() {
        return comparator;
    }

    @Schema(description = "The name of the custom data represented by the custom data object.", example = "jdoe")
    @NotNull
    @Length(max = 64)
    private String name;

    @Schema(description = "The name of the node or view of the custom data represented by the custom data object.", example = "MigrationByStatus")
    @NotNull
    @Length(max = 255)
    private String node;

    @Schema(description = "User name", example = "jdoe")
    @NotNull
    @Length(max = 255)
    private String userName;

    @Schema(description = "The name of the key of the custom data represented by the custom data object.", example = "show_toolbar_labels")
    @NotNull
    @Length(max = 255)
    private String key;

    public String getDisplayLabel() {
        return name;
    }

}
