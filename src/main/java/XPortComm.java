/*
 * Keeps one in-memory copy of the site controller's tables and exchanges them with the controller
 * over UDP. The tables cover battery strings and jars, virtual strings, remote input and output
 * units, radios, HVAC, temperature sensor groups and the SCmini values. The object and operation
 * codes name the values a write can target. The constructor allocates the text buffers, sets
 * placeholder readings and opens the socket. getPsData first sends any write staged in the update*
 * fields, then reads the tables page by page, with CmdState carrying the page cursor and SetField
 * storing each reply line into the field it names by reflection. The Choose*Color and text helpers
 * turn the stored status and alarm numbers into button colors and labels.
 */
import java.awt.Color;
import java.net.InetAddress;

/**
 * Shared state fields used for port communication, battery string, virtual string,
 * and remote unit data.
 */
public class XPortComm
{

  /**
   * Created by the constructor and disconnected by destroy; the exchange methods send and receive
   * through the static udpip.s, not through this reference.
   */
  public udpip gtp1;
  /**
   * Receive timeout in milliseconds that SendRequest sets before each request, so one unanswered
   * request holds getPsData for up to 3 seconds before it returns -1.
   */
  int messageTimeout = 3000;
  Util util;
  Main main;
  Rim rim;
  
  /**
   * Stays 0 until the constructor sets it to 30704, just before the udpip is created with it.
   */
  int port = 0;
  Thread timer;
  /**
   * Outgoing request buffer, reused and rewritten from index 0 by every SendRequest; a packed
   * request takes 52 fixed bytes plus at most 32 text bytes, 84 in all, so 100 is enough.
   */
  byte[] cmd = new byte[100];
  /**
   * Length passed to every receive, so a datagram over 500 bytes is cut to 500 and its tail lost;
   * resp is allocated 10 bytes larger than any receive fills.
   */
  int responseLength = 500;
  byte[] resp = new byte[responseLength+10];
  long function;
  long state;
  long mask;

  /**
   * Sizes for bank, group and jar tables; the upper-case names are separate constants from the
   * lower-case ones below, even where the numbers look related.
   */
  final int BANKS = 16;
  final int STRINGS = 19;
  final int GROUPS = 19;
  final int JARS = 32;
  final int SUBSTRINGS = JARS;
  /**
   * The per-string, per-jar and virtual-string tables are sized by strings (20), batteries (41)
   * and virtualStrings (33). The constructor's loops use the literals 20, 41 and 33, so a change
   * to one of these sizes needs the matching loop bound changed with it.
   */
  final int strings = 20;
  final int batteries = 41;
  final int virtualStrings = 33;
  final int repeaters = 5;
  final int primaries = 4;
  final int drivers = 4;
  final int remotes = 3;
  final int hvacSystems = 3;
  final int hvacUnits = 9;
  final int hvacFreeCoolingUnits = 9;
  final int TEMP_SENSORS = 37;
  final short CELLMETRIX_INITIALIZED = 0x5AA5;

  /**
   * Selectors sent in every request after CmdState, in the order StringRequest, BatteryRequest,
   * DeviceRequest (cut to two bytes), PortRequest, VirtualStringRequest, StartingJar, EndingJar.
   * Their current values go out on plain reads too.
   */
  byte StringRequest = 0;
  byte VirtualStringRequest = 0;
  short NewVirtualStringRequest = 0;
  byte BatteryRequest = 0;
  int DeviceRequest = 0;
  byte PortRequest = 0;
  byte StartingJar = 0;
  byte EndingJar = 0;

