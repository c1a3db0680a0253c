/*
 * Holds one device medium's identity, pool, loader location, capacity, lifecycle, read-check and
 * encryption attributes as a bean whose getters, setters and no-argument constructor come from
 * Lombok, with OVal constraints for validation and Swagger schema text for API docs. The name
 * field is the key: getPK returns it, the one-argument constructor sets it, getDisplayLabel falls
 * back to it, and the shared comparator sorts by it. isActive combines the end-of-medium, close,
 * lock and end-of-life fields into one usable-now check, and the members marked JsonIgnore keep
 * these derived values out of JSON.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.model.type.MediaReadCheckState;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * The primary entity for device media
 */
@Getter
@Setter
@NoArgsConstructor
public class Media extends AbstractModelEntity<String> implements MtimeEntity<String>, INamedEntity, IDisplayLabelProvider, IUuidEntity
{
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    @JsonIgnore
    private static final long serialVersionUID = -446592475901214691L;

    /**
     * Primary key of the entity, returned by getPK and used as the only sort key of the
     * comparator; OVal rejects null or more than 30 characters.
     */
    @Schema(description = "The unique label of the medium, used as its primary identifier.", example = "TAPE00001")
    @NotNull
    @Length(max = 30)
    private String name;

    /**
     * Optional; when null, getDisplayLabel falls back to name, and setDisplayLabel stores null
     * instead of an empty string.
     */
    @Schema(description = "A custom, human-readable label for the medium, used for display purposes.", example = "Daily Backup Tape 1")
    private String label;

    @Schema(description = "The barcode value associated with the physical medium.", example = "BCN-123456789")
    @Length(max = 30)
    private String barcode;

    @Schema(description = "The name of the media pool this medium belongs to.", example = "MP_DAILY_BACKUP")
    @NotNull
    private String poolName;

    @Schema(description = "The unique numerical identifier for the medium.", example = "101")
    @NotNull
    private Long id;

    @Schema(description = "An external identifier for the medium, used for integration with other systems.", example = "9901")
    private Long externalId;

    /**
     * isActive treats only the LOCKED value as blocking; any other value, or null, does not
     * prevent activity.
     */
    @Schema(description = "The lock state of the medium.", example = "NO")
    @NotNull
    private MediaLockType locked;

    @Schema(description = "The logical SEP sesam date associated with the medium's creation or last use.", example = "1720040400000")
    @NotNull
    private Date sesamDate;

    /**
     * isActive requires this to be set and strictly later than the current time.
     */
    @Schema(description = "The End-of-Life date for the medium, after which it can be reused.", example = "1751613461000")
    private Date eol;

    @Schema(description = "The user or process that last changed the End-of-Life date.", example = "admin")
    @Length(max = 64)
    private String eolChangedby;

    @Schema(description = "The full name of the user who last changed the End-of-Life date.", example = "Administrator")
    @Length(max = 255)
    private String eolChangedByUser;

    @Schema(description = "A message or reason provided for the last End-of-Life date change.", example = "Extended retention for audit purposes.")
    @Length(max = 254)
    private String eolChangedByMsg;

    @Schema(description = "The number of the drive where the medium is currently loaded or was last used.", example = "1")
    private Long driveNum;

    @Schema(description = "The name of the drive where the medium is currently loaded or was last used.", example = "DRIVE_1")
    private String driveName;

    @Schema(description = "The type of object representing the medium's location within a loader (e.g., 'slot', 'drive').", example = "slot")
    private String object;

    @Schema(description = "The number of the drive that was used to initialize the medium.", example = "1")
    private Long initDrive;

    @Schema(description = "The sequence number of the medium within a media set.", example = "1")
    private Long sequence;

    @Schema(description = "The label of the preceding medium in a media set.", example = "TAPE00000")
    @Length(max = 30)
    private String previousLabel;

    @Schema(description = "The label of the next medium in a media set.", example = "TAPE00002")
    @Length(max = 30)
    private String nextLabel;

    @Schema(description = "The type of the medium.", example = "LTO-8")
    @NotNull
    @Length(max = 20)
    private String mediaType;

    @Schema(description = "The number of the loader where the medium is located.", example = "1")
    private Long loaderNum;

    @Schema(description = "The name of the loader where the medium is located.", example = "LTO_LOADER_1")
    private String loaderName;

    @Schema(description = "The slot number in the loader where the medium resides.", example = "5")
    private Long slot;

    @Schema(description = "The block size of the medium in bytes.", example = "65536")
    private Long blockSize;

    @Schema(description = "The total capacity of the medium in KiB.", example = "12000000000")
    private Long capacity;

    @Schema(description = "The available free space on the medium in KiB.", example = "5000000000")
    private Long free;

    /**
     * Kept as a Double while capacity and free are Long; a null here is reported as 0.0 by
     * getFilled.
     */
    @Schema(description = "The amount of used space on the medium in KiB.", example = "7000000000.0")
    private Double filled;

    /**
     * Only Boolean.TRUE marks the medium inactive in isActive; null and false both count as not
     * reached.
     */
    @Schema(description = "Indicates if the End-of-Medium (EOM) has been reached.", example = "false")
    private Boolean eomState;

    @Schema(description = "The timestamp of the first initialization of the medium.", example = "1720077461000")
    private Date firstInit;

    @Schema(description = "The timestamp of the most recent initialization of the medium.", example = "1720084800000")
    private Date lastInit;

