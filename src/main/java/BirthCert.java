/*
 * Builds three Swing screens for one jar of a battery string and fills them from the
 * communications object: a birth certificate, autonomous logging data, and logging settings. The
 * constructor takes shared objects from Main.MainClass and gives every label and button a fixed
 * pixel position and style once. Each Setup method then runs main.SetupEmptyScreen, adds only its
 * own subset of those same components to the shared content pane and records a screen number in
 * main.DisplayMode. The matching Update method copies one string/jar entry from the xport arrays
 * into the value labels, formatting it through util. Button presses go through actionPerformed,
 * which moves between the three screens or returns to the single-jar screen.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//***********************************************************************************************************************************************
/**
* Display jar birth certificate information.
*/
class BirthCert implements	ItemListener, 			// event listener, used to detect selection of tabs and check boxes
							PropertyChangeListener,	// used to detect text box changes
							FocusListener,			// used to detect changes in input focus
							ActionListener			// used to detect button presses
{
	ItemListener 			itemStateChanged;		// event listener, used to detect selection of tabs and check boxes
	PropertyChangeListener 	propertyChange;			// used to detect text box changes
	FocusListener 			processFocus;			// used to detect changes in input focus
	ActionListener 			actionPerformed;		// used to detect button presses

	/**
	 * Set from Main.MainClass in the constructor and fetched again by each Setup method if it is
	 * still null; InitButton reads main.bevelBorder2, so main must be set before any button is
	 * initialised.
	 */
	private Main			main;					// our main program
	private XPortComm		xport;					// our Uport communications class
	private SiteSetup		siteSetup;				// site setup screen
	protected Util			util;					// utility functions
	Rim						rim;					// battery rim area
	SingleString			singleString;
	SingleBattery			singleBattery;
	Container				contentPane;			// main screen content page space

	/**
	 * Shared by all three Update methods: a positive value makes the next Update call decrement it
	 * by one and return without touching any label, so a value of 2 suppresses the next two
	 * updates, whichever screen they are for.
	 */
	int 		SkipUpdate = 0;						// skip field update(s) if user has focus, etc
	
	/**
	 * Pixel height of one display line; every y position is a multiple of it, e.g. 5*row puts a
	 * component at y = 100.
	 */
	int					row	= 20;					// row height comstant

	/**
	 * One title label serves all three screens; each Setup method overwrites its text before
	 * adding it.
	 */
	JLabel BirthCertTitle		= new JLabel("", SwingConstants.CENTER);
	/**
	 * Only UpdateBirthCert writes this text, yet all three screens add it, so the log and settings
	 * screens show whatever string name the last birth-certificate update wrote.
	 */
	JLabel StringName			= new JLabel("", SwingConstants.CENTER);
	JLabel sensorAddressLabel	= new JLabel();
	JLabel sensorAddressValue	= new JLabel();
	JLabel sensorModelLabel		= new JLabel();
	JLabel sensorModelValue		= new JLabel();
	JLabel sensorHWversionLabel	= new JLabel();
	JLabel sensorHWversionValue	= new JLabel();
	JLabel sensorFWversionLabel	= new JLabel();
	JLabel sensorFWversionValue	= new JLabel();
	JLabel birthdayLabel		= new JLabel();
	JLabel birthdayValue		= new JLabel();
	JLabel birthLocationLabel	= new JLabel();
	JLabel birthLocationValue	= new JLabel();
	JLabel birthOperatorLabel	= new JLabel();
	JLabel birthOperatorValue	= new JLabel();
	JLabel PCDMacLabel			= new JLabel();
	JLabel PCDMacValue			= new JLabel();
	JLabel PCDVersionLabel		= new JLabel();
	JLabel PCDVersionValue		= new JLabel();
	JLabel jarSerialNumberLabel	= new JLabel();
	JLabel jarSerialNumberValue	= new JLabel();
	JLabel jarModelNumberLabel	= new JLabel();
	JLabel jarModelNumberValue	= new JLabel();
	JLabel birthAdmittanceLabel	= new JLabel();
	JLabel birthAdmittanceValue	= new JLabel();
	JLabel birthVoltageLabel	= new JLabel();
	JLabel birthVoltageValue	= new JLabel();
	/**
	 * Has no label of its own; it sits on row 17 to the right of birthVoltageValue, under the
	 * "Birth Voltage and Temp" label.
	 */
	JLabel birthTemperatureValue= new JLabel();
	JLabel birthInfoLabel		= new JLabel();
	JLabel birthInfoValue		= new JLabel();
	JLabel birthNotesLabel		= new JLabel();
	JLabel birthNotesValue		= new JLabel();

	JLabel admittanceIntervalLabel	= new JLabel();
	JLabel admittanceIntervalValue	= new JLabel();
	JLabel voltAndTempIntervalLabel	= new JLabel();
	JLabel voltAndTempIntervalValue	= new JLabel();
	JLabel voltageHysteresisLabel	= new JLabel();
	JLabel voltageHysteresisValue	= new JLabel();
	JLabel temperatureHysteresisLabel	= new JLabel();
	JLabel temperatureHysteresisValue	= new JLabel();
	JLabel admittanceHysteresisLabel	= new JLabel();
	JLabel admittanceHysteresisValue	= new JLabel();
	JLabel lowVoltageThresholdLabel	= new JLabel();
	JLabel lowVoltageThresholdValue	= new JLabel();
	JLabel repairReworkInfoLabel	= new JLabel();
	JLabel repairReworkInfoValue	= new JLabel();

	JLabel firstControllerComDateLabel	= new JLabel();
	JLabel firstControllerComDateValue	= new JLabel();
	JLabel lastControllerComDateLabel	= new JLabel();
	JLabel lastControllerComDateValue	= new JLabel();
	JLabel lastFWdownloadDateLabel		= new JLabel();
	/**
	 * Pairs with lastFWdownloadDateLabel above; both sit on row 7 of the right column of the birth
	 * certificate screen.
	 */
	JLabel lastFWuploadDateValue			= new JLabel();
	JLabel readFromSensorLabel			= new JLabel();
	JLabel readFromSensorValue			= new JLabel();

	JLabel maxVoltageLabel			= new JLabel();
	JLabel maxVoltageValue			= new JLabel();
	JLabel maxVoltageTimeLabel		= new JLabel();
	JLabel maxVoltageTimeValue		= new JLabel();
	JLabel maxVoltageDurationLabel	= new JLabel();
	JLabel maxVoltageDurationValue	= new JLabel();
	JLabel minVoltageLabel			= new JLabel();
	JLabel minVoltageValue			= new JLabel();
	JLabel minVoltageTimeLabel		= new JLabel();
	JLabel minVoltageTimeValue		= new JLabel();
	JLabel minVoltageDurationLabel	= new JLabel();
	JLabel minVoltageDurationValue	= new JLabel();
	JLabel maxTemperatureLabel		= new JLabel();
	JLabel maxTemperatureValue		= new JLabel();
	JLabel maxTemperatureTimeLabel	= new JLabel();
	JLabel maxTemperatureTimeValue	= new JLabel();
	JLabel maxTemperatureDurationLabel	= new JLabel();
	JLabel maxTemperatureDurationValue	= new JLabel();
	JLabel minTemperatureLabel			= new JLabel();
	JLabel minTemperatureValue			= new JLabel();
	JLabel minTemperatureTimeLabel		= new JLabel();
	JLabel minTemperatureTimeValue		= new JLabel();
	JLabel minTemperatureDurationLabel	= new JLabel();
	JLabel minTemperatureDurationValue	= new JLabel();
	JLabel minAdmittanceLabel			= new JLabel();
	JLabel minAdmittanceValue			= new JLabel();
	JLabel minAdmittanceTimeLabel		= new JLabel();
	JLabel minAdmittanceTimeValue		= new JLabel();
	JLabel minAdmittanceDurationLabel	= new JLabel();
	JLabel minAdmittanceDurationValue	= new JLabel();
	JLabel lastLowVoltageTimeLabel				= new JLabel();
	JLabel lastLowVoltageTimeValue				= new JLabel();
	JLabel timeBelowLowVoltageThresholdLabel	= new JLabel();
	JLabel timeBelowLowVoltageThresholdValue	= new JLabel();
	JLabel repowerCountLabel		= new JLabel();
	JLabel repowerCountValue		= new JLabel();
	JLabel repowerTimeLabel			= new JLabel();
	JLabel repowerTimeValue			= new JLabel();
	JLabel lastLogResetLabel		= new JLabel();
	JLabel lastLogResetValue		= new JLabel();

	/**
	 * Buttons in the same group share one set of bounds. Each screen adds only one button from
	 * each group, so they never show on top of each other.
	 */
	JButton returnToJar				= new JButton();
	JButton logDataButton			= new JButton();
	JButton setupButton				= new JButton();
	JButton returnToBirthCertButton	= new JButton();
	JButton returnToLogDataButton	= new JButton();

	/**
	 * ForegColor is the text colour given to every label that passes through SetColorAndFont and
	 * to every button that passes through InitButton.
	 */
	Color ForegColor	= new Color(102, 102, 153);
	Color NormalColor	= Color.black;
	Color MinorColor	= new Color(255, 255, 0);
	Color MajorColor	= Color.red;
	Color BackgColor	= new Color(180, 180, 204);
	Color MagentaColor 	= Color.magenta;
	
	/**
	 * fnt styles labels, buttons and input fields; Title is used only for the screen title label.
	 */
	Font fnt	= new Font("Dialog", Font.BOLD, 12);
	Font Title	= new Font("Dialog", Font.BOLD, 16);

//===========================================================================================================================================
// constructor
public BirthCert()
{
	// Left-column x positions: labels start at x = 10 and values at col1values = 180. The right
	// columns below use the fixed values 400 and 580 instead.
	int col1label	= 10;										// column position for first column
	int col1values	= col1label + 170;
	System.out.println("DEBUG - START BirthCert()");

	// Main.MainClass must already exist and hold its util, contentPane, rim and other members
	// before this constructor runs. Each field keeps the reference that main holds at this moment;
	// only main, contentPane, xport and util are fetched again later if they are still null.
	main		= Main.MainClass;								// save creator
	// Sets row to 20 again before the layout below multiplies by it.
	row			= 20;											// row height
	util		= main.util;									// get utility functions
	contentPane	= main.contentPane;
	rim			= main.rim;										// battery area(s)
	singleString	= main.singleString;
	xport		= main.xport;									// get Uport communications functions
	siteSetup	= main.siteSetup;
	singleBattery	= main.singleBattery;

	// The title is centred in a 400-pixel box starting at x = 200 on row 2 (y = 40); the string
	// name appears below it on row 3.
	BirthCertTitle.setBounds		(200,			2*row, 400, row);
	BirthCertTitle.setFont(Title);
		StringName.setBounds		(250,			3*row, 300, row);
		// Left column of the birth certificate screen, rows 5 to 19 with rows 9 and 11-onward
		// grouping sensor data first and jar data from row 10. Each label is 140 wide at x = 10
		// and each value is 250 wide at x = 180.
		sensorAddressLabel.setBounds	(col1label,		5*row, 140, row);
		sensorAddressLabel.setText	("Sensor Address:");
		SetColorAndFont(sensorAddressLabel);
		sensorAddressValue.setBounds	(col1values,	5*row, 250, row);
		sensorModelLabel.setBounds	(col1label,		6*row, 140, row);
		sensorModelLabel.setText	("Sensor Model:");
		SetColorAndFont(sensorModelLabel);
		sensorModelValue.setBounds	(col1values,	6*row, 250, row);
		sensorHWversionLabel.setBounds	(col1label,		7*row, 140, row);
		sensorHWversionLabel.setText	("Sensor Hardware Ver:");
		SetColorAndFont(sensorHWversionLabel);
		sensorHWversionValue.setBounds	(col1values,	7*row, 250, row);
		sensorFWversionLabel.setBounds	(col1label,		8*row, 140, row);
		sensorFWversionLabel.setText	("Sensor Firmware Ver:");
		SetColorAndFont(sensorFWversionLabel);
		sensorFWversionValue.setBounds	(col1values,	8*row, 250, row);
		birthdayLabel.setBounds		(col1label,		10*row, 140, row);
		birthdayLabel.setText		("Jar Birthday:");
		SetColorAndFont(birthdayLabel);
		birthdayValue.setBounds		(col1values,	10*row, 250, row);
		birthLocationLabel.setBounds(col1label,		11*row, 140, row);
		birthLocationLabel.setText	("Jar Birth Location:");
		SetColorAndFont(birthLocationLabel);
		birthLocationValue.setBounds(col1values,	11*row, 250, row);
		birthOperatorLabel.setBounds(col1label,		12*row, 140, row);
		birthOperatorLabel.setText	("Jar Birth Operator:");
		SetColorAndFont(birthOperatorLabel);
		birthOperatorValue.setBounds(col1values,	12*row, 250, row);
		PCDMacLabel.setBounds		(col1label,		13*row, 140, row);
		PCDMacLabel.setText			("PCD MAC and Version:");
		SetColorAndFont(PCDMacLabel);
		// MAC and version share row 13: the MAC value spans x = 180 to 320, and the version starts
		// at col1values + 150 = 330 with a width of 100.
		PCDMacValue.setBounds		(col1values,	13*row, 140, row);
		PCDVersionValue.setBounds	(col1values+150,13*row, 100, row);
		jarSerialNumberLabel.setBounds(col1label,	14*row, 140, row);
		jarSerialNumberLabel.setText("Jar Serial Number:");
		SetColorAndFont(jarSerialNumberLabel);
		jarSerialNumberValue.setBounds(col1values,	14*row, 250, row);
		jarModelNumberLabel.setBounds(col1label,	15*row, 140, row);
		jarModelNumberLabel.setText	("Jar Model Number:");
		SetColorAndFont(jarModelNumberLabel);
		jarModelNumberValue.setBounds(col1values,	15*row, 250, row);
		// This label is 180 wide instead of 140 to fit its longer text.
		birthAdmittanceLabel.setBounds(col1label,	16*row, 180, row);
		birthAdmittanceLabel.setText("Birth Admittance - Baseline:");
		SetColorAndFont(birthAdmittanceLabel);
		birthAdmittanceValue.setBounds(col1values,	16*row, 250, row);
		birthVoltageLabel.setBounds	(col1label,		17*row, 140, row);
		birthVoltageLabel.setText	("Birth Voltage and Temp:");
		SetColorAndFont(birthVoltageLabel);
		// Voltage takes x = 180 to 280 and temperature starts at 280, so both values share row 17.
		birthVoltageValue.setBounds(col1values,	17*row, 100, row);
		birthTemperatureValue.setBounds(col1values+100, 17*row, 200, row);
		birthInfoLabel.setBounds(col1label,			18*row, 140, row);
		birthInfoLabel.setText("Birth Info:");
		SetColorAndFont(birthInfoLabel);
		birthInfoValue.setBounds(col1values,		18*row, 250, row);
		birthNotesLabel.setBounds(col1label,		19*row, 140, row);
		birthNotesLabel.setText("Birth Notes:");
		SetColorAndFont(birthNotesLabel);
		birthNotesValue.setBounds(col1values,		19*row, 250, row);

		// Right column of the birth certificate screen: labels at x = 400 with width col1values -
		// 20 = 160, values at x = 580 with width 150.
		firstControllerComDateLabel.setBounds	(400, 5*row, col1values-20, row);
		firstControllerComDateLabel.setText		("First Controller Com:");
		SetColorAndFont							(firstControllerComDateLabel);
		firstControllerComDateValue.setBounds	(580, 5*row, 150, row);
		lastControllerComDateLabel.setBounds	(400, 6*row, col1values-20, row);
		lastControllerComDateLabel.setText		("Last Controller Com:");
		SetColorAndFont(lastControllerComDateLabel);
		lastControllerComDateValue.setBounds(	580, 6*row, 150, row);
		lastFWdownloadDateLabel.setBounds(		400, 7*row, col1values-20, row);
		lastFWdownloadDateLabel.setText("Last Firmware Upload:");
		SetColorAndFont(lastFWdownloadDateLabel);
		lastFWuploadDateValue.setBounds(		580, 7*row, 150, row);
		readFromSensorLabel.setBounds			(400, 10*row, col1values-20, row);
		readFromSensorLabel.setText("Last Read From Sensor:");
		SetColorAndFont				(readFromSensorLabel);
		readFromSensorValue.setBounds			(580, 10*row, 150, row);


		// Settings screen layout. Labels are 250 wide and values start at col1values + 80 = 260 so
		// the long label texts fit. It reuses y positions already used by other screens, which
		// works because only one screen's components are added at a time.
		admittanceIntervalLabel.setBounds		(col1label,	5*row, 250, row);
		admittanceIntervalLabel.setText("Admittance Measurement Interval:");
		SetColorAndFont							(admittanceIntervalLabel);
		admittanceIntervalValue.setBounds		(col1values+80,	5*row, 200, row);
		admittanceHysteresisLabel.setBounds		(col1label,	6*row, 250, row);
		admittanceHysteresisLabel.setText	("Admittance Hysteresis:");
		SetColorAndFont						(admittanceHysteresisLabel);
		admittanceHysteresisValue.setBounds	(col1values+80,	6*row, 200, row);
		voltAndTempIntervalLabel.setBounds		(col1label,	8*row, 250, row);
		voltAndTempIntervalLabel.setText		("Voltage and Temp Measurement Interval:");
		SetColorAndFont							(voltAndTempIntervalLabel);
		voltAndTempIntervalValue.setBounds		(col1values+80,	8*row, 200, row);
		voltageHysteresisLabel.setBounds		(col1label,	9*row, 250, row);
		voltageHysteresisLabel.setText			("Voltage Hysteresis:");
		SetColorAndFont							(voltageHysteresisLabel);
		voltageHysteresisValue.setBounds		(col1values+80,	9*row, 200, row);
		temperatureHysteresisLabel.setBounds	(col1label,	10*row, 250, row);
		temperatureHysteresisLabel.setText		("Temperature Hysteresis:");
		SetColorAndFont							(temperatureHysteresisLabel);
		temperatureHysteresisValue.setBounds	(col1values+80,	10*row, 200, row);
		lowVoltageThresholdLabel.setBounds		(col1label,	12*row, 250, row);
		lowVoltageThresholdLabel.setText		("Low Voltage Threshold:");
		SetColorAndFont							(lowVoltageThresholdLabel);
		lowVoltageThresholdValue.setBounds		(col1values+80,	12*row, 200, row);
		repairReworkInfoLabel.setBounds			(col1label,	14*row, 250, row);
		repairReworkInfoLabel.setText			("Repair/Rework Information:");
		SetColorAndFont							(repairReworkInfoLabel);
		repairReworkInfoValue.setBounds			(col1values+80,	14*row, 250, row);

		// Left column of the logging data screen. Labels are 160 wide; value widths are 90 for
		// readings, 150 for timestamps and 120 for durations.
		maxVoltageLabel.setBounds				(col1label,	5*row, col1values-20, row);
		maxVoltageLabel.setText					("Max Voltage:");
		SetColorAndFont							(maxVoltageLabel);
		maxVoltageValue.setBounds				(col1values,	5*row, 90, row);
		maxVoltageTimeLabel.setBounds			(col1label,	6*row, col1values-20, row);
		maxVoltageTimeLabel.setText				("Max Voltage Time:");
		SetColorAndFont							(maxVoltageTimeLabel);
		maxVoltageTimeValue.setBounds			(col1values,	6*row, 150, row);
		maxVoltageDurationLabel.setBounds		(col1label,	7*row, col1values-20, row);
		maxVoltageDurationLabel.setText			("Max Voltage Duration:");
		SetColorAndFont							(maxVoltageDurationLabel);
		maxVoltageDurationValue.setBounds		(col1values,	7*row, 120, row);
		minVoltageLabel.setBounds				(col1label,	8*row, col1values-20, row);
		minVoltageLabel.setText					("Min Voltage:");
		SetColorAndFont							(minVoltageLabel);
		minVoltageValue.setBounds				(col1values,	8*row, 90, row);
		minVoltageTimeLabel.setBounds			(col1label,	9*row, col1values-20, row);
		minVoltageTimeLabel.setText				("Min Voltage Time:");
		SetColorAndFont							(minVoltageTimeLabel);
		minVoltageTimeValue.setBounds			(col1values,	9*row, 150, row);
		minVoltageDurationLabel.setBounds		(col1label,	10*row, col1values-20, row);
		minVoltageDurationLabel.setText			("Min Voltage Duration:");
		SetColorAndFont							(minVoltageDurationLabel);
		minVoltageDurationValue.setBounds		(col1values,	10*row, 120, row);
		maxTemperatureLabel.setBounds			(col1label,	12*row, col1values-20, row);
		maxTemperatureLabel.setText				("Max Temperature:");
		SetColorAndFont							(maxTemperatureLabel);
		maxTemperatureValue.setBounds			(col1values,	12*row, 90, row);

		maxTemperatureTimeLabel.setBounds		(col1label,	13*row, col1values-20, row);
		maxTemperatureTimeLabel.setText			("Max Temperature Time:");
		SetColorAndFont							(maxTemperatureTimeLabel);
		maxTemperatureTimeValue.setBounds		(col1values,	13*row, 150, row);

		maxTemperatureDurationLabel.setBounds	(col1label,	14*row, col1values-20, row);
		maxTemperatureDurationLabel.setText		("Max Temperature Duration:");
		SetColorAndFont							(maxTemperatureDurationLabel);
		maxTemperatureDurationValue.setBounds	(col1values,	14*row, 120, row);

		minTemperatureLabel.setBounds			(col1label,	15*row, col1values-20, row);
		minTemperatureLabel.setText				("Min Temperature:");
		SetColorAndFont							(minTemperatureLabel);
		minTemperatureValue.setBounds			(col1values,	15*row, 120, row);

		minTemperatureTimeLabel.setBounds		(col1label,	16*row, col1values-20, row);
		minTemperatureTimeLabel.setText			("Min Temperature Time:");
		SetColorAndFont							(minTemperatureTimeLabel);
		minTemperatureTimeValue.setBounds		(col1values,	16*row, 150, row);

		minTemperatureDurationLabel.setBounds	(col1label,	17*row, col1values-20, row);
		minTemperatureDurationLabel.setText		("Min Temperature Duration:");
		SetColorAndFont							(minTemperatureDurationLabel);
		minTemperatureDurationValue.setBounds	(col1values,	17*row, 120, row);

		lastLogResetLabel.setBounds				(col1label,	19*row, col1values-20, row);
		lastLogResetLabel.setText				("Last Log Reset:");
		SetColorAndFont							(lastLogResetLabel);
		lastLogResetValue.setBounds				(col1values,	19*row, 120, row);


		// Right column of the logging data screen, at x = 400 for labels and x = 580 for values,
		// matching the birth certificate screen's right column.
		minAdmittanceLabel.setBounds			(400,	8*row, 160, row);
		minAdmittanceLabel.setText				("Min Admittance:");
		SetColorAndFont							(minAdmittanceLabel);
		minAdmittanceValue.setBounds			(580,	8*row, 90, row);

		minAdmittanceTimeLabel.setBounds		(400,	9*row, 160, row);
		minAdmittanceTimeLabel.setText			("Min Admittance Time:");
		SetColorAndFont							(minAdmittanceTimeLabel);
		minAdmittanceTimeValue.setBounds		(580,	9*row, 150, row);

		minAdmittanceDurationLabel.setBounds	(400,	10*row, 160, row);
		minAdmittanceDurationLabel.setText		("Min Admittance Duration:");
		SetColorAndFont							(minAdmittanceDurationLabel);
		minAdmittanceDurationValue.setBounds	(580,	10*row, 120, row);
		lastLowVoltageTimeLabel.setBounds		(400,	12*row, 160, row);
		lastLowVoltageTimeLabel.setText			("Last Low Voltage time:");
		SetColorAndFont							(lastLowVoltageTimeLabel);
		lastLowVoltageTimeValue.setBounds		(580,	12*row, 120, row);
		timeBelowLowVoltageThresholdLabel.setBounds(400,	13*row, 160, row);
		timeBelowLowVoltageThresholdLabel.setText("Time Below Threshold:");
		SetColorAndFont							(timeBelowLowVoltageThresholdLabel);
		timeBelowLowVoltageThresholdValue.setBounds(580, 13*row, 120, row);

		repowerCountLabel.setBounds				(400,	15*row, 160, row);
		repowerCountLabel.setText				("Re-Powered Count:");
		SetColorAndFont							(repowerCountLabel);
		repowerCountValue.setBounds				(580,	15*row, 120, row);
		repowerTimeLabel.setBounds				(400,	16*row, 160, row);
		repowerTimeLabel.setText				("Re-Powered Time:");
		SetColorAndFont							(repowerTimeLabel);
		repowerTimeValue.setBounds				(580,	16*row, 120, row);

		// logDataButton and setupButton both sit at (600, 380). Only the birth certificate screen
		// adds the first and only the log screen adds the second.
		logDataButton.setBounds			(600,19*row,190,row);						// setbounds for button
		logDataButton.setText			("View Autonomous Logging Data");
		InitButton				(logDataButton);
		setupButton.setBounds			(600,19*row,190,row);						// setbounds for button
		setupButton.setText			("Configure Autonomous Logging");
		InitButton				(setupButton);
		
		// The three return buttons all sit at the top right (600, 10); each screen adds exactly
		// one of them.
		returnToJar.setBounds			(600,10,190,row);						// setbounds for button
		returnToJar.setText				("Return to Jar");
		InitButton				(returnToJar);
		returnToBirthCertButton.setBounds(600,10,190,row);						// setbounds for button
		returnToBirthCertButton.setText	("Return to Birth Certificate");
		InitButton				(returnToBirthCertButton);
		returnToLogDataButton.setBounds	(600,10,190,row);						// setbounds for button
		returnToLogDataButton.setText	("Return to Logging Data");
		InitButton				(returnToLogDataButton);


	System.out.println("DEBUG - END   BirthCert()");
}

//===========================================================================================================================================
// create birth cert screen
public void SetupBirthCert()
{

	// Fetches main, contentPane and xport again only if they are still null; util and
	// singleBattery are not fetched again here.
	if (main == null)					{main = Main.MainClass;}		// get class creator
	if (contentPane == null)			{contentPane = main.contentPane;}
	if (xport == null)					{xport = main.xport;}
	System.out.println("DEBUG - BirthCert.SetupBirthCert() START");

	// Every component is added after main.SetupEmptyScreen. Because the label objects are shared
	// between screens, each Setup method re-adds just the subset its screen needs.
	main.SetupEmptyScreen();

	// Builds the title from main.String and main.Battery exactly as stored, e.g. String 2 and
	// Battery 5 give "Jar Birth Certificate, String 2, Jar 5".
	BirthCertTitle.setText("Jar Birth Certificate, String " + main.String + ", Jar " + main.Battery);		// add String/Battery ID
	contentPane.add(BirthCertTitle);
	contentPane.add(StringName);

	contentPane.add(sensorAddressLabel);
	contentPane.add(sensorAddressValue);
	contentPane.add(sensorModelLabel);
	contentPane.add(sensorModelValue);
	contentPane.add(sensorHWversionLabel);
	contentPane.add(sensorHWversionValue);
	contentPane.add(sensorFWversionLabel);
	contentPane.add(sensorFWversionValue);
	contentPane.add(birthdayLabel);
	contentPane.add(birthdayValue);
	contentPane.add(birthLocationLabel);
	contentPane.add(birthLocationValue);
	contentPane.add(birthOperatorLabel);
	contentPane.add(birthOperatorValue);
	contentPane.add(PCDMacLabel);
	contentPane.add(PCDMacValue);
	contentPane.add(PCDVersionLabel);
	contentPane.add(PCDVersionValue);
	contentPane.add(jarSerialNumberLabel);
	contentPane.add(jarSerialNumberValue);
	contentPane.add(jarModelNumberLabel);
	contentPane.add(jarModelNumberValue);
	contentPane.add(birthAdmittanceLabel);
	contentPane.add(birthAdmittanceValue);
	contentPane.add(birthVoltageLabel);
	contentPane.add(birthVoltageValue);
	contentPane.add(birthTemperatureValue);
	contentPane.add(birthInfoLabel);
	contentPane.add(birthInfoValue);
	contentPane.add(birthNotesLabel);
	contentPane.add(birthNotesValue);

	contentPane.add(firstControllerComDateLabel);
	contentPane.add(firstControllerComDateValue);
	contentPane.add(lastControllerComDateLabel);
	contentPane.add(lastControllerComDateValue);
	contentPane.add(lastFWdownloadDateLabel);
	contentPane.add(lastFWuploadDateValue);
	contentPane.add(readFromSensorLabel);
	contentPane.add(readFromSensorValue);

	// The birth certificate screen offers only two exits: on to the logging data screen, or back
	// to the jar screen.
	contentPane.add(logDataButton);
	contentPane.add(returnToJar);

	// The screen number is only recorded here; the Update methods never read DisplayMode, so
	// choosing which Update to call is left to the caller.
	main.DisplayMode = 65;											// birth certificate display mode
	
	System.out.println("DEBUG - BirthCert.SetupBirthCert() END");
}

//===========================================================================================================================================
// create birth cert log data screen
public void SetupBirthCertLog()
{

	if (main == null)					{main = Main.MainClass;}		// get class creator
	if (contentPane == null)			{contentPane = main.contentPane;}
	if (xport == null)					{xport = main.xport;}
	System.out.println("DEBUG - BirthCert.SetupBirthCertLog() START");

	main.SetupEmptyScreen();

	// The same title label is reused with logging-data text; the String and Battery numbers come
	// from main as above.
	BirthCertTitle.setText("Autonomous Logging Data, String " + main.String + ", Jar " + main.Battery);		// add String/Battery ID
	contentPane.add(BirthCertTitle);
	contentPane.add(StringName);

	contentPane.add(maxVoltageLabel);
	contentPane.add(maxVoltageValue);
	contentPane.add(maxVoltageTimeLabel);
	contentPane.add(maxVoltageTimeValue);
	contentPane.add(maxVoltageDurationLabel);
	contentPane.add(maxVoltageDurationValue);

	contentPane.add(minVoltageLabel);
	contentPane.add(minVoltageValue);
	contentPane.add(minVoltageTimeLabel);
	contentPane.add(minVoltageTimeValue);
	contentPane.add(minVoltageDurationLabel);
	contentPane.add(minVoltageDurationValue);

	contentPane.add(maxTemperatureLabel);
	contentPane.add(maxTemperatureValue);
	contentPane.add(maxTemperatureTimeLabel);
	contentPane.add(maxTemperatureTimeValue);
	contentPane.add(maxTemperatureDurationLabel);
	contentPane.add(maxTemperatureDurationValue);

	contentPane.add(minTemperatureLabel);
	contentPane.add(minTemperatureValue);
	contentPane.add(minTemperatureTimeLabel);
	contentPane.add(minTemperatureTimeValue);
	contentPane.add(minTemperatureDurationLabel);
	contentPane.add(minTemperatureDurationValue);

	contentPane.add(lastLogResetLabel);
	contentPane.add(lastLogResetValue);

	contentPane.add(minAdmittanceLabel);
	contentPane.add(minAdmittanceValue);
	contentPane.add(minAdmittanceTimeLabel);
	contentPane.add(minAdmittanceTimeValue);
	contentPane.add(minAdmittanceDurationLabel);
	contentPane.add(minAdmittanceDurationValue);

	contentPane.add(lastLowVoltageTimeLabel);
	contentPane.add(lastLowVoltageTimeValue);
	contentPane.add(timeBelowLowVoltageThresholdLabel);
	contentPane.add(timeBelowLowVoltageThresholdValue);

	contentPane.add(repowerCountLabel);
	contentPane.add(repowerCountValue);
	contentPane.add(repowerTimeLabel);
	contentPane.add(repowerTimeValue);

	// From the logging data screen the user can go on to the settings screen or back to the birth
	// certificate.
	contentPane.add(setupButton);
	contentPane.add(returnToBirthCertButton);

	// 66 marks the logging data screen, next to 65 for the birth certificate and 67 for settings.
	main.DisplayMode = 66;											// logging data display mode

	System.out.println("DEBUG - BirthCert.SetupBirthCertLog() END");
}

//===========================================================================================================================================
// create birth cert configuration data screen
public void SetupBirthCertConfig()
{

	if (main == null)					{main = Main.MainClass;}		// get class creator
	if (contentPane == null)			{contentPane = main.contentPane;}
	if (xport == null)					{xport = main.xport;}
	System.out.println("DEBUG - BirthCert.SetupBirthCertConfig() START");

	main.SetupEmptyScreen();

	// The third use of the shared title label, this time with settings text.
	BirthCertTitle.setText("Autonomous Logging Settings, String " + main.String + ", Jar " + main.Battery);		// add String/Battery ID
	contentPane.add(BirthCertTitle);
	contentPane.add(StringName);

	contentPane.add(admittanceIntervalLabel);
	contentPane.add(admittanceIntervalValue);

	contentPane.add(voltAndTempIntervalLabel);
	contentPane.add(voltAndTempIntervalValue);

	contentPane.add(voltageHysteresisLabel);
	contentPane.add(voltageHysteresisValue);

	contentPane.add(temperatureHysteresisLabel);
	contentPane.add(temperatureHysteresisValue);

	contentPane.add(admittanceHysteresisLabel);
	contentPane.add(admittanceHysteresisValue);

	contentPane.add(lowVoltageThresholdLabel);
	contentPane.add(lowVoltageThresholdValue);

	contentPane.add(repairReworkInfoLabel);
	contentPane.add(repairReworkInfoValue);

	// The settings screen offers only a return to the logging data screen; reaching the birth
	// certificate takes a second press from there.
	contentPane.add(returnToLogDataButton);

	// The third screen number; actionPerformed does not consult these values and switches screens
	// by button identity instead.
	main.DisplayMode = 67;											// logging settings display mode

	System.out.println("DEBUG - BirthCert.SetupBirthCertConfig() END");
}


//===========================================================================================================================================
// Set color and font for labels on this display
void SetColorAndFont(JLabel Panel)
{
	// Gives each label the shared foreground colour and the bold 12-point Dialog font, so all
	// captions look the same.
	Panel.setForeground(ForegColor);
	Panel.setFont(fnt);
}

//===========================================================================================================================================
// init input fields
void InitField(JTextField pnl)
{
	// Sets up a text field for right-aligned numeric entry: 6 columns wide, editable, on a white
	// background.
	pnl.setFont(fnt);
	pnl.setHorizontalAlignment(JTextField.RIGHT);				// right justify numeric fields
	pnl.setEditable(true);										// enable editing
	pnl.setColumns(6);											// number of columns to reserve
	pnl.setBackground(Color.white);								// fill color with white
	// Focus events on the field reach focusGained and focusLost below, which restart the password
	// timer.
	pnl.addFocusListener(this);									// add focus listener for this input field
	// JFormattedTextField fires a "value" property change when an edit is committed;
	// propertyChange below only reacts to that property name.
	pnl.addPropertyChangeListener("value",this);				// add property listener to catch data changes to this input field
}

//===========================================================================================================================================
// init button on this screen
void InitButton(JButton button)
{
	// Uses main.bevelBorder2, which is why the constructor sets main before its first InitButton
	// call.
	button.setForeground(ForegColor);
	button.setFont(fnt);
	button.addActionListener(this);								// set listener for button change
	button.setEnabled(true);									// enable button
	// Every button gets the same action command, so actionPerformed tells buttons apart by
	// comparing the event source with each button field.
	button.setActionCommand("Action");
	button.setRolloverEnabled(true);							// mouse roll over causes raise appearance
	button.setBorder(main.bevelBorder2);
}

//===========================================================================================================================================
// update birth cert values with uport updates
public void UpdateBirthCert(int String, int Battery)
{
	// Fetches xport and util again if they are null. Both must be non-null before the array reads
	// below.
	if (xport == null)							{xport = main.xport;}
	if (util == null)							{util = main.util;}
	// The skip check comes before any array access. A suppressed call therefore leaves every label
	// showing its previous text.
	if (SkipUpdate > 0)							{SkipUpdate--; return;}
	// The int parameters String and Battery are used directly as array indexes. A value outside
	// the xport arrays throws ArrayIndexOutOfBoundsException, and a null entry throws
	// NullPointerException at toString.
	StringName.setText(xport.pbtBatStringName[String].toString());
	sensorAddressValue.setText(Long.toString(xport.lPbtBatJarSensorBirthAddress[String][Battery]));
	sensorModelValue.setText(xport.cPbtBatJarSensorBirthModel[String][Battery].toString()	);
	// Shows hardware version nibbles as hex, two before the dot and one after; bits 15-12 are
	// dropped. Example: 0x0123 gives 1, 2 and 3, displayed as "12.3". The 0x0f masks discard any
	// sign extension from a negative short.
	sensorHWversionValue.setText(	Integer.toHexString((xport.sPbtBatJarSensorHWversion[String][Battery]>>8)&0x0f)	
								+	Integer.toHexString((xport.sPbtBatJarSensorHWversion[String][Battery]>>4)&0x0f)	
								+ "." 
								+	Integer.toHexString(xport.sPbtBatJarSensorHWversion[String][Battery]&0x0f)	);
	// Shows firmware version as four hex nibbles, two on each side of the dot. Example: 0x1234
	// gives "12.34", and 0x0A05 gives "0a.05" because Integer.toHexString uses lower case.
	sensorFWversionValue.setText(	Integer.toHexString((xport.sPbtBatJarSensorFWversion[String][Battery]>>12)&0x0f)	
								+	Integer.toHexString((xport.sPbtBatJarSensorFWversion[String][Battery]>>8)&0x0f)	
								+ "." 
								+	Integer.toHexString((xport.sPbtBatJarSensorFWversion[String][Battery]>>4)&0x0f)	
								+	Integer.toHexString(xport.sPbtBatJarSensorFWversion[String][Battery]&0x0f)	);
	// Timestamps stored as POSIX seconds are turned into display text by
	// util.ConvertPOSIXtimetoString, the same converter used for every date on these screens.
	birthdayValue.setText(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarBirthday[String][Battery]));
	birthLocationValue.setText(xport.cPbtBatJarBirthLocation[String][Battery].toString()			);
	birthOperatorValue.setText(xport.cPbtBatJarOperatorName[String][Battery].toString()			);
	// The MAC arrives packed in a long and is formatted by util.MakeMACString; the version beside
	// it is shown as its stored text.
	PCDMacValue.setText			(util.MakeMACString(xport.lPbtBatJarDeviceMAC[String][Battery])		);
	PCDVersionValue.setText		(xport.cPbtBatJarDeviceVersion[String][Battery].toString()			);
	jarModelNumberValue.setText	(xport.cPbtBatJarModelNumber[String][Battery].toString()			);
	jarSerialNumberValue.setText(xport.cPbtBatJarSerialNumber[String][Battery].toString()			);
	// Admittance is shown as unsigned with an " S" suffix, voltage through the signed
	// three-decimal converter with " VDC", and temperature through util in both Celsius and
	// Fahrenheit form.
	birthAdmittanceValue.setText(  util.ConvertUnsignedIntToText  (xport.sPbtBatJarBirthAdmittance[String][Battery]) 	+ " S");
	birthVoltageValue.setText(  util.ConvertSignedIntToDecimalText3    (xport.sPbtBatJarBirthVoltage[String][Battery]) + " VDC");
	birthTemperatureValue.setText(  util.TemperatureStringInCandF (xport.sPbtBatJarBirthTemperature[String][Battery]) );
	birthInfoValue.setText(xport.cPbtBatJarBirthInfo[String][Battery].toString()	);
	birthNotesValue.setText(xport.cPbtBatJarBirthNotes[String][Battery].toString()	);
	// These four fill the right column: first and last controller contact, last firmware upload,
	// and the last time the certificate was read from the sensor.
	firstControllerComDateValue.setText(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarFirstControllerComDate[String][Battery]));
	lastControllerComDateValue.setText(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarLastControllerComDate[String][Battery]));
	lastFWuploadDateValue	.setText	(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarLastFwUploadDate[String][Battery]));
	readFromSensorValue		.setText	(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarBirthCertReadFromSensor[String][Battery]));
}


