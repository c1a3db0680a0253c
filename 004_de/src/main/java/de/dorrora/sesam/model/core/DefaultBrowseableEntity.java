/*
 * Holds a browsable entity's name, virtualization server type and operating system type. Lombok
 * supplies getters, a no-argument constructor, an all-arguments constructor and a builder whose
 * setters start with "with". The inherited reflective `equals`, `hashCode` and `toString` work on
 * these three fields.
 */
package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The default browsable entity implementation.
 * <p>
 * Inheritance tree: {@link Object}<br>
 * {@link java.io.Serializable}<br>
 * {@link AbstractSerializableObject}<br>
 * {@link DefaultBrowseableEntity}
 * </p>
 * 
 *
 */
@Getter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@Schema(description = "The default browsable entity implementation.")
public class DefaultBrowseableEntity extends AbstractSerializableObject implements IBrowsableEntity {

	/**
	 * Being static, this field is skipped by the base class's reflective comparison and hashing.
	 */
	@JsonIgnore
	private static final long serialVersionUID = -5850542598030371995L;	

	/**
	 * The base comparator puts `name` first, so `toString` prints it before `operatingSystemType`
	 * and then `vmServerType`.
	 */
	@Schema(description = "The name of the browsable entity.", example = "My Virtual Machine")
	private String name;

	@Schema(description = "The virtualization server type of the browsable entity.", example = "Microsoft Azure")
	private VmServerType vmServerType;

	@Schema(description = "The operating system type of the browsable entity.", example = "Windows 10")
	private OperatingSystemType operatingSystemType;
}
