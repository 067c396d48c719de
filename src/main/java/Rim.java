/*
 * Builds and drives the Swing screens for remote agent devices: a list of eight RIMs and eight
 * ROMs, status screens for RIM, ROM and UGM units, and setup screens for RIM inputs, ROM outputs
 * and device names. The constructor places every component once at fixed pixel bounds. Each Setup
 * method empties the screen, adds only the components it needs, and stores the device and port in
 * static fields that all screens share. UpdateRim copies readings from the xport arrays into the
 * components of the current display mode. The listeners turn edits into one pending request in
 * xport's update fields, and focus flags plus SkipUpdate keep refreshes from overwriting them.
 */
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
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import javax.swing.JOptionPane;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

/**
 * One instance is the focus, item, property-change and action listener for every field, checkbox
 * and button it creates. Each handler therefore tells its sources apart by object identity, not by
 * action command.
 */
class Rim implements FocusListener, ItemListener, PropertyChangeListener, ActionListener
{  
    static FocusListener          processFocus;
    static ItemListener           itemStateChanged;
    static ActionListener         actionPerformed;
    
    /**
     * Shared with the communication side in both directions: Setup methods write its request
     * fields, UpdateRim reads its status arrays, and the listeners write its update fields.
     * Several methods fetch it again from main.xport when it is still null.
     */
    private XPortComm        xport = null;   
    private Util             util;
    private Main             main;
    private Analog           analog;
    private Discrete         discrete;
    private SingleString     singleString;

    /**
     * Starts as Main.contentPane. Setup methods refill it from main.contentPane when it is null,
     * before any component is added to it.
     */
    Container contentPane;
    
    
    /**
     * Used for static captions and button text, and on the ROM screen for an output state that has
     * not yet reached its requested value.
     */
    private static Color ForegColor = new Color( 102, 102, 153 );      // grey   
    private static Color NormalColor = Color.black;    
    private static Color MagentaColor = Color.magenta;
    
    /**
     * fnt is applied to most labels, fields and buttons through SetColorAndFont, InitField and
     * InitButton. Title is used only for the screen headings and the UGM battery caption.
     */
    private static Font   fnt   = new Font( "Dialog", Font.BOLD, 12 );
    private static Font   Title = new Font( "Dialog", Font.BOLD, 16 );
    
    Component Line;
    int p;
    
    final int label1           = 25;        // left column
    final int Name1            = 50;
    final int value1           = 225;
    
    final int label2           = 425;       // right column
    final int Name2            = 450;
    final int value2           = 625;
    
    /**
     * Most box positions are multiples of this step. For example, row * 5 = 100 places the device
     * name box and the input name box at y 100.
     */
    static final int row          = 20;        // labels and values are 20 pixels apart vertically
    static final int ValueLen     = 160;
    
    /**
     * The literal 32100 is used in UpdateRim, the Display methods, ConvertAnalogValueToText and
     * actionPerformed as the marker for a reading with no value. Those checks do not read this
     * constant, so changing it here changes none of them.
     */
    static final int UnsupportedIntegerValue = 32100; 
    
    /**
     * Records the return button most recently passed to SetupDeviceSetup.
     */
    static JButton   PendingButton;

    
    /**
     * These type codes are the values getTypeFromDevice returns. The _ENTITY values below are the
     * bases that device numbers count up from; for example, ROM 3 is device 123 and UGM 2 is
     * device 142.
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
    
    
    /**
     * These formats are built in the constructor. The constructor also recreates the numeric
     * fields that use them, so each field ends up with the configured format.
     */
    private static NumberFormat wholeNumberFormat;
    private static NumberFormat twoDecimalFormat;
    private        NumberFormat OneDecimalPlaceNumberFormat;
    private static NumberFormat slopeFormat;
    
  /**
   * Each list array below is sized count + 1, so entries 1 to 8 hold the devices and entry 0 stays
   * unused.
   */
  final int Rims = 8;
  final int Roms = 8;

  JLabel  MainTitle    = new JLabel("", JLabel.CENTER);
    
  /**
   * RIM n sits at index n and stands for device 110 + n. actionPerformed maps a press back to
   * SetupRim on that device number.
   */
  JButton RimButton[]  = new JButton[Rims+1];

  JButton RomButton[]  = new JButton[Roms+1];
  
  
  /**
   * Filled by UpdateRim from the alias array. RIM n reads entry n and ROM n reads entry n + 8,
   * which matches getDeviceIndex.
   */
  JLabel  RimNameValue[]       = new JLabel[Rims+1];
  JLabel  RomNameValue[]       = new JLabel[Roms+1];
  
  
  /**
   * Posts a reset with updateDevice 0, unlike the per-device reset button on the status screens.
   */
  JButton ResetAllPollAndErrorCountButton = new JButton();
  
  JLabel AllPollsLabel     = new JLabel();
  JLabel AllPollsValue     = new JLabel();
  JLabel AllErrorsLabel    = new JLabel();
  JLabel AllErrorsValue    = new JLabel();
  
  /**
   * The BS totals, like the P-BUS totals, are added by SetupRemMain only when main.Ok is at least
   * 2.
   */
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
              private static JLabel   DeviceNameBox = new JLabel();
              private static int      DeviceNameBoxX = 10;
              private static int      DeviceNameBoxY = row*5;
  
  
              /**
               * Mirrors the value held in DeviceNameField. UpdateRim refills it from the alias
               * array while the field is idle, and focusLost refills it from the committed text.
               */
              private static StringBuffer DeviceNameTextBuffer = new StringBuffer( 32 );
              private static JFormattedTextField DeviceNameField = new JFormattedTextField( DeviceNameTextBuffer );
              /**
               * focusGained sets this to 1 and focusLost clears it. While it is 1, UpdateRim
               * leaves the field alone, and the Next/Previous RIM and ROM buttons on the name
               * screen return without moving.
               */
              private static int      DeviceNameFieldHasFocus = 0;
  
  
              /**
               * Added to the name screen only when main.Ok is at least 2. A confirmed press posts
               * a delete request for the current Device.
               */
              private static JButton  DeleteButton = new JButton();
  
  
  
  
  
  
  
//   RIM screen
  
  static final int RimInputs = 7;
  
  final int RimLabel             = 30;
  final int RimName              = label1 + 25;
  final int RimState             = 300;

  final int RimLabelLen          = 65;
  final int RimNameLen           = 250;
  final int RimStateLen          = 250;
   
  /**
   * The RIM and UGM screens share this pair. SetupRim and SetupUGM relabel them, and the name
   * screen adds them for UGM devices.
   */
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
   * Holds the address within its bus port, as computed by getRemAddress, so RIM 5 and RIM 1 both
   * have address 1, on ports B and A.
   */
  static byte            RemAddress             = 0;

    
//******************************************************************************************
//
//  Communication status and AC voltage
//
//******************************************************************************************
   
  
  
  private static JLabel  RimComStatusLabel        = new JLabel();
  /**
   * UpdateRim shows Normal for status 1 and Failed for 2. Any other value reads Unknown on the RIM
   * and UGM screens but Failed on the ROM screen.
   */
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
  
  
  /**
   * Shared by the RIM, ROM and UGM screens. SetupCommon adds it, each Setup method relabels it,
   * and actionPerformed routes it to SetupDeviceSetup.
   */
  private static JButton RimNameButton             = new JButton();

  
  
  
  
  
  
  /**
   * Same bounds as the Rem and Rom navigation pairs. Only one pair is added per screen, so they
   * never overlap on display.
   */
  private static   JButton NextRimButton          = new JButton();
  private static   JButton PreviousRimButton      = new JButton();
  
  
  

//******************************************************************************************
//
//  RIM Input box
//
//******************************************************************************************
  
  
  private static TitledBorder RimInputBoxBorder;
  /**
   * Sized RimInputs (7) so inputs 1 to 6 use their own number as index. Entry 0 is never created.
   */
  private static JLabel[]     RimInputBox = new JLabel[RimInputs];
  
  /**
   * The constructor's input loop overwrites these coordinates for each box. After construction
   * they hold the corner of input 6 (410, 240).
   */
  private static int         RimInputBoxX = 10;
  private static int         RimInputBoxY = ((row * 4));
  

  /**
   * Each Setup button opens SetupInput for its own input number. That lookup is found by scanning
   * this array in actionPerformed.
   */
  private static JLabel[]      RimInputName       = new JLabel[RimInputs];
  private static JButton[]     RimInputButton     = new JButton[RimInputs];
 
  
  
  /**
   * Only RimInputState and RimInputMode are created and filled. RimInputLabel entries stay null.
   */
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
   * 20 * 16 = 320, which puts the environmental box under the three left-hand input boxes ending
   * at y 310.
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

  
  
  
  
  
  /**
   * These are static, so every screen shares the same labels. SetupCommon adds them only when
   * Main.Ok is at least 3.
   */
  static JLabel PollCountLabel                       = new JLabel();
  static JLabel PollCountValue                       = new JLabel();
  static JLabel ErrorCountLabel                      = new JLabel();
  static JLabel ErrorCountValue                      = new JLabel();
  
  /**
   * Posts a reset for the current Device alone. The two buttons on the list screen reset the
   * totals.
   */
  JButton ResetPollAndErrorCountButton               = new JButton();
  
  
  /**
   * Filled by UpdateRim with the RIM number, bus port and address, for example RIM 6, P-BUS Port
   * B, Address 2.
   */
  private static JLabel InputDeviceAndPort          = new JLabel();
  
  /**
   * Each press moves Port by one within 1 to 6. Moving past either end shows an error and keeps
   * the current input.
   */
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
  private static int InputNameBoxY     = row * 5;
  
    
  /**
   * Same buffer-and-field pairing as the device name. UpdateRim refills it while
   * InputNameFieldHasFocus is 0, and focusLost posts it when it differs from the stored name.
   */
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
   * The digital and analog boxes share this top edge (20 * 10 = 200). Mode changes swap one set of
   * components for the other in the same place.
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
  private static int InputHighBoxX          = InputDigitalBoxX + 5;
  /**
   * 200 + 40 = 240 puts the high-text box above the low-text box at 200 + 100 = 300. The threshold
   * box sits at 200 + 160 = 360, and all three fit inside the 215-pixel digital box.
   */
  private static int InputHighBoxY          = InputDigitalBoxY + 40 ;

  
  private static StringBuffer InputHighTextBuffer = new StringBuffer( 32 );
  private static JFormattedTextField InputHighTextField = new JFormattedTextField( InputHighTextBuffer );
  /**
   * Cleared by focusLost after the high-state text is compared and, if confirmed, posted. While it
   * is 1, UpdateRim keeps the typed text.
   */
  private static int InputHighTextFieldHasFocus = 0;
  
  
//******************************************************************************************
//
// InputDigital Low Text Box 
//
//******************************************************************************************
  
 
  
  private static TitledBorder InputLowTextBorder;
  private static JLabel InputLowTextBox     = new JLabel();
  private static int InputLowBoxX           = InputDigitalBoxX + 5;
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
  private static int InputThresholdBoxY = InputDigitalBoxY + (row * 8);

    
    
  /**
   * The constructor replaces this field with one built on the two-decimal format, so the field
   * shown on screen displays values such as 2.50.
   */
  private static JFormattedTextField InputThresholdField = new JFormattedTextField( twoDecimalFormat );
  /**
   * Holds the threshold in hundredths of a volt. UpdateRim sets it from the stored value, and
   * focusLost sets it from the rounded entry before range checks.
   */
  private static long InputThresholdValue;
  /**
   * While this is 1, UpdateRim does not rewrite the threshold, so a partly typed number survives
   * refreshes.
   */
  private static int InputThresholdFieldHasFocus = 0;

  /**
   * Shows the raw input in volts, as the hundredths value formatted by util, next to the threshold
   * so the two can be compared.
   */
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
   * Same origin as the digital box, but the analog box is 780 wide so its slope and offset boxes
   * can sit side by side.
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
   * Places the slope box at 200 + 100 = 300, directly under the formula line at 260.
   */
  private static int InputAnalogSlopeBoxY     = InputAnalogBoxY + (row * 5);  

    
    
 /**
  * The constructor replaces this field with one on slopeFormat, which shows three decimals, for
  * example 2.010.
  */
 private static JFormattedTextField InputAnalogSlopeField = new JFormattedTextField( slopeFormat );
 /**
  * focusLost fills this pair from the entered slope, with denominators of 10, 100 or 1000. The
  * pair is what gets posted, not the double.
  */
 private static long InputAnalogSlopeNumerator;  
 private static long InputAnalogSlopeDenominator;
 /**
  * Holds the last slope shown or entered, in units per volt. UpdateRim recomputes it only while
  * the slope field is idle and also quotes it in the formula text.
  */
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
   * x = 10 + 410 = 420 puts the offset box beside the slope box at x 15. Both are 300 wide on the
   * same row.
   */
  private static int InputAnalogOffsetBoxX     = InputAnalogBoxX + 410;
  private static int InputAnalogOffsetBoxY     = InputAnalogBoxY + (row * 5);

    
  /**
   * The constructor replaces this with a slopeFormat field, so offsets show three decimals rather
   * than whole numbers.
   */
  private static JFormattedTextField InputAnalogOffsetField = new JFormattedTextField( wholeNumberFormat );
  /**
   * Starting at 0/1 gives an offset of 0 until focusLost computes a new pair.
   */
  private static long InputAnalogOffsetNumerator = 0;  
  private static long InputAnalogOffsetDenominator = 1;
  /**
   * Recomputed by UpdateRim as offset numerator over denominator while the field is idle. It is
   * quoted in the formula text.
   */
  private static double offset;
  private static int InputAnalogOffsetFieldHasFocus = 0;
  private static int InputAnalogOffsetButtonHasFocus = 0;

    
  
//******************************************************************************************
//
// InputAnalog Decimal Places Box 
//
//******************************************************************************************
  
 
  
  private static JLabel InputAnalogDecimalPlacesBox   = new JLabel();
  /**
   * Same x as the offset box, three rows lower (200 + 160 = 360), beside the units box at x 15.
   */
  private static final int InputAnalogDecimalPlacesBoxX = InputAnalogBoxX + 410;
  private static final int InputAnalogDecimalPlacesBoxY = InputAnalogBoxY + (row * 8);
  
    
  /**
   * The constructor rebuilds this on the whole-number format, so the value shows without decimals.
   */
  private static JFormattedTextField InputAnalogDecimalPlacesField = new JFormattedTextField( wholeNumberFormat );
  /**
   * Mirrors the stored decimal-place count. focusLost checks the accepted range 0 to 3 before
   * posting.
   */
  private static long InputAnalogDecimalPlacesValue = 0;
  private static int InputAnalogDecimalPlacesFieldHasFocus = 0;

    
  
//******************************************************************************************
//
// Analog Units Box 
//
//******************************************************************************************
  
 
  
  private static JLabel AnalogUnitsBox   = new JLabel();
  /**
   * Placed under the slope box, at the same height as the decimal places box on the right.
   */
  private static int AnalogUnitsBoxX     = InputAnalogBoxX + 5;
  private static int AnalogUnitsBoxY     = InputAnalogBoxY + (row * 8);
  
    
  
  private static StringBuffer AnalogUnitsBuffer = new StringBuffer( 32 );
  /**
   * UpdateRim refills this from the stored units while idle. The same units text also labels the
   * slope units (units / Volt) and the offset units.
   */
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
   * The group keeps at most one mode selected. actionPerformed reacts to each button separately
   * and posts mode 1, 2 or 3.
   */
  private static ButtonGroup ModeGroup = new ButtonGroup();
  
  /**
   * ModePanel uses a 3-row grid, so its three radio buttons stack at equal heights within its
   * 90-pixel box.
   */
  private static JPanel ModePanel = new JPanel();
  private static int    ModePanelX = 405;
  private static int    ModePanelY = row * 5;
  
  
    
    
  
  
  
//   ROM screen
  
  private static int RomOutputs              = 4;
  private static int RomOutputBoxX           = 10;
  private static int RomOutputBoxY           = ((row * 4));
       
  
    
  
  /**
   * SetupRom gives each border a placeholder title. UpdateRim rewrites it as "Output n, name" from
   * the stored output text.
   */
  private static TitledBorder[] RomOutputBoxBorder      = new TitledBorder[RomOutputs+1];
  private static JLabel [] RomOutputBox                 = new JLabel[RomOutputs+1];
  
   
  
  
  
  /**
   * Per output, these two buttons share one ButtonGroup. A press posts the requested state (2 or
   * 1) only when the output's mode is 0.
   */
  private static JRadioButton[]  RomOutputState2Button  = new JRadioButton[RomOutputs+1];
  private static JRadioButton[]  RomOutputState1Button  = new JRadioButton[RomOutputs+1];
  
  /**
   * One group per output keeps the State 1 and State 2 choices of different outputs independent.
   */
  private static ButtonGroup[]   RomOutputGroup      = new ButtonGroup[RomOutputs+1];
  private static JPanel[]        RomOutputPanel      = new JPanel[RomOutputs+1];
  
  /**
   * Each button opens SetupOutput for its own output number, which is found by scanning this array
   * in actionPerformed.
   */
  private static JButton[]       RomOutputSetupButton        = new JButton[RomOutputs+1];

  private static JLabel[]        RomOutputState              = new JLabel[RomOutputs+1];
  
  private static JLabel[]        RomOutputHighLabel               = new JLabel[RomOutputs+1];
  private static JLabel[]        RomOutputLowLabel                = new JLabel[RomOutputs+1];
  private static JLabel[]        RomOutputStateLabel         = new JLabel[RomOutputs+1];
  
  
  
  
  
  private static JButton         NextRomButton     = new JButton();
  private static JButton         PreviousRomButton = new JButton();
  
  /**
   * UpdateRim adds the label while the present state differs from the requested state, and removes
   * it once they match.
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
  /**
   * The box frames the name and the two state-name boxes at y 120, 180 and 240.
   */
  private static JLabel OutputDefinitionsBox    = new JLabel();
  private static final int OutputDefBoxX        = 10;
  private static final int OutputDefBoxY        = ((row * 5));
  

  
  
  
  
  

//******************************************************************************************
//
// Output Name Box -- ROM screen
//
//******************************************************************************************
  

  
  private static TitledBorder OutputNameBorder;
  private static JLabel OutputNameBox   = new JLabel();
  private static final int OutputNameBoxX     = 20;
  /**
   * OutputNameBox uses these values only as constants here. The constructor places the box with
   * literal coordinates (20, 120), which equal them.
   */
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
   * The State 2 box (y 180) sits above the State 1 box (y 240), in the same order as the radio
   * buttons on the ROM screen.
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
  /**
   * 20 * 12 = 240, the literal y that the constructor gives OutputState1TextBox.
   */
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
  /**
   * The assignments box is drawn from y 100 and encloses the mode panel at y 120 and the specific
   * alarms panel at y 240.
   */
  private static final int OutputAssignBoxX      = 300;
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
   * OutputModeGroup allows one selection at a time. UpdateRim selects a button from the stored
   * mode, and actionPerformed posts the new mode when one is pressed.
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
  /**
   * Uses a null layout, so each checkbox's bounds are relative to the panel. UpdateRim hides the
   * panel while the output mode is 0.
   */
  private static JPanel       SpecificAlarmsPanel    = new JPanel();
  private static int          SpecificAlarmsBoxX      = 310;
  private static int          SpecificAlarmsBoxY      = row * 12;
    
  
  
  /**
   * These six string alarms map to bits 0x0100 through 0x2000 of the output mode, one bit each, in
   * this order.
   */
  private static Checkbox StringVoltageEnable               = new java.awt.Checkbox(" String Voltage Alarm");
  private static Checkbox StringCurrentEnable               = new java.awt.Checkbox(" String Float Current Alarm");
  private static Checkbox StringDischargeCurrentEnable      = new java.awt.Checkbox(" String Discharge Current Alarm");
  private static Checkbox StringRippleCurrentEnable          = new java.awt.Checkbox(" String Ripple Alarm");
  private static Checkbox StringJarVoltageDeltaEnable        = new java.awt.Checkbox(" String Jar Voltage Delta Alarm");
  private static Checkbox StringDischargeEnable             = new java.awt.Checkbox(" String Discharge Alarm");

  /**
   * These four jar alarms map to the low bits 0x0001, 0x0002, 0x0004 and 0x0008 of the output
   * mode.
   */
  private static Checkbox BatteryVoltageEnable               = new java.awt.Checkbox(" Jar Voltage Alarm");
  private static Checkbox BatteryConductanceEnable           = new java.awt.Checkbox(" Jar Admittance Alarm");
  private static Checkbox BatteryTemperatureEnable           = new java.awt.Checkbox(" Jar Temperature Alarm");
  private static Checkbox BatteryElectrolyteEnable           = new java.awt.Checkbox(" Jar Electrolyte Alarm");
    
  
   
  /**
   * bevelBorder2 is the raised border InitButton gives every button.
   */
  private static BevelBorder  bevelBorder2 = new BevelBorder( BevelBorder.RAISED );
  
  
  
  /**
   * BatteryLabel and BatteryValue are placed inside the blue rectangle that DisplayUGMgraphics
   * draws at (430, 80).
   */
  private JLabel BatteryLabel         = new JLabel("", JLabel.CENTER );
  private JLabel BatteryValue         = new JLabel("", JLabel.CENTER );

  
  
    
  /**
   * The V labels sit inside the circles drawn by DisplayUGMgraphics. UpdateRim turns each label
   * magenta when its trouble-hint bit is set.
   */
  private JLabel V1Label             = new JLabel();
  private JLabel V1Value             = new JLabel();
  
  
  private JLabel V2Label             = new JLabel();
  private JLabel V2Value             = new JLabel();
  
  
  private JLabel V3Label             = new JLabel();
  private JLabel V3Value             = new JLabel();
  
  
  /**
   * The ground captions sit under the earth and reference ground symbols drawn at x 280 and x 530.
   */
  private JLabel ReferenceGroundLabel      = new JLabel();
  private JLabel EarthGroundLabel          = new JLabel();
  
   

  
  private JLabel CommonModeLabel            = new JLabel();
  private JLabel CommonModeValue            = new JLabel();
  /**
   * The g-suffixed labels belong to the UGM diagram. The plain ones form the list on the left, and
   * both show the same values.
   */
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

   
  /**
   * All five return buttons share the bounds (600, 10, 190, 20). Each screen adds only the one it
   * needs.
   */
  static JButton ReturnToRimInputButton = new JButton();
  
    
  /**
   * ReturnToRimButton opens SetupRim on the current Device. It is also the return target for the
   * environment and status alarm setups started from the RIM screen.
   */
  static JButton ReturnToRimButton = new JButton();
  static JButton ReturnToRomButton = new JButton();
  static JButton ReturnToUGMButton = new JButton();
  static JButton ReturnToMainButton = new JButton();
  
  
  /**
   * Shows the text from util.InitializingOrDiscovering, set on each UpdateRim call that gets past
   * the guards.
   */
  JLabel initializing        = new JLabel();
  
