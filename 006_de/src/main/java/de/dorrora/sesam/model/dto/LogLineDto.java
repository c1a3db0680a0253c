/*
 * Represents one log line: time, level, message, optional group and component, message key, and
 * session and user details. The class annotation makes Jackson leave out null and empty values
 * when writing JSON. The Attributes descriptions feed the generated schema.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SepLogLevel;

import java.io.Serializable;
import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class LogLineDto implements Serializable {

	private static final long serialVersionUID = -7025890643550880755L;

	@Attributes(description = "timestmap of the log")
	private Date ts;

	@Attributes(description = "analyzed log level: if empty assume DEBUG")
	private SepLogLevel level;

	@Attributes(description = "Note: this can be multiline including i.e. an exception")
	private String msg;

	@Attributes(description = "Optional LogGroup")
	private LogGroup group;

	/**
	 * The component uses the same LogGroup type as the group.
	 */
	@Attributes(description = "Optional Component (i.e. classpath/method)")
	private LogGroup cmpt;

	@Attributes(description = "Message key (if available)")
	private String key;

	@Attributes(description = "session id and user ip")
	private String ip;

	/**
	 * For a system line the id is null, and because of NON_EMPTY it is then left out of the JSON
	 * entirely.
	 */
	@Attributes(description = "the user id/name (null=system)")
	private String id;

	public Date getTs() {
		return ts;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to it show through.
	 */
	public void setTs(Date ts) {
		this.ts = ts;
	}

	public SepLogLevel getLevel() {
		return level;
	}

	public void setLevel(SepLogLevel level) {
		this.level = level;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public LogGroup getGroup() {
		return group;
	}

	public void setGroup(LogGroup group) {
		this.group = group;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LogGroup getCmpt() {
		return cmpt;
	}

	public void setCmpt(LogGroup cmpt) {
		this.cmpt = cmpt;
	}

}
