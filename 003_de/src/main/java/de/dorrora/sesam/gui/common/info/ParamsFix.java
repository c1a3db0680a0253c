package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Record of fixed parameters with the Markable flags. Like OperSystem, it implements SesamTable
 * (its icon getter and setter override that interface). originalKunde holds the kunde value from
 * before an edit, next to the editable kunde.
 */
public class ParamsFix extends Markable implements Serializable, SesamTable {

    /**
     * Serialized instances stay readable across builds only while this UID and a compatible field
     * set are kept. The icon is serialized as well, since ImageIcon is Serializable.
     */
    private static final long serialVersionUID = -2408170531893456667L;

    private ImageIcon icon = null;

    /**
     * These are localized display labels, fetched once at class initialisation. The text of
     * toString therefore depends on the locale in effect at that moment.
     */
    public static final String KUNDE = LocalStrings.getString("KUNDE");
    public static final String REST_EOL = LocalStrings.getString("REST_EOL");
    public static final String MIN_FREE = LocalStrings.getString("MIN_FREE");
    public static final String TYP = LocalStrings.getString("TYP");
    public static final String VERSION = LocalStrings.getString("VERSION");
    public static final String INST_DATE = LocalStrings.getString("INST_DATE");
    public static final String INST_CRYP = LocalStrings.getString("INST_CRYP");
    public static final String UPDATE_DATE = LocalStrings.getString("UPDATE_DATE");
    public static final String VAL1 = LocalStrings.getString("VAL1");
    public static final String VAL2 = LocalStrings.getString("VAL2");
    public static final String VAL3 = LocalStrings.getString("VAL3");
    public static final String VAL4 = LocalStrings.getString("VAL4");
    public static final String STS = LocalStrings.getString("STS");
    public static final String MSG = LocalStrings.getString("MSG");

    /**
     * Every value is held as a string and starts empty, so getters return "" rather than null
     * until a setter is given null.
     */
    private String kunde = "";
    private String restEol = "";
    private String minFree = "";
    private String typ = "";
    private String version = "";
    private String instDate = "";
    private String instCryp = "";
    private String updateDate = "";
    private String val1 = "";
    private String val2 = "";
    private String val3 = "";
    private String val4 = "";
    private String sts = "";
    private String msg = "";

    /**
     * setKunde never touches this field; it changes only through setOriginalKunde.
     */
    private String originalKunde = "";

    /**
     * @return the icon
     */
    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * @param icon
     *            the icon to set
     */
    @Override
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * @return the instCryp
     */
    public String getInstCryp() {
        return instCryp;
    }

    /**
     * @param instCryp
     *            the instCryp to set
     */
    public void setInstCryp(String instCryp) {
        this.instCryp = instCryp;
    }

    /**
     * @return the instDate
     */
    public String getInstDate() {
        return instDate;
    }

    /**
     * @param instDate
     *            the instDate to set
     */
    public void setInstDate(String instDate) {
        this.instDate = instDate;
    }

    /**
     * @return the kunde
     */
    public String getKunde() {
        return kunde;
    }

    /**
     * @param kunde
     *            the kunde to set
     */
    public void setKunde(String kunde) {
        this.kunde = kunde;
    }

    /**
     * @return the minFree
     */
    public String getMinFree() {
        return minFree;
    }

