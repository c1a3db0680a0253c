/*
 * Wraps one vSphere custom field definition together with a value for it, exposing the field's
 * name, managed object type and string value through the buffer attribute interface. The
 * definition is held as the base object and the value in its own field, and each getter reaches
 * its source through getAdapter.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.vmware.vim25.CustomFieldDef;
import com.vmware.vim25.CustomFieldStringValue;
import com.vmware.vim25.CustomFieldValue;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

public class VSphere5CustomAttributeObject extends DefaultBufferObject implements IBufferCustomAttributeObject {

	private static final long serialVersionUID = 6837770739247321280L;
	@SuppressWarnings("serial")
	private final transient CustomFieldValue value;

	/**
	 * @param fieldDef
	 * @param value
	 */
	public VSphere5CustomAttributeObject(final String id, final CustomFieldDef fieldDef, final CustomFieldValue value) {
		super(id, fieldDef);
		this.value = value;
	}

	@Override
	public String getName() {
		CustomFieldDef fieldDef = (CustomFieldDef) this.getAdapter(CustomFieldDef.class);
		assert fieldDef != null;
		return fieldDef.getName();
	}

	@Override
	public String getObjectType() {
		CustomFieldDef fieldDef = (CustomFieldDef) this.getAdapter(CustomFieldDef.class);
		assert fieldDef != null;
		return fieldDef.getManagedObjectType();
	}

	@Override
	public String getValue() {
		// Only string-typed values yield text; any other value subtype, or a null value, gives
		// null.
		return this.value instanceof CustomFieldStringValue ? ((CustomFieldStringValue) this.value).getValue() : null;
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if(CustomFieldDef.class.equals(clazz)) {
				o = this.getObject();
			} else if(CustomFieldValue.class.isAssignableFrom(clazz)) {
				o = this.value;
			}
		} catch (final RuntimeException e) {
			/* unused */
		}
		// A lookup that matches nothing or throws a RuntimeException leaves o null and falls back
		// to the base class.
		return o != null ? (T) o : super.getAdapter(clazz);
	}

}
