/*
 * Drives the Site Setup screens of one launched program through their widgets. For each action it
 * checks the write lines the harness logs and the values the XPortComm object x later holds and
 * shows. The program is started once for the class and shared by all tests, and the tests run in
 * name order. Login level, field values and the harness log therefore carry from one test to the
 * next: siteSetup() moves between levels, and writes() counts over everything logged so far.
 * Clicks that may open a modal dialog are queued on the event thread, so the test thread stays
 * free to answer the dialog with Harness.answer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Site Setup at levels 1, 2 and 3, the alarm outputs and IP setup, from the launcher. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SiteSetupTest
{
    /**
     * One Harness serves the whole class, and its log is never cleared here, so counts from
     * writes() include lines from earlier tests.
     */
    static Harness h = new Harness();
    /**
     * These four are set once in start() from the running Main, and every test works on these same
     * objects.
     */
    static Main m;
    static XPortComm x;
    static SiteSetup site;
    static IpSetup ip;

    @BeforeClass
    public static void start() throws Exception
    {
        // The other fields are read from the Main this call returns, so start() must run before
        // any of them is used.
        m = h.start();
        x = m.xport;
        site = m.siteSetup;
        ip = m.ipSetup;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    /** Opens Site Setup from the overview at the level asked: Log Off first if another level is in. */
    static void siteSetup(int level) throws Exception
    {
        // Changing level needs a Log Off from inside Site Setup first. When Main.Ok is 0 no level
        // is in, and the Site Setup button asks for a password directly. Example in name order: a_
        // leaves level 2, so b_ calling siteSetup(1) logs off, reopens and enters "level1"; c_
        // then finds Ok already 1 and only opens the screen.
        if (Main.Ok != level && Main.Ok != 0)
        {
            Harness.click(m.SiteSetupButton);
            Harness.click(site.LogOffButton);
        }
        Harness.click(m.SiteSetupButton);
        if (Main.Ok != level)
        {
            // Level 3 has no password of its own: it starts from the level 2 password and is
            // raised by the debug path below.
            Harness.password(level == 1 ? "level1" : "level2");
            if (level == 3)
            {
                // the debug path: the firmware upload screen allows the debug box in Site Setup
                Harness.click(Main.ReturnToOverviewButton);
                Harness.click(m.UploadButton);
                Harness.click(Main.ReturnToOverviewButton);
                Harness.click(m.SiteSetupButton);
                tick(site.EnableDebug, true);
                Harness.click(m.SiteSetupButton);
            }
        }
        // Waiting for the name field to show ensures the screen is drawn before Main.Ok is
        // compared with the level asked for.
        Harness.waitFor("Site Setup", () -> Main.DisplayMode == m.SiteSetupDisplay && site.siteNameField.isShowing());
        assertEquals(level, Main.Ok);
    }

    /** The showing button or checkbox with this text on the screen. */
    static <T extends Component> T find(Class<T> type, String text) throws Exception
    {
        // The walk runs through Harness.onEdt, and a null result becomes an assertion failure that
        // names the missing text.
        T t = Harness.onEdt(() -> find(Main.contentPane, type, text));
        assertNotNull(text + " is not on the screen", t);
        return t;
    }

    static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        // Depth-first: the first showing match in component order wins, even when it is nested
        // inside an earlier panel. A component that is neither an AbstractButton nor a Checkbox
        // gets a null label that never equals text, but it is still descended into when it is a
        // Container.
        for (Component k : c.getComponents())
        {
            String label = k instanceof AbstractButton ? ((AbstractButton) k).getText()
                : k instanceof Checkbox ? ((Checkbox) k).getLabel() : null;
            // type.isInstance lets one walk find both radio buttons and AWT checkboxes. isShowing
            // skips matching controls that are in the tree but not on screen, so a text repeated
            // on another screen resolves to the one on display.
            if (type.isInstance(k) && k.isShowing() && text.equals(label)) return type.cast(k);
            if (k instanceof Container)
            {
                T t = find((Container) k, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** What a user's click on an AWT checkbox fires. */
    static void tick(Checkbox c, boolean on) throws Exception
    {
        // In AWT, Checkbox.setState alone fires no ItemEvent, so the event is dispatched by hand
        // to reach the item listeners as a real click would. invokeLater returns at once, which
        // leaves the test thread free to answer a confirmation dialog the listener opens.
        SwingUtilities.invokeLater(() -> {
            c.setState(on);
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    /** A click whose handler may open a dialog. */
    static void clickLater(AbstractButton b)
    {
        // doClick is queued instead of run and waited for, so a modal dialog from the handler
        // cannot hold up the test thread that must answer it.
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /** Types into the field and presses Enter; the handler may open a dialog. */
    static void type(JFormattedTextField f, String text)
    {
        // commitEdit parses the text into the field's value, and the program's handlers react to
        // that value. A ParseException is rethrown unchecked, so unparsable text fails on the
        // event thread instead of passing unnoticed.
        SwingUtilities.invokeLater(() -> {
            f.setText(text);
            try { f.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /** How many writes the stand-in got with all these parts. */
    static int writes(String... parts)
    {
        // A line counts once when it contains every part. With no parts the inner loop never runs
        // and every logged line counts. Example: writes("op 8 object 11 ") at the end of c_'s
        // refused entries is 1, the single write made when 1 was entered.
        int n = 0;
        // The scan runs while holding h.log's monitor.
        synchronized (h.log)
        {
            for (String line : h.log)
            {
                boolean all = true;
                for (String p : parts) all &= line.contains(p);
                if (all) n++;
            }
        }
        return n;
    }

    /** Waits for the stand-in's uptime to pass two more seconds: several polls later. */
    static void polls() throws Exception
    {
        // Uptime is read on the event thread, and the wait needs it two higher: starting from 100,
        // it returns once x reports 102. That leaves time for later polls to refresh the screen
        // from x.
        long t = Harness.onEdt(() -> x.sysUpTime);
        Harness.waitFor("more polls", () -> x.sysUpTime >= t + 2);
    }

    @Test
    public void a_loggingStatusAlarm() throws Exception
    {
        siteSetup(2);
        // "Ready" is expected both here and as the Discrete present value below, showing that the
        // alarm screen opens on this same status.
        Harness.waitFor("the flash drive status", () -> site.LogStatusValue.isShowing() && site.LogStatusValue.getText().equals("Ready"));
        Harness.click(site.LogStatusButton);
        Harness.waitFor("its alarm setup", () -> Main.DisplayMode == m.DiscreteDisplay && Discrete.presentValue.getText().equals("Ready")
            && Discrete.objectLabel.getText().equals("Logging Status Alarm"));
        // This button leads back to Site Setup, not to the overview.
        Harness.click(SiteSetup.ReturnToSiteSetupButton);
        Harness.waitFor("Site Setup", () -> Main.DisplayMode == m.SiteSetupDisplay);
    }

    @Test
    public void b_siteNameLocationNotes() throws Exception
    {
        siteSetup(1);
        type(site.siteNameField, "North Site");
        // waitLog hands back the matched line, so the "device 0" check applies to the same write
        // that carried the name.
        assertTrue(h.waitLog("op 7 object 9 ", "\"North Site\"").contains("device 0"));
        type(site.siteLocationField, "200 Elm Street");
        h.waitLog("op 7 object 10 ", "\"200 Elm Street\"");
        type(site.siteNotesField, "Four strings");
        h.waitLog("op 7 object 18 ", "\"Four strings\"");
        // Waits until x holds the notes while all three fields still show the typed texts.
        Harness.waitFor("the texts in Site Setup", () -> x.SiteNotes.toString().equals("Four strings")
            && site.siteNameField.getText().equals("North Site") && site.siteLocationField.getText().equals("200 Elm Street")
            && site.siteNotesField.getText().equals("Four strings"));
        // Leaving Site Setup shows the name and location on the overview as well.
        Harness.click(site.ReturnToOverviewButton);
        Harness.waitFor("the texts on the overview", () -> Main.DisplayMode == m.OverviewDisplay
            && Main.SiteNameValue.getText().equals("North Site") && m.SiteLocationValue.getText().equals("200 Elm Street"));
    }

    @Test
    public void c_measurementInterval() throws Exception
    {
        siteSetup(1);
        JFormattedTextField f = site.AdmittanceMeasurementIntervalField;
        Harness.waitFor("the interval", () -> f.getText().equals("24"));
        // Entering 0 asks before disabling all measurements. Answering No writes nothing and puts
        // 24 back in the field.
        type(f, "0");
        assertEquals("Disable All Admittance Measurements?", Harness.answer("No"));
        Harness.waitFor("the old interval back", () -> f.getText().equals("24"));
        // Entering 1 goes out as value 2, and the field then reads 2, as the two checks below
        // show.
        type(f, "1");
        assertTrue(h.waitLog("op 8 object 11 ").contains("value 2 "));
        Harness.waitFor("2 hours", () -> x.pbtBatMeasurementInterval == 2 && f.getText().equals("2"));
        // Both -5 and 32001 are refused with their own status messages. The field then still reads
        // 2, and the object 11 count stays at 1, so neither the refused entries nor the declined 0
        // was written.
        type(f, "-5");
        Harness.waitFor("refused", () -> Main.StatusBar.getText().contains("Error - Interval can not be negative?"));
        type(f, "32001");
        Harness.waitFor("refused", () -> Main.StatusBar.getText().contains("Error - Max Interval is 32,000 Hours?"));
        Harness.waitFor("2 hours again", () -> f.getText().equals("2"));
        assertEquals(1, writes("op 8 object 11 "));
        // Entering 24 again leaves the interval as a_ through c_ found it.
        type(f, "24");
        h.waitLog("op 8 object 11 ", "value 24 ");
        Harness.waitFor("24 hours", () -> x.pbtBatMeasurementInterval == 24);
    }

    @Test
    public void d_minimumAlarmTime() throws Exception
    {
        siteSetup(1);
        Harness.waitFor("5 seconds", () -> site.minimumAlarmTimeField.getText().equals("5"));
        type(site.minimumAlarmTimeField, "7");
        // Seconds go out multiplied by 1000: 7 is sent as value 7000, and after polls both x and
        // the field read 7 again.
        h.waitLog("op 40 object 111 ", "value 7000 ");
        polls();
        Harness.onEdt(() -> {
            assertEquals(7, x.MinimumAlarmTime);
            assertEquals("7", site.minimumAlarmTimeField.getText());
        });
    }

    @Test
    public void e_measureAllAndResetController() throws Exception
    {
        siteSetup(1);
        // Measure Now opens no dialog, so a plain click is used. Reset asks first, so it goes
        // through clickLater.
        Harness.click(site.MeasureNowButton);
        h.waitLog("op 82 object 500 ");
        clickLater(site.ResetButton);
        // No must write nothing: the count of 1 at the end comes only from the Yes below.
        assertEquals("Are You Sure?", Harness.answer("No"));
        clickLater(site.ResetButton);
        Harness.answer("Yes");
        h.waitLog("op -2 object 254 ");
        Harness.waitFor("the notice", () -> Main.StatusBar.getText().contains("Controller will reset in about 30 seconds"));
        assertEquals(1, writes("op -2 object 254 "));
    }

    @Test
    public void f_level2() throws Exception
    {
        siteSetup(2);
        // Radio buttons here have no field on site, so they are found by label on the showing
        // screen.
        JRadioButton enable = find(JRadioButton.class, "Enable");
        Harness.click(enable);
        h.waitLog("op 41 object 32 ", "value 2 ");
        Harness.waitFor("logging enabled", () -> x.pbtBatEventLoggingControl == 2 && enable.isSelected());

        JRadioButton combine = find(JRadioButton.class, "Combine Strings");
        JRadioButton disable = find(JRadioButton.class, "Disable Virtual Strings");
        // A virtual-string change asks first. After polls the test waits for the mode in x and for
        // both radios, so the selection is checked as read back and not only as clicked.
        clickLater(combine);
        assertEquals("Change Virtual String Type?", Harness.answer("Yes"));
        h.waitLog("op 41 object 42 ", "value 2 ");
        polls();
        Harness.waitFor("combined strings", () -> x.pbtBatEnableVirtualStrings == 2 && combine.isSelected() && !disable.isSelected());
        clickLater(disable);
        Harness.answer("Yes");
        h.waitLog("op 41 object 42 ", "value 1 ");
        polls();
        Harness.waitFor("no virtual strings", () -> x.pbtBatEnableVirtualStrings == 1 && disable.isSelected() && !combine.isSelected());

        // For this checkbox, unticking writes 1 and ticking writes 2, as the logged values show.
        tick(site.EnablePhysicalStringDisplay, false);
        h.waitLog("op 41 object 47 ", "value 1 ");
        polls();
        Harness.waitFor("physical display off", () -> x.pbtBatEnablePhysicalStringDisplay == 1 && !site.EnablePhysicalStringDisplay.getState());
        tick(site.EnablePhysicalStringDisplay, true);
        h.waitLog("op 41 object 47 ", "value 2 ");

        // CellMetrix is active (4660): "No" to deactivation while another write still waits for its
        // poll (the controller slow to answer) must leave that write as it is
        Harness.waitFor("CellMetrix active", () -> site.CellMetrixActivationCheckbox.getState());
        // Stopping the timer keeps the 48 write pending while the dialog is answered; the timer
        // starts again right after the answer.
        Harness.onEdt(() -> m.AutoUpdateTimer.stop());
        type(site.AdmittanceMeasurementIntervalField, "48");
        tick(site.CellMetrixActivationCheckbox, false);
        assertEquals("All CellMetrix settings will be lost!!!", Harness.answer("No"));
        Harness.onEdt(() -> m.AutoUpdateTimer.start());
        h.waitLog("op 8 object 11 ", "value 48 ");
        polls();
        Harness.waitFor("CellMetrix still active", () -> site.CellMetrixActivationCheckbox.getState());
        // The count covers the whole class log: no test so far has written object 332.
        assertEquals(0, writes("object 332 "));
        tick(site.CellMetrixActivationCheckbox, false);
        Harness.answer("Yes");
        // Yes writes 0. Ticking back writes 1, yet x reads 4660 afterwards, and the checkbox
        // follows that read-back value.
        h.waitLog("op 8 object 332 ", "value 0 ");
        polls();
        Harness.waitFor("CellMetrix off", () -> x.usPbtCellMetrixActivated == 0 && !site.CellMetrixActivationCheckbox.getState());
        tick(site.CellMetrixActivationCheckbox, true);
        h.waitLog("op 8 object 332 ", "value 1 ");
        polls();
        Harness.waitFor("CellMetrix active again", () -> x.usPbtCellMetrixActivated == 4660 && site.CellMetrixActivationCheckbox.getState());

        clickLater(site.ResetDischargeCountButton);
        Harness.answer("Yes");
        // The discharge count reset names string 1 and carries two zero values.
        h.waitLog("op 27 object 40 string 1 ", "value 0 2nd 0 ");
        Harness.click(site.SensorResetButton);
        h.waitLog("op 14 object 14 ");
        Harness.click(site.DiscoverNowButton);
        h.waitLog("op 83 object 500 ");
        clickLater(site.SetTimeButton);
        assertEquals("Set Time?", Harness.answer("Yes"));
        String line = h.waitLog("op 40 object 110 ");
        // The regex keeps the digits that follow " value ". The sent number must lie within 10
        // seconds of the current Unix time plus the fixed 2208988800 offset.
        long sent = Long.parseLong(line.replaceAll(".* value (\\d+) .*", "$1"));
        assertEquals(System.currentTimeMillis() / 1000 + 2208988800L, sent, 10);
    }

    @Test
    public void g_level3() throws Exception
    {
        siteSetup(3);
        // At level 3 the two test buttons show their trigger values. After one click each, both
        // labels and both fields in x read 1.
        Harness.waitFor("the test triggers", () -> site.TestButton.isShowing() && site.TestButton.getText().equals("Tst=0")
            && site.TestButton2.getText().equals("0"));
        Harness.click(site.TestButton);
        h.waitLog("op 8 object 112 ", "value 1 ");
        Harness.click(site.TestButton2);
        h.waitLog("op 41 object 109 ", "value 1 ");
        polls();
        Harness.waitFor("the triggers set", () -> x.TestTrigger == 1 && x.TestTrigger2 == 1
            && site.TestButton.getText().equals("Tst=1") && site.TestButton2.getText().equals("1"));
        // Only ticking on asks for confirmation. Ticking off writes 0 without a dialog, so no
        // answer follows.
        tick(site.DisableEthResetCheckbox, true);
        Harness.answer("Yes");
        h.waitLog("op 41 object 114 ", "value 1 ");
        polls();
        Harness.waitFor("Ethernet reset disabled", () -> x.ucDisableEthReset == 1 && site.DisableEthResetCheckbox.getState());
        tick(site.DisableEthResetCheckbox, false);
        h.waitLog("op 41 object 114 ", "value 0 ");
        polls();
        Harness.waitFor("Ethernet reset enabled", () -> x.ucDisableEthReset == 0 && !site.DisableEthResetCheckbox.getState());
    }

    /** Clicks the output setup control and checks the whole control word staged and read back. */
    static void output(Component c, int param, int word) throws Exception
    {
        // A checkbox is toggled to the opposite of its present state, and a radio button is
        // clicked. Either way, one write must name the output's param and the whole word.
        if (c instanceof Checkbox) tick((Checkbox) c, !((Checkbox) c).getState());
        else Harness.click((AbstractButton) c);
        // param is the zero-based output index, so " Output 2 " writes param 1. The word is
        // matched in decimal, so 0x05000101 must appear as "value 83886337 ".
        h.waitLog("op 40 object 36 ", "param " + param + " ", "value " + word + " ");
        // x must then hold the word, and the next call's expected word starts from it.
        Harness.waitFor("the word back", () -> x.SiteOutputControl[param] == word);
    }

    @Test
    public void h_alarmOutputs() throws Exception
    {
        siteSetup(1);
        Harness.click(site.OutputSetupButton);
        Harness.waitFor("output 1", () -> Main.DisplayMode == m.SiteSetupOutputDisplay);
        JRadioButton any = find(JRadioButton.class, "Site Controller - Major & Minor Alarms");
        Harness.waitFor("output 1's word", () -> any.isSelected() && find(Main.contentPane, Checkbox.class, " String Voltage Alarm").getState()
            && find(Main.contentPane, Checkbox.class, " Jar Voltage Alarm").getState()
            && !find(Main.contentPane, Checkbox.class, " Jar Temperature Alarm").getState());
        assertTrue(find(JRadioButton.class, " Relay Contacts Open ").isSelected());
        JRadioButton manual = find(JRadioButton.class, "Manual Control");
        // Each call changes one control, so the expected word moves step by step. For example,
        // ticking the float current alarm turns 0x12000101 into 0x12000301.
        output(manual, 0, 0x05000101);
        output(find(JRadioButton.class, " Active State "), 0, 0x07000101);
        output(find(JRadioButton.class, " Relay Contacts Closed "), 0, 0x03000101);
        output(find(JRadioButton.class, "Site Controller - Major Alarms"), 0, 0x12000101);
        output(find(Checkbox.class, " String Float Current Alarm"), 0, 0x12000301);
        polls();
        Harness.waitFor("output 1 shown", () -> find(Main.contentPane, JRadioButton.class, "Site Controller - Major Alarms").isSelected()
            && find(Main.contentPane, Checkbox.class, " String Float Current Alarm").getState());

        // Choosing Output 2 reloads the same controls from that output's word. The Manual Control
        // radio found on output 1 now reflects output 2.
        Harness.click(find(JRadioButton.class, " Output 2 "));
        Harness.waitFor("output 2's word", () -> manual.isSelected()
            && find(Main.contentPane, JRadioButton.class, " Inactive State ").isSelected()
            && find(Main.contentPane, JRadioButton.class, " Relay Contacts Closed ").isSelected());
        output(find(JRadioButton.class, "Site Controller - Minor Alarms"), 1, 0x20000000);
        output(find(Checkbox.class, " Jar Communications Alarm"), 1, 0x20000010);
        polls();
        Harness.waitFor("output 2 shown", () -> find(Main.contentPane, JRadioButton.class, "Site Controller - Minor Alarms").isSelected()
            && find(Main.contentPane, Checkbox.class, " Jar Communications Alarm").getState()
            && !find(Main.contentPane, Checkbox.class, " String Voltage Alarm").getState());
        // Editing output 2 must leave output 1's word as it was.
        assertEquals(0x12000301, x.SiteOutputControl[0]);
        Harness.click(find(JRadioButton.class, " Output 3 "));
        // Output 3 is param 2 and starts from a word in which only the major alarm choice gets
        // set.
        output(find(JRadioButton.class, "Site Controller - Major Alarms"), 2, 0x10000000);
    }

    @Test
    public void i_ipSetup() throws Exception
    {
        siteSetup(2);
        Harness.click(site.SetIPButton);
        Harness.waitFor("the present settings", () -> Main.DisplayMode == m.IpSetupDisplay && ip.ipv4IpValue.getText().equals("192.168.1.20")
            && ip.ipv4GwValue.getText().equals("192.168.1.1") && ip.ipv4NmValue.getText().equals("255.255.255.0")
            && ip.ipv4Label.getText().equals("Present IPv4 Settings - Static IP"));
        Harness.click(ip.changeIPv4Button);
        Harness.waitFor("the fields", () -> ip.ipv4IpField[0].getText().equals("192") && ip.ipv4IpField[3].getText().equals("20")
            && ip.ipv4NmField[2].getText().equals("255") && ip.ipv4IpField[0].isShowing());
        String[] ipv4 = {"10", "1", "2", "200"}, gw = {"10", "1", "2", "1"}, nm = {"255", "255", "255", "128"};
        // Index 0 of each field array holds the first octet, and the three addresses are filled
        // octet by octet.
        for (int n = 0; n <= 3; n++)
        {
            type(ip.ipv4IpField[n], ipv4[n]);
            type(ip.ipv4GwField[n], gw[n]);
            type(ip.ipv4NmField[n], nm[n]);
        }
        // Save asks twice, and both questions are answered Yes. The three addresses then go out in
        // one write with param 0 and three values.
        clickLater(ip.saveIpv4Button);
        Harness.answer("Yes");
        Harness.answer("Yes");
        h.waitLog("op 39 object 354 ", "param 0 ", "value 3355574538 2nd 16908554 3rd 2164260863 ");
        polls();
        Harness.click(ip.changeIPv4Button);
        Harness.waitFor("the new settings", () -> ip.ipv4IpField[3].getText().equals("200") && ip.ipv4GwField[3].getText().equals("1")
            && ip.ipv4NmField[3].getText().equals("128"));

        // Ticking DHCP writes 1 and hides the static address fields. Unticking writes 0 and shows
        // them again.
        tick(ip.ipv4EnableDHCP, true);
        h.waitLog("op 41 object 353 ", "value 1 ");
        polls();
        Harness.waitFor("DHCP", () -> x.bIpv4NewDHCP == 1 && ip.ipv4EnableDHCP.getState() && !ip.ipv4IpField[0].isVisible());
        tick(ip.ipv4EnableDHCP, false);
        h.waitLog("op 41 object 353 ", "value 0 ");
        polls();
        Harness.waitFor("static", () -> x.bIpv4NewDHCP == 0 && !ip.ipv4EnableDHCP.getState() && ip.ipv4IpField[0].isVisible());
        Harness.click(ip.cancelButton);
        // At level 2 the counters' reset button is not offered; j_ finds it at level 3.
        assertFalse(ip.resetButton.isShowing());
    }

    @Test
    public void j_resetCountersAtLevel3() throws Exception
    {
        siteSetup(3);
        Harness.click(site.SetIPButton);
        // At level 3 the IP screen also shows the watchdog and crash counters, the latter with
        // digit grouping.
        Harness.waitFor("the counters", () -> ip.resetButton.isShowing() && ip.WatchdogCountValue.getText().equals("3")
            && ip.ProcessCrashValue.getText().equals("1,234"));
        Harness.click(ip.resetButton);
        h.waitLog("op 43 object 355 ");
        // This return button is static on IpSetup and leads back to Site Setup.
        Harness.click(IpSetup.returnToSiteSetupButton);
        Harness.waitFor("Site Setup", () -> Main.DisplayMode == m.SiteSetupDisplay);
    }
}
