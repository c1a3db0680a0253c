/*
 * Describes a filter for virtual machine snapshots, matched by server, data center, virtual
 * machine name and snapshot name patterns. Objects have getters but no setters, so they are built
 * only through the Lombok builder. Jackson deserializes JSON through that same builder. Through
 * the generated getNamePatterns() the class satisfies INamePatternFilter.
 */
package de.dorrora.sesam.restapi.v2.vms.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.v2.vms.filter.interfaces.INamePatternFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

/**
 * Jackson's default builder method prefix is also "with", so the setterPrefix must stay "with" for
 * JSON properties to reach the builder methods.
 */
@Builder(setterPrefix = "with")
@Getter
@JsonDeserialize(builder = VirtualMachineSnapshotFilter.VirtualMachineSnapshotFilterBuilder.class)
@Schema(description = "The filter implementation to filter virtual machine snapshots.")
public class VirtualMachineSnapshotFilter extends AbstractSerializableObject implements INamePatternFilter {

	@JsonIgnore
	private static final long serialVersionUID = 1368409114927092304L;

	@Schema(description = "The name or ID of the remote server to query.", example = "localhost")
	private String server;

	@Schema(description = "The name of the data center to match.", example = "datacenterName")
	private String datacenterName;

	@Schema(description = "The name of the virtual machine to match.", example = "vmName")
	private String vm;

	@Singular
	@Schema(description = "The list of virtual machine snapshot name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression)", example = ".*")
	private List<String> namePatterns;

}
