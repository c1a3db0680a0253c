/*
 * Models one media pool location row: seven text fields, an icon, an original name and the insert,
 * update and delete marks inherited from Markable. Instances come from three sources: the
 * no-argument constructor, the copy constructor, or toMediapoolLocation filling fields from a
 * MediapoolLocations DTO. The static converter maps a DTO list to an array in list order. toString
 * renders every field and mark on one line using labels that are localized when the class loads.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.MediapoolLocations;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MediapoolLocation extends Markable implements Serializable {

	private static final long serialVersionUID = 9084390736423558327L;

	private ImageIcon icon = null;

    /**
     * Resolved once, when the class is initialized, so these labels keep the text of the locale
     * active at that moment.
     */
    public static final String NAME        = LocalStrings.getString("NAME");
    public static final String PATH        = LocalStrings.getString("PATH");
    public static final String CAPACITY    = LocalStrings.getString("CAPACITY");
    public static final String COMMENT     = LocalStrings.getString("COMMENT");
    public static final String LOAD_CMD    = LocalStrings.getString("LOAD_CMD");
    public static final String UNLOAD_CMD  = LocalStrings.getString("UNLOAD_CMD");
    public static final String DEVICE_PATH = LocalStrings.getString("DEVICE_PATH");

    private String name        = "";
    private String path        = "";
    private String capacity    = "";
    private String comment     = "";
    private String loadCmd     = "";
    private String unloadCmd   = "";
    private String devicePath  = "";
    /**
     * The copy constructor sets this field, but toMediapoolLocation does not. It stays "" on
     * converted rows unless setOriginalName is called.
     */
    private String originalName = "";

    /**
     * Leaves every text field at "" and the icon at null.
     */
    public MediapoolLocation() {
    }

    /**
     * Copies the seven text fields from the source object. The new object's original name becomes
     * the copied name, not the source's original name. For example, a source with name "A" and
     * originalName "B" gives a copy whose name and originalName are both "A". The icon is not
     * copied, and no Markable state is set here.
     */
    public MediapoolLocation(MediapoolLocation clone) {
        setName(clone.getName());
        setPath(clone.getPath());
        setCapacity(clone.getCapacity());
        setComment(clone.getComment());
        setLoadCmd(clone.getLoadCmd());
        setUnloadCmd(clone.getUnloadCmd());
        setDevicePath(clone.getDevicePath());
        // Reads this object's name, which the first line of the constructor has already set to the
        // source's name.
        setOriginalName(getName());
    }


    /**
     * @return the capacity
     */
    public String getCapacity() {
        return capacity;
    }

    /**
     * @param capacity the capacity to set
     */
    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    /**
     * @return the devicePath
     */
    public String getDevicePath() {
        return devicePath;
    }

    /**
     * @param devicePath the devicePath to set
     */
    public void setDevicePath(String devicePath) {
        this.devicePath = devicePath;
    }

    /**
     * @return the icon
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return the loadCmd
     */
    public String getLoadCmd() {
        return loadCmd;
    }

    /**
     * @param loadCmd the loadCmd to set
     */
    public void setLoadCmd(String loadCmd) {
        this.loadCmd = loadCmd;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the originalName
     */
    public String getOriginalName() {
        return originalName;
    }

    /**
     * @param originalName the originalName to set
     */
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the unloadCmd
     */
    public String getUnloadCmd() {
        return unloadCmd;
    }

    /**
     * @param unloadCmd the unloadCmd to set
     */
    public void setUnloadCmd(String unloadCmd) {
        this.unloadCmd = unloadCmd;
    }

    /**
     * Builds the text by hand. The ORIGINAL marker is followed directly by the is character and
     * the original name, with no NAME label in between. No comma follows the last mark.
     */
    public String toString() {

        char is = '=';
        char comma = ',';

        StringBuffer sb = new StringBuffer();
        sb.append("MediapoolLocation(");
        sb.append(NAME);
        sb.append(is);
        sb.append(getName());
        sb.append(comma);

        sb.append(PATH);
        sb.append(is);
        sb.append(getPath());
        sb.append(comma);

        sb.append(CAPACITY);
        sb.append(is);
        sb.append(getCapacity());
        sb.append(comma);

        sb.append(COMMENT);
        sb.append(is);
        sb.append(getComment());
        sb.append(comma);

        sb.append(LOAD_CMD);
        sb.append(is);
        sb.append(getLoadCmd());
        sb.append(comma);

        sb.append(UNLOAD_CMD);
        sb.append(is);
        sb.append(getUnloadCmd());
        sb.append(comma);

        sb.append(DEVICE_PATH);
        sb.append(is);
        sb.append(getDevicePath());
        sb.append(comma);

        sb.append(ORIGINAL);
        sb.append(is);
        sb.append(getOriginalName());
        sb.append(comma);

        sb.append(INSERT);
        sb.append(is);
        sb.append(isInsert());
        sb.append(comma);

        sb.append(UPDATE);
        sb.append(is);
        sb.append(isUpdate());
        sb.append(comma);

        sb.append(DELETE);
        sb.append(is);
        sb.append(isDelete());

        sb.append(")");

        return sb.toString();
    }

    /**
     * Fills the seven text fields and returns this. The DTO's name is dereferenced without a
     * check, so a null name throws NullPointerException. Each other field is stored as null when
     * the DTO value is null, replacing the "" default. The comment comes from getUsercomment. The
     * original name and the icon keep their current values.
     */
    public MediapoolLocation toMediapoolLocation(MediapoolLocations dto) {
        setName(dto.getName().toString());
        setPath(dto.getPath()==null?null:dto.getPath().toString());
        setCapacity(dto.getCapacity()==null?null:dto.getCapacity().toString());
        setComment(dto.getUsercomment()==null?null:dto.getUsercomment().toString());
        setLoadCmd(dto.getLoadCmd()==null?null:dto.getLoadCmd().toString());
        setUnloadCmd(dto.getUnloadCmd()==null?null:dto.getUnloadCmd().toString());
        setDevicePath(dto.getDevicePath()==null?null:dto.getDevicePath().toString());
        return this;
    }

	/**
	 * Creates one new instance per DTO, keeping the list's order. An empty list gives a
	 * zero-length array, and a null list throws NullPointerException from the for-each loop.
	 */
	public static MediapoolLocation[] convertMediapoolLocationsListToMediapoolLocationArray(List<MediapoolLocations> list) {
		Vector<Object> v = new Vector<Object>();
		for (MediapoolLocations dto : list) {
			MediapoolLocation c = new MediapoolLocation();
			v.add(c.toMediapoolLocation(dto));
		}
		// toArray fills this exactly sized typed array and returns it, which is why the cast
		// succeeds.
		MediapoolLocation[] infos = (MediapoolLocation[]) v.toArray(new MediapoolLocation[v.size()]);
		return infos;
	}

}
