package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

/**
 * Relation between client and location to set the order of clients at a location.
 */
public class ClientLocationRelations extends AbstractModelEntity<ClientLocationRelationsKey>
		implements MtimeEntity<ClientLocationRelationsKey> {

	/** serial Version UID
	 */
	@JsonIgnore
	private static final long serialVersionUID = -8860390981684650791L;

	/**
	 * Implement natural sort order for sorting e.g. in a list
	 */
	@JsonIgnore
	private static final Comparator<ClientLocationRelations> comparator = (o1, o2) -> {
		// Same reference, or both entries null, compares equal.
		if (o1 == o2) {
			return 0;
		}
		// pk is final and set at construction, so getPK never returns null here. These checks
		// matter only for null entries.
		if (o1 != null && o1.getPK() == null && o2 != null && o2.getPK() == null) {
			return 0;
		}
		if (o1 != null && o1.getPK() != null) {
			if (o2 != null && o2.getPK() != null) {
				// Natural order is the key's own order, by location and client ids.
				return ClientLocationRelationsKey.sorter().compare(o1.getPK(), o2.getPK());
			}
			return 1;
		} else {
			return -1;
		}
	};

	/**
	 * @return The comparator for natural sort order
	 */
	@JsonIgnore
	public static Comparator<ClientLocationRelations> sorter() {
		return comparator;
	}

	/**
	 * Implement order sort order for sorting e.g. in a list
	 */
	@JsonIgnore
	private static final Comparator<ClientLocationRelations> comparatorByOrder = (o1, o2) -> {
		// A second ordering, by the position of a client at its location rather than by key.
		if (o1 == o2) {
			return 0;
		}
		// Two relations without an order value compare equal.
		if (o1 != null && o1.getClientOrder() == null && o2 != null && o2.getClientOrder() == null) {
			return 0;
		}
		// Relations without an order value sort before ordered ones.
		if (o1 != null && o1.getClientOrder() != null) {
			if (o2 != null && o2.getClientOrder() != null) {
				// Long.compare avoids the overflow that subtracting two large Long values could
				// cause. Order 1 sorts before order 2.
				return Long.compare(o1.getClientOrder(), o2.getClientOrder());
			}
			return 1;
		} else {
			return -1;
		}
	};

	/**
	 * @return The comparator for order sort order
	 */
	@JsonIgnore
	public static Comparator<ClientLocationRelations> sorterByOrder() {
		return comparatorByOrder;
	}

	/** primary key
	 */
	@JsonIgnore
	private final ClientLocationRelationsKey pk = new ClientLocationRelationsKey();

	/**
	 * @return the location id
	 */
	public final Long getLocationId() {
		// Location and client ids live in the composite key. Setting either one changes the
		// record's identity.
		return pk.getLocationId();
	}

	/**
	 * @param locationId the location id to set
	 */
	public final void setLocationId(final Long locationId) {
		pk.setLocationId(locationId);
	}

	/**
	 * @return the client id
	 */
	public final Long getClientId() {
		return pk.getClientId();
	}

	/**
	 * @param clientId the client id to set
	 */
	public final void setClientId(final Long clientId) {
		pk.setClientId(clientId);
	}

	/**
	 * @return the (composite) primary key object
	 */
	@Override
	@JsonIgnore
	public ClientLocationRelationsKey getPK() {
		// Returns the final key field itself, so changes made through it also change this
		// relation's key.
		return pk;
	}

	/** order of client at location (referenced by location and client) */
	@Schema(description = "Die Reihenfolge des Clients am Standort.", example = "1")
	@Getter
	@Setter
	private Long clientOrder;

	/** Unique identifier for this relation */
	@Schema(description = "Der eindeutige Bezeichner f\u00fcr die Client-Standort-Beziehung.", example = "123e4567-e89b-12d3-a456-426614174000")
	@Length(max = 40)
	@Getter
	@Setter
	private String uuid;

	@Schema(description = "Der Zeitstempel der letzten \u00c4nderung des Datensatzes.", example = "1720077461000")
	@Getter
	@Setter
	private Date mtime;

	public ClientLocationRelations() {
		super();
	}

}
