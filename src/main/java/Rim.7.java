import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Handles focus loss for the remote device edit fields. Each branch compares the edited value with
 * xport's stored copy for DeviceIndex and Port, asks the user to confirm, and only then fills
 * xport's update fields. All widgets, buffers and flags are static, so every Rim instance shares
 * them.
 */
class Rim implements FocusListener, ItemListener, PropertyChangeListener, ActionListener {
  private XPortComm xport;
  private Main main;
  private static StringBuffer DeviceNameTextBuffer = new StringBuffer(32);
  private static JFormattedTextField DeviceNameField = new JFormattedTextField(DeviceNameTextBuffer);
  private static int DeviceNameFieldHasFocus = 0;
  private static JLabel RemTitle = new JLabel("", SwingConstants.CENTER);

  private static StringBuffer InputNameTextBuffer = new StringBuffer(32);
  private static JFormattedTextField InputNameField = new JFormattedTextField(InputNameTextBuffer);
  private static int InputNameFieldHasFocus = 0;
  private static StringBuffer InputHighTextBuffer = new StringBuffer(32);
  private static JFormattedTextField InputHighTextField = new JFormattedTextField(InputHighTextBuffer);
  private static int InputHighTextFieldHasFocus = 0;
  private static StringBuffer InputLowTextBuffer = new StringBuffer(32);
  private static JFormattedTextField InputLowTextField = new JFormattedTextField(InputLowTextBuffer);
  private static int InputLowTextFieldHasFocus = 0;
  private static JFormattedTextField InputThresholdField = new JFormattedTextField(Rim.twoDecimalFormat);
  private static long InputThresholdValue;
  private static int InputThresholdFieldHasFocus = 0;
  private static JFormattedTextField InputAnalogSlopeField = new JFormattedTextField(Rim.slopeFormat);
  private static long InputAnalogSlopeNumerator;
  private static long InputAnalogSlopeDenominator;
  private static double slope;
  private static int InputAnalogSlopeFieldHasFocus = 0;
  private static JFormattedTextField InputAnalogOffsetField = new JFormattedTextField(Rim.wholeNumberFormat);
  private static long InputAnalogOffsetNumerator = 0;
  private static long InputAnalogOffsetDenominator = 1;
  private static double offset;
  private static int InputAnalogOffsetFieldHasFocus = 0;
  private static JFormattedTextField InputAnalogDecimalPlacesField = new JFormattedTextField(Rim.wholeNumberFormat);
  private static long InputAnalogDecimalPlacesValue = 0;
  private static int InputAnalogDecimalPlacesFieldHasFocus = 0;
  private static StringBuffer AnalogUnitsBuffer = new StringBuffer(32);
  private static JFormattedTextField AnalogUnitsField = new JFormattedTextField(AnalogUnitsBuffer);
  private static int AnalogUnitsFieldHasFocus = 0;

  private static StringBuffer OutputNameTextBuffer = new StringBuffer(32);
  private static JFormattedTextField OutputNameField = new JFormattedTextField(OutputNameTextBuffer);
  private static int OutputNameFieldHasFocus = 0;
  private static StringBuffer OutputState2TextBuffer = new StringBuffer(32);
  private static JFormattedTextField OutputState2TextField = new JFormattedTextField(OutputState2TextBuffer);
  private static int OutputState2TextFieldHasFocus = 0;
  private static StringBuffer OutputState1TextBuffer = new StringBuffer(32);
  private static JFormattedTextField OutputState1TextField = new JFormattedTextField(OutputState1TextBuffer);
  private static int OutputState1TextFieldHasFocus = 0;

  static int SkipUpdate = 0;
  static short Device;
  static byte Port;
  static int DeviceIndex;

