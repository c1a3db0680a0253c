package de.dorrora.sesam.loader;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.common.brand.BrandImplTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class JarLoaderTest {

    /** An application id starts its main class, here the one on the class path. */
    @Test
    void loadsTheApplicationOfAnId() {
        String out = BrandImplTest.captureOut(() -> JarLoader.loadApplication(JarLoader.ApplicationID.BRAND, new String[0]));
        assertTrue(out.startsWith("Build: V5.2 Build 6 R "), out);
    }

    /** The listing names each module whose jar is found in the 'lib' folder beside the loader's code. */
    @Test
    void listsTheModulesWhoseJarIsFound() throws Exception {
        Path lib = Paths.get(JarLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().resolve("lib");
        Path jar = Files.createDirectories(lib).resolve("sm_brand.jar");
        Files.write(jar, new byte[0]);
        try {
            String out = BrandImplTest.captureOut(() -> JarLoader.main(new String[0]));
            assertTrue(out.contains("Application: Version Info\n\tMain Class: de.dorrora.sesam.common.brand.BrandImpl\n\tJAR File: "
                    + jar.toFile().getCanonicalPath()), out);
            assertFalse(out.contains("Application: Command Line"), out);
        } finally {
            Files.delete(jar);
        }
    }
}
