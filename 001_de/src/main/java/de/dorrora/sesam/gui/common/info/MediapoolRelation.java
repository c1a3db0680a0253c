/*
 * Models one link between a media pool and a media pool location, with a priority, a comment, an
 * icon, the original pool and location, and the insert, update and delete marks inherited from
 * Markable. toMediapoolRelation fills the pool, location, priority and comment from a
 * MediapoolRelations DTO. The static converter applies that step to each DTO of a list and returns
 * an array in the same order. toString renders every field and mark on one line using localized
 * labels.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.MediapoolRelations;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MediapoolRelation extends Markable implements Serializable {

	private static final long serialVersionUID = 8180000895595404545L;

	/**
	 * Stays null until setIcon is called; the converter does not set it.
	 */
	private ImageIcon icon = null;

    /**
     * Looked up once through LocalStrings when the class is initialized, and used as labels by
     * toString.
     */
    public static final String MEDIAPOOL          = LocalStrings.getString("MEDIAPOOL");
    public static final String MEDIAPOOL_LOCATION = LocalStrings.getString("MEDIAPOOL_LOCATION");
    public static final String PRIORITY           = LocalStrings.getString("PRIORITY");
    public static final String COMMENT            = LocalStrings.getString("COMMENT");

    private String mediapool          = "";
    private String mediapoolLocation  = "";
    private String priority           = "";
    private String comment            = "";
    /**
     * toMediapoolRelation sets neither original field. They stay "" unless setOriginalPool or
     * setOriginalLocation is called, and toString prints them after the ORIGINAL marker.
     */
    private String originalPool       = "";
    private String originalLocation   = "";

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
     * @return the mediapool
     */
    public String getMediapool() {
        return mediapool;
    }

    /**
     * @param mediapool the mediapool to set
     */
    public void setMediapool(String mediapool) {
        this.mediapool = mediapool;
    }

    /**
     * @return the mediapoolLocation
     */
    public String getMediapoolLocation() {
        return mediapoolLocation;
    }

    /**
     * @param mediapoolLocation the mediapoolLocation to set
     */
    public void setMediapoolLocation(String mediapoolLocation) {
        this.mediapoolLocation = mediapoolLocation;
    }

    /**
     * @return the priority
     */
    public String getPriority() {
        return priority;
    }

    /**
     * @param priority the priority to set
     */
    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * @return the originalPool
     */
    public String getOriginalPool() {
        return originalPool;
    }

    /**
     * @param originalName the originalPool to set
     */
    public void setOriginalPool(String originalName) {
        this.originalPool = originalName;
    }

    /**
     * @return the originalLocation
     */
    public String getOriginalLocation() {
        return originalLocation;
    }

    /**
     * @param originalLocation the originalLocation to set
     */
    public void setOriginalLocation(String originalLocation) {
        this.originalLocation = originalLocation;
    }

    /**
     * Builds the text by hand, four current values first, then the two original values, then the
     * three marks. No comma follows the last mark before ")".
     */
    public String toString() {

        char is = '=';
        char comma = ',';

        StringBuffer sb = new StringBuffer();
        sb.append("MediapoolRelation(");
        sb.append(MEDIAPOOL);
        sb.append(is);
        sb.append(getMediapool());
        sb.append(comma);

        sb.append(MEDIAPOOL_LOCATION);
        sb.append(is);
        sb.append(getMediapoolLocation());
        sb.append(comma);

        sb.append(PRIORITY);
        sb.append(is);
        sb.append(getPriority());
        sb.append(comma);

        sb.append(COMMENT);
        sb.append(is);
        sb.append(getComment());
        sb.append(comma);

        // ORIGINAL is placed in front of both the MEDIAPOOL and MEDIAPOOL_LOCATION labels, so the
        // original values are kept apart from the current ones that use the same labels.
        sb.append(ORIGINAL);
        sb.append(MEDIAPOOL);
        sb.append(is);
        sb.append(getOriginalPool());
        sb.append(comma);

        sb.append(ORIGINAL);
        sb.append(MEDIAPOOL_LOCATION);
        sb.append(is);
        sb.append(getOriginalLocation());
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
	 * Every DTO value here is null-guarded, so a DTO whose fields are all null yields an instance
	 * whose four fields are all null, and no exception is thrown; only a null DTO throws. The pool
	 * and location are stored as returned. The priority and comment are stored as their toString
	 * text when non-null. The method returns this for chaining.
	 */
	public MediapoolRelation toMediapoolRelation(MediapoolRelations dto) {
        setMediapool(dto.getPool()==null?null:dto.getPool());
        setMediapoolLocation(dto.getPoolLocation()==null?null:dto.getPoolLocation());
        setPriority(dto.getPriority()==null?null:dto.getPriority().toString());
        setComment(dto.getUsercomment()==null?null:dto.getUsercomment().toString());
		return this;
	}

	/**
	 * Creates one new instance per DTO, in list order. An empty list gives a zero-length array,
	 * and a null list throws NullPointerException from the for-each loop.
	 */
	public static MediapoolRelation[] convertMediapoolRelationsListToMediapoolRelationArray(List<MediapoolRelations> list) {
		Vector<Object> v = new Vector<Object>();
		for (MediapoolRelations dto : list) {
			MediapoolRelation c = new MediapoolRelation();
			v.add(c.toMediapoolRelation(dto));
		}
		// toArray fills the exactly sized MediapoolRelation[] passed in and returns it, so the
		// cast succeeds.
		MediapoolRelation[] infos = (MediapoolRelation[]) v.toArray(new MediapoolRelation[v.size()]);
		return infos;
	}

}