  /**
   * Counts UpdateRim calls to skip after a change is posted. For example, a value of 4 makes the
   * next four calls return early and the fifth refresh the screen.
   */
  static int SkipUpdate      = 0;
  
  /**
   * Holds the device number of the current screen: 111 to 118 for RIMs, 121 to 128 for ROMs and
   * 141 to 146 for UGMs. The listeners post updates against it.
   */
  static short   Device;
  /**
   * Holds the input (1 to 6) or output (1 to 4) on the setup screens. The status screens set it to
   * 0.
   */
  static byte    Port;
	/**
	 * getDeviceIndex(Device), the row used with the xport arrays. For example, device 125 gives
	 * 13.
	 */
	static int     DeviceIndex;
  /**
   * SetupDeviceSetup keeps the last nonzero device type here and falls back to it for a device
   * whose type is 0.
   */
  static int     LastType;
  /**
   * Holds 'A' or 'B' from getRemBusPort, or 'X' for a number outside every range. It is shown on
   * the name screen for devices outside the RIM, ROM and UGM ranges.
   */
  static char    BusPort;
    
  
    

   //==== from Rim.2.java ====
/** This CLASS is the container for the RemoteAgent screens */

   //===========================================


   //===========================================

   //===========================================

   

   //===========================================

   //===========================================



   //===========================================

   public Rim()
   {
      System.out.println("DEBUG - Rim.Rim()");

      // Reads shared objects from Main's static instance. Main.MainClass must be set before Rim is
      // built, because the next line dereferences it.
      main = Main.MainClass;
      util = main.util;
      contentPane = Main.contentPane;

      // Taken once here. Several Setup methods and listeners take it again from main.xport if this
      // is still null.
      xport = main.xport;

      discrete = main.discrete;
      analog = main.analog;
      singleString = main.singleString;

      BorderFactory.createEmptyBorder();
      // blackLine is the one-pixel black line that every titled box border in this class is built
      // on.
      blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);

      // Formats with at most three integer digits and exactly three decimals, so 2.5 shows as
      // 2.500. The slope and offset fields use it.
      slopeFormat = NumberFormat.getNumberInstance();
      slopeFormat.setMaximumIntegerDigits(3);
      slopeFormat.setMaximumFractionDigits(3);
      slopeFormat.setMinimumFractionDigits(3);

      // Formats with up to four integer digits and no decimals. The decimal places field reads it
      // through doubleValue and casts the result to long.
      wholeNumberFormat = NumberFormat.getNumberInstance();
      wholeNumberFormat.setMaximumIntegerDigits(4);
      wholeNumberFormat.setMaximumFractionDigits(0);
      wholeNumberFormat.setMinimumFractionDigits(0);

      // Formats with two digits before and two after the point, so a stored threshold of 250
      // hundredths shows as 2.50.
      twoDecimalFormat = NumberFormat.getNumberInstance();
      twoDecimalFormat.setMaximumIntegerDigits(2);
      twoDecimalFormat.setMaximumFractionDigits(2);
      twoDecimalFormat.setMinimumFractionDigits(2);

      OneDecimalPlaceNumberFormat = NumberFormat.getNumberInstance();
      OneDecimalPlaceNumberFormat.setMaximumIntegerDigits(3);
      OneDecimalPlaceNumberFormat.setMaximumFractionDigits(1);
      OneDecimalPlaceNumberFormat.setMinimumFractionDigits(1);

      // The list screen's heading sits 20 pixels below the RemTitle position so the two can be
      // told apart.
      MainTitle.setFont(Title);
      MainTitle.setBounds(200, 18+ 20, 400, 20);
      MainTitle.setText("RemoteAgents");
      // The status line sits at the top left in magenta and is added by SetupRemMain and
      // SetupCommon.
      initializing.setBounds(6, 20, 300, 20);
      initializing.setForeground(MagentaColor);

      // Each list row is 20 pixels lower than the last: y = (4 + r) * 20, so RIM 1 is at 100 and
      // RIM 8 at 240. RIMs take the left half and ROMs start at x 400. UpdateRim adds a row only
      // when that device's comm status is nonzero.
      for(int r = 1; r <= 8; ++r)
      {
         RimButton[r] = new JButton();
         // Button text counts from 1, matching device 110 + r.
         RimButton[r].setBounds(10, (4 + r)*20, 80, 20);
         RimButton[r].setText("RIM "+ r);
         InitButton(RimButton[r]);
         RimNameValue[r] = new JLabel();
         RimNameValue[r].setFont(fnt);
         // The name label sits beside its button and is filled from the alias array by UpdateRim.
         RimNameValue[r].setBounds(100, (4+ r)*20, 200, 20);

         RomButton[r] = new JButton();
         // Same rows as the RIMs, shifted to x 400, so RIM n and ROM n line up.
         RomButton[r].setBounds(400, (4+ r)*20, 80, 20);
         RomButton[r].setText("ROM "+ r);
         InitButton(RomButton[r]);
         RomNameValue[r] = new JLabel();
         RomNameValue[r].setFont(fnt);
         RomNameValue[r].setBounds(500, (4+ r)*20, 200, 20);
      }

      // The totals block sits at y 360 to 402, below the eighth row at 240.
      AllPollsLabel.setBounds(10, 360, 130, 20);
      AllPollsLabel.setText("Total P-BUS Polls: ");
      AllPollsValue.setBounds(140, 360, 80, 20);

      AllErrorsLabel.setBounds(10, 380, 130, 20);
      AllErrorsLabel.setText("Total P-BUS Errors: ");
      AllErrorsValue.setBounds(140, 380, 80, 20);

      // The reset buttons are 16 pixels high and set 2 pixels into their 20-pixel row.
      ResetAllPollAndErrorCountButton.setBounds(10, 402, 250, 16);
      ResetAllPollAndErrorCountButton.setText("Reset All P-BUS Poll And Error Counters");
      InitButton(ResetAllPollAndErrorCountButton);
      
      // The BS totals take a second column at x 300, beside the P-BUS totals.
      BSPollsLabel.setBounds(300, 360, 100, 20);
      BSPollsLabel.setText("Total BS Polls: ");
      BSPollsValue.setBounds(410, 360, 100, 20);
      BSErrorsLabel.setBounds(300, 380, 100, 20);
      BSErrorsLabel.setText("Total BS Errors: ");
      BSErrorsValue.setBounds(410, 380, 100, 20);
      ResetBSPollAndErrorCountButton.setBounds(300, 402, 220, 16);
      ResetBSPollAndErrorCountButton.setText("Reset All BS Poll And Error Counters");
      InitButton(ResetBSPollAndErrorCountButton);
    //=========================================================================================
      DeviceNameBorder = BorderFactory.createTitledBorder(blackLine," Device Name ");
      // Replaces the label created in the field initializer, so the box added by SetupDeviceSetup
      // is this one.
      DeviceNameBox = new JLabel();
      DeviceNameBox.setBounds(DeviceNameBoxX, DeviceNameBoxY, 380, 70);
      DeviceNameBox.setBorder(DeviceNameBorder);

      // The field sits 10 pixels in from the box edge and 20 pixels down, under the border title.
      DeviceNameField.setBounds(DeviceNameBoxX + 10, DeviceNameBoxY + 20, 230, 20);
      InitField(DeviceNameField);
      DeviceNameField.setHorizontalAlignment(JFormattedTextField.LEFT);
      // InitField sets 6 columns and right alignment. These lines switch the name field to left
      // aligned with 32 columns.
      DeviceNameField.setColumns(32);
      
      // Same bounds as no other component on the name screen, so it does not clash with the
      // navigation or return buttons.
      DeleteButton.setBounds(600, 380, 150, 20);
      DeleteButton.setText("Delete this Device");
      InitButton(DeleteButton);

      // RemTitle is the heading on every device screen. Each Setup method sets its text, and
      // RemTitleName shows the device alias under it.
      RemTitle.setFont(Title);
      RemTitle.setBounds(200, 18, 400, 20);
      RemTitleName.setBounds(200, 38, 400, 20);
      RemTitleName.setFont(fnt);

      // No text yet. SetupRim and SetupUGM set the labels for their own device type.
      PreviousRemButton.setBounds(10, 42, 120, 16);
      InitButton(PreviousRemButton);

      NextRemButton.setBounds(670, 42, 120, 16);
      InitButton(NextRemButton);

      // Identical bounds to the Rem and Rom navigation pairs, so a screen adds only one pair.
      PreviousRimButton.setBounds(10, 42, 120, 16);
      PreviousRimButton.setText("<- Previous RIM");
      InitButton(PreviousRimButton);

      NextRimButton.setBounds(670, 42, 120, 16);
      NextRimButton.setText("Next RIM ->");
      InitButton(NextRimButton);

      // The text is set by each screen (Set RIM, ROM or UGM Name) after SetupCommon adds it.
      RimNameButton = new JButton();
      RimNameButton.setBounds(670, 62, 120, 16);
      
      InitButton(RimNameButton);

      // The address caption and value share y 60 with InputDeviceAndPort. Those two never appear
      // on the same screen.
      RimAddrLabel.setForeground(ForegColor);
      RimAddrLabel.setFont(fnt);
      RimAddrLabel.setBounds(10, 60, 300, 20);
      RimAddrLabel.setText("RemoteAgent Address: ");
      RimAddrValue.setFont(fnt);
      RimAddrValue.setBounds(150, 60, 300, 20);

      // The AC line, comm status and composite rows stack at y 320, 340 and 360 on the right, each
      // with an alarm button at x 410.
      RimAcVoltageLabel.setForeground(ForegColor);
      RimAcVoltageLabel.setFont(fnt);
      RimAcVoltageLabel.setBounds(435, 320, 300, 20);
      RimAcVoltageLabel.setText("AC Line Voltage:");
      RimAcVoltageValue.setFont(fnt);
      RimAcVoltageValue.setBounds(660, 320, 200, 20);
      // Alarm buttons are 16-pixel squares set 2 pixels into their 20-pixel row. DisplayACvoltage
      // removes this one while the reading is 32100.
      RimAcVoltageButton.setBounds(410, 320 + 2, 16, 16);
      InitAButton(RimAcVoltageButton);

      // Label, value and alarm button use the same x offsets (435, 660, 410) as the AC line row
      // above.
      RimComStatusLabel.setForeground(ForegColor);
      RimComStatusLabel.setFont(fnt);
      RimComStatusLabel.setBounds(435, 340, 300, 20);
      RimComStatusLabel.setText("RemoteAgent Communications Status: ");
      RimComStatusValue.setFont(fnt);
      RimComStatusValue.setBounds(660, 340, 200, 20);
      RimComStatusButton.setBounds(410, 340 + 2, 16, 16);
      InitAButton(RimComStatusButton);

      // The composite row completes the status column. Its alarm button opens the composite status
      // setup.
      RimCompositeStatusLabel.setForeground(ForegColor);
      RimCompositeStatusLabel.setFont(fnt);
      RimCompositeStatusLabel.setBounds(435, 360, 300, 20);
      RimCompositeStatusLabel.setText("RemoteAgent Composite Status: ");
      RimCompositeStatusValue.setFont(fnt);
      RimCompositeStatusValue.setBounds(660, 360, 200, 20);
      RimCompositeStatusButton.setBounds(410, 360 + 2, 16, 16);
      InitAButton(RimCompositeStatusButton);

      // Inputs 1 to 3 stack at x 10 and inputs 4 to 6 at x 410. Both columns use y steps of 80, so
      // input 2 is at (10, 160) and input 5 at (410, 160).
      for(int input = 1; input <= 6; ++input)
      {
         if(input < 4)
         {
            // For input 3 this gives y 3 * 80 = 240.
            RimInputBoxX = 10;
            RimInputBoxY = input * (4 * 20);
         }
          else
         {
             // Subtracting 3 restarts the right column at the top, so input 4 lands at y 80 like
             // input 1.
             RimInputBoxX = 410;
             RimInputBoxY = (input - 3) * (4 * 20);
         }
         // The border title numbers the box from 1, matching the array index and the Port used by
         // SetupInput.
         RimInputBoxBorder = BorderFactory.createTitledBorder(blackLine, (" Input "+ input));
         RimInputBox[input] = new JLabel();
         RimInputBox[input].setBounds(RimInputBoxX, RimInputBoxY, 380, 70);
         RimInputBox[input].setBorder(RimInputBoxBorder);

         RimInputName[input] = new JLabel();
         RimInputName[input].setFont(fnt);
         // The name is on the left of the box's first line and the present state from x + 200 on
         // the same line. The mode is on the second line.
         RimInputName[input].setBounds(RimInputBoxX + 10, RimInputBoxY + 20, 180, 20);

         RimInputState[input] = new JLabel();
         RimInputState[input].setFont(fnt);
         // UpdateRim fills this with the analog value, the low or high state text, or a
         // com-failure notice.
         RimInputState[input].setBounds(RimInputBoxX + 200, RimInputBoxY + 20, 180, 20);

         RimInputMode[input] = new JLabel();
         RimInputMode[input].setFont(fnt);
         RimInputMode[input].setBounds(RimInputBoxX + 10, RimInputBoxY + 40, 180, 20);

         RimInputButton[input] = new JButton();
         // Placed at x + 300 on the second line, 2 pixels down so its 16-pixel height is centred
         // in the row.
         RimInputButton[input].setBounds(RimInputBoxX + 300, RimInputBoxY + 40 + 2, 50, 16);
         RimInputButton[input].setText("Setup");
         InitButton(RimInputButton[input]);
      }

      // Sized like an input box (380 × 70) and placed under the left column at y 320.
      RimEnvBoxBorder = BorderFactory.createTitledBorder(blackLine, " Environmental ");
      RimEnvBox = new JLabel();
      RimEnvBox.setBounds(RimEnvBoxX, RimEnvBoxY, 380, 70);
      RimEnvBox.setBorder(RimEnvBoxBorder);

      RimEnvTemperatureLabel.setForeground(ForegColor);
      RimEnvTemperatureLabel.setFont(fnt);
      RimEnvTemperatureLabel.setBounds(RimEnvBoxX + 10, RimEnvBoxY + 20, 200, 20);
      RimEnvTemperatureLabel.setText("Temperature:");
      // The temperature value starts at x + 125, clear of the 200-pixel caption text.
      RimEnvTemperatureValue.setBounds(RimEnvBoxX + 125, RimEnvBoxY + 20, 200, 20);
      RimEnvTemperatureButton = new JButton();
      RimEnvTemperatureButton.setBounds(RimEnvBoxX + 300, RimEnvBoxY + 20 + 2, 50, 16);
      RimEnvTemperatureButton.setText("Alarm");
      InitButton(RimEnvTemperatureButton);

      RimEnvHumidityLabel.setForeground(ForegColor);
      RimEnvHumidityLabel.setFont(fnt);
      RimEnvHumidityLabel.setBounds(RimEnvBoxX + 10, RimEnvBoxY + 40, 200, 20);
      RimEnvHumidityLabel.setText("Relative Humidity:");
      // Narrower than the temperature value (150 against 200), so the humidity text stays left of
      // the alarm button at x + 300.
      RimEnvHumidityValue.setBounds(RimEnvBoxX + 125, RimEnvBoxY + 40, 150, 20);
      RimEnvHumidityButton = new JButton();
      RimEnvHumidityButton.setBounds(RimEnvBoxX + 300, RimEnvBoxY + 40 + 2, 50, 16);
      RimEnvHumidityButton.setText("Alarm");
      InitButton(RimEnvHumidityButton);

      // The firmware and hardware versions share the bottom row at y 400 on the left half.
      RimFirmwareLabel.setBounds(10, 400, 120, 20);
      RimFirmwareLabel.setText("Firmware Version:");
      SetColorAndFont(RimFirmwareLabel);

      RimFirmwareValue.setBounds(130, 400, 50, 20);

      RimHardwareLabel.setBounds(200, 400, 120, 20);
      RimHardwareLabel.setText("Hardware Version:");
      SetColorAndFont(RimHardwareLabel);

      RimHardwareValue.setBounds(320, 400, 50, 20);

      // The poll and error counts take the right half at y 380 and 400, beside the reset button at
      // x 600.
      PollCountLabel.setBounds(435, 380, 100, 20);
      PollCountLabel.setText("Poll Count:");
      SetColorAndFont(PollCountLabel);

      PollCountValue.setBounds(510, 380, 80, 20);

      ErrorCountLabel.setBounds(435, 400, 100, 20);
      ErrorCountLabel.setText("Error Count:");
      SetColorAndFont(ErrorCountLabel);

      ErrorCountValue.setBounds(510, 400, 80, 20);

      // A 190-pixel-wide button at x 600 ends at x 790, matching the right edge of the return
      // buttons.
      ResetPollAndErrorCountButton.setBounds(600, 402, 190, 16);
      ResetPollAndErrorCountButton.setText("Reset Poll And Error Counters");
      InitButton(ResetPollAndErrorCountButton);

      // Shares y 60 with the RIM address row, which the input screen does not add.
      SetColorAndFont(InputDeviceAndPort);
      InputDeviceAndPort.setBounds(10, 60, 300, 20);

      // These are 20 pixels high, unlike the 16-pixel device navigation buttons at y 42.
      PreviousInputButton.setBounds(10, 40, 120, 20);
      PreviousInputButton.setText("<- Previous Input");
      InitButton(PreviousInputButton);

      // x 670 + 120 = 790 puts the button's right edge on the same line as the return buttons.
      NextInputButton.setBounds(670, 40, 120, 20);
      NextInputButton.setText("Next Input ->");
      InitButton(NextInputButton);

      //======================================================================
      InputNameBox.setBounds(InputNameBoxX, InputNameBoxY, 385, 50);
      // UpdateRim replaces this title with "Set Input n Name" on each refresh of the input screen.
      InputNameBorder = BorderFactory.createTitledBorder(blackLine," Set Input Name");
      InputNameBox.setBorder(InputNameBorder);

      // The input name field gets the same left alignment and 32 columns as the other text fields.
      InputNameField.setBounds(InputNameBoxX + 10, InputNameBoxY + 20, 230, 20);
      InitField(InputNameField);
      InputNameField.setHorizontalAlignment(JFormattedTextField.LEFT);
      InputNameField.setColumns(32);

      //======================================================================
      InputDigitalBox.setBounds(InputDigitalBoxX, InputDigitalBoxY, 385, 215);
      // UpdateRim retitles this box with the current input number on every refresh.
      InputDigitalBorder = BorderFactory.createTitledBorder(blackLine, " Setup Digital Input ");
      InputDigitalBox.setBorder(InputDigitalBorder);

      // UpdateRim switches the caption between the Low and High wording to match the present
      // digital state.
      InputDigitalStateLabel.setBounds(InputDigitalBoxX + 10, InputDigitalBoxY + 20, 200, 20);
      SetColorAndFont(InputDigitalStateLabel);
      InputDigitalState.setBounds(InputDigitalBoxX + 170, InputDigitalBoxY + 20, 210, 20);
      // At y 200 - 20 = 180 the button sits just above the box on its right half, in the same
      // place as the analog alarm button.
      InputDigitalAlarmButton.setBounds(InputDigitalBoxX + 200, InputDigitalBoxY - 20, 180, 20);
      InputDigitalAlarmButton.setText("Setup Digital Alarm");
      InitButton(InputDigitalAlarmButton);
      
      //======================================================================
      InputLowTextBox.setBounds(InputLowBoxX, InputLowBoxY, 375, 50);
      // Built with the box already placed, so this border applies to the low-text box at y 300.
      InputLowTextBorder = BorderFactory.createTitledBorder(blackLine, " Set Digital Input Low State Text");
      InputLowTextBox.setBorder(InputLowTextBorder);

      InputLowTextField.setBounds(InputLowBoxX + 10, InputLowBoxY + 20, 230, 20);
      InitField(InputLowTextField);
      InputLowTextField.setHorizontalAlignment(JFormattedTextField.LEFT);
      InputLowTextField.setColumns(32);
      //======================================================================
      InputHighTextBox.setBounds(InputHighBoxX, InputHighBoxY, 375, 50);
      // Titled for the high state, the upper of the two text boxes.
      InputHighTextBorder = BorderFactory.createTitledBorder(blackLine, " Set Digital Input High State Text");
      InputHighTextBox.setBorder(InputHighTextBorder);

      InputHighTextField.setBounds(InputHighBoxX + 10, InputHighBoxY + 20, 230, 20);
      InitField(InputHighTextField);
      InputHighTextField.setHorizontalAlignment(JFormattedTextField.LEFT);
      InputHighTextField.setColumns(32);
      //======================================================================
      InputThresholdBox.setBounds(InputThresholdBoxX, InputThresholdBoxY, 375, 50);
      // The threshold box gets its border straight from BorderFactory, without a field of its own.
      InputThresholdBox.setBorder(BorderFactory.createTitledBorder(blackLine," Set Digital Input Threshold "));

      // Built now because twoDecimalFormat was still unset when the field initializer ran.
      InputThresholdField = new JFormattedTextField(twoDecimalFormat);
      // The raw input label is at x + 10, this 45-pixel field at x + 175 and the VDC units at x +
      // 225, all on one line.
      InputThresholdField.setBounds(InputThresholdBoxX + 175, InputThresholdBoxY + 20, 45, 20);
      InitField(InputThresholdField);

       // The raw input label is 200 wide, so it stops short of the threshold field at x + 175.
       InputDigitalRawValue.setBounds(InputThresholdBoxX + 10, InputThresholdBoxY + 20, 200, 20);