    /**
     * Same rule as eomState: only Boolean.TRUE makes isActive return false.
     */
    @Schema(description = "Flag indicating whether the tape is closed for further writing.", example = "false")
    private Boolean closeTape;

    @Schema(description = "A flag indicating the initialization status of the medium.", example = "true")
    private Boolean initFlag;

    @Schema(description = "The number of errors recorded for this medium.", example = "0")
    private Long error;

    @Schema(description = "The number of deleted or resolved errors for this medium.", example = "0")
    private Long errorDelt;

    @Schema(description = "The number of times this medium has been used.", example = "25")
    private Long useCount;

    @Schema(description = "The physical location of the medium (e.g., a shelf or off-site vault).", example = "Main_Safe")
    @Length(max = 32)
    private String location;

    @Schema(description = "A flag indicating if the medium is a duplicate.", example = "false")
    private Boolean duplflag;

    @Schema(description = "An internal comment about the medium.", example = "For quarterly financial data archival.")
    @Length(max = 1024)
    private String sepcomment;

    @Schema(description = "A flag indicating if the medium is marked for purging.", example = "false")
    private Boolean purgeFlag;

    @Schema(description = "A comment provided by a user.", example = "Contains encrypted backups of the CRM database.")
    @Length(max = 1024)
    private String usercomment;

    @Schema(description = "The state of the last read check performed on the medium.", example = "OK")
    private MediaReadCheckState readcheckState;

    @Schema(description = "A message associated with the last read check.", example = "Read check completed successfully.")
    @Length(max = 254)
    private String readcheckMsg;

    @Schema(description = "The encryption key used for the data on this medium.", example = "key-placeholder")
    @Length(max = 512)
    private String cryptKeyMedia;

    @Schema(description = "The Base64 encoded hash of the encryption key.", example = "...")
    @Length(max = 180)
    private String cryptHashBase64Media;

    @Schema(description = "A flag indicating if the medium is encrypted.", example = "true")
    private Boolean cryptFlagMedia;

    @Schema(description = "Indicates whether the medium is capable of encryption.", example = "true")
    private Boolean encryptionCapable;

    @Schema(description = "Indicates whether the medium contains encrypted data blocks.", example = "true")
    private Boolean containsEncryptedBlocks;

    @Schema(description = "The Unique Cartridge Identity (UCI) of the medium.", example = "LTO_12345_L8")
    @Length(max = 132)
    private String uniqueCartridgeIdentity;

    @Schema(description = "The manufacturer's serial number of the cartridge.", example = "SN-ABC-123")
    @Length(max = 128)
    private String serialNumber;

    /**
     * Read through the explicit getMtime below, which implements the MtimeEntity contract.
     */
    @Schema(description = "The timestamp of the last modification to the medium's record.", example = "1720077461000")
    private Date mtime;

    @Schema(description = "The unique identifier (UUID) of the medium.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef12")
    @Length(max = 40)
    private String uuid;

    /**
     * Replaces the Lombok getter so callers can do arithmetic without a null check; the field
     * itself still keeps null, so after setFilled(null) this returns 0.0.
     */
    public Double getFilled()
    {
        if (filled == null)
        {
            return 0.0;
        }
        return filled;
    }

    @Override
    public Date getMtime()
    {
        return mtime;
    }

    @JsonIgnore
    public static Comparator<Media> sorter()
    {
        return comparator;
    }

    /**
     * Despite the parameter name, the value becomes the primary key name, and label stays null, so
     * getDisplayLabel returns this same value.
     */
    public Media(String label)
    {
        this.name = label;
    }

    @Override
    @JsonIgnore
    public String getPK()
    {
        return this.name;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel()
    {
        if (this.label == null)
        {
            return this.name;
        }
        return this.label;
    }

    @JsonIgnore
    public void setDisplayLabel(String label)
    {
        this.label = label;
        if (StringUtils.isEmpty(label))
        {
            this.label = null;
        }
    }

    @JsonIgnore
    public boolean isActive()
    {
        boolean active = false;
        // The current time is taken on each call, so the same object turns inactive once eol
        // passes; an eol equal to now already counts as inactive.
        if (!Boolean.TRUE.equals(getEomState()) && !Boolean.TRUE.equals(getCloseTape())
                && !MediaLockType.LOCKED.equals(getLocked()) && getEol() != null && getEol().after(new Date()))
        {
            active = true;
        }
        return active;
    }

    @JsonIgnore
    private static final Comparator<Media> comparator = (o1, o2) ->
    {
        // Covers the same instance and the case where both arguments are null.
        if (o1 == o2)
        {
            return 0;
        }
        // Two non-null media that both lack a name compare as equal.
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null)
        {
            return 0;
        }
        // A named o1 sorts after o2 whenever o2 is null or has no name.
        if (o1 != null && o1.getName() != null)
        {
            if (o2 != null && o2.getName() != null)
            {
                // The system property is read on every comparison, so changing it at runtime
                // affects later sorts; Boolean.getBoolean yields true only for the value "true",
                // ignoring case. Example: "alpha" versus "Beta" gives a positive result
                // case-sensitively ('a' is 97, 'B' is 66) but a negative one when the property is
                // set.
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
            }
            else
                return 1;
        }
        // Reached when o1 is null or unnamed and no earlier branch matched, placing o1 first.
        return -1;
    };

}
