/*
 * Builds and drives the setup screen for a physical string, port or group (DisplayMode 7), a
 * combined virtual string (16) or a split virtual string (19). The constructor lays out every
 * widget once at fixed pixel positions. One of the three Setup methods then picks the target,
 * records it in main and xport, adds the widgets the mode and main.Ok allow to main's content
 * pane, and sets main.DisplayMode. Each UpdateStringSetup call copies the xport arrays for that
 * target into the widgets, branching on DisplayMode, unless SkipUpdate is still counting down. The
 * listener methods turn user actions into a staged write by filling xport's update fields (object,
 * value, operation, target), often changing xport's local copy at once and setting SkipUpdate so
 * the next refreshes leave the new state on screen.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One object is the item, property, action, focus and change listener for all of its own widgets,
 * so every handler tells widgets apart by comparing the event source with its fields.
 */
final class StringSetup implements ItemListener, PropertyChangeListener, ActionListener, FocusListener, ChangeListener {

	static ItemListener itemStateChanged;
	static ActionListener actionPerformed;
	static FocusListener processFocus;
	/**
	 * Shared link to the device data and to the staged-write fields (updateObject, updateValue,
	 * updateOperation and the target fields). It is static and is fetched from main.xport by
	 * whichever method first finds it null.
	 */
	static XPortComm xport;
	protected static Util util;
	private Main main;
	static Container contentPane;
	private Rim rim;
	static final int row = 20;
	private SingleString singleString;
	
	/**
	 * Number of UpdateStringSetup calls still to skip: each call made while it is above zero only
	 * decrements it and returns. Handlers set it after staging a write (3, 4, 6, 8 or 10, and 3600
	 * while the threshold dialog is open), so the following refreshes leave the widgets as the
	 * handler set them.
	 */
	static int SkipUpdate = 0;
	
	/**
	 * A bus-voltage reading equal to 32100 is shown as a blank label instead of as a voltage, in
	 * every refresh branch.
	 */
	public final int UnsupportedIntegerValue = 32100;

	static Border blackLine;
	
	JLabel StringSetupTitle = new JLabel( "", JLabel.CENTER );
	JLabel initializing = new JLabel();
	JLabel StringNameValue = new JLabel( "", JLabel.CENTER );
	JButton NextStringButton = new JButton();
	JButton PreviousStringButton = new JButton();
	JButton ReturnToOverviewButton = new JButton();	
	JButton ReturnToStringButton = new JButton();
	
	JPanel CurrentSensorPanel = new JPanel();
	TitledBorder CurrentSensorBorder;
	Checkbox StringFloatCurrentPolarityCheckBox = new Checkbox();
	JButton StringFloatCurrentZeroButton = new JButton();
	JButton StringFloatCurrentRestoreButton = new JButton();
	JButton FCSDeleteButton = new JButton();
	JLabel FCSVersionLabel = new JLabel();
	JLabel BusVoltageLabel = new JLabel();
	JLabel BusVoltageValue = new JLabel();
	JLabel StringPolarityLabel = new JLabel();
	JLabel StringPolarityValue = new JLabel();
	JButton StringPolarityButton = new JButton();
	JLabel StringPolarityWarning = new JLabel();
	JButton StringPolarityCancelButton = new JButton();
	JButton StringPolarityAcceptButton = new JButton();
	JLabel PollCountLabel = new JLabel();
	JLabel PollCountValue = new JLabel();
	JLabel ErrorCountLabel = new JLabel();
	JLabel ErrorCountValue = new JLabel();
	JButton ResetPollAndErrorCountButton = new JButton();
	JButton SetStringNameButton = new JButton();
	JButton SetAllStringNameButton = new JButton();
	JButton MeasureAllButton = new JButton();
	JButton DeleteStringButton = new JButton();
	JButton ResetStringButton = new JButton();
	
	/**
	 * Static checkboxes shared by every instance; the Setup and refresh code relabel them, show or
	 * hide them, and sync their state for the string shown.
	 */
	static Checkbox EqualizeEnableCheckBox = new Checkbox();

	static Checkbox DisableDiscoveryCheckBox = new Checkbox();
	
	static Checkbox DisableCellMetrixCheckBox = new Checkbox();
	
	private JPanel StringNamePanel = new JPanel();
	TitledBorder setStringNameBorder;
	JLabel setStringNameBox = new JLabel();
	int setStringNameBoxX = 30;
	int setStringNameBoxY = 100;
	/**
	 * Buffer that is the name field's value. LoadStringName replaces it with a copy of the
	 * target's stored name, propertyChange replaces it with the field's committed value, and both
	 * Set buttons copy its text into xport.updateText.
	 */
	StringBuffer stringName = new StringBuffer(100);
	JFormattedTextField stringNameField = new JFormattedTextField( stringName );
	/**
	 * Cleared while the name field has focus and set back to 1 on focus loss and by
	 * SetupCombinedVirtualStringSetup.
	 */
	int updateStringNameField = 1;
	
	/**
	 * The logging and discharge panels and their radio buttons are static, so every StringSetup
	 * instance shares one set of them; the constructor adds this instance as a listener to the
	 * shared buttons.
	 */
	private static JPanel LoggingPanel = new JPanel();
	TitledBorder LoggingPanelBorder;
	private static int LoggingPanelX = 10;
	private static int LoggingPanelY = 280;
	JLabel LogStatusLabel = new JLabel();
	JLabel LogStatusValue = new JLabel();
	private static JPanel LogPanel = new JPanel();
	/**
	 * Disable starts selected in both groups; the refresh then selects the button matching the
	 * stored control value.
	 */
	private static JRadioButton LogDisableButton = new JRadioButton("Disable", true);
	private static JRadioButton LogHourlyButton = new JRadioButton("Hourly", false);
	private static JRadioButton LogDailyButton = new JRadioButton("Daily", false);
	private static ButtonGroup LogGroup = new ButtonGroup();
	private static JPanel DischargePanel = new JPanel();
	private static JRadioButton DischargeDisableButton = new JRadioButton("Disable", true);
	private static JRadioButton DischargeLogButton = new JRadioButton("20 Second Intervals", false);
	private static ButtonGroup DischargeGroup = new ButtonGroup();
	JButton LogNowButton = new JButton();
	JButton DiscoverPortButton = new JButton();
	/**
	 * ForegColor is used for labels and idle buttons, MagentaColor for the initializing text and
	 * for buttons showing Working, MajorColor for the polarity warning.
	 */
	static Color ForegColor = new Color( 102, 102, 153 );
	static Color NormalColor = Color.black;
	static Color MinorColor = new Color( 255, 255, 0 );
	static Color MajorColor = Color.red;
	static Color MagentaColor = Color.magenta;
	static Font fnt = new Font( "Dialog", Font.BOLD, 12 );
	static Font Title = new Font( "Dialog", Font.BOLD, 16 );
	static JButton PendingButton;
	static JButton PreviousReturnButton;
	JButton ResetDischargeTimeButton = new JButton();

	private static JPanel AutoDischargePanel = new JPanel();
	int AutoDischargePanelX = 330;
	int AutoDischargePanelY = 280;
	JFormattedTextField DischargeThresholdField;
	JLabel DischargeThresholdLabel = new JLabel();
	double DischargeThresholdValue;
	/**
	 * At 1, UpdateStringSetup overwrites the threshold field from xport; focusGained sets 0 while
	 * the user edits so a refresh cannot replace typed text, and focusLost sets 1 again. Static,
	 * like the timeout flag below.
	 */
	static int updateDischargeThresholdField = 1;
	private NumberFormat OneDecimalPlaceNumberFormat;
	JLabel DischargeStatusLabel = new JLabel();
	JLabel DischargeStatusValue = new JLabel();
	JLabel StringVoltageLabel = new JLabel();
	JLabel StringVoltageValue = new JLabel();
	private static JPanel ManualDischargePanel = new JPanel();
	private static int ManualDischargePanelX = 560;
	private static int ManualDischargePanelY = 280;
	JButton DischargeControlButton = new JButton();
	JFormattedTextField DischargeTimeoutField;
	JLabel DischargeTimeoutLabel = new JLabel();
	private NumberFormat WholeNumberFormat;
	double DischargeTimeoutValue;
	static int updateDischargeTimeoutField = 1;
	JLabel DischargeTimerLabel = new JLabel();
	JLabel DischargeTimerValue = new JLabel();

	/**
	 * Current-sensor selector for a combined virtual string, 0 to 6 in steps of 1. The refresh
	 * shows the sensor panel only for a selection from 1 to 6.
	 */
	SpinnerNumberModel SensorSpinnerModel = new SpinnerNumberModel( 0, 0, 6, 1 );
	JSpinner CurrentSensorSpinner = new JSpinner( SensorSpinnerModel );
	JLabel CurrentSensorSpinnerLabel = new JLabel();
	SpinnerNumberModel UGMSpinnerModel = new SpinnerNumberModel( 0, 0, 6, 1 );
	JSpinner UGMSpinner = new JSpinner( UGMSpinnerModel );
	JLabel UGMSpinnerLabel = new JLabel();
	public static int StringDisplayMode = 0;
	public static int LastVirtualStringDisplayed = 0;
	public static int LastVirtualBatteryButton = 0;
	public static int VirtualStringDisplayStartingJar = 1;
	public static int VirtualStringJarNumber = 0;
	/**
	 * Written by SetupSplitVirtualStringSetup: the first jar of the substring shown and the parent
	 * string it was split from.
	 */
	public static int SplitStringStartingJar = 1;
	public static int StringToSplit = 1;
	
	JButton SelectDischargeCurrentButton = new JButton();
	JPanel RimInputPanel = new JPanel();
	TitledBorder RimInputBorder;
	/**
	 * 1 while the RIM input panel is open. While it is, the refresh leaves the current sensor
	 * panel's visibility alone and retitles the RIM panel, and the RIM spinner stays attached to
	 * stateChanged.
	 */
	int RimInputPanelEnabled = 0;
	JLabel RimSpinnerLabel = new JLabel();
	/**
	 * RIM number 0 to 8, starting at 1; the refresh loads it from the target's stored
	 * discharge-current RIM.
	 */
	SpinnerNumberModel RimSpinnerModel = new SpinnerNumberModel( 1, 0, 8, 1 );
	JSpinner RimSpinner = new JSpinner( RimSpinnerModel );
	JLabel InputSpinnerLabel = new JLabel();
	/**
	 * Input number 1 to 6, starting at 1; loaded from the stored discharge-current input.
	 */
	SpinnerNumberModel InputSpinnerModel = new SpinnerNumberModel( 1, 1, 6, 1 );
	JSpinner InputSpinner = new JSpinner( InputSpinnerModel );

	Checkbox DischargeCurrentPolarityCheckBox = new Checkbox();
	JLabel RimStatusLabel = new JLabel();
	JLabel RimStatusValue = new JLabel();
	JLabel RimInputNameLabel = new JLabel();
	JLabel RimInputNameValue = new JLabel();
	JLabel RimInputLabel = new JLabel();
	JLabel RimInputValue = new JLabel();
	JButton RimInputCloseButton = new JButton();

