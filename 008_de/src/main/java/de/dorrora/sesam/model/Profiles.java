/*
 * Holds one profile value addressed by a ProfilesKey made of name, node, key and user name. The
 * key-part accessors delegate to the embedded key, which is created with the entity and returned
 * as the same instance by getPK. Null properties are left out of JSON output, and the key object
 * itself is ignored there, so its parts appear only through the delegating getters.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;

import java.io.Serializable;
import java.util.Date;

import net.sf.oval.constraint.NotNull;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Profiles implements MtimeEntity<ProfilesKey>, Serializable {

	private static final long serialVersionUID = 6086684966840978551L;

	@JsonIgnore
    private final ProfilesKey pk = new ProfilesKey();

    @NotNull
    @Attributes(required = true)
    private String value;

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    public Profiles() {
    }

    /**
     * Routes every argument through its setter, so the value is trimmed here just as it is with
     * setValue.
     */
    public Profiles(final String name, final String node, final String keyName, final String userName, final String value) {
    	setName(name);
    	setNode(node);
    	setKey(keyName);
    	setUserName(userName);
    	setValue(value);
    }

    public String getKey() {
        return pk.getKey();
    }

    public void setKey(String key) {
        pk.setKey(key);
    }

    public String getName() {
        return pk.getName();
    }

    public void setName(String name) {
        pk.setName(name);
    }

    public String getNode() {
        return pk.getNode();
    }

    public void setNode(String node) {
        pk.setNode(node);
    }

    public String getUserName() {
        return pk.getUserName();
    }

    public void setUserName(String userName) {
        pk.setUserName(userName);
    }

    public String getValue() {
        return value;
    }

    /**
     * Surrounding whitespace is removed; null stays null.
     */
    public void setValue(String value) {
        this.value = value == null ? null : value.trim();
    }

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	@JsonIgnore
	public ProfilesKey getPK() {
		return pk;
	}
}
