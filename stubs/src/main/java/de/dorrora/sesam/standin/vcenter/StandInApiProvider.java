// Stand-in vCenter (no vCenter is rebuilt here): the automation API (vAPI) endpoint that ProtocolFactory connects to
// when the system property "sesam.vapi.provider" names this class. It serves the services the project's code asks for:
// sessions (com.vmware.cis.Session) with the inventory's user, and tagging (Category, Tag, TagAssociation) on the tag
// categories and tags of the inventory (see Inventory), whose changes are written back to the inventory file.

package de.dorrora.sesam.standin.vcenter;

import com.vmware.cis.Session;
import com.vmware.cis.tagging.Category;
import com.vmware.cis.tagging.CategoryModel;
import com.vmware.cis.tagging.CategoryTypes;
import com.vmware.cis.tagging.Tag;
import com.vmware.cis.tagging.TagAssociation;
import com.vmware.cis.tagging.TagModel;
import com.vmware.cis.tagging.TagTypes;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.ExecutionContext.SecurityContext;
import com.vmware.vapi.std.DynamicID;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.Error;
import com.vmware.vapi.std.errors.Unauthenticated;

import de.dorrora.sesam.standin.vcenter.Inventory.Entity;
import de.dorrora.sesam.standin.vcenter.Inventory.TagCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class StandInApiProvider implements ApiProvider {

    private static final Set<String> SESSIONS = new HashSet<>();

    @Override
    public <T> T createStub(final Class<T> type, final StubConfiguration config) {
        final VCenter vc = VCenter.get();
        final SecurityContext ctx = config != null ? config.getSecurityContext() : null;
        final Object stub;
        if (Session.class.equals(type)) {
            stub = new SessionStub(vc, ctx);
        } else if (Category.class.equals(type)) {
            stub = new CategoryStub(vc, ctx);
        } else if (Tag.class.equals(type)) {
            stub = new TagStub(vc, ctx);
        } else if (TagAssociation.class.equals(type)) {
            stub = new TagAssociationStub(vc, ctx);
        } else {
            throw error("The service " + type.getName() + " is not served by this server.");
        }
        return type.cast(stub);
    }

    static Error error(final String message) {
        final Error e = new Error();
        final LocalizableMessage m = new LocalizableMessage();
        m.setDefaultMessage(message);
        e.getMessages().add(m);
        return e;
    }

    private static Unauthenticated unauthenticated() {
        final Unauthenticated e = new Unauthenticated();
        final LocalizableMessage m = new LocalizableMessage();
        m.setDefaultMessage("This method requires authentication.");
        e.getMessages().add(m);
        return e;
    }

    /** the base of the services: each call needs a session id in the security context */
    private abstract static class Service {
        final VCenter vc;
        final SecurityContext ctx;

        Service(final VCenter vc, final SecurityContext ctx) {
            this.vc = vc;
            this.ctx = ctx;
        }

        String session() {
            final Object id = ctx != null ? ctx.getProperty("sessionId") : null;
            final String s = id instanceof char[] ? new String((char[]) id) : null;
            synchronized (SESSIONS) {
                if (s == null || !SESSIONS.contains(s)) {
                    throw unauthenticated();
                }
            }
            return s;
        }

        TagCategory category(final String id) {
            for (final TagCategory c : vc.inventory.categories) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
            // An unknown category id gives a plain Error in this stub, where the vSphere tagging
            // service throws its NotFound error.
            throw error("Category " + id + " not found.");
        }

        Inventory.Tag tag(final String id) {
            for (final Inventory.Tag t : vc.inventory.tags) {
                if (t.id.equals(id)) {
                    return t;
                }
            }
            // An unknown tag id gives a plain Error in this stub, where the vSphere tagging
            // service throws NotFound.
            throw error("Tag " + id + " not found.");
        }
    }

    private static final class SessionStub extends Service implements Session {
        SessionStub(final VCenter vc, final SecurityContext ctx) {
            super(vc, ctx);
        }

        @Override
        public char[] create() {
            final Object user = ctx != null ? ctx.getProperty("userName") : null;
            final Object password = ctx != null ? ctx.getProperty("password") : null;
            if (!vc.inventory.user.equals(user) || !(password instanceof char[])
                    || !vc.inventory.password.equals(new String((char[]) password))) {
                throw unauthenticated();
            }
            final String id = UUID.randomUUID().toString();
            synchronized (SESSIONS) {
                SESSIONS.add(id);
            }
            return id.toCharArray();
        }

        @Override
        public void delete() {
            final String id = session();
            synchronized (SESSIONS) {
                SESSIONS.remove(id);
            }
        }

        @Override
        public Object get() {
            session();
            return vc.inventory.user;
        }
    }

    private static final class CategoryStub extends Service implements Category {
        CategoryStub(final VCenter vc, final SecurityContext ctx) {
            super(vc, ctx);
        }

        @Override
        public List<String> list() {
            session();
            synchronized (vc.inventory) {
                final List<String> ids = new ArrayList<>();
                for (final TagCategory c : vc.inventory.categories) {
                    ids.add(c.id);
                }
                return ids;
            }
        }

        @Override
        public CategoryModel get(final String categoryId) {
            session();
            synchronized (vc.inventory) {
                final TagCategory c = category(categoryId);
                final CategoryModel m = new CategoryModel();
                m.setId(c.id);
                m.setName(c.name);
                m.setDescription(c.description);
                m.setCardinality(CategoryModel.Cardinality.valueOf(c.cardinality));
                m.setAssociableTypes(new LinkedHashSet<>(c.associableTypes));
                return m;
            }
        }

        @Override
        public String create(final CategoryTypes.CreateSpec spec) {
            session();
            synchronized (vc.inventory) {
                if (spec.getName() == null || spec.getName().isBlank()) {
                    // A blank name gives a plain Error in this stub, where the vSphere tagging
                    // service throws InvalidArgument.
                    throw error("The category name is empty.");
                }
                for (final TagCategory c : vc.inventory.categories) {
                    if (c.name.equals(spec.getName())) {
                        // A name that is already taken gives a plain Error in this stub, where the
                        // vSphere tagging service throws AlreadyExists.
                        throw error("A category with the name " + spec.getName() + " already exists.");
                    }
                }
                final TagCategory c = new TagCategory();
                c.id = "urn:vmomi:InventoryServiceCategory:" + UUID.randomUUID() + ":GLOBAL";
                c.name = spec.getName();
                c.description = spec.getDescription() != null ? spec.getDescription() : "";
                c.cardinality = spec.getCardinality() != null ? spec.getCardinality().name() : "MULTIPLE";
                if (spec.getAssociableTypes() != null) {
                    c.associableTypes.addAll(spec.getAssociableTypes());
                }
                vc.inventory.categories.add(c);
                vc.save();
                return c.id;
            }
        }

        @Override
        public void update(final String categoryId, final CategoryTypes.UpdateSpec spec) {
            session();
            synchronized (vc.inventory) {
                final TagCategory c = category(categoryId);
                if (spec.getName() != null) {
                    c.name = spec.getName();
                }
                if (spec.getDescription() != null) {
                    c.description = spec.getDescription();
                }
                if (spec.getCardinality() != null) {
                    c.cardinality = spec.getCardinality().name();
                }
                // The associable types in the update spec are ignored in this stub, while vCenter
                // lets an update add associable types to a category.
                vc.save();
            }
        }

        @Override
        public void delete(final String categoryId) {
            session();
            synchronized (vc.inventory) {
                final TagCategory c = category(categoryId);
                final List<Inventory.Tag> tags = new ArrayList<>();
                for (final Inventory.Tag t : vc.inventory.tags) {
                    if (t.categoryId.equals(c.id)) {
                        tags.add(t);
                    }
                }
                for (final Inventory.Tag t : tags) {
                    TagStub.remove(vc, t);
                }
                vc.inventory.categories.remove(c);
                vc.save();
            }
        }
    }

    private static final class TagStub extends Service implements Tag {
        TagStub(final VCenter vc, final SecurityContext ctx) {
            super(vc, ctx);
        }

        static void remove(final VCenter vc, final Inventory.Tag t) {
            for (final Entity e : vc.inventory.entities.values()) {
                e.tagIds.remove(t.id);
            }
            vc.inventory.tags.remove(t);
        }

        @Override
        public List<String> list() {
            session();
            synchronized (vc.inventory) {
                final List<String> ids = new ArrayList<>();
                for (final Inventory.Tag t : vc.inventory.tags) {
                    ids.add(t.id);
                }
                return ids;
            }
        }

        @Override
        public TagModel get(final String tagId) {
            session();
            synchronized (vc.inventory) {
                final Inventory.Tag t = tag(tagId);
                final TagModel m = new TagModel();
                m.setId(t.id);
                m.setCategoryId(t.categoryId);
                m.setName(t.name);
                m.setDescription(t.description);
                return m;
            }
        }

        @Override
        public String create(final TagTypes.CreateSpec spec) {
            session();
            synchronized (vc.inventory) {
                final TagCategory c = category(spec.getCategoryId());
                if (spec.getName() == null || spec.getName().isBlank()) {
                    throw error("The tag name is empty.");
                }
                for (final Inventory.Tag t : vc.inventory.tags) {
                    if (t.categoryId.equals(c.id) && t.name.equals(spec.getName())) {
                        // A tag name that is already taken in the category gives a plain Error in
                        // this stub, where the vSphere tagging service throws AlreadyExists.
                        throw error("A tag with the name " + spec.getName() + " already exists in category " + c.name + ".");
                    }
                }
                final Inventory.Tag t = new Inventory.Tag();
                t.id = "urn:vmomi:InventoryServiceTag:" + UUID.randomUUID() + ":GLOBAL";
                t.name = spec.getName();
                t.description = spec.getDescription() != null ? spec.getDescription() : "";
                t.categoryId = c.id;
                vc.inventory.tags.add(t);
                vc.save();
                return t.id;
            }
        }

        @Override
        public void update(final String tagId, final TagTypes.UpdateSpec spec) {
            session();
            synchronized (vc.inventory) {
                final Inventory.Tag t = tag(tagId);
                if (spec.getName() != null) {
                    t.name = spec.getName();
                }
                if (spec.getDescription() != null) {
                    t.description = spec.getDescription();
                }
                vc.save();
            }
        }

        @Override
        public void delete(final String tagId) {
            session();
            synchronized (vc.inventory) {
                remove(vc, tag(tagId));
                vc.save();
            }
        }
    }

    private static final class TagAssociationStub extends Service implements TagAssociation {
        TagAssociationStub(final VCenter vc, final SecurityContext ctx) {
            super(vc, ctx);
        }

        private Entity entity(final DynamicID id) {
            final Entity e = id != null ? vc.inventory.find(id.getId()) : null;
            if (e == null || !e.type.equals(id.getType())) {
                throw error("Object " + (id != null ? id.getType() + ":" + id.getId() : null) + " not found.");
            }
            return e;
        }

        @Override
        public List<DynamicID> listAttachedObjects(final String tagId) {
            session();
            synchronized (vc.inventory) {
                tag(tagId);
                final List<DynamicID> ids = new ArrayList<>();
                for (final Entity e : vc.inventory.entities.values()) {
                    if (e.tagIds.contains(tagId)) {
                        ids.add(new DynamicID(e.type, e.id));
                    }
                }
                return ids;
            }
        }

        @Override
        public List<String> listAttachedTags(final DynamicID objectId) {
            session();
            synchronized (vc.inventory) {
                return new ArrayList<>(entity(objectId).tagIds);
            }
        }

        @Override
        public void attach(final String tagId, final DynamicID objectId) {
            session();
            synchronized (vc.inventory) {
                final Inventory.Tag t = tag(tagId);
                final TagCategory c = category(t.categoryId);
                final Entity e = entity(objectId);
                if (!c.associableTypes.isEmpty() && !c.associableTypes.contains(e.type)) {
                    throw error("Tags of category " + c.name + " cannot be attached to objects of type " + e.type + ".");
                }
                if (e.tagIds.contains(tagId)) {
                    return;
                }
                if ("SINGLE".equals(c.cardinality)) {
                    for (final String other : e.tagIds) {
                        if (tag(other).categoryId.equals(c.id)) {
                            throw error("The object has a tag of the single cardinality category " + c.name + " already.");
                        }
                    }
                }
                e.tagIds.add(tagId);
                vc.save();
            }
        }

        @Override
        public void detach(final String tagId, final DynamicID objectId) {
            session();
            synchronized (vc.inventory) {
                tag(tagId);
                if (entity(objectId).tagIds.remove(tagId)) {
                    vc.save();
                }
            }
        }
    }
}
