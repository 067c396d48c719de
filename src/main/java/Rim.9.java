import java.awt.Checkbox;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.JFormattedTextField;

/**
 * One instance listens to the checkboxes and text fields below. The components and focus flags are
 * static, so every Rim instance shares the same widgets and the same flag state.
 */
class Rim implements FocusListener, ItemListener, PropertyChangeListener, ActionListener
	{
	private Main main;
	private XPortComm xport;

	// DEVICE Parameter Text Fields
	private static JFormattedTextField  DeviceNameField = new JFormattedTextField(Rim.DeviceNameTextBuffer);

	// INPUT Parameter Text Fields
	private static JFormattedTextField  InputNameField = new JFormattedTextField(Rim.InputNameTextBuffer);
	private static JFormattedTextField  InputHighTextField = new JFormattedTextField(Rim.InputHighTextBuffer);
	private static JFormattedTextField  InputLowTextField = new JFormattedTextField(Rim.InputLowTextBuffer);
	private static JFormattedTextField  InputThresholdField = new JFormattedTextField(Rim.twoDecimalFormat);
	private static JFormattedTextField  InputAnalogSlopeField = new JFormattedTextField(Rim.slopeFormat);
	private static JFormattedTextField  InputAnalogOffsetField = new JFormattedTextField(Rim.wholeNumberFormat);
	// Set to 1 when the matching field gains focus
	private static int DeviceNameFieldHasFocus = 0;
	private static int InputNameFieldHasFocus = 0;
	private static int InputHighTextFieldHasFocus = 0;
	private static int InputLowTextFieldHasFocus = 0;
	private static int InputThresholdFieldHasFocus = 0;
	private static int InputAnalogSlopeFieldHasFocus = 0;
	private static int InputAnalogOffsetFieldHasFocus = 0;
	private static int InputAnalogDecimalPlacesFieldHasFocus = 0;
	private static int AnalogUnitsFieldHasFocus = 0;
	private static int OutputNameFieldHasFocus = 0;
	private static int OutputState2TextFieldHasFocus = 0;
	private static int OutputState1TextFieldHasFocus = 0;

	// GUI analog input configuration
	private static JFormattedTextField  InputAnalogDecimalPlacesField = new JFormattedTextField(Rim.wholeNumberFormat);
	private static JFormattedTextField  AnalogUnitsField = new JFormattedTextField(Rim.AnalogUnitsBuffer);

	// ENABLE Parameter Checkboxes
	private static Checkbox StringVoltageEnable            = new Checkbox(" String Voltage Alarm");
	private static Checkbox StringCurrentEnable            = new Checkbox(" String Float Current Alarm");
	private static Checkbox StringDischargeCurrentEnable   = new Checkbox(" String Discharge Current Alarm");
	private static Checkbox StringRippleCurrentEnable      = new Checkbox(" String Ripple Alarm");
	private static Checkbox StringJarVoltageDeltaEnable    = new Checkbox(" String Jar Voltage Delta Alarm");
	private static Checkbox StringDischargeEnable          = new Checkbox(" String Discharge Alarm");
	private static Checkbox BatteryVoltageEnable           = new Checkbox(" Jar Voltage Alarm");
	private static Checkbox BatteryConductanceEnable       = new Checkbox(" Jar Admittance Alarm");
	private static Checkbox BatteryTemperatureEnable       = new Checkbox(" Jar Temperature Alarm");
	private static Checkbox BatteryElectrolyteEnable       = new Checkbox(" Jar Electrolyte Alarm");

	private static JFormattedTextField  OutputNameField = new JFormattedTextField(Rim.OutputNameTextBuffer);
	private static JFormattedTextField  OutputState2TextField = new JFormattedTextField(Rim.OutputState2TextBuffer);
	private static JFormattedTextField  OutputState1TextField = new JFormattedTextField(Rim.OutputState1TextBuffer);

	static short Device;
	static byte Port;
	static int DeviceIndex;

	static ItemListener itemStateChanged;

	public void itemStateChanged(ItemEvent e)
		{
		Object source = e.getSource();

		// Every checkbox change restarts the password timer, even one that matches no alarm bit.
		main.RestartPasswordTimer();

		// Each checkbox owns one bit. String alarms use 0x0100 to 0x2000 and jar alarms use 0x0001
		// to 0x0008, so the two groups never overlap. A source not listed here stages no update.
		if(source == StringVoltageEnable)
			ProcessEnable(e, 0x0100);
		else if(source == StringCurrentEnable)
			ProcessEnable(e, 0x0200);
		else if(source == StringDischargeCurrentEnable)
			ProcessEnable(e, 0x0400);
		else if(source == StringRippleCurrentEnable)
			ProcessEnable(e, 0x0800);
		else if(source == StringJarVoltageDeltaEnable)
			ProcessEnable(e, 0x1000);
		else if(source == StringDischargeEnable)
			ProcessEnable(e, 0x2000);
		else if(source == BatteryVoltageEnable)
			ProcessEnable(e, 0x0001);
		else if(source == BatteryConductanceEnable)
			ProcessEnable(e, 0x0002);
		else if(source == BatteryTemperatureEnable)
			ProcessEnable(e, 0x0004);
		else if(source == BatteryElectrolyteEnable)
			ProcessEnable(e, 0x0008);
		}

	/**
	 * Stages a change to one alarm-enable bit for the current device and port. Only the other bits
	 * stay as stored in pbtRaOutputMode; nothing is written into that array here.
	 */
	private void ProcessEnable(ItemEvent e, long bitMask)
		{
		System.out.println("DEBUG - Rim.ProcessEnabled START)");
		// SELECTED ORs the bit in; any other state change clears it with AND NOT. For example, a
		// stored 0x0003 with mask 0x0002 gives 0x0003 when checked and 0x0001 when unchecked.
		if(e.getStateChange() == ItemEvent.SELECTED)
			xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port] | bitMask;
		else
			xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port] & ~bitMask;

		// Device, Port and DeviceIndex are static and must already name the selected input before
		// a checkbox fires. The old value is read through DeviceIndex but addressed by Device.
		xport.updateDevice = Device;
		xport.updatePort = Port;
		// operation and object codes as defined by XPortComm
		xport.updateOperation = 40;
		xport.updateObject = 84;
		}


	/**
	 * Records which field gained focus by setting its flag to 1. Nothing here sets a flag back to
	 * 0. Any focus change restarts the password timer.
	 */
	public void focusGained(FocusEvent e)
		{
		Object source = e.getSource();

		main.RestartPasswordTimer();

		if(source == InputNameField)
			InputNameFieldHasFocus = 1;

		else if(source == DeviceNameField)
			DeviceNameFieldHasFocus = 1;

		else if(source == InputLowTextField)
			InputLowTextFieldHasFocus = 1;

		else if(source == InputHighTextField)
			InputHighTextFieldHasFocus = 1;

		else if(source == InputThresholdField)
			InputThresholdFieldHasFocus = 1;

		// GUI analog configuration
		else if(source == AnalogUnitsField)
			{
			AnalogUnitsFieldHasFocus = 1;
			System.out.println("DEBUG - rim.focusGained() InputAnalogUnitsField");
			}

		else if(source == InputAnalogSlopeField)
			{
			InputAnalogSlopeFieldHasFocus = 1;
			System.out.println("DEBUG - rim.focusGained() InputAnalogSlopeField");
			}

		else if(source == InputAnalogOffsetField)
			{
			InputAnalogOffsetFieldHasFocus = 1;
			System.out.println("DEBUG - rim.focusGained() InputAnalogOffsetField");
			}

		else if(source == InputAnalogDecimalPlacesField)
			{
			InputAnalogDecimalPlacesFieldHasFocus = 1;
			System.out.println("DEBUG - rim.focusGained() InputAnalogDecimalPlacesField");
			}

		else if(source == OutputNameField)
			OutputNameFieldHasFocus = 1;

		else if(source == OutputState1TextField)
			OutputState1TextFieldHasFocus = 1;

		else if(source == OutputState2TextField)
			OutputState2TextFieldHasFocus = 1;
		}


	}