  /**
   * The Choose*Color methods return these objects, and ChooseRimRomButtonColor ranks results by
   * comparing references with MajorColor and MinorColor.
   */
  Color ForegColor = new Color(102, 102, 153);
  Color BackgColor = new Color(204, 204, 204);
  Color NormalColor = Color.black;
  Color MinorColor = Color.yellow;
  Color MajorColor = Color.red;
  Color MajorButtonColor = new Color(255, 51, 0);
  Color GreenColor = Color.green;
  Color MagentaColor = Color.magenta;

/**
 * Caps the updateText bytes in each request at 32 (longer text is cut) and sets the starting
 * capacity of buffers that SetField creates. A StringBuffer capacity is only a starting size, so
 * stored reply text may be longer.
 */
final int MAXstringLength = 32;
/**
 * Filled by SetField from reply lines such as "SiteName Site A", which replace the whole content
 * with "Site A".
 */
StringBuffer SiteName = new StringBuffer( 1+ MAXstringLength );
StringBuffer PicVersion = new StringBuffer( 1+ MAXstringLength );
StringBuffer SC4Version = new StringBuffer( 1+ MAXstringLength );
StringBuffer SiteLocation = new StringBuffer( 1 + MAXstringLength );
StringBuffer SiteNotes = new StringBuffer( 128 + 1 );

int pbtBatMeasurementInterval = 1;
int pbtBatTemperature = 99;
int pbtBatStrings;
int targetInitialized = 0x37;
byte presentPort = 0;
byte presentBattery = 0;
byte discovering = 0;
long sysUpTime = 0;

byte RemAlarms = 0;
byte pbtBatEventLoggingControl = 1;
int FlashDriveStatus = 0;
byte FlashDriveStatusAlarm = 0;
/**
 * One index per entry, 0 to 3; a reply line "SiteOutputControl 2 1" stores 1 at index 2, and index
 * 4 or more makes SetField skip the line.
 */
int[] SiteOutputControl = new int[4];
int TotalBatterySensors = 0;
int EraseString = 0;
byte pbtBatEnableVirtualStrings = 1;
byte pbtBatEnablePhysicalStringDisplay = 2;
byte ucPbtHvacDisabled = 1;
byte ucPbtBatVirtualStringArrow = 0;
byte ucPbtBatDeviceType = 0;
StringBuffer SC4time = new StringBuffer(32);
StringBuffer linuxVersion = new StringBuffer(80);
int usFreeDriveSpace = 0;
int usFreeThumbDriveSpace = 0;
byte ucFreeDriveSpaceAlarm = 0;
short usGoodLogFiles = 0;
short usBadLogFiles = 0;
byte ucDisableEthReset = 0;
int uiBSTotalPollCount;
int uiBSTotalErrorCount;
int uiWatchdogResetCount = 0;
int uiProcessCrashes = 0;

/**
 * Indexed by bank number 0 to 15 (BANKS).
 */
short[] usPbtBatBankEstimatedLoad = new short[BANKS];
byte[] ucPbtBatBankQuality = new byte[BANKS];

//Battery String status
short[] sPbtBatStringInitialized = new short[strings];
/**
 * Per-string tables, indices 0 to 19. The constructor gives every text slot here a buffer; numeric
 * slots start at 0, except pbtBatStringVoltage, which starts at the 32100 no-reading value.
 */
StringBuffer[] pbtBatStringName = new StringBuffer[strings];
int[] pbtBatStringVoltage = new int[strings];
byte[] pbtBatStringVoltageAlarm = new byte[strings];
int[] pbtBatStringCurrent = new int[strings];
byte[] pbtBatStringCurrentAlarm = new byte[strings];
int[] pbtBatStringStatus = new int[strings];
int[] pbtBatStringBatteries = new int[strings];
int[] pbtBatStringType = new int[strings];
int[] pbtBatStringMeasurement = new int[strings];
int[] stringPolarity = new int[strings];
byte[] pbtBatStringEqualizationControl = new byte[strings];
byte[] pbtBatStringPolarityControl = new byte[strings];

byte[] FCSpbtEntityComStatus = new byte[strings];
byte[] FCSpbtEntityComStatusAlarm = new byte[strings];
int[] pbtBatStringJarVoltageDelta = new int[strings];
byte[] pbtBatStringJarVoltageDeltaAlarmStatus = new byte[strings];
int[] pbtBatStringNominalVoltage = new int[strings];
int[] pbtBatStringDischargeCurrent = new int[strings];
byte[] pbtBatStringDischargeCurrentAlarm = new byte[strings];
int[] pbtBatStringDischargeStatus = new int[strings];
byte[] pbtBatStringDischargeStatusAlarm = new byte[strings];
int[] pbtBatStringRippleCurrent = new int[strings];
StringBuffer[] pbtBatStringRippleCurrentTime = new StringBuffer[strings];
byte[] pbtBatStringRippleCurrentAlarm = new byte[strings];
int[] pbtBatStringSensorComStatus = new int[strings];
byte[] pbtBatStringSensorComStatusAlarm = new byte[strings];
int[] pbtBatStringDischargeEvents = new int[strings];
int[] pbtBatStringDischargeSeconds = new int[strings];
int[] pbtBatStringDischargeSecondsTotal = new int[strings];
int[] pbtBatStringDischargeThreshold = new int[strings];
byte[] pbtBatStringPeriodicLoggingControl = new byte[strings];
byte[] pbtBatStringDischargeLoggingControl = new byte[strings];
int[] pbtBatStringDischargeTimer = new int[strings];
byte[] pbtBatStringDischargeControl = new byte[strings];
byte[] pbtBatStringCurrentSensorDischarge = new byte[strings];
int[] pbtBatStringDischargeTimeout = new int[strings];
byte[] pbtBatStringSummaryStatus = new byte[strings];
byte[] pbtBatStringVirtualString = new byte[strings];
byte[] ucPbtBatStringJarsPerSubString = new byte[strings];
byte[] ucPbtBatStringSubStringsPerString = new byte[strings];
short[] sPbtBatStringHighestTemperature = new short[strings];
short[] sPbtBatStringLowestTemperature = new short[strings];
short[] sPbtBatStringRippleVoltage = new short[strings];
byte[] ucPbtBatStringBatteryBank = new byte[strings];

byte[] pbtBatStringPolarityChangeInProcess = new byte[strings];
byte[] ucPbtBatStringCommunicationsOption = new byte[strings];
byte[] ucPbtBatStringDiscovery = new byte[strings];
byte[] cPbtBatStringFcsSensorStatus = new byte[strings];
byte[] ucPbtBatStringDischargeCurrentRim = new byte[strings];
byte[] ucPbtBatStringDischargeCurrentInput = new byte[strings];
byte[] ucPbtBatStringDischargeCurrentPolarity = new byte[strings];
byte[] ucPbtBatStringPrimaryRadio = new byte[strings];
byte[] ucPbtBatStringRepeaterRadio = new byte[strings];
byte[] ucPbtBatStringRemoteRadio = new byte[strings];
byte[] ucPbtBatStringRemoteRadioDriver = new byte[strings];
StringBuffer[] cPbtBatStringBatteryManufName = new StringBuffer[strings];
StringBuffer[] cPbtBatStringBatteryModelName = new StringBuffer[strings];
int[] uiPbtBatStringBatteryInstallDate = new int[strings];
int[] uiPbtBatStringBatteryManufactureDate = new int[strings];
byte[] ubPbtBatStringBatteryWarrantyPeriod = new byte[strings];
byte[] ucPbtBatStringQualityFactor = new byte[strings];
byte[] ucPbtBatStringBatSpecFound = new byte[strings];

/**
 * These bank totals are sized by strings (20), not BANKS (16), so SetField accepts indices up to
 * 19 for them.
 */
short[] usPbtBatBankTotalEstimatedLoad = new short[strings];
short[] usPbtBatBankTotalAmpHours = new short[strings];
short[] usPbtBatBankEstimatedRuntime = new short[strings];
short[] usPbtBatBankRemainingRuntime = new short[strings];
short[] usPbtBatBankDischargeTime = new short[strings];
short[] usPbtBatBankTotalAdjustedAmpHours = new short[strings];
short[] sPbtBatBankMeasuredDischargeCurrent = new short[strings];
/**
 * Per-jar tables indexed [string][jar], 20 by 41. A reply line names both indices, e.g.
 * "pbtBatBatteryVoltage 2 7 13250" stores 13250 in pbtBatBatteryVoltage[2][7].
 */
StringBuffer[][] pbtBatBatteryName = new StringBuffer[strings][batteries];
StringBuffer[][] pbtBatBatteryVersion = new StringBuffer[strings][batteries];
int[][] pbtBatBatteryVoltage = new int[strings][batteries];
int[][] pbtBatBatteryVoltageHiRes = new int[strings][batteries];
byte[][] pbtBatBatteryVoltageAlarm = new byte[strings][batteries];
int[][] pbtBatBatteryTemperature = new int[strings][batteries];
byte[][] pbtBatBatteryTemperatureAlarm = new byte[strings][batteries];
int[][] pbtBatJarCellAdmittance = new int[strings][batteries];
int[][] pbtBatBatteryCellInitialAdmittance = new int[strings][batteries];
int[][] pbtBatBatteryCellConductanceChange = new int[strings][batteries];
byte[][] pbtBatBatteryCellConductanceChangeAlarm = new byte[strings][batteries];
long[][] pbtBatBatterySensorAddress = new long[strings][batteries];
int[][] pbtBatBatterySensorHardwareVersion = new int[strings][batteries];
int[][] pbtBatBatterySensorVersion = new int[strings][batteries];
StringBuffer[][] pbtBatJarAdmittanceTime = new StringBuffer[strings][batteries];
StringBuffer[][] pbtBatBatteryInitialAdmittanceTime = new StringBuffer[strings][batteries];
StringBuffer[][] pbtBatBatteryTemperatureTime = new StringBuffer[strings][batteries];
int[][] pbtBatBatterySensorStatus = new int[strings][batteries];
int[][] pbtBatBatterySensorControl = new int[strings][batteries];
int[][] pbtBatBatterySensorLedControl = new int[strings][batteries];
int[][] pbtBatBatteryMeasuredConductance = new int[strings][batteries];
int[][] pbtBatBatterySpuriousResistance = new int[strings][batteries];
int[][] pbtBatBatteryCalibrationFlags = new int[strings][batteries];
int[][] pbtBatBatteryElectrolyteLevel = new int[strings][batteries];
byte[][] pbtBatJarType = new byte[strings][batteries];
byte[][] pbtBatBatteryElectrolyteLevelAlarm = new byte[strings][batteries];
int[][] pbtBatBatteryMeasurementDelayed = new int[strings][batteries];
int[] dischargeCurrent = new int[strings];
int[][] dischargeSeconds = new int[strings][batteries];
int[][] dischargeSecondsPerHour = new int[strings][batteries];
short[][] usPbtBatJarVirtualStringEntityID = new short[strings][batteries];
byte[][] pbtBatBatteryEqualizationStatus = new byte[strings][batteries];
int[][] pbtBatBatteryErrors = new int[strings][batteries];
int[][] pbtBatBatteryPolls = new int[strings][batteries];
int[][] pbtAdmittanceErrorCode = new int[strings][batteries];
byte[][] pbtBatJarEqualizationCurrent = new byte[strings][batteries];
byte[][] ucPbtBatJarTemperatureMeasurementStatus = new byte[strings][batteries];
byte[][] ucPbtBatJarElectrolyteCalibrationControl = new byte[strings][batteries];
byte[][] ucPbtBatJarWirelessAdmitMeasurementControl = new byte[strings][batteries];
byte[][] ucPbtBatJarWirelessAdmitMeasurementStatus = new byte[strings][batteries];
int [][] ucPbtBatJarTimeSinceTempMeasurement = new int[strings][batteries];
int [][] usPbtBatJarPhysicalStringNumber = new int[strings][batteries];
int [][] usPbtBatJarPhysicalJarNumber = new int[strings][batteries];
short[][] sPbtBatJarRippleVoltage = new short[strings][batteries];
long[][] lPbtBatJarSensorBirthAddress = new long[strings][batteries];
StringBuffer[][] cPbtBatJarSensorBirthModel = new StringBuffer[strings][batteries];
short[][] sPbtBatJarSensorHWversion = new short[strings][batteries];
short[][] sPbtBatJarSensorFWversion = new short[strings][batteries];
long[][] lPbtBatJarBirthday = new long[strings][batteries];
StringBuffer[][] cPbtBatJarBirthLocation = new StringBuffer[strings][batteries];
StringBuffer[][] cPbtBatJarOperatorName = new StringBuffer[strings][batteries];
long[][] lPbtBatJarDeviceMAC = new long[strings][batteries];
StringBuffer[][] cPbtBatJarDeviceVersion = new StringBuffer[strings][batteries];
StringBuffer[][] cPbtBatJarSerialNumber = new StringBuffer[strings][batteries];
/**
 * The constructor allocates no buffers for this table, so its slots are null until SetField stores
 * a reply into one, which creates that slot's buffer.
 */
StringBuffer[][] cPbtBatJarManuf = new StringBuffer[strings][batteries];
StringBuffer[][] cPbtBatJarModelNumber = new StringBuffer[strings][batteries];
short[][] sPbtBatJarBirthAdmittance = new short[strings][batteries];
short[][] sPbtBatJarBirthVoltage = new short[strings][batteries];
short[][] sPbtBatJarBirthTemperature = new short[strings][batteries];
StringBuffer[][] cPbtBatJarBirthInfo = new StringBuffer[strings][batteries];
StringBuffer[][] cPbtBatJarBirthNotes = new StringBuffer[strings][batteries];
long[][] lPbtBatJarFirstControllerComDate = new long[strings][batteries];
long[][] lPbtBatJarLastControllerComDate = new long[strings][batteries];
long[][] lPbtBatJarLastFwUploadDate = new long[strings][batteries];
long[][] lPbtBatJarAdmittanceInterval = new long[strings][batteries];
long[][] lPbtBatJarVoltageInterval = new long[strings][batteries];
short[][] sPbtBatJarLowVoltageThreshold = new short[strings][batteries];
short[][] sPbtBatJarVoltageHystersis = new short[strings][batteries];
short[][] sPbtBatJarTemperatureHystersis = new short[strings][batteries];
short[][] sPbtBatJarAdmittanceHystersis = new short[strings][batteries];
StringBuffer[][] cPbtBatJarRepairInfo = new StringBuffer[strings][batteries];
short[][] sPbtBatJarMaxVoltage = new short[strings][batteries];
short[][] sPbtBatJarMinVoltage = new short[strings][batteries];
long[][] lPbtBatJarMaxVoltageTime = new long[strings][batteries];
long[][] lPbtBatJarMinVoltageTime = new long[strings][batteries];
long[][] lPbtBatJarMaxVoltageDuration = new long[strings][batteries];
long[][] lPbtBatJarMinVoltageDuration = new long[strings][batteries];
short[][] sPbtBatJarMaxTemperature = new short[strings][batteries];
short[][] sPbtBatJarMinTemperature = new short[strings][batteries];
long[][] lPbtBatJarMaxTemperatureTime = new long[strings][batteries];
long[][] lPbtBatJarMinTemperatureTime = new long[strings][batteries];
long[][] lPbtBatJarMaxTemperatureDuration = new long[strings][batteries];
long[][] lPbtBatJarMinTemperatureDuration = new long[strings][batteries];
short[][] sPbtBatJarMinAdmittance = new short[strings][batteries];
long[][] lPbtBatJarMinAdmittanceTime = new long[strings][batteries];
long[][] lPbtBatJarMinAdmittanceDuration = new long[strings][batteries];
long[][] lPbtBatJarLoggingDataResetTime = new long[strings][batteries];
long[][] lPbtBatJarLastLowVoltageEventTime = new long[strings][batteries];
long[][] lPbtBatJarTimeBelowLowVoltageThreshold = new long[strings][batteries];
int[][] uiPbtBatJarRepowerCycles = new int[strings][batteries];
long[][] lPbtBatJarLastRepoweredTime = new long[strings][batteries];
long[][] lPbtBatJarBirthCertReadFromSensor = new long[strings][batteries];

//Battery Virtual String status
StringBuffer[] pbtBatVirtualStringName = new StringBuffer[virtualStrings];
/**
 * Virtual-string tables, indices 0 to 32; the constructor gives the name, ripple time and battery
 * text slots a buffer each.
 */
int[] pbtBatVirtualStringVoltage = new int[virtualStrings];
byte[] pbtBatVirtualStringVoltageAlarm = new byte[virtualStrings];
int[] pbtBatVirtualStringCurrent = new int[virtualStrings];
byte[] pbtBatVirtualStringCurrentAlarm = new byte[virtualStrings];
int[] pbtBatVirtualStringStatus = new int[virtualStrings];
int[] pbtBatVirtualStringBatteries = new int[virtualStrings];
int[] pbtBatVirtualStringType = new int[virtualStrings];
int[] pbtBatVirtualStringMeasurement = new int[virtualStrings];
int[] stringVirtualPolarity = new int[virtualStrings];
byte[] pbtBatVirtualStringEqualizationControl = new byte[virtualStrings];
byte[] pbtBatVirtualStringPolarityControl = new byte[virtualStrings];

byte[] FCSpbtVirtualEntityComStatus = new byte[virtualStrings];
byte[] FCSpbtVirtualEntityComStatusAlarm = new byte[virtualStrings];
int[] pbtBatVirtualStringJarVoltageDelta = new int[virtualStrings];
byte[] pbtBatVirtualStringJarVoltageDeltaAlarmStatus = new byte[virtualStrings];
int[] pbtBatVirtualStringNominalVoltage = new int[virtualStrings];
int[] pbtBatVirtualStringDischargeCurrent = new int[virtualStrings];
byte[] pbtBatVirtualStringDischargeCurrentAlarm = new byte[virtualStrings];
int[] pbtBatVirtualStringDischargeStatus = new int[virtualStrings];
byte[] pbtBatVirtualStringDischargeStatusAlarm = new byte[virtualStrings];
int[] pbtBatVirtualStringRippleCurrent = new int[virtualStrings];
StringBuffer[] pbtBatVirtualStringRippleCurrentTime = new StringBuffer[virtualStrings];
byte[] pbtBatVirtualStringRippleCurrentAlarm = new byte[virtualStrings];
int[] pbtBatVirtualStringSensorComStatus = new int[virtualStrings];
byte[] pbtBatVirtualStringSensorComStatusAlarm = new byte[virtualStrings];
int[] pbtBatVirtualStringDischargeEvents = new int[virtualStrings];
int[] pbtBatVirtualStringDischargeSeconds = new int[virtualStrings];
int[] pbtBatVirtualStringDischargeSecondsTotal = new int[virtualStrings];
int[] pbtBatVirtualStringDischargeThreshold = new int[virtualStrings];
byte[] pbtBatVirtualStringPeriodicLoggingControl = new byte[virtualStrings];
byte[] pbtBatVirtualStringDischargeLoggingControl = new byte[virtualStrings];
int[] pbtBatVirtualStringDischargeTimer = new int[virtualStrings];
byte[] pbtBatVirtualStringDischargeControl = new byte[virtualStrings];
byte[] pbtBatVirtualStringCurrentSensorDischarge = new byte[virtualStrings];
int[] pbtBatVirtualStringDischargeTimeout = new int[virtualStrings];
byte[] pbtBatVirtualStringSummaryStatus = new byte[virtualStrings];
byte[] pbtBatVirtualStringVirtualString = new byte[virtualStrings];
byte[] pbtBatVirtualStringCurrentSensor = new byte[virtualStrings];
byte[] pbtBatVirtualStringUGM = new byte[virtualStrings];
byte[]  ucPbtBatVirtualStringParentString = new byte[virtualStrings];
byte[]  ucPbtBatVirtualStringSubstringNumber = new byte[virtualStrings];
byte[]  ucPbtBatVirtualStringParentStartingJar = new byte[virtualStrings];
int[] uiPbtBatVirtualStringEntityID = new int[virtualStrings];

byte[] ucPbtBatVirtualStringDischargeCurrentRim = new byte[virtualStrings];
byte[] ucPbtBatVirtualStringDischargeCurrentInput = new byte[virtualStrings];
byte[] ucPbtBatVirtualStringDischargeCurrentPolarity = new byte[virtualStrings];
StringBuffer[] cPbtBatVirtualStringBatteryManufName = new StringBuffer[virtualStrings];
StringBuffer[] cPbtBatVirtualStringBatteryModelName = new StringBuffer[virtualStrings];
int[] uiPbtBatVirtualStringBatteryInstallDate = new int[virtualStrings];
int[] uiPbtBatVirtualStringBatteryManufactureDate = new int[virtualStrings];
byte[] ubPbtBatVirtualStringBatteryWarrantyPeriod = new byte[virtualStrings];
short[] usEstimatedVirtualStringDischargeCurrent = new short[virtualStrings];
byte[] ucPbtBatVirtualStringBatteryBank = new byte[virtualStrings];

//Highest active virtual string and row
short sVirtualStringsHighestActiveString = 32;
/**
 * 32 is the last index of the 33-slot virtual-string tables; SetField can overwrite both values
 * from a reply like any other field.
 */
short sVirtualStringsHighestActiveRow = 31;

/**
 * Sizes of the remote-unit tables. The declarations after pbtRaInputAnalogValue and the
 * constructor's loops write 29, 7 and 5 directly, so those must stay equal to remUnits, rimInputs
 * and romOutputs.
 */
final int remUnits = 29;
final int rimInputs = 7;
final int romOutputs = 5;
final int romUnits = 9;
final int fcsUnits = 7;
final int ugmUnits = 7;

//Remote
StringBuffer[] RemEntPhysicalAlias =  new StringBuffer[remUnits];
StringBuffer[] RimHardwareVersion =  new StringBuffer[remUnits];
StringBuffer[] RimFirmwareVersion =  new StringBuffer[remUnits];
/**
 * Per-unit communication and composite status with their alarms, indices 0 to 28;
 * ChooseRimButtonColor reads the com status and the composite alarm.
 */
int[] RIMpbtEntityComStatus =  new int[remUnits];
int[] RIMpbtEntityComStatusAlarm =  new int[remUnits];
int[] RIMpbtEntityCompositeStatus =  new int[remUnits];
int[] RIMpbtEntityCompositeStatusAlarm =  new int[remUnits];
int[] pbtRaUnitTemperature =  new int[remUnits];
int[] pbtRaUnitTemperatureAlarm =  new int[remUnits];
int[] pbtRaUnitHumidity =  new int[remUnits];
int[] pbtRaUnitHumidityAlarm =  new int[remUnits];
int[] pbtRaUnitAcVoltage =  new int[remUnits];
int[] pbtRaUnitAcVoltageAlarm =  new int[remUnits];
int[] pbtRaUnitControl =  new int[remUnits];
int[] pbtRaUnitBusVoltage = new int[remUnits];
int [] pbtRaUnitPolls = new int[remUnits];
int[] pbtRaUnitErrors = new int[remUnits];

byte[] ucPbtRaSummaryAlarmStatus =  new byte[remUnits];
int TotalErrorCount = 0;
int TotalPollCount = 0;

/**
 * Input tables indexed [unit][input], 29 by 7; the constructor allocates a buffer for every slot
 * of the four text tables.
 */
StringBuffer[][] pbtRaInputText =  new StringBuffer[remUnits][rimInputs];
StringBuffer[][] pbtRaInputLowText =  new StringBuffer[remUnits][rimInputs];
StringBuffer[][] pbtRaInputHighText =  new StringBuffer[remUnits][rimInputs];
StringBuffer[][] pbtRaInputAnalogUnits =  new StringBuffer[remUnits][rimInputs];
int[][] pbtRaInputDigitalState =  new int[remUnits][rimInputs];
/**
 * Three indices, so a reply line for this table carries unit, input and a third index 0 to 2
 * before the value.
 */
int[][][] pbtRaInputDigitalStateAlarm =  new int[remUnits][rimInputs][3];
int[][] pbtRaInputMode =  new int[remUnits][rimInputs];
int[][] pbtRaInputDigitalThreshold =  new int[remUnits][rimInputs];
int[][] pbtRaInputAnalogRawValue =  new int[remUnits][rimInputs];
int[][] pbtRaInputAnalogValue =  new int[remUnits][rimInputs];

