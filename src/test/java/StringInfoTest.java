/*
 * Drives the battery information screen of the running program through the test harness and checks
 * each saved edit by the line it leaves in the harness log. All tests share one started program
 * and run in name order. Each test reaches the screen from the overview and, when an edit asks,
 * logs in at level 1. It saves a value, waits for the matching log line, then waits for the screen
 * to show the value back. Each test ends with a forced idle logout, so the next one starts from
 * the overview at level 0. Exceptions thrown on any thread are collected and checked after every
 * test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The battery information screens, from the string display's info button. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StringInfoTest
{
    /**
     * One harness and one started program serve every test in the class, so each test begins with
     * what earlier ones saved, which is why the run order is fixed.
     */
    static Harness h = new Harness();
    static Main m;
    /**
     * The program's information screen, taken from m once after start; several of its rows and
     * buttons are static and are reached through StringInfo instead.
     */
    static StringInfo i;
    /**
     * Filled by the default uncaught-exception handler from any thread, the event thread included;
     * nothing here empties it, so after the first exception every later test's check fails as
     * well.
     */
    static List<Throwable> errors = new ArrayList<Throwable>();

    @BeforeClass
    public static void start() throws Exception
    {
        // The handler goes in before the program starts, so exceptions thrown during start-up are
        // collected too.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { errors.add(e); e.printStackTrace(); });
        m = h.start();
        i = m.stringInfo;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    @After
    public void noException()
    {
        // Runs after each test, so a test whose own assertions pass still fails if any thread
        // threw meanwhile.
        assertTrue("exceptions: " + errors, errors.isEmpty());
    }

    // the 10-minute idle logout: back to the overview at level 0, so the next edit asks the password
    static void idleLogout() throws Exception
    {
        // Calling the timer's listeners by hand runs the logout at once instead of after the
        // timer's delay, on the event thread as a firing timer would.
        Harness.onEdt(() -> {
            for (ActionListener l : m.PasswordTimer.getActionListeners())
                l.actionPerformed(new ActionEvent(m.PasswordTimer, ActionEvent.ACTION_PERFORMED, null));
        });
        // String 1's overview button is also waited for, since most tests click it next through
        // openInfo.
        Harness.waitFor("the overview", () -> Main.DisplayMode == m.OverviewDisplay && m.StringButton[1].isShowing());
    }

    // from the overview button b to its string display (mode), then the info button (info mode)
    static void openInfo(JButton b, int mode, int info) throws Exception
    {
        // The modes are passed in because physical, combined virtual and split strings each have
        // their own display and information modes, as tests e and f use.
        Harness.click(b);
        Harness.waitFor("the string display", () -> Main.DisplayMode == mode);
        Harness.click(m.singleString.StringInfoButton);
        // A name longer than one character means the screen has filled its rows for the chosen
        // string, not only switched mode.
        Harness.waitFor("the information screen", () -> Main.DisplayMode == info && i.stringNameValue.getText().length() > 1);
    }

    // the edit button b, then its panel, logging in at level 1 when asked
    static void edit(JButton b, JPanel panel) throws Exception
    {
        Harness.click(b);
        // The prompt appears only when the user is below the needed level: after idleLogout it
        // comes, while an edit later in the same login goes straight to its panel, as in test e.
        if (Harness.onEdt(() -> Main.DisplayMode == m.PDisplay)) Harness.password("level1");
        Harness.waitFor("the edit panel", () -> panel.isShowing());
    }

    static void text(javax.swing.JFormattedTextField f, String text) throws Exception
    {
        // setText alone leaves the field's value as it was; commitEdit parses the text into the
        // value, and its ParseException is rethrown unchecked so a refused text is not silently
        // dropped.
        Harness.onEdt(() -> {
            f.setText(text);
            try { f.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    // stands in for Site Setup: stages a setting of string s and waits for it to go out
    static void stage(int object, int op, int s, long value, long value2) throws Exception
    {
        // updateOperation is assigned last, after the object, string and values it goes with, so
        // all of them are set before the operation turns non-zero; the write counts as done once
        // the operation is back to 0.
        Harness.onEdt(() -> {
            m.xport.updateObject = (short) object;
            m.xport.updateString = (short) s;
            m.xport.updateValue = value;
            m.xport.update2ndValue = value2;
            m.xport.updateOperation = (byte) op;
        });
        // The trailing spaces in the parts keep, for example, value 1 from also matching a line
        // that reads value 12.
        h.waitLog("op " + op + " object " + object + " ", "value " + value + " ");
        Harness.waitFor("the write", () -> m.xport.updateOperation == 0);
    }

    @Test
    public void a_showsBatteryInformation() throws Exception
    {
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        // The rows fill after the mode changes; waiting for the runtime row to read Unavailable
        // lets the assertions below see loaded values.
        Harness.waitFor("the values", () -> i.RemainingRuntimeValue.getText().equals("Unavailable"));
        Harness.onEdt(() -> {
            assertEquals("String Information, String 1", i.stringInfoTitle.getText());
            assertEquals("String 1 - Rectifier A", i.stringNameValue.getText());
            // The battery rows are static fields of StringInfo, so they are read through the class
            // rather than through i.
            assertEquals("Acme Batteries", StringInfo.batteryManufValue.getText());
            assertEquals("AB-100", StringInfo.batteryModelValue.getText());
            assertEquals("\u2713", StringInfo.batteryModelCheck.getText());
            assertEquals("01/01/2020", StringInfo.batteryInstallDateValue.getText());
            assertEquals("07/01/2019", StringInfo.batteryManufactureDateValue.getText());
            assertEquals("10 Years", StringInfo.batteryWarrantyPeriodValue.getText());
            assertEquals("1", i.BankValue.getText());
            assertEquals("95 %", i.QualityValue.getText());
            assertEquals("150 Amps", i.estimatedDischargeCurrentValue.getText());
            assertEquals("Unavailable", i.measuredDischargeCurrentValue.getText());
            assertEquals("1000 Amp Hours", i.TotalAmpHoursValue.getText());
            assertEquals("950 Amp Hours", i.TotalAdjustedAmpHoursValue.getText());
            assertEquals("380 Minutes", i.EstimatedRuntimeValue.getText());
            assertEquals("0 Minutes", i.RuntimeValue.getText());
            assertEquals("Normal", i.DischargeStatusValue.getText());
        });
        Harness.click(StringInfo.returnToStringButton);
        idleLogout();
    }

    @Test
    public void b_manufacturerAndModel() throws Exception
    {
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        edit(StringInfo.batteryManufButton, i.batteryManufPanel);
        text(i.batteryManufField, "Best Cells");
        Harness.click(i.saveBatteryManufButton);
        // Text settings show up in the log with the text in quotes; the row is then waited for
        // until it shows the new text.
        h.waitLog("op 7 object 108 string 1 ", "text \"Best Cells\"");
        Harness.waitFor("the manufacturer", () -> StringInfo.batteryManufValue.getText().equals("Best Cells"));
        // Logging out between the two edits makes the second one ask for the password again, so
        // each edit goes through the prompt.
        idleLogout();
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        edit(StringInfo.batteryModelButton, i.batteryModelPanel);
        text(i.batteryModelField, "XB-7");
        Harness.click(i.saveBatteryModelButton);
        h.waitLog("op 7 object 103 string 1 ", "text \"XB-7\"");
        Harness.waitFor("the model", () -> StringInfo.batteryModelValue.getText().equals("XB-7"));
        idleLogout();
    }

    @Test
    public void c_installAndManufactureDates() throws Exception
    {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        // Both date buttons open the same datePanel; the save button's label is what tells which
        // date it will save.
        edit(StringInfo.batteryInstallDateButton, i.datePanel);
        Harness.onEdt(() -> {
            assertEquals("Save Battery Install Date", i.saveDateButton.getText());
            i.monthSpinnerModel.setValue(3);
            i.daySpinnerModel.setValue(15);
            i.yearSpinnerModel.setValue(2021);
        });
        Harness.click(i.saveDateButton);
        // 03/15/2021 parsed in the default time zone gives local midnight in milliseconds;
        // dividing by 1000 gives the seconds the write must carry, so the expected number follows
        // the machine's zone.
        long seconds = f.parse("03/15/2021").getTime() / 1000;
        h.waitLog("op 40 object 104 string 1 ", "value " + seconds + " ");
        // Both the stored install date for string 1 and the row's text must match, the row in the
        // same MM/dd/yyyy form.
        Harness.waitFor("the install date", () -> m.xport.uiPbtBatStringBatteryInstallDate[1] == seconds
            && StringInfo.batteryInstallDateValue.getText().equals("03/15/2021"));
        idleLogout();
        // the manufacture date's own panel opens after the password
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        edit(StringInfo.batteryManufactureDateButton, i.datePanel);
        Harness.onEdt(() -> {
            assertEquals("Save Battery Manufacture Date", i.saveDateButton.getText());
            i.monthSpinnerModel.setValue(6);
            i.daySpinnerModel.setValue(30);
            i.yearSpinnerModel.setValue(2018);
        });
        Harness.click(i.saveDateButton);
        h.waitLog("op 40 object 105 string 1 ", "value " + f.parse("06/30/2018").getTime() / 1000 + " ");
        Harness.waitFor("the manufacture date", () -> StringInfo.batteryManufactureDateValue.getText().equals("06/30/2018"));
        idleLogout();
    }

    @Test
    public void d_warrantyDischargeAndBank() throws Exception
    {
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        edit(StringInfo.batteryWarrantyPeriodButton, i.batteryWarrantyPeriodPanel);
        // The warranty spinner holds whole years: 12 goes out as value 12 and shows as 12 Years.
        Harness.onEdt(() -> i.warrantySpinnerModel.setValue(12));
        Harness.click(i.saveBatteryWarrantyPeriodButton);
        h.waitLog("op 41 object 106 string 1 ", "value 12 ");
        Harness.waitFor("the warranty", () -> StringInfo.batteryWarrantyPeriodValue.getText().equals("12 Years"));
        idleLogout();
        // panels 59 and 60 open after the password
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        edit(i.estimatedDischargeCurrentButton, i.EstimatedDischargePanel);
        Harness.onEdt(() -> i.EstimatedDischargeModel.setValue(300));
        Harness.click(i.SaveEstimatedDischargeButton);
        // param 1 is string 1's bank as test a shows it; the bank changes to 4 only after this
        // write, so the order of these two edits decides which bank the write carries.
        h.waitLog("op 8 object 430 string 1 ", "param 1 ", "value 300 ");
        Harness.waitFor("the estimated discharge", () -> i.estimatedDischargeCurrentValue.getText().equals("300 Amps"));
        idleLogout();
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        edit(i.BankSelectButton, i.BankSelectPanel);
        Harness.onEdt(() -> i.BankSelectModel.setValue(4));
        Harness.click(i.SaveBankButton);
        h.waitLog("op 41 object 431 string 1 ", "value 4 ");
        Harness.waitFor("the bank", () -> i.BankValue.getText().equals("4"));
        idleLogout();
    }

    @Test
    public void e_combinedVirtualString() throws Exception
    {
        // Stages the virtual string mode write with value 2, the combined mode, so the virtual
        // string buttons appear on the overview.
        stage(42, 41, 0, 2, 0);
        Harness.waitFor("virtual string A", () -> m.VirtualStringButton[1].isShowing());
        openInfo(m.VirtualStringButton[1], m.CombinedVirtualStringDisplay, m.CombinedStringInfoDisplay);
        // AB-200 is the virtual string's model, so waiting for it shows the rows have switched
        // away from string 1's values.
        Harness.waitFor("its values", () -> StringInfo.batteryModelValue.getText().equals("AB-200"));
        Harness.onEdt(() -> {
            assertEquals("String Information, Virtual String A", i.stringInfoTitle.getText());
            assertEquals("Virtual String A", i.stringNameValue.getText());
            assertEquals("5 Years", StringInfo.batteryWarrantyPeriodValue.getText());
        });
        // the bank's password prompt returns to this information screen
        Harness.click(i.BankSelectButton);
        // Still logged out, the bank button opens the password prompt; its return button must land
        // back on this virtual string's combined information screen.
        Harness.click(StringInfo.returnToStringInfoButton);
        Harness.waitFor("its information", () -> Main.DisplayMode == m.CombinedStringInfoDisplay && i.stringNameValue.getText().equals("Virtual String A"));
        edit(StringInfo.batteryManufButton, i.batteryManufPanel);
        text(i.batteryManufField, "Virtual Cells");
        Harness.click(i.saveBatteryManufButton);
        // Writes for virtual string A carry string 65 in the log, where physical string 1 carries
        // 1.
        h.waitLog("op 7 object 108 string 65 ", "text \"Virtual Cells\"");
        Harness.waitFor("the manufacturer", () -> StringInfo.batteryManufValue.getText().equals("Virtual Cells"));
        // the bank parameter is the virtual string's (3)
        edit(i.estimatedDischargeCurrentButton, i.EstimatedDischargePanel);
        Harness.onEdt(() -> i.EstimatedDischargeModel.setValue(250));
        Harness.click(i.SaveEstimatedDischargeButton);
        h.waitLog("op 8 object 430 string 65 ", "param 3 ", "value 250 ");
        // The stored current is read from the virtual-string array at index 1, virtual string A.
        Harness.waitFor("the estimated discharge", () -> m.xport.usEstimatedVirtualStringDischargeCurrent[1] == 250);
        edit(i.BankSelectButton, i.BankSelectPanel);
        Harness.onEdt(() -> i.BankSelectModel.setValue(5));
        Harness.click(i.SaveBankButton);
        h.waitLog("op 41 object 431 string 65 ", "value 5 ");
        // the rows and the panel titles show the virtual string's bank and current
        Harness.waitFor("the bank", () -> m.xport.ucPbtBatVirtualStringBatteryBank[1] == 5 && i.BankValue.getText().equals("5")
            && i.estimatedDischargeCurrentValue.getText().equals("250 Amps"));
        // The leading space is part of the expected title.
        Harness.onEdt(() -> assertEquals(" Set the Bank for Virtual String A", i.BankSelectBorder.getTitle()));
        Harness.click(StringInfo.returnToCombinedStringButton);
        // Returning must bring back the combined display with VirtualString still 1.
        Harness.waitFor("virtual string A", () -> Main.DisplayMode == m.CombinedVirtualStringDisplay && Main.VirtualString == 1);
        Harness.click(Main.ReturnToOverviewButton);
        // still logged in: an edit on a string's information stays on that string
        openInfo(m.StringButton[1], m.SingleStringDisplay, m.StringInfoDisplay);
        edit(StringInfo.batteryManufButton, i.batteryManufPanel);
        // Still logged in, edit shows no prompt and the display stays on the physical string's
        // information screen.
        Harness.onEdt(() -> assertEquals(m.StringInfoDisplay, Main.DisplayMode));
        Harness.click(StringInfo.returnToStringButton);
        Harness.click(Main.ReturnToOverviewButton);
        // Virtual string mode goes back to 1 before the logout, so later tests find the physical
        // strings as before.
        stage(42, 41, 0, 1, 0);
        idleLogout();
    }

    @Test
    public void f_returnToStringDisplay() throws Exception
    {
        // String 2's button checks that returning keeps the chosen string rather than string 1.
        openInfo(m.StringButton[2], m.SingleStringDisplay, m.StringInfoDisplay);
        Harness.click(StringInfo.returnToStringButton);
        Harness.waitFor("string 2", () -> Main.DisplayMode == m.SingleStringDisplay && m.String == 2);
        Harness.click(Main.ReturnToOverviewButton);
        // a substring: port 1 split in two
        stage(49, 26, 1, 12, 2);
        stage(42, 41, 0, 3, 0);
        Harness.waitFor("substring 1.2", () -> m.SplitStringButton[2].isShowing());
        openInfo(m.SplitStringButton[2], m.SingleSplitStringDisplay, m.SplitStringInfoDisplay);
        Harness.click(StringInfo.returnToSplitStringButton);
        Harness.waitFor("substring 1.2", () -> Main.DisplayMode == m.SingleSplitStringDisplay && Main.Substring == 2);
        Harness.click(Main.ReturnToOverviewButton);
        // Mode 1 is restored before group 7 is checked.
        stage(42, 41, 0, 1, 0);
        // group 7, with CellMetrix active
        Harness.waitFor("group 7", () -> m.StringButton[7].isShowing());
        // All clicks run in one event-thread task and doClick calls the listeners directly, so
        // each assertion sees the mode the click before it set, with no waits needed.
        Harness.onEdt(() -> {
            m.StringButton[7].doClick();
            m.singleString.StringInfoButton.doClick();
            assertEquals(m.StringInfoDisplay, Main.DisplayMode);
            StringInfo.returnToStringButton.doClick();
            assertEquals(m.SingleStringDisplay, Main.DisplayMode);
            assertEquals(7, m.String);
            Main.ReturnToOverviewButton.doClick();
        });
    }
}
