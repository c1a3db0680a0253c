/*
 * Holds a list of virtual disk name patterns and nothing else. Instances come from the nested
 * builder, in code via builder() and for JSON via @JsonDeserialize. The builder's list grows with
 * each add, and build() hands the filter a read-only snapshot that is never null.
 */
package de.dorrora.sesam.restapi.v2.vms.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.v2.vms.filter.interfaces.INamePatternFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@JsonDeserialize(builder = VirtualDiskFilter.VirtualDiskFilterBuilder.class)
public class VirtualDiskFilter extends AbstractSerializableObject implements INamePatternFilter {

	@JsonIgnore
	private static final long serialVersionUID = 5189839839097434054L;

	@Getter
	private List<String> namePatterns;

	/**
	 * Package-private; the builder passes an already read-only list.
	 */
	VirtualDiskFilter(final List<String> namePatterns) {
		this.namePatterns = namePatterns;
	}

	public static VirtualDiskFilterBuilder builder() {
		return new VirtualDiskFilterBuilder();
	}

	@ToString
	@NoArgsConstructor(access = AccessLevel.PACKAGE)
	public static class VirtualDiskFilterBuilder {
		/**
		 * Stays null until a pattern is added, which build() reads as zero patterns.
		 */
		private ArrayList<String> namePatterns;

		/**
		 * Creates the list on first call; duplicates and null values are appended unchanged.
		 */
		public VirtualDiskFilterBuilder withNamePattern(final String namePattern) {
			if (namePatterns == null) {
				namePatterns = new ArrayList<>();
			}
			namePatterns.add(namePattern);
			return this;
		}

		/**
		 * Appends the whole collection after existing entries; a null collection is skipped.
		 */
		public VirtualDiskFilterBuilder withNamePatterns(final Collection<? extends String> namePatterns) {
			if (namePatterns != null) {
				if (this.namePatterns == null) {
					this.namePatterns = new ArrayList<>();
				}
				this.namePatterns.addAll(namePatterns);
			}
			return this;
		}

		public VirtualDiskFilterBuilder clearNamePatterns() {
			if (namePatterns != null) {
				namePatterns.clear();
			}
			return this;
		}

		/**
		 * None gives emptyList(), one gives singletonList, several give an unmodifiable copy. For
		 * example, two patterns take the copy branch, so later builder calls cannot change this
		 * filter.
		 */
		public VirtualDiskFilter build() {
			List<String> namePatterns;
			switch (this.namePatterns == null ? 0 : this.namePatterns.size()) {
			case 0:
				namePatterns = Collections.emptyList();
				break;
			case 1:
				namePatterns = Collections.singletonList(this.namePatterns.get(0));
				break;
			default:
				namePatterns = Collections.unmodifiableList(new ArrayList<>(this.namePatterns));
			}
			return new VirtualDiskFilter(namePatterns);
		}
	}
}
