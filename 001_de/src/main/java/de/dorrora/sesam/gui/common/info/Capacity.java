/*
 * Holds one capacity row as text (drive type, media type, size and protection, plus an original
 * drive and media type and an icon) and converts it to and from the Capacities model object.
 * toCapacity fills an instance from a Capacities object, and the static list converter builds an
 * array with one fresh instance per element. toCapacities goes the other way: it turns empty
 * strings back into null and parses size as a number. Every text field starts as an empty string,
 * which the reverse conversion relies on to tell unset values apart.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.type.VendorProtectionType;
import de.dorrora.sesam.restapi.dao.DriveTypesDao;
import de.dorrora.sesam.restapi.dao.MediaTypesDao;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <p>Diese Klasse repräsentiert eine Kapazität.</p>
 */
public class Capacity extends Markable implements Serializable, SesamTable {

    public static final DriveTypesDao driveTypesDao = null;
    public static final MediaTypesDao mediaTypesDao = null;

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8180000895595404545L;
    /**
     * Image for this row; neither conversion reads or sets it.
     */
    private ImageIcon icon = null;

    // Bezeichner (Tabellenspalten etc.)
    public static final String DRIVE_TYPE         = LocalStrings.getString("DRIVE_TYPE");
    /**
     * Localised labels, read once at class load; toString uses them as the keys of its key=value
     * output, so that output depends on the locale.
     */
    public static final String MEDIA_TYPE         = LocalStrings.getString("MEDIA_TYPE");
    public static final String SIZE               = LocalStrings.getString("SIZE");
    public static final String PROTECTION         = LocalStrings.getString("PROTECTION");

    // Weitere Konstanten
    public static final int MAX_SIZE_LENGTH = 12;

    // Private Membervariablen
    private String driveType           = "";
    // Normal data
    private String mediaType           = "";
    private String size                = "";
    private String protection          = "";
    // Join objects
    private String originalDriveType   = "";
    /**
     * Original drive and media type; toString prints them behind the ORIGINAL label, and neither
     * conversion reads or writes them.
     */
    private String originalMediaType   = "";


    // ***********************************************************************************************
    // Getter- und Setter-Methoden
    // ***********************************************************************************************

    // Normale Attribute
    public String getDriveType() {
        return driveType;
    }
    public void setDriveType(String drive_type) {
        this.driveType = drive_type;
    }
    @Override
    public ImageIcon getIcon() {
        return icon;
    }
    @Override
    public void setIcon(ImageIcon icon) {
         this.icon = icon;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public String getMediaType() {
        return mediaType;
    }
    public void setMediaType(String media_type) {
        this.mediaType = media_type;
    }
    public String getOriginalDriveType() {
        return originalDriveType;
    }
    public void setOriginalDriveType(String drive_type) {
        this.originalDriveType = drive_type;
    }
    public String getOriginalMediaType() {
        return originalMediaType;
    }
    public void setOriginalMediaType(String media_type) {
        this.originalMediaType = media_type;
    }
    public String getProtection() {
        return protection;
    }
    public void setProtection(String protection) {
        this.protection = protection;
    }

    @Override
    public String toString() {
        // Builds a single line of comma-separated key=value pairs, for example Capacity(<drive
        // label>=X,<media label>=Y,...), followed by the original values and the insert, update
        // and delete flags.
        final char is = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();

        sb.append("Capacity(");
        sb.append(Capacity.DRIVE_TYPE);
        sb.append(is);
        sb.append(this.getDriveType());
        sb.append(comma);
        sb.append(Capacity.MEDIA_TYPE);
        sb.append(is);
        sb.append(this.getMediaType());
        sb.append(comma);
        sb.append(Capacity.SIZE);
        sb.append(is);
        sb.append(this.getSize());
        sb.append(comma);
        sb.append(Capacity.PROTECTION);
        sb.append(is);
        sb.append(this.getProtection());
        sb.append(comma);
        // The ORIGINAL label is written straight before the drive type label, with no character
        // between them.
        sb.append(Capacity.ORIGINAL);
        sb.append(Capacity.DRIVE_TYPE);
        sb.append(is);
        sb.append(this.getOriginalDriveType());
        sb.append(comma);
        sb.append(Capacity.ORIGINAL);
        sb.append(Capacity.MEDIA_TYPE);
        sb.append(is);
        sb.append(this.getOriginalMediaType());
        sb.append(comma);
        sb.append(Capacity.INSERT);
        sb.append(is);
        sb.append(this.isInsert());
        sb.append(comma);
        sb.append(Capacity.UPDATE);
        sb.append(is);
        sb.append(this.isUpdate());
        sb.append(comma);
        sb.append(Capacity.DELETE);
        sb.append(is);
        sb.append(this.isDelete());
        sb.append(")");

        return sb.toString();
    }

    /** Converts a Capacities object to a Capacity object */
    public Capacity toCapacity(Capacities dto) {
        // Overwrites this instance and returns it. All four getters on dto must return non-null,
        // since toString is called on each; the original types and the icon keep their values.
        this.setDriveType(dto.getDriveType().toString());
        this.setMediaType(dto.getMediaType().toString());
        this.setSize(dto.getSize().toString());
        this.setProtection(dto.getProtection().toString());

        return this;
    }

    /**
     * Builds one new Capacity per element, in list order; an empty list gives an empty array and a
     * null list throws NullPointerException at the loop.
     */
    public static Capacity[] convertCapacitiesListToCapacityArray(List<Capacities> list) {
        Vector v = new Vector();
        for (Capacities dto : list) {
            Capacity c = new Capacity();
            v.add(c.toCapacity(dto));
        }
        Capacity[] infos = (Capacity[]) (Capacity[]) v.toArray(new Capacity[v.size()]);

        return infos;
    }

    /** Converts a Capacity object to a Capacities object */
    @SuppressWarnings("unused")
    public static Capacities toCapacities(Capacity obj) {
        // Empty text maps to null. Size "2.5" is parsed to 2.5 by Double.valueOf and non-numeric
        // text throws NumberFormatException, while protection text is resolved through
        // VendorProtectionType.fromString.
        Capacities dto = new Capacities();

        // Plain
        dto.setSize(obj.getSize().equals("") ? null : Double.valueOf(obj.getSize()));
        dto.setProtection(obj.getProtection().equals("") ? null : VendorProtectionType.fromString(obj.getProtection()));

        // Embedded
        DriveTypes driveType = new DriveTypes();
        // The drive type text passes through the name of a fresh DriveTypes object. When the text
        // is empty the name is never set, so the DTO receives whatever name a new DriveTypes
        // holds. The media type below works the same way.
        if (!obj.getDriveType().equals("")) {
            driveType.setName(obj.getDriveType());
        }
        dto.setDriveType(driveType.getName());

        MediaTypes mediaType = new MediaTypes();
        if (!obj.getMediaType().equals("")) {
            mediaType.setName(obj.getMediaType());
        }
        dto.setMediaType(mediaType.getName());

        return dto;
    }

}
