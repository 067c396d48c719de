import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * Swing view of one battery string's Cell Metrix data. UpdateCellMetrixDisplay copies values from
 * the XPortComm tables into the widgets on each refresh. Edits made in the widgets reach this
 * object through the listener interfaces it implements.
 */
final class CellMetrix
implements ItemListener,PropertyChangeListener,ActionListener,FocusListener,ChangeListener {


    /**
     * Static, so every instance shares one normal color.
     */
    static Color NormalColor = Color.black;
    Color MagentaColor = Color.magenta;

    private Container contentPane;

    private Main main;
    private Util util;
    private XPortComm xport;

    private Rim rim;

    JLabel SiteNameValue = new JLabel();

    private int row;

    /**
     * 0 selects the group ambient sensor and 1 to 5 a numbered temperature sensor, as used by the
     * rim setup section.
     */
    public byte WorkingTemperature;

////////////////////////////
/////////     Cell Metrix Widgets
////////////////////////////

    JLabel SingleStringName = new JLabel("",JLabel.CENTER);

    Checkbox DisableCellMetrixCheckBox = new Checkbox();

    JLabel DischargeStatusValue = new JLabel();
    JLabel DischargeTimeLabel = new JLabel();
    JLabel DischargeTimeValue = new JLabel();
    JLabel DischargeTotalTimeValue = new JLabel();
    JLabel DischargeEventsValue = new JLabel();

    JLabel SingleStringVoltageValue = new JLabel();
    JLabel StringBatteryVoltageDeltaValue = new JLabel();
    JLabel StringSensorComStatusValue = new JLabel();

    JPanel CurrentSensorPanel = new JPanel();
    TitledBorder CurrentSensorBorder;

    JLabel DischargeCurrentValue = new JLabel();
    JLabel RippleCurrentValue = new JLabel();
    JLabel RippleCurrentTimeValue = new JLabel();
    JButton MeasureRippleCurrentButton = new JButton();

    JLabel FloatCurrentValue = new JLabel();
    JLabel CurrentSensorComStatusValue = new JLabel();
    JLabel FloatSensorStatusValue = new JLabel();

    JPanel TemperaturePanel = new JPanel();
    TitledBorder TemperatureBorder;

    JButton AmbientTemperatureSetupButton = new JButton();
    JLabel AmbientTemperatureLabel = new JLabel();
    JLabel AmbientTemperatureValue = new JLabel();
    JLabel MaxDeltaTemperatureValue = new JLabel();
    JLabel MaxBatterySensorTemperatureLabel = new JLabel();
    JLabel MaxBatterySensorTemperatureValue = new JLabel();
    JLabel BatterySensorTemperatureDeltaValue = new JLabel();

    JLabel BatterySensorTemperatureDeltaLabel = new JLabel();

    /**
     * Six slots, but only indexes 1 to 5 are filled by the display loop.
     */
    JButton[] TemperatureSetupButton =  new JButton[6];
    JLabel[] TemperatureLabel =  new JLabel[6];
    JLabel[] TemperatureValue =  new JLabel[6];
    JLabel[] TemperatureDeltaValue =  new JLabel[6];

    JButton CriticalEventButton = new JButton();
    JButton ThermalRunawayButton = new JButton();
    JButton BatteryAgingButton = new JButton();

////////////////////////////
/////////     Critical Event Widgets
////////////////////////////

    JPanel CriticalEventPanel = new JPanel();
    TitledBorder CriticalEventBorder;

    JFormattedTextField CriticalEventMaxTempField;
    /**
     * 1 lets the refresh reload the field from the device. Any other value keeps the user's entry.
     */
    int UpdateCriticalEventMaxTempField = 1;
    JLabel CriticalEventFloatValue = new JLabel("",JLabel.CENTER);
    JLabel CriticalEventTempValue = new JLabel("",JLabel.CENTER);

    JFormattedTextField CriticalEventFloatField;
    int UpdateCriticalEventFloatField = 1;
    JLabel CriticalEventStatusValue = new JLabel();

////////////////////////////
/////////     Thermal Runaway Widgets
////////////////////////////

    JPanel ThermalRunawayPanel = new JPanel();
    TitledBorder ThermalRunawayBorder;

    JFormattedTextField ThermalRunawayTimeField;
    int UpdateThermalRunawayTimeField = 1;
    JLabel ThermalRunawayTimeValue = new JLabel("",JLabel.CENTER);
    JLabel ThermalRunawayFloatValue = new JLabel("",JLabel.CENTER);
    JLabel ThermalRunawayTempValue = new JLabel("",JLabel.CENTER);

    JFormattedTextField ThermalRunawayMaxTempField;
    int UpdateThermalRunawayMaxTempField = 1;
    JFormattedTextField ThermalRunawayFloatField;
    int UpdateThermalRunawayFloatField = 1;
    JLabel ThermalRunawayStatusValue = new JLabel();
    JButton ThermalRunawayBreakerButton = new JButton();

////////////////////////////
/////////     Battery Aging Widgets
////////////////////////////

    JPanel BatteryAgingPanel = new JPanel();
    TitledBorder BatteryAgingBorder;

    public JFormattedTextField BatteryAgingTimeField;
    int UpdateBatteryAgingTimeField = 1;
    JLabel BatteryAgingTimeValue = new JLabel("",JLabel.CENTER);
    JLabel BatteryAgingFloatValue = new JLabel();
    JLabel BatteryAgingTempValue = new JLabel("",JLabel.CENTER);
    public JFormattedTextField BatteryAgingMaxTempField;
    int UpdateBatteryAgingMaxTempField = 1;
    JFormattedTextField BatteryAgingFloatField;
    int UpdateBatteryAgingFloatField = 1;
    JLabel BatteryAgingStatusValue = new JLabel();
    JLabel BatteryAgingTimerValue = new JLabel();

////////////////////////////
/////////     Float Baseline Widgets
////////////////////////////

    JPanel FloatBaselinePanel = new JPanel();
    TitledBorder FloatBaselineBorder;

    JFormattedTextField FloatBaselineField;
    int UpdateFloatBaselineField = 1;
    JLabel FloatBaselineTimeValue = new JLabel();

////////////////////////////
/////////     Rim Widgets
////////////////////////////

    JPanel RimInputPanel = new JPanel();
    TitledBorder RimInputBorder;

    JLabel RimStatusValue = new JLabel();

////////////////////////////////
////////    UpdateCellMetrixDisplay
////////////////////////////////

void UpdateCellMetrixDisplay(
int string,
int virtualString
){

    // The collaborators are taken from main on first use, so main must be set before the first
    // refresh. Once set, they are never fetched again.
    if (xport == null) {
        xport = main.xport;
    }

    if (rim == null) {
        rim = main.rim;
    }

    if (util == null) {
        util = main.util;
    }

    // Each call while SkipUpdate is positive uses up one skipped refresh. It returns before any
    // widget changes, so the display keeps its previous values for that cycle.
    if (SkipUpdate > 0) {
        SkipUpdate--;
        return;
    }

    SiteNameValue.setText(xport.SiteName.toString());
    SiteLocationValue.setText(xport.SiteLocation.toString());
    // The float current sensor tables use main.String as their index, not the string parameter.
    // Every fcs lookup below follows main.String.
    int fcs = main.String;
    initializing.setText(util.InitializingOrDiscovering());
    SingleStringName.setText(xport.pbtBatStringName[string].toString());
    StringStatusValue.setText(util.StringStatus(xport.pbtBatStringStatus[string]));
    StringStatusValue.setForeground(util.StringStatusColor(xport.pbtBatStringStatus[string]));
    util.getDeviceIndex(main.String + 130);

//////////////////////////////
//////     Current Sensor Widgets
/////////////////////////////

    //  A reading of 32100 means that no sensor is present
    CurrentSensorBorder.setTitle(" Current Sensor, Address " + string);
    // The checks run in priority order. A discharge status of 2 wins over everything. Next comes
    // bit 8 of the sensor status (out of range). The 32100 no-sensor value is positive, so the <=
    // 0 branch can never hide it.
    if (xport.pbtBatStringCurrentSensorDischarge[string] == 2) {
        FloatCurrentValue.setText("Discharge");
        FloatCurrentValue.setForeground(MagentaColor);
    } else if ((xport.uiPbtRaFcsFloatSensorStatus[fcs] & 8) != 0) {
        FloatCurrentValue.setText("Out of Range");
        FloatCurrentValue.setForeground(MagentaColor);
    } else if (xport.pbtBatStringCurrent[string] <= 0) {
        FloatCurrentValue.setText(Util.ConvertSignedIntToDecimalText3(xport.pbtBatStringCurrent[string]) + " Amps");
        FloatCurrentValue.setForeground(Util.ChooseAnalogValueColor(xport.pbtBatStringCurrentAlarm[string]));
    } else if (xport.pbtBatStringCurrent[string] == 32100) {
        FloatCurrentValue.setText("No Sensor");
        FloatCurrentValue.setForeground(MagentaColor);
    } else {
        FloatCurrentValue.setText(Util.ConvertSignedIntToDecimalText3(xport.pbtBatStringCurrent[string]) + " Amps");
        // A com status of 2 forces magenta even though a reading is shown. Otherwise the alarm
        // state sets the color.
        if (xport.FCSpbtEntityComStatus[string] == 2) {
            FloatCurrentValue.setForeground(MagentaColor);
        } else {
            FloatCurrentValue.setForeground(Util.ChooseAnalogValueColor(xport.pbtBatStringCurrentAlarm[string]));
        }
    }

    // Zero is shown with no direction. A polarity of 1 reverses the meaning of the sign: there,
    // negative means charging, while otherwise negative means discharging.
    if (xport.pbtBatStringDischargeCurrent[string] == 0) {
        DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " Amps");
    } else if (xport.pbtBatStringDischargeCurrent[string] == 32100) {
        DischargeCurrentValue.setText("No Sensor");
    } else if (xport.ucPbtRaFcsDischargeCurrentPolarity[fcs] == 1) {
        if (xport.pbtBatStringDischargeCurrent[string] < 0) {
            DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " Amps (Charging)");
        } else {
            DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " Amps (Discharging)");
        }
    } else if (xport.pbtBatStringDischargeCurrent[string] < 0) {
        DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " Amps (Discharging)");
    } else {
        DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " Amps (Charging)");
    }
    // The alarm color is applied on every path, including No Sensor.
    DischargeCurrentValue.setForeground(Util.ChooseAnalogValueColor(xport.pbtBatStringDischargeCurrentAlarm[string]));

    if (xport.pbtBatStringRippleCurrent[string] == 32100) {
        RippleCurrentValue.setText("No Sensor");
    } else {
        RippleCurrentValue.setText(Util.ConvertSignedIntToDecimalText(xport.pbtBatStringRippleCurrent[string]) + " AC Amps");
    }
    RippleCurrentValue.setForeground(Util.ChooseAnalogValueColor(xport.pbtBatStringRippleCurrentAlarm[string]));

    // The button text is reset only when the control value is not 16. At 16, the text set
    // elsewhere stays in place.
    if (xport.ucPbtRaFcsRippleMeasurementControl[fcs] != 16) {
        MeasureRippleCurrentButton.setText("Measure Ripple Current");
        MeasureRippleCurrentButton.setForeground(NormalColor);
    }
    RippleCurrentTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatStringRippleCurrentTime[string]));

    // The panel is kept only while the com status is 1 or 2. Removing a component that is not a
    // child of the container does nothing, and adding is guarded by isShowing so the panel is not
    // added again.
    if (xport.FCSpbtEntityComStatus[string] != 1 && xport.FCSpbtEntityComStatus[string] != 2) {
        contentPane.remove(CurrentSensorPanel);
    } else if (!CurrentSensorPanel.isShowing()) {
        contentPane.add(CurrentSensorPanel);
    }

    CurrentSensorComStatusValue.setText(util.NormalorFailed(xport.FCSpbtEntityComStatus[string]));
    CurrentSensorComStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.FCSpbtEntityComStatusAlarm[string]));
    FloatSensorStatusValue.setText(util.NormalorNotConnected(xport.uiPbtRaFcsFloatSensorStatus[fcs]));
    FloatSensorStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.ucPbtRaFcsFloatSensorStatusAlarm[fcs]));

