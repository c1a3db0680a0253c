/*
 * Models a named media action: its type code, owner, action kind, target data store and pool, a
 * media label pattern, drive number, flags, and low and high water marks. The name serves as both
 * the primary key and the display label, so two actions with the same name are the same record. A
 * static comparator sorts actions by name, and it reads a system property on every comparison to
 * decide whether case matters.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.MediaActionType;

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
public class MediaActions extends AbstractModelEntity<String> implements IStringEntity, IDisplayLabelProvider, MtimeEntity<String>, INamedEntity {

    @JsonIgnore
    private static final long serialVersionUID = -853450845006601125L;

    /**
     * Sorts by name. A non-null name sorts after a null entry or a null name, and two entries that
     * both lack a name compare equal. The switch is read through Boolean.getBoolean, so case is
     * ignored only when Sesam.Gui.DefaultSortCaseInsensitive is set to true. For example, "alpha"
     * against "Beta" is positive by char codes ('a' is 97, 'B' is 66), which puts Beta first, but
     * it is negative when case is ignored.
     */
    @JsonIgnore
    private static final Comparator<MediaActions> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        } else if ((o1 != null && o1.getName() == null) && (o2 != null && o2.getName() == null)) {
            return 0;
        } else if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                        : o1.getName().compareTo(o2.getName());
            }
            return 1;
        } else {
            return -1;
        }
    };

    /**
     * Required and at most 64 characters; getPK returns it, so changing it changes the record's
     * identity.
     */
    @Schema(description = "The unique name of the media action.", example = "Daily_Import")
    @NotNull
    @Length(max = 64)
    private String name;

    /**
     * Limited to two characters, so it holds a short code, separate from the MediaActionType enum
     * held in action.
     */
    @Schema(description = "The type of the media action, defining its category.", example = "im")
    @NotNull
    @Length(max = 2)
    private String type;

    @Schema(description = "The user or system component that owns or initiated this action.", example = "admin")
    @Length(max = 30)
    private String owner;

    @Schema(description = "The specific action to be performed on the media.", example = "IMPORT")
    private MediaActionType action;

    @Schema(description = "The target data store for the media action.", example = "DataStore_1")
    @Length(max = 32)
    private String dataStore;

    @Schema(description = "The media pool on which the action is to be performed.", example = "Weekly_Tapes")
    @Length(max = 16)
    private String pool;

    @Schema(description = "A label or pattern to identify specific media for the action.", example = "TAPE*")
    @Length(max = 1024)
    private String label;

    @Schema(description = "The drive number to be used for the action.", example = "2")
    private Long driveNum;

    @Schema(description = "A flag to suppress notifications or standard behavior for this action.", example = "false")
    private Boolean suppress;

    @Schema(description = "The low water mark for capacity-based actions, typically as a percentage.", example = "10")
    private Long lowWaterMark;

    @Schema(description = "The high water mark for capacity-based actions, typically as a percentage.", example = "90")
    private Long highWaterMark;

    @Schema(description = "A flag to enable or disable specific checks during the action.", example = "true")
    private Boolean checkFlag;

    @Schema(description = "The modification timestamp of the media action record.", example = "1720077461000")
    private Date mtime;

    @JsonIgnore
    public static Comparator<MediaActions> sorter() {
        return comparator;
    }

    @Override
    @JsonIgnore
    public String getPK() {
        return name;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return name;
    }

}