   //==== from XPortComm.2.java ====
    int[][] pbtRaInputAnalogValueAlarm = new int[29][7];
    
    // Analog scaling parameters
      int[][] pbtRaInputAnalogSlopeMultiply = new int[29][7];
      /**
       * Scaling parts are kept as separate integers per [unit][input]; this class stores them and
       * does not apply them to any reading.
       */
      int[][] pbtRaInputAnalogSlopeDivide = new int[29][7];
      int[][] pbtRaInputAnalogOffset = new int[29][7];
      int[][] pbtRaInputAnalogOffsetDenominator = new int[29][7];

      int[][] pbtRaInputAnalogDecimalPlaces = new int[29][7];

    /**
     * Output tables indexed [unit][output], 29 by 5; all four text tables get buffers in the
     * constructor.
     */
    StringBuffer[][] pbtRaOutputText = new StringBuffer[29][5];
    StringBuffer[][] pbtRaOutputState1Text = new StringBuffer[29][5];
    StringBuffer[][] pbtRaOutputState2Text = new StringBuffer[29][5];
    StringBuffer[][] pbtRaOutputPresentStateText = new StringBuffer[29][5];
    
    int[][] pbtRaOutputMode = new int[29][5];
    int[][] pbtRaOutputType = new int[29][5];
    int[][] pbtRaOutputRequestedState = new int[29][5];
    int[][] pbtRaOutputPresentState = new int[29][5];
    
    /**
     * These FCS settings are sized by strings (20) and take one index.
     */
    byte[] ucPbtRaFcsFloatCurrentPolarity = new byte[strings];
    
    byte[] ucPbtRaFcsDischargeCurrentPolarity = new byte[strings];
    
    byte[] ucPbtRaFcsRippleMeasurementControl = new byte[strings];
    
    int[] uiPbtRaFcsFloatSensorStatus = new int[strings];
    byte[] ucPbtRaFcsFloatSensorStatusAlarm = new byte[strings];
    
    /**
     * Seven entries each, the same count as ugmUnits.
     */
    int[] iPbtRaUgmV1Voltage = new int[7];
    int[] iPbtRaUgmV2Voltage = new int[7];
    int[] iPbtRaUgmV3Voltage = new int[7];
    int[] iPbtRaUgmCommonModeVoltage = new int[7];
    int[] iPbtRaUgmCommonModeVoltageAlarm = new int[7];
    int[] iPbtRaUgmDifferentialVoltage = new int[7];
    int[] iPbtRaUgmDifferentialVoltageAlarm = new int[7];
    int[] iPbtRaUgmReferenceError = new int[7];
    int[] iPbtRaUgmReferenceErrorAlarm = new int[7];
    int[] uiPbtRaUgmTrouble = new int[7];
    int[] uiPbtRaUgmTroubleAlarm = new int[7];
    int[] uiPbtRaUgmTroubleHints = new int[7];
    byte[] iPbtRaUgmVirtualString = new byte[7];
    int[] iPbtRaUgmVirtualStringVoltage = new int[7];
    
    // UPLOAD CONTROL VARIABLES
    int pbtUploadControl = 1;
    /**
     * Upload settings start at these defaults and can be replaced by SetField; the object codes
     * 116 to 127 further down name them as write targets.
     */
    int pbtUploadTarget = 3;
    short pbtUploadString = 1;
    short pbtUploadSensor = 1;
    int pbtUploadDeviceType = 3;
    int pbtUploadDevicePort = 1;
    int pbtUploadDeviceAddress = 1;
    int pbtUploadHardwareVersion = 245;
    int pbtUploadFirmwareVersion = 245;
    int pbtUploadStatus = 0;
    /**
     * Three int fields in one declaration; SetField finds each by its own name.
     */
    int pbtUploadRecordNumber, pbtUploadFileNumber, pbtTotalUploadRecords;
    StringBuffer downloadFileName = new StringBuffer( 32);
    int pbtFileStatus = 0;
    byte pbtUploadBootloaderVersion = 0;
    byte pbtUploadSendReset = 1;
    byte pbtUploadPicType = 0;
    byte pbtUploadGlobalAddress = 1;
    byte pbtUploadBreakAttempt = 0;
    byte pbtUploadC1Attempt = 0;
    int MinimumAlarmTime = 0;
    int TestTrigger;
    int TestTrigger2;
    long SiteControllerTime;
    byte LoggingPicVersion;
    int TimeSlot;
    
    // Site controller primary and repeater radio parameters
    byte []PrimaryRadioOutputPower = new byte[4];
    /**
     * Primary radio settings take indices 0 to 3 and repeater settings 0 to 4.
     */
    byte []PrimaryRadioChannel = new byte[4];
    byte []PrimaryRadioComStatus = new byte[4];
    long []RepeaterAddress = new long[5];
    byte []RepeaterRadioOutputPower = new byte[5];
    byte []RepeaterRadioChannel = new byte[5];
    byte []RepeaterRadioComStatus = new byte[5];
    
    // Remote radio parameters
    byte [][]RemoteRadioOutputPower = new byte[4][3];
    /**
     * Remote radio tables take two indices, 4 by 3, so their reply lines carry two index words
     * before the value.
     */
    byte [][]RemoteRadioChannel = new byte[4][3];
    byte [][]RemoteRadioComStatus = new byte[4][3];   
    
