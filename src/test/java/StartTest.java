import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The launcher hosts the applet: it opens the overview and tries to connect. */
public class StartTest
{
    @Test
    public void launcherOpensOverview() throws Exception
    {
        Main main = Harness.onEdt(() -> AppletFrame.launch("127.0.0.250", 0));
        assertEquals("127.0.0.250", main.getCodeBase().getHost());
        Harness.onEdt(() -> {
            assertEquals("Overview Display", main.ScreenTitle.getText());
            assertTrue(Main.StatusBar.getText().contains("Trying to connect"));
            assertTrue(main.isShowing());
        });
    }
}
