package de.dorrora.sesam.vadp.core.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Comparator;

import lombok.Builder;
import lombok.Generated;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Getter(onMethod_ = { @Generated })
@Setter(onMethod_ = { @Generated })
@Builder(setterPrefix = "with")
public class ChangedBlock {

	// Blocks that are null or have no offset are sorted first
	private static final Comparator<ChangedBlock>	comparator	= (o1, o2) -> {

																	if (o1 == o2) {
																		return 0;
																	}

																	if ((o1 == null) || o1.getOffset() == -1L) {
																		return ((o2 == null) || (o2.getOffset() == -1L)) ? 0 : -1;
																	}

																	if ((o2 == null) || (o2.getOffset() == -1L)) {
																		return 1;
																	}

																	return Long.compare(o1.getOffset(), o2.getOffset());
																};

	@Builder.Default
	private long									offset		= -1;

	@Builder.Default
	private long									end			= -1;

	@JsonIgnore
	public static Comparator<ChangedBlock> sorter() {
		return comparator;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(offset).append(end).hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ChangedBlock)) {
			return false;
		}

		return new EqualsBuilder().append(offset, ((ChangedBlock) obj).getOffset()).append(end, ((ChangedBlock) obj).getEnd()).isEquals();
	}

	@Override
	public String toString() {
		return offset + " " + (end - offset);
	}

	public String toStartEndString() {
		return offset + " " + end;
	}

}
