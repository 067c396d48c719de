/*
 * Display helpers for a battery-monitoring Swing front end: they map numeric status, alarm and
 * measurement codes to colours and text, turn raw 16-bit register values into signed, scaled or
 * time-formatted strings, and paint JButton and JLabel widgets from those codes. The static
 * methods work only on their arguments. The instance methods also read the live shared state
 * through the Main singleton and its XPortComm object, such as per-group and per-string status
 * arrays, the sampled button colour and the equalize colour. An instance must therefore be built
 * only after Main.MainClass and its xport field are set. The button painters set foreground and
 * background together so a reused button never keeps a stale pair.
 */
import java.awt.Color;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Most methods are chains of equality tests, so a code that is not listed falls to the final else
 * branch. Each method documents its default below.
 */
public class Util {

    /**
     * Taken from Main's xport when constructed. InitializingOrDiscovering and
     * ChooseVirtualStringButtonColor reload it before use, while the other methods use the value
     * captured here.
     */
    private XPortComm  xport;
    private Main       main;
    /**
     * Sentinel raw value that ConvertSignedIntToText shows as blank instead of as a number.
     */
    final int errorValue        = 32766;

    /**
     * Non-final static colours are shared by every caller, so assigning one here recolours every
     * widget painted afterwards.
     */
    static Color ForegColor     = new Color( 102,  102,  153 );

    static Color NormalColor    = Color.black;
    static Color MinorColor     = Color.yellow;
    static Color MajorColor     = Color.red;

    static Color MagentaColor   = Color.magenta;
    static Color GreenColor     = Color.green;
    Color EqColor               = Color.blue;
 
    /**
     * Dereferences Main.MainClass at once, so building a Util before that singleton exists throws
     * a NullPointerException.
     */
    Util() {
        this.main = Main.MainClass;
        xport = this.main.xport;
    }

    /**
     * Analog alarm codes: 2 or 5 map to major (red), 3 or 4 to minor (yellow), and any other code,
     * including 0 and negatives, to black.
     */
    public static Color ChooseAnalogValueColor(byte AlarmStatus) {
        Color ColorChoice;
        if ((AlarmStatus == 2) || (AlarmStatus == 5)) {
            ColorChoice = MajorColor;
        }
        else if ((AlarmStatus == 3) || (AlarmStatus == 4)){
            ColorChoice = MinorColor;
        }
        else
        {
            ColorChoice = NormalColor;
        }
        return ColorChoice;
    }
    
    
    /**
     * Measurement status 2 is tested first, so a failed measurement shows magenta even when an
     * alarm is active. Example: AlarmStatus 2 with MeasurementStatus 2 gives magenta, not red.
     */
    public static Color ChooseAnalogColor(byte AlarmStatus, byte MeasurementStatus) 
    {
        Color ColorChoice;
       
        if (MeasurementStatus == 2) 
        {
            ColorChoice = MagentaColor;
        }
        else if ((AlarmStatus == 2) || (AlarmStatus == 5))
        {
            ColorChoice = MajorColor;
        }
	else if ((AlarmStatus == 3) || (AlarmStatus == 4)) 
        {
            ColorChoice = MinorColor;
        }
	else 
        {
            ColorChoice = NormalColor;
        }
        
        return ColorChoice;
    }

    /**
     * The NormalColor parameter shadows the static field, so only the no-alarm branch returns the
     * caller's colour. Major and minor stay red and yellow.
     */
    public static Color ChooseAnalogValueColorSpecial(byte AlarmStatus, Color NormalColor) {
        Color ColorChoice;
        if ((AlarmStatus == 2) || (AlarmStatus == 5)) {
            ColorChoice = MajorColor;
        }
        else if ((AlarmStatus == 3) || (AlarmStatus == 4)) {
            ColorChoice = MinorColor;
        }
        else {
            ColorChoice = NormalColor;
        }
        return ColorChoice;
    }
    
    
    /**
     * Discrete alarms use a different scale from analog ones: 6 is major, 7 is minor, and
     * everything else is black.
     */
    public static Color ChooseDiscreteValueColor(byte AlarmStatus) {
        Color ColorChoice;
        if (AlarmStatus == 6) {
            ColorChoice = MajorColor;
        }
        else if (AlarmStatus == 7) {
            ColorChoice = MinorColor;
        }
        else {
            ColorChoice = NormalColor;
        }
        return ColorChoice;

    }   // close ChooseDiscreteValueColor()

    
    /**
     * Status 0 wins over any alarm and shows magenta, but status 2 or 3 is checked only after the
     * alarm codes. Example: ucAlarmStatus 6 with status 2 gives red, while ucAlarmStatus 6 with
     * status 0 gives magenta.
     */
    public static Color ChooseDiscreteValueOrFailedColor(byte ucAlarmStatus, short status) {
        Color ColorChoice;
        if (status == 0) { 
            ColorChoice = MagentaColor;
        }
        else if (ucAlarmStatus == 6) {
            ColorChoice = MajorColor;
        }
        else if (ucAlarmStatus == 7) {
            ColorChoice = MinorColor;
        }
        else if (status == 2) {
            ColorChoice = MagentaColor;
        }
        else if (status == 3) {
            ColorChoice = MagentaColor;
        }
        else {
            ColorChoice = NormalColor;
        }
        return ColorChoice;

    }   // close ChooseDiscreteValueOrFailedColor()    
    
    
    /**
     * Returns 1 on every path. An alarmed button gets black text on red or yellow. Otherwise it
     * gets the muted foreground on Main's sampled button colour, read at call time.
     */
    public int ColorDiscreteButton(byte AlarmStatus, JButton button) {

        if (AlarmStatus == 6) {
            button.setForeground(NormalColor);
            button.setBackground(MajorColor);
        }
        else if (AlarmStatus == 7) {
            button.setForeground(NormalColor);
            button.setBackground(MinorColor);
        }
        else {
            button.setForeground(ForegColor);
            button.setBackground(main.SampledButtonColor);
        }
        return 1;
    }   // close ColorDiscreteButton()

