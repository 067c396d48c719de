import java.awt.Color;

/**
 * Shared state fields used for port communication, battery string, virtual string,
 * and remote unit data.
 */
public class XPortComm
{

  public udpip gtp1;
  int messageTimeout = 3000;
  Util util;
  Main main;
  Rim rim;
  
  /**
   * Port 0 is the starting value until one is assigned.
   */
  int port = 0;
  Thread timer;
  /**
   * The command buffer has a fixed size of 100 bytes, so a command longer than that cannot be
   * built in place.
   */
  byte[] cmd = new byte[100];
  int responseLength = 500;
  /**
   * The reply buffer is sized once, when the object is built, to responseLength plus 10 (500 + 10
   * = 510 bytes). Changing responseLength later does not resize it, so a larger reply length needs
   * a new array as well.
   */
  byte[] resp = new byte[responseLength+10];
  long function;
  long state;
  long mask;

  final int BANKS = 16;
  final int STRINGS = 19;
  final int GROUPS = 19;
  final int JARS = 32;
  /**
   * SUBSTRINGS is tied to JARS, so changing JARS changes both limits together.
   */
  final int SUBSTRINGS = JARS;
  /**
   * The per-string arrays below are sized by this lowercase constant (20), not by STRINGS (19). A
   * string index is valid from 0 to 19.
   */
  final int strings = 20;
  /**
   * Every per-jar table is strings by batteries, which is 20 x 41 = 820 cells per field. Raising
   * either constant multiplies the memory of all these tables.
   */
  final int batteries = 41;
  /**
   * The virtual-string arrays are sized by this value, so valid indexes run from 0 to 32.
   */
  final int virtualStrings = 33;
  final int repeaters = 5;
  final int primaries = 4;
  final int drivers = 4;
  final int remotes = 3;
  final int hvacSystems = 3;
  final int hvacUnits = 9;
  final int hvacFreeCoolingUnits = 9;
  final int TEMP_SENSORS = 37;
  /**
   * 0x5AA5 is 23205, which fits in a positive short. It can therefore be compared directly with
   * entries of the short array sPbtBatStringInitialized without any sign issue.
   */
  final short CELLMETRIX_INITIALIZED = 0x5AA5;

  /**
   * These request selectors are signed bytes, so they hold -128 to 127. Every table limit in this
   * class is below 127, so any valid string, jar or unit index fits. A negative value used as an
   * index throws ArrayIndexOutOfBoundsException.
   */
  byte StringRequest = 0;
  byte VirtualStringRequest = 0;
  /**
   * This selector is a short, unlike the byte selectors around it, so its values can go beyond
   * 127.
   */
  short NewVirtualStringRequest = 0;
  byte BatteryRequest = 0;
  int DeviceRequest = 0;
  byte PortRequest = 0;
  /**
   * StartingJar and EndingJar must stay below batteries (41) when they are used as the second
   * index of the per-jar tables.
   */
  byte StartingJar = 0;
  byte EndingJar = 0;

