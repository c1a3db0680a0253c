package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Represents a default configuration value for a specific key and user.
 * This class implements {@link MtimeEntity} for modification timestamp tracking and maintains its own composite primary key.
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class Defaults extends AbstractModelEntity<DefaultsKey> implements MtimeEntity<DefaultsKey> {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	@Serial
    private static final long serialVersionUID = -2258905269852585235L;

    /**
     * Comparator to sort {@link Defaults} objects based on their {@code value} field.
     */
	@JsonIgnore
    private static final Comparator<Defaults> comparator = (o1, o2) -> {
        // Same reference, including both null, counts as equal.
        if (o1 == o2) {
            return 0;
        } else if (o1 != null && (o1.getValue() == null && o2 != null && o2.getValue() == null)) {
            // Two entries with null values are equal to each other.
            return 0;
        } else if (o1 == null || o1.getValue() == null) {
            // A null entry or null value sorts before any set value.
            return -1;
        } else if (o2 == null || o2.getValue() == null) {
            // Mirrors the previous rule, so nulls stay first whichever side they are on.
            return 1;
        }
        // Read on every comparison, so changing the property alters later sorts.
        // Boolean.getBoolean is true only for the text "true", ignoring case. Example: "a" and "B"
        // give "B" first by default, since 'B' is 66 and 'a' is 97, but "a" first when the
        // property is set.
        boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
        return sortCaseInsensitive ? o1.getValue().compareToIgnoreCase(o2.getValue())
                : o1.getValue().compareTo(o2.getValue());
    };

    /**
     * Returns a comparator for sorting {@link Defaults} objects by their {@code value}.
     *
     * @return A comparator for sorting based on the {@code value}.
     */
	@JsonIgnore
    public static Comparator<Defaults> sorter() {
        // One shared instance; it depends on the system property, not on per-call state.
        return comparator;
    }

    /**
     * The composite primary key for this entity, consisting of {@code key} and {@code userName}.
     */
    @JsonIgnore
    private final DefaultsKey pk = new DefaultsKey();

    /**
     * Gets the key of the default entry.
     *
     * @return The key of the default entry.
     */
    public final String getKey() {
        // Key and user name live only in pk, so there is no separate field to keep in step.
        return pk.getKey();
    }

    /**
     * Sets the key of the default entry.
     *
     * @param key The key to set.
     */
    public final void setKey(String key) {
        // Writes into the same pk object that getPK returns, so holders of that key see the
        // change.
        pk.setKey(key);
    }

    /**
     * Gets the username associated with this default configuration.
     *
     * @return The username.
     */
    public final String getUserName() {
        return pk.getUserName();
    }

    /**
     * Sets the username associated with this default configuration.
     *
     * @param userName The username to set.
     */
    public final void setUserName(String userName) {
        pk.setUserName(userName);
    }

    /**
     * Gets the composite primary key for this entity.
     *
     * @return The {@link DefaultsKey} composite key.
     */
    @Override
    @JsonIgnore
    public DefaultsKey getPK() {
        // Returns the field itself, so changes to it change this entity's key.
        return pk;
    }

    /**
     * The value of the default configuration.
     */
    @Schema(description = "The value of the parameter.", example = "some_configuration_value")
    @NotNull
    @Length(max = 4096)
    private String value;

    /**
     * The host associated with this default configuration.
     */
    @Schema(description = "The associated host for this entry.", example = "client.example")
    @Length(max = 512)
    private String host;

    /**
     * The protection level of the default configuration. Possible values are:
     * <ul>
     *   <li>{@code 'r'} (readonly)</li>
     *   <li>{@code 'w'} (writable)</li>
     * </ul>
     */
    @Schema(description = "The default property object protection. Valid values are 'w' (writable) and 'r' (readonly).", example = "w")
    @Length(max = 4)
    private String protection;

    /**
     * The last modification timestamp of this default configuration.
     */
    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;

    /**
     * Gets the display label for this default configuration.
     *
     * @return The value, which is used as the display label.
     */
    public String getDisplayLabel() {
        // The label is the value, not the key, so entries sort and display by what they hold.
        return value;
    }
}