//===========================================================================================================================================
// update birth cert log data values with uport updates
public void UpdateBirthCertLog(int String, int Battery)
{
	// Same lazy fetch and shared skip counter as UpdateBirthCert, so a skip consumed here is one
	// fewer skip for the other two Update methods.
	if (xport == null)							{xport = main.xport;}
	if (util == null)							{util = main.util;}
	if (SkipUpdate > 0)							{SkipUpdate--; return;}

	// Each extreme is shown as three values: the reading, the POSIX time it occurred, and how long
	// it lasted, with durations going through the elapsed-time converter rather than the date
	// converter.
	maxVoltageValue.setText			(util.ConvertSignedIntToDecimalText3(xport.sPbtBatJarMaxVoltage[String][Battery]) 	+ " VDC");
	maxVoltageTimeValue.setText		(util.ConvertPOSIXtimetoString		(xport.lPbtBatJarMaxVoltageTime[String][Battery]));
	maxVoltageDurationValue.setText	(util.ConvertElapsedPOSIXtimetoString(xport.lPbtBatJarMaxVoltageDuration[String][Battery]));

	minVoltageValue.setText			(util.ConvertSignedIntToDecimalText3(xport.sPbtBatJarMinVoltage[String][Battery]) 	+ " VDC");
	minVoltageTimeValue.setText		(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarMinVoltageTime[String][Battery]));
	minVoltageDurationValue.setText	(util.ConvertElapsedPOSIXtimetoString(xport.lPbtBatJarMinVoltageDuration[String][Battery]));

	// Temperature extremes use the same Celsius-and-Fahrenheit formatter as the birth temperature.
	maxTemperatureValue.setText			(util.TemperatureStringInCandF(xport.sPbtBatJarMaxTemperature[String][Battery]));
	maxTemperatureTimeValue.setText		(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarMaxTemperatureTime[String][Battery]));
	maxTemperatureDurationValue.setText	(util.ConvertElapsedPOSIXtimetoString(xport.lPbtBatJarMaxTemperatureDuration[String][Battery]));

	minTemperatureValue.setText			(util.TemperatureStringInCandF(xport.sPbtBatJarMinTemperature[String][Battery]));
	minTemperatureTimeValue.setText		(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarMinTemperatureTime[String][Battery]));
	minTemperatureDurationValue.setText	(util.ConvertElapsedPOSIXtimetoString(xport.lPbtBatJarMinTemperatureDuration[String][Battery]));

	// The time the logging data was last reset, shown as a date.
	lastLogResetValue.setText			(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarLoggingDataResetTime[String][Battery]));

	// Minimum admittance follows the same value, time and duration pattern, with the unsigned
	// converter and " S" as used for birth admittance.
	minAdmittanceValue.setText(  util.ConvertUnsignedIntToText  (xport.sPbtBatJarMinAdmittance[String][Battery]) 	+ " S");
	minAdmittanceTimeValue.setText		(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarMinAdmittanceTime[String][Battery]));
	minAdmittanceDurationValue.setText	(util.ConvertElapsedPOSIXtimetoString(xport.lPbtBatJarMinAdmittanceDuration[String][Battery]));

	// The last low-voltage event is a point in time, while the time below threshold is a duration.
	lastLowVoltageTimeValue.setText			(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarLastLowVoltageEventTime[String][Battery]));
	timeBelowLowVoltageThresholdValue.setText	(util.ConvertElapsedPOSIXtimetoString(xport.lPbtBatJarTimeBelowLowVoltageThreshold[String][Battery]));

	// The repower count goes through the unsigned converter with no unit, and the last repower
	// time goes through the date converter.
	repowerCountValue.setText(util.ConvertUnsignedIntToText(xport.uiPbtBatJarRepowerCycles[String][Battery]));
	repowerTimeValue.setText			(util.ConvertPOSIXtimetoString			(xport.lPbtBatJarLastRepoweredTime[String][Battery]));
}

