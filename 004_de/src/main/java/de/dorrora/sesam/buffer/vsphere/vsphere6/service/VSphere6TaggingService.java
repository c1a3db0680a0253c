/*
 * Manages vSphere tags, tag categories and the attachment of tags to inventory objects through the
 * vAPI stubs Category, Tag and TagAssociation. Each public method wraps its work in an
 * AbstractBufferCallable named after the operation and passes it to the inherited execute. Inside
 * call() a fresh stub comes from createStub, so nothing is cached between calls. When the
 * connection offers no vAPI stub, queries return null and changes do nothing instead of failing.
 * Object references are IBufferObjectId on this side and DynamicID on the vAPI side; toDynamicId
 * and listAttachedObjectsByTag convert between the two.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere6.service;

import com.vmware.cis.tagging.Category;
import com.vmware.cis.tagging.CategoryModel;
import com.vmware.cis.tagging.CategoryTypes;
import com.vmware.cis.tagging.Tag;
import com.vmware.cis.tagging.TagAssociation;
import com.vmware.cis.tagging.TagModel;
import com.vmware.cis.tagging.TagTypes;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.std.DynamicID;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferTagCategoryObject;
import de.dorrora.sesam.buffer.vsphere.connection.VSphereBufferConnection;
import de.dorrora.sesam.buffer.vsphere.model.objects.VSphereTagObject;
import de.dorrora.sesam.buffer.vsphere.service.VSphereAbstractService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Tags and tag categories of a vSphere 6 (or later) server, through the tagging services of the
 * automation (vAPI) connection. Without vAPI support every call returns null or does nothing.
 */
public class VSphere6TaggingService extends VSphereAbstractService implements IBufferTaggingService {

	public VSphere6TaggingService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	/**
	 * Returns a stub only when the connection is a VSphereBufferConnection that reports vAPI
	 * support and has both a stub factory and a stub configuration. Any missing piece yields null,
	 * which every caller treats as "tagging not available". A new stub is made on every call.
	 */
	private <T> T createStub(final Class<T> clazz) {
		final VSphereBufferConnection connection = getConnection() instanceof VSphereBufferConnection
				? (VSphereBufferConnection) getConnection() : null;
		if (connection == null || !connection.isVapiSupported()) {
			return null;
		}
		final StubFactory stubFactory = connection.getStubFactory();
		final StubConfiguration stubConfig = connection.getStubConfig();
		return stubFactory != null && stubConfig != null ? stubFactory.createStub(clazz, stubConfig) : null;
	}

	/**
	 * Copies type and id one to one; listAttachedObjectsByTag does the reverse mapping from
	 * DynamicID to DefaultBufferObjectId.
	 */
	private static DynamicID toDynamicId(final IBufferObjectId object) {
		return new DynamicID(object.getType(), object.getId());
	}

	/**
	 * Null or blank gives null; otherwise the text is upper-cased and matched to an enum constant
	 * by name, so "single" becomes SINGLE. A name with no matching constant makes valueOf throw
	 * IllegalArgumentException inside call().
	 */
	private static CategoryModel.Cardinality toCardinality(final String cardinality) {
		return StringUtils.isNotBlank(cardinality) ? CategoryModel.Cardinality.valueOf(StringUtils.upperCase(cardinality)) : null;
	}

	@Override
	public List<String> listCategories() throws BufferException {
		// The stub is created inside call() and not here, so it is made only when execute runs the
		// callable; the other methods follow the same pattern.
		final IBufferCallable<List<String>> callable = new AbstractBufferCallable<>("listCategories", getConnection()) {
			@Override
			public List<String> call() throws Exception {
				final Category category = createStub(Category.class);
				// Null here means no vAPI stub, which differs from an empty list returned by the
				// server.
				return category != null ? category.list() : null;
			}
		};
		return execute(callable);
	}

