/*
 * Identifies notification actions by text, constant name or number, and fromString tries each of
 * these in that order. toString and getTitle both return the lowercase action text.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public enum NotificationsAction implements Serializable {
	OPEN(10, "open"),
	CLOSE(20, "close"),
	UNDEFINED(0, "undefined");

	private String action;
	private int num;

	NotificationsAction(int num, String action){
		this.action = action;
		this.num = num;
	}

	public static NotificationsAction fromString(String s) {
		if (StringUtils.isEmpty(s)) {
			return UNDEFINED;
		}
		s = s.trim();
		for( NotificationsAction st : NotificationsAction.values() ) {
			if(st.action.equalsIgnoreCase(s) || st.name().equalsIgnoreCase(s)){
				return st;
			}
		}
		// Numeric fallback: "20" gives CLOSE, an unmatched number such as "5" gives null from
		// fromNum, and non-numeric text gives UNDEFINED.
		try {
			int isev = Integer.parseInt(s);
			return fromNum(isev);
		} catch (Exception e) {
			return UNDEFINED;
		}
	};

	public static NotificationsAction fromNum(Number num) {
		for (NotificationsAction entry : NotificationsAction.values()) {
			if(entry.num == num.intValue())
				return entry;
		}
		return null;
    };

	@Override
	@JsonIgnore
	public String toString(){
		return action;
	}

	public String getTitle(){
		return this.action;
	}
}
