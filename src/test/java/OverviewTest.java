/*
 * Drives one running applet through its banner, overview, password levels, free-space alarm and
 * the virtual and split string screens, against the harness's stub connection. The tests share the
 * static Main and harness and run in name order, so each starts where the previous one left off.
 * Several end by returning to the overview and firing the idle logout, so the next test begins at
 * level 0. Settings the overview depends on are changed by filling the XPortComm update fields and
 * waiting for the harness log to record the write. Uncaught exceptions on any thread are collected
 * in errors, and the check after each test turns them into a failure.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Security banner, log in, overview, free-space alarm, virtual strings, overview buttons. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OverviewTest
{
    /**
     * One harness for the whole class; its log is what the write checks search.
     */
    static Harness h = new Harness();
    /**
     * Set once in start and also handed to the harness as h.main; every test reads screens and
     * xport through it.
     */
    static Main m;
    /**
     * Filled by the default handler from any thread and never cleared, so once an exception is
     * recorded, every later check after a test fails as well.
     */
    static List<Throwable> errors = new ArrayList<Throwable>();

    @BeforeClass
    public static void start() throws Exception
    {
        // Installed before the launch, so exceptions thrown while the applet starts are also
        // printed and kept.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { errors.add(e); e.printStackTrace(); });
        // the launcher's second argument: the security banner (2)
        h.startStub();
        // The launch runs on the Swing thread, and onEdt hands the new Main back to this thread;
        // the 2 selects the banner whose text test a checks.
        m = h.main = Harness.onEdt(() -> AppletFrame.launch(Harness.host, 2));
        // The tests read values that polling fills in, so start blocks until the connection object
        // exists and a site name has arrived.
        Harness.waitFor("the first poll", () -> m.xport != null && m.xport.SiteName.length() > 0);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    @After
    public void noException()
    {
        // Runs after every test, so an exception thrown on the Swing thread fails the test even
        // when all of its own asserts passed.
        assertTrue("exceptions: " + errors, errors.isEmpty());
    }

    // the showing button with this text in c
    static JButton button(Container c, String text)
    {
        // Searches depth first: each child is tested as a button and then searched as a container,
        // so a button at any depth is found. The first showing match in component order wins, and
        // null means there is none.
        for (Component k : c.getComponents())
        {
            if (k instanceof JButton && text.equals(((JButton) k).getText()) && k.isShowing()) return (JButton) k;
            if (k instanceof Container)
            {
                JButton b = button((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static void login(String password) throws Exception
    {
        // Blocks until the prompt field is showing and the mode is the password display, so
        // callers can click and then call login without waiting themselves.
        Harness.waitFor("the password prompt", () -> Main.inField.isShowing() && Main.DisplayMode == m.PDisplay);
        Harness.password(password);
    }

    // what the 10-minute idle timer fires: back to the overview at level 0
    static void idleLogout() throws Exception
    {
        Harness.onEdt(() -> {
            // The timer's listeners are called directly on the Swing thread instead of waiting out
            // the timer, with the timer as the event's source, as a real firing would give.
            for (ActionListener l : m.PasswordTimer.getActionListeners())
                l.actionPerformed(new ActionEvent(m.PasswordTimer, ActionEvent.ACTION_PERFORMED, null));
        });
    }

    // stands in for Site Setup: stages a setting the overview depends on, and waits for it to go out
    static void stage(int object, int op, long value) throws Exception
    {
        // The log length before the write. The final wait requires the log to grow past it, so an
        // identical entry from an earlier staging cannot satisfy it.
        int n = h.log.size();
        Harness.onEdt(() -> {
            // All four fields are set inside one Swing task, with the operation assigned last.
            m.xport.updateObject = (short) object;
            m.xport.updateString = 0;
            m.xport.updateValue = value;
            m.xport.updateOperation = (byte) op;
        });
        // The log line must carry both parts: for example, stage(332, 8, 0) waits for "op 8 object
        // 332 " and "value 0 ".
        h.waitLog("op " + op + " object " + object + " ", "value " + value + " ");
        // An updateOperation back at 0 is taken to mean that the staged request was consumed, so
        // the next stage does not overwrite one that is still pending.
        Harness.waitFor("the write", () -> h.log.size() > n && m.xport.updateOperation == 0);
    }

    static void tick(java.awt.Checkbox c, boolean on) throws Exception
    {
        Harness.onEdt(() -> {
            // Checkbox.setState fires no ItemEvent, so each listener is called by hand with the
            // event a click would produce, using the label as the item.
            c.setState(on);
            for (java.awt.event.ItemListener l : c.getItemListeners())
                l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    @Test
    public void a_bannerAcceptOpensOverview() throws Exception
    {
        Harness.onEdt(() -> {
            assertTrue(Banner.BannerPanel.isShowing());
            // Only the start of the text is checked, which is enough to tell this banner apart
            // from banner 1 in test z.
            assertTrue(Banner.BannerBox.getText().startsWith("This System and its information"));
        });
        // The search covers nested panels and accepts only a showing button.
        Harness.click(button(Banner.BannerPanel, "Accept"));
        // The title, a string name from the poll and the banner being gone must all hold at the
        // same time.
        Harness.waitFor("the overview", () -> m.ScreenTitle.getText().equals("Overview Display")
            && m.StringValue[1].getText().equals("String 1 - Rectifier A") && !Banner.BannerPanel.isShowing());
    }

    @Test
    public void b_overview() throws Exception
    {
        // Waits on two polled values first, then reads the other labels together in one Swing
        // task.
        Harness.waitFor("the overview's values", () -> m.StringVoltage[2].getText().equals("539.8 VDC")
            && m.TemperatureValue.getText().equals("24 C,   (75 F)"));
        Harness.onEdt(() -> {
            assertEquals("Central Office Battery Room", Main.SiteNameValue.getText());
            assertEquals("100 Main Street", m.SiteLocationValue.getText());
            assertEquals("String 2 - Rectifier B", m.StringValue[2].getText());
            assertEquals("540.2 VDC", m.StringVoltage[1].getText());
            assertEquals("Normal", m.StringStatus[1].getText());
            assertEquals("String 1", m.StringButton[1].getText());
            assertEquals(Main.NormalColor, m.StringButton[1].getForeground());
            assertEquals("24 Hours", m.AdmittanceIntervalValue.getText());
            assertEquals("1800 Mb", m.FreeSpaceValue.getText());
            assertTrue(m.SysUpTimeValue.getText().endsWith("D:H:M:S"));
            assertTrue(m.SiteControllerTimeValue.getText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertEquals("4.2.7", m.FirmwareValue.getText());
            assertEquals("3.2.0", m.linuxVersionValue.getText());
            assertEquals("0-20-4a-ab-cd-ef", m.MacValue.getText());
            // MakeMACString pads each byte to two hex digits, so 0x00204AABCDEF gives
            // "00-20-4a-ab-cd-ef", while the label above shows the first byte as "0".
            assertEquals("00-20-4a-ab-cd-ef", m.util.MakeMACString(0x00204AABCDEFL));
            assertTrue(m.HVACButton.isShowing() && m.RimRomButton.isShowing() && m.SCminiButton.isShowing());
        });
        // CellMetrix active (4660): the groups above the strings and the CellMetrix status show
        Harness.waitFor("the groups", () -> m.StringButton[4].isShowing() && m.StringButton[4].getText().equals("Group 4")
            && m.CellMetrixSystemStatusValue.isShowing() && m.CellMetrixSystemStatusValue.getText().equals("Normal"));
        // Operation 8 with value 0 on object 332 hides the groups and the CellMetrix status
        // (isVisible, not only isShowing); value 1 brings them back, and test g relies on group 7
        // being there.
        stage(332, 8, 0);
        Harness.waitFor("the groups hidden", () -> !m.StringButton[4].isVisible() && !m.CellMetrixSystemStatusValue.isVisible());
        stage(332, 8, 1);
        Harness.waitFor("the groups again", () -> m.StringButton[4].isShowing());
    }

    @Test
    public void c_logIn() throws Exception
    {
        // the prompt shown twice: one Enter is still handled once
        Harness.click(m.SiteSetupButton);
        // A wrong password leaves the prompt up and the display unchanged.
        login("nothing");
        Harness.onEdt(() -> assertEquals(m.PDisplay, Main.DisplayMode));
        // Returns to the overview so that the next login waits for a fresh prompt.
        Harness.click(Main.ReturnToOverviewButton);
        Harness.click(m.SiteSetupButton);
        login("level1");
        Harness.waitFor("Site Setup", () -> Main.DisplayMode == m.SiteSetupDisplay);
        // Main.Ok holds the access level: 1 after the level1 password.
        Harness.onEdt(() -> assertEquals(1, Main.Ok));
        Harness.click(m.siteSetup.LogOffButton);
        Harness.waitFor("the overview", () -> Main.DisplayMode == m.OverviewDisplay);
        Harness.onEdt(() -> assertEquals(0, Main.Ok));
        // the idle logout returns to the overview at level 0
        Harness.click(m.SiteSetupButton);
        login("level1");
        Harness.waitFor("Site Setup", () -> Main.DisplayMode == m.SiteSetupDisplay);
        // onEdt has run the timer's listeners by the time it returns, so the display and level are
        // asserted without waiting.
        idleLogout();
        Harness.onEdt(() -> assertEquals(m.OverviewDisplay, Main.DisplayMode));
        Harness.onEdt(() -> assertEquals(0, Main.Ok));
    }

    @Test
    public void d_freeSpaceAlarm() throws Exception
    {
        // The free-space button opens the analog alarm setup for object 17, the object the log
        // check names.
        Harness.click(m.FreeSpaceButton);
        login("level1");
        Harness.waitFor("the free space alarm", () -> Main.DisplayMode == m.AnalogDisplay
            && m.analog.objectLabel.getText().startsWith("Free Drive Space"));
        Harness.onEdt(() -> {
            Analog.loField.setText("200");
            // commitEdit throws a checked ParseException, which is wrapped so it can be thrown
            // from inside the lambda. Committing moves the typed text into the field's value.
            try { Analog.loField.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // The low limit goes out as operation 3 on object 17 with value 200.
        h.waitLog("op 3 object 17 ", "value 200 ");
        // The value read back into xport.lo must match the field as well.
        Harness.waitFor("the low limit back", () -> m.xport.lo == 200 && "200".equals(Analog.loField.getText()));
        Harness.click(Main.ReturnToOverviewButton);
        // Drops back to level 0 so the next test's first password prompt appears.
        idleLogout();
    }

    @Test
    public void e_combineVirtualStrings() throws Exception
    {
        // Operation 41 on object 42: value 2 brings up virtual strings A to C and the manage
        // button, value 1 removes them again, and value 3 (test f) switches to split strings.
        stage(42, 41, 2);
        Harness.waitFor("virtual strings A-C", () -> m.VirtualStringButton[3].isShowing()
            && m.VirtualStringValue[1].getText().equals("Virtual String A") && m.ManageVirtualStringsButton.isShowing());
        // level 2: a wrong password and level 1 open nothing
        Harness.click(m.ManageVirtualStringsButton);
        login("level1");
        // At level 1 the combine panel stays closed and the prompt returns, which the next login
        // waits for.
        Harness.onEdt(() -> assertFalse(m.CombineStringsPanel.isShowing()));
        login("nothing");
        Harness.onEdt(() -> assertEquals(0, Main.Ok));
        login("level2");
        Harness.waitFor("the combine panel", () -> m.CombineStringsPanel.isShowing());
        // A holds strings 1 and 3
        Harness.waitFor("A's strings", () -> m.CombinationValue[1].getText().equals(" 1, 3, "));
        // Unticking string 1 writes operation 41 on object 41 for string 1 with value 0. Ticking
        // it again writes 1, the number of combination A.
        tick(m.IncludeStringCheckBox[1], false);
        h.waitLog("op 41 object 41 string 1 ", "value 0 ");
        Harness.waitFor("string 1 out of A", () -> m.xport.pbtBatStringVirtualString[1] == 0 && m.CombinationValue[1].getText().equals(" 3, "));
        tick(m.IncludeStringCheckBox[1], true);
        h.waitLog("op 41 object 41 string 1 ", "value 1 ");
        Harness.waitFor("string 1 in A", () -> m.xport.pbtBatStringVirtualString[1] == 1 && m.CombinationValue[1].getText().equals(" 1, 3, "));
        // OK closes the panel and brings back the manage button, both checked in the same Swing
        // task.
        Harness.click(m.LogicalStringOkButton);
        Harness.onEdt(() -> assertTrue(!m.CombineStringsPanel.isShowing() && m.ManageVirtualStringsButton.isShowing()));
        // the virtual string and its setup
        Harness.click(m.VirtualStringButton[1]);
        Harness.waitFor("virtual string A", () -> Main.DisplayMode == m.CombinedVirtualStringDisplay);
        Harness.click(Main.ReturnToOverviewButton);
        Harness.click(m.VirtualStringSetupButton[1]);
        Harness.waitFor("its setup", () -> Main.DisplayMode == m.CombinedVirtualStringSetupDisplay);
        Harness.click(Main.ReturnToOverviewButton);
        // Value 1 removes the virtual strings, leaving the overview as the other tests expect it.
        stage(42, 41, 1);
        Harness.waitFor("no virtual strings", () -> !m.VirtualStringButton[1].isShowing());
        idleLogout();
    }

    @Test
    public void f_splitStrings() throws Exception
    {
        // With value 3 the manage button opens the split panel instead of the combine panel.
        stage(42, 41, 3);
        Harness.waitFor("the manage button", () -> m.ManageVirtualStringsButton.isShowing());
        Harness.click(m.ManageVirtualStringsButton);
        login("level2");
        Harness.waitFor("the split panel", () -> m.SplitStringsPanel.isShowing());
        // port 1: 12 jars per substring, 2 substrings; Save asks first
        SwingUtilities.invokeLater(() -> {
            // Main's focus handler is given the jars spinner as the source before the spinner
            // values change, as it would be when a user enters that spinner.
            m.focusGained(new FocusEvent((Component) m.JarsPerSubStringSpinnerObject, FocusEvent.FOCUS_GAINED));
            m.JarsPerSubStringSpinnerModel.setValue(12);
            m.SubStringsPerStringSpinnerModel.setValue(2);
            m.SaveSplitStringChangesButton.doClick();
        });
        Harness.answer("Yes");
        // Both spinner values go out in one operation 26 write on object 49 for string 1: value 12
        // and second value 2.
        h.waitLog("op 26 object 49 string 1 ", "value 12 2nd 2 ");
        Harness.waitFor("substrings 1.1 and 1.2", () -> m.SplitStringButton[2].isShowing()
            && m.SplitStringButton[1].getText().equals("String 1.1") && m.SplitStringButton[2].getText().equals("String 1.2"));
        // Cancel closes the panel without a write
        Harness.click(m.ManageVirtualStringsButton);
        Harness.waitFor("the split panel", () -> m.SplitStringsPanel.isShowing());
        // The log length before Cancel. It is compared after the substring opens, which shows that
        // neither Cancel nor opening a substring wrote anything.
        int n = h.log.size();
        Harness.click(m.CancelSplitStringChangesButton);
        Harness.onEdt(() -> assertTrue(!m.SplitStringsPanel.isShowing() && m.ManageVirtualStringsButton.isShowing()));
        // a substring opens
        Harness.click(m.SplitStringButton[2]);
        // Main.Substring holds which substring was opened: 2 for String 1.2.
        Harness.waitFor("substring 1.2", () -> Main.DisplayMode == m.SingleSplitStringDisplay && Main.Substring == 2);
        assertEquals(n, h.log.size());
        Harness.click(Main.ReturnToOverviewButton);
        stage(42, 41, 1);
        idleLogout();
    }

    @Test
    public void g_overviewButtonsReachTheirScreens() throws Exception
    {
        // each asks level 1: the first, Update Sensor Firmware, takes the password
        Object[][] screens = {
            {m.UploadButton, Main.UploadDisplay}, {m.StringButton[1], m.SingleStringDisplay},
            {m.StringSetupButton[1], m.StringSetupDisplay}, {m.SiteSetupButton, m.SiteSetupDisplay},
            {m.RimRomButton, Main.RemMainDisplay}, {m.SCminiButton, m.SCminiDisplay}, {m.HVACButton, m.HVACmainDisplay}};
        // Each row pairs a button with the display mode it opens. Once the first row's login
        // grants level 1, later rows open without a prompt, so the check below decides whether to
        // log in.
        for (Object[] s : screens)
        {
            Harness.waitFor("the overview", () -> Main.DisplayMode == m.OverviewDisplay);
            Harness.click((JButton) s[0]);
            // onEdt returns the lambda's result, so the display mode is read on the Swing thread
            // and the answer comes back to this thread.
            if (Harness.onEdt(() -> Main.DisplayMode == m.PDisplay)) login("level1");
            // The boxed mode in the row is unboxed to compare with Main.DisplayMode.
            Harness.waitFor("screen " + s[1], () -> Main.DisplayMode == (Integer) s[1]);
            Harness.click(Main.ReturnToOverviewButton);
        }
        // a CellMetrix group above the strings' current sensors (1-6) shows and refreshes
        Harness.click(m.StringButton[7]);
        // Group 7's display has no ripple-current time, which shows as "No Time Set".
        Harness.waitFor("group 7's display", () -> Main.DisplayMode == m.SingleStringDisplay
            && m.singleString.RippleCurrentTimeValue.getText().equals("No Time Set"));
        Harness.click(Main.ReturnToOverviewButton);
        // level 3: at level 2, the upload screen opened, then the debug box of Site Setup
        Harness.click(m.SiteSetupButton);
        Harness.click(m.siteSetup.LogOffButton);
        Harness.click(m.SiteSetupButton);
        login("level2");
        Harness.waitFor("Site Setup", () -> Main.DisplayMode == m.SiteSetupDisplay);
        Harness.click(Main.ReturnToOverviewButton);
        Harness.click(m.UploadButton);
        Harness.click(Main.ReturnToOverviewButton);
        Harness.click(m.SiteSetupButton);
        Harness.waitFor("the debug box", () -> m.siteSetup.EnableDebug.isShowing());
        // Ticking the debug box raises Ok to 3, which is read at once because tick's listeners
        // have run by the time onEdt returns.
        tick(m.siteSetup.EnableDebug, true);
        Harness.onEdt(() -> assertEquals(3, Main.Ok));
        Harness.click(Main.ReturnToOverviewButton);
        // The Add Strings and Sensors button appears on the overview once level 3 is reached.
        Harness.waitFor("Add Strings and Sensors", () -> m.AddStringsAndSensorsButton.isShowing());
        Harness.click(m.AddStringsAndSensorsButton);
        Harness.waitFor("Add Strings and Sensors", () -> Main.DisplayMode == m.AddStringDisplay);
        Harness.click(Main.ReturnToOverviewButton);
        Harness.click(m.SiteSetupButton);
        // Logging off resets the level to 0 before test z, which runs last in name order.
        Harness.click(m.siteSetup.LogOffButton);
        Harness.onEdt(() -> assertEquals(0, Main.Ok));
    }

    @Test
    public void z_bannerCancelBeforeConnection() throws Exception
    {
        // a second applet, banner 1: Cancel before its first connection closes it without an exception
        Main[] c = new Main[1];
        Harness.onEdt(() -> {
            // Banner 1 for the second applet. Banner.BannerPanel and BannerBox are read
            // statically, so from here on they show this applet's banner.
            c[0] = AppletFrame.launch(Harness.host, 1);
            JButton cancel = null;
            // Looks only at the panel's direct children, without the isShowing test that button
            // applies.
            for (Component k : Banner.BannerPanel.getComponents())
                if (k instanceof JButton && ((JButton) k).getText().equals("Cancel")) cancel = (JButton) k;
            assertTrue(Banner.BannerBox.getText().startsWith("This is a restricted system."));
            // No auto-update timer exists before the first connection.
            assertEquals(null, c[0].AutoUpdateTimer);
            // doClick runs the listeners at once inside this Swing task, so their effects are
            // checked straight after.
            cancel.doClick();
            assertFalse(c[0].ConnectTimer.isRunning());
            Component[] k = Banner.BannerPanel.getComponents();
            // The panel's last child becomes the closing message label, and Cancel is hidden.
            assertEquals("Please close the Browser.", ((javax.swing.JLabel) k[k.length - 1]).getText());
            assertTrue(k[k.length - 1].isVisible() && !cancel.isVisible());
            return null;
        });
    }
}
