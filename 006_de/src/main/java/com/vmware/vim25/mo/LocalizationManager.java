/*
 * Exposes the server's localization message catalogs, read from the current catalog property and
 * cast to an array.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.LocalizationManagerMessageCatalog;
import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

public class LocalizationManager
    extends ManagedObject
{
    public LocalizationManager(final IAdaptable sc, final ManagedObjectReference mor)
    {
        super(sc, mor);
    }

    /**
     * A property value of another type fails the array cast with ClassCastException.
     */
    public LocalizationManagerMessageCatalog[] getCatalog()
    {
        return (LocalizationManagerMessageCatalog[]) getCurrentProperty("catalog");
    }
}
