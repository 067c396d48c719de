import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// This file is an excerpt of a larger class. It holds the panels for critical events, thermal runaway,
// battery aging, float baseline, rim input and breaker control, their visibility switching, value
// display helpers, and the listeners for spinners and focus. It uses this member declared elsewhere:
//   StringBuffer TemperatureName
final class CellMetrix implements ItemListener, PropertyChangeListener, ActionListener, FocusListener, ChangeListener
{
	private XPortComm xport;
	private Util util;
	private Main main;
	public Color ForegColor = new Color(102,102,153);
	Color MagentaColor = Color.magenta;
	Font fnt = new Font( "Dialog", Font.BOLD, 12 );


	JPanel CriticalEventPanel = new JPanel();
	JFormattedTextField CriticalEventMaxTempField;
	int UpdateCriticalEventMaxTempField = 1;
	JFormattedTextField CriticalEventFloatField;
	int UpdateCriticalEventFloatField = 1;

	JPanel ThermalRunawayPanel = new JPanel();
	JFormattedTextField ThermalRunawayTimeField, ThermalRunawayMaxTempField, ThermalRunawayFloatField;
	int UpdateThermalRunawayTimeField = 1, UpdateThermalRunawayMaxTempField = 1, UpdateThermalRunawayFloatField = 1;

	JPanel BatteryAgingPanel = new JPanel();
 	public JFormattedTextField BatteryAgingTimeField, BatteryAgingMaxTempField;
	int UpdateBatteryAgingTimeField = 1, UpdateBatteryAgingMaxTempField = 1;
	JFormattedTextField BatteryAgingFloatField;
	int UpdateBatteryAgingFloatField = 1;

	JPanel FloatBaselinePanel = new JPanel();
	JFormattedTextField FloatBaselineField;
	int UpdateFloatBaselineField = 1;

	JPanel RimInputPanel = new JPanel();
	public byte WorkingTemperature;
	/**
	 * RIM number ranges 0..8, where 0 means no RIM and triggers the clear in stateChanged.
	 */
	SpinnerNumberModel RimSpinnerModel = new SpinnerNumberModel(1, 0, 8, 1);
	JSpinner RimSpinner = new JSpinner(RimSpinnerModel);
	/**
	 * RIM input ranges 1..6. The output spinner below ranges 1..4.
	 */
	SpinnerNumberModel InputSpinnerModel = new SpinnerNumberModel(1, 1, 6, 1);
	JSpinner InputSpinner = new JSpinner(InputSpinnerModel);
	JFormattedTextField TemperatureNameField = new JFormattedTextField(TemperatureName);
	int UpdateTemperatureNameField = 1;
 
	JPanel BreakerControlPanel = new JPanel();
	TitledBorder BreakerControlBorder;
	SpinnerNumberModel RomSpinnerModel = new SpinnerNumberModel(1, 0, 8, 1);
	JSpinner RomSpinner = new JSpinner(RomSpinnerModel);
	SpinnerNumberModel OutputSpinnerModel = new SpinnerNumberModel(1, 1, 4, 1);
	JSpinner OutputSpinner = new JSpinner(OutputSpinnerModel);
	JLabel RomStatusValue = new JLabel();
	JLabel RomOutputValue = new JLabel();

	JPanel BatterySensorPanel = new JPanel();
	JPanel CellMetrixSystemSetupPanel = new JPanel();
	private static JPanel LoggingSetupPanel = new JPanel();

	int SkipUpdate = 0;