    /**
     * Status 2 or 3 gives black on magenta. Every other value restores the default pair, so
     * calling this also clears an earlier magenta state.
     */
    public int ChooseButtonColor(int status, JButton button) {
        if ((status == 2) || (status == 3)) {
            button.setForeground(NormalColor);
            button.setBackground(MagentaColor);
        } else {
            button.setForeground(ForegColor);
            button.setBackground(main.SampledButtonColor);
        }
        return 1;
    }   // close ChooseButtonColor()
    
    /**
     * group indexes several parallel XPortComm arrays, so it must be a valid index in every one.
     * Precedence runs from the thermal-runaway alarm, through breaker ROM comms (only when a
     * breaker ROM number is set), summary sensor status 2 or 3, and current sensor status 2, down
     * to the default.
     */
    public int ChooseThermalRunawayButtonColor(int group, JButton button) {
        if (xport.ucPbtCellMetrixGroupThermalRunawayAlarmStatus[group] == 6) {
            button.setForeground(NormalColor);
            button.setBackground(MajorColor);
        }
        else if (xport.ucPbtCellMetrixGroupThermalRunawayAlarmStatus[group] == 7) {
            button.setForeground(NormalColor);
            button.setBackground(MinorColor);                
        } 
        else if ((xport.ucPbtCellMetrixGroupBreakerRomNumber[group] != 0) &&
                 (xport.usPbtCellMetrixGroupRomComStatus[group] == 2)) {
            button.setForeground(NormalColor);
            button.setBackground(MagentaColor);                
        } 
        else if ((xport.usPbtCellMetrixGroupSummarySensorStatus[group] == 2) || 
                 (xport.usPbtCellMetrixGroupSummarySensorStatus[group] == 3)) {
            button.setForeground(NormalColor);
            button.setBackground(MagentaColor);              
        }
        else if (xport.usPbtCellMetrixGroupCurrentSensorStatus[group] == 2) {                      
            button.setForeground(NormalColor);
            button.setBackground(MagentaColor);      
        }
        else {
            button.setForeground(ForegColor);
            button.setBackground(main.SampledButtonColor);
        }
        return 1;
    }   // close ChooseThermalRunawayButtonColor()
    
    
    /**
     * Same precedence as ChooseThermalRunawayButtonColor except that breaker ROM comms are not
     * considered. The alarm read is the critical-event status for the group.
     */
    public int ChooseCriticalEventButtonColor(int group, JButton button) {
        if (xport.ucPbtCellMetrixGroupCriticalEventAlarmStatus[group] == 6) {
            button.setForeground(NormalColor);
            button.setBackground(MajorColor);
        }
        else if (xport.ucPbtCellMetrixGroupCriticalEventAlarmStatus[group] == 7) {
            button.setForeground(NormalColor); 
            button.setBackground(MinorColor);              
        } 
        else if ((xport.usPbtCellMetrixGroupSummarySensorStatus[group] == 2) || 
                 (xport.usPbtCellMetrixGroupSummarySensorStatus[group] == 3)) {
            button.setForeground(NormalColor);  
            button.setBackground(MagentaColor);              
        }
        else if (xport.usPbtCellMetrixGroupCurrentSensorStatus[group] == 2) {                      
            button.setForeground(NormalColor);  
            button.setBackground(MagentaColor);      
        }
        else {
            button.setForeground(ForegColor);
            button.setBackground(main.SampledButtonColor);
        }
        return 1;
    }   // close ChooseCriticalEventButtonColor()

    
    /**
     * Same precedence as the critical-event painter but driven by the battery-aging alarm status.
     * Sensor faults show magenta only when no aging alarm is active.
     */
    public int ChooseBatteryAgingButtonColor(int group, JButton button) {
        if (xport.ucPbtCellMetrixGroupBatteryAgingAlarmStatus[group] == 6) {
            button.setForeground(NormalColor);
            button.setBackground(MajorColor);
        }
        else if (xport.ucPbtCellMetrixGroupBatteryAgingAlarmStatus[group] == 7) {
            button.setForeground(NormalColor);  
            button.setBackground(MinorColor);               
        } 
        else if ((xport.usPbtCellMetrixGroupSummarySensorStatus[group] == 2) || 
                 (xport.usPbtCellMetrixGroupSummarySensorStatus[group] == 3)) {
            button.setForeground(NormalColor);   
            button.setBackground(MagentaColor);              
        }
        else  if (xport.usPbtCellMetrixGroupCurrentSensorStatus[group] == 2) {                      
            button.setForeground(NormalColor);   
            button.setBackground(MagentaColor);      
        }
        else {
            button.setForeground(ForegColor);
            button.setBackground(main.SampledButtonColor);
        }
        return 1;
    }   // close ChooseBatteryAgingButtonColor()
    
    
    /**
     * A major alarm from either the local sensor or the rim outranks a minor from either. Example:
     * localAlarm 7 with rimAlarm 6 paints red. The sampled status 2 or 3 is shown as magenta only
     * when no alarm is present.
     */
    public int ChooseTemperatureButtonColor(int sampled, byte localAlarm, byte rimAlarm, JButton button) {

        if (localAlarm == 6) {
            button.setForeground(NormalColor);
            button.setBackground(MajorColor);
        }
	else if (rimAlarm == 6) {
            button.setForeground(NormalColor);
            button.setBackground(MajorColor);
        }
        else if (localAlarm == 7) {
            button.setForeground(NormalColor);   
            button.setBackground(MinorColor);               
        } 
        else if (rimAlarm == 7) {
            button.setForeground(NormalColor);     
            button.setBackground(MinorColor);     
        }
        else if ((sampled == 2) || (sampled == 3)) {
            button.setForeground(NormalColor);  
            button.setBackground(MagentaColor);              
        }
        else {
            button.setForeground(ForegColor);
            button.setBackground(main.SampledButtonColor);
        }
        return 1;
    }   // close ChooseTemperatureButtonColor()
    
    
    /**
     * breaker 0 forces the default colours before any status is examined, so alarm and status
     * values are ignored for that case.
     */
    public int ChooseCircuitBreakerControlButtonColor(byte breaker, short breakerStatus, short breakerAlarmStatus, JButton button){

        if (breaker == 0) {
            button.setForeground(ForegColor);
            button.setBackground(main.SampledButtonColor);                
        }
	else if (breakerAlarmStatus == 6) {
            button.setForeground(NormalColor);
            button.setBackground(MajorColor);
        }
        else if (breakerAlarmStatus == 7) {
            button.setForeground(NormalColor);    
            button.setBackground(MinorColor);               
        } 
        else if ((breakerStatus == 2) || (breakerStatus == 3)) {
            button.setForeground(NormalColor);  
            button.setBackground(MagentaColor);              
        }
        else {
            button.setForeground(ForegColor);
            button.setBackground(main.SampledButtonColor);
        }
        return 1;
    }   // close ChooseCircuitBreakerControlButtonColor()
    
    
    /**
     * Uses the discrete 6/7 alarm scale first, then ROM status 2 or 3 as magenta. Returns a colour
     * for text rather than painting a widget.
     */
    public Color ChooseRomStatusColor(short romStatus, short romAlarmStatus) {
        Color ColorChoice;
        if (romAlarmStatus == 6) {
            ColorChoice = MajorColor;
        }
        else if (romAlarmStatus == 7) {
            ColorChoice = MinorColor;
        }
        else if ((romStatus == 2) || (romStatus == 3)) {
            ColorChoice = MagentaColor;
        }
        else {
            ColorChoice = NormalColor;
        }
        return ColorChoice;
    }   // close ChooseRomStatusColor()
    
    
    // Unsigned short to long; if (value > 32767) subtract 65536
    public long IntToLong(int value) {
        // Example: 65535 becomes -1 and 32768 becomes -32768, while 0 to 32767 pass through
        // unchanged.
        long positiveValue;
        if (value > 32767) {
            positiveValue = (long) value - 65536; // so Short.MAX_VALUE goes to +32767;
        }
        else {
            positiveValue = value;
        }
        return positiveValue;
    }


