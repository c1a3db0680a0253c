/*
 * Java model of a profile entry that stores a string value under a four-part key: profile name,
 * preferences node, preferences key and user. The key parts are not fields of this class. Every
 * key accessor reads or writes the single ProfilesKey instance held in pk, and getPK returns that
 * same instance. The value and mtime are plain fields, and the comparator orders profiles by name
 * alone.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

/**
 * The <b>Profiles</b> class represents the 'profiles' table in the database.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(description = "The profile entity.")
public class Profiles extends AbstractModelEntity<ProfilesKey> implements MtimeEntity<ProfilesKey> {

    private static final long serialVersionUID = 6086684966840978551L;

    @JsonIgnore
    private static final Comparator<Profiles> comparator = (o1, o2) -> {
        // Two non-null profiles with null names compare equal. A profile with a name sorts after
        // one without a name or a null element, and every remaining case gives -1.
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getName() == null) {
            if (o2 != null && o2.getName() == null) {
                return 0;
            }
        }
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // The case rule is read from the system property on every call, so it is true only
                // when the property is set to "true", ignoring case.
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
            }
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<Profiles> sorter() {
        return comparator;
    }

    @JsonIgnore
    private final ProfilesKey pk = new ProfilesKey();

    /**
     * Constructor for all fields of primary key <code>(profile_name, preferences_node, preferences_key, prefences_user)</code>
     */

    public Profiles(String profileName, String node, String key, String user, String value) {
        // Each part goes through the delegating setters, so the four key parts end up in pk and
        // only value lands on this object.
        this.setName(profileName);
        this.setNode(node);
        this.setKey(key);
        this.setUserName(user);
        this.setValue(value);
    }

    /**
     * The key of the key/value pair.
     */
    public final String getKey() {
        return pk.getKey();
    }

    public final void setKey(String key) {
        pk.setKey(key);
    }

    /**
     * The name of the profile.
     */
    public final String getName() {
        return pk.getName();
    }

    public final void setName(String name) {
        pk.setName(name);
    }

    /**
     * The preferences node;
     */
    @Override
    public final String getNode() {
        return pk.getNode();
    }

    @Override
    public final void setNode(String node) {
        pk.setNode(node);
    }

    /**
     * The root when preferences belong to the server, else a username.
     */
    public final String getUserName() {
        return pk.getUserName();
    }

    public final void setUserName(String userName) {
        pk.setUserName(userName);
    }

    @Override
    @JsonIgnore
    public ProfilesKey getPK() {
        // This returns the live key object rather than a copy, so changing it changes this
        // profile's key and its sort position.
        return pk;
    }

    public String getDisplayLabel() {
        // The label shows the preferences key, but ordering uses the profile name, so the
        // displayed text and the sort order can disagree.
        return pk.getKey();
    }

    @Schema(description = "The custom data payload. The value has to be set, but has no maximum length. When storing binary data, the binary data needs to be encoded before storing it.", example = "1")
    @NotNull
    private String value;

    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;

}
