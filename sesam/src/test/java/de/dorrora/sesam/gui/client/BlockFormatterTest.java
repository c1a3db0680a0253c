package de.dorrora.sesam.gui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The capacity fields of the media and data store dialogs read a size with its unit as kilobytes. */
class BlockFormatterTest {

    /** The unit counts whatever its case: "2 gb" is 2 GB, not 2 KB. */
    @Test
    void readsUnitsInAnyCase() {
        assertEquals("2097152", BlockFormatter.getRawBlocks("2 GB"));
        assertEquals("2097152", BlockFormatter.getRawBlocks("2 gb"));
        assertEquals("1536", BlockFormatter.getRawBlocks("1,5 mb"));
    }
}