    // HVAC System Variables
    int uiPbtHvacSystemInitialized;
    /**
     * System-wide HVAC values are single fields; the unit and free-cooling tables below are
     * indexed [system][unit], 3 by 9.
     */
    StringBuffer cPbtHvacSystemDescription = new StringBuffer( 33);
    int uiPbtHvacSystemControl;
    int uiPbtHvacUnits;
    int uiPbtHvacLeadUnit;
    int uiPbtHvacFreeCoolingUnits;
    int uiPbtHvacCompressorRestartDelay;
    int uiPbtHvacTemperatureSamplingInterval;
    int uiPbtHvacLeadLagInterval;
    int iPbtHvacStartCooling;
    int iPbtHvacStopCooling;
    int iPbtHvacStartHeating;
    int iPbtHvacStopHeating;
    int uiPbtHvacControlAlgorithm;
    int uiPbtHvacFreeCoolingTemperature;
    int uiPbtHvacTemperatureChange;
    int uiPbtHvacSystemStatus;
    int iPbtHvacIndoorTemperature;
    int iPbtHvacOutdoorTemperature;
    int uiPbtHvacFireAlarmStatus;
    int uiPbtHvacIndoorHumidity;
    int uiPbtHvacOutdoorHumidity;
    int uiPbtHvacRuntimeReset;
    int uiPbtHvacIndoorTempSensorStatus;
    int uiPbtHvacOutdoorTempSensorStatus;
    int uiPbtHvacStateVariable;
    byte PbtHvacSystemStatusAlarm, PbtHvacFireAlarmStatusAlarm, PbtHvacIndoorHumidityAlarm;
    byte PbtHvacIndoorTemperatureAlarm;
    int HvacCompositeAlarm = 0;
    
    int[][] uiPbtHvacUnitInitialized = new int[3][9];
    /**
     * The constructor gives each of the 27 description slots a buffer.
     */
    StringBuffer cPbtHvacUnitDescription[][] = new StringBuffer[3][9];
    long ulPbtHvacUnitCompressorRuntime[][] = new long[3][9];
    long ulPbtHvacUnitHeaterRuntime[][] = new long[3][9];
    long ulPbtHvacUnitBlowerRuntime[][] = new long[3][9];
    int uiPbtHvacUnitInitialAirflow[][] = new int[3][9];
    long ulPbtHvacUnitDamperOpentime[][] = new long[3][9];
    
    int uiPbtHvacUnitStatus[][] = new int[3][9];
    int ucPbtHvacUnitLeadLagStatus[][] = new int[3][9];
    int uiPbtHvacUnitCompressorStatus[][] = new int[3][9];
    long ulPbtHvacUnitCompressorTimeUntilRestart[][] = new long[3][9];
    int uiPbtHvacUnitHeaterStatus[][] = new int[3][9];
    int uiPbtHvacUnitBlowerStatus[][] = new int[3][9];
    int uiPbtHvacUnitPresentAirflow[][] = new int[3][9];
    int uiPbtHvacUnitCompressorCurrent[][] = new int[3][9];
    int iPbtHvacUnitAirflowChange[][] = new int[3][9];
    int uiPbtHvacUnitDamperStatus[][] = new int[3][9];
    
    int ucPbtHvacUnitCompressorControl[][] = new int[3][9];
    int ucPbtHvacUnitHeaterControl[][] = new int[3][9];
    int ucPbtHvacUnitDamperControl[][] = new int[3][9];

    int uiPbtHvacUnitHeaterCurrent[][] = new int[3][9];
    int uiPbtHvacUnitBlowerCurrent[][] = new int[3][9];
    int ucPbtHvacUnitBlowerControl[][] = new int[3][9];
    
    int uiPbtHvacUnitSupplyAirTemp[][] = new int[3][9];
    int uiPbtHvacUnitDamperSwitch[][] = new int[3][9];
    
    byte PbtHvacUnitCompressorStatusAlarm[][] = new byte[3][9];
    byte PbtHvacUnitHeaterStatusAlarm[][] = new byte[3][9];
    byte PbtHvacUnitBlowerStatusAlarm[][] = new byte[3][9];
    byte PbtHvacUnitDamperStatusAlarm[][] = new byte[3][9];
    
    byte ucPbtHvacUnitDamperEnable[][] = new byte[3][9];
    
    int uiPbtHvacFreeCoolingInitialized[][] = new int[3][9];
    /**
     * Allocated in the constructor's loop over the same 3 by 9 range as the unit descriptions.
     */
    StringBuffer cPbtHvacFreeCoolingDescription[][] = new StringBuffer[3][9];
    long ulPbtHvacFreeCoolingRuntime[][] = new long[3][9];
    int uiPbtHvacFreeCoolingInitialAirflow[][] = new int[3][9];
    
    int uiPbtHvacFreeCoolingStatus[][] = new int[3][9];
    long ulPbtHvacFreeCoolingStartTime[][] = new long[3][9];
    int uiPbtHvacFreeCoolingPresentAirflow[][] = new int[3][9];
    int iPbtHvacFreeCoolingAirflowChange[][] = new int[3][9];
    
    int ucPbtHvacFreeCoolingControl[][] = new int[3][9];
    
    byte PbtHvacFreeCoolingStatusAlarm[][] = new byte[3][9];

    
    // Cell-Metrix variables
    short usPbtCellMetrixSystemControl = 0;
    /**
     * Group tables hold 20 entries each, indexed by group.
     */
    short usPbtCellMetrixSystemStatus = 0;
    byte usPbtCellMetrixSystemStatusAlarm = 0;
    short usPbtCellMetrixActivated = 0;
    byte ucPbtCellMetrixAlarmAnnunciator = 1;
    byte[] ucPbtCellMetrixGroupEnable = new byte[20];
    byte[] ucPbtCellMetrixGroupAmbientRimNumber = new byte[20];
    byte[] ucPbtCellMetrixGroupAmbientRimInput = new byte[20];
    short[] sPbtCellMetrixGroupCriticalEventTemperature = new short[20];
    short[] sPbtCellMetrixGroupCriticalEventCurrent = new short[20];
    int[] uiPbtCellMetrixGroupThermalRunawayTime = new int[20];
    short[] sPbtCellMetrixGroupThermalRunawayTemperature = new short[20];
    short[] sPbtCellMetrixGroupThermalRunawayCurrent = new short[20];
    int[] uiPbtCellMetrixGroupBatteryAgingTime = new int[20];
    short[] sPbtCellMetrixGroupBatteryAgingTemperature = new short[20];
    short[] sPbtCellMetrixGroupBatteryAgingCurrent = new short[20];
    short[] sPbtCellMetrixGroupAmbientTemperature = new short[20];
    short[] usPbtCellMetrixGroupAmbientSensorStatus = new short[20];
    int[] uiPbtCellMetrixGroupDischargeEndTime = new int[20];
    short[] usPbtCellMetrixGroupTimeSinceDischarge = new short[20];
    short[] usPbtCellMetrixGroupCriticalEventStatus = new short[20];
    short[] usPbtCellMetrixGroupThermalRunawayStatus = new short[20];
    short[] usPbtCellMetrixGroupBatteryAgingStatus = new short[20];
    short[] usPbtCellMetrixGroupRimComStatus = new short[20];
    short[] usPbtCellMetrixGroupRimComAlarmStatus = new short[20];
    short[] sPbtCellMetrixGroupMaximumDeltaTemp = new short[20];
    byte[] ucPbtCellMetrixGroupCriticalEventAlarmStatus = new byte[20];
    byte[] ucPbtCellMetrixGroupThermalRunawayAlarmStatus = new byte[20];
    byte[] ucPbtCellMetrixGroupBatteryAgingAlarmStatus = new byte[20];
    byte[] ucPbtCellMetrixGroupAmbientTemperatureAlarmStatus = new byte[20];
    byte[] ucPbtCellMetrixGroupAmbientSensorAlarmStatus = new byte[20];
    
    // Cell-Metrix group data
    short[] sPbtCellMetrixGroupFloatBaselineCurrent = new short[20];
    /**
     * The constructor gives each of the 20 slots a 12-character buffer.
     */
    StringBuffer[] cPbtCellMetrixGroupFloatBaselineTime = new StringBuffer[20];
    short[] usPbtCellMetrixGroupSummarySensorStatus = new short[20];
    short[] usPbtCellMetrixGroupCurrentSensorStatus = new short[20];
    short[] usPbtCellMetrixGroupStatus = new short[20];
    
    // Cell-Metrix breaker outputs
    byte[] ucPbtCellMetrixGroupBreakerRomNumber = new byte[20];
    byte[] ucPbtCellMetrixGroupBreakerRomOutput = new byte [20];
    short[] usPbtCellMetrixGroupRomComStatus = new short [20];

    
    // Cell-Metrix extended system data
    short[] sPbtCellMetrixMaximumBatterySensorDelta = new short[20];
    byte[] ucPbtCellMetrixGroupEnableBatterySensorDelta = new byte[20];
    int[] ulPbtCellMetrixGroupBatteryAgingStartTime = new int[20];
    short[] usPbtCellMetrixGroupRomComAlarmStatus = new short[20];
    byte[] ucPbtCellMetrixGroupPeriodicLoggingControl = new byte[20];
    
    int ulTicks;
    
    // Cell-Metrix Temperature Sensor Data
    short[][] usPbtCellMetrixTemperatureInitialized = new short[20][37];
    /**
     * Temperature sensor tables are [group][sensor], 20 by 37, the same as TEMP_SENSORS. The
     * constructor sets every name buffer, input 1, unit 0, and 32100 as the no-reading value for
     * temperature and delta.
     */
    byte[][] ucPbtCellMetrixTemperatureGroupNumber = new byte[20][37];
    byte[][] ucPbtCellMetrixTemperatureNumber = new byte[20][37]; // Sensor index number within each Cell-Metrix group
    StringBuffer[][] cPbtCellMetrixTemperatureName = new StringBuffer[20][37];
    byte[][] ucPbtCellMetrixTemperatureRimNumber = new byte[20][37];
    byte[][] ucPbtCellMetrixTemperatureRimInput = new byte[20][37];
    short[][] sPbtCellMetrixTemperature = new short[20][37];
    short[][] usPbtCellMetrixTemperatureSensorStatus = new short[20][37];
    short[][] sPbtCellMetrixTemperatureDelta = new short[20][37];
    short[][] usPbtCellMetrixTemperatureRimComStatus = new short[20][37];
    byte[][] ucPbtCellMetrixTemperatureAlarmStatus = new byte[20][37];
    byte[][] ucPbtCellMetrixTemperatureSensorAlarmStatus = new byte[20][37];
    byte[][] ucPbtCellMetrixTemperatureDeltaAlarmStatus = new byte[20][37];
    short[][] usPbtCellMetrixTemperatureRimComAlarmStatus = new short[20][37];

