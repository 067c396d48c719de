import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

class Rim
implements FocusListener, ItemListener, PropertyChangeListener, ActionListener
{
	static ActionListener actionPerformed;
	private XPortComm xport;
	private Util util;
	private Main main;
	private Analog analog;
	private Discrete discrete;
	private SingleString singleString;


	/*******************************************************************
	*                   RIM Definitions                                *
	*******************************************************************/
	Container contentPane;

	/**
	 * Slot 0 is unused; buttons are indexed 1..8.
	 */
	JButton[] RimButton = new JButton[9];
	JButton[] RomButton = new JButton[9];
	JButton ResetAllPollAndErrorCountButton = new JButton();
	JButton ResetBSPollAndErrorCountButton = new JButton();
	/**
	 * Set to 1 while the device name field has focus. Next/Previous RIM and ROM then return at
	 * once in device setup.
	 */
	private static int DeviceNameFieldHasFocus = 0;
	private static JButton DeleteButton = new JButton();
	static JButton NextRemButton = new JButton();
	static JButton PreviousRemButton = new JButton();
	private static JLabel RemTitle = new JLabel("", JLabel.CENTER);
	/**
	 * This is the first index into pbtRaInputMode when the input mode is changed.
	 */
	static byte RemAddress = 0;

	// controls for the RIM screen
	private static JButton RimComStatusButton = new JButton();
	private static JButton RimAcVoltageButton = new JButton();
	private static JButton RimCompositeStatusButton = new JButton();
	private static JButton RimNameButton = new JButton();
  private static JButton NextRimButton = new JButton();
  private static JButton PreviousRimButton = new JButton();
	// used for setting up input fields
	private static JButton[] RimInputButton = new JButton[7];
	private static JButton RimEnvTemperatureButton = new JButton();
	private static JButton RimEnvHumidityButton = new JButton();
	JButton ResetPollAndErrorCountButton = new JButton();

	// controls for the RIM Input Setup screen
	static JButton NextInputButton = new JButton();
	static JButton PreviousInputButton = new JButton();
	private static JButton InputDigitalAlarmButton = new JButton();
	private static JButton InputAnalogAlarmButton = new JButton();
	private static JRadioButton DigitalButton = new JRadioButton("Digital", true);
	private static JRadioButton AnalogButton = new JRadioButton("Analog DC", false);
	private static JRadioButton AnalogRMSButton = new JRadioButton("Analog AC RMS", false);

	// controls for the ROM screen
	// used for setting up output fields
	private static JRadioButton[] RomOutputState2Button = new JRadioButton[RomOutputs+1];
	/**
	 * These arrays are indexed from 1, so entry 0 is never read.
	 */
	private static JRadioButton[] RomOutputState1Button = new JRadioButton[RomOutputs+1];
	private static JButton[] RomOutputSetupButton = new JButton[RomOutputs+1];
	private static JButton NextRomButton = new JButton();
	private static JButton PreviousRomButton = new JButton();
	private static JButton RomNameButton = new JButton();

	// controls for the ROM Output Setup screen
	static JButton NextOutputButton = new JButton();
	static JButton PreviousOutputButton = new JButton();
	
	private static JRadioButton NormalButton = new JRadioButton("SNMP or Web Control", true);
	private static JRadioButton SCMajorButton = new JRadioButton("Site Controller - Major Alarms", false);
	private static JRadioButton SCMinorButton = new JRadioButton("Site Controller - Minor Alarms", false);
	private static JRadioButton SCAnyButton = new JRadioButton("Site Controller - Major & Minor Alarms", false);

	// Branch Specific Screens
	private JButton CommonModeButton = new JButton();
	private JButton ReferenceErrorAlarmButton = new JButton();
	private JButton DifferentialVoltageButton = new JButton();
	private JButton TroubleAlarmButton = new JButton();


	// close (return) buttons
	static JButton ReturnToRimInputButton = new JButton();
	static JButton ReturnToRimButton = new JButton();
	static JButton ReturnToRomButton = new JButton();
	static JButton ReturnToUGMButton = new JButton();
	static JButton ReturnToMainButton = new JButton();
	static int SkipUpdate = 0;
	/**
	 * Device holds the device number, 111..146 in the navigation code. Port holds the current
	 * input or output number. DeviceIndex selects the row in the xport tables.
	 */
	static short Device;
	static byte Port;
	static int DeviceIndex;


	public void actionPerformed(ActionEvent AE)
	{
		Object AESource = AE.getSource();
		
		// fetch the analog and discrete handlers from main on first use
		if (analog == null)
			analog = main.analog;
		if (discrete == null)
			discrete = main.discrete;

	System.out.println("DEBUG - rim.actionPerformed()");

		// Every button press counts as activity for the password timer.
		main.RestartPasswordTimer();
		
		// Process events for the RIM Input Setup Screen
		for(byte input = 1; input <= 6; input++){
			// The listener is shared by many buttons. The first match returns, so later checks
			// never see that event.
			if (AESource == RimInputButton[input]) {
				SetupInput(Device, input);
				return;
			}
		}
		// Process events for the RIM Screen and the ROM Screen
		for (short index = 1; index <= 8; index++){
			if (AESource == RimButton[index]){
		    	// Button index 1..8 maps to RIM devices 111..118. ROM buttons below map to
		    	// 121..128 the same way.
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
			if(AESource == RomOutputState2Button[output]) {
				// Any non-zero mode, in any bit, means the output is not under screen control.
				// Both state buttons are disabled and no write is queued.
				if (xport.pbtRaOutputMode[DeviceIndex][output] != 0)
				{
					// Output is not under screen control.  Ignore request from screen.
					RomOutputState1Button[output].setEnabled(false);
					RomOutputState2Button[output].setEnabled(false);
					return;
				}
				xport.updateObject = 80;
				xport.updateOperation = 8;
				xport.updateValue = 2;
				xport.updateDevice = Device;
				xport.updatePort = output;
				// Output state changes set SkipUpdate to 4, the same as the other writes here.
				// Input mode changes set it to 2.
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
				xport.updateValue = 1;
				xport.updateDevice = Device;
				xport.updatePort = output;
				SkipUpdate = 4;
				return;
			}
			else if(AESource == RomOutputSetupButton[output]) {
				SetupOutput(Device, output);
				return;
			}
		}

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
	    	// When the stored AC voltage equals 32100, the click opens nothing. There is also no
	    	// ROM branch here.
	    	if (xport.pbtRaUnitAcVoltage[DeviceIndex] != 32100) {
                if (main.DisplayMode == Main.RimDisplay)
                	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 72, ReturnToRimButton, 3, 1);
                else if (main.DisplayMode == Main.UGMDisplay)
                	analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, Device, (short) 72, ReturnToUGMButton, 3, 1);
	    	    Analog.objectLabel.setText("AC Line Voltage ");
	    	}
	    }
	    else if(AESource == RimComStatusButton){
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
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 8;
	    	// Input mode values are 1 digital, 2 analog DC and 3 analog AC RMS. The local copy is
	    	// indexed by RemAddress, not DeviceIndex.
	    	xport.updateObject = 51; 		// input mode
	    	xport.updateValue = 1;  						// if set to 1 then digital
			xport.pbtRaInputMode[RemAddress][Port] = 1;
	    	SkipUpdate = 2;
	    	// The old input box is removed before the new one is built, so the two kinds never
	    	// share the panel.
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
			xport.pbtRaInputMode[RemAddress][Port] = 2;
	    	SkipUpdate = 2;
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
			xport.pbtRaInputMode[RemAddress][Port] = 3;
	    	SkipUpdate = 2;
	    	RemoveDigitalInputBox();
	    	SetupAnalogInputBox(Device);
		    contentPane.repaint();
		}
	    else if(AESource == InputDigitalAlarmButton) {
	    	System.out.println("DEBUG - rim.actionPerformed() Input Digital Alarm Button");
            discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) Port, Device, (short) 58, (byte) 100, ReturnToRimInputButton);
            Discrete.objectLabel.setText("RIM " + getRemNumberFromDevice(Device) + ", P-BUS Port " + getRemBusPort(Device) + ", Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)) + ", Digital Input " + Port + ": ");
            Discrete.objectValue.setText(xport.pbtRaInputText[DeviceIndex][Port].toString());
        }
	    else if(AESource == InputAnalogAlarmButton) {
            // GetScaling supplies the scaling for this input, where the fixed properties above
            // pass 1 or 10.
            analog.SetupAnalogProperties((short) 0, (short) 0, (short) Port, Device, (short) 59, ReturnToRimInputButton, 3, GetScaling(DeviceIndex,Port));
            Analog.objectLabel.setText("RIM " + getRemNumberFromDevice(Device) + ", P-BUS Port " + getRemBusPort(Device) + ", Address " + util.ConvertUnsignedIntToText(getRemAddress(Device)) + ", Analog Input " + Port);
            Analog.objectText.setText(xport.pbtRaInputText[DeviceIndex][Port].toString());
        }
	    else if(AESource == NormalButton) {
	    	// Unlike the site controller choices, this zeroes the whole word, low bits included,
	    	// and that zero is the value sent.
	    	xport.pbtRaOutputMode[DeviceIndex][Port] = 0;
	    	xport.updateDevice = Device;
	    	xport.updatePort = Port;
	    	xport.updateOperation = 40;
	    	xport.updateObject = 84; 		// output type
	    	xport.updateValue = xport.pbtRaOutputMode[DeviceIndex][Port];
	    	SkipUpdate = 4;
		}
	    else if(AESource == SCMajorButton) {
	    	// The top four bits hold the site controller mode and the low 28 bits are kept.
	    	// Example: 0x20000005 with Site Controller Major becomes 0x0000005 after the mask,
	    	// then 0x10000005. Minor sets 0x2 and Major & Minor sets 0x3 in the same nibble.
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
		    discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 98, (byte) 2, ReturnToUGMButton);
			Discrete.objectLabel.setText("Trouble Alarm");			
		}

		else if (AESource == DifferentialVoltageButton){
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
	    	SetupDeviceSetup(2, Device, ReturnToRomButton);
		}
		else if (AESource == NextOutputButton){
		    // Outputs run 1..4. Port is only changed when the move stays in range.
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
		    // Inputs run 1..6, matching the input button loop above.
		    if (Port == 6){
				main.DispConErr("Last Input.");
		    	return;
		    }
		    else{
			    Port++;
			    // In display mode 48 the discrete properties view stays open for the new input
			    // instead of returning to the input setup screen.
			    if (main.DisplayMode==48) discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 58, (byte) 0, ReturnToRimInputButton);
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
			    if (main.DisplayMode==48) discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, Device, (short) 58, (byte) 0, ReturnToRimInputButton);
	        	else SetupInput(Device, Port);
		    }
		}
		else if (AESource == NextRemButton){
			// Device numbers form blocks 111-118, 121-128, 131-136 and 141-146. The upper end of
			// the block holding Device bounds the search. Example: Device 125 tries 126, 127 and
			// 128. A number between blocks, such as 119, takes the next block's limit.
			short HighLimit = 0;
			if      (Device <= 118) HighLimit =  118;
			else if (Device <= 128) HighLimit =  128;
			else if (Device <= 136) HighLimit =  136;
			else                    HighLimit =  146;

			// The first candidate whose setup returns 0 ends the search. If none does, the loop
			// falls through to the "Last Device" message.
			for (short index = (short) (Device + 1); index <= HighLimit; index++){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
					if (SetupDeviceSetup(0, index, ReturnToRimButton) == 0) return;
				}
				else if (main.DisplayMode == main.RimDisplay)
					if (SetupRim(index) == 0) return;
			}
		    main.DispConErr("Last Device");				
		}
		else if (AESource == PreviousRemButton){
			// This mirrors the Next search with the lower ends of the blocks. Example: Device 133
			// tries 132, then 131.
			short LowLimit = 0;
			if      (Device >= 141) LowLimit = 141;
			else if (Device >= 131) LowLimit = 131;
			else if (Device >= 121) LowLimit = 121;
			else                    LowLimit = 111; 
			for (short index = (short) (Device - 1); index >= LowLimit; index--){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
	                if (SetupDeviceSetup(0, index, ReturnToRimButton) == 0) return;
				}
				else if (main.DisplayMode == main.RimDisplay)
					if (SetupRim(index) == 0) return;
			}
		    main.DispConErr("First Device");
		}
		else if (AESource == NextRimButton){
			// This only walks RIM devices 111..118, unlike NextRemButton, which stays within
			// whichever block holds Device.
			for (short index = (short) (Device + 1); index <= 118; index++){
			    if (main.DisplayMode == main.RemDeviceSetupDisplay){
			    	// While the device name field has focus, Next and Previous do nothing. This
			    	// keeps a pending name edit on the current device.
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
			// ROM navigation is limited to devices 121..128.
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
	    	// The device and port are written before the dialog, but the delete request itself
	    	// (object 78, value 119) is only queued on YES. YES_OPTION is 0. After a delete, only
	    	// the return-to-main button is left, because the device screens no longer apply.
	    	int DeleteDev = JOptionPane.showConfirmDialog(RemTitle,"Are you sure?","Delete This Device", JOptionPane.YES_NO_OPTION);
			if (0 == DeleteDev) {  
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
	    	// Object 77 resets counts for this device only. Object 79 with device 0 resets them
	    	// for all devices, and object 260 resets the BS counts. Operation 26 is shared by all
	    	// three.
	    	xport.updateDevice = Device;
	    	xport.updatePort = 0;
	    	xport.updateOperation = 26;
	    	xport.updateObject = 77;
	    	xport.updateValue = 0;
	    	xport.update2ndValue = 0;
	    	SkipUpdate = 4;
		}
	    else if(AESource == ResetAllPollAndErrorCountButton) {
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

}
