import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JTextField;
import java.awt.event.FocusEvent;
import javax.swing.event.ChangeEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.awt.event.ActionEvent;

/**
 * One instance is the listener for all of its own widgets: InitButton registers it on every
 * button, InitField on every formatted field, and the constructor registers it on the spinners,
 * checkboxes and radio buttons. Each handler therefore tells its widgets apart by comparing the
 * event source against the fields.
 */
final class CellMetrix implements ItemListener, PropertyChangeListener,
        ActionListener, FocusListener, ChangeListener {
    
    ItemListener itemStateChanged;
    ActionListener actionPerformed;
    FocusListener processFocus;
    PropertyChangeListener propertyChange;
    /**
     * The constructor copies these collaborators from Main.MainClass. Several methods fetch xport,
     * rim, util, main, singleString, singleBattery and discrete again from main when the field is
     * still null, so a refresh or handler can still run if one was null at construction.
     */
    private XPortComm xport;
    private Util util;
    private Main main;
    /**
     * This is the shared container taken from Main.contentPane. SetupCellMetrix adds this screen's
     * widgets to it and UpdateCellMetrixDisplay adds or removes CurrentSensorPanel on it.
     */
    private Container contentPane;
    private Rim rim;
    /**
     * This is the pixel height of one layout row. The constructor sets it to 20 and every y
     * coordinate is a multiple of it; for example 15*row puts the discharge block at y = 300.
     * actionPerformed declares a local short of the same name, which hides this field inside that
     * method.
     */
    private int row;
    private SingleBattery singleBattery;
    private StringSetup stringSetup;
    private Analog analog;
    private Discrete discrete;
    private SingleString singleString;
 
    private static final boolean REMOVE = true;
    /****** Colors ****** */
    Color ButtonBackgroundColor = Color.blue;
    Color EnableColor = new Color(102, 102, 153);
    /**
     * This is the foreground for buttons (InitButton), labels (SetColorAndFont) and the four
     * spinners. InitBatteryButton overrides it with NormalColor after calling InitButton.
     */
    public Color ForegColor = new Color(102, 102, 153);
    /**
     * This is the background of every sub-panel except the logging panels, which use
     * Main.BackgColor. It is static, so all instances share it.
     */
    static Color BackgColor = new Color(180, 180, 204);
    static Color TestColor = Color.white;
    static Color DisableColor = Color.gray;
    static Color NormalColor = Color.black;
    static Color MinorColor = Color.yellow;
    static Color MajorColor = Color.red;
    static Color GreenColor = Color.green;
    static Color GreenStatusBarColor = new Color(102, 255, 51);
    /**
     * This colour marks values that are not plain readings: discharge, out of range, no sensor,
     * failed communication, NA and the "Waiting for Measurement" state. It is also used for the
     * battery pointer labels and the initializing text.
     */
    Color MagentaColor = Color.magenta;
    static Color EqColor = new Color(120, 191, 255);
    static Color SampledButtonColor;
    /* Fonts */
    Font fnt = new Font("Dialog", Font.BOLD, 12);
    Font pwf = new Font("Dialog", Font.BOLD, 16);
    /**
     * This 16-point bold font is applied only to CellMetrixTitle. The 12-point fnt declared above
     * it is used for labels, buttons, fields, spinners and checkboxes.
     */
    Font title = new Font("Dialog", Font.BOLD, 16);
    private int Lasts = 0;
    private int Lastss = 0;
    /**
     * This integer format allows at most four integer digits and no fraction. It backs the thermal
     * runaway time field and the two battery aging fields. For example, 12.7 is shown as 13 under
     * the default half-even rounding.
     */
    private NumberFormat wholeNumberFormat;
    /**
     * This static mode is read by the ReturnToStringButton handler to choose which string view to
     * rebuild. Only the values 15 and 18 pick a virtual-string view; every other value rebuilds
     * the plain string view for main.String.
     */
    public static int StringDisplayMode = 0;
    /**
     * When StringDisplayMode is 15, this value and VirtualStringDisplayStartingJar are passed to
     * singleString.SetupCombinedVirtualString to restore the same virtual string and starting jar.
     */
    public static int LastVirtualStringDisplayed = 0;
    public static int LastVirtualBatteryButton = 0;
    public static int VirtualStringDisplayStartingJar =1;
    public static int VirtualStringJarNumber = 0;
    public static int SplitStringStartingJar = 1;
    public static short StringToSplit = 1;
    long PresentTime;
    /* Define all of the controls */
    JLabel SiteNameLabel = new JLabel();
    JLabel SiteNameValue = new JLabel();
    /**
     * These four arrays have 41 slots so that jars can be indexed 1 to 40 directly. The
     * constructor fills indices 1 to 40 in four columns of ten, and index 0 stays null.
     */
    JButton HvBatteryButton[] = new JButton[41];
    JLabel HvBatteryPointer[] = new JLabel[41];
    JLabel HvBatteryVoltage[] = new JLabel[41];
    JLabel HvAdmittance[] = new JLabel[41];
    /**
     * This array has one header label per jar column, indices 1 to 4. The constructor computes the
     * index as (c+10)/10 from the column start c.
     */
    JLabel HvBatteryVoltageLabel[] = new JLabel[5];
    JLabel HvAdmittanceLabel[] = new JLabel[5];
    Border blackLine;
    JLabel CellMetrixTitle = new JLabel("", SwingConstants.CENTER);
    JLabel SingleStringName = new JLabel("", SwingConstants.CENTER);
    JButton NextGroupButton = new JButton();
    JButton PreviousGroupButton = new JButton();
    Checkbox DisableDiscoveryCheckBox = new Checkbox();
    /**
     * AWT Checkbox rather than JCheckBox. A programmatic setState does not fire ItemEvents, so the
     * refresh can re-sync it without re-entering itemStateChanged. SetupCellMetrix rewrites its
     * label for each group.
     */
    Checkbox DisableCellMetrixCheckBox = new Checkbox();
    JLabel DischargeStatusLabel = new JLabel();
    JLabel DischargeStatusValue = new JLabel();
    JLabel DischargeTimeLabel = new JLabel();
    JLabel DischargeTimeValue = new JLabel();
    JLabel DischargeTotalTimeLabel = new JLabel();
    JLabel DischargeTotalTimeValue = new JLabel();
    JLabel DischargeEventsLabel = new JLabel();
    JLabel DischargeEventsValue = new JLabel();
    JButton DischargeStatusButton = new JButton();
    JLabel SingleStringVoltageLabel = new JLabel();
    JLabel SingleStringVoltageValue = new JLabel();
    JButton StringVoltageButton = new JButton();
    JLabel StringBatteryVoltageDeltaLabel = new JLabel();
    JLabel StringBatteryVoltageDeltaValue = new JLabel();
    JButton StringBatteryVoltageDeltaButton = new JButton();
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
    byte ButtonString[] = new byte[41];
    byte ButtonBattery[] = new byte[41];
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
    /**
     * These six-slot arrays are used at indices 1 to 5, one per numbered temperature sensor. The
     * constructor's loop fills them, and index 0 is left null because the ambient sensor has its
     * own widgets.
     */
    JButton TemperatureSetupButton[] = new JButton[6];
    JButton TemperatureAlarmButton[] = new JButton[6];
    JLabel TemperatureLabel[] = new JLabel[6];
    JLabel TemperatureValue[] = new JLabel[6];
    JLabel TemperatureDeltaLabel[] = new JLabel[6];
    JLabel TemperatureDeltaValue[] = new JLabel[6];
    JButton TemperatureDeltaButton[] = new JButton[6];
    JButton CriticalEventButton = new JButton();
    JButton ThermalRunawayButton = new JButton();
    JButton BatteryAgingButton = new JButton();
    /**
     * Created in the constructor with at most two integer digits and no fraction. It shows whole
     * degrees in the max-temperature fields, whose entries propertyChange limits to 0 to 99.9
     * degrees (0 to 999 tenths).
     */
    private NumberFormat TemperatureFormat;
    /**
     * This format shows one integer digit and exactly three decimals, so a stored 1250 thousandths
     * displays as 1.250. propertyChange limits the current fields to 0 to 9.999 amps, which fits
     * the single integer digit.
     */
    private NumberFormat FloatFormat;
    /* Temperature Setup variables */
    JPanel CriticalEventPanel = new JPanel();
    TitledBorder CriticalEventBorder;
    JButton CriticalEventEnableButton = new JButton();
    JLabel CriticalEventLabel = new JLabel();
    JLabel CriticalEventMaxTempLabel = new JLabel();
    JFormattedTextField CriticalEventMaxTempField;
    /**
     * Each Update flag belongs to one editable field: 1 lets UpdateCellMetrixDisplay reload that
     * field from xport, and 0 stops the reload. HandleFocus sets 0 on focus gained and 1 on focus
     * lost, so text the user is typing is not replaced by a refresh.
     */
    int UpdateCriticalEventMaxTempField = 1;
    JLabel CriticalEventTempUnitsLabel = new JLabel();
    JLabel CriticalEventFloatValue = new JLabel("",SwingConstants.CENTER);
    JLabel CriticalEventTempValue = new JLabel("",SwingConstants.CENTER);
    JLabel CriticalEventAndLabel = new JLabel();
    JLabel CriticalEventFloatLabel = new JLabel();
    JFormattedTextField CriticalEventFloatField;
    int UpdateCriticalEventFloatField = 1;
    JLabel CriticalEventFloatUnitsLabel = new JLabel();
    JLabel CriticalEventStatusLabel = new JLabel();
    JLabel CriticalEventStatusValue = new JLabel();
    JButton CriticalEventCloseButton = new JButton();
    JButton ReturnToCriticalEventButton = new JButton();
    JPanel ThermalRunawayPanel = new JPanel();
    TitledBorder ThermalRunawayBorder;
    JButton ThermalRunawayEnableButton = new JButton();
    JLabel ThermalRunawayLabel = new JLabel();
    JLabel ThermalRunawayTimeLabel = new JLabel();
    JFormattedTextField ThermalRunawayTimeField;
    int UpdateThermalRunawayTimeField = 1;
    JLabel ThermalRunawayTimeUnitsLabel = new JLabel();
    JLabel ThermalRunawayTimeValue = new JLabel("",SwingConstants.CENTER);
    JLabel ThermalRunawayFloatValue = new JLabel("",SwingConstants.CENTER);
    JLabel ThermalRunawayTempValue = new JLabel("",SwingConstants.CENTER);
    JLabel ThermalRunawayAnd1Label = new JLabel();
    JLabel ThermalRunawayMaxTempLabel = new JLabel();
    JFormattedTextField ThermalRunawayMaxTempField;
    int UpdateThermalRunawayMaxTempField = 1;
    JLabel ThermalRunawayTempUnitsLabel = new JLabel();
    JLabel ThermalRunawayAndLabel = new JLabel();
    JLabel ThermalRunawayFloatLabel = new JLabel();
    JFormattedTextField ThermalRunawayFloatField;
    int UpdateThermalRunawayFloatField = 1;
    JLabel ThermalRunawayFloatUnitsLabel = new JLabel();
    JLabel ThermalRunawayStatusLabel = new JLabel();
    JLabel ThermalRunawayStatusValue = new JLabel();
    JButton ThermalRunawayBreakerButton = new JButton();
    JButton ThermalRunawayCloseButton = new JButton();
    JButton ReturnToThermalRunawayButton = new JButton();
    JPanel BatteryAgingPanel = new JPanel();
    TitledBorder BatteryAgingBorder;
    JButton BatteryAgingEnableButton = new JButton();
    JLabel BatteryAgingLabel = new JLabel();
    JLabel BatteryAgingTimeLabel = new JLabel();
    public JFormattedTextField BatteryAgingTimeField;
    int UpdateBatteryAgingTimeField = 1;
    JLabel BatteryAgingTimeUnitsLabel = new JLabel();
    JLabel BatteryAgingTimeValue = new JLabel("",SwingConstants.CENTER);
    JLabel BatteryAgingFloatValue = new JLabel();
    JLabel BatteryAgingTempValue = new JLabel("",SwingConstants.CENTER);
    JLabel BatteryAgingAnd1Label = new JLabel();
    JLabel BatteryAgingMaxTempLabel = new JLabel();
    public JFormattedTextField BatteryAgingMaxTempField;
    int UpdateBatteryAgingMaxTempField = 1;
    JLabel BatteryAgingTempUnitsLabel = new JLabel();
    JLabel BatteryAgingAndLabel = new JLabel();
    JLabel BatteryAgingFloatLabel = new JLabel();
    JFormattedTextField BatteryAgingFloatField;
    int UpdateBatteryAgingFloatField = 1;
    JLabel BatteryAgingFloatUnitsLabel = new JLabel();
    JButton BatteryAgingBaselineButton = new JButton();
    JLabel BatteryAgingStatusLabel = new JLabel();
    JLabel BatteryAgingStatusValue = new JLabel();
    JLabel BatteryAgingTimerLabel = new JLabel();
    JLabel BatteryAgingTimerValue = new JLabel();
    JButton BatteryAgingCloseButton = new JButton();
    JButton ReturnToBatteryAgingButton = new JButton();
    JPanel FloatBaselinePanel = new JPanel();
    TitledBorder FloatBaselineBorder;
    JLabel FloatBaselineLabel = new JLabel();
    JFormattedTextField FloatBaselineField;
    int UpdateFloatBaselineField = 1;
    JLabel FloatBaselineUnitsLabel = new JLabel();
    JLabel FloatBaselineTimeLabel = new JLabel();
    JLabel FloatBaselineTimeValue = new JLabel();
    JButton FloatBaselineCloseButton = new JButton();
    /* Rim control variables */
    JPanel RimInputPanel = new JPanel();
    TitledBorder RimInputBorder;
    /**
     * This selects which sensor the RIM input panel and its handlers work on: 0 is the group's
     * ambient sensor and 1 to 5 the numbered sensors. It is the second index into the per-sensor
     * xport arrays and is copied into xport.updateTemp or updateBattery when updates are queued.
     */
    public byte WorkingTemperature;
    JLabel RimSpinnerLabel = new JLabel();
    /**
     * The RIM number runs from 0 to 8 and starts at 1. A user change to 0 makes stateChanged clear
     * the selected sensor's stored temperature, status and name in xport.
     */
    SpinnerNumberModel RimSpinnerModel = new SpinnerNumberModel(1, 0, 8, 1);
    JSpinner RimSpinner = new JSpinner(RimSpinnerModel);
    JLabel InputSpinnerLabel = new JLabel();
    /**
     * The RIM input runs from 1 to 6. UpdateCellMetrixDisplay replaces a stored ambient input of 0
     * with 1 before loading it, so the model always receives a value inside this range.
     */
    SpinnerNumberModel InputSpinnerModel = new SpinnerNumberModel(1, 1, 6, 1);
    JSpinner InputSpinner = new JSpinner(InputSpinnerModel);
    JLabel RimStatusLabel = new JLabel();
    JLabel RimStatusValue = new JLabel();
    JButton RimStatusButton = new JButton();
    JLabel RimTemperatureLabel = new JLabel();
    JLabel RimTemperatureValue = new JLabel();
    JLabel TemperatureSensorStatusLabel = new JLabel();
    JLabel TemperatureSensorStatusValue = new JLabel();
    JButton TemperatureSensorStatusButton = new JButton();
    JLabel TemperatureNameLabel = new JLabel();
    /**
     * This buffer is the initial value of TemperatureNameField. propertyChange later reassigns the
     * field to whatever StringBuffer the field holds and copies its text into xport.updateText.
     */
    StringBuffer TemperatureName = new StringBuffer(100);
    JFormattedTextField TemperatureNameField = new JFormattedTextField(TemperatureName);
    int UpdateTemperatureNameField = 1;
    JButton RimInputCloseButton = new JButton();
    JButton ReturnToTemperatureSetupButton = new JButton();
    JPanel BreakerControlPanel = new JPanel();
    TitledBorder BreakerControlBorder;
    JLabel RomSpinnerLabel = new JLabel();
    /**
     * The breaker ROM number runs from 0 to 8. UpdateBreakerControlPanel loads it from xport only
     * when it differs from the stored value.
     */
    SpinnerNumberModel RomSpinnerModel = new SpinnerNumberModel(1, 0, 8, 1);
    JSpinner RomSpinner = new JSpinner(RomSpinnerModel);
    JLabel OutputSpinnerLabel = new JLabel();
    /**
     * The breaker output runs from 1 to 4 and is sent as xport.update2ndValue whenever either
     * breaker spinner changes.
     */
    SpinnerNumberModel OutputSpinnerModel = new SpinnerNumberModel(1, 1, 4, 1);
    JSpinner OutputSpinner = new JSpinner(OutputSpinnerModel);
    JLabel RomStatusLabel = new JLabel();
    JLabel RomStatusValue = new JLabel();
    JLabel RomOutputLabel = new JLabel();
    JLabel RomOutputValue = new JLabel();
    JLabel OutputNameLabel = new JLabel();
    StringBuffer OutputName = new StringBuffer(100);
    JFormattedTextField OutputNameField = new JFormattedTextField(OutputName);
    int UpdateOutputNameField = 1;
    
    JButton BreakerControlCloseButton = new JButton();
    JPanel BatterySensorPanel = new JPanel();
    TitledBorder BatterySensorBorder;
    Checkbox EnableBatterySensorDeltaCheckBox = new Checkbox();
    JLabel MaximumBatterySensorDeltaLabel = new JLabel();
    JLabel MaximumBatterySensorDeltaValue = new JLabel();
    JLabel BatterySensorLowestTempLabel = new JLabel();
    JLabel BatterySensorLowestTempValue = new JLabel();
    JLabel BatterySensorHighestTempLabel = new JLabel();
    JLabel BatterySensorHighestTempValue = new JLabel();
    JButton BatterySensorPanelCloseButton = new JButton();
    /* CellMetrix system panel variables */
    JPanel CellMetrixSystemSetupPanel = new JPanel();
    TitledBorder CellMetrixSystemSetupBorder;
    Checkbox EnableCellMetrixCheckBox = new Checkbox();
    JLabel CellMetrixSystemStatusLabel = new JLabel();
    JLabel CellMetrixSystemStatusValue = new JLabel();
    Checkbox EnableAnnunciatorCheckBox = new Checkbox();
    JButton CellMetrixSystemSetupCloseButton = new JButton();
    JButton ReturnToCellMetrixSystemSetupButton = new JButton();
    /**
     * The logging panel, its radio buttons and their ButtonGroup are static, so every CellMetrix
     * instance shares one set of these widgets and the constructor's layout calls apply to that
     * shared set.
     */
    private static JPanel LoggingSetupPanel = new JPanel();
    TitledBorder LoggingSetupPanelBorder;
    JButton LoggingCloseButton = new JButton();
    JLabel LogStatusLabel = new JLabel();
    JLabel LogStatusValue = new JLabel();
    private static JPanel LogPanel = new JPanel();
    /**
     * Only the Disable button starts selected. Afterwards each refresh selects the button that
     * matches the group's stored periodic logging control.
     */
    private static JRadioButton CellMetrixLogDisableButton = new JRadioButton("Disable", true);
    private static JRadioButton CellMetrixLogHourlyButton = new JRadioButton("Hourly", false);
    private static JRadioButton CellMetrixLogDailyButton = new JRadioButton("Daily", false);
    private static ButtonGroup LogGroup = new ButtonGroup();
    JButton CellMetrixSystemSetupButton = new JButton();
    JButton BatterySensorButton = new JButton();
    JButton LogSetupButton = new JButton();
    JButton CellMetrixLogNowButton = new JButton();
    JButton SystemStatusAlarmButton = new JButton();
    JLabel StringStatusLabel = new JLabel();
    JLabel StringStatusValue = new JLabel();
    JLabel BatteryLabel = new JLabel();
    JButton ReturnToStringButton = new JButton();
    JButton ReturnToCellMetrixButton = new JButton();
    JLabel overviewTitle = new JLabel();
    JLabel initializing = new JLabel();
    JLabel SiteLocationLabel = new JLabel();
    JLabel SiteLocationValue = new JLabel();
    JButton ReturnToOverviewButton = new JButton();
    BevelBorder bevelBorder2 = new BevelBorder(BevelBorder.RAISED);
    /**
     * This counts how many calls to UpdateCellMetrixDisplay return immediately. Handlers set it to
     * 4, 8 or 10 after queuing an update, so for that many refreshes the widgets keep what the
     * user just set instead of being reloaded from xport.
     */
    int SkipUpdate = 0;

   //==== from CellMetrix.2.java ====


	
	public CellMetrix()
	{
		System.out.println("DEBUG - CellMetrix.CellMetrix() START");
		// Main.MainClass must already be set when this constructor runs, because the next lines
		// read fields from it. A null here ends the constructor with a NullPointerException at
		// main.util.
		main =  Main.MainClass;
		// This must be set before any setBounds call below, since every y coordinate and most
		// heights are derived from it.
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
		
		// The three formats are created here, before any JFormattedTextField that uses them. Each
		// field keeps a reference to its format, so these settings apply to every field that
		// shares the format.
		wholeNumberFormat = NumberFormat.getNumberInstance();
		wholeNumberFormat.setMaximumIntegerDigits(4);
		wholeNumberFormat.setMaximumFractionDigits(0);
		wholeNumberFormat.setMinimumFractionDigits(0);
		// A single one-pixel black border is reused inside every titled border on this screen,
		// including the ones built later for the discrete alarm boxes.
		blackLine = BorderFactory.createLineBorder(Color.BLACK,1);
		CellMetrixTitle.setBounds(250,1*row,300,row);
		CellMetrixTitle.setFont(title);
		SingleStringName.setBounds(250,2*row,300,row);
		// All Return buttons share the bounds (600, 10, 190, 20), so the screen shows only one of
		// them at a time. SetupCellMetrix adds either ReturnToOverviewButton or
		// ReturnToStringButton, and replaces the second one's text with "Return to String".
		ReturnToStringButton.setBounds(600,10,190,row);
		ReturnToStringButton.setText("Return to Overview Display");
		InitButton(ReturnToStringButton);
		ReturnToOverviewButton.setBounds(600,10,190,row);
		ReturnToOverviewButton.setText("Return to Overview Display");
		InitButton(ReturnToOverviewButton);
		// The group navigation buttons sit at y = 40 on opposite edges, x = 10 and x = 670.
		// SetupCellMetrix sets their captions.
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
		// Each "A" button is a (row-4)-pixel square placed 2 pixels below its row, a 16x16 button
		// at y = 302 here, so it is vertically centred on the 20-pixel label beside it.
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

		// This panel uses a null layout, so the bounds of its children are relative to the panel.
		// The panel itself sits at (340, 300), 450 wide and 5*row+row/2 = 110 high, beside the
		// discharge block.
		CurrentSensorBorder = BorderFactory.createTitledBorder(blackLine," Current Sensor ");
		CurrentSensorPanel.setLayout(null);
		CurrentSensorPanel.setBorder(CurrentSensorBorder);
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
		CurrentSensorPanel.add(DischargeCurrentLabel);
		DischargeCurrentValue.setBounds(140,2*row,250,row);
		CurrentSensorPanel.add(DischargeCurrentValue);
		DischargeCurrentButton.setBounds(10,2*row+2,row-4,row-4);
		DischargeCurrentButton.setText("A");
		InitButton(DischargeCurrentButton);
		CurrentSensorPanel.add(DischargeCurrentButton);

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
		// This button's caption is left empty here. UpdateCellMetrixDisplay sets it to "Measure
		// Ripple Current" whenever no measurement is pending, and actionPerformed changes it while
		// a measurement is requested.
		MeasureRippleCurrentButton.setBounds(270,4*row+2,170,row-4);
		InitButton(MeasureRippleCurrentButton);
		CurrentSensorPanel.add(MeasureRippleCurrentButton);
		RippleCurrentTimeLabel.setBounds(30,4*row,170,row);
		RippleCurrentTimeLabel.setText("Measured at:");
		SetColorAndFont(RippleCurrentTimeLabel);
		CurrentSensorPanel.add(RippleCurrentTimeLabel);
		RippleCurrentTimeValue.setBounds(140,4*row,250,row);
		CurrentSensorPanel.add(RippleCurrentTimeValue);

		// The communication and float sensor status rows form a second column starting at x = 260
		// inside the panel, sharing rows 3 and 1 with the ripple and float current rows.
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
		// This title is a single space here; each refresh replaces it with the group number while
		// the panel is visible.
		TemperatureBorder = BorderFactory.createTitledBorder(blackLine," ");
		TemperaturePanel.setLayout(null);
		TemperaturePanel.setBorder(TemperatureBorder);
		// The panel spans y = 80 to 270 (9*row+row/2 = 190 high), ending above the row-14 button
		// strip at y = 280 and the current sensor panel at y = 300.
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

		// For sensors j = 1 to 5 the row is 2+j, so the sensor rows run from y = 60 to y = 140
		// inside the panel. Row 8 below is left free for the three alarm setup buttons.
		for(int j=1; j<=5; j++)
		{
			TemperatureSetupButton[j] = new JButton();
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

		// The three setup buttons, each 135 wide, sit 10 pixels apart across row 8 of the
		// temperature panel.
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

		// CriticalEventPanel, ThermalRunawayPanel, BatteryAgingPanel, FloatBaselinePanel,
		// RimInputPanel and BreakerControlPanel all use the bounds (10, 80, 320, 190) and overlap.
		// The Show methods keep at most one of them visible.
		CriticalEventBorder = BorderFactory.createTitledBorder(blackLine,"");
		CriticalEventPanel.setLayout(null);
		CriticalEventPanel.setBorder(CriticalEventBorder);
		CriticalEventPanel.setBounds(10,4*row,320,9*row+row/2);
		CriticalEventPanel.setBackground(BackgColor);
		// TemperatureFormat and FloatFormat are created here, after the temperature panel, but
		// before the first field that uses them is created below.
		TemperatureFormat = NumberFormat.getNumberInstance();
		TemperatureFormat.setMaximumIntegerDigits(2);
		TemperatureFormat.setMaximumFractionDigits(0);
		TemperatureFormat.setMinimumFractionDigits(0);
		// Setting both the minimum and maximum fraction digits to 3 makes every current display
		// three decimals; for example 0.5 shows as 0.500.
		FloatFormat = NumberFormat.getNumberInstance();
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
		// The max-temperature fields hold whole degrees. The refresh loads stored tenths divided
		// by 10, and propertyChange multiplies the entry by 10 before sending it.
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
		// This field holds whole hours with no scaling. propertyChange queues its value as typed,
		// without a range check.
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
		// Unlike the other float current fields, this one uses the whole-number format, because it
		// holds a percentage of the baseline rather than amps.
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
		
		// This single panel serves both the ambient sensor and the five numbered sensors. The
		// refresh retitles and reloads it according to WorkingTemperature.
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
		// The spinners are row*3/2 = 30 pixels high, which is taller than a row, so their labels
		// are offset by row/4 to line up with them.
		RimSpinner.setBounds(40,1*row,40,row*3/2);
		// This listener stays attached while the user works the spinner. The refresh detaches it
		// while it loads the spinner from xport and then attaches it again.
		RimSpinner.addChangeListener(this);
		RimInputPanel.add(RimSpinner);

		InputSpinnerLabel.setBounds(110,1*row+row/4,90,row);
		InputSpinnerLabel.setText("Input");
		SetColorAndFont(InputSpinnerLabel);
		RimInputPanel.add(InputSpinnerLabel);
		InputSpinner.setForeground(ForegColor);
		InputSpinner.setFont(fnt);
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
		// This placeholder text is replaced by util.DisplayTemperature on the first refresh in
		// which the panel is visible.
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
		// InitField sets right alignment and 6 columns, so the left alignment and 32 columns that
		// follow must be applied after it for this text field.
		TemperatureNameField.setBounds(50,6*row,230,row);
		InitField(TemperatureNameField);
		TemperatureNameField.setHorizontalAlignment(JTextField.LEFT);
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

		// The battery sensor, system setup and logging panels share the bounds (10, 300, 320, 110)
		// and overlap the discharge block. ShowBatterySensorPanel, ShowCellMetrixSystemSetupPanel
		// and ShowLogSetupPanel keep at most one of them visible.
		BatterySensorBorder = BorderFactory.createTitledBorder(blackLine,"");
		BatterySensorPanel.setLayout(null);
		BatterySensorPanel.setBorder(BatterySensorBorder);
		BatterySensorPanel.setBounds(10,15*row,320,5*row+row/2);
		BatterySensorPanel.setBackground(BackgColor);
		// The refresh syncs this checkbox from the stored battery sensor delta enable, and a user
		// click queues object 319 in itemStateChanged.
		EnableBatterySensorDeltaCheckBox.setBounds(10,1*row,300,row);
		EnableBatterySensorDeltaCheckBox.setLabel("  Include Battery Sensor Delta");
		EnableBatterySensorDeltaCheckBox.setFont(fnt);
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

		BatterySensorPanelCloseButton.setBounds(210,4*row,100,row);
		BatterySensorPanelCloseButton.setText("Close");
		InitButton(BatterySensorPanelCloseButton);
		BatterySensorPanel.add(BatterySensorPanelCloseButton);

		// Unlike the other setup panels, this one has a fixed title; the refresh does not set it
		// per group.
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

		// When checked this box stands for a stored annunciator value of 2, the reverse of the
		// Enable CellMetrix box, for which checked means 1.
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

		// The layout, border and colour are applied to the shared static panel on every
		// construction, using Main.BackgColor rather than this class's BackgColor.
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
		// The ButtonGroup keeps exactly one of the three logging choices selected. The refresh
		// picks the selection from the stored logging control value 1, 2 or 3.
		LogGroup.add(CellMetrixLogDisableButton);
		LogGroup.add(CellMetrixLogHourlyButton);
		LogGroup.add(CellMetrixLogDailyButton);
		LoggingSetupPanel.add(LogPanel);
		LogPanel.setBounds(10,2*row,180,3*row);
		// A 2x2 grid holding three buttons leaves the bottom-right cell empty.
		LogPanel.setLayout(new GridLayout(2,2));
		LogPanel.add(CellMetrixLogDisableButton);
		LogPanel.add(CellMetrixLogHourlyButton);
		LogPanel.add(CellMetrixLogDailyButton);
		LogPanel.setBorder(BorderFactory.createTitledBorder(blackLine," Periodic Logging "));
		LogPanel.setBackground(Main.BackgColor);
		// These buttons report through actionPerformed. AbstractButton.setSelected does not fire
		// ActionEvents, so the refresh can select one without queuing a logging update.
		CellMetrixLogDisableButton.addActionListener(this);
		CellMetrixLogHourlyButton.addActionListener(this);
		CellMetrixLogDailyButton.addActionListener(this);

		LoggingCloseButton.setBounds(210,4*row,100,row);
		LoggingCloseButton.setText("Close");
		InitButton(LoggingCloseButton);
		LoggingSetupPanel.add(LoggingCloseButton);

		// Row 14 (y = 280) is a strip of controls: the disable checkbox, Log Now, Logging Setup,
		// Battery Sensor Setup and CellMetrix System Setup. SetupCellMetrix adds all of them to
		// the content pane.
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
			// Column starts c = 1, 11, 21, 31 give x = 15, 215, 415, 615 and header index
			// (c+10)/10 = 1, 2, 3, 4.
			int x = 15+(c-1)*20;
			HvBatteryVoltageLabel[(c+10)/10] = new JLabel();
			HvBatteryVoltageLabel[(c+10)/10].setBounds(x+55,3*row,150,row);
			SetColorAndFont(HvBatteryVoltageLabel[(c+10)/10]);
			// Each column takes the ten jars b = c to c+9, so the four columns together cover jars
			// 1 to 40.
			for(int b=c; b<c+10; b++)
			{
				// (b-1)%10 + 4 puts every column's first jar on row 4 and its tenth on row 13. For
				// example, jar 1 and jar 11 both land on row 4 (y = 80), and jar 40 on row 13 (y =
				// 260).
				int y = (b-1)%10+4;
				HvBatteryButton[b] = new JButton();
				InitBatteryButton(HvBatteryButton[b],b,x,y,row);
				HvBatteryPointer[b] = new JLabel();
				// The pointer is a 10-pixel label just left of the 50-pixel jar button. Voltage
				// and admittance follow it at x+55 and x+120 in the same row.
				HvBatteryPointer[b].setBounds(x-10,y*row,10,row);
				HvBatteryPointer[b].setForeground(MagentaColor);
				HvBatteryVoltage[b] = new JLabel();
				HvBatteryVoltage[b].setBounds(x+55,y*row,70,row);
				HvAdmittance[b] = new JLabel("",JLabel.CENTER);
				HvAdmittance[b].setBounds(x+120,y*row,70,row);
			}
		}
	}

   //==== from CellMetrix.3.java ====
//CellMetrix.java


/*
 **************************************************************************
 *
 *	 Cell Metrix INITIALIZATION ROUTINES - For Cell Metrix
 *
 **************************************************************************
 */

	//Battery button initialize
	void InitBatteryButton(JButton batteryButton,   int battery, int buttonCol, int buttonRow, int row) {
		// The button is 50 pixels wide at column x and row buttonRow. Its caption "Jar n" uses the
		// absolute jar number, so jar 11 reads "Jar 11".
		batteryButton.setBounds(buttonCol,buttonRow*row,50,row);
		batteryButton.setText("Jar "+battery);
	  	InitButton(batteryButton);
	  	// This must come after InitButton, which sets ForegColor; jar buttons end up with
	  	// NormalColor text.
	  	batteryButton.setForeground(NormalColor);
	}

	/**
	 * Shared setup for every editable field. It gives right-aligned 6-column entry, and registers
	 * this object for focus events, which drive the Update flags, and for "value" changes, which
	 * drive propertyChange.
	 */
	void InitField(JTextField field) {
		field.setFont(fnt);
		field.setHorizontalAlignment(JTextField.RIGHT);
    	field.setEditable(true);
    	field.setColumns(6);
    	field.setBackground(Color.white);
    	// Focus events reach HandleFocus, which stops or allows reloading of this field by the
    	// refresh.
    	field.addFocusListener(this);
        // Only the "value" property is watched, so propertyChange sees a field only when it
        // commits a new value, not on every keystroke.
        field.addPropertyChangeListener("value", this);
    }

    /**
     * Shared setup for every button on the screen. A button passed here twice gets this listener
     * registered twice.
     */
    void InitButton(JButton button) {
		button.setForeground(ForegColor);
		button.setFont(fnt);
		button.addActionListener(this);
    	button.setEnabled(true);
    	// Every button carries the same action command, which is why actionPerformed compares
    	// sources instead of commands.
    	button.setActionCommand("Action");
    	button.setRolloverEnabled(true);
    	button.setBorder(bevelBorder2);
	}

	void SetupCommon(){
	}

	/***************************************************************************
 		CELL METRIX MAIN SETUP ROUTINE
 	***************************************************************************/

	int SetupCellMetrix(short stringNumber, int isFirstGroupCall)
    {
		// These fallbacks let the method run even when the collaborators were null at construction
		// time.
		if (main==null)main = Main.MainClass;
		if (xport == null)xport = main.xport;
        if(contentPane==null)contentPane=Main.contentPane;
        if(singleString==null)singleString= main.singleString;
        System.out.println("DEBUG - cellMetrix.SetupCellMetrix() START string "
        								+ stringNumber +", DisplayMode " + Main.DisplayMode);

    	// Group numbers below 1 are rejected with a return of 1. Any other number is accepted with
    	// a return of 0, so the Next and Previous loops stop at their first candidate.
    	if ( stringNumber < 1 )  //check for first group
    	{
    		// The error message appears only when isFirstGroupCall is 0. The navigation and Return
    		// handlers pass 1 and report failures themselves.
    		if (isFirstGroupCall == 0)
    		{
    			main.DispConErr("First Group?");
    		}
    		return 1;
    	}

    	// Selecting a group resets the virtual string, battery and RIM device selections to 0, so
    	// later handlers act on the group as a whole.
    	main.String = stringNumber;
    	Main.VirtualString = 0;
    	Main.Battery = 0;
    	Rim.Device = 0;

    	// The value is narrowed to byte before widening to short. The groups 1 to 6 reachable
    	// through Next and Previous pass through unchanged.
    	xport.updateString = (short)(byte)main.String;      //set CellMetrix variable for current string
    	xport.updateBattery = (byte)Main.Battery;          //set CellMetrix variable for current battery
    	xport.updateDevice = 0;

		// GUI Setup
    	main.SetupEmptyScreen();

    	// The title is set on each call, so moving between groups relabels the same JLabel instead
    	// of creating a new one.
    	CellMetrixTitle.setText("CellMetrix Display, Group "+stringNumber);
    	contentPane.add(CellMetrixTitle);
    	NextGroupButton.setText("Next Group ->");
		PreviousGroupButton.setText("<- Previous Group");
		contentPane.add(PreviousGroupButton);
		contentPane.add(NextGroupButton);
		// IsStringPresent returns 0 for the four status codes it treats as absent. In that case
		// only the overview return is offered; otherwise the string return is relabelled and
		// added.
		if(IsStringPresent(stringNumber)==0){
			contentPane.add(ReturnToOverviewButton);
			}
		else{
			ReturnToStringButton.setText("Return to String");
			contentPane.add(ReturnToStringButton);
			}
		// Every setup panel is added hidden. UpdateCellMetrixDisplay decides whether
		// TemperaturePanel appears, and only the Show methods reveal the others.
		TemperaturePanel.setVisible(false);
		contentPane.add(TemperaturePanel);
		contentPane.add(initializing);

       	// The initializing label is styled and placed after it has been added; its text is set by
       	// each refresh.
       	initializing.setForeground(MagentaColor);
		initializing.setBounds(6,1*row,300,row);
		contentPane.add(SingleStringName);
		contentPane.add(CurrentSensorPanel);
    	contentPane.add(CellMetrixLogNowButton);
    	contentPane.add(LogSetupButton);
    	contentPane.add(BatterySensorButton);
    	contentPane.add(CellMetrixSystemSetupButton);
    	// The checkbox label names the group being displayed, for example "Disable CellMetrix for
    	// Port 3".
    	DisableCellMetrixCheckBox.setLabel("  Disable CellMetrix for Port "+stringNumber );
    	contentPane.add(DisableCellMetrixCheckBox);
    	// Each overlapping panel is made invisible before it is added, so a panel left open on
    	// another group does not reappear when the group changes.
    	CriticalEventPanel.setVisible(false);
    	contentPane.add(CriticalEventPanel);
    	ThermalRunawayPanel.setVisible(false);
    	contentPane.add(ThermalRunawayPanel);
    	BreakerControlPanel.setVisible(false);
    	contentPane.add(BreakerControlPanel);
    	BatteryAgingPanel.setVisible(false);
    	contentPane.add(BatteryAgingPanel);
    	RimInputPanel.setVisible(false);
    	contentPane.add(RimInputPanel);
    	FloatBaselinePanel.setVisible(false);
    	contentPane.add(FloatBaselinePanel);
    	BatterySensorPanel.setVisible(false);
    	contentPane.add(BatterySensorPanel);
    	CellMetrixSystemSetupPanel.setVisible(false);
		contentPane.add(CellMetrixSystemSetupPanel);
    	LoggingSetupPanel.setVisible(false);
		contentPane.add(LoggingSetupPanel);

    	// This is set only after every widget has been added and before the repaint.
    	Main.DisplayMode = 34;  //CellMetrix display mode
    	contentPane.repaint();

    	System.out.println("DEBUG - cellMetrix.SetupCellMetrix() END ");
    	// 0 tells the Next, Previous and Return handlers that the group screen was built.
    	return 0;  //0 = command was successful

	}

   //end class CellMetrix()

   //==== from CellMetrix.4.java ====



////////////////////////////
/////////     Cell Metrix Widgets
////////////////////////////


////////////////////////////
/////////     Critical Event Widgets
////////////////////////////


////////////////////////////
/////////     Thermal Runaway Widgets
////////////////////////////

////////////////////////////
/////////     Battery Aging Widgets
////////////////////////////

////////////////////////////
/////////     Float Baseline Widgets
////////////////////////////

////////////////////////////
/////////     Rim Widgets
////////////////////////////

////////////////////////////////
////////    UpdateCellMetrixDisplay
////////////////////////////////

void UpdateCellMetrixDisplay(
int string,
int virtualString
){

    // The fallbacks come first because every later statement reads from xport, rim or util.
    if (xport == null) {
        xport = main.xport;
    }

    if (rim == null) {
        rim = main.rim;
    }

    if (util == null) {
        util = main.util;
    }

    // This is how the SkipUpdate counter is consumed. For example, after a handler sets it to 4,
    // the next four calls return here and the fifth refreshes the screen.
    if (SkipUpdate > 0) {
        SkipUpdate--;
        return;
    }

    // The site labels are refreshed on every call, even though SetupCellMetrix does not add them
    // to the content pane.
    SiteNameValue.setText(xport.SiteName.toString());
    SiteLocationValue.setText(xport.SiteLocation.toString());
    // fcs is main.String and indexes the float current sensor arrays (uiPbtRaFcs and ucPbtRaFcs).
    // The string parameter indexes the pbtBatString arrays, and the two agree when the caller
    // passes main.String.
    int fcs = main.String;
    initializing.setText(util.InitializingOrDiscovering());
    // The string name comes from xport and is shown under the title; it is refreshed on each call.
    SingleStringName.setText(xport.pbtBatStringName[string].toString());
    StringStatusValue.setText(util.StringStatus(xport.pbtBatStringStatus[string]));
    StringStatusValue.setForeground(util.StringStatusColor(xport.pbtBatStringStatus[string]));
    util.getDeviceIndex(main.String + 130);

//////////////////////////////
//////     Current Sensor Widgets
/////////////////////////////

    //  A reading of 32100 means that no sensor is present
    CurrentSensorBorder.setTitle(" Current Sensor, Address " + string);
    // The order of the tests decides the text. An active discharge (status 2) wins, then bit value
    // 8 of the float sensor status ("Out of Range"), then readings at or below 0, then 32100 ("No
    // Sensor"), then positive readings.
    if (xport.pbtBatStringCurrentSensorDischarge[string] == 2) {
        FloatCurrentValue.setText("Discharge");
        FloatCurrentValue.setForeground(MagentaColor);
    } else if ((xport.uiPbtRaFcsFloatSensorStatus[fcs] & 8) != 0) {
        FloatCurrentValue.setText("Out of Range");
        FloatCurrentValue.setForeground(MagentaColor);
    } else if (xport.pbtBatStringCurrent[string] <= 0) {
        // Zero and negative readings are shown with the alarm colour only. Unlike positive
        // readings, this branch does not switch to magenta when the sensor's communication status
        // is 2.
        FloatCurrentValue.setText(Util.ConvertSignedIntToDecimalText3(xport.pbtBatStringCurrent[string]) + " Amps");
        FloatCurrentValue.setForeground(Util.ChooseAnalogValueColor(xport.pbtBatStringCurrentAlarm[string]));
    } else if (xport.pbtBatStringCurrent[string] == 32100) {
        FloatCurrentValue.setText("No Sensor");
        FloatCurrentValue.setForeground(MagentaColor);
    } else {
        FloatCurrentValue.setText(Util.ConvertSignedIntToDecimalText3(xport.pbtBatStringCurrent[string]) + " Amps");
        // A positive reading is still shown as a number, but a communication status of 2 turns it
        // magenta instead of the alarm colour.
        if (xport.FCSpbtEntityComStatus[string] == 2) {
            FloatCurrentValue.setForeground(MagentaColor);
        } else {
            FloatCurrentValue.setForeground(Util.ChooseAnalogValueColor(xport.pbtBatStringCurrentAlarm[string]));
        }
    }

    // A zero reading is shown with no direction, and 32100 is shown as "No Sensor". Otherwise the
    // sign and the polarity setting choose the wording.
    if (xport.pbtBatStringDischargeCurrent[string] == 0) {
        DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " Amps");
    } else if (xport.pbtBatStringDischargeCurrent[string] == 32100) {
        DischargeCurrentValue.setText("No Sensor");
    } else if (xport.ucPbtRaFcsDischargeCurrentPolarity[fcs] == 1) {
        // Polarity 1 reverses the meaning of the sign. With polarity 1, -500 reads as charging;
        // with any other polarity, -500 reads as discharging.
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
    // The colour comes from the discharge current alarm whatever text was chosen above, including
    // the "No Sensor" case.
    DischargeCurrentValue.setForeground(Util.ChooseAnalogValueColor(xport.pbtBatStringDischargeCurrentAlarm[string]));

    // 32100 is shown as "No Sensor". Any other value goes through the decimal converter with an
    // "AC Amps" suffix.
    if (xport.pbtBatStringRippleCurrent[string] == 32100) {
        RippleCurrentValue.setText("No Sensor");
    } else {
        RippleCurrentValue.setText(Util.ConvertSignedIntToDecimalText(xport.pbtBatStringRippleCurrent[string]) + " AC Amps");
    }
    RippleCurrentValue.setForeground(Util.ChooseAnalogValueColor(xport.pbtBatStringRippleCurrentAlarm[string]));

    // While the control is 16, which the MeasureRippleCurrentButton handler stores, the "Waiting
    // for Measurement" caption stays. Once xport holds any other value, the button returns to its
    // normal caption and colour.
    if (xport.ucPbtRaFcsRippleMeasurementControl[fcs] != 16) {
        MeasureRippleCurrentButton.setText("Measure Ripple Current");
        MeasureRippleCurrentButton.setForeground(NormalColor);
    }
    // The measurement time shown here is the stored date and time as converted by xport.
    RippleCurrentTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatStringRippleCurrentTime[string]));

    // The panel stays on screen only for communication status 1 or 2. Any other status removes it,
    // and the isShowing test keeps it from being added twice once it returns.
    if (xport.FCSpbtEntityComStatus[string] != 1 && xport.FCSpbtEntityComStatus[string] != 2) {
        contentPane.remove(CurrentSensorPanel);
    } else if (!CurrentSensorPanel.isShowing()) {
        contentPane.add(CurrentSensorPanel);
    }

    // The communication text and the float sensor text each take their colour from their own alarm
    // field, not from the status shown.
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
        // Any discharge status other than 1 or 2 is shown as "Bad Value" and clears the time
        // caption, leaving the seconds value without a heading.
        DischargeStatusValue.setText("Bad Value");
        DischargeTimeLabel.setText("");
    }
    DischargeStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.pbtBatStringDischargeStatusAlarm[string]));

    // The event time, total time and event count are shown as unsigned numbers, with seconds
    // marked "Sec".
    DischargeTimeValue.setText(Util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeSeconds[string]) + " Sec");
    DischargeTotalTimeValue.setText(Util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeSecondsTotal[string]) + " Sec");
    DischargeEventsValue.setText(Util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeEvents[string]));

    // String voltage, jar voltage delta and sensor communication are always shown as "NA" in
    // normal colour on this screen.
    SingleStringVoltageValue.setText("NA");
    SingleStringVoltageValue.setForeground(NormalColor);
    StringBatteryVoltageDeltaValue.setText("NA");
    StringBatteryVoltageDeltaValue.setForeground(NormalColor);
    StringSensorComStatusValue.setText("NA");
    StringSensorComStatusValue.setForeground(NormalColor);

    // group and string hold the same number here; the code below uses both as indexes into the
    // same tables.
    int group = string;

    // A stored group enable of 2 means checked. The getState guards avoid redundant calls, and
    // setState on an AWT Checkbox fires no ItemEvent, so this sync does not queue an update.
    if (xport.ucPbtCellMetrixGroupEnable[string] == 2) {
        if (!DisableCellMetrixCheckBox.getState()) {
            DisableCellMetrixCheckBox.setState(true);
        }
    } else if (DisableCellMetrixCheckBox.getState()) {
        DisableCellMetrixCheckBox.setState(false);
    }

    // Only an enable value of 1 shows the group's temperature and logging controls. Any other
    // value, including 2 and 0, hides every setup panel and the buttons that open them.
    if (xport.ucPbtCellMetrixGroupEnable[group] == 1) {
        TemperaturePanel.setVisible(true);
        LogSetupButton.setVisible(true);
        CellMetrixLogNowButton.setVisible(true);
        // The battery sensor button appears only for strings that IsStringPresent reports as
        // present.
        if (IsStringPresent((short) group) == 0) {
            BatterySensorButton.setVisible(false);
        } else {
            BatterySensorButton.setVisible(true);
        }
    } else {
        // Hiding all setup panels here also closes any panel that was open when the group was
        // disabled.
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
        // The border title and ambient caption are rebuilt on every refresh, so they follow
        // main.String after a group change.
        TemperatureBorder.setTitle(" Group " + group + " Temperature Sensors ");
        AmbientTemperatureLabel.setText("Group " + group + " Ambient Temperature:");
        // The ambient value, the setup button colour and the maximum delta all read the
        // group-level ambient sensor and RIM status tables.
        util.DisplayTemperature(AmbientTemperatureValue, xport.sPbtCellMetrixGroupAmbientTemperature[string],
                xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                xport.usPbtCellMetrixGroupRimComStatus[string],
                xport.ucPbtCellMetrixGroupAmbientTemperatureAlarmStatus[string], 1);
        util.ChooseTemperatureButtonColor(xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                xport.ucPbtCellMetrixGroupAmbientSensorAlarmStatus[string],
                (byte) xport.usPbtCellMetrixGroupRimComAlarmStatus[string], AmbientTemperatureSetupButton);
        // The maximum delta is passed with a fixed alarm argument of 1, unlike the ambient value,
        // which passes its stored alarm status.
        util.DisplayTemperature(MaxDeltaTemperatureValue, xport.sPbtCellMetrixGroupMaximumDeltaTemp[string],
                xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                xport.usPbtCellMetrixGroupRimComStatus[string], 1, 0);

        // The battery sensor line has three states: the delta is enabled with both values valid,
        // the delta is enabled but one value is 32100, or the delta is disabled. The value label
        // is moved back to (280, 100 wide) in the first and third states.
        if (xport.ucPbtCellMetrixGroupEnableBatterySensorDelta[group] == 1
                && xport.sPbtCellMetrixMaximumBatterySensorDelta[group] != 32100
                && xport.sPbtBatStringHighestTemperature[group] != 32100) {
            util.DisplayTemperature(BatterySensorTemperatureDeltaValue,
                    xport.sPbtCellMetrixMaximumBatterySensorDelta[group],
                    xport.usPbtCellMetrixGroupAmbientSensorStatus[string],
                    xport.usPbtCellMetrixGroupRimComStatus[string], 1, 0);
            MaxBatterySensorTemperatureValue.setForeground(NormalColor);
            MaxBatterySensorTemperatureValue.setBounds(280,2*row,100,row);
            // The highest sensor temperature is multiplied by 10 before going through the
            // one-decimal converter; for example a stored 25 becomes 250. The same value is also
            // shown in Fahrenheit.
            MaxBatterySensorTemperatureValue.setText(Util.ConvertSignedIntToDecimalText1(xport.sPbtBatStringHighestTemperature[group] * 10)
                    + " C, " + Util.ConvertCtoFtoText(xport.sPbtBatStringHighestTemperature[group]) + " F");
            SetColorAndFont(MaxBatterySensorTemperatureLabel);
            MaxBatterySensorTemperatureLabel.setText("Highest Battery Sensor Temperature:");
            BatterySensorTemperatureDeltaLabel.setText("\u0394");
        } else if (xport.ucPbtCellMetrixGroupEnableBatterySensorDelta[group] == 1) {
            // For the warning text the value label is widened to 220 pixels and moved left to x =
            // 230.
            MaxBatterySensorTemperatureValue.setBounds(230,2*row,220,row);
            MaxBatterySensorTemperatureValue.setForeground(MagentaColor);
            MaxBatterySensorTemperatureValue.setText("Battery Sensor Temperature ignored");
            MaxBatterySensorTemperatureLabel.setForeground(MagentaColor);
            MaxBatterySensorTemperatureLabel.setText("There is a problem with this string");
            BatterySensorTemperatureDeltaLabel.setText("");
            BatterySensorTemperatureDeltaValue.setText("");
        } else {
            // When the delta is disabled, every battery sensor text on the line is cleared and the
            // label colour is restored.
            MaxBatterySensorTemperatureValue.setBounds(280,2*row,100,row);
            MaxBatterySensorTemperatureValue.setText("");
            SetColorAndFont(MaxBatterySensorTemperatureLabel);
            MaxBatterySensorTemperatureLabel.setText("");
            BatterySensorTemperatureDeltaValue.setText("");
            BatterySensorTemperatureDeltaLabel.setText("");
        }

        // util chooses the colours of the three alarm setup buttons from the group's stored data.
        util.ChooseCriticalEventButtonColor(group, CriticalEventButton);
        util.ChooseThermalRunawayButtonColor(group, ThermalRunawayButton);
        util.ChooseBatteryAgingButtonColor(group, BatteryAgingButton);

        // Sensors 1 to 5 each get their name, value, delta and setup button colour. The delta uses
        // the group-level RIM status rather than the sensor's own.
        for (int i=1; i<=5; i++) {
            // The sensor name is read from xport on every refresh, so a rename queued from the RIM
            // panel shows here once xport holds it.
            TemperatureLabel[i].setText(xport.cPbtCellMetrixTemperatureName[string][i].toString());
            util.DisplayTemperature(TemperatureValue[i], xport.sPbtCellMetrixTemperature[group][i],
                    xport.usPbtCellMetrixTemperatureSensorStatus[group][i],
                    xport.usPbtCellMetrixTemperatureRimComStatus[group][i],
                    xport.ucPbtCellMetrixTemperatureAlarmStatus[group][i], 1);
            // The delta value passes 0 as the last argument, while the sensor value passes 1.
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
        // The spinner listeners are taken off while the spinners are loaded from the device data,
        // so loading the panel does not fire stateChanged and queue writes of its own.
        RimSpinner.removeChangeListener(this);
        InputSpinner.removeChangeListener(this);
        // WorkingTemperature 0 loads the group's ambient RIM entries; 1 to 5 load the numbered
        // sensor's entries.
        if (WorkingTemperature == 0) {
            RimInputBorder.setTitle(" Group " + main.String + " Ambient Temperature Measurement ");
            RimSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixGroupAmbientRimNumber[string]));
            // A stored ambient input of 0 is replaced by 1 in xport itself, before loading,
            // because the input spinner's minimum is 1.
            if (xport.ucPbtCellMetrixGroupAmbientRimInput[string] == 0) {
                xport.ucPbtCellMetrixGroupAmbientRimInput[string] = 1;
            }
            // This setValue runs while the change listener is detached, so loading the value
            // queues nothing.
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
            // The ambient sensor has no editable name, so the name row is hidden for it. The
            // isVisible guard avoids toggling it on every refresh.
            if (TemperatureNameField.isVisible()) {
                TemperatureNameField.setVisible(false);
                TemperatureNameLabel.setVisible(false);
            }
        } else {
            // The border names the group and the sensor number, for example " Setup Group 2
            // Temperature Measurement 3 ".
            RimInputBorder.setTitle(" Setup Group " + main.String + " Temperature Measurement " + WorkingTemperature + " ");
            // WorkingTemperature is the second index into the per-sensor RIM number and input
            // tables.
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
            // A sensor with RIM number 0 has its name field disabled, but the field stays visible.
            if (xport.ucPbtCellMetrixTemperatureRimNumber[string][WorkingTemperature] == 0) {
                TemperatureNameField.setEnabled(false);
            } else {
                TemperatureNameField.setEnabled(true);
            }
            if (!TemperatureNameField.isVisible()) {
                TemperatureNameField.setVisible(true);
                TemperatureNameLabel.setVisible(true);
            }
            // The name is reloaded only while the field does not have focus. The property listener
            // is detached around setValue, so the reload does not fire propertyChange and queue a
            // rename.
            if (UpdateTemperatureNameField == 1) {
                TemperatureNameField.removePropertyChangeListener("value",this);
                TemperatureNameField.setValue(xport.cPbtCellMetrixTemperatureName[string][WorkingTemperature]);
                TemperatureNameField.addPropertyChangeListener("value",this);
            }
        }
        // The listeners are attached again even though the spinners may have just been loaded,
        // which is why they were detached above.
        RimSpinner.addChangeListener(this);
        InputSpinner.addChangeListener(this);
    }

