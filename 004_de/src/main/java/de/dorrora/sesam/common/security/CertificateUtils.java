/*
 * Resolves the directories and file names for certificates and private keys, and tightens
 * ownership and permissions on them. Each directory comes from its own PATHES entry in the ini
 * file and otherwise falls back to a shared ssl directory. Getters join that directory with a
 * fixed file name without checking the file exists. The user authentication certificate and key
 * getters also rename legacy files on disk. The check methods move files owned by the JVM user to
 * the sesam account. They then set certificates to rw-r--r-- unless they already grant at least
 * that, and keys to owner-read only.
 */
package de.dorrora.sesam.common.security;

import de.dorrora.sesam.common.ini.IniUtils;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.util.HostUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileOwnerAttributeView;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CertificateUtils {

    /**
     * Uses gv_ro_ssl when set, otherwise an ssl directory inside the parent of the path from
     * IniUtils.findIniPath(). The result is null only when neither is available. A missing
     * directory is created with mkdir, which creates only the last path level and whose result is
     * not checked.
     */
    private static File getSystemSslPath() {
        File path = null;
        String gv_ro_ssl = SesamIni.getInstance().get("PATHES", "gv_ro_ssl");
        if ( StringUtils.isNotBlank(gv_ro_ssl)) {
            path = new File(gv_ro_ssl);
        }
        if ( path == null ) {
            File iniPath = IniUtils.findIniPath();
            if ( iniPath != null )
            path = new File(iniPath.getParentFile(), "ssl");
        }
        if ( path != null && ! path.exists()) {
            path.mkdir();
        }
        return path;
    }

    /**
     * Directory for user authentication files (gv_ro_ssl_auth), also used for the cluster
     * certificate and key.
     */
    public static File getUserAuthenticationCertificatePath() {
        File path = null;
        String gv_ro_ssl_auth = SesamIni.getInstance().get("PATHES", "gv_ro_ssl_auth");

        if ( StringUtils.isNotBlank(gv_ro_ssl_auth)) {
            path = new File(gv_ro_ssl_auth);
        }

        return path != null ? path : getSystemSslPath();
    }

    /**
     * Same lookup as the other path getters, but reads gv_ro_ssl_db.
     */
    private static File getDbAuthenticationCertificatePath() {
        File path = null;
        String gv_ro_ssl_auth = SesamIni.getInstance().get("PATHES", "gv_ro_ssl_db");

        if ( StringUtils.isNotBlank(gv_ro_ssl_auth)) {
            path = new File(gv_ro_ssl_auth);
        }

        return path != null ? path : getSystemSslPath();
    }

    /**
     * Reads gv_ro_ssl_https, falling back to the shared ssl directory.
     */
    private static File getHttpsCertificatePath() {
        File path = null;
        String gv_ro_ssl_https = SesamIni.getInstance().get("PATHES", "gv_ro_ssl_https");

        if ( StringUtils.isNotBlank(gv_ro_ssl_https)) {
            path = new File(gv_ro_ssl_https);
        }

        return path != null ? path : getSystemSslPath();
    }

    /**
     * Migration step: a readable legacy sesam.gui.cert is renamed to sesam.auth.crt when the
     * process may write it (Windows) or its directory (elsewhere). f is then nulled, so
     * path/sesam.auth.crt is returned whether or not renameTo succeeded.
     */
    public static File getUserAuthenticationCertificateFile() {
        File path = getUserAuthenticationCertificatePath();
        File f = path != null ? new File(path, "sesam.gui.cert") : null;
        if ( f != null && f.canRead()) {
            boolean canWrite = HostUtils.isWindowsHost() ? f.canWrite() : f.getParentFile() != null && f.getParentFile().canWrite();
            if ( canWrite ) {
                try {
                    // rename legacy certificate file
                    f.renameTo(new File(path, "sesam.auth.crt"));
                    f = null;
                } catch (Exception e) {

                }
            }
        }
        // A readable legacy file that could not be moved is returned as it is. Otherwise the
        // result is path/sesam.auth.crt, which may not exist, and null only when no directory was
        // resolved.
        if ( f == null || ! f.canRead() ) {
            f = path != null ? new File(path, "sesam.auth.crt") : null;
        }
        return f;
    }

    public static File getSlaveAuthenticationCertificateFile() {
        File path = getUserAuthenticationCertificatePath();
        return path != null ? new File(path, "sesam.cluster.crt") : null;
    }

    /**
     * Same migration for the key, but readability is not tested first. On non-Windows hosts a
     * writable directory is enough, so the rename is attempted and sesam.gui.pk8 is deleted even
     * when no legacy key exists.
     */
    public static File getUserAuthenticationPrivateKeyFile() {
        File path = getUserAuthenticationCertificatePath();
        File f = path != null ? new File(path, "sesam.gui.key") : null;
        if ( f != null) {
            boolean canWrite = HostUtils.isWindowsHost() ? f.canWrite() : f.getParentFile() != null && f.getParentFile().canWrite();
            if ( canWrite ) {
                try {
                    // rename legacy private key file
                    f.renameTo(new File(path, "sesam.auth.key"));
                    f = null;
                    new File(path, "sesam.gui.pk8").delete();
                } catch (Exception e) {

                }
            }
        }
        if ( f == null || ! f.canRead() ) {
            f = path != null ? new File(path, "sesam.auth.key") : null;
        }
        return f;
    }

    public static File getSlaveAuthenticationPrivateKeyFile() {
        File path = getUserAuthenticationCertificatePath();
        return path != null ? new File(path, "sesam.cluster.key") : null;
    }

    /**
     * Replaces the text after the last dot with .pk8, so sesam.auth.key becomes sesam.auth.pk8 in
     * the same directory. A name without a dot, or whose first dot is at position 0 such as
     * ".key", keeps its full name, giving ".key.pk8". Returns null when the key file is null or
     * unreadable; the .pk8 file is not checked.
     */
    public static File getPrivateKeyFilePk8(final File pemKeyFile) {
        if ( pemKeyFile != null && pemKeyFile.canRead()) {
            String fileName = pemKeyFile.getName();
            if ( Strings.CS.indexOf(fileName, ".") > 0) {
                fileName = StringUtils.substring(fileName, 0, Strings.CS.lastIndexOf(fileName, "."));
            }
            return new File(pemKeyFile.getParentFile(), fileName + ".pk8");
        }
        return null;
    }

    public static File getDbAuthenticationCertificateFile() {
        File path = getDbAuthenticationCertificatePath();

        return path != null ? new File(path, "sesam.db.crt") : null;
    }

    public static File getDbAuthenticationPrivateKeyFile() {
        File path = getDbAuthenticationCertificatePath();
        return path != null ? new File(path, "sesam.db.key") : null;
    }

    public static File getHttpsCertificateFile() {
        File f = getHttpsCertificatePath();
        return f != null ? new File(f, "sesam.https.crt") : null;
    }

    public static File getHttpsPrivateKeyFile() {
        File f = getHttpsCertificatePath();
        return f != null ? new File(f, "sesam.https.key") : null;
    }

    /**
     * Acts only on readable files whose owner can be read. Any IOException in the steps below is
     * swallowed, so the method never reports failure and simply stops changing things.
     */
    public static void checkCertificateFilePermissions(final File file) {
        if ( file == null || ! file.canRead() ) {
            return;
        }
        final Path path = file.toPath();
        assert path != null;
        FileOwnerAttributeView ownerView = Files.getFileAttributeView(path, FileOwnerAttributeView.class);
        if ( ownerView == null ) {
            return;
        }
        UserPrincipal owner = null;
        try {
            owner = Files.getOwner(path);
        } catch (IOException e) { }
        if ( owner != null && Strings.CS.equalsAny(owner.getName(), System.getProperty("user.name"), "sesam")
                || owner != null && HostUtils.isWindowsHost() && Strings.CS.endsWith(owner.getName(), "\\"+System.getProperty("user.name"))) {
            // change owner to 'sesam'
            assert owner != null;
            // Skips the change when the owner is already sesam, bare or domain-qualified.
            // Otherwise ownership moves to the sesam principal only if the lookup finds it.
            if ( ! Strings.CS.equals(owner.getName(), "sesam") && ! Strings.CS.endsWith(owner.getName(), "\\sesam")) {
                FileSystem fileSystem = path.getFileSystem();
                UserPrincipalLookupService service = fileSystem != null ? fileSystem.getUserPrincipalLookupService() : null;
                try {
                    UserPrincipal sesamUser = service != null ? service.lookupPrincipalByName("sesam") : null;
                    if ( sesamUser != null ) {
                        Files.setOwner(path, sesamUser);
                        owner = Files.getOwner(path);
                    }
                } catch (IOException e) { }
            }
            // On Windows only the executable flag is cleared.
            if ( HostUtils.isWindowsHost() ) {
                try {
                    file.setExecutable(false);
                } catch(Exception e) {}
            } else {
                PosixFileAttributeView posixView = Files.getFileAttributeView(path, PosixFileAttributeView.class);
                if ( posixView == null ) {
                    return;
                }
                Set<PosixFilePermission> perms = null;
                try {
                    perms = Files.getPosixFilePermissions(path);
                } catch (IOException e) { }
                if ( perms == null || perms.isEmpty() ) {
                    return;
                }
                Set<PosixFilePermission> expectedPerms = new HashSet<>();
                expectedPerms.add(PosixFilePermission.OWNER_READ);
                expectedPerms.add(PosixFilePermission.OWNER_WRITE);
                expectedPerms.add(PosixFilePermission.GROUP_READ);
                expectedPerms.add(PosixFilePermission.OTHERS_READ);
                // A permission set that includes all four bits is kept, even with extras such as
                // group write. Otherwise it is replaced exactly, e.g. rw------- becomes rw-r--r--.
                if ( CollectionUtils.containsAll(perms, expectedPerms)) {
                    return;
                }
                try {
                    Files.setPosixFilePermissions(path, expectedPerms);
                } catch (IOException e) { }
            }
        }
    }

    /**
     * Same ownership handling as for certificates. On Windows it clears the write and execute
     * flags; on POSIX the target is exactly owner-read (r--------).
     */
    public static void checkPrivateKeyFilePermissions(final File file) {
        if ( file == null || ! file.canRead() ) {
            return;
        }
        final Path path = file.toPath();
        assert path != null;
        FileOwnerAttributeView ownerView = Files.getFileAttributeView(path, FileOwnerAttributeView.class);
        if ( ownerView == null ) {
            return;
        }
        UserPrincipal owner = null;
        try {
            owner = Files.getOwner(path);
        } catch (IOException e) { }
        if ( owner != null && Strings.CS.equalsAny(owner.getName(), System.getProperty("user.name"), "sesam")
                || owner != null && HostUtils.isWindowsHost() && Strings.CS.endsWith(owner.getName(), "\\"+System.getProperty("user.name"))) {
            // change owner to 'sesam'
            assert owner != null;
            if ( ! Strings.CS.equals(owner.getName(), "sesam") && ! Strings.CS.endsWith(owner.getName(), "\\sesam")) {
                FileSystem fileSystem = path.getFileSystem();
                UserPrincipalLookupService service = fileSystem != null ? fileSystem.getUserPrincipalLookupService() : null;
                try {
                    UserPrincipal sesamUser = service != null ? service.lookupPrincipalByName("sesam") : null;
                    if ( sesamUser != null ) {
                        Files.setOwner(path, sesamUser);
                        owner = Files.getOwner(path);
                    }
                } catch (IOException e) { }
            }
            if ( HostUtils.isWindowsHost() ) {
                try {
                    file.setWritable(false);
                    file.setExecutable(false);
                } catch(Exception e) {}
            } else {
                PosixFileAttributeView posixView = Files.getFileAttributeView(path, PosixFileAttributeView.class);
                if ( posixView == null ) {
                    return;
                }
                Set<PosixFilePermission> perms = null;
                try {
                    perms = Files.getPosixFilePermissions(path);
                } catch (IOException e) { }
                if ( perms == null || perms.isEmpty() ) {
                    return;
                }
                // A set that is exactly owner-read needs no change. Any other set, e.g. rw-------,
                // is replaced by owner-read only.
                if ( perms.size() == 1 && perms.contains(PosixFilePermission.OWNER_READ)) {
                    return;
                }
                perms = new HashSet<>();
                perms.add(PosixFilePermission.OWNER_READ);
                try {
                    Files.setPosixFilePermissions(path, perms);
                } catch (IOException e) { }
            }
        }
    }

    /**
     * Reduces PEM text to its bare base64 body. Blank input gives null, and text without markers
     * comes back with only its line breaks removed. Because the greedy prefix reaches the last
     * BEGIN marker, a chain of several certificates yields only the last one's body. The ".*" also
     * admits labels such as "TRUSTED CERTIFICATE".
     */
    public static String extractPemString(final String certificate) {
        if ( StringUtils.isBlank(certificate) ) {
            return null;
        }
        String pemString = StringUtils.trim(Strings.CS.replace(certificate, "\r\n", "\n"));

        pemString = StringUtils.trim(pemString.replaceAll("[\\s\\S]*-----BEGIN\\s+.*CERTIFICATE-----", ""));
        pemString = StringUtils.trim(pemString.replaceAll("-----END\\s+.*CERTIFICATE-----[\\s\\S]*", ""));
        pemString = StringUtils.trim(Strings.CS.replace(pemString, "\n", ""));
        return pemString;
    }

}
