/*
 * Immutable snapshot summary built through its Lombok builder, which has with-prefixed setters and
 * no toBuilder. Its display label joins its main fields into one comma-separated line of key=value
 * pairs.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.util.Date;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@Getter
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Builder(builderClassName = "DefaultBufferSnapshotSummaryObjectBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with", toBuilder = false)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DefaultBufferSnapshotSummaryObject extends AbstractSerializableAdaptable implements IBufferSnapshotSummaryObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = 2892136014761718549L;

    String id;
    String name;
    Integer internalId;
    String description;
    Date creationTime;
    PowerStateType powerState;

    /**
     * Unlike the sibling classes this label method is not final, so subclasses may override it.
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        final StringBuilder sb = new StringBuilder();
        // StringBuilder writes a null field as the text null. For name snap1, id 42 and no
        // description, the line begins name=snap1,id=42,description=null,state= and the power
        // state is written with its toString.
        sb.append("name=").append(name);
        sb.append(",id=").append(id);
        sb.append(",description=").append(description);
        sb.append(",state=").append(powerState);
        sb.append(",createdTime=").append(DateUtils.dateToDateTimeStr(creationTime));
        return sb.toString();
    }

}
