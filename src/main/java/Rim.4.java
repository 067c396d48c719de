import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class Rim implements FocusListener, ItemListener, PropertyChangeListener, ActionListener {

    private XPortComm xport;
    private Main main;
    Container contentPane;

    /**
     * These components are static, so every Rim shares one set. Adding one to a container moves it
     * out of any container it was in before.
     */
    static JButton NextRemButton = new JButton();
    static JButton PreviousRemButton = new JButton();

    private static JLabel RemTitle = new JLabel("",SwingConstants.CENTER);
    private static JLabel RemTitleName = new JLabel("",SwingConstants.CENTER);
    private static JLabel RimAddrValue = new JLabel();
    private static JLabel RimAddrLabel = new JLabel();

    static byte RemAddress = 0;

    private static JLabel  RimComStatusLabel = new JLabel();
    private static JLabel  RimComStatusValue = new JLabel();
    private static JButton RimComStatusButton = new JButton();

    private static JLabel  RimAcVoltageLabel = new JLabel();
    private static JLabel  RimAcVoltageValue = new JLabel();
    private static JButton RimAcVoltageButton = new JButton();

    private static JLabel RimCompositeStatusLabel = new JLabel();
    private static JLabel RimCompositeStatusValue = new JLabel();
    private static JButton RimCompositeStatusButton = new JButton();

    private static  JButton RimNameButton = new JButton();

    private static JLabel RimEnvBox = new JLabel();
    private static JLabel RimEnvTemperatureLabel = new JLabel();
    private static JLabel RimEnvTemperatureValue = new JLabel();
    private static JButton RimEnvTemperatureButton = new JButton();
    private static JLabel RimEnvHumidityLabel = new JLabel();
    private static JLabel RimEnvHumidityValue = new JLabel();
    private static JButton RimEnvHumidityButton  = new JButton();

    private static JLabel RimFirmwareLabel = new JLabel();
    private static JLabel RimFirmwareValue = new JLabel();
    private static JLabel RimHardwareLabel = new JLabel();
    private static JLabel RimHardwareValue = new JLabel();

    static JLabel PollCountLabel = new JLabel();
    static JLabel PollCountValue = new JLabel();
    static JLabel ErrorCountLabel = new JLabel();

    private static JLabel InputAnalogBox = new JLabel();
    private static JLabel InputAnalogInputValueLabel = new JLabel();
    private static JLabel InputAnalogInputValue = new JLabel();
    private static JLabel InputAnalogValueLabel = new JLabel();
    private static JLabel InputAnalogValue = new JLabel();
    private static JLabel InputAnalogFormulaLabel = new JLabel();
    private static JLabel InputAnalogFormula = new JLabel();
    private static JButton InputAnalogAlarmButton = new JButton();

    private static JLabel InputAnalogSlopeBox = new JLabel();
    private static JLabel InputAnalogSlopeUnits = new JLabel();
    /**
     * The slope field uses slopeFormat, while the offset and decimal places fields share
     * wholeNumberFormat.
     */
    private static JFormattedTextField InputAnalogSlopeField = new JFormattedTextField(Rim.slopeFormat);
    private static JLabel InputAnalogOffsetBox = new JLabel();
    private static JLabel InputAnalogOffsetUnits = new JLabel();
    private static JFormattedTextField InputAnalogOffsetField = new JFormattedTextField(Rim.wholeNumberFormat);
    private static JLabel InputAnalogDecimalPlacesBox = new JLabel();
    private static JFormattedTextField InputAnalogDecimalPlacesField = new JFormattedTextField(Rim.wholeNumberFormat);
    private static JLabel AnalogUnitsBox = new JLabel();
    private static JFormattedTextField AnalogUnitsField = new JFormattedTextField(Rim.AnalogUnitsBuffer);

    /**
     * Unlike the static widgets above, these belong to each Rim instance.
     */
    private JLabel BatteryLabel = new JLabel("",SwingConstants.CENTER);
    private JLabel BatteryValue = new JLabel("",SwingConstants.CENTER);
    private JLabel V1Label = new JLabel();
    private JLabel V2Label = new JLabel();
    private JLabel V3Label = new JLabel();
    private JLabel ReferenceGroundLabel = new JLabel();
    private JLabel EarthGroundLabel = new JLabel();

    private JLabel CommonModeLabel = new JLabel();
    private JLabel CommonModeValue = new JLabel();
    private JLabel CommonModeLabelg = new JLabel("",SwingConstants.CENTER);
    private JLabel CommonModeValueg = new JLabel("",SwingConstants.CENTER);
    private JButton CommonModeButton = new JButton();

    private JLabel ReferenceErrorLabel = new JLabel();
    private JLabel ReferenceErrorValue = new JLabel();
    private JButton ReferenceErrorAlarmButton = new JButton();
    private JLabel ReferenceErrorLabelg = new JLabel("",SwingConstants.CENTER);
    private JLabel ReferenceErrorValueg = new JLabel("",SwingConstants.CENTER);

    private JLabel DifferentialVoltageLabel = new JLabel();
    private JLabel DifferentialVoltageValue = new JLabel();
    private JButton DifferentialVoltageButton = new JButton();
    private JLabel DifferentialVoltageLabelg = new JLabel("",SwingConstants.CENTER);
    private JLabel DifferentialVoltageValueg = new JLabel("",SwingConstants.CENTER);

    private JLabel TroubleAlarmLabel = new JLabel();
    private JLabel TroubleAlarmValue = new JLabel();
    private JButton TroubleAlarmButton = new JButton();

    private JLabel FaultLabel = new JLabel();
    private JLabel MonitorLabel = new JLabel();

    static short Device;
    static byte  Port;
    static int DeviceIndex;

    static char BusPort;

    // Adds the analog input box to the screen; returns 1 without adding anything when point is 1.
    private int SetupAnalogInputBox(int point) {

        // Point 1 gets no analog box; the caller gets 1 instead of 0, and nothing is added to the
        // pane.
        if(point == 1) return 1;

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
     * This removes exactly the components SetupAnalogInputBox adds. Both lists have to change
     * together, or stray widgets stay on the pane.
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
     * Builds the Unintentional Ground Monitor screen for device. Returns 0 when the screen is
     * shown and 1 when device is outside the UGM range.
     */
    public int SetupUGM(short device, JButton returnButton) {

      	// Each reference is taken once from Main's statics and then kept, so this instance does
      	// not see later changes to Main.MainClass, main.xport or Main.contentPane.
      	if(main == null)main = Main.MainClass;
        if(xport == null)xport = main.xport;
        if(contentPane == null)contentPane = Main.contentPane;

	    // These shared statics are set before the type check, so even a rejected device replaces
	    // them.
	    Device = device;
        DeviceIndex = getDeviceIndex(device);

        // Only device numbers 141 through 146 are shown as a UGM. Any other number returns 1
        // before the screen is cleared, but Device and DeviceIndex have already been overwritten
        // above.
        if(device < 141 || device > 146) return 1; // Not Right Type Of Device

        main.SetupEmptyScreen();

        // The address is narrowed to a byte, so only its low 8 bits are kept; for example 300
        // becomes 44.
        RemAddress = (byte) getRemAddress(device);
        BusPort = getRemBusPort(device);
        // UGM devices have no ports, so port 0 is used here and in the requests below.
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

        contentPane.add(returnButton);

	    // SetupCommon adds the name button too. Its text is set afterwards so it reads as the UGM
	    // one.
	    SetupCommon();

        RimNameButton.setText("Set UGM Name");

        contentPane.add(RimAcVoltageLabel);
        contentPane.add(RimAcVoltageValue);
        contentPane.add(RimAcVoltageButton);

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

        // The poll target is switched only after every component is on the pane. Request and
        // update both point at this device on port 0, and CmdState is reset to 0.
        xport.DeviceRequest = device;
        xport.PortRequest = xport.updatePort = 0;
        xport.updateDevice = device;
        xport.CmdState = 0;

        // This is set only after the screen is built. A rejected device returns earlier and leaves
        // the previous mode in place.
        Main.DisplayMode = Main.UGMDisplay;

        // A single repaint after all the additions redraws the whole pane at once.
        contentPane.repaint();
        return 0;
    }

    /**
     * Adds the status, environment, version and name widgets every remote screen shares.
     * contentPane must already be set.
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

	    // The poll and error counters and their reset button are added only when Main.Ok is 3 or
	    // more.
	    if(Main.Ok >= 3){
	        contentPane.add(PollCountValue);
	        contentPane.add(PollCountLabel);
	        contentPane.add(ErrorCountValue);
	        contentPane.add(ErrorCountLabel);
	        contentPane.add(ResetPollAndErrorCountButton);
	    }
    }


}
