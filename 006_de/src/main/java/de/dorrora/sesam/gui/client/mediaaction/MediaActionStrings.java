/*
 * Lowercase action keywords that setActionRadiobutton(MediaEventPanel, String) compares without
 * regard to case to choose a radio button in a MediaEventPanel.
 */
package de.dorrora.sesam.gui.client.mediaaction;

public class MediaActionStrings {

    public final static String IMPORT = "import";
    public final static String INIT = "init";
    public final static String READ_CHECK = "readcheck";
    public final static String CLOSE_TAPE = "closetape";
    public final static String RECLAIM_SPACE = "reclaimspace";
    public final static String SHREDDER = "shredder";
    public final static String RECOVER = "recover";
    public final static String SET_WRITE_PROTECT = "setwriteprotect";
    public final static String UNSET_WRITE_PROTECT = "unsetwriteprotect";
    public final static String UNLOAD = "unload";
    /**
     * The constant name and its value differ: it holds "inventory", which maps to the archive
     * adjustment button and the INVENTORY action.
     */
    public final static String ARCHIV_ADJUSTMENT = "inventory";
    public final static String INTRODUCE = "introduce";
}
