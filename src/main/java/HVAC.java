/*
 * Builds and runs two Swing screens for up to two HVAC units: a live status display and a
 * password-gated setup screen. The constructor creates every widget once, with absolute pixel
 * bounds. SetupHVACmain and SetupHVACsetup add those widgets to the shared content pane, set
 * Main.DisplayMode, and point xport's device request at HVACdevice. UpdateHVACmain and
 * UpdateHVACsetup copy xport fields into the widgets. User actions go the other way through the
 * listener methods, which change xport's local copy and stage a request in updateObject,
 * updatePort, updateValue and updateOperation. SkipUpdate then makes the next few refresh calls
 * return early, so the edited widgets are not overwritten straight away.
 */
import java.awt.Checkbox;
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance is the listener for every button, radio button, checkbox and spinner it creates, so
 * each dispatch method tells widgets apart by comparing the event source with its own fields.
 */
class HVAC implements ItemListener, PropertyChangeListener, ActionListener, FocusListener, ChangeListener
{
	static ItemListener itemStateChanged;
	static ActionListener actionPerformed;
	static FocusListener processFocus;
    static PropertyChangeListener propertyChange;
    static ChangeListener stateChanged;
	/**
	 * Holds every value shown and receives every staged update request. Each public entry point
	 * fetches it again from main when it is still null, because the constructor may run before
	 * main has one.
	 */
	private XPortComm xport;
	/**
	 * Static and set from main in each constructor call; used for all number-to-text conversion
	 * and for picking colours for analog and discrete values.
	 */
	protected static Util util;
    private Main main;
	Analog analog;
	Discrete discrete;
	/**
	 * Static copy of Main.contentPane. The setup methods fill it again if it is null, and every
	 * screen in this class is built by adding widgets straight onto it.
	 */
	static Container contentPane;
	private Rim rim;
	
	/**
	 * Height of one layout row in pixels. Almost every bound below is a multiple of it, so 3*row+2
	 * = 62 puts an alarm button 2 px below the top of the fourth 20 px band. A row-4 = 16 px
	 * square then sits centred in that band.
	 */
	static int row = 20;
	/**
	 * Tighter row spacing used inside the per-unit sub-panels: 17 px, so 2*shortRow = 34 fits two
	 * lines inside a 60 px tall titled panel. It is computed once when the class loads, so it does
	 * not follow later changes to row.
	 */
	static int shortRow = row-3;
	/**
	 * Written into xport.DeviceRequest and xport.updateDevice whenever either HVAC screen opens.
	 */
	static byte HVACdevice = -6;
    /**
     * Number of coming refresh calls to ignore, shared by both screens because it is static.
     * Action and item handlers set it to 4 and spinner handlers set it to 8. Each call to
     * UpdateHVACmain or UpdateHVACsetup while it is positive takes off one and returns, so values
     * read from xport cannot overwrite a change the user just made.
     */
    static int SkipUpdate = 0;
    /**
     * 1 while UpdateHVACsetup loads the spinners from xport, so stateChanged stages no write.
     */
    static int LoadingSpinners = 0;
    /**
     * One-pixel black line used as the base of every titled border built in this class, including
     * borders set on the Discrete screen's boxes.
     */
    static Border blackLine;

	/**
	 * Shown on both screens; UpdateHVACmain sets it to a notice while xport.targetInitialized is 0
	 * and clears it otherwise.
	 */
	JLabel initializing = new JLabel();
	
	static JLabel HVACTitle = new JLabel("", SwingConstants.CENTER);
	JButton HVACsetupButton = new JButton();
	/**
	 * Never added to the pane and not wired by InitButton. SetupHVACmain treats it as a marker:
	 * passing it as returnButton means "reuse the previously stored return button".
	 */
	JButton HVACnullButton = new JButton();
	/**
	 * Filled by UpdateHVACmain with the numeric HVAC state read from xport, shown as text.
	 */
	JLabel StateMachineValue = new JLabel();

	JButton IndoorTemperatureAlarmButton = new JButton();
	JLabel IndoorTemperatureLabel = new JLabel();
	JLabel IndoorTemperatureValue = new JLabel();

	JLabel OutdoorTemperatureLabel = new JLabel();
	JLabel OutdoorTemperatureValue = new JLabel();

	JButton SmokeAlarmButton = new JButton();
	JLabel SmokeAlarmLabel = new JLabel();
	JLabel SmokeAlarmValue = new JLabel();
	JButton SystemStatusButton = new JButton();
	JLabel SystemStatusLabel = new JLabel();
	JLabel SystemStatusValue = new JLabel();
	
	/**
	 * Text and colour are set by HandleAutoManual from xport.uiPbtHvacSystemControl.
	 */
	JLabel AutoManualValue = new JLabel();
	/**
	 * Set by ShowFailures; it shows at most one sensor-failure message at a time.
	 */
	JLabel FailureValue = new JLabel();
	
	JButton IndoorHumidityAlarmButton = new JButton();
	JLabel IndoorHumidityLabel = new JLabel();
	JLabel IndoorHumidityValue = new JLabel();

	JLabel OutdoorHumidityLabel = new JLabel();
	JLabel OutdoorHumidityValue = new JLabel();

	/**
	 * Per-unit arrays are indexed by unit number 1 or 2, which is why they have three slots; the
	 * constructor fills only slots 1 and 2.
	 */
	private static JPanel HVACstatusPanel[] = new JPanel [3];
	/**
	 * Instance field used as the loop counter only in the constructor; every other per-unit loop
	 * declares its own local HVACunit.
	 */
	int HVACunit;
	/**
	 * Kept apart from the panels so ShowHVACStatusPanels can change each unit's border title and
	 * title colour on every refresh.
	 */
	private static TitledBorder HVACstatusPanelBorder[] = new TitledBorder [3];

	private static JPanel CompressorPanel[] = new JPanel [3];
	/**
	 * Each sub-panel of a unit has an "A" alarm button that opens the Discrete properties screen
	 * for that equipment and unit, plus a run/stop or open/close button shown only in manual mode.
	 */
	JButton CompressorStatusAlarmButton[] = new JButton [3];
	JLabel CompressorStatusLabel[] = new JLabel [3];
	JLabel CompressorStatusValue[] = new JLabel [3];
	JLabel CompressorCurrentValue[] = new JLabel [3];
	JLabel CompressorRuntimeValue[] = new JLabel [3];
	JLabel CompressorRuntimeLabel[] = new JLabel [3];
	/**
	 * Holds the compressor restart countdown text, or a single space when no countdown applies.
	 */
	JLabel CompressorStartTimeValue[] = new JLabel [3];
	JButton CompressorStatusRunStopButton[] = new JButton [3];

	private static JPanel HeaterPanel[] = new JPanel [3];
	JButton HeaterStatusAlarmButton[] = new JButton [3];
	JLabel HeaterStatusLabel[] = new JLabel [3];
	JLabel HeaterStatusValue[] = new JLabel [3];
	JLabel HeaterCurrentValue[] = new JLabel [3];
	JLabel HeaterRuntimeLabel[] = new JLabel [3];
	JLabel HeaterRuntimeValue[] = new JLabel [3];
	JButton HeaterStatusRunStopButton[] = new JButton [3];
	
	private static JPanel BlowerPanel[] = new JPanel [3];
	JButton BlowerStatusAlarmButton[] = new JButton [3];
	JLabel BlowerStatusLabel[] = new JLabel [3];
	JLabel BlowerStatusValue[] = new JLabel [3];
	JLabel BlowerCurrentValue[] = new JLabel [3];
	JLabel BlowerRuntimeLabel[] = new JLabel [3];
	JLabel BlowerRuntimeValue[] = new JLabel [3];
	JButton BlowerRunStopButton[] = new JButton [3];
	JLabel BlowerSupplyAirTempLabel[] = new JLabel [3];
	JLabel BlowerSupplyAirTempValue[] = new JLabel [3];
	
	private static JPanel DamperPanel[] = new JPanel [3];
	JButton DamperStatusAlarmButton[] = new JButton [3];
	JLabel DamperStatusLabel[] = new JLabel [3];
	JLabel DamperStatusValue[] = new JLabel [3];
	JLabel DamperRuntimeLabel[] = new JLabel [3];
	JLabel DamperRuntimeValue[] = new JLabel [3];
	JButton DamperOpenCloseButton[] = new JButton [3];
	JLabel DamperSwitchValue[] = new JLabel [3];

	/**
	 * Spans both unit columns; ShowFreeCoolingPanel hides it when xport reports zero free-cooling
	 * units.
	 */
	private static JPanel FreeCoolingStatusPanel = new JPanel();
	JButton FreeCoolingStatusAlarmButton = new JButton();
	JLabel FreeCoolingStatusLabel = new JLabel();
	JLabel FreeCoolingStatusValue = new JLabel();
	JLabel FreeCoolingRuntimeLabel = new JLabel();
	JLabel FreeCoolingRuntimeValue = new JLabel();
	JButton FreeCoolingRunStopButton = new JButton();
	
	static JLabel HVACsetupTitle = new JLabel("", SwingConstants.CENTER);
	JButton ReturnToHVACmainButton = new JButton();
	
	/**
	 * The mode radio buttons are static and belong to one ButtonGroup, so selecting one in
	 * HandleAutoManual clears the other. Clicks go to actionPerformed as mode-change requests.
	 */
	private static JPanel AutoManualPanel = new JPanel();
	private static ButtonGroup AutoManualGroup = new ButtonGroup();
	private static JRadioButton AutoButton = new JRadioButton ("Auto", true);
    private static JRadioButton ManualButton = new JRadioButton ("Manual", false);
	
	private static JPanel TemperatureSettingPanel = new JPanel();
	private static JPanel CoolingPanel = new JPanel();
	/**
	 * The temperature spinners count whole degrees from 0 to 40, while xport keeps these setpoints
	 * in tenths. Reads divide by 10 and writes multiply by 10, so xport 245 shows as 24 and
	 * picking 24 sends 240.
	 */
	SpinnerNumberModel StartCoolingAboveTemperatureModel= new SpinnerNumberModel(24, 0, 40, 1);
    JSpinner StartCoolingAboveTemperatureSpinner = new JSpinner(StartCoolingAboveTemperatureModel);
    JLabel StartCoolingAboveTemperatureLabel = new JLabel();;                       
	SpinnerNumberModel StopCoolingBelowTemperatureModel= new SpinnerNumberModel(21, 0, 40, 1);
	JSpinner StopCoolingBelowTemperatureSpinner = new JSpinner(StopCoolingBelowTemperatureModel);
    JLabel StopCoolingBelowTemperatureLabel = new JLabel(); 
	JLabel NominalTemperatureRangeLabel = new JLabel();
	JLabel NominalTemperatureRangeValue = new JLabel();
	private static JPanel HeatingPanel = new JPanel();
	SpinnerNumberModel StopHeatingAboveTemperatureModel= new SpinnerNumberModel(10, 0, 40, 1);
	JSpinner StopHeatingAboveTemperatureSpinner = new JSpinner(StopHeatingAboveTemperatureModel);
    JLabel StopHeatingAboveTemperatureLabel = new JLabel(); 
	SpinnerNumberModel StartHeatingBelowTemperatureModel= new SpinnerNumberModel(5, 0, 40, 1);
	JSpinner StartHeatingBelowTemperatureSpinner = new JSpinner(StartHeatingBelowTemperatureModel);
    JLabel StartHeatingBelowTemperatureLabel = new JLabel(); 
	
