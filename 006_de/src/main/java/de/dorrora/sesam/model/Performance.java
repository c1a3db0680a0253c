/*
 * Holds one performance sample for a performance object as a Lombok bean keyed by a Long id: its
 * time, type, state, throughput, and its counts of done, running and waiting operations. A static
 * comparator orders samples by id. getPK and getDisplayLabel expose that id to the implemented
 * entity interfaces.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class Performance extends AbstractModelEntity<Long> implements IDisplayLabelProvider, MtimeEntity<Long> {

    @JsonIgnore
    private static final long serialVersionUID = 2622263457782283583L;

    @JsonIgnore
    private static final Comparator<Performance> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if ((o1 != null && o1.getId() == null) && (o2 != null && o2.getId() == null)) {
            return 0;
        }
        if (o1 != null && o1.getId() != null) {
            return (o2 != null && o2.getId() != null) ? o1.getId().compareTo(o2.getId()) : 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<Performance> sorter() {
        return comparator;
    }

    @Schema(description = "The unique ID of the performance.", example = "1") @NotNull
    private Long id;

    @Schema(description = "The timestamp of the performance.", example = "2025-06-27T10:00:00Z")
    private Date time;

    @Schema(description = "The ID of the performance object.", example = "1")
    private Long perfObjectId;

    @Schema(description = "The name of the performance object.", example = "LTO-8") @Length(max = 64)
    private String perfObject;

    @Schema(description = "The type of the performance.", example = "LTO-8") @Length(max = 32)
    private String perfType;

    @Schema(description = "The state of the performance.", example = "RUNNING") @Length(max = 32)
    private String state;

    @Schema(description = "The throughput of the performance.", example = "1000.0")
    private Double throughput;

    @Schema(description = "The number of performed operations.", example = "1000")
    private Long done;

    @Schema(description = "The number of running operations.", example = "100")
    private Long running;

    @Schema(description = "The number of waiting operations.", example = "10")
    private Long waiting;

    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;

    /**
     * Constructor with id.
     * 
     * @param id
     */
    public Performance(Long id) {
        super();
        // No field here has an initializer, so every field except id starts null.
        this.id = id;
    }

    @Override
    @JsonIgnore
    public Long getPK() {
        // May be null, since @NotNull is only enforced when OVal validation runs.
        return id;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // Never null: a missing id gives the empty string, otherwise its decimal text, so 42
        // becomes "42".
        return id == null ? "" : String.valueOf(id);
    }
}
