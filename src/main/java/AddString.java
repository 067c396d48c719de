/*
 * Builds a Swing screen for adding battery strings and battery sensors, and for choosing and
 * tuning how each string communicates: wired, internal wireless, remote wireless or through a
 * repeater. The constructor lays out fixed-position panels once. SetupAddString puts them on the
 * shared content pane and resets the selections. UpdateAddString is then called again and again to
 * reload the widgets from the tables held in the XPortComm object, returning early while
 * SkipUpdate is above zero. User actions arrive through the listener methods, which write the
 * chosen values into xport's update fields and often into xport's local tables, then raise
 * SkipUpdate so the following refreshes do not overwrite the new choice; listeners are detached
 * around programmatic setValue calls so that a reload is not taken as a user edit.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One object listens to every button, field and spinner on the screen. Each handler tells its
 * sources apart by comparing the event source with the fields below, so a new control must get its
 * own branch in the matching handler.
 */
class AddString implements ItemListener, PropertyChangeListener, ActionListener, FocusListener, ChangeListener 
{ 
	static ItemListener itemStateChanged;
	static ActionListener actionPerformed;
	static FocusListener processFocus;
	/**
	 * Filled lazily from main.xport by SetupAddString or UpdateAddString. The listener methods use
	 * it without a null check, so one of those two must have run before any widget event arrives.
	 */
	XPortComm xport;

	protected Util util;
	/**
	 * Set from Main.MainClass in the constructor. Its String field is the current string number (1
	 * to 6 through the spinner) and is the first index into xport's per-string tables;
	 * JarToBeAdded is the jar index used with it.
	 */
	private Main main;
    Container contentPane; 
	/**
	 * Every setBounds call is written in units of this height. For example, 4 * row puts a
	 * component at y = 80 pixels, and (row-4) gives buttons a height of 16.
	 */
	int row = 20; 
	/**
	 * Current selections, held in static fields so all instances share them. SetupAddString resets
	 * them, UpdateAddString reloads the radio ones from xport's per-string tables, and the
	 * listeners change them on a click. They index xport's radio tables directly, so
	 * SelectedRepeater stays within 1 to 4, SelectedPrimaryRadio within 1 to 3, and
	 * SelectedRemoteDriver within 1 to 3.
	 */
	private static  byte     SelectedRepeater;
	private static  byte     SelectedPrimaryRadio;
	private static  byte     SelectedRemoteRadio;
	/**
	 * Paired with SelectedRemoteRadio (1 or 2) as the two indexes into xport's RemoteRadio tables,
	 * for example RemoteRadioChannel[2][1] for driver 2, radio A.
	 */
	private static  byte     SelectedRemoteDriver;
	/**
	 * Either 0 (nothing chosen) or one of 2, 3, 6, 12 or 16, matching the Type buttons. It is sent
	 * as updateParam2 when a sensor is added. UpdateAddString re-reads it from the jar table only
	 * while it is 0.
	 */
	private static  byte     SelectedSensorType;
	/**
	 * 0 means unknown, 1 low voltage and 2 high voltage. InitializeStringType sets it from the
	 * string's table, and UpdateAddString forces it to 2 for every wireless option.
	 */
	private static  byte     SelectedStringType;
	private static  byte     SelectedRadioPanel;  // 0 - None, 1 = Primary Radio, 2 = Remote Radio,
												  // 3 = Repeater Radio
	static int SkipUpdate=0;

	/**
	 * Static borders, rebuilt by every constructor call. The thin line frames sub-panels and the
	 * thicker one frames the two main panels.
	 */
	static Border blackLine,  blackerLine;

	JLabel AddStringTitle         = new JLabel("",SwingConstants.CENTER);
	JLabel initializing           = new JLabel();

	/**
	 * Applied to button text by InitButton and to label text by SetColorAndFont.
	 */
	static Color ForegColor       = new Color(102,102,153);
	static Color NormalColor      = Color.black;
	static Color MinorColor       = new Color(255, 255, 0);
	static Color MajorColor       = Color.red;
	static Color MagentaColor     = Color.magenta;

	static Font fnt               = new Font("Dialog", Font.BOLD, 12);       
	static Font Title	          = new Font("Dialog", Font.BOLD, 16);       
	
	static JButton PendingButton, PreviousReturnButton;
	JButton ResetDischargeTimeButton     = new JButton();

	private static JPanel AddBatterySensorPanel       = new JPanel();
	JButton AddBatterySensorButton      = new JButton();
	JButton DeleteBatterySensorButton   = new JButton();

	/**
	 * Holds the jar number. Code stores Doubles in it, while a value parsed from typing comes back
	 * from NumberFormat as a Long for whole numbers, which is why every read goes through Number.
	 */
	JFormattedTextField JarNumberField; 
	private NumberFormat JarNumberFormat;
	JLabel          JarNumberLabel       = new JLabel();
	
	JFormattedTextField BatterySensorAddressField; 
	private NumberFormat AddressNumberFormat;
	/**
	 * While 1, UpdateAddString reloads the address field from the table. focusGained clears it so
	 * a refresh does not overwrite what the user is typing, and focusLost sets it back.
	 */
	static int updateBatterySensorAddressField = 1;
	JLabel BatterySensorAddressLabel     = new JLabel();

	// Site Controller Data Panel.
	JLabel JarsLabel                     = new JLabel();
	JLabel JarTypeLabel                  = new JLabel();
	JLabel HighVoltageLabel              = new JLabel();
	private static JPanel SiteControllerDataPanel       = new JPanel();

	// Sensor Type Panel.
	private static JPanel SensorTypePanel  = new JPanel();
	/**
	 * Only Type2Button is built selected, so it becomes the group's first selection. A click sets
	 * SelectedSensorType to 2, 3, 6, 12 or 16 to match the button's field name.
	 */
	private static JRadioButton Type2Button = new JRadioButton("1 Cell Lead/Acid",true);
	private static JRadioButton Type3Button = new JRadioButton("1 Cell Nicad",false);
	private static JRadioButton Type6Button = new JRadioButton("3 Cell Lead/Acid",false);
	private static JRadioButton Type12Button= new JRadioButton("6 Cell Lead/Acid",false);
	private static JRadioButton Type16Button= new JRadioButton("8 Cell Lead/Acid",false);
	private static ButtonGroup SensorTypeGroup = new ButtonGroup(); 

	// String Type Panel.
	private static JPanel StringTypePanel  = new JPanel();
	/**
	 * The low/high choice here changes only the panel title in actionPerformed. The string type
	 * shown comes from InitializeStringType.
	 */
	private static JRadioButton LowVoltageStringButton = new JRadioButton("Low Voltage String",true);
	private static JRadioButton HighVoltageStringButton = new JRadioButton("High Voltage String",false);
	private static ButtonGroup StringTypeGroup = new ButtonGroup(); 

	private static JPanel StringSetupPanel  = new JPanel();
	JLabel Status1Value   = new JLabel();
	JLabel Status2Value   = new JLabel();
	JLabel Status3Value   = new JLabel();
	JButton DeleteStringButton       = new JButton();

	// Select String Panel.
	private static JPanel SelectStringPanel  = new JPanel();  
	/**
	 * Starts at 1 and ranges from 1 to 6 in steps of 1. stateChanged copies its value into
	 * main.String, which moves the whole screen to that string.
	 */
	SpinnerNumberModel SelectStringSpinnerModel = new SpinnerNumberModel(1, 1, 6, 1);   
	JSpinner SelectStringSpinner = new JSpinner(SelectStringSpinnerModel);
	JLabel          SelectStringSpinnerLabel     = new JLabel();
		
	// String Comunication Panel.
	private static JPanel StringCommPanel  = new JPanel();
	private static JRadioButton WiredButton = new JRadioButton("Wired",true);
	private static JRadioButton InternalWirelessButton = new JRadioButton("Internal Wireless",false);
	private static JRadioButton RemoteWirelessButton = new JRadioButton("Remote Wireless",false);
	private static JRadioButton RepeaterWirelessButton = new JRadioButton("Repeater Wireless",false);
	private static ButtonGroup StringCommGroup = new ButtonGroup(); 
	
	private static JPanel PrimaryRadioSelectionPanel  = new JPanel(); 
	/**
	 * All three are built selected, but ButtonGroup.add deselects any selected button added after
	 * the group already has a selection. Only Radio 1 stays on, and the same happens in the
	 * driver, remote radio and repeater groups.
	 */
	private static JRadioButton PrimaryRadio1Button = new JRadioButton("Radio 1",true);
	private static JRadioButton PrimaryRadio2Button = new JRadioButton("Radio 2",true);
	private static JRadioButton PrimaryRadio3Button = new JRadioButton("Radio 3",true);
	private static ButtonGroup RadioGroup = new ButtonGroup(); 

	private static JPanel RemoteRadioDriverSelectionPanel  = new JPanel();
	private static JRadioButton RemoteRadioDriver1Button = new JRadioButton("Driver 1",true);
	private static JRadioButton RemoteRadioDriver2Button = new JRadioButton("Driver 2",true);
	private static JRadioButton RemoteRadioDriver3Button = new JRadioButton("Driver 3",true);
	private static ButtonGroup DriverGroup = new ButtonGroup(); 

	private static JPanel RemoteRadioSelectionPanel = new JPanel();
	private static JRadioButton RemoteRadio1Button = new JRadioButton("Radio A",true);
	private static JRadioButton RemoteRadio2Button = new JRadioButton("Radio B",true);
	private static ButtonGroup RemoteRadioGroup = new ButtonGroup(); 

	private static JPanel RepeaterSelectionPanel  = new JPanel();
	private static JRadioButton Repeater1Button = new JRadioButton("Repeater 1",true);
	private static JRadioButton Repeater2Button = new JRadioButton("Repeater 2",true);
	private static JRadioButton Repeater3Button = new JRadioButton("Repeater 3",true);
	private static JRadioButton Repeater4Button = new JRadioButton("Repeater 4",true);
	private static ButtonGroup RepeaterGroup = new ButtonGroup(); 

	JButton PrimaryRadioSetupButton       = new JButton();
	JButton RepeaterRadioSetupButton       = new JButton();
	JButton RemoteRadioSetupButton       = new JButton();

