/*
 * Describes one method parameter for the API documentation, taking its display name from a
 * RestParam annotation when one is present.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import com.fasterxml.jackson.module.jsonSchema.JsonSchema;

import de.dorrora.sesam.restapi.util.RestParam;

import java.lang.annotation.Annotation;

import org.apache.commons.lang.StringUtils;

public class ApiParam
{
	public ApiParam(String simpleName,String cp, Annotation[] annotations, JsonSchema schema) {
		RestParam annotation = null;
        if (annotations != null) {
            for (int i = 0; i < annotations.length; i++) {
                // Only the first RestParam is used.
                if (annotations[i] instanceof RestParam) {
                	annotation = (RestParam) annotations[i];
                    break;
                }
            }
        }
        this.schema = schema;
		this.cp=cp;
		type=simpleName;
        // A blank or missing value falls back to the simple type name, so an unannotated String
        // parameter is named "String".
        if (annotation!=null && !StringUtils.isBlank(annotation.value()))
        	name = annotation.value();
        else
        	name=simpleName;
	}

	public String name;
	public JsonSchema schema;
	public String type;
	public String cp;
}
