package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.AclGrantType;
import de.dorrora.sesam.model.type.AclPermissionType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Represents a single permission grant within an Access Control List (ACL).
 * It combines a permission type (e.g., READ, WRITE) with a grant type (ALLOW or DENY).
 * Implements {@link IDisplayLabelProvider} to provide a human-readable representation.
 */
@Getter
@Setter
@NoArgsConstructor
public class AclPermission extends AbstractSerializableObject implements IDisplayLabelProvider {

    private static final long serialVersionUID = 6343542295929970494L;

    @Schema(description = "The grant type for the ACL (Access Control List).", example = "ALLOW")
    @JsonIgnore
    private AclGrantType grantType;

    @Schema(description = "The type of permission being granted.", example = "READ")
    @JsonIgnore
    private AclPermissionType type;

    /**
     * Copy constructor. Both fields are enum references, so the copy shares no mutable state with
     * the source.
     */
    public AclPermission(AclPermission o) {
        assert o != null;
        this.grantType = o.grantType;
        this.type = o.type;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Generates an internationalized, human-readable label based on the permission type.
     * </p>
     *
     * @see de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider#getDisplayLabel()
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // Requires a non-null type. The key is built from the lowercased enum name, e.g. READ
        // gives "AclPermission.Label.read".
        return I18n.get("AclPermission.Label." + type.toString().toLowerCase());
    }

    /**
     * Creates a detailed string for debugging or logging purposes, showing the
     * display label and grant type (Allow/Deny).
     *
     * @return a formatted string representing the permission's essential details.
     */
    @JsonIgnore
    public String toDebugString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getDisplayLabel());
        builder.append(" : ");
        // A null grant type, or any value other than ALLOW or DENY, prints as "N/A", e.g. "<label>
        // : Deny".
        builder.append(AclGrantType.ALLOW.equals(grantType) ? "Allow" : (AclGrantType.DENY.equals(grantType) ? "Deny" : "N/A"));
        return builder.toString();
    }
}
