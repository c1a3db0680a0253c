/*
 * Holds a named record with text fields of fixed maximum length, two required numbers, install,
 * update and Sesam dates, and a modification time. Lombok generates its accessors and Schema
 * annotations describe it for OpenAPI. The name is both primary key and display label, and sorter
 * orders records by name, placing null and unnamed records first, with case sensitivity taken from
 * a system property. The OVal annotations only declare rules and nothing here enforces them, so a
 * record stays unchecked until a validator runs.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@NoArgsConstructor
public class ParamsFix extends AbstractModelEntity<String> implements MtimeEntity<String>, IDisplayLabelProvider, INamedEntity {

    @JsonIgnore
    private static final long serialVersionUID = -4790932364400430942L;

    /**
     * Identical references, or two nameless records, compare equal, and a named record sorts after
     * a null or nameless one.
     */
    @JsonIgnore
    private static final Comparator<ParamsFix> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        }
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // The property is read on each call, so setting it at runtime changes later sorts.
                // For example "Beta" sorts before "alpha" case-sensitively ('B' is 66, 'a' is 97)
                // but after it when case is ignored.
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive
                        ? o1.getName().compareToIgnoreCase(o2.getName())
                        : o1.getName().compareTo(o2.getName());
            }
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<ParamsFix> sorter() {
        return comparator;
    }

    /**
     * Key and label, limited to 50 characters when validated.
     */
    @NotNull
    @Length(max = 50)
    @Schema(description = "The customer name.", example = "ExampleCorp")
    @Getter
    @Setter
    private String name;

    @NotNull
    @Schema(description = "The rest of line character.", example = "5")
    @Getter
    @Setter
    private Long restEol;

    @NotNull
    @Schema(description = "The minimum free space in MB.", example = "1024")
    @Getter
    @Setter
    private Long minFree;

    @NotNull
    @Length(max = 20)
    @Schema(description = "The type of the params_fix.", example = "Fix")
    @Getter
    @Setter
    private String type;

    @NotNull
    @Length(max = 32)
    @Schema(description = "The version of the params_fix.", example = "1.0.0")
    @Getter
    @Setter
    private String version;

    /**
     * A required date. The Schema example is in epoch milliseconds, the form Jackson uses for Date
     * values by default.
     */
    @NotNull
    @Schema(description = "The installation date of the params_fix.", example = "1719486000000")
    @Getter
    @Setter
    private Date instDate;

    @Length(max = 21)
    @Schema(description = "The installation cipher of the params_fix.", example = "AES/CBC/PKCS5Padding")
    @Getter
    @Setter
    private String instCryp;

    @NotNull
    @Schema(description = "The update date of the params_fix.", example = "1719486000000")
    @Getter
    @Setter
    private Date updateDate;

    /**
     * The first of four optional free-form slots of up to 128 characters each; this class gives
     * them no further meaning.
     */
    @Length(max = 128)
    @Schema(description = "The value of the params_fix.", example = "1234567890")
    @Getter
    @Setter
    private String val1;

    @Length(max = 128)
    @Schema(description = "The value of the params_fix.", example = "1234567890")
    @Getter
    @Setter
    private String val2;

    @Length(max = 128)
    @Schema(description = "The value of the params_fix.", example = "1234567890")
    @Getter
    @Setter
    private String val3;

    @Length(max = 128)
    @Schema(description = "The value of the params_fix.", example = "1234567890")
    @Getter
    @Setter
    private String val4;

    @Length(max = 128)
    @Schema(description = "The serial number of the params_fix.", example = "1234567890")
    @Getter
    @Setter
    private String serialnumber;

    @Length(max = 128)
    @Schema(description = "The server id of the params_fix.", example = "1234567890")
    @Getter
    @Setter
    private String serverId;

    @Length(max = 255)
    @Schema(description = "The status of the params_fix.", example = "OK")
    @Getter
    @Setter
    private String sts;

    @Length(max = 1024)
    @Schema(description = "The message of the params_fix.", example = "The params_fix is OK.")
    @Getter
    @Setter
    private String sepcomment;

    @Schema(description = "The date and time of the params_fix in Sesam format.", example = "1719486000000")
    @Getter
    @Setter
    private Date sesamDate;

    @Schema(description = "The modification timestamp of the params_fix record.", example = "1720077461000")
    @Getter
    @Setter
    private Date mtime;

    /**
     * Sets only the name, so every other field, including the required ones, stays null.
     */
    public ParamsFix(final String name) {
        this.name = name;
    }

    /**
     * The name is the primary key, so renaming a record changes its key.
     */
    @Override
    @JsonIgnore
    public String getPK() {
        return name;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return name;
    }

}
