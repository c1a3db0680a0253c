/*
 * Composite key of three strings (node, user and key name), each required and limited to 255
 * characters. Every setter trims surrounding whitespace and passes null through unchanged, so "
 * root " and "root" end up as the same stored value.
 */
package de.dorrora.sesam.model;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class PreferencesKey extends AbstractSerializableObject {

	private static final long serialVersionUID = -5910931327640810690L;

	@NotNull
    @Length(max = 255)
    @Attributes(required = true)
    private String prefNode;

    @NotNull
    @Length(max = 255)
    @Attributes(required = true)
    private String prefUser;

    @NotNull
    @Length(max = 255)
    @Attributes(required = true)
    private String prefKey;

    public String getPrefNode() {
        return prefNode;
    }

    public void setPrefNode(String prefNode) {
        this.prefNode = prefNode == null ? null : prefNode.trim();
    }

    public String getPrefUser() {
        return prefUser;
    }

    public void setPrefUser(String prefUser) {
        this.prefUser = prefUser == null ? null : prefUser.trim();
    }

    public String getPrefKey() {
        return prefKey;
    }

    public void setPrefKey(String prefKey) {
        this.prefKey = prefKey == null ? null : prefKey.trim();
    }
}