	@Override
	public IBufferTagCategoryObject getCategory(final String id) throws BufferException {
		final IBufferCallable<IBufferTagCategoryObject> callable = new AbstractBufferCallable<>("getCategory", getConnection()) {
			@Override
			public IBufferTagCategoryObject call() throws Exception {
				final Category category = createStub(Category.class);
				final CategoryModel model = category != null ? category.get(id) : null;
				// Copies id, name, description and the cardinality's enum name into the buffer
				// model; a null model, or no stub, yields null.
				return model != null ? DefaultBufferTagCategoryObject.builder()
						.withId(model.getId())
						.withName(model.getName())
						.withDescription(model.getDescription())
						.withCardinality(model.getCardinality() != null ? model.getCardinality().name() : null)
						.build() : null;
			}
		};
		return execute(callable);
	}

	@Override
	public String createCategory(final IBufferTagCategoryObject spec) throws BufferException {
		final IBufferCallable<String> callable = new AbstractBufferCallable<>("createCategory", getConnection()) {
			@Override
			public String call() throws Exception {
				final Category category = createStub(Category.class);
				if (category == null) {
					return null;
				}
				final CategoryTypes.CreateSpec createSpec = new CategoryTypes.CreateSpec();
				createSpec.setName(spec.getName());
				// A null description is sent as an empty string.
				createSpec.setDescription(StringUtils.defaultString(spec.getDescription()));
				createSpec.setCardinality(toCardinality(spec.getCardinality()));
				// Passes an empty set of associable types rather than null.
				createSpec.setAssociableTypes(new HashSet<>());
				// Returns the identifier that create reports for the new category; returns null
				// only when no stub was available.
				return category.create(createSpec);
			}
		};
		return execute(callable);
	}

	@Override
	public void updateCategory(final String id, final IBufferTagCategoryObject spec) throws BufferException {
		final IBufferCallable<Void> callable = new AbstractBufferCallable<>("updateCategory", getConnection()) {
			@Override
			public Void call() throws Exception {
				final Category category = createStub(Category.class);
				if (category != null) {
					final CategoryTypes.UpdateSpec updateSpec = new CategoryTypes.UpdateSpec();
					updateSpec.setName(spec.getName());
					// Unlike createCategory, the description is passed as given, even when it is
					// null.
					updateSpec.setDescription(spec.getDescription());
					updateSpec.setCardinality(toCardinality(spec.getCardinality()));
					category.update(id, updateSpec);
				}
				// A Void callable has no value to return, so it returns null.
				return null;
			}
		};
		execute(callable);
	}

	@Override
	public void deleteCategory(final String id) throws BufferException {
		final IBufferCallable<Void> callable = new AbstractBufferCallable<>("deleteCategory", getConnection()) {
			@Override
			public Void call() throws Exception {
				final Category category = createStub(Category.class);
				// Without a stub the delete is skipped silently, and the caller gets no error.
				if (category != null) {
					category.delete(id);
				}
				return null;
			}
		};
		execute(callable);
	}

	@Override
	public List<String> listTags() throws BufferException {
		final IBufferCallable<List<String>> callable = new AbstractBufferCallable<>("listTags", getConnection()) {
			@Override
			public List<String> call() throws Exception {
				final Tag tag = createStub(Tag.class);
				return tag != null ? tag.list() : null;
			}
		};
		return execute(callable);
	}

	@Override
	public IBufferTagObject getTag(final String id) throws BufferException {
		final IBufferCallable<IBufferTagObject> callable = new AbstractBufferCallable<>("getTag", getConnection()) {
			@Override
			public IBufferTagObject call() throws Exception {
				final Tag tag = createStub(Tag.class);
				final TagModel model = tag != null ? tag.get(id) : null;
				// The whole TagModel is handed to VSphereTagObject.
				return model != null ? new VSphereTagObject(model) : null;
			}
		};
		return execute(callable);
	}