  Color ForegColor = new Color(102, 102, 153);
  Color BackgColor = new Color(204, 204, 204);
  Color NormalColor = Color.black;
  Color MinorColor = Color.yellow;
  Color MajorColor = Color.red;
  Color MajorButtonColor = new Color(255, 51, 0);
  Color GreenColor = Color.green;
  Color MagentaColor = Color.magenta;


final int MAXstringLength = 32;
/**
 * The constructor argument is only the starting capacity (32 + 1 = 33). A StringBuffer grows past
 * it, so this does not limit the length of the text.
 */
StringBuffer SiteName = new StringBuffer( 1+ MAXstringLength );
StringBuffer PicVersion = new StringBuffer( 1+ MAXstringLength );
StringBuffer SC4Version = new StringBuffer( 1+ MAXstringLength );
StringBuffer SiteLocation = new StringBuffer( 1 + MAXstringLength );
/**
 * The starting capacity of 129 leaves room for 128 characters plus one, matching the pattern of
 * the other site text fields. As above, it does not cap the length.
 */
StringBuffer SiteNotes = new StringBuffer( 128 + 1 );

int pbtBatMeasurementInterval = 1;
int pbtBatTemperature = 99;
int pbtBatStrings;
/**
 * This starts at 0x37, not 0, so an unset state cannot be detected by testing for zero.
 */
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
 * This array has four fixed output entries, so indexes run from 0 to 3.
 */
int[] SiteOutputControl = new int[4];
int TotalBatterySensors = 0;
int EraseString = 0;
byte pbtBatEnableVirtualStrings = 1;
byte pbtBatEnablePhysicalStringDisplay = 2;
byte ucPbtHvacDisabled = 1;
byte ucPbtBatVirtualStringArrow = 0;
/**
 * Java bytes are signed, so a device value above 127 reads back negative unless it is masked with
 * & 0xFF. For example, 200 stored here reads as -56.
 */
byte ucPbtBatDeviceType = 0;
/**
 * As with the site fields, 32 and 80 are starting capacities only, not length limits.
 */
StringBuffer SC4time = new StringBuffer(32);
StringBuffer linuxVersion = new StringBuffer(80);
int usFreeDriveSpace = 0;
int usFreeThumbDriveSpace = 0;
byte ucFreeDriveSpaceAlarm = 0;
/**
 * These counters are signed shorts. A count above 32767 wraps negative, so 40000 reads as -25536
 * unless it is masked with & 0xFFFF.
 */
short usGoodLogFiles = 0;
short usBadLogFiles = 0;
byte ucDisableEthReset = 0;
/**
 * With no initializer, these counters start at Java's default of 0.
 */
int uiBSTotalPollCount;
int uiBSTotalErrorCount;
int uiWatchdogResetCount = 0;
int uiProcessCrashes = 0;

/**
 * These two bank arrays have BANKS (16) entries, while the usPbtBatBank... arrays further down
 * have strings (20) entries. An index valid for the latter can overflow the former.
 */
short[] usPbtBatBankEstimatedLoad = new short[BANKS];
byte[] ucPbtBatBankQuality = new byte[BANKS];


//Battery String status
short[] sPbtBatStringInitialized = new short[strings];
/**
 * Elements of a new StringBuffer array start as null. Each slot must be assigned a StringBuffer
 * before append or setLength is called on it, or a NullPointerException follows.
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
 * These bank totals are sized by strings (20), not BANKS (16), so they have a different valid
 * range from the bank arrays above.
 */
short[] usPbtBatBankTotalEstimatedLoad = new short[strings];
short[] usPbtBatBankTotalAmpHours = new short[strings];
short[] usPbtBatBankEstimatedRuntime = new short[strings];
short[] usPbtBatBankRemainingRuntime = new short[strings];
short[] usPbtBatBankDischargeTime = new short[strings];
short[] usPbtBatBankTotalAdjustedAmpHours = new short[strings];
short[] sPbtBatBankMeasuredDischargeCurrent = new short[strings];
/**
 * Each of these StringBuffer tables holds 820 null slots until filled, so readers must handle null
 * for any jar that has not been populated.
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
/**
 * This one is per string, while the two discharge tables that follow are per string and per jar
 * (20 x 41).
 */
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
/**
 * The parent-string and starting-jar fields are bytes. When used to index the per-string and
 * per-jar tables, they must stay within 0..19 and 0..40.
 */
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
 * The default of 32 for the highest active virtual string equals the last valid index,
 * virtualStrings - 1.
 */
short sVirtualStringsHighestActiveRow = 31;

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
 * The remote input tables are remUnits by rimInputs, so 29 x 7 = 203 entries each. Both indexes
 * must respect those bounds.
 */
StringBuffer[][] pbtRaInputText =  new StringBuffer[remUnits][rimInputs];
StringBuffer[][] pbtRaInputLowText =  new StringBuffer[remUnits][rimInputs];
StringBuffer[][] pbtRaInputHighText =  new StringBuffer[remUnits][rimInputs];
StringBuffer[][] pbtRaInputAnalogUnits =  new StringBuffer[remUnits][rimInputs];
int[][] pbtRaInputDigitalState =  new int[remUnits][rimInputs];
/**
 * Each remote input carries three alarm slots, so the last index runs from 0 to 2.
 */
int[][][] pbtRaInputDigitalStateAlarm =  new int[remUnits][rimInputs][3];
int[][] pbtRaInputMode =  new int[remUnits][rimInputs];
int[][] pbtRaInputDigitalThreshold =  new int[remUnits][rimInputs];
int[][] pbtRaInputAnalogRawValue =  new int[remUnits][rimInputs];
int[][] pbtRaInputAnalogValue =  new int[remUnits][rimInputs];

}
