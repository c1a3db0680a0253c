/*
 * Carries two independent nullable Boolean flags, excludeSubSavesets and excludeParentSavesets.
 * Instances come from builder() in code, or from Jackson, which reads JSON into the nested builder
 * through its with-prefixed methods and then calls build(). The class has getters but no setters,
 * and its fields are private, so the flags stay fixed once built.
 */
package de.dorrora.sesam.restapi.v2.backups.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

@JsonDeserialize(builder = SavesetChainFilter.SavesetChainFilterBuilder.class)
public class SavesetChainFilter extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -1570540388095529072L;
	/**
	 * Either flag stays null when the builder never sets it, so a JSON body that omits a key
	 * yields null rather than false.
	 */
	private Boolean excludeSubSavesets;
	private Boolean excludeParentSavesets;

	/**
	 * Takes sub first, then parent, and build() passes its values in that same order.
	 */
	SavesetChainFilter(Boolean excludeSubSavesets, Boolean excludeParentSavesets) {
		super();
		this.excludeSubSavesets = excludeSubSavesets;
		this.excludeParentSavesets = excludeParentSavesets;
	}

	public static SavesetChainFilterBuilder builder() {
		return new SavesetChainFilterBuilder();
	}

	public Boolean getExcludeSubSavesets() {
		return excludeSubSavesets;
	}

	public Boolean getExcludeParentSavesets() {
		return excludeParentSavesets;
	}

	public static class SavesetChainFilterBuilder {
		private Boolean excludeSubSavesets;
		private Boolean excludeParentSavesets;

		SavesetChainFilterBuilder() {
			super();
		}

		public SavesetChainFilterBuilder withExcludeSubSavesets(Boolean excludeSubSavesets) {
			this.excludeSubSavesets = excludeSubSavesets;
			return this;
		}

		public SavesetChainFilterBuilder withExcludeParentSavesets(Boolean excludeParentSavesets) {
			this.excludeParentSavesets = excludeParentSavesets;
			return this;
		}

		/**
		 * Each call creates a new instance from the current builder values, so one builder can
		 * produce several filters.
		 */
		public SavesetChainFilter build() {
			return new SavesetChainFilter(excludeSubSavesets, excludeParentSavesets);
		}

		/**
		 * For example, with only excludeSubSavesets set to true this prints
		 * (excludeSubSavesets=true, excludeParentSavesets=null) after the class prefix.
		 */
		@Override
		public String toString() {
			return "SavesetChainFilter.SavesetChainFilterBuilder(excludeSubSavesets=" + excludeSubSavesets
					+ ", excludeParentSavesets=" + excludeParentSavesets + ")";
		}
	}

}
