import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;

//CellMetrix.java
final class CellMetrix 	implements ItemListener,
								   PropertyChangeListener,
					   			   ActionListener,
					   			   FocusListener,
					   			   ChangeListener{

	private Main main;
	private XPortComm xport;
	private Container contentPane;
	private Rim rim;
	private int row;
	private SingleString singleString;

	public Color ForegColor = new Color(102, 102, 153);
	static Color NormalColor = Color.black;
	Color MagentaColor = Color.magenta;
	Font fnt = new Font("Dialog", 1, 12);

	JLabel CellMetrixTitle = new JLabel("", JLabel.CENTER);
	JLabel SingleStringName = new JLabel("", JLabel.CENTER);
	JButton NextGroupButton = new JButton();
	JButton PreviousGroupButton = new JButton();
	Checkbox DisableCellMetrixCheckBox = new Checkbox();

	JPanel CurrentSensorPanel = new JPanel();
	JPanel TemperaturePanel = new JPanel();
	JPanel CriticalEventPanel = new JPanel();
	JPanel ThermalRunawayPanel = new JPanel();
	JPanel BatteryAgingPanel = new JPanel();
	JPanel FloatBaselinePanel = new JPanel();
	JPanel RimInputPanel = new JPanel();
	JPanel BreakerControlPanel = new JPanel();
	JPanel BatterySensorPanel = new JPanel();
	JPanel CellMetrixSystemSetupPanel = new JPanel();
	/**
	 * Static, so one logging panel is shared by every CellMetrix instance.
	 */
	private static JPanel LoggingSetupPanel = new JPanel();

	JButton CellMetrixSystemSetupButton = new JButton();
	JButton BatterySensorButton = new JButton();
	JButton LogSetupButton = new JButton();
	JButton CellMetrixLogNowButton = new JButton();
	JButton ReturnToStringButton = new JButton();
	JLabel initializing = new JLabel();
	JButton ReturnToOverviewButton = new JButton();
	BevelBorder bevelBorder2 = new BevelBorder(BevelBorder.RAISED);

/*
 **************************************************************************
 *
 *	 Cell Metrix INITIALIZATION ROUTINES - For Cell Metrix
 *
 **************************************************************************
 */

	//Battery button initialize
	void InitBatteryButton(JButton batteryButton,   int battery, int buttonCol, int buttonRow, int row) {
		// The parameter row shadows the field; the y position is buttonRow*row, e.g. buttonRow 3
		// and row 20 give y 60 with height 20.
		batteryButton.setBounds(buttonCol,buttonRow*row,50,row);
		batteryButton.setText("Jar "+battery);
	  	InitButton(batteryButton);
	  	batteryButton.setForeground(NormalColor);
	}


	void InitField(JTextField field) {
		field.setFont(fnt);
		field.setHorizontalAlignment(JTextField.RIGHT);
    	field.setEditable(true);
    	field.setColumns(6);
    	field.setBackground(Color.white);
    	field.addFocusListener(this);
        field.addPropertyChangeListener("value", this);
    }


    void InitButton(JButton button) {
		button.setForeground(ForegColor);
		button.setFont(fnt);
		button.addActionListener(this);
    	button.setEnabled(true);
    	// Every button gets the same command "Action", so the listener has to tell buttons apart
    	// by their source.
    	button.setActionCommand("Action");
    	button.setRolloverEnabled(true);
    	button.setBorder(bevelBorder2);
	}

	void SetupCommon(){
	}

	/***************************************************************************
 		CELL METRIX MAIN SETUP ROUTINE
 	***************************************************************************/

	int SetupCellMetrix(short stringNumber, int isFirstGroupCall)
    {
		// These references are fetched only while still null, so later calls keep the first ones
		// found.
		if (main==null)main = Main.MainClass;
		if (xport == null)xport = main.xport;
        if(contentPane==null)contentPane=Main.contentPane;
        if(singleString==null)singleString= main.singleString;
        System.out.println("DEBUG - cellMetrix.SetupCellMetrix() START string "
        								+ stringNumber +", DisplayMode " + Main.DisplayMode);

    	// A group number below 1 returns 1 without building the screen; the error is shown only
    	// when isFirstGroupCall is 0.
    	if ( stringNumber < 1 )  //check for first group
    	{
    		if (isFirstGroupCall == 0)
    		{
    			main.DispConErr("First Group?");
    		}
    		return 1;
    	}

    	// The group is selected, and the battery and device are reset to 0 before xport copies
    	// them.
    	main.String = stringNumber;
    	Main.VirtualString = 0;
    	Main.Battery = 0;
    	Rim.Device = 0;

    	// Narrowing to byte and widening back to short keeps only the low 8 bits, sign-extended,
    	// so group 200 is sent as -56.
    	xport.updateString = (short)(byte)main.String;      //set CellMetrix variable for current string
    	xport.updateBattery = (byte)Main.Battery;          //set CellMetrix variable for current battery
    	xport.updateDevice = 0;

		// GUI Setup
    	main.SetupEmptyScreen();

    	CellMetrixTitle.setText("CellMetrix Display, Group "+stringNumber);
    	contentPane.add(CellMetrixTitle);
    	NextGroupButton.setText("Next Group ->");
		PreviousGroupButton.setText("<- Previous Group");
		contentPane.add(PreviousGroupButton);
		contentPane.add(NextGroupButton);
		// When IsStringPresent returns 0, the overview return button is shown in place of "Return
		// to String".
		if(IsStringPresent(stringNumber)==0){
			contentPane.add(ReturnToOverviewButton);
			}
		else{
			ReturnToStringButton.setText("Return to String");
			contentPane.add(ReturnToStringButton);
			}
		// Panels are added hidden, so they sit in contentPane but stay out of view until shown.
		TemperaturePanel.setVisible(false);
		contentPane.add(TemperaturePanel);
		contentPane.add(initializing);

       	initializing.setForeground(MagentaColor);
		initializing.setBounds(6,1*row,300,row);
		contentPane.add(SingleStringName);
		contentPane.add(CurrentSensorPanel);
    	contentPane.add(CellMetrixLogNowButton);
    	contentPane.add(LogSetupButton);
    	contentPane.add(BatterySensorButton);
    	contentPane.add(CellMetrixSystemSetupButton);
    	DisableCellMetrixCheckBox.setLabel("  Disable CellMetrix for Port "+stringNumber );
    	contentPane.add(DisableCellMetrixCheckBox);
    	CriticalEventPanel.setVisible(false);
    	contentPane.add(CriticalEventPanel);
    	ThermalRunawayPanel.setVisible(false);
    	contentPane.add(ThermalRunawayPanel);
    	BreakerControlPanel.setVisible(false);
    	contentPane.add(BreakerControlPanel);
    	BatteryAgingPanel.setVisible(false);
    	contentPane.add(BatteryAgingPanel);
    	RimInputPanel.setVisible(false);
    	contentPane.add(RimInputPanel);
    	FloatBaselinePanel.setVisible(false);
    	contentPane.add(FloatBaselinePanel);
    	BatterySensorPanel.setVisible(false);
    	contentPane.add(BatterySensorPanel);
    	CellMetrixSystemSetupPanel.setVisible(false);
		contentPane.add(CellMetrixSystemSetupPanel);
    	LoggingSetupPanel.setVisible(false);
		contentPane.add(LoggingSetupPanel);

    	// DisplayMode is set only after the whole screen is built; the setup has returned 0 on
    	// every path that reaches here.
    	Main.DisplayMode = 34;  //CellMetrix display mode
    	contentPane.repaint();

    	System.out.println("DEBUG - cellMetrix.SetupCellMetrix() END ");
    	return 0;  //0 = command was successful

	}



}//end class CellMetrix()