	// Primary Radio Setup Panel.
	private static JPanel PrimaryRadioSetupPanel        = new JPanel();
	/**
	 * Channels range from 1 to 125 and output power from 1 to 4. Both ranges fit the byte casts
	 * that stateChanged applies when it copies a value into xport.
	 */
	SpinnerNumberModel PrimaryRadioChannelSpinnerModel       = new SpinnerNumberModel(1, 1, 125, 1);   
	JSpinner PrimaryRadioChannelSpinner                      = new JSpinner(PrimaryRadioChannelSpinnerModel);
	JLabel          PrimaryRadioChannelSpinnerLabel          = new JLabel();
 	SpinnerNumberModel PrimaryRadioOutputPowerSpinnerModel      = new SpinnerNumberModel(1, 1, 4, 1);   
	JSpinner PrimaryRadioOutputPowerSpinner                     = new JSpinner(PrimaryRadioOutputPowerSpinnerModel);
	JLabel          PrimaryRadioOutputPowerSpinnerLabel         = new JLabel();

	// Remote Radio Setup Panel.
	private static JPanel RemoteRadioSetupPanel         = new JPanel();
	SpinnerNumberModel RemoteRadioChannelSpinnerModel        = new SpinnerNumberModel(1, 1, 125, 1);   
	JSpinner RemoteRadioChannelSpinner                       = new JSpinner(RemoteRadioChannelSpinnerModel);
	JLabel          RemoteRadioChannelSpinnerLabel           = new JLabel();
 	SpinnerNumberModel RemoteRadioOutputPowerSpinnerModel       = new SpinnerNumberModel(1, 1, 4, 1);   
	JSpinner RemoteRadioOutputPowerSpinner                      = new JSpinner(RemoteRadioOutputPowerSpinnerModel);
	JLabel          RemoteRadioOutputPowerSpinnerLabel          = new JLabel();
	
	// Repeater Radio Setup Panel.
	private static JPanel RepeaterRadioSetupPanel         = new JPanel();
	SpinnerNumberModel RepeaterRadioChannelSpinnerModel        = new SpinnerNumberModel(1, 1, 125, 1);   
	JSpinner RepeaterRadioChannelSpinner                       = new JSpinner(RepeaterRadioChannelSpinnerModel);
	JLabel          RepeaterRadioChannelSpinnerLabel           = new JLabel();

	JFormattedTextField RepeaterRadioAddressField; 
	private NumberFormat RadioAddressNumberFormat;
	/**
	 * Works like updateBatterySensorAddressField for the repeater address field, but it is an
	 * instance field rather than a static one.
	 */
	int updateRepeaterRadioAddressField = 1;
	JLabel RadioAddressLabel                 = new JLabel();

 	SpinnerNumberModel RepeaterRadioOutputPowerSpinnerModel      = new SpinnerNumberModel(1, 1, 4, 1);   
	JSpinner RepeaterRadioOutputPowerSpinner                     = new JSpinner(RepeaterRadioOutputPowerSpinnerModel);
	JLabel          RepeaterRadioOutputPowerSpinnerLabel         = new JLabel();

	/**
	 * Needs Main.MainClass and its util already set. The constructor only builds and positions
	 * components; SetupAddString places them on the content pane. Because the panels and radio
	 * buttons are static, each construction registers the new instance as one more listener on the
	 * same components.
	 */
	public AddString()           // Default Constructor 
	{ 
		System.out.println("DEBUG - AddString.AddString() START");
		main = Main.MainClass;
		util = main.util;
		contentPane = Main.contentPane;

 		blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);
 		blackerLine = BorderFactory.createLineBorder(Color.BLACK, 2);

		// Each format shows whole numbers only. A DecimalFormat with a maximum integer count
		// formats only the low-order digits, so the three-digit jar format would show 1234 as 234;
		// addresses get eight digits and repeater radio addresses ten.
		AddressNumberFormat = NumberFormat.getNumberInstance(); 
	    AddressNumberFormat.setMaximumIntegerDigits(8);
   		AddressNumberFormat.setMaximumFractionDigits(0);
   		AddressNumberFormat.setMinimumFractionDigits(0);

		RadioAddressNumberFormat = NumberFormat.getNumberInstance(); 
	    RadioAddressNumberFormat.setMaximumIntegerDigits(10);
   		RadioAddressNumberFormat.setMaximumFractionDigits(0);
   		RadioAddressNumberFormat.setMinimumFractionDigits(0);

		JarNumberFormat = NumberFormat.getNumberInstance(); 
	    JarNumberFormat.setMaximumIntegerDigits(3);
   		JarNumberFormat.setMaximumFractionDigits(0);
   		JarNumberFormat.setMinimumFractionDigits(0);

		// The title is centred in a 400-pixel-wide label at x 200, y 40.
		AddStringTitle.setBounds(200, 2 * row, 400, row);
		AddStringTitle.setFont(Main.title);

		initializing.setForeground(MagentaColor);
		initializing.setFont(fnt);
		// Holds the "Initializing" and "Discovering" notices that UpdateAddString writes on every
		// refresh it does not skip.
		initializing.setBounds(10, 3*row, 300, row); 

		AddBatterySensorPanel.setLayout(null);
		// Sits at x 405, y 80, 385 wide and 16*20+10 = 330 high, to the right of the string setup
		// panel. With a null layout every child must get explicit bounds or it will not be seen.
		AddBatterySensorPanel.setBounds(405, 4 * row, 385, (16*row)+(row/2));
		AddBatterySensorPanel.setBackground(Main.BackgColor);

		JarNumberField = new JFormattedTextField(JarNumberFormat);
		AddBatterySensorPanel.add(JarNumberField);        
		JarNumberField.setBounds(10, 1 * row,  50, row);
		// InitField also registers this object for focus and "value" events, so this field feeds
		// focusGained, focusLost and propertyChange.
		InitField(JarNumberField);

		AddBatterySensorPanel.add(JarNumberLabel);        
		JarNumberLabel.setBounds(70, 1 * row, 120, row);
		JarNumberLabel.setText("Jar Number");

		// Site Controller Data.
		SiteControllerDataPanel.setLayout(null);  
		// Nested inside the battery panel at x 175, y 20. UpdateAddString fills its three labels
		// with the jar count, the jar type and the string type read from xport.
		SiteControllerDataPanel.setBounds(175, 1 * row, 200, (4 * row)+(row/2));
		SiteControllerDataPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Site Controller Data ")); 
		SiteControllerDataPanel.setBackground(Main.BackgColor);

		JarsLabel.setBounds(10, 1 * row, 190, row);
		SiteControllerDataPanel.add(JarsLabel);
		JarTypeLabel.setBounds(10, 2 * row, 190, row);
		SiteControllerDataPanel.add(JarTypeLabel);
		HighVoltageLabel.setBounds(10, 3 * row, 190, row);
		SiteControllerDataPanel.add(HighVoltageLabel);
		AddBatterySensorPanel.add(SiteControllerDataPanel);      

		BatterySensorAddressField = new JFormattedTextField(AddressNumberFormat);
		AddBatterySensorPanel.add(BatterySensorAddressField);        
		BatterySensorAddressField.setBounds(10, 4 * row, 100, row);
		InitField(BatterySensorAddressField);
				
		AddBatterySensorPanel.add(BatterySensorAddressLabel);        
		// The label sits one row above its field, at y 60 against the field's y 80.
		BatterySensorAddressLabel.setBounds(10, 3*row, 200, row);
		BatterySensorAddressLabel.setText("Battery Sensor Address");

		// Sensor Type Selection.
		Type2Button.setBackground(Main.BackgColor);
		Type3Button.setBackground(Main.BackgColor);
		Type6Button.setBackground(Main.BackgColor);
		Type12Button.setBackground(Main.BackgColor);
		Type16Button.setBackground(Main.BackgColor);

		SensorTypeGroup.add(Type2Button);
		SensorTypeGroup.add(Type3Button);
		SensorTypeGroup.add(Type6Button);
		SensorTypeGroup.add(Type12Button);
		SensorTypeGroup.add(Type16Button);
			
		SensorTypePanel.setBounds(10, 6 * row, 365, 4 * row);
		// GridLayout with nonzero rows ignores the column count and computes it. Five buttons over
		// 2 rows gives ceil(5/2) = 3 columns, so the layout has two rows of three with one empty
		// cell.
		SensorTypePanel.setLayout(new GridLayout(2,2));
		SensorTypePanel.add(Type2Button);
		SensorTypePanel.add(Type3Button);
		SensorTypePanel.add(Type6Button);
		SensorTypePanel.add(Type12Button);
		SensorTypePanel.add(Type16Button);
		SensorTypePanel.setBackground(Main.BackgColor);
						
		// Each type button is handled in actionPerformed, which records the type and retitles the
		// panel as an override.
		Type2Button.addActionListener(this);
		Type3Button.addActionListener(this);
		Type6Button.addActionListener(this);
		Type12Button.addActionListener(this);
		Type16Button.addActionListener(this);

		AddBatterySensorPanel.add(SensorTypePanel);

		// String Type Selection.
		LowVoltageStringButton.setBackground(Main.BackgColor);
		HighVoltageStringButton.setBackground(Main.BackgColor);

		StringTypeGroup.add(LowVoltageStringButton);
		StringTypeGroup.add(HighVoltageStringButton);
			
		StringTypePanel.setBounds(10, 11 * row, 365, 3 * row);
		// With one fixed row, the two buttons are laid out side by side in two columns.
		StringTypePanel.setLayout(new GridLayout(1,1));
		StringTypePanel.add(LowVoltageStringButton);
		StringTypePanel.add(HighVoltageStringButton);
		StringTypePanel.setBackground(Main.BackgColor);
						
		LowVoltageStringButton.addActionListener(this);
		HighVoltageStringButton.addActionListener(this);

		AddBatterySensorPanel.add(StringTypePanel);

		AddBatterySensorPanel.add(AddBatterySensorButton);        
		// The buttons sit at y = 15*20+2 = 302 and are 16 high, inside the panel's 330-pixel
		// height.
		AddBatterySensorButton.setBounds(10, (15 * row)+2, 180, (row-4));
		AddBatterySensorButton.setText("Add Battery Sensor");
		InitButton(AddBatterySensorButton);

		AddBatterySensorPanel.add(DeleteBatterySensorButton);        
		DeleteBatterySensorButton.setBounds(230, (15 * row)+2, 140, (row-4));
		DeleteBatterySensorButton.setText("Delete Battery Sensor");
		InitButton(DeleteBatterySensorButton);

		// String Setup Panel.
		StringSetupPanel.setBounds(10, 4 * row, 385, (13*row)+(row/2));
		StringSetupPanel.setLayout(null);
		StringSetupPanel.setBorder(BorderFactory.createTitledBorder(blackerLine, " Configure String "));
		StringSetupPanel.setBackground(Main.BackgColor);

