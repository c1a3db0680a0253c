/*
 * Java model of a replication type whose name acts as both primary key and display label. It also
 * holds a generic type, a vendor type, a description and a modification time. The named constants
 * are prefixes, and the is... checks match the name against them case-sensitively with a
 * starts-with test. The comparator orders types by name. A static variant of isAnyReplication
 * applies the same prefix test to a plain string.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.ReplicationGenericType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

/**
 * The SEP SESAM <b>ReplicationTypes</b> class as Java representation of the <b>dbo.replication_types</b>
 * table.
 */
@Getter
@Setter
@NoArgsConstructor
@Schema(description = "The replication types.")
public class ReplicationTypes extends AbstractModelEntity<String> implements MtimeEntity<String>, INamedEntity, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = 4102718082127234426L;


    /**
     * SEP_MIGRATION and NONE_SELECTED are not among the prefixes that isAnyReplication checks, so
     * names that start with either one count as no replication there.
     */
    @JsonIgnore
    @Schema(description = "The replication type to set for a migration.", example = "SEP Migration")
    public static final String SEP_MIGRATION = "SEP Migration";

    @JsonIgnore
    @Schema(description = "The replication type to set for a replication.", example = "SEP Si3 Replication")
    public static final String SEP_SI3_REPLICATION = "SEP Si3 Replication";

    @JsonIgnore
    @Schema(description = "The replication type to set for a catalyst replication.", example = "Catalyst Replication")
    public static final String CATALYST_REPLICATION = "Catalyst Replication";

    @JsonIgnore
    @Schema(description = "The replication type to set for a consolidation.", example = "SEP Si3 Consolidation")
    public static final String SEP_SI3_CONSOLIDATION = "SEP Si3 Consolidation";
    @JsonIgnore
    @Schema(description = "The name of the replication type.", example = "none_selected")
    public static final String NONE_SELECTED = "none_selected";

    @JsonIgnore
    private static final Comparator<ReplicationTypes> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getName() == null) {
            if (o2 != null && o2.getName() == null) {
                return 0;
            }
        }
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // The system property is read on each comparison and counts as set only when its
                // value is "true", ignoring case.
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
            }
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<ReplicationTypes> sorter() {
        return comparator;
    }

    public ReplicationTypes(final String name) {
        this.name = name;
    }

    public final boolean isSepSI3Replication() {
        // This is a case-sensitive prefix match that returns false when the name is null. For
        // example, "SEP Si3 Replication 2" matches, but "sep si3 replication" does not.
        return org.apache.commons.lang3.Strings.CS.startsWith(this.name, SEP_SI3_REPLICATION);
    }

    public final boolean isSepSI3Consolidation() {
        return org.apache.commons.lang3.Strings.CS.startsWith(this.name, SEP_SI3_CONSOLIDATION);
    }

    public final boolean isCatalystReplication() {
        return org.apache.commons.lang3.Strings.CS.startsWith(this.name, CATALYST_REPLICATION);
    }

    public final boolean isAnyReplication() {
        // Names that start with SEP_MIGRATION or NONE_SELECTED return false here, so this check
        // covers three of the five constants.
        return isSepSI3Replication() || isCatalystReplication() || isSepSI3Consolidation();
    }

    /**
     * This applies the same three case-sensitive prefix tests as the instance method to any
     * string. A null type returns false.
     */
    public static boolean isAnyReplication(final String type) {
        return org.apache.commons.lang3.Strings.CS.startsWith(type, SEP_SI3_REPLICATION)
                || org.apache.commons.lang3.Strings.CS.startsWith(type, CATALYST_REPLICATION)
                || org.apache.commons.lang3.Strings.CS.startsWith(type, SEP_SI3_CONSOLIDATION);
    }

    @Override
    public Date getMtime() {
        return this.mtime;
    }

    /**
     * The OVal constraints require a non-null name of at most 64 characters. Because the name is
     * also the primary key, this bound limits key length too.
     */
    @NotNull
    @Length(max = 64)
    @Schema(description = "The name of the replication type.", example = "MyReplication")
    @Attributes(required = true, description = "Model.ReplicationTypes.Description.Name")
    private String name;

    @Override
    @JsonIgnore
    public String getPK() {
        // The name is the key, so renaming a type changes its identity as well as its label and
        // sort position.
        return this.name;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return this.name;
    }

    /**
     * Declared non-null by both OVal and the JSON schema attributes, so a type without a generic
     * type is expected to fail validation.
     */
    @Schema(description = "The generic type of the replication.", example = "STANDARD")
    @NotNull
    @Attributes(required = true, description = "Model.ReplicationTypes.Description.GenericType")
    private ReplicationGenericType genericType;

    @Schema(description = "The vendor type of the replication.", example = "VendorA")
    @Length(max = 64)
    private String vendorType;

    @Schema(description = "A description of the replication type.", example = "Detailed description here")
    @Length(max = 1024)
    @SesamParameter(shortFields = "i")
    @Attributes(description = "Model.ReplicationTypes.Description.Description")
    @SesamField(shortFields = "i")
    private String description;

    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

}