////////////////////////////////
/////    Discharge Status Widgets
////////////////////////////////

    if (xport.pbtBatStringDischargeStatus[string] == 1) {
        DischargeStatusValue.setText("Normal");
        DischargeTimeLabel.setText("Previous Event:");
    } else if (xport.pbtBatStringDischargeStatus[string] == 2) {
        DischargeStatusValue.setText("Discharge");
        DischargeTimeLabel.setText("     This Event:");
    } else {
        DischargeStatusValue.setText("Bad Value");
        DischargeTimeLabel.setText("");
    }
    DischargeStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.pbtBatStringDischargeStatusAlarm[string]));

    DischargeTimeValue.setText(Util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeSeconds[string]) + " Sec");
    DischargeTotalTimeValue.setText(Util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeSecondsTotal[string]) + " Sec");
    DischargeEventsValue.setText(Util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeEvents[string]));

    // These string voltage fields are reset to NA on every refresh. Nothing below changes them.
    SingleStringVoltageValue.setText("NA");
    SingleStringVoltageValue.setForeground(NormalColor);
    StringBatteryVoltageDeltaValue.setText("NA");
    StringBatteryVoltageDeltaValue.setForeground(NormalColor);
    StringSensorComStatusValue.setText("NA");
    StringSensorComStatusValue.setForeground(NormalColor);

    // group always equals string here, and the code below indexes the tables with either one.
    int group = string;

    // An enable value of 2 checks the Disable box. The state is changed only when it differs from
    // the current one.
    if (xport.ucPbtCellMetrixGroupEnable[string] == 2) {
        if (!DisableCellMetrixCheckBox.getState()) {
            DisableCellMetrixCheckBox.setState(true);
        }
    } else if (DisableCellMetrixCheckBox.getState()) {
        DisableCellMetrixCheckBox.setState(false);
    }

    // Only an enable value of 1 shows the group widgets. Any other value hides every setup panel,
    // so the isVisible tests below skip their sections.
    if (xport.ucPbtCellMetrixGroupEnable[group] == 1) {
        TemperaturePanel.setVisible(true);
        LogSetupButton.setVisible(true);
        CellMetrixLogNowButton.setVisible(true);
        // The battery sensor button is hidden when IsStringPresent returns 0 for the group.
        if (IsStringPresent((short) group) == 0) {
            BatterySensorButton.setVisible(false);
        } else {
            BatterySensorButton.setVisible(true);
        }
    } else {
        TemperaturePanel.setVisible(false);
        RimInputPanel.setVisible(false);
        CriticalEventPanel.setVisible(false);
        ThermalRunawayPanel.setVisible(false);
        BatteryAgingPanel.setVisible(false);
        FloatBaselinePanel.setVisible(false);
        BatterySensorPanel.setVisible(false);
        BatterySensorButton.setVisible(false);
        BreakerControlPanel.setVisible(false);
        LoggingSetupPanel.setVisible(false);
        LogSetupButton.setVisible(false);
        CellMetrixLogNowButton.setVisible(false);
    }

