/*
 * Holds one stored preference value addressed by a composite key of node, user and key name. The
 * node, user and key accessors delegate to the embedded PreferencesKey, so its trimming applies to
 * them. getPK hands out that same final key instance, meaning changes made through it change this
 * entity.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;

import java.io.Serializable;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Preferences implements MtimeEntity<PreferencesKey>, Serializable {

	private static final long serialVersionUID = 2325582048713234681L;

	/**
	 * Created with the entity and never replaced, so every key setter writes into this one object.
	 */
	@JsonIgnore
    private final PreferencesKey pk = new PreferencesKey();

    @NotNull
    @Length(max = 8192)
    @Attributes(required = true)
    private String prefValue;

    @Length(max = 64)
    private String profileName;

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    public String getPrefNode() {
        return pk.getPrefNode();
    }

    public void setPrefNode(String prefNode) {
    	pk.setPrefNode(prefNode);
    }

    public String getPrefUser() {
        return pk.getPrefUser();
    }

    public void setPrefUser(String prefUser) {
    	pk.setPrefUser(prefUser);
    }

    public String getPrefKey() {
        return pk.getPrefKey();
    }

    public void setPrefKey(String prefKey) {
    	pk.setPrefKey(prefKey);
    }

    public String getPrefValue() {
        return prefValue;
    }

    /**
     * Trimmed before storing, unlike profileName below, which is stored exactly as given.
     */
    public void setPrefValue(String prefValue) {
        this.prefValue = prefValue == null ? null : prefValue.trim();
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	@JsonIgnore
	public PreferencesKey getPK() {
		return pk;
	}
}
