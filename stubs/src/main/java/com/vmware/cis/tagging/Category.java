// Stand-in for the vSphere Automation SDK interface com.vmware.cis.tagging.Category: the tag category service, with
// only the operations that the project's callers use. StubFactory.createStub hands out the implementation.

package com.vmware.cis.tagging;

import java.util.List;

public interface Category extends CategoryTypes {

    List<String> list();

    CategoryModel get(String categoryId);

    String create(CategoryTypes.CreateSpec createSpec);

    void update(String categoryId, CategoryTypes.UpdateSpec updateSpec);

    void delete(String categoryId);
}
