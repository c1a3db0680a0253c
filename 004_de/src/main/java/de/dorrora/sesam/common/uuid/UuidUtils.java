package de.dorrora.sesam.common.uuid;

import com.fasterxml.uuid.Generators;

import java.util.UUID;

import lombok.experimental.UtilityClass;

/**
 * Utility functions for UUIDs.
 *
 */
@UtilityClass
public class UuidUtils {

    /**
     * Generates an RFC UUIDv7 to be used as a primary key in a database.
     *
     * @return a new UUIDv7
     */
    public UUID generate() {
        // Version 7 UUIDs begin with a millisecond timestamp, so keys sort roughly by creation
        // time.
        return Generators.timeBasedEpochGenerator().generate();
    }
}