			//	Select String Panel.
			SelectStringPanel.setBounds(10, 1 * row, 155, 3*row);
			SelectStringPanel.setLayout(null);
			SelectStringPanel.add(SelectStringSpinner);
			SelectStringPanel.add(SelectStringSpinnerLabel);        
			SelectStringPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select a String ")); 
			SelectStringPanel.setBackground(Main.BackgColor);

			SelectStringSpinnerLabel.setText("This String");

			SelectStringSpinner.setToolTipText("String Number");
			SelectStringSpinner.setBounds(10,  1 * row, 45, row);
			SelectStringSpinnerLabel.setBounds(60, 1 * row, 100, row);
			SelectStringSpinnerLabel.setText("String Number");
			// A spin runs stateChanged, which switches main.String and reloads the jar number, the
			// address and both type panels.
			SelectStringSpinner.addChangeListener(this);
			
			StringSetupPanel.add(SelectStringPanel);

			// The three status lines at x 175, rows 1 to 3, get their text from UpdateAddString
			// according to the string's communications option.
			Status1Value.setBounds(175, 1 * row, 200, row);
			Status1Value.setText("Status 1");
			StringSetupPanel.add(Status1Value);

			Status2Value.setBounds(175, 2 * row, 200, row);
			Status2Value.setText("Status 2");
			StringSetupPanel.add(Status2Value);

			Status3Value.setBounds(175, 3 * row, 200, row);
			Status3Value.setText("");
			StringSetupPanel.add(Status3Value);
			
			// String Communications Selection.
			WiredButton.setBackground(Main.BackgColor);
			InternalWirelessButton.setBackground(Main.BackgColor);
			RemoteWirelessButton.setBackground(Main.BackgColor);
			RepeaterWirelessButton.setBackground(Main.BackgColor);

			StringCommGroup.add(WiredButton);
			StringCommGroup.add(InternalWirelessButton);
			StringCommGroup.add(RemoteWirelessButton);
			StringCommGroup.add(RepeaterWirelessButton);
			
			// Shown only when the string's communications option is 1 to 4. A click writes the new
			// option through actionPerformed with update object 160.
			StringCommPanel.setBounds(10, 4 * row, 365, 3 * row);
			StringCommPanel.setLayout(new GridLayout(2,2));
			StringCommPanel.add(WiredButton);
			StringCommPanel.add(WiredButton);
			StringCommPanel.add(InternalWirelessButton);
			StringCommPanel.add(RemoteWirelessButton);
			StringCommPanel.add(RepeaterWirelessButton);
			StringCommPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select a method for String Communications ")); 
			StringCommPanel.setBackground(Main.BackgColor);
						
			WiredButton.addActionListener(this);	
			InternalWirelessButton.addActionListener(this);	
			RemoteWirelessButton.addActionListener(this);	
			RepeaterWirelessButton.addActionListener(this);	

			StringSetupPanel.add(StringCommPanel);        

			StringSetupPanel.add(DeleteStringButton);        
			DeleteStringButton.setBounds(10, (12 * row)+2, 180, (row-4));
			DeleteStringButton.setText("Delete String");
			InitButton(DeleteStringButton);

			// Primary Radio Selection.
			PrimaryRadio1Button.setBackground(Main.BackgColor);
			PrimaryRadio2Button.setBackground(Main.BackgColor);
			PrimaryRadio3Button.setBackground(Main.BackgColor);

			RadioGroup.add(PrimaryRadio1Button);
			RadioGroup.add(PrimaryRadio2Button);
			RadioGroup.add(PrimaryRadio3Button);
			
			// The primary radio selector (x 10 to 170) and the repeater selector (x 175 to 375)
			// share row 140, as do the driver selector (x 10 to 210) and the remote radio selector
			// (x 215 to 375). UpdateAddString shows only pairs that fit side by side: primary
			// alone, driver with remote, or primary with repeater.
			PrimaryRadioSelectionPanel.setBounds(10, 7 * row, 160, 3 * row);
			// Three buttons in two fixed rows give two columns, so the fourth cell stays empty.
			PrimaryRadioSelectionPanel.setLayout(new GridLayout(2,2));
			PrimaryRadioSelectionPanel.add(PrimaryRadio1Button);
			PrimaryRadioSelectionPanel.add(PrimaryRadio2Button);
			PrimaryRadioSelectionPanel.add(PrimaryRadio3Button);
			PrimaryRadioSelectionPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select a Primary Radio ")); 
			PrimaryRadioSelectionPanel.setBackground(Main.BackgColor);
						
			PrimaryRadio1Button.addActionListener(this);	
			PrimaryRadio2Button.addActionListener(this);	
			PrimaryRadio3Button.addActionListener(this);	

			StringSetupPanel.add(PrimaryRadioSelectionPanel);        

			// Remote Radio Driver Selection.
			RemoteRadioDriver1Button.setBackground(Main.BackgColor);
			RemoteRadioDriver2Button.setBackground(Main.BackgColor);
			RemoteRadioDriver3Button.setBackground(Main.BackgColor);

			DriverGroup.add(RemoteRadioDriver1Button);
			DriverGroup.add(RemoteRadioDriver2Button);
			DriverGroup.add(RemoteRadioDriver3Button);
			
			RemoteRadioDriverSelectionPanel.setBounds(10, 7 * row, 200, 3 * row);
			RemoteRadioDriverSelectionPanel.setLayout(new GridLayout(2,2));
			RemoteRadioDriverSelectionPanel.add(RemoteRadioDriver1Button);
			RemoteRadioDriverSelectionPanel.add(RemoteRadioDriver2Button);
			RemoteRadioDriverSelectionPanel.add(RemoteRadioDriver3Button);
			RemoteRadioDriverSelectionPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select a Remote Radio Driver ")); 
			RemoteRadioDriverSelectionPanel.setBackground(Main.BackgColor);
						
			RemoteRadioDriver1Button.addActionListener(this);	
			RemoteRadioDriver2Button.addActionListener(this);	
			RemoteRadioDriver3Button.addActionListener(this);	

			StringSetupPanel.add(RemoteRadioDriverSelectionPanel);        

			// Remote Radio Selection.
			RemoteRadio1Button.setBackground(Main.BackgColor);
			RemoteRadio2Button.setBackground(Main.BackgColor);

			RemoteRadioGroup.add(RemoteRadio1Button);
			RemoteRadioGroup.add(RemoteRadio2Button);
			
			RemoteRadioSelectionPanel.setBounds(215, 7 * row, 160, 3 * row);
			// Two buttons in two fixed rows give a single column, one radio above the other.
			RemoteRadioSelectionPanel.setLayout(new GridLayout(2,2));
			RemoteRadioSelectionPanel.add(RemoteRadio1Button);
			RemoteRadioSelectionPanel.add(RemoteRadio2Button);
			RemoteRadioSelectionPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select a Remote Radio ")); 
			RemoteRadioSelectionPanel.setBackground(Main.BackgColor);
						
			RemoteRadio1Button.addActionListener(this);	
			RemoteRadio2Button.addActionListener(this);	

			StringSetupPanel.add(RemoteRadioSelectionPanel);        

			// Repeater Selection.
			Repeater1Button.setBackground(Main.BackgColor);
			Repeater2Button.setBackground(Main.BackgColor);
			Repeater3Button.setBackground(Main.BackgColor);
			Repeater4Button.setBackground(Main.BackgColor);

			RepeaterGroup.add(Repeater1Button);
			RepeaterGroup.add(Repeater2Button);
			RepeaterGroup.add(Repeater3Button);
			RepeaterGroup.add(Repeater4Button);
			
			RepeaterSelectionPanel.setBounds(175, 7 * row, 200, 3 * row);
			RepeaterSelectionPanel.setLayout(new GridLayout(2,2));
			RepeaterSelectionPanel.add(Repeater1Button);
			RepeaterSelectionPanel.add(Repeater2Button);
			RepeaterSelectionPanel.add(Repeater3Button);
			RepeaterSelectionPanel.add(Repeater4Button);
			RepeaterSelectionPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select a Repeater ")); 
			RepeaterSelectionPanel.setBackground(Main.BackgColor);
						
			Repeater1Button.addActionListener(this);	
			Repeater2Button.addActionListener(this);	
			Repeater3Button.addActionListener(this);	
			Repeater4Button.addActionListener(this);	

			StringSetupPanel.add(RepeaterSelectionPanel);        

			// Radio Set Up Buttons.
			PrimaryRadioSetupButton.setBounds(10, (10 * row)+2, 160, (row-4));
			InitButton(PrimaryRadioSetupButton);
			StringSetupPanel.add(PrimaryRadioSetupButton);

			RemoteRadioSetupButton.setBounds(10, (10 * row)+2, 200, (row-4));
			InitButton(RemoteRadioSetupButton);
			StringSetupPanel.add(RemoteRadioSetupButton);

			RepeaterRadioSetupButton.setBounds(175, (10 * row)+2, 200, (row-4));
			InitButton(RepeaterRadioSetupButton);
			StringSetupPanel.add(RepeaterRadioSetupButton);

		// Primary Radio Setup Panel.
		PrimaryRadioSetupPanel.setBounds(10, 16 * row, 385, 5 * row);
		PrimaryRadioSetupPanel.setLayout(null);
		PrimaryRadioSetupPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Primary Radio Setup ")); 
		PrimaryRadioSetupPanel.setBackground(Main.BackgColor);

		PrimaryRadioSetupPanel.add(PrimaryRadioChannelSpinner);
		PrimaryRadioChannelSpinner.setBounds(10,  1 * row, 45, row);
		PrimaryRadioSetupPanel.add(PrimaryRadioChannelSpinnerLabel);
		PrimaryRadioChannelSpinnerLabel.setBounds(60, 1 * row, 100, row);
		PrimaryRadioChannelSpinnerLabel.setText("Channel Number");
		PrimaryRadioChannelSpinner.addChangeListener(this);
			
		PrimaryRadioSetupPanel.add(PrimaryRadioOutputPowerSpinner);
		PrimaryRadioOutputPowerSpinner.setBounds(180, 1 * row, 35, row);
		PrimaryRadioSetupPanel.add(PrimaryRadioOutputPowerSpinnerLabel);
		PrimaryRadioOutputPowerSpinnerLabel.setBounds(225, 1 * row, 100, row);
		PrimaryRadioOutputPowerSpinnerLabel.setText("Output Power");
		PrimaryRadioOutputPowerSpinner.addChangeListener(this);
			
