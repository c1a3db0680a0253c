/*
 * Supplies picocli's version text as a single line: the version string and git id, formatted
 * through the message entry with key 3930.
 */
package de.dorrora.sesam.vadp.core.options.providers;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.vadp.core.log.Messages;

import picocli.CommandLine;

public class VersionProvider implements CommandLine.IVersionProvider {

    @Override
    public String[] getVersion() throws Exception {
        return new String[] { Messages.get("3930", SepVersion.getString() + "   gitId: " + SepVersion.getGitId()) };
    }
}
