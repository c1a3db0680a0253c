/*
 * Carries a data store creation request: the store to create plus optional flags, backends, media
 * pools, drives and an encryption password. Jackson deserializes it through the Lombok builder.
 * The static setWizardType classifies a DataStores by its type id and, for the NG deduplication
 * store and for unmatched types, also by the credentials type, writing a wizard type and sub type
 * back onto the store.
 */
package de.dorrora.sesam.restapi.v2.datastores.dto;

import static org.apache.commons.lang3.Strings.CS;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.StorageWizardSubType;
import de.dorrora.sesam.model.core.types.StorageWizardType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.datastores.dto.DatastoreBackendDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

/**
 * The builder's with prefix matches Jackson's default builder method prefix, so JSON property
 * names map onto withFlags, withDatastore and the other builder methods.
 */
@Builder(builderClassName = "CreateDatastoreDtoBuilder", buildMethodName = "build", builderMethodName = "builder", setterPrefix = "with")
@Getter
@Setter
@JsonDeserialize(builder = CreateDatastoreDto.CreateDatastoreDtoBuilder.class)
@Schema(description = "The data store creation request DTO.")
public class CreateDatastoreDto extends AbstractSerializableObject {

	@JsonIgnore
	@Serial
	private static final long	serialVersionUID	= 1773947615411790416L;

	@Schema(description = "Flags to control the data store creation.")
	private CreateDatastoreFlagsDto	flags;
	@Schema(description = "The datastore to create.",
			requiredMode = Schema.RequiredMode.REQUIRED,
			contentSchema = de.dorrora.sesam.model.datastores.DataStores.class)
	private DataStores						datastore;
	@Schema(description = "The list of data store backends to configure for the data store.",
			contentSchema = de.dorrora.sesam.model.datastores.dto.DatastoreBackendDto.class)
	@Singular
	private List<DatastoreBackendDto>	backends;
	@Schema(description = "The media pools to create.")
	@Singular
	private List<MediaPools>			mediaPools;
	@Schema(description = "The drives to create.")
	@Singular("drive")
	private List<HwDrives>				drives;
	@Schema(description = "The encryption password.", example = "<PASSWORD>!")
	private String							password;

	/**
	 * Derives the wizard type and sub type of the data store from its type id and the credentials type.
	 */
	public static void setWizardType(final DataStores store, final Credentials credentials) {
		// A null store is left untouched and the credentials are never read.
		if (store == null) {
			return;
		}
		// CS comparisons are case-sensitive and null-safe, so a null type id matches no branch and
		// falls through to the credentials check at the end.
		String type = store.getTypeId();
		if (CS.equals(type, "Path")) {
			store.setWizardType(StorageWizardType.LOCAL_STORAGE);
			store.setWizardSubType(StorageWizardSubType.LOCAL_FS);
			return;
		}
		if (CS.equals(type, "SEP Si3 Deduplication Store")) {
			store.setWizardType(StorageWizardType.LOCAL_STORAGE);
			store.setWizardSubType(StorageWizardSubType.SI3_DEDUP_V1);
			return;
		}
		if (CS.equals(type, "SEP Si3 NG Deduplication Store")) {
			// Only the NG store consults credentials here; with none it counts as a local Si3
			// store.
			if (credentials == null) {
				store.setWizardType(StorageWizardType.LOCAL_STORAGE);
				store.setWizardSubType(StorageWizardSubType.SI3_DEDUP);
			} else {
				if (CS.equalsAny(credentials.getType(), "Si3 Appliance", "Si3 Read-only Appliance")) {
					store.setWizardType(StorageWizardType.IMMUTABLE_STORAGE);
					// Only two values pass the equalsAny above, so any type other than Si3
					// Appliance here is the read-only appliance.
					store.setWizardSubType(CS.equals(credentials.getType(), "Si3 Appliance") ? StorageWizardSubType.IMMUTABLE
							: StorageWizardSubType.READONLY);
				} else if (CS.equalsAny(credentials.getType(), "AWS S3", "AZURE", "IONOS S3", "WASABI S3")) {
					store.setWizardType(StorageWizardType.CLOUD_STORAGE);
					// The enclosing equalsAny guarantees a non-null type equal to one of the four
					// cases, so this switch without a default always sets a sub type.
					switch (credentials.getType()) {
					case "AWS S3" -> store.setWizardSubType(StorageWizardSubType.AMAZON_S3);
					case "AZURE" -> store.setWizardSubType(StorageWizardSubType.MS_AZURE);
					case "IONOS S3" -> store.setWizardSubType(StorageWizardSubType.IONOS);
					case "WASABI S3" -> store.setWizardSubType(StorageWizardSubType.WASABI);
					}
				} else {
					// Any other credentials type still means local deduplication: Generic
					// credentials give LOCAL_STORAGE with SI3_DEDUP here, not network storage,
					// because the method returns before the final check.
					store.setWizardType(StorageWizardType.LOCAL_STORAGE);
					store.setWizardSubType(StorageWizardSubType.SI3_DEDUP);
				}
			}
			return;
		}

		// These four appliance type ids ignore credentials and all map to STORAGE_APPLIANCE.
		if (CS.equals(type, "HPE StoreOnce")) {
			store.setWizardType(StorageWizardType.STORAGE_APPLIANCE);
			store.setWizardSubType(StorageWizardSubType.HPE_SO);
			return;
		}
		if (CS.equals(type, "HPE Cloud Bank Store")) {
			store.setWizardType(StorageWizardType.STORAGE_APPLIANCE);
			store.setWizardSubType(StorageWizardSubType.HPE_CBS);
			return;
		}
		if (CS.equals(type, "NetApp Snap Store")) {
			store.setWizardType(StorageWizardType.STORAGE_APPLIANCE);
			store.setWizardSubType(StorageWizardSubType.NETAPP_SNAP);
			return;
		}
		if (CS.equals(type, "Dell Data Domain")) {
			store.setWizardType(StorageWizardType.STORAGE_APPLIANCE);
			store.setWizardSubType(StorageWizardSubType.DELL_DATA_DOMAIN);
			return;
		}

		// Reached only for type ids not matched above; only Generic credentials set a result,
		// otherwise the store's wizard fields keep whatever they already held.
		if (credentials != null) {
			if (CS.equals(credentials.getType(), "Generic")) {
				store.setWizardType(StorageWizardType.NETWORK_STORAGE);
				store.setWizardSubType(StorageWizardSubType.NETWORK);
				return;
			}
		}
	}

}