		PrimaryRadioSetupPanel.setVisible(false);

		// Remote Radio Setup Panel.
		RemoteRadioSetupPanel.setBounds(10, 16 * row, 385, 5 * row);
		RemoteRadioSetupPanel.setLayout(null);
		RemoteRadioSetupPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Remote Radio Setup ")); 
		RemoteRadioSetupPanel.setBackground(Main.BackgColor);

		RemoteRadioSetupPanel.add(RemoteRadioChannelSpinner);
		RemoteRadioChannelSpinner.setBounds(10,  1 * row, 45, row);
		RemoteRadioSetupPanel.add(RemoteRadioChannelSpinnerLabel);
		RemoteRadioChannelSpinnerLabel.setBounds(60, 1 * row, 100, row);
		RemoteRadioChannelSpinnerLabel.setText("Channel Number");
		RemoteRadioChannelSpinner.addChangeListener(this);
			
		RemoteRadioSetupPanel.add(RemoteRadioOutputPowerSpinner);
		RemoteRadioOutputPowerSpinner.setBounds(200, 1 * row, 40, row);
		RemoteRadioSetupPanel.add(RemoteRadioOutputPowerSpinnerLabel);
		RemoteRadioOutputPowerSpinnerLabel.setBounds(250, 1 * row, 100, row);
		RemoteRadioOutputPowerSpinnerLabel.setText("Output Power");
		RemoteRadioOutputPowerSpinner.addChangeListener(this);
			
		RemoteRadioSetupPanel.setVisible(false);

		// Repeater Radio Setup Panel.
		RepeaterRadioSetupPanel.setBounds(10, 16 * row, 385, 5 * row);
		RepeaterRadioSetupPanel.setLayout(null);
		RepeaterRadioSetupPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Repeater Radio Setup ")); 
		RepeaterRadioSetupPanel.setBackground(Main.BackgColor);

			RepeaterRadioSetupPanel.add(RepeaterRadioChannelSpinner);
			RepeaterRadioChannelSpinner.setBounds(10,  1 * row, 45, row);
			RepeaterRadioSetupPanel.add(RepeaterRadioChannelSpinnerLabel);
			RepeaterRadioChannelSpinnerLabel.setBounds(60, 1 * row, 100, row);
			RepeaterRadioChannelSpinnerLabel.setText("Channel Number");
			RepeaterRadioChannelSpinner.addChangeListener(this);
				
			RepeaterRadioSetupPanel.add(RepeaterRadioOutputPowerSpinner);
			RepeaterRadioOutputPowerSpinner.setBounds(200, 1 * row, 40, row);
			RepeaterRadioSetupPanel.add(RepeaterRadioOutputPowerSpinnerLabel);
			RepeaterRadioOutputPowerSpinnerLabel.setBounds(250, 1 * row, 100, row);
			RepeaterRadioOutputPowerSpinnerLabel.setText("Output Power");
			RepeaterRadioOutputPowerSpinner.addChangeListener(this);
					
		RepeaterRadioSetupPanel.setVisible(false);

		RepeaterRadioAddressField = new JFormattedTextField(RadioAddressNumberFormat);
		RepeaterRadioSetupPanel.add(RepeaterRadioAddressField);        
		// The address row sits below the channel and power spinners, at y 60 inside the repeater
		// panel.
		RepeaterRadioAddressField.setBounds(10, 3 * row, 90, row);
		InitField(RepeaterRadioAddressField);