    /**
     * Network settings are kept both as text and as int; SetField fills either from a reply.
     */
    StringBuffer cIpv4Ip = new StringBuffer( 20);
    StringBuffer cIpv4Gw = new StringBuffer( 20);
    StringBuffer cIpv4Nm = new StringBuffer( 20);
    int iIpv4Ip = 0;
    int iIpv4Gw = 0;
    int iIpv4Nm = 0;
    byte bIpv4DHCP = 0;
    byte bIpv4NewDHCP = 0;
    byte bUpdateIpv4 = 0;
    int iControllerReset = 0;
    int cControllerSetup = 0;
    final int SCMINISTRINGS = 2;
    final int SCMINIJARS = 24;
    int pbtSCminiJarsPerString = 0;
    int pbtSCminiStrings = 0;
    int pbtSCminiStringVoltage = 0;
    byte pbtSCminiStringVoltageAlarm = 0;
    int pbtSCminiTamper = 0;
    byte pbtSCminiTamperAlarm = 0;
    /**
     * Holds 3*2+3 = 9 entries, indices 0 to 8, as does its alarm table below.
     */
    int[] pbtSCminiJarVoltage = new int[3*SCMINISTRINGS + 3];
    byte[] pbtSCminiJarVoltageAlarm = new byte[3*SCMINISTRINGS + 3];
    int pbtSCminiTemperature = 0;
    int pbtSCminiLineVoltage = 0;
    int pbtSCminiCurrent = 0;
    byte pbtSCminiTemperatureAlarm = 0;
    byte pbtSCminiLineVoltageAlarm = 0;
    byte pbtSCminiCurrentAlarm = 0;
    short usPbtSCminiInput1 = 0;
    short usPbtSCminiInput2 = 0;
    short usPbtSCminiOutput1 = 1;
    short usPbtSCminiOutput2 = 1;
    short pbtPsMoistureSensorStatus = 0;
    short pbtPsMoistureSensorControl = 0;
    byte pbtPsMoistureSensorStatusAlarm = 0;
    byte pbtSCminiInput1Alarm = 0;
    byte pbtSCminiInput2Alarm = 0;
    // this is the scmini alarm summary
    byte pbtSCminiSummaryAlarmStatus = 0;
    /**
     * Input text arrays get buffers at indices 0 to 2, but the constructor allocates the output
     * text arrays only at 1 and 2, treating outputs as one based; index 0 of those stays null
     * until SetField fills it.
     */
    StringBuffer[] cPbtSCminiInputText = new StringBuffer[3];
    StringBuffer[] cPbtSCminiInputLowText = new StringBuffer[3];
    StringBuffer[] cPbtSCminiInputHighText = new StringBuffer[3];
    StringBuffer[] cPbtSCminiOutputText = new StringBuffer[3];
    StringBuffer[] cPbtSCminiOutputState2Text = new StringBuffer[3];
    StringBuffer[] cPbtSCminiOutputState1Text = new StringBuffer[3];
    short[] usPbtSCminiInputState = new short[3];
    short[] usPbtSCminiInputStateAlarm = new short[3];
    short[] usPbtSCminiOutputPresentState = new short[3];
    short[] usPbtSCminiInputMode = new short[3];
    short[] ucPbtSCminiInputEts = new short[3];
    byte[] ucPbtSCminiInputEtsAlarm = new byte[3];
    byte[] ucPbtSCminiInputEtsStatus = new byte[3];
    byte[] ucPbtSCminiInputEtsStatusAlarm = new byte[3];
    short[] usPbtSCminiInputPolls = new short[3];
    short[] usPbtSCminiInputErrors = new short[3];
    
    // SENSOR DATA OBJECTS
    final short ObjPbtBatBatteryVoltage = 0x0001;
    /**
     * Object codes: SendRequest sends updateObject as a big-endian two-byte value that tells the
     * controller which value a write targets.
     */
    final short ObjPbtBatBatteryTemperature = 0x0002;
    final short ObjPbtBatBatteryCellConductanceChange = 0x0003;
    final short ObjPbtBatBatteryName = 0x0004;
    final short ObjPbtBatBatteryInitialCellAdmittance = 0x0005;
    final short ObjPbtBatStringName = 0x0006;
    final short ObjPbtBatStringVoltage = 0x0007;
    final short ObjPbtBatStringCurrent = 0x0008;
    final short ObjPbtEntPhysicalAlias = 0x0009;
    final short ObjPbtBatLocation = 0x000A;
    final short ObjpbtBatMeasurementInterval = 0x000B;
    final short ObjPbtBatBatteryAddress = 0x000C;
    final short ObjPbtBatBatteryMeasuredConductance = 0x000D;
    final short ObjSensorReset = 0x000E;
    final short ObjDeleteThisBattery = 0x000F;
    final short ObjDeleteThisString = 0x0010;
    final short ObjPbtSCFreeSpaceAP = 0x0011;
    final short ObjSiteNotes = 0x0012;
    final short ObjPbtBatStringPolarityControl = 0x0013;
    final short ObjPbtBatBatteryElectrolyteLevel = 0x0014;
    final short ObjDiscoverPortNow = 0x0015;
    final short ObjPbtBatBatterySensorControl = 0x0016;
    final short ObjPbtBatBatterySensorLedControl = 0x0017;
    final short ObjPbtBatStringEqualizationControl = 0x0018;
    final short ObjPbtBatStringJarVoltageDelta = 0x0019;
    final short ObjPbtBatStringDischargeStatus = 0x001A;
    final short ObjPbtBatStringDischargeCurrent = 0x001B;
    final short ObjPbtBatStringRippleCurrent = 0x001C;
    final short ObjPbtBatStringDiscovery = 0x001D;
    final short ObjPbtBatStringSensorComStatus = 0x001E;
    final short ObjPollAndErrorCounters = 0x001F;
    final short ObjPbtBatEventLoggingControl = 0x0020;
    final short ObjPbtBatPeriodicLoggingControl = 0x0021;
    final short ObjPbtBatDischargeLoggingControl = 0x0022;
    final short ObjLogNowString = 0x0023;
    final short ObjPbtBatOutputControl = 0x0024;
    final short ObjPbtBatStringDischargeThreshold = 0x0025;
    final short ObjPbtBatStringDischargeTimeout = 0x0026;
    final short ObjPbtBatStringDischargeControl = 0x0027;
    final short ObjPbtBatStringDischargeSecondsTotal = 0x0028;
    final short ObjPbtBatStringVirtualString = 0x0029;
    final short ObjPbtBatEnableVirtualStrings = 0x002A;
    final short ObjPbtBatVirtualStringVoltage = 0x002B;
    final short ObjPbtBatVirtualStringJarVoltageDelta = 0x002C;
    final short ObjPbtBatVirtualStringSensorComStatus = 0x002D;
    final short ObjPbtBatVirtualStringDischargeStatus = 0x002E;
    final short ObjPbtBatEnablePhysicalStringDisplay = 0x002F;
    final short ObjPbtBatJarElectrolyteCalibrationControl = 0x0030;
    final short ObjPbtBatStringJarsPerSplitString = 0x0031;
    
    // Input Objects and others.
    final short ObjPbtRaInputText = 0x0032;
    final short ObjPbtRaInputMode = 0x0033;
    final short ObjPbtRaInputLowText = 0x0034;
    final short ObjPbtRaInputHighText = 0x0035;
    final short ObjPbtRaInputDigitalThreshold = 0x0036;
    final short ObjPbtRaInputAnalogUnits = 0x0037;
    final short ObjPbtRaInputAnalogSlopeMultiplyAndObjPbtRaInputAnalogSlopeDivide = 0x0038;
    final short ObjPbtRaInputAnalogOffsetNumeratorAndObjPbtRaInputAnalogOffsetDenominator = 0x0039;
    final short ObjPbtRaInputDigitalState = 0x003A;
    final short ObjPbtRaInputAnalogValue = 0x003B;
    final short ObjPbtRaInputAnalogDecimalPlaces = 0x003C;
    
    // Unit objects.
    final short ObjPbtRaUnitTemperature = 0x0046;
    final short ObjPbtRaUnitHumidity = 0x0047;
    final short ObjPbtRaUnitAcVoltage = 0x0048;
    final short ObjPbtRaUnitControl = 0x0049;
    final short ObjPbtRaUnitBussVoltage = 0x004A;
    final short ObjPbtRaUnitFloatCurrentPolarity = 0x004B;
    final short ObjPbtRaUnitDischargeCurrentPolarity = 0x004C;
    final short ObjPbtRaUnitErrors = 0x004D;
    final short ObjPbtRaUnitDeleteRequired = 0x004E;
    final short ObjPbtRaUnitResetPollsAndErrors = 0x004F;
    
    // Outputs.
    final short ObjPbtRaOutputRequestedState = 0x0050;
    final short ObjPbtRaOutputText = 0x0051;
    final short ObjPbtRaOutputState1Text = 0x0052;
    final short ObjPbtRaOutputState2Text = 0x0053;
    final short ObjPbtRaOutputMode = 0x0054;
    
    // FCS objects.
    final short ObjPbtRaFcsRippleMeasurementControl = 0x005A;
    final short ObjPbtRaFcsFloatSensorStatus = 0x005B;
    
    // UGM objects.
    final short ObjPbtRaUgmCommonModeVoltage = 0x005F;
    final short ObjPbtRaUgmDifferentialVoltage = 0x0060;
    final short ObjPbtRaUgmReferenceError = 0x0061;
    final short ObjPbtRaUgmTrouble = 0x0062;
    
    /**
     * 0x0063 and 0x0064 are 99 and 100; the codes after them are written in decimal.
     */
    final short ObjNop = 0x0063;
    final short ObjPbtEntityComStatus = 0x0064;

