package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serial;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Lists the child locations and the clients that refer to a location. With the no-args
 * constructor every list starts as null.
 */
@NoArgsConstructor
public class LocationReferenceDto extends AbstractSerializableObject {

	@JsonIgnore
	@Serial
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	private List<Locations> locations;

	@Getter
	@Setter
	private List<Clients> clients;

	/**
	 * Null and empty lists count the same. The result is true as soon as any one list has an
	 * element.
	 */
	public boolean isReferenced() {
		return CollectionUtils.isNotEmpty(locations) || CollectionUtils.isNotEmpty(clients);
	}

	/**
	 * JSON-ignored because it only repeats the contents of the lists above. Null lists are
	 * skipped; locations come before clients.
	 */
	@JsonIgnore
	public Collection<? extends IEntity<?>> getEntities() {
		final List<IEntity<?>> result = new ArrayList<>();
		if (locations != null) {
			result.addAll(locations);
		}
		if (clients != null) {
			result.addAll(clients);
		}
		return result;
	}
}
