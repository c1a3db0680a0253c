/*
 * Pairs a table name, which serves as the primary key, with the time that table was last modified.
 * It also provides the same null-tolerant name ordering as other model entities, switchable by the
 * same system property, but applied to tableName.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@NoArgsConstructor
public class Mtimes extends AbstractModelEntity<String> {

    @JsonIgnore
    private static final long serialVersionUID = 7956728746574761775L;

    /**
     * Uses the same rules as the task comparator: equal references or two unnamed entries compare
     * equal, and a named entry sorts after an unnamed or null one.
     */
    @JsonIgnore
    private static final Comparator<Mtimes> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getTableName() == null && o2 != null && o2.getTableName() == null) {
            return 0;
        }
        if (o1 != null && o1.getTableName() != null) {
            if (o2 != null && o2.getTableName() != null) {
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return (sortCaseInsensitive) ? o1.getTableName().compareToIgnoreCase(o2.getTableName())
                        : o1.getTableName().compareTo(o2.getTableName());
            }
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<Mtimes> sorter() {
        return comparator;
    }

    @Length(max = 255)
    @NotNull
    @Getter
    @Setter
    private String tableName;

    @NotNull
    @Getter
    @Setter
    private Date modificationTime;

    public Mtimes(final String tableName) {
        this.tableName = tableName;
    }

    /**
     * Copies both fields by plain assignment, so the copy shares the same Date instance, and
     * mutating that Date through one object shows in the other.
     */
    public Mtimes(final Mtimes obj) {
        assert obj != null;
        tableName = obj.tableName;
        modificationTime = obj.modificationTime;
    }

    /**
     * The table name is the key, so two entries for the same table collide.
     */
    @Override
    public String getPK() {
        return tableName;
    }
}
