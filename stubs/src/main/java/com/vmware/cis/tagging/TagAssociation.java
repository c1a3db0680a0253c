// Stand-in for the vSphere Automation SDK interface com.vmware.cis.tagging.TagAssociation: attaches tags to objects,
// with only the operations that the project's callers use. StubFactory.createStub hands out the implementation.

package com.vmware.cis.tagging;

import com.vmware.vapi.std.DynamicID;

import java.util.List;

public interface TagAssociation {

    List<DynamicID> listAttachedObjects(String tagId);

    List<String> listAttachedTags(DynamicID objectId);

    void attach(String tagId, DynamicID objectId);

    void detach(String tagId, DynamicID objectId);
}