	/**
	 * Needs Main.MainClass already built: util, singleString, contentPane and rim are copied from
	 * it, and main.title, BackgColor and bevelBorder2 are read while laying out. Panels use a null
	 * layout, so each setBounds gives pixel coordinates, with rows spaced by row = 20; for example
	 * 12 * row puts the polarity and spinner line at y 240. Nothing is added to the content pane
	 * here; the Setup methods choose which widgets appear.
	 */
	public StringSetup() {
		System.out.println( "DEBUG - StringSetup.StringSetup() START" );
		this.main = Main.MainClass;
		// Shadows the static row with the same value, 20.
		int row = this.row;
		int labelX = 30;
		util = this.main.util;
		singleString = this.main.singleString;
		contentPane = this.main.contentPane;
		rim = this.main.rim;
		blackLine = BorderFactory.createLineBorder( Color.BLACK, 1 );

		// One-decimal format for the threshold field: at most 3 integer digits and exactly one
		// fraction digit, so a stored 525 tenths, divided by 10.0, shows as 52.5 and 52 shows as
		// 52.0.
		OneDecimalPlaceNumberFormat = NumberFormat.getNumberInstance();
		OneDecimalPlaceNumberFormat.setMaximumIntegerDigits( 3 );
		OneDecimalPlaceNumberFormat.setMaximumFractionDigits( 1 );
		OneDecimalPlaceNumberFormat.setMinimumFractionDigits( 1 );
		
		// Whole-number format for the timeout field: no fraction digits and at most 3 integer
		// digits.
		WholeNumberFormat = NumberFormat.getNumberInstance();
		WholeNumberFormat.setMaximumIntegerDigits( 3 );
		WholeNumberFormat.setMaximumFractionDigits( 0 );
		WholeNumberFormat.setMinimumFractionDigits( 0 );
		
		StringSetupTitle.setBounds( 200, 2 * row, 400, row );
		StringSetupTitle.setFont( this.main.title );
		
		initializing.setForeground( MagentaColor );
		initializing.setFont( fnt );
		initializing.setBounds( 10, 3 * row, 300, row );
		
		// Both return buttons sit on the same spot; the Setup methods add only the button passed
		// to them as returnButton.
		ReturnToOverviewButton.setBounds( 600, 10, 190, row );
		ReturnToOverviewButton.setText( "Return to Overview Display" );
		InitButton( ReturnToOverviewButton );
		
		ReturnToStringButton.setBounds( 600, 10, 190, row );
		ReturnToStringButton.setText( "Return to String Display" );
		InitButton( ReturnToStringButton );
		
		StringNameValue.setBounds( 200, 3 * row - 2, 400, row );
	
		// Opens the RIM input panel in place of the current sensor panel; each Setup method adds
		// it only when main.Ok is at least 2.
		SelectDischargeCurrentButton.setBounds( 250, 10 * row + 2, 200, row - 4 );
		SelectDischargeCurrentButton.setText( "Select Discharge Current Source" );
		InitButton( SelectDischargeCurrentButton );
		
		// Only place, font and listener are fixed here; labels and states are set per string by
		// SetupStringSetup and the refresh.
		DisableDiscoveryCheckBox.setBounds( 30, 9 * row, 200, row );
		DisableDiscoveryCheckBox.setFont( fnt );
		DisableDiscoveryCheckBox.addItemListener( this );
		
		DisableCellMetrixCheckBox.setBounds( 250, 9 * row, 200, row );
		DisableCellMetrixCheckBox.setFont( fnt );
		DisableCellMetrixCheckBox.addItemListener( this );
		
		// Balancing box; checked means stored equalization control 1.
		EqualizeEnableCheckBox.setBounds( labelX, 10 * row, 200, row );
		EqualizeEnableCheckBox.setLabel( "  Enable Battery Balancing" );
		EqualizeEnableCheckBox.setFont( fnt );
		EqualizeEnableCheckBox.addItemListener( this );
		
		CurrentSensorSpinner.setForeground( ForegColor );
		CurrentSensorSpinner.setFont( fnt );
		// Spinner height is row * 3 / 2 = 30 pixels. The current sensor and UGM spinners are added
		// only by SetupCombinedVirtualStringSetup, and each change stages a write through
		// stateChanged.
		CurrentSensorSpinner.setBounds( 20, 12 * row, 40, row * 3 / 2 );
		CurrentSensorSpinner.addChangeListener( this );
		CurrentSensorSpinnerLabel.setBounds( 70, 12 * row, 300, row );
		CurrentSensorSpinnerLabel.setText( "Current Sensor for this Virtual String" );
		SetColorAndFont( CurrentSensorSpinnerLabel );

		UGMSpinner.setForeground( ForegColor );
		UGMSpinner.setFont( fnt );
		UGMSpinner.setBounds( 420, 12 * row, 40, row * 3/ 2 );
		UGMSpinner.addChangeListener( this );
		UGMSpinnerLabel.setBounds( 470, 12 * row, 300, row );
		UGMSpinnerLabel.setText( "UGM for this Virtual String" );
		SetColorAndFont( UGMSpinnerLabel );
		
				
		CurrentSensorBorder = BorderFactory.createTitledBorder( blackLine, " Current Sensor Setup " );
		// Null layout: the items below are placed by their own bounds inside the panel's border.
		CurrentSensorPanel.setLayout( null );
		CurrentSensorPanel.setBorder( CurrentSensorBorder );
		// Same bounds as RimInputPanel (x 465, y 100, 325 wide, 130 high). The code keeps at most
		// one of the two visible: opening the RIM panel hides this one, SetupCommon hides both,
		// and the refresh does not show this one while RimInputPanelEnabled is 1.
		CurrentSensorPanel.setBounds( 465, 5 * row, 325, 6 * row + row / 2 );
		CurrentSensorPanel.setBackground( this.main.BackgColor );	
		
		StringFloatCurrentPolarityCheckBox.setBounds( 10, 1 * row, 170, row );
		StringFloatCurrentPolarityCheckBox.setLabel( "  Reverse Float Polarity" );
		StringFloatCurrentPolarityCheckBox.setFont( fnt );
		StringFloatCurrentPolarityCheckBox.addItemListener( this );
		CurrentSensorPanel.add( StringFloatCurrentPolarityCheckBox );
		
		BusVoltageLabel.setBounds( 10, 3 * row, 100, row );
		SetColorAndFont( BusVoltageLabel );
		BusVoltageLabel.setText( "P-Bus Voltage:" );
		CurrentSensorPanel.add( BusVoltageLabel );
		BusVoltageValue.setBounds( 100, 3 * row, 250, row );

		CurrentSensorPanel.add( BusVoltageValue );
		StringFloatCurrentZeroButton.setBounds( 10, 4 * row + 2, 145, row - 4 );

		InitButton( StringFloatCurrentZeroButton );
		CurrentSensorPanel.add( StringFloatCurrentZeroButton );
		
		StringFloatCurrentRestoreButton.setBounds( 165, 4 * row + 2, 145, row - 4 );
		InitButton( StringFloatCurrentRestoreButton );
		CurrentSensorPanel.add( StringFloatCurrentRestoreButton );

		FCSVersionLabel.setBounds( 10, 5 * row, 150, row );
		CurrentSensorPanel.add( FCSVersionLabel );

		FCSDeleteButton.setBounds( 165, 5 * row + 2, 145, row - 4 );
		FCSDeleteButton.setText( "Delete Current Sensor" );
		InitButton( FCSDeleteButton );
		CurrentSensorPanel.add( FCSDeleteButton );
		
		// The poll and error counters and their reset button are added here, but the Setup and
		// refresh code add or remove them again depending on main.Ok.
		PollCountLabel.setBounds( 215, 1 * row, 35, row );
		PollCountLabel.setText("Polls:");
                SetColorAndFont( PollCountLabel );
		CurrentSensorPanel.add( PollCountLabel );
		PollCountValue.setBounds( 260, 1 * row, 60, row );
		CurrentSensorPanel.add( PollCountValue );
		ErrorCountLabel.setBounds( 210, 2 * row, 40, row );
		ErrorCountLabel.setText("Errors:");
                SetColorAndFont( ErrorCountLabel );
		CurrentSensorPanel.add( ErrorCountLabel );
		ErrorCountValue.setBounds( 260, 2 * row, 60, row );
		CurrentSensorPanel.add( ErrorCountValue );
		// A 16 by 16 button labelled R between the polarity box and the counters; it stages a
		// reset of the sensor's counts in actionPerformed.
		ResetPollAndErrorCountButton.setBounds( 190, 1 * row + 2, row - 4, row - 4 );
		ResetPollAndErrorCountButton.setText( "R" );
		InitButton( ResetPollAndErrorCountButton );
		CurrentSensorPanel.add( ResetPollAndErrorCountButton );
		
		// Polarity line at y 240: label, current value and a Change button; SetupStringSetup adds
		// them only for string type 1 on a battery string.
		StringPolarityLabel.setBounds( labelX, 12 * row, 150, row );
		StringPolarityLabel.setText( "String Polarity:" );
		SetColorAndFont( StringPolarityLabel );
		
		StringPolarityValue.setBounds( 120, 12 * row, 220, row );
		
		StringPolarityButton.setBounds( 300, 12 * row + 2, 60, row - 4 );
		StringPolarityButton.setText("Change");
		InitButton( StringPolarityButton );
		
		// The warning spans the row below at y 260; it appears, with Cancel and Accept, only after
		// Change is pressed.
		StringPolarityWarning.setBounds( 1, 13 * row, 750, row );
		StringPolarityWarning.setText("Warning: Changing the String Polarity will restore the default settings for all Jars in this string and reset the String.");
		StringPolarityWarning.setForeground( MajorColor );
		
		StringPolarityCancelButton.setBounds( 400, 12 * row + 2, 60, row - 4 );
		StringPolarityCancelButton.setText( "Cancel" );
		InitButton( StringPolarityCancelButton );
		
		StringPolarityAcceptButton.setBounds( 500, 12 * row + 2, 60, row - 4 );
		StringPolarityAcceptButton.setText( "Accept" );
		InitButton( StringPolarityAcceptButton );

		StringNamePanel.setLayout( null );
		StringNamePanel.setBackground( this.main.BackgColor );
		StringNamePanel.setBounds( setStringNameBoxX, setStringNameBoxY, 420, 3 * row + row / 2 );
		
		setStringNameBorder = BorderFactory.createTitledBorder( blackLine, " Set String Name" );
		StringNamePanel.setBorder( setStringNameBorder );
		
		// The field's value is the stringName buffer; InitField gives it the same alignment, width
		// and listeners as the numeric fields, then alignment is set back to left and the width to
		// 32 columns.
		stringNameField.setBounds( 10, 1 * row + row / 2, 230, row );
		InitField( stringNameField );
		stringNameField.setHorizontalAlignment( JFormattedTextField.LEFT );
		stringNameField.setColumns( 32 );
		StringNamePanel.add( stringNameField );

		SetStringNameButton.setBounds( 250, 1 * row, 150, row );
		SetStringNameButton.setText( "Set This String Only" );
		InitButton( SetStringNameButton );		
		StringNamePanel.add( SetStringNameButton );
		
				
		SetAllStringNameButton.setBounds( 250, 2 * row, 150, row );
		SetAllStringNameButton.setText( "Set All Strings" );
		InitButton( SetAllStringNameButton );		
		StringNamePanel.add( SetAllStringNameButton );
		
		AutoDischargePanel.setLayout( null );
		AutoDischargePanel.setBorder( BorderFactory.createTitledBorder( blackLine, " Automatic Discharge Detection " ) );
		AutoDischargePanel.setBounds( AutoDischargePanelX, AutoDischargePanelY, 220, 4 * row + row / 2 );
		AutoDischargePanel.setBackground( this.main.BackgColor );	

		// The threshold field shows and parses through the one-decimal format; InitField attaches
		// the focus listener and the value listener through which propertyChange confirms and
		// stages a new threshold.
		DischargeThresholdField = new JFormattedTextField( OneDecimalPlaceNumberFormat );
		AutoDischargePanel.add( DischargeThresholdField );
		DischargeThresholdField.setBounds( 10, 1 * row, 50, row );
		InitField( DischargeThresholdField );
		AutoDischargePanel.add( DischargeThresholdLabel );
		DischargeThresholdLabel.setBounds( 70, 1 * row, 150, row );
		DischargeThresholdLabel.setText( "Threshold Voltage (VDC)" );
		SetColorAndFont( DischargeThresholdLabel );

		AutoDischargePanel.add( DischargeStatusLabel );
		DischargeStatusLabel.setBounds( 10, 2 * row, 110, row );
		DischargeStatusLabel.setText( "Discharge Status:" );
		SetColorAndFont( DischargeStatusLabel );
		AutoDischargePanel.add( DischargeStatusValue );
		DischargeStatusValue.setBounds( 120, 2 * row, 100, row );
		
		AutoDischargePanel.add( StringVoltageLabel );
		StringVoltageLabel.setBounds( 10, 3 * row, 110, row );
		StringVoltageLabel.setText( "String Voltage:" );
		SetColorAndFont( StringVoltageLabel );
		AutoDischargePanel.add( StringVoltageValue );
		StringVoltageValue.setBounds( 120, 3 * row, 100, row );
		
		ManualDischargePanel.setLayout( null );
		ManualDischargePanel.setBorder( BorderFactory.createTitledBorder( blackLine, " Manual Discharge Control " ) );
		ManualDischargePanel.setBounds( ManualDischargePanelX, ManualDischargePanelY, 230, 4 * row + row / 2 );
		ManualDischargePanel.setBackground( this.main.BackgColor );		
		ManualDischargePanel.add( DischargeControlButton );
		DischargeControlButton.setBounds( 10, 1 * row + 2, 180, row - 4 );
		DischargeControlButton.setText( "Simulate Discharge" );
		InitButton( DischargeControlButton );

		ManualDischargePanel.add( DischargeTimerLabel );
		DischargeTimerLabel.setBounds( 10, 2 * row, 120, row );
		DischargeTimerLabel.setText( "Minutes Remaining:" );
		SetColorAndFont( DischargeTimerLabel );
		ManualDischargePanel.add( DischargeTimerValue );
		DischargeTimerValue.setBounds( 130, 2 * row, 50, row );
		
		// Timeout minutes field with the whole-number format; a committed edit is staged without a
		// confirmation dialog.
		DischargeTimeoutField = new JFormattedTextField( WholeNumberFormat );
		ManualDischargePanel.add( DischargeTimeoutField );
		DischargeTimeoutField.setBounds( 10, 3 * row, 50, row );
		InitField( DischargeTimeoutField );
		ManualDischargePanel.add( DischargeTimeoutLabel );
		DischargeTimeoutLabel.setBounds( 65, 3 * row, 200, row );
		DischargeTimeoutLabel.setText( "Timeout (Min)" );
		SetColorAndFont( DischargeTimeoutLabel );
		
		// Logging panel at x 10, y 280, holding the flash drive status and the two radio-button
		// groups side by side.
		LoggingPanel.setLayout( null );
		LoggingPanelBorder = BorderFactory.createTitledBorder( blackLine, " Setup String Logging " );
		LoggingPanel.setBorder( LoggingPanelBorder );
		LoggingPanel.setBounds( LoggingPanelX, LoggingPanelY, 310, 6 * row + row / 2 );
		LoggingPanel.setBackground( this.main.BackgColor );	
		LoggingPanel.add( LogStatusLabel );
		LogStatusLabel.setText( "USB Flash Drive Status:" );
		SetColorAndFont( LogStatusLabel );
		LogStatusLabel.setBounds( 10, 1 * row, 140, row );
		
		LoggingPanel.add( LogStatusValue );
		LogStatusValue.setBounds( 150, 1 * row, 200, row );
		
		LogDisableButton.setBackground( this.main.BackgColor );
		LogHourlyButton.setBackground( this.main.BackgColor );
		LogDailyButton.setBackground( this.main.BackgColor );

		// The ButtonGroup keeps one periodic-logging choice selected; the refresh selects the
		// button matching stored control 1, 2 or 3.
		LogGroup.add( LogDisableButton );
		LogGroup.add( LogHourlyButton );
		LogGroup.add( LogDailyButton );
		LoggingPanel.add( LogPanel );
		LogPanel.setBounds( 10, 2 * row, 125, 4 * row );
		LogPanel.setLayout( new GridLayout( 3, 1 ) );
		LogPanel.add( LogDisableButton );
		LogPanel.add( LogHourlyButton );
		LogPanel.add( LogDailyButton );
		LogPanel.setBorder( BorderFactory.createTitledBorder( blackLine, " Periodic Logging " ) );
		LogPanel.setBackground( this.main.BackgColor );
		// Each radio button stages its own write in actionPerformed when clicked; setSelected from
		// the refresh fires no ActionEvent, so syncing stages nothing.
		LogDisableButton.addActionListener( this );
		LogHourlyButton.addActionListener( this );
		LogDailyButton.addActionListener( this );
		
		DischargeDisableButton.setBackground( this.main.BackgColor );
		DischargeLogButton.setBackground( this.main.BackgColor );

		DischargeGroup.add( DischargeDisableButton );
		DischargeGroup.add( DischargeLogButton );
		LoggingPanel.add( DischargePanel );
		DischargePanel.setBounds( 145, 2 * row, 155, 4 * row );
		DischargePanel.setLayout( new GridLayout( 2, 1 ) );
		DischargePanel.add( DischargeDisableButton );
		DischargePanel.add( DischargeLogButton );
		DischargePanel.setBorder( BorderFactory.createTitledBorder( blackLine, " Discharge Logging " ) );
		DischargePanel.setBackground( this.main.BackgColor );
		DischargeDisableButton.addActionListener( this );
		DischargeLogButton.addActionListener( this );

		// Bottom rows at 19 * row + 2 = 382 and 20 * row + 2 = 402, with height row - 4 = 16, so
		// each button sits centred in its row.
		LogNowButton.setBounds( 330, 20 * row + 2, 110, row - 4 );
		LogNowButton.setText( "Log Now" );
		InitButton( LogNowButton );
		
		DiscoverPortButton.setBounds( 450, 20 * row + 2, 100, row - 4 );
		DiscoverPortButton.setText( "Discover Now" );
		InitButton( DiscoverPortButton );
		
		MeasureAllButton.setBounds( 330, 19 * row + 2, 220, row - 4 );
		MeasureAllButton.setText( "Measure Admittance on All Jars" );
		InitButton( MeasureAllButton );
		
		ResetDischargeTimeButton.setBounds( 560, 19 * row + 2, 230, row - 4 );
		ResetDischargeTimeButton.setText( "Reset Discharge Time & Event Count" );
		InitButton( ResetDischargeTimeButton );

		ResetStringButton.setBounds( 560, 20 * row + 2, 110, row - 4 );
		ResetStringButton.setText( "Reset This String");
		InitButton( ResetStringButton );

		DeleteStringButton.setBounds( 680, 20 * row + 2, 110, row - 4 );
		DeleteStringButton.setText( "Delete This String");
		InitButton( DeleteStringButton );

		PreviousStringButton.setBounds( 10, 2 * row, 120, row  );
		InitButton( PreviousStringButton );
		
		NextStringButton.setBounds( 670, 2 * row, 120, row );
		InitButton( NextStringButton );
		
		// Empty title; the refresh writes it while the panel is open.
		RimInputBorder = BorderFactory.createTitledBorder( blackLine, "" );
		RimInputPanel.setLayout( null );
		RimInputPanel.setBorder( RimInputBorder );
		RimInputPanel.setBounds( 465, 5 * row, 325, 6 * row + row / 2 );
		RimInputPanel.setBackground( this.main.BackgColor );	

		RimSpinnerLabel.setBounds( 10, 1 * row + row / 4, 90, row );
		RimSpinnerLabel.setText( "RIM" );
		SetColorAndFont( RimSpinnerLabel );
		RimInputPanel.add( RimSpinnerLabel );
		RimSpinner.setForeground( ForegColor );
		RimSpinner.setFont( fnt );
		RimSpinner.setBounds( 35, 1 * row, 40, row * 3 / 2 );
		RimInputPanel.add( RimSpinner );

		InputSpinnerLabel.setBounds( 100, 1 * row + row / 4, 90, row );
		InputSpinnerLabel.setText( "Input" );
		SetColorAndFont( InputSpinnerLabel );
		RimInputPanel.add( InputSpinnerLabel );
		InputSpinner.setForeground( ForegColor );
		InputSpinner.setFont( fnt );
		InputSpinner.setBounds( 130, 1 * row, 40, row * 3 / 2 );
		// Only the input spinner is listened to from the start; the RIM spinner gets its listener
		// when the panel is opened and loses it on Close.
		InputSpinner.addChangeListener( this );
		RimInputPanel.add( InputSpinner );
		
		DischargeCurrentPolarityCheckBox.setBounds( 190, 1 * row + row / 4, 120, row );
		DischargeCurrentPolarityCheckBox.setLabel( "  Reverse Polarity" );
		DischargeCurrentPolarityCheckBox.setFont( fnt );
		DischargeCurrentPolarityCheckBox.addItemListener( this );
		RimInputPanel.add( DischargeCurrentPolarityCheckBox );
		
		RimStatusLabel.setBounds( 10, 3 * row, 100, row );
		RimStatusLabel.setText( "RIM Com Status:" );
		SetColorAndFont( RimStatusLabel );
		RimInputPanel.add( RimStatusLabel );
		RimStatusValue.setBounds( 110, 3 * row, 100, row );

		RimInputPanel.add( RimStatusValue );
		RimInputNameLabel.setBounds( 10, 4 * row, 100, row );
		RimInputNameLabel.setText( "Input Name:" );
        SetColorAndFont( RimInputNameLabel );
		RimInputPanel.add( RimInputNameLabel );
		RimInputNameValue.setBounds( 110, 4 * row, 210, row );
		// Placeholder text until the first refresh fills in the input name and value.
		RimInputNameValue.setText( "Value" );
	
		RimInputPanel.add( RimInputNameValue );
		RimInputLabel.setBounds( 10, 5 * row, 90, row );
		RimInputLabel.setText( "Input Value:" );
        SetColorAndFont( RimInputLabel );

		RimInputPanel.add( RimInputLabel );
		RimInputValue.setBounds( 110, 5 * row, 100, row );
		RimInputValue.setText( "Value" );
	
		RimInputPanel.add( RimInputValue );
		RimInputCloseButton.setBounds( 210, 5 * row, 100, row );
		RimInputCloseButton.setText( "Close" );
		InitButton( RimInputCloseButton );
		RimInputPanel.add( RimInputCloseButton );


	}
	
