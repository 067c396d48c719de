import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

/**
 * This holds the buttons and panels of one group's screen and turns their clicks into screen
 * changes or into update fields on xport.
 */
final class CellMetrix implements ItemListener, PropertyChangeListener, ActionListener, FocusListener, ChangeListener {

   ActionListener actionPerformed;

   // Class Definitions
   private XPortComm xport;
   private Main main;
   private Rim rim;
   private SingleBattery singleBattery;
   private Analog analog;
   private Discrete discrete;
   private SingleString singleString;

   Color MagentaColor     = Color.magenta;

   int                  SkipUpdate;

   /**
    * This is static, so the last view mode is shared by every instance. A value of 15 or 18 sends
    * ReturnToStringButton back to a virtual string view.
    */
   static public int    StringDisplayMode;   // Which kind of string view was displayed last

   static public int    LastVirtualStringDisplayed;
   static public int    VirtualStringDisplayStartingJar;

   Border blackLine;

   JButton NextGroupButton                  = new JButton();
   JButton PreviousGroupButton              = new JButton();

   JButton DischargeCurrentButton           = new JButton();
   JButton RippleCurrentButton              = new JButton();
   JButton MeasureRippleCurrentButton       = new JButton();
   JButton FloatCurrentButton               = new JButton();

   JButton CmiComStatusButton               = new JButton();

   JButton FloatSensorStatusButton          = new JButton();

   JButton AmbientTemperatureSetupButton    = new JButton();
   JButton AmbientTemperatureAlarmButton    = new JButton();

   /**
    * Only slots 1 to 5 are matched in actionPerformed, and slot 0 is never compared there. The
    * ambient sensor has its own setup and alarm buttons.
    */
   JButton[] TemperatureSetupButton         = new JButton[6];
   JButton[] TemperatureAlarmButton         = new JButton[6];
   JButton[] TemperatureDeltaButton         = new JButton[6];

   JButton CriticalEventButton        	 	= new JButton();
   JButton ThermalRunawayButton          	= new JButton();
   JButton BatteryAgingButton            	= new JButton();

   // These are used for the critical event alarms screens
   JPanel  CriticalEventPanel                = new JPanel();
   JButton CriticalEventEnableButton         = new JButton();
   JButton CriticalEventCloseButton          = new JButton();
   JButton ReturnToCriticalEventButton       = new JButton();

   // These are used for the critical Thermal Runaway Panel screens
   JPanel  ThermalRunawayPanel               = new JPanel();
   JButton ThermalRunawayEnableButton        = new JButton();
   JButton ThermalRunawayBreakerButton       = new JButton();
   JButton ThermalRunawayCloseButton         = new JButton();
   JButton ReturnToThermalRunawayButton      = new JButton();

   // These are used for the critical Battery Aging Panel screens
   JPanel  BatteryAgingPanel                 = new JPanel();
   JButton BatteryAgingEnableButton          = new JButton();
   JButton BatteryAgingBaselineButton        = new JButton();
   JButton BatteryAgingCloseButton    	 	 = new JButton();
   JButton ReturnToBatteryAgingButton        = new JButton();

   // These are used for the Float Baseline Panel
   JPanel  FloatBaselinePanel                = new JPanel();
   JButton FloatBaselineCloseButton          = new JButton();

   // These are for the Rim Input panel
   JPanel  RimInputPanel                     = new JPanel();
   /**
    * A value of 0 selects the ambient sensor, and 1 to 5 select the numbered temperature sensors
    * of the current group.
    */
   public byte WorkingTemperature;
   JButton RimStatusButton                   = new JButton();
   JButton TemperatureSensorStatusButton     = new JButton();
   JButton RimInputCloseButton      		 = new JButton();
   JButton ReturnToTemperatureSetupButton    = new JButton();

   JButton BreakerControlCloseButton         = new JButton();

   JPanel  BatterySensorPanel                = new JPanel();
   JButton BatterySensorPanelCloseButton     = new JButton();

   JPanel  CellMetrixSystemSetupPanel        = new JPanel();
   JButton CellMetrixSystemSetupCloseButton  = new JButton();
   JButton ReturnToCellMetrixSystemSetupButton   = new JButton();

