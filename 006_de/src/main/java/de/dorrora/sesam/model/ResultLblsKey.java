/*
 * Holds the key of a saveset: its name of up to 64 characters plus a number and a copy count, all
 * required by the OVal constraints. Lombok supplies the accessors and the empty constructor,
 * sorter() returns a static comparator over the name, and getDisplayLabel returns the same name.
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
 * The {@code ResultLblsKey} class encapsulates the key properties of a saveset.
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class ResultLblsKey extends AbstractSerializableObject implements INamedEntity {


    private static final long serialVersionUID = -6674989553795551848L;
    @JsonIgnore
    private static final Comparator<ResultLblsKey> comparator = (o1, o2) -> {
        if (o1 == o2)
            return 0;
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null)
            return 0;
        if (o1 == null || o1.getName() == null)
            return -1;
        if (o2 == null || o2.getName() == null)
            return 1;
        boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
        return  sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                : o1.getName().compareTo(o2.getName());
    };
    /**
     * @return The comparator
     */
    @JsonIgnore
    public static Comparator<ResultLblsKey> sorter() {
        return comparator;
    }


    @NotNull
    @Length(max = 64)
    @Schema(description = "The name of the saveset.", example = "SD20250523140004091@6flDIi05xQh")
    private String name;

    @NotNull
    @Schema(description = "The number of the saveset.", example = "1")
    private Long num;

    @NotNull
    @Schema(description = "The number of copys of the saveset", example = "1")
    private Long count;


    /**
     * The label shown for a saveset key is its name, so it matches the sort order.
     */
    public String getDisplayLabel() {
        return name;
    }


}
