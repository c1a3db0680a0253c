/*
 * Presents a vSphere datacenter as a summary: its name, containing folder, total datastore
 * capacity and host names. It also carries a delegate that renders these values as one
 * listing-info line. The folder, datastores and host names are read from the prefetched map shared
 * with VSphere5DataCenterObject, and getAdapter can build that view from this one. The delegate
 * reads the summary only through its public getters, so name unmasking and the capacity sum run
 * when the line is first built.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VSphere5DataCenterSummaryObject extends DefaultBufferObject implements IBufferDataCenterSummaryObject, IBufferFolderFilterable {

	@JsonIgnore
	private static final long serialVersionUID = -3656743272173987570L;

	/**
	 * Cached sum of datastore capacities; it stays null until a positive sum has been found.
	 */
	private Long capacity;
	private final Map<String, Object> prefetchedObjects;

	@JsonIgnore
	private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
		// Holds the first info line built. Once it is set, later calls return it unchanged,
		// whatever object or client name they pass.
		private LisInfo infoObj = null;
		@Override
		public LisInfo makeLisInfoFromObject(final Object object, final String clientName) {
			String info = null;
			if(this.infoObj == null && object instanceof VSphere5DataCenterSummaryObject) {
				VSphere5DataCenterSummaryObject datacenter = (VSphere5DataCenterSummaryObject) object;
				// A blank or null name skips building, so the delegate keeps returning null until
				// a named summary object is passed.
				String name = DefaultBufferUtils.unmaskCharactersInName(datacenter.getName());
				if(StringUtils.isNotBlank(name)) {
					Long totalCapacity = datacenter.getCapacity();
					String names = datacenter.getHostSystemNames();
					if (StringUtils.isNotBlank(names)) {
						names = ",hosts=[" + names + "]";
					}
					// Capacity goes through String.valueOf, so MessageFormat prints the digits
					// without locale grouping, and a missing capacity prints as 0. The hosts part
					// is either the wrapped list or an empty string.
					info = MessageFormat.format("\"/VMware vSphere:{0}\" dd - - - - {1} - {2}",
							name,
							String.valueOf(totalCapacity != null ? totalCapacity : 0L),
									StringUtils.isNotBlank(names) ? names : StringUtils.EMPTY);
				}
			}
			if(StringUtils.isNotBlank(info)) {
				this.infoObj = new LisInfo(StringUtils.EMPTY, info, clientName);
			}
			return this.infoObj;
		}
	};

	public VSphere5DataCenterSummaryObject(final String id, final Datacenter summary, final Map<String, Object> prefetchedObjects) {
		super(id, summary);
		assert prefetchedObjects != null;
		this.prefetchedObjects = prefetchedObjects;
	}

	@Override
	public String getName() {
		Datacenter summary = this.getAdapter(Datacenter.class);
		return summary != null ? summary.getName() : null;
	}

	@Override
	public String getFolder() {
		Folder folder = this.getAdapter(Folder.class);
		return folder != null && folder.getMor() != null ? folder.getMor().getValue() : null;
	}

	@Override
	public Long getCapacity() {
		@SuppressWarnings("unchecked")
		Set<Datastore> datastores = (Set<Datastore>) this.prefetchedObjects.get("obj.datastores");
		// Example: datastores of 100 and 200 give 300, which is cached for later calls. A
		// datastore whose summary is null or throws is skipped, and a total of zero leaves the
		// field null, so the sum is tried again on the next call.
		if(this.capacity == null && CollectionUtils.isNotEmpty(datastores)) {
			long totalCapacity = 0L;
			for(Datastore ds : datastores) {
				try {
					if(ds.getSummary() != null) {
						totalCapacity += ds.getSummary().getCapacity();
					}
				} catch (RuntimeException e) {
					/* Unused */
				}
			}
			if(totalCapacity > 0) {
				this.capacity = totalCapacity;
			}
		}
		return this.capacity;
	}

	@Override
	public String getHostSystemNames() {
		return (String) this.prefetchedObjects.get("name.hostSystems");
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if(Datacenter.class.equals(clazz)) {
				o = this.getObject();
			} else if(Folder.class.equals(clazz)) {
				// The folder comes from the prefetched map, not from the datacenter; if the entry
				// is missing, the lookup falls through to the base class.
				o = this.prefetchedObjects.get("obj.folder");
			} else if(IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
				o = this.delegate;
			} else if(IBufferDataCenterObject.class.equals(clazz)) {
				Datacenter datacenter = this.getAdapter(Datacenter.class);
				// Builds the full datacenter view on each call, sharing this object's id and
				// prefetched map.
				o = datacenter != null ? new VSphere5DataCenterObject(this.getId(), datacenter, this.prefetchedObjects) : null;
			}
		} catch (final RuntimeException e) {
			/* unused */
		}
		return o != null ? (T) o : super.getAdapter(clazz);
	}

}