	private static JPanel EquipmentPanel = new JPanel();
	private static ButtonGroup EquipmentGroup = new ButtonGroup();
	private static JRadioButton OneUnitButton = new JRadioButton ("One HVAC Unit", true);
    private static JRadioButton TwoUnitsButton = new JRadioButton ("Two HVAC Units", false);
	JButton ToggleLeadLagButton = new JButton();
	JButton ResetRuntimeButton = new JButton();
	/**
	 * Restart delay in whole minutes, stepping from 2 to 6, and sent to xport without scaling.
	 */
	SpinnerNumberModel CompressorDelayModel = new SpinnerNumberModel(3, 2, 6, 1);
    JSpinner CompressorDelaySpinner = new JSpinner(CompressorDelayModel);
    JLabel CompressorDelayLabel = new JLabel();
	/**
	 * Sampling interval in whole minutes from 1 to 15. UpdateHVACsetup replaces a stored value of
	 * 0 or less with 2 before loading it.
	 */
	SpinnerNumberModel TemperatureSamplingDelayModel = new SpinnerNumberModel(2, 1, 15, 1);
    JSpinner TemperatureSamplingDelaySpinner = new JSpinner(TemperatureSamplingDelayModel);
    JLabel TemperatureSamplingDelayLabel = new JLabel();
	/**
	 * AWT Checkboxes, not Swing ones. Their changes reach itemStateChanged, and a programmatic
	 * setState on an AWT Checkbox raises no ItemEvent, so refresh code can set them without
	 * staging a write.
	 */
	Checkbox Damper1Checkbox = new Checkbox(" Enable Damper 1", null, true);
	Checkbox Damper2Checkbox = new Checkbox(" Enable Damper 2", null, true);
	private static JPanel EcnomizerPanel = new JPanel();
	/**
	 * Enables or disables free cooling as a whole; ticking it stages 1 and clearing it stages 0
	 * for object 187.
	 */
	Checkbox FreeCoolingCheckbox = new Checkbox(" Enable DC Fan");
	/**
	 * Outdoor temperature threshold in whole degrees, scaled by 10 on its way to
	 * xport.uiPbtHvacFreeCoolingTemperature.
	 */
	SpinnerNumberModel RunFreeCoolingBelowTemperatureModel= new SpinnerNumberModel(5, 0, 40, 1);
	JSpinner RunFreeCoolingBelowTemperatureSpinner = new JSpinner(RunFreeCoolingBelowTemperatureModel);
	JLabel RunFreeCoolingBelowTemperatureLabel1 = new JLabel();
	JLabel RunFreeCoolingBelowTemperatureLabel2 = new JLabel();
	/**
	 * Lead/lag swap period in days, 0 to 30. UpdateHVACsetup replaces stored values outside that
	 * range with 7.
	 */
	SpinnerNumberModel LeadLagCycleIntervalModel = new SpinnerNumberModel(7, 0, 30, 1);
	JSpinner LeadLagCycleIntervalSpinner = new JSpinner(LeadLagCycleIntervalModel);
    JLabel LeadLagCycleIntervalLabel = new JLabel();
	
	/**
	 * Shared colours and fonts used by the layout code and by the status-to-colour helpers.
	 */
	static Color ForegColor = new Color(102,102,153);
	static Color NormalColor = Color.black;	// Black
	/**
	 * Returned by ChooseHvacButtonColor when the composite alarm is 1.
	 */
	static Color MinorColor = new Color(255,255,0);		// Yellow
	static Color MajorColor = Color.red;
	static Font fnt = new Font("Dialog",Font.BOLD, 12);
	static Font Title = new Font("Dialog",Font.BOLD,16);
    static int PendingBattery = 0;
	  JButton PendingButton;
	  static JButton PreviousReturnButton;
	  static JButton NullButton;


	
/**
 * Creates and positions every widget of both screens but adds nothing to the content pane;
 * SetupHVACmain and SetupHVACsetup do that. It needs Main.MainClass and its util, analog, rim and
 * xport references, and it reads whatever those hold at this moment.
 */
public HVAC()
{
	
	System.out.println("DEBUG - HVAC.HVAC()");
	this.main = Main.MainClass;
	util = main.util;
	analog = main.analog;
	contentPane = Main.contentPane;
	rim = main.rim;
	xport = main.xport;
	
	BorderFactory.createEmptyBorder();
	// Assigned to the static field, so each construction replaces the border shared by every
	// titled border created afterwards.
	blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);

		initializing.setForeground(Color.magenta);
		initializing.setFont(fnt);
		// Absolute bounds are needed everywhere because the content pane and every panel here are
		// laid out by pixel position.
		initializing.setBounds(10, 1*row, 300, row);

	HVACTitle.setFont(Title);
	HVACTitle.setBounds(300, 1*row, 200, row);
	HVACTitle.setText("HVAC Management");		

	AutoManualValue.setBounds(10, 2*row, 180, row);
	FailureValue.setBounds(200, 2*row, 400, row);
	FailureValue.setForeground(Color.magenta);

	StateMachineValue.setBounds(680, 4*row, 100, row);

	// Each "A" button is a 16 px square placed 2 px into its 20 px row; InitButton styles it and
	// routes its clicks to actionPerformed.
	IndoorTemperatureAlarmButton.setBounds(10, 3*row+2, row-4, row-4);
        IndoorTemperatureAlarmButton.setText("A");
        InitButton(IndoorTemperatureAlarmButton);

	IndoorTemperatureLabel.setBounds(30, 3*row, 170, row);
	IndoorTemperatureLabel.setText("Indoor Temperature:");
	IndoorTemperatureLabel.setForeground(ForegColor);
	
	IndoorTemperatureValue.setBounds(150, 3*row, 50, row);

	OutdoorTemperatureLabel.setBounds(220, 3*row, 150, row);
	OutdoorTemperatureLabel.setText("Outdoor Temperature:");
 	OutdoorTemperatureLabel.setForeground(ForegColor);
	
	OutdoorTemperatureValue.setBounds(350, 3*row, 50, row);

	OutdoorHumidityLabel.setBounds(220, 4*row, 150, row);
	OutdoorHumidityLabel.setText("Outdoor Humidity:");
 	OutdoorHumidityLabel.setForeground(ForegColor);
	
	OutdoorHumidityValue.setBounds(350, 4*row, 50, row);

    SmokeAlarmButton.setBounds(420, 3*row+2, row-4, row-4);
        SmokeAlarmButton.setText("A");
        InitButton(SmokeAlarmButton);

	SmokeAlarmLabel.setBounds(440, 3*row, 150, row);
	SmokeAlarmLabel.setText("Smoke Alarm:");
 	SmokeAlarmLabel.setForeground(ForegColor);
	
	// Starts as "Normal" until the first refresh that is not skipped calls NormalorAlarm on
	// xport's fire-alarm status.
	SmokeAlarmValue.setBounds(530, 3*row, 200, row);
	SmokeAlarmValue.setText("Normal");

	HVACsetupButton.setBounds(680, 3*row+2, 100, row-4);
	HVACsetupButton.setText("HVAC Setup");
        InitButton(HVACsetupButton);

    IndoorHumidityAlarmButton.setBounds(10, 4*row+2, row-4, row-4);
        IndoorHumidityAlarmButton.setText("A");
        InitButton(IndoorHumidityAlarmButton);

	IndoorHumidityLabel.setBounds(30, 4*row, 170, row);
	IndoorHumidityLabel.setText("Indoor Humidity:");
 	IndoorHumidityLabel.setForeground(ForegColor);

	IndoorHumidityValue.setBounds(150, 4*row, 120, row);

    SystemStatusButton.setBounds(420, 4*row+2, row-4, row-4);
        SystemStatusButton.setText("A");
        InitButton(SystemStatusButton);

	SystemStatusLabel.setBounds(440, 4*row, 150, row);
	SystemStatusLabel.setText("System Status:");
 	SystemStatusLabel.setForeground(ForegColor);
	
	SystemStatusValue.setBounds(530, 4*row, 200, row);
	SystemStatusValue.setText("Normal");

