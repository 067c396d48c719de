import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the site controller stand-in from stubs/ as a process (bound to the address
 * in -Dcontroller.host, default 127.0.0.1), then the applet through its launcher, and stops both.
 */
public class Harness
{
    static String host = System.getProperty("controller.host", "127.0.0.1");
    Process stub;
    /** The stand-in's printed lines, one for each write it got. */
    List<String> log = Collections.synchronizedList(new ArrayList<String>());
    Main main;

    void startStub() throws Exception
    {
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SiteController.java", host)
            .redirectErrorStream(true).start();
        Process started = stub;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> started.destroy()));
        BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        String first = out.readLine();
        if (first == null || !first.contains("stand-in")) fail("stand-in did not start: " + first);
        Thread t = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) log.add(line);
            } catch (Exception e) { }
        });
        t.setDaemon(true);
        t.start();
    }

    void stopStub() throws Exception
    {
        if (stub != null) stub.destroy();
        if (stub != null) stub.waitFor();
        stub = null;
    }

    /** Starts the stand-in and the applet, and waits for the first poll to fill the overview. */
    Main start() throws Exception
    {
        startStub();
        onEdt(() -> main = AppletFrame.launch(host, 0));
        waitFor("the first poll", () -> main.xport != null && main.xport.SiteName.length() > 0);
        return main;
    }

    void stop() throws Exception
    {
        if (main != null)
            onEdt(() -> { if (main.AutoUpdateTimer != null) main.AutoUpdateTimer.stop(); main.ConnectTimer.stop(); });
        stopStub();
    }

    static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T onEdt(Callable<T> c) throws Exception
    {
        List<T> result = new ArrayList<T>();
        SwingUtilities.invokeAndWait(() -> { try { result.add(c.call()); } catch (Exception e) { throw new RuntimeException(e); } });
        return result.get(0);
    }

    /** Waits up to 10 s for the condition, checked on the Swing thread. */
    static void waitFor(String what, BooleanSupplier c) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            if (onEdt(() -> c.getAsBoolean())) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the stand-in to print a line holding each part, and returns it. */
    String waitLog(String... parts) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            synchronized (log)
            {
                for (String line : log)
                {
                    boolean all = true;
                    for (String p : parts) all &= line.contains(p);
                    if (all) return line;
                }
            }
            Thread.sleep(50);
        }
        fail("the stand-in got no request with " + String.join(", ", parts) + "; it got " + log);
        return null;
    }

    static void click(AbstractButton b) throws Exception
    {
        onEdt(() -> b.doClick());
    }

    /** Types the password into the prompt and presses Enter. */
    static void password(String text) throws Exception
    {
        onEdt(() -> {
            Main.inField.setText(text);
            try { Main.inField.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /** Types into the field and commits it, as Enter does. */
    static void type(JFormattedTextField f, String text) throws Exception
    {
        onEdt(() -> {
            f.setText(text);
            try { f.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /** Waits for a dialog with this button, presses it, and returns the dialog's message. */
    static String answer(String button) throws Exception
    {
        String[] message = new String[1];
        waitFor("a dialog with " + button, () -> {
            for (Window w : Window.getWindows())
            {
                Component b = w instanceof JDialog && w.isShowing()
                    ? find(w, k -> k instanceof AbstractButton && button.equals(((AbstractButton) k).getText())) : null;
                if (b == null) continue;
                message[0] = String.valueOf(((JOptionPane) find(w, k -> k instanceof JOptionPane)).getMessage());
                ((AbstractButton) b).doClick();
                return true;
            }
            return false;
        });
        return message[0];
    }

    /** The first component in c, or below it, that matches. */
    static Component find(Container c, Predicate<Component> match)
    {
        for (Component k : c.getComponents())
        {
            if (match.test(k)) return k;
            Component inner = k instanceof Container ? find((Container) k, match) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
