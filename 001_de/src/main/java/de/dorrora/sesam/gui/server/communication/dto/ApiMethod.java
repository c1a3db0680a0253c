/*
 * Describes one exposed restlet method from its RestMethod annotation. It records the description,
 * JSON schemas for the return type and for each parameter type, and the permission names needed to
 * call the method.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.restapi.util.JsonSchemaUtil;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApiMethod 
{
	public ApiMethod(String name, Method method) 
	{
		// The method must carry RestMethod; without it ann is null and the next use of ann throws.
		RestMethod ann = (RestMethod)method.getAnnotation(RestMethod.class);
		
		this.name = name;
		description = ann.description();
		if (method.getReturnType() != null) {
			returns = JsonSchemaUtil.getSchema(method.getReturnType());
		}
		Class<?>[] ps = method.getParameterTypes();
		for (Class<?> p : ps) {
			JsonNode schema = JsonSchemaUtil.getSchema(p);
			params.add(new ApiParam(p.getSimpleName(), (RestParam)p.getAnnotation(RestParam.class), schema));
		}
		
		if (ann.roles() != null && ann.roles().length > 0) {
			for (String r : ann.roles()) {
				permissions.add(r.toUpperCase());
			}
		}
		else {
			// With no roles, the permission is the declaring class's simple name in upper case,
			// then "_" and the method name as given, e.g. class JobsRestlet and name "list" give
			// "JOBSRESTLET_list".
			permissions.add(method.getDeclaringClass().getSimpleName().toUpperCase()+"_"+name);
		}
	}
	
	public String name;
	public String description = null;
	public List<ApiParam> params = new ArrayList<>();
	public List<String> permissions = new ArrayList<>();
	public JsonNode returns = null;
	public boolean get = true;
}
