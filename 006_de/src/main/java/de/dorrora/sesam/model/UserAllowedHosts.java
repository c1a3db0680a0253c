/*
 * Holds one host entry linked to a user id, with a modification time, a uuid of up to 40
 * characters and a flag. OVal annotations mark id, userId and host as required and cap host at 512
 * characters. Jackson skips the serial id and the shared comparator, which orders entries by id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@SuppressWarnings("serial")
public class UserAllowedHosts extends AbstractModelEntity<Long>
	implements ILongEntity, MtimeEntity<Long>{

	@JsonIgnore
	private static final long serialVersionUID = 5533964093516239239L;

	@JsonIgnore
	private static final Comparator<UserAllowedHosts> comparator = (o1, o2) -> {
		if(o1 == o2){
			return 0;
		}
		// Without this check, two entries without ids would both reach the next branch and return
		// -1, so the order would not be symmetric.
		if((o1 != null && o1.getId() == null && o2 != null && o2.getId() == null)){
			return 0;
		}
		if(o1 == null || o1.getId() == null){
			return -1;
		} else if ( o2 == null || o2.getId() == null){
			return 1;
		}
		return o1.getId().compareTo(o2.getId());
	};

	@JsonIgnore
	public static Comparator<UserAllowedHosts> sorter() {
		return comparator;
	}

	@NotNull
	private Long id;

	@NotNull
	private Long userId;

	@NotNull
	@Length(max = 512)
	private String host;

	private Date mtime;

	@Length(max = 40)
	private String uuid;

	private Boolean fromJavaPolicy;

	public UserAllowedHosts(Long id) {
		this.id = id;
	}

	@Override
	public Long getPK() {
		return this.id;
	}

	public String getDisplayLabel() {
		// Throws NullPointerException while the id is unset, as after the no-argument constructor.
		return this.id.toString();
	}

	@Override
	public Long getId() {
		return this.id;
	}

	public Long getUserId() {
		return this.userId;
	}

	public String getHost() {
		return this.host;
	}

	@Override
	public Date getMtime() {
		return this.mtime;
	}

	public String getUuid() {
		return this.uuid;
	}

	public Boolean getFromJavaPolicy() {
		return this.fromJavaPolicy;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	public void setUserId(final Long userId) {
		this.userId = userId;
	}

	public void setHost(final String host) {
		this.host = host;
	}

	public void setMtime(final Date mtime) {
		this.mtime = mtime;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public void setFromJavaPolicy(final Boolean fromJavaPolicy) {
		this.fromJavaPolicy = fromJavaPolicy;
	}

	/**
	 * Leaves every field null, so the id must be set before getDisplayLabel is called.
	 */
	public UserAllowedHosts() {

	}

}
