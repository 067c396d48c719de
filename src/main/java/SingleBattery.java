/*
 * Builds and refreshes one jar's (or cell's) screens in a Swing window drawn with absolute pixel
 * bounds: a live display (DisplayMode 3) and a setup screen (DisplayMode 5). The constructor
 * creates and places every widget once. SetupBattery and SetupBatterySetup pick a jar, point
 * xport's update fields at it, choose titles and add widgets to Main's contentPane.
 * UpdateSingleBattery copies values from xport's arrays into the labels each time it is called.
 * The listener methods handle presses, edits and focus changes by writing values and operation
 * codes into xport's shared update fields, and they use SkipUpdate and the static update flags to
 * stop refreshes from overwriting fresh edits.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Implements four listener interfaces itself, so one instance receives every button press, focus
 * change and value change it registers. The handlers tell sources apart only by object identity.
 */
class SingleBattery implements ItemListener, PropertyChangeListener, ActionListener, FocusListener
{
	ItemListener itemStateChanged;
	ActionListener actionPerformed;
	FocusListener processFocus;
	/**
	 * References to shared objects held by Main, copied in the constructor. xport, singleString,
	 * contentPane and birthCert are read from Main again later if they were still null when the
	 * constructor copied them.
	 */
	private XPortComm xport;
	Util util;
	Main main;
	Container contentPane;
	private Rim rim;

	/**
	 * Height in pixels of one layout row; every vertical position is a multiple of it, e.g. 4 *
	 * row puts a widget at y = 80. It must stay declared before the box coordinates below, because
	 * field initializers run in declaration order and those read it.
	 */
	int row = 20;

	Discrete discrete;
	Analog analog;
	SingleString singleString;
	BirthCert birthCert;

	//	Port/Jar State Bit definitions
	final int STRING_VOLTAGE_ALARM				= 0x0100;				//	String Alarm Bits
	/**
	 * Together with the line above, the string bits fill bits 8 to 13 and the jar bits below fill
	 * bits 0 to 4, so both sets fit in one state word without overlapping.
	 */
	final int STRING_CURRENT_ALARM				= 0x0200;
	final int STRING_DISCHARGE_CURRENT_ALARM	= 0x0400;
	final int STRING_RIPPLE_CURRENT_ALARM		= 0x0800;
	final int STRING_JAR_VOLTAGE_DELTA_ALARM	= 0x1000;
	final int STRING_DISCHARGE_STATUS_ALARM		= 0x2000;

	final int BATTERY_VOLTAGE_ALARM				= 0x0001;				//	Jar (Battery) Alarm Bits
	final int BATTERY_ADMITTANCE_ALARM			= 0x0002;
	final int BATTERY_TEMPERATURE_ALARM			= 0x0004;
	final int BATTERY_ELECTROLYTE_ALARM			= 0x0008;
	final int BATTERY_COM_ALARM					= 0x0010;

	/**
	 * The alarm-state bits sit at bits 28 and 29 and the string-switch bits below at bits 24 to
	 * 26, all above the alarm bits, so a state word can carry them together.
	 */
	final int MINOR_ALARM_BIT					= 0x20000000;			//	Alarm States, all Alarm indications (bargraphs)
	final int MAJOR_ALARM_BIT					= 0x10000000;

	final int MANUAL_BIT						= 0x01000000;			// Bit to identify manual string switch
	final int ACTIVE_BIT						= 0x02000000;			// Bit to identify the active string
	final int ACTIVE_STATE_BIT					= 0x04000000;			// Bit to identify sensor as measuring

	/**
	 * Counts the coming UpdateSingleBattery calls to skip. Each call while it is above zero only
	 * decrements it and returns, so a value of 10 holds the display still for the next ten calls
	 * after a handler stages a change.
	 */
	int SkipUpdate = 0;				// allow synchronization of update value, waiting for xport to update

	Border blackLine;
	/**
	 * Whole-number format for the admittance fields: at most five integer digits shown and no
	 * fraction, so 12.7 is shown as 13.
	 */
	private NumberFormat wholeNumberFormat;
	/**
	 * Address format allows up to eight integer digits and no fraction; grouping separators stay
	 * at the locale default.
	 */
	private NumberFormat AddressFormat;

	/**
	 * Shared by all instances: the bold 12-point font styles labels, buttons and fields, and the
	 * 16-point font styles both screen headings.
	 */
	static Font fnt = new Font("Dialog", Font.BOLD, 12);
	static Font title = new Font("Dialog", Font.BOLD, 16);
	static Color NormalColor = Color.black;
	static Color MinorColor = Color.yellow;
	static Color MajorColor = Color.red;
	static Color MagentaColor = Color.magenta;
	static Color ForegColor = new Color(102, 102, 153);
	static Color BlueColor = Color.blue;


	/**
	 * Added in magenta to both screens; its text is replaced from util on each refresh.
	 */
	JLabel initializing = new JLabel();					// label to indicate initializing or discovering
	/**
	 * Static labels are shared by all instances. The constructor replaces the discharge, delta and
	 * equalizer ones with new JLabels each time it runs.
	 */
	static JLabel EqualizeStatusLabel = new JLabel();
	static JLabel EqualizeStatusValue = new JLabel();
	static JLabel EqualizeControlValue = new JLabel();
	static JLabel PollCountLabel = new JLabel();
	static JLabel PollCountValue = new JLabel();
	static JLabel ErrorCountLabel = new JLabel();
	static JLabel ErrorCountValue = new JLabel();
	static JLabel PhysicalStringValue = new JLabel();
	/**
	 * Instance widgets for the live display. Each is placed once in the constructor, then added to
	 * contentPane by SetupBattery or by UpdateSingleBattery as conditions change.
	 */
	JButton NextBatteryButton = new JButton();
	JButton PreviousBatteryButton = new JButton();
	JLabel singleBatteryTitle = new JLabel("", JLabel.CENTER);
	JLabel StringNameValue = new JLabel("", JLabel.CENTER);
	JLabel pbtBatBatteryNameLabel = new JLabel();
	JLabel pbtBatBatteryNameValue = new JLabel();
	JButton pbtBatBatteryNameButton = new JButton();
	JLabel pbtBatBatteryVoltageLabel = new JLabel();
	JLabel pbtBatBatteryVoltageValue = new JLabel();
	JLabel JarRippleVoltageLabel = new JLabel();
	JLabel JarRippleVoltageValue = new JLabel();
	JLabel DeviationLabel = new JLabel();
	JLabel DeviationValue = new JLabel();
	JButton pbtBatBatteryVoltageButton = new JButton();
	JLabel pbtBatBatteryTemperatureLabel = new JLabel();
	JLabel pbtBatBatteryTemperatureValue = new JLabel();
	JLabel pbtBatBatteryTemperatureStatus = new JLabel();
	JButton pbtBatBatteryTemperatureButton = new JButton();
	JLabel pbtBatBatteryTemperatureTimeLabel = new JLabel();
	JLabel pbtBatBatteryTemperatureTimeValue = new JLabel();
	JLabel BatteryAdmittanceLabel = new JLabel();
	JLabel BatteryAdmittanceValue = new JLabel();
	JLabel AdmittanceErrorLabel = new JLabel();
	JLabel AdmittanceErrorValue = new JLabel();
	JLabel pbtBatBatteryCellConductanceLabel = new JLabel();
	JLabel pbtBatBatteryCellConductanceValue = new JLabel();
	JLabel pbtBatBatteryCellConductanceValue2 = new JLabel();
	JLabel pbtBatJarAdmittanceTimeLabel = new JLabel();
	JLabel pbtBatJarAdmittanceTimeValue = new JLabel();
	JLabel pbtBatBatteryCellInitialAdmittanceLabel = new JLabel();
	JLabel pbtBatBatteryCellInitialAdmittanceValue = new JLabel();
	JButton pbtBatBatteryCellInitialAdmittanceButton = new JButton();
	JLabel pbtBatBatteryInitialAdmittanceTimeLabel = new JLabel();
	JLabel pbtBatBatteryInitialAdmittanceTimeValue = new JLabel();
	JLabel pbtBatBatteryCellAdmittanceChangeLabel = new JLabel();
	JLabel pbtBatBatteryCellAdmittanceChangeValue = new JLabel();
	JButton pbtBatBatteryCellAdmittanceChangeButton = new JButton();
	JLabel pbtBatBatterySensorAddressLabel = new JLabel();
	JLabel pbtBatBatterySensorAddressValue = new JLabel();
	JButton pbtBatBatterySensorAddressButton = new JButton();
	JLabel pbtBatBatterySensorHardwareLabel = new JLabel();
	JLabel pbtBatBatterySensorHardwareValue = new JLabel();
	JLabel pbtBatBatterySensorVersionLabel = new JLabel();
	JLabel pbtBatBatterySensorVersionValue = new JLabel();
	JLabel pbtBatBatterySensorStatusLabel = new JLabel();
	JLabel pbtBatBatterySensorStatusValue = new JLabel();
	JLabel pbtBatBatterySensorControlLabel = new JLabel();
	JLabel pbtBatBatterySensorControlValue = new JLabel();
	JLabel pbtBatBatterySensorLedControlLabel = new JLabel();
	JLabel pbtBatBatterySensorLedControlValue = new JLabel();
	JLabel pbtBatBatteryElectrolyteLabel = new JLabel();
	JLabel pbtBatBatteryElectrolyteValue = new JLabel();
	JButton pbtBatBatteryElectrolyteButton = new JButton();
	JButton pbtBatBatteryElectrolyteCalButton = new JButton();
	JButton FlashButton = new JButton();
	JButton MeasureButton = new JButton();
	JButton LogNowButton = new JButton();
	JLabel SensorCommunicationsValue = new JLabel();
	JLabel WirelessAdmittanceMeasurementControl = new JLabel();
	JLabel WirelessAdmittanceMeasurementStatus = new JLabel();
	JLabel TimeSlotValue = new JLabel();
	JLabel DelayValue = new JLabel();
	JLabel TempDelayValue = new JLabel();
	JButton ResetAdmitAverageButton = new JButton();
	JButton AdmitBlockTempButton = new JButton();
	static JLabel DischargeSecondsValue = new JLabel();
	static JLabel DischargeSecondsPerHourValue = new JLabel();
	static JLabel PresentHourLabel = new JLabel();
	static JLabel PreviousHourLabel = new JLabel();
	static JLabel BatteryDeltaLabel = new JLabel();
	static JLabel BatteryDeltaValue = new JLabel();
	static JLabel EqualizerCurrentLabel = new JLabel();
	static JLabel EqualizerCurrentValue = new JLabel();
	/**
	 * Resets the poll and error counters shown beside it; it is added only at access level 3 or
	 * higher.
	 */
	JButton ResetPollAndErrorCountButton = new JButton();
	JButton BirthCertButton = new JButton();

	/**
	 * Widgets for the setup screen, DisplayMode 5.
	 */
	JLabel BatterySetupTitle = new JLabel("", JLabel.CENTER);
	JLabel pbtBatBatteryNameLabelA = new JLabel();
	JLabel pbtBatBatteryNameValueA = new JLabel();
	JButton SetBatNameButton = new JButton();
	JButton SetAllBatNameButton = new JButton();
	JButton CopyConductanceButton = new JButton();
	JButton CopyAllConductanceButton = new JButton();
	JButton SetInitialAdmittanceButton = new JButton();
	JButton SetAllInitialAdmittanceButton = new JButton();
	JLabel newAddressLabel = new JLabel();
	JButton SetCondCalButton = new JButton();
	JButton SetAllCondCalButton = new JButton();
	JLabel pbtBatBatterySpuriousResistanceLabel = new JLabel();
	JLabel pbtBatBatterySpuriousResistanceValue = new JLabel();
	JLabel CalibrationReferenceLabel = new JLabel();
	JLabel CalibrationReferenceValue = new JLabel();
	JButton ReturnToBatteryButton = new JButton();

	JButton DeleteBatteryButton = new JButton();

	/**
	 * Each titled box is an empty bordered JLabel drawn behind its field and buttons. The X/Y pair
	 * fixes its upper-left corner and the children are placed relative to it, so moving a box only
	 * needs these two values changed.
	 */
	TitledBorder setBatNameBorder;
	JLabel setBatNameBox = new JLabel();
	int setBatNameBoxX = 170;						// coordinates of upper left corner
	int setBatNameBoxY = 4 * row;

	TitledBorder copyCondBorder;
	JLabel copyCondBox = new JLabel();
	int copyCondBoxX = 290;			// upper left corner
	int copyCondBoxY = 8 * row;

	TitledBorder setCondBorder;
	JLabel setCondBox = new JLabel();
	int setCondBoxX = 290;			// upper left corner
	int setCondBoxY = 12 * row;

	TitledBorder setCondCalBorder;
	JLabel setCondCalBox = new JLabel();
	int setCondCalBoxX = 10;		// upper left corner
	int setCondCalBoxY = 12 * row;

	/**
	 * Backing text for the name field, capacity 100. The field starts with this buffer as its
	 * value, and propertyChange replaces the reference with whatever StringBuffer the field
	 * commits.
	 */
	StringBuffer batteryName = new StringBuffer(100);
	JFormattedTextField batteryNameField = new JFormattedTextField(batteryName);

	public JFormattedTextField initialAdmittanceField;
	private double initialAdmittanceValue;
	/**
	 * Whole-number admittance last accepted from initialAdmittanceField by propertyChange; a
	 * negative entry never reaches it. Both Set Initial Admittance buttons send this value.
	 */
	private long initialAdmittance;

	public JFormattedTextField newAddressField;
	private double newAddressValue;
	private long newAddress;
	/**
	 * Address read from xport just before a new one is written, so propertyChange can tell whether
	 * it really changed and only then show the reset reminder.
	 */
	private long oldAddress;

	public JFormattedTextField setCondCalField;
	/**
	 * Measured admittance for calibration. It is written on a field value change, on focus loss
	 * and by the mode-5 refresh, and SetCondCalButton sends it.
	 */
	private double condCalValue;

	/**
	 * Each flag is 1 while the matching field may be refreshed from xport in mode 5. focusGained
	 * clears it for the field being edited and focusLost sets it back, so typed text is not
	 * overwritten mid-edit.
	 */
	public static int updateBatteryNameField = 1;			// allow field value to change while not active
	public static int updateInitialAdmittanceField = 1;		//   ex. polling xport changes fields
	public static int updateNewAddressField = 1;
	public static int updateSetCondCalField = 1;

