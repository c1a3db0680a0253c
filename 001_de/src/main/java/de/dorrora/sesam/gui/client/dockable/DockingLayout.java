package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.utils.Base64;

import java.util.Vector;

/**
 * Klasse haelt alle Daten zu einem Layout zusammen.
 * 
 * <p>
 * Es sind die Daten
 * <ul>
 * <li>name des internen Fensters</li>
 * <li>Layout</li>
 * </ul>
 * 
 * Diese Objekte werden nur bearbeitet und nur in der Methode genutzt, die
 * DockingController bereitstellt
 * 
 */
public class DockingLayout {

    /**
     * Internal panel entries in insertion order; getTypAt and getLayoutAt address them by this
     * index.
     */
    private Vector<LayoutData> vInternalPanelData = new Vector<LayoutData>();
    /**
     * The main frame and center area getters dereference these fields, so they throw
     * NullPointerException until the matching entry has been added.
     */
    private LayoutData mainFrameData = null;
    private LayoutData centerAreaData = null;

    /**
     * Fuegt Daten zum Layout hinzu
     * 
     * <p>
     * Es wird unterschieden, ob es das Gesamt-Layout, das Layout des Bereichs in
     * dem sich die Fenster befinden oder eben ein internes Fenster ist
     * 
     * @param name
     *            (der Fenster)
     * @param bytes
     *            (des Layouts)
     */
    @SuppressWarnings("deprecation")
	public void addLayout(String name, byte[] bytes) {

        // Stored as Base64 text; getBytes and getLayoutAt decode it back to bytes.
        String data = Base64.encodeBytes(bytes);
        // "MainFrame" and "CenterAreaDocumentPane" have one slot each, and a later add replaces
        // the earlier one. Every other name is appended, duplicates included.
        if (name.equals("MainFrame")) {
            mainFrameData = new LayoutData(name, data);
        } else if (name.equals("CenterAreaDocumentPane")) {
            centerAreaData = new LayoutData(name, data);
        } else {
            vInternalPanelData.addElement(new LayoutData(name, data));
        }
    }

    /**
     * Fuegt die Daten zum Layout hinzu
     * 
     * <p>
     * Es wird unterschieden, ob es das Gesamt-Layout, das Layout des Bereichs in
     * dem sich die Fenster befinden oder eben ein internes Fenster ist
     * 
     * @param name Fensterbezeichnung
     * @param data Layout als String
     */
    @SuppressWarnings("deprecation")
	public void addLayout(String name, String data) {

        // data is stored without encoding; it must already be Base64, because the byte getters
        // decode it.
        if (name.equals("MainFrame")) {
            mainFrameData = new LayoutData(name, data);
        } else if (name.equals("CenterAreaDocumentPane")) {
            centerAreaData = new LayoutData(name, data);
        } else {
            vInternalPanelData.addElement(new LayoutData(name, data));
        }

    }

    public String getMainFrameData() {
        return mainFrameData.getData();
    }

    public String getMainFrameName() {
        return mainFrameData.getName();
    }

    public byte[] getMainFrameBytes() {
        return mainFrameData.getBytes();
    }

    public String getCenterAreaData() {
        return centerAreaData.getData();
    }

    public String getCenterAreaName() {
        return centerAreaData.getName();
    }

    public byte[] getCenterAreaBytes() {
        return centerAreaData.getBytes();
    }

    /**
     * Liefert die Anzahl der internen Fenster zurueck
     * 
     * @return Anzahl
     */
    public int getLayoutCount() {
        return vInternalPanelData.size();
    }

    /**
     * Liefert die Fensterbezeichnung eines der internen Fenster
     * 
     * @param pos
     *            Position der Daten
     * @return name Fensterbezeichnung
     */
    public String getTypAt(int pos) {
        // pos must lie in 0 to getLayoutCount()-1, otherwise Vector.get throws
        // ArrayIndexOutOfBoundsException.
        return vInternalPanelData.get(pos).getName();
    }

    /**
     * Liefert die Layouts eines der internen Fenster
     * 
     * @param pos
     *            Position der Daten
     * @return ret Layoutbytes
     */
    public byte[] getLayoutAt(int pos) {
        String data = ((LayoutData) vInternalPanelData.get(pos)).getData();
        byte[] ret = Base64.decode(data);
        return ret;
    }

    /**
     * Liefert das Layout eines der internen Fenster als Base64-String
     * 
     * @param pos Position der Daten
     * @return Layout als String
     */
    public String getLayoutStringAt(int pos) {
        return ((LayoutData) vInternalPanelData.get(pos)).getData();
    }

    /**
     * interne Klasse
     * 
     * <p>
     * Speichert Fensterbezeichnung und Layout
     * 
     */
    private class LayoutData {

        private String name;
        private String data;

        /**
         * Konstruktor
         * 
         * @param name
         * @param data
         */
        public LayoutData(String name, String data) {
            this.name = name;
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }

        /**
         * 
         * @return dekodierte Layoutbytes
         */
        public byte[] getBytes() {
            byte[] bytes = Base64.decode(data);
            return bytes;
        }
    }

}