///////////////////////////
/////////    Temperature Widgets
///////////////////////////

    if (TemperaturePanel.isVisible()) {
        TemperatureBorder.setTitle(" Group " + group + " Temperature Sensors ");
        AmbientTemperatureLabel.setText("Group " + group + " Ambient Temperature:");
        util.DisplayTemperature(AmbientTemperatureValue, xport.sPbtCellMetrixGroupAmbientTemperature[string],
                xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                xport.usPbtCellMetrixGroupRimComStatus[string],
                xport.ucPbtCellMetrixGroupAmbientTemperatureAlarmStatus[string], 1);
        util.ChooseTemperatureButtonColor(xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                xport.ucPbtCellMetrixGroupAmbientSensorAlarmStatus[string],
                (byte) xport.usPbtCellMetrixGroupRimComAlarmStatus[string], AmbientTemperatureSetupButton);
        util.DisplayTemperature(MaxDeltaTemperatureValue, xport.sPbtCellMetrixGroupMaximumDeltaTemp[string],
                xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                xport.usPbtCellMetrixGroupRimComStatus[string], 1, 0);

        // The battery sensor delta is shown only when it is enabled and neither reading holds the
        // 32100 no-data value.
        if (xport.ucPbtCellMetrixGroupEnableBatterySensorDelta[group] == 1
                && xport.sPbtCellMetrixMaximumBatterySensorDelta[group] != 32100
                && xport.sPbtBatStringHighestTemperature[group] != 32100) {
            util.DisplayTemperature(BatterySensorTemperatureDeltaValue,
                    xport.sPbtCellMetrixMaximumBatterySensorDelta[group],
                    xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                    xport.usPbtCellMetrixGroupRimComStatus[string], 1, 0);
            MaxBatterySensorTemperatureValue.setForeground(NormalColor);
            MaxBatterySensorTemperatureValue.setBounds(280,2*row,100,row);
            // The highest temperature is in whole degrees. It is multiplied by 10 to match the
            // tenths used by the other readings, so 25 is passed as 250.
            MaxBatterySensorTemperatureValue.setText(Util.ConvertSignedIntToDecimalText1(xport.sPbtBatStringHighestTemperature[group] * 10)
                    + " C, " + Util.ConvertCtoFtoText(xport.sPbtBatStringHighestTemperature[group]) + " F");
            SetColorAndFont(MaxBatterySensorTemperatureLabel);
            MaxBatterySensorTemperatureLabel.setText("Highest Battery Sensor Temperature:");
            BatterySensorTemperatureDeltaLabel.setText("\u0394");
        } else if (xport.ucPbtCellMetrixGroupEnableBatterySensorDelta[group] == 1) {
            // The value label is widened to 220 to fit the warning text, and it starts further
            // left. The other two branches restore 280/100.
            MaxBatterySensorTemperatureValue.setBounds(230,2*row,220,row);
            MaxBatterySensorTemperatureValue.setForeground(MagentaColor);
            MaxBatterySensorTemperatureValue.setText("Battery Sensor Temperature ignored");
            MaxBatterySensorTemperatureLabel.setForeground(MagentaColor);
            MaxBatterySensorTemperatureLabel.setText("There is a problem with this string");
            BatterySensorTemperatureDeltaLabel.setText("");
            BatterySensorTemperatureDeltaValue.setText("");
        } else {
            MaxBatterySensorTemperatureValue.setBounds(280,2*row,100,row);
            MaxBatterySensorTemperatureValue.setText("");
            SetColorAndFont(MaxBatterySensorTemperatureLabel);
            MaxBatterySensorTemperatureLabel.setText("");
            BatterySensorTemperatureDeltaValue.setText("");
            BatterySensorTemperatureDeltaLabel.setText("");
        }

        util.ChooseCriticalEventButtonColor(group, CriticalEventButton);
        util.ChooseThermalRunawayButtonColor(group, ThermalRunawayButton);
        util.ChooseBatteryAgingButtonColor(group, BatteryAgingButton);

        // Sensors are numbered 1 to 5. Index 0 of the six-element arrays is never touched by this
        // loop.
        for (int i=1; i<=5; i++) {
            TemperatureLabel[i].setText(xport.cPbtCellMetrixTemperatureName[string][i].toString());
            util.DisplayTemperature(TemperatureValue[i], xport.sPbtCellMetrixTemperature[group][i],
                    xport.usPbtCellMetrixTemperatureSensorStatus[group][i],
                    xport.usPbtCellMetrixTemperatureRimComStatus[group][i],
                    xport.ucPbtCellMetrixTemperatureAlarmStatus[group][i], 1);
            util.DisplayTemperature(TemperatureDeltaValue[i],
                    xport.sPbtCellMetrixTemperatureDelta[string][i],
                    xport.usPbtCellMetrixTemperatureSensorStatus[group][i],
                    xport.usPbtCellMetrixGroupRimComStatus[string],
                    xport.ucPbtCellMetrixTemperatureDeltaAlarmStatus[string][i], 0);
            util.ChooseTemperatureButtonColor(xport.usPbtCellMetrixTemperatureSensorStatus[string][i],
                    xport.ucPbtCellMetrixTemperatureSensorAlarmStatus[string][i],
                    (byte) xport.usPbtCellMetrixTemperatureRimComAlarmStatus[string][i],
                    TemperatureSetupButton[i]);
        }
    }

