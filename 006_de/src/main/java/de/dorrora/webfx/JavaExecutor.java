package de.dorrora.webfx;

import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

/**
 * Bridge that lets JavaScript call public Java methods by name with JSON arguments.
 */
public class JavaExecutor {

	/**
	 * The logger.
	 */
	private ContextLogger logger;

	private static final String logMethod = JavaExecutor.class.getSimpleName();

	/**
	 * Constructor.
	 */
	public JavaExecutor() {
		this.logger = new ContextLogger(getClass(), SesamComponent.WEBUI);
	}

	/**
	 * Executes a method in a Java object with the given name and parameters in JSON array format.
	 * @param base The object instance
	 * @param function Method name
	 * @param jsonParams JSON array of parameter data
	 * @return JSON string of the result
	 * @throws ServiceException
	 */
	public String call(Object base, String function, String jsonParams) throws ServiceException {
		this.logger.debug(logMethod, "Entered call(" + base + ", " + function + ", " + jsonParams + ")");
		Method method = null;
		// Overloads are not told apart: the last method with the name in getMethods order is used.
		for (Method m : base.getClass().getMethods()) {
			if (m.getName().equals(function)) {
				method = m;
			}
		}
		if (method == null)
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, function);
		this.logger.debug(logMethod, "Java method to invoke: " + method);
		Class<?>[] cparams = method.getParameterTypes();
		Object[] oparams;
		try {
			if (cparams == null || cparams.length == 0) {
				return JsonUtil.getString(method.invoke(base));
			}
			oparams = new Object[cparams.length];
			// jsonParams must be an array with at least one element per parameter.
			JsonNode jsnode = JsonUtil.read(jsonParams);
			for (int i = 0; i < cparams.length; i++) {
				JsonNode cur = jsnode.get(i);
				// Each element's text is parsed again as JSON into the parameter type, e.g. the
				// element "5" becomes an int 5 for an int parameter.
				String curs = cur.asText();
				this.logger.debug(logMethod, "Parameter conversion: [" + i + "]: " + curs + " --> " + cparams[i]);
				Object value = JsonUtil.read(curs, cparams[i]);
				oparams[i] = value;
			}
			String result = JsonUtil.getString(method.invoke(base, oparams));
			this.logger.debug(logMethod, "Invoked Java method returned: " + result);
			return result;
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			this.logger.error(logMethod, e);
		} catch (IOException e) {
			this.logger.error(logMethod, e);
		}
		// Reflection and JSON failures are only logged; the caller receives the string "true" in
		// place of a result.
		return "true"; //Return dummy object if there is an error
	}

	public static void js(WebEngine webEngine, String code) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				// Runs on the JavaFX application thread, which WebEngine requires.
				webEngine.executeScript(code);
			}
		});
	}
}
