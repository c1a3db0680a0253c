/*
 * Extends the date-time range filter with a single mtime date, which is marked @FilterIgnore and
 * so carries no column target.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

public class MtimeFilter extends DateTimeRangeFilter {

	private static final long serialVersionUID = -4016244790984003787L;

	@Getter
	@Setter
	@FilterIgnore
	@Schema(description = "The mtime of the object.", example = "2019-01-01T00:00:00.000Z")
	private Date mtime;

}
