/*
 * Holds the criteria for a virtual machine query: a server, name patterns and data center names.
 * Code builds it via builder(), and Jackson reads JSON through the same builder. The builder turns
 * its lists into read-only, non-null ones. The class also has Lombok no-args and all-args
 * constructors and setters, so instances made that way can hold null or changeable lists.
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
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes the instance fields in declaration order (server, namePatterns,
 * datacenterNames); the static serialVersionUID is not a parameter.
 */
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "The filter implementation to filter virtual machines.")
@JsonDeserialize(builder = VirtualMachineFilter.VirtualMachineFilterBuilder.class)
public class VirtualMachineFilter extends AbstractSerializableObject implements INamePatternFilter {

	@JsonIgnore
	private static final long serialVersionUID = 4318774812818194365L;

	@Schema(description = "The name or ID of the remote server to query.", example = "localhost")
	@Getter
	@Setter
	private String server;
	
	/**
	 * Two List<String> fields sit side by side; swapping their declaration order would silently
	 * swap the lists in build(), which depends on the all-args parameter order.
	 */
	@Schema(description = "The list of virtual machine name regular expression patterns to match. If multiple name patterns are specified, " +
			"at least one of the given name pattern has to match (OR expression).", example = ".*")
	@Getter
	@Setter
	private List<String> namePatterns;
	
	@Schema(description = "The list of data center names match.", example = "datacenterName")
	@Getter
	@Setter
	private List<String> datacenterNames;

	public static VirtualMachineFilterBuilder builder() {
		return new VirtualMachineFilterBuilder();
	}

	@ToString
	@NoArgsConstructor(access = AccessLevel.PACKAGE)
	public static class VirtualMachineFilterBuilder {
		
		private String server;
		/**
		 * Both lists start null and are created on first add; build() maps null to an empty list.
		 */
		private ArrayList<String> namePatterns;
		private ArrayList<String> datacenterNames;
		
		public VirtualMachineFilterBuilder withServer(final String server) {
			this.server = server;
			return this;
		}
		
		/**
		 * Appends one pattern, creating the list if needed; duplicates and null are kept.
		 */
		public VirtualMachineFilterBuilder withNamePattern(final String namePattern) {
			if (namePatterns == null) {
				namePatterns = new ArrayList<>();
			}
			namePatterns.add(namePattern);
			return this;
		}

		/**
		 * Adds all given patterns after current ones; null input is ignored.
		 */
		public VirtualMachineFilterBuilder withNamePatterns(final Collection<? extends String> namePatterns) {
			if (namePatterns != null) {
				if (this.namePatterns == null) {
					this.namePatterns = new ArrayList<>();
				}
				this.namePatterns.addAll(namePatterns);
			}
			return this;
		}

		/**
		 * Empties the list without discarding it; a no-op before any add.
		 */
		public VirtualMachineFilterBuilder clearNamePatterns() {
			if (namePatterns != null) {
				namePatterns.clear();
			}
			return this;
		}

		public VirtualMachineFilterBuilder withDatacenterName(final String datacenterName) {
			if (datacenterNames == null) {
				datacenterNames = new ArrayList<>();
			}
			datacenterNames.add(datacenterName);
			return this;
		}

		/**
		 * Same append-and-ignore-null behaviour as for name patterns.
		 */
		public VirtualMachineFilterBuilder withDatacenterNames(final Collection<? extends String> datacenterNames) {
			if (datacenterNames != null) {
				if (this.datacenterNames == null) {
					this.datacenterNames = new ArrayList<>();
				}
				this.datacenterNames.addAll(datacenterNames);
			}
			return this;
		}

		/**
		 * Clears collected data center names, so a following build() gives an empty list.
		 */
		public VirtualMachineFilterBuilder clearDatacenterNames() {
			if (datacenterNames != null) {
				datacenterNames.clear();
			}
			return this;
		}
		
		/**
		 * Each list is chosen by size: 0 or null gives emptyList(), 1 a singletonList, more an
		 * unmodifiable copy. For example, three data center names take the copy branch, and later
		 * builder calls leave the result unchanged. These guarantees last only until a setter
		 * replaces a list.
		 */
		public VirtualMachineFilter build() {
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
			List<String> datacenterNames;
			switch (this.datacenterNames == null ? 0 : this.datacenterNames.size()) {
			case 0:
				datacenterNames = Collections.emptyList();
				break;
			case 1:
				datacenterNames = Collections.singletonList(this.datacenterNames.get(0));
				break;
			default:
				datacenterNames = Collections.unmodifiableList(new ArrayList<>(this.datacenterNames));
			}
			// Goes through the Lombok all-args constructor, so the arguments must follow field
			// declaration order.
			return new VirtualMachineFilter(server, namePatterns, datacenterNames);
		}
	}
}
