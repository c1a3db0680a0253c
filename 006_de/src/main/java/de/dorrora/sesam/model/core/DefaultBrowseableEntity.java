/*
 * Holds a name, a VM server type and an operating system type, built through a constructor or a
 * fluent builder; equality, hash code and toString come from the reflective base class over these
 * three fields.
 */
package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;

public class DefaultBrowseableEntity extends AbstractSerializableObject implements IBrowsableEntity {

	@JsonIgnore
	private static final long serialVersionUID = -5850542598030371995L;

	public static DefaultBrowseableEntityBuilder builder() {
		return new DefaultBrowseableEntityBuilder();
	}

	private String name;

	private VmServerType vmServerType;

	private OperatingSystemType operatingSystemType;

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public VmServerType getVmServerType() {
		return this.vmServerType;
	}

	@Override
	public OperatingSystemType getOperatingSystemType() {
		return this.operatingSystemType;
	}

	/**
	 * Leaves all three fields null.
	 */
	public DefaultBrowseableEntity() {
		super();
	}

	public DefaultBrowseableEntity(String name, VmServerType vmServerType, OperatingSystemType operatingSystemType) {
		super();
		this.name = name;
		this.vmServerType = vmServerType;
		this.operatingSystemType = operatingSystemType;
	}

	/**
	 * Each with-method overwrites one field and returns the same builder, so calls chain; unset
	 * fields stay null in the built object.
	 */
	public static class DefaultBrowseableEntityBuilder {

		/**
		 * Package-private, so code outside the package obtains builders through builder().
		 */
		DefaultBrowseableEntityBuilder() {
			super();
		}

		private String name;

		private VmServerType vmServerType;

		private OperatingSystemType operatingSystemType;

		public DefaultBrowseableEntityBuilder withName(String name) {
			this.name = name;
			return this;
		}

		public DefaultBrowseableEntityBuilder withVmServerType(VmServerType vmServerType) {
			this.vmServerType = vmServerType;
			return this;
		}

		public DefaultBrowseableEntityBuilder withOperatingSystemType(OperatingSystemType operatingSystemType) {
			this.operatingSystemType = operatingSystemType;
			return this;
		}

		/**
		 * Each call creates a new entity from the current values, so one builder can produce
		 * several.
		 */
		public DefaultBrowseableEntity build() {
			return new DefaultBrowseableEntity(this.name, this.vmServerType, this.operatingSystemType);
		}

		/**
		 * Describes the builder's pending values in a fixed format, unlike the entity's reflective
		 * toString.
		 */
		@Override
		public String toString() {
			return "DefaultBrowseableEntity.DefaultBrowseableEntityBuilder(name=" + this.name + ", vmServerType="
					+ this.vmServerType + ", operatingSystemType=" + this.operatingSystemType + ")";
		}
	}

}