		RepeaterRadioSetupPanel.add(RadioAddressLabel);        
		RadioAddressLabel.setBounds(110, 3 * row, 100, row);
		RadioAddressLabel.setText("Address");

	} // AddString()

	/**
	 * Prepares the screen on each entry and always returns 0. It sets xport first, because
	 * everything after it reads xport's tables. It sets DisplayMode to 14 last, since
	 * UpdateAddString does nothing until that mode is set.
	 */
	public int SetupAddString( )
	{
		if( xport == null )xport = main.xport;
		System.out.println("DEBUG - AddString.SetupAddString()");

		// Starts on string 1, matching the spinner value set further down.
		main.String = 1;
		Main.Battery = 0;  // NO BATTERY SENSOR.

		main.SetupEmptyScreen();

		if( contentPane == null ) contentPane = Main.contentPane;
		// These xport flags are set fresh on every entry: the string update and string request
		// flags on, and the battery and device ones off.
		xport.updateString = 1;
		xport.updateBattery = 0;
		xport.StringRequest = 1;
		xport.BatteryRequest = 0;
		xport.DeviceRequest = 0;

		AddStringTitle.setText( "Add Strings and Battery Sensors"); 
		contentPane.add(AddStringTitle);
		contentPane.add(initializing);
		contentPane.add(Main.ReturnToOverviewButton);        
		// Focus starts on the return button, so neither address field begins in the cleared-flag
		// state that focusGained sets for them.
		Main.ReturnToOverviewButton.requestFocus();        

		// These must be set before InitilaizeRepeater below, which indexes the repeater tables
		// with SelectedRepeater = 1.
		SelectedRepeater        = 1;  // Repeaters 1 - 4.
		SelectedPrimaryRadio    = 1;  // Primary Radios 1-3.
		SelectedRemoteRadio     = 1;  // Remote A(1) or B(2) Radios.
		SelectedRemoteDriver    = 1;  // Remote Radio Drivers 1, 2, or 3.
		SelectedSensorType      = 0;  // Sensor Types.
		SelectedRadioPanel      = 0;  // No Radio Panel is Selected

		contentPane.add(StringSetupPanel);
		contentPane.add(AddBatterySensorPanel);
		contentPane.add(PrimaryRadioSetupPanel);
		PrimaryRadioSetupPanel.setVisible( false );
		contentPane.add(RemoteRadioSetupPanel);
		RemoteRadioSetupPanel.setVisible( false );
		contentPane.add(RepeaterRadioSetupPanel);
		RepeaterRadioSetupPanel.setVisible( false );

		// SpinnerNumberModel fires only when the new value differs from the old one. If the
		// spinner was left on string 3, this runs stateChanged's string-switch branch for string
		// 1; if it was already on 1, nothing fires.
		SelectStringSpinnerModel.setValue(new Integer( (int) main.String));

		// The listener is removed so this setValue does not reach propertyChange and reload the
		// address and type. The next free jar is the count plus one: a string with 5 jars gives
		// 6.0 in the field and JarToBeAdded 6.
		JarNumberField.removePropertyChangeListener("value", this);
		JarNumberField.setValue(new Double(xport.pbtBatStringBatteries[main.String]+1));
		main.JarToBeAdded = (short) (xport.pbtBatStringBatteries[main.String]+1);
		JarNumberField.addPropertyChangeListener("value", this);

		BatterySensorAddressField.removePropertyChangeListener("value", this);
		// The address field is cleared to 0 with its listener detached, so no property event runs.
		BatterySensorAddressField.setValue(new Double( 00 ));
		BatterySensorAddressField.addPropertyChangeListener("value", this);

		InitilaizeRepeater(); // Loads the selected repeater's settings.
		InitializeJarType();
		InitializeStringType();
		Main.DisplayMode = 14; // String setup display.
		contentPane.repaint();
		return 0;
	}
	
	/**
	 * Selects the sensor-type button matching the table entry for the current string and
	 * JarToBeAdded, and resets the panel title that an override click may have changed. For
	 * example, an entry of 12 selects Type12Button; a jar outside 0 to 32 or an unknown entry
	 * leaves jarType at 0, so no button stays selected.
	 */
	void InitializeJarType()
	{
		byte jarType = 0;
		if(main.JarToBeAdded >= 0 && main.JarToBeAdded <= 32) jarType = xport.pbtBatJarType[main.String][main.JarToBeAdded];
		SensorTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Sensor Type from Site Controller (Sensor 1) ")); 
		if( jarType == 2 )
		{
			SelectedSensorType = 2;
			Type2Button.setSelected( true );
		}
		else if( jarType == 3 )
		{
			SelectedSensorType = 3;
			Type3Button.setSelected( true );
		}
		else if( jarType == 6 )
		{
			SelectedSensorType = 6;
			Type6Button.setSelected( true );
		}
		else if( jarType == 12 )
		{
			SelectedSensorType = 12;
			Type12Button.setSelected( true );
		}
		else if( jarType == 16 )
		{
			SelectedSensorType = 16;
			Type16Button.setSelected( true );
		}
		else
		{
			SelectedSensorType = 0;
			SensorTypeGroup.clearSelection();
		}
	}
	/**
	 * Mirrors the string's type from xport into the two buttons and SelectedStringType, and names
	 * the string in the title. For string 3 of type 2 the title reads " String 3 Type from Site
	 * Controller" and High Voltage is selected; any value other than 1 or 2 clears both buttons.
	 */
	void InitializeStringType()
	{
		StringTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " String " + main.String + " Type from Site Controller")); 
		if( xport.pbtBatStringType[main.String] == 1 )
		{
			SelectedStringType = 1;
			LowVoltageStringButton.setSelected( true );
		}
		else if( xport.pbtBatStringType[main.String] == 2 )
		{
			SelectedStringType = 2;
			HighVoltageStringButton.setSelected( true );
		}
		else
		{
			SelectedStringType = 0;
			StringTypeGroup.clearSelection();
		}
	}

	void InitilaizeRepeater()   // Loads the selected repeater's address, channel and output power.
	{
		RepeaterRadioAddressField.removePropertyChangeListener("value", this);
		// Each of the three reloads detaches the listener first, so loading the repeater's stored
		// values is not taken as an edit and does not fill xport's update fields.
		RepeaterRadioAddressField.setValue(new Double(xport.RepeaterAddress[SelectedRepeater]));
		RepeaterRadioAddressField.addPropertyChangeListener("value", this);

		RepeaterRadioChannelSpinner.removeChangeListener(this);
		RepeaterRadioChannelSpinnerModel.setValue(new Integer( xport.RepeaterRadioChannel[SelectedRepeater]));
		RepeaterRadioChannelSpinner.addChangeListener(this);

		RepeaterRadioOutputPowerSpinner.removeChangeListener(this);
		RepeaterRadioOutputPowerSpinnerModel.setValue(new Integer( xport.RepeaterRadioOutputPower[SelectedRepeater])); // Output Power Range is 1 to 4 - Battery String Setup.
		RepeaterRadioOutputPowerSpinner.addChangeListener(this);
	}

    /**
     * Gives a label the screen's foreground colour and the bold 12-point font.
     */
    static void SetColorAndFont(JLabel lbl)
 	{
		lbl.setForeground(ForegColor); 
		lbl.setFont(fnt);
   		return;
	}

	/**
	 * Every button gets the same action command, "Action", so actionPerformed tells buttons apart
	 * by source object, not by command.
	 */
	void InitButton(JButton button)
	{
		button.setForeground(ForegColor);
		button.setFont(fnt);
		button.addActionListener(this);
		button.setEnabled(true);
		button.setActionCommand("Action");
		button.setRolloverEnabled(true); 
		button.setBorder(Main.bevelBorder2);
	}

	/**
	 * Reloads the whole screen from xport. The argument selects which entry of the
	 * communications-option and string-status tables decides the layout and the first status line,
	 * while all other lookups use main.String.
	 */
	public void UpdateAddString(int button)
	{
		if( xport == null )xport = main.xport;
		// SkipUpdate counts refreshes to drop. Each call lowers it by one and returns before
		// touching anything, including the initializing label. After a communications click sets
		// it to 4, the next four calls return at once and the fifth refreshes.
		if( SkipUpdate > 0 )
		{
			SkipUpdate--;
			return;
		}
		// This notice is updated before the display-mode check, so it stays current even while
		// another display mode is active.
		if( xport.targetInitialized == 0) initializing.setText("Site Controller Initializing");
		else if( xport.discovering == 1) initializing.setText("Discovering Sensors");
		else initializing.setText("");
		if( Main.DisplayMode != 14 ) return; // Only while the string setup display is shown.

		// Option 1 is wired: all radio selectors and setup buttons are hidden, the string type
		// choice is shown, and the first status line comes from util.StringStatus.
		if(xport.ucPbtBatStringCommunicationsOption[button] == 1)
		{
			StringCommPanel.setVisible(true);

			WiredButton.setSelected(true);

			PrimaryRadioSelectionPanel.setVisible(false);
			RemoteRadioDriverSelectionPanel.setVisible(false);
			RemoteRadioSelectionPanel.setVisible(false);
			RepeaterSelectionPanel.setVisible(false);

			PrimaryRadioSetupButton.setVisible(false);
			RemoteRadioSetupButton.setVisible(false);
			RepeaterRadioSetupButton.setVisible(false);

			StringTypePanel.setVisible(true);

			Status1Value.setText(util.StringStatus(xport.pbtBatStringStatus[button]));
			Status2Value.setText(" ");
			Status3Value.setText(" ");
		}
		else if(xport.ucPbtBatStringCommunicationsOption[button] == 2)
		{
			// Option 2 is internal wireless: only the primary radio selector and its setup button
			// are shown. The string is treated as high voltage. The status line reads online for
			// 1, offline for 2, and unknown for any other value.
			StringCommPanel.setVisible(true);

			InternalWirelessButton.setSelected(true);

			PrimaryRadioSelectionPanel.setVisible(true);
			RemoteRadioSelectionPanel.setVisible(false);
			RepeaterSelectionPanel.setVisible(false);
			RemoteRadioDriverSelectionPanel.setVisible(false);

			PrimaryRadioSetupButton.setVisible(true);
			PrimaryRadioSetupButton.setText("Primary Radio " + SelectedPrimaryRadio + " Setup"); 
			RemoteRadioSetupButton.setVisible(false);
			RepeaterRadioSetupButton.setVisible(false);


			StringTypePanel.setVisible(false);
			SelectedStringType = 2; // high Voltage String.

			if( xport.PrimaryRadioComStatus[SelectedPrimaryRadio] == 1 ) Status1Value.setText("Primary Radio " + SelectedPrimaryRadio + " Online"); // Online
			else if( xport.PrimaryRadioComStatus[SelectedPrimaryRadio] == 2 ) Status1Value.setText("Primary Radio " + SelectedPrimaryRadio + " Offline"); // Offline
			else Status1Value.setText("Primary Radio " + SelectedPrimaryRadio + " Status Unknown");  
			Status2Value.setText(" ");
			Status3Value.setText(" ");
		}
		else if( xport.ucPbtBatStringCommunicationsOption[button] == 3)
		{
			// Option 3 is remote wireless: the driver and remote radio selectors are shown
			// together. With driver 2 and radio 2 selected, the setup button reads "Driver 2,
			// Remote Radio B Setup".
			StringCommPanel.setVisible(true);

			RemoteWirelessButton.setSelected(true);

			PrimaryRadioSelectionPanel.setVisible(false);
			RemoteRadioSelectionPanel.setVisible(true);
			RemoteRadioDriverSelectionPanel.setVisible(true);
			RepeaterSelectionPanel.setVisible(false);

			PrimaryRadioSetupButton.setVisible(false);
			RemoteRadioSetupButton.setVisible(true);
			RemoteRadioSetupButton.setText("Driver " + SelectedRemoteDriver + ", Remote Radio " + RemoteRadioLetter(SelectedRemoteRadio) + " Setup"); 
			RepeaterRadioSetupButton.setVisible(false);

			StringTypePanel.setVisible(false);
			SelectedStringType = 2; // high Voltage String.

			Status1Value.setText(" ");
			if( xport.RemoteRadioComStatus[SelectedRemoteDriver][SelectedRemoteRadio] == 1 ) Status2Value.setText("Remote Radio " + SelectedRemoteRadio + " Online"); // Online
			else if( xport.RemoteRadioComStatus[SelectedRemoteDriver][SelectedRemoteRadio] == 2 ) Status2Value.setText("Remote Radio " + SelectedRemoteRadio + " Offline"); // Offline
			else Status2Value.setText("Remote Radio " + SelectedRemoteRadio + " Status Unknown"); 
			Status3Value.setText(" ");
		}
		else if( xport.ucPbtBatStringCommunicationsOption[button] == 4)
		{
			// Option 4 is repeater wireless: the primary radio and repeater selectors are shown
			// with both setup buttons. With primary radio 1 and repeater 3, the buttons read
			// "Primary Radio 1 Setup" and "Repeater Radio 3 Setup".
			StringCommPanel.setVisible(true);

			RepeaterWirelessButton.setSelected(true);

			PrimaryRadioSelectionPanel.setVisible(true);
			RemoteRadioSelectionPanel.setVisible(false);
			RepeaterSelectionPanel.setVisible(true);
			RemoteRadioDriverSelectionPanel.setVisible(false);

			PrimaryRadioSetupButton.setVisible(true);
			PrimaryRadioSetupButton.setText("Primary Radio " + SelectedPrimaryRadio + " Setup");  
			RemoteRadioSetupButton.setVisible(false);
			RepeaterRadioSetupButton.setVisible(true);
			RepeaterRadioSetupButton.setText("Repeater Radio " + SelectedRepeater + " Setup");  

			StringTypePanel.setVisible(false);
			SelectedStringType = 2; // high Voltage String.

			if( xport.PrimaryRadioComStatus[SelectedPrimaryRadio] == 1 ) Status1Value.setText("Primary Radio " + SelectedPrimaryRadio + " Online"); // Online
			else if( xport.PrimaryRadioComStatus[SelectedPrimaryRadio] == 2 ) Status1Value.setText("Primary Radio " + SelectedPrimaryRadio + " Offline"); // Offline
			else Status1Value.setText("Primary Radio " + SelectedPrimaryRadio + " Status Unknown"); 
			if( xport.RepeaterRadioComStatus[SelectedRepeater] == 1 ) Status2Value.setText("Repeater Radio " + SelectedRepeater + " Online"); // Online
			else if( xport.RepeaterRadioComStatus[SelectedRepeater] == 2 ) Status2Value.setText("Repeater Radio " + SelectedRepeater + " Offline"); // Offline
			else Status2Value.setText("Repeater Radio " + SelectedRepeater + " Status Unknown");
			Status3Value.setText(" ");
		}
		else
		{
			// Any other option value, 0 included, hides the communications panel. It selects Wired
			// inside the hidden group, sets the string type to unknown, and prompts the user to
			// add a sensor.
			StringCommPanel.setVisible(false);

			WiredButton.setSelected(true);

			PrimaryRadioSelectionPanel.setVisible(false);
			RemoteRadioDriverSelectionPanel.setVisible(false);
			RemoteRadioSelectionPanel.setVisible(false);
			RepeaterSelectionPanel.setVisible(false);

			PrimaryRadioSetupButton.setVisible(false);
			RemoteRadioSetupButton.setVisible(false);
			RepeaterRadioSetupButton.setVisible(false);

			StringTypePanel.setVisible(true);

			SelectedStringType = 0;
			Status1Value.setText("String not Installed");
			Status2Value.setText("Add a sensor to initialize the string.");
			Status3Value.setText(" ");
		}

		// The titles and labels are built from main.String. For example, string 2 holding 4 jars
		// shows "4 Jars presently on String 2".
		AddBatterySensorPanel.setBorder(BorderFactory.createTitledBorder(blackerLine, " Add Battery Sensor to String " + main.String + " ")); 
		JarsLabel.setText(xport.pbtBatStringBatteries[main.String] + " Jars presently on String " + main.String); 
		if( xport.pbtBatStringType[main.String] == 2 ) HighVoltageLabel.setText("High Voltage String"); 
		else if( xport.pbtBatStringType[main.String] == 1 ) HighVoltageLabel.setText("Low Voltage String"); 
		else HighVoltageLabel.setText("Unknown String Type, " + xport.pbtBatStringType[main.String]);
		// Uses the same 0 to 32 bound as InitializeJarType to guard the second table index;
		// outside it the jar-type label keeps its previous text.
		if(main.JarToBeAdded >= 0 && main.JarToBeAdded <= 32) 
		{
			if( xport.pbtBatJarType[main.String][main.JarToBeAdded] == 2 ) JarTypeLabel.setText("1 Cell Lead/Acid (2V)"); // 2
			else if( xport.pbtBatJarType[main.String][main.JarToBeAdded] == 3 ) JarTypeLabel.setText("1 Cell NiCad (1.2V)"); // 3
			else if( xport.pbtBatJarType[main.String][main.JarToBeAdded] == 6 ) JarTypeLabel.setText("3 Cell Lead/Acid (6V)"); // 6
			else if( xport.pbtBatJarType[main.String][main.JarToBeAdded] == 12 ) JarTypeLabel.setText("6 Cell Lead/Acid (12V)"); // 12
			else if( xport.pbtBatJarType[main.String][main.JarToBeAdded] == 16 ) JarTypeLabel.setText("8 Cell Lead/Acid (16V)"); // 16
			else JarTypeLabel.setText("Unknown Sensor Type, " + xport.pbtBatJarType[main.String][main.JarToBeAdded]);
		}

// Sensor Type Selection.
		if( SelectedSensorType != 0 ); // Keep a sensor type that is already selected.
		else InitializeJarType();

		// The setup buttons set SelectedRadioPanel to 1, 2 or 3, and the communications buttons
		// and string spinner reset it to 0. This chooses which of the three same-place setup
		// panels is visible.
		if( SelectedRadioPanel == 1 ) // Primary Radio
		{
			PrimaryRadioSetupPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Primary Radio " + SelectedPrimaryRadio + " Setup ")); 
			PrimaryRadioSetupPanel.setVisible(true);
			RemoteRadioSetupPanel.setVisible(false);
			RepeaterRadioSetupPanel.setVisible(false);
		}
		else if( SelectedRadioPanel == 2 ) // Remote Radio
		{
			RemoteRadioSetupPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Driver " + SelectedRemoteDriver + ", Remote Radio " + RemoteRadioLetter(SelectedRemoteRadio) + " Setup ")); 
			PrimaryRadioSetupPanel.setVisible(false);
			RemoteRadioSetupPanel.setVisible(true);
			RepeaterRadioSetupPanel.setVisible(false);
		}
		else if( SelectedRadioPanel == 3 ) // Repeater Radio
		{
			RepeaterRadioSetupPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Repeater " + SelectedRepeater + " Radio Setup ")); 
			PrimaryRadioSetupPanel.setVisible(false);
			RemoteRadioSetupPanel.setVisible(false);
			RepeaterRadioSetupPanel.setVisible(true);
		}
		else
		{
			PrimaryRadioSetupPanel.setVisible(false);
			RemoteRadioSetupPanel.setVisible(false);
			RepeaterRadioSetupPanel.setVisible(false);
		}

		// The address is reloaded only while the flag is 1, so a value being typed is not
		// replaced. A jar outside 0 to 32 shows 0.
		if( updateBatterySensorAddressField == 1 )
		{
			BatterySensorAddressField.removePropertyChangeListener("value", this);
			if(main.JarToBeAdded >= 0 && main.JarToBeAdded <= 32) BatterySensorAddressField.setValue( xport.pbtBatBatterySensorAddress[main.String][main.JarToBeAdded]);
			else BatterySensorAddressField.setValue( 0 ); // address > end of table 
			BatterySensorAddressField.addPropertyChangeListener("value", this);
		}

		// Primary Radio Setup.
		if( xport.ucPbtBatStringPrimaryRadio[main.String] == 1) { SelectedPrimaryRadio = 1; PrimaryRadio1Button.setSelected(true); }
		else if( xport.ucPbtBatStringPrimaryRadio[main.String] == 2) { SelectedPrimaryRadio = 2; PrimaryRadio2Button.setSelected(true); }
		else if( xport.ucPbtBatStringPrimaryRadio[main.String] == 3) { SelectedPrimaryRadio = 3; PrimaryRadio3Button.setSelected(true); }

		// The primary radio was just taken from the string's table; values outside 1 to 3 keep the
		// previous selection. The channel and power spinners then show that radio's stored
		// entries, with listeners detached so no request is built.
		PrimaryRadioChannelSpinner.removeChangeListener(this);
		PrimaryRadioChannelSpinnerModel.setValue(new Integer( xport.PrimaryRadioChannel[SelectedPrimaryRadio]));
		PrimaryRadioChannelSpinner.addChangeListener(this);

		PrimaryRadioOutputPowerSpinner.removeChangeListener(this);
		PrimaryRadioOutputPowerSpinner.setValue(new Integer( xport.PrimaryRadioOutputPower[SelectedPrimaryRadio])); // Output Power Range is 1 to 4 - Battery String Setup.
		PrimaryRadioOutputPowerSpinner.addChangeListener(this);

		// Repeater Setup.
		if( xport.ucPbtBatStringRepeaterRadio[main.String] == 1) { SelectedRepeater = 1; Repeater1Button.setSelected(true); }
		else if( xport.ucPbtBatStringRepeaterRadio[main.String] == 2) { SelectedRepeater = 2; Repeater2Button.setSelected(true); }
		else if( xport.ucPbtBatStringRepeaterRadio[main.String] == 3) { SelectedRepeater = 3; Repeater3Button.setSelected(true); }
		else if( xport.ucPbtBatStringRepeaterRadio[main.String] == 4) { SelectedRepeater = 4; Repeater4Button.setSelected(true); }  

		// Like the battery address, the repeater address is reloaded only while its field is not
		// being edited.
		if( updateRepeaterRadioAddressField == 1 )
		{
			RepeaterRadioAddressField.removePropertyChangeListener("value", this);
			RepeaterRadioAddressField.setValue(new Double(xport.RepeaterAddress[SelectedRepeater]));
			RepeaterRadioAddressField.addPropertyChangeListener("value", this);
		}

		// Channel and power come from the repeater chosen just above. Values outside 1 to 4 in the
		// string's table keep the earlier SelectedRepeater.
		RepeaterRadioChannelSpinner.removeChangeListener(this);
		RepeaterRadioChannelSpinnerModel.setValue(new Integer( xport.RepeaterRadioChannel[SelectedRepeater]));
		RepeaterRadioChannelSpinner.addChangeListener(this);

		RepeaterRadioOutputPowerSpinner.removeChangeListener(this);
		RepeaterRadioOutputPowerSpinner.setValue(new Integer( xport.RepeaterRadioOutputPower[SelectedRepeater])); // Output Power Range is 1 to 4 - Battery String Setup.
		RepeaterRadioOutputPowerSpinner.addChangeListener(this);

		// Remote Radio Setup.
		if( xport.ucPbtBatStringRemoteRadio[main.String] == 1) { SelectedRemoteRadio = 1; RemoteRadio1Button.setSelected(true); }
		else if( xport.ucPbtBatStringRemoteRadio[main.String] == 2) { SelectedRemoteRadio = 2; RemoteRadio2Button.setSelected(true); }

		// The remote spinners are indexed by driver and radio together, for example [1][2] for
		// driver 1, radio B.
		RemoteRadioChannelSpinner.removeChangeListener(this);
		RemoteRadioChannelSpinnerModel.setValue(new Integer( xport.RemoteRadioChannel[SelectedRemoteDriver][SelectedRemoteRadio]));
		RemoteRadioChannelSpinner.addChangeListener(this);

		RemoteRadioOutputPowerSpinner.removeChangeListener(this);
		RemoteRadioOutputPowerSpinner.setValue(new Integer( xport.RemoteRadioOutputPower[SelectedRemoteDriver][SelectedRemoteRadio])); // Output Power Range is 1 to 4 - Battery String Setup.
		RemoteRadioOutputPowerSpinner.addChangeListener(this);

		// The driver comes from the string's table; a value outside 1 to 3 keeps the current
		// driver.
		if( xport.ucPbtBatStringRemoteRadioDriver[main.String] == 1) { SelectedRemoteDriver = 1; RemoteRadioDriver1Button.setSelected(true); }
		else if( xport.ucPbtBatStringRemoteRadioDriver[main.String] == 2) { SelectedRemoteDriver = 2; RemoteRadioDriver2Button.setSelected(true); }
		else if( xport.ucPbtBatStringRemoteRadioDriver[main.String] == 3) { SelectedRemoteDriver = 3; RemoteRadioDriver3Button.setSelected(true); }

        return;
	}

	/**
	 * Maps 1 to "A" and 2 to "B" for titles. Any other index, such as 0, gives "?".
	 */
	String RemoteRadioLetter( int index )
	{
		String rtnStr;
		if( index == 1 ) rtnStr = "A";
		else if( index == 2 ) rtnStr = "B";
	    else rtnStr = "?";
		return rtnStr;
	}

    /**
     * Styles a formatted field and registers this object for its focus events and its "value"
     * property. The columns setting does not decide the size here, because callers set explicit
     * bounds under a null layout.
     */
    void InitField(JTextField Field)
	{
   		Field.setFont(fnt);
   		Field.setHorizontalAlignment(JTextField.RIGHT);
   		Field.setEditable(true);
   		Field.setColumns(6);
		Field.setBackground(Color.white);        
   		Field.addFocusListener(this);
		Field.addPropertyChangeListener("value", this);
   	}

	/**
	 * Restarts the password timer, then clears the string, device and battery update fields so
	 * that only a branch that sets them sends them. Then exactly one branch runs per source. In
	 * every branch that builds a request, updateOperation is written after the other update
	 * fields.
	 */
	public void actionPerformed(ActionEvent buttonPressed) { //Handle all Buttons.

		Object src = buttonPressed.getSource();
		System.out.println("DEBUG - StringSetup.actionPerformed()");
		main.RestartPasswordTimer();

	    //Clean up any loose ends here
		xport.updateString = 0;
		xport.updateDevice = 0;
		xport.updateBattery = 0;
 		if( src == AddBatterySensorButton )
		{
				int Answer;	// 0=YES, 1=NO
				// Refreshes are held while the question is open, so the address field keeps what
				// was typed until it is read below.
				SkipUpdate = 3600;
				Answer = JOptionPane.showConfirmDialog(AddStringTitle, "String will also be Added if necessary.", "Add Jar?", JOptionPane.YES_NO_OPTION);
				SkipUpdate = 4;
				if( Answer == JOptionPane.YES_OPTION )
				{
		        	// For string 2 with 6.0 in the jar field and type 12 chosen, this gives string
		        	// 2, param 6, param2 12 and the typed address truncated to a long, with
		        	// operation 84. The jar field then advances to 7, and JarToBeAdded to 7, with
		        	// its listener detached.
		        	xport.updateString = (short) (byte) main.String;
		        	// The jar number is narrowed through int to byte, so values up to 127 pass
		        	// unchanged, while the format allows up to 999 and larger values wrap, for
		        	// example 200 becomes -56.
		        	xport.updateParam = (byte) (int) ((Number) JarNumberField.getValue()).doubleValue();
		        	xport.updateParam2 = SelectedSensorType; // Sensor Type.
		        	xport.updateValue = (long) ((Number) BatterySensorAddressField.getValue()).doubleValue();
		        	xport.updateOperation = 84; // Add battery sensor.
					JarNumberField.removePropertyChangeListener("value", this); // THIS SETS JAR NUM IN FIELD.
					JarNumberField.setValue(new Double( xport.updateParam +1) ); // THIS SETS JAR NUM IN FIELD.
					main.JarToBeAdded = (short)(xport.updateParam + 1); 
					JarNumberField.addPropertyChangeListener("value", this); // THIS SETS JAR NUM IN FIELD.
				}
		}
		else if( src == DeleteBatterySensorButton )
		{
				int Answer;	// 0=YES, 1=NO
				// The jar deleted is JarToBeAdded, which is the number last taken from the Jar
				// Number field or set by an add or a string change. Unlike most branches, this one
				// leaves SkipUpdate unchanged.
				Answer = JOptionPane.showConfirmDialog(AddStringTitle, "Delete Battery Sensor", "Confirm?", JOptionPane.YES_NO_OPTION);
				if( Answer == JOptionPane.YES_OPTION )
				{
		        	xport.updateObject = 15;
					xport.updateBattery = (byte) main.JarToBeAdded;
					xport.updateString = main.String;
				 	xport.updateOperation = 15; // Delete battery sensor.
					System.out.println("DEBUG - AddString.actionPerformed() Delete Jar, String " + xport.updateString + ", Jar "+ xport.updateBattery);
				}
		}
 		else if( src == PrimaryRadioSetupButton )
		{
			// The setup buttons only record which panel to show. The panel appears on the next
			// refresh that UpdateAddString does not skip.
			System.out.println("DEBUG - AddString.actionPerformed() PrimaryRadioSetupButton");
			SelectedRadioPanel = 1; // Primary Radio Set Up
	    }
 		else if( src == RemoteRadioSetupButton )
		{
			System.out.println("DEBUG - AddString.actionPerformed() RemoteRadioSetupButton");
			SelectedRadioPanel = 2; // Remote Radio Set Up
 		}
 		else if( src == RepeaterRadioSetupButton )
		{
			System.out.println("DEBUG - AddString.actionPerformed() RepeaterRadioSetupButton");
			SelectedRadioPanel = 3; // Repeater Radio Set Up
		}
	 	else if( src ==  HighVoltageStringButton )
		{
			// The string type buttons change only the panel title; SelectedStringType is left as
			// it was.
			System.out.println("DEBUG - AddString.actionPerformed() HighVoltageStringButton");
			StringTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Override String Type from Site Controller")); 
		}
	 	else if( src ==  LowVoltageStringButton )
		{
			System.out.println("DEBUG - AddString.actionPerformed() LowVoltageStringButton");
			StringTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Override String Type from Site Controller")); 
		}
   		// Sensor Type Selection.
		else if( src == Type2Button )
		{
			// The chosen type survives refreshes because UpdateAddString re-reads the table only
			// while SelectedSensorType is 0. InitializeJarType, run on focus changes in the jar
			// and address fields and on a string change, restores the table value and the title.
			System.out.println("DEBUG - AddString.actionPerformed() Type2Button");
			SelectedSensorType = 2;
			SensorTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Override Sensor Type from Site Controller")); 
		}
		else if( src == Type3Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() Type3Button");
			SelectedSensorType = 3;
			SensorTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Override Sensor Type from Site Controller")); 
		}
		else if( src == Type6Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() Type6Button");
			SelectedSensorType = 6;
			SensorTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Override Sensor Type from Site Controller")); 
		}
		else if( src == Type12Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() Type12Button");
			SelectedSensorType = 12;
			SensorTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Override Sensor Type from Site Controller")); 
		}
		else if( src == Type16Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() Type16Button");
			SelectedSensorType = 16;
			SensorTypePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Override Sensor Type from Site Controller")); 
		}
   		// String Communications.
		else if( src == WiredButton)
		{
			// Each communications button sends object 160 with its option number from 1 to 4. It
			// also writes the option into xport's local table, so the refresh after the four
			// skipped calls already shows the matching panels, and it closes any open setup panel.
			System.out.println("DEBUG - AddString.actionPerformed() WiredButton");
			xport.updateObject = 160;
			xport.updateValue = 1;
			xport.ucPbtBatStringCommunicationsOption[main.String] = 1;
	        xport.updateString = (short) (byte) main.String;
	        xport.updateOperation = 41;
			SelectedRadioPanel = 0;  // No Radio Panel is Selected							
			SkipUpdate = 4;
		}
		else if( src == InternalWirelessButton)
		{
			System.out.println("DEBUG - AddString.actionPerformed() InternalWirelessButton");
			xport.updateObject = 160;
			xport.updateValue = 2;
			xport.ucPbtBatStringCommunicationsOption[main.String] = 2;
	        xport.updateString = (short) (byte) main.String;
	        xport.updateOperation = 41;
			SelectedRadioPanel = 0;  // No Radio Panel is Selected							
			SkipUpdate = 4;
		}
		else if( src == RemoteWirelessButton)
		{
			System.out.println("DEBUG - AddString.actionPerformed() RemoteWirelessButton");
			xport.updateObject = 160;
			xport.updateValue = 3;
			xport.ucPbtBatStringCommunicationsOption[main.String] = 3;
	        xport.updateString = (short) (byte) main.String;
	        xport.updateOperation = 41;
			SelectedRadioPanel = 0;  // No Radio Panel is Selected							
			SkipUpdate = 4;
		}
		else if( src == RepeaterWirelessButton)
		{
			System.out.println("DEBUG - AddString.actionPerformed() RepeaterWirelessButton");
			xport.updateObject = 160;
			xport.updateValue = 4;
			xport.ucPbtBatStringCommunicationsOption[main.String] = 4;
	        xport.updateString = (short) (byte) main.String;
	        xport.updateOperation = 41;
			SelectedRadioPanel = 0;  // No Radio Panel is Selected							
			SkipUpdate = 4;
		}
		// Repeater Selection.
		else if( src == Repeater1Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() Repeater1Button");
			// The repeater buttons go through HandleRepeaterButton, which can ignore the click.
			HandleRepeaterButton((byte) 1);
		}
		else if( src == Repeater2Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() Repeater2Button");
			HandleRepeaterButton((byte) 2);
		}
		else if( src == Repeater3Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() Repeater3Button");
			HandleRepeaterButton((byte) 3);
		}
		else if( src == Repeater4Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() Repeater4Button");
			HandleRepeaterButton((byte) 4);
		}
	    // Primary Radio Selection.
		else if( src == PrimaryRadio1Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() PrimaryRadio1Button");
			HandlePrimaryRadioButton((byte) 1);
		}
		else if( src == PrimaryRadio2Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() PrimaryRadio2Button");
			HandlePrimaryRadioButton((byte) 2);
		}
		else if( src == PrimaryRadio3Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() PrimaryRadio3Button");
			HandlePrimaryRadioButton((byte) 3);
		}
	    // Remote Radio Selection.
		else if( src == RemoteRadio1Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() RemoteRadio1Button");
			// Choosing a remote radio sends object 167, and choosing a driver sends object 166.
			// Both give the value as the selection number for the current string and skip four
			// refreshes.
			SelectedRemoteRadio = 1;
   			xport.updateObject = 167;
			xport.updateValue = SelectedRemoteRadio;
	        xport.updateString = (short) (byte) main.String;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( src == RemoteRadio2Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() RemoteRadio2Button");
			SelectedRemoteRadio = 2;
   			xport.updateObject = 167;
			xport.updateValue = SelectedRemoteRadio;
	        xport.updateString = (short) (byte) main.String;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
	    // Remote Radio Driver Selection.
		else if( src == RemoteRadioDriver1Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() RemoteRadioDriver1Button");
			SelectedRemoteDriver = 1;
   			xport.updateObject = 166;
			xport.updateValue = SelectedRemoteDriver;
	        xport.updateString = (short) (byte) main.String;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( src == RemoteRadioDriver2Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() RemoteRadioDriver2Button");
			SelectedRemoteDriver = 2;
   			xport.updateObject = 166;
			xport.updateValue = SelectedRemoteDriver;
	        xport.updateString = (short) (byte) main.String;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( src == RemoteRadioDriver3Button )
		{
			System.out.println("DEBUG - AddString.actionPerformed() RemoteRadioDriver3Button");
			SelectedRemoteDriver = 3;
   			xport.updateObject = 166;
			xport.updateValue = SelectedRemoteDriver;
	        xport.updateString = (short) (byte) main.String;
			xport.updateOperation = 41;
			SkipUpdate = 4;
		}
		else if( src == DeleteStringButton )
		{
				int Answer;	// 0=YES, 1=NO
				System.out.println("DEBUG - AddString.actionPerformed() DeleteStringButton");
				// Deleting a string needs confirmation; it then sends object 500 with operation 16
				// for the current string.
				Answer = JOptionPane.showConfirmDialog(AddStringTitle, "Delete String " + main.String + "?", "Delete Entire String", JOptionPane.YES_NO_OPTION);
				if( Answer == JOptionPane.YES_OPTION )
				{
	   				xport.updateObject = 500;
			        xport.updateString = (short) (byte) main.String;
					xport.updateOperation = 16; // Delete string.
					SkipUpdate = 4;
				}
		}
        return;
	}

	/**
	 * Returns without change while an update operation is still set, so no request fields are
	 * cleared; otherwise it clears the string, battery and device fields.
	 */
	public void itemStateChanged(ItemEvent e) 
	{ 
    	System.out.println("DEBUG - AddString.itemStateChanged()");
 		main.RestartPasswordTimer();

		if( xport.updateOperation != 0 )
		{
			return; // Item Change during commumication.
		}
   		//Clean up any loose ends here
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.updateDevice = 0;
	}   	
		
	public void focusGained(FocusEvent e) // Handle all non-buttons.
	{
		// Focus changes keep the fields and the refresh loop apart. Entering a field stops
		// UpdateAddString from overwriting it, and leaving it lets reloads resume after a few
		// skipped calls.
		Object src = e.getSource();

 		main.RestartPasswordTimer();
		if( src == RepeaterRadioAddressField )
		{
			System.out.println("DEBUG - StringSetup.focusGained() RepeaterRadioAddressField");
			updateRepeaterRadioAddressField = 0;
		}
		else if( src == BatterySensorAddressField )
		{
			System.out.println("DEBUG - StringSetup.focusGained() BatterySensorAddressField");
			// This setValue runs with the listener attached, so propertyChange's address branch
			// also runs and clears xport's string, battery and device update fields.
			if(main.JarToBeAdded >= 0 && main.JarToBeAdded <= 32) BatterySensorAddressField.setValue( xport.pbtBatBatterySensorAddress[main.String][main.JarToBeAdded]);
			else BatterySensorAddressField.setValue( 0 ); // address > end of table 
			InitializeJarType();
			updateBatterySensorAddressField = 0;
		}
		else if( src == JarNumberField )
		{
			System.out.println("DEBUG - StringSetup.focusGained() JarNumberField");
			// Entering the jar field reloads the address and the sensor type for the current
			// JarToBeAdded, before any new number is typed.
			if(main.JarToBeAdded >= 0 && main.JarToBeAdded <= 32) BatterySensorAddressField.setValue( xport.pbtBatBatterySensorAddress[main.String][main.JarToBeAdded]);
			else BatterySensorAddressField.setValue( 0 ); // address > end of table 
			InitializeJarType();
		}
	}

    public void focusLost(FocusEvent e) // Handle all non-buttons.
    {
		Object src = e.getSource();
 	
		main.RestartPasswordTimer();
		if( src == RepeaterRadioAddressField )
		{
			System.out.println("DEBUG - StringSetup.focusLost() RepeaterRadioAddressField");
			// The repeater field skips one refresh and the battery address field skips four, so
			// the value just typed stays on screen briefly before the table value is loaded again.
			updateRepeaterRadioAddressField = 1;
			SkipUpdate = 1;
		}
		else if( src == BatterySensorAddressField )
		{
			System.out.println("DEBUG - StringSetup.focusLost() BatterySensorAddressField");
			updateBatterySensorAddressField = 1;
			SkipUpdate = 4;
		}
		else if( src == JarNumberField )
		{
			System.out.println("DEBUG - StringSetup.focusLost() JarNumberField");
			// The address and the sensor type are reloaded for JarToBeAdded when focus leaves the
			// jar field; a jar outside 0 to 32 shows address 0.
			if(main.JarToBeAdded >= 0 && main.JarToBeAdded <= 32) BatterySensorAddressField.setValue( xport.pbtBatBatterySensorAddress[main.String][main.JarToBeAdded]);
			else BatterySensorAddressField.setValue( 0 );
			InitializeJarType();
		}
	} // End focusLost()

	// Implementation of the PropertyChangeListener interface.
	public void propertyChange(PropertyChangeEvent e) 
    {
		// Receives "value" changes from the three fields that InitField registered. Each one first
		// clears the string, battery and device update fields and restarts the password timer.
		Object src = e.getSource();

    	System.out.println("DEBUG - StringSetup.propertyChange()");

	    //Clean up any loose ends here
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.updateDevice = 0;
 		main.RestartPasswordTimer();
		if( src == BatterySensorAddressField )
		{
			System.out.println("DEBUG - AddString.propertyChange() BatterySensorAddressField, String " + main.String);
			// No request is built for the battery address here; its value is read from the field
			// only when an add is confirmed in actionPerformed.
			BatterySensorAddressField.removePropertyChangeListener("value", this);
			BatterySensorAddressField.addPropertyChangeListener("value", this);
		}
		else if( src == JarNumberField )
		{
			// Reading through Number accepts both the Long that parsing yields and the Double that
			// code stores. Typing 7 sets JarToBeAdded to 7 and loads the address at [String][7]
			// and that jar's type; a value outside 0 to 32 shows 0.
			main.JarToBeAdded = (short) (((Number) JarNumberField.getValue()).doubleValue());
			if(main.JarToBeAdded >= 0 && main.JarToBeAdded <= 32) BatterySensorAddressField.setValue( xport.pbtBatBatterySensorAddress[main.String][main.JarToBeAdded]);
			else BatterySensorAddressField.setValue( 0 );
			InitializeJarType();
			System.out.println("DEBUG - AddString.propertyChange() JarNumberField, Jar " + main.JarToBeAdded);
		}
		else if( src == RepeaterRadioAddressField )
		{
        	// The typed address is sent as a long and copied into the local table as an int for
        	// the current repeater, with object 165. This branch uses operation 40, where the
        	// other setting changes use 41.
        	xport.updateValue = (long) ((Number) RepeaterRadioAddressField.getValue()).doubleValue();
       		xport.RepeaterAddress[SelectedRepeater] = (int) xport.updateValue;  //Update the copy, Site Controller will update it for sure on a read.
			xport.updateParam = SelectedRepeater;
			xport.updateObject = 165;
			xport.updateOperation = 40;
			System.out.println("DEBUG - AddString.propertyChange() RepeaterRadioAddressField, String " + main.String + ", Address " + xport.updateValue);
			SkipUpdate = 4;
		}
    }

	// Implementation of the ChangeListener interface.
	public void stateChanged(ChangeEvent e) 
    {
        // Each spinner branch copies the new value into xport's local table, sends it with its own
        // object number (168 and 169 for primary, 163 and 164 for repeater, 170 and 171 for
        // remote), and skips eight refreshes.
        Object src = e.getSource();
 
    	System.out.println("DEBUG - AddString.stateChanged()");
 		main.RestartPasswordTimer();

	    //Clean up any loose ends here
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.updateDevice = 0;

		if( src == PrimaryRadioChannelSpinner )
        {
            // For example, a primary channel of 37 on radio 2 stores 37 at PrimaryRadioChannel[2]
            // and sends object 168, param 2, value 37 with operation 41.
            xport.PrimaryRadioChannel[SelectedPrimaryRadio] = (byte)PrimaryRadioChannelSpinnerModel.getNumber().intValue();
			xport.updateObject = 168;
			xport.updateParam = SelectedPrimaryRadio;
            xport.updateValue = xport.PrimaryRadioChannel[SelectedPrimaryRadio];
            xport.updateOperation = 41;
			SkipUpdate = 8;
   		}
		else if( src == PrimaryRadioOutputPowerSpinner )
        {
            xport.PrimaryRadioOutputPower[SelectedPrimaryRadio] = (byte)PrimaryRadioOutputPowerSpinnerModel.getNumber().intValue();
 		    xport.updateParam = SelectedPrimaryRadio;
  			xport.updateObject = 169;
            xport.updateValue = xport.PrimaryRadioOutputPower[SelectedPrimaryRadio];
            xport.updateOperation = 41;
			SkipUpdate = 8;
		}
		else if( src == RepeaterRadioChannelSpinner )
        {
            xport.RepeaterRadioChannel[SelectedRepeater] = (byte)RepeaterRadioChannelSpinnerModel.getNumber().intValue();
			xport.updateParam = SelectedRepeater;
			xport.updateObject = 163;
            xport.updateValue = xport.RepeaterRadioChannel[SelectedRepeater];
            xport.updateOperation = 41;
			SkipUpdate = 8;
 		}
		else if( src == RepeaterRadioOutputPowerSpinner )
        {
            xport.RepeaterRadioOutputPower[SelectedRepeater] = (byte)RepeaterRadioOutputPowerSpinnerModel.getNumber().intValue();
			xport.updateParam = SelectedRepeater;
            xport.updateObject = 164;
            xport.updateValue = xport.RepeaterRadioOutputPower[SelectedRepeater];
			xport.updateOperation = 41;
			SkipUpdate = 8;
		}  
		else if( src == RemoteRadioChannelSpinner )
        {
            // Remote settings need both the driver (param) and the radio (param2) to name the
            // table cell.
            xport.RemoteRadioChannel[SelectedRemoteDriver][SelectedRemoteRadio] = (byte)RemoteRadioChannelSpinnerModel.getNumber().intValue();
			xport.updateParam = SelectedRemoteDriver;
			xport.updateParam2 = SelectedRemoteRadio;
			xport.updateObject = 170;
            xport.updateValue = xport.RemoteRadioChannel[SelectedRemoteDriver][SelectedRemoteRadio];
            xport.updateOperation = 41;
			SkipUpdate = 8;
 		}
		else if( src == RemoteRadioOutputPowerSpinner )
        {
            xport.RemoteRadioOutputPower[SelectedRemoteDriver][SelectedRemoteRadio] = (byte)RemoteRadioOutputPowerSpinnerModel.getNumber().intValue();
			xport.updateParam = SelectedRemoteDriver;
			xport.updateParam2 = SelectedRemoteRadio;
            xport.updateObject = 171;
            xport.updateValue = xport.RemoteRadioOutputPower[SelectedRemoteDriver][SelectedRemoteRadio];
			xport.updateOperation = 41;
			SkipUpdate = 8;
		}
 		else if( src == SelectStringSpinner )
        {
            // Switches the whole screen to the chosen string. For string 3 holding 4 jars, the jar
            // field becomes 5.0 and JarToBeAdded 5, the address is cleared, both type panels are
            // re-read from the tables, and any setup panel closes.
            main.String = (short) SelectStringSpinnerModel.getNumber().intValue();
			InitializeStringType();

			JarNumberField.removePropertyChangeListener("value", this);
			JarNumberField.setValue(new Double(xport.pbtBatStringBatteries[main.String]+1)); 
			main.JarToBeAdded = (short)(xport.pbtBatStringBatteries[main.String]+1);
			JarNumberField.addPropertyChangeListener("value", this);
			InitializeJarType();

			BatterySensorAddressField.removePropertyChangeListener("value", this);
			BatterySensorAddressField.setValue(new Double( 00 ));
			BatterySensorAddressField.addPropertyChangeListener("value", this);
			SelectedRadioPanel = 0;  // No Radio Panel is Selected
		}
	}

	/**
	 * A repeater whose stored output power is 0 is not selected: nothing is sent and
	 * SelectedRepeater keeps its old value. Otherwise it sends object 162, skips eight refreshes,
	 * and loads that repeater's address, channel and power at once.
	 */
	void HandleRepeaterButton( byte button )
	{
		if( xport.RepeaterRadioOutputPower[button] != 0 )
		{
		    SelectedRepeater = button;
   			xport.updateObject = 162;
			xport.updateValue = SelectedRepeater;
	        xport.updateString = (short) (byte) main.String;
			xport.updateOperation = 41;
			SkipUpdate = 8;
			InitilaizeRepeater(); // Shows the settings of the newly selected repeater.
        }
	}

	/**
	 * Selects any of the three radios without the output-power test used for repeaters and sends
	 * object 161. It does not reload the setup spinners itself; UpdateAddString loads them from
	 * the tables on its next full run.
	 */
	void HandlePrimaryRadioButton( byte button )
	{
		SelectedPrimaryRadio = button;
   		xport.updateObject = 161;
		xport.updateValue = SelectedPrimaryRadio;
        xport.updateString = (short) (byte) main.String;
		xport.updateOperation = 41;
		SkipUpdate = 4;
	}

}

// AddString