      // The units text is fixed as VDC. The threshold is entered in volts and stored in
      // hundredths.
      InputThresholdUnits.setBounds(InputThresholdBoxX + 225, InputThresholdBoxY + 20, 50, 20);
      InputThresholdUnits.setText("VDC");
      //======================================================================
      DigitalButton.setBackground(main.BackgColor);
      // The radio buttons use main's background so they blend into the panel.
      AnalogButton.setBackground(main.BackgColor);
      AnalogRMSButton.setBackground(main.BackgColor);
      // Grouping the three buttons lets only one show as selected, whether the user clicks it or
      // UpdateRim selects it.
      ModeGroup.add(DigitalButton);
      ModeGroup.add(AnalogButton);
      ModeGroup.add(AnalogRMSButton);

      // The panel's grid has one column and three rows, one per mode.
      ModePanel.setLayout(new GridLayout(3,1));
      ModePanel.add(DigitalButton);
      ModePanel.add(AnalogButton);
      ModePanel.add(AnalogRMSButton);
      ModePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Input Mode "));
      // At x 405, y 100 the mode panel sits to the right of the input name box (x 10, width 385).
      ModePanel.setBounds(ModePanelX, ModePanelY, 130, 90);
      ModePanel.setBackground(main.BackgColor);

      // These buttons send action events, handled in actionPerformed, which posts mode 1, 2 or 3
      // and swaps the digital and analog boxes.
      DigitalButton.addActionListener(this);
      AnalogButton.addActionListener(this);
      AnalogRMSButton.addActionListener(this);

      //======================================================================
      InputAnalogBox.setBounds(InputAnalogBoxX, InputAnalogBoxY, 780, 215);
      // Twice as wide as the digital box so the formula line (650 wide) and the paired boxes on
      // the right fit.
      InputAnalogBorder = BorderFactory.createTitledBorder(blackLine, " Setup Analog Input ");
      InputAnalogBox.setBorder(InputAnalogBorder);

      // The three analog readout rows sit at y + 20, + 40 and + 60, with values starting at x +
      // 120.
      InputAnalogInputValueLabel.setBounds(InputAnalogBoxX + 10, InputAnalogBoxY + 20, 150, 20);
      SetColorAndFont(InputAnalogInputValueLabel);
      InputAnalogInputValueLabel.setText("Analog Input:");
      InputAnalogInputValue.setBounds(InputAnalogBoxX + 120, InputAnalogBoxY + 20, 300, 20);

      InputAnalogValueLabel.setBounds(InputAnalogBoxX + 10, InputAnalogBoxY + 40, 360, 20);
      SetColorAndFont(InputAnalogValueLabel);
      InputAnalogValueLabel.setText("Displayed Value:");
      InputAnalogValue.setBounds(InputAnalogBoxX + 120, InputAnalogBoxY + 40, 360, 20);

      InputAnalogFormulaLabel.setBounds(InputAnalogBoxX + 10, InputAnalogBoxY + 60, 130, 20);
      SetColorAndFont(InputAnalogFormulaLabel);
      InputAnalogFormulaLabel.setText("Formula:");
      // The formula label is 650 wide because UpdateRim writes the whole calculation into it.
      InputAnalogFormula.setBounds(InputAnalogBoxX + 120, InputAnalogBoxY + 60, 650, 20);

      // Occupies the same spot as the digital alarm button; only one of the two is on screen at a
      // time.
      InputAnalogAlarmButton.setBounds(InputAnalogBoxX + 200, InputAnalogBoxY - 20, 180, 20);
      InputAnalogAlarmButton.setText("Setup Analog Alarm");
      InitButton(InputAnalogAlarmButton);

      //=====================================================
      InputAnalogSlopeBox.setBounds(InputAnalogSlopeBoxX, InputAnalogSlopeBoxY, 300, 50);
      InputAnalogSlopeBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Analog Slope "));

      // Recreated here so the slope field uses slopeFormat, which exists only after the
      // constructor sets it up above.
      InputAnalogSlopeField = new JFormattedTextField(slopeFormat);
      InputAnalogSlopeField.setBounds(InputAnalogSlopeBoxX + 10, InputAnalogSlopeBoxY + 20, 60, 20);
      InitField(InputAnalogSlopeField);

      // Filled by UpdateRim with the units followed by " / Volt".
      InputAnalogSlopeUnits.setBounds(InputAnalogSlopeBoxX + 80, InputAnalogSlopeBoxY + 20, 100, 20);

      //=====================================================
      InputAnalogOffsetBox.setBounds(InputAnalogOffsetBoxX, InputAnalogOffsetBoxY, 300, 50);
      InputAnalogOffsetBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Analog Offset "));

      // Uses slopeFormat, not the whole-number format named in the field initializer, so offsets
      // keep three decimals.
      InputAnalogOffsetField = new JFormattedTextField(slopeFormat);
      InputAnalogOffsetField.setBounds(InputAnalogOffsetBoxX + 10, InputAnalogOffsetBoxY + 20, 60, 20);
      InitField(InputAnalogOffsetField);

      // UpdateRim fills this with the analog units text.
      InputAnalogOffsetUnits.setBounds(InputAnalogOffsetBoxX + 80, InputAnalogOffsetBoxY + 20, 100, 20);

      //=====================================================
      InputAnalogDecimalPlacesBox.setBounds(InputAnalogDecimalPlacesBoxX, InputAnalogDecimalPlacesBoxY, 300, 50);
      InputAnalogDecimalPlacesBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Displayed Value Decimal Places "));

      // Uses the whole-number format; focusLost casts the parsed number to long before the range
      // check.
      InputAnalogDecimalPlacesField = new JFormattedTextField(wholeNumberFormat);
      InputAnalogDecimalPlacesField.setBounds(InputAnalogDecimalPlacesBoxX + 10, InputAnalogDecimalPlacesBoxY + 20, 60, 20);
      InitField(InputAnalogDecimalPlacesField);

      //=====================================================
      AnalogUnitsBox.setBounds(AnalogUnitsBoxX, AnalogUnitsBoxY, 300, 50);
      AnalogUnitsBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Analog Units"));

      // The units field is wider (170) than the numeric fields because it holds text, and it is
      // made left aligned below.
      AnalogUnitsField.setBounds(AnalogUnitsBoxX + 10, AnalogUnitsBoxY + 20, 170, 20);
      InitField(AnalogUnitsField);
      AnalogUnitsField.setHorizontalAlignment(JFormattedTextField.LEFT);
      AnalogUnitsField.setColumns(32);
      //======================================================================
      for(int output = 1; output <= 4; ++output)
      {
         // Outputs 1 and 2 go in the left column at y 100 and 200; outputs 3 and 4 go in the right
         // column at x 405.
         if(output < 3)
         {
            // output * 100 gives y 100 for output 1 and 200 for output 2.
            RomOutputBoxX = 10;
            RomOutputBoxY = output * (5 * 20);
         }
          else
         {
             // Subtracting 2 restarts the right column, so output 3 is at y 100 and output 4 at y
             // 200.
             RomOutputBoxX = 405;
             RomOutputBoxY = (output - 2) * (5 * 20);
         }
         // SetupRom sets a placeholder title and UpdateRim replaces it with the output's name.
         RomOutputBoxBorder[output] = BorderFactory.createTitledBorder(blackLine, ("Output "+ output));
         RomOutputBox[output] = new JLabel();
         RomOutputBox[output].setBounds(RomOutputBoxX, RomOutputBoxY, 385, 90);
         RomOutputBox[output].setBorder(RomOutputBoxBorder[output]);

         RomOutputStateLabel[output] = new JLabel();
         RomOutputStateLabel[output].setBounds(RomOutputBoxX + 10, RomOutputBoxY + 20, 120, 20);
         RomOutputStateLabel[output].setText("Present State:");
         SetColorAndFont(RomOutputStateLabel[output]);
         RomOutputState[output] = new JLabel();
         RomOutputState[output].setFont(fnt);
         // UpdateRim fills the present state as "State 1, text" or "State 2, text".
         RomOutputState[output].setBounds(RomOutputBoxX + 100, RomOutputBoxY + 20, 280, 20);

         RomOutputHighLabel[output] = new JLabel();
         RomOutputHighLabel[output].setBounds(RomOutputBoxX + 10, RomOutputBoxY + 40, 120, 20);
         RomOutputHighLabel[output].setText("Select State 2:");
         SetColorAndFont(RomOutputHighLabel[output]);
         // The State 2 caption and button are at + 40, above State 1 at + 60, matching the order
         // in the panel grid.
         RomOutputState2Button[output] = new JRadioButton("", false);
         RomOutputState2Button[output].setBackground(main.BackgColor);

         RomOutputLowLabel[output] = new JLabel();
         RomOutputLowLabel[output].setBounds(RomOutputBoxX + 10, RomOutputBoxY + 60, 120, 20);
         RomOutputLowLabel[output].setText("Select State 1:");
         SetColorAndFont(RomOutputLowLabel[output]);
         // The radio button text is empty here; UpdateRim sets it to the state names stored for
         // the output.
         RomOutputState1Button[output] = new JRadioButton("", false);
         RomOutputState1Button[output].setBackground(main.BackgColor);

         // Each output gets its own group, so selecting a state on one output does not clear
         // another.
         RomOutputGroup[output] = new ButtonGroup();
         RomOutputGroup[output].add(RomOutputState2Button[output]);
         RomOutputGroup[output].add(RomOutputState1Button[output]);

         // The panel's grid has two rows: State 2 on the first and State 1 on the second.
         RomOutputPanel[output] = new JPanel();
         RomOutputPanel[output].setLayout(new GridLayout(2,1));
         RomOutputPanel[output].add(RomOutputState2Button[output]);
         RomOutputPanel[output].add(RomOutputState1Button[output]);
         // The panel starts at x + 90, beside the captions, and ends before the Working label at x
         // + 330.
         RomOutputPanel[output].setBounds(RomOutputBoxX + 90, RomOutputBoxY + 40, 240, 40);
         RomOutputPanel[output].setBackground(main.BackgColor);

         // actionPerformed posts the requested state for the output whose button fired, unless
         // that output is under alarm control.
         RomOutputState1Button[output].addActionListener(this);
         RomOutputState2Button[output].addActionListener(this);

         // Not added here; UpdateRim adds or removes it while an output state change is pending.
         Working[output] = new JLabel();
         Working[output].setText("Working");
         Working[output].setBounds(RomOutputBoxX + 330, RomOutputBoxY + 40, 50, 20);
         Working[output].setForeground(MagentaColor);

         // The Setup button is 40 wide at x + 335, under the Working label, opening SetupOutput
         // for this output.
         RomOutputSetupButton[output] = new JButton();
         RomOutputSetupButton[output].setBounds(RomOutputBoxX + 335, RomOutputBoxY + 60 + 2, 40, 16);
         RomOutputSetupButton[output].setText("Setup");
         InitButton(RomOutputSetupButton[output]);
      }

      RomNameButton = new JButton();
      RomNameButton.setBounds(670, 62, 120, 16);
      RomNameButton.setText("Set Rom Name");
      InitButton(RomNameButton);

      // Same bounds as the RIM and Rem navigation pairs; only the ROM screen adds this pair.
      PreviousRomButton.setBounds(10, 42, 120, 16);
      PreviousRomButton.setText("<- Previous ROM");
      InitButton(PreviousRomButton);

      NextRomButton.setBounds(670, 42, 120, 16);
      NextRomButton.setText("Next ROM ->");
      InitButton(NextRomButton);

      // The output navigation buttons share their bounds with the input navigation buttons, which
      // appear on a different screen.
      PreviousOutputButton.setBounds(10, 40, 120, 20);
      PreviousOutputButton.setText("<- Previous Output");
      InitButton(PreviousOutputButton);

      NextOutputButton.setBounds(670, 40, 120, 20);
      NextOutputButton.setText("Next Output ->");
      InitButton(NextOutputButton);

      // Placed with literal numbers equal to OutputDefBoxX (10) and row * 5 (100).
      OutputDefinitionsBox.setBounds(10, 100, 270, 210);
      OutputDefinitionsBorder = BorderFactory.createTitledBorder(blackLine, " Output Definitions");
      OutputDefinitionsBox.setBorder(OutputDefinitionsBorder);
      //======================================================================
      OutputNameBox.setBounds(20, 120, 250, 50);
      // UpdateRim does not retitle this box; it retitles the enclosing definitions box instead.
      OutputNameBorder = BorderFactory.createTitledBorder(blackLine, " Set Output Name");
      OutputNameBox.setBorder(OutputNameBorder);

      // Left aligned with 32 columns below, like the other name fields.
      OutputNameField.setBounds(30, 140, 230, 20);
      InitField(OutputNameField);
      OutputNameField.setHorizontalAlignment(JFormattedTextField.LEFT);
      OutputNameField.setColumns(32);

      //======================================================================
      OutputState1TextBox.setBounds(20, 240, 250, 50);
      // Placed below the State 2 box (y 240 against 180).
      OutputState1TextBorder = BorderFactory.createTitledBorder(blackLine, " Set Output State 1 Name");
      OutputState1TextBox.setBorder(OutputState1TextBorder);

      OutputState1TextField.setBounds(30, 260, 230, 20);
      InitField(OutputState1TextField);
      OutputState1TextField.setHorizontalAlignment(JFormattedTextField.LEFT);
      OutputState1TextField.setColumns(32);
      //======================================================================
      OutputState2TextBox.setBounds(20, 180, 250, 50);
      // The State 2 text box takes the middle row of the definitions box.
      OutputState2TextBorder = BorderFactory.createTitledBorder(blackLine, " Set Output State 2 Name");
      OutputState2TextBox.setBorder(OutputState2TextBorder);

      OutputState2TextField.setBounds(30, 200, 230, 20);
      InitField(OutputState2TextField);
      OutputState2TextField.setHorizontalAlignment(JFormattedTextField.LEFT);
      OutputState2TextField.setColumns(32);
      //======================================================================
      OutputAssignmentsBox.setBounds(300, 100, 490, 310);
      // Starts with an empty title; UpdateRim sets it to "ROM n, Output m, Output Control".
      OutputAssignmentsBorder = BorderFactory.createTitledBorder(blackLine, "");
      OutputAssignmentsBox.setBorder(OutputAssignmentsBorder);
      //======================================================================
      NormalButton.setBackground(main.BackgColor);
      // All four radio buttons use main's background so they match the panel.
      SCMajorButton.setBackground(main.BackgColor);
      SCMinorButton.setBackground(main.BackgColor);
      SCAnyButton.setBackground(main.BackgColor);
      // The group keeps one control mode selected; UpdateRim selects it from the top four bits of
      // the stored mode.
      OutputModeGroup.add(NormalButton);
      OutputModeGroup.add(SCMajorButton);
      OutputModeGroup.add(SCMinorButton);
      OutputModeGroup.add(SCAnyButton);

      // The panel's grid has four rows, one per control mode, in 110 pixels of height.
      OutputModePanel.setLayout(new GridLayout(4,1));
      OutputModePanel.add(NormalButton);
      OutputModePanel.add(SCMajorButton);
      OutputModePanel.add(SCMinorButton);
      OutputModePanel.add(SCAnyButton);
      OutputModePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select ROM Output Control Mode "));
      // At (310, 120) the panel sits inside the assignments box that starts at (300, 100).
      OutputModePanel.setBounds(OutputModePanelX, OutputModePanelY, 260, 110);
      OutputModePanel.setBackground(main.BackgColor);

      // Each button posts the whole new mode with operation 40, the same operation ProcessEnable
      // uses for the alarm bits.
      NormalButton.addActionListener(this);
      SCMajorButton.addActionListener(this);
      SCMinorButton.addActionListener(this);
      SCAnyButton.addActionListener(this);

      // With no layout manager the panel uses each checkbox's own bounds, given relative to the
      // panel's corner.
      SpecificAlarmsPanel.setLayout(null);
      SpecificAlarmsPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select Specific Site Controller Alarms"));
      // At y 240 and 150 high, the panel ends at 390, inside the assignments box ending at 410.
      SpecificAlarmsPanel.setBounds(SpecificAlarmsBoxX, SpecificAlarmsBoxY, 470, 150);
      SpecificAlarmsPanel.setBackground(main.BackgColor);

      // String alarms stack at x 10 from y 20 in steps of 20; jar alarms start a second column at
      // x 250.
      StringVoltageEnable.setBounds(10, 20, 200, 20);
      StringVoltageEnable.setFont(fnt);
      StringVoltageEnable.setForeground(main.NormalColor);
      StringVoltageEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringVoltageEnable);

      StringCurrentEnable.setBounds(10, 40, 200, 20);
      StringCurrentEnable.setFont(fnt);
      StringCurrentEnable.setForeground(NormalColor);
      StringCurrentEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringCurrentEnable);

      StringDischargeCurrentEnable.setBounds(10, 60, 200, 20);
      StringDischargeCurrentEnable.setFont(fnt);
      StringDischargeCurrentEnable.setForeground(NormalColor);
      StringDischargeCurrentEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringDischargeCurrentEnable);

      StringRippleCurrentEnable.setBounds(10, 80, 200, 20);
      StringRippleCurrentEnable.setFont(fnt);
      StringRippleCurrentEnable.setForeground(NormalColor);
      StringRippleCurrentEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringRippleCurrentEnable);

      StringJarVoltageDeltaEnable.setBounds(10, 100, 200, 20);
      StringJarVoltageDeltaEnable.setFont(fnt);
      StringJarVoltageDeltaEnable.setForeground(NormalColor);
      StringJarVoltageDeltaEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringJarVoltageDeltaEnable);

      StringDischargeEnable.setBounds(10, 120, 200, 20);
      StringDischargeEnable.setFont(fnt);
      StringDischargeEnable.setForeground(NormalColor);
      StringDischargeEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringDischargeEnable);

      // The jar alarm column repeats the same 20-pixel rows as the string column, four rows deep.
      BatteryVoltageEnable.setBounds(250, 20, 200, 20);
      BatteryVoltageEnable.setFont(fnt);
      BatteryVoltageEnable.setForeground(NormalColor);
      BatteryVoltageEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(BatteryVoltageEnable);

      BatteryConductanceEnable.setBounds(250, 40, 200, 20);
      BatteryConductanceEnable.setFont(fnt);
      BatteryConductanceEnable.setForeground(NormalColor);
      BatteryConductanceEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(BatteryConductanceEnable);

      BatteryTemperatureEnable.setBounds(250, 60, 200, 20);
      BatteryTemperatureEnable.setFont(fnt);
      BatteryTemperatureEnable.setForeground(NormalColor);
      BatteryTemperatureEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(BatteryTemperatureEnable);

      BatteryElectrolyteEnable.setBounds(250, 80, 200, 20);
      BatteryElectrolyteEnable.setFont(fnt);
      BatteryElectrolyteEnable.setForeground(NormalColor);
      BatteryElectrolyteEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(BatteryElectrolyteEnable);

      // These buttons are placed once here and added one at a time by the Setup method for each
      // screen.
      ReturnToRimButton.setBounds(600, 10, 190, 20);
      ReturnToRimButton.setText("Return to RIM Display");
      InitButton(ReturnToRimButton);

      ReturnToRimInputButton.setBounds(600, 10, 190, 20);
      ReturnToRimInputButton.setText("Return to RIM Input Setup");
      InitButton(ReturnToRimInputButton);

      ReturnToRomButton.setBounds(600, 10, 190, 20);
      ReturnToRomButton.setText("Return to ROM Display");
      InitButton(ReturnToRomButton);

      // ReturnToMainButton opens SetupRemMain. The delete action also swaps it in for the RIM and
      // ROM return buttons.
      ReturnToMainButton.setBounds(600, 10, 190, 20);
      ReturnToMainButton.setText("Return to Main Display");
      InitButton(ReturnToMainButton);

      ReturnToUGMButton.setBounds(600, 10, 190, 20);
      ReturnToUGMButton.setText("Return to UGM Display");
      InitButton(ReturnToUGMButton);
      //=====================================================================================================
      BatteryLabel.setFont(Title);
      // The battery caption sits in the top half of the 200 × 40 rectangle drawn at (430, 80), and
      // its value in the bottom half at y 100.
      BatteryLabel.setBounds(430, 80, 200, 20);
      BatteryLabel.setText("-             Battery             +");
      BatteryValue.setBounds(430, 100, 200, 20);

      // V1 at (373, 150) and V2 at (673, 150) fall inside the circles drawn at (365, 145) and
      // (665, 145); V3 sits inside the circle at (315, 245).
      V1Label.setBounds(373, 150, 20, 20);
      V1Label.setText("V1");
      V2Label.setBounds(673, 150, 20, 20);
      V2Label.setText("V2");
      V3Label.setBounds(323, 250, 20, 20);
      V3Label.setText("V3");
      // The ground captions sit at y 280, under the two ground symbols drawn at x 280 and x 530.
      EarthGroundLabel.setBounds(180, 280, 150, 20);
      EarthGroundLabel.setText("Earth Ground");
      ReferenceGroundLabel.setBounds(550, 280, 150, 20);
      ReferenceGroundLabel.setText("Reference Ground");

      // The caption sits at y 190 and the value at y 210, in the gap left in the gray line drawn
      // down from y 170 to 256.
      CommonModeLabelg.setBounds(405, 190, 250, 20);
      CommonModeLabelg.setText("Common Mode Voltage ((|V2|-|V1|)/2)");
      CommonModeLabelg.setForeground(Color.gray);
      CommonModeValueg.setBounds(430, 210, 200, 20);
      CommonModeValueg.setForeground(Color.gray);

      // The reference error value sits at y 265, just above its caption at y 280, between the
      // black arrows drawn on that line.
      ReferenceErrorValueg.setBounds(345, 265, 120, 20);
      ReferenceErrorLabelg.setBounds(295, 280, 220, 20);
      ReferenceErrorLabelg.setText("Reference Error (V3)");

      // The left-hand list groups the ground fault values under one caption and the monitor fault
      // values under another at y 180.
      FaultLabel.setBounds(30, 100, 200, 20);
      FaultLabel.setText("Ground Faults");
      DifferentialVoltageLabel.setBounds(30, 120, 150, 20);
      DifferentialVoltageLabel.setText("Differential Voltage:");
      DifferentialVoltageValue.setBounds(180, 120, 100, 20);

      // This alarm button and the ones below repeat the 16-pixel, 2-pixel-down pattern used on the
      // status screens.
      DifferentialVoltageButton.setBounds(10, 120 + 2, 16, 16);
      InitAButton(DifferentialVoltageButton);
      DifferentialVoltageLabelg.setBounds(430, 135, 200, 20);
      DifferentialVoltageLabelg.setText("Differential Voltage (V2+V1)");
      DifferentialVoltageValueg.setBounds(480, 150, 100, 20);

      CommonModeLabel.setBounds(30, 140, 150, 20);
      CommonModeLabel.setText("Common Mode Voltage:");
      CommonModeValue.setBounds(180, 140, 80, 20);
      CommonModeButton.setBounds(10, 140+ 2, 16, 16);
      InitAButton(CommonModeButton);

      // The monitor faults section starts at y 180, leaving a blank row after the common mode row
      // at 140.
      MonitorLabel.setBounds(30, 180, 200, 20);
      MonitorLabel.setText("Monitor Faults");
      ReferenceErrorLabel.setBounds(30, 200, 150, 20);
      ReferenceErrorLabel.setText("Reference Error (V3):");
      ReferenceErrorValue.setBounds(180, 200, 100, 20);
      ReferenceErrorAlarmButton.setBounds(10, 200 + 2, 16, 16);
      InitAButton(ReferenceErrorAlarmButton);

      TroubleAlarmLabel.setBounds(30, 220, 150, 20);
      TroubleAlarmLabel.setText("Trouble:");
      TroubleAlarmValue.setBounds(180, 220, 100, 20);
      TroubleAlarmButton.setBounds(10, 220 + 2, 16, 16);
      InitAButton(TroubleAlarmButton);
      //=====================================================================================================
   }
   

   //==== from Rim.3.java ====