    // Code to use received data as a signed Short when it is actually saved in Java Short
    // the largest value (printable) shall be 32767.  If the received value is > 32767,
    // it will be assumed to be negative and the 16x2 conversion done to get the correct
    // value before conversion to string.  32766 is used to indicate erroneous text
    public String ConvertSignedIntToText(int value){
        String text;
        int temp;
        // The error sentinel is checked before the sign test, so 32766 never prints as a number.
        if (value == errorValue) {
            text = "  ";
            return text;
        }
        // Values above 32767 are taken as 16-bit two's complement. Example: 65526 gives 65535 -
        // 65526 + 1 = 10, shown as "-10".
        if (value > 32767) {
          temp = 65536 - value;
          text = "-" + Integer.toString(65535 - value + 1);
          return text;
        } else {
          text = Integer.toString(value);
        }
        return text; 
    }

    
    /**
     * Shows a 16-bit value in tenths with one decimal digit. Example: 253 gives "25.3". 65531
     * gives temp 5, whole 0 and decimal 5, so "-0.5", because the sign is prepended even when the
     * whole part is 0.
     */
    public static String ConvertSignedIntToDecimalText(int value){
        String text;
        int temp;
        int whole;
        int decimal;

        if (value > 32767) 
        {
            temp = 65536 - value;
            whole = temp/10;
            decimal = temp - whole*10;
            text = "-" + Integer.toString(whole) + "." + Integer.toString(decimal);
          
        }
        else
        {
          whole = value /10;
          decimal = value - whole*10;
          text = Integer.toString(whole) + "." + Integer.toString(decimal);
        }
        return text;
    }
    

    /**
     * Prints the int as is. Negative ints keep their minus sign, because no masking is done.
     */
    public static String ConvertUnsignedIntToText(int value){
        String text;
        text = Integer.toString(value);
        return text;
    }

    
    public String ConvertUnsignedLongToText(long value){
        String text;
        text = Long.toString(value);
        return text;
    }
    
    /**
     * Unlike the other decimal converters, this one expects an already-signed int rather than a
     * 16-bit wrapped value. 32100 is a sentinel that returns a single space.
     */
    public static String ConvertSignedIntToDecimalText1(int value){
        String text = " ";
        int temp;
        int whole;
        int decimal;

        if (value == 32100) return text;
        // Negating before dividing keeps both parts positive so the sign is written once. Example:
        // -57 gives whole 5 and decimal 7, so "-5.7".
        if (value < 0) {
            temp = -value;
            whole = temp/10;
            decimal = temp % 10;
            text = "-" + Integer.toString(whole) + "." + Integer.toString(decimal);
        }
        else
        {
            whole = value /10;
            decimal = value % 10;
            text = Integer.toString(whole) + "." + Integer.toString(decimal);
        }

        return text;
        
    }
    
