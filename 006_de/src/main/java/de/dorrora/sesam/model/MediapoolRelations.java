/*
 * Models the link between a media pool and a location, with a priority and a user comment. A
 * static comparator sorts relations by pool name and chooses case handling on each call from the
 * same system property as the other model sorters. getPK returns null, so no key is exposed
 * through that method; the pool name serves only as the display label.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;

@Getter
@Setter
@NoArgsConstructor
public class MediapoolRelations extends AbstractModelEntity<String> implements MtimeEntity<String> {

    /**
     * A relation with a pool name sorts after one that is null or has no pool. When both have
     * pools they compare as strings, so "MP_A" comes before "MP_B" whether or not case is ignored.
     */
    @JsonIgnore
    private static final Comparator<MediapoolRelations> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        } else if ((o1 != null && o1.getPool() == null) && (o2 != null && o2.getPool() == null)) {
            return 0;
        } else if (o1 != null && o1.getPool() != null) {
            if (o2 != null && o2.getPool() != null) {
                final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getPool().compareToIgnoreCase(o2.getPool())
                        : o1.getPool().compareTo(o2.getPool());
            }
            return 1;
        } else {
            return -1;
        }
    };

    @JsonIgnore
    private static final long serialVersionUID = -1088993338532451769L;

    @Schema(description = "The name of the media pool in this relation.", example = "MP_Daily_File")
    @Length(max = 16)
    private String pool;

    @Schema(description = "The name of the location associated with the media pool.", example = "LOC_Primary_Storage")
    @Length(max = 32)
    private String poolLocation;

    @Schema(description = "The priority of this location for the media pool, determining its usage order.", example = "1")
    private Long priority;

    @Schema(description = "A user-provided comment about the relationship.", example = "Main location for the daily file backups.")
    @Length(max = 80)
    private String usercomment;

    @Schema(description = "The timestamp of the last modification to the relation record.", example = "1720077461000")
    private Date mtime;

    @JsonIgnore
    public static Comparator<MediapoolRelations> sorter() {
        return comparator;
    }

    /**
     * Returns null regardless of the pool, location or other field values.
     */
    @Override
    @JsonIgnore
    public String getPK() {
        return null;
    }

    public String getDisplayLabel() {
        return pool;
    }

}
