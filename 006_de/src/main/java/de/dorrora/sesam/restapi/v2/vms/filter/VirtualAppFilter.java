/*
 * Carries the criteria for a virtual application query: server, ID, name patterns and host system
 * names. The nested builder is the single construction path, both via builder() in code and for
 * JSON input, because @JsonDeserialize names it. Setters accumulate into lazily created
 * ArrayLists. build() snapshots them into unmodifiable, non-null lists, so reusing or changing the
 * builder afterwards does not touch filters already built.
 */
package de.dorrora.sesam.restapi.v2.vms.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.v2.vms.filter.interfaces.INamePatternFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Schema(description = "Virtual application filter.")
@JsonDeserialize(builder = VirtualAppFilter.VirtualAppFilterBuilder.class)
public class VirtualAppFilter extends AbstractSerializableObject implements INamePatternFilter {

	@JsonIgnore
	private static final long serialVersionUID = 4318774812818194365L;

	@Getter
	@Schema(description = "The name or ID of the remote server to query.", example = "localhost")
	private String server;
	
	@Getter
	@Schema(description = "The unique ID of the virtual application to match.", example = "virtualapplication-123")
	private String id;
	
	@Schema(description = "The list of virtual application name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression)", example = ".*")
	@Getter
	private List<String> namePatterns;
	
	@Schema(description = "The list of host system names to match.", example = "localhost")
	@Getter
	private List<String> hostSystemNames;
	
	/**
	 * Visible only inside the package; the builder calls it with lists it has already made
	 * read-only.
	 */
	VirtualAppFilter(final String server, //
			final String id, //
			final List<String> namePatterns, //
			final List<String> hostSystemNames) {
		this.server = server;
		this.id = id;
		this.namePatterns = namePatterns;
		this.hostSystemNames = hostSystemNames;
	}

	public static VirtualAppFilterBuilder builder() {
		return new VirtualAppFilterBuilder();
	}

	@ToString
	@NoArgsConstructor(access = AccessLevel.PACKAGE)
	public static class VirtualAppFilterBuilder {
		private String server;
		private String id;
		/**
		 * Null until the first add; a null list and an empty one give the same result in build().
		 */
		private ArrayList<String> namePatterns;
		private ArrayList<String> hostSystemNames;

		public VirtualAppFilterBuilder withServer(final String server) {
			this.server = server;
			return this;
		}

		public VirtualAppFilterBuilder withId(final String id) {
			this.id = id;
			return this;
		}

		/**
		 * Adds a single pattern and allocates the list lazily; repeated or null values are stored
		 * as given.
		 */
		public VirtualAppFilterBuilder withNamePattern(final String namePattern) {
			if (namePatterns == null) {
				namePatterns = new ArrayList<>();
			}
			namePatterns.add(namePattern);
			return this;
		}

		/**
		 * Keeps existing entries and adds the new ones behind them; passing null leaves the
		 * builder as it was.
		 */
		public VirtualAppFilterBuilder withNamePatterns(final Collection<? extends String> namePatterns) {
			if (namePatterns != null) {
				if (this.namePatterns == null) {
					this.namePatterns = new ArrayList<>();
				}
				this.namePatterns.addAll(namePatterns);
			}
			return this;
		}

		/**
		 * Clears without dropping the list, so a following build() yields an empty pattern list.
		 */
		public VirtualAppFilterBuilder clearNamePatterns() {
			if (namePatterns != null) {
				namePatterns.clear();
			}
			return this;
		}

		public VirtualAppFilterBuilder withHostSystemName(final String hostSystemName) {
			if (hostSystemNames == null) {
				hostSystemNames = new ArrayList<>();
			}
			hostSystemNames.add(hostSystemName);
			return this;
		}

		/**
		 * Same merge rule as for patterns: append to what is there, ignore a null collection.
		 */
		public VirtualAppFilterBuilder withHostSystemNames(final Collection<? extends String> hostSystemNames) {
			if (hostSystemNames != null) {
				if (this.hostSystemNames == null) {
					this.hostSystemNames = new ArrayList<>();
				}
				this.hostSystemNames.addAll(hostSystemNames);
			}
			return this;
		}

		/**
		 * Resets host names to empty; safe to call when none were ever added.
		 */
		public VirtualAppFilterBuilder clearHostSystemNames() {
			if (hostSystemNames != null) {
				hostSystemNames.clear();
			}
			return this;
		}

		/**
		 * For each list, 0 elements (or never set) map to emptyList(), exactly 1 to
		 * singletonList(get(0)), 2 or more to an unmodifiable copy. With three host names, for
		 * instance, the default branch copies all three, and clearHostSystemNames() afterwards
		 * does not empty the built filter.
		 */
		public VirtualAppFilter build() {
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
			List<String> hostSystemNames;
			// Host system names are converted by the same three-way choice as the patterns above.
			switch (this.hostSystemNames == null ? 0 : this.hostSystemNames.size()) {
			case 0:
				hostSystemNames = Collections.emptyList();
				break;
			case 1:
				hostSystemNames = Collections.singletonList(this.hostSystemNames.get(0));
				break;
			default:
				hostSystemNames = Collections.unmodifiableList(new ArrayList<>(this.hostSystemNames));
			}
			return new VirtualAppFilter(server, id, namePatterns, hostSystemNames);
		}
	}
}
