/*
 * Reads and changes custom attributes on the remote server through the custom attributes adapter
 * of the current connection. Each public method wraps its work in a lambda passed to
 * remoteExecute, which first obtains a live connection from the shared RuntimeState, refreshing it
 * when needed. Any exception, including having no connection, is caught inside the method, so
 * callers see a null result or an operation that had no effect. A connection without the adapter
 * behaves the same way.
 */
package de.dorrora.sesam.vadp.core.services;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferCustomAttributesService;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RemoteCustomAttributesService extends AbstractRemoteService {

	/**
	 * Shared state supplying the connection and its handler; set once at construction.
	 */
	private final RuntimeState runtimeState;

	/**
	 * @param runtimeState the runtime state
	 */
	public RemoteCustomAttributesService(final RuntimeState runtimeState) {
		assert runtimeState != null;
		this.runtimeState = runtimeState;
	}

	/**
	 * Return all custom attributes of an object.
	 *
	 * @param moref the object to get the attributes
	 * @return the attributes or null
	 */
	public List<IBufferCustomAttributeObject> getCustomAttributesForObject(ManagedObjectReference moref) {
		List<IBufferCustomAttributeObject> customAttributes = null;
		// A null reference or blank value yields null without contacting the server.
		if (moref != null && StringUtils.isNotBlank(moref.getValue())) {
			// A blank reference type defaults to VirtualMachine, so a reference with value x and
			// no type is looked up as VirtualMachine x.
			final IBufferObjectId objectId = DefaultBufferObjectId.builder()
					.withType(StringUtils.isNotBlank(moref.getType()) ? moref.getType() : "VirtualMachine")
					.withId(moref.getValue())
					.build();
			assert objectId != null;
			try {
				customAttributes = remoteExecute(runtimeState, connection -> {
					assert connection != null;
					List<IBufferCustomAttributeObject> customAttributesList = null;
					IBufferCustomAttributesService service = connection.getAdapter(IBufferCustomAttributesService.class);
					if (service != null) {
						customAttributesList = service.listCustomAttributesByObject(objectId);
					}
					return customAttributesList != null && !customAttributesList.isEmpty() ? customAttributesList : null;
				});
			} catch (Exception e) {
			}
		}
		// Empty lists become null both inside the lambda and here, so callers need only a null
		// check.
		return customAttributes != null && !customAttributes.isEmpty() ? customAttributes : null;
	}
	
	/**
	 * Return all custom attributes of the server.
	 *
	 * @return the attributes or null
	 */
	public List<IBufferCustomAttributeObject> getCustomAttributes() {
		List<IBufferCustomAttributeObject> customAttributes = null;
		try {
			customAttributes = remoteExecute(runtimeState, connection -> {
				assert connection != null;
				List<IBufferCustomAttributeObject> customAttributesList = new ArrayList<>();
				IBufferCustomAttributesService service = connection.getAdapter(IBufferCustomAttributesService.class);
				if (service != null) {
					// Only ids come back from the listing; each attribute is then fetched by id in
					// a separate lookup.
					List<String> customAttributeIds = service.listCustomAttributes();
					if (customAttributeIds != null && !customAttributeIds.isEmpty()) {
						for (String customAttributeId : customAttributeIds) {
							IBufferCustomAttributeObject customAttribute = service.getCustomAttribute(customAttributeId);
							// Ids that resolve to null are skipped, and duplicates are removed
							// through equals at the cost of a linear scan per attribute.
							if (customAttribute != null && !customAttributesList.contains(customAttribute)) {
								customAttributesList.add(customAttribute);
							}
						}
					}
				}
				return !customAttributesList.isEmpty() ? customAttributesList : null;
			});
		} catch (Exception e) {
		}
		return customAttributes != null && !customAttributes.isEmpty() ? customAttributes : null;
	}

	/**
	 * Create a custom attribute.
	 *
	 * @param customAttributeSpec the attribute to create
	 * @return the created attribute or null
	 */
	public IBufferCustomAttributeObject createCustomAttribute(IBufferCustomAttributeObject customAttributeSpec) {
		assert customAttributeSpec != null;
		IBufferCustomAttributeObject customAttribute = null;
		try {
			customAttribute = remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferCustomAttributeObject result = null;
				IBufferCustomAttributesService service = connection.getAdapter(IBufferCustomAttributesService.class);
				if (service != null) {
					// Creation returns only an id, so the attribute is read back to give the
					// caller the server's view of it; a blank id leaves the result null.
					String customAttributeId = service.createCustomAttribute(customAttributeSpec);
					if (StringUtils.isNotBlank(customAttributeId)) {
						result = service.getCustomAttribute(customAttributeId);
					}
				}
				return result;
			});
		} catch (Exception e) {
		}
		// Null if there was no adapter, creation returned a blank id, the read-back gave null, or
		// anything threw.
		return customAttribute;
	}

	/**
	 * Delete a custom attribute.
	 *
	 * @param id the attribute id
	 */
	public void deleteCustomAttribute(String id) {
		assert StringUtils.isNotBlank(id);
		try {
			// Neither a result nor an error reaches the caller, so it cannot tell whether the
			// attribute was removed.
			remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferCustomAttributesService service = connection.getAdapter(IBufferCustomAttributesService.class);
				if (service != null) {
					service.deleteCustomAttribute(id);
				}
				return null;
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Set the value of a custom attribute on an object.
	 *
	 * @param name the attribute name
	 * @param value the value
	 * @param objectId the object
	 */
	public void setCustomAttributeValue(String name, String value, IBufferObjectId objectId) {
		assert StringUtils.isNotBlank(name);
		assert objectId != null;
		assert value != null;
		try {
			// Sets the value of the attribute identified by name on the given object; as with
			// deletion, a failure gives the caller no signal.
			remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferCustomAttributesService service = connection.getAdapter(IBufferCustomAttributesService.class);
				if (service != null) {
					service.setCustomObjectValueForObject(name, value, objectId);
				}
				return null;
			});
		} catch (Exception e) {
		}
	}
}