//===========================================================================================================================================
// update birth cert logging settings values with uport updates
public void UpdateBirthCertConfig(int String, int Battery)
{
	// Same guards as the other Update methods; a skip is consumed here even if the settings screen
	// is not the one showing.
	if (xport == null)							{xport = main.xport;}
	if (util == null)							{util = main.util;}
	if (SkipUpdate > 0)							{SkipUpdate--; return;}

	// Measurement intervals are durations and use the elapsed-time converter; the hysteresis
	// values use the same unit formatting as the readings they apply to.
	admittanceIntervalValue.setText(util.ConvertElapsedPOSIXtimetoString(xport.lPbtBatJarAdmittanceInterval[String][Battery]));
	admittanceHysteresisValue.setText(  util.ConvertUnsignedIntToText  (xport.sPbtBatJarAdmittanceHystersis[String][Battery]) 	+ " S");

	voltAndTempIntervalValue.setText(util.ConvertElapsedPOSIXtimetoString(xport.lPbtBatJarVoltageInterval[String][Battery]));
	voltageHysteresisValue.setText(  util.ConvertSignedIntToDecimalText3  (xport.sPbtBatJarVoltageHystersis[String][Battery]) + " VDC");
	// Temperature hysteresis goes through the unsigned integer converter with a plain " C" suffix,
	// unlike the absolute temperatures, which use TemperatureStringInCandF.
	temperatureHysteresisValue.setText(  util.ConvertUnsignedIntToText  (xport.sPbtBatJarTemperatureHystersis[String][Battery]) + " C");
	// The low-voltage threshold uses the same signed three-decimal format as the measured
	// voltages, so the two can be compared directly.
	lowVoltageThresholdValue.setText( util.ConvertSignedIntToDecimalText3   (xport.sPbtBatJarLowVoltageThreshold[String][Battery])  + " VDC");
	repairReworkInfoValue.setText(xport.cPbtBatJarRepairInfo[String][Battery].toString());
}



