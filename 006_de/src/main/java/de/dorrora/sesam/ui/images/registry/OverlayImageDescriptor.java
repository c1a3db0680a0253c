package de.dorrora.sesam.ui.images.registry;

import java.awt.Color;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 *
 * The <code>OverlayImageDescriptor</code> class contains the overlay icon id,
 * overlay icon location and overlay icon color.
 *
 */
public final class OverlayImageDescriptor {
	/**
	 * The id of an defined overlay icon.
	 *
	 */
	public final String id;

	/**
	 * The location of the overlay icon.
	 *
	 */
	public final int location;

	/**
	 * The {@link Color}.
	 *
	 */
	public final Color color;

	/**
	 * @param id
	 *            the id of an overlay icon
	 */
	public OverlayImageDescriptor(final String id) {
		// -1 is outside 0..8, so a descriptor built without a location gets location 4.
		this(id, -1, null);
	}

	/**
	 * @param id
	 *            the id of an overlay icon
	 * @param color
	 *            the color of the overlay icon
	 */
	public OverlayImageDescriptor(final String id, final Color color) {
		this(id, -1, color);
	}

	/**
	 * @param id
	 *            the id of an overlay icon
	 * @param location
	 *            the location of the overlay icon
	 */
	public OverlayImageDescriptor(final String id, final int location) {
		this(id, location, null);
	}

	/**
	 * @param id
	 *            the id of an overlay icon
	 * @param location
	 *            the location of the overlay icon
	 * @param color
	 *            the color of the overlay icon
	 */
	public OverlayImageDescriptor(final String id, int location, final Color color) {
		// Checked only when assertions are enabled; otherwise a blank id is stored unchanged.
		assert StringUtils.isNotBlank(id);
		this.id = id;
		// Any location outside 0 to 8 falls back to 4 instead of failing.
		if (location < 0 || location > 8) {
			location = 4;
		}
		this.location = location;
		this.color = color;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal descriptors hash alike; a null color is
		// allowed.
		return new HashCodeBuilder(15, 7).append(id).append(location).append(color).build();
	}

	@Override
	public boolean equals(final Object obj) {
		// This test also rejects null. The class is final, so no subclass can match.
		if (!(obj instanceof OverlayImageDescriptor)) {
			return false;
		}
		return new EqualsBuilder().append(id, ((OverlayImageDescriptor) obj).id)
				.append(location, ((OverlayImageDescriptor) obj).location)
				.append(color, ((OverlayImageDescriptor) obj).color).build();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append(id).append(location).append(color).build();
	}

}
