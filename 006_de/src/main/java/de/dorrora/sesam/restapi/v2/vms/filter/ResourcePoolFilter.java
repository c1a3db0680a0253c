/*
 * Holds the criteria for a resource pool query: a server, an ID, name patterns and host system
 * names. Code builds instances through builder(). For JSON, the class points Jackson at the nested
 * builder, which is fed through its with-methods and then build(). The builder gathers values in
 * growable lists. build() turns each list into a read-only list that is never null, so the
 * finished filter shares no list with the builder.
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

@Schema(description = "Resource pool filter.")
@JsonDeserialize(builder = ResourcePoolFilter.ResourcePoolFilterBuilder.class)
public class ResourcePoolFilter extends AbstractSerializableObject implements INamePatternFilter {
	
	@JsonIgnore
	private static final long serialVersionUID = 4318774812818194365L;

	@Getter
	@Schema(description = "The name or ID of the remote server to query.", example = "localhost")
	private String server;
	
	@Getter
	@Schema(description = "The unique ID of the resource pool to match.", example = "resourcepool-123")
	private String id;
	
	@Schema(description = "The list of resource pool name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression)", example = ".*")
	@Getter
	private List<String> namePatterns;
	
	@Schema(description = "The list of host system names to match.", example = "localhost")
	@Getter
	private List<String> hostSystemNames;

	/**
	 * Package-private, so code outside this package must go through the builder; the lists are
	 * stored as passed, and build() passes only read-only ones.
	 */
	ResourcePoolFilter(final String server, //
			final String id, //
			final List<String> namePatterns, //
			final List<String> hostSystemNames) {
		this.server = server;
		this.id = id;
		this.namePatterns = namePatterns;
		this.hostSystemNames = hostSystemNames;
	}

	public static ResourcePoolFilterBuilder builder() {
		return new ResourcePoolFilterBuilder();
	}

	@ToString
	@NoArgsConstructor(access = AccessLevel.PACKAGE)
	public static class ResourcePoolFilterBuilder {
		private String server;
		private String id;
		/**
		 * Both lists stay null until a first value arrives; build() treats null the same as empty.
		 */
		private ArrayList<String> namePatterns;
		private ArrayList<String> hostSystemNames;

		public ResourcePoolFilterBuilder withServer(final String server) {
			this.server = server;
			return this;
		}

		public ResourcePoolFilterBuilder withId(final String id) {
			this.id = id;
			return this;
		}

		/**
		 * Creates the list on first use and appends; duplicates are kept and a null argument
		 * becomes a null element.
		 */
		public ResourcePoolFilterBuilder withNamePattern(final String namePattern) {
			if (namePatterns == null) {
				namePatterns = new ArrayList<>();
			}
			namePatterns.add(namePattern);
			return this;
		}

		/**
		 * Appends after anything already collected; a null collection is ignored instead of
		 * throwing.
		 */
		public ResourcePoolFilterBuilder withNamePatterns(final Collection<? extends String> namePatterns) {
			if (namePatterns != null) {
				if (this.namePatterns == null) {
					this.namePatterns = new ArrayList<>();
				}
				this.namePatterns.addAll(namePatterns);
			}
			return this;
		}

		/**
		 * Empties the list but keeps the object; before any add this does nothing.
		 */
		public ResourcePoolFilterBuilder clearNamePatterns() {
			if (namePatterns != null) {
				namePatterns.clear();
			}
			return this;
		}

		public ResourcePoolFilterBuilder withHostSystemName(final String hostSystemName) {
			if (hostSystemNames == null) {
				hostSystemNames = new ArrayList<>();
			}
			hostSystemNames.add(hostSystemName);
			return this;
		}

		public ResourcePoolFilterBuilder withHostSystemNames(final Collection<? extends String> hostSystemNames) {
			if (hostSystemNames != null) {
				if (this.hostSystemNames == null) {
					this.hostSystemNames = new ArrayList<>();
				}
				this.hostSystemNames.addAll(hostSystemNames);
			}
			return this;
		}

		public ResourcePoolFilterBuilder clearHostSystemNames() {
			if (hostSystemNames != null) {
				hostSystemNames.clear();
			}
			return this;
		}

		/**
		 * Size decides the list type: null or 0 gives emptyList(), 1 a singletonList, more an
		 * unmodifiable copy. Example: after withNamePattern("a") and withNamePattern("b") the size
		 * is 2, so a copy is taken and a later withNamePattern("c") on this builder leaves the
		 * built filter unchanged.
		 */
		public ResourcePoolFilter build() {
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
			// Host system names use the same size rule, so neither list of the result accepts
			// changes.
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
			return new ResourcePoolFilter(server, id, namePatterns, hostSystemNames);
		}
	}

}