/////////////////////////////
//////    Critical Event / Thermal Runaway / Battery Aging / Float Baseline / Breaker Control
/////////////////////////////

    if (CriticalEventPanel.isVisible()) {
        // Only the first visible panel in this chain is refreshed. The Show methods keep at most
        // one of them visible.
        CriticalEventBorder.setTitle(" Group " + group + " Critical Event Setup ");
        // Each field below is reloaded only while its Update flag is 1, so a field with focus
        // keeps what is being typed.
        if (UpdateCriticalEventMaxTempField == 1) {
            CriticalEventMaxTempField.removePropertyChangeListener("value",this);
            // The stored temperature is in tenths and is divided by 10 in integer arithmetic. For
            // example, 455 loads as 45 and the tenths are dropped.
            CriticalEventMaxTempField.setValue((double) util.IntToLong(xport.sPbtCellMetrixGroupCriticalEventTemperature[group] / 10));
            CriticalEventMaxTempField.addPropertyChangeListener("value",this);
        }
        if (UpdateCriticalEventFloatField == 1) {
            CriticalEventFloatField.removePropertyChangeListener("value",this);
            // The stored current is in thousandths of an amp. For example, 1250 loads as 1.25,
            // which FloatFormat shows as 1.250.
            CriticalEventFloatField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupCriticalEventCurrent[group]) / 1000.0);
            CriticalEventFloatField.addPropertyChangeListener("value",this);
        }
        CriticalEventStatusValue.setText(util.NormalorAlarm(xport.usPbtCellMetrixGroupCriticalEventStatus[group]));
        CriticalEventStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.ucPbtCellMetrixGroupCriticalEventAlarmStatus[group]));
        // A maximum delta at or below -1000 is shown as "(NA)". Any other value is shown in
        // one-decimal form followed by ">".
        if (xport.sPbtCellMetrixGroupMaximumDeltaTemp[group] <= -1000) {
            CriticalEventTempValue.setText("(NA)");
        } else {
            CriticalEventTempValue.setText("(" + Util.ConvertSignedIntToDecimalText1(xport.sPbtCellMetrixGroupMaximumDeltaTemp[group]) + ")  >");
        }
        // The colour follows the group's summary sensor status, not the delta value.
        CriticalEventTempValue.setForeground(util.ColorNormalorFailedorNotInstalled(xport.usPbtCellMetrixGroupSummarySensorStatus[group]));
        // UpdateFloatValue reads the group's float current, the float sensor status and the group
        // current sensor status to build the bracketed current beside the threshold field.
        UpdateFloatValue(CriticalEventFloatValue, xport.pbtBatStringCurrent[group],
                xport.uiPbtRaFcsFloatSensorStatus[fcs], xport.usPbtCellMetrixGroupCurrentSensorStatus[group]);
    } else if (ThermalRunawayPanel.isVisible()) {
        // The thermal runaway panel repeats the critical event pattern and adds a
        // time-since-discharge threshold and the breaker button colour.
        ThermalRunawayBorder.setTitle(" Group " + group + " Thermal Runaway Setup ");
        if (UpdateThermalRunawayTimeField == 1) {
            ThermalRunawayTimeField.removePropertyChangeListener("value",this);
            // The time threshold is stored in whole hours and loads without scaling.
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
        // Status text and colour come from separate stored fields, status and alarm status.
        ThermalRunawayStatusValue.setText(util.NormalorAlarm(xport.usPbtCellMetrixGroupThermalRunawayStatus[group]));
        ThermalRunawayStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.ucPbtCellMetrixGroupThermalRunawayAlarmStatus[group]));
        ThermalRunawayTimeValue.setText("(" + Util.ConvertUnsignedIntToText(xport.usPbtCellMetrixGroupTimeSinceDischarge[group]) + ")  \u2265");
        if (xport.sPbtCellMetrixGroupMaximumDeltaTemp[group] <= -1000) {
            ThermalRunawayTempValue.setText("(NA)");
        } else {
            ThermalRunawayTempValue.setText("(" + Util.ConvertSignedIntToDecimalText1(xport.sPbtCellMetrixGroupMaximumDeltaTemp[group]) + ")  >");
        }
        ThermalRunawayTempValue.setForeground(util.ColorNormalorFailedorNotInstalled(xport.usPbtCellMetrixGroupSummarySensorStatus[group]));
        UpdateFloatValue(ThermalRunawayFloatValue, xport.pbtBatStringCurrent[group],
                xport.uiPbtRaFcsFloatSensorStatus[fcs], xport.usPbtCellMetrixGroupCurrentSensorStatus[group]);
        // util colours the breaker button from the group's breaker ROM number and its ROM
        // communication and alarm status.
        util.ChooseCircuitBreakerControlButtonColor(xport.ucPbtCellMetrixGroupBreakerRomNumber[group],
                xport.usPbtCellMetrixGroupRomComStatus[group], xport.usPbtCellMetrixGroupRomComAlarmStatus[group],
                ThermalRunawayBreakerButton);
    } else if (BatteryAgingPanel.isVisible()) {
        // The battery aging panel uses the same reload pattern as the thermal runaway panel.
        BatteryAgingBorder.setTitle(" Group " + group + " Battery Aging Setup ");
        if (UpdateBatteryAgingTimeField == 1) {
            BatteryAgingTimeField.removePropertyChangeListener("value",this);
            // This time threshold is stored in whole hours, like the thermal runaway time.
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
            // The aging float threshold is a whole percentage and loads unscaled; for example 20
            // shows as 20.
            BatteryAgingFloatField.setValue((double) util.IntToLong(xport.sPbtCellMetrixGroupBatteryAgingCurrent[group]));
            BatteryAgingFloatField.addPropertyChangeListener("value",this);
        }
        BatteryAgingTimeValue.setText("(" + Util.ConvertUnsignedIntToText(xport.usPbtCellMetrixGroupTimeSinceDischarge[group]) + ")  \u2265");
        if (xport.sPbtCellMetrixGroupMaximumDeltaTemp[group] <= -1000) {
            BatteryAgingTempValue.setText("(NA)");
        } else {
            // This panel shows its temperature with "<", while the critical event and thermal
            // runaway panels show ">".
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
            // The elapsed ticks are divided by 60000 to get minutes. For example, 600000 ticks
            // since the start leaves 2880 - 10 = 2870 "Min to Alm".
            BatteryAgingTimerValue.setText(Util.ConvertUnsignedIntToText(2880
                    - (xport.ulTicks - xport.ulPbtCellMetrixGroupBatteryAgingStartTime[group]) / 60000) + " Min to Alm");
            // The timer label is shown or hidden only when its state differs, so it is not toggled
            // on every refresh.
            if (!BatteryAgingTimerValue.isVisible()) {
                BatteryAgingTimerValue.setVisible(true);
            }
        } else if (BatteryAgingTimerValue.isVisible()) {
            BatteryAgingTimerValue.setVisible(false);
        }
    } else if (FloatBaselinePanel.isVisible()) {
        // The float baseline panel has a single editable field plus the time the baseline was last
        // set.
        FloatBaselineBorder.setTitle(" Group " + group + " Float Current Baseline ");
        if (UpdateFloatBaselineField == 1) {
            FloatBaselineField.removePropertyChangeListener("value",this);
            // The baseline uses the same thousandths scaling as the other current fields.
            FloatBaselineField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupFloatBaselineCurrent[group]) / 1000.0);
            FloatBaselineField.addPropertyChangeListener("value",this);
        }
        // The baseline time comes from xport's stored date and time, converted to text by xport.
        FloatBaselineTimeValue.setText(xport.ConvertDateAndTimeToText(xport.cPbtCellMetrixGroupFloatBaselineTime[group]));
    } else if (BreakerControlPanel.isVisible()) {
        // The breaker panel is refreshed through the same method that ShowBreakerControlPanel
        // calls before the panel is shown.
        UpdateBreakerControlPanel(group);
    }

