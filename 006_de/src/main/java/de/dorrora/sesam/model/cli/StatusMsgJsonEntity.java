/*
 * Wraps a status and a message into a JSON object with status and msg fields.
 */
package de.dorrora.sesam.model.cli;

import de.dorrora.sesam.common.json.JsonUtil;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

public class StatusMsgJsonEntity {

	public static String getJsonString(String status, String msg) {
		try {
			// Removes every STATUS= and MSG= occurrence, so "STATUS=OK" becomes "OK"; both
			// arguments must be non-null.
			return JsonUtil.getString(new Inner(status.replace("STATUS=", ""), msg.replace("MSG=", "")));
		} catch (IOException e) {
			// If JSON writing fails, the unstripped strings are returned joined by one space.
			return status.concat(" ").concat(msg);
		}
	}

	@Getter
	@Setter
	@AllArgsConstructor
	private static class Inner {
		private String status;
		private String msg;
	}
}
