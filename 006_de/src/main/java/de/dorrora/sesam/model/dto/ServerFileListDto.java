/*
 * Describes one file on the server: its name, size, modification time, location key, type and
 * flags such as hidden and deleteOnCompletion, plus a File object for the file itself. Lombok
 * supplies the accessors and Swagger annotations document each field for the API schema.
 * toGvString joins location and name into a single reference string.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@Schema(description = "All available server located files.")
public class ServerFileListDto extends AbstractSerializableObject {
    private static final long serialVersionUID = 3197650048023235122L;

    @NotNull
    @Schema(description = "The name of the file without any path information.", example = "file.txt")
    private String name;

    @NotNull
    @Schema(description = "The size of the file in bytes.", example = "1024")
    private Long size;

    @NotNull
    @Schema(description = "The last modified date of the file.", example = "1577836800000")
    private Long lastModified;

    @Schema(description = "The location of the requested file at the server in form of a Sesam GV variable.", example = "gv_rw_gui")
    private String location;

    @Schema(description = "The type of the file.", example = "text/plain")
    private String type;

    @Schema(description = "The file selector", example = "not")
    private String selector;

    @Schema(description = "Any kind of additional information about the requested file", example = "addInfo")
    private String additionalInfo;

    @Schema(description = "The date of the last modification in the format yyyy-MM-dd", example = "2020-01-01")
    private String dayLbl;

    @Schema(description = """
        If present in the return object and if set to true, then the corresponding file should not
        be visible to the user in any log viewer. File entries marked as hidden should be
        attached to e-mails only, if send to customer support in example.
        """, example = "true")
    private Boolean hidden;

    @Schema(description = "If it should be deleted after the completion.", example = "true")
    private Boolean deleteOnCompletion;

    @Schema(description = "The file object", example = "file.txt")
    private File file;

    @JsonIgnore
    public final String toGvString() {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(location)) {
            sb.append(location);
            sb.append(":");
        }
        if (StringUtils.isNotBlank(name)) {
            sb.append(name);
        }
        return sb.toString();
    }
}