   /**
    * The logging panel and its radio buttons are static, so every instance shows and updates the
    * same components.
    */
   static private JPanel LoggingSetupPanel   = new JPanel();
   JButton LoggingCloseButton                = new JButton();
   static private JRadioButton CellMetrixLogDisableButton   = new JRadioButton("Disable", true);
   static private JRadioButton CellMetrixLogHourlyButton    = new JRadioButton("Hourly", false);
   static private JRadioButton CellMetrixLogDailyButton     = new JRadioButton("Daily", false);

   JButton CellMetrixSystemSetupButton       = new JButton();
   JButton BatterySensorButton               = new JButton();
   JButton LogSetupButton                    = new JButton();
   JButton CellMetrixLogNowButton            = new JButton();
   JButton SystemStatusAlarmButton           = new JButton();


   JButton ReturnToStringButton              = new JButton();
   JButton ReturnToCellMetrixButton          = new JButton();
   JButton ReturnToOverviewButton            = new JButton();

   /**
    * This dispatches every button of the group screen by comparing the event source. The
    * temperature buttons are checked first in a loop, and then one else-if chain runs. Any button
    * that matches the chain ends by setting SkipUpdate to 4.
    */
   public void actionPerformed(ActionEvent ae)  {
      Object source = ae.getSource();
      short row, temperature;
      String[] Hiccough = new String[1];
      byte a;
      Hiccough[0] = "close";
      // Device address of the current sensor for this group
      short FCSid = (short)(main.String + 130);

      // These should only be set once, but just in case
      if (main == null)
         main = Main.MainClass;

      if (singleBattery == null)
         singleBattery = main.singleBattery;

      if (xport == null)
         xport = main.xport;

      if (discrete == null)
         discrete = main.discrete;

      // We must restart the Password timeout Timer for every single password button
      main.RestartPasswordTimer();

      // updateString is set to the current string
      xport.updateString = (short)(byte)main.String;

      // Buttons of the temperature sensors 1 to 5
      for (a=1; a<=5; a++) {

         // The selected sensor is stored before the password check. It is therefore remembered
         // even when SetupPassword returns 1 and the panel is not opened yet.
         if (source == TemperatureSetupButton[a]) {
            WorkingTemperature = a;

            // A result of 1 stops here, and the panel opens only when the password check returns
            // anything else.
            if (main.SetupPassword((short)0, 38, ReturnToCellMetrixButton, 2) == 1)
               return;

            ShowRimInputPanel();
         }

			else if (source == TemperatureAlarmButton[a]) {
            System.out.println("DEBUG - SingleString.actionPerformed() Temperature Alarm Button");
            xport.updateDevice = 0;
            xport.updatePort   = 0;

            // The alarm screen opens only when the sensor status is 0x0001 and the stored reading
            // is not 32100. Otherwise the press does nothing.
            if ((xport.usPbtCellMetrixTemperatureSensorStatus[main.String][a] == 0x0001) && (xport.sPbtCellMetrixTemperature[main.String][a] != 32100)) {
               WorkingTemperature = a;
               analog.SetupAnalogProperties(main.String, (short)0, (short) WorkingTemperature, (short)249, (short)0x0141, ReturnToCellMetrixButton, 3, 10);
               analog.objectLabel.setText("Group " + main.String + ", Temperature " + WorkingTemperature);
            }

         }  else if (source == TemperatureDeltaButton[a]) {
            System.out.println("DEBUG - SingleString.actionPerformed() Temperature Delta Alarm Button");

            if ((xport.usPbtCellMetrixTemperatureSensorStatus[main.String][a] == 0x0001) && (xport.sPbtCellMetrixTemperatureDelta[main.String][a] != 32100)) {
               WorkingTemperature = a;
               analog.SetupAnalogProperties(main.String, (short)0, (short) WorkingTemperature, (short)249, (short)0x0142, ReturnToCellMetrixButton, 3, 10);
               analog.objectLabel.setText("Group " + main.String + ", Delta Temperature " + WorkingTemperature);
            }

         }
      }

      if (source == ReturnToStringButton) {
         System.out.println("DEBUG - SingleString.actionPerformed() ReturnToStringButton");

         // If the previous display was the CombinedVirtualString, then we need to bring that back up for this button
         if (StringDisplayMode == 15)
				singleString.SetupCombinedVirtualString(LastVirtualStringDisplayed, VirtualStringDisplayStartingJar, 1);

			// If the previous display was the SplitVirtualString, then we need to bring that back up for this button
			else if (StringDisplayMode == 18)
				singleString.SetupSplitVirtualString(0, 0, 0, 1);

			// All other cases can just pass in the string number we originally came here with
			else
				singleString.SetupString(main.String, 0);

      }

      else if (source == ReturnToOverviewButton) {
         System.out.println("DEBUG - CellMetrix.actionPerformed() ReturnToOverviewButton");
         main.SetupOverview();
      }

      else if (source == NextGroupButton) {

         // This tries groups above the current one, up to group 6, and stops at the first one for
         // which SetupCellMetrix returns 0. If none do, the error is shown.
         for (short x = (short)(main.String+1); x <= 6; x++) {
            if (SetupCellMetrix(x, 1) == 0)
               return;
         }
         main.DispConErr("No More Groups?");
      }

      else if (source == PreviousGroupButton) {

         // This tries groups below the current one, down to group 1, and stops at the first one
         // for which SetupCellMetrix returns 0.
         for (short x = (short)(main.String-1); x >= 1; x--) {
            if (SetupCellMetrix(x, 1) == 0)
               return;
         }
         main.DispConErr("No More Groups?");
      }

		else if (source == CriticalEventButton) {

         if (main.SetupPassword((short)0, 35, ReturnToStringButton, 2) == 1)
            return;

         ShowCriticalEventPanel();

      }

		else if (source == CriticalEventCloseButton) {
         CriticalEventPanel.setVisible(false);
		}

		else if (source == CriticalEventEnableButton) {

         // All three alarm enable buttons use device -7 and differ only in object number: 0x0138
         // for critical event, 0x0139 for thermal runaway and 0x013A for battery aging.
         xport.updateDevice = -7;

         // The byte cast keeps only the low 8 bits, so a group number above 127 would wrap; for
         // example, 130 becomes -126.
         xport.updateString = (short)(byte)main.String;
         discrete.objectLabel.setText("");
         discrete.SetupDiscreteProperties(main.String,(short)0,(short)0, (short)249, (short)0x0138, (byte)2, ReturnToCriticalEventButton);
         discrete.InputAlarm2ndState.setText("Group " + main.String + " Critical Event Alarm");

		}

		else if (source == ReturnToCriticalEventButton) {
         // The group screen is rebuilt first and the panel is shown afterwards, so the panel ends
         // up on top of the freshly built screen.
         SetupCellMetrix(main.String, 1);
         ShowCriticalEventPanel();
		}

		else if (source == ThermalRunawayButton) {

         if (main.SetupPassword((short)0, 36, ReturnToStringButton, 2) == 1)
            return;

         ShowThermalRunawayPanel();

      }

      else if (source == ThermalRunawayBreakerButton) {

         if (main.SetupPassword((short)0, 39, ReturnToThermalRunawayButton, 2) == 1)
            return;

         ShowBreakerControlPanel();
      }

		else if (source == ThermalRunawayCloseButton) {
         ThermalRunawayPanel.setVisible(false);
		}

		else if (source == ThermalRunawayEnableButton) {

         xport.updateDevice = -7;

         xport.updateString = (short)(byte)main.String;
         discrete.objectLabel.setText("");
         discrete.SetupDiscreteProperties(main.String,(short)0,(short)0, (short)249, (short)0x0139, (byte)2, ReturnToThermalRunawayButton);
         discrete.InputAlarm2ndState.setText("Group " + main.String + " Thermal Runaway Alarm");

		}

		else if (source == ReturnToThermalRunawayButton) {
         SetupCellMetrix(main.String, 1);
         ShowThermalRunawayPanel();
		}

		else if (source == BatteryAgingButton) {

         if (main.SetupPassword((short)0, 37, ReturnToStringButton, 2) == 1)
            return;

         ShowBatteryAgingPanel();
		}

		else if (source == BatteryAgingCloseButton) {
         BatteryAgingPanel.setVisible(false);
		}

      else if (source == BatteryAgingEnableButton) {

         xport.updateDevice = -7;

         xport.updateString = (short)(byte)main.String;
         discrete.objectLabel.setText("");
         discrete.SetupDiscreteProperties(main.String,(short)0,(short)0, (short)249, (short)0x013A, (byte)2, ReturnToBatteryAgingButton);
         discrete.InputAlarm2ndState.setText("Group " + main.String + " Battery Aging Alarm");

      }

		else if (source == ReturnToBatteryAgingButton) {
         SetupCellMetrix(main.String, 1);
         ShowBatteryAgingPanel();
		}

      // This is used to control everything from the RIM input point up to the main Rim
		else if (source == AmbientTemperatureSetupButton) {

         System.out.println("DEBUG - CellMetrix.actionListener()  AmbientTemperatureSetupButton");

      // WorkingTemperature 0 stands for "Ambient"
		WorkingTemperature = (byte) 0;

		if (main.SetupPassword((short)0, 38, ReturnToCellMetrixButton, 2) == 1)
            return;

		ShowRimInputPanel();

         xport.updateString = 0;
         xport.updateDevice = 0;
         xport.updateGroup  = (byte)main.String;
         xport.updateTemp   = 0;
         xport.updateValue  = 0L;
         xport.updateObject = 301;
         // Both parameters are read only after the password has passed and the panel is shown.
         // WorkingTemperature is 0 at this point.
         xport.updateParam  = xport.ucPbtCellMetrixGroupAmbientRimNumber[WorkingTemperature];
         xport.updateParam2 = xport.ucPbtCellMetrixGroupAmbientRimInput[WorkingTemperature];
      }

		else if (source == TemperatureSensorStatusButton) {

         System.out.println("DEBUG - SingleString.actionListener()  TemperatureSensorStatusButton " + WorkingTemperature);
		   discrete.objectLabel.setText("");

			// Try to use this as a leveler.  If the WorkingTemperature is zero, then it must be the Ambient sensor
			if (WorkingTemperature == (byte) 0) {
				// The ambient sensor uses object 0x13C with sensor index 0, and sensors 1 to 5 use
				// object 0x14B with their own index.
				discrete.SetupDiscreteProperties(main.String, (short)0, (short)WorkingTemperature, (short)249, (short)0x13C, (byte)2, ReturnToTemperatureSetupButton);
				discrete.InputAlarm2ndState.setText("Ambient Sensor Status Alarm");
			}

			// Otherwise, it is one of the actual temperature sensors
			else {
				discrete.SetupDiscreteProperties(main.String, (short)0, (short)WorkingTemperature, (short)249, (short)0x14B, (byte)2, ReturnToTemperatureSetupButton);
				discrete.InputAlarm2ndState.setText("Temperature Sensor " +  WorkingTemperature + " Status Alarm");
			}
		}

		else if (source == RimStatusButton) {

         System.out.println("DEBUG - CellMetrix.actionListener()  RimStatusButton");
		   discrete.objectLabel.setText("");

			// Try to use this as a leveler.  If the WorkingTemperature is zero, then it must be the Ambient sensor
			if (WorkingTemperature == (short) 0) {
				// The status device is the rim number plus 110, so rim 3 is read as device 113.
				// The ambient sensor takes its rim number from the group table, and sensors 1 to 5
				// take theirs from the per-sensor table.
				temperature = (short)(xport.ucPbtCellMetrixGroupAmbientRimNumber[main.String] + 110);
				discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, temperature, (short)100, (byte)2, ReturnToTemperatureSetupButton);
				discrete.InputAlarm2ndState.setText("Ambient Sensor Status Alarm");
			}

			// Otherwise, it is one of the actual temperature sensors
			else {
				temperature = (short)(xport.ucPbtCellMetrixTemperatureRimNumber[main.String][WorkingTemperature] + 110);
				discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, temperature, (short)100, (byte)2, ReturnToTemperatureSetupButton);
				discrete.InputAlarm2ndState.setText("Temperature Sensor " +  WorkingTemperature + " Status Alarm");
			}
		}

      else if (source == AmbientTemperatureAlarmButton) {

      // WorkingTemperature 0 stands for "Ambient"
      WorkingTemperature = (byte) 0;
      // This sets WorkingTemperature to 0 without a password check, unlike the ambient setup
      // button.
      analog.SetupAnalogProperties(main.String, (short)0, (short) WorkingTemperature, (short)249, (short)0x13B, ReturnToCellMetrixButton, 3, 10);
      analog.objectLabel.setText("Group " + main.String + ", Ambient Temperature");
      }

      else if (source == RimInputCloseButton) {
         RimInputPanel.setVisible(false);
         // Resetting to 0 means that a later status button treats the selection as the ambient
         // sensor.
         WorkingTemperature = 0;
		}

      else if (source == BreakerControlCloseButton) {
         // Closing breaker control returns to the thermal runaway panel rather than only hiding a
         // panel.
         ShowThermalRunawayPanel();
		}

      else if (source == ReturnToTemperatureSetupButton) {
         SetupCellMetrix(main.String, 1);
         ShowRimInputPanel();
		}

	   else if (source == BatteryAgingBaselineButton) {
         BatteryAgingPanel.setVisible(false);
         // The aging panel is hidden before the baseline panel opens, and closing the baseline
         // panel brings the aging panel back.
         ShowFloatBaselinePanel();
		}

		else if (source == FloatBaselineCloseButton) {
         FloatBaselinePanel.setVisible(false);
         ShowBatteryAgingPanel();
		}

		else if (source == SystemStatusAlarmButton) {

         System.out.println("DEBUG - SingleString.actionListener()  SystemStatusAlarmButton " );

         xport.updateString = 0;
         xport.updateDevice = 0;
         xport.updateGroup  = (byte)main.String;

		   discrete.objectLabel.setText("");
			// The box titles and texts below are set after SetupDiscreteProperties, so they are
			// the last values placed on the discrete screen.
			discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, (short)249, (short)0x14A, (byte)104, ReturnToCellMetrixSystemSetupButton);

			// Modify special things for cell metrix alarms
			discrete.InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " CellMetrix Major Alarm "));
			discrete.InputAlarm2ndState.setText("Alarms on any CellMetrix Major Alarm");
			discrete.InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " CellMetrix Minor Alarm "));
			discrete.InputAlarm1stState.setText("Alarms on any CellMetrix Minor Alarm");
			discrete.InputAlarm3rdBox.setBorder(BorderFactory.createTitledBorder(blackLine, " CellMetrix Failed Alarm "));
			discrete.InputAlarm3rdState.setText("Alarms on any CellMetrix Failure");
			discrete.InputAlarm4thBox.setBorder(BorderFactory.createTitledBorder(blackLine, " CellMetrix Trouble Alarm "));
			discrete.InputAlarm4thState.setText("Alarms on any CellMetrix Trouble");
		}

		else if (source == ReturnToCellMetrixButton) {
         System.out.println("DEBUG - SingleString.actionListener()  ReturnToCellMetrixButton " );
         SetupCellMetrix(main.String, 0);
      }

      else if (source == FloatCurrentButton) {
         analog.SetupAnalogProperties(main.String,
                                      (short)0,
                                      (short)0,
                                      (short)0, (short)8,
                                      ReturnToCellMetrixButton, 1, 1000);
         analog.objectLabel.setText("String " + main.String + " Float Current");
      }

      else if (source == DischargeCurrentButton) {
         analog.SetupAnalogProperties(main.String,
                                      (short)0,
                                      (short)0,
                                      (short)0, (short)27,
                                      ReturnToCellMetrixButton, 1000, 1);
         analog.objectLabel.setText("String " + main.String + " Discharge Current");
      }

      else if (source == RippleCurrentButton) {
         analog.SetupAnalogProperties(main.String,
                                      (short)0,
                                      (short)0,
                                      (short)0, (short)28,
                                      ReturnToCellMetrixButton, 100, 10);
         analog.objectLabel.setText("String " + main.String + " Ripple Current");
      }

      else if (source == MeasureRippleCurrentButton) {
         // FCSid is the group number plus 130, so group 2 addresses device 132. The same address
         // is used by the com status and float sensor status buttons.
         xport.updateDevice = FCSid;

         // Only start the measurement if the object is not already in the measurement process
         row = main.String;
         // A control value of 16 means a ripple measurement is already running, so a second press
         // while it runs sends nothing. The local copy is set to 16 straight away so that repeated
         // presses are ignored before the next refresh arrives.
         if (xport.ucPbtRaFcsRippleMeasurementControl[row] != 16) {
            xport.updateValue = 16L;
            xport.ucPbtRaFcsRippleMeasurementControl[row] = 16;

            xport.updateObject    = 90;
            xport.updateString    = 0x0000;
            xport.updatePort      = 0x0000;
            xport.updateOperation = 41;

            MeasureRippleCurrentButton.setText("Waiting for Measurement");
            MeasureRippleCurrentButton.setForeground(MagentaColor);
            SkipUpdate = 4;
         }
      }

      else if (source == CmiComStatusButton) {
         System.out.println("DEBUG - SingleString.actionPerformed() FloatSensorStatusButton");
         discrete.objectValue.setText(" ");
         discrete.objectLabel.setText("CMI Address " + main.String + ", Com Status");
         discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, FCSid, (short)100, (byte)2, ReturnToCellMetrixButton);
      }

      else if (source == FloatSensorStatusButton) {
         System.out.println("DEBUG - SingleString.actionPerformed() FloatSensorStatusButton");
         discrete.objectValue.setText(" ");
         discrete.objectLabel.setText("Current Sensor, Address " + main.String + ", Float Sensor Status");
         discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, FCSid, (short)91, (byte)2, ReturnToCellMetrixButton);
      }

      else if (source == BatterySensorButton) {
         ShowBatterySensorPanel();
      }

      else if (source == LogSetupButton) {
         System.out.println("DEBUG - CellMetrix.actionPerformed() LogSetupButton");
         ShowLogSetupPanel();
      }

      else if (source == BatterySensorPanelCloseButton) {
         BatterySensorPanel.setVisible(false);
      }

      else if (source == CellMetrixSystemSetupButton) {
         ShowCellMetrixSystemSetupPanel();
      }

      else if ((source == CellMetrixSystemSetupCloseButton) || (source == LoggingCloseButton)) {
         CellMetrixSystemSetupPanel.setVisible(false);
         BatterySensorPanel.setVisible(false);
         LoggingSetupPanel.setVisible(false);
		}

      else if (source == ReturnToCellMetrixSystemSetupButton) {
         SetupCellMetrix(main.String, 1);
			ShowCellMetrixSystemSetupPanel();
      }

      else if (source == CellMetrixLogNowButton) {
         System.out.println("DEBUG - CellMetrix.actionListener()  CelllMetrixLogNowButton");
         xport.updateObject    = 333;
         xport.updateValue     = 2;
         xport.updateString    = 0x0000;
         xport.updateGroup     = (byte)main.String;
         xport.updateOperation = 41;
      }

      else if (source == CellMetrixLogDisableButton) {
         xport.updateDevice = 0;
         xport.updateObject = 334;
         // The local table is updated before its value is copied into updateValue. This way the
         // control value sent matches the one kept here: 1 for disable, 2 for hourly and 3 for
         // daily.
         xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String] = 1;
         xport.updateValue  = (long)xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String];
         xport.updateString    = 0x0000;
         xport.updateGroup     = (byte)main.String;
         xport.updateOperation = 41;
         SkipUpdate = 4;
      }

      else if (source == CellMetrixLogHourlyButton) {
         xport.updateDevice = 0;
         xport.updateObject = 334;
         // Hourly logging is control value 2, stored locally and then sent.
         xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String] = 2;
         xport.updateValue  = (long)xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String];
         xport.updateString    = 0x0000;
         xport.updateGroup     = (byte)main.String;
         xport.updateOperation = 41;
         SkipUpdate = 4;
      }

      else if (source == CellMetrixLogDailyButton) {
         xport.updateDevice = 0;
         xport.updateObject = 334;
         // Daily logging is control value 3, stored locally and then sent.
         xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String] = 3;
         xport.updateValue  = (long)xport.ucPbtCellMetrixGroupPeriodicLoggingControl[main.String];
         xport.updateString    = 0x0000;
         xport.updateGroup     = (byte)main.String;
         xport.updateOperation = 41;
         SkipUpdate = 4;
      }

      // Temperature sensor buttons and unknown sources leave SkipUpdate alone
      else {
         // Temperature sensor buttons are matched in the loop above but not in this chain, so they
         // always end up here.
         return;
      }


      // Every handled button falls through to here and sets the counter to 4. Only the final else
      // returns first, so temperature buttons and unknown sources leave it unchanged.
      SkipUpdate = 4;
   }

   }