  @Override
  public void focusLost(FocusEvent focusEvent) {
    Object source;

    source = focusEvent.getSource();

    // The password timer restarts on every focus loss, even when nothing changed.
    main.RestartPasswordTimer();

    // xport is taken from main on the first focus loss, so main must already hold it by then.
    if(xport == null) xport = main.xport;
    // updateDevice is overwritten here before any comparison, even when no branch goes on to
    // request an update.
    xport.updateDevice = Device;

    // Only this branch also requires its focus flag to be 1. The other branches act on any focus
    // loss from their field.
    if(source == InputNameField && InputNameFieldHasFocus == 1) {
      System.out.println("DEBUG - rim.focusLost() InputNameField, port " + xport.updatePort);
      try {
        // commitEdit throws ParseException when the text does not parse. The catch then skips the
        // update, but the focus flag below is still cleared.
        InputNameField.commitEdit();
        InputNameTextBuffer = (StringBuffer)InputNameField.getValue();
        // StringBuffer does not override equals, so the contents are compared through toString.
        if(!xport.pbtRaInputText[DeviceIndex][Port].toString().equals(InputNameTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          // With YES_NO_OPTION, "Yes" returns YES_OPTION, which has the same value as OK_OPTION,
          // so this test means "Yes".
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Input Name", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = InputNameTextBuffer;
            xport.updateObject = 50;
            xport.updateOperation = 7;
            // Only the two name branches set SkipUpdate.
            SkipUpdate = 4;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("InputNameField Error");
      }
      InputNameFieldHasFocus = 0;
    }
    else if(source == DeviceNameField) {
      System.out.println("DEBUG - rim.focusLost() START DeviceNameField, hasFocus " + DeviceNameFieldHasFocus);
      try {
        DeviceNameField.commitEdit();
        DeviceNameTextBuffer = (StringBuffer) DeviceNameField.getValue();
        // The edit is compared with the device-level alias, which is indexed by DeviceIndex alone
        // and not by Port.
        if(!(xport.RemEntPhysicalAlias[DeviceIndex].toString()).equals(DeviceNameTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          // updateText is assigned before the dialog, so it keeps the edited name even when the
          // user answers No.
          xport.updateText = DeviceNameTextBuffer;
          System.out.println("DEBUG - rim.focusLost() DeviceNameField, updateText '" + xport.updateText +"', DeviceIndex " + DeviceIndex);
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Device Name", JOptionPane.YES_NO_OPTION))
          {
            // After a Yes, the field shows the stored alias again instead of the edited text.
            DeviceNameField.setValue(xport.RemEntPhysicalAlias[DeviceIndex]);
            xport.updateObject = 9;
            xport.updateOperation = 7;
            SkipUpdate = 4;
            System.out.println("DEBUG - rim.focusLost() DeviceNameField, updateText '" + xport.updateText +"'");
          }
        }
      }
      catch(ParseException err) {
        System.out.println("DeviceNameField Error");
      }
      System.out.println("DEBUG - rim.focusLost() END DeviceNameField, textBuffer '" + DeviceNameTextBuffer +"', DeviceIndex " + DeviceIndex);
      DeviceNameFieldHasFocus = 0;
    }
    else if(source == InputLowTextField) {
      try {
        InputLowTextField.commitEdit();
        InputLowTextBuffer = (StringBuffer)InputLowTextField.getValue();
        if(!xport.pbtRaInputLowText[DeviceIndex][Port].toString().equals(InputLowTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Input Low State Text", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = InputLowTextBuffer;
            xport.updateObject = 52;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("InputLowTextField Error");
      }
      InputLowTextFieldHasFocus = 0;
    }
    else if(source == InputHighTextField) {
      try {
        InputHighTextField.commitEdit();
        InputHighTextBuffer = (StringBuffer)InputHighTextField.getValue();
        if(!xport.pbtRaInputHighText[DeviceIndex][Port].toString().equals(InputHighTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Input High State Text", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = InputHighTextBuffer;
            xport.updateObject = 53;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("InputHighTextField Error");
      }
      InputHighTextFieldHasFocus = 0;
    }
    else if(source == InputThresholdField) {
      try {
        InputThresholdField.commitEdit();
        // The threshold is stored in hundredths of a volt and truncated toward zero. For example,
        // 3.456 gives 345 and -3.456 gives -345.
        InputThresholdValue = (long)(((Number)InputThresholdField.getValue()).doubleValue() * 100.0);
        // An unchanged value skips both the range check and the dialog.
        if(xport.pbtRaInputDigitalThreshold[DeviceIndex][Port] != (int)InputThresholdValue) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          // The bounds are exclusive, so the accepted range is -1199 to 1199 hundredths. A
          // rejected value restores the stored threshold and returns early, which leaves the focus
          // flag unchanged.
          if(InputThresholdValue <= -1200) {
            main.DispConErr("Error - Input Threshold must be greater than -12.00 VDC.");
            InputThresholdField.setValue(new Double((double)xport.pbtRaInputDigitalThreshold[DeviceIndex][Port] / 100.0));
            return;
          }
          if(InputThresholdValue >= 1200) {
            main.DispConErr("Error - Input Threshold must be less than 12.00 VDC.");
            InputThresholdField.setValue(new Double((double)xport.pbtRaInputDigitalThreshold[DeviceIndex][Port] / 100.0));
            return;
          }
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Digital Input Threshold", JOptionPane.YES_NO_OPTION))
          {
            // Numeric updates use operation 8 with updateValue, while text updates use operation 7
            // with updateText.
            xport.updateValue = InputThresholdValue;
            xport.updateOperation = 8;
            xport.updateObject = 54;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("Threshold Error");
      }
      InputThresholdFieldHasFocus = 0;
    }
    else if(source == AnalogUnitsField) {
      System.out.println("DEBUG - rim.focusLost() InputAnalogUnitsField");
      try {
        AnalogUnitsField.commitEdit();
        AnalogUnitsBuffer = (StringBuffer)AnalogUnitsField.getValue();
        if(!xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString().equals(AnalogUnitsBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Analog Units", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = AnalogUnitsBuffer;
            xport.updateObject = 55;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("Input Error");
      }
      AnalogUnitsFieldHasFocus = 0;
    }
    else if(source == InputAnalogSlopeField) {
      System.out.println("DEBUG - rim.focusLost() InputAnalogSlopeField");
      try {
        InputAnalogSlopeField.commitEdit();
        slope = ((Number)InputAnalogSlopeField.getValue()).doubleValue();
        // The stored slope is rebuilt as multiply/divide in double arithmetic. A stored divisor of
        // 0 gives an infinite or NaN quotient, which never equals the entry, so the entry always
        // counts as changed.
        if(slope != (double)xport.pbtRaInputAnalogSlopeMultiply[DeviceIndex][Port] /
          xport.pbtRaInputAnalogSlopeDivide[DeviceIndex][Port])
        {
          // Out-of-range entries are clamped in the field but not saved, and the early return
          // leaves the focus flag set.
          if(slope > 999.0) {
            main.DispConErr("Error - Maximum slope is 999.0");
            InputAnalogSlopeField.setValue(new Double(999.0));
            return;
          }
          if(slope < -999.0) {
            main.DispConErr("Error - Minimum slope is -999.0");
            InputAnalogSlopeField.setValue(new Double(-999.0));
            return;
          }
          // Pick the largest denominator that keeps the numerator within 16-bit range, rounding the numerator
          if(slope > 327.67) {
            // For example, 400.06 gives (int)4000.6 = 4000. The remainder 0.06 is at least 0.05,
            // so the result is 4001/10. The largest allowed entry, 999.0, gives 9990.
            InputAnalogSlopeNumerator = (int)(slope * 10.0);
            if((slope - (double)InputAnalogSlopeNumerator / 10.0) >= 0.05) InputAnalogSlopeNumerator += 1;
            InputAnalogSlopeDenominator = 10;
          }
          else if(slope > 32.767) {
            // For example, 50.1234 gives 5012. The remainder 0.0034 is below 0.005, so the result
            // stays 5012/100. Any entry up to 327.67 stays within 32767.
            InputAnalogSlopeNumerator = (int)(slope * 100.0);
            if((slope - (double)InputAnalogSlopeNumerator / 100.0) >= 0.005) InputAnalogSlopeNumerator += 1;
            InputAnalogSlopeDenominator = 100;
          }
          else if(slope < -327.67) {
            // Casting truncates toward zero, so negative values round away from zero here. For
            // example, -400.06 gives -4000, the remainder is -0.06, and the result is -4001/10.
            InputAnalogSlopeNumerator = (int)(slope * 10.0);
            if((slope - (double)InputAnalogSlopeNumerator / 10.0) <= -0.05) InputAnalogSlopeNumerator -= 1;
            InputAnalogSlopeDenominator = 10;
          }
          else if(slope < -32.767) {
            InputAnalogSlopeNumerator = (int)(slope * 100.0);
            if((slope - (double)InputAnalogSlopeNumerator / 100.0) <= -0.005) InputAnalogSlopeNumerator -= 1;
            InputAnalogSlopeDenominator = 100;
          }
          else {
            // This branch truncates toward zero without rounding. For example, 1.2345 gives
            // 1234/1000, and the bounds 32.767 and -32.767 map to 32767 and -32767.
            InputAnalogSlopeNumerator = (int)(slope * 1000.0);
            InputAnalogSlopeDenominator = 1000;
          }
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Analog Slope", JOptionPane.YES_NO_OPTION))
          {
            xport.updateValue = InputAnalogSlopeNumerator;
            // A slope update carries both the numerator and the denominator, which is why it uses
            // operation 26 rather than 8.
            xport.update2ndValue = InputAnalogSlopeDenominator;
            xport.updateObject = 56;
            xport.updateOperation = 26;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("Slope Error");
      }
      InputAnalogSlopeFieldHasFocus = 0;
    }
    else if(source == InputAnalogOffsetField) {
      System.out.println("DEBUG - rim.focusLost() InputAnalogOffaetField");
      try {
        InputAnalogOffsetField.commitEdit();
        offset = ((Number)InputAnalogOffsetField.getValue()).doubleValue();
        // The offset follows the same ranges and scaling as the slope above, using the stored
        // offset and its denominator.
        if(offset != (double)xport.pbtRaInputAnalogOffset[DeviceIndex][Port] /
          xport.pbtRaInputAnalogOffsetDenominator[DeviceIndex][Port])
        {
          if(offset > 999.0) {
            main.DispConErr("Error - Maximum offset is 999.0");
            InputAnalogOffsetField.setValue(new Double(999.0));
            return;
          }
          if(offset < -999.0) {
            main.DispConErr("Error - Minimum offset is -999.0");
            InputAnalogOffsetField.setValue(new Double(-999.0));
            return;
          }
          // For example, 500.05 gives 5000. The remainder is about 0.05, so the double error
          // decides whether the result becomes 5001/10.
          if(offset > 327.67) {
            InputAnalogOffsetNumerator = (int)(offset * 10.0);
            if((offset - (double)InputAnalogOffsetNumerator / 10.0) >= 0.05) InputAnalogOffsetNumerator += 1;
            InputAnalogOffsetDenominator = 10;
          }
          else if(offset > 32.767) {
            InputAnalogOffsetNumerator = (int)(offset * 100.0);
            if((offset - (double)InputAnalogOffsetNumerator / 100.0) >= 0.005) InputAnalogOffsetNumerator += 1;
            InputAnalogOffsetDenominator = 100;
          }
          else if(offset < -327.67) {
            InputAnalogOffsetNumerator = (int)(offset * 10.0);
            if((offset - (double)InputAnalogOffsetNumerator / 10.0) <= -0.05) InputAnalogOffsetNumerator -= 1;
            InputAnalogOffsetDenominator = 10;
          }
          else if(offset < -32.767) {
            InputAnalogOffsetNumerator = (int)(offset * 100.0);
            if((offset - (double)InputAnalogOffsetNumerator / 100.0) <= -0.005) InputAnalogOffsetNumerator -= 1;
            InputAnalogOffsetDenominator = 100;
          }
          else {
            // For example, 12.3456 gives 12345/1000, truncated.
            InputAnalogOffsetNumerator = (int)(offset * 1000.0);
            InputAnalogOffsetDenominator = 1000;
          }
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Analog Offset", JOptionPane.YES_NO_OPTION))
          {
            xport.updateValue = InputAnalogOffsetNumerator;
            xport.update2ndValue = InputAnalogOffsetDenominator;
            xport.updateObject = 57;
            xport.updateOperation = 26;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("Offset Error");
      }
      InputAnalogOffsetFieldHasFocus = 0;
    }
    else if(source == InputAnalogDecimalPlacesField) {
      System.out.println("DEBUG - rim.focusLost() InputAnalogDecimalPlacesField");
      try {
        InputAnalogDecimalPlacesField.commitEdit();
        // Any fraction is dropped by the cast, so 2.7 gives 2 and -0.5 gives 0, which passes the
        // negative check.
        InputAnalogDecimalPlacesValue = (long)((Number)InputAnalogDecimalPlacesField.getValue()).doubleValue();
        if(xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] != (int)InputAnalogDecimalPlacesValue) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          // The accepted range is 0 to 3. An out-of-range entry is clamped in the field, not
          // saved, and the early return leaves the focus flag set.
          if(InputAnalogDecimalPlacesValue < 0) {
            main.DispConErr("Error - Decimal Places can not be negative?");
            InputAnalogDecimalPlacesField.setValue(new Double(0.0));
            return;
          }
          if(InputAnalogDecimalPlacesValue > 3) {
            main.DispConErr("Error - Decimal Places can not > 3?");
            InputAnalogDecimalPlacesField.setValue(new Double(3.0));
            return;
          }
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Displayed Decimal Places", JOptionPane.YES_NO_OPTION))
          {
            xport.updateValue = InputAnalogDecimalPlacesValue;
            xport.updateOperation = 8;
            xport.updateObject = 60;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("InputAnalogDecimalPlaces Error");
      }
      InputAnalogDecimalPlacesFieldHasFocus = 0;
    }
    else if(source == OutputNameField) {
      try {
        OutputNameField.commitEdit();
        OutputNameTextBuffer = (StringBuffer)OutputNameField.getValue();
        // The three output branches differ only in the stored array compared, the dialog title and
        // updateObject.
        if(!xport.pbtRaOutputText[DeviceIndex][Port].toString().equals(OutputNameTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Output Name", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = OutputNameTextBuffer;
            xport.updateObject = 81;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("OutputName Error");
      }
      OutputNameFieldHasFocus = 0;
    }
    else if(source == OutputState1TextField) {
      try {
        OutputState1TextField.commitEdit();
        OutputState1TextBuffer = (StringBuffer)OutputState1TextField.getValue();
        if(!xport.pbtRaOutputState1Text[DeviceIndex][Port].toString().equals(OutputState1TextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Output State 1 Name", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = OutputState1TextBuffer;
            xport.updateObject = 82;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("OutputState1 Error");
      }
      OutputState1TextFieldHasFocus = 0;
    }
    else if(source == OutputState2TextField) {
      try {
        OutputState2TextField.commitEdit();
        OutputState2TextBuffer = (StringBuffer)OutputState2TextField.getValue();
        if(!xport.pbtRaOutputState2Text[DeviceIndex][Port].toString().equals(OutputState2TextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Output State 2 Name", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = OutputState2TextBuffer;
            xport.updateObject = 83;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("OutputState2 Error");
      }
      OutputState2TextFieldHasFocus = 0;
    }
  }
}
