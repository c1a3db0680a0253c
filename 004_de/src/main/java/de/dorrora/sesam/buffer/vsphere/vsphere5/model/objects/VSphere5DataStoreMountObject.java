/*
 * Wraps one host's mount info for a datastore and pairs it with the host system identifier it was
 * reported for. Each getter reads the mount info through getAdapter and gives FALSE or null when
 * the mount info is absent.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.HostMountInfo;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VSphere5DataStoreMountObject extends DefaultBufferObject implements IBufferDataStoreMountObject {

	@JsonIgnore
	private static final long serialVersionUID = 1412601625202257609L;

	private final String hostSystem;

	/**
	 * @param mount
	 * @param hostSystem
	 */
	public VSphere5DataStoreMountObject(final HostMountInfo mount, final String hostSystem) {
		// The id comes from the mount info's hash code, so mount must not be null; a hash of 42,
		// for example, gives "mount-42".
		super("mount-" + mount.hashCode(), mount);
		// Checked only when assertions are enabled; otherwise a blank host system is accepted.
		assert StringUtils.isNotBlank(hostSystem);
		this.hostSystem = hostSystem;
	}

	/**
	 * Final and ignored by Jackson, so subclasses cannot override the id and the JSON form leaves
	 * it out.
	 */
	@NonNull
	@Override
	@JsonIgnore
	public final String getId() {
		return super.getId();
	}

	@Override
	public Boolean getAccessible() {
		HostMountInfo mount = this.getAdapter(HostMountInfo.class);
		// A null accessible flag reads as FALSE, not null; getMounted treats its flag the same
		// way.
		return mount != null && mount.isAccessible() != null ? mount.isAccessible() : Boolean.FALSE;
	}

	@Override
	public String getHostSystem() {
		return this.hostSystem;
	}

	@Override
	public String getAccessMode() {
		HostMountInfo mount = this.getAdapter(HostMountInfo.class);
		return mount != null ? mount.getAccessMode() : null;
	}

	@Override
	public String getInaccessibleReason() {
		HostMountInfo mount = this.getAdapter(HostMountInfo.class);
		// The literal "Unset", in any letter case, is reported as null, the same as a missing
		// mount.
		return (mount != null && !Strings.CI.equals(mount.getInaccessibleReason(), "Unset")) ? mount.getInaccessibleReason() : null;
	}

	@Override
	public Boolean getMounted() {
		HostMountInfo mount = this.getAdapter(HostMountInfo.class);
		return mount != null && mount.isMounted() != null ? mount.isMounted() : Boolean.FALSE;
	}

	@Override
	public String getPath() {
		HostMountInfo mount = this.getAdapter(HostMountInfo.class);
		return mount != null ? mount.getPath() : null;
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if(HostMountInfo.class.equals(clazz)) {
				o = this.getObject();
			}
		} catch (final RuntimeException e) {
			/* unused */
		}
		return o != null ? (T) o : super.getAdapter(clazz);
	}
}
