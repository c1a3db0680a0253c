/*
 * Describes one REST endpoint for API documentation, built from a CRUD, DAO or service restlet.
 * Each constructor copies the restlet's name and description and derives the URL path. For CRUD
 * and DAO restlets it also stores JSON schemas of the entity, the primary key and, when filtering
 * is forced, the filter class. Every GET and POST method the restlet exposes becomes an ApiMethod
 * through addMehod, tagged with its verb.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.server.communication.restlet.CRUDRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.DaoRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.ServiceRestlet;
import de.dorrora.sesam.restapi.util.JsonSchemaUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiDocumentation 
{
	public ApiDocumentation(CRUDRestlet<?,?> restlet) 
	{
		name = restlet.getRestletName();
		description = restlet.getDescription();
		// The path is the API root plus the restlet name, e.g. name "jobs" gives "/sep/api/jobs/".
		path = "/sep/api/"+name+"/";
		
		entity = JsonSchemaUtil.getSchema(restlet.getEntityClass());
		id = JsonSchemaUtil.getSchema(restlet.getPrimaryKeyClass());
		persist = !restlet.isReadOnly();
		// listFilter stays false and filter stays null unless the restlet forces a filter.
		if (restlet.isForceFilter()) {
			listFilter = true;
			filter = JsonSchemaUtil.getSchema(restlet.getFilterClass());
		}
		// GET entries are added before POST entries, so methods lists every GET method first.
		for (Map.Entry<String, Method> m : restlet.getMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), true);
		}
		for (Map.Entry<String, Method> m : restlet.postMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), false);
		}
	}
	
	public ApiDocumentation(DaoRestlet<?,?> restlet) 
	{
		name = restlet.getRestletName();
		description = restlet.getDescription();
		path = "/sep/api/"+name+"/";
		
		entity = JsonSchemaUtil.getSchema(restlet.getEntityClass());
		id = JsonSchemaUtil.getSchema(restlet.getPrimaryKeyClass());
		persist = !restlet.isReadOnly();
		if (restlet.isForceFilter()) {
			listFilter = true;
			filter = JsonSchemaUtil.getSchema(restlet.getFilterClass());
		}
		for (Map.Entry<String, Method> m : restlet.getMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), true);
		}
		for (Map.Entry<String, Method> m : restlet.postMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), false);
		}
	}
	
	public ApiDocumentation(ServiceRestlet restlet) 
	{
		name = restlet.getRestletName();
		description = restlet.getDescription();
		path = "/sep/api/"+name+"/";
		
		// Service restlets have no entity or key schema, are never persistable and record no
		// filter.
		entity = null;
		id = null;
		persist = false;
		for (Map.Entry<String, Method> m : restlet.getMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), true);
		}
		for (Map.Entry<String, Method> m : restlet.postMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), false);
		}
	}
	
	
	/**
	 * Wraps one exposed method and marks it GET when getType is true, otherwise POST.
	 */
	private void addMehod(String name, Method method, boolean getType) {
		ApiMethod m = new ApiMethod(name, method);
		m.get = getType;
		methods.add(m);
	}
	
	
	public String name;
	public String path;
	public String description;
	public boolean listFilter = false;
	public JsonNode id;
	public JsonNode entity;
	public List<ApiMethod> methods = new ArrayList<>();
	public JsonNode filter;
	public boolean persist;
}