	/**
	 * Shows a physical string, port or group in DisplayMode 7. Returns 1 when there is nothing to
	 * show, so the Next and Previous loops go on to the next number, and 0 otherwise, also when
	 * SetupPassword takes over the screen. string indexes xport's per-string arrays directly.
	 */
	public int SetupStringSetup( int string, JButton returnButton ) {
		if( xport == null ) {
			xport = this.main.xport;
		}
		System.out.println( "DEBUG - SetupStringSetup() START string "+string+", status "+xport.pbtBatStringStatus[string] );
		// With CellMetrix activated, a number that is neither a battery string nor a CellMetrix
		// group is skipped silently; with it off, a number without a battery string is skipped
		// after an error message.
		if( xport.usPbtCellMetrixActivated != 0 ) {
			if( xport.pbtBatStringStatus[string] == 0 && xport.usPbtCellMetrixGroupStatus[string] == 0 ) {
				// Neither a battery string nor a CellMetrix group
				return 1;
			}
		}
		else if( xport.pbtBatStringStatus[string] == 0 ){
			// No CellMetrix, and no Battery
			this.main.DispConErr( "String not Present?" );
			return 1;
		}
		// main's String and Battery are set before SetupEmptyScreen and SetupPassword run.
		this.main.String = (short)string;
		this.main.Battery = 0;
		this.main.SetupEmptyScreen();
		
		if( contentPane == null ) {
			contentPane = this.main.contentPane;
		}
		// The xport target is set before the password step, and the other target fields are zeroed
		// so an earlier virtual string, group or device selection does not carry over.
		xport.updateString = (short)string;
		xport.updateBattery = 0;
		xport.updateVirtualString = 0;
		xport.updateGroup = 0;
		xport.updateDevice = 0;
		
		// When SetupPassword returns 1 the setup stops and 0 is returned, which also ends a Next
		// or Previous search at this string.
		if( this.main.SetupPassword( (short)0, 7, returnButton, 1 ) == 1 ) {
			return 0;
		}
		
		// Requests for this string: StringRequest carries the number, with battery and device
		// requests at 0.
		xport.StringRequest = (byte)this.main.String;
		xport.BatteryRequest = (byte)0;
		xport.DeviceRequest = (byte)0;
		// A number without a battery string is a CellMetrix group here, since the checks above let
		// it through only in that case.
		if( xport.pbtBatStringStatus[string] == 0 ) {
			StringSetupTitle.setText( "Group Setup Display, Group "+string );
			PreviousStringButton.setText( "<- Previous Group" );
			NextStringButton.setText( "Next Group ->" );			
		}
		else {
			StringSetupTitle.setText( "Port Setup Display, Port "+string );
			PreviousStringButton.setText( "<- Previous String" );
			NextStringButton.setText( "Next String ->" );			
		}
		
		contentPane.add( returnButton );

		// The name field starts from a copy of the stored name, so typing does not alter xport's
		// buffer until a Set button stages the text.
		LoadStringName( xport.pbtBatStringName[(int)string] );
		
		// Values 2 and 3 of pbtBatEnableVirtualStrings switch the wording from String to Port; any
		// other value uses String wording. Either branch sets the title again.
		if( xport.pbtBatEnableVirtualStrings == 2 || xport.pbtBatEnableVirtualStrings == 3 ) {
			StringSetupTitle.setText( "Port Setup Display, Port "+string );
			PreviousStringButton.setText( "<- Previous Port" );
			NextStringButton.setText( "Next Port ->" );
			ResetStringButton.setText( "Reset This Port");
			DeleteStringButton.setText( "Delete This Port");	
			LoggingPanelBorder.setTitle( " Setup Port Logging ");
			SetStringNameButton.setText( "Set This Port Only" );
			SetAllStringNameButton.setText( "Set All Ports" );
			setStringNameBorder.setTitle( " Set Port Name" );
		}
		else {
			StringSetupTitle.setText( "String Setup Display, String "+string );
			PreviousStringButton.setText( "<- Previous String" );
			NextStringButton.setText( "Next String ->" );			
			ResetStringButton.setText( "Reset This String");
			DeleteStringButton.setText( "Delete This String");	
			LoggingPanelBorder.setTitle( " Setup String Logging ");
			SetStringNameButton.setText( "Set This String Only" );
			SetAllStringNameButton.setText( "Set All Strings" );
			setStringNameBorder.setTitle( " Set String Name" );
		}
			
		SetupCommon();


		// Control widgets are added only when main.Ok is at least 2; below that the screen shows
		// the common parts only.
		if( this.main.Ok >= 2 ) {
			contentPane.add( DeleteStringButton );						
			contentPane.add( ResetStringButton );
			contentPane.add( DiscoverPortButton );
			DisableDiscoveryCheckBox.setLabel( "  Disable Discovery for Port "+this.main.String );			
			contentPane.add( DisableDiscoveryCheckBox );
			// Stored discovery 1 clears the box and 2 checks it; any other value leaves it as it
			// is. setState on an AWT Checkbox fires no ItemEvent, so this sync stages nothing.
			if( xport.ucPbtBatStringDiscovery[string] == 1 ) {
				if( DisableDiscoveryCheckBox.getState() ) {
					DisableDiscoveryCheckBox.setState( false );
				}
			}
			else if( xport.ucPbtBatStringDiscovery[string] == 2 ) {
				if( DisableDiscoveryCheckBox.getState() == false ) {
					DisableDiscoveryCheckBox.setState( true );
				}
			}
			
			contentPane.add( SelectDischargeCurrentButton );

			// The CellMetrix box is added only when CellMetrix is activated.
			if( xport.usPbtCellMetrixActivated != 0 ) {
				DisableCellMetrixCheckBox.setLabel( "  Disable CellMetrix for Port "+string );			
				contentPane.add( DisableCellMetrixCheckBox );
			}
			// Balancing, both discharge panels, the discharge-time reset and the admittance button
			// appear only for numbers with a battery string, not for groups.
			if( xport.pbtBatStringStatus[string] != 0 ) {
				contentPane.add( EqualizeEnableCheckBox );
				contentPane.add( AutoDischargePanel );
				contentPane.add( ManualDischargePanel );
				contentPane.add( ResetDischargeTimeButton );
				contentPane.add( MeasureAllButton );
				// Polarity controls only for string type 1.
				if( xport.pbtBatStringType[string] == 1 ) {
					contentPane.add( StringPolarityLabel );
					contentPane.add( StringPolarityValue );
					contentPane.add( StringPolarityButton );
				}
			}
			// Sensor communication status 1 or 2 makes the current sensor panel visible again
			// after SetupCommon hid it.
			if( xport.FCSpbtEntityComStatus[string] == 1 || xport.FCSpbtEntityComStatus[string] == 2 ) {
				CurrentSensorPanel.setVisible( true );
				contentPane.add( CurrentSensorPanel );
				// The counters are added for main.Ok of 3 or more and removed below that; this
				// runs only while the panel is not yet on screen, and the mode 7 refresh repeats
				// the same choice on every call.
				if( CurrentSensorPanel.isShowing() == false ) {
					if( this.main.Ok >= 3 ) {
						CurrentSensorPanel.add( PollCountValue );
						CurrentSensorPanel.add( PollCountLabel );
					
						CurrentSensorPanel.add( ErrorCountValue );
						CurrentSensorPanel.add( ErrorCountLabel );
						CurrentSensorPanel.add( ResetPollAndErrorCountButton );
					}
					else {
						CurrentSensorPanel.remove( PollCountValue );
						CurrentSensorPanel.remove( PollCountLabel );
					
						CurrentSensorPanel.remove( ErrorCountValue );
						CurrentSensorPanel.remove( ErrorCountLabel );
						CurrentSensorPanel.remove( ResetPollAndErrorCountButton );
					}
				}
			}
		}
		

		
		// DisplayMode 7 selects the physical-string branch of UpdateStringSetup and the
		// physical-string branches of the handlers.
		this.main.DisplayMode = 7;
		contentPane.repaint();
		return 0;
	}

	/**
	 * Shows combined virtual string string in DisplayMode 16. Returns 1 after an error message
	 * when pbtBatVirtualStringStatus is 0, else 0, also when SetupPassword takes over the screen.
	 */
	public int SetupCombinedVirtualStringSetup( int string, JButton returnButton  ) {
		if( xport == null ) {
			xport = this.main.xport;
		}
		System.out.println( "DEBUG - SetupCombinedVirtualStringSetup() START vs "+string );
		if( xport.pbtBatVirtualStringStatus[string] == 0 ) {
			
			this.main.DispConErr( "String not Present?" );
			return 1;
		}		
		// No physical string is selected in this mode: main.String becomes 0 and
		// main.VirtualString holds the target.
		this.main.String = 0;
		this.main.VirtualString = (short)string;
		this.main.Battery = 0;
		this.main.SetupEmptyScreen();
		
		if( contentPane == null ) {
			contentPane = this.main.contentPane;
		}
		// Virtual strings are targeted as number + 0x40, so virtual string 2 gives updateString
		// 0x42 (66); updateVirtualString is not touched here.
		xport.updateString = (short)(string+0x40);
		xport.updateBattery = 0;
		xport.updateGroup = 0;
		xport.updateDevice = 0;
		
		if( this.main.SetupPassword( (short)0, 16, returnButton, 1 ) == 1 ) {
			return 0;
		}
		
		xport.StringRequest = (byte)0;
		xport.VirtualStringRequest = (byte)string;
		xport.BatteryRequest = (byte)0;
		xport.DeviceRequest = (byte)0;
		xport.NewVirtualStringRequest = (short)0;
		// Mode 3 titles the screen with main.ParentString and main.Substring, which this method
		// does not set; other modes name the virtual string by util's letter.
		if( xport.pbtBatEnableVirtualStrings == 3 ) {
			StringSetupTitle.setText( "String Setup Display, String "+this.main.ParentString+"."+this.main.Substring );
		}
		else {
			StringSetupTitle.setText( "String Setup Display, Virtual String "+util.VirtualStringLetter(this.main.VirtualString) );
		}
		
		contentPane.add( returnButton );
		ReturnToOverviewButton.requestFocus();
		LoggingPanelBorder.setTitle( " Setup Virtual String Logging ");
		// Name field and name label both start from the virtual string's stored name.
		LoadStringName( xport.pbtBatVirtualStringName[(string)] );
		StringNameValue.setText( xport.pbtBatVirtualStringName[(string)].toString() );

		PreviousStringButton.setText( "<- Previous String" );
		NextStringButton.setText( "Next String ->" );			
		ResetStringButton.setText( "Reset This String");
		DeleteStringButton.setText( "Delete This String");	
		SetStringNameButton.setText( "Set This String Only" );
		SetAllStringNameButton.setText( "Set All Strings" );
		setStringNameBorder.setTitle( " Set Virtual String Name" );
		SetupCommon();
		
		// With main.Ok at least 2 this mode adds the sensor and UGM selectors, which no other mode
		// shows, as well as the discharge controls.
		if( this.main.Ok >= 2 ) {

			contentPane.add( CurrentSensorSpinner );
			// The listener is detached while the model is set, so the value just loaded stages no
			// write of object 231.
			CurrentSensorSpinner.removeChangeListener( this );
			SensorSpinnerModel.setValue( new Integer( (int)xport.pbtBatVirtualStringCurrentSensor[string] ) );
			CurrentSensorSpinner.addChangeListener( this );

			contentPane.add( CurrentSensorSpinnerLabel );	
			contentPane.add( SelectDischargeCurrentButton );

			contentPane.add( UGMSpinner );
			// As above, for object 241.
			UGMSpinner.removeChangeListener( this );
			UGMSpinnerModel.setValue( new Integer( (int)xport.pbtBatVirtualStringUGM[string] ) );
			UGMSpinner.addChangeListener( this );

			contentPane.add( UGMSpinnerLabel );	
		
			contentPane.add( EqualizeEnableCheckBox );
			contentPane.add( AutoDischargePanel );
			contentPane.add( ManualDischargePanel );
			contentPane.add( ResetDischargeTimeButton );
			contentPane.add( MeasureAllButton );
		}
		
		// Lets refreshes treat the name field as not being edited.
		updateStringNameField = 1;

		// DisplayMode 16 selects the combined-virtual-string branches in the refresh and the
		// handlers.
		this.main.DisplayMode = 16;
		contentPane.repaint();
		System.out.println( "DEBUG - SetupCombinedVirtualStringSetup() END, DisplayMode "+this.main.DisplayMode );
		return 0;
	}

	/**
	 * Shows split virtual string vs in DisplayMode 19; a nonzero e suppresses the error dialogs,
	 * which is how Next and Previous probe numbers in turn. The parent string and substring come
	 * from main's button tables indexed by vs and are stored in main before any check, so they
	 * change even when 1 is returned.
	 */
	public int SetupSplitVirtualStringSetup( int vs, JButton returnButton, int e ) {
		if( xport == null ) {
			xport = this.main.xport;
		}
		System.out.println( "DEBUG - SetupSplitVirtualStringSetup() START vs "+vs+", e "+e );
		int parentString = this.main.SplitStringButtonString[vs];
		this.main.ParentString = parentString;
		int substring = this.main.SplitStringButtonSubstring[vs];
		this.main.Substring = substring;
		// Returns 1 when vs has no virtual string, or, below, when its parent string is below 1.
		if( xport.pbtBatVirtualStringStatus[vs] == 0 ) {
			
			if( e == 0 ) {
				this.main.DispConErr( "No Such String?" );
			}
			System.out.println( "DEBUG - SetupSplitVirtualStringSetup() pbtBatVirtualStringStatus "+xport.pbtBatVirtualStringStatus[vs] );
			return 1;
		}
		if( parentString < 1 ) {
			
			if( e == 0 ) {
				this.main.DispConErr( "First String?" );
			}
		return 1;	
		}
		// Cleared before the password step, so until 19 is set at the end UpdateStringSetup
		// matches none of its mode branches.
		this.main.DisplayMode = 0;
		
		this.main.String = (short)parentString;
		
		this.main.VirtualString = (short)vs;
		this.main.Battery = 0;
		this.rim.Device = 0;

		// First jar of this substring: with 12 jars per substring, substring 3 starts at 1 + 12 *
		// 2 = 25.
		SplitStringStartingJar = (1 + xport.ucPbtBatStringJarsPerSubString[parentString] * (substring - 1 ));
		this.main.StartingJar = SplitStringStartingJar;
		this.main.JarsPerSubString = xport.ucPbtBatStringJarsPerSubString[parentString];	
		StringToSplit = parentString;
		System.out.println( "DEBUG - SetupSplitVirtualStringSetup() virtualString "+vs+", string "+parentString+", substring "+substring+", supressError "+e+", jars "+xport.ucPbtBatStringJarsPerSubString[parentString] );
		this.main.SetupEmptyScreen();
		
		if( contentPane == null ) {
			contentPane = this.main.contentPane;
		}
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.updateDevice = 0;
		// Split targets are coded as parent * 100 + substring, so parent 2, substring 3 gives 203;
		// the same code goes into NewVirtualStringRequest below.
		xport.updateVirtualString = parentString * 100 + substring;
		xport.updateGroup = 0;
		
		if( this.main.SetupPassword( (short)0, 19, returnButton, 1 ) == 1 ) {
			return 0;
		}
		
		xport.StringRequest = (byte)parentString;
		// The virtual string request carries vs + 0x40 while the string request carries the
		// parent.
		xport.VirtualStringRequest = (byte)(vs+0x40);
		xport.BatteryRequest = (byte)0;
		xport.DeviceRequest = (byte)0;
		xport.NewVirtualStringRequest = (short)(parentString * 100 + substring);
		// Physical-string display mode 2 titles the screen parent.substring, such as 2.3;
		// otherwise the virtual string's entity ID is shown.
		if( xport.pbtBatEnablePhysicalStringDisplay == 2 ) {
			StringSetupTitle.setText( "String Setup Display, String "+this.main.ParentString+"."+this.main.Substring );
		}
		else {
			StringSetupTitle.setText( "String Setup Display, Virtual String "+xport.uiPbtBatVirtualStringEntityID[vs] );
		}
		
		LoggingPanelBorder.setTitle( " Setup Virtual String Logging ");
		PreviousStringButton.setText( "<- Previous String" );
		NextStringButton.setText( "Next String ->" );			
		ResetStringButton.setText( "Reset This String");
		DeleteStringButton.setText( "Delete This String");	
		SetStringNameButton.setText( "Set This String Only" );
		SetAllStringNameButton.setText( "Set All Strings" );
		setStringNameBorder.setTitle( " Set Virtual String Name" );
		contentPane.add( returnButton );

		LoadStringName( xport.pbtBatVirtualStringName[vs] );
		StringNameValue.setText( xport.pbtBatVirtualStringName[vs].toString() );
		SetupCommon();
		
		// Unlike mode 7, this mode adds no polarity, discovery or CellMetrix controls, and unlike
		// mode 16 no sensor or UGM selectors.
		if( this.main.Ok >= 2 ) {
			contentPane.add( EqualizeEnableCheckBox );
			contentPane.add( AutoDischargePanel );
			contentPane.add( ManualDischargePanel );
			contentPane.add( ResetDischargeTimeButton );
			contentPane.add( MeasureAllButton );
			contentPane.add( SelectDischargeCurrentButton );
		}
		this.main.DisplayMode = 19;
		contentPane.repaint();
		System.out.println( "DEBUG - SetupSplitVirtualStringSetup() END, DisplayMode "+this.main.DisplayMode+", xport.StringRequest "+xport.StringRequest+", NewVirtualStringRequest "+xport.NewVirtualStringRequest );
		System.out.println( "DEBUG - SetupSplitVirtualStringSetup() END, xport.updateVirtualString "+xport.updateVirtualString+", xport.updateString "+xport.updateString+", xport.updateBattery "+xport.updateBattery );
		return 0;
	}
	
