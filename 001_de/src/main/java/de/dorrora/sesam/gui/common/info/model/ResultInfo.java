package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Property field list for the older gui.common.info.Result (ResultsInfo is the one for
 * model.Results): one field per readable String property of Result, in the order bean
 * introspection gives them. One shared instance serves every getProperties call.
 */
public class ResultInfo extends BaseInfo<Result> {

	private static ResultInfo info = new ResultInfo();

	ResultInfo() {
		super("RESULT", Result.class);
		for (final PropertyDescriptor prop : PropertyUtils.getPropertyDescriptors(Result.class)) {
			if (prop.getReadMethod() != null && String.class.equals(prop.getPropertyType())) {
				addField(prop.getName());
			}
		}
	}

	public static ArrayList<MapBasedProperty> getProperties(Result obj) {
		return info.generatePropertyList(null, obj);
	}
}
