import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Holds the RIM, ROM and UGM screen components and fills them from xport on each UpdateRim call.
 */
class Rim implements FocusListener, ItemListener, PropertyChangeListener, ActionListener {

    private XPortComm xport;
    private Util util;
    private Main main;
    Container contentPane;
    private static Color ForegColor = new Color(102, 102, 153);
    private static Color NormalColor = Color.black;
    private static Color MagentaColor = Color.magenta;
    final int label1 = 25, label2 = 425;
    /**
     * Indexed 1 to 8 by slot; element 0 is not used.
     */
    JButton[] RimButton = new JButton[9];
    JButton[] RomButton = new JButton[9];
    JLabel[] RimNameValue = new JLabel[9];
    JLabel[] RomNameValue = new JLabel[9];
    JLabel AllPollsValue = new JLabel();
    JLabel AllErrorsValue = new JLabel();
    JLabel BSPollsValue = new JLabel();
    JLabel BSErrorsValue = new JLabel();
    /**
     * These components are static, so every Rim instance shares and updates one set of them.
     */
    private static StringBuffer DeviceNameTextBuffer = new StringBuffer(32);
    private static JFormattedTextField DeviceNameField = new JFormattedTextField(DeviceNameTextBuffer);
    /**
     * Each HasFocus flag guards its own field: UpdateRim reloads the field only while the flag is
     * 0.
     */
    private static int DeviceNameFieldHasFocus = 0;
    private static JLabel RemTitleName = new JLabel("", SwingConstants.CENTER);
    private static JLabel RimAddrValue = new JLabel();
    private static JLabel RimComStatusValue = new JLabel();
    private static JLabel RimCompositeStatusValue = new JLabel();
    /**
     * Indexed 1 to 6 by input; element 0 is not used.
     */
    private static JLabel[] RimInputName = new JLabel[7];
    private static JLabel[] RimInputState = new JLabel[7];
    private static JLabel[] RimInputMode = new JLabel[7];
    private static JLabel RimFirmwareValue = new JLabel();
    private static JLabel RimHardwareValue = new JLabel();
    static JLabel PollCountValue = new JLabel();
    static JLabel ErrorCountValue = new JLabel();
    private static JLabel InputDeviceAndPort = new JLabel();
    private static TitledBorder InputNameBorder;
    private static StringBuffer InputNameTextBuffer = new StringBuffer(32);
    private static JFormattedTextField InputNameField = new JFormattedTextField(InputNameTextBuffer);
    private static int InputNameFieldHasFocus = 0;
    private static TitledBorder InputDigitalBorder;
    private static JLabel InputDigitalStateLabel = new JLabel();
    private static JLabel InputDigitalState = new JLabel();
    private static StringBuffer InputHighTextBuffer = new StringBuffer(32);
    private static JFormattedTextField InputHighTextField = new JFormattedTextField(InputHighTextBuffer);
    private static int InputHighTextFieldHasFocus = 0;
    private static StringBuffer InputLowTextBuffer = new StringBuffer(32);
    private static JFormattedTextField InputLowTextField = new JFormattedTextField(InputLowTextBuffer);
    private static int InputLowTextFieldHasFocus = 0;
    private static JFormattedTextField InputThresholdField = new JFormattedTextField(Rim.twoDecimalFormat);
    private static long InputThresholdValue;
    private static int InputThresholdFieldHasFocus = 0;
    private static JLabel InputDigitalRawValue = new JLabel();
    private static JLabel InputAnalogInputValue = new JLabel();
    private static JLabel InputAnalogValue = new JLabel();
    private static JLabel InputAnalogFormula = new JLabel();
    private static JLabel InputAnalogSlopeUnits = new JLabel();
    private static JFormattedTextField InputAnalogSlopeField = new JFormattedTextField(Rim.slopeFormat);
    private static double slope;
    private static int InputAnalogSlopeFieldHasFocus = 0;
    private static JLabel InputAnalogOffsetUnits = new JLabel();
    private static JFormattedTextField InputAnalogOffsetField = new JFormattedTextField(Rim.wholeNumberFormat);
    private static double offset;
    private static int InputAnalogOffsetFieldHasFocus = 0;
    private static JFormattedTextField InputAnalogDecimalPlacesField = new JFormattedTextField(Rim.wholeNumberFormat);
    private static long InputAnalogDecimalPlacesValue = 0;
    private static int InputAnalogDecimalPlacesFieldHasFocus = 0;
    private static StringBuffer AnalogUnitsBuffer = new StringBuffer(32);
    private static JFormattedTextField AnalogUnitsField = new JFormattedTextField(AnalogUnitsBuffer);
    private static int AnalogUnitsFieldHasFocus = 0;
    private static JRadioButton DigitalButton = new JRadioButton("Digital", true);
    private static JRadioButton AnalogButton = new JRadioButton("Analog DC", false);
    private static JRadioButton AnalogRMSButton = new JRadioButton("Analog AC RMS", false);
    /**
     * Indexed 1 to RomOutputs; element 0 is not used. The ROM display loop reaches index 4, so
     * RomOutputs must be at least 4.
     */
    private static TitledBorder[] RomOutputBoxBorder = new TitledBorder[Rim.RomOutputs + 1];
    private static JRadioButton[] RomOutputState2Button = new JRadioButton[Rim.RomOutputs + 1];
    private static JRadioButton[] RomOutputState1Button = new JRadioButton[Rim.RomOutputs + 1];
    private static JLabel[] RomOutputState = new JLabel[Rim.RomOutputs + 1];
    private static JLabel[] Working = new JLabel[Rim.RomOutputs + 1];
    private static TitledBorder OutputDefinitionsBorder;

