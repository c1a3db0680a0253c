/*
 * Holds a data store's backend settings as a Lombok bean with a builder whose setters start with
 * "with". Jackson serializes it, and OpenAPI schema annotations document it. sorter hands out one
 * comparator instance shared by every caller.
 */
package de.dorrora.sesam.model.datastores.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The storage backend of a data store, as given when creating the data store or as derived from
 * its credential or backend drives.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@Schema(description = "The storage backend of a data store.")
public class DatastoreBackendDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 4177260598357127054L;

	// orders by type, url, store name and access name; null values sort first
	@JsonIgnore
	private static final Comparator<DatastoreBackendDto> comparator = Comparator
			.comparing(DatastoreBackendDto::getType, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
			.thenComparing(DatastoreBackendDto::getUrl, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
			.thenComparing(DatastoreBackendDto::getStoreName, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
			.thenComparing(DatastoreBackendDto::getAccessName, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

	/**
	 * The comparator keeps no state, so one instance serves every sort. For example, two backends
	 * with type "S3" where one has a null url and the other "x" sort with the null one first. When
	 * types and urls are equal, the store name decides, and after that the access name.
	 */
	@JsonIgnore
	public static Comparator<DatastoreBackendDto> sorter() {
		return comparator;
	}

	/**
	 * The order of the fields below sets the parameter order of the Lombok all-args constructor,
	 * so reordering them changes that constructor's signature.
	 */
	@Schema(description = "The id or the name of the credential used to access the backend.")
	private String credentialIdName;

	@Schema(description = "The name of the credential used to access the backend.")
	private String credentialName;

	@Schema(description = "The type of the backend.")
	private String type;

	@Schema(description = "The access name (user or access key) of the backend.")
	private String accessName;

	@Schema(description = "The secret of the backend. Encrypted on input, masked on output.")
	private String secret;

	@Schema(description = "The URL of the backend.")
	private String url;

	@Schema(description = "The store name (bucket, container or path) on the backend.")
	private String storeName;
}
