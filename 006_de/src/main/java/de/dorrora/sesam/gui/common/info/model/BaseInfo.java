/*
 * Turns a model object into an ordered list of labelled, categorised display properties, using a
 * table of field descriptors that each subclass registers in its constructor. The addField
 * variants resolve simple property names to bean getters right away and keep dotted or absent
 * paths to be read later through PropertyUtils; they also look up the I18n label, description and
 * category texts once. generatePropertyList walks the descriptors in registration order and builds
 * one property per field. A field's value comes from its callback when one is set, and otherwise
 * from generate, which reads, formats and masks it. Before the loop it stores user settings and
 * expert mode in instance fields, which generate reads and each call overwrites.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.defaults.UserSettings;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.formatter.FieldFormatter;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class BaseInfo<MODEL> {
	private final String prefixCat;
	private final String prefixDescr;
	private final Class<MODEL> model;
	private UserSettings userSettings;

	private boolean expertMode;

	/**
	 * Registration order is the order of the generated property list.
	 */
	private final ArrayList<FieldDescriptor> fields = new ArrayList<>();

	/**
	 * Exactly one reading route is set: getter and the real bean type for a simple name, or
	 * property with type String for a dotted path or a null property.
	 */
	private class FieldDescriptor {
		String name;
		Method getter;
		Class<?> type;
		public String label;
		public String defaultLabel;
		public String description;
		public String category;
		public String property;
		public boolean passwordField = false;
		public FieldFormatter formatter = null;
		public InfoCallBack<MODEL> callback;
	}

	public interface InfoCallBack<MODEL> {
		String getValue(final RMIDataAccess dataAccess, final MODEL obj );
	}

	/**
	 * Uses one prefix both for the category default and for the label and description keys.
	 */
	public BaseInfo(final String prefix,
            final Class<MODEL> model) {
		this(prefix,prefix,model);
	}

	public BaseInfo(final String prefixCat,
			final String prefixDescr,
			final Class<MODEL> model) {
		assert prefixCat != null;
		assert prefixDescr != null;
		assert model != null;
		this.prefixCat = prefixCat;
		// Underscores are dropped only from the key prefix, e.g. "DRIVE_GROUP" gives keys like
		// "DRIVEGROUP_LABEL_GRP_ID", while the category stays "DRIVE_GROUP".
		this.prefixDescr = prefixDescr.replace("_", "");
		this.model = model;
	}

	private void setUserSettings(final UserSettings userSettings) {
		this.userSettings = userSettings;
	}

	private void setExpertMode(final boolean mode) {
		this.expertMode = mode;
	}

	protected void addField(final String name) {
		addField(name, name, prefixCat);
	}

	protected void addField(final String property, final String name, final String category) {
		addField(property, name, category, false, null, null);
	}

	/**
	 * Callback fields have no property, so the callback alone supplies the shown value.
	 */
	protected void addFieldWithCB(final String name, final String category, final InfoCallBack<MODEL> cb) {
		addField(null, name, category, false, null, cb);
	}

	protected void addField(final String property, final String name, final String category, final boolean passwordField, final FieldFormatter formatter) {
		addField(property, name, category, passwordField, formatter, null);
	}

	protected void addField(final String property, final String name, String category, final boolean passwordField, final FieldFormatter formatter, final InfoCallBack<MODEL> cb) {
		if (category == null) {
			category = this.prefixCat;
		}
		// Either name or property must be non-null, because fieldName is upper-cased below.
		final String fieldName = name == null ? property : name;

		final FieldDescriptor desc = new FieldDescriptor();
		desc.passwordField = passwordField;
		desc.formatter = formatter;
		// A simple name that the model lacks throws here, so a mistyped field fails when the
		// subclass is built; a dotted path such as "location.name" is only checked when it is
		// read.
		if ((property != null) && (property.indexOf('.') == -1)) {
			final PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(this.model);
			for (final PropertyDescriptor prop : props) {
				if (prop.getName().equals(property)) {
					desc.getter = prop.getReadMethod();
					desc.type = prop.getPropertyType();
					break;
				}
			}
			if (desc.type == null) {
				throw new IllegalArgumentException("Unable to find " + property + " in Class " + this.model.getName());
			}
		} else {
			desc.property = property;
			desc.type = String.class;
		}

		desc.callback = cb;
		desc.name = fieldName.toUpperCase();
		desc.label = I18n.get(this.prefixDescr + "_LABEL_" + desc.name);
		desc.defaultLabel = I18n.get(desc.name);
		// A lookup result starting with "!" counts as a missing key, and the lower-cased field
		// name is shown instead, e.g. "MAC_ADDRESS" becomes "mac_address".
		if (desc.defaultLabel.startsWith("!")) {
			desc.defaultLabel = fieldName.toLowerCase();
		}
		if (StringUtils.isEmpty(desc.label) || desc.label.startsWith("!")) {
			desc.label = desc.defaultLabel;
		}
		desc.description =  I18n.get(this.prefixDescr + "_DESCRIPTION_" + desc.name);
		// e.g. category "ACCESS" looks up "PROPERTY_CATEGORY_ACCESS"; a null category has already
		// become the prefix.
		desc.category = I18n.get("PROPERTY_CATEGORY_" + category);

		this.fields.add(desc);
	}

	private MapBasedProperty generate(final FieldDescriptor desc, final Object pojo) {
		Object value = null;
		Object plainValue = null;
		if (pojo != null) {
			if (desc.getter != null) {
				try {
					// Reflection failures are ignored, leaving value null, which is then shown as
					// an empty string.
					desc.getter.setAccessible(true);
					value = desc.getter.invoke(pojo);
				} catch(IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
					// no Logging here
				}
			} else {
				try {
					value = PropertyUtils.getProperty(pojo, desc.property);
				} catch (final NestedNullException ne) {
					value = null;
				} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
			if (value == null) {
				value = "";
			} else {
				// plainValue keeps the raw object only for formatted fields; every other field
				// passes null.
				if (desc.formatter != null) {
					plainValue = value;
					// The formatter is shared across calls, so the data size from the current user
					// settings is set on it before each format.
					desc.formatter.setDefaultDataSize(this.userSettings != null ? this.userSettings.getDefaultDataSize() : null);
					value = desc.formatter.format(value);
				} else if (value instanceof Date) {
					value = DateUtils.dateToTableFormatStr((Date)value);
				} else if (value instanceof IDisplayLabelProvider)  {
					value = ((IDisplayLabelProvider)value).getDisplayLabel();
				}
			}
		}
		// Masking runs after formatting and even when pojo is null, so a password field never
		// shows its real value.
		if (desc.passwordField) {
			value = "******";
		}
		final MapBasedProperty property = new MapBasedProperty(desc.label, value, plainValue, desc.defaultLabel, desc.description, desc.type, this.expertMode);
		property.setCategory(desc.category);
		return property;
	}

	protected ArrayList<MapBasedProperty> generatePropertyList(final RMIDataAccess dataAccess, final MODEL obj) {
		final ArrayList<MapBasedProperty> result = new ArrayList<MapBasedProperty>();
		// Settings come from the server connection and are null when there is no access object or
		// connection.
		setUserSettings(dataAccess != null && dataAccess.getServerConnection() != null ? dataAccess.getServerConnection().getUserSettings() : null);

		final ExpertModes mode = DefaultsAccess.getExpertMode(null);
		setExpertMode(ExpertModes.EXPERT.equals(mode));

		for (final FieldDescriptor fd : this.fields) {
			// For callback fields the plain value is still read from the getter or path, but it is
			// kept only when it is a String or a Number.
			if (fd.callback != null) {
				String plainValue = null;
				try {
					Object o = null;
					if (fd.getter != null) {
						fd.getter.setAccessible(true);
						o = fd.getter.invoke(obj);
					} else {
						o = PropertyUtils.getProperty(obj, fd.property);
					}
					if (o instanceof String) {
						plainValue = (String) o;
					} else if (o instanceof Number) {
						plainValue = ((Number) o).toString();
					}
				} catch (final Exception ex) {
				}
				// The callback is called outside the try block, so an exception it throws leaves
				// this method.
				final MapBasedProperty property = new MapBasedProperty(fd.label, fd.callback.getValue(dataAccess, obj), plainValue, fd.defaultLabel,  fd.description, fd.type, this.expertMode);
				property.setCategory(fd.category);
				result.add(property);
			} else {
				result.add(generate(fd, obj));
			}
		}
		return result;
	}
}