////////////////////////////////////
/////////     Rim Setup Widgets
////////////////////////////////////////

    if (RimInputPanel.isVisible()) {
        // WorkingTemperature 0 selects the group ambient sensor. 1 to 5 select a numbered sensor.
        if (WorkingTemperature == 0) {
            RimInputBorder.setTitle(" Group " + main.String + " Ambient Temperature Measurement ");
            RimSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixGroupAmbientRimNumber[string]));
            // A stored input of 0 is written back as 1 in the shared table itself, not only in the
            // spinner. After this, the device data holds 1.
            if (xport.ucPbtCellMetrixGroupAmbientRimInput[string] == 0) {
                xport.ucPbtCellMetrixGroupAmbientRimInput[string] = 1;
            }
            InputSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixGroupAmbientRimInput[string]));
            util.DisplayTemperature(RimTemperatureValue, xport.sPbtCellMetrixGroupAmbientTemperature[string],
                    xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                    xport.usPbtCellMetrixGroupRimComStatus[string],
                    xport.ucPbtCellMetrixGroupAmbientTemperatureAlarmStatus[string], 1);
            RimStatusValue.setText(util.NormalorFailedorNotInstalled(xport.usPbtCellMetrixGroupRimComStatus[string]));
            RimStatusValue.setForeground(Util.ChooseDiscreteValueOrFailedColor((byte) xport.usPbtCellMetrixGroupRimComAlarmStatus[string],
                    xport.usPbtCellMetrixGroupRimComStatus[string]));
            TemperatureSensorStatusValue.setText(util.NormalorFailedorNotInstalled(xport.usPbtCellMetrixGroupAmbientSensorStatus[string]));
            TemperatureSensorStatusValue.setForeground(Util.ChooseDiscreteValueOrFailedColor(xport.ucPbtCellMetrixGroupAmbientSensorAlarmStatus[group],
                    xport.usPbtCellMetrixGroupAmbientSensorStatus[group]));
            // The name field applies only to numbered sensors, so it is hidden for ambient.
            if (TemperatureNameField.isVisible()) {
                TemperatureNameField.setVisible(false);
                TemperatureNameLabel.setVisible(false);
            }
        } else {
            RimInputBorder.setTitle(" Setup Group " + main.String + " Temperature Measurement " + WorkingTemperature + " ");
            RimSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixTemperatureRimNumber[string][WorkingTemperature]));
            InputSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixTemperatureRimInput[string][WorkingTemperature]));
            util.DisplayTemperature(RimTemperatureValue,
                    xport.sPbtCellMetrixTemperature[group][WorkingTemperature],
                    xport.usPbtCellMetrixTemperatureSensorStatus[group][WorkingTemperature],
                    xport.usPbtCellMetrixTemperatureRimComStatus[group][WorkingTemperature],
                    xport.ucPbtCellMetrixTemperatureAlarmStatus[group][WorkingTemperature], 1);
            RimStatusValue.setText(util.NormalorFailedorNotInstalled(xport.usPbtCellMetrixTemperatureRimComStatus[string][WorkingTemperature]));
            RimStatusValue.setForeground(Util.ChooseDiscreteValueOrFailedColor((byte) xport.usPbtCellMetrixTemperatureRimComAlarmStatus[group][WorkingTemperature],
                    xport.usPbtCellMetrixTemperatureRimComStatus[string][WorkingTemperature]));
            TemperatureSensorStatusValue.setText(util.NormalorFailedorNotInstalled(xport.usPbtCellMetrixTemperatureSensorStatus[string][WorkingTemperature]));
            TemperatureSensorStatusValue.setForeground(Util.ChooseDiscreteValueOrFailedColor(xport.ucPbtCellMetrixTemperatureSensorAlarmStatus[group][WorkingTemperature],
                    xport.usPbtCellMetrixTemperatureSensorStatus[group][WorkingTemperature]));
            // The name field is editable only once a rim number has been assigned.
            if (xport.ucPbtCellMetrixTemperatureRimNumber[string][WorkingTemperature] == 0) {
                TemperatureNameField.setEnabled(false);
            } else {
                TemperatureNameField.setEnabled(true);
            }
            if (!TemperatureNameField.isVisible()) {
                TemperatureNameField.setVisible(true);
                TemperatureNameLabel.setVisible(true);
            }
            // An Update flag of 1 means the field should be reloaded from the device value. The
            // "value" listener is removed around setValue so that a programmatic load does not
            // fire propertyChange as if the user had typed the value. The listener is then added
            // back so real edits are still caught.
            if (UpdateTemperatureNameField == 1) {
                TemperatureNameField.removePropertyChangeListener("value",this);
                TemperatureNameField.setValue(xport.cPbtCellMetrixTemperatureName[string][WorkingTemperature]);
                TemperatureNameField.addPropertyChangeListener("value",this);
            }
        }
    }