   //==== from XPortComm.3.java ====


	
	final short ObjPbtEntityCompositeStatus				= 102;
	/**
	 * Continues the decimal codes that follow 100; several ranges below are not contiguous.
	 */
	final short ObjPbtBatStringBatteryModelName			= 103;
	final short ObjPbtBatStringBatteryInstallDate		= 104;
	final short ObjPbtBatStringBatteryManufactureDate	= 105;
	final short ObjPbtBatStringBatteryWarrantyPeriod	= 106;
	final short ObjPbtBatStringDischargeCurrentPolarity	= 107;
	final short ObjPbtBatStringBatteryManufName			= 108;
	final short ObjTestTrigger2							= 109;
	final short ObjSystemTime							= 110;
	final short ObjMinimumAlarmTime						= 111;
	final short ObjTestTrigger							= 112;
	final short ObjLogStatus							= 113;
	final short ObjDisableEthReset						= 114;
	final short ObjPbtUploadDevicePort                  = 116;
	final short ObjPbtUploadDeviceAddress               = 117;
	final short ObjPbtUploadDeviceType                  = 118;
	final short ObjPbtUploadGlobalAddress               = 119;
	final short ObjPbtUploadControl                     = 120;
	final short ObjPbtUploadFileName                    = 121;
	final short ObjPbtUploadTarget                      = 122;
	final short ObjPbtUploadString                      = 123;
	final short ObjPbtUploadSensor                      = 124;
	final short ObjPbtUploadHardwareVersion             = 125;
	final short ObjPbtUploadFirmwareVersion             = 126;
	final short ObjPbtUploadSendReset             		= 127;
	final short ObjPbtBatJarWirelessAdmitMeasurementControl = 130;
    final short ObjPbtBatStringCommunicationsOption		= 160;
    final short ObjPbtBatStringPrimaryRadio				= 161;
    final short ObjucPbtBatStringRepeaterRadio			= 162;
    final short ObjRepeaterRadioChannel					= 163;
    final short ObjRepeaterRadioOutputPower				= 164;
    final short ObjucPbtBatStringRepeaterRadioAddress	= 165;
    final short ObjucPbtBatStringRemoteRadioDriver	    = 166;
    final short ObjucPbtBatStringRemoteRadio			= 167;
    final short ObjPrimaryRadioChannel					= 168;
    final short ObjPrimaryRadioOutputPower				= 169;
    final short ObjRemoteRadioChannel					= 170;
    final short ObjRemoteRadioOutputPower				= 171;
	final short ObjPbtHvacSystemControl					= 175;
	final short ObjPbtHvacUnitCompressorControl			= 176;
	final short ObjPbtHvacUnitHeaterControl				= 177;
	final short ObjPbtHvacUnitDamperControl				= 178;
	final short ObjPbtHvacFreeCoolingControl			= 179;
	final short ObjPbtHvacRuntimeReset					= 180;
	final short ObjPbtHvacStartCooling					= 181;
	final short ObjPbtHvacStopCooling					= 182;
	final short ObjPbtHvacStartHeating					= 183;
	final short ObjPbtHvacStopHeating					= 184;
	final short ObjPbtHvacUnits							= 185;
	final short ObjPbtHvacLeadUnit						= 186;
	final short ObjPbtHvacFreeCoolingUnits				= 187;
	final short ObjPbtHvacCompressorRestartDelay		= 188;
	final short ObjPbtHvacTemperatureSamplingInterval	= 189;
	final short ObjPbtHvacLeadLagInterval				= 190;
	final short ObjPbtHvacFreeCoolingTemperature		= 191;
	final short ObjPbtHvacIndoorTemperature				= 192;
	final short ObjPbtHvacIndoorHumidity				= 193;
	final short ObjPbtHvacSystemStatusAlarm				= 194;
	final short ObjPbtHvacFireAlarmStatusAlarm			= 195;
	final short ObjPbtHvacUnitCompressorStatus			= 196;
	final short ObjPbtHvacUnitHeaterStatus				= 197;
	final short ObjPbtHvacUnitBlowerStatus				= 198;
	final short ObjPbtHvacUnitDamperStatus				= 199;
	final short ObjPbtHvacFreeCoolingStatus				= 200;
	final short ObjPbtHvacUnitBlowerControl				= 201;
	final short ObjPbtHvacUnitDamperEnable				= 202;
	final short ObjPbtBatVirtualStringLogNow 				= 227;
	final short ObjPbtBatVirtualStringRippleCurrent			= 228;
	final short ObjPbtBatVirtualStringDischargeCurrent		= 229;
	final short ObjPbtBatVirtualStringCurrent				= 230;
	final short ObjPbtBatVirtualStringCurrentSensor			= 231;
	final short ObjPbtBatVirtualStringPeriodicLoggingControl= 232;
	final short ObjPbtBatVirtualStringDischargeLoggingControl= 233;
	final short ObjPbtBatVirtualStringDischargeThreshold	= 234;
	final short ObjPbtBatVirtualStringDischargeTimeout		= 235;
	final short ObjPbtBatVirtualStringDischargeControl		= 236;
	final short ObjPbtBatVirtualStringDischargeSecondsTotal  = 237;
	final short ObjPbtBatVirtualStringSensorControl		= 238;
	final short ObjPbtBatVirtualStringEqualizationControl = 239;
	final short ObjPbtBatVirtualStringName = 240;
	final short ObjPbtBatVirtualStringUGM = 241;
	final short ObjPbtBatStringDischargeCurrentRim = 242;
	final short ObjPbtBatVirtualStringDischargeCurrentRim = 243;
	/**
	 * 249 does not fit in a signed byte, so the cast stores 249 - 256 = -7, which is the bit
	 * pattern 0xF9 on the wire.
	 */
	final byte  CellMetrixDevice						= (byte)249;
	final short ObjResetController           			= (short)254;
	final short ObjResetBSPollsAndErrors    			= 260;
    final short ObjPbtCellMetrixGroupEnable						= 300;
    final short ObjSetupTemperatureMeasurement					= 301;
    final short ObjPbtCellMetrixGroupAmbientRimNumber			= 302;
    final short ObjucPbtCellMetrixGroupAmbientRimInput			= 303;
    final short ObjiPbtCellMetrixGroupCriticalEventTemperature			= 304;
    final short ObjiPbtCellMetrixGroupCriticalEventCurrent				= 305;
    final short ObjPbtCellMetrixGroupThermalRunawayTime					= 306;
    final short ObjPbtCellMetrixGroupThermalRunawayTemperature			= 307;
    final short ObjPbtCellMetrixGroupThermalRunawayCurrent				= 308;
    final short ObjPbtCellMetrixGroupBatteryAgingTime					= 309;
    final short ObjPbtCellMetrixGroupBatteryAgingTemperature			= 310;
    final short ObjPbtCellMetrixGroupBatteryAgingCurrent				= 311;
    final short ObjPbtCellMetrixGroupCriticalEventStatus				= 312;
    final short ObjPbtCellMetrixGroupThermalRunawayStatus				= 313;
    final short ObjPbtCellMetrixGroupBatteryAgingStatus					= 314;
    final short ObjPbtCellMetrixGroupAmbientTemperature					= 315;
    final short ObjPbtCellMetrixGroupAmbientSensorStatusAlarm			= 316;
    final short ObjPbtCellMetrixGroupFloatBaselineCurrent				= 317;
    final short ObjPbtCellMetrixGroupEnableBatterySensorDelta			= 319;
    final short ObjcPbtCellMetrixTemperatureName						= 320;
    final short ObjiPbtCellMetrixTemperature				            = 321;
    final short ObjiPbtCellMetrixTemperatureDelta				        = 322;
    final short ObjPbtCellMetrixTemperatureSensorAlarmStatus			= 323;
    final short ObjPbtCellMetrixGroupBreakerRomNumber					= 324;
    final short ObjPbtCellMetrixAlarmAnnunciator                        = 326;
    final short ObjPbtCellMetrixSystemStatus            				= 330;
    final short ObjPbtCellMetrixSystemControl           				= 331;
    final short ObjPbtCellMetrixActivation           				= 332;
    final short ObjPbtCellMetrixLogNow           				= 333;
    final short ObjIpv4DHCP								= 353;
    final short ObjIpv4            						= 354;
    final short ObjCounterReset         				= 355;
    final short ObjPbtCellMetrixGroupPeriodicLoggingControl  = 334;
    final short ObjPbtBatBankTotalEstimatedLoad			= 430;
	final short ObjPbtBatStringBatteryBank			    = 431;
	final short ObjpbtSCminiInput1  		            = 400;
	final short ObjpbtSCminiInput2  		          	= 401;
	final short ObjPbtPsMoistureSensorStatus 			= 402;
	final short ObjpbtSCminiTemperature		 			= 403;
	final short ObjpbtSCminiLineVoltage		 			= 404;
	final short ObjpbtSCminiCurrent			 			= 405;
	final short ObjpbtSCminiOutput      	 			= 406;
	/**
	 * Shares 406 with ObjpbtSCminiOutput, so the value alone cannot tell these two names apart.
	 */
	final short ObjpbtSCminiOutput1			 			= 406;
	final short ObjpbtSCminiOutput2			 			= 407;
	final short ObjpbtSCminiTamper      			    = 408;
    final short ObjPbtSCminiInputLowText                = 409;
    final short ObjPbtSCminiInputHighText               = 410;
    final short ObjPbtSCminiInputText                   = 411;
    final short ObjPbtSCminiOutputLowText               = 412;
    final short ObjPbtSCminiOutputHighText              = 413;
    final short ObjPbtSCminiOutputText                  = 414;
    final short ObjPbtSCminiInputMode                   = 415;
    final short ObjPbtSCminiInputEts                    = 416;
    final short ObjPbtSCminiInputEtsStatus              = 417;
    final short ObjPbtSCminiInputResetPollAnsErrorsts   = 418;
	final short ObjNull = 500;
	
	/**
	 * Staged write. SendRequest packs these fields in every request in the order operation,
	 * object, string, battery, device, port, group, temp, param, param2, virtual string (four
	 * bytes), then the three values (eight bytes each); getPsData sends a write only when
	 * updateOperation is nonzero.
	 */
	short updateObject;
    short updateDevice = 0;
	byte updatePort;
	byte updateGroup = 0;
	byte updateTemp = 0;
	int updateVirtualString;
	short updateString;
	byte updateBattery;
	byte updateParam;
	byte updateParam2;
	long updateValue;
	long update2ndValue;
	long update3rdValue;
	/**
	 * 0 means no write is pending. getPsData clears it after the controller answers, but leaves it
	 * set after a send failure or timeout, so the next call sends the same write again.
	 */
	byte updateOperation;

	/**
	 * Values for updateOperation, all nonzero because 0 marks no pending write; OpSetShortObject
	 * and OpSetIntegerObject share 8.
	 */
	final byte OpSetStringObject						= 7;
	final byte OpSetShortObject							= 8;
	final byte OpSetIntegerObject						= 8;
	final byte OpSetEntireString						= 11;
	final byte OpCopyAnalogAlarmsToEntireString			= 12;
	/**
	 * Boxed Byte constants; they unbox when assigned to a byte such as updateOperation.
	 */
	final Byte OpCopyAnalogAlarmsToAllStrings			= (byte)13;
	final Byte OpCopyAllAnalogAlarmsToAllStrings		= (byte)14;
	final byte OpDeleteJar								= 15;
	final byte OpDeleteString							= 16;
	final byte OpResetString							= 17;
	final byte OpSetTwoIntegerObjects					= 26;
	final byte OpSetTwoIntegerObjectsAllStrings			= 27;
	final byte OpMeasureAllAdimttances					= 30;
	final byte OpCopyDiscreteAlarmsToEntireString		= 31;
	final byte OpCopyDiscreteAlarmsToAllStrings			= 32;
	final byte OpCopyDiscreteAlarmsToEntireTable		= 33;
	final byte OpSetThreeIntegerObjects					= 39;
	final byte OpSetLongIntegerObject					= 40;
	final byte OpSetByteObject							= 41;
	final byte OpGenericReset							= 42;
	final byte OpCounterReset							= 43;
	final byte OpFlashModemPower						= 81;
	final byte OpMeasureNow								= 82;
	final byte OpDiscoverNow							= 83;
	final byte OpAddJarToString							= 84;
	final byte OpSetAllVirtualStrings					= 90;
	final byte OpSetAllBatSensorsOnVstring				= 91;
	/**
	 * -2 goes out on the wire as the unsigned byte 254.
	 */
	final byte OpResetController						= -2;

    /**
     * Static, so every instance sends the same text. SendRequest appends up to 32 ISO-8859-1 bytes
     * of it to each request, plain reads included.
     */
    static StringBuffer updateText = new StringBuffer(32);

	int discreteEnable1;
	int discreteEnable2;
	int discreteEnable3;
	int discreteEnable4;
	int discreteEnable5;
	int hihi;
	int hi;
	int lo;
	int lolo;
	int deadband;
	/**
	 * Static, so all instances share these two values; SetField can still set them by name.
	 */
	static int alarmEnable;
	static int alarmStatus;
	int objectValue;
	/**
	 * Filled from an "ok" reply to a staged write; they keep their previous values when that reply
	 * has fewer than six words.
	 */
	short replyObject;
	short replyString;
	byte replyBattery;
	short replyDevice;
	byte replyPort;
	
