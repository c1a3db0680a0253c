/*
 * Holds one operating-system row as three strings and an icon, on top of the insert, update and
 * delete flags inherited from Markable, which toString reads through isInsert, isUpdate and
 * isDelete. os is the editable value. originalOs is a separate field that nothing in this class
 * fills, so a caller must set it for the earlier value to be kept.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class OperSystem extends Markable implements Serializable, SesamTable {

    /**
     * A fixed value lets a serialized instance still deserialize after a recompile, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -4424889769732038220L;

    private ImageIcon icon = null;

    /**
     * Both labels are looked up once, when the class initializes, and toString writes them before
     * each "=".
     */
    public static final String OS = LocalStrings.getString("OS");
    public static final String PLATFORM = LocalStrings.getString("PLATFORM");

    /**
     * These start as "", so a getter returns "" rather than null until a setter passes null.
     */
    private String os = "";
    private String platform = "";
    private String originalOs = "";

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

    public String getOriginalOs() {
        return originalOs;
    }

    public void setOriginalOs(String originalOs) {
        this.originalOs = originalOs;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        // Example: os "Linux" and platform "x86" give OperSystem( then OS=Linux, then
        // PLATFORM=x86, then Markable.ORIGINAL joined directly to the OS label, =originalOs, and
        // finally the three flags, closed by ")" with no trailing comma.
        final char is = '=';
        final char comma = ',';

        StringBuffer sb = new StringBuffer();

        sb.append("OperSystem(");
        sb.append(OperSystem.OS);
        sb.append(is);
        sb.append(getOs());
        sb.append(comma);
        sb.append(OperSystem.PLATFORM);
        sb.append(is);
        sb.append(getPlatform());
        sb.append(comma);
        sb.append(Markable.ORIGINAL);
        sb.append(OperSystem.OS);
        sb.append(is);
        sb.append(getOriginalOs());
        sb.append(comma);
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