/////////////////////////////
//////    Critical Event / Thermal Runaway / Battery Aging / Float Baseline / Breaker Control
/////////////////////////////

    if (CriticalEventPanel.isVisible()) {
        CriticalEventBorder.setTitle(" Group " + group + " Critical Event Setup ");
        // Same pattern as the other editable fields: the listener is detached while the field is
        // loaded from the device, and reattached afterward. When the flag is not 1, the field
        // keeps what the user typed, and the device value does not overwrite it.
        if (UpdateCriticalEventMaxTempField == 1) {
            CriticalEventMaxTempField.removePropertyChangeListener("value",this);
            // Temperatures in this table are in tenths of a degree. Integer division drops the
            // fraction before the value is widened to double, so 455 shows as 45.0, not 45.5.
            CriticalEventMaxTempField.setValue((double) util.IntToLong(xport.sPbtCellMetrixGroupCriticalEventTemperature[group] / 10));
            CriticalEventMaxTempField.addPropertyChangeListener("value",this);
        }
        if (UpdateCriticalEventFloatField == 1) {
            CriticalEventFloatField.removePropertyChangeListener("value",this);
            // Current is in thousandths of an amp. Dividing by 1000.0 keeps the fraction, so 1500
            // shows as 1.5.
            CriticalEventFloatField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupCriticalEventCurrent[group]) / 1000.0);
            CriticalEventFloatField.addPropertyChangeListener("value",this);
        }
        CriticalEventStatusValue.setText(util.NormalorAlarm(xport.usPbtCellMetrixGroupCriticalEventStatus[group]));
        CriticalEventStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.ucPbtCellMetrixGroupCriticalEventAlarmStatus[group]));
        // A value of -1000 or lower means no delta reading is available.
        if (xport.sPbtCellMetrixGroupMaximumDeltaTemp[group] <= -1000) {
            CriticalEventTempValue.setText("(NA)");
        } else {
            CriticalEventTempValue.setText("(" + Util.ConvertSignedIntToDecimalText1(xport.sPbtCellMetrixGroupMaximumDeltaTemp[group]) + ")  >");
        }
        CriticalEventTempValue.setForeground(util.ColorNormalorFailedorNotInstalled(xport.usPbtCellMetrixGroupSummarySensorStatus[group]));
        UpdateFloatValue(CriticalEventFloatValue, xport.pbtBatStringCurrent[group],
                xport.uiPbtRaFcsFloatSensorStatus[fcs], xport.usPbtCellMetrixGroupCurrentSensorStatus[group]);
    } else if (ThermalRunawayPanel.isVisible()) {
        ThermalRunawayBorder.setTitle(" Group " + group + " Thermal Runaway Setup ");
        if (UpdateThermalRunawayTimeField == 1) {
            ThermalRunawayTimeField.removePropertyChangeListener("value",this);
            ThermalRunawayTimeField.setValue((double) util.IntToLong(xport.uiPbtCellMetrixGroupThermalRunawayTime[group]));
            ThermalRunawayTimeField.addPropertyChangeListener("value",this);
        }
        if (UpdateThermalRunawayMaxTempField == 1) {
            ThermalRunawayMaxTempField.removePropertyChangeListener("value",this);
            ThermalRunawayMaxTempField.setValue((double) util.IntToLong(xport.sPbtCellMetrixGroupThermalRunawayTemperature[group] / 10));
            ThermalRunawayMaxTempField.addPropertyChangeListener("value",this);
        }
        if (UpdateThermalRunawayFloatField == 1) {
            ThermalRunawayFloatField.removePropertyChangeListener("value",this);
            ThermalRunawayFloatField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupThermalRunawayCurrent[group]) / 1000.0);
            ThermalRunawayFloatField.addPropertyChangeListener("value",this);
        }
        ThermalRunawayStatusValue.setText(util.NormalorAlarm(xport.usPbtCellMetrixGroupThermalRunawayStatus[group]));
        ThermalRunawayStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.ucPbtCellMetrixGroupThermalRunawayAlarmStatus[group]));
        // Time since discharge is shown beside the threshold for comparison.
        ThermalRunawayTimeValue.setText("(" + Util.ConvertUnsignedIntToText(xport.usPbtCellMetrixGroupTimeSinceDischarge[group]) + ")  \u2265");
        if (xport.sPbtCellMetrixGroupMaximumDeltaTemp[group] <= -1000) {
            ThermalRunawayTempValue.setText("(NA)");
        } else {
            ThermalRunawayTempValue.setText("(" + Util.ConvertSignedIntToDecimalText1(xport.sPbtCellMetrixGroupMaximumDeltaTemp[group]) + ")  >");
        }
        ThermalRunawayTempValue.setForeground(util.ColorNormalorFailedorNotInstalled(xport.usPbtCellMetrixGroupSummarySensorStatus[group]));
        UpdateFloatValue(ThermalRunawayFloatValue, xport.pbtBatStringCurrent[group],
                xport.uiPbtRaFcsFloatSensorStatus[fcs], xport.usPbtCellMetrixGroupCurrentSensorStatus[group]);
        util.ChooseCircuitBreakerControlButtonColor(xport.ucPbtCellMetrixGroupBreakerRomNumber[group],
                xport.usPbtCellMetrixGroupRomComStatus[group], xport.usPbtCellMetrixGroupRomComAlarmStatus[group],
                ThermalRunawayBreakerButton);
    } else if (BatteryAgingPanel.isVisible()) {
        BatteryAgingBorder.setTitle(" Group " + group + " Battery Aging Setup ");
        if (UpdateBatteryAgingTimeField == 1) {
            BatteryAgingTimeField.removePropertyChangeListener("value",this);
            BatteryAgingTimeField.setValue((double) util.IntToLong(xport.uiPbtCellMetrixGroupBatteryAgingTime[group]));
            BatteryAgingTimeField.addPropertyChangeListener("value",this);
        }
        if (UpdateBatteryAgingMaxTempField == 1) {
            BatteryAgingMaxTempField.removePropertyChangeListener("value",this);
            BatteryAgingMaxTempField.setValue((double) util.IntToLong(xport.sPbtCellMetrixGroupBatteryAgingTemperature[group] / 10));
            BatteryAgingMaxTempField.addPropertyChangeListener("value",this);
        }
        if (UpdateBatteryAgingFloatField == 1) {
            BatteryAgingFloatField.removePropertyChangeListener("value",this);
            BatteryAgingFloatField.setValue((double) util.IntToLong(xport.sPbtCellMetrixGroupBatteryAgingCurrent[group]));
            BatteryAgingFloatField.addPropertyChangeListener("value",this);
        }
        BatteryAgingTimeValue.setText("(" + Util.ConvertUnsignedIntToText(xport.usPbtCellMetrixGroupTimeSinceDischarge[group]) + ")  \u2265");
        if (xport.sPbtCellMetrixGroupMaximumDeltaTemp[group] <= -1000) {
            BatteryAgingTempValue.setText("(NA)");
        } else {
            BatteryAgingTempValue.setText("(" + Util.ConvertSignedIntToDecimalText1(xport.sPbtCellMetrixGroupMaximumDeltaTemp[group]) + ")  < ");
        }
        BatteryAgingTempValue.setForeground(util.ColorNormalorFailedorNotInstalled(xport.usPbtCellMetrixGroupSummarySensorStatus[group]));
        BatteryAgingFloatValue.setText("(" + Util.ConvertSignedIntToDecimalText3(xport.sPbtCellMetrixGroupFloatBaselineCurrent[group]) + " Amps)");
        BatteryAgingFloatValue.setForeground(util.ColorNormalorFailedorNotInstalled(xport.usPbtCellMetrixGroupCurrentSensorStatus[group]));
        BatteryAgingStatusValue.setText(util.NormalorAlarm(xport.usPbtCellMetrixGroupBatteryAgingStatus[group]));
        BatteryAgingStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.ucPbtCellMetrixGroupBatteryAgingAlarmStatus[group]));
        //  Minutes left of the 2880 minute aging window before the alarm
        if (xport.ulPbtCellMetrixGroupBatteryAgingStartTime[group] != 0
                && xport.usPbtCellMetrixGroupBatteryAgingStatus[group] != 2) {
            // ulTicks and the start time are in milliseconds, so dividing by 60000 gives whole
            // elapsed minutes. For example, 5,400,000 ticks elapsed is 90 minutes, leaving 2880 -
            // 90 = 2790.
            BatteryAgingTimerValue.setText(Util.ConvertUnsignedIntToText(2880
                    - (xport.ulTicks - xport.ulPbtCellMetrixGroupBatteryAgingStartTime[group]) / 60000) + " Min to Alm");
            if (!BatteryAgingTimerValue.isVisible()) {
                BatteryAgingTimerValue.setVisible(true);
            }
        } else if (BatteryAgingTimerValue.isVisible()) {
            BatteryAgingTimerValue.setVisible(false);
        }
    } else if (FloatBaselinePanel.isVisible()) {
        FloatBaselineBorder.setTitle(" Group " + group + " Float Current Baseline ");
        if (UpdateFloatBaselineField == 1) {
            FloatBaselineField.removePropertyChangeListener("value",this);
            FloatBaselineField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupFloatBaselineCurrent[group]) / 1000.0);
            FloatBaselineField.addPropertyChangeListener("value",this);
        }
        FloatBaselineTimeValue.setText(xport.ConvertDateAndTimeToText(xport.cPbtCellMetrixGroupFloatBaselineTime[group]));
    } else if (BreakerControlPanel.isVisible()) {
        UpdateBreakerControlPanel(group);
    }

