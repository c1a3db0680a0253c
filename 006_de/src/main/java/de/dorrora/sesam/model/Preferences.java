/*
 * Stores one preference value of up to 8192 characters for a combination of node, user and key
 * held in a PreferencesKey, plus an optional profile name. The node, user and key accessors write
 * through to that key object, which is final and created with the entity, so it cannot be swapped.
 * Preferences sort by key text, with case handling decided on each comparison by a system
 * property, and they show their profile name as a label.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class Preferences extends AbstractModelEntity<PreferencesKey> implements MtimeEntity<PreferencesKey> {

    private static final long serialVersionUID = 2325582048713234681L;

    /**
     * An entry with a preference key sorts after one that is null or has no key; two entries that
     * both lack a key compare equal. Only the key is compared, so entries that differ only in node
     * or user tie: the same key under two users gives 0.
     */
    @JsonIgnore
    private static final Comparator<Preferences> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        } else if ((o1 != null && o1.getPrefKey() == null) && (o2 != null && o2.getPrefKey() == null)) {
            return 0;
        } else if (o1 != null && o1.getPrefKey() != null) {
            if (o2 != null && o2.getPrefKey() != null) {
                final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getPrefKey().compareToIgnoreCase(o2.getPrefKey())
                        : o1.getPrefKey().compareTo(o2.getPrefKey());
            }
            return 1;
        } else {
            return -1;
        }
    };

    @JsonIgnore
    @Getter(value = AccessLevel.NONE)
    @Setter(value = AccessLevel.NONE)
    private final PreferencesKey pk = new PreferencesKey();

    @NotNull
    @Length(max = 8192)
    @Schema(description = "The prefered value", example = "default")
    private String prefValue;

    @Schema(description = "The profile name", example = "default")
    @Length(max = 64)
    private String profileName;

    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;

    @JsonIgnore
    public static Comparator<Preferences> sorter() {
        return comparator;
    }

    public final String getPrefNode() {
        return this.pk.getPrefNode();
    }

    public final void setPrefNode(String prefNode) {
        this.pk.setPrefNode(prefNode);
    }

    public final String getPrefUser() {
        return this.pk.getPrefUser();
    }

    public final void setPrefUser(String prefUser) {
        this.pk.setPrefUser(prefUser);
    }

    public final String getPrefKey() {
        return this.pk.getPrefKey();
    }

    public final void setPrefKey(String prefKey) {
        this.pk.setPrefKey(prefKey);
    }

    @Override
    @JsonIgnore
    public PreferencesKey getPK() {
        return this.pk;
    }

    public String getDisplayLabel() {
        return profileName;
    }

}
