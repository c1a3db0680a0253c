/*
 * Lists user origins, each with a display label looked up under "UserOrigin." plus the constant
 * name, such as "UserOrigin.LDAP", falling back to the bare name when no such text exists.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

public enum UserOrigin implements IDisplayLabelProvider {
    SYSTEM, INTERNAL, POLICY, LDAP, AD, USER, OpenID_Grant, OpenID_Standard;

    @Override
    public String getDisplayLabel() {
        if (I18n.containsKey("UserOrigin." + this)) {
            return I18n.get("UserOrigin." + this);
        }
        return toString();
    }
}
