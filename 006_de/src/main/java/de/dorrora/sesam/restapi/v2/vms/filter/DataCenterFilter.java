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
 * <p>Datacenter filter object.</p>
 */
@Builder(builderClassName = "DataCenterFilterBuilder", buildMethodName = "build", builderMethodName = "builder", toBuilder = false, setterPrefix = "with")
@JsonDeserialize(builder = DataCenterFilter.DataCenterFilterBuilder.class)
@Schema(description = "Data center filter.")
public class DataCenterFilter extends AbstractSerializableObject implements INamePatternFilter {

	/**
	 * <div class="en">The generated serial version UID</div>
	 */
	@JsonIgnore
	private static final long serialVersionUID = 4318774812818194365L;

	/** The name or ID of the remote server to query. */
	@Schema(description = "The name or ID of the remote server to query.", example = "localhost")
	@Getter
	private String server;
	
	/** The list of DC pattern. */
	@Schema(description = "The list of data center name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression)", example = ".*")
	@Getter
	@Singular
	private List<String> namePatterns;
}
