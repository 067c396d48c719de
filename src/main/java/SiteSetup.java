/*
 * Builds and runs two Swing screens on the shared content pane from Main: a site setup screen and
 * an alarm output setup screen, with every widget placed by absolute bounds. The constructor
 * builds all widgets once but adds none of them to the pane. SetupSiteSetup and SetupOutputs clear
 * the pane, add the widgets for their screen, and set Main.DisplayMode to 8 or 9. UpdateSiteSetup
 * checks that mode to decide which widgets to refresh from the xport object. User events reach
 * actionPerformed, itemStateChanged and propertyChange, which store a pending request in xport's
 * update fields (object, operation, value, param, text) and often set SkipUpdate so that the next
 * few refreshes leave the widgets alone. Focus events switch static flags so a refresh never
 * overwrites a field the user is typing in.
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * One instance is the listener for all of its own widgets, so every handler tells events apart by
 * comparing the event source with the widget fields rather than by action command.
 */
class SiteSetup  implements ItemListener, PropertyChangeListener, ActionListener, FocusListener
{
  static ItemListener itemStateChanged;
  static ActionListener actionPerformed;
  static FocusListener processFocus;
  /**
   * Shared device-state object. Its fields are read to fill the widgets and written to queue
   * updates. Several methods fetch it again from main when it is still null.
   */
  static XPortComm xport;
  protected static Util util;
  private Main main;
  static Container contentPane;
  private Rim rim;
  /**
   * Height in pixels of one layout row. Nearly every bounds call is a multiple of it; for example,
   * 4*row puts a widget 80 pixels down.
   */
  static int row=20;
  private IpSetup ipSetup;
  private Discrete discrete;

  /**
   * Bit masks within one SiteOutputControl word. The six string alarms use 0x100 to 0x2000 and the
   * five jar alarms use 0x1 to 0x10, so each checkbox in the specific alarms panel owns exactly
   * one bit.
   */
  final int STRING_VOLTAGE_ALARM = 0x100;
  final int STRING_CURRENT_ALARM = 0x200;
  final int STRING_DISCHARGE_CURRENT_ALARM = 0x400;
  final int STRING_RIPPLE_CURRENT_ALARM = 0x800;
  final int STRING_JAR_VOLTAGE_DELTA_ALARM = 0x1000;
  final int STRING_DISCHARGE_STATUS_ALARM = 0x2000;
  final int BATTERY_VOLTAGE_ALARM =  0x1;
  final int BATTERY_ADMITTANCE_ALARM = 0x2;
  final int BATTERY_TEMPERATURE_ALARM = 0x4;
  final int BATTERY_ELECTROLYTE_ALARM = 0x8;
  final int BATTERY_COM_ALARM = 0x10;

  /**
   * High bits of the same word. They hold the control mode (manual, major, minor, or major and
   * minor together), whether a manual output is active, and whether open contacts count as the
   * active relay state.
   */
  final int MINOR_ALARM_BIT = 0x20000000;
  final int MAJOR_ALARM_BIT = 0x10000000;
  final int MANUAL_BIT = 0x1000000;
  final int ACTIVE_BIT = 0x2000000;
  final int ACTIVE_STATE_BIT = 0x4000000;
  /**
   * Counts the UpdateSiteSetup calls still to be ignored. A handler sets it after a user change so
   * the following refreshes do not reset widgets the user just changed; a value of 4 makes the
   * next four calls return at once. It is static, so all instances share it.
   */
  static int SkipUpdate=0;

  static Border blackLine;
  /**
   * Formats the two numeric fields as whole numbers with at most five integer digits.
   */
  private NumberFormat wholeNumberFormat;


  JLabel SiteSetupTitle = new JLabel("",SwingConstants.CENTER);

  JLabel SiteNameLabel = new JLabel();
  JLabel SiteNameValue = new JLabel();
  JButton ReturnToOverviewButton= new JButton();


  JLabel initializing = new JLabel();


  /**
   * Each text field is created with a StringBuffer value, and propertyChange casts getValue back
   * to StringBuffer for these three fields.
   */
  StringBuffer siteName = new StringBuffer(100);
  JFormattedTextField siteNameField = new JFormattedTextField(siteName);

  StringBuffer siteLocation = new StringBuffer(100);
  JFormattedTextField siteLocationField  = new JFormattedTextField(siteLocation);

  StringBuffer siteNotes = new StringBuffer(100);
  JFormattedTextField siteNotesField  = new JFormattedTextField(siteNotes);

  /**
   * While this is 1, UpdateSiteSetup copies xport's notes into the field. focusGained sets it to 0
   * so the user's typing is not overwritten, and focusLost sets it back to 1.
   */
  public static int updateSiteNotesField = 1;


  public JFormattedTextField AdmittanceMeasurementIntervalField ;
  private double AdmittanceMeasurementIntervalValue;
  /**
   * Holds the typed interval after truncation to whole hours. propertyChange checks it before
   * copying it into xport.
   */
  private  long  AdmittanceMeasurementInterval;
  /**
   * Kept at 1 while the dialog that confirms disabling measurements is open, so UpdateSiteSetup
   * does not overwrite the zero the user typed during that time.
   */
  private int BlockAdmittanceMeasurementIntervalUpdate=0;



  public JFormattedTextField minimumAlarmTimeField;
  private double minimumAlarmTimeValue;
  /**
   * The last value typed into the minimum alarm time field, stored without sign and in unscaled
   * seconds.
   */
  private  long minimumAlarmTime;

  JLabel MinimumAlarmTimeLabel = new JLabel();



  JButton ModemPowerButton = new JButton();

  JLabel SetupSiteNameLabel = new JLabel();
  JLabel SetupSiteLocationLabel= new JLabel();
  JLabel SetupMeasurementIntervalLabel = new JLabel();
  JButton SensorResetButton = new JButton();
  JButton TestButton = new JButton();
  JButton TestButton2 = new JButton();
  JButton SetTimeButton = new JButton();

  JButton SetIPButton = new JButton();
  JButton ResetButton = new JButton();
  JButton LogOffButton = new JButton();
  JLabel SiteNotesLabel = new JLabel();

  JButton OutputSetupButton = new JButton();
  JButton DiscoverNowButton = new JButton();
  JButton MeasureNowButton = new JButton();

  Checkbox CellMetrixActivationCheckbox = new Checkbox(" Activate CellMetrix");
  JButton ResetDischargeCountButton= new JButton();


  Checkbox  DisableEthResetCheckbox = new Checkbox(" Disable - No Ethernet Reset");

  JPanel LoggingPanel= new JPanel();
  int LoggingPanelX = 10;
  /**
   * The logging panel starts 14 rows down, at y = 280.
   */
  int LoggingPanelY = 14*row;
  JLabel LogStatusLabel = new JLabel();
  JLabel LogStatusValue = new JLabel();
  JButton LogStatusButton = new JButton();
  JLabel WarningLabel = new JLabel();


  JLabel GoodFilesLabel = new JLabel();
  JLabel GoodFilesValue = new JLabel();
  JLabel BadFilesLabel = new JLabel();
  JLabel BadFilesValue = new JLabel();
  JLabel FreeSpaceLabel = new JLabel();
  JLabel FreeSpaceValue = new JLabel();

  /**
   * These panels, radio buttons and groups are static, so every SiteSetup instance shares the same
   * widgets and selection state.
   */
  private static JPanel EventPanel = new JPanel();
  private static JRadioButton EventLogDisableButton = new JRadioButton("Disable", true);
  private static JRadioButton EventLogEnableButton = new JRadioButton("Enable", false);
  private static ButtonGroup EventGroup= new ButtonGroup();


  private static JPanel VirtualStringPanel = new JPanel();
  private static ButtonGroup VirtualStringGroup= new ButtonGroup();
  private static JRadioButton DisableVirtualStringsButton = new JRadioButton("Disable Virtual Strings", true);
  private static JRadioButton CombineStringsButton = new JRadioButton("Combine Strings", false);
  private static JRadioButton SplitStringButton = new JRadioButton("Split Strings", false);
  Checkbox EnablePhysicalStringDisplay =  new Checkbox(" Enable Physical String Display");
  Checkbox EnableDebug = new Checkbox(" PBT use only");


  /**
   * Refresh permission flags for the other editable fields, used the same way as
   * updateSiteNotesField. A value of 0 means the field has focus and must not be refreshed.
   */
  public static int updateSiteNameField = 1;
  public static int updateSiteLocationField = 1;
  public static int updateConductanceMeasurementIntervalField = 1;
  public static int updateMinimumAlarmTimeField = 1;



  static Color ForegColor = new Color(102,102,153);
  static Color NormalColor = Color.black;
  static Color MinorColor = new Color(255,255,0);
  static Color MajorColor = Color.red;
  static Color MagentaColor = Color.magenta;
  static Font fnt = new Font("Dialog", Font.BOLD, 12);
  static Font Title = new Font("Dialog", Font.BOLD, 16);



  private static JLabel OutputTitle = new JLabel();

  TitledBorder OutputDefinationsBorder;
  JLabel OutputDefinationsBox = new JLabel();
  final int OutputDefBoxX = 10;
  /**
   * Five rows down, at y = 100. The output selection box uses the same position.
   */
  final int OutputDefBoxY =(5*row);

  TitledBorder OutputSelectionBorder;
  final int OutputSelBoxX = 10;
  final int OutputSelBoxY =(5*row);
  private static JRadioButton Output1Button = new JRadioButton(" Output 1 ", true);
  private static JRadioButton Output2Button = new JRadioButton(" Output 2 ", false);
  private static JRadioButton Output3Button = new JRadioButton(" Output 3 ", false);
  private static JRadioButton Output4Button = new JRadioButton(" Output 4 ",false);
  private static ButtonGroup OutputSelectionGroup= new ButtonGroup();
  private static JPanel OutputSelectionPanel = new JPanel();


