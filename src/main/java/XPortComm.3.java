import java.net.InetAddress;

/**
 * Holds local copies of device tables and the object and operation codes exchanged over one UDP
 * link. Table sizes are fixed: 20 strings of 41 jars, 33 virtual strings, 29 RIMs, 3 HVAC groups
 * of 9 and 20 CellMetrix groups of 37 sensors.
 */
public class XPortComm {
    public udpip gtp1;
    Util util;
    Main main;
    Rim rim;
	int port = 0;
	byte cmd[]  = new byte[100];

    StringBuffer[] pbtBatStringName = new StringBuffer[20];
    int[] pbtBatStringVoltage = new int[20];
    StringBuffer[] pbtBatStringRippleCurrentTime = new StringBuffer[20];
    StringBuffer[] cPbtBatStringBatteryManufName = new StringBuffer[20];
    StringBuffer[] cPbtBatStringBatteryModelName = new StringBuffer[20];
    /**
     * Jar tables are indexed [string][jar] with 41 slots per string. The constructor fills every
     * slot, so each loop bound there must match these sizes.
     */
    StringBuffer[][] pbtBatBatteryName = new StringBuffer[20][41];
    StringBuffer[][] pbtBatBatteryVersion = new StringBuffer[20][41];
    int[][] pbtBatJarCellAdmittance = new int[20][41];
    StringBuffer[][] pbtBatJarAdmittanceTime = new StringBuffer[20][41];
    StringBuffer[][] pbtBatBatteryInitialAdmittanceTime = new StringBuffer[20][41];
    StringBuffer[][] pbtBatBatteryTemperatureTime = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarSensorBirthModel = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarBirthLocation = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarOperatorName = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarDeviceVersion = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarSerialNumber = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarModelNumber = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarBirthInfo = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarBirthNotes = new StringBuffer[20][41];
    StringBuffer[][] cPbtBatJarRepairInfo = new StringBuffer[20][41];
    StringBuffer[] pbtBatVirtualStringName = new StringBuffer[33];
    StringBuffer[] pbtBatVirtualStringRippleCurrentTime = new StringBuffer[33];
    StringBuffer[] cPbtBatVirtualStringBatteryManufName = new StringBuffer[33];
    StringBuffer[] cPbtBatVirtualStringBatteryModelName = new StringBuffer[33];
    StringBuffer[] RemEntPhysicalAlias = new StringBuffer[29];
    StringBuffer[] RimHardwareVersion = new StringBuffer[29];
    StringBuffer[] RimFirmwareVersion = new StringBuffer[29];
    StringBuffer[][]pbtRaInputText = new StringBuffer[29][7];
    StringBuffer[][]pbtRaInputLowText = new StringBuffer[29][7];
    StringBuffer[][]pbtRaInputHighText = new StringBuffer[29][7];
    StringBuffer[][]pbtRaInputAnalogUnits = new StringBuffer[29][7];
    StringBuffer[][]pbtRaOutputText = new StringBuffer[29][5];
    StringBuffer[][]pbtRaOutputState1Text = new StringBuffer[29][5];
    StringBuffer[][]pbtRaOutputState2Text = new StringBuffer[29][5];
    StringBuffer[][]pbtRaOutputPresentStateText = new StringBuffer[29][5];
    byte[]ucPbtRaFcsRippleMeasurementControl = new byte[7];
    StringBuffer[][]cPbtHvacUnitDescription = new StringBuffer[3][9];
    StringBuffer[][]cPbtHvacFreeCoolingDescription = new StringBuffer[3][9];
    StringBuffer[]cPbtCellMetrixGroupFloatBaselineTime = new StringBuffer[20];
    StringBuffer[][]cPbtCellMetrixTemperatureName = new StringBuffer[20][37];
    byte[][]ucPbtCellMetrixTemperatureRimNumber = new byte[20][37];
    byte[][]ucPbtCellMetrixTemperatureRimInput = new byte[20][37];
    short[][]sPbtCellMetrixTemperature = new short[20][37];
    short[][]sPbtCellMetrixTemperatureDelta = new short[20][37];
    StringBuffer[]cPbtSCminiInputText = new StringBuffer[3];
    StringBuffer[]cPbtSCminiInputLowText = new StringBuffer[3];
    StringBuffer[]cPbtSCminiInputHighText = new StringBuffer[3];
    StringBuffer[]cPbtSCminiOutputText = new StringBuffer[3];
    StringBuffer[]cPbtSCminiOutputState2Text = new StringBuffer[3];
    StringBuffer[]cPbtSCminiOutputState1Text = new StringBuffer[3];
	
