/*
 * Holds volume license values as strings, each defaulting to a fixed string until it is set; used
 * and total are mapped to JSON keys with a TB suffix.
 */
package de.dorrora.sesam.model.license.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class VolumeBasedLicense {

    @JsonProperty(value = "used (TB)")
    private String used = "volume_fs_tb_used";

    @JsonProperty(value = "total (TB)")
    private String total = "volume_fs_tb";

    private String frontside = "totalDataStored";

    private String storage = "storage";

    private String ratio = "storageRatio";
}
