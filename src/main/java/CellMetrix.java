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

/**
 * Implements five listener interfaces, so one instance can be registered as the item,
 * property-change, action, focus and change listener of the controls below.
 */
final class CellMetrix implements ItemListener, PropertyChangeListener,
        ActionListener, FocusListener, ChangeListener {
    
    /**
     * These four fields share names with listener methods but are plain references of the listener
     * types. They stay null until assigned.
     */
    ItemListener itemStateChanged;
    ActionListener actionPerformed;
    FocusListener processFocus;
    PropertyChangeListener propertyChange;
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
 
    /**
     * A compile-time constant, so it can be used wherever a constant expression is required.
     */
    private static final boolean REMOVE = true;
    /****** Colors ****** */
    Color ButtonBackgroundColor = Color.blue;
    /**
     * EnableColor and ForegColor start with the same RGB values but are separate objects. Changing
     * one does not change the other.
     */
    Color EnableColor = new Color(102, 102, 153);
    public Color ForegColor = new Color(102, 102, 153);
    /**
     * The static colors are not final. Reassigning one changes it for every instance, while the
     * instance colors above belong to each object.
     */
    static Color BackgColor = new Color(180, 180, 204);
    static Color TestColor = Color.white;
    static Color DisableColor = Color.gray;
    static Color NormalColor = Color.black;
    static Color MinorColor = Color.yellow;
    static Color MajorColor = Color.red;
    static Color GreenColor = Color.green;
    static Color GreenStatusBarColor = new Color(102, 255, 51);
    Color MagentaColor = Color.magenta;
    static Color EqColor = new Color(120, 191, 255);
    /**
     * Null until assigned. Anything that reads it before then gets no color.
     */
    static Color SampledButtonColor;
    /* Fonts */
    Font fnt = new Font("Dialog", Font.BOLD, 12);
    /**
     * pwf and title are built with the same face, style and size, but they are distinct Font
     * objects.
     */
    Font pwf = new Font("Dialog", Font.BOLD, 16);
    Font title = new Font("Dialog", Font.BOLD, 16);
    /**
     * Both counters start at 0 for each new instance.
     */
    private int Lasts = 0;
    private int Lastss = 0;
    private NumberFormat wholeNumberFormat;
    /**
     * These public statics are shared by every instance and can be changed from any class. A
     * change made through one panel is seen by all of them.
     */
    public static int StringDisplayMode = 0;
    public static int LastVirtualStringDisplayed = 0;
    public static int LastVirtualBatteryButton = 0;
    /**
     * The starting-jar values begin at 1, while the other display statics above begin at 0.
     */
    public static int VirtualStringDisplayStartingJar =1;
    public static int VirtualStringJarNumber = 0;
    public static int SplitStringStartingJar = 1;
    public static short StringToSplit = 1;
    long PresentTime;
    /* Define all of the controls */
    JLabel SiteNameLabel = new JLabel();
    JLabel SiteNameValue = new JLabel();
    /**
     * Each array has 41 slots, indices 0 to 40. new JButton[41] and new JLabel[41] hold nulls
     * until each element is created, so an element must be assigned before it is used.
     */
    JButton HvBatteryButton[] = new JButton[41];
    JLabel HvBatteryPointer[] = new JLabel[41];
    JLabel HvBatteryVoltage[] = new JLabel[41];
    JLabel HvAdmittance[] = new JLabel[41];
    /**
     * These label arrays have only 5 slots, indices 0 to 4, which is far fewer than the 41 battery
     * arrays.
     */
    JLabel HvBatteryVoltageLabel[] = new JLabel[5];
    JLabel HvAdmittanceLabel[] = new JLabel[5];
    /**
     * Null until assigned, as are the TitledBorder fields declared without an initializer.
     */
    Border blackLine;
    JLabel CellMetrixTitle = new JLabel("", SwingConstants.CENTER);
    JLabel SingleStringName = new JLabel("", SwingConstants.CENTER);
    JButton NextGroupButton = new JButton();
    JButton PreviousGroupButton = new JButton();
    /**
     * java.awt.Checkbox is a heavyweight AWT component. It paints above any lightweight Swing
     * component that overlaps it.
     */
    Checkbox DisableDiscoveryCheckBox = new Checkbox();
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
    /**
     * Same length as the 41-slot battery arrays, so an index in 0 to 40 is valid for all of them.
     * Each byte element holds -128 to 127 and starts at 0.
     */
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
     * The temperature arrays have 6 slots, indices 0 to 5, and all elements start as null.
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
     * The NumberFormat fields start as null. NumberFormat is not synchronized, so one instance
     * shared across threads needs outside locking.
     */
    private NumberFormat TemperatureFormat;
    private NumberFormat FloatFormat;
    /* Temperature Setup variables */
    JPanel CriticalEventPanel = new JPanel();
    TitledBorder CriticalEventBorder;
    JButton CriticalEventEnableButton = new JButton();
    JLabel CriticalEventLabel = new JLabel();
    JLabel CriticalEventMaxTempLabel = new JLabel();
    /**
     * The formatted fields declared without an initializer stay null until constructed.
     */
    JFormattedTextField CriticalEventMaxTempField;
    /**
     * Each Update* flag starts at 1 in a new instance.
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
     * A signed byte, so it holds -128 to 127.
     */
    public byte WorkingTemperature;
    JLabel RimSpinnerLabel = new JLabel();
    /**
     * Starts at 1 and steps by 1 within 0 to 8, giving nine possible values including 0.
     */
    SpinnerNumberModel RimSpinnerModel = new SpinnerNumberModel(1, 0, 8, 1);
    JSpinner RimSpinner = new JSpinner(RimSpinnerModel);
    JLabel InputSpinnerLabel = new JLabel();
    /**
     * Starts at 1 with range 1 to 6, so 0 cannot be selected here, unlike the Rim spinner.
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
     * 100 is only the initial capacity of the StringBuffer. Text longer than that is still
     * accepted.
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
     * Same bounds as the Rim spinner: initial 1, range 0 to 8, step 1.
     */
    SpinnerNumberModel RomSpinnerModel = new SpinnerNumberModel(1, 0, 8, 1);
    JSpinner RomSpinner = new JSpinner(RomSpinnerModel);
    JLabel OutputSpinnerLabel = new JLabel();
    /**
     * Range 1 to 4, which is narrower than the Input spinner's 1 to 6.
     */
    SpinnerNumberModel OutputSpinnerModel = new SpinnerNumberModel(1, 1, 4, 1);
    JSpinner OutputSpinner = new JSpinner(OutputSpinnerModel);
    JLabel RomStatusLabel = new JLabel();
    JLabel RomStatusValue = new JLabel();
    JLabel RomOutputLabel = new JLabel();
    JLabel RomOutputValue = new JLabel();
    JLabel OutputNameLabel = new JLabel();
    /**
     * As with TemperatureName, 100 is a starting capacity, not a length limit.
     */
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
     * These panels, radio buttons and the group are static, so every instance shares them. A Swing
     * component can have only one parent, so adding one to a second container removes it from the
     * first.
     */
    private static JPanel LoggingSetupPanel = new JPanel();
    TitledBorder LoggingSetupPanelBorder;
    JButton LoggingCloseButton = new JButton();
    JLabel LogStatusLabel = new JLabel();
    JLabel LogStatusValue = new JLabel();
    private static JPanel LogPanel = new JPanel();
    /**
     * Disable is the only button created selected, so logging starts out as Disable.
     */
    private static JRadioButton CellMetrixLogDisableButton = new JRadioButton("Disable", true);
    private static JRadioButton CellMetrixLogHourlyButton = new JRadioButton("Hourly", false);
    private static JRadioButton CellMetrixLogDailyButton = new JRadioButton("Daily", false);
    /**
     * A ButtonGroup keeps only one of its member buttons selected. Buttons not yet added to it can
     * be selected independently.
     */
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
    /**
     * The border is raised.
     */
    BevelBorder bevelBorder2 = new BevelBorder(BevelBorder.RAISED);
    /**
     * Starts at 0 in each new instance.
     */
    int SkipUpdate = 0;
}