	/**
	 * Builds every widget once: it copies shared references from Main, sets up the number formats
	 * and places each label, box, field and button at absolute pixel bounds. main must be set
	 * before the first InitButton call because InitButton reads main.bevelBorder2. Nothing is
	 * added to the screen here; the two Setup methods and UpdateSingleBattery do that.
	 */
	public SingleBattery()											//	constructor
	{
		System.out.println("DEBUG - SingleBattery.SingleBattery()");
		main = main.MainClass;
		util = main.util;
		discrete = main.discrete;
		analog = main.analog;
		xport = main.xport;
		singleString = main.singleString;
		birthCert = main.birthCert;
		contentPane = main.contentPane;
		rim = main.rim;

		// One-pixel black line shared by the four titled boxes and by the electrolyte alarm boxes
		// retitled in actionPerformed.
		blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);	//line style and color

		wholeNumberFormat = NumberFormat.getNumberInstance();		//	format text field data
		wholeNumberFormat.setMaximumIntegerDigits(5);				//	use NumberFormat instead of DecimalFormat
		wholeNumberFormat.setMinimumIntegerDigits(1);				//	set a limit on the maximum value in the field
		wholeNumberFormat.setMaximumFractionDigits(0);
		wholeNumberFormat.setMinimumFractionDigits(0);

		AddressFormat = NumberFormat.getNumberInstance();			//	format text field data
		AddressFormat.setMaximumIntegerDigits(8);					//	use NumberFormat instead of DecimalFormat
		AddressFormat.setMaximumFractionDigits(0);
		AddressFormat.setMinimumFractionDigits(0);

		//		battery setup screen
		BatterySetupTitle.setBounds(200, 1 * row, 400, row);
		BatterySetupTitle.setFont(title);
		// initializing sits at the left of the title row; both Setup methods add it.
		initializing.setBounds(6, 1 * row, 300, row);

//		first column
		pbtBatBatteryNameLabelA.setBounds(30, 3 * row, 110, row);
		SetColorAndFont(pbtBatBatteryNameLabelA);
		pbtBatBatteryNameValueA.setBounds(130, 3 * row, 300, row);
		// The name box is 420 wide and 3.5 rows (70 px) tall. Its field is placed at (180, 110)
		// from setBatNameBoxX/Y plus offsets, and its two buttons sit 250 px in, one and two rows
		// down.
		setBatNameBox.setBounds(setBatNameBoxX, setBatNameBoxY, 420, 3 * row + row / 2);	//draw a box -
		setBatNameBorder = BorderFactory.createTitledBorder(blackLine, " Set Jar Name");
		setBatNameBox.setBorder(setBatNameBorder);
		batteryNameField.setBounds(setBatNameBoxX + 10, setBatNameBoxY + 1 * row + row / 2, 230, row);
		InitField(batteryNameField);
		// These two calls must follow InitField, which sets right alignment and 6 columns; here
		// they switch to left alignment and 32 columns for name text.
		batteryNameField.setHorizontalAlignment(JTextField.LEFT);
		batteryNameField.setColumns(32);	// field width in columns
		// One button stages the name for this jar only; the other asks for confirmation and stages
		// it for the whole string.
		SetBatNameButton.setBounds(setBatNameBoxX + 250, setBatNameBoxY + 1 * row, 150, row);
		SetBatNameButton.setText("Set This Jar Only");
		InitButton(SetBatNameButton);
		SetAllBatNameButton.setBounds(setBatNameBoxX + 250, setBatNameBoxY + 2 * row, 150, row);
		SetAllBatNameButton.setText("Set Entire String");
		InitButton(SetAllBatNameButton);		

		copyCondBox.setBounds(copyCondBoxX, copyCondBoxY, 300, 3 * row + row / 2);	//	draw a box -
		copyCondBorder = BorderFactory.createTitledBorder(blackLine, " Copy Cell Admittance to Initial Cell Admittance");
		copyCondBox.setBorder(copyCondBorder);
		// The copy box is at (290, 160); its buttons sit 80 px in, one and two rows down.
		CopyConductanceButton.setBounds(copyCondBoxX + 80, copyCondBoxY + 1 * row, 150, row);
		CopyConductanceButton.setText("This Jar Only");
		InitButton(CopyConductanceButton);
		CopyAllConductanceButton.setBounds(copyCondBoxX + 80, copyCondBoxY + 2 * row, 150, row);
		CopyAllConductanceButton.setText("Entire String");
		InitButton(CopyAllConductanceButton);

		// The Set Initial Admittance box is at (290, 240), just below the copy box, which ends at
		// 160 + 70 = 230 and leaves a 10 px gap.
		setCondBox.setBounds(setCondBoxX, setCondBoxY, 300, 3 * row + row / 2);		// - - - - - Set Initial Cell Admittance box
		setCondBorder = BorderFactory.createTitledBorder(blackLine, " Set Initial Cell Admittance");
		setCondBox.setBorder(setCondBorder);
		// Built with the whole-number format so the field parses numbers. It starts at 0.0 as a
		// Double, which propertyChange later reads through Number.
		initialAdmittanceField = new JFormattedTextField(wholeNumberFormat);
		initialAdmittanceField.setBounds(setCondBoxX + 30, setCondBoxY + 1 * row + row / 2, 50, row);
		InitField(initialAdmittanceField);
		initialAdmittanceField.setValue(new Double(0));
		SetInitialAdmittanceButton.setBounds(setCondBoxX + 120, setCondBoxY + 1 * row, 150, row);
		SetInitialAdmittanceButton.setText("Set This Jar Only");
		InitButton(SetInitialAdmittanceButton);
		SetAllInitialAdmittanceButton.setBounds(setCondBoxX + 120, setCondBoxY + 2 * row, 150, row);
		SetAllInitialAdmittanceButton.setText("Set Entire String");
		InitButton(SetAllInitialAdmittanceButton);

		// The address label and field sit at y = 200 and end at x = 260, just left of the copy box
		// at x = 290.
		newAddressLabel.setBounds(30, 10 * row, 180, row);
		newAddressLabel.setText("Change Sensor Address:");
		SetColorAndFont(newAddressLabel);
		// Uses the eight-digit format. The label and field are added to the setup screen only for
		// string type 2.
		newAddressField = new JFormattedTextField(AddressFormat);
		newAddressField.setBounds(190, 10 * row, 70, row);
		InitField(newAddressField);

