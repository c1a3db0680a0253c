/*
 * Holds the options a caller passes when asking for license information. Lombok generates getters,
 * setters, both constructors and a builder whose setters start with "with". Jackson builds
 * instances from JSON through that builder, and "with" is also Jackson's default builder prefix,
 * so JSON properties map onto the builder's methods without further setup. The first field
 * switches the extended collector on, and the schema text ties the other four options to that
 * collector.
 */
package de.dorrora.sesam.restapi.v2.licenses.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder(builderClassName = "GetLicenseDtoBuilder", setterPrefix = "with")
@AllArgsConstructor
@NoArgsConstructor
@JsonDeserialize(builder = GetLicenseDto.GetLicenseDtoBuilder.class)
@Schema(description = "Get license dto")
public class GetLicenseDto extends AbstractSerializableObject {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after recompiling;
     * changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = -6629403837158043771L;

    /**
     * A Boolean wrapper lets null stand for an option the caller did not give, which is distinct
     * from an explicit false.
     */
    @SesamParameter(shortFields = "V", cliCommandType = "show", description = "Model.Dto.License.Description.UseExtendedCollector", defaultValue = "false")
    @Schema(description = "Collect the license information using the extended license collector. The extended\n" +
            "license collector provides the possibility to output the information as JSON and to\n" +
            "make the output anonymous or to encrypt the output. Defaults to 'false' (off).", example = "false")
    private Boolean useExtendedCollector;
    /**
     * When null, the schema text says the server writes to its default file instead.
     */
    @SesamParameter(shortFields = "f", cliCommandType = "show", description = "Model.Dto.License.Description.FileToSave")
    @Schema(description = "The absolute path to a file on server side to save the encrypted license information to.\n" +
            "If not set, it defaults to 'gv_rw_tmp/license.txt'. Only applicable when using the\n" +
            "extended license collector.\n", example = "license.txt")
    private String outputFile;
    /**
     * The documented values are 0 and 1, but nothing in this class checks the range, so any Long
     * is carried as given.
     */
    @SesamParameter(shortFields = "E", cliCommandType = "show", description = "Model.Dto.License.Description.EncryptMode", defaultValue = "0")
    @Schema(description = "Encrypt the license information and write the encrypted information to the specified\n" +
            "file. Valid values are '0' (off) and '1' (on). Defaults to '0' (off). Only applicable when\n" +
            "using the extended license collector.", example = "0", defaultValue = "0")
    private Long encryptMode;
    /**
     * Three documented values (0, 1, 2), held in a Long with no range check here.
     */
    @SesamParameter(shortFields = "O", cliCommandType = "show", description = "Model.Dto.License.Description.ObfuscateMode", defaultValue = "0")
    @Schema(description = "Make the license information anonymous. Valid values are '0' (off), '1' (use hashes)\n" +
            "and '2' (use symbolic names). Defaults to '0' (off). Only applicable when using the\n" +
            "extended license collector.", example = "0", defaultValue = "0")
    private Long obfuscateMode;
    /**
     * This is the only field without a parameter annotation, so it has no short CLI flag.
     */
    @Schema(description = "The output format to use for the license information. Valid value is 'JSON'. Defaults to\n" +
            "not set (text output). Only applicable when using the extended license collector.\n", example = "\"json\"")
    private String outputFormat;
}
