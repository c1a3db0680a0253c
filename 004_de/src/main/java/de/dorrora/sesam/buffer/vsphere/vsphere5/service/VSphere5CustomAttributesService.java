/*
 * Manages legacy vSphere custom field definitions and per-object custom field values for a buffer
 * connection. Initialization takes the CustomFieldsManager from the connection's ServiceInstance
 * and fails if it is absent. Each public operation wraps its remote work in an
 * AbstractBufferCallable and runs it through execute, and those that need the manager reach it
 * through getAdapter. Definitions are identified by their integer key written as a decimal string.
 * listCustomAttributes and createCustomAttribute return that form, and getCustomAttribute and
 * deleteCustomAttribute accept it. Per-object reads prefetch virtual machine properties before
 * pairing definitions with values.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.service;

import com.vmware.vim25.CustomFieldDef;
import com.vmware.vim25.CustomFieldStringValue;
import com.vmware.vim25.CustomFieldValue;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.mo.CustomFieldsManager;
import com.vmware.vim25.mo.ManagedObject;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferCustomAttributesService;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.service.VSphereAbstractService;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5CustomAttributeObject;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VSphere5CustomAttributesService extends VSphereAbstractService implements IBufferCustomAttributesService {

	/*
	 * Service(s)
	 */
	@Getter(AccessLevel.PROTECTED)
	private transient CustomFieldsManager customFieldsManager;

	public VSphere5CustomAttributesService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	@Override
	protected void onInitialize(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		// The server name is used only to make the failure message below identifiable; a missing
		// connectable or a blank name reads as "unknown".
		final String serverName = connection.getConnectable() != null && StringUtils.isNotBlank(connection.getConnectable().getServerName()) ? connection.getConnectable().getServerName() : "unknown";
		// The ServiceInstance comes from the connection's adapter lookup, and the custom fields
		// manager is taken from it.
		final ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		assert si != null;
		customFieldsManager = si.getCustomFieldsManager();
		// Without the manager the definition operations cannot work, so initialization stops here
		// before the superclass runs its own initialization.
		if (customFieldsManager == null) {
			throw new BufferException("Invalid connection state (server '" + serverName + "'). VMware vSphere legacy custom fields manager not available.");
		}
		assert customFieldsManager != null;
		// The superclass is initialized only after the manager field has been set.
		super.onInitialize(connection);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		// onCheckInitialized runs before any lookup, so every manager access made from the
		// callables below passes through it.
		onCheckInitialized();
		Object manager = null;
		try {
			// Only an exact CustomFieldsManager class request is answered here; any other class,
			// or a getter that throws a RuntimeException, falls through to the superclass adapter
			// lookup.
			if (CustomFieldsManager.class.equals(clazz)) {
				manager = getCustomFieldsManager();
			}
		} catch (final RuntimeException e) {
		}
		return manager != null ? (T) manager : super.getAdapter(clazz);
	}

	@Override
	public List<String> listCustomAttributes() throws BufferException {
		assert getConnection() != null;
		final String method = "listCustomAttributes";
		final IBufferCallable<List<String>> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public List<String> call() throws Exception {
				final List<String> ids = new ArrayList<>();
				assert ids != null;
				// Check prerequisites
				if (VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class) != null) {
					// Each key is an int turned into its decimal string, so key 103 gives "103";
					// the contains check keeps duplicates out at the cost of a linear scan per
					// key.
					final List<CustomFieldDef> fields = VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class).getField();
					if (fields != null && fields.size() > 0) {
						for (final CustomFieldDef field : fields) {
							final String id = Integer.toString(field.getKey());
							if (StringUtils.isNotBlank(id) && !ids.contains(id)) {
								ids.add(id);
							}
						}
					}
				}
				// An empty result is reported as null, not as an empty list, so callers must
				// handle null when there are no definitions or no manager.
				return !ids.isEmpty() ? ids : null;
			}
		};
		return execute(callable);
	}

	@Override
	public IBufferCustomAttributeObject getCustomAttribute(final String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		final String method = "getCustomAttribute";
		final IBufferCallable<IBufferCustomAttributeObject> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public IBufferCustomAttributeObject call() throws Exception {
				IBufferCustomAttributeObject ca = null;
				// Check prerequisites
				if (VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class) != null) {
					final List<CustomFieldDef> fields = VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class).getField();
					if (fields != null && fields.size() > 0) {
						for (final CustomFieldDef field : fields) {
							// The comparison is exact and case-sensitive against the decimal key
							// string: "7" finds key 7, while "07" or " 7" finds nothing and the
							// method returns null.
							if (Strings.CS.equals(id, Integer.toString(field.getKey()))) {
								// The object is built from the definition alone; the null third
								// argument means no per-object value is attached.
								ca = new VSphere5CustomAttributeObject(id, field, null);
								assert ca != null;
								break;
							}
						}
					}
				}
				return ca;
			}
		};
		return execute(callable);
	}

	@Override
	public String createCustomAttribute(final IBufferCustomAttributeObject spec) throws BufferException {
		assert getConnection() != null;
		assert spec != null;
		final String method = "createCustomAttribute";
		// Check prerequisites
		if (StringUtils.isBlank(spec.getName())) {
			throw new BufferException("Invalid custom attribute object. Missing value: name.");
		}
		final IBufferCallable<String> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public String call() throws Exception {
				CustomFieldDef customAttribute = null;
				// Check prerequisites
				if (VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class) != null) {
					// When the spec has no object type, the definition is created for the
					// VirtualMachine type; the last two arguments are passed as null.
					customAttribute = VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class).addCustomFieldDef(spec.getName(), StringUtils.isNotBlank(spec.getObjectType()) ? spec.getObjectType() : "VirtualMachine", null, null);
				}
				// The new key is returned in the decimal string form that getCustomAttribute and
				// deleteCustomAttribute expect, or as null if no manager was available.
				return customAttribute != null ? Integer.toString(customAttribute.getKey()) : null;
			}
		};
		return execute(callable);
	}

	@Override
	public void deleteCustomAttribute(final String id) throws BufferException {
		assert getConnection() != null;
		assert StringUtils.isNotBlank(id);
		final String method = "deleteCustomAttribute";
		final IBufferCallable<Void> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public Void call() throws Exception {
				// -1 marks an unusable key, so an id that does not parse, or the literal "-1",
				// makes the call do nothing without an error.
				int key = -1;
				try {
					// Integer.decode also accepts hex and octal forms: "0x1F" gives 31, "010"
					// gives 8, and plain "12" gives 12.
					key = Integer.decode(id);
				} catch (final NumberFormatException e) {
					// Failed to parse the key as a number. -> Key is invalid.
				}
				// Check prerequisites
				if (key != -1 && VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class) != null) {
					VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class).removeCustomFieldDef(key);
				}
				return null;
			}
		};
		execute(callable);
	}

	@Override
	public List<IBufferCustomAttributeObject> listCustomAttributesByObject(final IBufferObjectId object) throws BufferException {
		assert object != null;
		assert StringUtils.isNotBlank(object.getId());
		final String method = "listCustomAttributesByObject";
		final IBufferCallable<List<IBufferCustomAttributeObject>> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public List<IBufferCustomAttributeObject> call() throws Exception {
				final List<IBufferCustomAttributeObject> customAttributes = new ArrayList<>();
				// The reference type defaults to VirtualMachine when the object carries no type;
				// the object id becomes the reference value.
				final ManagedObjectReference moref = MorUtil.createMOR(StringUtils.isNotBlank(object.getType()) ? object.getType() : "VirtualMachine", object.getId());
				assert moref != null;
				assert VSphere5CustomAttributesService.this.getConnection() != null;

				// Fetches the virtual machine property set for this one reference; the result is
				// later attached through setPrefetchedProperties before custom values and
				// available fields are read.
				final List<ObjectContent> objects = VSphere5CustomAttributesService.this.searchForRemoteObjectsWithProperties(VSphere5CustomAttributesService.this.getAdapter(IBufferConnection.class), List.of(moref), new String[][] { VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES });
				if (CollectionUtils.isNotEmpty(objects)) {
					final ObjectContent objectContent = objects.get(0);
					assert objectContent != null;
					assert objectContent.getObj() != null;
					assert Strings.CS.equals(objectContent.getObj().getType(), moref.getType());
					assert Strings.CS.equals(objectContent.getObj().getValue(), moref.getValue());
					final ManagedObject entity = MorUtil.createExactManagedObject(VSphere5CustomAttributesService.this.getConnection(), moref);
					// An entity that is not a VirtualMachine yields no attributes, and the method
					// then returns null.
					if (entity instanceof final VirtualMachine vm) {
						vm.setPrefetchedProperties(objectContent.getPropSet());
						final List<CustomFieldValue> values = vm.getCustomValue();
						final List<CustomFieldDef> fields = vm.getAvailableField();
						if (fields != null && values != null) {
							// Each available definition is paired with the value that has the same
							// key by a linear scan, so the work grows with fields times values.
							for (final CustomFieldDef field : fields) {
								CustomFieldValue value = null;
								for (final CustomFieldValue v : values) {
									if (field.getKey() == v.getKey()) {
										value = v;
										break;
									}
								}
								// Only string values with non-blank text are reported; a missing
								// value, a non-string value or a blank string is skipped. For
								// example, field key 5 with value "gold" gives an attribute with
								// id "5".
								if (value instanceof final CustomFieldStringValue fieldValue && StringUtils.isNotBlank(fieldValue.getValue())) {
									final IBufferCustomAttributeObject ca = new VSphere5CustomAttributeObject(Integer.toString(field.getKey()), field, value);
									assert ca != null;
									// Duplicates are judged by the attribute object's equals.
									if (!customAttributes.contains(ca)) {
										customAttributes.add(ca);
									}
								}
							}
						}
					}
				}
				return !customAttributes.isEmpty() ? customAttributes : null;
			}
		};
		return execute(callable);
	}

	@Override
	public void setCustomObjectValueForObject(final String name, final String value, final IBufferObjectId object) throws BufferException {
		assert getConnection() != null;
		assert StringUtils.isNotBlank(name);
		assert object != null;
		assert value != null;
		final String method = "setCustomObjectValueForObject";
		final IBufferCallable<Void> callable = new AbstractBufferCallable<>(method, getConnection()) {

			@Override
			public Void call() throws Exception {
				// Unlike listCustomAttributesByObject, the object type is used as given, with no
				// VirtualMachine default.
				final ManagedObjectReference moref = MorUtil.createMOR(object.getType(), object.getId());
				assert moref != null;
				final ManagedObject mo = MorUtil.createExactManagedObject(VSphere5CustomAttributesService.this.getConnection(), moref);
				// Only VirtualMachine entities are updated, with the value set by field name; any
				// other entity type is left unchanged without an error.
				if (mo instanceof final VirtualMachine vm) {
					vm.setCustomValue(name, value);
				}
				return null;
			}
		};
		execute(callable);
	}
}