	/**
	 * Adds the widgets every mode shows, then hides both side panels and closes the RIM panel, so
	 * each Setup call starts with neither panel visible; callers may make the sensor panel visible
	 * afterwards.
	 */
	private void SetupCommon() {			
		contentPane.add( StringSetupTitle );
		contentPane.add( initializing );
		contentPane.add( StringNameValue );
		contentPane.add( StringNamePanel );
		contentPane.add( LoggingPanel );
		contentPane.add( NextStringButton );
		contentPane.add( PreviousStringButton );
		
		CurrentSensorPanel.setVisible( false );
		contentPane.add( CurrentSensorPanel );
		RimInputPanel.setVisible( false );
		RimInputPanelEnabled = 0;
		contentPane.add( RimInputPanel );
		// Log Now is offered only when main.Ok is at least 2.
		if( this.main.Ok >= 2 ) {

			contentPane.add( LogNowButton );
		}
	}

	/**
	 * Shared label style: ForegColor text in bold 12-point Dialog.
	 */
	static void SetColorAndFont( JLabel label ) {
		
		label.setForeground( ForegColor );
		label.setFont( fnt );
	}
	
	/**
	 * Every button gets this object as action listener and the same command Action, so
	 * actionPerformed tells buttons apart only by event source.
	 */
	void InitButton( JButton button ) {

		button.setForeground( ForegColor );
		button.setFont( fnt );
		button.addActionListener( this );
		button.setEnabled( true );
		button.setActionCommand("Action");
		button.setRolloverEnabled( true );
		button.setBorder( this.main.bevelBorder2 );
	}

/**
 * Copies the stored state of the target shown into the widgets. While SkipUpdate is above zero it
 * only counts down; otherwise it follows main.DisplayMode: 7 reads the physical-string arrays at
 * string, 19 and 16 the virtual-string arrays, and any other mode only updates the initializing
 * text. The caller's string must be in the mode's index space: a physical string number in mode 7,
 * a virtual string number in 16 and 19.
 */
public void UpdateStringSetup( int string ) {
	// rim is read from main on every call; xport only while still null.
	rim = this.main.rim;
	if( xport == null ) {
		xport = this.main.xport;
	}
	if( SkipUpdate > 0 ) {
		--SkipUpdate;
		return;
	}
	// Runs on every refresh that is not skipped, in any mode.
	initializing.setText( util.InitializingOrDiscovering() );

	// Current sensors are addressed from 130, RIMs from 110
	if( this.main.DisplayMode == 7 ) {
		// Name panel and label stay hidden until the string is initialized.
		if( xport.sPbtBatStringInitialized[string] == 0 ) {
			StringNamePanel.setVisible( false );
			StringNameValue.setVisible( false );
			
		}
		else {
			StringNamePanel.setVisible( true );
			StringNameValue.setVisible( true );
			StringNameValue.setText( xport.pbtBatStringName[string].toString() );
		}
		// The sensor for string n is device address n + 130; its index in rim picks the version,
		// bus voltage and counter entries below.
		int deviceIndex = rim.getDeviceIndex( string+130 );		

		int fcs = string;
		CurrentSensorBorder.setTitle ( " Current Sensor Setup, Address "+string );
		// Stored float polarity 2 checks the box and any other value clears it; setState fires no
		// ItemEvent, so the sync stages nothing.
		if( xport.ucPbtRaFcsFloatCurrentPolarity[fcs] == 2 ) {
			if( StringFloatCurrentPolarityCheckBox.getState() == false ) {
				StringFloatCurrentPolarityCheckBox.setState( true );
			}
		}
		else {
			if( StringFloatCurrentPolarityCheckBox.getState() == true ) {
				StringFloatCurrentPolarityCheckBox.setState( false );
			}
		}
		
		if( xport.ucPbtBatStringDischargeCurrentPolarity[string] == 2 ) {
			if( DischargeCurrentPolarityCheckBox.getState() == false ) {
				DischargeCurrentPolarityCheckBox.setState( true );
			}
		}
		else {
			if( DischargeCurrentPolarityCheckBox.getState() == true ) {
				DischargeCurrentPolarityCheckBox.setState( false );
			}
		}
		// Versions come from the sensor's device index, with the text colour reset to normal.
		FCSVersionLabel.setText( "HW Ver: "+xport.RimHardwareVersion[deviceIndex].toString()+", FW Ver: "+xport.RimFirmwareVersion[deviceIndex].toString() );
		FCSVersionLabel.setForeground( NormalColor );
		// Bus voltage is shown in VDC unless it equals UnsupportedIntegerValue.
		if( xport.pbtRaUnitBusVoltage[deviceIndex] != UnsupportedIntegerValue ) {
			BusVoltageValue.setText( util.ConvertSignedIntToDecimalText2( xport.pbtRaUnitBusVoltage[deviceIndex] )+" VDC" );
			BusVoltageValue.setForeground( NormalColor );
		}
		else {
			BusVoltageValue.setText( " " );
		}
		PollCountValue.setText( util.ConvertUnsignedIntToText( xport.pbtRaUnitPolls[deviceIndex] ) );
		ErrorCountValue.setText( util.ConvertUnsignedIntToText( xport.pbtRaUnitErrors[deviceIndex] ) );
		// Counters and their reset button are put back for main.Ok of 3 or more and taken off
		// otherwise, on every mode 7 refresh.
		if( this.main.Ok >= 3 ) {
			CurrentSensorPanel.add( PollCountValue );
			CurrentSensorPanel.add( PollCountLabel );
					
			CurrentSensorPanel.add( ErrorCountValue );
			CurrentSensorPanel.add( ErrorCountLabel );
			CurrentSensorPanel.add( ResetPollAndErrorCountButton );
		}
		else {
			CurrentSensorPanel.remove( PollCountValue );
			CurrentSensorPanel.remove( PollCountLabel );

			CurrentSensorPanel.remove( ErrorCountValue );
			CurrentSensorPanel.remove( ErrorCountLabel );
			CurrentSensorPanel.remove( ResetPollAndErrorCountButton );
		}

		// Stored logging control 1, 2 or 3 selects Disable, Hourly or Daily; any other value keeps
		// the current selection.
		if( xport.pbtBatStringPeriodicLoggingControl[string] == 1 ) {
			LogDisableButton.setSelected( true );
		}
		else if( xport.pbtBatStringPeriodicLoggingControl[string] == 2 ) {
			LogHourlyButton.setSelected( true );
		}
		else if( xport.pbtBatStringPeriodicLoggingControl[string] == 3 ) {
			LogDailyButton.setSelected( true );
		}
		
		if( xport.pbtBatStringDischargeLoggingControl[string] == 1 ) {
			DischargeDisableButton.setSelected( true );
		}
		else if( xport.pbtBatStringDischargeLoggingControl[string] == 2 ) {
			DischargeLogButton.setSelected( true );
		}

		// The discharge interval text depends on the sensor count: below 100 sensors it reads 10
		// seconds, at 100 or more 20 seconds.
		if( xport.TotalBatterySensors < 100 ) {
			DischargeLogButton.setText( "10 Second Intervals" );	
		}
		else {
			DischargeLogButton.setText( "20 Second Intervals" );	
		}

		LogStatusValue.setText( util.FlashDriveStatus( xport.FlashDriveStatus ) );
		LogStatusValue.setForeground( util.ChooseDiscreteValueColor( xport.FlashDriveStatusAlarm ) );

		// actionPerformed stores 0x20 when it stages a zero and 0x30 for an undo; while the stored
		// value still equals it, the matching button keeps its magenta Working text, and any other
		// value restores the normal text and colour.
		if( xport.ucPbtRaFcsRippleMeasurementControl[this.main.String] != 0x20 ) {
			StringFloatCurrentZeroButton.setText( "Zero the Float Current" );
			StringFloatCurrentZeroButton.setForeground( ForegColor );
			
		}		
		if( xport.ucPbtRaFcsRippleMeasurementControl[this.main.String] != 0x30 ) {
			StringFloatCurrentRestoreButton.setText( "Undo Zero Set" );
			StringFloatCurrentRestoreButton.setForeground( ForegColor );
			
		}		

		// The sensor panel is shown for main.Ok of at least 2 and sensor status 1 or 2; while the
		// RIM panel is open the sensor panel is left as it is and only the RIM panel's title
		// changes.
		if( RimInputPanelEnabled == 0 ) {
			if( this.main.Ok >= 2 &&
				( xport.FCSpbtEntityComStatus[string] == 1 ||
				xport.FCSpbtEntityComStatus[string] == 2 ) ) {	
				if( CurrentSensorPanel.isShowing() == false ) {
					CurrentSensorPanel.setVisible( true );
				}
			}
			else {
				if( CurrentSensorPanel.isShowing() ) {
					CurrentSensorPanel.setVisible( false );
				}
			}
		}
		else {
			RimInputBorder.setTitle( " Select Discharge Current Source for "+"String "+this.main.String  );
		}

		// A polarity change in process takes precedence over the stored control; control values
		// other than 1 and 2, such as the 0x55 stored after Accept, read Unknown.
		if( xport.pbtBatStringPolarityChangeInProcess[string] != 0 ) {
			StringPolarityValue.setText( "Change pending" );
		}
		else if( xport.pbtBatStringPolarityControl[string] == 1 ) {
			StringPolarityValue.setText( "Jar 1 is most negative" );
		}
		else if( xport.pbtBatStringPolarityControl[string] == 2 ) {
			StringPolarityValue.setText( "Jar 1 is most positive" );
		}
		else {
			StringPolarityValue.setText( "Unknown" );
		}
				

		// The stored threshold is in tenths of a volt, so 525 becomes 52.5. Skipped while the
		// field has focus, so a refresh does not overwrite typing.
		if( updateDischargeThresholdField == 1 ) {	
			DischargeThresholdValue = util.IntToLong( xport.pbtBatStringDischargeThreshold[string] ) / 10.0;
			// The value listener is detached around setValue because propertyChange on this field
			// opens a confirmation dialog; otherwise each refresh that changed the value would ask
			// the user.
			DischargeThresholdField.removePropertyChangeListener( "value", this );
			DischargeThresholdField.setValue( new Double( DischargeThresholdValue) );
			DischargeThresholdField.addPropertyChangeListener( "value", this );
		}
		// Status 1 or 2 sets the text and other values keep the previous text, while the colour
		// always follows the alarm value.
		if( xport.pbtBatStringDischargeStatus[string] == 1 ) {
			DischargeStatusValue.setText( "Normal" );
		}
		else if( xport.pbtBatStringDischargeStatus[string] == 2 ) {
			DischargeStatusValue.setText( "Discharge" );
		}
		DischargeStatusValue.setForeground( util.ChooseDiscreteValueColor( xport.pbtBatStringDischargeStatusAlarm[string] ) );
			StringVoltageValue.setText( util.ConvertSignedIntToDecimalText( xport.pbtBatStringVoltage[string] ) +" VDC" );
		StringVoltageValue.setForeground( util.ChooseAnalogValueColor( xport.pbtBatStringVoltageAlarm[string] ));
					
		// The timeout is whole minutes; same focus and listener rules as the threshold.
		if( updateDischargeTimeoutField == 1 ) {
			DischargeTimeoutValue = util.IntToLong( xport.pbtBatStringDischargeTimeout[string] );
			DischargeTimeoutField.removePropertyChangeListener( "value", this );
			DischargeTimeoutField.setValue( new Double( DischargeTimeoutValue ) );
			DischargeTimeoutField.addPropertyChangeListener( "value", this );
		}
		// actionPerformed stores control 1 on cancel and 2 on start. At 1 the button offers to
		// start and the countdown is hidden; any other value offers Cancel and shows the remaining
		// minutes.
		if( xport.pbtBatStringDischargeControl[this.main.String] == 1 ) {
			DischargeControlButton.setText( "Simulate Discharge" );
			DischargeControlButton.setForeground( ForegColor );
			DischargeTimerLabel.setVisible( false );
			DischargeTimerValue.setVisible( false );
		}
		else {
			DischargeControlButton.setText( "Cancel Simulated Discharge" );
			DischargeControlButton.setForeground( NormalColor );
			DischargeTimerLabel.setVisible( true );
			DischargeTimerValue.setVisible( true );
			DischargeTimerValue.setText( util.ConvertUnsignedIntToText( xport.pbtBatStringDischargeTimer[this.main.String] ) );
			DischargeTimerValue.setForeground( NormalColor );
		}
		
		if( updateStringNameField == 1 ) {
		}

		// Equalization control 1 checks the box and anything else clears it, the reverse of the
		// 2-means-checked rule of the polarity, discovery and CellMetrix boxes.
		if( xport.pbtBatStringEqualizationControl[string] == 1 ) {
			if( EqualizeEnableCheckBox.getState() == false ) {
				EqualizeEnableCheckBox.setState( true );
			}
		}
		else {
			if( EqualizeEnableCheckBox.getState() == true ) {
				EqualizeEnableCheckBox.setState( false );
			}
		}


		// The discovery box appears only for initialized strings; values 1 and 2 sync its state
		// and other values leave it.
		if( xport.sPbtBatStringInitialized[string] == 0 ) {
			DisableDiscoveryCheckBox.setVisible( false );
		}
		else {
			DisableDiscoveryCheckBox.setVisible( true );
			if( xport.ucPbtBatStringDiscovery[string] == 1 ) {
				if( DisableDiscoveryCheckBox.getState() == true ) {
					DisableDiscoveryCheckBox.setState( false );
				}
			}
			else if( xport.ucPbtBatStringDiscovery[string] == 2 ) {
				if( DisableDiscoveryCheckBox.getState() == false ) {
					DisableDiscoveryCheckBox.setState( true );
				}
			}
		}
		
		// The CellMetrix box is hidden while CellMetrix is off; group enable 2 checks it, anything
		// else clears it.
		if( xport.usPbtCellMetrixActivated == (short)0 ) {
			DisableCellMetrixCheckBox.setVisible( false );
		}
		else {
			DisableCellMetrixCheckBox.setVisible( true );
			if( xport.ucPbtCellMetrixGroupEnable[string] == 2 ) {
				if( DisableCellMetrixCheckBox.getState() == false ) {
					DisableCellMetrixCheckBox.setState( true );
				}
			}
			else {
				if( DisableCellMetrixCheckBox.getState() == true ) {
					DisableCellMetrixCheckBox.setState( false );
				}
			}
		}
		// The spinners' listeners are detached while a refresh sets them, so the values read
		// back stage no write of their own.
		RimSpinner.removeChangeListener( this );
		InputSpinner.removeChangeListener( this );
		int rimDeviceIndex = 0;
		int port = 0;
		// For an uninitialized string the source button is hidden and both indexes stay 0, so the
		// name and value labels below read RIM device index 0, input 0.
		if( xport.sPbtBatStringInitialized[string] == 0 ) {
			SelectDischargeCurrentButton.setVisible( false );
		}
		else {
			SelectDischargeCurrentButton.setVisible( true );
			// RIM r is device address 110 + r; rimDeviceIndex and port are taken before the
			// negative check below.
			rimDeviceIndex = rim.getDeviceIndex( 110+xport.ucPbtBatStringDischargeCurrentRim[string] );
			port = xport.ucPbtBatStringDischargeCurrentInput[string];
			// A negative stored RIM is reset to RIM 0, input 1, both in the spinners and in
			// xport's copy.
			if( xport.ucPbtBatStringDischargeCurrentRim[string] < 0 ) {
				RimSpinnerModel.setValue( (int)0 );
				xport.ucPbtBatStringDischargeCurrentRim[string] = 0;
				InputSpinnerModel.setValue( (int)1 );
				xport.ucPbtBatStringDischargeCurrentInput[string] = 1;
			}
		}
		// The spinners show the stored RIM and input on every mode 7 refresh, also for an
		// uninitialized string.
		RimSpinnerModel.setValue( new Integer( xport.ucPbtBatStringDischargeCurrentRim[string] ) );
		InputSpinnerModel.setValue( new Integer( xport.ucPbtBatStringDischargeCurrentInput[string] ) );
		// Listeners go back as actionPerformed keeps them: the input spinner always, the RIM
		// spinner only while the RIM panel is open.
		InputSpinner.addChangeListener( this );
		if( RimInputPanelEnabled == 1 ) {
			RimSpinner.addChangeListener( this );
		}
		// Communication status is indexed by the RIM number itself, while the input name and value
		// use the device index and port found above.
		RimStatusValue.setText( util.NormalorFailedorNotInstalled( xport.RIMpbtEntityComStatus[xport.ucPbtBatStringDischargeCurrentRim[string]] ) );
		RimInputNameValue.setText( xport.pbtRaInputText[rimDeviceIndex][port].toString() );
		RimInputValue.setText( rim.ConvertAnalogValueToText( rimDeviceIndex, port ));
		
	}
	else if( this.main.DisplayMode == 19 ) {
		
		// Mode 19 reads virtual-string arrays at string, but the sensor values shown belong to the
		// parent string, and the ripple and discharge-control entries are indexed by main.String
		// and main.VirtualString as SetupSplitVirtualStringSetup set them.
		StringNameValue.setText( xport.pbtBatVirtualStringName[string].toString() );
		if( xport.pbtBatVirtualStringPeriodicLoggingControl[string] == 1 ) {
			LogDisableButton.setSelected( true );
		}
		else if( xport.pbtBatVirtualStringPeriodicLoggingControl[string] == 2 ) {
			LogHourlyButton.setSelected( true );
		}
		else if( xport.pbtBatVirtualStringPeriodicLoggingControl[string] == 3 ) {
			LogDailyButton.setSelected( true );
		}
		
		if( xport.pbtBatVirtualStringDischargeLoggingControl[string] == 1 ) {
			DischargeDisableButton.setSelected( true );
		}
		else if( xport.pbtBatVirtualStringDischargeLoggingControl[string] == 2 ) {
			DischargeLogButton.setSelected( true );
		}
		if( xport.TotalBatterySensors < 100 ) {
			DischargeLogButton.setText( "10 Second Intervals" );	
		}
		else {
			DischargeLogButton.setText( "20 Second Intervals" );	
		}
		LogStatusValue.setText( util.FlashDriveStatus( xport.FlashDriveStatus ) );
		// 0x82 is 130, the sensor address base, so this is the parent string's sensor; parent 2
		// gives address 132.
		int deviceIndex = rim.getDeviceIndex( xport.ucPbtBatVirtualStringParentString[string]+0x82 );		

		CurrentSensorBorder.setTitle ( " Current Sensor Setup, Address "+xport.ucPbtBatVirtualStringParentString[string] );
		int fcs = xport.ucPbtBatVirtualStringParentString[string];
		// The panel is shown when the virtual string's selected sensor is 1 to 6 and main.Ok is at
		// least 2; the values below are read at the parent sensor's deviceIndex.
		if( RimInputPanelEnabled == 0 ) {
			if( xport.pbtBatVirtualStringCurrentSensor[string] > 0 &&
				xport.pbtBatVirtualStringCurrentSensor[string] <= 6 &&
				this.main.Ok >= 2 )	{

				if( CurrentSensorPanel.isShowing() == false ) {
					CurrentSensorPanel.setVisible( true );
				}
			}
			else {
				if( CurrentSensorPanel.isShowing() ) {
					CurrentSensorPanel.setVisible( false );
				}
			}
		}
		else {
			RimInputBorder.setTitle( " Select Discharge Current Source for Virtual String "+this.main.VirtualString );
		}
		// Sensor fields are filled only while the panel is showing, so a hidden panel keeps its
		// last values.
		if( CurrentSensorPanel.isShowing() ) {
			if( xport.ucPbtRaFcsFloatCurrentPolarity[fcs] == 2 ) {
				if( StringFloatCurrentPolarityCheckBox.getState() == false ) {
					StringFloatCurrentPolarityCheckBox.setState( true );
				}
			}
			else {
				if( StringFloatCurrentPolarityCheckBox.getState() == true ) {
					StringFloatCurrentPolarityCheckBox.setState( false );
				}
			}
			if( xport.ucPbtRaFcsRippleMeasurementControl[this.main.String] != 0x20 ) {
				StringFloatCurrentZeroButton.setText( "Zero the Float Current" );
				StringFloatCurrentZeroButton.setForeground( ForegColor );
			
			}	
			if( xport.ucPbtRaFcsRippleMeasurementControl[this.main.String] != 0x30 ) {
				StringFloatCurrentRestoreButton.setText( "Undo Zero Set" );
				StringFloatCurrentRestoreButton.setForeground( ForegColor );	
			}	
			FCSVersionLabel.setText( "HW Ver: "+xport.RimHardwareVersion[deviceIndex].toString()+", FW Ver: "+xport.RimFirmwareVersion[deviceIndex].toString() );
			FCSVersionLabel.setForeground( NormalColor );
			if( xport.pbtRaUnitBusVoltage[deviceIndex] != UnsupportedIntegerValue ) {
				BusVoltageValue.setText( util.ConvertSignedIntToDecimalText2( xport.pbtRaUnitBusVoltage[deviceIndex] )+" VDC" );
				BusVoltageValue.setForeground( NormalColor );
			}
			else {
				BusVoltageValue.setText( " " );
			}
			PollCountValue.setText( util.ConvertUnsignedIntToText( xport.pbtRaUnitPolls[deviceIndex] ) );
			ErrorCountValue.setText( util.ConvertUnsignedIntToText( xport.pbtRaUnitErrors[deviceIndex] ) );
			if( this.main.Ok >= 3 ) {
				CurrentSensorPanel.add( PollCountValue );
				CurrentSensorPanel.add( PollCountLabel );
						
				CurrentSensorPanel.add( ErrorCountValue );
				CurrentSensorPanel.add( ErrorCountLabel );
				CurrentSensorPanel.add( ResetPollAndErrorCountButton );
			}
			else {
				CurrentSensorPanel.remove( PollCountValue );
				CurrentSensorPanel.remove( PollCountLabel );

				CurrentSensorPanel.remove( ErrorCountValue );
				CurrentSensorPanel.remove( ErrorCountLabel );
				CurrentSensorPanel.remove( ResetPollAndErrorCountButton );
			}
		}
		
		// The discharge-current polarity box is synced only while the RIM panel is open.
		if( RimInputPanelEnabled == 1 ) {
			if( xport.ucPbtBatVirtualStringDischargeCurrentPolarity[string] == 2 ) {
				if( DischargeCurrentPolarityCheckBox.getState() == false ) {
					DischargeCurrentPolarityCheckBox.setState( true );
				}
			}
			else {
				if( DischargeCurrentPolarityCheckBox.getState() == true ) {
					DischargeCurrentPolarityCheckBox.setState( false );
				}
			}
		}
		if( updateDischargeThresholdField == 1 ) {	
			DischargeThresholdValue = util.IntToLong( xport.pbtBatVirtualStringDischargeThreshold[string] ) / 10.0;
			DischargeThresholdField.removePropertyChangeListener( "value", this );
			DischargeThresholdField.setValue( new Double( DischargeThresholdValue) );
			DischargeThresholdField.addPropertyChangeListener( "value", this );
		}
		if( xport.pbtBatVirtualStringDischargeStatus[string] == 1 ) {
			DischargeStatusValue.setText( "Normal" );
		}
		else if( xport.pbtBatVirtualStringDischargeStatus[string] == 2 ) {
			DischargeStatusValue.setText( "Discharge" );
		}
		DischargeStatusValue.setForeground( util.ChooseDiscreteValueColor( xport.pbtBatVirtualStringDischargeStatusAlarm[string]) );
		StringVoltageValue.setText( util.ConvertSignedIntToDecimalText( xport.pbtBatVirtualStringVoltage[string] ) +" VDC" );
		StringVoltageValue.setForeground( util.ChooseAnalogValueColor( xport.pbtBatVirtualStringVoltageAlarm[string]) );
					
		if( updateDischargeTimeoutField == 1 ) {
			DischargeTimeoutValue = util.IntToLong( xport.pbtBatVirtualStringDischargeTimeout[string] );
			DischargeTimeoutField.removePropertyChangeListener( "value", this );
			DischargeTimeoutField.setValue( new Double(DischargeTimeoutValue) );
			DischargeTimeoutField.addPropertyChangeListener( "value", this );
		}
		// Control and countdown are indexed by main.VirtualString, not by the string argument.
		if( xport.pbtBatVirtualStringDischargeControl[this.main.VirtualString] == 1 ) {
			DischargeControlButton.setText( "Simulate Discharge" );
			DischargeControlButton.setForeground( ForegColor );
			DischargeTimerLabel.setVisible( false );
			DischargeTimerValue.setVisible( false );
		}
		else {
			DischargeControlButton.setText( "Cancel Simulated Discharge" );
			DischargeControlButton.setForeground( NormalColor );
			DischargeTimerLabel.setVisible( true );
			DischargeTimerValue.setVisible( true );
			DischargeTimerValue.setText( util.ConvertUnsignedIntToText( xport.pbtBatVirtualStringDischargeTimer[this.main.VirtualString] ) );
			DischargeTimerValue.setForeground( NormalColor );
		}
		
		if( updateStringNameField == 1 ) {
		}

		if( xport.pbtBatVirtualStringEqualizationControl[string] == 1 ) {
			if( EqualizeEnableCheckBox.getState() == false ) {
				EqualizeEnableCheckBox.setState( true );
			}
		}
		else {
			if( EqualizeEnableCheckBox.getState() == true ) {
				EqualizeEnableCheckBox.setState( false );
			}
		}

		// The spinners' listeners are detached while a refresh sets them, so the values read
		// back stage no write of their own.
		RimSpinner.removeChangeListener( this );
		InputSpinner.removeChangeListener( this );
		int rimDeviceIndex = 0;
		int port = 0;
		// Same RIM and input handling as mode 7, applied to the virtual string's stored source,
		// without the initialized check.
		rimDeviceIndex = rim.getDeviceIndex( 110+xport.ucPbtBatVirtualStringDischargeCurrentRim[string] );
		port = xport.ucPbtBatVirtualStringDischargeCurrentInput[string];
		if( xport.ucPbtBatVirtualStringDischargeCurrentRim[string] < 0 ) {
			RimSpinnerModel.setValue( (int)0 );
			xport.ucPbtBatVirtualStringDischargeCurrentRim[string] = 0;
			InputSpinnerModel.setValue( (int)1 );
			xport.ucPbtBatVirtualStringDischargeCurrentInput[string] = 1;
		}
		RimSpinnerModel.setValue( new Integer( xport.ucPbtBatVirtualStringDischargeCurrentRim[string] ) );
		InputSpinnerModel.setValue( new Integer( xport.ucPbtBatVirtualStringDischargeCurrentInput[string] ) );
		InputSpinner.addChangeListener( this );
		if( RimInputPanelEnabled == 1 ) {
			RimSpinner.addChangeListener( this );
		}
		RimStatusValue.setText( util.NormalorFailedorNotInstalled( xport.RIMpbtEntityComStatus[xport.ucPbtBatVirtualStringDischargeCurrentRim[string]] ) );
		RimInputNameValue.setText( xport.pbtRaInputText[rimDeviceIndex][port].toString() );
		RimInputValue.setText( rim.ConvertAnalogValueToText( rimDeviceIndex, port ));
	}
	else if( this.main.DisplayMode == 16 ) {
		// Mode 16 differs from 19 in taking the sensor from the virtual string's own selection,
		// the value the sensor spinner writes.
		StringNameValue.setText( xport.pbtBatVirtualStringName[string].toString() );
		if( xport.pbtBatVirtualStringPeriodicLoggingControl[string] == 1 ) {
			LogDisableButton.setSelected( true );
		}
		else if( xport.pbtBatVirtualStringPeriodicLoggingControl[string] == 2 ) {
			LogHourlyButton.setSelected( true );
		}
		else if( xport.pbtBatVirtualStringPeriodicLoggingControl[string] == 3 ) {
			LogDailyButton.setSelected( true );
		}
		
		if( xport.pbtBatVirtualStringDischargeLoggingControl[string] == 1 ) {
			DischargeDisableButton.setSelected( true );
		}
		else if( xport.pbtBatVirtualStringDischargeLoggingControl[string] == 2 ) {
			DischargeLogButton.setSelected( true );
		}
		if( xport.TotalBatterySensors < 100 ) {
			DischargeLogButton.setText( "10 Second Intervals" );	
		}
		else {
			DischargeLogButton.setText( "20 Second Intervals" );	
		}
		LogStatusValue.setText( util.FlashDriveStatus( xport.FlashDriveStatus ) );
		// Selected sensor + 0x82 (130) is its device address, so sensor 3 gives 133 and sensor 0
		// gives 130.
		int deviceIndex = rim.getDeviceIndex( xport.pbtBatVirtualStringCurrentSensor[string]+0x82 );		

		CurrentSensorBorder.setTitle ( " Current Sensor Setup, Address "+xport.pbtBatVirtualStringCurrentSensor[string] );
		int fcs = xport.pbtBatVirtualStringCurrentSensor[string];
		if( RimInputPanelEnabled == 0 ) {
			// Besides a sensor of 1 to 6 and main.Ok of at least 2, the panel here needs a nonzero
			// communication status at the sensor's device index.
			if( xport.pbtBatVirtualStringCurrentSensor[string] > 0 &&
				xport.pbtBatVirtualStringCurrentSensor[string] <= 6 &&
				this.main.Ok >= 2 &&
				xport.RIMpbtEntityComStatus[deviceIndex] != 0 )	{

				if( CurrentSensorPanel.isShowing() == false ) {
					CurrentSensorPanel.setVisible( true );
				}
			}
			else {
				if( CurrentSensorPanel.isShowing() ) {
					CurrentSensorPanel.setVisible( false );
				}
			}
		}
		else {
			RimInputBorder.setTitle( " Select Discharge Current Source for Virtual String "+this.main.VirtualString );
		}
		if( CurrentSensorPanel.isShowing() ) {

			// Ripple state is read at the selected sensor, the index actionPerformed writes in
			// this mode.
			if( xport.ucPbtRaFcsRippleMeasurementControl[fcs] != 0x20 ) {
				StringFloatCurrentZeroButton.setText( "Zero the Float Current" );
				StringFloatCurrentZeroButton.setForeground( ForegColor );
			
			}	
			if( xport.ucPbtRaFcsRippleMeasurementControl[fcs] != 0x30 ) {
				StringFloatCurrentRestoreButton.setText( "Undo Zero Set" );
				StringFloatCurrentRestoreButton.setForeground( ForegColor );	
			}	
		

			if( xport.ucPbtRaFcsFloatCurrentPolarity[fcs] == 2 ) {
				if( StringFloatCurrentPolarityCheckBox.getState() == false ) {
					StringFloatCurrentPolarityCheckBox.setState( true );
				}
			}
			else {
				if( StringFloatCurrentPolarityCheckBox.getState() == true ) {
					StringFloatCurrentPolarityCheckBox.setState( false );
				}
			}
		}
		// Unlike mode 19, the discharge-current polarity box is synced on every refresh.
		if( xport.ucPbtBatVirtualStringDischargeCurrentPolarity[string] == 2 ) {
			if( DischargeCurrentPolarityCheckBox.getState() == false ) {
				DischargeCurrentPolarityCheckBox.setState( true );
			}
		}
		else {
			if( DischargeCurrentPolarityCheckBox.getState() == true ) {
				DischargeCurrentPolarityCheckBox.setState( false );
			}
		}
		if( CurrentSensorPanel.isShowing() ) {
		
			FCSVersionLabel.setText( "HW Ver: "+xport.RimHardwareVersion[deviceIndex].toString()+", FW Ver: "+xport.RimFirmwareVersion[deviceIndex].toString() );
			FCSVersionLabel.setForeground( NormalColor );
			if( xport.pbtRaUnitBusVoltage[deviceIndex] != UnsupportedIntegerValue ) {
				BusVoltageValue.setText( util.ConvertSignedIntToDecimalText2( xport.pbtRaUnitBusVoltage[deviceIndex] )+" VDC" );
				BusVoltageValue.setForeground( NormalColor );
			}
			else {
				BusVoltageValue.setText( " " );
			}
			PollCountValue.setText( util.ConvertUnsignedIntToText( xport.pbtRaUnitPolls[deviceIndex] ) );
			ErrorCountValue.setText( util.ConvertUnsignedIntToText( xport.pbtRaUnitErrors[deviceIndex] ) );
			if( this.main.Ok >= 3 ) {
				CurrentSensorPanel.add( PollCountValue );
				CurrentSensorPanel.add( PollCountLabel );
						
				CurrentSensorPanel.add( ErrorCountValue );
				CurrentSensorPanel.add( ErrorCountLabel );
				CurrentSensorPanel.add( ResetPollAndErrorCountButton );
			}
			else {
				CurrentSensorPanel.remove( PollCountValue );
				CurrentSensorPanel.remove( PollCountLabel );

				CurrentSensorPanel.remove( ErrorCountValue );
				CurrentSensorPanel.remove( ErrorCountLabel );
				CurrentSensorPanel.remove( ResetPollAndErrorCountButton );
			}
		}

		if( updateDischargeThresholdField == 1 ) {	
			DischargeThresholdValue = util.IntToLong( xport.pbtBatVirtualStringDischargeThreshold[string] ) / 10.0;
			DischargeThresholdField.removePropertyChangeListener( "value", this );
			DischargeThresholdField.setValue( new Double( DischargeThresholdValue) );
			DischargeThresholdField.addPropertyChangeListener( "value", this );
		}
		if( xport.pbtBatVirtualStringDischargeStatus[string] == 1 ) {
			DischargeStatusValue.setText( "Normal" );
		}
		else if( xport.pbtBatVirtualStringDischargeStatus[string] == 2 ) {
			DischargeStatusValue.setText( "Discharge" );
		}
		DischargeStatusValue.setForeground( util.ChooseDiscreteValueColor( xport.pbtBatVirtualStringDischargeStatusAlarm[string]) );
		StringVoltageValue.setText( util.ConvertSignedIntToDecimalText( xport.pbtBatVirtualStringVoltage[string] ) +" VDC" );
		StringVoltageValue.setForeground( util.ChooseAnalogValueColor( xport.pbtBatVirtualStringVoltageAlarm[string]) );
					
		if( updateDischargeTimeoutField == 1 ) {
			DischargeTimeoutValue = util.IntToLong( xport.pbtBatVirtualStringDischargeTimeout[string] );
			DischargeTimeoutField.removePropertyChangeListener( "value", this );
			DischargeTimeoutField.setValue( new Double(DischargeTimeoutValue) );
			DischargeTimeoutField.addPropertyChangeListener( "value", this );
		}
		// The countdown text is refreshed in both control states; only its visibility follows the
		// control.
		DischargeTimerValue.setText( util.ConvertUnsignedIntToText( xport.pbtBatVirtualStringDischargeTimer[this.main.VirtualString] ) );
		DischargeTimerValue.setForeground( NormalColor );
		if( xport.pbtBatVirtualStringDischargeControl[this.main.VirtualString] == 1 ) {
			DischargeControlButton.setText( "Simulate Discharge" );
			DischargeControlButton.setForeground( ForegColor );
			DischargeTimerLabel.setVisible( false );
			DischargeTimerValue.setVisible( false );
		}
		else {
			DischargeControlButton.setText( "Cancel Simulated Discharge" );
			DischargeControlButton.setForeground( NormalColor );
			DischargeTimerLabel.setVisible( true );
			DischargeTimerValue.setVisible( true );
		}
		
		if( updateStringNameField == 1 ) {
		}

		if( xport.pbtBatVirtualStringEqualizationControl[string] == 1 ) {
			if( EqualizeEnableCheckBox.getState() == false ) {
				EqualizeEnableCheckBox.setState( true );
			}
		}
		else {
			if( EqualizeEnableCheckBox.getState() == true ) {
				EqualizeEnableCheckBox.setState( false );
			}
		}

		// The spinners' listeners are detached while a refresh sets them, so the values read
		// back stage no write of their own.
		RimSpinner.removeChangeListener( this );
		InputSpinner.removeChangeListener( this );
		int rimDeviceIndex = 0;
		int port = 0;
		rimDeviceIndex = rim.getDeviceIndex( 110+xport.ucPbtBatVirtualStringDischargeCurrentRim[string] );
		port = xport.ucPbtBatVirtualStringDischargeCurrentInput[string];
		if( xport.ucPbtBatVirtualStringDischargeCurrentRim[string] < 0 ) {
			RimSpinnerModel.setValue( (int)0 );
			xport.ucPbtBatVirtualStringDischargeCurrentRim[string] = 0;
			InputSpinnerModel.setValue( (int)1 );
			xport.ucPbtBatVirtualStringDischargeCurrentInput[string] = 1;
		}
		RimSpinnerModel.setValue( new Integer( xport.ucPbtBatVirtualStringDischargeCurrentRim[string] ) );
		InputSpinnerModel.setValue( new Integer( xport.ucPbtBatVirtualStringDischargeCurrentInput[string] ) );
		InputSpinner.addChangeListener( this );
		if( RimInputPanelEnabled == 1 ) {
			RimSpinner.addChangeListener( this );
		}
		RimStatusValue.setText( util.NormalorFailedorNotInstalled( xport.RIMpbtEntityComStatus[xport.ucPbtBatVirtualStringDischargeCurrentRim[string]] ) );
		RimInputNameValue.setText( xport.pbtRaInputText[rimDeviceIndex][port].toString() );
		RimInputValue.setText( rim.ConvertAnalogValueToText( rimDeviceIndex, port ));
	}

}	

/**
 * Maps 1 to Normal and 2 to Failed; any other code gives undefined?.
 */
private static String NormalorFailed( int s ) {
	String x = "undefined?";
	if( s == 1 ) {
		x = "Normal";
	}
	else if( s == 2 ) {
		x = "Failed";
	}
	return x;
}

/**
 * Maps 2 to Normal and 3 to Low; 1 and all other codes give undefined?.
 */
private static String NormalorLow( int s ) {
	String x = "undefined?";
	if( s == 2 ) {
		x = "Normal";
	}
	else if( s == 3 ) {
		x = "Low";
	}
	return x;
}

/**
 * Maps 1 to Normal and 2 to Alarm; any other code gives undefined?.
 */
private static String NormalorAlarm( int s ) {
	String x = "undefined?";
	if( s == 1 ) {
		x = "Normal";
	}
	else if( s == 2 ) {
		x = "Alarm";
	}
	return x;
}

	

