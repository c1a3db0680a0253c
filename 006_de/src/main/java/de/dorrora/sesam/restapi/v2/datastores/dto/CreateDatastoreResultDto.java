package de.dorrora.sesam.restapi.v2.datastores.dto;

import static lombok.AccessLevel.PACKAGE;
import static lombok.AccessLevel.PRIVATE;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.StateType;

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
 * This class represents the used data store creation DTO and data store creation result.
 */
@JsonDeserialize(builder = CreateDatastoreResultDto.CreateDatastoreResultDtoBuilder.class)
@Schema(description = "The data store creation result DTO.")
public @Getter @Setter class CreateDatastoreResultDto extends AbstractSerializableObject {

	/**
	 * Generated serial version UID.
	 */
	private static @JsonIgnore final long serialVersionUID = 5102063348846431474L;

	/**
	 * The data store creation DTO.
	 */
	private @Schema(description = "The input data store creation request DTO.") CreateDatastoreDto input;

	/**
	 * The data store creation result state.
	 */
	private @Schema(description = "The data store creation result state.", example = "a") StateType state;

	/**
	 * Information string containing additional information about the completion state of the data store create action.
	 */
	private @Schema(description = "Additional information about the data store create operation.") String info;

	/**
	 * The list of data store backends result.
	 */
	private @Schema(description = "The newly generated data store backend result objects.") List<DatastoreBackendResultDto> backendResults;

	/**
	 * The data store result.
	 */
	private @Schema(description = "The newly generated datastore.") DataStores datastore;

	/**
	 * The list of generated drive-groups during the data store creation.
	 */
	private @Schema(description = "The list of drive groups.") List<DriveGroups> driveGroups;

	/**
	 * The list of generated drives during the data store creation.
	 */
	private @Schema(description = "The list of drives.") List<HwDrives> drives;

	/**
	 * The list of generated media-pools during the data store creation.
	 */
	private @Schema(description = "The list of media pools.") List<MediaPools> mediaPools;

	/**
	 * Creates a new instance with all fields set, used by the builder.
	 */
	CreateDatastoreResultDto(CreateDatastoreDto input, StateType state, String info, List<DatastoreBackendResultDto> backendResults, DataStores datastore, List<DriveGroups> driveGroups, List<HwDrives> drives, List<MediaPools> mediaPools) {
		super();
		// The lists are stored as given, without copying. build() passes only unmodifiable lists
		// here, so any other caller in this package that passes a mutable list shares it with the
		// DTO.
		this.input = input;
		this.state = state;
		this.info = info;
		this.backendResults = backendResults;
		this.datastore = datastore;
		this.driveGroups = driveGroups;
		this.drives = drives;
		this.mediaPools = mediaPools;
	}

	/**
	 * Creates a new instance of a builder to create {@link CreateDatastoreResultDto}.
	 * @return A new instance of a builder to create {@link CreateDatastoreResultDto}
	 */
	public static CreateDatastoreResultDtoBuilder builder() {
		// Each call returns a fresh, empty builder. All list fields start as null and are created
		// on the first add.
		return new CreateDatastoreResultDtoBuilder();
	}

	/**
	 * The builder class for the {@link CreateDatastoreResultDto} object.
	 */
	public static @FieldDefaults(level=PRIVATE) @NoArgsConstructor(access = PACKAGE) class CreateDatastoreResultDtoBuilder {

		/**
		 * The data store creation DTO.
		 */
		CreateDatastoreDto input;

		/**
		 * The data store creation result state.
		 */
		StateType state;

		/**
		 * Information string containing additional information about the completion state of the data store create action.
		 */
		String info;

		/**
		 * The list of data store backends result.
		 */
		ArrayList<DatastoreBackendResultDto> backendResults;

		/**
		 * The data store result.
		 */
		DataStores datastore;

		/**
		 * The list of generated drive-groups during the data store creation.
		 */
		ArrayList<DriveGroups> driveGroups;

		/**
		 * The list of generated drives during the data store creation.
		 */
		ArrayList<HwDrives> drives;

		/**
		 * The list of generated media-pools during the data store creation.
		 */
		ArrayList<MediaPools> mediaPools;

		/**
		 * Sets the data store creation DTO.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withInput(CreateDatastoreDto input) { this.input = input; return this; }

		/**
		 * Sets the data store creation result state.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withState(StateType state) { this.state = state; return this; }

		/**
		 * Sets the information string.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withInfo(String info) { this.info = info; return this; }

		/**
		 * Adds a data store backend result object.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withBackendResult(DatastoreBackendResultDto backendResult) {
			// The list is created lazily, so a builder that never receives a backend result keeps
			// null here, and build() still yields an empty list. A null argument is added as a
			// null element, not skipped.
			if (this.backendResults == null) {
				this.backendResults = new ArrayList<>();
			}
			this.backendResults.add(backendResult);
			return this;
		}

		/**
		 * Adds a collection of data store backend result objects.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withBackendResults(Collection<? extends DatastoreBackendResultDto> backendResults) {
			// This appends rather than replaces, and a null collection is ignored. To replace the
			// content, call clearBackendResults() first. With Jackson's default builder naming, a
			// JSON "backendResults" array is fed through this method.
			if (backendResults != null) {
				if (this.backendResults == null) {
					this.backendResults = new ArrayList<>();
				}
				this.backendResults.addAll(backendResults);
			}
			return this;
		}

		/**
		 * Clears all included data store backend result objects.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder clearBackendResults() {
			// This keeps the list instance and only empties it. A builder never given backend
			// results stays null, which build() treats the same as empty.
			if (this.backendResults != null) {
				this.backendResults.clear();
			}
			return this;
		}

		/**
		 * Sets the generated data store.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withDatastore(DataStores datastore) { this.datastore = datastore; return this; }

		/**
		 * Adds a drive group object.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withDriveGroup(DriveGroups driveGroup) {
			// Drive groups use the same lazy creation as backend results. A null drive group is
			// stored as a null element.
			if (this.driveGroups == null) {
				this.driveGroups = new ArrayList<>();
			}
			this.driveGroups.add(driveGroup);
			return this;
		}

		/**
		 * Adds a collection of drive group objects.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withDriveGroups(Collection<? extends DriveGroups> driveGroups) {
			// This appends, and a null collection leaves the current drive groups untouched.
			if (driveGroups != null) {
				if (this.driveGroups == null) {
					this.driveGroups = new ArrayList<>();
				}
				this.driveGroups.addAll(driveGroups);
			}
			return this;
		}

		/**
		 * Clears the collection of drive groups.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder clearDriveGroups() {
			if (this.driveGroups != null) {
				this.driveGroups.clear();
			}
			return this;
		}

		/**
		 * Adds a drive object.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withDrive(HwDrives drive) {
			if (this.drives == null) {
				this.drives = new ArrayList<>();
			}
			this.drives.add(drive);
			return this;
		}

		/**
		 * Adds a collection of drives.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withDrives(Collection<? extends HwDrives> drives) {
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
		public CreateDatastoreResultDtoBuilder clearDrives() {
			if (this.drives != null) {
				this.drives.clear();
			}
			return this;
		}

		/**
		 * Adds a media-pool object.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withMediaPool(MediaPools mediaPool) {
			if (this.mediaPools == null) {
				this.mediaPools = new ArrayList<>();
			}
			this.mediaPools.add(mediaPool);
			return this;
		}

		/**
		 * Adds a collection of media-pools.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder withMediaPools(Collection<? extends MediaPools> mediaPools) {
			if (mediaPools != null) {
				if (this.mediaPools == null) {
					this.mediaPools = new ArrayList<>();
				}
				this.mediaPools.addAll(mediaPools);
			}
			return this;
		}

		/**
		 * Clears the collection of media-pools.
		 * @return The used builder instance to allow Method chaining.
		 */
		public CreateDatastoreResultDtoBuilder clearMediaPools() {
			if (this.mediaPools != null) {
				this.mediaPools.clear();
			}
			return this;
		}

		/**
		 * Builds the desired {@link CreateDatastoreResultDto} instance that may or may not contain data.
		 * @return The desired {@link CreateDatastoreResultDto} instance
		 */
		public CreateDatastoreResultDto build() {
			List<DatastoreBackendResultDto> backendResults;
			// This takes a snapshot of the builder list. A null or empty list maps to 0, so the
			// result is never null. Later changes to the builder do not reach the built DTO, and
			// the builder can be reused for further builds.
			switch (this.backendResults == null ? 0 : this.backendResults.size()) {
			case 0:
				// This is a shared immutable empty list. Adding to it through the getter throws
				// UnsupportedOperationException.
				backendResults = Collections.emptyList();
				break;
			case 1:
				// This is an immutable one-element list. A single null element is kept as null.
				backendResults = Collections.singletonList(this.backendResults.get(0));
				break;
			default:
				// The list is copied first and then wrapped, so the result neither reflects nor
				// allows later changes.
				backendResults = Collections.unmodifiableList(new ArrayList<DatastoreBackendResultDto>(this.backendResults));
			}

			List<DriveGroups> driveGroups;
			// The same snapshot rules apply to drive groups, drives and media pools below.
			switch (this.driveGroups == null ? 0 : this.driveGroups.size()) {
			case 0:
				driveGroups = Collections.emptyList();
				break;
			case 1:
				driveGroups = Collections.singletonList(this.driveGroups.get(0));
				break;
			default:
				driveGroups = Collections.unmodifiableList(new ArrayList<DriveGroups>(this.driveGroups));
			}

			List<HwDrives> drives;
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

			List<MediaPools> mediaPools;
			switch (this.mediaPools == null ? 0 : this.mediaPools.size()) {
			case 0:
				mediaPools = Collections.emptyList();
				break;
			case 1:
				mediaPools = Collections.singletonList(this.mediaPools.get(0));
				break;
			default:
				mediaPools = Collections.unmodifiableList(new ArrayList<MediaPools>(this.mediaPools));
			}
			// Input, state, info and datastore are passed by reference; only the four lists are
			// snapshots. The setters on the built DTO can still replace any list.
			return new CreateDatastoreResultDto(this.input, this.state, this.info, backendResults, this.datastore, driveGroups, drives, mediaPools);
		}

		@Override
		public String toString() {
			// This prints the builder's raw lists. A list that was never added to shows as null
			// here, while the built DTO would hold an empty list.
			return "CreateDatastoreResultDto.CreateDatastoreResultDtoBuilder(input=" + this.input + ", state=" + this.state
					+ ", info=" + this.info + ", backendResults=" + this.backendResults + ", datastore=" + this.datastore
					+ ", driveGroups=" + this.driveGroups + ", drives=" + this.drives + ", mediaPools=" + this.mediaPools + ")";
		}
	}
}
