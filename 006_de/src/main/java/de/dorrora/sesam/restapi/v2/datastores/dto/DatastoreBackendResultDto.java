package de.dorrora.sesam.restapi.v2.datastores.dto;

import static lombok.AccessLevel.PACKAGE;
import static lombok.AccessLevel.PRIVATE;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.datastores.dto.DatastoreBackendDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

/**
 * This class represents a DTO holding the results of an datastore backend creation procedure.
 */
@JsonDeserialize(builder = DatastoreBackendResultDto.DatastoreBackendResultDtoBuilder.class)
public @Getter @Setter class DatastoreBackendResultDto extends AbstractSerializableObject {
	
	/**
	* Generated serial version UID
	*/
	private static @JsonIgnore final long serialVersionUID = 1112684514700713726L;

	/**
	 * The input DTO used during the creation procedure.
	 */
	private @Schema(description = "The input data store backend request DTO.") DatastoreBackendDto input;

	/**
	 * The newly generated client credentials.
	 */
	private @Schema(description = "The credentials associated with the data store backend.") Credentials credentials;
	
	/**
	 * The newly generated client.
	 */
	private @Schema(description = "The backend client associated with the data store backend.") Clients client;

	/**
	 * The newly generated interface.
	 */
	private @Schema(description = "The backend interface associated with the data store backend.") Interfaces iface;

	/**
	 * The list of metadata drives.
	 */
	private @Schema(description = "The list of backend meta-data drives associated with the data store backend.") List<HwDrives> drives;
	/**
	 * Creates a new instance with all fields set, used by the builder.
	 */
	DatastoreBackendResultDto(DatastoreBackendDto input, Credentials credentials, Clients client, Interfaces iface, List<HwDrives> drives) {
		super();
		// The drive list is stored as given, without copying. build() passes only unmodifiable
		// lists here.
		this.input = input;
		this.credentials = credentials;
		this.client = client;
		this.iface = iface;
		this.drives = drives;
	}
	
	/**
	 * Creates a new instance of a builder to create {@link DatastoreBackendResultDto}.
	 * @return A new instance of a builder to create {@link DatastoreBackendResultDto}
	 */
	public static DatastoreBackendResultDtoBuilder builder() {
		// Each call returns a fresh builder. Its drive list stays null until the first add.
		return new DatastoreBackendResultDtoBuilder();
	}

	/**
	 * The builder class for the {@link DatastoreBackendResultDto} object.
	 */
	public static @FieldDefaults(level=PRIVATE) @NoArgsConstructor(access = PACKAGE) class DatastoreBackendResultDtoBuilder {
		
		/**
		 * The input DTO used during the creation procedure.
		 */
		DatastoreBackendDto input;

		/**
		 * The newly generated client credentials.
		 */
		Credentials credentials;
		
		/**
		 * The newly generated client.
		 */
		Clients client;

		/**
		 * The newly generated interface.
		 */
		Interfaces iface;

		/**
		 * The list of metadata drives.
		 */
		ArrayList<HwDrives> drives;
		
		/**
		 * Sets the input DTO used during the creation procedure.
		 * @param input The input DTO used during the creation procedure
		 * @return The used builder instance to allow Method chaining.
		 */
		public DatastoreBackendResultDtoBuilder withInput(DatastoreBackendDto input) { this.input = input; return this; }

		/**
		 * Sets the newly generated client credentials.
		 * @param credentials The newly generated client credentials
		 * @return The used builder instance to allow Method chaining.
		 */
		public DatastoreBackendResultDtoBuilder withCredentials(Credentials credentials) { this.credentials = credentials; return this; }
		
		/**
		 * Sets the newly generated client.
		 * @param client The newly generated client
		 * @return The used builder instance to allow Method chaining.
		 */
		public DatastoreBackendResultDtoBuilder withClient(Clients client) { this.client = client; return this; }

		/**
		 * Sets the newly generated interface.
		 * @param iface The newly generated interface
		 * @return The used builder instance to allow Method chaining.
		 */
		public DatastoreBackendResultDtoBuilder withIface(Interfaces iface) { this.iface = iface; return this; }

		/**
		 * Adds a drive object.
		 * @param drive The drive object to add
		 * @return The used builder instance to allow Method chaining.
		 */
		public DatastoreBackendResultDtoBuilder withDrive(HwDrives drive) {
			// The list is created lazily. A null drive is added as a null element, not skipped.
			if (this.drives == null) {
				this.drives = new ArrayList<>();
			}
			this.drives.add(drive);
			return this;
		}

		/**
		 * Adds a collection of drives.
		 * @param drives The collections of drives to add
		 * @return The used builder instance to allow Method chaining.
		 */
		public DatastoreBackendResultDtoBuilder withDrives(Collection<? extends HwDrives> drives) {
			// This appends to the drives already added, and a null collection is a no-op. Call
			// clearDrives() first to replace the content. With Jackson's default builder naming, a
			// JSON "drives" array arrives here.
			if (drives != null) {
				if (this.drives == null) {
					this.drives = new ArrayList<>();
				}
				this.drives.addAll(drives);
			}
			return this;
		}

		/**
		 * Clears the collection of drives.
		 * @return The used builder instance to allow Method chaining.
		 */
		public DatastoreBackendResultDtoBuilder clearDrives() {
			// This empties the list but keeps the instance. A builder whose drive list is still
			// null is left unchanged.
			if (this.drives != null) {
				this.drives.clear();
			}
			return this;
		}


		/**
		 * Builds the desired {@link DatastoreBackendResultDto} instance that may or may not contain data.
		 * @return The desired {@link DatastoreBackendResultDto} instance
		 */
		public DatastoreBackendResultDto build() {
			List<HwDrives> drives;
			// This takes a snapshot. Null and empty both give an immutable empty list, one drive
			// gives a singleton list, and more give a copied, unmodifiable list. The built DTO
			// never sees later builder changes, and its drive list is never null unless replaced
			// through the setter.
			switch (this.drives == null ? 0 : this.drives.size()) {
			case 0:
				drives = Collections.emptyList();
				break;
			case 1:
				drives = Collections.singletonList(this.drives.get(0));
				break;
			default:
				drives = Collections.unmodifiableList(new ArrayList<HwDrives>(this.drives));
			}
			// Input, credentials, client and interface are passed by reference, not copied.
			return new DatastoreBackendResultDto(this.input, this.credentials, this.client, this.iface, drives);
		}

		@Override
		public String toString() {
			// This shows the builder's raw drive list, which is null if no drive was ever added.
			return "DatastoreBackendResultDto.DatastoreBackendResultDtoBuilder(input=" + this.input + ", credentials="
					+ this.credentials + ", client=" + this.client + ", iface=" + this.iface + ", drives=" + this.drives + ")";
		}
	}
}
