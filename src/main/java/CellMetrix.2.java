import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * Builds the widgets of the CellMetrix screen with absolute bounds. It implements several listener
 * interfaces so the constructor can register this object on its own spinners, checkboxes and
 * buttons.
 */
final class CellMetrix implements ItemListener, PropertyChangeListener, ActionListener, FocusListener, ChangeListener
{
	private XPortComm xport;
	private Util util;
	private Main main;
	private Container contentPane;
	private Rim rim;
	private int row;
	private SingleBattery singleBattery;
	private StringSetup stringSetup;
	private Analog analog;
	private Discrete discrete;
	private SingleString singleString;
	public Color ForegColor = new Color(102,102,153);
	/**
	 * A static colour, so every instance and every panel that uses it share one value.
	 */
	static Color BackgColor = new Color(180,180,204);
	Color MagentaColor = Color.magenta;
	Font fnt = new Font("Dialog",Font.BOLD,12);
	Font title = new Font("Dialog",Font.BOLD,16);
	private NumberFormat wholeNumberFormat;
	JButton[] HvBatteryButton = new JButton[41];
	JLabel[] HvBatteryPointer = new JLabel[41];
	JLabel[] HvBatteryVoltage = new JLabel[41];
	JLabel[] HvAdmittance = new JLabel[41];
	JLabel[] HvBatteryVoltageLabel = new JLabel[5];
	Border blackLine;
	JLabel CellMetrixTitle = new JLabel("",JLabel.CENTER);
	JLabel SingleStringName = new JLabel("",JLabel.CENTER);
	JButton  NextGroupButton = new JButton();
	JButton  PreviousGroupButton = new JButton();
	Checkbox  DisableCellMetrixCheckBox = new Checkbox();
	JLabel DischargeStatusLabel = new JLabel();
	JLabel DischargeStatusValue = new JLabel();
	JLabel DischargeTimeLabel = new JLabel();
	JLabel DischargeTimeValue = new JLabel();
	JLabel DischargeTotalTimeLabel = new JLabel();
	JLabel DischargeTotalTimeValue = new JLabel();
	JLabel DischargeEventsLabel = new JLabel();
	JLabel DischargeEventsValue = new JLabel();
	JButton  DischargeStatusButton = new JButton();
	JLabel SingleStringVoltageLabel = new JLabel();
	JLabel SingleStringVoltageValue = new JLabel();
	JButton  StringVoltageButton = new JButton();
	JLabel StringBatteryVoltageDeltaLabel = new JLabel();
	JLabel StringBatteryVoltageDeltaValue = new JLabel();
	JButton  StringBatteryVoltageDeltaButton = new JButton();
	JLabel StringSensorComStatusLabel = new JLabel();
	JLabel StringSensorComStatusValue = new JLabel();
	JButton StringSensorComStatusButton = new JButton();
	JPanel CurrentSensorPanel = new JPanel();
	TitledBorder CurrentSensorBorder;
	JLabel DischargeCurrentLabel = new JLabel();
	JLabel DischargeCurrentValue = new JLabel();
	JButton DischargeCurrentButton = new JButton();
	JLabel RippleCurrentLabel = new JLabel();
	JLabel RippleCurrentValue = new JLabel();
	JLabel RippleCurrentTimeLabel = new JLabel();
	JLabel RippleCurrentTimeValue = new JLabel();
	JButton RippleCurrentButton = new JButton();
	JButton MeasureRippleCurrentButton = new JButton();
	JLabel FloatCurrentLabel = new JLabel();
	JLabel FloatCurrentValue = new JLabel();
	JButton FloatCurrentButton = new JButton();
	JLabel CurrentSensorComStatusLabel = new JLabel();
	JLabel CurrentSensorComStatusValue = new JLabel();
	JButton CmiComStatusButton = new JButton();
	JLabel FloatSensorStatusLabel = new JLabel();
	JLabel FloatSensorStatusValue = new JLabel();
	JButton FloatSensorStatusButton = new JButton();
	JPanel TemperaturePanel = new JPanel();
	TitledBorder TemperatureBorder;
	JButton AmbientTemperatureSetupButton = new JButton();
	JLabel AmbientTemperatureLabel = new JLabel();
	JLabel AmbientTemperatureValue = new JLabel();
	JButton AmbientTemperatureAlarmButton = new JButton();
	JLabel MaxDeltaTemperatureLabel = new JLabel();
	JLabel MaxDeltaTemperatureValue = new JLabel();
	JLabel MaxBatterySensorTemperatureLabel = new JLabel();
	JLabel MaxBatterySensorTemperatureValue = new JLabel();
	JLabel BatterySensorTemperatureDeltaValue = new JLabel();
	JLabel BatterySensorTemperatureDeltaLabel = new JLabel();
	JButton[] TemperatureSetupButton = new JButton[6];
	JButton[] TemperatureAlarmButton = new JButton[6];
	JLabel[] TemperatureLabel = new JLabel[6];
	JLabel[] TemperatureValue = new JLabel[6];
	JLabel[] TemperatureDeltaLabel = new JLabel[6];
	JLabel[] TemperatureDeltaValue = new JLabel[6];
	JButton[] TemperatureDeltaButton = new JButton[6];
	JButton CriticalEventButton = new JButton();
	JButton ThermalRunawayButton = new JButton();
	JButton BatteryAgingButton = new JButton();
	private NumberFormat TemperatureFormat;
	private NumberFormat FloatFormat;
	JPanel CriticalEventPanel = new JPanel();
	