//===========================================================================================================================================
// process state changed events for this screen, not used here
public void	itemStateChanged(ItemEvent e)
{
	System.out.println("DEBUG - IpSetup.StateChanged()");
	e.getSource();
}

//===========================================================================================================================================
// process got focus event
public void	focusGained(FocusEvent e)	{e.getSource(); System.out.println("DEBUG - BirthCert.focusGained()"); main.RestartPasswordTimer();}

//===========================================================================================================================================
// process lost focus event
public void	focusLost(FocusEvent e)
{
	// A focus loss restarts the password timer just as a focus gain does, so moving between fields
	// counts as activity.
	e.getSource();
	System.out.println("DEBUG - BirthCert.focusLost()");
	main.RestartPasswordTimer();
}

//===========================================================================================================================================
// process property change events
public void	propertyChange(PropertyChangeEvent e)
{
	String propName = e.getPropertyName();
	// Any property other than "value" is ignored; for "value" the handler only logs the event.
	if ("value".equals(propName) == false)			{return;}
	e.getSource();
	System.out.println("DEBUG - BirthCert.propertyChange()");
}

//===========================================================================================================================================
// process button pressed events
public void actionPerformed(ActionEvent event)
{
	// The source is compared by reference against each button field in turn, and at most one
	// branch runs because each branch returns.
	Object pnl = event.getSource();
	if (xport == null)							{xport = main.xport;}

	// The timer restarts before dispatch, so any press on a button that uses this listener counts
	// as activity, even one that matches no branch below.
	main.RestartPasswordTimer();													// restart password timer, if active
	// Hands control back to the jar screen for main.Battery. singleBattery was taken from main at
	// construction and is not fetched again, so it must have been set by then.
	if (pnl == returnToJar)						{System.out.println("DEBUG - BirthCert.actionPerformed() ReturnToJarButton");  singleBattery.SetupBattery(main.Battery); return;}
	// The birth certificate screen's only forward link: it rebuilds the pane as the logging data
	// screen.
	if (pnl == logDataButton)					{System.out.println("DEBUG - BirthCert.actionPerformed() LogDataButton");  SetupBirthCertLog(); return;}
	// From the logging data screen, returns to the birth certificate screen, which is rebuilt from
	// scratch.
	if (pnl == returnToBirthCertButton)			{System.out.println("DEBUG - BirthCert.actionPerformed() returnToBirthCertButton"); SetupBirthCert(); return;}
	// The settings screen's return leads to the logging data screen, not the birth certificate.
	if (pnl == returnToLogDataButton)			{System.out.println("DEBUG - BirthCert.actionPerformed() returnToLogDataButton"); SetupBirthCertLog(); return;}
	// From the logging data screen, opens the settings screen.
	if (pnl == setupButton)						{System.out.println("DEBUG - BirthCert.actionPerformed() setupLogDataButton"); SetupBirthCertConfig(); return;}
}

//===========================================================================================================================================
} // end Class BirthCert