	// Builds the same panel tree for units 1 and 2. Outer panels go at x = 20 + (unit-1)*400,
	// giving 20 and 420, each 360 wide and 13 rows tall.
	for(HVACunit=1; HVACunit <= 2; HVACunit++)
		{
		HVACstatusPanel[HVACunit] = new JPanel();
		HVACstatusPanel[HVACunit].setLayout(null);
		// The border object is kept in HVACstatusPanelBorder so its title can later carry the unit
		// description, lead/lag role and status.
		HVACstatusPanelBorder[HVACunit] = BorderFactory.createTitledBorder(blackLine, " HVAC Unit " + HVACunit);
		HVACstatusPanel[HVACunit].setBorder(HVACstatusPanelBorder[HVACunit]);
		HVACstatusPanel[HVACunit].setBounds(20+((HVACunit-1)*400), 5*row, 360, 13*row);
		HVACstatusPanel[HVACunit].setBackground(Main.BackgColor);	
		
			CompressorPanel[HVACunit] = new JPanel();
			CompressorPanel[HVACunit].setLayout(null);
			CompressorPanel[HVACunit].setBorder(BorderFactory.createTitledBorder(blackLine, " Compressor "));
			// The four sub-panels are each 3 rows tall and start 4 px above rows 1, 4, 7 and 10,
			// so they stack without gaps inside the 13-row unit panel.
			CompressorPanel[HVACunit].setBounds(20, 1*row-4, 320, 3*row);
			CompressorPanel[HVACunit].setBackground(Main.BackgColor);
			HVACstatusPanel[HVACunit].add(CompressorPanel[HVACunit]);
		
			    CompressorStatusAlarmButton[HVACunit] = new JButton();
				CompressorStatusAlarmButton[HVACunit].setBounds(10, 1*shortRow+2, row-4, row-4);
					CompressorStatusAlarmButton[HVACunit].setText("A");
					InitButton(CompressorStatusAlarmButton[HVACunit]);
				CompressorPanel[HVACunit].add(CompressorStatusAlarmButton[HVACunit]);
			
				CompressorStatusLabel[HVACunit] = new JLabel();
				CompressorStatusLabel[HVACunit].setBounds(30, 1*shortRow, 50, row);
				CompressorStatusLabel[HVACunit].setText("Status:");
				CompressorStatusLabel[HVACunit].setForeground(ForegColor);
				CompressorPanel[HVACunit].add(CompressorStatusLabel[HVACunit]);
			
				CompressorStatusValue[HVACunit] = new JLabel();
				CompressorStatusValue[HVACunit].setBounds(80, 1*shortRow, 120, row);
				CompressorPanel[HVACunit].add(CompressorStatusValue[HVACunit]);

				CompressorCurrentValue[HVACunit] = new JLabel();
				CompressorCurrentValue[HVACunit].setBounds(200, 1*shortRow, 60, row);
				CompressorPanel[HVACunit].add(CompressorCurrentValue[HVACunit]);

				CompressorStatusRunStopButton[HVACunit] = new JButton();
					CompressorStatusRunStopButton[HVACunit].setBounds(270, 1*shortRow+2, 40, row-4);
					// Left blank here; UpdateHVACmain writes "Run" or "Stop" once xport reports a
					// control value of 2 or 3.
					CompressorStatusRunStopButton[HVACunit].setText("");
					InitButton(CompressorStatusRunStopButton[HVACunit]);
				CompressorPanel[HVACunit].add(CompressorStatusRunStopButton[HVACunit]);
				
				
				CompressorRuntimeLabel[HVACunit] = new JLabel();
				CompressorRuntimeLabel[HVACunit].setBounds(10, 2*shortRow, 50, row);
				CompressorRuntimeLabel[HVACunit].setText("Runtime:");
				CompressorRuntimeLabel[HVACunit].setForeground(ForegColor);
				CompressorPanel[HVACunit].add(CompressorRuntimeLabel[HVACunit]);
				
				CompressorRuntimeValue[HVACunit] = new JLabel();
				CompressorRuntimeValue[HVACunit].setBounds(70, 2*shortRow, 150, row);
				CompressorPanel[HVACunit].add(CompressorRuntimeValue[HVACunit]);
				
				CompressorStartTimeValue[HVACunit] = new JLabel();
				CompressorStartTimeValue[HVACunit].setBounds(165, 2*shortRow, 200, row);
				CompressorPanel[HVACunit].add(CompressorStartTimeValue[HVACunit]);


			HeaterPanel[HVACunit] = new JPanel();
			HeaterPanel[HVACunit].setLayout(null);
			HeaterPanel[HVACunit].setBorder(BorderFactory.createTitledBorder(blackLine, " Heater "));
			HeaterPanel[HVACunit].setBounds(20, 4*row-4, 320, 3*row);
			HeaterPanel[HVACunit].setBackground(Main.BackgColor);
			HVACstatusPanel[HVACunit].add(HeaterPanel[HVACunit]);
				
				HeaterStatusAlarmButton[HVACunit] = new JButton();
					HeaterStatusAlarmButton[HVACunit].setBounds(10, 1*shortRow+2, row-4, row-4);
					HeaterStatusAlarmButton[HVACunit].setText("A");
					InitButton(HeaterStatusAlarmButton[HVACunit]);
				HeaterPanel[HVACunit].add(HeaterStatusAlarmButton[HVACunit]);
				
				HeaterStatusLabel[HVACunit] = new JLabel();
				HeaterStatusLabel[HVACunit].setBounds(30, 1*shortRow, 50, row);
				HeaterStatusLabel[HVACunit].setText("Status:");
				HeaterStatusLabel[HVACunit].setForeground(ForegColor);
				HeaterPanel[HVACunit].add(HeaterStatusLabel[HVACunit]);
				
				HeaterStatusValue[HVACunit] = new JLabel();
				HeaterStatusValue[HVACunit].setBounds(80, 1*shortRow, 120, row);
				HeaterPanel[HVACunit].add(HeaterStatusValue[HVACunit]);

				HeaterCurrentValue[HVACunit] = new JLabel();
				HeaterCurrentValue[HVACunit].setBounds(200, 1*shortRow, 70, row);
				HeaterPanel[HVACunit].add(HeaterCurrentValue[HVACunit]);

				HeaterStatusRunStopButton[HVACunit] = new JButton();
					HeaterStatusRunStopButton[HVACunit].setBounds(270, 1*shortRow+2, 40, row-4);
					// Initial text only; refreshes replace it according to the heater control
					// value in xport.
					HeaterStatusRunStopButton[HVACunit].setText("Stop");
					InitButton(HeaterStatusRunStopButton[HVACunit]);
				HeaterPanel[HVACunit].add(HeaterStatusRunStopButton[HVACunit]);
				
				
				HeaterRuntimeLabel[HVACunit] = new JLabel();
				HeaterRuntimeLabel[HVACunit].setBounds(10, 2*shortRow, 50, row);
				HeaterRuntimeLabel[HVACunit].setText("Runtime:");
				HeaterRuntimeLabel[HVACunit].setForeground(ForegColor);
				HeaterPanel[HVACunit].add(HeaterRuntimeLabel[HVACunit]);
				
				HeaterRuntimeValue[HVACunit] = new JLabel();
				HeaterRuntimeValue[HVACunit].setBounds(70, 2*shortRow, 150, row);
				HeaterPanel[HVACunit].add(HeaterRuntimeValue[HVACunit]);

				
			
			BlowerPanel[HVACunit] = new JPanel();
			BlowerPanel[HVACunit].setLayout(null);
			BlowerPanel[HVACunit].setBorder(BorderFactory.createTitledBorder(blackLine, " Blower "));
			BlowerPanel[HVACunit].setBounds(20, 7*row-4, 320, 3*row);
			BlowerPanel[HVACunit].setBackground(Main.BackgColor);	
			HVACstatusPanel[HVACunit].add(BlowerPanel[HVACunit]);
				
				BlowerStatusAlarmButton[HVACunit] = new JButton();
					BlowerStatusAlarmButton[HVACunit].setBounds(10, 1*shortRow+2, row-4, row-4);
					BlowerStatusAlarmButton[HVACunit].setText("A");
					InitButton(BlowerStatusAlarmButton[HVACunit]);
				BlowerPanel[HVACunit].add(BlowerStatusAlarmButton[HVACunit]);
				
				BlowerStatusLabel[HVACunit] = new JLabel();
				BlowerStatusLabel[HVACunit].setBounds(30, 1*shortRow, 50, row);
				BlowerStatusLabel[HVACunit].setText("Status:");
				BlowerStatusLabel[HVACunit].setForeground(ForegColor);
				BlowerPanel[HVACunit].add(BlowerStatusLabel[HVACunit]);
				
				BlowerStatusValue[HVACunit] = new JLabel();
				BlowerStatusValue[HVACunit].setBounds(80, 1*shortRow, 120, row);
				BlowerPanel[HVACunit].add(BlowerStatusValue[HVACunit]);

				BlowerCurrentValue[HVACunit] = new JLabel();
				BlowerCurrentValue[HVACunit].setBounds(200, 1*shortRow, 70, row);
				BlowerPanel[HVACunit].add(BlowerCurrentValue[HVACunit]);

				BlowerRunStopButton[HVACunit] = new JButton();
					BlowerRunStopButton[HVACunit].setBounds(270, 1*shortRow+2, 40, row-4);
					BlowerRunStopButton[HVACunit].setText("");
					InitButton(BlowerRunStopButton[HVACunit]);
				BlowerPanel[HVACunit].add(BlowerRunStopButton[HVACunit]);
				
				
				BlowerRuntimeLabel[HVACunit] = new JLabel();
				BlowerRuntimeLabel[HVACunit].setBounds(10, 2*shortRow, 50, row);
				BlowerRuntimeLabel[HVACunit].setText("Runtime:");
				BlowerRuntimeLabel[HVACunit].setForeground(ForegColor);
				BlowerPanel[HVACunit].add(BlowerRuntimeLabel[HVACunit]);
				
				BlowerRuntimeValue[HVACunit] = new JLabel();
				BlowerRuntimeValue[HVACunit].setBounds(70, 2*shortRow, 150, row);
				BlowerPanel[HVACunit].add(BlowerRuntimeValue[HVACunit]);
				
				BlowerSupplyAirTempLabel[HVACunit] = new JLabel();
				BlowerSupplyAirTempLabel[HVACunit].setBounds(200, 2*shortRow, 60, row);
				BlowerSupplyAirTempLabel[HVACunit].setText("Supply Air:");
				BlowerSupplyAirTempLabel[HVACunit].setForeground(ForegColor);
				BlowerPanel[HVACunit].add(BlowerSupplyAirTempLabel[HVACunit]);
				
				BlowerSupplyAirTempValue[HVACunit] = new JLabel();
				// Placed at x 270 in the second line, under the run/stop button column of the
				// first line.
				BlowerSupplyAirTempValue[HVACunit].setBounds(270, 2*shortRow, 70, row);
				BlowerPanel[HVACunit].add(BlowerSupplyAirTempValue[HVACunit]);

				
			
			DamperPanel[HVACunit] = new JPanel();
			DamperPanel[HVACunit].setLayout(null);
			DamperPanel[HVACunit].setBorder(BorderFactory.createTitledBorder(blackLine, " Damper "));
			DamperPanel[HVACunit].setBounds(20, 10*row-4, 320, 3*row);
			DamperPanel[HVACunit].setBackground(Main.BackgColor);	
			HVACstatusPanel[HVACunit].add(DamperPanel[HVACunit]);
	        
				DamperStatusAlarmButton[HVACunit] = new JButton();
					DamperStatusAlarmButton[HVACunit].setBounds(10, 1*shortRow+2, row-4, row-4);
					DamperStatusAlarmButton[HVACunit].setText("A");
					InitButton(DamperStatusAlarmButton[HVACunit]);
				DamperPanel[HVACunit].add(DamperStatusAlarmButton[HVACunit]);
				
				DamperStatusLabel[HVACunit] = new JLabel();
				DamperStatusLabel[HVACunit].setBounds(30, 1*shortRow, 50, row);
				DamperStatusLabel[HVACunit].setText("Status:");
				DamperStatusLabel[HVACunit].setForeground(ForegColor);
				DamperPanel[HVACunit].add(DamperStatusLabel[HVACunit]);
				
				DamperStatusValue[HVACunit] = new JLabel();
				DamperStatusValue[HVACunit].setBounds(80, 1*shortRow, 100, row);
				DamperPanel[HVACunit].add(DamperStatusValue[HVACunit]);

				
				DamperSwitchValue[HVACunit] = new JLabel();
				DamperSwitchValue[HVACunit].setBounds(200, 1*shortRow, 70, row);
				DamperPanel[HVACunit].add(DamperSwitchValue[HVACunit]);
				
				
				DamperOpenCloseButton[HVACunit] = new JButton();
					DamperOpenCloseButton[HVACunit].setBounds(270, 1*shortRow+2, 40, row-4);
					DamperOpenCloseButton[HVACunit].setText("Open");
					InitButton(DamperOpenCloseButton[HVACunit]);
				DamperPanel[HVACunit].add(DamperOpenCloseButton[HVACunit]);

				
				DamperRuntimeLabel[HVACunit] = new JLabel();
				DamperRuntimeLabel[HVACunit].setBounds(10, 2*shortRow, 50, row);
				DamperRuntimeLabel[HVACunit].setText("Runtime:");
				DamperRuntimeLabel[HVACunit].setForeground(ForegColor);
				DamperPanel[HVACunit].add(DamperRuntimeLabel[HVACunit]);
				
				DamperRuntimeValue[HVACunit] = new JLabel();
				DamperRuntimeValue[HVACunit].setBounds(70, 2*shortRow, 150, row);
				// Overwritten by UpdateHVACmain from the damper open time on each refresh that is
				// not skipped.
				DamperRuntimeValue[HVACunit].setText("Total Runtime: 1:35 (HH:MM)");
				DamperPanel[HVACunit].add(DamperRuntimeValue[HVACunit]);

		}
	
	
		FreeCoolingStatusPanel.setLayout(null);
		FreeCoolingStatusPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " DC Fan Status"));
		// Placed at row 18, below both unit panels (row 5 plus 13 rows), and 760 px wide so it
		// spans both unit columns.
		FreeCoolingStatusPanel.setBounds(20, 18*row, 760,(2*row)+(row/2));
		FreeCoolingStatusPanel.setBackground(Main.BackgColor);	
		
			FreeCoolingStatusAlarmButton.setBounds(10, 1*row+2, row-4, row-4);
			FreeCoolingStatusAlarmButton.setText("A");
			InitButton(FreeCoolingStatusAlarmButton);
			FreeCoolingStatusPanel.add(FreeCoolingStatusAlarmButton);
			
			FreeCoolingStatusLabel.setBounds(30, 1*row, 50, row);
			FreeCoolingStatusLabel.setText("Status:");
			FreeCoolingStatusLabel.setForeground(ForegColor);
			FreeCoolingStatusPanel.add(FreeCoolingStatusLabel);
			
			FreeCoolingStatusValue.setBounds(80, 1*row, 150, row);
			FreeCoolingStatusPanel.add(FreeCoolingStatusValue);
			
			FreeCoolingRunStopButton.setBounds(500, 1*row+2, 40, row-4);
				InitButton(FreeCoolingRunStopButton);
				// Starts hidden; HandleAutoManual shows it whenever the system control value is
				// anything other than 1.
				FreeCoolingRunStopButton.setVisible(false);
				FreeCoolingStatusPanel.add(FreeCoolingRunStopButton);
   			
			FreeCoolingRuntimeLabel.setBounds(300, 1*row, 50, row);
			FreeCoolingRuntimeLabel.setText("Runtime:");
			FreeCoolingRuntimeLabel.setForeground(ForegColor);
			FreeCoolingStatusPanel.add(FreeCoolingRuntimeLabel);
			
			FreeCoolingRuntimeValue.setBounds(360, 1*row, 150, row);
			FreeCoolingStatusPanel.add(FreeCoolingRuntimeValue);
	
				
			
	HVACsetupTitle.setFont(Title);
	HVACsetupTitle.setBounds(300, 1*row, 200, row);
	HVACsetupTitle.setText("HVAC Setup");
	
	// Placed at the top right of the setup screen; both the password call and the alarm property
	// screens are given this button as their way back.
	ReturnToHVACmainButton.setBounds(600, 10, 190, row);
	ReturnToHVACmainButton.setText("Return to HVAC Main Display");
	InitButton(ReturnToHVACmainButton);
	
		AutoManualPanel.setLayout(null);
		AutoManualPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select Operating Mode "));
		// The mode panel is added only to the setup screen, but HandleAutoManual keeps its
		// selection in step with xport on both screens.
		AutoManualPanel.setBounds(20, row*2, 180, (row*2)+(row/2));
		AutoManualPanel.setBackground(Main.BackgColor);	
		
			AutoButton.setBackground(Main.BackgColor);	
			AutoButton.addActionListener(this);
			AutoButton.setBounds(10, 1*row, 70, row);
			AutoManualGroup.add(AutoButton);
			AutoManualPanel.add(AutoButton);
		
			ManualButton.setBackground(Main.BackgColor);	
			ManualButton.addActionListener(this);
			ManualButton.setBounds(90, 1*row, 80, row);
			AutoManualGroup.add(ManualButton);
			AutoManualPanel.add(ManualButton);
			
			
		TemperatureSettingPanel.setLayout(null);
		TemperatureSettingPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Temperature Settings (Degrees C)"));
		TemperatureSettingPanel.setBounds(20, 5*row, 360, (15*row)+(row/2));
		TemperatureSettingPanel.setBackground(Main.BackgColor);	
		
			CoolingPanel.setLayout(null);
			CoolingPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Cooling Settings (Indoor Temperature)"));
			CoolingPanel.setBounds(20, 1*row, 320, (5*row)+(row/2));
			CoolingPanel.setBackground(Main.BackgColor);	
			
				StartCoolingAboveTemperatureSpinner.setForeground(ForegColor);
				StartCoolingAboveTemperatureSpinner.setFont(fnt);
				StartCoolingAboveTemperatureSpinner.setBounds(14, 1*row, 40, row*3/2);
				// This setValue runs before the listener is attached on the next line, so changing
				// the default from 24 to 25 stages no write to xport.
				StartCoolingAboveTemperatureModel.setValue(new Integer(25));
				StartCoolingAboveTemperatureSpinner.addChangeListener(this);
				 
				StartCoolingAboveTemperatureLabel.setBounds(65, (1*row)+(row/4), 300, row);
				StartCoolingAboveTemperatureLabel.setText("Start cooling when temperature is above");
				SetColorAndFont(StartCoolingAboveTemperatureLabel);     
				CoolingPanel.add(StartCoolingAboveTemperatureSpinner);
				CoolingPanel.add(StartCoolingAboveTemperatureLabel);
				
				StopCoolingBelowTemperatureSpinner.setForeground(ForegColor);
				StopCoolingBelowTemperatureSpinner.setFont(fnt);
				StopCoolingBelowTemperatureSpinner.setBounds(14, 3*row, 40, row*3/2);
				// Every spinner registers this instance as its ChangeListener, so stateChanged
				// also fires whenever code sets a model value that differs from the current one.
				StopCoolingBelowTemperatureSpinner.addChangeListener(this);
				 
				StopCoolingBelowTemperatureLabel.setBounds(65, (3*row)+(row/4), 300, row);
				StopCoolingBelowTemperatureLabel.setText("Stop cooling when temperature is below");
				SetColorAndFont(StopCoolingBelowTemperatureLabel); 
				CoolingPanel.add(StopCoolingBelowTemperatureSpinner);  
				CoolingPanel.add(StopCoolingBelowTemperatureLabel); 
			
				TemperatureSettingPanel.add(CoolingPanel);
				
				// Filled by UpdateRange from the start-cooling and start-heating setpoints in
				// xport.
				NominalTemperatureRangeLabel.setBounds(20, 7*row, 200, row);
				NominalTemperatureRangeLabel.setText("Your Selected Temperature Range:");
				SetColorAndFont(NominalTemperatureRangeLabel); 
				NominalTemperatureRangeValue.setBounds(225, 7*row, 100, row);
				TemperatureSettingPanel.add(NominalTemperatureRangeLabel); 
				TemperatureSettingPanel.add(NominalTemperatureRangeValue); 
			
			HeatingPanel.setLayout(null);
			HeatingPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Heating Settings (Indoor Temperature)"));
			// Placed 9 rows down in the temperature panel, below the cooling panel (rows 1 to 6.5)
			// and the range line at row 7.
			HeatingPanel.setBounds(20, 9*row, 320, (5*row)+(row/2));
			HeatingPanel.setBackground(Main.BackgColor);	
			
				StopHeatingAboveTemperatureSpinner.setForeground(ForegColor);
				StopHeatingAboveTemperatureSpinner.setFont(fnt);
				StopHeatingAboveTemperatureSpinner.setBounds(14, 1*row, 40, row*3/2);
				StopHeatingAboveTemperatureSpinner.addChangeListener(this);
				
				StopHeatingAboveTemperatureLabel.setBounds(65, (1*row)+(row/4), 300, row);
				StopHeatingAboveTemperatureLabel.setText("Stop heating when temperature is above");
				SetColorAndFont(StopHeatingAboveTemperatureLabel); 
				HeatingPanel.add(StopHeatingAboveTemperatureSpinner);
				HeatingPanel.add(StopHeatingAboveTemperatureLabel); 
				
				StartHeatingBelowTemperatureSpinner.setForeground(ForegColor);
				StartHeatingBelowTemperatureSpinner.setFont(fnt);
				StartHeatingBelowTemperatureSpinner.setBounds(14, 3*row, 40, row*3/2);
				StartHeatingBelowTemperatureSpinner.addChangeListener(this);
				
				StartHeatingBelowTemperatureLabel.setBounds(65, (3*row)+(row/4), 300, row);
				StartHeatingBelowTemperatureLabel.setText("Start heating when temperature is below");
				SetColorAndFont(StartHeatingBelowTemperatureLabel); 
			
				HeatingPanel.add(StartHeatingBelowTemperatureSpinner);
				HeatingPanel.add(StartHeatingBelowTemperatureLabel); 
				
				TemperatureSettingPanel.add(HeatingPanel);
				
				
		EquipmentPanel.setLayout(null);
		EquipmentPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select Equipment Configuration "));
		// Placed at x 410, beside the 360-wide temperature panel that starts at x 20, with the
		// same height.
		EquipmentPanel.setBounds(410, 5*row, 360, (15*row)+(row/2));
		EquipmentPanel.setBackground(Main.BackgColor);
		
			OneUnitButton.setBackground(Main.BackgColor);	
			OneUnitButton.addActionListener(this);
			OneUnitButton.setBounds(10, 1*row, 170, row);
			EquipmentGroup.add(OneUnitButton);
			EquipmentPanel.add(OneUnitButton);
		
			TwoUnitsButton.setBackground(Main.BackgColor);	
			TwoUnitsButton.addActionListener(this);
			TwoUnitsButton.setBounds(10, 2*row, 150, row);
			EquipmentGroup.add(TwoUnitsButton);
			EquipmentPanel.add(TwoUnitsButton);
			
			// The two action buttons sit to the right of the unit-count radio buttons on the same
			// two rows.
			ToggleLeadLagButton.setBounds(200, (1*row)+2, 140, row-2);
			ToggleLeadLagButton.setText("Toggle Lead/Lag Units");
			InitButton(ToggleLeadLagButton);
			EquipmentPanel.add(ToggleLeadLagButton);

			ResetRuntimeButton.setBounds(200, (2*row)+2, 140, row-2);
			ResetRuntimeButton.setText("Reset All Runtimes");
			InitButton(ResetRuntimeButton);
			EquipmentPanel.add(ResetRuntimeButton);
			
			CompressorDelaySpinner.setForeground(ForegColor);
			CompressorDelaySpinner.setFont(fnt);
			CompressorDelaySpinner.setBounds(14, 3*row, 40, row*3/2);
			CompressorDelaySpinner.addChangeListener(this);
			 
			CompressorDelayLabel.setBounds(65, (3*row)+(row/4), 300, row);
			CompressorDelayLabel.setText("Compressor restart delay (Minutes)");
			SetColorAndFont(CompressorDelayLabel);     
			EquipmentPanel.add(CompressorDelaySpinner);
			EquipmentPanel.add(CompressorDelayLabel);
			
			TemperatureSamplingDelaySpinner.setForeground(ForegColor);
			TemperatureSamplingDelaySpinner.setFont(fnt);
			TemperatureSamplingDelaySpinner.setBounds(14, 5*row, 40, row*3/2);
			TemperatureSamplingDelaySpinner.addChangeListener(this);
			 
			TemperatureSamplingDelayLabel.setBounds(65, (5*row)+(row/4), 300, row);
			TemperatureSamplingDelayLabel.setText("Temperature sampling interval (Minutes)");
			SetColorAndFont(TemperatureSamplingDelayLabel);     
			EquipmentPanel.add(TemperatureSamplingDelaySpinner);
			EquipmentPanel.add(TemperatureSamplingDelayLabel);
			
			LeadLagCycleIntervalSpinner.setForeground(ForegColor);
			LeadLagCycleIntervalSpinner.setFont(fnt);
			LeadLagCycleIntervalSpinner.setBounds(14, 7*row, 40, row*3/2);
			LeadLagCycleIntervalSpinner.addChangeListener(this);
			 
			LeadLagCycleIntervalLabel.setBounds(65, (7*row)+(row/4), 300, row);
			// The label states the rule the model range allows: 0 turns off the periodic lead/lag
			// swap.
			LeadLagCycleIntervalLabel.setText("Reverse Lead/Lag units (Days) Zero to disable");
			SetColorAndFont(LeadLagCycleIntervalLabel);     
			EquipmentPanel.add(LeadLagCycleIntervalSpinner);
			EquipmentPanel.add(LeadLagCycleIntervalLabel); 
			
			// Both damper boxes sit on row 9. UpdateDamperCheckBoxes hides the second one unless
			// xport reports two units.
			Damper1Checkbox.setBounds(14, 9*row, 150, row);
			Damper1Checkbox.setFont(fnt);
			Damper1Checkbox.addItemListener(this);
			EquipmentPanel.add(Damper1Checkbox);
			
			Damper2Checkbox.setBounds(200, 9*row, 150, row);
			Damper2Checkbox.setFont(fnt);
			Damper2Checkbox.addItemListener(this);
			EquipmentPanel.add(Damper2Checkbox);
			

			
			// Nested inside EquipmentPanel, so its bounds are relative to that panel: it starts
			// 10.5 rows down, below the damper checkboxes.
			EcnomizerPanel.setLayout(null);
			EcnomizerPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Free Cooling Settings "));
			EcnomizerPanel.setBounds(20, 10*row+(row/2), 320, (4*row)+(row/2));
			EcnomizerPanel.setBackground(Main.BackgColor);	
			
				FreeCoolingCheckbox.setBounds(14, 1*row, 200, row);
				FreeCoolingCheckbox.setFont(fnt);
				// Set before the listener is attached, and AWT setState raises no event anyway, so
				// no free-cooling write is staged during construction.
				FreeCoolingCheckbox.setState(true);
				FreeCoolingCheckbox.addItemListener(this);
				EcnomizerPanel.add(FreeCoolingCheckbox);
				
				RunFreeCoolingBelowTemperatureSpinner.setForeground(ForegColor);
				RunFreeCoolingBelowTemperatureSpinner.setFont(fnt);
				RunFreeCoolingBelowTemperatureSpinner.setBounds(14, 2*row, 40, row*3/2);
				RunFreeCoolingBelowTemperatureSpinner.addChangeListener(this);
				RunFreeCoolingBelowTemperatureLabel1.setBounds(65, (2*row)-(row/4), 250, row);
				RunFreeCoolingBelowTemperatureLabel1.setText("Cool using Free Cooling when");
				SetColorAndFont(RunFreeCoolingBelowTemperatureLabel1);   
				// The two-line label starts a quarter row above and half a row below row 2 so that
				// together they line up with the taller spinner.
				RunFreeCoolingBelowTemperatureLabel2.setBounds(65, (3*row)-(row/2), 250, row);
				RunFreeCoolingBelowTemperatureLabel2.setText("outdoor temperature is below (C)");
				SetColorAndFont(RunFreeCoolingBelowTemperatureLabel2); 
				EcnomizerPanel.add(RunFreeCoolingBelowTemperatureSpinner);
				EcnomizerPanel.add(RunFreeCoolingBelowTemperatureLabel1);
				EcnomizerPanel.add(RunFreeCoolingBelowTemperatureLabel2); 
			
			EquipmentPanel.add(EcnomizerPanel);
		
}