  private static TitledBorder OutputAssignmentsBorder;
  private static JLabel OutputAssignmentsBox = new JLabel();
  private static final int OutputAssignBoxX = 300;
  /**
   * The assignment panel starts at y = 80. The mode panel is placed one row below it, at 100, and
   * the specific alarms box seven rows below it, at 220.
   */
  private static final int OutputAssignBoxY =(4*row);
  private static JPanel OutputAssignmentsPanel = new JPanel();

  private static JRadioButton ManualButton = new JRadioButton("Manual Control", true);
  private static JRadioButton SCMajorButton = new JRadioButton("Site Controller - Major Alarms", false);
  private static JRadioButton SCMinorButton = new JRadioButton("Site Controller - Minor Alarms", false);
  private static JRadioButton SCAnyButton = new JRadioButton("Site Controller - Major & Minor Alarms", false);
  private static ButtonGroup OutputModeGroup= new ButtonGroup();
  private static JPanel OutputModePanel = new JPanel();
  private static int OutputModePanelX = 310;
  private static int OutputModePanelY =(OutputAssignBoxY+(1*row));

  private static TitledBorder SpecificAlarmsBorder;
  private static JLabel SpecificAlarmsBox = new JLabel();
  private static JPanel SpecificAlarmsPanel = new JPanel();
  private static int SpecificAlarmsBoxX = 310;
  private static int SpecificAlarmsBoxY =(OutputAssignBoxY+(7*row));
  private static  Checkbox StringVoltageEnable = new Checkbox(" String Voltage Alarm");
  private static  Checkbox StringCurrentEnable = new Checkbox(" String Float Current Alarm");
  private static  Checkbox StringDischargeCurrentEnable = new Checkbox(" String Discharge Current Alarm");
  private static  Checkbox StringRippleCurrentEnable = new Checkbox(" String Ripple Alarm");
  private static  Checkbox StringJarVoltageDeltaEnable = new Checkbox(" String Jar Voltage Delta Alarm");
  private static  Checkbox StringDischargeEnable = new Checkbox(" String Discharge Alarm");

  private static  Checkbox BatteryVoltageEnable = new Checkbox(" Jar Voltage Alarm");
  private static  Checkbox BatteryConductanceEnable = new Checkbox(" Jar Admittance Alarm");
  private static  Checkbox BatteryTemperatureEnable = new Checkbox(" Jar Temperature Alarm");
  private static  Checkbox BatteryElectrolyteEnable = new Checkbox(" Jar Electrolyte Alarm");
  private static  Checkbox BatteryComEnable = new Checkbox(" Jar Communications Alarm");

  /**
   * Spare2 is an empty label. It fills one grid cell so that the two FCS checkboxes fall into the
   * last row of the specific alarms grid.
   */
  private static  JLabel Spare2 = new JLabel();
  private static  Checkbox FcsComEnable = new Checkbox(" FCS Communications Alarm");

  private static  JLabel Spare3 = new JLabel();
  private static  Checkbox FcsSensorEnable = new Checkbox(" FCS Sensor Alarm");

  private static  JLabel Spare4 = new JLabel();



  TitledBorder ManualBorder;
  /**
   * The manual state box takes the same place as the specific alarms box, and only one of the two
   * is ever a child of OutputAssignmentsPanel at a time.
   */
  final int ManualBoxX = SpecificAlarmsBoxX;
  final int ManualBoxY =SpecificAlarmsBoxY;
  private static JRadioButton OutputActiveButton = new JRadioButton(" Active State ", true);
  private static JRadioButton OutputInactiveButton = new JRadioButton(" Inactive State ", false);
  private static ButtonGroup OutputManualGroup= new ButtonGroup();
  private static JPanel OutputManualPanel = new JPanel();


  TitledBorder ActiveStateBorder;
  final int ActiveStateBoxX = 10;
  final int ActiveStateBoxY =(10*row);
  private static JRadioButton ActiveOpenButton = new JRadioButton(" Relay Contacts Open ", true);
  private static JRadioButton ActiveClosedButton = new JRadioButton(" Relay Contacts Closed ", false);
  private static ButtonGroup ActiveStateGroup= new ButtonGroup();
  private static JPanel ActiveStatePanel = new JPanel();

  /**
   * Index 0 to 3 of the output being edited, set by the four Output radio buttons. Every read or
   * write of xport.SiteOutputControl on the output screen goes through this index.
   */
  byte output=0;
  private static BevelBorder bevelBorder2 = new BevelBorder(BevelBorder.RAISED);
  /**
   * Placed at the same spot as ReturnToOverviewButton. The two buttons belong to different
   * screens, so they never appear together.
   */
  static JButton ReturnToSiteSetupButton = new JButton();

  /**
   * Reads its collaborators from the Main singleton, so Main.MainClass must be set before
   * construction because main is dereferenced at once. It then sizes, styles and wires every
   * widget for both screens and registers this object as their listener. The screens are filled
   * later by SetupSiteSetup and SetupOutputs.
   */
  public SiteSetup() {
    System.out.println("DEBUG - SiteSetup.SiteSetup()");
    main = Main.MainClass;
    int XBaseInterrogator=20;
    int XBase=30;
    util=main.util;
    xport =main.xport;
    discrete=main.discrete;
    contentPane =Main.contentPane;
    rim= main.rim;
    ipSetup=main.ipSetup;
    blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);

    wholeNumberFormat = NumberFormat.getNumberInstance();
    wholeNumberFormat.setMaximumIntegerDigits(5);
    wholeNumberFormat.setMaximumFractionDigits(0);
    wholeNumberFormat.setMinimumFractionDigits(0);

    SiteSetupTitle.setBounds(200,(2*row),400,row);
    SiteSetupTitle.setFont(Main.title);


    initializing.setForeground(MagentaColor);
    initializing.setFont(fnt);
    initializing.setBounds(6,(3*row),300,row);

    // XBase+30+540 places the button at x = 600, near the top right of the screen.
    ReturnToOverviewButton.setBounds((XBase+30+540),10,190,row);
    ReturnToOverviewButton.setText("Return to Overview");
    InitButton(ReturnToOverviewButton);




    SetupSiteNameLabel.setBounds(XBase,(4*row),150,row);
    SetupSiteNameLabel.setText("Change Site Name:");
    SetColorAndFont(SetupSiteNameLabel);


    // The field starts 140 pixels right of its label's x, at x = 170.
    siteNameField.setBounds(XBase+140,(4*row),230, row);
    InitField(siteNameField);
    siteNameField.setHorizontalAlignment(SwingConstants.LEFT);
    siteNameField.setColumns(32);


    SetupSiteLocationLabel.setBounds(XBase,(6*row),150,row);
    SetupSiteLocationLabel.setText("Change Site Location:");
    SetColorAndFont(SetupSiteLocationLabel);

    siteLocationField.setBounds(XBase+140,(6*row),230, row);
    InitField(siteLocationField);
    siteLocationField.setHorizontalAlignment(SwingConstants.LEFT);
    siteLocationField.setColumns(32);


    SetupMeasurementIntervalLabel.setBounds(XBase,(8*row),300,row);
    SetupMeasurementIntervalLabel.setText("Change Admittance Measurement Interval (Hours):");
    SetColorAndFont(SetupMeasurementIntervalLabel);

    // Built on the number format instead of a StringBuffer, so getValue returns a Number.
    // propertyChange converts it through doubleValue.
    AdmittanceMeasurementIntervalField = new JFormattedTextField(wholeNumberFormat);
    AdmittanceMeasurementIntervalField.setBounds(340,(8*row),50, row);
    InitField(AdmittanceMeasurementIntervalField);

    MinimumAlarmTimeLabel.setBounds(XBase,(10*row),170,row);
    MinimumAlarmTimeLabel.setText("Minimum Alarm Time (Sec):");
    SetColorAndFont(MinimumAlarmTimeLabel);

    minimumAlarmTimeField = new JFormattedTextField(wholeNumberFormat);
    minimumAlarmTimeField.setBounds(200,(10*row),50, row);
    InitField(minimumAlarmTimeField);


    SiteNotesLabel.setBounds(XBase,(12*row),150,row);
    SiteNotesLabel.setText("Conductance Meter Notes:");
    SetColorAndFont(SiteNotesLabel);

    siteNotesField.setBounds(XBase+160,(12*row),230, row);
    InitField(siteNotesField);
    siteNotesField.setHorizontalAlignment(SwingConstants.LEFT);
    siteNotesField.setColumns(32);

    OutputSetupButton.setBounds((XBase+590),(4*row),170,row);
    OutputSetupButton.setText("Setup the Alarm Outputs");
    InitButton(OutputSetupButton);

    DiscoverNowButton.setBounds((XBase+590),(6*row),170,row);
    DiscoverNowButton.setText("Discover Sensors All Ports");
    InitButton(DiscoverNowButton);

    SetTimeButton.setBounds((XBase+590),(8*row),170,row);
    SetTimeButton.setText("Set the Site Controller Time");
    InitButton(SetTimeButton);


    CellMetrixActivationCheckbox.setBounds(XBase+390,(4*row),180,row);
    CellMetrixActivationCheckbox.setFont(fnt);
    CellMetrixActivationCheckbox.addItemListener(this);

    DisableEthResetCheckbox.setBounds(XBase+390,(6*row),180,row);
    DisableEthResetCheckbox.setFont(fnt);
    DisableEthResetCheckbox.addItemListener(this);

    ResetDischargeCountButton.setBounds((XBase+510),(10*row),250,row);
    ResetDischargeCountButton.setText("Reset All Discharge Times & Event Counts");
    InitButton(ResetDischargeCountButton);

    SensorResetButton.setBounds((XBase+590),(12*row),170,row);
    SensorResetButton.setText("Reset All Sensors");
    InitButton(SensorResetButton);

    MeasureNowButton.setBounds((XBase+590),(16*row),170,row);
    MeasureNowButton.setText("Measure Admittance All Jars");
    InitButton(MeasureNowButton);


    SetIPButton.setBounds((XBase+570),(18*row),90,row);
    SetIPButton.setText("Set IP Addr");
    InitButton(SetIPButton);


    ResetButton.setBounds((XBase+670),(18*row),90,row);
    ResetButton.setText("Reset SCmini");
    InitButton(ResetButton);

