/*
 * Holds the options a client sends for a restore operation as a serializable bean, with Lombok
 * generating the accessors and no-argument constructor and Swagger annotations describing each
 * field in the OpenAPI schema.
 */
package de.dorrora.sesam.model.v2;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.RestoreMode;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Specifies options for a restore operation.
 */
@Getter
@Setter
@NoArgsConstructor
@Schema(description = "The restore options for a restore operation.")
public class RestoreOptions extends AbstractSerializableObject {

    private static final long serialVersionUID = 8342348043947006864L;

    /**
     * Defaults to true, so a newly constructed instance restores to the original path unless a
     * caller clears the flag.
     */
    @Schema(description = "Whether to restore the original path or not.", example = "true", defaultValue = "true")
    private boolean restoreToOriginalPath = true;

    /**
     * Also defaults to true through its field initializer, which runs in the no-argument
     * constructor; the remaining fields stay null until set.
     */
    @Schema(description = "Whether to restore the original tree structure or not.", example = "true", defaultValue = "true")
    private boolean keepOriginalTreeStructure = true;

    @Schema(description = "The path to restore to.", example = "/path/to/restore/to")
    private String restoreToPath;

    @Schema(description = "The ID of the restore operation.", example = "1234567890")
    private String restoreId;

    @Schema(description = "The restore mode.", example = "v")
    private RestoreMode restoreMode;

}
