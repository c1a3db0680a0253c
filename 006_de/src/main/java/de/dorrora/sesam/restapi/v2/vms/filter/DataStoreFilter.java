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
 * <p>Datastore filter object.</p>
 */
@Builder(builderClassName = "DataStoreFilterBuilder", buildMethodName = "build", builderMethodName = "builder", toBuilder = false, setterPrefix = "with")
@JsonDeserialize(builder = DataStoreFilter.DataStoreFilterBuilder.class)
@Schema(description = "Data store filter.")
public class DataStoreFilter extends AbstractSerializableObject implements INamePatternFilter {

	/**
	 * <div class="en">The generated serial version UID</div>
	 */
	@JsonIgnore
	private static final long serialVersionUID = 4318774812818194365L;

	/** The name or ID of the remote server to query. */
	@Schema(description = "The name or ID of the remote server to query.", example = "localhost")
	@Getter
	private String server;

	/** The candidate data store ID. */
	@Schema(description = "The unique ID of the data store to match.", example = "datastore-123")
	@Getter
	private String id;

	/** The list of data store name pattern. */
	@Schema(description = "The list of data store name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression)", example = ".*")
	@Getter
	@Singular
	private List<String> namePatterns;

	/** The list of host system names. */
	@Schema(description = "The list of host system names to match.", example = "localhost")
	@Getter
	@Singular
	private List<String> hostSystemNames;
}
