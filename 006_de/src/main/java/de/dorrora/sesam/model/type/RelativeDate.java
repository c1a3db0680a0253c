/*
 * Holds either a relative offset in milliseconds or an absolute Date and turns it into a point in
 * time on demand. The typed constructors set exactly one field and clear the other. The string
 * constructor and fromString treat numeric text as an offset and any other text as a date parsed
 * by HumanDate, and toString writes the set field back as text.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * <p>
 * Represents a relative date.
 * </p>
 *
 */
@StringCapable
@NoArgsConstructor
@Schema(description = "A helper class that allows saving of an optionally relative date. ")
public class RelativeDate extends AbstractSerializableObject {
    @JsonIgnore
    private static final long serialVersionUID = 744027145897089203L;

    @Getter
    @Setter
    @Schema(description = "The relative difference in milliseconds from the current time. ", example = "10000")
    private Long relative;

    @Getter
    @Setter
    @Schema(description = "The absolute date. ", example = "2014-01-01T00:00:00.000Z")
    private Date absolute;

    public RelativeDate(final Long relative) {
        assert relative != null;
        this.relative = relative;
        this.absolute = null;
    }

    public RelativeDate(final Date abs) {
        assert abs != null;
        this.relative = null;
        this.absolute = abs;
    }

    /**
     * Parses a number as relative difference, anything else as absolute date.
     *
     * @param val
     */
    public RelativeDate(final String val) {
        assert val != null;
        try {
            this.relative = Long.parseLong(val);
        } catch (final NumberFormatException nfe) {
            this.absolute = HumanDate.toDate(val);
        }
    }

    /**
     * <p>
     * Convert the internal representation of a {@link RelativeDate} into an actual point in time.
     * </p>
     *
     *
     * @return the actual point in time represented by this object.
     */
    @JsonIgnore
    public Date getActualDate() {
        // A relative value counts back from the moment of the call, so 10000 gives ten seconds
        // before now and a negative value gives a time in the future. It is checked before
        // absolute.
        if (relative != null) {
            return new Date(System.currentTimeMillis() - relative);
        }
        return absolute;
    }

    @JsonIgnore
    public boolean isAbsoluteDate() {
        return absolute != null;
    }

    /**
     * True whenever absolute is null, including an object from the no-argument constructor with
     * neither field set.
     */
    @JsonIgnore
    public boolean isRelativeDate() {
        return absolute == null;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // Absolute is checked first here, the reverse of the order in getActualDate. With neither
        // field set the result is an empty string.
        if (isAbsoluteDate()) {
            return DateUtils.dateToTableFormatStr(getAbsolute());
        }
        return getRelative() != null ? String.valueOf(getRelative()) : "";
    }

    @JsonIgnore
    public static RelativeDate fromString(final String value) {
        // Null input returns null here instead of reaching the parser.
        if (value == null) {
            return null;
        }
        try {
            return new RelativeDate(Long.valueOf(value));
        } catch (final NumberFormatException e) {
            return new RelativeDate(HumanDate.toDate(value));
        }
    }
}