	@Override
	public String createTag(final IBufferTagObject spec) throws BufferException {
		final IBufferCallable<String> callable = new AbstractBufferCallable<>("createTag", getConnection()) {
			@Override
			public String call() throws Exception {
				final Tag tag = createStub(Tag.class);
				if (tag == null) {
					return null;
				}
				final TagTypes.CreateSpec createSpec = new TagTypes.CreateSpec();
				createSpec.setName(spec.getName());
				// A null description becomes an empty string, as in createCategory.
				createSpec.setDescription(StringUtils.defaultString(spec.getDescription()));
				// The category id is passed unchecked, so the tag is created in whatever category
				// the spec names.
				createSpec.setCategoryId(spec.getCategoryId());
				return tag.create(createSpec);
			}
		};
		return execute(callable);
	}

	@Override
	public void updateTag(final String id, final IBufferTagObject spec) throws BufferException {
		final IBufferCallable<Void> callable = new AbstractBufferCallable<>("updateTag", getConnection()) {
			@Override
			public Void call() throws Exception {
				final Tag tag = createStub(Tag.class);
				if (tag != null) {
					final TagTypes.UpdateSpec updateSpec = new TagTypes.UpdateSpec();
					updateSpec.setName(spec.getName());
					// Only name and description are updated; the category of an existing tag is
					// not changed here.
					updateSpec.setDescription(spec.getDescription());
					tag.update(id, updateSpec);
				}
				return null;
			}
		};
		execute(callable);
	}

	@Override
	public void deleteTag(final String id) throws BufferException {
		final IBufferCallable<Void> callable = new AbstractBufferCallable<>("deleteTag", getConnection()) {
			@Override
			public Void call() throws Exception {
				final Tag tag = createStub(Tag.class);
				if (tag != null) {
					tag.delete(id);
				}
				return null;
			}
		};
		execute(callable);
	}

	@Override
	public List<IBufferObjectId> listAttachedObjectsByTag(final String id) throws BufferException {
		final IBufferCallable<List<IBufferObjectId>> callable = new AbstractBufferCallable<>("listAttachedObjectsByTag", getConnection()) {
			@Override
			public List<IBufferObjectId> call() throws Exception {
				final TagAssociation association = createStub(TagAssociation.class);
				// No stub and a null result from the server both lead to null below.
				final List<DynamicID> objects = association != null ? association.listAttachedObjects(id) : null;
				if (objects == null) {
					return null;
				}
				// Each DynamicID becomes a DefaultBufferObjectId with the same type and id; an
				// empty server result gives an empty list.
				final List<IBufferObjectId> ids = new ArrayList<>();
				for (final DynamicID o : objects) {
					ids.add(DefaultBufferObjectId.builder().withType(o.getType()).withId(o.getId()).build());
				}
				return ids;
			}
		};
		return execute(callable);
	}

	@Override
	public List<String> listAttachedTagsByObject(final IBufferObjectId object) throws BufferException {
		final IBufferCallable<List<String>> callable = new AbstractBufferCallable<>("listAttachedTagsByObject", getConnection()) {
			@Override
			public List<String> call() throws Exception {
				final TagAssociation association = createStub(TagAssociation.class);
				// The object is converted with toDynamicId before the lookup.
				return association != null ? association.listAttachedTags(toDynamicId(object)) : null;
			}
		};
		return execute(callable);
	}

	@Override
	public void attachTagToObject(final String id, final IBufferObjectId object) throws BufferException {
		final IBufferCallable<Void> callable = new AbstractBufferCallable<>("attachTagToObject", getConnection()) {
			@Override
			public Void call() throws Exception {
				final TagAssociation association = createStub(TagAssociation.class);
				if (association != null) {
					// Attaches the tag with the given id to the object; without a stub nothing
					// happens.
					association.attach(id, toDynamicId(object));
				}
				return null;
			}
		};
		execute(callable);
	}

	@Override
	public void detachTagFromObject(final String id, final IBufferObjectId object) throws BufferException {
		final IBufferCallable<Void> callable = new AbstractBufferCallable<>("detachTagFromObject", getConnection()) {
			@Override
			public Void call() throws Exception {
				final TagAssociation association = createStub(TagAssociation.class);
				if (association != null) {
					association.detach(id, toDynamicId(object));
				}
				return null;
			}
		};
		execute(callable);
	}
}
