package de.dorrora.sesam.buffer.core.model;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Builder;
import lombok.Getter;

/**
 * The type and id of an object on the remote server.
 */
@Getter
@Builder(setterPrefix = "with")
public class DefaultBufferObjectId extends AbstractSerializableObject implements IBufferObjectId {

    private static final long serialVersionUID = -5906283717401380551L;

    private final String type;

    private final String id;
}
