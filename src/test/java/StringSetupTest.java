/*
 * Drives string setup for physical strings, combined virtual strings and split substrings, plus
 * the add-strings screen, through the running program. Each user action is checked first by the
 * write it leaves in the harness log, then by the value read back into x's controller arrays or
 * onto the screen. The helpers at the top turn clicks, ticks, typing and dialog answers into the
 * events a user would fire; ask and answer deal with the modal questions some handlers raise. The
 * log is cleared before each test. Later tests rely on state left by earlier ones, such as the
 * virtual string mode and a sensor zero still running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * String setup (physical, combined virtual and split strings) and "Add Strings and
 * Sensors", from the overview against the controller stand-in. The tests run in name order: the
 * stand-in keeps the changes, and the destructive jobs come last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StringSetupTest
{
    /**
     * Shared by every test; x is the program's communication object, whose staged update fields
     * and controller arrays the tests set and read directly.
     */
    static Harness h = new Harness();
    static Main m;
    static XPortComm x;
    /**
     * Both screens are read from m once; several of their check boxes are static and are reached
     * through the class.
     */
    static StringSetup ss;
    static AddString as;

    @BeforeClass
    public static void start() throws Exception
    {
        m = h.start();
        x = m.xport;
        ss = m.stringSetup;
        as = m.addString;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    @Before
    public void clearLog()
    {
        // Clearing before each test keeps sent and notSent from matching lines left by an earlier
        // test; some tests clear again part way for the same reason.
        h.log.clear();
    }

    // ---- helpers: what a user's click, tick, typing and dialog answer fire ----

    /** Clicks a button (or commits a field) whose handler asks a question; returns the reply's button. */
    static AbstractButton ask(Runnable action, String reply) throws Exception
    {
        // A handler that opens a modal dialog does not return until the dialog closes, so the
        // action is queued with invokeLater instead of run and waited on, leaving the test thread
        // free to find the dialog.
        SwingUtilities.invokeLater(action);
        // A one-element array lets the lambda hand the found button back.
        AbstractButton[] b = new AbstractButton[1];
        Harness.waitFor("the question", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && (b[0] = button((Container) w, reply)) != null) return true;
            return false;
        });
        return b[0];
    }

    static void reply(AbstractButton b) throws Exception
    {
        Harness.click(b);
        // The button going away means the dialog has closed and the handler that asked has carried
        // on.
        Harness.waitFor("the question to close", () -> !b.isShowing());
    }

    static void answer(Runnable action, String reply) throws Exception
    {
        reply(ask(action, reply));
    }

    static void answer(AbstractButton button, String reply) throws Exception
    {
        // doClick runs inside the event-thread task that ask queues.
        answer(() -> button.doClick(), reply);
    }

    /** The button showing this text on the screen (or in the dialog). */
    static AbstractButton button(Container c, String text)
    {
        // Depth-first over the tree: each component is tested as a button before its children are
        // searched, since Swing buttons are containers too; the first match wins, and null comes
        // back when nothing matches.
        for (Component k : c.getComponents())
        {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            if (k instanceof Container)
            {
                AbstractButton b = button((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static AbstractButton button(String text) throws Exception
    {
        // Run on the event thread, so the tree is not walked while Swing changes it.
        return Harness.onEdt(() -> button(m.getContentPane(), text));
    }

    /** A user's click on a checkbox: it changes state and tells its listeners. */
    static Runnable tickOf(Checkbox c)
    {
        return () -> {
            // AWT's Checkbox.setState fires no item event, so the event a user's click would cause
            // is dispatched by hand, SELECTED or DESELECTED after the new state.
            c.setState(!c.getState());
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, c.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        };
    }

    static void tick(Checkbox c) throws Exception
    {
        Harness.onEdt(tickOf(c));
    }

    /** Types into a field and presses Enter. */
    static Runnable typeOf(JFormattedTextField f, String text)
    {
        return () -> {
            f.setText(text);
            // commitEdit parses the text into the field's value as pressing Enter would; its
            // ParseException is rethrown unchecked so a refused text is reported.
            try { f.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
        };
    }

    /** Clicks into a field, types and leaves it. */
    static void typeIn(JFormattedTextField f, String text) throws Exception
    {
        // Focus events are dispatched by hand, so the field's focus listeners run without the
        // window needing real keyboard focus.
        Harness.onEdt(() -> f.dispatchEvent(new FocusEvent(f, FocusEvent.FOCUS_GAINED)));
        Harness.type(f, text);
        // Losing focus is what runs the field's focus-lost handling after the typing.
        Harness.onEdt(() -> f.dispatchEvent(new FocusEvent(f, FocusEvent.FOCUS_LOST)));
    }

    static void spin(javax.swing.SpinnerNumberModel model, int value) throws Exception
    {
        Harness.onEdt(() -> model.setValue(value));
    }

    /** Logs in with the password when the prompt shows. */
    static void login(String password) throws Exception
    {
        // The prompt shows only when the level is too low, so once the session holds level 2 this
        // step does nothing.
        if (Harness.onEdt(() -> m.DisplayMode == m.PDisplay)) Harness.password(password);
    }

    /** Waits for the controller's clock to pass 3 seconds: some 15 polls, more than any screen skips. */
    static void afterPolls() throws Exception
    {
        // The start point is read on the event thread; sysUpTime counts the controller's seconds.
        long t = Harness.onEdt(() -> x.sysUpTime);
        Harness.waitFor("some polls", () -> x.sysUpTime >= t + 3);
    }

    /** Waits for the stand-in's line with all parts. */
    static String sent(String... parts) throws Exception
    {
        return h.waitLog(parts);
    }

    /** Waits for some polls and checks that no write with these parts was sent meanwhile. */
    static void notSent(String... parts) throws Exception
    {
        // Polls pass first, so any write the screen would have staged has had time to reach the
        // log.
        afterPolls();
        // The loop holds the log's monitor, so lines added by another thread that also takes it
        // cannot change the list while it is read.
        synchronized (h.log)
        {
            for (String line : h.log)
            {
                boolean all = true;
                // A line fails only when it holds every part; notSent with object 242 fails on any
                // line that contains object 242.
                for (String p : parts) all &= line.contains(p);
                assertFalse("sent " + line, all);
            }
        }
    }

    static void overview() throws Exception
    {
        Harness.click(m.ReturnToOverviewButton);
        Harness.waitFor("the overview", () -> m.DisplayMode == m.OverviewDisplay);
    }

    static void openSetup(int s) throws Exception
    {
        // The setup buttons sit on the overview, so each setup screen is entered from there.
        overview();
        Harness.click(m.StringSetupButton[s]);
        login("level2");
        Harness.waitFor("string setup " + s, () -> m.DisplayMode == m.StringSetupDisplay && m.String == s);
    }

    /** Sets the controller's virtual string mode (a site setup job), staged as that screen does. */
    static void virtualStrings(int mode) throws Exception
    {
        overview();
        // The write is staged in one event-thread task with updateOperation last; the wait is on
        // the mode read back from the controller, not on the write alone.
        Harness.onEdt(() -> { x.updateObject = 42; x.updateValue = mode; x.updateOperation = 41; });
        Harness.waitFor("virtual string mode " + mode, () -> x.pbtBatEnableVirtualStrings == mode);
    }

    // ---- the jobs, physical strings ----

    @Test
    public void a1_stringName() throws Exception
    {
        openSetup(1);
        assertEquals("String Setup Display, String 1", Harness.onEdt(() -> ss.StringSetupTitle.getText()));
        Harness.type(ss.stringNameField, "Main Bank");
        Harness.click(ss.SetStringNameButton);
        // Set writes string 1 only; Set All then sends its own operation, and string 2's stored
        // name and its overview label both show the new name.
        sent("op 7 object 6 string 1 ", "\"Main Bank\"");
        Harness.waitFor("the new name", () -> ss.StringNameValue.getText().equals("Main Bank"));
        Harness.click(ss.SetAllStringNameButton);
        sent("op 11 object 6 string 1 ", "\"Main Bank\"");
        Harness.waitFor("every string renamed", () -> x.pbtBatStringName[2].toString().equals("Main Bank"));
        overview();
        Harness.waitFor("the overview's names", () -> m.StringValue[2].getText().equals("Main Bank"));
    }

    @Test
    public void a2_logging() throws Exception
    {
        openSetup(1);
        // The logging choices are found by their labels: Hourly goes out as value 2, and 10 Second
        // Intervals as value 2 on its own object.
        Harness.click(button("Hourly"));
        sent("op 41 object 33 string 1 ", "value 2 ");
        Harness.click(button("10 Second Intervals"));
        sent("op 41 object 34 string 1 ", "value 2 ");
        Harness.click(ss.LogNowButton);
        sent("op 8 object 35 string 1 ", "value 1 ");
        // Moving to string 2 and back makes the screen load string 1 again, so the selected
        // buttons show what was stored, not just what was clicked.
        openSetup(2);
        openSetup(1);
        Harness.waitFor("the logging choices back", () -> button(m.getContentPane(), "Hourly").isSelected() && button(m.getContentPane(), "10 Second Intervals").isSelected());
        assertEquals(2, x.pbtBatStringPeriodicLoggingControl[1]);
        assertEquals(2, x.pbtBatStringDischargeLoggingControl[1]);
    }

    @Test
    public void a3_discharge() throws Exception
    {
        openSetup(1);
        // the threshold asks first: No keeps the stored 52.0 V and sends nothing
        answer(typeOf(ss.DischargeThresholdField, "47.5"), "No");
        assertEquals("52.0", Harness.onEdt(() -> ss.DischargeThresholdField.getText()));
        // Yes sends the threshold in tenths of a volt: 49.5 becomes 495, as the stored 52.0 would
        // be 520.
        answer(typeOf(ss.DischargeThresholdField, "49.5"), "Yes");
        sent("op 8 object 37 string 1 ", "value 495 ");
        // The timeout field asks nothing; typing 45 sends value 45 straight away.
        Harness.type(ss.DischargeTimeoutField, "45");
        sent("op 8 object 38 string 1 ", "value 45 ");
        // Starting a simulated discharge asks first; cancelling it is a plain click, as below.
        answer(ss.DischargeControlButton, "Yes");
        sent("op 41 object 39 string 1 ", "value 2 ");
        Harness.waitFor("the simulation running", () -> ss.DischargeControlButton.getText().equals("Cancel Simulated Discharge")
            && ss.DischargeTimerValue.isVisible());
        Harness.click(ss.DischargeControlButton);
        sent("op 41 object 39 string 1 ", "value 1 ");
        answer(ss.ResetDischargeTimeButton, "Yes");
        // Resetting the discharge time sends both values as 0, after which string 1's stored
        // seconds and event count must both read 0.
        sent("op 26 object 40 string 1 ", "value 0 2nd 0 ");
        Harness.waitFor("the discharge time and events reset", () -> x.pbtBatStringDischargeSecondsTotal[1] == 0 && x.pbtBatStringDischargeEvents[1] == 0);
        // The fields show the values read back after the writes, and the control button has its
        // idle label again.
        Harness.waitFor("the new settings back", () -> ss.DischargeThresholdField.getText().equals("49.5")
            && ss.DischargeTimeoutField.getText().equals("45") && ss.DischargeControlButton.getText().equals("Simulate Discharge"));
        assertEquals(495, x.pbtBatStringDischargeThreshold[1]);
    }

    @Test
    public void a4_measureBalancingDiscoveryPolarity() throws Exception
    {
        openSetup(1);
        Harness.click(ss.MeasureAllButton);
        sent("op 30 object 500 string 1 ");
        // Equalization goes out as value 1 and disabling discovery as value 2, as the log lines
        // expect.
        tick(StringSetup.EqualizeEnableCheckBox);
        sent("op 41 object 24 string 1 ", "value 1 ");
        tick(StringSetup.DisableDiscoveryCheckBox);
        sent("op 41 object 29 string 1 ", "value 2 ");
        Harness.click(ss.DiscoverPortButton);
        sent("op 41 object 21 string 1 ", "value 1 ");
        Harness.click(ss.StringPolarityButton);
        // The polarity button first shows a warning; only accepting it sends the write.
        assertTrue(Harness.onEdt(() -> ss.StringPolarityWarning.isShowing()));
        Harness.click(ss.StringPolarityAcceptButton);
        sent("op 41 object 19 string 1 ", "value 2 ");
        Harness.waitFor("the settings back", () -> ss.StringPolarityValue.getText().equals("Jar 1 is most positive")
            && x.pbtBatStringEqualizationControl[1] == 1 && x.ucPbtBatStringDiscovery[1] == 2);
        openSetup(2);
        openSetup(1);
        // After string 2 and back, both boxes must come back ticked from the stored values.
        Harness.waitFor("the boxes ticked", () -> StringSetup.EqualizeEnableCheckBox.getState() && StringSetup.DisableDiscoveryCheckBox.getState());
    }

    @Test
    public void a5_dischargeCurrentSource() throws Exception
    {
        openSetup(1);
        // The source panel opens on RIM 1, input 4, with that input's name, current and status.
        Harness.click(ss.SelectDischargeCurrentButton);
        Harness.waitFor("RIM 1 input 4", () -> ss.RimInputPanel.isShowing() && ss.RimInputNameValue.getText().equals("Mains Current")
            && ss.RimInputValue.getText().equals(" 12.50 A") && ss.RimStatusValue.getText().equals("Normal"));
        spin(ss.InputSpinnerModel, 3);
        // RIM and input go out together: with the RIM still 1, input 3 gives value 1 2nd 3; moving
        // the RIM spinner to 2 then gives value 2 2nd 3.
        sent("op 41 object 242 string 1 ", "value 1 2nd 3 ");
        spin(ss.RimSpinnerModel, 2);
        sent("op 41 object 242 string 1 ", "value 2 2nd 3 ");
        tick(ss.DischargeCurrentPolarityCheckBox);
        sent("op 41 object 107 string 1 ", "value 2 ");
        Harness.waitFor("the source back", () -> x.ucPbtBatStringDischargeCurrentRim[1] == 2 && x.ucPbtBatStringDischargeCurrentInput[1] == 3
            && x.ucPbtBatStringDischargeCurrentPolarity[1] == 2);
        Harness.click(ss.RimInputCloseButton);
        // string 2 (RIM 0, input 1): the refresh sets the spinners and stages nothing of its own
        h.log.clear();
        // The log is cleared first, so notSent sees only what the string change and its refresh
        // stage.
        Harness.click(ss.NextStringButton);
        Harness.waitFor("string 2's source", () -> m.String == 2 && ss.InputSpinnerModel.getNumber().intValue() == 1
            && ss.RimSpinnerModel.getNumber().intValue() == 0);
        // Setting the spinners to string 2's stored source must not go out as a new write; notSent
        // checks this after some polls.
        notSent("object 242");
        Harness.click(ss.PreviousStringButton);
        Harness.waitFor("string 1's source", () -> ss.RimSpinnerModel.getNumber().intValue() == 2 && ss.InputSpinnerModel.getNumber().intValue() == 3);
        notSent("object 242");
    }

    @Test
    public void a6_currentSensor() throws Exception
    {
        openSetup(1);
        // The panel shows string 1's sensor bus voltage and versions once its values arrive.
        Harness.waitFor("the sensor panel", () -> ss.CurrentSensorPanel.isShowing()
            && ss.BusVoltageValue.getText().equals("54.02 VDC") && ss.FCSVersionLabel.getText().equals("HW Ver: 1.2, FW Ver: 3.04"));
        tick(ss.StringFloatCurrentPolarityCheckBox);
        // Sensor writes name the device rather than the string; string 1's sensor is device 131.
        sent("op 41 object 75 ", "device 131 ", "value 2 ");
        answer(ss.StringFloatCurrentZeroButton, "Yes");
        sent("op 41 object 90 ", "device 131 ", "value 32 ");
        // After some polls the zero is still running, so the button reads Working, and the
        // polarity box stays ticked from the stored value 2.
        afterPolls();
        assertEquals("Working", Harness.onEdt(() -> ss.StringFloatCurrentZeroButton.getText()));
        assertTrue(Harness.onEdt(() -> ss.StringFloatCurrentPolarityCheckBox.getState()));
        assertEquals(2, x.ucPbtRaFcsFloatCurrentPolarity[1]);
        answer(ss.FCSDeleteButton, "Yes");
        sent("op 8 object 78 ", "device 131 ", "value 119 ");
        // string 2's sensor (device 132) undoes a zero
        Harness.click(ss.NextStringButton);
        // String 2's sensor offers Undo Zero Set, so its restore button is the one tested.
        Harness.waitFor("string 2's sensor", () -> m.String == 2 && ss.StringFloatCurrentRestoreButton.getText().equals("Undo Zero Set"));
        answer(ss.StringFloatCurrentRestoreButton, "Yes");
        sent("op 41 object 90 ", "device 132 ", "value 48 ");
        // 0x30 is 48, the value the undo write carried, now read back into string 2's entry.
        Harness.waitFor("the undo back", () -> x.ucPbtRaFcsRippleMeasurementControl[2] == 0x30);
    }

    // ---- virtual strings: combined (A-C) and split (substrings) ----

    @Test
    public void b1_combinedVirtualString() throws Exception
    {
        // Mode 2 puts the combined virtual strings on the overview; A's setup button asks for
        // level 2.
        virtualStrings(2);
        Harness.click(m.VirtualStringSetupButton[1]);
        login("level2");
        Harness.waitFor("virtual string A's setup", () -> m.DisplayMode == m.CombinedVirtualStringSetupDisplay);
        assertEquals("String Setup Display, Virtual String A", Harness.onEdt(() -> ss.StringSetupTitle.getText()));
        // Opening the screen must stage neither the sensor write (object 231) nor the UGM write
        // (object 241); both are written later when their spinners change.
        notSent("object 231");
        notSent("object 241");
        Harness.type(ss.stringNameField, "Bank A");
        Harness.click(ss.SetStringNameButton);
        // Virtual string A's writes carry string 65; Set All uses its own operation and renames
        // the second virtual string too, checked at index 2.
        sent("op 7 object 240 string 65 ", "\"Bank A\"");
        Harness.click(ss.SetAllStringNameButton);
        sent("op 90 object 240 string 65 ", "\"Bank A\"");
        Harness.waitFor("both virtual strings renamed", () -> x.pbtBatVirtualStringName[2].toString().equals("Bank A"));
        // Daily goes out as value 3, against Hourly's 2 in a2.
        Harness.click(button("Daily"));
        sent("op 41 object 232 string 65 ", "value 3 ");
        Harness.click(button("10 Second Intervals"));
        sent("op 41 object 233 string 65 ", "value 2 ");
        Harness.click(ss.LogNowButton);
        sent("op 8 object 227 string 65 ", "value 1 ");
        // No restores the virtual string's own threshold, 50.0 V
        answer(typeOf(ss.DischargeThresholdField, "47.5"), "No");
        assertEquals("50.0", Harness.onEdt(() -> ss.DischargeThresholdField.getText()));
        // 48.5 becomes 485 tenths of a volt.
        answer(typeOf(ss.DischargeThresholdField, "48.5"), "Yes");
        sent("op 8 object 234 string 65 ", "value 485 ");
        Harness.type(ss.DischargeTimeoutField, "25");
        sent("op 8 object 235 string 65 ", "value 25 ");
        answer(ss.DischargeControlButton, "Yes");
        sent("op 41 object 236 string 65 ", "value 2 ");
        // Polls pass before checking that the running state, value 2, is stored and shown on the
        // button.
        afterPolls();
        assertEquals(2, x.pbtBatVirtualStringDischargeControl[1]);
        assertEquals("Cancel Simulated Discharge", Harness.onEdt(() -> ss.DischargeControlButton.getText()));
        Harness.click(ss.DischargeControlButton);
        sent("op 41 object 236 string 65 ", "value 1 ");
        // For a virtual string, Measure All is a value write on its own object, not the operation
        // string 1 used in a4.
        Harness.click(ss.MeasureAllButton);
        sent("op 41 object 238 string 65 ", "value 2 ");
        tick(StringSetup.EqualizeEnableCheckBox);
        sent("op 41 object 239 string 65 ", "value 1 ");
        // The UGM spinner writes its value at once; the final wait checks every setting of this
        // test read back for A at index 1.
        spin(ss.UGMSpinnerModel, 3);
        sent("op 41 object 241 string 65 ", "value 3 ");
        Harness.waitFor("the settings back", () -> x.pbtBatVirtualStringPeriodicLoggingControl[1] == 3 && x.pbtBatVirtualStringDischargeThreshold[1] == 485
            && x.pbtBatVirtualStringDischargeTimeout[1] == 25 && x.pbtBatVirtualStringDischargeControl[1] == 1
            && x.pbtBatVirtualStringEqualizationControl[1] == 1 && x.pbtBatVirtualStringUGM[1] == 3);
    }

    @Test
    public void b2_combinedSensorAndSource() throws Exception
    {
        virtualStrings(2);
        Harness.click(m.VirtualStringSetupButton[1]);
        login("level2");
        Harness.waitFor("virtual string A's setup, sensor 1", () -> m.DisplayMode == m.CombinedVirtualStringSetupDisplay && m.VirtualString == 1 && ss.CurrentSensorPanel.isShowing());
        // sensor 1 is zeroing (a6): A's button takes no second zero
        h.log.clear();
        // After the click, no object 90 write may appear in the log.
        Harness.click(ss.StringFloatCurrentZeroButton);
        notSent("object 90");
        Harness.click(ss.SelectDischargeCurrentButton);
        spin(ss.InputSpinnerModel, 4);
        // Virtual string A's source uses its own object; with RIM 1 unchanged, input 4 gives value
        // 1 2nd 4.
        sent("op 41 object 243 string 65 ", "value 1 2nd 4 ");
        tick(ss.DischargeCurrentPolarityCheckBox);
        sent("op 41 object 107 string 65 ", "value 2 ");
        Harness.click(ss.RimInputCloseButton);
        Harness.waitFor("the source back", () -> x.ucPbtBatVirtualStringDischargeCurrentInput[1] == 4 && x.ucPbtBatVirtualStringDischargeCurrentPolarity[1] == 2
            && ss.CurrentSensorPanel.isShowing());
        // Polls pass, so the panel reopened below shows stored values and not merely the spinners'
        // last state.
        afterPolls();
        // reopened, the box shows the virtual string's polarity
        Harness.click(ss.SelectDischargeCurrentButton);
        afterPolls();
        // Reopened, the box and the input spinner show A's stored polarity and input 4.
        assertTrue(Harness.onEdt(() -> ss.DischargeCurrentPolarityCheckBox.getState()));
        assertEquals(4, (int) Harness.onEdt(() -> ss.InputSpinnerModel.getNumber().intValue()));
        Harness.click(ss.RimInputCloseButton);
        // B takes sensor 3, which has no zero running: its button is free
        Harness.click(ss.NextStringButton);
        Harness.waitFor("virtual string B", () -> m.VirtualString == 2);
        // B is virtual string 2, written as string 66; choosing sensor 3 retitles the panel with
        // that address.
        spin(ss.SensorSpinnerModel, 3);
        sent("op 41 object 231 string 66 ", "value 3 ");
        Harness.waitFor("sensor 3's panel", () -> x.pbtBatVirtualStringCurrentSensor[2] == 3 && ss.CurrentSensorPanel.isShowing()
            && ss.CurrentSensorBorder.getTitle().equals(" Current Sensor Setup, Address 3"));
        afterPolls();
        // Sensor 3 has no zero running, so its button offers a zero; address 1 went out as device
        // 131 and address 3 goes out as device 133.
        assertEquals("Zero the Float Current", Harness.onEdt(() -> ss.StringFloatCurrentZeroButton.getText()));
        answer(ss.StringFloatCurrentZeroButton, "Yes");
        sent("op 41 object 90 ", "device 133 ", "value 32 ");
        answer(ss.ResetDischargeTimeButton, "Yes");
        // B's reset uses the virtual-string object and clears the seconds and events at index 2.
        sent("op 26 object 237 string 66 ", "value 0 2nd 0 ");
        Harness.waitFor("B's discharge time and events reset", () -> x.pbtBatVirtualStringDischargeSecondsTotal[2] == 0 && x.pbtBatVirtualStringDischargeEvents[2] == 0);
    }

    @Test
    public void b3_splitString() throws Exception
    {
        // Mode 3 splits strings into substrings; String 1.2 is the second part of string 1.
        virtualStrings(3);
        Harness.waitFor("substring 1.2", () -> m.SplitStringButton[2].getText().equals("String 1.2") && m.SplitStringButton[2].isShowing());
        Harness.click(m.SplitStringButton[2]);
        Harness.waitFor("substring 1.2's display", () -> m.DisplayMode == m.SingleSplitStringDisplay);
        Harness.click(m.singleString.StringSetupButton);
        login("level2");
        Harness.waitFor("substring 1.2's setup", () -> m.DisplayMode == m.SplitVirtualStringSetupDisplay);
        assertEquals("String Setup Display, String 1.2", Harness.onEdt(() -> ss.StringSetupTitle.getText()));
        // the current sensor panel shows the parent string's sensor: its polarity goes there
        Harness.waitFor("sensor 1's panel", () -> ss.CurrentSensorPanel.isShowing() && ss.CurrentSensorBorder.getTitle().equals(" Current Sensor Setup, Address 1"));
        // on is the state the tick will set: the write carries 2 when it turns on and 1 when it
        // turns off, so the test works from either starting state.
        boolean on = !Harness.onEdt(() -> ss.StringFloatCurrentPolarityCheckBox.getState());
        tick(ss.StringFloatCurrentPolarityCheckBox);
        // The polarity goes to the parent string's sensor, device 131, with the substring's vs
        // number in the line.
        sent("op 41 object 75 ", "device 131 ", "vs 102 ", "value " + (on ? 2 : 1) + " ");
        afterPolls();
        assertEquals(on ? 2 : 1, x.ucPbtRaFcsFloatCurrentPolarity[1]);
        assertEquals(on, Harness.onEdt(() -> ss.StringFloatCurrentPolarityCheckBox.getState()));
        Harness.type(ss.stringNameField, "Upper Half");
        Harness.click(ss.SetStringNameButton);
        // Substring 1.2's writes carry string 66 and the same vs number.
        sent("op 7 object 240 string 66 ", "vs 102 ", "\"Upper Half\"");
        Harness.click(button("Hourly"));
        sent("op 41 object 232 string 66 ", "value 2 ");
        answer(ss.DischargeControlButton, "Yes");
        sent("op 41 object 236 string 66 ", "value 2 ");
        Harness.click(ss.DischargeControlButton);
        sent("op 41 object 236 string 66 ", "value 1 ");
        tick(StringSetup.EqualizeEnableCheckBox);
        sent("op 41 object 239 string 66 ", "value 1 ");
        Harness.click(ss.SelectDischargeCurrentButton);
        // The substring's source panel opens on RIM 1, input 2, as stored for it.
        Harness.waitFor("the substring's source", () -> ss.RimSpinnerModel.getNumber().intValue() == 1 && ss.InputSpinnerModel.getNumber().intValue() == 2);
        spin(ss.InputSpinnerModel, 5);
        sent("op 41 object 243 string 66 ", "value 1 2nd 5 ");
        Harness.click(ss.RimInputCloseButton);
        answer(ss.ResetDischargeTimeButton, "Yes");
        sent("op 26 object 237 string 66 ", "value 0 2nd 0 ");
        // Every setting is read back for the substring at index 2 of the virtual-string arrays.
        Harness.waitFor("the settings back", () -> ss.StringNameValue.getText().equals("Upper Half") && x.pbtBatVirtualStringPeriodicLoggingControl[2] == 2
            && x.pbtBatVirtualStringEqualizationControl[2] == 1 && x.ucPbtBatVirtualStringDischargeCurrentInput[2] == 5
            && x.pbtBatVirtualStringDischargeEvents[2] == 0);
        afterPolls();
        assertTrue(Harness.onEdt(() -> StringSetup.EqualizeEnableCheckBox.getState()));
        assertEquals(5, (int) Harness.onEdt(() -> ss.InputSpinnerModel.getNumber().intValue()));
        // reopening the source panel stages no write of its own
        h.log.clear();
        // With the log cleared, reopening must not stage a source write when the spinners are set.
        Harness.click(ss.SelectDischargeCurrentButton);
        notSent("object 243");
        Harness.click(ss.RimInputCloseButton);
        Harness.click(ss.ReturnToStringButton);
        Harness.waitFor("back on the substring display", () -> m.DisplayMode == m.SingleSplitStringDisplay);
        // Mode 1 is restored, so the later tests work on physical strings.
        virtualStrings(1);
    }

    // ---- level 3: CellMetrix port and sensor counters; Add Strings and Sensors ----

    /** Level 3 through the code's own debug path: Upload, then Site Setup's debug box. */
    static void level3() throws Exception
    {
        // The first Site Setup visit logs in at level 2, so the later visit needs no prompt.
        overview();
        Harness.click(m.SiteSetupButton);
        login("level2");
        Harness.waitFor("site setup", () -> m.DisplayMode == m.SiteSetupDisplay);
        overview();
        // After Upload, Site Setup shows the debug box, and ticking it raises Main.Ok to 3.
        Harness.click(m.UploadButton);
        overview();
        Harness.click(m.SiteSetupButton);
        Harness.waitFor("site setup", () -> m.DisplayMode == m.SiteSetupDisplay && m.siteSetup.EnableDebug.isShowing());
        tick(m.siteSetup.EnableDebug);
        assertEquals(3, Main.Ok);
    }

    @Test
    public void c1_cellMetrixAndCounters() throws Exception
    {
        level3();
        // CellMetrix must be active before the port's box is checked; its label names port 1.
        Harness.waitFor("CellMetrix active", () -> x.usPbtCellMetrixActivated != 0);
        openSetup(1);
        assertEquals("  Disable CellMetrix for Port 1", Harness.onEdt(() -> StringSetup.DisableCellMetrixCheckBox.getLabel()));
        tick(StringSetup.DisableCellMetrixCheckBox);
        // The group write carries group and temp fields; value 2 disables the group and is read
        // back into group 1's entry.
        sent("op 41 object 300 ", "group 1 temp 1 ", "value 2 ");
        Harness.waitFor("the port's group disabled", () -> x.ucPbtCellMetrixGroupEnable[1] == 2);
        // 1520 is the poll count the controller reports; the counters show once the panel reaches
        // level 3.
        Harness.waitFor("the counters", () -> ss.PollCountValue.isShowing() && ss.PollCountValue.getText().equals("1520"));
        Harness.click(ss.ResetPollAndErrorCountButton);
        // The reset goes to the sensor, device 131, and both counters read 0 afterwards.
        sent("op 26 object 77 ", "device 131 ", "value 0 2nd 0 ");
        Harness.waitFor("the counters reset", () -> ss.PollCountValue.getText().equals("0") && ss.ErrorCountValue.getText().equals("0"));
    }

    @Test
    public void c2_addStringsAndSensors() throws Exception
    {
        level3();
        overview();
        Harness.click(m.AddStringsAndSensorsButton);
        // The screen opens on string 1 with its 24 jars.
        Harness.waitFor("Add Strings and Sensors", () -> m.DisplayMode == m.AddStringDisplay && as.JarsLabel.getText().equals("24 Jars presently on String 1"));
        Harness.click(button("Repeater Wireless"));
        // Each radio choice is written as soon as it is clicked: Repeater Wireless as value 4,
        // Radio 2 as 2 and Repeater 3 as 3.
        sent("op 41 object 160 string 1 ", "value 4 ");
        Harness.click(button("Radio 2"));
        sent("op 41 object 161 string 1 ", "value 2 ");
        Harness.click(button("Repeater 3"));
        sent("op 41 object 162 string 1 ", "value 3 ");
        Harness.waitFor("the radios back", () -> as.Status1Value.getText().equals("Primary Radio 2 Online")
            && as.Status2Value.getText().equals("Repeater Radio 3 Online"));
        Harness.click(as.PrimaryRadioSetupButton);
        spin(as.PrimaryRadioChannelSpinnerModel, 15);
        // Primary radio writes carry the chosen radio, 2, as param; the repeater's carry 3.
        sent("op 41 object 168 ", "param 2 ", "value 15 ");
        spin(as.PrimaryRadioOutputPowerSpinnerModel, 4);
        sent("op 41 object 169 ", "param 2 ", "value 4 ");
        Harness.click(as.RepeaterRadioSetupButton);
        spin(as.RepeaterRadioChannelSpinnerModel, 25);
        sent("op 41 object 163 ", "param 3 ", "value 25 ");
        spin(as.RepeaterRadioOutputPowerSpinnerModel, 1);
        sent("op 41 object 164 ", "param 3 ", "value 1 ");
        // The repeater address is typed and sent whole as value 50123.
        Harness.type(as.RepeaterRadioAddressField, "50123");
        sent("op 40 object 165 ", "param 3 ", "value 50123 ");
        // Remote Wireless, value 3, brings in the driver and remote radio choices; Driver 2 and
        // Radio B become param 2 and param2 2 of the remote radio writes.
        Harness.click(button("Remote Wireless"));
        sent("op 41 object 160 string 1 ", "value 3 ");
        Harness.click(button("Driver 2"));
        sent("op 41 object 166 string 1 ", "value 2 ");
        Harness.click(button("Radio B"));
        sent("op 41 object 167 string 1 ", "value 2 ");
        Harness.waitFor("remote radio setup", () -> as.RemoteRadioSetupButton.isShowing()
            && as.RemoteRadioSetupButton.getText().equals("Driver 2, Remote Radio B Setup"));
        Harness.click(as.RemoteRadioSetupButton);
        spin(as.RemoteRadioChannelSpinnerModel, 40);
        sent("op 41 object 170 ", "param 2 param2 2 ", "value 40 ");
        spin(as.RemoteRadioOutputPowerSpinnerModel, 2);
        sent("op 41 object 171 ", "param 2 param2 2 ", "value 2 ");
        // The controller arrays are indexed by radio number, and the remote radio's by driver and
        // then radio.
        Harness.waitFor("the radio settings back", () -> x.PrimaryRadioChannel[2] == 15 && x.PrimaryRadioOutputPower[2] == 4
            && x.RepeaterRadioChannel[3] == 25 && x.RepeaterRadioOutputPower[3] == 1 && x.RepeaterAddress[3] == 50123
            && x.RemoteRadioChannel[2][2] == 40 && x.RemoteRadioOutputPower[2][2] == 2 && as.RemoteRadioChannelSpinner.isShowing());
        Harness.click(button("Wired"));
        // Back to Wired, value 1, the status returns to Normal.
        sent("op 41 object 160 string 1 ", "value 1 ");
        Harness.waitFor("wired again", () -> as.Status1Value.getText().equals("Normal"));
        // string 2: add jar 25 (6 cell sensor, address 778899), delete it, delete the string
        spin(as.SelectStringSpinnerModel, 2);
        Harness.waitFor("string 2, jar 25", () -> as.JarNumberField.getText().equals("25"));
        // a jar number below 0 has no address
        Harness.type(as.JarNumberField, "-1");
        assertEquals("0", Harness.onEdt(() -> as.BatterySensorAddressField.getText()));
        Harness.type(as.JarNumberField, "25");
        // The address is typed through focus events, so the field's focus-lost handling runs.
        typeIn(as.BatterySensorAddressField, "778899");
        Harness.click(button("6 Cell Lead/Acid"));
        // the address typed stays while the question is read
        AbstractButton yes = ask(() -> as.AddBatterySensorButton.doClick(), "Yes");
        // Polls run while the question is open; the write carrying 778899 after the reply shows
        // the typed address outlasted them.
        afterPolls();
        reply(yes);
        // The add names string 2 and jar 25, with the address as its value.
        sent("op 84 ", "string 2 ", "param 25 param2 12 ", "value 778899 ");
        Harness.waitFor("25 jars", () -> as.JarsLabel.getText().equals("25 Jars presently on String 2"));
        Harness.type(as.JarNumberField, "25");
        answer(as.DeleteBatterySensorButton, "Yes");
        sent("op 15 object 15 string 2 battery 25 ");
        Harness.waitFor("24 jars", () -> as.JarsLabel.getText().equals("24 Jars presently on String 2"));
        // No must send no delete; Yes sends it and leaves string 2 with no jars.
        answer(as.DeleteStringButton, "No");
        notSent("op 16 ");
        answer(as.DeleteStringButton, "Yes");
        sent("op 16 object 500 string 2 ");
        Harness.waitFor("no jars", () -> as.JarsLabel.getText().equals("0 Jars presently on String 2"));
    }

    // ---- reset and delete a string ----

    @Test
    public void d1_resetAndDeleteString() throws Exception
    {
        overview();
        Harness.click(m.StringButton[1]);
        // Jar 24's button showing means string 1's jars are loaded before setup opens.
        Harness.waitFor("string 1's jars", () -> m.DisplayMode == m.SingleStringDisplay && m.singleString.HvBatteryButton[24].isShowing());
        Harness.click(m.singleString.StringSetupButton);
        login("level2");
        Harness.waitFor("string setup 1", () -> m.DisplayMode == m.StringSetupDisplay);
        // Reset asks no question; string 1's jar count drops to 0 and its jar buttons disappear.
        Harness.click(ss.ResetStringButton);
        sent("op 17 object 500 string 1 ");
        Harness.waitFor("no jars on string 1", () -> x.pbtBatStringBatteries[1] == 0);
        Harness.click(ss.ReturnToStringButton);
        Harness.waitFor("the string display without jars", () -> m.DisplayMode == m.SingleStringDisplay && !m.singleString.HvBatteryButton[1].isShowing());
        // Add Strings and Sensors: jar 1 back on string 1, then delete the string from its setup
        level3();
        overview();
        Harness.click(m.AddStringsAndSensorsButton);
        // With no jars left on string 1, the jar number field offers 1.
        Harness.waitFor("jar 1 to add", () -> m.DisplayMode == m.AddStringDisplay && as.JarNumberField.getText().equals("1"));
        answer(as.AddBatterySensorButton, "Yes");
        sent("op 84 ", "string 1 ", "param 1 ");
        Harness.waitFor("1 jar", () -> as.JarsLabel.getText().equals("1 Jars presently on String 1"));
        openSetup(1);
        // On the setup screen too, No sends nothing, while Yes sends the delete and the jar count
        // is 0 again.
        answer(ss.DeleteStringButton, "No");
        notSent("op 16 ");
        answer(ss.DeleteStringButton, "Yes");
        sent("op 16 object 500 string 1 ");
        Harness.waitFor("no jars on string 1", () -> x.pbtBatStringBatteries[1] == 0);
    }
}
