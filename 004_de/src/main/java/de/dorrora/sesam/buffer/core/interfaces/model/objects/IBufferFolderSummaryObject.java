/*
 * Folder summary with name, parent names and a tree path as one string.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

import java.util.List;

public interface IBufferFolderSummaryObject extends IBufferObject {

    String getName();

    List<String> getParentNames();

    String getTreePath();
}