/**
 * Shows the main HVAC status screen. The b, object and value arguments are only printed in debug
 * output. It returns 0 in every case.
 */
public int SetupHVACmain(int b, short object, byte value, JButton returnButton)
{
	// Fetched lazily because the constructor may have run before main created xport.
	if (xport== null) xport = main.xport;
	System.out.println("DEBUG - HVAC.SetupHVACmain() START, b " + b + ", object " + object  + ", value " + value + ", updateDevice " + xport.updateDevice);
	main.SetupEmptyScreen();
	if (contentPane == null)contentPane = Main.contentPane;
	
	// Passing HVACnullButton brings back the return button stored on an earlier call; any other
	// button replaces the stored one. This lets callers reopen the screen without knowing who
	// opened it first.
	if(returnButton == HVACnullButton) returnButton = PreviousReturnButton; 
	else PreviousReturnButton = returnButton;
    
	// Called before the widgets are added. Its visibility checks use isShowing, which is false for
	// components not yet in a displayed container, so at this point its show branches run but its
	// hide branches do nothing.
	HandleAutoManual(); 

		contentPane.add(HVACTitle);
		contentPane.add(StateMachineValue);
		contentPane.add(initializing);
		
		contentPane.add(AutoManualValue);
		contentPane.add(FailureValue);
        
        contentPane.add(IndoorTemperatureAlarmButton);
		contentPane.add(IndoorTemperatureLabel);
		contentPane.add(IndoorTemperatureValue);
		
		contentPane.add(OutdoorTemperatureLabel);
		contentPane.add(OutdoorTemperatureValue);
		
		contentPane.add(OutdoorHumidityLabel);
		contentPane.add(OutdoorHumidityValue);
		
		contentPane.add(SmokeAlarmButton);
		contentPane.add(SmokeAlarmLabel);
		contentPane.add(SmokeAlarmValue);
		
		contentPane.add(HVACsetupButton);
		
        contentPane.add(IndoorHumidityAlarmButton);
		contentPane.add(IndoorHumidityLabel);
		contentPane.add(IndoorHumidityValue);
		
		contentPane.add(SystemStatusButton);
		contentPane.add(SystemStatusLabel);
		contentPane.add(SystemStatusValue);
		
		contentPane.add(HVACstatusPanel[1]);
		contentPane.add(HVACstatusPanel[2]);
		// Runs after both unit panels are in the pane, so its isShowing checks see the real
		// display state and can hide panel 2 for a one-unit site.
		ShowHVACStatusPanels();

		contentPane.add(FreeCoolingStatusPanel);
		// Likewise runs after its panel is added, so the free-cooling panel can be hidden when
		// xport reports no free-cooling units.
		ShowFreeCoolingPanel();
		
		contentPane.add(Main.ReturnToOverviewButton);

    // HVAC main display mode
    Main.DisplayMode = 21;
	// Directs xport at this screen's device so later polls fill the fields UpdateHVACmain reads.
	xport.DeviceRequest = HVACdevice;
    xport.updateDevice = HVACdevice;
	Main.contentPane.repaint();
	System.out.println("DEBUG - HVAC.SetupHVACMain, DisplayMode " + Main.DisplayMode + ", Object " + object + ", String " + xport.updateString + ", Battery " + xport.updateBattery + ", Device " + xport.updateDevice + ", Port " + xport.updatePort); 

return(0);
}

