/**
 * Holds only fields and constants, and nothing here checks array bounds, so every index used must
 * stay within the declared size of its array.
 */
public class XPortComm
{
    /**
     * The analog input tables share the [29][7] shape, so one index pair is valid for all of them;
     * the output tables use [29][5], so a second index above 4 that is valid here is out of bounds
     * there.
     */
    int[][] pbtRaInputAnalogValueAlarm = new int[29][7];
    
    // Analog scaling parameters
      int[][] pbtRaInputAnalogSlopeMultiply = new int[29][7];
      int[][] pbtRaInputAnalogSlopeDivide = new int[29][7];
      int[][] pbtRaInputAnalogOffset = new int[29][7];
      int[][] pbtRaInputAnalogOffsetDenominator = new int[29][7];



      int[][] pbtRaInputAnalogDecimalPlaces = new int[29][7];

    /**
     * Object arrays start with every element null, so each StringBuffer here must be created
     * before append or toString is called on it; the numeric arrays in this class start at zero
     * instead.
     */
    StringBuffer[][] pbtRaOutputText = new StringBuffer[29][5];
    StringBuffer[][] pbtRaOutputState1Text = new StringBuffer[29][5];
    StringBuffer[][] pbtRaOutputState2Text = new StringBuffer[29][5];
    StringBuffer[][] pbtRaOutputPresentStateText = new StringBuffer[29][5];
    
    int[][] pbtRaOutputMode = new int[29][5];
    int[][] pbtRaOutputType = new int[29][5];
    int[][] pbtRaOutputRequestedState = new int[29][5];
    int[][] pbtRaOutputPresentState = new int[29][5];
    
    byte[] ucPbtRaFcsFloatCurrentPolarity = new byte[7];
    
    byte[] ucPbtRaFcsDischargeCurrentPolarity = new byte[7];
    
    byte[] ucPbtRaFcsRippleMeasurementControl = new byte[7];
    
    int[] uiPbtRaFcsFloatSensorStatus = new int[7];
    byte[] ucPbtRaFcsFloatSensorStatusAlarm = new byte[7];
    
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
    int pbtUploadTarget = 3;
    short pbtUploadString = 1;
    short pbtUploadSensor = 1;
    int pbtUploadDeviceType = 3;
    int pbtUploadDevicePort = 1;
    int pbtUploadDeviceAddress = 1;
    /**
     * The starting value 245 is above the 127 a signed byte can hold, so narrowing these two
     * fields to byte would turn it into -11.
     */
    int pbtUploadHardwareVersion = 245;
    int pbtUploadFirmwareVersion = 245;
    int pbtUploadStatus = 0;
    int pbtUploadRecordNumber, pbtUploadFileNumber, pbtTotalUploadRecords;
    /**
     * The 32 is a starting capacity, not a length limit: the buffer starts empty and grows if
     * longer text is appended.
     */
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
    byte []PrimaryRadioChannel = new byte[4];
    byte []PrimaryRadioComStatus = new byte[4];
    /**
     * Addresses are kept as long, so values outside the int range still fit; the repeater arrays
     * hold 5 entries while the primary radio arrays hold 4.
     */
    long []RepeaterAddress = new long[5];
    byte []RepeaterRadioOutputPower = new byte[5];
    byte []RepeaterRadioChannel = new byte[5];
    byte []RepeaterRadioComStatus = new byte[5];
    
    // Remote radio parameters
    byte [][]RemoteRadioOutputPower = new byte[4][3];
    byte [][]RemoteRadioChannel = new byte[4][3];
    byte [][]RemoteRadioComStatus = new byte[4][3];   
    
    // HVAC System Variables
    int uiPbtHvacSystemInitialized;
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
    
    /**
     * Every per-unit HVAC table uses the same [3][9] shape, so one index pair is valid across all
     * of them, with the first index 0 to 2 and the second 0 to 8.
     */
    int[][] uiPbtHvacUnitInitialized = new int[3][9];
    /**
     * Elements start null, as with pbtRaOutputText.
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
     * Elements start null until each description buffer is created.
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
     * Java short is signed, so a status word above 32767 reads back negative; mask it with &
     * 0xFFFF before treating it as unsigned. The same holds for the other short fields and arrays
     * here.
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
     * Elements start null until each time buffer is created.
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
    /**
     * Held in a signed 32-bit int, so a stored value at or above 2147483648 reads back negative;
     * widen it with & 0xFFFFFFFFL before comparing or doing arithmetic.
     */
    int[] ulPbtCellMetrixGroupBatteryAgingStartTime = new int[20];
    short[] usPbtCellMetrixGroupRomComAlarmStatus = new short[20];
    byte[] ucPbtCellMetrixGroupPeriodicLoggingControl = new byte[20];
    
    /**
     * Signed 32-bit int, so counting past 2147483647 wraps to a negative value.
     */
    int ulTicks;
    
    // Cell-Metrix Temperature Sensor Data
    short[][] usPbtCellMetrixTemperatureInitialized = new short[20][37];
    byte[][] ucPbtCellMetrixTemperatureGroupNumber = new byte[20][37];
    byte[][] ucPbtCellMetrixTemperatureNumber = new byte[20][37]; // Sensor index number within each Cell-Metrix group
    /**
     * Elements start null until each name buffer is created.
     */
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
     * Length is 3*SCMINISTRINGS + 3, which with SCMINISTRINGS at 2 gives 9 slots, so valid indices
     * are 0 to 8; changing SCMINISTRINGS resizes this array and the alarm array below it together.
     */
    int[] pbtSCminiJarVoltage = new int[3*SCMINISTRINGS + 3];
    /**
     * Sized by the same expression as pbtSCminiJarVoltage, so both hold 9 entries and one index
     * addresses a reading and its alarm.
     */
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
     * These six text arrays start with null elements until each buffer is created.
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
    /**
     * One ID carries both halves of the slope, which are kept in two separate arrays,
     * pbtRaInputAnalogSlopeMultiply and pbtRaInputAnalogSlopeDivide.
     */
    final short ObjPbtRaInputAnalogSlopeMultiplyAndObjPbtRaInputAnalogSlopeDivide = 0x0038;
    /**
     * Likewise one ID for both pbtRaInputAnalogOffset and pbtRaInputAnalogOffsetDenominator.
     */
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
     * 0x0063 and 0x0064 are 99 and 100, the highest IDs here, well inside the short range.
     */
    final short ObjNop = 0x0063;
    final short ObjPbtEntityComStatus = 0x0064;
}
