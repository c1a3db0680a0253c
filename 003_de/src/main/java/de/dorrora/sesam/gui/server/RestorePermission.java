/*
 * A final named permission whose name matching, including trailing wildcards, comes entirely from
 * BasicPermission.
 */
package de.dorrora.sesam.gui.server;

import java.security.BasicPermission;

public final class RestorePermission extends BasicPermission
{

    public RestorePermission (String name)
    {
        super (name);
    }

    /**
     * BasicPermission ignores the actions string, so only the name affects implies checks.
     */
    public RestorePermission (String name, String actions)
    {
        super (name, actions);
    }

    String getCVSId ()
    {
        return ("$Id: RestorePermission.java,v 1.4 2006/04/26 09:28:41 wf Exp $");
    }
}
