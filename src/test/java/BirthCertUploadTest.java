/*
 * Checks the jar birth certificate screens and the sensor firmware Upload screen. The certificate
 * is reached from a jar of string 1, and its data, logging data and logging settings are read back
 * field by field. Upload is reached from the overview through the level 1 prompt. Each upload
 * setting is changed through the GUI and passed to HvacSCminiTest.send, which returns the logged
 * request line, and then checked in XPortComm and on the screen. The harness and Main are shared
 * by the whole class, and logOff before each test clears the login so openUpload always meets the
 * prompt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JFormattedTextField;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jar's birth certificate and the sensor firmware upload, from the launcher. */
public class BirthCertUploadTest
{
    /**
     * One harness and one Main serve all tests of the class, so a setting changed in one test is
     * still set in the next.
     */
    static Harness h = new Harness();
    static Main m;
    static XPortComm x;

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
        // Clearing Main.Ok and redrawing the overview on the Swing thread forces openUpload's
        // password prompt to appear in every test.
        Harness.onEdt(() -> { Main.Ok = 0; m.SetupOverview(); });
    }

    @Test
    public void birthCertificateLoggingDataAndSettingsShow() throws Exception
    {
        // The jar and certificate screens are fetched once; the wait conditions below read their
        // fields.
        SingleBattery j = m.singleBattery;
        BirthCert b = m.birthCert;
        Harness.click(m.StringButton[1]);
        Harness.click(m.singleString.HvBatteryButton[2]);
        // Jar 2 has no certificate, so its button is hidden; checking that before moving to jar 3
        // shows the button follows the jar shown.
        Harness.waitFor("jar 2 without a birth certificate", () -> Main.DisplayMode == m.SingleBatteryDisplay && Main.Battery == 2 && !j.BirthCertButton.isVisible());
        Harness.click(j.NextBatteryButton);
        Harness.waitFor("jar 3 with a birth certificate", () -> Main.Battery == 3 && j.BirthCertButton.isVisible());

        Harness.click(j.BirthCertButton);
        // Dates read month first (for example 07/22/2023 further on), temperatures show Celsius
        // with Fahrenheit in parentheses, and voltages use three decimals.
        Harness.waitFor("the birth certificate", () -> Main.DisplayMode == m.BirthCertificateDisplay && b.sensorAddressValue.getText().equals("70123")
            && b.sensorModelValue.getText().equals("WS-200") && b.sensorHWversionValue.getText().equals("08.1")
            && b.sensorFWversionValue.getText().equals("12.34") && b.birthdayValue.getText().equals("01/01/2020 12:00:00")
            && b.birthLocationValue.getText().equals("Plant 4") && b.birthOperatorValue.getText().equals("J. Smith")
            && b.PCDMacValue.getText().equals("00-1a-2b-3c-4d-5e") && b.PCDVersionValue.getText().equals("PCD 1.4")
            && b.jarSerialNumberValue.getText().equals("SN-00417") && b.jarModelNumberValue.getText().equals("12V-100")
            && b.birthAdmittanceValue.getText().equals("1850 S") && b.birthVoltageValue.getText().equals("13.210 VDC")
            && b.birthTemperatureValue.getText().equals("22 C,   (71 F)") && b.birthInfoValue.getText().equals("Formation passed")
            && b.birthNotesValue.getText().equals("None") && b.firstControllerComDateValue.getText().equals("02/01/2020 12:00:00")
            && b.lastControllerComDateValue.getText().equals("01/01/2024 00:00:00")
            && b.lastFWuploadDateValue.getText().equals("06/01/2022 00:00:00")
            && b.readFromSensorValue.getText().equals("02/01/2020 13:00:00"));

        Harness.click(b.logDataButton);
        // Durations are shown as hours, minutes and seconds without zero padding, so 90 minutes
        // reads 1:30:0.
        Harness.waitFor("the logging data", () -> Main.DisplayMode == m.BirthCertLogDataDisplay && b.maxVoltageValue.getText().equals("14.400 VDC")
            && b.maxVoltageTimeValue.getText().equals("07/22/2023 04:26:40") && b.maxVoltageDurationValue.getText().equals("1:30:0  H:M:S")
            && b.minVoltageValue.getText().equals("11.950 VDC") && b.maxTemperatureValue.getText().equals("38 C,   (100 F)")
            && b.minTemperatureDurationValue.getText().equals("1:0:0  H:M:S") && b.minAdmittanceValue.getText().equals("1710 S")
            && b.lastLogResetValue.getText().equals("01/01/2023 00:00:00") && b.timeBelowLowVoltageThresholdValue.getText().equals("0:0:0  H:M:S")
            && b.repowerCountValue.getText().equals("2") && b.repowerTimeValue.getText().equals("05/25/2023 07:33:20"));

        Harness.click(b.setupButton);
        Harness.waitFor("the logging settings", () -> Main.DisplayMode == m.BirthCertConfigDisplay && b.admittanceIntervalValue.getText().equals("24:0:0  H:M:S")
            && b.admittanceHysteresisValue.getText().equals("25 S") && b.voltAndTempIntervalValue.getText().equals("0:15:0  H:M:S")
            && b.voltageHysteresisValue.getText().equals("0.050 VDC") && b.temperatureHysteresisValue.getText().equals("2 C")
            && b.lowVoltageThresholdValue.getText().equals("11.800 VDC") && b.repairReworkInfoValue.getText().equals("No repairs"));

        // The return buttons step back one screen at a time: settings, logging data, certificate,
        // then jar 3.
        Harness.click(b.returnToLogDataButton);
        Harness.waitFor("the logging data again", () -> Main.DisplayMode == m.BirthCertLogDataDisplay);
        Harness.click(b.returnToBirthCertButton);
        Harness.waitFor("the birth certificate again", () -> Main.DisplayMode == m.BirthCertificateDisplay);
        Harness.click(b.returnToJar);
        Harness.waitFor("jar 3 again", () -> Main.DisplayMode == m.SingleBatteryDisplay && Main.Battery == 3);
    }

    /** Opens Update Sensor Firmware from the overview through the level 1 prompt. */
    static Upload openUpload() throws Exception
    {
        Harness.click(m.UploadButton);
        Harness.password("level1");
        // The screen counts as loaded only when the file name field matches XPortComm's non-empty
        // downloadFileName, so the field has been filled from the controller.
        Harness.waitFor("the upload screen", () -> Main.DisplayMode == Main.UploadDisplay && m.download.fileNameField.getText().equals(x.downloadFileName.toString())
            && x.downloadFileName.length() > 0);
        return m.download;
    }

    @Test
    public void uploadFileNameSurvivesLaterTextWrites() throws Exception
    {
        Upload u = openUpload();
        // Typing a file name asks for confirmation; once Yes is given, the name goes out as quoted
        // text with op 7 on object 121.
        HvacSCminiTest.send(h, () -> { HvacSCminiTest.type(u.fileNameField, "sensor_v36.hex"); Harness.answer("Yes"); },
            "op 7 object 121", "text \"sensor_v36.hex\"");
        assertEquals("sensor_v36.hex", x.downloadFileName.toString());
        Harness.click(m.ReturnToOverviewButton);
        Harness.click(m.SiteSetupButton);
        // Writing the site name (op 7, object 9) must leave downloadFileName unchanged, both right
        // after commitEdit on the Swing thread and after the request line is logged.
        HvacSCminiTest.send(h, () -> Harness.onEdt(() -> {
            m.siteSetup.siteNameField.setText("North Site");
            // commitEdit throws a checked ParseException, so it is wrapped for the lambda.
            try { m.siteSetup.siteNameField.commitEdit(); } catch (Exception e) { throw new RuntimeException(e); }
            assertEquals("sensor_v36.hex", x.downloadFileName.toString());
        }), "op 7 object 9", "text \"North Site\"");
        assertEquals("sensor_v36.hex", x.downloadFileName.toString());
        assertEquals("North Site", x.SiteName.toString());
    }

    @Test
    public void uploadBatterySensorSettingsComeBack() throws Exception
    {
        Upload u = openUpload();
        // Choosing Battery Sensor(s) as the target writes value 3 to object 122.
        HvacSCminiTest.send(h, () -> Harness.click(HvacSCminiTest.button("Battery Sensor(s)")), "op 8 object 122", "value 3 ");
        // The spinner values are sent as they stand: string 2 on object 123 and sensor 5 on object
        // 124.
        HvacSCminiTest.send(h, () -> Harness.onEdt(() -> u.StringSpinnerModel.setValue(2)), "op 8 object 123", "value 2 ");
        assertEquals(2, x.pbtUploadString);
        HvacSCminiTest.send(h, () -> Harness.onEdt(() -> u.SensorSpinnerModel.setValue(5)), "op 8 object 124", "value 5 ");
        assertEquals(5, x.pbtUploadSensor);
        // The Global Address box writes 2 when checked and 1 when unchecked; the second toggle
        // puts it back.
        HvacSCminiTest.send(h, () -> HvacSCminiTest.toggle(Upload.GlobalAddressCheckBox), "op 8 object 119", "value 2 ");
        assertEquals(2, x.pbtUploadGlobalAddress);
        HvacSCminiTest.send(h, () -> HvacSCminiTest.toggle(Upload.GlobalAddressCheckBox), "op 8 object 119", "value 1 ");
        // Unlike the other settings here, the sensor reset box writes with op 41.
        HvacSCminiTest.send(h, () -> HvacSCminiTest.toggle(Upload.SensorResetCheckBox), "op 41 object 127", "value 2 ");
        assertEquals(2, x.pbtUploadSendReset);
        HvacSCminiTest.send(h, () -> HvacSCminiTest.toggle(Upload.AnyHardwareVersion), "op 8 object 125");
        // The hardware version field is found by position, as component 1 of the box's parent (the
        // firmware field is component 4 below), so a change to that panel's layout breaks these
        // casts.
        JFormattedTextField hardware = (JFormattedTextField) Upload.AnyHardwareVersion.getParent().getComponent(1);
        Harness.waitFor("the hardware version field", () -> hardware.isEnabled() && hardware.getText().length() > 0);
        // The version is sent times 10: 8.1 goes out as 81, after the confirmation is answered
        // Yes.
        HvacSCminiTest.send(h, () -> { HvacSCminiTest.type(hardware, "8.1"); Harness.answer("Yes"); }, "op 8 object 125", "value 81 ");
        assertEquals(81, x.pbtUploadHardwareVersion);
        HvacSCminiTest.send(h, () -> HvacSCminiTest.toggle(Upload.AnyFirmwareVersion), "op 8 object 126");
        JFormattedTextField firmware = (JFormattedTextField) Upload.AnyFirmwareVersion.getParent().getComponent(4);
        Harness.waitFor("the firmware version field", () -> firmware.isEnabled() && firmware.getText().length() > 0);
        // 3.5 goes out as 35.
        HvacSCminiTest.send(h, () -> { HvacSCminiTest.type(firmware, "3.5"); Harness.answer("Yes"); }, "op 8 object 126", "value 35 ");
        assertEquals(35, x.pbtUploadFirmwareVersion);
        Harness.waitFor("the settings", () -> u.StringSpinnerModel.getNumber().intValue() == 2 && u.SensorSpinnerModel.getNumber().intValue() == 5
            && Upload.SensorResetCheckBox.getState() && hardware.getText().equals("8.1") && firmware.getText().equals("3.5"));
    }

    @Test
    public void uploadPbusDeviceSettingsComeBack() throws Exception
    {
        Upload u = openUpload();
        // P-Bus Device(s) is target value 5 on the same object 122.
        HvacSCminiTest.send(h, () -> Harness.click(HvacSCminiTest.button("P-Bus Device(s)")), "op 8 object 122", "value 5 ");
        assertEquals(5, x.pbtUploadTarget);
        // The device type goes out with op 41: RIM is 1 on object 118.
        HvacSCminiTest.send(h, () -> Harness.click(HvacSCminiTest.button("Remote Input Module (RIM)")), "op 41 object 118", "value 1 ");
        assertEquals(1, x.pbtUploadDeviceType);
        // Port B is value 2 on object 116.
        HvacSCminiTest.send(h, () -> Harness.click(HvacSCminiTest.button("P-Bus Port B")), "op 8 object 116", "value 2 ");
        assertEquals(2, x.pbtUploadDevicePort);
        HvacSCminiTest.send(h, () -> Harness.onEdt(() -> u.DeviceAddressSpinnerModel.setValue(3)), "op 41 object 117", "value 3 ");
        assertEquals(3, x.pbtUploadDeviceAddress);
        // DeviceRequest ends up as 117, the object of the last op 41 write.
        assertEquals(117, x.DeviceRequest);
        Harness.waitFor("RIM 3 on port B", () -> HvacSCminiTest.button("Remote Input Module (RIM)").isSelected()
            && HvacSCminiTest.button("P-Bus Port B").isSelected() && u.DeviceAddressSpinnerModel.getNumber().intValue() == 3);
        // Resetting the target to Battery Sensor(s) keeps the shared state as later tests expect
        // it.
        HvacSCminiTest.send(h, () -> Harness.click(HvacSCminiTest.button("Battery Sensor(s)")), "op 8 object 122", "value 3 ");
    }

    @Test
    public void uploadResetAndAbortReachTheStandIn() throws Exception
    {
        Upload u = openUpload();
        // The status lines come from the controller data: the file is OK, and it has 340 records.
        Harness.waitFor("the file and upload status", () -> Upload.fileStatusValue.getText().equals("File OK")
            && Upload.downloadStatusValue.getText().equals("Ready - Push 'Upload Now' to start")
            && Upload.downloadRecordNumberValue.getText().equals("0 of 340"));
        HvacSCminiTest.send(h, () -> Harness.click(HvacSCminiTest.button("P-Bus Device(s)")), "op 8 object 122", "value 5 ");
        // other is a different address in 1 to 4: address 3 gives 4, and address 4 gives 1.
        int address = x.pbtUploadDeviceAddress, other = address % 4 + 1;
        // Upload Now writes control value 2 on object 120, and the same line carries the port as
        // param, the address as param2, the P-Bus target 5 as 2nd and the device type as 3rd.
        String upload = HvacSCminiTest.send(h, () -> Harness.click(Upload.UploadButton), "op 8 object 120", "value 2 ");
        assertTrue(upload, upload.contains(" param " + x.pbtUploadDevicePort + " ") && upload.contains(" param2 " + address + " ")
            && upload.contains(" 2nd 5 3rd " + x.pbtUploadDeviceType + " "));
        HvacSCminiTest.send(h, () -> Harness.onEdt(() -> u.DeviceAddressSpinnerModel.setValue(other)), "op 41 object 117", "value " + other + " ");
        // Reset is control value 3, and its line carries the address just changed.
        String reset = HvacSCminiTest.send(h, () -> Harness.click(Upload.ResetButton), "op 8 object 120", "value 3 ");
        assertTrue(reset, reset.contains(" param2 " + other + " ") && reset.contains(" 2nd 5 "));
        // Abort is control value 1, which is also read back as pbtUploadControl.
        HvacSCminiTest.send(h, () -> Harness.click(Upload.AbortButton), "op 8 object 120", "value 1 ");
        assertEquals(1, x.pbtUploadControl);
        // The target is put back to Battery Sensor(s) for whichever test runs next.
        HvacSCminiTest.send(h, () -> Harness.click(HvacSCminiTest.button("Battery Sensor(s)")), "op 8 object 122", "value 3 ");
    }
}
