import java.net.DatagramSocket;
import java.net.InetAddress;

/** The UDP link to the site controller: one socket, connected to the controller's host and port. */
public class udpip
{
    /** The open socket, null while no link is open. */
    static DatagramSocket s = null;

    /** Opens a UDP socket on a port the system assigns, connected to host:port. */
    public udpip(InetAddress host, int port)
    {
        try {
            s = new DatagramSocket();
            s.connect(host, port);
        } catch (Exception e) {
            System.out.println("udpip: " + e);
            s = null;
        }
    }

    /** Closes the socket, if one is open. */
    static void disconnect()
    {
        if (s != null)
            s.close();
        s = null;
    }
}