	/**
	 * Builds and positions the CellMetrix screen components once. Main.MainClass must already be
	 * set, or the next line throws a NullPointerException. The references read from it are copied
	 * here, so anything Main assigns afterwards is not seen by this object.
	 */
	public CellMetrix()
	{
		System.out.println("DEBUG - CellMetrix.CellMetrix() START");
		main =  Main.MainClass;
		// Every bound below is a multiple or fraction of row, with null layouts. Changing this
		// value rescales vertical positions and heights but not the hard-coded x offsets and
		// widths.
		row = 20;
		util = main.util;
		rim = main.rim;
		discrete = main.discrete;
		analog = main.analog;
		contentPane =  Main.contentPane;
		singleBattery = main.singleBattery;
		stringSetup = main.stringSetup;
		singleString = main.singleString;
		xport = main.xport;
		
		wholeNumberFormat = NumberFormat.getNumberInstance();
		// At most four integer digits are shown; when formatting, higher digits are dropped rather
		// than widening the field. For example, 12345 is shown as 2345. Grouping and the decimal
		// separator follow the default locale.
		wholeNumberFormat.setMaximumIntegerDigits(4);
		wholeNumberFormat.setMaximumFractionDigits(0);
		wholeNumberFormat.setMinimumFractionDigits(0);
		blackLine = BorderFactory.createLineBorder(Color.BLACK,1);
		CellMetrixTitle.setBounds(250,1*row,300,row);
		CellMetrixTitle.setFont(title);
		SingleStringName.setBounds(250,2*row,300,row);
		// The Return To buttons created in this constructor all share the top-right rectangle
		// (600, 10, 190, 20).
		ReturnToStringButton.setBounds(600,10,190,row);
		ReturnToStringButton.setText("Return to Overview Display");
		InitButton(ReturnToStringButton);
		ReturnToOverviewButton.setBounds(600,10,190,row);
		ReturnToOverviewButton.setText("Return to Overview Display");
		InitButton(ReturnToOverviewButton);
		PreviousGroupButton.setBounds(10,2*row,120,row);
		InitButton(PreviousGroupButton);
		NextGroupButton.setBounds(670,2*row,120,row);
		InitButton(NextGroupButton);

		ReturnToStringButton.setBounds(600,10,190,row);
		InitButton(ReturnToStringButton);
		ReturnToCellMetrixButton.setBounds(600,10,190,row);
		ReturnToCellMetrixButton.setText("Return to CellMetrix");
		InitButton(ReturnToCellMetrixButton);

		DischargeStatusLabel.setBounds(30,15*row,200,row);
		DischargeStatusLabel.setText("Discharge Status:");
		SetColorAndFont(DischargeStatusLabel);
		DischargeStatusValue.setFont(fnt);
		DischargeStatusValue.setBounds(140,15*row,100,row);
		DischargeTimeLabel.setBounds(190,15*row,100,row);
		SetColorAndFont(DischargeTimeLabel);
		DischargeTimeValue.setFont(fnt);
		DischargeTimeValue.setBounds(280,15*row,100,row);
		// DischargeStatusButton is placed 2 px down on row 15, matching the 16 px button pattern
		// used for every alarm button.
		DischargeStatusButton.setBounds(10,15*row+2,row-4,row-4);
		DischargeStatusButton.setText("A");
		InitButton(DischargeStatusButton);

		DischargeEventsLabel.setBounds(30,16*row,200,row);
		DischargeEventsLabel.setText("Discharge Events:");
		SetColorAndFont(DischargeEventsLabel);
		DischargeEventsValue.setFont(fnt);
		DischargeEventsValue.setBounds(140,16*row,200,row);
		DischargeTotalTimeLabel.setBounds(190,16*row,100,row);
		DischargeTotalTimeLabel.setText("Total Time:");
		SetColorAndFont(DischargeTotalTimeLabel);
		DischargeTotalTimeValue.setFont(fnt);
		DischargeTotalTimeValue.setBounds(280,16*row,100,row);

		StringStatusLabel.setBounds(30,17*row,200,row);
		StringStatusLabel.setText("String Status:");
		SetColorAndFont(StringStatusLabel);
		StringStatusValue.setFont(fnt);
		StringStatusValue.setBounds(140,17*row,200,row);

		SingleStringVoltageLabel.setBounds(30,18*row,170,row);
		SingleStringVoltageLabel.setText("String Voltage:");
		SetColorAndFont(SingleStringVoltageLabel);
		SingleStringVoltageValue.setBounds(140,18*row,250,row);
		StringVoltageButton.setBounds(10,18*row+2,row-4,row-4);
		StringVoltageButton.setText("A");
		InitButton(StringVoltageButton);

		StringBatteryVoltageDeltaLabel.setBounds(30,19*row,170,row);
		StringBatteryVoltageDeltaLabel.setText("Jar Voltage Delta:");
		SetColorAndFont(StringBatteryVoltageDeltaLabel);
		StringBatteryVoltageDeltaValue.setBounds(140,19*row,250,row);
		StringBatteryVoltageDeltaButton.setBounds(10,19*row+2,row-4,row-4);
		StringBatteryVoltageDeltaButton.setText("A");
		InitButton(StringBatteryVoltageDeltaButton);

		StringSensorComStatusLabel.setBounds(30,20*row,170,row);
		StringSensorComStatusLabel.setText("Sensor Com:");
		SetColorAndFont(StringSensorComStatusLabel);
		StringSensorComStatusValue.setBounds(140,20*row,250,row);
		StringSensorComStatusButton.setBounds(10,20*row+2,row-4,row-4);
		StringSensorComStatusButton.setText("A");
		InitButton(StringSensorComStatusButton);

		CurrentSensorBorder = BorderFactory.createTitledBorder(blackLine," Current Sensor ");
		CurrentSensorPanel.setLayout(null);
		CurrentSensorPanel.setBorder(CurrentSensorBorder);
		// A 450 x 110 panel on rows 15 to 20 at the right. It mirrors the string status labels
		// that occupy the same rows on the left.
		CurrentSensorPanel.setBounds(340,15*row,450,5*row+row/2);
		CurrentSensorPanel.setBackground(BackgColor);
		FloatCurrentLabel.setBounds(30,1*row,170,row);
		SetColorAndFont(FloatCurrentLabel);
		FloatCurrentLabel.setText("Float Current:");
		CurrentSensorPanel.add(FloatCurrentLabel);
		FloatCurrentValue.setBounds(140,1*row,250,row);
		CurrentSensorPanel.add(FloatCurrentValue);
		FloatCurrentButton.setBounds(10,1*row+2,row-4,row-4);
		FloatCurrentButton.setText("A");
		InitButton(FloatCurrentButton);
		CurrentSensorPanel.add(FloatCurrentButton);

		DischargeCurrentLabel.setBounds(30,2*row,170,row);
		SetColorAndFont(DischargeCurrentLabel);
		DischargeCurrentLabel.setText("Discharge Current:");
		DischargeCurrentValue.setBounds(140,2*row,250,row);
		DischargeCurrentButton.setBounds(10,2*row+2,row-4,row-4);
		DischargeCurrentButton.setText("A");
		InitButton(DischargeCurrentButton);

		RippleCurrentLabel.setBounds(30,3*row,170,row);
		SetColorAndFont(RippleCurrentLabel);
		RippleCurrentLabel.setText("Ripple Current:");
		CurrentSensorPanel.add(RippleCurrentLabel);
		RippleCurrentValue.setBounds(140,3*row,250,row);
		CurrentSensorPanel.add(RippleCurrentValue);
		RippleCurrentButton.setBounds(10,3*row+2,row-4,row-4);
		RippleCurrentButton.setText("A");
		InitButton(RippleCurrentButton);
		CurrentSensorPanel.add(RippleCurrentButton);
		MeasureRippleCurrentButton.setBounds(270,4*row+2,170,row-4);
		InitButton(MeasureRippleCurrentButton);
		CurrentSensorPanel.add(MeasureRippleCurrentButton);
		RippleCurrentTimeLabel.setBounds(30,4*row,170,row);
		RippleCurrentTimeLabel.setText("Measured at:");
		SetColorAndFont(RippleCurrentTimeLabel);
		CurrentSensorPanel.add(RippleCurrentTimeLabel);
		RippleCurrentTimeValue.setBounds(140,4*row,250,row);
		CurrentSensorPanel.add(RippleCurrentTimeValue);

		CurrentSensorComStatusLabel.setBounds(280,3*row,270,row);
		SetColorAndFont(CurrentSensorComStatusLabel);
		CurrentSensorComStatusLabel.setText("Com Status:");
		CurrentSensorPanel.add(CurrentSensorComStatusLabel);
		CurrentSensorComStatusValue.setBounds(360,3*row,250,row);
		CurrentSensorPanel.add(CurrentSensorComStatusValue);
		CmiComStatusButton.setBounds(260,3*row+2,row-4,row-4);
		CmiComStatusButton.setText("A");
		InitButton(CmiComStatusButton);
		CurrentSensorPanel.add(CmiComStatusButton);
		FloatSensorStatusLabel.setBounds(280,1*row,270,row);
		SetColorAndFont(FloatSensorStatusLabel);
		FloatSensorStatusLabel.setText("Float Sensor:");
		CurrentSensorPanel.add(FloatSensorStatusLabel);
		FloatSensorStatusValue.setBounds(360,1*row,250,row);
		CurrentSensorPanel.add(FloatSensorStatusValue);
		FloatSensorStatusButton.setBounds(260,1*row+2,row-4,row-4);
		FloatSensorStatusButton.setText("A");
		InitButton(FloatSensorStatusButton);
		CurrentSensorPanel.add(FloatSensorStatusButton);
		TemperatureBorder = BorderFactory.createTitledBorder(blackLine," ");
		TemperaturePanel.setLayout(null);
		TemperaturePanel.setBorder(TemperatureBorder);
		// This 450 x 190 panel covers x 340 to 790 and y 80 to 270. That is the same area as the
		// battery columns that start at x = 415 and 615.
		TemperaturePanel.setBounds(340,4*row,450,9*row+row/2);
		TemperaturePanel.setBackground(BackgColor);
		AmbientTemperatureSetupButton.setBounds(10,1*row+2,row-4,row-4);
		AmbientTemperatureSetupButton.setText("S");
		InitButton(AmbientTemperatureSetupButton);
		TemperaturePanel.add(AmbientTemperatureSetupButton);
		AmbientTemperatureLabel.setBounds(30,1*row,190,row);
		SetColorAndFont(AmbientTemperatureLabel);
		TemperaturePanel.add(AmbientTemperatureLabel);
		AmbientTemperatureAlarmButton.setBounds(210,1*row+2,row-4,row-4);
		AmbientTemperatureAlarmButton.setText("A");
		InitButton(AmbientTemperatureAlarmButton);
		TemperaturePanel.add(AmbientTemperatureAlarmButton);
		AmbientTemperatureValue.setBounds(230,1*row,120,row);
		TemperaturePanel.add(AmbientTemperatureValue);

		MaxDeltaTemperatureLabel.setBounds(360,1*row,45,row);
		MaxDeltaTemperatureLabel.setText("Max \u0394:");
		SetColorAndFont(MaxDeltaTemperatureLabel);
		TemperaturePanel.add(MaxDeltaTemperatureLabel);
		MaxDeltaTemperatureValue.setBounds(405,1*row,40,row);
		TemperaturePanel.add(MaxDeltaTemperatureValue);
		MaxBatterySensorTemperatureLabel.setBounds(30,2*row,250,row);
		SetColorAndFont(MaxBatterySensorTemperatureLabel);
		MaxBatterySensorTemperatureLabel.setText("Maximum Battery Sensor Temperature:");
		TemperaturePanel.add(MaxBatterySensorTemperatureLabel);
		MaxBatterySensorTemperatureValue.setBounds(280,2*row,100,row);
		TemperaturePanel.add(MaxBatterySensorTemperatureValue);
		BatterySensorTemperatureDeltaLabel.setBounds(390,2*row,40,row);
		SetColorAndFont(BatterySensorTemperatureDeltaLabel);
		TemperaturePanel.add(BatterySensorTemperatureDeltaLabel);
		BatterySensorTemperatureDeltaValue.setBounds(405,2*row,40,row);
		TemperaturePanel.add(BatterySensorTemperatureDeltaValue);

		// Indices 1 to 5 match the six-element arrays; slot 0 stays null. Sensor j sits on panel
		// row 2+j, rows 3 to 7, which leaves row 8 free for the three event buttons below.
		for(int j=1; j<=5; j++)
		{
			TemperatureSetupButton[j] = new JButton();
			// The small "A"/"S" buttons used throughout are (row-4) = 16 px square and are placed
			// 2 px below the row top. This centres them in the 20 px row. Their labels start at x
			// = 30, 4 px past the button's right edge at 26.
			TemperatureSetupButton[j].setBounds(10,(2+j)*row+2,row-4,row-4);
			TemperatureSetupButton[j].setText("S");
			InitButton(TemperatureSetupButton[j]);
			TemperaturePanel.add(TemperatureSetupButton[j]);
			TemperatureLabel[j] = new JLabel();
			TemperatureLabel[j].setBounds(30,(2+j)*row,240,row);
			SetColorAndFont(TemperatureLabel[j]);
			TemperaturePanel.add(TemperatureLabel[j]);
			TemperatureAlarmButton[j] = new JButton();
			TemperatureAlarmButton[j].setBounds(260,(2+j)*row+2,row-4,row-4);
			TemperatureAlarmButton[j].setText("A");
			InitButton(TemperatureAlarmButton[j]);
			TemperaturePanel.add(TemperatureAlarmButton[j]);
			TemperatureValue[j] = new JLabel();
			TemperatureValue[j].setBounds(280,(2+j)*row,100,row);
			TemperaturePanel.add(TemperatureValue[j]);
			TemperatureDeltaButton[j] = new JButton();
			TemperatureDeltaButton[j].setBounds(370,(2+j)*row+2,row-4,row-4);
			TemperatureDeltaButton[j].setText("A");
			InitButton(TemperatureDeltaButton[j]);
			TemperaturePanel.add(TemperatureDeltaButton[j]);
			TemperatureDeltaLabel[j] = new JLabel();
			TemperatureDeltaLabel[j].setBounds(390,(2+j)*row,40,row);
			SetColorAndFont(TemperatureDeltaLabel[j]);
			TemperatureDeltaLabel[j].setText("\u0394");
			TemperaturePanel.add(TemperatureDeltaLabel[j]);
			TemperatureDeltaValue[j] = new JLabel();
			TemperatureDeltaValue[j].setBounds(405,(2+j)*row,40,row);
			TemperaturePanel.add(TemperatureDeltaValue[j]);
		}

		// The three event buttons share row 8 of the temperature panel. Each is 135 px wide, with
		// 10 px gaps at x = 10, 155 and 300.
		CriticalEventButton.setBounds(10,8*row+2,135,row-4);
		CriticalEventButton.setText("Critical Event");
		InitButton(CriticalEventButton);
		TemperaturePanel.add(CriticalEventButton);
		ThermalRunawayButton.setBounds(155,8*row+2,135,row-4);
		ThermalRunawayButton.setText("Thermal Runaway");
		InitButton(ThermalRunawayButton);
		TemperaturePanel.add(ThermalRunawayButton);
		BatteryAgingButton.setBounds(300,8*row+2,135,row-4);
		BatteryAgingButton.setText("Battery Aging");
		InitButton(BatteryAgingButton);
		TemperaturePanel.add(BatteryAgingButton);

		// The Critical Event, Thermal Runaway, Battery Aging, Float Baseline, RIM Input and
		// Breaker Control panels all use the rectangle (10, 80, 320, 190). Any two added to the
		// content pane together would overlap each other and the left battery columns.
		CriticalEventBorder = BorderFactory.createTitledBorder(blackLine,"");
		CriticalEventPanel.setLayout(null);
		CriticalEventPanel.setBorder(CriticalEventBorder);
		CriticalEventPanel.setBounds(10,4*row,320,9*row+row/2);
		CriticalEventPanel.setBackground(BackgColor);
		// TemperatureFormat and FloatFormat are created here, after the status panels but before
		// the first JFormattedTextField that takes them. Moving these lines below the field
		// constructions would hand the fields a null format.
		TemperatureFormat = NumberFormat.getNumberInstance();
		// Two integer digits and no fraction, for degree entries. For example, 25.6 is shown as
		// 26, and 105 keeps only its last two digits, so 5.
		TemperatureFormat.setMaximumIntegerDigits(2);
		TemperatureFormat.setMaximumFractionDigits(0);
		TemperatureFormat.setMinimumFractionDigits(0);
		FloatFormat = NumberFormat.getNumberInstance();
		// One integer digit and exactly three decimals, for amp entries. For example, 0.5 is shown
		// as 0.500 and 12.345 as 2.345.
		FloatFormat.setMaximumIntegerDigits(1);
		FloatFormat.setMaximumFractionDigits(3);
		FloatFormat.setMinimumFractionDigits(3);

		CriticalEventEnableButton.setBounds(10,1*row+2,row-4,row-4);
		CriticalEventEnableButton.setText("A");
		InitButton(CriticalEventEnableButton);
		CriticalEventPanel.add(CriticalEventEnableButton);
		CriticalEventLabel.setBounds(30,1*row,170,row);
		SetColorAndFont(CriticalEventLabel);
		CriticalEventLabel.setText("Alarm when");
		CriticalEventPanel.add(CriticalEventLabel);

		CriticalEventMaxTempLabel.setBounds(10,2*row,80,row);
		SetColorAndFont(CriticalEventMaxTempLabel);
		CriticalEventMaxTempLabel.setText("Max \u0394 Temp");
		CriticalEventPanel.add(CriticalEventMaxTempLabel);
		CriticalEventTempValue.setBounds(90,2*row,50,row);
		CriticalEventPanel.add(CriticalEventTempValue);
		CriticalEventMaxTempField = new JFormattedTextField(TemperatureFormat);
		CriticalEventMaxTempField.setBounds(150,2*row,40,row);
		InitField(CriticalEventMaxTempField);
		CriticalEventPanel.add(CriticalEventMaxTempField);
		CriticalEventTempUnitsLabel.setBounds(200,2*row,80,row);
		SetColorAndFont(CriticalEventTempUnitsLabel);
		CriticalEventTempUnitsLabel.setText("Degrees C");
		CriticalEventPanel.add(CriticalEventTempUnitsLabel);

		CriticalEventAndLabel.setBounds(10,3*row,80,row);
		SetColorAndFont(CriticalEventAndLabel);
		CriticalEventAndLabel.setText("AND");
		CriticalEventPanel.add(CriticalEventAndLabel);
		CriticalEventFloatLabel.setBounds(10,4*row,80,row);
		SetColorAndFont(CriticalEventFloatLabel);
		CriticalEventFloatLabel.setText("Float Current");
		CriticalEventPanel.add(CriticalEventFloatLabel);
		CriticalEventFloatValue.setBounds(90,4*row,60,row);
		CriticalEventPanel.add(CriticalEventFloatValue);
		CriticalEventFloatField = new JFormattedTextField(FloatFormat);
		CriticalEventFloatField.setBounds(160,4*row,40,row);
		InitField(CriticalEventFloatField);
		CriticalEventPanel.add(CriticalEventFloatField);
		CriticalEventFloatUnitsLabel.setBounds(210,4*row,80,row);
		SetColorAndFont(CriticalEventFloatUnitsLabel);
		CriticalEventFloatUnitsLabel.setText("Amps");
		CriticalEventPanel.add(CriticalEventFloatUnitsLabel);

		CriticalEventStatusLabel.setBounds(10,6*row,140,row);
		SetColorAndFont(CriticalEventStatusLabel);
		CriticalEventStatusLabel.setText("Critical Event Status:");
		CriticalEventPanel.add(CriticalEventStatusLabel);
		CriticalEventStatusValue.setBounds(140,6*row,90,row);
		CriticalEventPanel.add(CriticalEventStatusValue);

		// Close buttons on the tall panels sit at (210, 160), on row 8, the last full row of a 190
		// px panel.
		CriticalEventCloseButton.setBounds(210,8*row,100,row);
		CriticalEventCloseButton.setText("Close");
		InitButton(CriticalEventCloseButton);
		CriticalEventPanel.add(CriticalEventCloseButton);

		ReturnToCriticalEventButton.setBounds(600,10,190,row);
		ReturnToCriticalEventButton.setText("Return to Critical Event");
		InitButton(ReturnToCriticalEventButton);
		ThermalRunawayBorder = BorderFactory.createTitledBorder(blackLine,"");
		ThermalRunawayPanel.setLayout(null);
		ThermalRunawayPanel.setBorder(ThermalRunawayBorder);
		ThermalRunawayPanel.setBounds(10,4*row,320,9*row+row/2);
		ThermalRunawayPanel.setBackground(BackgColor);
		ThermalRunawayEnableButton.setBounds(10,1*row+2,row-4,row-4);
		ThermalRunawayEnableButton.setText("A");
		InitButton(ThermalRunawayEnableButton);
		ThermalRunawayPanel.add(ThermalRunawayEnableButton);
		ThermalRunawayLabel.setBounds(30,1*row,170,row);
		SetColorAndFont(ThermalRunawayLabel);
		ThermalRunawayLabel.setText("Alarm when");
		ThermalRunawayPanel.add(ThermalRunawayLabel);

		ThermalRunawayTimeLabel.setBounds(10,2*row,150,row);
		SetColorAndFont(ThermalRunawayTimeLabel);
		ThermalRunawayTimeLabel.setText("Time since discharge");
		ThermalRunawayPanel.add(ThermalRunawayTimeLabel);
		ThermalRunawayTimeValue.setBounds(140,2*row,80,row);
		ThermalRunawayPanel.add(ThermalRunawayTimeValue);
		ThermalRunawayTimeField = new JFormattedTextField(wholeNumberFormat);
		ThermalRunawayTimeField.setBounds(220,2*row,40,row);
		InitField(ThermalRunawayTimeField);
		ThermalRunawayPanel.add(ThermalRunawayTimeField);
		ThermalRunawayTimeUnitsLabel.setBounds(270,2*row,50,row);
		SetColorAndFont(ThermalRunawayTimeUnitsLabel);
		ThermalRunawayTimeUnitsLabel.setText("Hours");
		ThermalRunawayPanel.add(ThermalRunawayTimeUnitsLabel);

		ThermalRunawayAnd1Label.setBounds(10,3*row,170,row);
		SetColorAndFont(ThermalRunawayAnd1Label);
		ThermalRunawayAnd1Label.setText("AND");
		ThermalRunawayPanel.add(ThermalRunawayAnd1Label);
		ThermalRunawayMaxTempLabel.setBounds(10,4*row,80,row);
		SetColorAndFont(ThermalRunawayMaxTempLabel);
		ThermalRunawayMaxTempLabel.setText("Max \u0394 Temp");
		ThermalRunawayPanel.add(ThermalRunawayMaxTempLabel);
		ThermalRunawayTempValue.setBounds(90,4*row,50,row);
		ThermalRunawayPanel.add(ThermalRunawayTempValue);
		ThermalRunawayMaxTempField = new JFormattedTextField(TemperatureFormat);
		ThermalRunawayMaxTempField.setBounds(150,4*row,40,row);
		InitField(ThermalRunawayMaxTempField);
		ThermalRunawayPanel.add(ThermalRunawayMaxTempField);
		ThermalRunawayTempUnitsLabel.setBounds(200,4*row,80,row);
		SetColorAndFont(ThermalRunawayTempUnitsLabel);
		ThermalRunawayTempUnitsLabel.setText("Degrees C");
		ThermalRunawayPanel.add(ThermalRunawayTempUnitsLabel);

		ThermalRunawayAndLabel.setBounds(10,5*row,170,row);
		SetColorAndFont(ThermalRunawayAndLabel);
		ThermalRunawayAndLabel.setText("AND");
		ThermalRunawayPanel.add(ThermalRunawayAndLabel);
		ThermalRunawayFloatLabel.setBounds(10,6*row,80,row);
		SetColorAndFont(ThermalRunawayFloatLabel);
		ThermalRunawayFloatLabel.setText("Float Current");
		ThermalRunawayPanel.add(ThermalRunawayFloatLabel);
		ThermalRunawayFloatValue.setBounds(90,6*row,60,row);
		ThermalRunawayPanel.add(ThermalRunawayFloatValue);
		ThermalRunawayFloatField = new JFormattedTextField(FloatFormat);
		ThermalRunawayFloatField.setBounds(160,6*row,40,row);
		InitField(ThermalRunawayFloatField);
		ThermalRunawayPanel.add(ThermalRunawayFloatField);
		ThermalRunawayFloatUnitsLabel.setBounds(210,6*row,80,row);
		SetColorAndFont(ThermalRunawayFloatUnitsLabel);
		ThermalRunawayFloatUnitsLabel.setText("Amps");
		ThermalRunawayPanel.add(ThermalRunawayFloatUnitsLabel);

		ThermalRunawayStatusLabel.setBounds(10,7*row,160,row);
		SetColorAndFont(ThermalRunawayStatusLabel);
		ThermalRunawayStatusLabel.setText("Thermal Runaway Status:");
		ThermalRunawayPanel.add(ThermalRunawayStatusLabel);
		ThermalRunawayStatusValue.setBounds(160,7*row,90,row);
		ThermalRunawayPanel.add(ThermalRunawayStatusValue);
		ThermalRunawayBreakerButton.setBounds(10,8*row,170,row);
		ThermalRunawayBreakerButton.setText("Circuit Breaker Control");
		InitButton(ThermalRunawayBreakerButton);
		ThermalRunawayPanel.add(ThermalRunawayBreakerButton);
		ThermalRunawayCloseButton.setBounds(210,8*row,100,row);
		ThermalRunawayCloseButton.setText("Close");
		InitButton(ThermalRunawayCloseButton);
		ThermalRunawayPanel.add(ThermalRunawayCloseButton);
		ReturnToThermalRunawayButton.setBounds(600,10,190,row);
		ReturnToThermalRunawayButton.setText("Return to Thermal Runaway");
		InitButton(ReturnToThermalRunawayButton);
		BatteryAgingBorder = BorderFactory.createTitledBorder(blackLine,"");
		BatteryAgingPanel.setLayout(null);
		BatteryAgingPanel.setBorder(BatteryAgingBorder);
		BatteryAgingPanel.setBounds(10,4*row,320,9*row+row/2);
		BatteryAgingPanel.setBackground(BackgColor);
		BatteryAgingEnableButton.setBounds(10,1*row+2,row-4,row-4);
		BatteryAgingEnableButton.setText("A");
		InitButton(BatteryAgingEnableButton);
		BatteryAgingPanel.add(BatteryAgingEnableButton);
		BatteryAgingLabel.setBounds(30,1*row,170,row);
		SetColorAndFont(BatteryAgingLabel);
		BatteryAgingLabel.setText("Alarm when");
		BatteryAgingPanel.add(BatteryAgingLabel);

		BatteryAgingTimeLabel.setBounds(10,2*row,130,row);
		SetColorAndFont(BatteryAgingTimeLabel);
		BatteryAgingTimeLabel.setText("Time since Discharge ");
		BatteryAgingPanel.add(BatteryAgingTimeLabel);
		BatteryAgingTimeValue.setBounds(140,2*row,80,row);
		BatteryAgingPanel.add(BatteryAgingTimeValue);
		BatteryAgingTimeField = new JFormattedTextField(wholeNumberFormat);
		BatteryAgingTimeField.setBounds(220,2*row,40,row);
		InitField(BatteryAgingTimeField);
		BatteryAgingPanel.add(BatteryAgingTimeField);
		BatteryAgingTimeUnitsLabel.setBounds(270,2*row,50,row);
		SetColorAndFont(BatteryAgingTimeUnitsLabel);
		BatteryAgingTimeUnitsLabel.setText("Hours");
		BatteryAgingPanel.add(BatteryAgingTimeUnitsLabel);

		BatteryAgingAnd1Label.setBounds(10,3*row,170,row);
		SetColorAndFont(BatteryAgingAnd1Label);
		BatteryAgingAnd1Label.setText("AND");
		BatteryAgingPanel.add(BatteryAgingAnd1Label);
		BatteryAgingMaxTempLabel.setBounds(10,4*row,80,row);
		SetColorAndFont(BatteryAgingMaxTempLabel);
		BatteryAgingMaxTempLabel.setText("Max \u0394 Temp");
		BatteryAgingPanel.add(BatteryAgingMaxTempLabel);
		BatteryAgingTempValue.setBounds(90,4*row,50,row);
		BatteryAgingPanel.add(BatteryAgingTempValue);
		BatteryAgingMaxTempField = new JFormattedTextField(TemperatureFormat);
		BatteryAgingMaxTempField.setBounds(150,4*row,40,row);
		InitField(BatteryAgingMaxTempField);
		BatteryAgingPanel.add(BatteryAgingMaxTempField);
		BatteryAgingTempUnitsLabel.setBounds(200,4*row,80,row);
		SetColorAndFont(BatteryAgingTempUnitsLabel);
		BatteryAgingTempUnitsLabel.setText("Degrees C");
		BatteryAgingPanel.add(BatteryAgingTempUnitsLabel);

		BatteryAgingAndLabel.setBounds(10,5*row,170,row);
		SetColorAndFont(BatteryAgingAndLabel);
		BatteryAgingAndLabel.setText("AND");
		BatteryAgingPanel.add(BatteryAgingAndLabel);

		BatteryAgingFloatLabel.setBounds(10,6*row,170,row);
		SetColorAndFont(BatteryAgingFloatLabel);
		BatteryAgingFloatLabel.setText("Float Current \u0394 >");
		BatteryAgingPanel.add(BatteryAgingFloatLabel);
		BatteryAgingFloatField = new JFormattedTextField(wholeNumberFormat);
		BatteryAgingFloatField.setBounds(110,6*row,40,row);
		InitField(BatteryAgingFloatField);
		BatteryAgingPanel.add(BatteryAgingFloatField);
		BatteryAgingFloatUnitsLabel.setBounds(155,6*row,80,row);
		SetColorAndFont(BatteryAgingFloatUnitsLabel);
		BatteryAgingFloatUnitsLabel.setText("% of Baseline");
		BatteryAgingPanel.add(BatteryAgingFloatUnitsLabel);
		BatteryAgingFloatValue.setBounds(235,6*row,75,row);
		BatteryAgingPanel.add(BatteryAgingFloatValue);

		BatteryAgingStatusLabel.setBounds(10,7*row,160,row);
		SetColorAndFont(BatteryAgingStatusLabel);
		BatteryAgingStatusLabel.setText("Battery Aging Status:");
		BatteryAgingPanel.add(BatteryAgingStatusLabel);
		BatteryAgingStatusValue.setBounds(140,7*row,90,row);
		BatteryAgingPanel.add(BatteryAgingStatusValue);
		BatteryAgingPanel.add(BatteryAgingTimerLabel);
		BatteryAgingTimerValue.setBounds(210,7*row,110,row);
		BatteryAgingPanel.add(BatteryAgingTimerValue);

		BatteryAgingBaselineButton.setBounds(10,8*row,110,row);
		BatteryAgingBaselineButton.setText("Set Float Baseline");
		InitButton(BatteryAgingBaselineButton);
		BatteryAgingPanel.add(BatteryAgingBaselineButton);
		BatteryAgingCloseButton.setBounds(210,8*row,100,row);
		BatteryAgingCloseButton.setText("Close");
		InitButton(BatteryAgingCloseButton);
		BatteryAgingPanel.add(BatteryAgingCloseButton);
		ReturnToBatteryAgingButton.setBounds(600,10,190,row);
		ReturnToBatteryAgingButton.setText("Return to Battery Aging");
		InitButton(ReturnToBatteryAgingButton);
		FloatBaselineBorder = BorderFactory.createTitledBorder(blackLine,"");
		FloatBaselinePanel.setLayout(null);
		FloatBaselinePanel.setBorder(FloatBaselineBorder);
		FloatBaselinePanel.setBounds(10,4*row,320,9*row+row/2);
		FloatBaselinePanel.setBackground(BackgColor);
		FloatBaselineLabel.setBounds(10,3*row,130,row);
		SetColorAndFont(FloatBaselineLabel);
		FloatBaselineLabel.setText("Float Current Baseline ");
		FloatBaselinePanel.add(FloatBaselineLabel);
		FloatBaselineField = new JFormattedTextField(FloatFormat);
		FloatBaselineField.setBounds(140,3*row,50,row);
		InitField(FloatBaselineField);
		FloatBaselinePanel.add(FloatBaselineField);
		FloatBaselineUnitsLabel.setBounds(195,3*row,50,row);
		SetColorAndFont(FloatBaselineUnitsLabel);
		FloatBaselineUnitsLabel.setText("Amps");
		FloatBaselinePanel.add(FloatBaselineUnitsLabel);

		FloatBaselineTimeLabel.setBounds(10,5*row,90,row);
		SetColorAndFont(FloatBaselineTimeLabel);
		FloatBaselineTimeLabel.setText("Last Set Time:");
		FloatBaselinePanel.add(FloatBaselineTimeLabel);
		FloatBaselineTimeValue.setBounds(100,5*row,150,row);
		FloatBaselinePanel.add(FloatBaselineTimeValue);

		FloatBaselineCloseButton.setBounds(210,8*row,100,row);
		FloatBaselineCloseButton.setText("Close");
		InitButton(FloatBaselineCloseButton);
		FloatBaselinePanel.add(FloatBaselineCloseButton);
		
		RimInputBorder = BorderFactory.createTitledBorder(blackLine,"");
		RimInputPanel.setLayout(null);
		RimInputPanel.setBorder(RimInputBorder);
		RimInputPanel.setBounds(10,4*row,320,9*row+row/2);
		RimInputPanel.setBackground(BackgColor);

		RimSpinnerLabel.setBounds(10,1*row+row/4,90,row);
		RimSpinnerLabel.setText("RIM");
		SetColorAndFont(RimSpinnerLabel);
		RimInputPanel.add(RimSpinnerLabel);
		RimSpinner.setForeground(ForegColor);
		RimSpinner.setFont(fnt);
		// The spinner is row*3/2 = 30 px tall, at y 20 to 50. The label is moved down by row/4 = 5
		// px, to y 25 to 45, so both centres line up at y = 35.
		RimSpinner.setBounds(40,1*row,40,row*3/2);
		// Spinner changes are delivered to this object's ChangeListener method.
		RimSpinner.addChangeListener(this);
		RimInputPanel.add(RimSpinner);

		InputSpinnerLabel.setBounds(110,1*row+row/4,90,row);
		InputSpinnerLabel.setText("Input");
		SetColorAndFont(InputSpinnerLabel);
		RimInputPanel.add(InputSpinnerLabel);
		InputSpinner.setForeground(ForegColor);
		InputSpinner.setFont(fnt);
		// Same 30 px spinner height and 5 px label offset as the RIM spinner.
		InputSpinner.setBounds(150,1*row,40,row*3/2);
		InputSpinner.addChangeListener(this);
		RimInputPanel.add(InputSpinner);

		RimStatusButton.setBounds(10,3*row+2,row-4,row-4);
		RimStatusButton.setText("A");
		InitButton(RimStatusButton);
		RimInputPanel.add(RimStatusButton);
		RimStatusLabel.setBounds(30,3*row,100,row);
		RimStatusLabel.setText("RIM Com Status:");
		SetColorAndFont(RimStatusLabel);
		RimInputPanel.add(RimStatusLabel);
		RimStatusValue.setBounds(130,3*row,100,row);
		RimInputPanel.add(RimStatusValue);

		RimTemperatureLabel.setBounds(10,4*row,90,row);
		RimTemperatureLabel.setText("Temperature:");
		SetColorAndFont(RimTemperatureLabel);
		RimInputPanel.add(RimTemperatureLabel);
		RimTemperatureValue.setBounds(110,4*row,100,row);
		// This is the text shown before any reading is written to the label.
		RimTemperatureValue.setText("25 C");
		RimInputPanel.add(RimTemperatureValue);
		
		TemperatureSensorStatusButton.setBounds(10,5*row+2,row-4,row-4);
		TemperatureSensorStatusButton.setText("A");
		InitButton(TemperatureSensorStatusButton);
		RimInputPanel.add(TemperatureSensorStatusButton);		
		TemperatureSensorStatusLabel.setBounds(30,5*row,170,row);
		TemperatureSensorStatusLabel.setText("Temperature Sensor Status:");
		SetColorAndFont(TemperatureSensorStatusLabel);
		RimInputPanel.add(TemperatureSensorStatusLabel);
		TemperatureSensorStatusValue.setBounds(200,5*row,100,row);
		RimInputPanel.add(TemperatureSensorStatusValue);
	
		TemperatureNameLabel.setBounds(10,6*row,40,row);
		TemperatureNameLabel.setText("Name:");
		SetColorAndFont(TemperatureNameLabel);
		RimInputPanel.add(TemperatureNameLabel);
		TemperatureNameField.setBounds(50,6*row,230,row);
		InitField(TemperatureNameField);
		TemperatureNameField.setHorizontalAlignment(JTextField.LEFT);
		// The column count only sets the preferred size. With the panel's null layout, the 230 px
		// width from setBounds decides how wide the field is.
		TemperatureNameField.setColumns(32);		
		RimInputPanel.add(TemperatureNameField);
			
		RimInputCloseButton.setBounds(210,8*row,100,row);
		RimInputCloseButton.setText("Close");
		InitButton(RimInputCloseButton);
		RimInputPanel.add(RimInputCloseButton);

		ReturnToTemperatureSetupButton.setBounds(600,10,190,row);
		ReturnToTemperatureSetupButton.setText("Return to Temperature Setup");
		InitButton(ReturnToTemperatureSetupButton);

		BreakerControlBorder = BorderFactory.createTitledBorder(blackLine,"");
		BreakerControlPanel.setLayout(null);
		BreakerControlPanel.setBorder(BreakerControlBorder);
		BreakerControlPanel.setBounds(10,4*row,320,9*row+row/2);
		BreakerControlPanel.setBackground(BackgColor);

		RomSpinnerLabel.setBounds(10,1*row+row/4,90,row);
		RomSpinnerLabel.setText("ROM");
		SetColorAndFont(RomSpinnerLabel);
		BreakerControlPanel.add(RomSpinnerLabel);
		RomSpinner.setForeground(ForegColor);
		RomSpinner.setFont(fnt);
		// Same 30 px spinner height and 5 px label offset as the RIM and Input spinners.
		RomSpinner.setBounds(40,1*row,40,row*3/2);
		RomSpinner.addChangeListener(this);
		BreakerControlPanel.add(RomSpinner);

		OutputSpinnerLabel.setBounds(110,1*row+row/4,90,row);
		OutputSpinnerLabel.setText("Output");
		SetColorAndFont(OutputSpinnerLabel);
		BreakerControlPanel.add(OutputSpinnerLabel);
		OutputSpinner.setForeground(ForegColor);
		OutputSpinner.setFont(fnt);
		OutputSpinner.setBounds(150,1*row,40,row*3/2);
		OutputSpinner.addChangeListener(this);
		BreakerControlPanel.add(OutputSpinner);

		RomStatusLabel.setBounds(10,3*row,100,row);
		RomStatusLabel.setText("ROM Com Status:");
		SetColorAndFont(RomStatusLabel);
		BreakerControlPanel.add(RomStatusLabel);
		RomStatusValue.setBounds(120,3*row,100,row);
		BreakerControlPanel.add(RomStatusValue);

		RomOutputLabel.setBounds(10,4*row,100,row);
		RomOutputLabel.setText("ROM Output:");
		SetColorAndFont(RomOutputLabel);
		BreakerControlPanel.add(RomOutputLabel);
		RomOutputValue.setBounds(120,4*row,100,row);
		BreakerControlPanel.add(RomOutputValue);

		BreakerControlCloseButton.setBounds(210,8*row,100,row);
		BreakerControlCloseButton.setText("Close");
		InitButton(BreakerControlCloseButton);
		BreakerControlPanel.add(BreakerControlCloseButton);

		// The Battery Sensor, CellMetrix System Setup and Logging Setup panels all use the
		// rectangle (10, 300, 320, 110). That is also where the string status labels sit on rows
		// 15 to 20.
		BatterySensorBorder = BorderFactory.createTitledBorder(blackLine,"");
		BatterySensorPanel.setLayout(null);
		BatterySensorPanel.setBorder(BatterySensorBorder);
		BatterySensorPanel.setBounds(10,15*row,320,5*row+row/2);
		BatterySensorPanel.setBackground(BackgColor);
		EnableBatterySensorDeltaCheckBox.setBounds(10,1*row,300,row);
		EnableBatterySensorDeltaCheckBox.setLabel("  Include Battery Sensor Delta");
		EnableBatterySensorDeltaCheckBox.setFont(fnt);
		// Checkbox toggles are delivered to this object's ItemListener method.
		EnableBatterySensorDeltaCheckBox.addItemListener(this);
		BatterySensorPanel.add(EnableBatterySensorDeltaCheckBox);
		
		MaximumBatterySensorDeltaLabel.setBounds(10,2*row,230,row);
		SetColorAndFont(MaximumBatterySensorDeltaLabel);
		MaximumBatterySensorDeltaLabel.setText("Max Battery Sensor Delta from Ambient:");
		BatterySensorPanel.add(MaximumBatterySensorDeltaLabel);
		MaximumBatterySensorDeltaValue.setBounds(250,2*row,50,row);
		BatterySensorPanel.add(MaximumBatterySensorDeltaValue);
		
		BatterySensorHighestTempLabel.setBounds(10,3*row,160,row);
		SetColorAndFont(BatterySensorHighestTempLabel);
		BatterySensorHighestTempLabel.setText("Highest Battery Sensor:");
		BatterySensorPanel.add(BatterySensorHighestTempLabel);
		BatterySensorHighestTempValue.setBounds(160,3*row,50,row);
		BatterySensorPanel.add(BatterySensorHighestTempValue);
		
		BatterySensorLowestTempLabel.setBounds(10,4*row,160,row);
		SetColorAndFont(BatterySensorLowestTempLabel);
		BatterySensorLowestTempLabel.setText("Lowest Battery Sensor:");
		BatterySensorPanel.add(BatterySensorLowestTempLabel);
		BatterySensorLowestTempValue.setBounds(160,4*row,50,row);
		BatterySensorPanel.add(BatterySensorLowestTempValue);

		// On the 110 px panels the Close button moves up to row 4, the last full row inside that
		// height.
		BatterySensorPanelCloseButton.setBounds(210,4*row,100,row);
		BatterySensorPanelCloseButton.setText("Close");
		InitButton(BatterySensorPanelCloseButton);
		BatterySensorPanel.add(BatterySensorPanelCloseButton);

		CellMetrixSystemSetupBorder = BorderFactory.createTitledBorder(blackLine,"CellMetrix System Setup");
		CellMetrixSystemSetupPanel.setLayout(null);
		CellMetrixSystemSetupPanel.setBorder(CellMetrixSystemSetupBorder);
		CellMetrixSystemSetupPanel.setBounds(10,15*row,320,5*row+row/2);
		CellMetrixSystemSetupPanel.setBackground(BackgColor);
		EnableCellMetrixCheckBox.setBounds(10,1*row,300,row);
		EnableCellMetrixCheckBox.setLabel("  Enable CellMetrix");
		EnableCellMetrixCheckBox.setFont(fnt);
		EnableCellMetrixCheckBox.addItemListener(this);
		CellMetrixSystemSetupPanel.add(EnableCellMetrixCheckBox);

		SystemStatusAlarmButton.setBounds(10,2*row+2,row-4,row-4);
		SystemStatusAlarmButton.setText("A");
		InitButton(SystemStatusAlarmButton);
		CellMetrixSystemSetupPanel.add(SystemStatusAlarmButton);
		CellMetrixSystemStatusLabel.setBounds(30,2*row,110,row);
		SetColorAndFont(CellMetrixSystemStatusLabel);
		CellMetrixSystemStatusLabel.setText("CellMetrix Status:");
		CellMetrixSystemSetupPanel.add(CellMetrixSystemStatusLabel);
		CellMetrixSystemStatusValue.setBounds(140,2*row,100,row);
		CellMetrixSystemSetupPanel.add(CellMetrixSystemStatusValue);

		EnableAnnunciatorCheckBox.setBounds(10,3*row,300,row);
		EnableAnnunciatorCheckBox.setLabel("  Enable Alarm Annunciator");
		EnableAnnunciatorCheckBox.setFont(fnt);
		EnableAnnunciatorCheckBox.addItemListener(this);
		CellMetrixSystemSetupPanel.add(EnableAnnunciatorCheckBox);

		CellMetrixSystemSetupCloseButton.setBounds(210,4*row,100,row);
		CellMetrixSystemSetupCloseButton.setText("Close");
		InitButton(CellMetrixSystemSetupCloseButton);
		CellMetrixSystemSetupPanel.add(CellMetrixSystemSetupCloseButton);

		ReturnToCellMetrixSystemSetupButton.setBounds(600,10,190,row);
		ReturnToCellMetrixSystemSetupButton.setText("Return to System Setup");
		InitButton(ReturnToCellMetrixSystemSetupButton);

		LoggingSetupPanel.setLayout(null);
		LoggingSetupPanelBorder = BorderFactory.createTitledBorder(blackLine," Setup Group Logging ");
		LoggingSetupPanel.setBorder(LoggingSetupPanelBorder);
		LoggingSetupPanel.setBounds(10,15*row,320,5*row+row/2);
		LoggingSetupPanel.setBackground(Main.BackgColor);
		
		LoggingSetupPanel.add(LogStatusLabel);
		LogStatusLabel.setText("USB Flash Drive Status:");
		SetColorAndFont(LogStatusLabel);
		LogStatusLabel.setBounds(10,1*row,140,row);
		LoggingSetupPanel.add(LogStatusValue);
		LogStatusValue.setBounds(150,1*row,200,row);

		CellMetrixLogDisableButton.setBackground(Main.BackgColor);
		CellMetrixLogHourlyButton.setBackground(Main.BackgColor);
		CellMetrixLogDailyButton.setBackground(Main.BackgColor);
		LogGroup.add(CellMetrixLogDisableButton);
		LogGroup.add(CellMetrixLogHourlyButton);
		LogGroup.add(CellMetrixLogDailyButton);
		LoggingSetupPanel.add(LogPanel);
		LogPanel.setBounds(10,2*row,180,3*row);
		// A 2 x 2 grid holding three buttons, so the fourth cell stays empty.
		LogPanel.setLayout(new GridLayout(2,2));
		LogPanel.add(CellMetrixLogDisableButton);
		LogPanel.add(CellMetrixLogHourlyButton);
		LogPanel.add(CellMetrixLogDailyButton);
		LogPanel.setBorder(BorderFactory.createTitledBorder(blackLine," Periodic Logging "));
		LogPanel.setBackground(Main.BackgColor);
		// Clicks on the three logging buttons are delivered to this object's ActionListener
		// method.
		CellMetrixLogDisableButton.addActionListener(this);
		CellMetrixLogHourlyButton.addActionListener(this);
		CellMetrixLogDailyButton.addActionListener(this);

		LoggingCloseButton.setBounds(210,4*row,100,row);
		LoggingCloseButton.setText("Close");
		InitButton(LoggingCloseButton);
		LoggingSetupPanel.add(LoggingCloseButton);

		// The bottom strip sits on row 14, y = 280, just below the last battery row (row 13).
		DisableCellMetrixCheckBox.setBounds(10,14*row,220,row);
		DisableCellMetrixCheckBox.setFont(fnt);
		DisableCellMetrixCheckBox.addItemListener(this);
		CellMetrixLogNowButton.setBounds(240,14*row,80,row);
		CellMetrixLogNowButton.setText("Log Now");
		InitButton(CellMetrixLogNowButton);
		LogSetupButton.setBounds(340,14*row,110,row);
		LogSetupButton.setText("Logging Setup");
		InitButton(LogSetupButton);
		BatterySensorButton.setBounds(470,14*row,150,row);
		BatterySensorButton.setText("Battery Sensor Setup");
		InitButton(BatterySensorButton);
		CellMetrixSystemSetupButton.setBounds(640,14*row,150,row);
		CellMetrixSystemSetupButton.setText("CellMetrix System Setup");
		InitButton(CellMetrixSystemSetupButton);

		// four columns of ten batteries each
		for(int c=1; c<=31; c+=10)
		{
			// Four column origins, one per value of c (1, 11, 21, 31): x = 15, 215, 415 and 615.
			// Each column is 200 px wide. Within a column, the pointer sits at x-10, the voltage
			// at x+55 and the admittance at x+120.
			int x = 15+(c-1)*20;
			// (c+10)/10 maps c = 1, 11, 21, 31 to header slots 1 to 4, so slot 0 of the
			// five-element array is never filled. The header goes on row 3, directly above the
			// battery rows.
			HvBatteryVoltageLabel[(c+10)/10] = new JLabel();
			HvBatteryVoltageLabel[(c+10)/10].setBounds(x+55,3*row,150,row);
			SetColorAndFont(HvBatteryVoltageLabel[(c+10)/10]);
			// b runs c to c+9, so batteries are numbered 1 to 40 and fill indices 1 to 40 of the
			// 41-element arrays. Index 0 is left null; loops over these arrays must start at 1.
			for(int b=c; b<c+10; b++)
			{
				// (b-1)%10+4 puts the tenth battery of each column on row 13 and the first on row
				// 4. For example, b = 11 gives y = 4 and b = 20 gives y = 13. The grid therefore
				// ends at 14*row = 280, where the bottom button strip starts.
				int y = (b-1)%10+4;
				HvBatteryButton[b] = new JButton();
				InitBatteryButton(HvBatteryButton[b],b,x,y,row);
				HvBatteryPointer[b] = new JLabel();
				// The 10 px pointer label fills the gap just left of the battery button, in
				// magenta, on the same row.
				HvBatteryPointer[b].setBounds(x-10,y*row,10,row);
				HvBatteryPointer[b].setForeground(MagentaColor);
				HvBatteryVoltage[b] = new JLabel();
				HvBatteryVoltage[b].setBounds(x+55,y*row,70,row);
				// Admittance text is centred within its 70 px label, unlike the voltage label to
				// its left.
				HvAdmittance[b] = new JLabel("",JLabel.CENTER);
				HvAdmittance[b].setBounds(x+120,y*row,70,row);
			}
		}
	}
}
