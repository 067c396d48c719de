/*
 * Drives the controller screens the way a user would, to reach the analog and discrete alarm setup
 * screens, change limits and alarm levels, and copy a setup to other jars, strings or sensors.
 * Each change is checked twice: first as a request line in the harness log (op, object, string,
 * battery, device, value), then as the value read back into XPortComm and shown on the screen. All
 * tests share one running Main, started once before the class and stopped after it. For that
 * reason each test navigates from the overview through open, alarm and clickYes instead of
 * assuming where the last test stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Analog and discrete alarm setup, and copying alarms, against the stand-in. */
public class AlarmSetupTest
{
    /**
     * Shared by every test in the class, so screen and login state carry over from one test to the
     * next.
     */
    static Harness h = new Harness();
    static Main m;
    /**
     * Main's XPortComm; tests read its fields to see values that came back, and set some to -1 so
     * a later wait only passes once a fresh value has arrived.
     */
    static XPortComm x;

    @BeforeClass
    public static void start() throws Exception
    {
        // x is taken from the Main that start returns, so it is only valid after this call.
        m = h.start();
        x = m.xport;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    /** From the overview: opens string s, then (j > 0) its jar j. */
    static void open(int s, int j) throws Exception
    {
        // Starting from the overview lets open work whatever screen the previous test left behind.
        Harness.click(m.ReturnToOverviewButton);
        Harness.click(m.StringButton[s]);
        stringShown(s);
        // A jar number of 0 leaves the test on the string screen.
        if (j == 0) return;
        Harness.click(m.singleString.HvBatteryButton[j]);
        // Waits for Main's display mode and jar number rather than trusting the click, since the
        // switch happens on the Swing thread.
        Harness.waitFor("jar " + j, () -> m.DisplayMode == m.SingleBatteryDisplay && m.Battery == j);
    }

    /** Waits for string s's screen to be refreshed once (its buttons need that). */
    static void stringShown(int s) throws Exception
    {
        Harness.waitFor("string " + s, () -> m.DisplayMode == m.SingleStringDisplay && m.String == s);
        // Blanking the voltage on the Swing thread and waiting for new text proves that at least
        // one refresh ran after the switch; waiting on DisplayMode alone could let a click reach
        // buttons that are not yet set up for string s.
        Harness.onEdt(() -> m.singleString.SingleStringVoltageValue.setText(""));
        Harness.waitFor("string " + s + " refreshed", () -> !m.singleString.SingleStringVoltageValue.getText().isEmpty());
    }

    /** Clicks an alarm button and logs in (level 1) if asked; waits for the setup screen. */
    static void alarm(AbstractButton b, int mode) throws Exception
    {
        Harness.click(b);
        // The password is entered only when the click landed on the password display; if the user
        // is already logged in, the click goes straight to the setup screen.
        if (Harness.onEdt(() -> m.DisplayMode == m.PDisplay)) Harness.password("level1");
        Harness.waitFor("mode " + mode, () -> m.DisplayMode == mode);
    }

    /** Clicks a button that asks "Are you sure?" and answers Yes. */
    static void clickYes(AbstractButton b) throws Exception
    {
        // The click is queued on the Swing thread so this thread is free to answer the "Are you
        // sure?" question while the click is still waiting on it.
        SwingUtilities.invokeLater(() -> b.doClick());
        Harness.answer("Yes");
    }

    @Test
    public void analogSetupOfAJar() throws Exception
    {
        open(1, 3);
        alarm(m.singleBattery.pbtBatBatteryVoltageButton, m.AnalogDisplay);
        // Jar 3 of string 1 reads 22.51 VDC in the controller data the harness serves.
        Harness.waitFor("the jar's voltage", () -> Analog.presentValue.getText().equals("22.51 VDC"));
        assertEquals("String 1, Jar 3, Jar/Cell Voltage", Analog.objectLabel.getText());

        JFormattedTextField[] fields = {Analog.hihiField, Analog.hiField, Analog.loField, Analog.loloField, Analog.deadbandField};
        String[] typed = {"24.5", "23.8", "20.5", "19.9", "0.1"};
        // Each sent value is the typed voltage times 100, so 24.5 goes out as 2450 and a deadband
        // of 0.1 as 10.
        long[] sent = {2450, 2380, 2050, 1990, 10};
        for (int i = 0; i < 5; i++)
        {
            Harness.type(fields[i], typed[i]);
            // The five fields map to ops 1 to 5 in array order (hihi, hi, lo, lolo, deadband), all
            // on object 1 for string 1, battery 3.
            h.waitLog("op " + (i + 1) + " object 1 string 1 battery 3 ", "value " + sent[i] + " ");
        }
        // Once the values come back, the fields are reformatted to two decimals, so 19.9 shows as
        // 19.90.
        Harness.waitFor("the limits back", () -> x.hihi == 2450 && x.hi == 2380 && x.lo == 2050 && x.lolo == 1990 && x.deadband == 10
            && Analog.loloField.getText().equals("19.90") && Analog.deadbandField.getText().equals("0.10"));

        // an enable box: the mask with the major high bit
        Harness.onEdt(() -> {
            // setState does not notify listeners, so an ItemEvent is dispatched by hand to make
            // the screen send the change.
            Analog.hihiEnable.setState(true);
            Analog.hihiEnable.dispatchEvent(new ItemEvent(Analog.hihiEnable, ItemEvent.ITEM_STATE_CHANGED, Analog.hihiEnable, ItemEvent.SELECTED));
        });
        // With only the hihi box checked, the enable mask written with op 6 is 8.
        h.waitLog("op 6 object 1 string 1 battery 3 ", "value 8 ");
        Harness.waitFor("the enable back", () -> XPortComm.alarmEnable == 8 && Analog.hihiEnable.getState() && !Analog.hiEnable.getState());

        // a negative deadband is refused: an error, and nothing sent; the next value, typed with
        // the field still focused, goes out
        Harness.onEdt(() -> m.analog.focusGained(new FocusEvent(Analog.deadbandField, FocusEvent.FOCUS_GAINED)));
        // Focus was given to the field first, and the field keeps it for the next value.
        Harness.type(Analog.deadbandField, "-1");
        Harness.waitFor("the error", () -> Main.StatusBar.getText().contains("Deadband can not be negative"));
        // Every logged line is scanned, so the refusal is proved by the absence of any op 5 line
        // with a negative value.
        for (String line : h.log) assertFalse(line, line.startsWith("op 5") && line.contains("value -"));
        Harness.type(Analog.deadbandField, "0.2");
        // 0.2 times 100 goes out as 20.
        h.waitLog("op 5 object 1 string 1 battery 3 ", "value 20 ");
        // Only after focus is lost is the field reformatted from the returned value, to 0.20.
        Harness.onEdt(() -> m.analog.focusLost(new FocusEvent(Analog.deadbandField, FocusEvent.FOCUS_LOST)));
        Harness.waitFor("the deadband back", () -> x.deadband == 20 && Analog.deadbandField.getText().equals("0.20"));

        // Return goes back to the jar
        Harness.click(m.singleBattery.ReturnToBatteryButton);
        Harness.waitFor("the jar screen", () -> m.DisplayMode == m.SingleBatteryDisplay && m.Battery == 3);
    }

    @Test
    public void copyAnalogSetup() throws Exception
    {
        // to the entire string (12): jar 9 shows jar 5's limit
        open(2, 5);
        alarm(m.singleBattery.pbtBatBatteryVoltageButton, m.AnalogDisplay);
        Harness.type(Analog.hihiField, "25.5");
        h.waitLog("op 1 object 1 string 2 battery 5 ", "value 2550 ");
        // Op 12 copies jar 5's analog setup to every jar of string 2.
        clickYes(Analog.CopyBatteryAlarmSetupButton);
        h.waitLog("op 12 object 1 string 2 battery 5 ");
        open(2, 9);
        alarm(m.singleBattery.pbtBatBatteryVoltageButton, m.AnalogDisplay);
        // Setting hihi to -1 means the wait below only passes once jar 9's own limit has been read
        // back, not the value left over from jar 5.
        Harness.onEdt(() -> { x.hihi = -1; });
        Harness.waitFor("jar 9's copied limit", () -> x.hihi == 2550 && Analog.hihiField.getText().equals("25.50"));

        // to all strings (13): string 1 shows string 2's limit
        open(2, 0);
        // The string voltage setup is object 7, with no jar index.
        alarm(m.singleString.StringVoltageButton, m.AnalogDisplay);
        Harness.type(Analog.hihiField, "560");
        // 560 V times 100 goes out as 5600.
        h.waitLog("op 1 object 7 string 2 ", "value 5600 ");
        clickYes(Analog.CopyStringAlarmSetupButton);
        // Op 13 copies string 2's voltage setup to all strings.
        h.waitLog("op 13 object 7 string 2 ");
        open(1, 0);
        alarm(m.singleString.StringVoltageButton, m.AnalogDisplay);
        Harness.onEdt(() -> { x.hihi = -1; });
        // String voltage shows one decimal, so 5600 reads back as 560.0.
        Harness.waitFor("string 1's copied limit", () -> x.hihi == 5600 && Analog.hihiField.getText().equals("560.0"));
        Harness.click(m.singleString.ReturnToStringButton);
        Harness.waitFor("the string screen", () -> m.DisplayMode == m.SingleStringDisplay && m.String == 1);
    }

    @Test
    public void discreteSetupAndCopies() throws Exception
    {
        // a jar's electrolyte level: the High box is slot 4, the Low box 3, the 3rd box 1
        open(1, 7);
        alarm(m.singleBattery.pbtBatBatteryElectrolyteButton, m.DiscreteDisplay);
        Harness.click(Discrete.InputAlarmHighMajorButton);
        // Each box row writes with its own op (22 for High, 21 for Low, 20 for the 3rd input) on
        // object 20, with the box's slot as the value.
        h.waitLog("op 22 object 20 string 1 battery 7 ", "value 4 ");
        Harness.click(Discrete.InputAlarmLowMinorButton);
        h.waitLog("op 21 object 20 string 1 battery 7 ", "value 3 ");
        Harness.click(Discrete.InputAlarm3rdDisableButton);
        h.waitLog("op 20 object 20 string 1 battery 7 ", "value 1 ");
        // This copy is sent with a plain click; no confirmation is answered here.
        Harness.click(Discrete.CopyBatteryAlarmSetupButton);
        h.waitLog("op 31 object 20 string 1 battery 7 ");
        // ... copied to the entire string: jar 8 shows them
        open(1, 8);
        // Pre-selecting the Disable buttons means the isSelected checks below only pass once the
        // screen has been set from jar 8's values.
        Harness.onEdt(() -> {
            Discrete.InputAlarmHighDisableButton.setSelected(true);
            Discrete.InputAlarmLowDisableButton.setSelected(true);
        });
        alarm(m.singleBattery.pbtBatBatteryElectrolyteButton, m.DiscreteDisplay);
        Harness.onEdt(() -> { x.discreteEnable4 = -1; });
        // The stored levels do not always equal the written slot numbers: High Major was sent as 4
        // but reads back as 2 in discreteEnable4, while Low Minor is 3 and the 3rd input is 1 both
        // ways.
        Harness.waitFor("jar 8's copied alarm levels", () -> x.discreteEnable4 == 2 && x.discreteEnable3 == 3 && x.discreteEnable1 == 1
            && Discrete.InputAlarmHighMajorButton.isSelected() && Discrete.InputAlarmLowMinorButton.isSelected()
            && Discrete.InputAlarm3rdDisableButton.isSelected());
        Harness.click(m.singleBattery.ReturnToBatteryButton);
        Harness.waitFor("the jar screen", () -> m.DisplayMode == m.SingleBatteryDisplay && m.Battery == 8);

        // a string's discharge status, copied to all strings (32)
        open(1, 0);
        alarm(m.singleString.DischargeStatusButton, m.DiscreteDisplay);
        Harness.click(Discrete.InputAlarmHighMinorButton);
        // On the discharge status, High Minor is written as value 2 and reads back below as 3 in
        // discreteEnable2.
        h.waitLog("op 21 object 26 string 1 ", "value 2 ");
        clickYes(Discrete.CopyStringAlarmSetupButton);
        // Op 32 copies string 1's discharge status setup to all strings.
        h.waitLog("op 32 object 26 string 1 ");
        open(2, 0);
        alarm(m.singleString.DischargeStatusButton, m.DiscreteDisplay);
        Harness.onEdt(() -> { x.discreteEnable2 = -1; });
        Harness.waitFor("string 2's copied alarm level", () -> x.discreteEnable2 == 3 && Discrete.InputAlarmHighMinorButton.isSelected());

        // a current sensor's float sensor status (device 130 + n), copied to all current sensors (33)
        Harness.click(m.singleString.ReturnToStringButton);
        // Returning from the setup screen lands on string 2's screen, so string 2's sensor is
        // addressed as device 132, with string and battery sent as 0.
        alarm(m.singleString.FloatSensorStatusButton, m.DiscreteDisplay);
        Harness.click(Discrete.InputAlarmHighMajorButton);
        h.waitLog("op 22 object 91 string 0 battery 0 device 132 ", "value 2 ");
        clickYes(Discrete.CopyFCSAlarmSetupButton);
        // Op 33 copies this sensor's setup to every current sensor.
        h.waitLog("op 33 object 91 string 0 battery 0 device 132 ");
        open(1, 0);
        alarm(m.singleString.FloatSensorStatusButton, m.DiscreteDisplay);
        Harness.onEdt(() -> { x.discreteEnable2 = -1; });
        // String 1's sensor shows the copied High Major level as 2.
        Harness.waitFor("sensor 1's copied alarm level", () -> x.discreteEnable2 == 2 && Discrete.InputAlarmHighMajorButton.isSelected());
    }

    @Test
    public void callersReachTheirObject() throws Exception
    {
        // a string's voltage and its current sensor's com status: each is shown and written
        // for its own object and indices
        open(2, 0);
        alarm(m.singleString.StringVoltageButton, m.AnalogDisplay);
        Harness.waitFor("string 2's voltage", () -> Analog.presentValue.getText().equals("539.8 VDC"));
        Harness.type(Analog.loField, "500");
        // lo is op 3; 500 V goes out as 5000 on object 7, with jar and device both 0 for a string
        // value.
        h.waitLog("op 3 object 7 string 2 battery 0 device 0 ", "value 5000 ");
        Harness.click(m.singleString.ReturnToStringButton);
        // The string screen must refresh again before its buttons address string 2.
        stringShown(2);
        alarm(m.singleString.CmiComStatusButton, m.DiscreteDisplay);
        Harness.waitFor("the sensor's com status", () -> Discrete.presentValue.getText().equals("Normal"));
        Harness.click(Discrete.InputAlarmHighMajorButton);
        // The com status is object 100, addressed by device 132 just like the float sensor status.
        h.waitLog("op 22 object 100 string 0 battery 0 device 132 ", "value 2 ");
        Harness.waitFor("the alarm level back", () -> x.discreteEnable2 == 2);
        Harness.click(m.singleString.ReturnToStringButton);
        Harness.waitFor("the string screen", () -> m.DisplayMode == m.SingleStringDisplay && m.String == 2);
    }
}