	/**
	 * Common setup for the three editable fields: right-aligned, 6 columns, white, and listened to
	 * for focus and for the bound value property, which is how the update flags and propertyChange
	 * learn of edits.
	 */
	void InitField( JTextField field ) {
		field.setFont( fnt );	    

		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setEditable( true );
		field.setColumns(6);
		field.setBackground( Color.white );
		field.addFocusListener( this );
		field.addPropertyChangeListener( "value", this );
	}

//	@function actionPerformed
//	@abstract   Action listener.
//	@result 	None

	public void actionPerformed( ActionEvent e ) {
		// Each action stages at most one write in xport's update fields. Branches for the virtual
		// modes 16 and 19 target the virtual string as number + 0x40, the others the physical
		// string in main.String.
		Object source = e.getSource();
		if( this.main == null ) {
			this.main = Main.MainClass;
		}
		if( xport == null ) {
			xport = this.main.xport;
		}
		if( singleString == null ) {
			singleString = this.main.singleString;
		}

		// Any action restarts main's password timer, and the three targets are zeroed so each
		// branch sets only the ones it needs.
		this.main.RestartPasswordTimer();
		xport.updateString = 0;
		xport.updateDevice = 0;
		xport.updateBattery = 0;
		// The ripple control is kept under the sensor the zero and undo requests go to: in
		// DisplayMode 16 the virtual string's selected sensor, otherwise the physical string.
		int fcs = this.main.String;
		if( this.main.DisplayMode == 16 ) {
			fcs = xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString];
		}
		
