/*
 * Maps a data store type name to the icon shown for it, loaded through SesamIconsFactory, with a
 * separate migration icon for three known types.
 */
package de.dorrora.sesam.gui.client.datastore.types;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import javax.swing.Icon;

public final class DataStoreTypeUtils {

    /**
     * Liefert für einen gegebenen Typ eines Datenspeichers das entsprechende
     * Icon.
     *
     * @param type
     *            Typname des Datenspeichers.
     * @param isMigration
     *            Datenspeicher für Migration?
     * @return Entsprechendes Icon
     */
	public static Icon getIconForType(String type, boolean isMigration) {
        // A null type yields null, and "SEP EasyArchive" must match exactly. The Si3 and NetApp
        // branches match on prefix: for example, "SEP Si3 foo" with isMigration true returns
        // mig_sep_si3_store.gif. Every other type, file system stores included, gets path.gif
        // whatever isMigration is.
        Icon icon = null;
        if (type == null) {
            return null;
        } else if (type.equals("SEP EasyArchive")) {
            icon = SesamIconsFactory.getImageIcon("/images/easy_archive.gif");
            // The plain icon is loaded first and then replaced by the migration variant, so both
            // images are fetched when isMigration is true.
            if (isMigration) {
                icon = SesamIconsFactory
                        .getImageIcon("/images/mig_easy_archive.gif");
            }
        } else if (type.startsWith("SEP Si3")) {
            icon = SesamIconsFactory.getImageIcon("/images/sep_si3_store.gif");
            if (isMigration) {
                icon = SesamIconsFactory
                        .getImageIcon("/images/mig_sep_si3_store.gif");
            }
        } else if (type.startsWith("NetApp Snap Store")) {
            icon = SesamIconsFactory
                    .getImageIcon("/images/netapp_snap_store.gif");
            if (isMigration) {
                icon = SesamIconsFactory
                        .getImageIcon("/images/mig_netapp_snap_store.gif");
            }
        } else {
            // file system or other
            icon = SesamIconsFactory.getImageIcon("/images/path.gif");
        }

        return icon;
    }
}
