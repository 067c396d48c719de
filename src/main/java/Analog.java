/*
 * Builds and drives an alarm-setup screen for one analog point: four alarm limits, a deadband, an
 * enable checkbox per limit and the present value. The constructor places the static components
 * once. SetupAnalogProperties points the shared xport request and update fields at the chosen
 * target, sets the number format's precision from the scale factor and adds the components to
 * main's content pane. UpdateAnalogProperties refreshes the screen from values already held in
 * xport, dividing raw integers by ScaleFactor. User edits go back through propertyChange and
 * itemStateChanged, which put a scaled value in xport.updateValue and an operation code in
 * xport.updateOperation.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * One instance serves as item, focus and "value" property listener for every checkbox and field,
 * so each handler tells its controls apart by comparing the event source with the static
 * components.
 */
class Analog
        implements java.awt.event.ItemListener, java.beans.PropertyChangeListener, java.awt.event.FocusListener {

    ItemListener itemStateChanged;
    PropertyChangeListener propertyChange;
    FocusListener processFocus;
    private Main main;
    private XPortComm xport;
    protected static Util util;
    Rim rim;
    SingleString singleString;
    Container contentPane;
    /**
     * Counts UpdateAnalogProperties calls still to be skipped; itemStateChanged sets it to 4 and
     * each skipped call takes one off.
     */
    static int SkipUpdate = 0;
    /**
     * Row height in pixels for the bounds set in SetupAnalogProperties; the constructor uses a
     * local row of the same value.
     */
    static int row = 20;
    private CellMetrix cellMetrix;
    
    /**
     * The screen components are static, so they exist from class load; the constructor sizes them
     * and registers listeners, and SetupAnalogProperties only adds them to the pane.
     */
    static JLabel analogPropertyTitle = new JLabel();
    public static JLabel objectLabel = new JLabel();
    public static JLabel objectText = new JLabel();
    public static JLabel hihiLabel = new JLabel();
    public static Checkbox hihiEnable = new Checkbox(" Alarm Enable");
    public static JLabel hiLabel = new JLabel();
    public static Checkbox hiEnable = new Checkbox(" Alarm Enable");
    public static JLabel presentValueLabel = new JLabel();
    public static JLabel presentValue = new JLabel();
    public static JLabel loLabel = new JLabel();
    public static Checkbox loEnable = new Checkbox(" Alarm Enable");
    public static JLabel loloLabel = new JLabel();
    public static Checkbox loloEnable = new Checkbox(" Alarm Enable");
    public static JLabel deadbandLabel = new JLabel();
    public static JButton CopyBatteryAlarmSetupButton = new JButton();
    public static JButton CopyStringAlarmSetupButton = new JButton();

    /**
     * Text colour for labels and buttons, applied by SetColorAndFont and InitButton.
     */
    static Color ForegColor = new Color(102, 102, 153);
    static Color NormalColor = Color.black;
    static Color MinorColor = new Color(255, 255, 0);
    static Color MajorColor = Color.red;
    /**
     * Style 1 is Font.BOLD, so both fonts are bold Dialog, 12 and 16 point.
     */
    static Font fnt = new Font("Dialog", 1, 12);
    static Font Title = new Font("Dialog", 1, 16);
    
    /**
     * The four limit fields, the deadband field and extraField are all built on this one format
     * object, which SetupAnalogProperties reconfigures for each point.
     */
    private static NumberFormat alarmLimitFormat;
    private static MessageFormat nameFormat;
    /**
     * Limits last shown, in display units: the raw xport value divided by ScaleFactor.
     */
    public static double hihiValue;
    public static double hiValue;
    public static double loValue;
    public static double loloValue;
    public static double deadbandValue;
    public static JFormattedTextField hihiField;
    public static JFormattedTextField hiField;
    public static JFormattedTextField loField;
    public static JFormattedTextField loloField;
    public static JFormattedTextField deadbandField;
    /**
     * Built with zero width in the constructor, so it is on the pane but takes no visible space.
     */
    public static JFormattedTextField extraField;
    /**
     * 1 lets UpdateAnalogProperties overwrite the matching field; focusGained sets it to 0 and
     * focusLost back to 1, so a refresh does not replace text being typed.
     */
    static int updateHihiField = 1;
    static int updateHiField = 1;
    static int updateLoField = 1;
    static int updateLoloField = 1;
    static int updateDeadbandField = 1;
    /**
     * Divisor for raw values on display and multiplier on write-back; 10, 100 and 1000 give 1, 2
     * and 3 decimals, anything else gives none.
     */
    static int ScaleFactor = 1;
    /**
     * Pending values hold the arguments of the last SetupAnalogProperties call; they are stored
     * before the password check can return early.
     */
    static int PendingScaleFactor = 1;
    static JButton PendingButton;
    static int PendingMaxI;
    static short PendingString = 0;
    static short PendingVstring;
    static short PendingJarOrPort = 0;
    static short PendingDevice = 0;
    static short PendingObject = 0;
    
    /**
     * Only lays out and configures components; nothing is added to the pane until
     * SetupAnalogProperties runs.
     */
    public Analog() {
        short LeftMargin;
        int row;

        System.out.println("DEBUG - Analog.Analog()");

        // Main, util, the pane, rim and singleString come from the Main.MainClass instance, so
        // that instance must already be built.
        main = Main.MainClass;
        LeftMargin = 30;
        row = 20;
        util = main.util;
        contentPane = main.contentPane;
        rim = main.rim;
        singleString = main.singleString;
        cellMetrix = new CellMetrix();

        // Two fixed decimals and at most three integer digits until SetupAnalogProperties
        // overrides them for a specific point.
        alarmLimitFormat = NumberFormat.getNumberInstance();
        alarmLimitFormat.setMaximumIntegerDigits(3);
        alarmLimitFormat.setMaximumFractionDigits(2);
        alarmLimitFormat.setMinimumFractionDigits(2);

        // Analog Property Screen
        analogPropertyTitle.setBounds(320, 2 * row, 300, 1 * row);
        analogPropertyTitle.setFont(Title);
        analogPropertyTitle.setText("Analog Alarm Setup");
        
        objectLabel.setFont(fnt);
        objectLabel.setBounds(10, 5 * row, 400, row);
        
        objectText.setFont(fnt);
        objectText.setBounds(10, 6 * row, 400, row);
        
        hihiLabel.setBounds(LeftMargin, 7 * row, 150, row);
        hihiLabel.setText("Major High Alarm Limit:");
        SetColorAndFont(hihiLabel);

        // Limit fields sit 140 pixels right of the margin, each on the row of its label.
        hihiField = new JFormattedTextField(alarmLimitFormat);
        hihiField.setBounds(LeftMargin + 140, 7 * row, 50, row);
        InitField(hihiField);
        
        // Each enable checkbox shares a row with its limit; the rows run 7 hihi, 8 hi, 9 present
        // value, 10 lo, 11 lolo and 13 deadband.
        hihiEnable.setBounds(LeftMargin + 220, 7 * row, 250 + row, row);
        hihiEnable.setFont(fnt);
        hihiEnable.addItemListener(this);
        
        hiLabel.setBounds(LeftMargin, 8 * row, 150, row);
        hiLabel.setText("Minor High Alarm Limit:");
        SetColorAndFont(hiLabel);

        hiField = new JFormattedTextField(alarmLimitFormat);
        hiField.setBounds(LeftMargin + 140, 8 * row, 50, row);
        InitField(hiField);
        
        hiEnable.setBounds(LeftMargin + 220, 8 * row, 250 + row, row);
        hiEnable.setFont(fnt);
        hiEnable.addItemListener(this);
        
        presentValueLabel.setBounds(LeftMargin, 9 * row, 150, row);
        presentValueLabel.setText("Present Value:");
        SetColorAndFont(presentValueLabel);
        
        presentValue.setBounds(LeftMargin + 165, 9 * row, 100, row);
        
        // Deadband is placed before lo and lolo in the code, but its row 13 puts it below them on
        // screen.
        deadbandLabel.setBounds(LeftMargin, 13 * row, 150, row);
        deadbandLabel.setText("Deadband:");
        SetColorAndFont(deadbandLabel);

        deadbandField = new JFormattedTextField(alarmLimitFormat);
        deadbandField.setBounds(LeftMargin + 140, 13 * row, 50, row);
        InitField(deadbandField);
        
        loLabel.setBounds(LeftMargin, 10 * row, 150, row);
        loLabel.setText("Minor Low Alarm Limit:");
        SetColorAndFont(loLabel);

        loField = new JFormattedTextField(alarmLimitFormat);
        loField.setBounds(LeftMargin + 140, 10 * row, 50, row);
        InitField(loField);
        
        loEnable.setBounds(LeftMargin + 220, 10 * row, 250 + row, row);
        loEnable.setFont(fnt);
        loEnable.addItemListener(this);
        
        loloLabel.setBounds(LeftMargin, 11 * row, 150, row);
        loloLabel.setText("Major Low Alarm Limit:");
        SetColorAndFont(loloLabel);

        loloField = new JFormattedTextField(alarmLimitFormat);
        loloField.setBounds(LeftMargin + 140, 11 * row, 50, row);
        InitField(loloField);
        
        loloEnable.setBounds(LeftMargin + 220, 11 * row, 250 + row, row);
        loloEnable.setFont(fnt);
        loloEnable.addItemListener(this);
        
        // Zero width, 15 rows down, with the same focus and value listeners as the visible fields.
        extraField = new JFormattedTextField(alarmLimitFormat);
        extraField.setBounds(LeftMargin + 140, 15 * row, 0, row);
        InitField(extraField);
        
        // Both copy buttons share these bounds; SetupAnalogProperties adds at most one of them.
        CopyBatteryAlarmSetupButton.setBounds(350, 9 * row, 250, row);
        InitButton(CopyBatteryAlarmSetupButton);
        
        CopyStringAlarmSetupButton.setBounds(350, 9 * row, 250, row);
        InitButton(CopyStringAlarmSetupButton);

    }
    
    /**
     * Clears the screen, chooses the target in xport, sets the format precision and shows the
     * setup components. MaxI caps the integer digits and scaleFactor sets the decimals: for
     * example, MaxI 3 and scaleFactor 100 show raw 1234 as 12.34. The values shown are filled in
     * later by UpdateAnalogProperties.
     */
    public void SetupAnalogProperties(
            short string, 
            short vString, 
            short jarOrPort, 
            short device, 
            short object,
            JButton returnButton, 
            int MaxI, 
            int scaleFactor) {

        // Filled lazily here because the constructor never sets xport.
        if (main == null) {
            main = Main.MainClass;
        }
        if (contentPane == null) {
            contentPane = main.contentPane;
        }
        if (xport == null) {
            xport = main.xport;
        }
        
        System.out.println("DEBUG - Analog.SetupAnalogProperties() START, string " + string +
                ", vString " + vString + ", jarOrPort " + jarOrPort + ", device " + device);
        
        // The screen is emptied first, before the password check, so an early return leaves
        // nothing of this screen on it.
        main.SetupEmptyScreen();

        // Stored before the password check so the request is kept even when this call returns
        // early.
        PendingButton = returnButton;
        PendingMaxI = MaxI;
        PendingScaleFactor = scaleFactor;
        PendingString = string;
        PendingVstring = vString;
        PendingJarOrPort = jarOrPort;
        PendingDevice = device;
        PendingObject = object;  
        
        // A result of 1 from SetupPassword ends setup here, without touching xport or adding
        // components.
        if (main.SetupPassword(object, 4, 
                returnButton, 1) == 1) {
            return;
        }
        
        // A blank space rather than an empty string clears the object text.
        objectText.setText(" ");
        
        // A nonzero main.VirtualString takes precedence over the device and string arguments; the
        // jar number then comes from SingleString.VirtualStringJarNumber, and jarOrPort only goes
        // to updateBattery.
        if (main.VirtualString != 0) {
            xport.updateBattery = (byte) jarOrPort;
            xport.VirtualStringRequest = (byte) main.VirtualString;
            xport.StringRequest = 0;
            xport.BatteryRequest = (byte) SingleString.VirtualStringJarNumber;
            xport.DeviceRequest = (byte) rim.Device;
            xport.PortRequest = rim.Port;
        } else if (device == 249) {
            xport.updateDevice = 0;
            xport.updateGroup = (byte) string;
            xport.updateTemp = (byte) jarOrPort;
            xport.updateString = 0;
            xport.updateBattery = 0;
        } else if ((string == 0) && (vString == 0) && (device == 0)) {
            xport.updateParam = (byte) jarOrPort;
        } else {
            xport.updateDevice = device;
            xport.updateGroup = 0;
            xport.updateString = string;
            xport.updateBattery = (byte) jarOrPort;
            xport.StringRequest = (byte) main.String;
            xport.BatteryRequest = (byte) main.Battery;
            xport.DeviceRequest = (byte) rim.Device;
            xport.PortRequest = rim.Port;
        }
        
        // Object 0 leaves xport.updateObject as it was, so the previous object still selects the
        // present-value format in UpdateAnalogProperties.
        if (object != 0) {
            xport.updateObject = object;
        }

        // Set here so that the next UpdateAnalogProperties call and any write-back in
        // propertyChange use the new scale.
        ScaleFactor = scaleFactor;

        System.out.println("DEBUG - Analog.SetupAnalogProperties() VirtualString " + main.VirtualString +
                ", UpdateString " + xport.updateString + ", UpdateBattery " + 
                xport.updateBattery);
        System.out.println("DEBUG - Analog.SetupAnalogProperties() VirtualString " + main.VirtualString +
                ", StringRequest " + xport.StringRequest + ", BatteryRequest " + 
                xport.BatteryRequest);
        System.out.println("DEBUG - Analog.SetupAnalogProperties() Device " + xport.DeviceRequest +
                ", Port " + xport.PortRequest);
        
        // For example, ScaleFactor 1000 gives three fixed decimals, and a scale such as 1 or 50
        // shows whole numbers only.
        alarmLimitFormat.setMaximumIntegerDigits(MaxI);
        if (ScaleFactor == 10) {
            alarmLimitFormat.setMaximumFractionDigits(1);
            alarmLimitFormat.setMinimumFractionDigits(1);
        } else if (ScaleFactor == 100) {
            alarmLimitFormat.setMaximumFractionDigits(2);
            alarmLimitFormat.setMinimumFractionDigits(2);            
        } else if (ScaleFactor == 1000) {
            alarmLimitFormat.setMaximumFractionDigits(3);
            alarmLimitFormat.setMinimumFractionDigits(3);            
        } else {
            alarmLimitFormat.setMaximumFractionDigits(0);
            alarmLimitFormat.setMinimumFractionDigits(0);            
        }

        main.contentPane.add(analogPropertyTitle);
        
        contentPane.add(returnButton);
        // The return button takes focus, so no limit field starts with focus and all update flags
        // stay 1.
        returnButton.requestFocus();

        // Offer copying the alarm setup for objects that allow it
        if (object == 1) {
            CopyBatteryAlarmSetupButton.setText("Copy Alarm Setup to Entire String");
            contentPane.add(CopyBatteryAlarmSetupButton);
        } else if (object == 2) {
            CopyBatteryAlarmSetupButton.setText("Copy Alarm Setup to Entire String");
            contentPane.add(CopyBatteryAlarmSetupButton);
        } else if (object == 3) {
            CopyBatteryAlarmSetupButton.setText("Copy Alarm Setup to Entire String");
            contentPane.add(CopyBatteryAlarmSetupButton);
        } else if (object == 7) {
            CopyStringAlarmSetupButton.setText("Copy Alarm Setup to All Strings");
            // Width goes back to 250 because the 43/44 branch below widens this same static button
            // to 350.
            CopyStringAlarmSetupButton.setBounds(350, 9 * row, 250, row);
            contentPane.add(CopyStringAlarmSetupButton);
        } else if (object == 8) {
            CopyStringAlarmSetupButton.setText("Copy Alarm Setup to All Strings");
            CopyStringAlarmSetupButton.setBounds(350, 9 * row, 250, row);
            contentPane.add(CopyStringAlarmSetupButton);
        } else if (object == 28) {
            CopyStringAlarmSetupButton.setText("Copy Alarm Setup to All Strings");
            CopyStringAlarmSetupButton.setBounds(350, 9 * row, 250, row);
            contentPane.add(CopyStringAlarmSetupButton);
        } else 
        if ((xport.pbtBatEnableVirtualStrings == 3) && 
                ((object == 43) || (object == 44))) {
            CopyStringAlarmSetupButton.setText("Copy Alarm Setup to All Substrings on this Physical String");
            CopyStringAlarmSetupButton.setBounds(350, 9 * row, 350, row);
            contentPane.add(CopyStringAlarmSetupButton);
        }
        

        // Everything is added to the pane even though the constructor already placed it, because
        // SetupEmptyScreen was called first.
        contentPane.add(objectLabel);
        contentPane.add(objectText);
        
        contentPane.add(hihiLabel);
        contentPane.add(hihiField);
        contentPane.add(hihiEnable);

        contentPane.add(hiLabel);
        contentPane.add(hiField);
        contentPane.add(hiEnable);

        contentPane.add(presentValueLabel);
        contentPane.add(presentValue);

        contentPane.add(loLabel);
        contentPane.add(loField);
        contentPane.add(loEnable);

        contentPane.add(loloLabel);
        contentPane.add(loloField);
        
        contentPane.add(deadbandField);
        contentPane.add(deadbandLabel);
        
        contentPane.add(loloEnable);

        contentPane.add(extraField);

        // Mode 4 is set after all components are added and before the repaint.
        main.DisplayMode = 4;

        contentPane.repaint();

        System.out.println("DEBUG - Analog.SetupAnalogProperties() REQUEST, String " + xport.StringRequest +
                ", VirtualString " + xport.VirtualStringRequest + ", Battery " + xport.BatteryRequest +
                ", Device " + xport.DeviceRequest + ", Port " + xport.PortRequest );
        
        System.out.println("DEBUG - Analog.SetupAnalogProperties() END, updateString " + xport.updateString +
                ", updateVirtualString " + xport.updateVirtualString + ", updateBattery " + 
                xport.updateBattery);
        System.out.println("DEBUG - Analog.SetupAnalogProperties() END, DisplayMode " + main.DisplayMode +
                ", updateObject " + xport.updateObject + ", updateDevice " + xport.updateDevice +
                ", updatePort " + xport.updatePort);
        System.out.println("DEBUG - Analog.SetupAnalogProperties() END, updateDevice " + xport.updateDevice +
                ", updatePort " + xport.updatePort + ", updateGroup " + xport.updateGroup +
                ", updateTemp " + xport.updateTemp);
        

    }
    
  /**
   * Label style shared by every caption on this screen.
   */
  static void SetColorAndFont(JLabel label) {
    label.setForeground(ForegColor);
    label.setFont(fnt);
  }

  /**
   * Every field gets the same right-aligned, six-column style and registers this object for focus
   * and "value" events.
   */
  void InitField(JTextField field) {
    field.setFont(fnt);
    field.setHorizontalAlignment(SwingConstants.RIGHT);
    field.setEditable(true);
    field.setColumns(6);
    field.setBackground(Color.white);
    field.addFocusListener(this);
    // Registered only for "value", so propertyChange does not run for other property changes.
    field.addPropertyChangeListener("value", this);
  }

  /**
   * Copy buttons are sent to Main.lSymAction under the action command "Action".
   */
  static void InitButton(JButton button) {
    button.setForeground(ForegColor);
    button.setFont(fnt);
    button.addActionListener(Main.lSymAction);
    button.setEnabled(true);
    button.setActionCommand("Action");
    button.setRolloverEnabled(true);
    button.setBorder(Main.bevelBorder2);
  }

    /**
     * Refreshes the present value, limits and enable boxes from xport. String and Battery index
     * the per-string and per-cell arrays for objects 3, 7, 8 and 25. Objects that match no case
     * below leave the present value text as it was.
     */
    public void UpdateAnalogProperties(int String, int Battery) {
        if (xport == null) {
            xport = main.xport;
        }
        if (rim == null) {
            rim = main.rim;
        }

        // While SkipUpdate is positive, the whole refresh, including the checkboxes, is skipped;
        // four skipped calls follow each checkbox click.
        if (SkipUpdate > 0) {
            SkipUpdate--;
            return;
        }

        // Format the present value according to the object being edited
        if (xport.objectValue == 32100) {
            presentValue.setText("Value Unavailable");

        } else if (xport.updateObject == 1) {
            presentValue.setText(util.ConvertSignedIntToDecimalText2(xport.objectValue) + " VDC");

        } else if (xport.updateObject == 2) {
            presentValue.setText(util.ConvertSignedIntToText(xport.objectValue) + " C,   (" + 
                    util.ConvertCtoFtoText(xport.objectValue) + " F)");

        } else if (xport.updateObject == 3) {
            // A zero initial admittance for this string and cell shows "Undefined" in place of the
            // percentage.
            if (xport.pbtBatBatteryCellInitialAdmittance[String][Battery] == 0) {
                presentValue.setText("Undefined");
            } else {
                presentValue.setText(util.ConvertSignedIntToText(
                        xport.objectValue) + " %");
            }

        } else if (xport.updateObject == 7) {
            // Objects 7, 8 and 25 read per-string arrays indexed by String rather than
            // objectValue.
            presentValue.setText(util.ConvertSignedIntToDecimalText(
                    xport.pbtBatStringVoltage[String]) + " VDC");

        } else if (xport.updateObject == 8) {
            presentValue.setText(util.ConvertSignedIntToDecimalText3(
                    xport.pbtBatStringCurrent[String]) + " Amp");

        } else if (xport.updateObject == 230) {
            presentValue.setText(util.ConvertSignedIntToDecimalText3(
                    xport.objectValue) + " Amp");

        } else if (xport.updateObject == 27) {
            presentValue.setText(util.ConvertSignedIntToText(
                    xport.objectValue) + " Amp");

        } else if (xport.updateObject == 229) {
            presentValue.setText(util.ConvertSignedIntToText(
                    xport.objectValue) + " Amp");

        } else if (xport.updateObject == 28) {
            presentValue.setText(util.ConvertSignedIntToDecimalText(
                    xport.objectValue) + " AC Amp");

        } else if (xport.updateObject == 228) {
            presentValue.setText(util.ConvertSignedIntToDecimalText(
                    xport.objectValue) + " AC Amp");

        } else if (xport.updateObject == 25) {
            presentValue.setText(util.ConvertSignedIntToDecimalText3(
                    xport.pbtBatStringJarVoltageDelta[String]) + " VDC");

        } else if (xport.updateObject == 44) {
            presentValue.setText(util.ConvertSignedIntToDecimalText3(xport.objectValue) + " VDC");

        } else if (xport.updateObject == 70) {
            presentValue.setText(util.ConvertSignedIntToText(xport.objectValue) +
                    " C,   (" + util.ConvertCtoFtoText(
                    xport.pbtRaUnitTemperature[rim.DeviceIndex]) + " F)");

        } else if (xport.updateObject == 71) {
            presentValue.setText(util.ConvertUnsignedIntToText(xport.objectValue) + " %");

        } else if (xport.updateObject == 72) {
            presentValue.setText(util.ConvertUnsignedIntToText(xport.objectValue) + " VAC");

        } else if (xport.updateObject == 43) {
            presentValue.setText(util.ConvertSignedIntToDecimalText(xport.objectValue) + " VDC");

        } else if (xport.updateObject == 192) {
            presentValue.setText(util.ConvertSignedIntToDecimalText(
                    xport.iPbtHvacIndoorTemperature));

        } else if (xport.updateObject == 193) {
            presentValue.setText(util.ConvertUnsignedIntToText(xport.uiPbtHvacIndoorHumidity) + " %");

        } else if (xport.updateObject == 96) {
            // Objects 95, 96 and 97 index their arrays with rim.Device minus 140, so rim.Device
            // must be at least 140.
            presentValue.setText(util.ConvertSignedIntToDecimalText1(
                    xport.iPbtRaUgmDifferentialVoltage[rim.Device - 140]) + " VDC");

        } else if (xport.updateObject == 95) {
            presentValue.setText(util.ConvertSignedIntToDecimalText1(
                    xport.iPbtRaUgmCommonModeVoltage[rim.Device - 140]) + " VDC");

        } else if (xport.updateObject == 97) {
            presentValue.setText(util.ConvertSignedIntToDecimalText1(
                    xport.iPbtRaUgmReferenceError[rim.Device - 140]) + " VDC");

        } else if (xport.updateObject == 17) {
            presentValue.setText(util.ConvertUnsignedIntToText(
                    xport.usFreeDriveSpace) + " Mb");

        } else if (xport.updateObject == 321) {
            // The Fahrenheit part takes objectValue/10 with integer division, so 255 is passed as
            // 25 and the tenths are dropped.
            presentValue.setText(util.ConvertSignedIntToDecimalText1(xport.objectValue) +
                    " C, " + util.ConvertCtoFtoText(xport.objectValue / 10) + " F");

        } else if (xport.updateObject == 322) {
            presentValue.setText(util.ConvertSignedIntToDecimalText1(xport.objectValue) + " C");

        } else if (xport.updateObject == 315) {
            presentValue.setText(util.ConvertSignedIntToDecimalText1(xport.objectValue) +
                    " C, " + util.ConvertCtoFtoText(xport.objectValue / 10) + " F");

        } else if (xport.updateObject == 59) {
            // Object 59 is formatted from the remote input tables for rim.DeviceIndex and
            // rim.Port, with their decimal places and units.
            presentValue.setText(ConvertAnalogValueToText(rim.DeviceIndex, rim.Port));

        } else if (xport.updateObject == 404) {
            presentValue.setText(util.ConvertUnsignedIntToText(
                    xport.pbtSCminiLineVoltage) + " VAC");

        } else if (xport.updateObject == 403) {
            presentValue.setText(util.ConvertSignedIntToText(xport.pbtSCminiTemperature) +
                    " C,   (" + util.ConvertSignedIntToText(xport.objectValue * 9 / 5 + 32) + " F)");

        } else if (xport.updateObject == 405) {
            presentValue.setText(util.ConvertSignedIntToDecimalText2(
                    xport.pbtSCminiCurrent) + " AC Amps");

        } else if (xport.updateObject == 416) {
            presentValue.setText(util.ConvertSignedIntToDecimalText1(xport.objectValue) +
                    " C, " + util.ConvertCtoFtoText(xport.objectValue / 10) + " F");

        }
        
        // The colour comes from util.ChooseAnalogValueColor for the alarm status narrowed to a
        // byte.
        presentValue.setForeground(util.ChooseAnalogValueColor(
                (byte) xport.alarmStatus));
        
        // Double division keeps the fraction: a raw hihi of 1234 with ScaleFactor 100 gives 12.34.
        hihiValue = (double) util.IntToLong(xport.hihi) / (double) ScaleFactor;
        hiValue = (double) util.IntToLong(xport.hi) / (double) ScaleFactor;
        loValue = (double) util.IntToLong(xport.lo) / (double) ScaleFactor;
        loloValue = (double) util.IntToLong(xport.lolo) / (double) ScaleFactor;
        deadbandValue = (double) util.IntToLong(xport.deadband) / (double) ScaleFactor;
        
        if (updateHihiField == 1) {
            // setValue fires a "value" change; detaching the listener stops propertyChange from
            // sending the value just received back to xport.
            hihiField.removePropertyChangeListener("value", this);
            hihiField.setValue(new Double(hihiValue));
            hihiField.addPropertyChangeListener("value", this);
        }
        // Enable bits are 8 hihi, 4 hi, 2 lo and 1 lolo; for example, alarmEnable 10 checks hihi
        // and lo and clears hi and lolo.
        if ((xport.alarmEnable & 8) == 0) {
            if (hihiEnable.getState()) {
                hihiEnable.setState(false);
            }
        } else {
            if (!hihiEnable.getState()) {
                hihiEnable.setState(true);
            }
        }
        
        if (updateHiField == 1) {
            hiField.removePropertyChangeListener("value", this);
            hiField.setValue(new Double(hiValue));
            hiField.addPropertyChangeListener("value", this);
        }
        if ((xport.alarmEnable & 4) == 0) {
            if (hiEnable.getState()) {
                hiEnable.setState(false);
            }
        } else {
            if (!hiEnable.getState()) {
                hiEnable.setState(true);
            }
        }
        
        if (updateLoField == 1) {
            loField.removePropertyChangeListener("value", this);
            loField.setValue(new Double(loValue));
            loField.addPropertyChangeListener("value", this);
        }
        if ((xport.alarmEnable & 2) == 0) {
            if (loEnable.getState()) {
                loEnable.setState(false);
            }
        } else {
            if (!loEnable.getState()) {
                loEnable.setState(true);
            }
        }
        
        if (updateLoloField == 1) {
            loloField.removePropertyChangeListener("value", this);
            loloField.setValue(new Double(loloValue));
            loloField.addPropertyChangeListener("value", this);
        }
        if ((xport.alarmEnable & 1) == 0) {
            if (loloEnable.getState()) {
                loloEnable.setState(false);
            }
        } else {
            if (!loloEnable.getState()) {
                loloEnable.setState(true);
            }
        }
        
        if (updateDeadbandField == 1) {
            deadbandField.removePropertyChangeListener("value", this);
            deadbandField.setValue(new Double(deadbandValue));
            deadbandField.addPropertyChangeListener("value", this);
        }
        
    }

    /**
     * Turns the signed integer input value into text with the point placed by the configured
     * decimal places (0 to 3) and appends the units. For example, -1234 with 2 places gives "
     * -12.34" plus the units.
     */
    private String ConvertAnalogValueToText(int address, int port) {
        String Sign;
        int Value;
        String Text;
        String RemainderString;

        // The sign is split off first so that the division and remainder below work on a
        // non-negative value; a negative value and its remainder would otherwise both carry a
        // minus sign.
        if (xport.pbtRaInputAnalogValue[address][port] < 0) {
            Sign = " -";
            Value = -(xport.pbtRaInputAnalogValue[address][port]);
        } else {
            Sign = " ";
            Value = xport.pbtRaInputAnalogValue[address][port];
        }

        // With no decimals, the value is printed whole with only the sign in front.
        if (xport.pbtRaInputAnalogDecimalPlaces[address][port] == 0) {
            Text = Sign + Integer.toString(Value) + " " + xport.pbtRaInputAnalogUnits[address][port].toString();

        } else if (xport.pbtRaInputAnalogDecimalPlaces[address][port] == 1) {
            // One decimal needs no padding because Value % 10 is always a single digit.
            Text = Sign + Integer.toString(Value / 10) + "." + Integer.toString(Value % 10) + " " + xport.pbtRaInputAnalogUnits[address][port].toString();

        } else if (xport.pbtRaInputAnalogDecimalPlaces[address][port] == 2) {
            // Two and three decimals need zero padding; for example, 1205 with 2 places gives 12
            // and "05", hence "12.05".
            RemainderString = ConvertRemainderToText(Value, 100);
            Text = Sign + Integer.toString(Value / 100) + "." + RemainderString + " " + xport.pbtRaInputAnalogUnits[address][port].toString();

        } else if (xport.pbtRaInputAnalogDecimalPlaces[address][port] == 3) {
            RemainderString = ConvertRemainderToText(Value, 1000);
            Text = Sign + Integer.toString(Value / 1000) + "." + RemainderString + " " + xport.pbtRaInputAnalogUnits[address][port].toString();

        } else {
            // Decimal places outside 0 to 3 replace the whole text, units included, with an error
            // string.
            Text = "Decimal Places Error";
        }

        return Text;
    }
    
    /**
     * Returns the last one, two or three digits of value, left-padded with zeros to the width of
     * factor: factor 1000 and value 1005 give "005". Value is expected to be non-negative, as
     * ConvertAnalogValueToText ensures.
     */
    private static String ConvertRemainderToText(
            int value, 
            int factor) {
        String Text;

        // Factor is tested by range, so any factor of 10 or less gives one digit and any factor
        // above 100 gives three.
        if (factor <= 10) {
            Text = Integer.toString(value % 10);
        } else if (factor <= 100) {
            Text = Integer.toString(value % 100);
            if ((value % 100) < 10) {
                Text = "0" + Text;
            }
        } else {
            Text = Integer.toString(value % 1000);
            if ((value % 1000) < 10) {
                Text = "00" + Text;
            } else if ((value % 1000) < 100) {
                Text = "0" + Text;
            }
        }

        return Text;
    }

    /**
     * Turns a click on an enable box into a new alarm-enable mask in xport.updateValue with
     * operation code 6. The mask starts from the current xport.alarmEnable, so only the clicked
     * bit changes.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e) {
        Object source;

        System.out.println("DEBUG - Analog.itemStateChanged()");
        
        source = e.getSource();

        if (source == hihiEnable) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                xport.updateValue = xport.alarmEnable | 8;
            } else {
                // Each AND mask clears one bit and also drops any bits above the low 16:
                // alarmEnable 0x0F with hihi cleared gives 0x07.
                xport.updateValue = xport.alarmEnable & 0xFFF7;
            }
        } else if (source == hiEnable) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                xport.updateValue = xport.alarmEnable | 4;
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                xport.updateValue = xport.alarmEnable & 0xFFFB;
            }
        } else if (source == loEnable) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                xport.updateValue = xport.alarmEnable | 2;
            } else {
                xport.updateValue = xport.alarmEnable & 0xFFFD;
            }
        } else if (source == loloEnable) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                xport.updateValue = xport.alarmEnable | 1;
            } else {
                xport.updateValue = xport.alarmEnable & 0xFFFE;
            }
        } else {
            // Sources other than the four enable boxes return here, before SkipUpdate and the
            // operation code are touched.
            return;
        }

        // Skipping the next four refreshes keeps the box as clicked instead of setting it again
        // from the alarmEnable still held in xport.
        SkipUpdate = 4;
        xport.updateOperation = 6;
    }

    /**
     * Any focus change restarts the password timer; focus on a limit or deadband field stops
     * refreshes from overwriting that field.
     */
    public void focusGained(FocusEvent e) {
        Object source;

        source = e.getSource();

        System.out.println("DEBUG - Analog.focusGained()");
        
        main.RestartPasswordTimer();
        
        if (source == hihiField) {
            updateHihiField = 0;
        } else if (source == hiField) {
            updateHiField = 0;
        } else if (source == loField) {
            updateLoField = 0;
        } else if (source == loloField) {
            updateLoloField = 0;
        }  else if (source == deadbandField) {
            updateDeadbandField = 0;
        }

    }

    /**
     * Lets refreshes overwrite the field again once it loses focus; extraField has no flag and
     * changes nothing here.
     */
    public void focusLost(FocusEvent e) {
        Object source;

        source = e.getSource();

        System.out.println("DEBUG - Analog.focusLost()");
        
        main.RestartPasswordTimer();

        if (source == hihiField) {
            updateHihiField = 1;
        } 
        else if (source == hiField) {
            updateHiField = 1;
        } 
        else if (source == loField) {
            updateLoField = 1;
        } 
        else if (source == loloField) {
            updateLoloField = 1;
        } 
        else if (source == deadbandField) {
            updateDeadbandField = 1;
        }

    }

    /**
     * Turns a committed value in a limit or deadband field into a raw integer in xport.updateValue
     * with operation code 1 hihi, 2 hi, 3 lo, 4 lolo or 5 deadband. Each branch detaches the
     * listener while it works and reattaches it before leaving.
     */
    public void propertyChange(java.beans.PropertyChangeEvent e) {
        Object source;
        String propertyName;

        propertyName = e.getPropertyName();
        // The field listener is registered only for "value", so this check is only a guard.
        if (!("value").equals(propertyName)) {
              return;
        }

        source = e.getSource();
        System.out.println("DEBUG - Analog.propertyChange()");
             
        // getValue is cast to Number; the formatter may hold a Long or a Double, and both convert
        // with doubleValue.
        if (source == hihiField) {
            System.out.println("DEBUG*********** Property Change hihiField. newValue ");
            hihiField.removePropertyChangeListener("value", this);
            // The typed value is multiplied back by ScaleFactor, the reverse of the division in
            // UpdateAnalogProperties. For example, 12.34 with ScaleFactor 100 sends 1234, rounded
            // (19.9 * 100 is 1989.99...). When ScaleFactor is 1, objects 1 and 7 are still
            // written multiplied by 100 and 10.
            if (ScaleFactor != 1) {
                xport.updateValue = 
                        Math.round(((Number) hihiField.getValue()).doubleValue() * ScaleFactor);
            } else if (xport.updateObject == 1) {
                xport.updateValue = 
                        (long) (((Number) hihiField.getValue()).doubleValue() * 100);
            } else if (xport.updateObject == 7) {
                xport.updateValue = 
                        (long) (((Number) hihiField.getValue()).doubleValue() * 10);
            } else {
                xport.updateValue = 
                        (long) ((Number) hihiField.getValue()).doubleValue();
            }
            // The operation code is set after updateValue, so the value is already in place when
            // the code appears.
            xport.updateOperation = 1;
            // The value is reapplied while the listener is detached, so this setValue does not run
            // propertyChange again.
            hihiField.setValue(hihiField.getValue());
            hihiField.addPropertyChangeListener("value", this);
        } 
        else if (source == hiField) {
            hiField.removePropertyChangeListener("value", this);
            if (ScaleFactor != 1) {
                xport.updateValue = 
                        Math.round(((Number) hiField.getValue()).doubleValue() * ScaleFactor);
            } else if (xport.updateObject == 1) {
                xport.updateValue = 
                        (long) (((Number) hiField.getValue()).doubleValue() * 100);
            } else if (xport.updateObject == 7) {
                xport.updateValue = 
                        (long) (((Number) hiField.getValue()).doubleValue() * 10);
            } else {
                xport.updateValue = 
                        (long) ((Number) hiField.getValue()).doubleValue();
            }
            // Same scaling as hihi; code 2 marks the value as the minor high limit.
            xport.updateOperation = 2;
            hiField.setValue(hiField.getValue());
            hiField.addPropertyChangeListener("value", this);
        } 
        else if (source == loField) {
            loField.removePropertyChangeListener("value", this);
            if (ScaleFactor != 1) {
                xport.updateValue = 
                        Math.round(((Number) loField.getValue()).doubleValue() * ScaleFactor);
            } else if (xport.updateObject == 1) {
                xport.updateValue = 
                        (long) (((Number) loField.getValue()).doubleValue() * 100);
            } else if (xport.updateObject == 7) {
                xport.updateValue = 
                        (long) (((Number) loField.getValue()).doubleValue() * 10);
            } else {
                xport.updateValue = 
                        (long) ((Number) loField.getValue()).doubleValue();
            }
            // Code 3 marks the value as the minor low limit.
            xport.updateOperation = 3;
            loField.setValue(loField.getValue());
            loField.addPropertyChangeListener("value", this);
        } 
        else if (source == loloField) {
            loloField.removePropertyChangeListener("value", this);
            if (ScaleFactor != 1) {
                xport.updateValue = 
                        Math.round(((Number) loloField.getValue()).doubleValue() * ScaleFactor);
            } else if (xport.updateObject == 1) {
                xport.updateValue = 
                        (long) (((Number) loloField.getValue()).doubleValue() * 100);
            } else if (xport.updateObject == 7) {
                xport.updateValue = 
                        (long) (((Number) loloField.getValue()).doubleValue() * 10);
            } else {
                xport.updateValue = 
                        (long) ((Number) loloField.getValue()).doubleValue();
            }
            // Code 4 marks the value as the major low limit.
            xport.updateOperation = 4;
            loloField.setValue(loloField.getValue());
            loloField.addPropertyChangeListener("value", this);
        } 
        else if (source == deadbandField) {
            deadbandField.removePropertyChangeListener("value", this);
            // The negative check below runs after scaling, so a tiny negative input can pass:
            // -0.004 with ScaleFactor 100 rounds to 0 and is sent.
            if (ScaleFactor != 1) {
                xport.updateValue = 
                        Math.round(((Number) deadbandField.getValue()).doubleValue() * ScaleFactor);
            } else if (xport.updateObject == 1) {
                xport.updateValue = 
                        (long) (((Number) deadbandField.getValue()).doubleValue() * 100);
            } else if (xport.updateObject == 7) {
                xport.updateValue = 
                        (long) (((Number) deadbandField.getValue()).doubleValue() * 10);
            } else {
                xport.updateValue = 
                        (long) ((Number) deadbandField.getValue()).doubleValue();
            }
            System.out.println("DEBUG - Analog.propertyChange() deadband field, updateValeu  " +
                    xport.updateValue);
            // A negative deadband shows an error and returns before updateOperation is set, so
            // nothing is queued for sending; the field listens again for the next value.
            if (xport.updateValue < 0) {
                main.DispConErr("Error - Deadband can not be negative?");
                deadbandField.addPropertyChangeListener("value", this);
                return;
            } else {
                deadbandField.setValue(deadbandField.getValue());
            }
            // Code 5 is reached only for a deadband that is not negative once scaled.
            xport.updateOperation = 5;
            deadbandField.addPropertyChangeListener("value", this);
        }
    }


}