	final short ObjPbtEntityCompositeStatus				= 102;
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
	 * Cast to a signed byte this holds -7, so comparing it with an int read as 249 only matches
	 * after masking with 0xFF.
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
	/**
	 * ObjpbtSCminiOutput and ObjpbtSCminiOutput1 share code 406, so they cannot both be case
	 * labels in one switch.
	 */
	final short ObjpbtSCminiOutput      	 			= 406;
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
	int update3rdValue;
	byte updateOperation;

	/**
	 * OpSetShortObject and OpSetIntegerObject share code 8, so they cannot both be case labels in
	 * one switch.
	 */
	final byte OpSetStringObject						= 7;
	final byte OpSetShortObject							= 8;
	final byte OpSetIntegerObject						= 8;
	final byte OpSetEntireString						= 11;
	final byte OpCopyAnalogAlarmsToEntireString			= 12;
	/**
	 * These two are boxed Byte rather than byte constants. That makes them not constant
	 * expressions, so they cannot be used as case labels.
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
	 * -2 in a signed byte has the bit pattern 0xFE, which is 254 read unsigned.
	 */
	final byte OpResetController						= -2;

    /**
     * Static, so every XPortComm instance shares this one buffer.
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
	 * Static, so these alarm fields are shared by all instances rather than kept per link.
	 */
	static int alarmEnable;
	static int alarmStatus;
	int objectValue;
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
	int CmdState = 0;

    /**
     * Every buffer is allocated before the socket is opened. The tables are therefore usable even
     * when no reader address is given or the connection fails.
     */
    public XPortComm(InetAddress reader_ip) {
    	int s;
    	
		port = 30704;									// udp port

		// Main.MainClass must already be set, otherwise reading main.util throws a
		// NullPointerException.
		main = Main.MainClass;
		util = main.util;
		rim = main.rim;
		nextCommand = 1;
		cmd[0] = 0;					// reset
		
		for (s = 0; s < 20; s++)
		{
		    pbtBatStringName[s] = new StringBuffer(32);
		    pbtBatStringRippleCurrentTime[s] = new StringBuffer(9);
		    cPbtBatStringBatteryModelName[s] = new StringBuffer(32);
		    cPbtBatStringBatteryManufName[s] = new StringBuffer(32);
		    
		    // 32100 is the "no reading" marker used across these tables. It must stay below 32767
		    // because the CellMetrix temperature tables are short arrays.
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
		    pbtBatVirtualStringRippleCurrentTime[s].setLength(8);
		    cPbtBatVirtualStringBatteryModelName[s] = new StringBuffer(32);
		    cPbtBatVirtualStringBatteryManufName[s] = new StringBuffer(32);
		}
		
		for (s = 0; s < 7; s++)
		{
			ucPbtRaFcsRippleMeasurementControl[s] = 0;
		}
			    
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
		// Input text slots 0 to 2 are all allocated.
		for (int i=0; i<=2; i++)
		{
		    cPbtSCminiInputText[i] = new StringBuffer(32);
		    cPbtSCminiInputLowText[i] = new StringBuffer(32);
		    cPbtSCminiInputHighText[i] = new StringBuffer(32);
		}
		// Output text slot 0 is never allocated and stays null. Only indexes 1 and 2 may be read
		// or appended to.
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
            // b<=36 covers all 37 sensor slots of each group. The RIM input defaults to 1 and the
            // RIM number to 0.
            for (int b=0; b<=36;b++)
            {
                cPbtCellMetrixTemperatureName[s][b] = new StringBuffer(32);
                ucPbtCellMetrixTemperatureRimInput[s][b] = 1;
                ucPbtCellMetrixTemperatureRimNumber[s][b] = 0;
                // This sentinel fits in a short because 32100 is less than 32767.
                sPbtCellMetrixTemperature[s][b] =  32100;		// no reading yet
                sPbtCellMetrixTemperatureDelta[s][b] = 32100;
            }
        }
		
        // With a null reader_ip no socket is opened and gtp1 stays null, so destroy() then does
        // nothing.
        if (reader_ip != null && gtp1 == null)					// if com port not yet opened
		{

			gtp1 = new udpip(reader_ip,port);
			// This tests the static udpip.s, which is shared by all udpip objects. A failed
			// connect is only printed here, and gtp1 keeps the new object either way.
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
     * The loop body runs at most once because it sets gtp1 to null. The link is disconnected
     * before the reference is dropped, and a second call does nothing.
     */
    public void destroy() {
		System.out.println("destroying");
        while(gtp1 != null){							// clean up any opened com port

			gtp1.disconnect();
			gtp1 = null;
		}
    }

	
	/**
	 * Static, so these values are shared by all instances.
	 */
	static int d = 110;	
	static int Device = 0;
	
	short vs = 0;
	short stringCmd = 0;
	
	byte jarCmd = 0;
	
	short cStr = 1;
	
    public String strBatName = "Battery Name:";

}
