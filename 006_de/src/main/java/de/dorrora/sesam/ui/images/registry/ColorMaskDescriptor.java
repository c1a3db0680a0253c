package de.dorrora.sesam.ui.images.registry;

import java.awt.Color;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Structure for storing color map elements. It contains two color fields which
 * form a color map pair. Both are intended to be used along the {@link ColorMaskFilter}.
 *
 */
public final class ColorMaskDescriptor {

  public final Color color1;
  public final Color color2;

  /**
   * Constructs a new instance from the specified colors.
   *
   * @param color1 describes the color to replace
   * @param color2 describes the new color value
   */
  public ColorMaskDescriptor(Color color1, Color color2) {
    // Assertions only run when enabled, so without them a null color is stored here unchecked.
    assert color1 != null;
    this.color1 = color1;

    assert color2 != null;
    this.color2 = color2;
  }

  @Override
  public int hashCode() {
    // Both seeds are odd, as HashCodeBuilder requires. It hashes the same two fields that equals
    // compares, so equal descriptors hash alike.
    return new HashCodeBuilder(15, 7).append(color1).append(color2).build();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ColorMaskDescriptor)) {
      return false;
    }

    // The order matters: (a, b) and (b, a) are different descriptors.
    return new EqualsBuilder().append(color1, ((ColorMaskDescriptor) obj).color1)
        .append(color2, ((ColorMaskDescriptor) obj).color2).build();
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this).append(color1).append(color2).build();
  }
}
