package de.dorrora.webfx;

import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.common.text.I18n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class JavaEnv {

	/**
	 * The logger instance.
	 */
	private ContextLogger logger;

	/**
	 * Constructor.
	 */
	public JavaEnv() {
		this.logger = new ContextLogger(getClass(), SesamComponent.WEBUI);
	}

	/**
	 * Returns the UTC offset in minutes.
	 * @return UTC offset in minutes.
	 */
	public int getUTCOffset() {
		// Offset at this instant, daylight saving included; UTC+2 gives 7200000 / 60000 = 120.
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
	}

	/**
	 * Returns the default locale used to translate GUI commands.
	 * @return Language to use.
	 */
	public String getLang() {
		return Locale.getDefault().toString();
	}

	/**
	 * The default date format to use.
	 * @return The default date format.
	 */
	public String getDateformat() {
		return HumanDate.getDefaultDateFormat();
	}

	/**
	 * The default time format to use.
	 * @return The default time format.
	 */
	public String getTimeformat() {
		return HumanDate.getDefaultTimeFormat();
	}

	/**
	 * Logs an error using the backend logger.
	 * @param msg
	 */
	public void error(String msg) {
		this.logger.error("JavaScript", LogGroup.ERROR, new SimpleMessage(msg));
	}

	/**
	 * Logs a debug statement using the backend logger.
	 * @param msg
	 */
	public void debug(String msg) {
		this.logger.debug("JavaScript", msg);
	}

	/**
	 * Logs a message using the backend logger.
	 * @param msg
	 */
	public void info(String msg) {
		this.logger.info("JavaScript", msg);
	}

	/**
	 * Logs a warning using the backend logger.
	 * @param msg
	 */
	public void warn(String msg) {
		this.logger.warn("JavaScript", LogGroup.SUB, new SimpleMessage(msg));
	}

	/**
	 * Gets an translated string.
	 * @param resourceString
	 * @return The translated string.
	 */
	public String getResource(String resourceString) {
		return I18n.get(resourceString);
	}

	/**
	 * Gets a translated string, filled with the values of the given JSON array.
	 * @param msg The resource key
	 * @param values JSON array of the message arguments
	 * @return The translated string.
	 */
	public String i18n(String msg, String values) {
		// Stays empty when values is null, not an array, or fails to parse, so the message is then
		// formatted without arguments.
		List<Object> val = new ArrayList<Object>();
		try {
			if (values != null) {
				JsonNode tree = JsonUtil.read(values);
				if (tree.isArray()) {
					Iterator<JsonNode> eles = tree.elements();
					while (eles.hasNext()) {
						JsonNode cur = eles.next();
						if (cur.isTextual()) {
							val.add(cur.asText());
						} else if (cur.isInt()) {
							val.add(cur.asInt());
						} else if (cur.isNumber()) {
							val.add(cur.asDouble());
						} else if (cur.isBoolean()) {
							val.add(cur.asBoolean());
						} else if (cur.isNull()) {
							val.add(null);
						} else if (cur.isContainerNode()) {// We suppose it's an APIEntity if it is an Object.
							// Arrays and objects both land here; one without a "name" field must
							// have an "id" field.
							String name = cur.has("name") ? cur.get("name").asText() : null;
							if (name != null) {
								val.add(name);
							} else {
								Long id = cur.get("id").asLong();
								val.add(id);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// A parse error is printed and the arguments read so far are dropped by none; the
			// message still gets formatted.
			e.printStackTrace();
		}
		return I18n.get(msg, val.toArray());
	}
}