/**
 * Opens the setup screen, but only when main.SetupPassword does not return 1. In that case the
 * method stops after clearing the selection fields, and neither argument is used.
 */
public void SetupHVACsetup(byte n, JButton ReturnButton)
{
	if (main == null)main = Main.MainClass;
	if (xport== null) xport = main.xport;
	if (contentPane == null)contentPane = Main.contentPane;
	System.out.println("DEBUG - HVAC.SetupHVACsetup() START");
	
	// DisplayMode and the string, battery, device and port selections in main and xport are
	// cleared before the password check, so nothing keeps polling the previous target while the
	// password screen is up.
	Main.DisplayMode = 0;
	main.String = 0;
    Main.Battery = 0;
    xport.updateString = 0;
    xport.updateBattery = 0;
    xport.updateDevice = (byte) 0;
	xport.updatePort = 0;
	
	// HVAC setup display mode is 22
	if ( 1 == main.SetupPassword((short) 0, 22, ReturnToHVACmainButton, 1 )) return;
	
	// The setup widgets are added only once the password check has let the call continue.
	main.SetupEmptyScreen();

	contentPane.add(HVACsetupTitle);
	contentPane.add(initializing);
	contentPane.add(ReturnToHVACmainButton);
	
	contentPane.add(TemperatureSettingPanel);
	contentPane.add(EquipmentPanel);
	
	contentPane.add(AutoManualPanel);
		// Brings the Auto/Manual radio buttons in line with xport before the first setup refresh.
		HandleAutoManual();
		
	// Damper checkboxes and the range text are filled here because UpdateHVACsetup may be skipped
	// for several calls while SkipUpdate is positive.
	UpdateDamperCheckBoxes();
	UpdateRange();
		
	// DisplayMode goes to 22 only after the screen is built, so anything keyed on the mode sees
	// the finished setup screen.
	Main.DisplayMode = 22;
	
	Main.contentPane.repaint();
	
	// The device is chosen again after the earlier reset, with port and string at 0.
	xport.DeviceRequest = HVACdevice;
    xport.updateDevice = HVACdevice;
	xport.updatePort = 0;
	xport.updateString = 0;
		
}

/**
 * Gives a label the shared foreground colour and bold 12-point font used for setup captions.
 */
static void SetColorAndFont(JLabel nameOfLabel) 
	{																
		nameOfLabel.setForeground(ForegColor);						
		nameOfLabel.setFont(fnt);									
	}
	
	/**
	 * Styles a button and routes its clicks to actionPerformed. The "Action" command string is not
	 * read there, because dispatch compares event sources.
	 */
	void InitButton(JButton button) 
{	
    button.setForeground(ForegColor);
    button.setFont(fnt);
    button.addActionListener(this);
    button.setEnabled(true);
    button.setActionCommand("Action");
    button.setRolloverEnabled(true);
    button.setBorder(Main.bevelBorder2);	
}

/**
 * Refreshes the status screen from xport in a fixed order: initialising notice, state number, unit
 * panels, mode widgets, site readings, per-unit values, free cooling and finally the failure line.
 * It does nothing for as many calls as SkipUpdate counts down.
 */
public void UpdateHVACmain()
{
	if (xport== null) xport = main.xport;
	
    if(SkipUpdate > 0)
    	{
        SkipUpdate--;
        return;
        }

	if (xport.targetInitialized == 0)
		{
		initializing.setText("Site Controller Initializing");
		}
	else
		{
		initializing.setText("");
		}
	
	// The state is shown as the raw number formatted by util; no name is looked up for it.
	StateMachineValue.setText("HVAC State: " + util.ConvertUnsignedIntToText(xport.uiPbtHvacStateVariable));

    ShowHVACStatusPanels();
    
    HandleAutoManual();
    
	// The text comes from util's signed decimal conversion, and the colour is chosen by util from
	// the separate alarm field for this reading.
	IndoorTemperatureValue.setText(util.ConvertSignedIntToDecimalText(xport.iPbtHvacIndoorTemperature));
	IndoorTemperatureValue.setForeground(util.ChooseAnalogValueColor(xport.PbtHvacIndoorTemperatureAlarm));
	
	OutdoorTemperatureValue.setText(util.ConvertSignedIntToDecimalText(xport.iPbtHvacOutdoorTemperature));
	
	SmokeAlarmValue.setText(NormalorAlarm(xport.uiPbtHvacFireAlarmStatus));
	SmokeAlarmValue.setForeground(util.ChooseDiscreteValueColor(xport.PbtHvacFireAlarmStatusAlarm));
	
	SystemStatusValue.setText(SystemStatus(xport.uiPbtHvacSystemStatus));
	SystemStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.PbtHvacSystemStatusAlarm));
	
	// Humidity readings below 10 or above 100 show "NA". For example 5 gives "NA" in black, while
	// 45 gives "45 %" coloured by its alarm field.
	if (xport.uiPbtHvacIndoorHumidity < 10 || xport.uiPbtHvacIndoorHumidity > 100)
		{
		IndoorHumidityValue.setText("NA");
		IndoorHumidityValue.setForeground(NormalColor);
		}
	else
		{
		IndoorHumidityValue.setText(util.ConvertUnsignedIntToText(xport.uiPbtHvacIndoorHumidity) + " %");
		IndoorHumidityValue.setForeground(util.ChooseAnalogValueColor(xport.PbtHvacIndoorHumidityAlarm));
		}
	// Outdoor humidity uses the same 10 to 100 window, but its colour is left unchanged because
	// there is no alarm field for it here.
	if (xport.uiPbtHvacOutdoorHumidity < 10 || xport.uiPbtHvacOutdoorHumidity > 100)
		{
		OutdoorHumidityValue.setText("NA");
		}
	else
		{
		OutdoorHumidityValue.setText(util.ConvertUnsignedIntToText(xport.uiPbtHvacOutdoorHumidity) + " %");
		}
	
	// Control value 2 shows "Run"/"Open", 3 shows "Stop"/"Close"
	for(int HVACunit=1; HVACunit <= 2; HVACunit++)
		{
		// The per-unit xport arrays are read with first index 1 and the unit number as second
		// index. A control value other than 2 or 3 leaves the button text as it was.
		if(xport.ucPbtHvacUnitCompressorControl[1][HVACunit] == 2)
			CompressorStatusRunStopButton[HVACunit].setText("Run");
		else if(xport.ucPbtHvacUnitCompressorControl[1][HVACunit] == 3)
			CompressorStatusRunStopButton[HVACunit].setText("Stop");
		
		if(xport.ucPbtHvacUnitHeaterControl[1][HVACunit] == 2)
			HeaterStatusRunStopButton[HVACunit].setText("Run");
		else if(xport.ucPbtHvacUnitHeaterControl[1][HVACunit] == 3)
			HeaterStatusRunStopButton[HVACunit].setText("Stop");
			
		if(xport.ucPbtHvacUnitDamperControl[1][HVACunit] == 2)
			DamperOpenCloseButton[HVACunit].setText("Open");
		else if(xport.ucPbtHvacUnitDamperControl[1][HVACunit] == 3)
			DamperOpenCloseButton[HVACunit].setText("Close");
		
		if(xport.ucPbtHvacUnitBlowerControl[1][HVACunit] == 2)
			BlowerRunStopButton[HVACunit].setText("Run");
		else if(xport.ucPbtHvacUnitBlowerControl[1][HVACunit] == 3)
			BlowerRunStopButton[HVACunit].setText("Stop");
		
		// Heater, blower and free-cooling statuses use the same code table as the compressor: 1
		// Off, 2 Running, 3 Failed, 4 Start Delay.
		CompressorStatusValue[HVACunit].setText(CompressorStatus(xport.uiPbtHvacUnitCompressorStatus[1][HVACunit]));
		CompressorStatusValue[HVACunit].setForeground(util.ChooseDiscreteValueColor(xport.PbtHvacUnitCompressorStatusAlarm[1][HVACunit]));
		
		HeaterStatusValue[HVACunit].setText(CompressorStatus(xport.uiPbtHvacUnitHeaterStatus[1][HVACunit]));
		HeaterStatusValue[HVACunit].setForeground(util.ChooseDiscreteValueColor(xport.PbtHvacUnitHeaterStatusAlarm[1][HVACunit]));
		
		BlowerStatusValue[HVACunit].setText(CompressorStatus(xport.uiPbtHvacUnitBlowerStatus[1][HVACunit]));
		BlowerStatusValue[HVACunit].setForeground(util.ChooseDiscreteValueColor(xport.PbtHvacUnitBlowerStatusAlarm[1][HVACunit]));
		
		DamperStatusValue[HVACunit].setText(DamperStatus(xport.uiPbtHvacUnitDamperStatus[1][HVACunit]));
		DamperStatusValue[HVACunit].setForeground(util.ChooseDiscreteValueColor(xport.PbtHvacUnitDamperStatusAlarm[1][HVACunit]));
		
		// Currents and supply air temperature go through the same signed decimal conversion, and
		// only a unit suffix is added.
		CompressorCurrentValue[HVACunit].setText(util.ConvertSignedIntToDecimalText(xport.uiPbtHvacUnitCompressorCurrent[1][HVACunit]) + " A");
		BlowerCurrentValue[HVACunit].setText(util.ConvertSignedIntToDecimalText(xport.uiPbtHvacUnitBlowerCurrent[1][HVACunit]) + " A");
		HeaterCurrentValue[HVACunit].setText(util.ConvertSignedIntToDecimalText(xport.uiPbtHvacUnitHeaterCurrent[1][HVACunit]) + " A");
		BlowerSupplyAirTempValue[HVACunit].setText(util.ConvertSignedIntToDecimalText(xport.uiPbtHvacUnitSupplyAirTemp[1][HVACunit]) + " C");
		DamperSwitchValue[HVACunit].setText(DamperSwitch(xport.uiPbtHvacUnitDamperSwitch[1][HVACunit]));
		
		// Runtimes are divided by 100 with integer division before formatting, so a stored 12345
		// is passed on as 123.
		CompressorRuntimeValue[HVACunit].setText(util.ConvertTimeIntervalToString(xport.ulPbtHvacUnitCompressorRuntime[1][HVACunit] / 100, 0));
		HeaterRuntimeValue[HVACunit].setText(util.ConvertTimeIntervalToString(xport.ulPbtHvacUnitHeaterRuntime[1][HVACunit] / 100, 0));
		BlowerRuntimeValue[HVACunit].setText(util.ConvertTimeIntervalToString(xport.ulPbtHvacUnitBlowerRuntime[1][HVACunit] / 100, 0));
		DamperRuntimeValue[HVACunit].setText(util.ConvertTimeIntervalToString(xport.ulPbtHvacUnitDamperOpentime[1][HVACunit] / 100, 0));
		
		// Restart countdown only while the compressor is off (1) or in start delay (4)
		if ((xport.ulPbtHvacUnitCompressorTimeUntilRestart[1][HVACunit] / 100) != 0 && 
			(xport.uiPbtHvacUnitCompressorStatus[1][HVACunit] == 1 || 
			xport.uiPbtHvacUnitCompressorStatus[1][HVACunit] == 4))
			CompressorStartTimeValue[HVACunit].setText("Restart disabled for " + util.ConvertUnsignedLongToText(xport.ulPbtHvacUnitCompressorTimeUntilRestart[1][HVACunit] / 100) + " S");
		else
			CompressorStartTimeValue[HVACunit].setText(" ");
				
		// Shows or hides this unit's damper panel on every refresh, following xport's
		// damper-enable flag.
		ShowDamperPanel(HVACunit);
		
		}

	ShowFreeCoolingPanel();
	// Unlike the per-unit buttons, the free-cooling button shows "??" for any control value other
	// than 2 or 3.
	if(xport.ucPbtHvacFreeCoolingControl[1][1] == 2)
		FreeCoolingRunStopButton.setText("Run");
	else if(xport.ucPbtHvacFreeCoolingControl[1][1] == 3)
		FreeCoolingRunStopButton.setText("Stop");
	else
		FreeCoolingRunStopButton.setText("??");
	FreeCoolingStatusValue.setText(CompressorStatus(xport.uiPbtHvacFreeCoolingStatus[1][1]));
	FreeCoolingStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.PbtHvacFreeCoolingStatusAlarm[1][1]));
	FreeCoolingRuntimeValue.setText(util.ConvertTimeIntervalToString(xport.ulPbtHvacFreeCoolingRuntime[1][1] / 100, 0));

    // Runs last so the failure line reflects the same xport snapshot as the rest of the screen.
    ShowFailures();
}