    LogOffButton.setBounds((XBase+570),(20*row),90,row);
    LogOffButton.setText("Log Off");
    InitButton(LogOffButton);

    TestButton.setBounds((XBase+670),(20*row),50,row);

    InitButton(TestButton);
    TestButton2.setBounds((XBase+670+60),(20*row),30,row);
    InitButton(TestButton2);




    // A null layout makes the children's setBounds coordinates relative to this panel. The panel
    // sits at (10, 280) and is 130 pixels tall.
    LoggingPanel.setLayout(null);
    LoggingPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Setup System Logging "));
    LoggingPanel.setBounds(LoggingPanelX,LoggingPanelY,300,(6*row)+(row/2));
    LoggingPanel.setBackground(Main.BackgColor);

    LoggingPanel.add(LogStatusButton);
    // A square button row-4 = 16 pixels wide, placed at the start of the status line.
    LogStatusButton.setBounds(10,(1*row)+2,row-4,row-4);
    LogStatusButton.setText("A");
    InitButton(LogStatusButton);

    LoggingPanel.add(LogStatusLabel);
    LogStatusLabel.setText( "USB Flash Drive Status:" );
    SetColorAndFont(LogStatusLabel);
    LogStatusLabel.setBounds(30,(1*row),140,row);

    LoggingPanel.add(LogStatusValue);
    LogStatusValue.setBounds(170,(1*row),120,row);

    LoggingPanel.add(WarningLabel );
    WarningLabel.setBounds(130,(2*row),200,row);

    LoggingPanel.add(GoodFilesLabel);
    GoodFilesLabel.setText( "Good Files:" );
    SetColorAndFont(GoodFilesLabel);
    GoodFilesLabel.setBounds(150,(3*row),80,row);

    LoggingPanel.add(GoodFilesValue );
    GoodFilesValue.setBounds(230,(3*row),50,row);


    LoggingPanel.add(BadFilesLabel);
    BadFilesLabel.setText( "Bad Files:" );
    SetColorAndFont(BadFilesLabel);
    BadFilesLabel.setBounds(150,(4*row),80,row);

    LoggingPanel.add(BadFilesValue );
    BadFilesValue.setBounds(230,(4*row),50,row);


    FreeSpaceLabel.setText(  "Free Space:" );
    SetColorAndFont(FreeSpaceLabel);
    FreeSpaceLabel.setBounds(150,(5*row),80,row);

    LoggingPanel.add(FreeSpaceValue  );
    FreeSpaceValue.setBounds(220,(5*row),60,row);


    EventLogDisableButton.setBackground(Main.BackgColor);
    EventLogEnableButton.setBackground(Main.BackgColor);

    // The button group makes the two logging radio buttons mutually exclusive. The GridLayout
    // below stacks them, so their own bounds are not used.
    EventGroup.add(EventLogDisableButton);
    EventGroup.add(EventLogEnableButton);


    LoggingPanel.add(EventPanel);
    EventPanel.setBounds(10,(2*row),110,(4*row));
    EventPanel.setLayout(new GridLayout(2,1));
    EventPanel.add(EventLogDisableButton);
    EventPanel.add(EventLogEnableButton);

    EventPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Event Logging "));
    EventPanel.setBackground(Main.BackgColor);

    EventLogDisableButton.addActionListener(this);
    EventLogEnableButton.addActionListener(this);



    VirtualStringPanel.setLayout(null);
    VirtualStringPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Setup Virtual Strings "));
    // Placed beside the logging panel at (320, 280). Its null layout lets the three radio buttons
    // and the checkbox use their own bounds.
    VirtualStringPanel.setBounds(320,(14*row),(270),(5*row)+(row/2));
    VirtualStringPanel.setBackground(Main.BackgColor);

    DisableVirtualStringsButton.setBackground(Main.BackgColor);
    DisableVirtualStringsButton.addActionListener(this);
    DisableVirtualStringsButton.setBounds(10,1*row,170,row);
    VirtualStringGroup.add(DisableVirtualStringsButton);
    VirtualStringPanel.add(DisableVirtualStringsButton);

    CombineStringsButton.setBackground(Main.BackgColor);
    CombineStringsButton.addActionListener(this);
    CombineStringsButton.setBounds(10,(2*row),150,row);
    VirtualStringGroup.add(CombineStringsButton);
    VirtualStringPanel.add(CombineStringsButton);

    SplitStringButton.setBackground(Main.BackgColor);
    SplitStringButton.addActionListener(this);
    SplitStringButton.setBounds(10,(3*row),150,row);
    VirtualStringGroup.add(SplitStringButton);
    VirtualStringPanel.add(SplitStringButton);



    EnablePhysicalStringDisplay.setBounds(50,(4*row),200,row);
    EnablePhysicalStringDisplay.setFont(fnt);
    EnablePhysicalStringDisplay.addItemListener(this);
    VirtualStringPanel.add(EnablePhysicalStringDisplay);



    OutputTitle.setFont(Title);

    OutputTitle.setBounds((XBase+320),(2*row)-2,300,row);
    OutputTitle.setText("Setup Outputs");


    OutputDefinationsBox.setBounds(OutputDefBoxX,OutputDefBoxY,270,(10*row)+(row/2));
    OutputDefinationsBorder = BorderFactory.createTitledBorder(blackLine, " Output Definations");
    OutputDefinationsBox.setBorder(OutputDefinationsBorder);

    OutputSelectionBorder  = BorderFactory.createTitledBorder(blackLine, " Select an Output");


    Output1Button.setBackground(Main.BackgColor);
    Output2Button.setBackground(Main.BackgColor);
    Output3Button.setBackground(Main.BackgColor);
    Output4Button.setBackground(Main.BackgColor);

    OutputSelectionGroup.add( Output1Button);
    OutputSelectionGroup.add( Output2Button);
    OutputSelectionGroup.add( Output3Button);
    OutputSelectionGroup.add( Output4Button);
    // A 2 by 2 grid lays out the four output buttons in the order they are added: outputs 1 and 2
    // on the top row, 3 and 4 below.
    OutputSelectionPanel.setLayout(new GridLayout(2,2));
    OutputSelectionPanel.setBorder(OutputSelectionBorder);
    OutputSelectionPanel.setBounds(OutputSelBoxX,OutputSelBoxY,(260),(4*row)+(row/2));
    OutputSelectionPanel.setBackground(Main.BackgColor);
    OutputSelectionPanel.add( Output1Button);
    OutputSelectionPanel.add( Output2Button);
    OutputSelectionPanel.add( Output3Button);
    OutputSelectionPanel.add( Output4Button);



    Output1Button.addActionListener(this);
    Output2Button.addActionListener(this);
    Output3Button.addActionListener(this);
    Output4Button.addActionListener(this);

    ActiveStateBorder  = BorderFactory.createTitledBorder(blackLine, " Select the Active Relay State ");


    ActiveOpenButton.setBackground(Main.BackgColor);
    ActiveClosedButton.setBackground(Main.BackgColor);

    ActiveStateGroup.add(ActiveOpenButton);
    ActiveStateGroup.add(ActiveClosedButton);
    ActiveStatePanel.setLayout(new GridLayout(2,1));
    ActiveStatePanel.add(ActiveOpenButton);
    ActiveStatePanel.add(ActiveClosedButton);
    ActiveStatePanel.setBorder(ActiveStateBorder);
    ActiveStatePanel.setBounds(ActiveStateBoxX,ActiveStateBoxY,(260),(3*row)+(row/2));
    ActiveStatePanel.setBackground(Main.BackgColor);


    ActiveOpenButton.addActionListener(this);
    ActiveClosedButton.addActionListener(this);

    // This panel keeps JPanel's default flow layout, so the active and inactive buttons sit side
    // by side. It is added to OutputAssignmentsPanel only by RemoveSpecificAlarmsBox.
    ManualBorder  = BorderFactory.createTitledBorder(blackLine, " Select an Output State");
    OutputActiveButton.setBackground(Main.BackgColor);
    OutputInactiveButton.setBackground(Main.BackgColor);
    OutputManualGroup.add(OutputActiveButton);
    OutputManualGroup.add(OutputInactiveButton);
    OutputManualPanel.add(OutputActiveButton);
    OutputManualPanel.add(OutputInactiveButton);
    OutputManualPanel.setBorder(ManualBorder);
    OutputManualPanel.setBounds(ManualBoxX,ManualBoxY,(260),(3*row)+(row/2));
    OutputManualPanel.setBackground(Main.BackgColor);


    OutputActiveButton.addActionListener(this);
    OutputInactiveButton.addActionListener(this);

    OutputAssignmentsBorder  = BorderFactory.createTitledBorder(blackLine, " Output Assignment ");
    // A 2 by 1 grid. The top cell always holds the mode panel. The bottom cell holds either the
    // specific alarms panel or the manual state panel. GridLayout ignores the child panels' own
    // setBounds values.
    OutputAssignmentsPanel.setBounds(OutputAssignBoxX,OutputAssignBoxY,(490),(16*row)+(row/2));
    OutputAssignmentsPanel.setBorder(OutputAssignmentsBorder);
    OutputAssignmentsPanel.setBackground(Main.BackgColor);
    OutputAssignmentsPanel.setLayout(new GridLayout(2,1));


    OutputAssignmentsPanel.add(OutputModePanel);

    ManualButton.setBackground(Main.BackgColor);
    SCMajorButton.setBackground(Main.BackgColor);
    SCMinorButton.setBackground(Main.BackgColor);
    SCAnyButton.setBackground(Main.BackgColor);
    OutputModeGroup.add(ManualButton);
    OutputModeGroup.add(SCMajorButton);
    OutputModeGroup.add(SCMinorButton);
    OutputModeGroup.add(SCAnyButton);
    // Four rows, one for each control mode. Each mode button's handler rewrites the mode bits of
    // the selected output's control word.
    OutputModePanel.setLayout(new GridLayout(4,1));
    OutputModePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select Output Control Mode "));
    OutputModePanel.setBounds(10,1*row,(260),(2*row)+(row/2));
    OutputModePanel.setBackground(Main.BackgColor);
    OutputModePanel.add(ManualButton);
    OutputModePanel.add(SCMajorButton);
    OutputModePanel.add(SCMinorButton);
    OutputModePanel.add(SCAnyButton);
    ManualButton.addActionListener(this);
    SCMajorButton.addActionListener(this);
    SCMinorButton.addActionListener(this);
    SCAnyButton.addActionListener(this);



    SpecificAlarmsPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select Specific Site Controller Alarms"));
    SpecificAlarmsPanel.setBounds(SpecificAlarmsBoxX,SpecificAlarmsBoxY,470,(7*row)+(row/2));
    // The fourteen cells fill row by row. The left column gets the six string alarms and then FCS
    // communications. The right column gets the five jar alarms, the blank Spare2 cell and then
    // FCS sensor.
    SpecificAlarmsPanel.setLayout(new GridLayout(7,2));
    SpecificAlarmsPanel.setBackground(Main.BackgColor);



    SpecificAlarmsPanel.add(StringVoltageEnable);
    StringVoltageEnable.setFont(fnt);
    StringVoltageEnable.setForeground(NormalColor);
    StringVoltageEnable.addItemListener(this);

    SpecificAlarmsPanel.add(BatteryVoltageEnable);
    BatteryVoltageEnable.setFont(fnt);
    BatteryVoltageEnable.setForeground(NormalColor);
    BatteryVoltageEnable.addItemListener(this);

    SpecificAlarmsPanel.add(StringCurrentEnable);
    StringCurrentEnable.setFont(fnt);
    StringCurrentEnable.setForeground(NormalColor);
    StringCurrentEnable.addItemListener(this);

    SpecificAlarmsPanel.add(BatteryConductanceEnable);
    BatteryConductanceEnable.setFont(fnt);
    BatteryConductanceEnable.setForeground(NormalColor);
    BatteryConductanceEnable.addItemListener(this);

    SpecificAlarmsPanel.add(StringDischargeCurrentEnable);
    StringDischargeCurrentEnable.setFont(fnt);
    StringDischargeCurrentEnable.setForeground(NormalColor);
    StringDischargeCurrentEnable.addItemListener(this);

    SpecificAlarmsPanel.add(BatteryTemperatureEnable);
    BatteryTemperatureEnable.setFont(fnt);
    BatteryTemperatureEnable.setForeground(NormalColor);
    BatteryTemperatureEnable.addItemListener(this);

    SpecificAlarmsPanel.add(StringRippleCurrentEnable);
    StringRippleCurrentEnable.setFont(fnt);
    StringRippleCurrentEnable.setForeground(NormalColor);
    StringRippleCurrentEnable.addItemListener(this);

    SpecificAlarmsPanel.add(BatteryElectrolyteEnable);
    BatteryElectrolyteEnable.setFont(fnt);
    BatteryElectrolyteEnable.setForeground(NormalColor);
    BatteryElectrolyteEnable.addItemListener(this);

    SpecificAlarmsPanel.add(StringJarVoltageDeltaEnable);
    StringJarVoltageDeltaEnable.setFont(fnt);
    StringJarVoltageDeltaEnable.setForeground(NormalColor);
    StringJarVoltageDeltaEnable.addItemListener(this);


    SpecificAlarmsPanel.add(BatteryComEnable);
    BatteryComEnable.setFont(fnt);
    BatteryComEnable.setForeground(NormalColor);
    BatteryComEnable.addItemListener(this);



    SpecificAlarmsPanel.add(StringDischargeEnable);
    StringDischargeEnable.setFont(fnt);
    StringDischargeEnable.setForeground(NormalColor);
    StringDischargeEnable.addItemListener(this);



    SpecificAlarmsPanel.add(Spare2);
    Spare2.setFont(fnt);
    Spare2.setForeground(NormalColor);


    SpecificAlarmsPanel.add(FcsComEnable);
    FcsComEnable.setFont(fnt);
    FcsComEnable.setForeground(NormalColor);
    FcsComEnable.addItemListener(this);


    SpecificAlarmsPanel.add(FcsSensorEnable);
    FcsSensorEnable.setFont(fnt);
    FcsSensorEnable.setForeground(NormalColor);
    FcsSensorEnable.addItemListener(this);

    ReturnToSiteSetupButton.setBounds((XBase+30+540),10,190,row);
    ReturnToSiteSetupButton.setText("Return to Site Setup");
    InitButton(ReturnToSiteSetupButton);


    // Built here but placed on the screen by SetupSiteSetup only when main.allowDebug is above 0
    // and the access level is at least 2.
    EnableDebug.setBounds((XBase+290),(20*row),100,row);
    EnableDebug.setFont(fnt);
    EnableDebug.addItemListener(this);


  }


  /**
   * Rebuilds the site setup screen. It resets the selected string, battery and xport update
   * selectors, clears the pane and runs the password step. It then adds widgets according to the
   * access level Main.Ok, and finally switches DisplayMode to 8 so UpdateSiteSetup starts filling
   * the fields.
   */
  void SetupSiteSetup() {

      // Mode 0 while building means any refresh in between skips both the site setup and the
      // output widget sections.
      Main.DisplayMode = 0;
      main.String = 0;
      Main.Battery = 0;


      // The constructor may have run before main.xport was set, so the reference is fetched again
      // here before it is dereferenced below.
      if(xport == null) xport = main.xport;
      main.SetupEmptyScreen();
      if(contentPane == null) {
          contentPane = Main.contentPane;
      }

      xport.updateString = 0;
      xport.updateBattery = 0;
      xport.updateDevice = 0;
      xport.updateGroup = 0;
      xport.updatePort = 0;
      xport.updateVirtualString = 0;



      // A result of 1 stops here, leaving DisplayMode at 0, so no site setup widgets are added and
      // refreshes leave both screens alone.
      if (main.SetupPassword((short) 0, 8, main.ReturnToOverviewButton, 1) == 1)
          return;


      SiteSetupTitle.setText("Site Setup");
      contentPane.add(SiteSetupTitle);
      contentPane.add(initializing);
      contentPane.add(ReturnToOverviewButton);
      main.ReturnToOverviewButton.requestFocus();
      contentPane.add(SetupSiteNameLabel);
      contentPane.add(siteNameField);

      contentPane.add(SetupSiteLocationLabel);
      contentPane.add(siteLocationField );

      contentPane.add(SetupMeasurementIntervalLabel);
      contentPane.add(AdmittanceMeasurementIntervalField );
      contentPane.add(MinimumAlarmTimeLabel);
      contentPane.add(minimumAlarmTimeField);




      contentPane.add(SiteNotesLabel);
      contentPane.add(siteNotesField);
      contentPane .add(OutputSetupButton );
      contentPane .add(ResetButton);
      contentPane .add(LogOffButton);
      contentPane .add(MeasureNowButton);



      // Level 2 or higher adds the maintenance controls: the IP button, CellMetrix, the resets,
      // time setting, logging, discovery and virtual strings.
      if(Main.Ok >= 2) {
          contentPane .add(SetIPButton);

          contentPane.add(CellMetrixActivationCheckbox);
          contentPane .add(ResetDischargeCountButton);
          contentPane .add(SensorResetButton);

          contentPane .add(ModemPowerButton);
          contentPane .add(SetTimeButton);

          contentPane .add(LoggingPanel);
          contentPane .add(DiscoverNowButton);


          contentPane .add(VirtualStringPanel);

          // Values 1, 2 and 3 select disable, combine and split. Any other value leaves the
          // group's earlier selection unchanged.
          switch(xport.pbtBatEnableVirtualStrings) {
              case 1:
                  DisableVirtualStringsButton.setSelected(true);
              break;
              case 2:
                  CombineStringsButton.setSelected(true);
              break;
              case 3:
                  SplitStringButton.setSelected(true);
              break;
          }
          if(main.allowDebug>0)contentPane .add(EnableDebug);
      }


      // Level 3 or higher, which the EnableDebug checkbox can grant, also adds the two test
      // buttons and the Ethernet reset checkbox.
      if(Main.Ok >= 3) {
          contentPane .add(TestButton);
          contentPane .add(TestButton2);
          contentPane .add(DisableEthResetCheckbox);

      }



      xport.CmdState = 0;



      // Set last, so UpdateSiteSetup only refreshes these widgets once they are all on the pane.
      Main.DisplayMode=8;
      contentPane.repaint();
  }
  /**
   * Puts the virtual string radio buttons back in line with xport. A click has already moved the
   * selection before the confirmation dialog appears, so a No answer needs this to undo it.
   */
  void SelectVirtualStringButton() {
      switch(xport.pbtBatEnableVirtualStrings) {
          case 1:
              DisableVirtualStringsButton.setSelected(true);
              break;
          case 2:
              CombineStringsButton.setSelected(true);
              break;
          case 3:
              SplitStringButton.setSelected(true);
              break;
      }
  }

/**
 * Builds the output screen for the output index currently held in output. It chooses the lower
 * assignment panel from that output's MANUAL_BIT and sets DisplayMode to 9 so UpdateSiteSetup
 * mirrors the control word. It always returns 0.
 */
