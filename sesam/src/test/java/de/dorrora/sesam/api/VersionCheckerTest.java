package de.dorrora.sesam.api;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** An API user's "major.minor" fits when the installed API (sesam.api.version) is the same or newer. */
class VersionCheckerTest {

    @AfterEach
    void clear() {
        System.clearProperty("sesam.api.version");
    }

    /** Major decides first, then minor as a number; malformed versions and an unknown installed version never fit. */
    @Test
    void comparesMajorThenMinor() {
        assertFalse(VersionChecker.check("1.0"));
        System.setProperty("sesam.api.version", "3.10");
        assertTrue(VersionChecker.check("3.10"));
        assertTrue(VersionChecker.check("2.99"));
        assertTrue(VersionChecker.check("3.9"));
        assertFalse(VersionChecker.check("3.11"));
        assertFalse(VersionChecker.check("4.0"));
        assertFalse(VersionChecker.check("3"));
        assertFalse(VersionChecker.check("3."));
        assertFalse(VersionChecker.check(null));
    }
}
