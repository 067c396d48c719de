import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import javax.swing.JFrame;

/**
 * Does the part of the browser's Java plug-in that hosts the applet: a frame holding Main, a stub
 * whose code base names the site controller's host, then init() and start().
 * Arguments: [controller host, default localhost] [securityRequirement, default 0].
 */
public class AppletFrame implements AppletStub
{
    URL codeBase;

    public AppletFrame(String host) throws Exception
    {
        codeBase = new URL("http", host, "/");
    }

    public static Main launch(String host, int securityRequirement) throws Exception
    {
        final Main applet = new Main();
        applet.setStub(new AppletFrame(host));
        applet.securityRequirement = securityRequirement;
        JFrame frame = new JFrame("Site Controller");
        frame.getContentPane().add(applet);
        frame.setSize(816, 480);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        applet.init();
        frame.setVisible(true);
        applet.start();
        return applet;
    }

    public static void main(String[] args) throws Exception
    {
        launch(args.length > 0 ? args[0] : "localhost", args.length > 1 ? Integer.parseInt(args[1]) : 0);
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
}
