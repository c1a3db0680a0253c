/*
 * Carries storage license counts and data store entries built from a DTO list. The constructor
 * parses the used and total counts, sums the store capacities into totalGbUsed and can overwrite
 * every store name with one fixed string.
 */
package de.dorrora.sesam.model.license.json;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.license.dto.GeneralStorageResultDto;
import de.dorrora.sesam.model.license.utils.LicenseUtils;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Class for importing license data (storage)
 */

@Getter
@NoArgsConstructor
public class StorageResults extends AbstractSerializableObject{

	private static final long serialVersionUID = 4773838647914173075L;

	private int used;

	private int total;

	private Double totalGbUsed;

	private List<GeneralStorageResultDto> dataStores;

	public StorageResults(List<GeneralStorageResultDto> storageList, String storageUsed, String storageMax, boolean obfuscate) {
		// With a null or empty list, used and total stay 0 and totalGbUsed stays null rather than
		// 0.0.
		if (CollectionUtils.isNotEmpty(storageList)) {
			used = LicenseUtils.parseInt(storageUsed);
			total = LicenseUtils.parseInt(storageMax);
			// The sum starts at 0.0, so capacities of 1.5 and 2.0 give 3.5.
			totalGbUsed = storageList.stream().map(GeneralStorageResultDto::getCapacity).reduce(0.0, Double::sum);
			
			if (obfuscate) {
				// This renames the caller's DTOs in place, so the list passed in is changed as
				// well.
				storageList.forEach(d -> d.setName("data_store-"));
				dataStores = storageList;
			} else {
				dataStores = storageList;
			}
		} else {
			dataStores = Collections.emptyList();
		}
	}
}
