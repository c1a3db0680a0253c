/*
 * Saves a certificate returned by the server to a .crt file, or just reports a status message. A
 * non-blank status ends the call with 0. Otherwise the public key is decrypted with a secret built
 * from the user name, wrapped in BEGIN and END CERTIFICATE lines and written to the named file,
 * and a success message is printed. A missing or empty key prints an error and returns 2.
 */
package de.dorrora.sesam.cli.client.output;

import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.cli.CertificateResultDto;
import de.dorrora.sesam.model.cli.CliResultEntity;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class CertificateGenerateHandler {

    public int handle(CertificateResultDto dto, final BaseParams baseParams, final PrintStream out, final PrintStream err) throws IOException {
        final CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
        if (StringUtils.isNotBlank(dto.getStatus())) {
            final CliResultEntity en = executorClient.printSuccess(dto.getStatus());
            out.println(en.getResults());
            return 0;
        }
            // The secret is the user name framed by hash signs, e.g. the user backup gives
            // #backup#.
            char[] secret = ("#" + dto.getUserName() + "#").toCharArray();
            String pubKey = dto.getPubKey();
            if(StringUtils.isNotBlank(pubKey)){
                pubKey=EncryptUtils.getInstance().decrypt(secret, pubKey);
            }
            if(StringUtils.isBlank(pubKey)){
                executorClient.printError(err, I18n.get("UserSettingsPanel.Message.EmptyResult"), (Strings.CI.equals(baseParams.getFormat(), "json")));
                return 2;
            }
            String fileName = dto.getFile();
            // The check ignores case, so backup.CRT is kept while backup becomes backup.crt.
            if(!Strings.CI.endsWith(fileName, ".crt")) {
                fileName += ".crt";
            }
            // FileWriter replaces any existing file, and a relative name is resolved against the
            // process working directory.
            try(FileWriter writer = new FileWriter(fileName)){
                writer.append("-----BEGIN CERTIFICATE-----\n");
                writer.append(pubKey);
                writer.append("\n-----END CERTIFICATE-----");
            }
            final CliResultEntity en = executorClient.printSuccess(I18n.get("Cli.CliMainImpl.Print.SavedCerts", fileName));
            out.println(en.getResults());
            return 0;
    }

}
