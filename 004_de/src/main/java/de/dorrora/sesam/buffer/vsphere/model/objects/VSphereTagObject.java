/*
 * Wraps a TagModel from the tagging service and reads name, description and category id from it
 * through getAdapter. The id is copied into the base object while the model is kept as the
 * transient wrapped object.
 */
package de.dorrora.sesam.buffer.vsphere.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.cis.tagging.TagModel;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

/**
 * A vSphere tag wrapping the tag model of the tagging service.
 */
public class VSphereTagObject extends DefaultBufferObject implements IBufferTagObject {

	@JsonIgnore
	private static final long serialVersionUID = 6181939413418640391L;

	/**
	 * tag must not be null, since its id is read before anything is stored.
	 */
	public VSphereTagObject(final TagModel tag) {
		super(tag.getId(), tag);
	}

	@Override
	public String getName() {
		// DefaultBufferObject.getAdapter returns the wrapped model when it is a TagModel; the null
		// check covers a missing model, such as after Java deserialization leaves the transient
		// field null, while getId still works.
		final TagModel tag = getAdapter(TagModel.class);
		return tag != null ? tag.getName() : null;
	}

	@Override
	public String getDescription() {
		final TagModel tag = getAdapter(TagModel.class);
		return tag != null ? tag.getDescription() : null;
	}

	@Override
	public String getCategoryId() {
		final TagModel tag = getAdapter(TagModel.class);
		return tag != null ? tag.getCategoryId() : null;
	}
}
