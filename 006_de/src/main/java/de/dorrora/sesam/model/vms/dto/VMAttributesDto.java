/*
 * Represents one virtual machine attribute as a key, name, value and type, and renders it two
 * ways: a "name = value" display label and a key/name/value summary from toString.
 */
package de.dorrora.sesam.model.vms.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "VM attribute key-value pair.")
public class VMAttributesDto extends AbstractSerializableObject implements IDisplayLabelProvider {

    private static final long serialVersionUID = 8615315737096487730L;

    @Schema(description = "The key of the attribute.", example = "1")
    private int key;

    @Schema(description = "The name of the attribute.", example = "vm.name")
    private String name;

    @Schema(description = "The value of the attribute.", example = "vm-name")
    private String value;

    @Schema(description = "The type of the attribute.", example = "string")
    private String type;

    public VMAttributesDto(final int key, final String name, final String value, final String type) {
        this.key = key;
        this.name = name;
        this.value = value;
        this.type = type;
    }

    /**
     * Trims both parts, so name " vm.name " and value "vm-name" give "vm.name = vm-name"; a blank
     * name leaves just the value, and a blank value gives an empty string whatever the name.
     * JsonIgnore keeps this computed label out of JSON.
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return StringUtils.isNotBlank(this.value)
                ? ((StringUtils.isNotBlank(this.name) ? StringUtils.trim(this.name) + " = " : "")
                + StringUtils.trim(this.value))
                : "";
    }

    @Override
    public String toString() {
        // A null name empties the whole string even when key and value are set; otherwise the
        // value is appended only if non-blank, so key 1, name "vm.name", value "" gives "key=1,
        // name=vm.name".
        if (this.name == null)
            return "";
        final StringBuilder sb = new StringBuilder();
        sb.append("key=");
        sb.append(this.key);
        sb.append(", name=");
        sb.append(this.name);
        if (StringUtils.isNotBlank(this.value)) {
            sb.append(", value=");
            sb.append(this.value);
        }
        return sb.toString();
    }
}