/////////////////////////
/////    Battery Sensor / Cell Metrix System Setup
/////////////////////////

    if (BatterySensorPanel.isVisible()) {
        BatterySensorBorder.setTitle(" Group " + group + " Battery Sensor Setup ");
        if (xport.ucPbtCellMetrixGroupEnableBatterySensorDelta[group] == 1) {
            if (!EnableBatterySensorDeltaCheckBox.getState()) {
                EnableBatterySensorDeltaCheckBox.setState(true);
            }
        } else if (EnableBatterySensorDeltaCheckBox.getState()) {
            EnableBatterySensorDeltaCheckBox.setState(false);
        }
        // The 32100 no-data value is passed as status 2 and any real value as 1, in the slot where
        // the other calls pass a com status.
        int stat;
        if (xport.sPbtCellMetrixMaximumBatterySensorDelta[group] == 32100) {
            stat = 2;
        } else {
            stat = 1;
        }
        util.DisplayTemperature(MaximumBatterySensorDeltaValue,
                xport.sPbtCellMetrixMaximumBatterySensorDelta[group],
                xport.usPbtCellMetrixGroupAmbientSensorStatus[string], stat, 1, 0);
        // Only readings from -40 to 130 whole degrees are shown. Anything outside that range is
        // treated as no reading and shown as NA in magenta.
        if (xport.sPbtBatStringLowestTemperature[group] >= -40 && xport.sPbtBatStringLowestTemperature[group] <= 130) {
            BatterySensorLowestTempValue.setText(Util.ConvertSignedIntToDecimalText1(xport.sPbtBatStringLowestTemperature[group] * 10) + " C");
            BatterySensorLowestTempValue.setForeground(NormalColor);
        } else {
            BatterySensorLowestTempValue.setText("NA");
            BatterySensorLowestTempValue.setForeground(MagentaColor);
        }
        if (xport.sPbtBatStringHighestTemperature[group] >= -40
                && xport.sPbtBatStringHighestTemperature[group] <= 130) {
            BatterySensorHighestTempValue.setText(Util.ConvertSignedIntToDecimalText1(xport.sPbtBatStringHighestTemperature[group] * 10) + " C");
            BatterySensorHighestTempValue.setForeground(NormalColor);
        } else {
            BatterySensorHighestTempValue.setText("NA");
            BatterySensorHighestTempValue.setForeground(MagentaColor);
        }
    } else if (CellMetrixSystemSetupPanel.isVisible()) {
        // System control 1 means enabled. For the annunciator, it is value 2 that checks the box.
        if (xport.usPbtCellMetrixSystemControl == 1) {
            if (!EnableCellMetrixCheckBox.getState()) {
                EnableCellMetrixCheckBox.setState(true);
            }
        } else if (EnableCellMetrixCheckBox.getState()) {
            EnableCellMetrixCheckBox.setState(false);
        }
        if (xport.ucPbtCellMetrixAlarmAnnunciator == 2) {
            if (!EnableAnnunciatorCheckBox.getState()) {
                EnableAnnunciatorCheckBox.setState(true);
            }
        } else if (EnableAnnunciatorCheckBox.getState()) {
            EnableAnnunciatorCheckBox.setState(false);
        }
        CellMetrixSystemStatusValue.setText(util.CellMetrixSystemStatus(xport.usPbtCellMetrixSystemStatus));
        CellMetrixSystemStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.usPbtCellMetrixSystemStatusAlarm));
    }

////////////////////////////
/////////     Logging Setup
////////////////////////////

    if (xport.ucPbtCellMetrixGroupPeriodicLoggingControl[string] == 1) {
        CellMetrixLogDisableButton.setSelected(true);
    } else if (xport.ucPbtCellMetrixGroupPeriodicLoggingControl[string] == 2) {
        CellMetrixLogHourlyButton.setSelected(true);
    } else if (xport.ucPbtCellMetrixGroupPeriodicLoggingControl[string] == 3) {
        CellMetrixLogDailyButton.setSelected(true);
    }
    LogStatusValue.setText(Util.FlashDriveStatus(xport.FlashDriveStatus));
    LogStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.FlashDriveStatusAlarm));

    // Repaint after panels may have been removed or added above, so the layout change appears.
    contentPane.repaint();

}  //  UpdateCellMetrixDisplay




} //  CellMetrix class