    /**
     * Hundredths with two decimal digits. A remainder below 10 gets a padding zero. Example: 1205
     * gives "12.05", and 65531 (that is -5) gives "-0.05".
     */
    public static String ConvertSignedIntToDecimalText2(int value){
        String text;
        int temp;
        int whole;
        int decimal;
        
        if (value > 32767) 
        {
            temp = 65536 - value;
            whole = temp/100;
            decimal = temp - whole*100;
            if (decimal < 10)
            {
               text = "-" + Integer.toString(whole) + ".0" + Integer.toString(decimal);
            }
            else
            {
               text = "-" + Integer.toString(whole) + "." + Integer.toString(decimal);
            }
        }
        else
        {
          whole = value /100;
          decimal = value - whole*100;
          if (decimal < 10)
          {
             text = Integer.toString(whole) + ".0" + Integer.toString(decimal);
          }
          else
          {
            text = Integer.toString(whole) + "." + Integer.toString(decimal);
          }

        }
        return text;
    }
    
    
    /**
     * Thousandths with three decimal digits, padded by one or two zeros. Example: 1005 gives
     * "1.005", and -50 gives whole 0 and decimal 50, so "-0.050".
     */
    public static String ConvertSignedIntToDecimalText3(int value){
        String text;
        int whole;
        int decimal;
        
        if (value < 0) {
            value = -value;
            whole = value /1000;
            decimal = value % 1000;
            if (decimal < 10)
            {
               text = "-" + Integer.toString(whole) + ".00" + Integer.toString(decimal);
            }
            else if (decimal < 100)
            {
               text = "-" + Integer.toString(whole) + ".0" + Integer.toString(decimal);
            }
            else
            {
               text = "-" + Integer.toString(whole) + "." + Integer.toString(decimal);
            }
        }
        else
        {
          whole = value /1000;
          decimal = value % 1000;
          if (decimal < 10)
          {
             text = Integer.toString(whole) + ".00" + Integer.toString(decimal);
          }
          else if (decimal < 100)
          {
             text = Integer.toString(whole) + ".0" + Integer.toString(decimal);
          }
          else
          {
            text = Integer.toString(whole) + "." + Integer.toString(decimal);
          }
        }
        return text;
    }
    
    
    /**
     * value is in seconds. Example: 90061 gives days 1, hours 1, minutes 1, seconds 1, so
     * "1:01:01:01 D:H:M:S" when doDays is 1. Any other doDays prints total hours instead, so
     * "25:01:01 H:M:S".
     */
    public String ConvertTimeIntervalToString(long value, int doDays) 
    {
            NumberFormat nf2 = new DecimalFormat("00");
            NumberFormat nf1 = new DecimalFormat("0");
            int seconds = (int) (value % 60);
            int minutes = (int) (value / 60 % 60);
            int hours = (int) (value / 3600 % 24);
            int days = (int) (value / 86400);
    
            String time;
            if (doDays == 1) 
            {
                time = nf1.format(days) + ":"
                        + nf2.format(hours) + ":"
                        + nf2.format(minutes) + ":"
                        + nf2.format(seconds) + " D:H:M:S";
            } 
            else
            {
                // Hours are recomputed without the modulo 24, so days fold into the hour count
                // when days are not shown.
                hours = (int) (value / 3600);
                time = nf1.format(hours) + ":"
                        + nf2.format(minutes) + ":"
                        + nf2.format(seconds) + " H:M:S";
            }
            return time;
    }
    
    
    /**
     * Only the low 48 bits are used. OR-ing each byte with 0x100 forces three hex digits, and
     * substring(1) drops the leading 1, so each byte is two lowercase digits. Example: 0x0A
     * becomes "10a", then "0a".
     */
    public String MakeMACString(long MAC) {
        String MACstring = Integer.toHexString(0x100 | (int) ((MAC >> 40) & 0xFF)).substring(1) + "-"
                         + Integer.toHexString(0x100 | (int) ((MAC >> 32) & 0xFF)).substring(1) + "-"
                         + Integer.toHexString(0x100 | (int) ((MAC >> 24) & 0xFF)).substring(1) + "-"
                         + Integer.toHexString(0x100 | (int) ((MAC >> 16) & 0xFF)).substring(1) + "-"
                         + Integer.toHexString(0x100 | (int) ((MAC >>  8) & 0xFF)).substring(1) + "-"
                         + Integer.toHexString(0x100 | (int) ((MAC >>  0) & 0xFF)).substring(1);
        return MACstring;
    }
    
    
    /**
     * value is milliseconds since the epoch, as Date expects. The zone is set to UTC so the text
     * does not depend on the host's local zone.
     */
    public String ConvertPOSIXtimetoString(long value) {
        Date Time;
        Time = new Date(value);
        DateFormat df = new SimpleDateFormat("MM/dd/yyy HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        String dateString = df.format(Time);
        return dateString;
    }


    // value is number of milliseconds but only h:m:s is formated to fit from display
    public String ConvertElapsedPOSIXtimetoString(long value) 
    {
        int hours, minutes, seconds;
        // Milliseconds are truncated to whole seconds before splitting. Fields are not zero
        // padded. Example: 3723000 ms gives 3723 s, shown as "1:2:3  H:M:S".
        int time = (int) (value/1000);
        hours = time / 3600;
        minutes = (time%3600)/60;
        seconds = (time%60);
        String timeIntervalString = Integer.toString(hours) + ":" + Integer.toString(minutes) + ":" + Integer.toString(seconds) + "  H:M:S";
        return timeIntervalString;
    }
      
    
    /**
     * cValue is whole degrees Celsius in the 16-bit wrapped form. Example: 25 gives "25 C,   (77
     * F)".
     */
    public String TemperatureStringInCandF(int cValue) {
        String temperatureString;
        temperatureString = ConvertSignedIntToText(cValue) + " C,   (" + ConvertCtoFtoText(cValue) + " F)";  
        return temperatureString;
    }
    
    
    /**
     * Integer arithmetic truncates, so 25 gives 32 + 45 = 77.
     */
    public static String ConvertCtoFtoText(int value){
        String text;
        int temp;
        // Wrapped negatives are unwrapped before conversion. Example: 65526 (that is -10) gives 32
        // - 18 = 14, and 65516 (that is -20) gives 32 - 36 = -4, shown as "-4".
        if (value > 32767) {
            temp = 32 - ((65536-value)*9/5);
            if (temp < 0){
                text = "-" + Integer.toString(-temp);
            } else {
              text = Integer.toString(temp);
            }
          return text;    
        } else {
          temp = 32 + (value*9/5);
          text = Integer.toString(temp);
        }
        return text; 
    }
    
    
    
    // code to convert and create text strings
    public static String EqualizerStatus(int status){
        // Codes 0 to 17 each have a label. Any other value is shown with its number so unexpected
        // codes stay visible.
        String text;
        if (status == 1) {
          text = "Ready";
        } else if (status == 0) {
          text = "Initializing";
        } else if (status == 2) {
          text = "On - Normal Operation";
        } else if (status == 3) {
          text = "Off - Command";
        } else if (status == 4) {
          text = "Off - Dead-man Timeout";
        } else if (status == 5) {
          text = "Off - Timeout";
        } else if (status == 6) {
          text = "Off - Target Voltage Reached";
        } else if (status == 7) {
          text = "Off - Admittance Measurement";
        } else if (status == 8) {
          text = "Off - Minimum Voltage Reached";
        } else if (status == 9) {
          text = "On - Maximum Current";
        } else if (status == 10) {
          text = "Off - Equalization Disabled";
        } else if (status == 11) {
          text = "Off - Suspended for temperature measurement";
        } else if (status == 12) {
          text = "Off - Delayed for temperature measurement";
        } else if (status == 13) {
          text = "Off - Nominal Voltage Error";
        } else if (status == 14) {
          text = "Off - Abnormal Sensor Status";
        } else if (status == 16) {
            text = "Off - High Temperature";
        } else if (status == 15) {
            text = "Off - Abnormal String Status";
        } else if (status == 17) {
            text = "Off - Inverter On";
        } else {
          text = "Undefined Value " + status;
        }
        return text;
    }    // close EqualizerStatus()
    
    
    /**
     * Code 8 has no label and falls to the undefined text. Codes 4 and 10 produce the same label.
     */
    public static String EqualizerControl(int value){
        String text;
        if (value == 1) {
          text = "Normal";
        } else if (value == 2) {
          text = "Off - Abnormal Sensor Status";
        } else if (value == 3) {
          text = "Off - High Temperature";
        } else if (value == 4) {
          text = "Off - Equalization Disabled";
        } else if (value == 5) {
          text = "Off - Abnormal String Status";
        } else if (value == 6) {
          text = "Off - Inverter On";
        } else if (value == 7) {
          text = "Off - Nominal Voltage Error";
        } else if (value == 9) {
          text = "Off - Disabled for Temperature Measurement";
        } else if (value == 10) {
          text = "Off - Equalization Disabled";
        } else {
          text = "Undefined Value " + value;
        }
        return text;
    }    // close EqualizerControl()
    
    
    /**
     * The fallback text has no number, unlike EqualizerStatus and StringStatus.
     */
    public static String FlashDriveStatus(int status){
        String text;
        if (status == 0) {
          text = "Not Installed";
        } else if (status == 1) {
          text = "Ready";
        } else if (status == 2) {
          text = "Busy";
        } else if (status == 3) {
          text = "Full";
        } else if (status == 4) {
          text = "Timeout";
        } else if (status == 5) {
          text = "Trouble";
        } else if (status == 6) {
          text = "Unknown";
        } else {
          text = "Undefined Value";
        }
        return text;
    }    // close FlashDriveStatus()
    
    
    // return a string describing status (String Status)
    public String StringStatus(int status){
        // The labels pair with the colours chosen by StringStatusColor for the same codes. Keep
        // both tables in step when adding a code.
        String text;
        
        // 0-8 below are valid in all use cases
        if       (status  == 0) text = "Not Connected";     // All application contexts
        else if  (status  == 1) text = "Normal";            // All application contexts
        else if  (status  == 2) text = "Disabled";          // All application contexts
        else if  (status  == 3) text = "Shorted";           // Virtual String when two are sharing a branch
        else if  (status  == 4) text = "Missing Sensor(s)"; // No valid sensors (but there are some RIM)
        else if  (status  == 5) text = "Too Many Sensors";  // All application contexts (total is cabs + rims)
        else if  (status  == 6) text = "Sensor(s) Fault";   // All application contexts
        else if  (status  == 7) text = "Alarms";            // All application contexts
        else if  (status  == 8) text = "Initializing";      // All application contexts

        // 9 below are valid only in a multi-string (e.g. BMS, SEC) context
        else if  (status  == 9) text = "Sensor(s) Disabled";// Some sensors disabled so average voltage may not be valid
        
        // 10 below are valid only in a single vstring ctx (e.g. analog input)
        else if  (status == 10) text = "String Disconnected";
        else if  (status == 11) text = "No Sensor Com";     // String not connected to bus (no serial data)
        else if  (status == 12) text = "Uploading";         // Pending eximport file download!
        else                    text = "Undefined Value (" + status +")";
        // Unknown codes are shown as "Undefined Value (n)".
        return text;
    }    // close StringStatus()
    
        
    // return a string describing type (String Status)
    public  String StringType(int type){
        // 1 is LV, 2 is HV and 3 is both. Every other value is "?".
        String text;
        if       (type  == 2) text = "HV";   
        else if  (type  == 1) text = "LV";  
        else if  (type  == 3) text = "HV&LV";
        else                  text = "?";
        return text;
    }    // close StringType()
    
    
    // at initialization, show when not initialized even if not discovering
    public String InitializingOrDiscovering() {
        String label;
        // Re-reading the singleton on each call picks up the current XPortComm even if it was
        // replaced after this Util was built.
        this.main = Main.MainClass;
        xport = this.main.xport;
        
        // The controller counts as initialized only when targetInitialized equals 0x37 exactly.
        // That check outranks discovery, and an empty label is returned when neither applies.
        if (xport.targetInitialized != 0x37) {
            label = "Site Controller Initializing";
        }
        else if (xport.discovering == 0x01) 
        {
            label = "Discovering Battery Sensors";
        }
        else
        {
            label = "";
        }
        return label;
    }    // close InitializingOrDiscovering()
      
    public Color StringStatusColor(int status){
        // Codes 0, 1, 8 and 9 stay black, and the other listed codes are magenta. An unlisted code
        // shows red so it stands out.
        Color colorChoice;
        
        // 0-8 below are valid in all use cases
        if       (status  == 0) colorChoice = NormalColor;   // Not connected hence clear (Normal); Analog input string
        else if  (status  == 1) colorChoice = NormalColor;   // All application contexts
        else if  (status  == 2) colorChoice = MagentaColor;  // All application contexts
        else if  (status  == 3) colorChoice = MagentaColor;  // Virtual String when two are sharing a branch
        else if  (status  == 4) colorChoice = MagentaColor;  // No valid sensors (but there are some RIM) 
        else if  (status  == 5) colorChoice = MagentaColor;  // All application contexts (total is cabs + rims)
        else if  (status  == 6) colorChoice = MagentaColor;  // All application contexts
        else if  (status  == 7) colorChoice = MagentaColor;  // All application contexts
        else if  (status  == 8) colorChoice = NormalColor;   // All application contexts
        else if  (status  == 9) colorChoice = NormalColor;   // Some sensors disabled so average voltage may not be valid
        else if  (status == 10) colorChoice = MagentaColor;  // String disconnected
        else if  (status == 11) colorChoice = MagentaColor;  // String not connected to bus (no serial data)
        else if  (status == 12) colorChoice = MagentaColor;  // Pending eximport file download!
        else                    colorChoice = MajorColor;    // Should never occur
        return colorChoice;
    }    // close StringStatusColor()
    
    
    public Color ChooseVirtualStringButtonColor(int vstring) 
    {
        // The bit masks below test pbtBatVirtualStringSummaryStatus. STRING_MINOR_ALARM is 0x01,
        // so a summary of 0x03 has both alarm bits set and shows red, because the major bit is
        // tested first.
        Color ColorChoice = main.SampledButtonColor;
        byte STRING_MINOR_ALARM  =  0x01;                     // Summary status bit masks
        byte STRING_MAJOR_ALARM  =  0x02;
        byte STRING_ADMITTANCE   =  0x04;
        byte STRING_EQUALIZE     =  0x08;
        byte STRING_WARNING      =  0x10;
        byte STRING_POLLING      =  0x20;
        // The singleton and xport are refreshed before the arrays are read, the same as in
        // InitializingOrDiscovering.
        main = this.main.MainClass;
        xport = main.xport;
        
        // Only strings 1 to 32 are accepted, and the arrays are indexed directly by that number,
        // so each must hold at least 33 entries. Out-of-range input logs a message and returns the
        // muted foreground colour.
        if ((vstring <=0) || (vstring > 32))
        {
          System.out.println("ERROR-XPortComm,  ChooseVirtualStringButtonColor(), String "+vstring);
          return ForegColor;
        }
        // A disconnected string keeps the sampled colour even if summary bits are set, since this
        // is tested first.
        if (xport.pbtBatVirtualStringStatus[vstring] == 0)  // not connected
        {
            ColorChoice = main.SampledButtonColor;
        }
        else if (xport.pbtBatVirtualStringMeasurement[vstring] == 0x02) 
        {
            ColorChoice = GreenColor;
        }
        else if ((xport.pbtBatVirtualStringSummaryStatus[vstring] & STRING_ADMITTANCE) != 0) // admittance measmt overrides alarm and status colours
        {
            ColorChoice = GreenColor;
        }
        else if ((xport.pbtBatVirtualStringSummaryStatus[vstring] & STRING_MAJOR_ALARM) != 0)     
        {
            ColorChoice = MajorColor;
        }
        else if ((xport.pbtBatVirtualStringSummaryStatus[vstring] & STRING_MINOR_ALARM) != 0)     
        {
            ColorChoice = MinorColor;
        }
        else if ((xport.pbtBatVirtualStringSummaryStatus[vstring] & STRING_WARNING) != 0)     
        {
            ColorChoice = MagentaColor;
        }
        else if (xport.pbtBatVirtualStringStatus[vstring] == 3)   // shorted
        { 
            ColorChoice = MagentaColor;
        }
        else if (xport.pbtBatVirtualStringStatus[vstring] == 4)   // missing sensors alarm
        { 
            ColorChoice = MagentaColor;
        }
        else if (xport.pbtBatVirtualStringStatus[vstring] == 6)   // sensors fault alarm
        { 
            ColorChoice = MagentaColor;
        }
        else if (xport.pbtBatVirtualStringStatus[vstring] == 7)   // alarms
        { 
            ColorChoice = MagentaColor;
        }
        else if (xport.pbtBatVirtualStringStatus[vstring] == 10)   // string disconnected
        { 
            ColorChoice = MagentaColor;
        }
        else if (xport.pbtBatVirtualStringStatus[vstring] == 11)   // no sensor com
        { 
            ColorChoice = MagentaColor;
        }
        else  if ((xport.pbtBatVirtualStringSummaryStatus[vstring] & STRING_EQUALIZE) != 0) // equalizing
        {
            ColorChoice = main.EqColor;
        }
        else
        {
            ColorChoice = main.SampledButtonColor;
        }
        return ColorChoice;
    }   // close ChooseVirtualStringButtonColor()
    
    
    // convert a BT index to letter
    String VirtualStringLetter(int index) 
    {
        // Maps 1, 2 and 3 to A, B and C. Every other index is "?".
        String letter;

        if         (index == 1) letter = "A";
        else if    (index == 2) letter = "B";
        else if    (index == 3) letter = "C";
        else letter = "?";
        return letter;
    }   // close VirtualStringLetter()
    
    
    /**
     * 1 is Normal and 2 is Alarm. Anything else, including 0, is "undefined?".
     */
    String NormalorAlarm(int value){
        String text;
        if (value == 1) {
          text = "Normal";
        } else if (value == 2) {
          text = "Alarm";
        } else {
          text = "undefined?";
        }
        return text;
    }    // close NormalorAlarm()
    
    
    /**
     * Same 1/2 scheme as NormalorAlarm with "Failed" for 2.
     */
    String NormalorFailed(int value){
        String text;
        if (value == 1) {
          text = "Normal";
        } else if (value == 2) {
          text = "Failed";
        } else {
          text = "undefined?";
        }
        return text;
    }    // close NormalorFailed()
    
    
    // return string for admittance error code
    public static String AdmittanceErrors(int code)
    {
        // Codes are matched exactly, so a value combining several of these bits is not split up.
        // It falls to the numeric fallback. Example: 0x0400 gives "code 1024".
        String text;
        
        // reported error codes
	if        (code == 0x1C00) text = "No Measurement";
	else if   (code == 0x1800) text = "lockout";
        else if   (code == 0x0800) text = "Negative Result?";
        else if   (code == 0x1000) text = "Zero Result?";
        else if   (code == 0x0C00) text = "3 Negative Results?";
        else if   (code == 0x0C00) text = "3 Zero Results?";
        else if   (code == 0x8000) text = "Value too big";
        else if   (code == 0x0000) text = "No Error";
        else                        text = "code "+ ConvertUnsignedIntToText(code);
        return text;
    }    // close AdmittanceErrors()
    
    
    String ElectrolyteStates(int value){
        String text;
        if (value == 0) {
          text = "Initializing";
        } else if (value == 1) {
          text = "Not Connected";
        } else if (value == 2) {
          text = "Normal";
        } else if (value == 3) {
          text = "Warning";
        } else if (value == 4) {
          text = "Low";
        } else if (value == 5) {
          text = "Sensor Com Failed";
        } else {
          text = "Undefined(" + value +")?";
        }
        return text;
    }    // close ElectrolyteStates()
    

    /**
     * Serial ranges map to consecutive indices: 111-118 give 1-8, 121-128 give 9-16, 131-136 give
     * 17-22 and 141-146 give 23-28. Example: 131 - 114 = 17. Any other serial returns 0, which
     * callers can treat as unmapped.
     */
    public int getDeviceIndex(int deviceSerialNumber) {
        int deviceIndex = 0;
        
        // Map device IDs in the supported ranges to consecutive indices starting at 1; 0 otherwise
        if      ((deviceSerialNumber >= 111) && (deviceSerialNumber <= 118)) 
        {
            deviceIndex = deviceSerialNumber-110;
        }
        else if ((deviceSerialNumber >= 121) && (deviceSerialNumber <= 128)) 
        {
            deviceIndex = deviceSerialNumber-112;
        }
        else if ((deviceSerialNumber >= 131) && (deviceSerialNumber <= 136)) 
        {
            deviceIndex = deviceSerialNumber-114;
        } 
        else if ((deviceSerialNumber >= 141) && (deviceSerialNumber <= 146)) 
        {
            deviceIndex = deviceSerialNumber-118;
        }
        return deviceIndex;
    }    // close getDeviceIndex()

       
    /**
     * Codes 0 to 3 match ColorNormalorFailedorNotInstalled, which colours the same value.
     */
    String NormalorFailedorNotInstalled(int value){
        String text;
        if (value == 0) {
          text = "NA";
        } else if (value == 1) {
          text = "Normal";
        } else if (value == 2) {
          text = "Failed";
        } else if (value == 3) {
          text = "Not Installed";
        } else {
          text = "undefined?";
        }
        return text;
    }    // close NormalorFailedorNotInstalled()

    
    /**
     * Failed (2) and not installed (3) are magenta. NA, normal and unknown codes stay black.
     */
    Color ColorNormalorFailedorNotInstalled(int value){
        Color colorChoice;
        if (value == 0) {
          colorChoice = NormalColor;
        } else if (value == 1) {
          colorChoice = NormalColor;
        } else if (value == 2) {
          colorChoice = MagentaColor;
        } else if (value == 3) {
          colorChoice = MagentaColor;
        } else {
          colorChoice = NormalColor;
        }
        return colorChoice;
    }    // close ColorNormalorFailedorNotInstalled()
    
    
    /**
     * Only codes 1 to 3 are labelled. Any other value gives "Undefined?".
     */
    public static String MoistureSensorStatus(int value){
        String text;
        if (value == 1) {
          text = "Disabled";
        } else if (value == 2) {
          text = "No Moisture";
        } else if (value == 3) {
          text = "Mosture Present";
        }
        else {
          text = "Undefined?";
        }
        return text;
    }    // close MoistureSensorStatus()

    
    /**
     * The on/off value is trusted only when sensorStatus is 1. Any other sensor status shows NA
     * whatever the value.
     */
    String OnOffOrNA(int value, int sensorStatus){
        String text;
        if (value == 1 && sensorStatus == 1) {
          text = "Off";
        } else if (value == 2 && sensorStatus == 1) {
          text = "On";
        } else {
          text = "NA";
        }
        return text;
    }    // close OnOffOrNA()
    

    /**
     * Only 1 counts as normal. Every other value, including 0, is magenta.
     */
    Color ColorNormalorNot(int value){
        Color colorChoice;
        if (value == 1) {
          colorChoice = NormalColor;
        } else {
          colorChoice = MagentaColor;
        }
        return colorChoice;
    }    // close ColorNormalorNot()

     
    /**
     * 1 maps to off/high and 2 to on/low, so the level is inverted relative to the on/off word. 0
     * means initializing.
     */
    public static String ConvertToOnOrOff(int value){
        String text;
        if      (value == 1)  text = "Off (High)";
        else if (value == 2)  text = "On (Low)";
        else if (value == 0)  text = "Initializing";
        else                  text = "Undefined?";
        return text;
    }    // close ConvertToOnOrOff()

    
    /**
     * 1 is Normal and 2 is Not Connected. Anything else is "undefined?".
     */
    String NormalorNotConnected(int value){
        String text;
        if (value == 1) {
          text = "Normal";
        } else if (value == 2) {
          text = "Not Connected";
        } else {
          text = "undefined?";
        }
        return text;
    }    // close NormalorNotConnected()
    
 
    String StringOrInput()
    {
        String text;
        // Uses the xport captured at construction. A null reference gives a single space rather
        // than an exception.
        if (xport == null)
        {
            text = " ";
        }
        else
        {
            if (xport.pbtBatEnableVirtualStrings == 1) 
            {
                text = "String"; 
            } 
            else 
            {
                text = "Input"; 
            }
        }
        return text;
    }  // close StringOrInput()
    
     
    // display a standalone temperature value (IRM, etc. no active string)
    // text               = output field
    // tempRaw            = raw local temperature
    // usDeviceMapStatus  = map-based local CAB comms status
    // ucProbeMapStatus   = map-based local temperture probe status
    // result             = alarm status used to choose the text color
    public int DisplayTemperature(JLabel text, int tempRaw, int usDeviceMapStatus, int ucProbeMapStatus, int result, int tempCandF) 
    {
        
        // main is a static field of Main, so reading it through a null reference does not throw.
        if (main==null) this.main = this.main.MainClass;
        
        // 0 = not present, shown blank
        if (ucProbeMapStatus == 0) 
        {
            text.setText("");
        } 
        else if (ucProbeMapStatus != 1) 
        {
            text.setText("NA");
            text.setForeground(MagentaColor);
        }
        else if (usDeviceMapStatus == 0)
        {
            text.setText("");
        } 
        else if (usDeviceMapStatus != 1) 
        {
            text.setText("NA");
            text.setForeground(MagentaColor);
        } 
        else if (tempRaw == 32100) 
        {
            text.setText("  ");
        } 
        else if (tempRaw == -1000) 
        {
            text.setText("NA");
            text.setForeground(MagentaColor);
        }
        else
        {
            // tempRaw is in tenths of a degree Celsius. Fahrenheit is computed from the whole
            // degrees after truncation. Example: 253 gives "25.3 C, 77 F".
            if (tempCandF == 1)
            {
                text.setText(ConvertSignedIntToDecimalText1(tempRaw) + " C, " + ConvertCtoFtoText(tempRaw / 10) + " F");
            }
            else
            {
                text.setText(ConvertSignedIntToDecimalText1(tempRaw) + " C");
            }
            // usDeviceMapStatus is always 1 at this point, so the measurement-failure branch of
            // ChooseAnalogColor never fires here. The colour comes from the analog alarm code in
            // result.
            text.setForeground(ChooseAnalogColor((byte) result, (byte) usDeviceMapStatus));
        }
        return 0;
    }

    
    public Color CellMetrixButtomColor(int status)
    {
        // Reads Main's sampled colour at call time. Unlisted codes also get the sampled colour
        // rather than an alarm colour.
        Color colorChoice;

        // 0 and 1 are ok and grey font;  2 and 3 are red and yellow;  4 and 5 are magenta
        if (status == 0)
        {
           colorChoice = main.SampledButtonColor;
        }
        else if (status == 1)
        {
           colorChoice = main.SampledButtonColor;  // Sampled color
        }
        else if (status == 2)
        {
           colorChoice = MajorColor;  
        }
        else if (status == 3)
        {
           colorChoice = MinorColor;  
        }
        else if (status == 4)
        {
           colorChoice = MagentaColor;  
        }
        else if (status == 5)
        {
           colorChoice = MagentaColor;  
        }
        else
        {
           colorChoice = main.SampledButtonColor;
        }
        return colorChoice;
    }
    

    String CellMetrixSystemStatus(int status)
    {
        // Codes 3 to 6 add minor alarms, failure, trouble and disabled. Anything else gives
        // "undefined?".
        String text;
        
        // 0=NA;  1=Normal;  2=Major alarm(s)
        if       (status  == 0) text = "NA";
        else if  (status  == 1) text = "Normal";
        else if  (status  == 2) text = "Major Alarms";
        else if  (status  == 3) text = "Minor Alarms";
        else if  (status  == 4) text = "System Failure";
        else if  (status  == 5) text = "System Trouble";
        else if  (status  == 6) text = "Disabled";
        else  text = "undefined?";
        
        return text;
    }   // close CellMetrixSystemStatus()
  
}