    /**
     * Refreshes the labels of the screen named by Display from the values held in xport. A Display
     * that matches none of the screen constants only updates the initializing text.
     */
    public void UpdateRim(int Display) {

        if (main == null) {
            return;
        }
        // xport is taken from main on first use and checked again, because main.xport may itself
        // be null.
        if (xport == null) {
            xport = main.xport;
        }
        if (xport == null) {
            return;
        }
        // While xport.updateOperation is nonzero no screen is refreshed, including the
        // initializing text.
        if (xport.updateOperation != 0) {
            return;
        }
        // Each pending SkipUpdate swallows one call, so a value of 2 skips the next two refreshes.
        if (SkipUpdate > 0) {
            SkipUpdate--;
            return;
        }

        // This runs for every display, before the screen-specific branch.
        initializing.setText(util.InitializingOrDiscovering());
        if (Display == main.RemMainDisplay) {
            // Slot r maps to RIM device 110 + r at alias index r, and to ROM device 120 + r at
            // alias index r + 8. The alias table therefore holds RIMs at 1 to 8 and ROMs at 9 to
            // 16.
            for (int r = 1; r <= 8; r++) {
                int i = getDeviceIndex(110 + r);

                RimButton[r].setBackground(xport.ChooseRimButtonColor(i));
                RimButton[r].setForeground(NormalColor);
                RimNameValue[r].setText(xport.RemEntPhysicalAlias[r].toString());
                // A com status of 0 hides the slot's button and name. Calling add for a component
                // already in this container is allowed, because AWT first removes it from its
                // current parent. Remove does nothing for a component that is not a child.
                if (xport.RIMpbtEntityComStatus[r] == 0) {
                    contentPane.remove(RimButton[r]);
                    contentPane.remove(RimNameValue[r]);
                } else {
                    contentPane.add(RimButton[r]);
                    contentPane.add(RimNameValue[r]);
                }

                i = getDeviceIndex(120 + r);

                RomButton[r].setBackground(xport.ChooseRomButtonColor(i));
                RomButton[r].setForeground(NormalColor);
                RomNameValue[r].setText(xport.RemEntPhysicalAlias[r + 8].toString());
                if (xport.RIMpbtEntityComStatus[r + 8] == 0) {
                    contentPane.remove(RomButton[r]);
                    contentPane.remove(RomNameValue[r]);
                } else {
                    contentPane.add(RomButton[r]);
                    contentPane.add(RomNameValue[r]);
                }

            }

            // "%,d" inserts the locale's grouping separator, so 1234567 shows as 1,234,567 in an
            // English locale.
            AllPollsValue.setText(String.format("%,d", xport.TotalPollCount));
            AllErrorsValue.setText(String.format("%,d", xport.TotalErrorCount));
            BSPollsValue.setText(String.format("%,d", xport.uiBSTotalPollCount));
            BSErrorsValue.setText(String.format("%,d", xport.uiBSTotalErrorCount));

        } else if (Display == main.RemDeviceSetupDisplay) {

            RemTitleName.setText(xport.RemEntPhysicalAlias[DeviceIndex].toString());
            // Devices 111 to 118 and 141 to 146 get their port and address from the device number;
            // all other devices are addressed from DeviceIndex.
            if ((Device >= 111) && (Device <= 118)) {
                RimAddrValue.setText("RIM Port " + getRemBusPort(Device) + " - Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)));
            } else if ((DeviceIndex >= 9) && (DeviceIndex <= 16)) {
                                // DeviceIndex 9 to 12 is Port A with address DeviceIndex - 8, and
                                // 13 to 16 is Port B with address DeviceIndex - 12. For example 14
                                // shows "Port B - Address 2".
                                if (DeviceIndex > 12) {
                RimAddrValue.setText("ROM, Port B - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 12));
            } else {
                RimAddrValue.setText("ROM, Port A - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 8));
            }
                
                
                
            } else if ((Device >= 141) && (Device <= 146)) {
                RimAddrValue.setText("Port " + getRemBusPort(Device) + " - Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)));
            } else {
                // Remaining devices take the port from BusPort and the address from DeviceIndex -
                // 16, so 17 shows address 1.
                RimAddrValue.setText("Port " + BusPort + " - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 16));
            }

            // While a field's focus flag is nonzero the field is left unchanged, so the periodic
            // refresh does not overwrite text being typed.
            if (DeviceNameFieldHasFocus == 0) {
                DeviceNameField.setValue(xport.RemEntPhysicalAlias[DeviceIndex]);
                // The cast requires the alias entries to be StringBuffer objects. Any other type
                // throws ClassCastException here.
                DeviceNameTextBuffer = (StringBuffer) DeviceNameField.getValue();   // double buffer to save previous input values
            }

        } else if (Display == main.RimDisplay) {

            RemTitleName.setText(xport.RemEntPhysicalAlias[DeviceIndex].toString());

            // RIM slots 1 to 4 sit on Port A with the index as address. Slots 5 to 8 sit on Port B
            // at DeviceIndex - 4, so 6 shows "Port B - Address 2".
            if (DeviceIndex > 4) {
                RimAddrValue.setText("Port B - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 4));
            } else {
                RimAddrValue.setText("Port A - Address " + util.ConvertUnsignedIntToText(DeviceIndex));
            }

            // Com status 1 is Normal, 2 is Failed and any other value is Unknown.
            if (xport.RIMpbtEntityComStatus[DeviceIndex] == 1) {
                RimComStatusValue.setText("Normal");
            } else if (xport.RIMpbtEntityComStatus[DeviceIndex] == 2) {
                RimComStatusValue.setText("Failed");
            } else {
                RimComStatusValue.setText("Unknown");
            }
            // The alarm level is narrowed to a byte, so only its low eight bits reach the colour
            // chooser.
            RimComStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityComStatusAlarm[DeviceIndex]));

            if (xport.RIMpbtEntityCompositeStatus[DeviceIndex] == 1) {
                RimCompositeStatusValue.setText("Normal");
            } else {
                RimCompositeStatusValue.setText("Alarm");
            }

            RimCompositeStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityCompositeStatusAlarm[DeviceIndex]));

            DisplayACvoltage(DeviceIndex);

            DisplayTemperature(DeviceIndex);

            DisplayHumidity(DeviceIndex);

            RimFirmwareValue.setText(xport.RimFirmwareVersion[DeviceIndex].toString());
            RimHardwareValue.setText(xport.RimHardwareVersion[DeviceIndex].toString());
            PollCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitPolls[DeviceIndex]));
            ErrorCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitErrors[DeviceIndex]));

