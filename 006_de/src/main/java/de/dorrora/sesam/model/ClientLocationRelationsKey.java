package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.util.Comparator;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

/**
 * Composite key identifying the relation between a client and a location.
 * <p>
 * This class encapsulates the identifiers of a client and a location and provides a comparator
 * to ensure consistent ordering.
 *
 */
@Getter
@Setter
public class ClientLocationRelationsKey extends AbstractSerializableObject {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    @JsonIgnore
    @Serial
    private static final long serialVersionUID = -4919454336133680792L;

    /**
     * The comparator used to sort ClientLocationRelationsKey objects.
     */
    @JsonIgnore
    private static final Comparator<ClientLocationRelationsKey> comparator = (o1, o2) -> {
        // Same reference, including both null, counts as equal.
        if (o1 == o2) {
            return 0;
        } else if (o1 != null && (o1.getLocationId() == null && o1.getClientId() == null && o2 != null
                && o2.getLocationId() == null && o2.getClientId() == null)) {
            // Two keys with both IDs null are equal, so empty keys group together.
            return 0;
        } else if (o1 == null || (o1.getLocationId() == null && o2 != null && o2.getLocationId() != null)) {
            // A null key, or a null location ID facing a set one, sorts first.
            return -1;
        } else if (o2 == null || (o2.getLocationId() == null && o1 != null && o1.getLocationId() != null)) {
            // Mirrors the previous rule, so nulls stay first whichever side they are on.
            return 1;
        }
        // Here both location IDs are null or both are set; a null pair gives 0 and falls through
        // to the client ID.
        int result = o1.getLocationId() != null ? o1.getLocationId().compareTo(o2.getLocationId()) : 0;
        // Client IDs break ties only; a null client ID sorts first, like a null location ID.
        if (result == 0) {
            result = Comparator.nullsFirst(Comparator.<Long>naturalOrder()).compare(o1.getClientId(), o2.getClientId());
        }
        return result;
    };

    /**
     * Returns a comparator for ClientLocationRelationsKey objects.
     *
     * @return A comparator that first compares by locationId and then by clientId.
     */
    @JsonIgnore
    public static Comparator<ClientLocationRelationsKey> sorter() {
        // One shared stateless instance, so callers need not create their own.
        return comparator;
    }

    @Schema(description = "Die ID des Standorts.", example = "101")
    @NotNull
    private Long locationId;

    @Schema(description = "Die ID des Clients.", example = "202")
    @NotNull
    private Long clientId;

    public ClientLocationRelationsKey() {
        super();
    }
}