	int nextCommand;

	int[] MACaddress = new int[6];
	byte batteryStrings;
	byte batteriesPerString;
	byte HvApplication;
	StringBuffer Web1 = new StringBuffer(32);
	StringBuffer Web2 = new StringBuffer(32);
	/**
	 * Page cursor. Each request sends it and each reply's first line replaces it; a full read
	 * starts with 0 and ends when the controller answers 0.
	 */
	int CmdState = 0;

    /**
     * Reads Main.MainClass and its util and rim first, so the Main instance must exist with those
     * set. A null reader_ip builds all tables but opens no socket.
     */
    public XPortComm(InetAddress reader_ip) {
    	int s;
    	
		port = 30704;									// udp port

		main = Main.MainClass;
		util = main.util;
		rim = main.rim;
		nextCommand = 1;
		// SendRequest writes every request from the start of cmd, so this only sets the operation
		// byte until the first send.
		cmd[0] = 0;					// reset
		
		// Gives every string and jar text slot a buffer, so SetField and the display code find a
		// buffer instead of null.
		for (s = 0; s < 20; s++)
		{
		    pbtBatStringName[s] = new StringBuffer(32);
		    pbtBatStringRippleCurrentTime[s] = new StringBuffer(9);
		    cPbtBatStringBatteryModelName[s] = new StringBuffer(32);
		    cPbtBatStringBatteryManufName[s] = new StringBuffer(32);
		    
		    pbtBatStringVoltage[s] = 32100;			// no reading yet
		    
		    for (int b=0; b<41; b++)
		    {
			    pbtBatBatteryName[s][b] = new StringBuffer(32);
			    pbtBatBatteryVersion[s][b] = new StringBuffer(11);
			    pbtBatJarAdmittanceTime[s][b] = new StringBuffer(9);
			    pbtBatBatteryInitialAdmittanceTime[s][b] = new StringBuffer(9);
			    pbtBatBatteryTemperatureTime[s][b] = new StringBuffer(9);
			    pbtBatJarCellAdmittance[s][b] = 32100;		// no reading yet

			    cPbtBatJarSensorBirthModel[s][b] = new StringBuffer(32);
			    cPbtBatJarBirthLocation[s][b] = new StringBuffer(32);
			    cPbtBatJarOperatorName[s][b] = new StringBuffer(32);
			    cPbtBatJarDeviceVersion[s][b] = new StringBuffer(16);
			    cPbtBatJarSerialNumber[s][b] = new StringBuffer(32);
			    cPbtBatJarModelNumber[s][b] = new StringBuffer(32);
			    cPbtBatJarBirthInfo[s][b] = new StringBuffer(32);
			    cPbtBatJarBirthNotes[s][b] = new StringBuffer(32);
			    cPbtBatJarRepairInfo[s][b] = new StringBuffer(32);
		    }
		}
		for (s = 0; s < 33 ; s++)
		{
		    pbtBatVirtualStringName[s] = new StringBuffer(32);
		    pbtBatVirtualStringRippleCurrentTime[s] = new StringBuffer(9);
		    // setLength on an empty buffer pads it with NUL characters. The 8 NULs read as an
		    // empty time in ConvertDateAndTimeToText, which shows No Time Set until a reply fills
		    // the buffer.
		    pbtBatVirtualStringRippleCurrentTime[s].setLength(8);
		    cPbtBatVirtualStringBatteryModelName[s] = new StringBuffer(32);
		    cPbtBatVirtualStringBatteryManufName[s] = new StringBuffer(32);
		}
		
		for (s = 0; s < 7; s++)
		{
			ucPbtRaFcsRippleMeasurementControl[s] = 0;
		}
			    
		// Allocates the unit, input and output text buffers over the full 29 by 7 and 29 by 5
		// ranges.
		for (s = 0; s < 29 ; s++)
		{
		    RemEntPhysicalAlias[s] = new StringBuffer(32);
		    RimHardwareVersion[s] = new StringBuffer(10);
		    RimFirmwareVersion[s] = new StringBuffer(10);

		    for (int b=0; b<7; b++)
		    {
			    pbtRaInputText[s][b] = new StringBuffer(32);
			    pbtRaInputLowText[s][b] = new StringBuffer(32);
			    pbtRaInputHighText[s][b] = new StringBuffer(32);
			    pbtRaInputAnalogUnits[s][b] = new StringBuffer(32);
		    }
		    for (int b=0; b<5; b++)
		    {
			    pbtRaOutputText[s][b] = new StringBuffer(32);
			    pbtRaOutputState1Text[s][b] = new StringBuffer(32);
			    pbtRaOutputState2Text[s][b] = new StringBuffer(32);
			    pbtRaOutputPresentStateText[s][b] = new StringBuffer(32);
		    }
		}
		for (int i=0; i<=2; i++)
		{
		    cPbtSCminiInputText[i] = new StringBuffer(32);
		    cPbtSCminiInputLowText[i] = new StringBuffer(32);
		    cPbtSCminiInputHighText[i] = new StringBuffer(32);
		}
		for (int i=1; i<=2; i++) // One based
	    {
		    cPbtSCminiOutputText[i] = new StringBuffer(32);
		    cPbtSCminiOutputState1Text[i] = new StringBuffer(32);
		    cPbtSCminiOutputState2Text[i] = new StringBuffer(32);
	    }
		for (s = 0; s < 3; s++)
		{
			for (int b=0; b<9; b++)
			{
				cPbtHvacUnitDescription[s][b] = new StringBuffer(32);
			}
			for (int b=0; b<9; b++)
			{
				cPbtHvacFreeCoolingDescription[s][b] = new StringBuffer(32);
			}
		}
        for (s = 0; s < 20 ; s++)
        {
            cPbtCellMetrixGroupFloatBaselineTime[s] = new StringBuffer(12);
            // b <= 36 covers all 37 sensor slots, indices 0 to 36.
            for (int b=0; b<=36;b++)
            {
                cPbtCellMetrixTemperatureName[s][b] = new StringBuffer(32);
                ucPbtCellMetrixTemperatureRimInput[s][b] = 1;
                ucPbtCellMetrixTemperatureRimNumber[s][b] = 0;
                sPbtCellMetrixTemperature[s][b] =  32100;		// no reading yet
                sPbtCellMetrixTemperatureDelta[s][b] = 32100;
            }
        }
		
        // In a new object gtp1 is still null here, so only reader_ip decides whether a socket is
        // opened.
        if (reader_ip != null && gtp1 == null)					// if com port not yet opened
		{

			gtp1 = new udpip(reader_ip,port);
			// udpip.s is read through the class, so it is a static field shared by every
			// XPortComm; it is the socket getPsData and SendRequest use.
			if (udpip.s == null)
				System.out.println("Connecting to " + reader_ip.getHostAddress() + ":" + port + " failed!");
			else
			{
				int localPort = udpip.s.getLocalPort();
				System.out.println("Local Port " + localPort + " assigned.");
			}
		}
    }

    /**
     * The loop body runs at most once because it sets gtp1 to null; a second call only prints.
     */
    public void destroy() {
		System.out.println("destroying");
        while(gtp1 != null){							// clean up any opened com port

			gtp1.disconnect();
			gtp1 = null;
		}
    }

	
	static int d = 110;	
	static int Device = 0;
	
	short vs = 0;
	short stringCmd = 0;
	
	byte jarCmd = 0;
	
	short cStr = 1;
	
    /**
     * Label text kept as a public field for display code.
     */
    public String strBatName = "Battery Name:";


	/**
	 * One exchange with the site controller: sends the staged write when updateOperation is not
	 * 0, then reads the controller's table page by page (CmdState) and sets each named field.
	 * Returns -1 when a send fails, no reply comes within messageTimeout or the reply is not the
	 * exchange's, else 0.
	 */
	public int getPsData()
	{
		String reply;
		// With no socket, nothing is sent and CmdState keeps its value.
		if (udpip.s == null) return -1;
		// Drops, once an exchange, the answers that came too late: only an exchange that timed out
		// leaves one, and that exchange ended with -1.
		try
		{
			// A 1 ms timeout makes each receive return a queued datagram at once and throw
			// SocketTimeoutException as soon as the queue is empty; the empty catch treats that as
			// the normal end of draining.
			udpip.s.setSoTimeout(1);
			while (true) udpip.s.receive(new java.net.DatagramPacket(resp, responseLength));
		}
		catch (java.net.SocketTimeoutException late) { }
		catch (Exception e)
		{
			// Any other failure, such as a closed socket, ends the exchange before anything is
			// sent.
			System.out.println("DEBUG - getPsData() " + e);
			return -1;
		}
		// The write goes first, so the pages read afterwards already show its effect if the
		// controller has applied it.
		if (updateOperation != 0)
		{
			reply = SendRequest(updateOperation);
			// updateOperation stays set, so the next getPsData call sends the same write again.
			if (reply == null) return -1;
			// A non-"ok" answer counts as a rejection: the write is dropped, not resent, and no
			// pages are read this time.
			if (!reply.startsWith("ok "))
			{
				updateOperation = 0;
				return -1;
			}
			// Example: "ok 7 3 12 0 1" splits into six words and sets replyObject 7, replyString
			// 3, replyBattery 12, replyDevice 0, replyPort 1. A non-numeric word there makes
			// Integer.parseInt throw NumberFormatException, which this method does not catch.
			String[] fields = reply.trim().split("\\s+");
			if (fields.length >= 6)
			{
				replyObject = (short) Integer.parseInt(fields[1]);
				replyString = (short) Integer.parseInt(fields[2]);
				replyBattery = (byte) Integer.parseInt(fields[3]);
				replyDevice = (short) Integer.parseInt(fields[4]);
				replyPort = (byte) Integer.parseInt(fields[5]);
			}
			updateOperation = 0;
		}
		do
		{
			// Operation 0 is a plain read, but the update* fields and updateText still go out with
			// whatever values they hold.
			reply = SendRequest((byte) 0);
			// A page must start with decimal digits and a newline; e.g. "3\nSiteName A" passes,
			// while an empty reply or "ok 1" fails.
			if (reply == null || !reply.matches("(?s)\\d+\n.*"))
			{
				// Resetting the cursor makes the next exchange start a full read from state 0
				// instead of resuming mid-table.
				CmdState = 0;
				return -1;
			}
			// Lines after the first are field settings. split drops trailing empty lines, and
			// SetField ignores blank ones in the middle.
			String[] lines = reply.split("\n");
			// The regex check above leaves only digits on this line, so parseInt fails only if the
			// number overflows an int.
			CmdState = Integer.parseInt(lines[0].trim());
			for (int i = 1; i < lines.length; i++)
				SetField(lines[i]);
		} while (CmdState != 0);
		// The loop has no page limit: it runs while the controller answers with a nonzero state,
		// and each request can wait up to messageTimeout.
		return 0;
	}

