package de.dorrora.sesam.model.v2;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A file or directory within a saveset, as listed for browsing and selected for a restore.
 */
@Getter
@Setter
@NoArgsConstructor
public class BackupItem {

    private String name;

    private String path;

    private BackupItemType type;

    private BackupItemSubtype subtype;

    /**
     * The size in KiB.
     */
    private Long size;

    private Date modificationDate;

    /**
     * The listing line the item was read from.
     */
    private String rawData;

    public BackupItem(final String name, final String path, final BackupItemType type, final Long size,
            final Date modificationDate) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.size = size;
        this.modificationDate = modificationDate;
    }
}
