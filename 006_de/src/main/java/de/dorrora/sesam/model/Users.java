/*
 * Carries one user account: identity, credentials, account state flags, MFA settings, API key data
 * and audit timestamps, with OVal length and non-null rules and @Schema descriptions for OpenAPI.
 * Lombok generates getters, setters and the empty constructor, and the copy constructor builds a
 * duplicate through ModelUtils and then sets the salt and MFA secret explicitly. Sorting goes
 * through the static comparator from sorter(), which orders by getDisplayLabel, that is by the
 * name. The primary key for the entity interfaces is the numeric id, while uuid is a separate
 * string identifier.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.MfaType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.model.utils.ModelUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * The user class encapsulates all user specific data and is stored according to
 * an user table in the database. This includes user-specific authentication
 * data like the username, password and salt.
 *
 */
@Setter
@Getter
@NoArgsConstructor
public class Users extends AbstractModelEntity<Long> implements IDisplayLabelProvider, ILongEntity,
        MtimeEntity<Long>, INamedEntity, IUuidEntity {

    @JsonIgnore
    private static final long serialVersionUID = -8923905415453487167L;

    /**
     * Orders users by display label: null users and users without a label come before labelled
     * ones, and two unlabelled users tie. The system property
     * Sesam.Gui.DefaultSortCaseInsensitive, read on each comparison, switches to case-insensitive
     * order, so "admin" and "Admin" tie when it is "true".
     */
    @JsonIgnore
    private static final Comparator<Users> comparator = (o1, o2) -> {
        if (o1 == o2)
            return 0;
        if (o1 != null && o1.getDisplayLabel() == null && o2 != null && o2.getDisplayLabel() == null)
            return 0;
        if (o1 == null || o1.getDisplayLabel() == null)
            return -1;
        if (o2 == null || o2.getDisplayLabel() == null)
            return 1;
        boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
        return  sortCaseInsensitive ? o1.getDisplayLabel().compareToIgnoreCase(o2.getDisplayLabel())
                : o1.getDisplayLabel().compareTo(o2.getDisplayLabel());
    };

    /**
     * @return the comparator used by {@link Collections#sort(List)}
     */
    @JsonIgnore
    public static Comparator<Users> sorter() {
        return comparator;
    }

    @Schema(description = "The unique ID of the user.", example = "1")
    private Long id;

    @NotNull
    @Length(max = 255)
    @Schema(description = "The name of the user.", example = "admin")
    private String name;

    @NotNull
    @Length(max = 512)
    @Schema(description = "The password of the user.", example = "<PASSWORD>")
    private String password;

    @Schema(description = "Flag to indicate if the user account has been expired.", example = "false")
    private Boolean accountExpired;

    @Schema(description = "Flag to indicate if the user account has been locked.", example = "false")
    private Boolean locked;

    @Schema(description = "Flag to indicate if the user password has been expired.", example = "false")
    private Boolean passwordExpired;

    @Schema(description = "The date and time when the user account has been expired.", example = "1719486000000")
    private Date passwordExpireDate;

    @Schema(description = "Flag to indicate if the user account is enabled.", example = "true")
    private Boolean enabled;

    @Schema(description = "The origin of the user. Valid values are 'SYSTEM', 'INTERNAL', 'POLICY', 'LDAP', 'AD' and 'USER'.")
    private UserOrigin origin;

    /**
     * No Lombok getter is generated for this field, so isFromJavaPolicy below is the only read
     * access and it turns null into false.
     */
    @Getter(AccessLevel.NONE)
    @Schema(description = "Flag to indicate if the user was created from the Java policy.", example = "false")
    private Boolean fromJavaPolicy;

    @Schema(description = "Flag to indicate if the user can log in from the given host.", example = "false")
    private Boolean allowHostAuth;

    @Length(max = 128)
    @Schema(description = "The email address of the user.", example = "<EMAIL>")
    private String email;

    @Length(max = 1024)
    @Schema(description = "The comment or note from Sesam.")
    private String comment;

    @Length(max = 1024)
    @Schema(description = "The comment or note from the user.")
    private String usercomment;

    @Schema(description = "The date and time when the user was last changed.", example = "1719486000000")
    private Date dateChanged;

    @Schema(description = "The date and time when the user was created.", example = "1719486000000")
    private Date dateCreated;

    @Schema(description = "The unique ID or name of the entity or user, who has changed the user account last.", example = "admin")
    @Length(max = 128)
    private String changedBy;

    /**
     * Jackson neither writes nor reads the salt, unlike userSalt below, so it stays out of JSON in
     * both directions.
     */
    @Length(max = 255)
    @JsonIgnore
    @Schema(description = "The salt used to encrypt the user password.", example = "salt")
    private String salt;

    @Length(max = 255)
    @Schema(description = "The salt used to encrypt the user password provided by the user when creating a new user via the CLI.", example = "salt")
    private String userSalt;

    @Length(max = 8192)
    @Schema(description = "The thumbprint of the user certificate.", example = "thumbprint")
    private String thumbprint;

    @Length(max = 8192)
    @Schema(description = "The API access key of the user.", example = "apiAccessKey")
    private String apiAccessKey;

    @Schema(description = "The mfa type describes in which state multifactor authentication is in. It got OFF, OTP, CERTIFCATE and EMAIL", example = "OTP")
    private MfaType mfaType;

    /**
     * Like salt, this is kept out of JSON in both directions, and the copy constructor sets it
     * explicitly.
     */
    @Length(max = 8192)
    @JsonIgnore
    @Schema(description = "The mfa secret used to generate the OTP or the email password", example = "mfaSecret")
    private String mfaSecret;

    @Schema(description = "Flag to indicate if the user has registered for multifactor authentication.", example = "false")
    private Boolean mfaRegistrationDone;

    @Schema(description = "The timestamp of the last modification of the record.", example = "1719486000000")
    private Date mtime;

    @Schema(description = "Flag to indicate if the api key is generated or not.", example = "false")
    private Boolean generateApiKey;

    @Schema(description = "Flag to indicate if the api key has been removed or not.", example = "false")
    private Boolean removeApiKey;

    @Length(max = 40)
    @Schema(description = "The unique ID of the user.", example = "1")
    private String uuid;

    /**
     * Copies whatever properties ModelUtils.copyProperties transfers from u, then assigns the salt
     * and MFA secret from u's getters, so the new object holds both values once the general copy
     * is done. The assert checks u only when assertions are enabled; otherwise a null u is passed
     * on to ModelUtils without that check.
     */
    public Users(Users u) {
        assert(u != null);
        ModelUtils.copyProperties(this, u);
        setSalt(u.getSalt());
        setMfaSecret(u.getMfaSecret());
    }

    /**
     * Null counts as false, so an object whose flag was never set reports false.
     */
    public boolean isFromJavaPolicy() {
        return fromJavaPolicy != null && fromJavaPolicy;
    }

    public void setFromJavaPolicy(boolean fromJavaPolicy) {
        this.fromJavaPolicy = fromJavaPolicy ? Boolean.TRUE : null;
    }

    @Override
    @JsonIgnore
    public Long getPK() {
        return id;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider#getDisplayLabel()
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // The name is the label, and it is what the comparator above sorts by.
        return name;
    }
}