/////////////////////////
/////    Battery Sensor / Cell Metrix System Setup
/////////////////////////

    if (BatterySensorPanel.isVisible()) {
        // The lower panels form a separate chain, so one lower panel and one upper panel can both
        // be refreshed in the same call.
        BatterySensorBorder.setTitle(" Group " + group + " Battery Sensor Setup ");
        if (xport.ucPbtCellMetrixGroupEnableBatterySensorDelta[group] == 1) {
            if (!EnableBatterySensorDeltaCheckBox.getState()) {
                EnableBatterySensorDeltaCheckBox.setState(true);
            }
        } else if (EnableBatterySensorDeltaCheckBox.getState()) {
            EnableBatterySensorDeltaCheckBox.setState(false);
        }
        int stat;
        // A stored maximum delta of 32100 is passed to DisplayTemperature as status 2; any other
        // value is passed as 1.
        if (xport.sPbtCellMetrixMaximumBatterySensorDelta[group] == 32100) {
            stat = 2;
        } else {
            stat = 1;
        }
        // The same stat value is passed in the RIM status argument position.
        util.DisplayTemperature(MaximumBatterySensorDeltaValue,
                xport.sPbtCellMetrixMaximumBatterySensorDelta[group],
                xport.usPbtCellMetrixGroupAmbientSensorStatus[string], stat, 1, 0);
        // Only readings from -40 to 130 are shown; anything else reads "NA" in magenta. A valid
        // reading is multiplied by 10 for the one-decimal converter, for example 25 becomes 250.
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
        // A stored system control of 1 means checked. Any other value unchecks the box.
        if (xport.usPbtCellMetrixSystemControl == 1) {
            if (!EnableCellMetrixCheckBox.getState()) {
                EnableCellMetrixCheckBox.setState(true);
            }
        } else if (EnableCellMetrixCheckBox.getState()) {
            EnableCellMetrixCheckBox.setState(false);
        }
        // A stored annunciator value of 2 means checked, the reverse of the system control
        // encoding above.
        if (xport.ucPbtCellMetrixAlarmAnnunciator == 2) {
            if (!EnableAnnunciatorCheckBox.getState()) {
                EnableAnnunciatorCheckBox.setState(true);
            }
        } else if (EnableAnnunciatorCheckBox.getState()) {
            EnableAnnunciatorCheckBox.setState(false);
        }
        // util turns the stored system status into text, and its colour comes from a separate
        // alarm field.
        CellMetrixSystemStatusValue.setText(util.CellMetrixSystemStatus(xport.usPbtCellMetrixSystemStatus));
        CellMetrixSystemStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.usPbtCellMetrixSystemStatusAlarm));
    }

