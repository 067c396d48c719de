import java.awt.Checkbox;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JFormattedTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * Listener for the CellMetrix settings controls. Each handled change stages one pending update in
 * xport's update fields (object id, operation, value, group) and sets SkipUpdate.
 */
final class CellMetrix implements ItemListener, PropertyChangeListener, FocusListener, ChangeListener, ActionListener {
   ItemListener itemStateChanged;
   PropertyChangeListener propertyChange;
   private Main main;
   private XPortComm xport;
   private Util util;
   
   Checkbox DisableCellMetrixCheckBox = new Checkbox();
   JFormattedTextField CriticalEventMaxTempField;
   JFormattedTextField CriticalEventFloatField;
   JFormattedTextField ThermalRunawayTimeField;
   JFormattedTextField ThermalRunawayMaxTempField;
   JFormattedTextField ThermalRunawayFloatField;
   public JFormattedTextField BatteryAgingTimeField;
   public JFormattedTextField BatteryAgingMaxTempField;
   JFormattedTextField BatteryAgingFloatField;
   JFormattedTextField FloatBaselineField;
   public byte WorkingTemperature;
   SpinnerNumberModel RimSpinnerModel = new SpinnerNumberModel(1, 0, 8, 1);
   SpinnerNumberModel InputSpinnerModel = new SpinnerNumberModel(1, 1, 6, 1);
   StringBuffer TemperatureName = new StringBuffer(100);
   JFormattedTextField TemperatureNameField = new JFormattedTextField(TemperatureName);
  	Checkbox EnableBatterySensorDeltaCheckBox = new Checkbox();
   Checkbox EnableCellMetrixCheckBox = new Checkbox();
   Checkbox EnableAnnunciatorCheckBox = new Checkbox();
   int SkipUpdate;
   
/**	The itemStateChanged method defines the method that is invoked when the state of an 
* item that's being listened to changes
**/
   public void itemStateChanged(ItemEvent e) {
      Object source = e.getSource();
      // Any change to these controls restarts the password timer, even one that is later rejected.
      main.RestartPasswordTimer();
      if (source == EnableBatterySensorDeltaCheckBox) {
   		if (e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableBatterySensorDelta Checked");
            xport.updateValue = 1L;
   			// AWT setState does not fire another ItemEvent, so re-applying the state here does not
   			// call this method again.
   			EnableBatterySensorDeltaCheckBox.setState(true);
   		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableBatterySensorDelta Unchecked");
            xport.updateValue = 2L;
   			EnableBatterySensorDeltaCheckBox.setState(false);
   		}
         // The group is the current string index, narrowed to a byte.
         xport.updateGroup = (byte)main.String;
         // object id and operation code of the pending update
   		xport.updateObject = 319;
   		xport.updateOperation = 41;
         SkipUpdate = 4;
      } else if (source == EnableCellMetrixCheckBox) {
   		if (e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableCellMetrix Checked");
            xport.updateValue = 1L;
   			EnableCellMetrixCheckBox.setState(true);
   		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableCellMetrix Unchecked");
            xport.updateValue = 2L;
   			EnableCellMetrixCheckBox.setState(false);
   		}
         xport.updateGroup = (byte)main.String;
   		xport.updateObject = 331;
   		xport.updateOperation = 8;
         SkipUpdate = 4;
      } else if (source == EnableAnnunciatorCheckBox) {
   		if (e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableAnnunciatorCheckBox Checked");
            // Checked sends 2 and unchecked sends 1 here, the reverse of the two enable boxes
            // above. The mirrored annunciator field takes the same value.
            xport.updateValue = 2L;
   			EnableAnnunciatorCheckBox.setState(true);
   			xport.ucPbtCellMetrixAlarmAnnunciator = 2;
   		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
            System.out.println("DEBUG - CellMetrix.itemStateChanged() EnableAnnunciatorCheckBox Unchecked");
            xport.updateValue = 1L;
   			EnableAnnunciatorCheckBox.setState(false);
   			xport.ucPbtCellMetrixAlarmAnnunciator = 1;
   		}
         xport.updateGroup = (byte)main.String;
   		xport.updateObject = 326;
   		xport.updateOperation = 41;
         SkipUpdate = 4;
      } else if (source == DisableCellMetrixCheckBox) {
         if (e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("DEBUG - StringSetup.itemStateChanged() Disable CellMetrix Checked");
            xport.updateValue = 2L;
            DisableCellMetrixCheckBox.setState(true);
         } else {
         	System.out.println("DEBUG - StringSetup.itemStateChanged() Disable CellMetrix Unchecked");
            xport.updateValue = 1L;
         	DisableCellMetrixCheckBox.setState(false);
         }
         // Only this path zeroes device and string and sets updateTemp, because it addresses the
         // whole group.
         xport.updateDevice = 0;
         xport.updateString = 0;
         xport.updateGroup = (byte)main.String;
         xport.updateTemp = 1;
   		// The local per-group enable copy takes the value just chosen (1 or 2) before the update
   		// is sent.
   		xport.ucPbtCellMetrixGroupEnable[main.String] = (byte)xport.updateValue;
         xport.updateObject = 300;
         xport.updateOperation = 41;
         SkipUpdate = 10;
       }
   }

/**	The propertyChange method queues an update of the setting that belongs to the 
* associated TextField whenever its value is changed (generally when the Enter 
* key is hit or when the focus of the TextField is lost).
**/
   public void propertyChange(PropertyChangeEvent e) {
   	// xport is taken from main the first time a value change arrives.
   	if (xport == null)
   		xport = main.xport;

      String property = e.getPropertyName();
      Object source = e.getSource();

      // Only "value" events act. Other property events from the same fields are ignored.
      if ("value".equals(property)) {
         main.RestartPasswordTimer();
         if (source == TemperatureNameField) {
         	 // The field holds a StringBuffer. updateText is cleared first so that a shorter name
         	 // leaves no old characters behind.
         	 TemperatureName = (StringBuffer)TemperatureNameField.getValue();
             xport.updateText.delete(0, xport.updateText.length());
             xport.updateText.append(TemperatureName.toString());
          	 // The spinner bounds (rim 0..8, input 1..6) keep both values within a byte.
          	 xport.updateParam = (byte)RimSpinnerModel.getNumber().intValue();
          	 xport.updateParam2 = (byte)InputSpinnerModel.getNumber().intValue();
          	 xport.updateBattery = WorkingTemperature;
             xport.updateObject = 320;
             xport.updateOperation = 7;
         } else if (source == CriticalEventMaxTempField) {
        	// Temperatures are sent in tenths, for example 45.6 becomes 456, and the cast drops
        	// any further digits. Only 0..999 is accepted. Anything else puts the stored value
        	// back in the field and returns without staging an update.
        	xport.updateValue = (long)(((Number)CriticalEventMaxTempField.getValue()).doubleValue()*10);
          	if (xport.updateValue > 999 || xport.updateValue < 0) {
          		CriticalEventMaxTempField.setValue((double)util.IntToLong(xport.sPbtCellMetrixGroupCriticalEventTemperature[main.String]/10));
          		return;
          	}
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
            xport.updateObject = 304;
            xport.updateOperation = 8;
         } else if (source == CriticalEventFloatField) {
    	 	 // Currents are sent in thousandths, for example 2.5 becomes 2500. Only 0..9999 is
    	 	 // accepted. An out-of-range entry shows the stored value again and stages nothing.
    	 	 xport.updateValue = (long)(((Number)CriticalEventFloatField.getValue()).doubleValue()*1000);
         	 if (xport.updateValue > 9999 || xport.updateValue < 0) {
          		CriticalEventFloatField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupCriticalEventCurrent[main.String])/1000D);
          		return;
         	 }
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
            xport.updateObject = 305;
            xport.updateOperation = 8;
         } else if (source == ThermalRunawayTimeField) {
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
        	// Times are sent as whole units with the fraction truncated, and no range check is
        	// applied.
        	xport.updateValue = (long)((Number)ThermalRunawayTimeField.getValue()).doubleValue();
            xport.updateObject = 306;
            xport.updateOperation = 8;
         } else if (source == ThermalRunawayMaxTempField) {
    	 	 xport.updateValue = (long)(((Number)ThermalRunawayMaxTempField.getValue()).doubleValue()*10);
         	 if (xport.updateValue > 999 || xport.updateValue < 0) {
          		ThermalRunawayMaxTempField.setValue((double)util.IntToLong(xport.sPbtCellMetrixGroupThermalRunawayTemperature[main.String]/10));
          		return;
         	 }
             xport.updateString = 0;
             xport.updateGroup = (byte)main.String;
             xport.updateObject = 307;
             xport.updateOperation = 8;
         } else if (source == ThermalRunawayFloatField) {
        	xport.updateValue = (long)(((Number)ThermalRunawayFloatField.getValue()).doubleValue()*1000);
         	if (xport.updateValue > 9999 || xport.updateValue < 0) {
          		ThermalRunawayFloatField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupThermalRunawayCurrent[main.String])/1000D);
          		return;
         	}
         	xport.updateString = 0;
         	xport.updateGroup = (byte)main.String;
         	xport.updateObject = 308;
         	xport.updateOperation = 8;
         } else if (source == BatteryAgingTimeField) {
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
        	xport.updateValue = (long)((Number)BatteryAgingTimeField.getValue()).doubleValue();
            xport.updateObject = 309;
            xport.updateOperation = 8;
         } else if (source == BatteryAgingMaxTempField) {
     	 	xport.updateValue = (long)(((Number)BatteryAgingMaxTempField.getValue()).doubleValue()*10);
         	if (xport.updateValue > 999 || xport.updateValue < 0) {
        		BatteryAgingMaxTempField.setValue((double)util.IntToLong(xport.sPbtCellMetrixGroupBatteryAgingTemperature[main.String]/10));
        		return;
         	}
         	xport.updateString = 0;
         	xport.updateGroup = (byte)main.String;
         	xport.updateObject = 310;
         	xport.updateOperation = 8;
         } else if (source == BatteryAgingFloatField) {
        	// This value is not scaled, so the accepted range is 0..9999 in the field's own units.
        	xport.updateValue = (long)((Number)BatteryAgingFloatField.getValue()).doubleValue();
         	if (xport.updateValue > 9999 || xport.updateValue < 0) {
        		BatteryAgingFloatField.setValue((double)util.IntToLong(xport.sPbtCellMetrixGroupBatteryAgingCurrent[main.String]));
        		return;
         	}
            xport.updateString = 0;
            xport.updateGroup = (byte)main.String;
            xport.updateObject = 311;
            xport.updateOperation = 8;
         } else if (source == FloatBaselineField) {
         System.out.println("DEBUG - propertyChange() FloatBaselineField");
     	 	 xport.updateValue = (long)(((Number)FloatBaselineField.getValue()).doubleValue()*1000);
             if (xport.updateValue > 9999 || xport.updateValue < 0) {
            	FloatBaselineField.setValue(util.IntToLong(xport.sPbtCellMetrixGroupFloatBaselineCurrent[main.String])/1000D);
            	return;
             }
         	 xport.updateString = 0;
         	 xport.updateGroup = (byte)main.String;
         	 xport.updateObject = 317;
         	 xport.updateOperation = 8;
         } else {
         	 // A value change from any other source stages nothing and leaves SkipUpdate as it
         	 // was.
         	 return;
         }
       	  // Only reached after a text-field update was staged.
       	  SkipUpdate = 8;
   	  }
   }	  
}
