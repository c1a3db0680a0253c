package com.vmware.vim25.mo.util;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.mo.PropertyCollector;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.builder.ObjectSpecBuilder;
import com.vmware.vim25.mo.builder.PropertyFilterSpecBuilder;
import com.vmware.vim25.mo.builder.TraversalSpecBuilder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads properties of many objects at once through the property collector: the traversal specs
 * that walk the inventory, the property specs of a type list and the retrieval itself.
 */
public final class PropertyCollectorUtil {

	/** retrieve options that ask for one object only */
	public static final RetrieveOptions OPTIONS_ONE_ITEM = new RetrieveOptions();

	static {
		OPTIONS_ONE_ITEM.setMaxObjects(Integer.valueOf(1));
	}

	private PropertyCollectorUtil() {
	}

	private static SelectionSpec selectionSpec(final String name) {
		final SelectionSpec spec = new SelectionSpec();
		spec.setName(name);
		return spec;
	}

	/**
	 * Walks the folder tree: the children of folders and the four folders of each datacenter.
	 */
	public static List<SelectionSpec> buildVisitFoldersTraversal() {
		final List<SelectionSpec> specs = new ArrayList<>();
		specs.add(new TraversalSpecBuilder().withName("visitFolders").withType("Folder").withPath("childEntity")
				.withSkip(Boolean.FALSE)
				.withSelectSet(List.of(selectionSpec("visitFolders"), selectionSpec("dcToHf"), selectionSpec("dcToVmf"),
						selectionSpec("dcToDsf"), selectionSpec("dcToNf"))));
		specs.add(new TraversalSpecBuilder().withName("dcToHf").withType("Datacenter").withPath("hostFolder")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("visitFolders"))));
		specs.add(new TraversalSpecBuilder().withName("dcToVmf").withType("Datacenter").withPath("vmFolder")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("visitFolders"))));
		specs.add(new TraversalSpecBuilder().withName("dcToDsf").withType("Datacenter").withPath("datastoreFolder")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("visitFolders"))));
		specs.add(new TraversalSpecBuilder().withName("dcToNf").withType("Datacenter").withPath("networkFolder")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("visitFolders"))));
		return specs;
	}

	/**
	 * Walks the whole inventory: the folder tree and, below it, the hosts, resource pools, virtual
	 * applications, datastores, networks and virtual machines.
	 */
	public static List<SelectionSpec> buildInventoryFullTraversal() {
		final List<SelectionSpec> specs = new ArrayList<>();
		specs.add(new TraversalSpecBuilder().withName("visitFolders").withType("Folder").withPath("childEntity")
				.withSkip(Boolean.FALSE)
				.withSelectSet(List.of(selectionSpec("visitFolders"), selectionSpec("dcToHf"), selectionSpec("dcToVmf"),
						selectionSpec("dcToDsf"), selectionSpec("dcToNf"), selectionSpec("crToH"), selectionSpec("crToRp"),
						selectionSpec("hToVm"), selectionSpec("rpToVm"))));
		specs.add(new TraversalSpecBuilder().withName("dcToHf").withType("Datacenter").withPath("hostFolder")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("visitFolders"))));
		specs.add(new TraversalSpecBuilder().withName("dcToVmf").withType("Datacenter").withPath("vmFolder")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("visitFolders"))));
		specs.add(new TraversalSpecBuilder().withName("dcToDsf").withType("Datacenter").withPath("datastoreFolder")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("visitFolders"))));
		specs.add(new TraversalSpecBuilder().withName("dcToNf").withType("Datacenter").withPath("networkFolder")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("visitFolders"))));
		specs.add(new TraversalSpecBuilder().withName("crToH").withType("ComputeResource").withPath("host")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("hToVm"))));
		specs.add(new TraversalSpecBuilder().withName("crToRp").withType("ComputeResource").withPath("resourcePool")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("rpToRp"), selectionSpec("rpToVm"))));
		specs.add(new TraversalSpecBuilder().withName("rpToRp").withType("ResourcePool").withPath("resourcePool")
				.withSkip(Boolean.FALSE).withSelectSet(List.of(selectionSpec("rpToRp"), selectionSpec("rpToVm"))));
		specs.add(new TraversalSpecBuilder().withName("rpToVm").withType("ResourcePool").withPath("vm")
				.withSkip(Boolean.FALSE).withSelectSet(Collections.emptyList()));
		specs.add(new TraversalSpecBuilder().withName("hToVm").withType("HostSystem").withPath("vm")
				.withSkip(Boolean.FALSE).withSelectSet(Collections.emptyList()));
		return specs;
	}

	/**
	 * One property spec per type list; the first entry of each list is the type, the rest are the
	 * property paths. A list with the type alone asks for all properties.
	 */
	public static List<PropertySpec> buildPropertySpecArray(final String[][] typeinfo) {
		final List<PropertySpec> specs = new ArrayList<>();
		if (typeinfo != null) {
			for (final String[] info : typeinfo) {
				if (info == null || info.length == 0) {
					continue;
				}
				final PropertySpec spec = new PropertySpec();
				spec.setType(info[0]);
				spec.setAll(Boolean.valueOf(info.length == 1));
				for (int i = 1; i < info.length; i++) {
					spec.getPathSet().add(info[i]);
				}
				specs.add(spec);
			}
		}
		return specs;
	}

	/**
	 * Reads the given properties of the objects found from the given roots (or from the root folder
	 * when there are none) along the selection specs (the whole inventory when there are none).
	 * With a pattern, only objects whose name matches it are returned.
	 */
	public static List<ObjectContent> searchForRemoteObjectsWithProperties(final ServiceInstance si,
			final List<ManagedObjectReference> roots, final String[][] typeinfo, final List<SelectionSpec> selectionSpecs,
			final String pattern) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, RemoteException {
		final List<ManagedObjectReference> mors = roots != null && !roots.isEmpty() ? roots
				: Collections.singletonList(si.getRootFolder().getMor());
		final List<ObjectSpec> objectSpecs = new ArrayList<>();
		for (final ManagedObjectReference mor : mors) {
			objectSpecs.add(new ObjectSpecBuilder().withObj(mor).withSkip(Boolean.FALSE).withSelectSet(selectionSpecs != null ? selectionSpecs : buildInventoryFullTraversal()));
		}
		final PropertyFilterSpec spec = new PropertyFilterSpecBuilder().withObjectSet(objectSpecs)
				.withPropSet(buildPropertySpecArray(typeinfo));
		final List<ObjectContent> objects = retrieveAll(si.getPropertyCollector(), spec);
		if (pattern == null) {
			return objects;
		}
		final Pattern p = Pattern.compile(pattern);
		final List<ObjectContent> matched = new ArrayList<>();
		for (final ObjectContent o : objects) {
			for (final DynamicProperty dp : o.getPropSet()) {
				if ("name".equals(dp.getName()) && dp.getVal() != null && p.matcher(dp.getVal().toString()).matches()) {
					matched.add(o);
					break;
				}
			}
		}
		return matched;
	}

	/**
	 * Reads the given properties (all with none given) of one object.
	 *
	 * @return the object's content, or null when the server answers nothing
	 */
	public static ObjectContent getRemoteObjectProperties(final ServiceInstance si, final ManagedObjectReference moref,
			final List<String> properties, final List<SelectionSpec> selectionSpecs) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		final PropertySpec propertySpec = new PropertySpec();
		propertySpec.setType(moref.getType());
		propertySpec.setAll(Boolean.valueOf(properties == null || properties.isEmpty()));
		if (properties != null) {
			propertySpec.getPathSet().addAll(properties);
		}
		final ObjectSpec objectSpec = new ObjectSpecBuilder().withObj(moref).withSkip(Boolean.FALSE);
		final PropertyFilterSpec spec = new PropertyFilterSpecBuilder().withObjectSet(List.of(objectSpec))
				.withPropSet(List.of(propertySpec));
		for (final ObjectContent o : retrieveAll(si.getPropertyCollector(), spec)) {
			if (MorUtil.equals(o.getObj(), moref)) {
				return o;
			}
		}
		return null;
	}

	private static List<ObjectContent> retrieveAll(final PropertyCollector pc, final PropertyFilterSpec spec)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		final List<ObjectContent> objects = new ArrayList<>();
		RetrieveResult result = pc.retrievePropertiesEx(List.of(spec), new RetrieveOptions());
		while (result != null) {
			objects.addAll(result.getObjects());
			result = result.getToken() != null ? pc.continueRetrievePropertiesEx(result.getToken()) : null;
		}
		return objects;
	}
}
