/*
 * Exposes one REST method, restricted by its annotation to the SUPERUSER role, that evaluates a
 * JavaScript string through the javax.script API and returns whatever the script printed. The
 * constructor creates one ScriptEngineManager per service instance, and run looks up an engine
 * from it on each call. A script error becomes an OperationNotPossibleException.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.io.StringWriter;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.springframework.stereotype.Service;

@Service("scriptingService")
@RestDao(alias = "scriptingService", description = "Run scripts on the server")
public class ScriptingService {
	
	private ScriptEngineManager manager;
	
	private ContextLogger sesamLogger;
	
	public ScriptingService(){
		manager = new ScriptEngineManager();
		sesamLogger = new ContextLogger(this.getClass(), SesamComponent.WEBUI);
	}
	
	@RestMethod(description = "Run a javascript on the server. Output is created by calling \"print('Hello World');\"", roles = "SUPERUSER")
	public String run(@RestParam("script")String script) throws ServiceException{
		String method = "run";
		ScriptEngine engine = manager.getEngineByName("javascript");
		
		try{
			sesamLogger.info(method, "Run script:");
			sesamLogger.info(method, script);
			StringWriter wr = new StringWriter();
			// The writer must be set before eval so that print output goes into wr, not the
			// process's standard output.
			engine.getContext().setWriter(wr);
			engine.eval(script);
			// trim drops the line break that print appends, so print('Hello World') returns "Hello
			// World".
			String engineContext = wr.toString().trim();
			sesamLogger.info(method, "Output:");
			sesamLogger.info(method, engineContext);
			return engineContext;
		} catch (ScriptException e) {
			e.printStackTrace();
			// The message starts with the script line of the error, e.g. "3:..."; getLineNumber
			// gives -1 when the line is unknown.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e.getLineNumber() + ":" + e.getMessage());
		}
	}

}