		if( source == StringFloatCurrentZeroButton ) {
			// Zero is offered only while the ripple control is 0, so a press while a zero or undo
			// is stored does nothing. Yes (showConfirmDialog returns 0) stages object 90, value
			// 0x20 at the sensor address.
			if( xport.ucPbtRaFcsRippleMeasurementControl[fcs] == 0 ) {
				if( 0 == JOptionPane.showConfirmDialog(
					StringSetupTitle, "Zero the Float Current?", "Zero the Float Current",
					JOptionPane.YES_NO_OPTION) ) {				
					// The local copy is set to 0x20 at once, which keeps the Working text in place
					// until a refresh finds a different stored value.
					xport.updateValue = 0x20;
					xport.ucPbtRaFcsRippleMeasurementControl[fcs] = 0x20;
					if( this.main.DisplayMode == 16 ) {
						xport.updateDevice = (short)(xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString] + 130 );
					}
					else {
						xport.updateDevice = (short)(this.main.String + 130 );
					}
					xport.updateObject = 90;
					xport.updateOperation = 41;
					StringFloatCurrentZeroButton.setText( "Working" );
					StringFloatCurrentZeroButton.setForeground( MagentaColor );
					StringFloatCurrentZeroButton.repaint();
					// Ten refreshes are skipped after staging.
					SkipUpdate = 10;
				}
			}
		}
		else if( source == StringFloatCurrentRestoreButton ) {
			// Undo works the same way with value 0x30 and the Undo button.
			if( xport.ucPbtRaFcsRippleMeasurementControl[fcs] == 0 ) {
				if( 0 == JOptionPane.showConfirmDialog(
					StringSetupTitle, "Undo the Zero Float Current?", "Undo the Zero Float Current",
					JOptionPane.YES_NO_OPTION) ) {
					xport.updateValue = 0x30;
					xport.ucPbtRaFcsRippleMeasurementControl[fcs] = 0x30;
					if( this.main.DisplayMode == 16 ) {
						xport.updateDevice = (short)(xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString] + 130 );
					}
					else {
						xport.updateDevice = (short)(this.main.String + 130 );
					}
					xport.updateObject = 90;
					xport.updateOperation = 41;
					StringFloatCurrentRestoreButton.setText( "Working" );
					StringFloatCurrentRestoreButton.setForeground( MagentaColor );
					StringFloatCurrentRestoreButton.repaint();
					SkipUpdate = 10;
				}	
			}
		}
		else if( source == FCSDeleteButton ) {
			// A confirmed delete stages object 78, value 119, operation 8 at the sensor address:
			// the selected sensor + 130 in mode 16, main.String + 130 otherwise.
			if( 0 == JOptionPane.showConfirmDialog(
					StringSetupTitle, "Are you sure?", "Delete the Current Sensor",
		     		JOptionPane.YES_NO_OPTION) ) {	
				if( this.main.DisplayMode == 16 ) {
					xport.updateDevice = (short)(xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString] + 130 );
				}
				else {
					xport.updateDevice = (short)(this.main.String + 130 );
				}
				xport.updateObject = 78;
				xport.updateValue = 119;
				xport.updateOperation = 8;
			}
		}
		else if( source == ResetPollAndErrorCountButton ) {	
			// No confirmation; stages operation 26 on object 77 with both values and the port at
			// 0, with the same address rule as above.
			if( this.main.DisplayMode == 16 ) {
				xport.updateDevice = (short)(xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString] + 130 );
				util.getDeviceIndex( xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString] + 130 );
			}
			else {
				xport.updateDevice = (short)(this.main.String + 130 );
				util.getDeviceIndex( this.main.String + 130 );
			}
			xport.updatePort = (byte)0;
			xport.updateOperation = 26;
			xport.updateObject = 77;
			xport.updateValue = 0;
			xport.update2ndValue = 0;
			
		}
		else if( source == DeleteStringButton ) {
			// updateObject 500 and the target are set whatever the answer; only Yes sets
			// updateOperation 16. Virtual targets are VirtualString - 1 + 0x41, which equals
			// VirtualString + 0x40: virtual string 3 gives 0x43.
			xport.updateDevice = 0;
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				if( 0 == JOptionPane.showConfirmDialog(
					StringSetupTitle, "Delete Virtual String "+util.VirtualStringLetter(this.main.VirtualString)+"?", "Delete Entire Virtual String",
		     		JOptionPane.YES_NO_OPTION) ) {	
					xport.updateOperation = 16;
				}
				xport.updateObject = 500;
				xport.updateString = (short)(this.main.VirtualString-1+0x41);
			}
			else {
				if( 0 == JOptionPane.showConfirmDialog(
					StringSetupTitle, "Delete String "+this.main.String+"?", "Delete Entire String",
		     		JOptionPane.YES_NO_OPTION) ) {	
					xport.updateOperation = 16;
				}
				xport.updateObject = 500;
				xport.updateString = this.main.String;
			}
		}
		else if( source == LogDisableButton ) {
			// Logging choices update xport's copy at once and stage the value (1 Disable, 2
			// Hourly, 3 Daily) for object 232 on a virtual string or 33 on a physical one, then
			// skip four refreshes.
			xport.updateDevice = 0;
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateObject = 232;
				xport.pbtBatVirtualStringPeriodicLoggingControl[this.main.VirtualString] = (byte)1;
				xport.updateString = (short)(this.main.VirtualString-1+0x41);			
			}
			else {
				xport.updateObject = 33;
				xport.pbtBatStringPeriodicLoggingControl[this.main.String] = (byte)1;
				xport.updateString = this.main.String;			
			}
			xport.updateValue = 1;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( source == LogHourlyButton ) {
			xport.updateDevice = 0;
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateObject = 232;
				xport.pbtBatVirtualStringPeriodicLoggingControl[this.main.VirtualString] = (byte)2;
				xport.updateString = (short)(this.main.VirtualString-1+0x41);			
			}
			else {
				xport.updateObject = 33;
				xport.pbtBatStringPeriodicLoggingControl[this.main.String] = (byte)2;
				xport.updateString = this.main.String;			
			}
			xport.updateValue = 2;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( source == LogDailyButton ) {
			xport.updateDevice = 0;
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateObject = 232;
				xport.pbtBatVirtualStringPeriodicLoggingControl[this.main.VirtualString] = (byte)3;
				xport.updateString = (short)(this.main.VirtualString-1+0x41);			
			}
			else {
				xport.updateObject = 33;
				xport.pbtBatStringPeriodicLoggingControl[this.main.String] = (byte)3;
				xport.updateString = this.main.String;			
			}
			xport.updateValue = 3;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( source == DischargeDisableButton ) {
			// Discharge logging works the same way: value 1 Disable, 2 interval logging, object
			// 233 for virtual strings and 34 for physical ones.
			xport.updateDevice = 0;
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateObject = 233;
				xport.pbtBatVirtualStringDischargeLoggingControl[this.main.VirtualString] = (byte)1;
				xport.updateString = (short)(this.main.VirtualString-1+0x41);			
			}
			else {
				xport.updateObject = 34;
				xport.pbtBatStringDischargeLoggingControl[this.main.String] = (byte)1;
				xport.updateString = this.main.String;		
			}
			xport.updateValue = 1;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( source == DischargeLogButton ) {
			xport.updateDevice = 0;			
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateObject = 233;
				xport.pbtBatVirtualStringDischargeLoggingControl[this.main.VirtualString] = (byte)2;
				xport.updateString = (short)(this.main.VirtualString-1+0x41);			
			}
			else {
				xport.updateObject = 34;
				xport.pbtBatStringDischargeLoggingControl[this.main.String] = (byte)2;
				xport.updateString = this.main.String;	
			}
			xport.updateValue = 2;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( source == LogNowButton ) {
			// Log Now picks its object by target: 35 with the physical string number, or 227 with
			// a virtual string number. With pbtBatEnableVirtualStrings 1 it uses 35; otherwise the
			// virtual modes use their own virtual string, and a physical string that belongs to
			// virtual string 2 logs that one, with value 2 and updateString 0x42.
			xport.updateDevice = 0;			
			if( xport.pbtBatEnableVirtualStrings == 1 ) {
            	System.out.println( "DEBUG - StringSetup.actionListener()  LogNowButton" );
				xport.updateObject = 35;
				xport.updateValue = this.main.String;
				xport.updateString = this.main.String;
			}
            else {
				if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
					xport.updateObject = 227;
					xport.updateValue = this.main.VirtualString;
					xport.updateString = (short)(this.main.VirtualString-1+0x41);			
				}
				else {
					if( xport.pbtBatStringVirtualString[this.main.String] != 0 ) {
						xport.updateObject = 227;
						xport.updateValue = xport.pbtBatStringVirtualString[this.main.String];
						xport.updateString = (byte)(xport.pbtBatStringVirtualString[this.main.String]-1+0x41); 
					}
					else {
						xport.updateObject = 35;
						xport.updateString = this.main.String;
						xport.updateValue = this.main.String;
					}
				}
			}
			// All Log Now cases use operation 8 and skip three refreshes.
			xport.updateOperation = 8;
			SkipUpdate = 3;
		}
		else if( source == DiscoverPortButton ) {	
			System.out.println( "DEBUG - StringSetup.actionPerformed() DiscoverPortButton, string "+this.main.String );
			xport.updateDevice = 0;
			xport.updateOperation = 41;
			xport.updateObject = 21;
			xport.updateString = this.main.String;
			xport.updateValue = this.main.String;
		}
		else if( source == ResetStringButton ) {	
			// Reset stages operation 17 on object 500 for the physical string, with no
			// confirmation.
			xport.updateDevice = 0;
			xport.updateOperation = 17;
			xport.updateObject = 500;
			xport.updateString = this.main.String;
		}
		else if( source == SetStringNameButton ) {	
			
			xport.updateDevice = 0;
			// The name staged is the current stringName text, copied into xport's updateText after
			// clearing it.
			xport.updateText.delete( 0, xport.updateText.length() );
			xport.updateText.append( stringName.toString() );
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateString = (short)(this.main.VirtualString+0x40);
				xport.updateObject = 240;
			}
			else {
				xport.updateString = this.main.String;
				xport.updateObject = 6;
			}

			// Operation 7 writes the name to object 240 of the virtual string or object 6 of the
			// physical one, then ten refreshes are skipped.
			xport.updateOperation = 7;
			SkipUpdate = 10;
		}	
		else if( source == StringPolarityButton ) {
			// Change swaps the Change button for the warning, Cancel and Accept; Cancel and Accept
			// swap them back.
			contentPane.remove( StringPolarityButton );
			contentPane.add( StringPolarityWarning );
			contentPane.add( StringPolarityCancelButton );
			contentPane.add( StringPolarityAcceptButton );
		}
		else if( source == StringPolarityCancelButton ) {
			contentPane.remove( StringPolarityWarning );
			contentPane.add( StringPolarityButton );
			contentPane.remove( StringPolarityCancelButton );
			contentPane.remove( StringPolarityAcceptButton );
		}
		else if( source == StringPolarityAcceptButton ) {
			System.out.println( "StringPolarityAcceptButton, present polarity "+xport.pbtBatStringPolarityControl[this.main.String] );
			contentPane.remove( StringPolarityWarning );
			contentPane.add( StringPolarityButton );
			contentPane.remove( StringPolarityCancelButton );
			contentPane.remove( StringPolarityAcceptButton );
			// The write sends the opposite polarity: stored 1 sends 2, anything else sends 1.
			if( xport.pbtBatStringPolarityControl[this.main.String] == 1 ) {
				xport.updateValue = 2;
			}
			else {
				xport.updateValue = 1;
			}
			xport.updateObject = 19;
			xport.updateOperation = 41;
			xport.updateString = this.main.String;
			xport.updateBattery = 0;
			// The stored control becomes 0x55, neither 1 nor 2, and the label reads Change pending
			// at once.
			xport.pbtBatStringPolarityControl[this.main.String] = (byte)0x55;
			StringPolarityValue.setText( "Change pending" );
			SkipUpdate = 4;
		}
		else if( source == SetAllStringNameButton ) {			
			// Set All uses operation 90 with object 240 in the virtual modes and operation 11 with
			// object 6 otherwise; the text staged is the same stringName text.
			xport.updateDevice = 0;
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateObject = 240;
				xport.updateString = (short)(this.main.VirtualString+0x40);
				xport.updateOperation = 90;
			}
			else {
				xport.updateObject = 6;
				xport.updateString = this.main.String;
				xport.updateOperation = 11;
			}
			xport.updateText.delete( 0, xport.updateText.length() );
			xport.updateText.append( stringName.toString() );
			SkipUpdate = 4;
		}	
		else if( source == MeasureAllButton ) {
			// Virtual strings stage object 238, value 2, operation 41; physical strings stage
			// operation 30 on object 500.
			xport.updateDevice = 0;
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateObject = 238;
				xport.updateValue = 2;
				xport.updateString = (short)(this.main.VirtualString+0x40);
				xport.updateOperation = 41;
			}
			else {
				xport.updateString = this.main.String;
				xport.updateObject = 500;
				xport.updateOperation = 30;
			}
		}
		else if( source == DischargeControlButton ) {
			// Toggles simulated discharge from the stored control: 2 cancels to 1 at once,
			// anything else asks first and then sets 2. Both paths reset the countdown to the
			// stored timeout and stage object 236 (virtual) or 39 (physical) with the new control
			// value; only a start skips ten refreshes.
			xport.updateDevice = 0;
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				if( xport.pbtBatVirtualStringDischargeControl[this.main.VirtualString] == 2 ) {
					xport.pbtBatVirtualStringDischargeControl[this.main.VirtualString] = 1;
					xport.updateObject = 236;
					xport.updateValue = xport.pbtBatVirtualStringDischargeControl[this.main.VirtualString];			
					DischargeControlButton.setText( "Simulate Discharge" );			
					DischargeTimerLabel.setVisible( false );
					DischargeTimerValue.setVisible( false );
					xport.updateOperation = 41;
					xport.pbtBatVirtualStringDischargeTimer[this.main.VirtualString] = xport.pbtBatVirtualStringDischargeTimeout[this.main.VirtualString];
					
				}
				else {
					if( 0 == JOptionPane.showConfirmDialog(
		     				StringSetupTitle, "Selecting Yes may produce discharge and other alarms.", "Start Simulated Discharge?",
			     			JOptionPane.YES_NO_OPTION) ) {
						xport.pbtBatVirtualStringDischargeTimer[this.main.VirtualString] = xport.pbtBatVirtualStringDischargeTimeout[this.main.VirtualString];
						xport.pbtBatVirtualStringDischargeControl[this.main.VirtualString] = 2;
						xport.updateObject = 236;
						xport.updateValue = xport.pbtBatVirtualStringDischargeControl[this.main.VirtualString];			
						DischargeControlButton.setText( "Cancel Simulated Discharge" );			
						DischargeTimerLabel.setVisible( true );
						DischargeTimerValue.setVisible( true );
						xport.updateOperation = 41;
						SkipUpdate = 10;
					}
				}
				// This target is set even when the start dialog is declined. updateOperation is
				// then left as it was.
				xport.updateString = (short)(this.main.VirtualString + 0x40 );
			}
			else {
				if( xport.pbtBatStringDischargeControl[this.main.String] == 2 ) {
					xport.pbtBatStringDischargeControl[this.main.String] = 1;
					xport.updateObject = 39;
					xport.updateValue = xport.pbtBatStringDischargeControl[this.main.String];			
					DischargeControlButton.setText( "Simulate Discharge" );			
					DischargeTimerLabel.setVisible( false );
					DischargeTimerValue.setVisible( false );
					xport.updateOperation = 41;
					xport.pbtBatStringDischargeTimer[this.main.String] = xport.pbtBatStringDischargeTimeout[this.main.String];
				}
				else {
					if( 0 == JOptionPane.showConfirmDialog(
		     				StringSetupTitle, "Selecting Yes may produce discharge and other alarms.", "Start Simulated Discharge?",
			     			JOptionPane.YES_NO_OPTION) ) {
						xport.pbtBatStringDischargeTimer[this.main.String] = xport.pbtBatStringDischargeTimeout[this.main.String];
						xport.pbtBatStringDischargeControl[this.main.String] = 2;
						xport.updateObject = 39;
						xport.updateValue = xport.pbtBatStringDischargeControl[this.main.String];			
						DischargeControlButton.setText( "Cancel Simulated Discharge" );			
						DischargeTimerLabel.setVisible( true );
						DischargeTimerValue.setVisible( true );
						xport.updateOperation = 41;
						SkipUpdate = 10;
					}
				}
				// Physical target; updateVirtualString is also cleared here.
				xport.updateString = this.main.String;
				xport.updateVirtualString = 0;
			}			
		}
		else if( source == ResetDischargeTimeButton ) {
			xport.updateDevice = 0;
			// After Yes, both values go out as 0 with operation 26 to object 237 (virtual) or 40
			// (physical).
			if( 0 == JOptionPane.showConfirmDialog(
		     		StringSetupTitle, "Selecting Yes will reset the Total Discharge Time and Event Count to zero.", "Reset Discharge Time and Count?",
			     	JOptionPane.YES_NO_OPTION) ) {
				if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
					xport.updateObject = 237;
					xport.updateValue = 0;			
					xport.update2ndValue = 0;
					xport.updateString = (short)(this.main.VirtualString + 0x40 );
					xport.updateOperation = 26;
				}
				else {
					xport.updateValue = 0;
					xport.update2ndValue = 0;
					xport.updateObject = 40;
					xport.updateString = this.main.String;
					xport.updateOperation = 26;
				}
			}
		}
		else if( source == NextStringButton ) {
			// Next searches upward and stops at the first Setup call that returns 0: split virtual
			// strings up to 32 with errors suppressed, combined ones below 4, physical strings up
			// to 6. If none qualifies, an error is shown and the screen stays as it was.
			if( this.main.DisplayMode == 19 ) {
				for( int x = this.main.VirtualString+1; x <= 32; x++ ) {
					if( SetupSplitVirtualStringSetup( x, this.main.PendingReturnButton, 1 ) == 0 ) {
						return;
					}
				}
				this.main.DispConErr( "No More Strings?" );
			}
			else if( this.main.DisplayMode == 16 ) {
				for( int x = this.main.VirtualString+1; x < 4; x++ ) {
					if( SetupCombinedVirtualStringSetup( x, this.main.PendingReturnButton ) == 0 ) {
						return;
					}
				}
				this.main.DispConErr( "No More Strings?" );
			}
			else {
				for( int x = this.main.String+1; x <= 6; x++ ) {
					if( SetupStringSetup( x, this.main.PendingReturnButton ) == 0 ) {
						return;
					}
				}

				this.main.DispConErr( "No More Strings?" );
			}
		}
		else if( source == PreviousStringButton ) {
			// Previous searches downward to 1 in the same way; from string 4 with string 3 absent,
			// SetupStringSetup(3) returns 1, possibly after its own error message, and
			// SetupStringSetup(2) shows string 2.
			if( this.main.DisplayMode == 19 ) {
				for( int x = this.main.VirtualString-1; x >= 1; x-- ) {
					if( SetupSplitVirtualStringSetup( x, this.main.PendingReturnButton, 1 ) == 0 ) {
						return;
					}
				}
				this.main.DispConErr( "No More Strings?" );
			}
			else if( this.main.DisplayMode == 16 ) {
				for( int x = this.main.VirtualString-1; x >= 1; x-- ) {
					if( SetupCombinedVirtualStringSetup( x, this.main.PendingReturnButton ) == 0 ) {
						return;
					}
				}
				this.main.DispConErr( "No More Strings?" );
			}
			else {
				for( int x = this.main.String-1; x >= 1; x-- ) {
					if( SetupStringSetup( x, this.main.PendingReturnButton ) == 0 ) {
						return;
					}
				}
				this.main.DispConErr( "No More Strings?" );
			}
		}
		else if( source == ReturnToStringButton ) {
			System.out.println( "DEBUG - StringSetup.actionPerformed() main.VirtualString "+this.main.VirtualString );
			// Goes back to the string display in singleString's current mode: 15 combined, 18
			// split, 6 physical; any other mode goes to the overview.
			if( singleString.StringDisplayMode == 15 ) {
				singleString.SetupCombinedVirtualString( this.main.VirtualString, this.main.StartingJar, 1 );
			}
			else if( singleString.StringDisplayMode == 18 ) {
				singleString.SetupSplitVirtualString( this.main.VirtualString, this.main.ParentString, this.main.Substring, 1 );
			}
			else if( singleString.StringDisplayMode == 6 ) {
				singleString.SetupString( (int)this.main.String, 1 );
			}
			else {
				this.main.SetupOverview();
			}
		}
		else if( source == ReturnToOverviewButton ) {
				this.main.SetupOverview();				
		}
		else if( source == SelectDischargeCurrentButton ) {
			System.out.println( "DEBUG - StringSetup.actionPerformed() SelectDischargeCurrentButton" );
			// On a physical string screen the spinners start from the string's stored RIM when one is set, otherwise
			// from the virtual string's. With neither set, they keep their current values. Loading
			// them stages no write: InputSpinner's listener is detached meanwhile.
			InputSpinner.removeChangeListener( this );
			if( this.main.DisplayMode == this.main.StringSetupDisplay && this.main.String != 0 && xport.ucPbtBatStringDischargeCurrentRim[this.main.String] != 0 ) {
				RimSpinnerModel.setValue( new Integer( xport.ucPbtBatStringDischargeCurrentRim[this.main.String] ));
				InputSpinnerModel.setValue( new Integer( xport.ucPbtBatStringDischargeCurrentInput[this.main.String] ));
			}
			else if( this.main.VirtualString != 0 && xport.ucPbtBatVirtualStringDischargeCurrentRim[this.main.VirtualString] != 0 ) {
				RimSpinnerModel.setValue( new Integer( xport.ucPbtBatVirtualStringDischargeCurrentRim[this.main.VirtualString] ));
				InputSpinnerModel.setValue( new Integer( xport.ucPbtBatVirtualStringDischargeCurrentInput[this.main.VirtualString] ));
			}
			InputSpinner.addChangeListener( this );
			// The sensor panel is hidden, the flag keeps refreshes from showing it again, and only
			// now does the RIM spinner start staging writes.
			CurrentSensorPanel.setVisible( false );
			RimInputPanelEnabled = 1;
			RimInputPanel.setVisible( true );
			RimSpinner.addChangeListener( this );
		}
		
		else if( source == RimInputCloseButton ) {
			System.out.println( "DEBUG - StringSetup.actionPerformimed() RimInputCloseButton" );
			// Closing detaches the RIM spinner and sets updateOperation to 0, clearing whatever
			// operation xport holds staged at that moment.
			RimInputPanelEnabled = 0;
			RimSpinner.removeChangeListener( this );
			RimInputPanel.setVisible( false );
			xport.updateOperation = 0;
		}

	}
	
 
	/**
	 * Checkbox changes from the user. Nothing is staged while xport.updateOperation is nonzero, so
	 * a click made while another write is staged is dropped and the box keeps its clicked state.
	 * Otherwise the box maps to 2 for checked and 1 for clear, except Equalize, which sends 1 for
	 * checked and 2 for clear.
	 */
	public void itemStateChanged( ItemEvent e) {
		Object source = e.getSource();
		this.main.RestartPasswordTimer();
		if( this.xport.updateOperation != 0 ) {
			return;
		}
		// Targets are zeroed so each branch sets its own.
		this.xport.updateString = 0;
		this.xport.updateBattery = 0;
		this.xport.updateDevice = 0;
		if( source == StringFloatCurrentPolarityCheckBox ) {
			if( e.getStateChange() == ItemEvent.SELECTED ) {
				this.xport.updateValue = 2;
				StringFloatCurrentPolarityCheckBox.setState( true );
			}
			else if( e.getStateChange() == ItemEvent.DESELECTED ) {
    				this.xport.updateValue = 1;
				StringFloatCurrentPolarityCheckBox.setState( false );
			}
			// fcs indexes the local float-polarity copy and gives the device address fcs + 130:
			// the selected sensor in mode 16, the parent string in mode 19, the physical string
			// otherwise.
			int fcs;
			if( this.main.DisplayMode == 16 ) {
				rim.getDeviceIndex( xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString] + 130 );
				fcs = (int)xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString];
				this.xport.updateDevice = (short)(xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString] + 130 );

			}
			else if( this.main.DisplayMode == 19 ) {
				// In mode 19 the panel shows the parent string's sensor: the polarity goes to it.
				fcs = (int)xport.ucPbtBatVirtualStringParentString[this.main.VirtualString];
				this.xport.updateDevice = (short)(fcs + 130 );

			}
			else {
				rim.getDeviceIndex( this.main.String + 130 );
				fcs = (int)this.main.String;
				this.xport.updateDevice = (short)(this.main.String + 130 ); 		
			}
			// The local copy is updated at once and four refreshes are skipped, so the first
			// refresh after them reads back the value just staged.
			xport.ucPbtRaFcsFloatCurrentPolarity[fcs] = (byte)this.xport.updateValue;
			this.xport.updateObject = 75;
    			this.xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( source == DischargeCurrentPolarityCheckBox ) {
			if( e.getStateChange() == ItemEvent.SELECTED ) {
				this.xport.updateValue = 2;
				DischargeCurrentPolarityCheckBox.setState( true );
			}
			else if( e.getStateChange() == ItemEvent.DESELECTED ) {
	    			this.xport.updateValue = 1;
				DischargeCurrentPolarityCheckBox.setState( false );
			}
			// Both virtual modes store the virtual string's polarity and target it as number +
			// 0x40; mode 7 stores the physical string's.
			if( this.main.DisplayMode == 16 ) {
				this.xport.updateString = (short)(this.main.VirtualString+0x40); 
				xport.ucPbtBatVirtualStringDischargeCurrentPolarity[this.main.VirtualString] = (byte)this.xport.updateValue; 
			}
			else if( this.main.DisplayMode == 19 ) {
				this.xport.updateString = (short)(this.main.VirtualString+0x40); 
				xport.ucPbtBatVirtualStringDischargeCurrentPolarity[this.main.VirtualString] = (byte)this.xport.updateValue; 
			}
			else {
				this.xport.updateString = this.main.String;
				xport.ucPbtBatStringDischargeCurrentPolarity[this.main.String] = (byte)this.xport.updateValue; 
			}

			// Object 107 with operation 41, and six refreshes skipped.
			this.xport.updateObject = 107;
    			this.xport.updateOperation = 41;
			SkipUpdate = 6;
		}
		else if( source == EqualizeEnableCheckBox ) {
			xport.updateDevice = 0;
			// Equalize maps checked to 1, matching the refresh, which checks the box for stored 1.
			if( e.getStateChange() == ItemEvent.SELECTED ) {
				this.xport.updateValue = 1;
				EqualizeEnableCheckBox.setState( true );
			}
			else {
	    			this.xport.updateValue = 2;
				EqualizeEnableCheckBox.setState( false );
			}
			if( this.main.DisplayMode == 19 ) {
				xport.pbtBatVirtualStringEqualizationControl[this.main.VirtualString] = (byte)(this.xport.updateValue);
				xport.updateObject = 239;
				xport.updateString = (short)(this.main.VirtualString+0x40);
			}
			else if( this.main.DisplayMode == 16 ) {
				xport.pbtBatVirtualStringEqualizationControl[this.main.VirtualString] = (byte)(this.xport.updateValue);
				xport.updateObject = 239;
				xport.updateString = (short)(this.main.VirtualString+0x40);
			}
			else {
				xport.pbtBatStringEqualizationControl[this.main.String] = (byte)(this.xport.updateValue);
				xport.updateObject = 24;
				xport.updateString = this.main.String;
			}
    			this.xport.updateOperation = 41;
			SkipUpdate = 10;
		}
		else if( source == DisableDiscoveryCheckBox ) {
			// Discovery always applies to the physical string in main.String; the value goes into
			// xport's copy and to object 29.
			if( e.getStateChange() == ItemEvent.SELECTED ) {
				System.out.println( "DEBUG - StringSetup.itemStateChanged() Disable Discovery Checked" );
				this.xport.updateValue = 2;
				DisableDiscoveryCheckBox.setState( true );
			}
			else {
				System.out.println( "DEBUG - StringSetup.itemStateChanged() Disable Discovery Unchecked" );
	    			this.xport.updateValue = 1;
				DisableDiscoveryCheckBox.setState( false );
			}
			xport.updateDevice = 0;
			xport.updateString = this.main.String;
			xport.ucPbtBatStringDiscovery[this.main.String] = (byte)this.xport.updateValue; 
			
    			this.xport.updateObject = 29;
    			this.xport.updateOperation = 41;
			SkipUpdate = 10;
		}
		else if( source == DisableCellMetrixCheckBox ) {
			if( e.getStateChange() == ItemEvent.SELECTED ) {
				System.out.println( "DEBUG - StringSetup.itemStateChanged() Disable CellMetrix Checked" );
				this.xport.updateValue = 2;
				DisableCellMetrixCheckBox.setState( true );
			}
			else {
				System.out.println( "DEBUG - StringSetup.itemStateChanged() Disable CellMetrix Unchecked" );
	    			this.xport.updateValue = 1;
				DisableCellMetrixCheckBox.setState( false );
			}
			// CellMetrix groups are addressed through updateGroup, using main.String as the group
			// number, with updateString 0 and updateTemp 1; object 300.
			xport.updateDevice = 0;
			xport.updateString = 0;
			xport.updateGroup = (byte)this.main.String;
			xport.updateTemp = 1;

			xport.ucPbtCellMetrixGroupEnable[this.main.String] = (byte)(this.xport.updateValue);

			xport.updateObject = 300;
    			xport.updateOperation = 41;
			SkipUpdate = 10;
		}
	}
	