	// Builds the request in cmd, sends it and waits for the reply; null when none comes.
	String SendRequest(byte operation)
	{
		// ByteBuffer writes big-endian by default, so multi-byte fields go out most significant
		// byte first; the buffer wraps cmd, so each call overwrites the last request.
		java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(cmd);
		b.put(operation).putShort(updateObject).putShort(updateString).put(updateBattery);
		b.putShort(updateDevice).put(updatePort).put(updateGroup).put(updateTemp);
		b.put(updateParam).put(updateParam2).putInt(updateVirtualString);
		b.putLong(updateValue).putLong(update2ndValue).putLong(update3rdValue);
		// CmdState and DeviceRequest are cut to 16 bits; a value above 32767 wraps to a negative
		// short.
		b.putShort((short) CmdState).put(StringRequest).put(BatteryRequest).putShort((short) DeviceRequest);
		b.put(PortRequest).put(VirtualStringRequest).put(StartingJar).put(EndingJar);
		// Length byte then text. E.g. updateText "North" gives 5, then the 5 bytes, for a 57-byte
		// packet. Text over 32 bytes is cut to its first 32.
		byte[] text = updateText.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		int n = Math.min(text.length, MAXstringLength);
		b.put((byte) n).put(text, 0, n);
		try
		{
			// Replaces the 1 ms drain timeout that getPsData set, so every receive here waits up
			// to messageTimeout.
			udpip.s.setSoTimeout(messageTimeout);
			// Only the filled bytes are sent: position() is 52 plus the text length.
			udpip.s.send(new java.net.DatagramPacket(cmd, b.position()));
			java.net.DatagramPacket p = new java.net.DatagramPacket(resp, responseLength);
			// Blocks until a datagram arrives or the timeout throws; a reply longer than
			// responseLength is cut to responseLength bytes.
			udpip.s.receive(p);
			// ISO-8859-1 maps each byte to one char, so no byte sequence can fail to decode.
			return new String(resp, 0, p.getLength(), java.nio.charset.StandardCharsets.ISO_8859_1);
		}
		catch (Exception e)
		{
			// Timeouts and I/O errors both end here, and callers see them only as null.
			System.out.println("DEBUG - SendRequest() " + e);
			return null;
		}
	}

	// Sets the field a reply line names: <field> [<index> ...] <value>.
	void SetField(String line)
	{
		// Limit -1 keeps trailing empty words, so joining the value words back with single spaces
		// restores text values exactly, including repeated spaces.
		String[] w = line.split(" ", -1);
		// An empty first word means a blank line or one starting with a space; nothing is set.
		if (w[0].length() == 0) return;
		try
		{
			// Looks the field up by its exact declared name; an unknown name throws
			// NoSuchFieldException and the line is skipped.
			java.lang.reflect.Field f = XPortComm.class.getDeclaredField(w[0]);
			Class<?> type = f.getType();
			Object table = f.get(this);
			int k = 1, index = -1;
			// Each array level uses one index word. For "pbtBatBatteryVoltage 2 7 13250", index 2
			// selects the row, the component type becomes int[] and table moves to that row; index
			// 7 then leaves type int with table still the row, so the final store goes to row[7].
			while (type.isArray())
			{
				index = Integer.parseInt(w[k++]);
				type = type.getComponentType();
				if (type.isArray()) table = java.lang.reflect.Array.get(table, index);
			}
			// Everything after the index words is the value, so string values may contain spaces.
			String value = String.join(" ", java.util.Arrays.copyOfRange(w, k, w.length));
			if (type == StringBuffer.class)
			{
				// index < 0 means the field is a plain StringBuffer, not an array element.
				StringBuffer text = (StringBuffer) (index < 0 ? table : java.lang.reflect.Array.get(table, index));
				// Slots the constructor left null, such as the cPbtBatJarManuf entries, get a new
				// buffer here.
				if (text == null)
				{
					text = new StringBuffer(MAXstringLength);
					java.lang.reflect.Array.set(table, index, text);
				}
				// Clearing then appending replaces the old text instead of extending it.
				text.setLength(0);
				text.append(value);
				return;
			}
			// Numeric values must be one decimal integer; anything else throws and the line is
			// skipped.
			long v = Long.parseLong(value.trim());
			// Narrowing keeps only the low bits: "300" into a byte field is 0x12C cut to 0x2C,
			// stored as 44. long fields take the value unchanged.
			Object o = type == int.class ? (Object) (int) v : type == short.class ? (Object) (short) v
					: type == byte.class ? (Object) (byte) v : (Object) v;
			// Final fields and fields whose type doesn't match the boxed value make set throw, so
			// such lines are skipped.
			if (index < 0) f.set(this, o);
			else java.lang.reflect.Array.set(table, index, o);
		}
		catch (Exception e)
		{
			// Any failure, such as a bad index, an index out of range or a missing value, skips
			// only this line; the rest of the page is still applied.
			System.out.println("DEBUG - SetField() skipped: " + line);
		}
	}

	// Button color of a string, by the rules of Util.ChooseVirtualStringButtonColor.
	public Color ChooseStringButtonColor(int s)
	{
		// The checks run in a fixed order and the first match wins: e.g. summary status 0x06
		// returns GreenColor because bit 0x04 is tested before the major bit 0x02.
		if (pbtBatStringStatus[s] == 0) return Main.SampledButtonColor;				// not connected
		if (pbtBatStringMeasurement[s] == 0x02) return GreenColor;
		if ((pbtBatStringSummaryStatus[s] & 0x04) != 0) return GreenColor;				// admittance
		if ((pbtBatStringSummaryStatus[s] & 0x02) != 0) return MajorColor;
		if ((pbtBatStringSummaryStatus[s] & 0x01) != 0) return MinorColor;
		if ((pbtBatStringSummaryStatus[s] & 0x10) != 0) return MagentaColor;				// warning
		// These status values are tested only when no summary bit above is set; equalizing shows
		// only when nothing else applies.
		int st = pbtBatStringStatus[s];
		if (st == 3 || st == 4 || st == 6 || st == 7 || st == 10 || st == 11) return MagentaColor;
		if ((pbtBatStringSummaryStatus[s] & 0x08) != 0) return Main.EqColor;				// equalizing
		return Main.SampledButtonColor;
	}

	// Button color of RIM/ROM unit i: 6 major, 7 minor, no communication magenta.
	public Color ChooseRimButtonColor(int i)
	{
		// Alarms are tested before com status, so a unit with alarm 6 and com status 2 shows
		// MajorColor.
		if (RIMpbtEntityCompositeStatusAlarm[i] == 6) return MajorColor;
		if (RIMpbtEntityCompositeStatusAlarm[i] == 7) return MinorColor;
		if (RIMpbtEntityComStatus[i] == 2) return MagentaColor;
		return Main.SampledButtonColor;
	}

	public Color ChooseRomButtonColor(int i)
	{
		// ROM units share the RIM status arrays, indexed by the same unit number.
		return ChooseRimButtonColor(i);
	}

	// The worst color of the RIMs (units 1-8) and ROMs (units 9-16).
	public Color ChooseRimRomButtonColor()
	{
		// Ranking: MajorColor returns at once; MinorColor replaces anything. Any other color is
		// kept only while c is still the sampled color. E.g. magenta, sampled, minor, magenta
		// gives magenta, magenta, minor, minor; index 0 and units 17 and up are not examined.
		Color c = Main.SampledButtonColor;
		for (int i = 1; i <= 16; i++)
		{
			Color u = ChooseRimButtonColor(i);
			if (u == MajorColor) return u;
			if (u == MinorColor || c == Main.SampledButtonColor) c = u;
		}
		return c;
	}

	// Button color of jar b of string s from its sensor status and alarms.
	public Color ChooseBatteryButtonColor(int s, int b)
	{
		// Sensor status 0 and 2 decide the color before any alarm is looked at.
		if (pbtBatBatterySensorStatus[s][b] == 0) return Main.SampledButtonColor;			// no sensor
		if (pbtBatBatterySensorStatus[s][b] == 2) return MagentaColor;
		// c only records whether a minor alarm was seen; a jar with no alarm falls through to the
		// equalization check and never returns NormalColor.
		Color c = NormalColor;
		for (byte alarm : new byte[] {pbtBatBatteryVoltageAlarm[s][b], pbtBatBatteryTemperatureAlarm[s][b], pbtBatBatteryCellConductanceChangeAlarm[s][b]})
		{
			if (Util.ChooseAnalogValueColor(alarm) == MajorColor) return MajorColor;
			if (Util.ChooseAnalogValueColor(alarm) == MinorColor) c = MinorColor;
		}
		if (c == MinorColor) return c;
		// Equalization shows only when no voltage, temperature or conductance alarm is minor or
		// major.
		if (pbtBatBatteryEqualizationStatus[s][b] == 2 || pbtBatBatteryEqualizationStatus[s][b] == 9) return Main.EqColor;
		return Main.SampledButtonColor;
	}

	// Text of a jar's sensor status.
	public String BatteryStatus(int v)
	{
		// Values other than 0, 1 and 2 still return text, with the number shown.
		if (v == 0) return "Not Installed";
		if (v == 1) return "Normal";
		if (v == 2) return "Com Failed";
		return "Undefined (" + v + ")";
	}

	public Color BatteryStatusColor(int v)
	{
		// Only 1 maps to the normal color; 0 (Not Installed) and unknown values show magenta.
		return (v == 1) ? NormalColor : MagentaColor;
	}

	// Text of a jar's measurement control: wired strings use the sensor control, wireless the
	// low nibble of the wireless admittance measurement control.
	public String SensorControlValue(int s, int b)
	{
		// Communications option 1 reads the wired sensor control; any other value reads the
		// wireless byte's low 4 bits, e.g. 0x32 gives 2, "Measurement Requested".
		int v = (ucPbtBatStringCommunicationsOption[s] == 1) ? pbtBatBatterySensorControl[s][b]
				: (ucPbtBatJarWirelessAdmitMeasurementControl[s][b] & 0x0F);
		if (v == 0) return "Automatic";
		if (v == 1) return "Manual";
		if (v == 2) return "Measurement Requested";
		if (v == 3) return "Reset Average";
		return "Undefined (" + v + ")";
	}

	public String LedControl(int v)
	{
		// Only 1 and 6 have names; other values return text with the number shown.
		if (v == 1) return "Normal";
		if (v == 6) return "Flashing";
		return "Undefined (" + v + ")";
	}

	public Color LedControlColor(int v)
	{
		// Only 1 maps to the normal color, so a flashing LED (6) shows magenta.
		return (v == 1) ? NormalColor : MagentaColor;
	}

	// A time stamp buffer holds the controller's time as decimal POSIX seconds.
	public String ConvertDateAndTimeToText(StringBuffer time)
	{
		// NULs become spaces before trimming, so a buffer of only NUL padding counts as empty.
		// Text that isn't a decimal number makes Long.parseLong throw NumberFormatException to the
		// caller.
		String t = time.toString().replace('\0', ' ').trim();
		if (t.length() == 0 || Long.parseLong(t) == 0) return "No Time Set";
		// Seconds are multiplied by 1000 for the millisecond value util.ConvertPOSIXtimetoString
		// receives; e.g. "1" becomes 1000.
		return util.ConvertPOSIXtimetoString(Long.parseLong(t) * 1000);
	}
}