    /**
     * @param minFree
     *            the minFree to set
     */
    public void setMinFree(String minFree) {
        this.minFree = minFree;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param msg
     *            the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOriginalKunde() {
        return originalKunde;
    }

    public void setOriginalKunde(String originalKunde) {
        this.originalKunde = originalKunde;
    }

    /**
     * @return the restEol
     */
    public String getRestEol() {
        return restEol;
    }

    /**
     * @param restEol
     *            the restEol to set
     */
    public void setRestEol(String restEol) {
        this.restEol = restEol;
    }

    /**
     * @return the sts
     */
    public String getSts() {
        return sts;
    }

    /**
     * @param sts
     *            the sts to set
     */
    public void setSts(String sts) {
        this.sts = sts;
    }

    /**
     * @return the typ
     */
    public String getTyp() {
        return typ;
    }

    /**
     * @param typ
     *            the typ to set
     */
    public void setTyp(String typ) {
        this.typ = typ;
    }

    /**
     * @return the updateDate
     */
    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * @param updateDate
     *            the updateDate to set
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * @return the val1
     */
    public String getVal1() {
        return val1;
    }

    /**
     * @param val1
     *            the val1 to set
     */
    public void setVal1(String val1) {
        this.val1 = val1;
    }

    /**
     * @return the val2
     */
    public String getVal2() {
        return val2;
    }

    /**
     * @param val2
     *            the val2 to set
     */
    public void setVal2(String val2) {
        this.val2 = val2;
    }

    /**
     * @return the val3
     */
    public String getVal3() {
        return val3;
    }

    /**
     * @param val3
     *            the val3 to set
     */
    public void setVal3(String val3) {
        this.val3 = val3;
    }

    /**
     * @return the val4
     */
    public String getVal4() {
        return val4;
    }

    /**
     * @param val4
     *            the val4 to set
     */
    public void setVal4(String val4) {
        this.val4 = val4;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Comma-separated label=value pairs. For example, with kunde "A" and nothing else set, the
     * text begins "ParamsFix(<KUNDE label>=A,<REST_EOL label>=,". A null value prints as "null".
     */
    @Override
    public String toString() {
        final char is = '=';
        final char comma = ',';

        StringBuffer sb = new StringBuffer();

        sb.append("ParamsFix(");
        sb.append(ParamsFix.KUNDE);
        sb.append(is);
        sb.append(getKunde());
        sb.append(comma);
        sb.append(ParamsFix.REST_EOL);
        sb.append(is);
        sb.append(getRestEol());
        sb.append(comma);
        sb.append(ParamsFix.MIN_FREE);
        sb.append(is);
        sb.append(getMinFree());
        sb.append(comma);
        sb.append(ParamsFix.VERSION);
        sb.append(is);
        sb.append(getVersion());
        sb.append(comma);
        sb.append(ParamsFix.INST_DATE);
        sb.append(is);
        sb.append(getInstDate());
        sb.append(comma);
        sb.append(ParamsFix.INST_CRYP);
        sb.append(is);
        sb.append(getInstCryp());
        sb.append(comma);
        sb.append(ParamsFix.VAL1);
        sb.append(is);
        sb.append(getVal1());
        sb.append(comma);
        sb.append(ParamsFix.VAL2);
        sb.append(is);
        sb.append(getVal2());
        sb.append(comma);
        sb.append(ParamsFix.VAL3);
        sb.append(is);
        sb.append(getVal3());
        sb.append(comma);
        sb.append(ParamsFix.VAL4);
        sb.append(is);
        sb.append(getVal4());
        sb.append(comma);
        sb.append(ParamsFix.STS);
        sb.append(is);
        sb.append(getSts());
        sb.append(comma);
        sb.append(ParamsFix.MSG);
        sb.append(is);
        sb.append(getMsg());
        sb.append(comma);
        // The ORIGINAL label and the KUNDE label run together with no separator.
        sb.append(Markable.ORIGINAL);
        sb.append(ParamsFix.KUNDE);
        sb.append(is);
        sb.append(getOriginalKunde());
        sb.append(comma);
        // The Markable flags come last, each printed as true or false.
        sb.append(Markable.INSERT);
        sb.append(is);
        sb.append(isInsert());
        sb.append(comma);
        sb.append(Markable.UPDATE);
        sb.append(is);
        sb.append(isUpdate());
        sb.append(comma);
        sb.append(Markable.DELETE);
        sb.append(is);
        sb.append(isDelete());
        sb.append(")");

        return sb.toString();
    }

}