	/**
	 * Loads the breaker ROM number and output for one group into the spinners, title, status and
	 * output labels.
	 */
	public void UpdateBreakerControlPanel(int group)
	{
		// reset out-of-range ROM number and output values to 0
		System.out.println("DEBUG - UpdateBreakerControlPanel() group "+group+", ROM "+xport.ucPbtCellMetrixGroupBreakerRomNumber[group]+", ROM output  "+xport.ucPbtCellMetrixGroupBreakerRomOutput[group]);
		// Out-of-range values are reset to 0 in xport itself, not just in the display. Outputs
		// above 5 and ROM numbers above 9 or below 0 become 0.
		if (xport.ucPbtCellMetrixGroupBreakerRomOutput[group] >= 0)
		{
			if (xport.ucPbtCellMetrixGroupBreakerRomOutput[group] > 5)
				xport.ucPbtCellMetrixGroupBreakerRomOutput[group] = 0;
		}
		else
			xport.ucPbtCellMetrixGroupBreakerRomOutput[group] = 0;

		if (xport.ucPbtCellMetrixGroupBreakerRomNumber[group] >= 0)
		{
			if (xport.ucPbtCellMetrixGroupBreakerRomNumber[group] > 9)
				xport.ucPbtCellMetrixGroupBreakerRomNumber[group] = 0;
		}
		else
			xport.ucPbtCellMetrixGroupBreakerRomNumber[group] = 0;

		if (RomSpinnerModel.getNumber().intValue() != xport.ucPbtCellMetrixGroupBreakerRomNumber[group])
		{
			// The listener is taken off while the model is set from the device data, so loading a
			// group does not fire stateChanged and queue a write of the value just read back.
			RomSpinner.removeChangeListener(this);
			RomSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixGroupBreakerRomNumber[group]));
			RomSpinner.addChangeListener(this);
		}
		if (OutputSpinnerModel.getNumber().intValue() != xport.ucPbtCellMetrixGroupBreakerRomOutput[group])
		{
			OutputSpinner.removeChangeListener(this);
			OutputSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixGroupBreakerRomOutput[group]));
			OutputSpinner.addChangeListener(this);
		}

		BreakerControlBorder.setTitle(" Group "+group+" Circuit Breaker Control Setup ");

		// The ROM number is offset by 120 before the device lookup, so ROM 3 is looked up as 123.
		int deviceIndex = util.getDeviceIndex(xport.ucPbtCellMetrixGroupBreakerRomNumber[group] + 120);
		RomStatusValue.setText(util.NormalorFailedorNotInstalled(xport.RIMpbtEntityComStatus[deviceIndex]));
		RomStatusValue.setForeground(util.ChooseRomStatusColor(xport.usPbtCellMetrixGroupRomComStatus[group], xport.usPbtCellMetrixGroupRomComAlarmStatus[group]));
		// The output index was clamped to 0..5 above before it is used as the second index into
		// pbtRaOutputPresentState.
		RomOutputValue.setText(util.OnOffOrNA(xport.pbtRaOutputPresentState[deviceIndex][xport.ucPbtCellMetrixGroupBreakerRomOutput[group]], xport.RIMpbtEntityComStatus[deviceIndex]));
		RomOutputValue.setForeground(util.ColorNormalorNot(xport.RIMpbtEntityComStatus[deviceIndex]));
	}

	/**
	 * Each of these six methods leaves exactly one of the six detail panels visible.
	 */
	void ShowCriticalEventPanel()
	{
		RimInputPanel.setVisible (false);
		ThermalRunawayPanel.setVisible (false);
		BreakerControlPanel.setVisible (false);
		BatteryAgingPanel.setVisible (false);
		FloatBaselinePanel.setVisible (false);
		CriticalEventPanel.setVisible (true);
	}
	void ShowThermalRunawayPanel()
	{
		RimInputPanel.setVisible (false);
		CriticalEventPanel.setVisible (false);
		BatteryAgingPanel.setVisible (false);
		FloatBaselinePanel.setVisible (false);
		BreakerControlPanel.setVisible (false);
		ThermalRunawayPanel.setVisible (true);
	}
	void ShowBatteryAgingPanel()
	{
		RimInputPanel.setVisible (false);
		CriticalEventPanel.setVisible (false);
		ThermalRunawayPanel.setVisible (false);
		FloatBaselinePanel.setVisible (false);
		BreakerControlPanel.setVisible (false);
		BatteryAgingPanel.setVisible (true);

	}
	void ShowRimInputPanel()
	{
		CriticalEventPanel.setVisible (false);
		ThermalRunawayPanel.setVisible (false);
		BatteryAgingPanel.setVisible (false);
		FloatBaselinePanel.setVisible (false);
		BreakerControlPanel.setVisible (false);
		RimInputPanel.setVisible (true);

	}
	void ShowFloatBaselinePanel()
	{
		CriticalEventPanel.setVisible (false);
		ThermalRunawayPanel.setVisible (false);
		BatteryAgingPanel.setVisible (false);
		RimInputPanel.setVisible (false);
		BreakerControlPanel.setVisible (false);
		FloatBaselinePanel.setVisible (true);

	}
	void ShowBreakerControlPanel()
	{
		RimInputPanel.setVisible (false);
		CriticalEventPanel.setVisible (false);
		BatteryAgingPanel.setVisible (false);
		FloatBaselinePanel.setVisible (false);
		ThermalRunawayPanel.setVisible (false);
		// The panel is filled for the current group before it is made visible, so it never shows
		// another group's values.
		UpdateBreakerControlPanel(main.String);
		BreakerControlPanel.setVisible (true);

	}
	/**
	 * These three methods switch among the sensor, system setup and logging panels, independently
	 * of the detail panels above.
	 */
	void ShowBatterySensorPanel()
	{
		CellMetrixSystemSetupPanel.setVisible (false);
		LoggingSetupPanel.setVisible (false);
		BatterySensorPanel.setVisible (true);
	}
	void ShowCellMetrixSystemSetupPanel()
	{
		BatterySensorPanel.setVisible(false);
		LoggingSetupPanel.setVisible(false);
		CellMetrixSystemSetupPanel.setVisible (true);
	}
	void ShowLogSetupPanel()
	{
		CellMetrixSystemSetupPanel.setVisible (false);
		BatterySensorPanel.setVisible (false);
		LoggingSetupPanel.setVisible (true);
	}
	void UpdateFloatValue(JLabel label, int temperature, int temperatureStatus, int temperatureComStatus)
	{
		// 32100 is checked first because stateChanged writes this same value when no RIM is
		// selected, so a cleared sensor shows "( ? )" whatever its status bits are.
		if (temperature == 32100)
		{
			label.setText("( ? )  >");
			label.setForeground(MagentaColor);
		}
		else if (temperatureComStatus != 1)
		{
			label.setText("NA");
			label.setForeground(MagentaColor);
		}
		else if ((temperatureStatus & 8) ==0)
		{
			// The reading is shown only when com status is exactly 1 and bit 0x08 of the status is
			// clear.
			label.setText("(" + Util.ConvertSignedIntToDecimalText3(temperature) + ")  >");
			label.setForeground(util.ColorNormalorFailedorNotInstalled(temperatureComStatus));
		}
		else if ((temperatureStatus & 8) == 8)
		{
			// Bit 0x08 set shows "High" instead of the number.
			label.setText("(High)  >");
			label.setForeground(MagentaColor);
		}
		else
		{
			label.setText("(NA)  >");
			label.setForeground(MagentaColor);
		}
	}
	void SetColorAndFont(JLabel label)
	{
		label.setForeground(ForegColor);
		label.setFont(fnt);
	}
	short IsStringPresent(short string)
	{
		if (xport == null)
			xport = main.xport;
		// Status codes 0x00, 0x02, 0x03 and 0x0a count as not present and return 0. Every other
		// code returns 1.
		if (xport.pbtBatStringStatus[string] == 0x00)
			return 0;
		else if (xport.pbtBatStringStatus[string] == 0x02)
			return 0;
		else if (xport.pbtBatStringStatus[string] == 0x03)
			return 0;
		else if (xport.pbtBatStringStatus[string] == 0x0a)
			return 0;
		else
			return 1;
	}

	public void stateChanged(ChangeEvent event)
	{
		Object source = event.getSource();
		main.RestartPasswordTimer();
		// xport is taken from main on first use, because a listener can fire before it is set
		// here.
		if (xport == null)
			xport = main.xport;
		if (source == RimSpinner)
		{
			// temperature sensor RIM address
			xport.updateString = 0;
			xport.updateDevice = 0;
			xport.updateGroup = (byte)main.String;
			xport.updateTemp = WorkingTemperature;
			xport.updateValue = RimSpinnerModel.getNumber().intValue();
			// Both the RIM number and the input are sent with either spinner's change, so the pair
			// always goes out together.
			xport.updateParam = (byte)RimSpinnerModel.getNumber().intValue();
			xport.updateParam2 = (byte)InputSpinnerModel.getNumber().intValue();
			xport.updateObject = 302;
			xport.updateOperation = 41;

			// WorkingTemperature 0 selects the group ambient sensor. Any other value indexes the
			// per-temperature arrays.
			if (WorkingTemperature == 0)
				xport.ucPbtCellMetrixGroupAmbientRimNumber[main.String] = (byte)xport.updateValue;
			else
				xport.ucPbtCellMetrixTemperatureRimNumber[main.String][WorkingTemperature] = (byte)xport.updateValue;
			System.out.println("DEBUG - CellMetrix.stateChange() Rim Spinner, value "+xport.updateValue+", working Temp "+WorkingTemperature);
			// no RIM selected: clear out the temperature values
			if (xport.updateValue == 0)
			{
				// RIM 0 means no RIM. The sensor's stored values are cleared, the input goes back
				// to 1 (the input spinner's minimum), and the readings get the 32100 marker that
				// UpdateFloatValue shows as "( ? )".
				xport.usPbtCellMetrixTemperatureInitialized[main.String][WorkingTemperature] = 0;
				xport.ucPbtCellMetrixTemperatureRimInput[main.String][WorkingTemperature] = 1;
				xport.sPbtCellMetrixTemperature[main.String][WorkingTemperature] = 32100;
				xport.sPbtCellMetrixTemperatureDelta[main.String][WorkingTemperature] = 32100;
				xport.usPbtCellMetrixTemperatureRimComStatus[main.String][WorkingTemperature] = 0;
				xport.usPbtCellMetrixTemperatureSensorStatus[main.String][WorkingTemperature] = 0;
				xport.cPbtCellMetrixTemperatureName[main.String][WorkingTemperature].setLength(0);
			}
		}
		else if (source == InputSpinner)
		{
			// temperature sensor RIM input
			System.out.println("DEBUG - CellMetrix.stateChange() Input Spinner, working Temp "+WorkingTemperature);
			xport.updateString = 0;
			xport.updateDevice = 0;
			xport.updateGroup = (byte)main.String;
			xport.updateValue = InputSpinnerModel.getNumber().intValue();
			xport.updateParam = (byte)RimSpinnerModel.getNumber().intValue();
			xport.updateParam2 = (byte)InputSpinnerModel.getNumber().intValue();
			xport.updateObject = 303;
			xport.updateOperation = 41;
			if (WorkingTemperature == 0)
				xport.ucPbtCellMetrixGroupAmbientRimInput[main.String] = (byte)xport.updateValue;
			else
				xport.ucPbtCellMetrixTemperatureRimInput[main.String][WorkingTemperature] = (byte)xport.updateValue;
		}
		else if ((source == RomSpinner) || (source == OutputSpinner))
		{
			// breaker control setup
			xport.updateString = 0;
			xport.updateDevice = 0;
			xport.updateGroup = (byte)main.String;
			xport.updateValue = RomSpinnerModel.getNumber().intValue();
			// The ROM number and output are sent together whichever of the two spinners changed.
			xport.update2ndValue = (byte)OutputSpinnerModel.getNumber().intValue();
			xport.updateObject = 324;
			xport.updateOperation = 41;
			System.out.println("DEBUG - CellMetrix.stateChange() ROM "+xport.updateValue+", output "+xport.update2ndValue);
		}
		else
			return;
		// This point is reached only for the spinners handled above. Any other source returns
		// earlier and leaves updateTemp and SkipUpdate unchanged.
		xport.updateTemp = WorkingTemperature;
		SkipUpdate = 10;
		System.out.println("DEBUG - SingleString.propertyChange() END String "+xport.updateString+", Battery "+xport.updateBattery+", Device "+xport.updateDevice);
	}
	// required by focus listener
	public void focusGained(FocusEvent event)
	{
		Object source = event.getSource();
		HandleFocus(source, 0);
	}
	public void focusLost(FocusEvent event)
	{
		Object source = event.getSource();
		HandleFocus(source, 1);
	}
	/**
	 * lost is 0 on focus gained and 1 on focus lost, so each Update flag is 0 while its field
	 * holds focus and 1 otherwise. Every focus event also restarts the password timer.
	 */
	void HandleFocus(Object source, int lost)
	{
		main.RestartPasswordTimer();
		if (source == TemperatureNameField)
			UpdateTemperatureNameField = lost;
		// cell Metrix Critical Event Panel
		else if (source == CriticalEventMaxTempField)
			UpdateCriticalEventMaxTempField = lost;
		else if (source == CriticalEventFloatField)
			UpdateCriticalEventFloatField = lost;
		// cell Metrix Thermal Runaway Panel
		else if (source == ThermalRunawayTimeField)
			UpdateThermalRunawayTimeField = lost;
		else if (source == ThermalRunawayMaxTempField)
			UpdateThermalRunawayMaxTempField = lost;
		else if (source == ThermalRunawayFloatField)
			UpdateThermalRunawayFloatField = lost;
		// cell Metrix Battery Aging Time Panel
		else if (source == BatteryAgingTimeField)
			UpdateBatteryAgingTimeField = lost;
		else if (source == BatteryAgingMaxTempField)
			UpdateBatteryAgingMaxTempField = lost;
		else if (source == BatteryAgingFloatField)
			UpdateBatteryAgingFloatField = lost;
		// cell Metrix Float Baseline Panel
		else if (source == FloatBaselineField)
			UpdateFloatBaselineField = lost;
	}
}
