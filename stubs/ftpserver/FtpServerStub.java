/* Stand-in for the FTP server on the host of the configured back-office server, to which
 * applicationSettings.UploadDataToFTPServer sends the device database as "<UDID>.sqlite"
 * (anonymous, binary). Apache FtpServer on loopback, with one anonymous user that may write to
 * one folder. */
package ftpserver;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;

public final class FtpServerStub {

    private static FtpServer server;

    private FtpServerStub() {
    }

    /**
     * {@code main([port [, folder]])}, else -Dftpserver.port and -Dftpserver.folder (usable with
     * "mvn compile exec:java", where exec.args would also reach the build's own exec step): port 21
     * and the folder "ftp-upload" unless given.
     */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 1 ? args[1] : System.getProperty("ftpserver.folder", "ftp-upload"));
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ftpserver.port", 21), folder);
        System.out.println("FTP server on " + InetAddress.getLoopbackAddress().getHostAddress() + ", uploads go to " + folder.getAbsolutePath());
        Thread.currentThread().join();
    }

    /** Starts the server on loopback; the anonymous user's uploads go to folder. */
    public static synchronized void start(int port, File folder) throws FtpException {
        stop();
        folder.mkdirs();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(InetAddress.getLoopbackAddress().getHostAddress());
        listener.setPort(port);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(folder.getAbsolutePath());
        anonymous.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(anonymous);
        server = factory.createServer();
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