/**
 * Loads the setup widgets from xport. A model value that differs from the spinner's current one
 * makes the spinner fire stateChanged, which returns at once while LoadingSpinners is 1, so a
 * refresh queues no update.
 */
public void UpdateHVACsetup()
{
	// Fetched lazily for the same reason as in SetupHVACmain.
	if(xport == null) xport = main.xport;
	
    if(SkipUpdate > 0)
    	{
        SkipUpdate--;
        return;
        }
	   
	HandleAutoManual();
	
	// Any unit count other than 1 selects the two-unit button.
	if (xport.uiPbtHvacUnits == 1)OneUnitButton.setSelected(true);
	else TwoUnitsButton.setSelected(true);
	
	// These clamps change xport's local values directly and stage nothing. For example a lead/lag
	// interval of 45 becomes 7, and a sampling interval of 0 becomes 2.
	if (xport.iPbtHvacStartHeating < 0) xport.iPbtHvacStartHeating = 0;
	if (xport.uiPbtHvacTemperatureSamplingInterval <= 0)xport.uiPbtHvacTemperatureSamplingInterval=2;
	if (xport.uiPbtHvacLeadLagInterval > 30 || xport.uiPbtHvacLeadLagInterval < 0) xport.uiPbtHvacLeadLagInterval = 7;
	
	LoadingSpinners = 1;
	// Integer division drops the tenths, so a stored 245 loads as 24, and -15 would load as -1
	// because Java division rounds toward zero.
	StartCoolingAboveTemperatureModel.setValue(new Integer(xport.iPbtHvacStartCooling / 10));
	StopCoolingBelowTemperatureModel.setValue(new Integer(xport.iPbtHvacStopCooling / 10));
	StartHeatingBelowTemperatureModel.setValue(new Integer(xport.iPbtHvacStartHeating / 10));
	StopHeatingAboveTemperatureModel.setValue(new Integer(xport.iPbtHvacStopHeating / 10));
	
	// Range text and damper boxes are refreshed while LoadingSpinners is still 1; neither touches
	// a spinner model.
	UpdateRange();
	
	UpdateDamperCheckBoxes();
	
	CompressorDelayModel.setValue(new Integer(xport.uiPbtHvacCompressorRestartDelay));
	TemperatureSamplingDelayModel.setValue(new Integer(xport.uiPbtHvacTemperatureSamplingInterval));
	LeadLagCycleIntervalModel.setValue(new Integer(xport.uiPbtHvacLeadLagInterval));
	
	RunFreeCoolingBelowTemperatureModel.setValue(new Integer(xport.uiPbtHvacFreeCoolingTemperature / 10));
	LoadingSpinners = 0;
	
	// The checkbox and the spinner's enabled state are set after LoadingSpinners returns to 0. AWT
	// setState raises no item event, and enabling a spinner does not change its value, so no write
	// is staged.
	if (xport.uiPbtHvacFreeCoolingUnits == 0)
		{
		FreeCoolingCheckbox.setState(false);
		RunFreeCoolingBelowTemperatureSpinner.setEnabled(false);
		}
	else 
		{
		FreeCoolingCheckbox.setState(true);
		RunFreeCoolingBelowTemperatureSpinner.setEnabled(true);
		}
}

/**
 * Mirrors xport's damper-enable flags into the two checkboxes: a flag of 1 ticks the box and any
 * other value clears it. The second box is shown only for a two-unit site. Damper 1 is updated and
 * repainted only when its state actually differs, which limits repaints on every refresh.
 */
private void UpdateDamperCheckBoxes()
	{
	if(xport.ucPbtHvacUnitDamperEnable[1][1] == 1)
		{
		if (Damper1Checkbox.getState() == false)
			{
			Damper1Checkbox.setState(true);
			EquipmentPanel.repaint();
			System.out.println(">DEBUG - Check Damper 1 ");
			}
		
		}
	else
		{
		if (Damper1Checkbox.getState() == true) 
			{
			Damper1Checkbox.setState(false);
			EquipmentPanel.repaint();
			System.out.println(">DEBUG - Uncheck Damper 1 ");
			}
		}
	if(xport.ucPbtHvacUnitDamperEnable[1][2] == 1)
		{
		Damper2Checkbox.setState(true);
		}
	else
		{
		Damper2Checkbox.setState(false);
		}

	
	// With two units both boxes are made visible. With any other unit count only the first stays
	// visible, and the panel is repainted so the hidden box disappears at once.
	if (xport.uiPbtHvacUnits==2)
		{
		if (Damper1Checkbox.isVisible() == false) Damper1Checkbox.setVisible(true);
		if (Damper2Checkbox.isVisible() == false) Damper2Checkbox.setVisible(true);
		}
	else 
		{
		if (Damper1Checkbox.isVisible() == false) Damper1Checkbox.setVisible(true);
		if (Damper2Checkbox.isVisible() == true) Damper2Checkbox.setVisible(false);
		EquipmentPanel.repaint();
		}
	

		
	}

/**
 * Sensor status 2 on the indoor sensor takes precedence. The outdoor message appears only when the
 * indoor sensor is not at 2, and otherwise the line is cleared.
 */
private void ShowFailures ()
	{
	if (xport.uiPbtHvacIndoorTempSensorStatus == 2)FailureValue.setText("Indoor Temperature sensor Failure, Using RIM Temperature");
	else if (xport.uiPbtHvacOutdoorTempSensorStatus == 2)FailureValue.setText("Outdoor Temperature sensor Failure, Using Indoor Temperature");
	else FailureValue.setText("");
	}

/**
 * Rebuilds the unit panel titles from xport on each call. For example, with two units, lead unit
 * 1, description "Unit A" and status 1, panel 1 is titled " Unit A (Lead) Normal". With one unit,
 * panel 2 is hidden and panel 1's title omits the lead/lag tag.
 */
private void ShowHVACStatusPanels ()
	{
	if (xport.uiPbtHvacUnits == 2)
        {
		if(xport.uiPbtHvacLeadUnit == 1)
			{
			HVACstatusPanelBorder[1].setTitle(" " + xport.cPbtHvacUnitDescription[1][1].toString() + " (Lead) " + 
	        		UnitStatus(xport.uiPbtHvacUnitStatus[1][1]));
			HVACstatusPanelBorder[2].setTitle(" " + xport.cPbtHvacUnitDescription[1][2].toString() + " (Lag) " + 
	        		UnitStatus(xport.uiPbtHvacUnitStatus[1][2]));
			}
		else
			{
			HVACstatusPanelBorder[1].setTitle(" " + xport.cPbtHvacUnitDescription[1][1].toString() + " (Lag) " + 
	        		UnitStatus(xport.uiPbtHvacUnitStatus[1][1]));
			HVACstatusPanelBorder[2].setTitle(" " + xport.cPbtHvacUnitDescription[1][2].toString() + " (Lead) " + 
	        		UnitStatus(xport.uiPbtHvacUnitStatus[1][2]));
			}
		if(!HVACstatusPanel[1].isShowing())HVACstatusPanel[1].setVisible(true);
		if(!HVACstatusPanel[2].isShowing()) HVACstatusPanel[2].setVisible(true);
		
        }

    else
        {
		HVACstatusPanelBorder[1].setTitle(" " + xport.cPbtHvacUnitDescription[1][1].toString() + " " + 
	    		UnitStatus(xport.uiPbtHvacUnitStatus[1][1]));
		if(HVACstatusPanel[2].isShowing()) HVACstatusPanel[2].setVisible(false);
		
        }
	// Title colours are set for both panels even when panel 2 is hidden, so it already has the
	// right colour when a second unit is enabled.
	HVACstatusPanelBorder[1].setTitleColor(UnitStatusColor(xport.uiPbtHvacUnitStatus[1][1]));
	HVACstatusPanelBorder[2].setTitleColor(UnitStatusColor(xport.uiPbtHvacUnitStatus[1][2]));
	}

/**
 * Builds the range text from the start-cooling and start-heating setpoints, divided to whole
 * degrees. For example 250 and 50 give "25 - 5 C".
 */
private void UpdateRange()
	{
	NominalTemperatureRangeValue.setText(util.ConvertSignedIntToText(xport.iPbtHvacStartCooling / 10) + " - " + 
    	util.ConvertSignedIntToText(xport.iPbtHvacStartHeating / 10) + " C");
	}

/**
 * Toggles visibility only when the current state differs, following whether xport reports any
 * free-cooling units.
 */
private void ShowFreeCoolingPanel ()
	{
	if (xport.uiPbtHvacFreeCoolingUnits == 0)
		{
		if(FreeCoolingStatusPanel.isShowing())
			{
			FreeCoolingStatusPanel.setVisible(false);
			}
		}
	else
		{
		if(!FreeCoolingStatusPanel.isShowing())FreeCoolingStatusPanel.setVisible(true);
		}
	}
	
/**
 * Same pattern for one unit's damper panel, driven by that unit's damper-enable flag being exactly
 * 1.
 */
private void ShowDamperPanel (int HVACunit)
	{
	if (xport.ucPbtHvacUnitDamperEnable[1][HVACunit] == 1)
		{
		if(!DamperPanel[HVACunit].isShowing())DamperPanel[HVACunit].setVisible(true);
		}
	else
		{
		if(DamperPanel[HVACunit].isShowing())DamperPanel[HVACunit].setVisible(false);
		}
	}
	
/**
 * Keeps the mode radio buttons, the mode label and the manual control buttons in step with
 * xport.uiPbtHvacSystemControl. A value of 1 means automatic, and any other value shows "Manual
 * Operation" and the DC fan button. The per-unit buttons appear only for exactly 2, so a value
 * such as 0 shows the manual label with those buttons hidden.
 */
private void HandleAutoManual()
{
	if (xport.uiPbtHvacSystemControl == 1)
		{
		AutoButton.setSelected(true);
		AutoManualValue.setText("Automatic Operation");
		AutoManualValue.setForeground(NormalColor);
		if(FreeCoolingRunStopButton.isShowing()) FreeCoolingRunStopButton.setVisible(false);
		}
	else 
		{
		ManualButton.setSelected(true);
		AutoManualValue.setText("Manual Operation");
		AutoManualValue.setForeground(Color.magenta);
		if(!FreeCoolingRunStopButton.isShowing()) FreeCoolingRunStopButton.setVisible(true);
		}
		
	// Manual control buttons are only shown in manual mode (2)
    for(int HVACunit=1; HVACunit <= 2; HVACunit++)
    	{
		if (xport.uiPbtHvacSystemControl == 2)
			{
			if(!CompressorStatusRunStopButton[HVACunit].isShowing()) CompressorStatusRunStopButton[HVACunit].setVisible(true);
			if(!HeaterStatusRunStopButton[HVACunit].isShowing()) HeaterStatusRunStopButton[HVACunit].setVisible(true);
			if(!DamperOpenCloseButton[HVACunit].isShowing()) DamperOpenCloseButton[HVACunit].setVisible(true);
			if(!BlowerRunStopButton[HVACunit].isShowing()) BlowerRunStopButton[HVACunit].setVisible(true);
			}
		else
			{
			if(CompressorStatusRunStopButton[HVACunit].isShowing()) CompressorStatusRunStopButton[HVACunit].setVisible(false);
			if(HeaterStatusRunStopButton[HVACunit].isShowing()) HeaterStatusRunStopButton[HVACunit].setVisible(false);
			if(DamperOpenCloseButton[HVACunit].isShowing()) DamperOpenCloseButton[HVACunit].setVisible(false);
			if(BlowerRunStopButton[HVACunit].isShowing()) BlowerRunStopButton[HVACunit].setVisible(false);
			}
    	}
	
}

