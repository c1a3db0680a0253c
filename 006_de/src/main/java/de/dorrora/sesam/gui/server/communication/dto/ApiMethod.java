/*
 * Describes one REST method from its reflected Method and RestMethod annotation: description,
 * version, allowed HTTP verbs, return schema, one ApiParam per parameter and the required
 * permissions. getHtmlName renders the name with markup chosen by the version.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import com.fasterxml.jackson.module.jsonSchema.JsonSchema;

import de.dorrora.sesam.restapi.util.ApiVersion;
import de.dorrora.sesam.restapi.util.JsonSchemaUtil;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApiMethod
{
	public ApiMethod(String name, Method method) {
		// The method must carry RestMethod, since every field below is read from it.
		RestMethod ann = method.getAnnotation(RestMethod.class);
		this.name=name;
		this.description=ann.description();
		this.version=ann.version();		
		// isGet alone allows only GET, a non-GET method allows only POST, and allowGetWithNull
		// enables both.
		get=ann.isGet()||ann.allowGetWithNull();
		post=!ann.isGet()||ann.allowGetWithNull();
		if ( method.getReturnType()!=null) {
			this.returns=JsonSchemaUtil.getSchema(method.getReturnType());
			returnType=method.getReturnType();
		}
		Annotation[][] paramAnnotations = method.getParameterAnnotations();
		Class<?>[] paramTypes = method.getParameterTypes();
		
		for ( int i=0; i<paramTypes.length; i++) {
			Class<?> param = paramTypes[i];
			Annotation[] annotations = paramAnnotations[i];
			JsonSchema schema = JsonSchemaUtil.getSchema(param);
			params.add(new ApiParam(param.getSimpleName(),param.getName(), annotations, schema));
		}
		// Explicit roles are upper-cased; without them one permission is built from the declaring
		// class and the method key, e.g. class UserService and name "list" give
		// "USERSERVICE_list".
		if (ann.roles()!=null && ann.roles().length>0)
		{
			for ( String r : ann.roles() )
			{
				permissions.add(r.toUpperCase());
			}
		}
		else
		{
			permissions.add(method.getDeclaringClass().getSimpleName().toUpperCase()+"_"+name);
		}
	}

	public String name;
	public String description = null;
	public List<ApiParam> params = new ArrayList<>();
	public List<String> permissions = new ArrayList<>();
	public JsonSchema returns = null;
	public Class<?> returnType;
	public ApiVersion version;
	public boolean get = true;
	public boolean post = false;
	
	public String getHtmlName()
	{
		StringBuilder sb=new StringBuilder();
		// BETA is bold, DEV italic, DEPRECATED struck through, so a DEV method "list" renders as
		// "<i>list</i>"; other versions stay plain.
		switch (version)
		{
		case BETA:
			sb.append("<b>");
			break;
		case DEV:
			sb.append("<i>");
			break;
		case DEPRECATED:
			sb.append("<s>");
			break;
		default:
			break;
		
		}
		sb.append(name);
		switch (version)
		{
		case BETA:
			sb.append("</b>");
			break;
		case DEV:
			sb.append("</i>");
			break;
		case DEPRECATED:
			sb.append("</s>");
			break;
		default:
			break;
		
		}
		return sb.toString();
	}

}
