/*
 * Holds a permission record keyed by a numeric id, with a name, an enabled flag, an optional
 * comment and a modification time. sorter orders records by plain Long comparison of ids, with no
 * system property involved. The name serves only as the display label.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@NoArgsConstructor
public class Permissions extends AbstractModelEntity<Long> implements ILongEntity, MtimeEntity<Long>, INamedEntity {

    @JsonIgnore
    private static final long serialVersionUID = 4720301754550304408L;

    /**
     * Ids compare numerically, so 2 comes before 10. A record with an id sorts after a null record
     * or one whose id is null, and two records without ids compare equal.
     */
    @JsonIgnore
    private static final Comparator<Permissions> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null) {
            return 0;
        }
        if (o1 != null && o1.getId() != null) {
            if (o2 != null && o2.getId() != null) {
                return o1.getId().compareTo(o2.getId());
            }
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<Permissions> sorter() {
        return comparator;
    }

    @NotNull
    @Schema(description = "The unique ID of the permission.", example = "1")
    @Getter
    @Setter
    private Long id;

    @NotNull
    @Length(max = 255)
    @Schema(description = "The name/identifier of the permission.", example = "Read")
    @Getter
    @Setter
    private String name;

    @NotNull
    @Schema(description = "Indicates whether the permission is enabled for synchronization.", example = "true")
    @Getter
    @Setter
    private Boolean enabled;

    @Length(max = 1024)
    @Schema(description = "A user-provided comment for the permission.", example = "Read permission for users")
    @Getter
    @Setter
    private String usercomment;

    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    @Getter
    @Setter
    private Date mtime;

    /**
     * Sets only the id. The name, the enabled flag and the other fields stay null until set.
     */
    public Permissions(Long id) {
        this.id = id;
    }

    @Override
    @JsonIgnore
    public Long getPK() {
        return id;
    }

    public String getDisplayLabel() {
        return name;
    }
}