/**
 * Maps a status code to text; codes outside 1 to 4 give "undefined?". Also used for heater, blower
 * and free-cooling statuses.
 */
public static String CompressorStatus(int n)
{
String value1;	

	if (n == 1)value1 = "Off";
	else if (n == 2) value1 = "Running";
	else if (n == 3)value1 = "Failed";
	else if (n == 4)value1 = "Start Delay";
	else value1 = "undefined?";
	
	return(value1);
}

/**
 * Damper status codes 1 to 3; any other code gives "undefined?".
 */
public static String DamperStatus(int n)
{
String value1;	

	if (n == 1)value1 = "Closed";
	else if (n == 2) value1 = "Open";
	else if (n == 3)value1 = "Failed";
	else value1 = "undefined?";
	
	return(value1);
}

/**
 * Damper switch codes 1 and 2; any other code gives "NA?".
 */
public static String DamperSwitch(int n)
{
String value1;	

	if (n == 1)value1 = "Closed";
	else if (n == 2) value1 = "Open";
	else value1 = "NA?";
	
	return(value1);
}

/**
 * Fire alarm status: 1 Normal, 2 Alarm, anything else "undefined?".
 */
private static String NormalorAlarm(int n)
{
String value1;	

	if (n == 1)value1 = "Normal";
	else if (n == 2)value1 = "Alarm";
	else value1 = "undefined?";
	
	return(value1);
}

/**
 * System status codes 1 to 5 map to the texts below; any other code gives "undefined?".
 */
public static String SystemStatus(int n)
{
String value1;	

	if (n == 1)value1 = "Normal";
	else if (n == 2) value1 = "Trouble";
	else if (n == 3)value1 = "Failed";
	else if (n == 4)value1 = "Emergency Stop";
	else if (n == 5)value1 = "AC Failed";
	else value1 = "undefined?";
	
	return(value1);
}

/**
 * Unit status text used in the panel titles: 1 Normal, 2 Failed, 3 ComFailed.
 */
private static String UnitStatus(int n)
{
String value1;	

	if (n == 1)value1 = "Normal";
	else if (n == 2)value1 = "Failed";
	else if (n == 3)value1 = "ComFailed";
	else value1 = "undefined?";
	
	return(value1);
}

/**
 * Codes 2 and 3 both colour the unit title magenta; every other code, including 1, uses
 * NormalColor.
 */
private static Color UnitStatusColor(int n)
{
	Color c;
	if (n == 2)
		{
		c = Color.magenta;
		}
	else if (n == 3)
		{
		c = Color.magenta;
		}	
	else c = NormalColor;
	return(c);
}

/**
 * Picks a colour from xport's composite HVAC alarm: 2 gives MajorColor (red), 1 gives MinorColor
 * (yellow), and anything else gives Main.SampledButtonColor.
 */
public Color ChooseHvacButtonColor()
{
    Color co;

	if (xport == null) xport = main.xport;
	
    if(xport.HvacCompositeAlarm == 2)      co = MajorColor;
    else if(xport.HvacCompositeAlarm == 1) co = MinorColor;
    else                                     co = Main.SampledButtonColor;

    return(co);
}

/**
 * Dispatches every button and radio-button click by comparing the event source with this class's
 * widgets. Navigation buttons switch screens, alarm buttons open the Analog or Discrete properties
 * screen, and the rest stage an xport write. Every click restarts the password timer, and every
 * click ends by setting SkipUpdate to 4.
 */
public void actionPerformed(ActionEvent e)
{
    
    // Fetched lazily because main may build these after this object.
    if (analog == null)    analog = main.analog;
    if (discrete == null)  discrete = main.discrete;

    
    Object Sender = e.getSource();
    System.out.println("DEBUG - HVAC.actionPerformed()");
    main.RestartPasswordTimer();

    if(Sender == Main.ReturnToOverviewButton) 
        {
    	main.SetupOverview();
    	}
    
    else if(Sender == HVACsetupButton)
    	{
    	SetupHVACsetup((byte) 0, ReturnToHVACmainButton);
    	}
    
    else if(Sender == ReturnToHVACmainButton)
    	{
    	SetupHVACmain(0, (short) 0, (byte) 0, Main.ReturnToOverviewButton);
    	}
    
	else if(Sender == OneUnitButton)
	{
	// The local copy of the unit count changes at once, so the next refresh shows or hides the
	// second unit's widgets before the device reports back.
	xport.updateValue = 1;
	xport.uiPbtHvacUnits = (int) xport.updateValue;
	xport.updateOperation = 8;
	xport.updatePort = 0;
	xport.updateObject = 185;
	}
		
	else if(Sender == TwoUnitsButton)
	{
	xport.updateValue = 2;
	xport.uiPbtHvacUnits = (int) xport.updateValue;
	xport.updateOperation = 8;
	xport.updatePort = 0;
	xport.updateObject = 185;
	}
	
	else if(Sender == IndoorTemperatureAlarmButton)
	{
		// Object 192 and the trailing arguments are passed as they stand. objectLabel is set after
		// the call, so this text replaces whatever the analog screen put there.
		analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, (short) 0, 
			(short) 192, 
			ReturnToHVACmainButton, 2, 10);
			Analog.objectLabel.setText("Indoor Temperature ");
	}
		
	else if(Sender == IndoorHumidityAlarmButton)
	{
		analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, (short) 0, 
			(short) 193, 
			ReturnToHVACmainButton, 2, 1);
			Analog.objectLabel.setText("Indoor Humidity ");
	}


	else if(Sender == FreeCoolingStatusAlarmButton)				
	{
		// The port is set to 1 before the discrete screen opens for the free-cooling status
		// object.
		xport.updatePort = 1;										
		discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0,
				(short) 200, (byte) 103, 
				ReturnToHVACmainButton);
		Discrete.objectLabel.setText("DC Fan Status");			
		Discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " DC Fan Failed Alarm "));
		Discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " DC Fan On Alarm "));
	}

	else if(Sender == SmokeAlarmButton)				
		{
			discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0,
					(short) 195, (byte) 2, 
					ReturnToHVACmainButton);
			Discrete.objectLabel.setText("Fire Alarm");
		}
	
    else if(Sender == SystemStatusButton)				
		{
			Discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set System Failed Alarm "));
			Discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set System Trouble Alarm "));
			Discrete.InputAlarm3rdBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Emergency Stop Alarm "));
			Discrete.InputAlarm4thBox.setBorder(BorderFactory.createTitledBorder(blackLine, " AC Failure Alarm "));
			discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0,
					(short) 194, (byte) 104, 
					ReturnToHVACmainButton);
			Discrete.objectLabel.setText("System Status");
		}

	else if (Sender == ToggleLeadLagButton) 
		{
		// With one unit the lead is forced to 1. With two units the lead swaps: lead 1 stages 2
		// and lead 2 stages 1, and the new lead is written to the local copy right away.
		if(xport.uiPbtHvacUnits == 1)
		    {
			xport.updateValue = 1;
		    }
		else
		    {   
		    if(xport.uiPbtHvacLeadUnit == 1)
		    	{
		    	xport.updateValue = 2;
		    	}
		    else
		    	{
		    	xport.updateValue = 1;
		    	}
		    }
		xport.uiPbtHvacLeadUnit = (int) xport.updateValue;
		xport.updateOperation = 8;
		xport.updatePort = 0;
		xport.updateObject = 186;
		}

	else if (Sender == ResetRuntimeButton) 
		{
		// showConfirmDialog returns 0 for Yes, so the reset is staged only when the user confirms.
		// Operation 42 goes with value 0 for object 180, and updatePort is left as it was.
		if ( 0 == JOptionPane.showConfirmDialog(HVACsetupTitle, "Are Your Sure?", "All run times will be set to zero!", JOptionPane.YES_NO_OPTION )) 
            { 
			xport.updateOperation = 42;
			xport.updateObject = 180;
			xport.updateValue = 0;
            }
		}
    
    else if (Sender == AutoButton) 
		{
		// Mode changes write xport's copy before the refresh, so HandleAutoManual shows the new
		// mode without waiting for the device.
		xport.uiPbtHvacSystemControl = 1;
		xport.updateOperation = 8;
		xport.updatePort = 0;
		xport.updateObject = 175;
		xport.updateValue = 1;
		}
    
    else if (Sender == ManualButton) 
		{
		xport.uiPbtHvacSystemControl = 2;
		xport.updateOperation = 8;
		xport.updatePort = 0;
		xport.updateObject = 175;
		xport.updateValue = 2;
		}
    
    else if (Sender == FreeCoolingRunStopButton)		// DC Fan run/stop
	{
		// Control values 2 and 3 swap: 2 stages 3 and 3 stages 2. For any other value, object and
		// port are set but updateOperation and updateValue are left as they were.
		if (xport.ucPbtHvacFreeCoolingControl[1][1] == 2 || xport.ucPbtHvacFreeCoolingControl[1][1] == 3) xport.updateOperation = 41;
        xport.updateObject = 179;
        xport.updatePort = 3;																									
		if (xport.ucPbtHvacFreeCoolingControl[1][1] == 2)
        	{																
        	xport.ucPbtHvacFreeCoolingControl[1][1] = 3;	
			xport.updateValue = 3;											
			}		
        else if (xport.ucPbtHvacFreeCoolingControl[1][1] == 3)										
			{																
        	xport.ucPbtHvacFreeCoolingControl[1][1] = 2;	
			xport.updateValue = 2;											
        	}	
    }
	
	// Runs after the chain above for every event, but only a per-unit widget can match here. Each
	// run/stop or open/close button swaps its control value between 2 and 3, with the unit number
	// as port. For example, unit 2's compressor at 3 stages value 2, port 2, object 176, operation
	// 41.
	for(int HVACunit=1; HVACunit <= 2; HVACunit++)
		{
		if (Sender == CompressorStatusRunStopButton[HVACunit]) 
			{
			if (xport.ucPbtHvacUnitCompressorControl[1][HVACunit] == 2 || xport.ucPbtHvacUnitCompressorControl[1][HVACunit] == 3) xport.updateOperation = 41;
	        xport.updateObject = 176;
	        xport.updatePort = (byte) HVACunit;
			if (xport.ucPbtHvacUnitCompressorControl[1][HVACunit] == 2)
				{
	        	xport.ucPbtHvacUnitCompressorControl[1][HVACunit] = 3;
	        	xport.updateValue = 3;
				}
	        else if (xport.ucPbtHvacUnitCompressorControl[1][HVACunit] == 3) 
	        	{
	        	xport.ucPbtHvacUnitCompressorControl[1][HVACunit] = 2;
	        	xport.updateValue = 2;
	        	}
			}
		
		else if (Sender == HeaterStatusRunStopButton[HVACunit]) 
			{
			if (xport.ucPbtHvacUnitHeaterControl[1][HVACunit] == 2 || xport.ucPbtHvacUnitHeaterControl[1][HVACunit] == 3) xport.updateOperation = 41;
	        xport.updateObject = 177;
	        xport.updatePort = (byte) HVACunit;
			if (xport.ucPbtHvacUnitHeaterControl[1][HVACunit] == 2)
				{
	        	xport.ucPbtHvacUnitHeaterControl[1][HVACunit] = 3;
	        	xport.updateValue = 3;
				}
	        else if (xport.ucPbtHvacUnitHeaterControl[1][HVACunit] == 3) 
	        	{
	        	xport.ucPbtHvacUnitHeaterControl[1][HVACunit] = 2;
	        	xport.updateValue = 2;
	        	}
			}
			
		else if (Sender == DamperOpenCloseButton[HVACunit]) 
			{
			if (xport.ucPbtHvacUnitDamperControl[1][HVACunit] == 2 || xport.ucPbtHvacUnitDamperControl[1][HVACunit] == 3) xport.updateOperation = 41;
	        xport.updateObject = 178;
	        xport.updatePort = (byte) HVACunit;
			if (xport.ucPbtHvacUnitDamperControl[1][HVACunit] == 2)
				{
	        	xport.ucPbtHvacUnitDamperControl[1][HVACunit] = 3;
	        	xport.updateValue = 3;
				}
	        else if (xport.ucPbtHvacUnitDamperControl[1][HVACunit] == 3) 
	        	{
	        	xport.ucPbtHvacUnitDamperControl[1][HVACunit] = 2;
	        	xport.updateValue = 2;
	        	}
			}
		else if (Sender == BlowerRunStopButton[HVACunit]) 
			{
			if (xport.ucPbtHvacUnitBlowerControl[1][HVACunit] == 2 || xport.ucPbtHvacUnitBlowerControl[1][HVACunit] == 3) xport.updateOperation = 41;
	        xport.updateObject = 201;
	        xport.updatePort = (byte) HVACunit;
			if (xport.ucPbtHvacUnitBlowerControl[1][HVACunit] == 2)
				{
	        	xport.ucPbtHvacUnitBlowerControl[1][HVACunit] = 3;
	        	xport.updateValue = 3;
				}
	        else if (xport.ucPbtHvacUnitBlowerControl[1][HVACunit] == 3) 
	        	{
	        	xport.ucPbtHvacUnitBlowerControl[1][HVACunit] = 2;
	        	xport.updateValue = 2;
	        	}
			}

		else if (Sender == CompressorStatusAlarmButton[HVACunit]) 
			{
			// The port carries the unit number into the discrete screen, and the labels and box
			// titles are set after the call so they name the right equipment.
			xport.updatePort = (byte) HVACunit;
			discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0,
					(short) 196, 
					(byte) 103, 
					ReturnToHVACmainButton);
			Discrete.objectLabel.setText("Compressor " + HVACunit + " Status");
			Discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Compressor Failed Alarm "));
			Discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Compressor Running Alarm "));
			}
	
		else if (Sender == HeaterStatusAlarmButton[HVACunit]) 
			{
			xport.updatePort = (byte) HVACunit;
			discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0,
					(short) 197, (byte) 103, 
					ReturnToHVACmainButton);
			Discrete.objectLabel.setText("Heater " + HVACunit + " Status");
			Discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Heater Failed Alarm "));
			Discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Heater Running Alarm "));
			}
	
		else if (Sender == DamperStatusAlarmButton[HVACunit]) 
			{
			xport.updatePort = (byte) HVACunit;
			discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0,
					(short) 199, (byte) 103, 
					ReturnToHVACmainButton);
			Discrete.objectLabel.setText("Damper " + HVACunit + " Status");
			Discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Damper Failed Alarm "));
			Discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Damper Open Alarm "));
			}
	
		else if (Sender == BlowerStatusAlarmButton[HVACunit]) 
			{
			xport.updatePort = (byte) HVACunit;
			discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0,
					(short) 198, (byte) 103, 
					ReturnToHVACmainButton);
			Discrete.objectLabel.setText("Blower " + HVACunit + " Status");
			Discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Blower Failed Alarm "));
			Discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Blower Running Alarm "));
			}

		}
	
	// Set even for pure navigation clicks, so the newly opened screen also skips its first four
	// refreshes.
	SkipUpdate = 4;
	}	

