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

/**
 * {@code CertificateGenerateHandler} is responsible for handling the generation
 * and storage of certificates based on the given {@link CertificateResultDto}.
 * It processes the response from the server, decrypts the public key, and
 * saves it to a file with the ".crt" extension.
 * <p>
 * The generated certificate is stored at the location specified in the {@link CertificateResultDto#getFile()} field.
 * </p>
 *
 */
public final class CertificateGenerateHandler {

    public int handle(CertificateResultDto dto, final BaseParams baseParams, final PrintStream out, final PrintStream err) throws IOException {
        CliRequestExecutorClient executorClient = new CliRequestExecutorClient();

        if (StringUtils.isNotBlank(dto.getStatus())) {
            CliResultEntity en = executorClient.printSuccess(dto.getStatus());
            out.println(en.getResults());
            return 0;
        }

        char[] secret = ("#" + dto.getUserName() + "#").toCharArray();

        String pubKey = dto.getPubKey();
        if (StringUtils.isNotBlank(pubKey)) {
            pubKey = EncryptUtils.getInstance().decrypt(secret, pubKey);
        }

        if (StringUtils.isBlank(pubKey)) {
            executorClient.printError(err, I18n.get("UserSettingsPanel.Message.EmptyResult"), StringUtils.equalsIgnoreCase(baseParams.getFormat(), "json"));
            return 2;
        }

        String fileName = dto.getFile();
        if (!StringUtils.endsWithIgnoreCase(fileName, ".crt")) {
            fileName += ".crt";
        }

        try (FileWriter writer = new FileWriter(fileName)) {
            writer.append("-----BEGIN CERTIFICATE-----\n");
            writer.append(pubKey);
            writer.append("\n-----END CERTIFICATE-----");
        }

        CliResultEntity en = executorClient.printSuccess(I18n.get("Cli.CliMainImpl.Print.SavedCerts", fileName));
        out.println(en.getResults());
        return 0;
    }
}
