/*
 * Holds one nullable Boolean named descending. Instances come from builder() in code, or from
 * Jackson, which fills the nested builder through withDescending and then calls build().
 */
package de.dorrora.sesam.restapi.v2.backups.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

@JsonDeserialize(builder = SavesetBackupFilter.SavesetBackupFilterBuilder.class)
public class SavesetBackupFilter extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -6852509365944356034L;
	/**
	 * Boxed Boolean, so an unset value stays null and is kept apart from false. Unboxing it to
	 * boolean while null throws a NullPointerException.
	 */
	private Boolean descending;

	SavesetBackupFilter(Boolean descending) {
		super();
		this.descending = descending;
	}

	public static SavesetBackupFilterBuilder builder() {
		return new SavesetBackupFilterBuilder();
	}

	public Boolean getDescending() {
		return descending;
	}

	public static class SavesetBackupFilterBuilder {
		private Boolean descending;

		SavesetBackupFilterBuilder() {
			super();
		}

		/**
		 * Returns this so calls can chain, and a second call overwrites the earlier value.
		 */
		public SavesetBackupFilterBuilder withDescending(Boolean descending) {
			this.descending = descending;
			return this;
		}

		/**
		 * Each call makes a new filter from the builder's current value.
		 */
		public SavesetBackupFilter build() {
			return new SavesetBackupFilter(descending);
		}

		@Override
		public String toString() {
			return "SavesetBackupFilter.SavesetBackupFilterBuilder(descending=" + descending + ")";
		}
	}

}
