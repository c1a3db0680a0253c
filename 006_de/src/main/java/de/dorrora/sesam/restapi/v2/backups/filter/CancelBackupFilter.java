/*
 * Carries the single backup identifier for a cancel request. Instances come from builder() in
 * code, or from Jackson, which reads JSON into the nested builder through withBackupId and then
 * calls build().
 */
package de.dorrora.sesam.restapi.v2.backups.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import net.sf.oval.constraint.NotNull;

@JsonDeserialize(builder = CancelBackupFilter.CancelBackupFilterBuilder.class)
public class CancelBackupFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = 856108759298218373L;

	/**
	 * OVal's NotNull flags a null id only when an OVal validator checks the object; build() itself
	 * accepts null.
	 */
	@NotNull
	private String backupId;

	/**
	 * Package-private, so code outside this package has to go through the builder.
	 */
	CancelBackupFilter(String backupId) {
		super();
		this.backupId = backupId;
	}

	public static CancelBackupFilterBuilder builder() {
		return new CancelBackupFilterBuilder();
	}

	public String getBackupId() {
		return backupId;
	}

	public static class CancelBackupFilterBuilder {
		private String backupId;

		CancelBackupFilterBuilder() {
			super();
		}

		public CancelBackupFilterBuilder withBackupId(String backupId) {
			this.backupId = backupId;
			return this;
		}

		public CancelBackupFilter build() {
			return new CancelBackupFilter(backupId);
		}

		/**
		 * Shows builder state only. For example, backupId set to 42 prints
		 * CancelBackupFilter.CancelBackupFilterBuilder(backupId=42).
		 */
		@Override
		public String toString() {
			return "CancelBackupFilter.CancelBackupFilterBuilder(backupId=" + backupId + ")";
		}
	}

}
