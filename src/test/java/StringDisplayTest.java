/*
 * Drives the string, virtual string and jar screens of one launched program and checks the labels,
 * colours and write lines that result. Each test first sets the controller's virtual-string mode
 * through virtualStrings(), which also clears the harness log and reopens the overview, so every
 * test starts from a known mode with an empty log. Tests that need a password prompt reset the
 * level with logOff() first. Clicks that open modal dialogs go through answer() or invokeLater.
 * Field edits in type() run to completion on the event thread, with focus events sent straight to
 * the jar screen's listener.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** String display (physical, combined, split), log now, ripple, jar display, jar actions, jar setup. */
public class StringDisplayTest
{
    /**
     * Shared by all tests; its log is cleared on each virtualStrings call.
     */
    static Harness h = new Harness();
    static Main m;
    static XPortComm x;
    /**
     * These screens are taken once from m, and every test drives the same instances.
     */
    static SingleString ss;
    static SingleBattery sb;

    @BeforeClass
    public static void start() throws Exception
    {
        m = h.start();
        x = m.xport;
        ss = m.singleString;
        sb = m.singleBattery;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    /** Sets the controller's virtual-string mode (object 42, as Site Setup does) and opens the overview. */
    static void virtualStrings(int v) throws Exception
    {
        // Clearing first means later log checks and the scan in jarSetup see only this test's
        // writes.
        h.log.clear();
        // When x already has the mode, nothing is written and only the overview is reopened.
        if (Harness.onEdt(() -> x.pbtBatEnableVirtualStrings != v))
        {
            // Fills the update fields with value, string 0 and object 42, setting updateOperation
            // last. The wait needs both the mode in x and updateOperation back at 0, so the
            // request has been handled before the test goes on.
            Harness.onEdt(() -> { x.updateValue = v; x.updateString = 0; x.updateObject = 42; x.updateOperation = 41; });
            Harness.waitFor("virtual-string mode " + v, () -> x.pbtBatEnableVirtualStrings == v && x.updateOperation == 0);
        }
        Harness.onEdt(() -> m.SetupOverview());
    }

    static void waitText(String what, java.util.function.Supplier<String> text, String expected) throws Exception
    {
        // The description repeats the expected text, so a timeout says what was awaited. Since
        // expected.equals(null) is false, a null text just keeps the wait going.
        Harness.waitFor(what + " = " + expected, () -> expected.equals(text.get()));
    }

    /** Clicks b without waiting (it opens a modal dialog), then answers the dialog. */
    static void answer(AbstractButton b, String reply) throws Exception
    {
        // The click is queued, so the test thread is free to answer the dialog it opens.
        SwingUtilities.invokeLater(() -> b.doClick());
        Harness.answer(reply);
    }

    /** What a user does in a jar setup field: focus it, type, Enter, leave it. */
    static void type(JFormattedTextField f, String text) throws Exception
    {
        // Unlike answer(), this runs to completion on the event thread, so the field's handler
        // must not open a modal dialog; jarSetup edits the address field with invokeLater for that
        // reason. The focus events are passed straight to sb's listener methods; real focus never
        // moves.
        Harness.onEdt(() -> {
            sb.focusGained(new FocusEvent(f, FocusEvent.FOCUS_GAINED));
            f.setText(text);
            try { f.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
            sb.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        });
    }

    static void logOff() throws Exception
    {
        // With Main.Ok at 0 no level is in, so the next protected screen asks for a password.
        Harness.onEdt(() -> { Main.Ok = 0; });
    }

    static void login(String password) throws Exception
    {
        // The password is entered only once the password screen is on display.
        Harness.waitFor("the password prompt", () -> Main.DisplayMode == m.PDisplay);
        Harness.password(password);
    }

    static boolean shown(Component c)
    {
        // A grid button counts as shown when it sits in a container. This holds whether or not the
        // window is on screen.
        return c.getParent() != null;
    }

    @Test
    public void stringDisplay() throws Exception
    {
        virtualStrings(1);
        // Button arrays are indexed from 1, so StringButton[1] opens string 1.
        Harness.click(m.StringButton[1]);
        waitText("title", () -> ss.singleStringTitle.getText(), "Single String Display, String 1");
        // String 1 has 24 jars: button 24 is in the grid and button 25 is not. Grid voltages carry
        // a trailing comma.
        Harness.waitFor("the jar grid", () -> "String 1 - Rectifier A".equals(ss.SingleStringName.getText())
            && "2.251 VDC,".equals(ss.HvBatteryVoltage[24].getText())
            && "\u0394  -3 %".equals(ss.HvAdmittance[1].getText()) && shown(ss.HvBatteryButton[24]) && !shown(ss.HvBatteryButton[25]));
        Harness.onEdt(() -> {
            // Jar 5 is yellow and also has the ">" pointer, jar 7 is red, and jar 1 has the
            // sampled colour.
            assertEquals(Color.yellow, ss.HvBatteryButton[5].getBackground());
            assertEquals(Color.red, ss.HvBatteryButton[7].getBackground());
            assertEquals(Main.SampledButtonColor, ss.HvBatteryButton[1].getBackground());
            assertEquals(">", ss.HvBatteryPointer[5].getText());
            assertEquals("540.2 VDC", ss.SingleStringVoltageValue.getText());
            assertEquals("1.250 Amp", ss.FloatCurrentValue.getText());
            assertEquals("0 Amp", ss.DischargeCurrentValue.getText());
            assertEquals("3.5 AC Amp", ss.RippleCurrentValue.getText());
            assertEquals("11/14/2023 22:13:20", ss.RippleCurrentTimeValue.getText());
            assertEquals("Normal", ss.DischargeStatusValue.getText());
            assertEquals("3600 Sec", ss.DischargeTotalTimeValue.getText());
            assertEquals("0.012 VDC", ss.StringBatteryVoltageDeltaValue.getText());
            assertEquals("Normal", ss.StringSensorComStatusValue.getText());
            assertTrue(ss.CurrentSensorPanel.isShowing());
        });
        Harness.click(ss.NextStringButton);
        waitText("title", () -> ss.singleStringTitle.getText(), "Single String Display, String 2");
        // Magenta marks jar 20 of string 2, whose sensor jarDisplay finds "Com Failed".
        Harness.waitFor("string 2's failed sensor", () -> Color.magenta.equals(ss.HvBatteryButton[20].getBackground()));
        Harness.click(ss.PreviousStringButton);
        waitText("title", () -> ss.singleStringTitle.getText(), "Single String Display, String 1");
    }

    @Test
    public void combinedVirtualString() throws Exception
    {
        // In mode 2, Virtual String A joins strings 1 and 3.
        virtualStrings(2);
        Harness.click(m.VirtualStringButton[1]);
        waitText("title", () -> ss.singleStringTitle.getText(), "Virtual String Display, String A");
        // Page 1 holds 40 jars: buttons 1 to 24 are string 1, and buttons 25 to 40 are S3-1 to
        // S3-16.
        Harness.waitFor("strings 1 and 3 on page 1", () -> "S1-1".equals(ss.HvBatteryButton[1].getText())
            && "S3-1".equals(ss.HvBatteryButton[25].getText()) && "S3-16".equals(ss.HvBatteryButton[40].getText())
            && "Virtual String A".equals(ss.SingleStringName.getText()) && "922.9 VDC".equals(ss.SingleStringVoltageValue.getText()));
        // 41 jars: the 41st is on page 2
        Harness.click(ss.Next40JarsButton);
        // Jar 41 is the first button of page 2. Since string 1 gave 24 jars, 41 - 24 = 17, which
        // makes it S3-17.
        Harness.waitFor("jar 41 on page 2", () -> "S3-17".equals(ss.HvBatteryButton[1].getText()) && shown(ss.HvBatteryButton[1])
            && !shown(ss.HvBatteryButton[2]));
        Harness.click(ss.HvBatteryButton[1]);
        // The title counts along the virtual string (Jar 41), while the physical label gives port
        // 3, jar 17.
        waitText("jar title", () -> sb.singleBatteryTitle.getText(), "Single Jar Display, Virtual String A, Jar 41");
        Harness.onEdt(() -> assertEquals("Port 3, Jar 17", sb.PhysicalStringValue.getText()));
        Harness.click(sb.PreviousBatteryButton);
        waitText("jar title", () -> sb.singleBatteryTitle.getText(), "Single Jar Display, Virtual String A, Jar 40");
        Harness.click(ss.ReturnToStringButton);
        // Returning from the jar keeps the page it was opened from.
        Harness.waitFor("page 2 again", () -> "S3-17".equals(ss.HvBatteryButton[1].getText()) && Main.DisplayMode == m.CombinedVirtualStringDisplay);
        Harness.click(ss.Previous40JarsButton);
        Harness.waitFor("page 1 again", () -> "S1-1".equals(ss.HvBatteryButton[1].getText()) && shown(ss.HvBatteryButton[40]));
        Harness.click(ss.NextStringButton);
        waitText("title", () -> ss.singleStringTitle.getText(), "Virtual String Display, String B");
        Harness.waitFor("string 2 in B", () -> "S2-1".equals(ss.HvBatteryButton[1].getText()) && "Virtual String B".equals(ss.SingleStringName.getText()));
    }

    @Test
    public void splitString() throws Exception
    {
        // In mode 3 each string is split in two: split button 2 is virtual string 102, the second
        // half of string 1.
        virtualStrings(3);
        Harness.click(m.SplitStringButton[2]);
        waitText("title", () -> ss.singleStringTitle.getText(), "Single String Display, Virtual String 102");
        // Jars 13 to 24 fill buttons 1 to 12, and the second half has no current sensor panel.
        Harness.waitFor("jars 13 to 24 of string 1", () -> "S1-J13".equals(ss.HvBatteryButton[1].getText())
            && "S1-J24".equals(ss.HvBatteryButton[12].getText()) && !shown(ss.HvBatteryButton[13]) && !shown(ss.CurrentSensorPanel));
        Harness.click(ss.PreviousStringButton);
        waitText("title", () -> ss.singleStringTitle.getText(), "Single String Display, Virtual String 101");
        Harness.waitFor("substring 1 with its current sensor", () -> "S1-J1".equals(ss.HvBatteryButton[1].getText())
            && Color.yellow.equals(ss.HvBatteryButton[5].getBackground()) && shown(ss.CurrentSensorPanel)
            && "1.250 Amp".equals(ss.FloatCurrentValue.getText()));
        Harness.click(ss.HvBatteryButton[12]);
        // Jar 12 is the last jar of 1.1, so Next only reports "Last Jar?".
        waitText("jar title", () -> sb.singleBatteryTitle.getText(), "Single Jar Display, String 1.1, Jar 12");
        Harness.click(sb.NextBatteryButton);
        waitText("status", () -> Main.StatusBar.getText().trim(), "Last Jar?");
    }

    @Test
    public void logNowAndMeasureRipple() throws Exception
    {
        virtualStrings(1);
        Harness.click(m.StringButton[1]);
        Harness.click(ss.LogNowButton);
        // On physical string 1, Log Now writes object 35 for string 1.
        h.waitLog("op 8 object 35 string 1 ", "value 1 ");
        Harness.click(ss.MeasureRippleCurrentButton);
        h.waitLog("op 41 object 90 ", "device 131 ", "value 16 ");
        // The request reaches x, and the button reads "Waiting for Measurement" until
        // measurementDone ends it.
        Harness.waitFor("the request back", () -> x.updateOperation == 0 && x.ucPbtRaFcsRippleMeasurementControl[1] == 16
            && "Waiting for Measurement".equals(ss.MeasureRippleCurrentButton.getText()));
        measurementDone();

        virtualStrings(2);
        Harness.click(m.VirtualStringButton[1]);
        Harness.click(ss.LogNowButton);
        // In combined mode, Log Now writes object 227 with string 65 for Virtual String A, the
        // same string number virtualStringAlarmsAddressTheirString expects.
        h.waitLog("op 8 object 227 string 65 ", "value 1 ");

        // split: a second request after the first measurement ended is sent too
        virtualStrings(3);
        Harness.click(m.SplitStringButton[1]);
        Harness.click(ss.LogNowButton);
        // In split mode the string is 0, and virtual string 101 is carried in both vs and value.
        h.waitLog("op 8 object 227 string 0 ", "vs 101 ", "value 101 ");
        for (int i = 1; i <= 2; i++)
        {
            // Clearing each round means the write waited for below is one made in this round.
            h.log.clear();
            // The button must read "Measure Ripple Current" again before the next request is made.
            waitText("ripple button", () -> ss.MeasureRippleCurrentButton.getText(), "Measure Ripple Current");
            Harness.click(ss.MeasureRippleCurrentButton);
            h.waitLog("op 41 object 90 ", "device 131 ", "value 16 ");
            measurementDone();
        }
    }

    /** The controller ends the ripple measurement of current sensor 1. */
    static void measurementDone() throws Exception
    {
        // Fills the update fields as the end of the measurement: value 0 for device 131 and object
        // 90, with updateOperation set last. The wait needs the operation back at 0 and entry 1 of
        // the control array at 0.
        Harness.onEdt(() -> { x.updateValue = 0; x.updateDevice = 131; x.updateObject = 90; x.updateOperation = 41; });
        Harness.waitFor("the measurement to end", () -> x.updateOperation == 0 && x.ucPbtRaFcsRippleMeasurementControl[1] == 0);
    }

    @Test
    public void jarDisplay() throws Exception
    {
        virtualStrings(1);
        Harness.click(m.StringButton[1]);
        Harness.click(ss.HvBatteryButton[5]);
        waitText("title", () -> sb.singleBatteryTitle.getText(), "Single Jar Display, String 1, Jar 5");
        // The yellow voltage marks jar 5's values as loaded before the one-shot checks below.
        Harness.waitFor("jar 5's values", () -> Color.yellow.equals(sb.pbtBatBatteryVoltageValue.getForeground()));
        Harness.onEdt(() -> {
            assertEquals("Normal", sb.pbtBatBatterySensorStatusValue.getText());
            assertEquals(Color.black, sb.pbtBatBatterySensorStatusValue.getForeground());
            assertEquals("4660", sb.pbtBatBatterySensorAddressValue.getText());
            assertEquals("2.251 VDC", sb.pbtBatBatteryVoltageValue.getText());
            assertEquals("24 C,   (75 F)", sb.pbtBatBatteryTemperatureValue.getText());
            assertEquals("1850 S", sb.pbtBatBatteryCellConductanceValue.getText());
            assertEquals("540 microOhms", sb.pbtBatBatteryCellConductanceValue2.getText());
            assertEquals("11/14/2023 22:13:20", sb.pbtBatJarAdmittanceTimeValue.getText());
            assertEquals("07/22/2023 04:26:40", sb.pbtBatBatteryInitialAdmittanceTimeValue.getText());
            assertEquals("01.42", sb.pbtBatBatterySensorVersionValue.getText());
            assertEquals("06.2", sb.pbtBatBatterySensorHardwareValue.getText());
            assertEquals("Manual", sb.pbtBatBatterySensorControlValue.getText());
            assertEquals("Normal", sb.pbtBatBatterySensorLedControlValue.getText());
            assertEquals("Normal", sb.pbtBatBatteryElectrolyteValue.getText());
        });
        Harness.click(sb.NextBatteryButton);
        waitText("title", () -> sb.singleBatteryTitle.getText(), "Single Jar Display, String 1, Jar 6");
        Harness.click(sb.PreviousBatteryButton);
        waitText("title", () -> sb.singleBatteryTitle.getText(), "Single Jar Display, String 1, Jar 5");

        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.StringButton[2]);
        Harness.click(ss.HvBatteryButton[20]);
        // A failed sensor shows "Com Failed" in magenta and leaves the voltage blank.
        Harness.waitFor("a failed sensor", () -> "Com Failed".equals(sb.pbtBatBatterySensorStatusValue.getText())
            && Color.magenta.equals(sb.pbtBatBatterySensorStatusValue.getForeground()) && "".equals(sb.pbtBatBatteryVoltageValue.getText()));
    }

    @Test
    public void jarActions() throws Exception
    {
        virtualStrings(1);
        Harness.click(m.StringButton[1]);
        Harness.click(ss.HvBatteryButton[3]);
        Harness.click(sb.FlashButton);
        // Flash writes 6 to object 23, addressed by string and battery. The LED status then reads
        // "Flashing", and the button offers "Normal LED".
        h.waitLog("op 8 object 23 string 1 battery 3 ", "value 6 ");
        Harness.waitFor("flashing", () -> "Flashing".equals(sb.pbtBatBatterySensorLedControlValue.getText()) && "Normal LED".equals(sb.FlashButton.getText()));
        Harness.click(sb.MeasureButton);
        h.waitLog("op 8 object 22 string 1 battery 3 ", "value 2 ");
        Harness.waitFor("measurement requested", () -> "Measurement Requested".equals(sb.pbtBatBatterySensorControlValue.getText())
            && "Waiting for Measurement".equals(sb.MeasureButton.getText()));
        // Electrolyte calibration asks first, so it goes through answer().
        answer(sb.pbtBatBatteryElectrolyteCalButton, "Yes");
        h.waitLog("op 41 object 48 string 1 battery 3 ", "value 2 ");
        waitText("calibration", () -> sb.pbtBatBatteryElectrolyteCalButton.getText(), "Calibration in Process");

        // string 2 is wireless
        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.StringButton[2]);
        Harness.click(ss.HvBatteryButton[4]);
        Harness.click(sb.MeasureButton);
        // On wireless string 2, Measure writes object 130 with value 2 instead of object 22.
        h.waitLog("op 41 object 130 string 2 battery 4 ", "value 2 ");
        waitText("wireless measurement", () -> sb.pbtBatBatterySensorControlValue.getText(), "Measurement Requested");

        // diagnostics at level 3: log in at level 2, open the upload screen, tick the debug box
        logOff();
        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.SiteSetupButton);
        login("level2");
        Harness.click(m.ReturnToOverviewButton);
        Harness.click(m.UploadButton);
        Harness.click(m.ReturnToOverviewButton);
        Harness.click(m.SiteSetupButton);
        // Unlike tick(), this calls Site Setup's itemStateChanged directly and waits for it. That
        // call raises the level to 3, as the assertion checks.
        Harness.onEdt(() -> {
            m.siteSetup.EnableDebug.setState(true);
            m.siteSetup.itemStateChanged(new ItemEvent(m.siteSetup.EnableDebug, ItemEvent.ITEM_STATE_CHANGED, m.siteSetup.EnableDebug, ItemEvent.SELECTED));
        });
        assertEquals(3, (int) Harness.onEdt(() -> Main.Ok));
        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.StringButton[1]);
        Harness.click(ss.HvBatteryButton[3]);
        // Poll and error counts appear here once the level is 3.
        waitText("poll count", () -> sb.PollCountValue.getText(), "1520");
        Harness.click(sb.ResetPollAndErrorCountButton);
        // The reset writes two zero values for string 1 battery 3, and both counts then read 0.
        h.waitLog("op 26 object 31 string 1 battery 3 ", "value 0 2nd 0 ");
        Harness.waitFor("counters reset", () -> "0".equals(sb.PollCountValue.getText()) && "0".equals(sb.ErrorCountValue.getText()));
        Harness.click(sb.AdmitBlockTempButton);
        // Temperature blocking writes 16 to object 130, and the button then offers to enable it.
        h.waitLog("op 41 object 130 string 1 battery 3 ", "value 16 ");
        waitText("blocking", () -> sb.AdmitBlockTempButton.getText(), "Enable Temp Blocking");

        // the counters of a jar opened from a combined virtual string: string 3, jar 6
        virtualStrings(2);
        Harness.click(m.VirtualStringButton[1]);
        // Button 30 is S3-6 because buttons 1 to 24 belong to string 1, so 30 - 24 = 6. The reset
        // must address string 3 battery 6, not virtual jar 30.
        waitText("jar 30 of A", () -> ss.HvBatteryButton[30].getText(), "S3-6");
        Harness.click(ss.HvBatteryButton[30]);
        waitText("poll count", () -> sb.PollCountValue.getText(), "1520");
        Harness.click(sb.ResetPollAndErrorCountButton);
        h.waitLog("op 26 object 31 string 3 battery 6 ");
        waitText("poll count", () -> sb.PollCountValue.getText(), "0");
        // The level is dropped so that later tests meet the password prompt.
        logOff();
    }

    @Test
    public void jarSetup() throws Exception
    {
        virtualStrings(1);
        // With no level in, the jar name button leads to the password screen, which is answered
        // with level 2.
        logOff();
        Harness.click(m.StringButton[1]);
        Harness.click(ss.HvBatteryButton[2]);
        Harness.click(sb.pbtBatBatteryNameButton);
        login("level2");
        waitText("title", () -> sb.BatterySetupTitle.getText(), "Jar Setup Display, String 1, Jar 2");
        Harness.waitFor("the setup screen", () -> Main.DisplayMode == m.BatterySetupDisplay && shown(sb.DeleteBatteryButton));

        // type() runs focus-in, commit and focus-out; Set then writes the name for string 1
        // battery 2.
        type(sb.batteryNameField, "Jar Two");
        Harness.click(sb.SetBatNameButton);
        h.waitLog("op 7 object 4 string 1 battery 2 ", "text \"Jar Two\"");
        waitText("name", () -> sb.pbtBatBatteryNameValueA.getText(), "Jar Two");
        type(sb.batteryNameField, "Cell");
        // Set All asks first, then writes op 11 for the whole string; the last jar, 24, is
        // checked.
        answer(sb.SetAllBatNameButton, "Yes");
        h.waitLog("op 11 object 4 string 1 ", "text \"Cell\"");
        Harness.waitFor("every name", () -> "Cell".equals(x.pbtBatBatteryName[1][24].toString()) && "Cell".equals(sb.pbtBatBatteryNameValueA.getText()));

        type(sb.initialAdmittanceField, "1875");
        Harness.click(sb.SetInitialAdmittanceButton);
        h.waitLog("op 8 object 5 string 1 battery 2 ", "value 1875 ");
        waitText("initial admittance", () -> sb.pbtBatBatteryCellInitialAdmittanceValue.getText(), "1875 S");
        // Copy takes the measured 1850 S seen in jarDisplay as the initial admittance.
        Harness.click(sb.CopyConductanceButton);
        h.waitLog("op 9 object 5 string 1 battery 2 ");
        waitText("initial admittance", () -> sb.pbtBatBatteryCellInitialAdmittanceValue.getText(), "1850 S");
        type(sb.initialAdmittanceField, "1880");
        answer(sb.SetAllInitialAdmittanceButton, "Yes");
        h.waitLog("op 11 object 5 string 1 ", "value 1880 ");
        Harness.waitFor("every initial admittance", () -> x.pbtBatBatteryCellInitialAdmittance[1][24] == 1880);
        answer(sb.CopyAllConductanceButton, "Yes");
        h.waitLog("op 10 object 5 string 1 ");
        Harness.waitFor("every initial admittance", () -> x.pbtBatBatteryCellInitialAdmittance[1][24] == 1850);
        // a negative initial admittance is refused: Set sends the last good one
        type(sb.initialAdmittanceField, "-5");
        // Set sends 1880, the last value the field accepted, even though Copy All had put 1850 in
        // x. The loop below checks that no line logged since virtualStrings(1) carries -5.
        Harness.click(sb.SetInitialAdmittanceButton);
        h.waitLog("op 8 object 5 string 1 battery 2 ", "value 1880 ");
        waitText("initial admittance", () -> sb.pbtBatBatteryCellInitialAdmittanceValue.getText(), "1880 S");
        for (String line : h.log) assertFalse(line, line.contains("value -5 "));

        // a new sensor address reminds to reset the string
        SwingUtilities.invokeLater(() -> {
            sb.focusGained(new FocusEvent(sb.newAddressField, FocusEvent.FOCUS_GAINED));
            sb.newAddressField.setText("4661");
            try { sb.newAddressField.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
            sb.focusLost(new FocusEvent(sb.newAddressField, FocusEvent.FOCUS_LOST));
        });
        Harness.answer("OK");
        h.waitLog("op 8 object 12 string 1 battery 2 ", "value 4661 ");
        // After the write is handled, the field still holds 4661 as its number value.
        Harness.waitFor("the address", () -> x.updateOperation == 0 && ((Number) sb.newAddressField.getValue()).longValue() == 4661);

        // Committing the field alone writes op 8 object 13. The button then writes op 18 with the
        // same value.
        type(sb.setCondCalField, "1800");
        h.waitLog("op 8 object 13 string 1 battery 2 ", "value 1800 ");
        Harness.click(sb.SetCondCalButton);
        h.waitLog("op 18 object 13 string 1 battery 2 ", "value 1800 ");
        Harness.waitFor("the measured admittance", () -> x.updateOperation == 0 && ((Number) sb.setCondCalField.getValue()).intValue() == 1800);

        // delete the last jar of string 2
        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.StringButton[2]);
        Harness.click(ss.HvBatteryButton[24]);
        Harness.click(sb.pbtBatBatteryNameButton);
        waitText("title", () -> sb.BatterySetupTitle.getText(), "Jar Setup Display, String 2, Jar 24");
        // Deleting jar 24 of string 2 asks first. The jar count in x then drops from 24 to 23, and
        // the grid loses button 24.
        answer(sb.DeleteBatteryButton, "Yes");
        h.waitLog("op 15 object 15 string 2 battery 24 ");
        Harness.waitFor("23 jars", () -> x.pbtBatStringBatteries[2] == 23);
        Harness.click(ss.ReturnToStringButton);
        Harness.waitFor("no jar 24", () -> shown(ss.HvBatteryButton[23]) && !shown(ss.HvBatteryButton[24]));
        logOff();
    }

    @Test
    public void jarAlarmButtons() throws Exception
    {
        virtualStrings(1);
        logOff();
        Harness.click(m.StringButton[1]);
        Harness.click(ss.HvBatteryButton[1]);
        Harness.click(sb.pbtBatBatteryVoltageButton);
        login("level1");
        // After the level 1 login, the voltage button opens the analog alarm screen aimed at
        // object 1, string 1, battery 1. Temperature, admittance change and electrolyte follow as
        // objects 2, 3 and 20.
        Harness.waitFor("jar voltage alarms", () -> Main.DisplayMode == m.AnalogDisplay && x.updateObject == 1 && x.updateString == 1 && x.updateBattery == 1
            && "22.51 VDC".equals(Analog.presentValue.getText()) && "String 1, Jar 1, Jar/Cell Voltage".equals(Analog.objectLabel.getText()));
        Harness.click(sb.ReturnToBatteryButton);
        Harness.click(sb.pbtBatBatteryTemperatureButton);
        Harness.waitFor("jar temperature alarms", () -> x.updateObject == 2 && "24 C,   (75 F)".equals(Analog.presentValue.getText()));
        Harness.click(sb.ReturnToBatteryButton);
        Harness.click(sb.pbtBatBatteryCellAdmittanceChangeButton);
        Harness.waitFor("admittance change alarms", () -> x.updateObject == 3 && "-3 %".equals(Analog.presentValue.getText()));
        Harness.click(sb.ReturnToBatteryButton);
        Harness.click(sb.pbtBatBatteryElectrolyteButton);
        Harness.waitFor("electrolyte alarms", () -> Main.DisplayMode == m.DiscreteDisplay && x.updateObject == 20 && x.updateString == 1 && x.updateBattery == 1
            && "Normal".equals(Discrete.presentValue.getText()));
        logOff();
    }

    @Test
    public void virtualStringAlarmsAddressTheirString() throws Exception
    {
        virtualStrings(2);
        logOff();
        Harness.click(m.VirtualStringButton[1]);
        Harness.click(ss.StringSensorComStatusButton);
        login("level1");
        // Virtual String A addresses its sensor com alarms with string number 65.
        Harness.waitFor("sensor com alarms of A", () -> Main.DisplayMode == m.DiscreteDisplay && x.updateObject == 45);
        Harness.onEdt(() -> assertEquals(65, x.updateString));

        virtualStrings(3);
        Harness.click(m.SplitStringButton[1]);
        Harness.click(ss.RippleCurrentButton);
        // The ripple alarms of split string 1.1 go to virtual string 101 with battery 0.
        Harness.waitFor("ripple current alarms of 1.1", () -> Main.DisplayMode == m.AnalogDisplay && x.updateObject == 228);
        Harness.onEdt(() -> {
            assertEquals(0, x.updateBattery);
            assertEquals(101, x.updateVirtualString);
        });
        logOff();
    }
}
