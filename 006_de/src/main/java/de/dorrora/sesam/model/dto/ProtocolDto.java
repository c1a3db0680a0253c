/*
 * Describes a protocol query: which protocol, and a time window given either by a start and end
 * stamp or by a single day. Each date has a companion DateStringType that starts as NONE. Fields
 * marked SesamField carry a short option letter.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.gui.common.types.ProtocolTypes;
import de.dorrora.sesam.model.type.DateStringType;
import de.dorrora.sesam.model.annotations.SesamField;

import java.io.Serializable;
import java.util.Date;

public class ProtocolDto implements Serializable {
	private static final long serialVersionUID = 7524843308053116456L;

	public ProtocolDto() {
	}

	/**
	 * Sets the protocol and both stamps, while singleDay stays null and the type fields stay NONE.
	 * Field initializers run before this body, so a null fromStamp replaces the default current
	 * time.
	 */
	public ProtocolDto(ProtocolTypes protocol, Date fromStamp, Date toStamp) {
		this.protocol = protocol;
		this.fromStamp = fromStamp;
		this.toStamp = toStamp;
	}

	@SesamField(shortFields = "B", description = "start date")
	private Date fromStamp = new Date();
	@SesamField(shortFields = "E", description = "duration")
	private Date toStamp;
	@SesamField(shortFields = "D", description = "single day")
	private Date singleDay;
	private DateStringType fromDateType = DateStringType.NONE;
	private DateStringType toDateType = DateStringType.NONE;
	private DateStringType singleDayType = DateStringType.NONE;
	@SesamField(description = "protocol", stringEnum = true)
	private ProtocolTypes protocol;

	public Date getFromStamp() {
		return fromStamp;
	}

	public void setFromStamp(Date fromStamp) {
		this.fromStamp = fromStamp;
	}

	public Date getToStamp() {
		return toStamp;
	}

	public void setToStamp(Date toStamp) {
		this.toStamp = toStamp;
	}

	public ProtocolTypes getProtocol() {
		return protocol;
	}

	public void setProtocol(ProtocolTypes protocol) {
		this.protocol = protocol;
	}

	public Date getSingleDay() {
		return singleDay;
	}

	public void setSingleDay(Date singleDay) {
		this.singleDay = singleDay;
	}

	public DateStringType getFromDateType() {
		return fromDateType;
	}

	public void setFromDateType(DateStringType fromDateType) {
		this.fromDateType = fromDateType;
	}

	public DateStringType getToDateType() {
		return toDateType;
	}

	public void setToDateType(DateStringType toDateType) {
		this.toDateType = toDateType;
	}

	public DateStringType getSingleDayType() {
		return singleDayType;
	}

	public void setSingleDayType(DateStringType singleDayType) {
		this.singleDayType = singleDayType;
	}
}