		// The calibration box is five rows tall so it can hold the field and buttons plus the
		// spurious-resistance and calibration-status lines at rows 3 and 4 inside it.
		setCondCalBox.setBounds(setCondCalBoxX, setCondCalBoxY, 270, 5 * row);		//  - - - - - Set Instrument Measured Cell Admittance box information
		setCondCalBorder = BorderFactory.createTitledBorder(blackLine, " Set Instrument Measured Cell Admittance");
		setCondCalBox.setBorder(setCondCalBorder);
		setCondCalField = new JFormattedTextField(wholeNumberFormat);
		setCondCalField.setBounds(setCondCalBoxX + 10, setCondCalBoxY + 1 * row + row / 2, 50, row);
		InitField(setCondCalField);
		// COMMIT_OR_REVERT commits a parsable entry when focus leaves; otherwise the text returns
		// to the last valid value, so focusLost reads either the new number or the previous one.
		setCondCalField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);

		// Spurious resistance and calibration status sit inside the box, 10 px from its left edge.
		pbtBatBatterySpuriousResistanceLabel.setBounds(setCondCalBoxX + 10, setCondCalBoxY + 3 * row, 140, row);
		pbtBatBatterySpuriousResistanceLabel.setText("Spurious Resistance:");
		SetColorAndFont(pbtBatBatterySpuriousResistanceLabel);
		pbtBatBatterySpuriousResistanceValue.setBounds(setCondCalBoxX + 150, setCondCalBoxY + 3 * row, 100, row);

		CalibrationReferenceLabel.setBounds(setCondCalBoxX + 10, setCondCalBoxY + 4 * row, 250, row);
		SetColorAndFont(CalibrationReferenceLabel);

		// The calibrate button starts 70 px into the box, right of the 50 px field placed at +10.
		SetCondCalButton.setBounds(setCondCalBoxX + 70, setCondCalBoxY + 1 * row + row / 2, 190, row);
		SetCondCalButton.setText("Calibrate This Jar");
		InitButton(SetCondCalButton);
		SetAllCondCalButton.setBounds(setCondCalBoxX + 70, setCondCalBoxY + 2 * row, 190, row);
		SetAllCondCalButton.setText("Copy Calibration to Entire String");
		InitButton(SetAllCondCalButton);

		// Placed here, but SetupBatterySetup adds it only at access level 2 or higher.
		DeleteBatteryButton.setBounds(308, 16 * row, 150, row);
		DeleteBatteryButton.setText("Delete This Jar");
		InitButton(DeleteBatteryButton);

		//		single battery screen
		singleBatteryTitle.setBounds(200, 1 * row, 400, row);
		singleBatteryTitle.setFont(title);
		StringNameValue.setBounds(200, 2 * row, 400, row);
		// Previous and Next sit on row 2 on either side of the string name. SetupBattery and
		// SetupBatterySetup change their wording to Cell or Jar.
		PreviousBatteryButton.setBounds(10, 2 * row, 120, row);
		PreviousBatteryButton.setText("<- Previous Jar");
		InitButton(PreviousBatteryButton);
		NextBatteryButton.setBounds(670, 2 * row, 120, row);
		NextBatteryButton.setText("Next Jar ->");
		InitButton(NextBatteryButton);
		//	first column
		pbtBatBatteryNameLabel.setBounds(30, 4 * row, 150, row);
		SetColorAndFont(pbtBatBatteryNameLabel);
		pbtBatBatteryNameValue.setBounds(190, 4 * row, 250, row);
		// Small 16 x 16 buttons sit 25 px left of their row label. 'S' buttons open the setup
		// screen, and 'A' buttons open the analog or discrete properties screen for that value.
		pbtBatBatteryNameButton.setBounds(30 - 25, 4 * row + 2, row - 4, row - 4);
		pbtBatBatteryNameButton.setText("S");
		InitButton(pbtBatBatteryNameButton);

		pbtBatBatteryVoltageLabel.setBounds(30, 5 * row, 150, row);
		SetColorAndFont(pbtBatBatteryVoltageLabel);
		pbtBatBatteryVoltageValue.setBounds(190, 5 * row, 100, row);
		pbtBatBatteryVoltageButton.setBounds(30 - 25, 5 * row + 2, row - 4, row - 4);
		pbtBatBatteryVoltageButton.setText("A");
		InitButton(pbtBatBatteryVoltageButton);

		JarRippleVoltageLabel.setBounds(322, 5 * row, 150, row);			// center column
		JarRippleVoltageLabel.setText("Jar Ripple Voltage:");
		SetColorAndFont(JarRippleVoltageLabel);
		JarRippleVoltageValue.setBounds(440, 5 * row, 200, row);

		pbtBatBatteryTemperatureLabel.setBounds(30, 6 * row, 150, row);
		SetColorAndFont(pbtBatBatteryTemperatureLabel);
		pbtBatBatteryTemperatureValue.setBounds(190, 6 * row, 100, row);
		// The status label overlaps the temperature row at x = 150, just ahead of the value at x =
		// 190, and shows '(hold)' when needed.
		pbtBatBatteryTemperatureStatus.setBounds(150, 6 * row, 40, row);
		SetColorAndFont(pbtBatBatteryTemperatureStatus);
		pbtBatBatteryTemperatureButton.setBounds(30 - 25, 6 * row + 2, row - 4, row - 4);
		pbtBatBatteryTemperatureButton.setText("A");
		InitButton(pbtBatBatteryTemperatureButton);

		pbtBatBatteryTemperatureTimeLabel.setBounds(322, 6 * row, 150, row);	// center column
		pbtBatBatteryTemperatureTimeLabel.setText("Measured at:");
		SetColorAndFont(pbtBatBatteryTemperatureTimeLabel);
		pbtBatBatteryTemperatureTimeValue.setBounds(410, 6 * row, 200, row);

		// Jar admittance row; UpdateSingleBattery sets its label on each refresh and blanks it for
		// cell types.
		BatteryAdmittanceLabel.setBounds(30, 7 * row, 150, row);
		SetColorAndFont(BatteryAdmittanceLabel);
		BatteryAdmittanceValue.setBounds(190, 7 * row, 100, row);
		AdmittanceErrorLabel.setBounds(322, 7 * row, 150, row);
		AdmittanceErrorLabel.setText("Measurement Error:");
		SetColorAndFont(AdmittanceErrorLabel);
		AdmittanceErrorValue.setBounds(450, 7 * row, 200, row);

		// Rows 17 to 19 hold the equalizer group. UpdateSingleBattery adds or removes that group
		// on each refresh.
		EqualizeControlValue.setBounds(30, 18 * row, 200, row);				// full width area
		EqualizeStatusLabel.setBounds(30, 17 * row, 200, row);
		SetColorAndFont(EqualizeStatusLabel);
		EqualizeStatusLabel.setText("Equalizer Status:");
		EqualizeStatusValue.setBounds(30 + 110, 17 * row, 300, row);

		// The present-hour and previous-hour headers sit above the two discharge-seconds values on
		// row 19.
		PresentHourLabel.setBounds(30, 18 * row, 100, row);
		PresentHourLabel.setText("Present Hour");
		SetColorAndFont(PresentHourLabel);
		PreviousHourLabel.setBounds(30 + 100, 18 * row, 150, row);
		PreviousHourLabel.setText("Previous Full Hour");
		SetColorAndFont(PreviousHourLabel);

		// A new JLabel replaces the shared static one each time an instance is built; the bounds
		// that follow apply to the new label.
		DischargeSecondsValue = new JLabel();
		DischargeSecondsValue.setBounds(30 + 30, 19 * row, 60, row);
		DischargeSecondsPerHourValue = new JLabel();
		DischargeSecondsPerHourValue.setBounds(30 + 140, 19 * row, 200, row);

		// Right-hand equalizer column: labels at x = 530, values at x = 710.
		DeviationLabel.setBounds(530, 17 * row, 170, row);
		DeviationLabel.setText("Deviation from Average:");
		SetColorAndFont(DeviationLabel);
		DeviationValue.setBounds(710, 17 * row, 150, row);
		EqualizerCurrentLabel = new JLabel();
		EqualizerCurrentLabel.setBounds(530, 18 * row, 120, row);
		EqualizerCurrentLabel.setText("Equalizer Current:");
		SetColorAndFont(EqualizerCurrentLabel);
		EqualizerCurrentValue = new JLabel();
		EqualizerCurrentValue.setBounds(710, 18 * row, 100, row);
		BatteryDeltaLabel = new JLabel();
		BatteryDeltaLabel.setBounds(530, 19 * row, 170, row);
		SetColorAndFont(BatteryDeltaLabel);
		BatteryDeltaValue = new JLabel();
		BatteryDeltaValue.setBounds(710, 19 * row, 100, row);

		pbtBatJarAdmittanceTimeLabel.setBounds(460, 8 * row, 150, row);
		pbtBatJarAdmittanceTimeLabel.setText("Measured at:");
		SetColorAndFont(pbtBatJarAdmittanceTimeLabel);
		pbtBatJarAdmittanceTimeValue.setBounds(540, 8 * row, 200, row);

		pbtBatBatteryCellConductanceLabel.setBounds(30, 8 * row, 150, row);
		pbtBatBatteryCellConductanceLabel.setText("Cell Admittance:");
		SetColorAndFont(pbtBatBatteryCellConductanceLabel);
		pbtBatBatteryCellConductanceValue.setBounds(190, 8 * row, 100, row);
		// The second admittance column shows the reciprocal in microOhms, filled by
		// DisplayCellAdmittance.
		pbtBatBatteryCellConductanceValue2.setBounds(322, 8 * row, 140, row);

		pbtBatBatteryCellInitialAdmittanceLabel.setBounds(30, 9 * row, 180, row);
		pbtBatBatteryCellInitialAdmittanceLabel.setText("Initial Cell Admittance:");
		SetColorAndFont(pbtBatBatteryCellInitialAdmittanceLabel);
		pbtBatBatteryCellInitialAdmittanceValue.setBounds(190, 9 * row, 100, row);
		pbtBatBatteryCellInitialAdmittanceButton.setBounds(30 - 25, 9 * row + 2, row - 4, row - 4);
		pbtBatBatteryCellInitialAdmittanceButton.setText("S");
		InitButton(pbtBatBatteryCellInitialAdmittanceButton);

		pbtBatBatteryInitialAdmittanceTimeLabel.setBounds(322, 9 * row, 150, row);// center column
		pbtBatBatteryInitialAdmittanceTimeLabel.setText("Set at:");
		SetColorAndFont(pbtBatBatteryInitialAdmittanceTimeLabel);
		pbtBatBatteryInitialAdmittanceTimeValue.setBounds(410, 9 * row, 200, row);

		pbtBatBatteryCellAdmittanceChangeLabel.setBounds(30, 10 * row, 180, row);
		pbtBatBatteryCellAdmittanceChangeLabel.setText("Cell Admittance Change:");
		SetColorAndFont(pbtBatBatteryCellAdmittanceChangeLabel);
		pbtBatBatteryCellAdmittanceChangeValue.setBounds(190, 10 * row, 100, row);
		pbtBatBatteryCellAdmittanceChangeButton.setBounds(30 - 25, 10 * row + 2, row - 4, row - 4);
		pbtBatBatteryCellAdmittanceChangeButton.setText("A");
		InitButton(pbtBatBatteryCellAdmittanceChangeButton);

		pbtBatBatteryElectrolyteLabel.setBounds(30, 11 * row, 150, row);
		SetColorAndFont(pbtBatBatteryElectrolyteLabel);
		pbtBatBatteryElectrolyteValue.setBounds(190, 11 * row, 200, row);
		pbtBatBatteryElectrolyteButton.setBounds(30 - 25, 11 * row + 2, row - 4, row - 4);
		pbtBatBatteryElectrolyteButton.setText("A");
		InitButton(pbtBatBatteryElectrolyteButton);
		// Placed here, but added only while UpdateSingleBattery sees an electrolyte level from 2
		// to 4.
		pbtBatBatteryElectrolyteCalButton.setBounds(322, 11 * row + 2, 160, row - 4);
		pbtBatBatteryElectrolyteCalButton.setText("Calibrate Electrolyte Level");
		InitButton(pbtBatBatteryElectrolyteCalButton);

		// Sensor detail block, rows 12 to 15: status and control state on the left; address,
		// versions and LED control in the center column.
		pbtBatBatterySensorStatusLabel.setBounds(30, 13 * row, 150, row);
		pbtBatBatterySensorStatusLabel.setText("Sensor Status:");
		SetColorAndFont(pbtBatBatterySensorStatusLabel);
		pbtBatBatterySensorStatusValue.setBounds(160, 13 * row, 150, row);
		pbtBatBatterySensorAddressLabel.setBounds(322, 12 * row, 150, row);
		SetColorAndFont(pbtBatBatterySensorAddressLabel);
		pbtBatBatterySensorAddressValue.setBounds(460, 12 * row, 100, row);
		// The address 'S' button sits left of the center-column label and is added only for string
		// type 2. Pressing it opens setup with object 12.
		pbtBatBatterySensorAddressButton.setBounds(297, 12 * row + 2, row - 4, row - 4);
		pbtBatBatterySensorAddressButton.setText("S");
		InitButton(pbtBatBatterySensorAddressButton);
		pbtBatBatterySensorVersionLabel.setBounds(322, 13 * row, 150, row);
		SetColorAndFont(pbtBatBatterySensorVersionLabel);
		pbtBatBatterySensorVersionLabel.setText("Sensor Firmware Ver:");
		pbtBatBatterySensorVersionValue.setBounds(460, 13 * row, 100, row);
		pbtBatBatterySensorHardwareLabel.setBounds(322, 14 * row, 150, row);
		SetColorAndFont(pbtBatBatterySensorHardwareLabel);
		pbtBatBatterySensorHardwareLabel.setText("Sensor Hardware Ver:");
		pbtBatBatterySensorHardwareValue.setBounds(460, 14 * row, 100, row);
		pbtBatBatterySensorControlLabel.setBounds(30, 15 * row, 150, row);
		pbtBatBatterySensorControlLabel.setText("Sensor Control State:");
		SetColorAndFont(pbtBatBatterySensorControlLabel);
		pbtBatBatterySensorControlValue.setBounds(160, 15 * row, 200, row);
		pbtBatBatterySensorLedControlLabel.setBounds(322, 15 * row, 150, row);
		pbtBatBatterySensorLedControlLabel.setText("Sensor LED Control:");
		SetColorAndFont(pbtBatBatterySensorLedControlLabel);
		pbtBatBatterySensorLedControlValue.setBounds(460, 15 * row, 100, row);

		// On each refresh the Flash and Measure texts are rewritten to show LED or measurement
		// state; the text set here is only the starting label.
		FlashButton.setBounds(322, 16 * row + 2, 250, row - 4);
		FlashButton.setText("Flash LED");
		InitButton(FlashButton);

		MeasureButton.setBounds(30, 16 * row + 2, 250, row - 4);
		MeasureButton.setText("Measure Now");
		InitButton(MeasureButton);

		LogNowButton.setBounds(600, 16 * row + 2, 80, row - 4);
		LogNowButton.setText("Log Now");
		InitButton(LogNowButton);

		// Shows the physical port and jar while a virtual string is selected.
		PhysicalStringValue.setBounds(600, 4 * row, 190, row);

		// Diagnostic counters in the right column, added only at access level 3 or higher.
		PollCountLabel.setBounds(600, 9 * row, 100, row);
		PollCountLabel.setText("Poll Count");
		SetColorAndFont(PollCountLabel);
		PollCountValue.setBounds(700, 9 * row, 100, row);
		ErrorCountLabel.setBounds(600, 10 * row, 100, row);
		ErrorCountLabel.setText("Error Count");
		SetColorAndFont(ErrorCountLabel);
		ErrorCountValue.setBounds(700, 10 * row, 100, row);
		ResetPollAndErrorCountButton.setBounds(600, 11 * row + 2, 190, row - 4);
		ResetPollAndErrorCountButton.setText("Reset Poll And Error Counters");
		InitButton(ResetPollAndErrorCountButton);

		ReturnToBatteryButton.setBounds(600, 10, 190, row);
		ReturnToBatteryButton.setText("Return to Single Jar Display");
		InitButton(ReturnToBatteryButton);

		BirthCertButton.setBounds(600, 13 * row, 190, row);
		BirthCertButton.setText("View Birth Certificate");
		InitButton(BirthCertButton);

		// full width area for wireless com data
		SensorCommunicationsValue.setBounds(10, 18 * row, 200, row);
		// Wireless diagnostics fill rows 18 to 20. SetupBattery adds them only at access level 3
		// or higher when the string's equalization control is not 1, and UpdateSingleBattery
		// removes them on wired strings.
		TimeSlotValue.setBounds(300, 18 * row, 200, row);
		WirelessAdmittanceMeasurementControl.setBounds(10, 19 * row, 250, row);
		DelayValue.setBounds(300, 19 * row, 250, row);
		WirelessAdmittanceMeasurementStatus.setBounds(10, 20 * row, 250, row);
		TempDelayValue.setBounds(300, 20 * row, 250, row);
		// Admittance average reset and temperature-block toggle, added only at access level 3 or
		// higher.
		ResetAdmitAverageButton.setBounds(600, 14 * row + 2, 150, row - 4);
		ResetAdmitAverageButton.setText("Reset Admit Average");
		InitButton(ResetAdmitAverageButton);
		AdmitBlockTempButton.setBounds(600, 15 * row + 2, 150, row - 4);		// text is set in UpdateSingleBattery
		InitButton(AdmitBlockTempButton);

	}		//	end of constructor

	/**
	 * Shows the live screen for jar b of main.String and returns 0. It returns 1 and leaves the
	 * current screen alone when b is above 40 or above the string's jar count, when the jar's
	 * sensor status is 0, or when b is below 1. The Next/Previous loops use this return value to
	 * skip missing jars. On success it sets main.Battery, points xport's update fields at the jar,
	 * clears the screen, picks cell or jar titles, adds the widgets and sets DisplayMode to 3.
	 */
	int SetupBattery(int b)									// display content with current battery and open the proper View
	{
		System.out.println("DEBUG - singleBattery.SetupBattery() START battery " + b + ", string " + main.String + ", VirtualString " + main.VirtualString);
		// b is the id/number of the battery to setup
		if (xport == null)
		{
			// If the constructor copied a null reference, the current one is taken from Main
			// before any xport array below is read.
			xport = main.xport;
		}
		if (singleString == null)
		{
			singleString = main.singleString;				// get the proper reference to the instance of the singleString object
		}
		// Returns before any field or screen change, so a refused jar leaves main.Battery and the
		// shown jar untouched.
		if ((b > 40) || (b > xport.pbtBatStringBatteries[main.String]))	// check for an error, does this battery exist?
		{
			main.DispConErr("No Such Jar?");
			System.out.println("DEBUG- singleBattery.SetupBattery() b " + b + ", batteries " + xport.pbtBatStringBatteries[main.VirtualString]);
			return 1;													// return now, to keep current battery setup displayed
		}

		// Status 0 is refused without a message, so stepping through a string silently passes over
		// such slots.
		if (xport.pbtBatBatterySensorStatus[main.String][b] == 0)
		{
			System.out.println("DEBUG - singleBattery.SetupBattery() battery " + b + ", status " + xport.pbtBatBatterySensorStatus[main.String][b]);
			return 1;													// return now, to keep current battery setup displayed
		}

		if (b < 1)
		{
			main.DispConErr("First Jar?");							// display an error message
			return 1;											// return now, to keep current battery setup displayed
		}

		// From here on the jar is accepted. The update targets name this jar, with device, virtual
		// string and group set to 0.
		main.Battery = (short)b;								// set the now current battery that is displayed
		xport.updateBattery = (byte)main.Battery;				// indicated which battery needs update
		xport.updateDevice = 0;
		xport.updateVirtualString = 0;
		xport.updateGroup = 0;
	// start building the single battery screen
		main.SetupEmptyScreen();									//  clear the present screen
		// contentPane is taken from Main if it was null, before the first add below.
		if (contentPane == null) contentPane = main.contentPane;
		// updateString depends on the kind of string. Virtual string n becomes n + 64, so 1 gives
		// 65; a new virtual string gives NewVirtualString / 100, so 305 gives 3; otherwise it is
		// the port number. The byte cast wraps values above 127 to negatives before widening to
		// short.
		if (main.VirtualString != 0)
		{
			xport.updateString = (short)((byte)(main.VirtualString + 65 - 1));
			contentPane.add(PhysicalStringValue);
			PhysicalStringValue.setText("Port " + main.String + ", Jar " + main.Battery);
		}
		else if(main.NewVirtualString != 0)					// if not already in a VString, we may have started a new one
		{
			xport.updateString = (short)((byte)(main.NewVirtualString / 100));
			// Also copies the new virtual string number into xport's request field, and shows the
			// physical port and jar.
			xport.NewVirtualStringRequest = main.NewVirtualString;
			contentPane.add(PhysicalStringValue);
			PhysicalStringValue.setText("Port " + main.String + ", Jar " + main.Battery);
		}
		else
		{
			xport.updateString = (short)((byte)main.String);
		}

		// Jar type 2 selects cell wording; every other type gets jar wording. In both cases the
		// title depends on singleString.StringDisplayMode: 18 shows parent.substring (or the
		// virtual string number) with the virtual jar number, 15 shows the virtual string letter,
		// and any other mode shows port and jar.
		if (xport.pbtBatJarType[main.String][main.Battery] == 2)					// check for cells versus jars?
		{
			pbtBatBatteryNameLabel.setText("Cell Name:");					// change some titles for cells versus jars
			pbtBatBatteryVoltageLabel.setText("Cell Voltage:");				// change some titles for cells versus jars
			pbtBatBatteryTemperatureLabel.setText("Cell Temperature:");		// change some titles for cells versus jars	
			PreviousBatteryButton.setText("<- Previous Cell");				// change some titles for cells versus jars
			NextBatteryButton.setText("Next Cell ->");						// change some titles for cells versus jars
			if(singleString.StringDisplayMode == 18)
			{
				if(xport.pbtBatEnablePhysicalStringDisplay == 2)
				{
					singleBatteryTitle.setText("Single Cell Display, String " + main.ParentString + "." + main.Substring 
						+ ", Cell " + singleString.VirtualStringJarNumber);
				}
				else
				{
					singleBatteryTitle.setText("Single Cell Display, Virtual String " + main.VirtualString + ", Cell " + singleString.VirtualStringJarNumber);		// setup the single String/Battery view heading
				}
			}
			else if(singleString.StringDisplayMode == 15)
			{
				singleBatteryTitle.setText("Single Cell Display, Virtual String " + util.VirtualStringLetter(main.VirtualString) + ", Cell " + singleString.VirtualStringJarNumber);
			}
			else
			{
				singleBatteryTitle.setText("Single Cell Display, String " + main.String + ", Cell " + main.Battery);		// setup the single String/Battery view heading
			}
		}
		else
		{
			pbtBatBatteryNameLabel.setText("Jar Name:");					// change titles back to jars
			pbtBatBatteryVoltageLabel.setText("Jar Voltage:");				// change titles back to jars
			pbtBatBatteryTemperatureLabel.setText("Jar Temperature:");		// change titles back to jars
			PreviousBatteryButton.setText("<- Previous Jar");				// change titles back to jars
			NextBatteryButton.setText("Next Jar ->");						// change titles back to jars
			if(singleString.StringDisplayMode == 18)
			{
				if(xport.pbtBatEnablePhysicalStringDisplay == 2)
				{
					singleBatteryTitle.setText("Single Jar Display, String " + main.ParentString + "." + main.Substring 
						+ ", Jar " + singleString.VirtualStringJarNumber);
				}
				else
				{
					singleBatteryTitle.setText("Single Jar Display, Virtual String " + main.VirtualString + ", Jar " + singleString.VirtualStringJarNumber);		// setup the single String/Battery view heading
				}
			}
			else if(singleString.StringDisplayMode == 15)
			{
				singleBatteryTitle.setText("Single Jar Display, Virtual String " + util.VirtualStringLetter(main.VirtualString) + ", Jar " + singleString.VirtualStringJarNumber);
			}
			else
			{
				singleBatteryTitle.setText("Single Jar Display, String " + main.String + ", Jar " + main.Battery);		// setup the single String/Battery view heading
			}
		}
		// These widgets are added after the screen is cleared. The electrolyte and equalizer
		// groups are left to UpdateSingleBattery, which adds or removes them on each refresh.
		contentPane.add(singleBatteryTitle);							//  all to be displayed regardless of type

		contentPane.add(StringNameValue);
		contentPane.add(pbtBatBatteryNameLabel);
		contentPane.add(pbtBatBatteryNameValue);
		contentPane.add(pbtBatBatteryNameButton);
		contentPane.add(pbtBatBatteryVoltageLabel);
		contentPane.add(pbtBatBatteryVoltageValue);
		contentPane.add(pbtBatBatteryVoltageButton);
		contentPane.add(JarRippleVoltageLabel);
		contentPane.add(JarRippleVoltageValue);
		contentPane.add(pbtBatBatteryTemperatureLabel);
		contentPane.add(pbtBatBatteryTemperatureValue);
		contentPane.add(pbtBatBatteryTemperatureStatus);
		contentPane.add(pbtBatBatteryTemperatureButton);
		contentPane.add(pbtBatBatteryTemperatureTimeLabel);
		contentPane.add(pbtBatBatteryTemperatureTimeValue);
		contentPane.add(BatteryAdmittanceLabel);
		contentPane.add(BatteryAdmittanceValue);
		contentPane.add(pbtBatJarAdmittanceTimeLabel);
		contentPane.add(pbtBatJarAdmittanceTimeValue);
		contentPane.add(pbtBatBatteryCellConductanceLabel);
		contentPane.add(pbtBatBatteryCellConductanceValue);
		contentPane.add(pbtBatBatteryCellConductanceValue2);
		contentPane.add(pbtBatBatteryCellInitialAdmittanceLabel);
		contentPane.add(pbtBatBatteryCellInitialAdmittanceValue);
		contentPane.add(pbtBatBatteryCellInitialAdmittanceButton);
		contentPane.add(pbtBatBatteryInitialAdmittanceTimeLabel);
		contentPane.add(pbtBatBatteryInitialAdmittanceTimeValue);
		contentPane.add(pbtBatBatteryCellAdmittanceChangeLabel);
		contentPane.add(pbtBatBatteryCellAdmittanceChangeValue);
		contentPane.add(pbtBatBatteryCellAdmittanceChangeButton);
		contentPane.add(pbtBatBatterySensorAddressLabel);
		contentPane.add(pbtBatBatterySensorAddressValue);
		if (xport.pbtBatStringType[main.String] == 2) contentPane.add(pbtBatBatterySensorAddressButton);// only for string type 2
		contentPane.add(pbtBatBatterySensorHardwareLabel);
		contentPane.add(pbtBatBatterySensorHardwareValue);
		contentPane.add(pbtBatBatterySensorVersionLabel);
		contentPane.add(pbtBatBatterySensorVersionValue);
		contentPane.add(pbtBatBatterySensorStatusLabel);
		contentPane.add(pbtBatBatterySensorStatusValue);
		contentPane.add(pbtBatBatterySensorControlLabel);
		contentPane.add(pbtBatBatterySensorControlValue);
		contentPane.add(pbtBatBatterySensorLedControlLabel);
		contentPane.add(pbtBatBatterySensorLedControlValue);
		
		// The return button belongs to singleString; it is added here so it also appears on this
		// screen.
		contentPane.add(singleString.ReturnToStringButton);				//  all to be displayed regardless of type
		contentPane.add(PreviousBatteryButton);
		contentPane.add(NextBatteryButton);
		contentPane.add(FlashButton);									//  all to be displayed regardless of type
		contentPane.add(MeasureButton);									//  all to be displayed regardless of type
		contentPane.add(LogNowButton);									//  all to be displayed regardless of type
		contentPane.add(BirthCertButton);								//  all to be displayed regardless of type

		// Added on both screens; UpdateSingleBattery refreshes its text from util.
		contentPane.add(initializing);									// initializing or discovering, display version
		initializing.setForeground(MagentaColor);

		if (main.Ok >= 3)												// display only with diagnostics access
		{
			contentPane.add(PollCountLabel);
			contentPane.add(PollCountValue);
			contentPane.add(ErrorCountLabel);
			contentPane.add(ErrorCountValue);
			contentPane.add(ResetPollAndErrorCountButton);
			contentPane.add(AdmittanceErrorLabel);
			contentPane.add(AdmittanceErrorValue);
			contentPane.add(ResetAdmitAverageButton);
			contentPane.add(AdmitBlockTempButton);
		}

		if ((xport.pbtBatStringEqualizationControl[main.String] != 1) && (main.Ok >= 3))
		{
			contentPane.add(SensorCommunicationsValue);
			contentPane.add(TimeSlotValue);
			contentPane.add(WirelessAdmittanceMeasurementControl);
			contentPane.add(WirelessAdmittanceMeasurementStatus);
			contentPane.add(DelayValue);
			contentPane.add(TempDelayValue);
		}

		// DisplayMode 3 selects the live branch of UpdateSingleBattery and the live-display
		// branches of the Next/Previous handlers.
		main.DisplayMode = 3;											// Indicate single battery display mode
		contentPane.repaint();											// repaint the window and we are done
		return 0;

	}

	/**
	 * Shows the setup screen for jar b and returns 0, or returns 1 with no change when b is above
	 * 40 or its sensor status is 0. When main.SetupPassword returns 1 the method stops early but
	 * still returns 0, so a Next/Previous loop treats that jar as reached. Otherwise it sets the
	 * request fields, titles the screen, adds the setup widgets for the string type and access
	 * level, and sets DisplayMode to 5.
	 */
	int SetupBatterySetup(int b, short object)					// display setup content with a battery and open the proper View
	{
		// b is the id/number of the battery to setup
		if ((b > 40) || (xport.pbtBatBatterySensorStatus[main.String][b] == 0))			// check for an error, does this battery exist?
		{
			return 1;													// return now, to keep current battery setup displayed
		}
		
		// The screen is cleared and the update targets are set before the password check, so they
		// are already in place if the method stops there.
		main.SetupEmptyScreen();											//  clear the present screen
		if (contentPane == null) contentPane = main.contentPane;
		// Object 0 leaves xport.updateObject as it was; any other value is staged, e.g. 12 from
		// the address button.
		if (object != 0)
		{
			xport.updateObject = (short)((byte)object);
		}

		// Unlike SetupBattery, the update targets always name the physical port here, even for a
		// virtual string.
		main.Battery = (short)b;								// set the now current battery that is displayed
		xport.updateString = main.String;
		xport.updateBattery = (byte)main.Battery;				// indicated which battery needs update
		xport.updateDevice = 0;
		xport.updateVirtualString = 0;
		xport.updateGroup = 0;

		// A result of 1 ends the method here with return 0, so the request fields and the setup
		// widgets below are not set.
		if(main.SetupPassword(object,5,ReturnToBatteryButton,1) == 1) return 0;	// return until password is received and verified
		// The request fields name the port and jar; unlike the update fields they are written only
		// after the password check passes.
		xport.StringRequest = (byte)main.String;					// request an update for the newly displayed form
		xport.BatteryRequest = (byte)main.Battery;
		xport.DeviceRequest = 0;

		if (xport.pbtBatJarType[main.String][main.Battery] == 2)					// check for cells versus jars?
		{
			pbtBatBatteryNameLabelA.setText("Cell Name:");					// change titles for cells versus jars
			PreviousBatteryButton.setText("<- Previous Cell");				// change titles for cells versus jars
			NextBatteryButton.setText("Next Cell ->");						// change titles for cells versus jars
			
			// Title choice: EnableVirtualStrings 2 uses the virtual string letter; 3 uses
			// parent.substring when EnablePhysicalStringDisplay is 2 and the virtual string number
			// otherwise, each with the virtual jar number. With no virtual string the port and jar
			// are shown.
			if((main.VirtualString != 0) && (xport.pbtBatEnableVirtualStrings == 2))
			{
				BatterySetupTitle.setText("Cell Setup Display, Virtual String " + util.VirtualStringLetter(main.VirtualString) + ", Cell " + singleString.VirtualStringJarNumber);
			}
			else if ((main.VirtualString != 0) && (xport.pbtBatEnableVirtualStrings == 3))
			{
				if(xport.pbtBatEnablePhysicalStringDisplay == 2)
				{
					BatterySetupTitle.setText("Cell Setup Display, String " + main.ParentString + "." + main.Substring 
						+ ", Cell " + singleString.VirtualStringJarNumber);
				}
				else
				{
					BatterySetupTitle.setText("Cell Setup Display, Virtual String " + main.VirtualString + ", Cell " + singleString.VirtualStringJarNumber);
				}
			}
			else
			{
				BatterySetupTitle.setText("Cell Setup Display, String " + main.String + ", Cell " + main.Battery);		// setup the single String/Battery view heading
			}
		}
		else
		{
			pbtBatBatteryNameLabelA.setText("Jar Name:");					// change titles for cells versus jars
			PreviousBatteryButton.setText("<- Previous Jar");				// change titles for cells versus jars
			NextBatteryButton.setText("Next Jar ->");						// change titles for cells versus jars
			
			if((main.VirtualString != 0) && (xport.pbtBatEnableVirtualStrings == 2))
			{
				BatterySetupTitle.setText("Jar Setup Display, Virtual String " + util.VirtualStringLetter(main.VirtualString) + ", Jar " + singleString.VirtualStringJarNumber);
			}
			else if ((main.VirtualString != 0) && (xport.pbtBatEnableVirtualStrings == 3))
			{
				if(xport.pbtBatEnablePhysicalStringDisplay == 2)
				{
					BatterySetupTitle.setText("Jar Setup Display, String " + main.ParentString + "." + main.Substring 
						+ ", Jar " + singleString.VirtualStringJarNumber);
				}
				else
				{
					BatterySetupTitle.setText("Jar Setup Display, Virtual String " + main.VirtualString + ", Jar " + singleString.VirtualStringJarNumber);
				}
			}
			else
			{
				BatterySetupTitle.setText("Jar Setup Display, String " + main.String + ", Jar " + main.Battery);		// setup the single String/Battery view heading
			}
		}

		contentPane.add(BatterySetupTitle);							// temporary heading area
		contentPane.add(StringNameValue);
		contentPane.add(PreviousBatteryButton);
		contentPane.add(NextBatteryButton);
		
		contentPane.add(pbtBatBatteryNameLabelA);
		contentPane.add(pbtBatBatteryNameValueA);
		contentPane.add(pbtBatBatteryCellConductanceLabel);
		contentPane.add(pbtBatBatteryCellConductanceValue);
		contentPane.add(pbtBatBatteryCellInitialAdmittanceLabel);
		contentPane.add(pbtBatBatteryCellInitialAdmittanceValue);
		contentPane.add(setBatNameBox);
		contentPane.add(batteryNameField);
		contentPane.add(SetBatNameButton);
		contentPane.add(SetAllBatNameButton);
		contentPane.add(copyCondBox);
		contentPane.add(CopyConductanceButton);
		contentPane.add(CopyAllConductanceButton);
		contentPane.add(setCondBox);
		contentPane.add(SetInitialAdmittanceButton);
		contentPane.add(SetAllInitialAdmittanceButton);
		contentPane.add(initialAdmittanceField);

		contentPane.add(initializing);									// indicated while discovery is in progress, display version
		initializing.setForeground(MagentaColor);

		if (xport.pbtBatStringType[main.String] == 2)						//for xMesh strings
		{
			contentPane.add(newAddressLabel);
			contentPane.add(newAddressField);
		}
		if (main.Ok >= 2)										//	calibration controls need access level 2 or higher
		{
			contentPane.add(setCondCalBox);
			contentPane.add(SetCondCalButton);
			contentPane.add(setCondCalField);
			contentPane.add(pbtBatBatterySpuriousResistanceLabel);
			contentPane.add(pbtBatBatterySpuriousResistanceValue);
			contentPane.add(CalibrationReferenceLabel);
			contentPane.add(CalibrationReferenceValue);
			contentPane.add(DeleteBatteryButton);
		}
		contentPane.add(ReturnToBatteryButton);
		// Keeps keyboard focus off the edit fields; a field that gained focus would clear its
		// update flag and stop its refresh.
		ReturnToBatteryButton.requestFocus();					// request the focus for the return button
		// DisplayMode 5 selects the setup branch of UpdateSingleBattery and of the Next/Previous
		// handlers.
		main.DisplayMode = 5;									// Indicate battery setup display mode
		System.out.println("DEBUG - singleBattery.SetupBatterySetup() END updateString " + xport.updateString + ", updateBattery " + xport.updateBattery + ", updateVirtualString " + xport.updateVirtualString);

		return 0;

	}

	/**
	 * Gives a label the shared foreground color and bold 12-point font; bounds and text are left
	 * to the caller. Being static, it touches no instance state.
	 */
	static void SetColorAndFont(JLabel label)
	{
		label.setForeground(ForegColor);
		label.setFont(fnt);
	}			//		end setColorAndFont

	/**
	 * Styles a button and registers this object as its action listener. Every button gets the same
	 * action command, so actionPerformed tells them apart only by source. Calling it twice on one
	 * button would register the listener twice and run each action twice.
	 */
	void InitButton(JButton button)
	{
		button.setForeground(ForegColor);
		button.setFont(fnt);
		button.addActionListener(this);
		button.setEnabled(true);
		button.setActionCommand("Action");
		button.setRolloverEnabled(true);
		button.setBorder(main.bevelBorder2);
	}			//		end initButton

	/**
	 * Copies the latest values for one port and jar from xport's arrays into the labels of the
	 * screen that DisplayMode names: 3 for the live display, 5 for setup; any other mode changes
	 * nothing. In mode 3 it also adds or removes the electrolyte, equalizer and wireless groups on
	 * every call. While SkipUpdate is positive a call only counts it down, so the display holds
	 * still after a handler stages a change.
	 */
	public void UpdateSingleBattery(int string, int battery)		//	refresh the current values on the display
	{
		if (xport == null)  xport = main.xport;

		// The countdown comes before everything else, including the lazy xport fetch above, so
		// skipped calls cost nothing else.
		if(SkipUpdate > 0)
		{
			SkipUpdate--;
			return;
		}

		// j starts as the port's virtual string entry. The virtual-string equalizer branch
		// replaces it with main.VirtualString before it indexes the virtual string arrays.
		int j = xport.pbtBatStringVirtualString[string];

		if (main.DisplayMode == 3)									// single jar, live display
		{
			initializing.setText(util.InitializingOrDiscovering());
			if (main.VirtualString != 0)
			{
				// The string name comes from the virtual string table when one is selected,
				// otherwise from the port's own name.
				StringNameValue.setText(xport. pbtBatVirtualStringName[main.VirtualString].toString());
			}
			else
			{
				StringNameValue.setText(xport.pbtBatStringName[string].toString());
			}
			pbtBatBatteryNameValue.setText(xport.pbtBatBatteryName[string][battery].toString());
			// Status text and color both come from xport for the same status code.
			pbtBatBatterySensorStatusValue.setText(xport.BatteryStatus(xport.pbtBatBatterySensorStatus[string][battery]));
			pbtBatBatterySensorStatusValue.setForeground(xport.BatteryStatusColor(xport.pbtBatBatterySensorStatus[string][battery]));

			// The birth certificate button is visible only when the hardware version equals 129
			// (0x81). Otherwise it is hidden but stays in the container.
			if (xport.pbtBatBatterySensorHardwareVersion[string][battery] == 129)
			{
				BirthCertButton.setVisible(true);
			}
			else
			{
				BirthCertButton.setVisible(false);
			}

			// A ripple value of 32100 blanks both label and value. Any other value is shown with '
			// mV AC', and jar type 2 or lower gets the cell wording.
			if (xport.sPbtBatJarRippleVoltage[string][battery] == 32100)
			{
				JarRippleVoltageValue.setText(" ");
				JarRippleVoltageLabel.setText(" ");
			}
			else
			{
				JarRippleVoltageValue.setText(util.ConvertSignedIntToDecimalText3(xport.sPbtBatJarRippleVoltage[string][battery]) + " mV AC");
				if (xport.pbtBatJarType[string][battery] <= 2)								// check for cells versus jars?
				{
					JarRippleVoltageLabel.setText("Cell Ripple Voltage:");					// change titles for cells versus jars
				}
				else
				{
					JarRippleVoltageLabel.setText("Jar Ripple Voltage:");					// change titles for cells versus jars
				}
			}

			// Voltage and temperature are shown for any sensor status other than 2; status 2
			// clears them. Their colors come from the alarm arrays through util.
			if (xport.pbtBatBatterySensorStatus[string][battery] != 2)					//	if the sensor status is not 2
			{
				pbtBatBatteryVoltageValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatBatteryVoltageHiRes[string][battery]) + " VDC");
				pbtBatBatteryVoltageValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatBatteryVoltageAlarm[string][battery]));
				// Temperature measurement status 1 clears the '(hold)' marker; any other status
				// shows it.
				if(xport.ucPbtBatJarTemperatureMeasurementStatus[string][battery] == 1)
				{
					pbtBatBatteryTemperatureStatus.setText("");
				}
				else
				{
					pbtBatBatteryTemperatureStatus.setText("(hold)");
				}
				// A temperature of 32100 shows N/A. Otherwise util supplies both the Celsius text
				// and its Fahrenheit conversion.
				if (xport.pbtBatBatteryTemperature[string][battery] == 32100)
				{
					pbtBatBatteryTemperatureValue.setText("N/A");
				}
				else
				{
					pbtBatBatteryTemperatureValue.setText(util.ConvertSignedIntToText(xport.pbtBatBatteryTemperature[string][battery]) + " C,   ("
						+ util.ConvertCtoFtoText(xport.pbtBatBatteryTemperature[string][battery]) + " F)");
				}
				pbtBatBatteryTemperatureValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatBatteryTemperatureAlarm[string][battery]));
			}
			else
			{
				pbtBatBatteryVoltageValue.setText("");								//	clear them because they are invalid
				pbtBatBatteryTemperatureValue.setText("");
				pbtBatBatteryTemperatureStatus.setText("");
			}

			// Jar admittance is cleared for sensor status 2. A value of 32100 shows Pending for
			// types above 2 and leaves the text as it was otherwise. Any other value is divided by
			// a count that depends on the type: 12 by 6, 16 by 8, 6 and 4 by 3, 3 by 2. For
			// example 1200 on type 12 shows 200 S. Any other type leaves the text unchanged.
			if (xport.pbtBatBatterySensorStatus[string][battery] == 2)
			{
				BatteryAdmittanceValue.setText("");
			}
			else if (xport.pbtBatJarCellAdmittance[string][battery] == 32100)
			{
				if (xport.pbtBatJarType[string][battery] > 2)
				{
					BatteryAdmittanceValue.setText("Pending");
				}
			}
			else if (xport.pbtBatJarType[string][battery] == 12)	// be sure to limit the number of digits to 6 in the field/screen box!!!			
			{
				BatteryAdmittanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery] / 6) + " S");
			}
			else if (xport.pbtBatJarType[string][battery] == 16)
			{
				BatteryAdmittanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery] / 8) + " S");
			}
			else if (xport.pbtBatJarType[string][battery] == 6)
			{
				BatteryAdmittanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery] / 3) + " S");
			}
			else if (xport.pbtBatJarType[string][battery] == 4)
			{
				BatteryAdmittanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery] / 3) + " S");
			}
			else if (xport.pbtBatJarType[string][battery] == 3)
			{
				BatteryAdmittanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery] / 2) + " S");
			}
			// The label is blanked for types 2 and below, so only jar types show a jar admittance
			// line.
			if (xport.pbtBatJarType[string][battery] > 2)
			{
				BatteryAdmittanceLabel.setText("Jar Admittance:");
			}
			else
			{
				BatteryAdmittanceLabel.setText("");
			}
			DisplayCellAdmittance(string,battery);					// two separate conductances are displayed
			AdmittanceErrorValue.setText(Util.AdmittanceErrors(xport.pbtAdmittanceErrorCode[string][battery]));

			// xport converts the stored measurement times to display text.
			pbtBatJarAdmittanceTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatJarAdmittanceTime[string][battery]));
			pbtBatBatteryTemperatureTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatBatteryTemperatureTime[string][battery]));

			// With no valid reading (32100) the change reads Pending, but the stored initial value
			// and its time are still shown. With a reading, an initial value of 0 shows Not Set
			// and Undefined instead of a percentage.
			if (xport.pbtBatJarCellAdmittance[string][battery] == 32100)		// no valid measurement yet
			{
				pbtBatBatteryCellAdmittanceChangeValue.setText("Pending");
				pbtBatBatteryCellInitialAdmittanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatBatteryCellInitialAdmittance[string][battery])+ " S");
				pbtBatBatteryInitialAdmittanceTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatBatteryInitialAdmittanceTime[string][battery]));
			}
			else
			{
				if (xport.pbtBatBatteryCellInitialAdmittance[string][battery] != 0)
				{
					pbtBatBatteryCellInitialAdmittanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatBatteryCellInitialAdmittance[string][battery]) + " S");
					pbtBatBatteryCellAdmittanceChangeValue.setText(util.ConvertSignedIntToText(xport.pbtBatBatteryCellConductanceChange[string][battery]) + " %");
					pbtBatBatteryCellAdmittanceChangeValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatBatteryCellConductanceChangeAlarm[string][battery]));
					pbtBatBatteryInitialAdmittanceTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatBatteryInitialAdmittanceTime[string][battery]));
				}
				else		// initial admittance not set
				{
					pbtBatBatteryCellInitialAdmittanceValue.setText("Not Set");
					pbtBatBatteryCellAdmittanceChangeValue.setText("Undefined");
					pbtBatBatteryCellAdmittanceChangeValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatBatteryCellConductanceChangeAlarm[string][battery]));
					pbtBatBatteryInitialAdmittanceTimeValue.setText("Not Set");
				}
			}
			// The sensor address shows only for string type 2; other types blank both label and
			// value.
			if(xport.pbtBatStringType[string] == 2)
			{
				pbtBatBatterySensorAddressLabel.setText("Sensor Address:");	
				pbtBatBatterySensorAddressValue.setText(Long.toString((xport.pbtBatBatterySensorAddress[string][battery])));			
			}
			else													// nothing to display here
			{
				pbtBatBatterySensorAddressLabel.setText("");	
				pbtBatBatterySensorAddressValue.setText("");
			}
			// Versions are shown as hex nibbles. Hardware takes bits 8-11 and 4-7, a dot, then
			// bits 0-3, so 0x123 reads 12.3. Firmware takes four nibbles split two and two, so
			// 0x1234 reads 12.34. The 0xF masks drop any higher bits.
			pbtBatBatterySensorHardwareValue.setText(Integer.toHexString((xport.pbtBatBatterySensorHardwareVersion[string][battery] >> 8) & 0xF) + Integer.toHexString((xport.pbtBatBatterySensorHardwareVersion[string][battery] >> 4) & 0xF) + "."
				+ Integer.toHexString(xport.pbtBatBatterySensorHardwareVersion[string][battery] & 0xF));
			pbtBatBatterySensorVersionValue.setText(Integer.toHexString((xport.pbtBatBatterySensorVersion[string][battery] >> 12) & 0xF) + Integer.toHexString((xport.pbtBatBatterySensorVersion[string][battery] >> 8) & 0xF) + "."
				+ Integer.toHexString((xport.pbtBatBatterySensorVersion[string][battery] >> 4) & 0xF) + Integer.toHexString(xport.pbtBatBatterySensorVersion[string][battery] & 0xF));
			// The control-state text comes from xport for this port and jar; the LED text and
			// color come from the LED control code.
			pbtBatBatterySensorControlValue.setText(xport.SensorControlValue(string,battery));
			pbtBatBatterySensorLedControlValue.setText(xport.LedControl(xport.pbtBatBatterySensorLedControl[string][battery]));
			pbtBatBatterySensorLedControlValue.setForeground(xport.LedControlColor(xport.pbtBatBatterySensorLedControl[string][battery]));
			// Measure button text: on wired strings (option 1), sensor control 2 shows Waiting
			// when the delay is 0 and the remaining seconds otherwise. On other strings the low
			// nibble of the wireless status decides: 1 shows Waiting and 4 shows the delay, so
			// status 0x84 shows the delay.
			if (xport.ucPbtBatStringCommunicationsOption[string] == 1)
			{
				if (xport.pbtBatBatterySensorControl[string][battery] == 2)
				{
					if (xport.pbtBatBatteryMeasurementDelayed[string][battery] == 0)
					{
						MeasureButton.setText("Waiting for Measurement");
						MeasureButton.setForeground(MagentaColor);
					}
					else
					{
						MeasureButton.setText("Measurement Delayed - " + xport.pbtBatBatteryMeasurementDelayed[string][battery] + " Sec Remaining");
						MeasureButton.setForeground(MagentaColor);
					}
				}
				else
				{
					MeasureButton.setText("Measure Now");
					MeasureButton.setForeground(ForegColor);
				}
			}
			else
			{
				if ((xport.ucPbtBatJarWirelessAdmitMeasurementStatus[string][battery] & 0x0000000F) == 1)
				{
					MeasureButton.setText("Waiting for Measurement");
					MeasureButton.setForeground(MagentaColor);
				}
				else if ((xport.ucPbtBatJarWirelessAdmitMeasurementStatus[string][battery] & 0x0000000F) == 4)
				{
					MeasureButton.setText("Measurement Delayed - " + xport.pbtBatBatteryMeasurementDelayed[string][battery] + " Sec Remaining");
					MeasureButton.setForeground(MagentaColor);
				}
				else
				{
					MeasureButton.setText("Measure Now");
					MeasureButton.setForeground(ForegColor);
				}
			}
			// Poll and error counts are shown as unsigned numbers.
			PollCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatBatteryPolls[string][battery]));
			ErrorCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatBatteryErrors[string][battery]));

			// Electrolyte rows appear only for hardware versions 0x60 to 0x6F, and the calibrate
			// button only for levels 2 to 4. Container.add moves a component already present
			// instead of duplicating it, and remove ignores one that is absent, so repeating this
			// on every refresh does not pile up widgets.
			if ((xport.pbtBatBatterySensorHardwareVersion[string][battery] >= 0x60) && (xport.pbtBatBatterySensorHardwareVersion[string][battery] < 0x70))
			{
				pbtBatBatteryElectrolyteValue.setText(util.ElectrolyteStates(xport.pbtBatBatteryElectrolyteLevel[string][battery]));
				pbtBatBatteryElectrolyteValue.setForeground(util.ChooseDiscreteValueColor(xport.pbtBatBatteryElectrolyteLevelAlarm[string][battery]));
				pbtBatBatteryElectrolyteLabel.setText("Electrolyte Level:");
				if ((xport.pbtBatBatteryElectrolyteLevel[string][battery] > 1) && (xport.pbtBatBatteryElectrolyteLevel[string][battery] < 5))
				{
					contentPane.add(pbtBatBatteryElectrolyteCalButton);					// only add button for levels 2 to 4
				}
				else
				{
					contentPane.remove(pbtBatBatteryElectrolyteCalButton);
				}
				AddElectrolyteReading();
			}
			else
			{
				contentPane.remove(pbtBatBatteryElectrolyteLabel);
				contentPane.remove(pbtBatBatteryElectrolyteValue);
				contentPane.remove(pbtBatBatteryElectrolyteButton);
				contentPane.remove(pbtBatBatteryElectrolyteCalButton);
			}

			// Calibration control 2 turns the calibrate button magenta with an in-process text.
			// The text is set even when the button is not on screen.
			if (xport.ucPbtBatJarElectrolyteCalibrationControl[string][battery] == 2)
			{
				pbtBatBatteryElectrolyteCalButton.setText("Calibration in Process");
				pbtBatBatteryElectrolyteCalButton.setForeground(MagentaColor);
			}
			else
			{
				pbtBatBatteryElectrolyteCalButton.setText("Calibrate Electrolyte Level");
				pbtBatBatteryElectrolyteCalButton.setForeground(ForegColor);
			}

			// The LED text names what a press will send: control 1 shows Flash LED and
			// actionPerformed then sends 6; anything else shows Normal LED and sends 1.
			if (xport.pbtBatBatterySensorLedControl[string][battery] == 1)
			{
				FlashButton.setText("Flash LED");
			}
			else
			{
				FlashButton.setText("Normal LED");
			}

			// The equalizer group is removed when the string's equalization control is not 1 and
			// the jar has no virtual string entity ID; otherwise it is filled and added.
			if ((xport.pbtBatStringEqualizationControl[string] != 1) && (xport.usPbtBatJarVirtualStringEntityID[string][battery]==0))
			{
				contentPane.remove(EqualizeStatusLabel);
				contentPane.remove(EqualizeStatusValue);
				contentPane.remove(PresentHourLabel);
				contentPane.remove(PreviousHourLabel);
				contentPane.remove(DischargeSecondsValue);
				contentPane.remove(DischargeSecondsPerHourValue);
				contentPane.remove(BatteryDeltaLabel);
				contentPane.remove(BatteryDeltaValue);
				contentPane.remove(DeviationLabel);
				contentPane.remove(DeviationValue);
				contentPane.remove(EqualizerCurrentLabel);
				contentPane.remove(EqualizerCurrentValue);
			}
			else
			{
				// The equalization status text comes from util; the two discharge counters are
				// shown as plain integers.
				EqualizeStatusValue.setText(util.EqualizerStatus(xport.pbtBatBatteryEqualizationStatus[string][battery]));
				DischargeSecondsValue.setText(Integer.toString(xport.dischargeSeconds[string][battery]));
				DischargeSecondsPerHourValue.setText(Integer.toString(xport.dischargeSecondsPerHour[string][battery]) + "  Equ Sec/Hour");
				// Discharge seconds turn blue for equalization status 2 or 9, black otherwise.
				if((xport.pbtBatBatteryEqualizationStatus[string][battery] == 2) || (xport.pbtBatBatteryEqualizationStatus[string][battery] == 9))
				{
					DischargeSecondsValue.setForeground(BlueColor);	
				}
				else
				{
					DischargeSecondsValue.setForeground(NormalColor);								
				}
	
				// Deviation is the jar's hi-res voltage minus the string's nominal voltage, e.g.
				// 13650 - 13500 = 150 before util formats it. A nominal of 0 shows Equalizing
				// Suspended. The virtual branch below uses the virtual string's delta and nominal
				// instead.
				if(main.VirtualString == 0)
				{
					BatteryDeltaLabel.setText("String " + string + " Jar Voltage Delta:");
					BatteryDeltaValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatStringJarVoltageDelta[string]) + " VDC");									
					if(xport.pbtBatStringNominalVoltage[string] != 0)
					{
						DeviationValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatBatteryVoltageHiRes[string][battery] - xport.pbtBatStringNominalVoltage[string]) + " VDC");
					}
					else
					{
						DeviationValue.setText("Equalizing Suspended");
					}
					// Current code 1 shows Low, 2 shows High and anything else Off; the virtual
					// branch repeats the same mapping.
					if(xport.pbtBatJarEqualizationCurrent[string][battery]==1)
					{
						EqualizerCurrentValue.setText("Low");
					}
					else if(xport.pbtBatJarEqualizationCurrent[string][battery]==2)
					{
						EqualizerCurrentValue.setText("High");
					}
					else
					{
						EqualizerCurrentValue.setText("Off");
					}
				}
				else
				{
					j = main.VirtualString;
	
					// The delta label names the virtual string by its letter when the jar's entity
					// ID is 0, otherwise by that ID.
					if(xport.usPbtBatJarVirtualStringEntityID[string][battery]==0)
					{
					BatteryDeltaLabel.setText("String " + util.VirtualStringLetter(j) + " Jar Voltage Delta:");					
					}
					else
					{
					BatteryDeltaLabel.setText("String " + Integer.toString(xport.usPbtBatJarVirtualStringEntityID[string][battery]) + " Jar Voltage Delta:");
					}
					BatteryDeltaValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringJarVoltageDelta[j]) + " VDC");									
					if(xport.pbtBatVirtualStringNominalVoltage[j] != 0)
					{
						DeviationValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatBatteryVoltageHiRes[string][battery] - xport.pbtBatVirtualStringNominalVoltage[j]) + " VDC");
					}
					else
					{
						DeviationValue.setText("Equalizing Suspended");
					}
					if(xport.pbtBatJarEqualizationCurrent[string][battery]==1)
					{
						EqualizerCurrentValue.setText("Low");
					}
					else if(xport.pbtBatJarEqualizationCurrent[string][battery]==2)
					{
						EqualizerCurrentValue.setText("High");
					}
					else
					{
						EqualizerCurrentValue.setText("Off");
					}
				}				
				contentPane.add(EqualizeStatusLabel);
				contentPane.add(EqualizeStatusValue);
				contentPane.add(PresentHourLabel);
				contentPane.add(PreviousHourLabel);
				contentPane.add(DischargeSecondsValue);
				contentPane.add(DischargeSecondsPerHourValue);
				contentPane.add(BatteryDeltaLabel);
				contentPane.add(BatteryDeltaValue);
				contentPane.add(DeviationLabel);
				contentPane.add(DeviationValue);
				contentPane.add(EqualizerCurrentLabel);
				contentPane.add(EqualizerCurrentValue);
			}
			
			// Option 1 removes the wireless diagnostics even if SetupBattery added them. Options 2
			// to 4 only set the communications text and leave the group as SetupBattery left it.
			if (xport.ucPbtBatStringCommunicationsOption[string] == 1)
			{
				SensorCommunicationsValue.setText("Wired");
				contentPane.remove(SensorCommunicationsValue);
				contentPane.remove(TimeSlotValue);
				contentPane.remove(WirelessAdmittanceMeasurementControl);
				contentPane.remove(WirelessAdmittanceMeasurementStatus);
				contentPane.remove(DelayValue);
				contentPane.remove(TempDelayValue);
			}
			else if (xport.ucPbtBatStringCommunicationsOption[string] == 2)
			{
				SensorCommunicationsValue.setText("Internal Wireless");
			}
			else if (xport.ucPbtBatStringCommunicationsOption[string] == 3)
			{
				SensorCommunicationsValue.setText("Remote Wireless");
			}
			else if (xport.ucPbtBatStringCommunicationsOption[string] == 4)
			{
				SensorCommunicationsValue.setText("Repeater Wireless");
			}
			else
			{
				SensorCommunicationsValue.setText("Unknown");
			}
			// The remaining wireless texts are updated on every string, even while they are not on
			// screen.
			TimeSlotValue.setText("Present Time Slot " + Integer.toString(xport.TimeSlot));
			DelayValue.setText("Measurement in " + xport.pbtBatBatteryMeasurementDelayed[string][battery] + " Seconds");
			TempDelayValue.setText(xport.ucPbtBatJarTimeSinceTempMeasurement[string][battery] + " Seconds since temp measurement");
			// Bit 0x80 of the status selects the blocked wording, and the low nibble is the status
			// number; 0x84 reads 'Admittance Status 4  (Temp blocked)'.
			if ((xport.ucPbtBatJarWirelessAdmitMeasurementStatus[string][battery] & 0x80) == 0)
			{
				WirelessAdmittanceMeasurementStatus.setText("Admittance Status " + Byte.toString((byte)(xport.ucPbtBatJarWirelessAdmitMeasurementStatus[string][battery] & 0xF)) + "  (Temp not blocked)");
			}
			else
			{
				WirelessAdmittanceMeasurementStatus.setText("Admittance Status " + Byte.toString((byte)(xport.ucPbtBatJarWirelessAdmitMeasurementStatus[string][battery] & 0xF)) + "  (Temp blocked)");
			}
			// The reset button returns to the normal color once the control is no longer 3;
			// actionPerformed turned it magenta when the reset was staged.
			if (xport.ucPbtBatJarWirelessAdmitMeasurementControl[string][battery] != 3) ResetAdmitAverageButton.setForeground(ForegColor);
			// Control bit 0x10 set shows Blocking Disabled and offers to enable it; clear offers
			// to disable it. actionPerformed toggles the same bit.
			if ((xport.ucPbtBatJarWirelessAdmitMeasurementControl[string][battery] & 0x10) == 0)
			{
				WirelessAdmittanceMeasurementControl.setText("Admittance Control " + Byte.toString((byte)(xport.ucPbtBatJarWirelessAdmitMeasurementControl[string][battery] & 0xF)));
				AdmitBlockTempButton.setText("Disable Temp Blocking");
			}
			else
			{
				WirelessAdmittanceMeasurementControl.setText("Admittance Control " + Byte.toString((byte)(xport.ucPbtBatJarWirelessAdmitMeasurementControl[string][battery] & 0xF)) + "  (Blocking Disabled)");
				AdmitBlockTempButton.setText("Enable Temp Blocking");
			}	
		}
		else if (main.DisplayMode == 5)						//	single battery setup display and controls only
		{
			// Setup screen refresh: names, admittances, spurious resistance and calibration state,
			// then each edit field, but only while its update flag is 1.
			initializing.setText(util.InitializingOrDiscovering());
			if (main.VirtualString != 0)
			{
				StringNameValue.setText(xport. pbtBatVirtualStringName[main.VirtualString].toString());
			}
			else
			{
				StringNameValue.setText(xport.pbtBatStringName[string].toString());
			}
			pbtBatBatteryNameValueA.setText(xport.pbtBatBatteryName[string][battery].toString());
			// With a virtual string the physical port and jar are shown, worded as Cell when the
			// jar voltage is below 600.
			if (main.VirtualString != 0)
			{
				if (xport.pbtBatBatteryVoltage[string][battery] < 600)			// for cells
				{
					PhysicalStringValue.setText("Port " + main.String + ", Cell " + main.Battery);
				}
				else
				{
					PhysicalStringValue.setText("Port " + main.String + ", Jar " + main.Battery);
				}
				contentPane.add(PhysicalStringValue);
			}
			// Calibration bit 0x02 clear adds '(uncal)'. DisplayCellAdmittance below then rewrites
			// this label with the same rule plus the 32100 case.
			if ((xport.pbtBatBatteryCalibrationFlags[string][battery] & 0x02) == 0)
			{
				pbtBatBatteryCellConductanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery]) + " S" + "  (uncal)");
			}
			else
			{
				pbtBatBatteryCellConductanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery]) + " S");
			}
			pbtBatBatteryCellInitialAdmittanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatBatteryCellInitialAdmittance[string][battery]) + " S");
			DisplayCellAdmittance(string,battery);					// two separate conductances are displayed
			// The second argument is the jar type halved, e.g. 12 gives 6.
			pbtBatBatterySpuriousResistanceValue.setText(ConvertSpuriousResistanceToText(
				xport.pbtBatBatterySpuriousResistance[string][battery],xport.pbtBatJarType[string][battery] / 2) + " \u00B5Ohms");
			// Calibration status is chosen in this order: flags 0 give Uncalibrated, then bit 0x01
			// Pending, bit 0x04 String Pending, bit 0x02 Done. So 0x03 reads Calibration Pending
			// because bit 0x01 is tested first, and flags with none of these bits, such as 0x08,
			// leave the label as it was.
			if(xport.pbtBatBatteryCalibrationFlags[string][battery] == 0)
			{
				CalibrationReferenceLabel.setText("Uncalibrated");
				CalibrationReferenceLabel.setForeground(ForegColor);
			}
			else if((xport.pbtBatBatteryCalibrationFlags[string][battery] & 0x01) == 1)
			{
				CalibrationReferenceLabel.setText("Calibration Pending");
				CalibrationReferenceLabel.setForeground(MagentaColor);
			}
			else if((xport.pbtBatBatteryCalibrationFlags[string][battery] & 0x04) == 4)
			{
				CalibrationReferenceLabel.setText("String Calibration Pending");
				CalibrationReferenceLabel.setForeground(MagentaColor);
			}
			else if((xport.pbtBatBatteryCalibrationFlags[string][battery] & 0x02) == 2)
			{
				CalibrationReferenceLabel.setText("Calibration Done");
				CalibrationReferenceLabel.setForeground(ForegColor);
			}

			// Each field refresh drops the value listener first so setValue does not enter
			// propertyChange and treat the shown value as a user edit, then adds it back.
			if (updateBatteryNameField == 1)
			{
				batteryNameField.removePropertyChangeListener("value", this);		// prevent property change from messing up display
				batteryNameField.setValue(xport.pbtBatBatteryName[string][battery]);
				batteryNameField.addPropertyChangeListener("value", this);			//	resume listening for value changes
			}
			if (updateSetCondCalField == 1)
			{
				setCondCalField.removePropertyChangeListener("value", this);		// prevent property change from messing up display
				// Read from xport through util.IntToLong and kept in condCalValue, which
				// SetCondCalButton sends.
				condCalValue = (util.IntToLong(xport.pbtBatBatteryMeasuredConductance[string][battery]));
				// The calibration field is reloaded only while xport.updateOperation is 0; any
				// other operation code leaves the field as it is.
				if(xport.updateOperation == 0)
				{
					setCondCalField.setValue(new Double(condCalValue));
				}
				setCondCalField.addPropertyChangeListener("value", this);			//	resume listening for value changes
			}
			if (updateNewAddressField == 1)
			{
				newAddressField.removePropertyChangeListener("value", this);		// prevent property change from messing up display
				// The stored address is set as a Double so the field's number format can show it.
				newAddressField.setValue(new Double(xport.pbtBatBatterySensorAddress[string][battery]));
				newAddressField.addPropertyChangeListener("value", this);			//	resume listening for value changes
			}
		}
	}

	/**
	 * Fills both cell-admittance labels for either screen. A value of 32100 shows Suspended when
	 * the string's discharge status is 2 and Pending otherwise, in black. Other values show in
	 * siemens, with '(uncal)' when calibration bit 0x02 is clear. The second label is the integer
	 * reciprocal in microOhms, e.g. 1000000 / 2500 = 400.
	 */
	void DisplayCellAdmittance(int string, int battery)
	{
		if (xport.pbtBatJarCellAdmittance[string][battery] == 32100)		// no valid measurement yet
		{
			if (xport.pbtBatStringDischargeStatus[string] == 2)				
			{
				pbtBatBatteryCellConductanceValue.setText("Suspended");
			}
			else
			{
				pbtBatBatteryCellConductanceValue.setText("Pending");
			}
			pbtBatBatteryCellConductanceValue.setForeground(NormalColor);
		}
		else if ((xport.pbtBatBatteryCalibrationFlags[string][battery] & 0x02) == 0)
		{
			pbtBatBatteryCellConductanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery]) + " S" + "  (uncal)");
		}
		else
		{
			pbtBatBatteryCellConductanceValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][battery]) + " S");
		}
		
		// Values 0 and 32100 show NA, so the reciprocal is never taken of zero or of the
		// no-reading value.
		if ((xport.pbtBatJarCellAdmittance[string][battery] != 0) && (xport.pbtBatJarCellAdmittance[string][battery] != 32100))
		{
			pbtBatBatteryCellConductanceValue2.setText(util.ConvertUnsignedIntToText(1000000 / (xport.pbtBatJarCellAdmittance[string][battery])) + " microOhms");
		}
		else
		{
			pbtBatBatteryCellConductanceValue2.setText("NA microOhms");
		}
	}

	/**
	 * Adds the three electrolyte widgets. It is called on every refresh while the hardware version
	 * is in range, which works because add does not duplicate a component already present.
	 */
	private void AddElectrolyteReading()
	{
		contentPane.add(pbtBatBatteryElectrolyteLabel);
		contentPane.add(pbtBatBatteryElectrolyteValue);
		contentPane.add(pbtBatBatteryElectrolyteButton);
	}

	/**
	 * Reads the raw value as 16 bits. Above 32767 it is shown as minus (65536 minus the value), so
	 * 65535 gives -1 and 65000 gives -536.
	 */
	private String ConvertSpuriousResistanceToText(int SpuriousResistance, int CellCount)
	{
		String result;
		
		// Zero is handled on its own and gives '0'; 32767 is the largest value shown as positive.
		if(SpuriousResistance == 0)
		{
			result = Integer.toString(0);
		}
		else if(SpuriousResistance > 32767)
		{
			int i = 65536 - SpuriousResistance;
			result = "-" + Integer.toString(i);
		}
		else
		{
			int i = (SpuriousResistance);
			result = Integer.toString(i);
		}
		return result;
	}
	
	/**
	 * Uses the same 16-bit sign handling, then scales by 19/10 in integer math: 100 gives 190 and
	 * 65535 gives -1 (1 * 19 / 10). The minus sign is added after scaling, so both signs round
	 * toward zero.
	 */
	private String Convert2vSpuriousResistanceToText(int SpuriousResistance)
	{
		if(SpuriousResistance > 32767)
		{
			int i = 65536 - SpuriousResistance;
			String result = "-" + Integer.toString((i*19)/10);
			return result;
		}
		else
		{
			int i = (SpuriousResistance);
			String result = Integer.toString((i*19)/10);		
			return result;
		}
	}

	/**
	 * Works like Convert2vSpuriousResistanceToText but scales by 47/10: 100 gives 470, and 65526
	 * gives -47 (10 * 47 / 10).
	 */
	private String Convert12vSpuriousResistanceToText(int SpuriousResistance) 
	{
		if(SpuriousResistance > 32767)
		{
			int i = 65536 - SpuriousResistance;
			String result = "-" + Integer.toString((i*47)/10);
			return result;
		}
		else
		{
			int i = (SpuriousResistance);
			String result = Integer.toString((i*47)/10);		
			return result;
		}
	}

	/**
	 * Maps 2 to Normal and 3 to Low; any other number gives 'undefined?'.
	 */
	private String NormalorLow(int sensor)
	{
		String result;				//	change byte number to a title

		if (sensor == 2)
		{
			result = "Normal";
		}
		else if (sensor == 3)
		{
			result = "Low";
		}
		else
		{
			result = "undefined?";
		}

		return result;

	}

	/**
	 * Applies the common field style and registers this object for focus and 'value' events.
	 * Callers that want a different alignment or width must set them after this call, and a field
	 * passed here twice would get both listeners twice.
	 */
	void InitField(JTextField field)		//	Initialize some of the Support Fields
	{
		field.setFont(fnt);
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setEditable(true);
		field.setColumns(6);
		field.setBackground(Color.white);
		field.addFocusListener(this);
		field.addPropertyChangeListener("value", this);		//	start listening for value changes
	}

	/**
	 * Handles presses on the buttons set up by InitButton. It restarts the password timer, finds
	 * the source, and either switches screens or stages a request by writing xport's update value,
	 * object, operation, string and jar fields. Handlers that change stored data set SkipUpdate so
	 * the next few refreshes leave the display alone. Actions guarded by a dialog stage nothing
	 * unless the answer is YES (0).
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();							// get the source of the ActionEvent
		int i = 0;
		System.out.println("DEBUG - SingleBattery.actionPerformed()");		// until we can verify the sequence
		// Read from Main if it was null, before BirthCertButton can use it.
		if (birthCert == null) birthCert = main.birthCert;			// be sure the BirthCert object is accessable
		// Every press restarts the password timer, whether or not anything is staged.
		main.RestartPasswordTimer();									// retrigger time out for password

		// SkipUpdate is not set here, so the next refresh already shows whatever counts xport
		// holds.
		if (source == ResetPollAndErrorCountButton)
		{
			xport.updateValue = 0x0;
			xport.update2ndValue = 0x0;
			xport.updateObject = 31;
			xport.updateOperation = 0x1a;
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;
		}
		else if (source == DeleteBatteryButton)								// Setup BatteryBox, Delete button
		{
			// On YES the return-to-jar button is replaced by singleString's return button before
			// the delete is staged for this port and jar.
			if (0 == JOptionPane.showConfirmDialog(singleBatteryTitle, "Delete Battery " + main.Battery + "?", "Delete Battery", JOptionPane.YES_NO_OPTION))
			{
				contentPane.remove(ReturnToBatteryButton);
				contentPane.add(singleString.ReturnToStringButton);
				singleString.ReturnToStringButton.repaint();

				xport.updateObject = 15;
				xport.updateOperation = 0x0F;	// delete battery operation
				xport.updateString = (short)((byte)main.String);
				xport.updateBattery = (byte)main.Battery;
			}
		}
		else if (source == CopyConductanceButton)									// Setup BatteryBox, Copy button
		{
			xport.updateObject = 5;		// stage cell admittance into the Initial Cell Admittance field
			xport.updateOperation = 9;
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;		
		}
		else if (source == CopyAllConductanceButton)						// Setup BatteryBox, Copy All button
		{
			// On YES the copy targets the whole string: with a virtual string its entity ID is
			// sent as the string, otherwise the port. updateBattery still names this jar.
			int response = JOptionPane.showConfirmDialog(singleBatteryTitle, "Copy Present Admittance to Initial Admittance on this string?", "Copy Initial Admittance values", JOptionPane.YES_NO_OPTION);
			if (0 == response)
			{
				xport.updateObject = 5;		// stage cell admittance into the Initial Cell Admittance field
				xport.updateOperation = 10;
				if (main.VirtualString > 0)
				{
					xport.updateString = (short)xport.uiPbtBatVirtualStringEntityID [main.VirtualString]; 
				}
				else
				{
					xport.updateString = (short)((byte)main.String);
				}
				xport.updateBattery = (byte)main.Battery;
			}
		}
		else if (source == SetInitialAdmittanceButton)							//	BatteryBox, Initial Cell Admittance controls
		{
			System.out.println("SetInitialAdmittanceButton - String " + main.String + ", VirtualString " + main.VirtualString + ", Battery " + main.Battery);
			// Sends initialAdmittance as propertyChange last accepted it; a negative entry leaves
			// the earlier value in place.
			xport.updateValue = initialAdmittance;		// stage user value into the Initial Cell Admittance field
			xport.updateObject = 5;
			xport.updateOperation = 8;
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;
			SkipUpdate = 10;
		}
		else if (source == SetAllInitialAdmittanceButton)							//	BatteryBox, Initial Cell Admittance controls
		{
			int response = JOptionPane.showConfirmDialog(singleBatteryTitle, "Set all Initial Admittance values on this string?", "Set Initial Admittance values", JOptionPane.YES_NO_OPTION);
			if (0 == response)
			{
				System.out.println("SetAllInitialAdmittanceButton - String " + main.String + ", VirtualString " + main.VirtualString + ", Battery " + main.Battery);
				xport.updateValue = initialAdmittance;		// stage user value into the Initial Cell Admittance field
				xport.updateObject = 5;
				xport.updateOperation = 11;
				if (main.VirtualString > 0)
				{
					xport.updateString = (short)xport.uiPbtBatVirtualStringEntityID [main.VirtualString]; 
				}
				else
				{
					xport.updateString = (short)((byte)main.String);
				}
				xport.updateBattery = (byte)main.Battery;
				SkipUpdate = 10;
			}
		}
		else if (source == SetCondCalButton)				//  BatteryBox, Calibration Cell Admittance controls
		{
			// Sends condCalValue, truncated to a whole number. The field's value change, its focus
			// loss and the mode-5 refresh all write it.
			SkipUpdate = 10;
			xport.updateValue = (long)condCalValue;
			xport.updateObject = 13;
			xport.updateOperation = 18;
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;
		}
		else if (source == SetBatNameButton)								// BatteryBox, Set a single jar name or Cell name
		{
			// The shared updateText buffer is emptied before the new name is appended, so no part
			// of a longer earlier name remains.
			xport.updateText.delete(0,xport.updateText.length());
			xport.updateText.append(batteryName.toString());
			xport.updateObject = 4;
			xport.updateOperation = 7;
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;
			SkipUpdate = 10;
		}
		else if (source == SetAllBatNameButton)								// BatteryBox, Set all jar names or Cell names
		{
			// Refresh of the name field stops while the dialog is open and is turned back on
			// afterwards, whatever the answer. On YES the name is read from the field's value,
			// cast to StringBuffer.
			updateBatteryNameField = 0;
			i = JOptionPane.showConfirmDialog(singleBatteryTitle, "Set all Jar Names on this string?", "Set Jar Names", JOptionPane.YES_NO_OPTION);
			if (0 == i)
			{
				batteryName = (StringBuffer)batteryNameField.getValue();
				xport.updateText.delete(0,xport.updateText.length());
				xport.updateText.append(batteryName.toString());
				xport.updateObject = 4;
				xport.updateOperation = 11;
				if (main.VirtualString > 0)
				{
					xport.updateString = (short)xport.uiPbtBatVirtualStringEntityID [main.VirtualString]; 
				}
				else
				{
					xport.updateString = (short)((byte)main.String);
				}
				SkipUpdate = 10;
			}
			updateBatteryNameField = 1;
		}
		//								BatteryBox, Electrolyte - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
		else if (source == pbtBatBatteryElectrolyteButton)					// open the discrete setup of the electrolyte level
		{
			// Opens the discrete properties screen for this jar's electrolyte level, with
			// ReturnToBatteryButton as the way back. After SetupDiscreteProperties returns, the
			// label and the four alarm box titles are set.
			discrete.SetupDiscreteProperties(main.String, (short)0,main.Battery,(short)0,(short)20,(byte)0x69,ReturnToBatteryButton);
			discrete.objectLabel.setText("String " + main.String + ", Battery " + main.Battery + ", Electrolyte Level");

			discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Warning level Alarm "));
			discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Low Level Alarm "));
			discrete.InputAlarm3rdBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Not Connected Alarm "));
			discrete.InputAlarm4thBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set No Communications Alarm "));
			System.out.println(">DEBUG - SingleBattery.actionPerformed() Electrolyte button, 4thUpdateValue " + discrete.FourthUpdateValue);
		}
		else if (source == pbtBatBatteryCellInitialAdmittanceButton)					// go to the battery setup screen
		{
			// Both this button and the name 'S' button open setup with object 0, which stages no
			// object; the address button passes 12, which SetupBatterySetup stages as
			// updateObject.
			SetupBatterySetup(main.Battery,(short)0);							// object 0 is the default name/config screen
		}
		else if (source == pbtBatBatterySensorAddressButton)
		{
			SetupBatterySetup(main.Battery,(short)12);
		}
		else if (source == ReturnToBatteryButton)									// BatteryBox, Cancel, or Return button
		{
			// Rebuilds the live screen for the current jar; if SetupBattery refuses it, the setup
			// screen stays.
			SetupBattery(main.Battery);	
		}
		else if (source == pbtBatBatteryNameButton)							// Setup BatteryBox, S (set) battery name button 
		{
			SetupBatterySetup(main.Battery,(short)0);
		}
		else if (source == BirthCertButton)									// Display BirthCert
		{
			birthCert.SetupBirthCert();
		}
		else if (source == pbtBatBatteryVoltageButton)
		{
			// For a plain string the analog properties screen gets port and jar; for a virtual one
			// it gets the virtual string and virtual jar number. The label text names the port and
			// jar in both cases, and the temperature and change buttons below follow the same
			// pattern.
			if(main.VirtualString == 0)
			{
				analog.SetupAnalogProperties(main.String,(short)0,main.Battery,(short)0,(short)1,ReturnToBatteryButton,3,100);
			}
			else
			{
				analog.SetupAnalogProperties((short)0,main.VirtualString,(short)singleString.VirtualStringJarNumber,(short)0,(short)1,ReturnToBatteryButton,3,100);
			}
			analog.objectLabel.setText("String " + main.String + ", Jar " + main.Battery + ", Jar/Cell Voltage");
		}
		else if (source == pbtBatBatteryTemperatureButton)
		{
			if(main.VirtualString == 0)
			{
				analog.SetupAnalogProperties(main.String,(short)0,main.Battery,(short)0,(short)2,ReturnToBatteryButton,4,1);
			}
			else
			{
				analog.SetupAnalogProperties((short)0,main.VirtualString,(short)singleString.VirtualStringJarNumber,(short)0,(short)2,ReturnToBatteryButton,4,1);
			}
			analog.objectLabel.setText("String " + main.String + ", Jar " + main.Battery + ", Jar/Cell Temperature");
		}
		else if (source == pbtBatBatteryCellAdmittanceChangeButton)
		{
			if(main.VirtualString == 0)
			{
				analog.SetupAnalogProperties(main.String,(short)0,main.Battery,(short)0,(short)3,ReturnToBatteryButton,4,1);
			}
			else
			{
				analog.SetupAnalogProperties((short)0,main.VirtualString,(short)singleString.VirtualStringJarNumber,(short)0,(short)3,ReturnToBatteryButton,4,1);
			}
			analog.objectLabel.setText("String " + main.String + ", Jar " + main.Battery + ", Cell Admittance Change");
		}
		else if (source == FlashButton)										// Flash LED
		{
			// Sends 1 unless the LED control is already 1, in which case it sends 6.
			xport.updateDevice = 0;
			if (xport.pbtBatBatterySensorLedControl[main.String][main.Battery] != 1)	// prepare LED flashing update
			{
				xport.updateValue = 1;
			}
			else							// start flashing the LED
			{
				xport.updateValue = 6;
			}
			xport.updateObject = 23;
			xport.updateOperation = 8;
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;
			// Working stays until a refresh sets the text again from the LED control value.
			FlashButton.setText("Working");
		}
		else if (source == MeasureButton)									// Measure Now
		{
			xport.updateDevice = 0;
			// On wired strings only sensor control 1 lets Measure stage anything; other control
			// values leave everything unchanged.
			if(xport.ucPbtBatStringCommunicationsOption[main.String] == 1)
			{
				if (xport.pbtBatBatterySensorControl[main.String][main.Battery] == 1)			// measure button is only used with manual control
				{
					xport.updateValue = 2;
					if(xport.ucPbtBatStringCommunicationsOption[main.String] == 1)
					{
						xport.updateObject = 22;
					}
					else
					{
						xport.updateObject = 130;
					}
					xport.updateOperation = 8;
					xport.updateString = (short)((byte)main.String);
					xport.updateBattery = (byte)main.Battery;
					xport.pbtBatBatteryMeasurementDelayed[main.String][main.Battery] = 0;	// required to change the button indication
					MeasureButton.setText("Working");
				}
			}
			else
			{
				// On wireless strings control 1 sends 2 and control 0 sends 1, both with object
				// 130 and operation 41; other control values stage nothing.
				if ((xport.ucPbtBatJarWirelessAdmitMeasurementControl[main.String][main.Battery]) == 1)
				{
					xport.updateValue = 2;
					xport.updateObject = 130;
					xport.updateOperation = 41;
					xport.updateString = (short)((byte)main.String);
					xport.updateBattery = (byte)main.Battery;
					MeasureButton.setText("Working");
				}
				else if((xport.ucPbtBatJarWirelessAdmitMeasurementControl[main.String][main.Battery]) == 0)
				{
					xport.updateValue = 1;
					xport.updateObject = 130;
					xport.updateOperation = 41;
					xport.updateString = (short)((byte)main.String);
					xport.updateBattery = (byte)main.Battery;
					MeasureButton.setText("Working");
				}
			}
		}
		else if (source == NextBatteryButton)									//	Next Battery button
		{
			// On a virtual string NextVirtualJar returns the port times 256 plus the jar, or 0 at
			// the end; e.g. 773 is port 3, jar 5. The virtual jar number is advanced before
			// SetupBattery runs so the new title shows it.
			if ((main.VirtualString != 0) && (main.DisplayMode == 3))		// single virtual jar display
			{
				i = singleString.NextVirtualJar(main.VirtualString,singleString.VirtualStringJarNumber);
				System.out.println("DEBUG - SingleBattery.actionPerformed() jar " + i + ", nextString " + i/256 + ", nextJar " + i%256);
				if(i != 0)
				{
					singleString.VirtualStringJarNumber++;
					main.String = (short)(i/256);
					SetupBattery(i%256);
				}
				else
				{	
					main.DispConErr("Last Jar?");
				}
			}
			else if ((main.VirtualString != 0) && (main.DisplayMode == 5))		// single virtual jar setup display
			{
				i = singleString.NextVirtualJar(main.VirtualString,singleString.VirtualStringJarNumber);
				System.out.println("DEBUG - BatterySetup.actionPerformed() jar " + i);
				if(i != 0)
				{
					singleString.VirtualStringJarNumber++;
					main.String = (short)(i/256);
					SetupBatterySetup(i & 0x0FF,(short)0);
				}
				else
				{	
					main.DispConErr("Last Jar?");	
				}
			}
			else if (main.DisplayMode == 5)						// battery Setup
			{
				// On a plain string the loop tries each higher number up to 40 and stops at the
				// first screen that accepts it (returns 0). Running past 40 leaves i at 41 and
				// reports the end.
				for (i = (main.Battery + 1); i <= 40; i++)
				{
					if (0 == SetupBatterySetup(i,(short)0))
					{
						break;
					}
				}
				if (i > 40)
				{
					main.DispConErr("Last?");
				}
			}
			else if (main.DisplayMode == 48)					//	Discrete Edit
			{
				// Discrete edit mode steps with the same loop, calling SetupDiscreteProperties
				// with only the jar changed.
				for (i = (main.Battery + 1); i <= 40; i++)
				{
					if (0 == discrete.SetupDiscreteProperties(main.String, (short)0,(short)i,(short)0,(short)0,(byte)0,null))
					{
						break;
					}
				}
				if (i > 40)
				{
					main.DispConErr("Last?");
				}
			}
			else
			{
				// Any other mode steps the live display with the same loop.
				for (i = main.Battery + 1; i <= 40; i++)
				{
					if (0 == SetupBattery(i))
					{
						break;
					}
				}
				if (i > 40)
				{
					main.DispConErr("Last?");
				}
			}
		}
		else if (source == PreviousBatteryButton)								//	Previous Battery button
		{
			// Previous works like Next but counts the virtual jar number down; masking with 0xFF
			// gives the same jar as i % 256 for these positive values.
			if ((main.VirtualString != 0) && (main.DisplayMode == 3))		// single virtual jar display
			{
				i = singleString.PreviousVirtualJar(main.VirtualString,singleString.VirtualStringJarNumber);
				System.out.println("DEBUG - SingleBattery.actionPerformed() jar " + i + ", VirtualStringJarNumber " + singleString.VirtualStringJarNumber);
				if(i != 0)
				{
					singleString.VirtualStringJarNumber--;
					main.String = (short)(i/256);
					SetupBattery(i & 0x0FF);
				}
				else
				{	
					main.DispConErr("First Jar?");	
				}
			}
			else if ((main.VirtualString != 0) && (main.DisplayMode == 5))		// single virtual jar setup display
			{
				i = singleString.PreviousVirtualJar(main.VirtualString,singleString.VirtualStringJarNumber);
				System.out.println("DEBUG - SingleBattery.actionPerformed() jar " + i + ", VirtualStringJarNumber " + singleString.VirtualStringJarNumber);
				if(i != 0)
				{
					singleString.VirtualStringJarNumber--;
					main.String = (short)(i/256);
					SetupBatterySetup(i & 0x0FF,(short)0);
				}
				else
				{	
					main.DispConErr("First Jar?");	
				}
			}
			else if (main.DisplayMode == 5)						//	BatterySetup display
			{
				// Counting down stops at 1; ending at 0 means no lower jar was accepted and
				// reports the start.
				for (i = (main.Battery - 1); i > 0; i--)
				{
					if (0 == SetupBatterySetup(i,(short)0))
					{
						break;
					}
				}
				if (i <= 0)
				{
					main.DispConErr("First?");
				}
			}
			else if (main.DisplayMode == 48)					// discrete Edit
			{
				for (i = (main.Battery - 1); i > 0; i--)
				{
					if (0 == discrete.SetupDiscreteProperties(main.String, (short)0,(short)i,(short)0,(short)0,(byte)0,discrete.NullButton))
					{
						break;
					}
				}
				if (i <= 0)
				{
					main.DispConErr("First?");
				}
			}
			else
			{
				for (i = (main.Battery - 1); i > 0; i--)
				{
					if (0 == SetupBattery(i))
					{
						break;
					}
				}
				if (i <= 0)
				{
					main.DispConErr("First?");
				}
			}
		}
		else if (source == LogNowButton)				//  pressed to log readings
		{
			System.out.println("DEBUG - SingleBattery.actionPerformed() LogNowButton");
			// Log Now sends the port number as the value with object 35, names no jar, and holds
			// refreshes for three calls.
			xport.updateObject = 35;
			xport.updateValue = main.String;
			xport.updateString = (short)((byte)main.String);
			xport.updateOperation = 8;
			SkipUpdate = 3;
		}
		else if (source == pbtBatBatteryElectrolyteCalButton)			//	pressed to calibrate electrolyte level
		{
			// Calibration is staged only on YES. The button turns magenta at once, and the refresh
			// keeps it so while the calibration control reads 2.
			i = JOptionPane.showConfirmDialog(singleBatteryTitle, "Should only be done when electrolyte is at the normal level!", "Calibrate Electrolyte Level?", JOptionPane.YES_NO_OPTION);
			if (0 == i)
			{
				xport.updateOperation = 41;
				xport.updateValue = 2;
				xport.updateString = (short)((byte)main.String);
				xport.updateBattery = (byte)main.Battery;
				xport.updateObject = 48;
				pbtBatBatteryElectrolyteCalButton.setForeground(MagentaColor);
				// SkipUpdate 6 keeps the refresh from restoring the normal color for six calls.
				SkipUpdate = 6;
			}
		}
		else if (source == ResetAdmitAverageButton)				//	3 resets average
		{
			xport.updateOperation = 41;
			// Keeps the control's upper nibble and sets the lower nibble to 3, e.g. 0x12 becomes
			// 0x13.
			xport.updateValue = 3 | (xport.ucPbtBatJarWirelessAdmitMeasurementControl[main.String][main.Battery] & 0xF0);
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;
			xport.updateObject = 130;
			ResetAdmitAverageButton.setForeground(MagentaColor);
			SkipUpdate = 6;
		}
		else if (source == AdmitBlockTempButton)					//	toggle the temperature blocking bit (0x10)
		{
			// Toggles bit 0x10: 0x01 becomes 0x11, and 0x11 becomes 0x01 through the 0xEF mask,
			// which also clears any bits above 0xFF.
			if ((xport.ucPbtBatJarWirelessAdmitMeasurementControl[main.String][main.Battery] & 0x10) == 0)
			{
				xport.updateValue = xport.ucPbtBatJarWirelessAdmitMeasurementControl[main.String][main.Battery] | 0x10;
			}
			else
			{
				xport.updateValue = xport.ucPbtBatJarWirelessAdmitMeasurementControl[main.String][main.Battery] & 0xEF;
			}
			xport.updateOperation = 41;
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;
			xport.updateObject = 130;
			SkipUpdate = 6;
		}
	}		// 	end of actionPerformed

	/**
	 * Only logs and restarts the password timer; no item change is acted on.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		System.out.println("DEBUG - SingleBattery.itemStateChanged()");
		main.RestartPasswordTimer();
	}

	/**
	 * Focus on one of the four edit fields clears its update flag so refreshes stop overwriting
	 * it; any other source only restarts the password timer.
	 */
	public void focusGained(FocusEvent e)									//	handle field selection, stop field updates while editing
	{
		Object source = e.getSource();
		System.out.println("DEBUG - SingleBattery.focusGained()");
		main.RestartPasswordTimer();

		if (source == batteryNameField)
		{
			updateBatteryNameField = 0;
		}
		else if (source == initialAdmittanceField)
		{
			updateInitialAdmittanceField = 0;
		}
		else if (source == newAddressField)
		{
			updateNewAddressField = 0;
		}
		else if (source == setCondCalField)
		{
			updateSetCondCalField = 0;
		}
	} 		//	end of FocusGained

	/**
	 * Sets the field's flag back to 1. For three of the fields it also sets SkipUpdate so the
	 * committed value is not replaced at once: 3 calls for the name, 10 for the two admittance
	 * fields. Leaving the calibration field also writes its value, truncated to int, into xport's
	 * measured admittance for this jar, which the mode-5 refresh then reads back.
	 */
	public void focusLost(FocusEvent e)										//	resume field updates after editing
	{
		Object source = e.getSource();
		System.out.println("DEBUG - SingleBattery.focusLost()");								
		main.RestartPasswordTimer();

		if (source == batteryNameField)										// text
		{
			SkipUpdate = 3;
			updateBatteryNameField = 1;
		}
		else if (source == initialAdmittanceField)					// allow user to provide the initial conductance
		{
			SkipUpdate = 10;
			updateInitialAdmittanceField = 1;
		}
		else if (source == newAddressField)					// allow user to provide the sensor address
		{
			updateNewAddressField = 1;
		}
		else if (source == setCondCalField)					// allow user to provide the conductance
		{
			SkipUpdate = 10;
			// The cast to Number covers both the Double set by the refresh and the Long the number
			// format can produce when parsing.
			condCalValue = ((Number)setCondCalField.getValue()).doubleValue();
			xport.pbtBatBatteryMeasuredConductance[main.String][main.Battery] = (int)condCalValue;
			updateSetCondCalField = 1;
		}
	}

	/**
	 * Reacts to committed 'value' changes of the four edit fields. Name and admittance edits are
	 * only stored for the Set buttons; address and calibration edits stage an update at once. Each
	 * branch drops its listener while it reads or sets the value so its own setValue cannot fire
	 * this method again, and it must add the listener back on every exit path.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{																		// sense a value has changed
		System.out.println("DEBUG - SingleBattery.propertyChange()");
		String name = e.getPropertyName();                                  //get name of property that changed
		// Events for any other property return before the password timer is restarted.
		if (!"value".equals(name))                                          //if it is not value, exit
		{
			return;
		}
		Object source = e.getSource();										// get source of changing property
		main.RestartPasswordTimer();

		if (source == batteryNameField)										// text
		{
			batteryNameField.removePropertyChangeListener("value", this);	// prevent property change from messing up human value
			// Keeps the field's current StringBuffer as the name the Set buttons will send.
			batteryName = (StringBuffer)batteryNameField.getValue();
			batteryNameField.addPropertyChangeListener("value", this);		// resume listening for value changes
		}
		else if (source == initialAdmittanceField)							// initial admittance
		{
			initialAdmittanceField.removePropertyChangeListener("value", this);	// prevent property change from messing up human value
			// The cast drops any fraction (12.7 gives 12). This field stages nothing itself; the
			// Set buttons send the value. A negative value is only logged and not kept.
			long admittance = (long)((Number)initialAdmittanceField.getValue()).doubleValue();
			initialAdmittanceField.addPropertyChangeListener("value", this);	// resume listening for value changes
			if (admittance < 0)
			{
				System.out.println("Error - Admittance can not be negative?");
				return;
			}
			initialAdmittance = admittance;
		}
		else if (source == newAddressField)									// sensor addresses
		{
			// An address edit stages object 12 with operation 8 at once and writes the new address
			// into xport's array, so the setup refresh shows it. The reminder appears only when
			// the address differs from the one held before.
			oldAddress = xport.pbtBatBatterySensorAddress[main.String][main.Battery];
			newAddressField.removePropertyChangeListener("value", this);	// prevent property change from messing up human value
			newAddress = (long)((Number)newAddressField.getValue()).doubleValue();
			// A negative address is logged and dropped, with the listener added back before
			// returning.
			if (newAddress < 0)
			{
				System.out.println("Error - Address can not be negative?");
				newAddressField.addPropertyChangeListener("value", this);	// resume listening for value changes
				return;		
			}
			xport.updateValue = newAddress;
			xport.updateObject = 12;
			xport.updateOperation = 8;
			// also update address stored at the platform 
			xport.pbtBatBatterySensorAddress[main.String][main.Battery] = newAddress;
			newAddressField.addPropertyChangeListener("value", this);	// resume listening for value changes
			if (newAddress != oldAddress)
			{
				JOptionPane.showMessageDialog(null, "Remember to Reset the string when finished changing the sensor addresses!", "Reminder - These changes will take effect the next time the string is reset", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (source == setCondCalField)									// calibration dialog
		{
			setCondCalField.removePropertyChangeListener("value", this);	// prevent property change from messing up
			// The value is set back as a Double with the listener removed, then staged as a whole
			// number with object 13 and operation 8 for this port and jar. SetCondCalButton later
			// stages operation 18 with the same value.
			condCalValue = ((Number)setCondCalField.getValue()).doubleValue();			// measured conductance
			setCondCalField.setValue(new Double(condCalValue));
			xport.updateValue = (long)condCalValue;
			xport.updateObject = 13;
			xport.updateOperation = 8;
			xport.updateString = (short)((byte)main.String);
			xport.updateBattery = (byte)main.Battery;
			setCondCalField.addPropertyChangeListener("value", this);		// reinitialize the change listener
		}
	}
}
