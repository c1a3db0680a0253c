/*
 * Builds a documentation record for one REST endpoint from a CRUD, DAO or service restlet, filling
 * public fields for whatever renders or serialises it. Each constructor copies name and
 * description, derives the URL path, computes JSON schemas for the entity, key and optional filter
 * types through JsonSchemaUtil, and turns every entry of the restlet's get and post method maps
 * into an ApiMethod.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import com.fasterxml.jackson.module.jsonSchema.JsonSchema;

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
	public ApiDocumentation(CRUDRestlet<?,?> restlet) {
		this.name = restlet.getRestletName();
		this.description = restlet.getDescription();
		// For a restlet named "users" this gives "/sep/api/users/".
		this.path = "/sep/api/"+this.name+"/";
		this.entity = JsonSchemaUtil.getSchema(restlet.getEntityClass());
		this.entityClass=restlet.getEntityClass();
		this.id = JsonSchemaUtil.getSchema(restlet.getPrimaryKeyClass());
		this.persist = !restlet.isReadOnly();
		// A filter schema is documented only when the restlet forces filtering; otherwise
		// listFilter stays false and filter null.
		if (restlet.isForceFilter()) {
			this.listFilter = true;
			this.filter = JsonSchemaUtil.getSchema(restlet.getFilterClass());
			
		}
		for (Map.Entry<String, Method> m : restlet.getMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), true);
		}
		// Get entries are added before post entries, and a name present in both maps is listed
		// twice.
		for (Map.Entry<String, Method> m : restlet.postMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), false);
		}
	}
	public ApiDocumentation(DaoRestlet<?,?> restlet) {
		this.name = restlet.getRestletName();
		this.description = restlet.getDescription();
		this.path = "/sep/api/"+this.name+"/";
		this.entity = JsonSchemaUtil.getSchema(restlet.getEntityClass());
		this.entityClass=restlet.getEntityClass();
		this.id = JsonSchemaUtil.getSchema(restlet.getPrimaryKeyClass());
		this.persist = !restlet.isReadOnly();
		if (restlet.isForceFilter()) {
			this.listFilter = true;
			this.filter = JsonSchemaUtil.getSchema(restlet.getFilterClass());
			this.filterClass=restlet.getFilterClass();
		}
		for (Map.Entry<String, Method> m : restlet.getMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), true);
		}
		for (Map.Entry<String, Method> m : restlet.postMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), false);
		}
	}
	/**
	 * Service restlets have no entity or key and are documented as not persistent.
	 */
	public ApiDocumentation(ServiceRestlet restlet) {
		this.name = restlet.getRestletName();
		this.description = restlet.getDescription();
		this.path = "/sep/api/"+this.name+"/";
		this.entity =null;
		this.id= null;
		this.persist = false;
		for (Map.Entry<String, Method> m : restlet.getMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), true);
		}
		for (Map.Entry<String, Method> m : restlet.postMethods.entrySet()) {
			addMehod(m.getKey(), m.getValue(), false);
		}
	}
	private void addMehod(String name, Method method, boolean getType) {
		// Whether the method accepts GET or POST is read from its RestMethod annotation inside
		// ApiMethod.
		ApiMethod m = new ApiMethod(name, method);
		this.methods.add(m);
	
	}

	public String name;
	public String path;
	public String description;
	public JsonSchema id;
	public boolean persist;
	public boolean listFilter=false;
	public JsonSchema entity;
	public Class<?> entityClass;
	public List<ApiMethod> methods = new ArrayList<>();
	public JsonSchema filter;
	public Class<?> filterClass;

}
