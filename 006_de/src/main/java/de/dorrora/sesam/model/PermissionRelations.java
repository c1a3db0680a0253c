/*
 * Java model of a permission relation, a record with a Long id that carries a role id, a
 * permission id, a modification time and a UUID. The id is the primary key and the UUID is the
 * display label. The shared comparator orders relations by permission id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class PermissionRelations extends AbstractModelEntity<Long> implements ILongEntity, MtimeEntity<Long> {

    @JsonIgnore
    private static final long serialVersionUID = 2616225933727362285L;

    @JsonIgnore
    private final static Comparator<PermissionRelations> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getPermissionId() == null) {
            if (o2 != null && o2.getPermissionId() == null) {
                return 0;
            }
        }
        if (o1 != null && o1.getPermissionId() != null) {
            if (o2 != null && o2.getPermissionId() != null) {
                return o1.getPermissionId().compareTo(o2.getPermissionId());
            }
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<PermissionRelations> sorter() {
        return comparator;
    }

    /**
     * Permission relation for role.
     */
    public PermissionRelations(Long permissionID) {
        this.permissionId = permissionID;
    }

    @Schema(description = "The unique ID of the permission relation.", example = "1")
    @NotNull
    private Long id;

    @Schema(description = "The ID of the UI role.", example = "101")
    @NotNull
    private Long roleId;

    @Schema(description = "The ID of the UI permission.", example = "102")
    @NotNull
    private Long permissionId;

    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;

    @Schema(description = "The unique identifier (UUID) for the permission relation.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef")
    @Length(max = 40)
    private String uuid;

    @Override
    public Long getPK() {
        return this.id;
    }

    public String getDisplayLabel() {
        return this.uuid;
    }

}
