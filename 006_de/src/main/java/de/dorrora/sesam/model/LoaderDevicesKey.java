/*
 * Composite key of a loader number and an optional slot, used as the primary key of LoaderDevices.
 * Lombok generates its accessors. Its comparator and display label look only at the loader number.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class LoaderDevicesKey extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -8022548373218863499L;

	@Schema(description = "The unique identifier of the loader.", example = "1")
	@NotNull
	private Long loader;

	@Schema(description = "The slot number within the loader.", example = "12")
	private Long slot;

	/**
	 * Ignores slot, so (1, 3) and (1, 7) compare as 0, and (2, 1) against (1, 9) gives a positive
	 * result. Keys without a loader sort first.
	 */
	@JsonIgnore
	private static final Comparator<LoaderDevicesKey> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.loader == null && o2 != null && o2.loader == null) {
			return 0;
		}
		if (o1 != null && o1.loader != null) {
			if (o2 != null && o2.loader != null) {
				return o1.loader.compareTo(o2.loader);
			}
			return 1;
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<LoaderDevicesKey> sorter() {
		return comparator;
	}

	/**
	 * Throws a NullPointerException if loader is not set.
	 */
	public String getDisplayLabel() {
		return loader.toString();
	}

}
