/*
 * Reads and changes vSphere legacy custom field definitions and their per-object values through
 * the server's CustomFieldsManager. onInitialize must run first: it fetches the manager from the
 * connection's ServiceInstance and stores it, and getAdapter hands it to every operation. Each
 * public operation wraps its remote work in an AbstractBufferCallable that is passed to the
 * inherited execute method, and the inner call fetches the manager again through getAdapter.
 * Attribute ids are field keys written as decimal strings, and the list operations return null
 * instead of an empty list.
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

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("deprecation")
public class VSphere5CustomAttributesService extends VSphereAbstractService implements IBufferCustomAttributesService {

    /**
     * Set by onInitialize and read through getCustomFieldsManager; because it is transient, Java
     * serialization leaves it out, so a deserialized instance holds null here.
     */
    private transient CustomFieldsManager customFieldsManager;

    public VSphere5CustomAttributesService(IBufferConnection connection) throws BufferException {
        super(connection);
    }


    @Override
    @SuppressWarnings({"resource", "squid:S3655"})
    protected void onInitialize(IBufferConnection connection) throws BufferException {
        assert connection != null;
        // The server name is used only in the error message below; a missing connectable or a
        // blank name gives "unknown".
        String serverName = connection.getConnectable() != null && StringUtils.isNotBlank(connection.getConnectable().getServerName()) ? connection.getConnectable().getServerName() : "unknown";
        ServiceInstance si = connection.getAdapter(ServiceInstance.class);
        assert si != null;
        customFieldsManager = si.getCustomFieldsManager();
        // Failing here stops initialization when the server offers no manager, so no operation
        // runs without one.
        if (customFieldsManager == null) {
            throw new BufferException("Invalid connection state (server '" + serverName + "'). VMware vSphere legacy custom fields manager not available.");
        }
        assert customFieldsManager != null;
        // Base initialization runs last, so it happens only after the manager is stored.
        super.onInitialize(connection);
    }


    @SuppressWarnings({"unchecked", "squid:RedundantThrowsDeclarationCheck"})
    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        assert clazz != null;
        // Checks initialization before handing anything out, because only onInitialize fills the
        // manager field.
        onCheckInitialized();
        Object o = null;
        // A runtime failure while reading the manager is swallowed, and a null manager also falls
        // through to the base class adapter lookup.
        try {
            if (CustomFieldsManager.class.equals(clazz)) {
                o = getCustomFieldsManager();
            }
        } catch (RuntimeException e) {}
        return o != null ? (T) o : super.getAdapter(clazz);
    }


    @SuppressWarnings("squid:S1160")
    @Override
    public List<String> listCustomAttributes() throws BufferException {
        assert getConnection() != null;
        final String method = "listCustomAttributes";
        IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method, getConnection()) {
            @Override
            public List<String> call() throws Exception {
                List<String> ids = new ArrayList<>();
                assert ids != null;
                if (VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class) != null) {
                    List<CustomFieldDef> fields = VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class).getField();
                    if (fields != null && fields.size() > 0) {
                        // Keys are written in decimal and kept in first-seen order without
                        // duplicates; definitions with keys 101 and 102 give ["101", "102"].
                        for (CustomFieldDef field : fields) {
                            String id = Integer.toString(field.getKey());
                            if (StringUtils.isNotBlank(id) && !ids.contains(id)) {
                                ids.add(id);
                            }
                        }
                    }
                }
                // An empty result becomes null, including the case where no manager is available.
                return !ids.isEmpty() ? ids : null;
            }
        };
        return execute(callable);
    }


    @SuppressWarnings({"squid:S1166", "squid:S1160", "squid:S1149"})
    @Override
    public IBufferCustomAttributeObject getCustomAttribute(String id) throws BufferException {
        assert StringUtils.isNotBlank(id);
        final String method = "getCustomAttribute";
        IBufferCallable<IBufferCustomAttributeObject> callable = new AbstractBufferCallable<IBufferCustomAttributeObject>(method, getConnection()) {
            @Override
            public IBufferCustomAttributeObject call() throws Exception {
                IBufferCustomAttributeObject ca = null;
                if (VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class) != null) {
                    List<CustomFieldDef> fields = VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class).getField();
                    if (fields != null && fields.size() > 0) {
                        // Stops at the first definition whose decimal key text equals id exactly,
                        // so "101" matches key 101, but "0101" and " 101" match nothing.
                        for (CustomFieldDef field : fields) {
                            if (StringUtils.equals(id, Integer.toString(field.getKey()))) {
                                // Built with no value, because this looks up a definition and not
                                // any object's value.
                                ca = new VSphere5CustomAttributeObject(id, field, null);
                                assert ca != null;
                                break;
                            }
                        }
                    }
                }
                // Null when no definition matches or no manager is available.
                return ca;
            }
        };
        return execute(callable);
    }


    @SuppressWarnings({"squid:S1168", "squid:S1160", "squid:S1149"})
    @Override
    public String createCustomAttribute(final IBufferCustomAttributeObject spec) throws BufferException {
        assert getConnection() != null;
        assert spec != null;
        final String method = "createCustomAttribute";
        // A blank name is rejected before any remote call is set up.
        if (StringUtils.isBlank(spec.getName())) {
            throw new BufferException("Invalid custom attribute object. Missing value: name.");
        }
        IBufferCallable<String> callable = new AbstractBufferCallable<String>(method, getConnection()) {
            @Override
            public String call() throws Exception {
                CustomFieldDef customAttribute = null;
                if (VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class) != null) {
                    // The object type defaults to VirtualMachine when the spec leaves it blank;
                    // the two trailing arguments are passed as null.
                    customAttribute = VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class).addCustomFieldDef(spec.getName(),
                            StringUtils.isNotBlank(spec.getObjectType()) ? spec.getObjectType() : "VirtualMachine",
                                    null, null);
                }
                // Returns the key the server assigned, in decimal, or null when no manager was
                // available.
                return customAttribute != null ? Integer.toString(customAttribute.getKey()) : null;
            }
        };
        return execute(callable);
    }


    @SuppressWarnings({"squid:S1130", "squid:S1160", "squid:S1149", "squid:S00108"})
    @Override
    public void deleteCustomAttribute(final String id) throws BufferException {
        assert getConnection() != null;
        assert StringUtils.isNotBlank(id);
        final String method = "deleteCustomAttribute";
        IBufferCallable<Void> callable = new AbstractBufferCallable<Void>(method, getConnection()) {
            @Override
            public Void call() throws Exception {
                int key = -1;
                try {
                    // Integer.decode also accepts hex and octal forms, so "0x1F" selects key 31
                    // and "010" selects key 8, unlike the exact decimal text match in
                    // getCustomAttribute.
                    key = Integer.decode(id);
                } catch (NumberFormatException e) {}
                // -1 also marks a failed parse, so an unparseable id, or the id "-1" itself,
                // removes nothing and raises no error.
                if (key != -1 && VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class) != null) {
                    VSphere5CustomAttributesService.this.getAdapter(CustomFieldsManager.class).removeCustomFieldDef(key);
                }
                return null;
            }
        };
        execute(callable);
    }


    @SuppressWarnings({"squid:S1168", "squid:S1160", "squid:S1149"})
    @Override
    public List<IBufferCustomAttributeObject> listCustomAttributesByObject(final IBufferObjectId object) throws BufferException {
        assert object != null;
        assert StringUtils.isNotBlank(object.getId());
        final String method = "listCustomAttributesByObject";
        IBufferCallable<List<IBufferCustomAttributeObject>> callable = new AbstractBufferCallable<List<IBufferCustomAttributeObject>>(method, getConnection()) {
            @Override
            public List<IBufferCustomAttributeObject> call() throws Exception {
                List<IBufferCustomAttributeObject> customAttributes = new ArrayList<>();
                // The object type defaults to VirtualMachine when the id object leaves it blank.
                ManagedObjectReference moref = MorUtil.createMOR(StringUtils.isNotBlank(object.getType()) ? object.getType() : "VirtualMachine", object.getId());
                assert moref != null;
                assert VSphere5CustomAttributesService.this.getConnection() != null;
                // Fetches the virtual machine property set for this one reference through the base
                // service's search.
                List<ObjectContent> objects = VSphere5CustomAttributesService.this.searchForRemoteObjectsWithProperties(
                        VSphere5CustomAttributesService.this.getAdapter(IBufferConnection.class), List.of(moref),
                        new String[][] { VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES } );
                if (CollectionUtils.isNotEmpty(objects)) {
                    ObjectContent objectContent = objects.get(0);
                    assert objectContent != null;
                    assert objectContent.getObj() != null;
                    assert StringUtils.equals(objectContent.getObj().getType(), moref.getType());
                    assert StringUtils.equals(objectContent.getObj().getValue(), moref.getValue());
                    ManagedObject entity = MorUtil.createExactManagedObject(VSphere5CustomAttributesService.this.getConnection(), moref);
                    // Entities that are not virtual machines yield no attributes.
                    if (entity instanceof VirtualMachine) {
                        VirtualMachine vm = (VirtualMachine) entity;
                        // The fetched properties are handed to the VM object before its custom
                        // values and available fields are read.
                        vm.setPrefetchedProperties(objectContent.getPropSet());
                        List<CustomFieldValue> values = vm.getCustomValue();
                        List<CustomFieldDef> fields = vm.getAvailableField();
                        // If either list is null, nothing is collected.
                        if (fields != null && values != null) {
                            // Pairs each available field with the value that has the same key;
                            // with fields 201 and 202 and values 201="prod" and 202="", only 201
                            // is kept, because only non-blank string values count.
                            for (CustomFieldDef field : fields) {
                                CustomFieldValue value = null;
                                for (CustomFieldValue v : values) {
                                    if (field.getKey() == v.getKey()) {
                                        value = v;
                                        break;
                                    }
                                }
                                if (value instanceof CustomFieldStringValue && StringUtils.isNotBlank(((CustomFieldStringValue) value).getValue())) {
                                    IBufferCustomAttributeObject ca = new VSphere5CustomAttributeObject(Integer.toString(field.getKey()), field, value);
                                    assert ca != null;
                                    // Duplicates are detected through the attribute object's
                                    // equals.
                                    if (!customAttributes.contains(ca)) {
                                        customAttributes.add(ca);
                                    }
                                }
                            }
                        }
                    }
                }
                // Null when no attribute was collected.
                return !customAttributes.isEmpty() ? customAttributes : null;
            }
        };
        return execute(callable);
    }


    @SuppressWarnings({"squid:S1168", "squid:S1149", "squid:S1130"})
    @Override
    public void setCustomObjectValueForObject(String name, String value, final IBufferObjectId object) throws BufferException {
        assert getConnection() != null;
        assert StringUtils.isNotBlank(name);
        assert object != null;
        assert value != null;
        final String method = "setCustomObjectValueForObject";
        IBufferCallable<Void> callable = new AbstractBufferCallable<Void>(method, getConnection()) {
            @Override
            public Void call() throws Exception {
                // Unlike listCustomAttributesByObject, this uses the type as given, with no
                // VirtualMachine default.
                ManagedObjectReference moref = MorUtil.createMOR(object.getType(), object.getId());
                assert moref != null;
                ManagedObject mo = MorUtil.createExactManagedObject(VSphere5CustomAttributesService.this.getConnection(), moref);
                // Only virtual machines get the value, which is set by field name rather than by
                // key; other object types are skipped without error.
                if (mo instanceof VirtualMachine) {
                    VirtualMachine vm = (VirtualMachine) mo;
                    vm.setCustomValue(name, value);
                }
                return null;
            }
        };
        execute(callable);

    }

    /**
     * Returns the manager stored by onInitialize with no initialization check; getAdapter is the
     * checked route to it.
     */
    protected CustomFieldsManager getCustomFieldsManager() {
        return customFieldsManager;
    }

}