            // Inputs are numbered 1 to 6, matching the seven-element label arrays.
            for (int i = 1; i <= 6; i++) {
                RimInputName[i].setText(xport.pbtRaInputText[DeviceIndex][i].toString());
                // Mode 3 is analog AC RMS, 2 is analog DC and 1 is digital. Any other mode blanks
                // the row.
                if (xport.pbtRaInputMode[DeviceIndex][i] == 3) {      // this is an analog RMS type mode

                    RimInputState[i].setText("");
                    RimInputMode[i].setText("Analog AC RMS");
                    // An analog value of 32100 is shown as a com failure instead of a reading. In
                    // that case the foreground colour is not changed and keeps whatever the last
                    // refresh set.
                    if (xport.pbtRaInputAnalogValue[DeviceIndex][i] == 32100) {
                        RimInputState[i].setText("Unknown - Com Failure");
                    } else {
                        RimInputState[i].setText(ConvertAnalogValueToText(DeviceIndex, i));
                        RimInputState[i].setForeground(util.ChooseAnalogValueColor((byte) xport.pbtRaInputAnalogValueAlarm[DeviceIndex][i]));
                    }
                } else if (xport.pbtRaInputMode[DeviceIndex][i] == 2) {      // this is an analog DC type mode

                    RimInputState[i].setText("");
                    RimInputMode[i].setText("Analog ");
                    if (xport.pbtRaInputAnalogValue[DeviceIndex][i] == 32100) {
                        RimInputState[i].setText("Unknown - Com Failure");
                    } else {
                        RimInputState[i].setText(ConvertAnalogValueToText(DeviceIndex, i));
                        RimInputState[i].setForeground(util.ChooseAnalogValueColor((byte) xport.pbtRaInputAnalogValueAlarm[DeviceIndex][i]));
                    }
                } else if (xport.pbtRaInputMode[DeviceIndex][i] == 1) {      // this is a digital type mode
                    RimInputMode[i].setText("Digital");
                    // Digital state 1 shows the low text and 2 the high text; anything else is
                    // shown as a com failure. The colour comes from element 0 of the state alarm.
                    if (xport.pbtRaInputDigitalState[DeviceIndex][i] == 1) {
                        RimInputState[i].setText(xport.pbtRaInputLowText[DeviceIndex][i].toString());
                    } else if (xport.pbtRaInputDigitalState[DeviceIndex][i] == 2) {
                        RimInputState[i].setText(xport.pbtRaInputHighText[DeviceIndex][i].toString());
                    } else {
                        RimInputState[i].setText("Unknown - Com Failure");
                    }
                    RimInputState[i].setForeground(util.ChooseDiscreteValueColor((byte) xport.pbtRaInputDigitalStateAlarm[DeviceIndex][i][0]));
                } else {
                    RimInputState[i].setText(" ");
                    RimInputMode[i].setText(" ");
                    RimInputState[i].setText(" ");
                }
            }

        } else if (Display == main.RimInputDisplay) {
            InputDeviceAndPort.setText("RIM " + getRemNumberFromDevice(Device) + ", P-BUS Port " + getRemBusPort(Device) + ", Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)));
            InputNameBorder.setTitle(" Set Input " + Port + " Name");
            InputDigitalBorder.setTitle(" Setup Digital Input " + Port);

            if (InputNameFieldHasFocus == 0) {
                InputNameField.setValue(xport.pbtRaInputText[DeviceIndex][Port]);
                InputNameTextBuffer = (StringBuffer) InputNameField.getValue();     // double buffer to save previous input values
            }
            if (InputLowTextFieldHasFocus == 0) {
                InputLowTextField.setValue(xport.pbtRaInputLowText[DeviceIndex][Port]);
                InputLowTextBuffer = (StringBuffer) InputLowTextField.getValue();   // double buffer to save previous input values
            }
            if (InputHighTextFieldHasFocus == 0) {
                InputHighTextField.setValue(xport.pbtRaInputHighText[DeviceIndex][Port]);
                InputHighTextBuffer = (StringBuffer) InputHighTextField.getValue(); // double buffer to save previous input values
            }
            if (InputThresholdFieldHasFocus == 0) {
                // The threshold is held in hundredths, so a stored 250 is shown as 2.5 and read
                // back as 250. The cast back to long truncates toward zero instead of rounding.
                InputThresholdField.setValue(xport.pbtRaInputDigitalThreshold[DeviceIndex][Port] / 100.0);
                InputThresholdValue = (long) (((Number) InputThresholdField.getValue()).doubleValue() * 100.0);  // double buffer to save previous input values
            }
            // A mode other than 1, 2 or 3 leaves the previously selected radio button in place.
            if (xport.pbtRaInputMode[DeviceIndex][Port] == 1) {
                DigitalButton.setSelected(true);
            } else if (xport.pbtRaInputMode[DeviceIndex][Port] == 2) {
                AnalogButton.setSelected(true);
            } else if (xport.pbtRaInputMode[DeviceIndex][Port] == 3) {
                AnalogRMSButton.setSelected(true);
            }

            // Only state 1 counts as low here. Every other value, including an unknown one, is
            // shown with the high text.
            if (xport.pbtRaInputDigitalState[DeviceIndex][Port] == 1) {
                InputDigitalStateLabel.setText("Present Digital State (Low):");

                InputDigitalState.setText(xport.pbtRaInputLowText[DeviceIndex][Port].toString());
            } else {
                InputDigitalStateLabel.setText("Present Digital State (High):");
                InputDigitalState.setText(xport.pbtRaInputHighText[DeviceIndex][Port].toString());
            }
            InputDigitalState.setForeground(util.ChooseDiscreteValueColor((byte) xport.pbtRaInputDigitalStateAlarm[DeviceIndex][Port][0]));

            InputDigitalRawValue.setText("Present Input: " + util.ConvertSignedIntToDecimalText2(xport.pbtRaInputAnalogRawValue[DeviceIndex][Port]) + " VDC");

            if (InputAnalogSlopeFieldHasFocus == 0) {
                // Both values are cast to double before dividing, so 3 / 2 gives 1.5 rather than
                // 1, and a zero divisor gives Infinity or NaN instead of an exception.
                slope = (double) xport.pbtRaInputAnalogSlopeMultiply[DeviceIndex][Port] / xport.pbtRaInputAnalogSlopeDivide[DeviceIndex][Port];
                InputAnalogSlopeField.setValue(new Double(slope));
                
            }
            if (InputAnalogOffsetFieldHasFocus == 0) {
                // Same rule as the slope: an offset of 250 over a denominator of 100 gives 2.5,
                // and a zero denominator gives Infinity or NaN.
                offset = (double) xport.pbtRaInputAnalogOffset[DeviceIndex][Port] / xport.pbtRaInputAnalogOffsetDenominator[DeviceIndex][Port];
                InputAnalogOffsetField.setValue(new Double(offset));
            }
            
            if (InputAnalogDecimalPlacesFieldHasFocus == 0) {
                // The decimal places are shown through a Double and read back with a truncating
                // cast to long.
                InputAnalogDecimalPlacesField.setValue(new Double(IntToLong(xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port])));
                InputAnalogDecimalPlacesValue = (long) ((Number) InputAnalogDecimalPlacesField.getValue()).doubleValue();  // double buffer to save previous values
            }
            if (AnalogUnitsFieldHasFocus == 0) {
                AnalogUnitsField.setValue(xport.pbtRaInputAnalogUnits[DeviceIndex][Port]);
                AnalogUnitsBuffer = (StringBuffer) AnalogUnitsField.getValue(); // double buffer to save previous input values
            }
            
            // The raw input is in hundredths of a volt, so 1234 becomes 12.34.
            double voltage = (double) xport.pbtRaInputAnalogRawValue[DeviceIndex][Port] / 100.0;

            // Only mode 3 is labelled RMS. Digital and analog DC inputs are both labelled Volts
            // DC.
            if (xport.pbtRaInputMode[DeviceIndex][Port] == 3) {
                InputAnalogInputValue.setText(Double.toString(voltage) + " Volts RMS (AC or DC)");
            } else {
                InputAnalogInputValue.setText(Double.toString(voltage) + " Volts DC");
            }

            InputAnalogValue.setText(ConvertAnalogValueToText(DeviceIndex, Port));
            InputAnalogValue.setForeground(util.ChooseAnalogValueColor((byte) xport.pbtRaInputAnalogValueAlarm[DeviceIndex][Port]));
            InputAnalogSlopeUnits.setText(xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " / Volt");
            InputAnalogOffsetUnits.setText(xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString());

            // The decimal adjust factor shown is 10 to the power (2 - places): 0 places shows
            // ×100, 1 shows ×10, 2 shows ×1 and 3 shows /10. Any other count leaves the formula
            // label as it was.
            if (xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] == 0) {
                InputAnalogFormula.setText("( ( input: " + Double.toString(voltage) + " Volts \u00D7 slope: " + Double.toString(slope) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + "/Volt ) + offset: " + Double.toString(offset) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " ) \u00D7 decimal adjust: " + Integer.toString(100) + " = " + ConvertAnalogValueToText(DeviceIndex, Port));
            } else if (xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] == 1) {
                InputAnalogFormula.setText("( ( input: " + Double.toString(voltage) + " Volts \u00D7 slope: " + Double.toString(slope) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + "/Volt ) + offset: " + Double.toString(offset) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " ) \u00D7 decimal adjust: " + Integer.toString(10) + " = " + ConvertAnalogValueToText(DeviceIndex, Port));
            } else if (xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] == 2) {
                InputAnalogFormula.setText("( ( input: " + Double.toString(voltage) + " Volts \u00D7 slope: " + Double.toString(slope) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + "/Volt ) + offset: " + Double.toString(offset) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " ) \u00D7 decimal adjust: " + Integer.toString(1) + " = " + ConvertAnalogValueToText(DeviceIndex, Port));
            } else if (xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] == 3) {
                InputAnalogFormula.setText("( ( input: " + Double.toString(voltage) + " Volts \u00D7 slope: " + Double.toString(slope) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + "/Volt ) + offset: " + Double.toString(offset) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " ) / decimal adjust: " + Integer.toString(10) + " = " + ConvertAnalogValueToText(DeviceIndex, Port));
            }

        } else if (Display == main.RomDisplay) {
            RemTitleName.setText(xport.RemEntPhysicalAlias[DeviceIndex].toString());
            // ROM slots follow the eight RIMs in the alias table. Slots 9 to 12 map to Port A
            // addresses 1 to 4, and 13 to 16 to Port B addresses 1 to 4.
            if (DeviceIndex > 12) {
                RimAddrValue.setText("Port B - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 12));
            } else {
                RimAddrValue.setText("Port A - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 8));
            }            
            // Unlike the RIM and UGM views, any status other than 1, including 0, is shown as
            // Failed here.
            if (xport.RIMpbtEntityComStatus[DeviceIndex] == 1) {
                RimComStatusValue.setText("Normal");
            } else {
                RimComStatusValue.setText("Failed");
            }
            RimComStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityComStatusAlarm[DeviceIndex]));

            if (xport.RIMpbtEntityCompositeStatus[DeviceIndex] == 1) {
                RimCompositeStatusValue.setText("Normal");
            } else {
                RimCompositeStatusValue.setText("Alarm");
            }

            RimCompositeStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityCompositeStatusAlarm[DeviceIndex]));

            DisplayTemperature(DeviceIndex);

            DisplayHumidity(DeviceIndex);

            RimFirmwareValue.setText(xport.RimFirmwareVersion[DeviceIndex].toString());
            RimHardwareValue.setText(xport.RimHardwareVersion[DeviceIndex].toString());
            PollCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitPolls[DeviceIndex]));
            ErrorCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitErrors[DeviceIndex]));

            // Outputs are numbered 1 to 4, and element 0 of each output array is not used.
            for (int i = 1; i <= 4; i++) {
                RomOutputBoxBorder[i].setTitle("Output " + i + ", " + xport.pbtRaOutputText[DeviceIndex][i].toString());

                // Present state 1 is shown as State 1; any other value is shown as State 2.
                if (xport.pbtRaOutputPresentState[DeviceIndex][i] == 1) {
                    RomOutputState[i].setText("State 1, " + xport.pbtRaOutputPresentStateText[DeviceIndex][i].toString());

                    // The state buttons change only when the output is in normal mode and has
                    // reached its requested state. While a request is pending they keep the
                    // enabled and selected state they already had.
                    if (xport.pbtRaOutputMode[DeviceIndex][i] != 0) {    	// this output is driven by an alarm mode
                        RomOutputState1Button[i].setEnabled(false);			// do not enable the state buttons
                        RomOutputState2Button[i].setEnabled(false);
                    } else if (xport.pbtRaOutputRequestedState[DeviceIndex][i] == xport.pbtRaOutputPresentState[DeviceIndex][i]) {
                        RomOutputState1Button[i].setEnabled(true);
                        RomOutputState2Button[i].setEnabled(true);
                        RomOutputState1Button[i].setSelected(true);
                    }
                } else {
                    RomOutputState[i].setText("State 2, " + xport.pbtRaOutputPresentStateText[DeviceIndex][i].toString());

                    if (xport.pbtRaOutputMode[DeviceIndex][i] != 0) {    	// this output is driven by an alarm mode
                        RomOutputState1Button[i].setEnabled(false);			// do not enable the state buttons
                        RomOutputState2Button[i].setEnabled(false);
                    } else if (xport.pbtRaOutputRequestedState[DeviceIndex][i] == xport.pbtRaOutputPresentState[DeviceIndex][i]) {
                        RomOutputState1Button[i].setEnabled(true);
                        RomOutputState2Button[i].setEnabled(true);
                        RomOutputState2Button[i].setSelected(true);
                    }
                }
                RomOutputState2Button[i].setText(xport.pbtRaOutputState2Text[DeviceIndex][i].toString());
                RomOutputState1Button[i].setText(xport.pbtRaOutputState1Text[DeviceIndex][i].toString());

                // While present and requested states differ, the state text uses ForegColor and
                // the Working label is shown. Both are reset once the states match.
                if (xport.pbtRaOutputPresentState[DeviceIndex][i] != xport.pbtRaOutputRequestedState[DeviceIndex][i]) {
                    RomOutputState[i].setForeground(ForegColor);
                    contentPane.add(Working[i]);
                } else {
                    RomOutputState[i].setForeground(NormalColor);
                    contentPane.remove(Working[i]);
                }

            }
        } else if (Display == main.RomOutputDisplay) {
            OutputDefinitionsBorder.setTitle(" ROM " + getRemNumberFromDevice(Device) + ", Output " + Port + ", Output Definitions");
            OutputAssignmentsBorder.setTitle(" ROM " + getRemNumberFromDevice(Device) + ", Output " + Port + ", Output Control");
            // The top four bits of the output mode pick the alarm type: 1 is major, 2 minor, 3
            // any. A nonzero mode with any other top value leaves the panel and buttons as they
            // were. For example 0x10000103 selects major with string voltage, battery voltage and
            // battery conductance checked.
            if (xport.pbtRaOutputMode[DeviceIndex][Port] == 0) {    // this output mode is normal
                SpecificAlarmsPanel.setVisible(false);                 // do not display the specific alarms panel
                NormalButton.setSelected(true);
            } else if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0xF0000000) == 0x10000000) {    // this output mode is string alarm major
                SpecificAlarmsPanel.setVisible(true);               // display the specific alarms panel
                SCMajorButton.setSelected(true);
            } else if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0xF0000000) == 0x20000000) {    // this output mode is string alarm minor
                SpecificAlarmsPanel.setVisible(true);               // display the specific alarms panel
                SCMinorButton.setSelected(true);
            } else if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0xF0000000) == 0x30000000) {    // this output mode is string alarm any
                SpecificAlarmsPanel.setVisible(true);               // display the specific alarms panel
                SCAnyButton.setSelected(true);
            }
            // Bits 0x100 to 0x2000 drive the string checkboxes and bits 0x1 to 0x8 drive the
            // battery checkboxes, independent of the alarm type. A mode of 0 clears them all.
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000100) != 0) {
                StringVoltageEnable.setState(true);
            } else {
                StringVoltageEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000200) != 0) {
                StringCurrentEnable.setState(true);
            } else {
                StringCurrentEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000400) != 0) {
                StringDischargeCurrentEnable.setState(true);
            } else {
                StringDischargeCurrentEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000800) != 0) {
                StringRippleCurrentEnable.setState(true);
            } else {
                StringRippleCurrentEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00001000) != 0) {
                StringJarVoltageDeltaEnable.setState(true);
            } else {
                StringJarVoltageDeltaEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00002000) != 0) {
                StringDischargeEnable.setState(true);
            } else {
                StringDischargeEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000001) != 0) {
                BatteryVoltageEnable.setState(true);
            } else {
                BatteryVoltageEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000002) != 0) {
                BatteryConductanceEnable.setState(true);
            } else {
                BatteryConductanceEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000004) != 0) {
                BatteryTemperatureEnable.setState(true);
            } else {
                BatteryTemperatureEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000008) != 0) {
                BatteryElectrolyteEnable.setState(true);
            } else {
                BatteryElectrolyteEnable.setState(false);
            }

            if (OutputNameFieldHasFocus == 0) {
                OutputNameField.setValue(xport.pbtRaOutputText[DeviceIndex][Port]);
                OutputNameTextBuffer = (StringBuffer) OutputNameField.getValue();       // an extra buffer helps to hold previous input
            }
            if (OutputState1TextFieldHasFocus == 0) {
                OutputState1TextField.setValue(xport.pbtRaOutputState1Text[DeviceIndex][Port]);
                OutputState1TextBuffer = (StringBuffer) OutputState1TextField.getValue();    // an extra buffer helps to hold previous input
            }
            if (OutputState2TextFieldHasFocus == 0) {
                OutputState2TextField.setValue(xport.pbtRaOutputState2Text[DeviceIndex][Port]);
                OutputState2TextBuffer = (StringBuffer) OutputState2TextField.getValue();    // an extra buffer helps to hold previous input
            }

        } else if (Display == main.UGMDisplay) {
            
            // UGM devices start at 141, so device 143 uses array index 3.
            int i = Device - 140;                     //      get the ugm's array index
            RemTitleName.setText(xport.RemEntPhysicalAlias[DeviceIndex].toString());    
            RimAddrValue.setText("Port " + getRemBusPort(Device) + " - Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)));
            if (xport.RIMpbtEntityComStatus[DeviceIndex] == 1) {
                RimComStatusValue.setText("Normal");
            } else if (xport.RIMpbtEntityComStatus[DeviceIndex] == 2) {
                RimComStatusValue.setText("Failed");
            } else {
                RimComStatusValue.setText("Unknown");
            }
            RimComStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityComStatusAlarm[DeviceIndex]));
            if (xport.RIMpbtEntityCompositeStatus[DeviceIndex] == 1) {
                RimCompositeStatusValue.setText("Normal");
            } else {
                RimCompositeStatusValue.setText("Alarm");
            }
            RimCompositeStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityCompositeStatusAlarm[DeviceIndex]));
            DisplayACvoltage(DeviceIndex);
            DisplayTemperature(DeviceIndex);
            DisplayHumidity(DeviceIndex);
            RimFirmwareValue.setText(xport.RimFirmwareVersion[DeviceIndex].toString());
            RimHardwareValue.setText(xport.RimHardwareVersion[DeviceIndex].toString());
            PollCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitPolls[DeviceIndex]));
            ErrorCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitErrors[DeviceIndex]));

            // A virtual string flag of 0 shows the fixed string voltage. Any other value shows the
            // virtual string voltage.
            if (xport.iPbtRaUgmVirtualString[i] == 0) {

                BatteryValue.setText(util.ConvertSignedIntToDecimalText(xport.pbtBatStringVoltage[i]) + " VDC");  // show fixed voltage string

            } else {
 
                BatteryValue.setText(util.ConvertSignedIntToDecimalText(xport.iPbtRaUgmVirtualStringVoltage[i]) + " VDC");    // show virtual string
 
                }

            // Both differential voltage labels show the same reading and alarm colour.
            DifferentialVoltageValueg.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmDifferentialVoltage[i]) + " VDC");
            DifferentialVoltageValueg.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmDifferentialVoltageAlarm[i]));

            DifferentialVoltageValue.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmDifferentialVoltage[i]) + " VDC");
            DifferentialVoltageValue.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmDifferentialVoltageAlarm[i]));

            CommonModeValue.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmCommonModeVoltage[i]) + " VDC");
            CommonModeValue.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmCommonModeVoltageAlarm[i]));

            // Only this label uses the special colour chooser, with gray as its extra argument.
            CommonModeValueg.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmCommonModeVoltage[i]) + " VDC");
            CommonModeValueg.setForeground(util.ChooseAnalogValueColorSpecial((byte) xport.iPbtRaUgmCommonModeVoltageAlarm[i], Color.gray));

            TroubleAlarmValue.setText(util.NormalorFailed(xport.uiPbtRaUgmTrouble[i]));
            TroubleAlarmValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.uiPbtRaUgmTroubleAlarm[i]));
            ReferenceErrorValue.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmReferenceError[i]) + " VDC");
            ReferenceErrorValue.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmReferenceErrorAlarm[i]));
            ReferenceErrorValueg.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmReferenceError[i]) + " VDC");
            ReferenceErrorValueg.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmReferenceErrorAlarm[i]));

            // Each trouble hint bit marks one label magenta: 0x01 marks V1, 0x02 V2, 0x04 V3 and
            // 0x08 the battery value. A clear bit restores black.
            if ((xport.uiPbtRaUgmTroubleHints[i] & (0x01)) != 0) V1Label.setForeground(MagentaColor);
            else V1Label.setForeground(NormalColor);

            if ((xport.uiPbtRaUgmTroubleHints[i] & (0x02)) != 0) V2Label.setForeground(MagentaColor);
            else V2Label.setForeground(NormalColor);

            if ((xport.uiPbtRaUgmTroubleHints[i] & (0x04)) != 0) V3Label.setForeground(MagentaColor);
            else V3Label.setForeground(NormalColor);

            // This colour is set after the battery text was chosen above, so it applies to both
            // the fixed and the virtual voltage.
            if ((xport.uiPbtRaUgmTroubleHints[i] & (0x08)) != 0) BatteryValue.setForeground(MagentaColor);
            else BatteryValue.setForeground(NormalColor);

            DisplayUGMgraphics();
        }
    }
}
