/*
 * Describes a location: a name, an optional parent id, a description, a contact, credential
 * references, OS user data, comments, audit dates and a modification time. Its numeric id is also
 * the primary key through getPK and setPK. The shared comparator orders locations by name. The
 * display label falls back to the name when no explicit label is set. A copy constructor fills a
 * new instance from an existing one through ModelUtils.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.IOsCredentialsProvider;
import de.dorrora.sesam.model.utils.ModelUtils;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotBlank;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class Locations extends AbstractSerializableObject
		implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>, ICredentialsProvider, IOsCredentialsProvider {

	@JsonIgnore private static final long serialVersionUID = -6631340662145718263L;

	/**
	 * Uses String.compareTo on names, so the order is case-sensitive by UTF-16 code unit: "Zeta"
	 * sorts before "alpha". A null entry or null name goes first, and identical references compare
	 * equal.
	 */
	@JsonIgnore
	private static final Comparator<Locations> comparator = new Comparator<Locations>() {
		@Override
		public int compare(Locations o1, Locations o2) {
			if (o1 == o2) {
				return 0;
			}
			if (o1 == null || o1.getName() == null) {
				return -1;
			}
			if (o2 == null || o2.getName() == null) {
				return 1;
			}
			return o1.getName().compareTo(o2.getName());
		}
	};
	
	/**
	 * Marked readonly in the schema attributes; in code the value comes from the id constructor,
	 * setId or setPK.
	 */
	@Attributes(required=true, readonly = true, description="Model.Location.Description.Id")
    private Long id;

    /**
     * Validation needs a non-blank name of at most 50 characters made only of ASCII letters,
     * digits, underscore, space and hyphen. The pattern's * would also accept an empty string, and
     * NotBlank rejects that. "Main_Site-2" passes; "Site.1" fails on the dot.
     */
    @Length(max = 50)

    @NotBlank

    @NotNull

    @Attributes(required=true, description="Model.Location.Description.Name")

    @SesamField(shortFields={"L", "n"})
	@MatchPattern(pattern="^[a-zA-Z0-9_ -]*$")
    private String name;

    /**
     * The parent is held only as an id, not as a Locations object.
     */
    @Attributes(description="Model.Location.Description.Parent")
    @SesamField(shortFields={"p", "-parent"})
    private Long parentId;

    @Length(max = 128)
    @Attributes(description="Model.Location.Description.Description")
    @SesamField(shortFields={"i"})
    private String describe;

    @Length(max = 128)
    @Attributes(description="Model.Location.Description.Contact")
    @SesamField(shortFields={"c"})
    private String contact;

    /**
     * Unlike osCredentialId below, the plain credential id and uuid carry no schema attributes or
     * short field names.
     */
    private Long credentialId;

    @Length(max = 40)
    private String credentialUuid;

    @Attributes(description="Model.Location.Description.CredentialId")
    @SesamField(shortFields={"Z"})
    private Long osCredentialId;

    @Length(max = 40)
    private String osCredentialUuid;

    /**
     * Every setter in this class stores its value unchanged; the length limits apply only when the
     * object is validated.
     */
    @Length(max = 255)
    private String osUser;

    @Length(max = 512)
    private String osPassword;

    @Attributes(description="Model.Location.Description.Sepcomment")
    @Length(max = 1024)
    private String sepcomment;

    @Length(max = 1024)
    @Attributes(description="Model.Location.Description.Usercomment")
    @SesamField(shortFields={"j"})
    private String usercomment;

    @Attributes(description="Model.Location.Description.DateChanged")
    private Date dateChanged;

    @Attributes(description="Model.Location.Description.DateCreated")
    private Date dateCreated;

    @Attributes(description="Model.Location.Description.ChangedBy")
    private String changedBy;
    
    /**
     * An optional override for getDisplayLabel. When it is null, empty or whitespace only, the
     * name is shown instead.
     */
    private String displayLabel;

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;
    
    @JsonIgnore
	public static Comparator<Locations> sorter() {
		return comparator;
	}

	/**
	 * Sets only the id; every other field stays null.
	 */
	public Locations(Long id) {
		this.id = id;
	}

	/**
	 * The assert runs only when assertions are enabled. Without them, a null original is passed
	 * straight to ModelUtils.copyProperties, which decides which properties are filled and how.
	 */
	public Locations(Locations original) {
		assert(original != null);
		ModelUtils.copyProperties(this, original);
	}

	/**
	 * With displayLabel "  " and name "Lab", the result is "Lab"; with displayLabel "Lab A", the
	 * result is "Lab A". The result is null when both are unset.
	 */
	@Override
	public String getDisplayLabel() {
		if (StringUtils.isBlank(displayLabel)) {
			return name;
		}
		return displayLabel;
	}
	
	@Override
	public Date getMtime() {
		return mtime;
	}
	
	/**
	 * getPK and setPK read and write the same id field as getId and setId. JsonIgnore keeps them
	 * out of JSON, so the id is serialised only once.
	 */
	@Override
	@JsonIgnore
	public Long getPK() {
		return id;
	}

	@Override
	@JsonIgnore
	public void setPK(Long id) {
		this.id = id;
	}

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getDescribe() {
        return describe;
    }

    public String getContact() {
        return contact;
    }

    @Override
    public Long getCredentialId() {
        return credentialId;
    }

    @Override
    public String getCredentialUuid() {
        return credentialUuid;
    }

    @Override
    public Long getOsCredentialId() {
        return osCredentialId;
    }

    @Override
    public String getOsCredentialUuid() {
        return osCredentialUuid;
    }

    public String getOsUser() {
        return osUser;
    }

    public String getOsPassword() {
        return osPassword;
    }

    public String getSepcomment() {
        return sepcomment;
    }

    public String getUsercomment() {
        return usercomment;
    }

    public Date getDateChanged() {
        return dateChanged;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getChangedBy() {
        return changedBy;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Override
    public void setCredentialId(Long credentialId) {
        this.credentialId = credentialId;
    }

    @Override
    public void setCredentialUuid(String credentialUuid) {
        this.credentialUuid = credentialUuid;
    }

    @Override
    public void setOsCredentialId(Long osCredentialId) {
        this.osCredentialId = osCredentialId;
    }

    @Override
    public void setOsCredentialUuid(String osCredentialUuid) {
        this.osCredentialUuid = osCredentialUuid;
    }

    public void setOsUser(String osUser) {
        this.osUser = osUser;
    }

    public void setOsPassword(String osPassword) {
        this.osPassword = osPassword;
    }

    public void setSepcomment(String sepcomment) {
        this.sepcomment = sepcomment;
    }

    public void setUsercomment(String usercomment) {
        this.usercomment = usercomment;
    }

    public void setDateChanged(Date dateChanged) {
        this.dateChanged = dateChanged;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setChangedBy(String changedBy) {
        this.changedBy = changedBy;
    }

	public void setDisplayLabel(String displayLabel) {
		this.displayLabel = displayLabel;
	}
	
	/**
	 * Leaves every field null; the values are then filled in through the setters.
	 */
	public Locations() {
	}
}
