/*
 * Exercises the CellMetrix group screen and its panels: sensor values, group enable and ripple
 * measurement, RIM input setup for temperature sensors, event thresholds, breaker control,
 * baseline, system setup, logging, and the alarm setup buttons. start installs a default uncaught
 * exception handler before launching, logs in at level 2 once through the Critical Event prompt,
 * and leaves that login in place for the other tests; only levelTwoPanelsRefuseALevelOnePassword
 * clears it and logs in again. Writes are checked as parts of a logged request line, and
 * read-backs through XPortComm arrays indexed by group number. polls waits for whole controller
 * polls, so read-backs and the absence of writes are judged after fresh data.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The CellMetrix group screen and its panels, from the string display's CellMetrix button. */
public class CellMetrixTest
{
    static Harness h = new Harness();
    static Main main;
    static XPortComm x;
    /**
     * The CellMetrix screen object, fetched once after start.
     */
    static CellMetrix c;
    /** Exceptions thrown on the Swing thread (the poll timer's updates). */
    static List<Throwable> thrown = new ArrayList<Throwable>();

    @BeforeClass
    public static void start() throws Exception
    {
        // Installed before the launch, so exceptions on threads that have no handler of their own,
        // the Swing thread among them, are collected for breakerControl's check.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        main = h.start();
        x = main.xport;
        c = main.cellMetrix;
        // Group 1 is opened first because the Critical Event button that brings up the level 2
        // prompt is on this screen.
        open(1);
        // log in at level 2 through the Critical Event button's prompt
        Harness.click(c.CriticalEventButton);
        Harness.waitFor("the password prompt", () -> Main.inField.isShowing());
        Harness.password("level2");
        Harness.waitFor("the critical event panel", () -> Main.DisplayMode == main.CellMetrixDisplay && c.CriticalEventPanel.isShowing());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    /** Overview -> string g -> its CellMetrix button, as a user gets there. */
    static void open(int g) throws Exception
    {
        Harness.click(Main.ReturnToOverviewButton);
        Harness.click(main.StringButton[g]);
        // The click is made only once the CellMetrix button is showing on the string screen.
        Harness.waitFor("the CellMetrix button", () -> main.singleString.CellMetrixButton.isShowing());
        Harness.click(main.singleString.CellMetrixButton);
        // The title carries the group number, and the temperature panel showing means the group
        // view is drawn.
        Harness.waitFor("group " + g, () -> Main.DisplayMode == main.CellMetrixDisplay && c.CellMetrixTitle.getText().equals("CellMetrix Display, Group " + g)
            && c.TemperaturePanel.isShowing());
    }

    /** Waits for n whole polls of the controller. */
    static void polls(int n) throws Exception
    {
        for (int i = 0; i < n; i++)
        {
            // SiteName is blanked on the Swing thread and waited for until it is filled again,
            // which marks one completed poll.
            Harness.onEdt(() -> x.SiteName.setLength(0));
            Harness.waitFor("a poll", () -> x.SiteName.length() > 0);
        }
    }

    /** Clicks an AWT checkbox: its state changes and its item listeners are told. */
    static void check(Checkbox b, boolean on) throws Exception
    {
        Harness.onEdt(() -> {
            // setState does not notify listeners, so every registered listener is called directly
            // with an event that matches the new state.
            b.setState(on);
            ItemEvent e = new ItemEvent(b, ItemEvent.ITEM_STATE_CHANGED, b, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
            for (ItemListener l : b.getItemListeners()) l.itemStateChanged(e);
        });
    }

    /** The showing button with this text (the logging panel's buttons are private). */
    static AbstractButton find(Container in, String text)
    {
        // Searches depth first; returns null when no showing button has exactly this text.
        for (Component k : in.getComponents())
        {
            if (k instanceof AbstractButton && k.isShowing() && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            if (k instanceof Container && find((Container) k, text) != null) return find((Container) k, text);
        }
        return null;
    }

    @Test
    public void groupScreenShowsSensorsAndButtonColours() throws Exception
    {
        open(1);
        // Group 1's float current reads 1.250 Amps and its sensor 2 is labelled Jar Row B.
        Harness.waitFor("the group values", () -> c.FloatCurrentValue.getText().equals("1.250 Amps")
            && c.DischargeCurrentValue.getText().equals("0 Amps") && c.DischargeCurrentValue.isShowing()
            && c.RippleCurrentValue.getText().equals("3.5 AC Amps")
            && c.AmbientTemperatureValue.getText().startsWith("23.5 C")
            && c.TemperatureLabel[2].getText().equals("Jar Row B") && c.TemperatureValue[2].getText().startsWith("25.3 C")
            && c.TemperatureDeltaValue[2].getText().startsWith("1.5 C"));
        Harness.click(c.NextGroupButton);
        // Group 2's thermal runaway is in major alarm, so its button takes Util.MajorColor; back
        // on group 1 the colour must differ.
        Harness.waitFor("group 2, thermal runaway in major alarm", () -> c.CellMetrixTitle.getText().equals("CellMetrix Display, Group 2")
            && c.TemperatureLabel[1].getText().equals("Cabinet") && c.ThermalRunawayButton.getBackground() == Util.MajorColor);
        Harness.click(c.PreviousGroupButton);
        Harness.waitFor("group 1, no alarm", () -> c.CellMetrixTitle.getText().equals("CellMetrix Display, Group 1")
            && c.TemperatureLabel[1].getText().equals("Jar Row") && c.ThermalRunawayButton.getBackground() != Util.MajorColor);
    }

    @Test
    public void disableGroupAndMeasureRipple() throws Exception
    {
        open(1);
        check(c.DisableCellMetrixCheckBox, true);
        // Disabling writes value 2 with op 41 on object 300, and the line also carries temp 1.
        assertTrue(h.waitLog("op 41 object 300 ", "group 1 ", "value 2 ").contains("temp 1 "));
        // Two polls let the enable value be read back after the write before the hidden panel is
        // checked.
        polls(2);
        Harness.waitFor("the group disabled", () -> x.ucPbtCellMetrixGroupEnable[1] == 2 && !c.TemperaturePanel.isVisible());
        check(c.DisableCellMetrixCheckBox, false);
        h.waitLog("op 41 object 300 ", "group 1 ", "value 1 ");
        Harness.waitFor("the group enabled", () -> x.ucPbtCellMetrixGroupEnable[1] == 1 && c.TemperaturePanel.isVisible());

        Harness.click(c.MeasureRippleCurrentButton);
        // Measuring ripple writes value 16 to object 90 for device 131, group 1's sensor.
        h.waitLog("op 41 object 90 ", "device 131 ", "value 16 ");
        polls(1);
        // While the control reads 16, the button text says the measurement is pending.
        Harness.waitFor("the measurement pending", () -> x.ucPbtRaFcsRippleMeasurementControl[1] == 16
            && c.MeasureRippleCurrentButton.getText().equals("Waiting for Measurement"));
    }

    @Test
    public void rimInputForTemperatureSensors() throws Exception
    {
        open(2);
        Harness.click(c.TemperatureSetupButton[4]);
        // Group 2's sensor 4 is on RIM 2, input 3, and is named Cabinet.
        Harness.waitFor("sensor 4 loaded", () -> c.RimInputPanel.isShowing() && c.RimSpinnerModel.getNumber().intValue() == 2
            && c.InputSpinnerModel.getNumber().intValue() == 3 && c.TemperatureNameField.getText().equals("Cabinet"));
        Harness.type(c.TemperatureNameField, "Rack North");
        // The name goes out with op 7 on object 320, with the sensor number in the battery slot.
        h.waitLog("op 7 object 320 ", "group 2 ", "battery 4 ", "Rack North");
        Harness.click(c.AmbientTemperatureSetupButton);
        // The ambient sensor is on RIM 1, input 6, and has no name field.
        Harness.waitFor("the ambient sensor loaded", () -> c.RimInputPanel.isShowing() && c.RimSpinnerModel.getNumber().intValue() == 1
            && c.InputSpinnerModel.getNumber().intValue() == 6 && !c.TemperatureNameField.isVisible());
        polls(2);
        // Loading sensors into the spinners must not write the RIM (302) or input (303) objects;
        // the pattern searches the whole joined log after two polls.
        assertFalse("loading staged a write: " + h.log, String.join("\n", h.log).matches("(?s).*object 30[23] .*"));

        Harness.click(c.TemperatureSetupButton[4]);
        Harness.waitFor("sensor 4 loaded", () -> c.TemperatureNameField.isVisible() && c.RimSpinnerModel.getNumber().intValue() == 2);
        Harness.onEdt(() -> c.RimSpinnerModel.setValue(4));
        // Spinner changes write at once: the RIM number on object 302 and the input on object 303,
        // each for group 2, sensor 4.
        h.waitLog("op 41 object 302 ", "group 2 temp 4 ", "value 4 ");
        Harness.onEdt(() -> c.InputSpinnerModel.setValue(5));
        h.waitLog("op 41 object 303 ", "group 2 temp 4 ", "value 5 ");
        Harness.waitFor("the name, RIM and input back", () -> c.TemperatureLabel[4].getText().equals("Rack North")
            && c.RimSpinnerModel.getNumber().intValue() == 4 && c.InputSpinnerModel.getNumber().intValue() == 5);
    }

    @Test
    public void levelTwoPanelsRefuseALevelOnePassword() throws Exception
    {
        open(1);
        // Clearing Main.Ok drops the level 2 login made in start.
        Harness.onEdt(() -> { Main.Ok = 0; });
        Harness.click(c.BatteryAgingButton);
        Harness.waitFor("the password prompt", () -> Main.inField.isShowing());
        Harness.password("level1");
        polls(2);
        // After a level 1 password and two polls, the prompt is still up and the panel is not, so
        // level 1 is refused here.
        Harness.onEdt(() -> assertTrue(Main.inField.isShowing() && !c.BatteryAgingPanel.isShowing()));
        // Logging in at level 2 also restores the login the later tests rely on.
        Harness.password("level2");
        Harness.waitFor("the battery aging panel", () -> Main.DisplayMode == main.CellMetrixDisplay && c.BatteryAgingPanel.isShowing());
    }

    @Test
    public void eventThresholdsComeBack() throws Exception
    {
        open(1);
        Harness.click(c.CriticalEventButton);
        Harness.waitFor("the critical event panel", () -> c.CriticalEventPanel.isShowing());
        Harness.type(c.CriticalEventMaxTempField, "12");
        // Temperatures go out times 10 (12 gives 120) and this current times 1000 (2.5 gives
        // 2500).
        h.waitLog("op 8 object 304 ", "group 1 ", "value 120 ");
        Harness.type(c.CriticalEventFloatField, "2.5");
        h.waitLog("op 8 object 305 ", "group 1 ", "value 2500 ");
        Harness.type(c.CriticalEventMaxTempField, "150");			// 150.0 C is refused
        // After the refused 150, the stored value stays 120 and the field shows 12 again.
        Harness.waitFor("the critical event values", () -> x.sPbtCellMetrixGroupCriticalEventTemperature[1] == 120
            && x.sPbtCellMetrixGroupCriticalEventCurrent[1] == 2500 && c.CriticalEventMaxTempField.getText().equals("12"));

        Harness.click(c.ThermalRunawayButton);
        Harness.waitFor("the thermal runaway panel", () -> c.ThermalRunawayPanel.isShowing());
        // The time is sent as typed, so 36 gives 36.
        Harness.type(c.ThermalRunawayTimeField, "36");
        h.waitLog("op 8 object 306 ", "group 1 ", "value 36 ");
        Harness.type(c.ThermalRunawayMaxTempField, "6");
        h.waitLog("op 8 object 307 ", "group 1 ", "value 60 ");
        Harness.type(c.ThermalRunawayFloatField, "1.2");
        h.waitLog("op 8 object 308 ", "group 1 ", "value 1200 ");

        Harness.click(c.BatteryAgingButton);
        Harness.waitFor("the battery aging panel", () -> c.BatteryAgingPanel.isShowing());
        Harness.type(c.BatteryAgingTimeField, "72");
        h.waitLog("op 8 object 309 ", "group 1 ", "value 72 ");
        Harness.type(c.BatteryAgingMaxTempField, "4");
        h.waitLog("op 8 object 310 ", "group 1 ", "value 40 ");
        // The battery aging float goes out as typed, 25 as 25, while the thermal runaway float was
        // multiplied by 1000 (1.2 gives 1200).
        Harness.type(c.BatteryAgingFloatField, "25");
        h.waitLog("op 8 object 311 ", "group 1 ", "value 25 ");
        Harness.waitFor("the thresholds back", () -> x.uiPbtCellMetrixGroupThermalRunawayTime[1] == 36
            && x.sPbtCellMetrixGroupThermalRunawayTemperature[1] == 60 && x.sPbtCellMetrixGroupThermalRunawayCurrent[1] == 1200
            && x.uiPbtCellMetrixGroupBatteryAgingTime[1] == 72 && x.sPbtCellMetrixGroupBatteryAgingTemperature[1] == 40
            && x.sPbtCellMetrixGroupBatteryAgingCurrent[1] == 25 && c.BatteryAgingFloatField.getText().equals("25"));
        // 150 times 10 would be 1500; no logged line carries that value, so the refused
        // temperature never went out.
        assertTrue(h.log.stream().noneMatch(l -> l.contains("value 1500 ")));
    }

    @Test
    public void breakerControl() throws Exception
    {
        open(1);
        Harness.click(c.ThermalRunawayButton);
        Harness.click(c.ThermalRunawayBreakerButton);
        // The breaker panel opens on ROM 1, output 2.
        Harness.waitFor("ROM 1 output 2", () -> c.BreakerControlPanel.isShowing() && c.RomSpinnerModel.getNumber().intValue() == 1
            && c.OutputSpinnerModel.getNumber().intValue() == 2);
        Harness.onEdt(() -> c.OutputSpinnerModel.setValue(4));
        // ROM and output share one write on object 324, with the ROM as value and the output as
        // 2nd, so changing either sends both.
        h.waitLog("op 41 object 324 ", "group 1 ", "value 1 2nd 4 ");
        Harness.onEdt(() -> c.RomSpinnerModel.setValue(3));
        h.waitLog("op 41 object 324 ", "group 1 ", "value 3 2nd 4 ");
        Harness.waitFor("ROM 3 output 4 back", () -> x.ucPbtCellMetrixGroupBreakerRomNumber[1] == 3
            && x.ucPbtCellMetrixGroupBreakerRomOutput[1] == 4 && c.OutputSpinnerModel.getNumber().intValue() == 4);

        // the controller reports output 5, beyond the ROM's outputs 1-4
        Harness.onEdt(() -> {
            // These fields describe a write of ROM 3, output 5 to object 324 for group 1, made
            // without the GUI; the log line below shows it went out.
            x.updateObject = 324;
            x.updateGroup = 1;
            x.updateValue = 3;
            x.update2ndValue = 5;
            x.updateOperation = 41;
        });
        h.waitLog("op 41 object 324 ", "value 3 2nd 5 ");
        // After three polls, output 5, which no ROM has, must read back as 0, and no thread may
        // have thrown meanwhile.
        polls(3);
        Harness.waitFor("output 5 cleared", () -> x.ucPbtCellMetrixGroupBreakerRomOutput[1] == 0);
        assertTrue("exceptions: " + thrown, thrown.isEmpty());
    }

    @Test
    public void baselineSensorDeltaSystemAndLogging() throws Exception
    {
        open(1);
        Harness.click(c.BatteryAgingButton);
        Harness.click(c.BatteryAgingBaselineButton);
        // The baseline reads 1.500; 1.8 goes out as 1800 on object 317.
        Harness.waitFor("the float baseline panel", () -> c.FloatBaselinePanel.isShowing() && c.FloatBaselineField.getText().equals("1.500"));
        Harness.type(c.FloatBaselineField, "1.8");
        h.waitLog("op 8 object 317 ", "group 1 ", "value 1800 ");

        Harness.click(c.BatterySensorButton);
        Harness.waitFor("the battery sensor panel", () -> c.BatterySensorPanel.isShowing() && c.EnableBatterySensorDeltaCheckBox.getState());
        // Unchecking the delta box writes value 2 on object 319.
        check(c.EnableBatterySensorDeltaCheckBox, false);
        h.waitLog("op 41 object 319 ", "group 1 ", "value 2 ");

        Harness.click(c.CellMetrixSystemSetupButton);
        Harness.waitFor("the system setup panel", () -> c.CellMetrixSystemSetupPanel.isShowing() && c.EnableCellMetrixCheckBox.getState()
            && c.CellMetrixSystemStatusValue.getText().equals("Normal"));
        check(c.EnableCellMetrixCheckBox, false);
        // The system enable writes op 8 on object 331 with no group, and the annunciator writes op
        // 41 on object 326 when checked.
        h.waitLog("op 8 object 331 ", "value 2 ");
        check(c.EnableAnnunciatorCheckBox, true);
        h.waitLog("op 41 object 326 ", "value 2 ");

        Harness.click(c.LogSetupButton);
        // find walks Swing components, so it runs on the Swing thread; Daily writes periodic
        // logging value 3 on object 334.
        Harness.click(Harness.onEdt(() -> find(Main.contentPane, "Daily")));
        h.waitLog("op 41 object 334 ", "group 1 ", "value 3 ");
        Harness.click(c.CellMetrixLogNowButton);
        // Log Now writes value 2 on object 333.
        h.waitLog("op 41 object 333 ", "group 1 ", "value 2 ");
        Harness.waitFor("the settings back", () -> x.sPbtCellMetrixGroupFloatBaselineCurrent[1] == 1800
            && x.ucPbtCellMetrixGroupEnableBatterySensorDelta[1] == 2 && x.usPbtCellMetrixSystemControl == 2
            && x.ucPbtCellMetrixAlarmAnnunciator == 2 && x.ucPbtCellMetrixGroupPeriodicLoggingControl[1] == 3);
        Harness.click(c.CellMetrixSystemSetupButton);
        // Reopening system setup shows the read-back states, and re-enabling CellMetrix leaves the
        // system on for later tests.
        Harness.waitFor("the system setup shown again", () -> !c.EnableCellMetrixCheckBox.getState() && c.EnableAnnunciatorCheckBox.getState());
        check(c.EnableCellMetrixCheckBox, true);
        h.waitLog("op 8 object 331 ", "value 1 ");
    }

    @Test
    public void alarmButtonsOpenTheirSetup() throws Exception
    {
        open(1);
        Harness.click(c.TemperatureSetupButton[3]);
        Harness.waitFor("sensor 3", () -> c.RimInputPanel.isShowing());
        Harness.click(c.TemperatureSensorStatusButton);
        Harness.waitFor("the discrete setup", () -> Main.DisplayMode == main.DiscreteDisplay);
        // Before the discrete screen opens, the status button sets updateObject to 323, so High
        // Major then writes op 22 for group 1, sensor 3.
        assertEquals(323, x.updateObject);
        Harness.click(Discrete.InputAlarmHighMajorButton);
        h.waitLog("op 22 object 323 ", "group 1 temp 3 ");
        Harness.click(c.ReturnToTemperatureSetupButton);
        // Return lands back on sensor 3's RIM panel, whose border title names measurement 3.
        Harness.waitFor("back at sensor 3", () -> Main.DisplayMode == main.CellMetrixDisplay && c.RimInputPanel.isShowing()
            && c.RimInputBorder.getTitle().contains("Measurement 3"));

        Harness.click(c.TemperatureAlarmButton[3]);
        Harness.waitFor("the analog setup", () -> Main.DisplayMode == main.AnalogDisplay);
        // The sensor's alarm button opens analog setup with object 0x141 and temp 3.
        assertEquals(0x141, x.updateObject);
        assertEquals(3, x.updateTemp);
    }

    @Test
    public void returnToString() throws Exception
    {
        open(2);
        Harness.click(c.ReturnToStringButton);
        // Return leaves the CellMetrix view for the string it came from, group 2's string 2.
        Harness.waitFor("string 2", () -> Main.DisplayMode == main.SingleStringDisplay && main.String == 2
            && main.singleString.singleStringTitle.getText().equals("Single String Display, String 2"));
    }
}