/**
 * Handles the three AWT checkboxes; only a user's click reaches it, since setState does not fire.
 * Free cooling stages 1 or 0 with operation 8. The damper boxes stage 1 when ticked and 2 when
 * cleared, with operation 41, the unit number as port and object 202.
 */
public void itemStateChanged(ItemEvent e)
{
    Object Sender = e.getSource();
System.out.println("DEBUG - HVAC.itemStateChanged()");
    main.RestartPasswordTimer();

	if (Sender == FreeCoolingCheckbox) 
		{
   		if (e.getStateChange() == ItemEvent.SELECTED)
			{
			xport.updateValue = 1;
			}
   		else 
			{
			xport.updateValue = 0;
			}
		xport.uiPbtHvacFreeCoolingUnits = (int) xport.updateValue;
		xport.updateOperation = 8;
		xport.updatePort = 0;
		xport.updateObject = 187;
    	}
	
	else if (Sender == Damper1Checkbox) 
		{
   		if (e.getStateChange() == ItemEvent.SELECTED)
			{
			xport.updateValue = 1;
			}
   		else 
			{
			xport.updateValue = 2;
			}
			
		// The local damper flag changes at once, so ShowDamperPanel and UpdateDamperCheckBoxes
		// agree with the click on the next refresh that is not skipped.
		xport.ucPbtHvacUnitDamperEnable[1][1] = (byte) xport.updateValue;
		xport.updateOperation = 41;
		xport.updatePort = 1;
		xport.updateObject = 202;
    	}
		
	else if (Sender == Damper2Checkbox) 
		{
   		if (e.getStateChange() == ItemEvent.SELECTED)
			{
			xport.updateValue = 1;
			}
   		else 
			{
			xport.updateValue = 2;
			}

		xport.ucPbtHvacUnitDamperEnable[1][2] = (byte) xport.updateValue;
		xport.updateOperation = 41;
		xport.updatePort = 2;
		xport.updateObject = 202;
    	}
	
	// Any checkbox event, even one from a source not handled above, holds off the next four
	// refreshes.
	SkipUpdate = 4;
	}
  
/**
 * Focus changes only restart the password timer and stage no write.
 */
public void focusGained(FocusEvent fe) 
	{
	fe.getSource();
	System.out.println("DEBUG - HVAC.focusGained()");
	main.RestartPasswordTimer();
	
	}

public void focusLost(FocusEvent fe) 
	{
	fe.getSource();
	System.out.println("DEBUG - HVAC.focusLost()");
	main.RestartPasswordTimer();
	}

/**
 * Only a change of the "value" property restarts the password timer; other property names return
 * right away.
 */
public void propertyChange(PropertyChangeEvent p) 
	{
	System.out.println("DEBUG - HVAC.propertyChange()");
	String propertyName = p.getPropertyName();
	  if (!("value".equals(propertyName))) 
		  { 
		  return; 
		  }
	p.getSource();
	main.RestartPasswordTimer();
	
	}

 /**
  * Handles every spinner. It also runs when code sets a model value while a listener is attached,
  * as UpdateHVACsetup does; it then returns, as LoadingSpinners is 1. Each branch writes xport's
  * local copy and an update request with operation 8 and port 0.
  */
 public void stateChanged(ChangeEvent ev)
 {   
 if (LoadingSpinners == 1) return;
 System.out.println("DEBUG - HVAC.stateChanged()");
 Object source = ev.getSource();
 main.RestartPasswordTimer();
 
	if (source == StartCoolingAboveTemperatureSpinner)
		{
		// The whole-degree spinner value is scaled to tenths: picking 24 gives 240.
		xport.updateValue = (long)(StartCoolingAboveTemperatureModel.getNumber().intValue() * 10);
		// Keeps start-cooling at least 2 degrees (20 tenths) above stop-cooling. With stop at 210,
		// picking 22 gives 220, and 220-20 = 200 <= 210, so it is raised to 230 and the spinner
		// set to 23. That setValue fires this handler again; the second pass works out 230 again
		// and sets the spinner to the value it already holds, so no third pass follows.
		if((xport.updateValue - 20) <= xport.iPbtHvacStopCooling)
			{
			xport.updateValue = xport.iPbtHvacStopCooling + 20;
			StartCoolingAboveTemperatureModel.setValue(new Integer((int)xport.updateValue / 10));
			}
		xport.iPbtHvacStartCooling = (int) xport.updateValue;
		xport.updateObject = 181;
		xport.updatePort = 0;
		xport.updateOperation = 8;
		System.out.println("DEBUG - HVAC.stateChanged() StartCoolingAboveTemperatureSpinner, value " + (int)xport.updateValue / 10);
		// Spinner edits hold off refreshes for 8 calls rather than 4.
		SkipUpdate = 8;
		}
		
	else if (source == StopCoolingBelowTemperatureSpinner)
		{
		xport.updateValue = (long)(StopCoolingBelowTemperatureModel.getNumber().intValue() * 10);
		// Keeps stop-cooling at least 20 tenths below start-cooling. With start at 250, picking 24
		// gives 240, and 240+20 = 260 >= 250, so it drops to 230 and the spinner shows 23.
		if((xport.updateValue + 20) >= xport.iPbtHvacStartCooling)
			{
			xport.updateValue = xport.iPbtHvacStartCooling - 20;
			StopCoolingBelowTemperatureModel.setValue(new Integer((int)xport.updateValue / 10));
			}
		xport.iPbtHvacStopCooling = (int) xport.updateValue;
		xport.updateObject = 182;
		xport.updatePort = 0;
		xport.updateOperation = 8;
		SkipUpdate = 8;
		}
		
	else if (source == StopHeatingAboveTemperatureSpinner)
		{
		xport.updateValue = (long)(StopHeatingAboveTemperatureModel.getNumber().intValue() * 10);
		// The same 20-tenth gap for heating: stop-heating is held at least 2 degrees above
		// start-heating and raised to exactly start+20 when it is not.
		if((xport.updateValue - 20) <= xport.iPbtHvacStartHeating)
			{
			xport.updateValue = xport.iPbtHvacStartHeating + 20;
			StopHeatingAboveTemperatureModel.setValue(new Integer((int)xport.updateValue / 10));
			}
		xport.iPbtHvacStopHeating = (int) xport.updateValue;
		xport.updateObject = 184;
		xport.updatePort = 0;
		xport.updateOperation = 8;
		SkipUpdate = 8;
		}
		
	else if (source == StartHeatingBelowTemperatureSpinner)
		{
		xport.updateValue = (long)(StartHeatingBelowTemperatureModel.getNumber().intValue() * 10);
		// Start-heating is held at least 20 tenths below stop-heating. With stop at 100, picking 9
		// gives 90, and 110 >= 100, so it becomes 80 and the spinner shows 8.
		if((xport.updateValue + 20) >= xport.iPbtHvacStopHeating)
			{
			xport.updateValue = xport.iPbtHvacStopHeating - 20;
			StartHeatingBelowTemperatureModel.setValue(new Integer((int)xport.updateValue / 10));
			}
		xport.iPbtHvacStartHeating = (int) xport.updateValue;
		xport.updateObject = 183;
		xport.updatePort = 0;
		xport.updateOperation = 8;
		SkipUpdate = 8;
		}
		
	else if (source == CompressorDelaySpinner)
		{
		// Minutes are sent as they stand, with no scaling; the model already limits the value to 2
		// to 6.
		xport.updateValue = CompressorDelayModel.getNumber().intValue();
		xport.uiPbtHvacCompressorRestartDelay = (int) xport.updateValue;
		xport.updateObject = 188;
		xport.updatePort = 0;
		xport.updateOperation = 8;
		SkipUpdate = 8;
		}
		
	else if (source == TemperatureSamplingDelaySpinner)
		{
		xport.updateValue = TemperatureSamplingDelayModel.getNumber().intValue();
		xport.uiPbtHvacTemperatureSamplingInterval = (int) xport.updateValue;
		xport.updateObject = 189;
		xport.updatePort = 0;
		xport.updateOperation = 8;
		SkipUpdate = 8;
		}
		
	else if (source == LeadLagCycleIntervalSpinner)
		{
		xport.updateValue = LeadLagCycleIntervalModel.getNumber().intValue();
		xport.uiPbtHvacLeadLagInterval = (int) xport.updateValue;
		xport.updateObject = 190;
		xport.updatePort = 0;
		xport.updateOperation = 8;
		SkipUpdate = 8;
		}
		
	else if (source == RunFreeCoolingBelowTemperatureSpinner)
		{
		// The free-cooling threshold is scaled to tenths like the indoor setpoints but has no gap
		// check against any other value.
		xport.updateValue = (long)(RunFreeCoolingBelowTemperatureModel.getNumber().intValue() * 10);
		xport.uiPbtHvacFreeCoolingTemperature = (int) xport.updateValue;
		xport.updateObject = 191;
		xport.updatePort = 0;
		xport.updateOperation = 8;
		SkipUpdate = 8;
		}

 }

}
