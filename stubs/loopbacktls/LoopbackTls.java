/* TLS of the stand-ins for the outside HTTPS hosts (CardEase gateway and TMS, Cayan Merchantware): one
 * self-signed certificate for loopback and every host name of the hosts file that the test and start runs
 * read (stubs/hosts, -Djdk.net.hosts.file), made once with the JDK's keytool. Trusting it once lets the
 * app's HTTPS calls reach any of the stand-ins.
 */
package loopbacktls;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LoopbackTls {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static SSLContext context;

    private LoopbackTls() {
    }

    /** The server and client TLS context of the stand-ins. */
    public static synchronized SSLContext context() throws Exception {
        if (context == null) {
            context = create();
        }
        return context;
    }

    /** Makes HTTPS connections of this JVM trust the stand-ins' certificate. */
    public static void trust() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(context().getSocketFactory());
    }

    private static SSLContext create() throws Exception {
        Set<String> names = new LinkedHashSet<String>();
        names.add("localhost");
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile != null && new File(hostsFile).isFile()) {
            for (String line : Files.readAllLines(Paths.get(hostsFile), StandardCharsets.UTF_8)) {
                String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < fields.length; i++) {
                    names.add(fields[i]);
                }
            }
        }
        StringBuilder san = new StringBuilder("ip:127.0.0.1");
        for (String name : names) {
            san.append(",dns:").append(name);
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "loopback-tls");
        dir.mkdirs();
        File store = new File(dir, Integer.toHexString(san.toString().hashCode()) + ".p12");
        if (!store.exists()) {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            File tmp = new File(dir, "new-" + System.nanoTime() + ".p12");
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                    "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=" + san, "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", tmp.getPath(), "-storepass", "changeit",
                    "-keypass", "changeit").redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0 || !tmp.renameTo(store) && !store.exists()) {
                throw new IllegalStateException("keytool could not create the stand-ins' certificate");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext created = SSLContext.getInstance("TLS");
        created.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return created;
    }
}
