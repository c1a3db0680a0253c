// Stand-in for JIDE's commercial com.jidesoft.swing.LayoutPersistence: saving and restoring a window layout: the layout can be
// taken as bytes and given back, and layouts are kept under names (in memory) per profile key.
package com.jidesoft.swing;

public interface LayoutPersistence {

    void setProfileKey(String profileKey);

    String getProfileKey();

    /** Starts adding the parts of the layout; loadLayoutData ends it. */
    void beginLoadLayoutData();

    /** Lays the parts out: as saved under the profile key when a layout is saved there, else by default. */
    void loadLayoutData();

    /** Lays the parts out as saved under the name, or by default when nothing is saved under it. */
    void loadLayoutDataFrom(String layoutName);

    void saveLayoutData();

    void saveLayoutDataAs(String layoutName);

    byte[] getLayoutRawData();

    void setLayoutRawData(byte[] data);

    /** Lays the parts out as they were added. */
    void resetToDefault();
}
