/*
 * Identifies one content item of a loader by three required parts: the loader number, the kind of
 * object, and the object's number. Lombok generates getters and setters for all three. The
 * comparator and the display label use only the loader number.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.LoaderContentsObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class LoaderContentsKey extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -4813926633258767444L;

	@Schema(description = "The unique ID of the loader to which this content item belongs.", example = "1")
	@NotNull
	private Long loaderNum;

	@Schema(description = "The type of the object within the loader.", example = "slot")
    @NotNull
	private LoaderContentsObject object;

	@Schema(description = "The number or index of the object (e.g., slot number, drive number).", example = "12")
	@NotNull
	private Long number;

	/**
	 * Compares loaderNum alone, so keys in the same loader are equal here whatever their object
	 * and number. For example, (1, slot, 12) and (1, drive, 2) give 0. Keys without a loader
	 * number sort first.
	 */
	@JsonIgnore
	private static final Comparator<LoaderContentsKey> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.loaderNum == null && o2 != null && o2.loaderNum == null) {
			return 0;
		}
		if (o1 != null && o1.loaderNum != null) {
			if (o2 != null && o2.loaderNum != null) {
				return o1.loaderNum.compareTo(o2.loaderNum);
			}
			return 1;
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<LoaderContentsKey> sorter() {
		return comparator;
	}

	/**
	 * Throws a NullPointerException if loaderNum has not been set.
	 */
	public String getDisplayLabel() {
		return loaderNum.toString();
	}

}
