/*
 * Builds a list of displayable properties for objects of one model class. A subclass registers
 * fields with addField, and each one becomes a descriptor holding how to read the value, its type,
 * and its localized label, description and category. generatePropertyList later reads every
 * registered field from one object, in registration order, and wraps each value in a
 * MapBasedProperty. A plain property name is resolved to its bean read method when it is
 * registered, while a dotted path is evaluated only when the value is read.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

public abstract class BaseInfo<MODEL> 
{
	private final String prefixCat;
	private final String prefixDescr;
	private final Class<MODEL> model;
	
	/**
	 * prefixCat is kept as given and is the default category key. prefixDescr drops every
	 * underscore and prefixes the label and description keys, so "A_B" yields keys such as
	 * "AB_LABEL_NAME".
	 */
	public BaseInfo(String prefix, Class<MODEL> modelClass)
	{
		prefixCat = prefix;
		prefixDescr = prefix.replace("_", "");
		model = modelClass;
	}
	public BaseInfo(String prefixCat,String prefixDescr, Class<MODEL> modelClass)
	{
		this.prefixCat = prefixCat;
		this.prefixDescr = prefixDescr.replace("_", "");
		model = modelClass;
	}	
	/**
	 * This list is initialized before any constructor body runs, so subclass constructors can call
	 * addField. The list keeps registration order.
	 */
	private final ArrayList<FieldDescriptor> fields = new ArrayList<FieldDescriptor>();

	private class FieldDescriptor
	{
		String name;
		Method getter;
		Class<?> type;
		public String label;
		public String defaultLabel;
		public String description;
		public String category;
		public String property;
		public boolean passwordField=false;
	}

	protected void addField(String name) 
	{
		addField(name, name,prefixCat);
	}
	
	protected void addField(String property,String name, String category) {
		addField(property, name, category, false);
	}
	
	protected void addField(String property,String name, String category, boolean passwordField) 
	{
		// A null category falls back to prefixCat, and a null name falls back to the property
		// itself.
		if (category == null) category = prefixCat;
		if (name == null) name = property;

		FieldDescriptor desc = new FieldDescriptor();
		desc.passwordField = passwordField;
		// A name without a dot must be a bean property of the model. A dotted name is kept as a
		// nested path, and its type is reported as String.
		if (property.indexOf('.')==-1)
		{
			PropertyDescriptor props[] = PropertyUtils.getPropertyDescriptors(model);
			for(PropertyDescriptor prop:props)
			{
				if (prop.getName().equals(property))
				{
					desc.getter=prop.getReadMethod();
					desc.type=prop.getPropertyType();
					break;
				}
			}
			// If no property descriptor matched, registration fails at once rather than when
			// values are generated.
			if (desc.type==null)
			{
				throw new IllegalArgumentException("Unable to find "+property+" in Class "+model.getName());
			}
		}
		else
		{
			desc.property=property;
			desc.type=String.class;
		}
		// The name is uppercased before the key lookups, so "size" looks up
		// prefixDescr+"_LABEL_SIZE". If that string is empty, the plain "SIZE" string is used
		// instead.
		desc.name = name.toUpperCase();
		desc.label = LocalStrings.getString(prefixDescr+"_LABEL_" + desc.name);
		desc.defaultLabel = LocalStrings.getString(desc.name);
		if (StringUtils.isEmpty(desc.label)) desc.label = desc.defaultLabel;
		desc.description = LocalStrings.getString(prefixDescr+"_DESCRIPTION_" + desc.name);
    	desc.category = LocalStrings.getString("PROPERTY_CATEGORY_" + category);

    	fields.add(desc);
	}
	
	private MapBasedProperty generate(FieldDescriptor desc, Object pojo)
	{
		Object value = null;
		if (pojo != null)
		{
			if (desc.getter != null)
			{
				try {
					value = desc.getter.invoke(pojo);
				} catch (IllegalAccessException|IllegalArgumentException|InvocationTargetException e) {
					e.printStackTrace();
					
				}
			}
			else
			{
				// A null link inside the nested path gives a null value instead of an error.
				// Reflection failures are printed, and the value stays null.
				try {
					value = PropertyUtils.getProperty(pojo, desc.property);
				}
				catch (NestedNullException ne)
				{
					value = null;
				}
				catch (IllegalAccessException|InvocationTargetException|NoSuchMethodException e) {
					e.printStackTrace();
				}	
			}
		}
		// Password fields always show the mask, even when the object or its value is null.
		if (desc.passwordField) value = "******";
		final MapBasedProperty property = new MapBasedProperty(desc.label, value, desc.defaultLabel, desc.description, desc.type);
		property.setCategory(desc.category);
		return property;
	}

	/**
	 * Produces one property for each registered field, in order. A null object yields properties
	 * whose values are all null, except for masked password fields.
	 */
	protected ArrayList<MapBasedProperty> generatePropertyList(MODEL obj)
	{
		ArrayList<MapBasedProperty> result = new ArrayList<>();
		for(FieldDescriptor fd:fields)
		{
			result.add(generate(fd, obj));
		}
		return result;
	}
}