////////////////////////////
/////////     Logging Setup
////////////////////////////

    if (xport.ucPbtCellMetrixGroupPeriodicLoggingControl[string] == 1) {
        // The stored logging control selects the radio button: 1 Disable, 2 Hourly, 3 Daily. Any
        // other value leaves the current selection.
        CellMetrixLogDisableButton.setSelected(true);
    } else if (xport.ucPbtCellMetrixGroupPeriodicLoggingControl[string] == 2) {
        CellMetrixLogHourlyButton.setSelected(true);
    } else if (xport.ucPbtCellMetrixGroupPeriodicLoggingControl[string] == 3) {
        CellMetrixLogDailyButton.setSelected(true);
    }
    // The USB drive status is refreshed on every call, whether or not the logging panel is
    // visible.
    LogStatusValue.setText(Util.FlashDriveStatus(xport.FlashDriveStatus));
    LogStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.FlashDriveStatusAlarm));

    // A single repaint at the end covers every widget changed in this call.
    contentPane.repaint();

}  //  UpdateCellMetrixDisplay

   //  CellMetrix class

   //==== from CellMetrix.5.java ====
// The panels for critical events, thermal runaway, battery aging, float baseline, rim input and
// breaker control, their visibility switching, value display helpers, and the listeners for
// spinners and focus.



 

	public void UpdateBreakerControlPanel(int group)
	{
		// reset out-of-range ROM number and output values to 0
		System.out.println("DEBUG - UpdateBreakerControlPanel() group "+group+", ROM "+xport.ucPbtCellMetrixGroupBreakerRomNumber[group]+", ROM output  "+xport.ucPbtCellMetrixGroupBreakerRomOutput[group]);
		// Out-of-range values are reset to 0 in xport itself, not just in the display. Outputs
		// above 4 and ROM numbers above 9 or below 0 become 0.
		if (xport.ucPbtCellMetrixGroupBreakerRomOutput[group] >= 0)
		{
			// For example, a stored output of 7 becomes 0, a stored -1 becomes 0, and 3 is kept.
			if (xport.ucPbtCellMetrixGroupBreakerRomOutput[group] > 4)
				xport.ucPbtCellMetrixGroupBreakerRomOutput[group] = 0;
		}
		else
			xport.ucPbtCellMetrixGroupBreakerRomOutput[group] = 0;

		// The ROM number follows the same pattern with an upper limit of 9, so 12 becomes 0 and 8
		// is kept.
		if (xport.ucPbtCellMetrixGroupBreakerRomNumber[group] >= 0)
		{
			if (xport.ucPbtCellMetrixGroupBreakerRomNumber[group] > 9)
				xport.ucPbtCellMetrixGroupBreakerRomNumber[group] = 0;
		}
		else
			xport.ucPbtCellMetrixGroupBreakerRomNumber[group] = 0;

		// The spinner is reloaded only when it differs from xport, and its listener is detached
		// meanwhile, so the reload queues no breaker update.
		if (RomSpinnerModel.getNumber().intValue() != xport.ucPbtCellMetrixGroupBreakerRomNumber[group])
		{
			RomSpinner.removeChangeListener(this);
			RomSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixGroupBreakerRomNumber[group]));
			RomSpinner.addChangeListener(this);
		}
		// The output spinner follows the same rule, compared against the clamped output value.
		if (OutputSpinnerModel.getNumber().intValue() != xport.ucPbtCellMetrixGroupBreakerRomOutput[group])
		{
			OutputSpinner.removeChangeListener(this);
			OutputSpinnerModel.setValue(new Integer(xport.ucPbtCellMetrixGroupBreakerRomOutput[group]));
			OutputSpinner.addChangeListener(this);
		}

		// The title is set on every call, so opening the panel on another group relabels it.
		BreakerControlBorder.setTitle(" Group "+group+" Circuit Breaker Control Setup ");

		// The ROM number is offset by 120 before the lookup; for example ROM 3 is passed as 123.
		// The returned index selects the entries of the RIM status and output state tables.
		int deviceIndex = util.getDeviceIndex(xport.ucPbtCellMetrixGroupBreakerRomNumber[group] + 120);
		RomStatusValue.setText(util.NormalorFailedorNotInstalled(xport.RIMpbtEntityComStatus[deviceIndex]));
		// The status text comes from the device-level table, while its colour comes from the
		// group's stored ROM status and alarm.
		RomStatusValue.setForeground(util.ChooseRomStatusColor(xport.usPbtCellMetrixGroupRomComStatus[group], xport.usPbtCellMetrixGroupRomComAlarmStatus[group]));
		// The output index was clamped to 0..4 above before it is used as the second index into
		// pbtRaOutputPresentState.
		RomOutputValue.setText(util.OnOffOrNA(xport.pbtRaOutputPresentState[deviceIndex][xport.ucPbtCellMetrixGroupBreakerRomOutput[group]], xport.RIMpbtEntityComStatus[deviceIndex]));
		// The output value's colour depends only on the device's communication status.
		RomOutputValue.setForeground(util.ColorNormalorNot(xport.RIMpbtEntityComStatus[deviceIndex]));
	}

	/**
	 * Each Show method for the six overlapping setup panels hides the other five before making its
	 * own panel visible, so UpdateCellMetrixDisplay's chain always finds at most one visible
	 * panel.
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
		// The panel's contents are refreshed before it becomes visible, so it never appears with
		// values left over from another group.
		UpdateBreakerControlPanel(main.String);
		BreakerControlPanel.setVisible (true);

	}
	/**
	 * The three lower panels follow the same rule among themselves and do not change the six upper
	 * panels.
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
	/**
	 * The callers here pass a float current reading, the float sensor status and the group current
	 * sensor status in these parameters. The result is a bracketed threshold prefix for a label.
	 */
	void UpdateFloatValue(JLabel label, int temperature, int temperatureStatus, int temperatureComStatus)
	{
		// 32100 is tested first, so it reads "( ? )" even when the communication status is not 1.
		if (temperature == 32100)
		{
			label.setText("( ? )  >");
			label.setForeground(MagentaColor);
		}
		else if (temperatureComStatus != 1)
		{
			// Any communication status other than 1 shows plain "NA", without the trailing ">".
			label.setText("NA");
			label.setForeground(MagentaColor);
		}
		else if ((temperatureStatus & 8) ==0)
		{
			// With bit value 8 clear the reading is shown with three decimals; for example 1250
			// with status 0 gives "(" + the converted text + ")  >".
			label.setText("(" + Util.ConvertSignedIntToDecimalText3(temperature) + ")  >");
			label.setForeground(util.ColorNormalorFailedorNotInstalled(temperatureComStatus));
		}
		else if ((temperatureStatus & 8) == 8)
		{
			// With bit value 8 set, the reading is replaced by "High", matching the "Out of Range"
			// test in the main refresh.
			label.setText("(High)  >");
			label.setForeground(MagentaColor);
		}
		else
		{
			label.setText("(NA)  >");
			label.setForeground(MagentaColor);
		}
	}
	/**
	 * This applies the common label style and is the reason every caption on the screen has
	 * ForegColor and fnt.
	 */
	void SetColorAndFont(JLabel label)
	{
		label.setForeground(ForegColor);
		label.setFont(fnt);
	}
	short IsStringPresent(short string)
	{
		if (xport == null)
			xport = main.xport;
		// Status codes 0x00, 0x02, 0x03 and 0x0a count as absent and return 0; every other code
		// returns 1.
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

	/**
	 * Only user changes reach this method for the RIM, input and ROM spinners' programmatic loads,
	 * because the loading code detaches the listener first.
	 */
	public void stateChanged(ChangeEvent event)
	{
		Object source = event.getSource();
		// Any spinner change restarts the password timeout, the same as button presses do.
		main.RestartPasswordTimer();
		if (xport == null)
			xport = main.xport;
		// The RIM spinner queues object 302 and sends both spinner values as parameters, so the
		// receiver gets the RIM and its input together.
		if (source == RimSpinner)
		{
			// temperature sensor RIM address
			xport.updateString = 0;
			xport.updateDevice = 0;
			// The group travels in updateGroup, and updateString and updateDevice are cleared for
			// these group-level objects.
			xport.updateGroup = (byte)main.String;
			xport.updateTemp = WorkingTemperature;
			// The spinner value is both the update value and the first parameter.
			xport.updateValue = RimSpinnerModel.getNumber().intValue();
			xport.updateParam = (byte)RimSpinnerModel.getNumber().intValue();
			xport.updateParam2 = (byte)InputSpinnerModel.getNumber().intValue();
			xport.updateObject = 302;
			xport.updateOperation = 41;

			// The new RIM number is also written into xport at once, into the ambient entry when
			// WorkingTemperature is 0 or the numbered sensor's entry otherwise.
			if (WorkingTemperature == 0)
				xport.ucPbtCellMetrixGroupAmbientRimNumber[main.String] = (byte)xport.updateValue;
			else
				xport.ucPbtCellMetrixTemperatureRimNumber[main.String][WorkingTemperature] = (byte)xport.updateValue;
			System.out.println("DEBUG - CellMetrix.stateChange() Rim Spinner, value "+xport.updateValue+", working Temp "+WorkingTemperature);
			// no RIM selected: clear out the temperature values
			if (xport.updateValue == 0)
			{
				// These entries are indexed by WorkingTemperature, so choosing RIM 0 for the
				// ambient sensor clears index 0 of the per-sensor tables.
				xport.usPbtCellMetrixTemperatureInitialized[main.String][WorkingTemperature] = 0;
				xport.ucPbtCellMetrixTemperatureRimInput[main.String][WorkingTemperature] = 1;
				xport.sPbtCellMetrixTemperature[main.String][WorkingTemperature] = 32100;
				xport.sPbtCellMetrixTemperatureDelta[main.String][WorkingTemperature] = 32100;
				xport.usPbtCellMetrixTemperatureRimComStatus[main.String][WorkingTemperature] = 0;
				xport.usPbtCellMetrixTemperatureSensorStatus[main.String][WorkingTemperature] = 0;
				// The sensor's stored name is emptied in place, so the next RIM panel refresh
				// loads an empty name field.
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
			// The input spinner queues object 303 with the same parameter layout as object 302.
			xport.updateValue = InputSpinnerModel.getNumber().intValue();
			xport.updateParam = (byte)RimSpinnerModel.getNumber().intValue();
			xport.updateParam2 = (byte)InputSpinnerModel.getNumber().intValue();
			xport.updateObject = 303;
			xport.updateOperation = 41;
			// The new input is written into xport in the same place the RIM number would be,
			// chosen by WorkingTemperature.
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
			// Either breaker spinner queues object 324 with both current values, so changing one
			// never sends a stale value for the other.
			xport.updateValue = RomSpinnerModel.getNumber().intValue();
			// The output is narrowed to byte and carried in update2ndValue.
			xport.update2ndValue = (byte)OutputSpinnerModel.getNumber().intValue();
			xport.updateObject = 324;
			xport.updateOperation = 41;
			System.out.println("DEBUG - CellMetrix.stateChange() ROM "+xport.updateValue+", output "+xport.update2ndValue);
		}
		else
			return;
		// This runs only for the three spinner branches, because any other source returns above.
		xport.updateTemp = WorkingTemperature;
		// Ten refreshes are skipped after a spinner change, more than the four used by most
		// buttons.
		SkipUpdate = 10;
		System.out.println("DEBUG - SingleString.propertyChange() END String "+xport.updateString+", Battery "+xport.updateBattery+", Device "+xport.updateDevice);
	}
	// required by focus listener
	public void focusGained(FocusEvent event)
	{
		Object source = event.getSource();
		// Focus gained passes 0, which stops the focused field from being reloaded.
		HandleFocus(source, 0);
	}
	public void focusLost(FocusEvent event)
	{
		Object source = event.getSource();
		HandleFocus(source, 1);
	}
	/**
	 * Only the fields listed here have Update flags. A focus event from any other source only
	 * restarts the password timer.
	 */
	void HandleFocus(Object source, int lost)
	{
		main.RestartPasswordTimer();
		// lost is 1 on focus lost, which lets refreshes reload the field again.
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

   //==== from CellMetrix.6.java ====

   

   
/**	The itemStateChanged method defines the method that is invoked when the state of an 
* item that's being listened to changes
**/
   public void itemStateChanged(ItemEvent e) {
      Object source = e.getSource();
      main.RestartPasswordTimer();
      // Checked sends 1 and unchecked sends 2 for the battery sensor delta enable. The stored
      // xport value is left for the next refresh after SkipUpdate runs out.
      if (source == EnableBatterySensorDeltaCheckBox) {
   		if (e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableBatterySensorDelta Checked");
            xport.updateValue = 1L;
   			EnableBatterySensorDeltaCheckBox.setState(true);
   		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableBatterySensorDelta Unchecked");
            xport.updateValue = 2L;
   			EnableBatterySensorDeltaCheckBox.setState(false);
   		}
         // Each checkbox branch sets the group and queues its own object id and operation. Only
         // the last branch also clears updateString and updateDevice.
         xport.updateGroup = (byte)main.String;
         // object id and operation code of the pending update
   		xport.updateObject = 319;
   		xport.updateOperation = 41;
         // Four refreshes are skipped, so the checkbox is not re-synced from the old stored value
         // first.
         SkipUpdate = 4;
      } else if (source == EnableCellMetrixCheckBox) {
   		// The system enable box uses 1 for checked and 2 for unchecked, matching the refresh rule
   		// that checks it only for a stored 1.
   		if (e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableCellMetrix Checked");
            xport.updateValue = 1L;
   			EnableCellMetrixCheckBox.setState(true);
   		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableCellMetrix Unchecked");
            xport.updateValue = 2L;
   			EnableCellMetrixCheckBox.setState(false);
   		}
         xport.updateGroup = (byte)main.String;
   		// This object is queued with operation 8, while the other checkboxes use 41.
   		xport.updateObject = 331;
   		xport.updateOperation = 8;
         SkipUpdate = 4;
      } else if (source == EnableAnnunciatorCheckBox) {
   		if (e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableAnnunciatorCheckBox Checked");
            // The annunciator box sends 2 for checked and 1 for unchecked, the reverse of the
            // other enable boxes.
            xport.updateValue = 2L;
   			EnableAnnunciatorCheckBox.setState(true);
   			// The new value is written into xport immediately, so the refresh that follows
   			// SkipUpdate finds the box already in agreement.
   			xport.ucPbtCellMetrixAlarmAnnunciator = 2;
   		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableAnnunciatorCheckBox Unchecked");
            xport.updateValue = 1L;
   			EnableAnnunciatorCheckBox.setState(false);
   			xport.ucPbtCellMetrixAlarmAnnunciator = 1;
   		}
         xport.updateGroup = (byte)main.String;
   		xport.updateObject = 326;
   		xport.updateOperation = 41;
         SkipUpdate = 4;
      } else if (source == DisableCellMetrixCheckBox) {
         // Checked sends 2 and any other state sends 1; this box asks only whether the event was
         // SELECTED.
         if (e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("DEBUG - StringSetup.itemStateChanged() Disable CellMetrix Checked");
            xport.updateValue = 2L;
            DisableCellMetrixCheckBox.setState(true);
         } else {
         	System.out.println("DEBUG - StringSetup.itemStateChanged() Disable CellMetrix Unchecked");
            xport.updateValue = 1L;
         	DisableCellMetrixCheckBox.setState(false);
         }
         xport.updateDevice = 0;
         xport.updateString = 0;
         xport.updateGroup = (byte)main.String;
         // updateTemp is set to 1 only for this object.
         xport.updateTemp = 1;
   		// The group enable is written into xport at once. When SkipUpdate runs out, a stored 2
   		// makes the refresh hide the temperature panel and every setup panel.
   		xport.ucPbtCellMetrixGroupEnable[main.String] = (byte)xport.updateValue;
         xport.updateObject = 300;
         xport.updateOperation = 41;
         // Ten refreshes are skipped here, more than the four used by the other checkboxes.
         SkipUpdate = 10;
       }
   }

/**	The propertyChange method queues an update of the setting that belongs to the 
* associated TextField whenever its value is changed (generally when the Enter 
* key is hit or when the focus of the TextField is lost).
**/
   public void propertyChange(PropertyChangeEvent e) {
   	// xport may still be null at the first property event, so it is fetched before any branch uses
   	// it.
   	if (xport == null)
   		xport = main.xport;

      String property = e.getPropertyName();
      Object source = e.getSource();

      // Only "value" changes from the formatted fields are handled; other property events fall
      // through untouched.
      if ("value".equals(property)) {
         main.RestartPasswordTimer();
         if (source == TemperatureNameField) {
         	 // The field holds a StringBuffer, which becomes the new TemperatureName.
         	 TemperatureName = (StringBuffer)TemperatureNameField.getValue();
             // updateText is cleared before appending, so a shorter new name leaves no trailing
             // characters from the previous one.
             xport.updateText.delete(0, xport.updateText.length());
             xport.updateText.append(TemperatureName.toString());
          	 xport.updateParam = (byte)RimSpinnerModel.getNumber().intValue();
          	 xport.updateParam2 = (byte)InputSpinnerModel.getNumber().intValue();
          	 // The sensor number rides in updateBattery for the rename, not in updateTemp.
          	 xport.updateBattery = WorkingTemperature;
          	 xport.updateGroup = (byte)main.String;
             xport.updateObject = 320;
             // The rename is queued with operation 7, unlike the numeric thresholds, which use 8.
             xport.updateOperation = 7;
         } else if (source == CriticalEventMaxTempField) {
        	// The entry is converted to tenths and truncated. For example, 45 becomes 450; 99.9
        	// becomes 999 and is accepted; 100 becomes 1000 and is rejected.
        	xport.updateValue = (long)(((Number)CriticalEventMaxTempField.getValue()).doubleValue()*10);
          	// A rejected entry puts the stored value back into the field and returns before any
          	// update fields or SkipUpdate change.
          	if (xport.updateValue > 999 || xport.updateValue < 0) {
          		// The restore uses the same division by 10 as the refresh, so the field shows the
          		// stored whole degrees.
          		CriticalEventMaxTempField.setValue((double)util.IntToLong(xport.sPbtCellMetrixGroupCriticalEventTemperature[main.String]/10));
          		return;
          	}
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
            xport.updateObject = 304;
            xport.updateOperation = 8;
         } else if (source == CriticalEventFloatField) {
    	 	 // Currents are converted to thousandths; for example 1.25 becomes 1250. The accepted
    	 	 // range is 0 to 9999, so 10.0 amps is rejected.
    	 	 xport.updateValue = (long)(((Number)CriticalEventFloatField.getValue()).doubleValue()*1000);
         	 // Negative entries are rejected too, so these thresholds run from 0 to 9.999 amps.
         	 if (xport.updateValue > 9999 || xport.updateValue < 0) {
          		CriticalEventFloatField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupCriticalEventCurrent[main.String])/1000D);
          		return;
         	 }
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
            xport.updateObject = 305;
            xport.updateOperation = 8;
         } else if (source == ThermalRunawayTimeField) {
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
        	// Hours are sent as entered, truncated to a whole number, with no range check in this
        	// method.
        	xport.updateValue = (long)((Number)ThermalRunawayTimeField.getValue()).doubleValue();
            xport.updateObject = 306;
            xport.updateOperation = 8;
         } else if (source == ThermalRunawayMaxTempField) {
    	 	 // The thermal runaway temperature follows the same tenths scaling and 0 to 999 limit
    	 	 // as the critical event temperature.
    	 	 xport.updateValue = (long)(((Number)ThermalRunawayMaxTempField.getValue()).doubleValue()*10);
         	 if (xport.updateValue > 999 || xport.updateValue < 0) {
          		ThermalRunawayMaxTempField.setValue((double)util.IntToLong(xport.sPbtCellMetrixGroupThermalRunawayTemperature[main.String]/10));
          		return;
         	 }
             xport.updateString = 0;
             xport.updateGroup = (byte)main.String;
             xport.updateObject = 307;
             xport.updateOperation = 8;
         } else if (source == ThermalRunawayFloatField) {
        	xport.updateValue = (long)(((Number)ThermalRunawayFloatField.getValue()).doubleValue()*1000);
         	if (xport.updateValue > 9999 || xport.updateValue < 0) {
          		ThermalRunawayFloatField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupThermalRunawayCurrent[main.String])/1000D);
          		return;
         	}
         	xport.updateString = 0;
         	xport.updateGroup = (byte)main.String;
         	xport.updateObject = 308;
         	xport.updateOperation = 8;
         } else if (source == BatteryAgingTimeField) {
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
        	// The battery aging time is handled like the thermal runaway time: whole hours with no
        	// range check.
        	xport.updateValue = (long)((Number)BatteryAgingTimeField.getValue()).doubleValue();
            xport.updateObject = 309;
            xport.updateOperation = 8;
         } else if (source == BatteryAgingMaxTempField) {
     	 	xport.updateValue = (long)(((Number)BatteryAgingMaxTempField.getValue()).doubleValue()*10);
         	if (xport.updateValue > 999 || xport.updateValue < 0) {
        		BatteryAgingMaxTempField.setValue((double)util.IntToLong(xport.sPbtCellMetrixGroupBatteryAgingTemperature[main.String]/10));
        		return;
         	}
         	xport.updateString = 0;
         	xport.updateGroup = (byte)main.String;
         	xport.updateObject = 310;
         	xport.updateOperation = 8;
         } else if (source == BatteryAgingFloatField) {
        	// The aging percentage is sent unscaled but limited to 0 to 9999; for example 25 is
        	// sent as 25.
        	xport.updateValue = (long)((Number)BatteryAgingFloatField.getValue()).doubleValue();
         	if (xport.updateValue > 9999 || xport.updateValue < 0) {
        		BatteryAgingFloatField.setValue((double)util.IntToLong(xport.sPbtCellMetrixGroupBatteryAgingCurrent[main.String]));
        		return;
         	}
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
            xport.updateObject = 311;
            xport.updateOperation = 8;
         } else if (source == FloatBaselineField) {
         System.out.println("DEBUG - propertyChange() FloatBaselineField");
     	 	 // The baseline uses the same thousandths scaling and 0 to 9999 limit as the other
     	 	 // current thresholds.
     	 	 xport.updateValue = (long)(((Number)FloatBaselineField.getValue()).doubleValue()*1000);
             if (xport.updateValue > 9999 || xport.updateValue < 0) {
            	FloatBaselineField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupFloatBaselineCurrent[main.String])/1000D);
            	return;
             }
         	 xport.updateString = 0;
         	 xport.updateGroup = (byte)main.String;
         	 xport.updateObject = 317;
         	 xport.updateOperation = 8;
         } else {
         	 // Sources with no branch return here, so SkipUpdate is not changed for them.
         	 return;
         }
       	  // Eight refreshes are skipped after a field commit, so the field keeps the committed
       	  // value until xport can reflect it.
       	  SkipUpdate = 8;
   	  }
   }	  

   //==== from CellMetrix.7.java ====

   // Class Definitions

   /**
    * This is static, so the last view mode is shared by every instance. A value of 15 or 18 sends
    * ReturnToStringButton back to a virtual string view.
    */
   // Which kind of string view was displayed last


   // These are used for the critical event alarms screens

   // These are used for the critical Thermal Runaway Panel screens

   // These are used for the critical Battery Aging Panel screens

   // These are used for the Float Baseline Panel

   // These are for the Rim Input panel



   public void actionPerformed(ActionEvent ae)  {
      // Every button on the screen reaches this method. The temperature sensor loop comes first,
      // then a single if-else chain whose final else returns.
      Object source = ae.getSource();
      short row, temperature;
      String[] Hiccough = new String[1];
      byte a;
      Hiccough[0] = "close";
      // Device address of the current sensor for this group
      short FCSid = (short)(main.String + 130);

      // These should only be set once, but just in case
      if (main == null)
         main = Main.MainClass;

      // These fallbacks fill collaborators that were null at construction.
      if (singleBattery == null)
         singleBattery = main.singleBattery;

      if (xport == null)
         xport = main.xport;

      if (discrete == null)
         discrete = main.discrete;

      // We must restart the Password timeout Timer for every single password button
      main.RestartPasswordTimer();

      // updateString is set to the current string
      xport.updateString = (short)(byte)main.String;

      // Buttons of the temperature sensors 1 to 5
      for (a=1; a<=5; a++) {

         // Setup buttons select the sensor first, then ask for the password. A return of 1 from
         // main.SetupPassword ends the handler before the RIM panel opens.
         if (source == TemperatureSetupButton[a]) {
            WorkingTemperature = a;

            if (main.SetupPassword((short)0, 38, ReturnToCellMetrixButton, 2) == 1)
               return;

            // The RIM panel opens for sensor a. Its contents load on the next refresh through
            // WorkingTemperature.
            ShowRimInputPanel();
         }

			else if (source == TemperatureAlarmButton[a]) {
            System.out.println("DEBUG - SingleString.actionPerformed() Temperature Alarm Button");
            xport.updateDevice = 0;
            xport.updatePort   = 0;

            // The analog alarm setup opens only for a sensor whose status is 1 and whose value is
            // not 32100; otherwise the press does nothing.
            if ((xport.usPbtCellMetrixTemperatureSensorStatus[main.String][a] == 0x0001) && (xport.sPbtCellMetrixTemperature[main.String][a] != 32100)) {
               WorkingTemperature = a;
               // The sensor number goes in the third argument with object 0x0141 and
               // ReturnToCellMetrixButton as the way back.
               analog.SetupAnalogProperties(main.String, (short)0, (short) WorkingTemperature, (short)249, (short)0x0141, ReturnToCellMetrixButton, 3, 10);
               analog.objectLabel.setText("Group " + main.String + ", Temperature " + WorkingTemperature);
            }

         }  else if (source == TemperatureDeltaButton[a]) {
            System.out.println("DEBUG - SingleString.actionPerformed() Temperature Delta Alarm Button");

            // The delta alarm follows the same status test but checks the delta value for 32100
            // and uses object 0x0142.
            if ((xport.usPbtCellMetrixTemperatureSensorStatus[main.String][a] == 0x0001) && (xport.sPbtCellMetrixTemperatureDelta[main.String][a] != 32100)) {
               WorkingTemperature = a;
               analog.SetupAnalogProperties(main.String, (short)0, (short) WorkingTemperature, (short)249, (short)0x0142, ReturnToCellMetrixButton, 3, 10);
               analog.objectLabel.setText("Group " + main.String + ", Delta Temperature " + WorkingTemperature);
            }

         }
      }

      // StringDisplayMode decides which string view this button rebuilds.
      if (source == ReturnToStringButton) {
         System.out.println("DEBUG - SingleString.actionPerformed() ReturnToStringButton");

         // If the previous display was the CombinedVirtualString, then we need to bring that back up for this button
         if (StringDisplayMode == 15)
				singleString.SetupCombinedVirtualString(LastVirtualStringDisplayed, VirtualStringDisplayStartingJar, 1);

			// If the previous display was the SplitVirtualString, then we need to bring that back up for this button
			else if (StringDisplayMode == 18)
				singleString.SetupSplitVirtualString(0, 0, 0, 1);

			// All other cases can just pass in the string number we originally came here with
			else
				singleString.SetupString(main.String, 0);

      }

      else if (source == ReturnToOverviewButton) {
         System.out.println("DEBUG - CellMetrix.actionPerformed() ReturnToOverviewButton");
         // Main rebuilds the overview screen; nothing is queued to xport for this button.
         main.SetupOverview();
      }

      else if (source == NextGroupButton) {

         // Because SetupCellMetrix accepts any number from 1 up, the first candidate always
         // succeeds. For example, from group 3 this opens group 4; from group 6 the loop does not
         // run and the message appears.
         for (short x = (short)(main.String+1); x <= 6; x++) {
            if (SetupCellMetrix(x, 1) == 0)
               return;
         }
         main.DispConErr("No More Groups?");
      }

      else if (source == PreviousGroupButton) {

         // From group 1 the loop body never runs, so the "No More Groups?" message appears at
         // once.
         for (short x = (short)(main.String-1); x >= 1; x--) {
            if (SetupCellMetrix(x, 1) == 0)
               return;
         }
         main.DispConErr("No More Groups?");
      }

		else if (source == CriticalEventButton) {

         // The three alarm setup panels are protected by passwords. A refusal returns before the
         // panel is shown.
         if (main.SetupPassword((short)0, 35, ReturnToStringButton, 2) == 1)
            return;

         ShowCriticalEventPanel();

      }

		else if (source == CriticalEventCloseButton) {
         // Closing only hides the panel. SkipUpdate is still set at the end of the method.
         CriticalEventPanel.setVisible(false);
		}

		else if (source == CriticalEventEnableButton) {

         // These enable buttons use -7 as the update device and open the discrete alarm setup for
         // the group's alarm object, with a Return button that reopens this panel.
         xport.updateDevice = -7;

         xport.updateString = (short)(byte)main.String;
         discrete.objectLabel.setText("");
         // The Return argument brings the user back to the critical event panel, not to the main
         // CellMetrix view.
         discrete.SetupDiscreteProperties(main.String,(short)0,(short)0, (short)249, (short)0x0138, (byte)2, ReturnToCriticalEventButton);
         discrete.InputAlarm2ndState.setText("Group " + main.String + " Critical Event Alarm");

		}

		else if (source == ReturnToCriticalEventButton) {
         // Returning rebuilds the group screen, which hides every panel, then reopens the one the
         // user came from.
         SetupCellMetrix(main.String, 1);
         ShowCriticalEventPanel();
		}

		else if (source == ThermalRunawayButton) {

         // Thermal runaway follows the same password gate as the critical event panel, with its
         // own code.
         if (main.SetupPassword((short)0, 36, ReturnToStringButton, 2) == 1)
            return;

         ShowThermalRunawayPanel();

      }

      else if (source == ThermalRunawayBreakerButton) {

         // The breaker panel is reached through the thermal runaway panel, and its password
         // refusal routes back through ReturnToThermalRunawayButton.
         if (main.SetupPassword((short)0, 39, ReturnToThermalRunawayButton, 2) == 1)
            return;

         // ShowBreakerControlPanel refreshes the breaker values before making the panel visible.
         ShowBreakerControlPanel();
      }

		else if (source == ThermalRunawayCloseButton) {
         ThermalRunawayPanel.setVisible(false);
		}

		else if (source == ThermalRunawayEnableButton) {

         // Same enable pattern, for object 0x0139 and the thermal runaway return.
         xport.updateDevice = -7;

         xport.updateString = (short)(byte)main.String;
         discrete.objectLabel.setText("");
         discrete.SetupDiscreteProperties(main.String,(short)0,(short)0, (short)249, (short)0x0139, (byte)2, ReturnToThermalRunawayButton);
         discrete.InputAlarm2ndState.setText("Group " + main.String + " Thermal Runaway Alarm");

		}

		else if (source == ReturnToThermalRunawayButton) {
         // The group screen is rebuilt first, so the panel opens on a freshly laid out screen.
         SetupCellMetrix(main.String, 1);
         ShowThermalRunawayPanel();
		}

		else if (source == BatteryAgingButton) {

         // Battery aging follows the same password gate with its own code.
         if (main.SetupPassword((short)0, 37, ReturnToStringButton, 2) == 1)
            return;

         ShowBatteryAgingPanel();
		}

		else if (source == BatteryAgingCloseButton) {
         BatteryAgingPanel.setVisible(false);
		}

      else if (source == BatteryAgingEnableButton) {

         // Same enable pattern, for object 0x013A and the battery aging return.
         xport.updateDevice = -7;

         xport.updateString = (short)(byte)main.String;
         discrete.objectLabel.setText("");
         discrete.SetupDiscreteProperties(main.String,(short)0,(short)0, (short)249, (short)0x013A, (byte)2, ReturnToBatteryAgingButton);
         discrete.InputAlarm2ndState.setText("Group " + main.String + " Battery Aging Alarm");

      }

		else if (source == ReturnToBatteryAgingButton) {
         // The battery aging panel is reopened after the rebuild, as with the other Return
         // buttons.
         SetupCellMetrix(main.String, 1);
         ShowBatteryAgingPanel();
		}

      // This is used to control everything from the RIM input point up to the main Rim
		else if (source == AmbientTemperatureSetupButton) {

         System.out.println("DEBUG - CellMetrix.actionListener()  AmbientTemperatureSetupButton");

      // WorkingTemperature 0 stands for "Ambient"
		WorkingTemperature = (byte) 0;

		// The sensor selection is set before the password check, so a refused password still
		// leaves WorkingTemperature at 0.
		if (main.SetupPassword((short)0, 38, ReturnToCellMetrixButton, 2) == 1)
            return;

		// The panel opens before the update fields are filled; the refresh loads its contents from
		// the ambient entries.
		ShowRimInputPanel();

         // Object 301 is queued with value 0 and the group's stored ambient RIM number and input
         // as parameters.
         xport.updateString = 0;
         xport.updateDevice = 0;
         xport.updateGroup  = (byte)main.String;
         xport.updateTemp   = 0;
         xport.updateValue  = 0L;
         xport.updateObject = 301;
         // Both parameters are read only after the password has passed and the panel is shown.
         // They come from the current group's ambient entries.
         xport.updateParam  = xport.ucPbtCellMetrixGroupAmbientRimNumber[main.String];
         xport.updateParam2 = xport.ucPbtCellMetrixGroupAmbientRimInput[main.String];
      }

		else if (source == TemperatureSensorStatusButton) {

         System.out.println("DEBUG - SingleString.actionListener()  TemperatureSensorStatusButton " + WorkingTemperature);
		   // The object label is cleared before the discrete setup opens. The label is set only by
		   // the Com and float sensor status buttons.
		   discrete.objectLabel.setText("");

			// Try to use this as a leveler.  If the WorkingTemperature is zero, then it must be the Ambient sensor
			if (WorkingTemperature == (byte) 0) {
				// The ambient sensor uses object 0x13C with sensor index 0, and sensors 1 to 5 use
				// object 0x143 with their own index.
				discrete.SetupDiscreteProperties(main.String, (short)0, (short)WorkingTemperature, (short)249, (short)0x13C, (byte)2, ReturnToTemperatureSetupButton);
				discrete.InputAlarm2ndState.setText("Ambient Sensor Status Alarm");
			}

			// Otherwise, it is one of the actual temperature sensors
			else {
				// Numbered sensors pass their own index in the third argument together with object
				// 0x143.
				discrete.SetupDiscreteProperties(main.String, (short)0, (short)WorkingTemperature, (short)249, (short)0x143, (byte)2, ReturnToTemperatureSetupButton);
				discrete.InputAlarm2ndState.setText("Temperature Sensor " +  WorkingTemperature + " Status Alarm");
			}
		}

		else if (source == RimStatusButton) {

         System.out.println("DEBUG - CellMetrix.actionListener()  RimStatusButton");
		   discrete.objectLabel.setText("");

			// Try to use this as a leveler.  If the WorkingTemperature is zero, then it must be the Ambient sensor
			if (WorkingTemperature == (short) 0) {
				// The RIM number is offset by 110 to form the device argument; for example RIM 2
				// becomes 112. Object 100 is passed with it.
				temperature = (short)(xport.ucPbtCellMetrixGroupAmbientRimNumber[main.String] + 110);
				// Group and sensor arguments are 0 here, because the RIM is addressed as a device.
				discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, temperature, (short)100, (byte)2, ReturnToTemperatureSetupButton);
				discrete.InputAlarm2ndState.setText("Ambient Sensor Status Alarm");
			}

			// Otherwise, it is one of the actual temperature sensors
			else {
				temperature = (short)(xport.ucPbtCellMetrixTemperatureRimNumber[main.String][WorkingTemperature] + 110);
				discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, temperature, (short)100, (byte)2, ReturnToTemperatureSetupButton);
				discrete.InputAlarm2ndState.setText("Temperature Sensor " +  WorkingTemperature + " Status Alarm");
			}
		}

      else if (source == AmbientTemperatureAlarmButton) {

      // WorkingTemperature 0 stands for "Ambient"
      WorkingTemperature = (byte) 0;
      // The ambient alarm setup opens unconditionally, unlike the numbered sensors' alarm buttons,
      // which first check status and value.
      analog.SetupAnalogProperties(main.String, (short)0, (short) WorkingTemperature, (short)249, (short)0x13B, ReturnToCellMetrixButton, 3, 10);
      analog.objectLabel.setText("Group " + main.String + ", Ambient Temperature");
      }

      else if (source == RimInputCloseButton) {
         // Closing the RIM panel also resets the sensor selection to the ambient sensor.
         RimInputPanel.setVisible(false);
         WorkingTemperature = 0;
		}

      else if (source == BreakerControlCloseButton) {
         // Closing the breaker panel returns to the thermal runaway panel it was opened from.
         ShowThermalRunawayPanel();
		}

      else if (source == ReturnToTemperatureSetupButton) {
         // ReturnToTemperatureSetupButton keeps WorkingTemperature, so the reopened RIM panel
         // shows the same sensor.
         SetupCellMetrix(main.String, 1);
         ShowRimInputPanel();
		}

	   else if (source == BatteryAgingBaselineButton) {
         // The baseline panel overlaps the aging panel and replaces it; FloatBaselineCloseButton
         // switches back.
         BatteryAgingPanel.setVisible(false);
         ShowFloatBaselinePanel();
		}

		else if (source == FloatBaselineCloseButton) {
         // Closing the baseline panel reopens battery aging rather than leaving the area empty.
         FloatBaselinePanel.setVisible(false);
         ShowBatteryAgingPanel();
		}

		else if (source == SystemStatusAlarmButton) {

         System.out.println("DEBUG - SingleString.actionListener()  SystemStatusAlarmButton " );

         // The group is set for this button even though the discrete setup is called with group 0.
         xport.updateString = 0;
         xport.updateDevice = 0;
         xport.updateGroup  = (byte)main.String;

		   discrete.objectLabel.setText("");
			// The system alarm uses object 0x14A with 104 in the byte argument, where the other
			// discrete setups pass 2.
			discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, (short)249, (short)0x14A, (byte)104, ReturnToCellMetrixSystemSetupButton);

			// Modify special things for cell metrix alarms
			discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " CellMetrix Major Alarm "));
			// The four alarm boxes are relabelled after the discrete screen is set up, so they
			// describe the CellMetrix alarm levels.
			discrete.InputAlarm2ndState.setText("Alarms on any CellMetrix Major Alarm");
			discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " CellMetrix Minor Alarm "));
			discrete.InputAlarm1stState.setText("Alarms on any CellMetrix Minor Alarm");
			discrete.InputAlarm3rdBox.setBorder(BorderFactory.createTitledBorder(blackLine, " CellMetrix Failed Alarm "));
			discrete.InputAlarm3rdState.setText("Alarms on any CellMetrix Failure");
			discrete.InputAlarm4thBox.setBorder(BorderFactory.createTitledBorder(blackLine, " CellMetrix Trouble Alarm "));
			discrete.InputAlarm4thState.setText("Alarms on any CellMetrix Trouble");
		}

		else if (source == ReturnToCellMetrixButton) {
         System.out.println("DEBUG - SingleString.actionListener()  ReturnToCellMetrixButton " );
         // This rebuild passes 0 as the first-group flag, unlike the other Return buttons, which
         // pass 1.
         SetupCellMetrix(main.String, 0);
      }

      else if (source == FloatCurrentButton) {
         // Float, discharge and ripple current each open the analog alarm setup with their own
         // object (8, 27, 28) and their own last two integers.
         analog.SetupAnalogProperties(main.String,
                                      (short)0,
                                      (short)0,
                                      (short)0, (short)8,
                                      ReturnToCellMetrixButton, 1, 1000);
         analog.objectLabel.setText("String " + main.String + " Float Current");
      }

      else if (source == DischargeCurrentButton) {
         // The discharge current passes 1000 and 1 as the last two arguments, the reverse order of
         // the float current's 1 and 1000.
         analog.SetupAnalogProperties(main.String,
                                      (short)0,
                                      (short)0,
                                      (short)0, (short)27,
                                      ReturnToCellMetrixButton, 1000, 1);
         analog.objectLabel.setText("String " + main.String + " Discharge Current");
      }

      else if (source == RippleCurrentButton) {
         analog.SetupAnalogProperties(main.String,
                                      (short)0,
                                      (short)0,
                                      (short)0, (short)28,
                                      ReturnToCellMetrixButton, 100, 10);
         analog.objectLabel.setText("String " + main.String + " Ripple Current");
      }

      else if (source == MeasureRippleCurrentButton) {
         // The ripple measurement is addressed to the group's current sensor device, main.String +
         // 130.
         xport.updateDevice = FCSid;

         // Only start the measurement if the object is not already in the measurement process
         row = main.String;
         // The local row holds main.String; a press while the control is already 16 queues nothing
         // new.
         if (xport.ucPbtRaFcsRippleMeasurementControl[row] != 16) {
            xport.updateValue = 16L;
            // Storing 16 in xport at once keeps the refresh from restoring the normal caption
            // until xport reports a different value.
            xport.ucPbtRaFcsRippleMeasurementControl[row] = 16;

            xport.updateObject    = 90;
            xport.updateString    = 0x0000;
            xport.updatePort      = 0x0000;
            xport.updateOperation = 41;

            // The caption and colour show the pending request until the refresh sees the control
            // leave 16.
            MeasureRippleCurrentButton.setText("Waiting for Measurement");
            MeasureRippleCurrentButton.setForeground(MagentaColor);
            // SkipUpdate is set here and set to 4 again at the end of the method.
            SkipUpdate = 4;
         }
      }

      else if (source == CmiComStatusButton) {
         System.out.println("DEBUG - SingleString.actionPerformed() FloatSensorStatusButton");
         discrete.objectValue.setText(" ");
         discrete.objectLabel.setText("CMI Address " + main.String + ", Com Status");
         // Both status buttons address the current sensor device FCSid: Com status uses object 100
         // and float sensor status uses object 91.
         discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, FCSid, (short)100, (byte)2, ReturnToCellMetrixButton);
      }

      else if (source == FloatSensorStatusButton) {
         System.out.println("DEBUG - SingleString.actionPerformed() FloatSensorStatusButton");
         discrete.objectValue.setText(" ");
         discrete.objectLabel.setText("Current Sensor, Address " + main.String + ", Float Sensor Status");
         // The object label text is set before SetupDiscreteProperties opens the discrete screen.
         discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, FCSid, (short)91, (byte)2, ReturnToCellMetrixButton);
      }

      else if (source == BatterySensorButton) {
         // The lower panels open without a password, unlike the temperature alarm panels.
         ShowBatterySensorPanel();
      }

      else if (source == LogSetupButton) {
         System.out.println("DEBUG - CellMetrix.actionPerformed() LogSetupButton");
         ShowLogSetupPanel();
      }

      else if (source == BatterySensorPanelCloseButton) {
         BatterySensorPanel.setVisible(false);
      }

      else if (source == CellMetrixSystemSetupButton) {
         ShowCellMetrixSystemSetupPanel();
      }

      else if ((source == CellMetrixSystemSetupCloseButton) || (source == LoggingCloseButton)) {
         // Both close buttons hide all three lower panels together.
         CellMetrixSystemSetupPanel.setVisible(false);
         BatterySensorPanel.setVisible(false);
         LoggingSetupPanel.setVisible(false);
		}

      else if (source == ReturnToCellMetrixSystemSetupButton) {
         // Rebuild, then reopen the system setup panel, matching the other Return buttons.
         SetupCellMetrix(main.String, 1);
			ShowCellMetrixSystemSetupPanel();
      }

      else if (source == CellMetrixLogNowButton) {
         System.out.println("DEBUG - CellMetrix.actionListener()  CelllMetrixLogNowButton");
         // Log Now queues object 333 with value 2. It does not change updateDevice and does not
         // write to any xport table.
         xport.updateObject    = 333;
         xport.updateValue     = 2;
         xport.updateString    = 0x0000;
         xport.updateGroup     = (byte)main.String;
         xport.updateOperation = 41;
      }

      else if (source == CellMetrixLogDisableButton) {
         xport.updateDevice = 0;
         xport.updateObject = 334;
         // Each logging choice is written into xport before queuing object 334, with the same 1,
         // 2, 3 values that the refresh maps back to the radio buttons.
         xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String] = 1;
         xport.updateValue  = (long)xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String];
         xport.updateString    = 0x0000;
         xport.updateGroup     = (byte)main.String;
         xport.updateOperation = 41;
         SkipUpdate = 4;
      }

      else if (source == CellMetrixLogHourlyButton) {
         xport.updateDevice = 0;
         xport.updateObject = 334;
         // Hourly stores and sends 2.
         xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String] = 2;
         xport.updateValue  = (long)xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String];
         xport.updateString    = 0x0000;
         xport.updateGroup     = (byte)main.String;
         xport.updateOperation = 41;
         SkipUpdate = 4;
      }

      else if (source == CellMetrixLogDailyButton) {
         xport.updateDevice = 0;
         xport.updateObject = 334;
         // Daily stores and sends 3.
         xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String] = 3;
         xport.updateValue  = (long)xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String];
         xport.updateString    = 0x0000;
         xport.updateGroup     = (byte)main.String;
         xport.updateOperation = 41;
         SkipUpdate = 4;
      }

      // Temperature sensor buttons and unknown sources leave SkipUpdate alone
      else {
         return;
      }

      // Every branch in the chain reaches this line, so even a button that only shows or hides a
      // panel skips four refreshes.
      SkipUpdate = 4;
   }

}
