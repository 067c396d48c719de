import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class Rim implements FocusListener, ItemListener, PropertyChangeListener, ActionListener
{  
    /**
     * These static listener fields are shared by all instances, so assigning one replaces it for
     * every Rim.
     */
    static FocusListener          processFocus;
    static ItemListener           itemStateChanged;
    static ActionListener         actionPerformed;
    
    private XPortComm        xport = null;   
    private Util             util;
    private Main             main;
    private Analog           analog;
    private Discrete         discrete;
    private SingleString     singleString;

    Container contentPane;
    
    
    private static Color ForegColor = new Color( 102, 102, 153 );      // grey   
    private static Color NormalColor = Color.black;    
    private static Color MagentaColor = Color.magenta;
    
    private static Font   fnt   = new Font( "Dialog", Font.BOLD, 12 );
    private static Font   Title = new Font( "Dialog", Font.BOLD, 16 );
    
    Component Line;
    int p;
    
    /**
     * Left-column x positions in pixels. The name starts 25 px right of its label and the value
     * 175 px right of the name, so a value begins 200 px from its label (225 − 25).
     */
    final int label1           = 25;        // left column
    final int Name1            = 50;
    final int value1           = 225;
    
    /**
     * The right column repeats the left column's spacing shifted 400 px (425 − 25, 450 − 50, 625 −
     * 225). Keep the three pairs in step or the two columns stop lining up.
     */
    final int label2           = 425;       // right column
    final int Name2            = 450;
    final int value2           = 625;
    
    static final int row          = 20;        // labels and values are 20 pixels apart vertically
    /**
     * With this width a left-column value ends at 225 + 160 = 385, which leaves a 40 px gap before
     * the right column starts at label2 = 425.
     */
    static final int ValueLen     = 160;
    
    static final int UnsupportedIntegerValue = 32100; 
    
    static JButton   PendingButton;

    
    /**
     * Type codes are held as short. The entity codes below pair with them by value (RIM 1 ↔ 110,
     * ROM 2 ↔ 120), but nothing here computes one from the other.
     */
    final short RIM = 1;
    final short ROM = 2;
    final short FCS = 3;
    final short UGM = 4;
    
    final short RIM_ENTITY = 110;
    final short ROM_ENTITY = 120;
    final short FCS_ENTITY = 130;
    final short UGM_ENTITY = 140;
    
    int blockTempStatus = 0;
       
    private static Border blackLine;
    
    
    private static NumberFormat wholeNumberFormat;
    private static NumberFormat twoDecimalFormat;
    private        NumberFormat OneDecimalPlaceNumberFormat;
    private static NumberFormat slopeFormat;
    
  final int Rims = 8;
  final int Roms = 8;

  JLabel  MainTitle    = new JLabel("", JLabel.CENTER);
    
  /**
   * Length is Rims + 1 = 9, so indexes 0 through 8 are in range and an index equal to Rims is
   * valid. Creating the array makes only null slots; each button must be constructed before it is
   * used.
   */
  JButton RimButton[]  = new JButton[Rims+1];


  JButton RomButton[]  = new JButton[Roms+1];
  
  
  /**
   * Sized Rims + 1 and Roms + 1 like the button arrays, so the same index addresses a button and
   * its name label.
   */
  JLabel  RimNameValue[]       = new JLabel[Rims+1];
  JLabel  RomNameValue[]       = new JLabel[Roms+1];
  
  
  JButton ResetAllPollAndErrorCountButton = new JButton();
  
  JLabel AllPollsLabel     = new JLabel();
  JLabel AllPollsValue     = new JLabel();
  JLabel AllErrorsLabel    = new JLabel();
  JLabel AllErrorsValue    = new JLabel();
  
  JLabel BSPollsLabel     = new JLabel();
  JLabel BSPollsValue     = new JLabel();
  JLabel BSErrorsLabel    = new JLabel();
  JLabel BSErrorsValue    = new JLabel();
  JButton ResetBSPollAndErrorCountButton = new JButton();
  
  
  
  
//******************************************************************************************
//
//  Device name box
//
//******************************************************************************************
  
  
              private static TitledBorder DeviceNameBorder;
              /**
               * Static components are shared by every Rim instance. A Swing component has only one
               * parent, so adding it to another container removes it from the first.
               */
              private static JLabel   DeviceNameBox = new JLabel();
              private static int      DeviceNameBoxX = 10;
              /**
               * Resolves to 20 × 5 = 100 px, the same y as InputNameBoxY and ModePanelY.
               */
              private static int      DeviceNameBoxY = row*5;
  
  
              /**
               * 32 is only the starting capacity of the buffer. It does not limit how long the
               * text can grow.
               */
              private static StringBuffer DeviceNameTextBuffer = new StringBuffer( 32 );
              private static JFormattedTextField DeviceNameField = new JFormattedTextField( DeviceNameTextBuffer );
              private static int      DeviceNameFieldHasFocus = 0;
  
  
              private static JButton  DeleteButton = new JButton();
  
  
  
  
  
  
  
//   RIM screen
  
  static final int RimInputs = 7;
  
  final int RimLabel             = 30;
  /**
   * Evaluates to 25 + 25 = 50, the same x as Name1.
   */
  final int RimName              = label1 + 25;
  final int RimState             = 300;

  final int RimLabelLen          = 65;
  /**
   * The name column spans 50 to 50 + 250 = 300 and so ends exactly where RimState begins. The
   * state column then runs 300 to 550.
   */
  final int RimNameLen           = 250;
  final int RimStateLen          = 250;
   
  static  JButton NextRemButton     = new JButton();
  static  JButton PreviousRemButton = new JButton();
  
  private static JLabel RemTitle     = new JLabel( "", JLabel.CENTER );
  private static JLabel RemTitleName = new JLabel( "", JLabel.CENTER );
  
//******************************************************************************************
//
//  RIM address
//
//******************************************************************************************
  
  
  private static JLabel  RimAddrValue             = new JLabel();
  private static JLabel  RimAddrLabel             = new JLabel();
  
  
  /**
   * Java bytes are signed (−128 to 127). An address above 127 reads as negative unless masked with
   * & 0xFF before it is shown or compared.
   */
  static byte            RemAddress             = 0;


    
//******************************************************************************************
//
//  Communication status and AC voltage
//
//******************************************************************************************
   
  
  
  private static JLabel  RimComStatusLabel        = new JLabel();
  private static JLabel  RimComStatusValue        = new JLabel();
  private static JButton RimComStatusButton       = new JButton();
    
  
 
  private static JLabel  RimAcVoltageLabel        = new JLabel();
  private static JLabel  RimAcVoltageValue        = new JLabel();
  private static JButton RimAcVoltageButton       = new JButton();
  

    
//******************************************************************************************
//
//  Rim row
//
//******************************************************************************************
   
  

  private static JLabel  RimCompositeStatusLabel       = new JLabel();
  private static JLabel  RimCompositeStatusValue       = new JLabel();
  private static JButton RimCompositeStatusButton      = new JButton();
  
  
  private static JButton RimNameButton             = new JButton();

  
  
  
  
  
  
  private static   JButton NextRimButton          = new JButton();
  private static   JButton PreviousRimButton      = new JButton();
  
  
  

//******************************************************************************************
//
//  RIM Input box
//
//******************************************************************************************
  
  
  private static TitledBorder RimInputBoxBorder;
  /**
   * Sized RimInputs = 7, so valid indexes are 0 through 6. Unlike the Rim and Rom arrays there is
   * no extra slot. The parallel RimInput arrays below share this length and indexing.
   */
  private static JLabel[]     RimInputBox = new JLabel[RimInputs];
  
  private static int         RimInputBoxX = 10;
  /**
   * 20 × 4 = 80 px from the top.
   */
  private static int         RimInputBoxY = ((row * 4));
  

  private static JLabel[]      RimInputName       = new JLabel[RimInputs];
  private static JButton[]     RimInputButton     = new JButton[RimInputs];
 
  
  
  private static JLabel[]      RimInputLabel       = new JLabel[RimInputs];
  private static JLabel[]      RimInputState       = new JLabel[RimInputs];
  private static JLabel[]      RimInputMode        = new JLabel[RimInputs];
  
  


  
//******************************************************************************************
//
//  RIM Environment box
//
//******************************************************************************************
  
  
  private static TitledBorder RimEnvBoxBorder;
  private static JLabel   RimEnvBox           = new JLabel();
  private static int      RimEnvBoxX = 10;
  /**
   * 20 × 16 = 320 px, which is 240 px (12 rows) below the input box at y = 80.
   */
  private static int      RimEnvBoxY = ((row * 16));


  
  
  private static JLabel  RimEnvTemperatureLabel   = new JLabel();
  private static JLabel  RimEnvTemperatureValue   = new JLabel();
  private static JButton RimEnvTemperatureButton  = new JButton();
  
  
  private static JLabel  RimEnvHumidityLabel      = new JLabel();
  private static JLabel  RimEnvHumidityValue      = new JLabel();
  private static JButton RimEnvHumidityButton     = new JButton();
  
  
  private static JLabel  RimFirmwareLabel         = new JLabel(); 
  private static JLabel  RimFirmwareValue         = new JLabel();
  
  
  private static JLabel  RimHardwareLabel         = new JLabel();
  private static JLabel  RimHardwareValue         = new JLabel();

  
  
  
  
  
  static JLabel PollCountLabel                       = new JLabel();
  static JLabel PollCountValue                       = new JLabel();
  static JLabel ErrorCountLabel                      = new JLabel();
  static JLabel ErrorCountValue                      = new JLabel();
  
  JButton ResetPollAndErrorCountButton               = new JButton();
  
  
  private static JLabel InputDeviceAndPort          = new JLabel();
  
  static  JButton NextInputButton                = new JButton();
  static  JButton PreviousInputButton            = new JButton();
    
  
  
//******************************************************************************************
//
//  Input Name Box
//
//******************************************************************************************
  

  private static TitledBorder InputNameBorder;
  private static JLabel InputNameBox   = new JLabel();
  private static int InputNameBoxX     = 10;
  /**
   * 20 × 5 = 100 px, the same position as the device name box (10, 100).
   */
  private static int InputNameBoxY     = row * 5;
  
    
  private static StringBuffer InputNameTextBuffer = new StringBuffer( 32 );
  private static JFormattedTextField InputNameField = new JFormattedTextField( InputNameTextBuffer );
  private static int InputNameFieldHasFocus = 0;  
    
  

//******************************************************************************************
//
//  Rim Input Digital
//
//******************************************************************************************
  

  
  private static  TitledBorder InputDigitalBorder;
  private static  JLabel InputDigitalBox   = new JLabel();
  private static  int InputDigitalBoxX     = 10;
  /**
   * 20 × 10 = 200 px. The high, low and threshold boxes below are placed relative to this point.
   */
  private static  int InputDigitalBoxY     = row * 10;
  
  
  private static JLabel  InputDigitalStateLabel  = new JLabel();
  private static JLabel  InputDigitalState       = new JLabel();
  
  private static JButton InputDigitalAlarmButton = new JButton();
  
      

//******************************************************************************************
//
// InputDigital High Text Box 
//
//******************************************************************************************
  
 
  
  private static TitledBorder InputHighTextBorder;
  private static JLabel InputHighTextBox    = new JLabel();
  /**
   * This depends on InputDigitalBoxX declared above. A static initializer may not refer forward to
   * a later static field by simple name, so moving this line above that declaration will not
   * compile.
   */
  private static int InputHighBoxX          = InputDigitalBoxX + 5;
  /**
   * 200 + 40 = 240 px, 15 px right of the digital box (x = 15).
   */
  private static int InputHighBoxY          = InputDigitalBoxY + 40 ;


  
  private static StringBuffer InputHighTextBuffer = new StringBuffer( 32 );
  private static JFormattedTextField InputHighTextField = new JFormattedTextField( InputHighTextBuffer );
  private static int InputHighTextFieldHasFocus = 0;
  
  
//******************************************************************************************
//
// InputDigital Low Text Box 
//
//******************************************************************************************
  
 
  
  private static TitledBorder InputLowTextBorder;
  private static JLabel InputLowTextBox     = new JLabel();
  private static int InputLowBoxX           = InputDigitalBoxX + 5;
  /**
   * 200 + 100 = 300 px, which is 60 px below the high text box.
   */
  private static int InputLowBoxY           = InputDigitalBoxY + (row * 5);


  
  private static StringBuffer InputLowTextBuffer = new StringBuffer( 32 );
  private static JFormattedTextField InputLowTextField = new JFormattedTextField( InputLowTextBuffer );
  private static int InputLowTextFieldHasFocus = 0;
  
  
  
//******************************************************************************************
//
//           Threshold -- InputDigital box
//
//******************************************************************************************
  

  

  



private static JLabel InputThresholdBox = new JLabel();
  private static int InputThresholdBoxX = InputDigitalBoxX + 5;
  /**
   * 200 + 160 = 360 px, at the same x (15) as the high and low boxes.
   */
  private static int InputThresholdBoxY = InputDigitalBoxY + (row * 8);

    
    
  private static JFormattedTextField InputThresholdField = new JFormattedTextField( twoDecimalFormat );
  private static long InputThresholdValue;
  private static int InputThresholdFieldHasFocus = 0;


  private static JLabel InputDigitalRawValue        = new JLabel();
   
 
    
  private static JLabel InputThresholdUnits = new JLabel();
  
    
  
  
//******************************************************************************************
//
// Rim Input Analog Box
//
//******************************************************************************************
  
  
  
  private static TitledBorder InputAnalogBorder;
  private static JLabel InputAnalogBox   = new JLabel();
  private static int InputAnalogBoxX     = 10;
  /**
   * Same origin as InputDigitalBox, (10, 200).
   */
  private static int InputAnalogBoxY     = row * 10;
  
  
  private static JLabel  InputAnalogInputValueLabel  = new JLabel();
  private static JLabel  InputAnalogInputValue       = new JLabel();
  
  private static JLabel  InputAnalogValueLabel  = new JLabel();
  private static JLabel  InputAnalogValue       = new JLabel();
   
  private static JLabel  InputAnalogFormulaLabel  = new JLabel();
  private static JLabel  InputAnalogFormula       = new JLabel();
   
  private static JButton InputAnalogAlarmButton = new JButton();
  
    

//******************************************************************************************
//
//   InputAnalog Slope Box 
//
//******************************************************************************************
  
 
  private static JLabel InputAnalogSlopeBox   = new JLabel();
  private static JLabel InputAnalogSlopeUnits = new JLabel();
   
  
  private static int InputAnalogSlopeBoxX     = InputAnalogBoxX + 5;
  /**
   * The slope box lands at (15, 300). The offset box sits beside it at x = 420 on the same row.
   */
  private static int InputAnalogSlopeBoxY     = InputAnalogBoxY + (row * 5);  

    
    
 private static JFormattedTextField InputAnalogSlopeField = new JFormattedTextField( slopeFormat );
 private static long InputAnalogSlopeNumerator;  
 private static long InputAnalogSlopeDenominator;
 private static double slope;
 private static int InputAnalogSlopeFieldHasFocus = 0;
    
  
  
//******************************************************************************************
//
// InputAnalog Offset Box 
//
//******************************************************************************************
  
 
  
  private static JLabel InputAnalogOffsetBox   = new JLabel();
  private static JLabel InputAnalogOffsetUnits = new JLabel();
   
  
  /**
   * 10 + 410 = 420 px, at the same x as the decimal places box below.
   */
  private static int InputAnalogOffsetBoxX     = InputAnalogBoxX + 410;
  private static int InputAnalogOffsetBoxY     = InputAnalogBoxY + (row * 5);

    
  private static JFormattedTextField InputAnalogOffsetField = new JFormattedTextField( wholeNumberFormat );
  private static long InputAnalogOffsetNumerator = 0;  
  /**
   * The offset starts as 0 / 1, a value of 0, and the denominator is non-zero from the start.
   */
  private static long InputAnalogOffsetDenominator = 1;
  private static double offset;
  private static int InputAnalogOffsetFieldHasFocus = 0;
  private static int InputAnalogOffsetButtonHasFocus = 0;

    
  
//******************************************************************************************
//
// InputAnalog Decimal Places Box 
//
//******************************************************************************************
  
 
  
  private static JLabel InputAnalogDecimalPlacesBox   = new JLabel();
  private static final int InputAnalogDecimalPlacesBoxX = InputAnalogBoxX + 410;
  /**
   * Resolves to (420, 360), on the same row as the units box at (15, 360).
   */
  private static final int InputAnalogDecimalPlacesBoxY = InputAnalogBoxY + (row * 8);
  
    
  private static JFormattedTextField InputAnalogDecimalPlacesField = new JFormattedTextField( wholeNumberFormat );
  private static long InputAnalogDecimalPlacesValue = 0;
  private static int InputAnalogDecimalPlacesFieldHasFocus = 0;

    
  
//******************************************************************************************
//
// Analog Units Box 
//
//******************************************************************************************
  
 
  
  private static JLabel AnalogUnitsBox   = new JLabel();
  private static int AnalogUnitsBoxX     = InputAnalogBoxX + 5;
  private static int AnalogUnitsBoxY     = InputAnalogBoxY + (row * 8);
  
    
  
  private static StringBuffer AnalogUnitsBuffer = new StringBuffer( 32 );
  private static JFormattedTextField AnalogUnitsField = new JFormattedTextField( AnalogUnitsBuffer );
  private static int AnalogUnitsFieldHasFocus = 0;
  
  
  

//******************************************************************************************
//
//  Mode Box
//
//******************************************************************************************
  
 
  
  private static JRadioButton DigitalButton    = new JRadioButton("Digital", true );
  private static JRadioButton AnalogButton     = new JRadioButton("Analog DC", false );
  private static JRadioButton AnalogRMSButton  = new JRadioButton("Analog AC RMS", false );
  
    
  
    
  /**
   * Digital is constructed selected and the two analog choices unselected. When all three are in
   * this group, exactly one choice is selected at the start and choosing one clears the others.
   */
  private static ButtonGroup ModeGroup = new ButtonGroup();
  
  private static JPanel ModePanel = new JPanel();
  private static int    ModePanelX = 405;
  private static int    ModePanelY = row * 5;
  
  
    
    
  
  
  
//   ROM screen
  
  private static int RomOutputs              = 4;
  private static int RomOutputBoxX           = 10;
  private static int RomOutputBoxY           = ((row * 4));
       
  
    
  
  /**
   * The length RomOutputs + 1 = 5 is fixed when the class initializes. Because RomOutputs is not
   * final, a later change to it does not resize any of these arrays.
   */
  private static TitledBorder[] RomOutputBoxBorder      = new TitledBorder[RomOutputs+1];
  private static JLabel [] RomOutputBox                 = new JLabel[RomOutputs+1];
  
   
  
  
  
  private static JRadioButton[]  RomOutputState2Button  = new JRadioButton[RomOutputs+1];
  private static JRadioButton[]  RomOutputState1Button  = new JRadioButton[RomOutputs+1];
  
  /**
   * Each slot starts null. A group and a panel must be created per output before its two radio
   * buttons can be added.
   */
  private static ButtonGroup[]   RomOutputGroup      = new ButtonGroup[RomOutputs+1];
  private static JPanel[]        RomOutputPanel      = new JPanel[RomOutputs+1];
  
  private static JButton[]       RomOutputSetupButton        = new JButton[RomOutputs+1];

  private static JLabel[]        RomOutputState              = new JLabel[RomOutputs+1];
  
  private static JLabel[]        RomOutputHighLabel               = new JLabel[RomOutputs+1];
  private static JLabel[]        RomOutputLowLabel                = new JLabel[RomOutputs+1];
  private static JLabel[]        RomOutputStateLabel         = new JLabel[RomOutputs+1];
  
  
  
  
  
  private static JButton         NextRomButton     = new JButton();
  private static JButton         PreviousRomButton = new JButton();
  
  /**
   * Sized like the other ROM output arrays, so index i always refers to the same output across
   * them.
   */
  private static JLabel[]        Working                   = new JLabel[RomOutputs+1];
  private static JButton         RomNameButton             = new JButton();
      
  
  
  
 

 
   

//******************************************************************************************
//
//  Output Settings  -- ROM screen
//
//******************************************************************************************
  
   
  
  
 
  
  
  
  static JButton NextOutputButton     = new JButton();
  static JButton PreviousOutputButton = new JButton();
  
    
  
  

//******************************************************************************************
//
//  Output Definitions Box -- ROM Screen  
//
//******************************************************************************************
  
 
  
  
  private static TitledBorder OutputDefinitionsBorder;
  private static JLabel OutputDefinitionsBox    = new JLabel();
  private static final int OutputDefBoxX        = 10;
  /**
   * 20 × 5 = 100 px. The name, state 2 and state 1 boxes below sit inside this box at x = 20.
   */
  private static final int OutputDefBoxY        = ((row * 5));
  

  
  
  
  
  

//******************************************************************************************
//
// Output Name Box -- ROM screen
//
//******************************************************************************************
  

  
  private static TitledBorder OutputNameBorder;
  private static JLabel OutputNameBox   = new JLabel();
  private static final int OutputNameBoxX     = 20;
  private static final int OutputNameBoxY     = ((row * 6));
  
    
  private static StringBuffer OutputNameTextBuffer = new StringBuffer( 32 );
  private static JFormattedTextField OutputNameField = new JFormattedTextField( OutputNameTextBuffer );
  private static int OutputNameFieldHasFocus = 0;
  
  
//******************************************************************************************
//
//  Output State 2 Box -- ROM screen
//
//******************************************************************************************
  
  
    
  
  private static TitledBorder OutputState2TextBorder;
  private static JLabel       OutputState2TextBox         = new JLabel();
  private static final int    OutputState2BoxX            = 20;
  /**
   * The name, state 2 and state 1 boxes are 60 px (three rows) apart: y = 120, 180, 240.
   */
  private static final int    OutputState2BoxY            = ((row * 9));


  
  private static StringBuffer OutputState2TextBuffer      = new StringBuffer( 32 );
  private static JFormattedTextField   OutputState2TextField = new JFormattedTextField( OutputState2TextBuffer );
  private static int          OutputState2TextFieldHasFocus = 0;
  
  
//******************************************************************************************
//
//  Output State 1 Box -- ROM screen
//
//
//******************************************************************************************
  
   
  
  private static TitledBorder OutputState1TextBorder;
  private static JLabel       OutputState1TextBox         = new JLabel();
  private static final int    OutputState1BoxX            = 20;
  private static final int    OutputState1BoxY            = ((row * 12));


  
  private static StringBuffer OutputState1TextBuffer      = new StringBuffer( 32 );
  private static JFormattedTextField   OutputState1TextField = new JFormattedTextField( OutputState1TextBuffer );
  private static int          OutputState1TextFieldHasFocus = 0;
  
  
  

//******************************************************************************************
//
//  OutputAssignments Box -- Rom screen
//
//******************************************************************************************
  
 
  
  private static TitledBorder OutputAssignmentsBorder;
  private static JLabel OutputAssignmentsBox   = new JLabel();
  private static final int OutputAssignBoxX      = 300;
  /**
   * The assignment box is at (300, 100). Its radio panel is drawn 10 px in and 20 px down at (310,
   * 120).
   */
  private static final int OutputAssignBoxY      = ((row * 5));
  
   
  
  
  //******************************************************************************************
  //
  //  Output Assignment  Button -- Rom screen
  //
  //******************************************************************************************
    
  
  private static JRadioButton NormalButton   = new JRadioButton("SNMP or Web Control", true );
  private static JRadioButton SCMajorButton   = new JRadioButton("Site Controller - Major Alarms", false );
  private static JRadioButton SCMinorButton   = new JRadioButton("Site Controller - Minor Alarms", false );
  private static JRadioButton SCAnyButton    = new JRadioButton("Site Controller - Major & Minor Alarms", false );  
    
  
    
  /**
   * "SNMP or Web Control" is constructed selected and the three Site Controller choices
   * unselected. Grouped, they keep exactly one assignment selected.
   */
  private static ButtonGroup OutputModeGroup = new ButtonGroup();
  
  private static JPanel OutputModePanel      = new JPanel();
  
  private static int    OutputModePanelX      = 310;
  private static int    OutputModePanelY      = row * 6;
  
  
  
//******************************************************************************************
//
//  Specific Alarms panel  -- Rom screen
//
//******************************************************************************************
 
  
  
  private static TitledBorder SpecificAlarmsBorder;
  private static JPanel       SpecificAlarmsPanel    = new JPanel();
  private static int          SpecificAlarmsBoxX      = 310;
  /**
   * 20 × 12 = 240 px, the same y as the state 1 box in the left column.
   */
  private static int          SpecificAlarmsBoxY      = row * 12;
    
  
  
  private static Checkbox StringVoltageEnable               = new java.awt.Checkbox(" String Voltage Alarm");
  private static Checkbox StringCurrentEnable               = new java.awt.Checkbox(" String Float Current Alarm");
  private static Checkbox StringDischargeCurrentEnable      = new java.awt.Checkbox(" String Discharge Current Alarm");
  private static Checkbox StringRippleCurrentEnable          = new java.awt.Checkbox(" String Ripple Alarm");
  private static Checkbox StringJarVoltageDeltaEnable        = new java.awt.Checkbox(" String Jar Voltage Delta Alarm");
  private static Checkbox StringDischargeEnable             = new java.awt.Checkbox(" String Discharge Alarm");

  private static Checkbox BatteryVoltageEnable               = new java.awt.Checkbox(" Jar Voltage Alarm");
  private static Checkbox BatteryConductanceEnable           = new java.awt.Checkbox(" Jar Admittance Alarm");
  private static Checkbox BatteryTemperatureEnable           = new java.awt.Checkbox(" Jar Temperature Alarm");
  private static Checkbox BatteryElectrolyteEnable           = new java.awt.Checkbox(" Jar Electrolyte Alarm");
    
  
   
  private static BevelBorder  bevelBorder2 = new BevelBorder( BevelBorder.RAISED );
  
  
  
  private JLabel BatteryLabel         = new JLabel("", JLabel.CENTER );
  private JLabel BatteryValue         = new JLabel("", JLabel.CENTER );

  
  
    
  private JLabel V1Label             = new JLabel();
  private JLabel V1Value             = new JLabel();
  
  
  private JLabel V2Label             = new JLabel();
  private JLabel V2Value             = new JLabel();
  
  
  private JLabel V3Label             = new JLabel();
  private JLabel V3Value             = new JLabel();
  
  
  private JLabel ReferenceGroundLabel      = new JLabel();
  private JLabel EarthGroundLabel          = new JLabel();
  
   

  
  private JLabel CommonModeLabel            = new JLabel();
  private JLabel CommonModeValue            = new JLabel();
  private JLabel CommonModeLabelg           = new JLabel("", JLabel.CENTER );
  private JLabel CommonModeValueg           = new JLabel("", JLabel.CENTER );
  private JButton CommonModeButton          = new JButton();
  
  
  
  
  
  
  private JLabel ReferenceErrorLabel        = new JLabel();
  private JLabel ReferenceErrorValue        = new JLabel();
  private JButton ReferenceErrorAlarmButton = new JButton();
  private JLabel ReferenceErrorLabelg       = new JLabel("", JLabel.CENTER );
  private JLabel ReferenceErrorValueg       = new JLabel("", JLabel.CENTER );
  
  
  
  
  private JLabel DifferentialVoltageLabel   = new JLabel();
  private JLabel DifferentialVoltageValue   = new JLabel();
  private JButton DifferentialVoltageButton  = new JButton();
  
  private JLabel DifferentialVoltageLabelg   = new JLabel("", JLabel.CENTER );
  private JLabel DifferentialVoltageValueg   = new JLabel("", JLabel.CENTER );

  
  
  private JLabel TroubleAlarmLabel            = new JLabel();
  private JLabel TroubleAlarmValue            = new JLabel();
  private JButton TroubleAlarmButton           = new JButton();
                 

  final int horz = 130;
    private JLabel FaultLabel      = new JLabel();
    private JLabel MonitorLabel     = new JLabel(); 

   
  static JButton ReturnToRimInputButton = new JButton();
  
    
  static JButton ReturnToRimButton = new JButton();
  static JButton ReturnToRomButton = new JButton();
  static JButton ReturnToUGMButton = new JButton();
  static JButton ReturnToMainButton = new JButton();
  
  
  JLabel initializing        = new JLabel();
  
  /**
   * Static, so a value set through any instance is seen by all of them.
   */
  static int SkipUpdate      = 0;
  
  static short   Device;
  /**
   * The port is kept as a signed byte. Values above 127 read as negative without & 0xFF.
   */
  static byte    Port;
	static int     DeviceIndex;
  static int     LastType;
  /**
   * char is an unsigned 16-bit value, unlike the signed byte and short fields above.
   */
  static char    BusPort;
    
  
    
}