public  int SetupOutputs(){

     System.out.println("DEBUG - SiteSetup.SetupOutput() START");
     main.SetupEmptyScreen();
     if(contentPane == null) {
         contentPane = Main.contentPane;
     }
     contentPane = Main.contentPane;
     contentPane.add(OutputTitle );
     contentPane.add(OutputSelectionPanel );
     contentPane.add(ActiveStatePanel );
     // For example, a word of 0x01000000 has MANUAL_BIT set and shows the manual state panel,
     // while 0x10000100 shows the specific alarms panel.
     if((xport.SiteOutputControl[output]&MANUAL_BIT)==MANUAL_BIT) {
         RemoveSpecificAlarmsBox();

     } else  {
         AddSpecificAlarmsBox();

     }
     contentPane.add( OutputAssignmentsPanel);
     contentPane.add( ReturnToSiteSetupButton );


     xport.CmdState = 0;




     // Switching to mode 9 makes UpdateSiteSetup refresh the output widgets instead of the site
     // fields.
     Main.DisplayMode=9;
     contentPane.repaint();
     System.out.println("DEBUG - SiteSetup.SetupOutput() END, DisplayMode "+Main.DisplayMode);
     return 0;
   }
 /**
  * Swaps the bottom grid cell to the specific alarms panel. Container.remove does nothing for a
  * component that is not a child, so this is harmless when the manual panel is already absent.
  */
 private static void  AddSpecificAlarmsBox(){
     OutputAssignmentsPanel.remove(OutputManualPanel);
     OutputAssignmentsPanel.add(SpecificAlarmsPanel);

 }
  /**
   * The reverse swap, used when the output is under manual control. After either swap the grid
   * holds the mode panel plus exactly one of the two lower panels.
   */
  private static void  RemoveSpecificAlarmsBox(){
      OutputAssignmentsPanel.remove(SpecificAlarmsPanel);
      OutputAssignmentsPanel.add(OutputManualPanel);

  }

  static void SetColorAndFont(JLabel label) {
      label.setForeground(ForegColor);
      label.setFont(fnt);
  }
  /**
   * Registers this object as the action listener. Every button styled here therefore goes to
   * actionPerformed, which tells buttons apart by source because they all share the command
   * "Action".
   */
  void InitButton(JButton button) {
      button.setForeground(ForegColor);
      button.setFont(fnt);
      button.addActionListener(this);
      button.setEnabled(true);
      button.setActionCommand("Action");
      button.setRolloverEnabled(true);
      button.setBorder(Main.bevelBorder2);

  }



  /**
   * Called repeatedly to refresh whichever screen is shown. It first spends one SkipUpdate count
   * if any are left. In mode 8 it copies xport values into the fields whose update flag is 1. In
   * mode 9 it mirrors xport.SiteOutputControl[output] into the mode buttons, alarm checkboxes and
   * state buttons. Other modes only update SiteNameValue.
   */
  public void UpdateSiteSetup() {

      if(xport==null) xport=main.xport;
      if(SkipUpdate>0){
          SkipUpdate--;
          return;
      }
      SiteNameValue.setText(xport.SiteName.toString());
      if(Main.DisplayMode==8) {

          initializing.setText(util.InitializingOrDiscovering());

          if(updateSiteNameField==1 ) {
              // The value listener is removed around setValue so that this programmatic change
              // does not reach propertyChange and queue a write of the same name back to xport.
              siteNameField.removePropertyChangeListener("value",this);
              siteNameField.setValue(xport.SiteName);
              siteNameField.addPropertyChangeListener("value", this);
          }
          if(updateSiteLocationField==1 ) {
              siteLocationField.removePropertyChangeListener("value",this);
              siteLocationField.setValue(xport.SiteLocation);
              siteLocationField.addPropertyChangeListener("value", this);
          }

          // Skipped both while the field has focus and while the disable-confirmation dialog is
          // open, so the user's zero stays visible until they answer.
          if(updateConductanceMeasurementIntervalField==1 && BlockAdmittanceMeasurementIntervalUpdate==0){
              AdmittanceMeasurementIntervalField.removePropertyChangeListener("value", this);
              AdmittanceMeasurementIntervalField.setValue(new Double(xport.pbtBatMeasurementInterval));
              AdmittanceMeasurementIntervalField.addPropertyChangeListener("value", this);

          }

          if(updateMinimumAlarmTimeField==1 ){
              minimumAlarmTimeField.removePropertyChangeListener("value", this);
              minimumAlarmTimeField.setValue(new Double(xport.MinimumAlarmTime));
              minimumAlarmTimeField.addPropertyChangeListener("value", this);

          }

          // The checkbox shows as checked only when xport holds exactly 4660; any other value
          // clears it.
          if(xport.usPbtCellMetrixActivated==4660) {
              // AWT Checkbox.setState does not fire item events, so these syncs never reach
              // itemStateChanged. The getState test only avoids redundant calls.
              if(!CellMetrixActivationCheckbox.getState()) CellMetrixActivationCheckbox.setState(true);
          } else {
              if(CellMetrixActivationCheckbox.getState())CellMetrixActivationCheckbox.setState(false);
          }

          if(xport.ucDisableEthReset==1) {
              if(!DisableEthResetCheckbox.getState()) DisableEthResetCheckbox.setState(true);
          } else {
              if(DisableEthResetCheckbox.getState())DisableEthResetCheckbox.setState(false);
          }




          // A value of 2 means enabled, the same value itemStateChanged writes when the box is
          // checked. Any other value unchecks the box.
          if(xport.pbtBatEnablePhysicalStringDisplay==2) {
              if(!EnablePhysicalStringDisplay.getState()) EnablePhysicalStringDisplay.setState(true);
          } else {
              if(EnablePhysicalStringDisplay.getState())EnablePhysicalStringDisplay.setState(false);

          }

          if(updateSiteNotesField==1 ) {
              siteNotesField.removePropertyChangeListener("value",this);
              siteNotesField.setValue(xport.SiteNotes);
              siteNotesField.addPropertyChangeListener("value", this);
          }



         // A value of 1 selects Disable and 2 selects Enable. Other values leave the radio group
         // as it was.
         if(xport.pbtBatEventLoggingControl == 1) {
               EventLogDisableButton.setSelected(true);
          } else if(xport.pbtBatEventLoggingControl == 2) {
              EventLogEnableButton.setSelected(true);
          }




          // When there are no bad log files, the file counts are hidden and the warning is
          // cleared. Any bad file shows both counts and the warning in magenta.
          if(xport.usBadLogFiles == 0) {
              WarningLabel.setText("");
              BadFilesValue.setForeground(NormalColor);
              BadFilesValue.setVisible(false);
              GoodFilesValue.setVisible(false);
              BadFilesLabel.setVisible(false);
              GoodFilesLabel.setVisible(false);
          } else {
              WarningLabel.setText("Possible Flash Drive Failure");
              WarningLabel.setForeground(MagentaColor);
              BadFilesValue.setForeground(MagentaColor);
              BadFilesValue.setVisible(true);
              GoodFilesValue.setVisible(true);
              BadFilesLabel.setVisible(true);
              GoodFilesLabel.setVisible(true);
          }
          // The texts are set even while they are hidden, so the counts are already current when
          // they become visible.
          GoodFilesValue.setText(Util.ConvertUnsignedIntToText(xport.usGoodLogFiles));
          GoodFilesValue.setForeground(NormalColor);
          BadFilesValue.setText(Util.ConvertUnsignedIntToText(xport.usBadLogFiles));
          LogStatusValue.setText(Util.FlashDriveStatus(xport.FlashDriveStatus));
          LogStatusValue.setForeground(Util.ChooseDiscreteValueColor(xport.FlashDriveStatusAlarm));

          // The test button labels show xport's current trigger values, which actionPerformed
          // toggles.
          if(xport.TestTrigger==0 ){
              TestButton.setText("Tst=0");
          } else {
              TestButton.setText("Tst=1");
          }

          if(xport.TestTrigger2==0 ){
              TestButton2.setText("0");
          } else {
              TestButton2.setText("1");
          }
      }
      else if(Main.DisplayMode==9) {
             // Manual control wins over the alarm bits. After that, both alarm bits select Any,
             // then major alone, then minor alone. For example, 0x30000000 selects Any. With no
             // mode bit set, the mode buttons are left untouched.
             if((xport.SiteOutputControl[output]&MANUAL_BIT)==MANUAL_BIT) {
              ManualButton.setSelected(true);
                 if( OutputAssignmentsPanel.isShowing()) RemoveSpecificAlarmsBox();

           } else {

              if((xport.SiteOutputControl[output]&(MINOR_ALARM_BIT | MAJOR_ALARM_BIT))==(MINOR_ALARM_BIT | MAJOR_ALARM_BIT)) {
                  SCAnyButton.setSelected(true);
                  // Swaps in the specific alarms panel only when the manual panel is still on
                  // screen, which happens after the output index changes to an output that is not
                  // manual.
                  if( OutputManualPanel.isShowing()) AddSpecificAlarmsBox();

              } else  if((xport.SiteOutputControl[output]&MAJOR_ALARM_BIT)==MAJOR_ALARM_BIT) {
                  SCMajorButton.setSelected(true);
                  if( OutputManualPanel .isShowing()) AddSpecificAlarmsBox();

              } else  if ((xport.SiteOutputControl[output]&MINOR_ALARM_BIT)==MINOR_ALARM_BIT) {
                  SCMinorButton.setSelected(true);
                  if( OutputManualPanel.isShowing()) AddSpecificAlarmsBox();

              }

          }
          // Each alarm bit of the word is copied to its own checkbox. For example, 0x10000101
          // checks String Voltage (0x100) and Jar Voltage (0x1) and clears all the others.
          if((xport.SiteOutputControl[output]&STRING_VOLTAGE_ALARM)!=0 ) {
              if(!StringVoltageEnable.getState()) StringVoltageEnable.setState(true);
          }  else if( StringVoltageEnable.getState())StringVoltageEnable.setState(false);

          if((xport.SiteOutputControl[output]&STRING_CURRENT_ALARM)!=0 ) {
              if(!StringCurrentEnable.getState()) StringCurrentEnable.setState(true);
          }  else if( StringCurrentEnable.getState())StringCurrentEnable.setState(false);

          if((xport.SiteOutputControl[output]&STRING_DISCHARGE_CURRENT_ALARM)!=0 ) {
              if(!StringDischargeCurrentEnable.getState()) StringDischargeCurrentEnable.setState(true);
          }  else if( StringDischargeCurrentEnable.getState())StringDischargeCurrentEnable.setState(false);

          if((xport.SiteOutputControl[output]&STRING_RIPPLE_CURRENT_ALARM)!=0 ) {
              if(!StringRippleCurrentEnable.getState()) StringRippleCurrentEnable.setState(true);
          }  else if( StringRippleCurrentEnable.getState())StringRippleCurrentEnable.setState(false);

          if((xport.SiteOutputControl[output]&STRING_JAR_VOLTAGE_DELTA_ALARM)!=0 ) {
              if(!StringJarVoltageDeltaEnable.getState()) StringJarVoltageDeltaEnable.setState(true);
          }  else if( StringJarVoltageDeltaEnable.getState())StringJarVoltageDeltaEnable.setState(false);

          if((xport.SiteOutputControl[output]&STRING_DISCHARGE_STATUS_ALARM)!=0 ) {
              if(!StringDischargeEnable.getState()) StringDischargeEnable.setState(true);
          }  else if( StringDischargeEnable.getState())StringDischargeEnable.setState(false);


          if((xport.SiteOutputControl[output]&BATTERY_VOLTAGE_ALARM)!=0 ) {
              if(!BatteryVoltageEnable.getState()) BatteryVoltageEnable.setState(true);
          }  else if( BatteryVoltageEnable.getState())BatteryVoltageEnable.setState(false);

          if((xport.SiteOutputControl[output]&BATTERY_ADMITTANCE_ALARM)!=0 ) {
              if(!BatteryConductanceEnable.getState()) BatteryConductanceEnable.setState(true);
          }  else if( BatteryConductanceEnable.getState())BatteryConductanceEnable.setState(false);

          if((xport.SiteOutputControl[output]&BATTERY_TEMPERATURE_ALARM)!=0 ) {
              if(!BatteryTemperatureEnable.getState()) BatteryTemperatureEnable.setState(true);
          }  else if( BatteryTemperatureEnable.getState())BatteryTemperatureEnable.setState(false);

          if((xport.SiteOutputControl[output]&BATTERY_ELECTROLYTE_ALARM)!=0 ) {
              if(!BatteryElectrolyteEnable.getState()) BatteryElectrolyteEnable.setState(true);
          }  else if( BatteryElectrolyteEnable.getState())BatteryElectrolyteEnable.setState(false);

          if((xport.SiteOutputControl[output]&BATTERY_COM_ALARM)!=0 ) {
              if(!BatteryComEnable.getState()) BatteryComEnable.setState(true);
          }  else if( BatteryComEnable.getState())BatteryComEnable.setState(false);






          // ACTIVE_BIT selects the manual output state, and ACTIVE_STATE_BIT set means open relay
          // contacts are the active state.
          if(( xport.SiteOutputControl[output]&ACTIVE_BIT)==ACTIVE_BIT) {
              OutputActiveButton.setSelected(true);
              System.out.println("DEBUG - UpdateSiteSetup() Select Active ");

          } else {
              OutputInactiveButton.setSelected(true);
              System.out.println("DEBUG - UpdateSiteSetup() Select Inactive");

          }


          if(( xport.SiteOutputControl[output]&ACTIVE_STATE_BIT)==ACTIVE_STATE_BIT) {
              ActiveOpenButton.setSelected(true);
          } else {
              ActiveClosedButton.setSelected(true);

          }
          // Re-selects the radio button that matches the output index, keeping the group
          // consistent with the word being shown.
          if(output == 0) {
              Output1Button.setSelected(true);
          } else if (output == 1) {
              Output2Button.setSelected(true);
          } else if (output == 2) {
              Output3Button.setSelected(true);
          } else if (output == 3) {
              Output4Button.setSelected(true);
          }

      }
  }



  /**
   * Maps 1 to Normal and 2 to Failed. Every other value gives "undefined?".
   */
  private static String NormalorFailed(int value) {
    String text;
    if(value==1) {
       text="Normal";
    } else if(value== 2) {
        text="Failed";
    } else {
        text="undefined?";
    }
    return text;
  }
  /**
   * Maps 2 to Normal and 3 to Low. Every other value, including 1, gives "undefined?".
   */
  private static String NormalorLow(int value) {
      String text;
      if(value==2) {
          text="Normal";
      } else if(value== 3) {
          text="Low";
      } else {
          text="undefined?";
      }
      return text;
  }
  /**
   * Maps 1 to Normal and 2 to Alarm. Every other value gives "undefined?".
   */
  private static String NormalorAlarm(int value) {
      String text;
      if(value== 1) {
          text="Normal";
      } else if(value== 2) {
          text="Alarm";
      } else {
          text="undefined?";
      }
      return text;
  }



  /**
   * Hooks the field to focusGained/focusLost, which switch its refresh flag, and to
   * propertyChange, which queues its value. The six columns are later overridden to 32 for the
   * three text fields.
   */
  void InitField(JTextField field) {
    field.setFont(fnt);
    field.setHorizontalAlignment(SwingConstants.RIGHT);
    field.setEditable(true);
    field.setColumns(6);
    field.setBackground(Color.white);
    field.addFocusListener(this);
    field.addPropertyChangeListener("value", this);
  }



  /**
   * Handles every button and radio click. It first restarts the password timer and clears xport's
   * device, group, string and battery selectors. The branch for the source then queues its request
   * by setting updateObject, updateOperation and, where needed, updateValue or updateParam.
   * Destructive actions ask for confirmation, and a No answer leaves only the cleared selectors
   * changed.
   */
  public  void actionPerformed(ActionEvent event){
      Object source = event.getSource();
      System.out.println("DEBUG - SiteSetup.actionPerformed()");

      if(ipSetup==null) ipSetup=main.ipSetup;
      main.RestartPasswordTimer();

      xport.updateDevice = 0;
      xport.updateGroup = 0;
      xport.updateString = 0;
      xport.updateBattery = 0;
    if(source==EventLogDisableButton) {
        // The new logging state is stored in xport right away, so the next unskipped refresh shows
        // the same selection.
        xport.updateValue = 1;
        xport.pbtBatEventLoggingControl = 1;
        xport.updateObject = 32;
        xport.updateOperation = 41;
        SkipUpdate = 3;
    } else if(source==EventLogEnableButton) {
        xport.updateValue = 2;
        xport.pbtBatEventLoggingControl = 2;
        xport.updateObject = 32;
        xport.updateOperation = 41;
        SkipUpdate = 3;
    }

    else if(source==ResetDischargeCountButton) {

        // Only this request sets update2ndValue and sets updateString to 1 after the selectors
        // were cleared above.
        if(JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(SiteSetupTitle,"All Discharge Times and Event Counts will be reset","Are You sure?",JOptionPane.YES_NO_OPTION)) {
            xport.updateValue =0 ;
            xport.update2ndValue =0 ;
            xport.updateObject = 40;
            xport.updateString = 1;
            xport.updateOperation=27;
        }
    } else if(source==SensorResetButton) {
        xport.updateObject=14;
        xport.updateOperation=14;
    }
  else if(source==TestButton) {
          // Toggles between 0 and 1: a zero trigger sends 1 and any other value sends 0. The local
          // copy is updated so the button label flips on the next refresh.
          if(xport.TestTrigger==0) {
              xport.updateValue = 1;
          } else {
              xport.updateValue = 0;

          }
          xport.updateObject = 112;
          xport.updateOperation = 8;
          xport.TestTrigger=(int)xport.updateValue;
      }


    else if(source==TestButton2) {
          if(xport.TestTrigger2==0) {
              xport.updateValue = 1;
          } else {
              xport.updateValue = 0;

          }
          xport.updateObject = 109;
          xport.updateOperation = 41;
          xport.TestTrigger2=(int)xport.updateValue;
      }
    else if(source== MeasureNowButton) {
          xport.updateObject= 500;
          xport.updateOperation=82;
      }
    else if( source==SetTimeButton) {

        if(JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(SiteSetupTitle,"Set Time?","Set Site Controller Time to PC Time",JOptionPane.YES_NO_OPTION)) {
            // seconds between the 1900 and 1970 epochs
            xport.updateValue = main.PresentTime+2208988800L;
            // The value sent is main.PresentTime shifted by the epoch offset described above.
            xport.updateObject = 110;
            xport.updateOperation=40;

        }
      }
      else if( source==ResetButton) {

        if(JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(SiteSetupTitle,"Are You Sure?","The controller will reset in about 30 secs",JOptionPane.YES_NO_OPTION)) {
            xport.updateValue = 0;
            xport.updateObject = 254;
            // The reset request uses operation -2 with value 0.
            xport.updateOperation=-2;
            main.DispStatus("Controller will reset in about 30 seconds",30000, true, Color.red);
        }
      }
    else if (source==LogOffButton) {
          // Dropping the access level to 0 means the level 2 and level 3 widgets are not added
          // again until Main.Ok is raised.
          main.Ok=0;
        main.SetupOverview();
      }

    else if (source==DiscoverNowButton) {

          xport.updateOperation=83;
          xport.updateObject=500;

      }


        else if (source==SetIPButton) {
          // Hands the screen to the IP setup, which was fetched again above in case it was null
          // when the constructor ran.
          ipSetup.SetupIpSetup();
      }

         else if (source==ReturnToSiteSetupButton) {
              SetupSiteSetup();

            }

      else if (source==ReturnToOverviewButton) {
           main.SetupOverview();

          }

        else if (source==OutputSetupButton) {
               SetupOutputs() ;

           }
        else if (source==ManualButton) {
            System.out.println("DEBUG - siteSetup.actionPerformed() Radio Button - Manual");
          RemoveSpecificAlarmsBox();
            // Clears both alarm bits and sets MANUAL_BIT. The alarm selection bits and the active
            // bits are kept; for example, 0x30000101 becomes 0x01000101.
            xport.SiteOutputControl[output] &= (~(MINOR_ALARM_BIT | MAJOR_ALARM_BIT));
            xport.SiteOutputControl[output] |=  MANUAL_BIT;

            // The whole control word is sent as updateValue, with updateParam giving the output
            // index, so the request carries every bit of that output.
            xport.updateParam = output;
            xport.updateOperation=40;
            xport.updateObject=36;
            xport.updateValue= xport.SiteOutputControl[output];
            SkipUpdate = 4;
        } else if (source==SCMajorButton) {
            System.out.println("DEBUG - SiteSetup.actionPerformed() Radio Button - Majorl");
            AddSpecificAlarmsBox();
            // Major only: clears the manual and minor bits and sets major, so 0x01000000 becomes
            // 0x10000000.
            xport.SiteOutputControl[output] &= (~(MANUAL_BIT| MINOR_ALARM_BIT));
            xport.SiteOutputControl[output] |=  MAJOR_ALARM_BIT;

            xport.updateParam = output;
            xport.updateOperation=40;
            xport.updateObject=36;
            xport.updateValue= xport.SiteOutputControl[output];
            SkipUpdate = 4;
        } else if (source==SCMinorButton) {
            System.out.println("DEBUG - SiteSetup.actionPerformed() Radio Button - Minor");
            AddSpecificAlarmsBox();
            // Minor only: clears the manual and major bits and sets minor, so 0x30000000 becomes
            // 0x20000000.
            xport.SiteOutputControl[output] &= (~(MANUAL_BIT| MAJOR_ALARM_BIT));
            xport.SiteOutputControl[output] |=  MINOR_ALARM_BIT;

            xport.updateParam = output;
            xport.updateOperation=40;
            xport.updateObject=36;
            xport.updateValue= xport.SiteOutputControl[output];
            SkipUpdate = 4;
        } else if (source==SCAnyButton) {
            System.out.println("DEBUG - SiteSetup.actionPerformed() Radio Button - Any");
            AddSpecificAlarmsBox();
            // Any: clears only MANUAL_BIT and sets both alarm bits, giving 0x30000000 plus
            // whatever alarm selection bits were already set.
            xport.SiteOutputControl[output] &= (~(MANUAL_BIT ));
            xport.SiteOutputControl[output] |=  MINOR_ALARM_BIT | MAJOR_ALARM_BIT ;

            xport.updateParam = output;
            xport.updateOperation=40;
            xport.updateObject=36;
            xport.updateValue= xport.SiteOutputControl[output];
            SkipUpdate = 4;
        } else if (source==Output1Button) {
            // Only the index changes here. The next mode 9 refresh redraws every widget and swaps
            // the lower panel for the newly selected output.
            output=0;
        } else if (source==Output2Button) {
            output=1;
        } else if (source==Output3Button) {
            output=2;
        } else if (source==Output4Button) {
            output=3;
        } else if (source==OutputActiveButton) {
            System.out.println("DEBUG - siteSetup.actionPerformed() START "+"OutputActiveButton, output "+output+", control "+xport.SiteOutputControl[output]);
            // Sets the manual active bit on the selected output's word without checking its mode.
            // SkipUpdate of 3 keeps the refresh from undoing the radio choice.
            xport.SiteOutputControl[output] |= ACTIVE_BIT ;
            xport.updateParam = output;
            xport.updateOperation=40;
            xport.updateObject=36;
            xport.updateValue= xport.SiteOutputControl[output];
            SkipUpdate = 3;

            System.out.println("DEBUG - siteSetup.actionPerformed() END   "+"OutputActiveButton, output "+output+", control "+xport.SiteOutputControl[output]);

        } else if (source==OutputInactiveButton) {
            xport.SiteOutputControl[output] &= (~ACTIVE_BIT);
            xport.updateParam = output;
            xport.updateOperation=40;
            xport.updateObject=36;
            xport.updateValue= xport.SiteOutputControl[output];
            SkipUpdate = 3;
            System.out.println("DEBUG - siteSetup.actionPerformed() "+"OutputInactiveButton, output "+output+", control "+xport.SiteOutputControl[output]);

        } else if (source==ActiveOpenButton) {
            System.out.println("DEBUG - siteSetup.actionPerformed() START "+"ActiveOpenButton, output "+output+", control "+xport.SiteOutputControl[output]);
            // Marks open contacts as the active relay state. ActiveClosedButton clears the same
            // bit.
            xport.SiteOutputControl[output] |= ACTIVE_STATE_BIT;
            xport.updateParam = output;
            xport.updateOperation=40;
            xport.updateObject=36;
            xport.updateValue= xport.SiteOutputControl[output];
            SkipUpdate = 3;
            System.out.println("DEBUG - siteSetup.actionPerformed() END   "+"ActiveOpenButton, output "+output+", control "+xport.SiteOutputControl[output]);

        } else if (source==ActiveClosedButton) {
            xport.SiteOutputControl[output] &= (~ACTIVE_STATE_BIT);
            xport.updateParam = output;
            xport.updateOperation=40;
            xport.updateObject=36;
            xport.updateValue= xport.SiteOutputControl[output];
            SkipUpdate = 3;
            System.out.println("DEBUG - siteSetup.actionPerformed() "+"ActiveClosedButton, output "+output+", control "+xport.SiteOutputControl[output]);

        } else if (source==DisableVirtualStringsButton) {
            // The selection has already moved before this dialog appears. On No,
            // SelectVirtualStringButton restores it from xport.
            if(JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(SiteSetupTitle,"Change Virtual String Type?","May Require Site Controller Reset!",JOptionPane.YES_NO_OPTION))
            {

                // Leaving combine (2) or split (3) shows a reset notice and zeroes entries 1
                // through 6 of both per-string arrays. Entry 0 is left untouched.
                if(xport.pbtBatEnableVirtualStrings == 2 || xport.pbtBatEnableVirtualStrings == 3) {

                    main.DispStatus("Reset in 30 seconds",30000, true, Color.red);
                    for(int i=1;i<=6;i++) {
                        xport.ucPbtBatStringJarsPerSubString[i]=0;
                        xport.ucPbtBatStringSubStringsPerString[i]=0;
                    }
                }
                xport.updateValue = 1;
                // The code is stored back into xport as a byte, so the radio re-sync and the
                // refresh both read the new mode at once.
                xport.pbtBatEnableVirtualStrings = (byte) xport.updateValue;
                xport.updateObject = 42;
                xport.updateOperation=41;
                SkipUpdate = 4;
            } else {
                SelectVirtualStringButton();
            }
        } else if (source==CombineStringsButton) {
                if(JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(SiteSetupTitle,"Change Virtual String Type?","May Require Site Controller Reset!",JOptionPane.YES_NO_OPTION))
                {
                    // Only a change from split (3) to combine shows the reset notice. The split
                    // branch below checks for combine (2) instead.
                    if(xport.pbtBatEnableVirtualStrings == 3) {

                        main.DispStatus("Reset in 30 seconds",30000, true, Color.red);
                      }

                    xport.updateValue = 2;
                    xport.pbtBatEnableVirtualStrings = (byte) xport.updateValue;
                    xport.updateObject = 42;
                    xport.updateOperation=41;
                    SkipUpdate = 4;
                } else {
                    SelectVirtualStringButton();
                }

        } else if (source==SplitStringButton) {
                if(JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(SiteSetupTitle,"Change Virtual String Type?","May Require Site Controller Reset!",JOptionPane.YES_NO_OPTION))
                {
                    if(xport.pbtBatEnableVirtualStrings == 2) {

                        main.DispStatus("Reset in 30 seconds",30000, true, Color.red);
                    }
                    xport.updateValue = 3;
                    xport.pbtBatEnableVirtualStrings= (byte) xport.updateValue;
                    xport.updateObject = 42;
                    xport.updateOperation=41;
                    SkipUpdate = 4;
                } else {
                    SelectVirtualStringButton();
                }

        }      else if (source==LogStatusButton) {
           // Fills Discrete's static labels before handing over the screen. The button passed last
           // is ReturnToSiteSetupButton, and the numeric arguments are passed as they stand.
           Discrete. objectValue .setText(" ");
            Discrete.objectLabel.setText("Logging Status Alarm");
            discrete.SetupDiscreteProperties ( (short)0,(short)0,(short)0,(short)0,(short)113,(byte)5,ReturnToSiteSetupButton);
        } else    return;

    }

  /**
   * Handles checkbox changes with the same timer restart and selector clearing as actionPerformed.
   * The alarm checkboxes go through ProcessEnable without setting SkipUpdate. The other checkboxes
   * queue their own requests.
   */
  public void itemStateChanged(ItemEvent e1){
      Object source = e1.getSource();


      System.out.println("DEBUG - SiteSetup.itemStateChanged()");
      main.RestartPasswordTimer();

      xport.updateDevice = 0;
      xport.updateGroup = 0;
      xport.updateString = 0;
      xport.updateBattery = 0;

    if (source==StringVoltageEnable) {
          ProcessEnable(e1,STRING_VOLTAGE_ALARM);
      } else if (source==StringCurrentEnable) {
          ProcessEnable(e1,STRING_CURRENT_ALARM);
      } else if (source==StringDischargeCurrentEnable) {
          ProcessEnable(e1,STRING_DISCHARGE_CURRENT_ALARM);
      } else if (source==StringRippleCurrentEnable) {
          ProcessEnable(e1,STRING_RIPPLE_CURRENT_ALARM);
      } else if (source==StringJarVoltageDeltaEnable) {
          ProcessEnable(e1,STRING_JAR_VOLTAGE_DELTA_ALARM);
      } else if (source==StringDischargeEnable) {
          ProcessEnable(e1,STRING_DISCHARGE_STATUS_ALARM);

      } else if (source==BatteryVoltageEnable) {
          ProcessEnable(e1,BATTERY_VOLTAGE_ALARM);
      } else if (source==BatteryConductanceEnable) {
          ProcessEnable(e1,BATTERY_ADMITTANCE_ALARM);
      } else if (source==BatteryTemperatureEnable) {
          ProcessEnable(e1,BATTERY_TEMPERATURE_ALARM);
      } else if (source==BatteryElectrolyteEnable) {
          ProcessEnable(e1,BATTERY_ELECTROLYTE_ALARM);
      } else if (source==BatteryComEnable) {
          ProcessEnable(e1,BATTERY_COM_ALARM);
      }



      else if( source == EnablePhysicalStringDisplay) {
          // Checked sends 2 and unchecked sends 1, matching the values UpdateSiteSetup tests when
          // it syncs this box.
          if(e1.getStateChange()==ItemEvent.SELECTED) {
              xport.updateValue = 2;
              EnablePhysicalStringDisplay.setState(true);
          } else if(e1.getStateChange()==ItemEvent.DESELECTED) {
              xport.updateValue = 1;
              EnablePhysicalStringDisplay.setState(false);
          }
          xport.pbtBatEnablePhysicalStringDisplay = (byte)xport.updateValue;
          xport.updateObject=47;
          xport.updateOperation=41;
          SkipUpdate = 4;
      }

      else if (source==CellMetrixActivationCheckbox) {
          System.out.println("DEBUG - SiteSetup.itemStateChanged()  CellMetrixActivationCheckbox");
          // Checking the box sends 1 at once. Unchecking asks for confirmation first. On No the
          // method returns before updateObject is set, and the box is re-checked on a later
          // refresh while xport still holds 4660.
          if(e1.getStateChange()==ItemEvent.SELECTED) {
              xport.updateValue=1;
              xport.updateOperation=8;

          } else if(e1.getStateChange()==ItemEvent.DESELECTED) {
              if(JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(SiteSetupTitle,"All CellMetrix settings will be lost!!!","Confirm CellMetrix Deactivation",JOptionPane.YES_NO_OPTION)) {
                  xport.updateValue=0;
                  xport.updateOperation=8;
              } else return;

          }
          xport.updateObject=332;
          SkipUpdate = 4;
      }

      else if (source==DisableEthResetCheckbox) {
          System.out.println("DEBUG - SiteSetup.itemStateChanged()  DisableEthResetCheckbox");
          if(e1.getStateChange()==ItemEvent.DESELECTED) {
              xport.ucDisableEthReset = 0;
          } else if(e1.getStateChange()==ItemEvent.SELECTED) {
              // 100 blocks refreshes while the dialog is open and is replaced by 10 once the
              // request is queued. On No, ucDisableEthReset keeps its previous value, and that
              // value is the one sent.
              SkipUpdate = 100;
              if(JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(SiteSetupTitle,"This should only be disabled if the controller is to run without an Ethernet connection!!!","Confirm Disable Reset on Ethernet Failure",JOptionPane.YES_NO_OPTION)) {
                  xport.ucDisableEthReset = 1;
              }

          }

              xport.updateOperation=41;
              xport.updateValue=xport.ucDisableEthReset;
              xport.updateObject=114;
              SkipUpdate = 10;

      }

      else if( source == EnableDebug) {
          // Checking the box raises the access level to 3 only when it is already at least 2.
          // Otherwise the box is unchecked again. Unchecking it changes nothing.
          if((main.allowDebug>0 )&& (e1.getStateChange()==ItemEvent.SELECTED)) {
              if(Main.Ok >= 2)Main.Ok = 3;
              else EnableDebug.setState(false);
          }
      }


  }
  /**
   * Sets or clears one alarm bit in the selected output's word and queues the whole word. For
   * example, with word 0x10000000, checking String Voltage (0x100) gives 0x10000100 and unchecking
   * it restores 0x10000000.
   */
  private void ProcessEnable(ItemEvent e1,int bitMask) {
      if(e1.getStateChange()==ItemEvent.SELECTED) {
          System.out.println("DEBUG - SiteSetup.ProcessEnabled - Selected)");
          xport.SiteOutputControl[output] |= bitMask;
      } else {
          System.out.println("DEBUG - SiteSetup.ProcessEnabled - DeSelected");
          xport.SiteOutputControl[output] &= (~(bitMask));
      }

      xport.updateParam = output;
      xport.updateOperation=40;
      xport.updateObject=36;
      xport.updateValue= xport.SiteOutputControl[output];
  }


  /**
   * Setting a field's flag to 0 stops UpdateSiteSetup from writing into that field while the user
   * edits it. focusLost sets it back to 1.
   */
  public void focusGained(FocusEvent e1) {
     Object source = e1.getSource();
      System.out.println("DEBUG - SiteSetup.focusGained()");
      main.RestartPasswordTimer();

      if ( source==siteNameField) {
          updateSiteNameField =0;
       } else if ( source==siteNotesField) {
          updateSiteNotesField =0;
      } else if ( source==siteLocationField) {
          updateSiteLocationField =0;
      } else if ( source==AdmittanceMeasurementIntervalField ) {
          updateConductanceMeasurementIntervalField =0;
      } else if ( source==minimumAlarmTimeField ) {
          updateMinimumAlarmTimeField =0;
      }
  }
 public void focusLost(FocusEvent e1) {
      Object source = e1.getSource();
      System.out.println("DEBUG - SiteSetup.focusLost()");
      main.RestartPasswordTimer();

      if ( source==siteNameField) {
          updateSiteNameField =1;
      } else if ( source==siteNotesField) {
          updateSiteNotesField =1;
      } else if ( source==siteLocationField) {
          updateSiteLocationField =1;
      } else if ( source==AdmittanceMeasurementIntervalField ) {
          updateConductanceMeasurementIntervalField =1;
      } else if ( source==minimumAlarmTimeField ) {
          updateMinimumAlarmTimeField =1;
      }

 }
  /**
   * Reacts only to "value" changes, which JFormattedTextField fires when an edit is committed.
   * Each text field copies its StringBuffer into xport.updateText and xport's own field. The
   * numeric fields are range-checked or made positive before they are queued.
   */
  public  void propertyChange(PropertyChangeEvent e1){

      System.out.println("DEBUG - SiteSetup.propertyChange()");
      String propertyName = e1.getPropertyName();
      if (!"value".equals(propertyName)) return;
      Object source = e1.getSource();
      main.RestartPasswordTimer();

        if ( source==siteNameField) {
                // The listener is removed while the field is read and added back at the end, so
                // nothing triggered during this work comes back here.
                siteNameField.removePropertyChangeListener("value",this);
                siteName = (StringBuffer)siteNameField.getValue();
                // updateText is emptied before appending, so it holds only the new text; an empty
                // field queues an empty text.
                xport.updateText.delete(0,xport.updateText.length());
                xport.updateText.append(siteName.toString());
                xport.updateObject=9;
                xport.updateOperation=7;
                // xport now refers to the field's own StringBuffer object, and later refreshes set
                // that same object back into the field.
                xport.SiteName =siteName;
                siteNameField.addPropertyChangeListener("value", this);
        } else if ( source==siteLocationField) {
            siteLocationField.removePropertyChangeListener("value",this);
            siteLocation = (StringBuffer)siteLocationField.getValue();
            xport.updateText.delete(0,xport.updateText.length());
            xport.updateText.append(siteLocation.toString());
            xport.updateObject=10;
            xport.updateOperation=7;
            xport.SiteLocation =siteLocation;
            siteLocationField.addPropertyChangeListener("value", this);
        }

        else if ( source==siteNotesField) {
            siteNotesField.removePropertyChangeListener("value",this);
            siteNotes = (StringBuffer)siteNotesField.getValue();
            xport.updateText.delete(0,xport.updateText.length());
            xport.updateText.append(siteNotes.toString());
            xport.updateObject=18;
            xport.updateOperation=7;
            xport.SiteNotes =siteNotes;
            siteNotesField.addPropertyChangeListener("value", this);
            // Only the notes branch sets SkipUpdate, to 8. The name and location fields are
            // protected from refreshes only by their focus flags.
            SkipUpdate = 8;
        }


          else if ( source== AdmittanceMeasurementIntervalField) {
              // The number is truncated toward zero, so 2.9 becomes 2. An interval of 1 is raised
              // to 2, so typing 1 queues 2.
              AdmittanceMeasurementInterval = (long) ((Number)AdmittanceMeasurementIntervalField.getValue()).doubleValue();
              if(AdmittanceMeasurementInterval== 1 ) AdmittanceMeasurementInterval=2;

              // Zero asks for confirmation. On No the method returns without queueing anything,
              // and the field keeps showing 0 until the next refresh that is not skipped.
              if(AdmittanceMeasurementInterval==0) {
                  BlockAdmittanceMeasurementIntervalUpdate=1;
                  if (JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(SiteSetupTitle, "Disable All Admittance Measurements?", "Confirm", JOptionPane.YES_NO_OPTION)) {
                      AdmittanceMeasurementInterval = xport.pbtBatMeasurementInterval;
                      BlockAdmittanceMeasurementIntervalUpdate=0;
                      return;
                  } else {
                      BlockAdmittanceMeasurementIntervalUpdate=0;
                      System.out.println("DEBUG - SiteSetup.propertyChange() AdmittanceMeasurementIntervalField YES");
                  }
              }
              // Negative values and values above 32000 are rejected with an error message and
              // nothing is queued, so 32000 is the largest accepted interval.
              if( AdmittanceMeasurementInterval<0) {
                  main.DispConErr("Error - Interval can not be negative?");
                  return;
              }
              if( AdmittanceMeasurementInterval>32000) {
                  main.DispConErr("Error - Max Interval is 32,000 Hours?");
                  return;
              }

            xport.pbtBatMeasurementInterval = (int)AdmittanceMeasurementInterval;
              xport.updateValue = AdmittanceMeasurementInterval;
              xport.updateObject = 11;
              xport.updateOperation = 8;
            // Unlike the other propertyChange branches, this one clears the string and battery
            // selectors itself, because propertyChange does not clear them first.
            xport.updateString = 0;
            xport.updateBattery =0;
              SkipUpdate = 8;
          }
        else if ( source== minimumAlarmTimeField) {
            minimumAlarmTimeField.removePropertyChangeListener("value",this);
            minimumAlarmTime = (long) ((Number)minimumAlarmTimeField.getValue()).doubleValue();
            // A negative entry is made positive, so -5 becomes 5. The value sent is scaled by
            // 1000, so 5 goes out as 5000.
            if( minimumAlarmTime<0) minimumAlarmTime=0-minimumAlarmTime;

            xport.updateValue = minimumAlarmTime*1000;
            xport.updateObject = 111;
            xport.updateOperation = 40;
            // xport keeps the unscaled value, which is what UpdateSiteSetup shows back in the
            // field.
            xport.MinimumAlarmTime =(int)minimumAlarmTime;
            minimumAlarmTimeField.addPropertyChangeListener("value", this);

        }


  }
}
