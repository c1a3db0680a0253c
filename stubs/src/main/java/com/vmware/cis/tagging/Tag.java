// Stand-in for the vSphere Automation SDK interface com.vmware.cis.tagging.Tag: the tag service, with only the
// operations that the project's callers use. StubFactory.createStub hands out the implementation.

package com.vmware.cis.tagging;

import java.util.List;

public interface Tag extends TagTypes {

    List<String> list();

    TagModel get(String tagId);

    String create(TagTypes.CreateSpec createSpec);

    void update(String tagId, TagTypes.UpdateSpec updateSpec);

    void delete(String tagId);
}
