/*
 * Drives the HVAC and SCmini screens of the launched applet the way a user does: clicks, password
 * prompts, typed fields, check boxes and confirm dialogs. After each action it checks the write
 * the stub controller logged and the value that comes back through the next poll. One Harness,
 * applet and client are shared by every test, and before each test the view is reset to the
 * overview. The send helper ties an action to the stub's logged line. The find, button and field
 * helpers locate components by their shown text, and type and toggle imitate user input that Swing
 * and AWT don't fire when set from code.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** HVAC main and setup, SCmini IO, input and output setup, from the launcher. */
public class HvacSCminiTest
{
    static Harness h = new Harness();
    static Main m;
    /**
     * The client of the shared applet; its fields hold the values parsed from the latest poll.
     */
    static XPortComm x;

    /**
     * Lets the test lambdas throw checked exceptions.
     */
    interface Step { void run() throws Exception; }

    @BeforeClass
    public static void start() throws Exception
    {
        m = h.start();
        x = m.xport;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    /** Each test starts logged off on the overview, as Site Setup's Log Off leaves it. */
    @Before
    public void logOff() throws Exception
    {
        // Tests share one applet, so each one begins from the overview with Main.Ok at 0. Screens
        // behind a password therefore prompt again.
        Harness.onEdt(() -> { Main.Ok = 0; m.SetupOverview(); });
    }

    /** Does what the user does and returns the write the stand-in got, once the poll after it is in. */
    static String send(Harness h, Step step, String... parts) throws Exception
    {
        // Cleared first so that waitLog matches only lines the stub prints after this step.
        h.log.clear();
        step.run();
        String line = h.waitLog(parts);
        // An empty invokeAndWait returns only after every task already queued on the Swing thread
        // has run, so updates posted before it are applied.
        Harness.onEdt(() -> { });
        return line;
    }

    /** The component of that kind (a button, a label, a field) showing that text, in c or below. */
    static Component find(Container c, Class<?> kind, String text)
    {
        for (Component k : c.getComponents())
        {
            // Only buttons, labels and text components have a text here. Any other component gets
            // null and never matches, but its children are still searched depth first.
            String t = k instanceof AbstractButton ? ((AbstractButton) k).getText() : k instanceof JLabel ? ((JLabel) k).getText()
                : k instanceof JTextComponent ? ((JTextComponent) k).getText() : null;
            if (kind.isInstance(k) && text.equals(t)) return k;
            Component inner = k instanceof Container ? find((Container) k, kind, text) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static AbstractButton button(String text)
    {
        // Searches the whole applet frame, so a text shown on two screens matches whichever
        // component comes first.
        return (AbstractButton) find(Main.MainClass.getContentPane(), AbstractButton.class, text);
    }

    static JFormattedTextField field(String text)
    {
        return (JFormattedTextField) find(Main.MainClass.getContentPane(), JFormattedTextField.class, text);
    }

    /** Types into a field as a user does: focus in, the text, focus out (whose save asks in a dialog). */
    static void type(JFormattedTextField f, String text) throws Exception
    {
        Harness.onEdt(() -> {
            // The listeners are called directly rather than through real focus, so the test
            // doesn't depend on the window having focus.
            for (FocusListener l : f.getFocusListeners()) l.focusGained(new FocusEvent(f, FocusEvent.FOCUS_GAINED));
            f.setText(text);
        });
        // Posted with invokeLater because the save opens a modal JOptionPane. A blocking call
        // would wait on the Swing thread until the dialog closes, so the caller goes on to
        // Harness.answer instead.
        SwingUtilities.invokeLater(() -> {
            for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        });
    }

    /** A click on an AWT check box: its state flips and its item listeners hear of it. */
    static void toggle(Checkbox c) throws Exception
    {
        Harness.onEdt(() -> {
            // Calling setState on an AWT Checkbox fires no ItemEvent, so the event a click would
            // bring is built and delivered by hand.
            c.setState(!c.getState());
            ItemEvent e = new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), c.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
            for (ItemListener l : c.getItemListeners()) l.itemStateChanged(e);
        });
    }

    @Test
    public void hvacMainShowsUnitsAndRunsThemByHand() throws Exception
    {
        HVAC v = m.hvac;
        Harness.waitFor("the HVAC button", () -> m.HVACButton.isShowing());
        Harness.click(m.HVACButton);
        // For example, a runtime of 36,000,000 hundredths gives 36,000,000 / 360000 = 100 and the
        // text "100:00:00 H:M:S".
        Harness.waitFor("the HVAC values", () -> v.IndoorTemperatureValue.getText().equals("23.5")
            && v.OutdoorTemperatureValue.getText().equals("18.2") && v.IndoorHumidityValue.getText().equals("45 %")
            && v.SmokeAlarmValue.getText().equals("Normal") && v.AutoManualValue.getText().equals("Manual Operation")
            && v.CompressorStatusValue[1].getText().equals("Running") && v.CompressorCurrentValue[1].getText().equals("12.5 A")
            && v.BlowerSupplyAirTempValue[2].getText().equals("14.2 C") && v.FreeCoolingStatusValue.getText().equals("Off")
            // whole hours (100 and 5, or 0 after Reset Runtimes), in hundredths of a second
            && v.CompressorRuntimeValue[1].getText().equals(x.ulPbtHvacUnitCompressorRuntime[1][1] / 360000 + ":00:00 H:M:S")
            && v.FreeCoolingRuntimeValue.getText().equals(x.ulPbtHvacFreeCoolingRuntime[1][1] / 360000 + ":00:00 H:M:S"));
        // isShowing is read on the Swing thread, where the layout is changed.
        Harness.onEdt(() -> assertTrue(v.CompressorStatusRunStopButton[2].isShowing() && v.FreeCoolingRunStopButton.isShowing()));

        // Each click is expected to send op 41 for one unit's port with a control value. The test
        // then waits for the stub's line and checks that the polled array holds the same value at
        // [1][port].
        send(h, () -> Harness.click(v.CompressorStatusRunStopButton[1]), "op 41 object 176", "port 1 ", "value 2 ");
        assertEquals(2, x.ucPbtHvacUnitCompressorControl[1][1]);
        send(h, () -> Harness.click(v.HeaterStatusRunStopButton[2]), "op 41 object 177", "port 2 ", "value 3 ");
        assertEquals(3, x.ucPbtHvacUnitHeaterControl[1][2]);
        send(h, () -> Harness.click(v.DamperOpenCloseButton[1]), "op 41 object 178", "port 1 ", "value 3 ");
        assertEquals(3, x.ucPbtHvacUnitDamperControl[1][1]);
        send(h, () -> Harness.click(v.BlowerRunStopButton[2]), "op 41 object 201", "port 2 ", "value 2 ");
        assertEquals(2, x.ucPbtHvacUnitBlowerControl[1][2]);
        send(h, () -> Harness.click(v.FreeCoolingRunStopButton), "op 41 object 179", "value 3 ");
        assertEquals(3, x.ucPbtHvacFreeCoolingControl[1][1]);
        Harness.waitFor("the new labels", () -> v.CompressorStatusRunStopButton[1].getText().equals("Run")
            && v.HeaterStatusRunStopButton[2].getText().equals("Stop") && v.DamperOpenCloseButton[1].getText().equals("Close")
            && v.BlowerRunStopButton[2].getText().equals("Run") && v.FreeCoolingRunStopButton.getText().equals("Stop"));
    }

    @Test
    public void hvacAlarmButtonsOpenTheirSetups() throws Exception
    {
        HVAC v = m.hvac;
        Harness.click(m.HVACButton);
        Harness.click(v.IndoorTemperatureAlarmButton);
        Harness.password("level1");
        // Only the first alarm button asks for the password; updateObject names the object whose
        // analog alarm screen opened.
        Harness.waitFor("the indoor temperature alarms", () -> Main.DisplayMode == m.AnalogDisplay && x.updateObject == 192);
        Harness.click(v.ReturnToHVACmainButton);
        Harness.waitFor("the HVAC display", () -> Main.DisplayMode == m.HVACmainDisplay);
        Harness.click(v.CompressorStatusAlarmButton[2]);
        // Each compressor's alarm button opens the discrete alarm screen for object 196, with that
        // compressor's number as the port.
        Harness.waitFor("the compressor 2 alarms", () -> Main.DisplayMode == m.DiscreteDisplay && x.updateObject == 196 && x.updatePort == 2
            && Discrete.objectLabel.getText().equals("Compressor 2 Status"));
        Harness.click(v.ReturnToHVACmainButton);
        Harness.click(v.FreeCoolingStatusAlarmButton);
        Harness.waitFor("the DC fan alarms", () -> Main.DisplayMode == m.DiscreteDisplay && x.updateObject == 200 && x.updatePort == 1);
    }

    /** Opens the HVAC setup through the level 1 prompt. */
    static void openHvacSetup() throws Exception
    {
        Harness.click(m.HVACButton);
        Harness.click(m.hvac.HVACsetupButton);
        Harness.password("level1");
        Harness.waitFor("the HVAC setup", () -> Main.DisplayMode == m.HVACsetupDisplay);
    }

    @Test
    public void hvacSetupRefreshStagesNoWrites() throws Exception
    {
        HVAC v = m.hvac;
        openHvacSetup();
        // the spinner shows another value than the controller's, as on the first opening
        Harness.onEdt(() -> {
            // The listener is taken off while the model is set, so this change stages no write.
            v.StopCoolingBelowTemperatureSpinner.removeChangeListener(v);
            v.StopCoolingBelowTemperatureModel.setValue(x.iPbtHvacStopCooling / 10 - 1);
            v.StopCoolingBelowTemperatureSpinner.addChangeListener(v);
        });
        h.log.clear();
        int[] staged = {-1};
        // Each check records updateOperation, so the test can assert that nothing was staged while
        // the refresh brought the spinner back. For example, a controller value of 250 brings the
        // spinner from 24 back to 25.
        Harness.waitFor("the refreshed set point", () -> {
            staged[0] = x.updateOperation;
            return v.StopCoolingBelowTemperatureModel.getNumber().intValue() == x.iPbtHvacStopCooling / 10;
        });
        assertEquals(0, staged[0]);
        assertFalse(h.log.toString().contains("object 182"));
    }

    @Test
    public void hvacSetupModeUnitsLeadAndRuntimesComeBack() throws Exception
    {
        HVAC v = m.hvac;
        openHvacSetup();
        // These set points and modes are written with op 8 and a whole value.
        send(h, () -> Harness.click(button("Auto")), "op 8 object 175", "value 1 ");
        assertEquals(1, x.uiPbtHvacSystemControl);
        send(h, () -> Harness.click(button("Manual")), "op 8 object 175", "value 2 ");
        assertEquals(2, x.uiPbtHvacSystemControl);
        send(h, () -> Harness.click(button("One HVAC Unit")), "op 8 object 185", "value 1 ");
        assertEquals(1, x.uiPbtHvacUnits);
        // With one unit the second damper's box is hidden; the test puts two units back before
        // going on.
        Harness.waitFor("one unit", () -> button("One HVAC Unit").isSelected() && !v.Damper2Checkbox.isVisible());
        send(h, () -> Harness.click(button("Two HVAC Units")), "op 8 object 185", "value 2 ");
        int lead = x.uiPbtHvacLeadUnit;
        // 3 - lead swaps 1 and 2, so the expected value is the other unit.
        send(h, () -> Harness.click(v.ToggleLeadLagButton), "op 8 object 186", "value " + (3 - lead) + " ");
        assertEquals(3 - lead, x.uiPbtHvacLeadUnit);
        // Clicked through invokeLater because the confirm dialog is modal. Harness.answer then
        // presses Yes, and only that answer sends op 42.
        SwingUtilities.invokeLater(() -> v.ResetRuntimeButton.doClick());
        send(h, () -> Harness.answer("Yes"), "op 42 object 180");
        Harness.waitFor("the runtimes reset", () -> x.ulPbtHvacUnitCompressorRuntime[1][2] == 0 && x.ulPbtHvacFreeCoolingRuntime[1][1] == 0);
    }

    @Test
    public void hvacSetupSetPointsComeBackKeptTwoDegreesApart() throws Exception
    {
        HVAC v = m.hvac;
        openHvacSetup();
        // The spinner's whole number is sent times ten: 27 goes out as 270.
        send(h, () -> Harness.onEdt(() -> v.StartCoolingAboveTemperatureModel.setValue(27)), "op 8 object 181", "value 270 ");
        // 26 is asked for but 250 goes out. With start cooling at 27, stop cooling is kept at
        // least two below, 27 - 2 = 25, and the spinner comes back showing 25.
        send(h, () -> Harness.onEdt(() -> v.StopCoolingBelowTemperatureModel.setValue(26)), "op 8 object 182", "value 250 ");
        send(h, () -> Harness.onEdt(() -> v.StopHeatingAboveTemperatureModel.setValue(12)), "op 8 object 184", "value 120 ");
        // The same rule for heating: with stop heating at 12, a start of 11 goes out as 100, that
        // is 12 - 2 = 10.
        send(h, () -> Harness.onEdt(() -> v.StartHeatingBelowTemperatureModel.setValue(11)), "op 8 object 183", "value 100 ");
        assertEquals(270, x.iPbtHvacStartCooling);
        assertEquals(250, x.iPbtHvacStopCooling);
        assertEquals(120, x.iPbtHvacStopHeating);
        assertEquals(100, x.iPbtHvacStartHeating);
        // The range text pairs the start cooling and start heating values, 27 and 10.
        Harness.waitFor("the set points", () -> v.StopCoolingBelowTemperatureModel.getNumber().intValue() == 25
            && v.StartHeatingBelowTemperatureModel.getNumber().intValue() == 10 && v.NominalTemperatureRangeValue.getText().equals("27 - 10 C"));
    }

    @Test
    public void hvacSetupIntervalsDcFanAndDampersComeBack() throws Exception
    {
        HVAC v = m.hvac;
        openHvacSetup();
        // The three intervals go out as typed; only the temperature at 549 is sent times ten (18
        // becomes 180).
        send(h, () -> Harness.onEdt(() -> v.CompressorDelayModel.setValue(5)), "op 8 object 188", "value 5 ");
        send(h, () -> Harness.onEdt(() -> v.TemperatureSamplingDelayModel.setValue(4)), "op 8 object 189", "value 4 ");
        send(h, () -> Harness.onEdt(() -> v.LeadLagCycleIntervalModel.setValue(10)), "op 8 object 190", "value 10 ");
        send(h, () -> Harness.onEdt(() -> v.RunFreeCoolingBelowTemperatureModel.setValue(18)), "op 8 object 191", "value 180 ");
        assertEquals(5, x.uiPbtHvacCompressorRestartDelay);
        assertEquals(4, x.uiPbtHvacTemperatureSamplingInterval);
        assertEquals(10, x.uiPbtHvacLeadLagInterval);
        assertEquals(180, x.uiPbtHvacFreeCoolingTemperature);
        // Each toggle flips the check box, so two toggles leave it as it was, after checking the
        // write made by each.
        send(h, () -> toggle(v.FreeCoolingCheckbox), "op 8 object 187", "value 0 ");
        assertEquals(0, x.uiPbtHvacFreeCoolingUnits);
        // With the DC fan box off, the poll that follows is expected to disable its temperature
        // spinner.
        Harness.waitFor("the DC fan off", () -> !v.RunFreeCoolingBelowTemperatureSpinner.isEnabled());
        send(h, () -> toggle(v.FreeCoolingCheckbox), "op 8 object 187", "value 1 ");
        // The damper enable is a per-port write (op 41, port 2). The array is read at [1][2], as
        // the HVAC unit controls are.
        send(h, () -> toggle(v.Damper2Checkbox), "op 41 object 202", "port 2 ", "value 2 ");
        assertEquals(2, x.ucPbtHvacUnitDamperEnable[1][2]);
        send(h, () -> toggle(v.Damper2Checkbox), "op 41 object 202", "port 2 ", "value 1 ");
        Harness.waitFor("the DC fan on", () -> v.RunFreeCoolingBelowTemperatureSpinner.isEnabled() && v.Damper2Checkbox.getState());
    }

    @Test
    public void scminiShowsValuesAndSetsManualOutput() throws Exception
    {
        SCmini s = m.scmini;
        Harness.click(m.SCminiButton);
        Harness.waitFor("the SCmini values", () -> s.TemperatureValue.getText().equals("24 C,   (75 F)")
            && s.LineVoltageValue.getText().equals("121 VAC") && s.CurrentValue.getText().equals("3.25 AC Amps")
            && s.MoistureSensorValue.getText().equals("No Moisture") && s.TamperValue.getText().equals("Normal")
            && s.InputStateName[1].getText().startsWith("Present State (Low): ") && s.InputStateName[2].getText().equals("21.5 C, 69 F")
            && s.OutputPanelBorder[2].getTitle().equals(" Output 2:  Beacon") && s.OutputMode[1].getText().equals("Auto")
            && s.OutputMode[2].getText().equals("Manual"));
        // Output 2 shows Manual and output 1 Auto; only the manual output's On button is expected
        // to be enabled.
        Harness.onEdt(() -> {
            assertTrue(s.TamperLabel.isShowing() && s.TamperButton.isShowing() && s.TamperLabel.getWidth() > 0);
            assertTrue(s.OutputOnButton[2].isEnabled());
            assertFalse(s.OutputOnButton[1].isEnabled());
        });
        // This first click only brings up the level 1 prompt, and no write is expected from it.
        // The click inside send is the one that writes.
        Harness.click(s.OutputOnButton[2]);
        Harness.password("level1");
        Harness.waitFor("the SCmini display", () -> Main.DisplayMode == m.SCminiDisplay);
        send(h, () -> Harness.click(s.OutputOnButton[2]), "op 8 object 406", "param 2 ", "value 2 ");
        assertEquals(2, x.usPbtSCminiOutputPresentState[2]);
        Harness.waitFor("output 2 active", () -> s.OutputOnButton[2].isSelected());
        send(h, () -> Harness.click(s.OutputOffButton[2]), "op 8 object 406", "param 2 ", "value 1 ");
        assertEquals(1, x.usPbtSCminiOutputPresentState[2]);
        // the tamper alarm shows the tamper state, not the moisture alarm's opened before
        Harness.click(s.MoistureSensorButton);
        Harness.waitFor("the moisture alarm", () -> Main.DisplayMode == m.DiscreteDisplay && Discrete.presentValue.getText().equals("No Moisture"));
        Harness.click(s.ReturnToSCminiIOButton);
        Harness.waitFor("the SCmini display", () -> Main.DisplayMode == m.SCminiDisplay);
        Harness.click(s.TamperButton);
        // Object 408 is the tamper alarm; its present value must read Normal rather than the
        // moisture text left from the screen opened before.
        Harness.waitFor("the tamper alarms", () -> Main.DisplayMode == m.DiscreteDisplay && x.updateObject == 408
            && Discrete.presentValue.getText().equals("Normal"));
    }

    @Test
    public void scminiInputSetupTextsModeAndAlarms() throws Exception
    {
        SCmini s = m.scmini;
        Harness.click(m.SCminiButton);
        Harness.click(s.InputSetupButton[1]);
        Harness.password("level1");
        // Fields are found by the text the controller last reported, so the wait also covers the
        // poll that fills the screen.
        Harness.waitFor("input 1 setup", () -> Main.DisplayMode == m.SCminiInputSetupDisplay && Main.Input == 1
            && field(x.cPbtSCminiInputText[1].toString()) != null);
        JFormattedTextField name = field(x.cPbtSCminiInputText[1].toString());
        // Typing and answering are done in one step because the save dialog only appears once the
        // posted focus-lost task runs.
        send(h, () -> { type(name, "Front Door"); Harness.answer("Yes"); }, "op 7 object 411", "param 1 ", "text \"Front Door\"");
        assertEquals("Front Door", x.cPbtSCminiInputText[1].toString());
        // Each field is looked up by its current controller text before being typed into, so the
        // lookup doesn't depend on the field's place in the layout.
        JFormattedTextField low = field(x.cPbtSCminiInputLowText[1].toString());
        send(h, () -> { type(low, "Shut"); Harness.answer("Yes"); }, "op 7 object 409", "param 1 ", "text \"Shut\"");
        JFormattedTextField high = field(x.cPbtSCminiInputHighText[1].toString());
        send(h, () -> { type(high, "Ajar"); Harness.answer("Yes"); }, "op 7 object 410", "param 1 ", "text \"Ajar\"");
        assertEquals("Shut", x.cPbtSCminiInputLowText[1].toString());
        assertEquals("Ajar", x.cPbtSCminiInputHighText[1].toString());
        Harness.waitFor("the new texts", () -> name.getText().equals("Front Door") && high.getText().equals("Ajar"));

        // Choosing this mode sends value 4 and shows the ETS button, whose analog alarms are
        // object 416 for this input.
        send(h, () -> Harness.click(button("External Temperature Sensor")), "op 41 object 415", "param 1 ", "value 4 ");
        assertEquals(4, x.usPbtSCminiInputMode[1]);
        Harness.click(s.ETSButton);
        Harness.waitFor("the ETS temperature alarms", () -> Main.DisplayMode == m.AnalogDisplay && x.updateObject == 416 && x.updateParam == 1);
        Harness.click(s.ReturnToSCminiInputSetupButton);
        Harness.waitFor("input 1 setup in ETS mode", () -> Main.DisplayMode == m.SCminiInputSetupDisplay && s.ETSButton.isShowing());
        // Back to Digital (value 1), the digital alarm button opens object 400's discrete alarms.
        send(h, () -> Harness.click(button("Digital")), "op 41 object 415", "param 1 ", "value 1 ");
        assertEquals(1, x.usPbtSCminiInputMode[1]);
        Harness.click(button("Setup Digital Alarm"));
        Harness.waitFor("the input 1 alarms", () -> Main.DisplayMode == m.DiscreteDisplay && x.updateObject == 400);
        Harness.click(s.ReturnToSCminiInputSetupButton);
        Harness.waitFor("input 1 setup again", () -> Main.DisplayMode == m.SCminiInputSetupDisplay);
    }

    @Test
    public void scminiInputCountersResetAtLevelThree() throws Exception
    {
        SCmini s = m.scmini;
        // Upload is entered with the level 2 password, and Site Setup is opened from there.
        // Turning on EnableDebug is expected to leave Main.Ok at 3 before the input setup is
        // opened.
        Harness.click(m.UploadButton);
        Harness.password("level2");
        Harness.waitFor("the upload screen", () -> Main.DisplayMode == Main.UploadDisplay);
        Harness.click(m.SiteSetupButton);
        toggle(m.siteSetup.EnableDebug);
        assertEquals(3, Main.Ok);
        Harness.click(m.SCminiButton);
        Harness.click(s.InputSetupButton[2]);
        // Formatted with the default locale's grouping, for example "1,500" in an English locale,
        // so it matches a label formatted the same way.
        String polls = String.format("%,d", 1500);
        Harness.waitFor("the input 2 counters", () -> Main.DisplayMode == m.SCminiInputSetupDisplay && button("Reset Polls and Errors") != null
            && find(m.getContentPane(), JLabel.class, polls) != null);
        // The reset sends op 8 for object 418 with the input number as param.
        send(h, () -> Harness.click(button("Reset Polls and Errors")), "op 8 object 418", "param 2 ");
        assertEquals(0, x.usPbtSCminiInputPolls[2]);
        // After the reset, no label shows the old count.
        Harness.waitFor("no polls", () -> find(m.getContentPane(), JLabel.class, polls) == null);
    }

    @Test
    public void scminiOutputSetupTextsComeBack() throws Exception
    {
        SCmini s = m.scmini;
        Harness.click(m.SCminiButton);
        Harness.click(s.OutputSetupButton[1]);
        Harness.password("level1");
        Harness.waitFor("output 1 setup", () -> Main.DisplayMode == m.SCminiOutputSetupDisplay && Main.Output == 1
            && field(x.cPbtSCminiOutputText[1].toString()) != null);
        JFormattedTextField name = field(x.cPbtSCminiOutputText[1].toString());
        send(h, () -> { type(name, "Siren"); Harness.answer("Yes"); }, "op 7 object 414", "param 1 ", "text \"Siren\"");
        // State2Text is the text typed as "Loud" and sent as object 412; State1Text takes "Quiet"
        // as object 413.
        JFormattedTextField active = field(x.cPbtSCminiOutputState2Text[1].toString());
        send(h, () -> { type(active, "Loud"); Harness.answer("Yes"); }, "op 7 object 412", "param 1 ", "text \"Loud\"");
        JFormattedTextField inactive = field(x.cPbtSCminiOutputState1Text[1].toString());
        send(h, () -> { type(inactive, "Quiet"); Harness.answer("Yes"); }, "op 7 object 413", "param 1 ", "text \"Quiet\"");
        assertEquals("Siren", x.cPbtSCminiOutputText[1].toString());
        assertEquals("Loud", x.cPbtSCminiOutputState2Text[1].toString());
        assertEquals("Quiet", x.cPbtSCminiOutputState1Text[1].toString());
        // The fields are expected to keep the new texts after the next poll rewrites the screen.
        Harness.waitFor("the new texts", () -> name.getText().equals("Siren") && inactive.getText().equals("Quiet"));
    }
}