//	@function focusGained
//	@abstract   Focus listener.
//	@result 	None

	public void focusGained( FocusEvent e ) {
		// Focus on an editable field clears its update flag, so UpdateStringSetup stops writing
		// into it while the user edits.
		Object s = e.getSource();
		this.main.RestartPasswordTimer();
		if( s == stringNameField ) {
			updateStringNameField = 0;
		}
		else if( s == DischargeThresholdField ) {
			updateDischargeThresholdField = 0;
		}
		else if( s == DischargeTimeoutField ) {
			updateDischargeTimeoutField = 0;
		}
	}

	/**
	 * Sets the flag back once focus leaves, so the next unskipped refresh loads the field from
	 * xport again.
	 */
	public void focusLost( FocusEvent e ) {
		Object s = e.getSource();
		this.main.RestartPasswordTimer();
		if( s == stringNameField ) {
			updateStringNameField = 1;
		}
		else if( s == DischargeThresholdField ) {
			updateDischargeThresholdField = 1;
		}
		else if( s == DischargeTimeoutField ) {
			updateDischargeTimeoutField = 1;
		}
		
		
	}

	/**
	 * Shows a copy of name in the name field, as the name the Set buttons send, without running
	 * propertyChange.
	 */
	void LoadStringName( StringBuffer name ) {
		// Copying keeps xport's stored name unchanged while the user edits; the value listener is
		// off during setValue so loading runs no propertyChange.
		stringName = new StringBuffer( name.toString() );
		stringNameField.removePropertyChangeListener( "value", this );
		stringNameField.setValue( stringName );
		stringNameField.addPropertyChangeListener( "value", this );
	}

	/**
	 * Handles committed values of the three fields. The name field only refreshes stringName, the
	 * threshold asks for confirmation before staging, and the timeout stages at once and also
	 * updates xport's copy. Any other property name or source returns without staging.
	 */
	public void propertyChange( PropertyChangeEvent e ) {
		String propName = e.getPropertyName();
	 	if( !"value".equals( propName ) ) {
			return;
		}
		Object source = e.getSource();
		// Targets are zeroed for every source, the name field included, though that branch stages
		// nothing.
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.updateDevice = 0;
		this.main.RestartPasswordTimer();
		if( source == stringNameField ) {
			// Listener off while reading, then back on; stringName now holds the committed value
			// the Set buttons send.
			stringNameField.removePropertyChangeListener( "value", this );
			stringName = (StringBuffer)stringNameField.getValue();
			stringNameField.addPropertyChangeListener( "value", this );
		}
		else if( source == DischargeThresholdField ) {
			// 3600 keeps refreshes off the fields while the modal dialog is open; each skipped
			// refresh only decrements the count.
			SkipUpdate = 3600;
			xport.updateDevice = 0;
			
			if( 0 == JOptionPane.showConfirmDialog(
		     		StringSetupTitle, "Selecting Yes may produce a discharge alarm.", "Change Discharge Threshold?",
			     	JOptionPane.YES_NO_OPTION) ) {
				DischargeThresholdField.removePropertyChangeListener( "value", this );
				// The value goes out in tenths of a volt, so 52.5 becomes 525; the cast to long
				// drops any remaining fraction.
				xport.updateValue = (long)(((Number)DischargeThresholdField.getValue()).doubleValue() * 10);
				DischargeThresholdField.setValue( DischargeThresholdField.getValue() );
				DischargeThresholdField.addPropertyChangeListener( "value", this );
				
				if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
					xport.updateString = (short)(this.main.VirtualString - 1 + 0x41);
					xport.updateObject = 234;
				}
				else {
					xport.updateString = this.main.String;
					xport.updateObject = 37;
				}
	    			// Operation 8 to object 234 (virtual) or 37 (physical); xport's stored
	    			// threshold is not changed here, unlike the timeout below.
	    			xport.updateOperation = 8;
				SkipUpdate = 4;
			}
			else {
				// Declining restores the field from the stored threshold of the string shown and
				// lets refreshes resume at once.
				if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
					DischargeThresholdValue = util.IntToLong( xport.pbtBatVirtualStringDischargeThreshold[this.main.VirtualString] ) / 10.0;
				}
				else {
					DischargeThresholdValue = util.IntToLong( xport.pbtBatStringDischargeThreshold[this.main.String] ) / 10.0;
				}
				DischargeThresholdField.removePropertyChangeListener( "value", this );
				DischargeThresholdField.setValue( new Double( DischargeThresholdValue) );
				DischargeThresholdField.addPropertyChangeListener( "value", this );
				SkipUpdate = 0;				
				return;
			}
		}
		else if( source == DischargeTimeoutField ) {
			xport.updateDevice = 0;
			DischargeTimeoutField.removePropertyChangeListener( "value", this );
			// Minutes are staged as a whole number; the cast to long drops any fraction, so 45.0
			// sends 45.
			xport.updateValue = (long)(((Number)DischargeTimeoutField.getValue()).doubleValue());
			DischargeTimeoutField.addPropertyChangeListener( "value", this );
			if( this.main.DisplayMode == 16 || this.main.DisplayMode == 19 ) {
				xport.updateString = (short)(this.main.VirtualString - 1 + 0x41);
				xport.updateObject = 235;
				// xport's copy is written too, so a discharge started next and later refreshes use
				// the new timeout.
				xport.pbtBatVirtualStringDischargeTimeout[this.main.VirtualString] = (int)xport.updateValue;
			}
			else {
				xport.updateString = this.main.String;
				xport.updateObject = 38;
				xport.pbtBatStringDischargeTimeout[this.main.String] = (int)xport.updateValue;
			}
			SkipUpdate = 6;
	    		xport.updateOperation = 8;
		}
		else {
			return;
		}

		// Every handled source except a declined threshold falls through to here. These paths all
		// end with SkipUpdate at 8, replacing whatever their branch set.
		SkipUpdate = 8;		
	}

	
	
	/**
	 * Spinner changes stage writes. The refresh and Setup code detach these listeners while they
	 * load values, so the values they load do not arrive here.
	 */
	public void stateChanged( ChangeEvent e ) {
		Object source = e.getSource();
		this.main.RestartPasswordTimer();		
		if( source == CurrentSensorSpinner ) {
			xport.updateDevice = 0;
			// The selected sensor is stored locally first, then sent as object 231 to the virtual
			// string as number + 0x40.
			xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString] = (byte)SensorSpinnerModel.getNumber().intValue();
			xport.updateDevice = 0;
			xport.updateString = (short)(this.main.VirtualString+0x40);
			xport.updateObject = 231;
			xport.updateValue = xport.pbtBatVirtualStringCurrentSensor[this.main.VirtualString];
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( source == UGMSpinner ) {
			xport.updateDevice = 0;
			// Same pattern for the UGM, object 241.
			xport.pbtBatVirtualStringUGM[this.main.VirtualString] = (byte)UGMSpinnerModel.getNumber().intValue();
			xport.updateDevice = 0;
			xport.updateString = (short)(this.main.VirtualString+0x40);
			xport.updateObject = 241;
			xport.updateValue = xport.pbtBatVirtualStringUGM[this.main.VirtualString];
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( source == RimSpinner || source == InputSpinner ) {
			// Either spinner sends both numbers together: the RIM as updateValue and the input as
			// update2ndValue.
			xport.updateValue = RimSpinnerModel.getNumber().intValue();
			xport.update2ndValue = InputSpinnerModel.getNumber().intValue();
		
			// Mode 7 stores the source on the physical string with object 242; the virtual modes
			// store it on the virtual string with object 243.
			if( this.main.DisplayMode == 7 ) {
				xport.updateObject = 242;
				xport.updateString = (byte)this.main.String;
				xport.ucPbtBatStringDischargeCurrentRim[this.main.String] = (byte)xport.updateValue;
				xport.ucPbtBatStringDischargeCurrentInput[this.main.String] = (byte)xport.update2ndValue;
				System.out.println( "DEBUG - StringSetup.stateChange() Standard String, Rim Spinner "+xport.updateValue+", Input Spinner "+xport.update2ndValue+" updateString "+xport.updateString );
			}
			else if( this.main.DisplayMode == 16 ) {
				xport.updateObject = 243;
				// VirtualString - 1 + 'A' equals VirtualString + 0x40, the same target the split
				// branch builds, here read through the Main class.
				xport.updateString = (byte)(Main.VirtualString-1+(byte)'A');

				xport.ucPbtBatVirtualStringDischargeCurrentRim[this.main.VirtualString] = (byte)xport.updateValue;
				xport.ucPbtBatVirtualStringDischargeCurrentInput[this.main.VirtualString] = (byte)xport.update2ndValue;
				System.out.println( "DEBUG - StringSetup.stateChange() Combined String, Rim Spinner "+xport.updateValue+", Input Spinner "+xport.update2ndValue+" updateString "+xport.updateString );
			}
			else { // split virtual string
				xport.updateObject = 243;
				xport.updateString = (short)(this.main.VirtualString+0x40);

				xport.ucPbtBatVirtualStringDischargeCurrentRim[this.main.VirtualString] = (byte)xport.updateValue;
				xport.ucPbtBatVirtualStringDischargeCurrentInput[this.main.VirtualString] = (byte)xport.update2ndValue;
				System.out.println( "DEBUG - StringSetup.stateChange() Split String, Rim Spinner "+xport.updateValue+", Input Spinner "+xport.update2ndValue+" updateString "+xport.updateString );
			}
			xport.updateOperation = 41;	
			System.out.println( "DEBUG - StringSetup.stateChange() Rim Spinner "+xport.updateValue+", Input Spinner "+xport.update2ndValue+" updateString "+xport.updateString );
			// Ten refreshes are skipped so the spinners keep the values just chosen.
			SkipUpdate = 10;
		}
		}	

}