//----- Rim Class. -------------------------------------------------------------------------------

  //---- Rem Configuration Settings, DisplayMode == RemMainDisplay.-----------------------------

  //----- RimDeviceSetup, fields and buttons used for several RemDeviceSetups,


   //----- RemMain and RemOutputMain, fields and buttons used for several display modes.

  //----- RimDisplay.-----------------------------------------------------------------------------


  //----- RimInputDisplay and RomOutputDisplay, fields and buttons for several display modes.

  //------ RimInputDisplay, Digital Input.

  //----- RimInputDisplay and RomOutputDisplay fields and buttons used for
  // several display modes.


  //----- RomOutputDisplay

  //----- RimMain, RimOutputMain buttons.


  //-----------------------------------------------------------------------------------------
  // Rim.SetupRemMain()
  //-----------------------------------------------------------------------------------------
  void SetupRemMain()
  {

    // main.SetupEmptyScreen runs first, as in every Setup method here, before this screen's
    // components are added.
    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    contentPane.add(main.ReturnToOverviewButton);
    contentPane.add(MainTitle);
    contentPane.add(initializing);

    // The totals and their reset buttons appear only when main.Ok is at least 2; the device rows
    // are added later by UpdateRim.
    if(main.Ok >= 2)
    {
      contentPane.add(ResetAllPollAndErrorCountButton);
      contentPane.add(AllPollsLabel);
      contentPane.add(AllPollsValue);
      contentPane.add(AllErrorsLabel);
      contentPane.add(AllErrorsValue);
      contentPane.add(ResetBSPollAndErrorCountButton);
      contentPane.add(BSPollsLabel);
      contentPane.add(BSPollsValue);
      contentPane.add(BSErrorsLabel);
      contentPane.add(BSErrorsValue);
    }

    // 100 is below every device number handled here (111 to 146). The port, string and battery
    // requests are cleared alongside it.
    if(xport == null) xport = main.xport;
    xport.DeviceRequest = 100;
    xport.PortRequest = 0;
    xport.StringRequest = 0;
    xport.BatteryRequest = 0;

    // CmdState is reset, and DisplayMode is set last so the next UpdateRim call takes the list
    // branch.
    xport.CmdState = 0;
    main.DisplayMode = main.RemMainDisplay;
    contentPane.repaint();
  }

  //-----------------------------------------------------------------------------------------
  // Rim.SetupDeviceSetup()
  //-----------------------------------------------------------------------------------------
  int SetupDeviceSetup(int type, short device, JButton returnButton)
  {
    // Stores the caller's return button before any check, so it changes even when the method
    // returns 1.
    PendingButton = returnButton;
    // The type argument is replaced by the device's own type; for example, device 125 gives 2. A
    // device outside every range gives 0, and the code then falls back to LastType.
    type = getTypeFromDevice(device);

    //--- Refresh the LastType memory.
    System.out.println("DEBUG - Rim.SetupDeviceSetup() type " + type + ", device " + device + ", " +
      "LastType " + LastType);
    if(type != 0)
    {
      LastType = type;
    }
    else type = LastType;

    // A device whose comm status is 0 is rejected with 1 before the screen is cleared. The
    // Next/Previous loops then try the next device.
    if(xport.RIMpbtEntityComStatus[getDeviceIndex(device)] == 0) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    // The shared device fields change only after the comm status check has passed.
    Device = device;
    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);

    // When SetupPassword returns 1 this method still returns 0, so a navigation loop in
    // actionPerformed stops there as if the screen had opened.
    if (main.SetupPassword((short )0, main.RemDeviceSetupDisplay, returnButton, 1) == 1)
    {
      return(0);
    }

    //--- Choose the UGM, RIM or ROM return button.
    if(type == 1)
    {
      // Type 1 (RIM), 2 (ROM) and 4 (UGM) each get their own return and navigation buttons. Types
      // 0 and 3 get only the return-to-main button.
      contentPane.add(ReturnToRimButton);
      contentPane.add(RimAddrValue);
      contentPane.add(PreviousRimButton);
      contentPane.add(NextRimButton);
      RemTitle.setText("RIM Setup");
    }
    else if (type == 2)
    {
      contentPane.add(ReturnToRomButton);
      contentPane.add(RimAddrValue);
      contentPane.add(PreviousRomButton);
      contentPane.add(NextRomButton);
      RemTitle.setText("ROM Setup");
    }
    else if (type == 4)
    {
      contentPane.add(ReturnToUGMButton);
      contentPane.add(RimAddrValue);
      contentPane.add(PreviousRemButton);
      contentPane.add(NextRemButton);
      RemTitle.setText("UGM Setup");
    }
    else contentPane.add(ReturnToMainButton);

    contentPane.add(RemTitle);
    contentPane.add(RemTitleName);

    contentPane.add(RimAddrLabel);
    contentPane.add(RimAddrValue);

    contentPane.add(DeviceNameBox);
    contentPane.add(DeviceNameField);

    // Delete is offered only when main.Ok is at least 2, the same level that shows the list
    // totals.
    if(main.Ok >= 2) contentPane.add(DeleteButton);

    xport.PortRequest = 0;
    xport.StringRequest = 0;
    xport.BatteryRequest = 0;

    // The field starts with the stored alias, and its buffer mirrors that value until the user
    // edits it.
    DeviceNameField.setValue( xport.RemEntPhysicalAlias[(int)DeviceIndex]);
    DeviceNameTextBuffer = (StringBuffer) DeviceNameField.getValue();

    // DisplayMode becomes the name-screen mode, which UpdateRim and the navigation buttons use to
    // choose their behaviour.
    xport.CmdState = 0;
    main.DisplayMode = main.RemDeviceSetupDisplay;
    contentPane.repaint();
    System.out.println("DEBUG - Rim.SetupDeviceSetup() END, DisplayMode " + main.DisplayMode +
      ", Device " + Device + ", Port " + Port);
    return(0);
  }

  //-----------------------------------------------------------------------------------------
  // Rim.SetupRim()
  //-----------------------------------------------------------------------------------------
  public int SetupRim(short device)
  {
    System.out.println("DEBUG - Rim.SetupRim() START, Device " + device);
    //--- Accept only legal RIM logicals.
    if (device < 111) return(1);
    // Only RIM devices 111 to 118 are accepted; anything else returns 1 without touching the
    // screen.
    if (device > 118) return(1);

    // An absent RIM (status 0) is skipped with 1, which lets the Next/Previous RIM loops step past
    // it.
    if(xport.RIMpbtEntityComStatus[getDeviceIndex(device)] == 0) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    Device = device;
    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);
    // Port 0 marks a device-level screen; the input screens set it to 1 to 6.
    Port = 0;

    contentPane.add(RemTitle);
    RemTitle.setText("RIM RemoteAgent");

    contentPane.add(RemTitleName);

    contentPane.add(PreviousRimButton);
    contentPane.add(NextRimButton);
    // These labels set the text of the Rem pair, which the name screen shows for UGM devices.
    NextRemButton.setText("Next RIM ->");
    PreviousRemButton.setText("<- Previous RIM");

    contentPane.add(RimAddrLabel);
    contentPane.add(RimAddrValue);

    contentPane.add(RimAcVoltageLabel);
    contentPane.add(RimAcVoltageValue);
    contentPane.add(RimAcVoltageButton);

    // SetupCommon adds the status, environment, version and name rows shared with the ROM and UGM
    // screens. The name button's text is set right after.
    SetupCommon();

    RimNameButton.setText("Set RIM Name");
    contentPane.add(ReturnToMainButton);

    // Five components for each of the six inputs: the box, Setup button, name, state and mode.
    for (byte k = 1; k <= 6; k++)
    {
      contentPane.add(RimInputBox[k]);
      contentPane.add(RimInputButton[k]);
      contentPane.add(RimInputName[k]);
      contentPane.add(RimInputState[k]);
      contentPane.add(RimInputMode[k]);
    }

    // Device numbers 111 to 118 fit in a byte unchanged, so the casts to byte and back keep the
    // value.
    xport.DeviceRequest = (byte) Device;
    xport.PortRequest = 0;

    // updateDevice names the device for later posts; updatePort is left as it was.
    xport.updateDevice = (short)(byte) device;
    xport.CmdState = 0;
    main.DisplayMode = main.RimDisplay;
    contentPane.repaint();
    System.out.println("DEBUG - Rim.SetupRim() END, DisplayMode " + main.DisplayMode);
    return(0);
  }

  //-------------------------------------------------------------------------------------------------
  // Rim.SetupInput()
  //-------------------------------------------------------------------------------------------------
  public int SetupInput(short device, byte port)
  {
    System.out.println("DEBUG - Rim.SetupInput() START, Device " + device + ", Port " + port);
    // Only ports 1 to 6 on RIMs 111 to 118 are accepted. There is no comm status check here,
    // unlike SetupRim.
    if((port < 1) || (port > 6)) return(1);
    if(device < 111 || device > 118) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;
    Device = device;
    Port = port;

    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);

    // A password prompt that returns 1 ends the method with 0, before the input screen is built.
    if (main.SetupPassword((short) 0, main.RimInputDisplay, ReturnToRimButton, 1) == 1)
    {
      return(0);
    }

    // contentPane is taken again from main after the password step.
    contentPane = main.contentPane;
    RemTitle.setText("Input Setup");
    contentPane.add(RemTitle);
    contentPane.add(PreviousInputButton);
    contentPane.add(NextInputButton);

    contentPane.add(InputNameBox);

    contentPane.add(InputNameField);
    contentPane.add(ReturnToRimButton);

    contentPane.add(InputDeviceAndPort);

    contentPane.add(ModePanel);

    // Mode 1 opens the digital box. Every other stored mode, including 0, opens the analog box.
    if(xport.pbtRaInputMode[(int)DeviceIndex][(int)port] == 1)
    { //--- Digital Input.
      SetupDigitalInputBox( (int)device);
    }
    else
    { //--- Analog Input.
      SetupAnalogInputBox( device);
    }

    // The requests name both the device and the input, so the communication side can fetch that
    // port's data.
    xport.DeviceRequest = (byte) Device;
    xport.PortRequest = (byte) port;

    xport.updateDevice = (short)(byte) device;
    xport.updatePort = (byte) port;
    xport.CmdState = 0;
    main.DisplayMode = main.RimInputDisplay;
    contentPane.repaint();
    return(0);
  }

  //-----------------------------------------------------------------------------------------
  // Rim.SetupRom()
  //-----------------------------------------------------------------------------------------
  public int SetupRom(short device)
  {
    //--- Accept only legal ROM logicals.
    if (device < 121) return(1);
    // Only ROM devices 121 to 128 are accepted.
    if (device > 128) return(1);

    if(xport.RIMpbtEntityComStatus[getDeviceIndex(device)] == 0) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    Device = device;
    Port = 0;

    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);

    System.out.println("DEBUG - Rim.SetupRom() START, Device " + device + ", Index " + DeviceIndex);

    // Same password step as the input screen, with ReturnToMainButton as the return target.
    if (main.SetupPassword((short) 0, main.RomDisplay, ReturnToMainButton, 1) == 1)
    {
      return(0);
    }

    contentPane = main.contentPane;

    contentPane.add(RemTitle);
    RemTitle.setText("ROM RemoteAgent");

    contentPane.add(RemTitleName);

    contentPane.add(PreviousRomButton);
    contentPane.add(NextRomButton);

    contentPane.add(RimAddrLabel);
    contentPane.add(RimAddrValue);

    SetupCommon();

    RimNameButton.setText("Set ROM Name");

    // The titles set here are placeholders; UpdateRim rewrites each one with the output's stored
    // name.
    for (byte k = 1; k <= 4; k++)
    {
      RomOutputBoxBorder[k].setTitle
      (
        "Output " + k + ", User Defined Output Name xxxxxxx"
      );

      contentPane.add(RomOutputBox[k]);

      contentPane.add(RomOutputSetupButton[k]);
      contentPane.add(RomOutputPanel[k]);
      contentPane.add(RomOutputState[k]);
      contentPane.add(RomOutputStateLabel[k]);
      contentPane.add(RomOutputHighLabel[k]);
      contentPane.add(RomOutputLowLabel[k]);
    }
    contentPane.add(ReturnToMainButton);

    // DeviceRequest and updateDevice take the device number as a short here, with no byte cast.
    xport.DeviceRequest = device;
    xport.PortRequest = 0;
    xport.updateDevice = (short) device;
    xport.CmdState = 0;
    main.DisplayMode = main.RomDisplay;
    contentPane.repaint();
    return(0);
  }

  //-----------------------------------------------------------------------------------------
  // Rim.SetupOutput()
  //-----------------------------------------------------------------------------------------
  public int SetupOutput(short device, byte port)
  {
    System.out.println("DEBUG - Rim.SetupOutput() START, device " + device + ", port " + port);
    // Only outputs 1 to 4 on ROMs 121 to 128 are accepted.
    if((port < 1) || (port > 4)) return(1);
    if(device < 121 || device > 128) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    Device = device;
    Port = port;

    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);

    // The last SetupPassword argument is 2 here, against 1 on the other setup screens.
    if (main.SetupPassword((short)0, main.RomOutputDisplay, ReturnToRomButton, 2) == 1)
    {
      return(0);
    }

    RemTitle.setText("Setup Output");
    contentPane.add(RemTitle);

    contentPane.add(PreviousOutputButton);
    contentPane.add(NextOutputButton);

    contentPane.add(OutputDefinitionsBox);
    contentPane.add(OutputNameBox);
    contentPane.add(OutputNameField);
    contentPane.add(OutputState2TextBox);
    contentPane.add(OutputState2TextField);
    contentPane.add(OutputState1TextBox);
    contentPane.add(OutputState1TextField);
    contentPane.add(OutputModePanel);

    // The panel is always added; UpdateRim hides it while the output's mode is 0.
    contentPane.add(SpecificAlarmsPanel);

    contentPane.add(OutputAssignmentsBox);

    contentPane.add(ReturnToRomButton);

    // The port request comes from the static Port just set from the argument, so both name the
    // same output.
    xport.DeviceRequest = device;
    xport.PortRequest = (byte) Port;

    xport.updateDevice = (short)(byte) device;
    xport.updatePort = (byte) port;
    xport.CmdState = 0;
    main.DisplayMode = main.RomOutputDisplay;
    contentPane.repaint();
    return(0);
  }

  //------------------------------------------------------------------------------------------------
  // Rim.SetupDigitalInputBox()
  //------------------------------------------------------------------------------------------------
  private int SetupDigitalInputBox(int device)
  {
    // Adds the same twelve components that RemoveDigitalInputBox removes. The two lists must stay
    // in step, or a mode switch leaves stray pieces on screen.
    contentPane.add(InputDigitalBox);
    contentPane.add(InputDigitalStateLabel);
    contentPane.add(InputDigitalState);
    contentPane.add(InputDigitalAlarmButton);

    contentPane.add(InputLowTextBox);
    contentPane.add(InputLowTextField);
    contentPane.add(InputHighTextBox);
    contentPane.add(InputHighTextField);

    contentPane.add(InputThresholdBox);
    contentPane.add(InputThresholdField);
    contentPane.add(InputDigitalRawValue);
    contentPane.add(InputThresholdUnits);

    return(0);
  }

  //------------------------------------------------------------------------------------------------
  // Rim.RemoveDigitalInputBox()
  //------------------------------------------------------------------------------------------------
  private void RemoveDigitalInputBox()
  {
    // Mirrors SetupDigitalInputBox one for one; actionPerformed calls it when the mode changes to
    // an analog mode.
    contentPane.remove(InputDigitalBox);
    contentPane.remove(InputDigitalStateLabel);
    contentPane.remove(InputDigitalState);
    contentPane.remove(InputDigitalAlarmButton);

    contentPane.remove(InputLowTextBox);
    contentPane.remove(InputLowTextField);
    contentPane.remove(InputHighTextBox);
    contentPane.remove(InputHighTextField);

    contentPane.remove(InputThresholdBox);
    contentPane.remove(InputThresholdField);
    contentPane.remove(InputDigitalRawValue);
    contentPane.remove(InputThresholdUnits);
  }

   //==== from Rim.4.java ====




    // Adds the analog input box to the screen; returns 1 without adding anything when point is 1.
    private int SetupAnalogInputBox(int point) {

        // Callers here pass the device number (111 to 118), so this guard does not trip for them.
        if(point == 1) return 1;

        // These eighteen components match RemoveAnalogInputBox one for one.
        contentPane.add(InputAnalogBox);
        contentPane.add(InputAnalogInputValueLabel);
        contentPane.add(InputAnalogInputValue);
        contentPane.add(InputAnalogValueLabel);
        contentPane.add(InputAnalogValue);
        contentPane.add(InputAnalogFormulaLabel);
        contentPane.add(InputAnalogFormula);
        contentPane.add(InputAnalogSlopeUnits);
        contentPane.add(InputAnalogAlarmButton);

        contentPane.add(AnalogUnitsBox);
   	    contentPane.add(AnalogUnitsField);

        // Slope box and field.
        contentPane.add(InputAnalogSlopeBox);
        contentPane.add(InputAnalogSlopeField);

        // Offset box, field and units.
        contentPane.add(InputAnalogOffsetBox);
        contentPane.add(InputAnalogOffsetField);
        contentPane.add(InputAnalogOffsetUnits);

        // Decimal places box and field.
        contentPane.add(InputAnalogDecimalPlacesBox);
        contentPane.add(InputAnalogDecimalPlacesField);

        return 0;
    }

    /**
     * Removes exactly the components SetupAnalogInputBox adds; actionPerformed calls it before
     * adding the digital box.
     */
    private void RemoveAnalogInputBox() {

        contentPane.remove(InputAnalogBox);
        contentPane.remove(InputAnalogInputValueLabel);
	    contentPane.remove(InputAnalogInputValue);
	    contentPane.remove(InputAnalogValueLabel);
        contentPane.remove(InputAnalogValue);
        contentPane.remove(InputAnalogFormulaLabel);
        contentPane.remove(InputAnalogFormula);
        contentPane.remove(InputAnalogSlopeUnits);
        contentPane.remove(InputAnalogAlarmButton);

	    contentPane.remove(AnalogUnitsBox);
	    contentPane.remove(AnalogUnitsField);

        // Slope box and field.
        contentPane.remove(InputAnalogSlopeBox);
        contentPane.remove(InputAnalogSlopeField);

        // Offset box, field and units.
        contentPane.remove(InputAnalogOffsetBox);
        contentPane.remove(InputAnalogOffsetField);
        contentPane.remove(InputAnalogOffsetUnits);

        // Decimal places box and field.
        contentPane.remove(InputAnalogDecimalPlacesBox);
        contentPane.remove(InputAnalogDecimalPlacesField);
    }

    /**
     * Opens the UGM status screen for devices 141 to 146. Unlike the RIM and ROM screens it checks
     * neither comm status nor password, and it adds the return button the caller passes in.
     */
    public int SetupUGM(short device, JButton returnButton) {

      	if(main == null)main = Main.MainClass;
        if(xport == null)xport = main.xport;
        if(contentPane == null)contentPane = Main.contentPane;

	    // Device and DeviceIndex are set before the range check, so a rejected number still
	    // changes them.
	    Device = device;
        DeviceIndex = getDeviceIndex(device);

        // The range check follows the shared-state update above; a number outside 141 to 146
        // returns 1 before the screen is cleared.
        if(device < 141 || device > 146) return 1; // Not Right Type Of Device

        main.SetupEmptyScreen();

        RemAddress = (byte) getRemAddress(device);
        BusPort = getRemBusPort(device);
        // A UGM has no ports, so Port is 0 and the port requests below are 0.
        Port = 0; // No ports

	    RemTitle.setText("Unintentional Ground Monitor");
        contentPane.add(RemTitle);          // Title
      	contentPane.add(RemTitleName);      // Name
	    contentPane.add(PreviousRemButton); // Previous Rem
	    contentPane.add(NextRemButton);     // Next Rem
	    NextRemButton.setText("Next UGM ->");
	    PreviousRemButton.setText("<- Previous UGM");

	    contentPane.add(RimAddrLabel);
	    contentPane.add(RimAddrValue);

        // The return button comes from the caller: the string screen's button from navigation, or
        // another button elsewhere.
        contentPane.add(returnButton);

	    // The common rows are added before the name button is relabelled, as on the RIM and ROM
	    // screens.
	    SetupCommon();

        RimNameButton.setText("Set UGM Name");

        contentPane.add(RimAcVoltageLabel);
        contentPane.add(RimAcVoltageValue);
        contentPane.add(RimAcVoltageButton);

        // The battery, voltage and ground labels are placed over the lines that DisplayUGMgraphics
        // draws on each refresh.
        contentPane.add(BatteryLabel);
        contentPane.add(BatteryValue);

        contentPane.add(V1Label);
        contentPane.add(V2Label);
        contentPane.add(ReferenceGroundLabel);
        contentPane.add(EarthGroundLabel);
        contentPane.add(V3Label);

        contentPane.add(FaultLabel);
        contentPane.add(MonitorLabel);

        // Common mode voltage
        contentPane.add(CommonModeLabelg);
        contentPane.add(CommonModeValueg);
        contentPane.add(CommonModeLabel);
        contentPane.add(CommonModeValue);
        contentPane.add(CommonModeButton);

        contentPane.add(DifferentialVoltageLabelg);
        contentPane.add(DifferentialVoltageValueg);
        contentPane.add(DifferentialVoltageLabel);
        contentPane.add(DifferentialVoltageValue);
        contentPane.add(DifferentialVoltageButton);

        contentPane.add(TroubleAlarmLabel);
        contentPane.add(TroubleAlarmValue);
        contentPane.add(TroubleAlarmButton);

        contentPane.add(ReferenceErrorLabel);
        contentPane.add(ReferenceErrorValue);
        contentPane.add(ReferenceErrorAlarmButton);
        contentPane.add(ReferenceErrorLabelg);
        contentPane.add(ReferenceErrorValueg);

        // The chained assignment clears both PortRequest and updatePort.
        xport.DeviceRequest = device;
        xport.PortRequest = xport.updatePort = 0;
        xport.updateDevice = device;
        xport.CmdState = 0;

        // Set through the class name; UpdateRim reads the same static mode when choosing its UGM
        // branch.
        Main.DisplayMode = Main.UGMDisplay;

        contentPane.repaint();
        return 0;
    }

    /**
     * Adds the rows shared by the RIM, ROM and UGM screens. Each caller relabels RimNameButton
     * afterwards.
     */
    void SetupCommon(){

	    contentPane.add(initializing);

	    contentPane.add(RimComStatusLabel);
	    contentPane.add(RimComStatusValue);
	    contentPane.add(RimComStatusButton);

	    contentPane.add(RimCompositeStatusLabel);
	    contentPane.add(RimCompositeStatusValue);
	    contentPane.add(RimCompositeStatusButton);

	    contentPane.add(RimEnvBox);
	    contentPane.add(RimEnvTemperatureLabel);
	    contentPane.add(RimEnvTemperatureValue);
	    contentPane.add(RimEnvTemperatureButton);
	    contentPane.add(RimEnvHumidityLabel);
	    contentPane.add(RimEnvHumidityValue);
	    contentPane.add(RimEnvHumidityButton);

	    contentPane.add(RimFirmwareLabel);
	    contentPane.add(RimFirmwareValue);
	    contentPane.add(RimHardwareLabel);
	    contentPane.add(RimHardwareValue);

	    contentPane.add(RimNameButton);

	    // The poll and error counters need main.Ok of at least 3, one level above the list totals.
	    if(Main.Ok >= 3){
	        contentPane.add(PollCountValue);
	        contentPane.add(PollCountLabel);
	        contentPane.add(ErrorCountValue);
	        contentPane.add(ErrorCountLabel);
	        contentPane.add(ResetPollAndErrorCountButton);
	    }
    }

   //==== from Rim.5.java ====






    public void UpdateRim(int Display) {

        // Without main there is no mode to compare against; without xport there is no data, so
        // both cases return quietly.
        if (main == null) {
            return;
        }
        if (xport == null) {
            xport = main.xport;
        }
        if (xport == null) {
            return;
        }
        // A nonzero updateOperation means a listener has posted a change that is still pending, so
        // the screen is left untouched until it clears.
        if (xport.updateOperation != 0) {
            return;
        }
        // Each early return uses up one of the skips set after a post, so the old value is not
        // redrawn while the change goes through.
        if (SkipUpdate > 0) {
            SkipUpdate--;
            return;
        }

        initializing.setText(util.InitializingOrDiscovering());
        if (Display == main.RemMainDisplay) {
            // For each of the eight list rows, the RIM uses index r and the ROM index r + 8. Those
            // match getDeviceIndex(110 + r) and getDeviceIndex(120 + r).
            for (int r = 1; r <= 8; r++) {
                int i = getDeviceIndex(110 + r);

                RimButton[r].setBackground(xport.ChooseRimButtonColor(i));
                RimButton[r].setForeground(NormalColor);
                RimNameValue[r].setText(xport.RemEntPhysicalAlias[r].toString());
                // A row is shown only while its comm status is nonzero. Adding a component already
                // on the pane moves it rather than duplicating it, so repeating this on each
                // refresh adds nothing extra.
                if (xport.RIMpbtEntityComStatus[r] == 0) {
                    contentPane.remove(RimButton[r]);
                    contentPane.remove(RimNameValue[r]);
                } else {
                    contentPane.add(RimButton[r]);
                    contentPane.add(RimNameValue[r]);
                }

                // For ROM r, i is r + 8, the same index used for the alias and status arrays
                // below.
                i = getDeviceIndex(120 + r);

                RomButton[r].setBackground(xport.ChooseRomButtonColor(i));
                RomButton[r].setForeground(NormalColor);
                RomNameValue[r].setText(xport.RemEntPhysicalAlias[r + 8].toString());
                if (xport.RIMpbtEntityComStatus[r + 8] == 0) {
                    contentPane.remove(RomButton[r]);
                    contentPane.remove(RomNameValue[r]);
                } else {
                    contentPane.add(RomButton[r]);
                    contentPane.add(RomNameValue[r]);
                }

            }

            // "%,d" inserts grouping separators, so 1234567 shows as 1,234,567 in an English
            // locale.
            AllPollsValue.setText(String.format("%,d", xport.TotalPollCount));
            AllErrorsValue.setText(String.format("%,d", xport.TotalErrorCount));
            BSPollsValue.setText(String.format("%,d", xport.uiBSTotalPollCount));
            BSErrorsValue.setText(String.format("%,d", xport.uiBSTotalErrorCount));

        } else if (Display == main.RemDeviceSetupDisplay) {

            // On the name screen, the address line is built from the device number or DeviceIndex,
            // depending on the family.
            RemTitleName.setText(xport.RemEntPhysicalAlias[DeviceIndex].toString());
            // For RIMs the port and address come from the lookup methods; device 116 gives Port B,
            // Address 2.
            if ((Device >= 111) && (Device <= 118)) {
                RimAddrValue.setText("RIM Port " + getRemBusPort(Device) + " - Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)));
            } else if ((DeviceIndex >= 9) && (DeviceIndex <= 16)) {
                                // ROM indexes 9 to 16 split at 12: index 13 reads Port B, Address
                                // 1, and index 10 reads Port A, Address 2.
                                if (DeviceIndex > 12) {
                RimAddrValue.setText("ROM, Port B - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 12));
            } else {
                RimAddrValue.setText("ROM, Port A - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 8));
            }
                
                
                
            } else if ((Device >= 141) && (Device <= 146)) {
                // UGM devices use the lookup methods, so device 144 gives Port B, Address 1.
                RimAddrValue.setText("Port " + getRemBusPort(Device) + " - Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)));
            } else {
                // The remaining family (indexes 17 to 22) reads the address as DeviceIndex - 16,
                // so index 19 is address 3 on BusPort.
                RimAddrValue.setText("Port " + BusPort + " - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 16));
            }

            // The stored name is written into the field only while the user is not editing it.
            if (DeviceNameFieldHasFocus == 0) {
                DeviceNameField.setValue(xport.RemEntPhysicalAlias[DeviceIndex]);
                DeviceNameTextBuffer = (StringBuffer) DeviceNameField.getValue();   // double buffer to save previous input values
            }

        } else if (Display == main.RimDisplay) {

            RemTitleName.setText(xport.RemEntPhysicalAlias[DeviceIndex].toString());

            // RIM indexes above 4 sit on port B, so index 6 reads Port B, Address 2, matching
            // getRemAddress(116).
            if (DeviceIndex > 4) {
                RimAddrValue.setText("Port B - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 4));
            } else {
                RimAddrValue.setText("Port A - Address " + util.ConvertUnsignedIntToText(DeviceIndex));
            }

            if (xport.RIMpbtEntityComStatus[DeviceIndex] == 1) {
                RimComStatusValue.setText("Normal");
            } else if (xport.RIMpbtEntityComStatus[DeviceIndex] == 2) {
                RimComStatusValue.setText("Failed");
            } else {
                RimComStatusValue.setText("Unknown");
            }
            // Colour follows the comm status alarm byte through util, independent of the text
            // chosen above.
            RimComStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityComStatusAlarm[DeviceIndex]));

            if (xport.RIMpbtEntityCompositeStatus[DeviceIndex] == 1) {
                RimCompositeStatusValue.setText("Normal");
            } else {
                RimCompositeStatusValue.setText("Alarm");
            }

            RimCompositeStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityCompositeStatusAlarm[DeviceIndex]));

            // Only the RIM and UGM screens show the AC line row; the ROM branch skips this call.
            DisplayACvoltage(DeviceIndex);

            DisplayTemperature(DeviceIndex);

            DisplayHumidity(DeviceIndex);

            RimFirmwareValue.setText(xport.RimFirmwareVersion[DeviceIndex].toString());
            RimHardwareValue.setText(xport.RimHardwareVersion[DeviceIndex].toString());
            PollCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitPolls[DeviceIndex]));
            ErrorCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitErrors[DeviceIndex]));

            // Each input row is rebuilt from the stored mode: 3 is AC RMS, 2 is DC analog, 1 is
            // digital, and anything else blanks the row.
            for (int i = 1; i <= 6; i++) {
                RimInputName[i].setText(xport.pbtRaInputText[DeviceIndex][i].toString());
                if (xport.pbtRaInputMode[DeviceIndex][i] == 3) {      // this is an analog RMS type mode

                    RimInputState[i].setText("");
                    RimInputMode[i].setText("Analog AC RMS");
                    // A value of 32100 shows a com-failure notice and leaves the text colour as it
                    // was; otherwise the value text and its alarm colour are set.
                    if (xport.pbtRaInputAnalogValue[DeviceIndex][i] == 32100) {
                        RimInputState[i].setText("Unknown - Com Failure");
                    } else {
                        RimInputState[i].setText(ConvertAnalogValueToText(DeviceIndex, i));
                        RimInputState[i].setForeground(util.ChooseAnalogValueColor((byte) xport.pbtRaInputAnalogValueAlarm[DeviceIndex][i]));
                    }
                } else if (xport.pbtRaInputMode[DeviceIndex][i] == 2) {      // this is an analog DC type mode

                    RimInputState[i].setText("");
                    RimInputMode[i].setText("Analog ");
                    if (xport.pbtRaInputAnalogValue[DeviceIndex][i] == 32100) {
                        RimInputState[i].setText("Unknown - Com Failure");
                    } else {
                        RimInputState[i].setText(ConvertAnalogValueToText(DeviceIndex, i));
                        RimInputState[i].setForeground(util.ChooseAnalogValueColor((byte) xport.pbtRaInputAnalogValueAlarm[DeviceIndex][i]));
                    }
                } else if (xport.pbtRaInputMode[DeviceIndex][i] == 1) {      // this is a digital type mode
                    RimInputMode[i].setText("Digital");
                    // Digital state 1 shows the low-state text and 2 the high-state text; any
                    // other state shows the com-failure notice.
                    if (xport.pbtRaInputDigitalState[DeviceIndex][i] == 1) {
                        RimInputState[i].setText(xport.pbtRaInputLowText[DeviceIndex][i].toString());
                    } else if (xport.pbtRaInputDigitalState[DeviceIndex][i] == 2) {
                        RimInputState[i].setText(xport.pbtRaInputHighText[DeviceIndex][i].toString());
                    } else {
                        RimInputState[i].setText("Unknown - Com Failure");
                    }
                    // The colour uses element [0] of the digital alarm array for the input.
                    RimInputState[i].setForeground(util.ChooseDiscreteValueColor((byte) xport.pbtRaInputDigitalStateAlarm[DeviceIndex][i][0]));
                } else {
                    // An unknown mode blanks both the state and mode labels.
                    RimInputState[i].setText(" ");
                    RimInputMode[i].setText(" ");
                    RimInputState[i].setText(" ");
                }
            }

        } else if (Display == main.RimInputDisplay) {
            // On the input screen the caption and border titles are rebuilt from Device and Port
            // on each refresh.
            InputDeviceAndPort.setText("RIM " + getRemNumberFromDevice(Device) + ", P-BUS Port " + getRemBusPort(Device) + ", Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)));
            InputNameBorder.setTitle(" Set Input " + Port + " Name");
            InputDigitalBorder.setTitle(" Setup Digital Input " + Port);

            // Each field below is refreshed from stored data only while its focus flag is 0, so
            // text being typed survives the refresh.
            if (InputNameFieldHasFocus == 0) {
                InputNameField.setValue(xport.pbtRaInputText[DeviceIndex][Port]);
                InputNameTextBuffer = (StringBuffer) InputNameField.getValue();     // double buffer to save previous input values
            }
            if (InputLowTextFieldHasFocus == 0) {
                InputLowTextField.setValue(xport.pbtRaInputLowText[DeviceIndex][Port]);
                InputLowTextBuffer = (StringBuffer) InputLowTextField.getValue();   // double buffer to save previous input values
            }
            if (InputHighTextFieldHasFocus == 0) {
                InputHighTextField.setValue(xport.pbtRaInputHighText[DeviceIndex][Port]);
                InputHighTextBuffer = (StringBuffer) InputHighTextField.getValue(); // double buffer to save previous input values
            }
            if (InputThresholdFieldHasFocus == 0) {
                // The stored threshold is in hundredths: 250 shows as 2.50, and reading it back
                // times 100 gives 250 again.
                InputThresholdField.setValue(xport.pbtRaInputDigitalThreshold[DeviceIndex][Port] / 100.0);
                InputThresholdValue = (long) (((Number) InputThresholdField.getValue()).doubleValue() * 100.0);  // double buffer to save previous input values
            }
            // A stored mode outside 1 to 3 leaves the radio selection as it was.
            if (xport.pbtRaInputMode[DeviceIndex][Port] == 1) {
                DigitalButton.setSelected(true);
            } else if (xport.pbtRaInputMode[DeviceIndex][Port] == 2) {
                AnalogButton.setSelected(true);
            } else if (xport.pbtRaInputMode[DeviceIndex][Port] == 3) {
                AnalogRMSButton.setSelected(true);
            }

            // State 1 uses the Low wording and text; every other state, including an unknown one,
            // uses the High wording.
            if (xport.pbtRaInputDigitalState[DeviceIndex][Port] == 1) {
                InputDigitalStateLabel.setText("Present Digital State (Low):");

                InputDigitalState.setText(xport.pbtRaInputLowText[DeviceIndex][Port].toString());
            } else {
                InputDigitalStateLabel.setText("Present Digital State (High):");
                InputDigitalState.setText(xport.pbtRaInputHighText[DeviceIndex][Port].toString());
            }
            InputDigitalState.setForeground(util.ChooseDiscreteValueColor((byte) xport.pbtRaInputDigitalStateAlarm[DeviceIndex][Port][0]));

            // The raw value is in hundredths, formatted by util, with VDC appended.
            InputDigitalRawValue.setText("Present Input: " + util.ConvertSignedIntToDecimalText2(xport.pbtRaInputAnalogRawValue[DeviceIndex][Port]) + " VDC");

            if (InputAnalogSlopeFieldHasFocus == 0) {
                // The slope is the stored pair as a double; 2010 / 1000 shows as 2.010 in the
                // field.
                slope = (double) xport.pbtRaInputAnalogSlopeMultiply[DeviceIndex][Port] / xport.pbtRaInputAnalogSlopeDivide[DeviceIndex][Port];
                InputAnalogSlopeField.setValue(new Double(slope));
                
            }
            if (InputAnalogOffsetFieldHasFocus == 0) {
                // The offset divides its numerator by its own stored denominator, so 12346 / 1000
                // shows as 12.346.
                offset = (double) xport.pbtRaInputAnalogOffset[DeviceIndex][Port] / xport.pbtRaInputAnalogOffsetDenominator[DeviceIndex][Port];
                InputAnalogOffsetField.setValue(new Double(offset));
            }
            
            if (InputAnalogDecimalPlacesFieldHasFocus == 0) {
                // IntToLong reads the stored count as a signed 16-bit value, so an out-of-range
                // 65535 would show as -1.
                InputAnalogDecimalPlacesField.setValue(new Double(IntToLong(xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port])));
                InputAnalogDecimalPlacesValue = (long) ((Number) InputAnalogDecimalPlacesField.getValue()).doubleValue();  // double buffer to save previous values
            }
            if (AnalogUnitsFieldHasFocus == 0) {
                AnalogUnitsField.setValue(xport.pbtRaInputAnalogUnits[DeviceIndex][Port]);
                AnalogUnitsBuffer = (StringBuffer) AnalogUnitsField.getValue(); // double buffer to save previous input values
            }
            
            // The raw input is in hundredths of a volt, so 1234 becomes 12.34.
            double voltage = (double) xport.pbtRaInputAnalogRawValue[DeviceIndex][Port] / 100.0;

            if (xport.pbtRaInputMode[DeviceIndex][Port] == 3) {
                InputAnalogInputValue.setText(Double.toString(voltage) + " Volts RMS (AC or DC)");
            } else {
                InputAnalogInputValue.setText(Double.toString(voltage) + " Volts DC");
            }

            InputAnalogValue.setText(ConvertAnalogValueToText(DeviceIndex, Port));
            InputAnalogValue.setForeground(util.ChooseAnalogValueColor((byte) xport.pbtRaInputAnalogValueAlarm[DeviceIndex][Port]));
            InputAnalogSlopeUnits.setText(xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " / Volt");
            InputAnalogOffsetUnits.setText(xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString());

            // The formula text quotes a multiplier of 100, 10 or 1 for 0, 1 or 2 decimal places,
            // and a divisor of 10 for 3. Any other count leaves the previous formula text in
            // place.
            if (xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] == 0) {
                InputAnalogFormula.setText("( ( input: " + Double.toString(voltage) + " Volts \u00D7 slope: " + Double.toString(slope) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + "/Volt ) + offset: " + Double.toString(offset) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " ) \u00D7 decimal adjust: " + Integer.toString(100) + " = " + ConvertAnalogValueToText(DeviceIndex, Port));
            } else if (xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] == 1) {
                InputAnalogFormula.setText("( ( input: " + Double.toString(voltage) + " Volts \u00D7 slope: " + Double.toString(slope) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + "/Volt ) + offset: " + Double.toString(offset) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " ) \u00D7 decimal adjust: " + Integer.toString(10) + " = " + ConvertAnalogValueToText(DeviceIndex, Port));
            } else if (xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] == 2) {
                InputAnalogFormula.setText("( ( input: " + Double.toString(voltage) + " Volts \u00D7 slope: " + Double.toString(slope) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + "/Volt ) + offset: " + Double.toString(offset) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " ) \u00D7 decimal adjust: " + Integer.toString(1) + " = " + ConvertAnalogValueToText(DeviceIndex, Port));
            } else if (xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] == 3) {
                InputAnalogFormula.setText("( ( input: " + Double.toString(voltage) + " Volts \u00D7 slope: " + Double.toString(slope) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + "/Volt ) + offset: " + Double.toString(offset) + " " + xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString() + " ) / decimal adjust: " + Integer.toString(10) + " = " + ConvertAnalogValueToText(DeviceIndex, Port));
            }

        } else if (Display == main.RomDisplay) {
            // On the ROM screen, index 13 reads Port B, Address 1, and index 9 reads Port A,
            // Address 1.
            RemTitleName.setText(xport.RemEntPhysicalAlias[DeviceIndex].toString());
            if (DeviceIndex > 12) {
                RimAddrValue.setText("Port B - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 12));
            } else {
                RimAddrValue.setText("Port A - Address " + util.ConvertUnsignedIntToText(DeviceIndex - 8));
            }            
            // The ROM screen shows Failed for every status other than 1, with no Unknown case.
            if (xport.RIMpbtEntityComStatus[DeviceIndex] == 1) {
                RimComStatusValue.setText("Normal");
            } else {
                RimComStatusValue.setText("Failed");
            }
            RimComStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityComStatusAlarm[DeviceIndex]));

            if (xport.RIMpbtEntityCompositeStatus[DeviceIndex] == 1) {
                RimCompositeStatusValue.setText("Normal");
            } else {
                RimCompositeStatusValue.setText("Alarm");
            }

            RimCompositeStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityCompositeStatusAlarm[DeviceIndex]));

            // The ROM screen has no AC line row, so only temperature and humidity are refreshed.
            DisplayTemperature(DeviceIndex);

            DisplayHumidity(DeviceIndex);

            RimFirmwareValue.setText(xport.RimFirmwareVersion[DeviceIndex].toString());
            RimHardwareValue.setText(xport.RimHardwareVersion[DeviceIndex].toString());
            PollCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitPolls[DeviceIndex]));
            ErrorCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitErrors[DeviceIndex]));

            // Each of the four outputs is retitled with its stored name, and its present state,
            // buttons and Working marker are refreshed.
            for (int i = 1; i <= 4; i++) {
                RomOutputBoxBorder[i].setTitle("Output " + i + ", " + xport.pbtRaOutputText[DeviceIndex][i].toString());

                if (xport.pbtRaOutputPresentState[DeviceIndex][i] == 1) {
                    RomOutputState[i].setText("State 1, " + xport.pbtRaOutputPresentStateText[DeviceIndex][i].toString());

                    if (xport.pbtRaOutputMode[DeviceIndex][i] != 0) {    	// this output is driven by an alarm mode
                        RomOutputState1Button[i].setEnabled(false);			// do not enable the state buttons
                        RomOutputState2Button[i].setEnabled(false);
                    } else if (xport.pbtRaOutputRequestedState[DeviceIndex][i] == xport.pbtRaOutputPresentState[DeviceIndex][i]) {
                        // With mode 0, the buttons are enabled and the present state is selected
                        // only once the requested state has been reached. While a change is
                        // pending they keep their current enabled and selected state.
                        RomOutputState1Button[i].setEnabled(true);
                        RomOutputState2Button[i].setEnabled(true);
                        RomOutputState1Button[i].setSelected(true);
                    }
                } else {
                    RomOutputState[i].setText("State 2, " + xport.pbtRaOutputPresentStateText[DeviceIndex][i].toString());

                    if (xport.pbtRaOutputMode[DeviceIndex][i] != 0) {    	// this output is driven by an alarm mode
                        RomOutputState1Button[i].setEnabled(false);			// do not enable the state buttons
                        RomOutputState2Button[i].setEnabled(false);
                    } else if (xport.pbtRaOutputRequestedState[DeviceIndex][i] == xport.pbtRaOutputPresentState[DeviceIndex][i]) {
                        RomOutputState1Button[i].setEnabled(true);
                        RomOutputState2Button[i].setEnabled(true);
                        RomOutputState2Button[i].setSelected(true);
                    }
                }
                // The radio texts come from the stored state names, so renaming a state on the
                // output screen shows here on the next refresh.
                RomOutputState2Button[i].setText(xport.pbtRaOutputState2Text[DeviceIndex][i].toString());
                RomOutputState1Button[i].setText(xport.pbtRaOutputState1Text[DeviceIndex][i].toString());

                // A present state that differs from the requested state is drawn grey with the
                // Working label; a match restores black and removes the label.
                if (xport.pbtRaOutputPresentState[DeviceIndex][i] != xport.pbtRaOutputRequestedState[DeviceIndex][i]) {
                    RomOutputState[i].setForeground(ForegColor);
                    contentPane.add(Working[i]);
                } else {
                    RomOutputState[i].setForeground(NormalColor);
                    contentPane.remove(Working[i]);
                }

            }
        } else if (Display == main.RomOutputDisplay) {
            // Both box titles name the ROM and output so the user can see which output is being
            // edited.
            OutputDefinitionsBorder.setTitle(" ROM " + getRemNumberFromDevice(Device) + ", Output " + Port + ", Output Definitions");
            OutputAssignmentsBorder.setTitle(" ROM " + getRemNumberFromDevice(Device) + ", Output " + Port + ", Output Control");
            // Only the top four bits are compared: 0x20000105 & 0xF0000000 is 0x20000000, which
            // selects minor. A nonzero top nibble of 4 or more changes neither the panel nor the
            // selection.
            if (xport.pbtRaOutputMode[DeviceIndex][Port] == 0) {    // this output mode is normal
                SpecificAlarmsPanel.setVisible(false);                 // do not display the specific alarms panel
                NormalButton.setSelected(true);
            } else if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0xF0000000) == 0x10000000) {    // this output mode is string alarm major
                SpecificAlarmsPanel.setVisible(true);               // display the specific alarms panel
                SCMajorButton.setSelected(true);
            } else if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0xF0000000) == 0x20000000) {    // this output mode is string alarm minor
                SpecificAlarmsPanel.setVisible(true);               // display the specific alarms panel
                SCMinorButton.setSelected(true);
            } else if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0xF0000000) == 0x30000000) {    // this output mode is string alarm any
                SpecificAlarmsPanel.setVisible(true);               // display the specific alarms panel
                SCAnyButton.setSelected(true);
            }
            // Each checkbox reflects one bit. For mode 0x20000105, String Voltage (0x100), Jar
            // Voltage (0x1) and Jar Temperature (0x4) are checked and the rest cleared.
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000100) != 0) {
                StringVoltageEnable.setState(true);
            } else {
                StringVoltageEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000200) != 0) {
                StringCurrentEnable.setState(true);
            } else {
                StringCurrentEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000400) != 0) {
                StringDischargeCurrentEnable.setState(true);
            } else {
                StringDischargeCurrentEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000800) != 0) {
                StringRippleCurrentEnable.setState(true);
            } else {
                StringRippleCurrentEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00001000) != 0) {
                StringJarVoltageDeltaEnable.setState(true);
            } else {
                StringJarVoltageDeltaEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00002000) != 0) {
                StringDischargeEnable.setState(true);
            } else {
                StringDischargeEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000001) != 0) {
                BatteryVoltageEnable.setState(true);
            } else {
                BatteryVoltageEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000002) != 0) {
                BatteryConductanceEnable.setState(true);
            } else {
                BatteryConductanceEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000004) != 0) {
                BatteryTemperatureEnable.setState(true);
            } else {
                BatteryTemperatureEnable.setState(false);
            }
            if ((xport.pbtRaOutputMode[DeviceIndex][Port] & 0x00000008) != 0) {
                BatteryElectrolyteEnable.setState(true);
            } else {
                BatteryElectrolyteEnable.setState(false);
            }

            // The three text fields follow the same focus-guarded refresh as the input screen.
            if (OutputNameFieldHasFocus == 0) {
                OutputNameField.setValue(xport.pbtRaOutputText[DeviceIndex][Port]);
                OutputNameTextBuffer = (StringBuffer) OutputNameField.getValue();       // an extra buffer helps to hold previous input
            }
            if (OutputState1TextFieldHasFocus == 0) {
                OutputState1TextField.setValue(xport.pbtRaOutputState1Text[DeviceIndex][Port]);
                OutputState1TextBuffer = (StringBuffer) OutputState1TextField.getValue();    // an extra buffer helps to hold previous input
            }
            if (OutputState2TextFieldHasFocus == 0) {
                OutputState2TextField.setValue(xport.pbtRaOutputState2Text[DeviceIndex][Port]);
                OutputState2TextBuffer = (StringBuffer) OutputState2TextField.getValue();    // an extra buffer helps to hold previous input
            }

        } else if (Display == main.UGMDisplay) {
            
            // i runs 1 to 6 and indexes the UGM arrays, while DeviceIndex (23 to 28) indexes the
            // per-device status arrays.
            int i = Device - 140;                     //      get the ugm's array index
            RemTitleName.setText(xport.RemEntPhysicalAlias[DeviceIndex].toString());    
            RimAddrValue.setText("Port " + getRemBusPort(Device) + " - Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)));
            if (xport.RIMpbtEntityComStatus[DeviceIndex] == 1) {
                RimComStatusValue.setText("Normal");
            } else if (xport.RIMpbtEntityComStatus[DeviceIndex] == 2) {
                RimComStatusValue.setText("Failed");
            } else {
                RimComStatusValue.setText("Unknown");
            }
            RimComStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityComStatusAlarm[DeviceIndex]));
            if (xport.RIMpbtEntityCompositeStatus[DeviceIndex] == 1) {
                RimCompositeStatusValue.setText("Normal");
            } else {
                RimCompositeStatusValue.setText("Alarm");
            }
            RimCompositeStatusValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.RIMpbtEntityCompositeStatusAlarm[DeviceIndex]));
            DisplayACvoltage(DeviceIndex);
            DisplayTemperature(DeviceIndex);
            DisplayHumidity(DeviceIndex);
            RimFirmwareValue.setText(xport.RimFirmwareVersion[DeviceIndex].toString());
            RimHardwareValue.setText(xport.RimHardwareVersion[DeviceIndex].toString());
            PollCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitPolls[DeviceIndex]));
            ErrorCountValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitErrors[DeviceIndex]));

            // A virtual string value of 0 shows the battery string voltage; any other value shows
            // the virtual string voltage.
            if (xport.iPbtRaUgmVirtualString[i] == 0) {

                BatteryValue.setText(util.ConvertSignedIntToDecimalText(xport.pbtBatStringVoltage[i]) + " VDC");  // show fixed voltage string

            } else {
 
                BatteryValue.setText(util.ConvertSignedIntToDecimalText(xport.iPbtRaUgmVirtualStringVoltage[i]) + " VDC");    // show virtual string
 
                }

            // The diagram and the list on the left show the same differential value and alarm
            // colour.
            DifferentialVoltageValueg.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmDifferentialVoltage[i]) + " VDC");
            DifferentialVoltageValueg.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmDifferentialVoltageAlarm[i]));

            DifferentialVoltageValue.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmDifferentialVoltage[i]) + " VDC");
            DifferentialVoltageValue.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmDifferentialVoltageAlarm[i]));

            CommonModeValue.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmCommonModeVoltage[i]) + " VDC");
            CommonModeValue.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmCommonModeVoltageAlarm[i]));

            CommonModeValueg.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmCommonModeVoltage[i]) + " VDC");
            // The diagram copy of the common mode value uses util's special colour rule with grey
            // as the second argument, unlike the list copy.
            CommonModeValueg.setForeground(util.ChooseAnalogValueColorSpecial((byte) xport.iPbtRaUgmCommonModeVoltageAlarm[i], Color.gray));

            TroubleAlarmValue.setText(util.NormalorFailed(xport.uiPbtRaUgmTrouble[i]));
            TroubleAlarmValue.setForeground(util.ChooseDiscreteValueColor((byte) xport.uiPbtRaUgmTroubleAlarm[i]));
            ReferenceErrorValue.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmReferenceError[i]) + " VDC");
            ReferenceErrorValue.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmReferenceErrorAlarm[i]));
            ReferenceErrorValueg.setText(util.ConvertSignedIntToDecimalText1(xport.iPbtRaUgmReferenceError[i]) + " VDC");
            ReferenceErrorValueg.setForeground(util.ChooseAnalogValueColor((byte) xport.iPbtRaUgmReferenceErrorAlarm[i]));

            // Each trouble-hint bit turns one element magenta: 0x01 V1, 0x02 V2, 0x04 V3 and 0x08
            // the battery value. For example, hints 0x05 mark V1 and V3.
            if ((xport.uiPbtRaUgmTroubleHints[i] & (0x01)) != 0) V1Label.setForeground(MagentaColor);
            else V1Label.setForeground(NormalColor);

            if ((xport.uiPbtRaUgmTroubleHints[i] & (0x02)) != 0) V2Label.setForeground(MagentaColor);
            else V2Label.setForeground(NormalColor);

            if ((xport.uiPbtRaUgmTroubleHints[i] & (0x04)) != 0) V3Label.setForeground(MagentaColor);
            else V3Label.setForeground(NormalColor);

            if ((xport.uiPbtRaUgmTroubleHints[i] & (0x08)) != 0) BatteryValue.setForeground(MagentaColor);
            else BatteryValue.setForeground(NormalColor);

            // The diagram lines are drawn after the labels on every UGM refresh.
            DisplayUGMgraphics();
        }
    }

   //==== from Rim.6.java ====

	// Color and font for static text labels:

	
	
	/* Components for Control Panel */

							

	void DisplayUGMgraphics()
	{
			int n=15;
			Main.SkipPaint=1;
			// Drawing goes straight onto the pane's current Graphics, outside paintComponent. Any
			// later repaint of the pane erases these lines until the next UGM refresh draws them
			// again.
			main.g = contentPane.getGraphics();
			Graphics2D g2=(Graphics2D)main.g;
			main.g.setPaintMode();
			// Blue lines draw the battery box at the BatteryLabel bounds and leads down through
			// the V1 and V2 meter circles. A bottom rail joins them at y 260.
			g2.setColor(Color.blue);
			g2.drawRect(430,80,200,40);
			g2.drawLine(380,100,430,100);
			g2.drawLine(380,100,380,145);
			// The V1 circle is centred at (380, 160), around the V1 label placed at (373, 150).
			g2.drawOval(365,145,30,30);
			g2.drawLine(380,175,380,260);
			g2.drawLine(630,100,680,100);
			g2.drawLine(680,100,680,145);
			g2.drawOval(665,145,30,30);
			g2.drawLine(680,175,680,260);
			// The bottom rail from x 380 to 680 carries two small junction dots, at x 380 and x
			// 530.
			g2.drawLine(380,260,680,260);
			g2.drawOval(528,258,4,4);
			g2.drawOval(378,258,4,4);
			// Three shrinking lines under x 530 form the reference ground symbol above its
			// caption.
			g2.drawLine(530,260,530,280);
			g2.drawLine(515,280,545,280);
			g2.drawLine(520,285,540,285);
			g2.drawLine(525,290,535,290);
			g2.drawLine(345,260,380,260);
			// The V3 circle sits at (330, 260) on a branch to the left, which ends in a hatched
			// earth ground at x 280.
			g2.drawOval(315,245,30,30);
			g2.drawLine(280,260,315,260);
			g2.drawLine(280,260,280,280);
			g2.drawLine(270,280,290,280);
			g2.drawLine(265,290,270,280);
			g2.drawLine(270,290,275,280);
			g2.drawLine(275,290,280,280);
			g2.drawLine(280,290,285,280);
			g2.drawLine(285,290,290,280);
			// Two-pixel black arrows frame the differential value text between x 480 and 580, and
			// the reference error caption on the y 280 line.
			g2.setColor(Color.black);
			g2.setStroke(new BasicStroke(2));
			g2.drawLine(399,160,480,160);
			g2.drawLine(580,160,661,160);
			g2.drawLine(399,160,409,168);
			g2.drawLine(399,160,409,152);
			g2.drawLine(661,160,651,168);
			g2.drawLine(661,160,651,152);
			g2.drawLine(295,280,355,280);
			g2.drawLine(450,280,510,280);
			g2.drawLine(295,280,305,288);
			g2.drawLine(295,280,305,272);
			g2.drawLine(510,280,500,288);
			g2.drawLine(510,280,500,272);
			// Grey lines run from the battery's midline down past the common mode caption to an
			// arrowhead just above the rail junction at (530, 260).
			g2.setColor(Color.gray);
			g2.drawLine(505,170,555,170);
			g2.drawLine(530,170,530,190);
			g2.drawLine(530,230,530,256);
			g2.drawLine(530,254,538,244);
			g2.drawLine(530,254,522,244);
	}

	void DisplayTemperature(int DeviceIndex)
	{
			// A reading of 32100 shows Unknown and leaves the previous text colour unchanged.
			if (xport.pbtRaUnitTemperature[DeviceIndex]==32100)
			{
				RimEnvTemperatureValue.setText(" Unknown");
			}
			else
			{				
					// The Celsius value is shown with its Fahrenheit conversion from util, for
					// example "25 C, (77 F)" if util converts that way.
					RimEnvTemperatureValue.setText( util.ConvertSignedIntToText(xport.pbtRaUnitTemperature[DeviceIndex])
									+" C,   (" + util.ConvertCtoFtoText(xport.pbtRaUnitTemperature[DeviceIndex])+" F)");
					RimEnvTemperatureValue.setForeground( util.ChooseAnalogValueColor((byte)xport.pbtRaUnitTemperatureAlarm[DeviceIndex]));
			}
	}

	void DisplayHumidity(int DeviceIndex)
	{
			// At 32100 the humidity alarm button is taken off the pane and the value reads
			// Unavailable in black; a real reading puts the button back.
			if (xport.pbtRaUnitHumidity[DeviceIndex]==32100)
			{
				contentPane.remove(RimEnvHumidityButton);
				RimEnvHumidityButton.repaint();
				RimEnvHumidityValue.setText(" Unavailable");
				RimEnvHumidityValue.setForeground(NormalColor);
			}
			else
			{				
					contentPane.add(RimEnvHumidityButton);
					RimEnvHumidityButton.repaint();
					RimEnvHumidityValue.setText(util.ConvertUnsignedIntToText( xport.pbtRaUnitHumidity[DeviceIndex])
									+ " %");
					RimEnvHumidityValue.setForeground( util.ChooseAnalogValueColor((byte)xport.pbtRaUnitHumidityAlarm[DeviceIndex]));
			}
	}

	// Reads the unit selected by the static DeviceIndex field.
	void DisplayACvoltage(int deviceIndex)
	{
			// The check and the reading both use the static DeviceIndex. At 32100 the alarm button
			// is removed and the text reads Not connected.
			if (xport.pbtRaUnitAcVoltage[DeviceIndex]==32100)
			{
				contentPane.remove(RimAcVoltageButton);
				RimAcVoltageButton.repaint();
				RimAcVoltageValue.setText("Not connected");
				RimAcVoltageValue.setForeground(NormalColor);
			}
			else
			{
				contentPane.add(RimAcVoltageButton);
				RimAcVoltageButton.repaint();
				RimAcVoltageValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitAcVoltage[DeviceIndex])+ " VAC");
				RimAcVoltageValue.setForeground( util.ChooseAnalogValueColor((byte)xport.pbtRaUnitAcVoltageAlarm[DeviceIndex]));
			}
	}

	private int GetScaling(int RemNumber, int Point)
	{
			int Scaling;
			// Decimal places 1, 2 and 3 give factors 10, 100 and 1000; any other count gives 1.
			// actionPerformed passes the factor to the analog alarm setup.
			if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==1)
				Scaling=10;
			else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==2)
				Scaling=100;
			else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==3)
				Scaling=1000;
			else
				Scaling=1;
			return Scaling;
	}
	
    private void InitField(JFormattedTextField X)
    {
        // These are the defaults for every field. Text fields then switch to left alignment and 32
        // columns after this call.
        X.setFont(fnt);
        X.setHorizontalAlignment(JLabel.RIGHT);
        X.setEditable(true);
        X.setColumns(6);
        X.setBackground(Color.white);
        // On focus loss the field commits valid text or reverts to its last value. focusLost also
        // calls commitEdit itself, which throws on unparsable text.
        X.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);                                
        // Every field reports focus to this object and value changes to propertyChange, so editing
        // in any field restarts the password timer.
        X.addFocusListener(this);
        X.addPropertyChangeListener("value", this);
    }   

    private void InitAButton(JButton X)
    {
        // Alarm buttons are all labelled A and then set up like any other button.
        X.setText("A");
        InitButton(X);
    }

    private void InitButton(JButton X)
    {
		X.setForeground(ForegColor);
        X.setFont(fnt);
        // Every button has the same action command, so actionPerformed tells them apart by source
        // object only.
        X.addActionListener(this);
        X.setEnabled(true);
        X.setActionCommand("Action");
        X.setRolloverEnabled(true);
        X.setBorder(bevelBorder2);
    }

	static void SetColorAndFont(JLabel X)
    {
        X.setForeground(ForegColor);
        X.setFont(fnt);
	}
    
    // Interprets a 16-bit value as signed.
    private static long
    	IntToLong(int v)
    {
    	// Values above 32767 are read as negative 16-bit numbers: 65535 gives -1 and 32768 gives
    	// -32768, while 32767 stays 32767.
    	return (v > 32767)
			? v - 65536
			: (long) v;
    }
	
	public String
		ConvertAnalogValueToText(int RemNumber, int Point)
	{
        // xport is fetched from main if unset, since UpdateRim and the screens call this method.
        if (xport==null) xport=main.xport;
		// 32100 marks an unknown analog value
		if (xport.pbtRaInputAnalogValue[RemNumber][Point] == 32100)
		    return "unavailable";
		
		int 	ival;
		String 	neg;

		// The sign is split off so the integer and fraction parts can be built from the magnitude.
		// A negative value gets " -" and a positive one a single space.
		if (xport.pbtRaInputAnalogValue[RemNumber][Point]<0)
		{
			ival = -xport.pbtRaInputAnalogValue[RemNumber][Point];
			neg=" -";
		}
		else
		{
			ival = xport.pbtRaInputAnalogValue[RemNumber][Point];
			neg=" ";
		}		    

		// Every successful result starts with the sign prefix, so even positive values begin with
		// a space.
		String Aval = neg;

		if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==0)
		{
			Aval += Integer.toString(ival) + " "+ xport.pbtRaInputAnalogUnits[RemNumber][Point].toString();
			return Aval;
		}
		else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==1)
		{
			// With 1 decimal place, 1234 becomes " 123.4", followed by the units.
			Aval += Integer.toString(ival/10) + "." + Integer.toString(ival % 10)
                    + " " + xport.pbtRaInputAnalogUnits[RemNumber][Point].toString();
			return Aval;
		}
		else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==2)
		{
			// With 2 decimal places, -1205 becomes " -12.05", because ConvertRemainderToText pads
			// the remainder 5 to "05".
			Aval += Integer.toString(ival/100) + "." + ConvertRemainderToText(ival, 100)
                    + " " + xport.pbtRaInputAnalogUnits[RemNumber][Point].toString();
			return Aval;
		}
		else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==3)
		{
			// With 3 decimal places, 1005 becomes " 1.005"; a count outside 0 to 3 returns the
			// error text instead.
			Aval += Integer.toString(ival/1000)+"."+ ConvertRemainderToText(ival, 1000)
                    + " " + xport.pbtRaInputAnalogUnits[RemNumber][Point].toString();
			return Aval;
		}
		else return "Decimal Places Error";
	}

	private static String ConvertRemainderToText(int IntVal, int Divider)
	{
			// Every branch below replaces this text, so the initial string is never returned.
			String FinalAnalogText = "ANALOG error";
			if(Divider<=10)
			{
				FinalAnalogText = Integer.toString(IntVal % 10);
			}
			else if(Divider<=100) {
				// Pads to two digits: 1205 % 100 = 5 gives "05".
				FinalAnalogText = Integer.toString(IntVal % 100);
				if ((IntVal % 100) < 10) {
					FinalAnalogText = "0" + FinalAnalogText;
				}
			}
			else{
				// Pads to three digits: 1005 % 1000 = 5 gives "005", and 1045 gives "045".
				FinalAnalogText = Integer.toString(IntVal % 1000);
				if ((IntVal % 1000) < 10) {
					FinalAnalogText = "00" + FinalAnalogText;
				}
				else  if ((IntVal % 1000) < 100) {
					FinalAnalogText = "0" + FinalAnalogText;
				}
			}
			return FinalAnalogText;
	}

	public int getDeviceIndex(int DeviceToLookUp)
	{
			int DeviceIndex;
			// Maps device numbers onto one index range: 111 to 118 → 1 to 8, 121 to 128 → 9 to 16,
			// 131 to 136 → 17 to 22, 141 to 146 → 23 to 28. Any other number gives 0.
			if (DeviceToLookUp>=111 && DeviceToLookUp<=118) {
				DeviceIndex = DeviceToLookUp - 110;
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=128) {
				DeviceIndex = DeviceToLookUp - 112;
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				DeviceIndex = DeviceToLookUp - 114;
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=146) {
				DeviceIndex = DeviceToLookUp - 118;
			}
			else
				DeviceIndex=0;
			return DeviceIndex;
	}

	public int getTypeFromDevice(int DeviceToLookUp)
	{
			int Type;
			// Returns 1, 2, 3 or 4 (the RIM, ROM, FCS and UGM constants) by range, and 0 outside
			// them; SetupDeviceSetup relies on that 0 to fall back to LastType.
			if (DeviceToLookUp>=111 && DeviceToLookUp<=118) {
				Type = 1;
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=128) {
				Type = 2;
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				Type = 3;
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=146) {
				Type = 4;
			}
			else
				Type=0;
			return Type;

	}

	public int getRemNumberFromDevice(int DeviceToLookUp)
	{
			int RemNumber;
			// Gives the device's number within its family, so 125 is ROM 5 and 143 is UGM 3;
			// numbers outside every range give 0.
			if (DeviceToLookUp>=111 && DeviceToLookUp<=118) {
				RemNumber = DeviceToLookUp - 110;
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=128) {
				RemNumber = DeviceToLookUp - 120;
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				RemNumber = DeviceToLookUp - 130;
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=146) {
				RemNumber = DeviceToLookUp - 140;
			}
			else
				RemNumber=0;
			return RemNumber;
	}

	public int getRemAddress(int DeviceToLookUp)
	{
			int RemAddress;
			// Addresses restart on each bus port: 111 to 114 and 115 to 118 both give 1 to 4, UGMs
			// 141 to 143 and 144 to 146 give 1 to 3, and 131 to 136 give 1 to 6.
			if (DeviceToLookUp>=111 && DeviceToLookUp<=114) {			
				RemAddress = DeviceToLookUp - 110;
			}
			else if (DeviceToLookUp>=115 && DeviceToLookUp<=118) {
				RemAddress = DeviceToLookUp - 114;
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=124) {
				RemAddress = DeviceToLookUp - 120;
			}
			else if (DeviceToLookUp>=125 && DeviceToLookUp<=128) {
				RemAddress = DeviceToLookUp - 124;
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				RemAddress = DeviceToLookUp - 130;
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=143) {
				RemAddress = DeviceToLookUp - 140;
			}
			else if (DeviceToLookUp>=144 && DeviceToLookUp<=146) {
				RemAddress = DeviceToLookUp - 143;
			}
			else
				RemAddress=0;

			return RemAddress;
	}

	public char getRemBusPort(int DeviceToLookUp)
	{
			// Starts at 'X', which is returned for any number outside the listed ranges; the
			// ranges split at the same points as getRemAddress.
			char BusPort='X';
			if (DeviceToLookUp>=111 && DeviceToLookUp<=114) {
				BusPort = 'A';
			}
			else if (DeviceToLookUp>=115 && DeviceToLookUp<=118) {
				BusPort = 'B';
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=124) {
				BusPort = 'A';
			}
			else if (DeviceToLookUp>=125 && DeviceToLookUp<=128) {
				BusPort = 'B';
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				BusPort = 'A';
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=143) {
				BusPort = 'A';
			}
			else if (DeviceToLookUp>=144 && DeviceToLookUp<=146) {
				BusPort = 'B';
			}
			return BusPort;
	}
	
    public void propertyChange( PropertyChangeEvent evt )
    {
        // Only "value" changes matter, and they only restart the password timer; saving happens in
        // focusLost.
        String    propertyName = evt.getPropertyName();
        if( !"value".equals(propertyName) ) return;
    	main.RestartPasswordTimer();
    }
	

   //==== from Rim.7.java ====

  @Override
  public void focusLost(FocusEvent focusEvent) {
    // Every focus loss restarts the password timer and points updateDevice at the current device
    // before any field is checked.
    Object source;

    source = focusEvent.getSource();

    main.RestartPasswordTimer();

    if(xport == null) xport = main.xport;
    xport.updateDevice = Device;

    // Unlike the other branches, the input name is handled only when its focus flag is set.
    if(source == InputNameField && InputNameFieldHasFocus == 1) {
      System.out.println("DEBUG - rim.focusLost() InputNameField, port " + xport.updatePort);
      try {
        // commitEdit turns the typed text into the field's value; unparsable text throws, and the
        // catch just logs it.
        InputNameField.commitEdit();
        InputNameTextBuffer = (StringBuffer)InputNameField.getValue();
        // Nothing is posted when the committed text equals the stored name, so leaving a field
        // unchanged asks no question.
        if(!xport.pbtRaInputText[DeviceIndex][Port].toString().equals(InputNameTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          // With YES_NO_OPTION the dialog returns YES_OPTION for Yes, which equals OK_OPTION (0),
          // so only Yes saves.
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Input Name", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = InputNameTextBuffer;
            xport.updateObject = 50;
            xport.updateOperation = 7;
            // Name changes also skip the next four refreshes, so the old name is not redrawn while
            // the update is pending.
            SkipUpdate = 4;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("InputNameField Error");
      }
      // The flag is cleared even after a parse error, so refreshes resume filling the field.
      InputNameFieldHasFocus = 0;
    }
    else if(source == DeviceNameField) {
      // The device name branch runs whatever the state of its focus flag.
      System.out.println("DEBUG - rim.focusLost() START DeviceNameField, hasFocus " + DeviceNameFieldHasFocus);
      try {
        DeviceNameField.commitEdit();
        DeviceNameTextBuffer = (StringBuffer) DeviceNameField.getValue();
        if(!(xport.RemEntPhysicalAlias[DeviceIndex].toString()).equals(DeviceNameTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          // updateText is set before the question, unlike the other branches, so it changes even
          // when the user answers No.
          xport.updateText = DeviceNameTextBuffer;
          System.out.println("DEBUG - rim.focusLost() DeviceNameField, updateText '" + xport.updateText +"', DeviceIndex " + DeviceIndex);
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Device Name", JOptionPane.YES_NO_OPTION))
          {
            // On Yes the field shows the stored name again until the refresh after the update
            // fills in the new one.
            DeviceNameField.setValue(xport.RemEntPhysicalAlias[DeviceIndex]);
            xport.updateObject = 9;
            xport.updateOperation = 7;
            SkipUpdate = 4;
            System.out.println("DEBUG - rim.focusLost() DeviceNameField, updateText '" + xport.updateText +"'");
          }
        }
      }
      catch(ParseException err) {
        System.out.println("DeviceNameField Error");
      }
      System.out.println("DEBUG - rim.focusLost() END DeviceNameField, textBuffer '" + DeviceNameTextBuffer +"', DeviceIndex " + DeviceIndex);
      // Clearing the flag here also re-enables the Next/Previous RIM and ROM buttons on the name
      // screen.
      DeviceNameFieldHasFocus = 0;
    }
    else if(source == InputLowTextField) {
      try {
        // The low and high state texts post without setting SkipUpdate.
        InputLowTextField.commitEdit();
        InputLowTextBuffer = (StringBuffer)InputLowTextField.getValue();
        if(!xport.pbtRaInputLowText[DeviceIndex][Port].toString().equals(InputLowTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Input Low State Text", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = InputLowTextBuffer;
            xport.updateObject = 52;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("InputLowTextField Error");
      }
      InputLowTextFieldHasFocus = 0;
    }
    else if(source == InputHighTextField) {
      try {
        InputHighTextField.commitEdit();
        InputHighTextBuffer = (StringBuffer)InputHighTextField.getValue();
        if(!xport.pbtRaInputHighText[DeviceIndex][Port].toString().equals(InputHighTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Input High State Text", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = InputHighTextBuffer;
            xport.updateObject = 53;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("InputHighTextField Error");
      }
      InputHighTextFieldHasFocus = 0;
    }
    else if(source == InputThresholdField) {
      try {
        InputThresholdField.commitEdit();
        // The threshold is stored in hundredths of a volt, rounded to the nearest hundredth. For
        // example, 3.456 gives 346 and -3.456 gives -346.
        InputThresholdValue = Math.round(((Number)InputThresholdField.getValue()).doubleValue() * 100.0);
        // The rounded hundredths are compared with the stored integer; only a change goes on to
        // the range checks.
        if(xport.pbtRaInputDigitalThreshold[DeviceIndex][Port] != (int)InputThresholdValue) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          // The bounds are exclusive, so the accepted range is -1199 to 1199 hundredths. A
          // rejected value restores the stored threshold, clears the focus flag and returns
          // early.
          if(InputThresholdValue <= -1200) {
            main.DispConErr("Error - Input Threshold must be greater than -12.00 VDC.");
            InputThresholdField.setValue(new Double((double)xport.pbtRaInputDigitalThreshold[DeviceIndex][Port] / 100.0));
            InputThresholdFieldHasFocus = 0;
            return;
          }
          if(InputThresholdValue >= 1200) {
            main.DispConErr("Error - Input Threshold must be less than 12.00 VDC.");
            InputThresholdField.setValue(new Double((double)xport.pbtRaInputDigitalThreshold[DeviceIndex][Port] / 100.0));
            InputThresholdFieldHasFocus = 0;
            return;
          }
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Digital Input Threshold", JOptionPane.YES_NO_OPTION))
          {
            // Single numbers are posted with operation 8 and updateValue, in contrast to the text
            // posts with operation 7.
            xport.updateValue = InputThresholdValue;
            xport.updateOperation = 8;
            xport.updateObject = 54;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("Threshold Error");
      }
      InputThresholdFieldHasFocus = 0;
    }
    else if(source == AnalogUnitsField) {
      System.out.println("DEBUG - rim.focusLost() InputAnalogUnitsField");
      try {
        // The units text follows the same commit, compare, ask and post pattern as the names,
        // under object 55.
        AnalogUnitsField.commitEdit();
        AnalogUnitsBuffer = (StringBuffer)AnalogUnitsField.getValue();
        if(!xport.pbtRaInputAnalogUnits[DeviceIndex][Port].toString().equals(AnalogUnitsBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Analog Units", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = AnalogUnitsBuffer;
            xport.updateObject = 55;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("Input Error");
      }
      AnalogUnitsFieldHasFocus = 0;
    }
    else if(source == InputAnalogSlopeField) {
      System.out.println("DEBUG - rim.focusLost() InputAnalogSlopeField");
      try {
        InputAnalogSlopeField.commitEdit();
        // The entered slope is kept in the static field, which the formula text also quotes.
        slope = ((Number)InputAnalogSlopeField.getValue()).doubleValue();
        // The entry is compared with the stored numerator over denominator, so 2.010 against
        // 2010/1000 asks nothing.
        if(slope != (double)xport.pbtRaInputAnalogSlopeMultiply[DeviceIndex][Port] /
          xport.pbtRaInputAnalogSlopeDivide[DeviceIndex][Port])
        {
          // Out-of-range entries are clamped in the field but not saved, and the focus flag is
          // cleared before the early return.
          if(slope > 999.0) {
            main.DispConErr("Error - Maximum slope is 999.0");
            InputAnalogSlopeField.setValue(new Double(999.0));
            InputAnalogSlopeFieldHasFocus = 0;
            return;
          }
          if(slope < -999.0) {
            main.DispConErr("Error - Minimum slope is -999.0");
            InputAnalogSlopeField.setValue(new Double(-999.0));
            InputAnalogSlopeFieldHasFocus = 0;
            return;
          }
          // Pick the largest denominator that keeps the numerator within 16-bit range, rounding the numerator
          if(slope > 327.67) {
            // For 500.26, (int)(5002.6) is 5002; the leftover 0.06 is at least 0.05, so the result
            // is 5003/10.
            InputAnalogSlopeNumerator = (int)(slope * 10.0);
            if((slope - (double)InputAnalogSlopeNumerator / 10.0) >= 0.05) InputAnalogSlopeNumerator += 1;
            InputAnalogSlopeDenominator = 10;
          }
          else if(slope > 32.767) {
            // For 100.126, (int)(10012.6) is 10012; the leftover 0.006 is at least 0.005, so the
            // result is 10013/100.
            InputAnalogSlopeNumerator = (int)(slope * 100.0);
            if((slope - (double)InputAnalogSlopeNumerator / 100.0) >= 0.005) InputAnalogSlopeNumerator += 1;
            InputAnalogSlopeDenominator = 100;
          }
          else if(slope < -327.67) {
            // The cast truncates toward zero, so -500.26 gives -5002; the leftover -0.06 is at
            // most -0.05, so it becomes -5003/10.
            InputAnalogSlopeNumerator = (int)(slope * 10.0);
            if((slope - (double)InputAnalogSlopeNumerator / 10.0) <= -0.05) InputAnalogSlopeNumerator -= 1;
            InputAnalogSlopeDenominator = 10;
          }
          else if(slope < -32.767) {
            // Same rounding below zero in hundredths: -100.126 gives -10012, then -10013/100.
            InputAnalogSlopeNumerator = (int)(slope * 100.0);
            if((slope - (double)InputAnalogSlopeNumerator / 100.0) <= -0.005) InputAnalogSlopeNumerator -= 1;
            InputAnalogSlopeDenominator = 100;
          }
          else {
            // This branch rounds to the nearest thousandth. For example, 2.01 gives 2010/1000,
            // and the bounds 32.767 and -32.767 map to 32767 and -32767.
            InputAnalogSlopeNumerator = Math.round(slope * 1000.0);
            InputAnalogSlopeDenominator = 1000;
          }
          // The device and port are set only after the range checks and the rounding have passed.
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Analog Slope", JOptionPane.YES_NO_OPTION))
          {
            // Pairs are posted with operation 26, carrying the numerator in updateValue and the
            // denominator in update2ndValue.
            xport.updateValue = InputAnalogSlopeNumerator;
            xport.update2ndValue = InputAnalogSlopeDenominator;
            xport.updateObject = 56;
            xport.updateOperation = 26;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("Slope Error");
      }
      InputAnalogSlopeFieldHasFocus = 0;
    }
    else if(source == InputAnalogOffsetField) {
      System.out.println("DEBUG - rim.focusLost() InputAnalogOffaetField");
      try {
        InputAnalogOffsetField.commitEdit();
        // The offset follows the slope's limits and rounding steps exactly, with its own fields
        // and object 57.
        offset = ((Number)InputAnalogOffsetField.getValue()).doubleValue();
        if(offset != (double)xport.pbtRaInputAnalogOffset[DeviceIndex][Port] /
          xport.pbtRaInputAnalogOffsetDenominator[DeviceIndex][Port])
        {
          if(offset > 999.0) {
            main.DispConErr("Error - Maximum offset is 999.0");
            InputAnalogOffsetField.setValue(new Double(999.0));
            InputAnalogOffsetFieldHasFocus = 0;
            return;
          }
          if(offset < -999.0) {
            main.DispConErr("Error - Minimum offset is -999.0");
            InputAnalogOffsetField.setValue(new Double(-999.0));
            InputAnalogOffsetFieldHasFocus = 0;
            return;
          }
          // For 400.06, (int)(4000.6) is 4000; the leftover 0.06 rounds up to 4001/10.
          if(offset > 327.67) {
            InputAnalogOffsetNumerator = (int)(offset * 10.0);
            if((offset - (double)InputAnalogOffsetNumerator / 10.0) >= 0.05) InputAnalogOffsetNumerator += 1;
            InputAnalogOffsetDenominator = 10;
          }
          else if(offset > 32.767) {
            InputAnalogOffsetNumerator = (int)(offset * 100.0);
            if((offset - (double)InputAnalogOffsetNumerator / 100.0) >= 0.005) InputAnalogOffsetNumerator += 1;
            InputAnalogOffsetDenominator = 100;
          }
          else if(offset < -327.67) {
            // Below -327.67 the same tenths rounding runs toward more negative values, so -400.06
            // gives -4001/10.
            InputAnalogOffsetNumerator = (int)(offset * 10.0);
            if((offset - (double)InputAnalogOffsetNumerator / 10.0) <= -0.05) InputAnalogOffsetNumerator -= 1;
            InputAnalogOffsetDenominator = 10;
          }
          else if(offset < -32.767) {
            InputAnalogOffsetNumerator = (int)(offset * 100.0);
            if((offset - (double)InputAnalogOffsetNumerator / 100.0) <= -0.005) InputAnalogOffsetNumerator -= 1;
            InputAnalogOffsetDenominator = 100;
          }
          else {
            // For example, 12.3456 gives 12346/1000, rounded.
            InputAnalogOffsetNumerator = Math.round(offset * 1000.0);
            InputAnalogOffsetDenominator = 1000;
          }
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Analog Offset", JOptionPane.YES_NO_OPTION))
          {
            // The posted pair replaces the stored offset, which UpdateRim reads back as numerator
            // over denominator.
            xport.updateValue = InputAnalogOffsetNumerator;
            xport.update2ndValue = InputAnalogOffsetDenominator;
            xport.updateObject = 57;
            xport.updateOperation = 26;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("Offset Error");
      }
      InputAnalogOffsetFieldHasFocus = 0;
    }
    else if(source == InputAnalogDecimalPlacesField) {
      System.out.println("DEBUG - rim.focusLost() InputAnalogDecimalPlacesField");
      try {
        InputAnalogDecimalPlacesField.commitEdit();
        // The parsed number is cast to long, so an entry of 2.7 becomes 2 before the comparison.
        InputAnalogDecimalPlacesValue = (long)((Number)InputAnalogDecimalPlacesField.getValue()).doubleValue();
        // Only a count different from the stored one goes on to the range checks and the question.
        if(xport.pbtRaInputAnalogDecimalPlaces[DeviceIndex][Port] != (int)InputAnalogDecimalPlacesValue) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          // The accepted range is 0 to 3. An out-of-range entry is clamped in the field, not
          // saved, and the focus flag is cleared before the early return.
          if(InputAnalogDecimalPlacesValue < 0) {
            main.DispConErr("Error - Decimal Places can not be negative?");
            InputAnalogDecimalPlacesField.setValue(new Double(0.0));
            InputAnalogDecimalPlacesFieldHasFocus = 0;
            return;
          }
          if(InputAnalogDecimalPlacesValue > 3) {
            main.DispConErr("Error - Decimal Places can not > 3?");
            InputAnalogDecimalPlacesField.setValue(new Double(3.0));
            InputAnalogDecimalPlacesFieldHasFocus = 0;
            return;
          }
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Displayed Decimal Places", JOptionPane.YES_NO_OPTION))
          {
            // The count goes as a single value with operation 8, like the threshold.
            xport.updateValue = InputAnalogDecimalPlacesValue;
            xport.updateOperation = 8;
            xport.updateObject = 60;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("InputAnalogDecimalPlaces Error");
      }
      InputAnalogDecimalPlacesFieldHasFocus = 0;
    }
    else if(source == OutputNameField) {
      try {
        // The output name, State 1 and State 2 texts follow the same pattern as the input texts,
        // under objects 81, 82 and 83.
        OutputNameField.commitEdit();
        OutputNameTextBuffer = (StringBuffer)OutputNameField.getValue();
        if(!xport.pbtRaOutputText[DeviceIndex][Port].toString().equals(OutputNameTextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Output Name", JOptionPane.YES_NO_OPTION))
          {
            // The committed buffer becomes updateText, and operation 7 marks a text change.
            xport.updateText = OutputNameTextBuffer;
            xport.updateObject = 81;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("OutputName Error");
      }
      OutputNameFieldHasFocus = 0;
    }
    else if(source == OutputState1TextField) {
      try {
        // State 1's name also labels the State 1 radio button on the ROM screen after the next
        // refresh.
        OutputState1TextField.commitEdit();
        OutputState1TextBuffer = (StringBuffer)OutputState1TextField.getValue();
        if(!xport.pbtRaOutputState1Text[DeviceIndex][Port].toString().equals(OutputState1TextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Output State 1 Name", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = OutputState1TextBuffer;
            xport.updateObject = 82;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("OutputState1 Error");
      }
      OutputState1TextFieldHasFocus = 0;
    }
    else if(source == OutputState2TextField) {
      try {
        // State 2's name likewise becomes the State 2 radio label on the ROM screen.
        OutputState2TextField.commitEdit();
        OutputState2TextBuffer = (StringBuffer)OutputState2TextField.getValue();
        if(!xport.pbtRaOutputState2Text[DeviceIndex][Port].toString().equals(OutputState2TextBuffer.toString())) {
          xport.updateDevice = Device;
          xport.updatePort = Port;
          if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(RemTitle, "Save Changes?",
            "Output State 2 Name", JOptionPane.YES_NO_OPTION))
          {
            xport.updateText = OutputState2TextBuffer;
            xport.updateObject = 83;
            xport.updateOperation = 7;
          }
        }
      }
      catch(ParseException err) {
        System.out.println("OutputState2 Error");
      }
      OutputState2TextFieldHasFocus = 0;
    }
  }

   //==== from Rim.8.java ====

	/*******************************************************************
	*                   RIM Definitions                                *
	*******************************************************************/



	// controls for the RIM screen

	// used for setting up input fields

	// controls for the RIM Input Setup screen

	// controls for the ROM screen
	// used for setting up output fields


	// controls for the ROM Output Setup screen

	

	// Branch Specific Screens

	// close (return) buttons


	public void actionPerformed(ActionEvent AE)
	{
		// Sources are matched in a fixed order: the array buttons first, then the single buttons.
		// The first match handles the event.
		Object AESource = AE.getSource();
		
		// fetch the analog and discrete handlers from main on first use
		if (analog == null)
			analog = main.analog;
		if (discrete == null)
			discrete = main.discrete;

	System.out.println("DEBUG - rim.actionPerformed()");

		// Any button press restarts the password timer before it is handled.
		main.RestartPasswordTimer();
		
		// Process events for the RIM Input Setup Screen
		for(byte input = 1; input <= 6; input++){
			// An input's Setup button opens SetupInput for the current Device and that input
			// number.
			if (AESource == RimInputButton[input]) {
				SetupInput(Device, input);
				return;
			}
		}
		// Process events for the RIM Screen and the ROM Screen
		for (short index = 1; index <= 8; index++){
			// A list button opens device 110 + index for RIMs or 120 + index for ROMs; SetupRim
			// and SetupRom return 1 for absent devices.
			if (AESource == RimButton[index]){
		    	short NextDevice = (short) (110+index);
		    	SetupRim(NextDevice);
		    	return;
			}
			else if(AESource == RomButton[index]){
		    	short NextDevice = (short) (120+index);
		    	SetupRom(NextDevice);
		    	return;
			}
		}
		
		// Process events for the ROM Output Setup Screen
		for(byte output = 1; output <= 4; output++){
			// The loop index, not Port, names the output both for the mode check and for
			// updatePort.
			if(AESource == RomOutputState2Button[output]) {
				if (xport.pbtRaOutputMode[DeviceIndex][output] != 0)
				{
					// Output is not under screen control.  Ignore request from screen.
					RomOutputState1Button[output].setEnabled(false);
					RomOutputState2Button[output].setEnabled(false);
					return;
				}
				// Operation 8 with value 2 requests State 2 for this output; the refresh skips
				// that follow keep the old state from being redrawn.
				xport.updateObject = 80;
				xport.updateOperation = 8;
				xport.updateValue = 2;
				xport.updateDevice = Device;
				xport.updatePort = output;
				SkipUpdate = 4;
				return;
			}
			else if(AESource == RomOutputState1Button[output]) {
				if (xport.pbtRaOutputMode[DeviceIndex][output] != 0)
				{
					// Output is not under screen control.  Ignore request from screen.
					RomOutputState1Button[output].setEnabled(false);
					RomOutputState2Button[output].setEnabled(false);
					return;
				}
				xport.updateObject = 80;
				xport.updateOperation = 8;
				// The State 1 request mirrors State 2 with value 1.
				xport.updateValue = 1;
				xport.updateDevice = Device;
				xport.updatePort = output;
				SkipUpdate = 4;
				return;
			}
			else if(AESource == RomOutputSetupButton[output]) {
				// An output's Setup button opens the output screen for that output on the current
				// ROM.
				SetupOutput(Device, output);
				return;
			}
		}

	    // The alarm setup gets the return button that matches the current screen. In other modes
	    // no setup opens, but the label text is still set.
	    if (AESource == RimEnvTemperatureButton) {
            if (main.DisplayMode == Main.RimDisplay)
            	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 70, ReturnToRimButton, 2, 1);
            else if (main.DisplayMode == Main.RomDisplay)
            	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 70, ReturnToRomButton, 2, 1);
            else if (main.DisplayMode == Main.UGMDisplay)
            	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 70, ReturnToUGMButton, 2, 1);
		    Analog.objectLabel.setText(" Temperature ");
	    }
	    else if (AESource == RimEnvHumidityButton) {
            if (main.DisplayMode == Main.RimDisplay)
            	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 71, ReturnToRimButton, 2, 1);
            else if (main.DisplayMode == Main.RomDisplay)
            	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 71, ReturnToRomButton, 2, 1);
            else if (main.DisplayMode == Main.UGMDisplay)
            	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 71, ReturnToUGMButton, 2, 1);
			Analog.objectLabel.setText(" Relative Humidity ");
	    }
	    else if (AESource == RimAcVoltageButton) {
	    	// The AC alarm setup opens only for a real reading and only from the RIM or UGM
	    	// screens, which are the ones that show this button.
	    	if (xport.pbtRaUnitAcVoltage[DeviceIndex] != 32100) {
                if (main.DisplayMode == Main.RimDisplay)
                	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 72, ReturnToRimButton, 3, 1);
                else if (main.DisplayMode == Main.UGMDisplay)
                	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 72, ReturnToUGMButton, 3, 1);
	    	    Analog.objectLabel.setText("AC Line Voltage ");
	    	}
	    }
	    else if(AESource == RimComStatusButton){
		    // The label is set before the setup call here, unlike the analog buttons above, which
		    // set it after.
		    Discrete.objectLabel.setText("Communications Status");
            if (main.DisplayMode == Main.RimDisplay)
            	discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 100, (byte) 2, ReturnToRimButton);
            else if(main.DisplayMode == Main.RomDisplay)
            	discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 100, (byte) 2, ReturnToRomButton);
            else if(main.DisplayMode == Main.UGMDisplay)
            	discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 100, (byte) 2, ReturnToUGMButton);
		}
	    else if(AESource == RimCompositeStatusButton){
		    Discrete.objectLabel.setText("Composite Status");
            if (main.DisplayMode == Main.RimDisplay)
            	discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 102, (byte) 2, ReturnToRimButton);
            else if(main.DisplayMode == Main.RomDisplay)
            	discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 102, (byte) 2, ReturnToRomButton);
            else if(main.DisplayMode == Main.UGMDisplay)
            	discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 102, (byte) 2, ReturnToUGMButton);
		}
	    else if(AESource == DigitalButton){
			System.out.println("DEBUG - rim.actionPerformed() Radio Button - Digital");
	    	// Mode 1 is posted and also written to the stored mode at once, so the next refresh
	    	// and later mode checks already see digital.
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 8;
	    	// Input mode values are 1 digital, 2 analog DC and 3 analog AC RMS.
	    	xport.updateObject = 51; 		// input mode
	    	xport.updateValue = 1;  						// if set to 1 then digital
			xport.pbtRaInputMode[DeviceIndex][Port] = 1;
	    	// Two refreshes are skipped so the mode radio is not reset from stale data.
	    	SkipUpdate = 2;
	    	// The analog components come off and the digital ones go on, in the same screen area.
	    	RemoveAnalogInputBox();
	    	SetupDigitalInputBox(Device);
		    contentPane.repaint();
		}
	    else if(AESource == AnalogButton){
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 8;
	    	xport.updateObject = 51;
	    	xport.updateValue = 2;  						// if value is 2, then analog DC
			xport.pbtRaInputMode[DeviceIndex][Port] = 2;
	    	SkipUpdate = 2;
	    	// Both analog modes remove the digital box and add the analog one. Analog RMS differs
	    	// only in the value 3.
	    	RemoveDigitalInputBox();
	    	SetupAnalogInputBox(Device);
		    contentPane.repaint();
		}
	    else if(AESource == AnalogRMSButton){
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 8;
	    	xport.updateObject = 51;
	    	xport.updateValue = 3; 						 // if value is 3, then analog AC RMS
			xport.pbtRaInputMode[DeviceIndex][Port] = 3;
	    	SkipUpdate = 2;
	    	RemoveDigitalInputBox();
	    	SetupAnalogInputBox(Device);
		    contentPane.repaint();
		}
	    else if(AESource == InputDigitalAlarmButton) {
	    	System.out.println("DEBUG - rim.actionPerformed() Input Digital Alarm Button");
            // The digital alarm setup is opened for the current port with a return button back to
            // this input screen.
            discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) Port, Device, (short) 58, (byte) 100, ReturnToRimInputButton);
            Discrete.objectLabel.setText("RIM " + getRemNumberFromDevice(Device) + ", P-BUS Port " + getRemBusPort(Device) + ", Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)) + ", Digital Input " + Port + ": ");
            Discrete.objectValue.setText(xport.pbtRaInputText[DeviceIndex][Port].toString());
        }
	    else if(AESource == InputAnalogAlarmButton) {
            // The analog alarm setup gets the scale factor from the input's decimal places, so 2
            // places give 100.
            analog.SetupAnalogProperties((short) 0, (short) 0, (short) Port, Device, (short) 59, ReturnToRimInputButton, 3, GetScaling(DeviceIndex,Port));
            Analog.objectLabel.setText("RIM " + getRemNumberFromDevice(Device) + ", P-BUS Port " + getRemBusPort(Device) + ", Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)) + ", Analog Input " + Port);
            Analog.objectText.setText(xport.pbtRaInputText[DeviceIndex][Port].toString());
        }
	    else if(AESource == NormalButton) {
	    	// Normal control sets the whole mode to 0, which also clears every specific alarm bit.
	    	xport.pbtRaOutputMode[DeviceIndex][Port] = 0;
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 40;
	    	xport.updateObject = 84; 		// output type
	    	xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port];
	    	SkipUpdate = 4;
		}
	    else if(AESource == SCMajorButton) {
	    	// The top four bits are cleared and 1 is set, keeping the alarm bits: 0x20000105
	    	// becomes 0x10000105.
	    	xport.pbtRaOutputMode[DeviceIndex][Port] = xport.pbtRaOutputMode[DeviceIndex][Port] & 0x0fffffff;
	    	xport.pbtRaOutputMode[DeviceIndex][Port] = xport.pbtRaOutputMode[DeviceIndex][Port] | 0x10000000;
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 40;
	    	xport.updateObject = 84; 		// output type
	    	xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port];
	    	SkipUpdate = 4;
		}
	    else if(AESource == SCMinorButton) {
	    	xport.pbtRaOutputMode[DeviceIndex][Port] = xport.pbtRaOutputMode[DeviceIndex][Port] & 0x0fffffff;
	    	xport.pbtRaOutputMode[DeviceIndex][Port] = xport.pbtRaOutputMode[DeviceIndex][Port] | 0x20000000;
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 40;
	    	xport.updateObject = 84; 		// output type
	    	xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port];
	    	SkipUpdate = 4;
		}
	    else if(AESource == SCAnyButton) {
	    	xport.pbtRaOutputMode[DeviceIndex][Port] = xport.pbtRaOutputMode[DeviceIndex][Port] & 0x0fffffff;
	    	xport.pbtRaOutputMode[DeviceIndex][Port] = xport.pbtRaOutputMode[DeviceIndex][Port] | 0x30000000;
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 40;
	    	xport.updateObject = 84; 		// output type
	    	xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port];
	    	SkipUpdate = 4;
		}
		else if (AESource == TroubleAlarmButton){
		    // The UGM alarm buttons open their setups with ReturnToUGMButton as the way back.
		    discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 98, (byte) 2, ReturnToUGMButton);
			Discrete.objectLabel.setText("Trouble Alarm");			
		}

		else if (AESource == DifferentialVoltageButton){
		    // The UGM analog alarms pass a scale factor of 10.
		    analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 96, ReturnToUGMButton, 2, 10);
			Analog.objectLabel.setText("Differential Voltage Alarm");			
		}
		else if (AESource == ReferenceErrorAlarmButton){
		    analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 97, ReturnToUGMButton, 2, 10);
			Analog.objectLabel.setText("Reference Ground Error Alarm");			
		}
		else if (AESource == CommonModeButton){
		    analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 95, ReturnToUGMButton, 2, 10);
			Analog.objectLabel.setText("Common Mode Voltage Alarm");			
		}

		// Miscellaneous
	    else if(AESource == RimNameButton) {
	    	// devices 141 to 146 use the UGM setup
	    	if ( Device < 141  || Device > 146 ) SetupDeviceSetup(1, Device, ReturnToRimButton); else SetupDeviceSetup(4, Device, ReturnToUGMButton);
		}
	    else if(AESource == RomNameButton) {
	    	// The ROM name button opens the name screen with the ROM return button.
	    	SetupDeviceSetup(2, Device, ReturnToRomButton);
		}
		else if (AESource == NextOutputButton){
		    // Output navigation stops at 4 and at 1 with a message, without changing Port.
		    if (Port == 4){
				main.DispConErr("Last Output.");
		    	return;
		    }
		    else{
		    	Port++;
		    	SetupOutput(Device, Port);
		    }
		}
		else if (AESource == PreviousOutputButton){
		    if (Port == 1){
				main.DispConErr("First Output.");
		    	return;
		    }
		    else{
			    Port--;
			    SetupOutput(Device, Port);
		    }
		}
		else if (AESource == NextInputButton){
		    // Input navigation stops at 6 and at 1 in the same way.
		    if (Port == 6){
				main.DispConErr("Last Input.");
		    	return;
		    }
		    else{
			    Port++;
			    // When DisplayMode is 48 the digital alarm setup reopens for the new port;
			    // otherwise the input screen opens.
			    if (main.DisplayMode==48) discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) Port, Device, (short) 58, (byte) 0, ReturnToRimInputButton);
	        	else SetupInput(Device, Port);
		    }
		}
		else if (AESource == PreviousInputButton){
		    if (Port == 1){
				main.DispConErr("First Input.");
		    	return;
		    }
		    else{
			    Port--;
			    if (main.DisplayMode==48) discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) Port, Device, (short) 58, (byte) 0, ReturnToRimInputButton);
	        	else SetupInput(Device, Port);
		    }
		}
		else if (AESource == NextRemButton){
			// The upper limit is the top of the current device's family, so device 142 searches up
			// to 146.
			short HighLimit = 0;
			if      (Device <= 118) HighLimit =  118;
			else if (Device <= 128) HighLimit =  128;
			else if (Device <= 136) HighLimit =  136;
			else                    HighLimit =  146;

			// Devices are tried in order until a Setup call returns 0; absent devices return 1 and
			// are passed over.
			for (short index = (short) (Device + 1); index <= HighLimit; index++){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
					if (SetupDeviceSetup(0, index, ReturnToRimButton) == 0) return;
				}
				else if (main.DisplayMode == main.UGMDisplay){
					// The comm status is checked before SetupUGM, because SetupUGM itself accepts
					// any number from 141 to 146.
					if (xport.RIMpbtEntityComStatus[getDeviceIndex(index)] != 0 && SetupUGM(index, singleString.ReturnToStringButton) == 0) return;
				}
				else if (main.DisplayMode == main.RimDisplay)
					if (SetupRim(index) == 0) return;
			}
		    // Reached when no later device opens, or when the display mode is none of the three
		    // handled here.
		    main.DispConErr("Last Device");				
		}
		else if (AESource == PreviousRemButton){
			// The lower limit is the bottom of the current family, so device 125 searches down to
			// 121.
			short LowLimit = 0;
			if      (Device >= 141) LowLimit = 141;
			else if (Device >= 131) LowLimit = 131;
			else if (Device >= 121) LowLimit = 121;
			else                    LowLimit = 111; 
			for (short index = (short) (Device - 1); index >= LowLimit; index--){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
	                if (SetupDeviceSetup(0, index, ReturnToRimButton) == 0) return;
				}
				else if (main.DisplayMode == main.UGMDisplay){
					if (xport.RIMpbtEntityComStatus[getDeviceIndex(index)] != 0 && SetupUGM(index, singleString.ReturnToStringButton) == 0) return;
				}
				else if (main.DisplayMode == main.RimDisplay)
					if (SetupRim(index) == 0) return;
			}
		    main.DispConErr("First Device");
		}
		else if (AESource == NextRimButton){
			for (short index = (short) (Device + 1); index <= 118; index++){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
			    	// On the name screen, an edit in progress blocks navigation until the name
			    	// field loses focus.
			    	if (DeviceNameFieldHasFocus == 1) return;
					if (SetupDeviceSetup(0, index, ReturnToRimButton) == 0) return;
			    }
			    else if (main.DisplayMode == main.RimDisplay)
					if (SetupRim(index) == 0) return;
			}
		    main.DispConErr("Last RIM");		
		}
		else if (AESource == PreviousRimButton){
			for (short index = (short) (Device - 1); index >= 111; index--){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
			        if (DeviceNameFieldHasFocus == 1) return;
			        if (SetupDeviceSetup(0, index, ReturnToRimButton) == 0) return;
			    }
				else if (main.DisplayMode == main.RimDisplay)
					if (SetupRim(index) == 0) return;
			}
		    main.DispConErr("First RIM");		
		}		
		else if (AESource == NextRomButton){
System.out.println("DEBUG - rim.actionPerformed() NextRomButton");
			// ROM navigation searches up to device 128 on the name screen or the ROM screen.
			for (short index = (short) (Device + 1); index <= 128; index++){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
			    	if (DeviceNameFieldHasFocus == 1) return;
			    	if (SetupDeviceSetup(0, index, ReturnToRomButton) == 0) return;
			    }
			    else if (main.DisplayMode == main.RomDisplay)
					if (SetupRom(index) == 0) return;
			}
		    main.DispConErr("Last ROM");		
		}
		else if (AESource == PreviousRomButton){
System.out.println("DEBUG - rim.actionPerformed() PreviousRomButton");
			for (short index = (short) (Device - 1); index >= 121; index--){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
			        if (DeviceNameFieldHasFocus == 1) return;
			        if (SetupDeviceSetup(0, index, ReturnToRomButton) == 0) return;
			    }
				else if (main.DisplayMode == main.RomDisplay)
					if (SetupRom(index) == 0) return;
			}
		    main.DispConErr("First ROM");		
		}
		else if (AESource == DeleteButton){
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	// The answer is tested against 0, the value of YES_OPTION.
	    	int DeleteDev = JOptionPane.showConfirmDialog(RemTitle,"Are you sure?","Delete This Device", JOptionPane.YES_NO_OPTION);
			if (0 == DeleteDev) {  
	    		// The delete is posted as a single value with operation 8, and the return buttons
	    		// are swapped for the main one.
	    		xport.updateOperation = 8;
	    		xport.updateObject = 78;
	    		xport.updateValue = 119;
		    	contentPane.remove(ReturnToRimButton);
		    	contentPane.remove(ReturnToRomButton);
		    	contentPane.add(ReturnToMainButton);
				contentPane.repaint();
			} 
		}
	    else if(AESource == ResetPollAndErrorCountButton) {
	    	// Resets the counters of the current device only; updatePort is 0 because the counters
	    	// belong to the whole unit.
	    	xport.updateDevice = Device;
	    	xport.updatePort = 0;
	    	xport.updateOperation = 26;
	    	xport.updateObject = 77;
	    	xport.updateValue = 0;
	    	xport.update2ndValue = 0;
	    	SkipUpdate = 4;
		}
	    else if(AESource == ResetAllPollAndErrorCountButton) {
	    	// updateDevice 0 addresses the whole bus rather than one device.
	    	xport.updateDevice = 0;
	    	xport.updatePort = 0;
	    	xport.updateOperation = 26;
	    	xport.updateObject = 79;
	    	xport.updateValue = 0;
	    	xport.update2ndValue = 0;
	    	SkipUpdate = 4;
		}
	    else if(AESource == ResetBSPollAndErrorCountButton) {
	    	xport.updateDevice = 0;
	    	xport.updatePort = 0;
	    	xport.updateOperation = 26;
	    	xport.updateObject = 260;
	    	xport.updateValue = 0;
	    	xport.update2ndValue = 0;
	    	SkipUpdate = 4;
		}
		else if (AESource == ReturnToRimInputButton){
        	// The input return button rebuilds the input screen from the shared Device and Port.
        	SetupInput(Device, Port);
		}
		else if (AESource == ReturnToRimButton){
        	SetupRim(Device);
		}
		else if (AESource == ReturnToRomButton){
        	SetupRom(Device);
		}
		else if (AESource == ReturnToMainButton){
            SetupRemMain();
		}
		else if (AESource == ReturnToUGMButton){
			SetupUGM(Device, singleString.ReturnToStringButton);
		}
		
		else
			System.out.println("DEBUG - rim.actionPerformed() Unidentified Action");
		

	}

   //==== from Rim.9.java ====

	// DEVICE Parameter Text Fields

	// INPUT Parameter Text Fields

	// Set to 1 when the matching field gains focus

	// GUI analog input configuration

	// ENABLE Parameter Checkboxes

	public void itemStateChanged(ItemEvent e)
		{
		// Each checkbox change restarts the password timer and then maps its source to one mode
		// bit.
		Object source = e.getSource();

		main.RestartPasswordTimer();

		// The masks match the bits UpdateRim tests when it sets the checkboxes, so a box and its
		// bit stay paired.
		if(source == StringVoltageEnable)
			ProcessEnable(e, 0x0100);
		else if(source == StringCurrentEnable)
			ProcessEnable(e, 0x0200);
		else if(source == StringDischargeCurrentEnable)
			ProcessEnable(e, 0x0400);
		else if(source == StringRippleCurrentEnable)
			ProcessEnable(e, 0x0800);
		else if(source == StringJarVoltageDeltaEnable)
			ProcessEnable(e, 0x1000);
		else if(source == StringDischargeEnable)
			ProcessEnable(e, 0x2000);
		else if(source == BatteryVoltageEnable)
			ProcessEnable(e, 0x0001);
		else if(source == BatteryConductanceEnable)
			ProcessEnable(e, 0x0002);
		else if(source == BatteryTemperatureEnable)
			ProcessEnable(e, 0x0004);
		else if(source == BatteryElectrolyteEnable)
			ProcessEnable(e, 0x0008);
		}

	/**
	 * Builds the new mode from the stored mode with one bit set or cleared. For example,
	 * 0x10000100 with Jar Voltage checked gives 0x10000101.
	 */
	private void ProcessEnable(ItemEvent e, long bitMask)
		{
		System.out.println("DEBUG - Rim.ProcessEnabled START)");
		// An unchecked box clears its bit, so String Voltage unchecked turns 0x10000101 into
		// 0x10000001.
		if(e.getStateChange() == ItemEvent.SELECTED)
			xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port] | bitMask;
		else
			xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port] & ~bitMask;

		// Unlike the control mode buttons, this leaves the stored mode and SkipUpdate unchanged
		// and only posts the new value.
		xport.updateDevice = Device;
		xport.updatePort = Port;
		// operation and object codes as defined by XPortComm
		xport.updateOperation = 40;
		xport.updateObject = 84;
		}

	/**
	 * Sets the focus flag of whichever field gained focus. UpdateRim then leaves that field alone
	 * until focusLost clears the flag.
	 */
	public void focusGained(FocusEvent e)
		{
		Object source = e.getSource();

		main.RestartPasswordTimer();

		// Each text and number field has its own flag; only fields built by this class are
		// checked.
		if(source == InputNameField)
			InputNameFieldHasFocus = 1;

		else if(source == DeviceNameField)
			DeviceNameFieldHasFocus = 1;

		else if(source == InputLowTextField)
			InputLowTextFieldHasFocus = 1;

		else if(source == InputHighTextField)
			InputHighTextFieldHasFocus = 1;

		else if(source == InputThresholdField)
			InputThresholdFieldHasFocus = 1;

		// GUI analog configuration
		else if(source == AnalogUnitsField)
			{
			AnalogUnitsFieldHasFocus = 1;
			System.out.println("DEBUG - rim.focusGained() InputAnalogUnitsField");
			}

		else if(source == InputAnalogSlopeField)
			{
			InputAnalogSlopeFieldHasFocus = 1;
			System.out.println("DEBUG - rim.focusGained() InputAnalogSlopeField");
			}

		else if(source == InputAnalogOffsetField)
			{
			InputAnalogOffsetFieldHasFocus = 1;
			System.out.println("DEBUG - rim.focusGained() InputAnalogOffsetField");
			}

		else if(source == InputAnalogDecimalPlacesField)
			{
			InputAnalogDecimalPlacesFieldHasFocus = 1;
			System.out.println("DEBUG - rim.focusGained() InputAnalogDecimalPlacesField");
			}

		else if(source == OutputNameField)
			OutputNameFieldHasFocus = 1;

		else if(source == OutputState1TextField)
			OutputState1TextFieldHasFocus = 1;

		else if(source == OutputState2TextField)
			OutputState2TextFieldHasFocus = 1;
		}

}
