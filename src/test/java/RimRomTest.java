/*
 * Exercises the RIM, ROM and UGM screens of one running applet, with shared static Main, XPortComm
 * and harness, in name order so that the access level carries over and only rises. Each test
 * reaches its screen from the overview through openList or SetupOverview, and pass answers the
 * password prompt only when one appears. The labels, fields and buttons of Rim are private and are
 * reached by name through reflection, with an index in brackets for array fields. Field edits
 * simulate focus in and out and answer the save question with Yes. The harness log is then
 * searched for the write, with its op, object, device and port.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The RIM and ROM list, RIM display and device setup, RIM input setup, ROM display,
 * ROM output setup and the UGM display, against the stand-in's RIMs 111, 112, 115, ROM 121 and
 * UGMs 141, 142. The tests run in name order, as a user logs in: level 1, then level 2, then 3.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RimRomTest
{
    /**
     * Started in start; waitLog searches its log and returns the matching line, which some tests
     * then check for a device number.
     */
    static Harness h = new Harness();
    static Main m;
    /**
     * The applet's XPortComm, holding the per-slot, per-port device arrays and the alarm colours
     * the tests compare with.
     */
    static XPortComm x;
    /** Exceptions thrown on the Swing thread by the RIM screens. */
    static List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());

    @BeforeClass
    public static void start() throws Exception
    {
        // Exceptions are printed and kept, and nothing fails on them automatically; only test h
        // checks the list, after clearing it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { e.printStackTrace(); thrown.add(e); });
        // h.start launches the applet and returns its Main; its xport is taken once because every
        // test reads it.
        m = h.start();
        x = m.xport;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    @Test
    public void a_rimDisplayMovesBetweenRimsAndRenames() throws Exception
    {
        openList();
        Harness.click(m.rim.RimButton[1]);
        Harness.waitFor("RIM 1's values", () -> text("RemTitleName").equals("Battery Room RIM")
            && text("RimAddrValue").equals("Port A - Address 1")
            && text("RimInputName[2]").equals("Smoke Detector") && text("RimInputState[2]").equals("Normal")
            && text("RimInputState[3]").equals(" 23.5 C") && text("RimInputMode[3]").equals("Analog ")
            && text("RimInputState[5]").equals("Fuel Low") && text("RimAcVoltageValue").equals("121 VAC")
            && text("RimEnvTemperatureValue").equals("24 C,   (75 F)"));
        // The colour is read on the Swing thread and compared with xport's minor colour, because
        // input 5's "Fuel Low" is a minor alarm.
        assertEquals(x.MinorColor, Harness.onEdt(() -> ((JLabel) rim("RimInputState[5]")).getForeground()));
        click("NextRimButton");
        Harness.waitFor("RIM 2", () -> text("RemTitleName").equals("Generator RIM"));
        // From RIM 2, Next goes straight to RIM 5, since slots 3 and 4 hold no RIM.
        click("NextRimButton");
        Harness.waitFor("RIM 5, the first on port B", () -> text("RemTitleName").equals("Rectifier RIM")
            && text("RimAddrValue").equals("Port B - Address 1") && text("RimComStatusValue").equals("Failed"));
        // A further Next puts "Last RIM" in the status bar.
        click("NextRimButton");
        Harness.waitFor("Last RIM", () -> Main.StatusBar.getText().contains("Last RIM"));
        // Previous from RIM 5 skips back over the empty slots to RIM 2.
        click("PreviousRimButton");
        Harness.waitFor("back to RIM 2", () -> text("RemTitleName").equals("Generator RIM"));

        click("RimNameButton");
        pass("level1");
        Harness.waitFor("the RIM setup", () -> Main.DisplayMode == Main.RemDeviceSetupDisplay
            && field("DeviceNameField").getText().equals("Generator RIM"));
        edit("DeviceNameField", "Standby Generator RIM");
        // The rename goes out as operation 7 on object 9, and the matching log line names device
        // 112, the second RIM.
        assertTrue(h.waitLog("op 7 object 9 ", "Standby Generator RIM").contains("device 112 "));
        Harness.waitFor("the new name", () -> text("RemTitleName").equals("Standby Generator RIM"));
    }

    @Test
    public void b_inputSetupStagesEachSetting() throws Exception
    {
        openList();
        Harness.click(m.rim.RimButton[1]);
        // The input index is its port: input 1 appears as port 1 of device 111 in the writes.
        click("RimInputButton[1]");
        pass("level1");
        Harness.waitFor("input 1's setup", () -> Main.DisplayMode == Main.RimInputDisplay
            && field("InputNameField").getText().equals("Door Contact") && field("InputThresholdField").getText().equals("5.00"));
        edit("InputLowTextField", "Shut");
        assertTrue(h.waitLog("op 7 object 52 ", "Shut").contains("device 111 port 1 "));
        edit("InputHighTextField", "Ajar");
        h.waitLog("op 7 object 53 ", "device 111 port 1 ", "Ajar");
        // The threshold is written in hundredths: 1.15 becomes value 115 and 3.25 becomes 325. The
        // second edit shows that each save produces its own write.
        edit("InputThresholdField", "1.15");
        h.waitLog("op 8 object 54 ", "device 111 port 1 ", "value 115 ");
        edit("InputThresholdField", "3.25");
        h.waitLog("op 8 object 54 ", "device 111 port 1 ", "value 325 ");
        // The digital state shows the low text "Shut", and the local copy holds the threshold 325
        // at slot 1, port 1.
        Harness.waitFor("the digital settings", () -> text("InputDigitalState").equals("Shut")
            && field("InputHighTextField").getText().equals("Ajar") && x.pbtRaInputDigitalThreshold[1][1] == 325);
        click("InputDigitalAlarmButton");
        // The alarm setup opens with xport.updateObject set to 58.
        Harness.waitFor("the discrete alarm setup", () -> Main.DisplayMode == m.DiscreteDisplay && x.updateObject == 58);
        click("ReturnToRimInputButton");

        // Three Nexts move from input 1 to input 4, which is port 4 in the writes that follow.
        for (int i = 0; i < 3; i++) click("NextInputButton");
        Harness.waitFor("input 4, analog AC, slope and offset with their fractions", () -> field("InputNameField").getText().equals("Mains Current")
            && field("InputAnalogSlopeField").getText().equals("2.500") && field("InputAnalogOffsetField").getText().equals("-2.500"));
        // Slope and offset go out as operation 26 in thousandths with 1000 as the second value:
        // 2.01 becomes 2010, 1.25 becomes 1250 and -1.5 becomes -1500. They read back with three
        // decimals.
        edit("InputAnalogSlopeField", "2.01");
        h.waitLog("op 26 object 56 ", "device 111 port 4 ", "value 2010 2nd 1000 ");
        edit("InputAnalogSlopeField", "1.25");
        h.waitLog("op 26 object 56 ", "device 111 port 4 ", "value 1250 2nd 1000 ");
        edit("InputAnalogOffsetField", "-1.5");
        h.waitLog("op 26 object 57 ", "device 111 port 4 ", "value -1500 2nd 1000 ");
        edit("AnalogUnitsField", "Amps");
        h.waitLog("op 7 object 55 ", "device 111 port 4 ", "Amps");
        edit("InputAnalogDecimalPlacesField", "1");
        h.waitLog("op 8 object 60 ", "device 111 port 4 ", "value 1 ");
        edit("InputNameField", "Mains Current L1");
        h.waitLog("op 7 object 50 ", "device 111 port 4 ", "Mains Current L1");
        // With one decimal place and the units "Amps", the reading shows as " 125.0 Amps".
        Harness.waitFor("the analog settings", () -> field("InputAnalogSlopeField").getText().equals("1.250")
            && field("InputAnalogOffsetField").getText().equals("-1.500") && text("InputAnalogValue").equals(" 125.0 Amps")
            && field("InputNameField").getText().equals("Mains Current L1"));
        click("InputAnalogAlarmButton");
        // The analog alarm setup opens on object 59 and shows the same reading as the input
        // display.
        Harness.waitFor("the analog alarm setup", () -> Main.DisplayMode == m.AnalogDisplay && x.updateObject == 59
            && Analog.presentValue.getText().equals(" 125.0 Amps"));
    }

    @Test
    public void c_inputModeChangesItsOwnRim() throws Exception
    {
        openList();
        Harness.click(m.rim.RimButton[5]);
        click("RimInputButton[6]");
        pass("level1");
        Harness.waitFor("RIM 5's input 6", () -> field("InputNameField").getText().equals("Rectifier Door"));
        // The click and the reads of the local copy happen in the same Swing task.
        Harness.onEdt(() -> {
            ((AbstractButton) rim("AnalogButton")).doClick();
            // the local copy of RIM 5 (port B, address 1) changes, not that of RIM 1
            assertEquals(2, x.pbtRaInputMode[5][6]);
            assertEquals(1, x.pbtRaInputMode[1][6]);
        });
        // Mode 2 (analog) is written as operation 8 on object 51 for device 115, port 6; Digital
        // writes 1 and so restores the mode.
        h.waitLog("op 8 object 51 ", "device 115 port 6 ", "value 2 ");
        Harness.waitFor("the analog box", () -> ((Component) rim("InputAnalogBox")).isShowing() && x.pbtRaInputMode[5][6] == 2
            && ((AbstractButton) rim("AnalogButton")).isSelected());
        click("DigitalButton");
        h.waitLog("op 8 object 51 ", "device 115 port 6 ", "value 1 ");
    }

    @Test
    public void d_romDisplaySetsAnOutput() throws Exception
    {
        openList();
        Harness.click(m.rim.RomButton[1]);
        pass("level1");
        // ROM 1's first output reads "On" on its state-2 button, and output 3's state-1 button is
        // disabled.
        Harness.waitFor("ROM 1's outputs", () -> Main.DisplayMode == Main.RomDisplay && text("RemTitleName").equals("Alarm Relay ROM")
            && text("RomOutputState[1]").equals("State 1, Off") && text("RomOutputState[4]").equals("State 2, Closed")
            && ((AbstractButton) rim("RomOutputState2Button[1]")).getText().equals("On")
            && !((AbstractButton) rim("RomOutputState1Button[3]")).isEnabled());
        click("RomOutputState2Button[1]");
        // Requesting state 2 of output 1 writes operation 8 on object 80 with value 2, and the
        // matching line names device 121, port 1.
        assertTrue(h.waitLog("op 8 object 80 ", "value 2 ").contains("device 121 port 1 "));
        // ROM 1 occupies slot 9 of the output arrays; Working[1] shows once state 2 is requested.
        Harness.waitFor("the request pending", () -> x.pbtRaOutputRequestedState[9][1] == 2 && ((Component) rim("Working[1]")).isShowing());
        click("RomOutputState1Button[1]");
        // Requesting state 1 again sets the request back to 1, and Working[1] hides.
        Harness.waitFor("the request back to state 1", () -> x.pbtRaOutputRequestedState[9][1] == 1 && !((Component) rim("Working[1]")).isShowing());
    }

    @Test
    public void e_outputSetupAtLevel2() throws Exception
    {
        openList();
        Harness.click(m.rim.RomButton[1]);
        pass("level1");
        click("RomOutputSetupButton[2]");
        // Output setup asks for level 2; pass answers each prompt only when it appears.
        pass("level2");
        Harness.waitFor("output 2's setup", () -> Main.DisplayMode == Main.RomOutputDisplay
            && field("OutputNameField").getText().equals("Strobe Light") && ((AbstractButton) rim("NormalButton")).isSelected());
        edit("OutputNameField", "Beacon");
        // The name and the two state texts go out as operation 7 on objects 81, 82 and 83.
        h.waitLog("op 7 object 81 ", "device 121 port 2 ", "Beacon");
        edit("OutputState1TextField", "Dark");
        h.waitLog("op 7 object 82 ", "device 121 port 2 ", "Dark");
        edit("OutputState2TextField", "Flashing");
        h.waitLog("op 7 object 83 ", "device 121 port 2 ", "Flashing");
        click("SCMinorButton");
        // SCMinorButton writes the mode word 0x20000000 through operation 40 on object 84; the log
        // prints it in decimal, which is what the string concatenation builds.
        h.waitLog("op 40 object 84 ", "device 121 port 2 ", "value " + 0x20000000 + " ");
        Harness.waitFor("minor alarms", () -> x.pbtRaOutputMode[9][2] == 0x20000000);
        // Checkbox.setState fires no event, so the listeners are called with a SELECTED event.
        Harness.onEdt(() -> {
            Checkbox c = (Checkbox) rim("StringVoltageEnable");
            c.setState(true);
            for (ItemListener l : c.getItemListeners()) l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
        });
        // Enabling string voltage keeps the minor bit and adds 0x100: 0x20000000 | 0x100 =
        // 0x20000100.
        h.waitLog("op 40 object 84 ", "device 121 port 2 ", "value " + 0x20000100 + " ");
        Harness.waitFor("the texts, mode and alarm bit", () -> field("OutputNameField").getText().equals("Beacon")
            && field("OutputState1TextField").getText().equals("Dark") && field("OutputState2TextField").getText().equals("Flashing")
            && x.pbtRaOutputMode[9][2] == 0x20000100 && ((AbstractButton) rim("SCMinorButton")).isSelected()
            && ((Checkbox) rim("StringVoltageEnable")).getState());
    }

    @Test
    public void f_listShowsColoursAndResetsCounters() throws Exception
    {
        // Returns to the overview from the output setup that test e left open.
        Harness.onEdt(() -> m.SetupOverview());
        // RIM 2's minor alarm; UGM 2's major alarm is not a RIM's or ROM's
        Harness.waitFor("the overview's RIM/ROM button", () -> m.RimRomButton.getBackground() == x.MinorColor);
        Harness.click(m.RimRomButton);
        // Colours are compared by identity with the shared Color constants. RIM 5, whose
        // communication showed "Failed" in test a, is magenta, and the empty RIM slot 3 and ROM
        // slot 2 are hidden.
        Harness.waitFor("the RIMs and ROMs", () -> m.rim.RimNameValue[1].getText().equals("Battery Room RIM")
            && m.rim.RimNameValue[5].getText().equals("Rectifier RIM") && m.rim.RomNameValue[1].getText().equals("Alarm Relay ROM")
            && m.rim.RimButton[1].getBackground() == Main.SampledButtonColor && m.rim.RimButton[2].getBackground() == x.MinorColor
            && m.rim.RimButton[5].getBackground() == x.MagentaColor && m.rim.RomButton[1].getBackground() == Main.SampledButtonColor
            && m.rim.RimButton[1].isShowing() && !m.rim.RimButton[3].isShowing() && !m.rim.RomButton[2].isShowing());
        // The totals show at the level 2 that test e reached.
        Harness.waitFor("the totals (level 2)", () -> m.rim.AllPollsValue.isShowing() && !m.rim.AllPollsValue.getText().equals("0")
            && !m.rim.BSPollsValue.getText().equals("0"));
        // Resetting writes operation 26 with both values 0: object 79 for the P-BUS totals and
        // object 260 for the BS totals.
        Harness.click(m.rim.ResetAllPollAndErrorCountButton);
        h.waitLog("op 26 object 79 ", "value 0 2nd 0 ");
        Harness.waitFor("P-BUS totals reset", () -> m.rim.AllPollsValue.getText().equals("0") && m.rim.AllErrorsValue.getText().equals("0"));
        Harness.click(m.rim.ResetBSPollAndErrorCountButton);
        h.waitLog("op 26 object 260 ", "value 0 2nd 0 ");
        Harness.waitFor("BS totals reset", () -> m.rim.BSPollsValue.getText().equals("0") && m.rim.BSErrorsValue.getText().equals("0"));
    }

    @Test
    public void g_deviceSetupDeletesAtLevel2() throws Exception
    {
        openList();
        Harness.click(m.rim.RimButton[5]);
        click("RimNameButton");
        // At the level reached earlier, the setup opens without a prompt here and shows Delete.
        Harness.waitFor("RIM 5's setup", () -> Main.DisplayMode == Main.RemDeviceSetupDisplay && ((Component) rim("DeleteButton")).isShowing());
        JButton delete = (JButton) rim("DeleteButton");
        // The delete asks for confirmation in a modal dialog, so the click is queued and answered
        // from this thread.
        SwingUtilities.invokeLater(() -> delete.doClick());
        Harness.answer("Yes");
        // The delete goes out as operation 8 on object 78, and the matching line names device 115.
        assertTrue(h.waitLog("op 8 object 78 ", "value 119 ").contains("device 115 "));
        Harness.waitFor("Return to Main Display", () -> ((Component) rim("ReturnToMainButton")).isShowing());
    }

    @Test
    public void h_ugmDisplayMovesBetweenUgms() throws Exception
    {
        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.StringButton[1]);
        Harness.waitFor("the string display and its UGM button", () -> m.singleString.SingleStringVoltageValue.getText().equals("540.2 VDC")
            && m.singleString.UGMButton.isShowing());
        // Drops exceptions from earlier tests, so the count checked after moving between UGMs
        // covers only the UGM drawing.
        thrown.clear();
        Harness.click(m.singleString.UGMButton);
        Harness.waitFor("UGM 1", () -> Main.DisplayMode == Main.UGMDisplay && text("RemTitleName").equals("String 1 UGM")
            && text("BatteryValue").equals("540.2 VDC") && text("DifferentialVoltageValue").equals("54.0 VDC")
            && text("CommonModeValue").equals("0.5 VDC") && text("TroubleAlarmValue").equals("Normal") && Main.SkipPaint == 1);
        click("NextRemButton");
        // UGM 2's failed trouble alarm is red, V1 is magenta and V2 is black.
        Harness.waitFor("UGM 2", () -> text("RemTitleName").equals("String 2 UGM") && text("BatteryValue").equals("539.8 VDC")
            && text("ReferenceErrorValue").equals("3.5 VDC") && text("TroubleAlarmValue").equals("Failed")
            && ((JLabel) rim("TroubleAlarmValue")).getForeground().equals(Color.red)
            && ((JLabel) rim("V1Label")).getForeground().equals(Color.magenta) && ((JLabel) rim("V2Label")).getForeground().equals(Color.black));
        click("NextRemButton");
        // Next from the last UGM stays on UGM 2 and puts "Last Device" in the status bar.
        Harness.waitFor("Last Device", () -> Main.StatusBar.getText().contains("Last Device") && text("RemTitleName").equals("String 2 UGM"));
        click("PreviousRemButton");
        Harness.waitFor("back to UGM 1", () -> text("RemTitleName").equals("String 1 UGM"));
        assertEquals("the drawing threw " + thrown, 0, thrown.size());

        click("CommonModeButton");
        // The common-mode alarm opens the analog setup with updateObject 95 and the same 0.5 VDC
        // reading.
        Harness.waitFor("the common mode alarm", () -> Main.DisplayMode == m.AnalogDisplay && x.updateObject == 95 && Analog.presentValue.getText().equals("0.5 VDC"));
        click("ReturnToUGMButton");
        click("TroubleAlarmButton");
        // The trouble alarm opens the discrete setup with updateObject 98; each ReturnToUGMButton
        // goes back to the UGM display.
        Harness.waitFor("the trouble alarm", () -> Main.DisplayMode == m.DiscreteDisplay && x.updateObject == 98);
        click("ReturnToUGMButton");
        Harness.waitFor("back on UGM 1", () -> Main.DisplayMode == Main.UGMDisplay && text("RemTitleName").equals("String 1 UGM"));
    }

    @Test
    public void i_deviceCountersResetAtLevel3() throws Exception
    {
        // level 3 through the debug box of Site Setup, which the upload screen allows
        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.UploadButton);
        pass("level2");
        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.SiteSetupButton);
        pass("level2");
        Harness.onEdt(() -> {
            Checkbox c = m.siteSetup.EnableDebug;
            c.setState(true);
            for (ItemListener l : c.getItemListeners()) l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
        });
        // onEdt has run the listeners by the time it returns, so the level is asserted without
        // waiting.
        assertEquals(3, Main.Ok);
        openList();
        Harness.click(m.rim.RimButton[1]);
        // Waits for the count to show as well as to match, since the reset button is clicked next.
        Harness.waitFor("RIM 1's counters", () -> text("PollCountValue").equals("6150") && ((Component) rim("PollCountValue")).isShowing());
        Harness.click(m.rim.ResetPollAndErrorCountButton);
        // The per-device reset writes operation 26 on object 77 with both values 0, naming device
        // 111.
        assertTrue(h.waitLog("op 26 object 77 ", "value 0 2nd 0 ").contains("device 111 "));
        Harness.waitFor("RIM 1's counters reset", () -> text("PollCountValue").equals("0") && text("ErrorCountValue").equals("0"));
    }

    // the RIMs and ROMs list from the overview
    static void openList() throws Exception
    {
        // Brings back the overview from whichever screen the previous test left open.
        Harness.onEdt(() -> m.SetupOverview());
        Harness.click(m.RimRomButton);
        Harness.waitFor("the RIMs and ROMs", () -> Main.DisplayMode == Main.RemMainDisplay);
    }

    // answers the password prompt when the screen asks for one
    static void pass(String password) throws Exception
    {
        // Checks once, on the Swing thread, right after the caller's click; at a level already
        // held no prompt appears and nothing is typed.
        if (Harness.onEdt(() -> Main.DisplayMode == m.PDisplay)) Harness.password(password);
    }

    // a field, label or button of the RIM screens, e.g. "RimInputState[3]"
    static Object rim(String name)
    {
        try
        {
            // For "RimInputState[3]", the '[' is at index 13, the field name is "RimInputState"
            // and the text between the brackets, "3", picks element 3. A name without brackets
            // returns the field itself.
            int k = name.indexOf('[');
            Field f = Rim.class.getDeclaredField(k < 0 ? name : name.substring(0, k));
            // Rim's fields are read even when private.
            f.setAccessible(true);
            Object o = f.get(m.rim);
            // Array.get works on any array type and boxes primitive elements.
            return k < 0 ? o : Array.get(o, Integer.parseInt(name.substring(k + 1, name.length() - 1)));
        }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    static String text(String label)
    {
        // A name that is not a JLabel fails with a ClassCastException.
        return ((JLabel) rim(label)).getText();
    }

    static JFormattedTextField field(String name)
    {
        return (JFormattedTextField) rim(name);
    }

    static void click(String button) throws Exception
    {
        Harness.click((AbstractButton) rim(button));
    }

    // types into the field as a user does (focus in, type, focus out) and saves with Yes
    static void edit(String name, String text) throws Exception
    {
        // The field is looked up on this thread before the Swing task is queued.
        JFormattedTextField f = field(name);
        // Losing focus brings up the modal save question, so the task is queued rather than waited
        // on, and this thread answers Yes.
        SwingUtilities.invokeLater(() -> {
            // The focus listeners are called directly, so the edit does not depend on the window
            // holding keyboard focus; focus gained, new text and focus lost happen in that order
            // within one task.
            for (FocusListener l : f.getFocusListeners()) l.focusGained(new FocusEvent(f, FocusEvent.FOCUS_GAINED));
            f.setText(text);
            for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        });
        Harness.answer("Yes");
    }

}
