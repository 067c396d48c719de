/*
 * Builds one Swing screen for a single battery string and refreshes it from the shared xport data
 * arrays. It has three modes: a physical string (6), a combined virtual string made of several
 * physical strings (15), and one substring of a split parent string (18). The constructor places
 * every label and button once, using absolute pixel bounds. SetupString,
 * SetupCombinedVirtualString and SetupSplitVirtualString each clear the screen through main, add
 * the widgets for their mode, and record the mode in main.DisplayMode and StringDisplayMode. Each
 * later call of UpdateStringDisplay dispatches on main.DisplayMode and copies values into the
 * widgets. actionPerformed handles every button, mostly by opening another screen with
 * ReturnToStringButton as the way back, or by writing request fields on xport.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Serves as the single listener for every button passed through InitButton and for any field set
 * up by InitField. Every event path it handles starts by restarting main's password timer.
 */
class SingleString implements ItemListener, PropertyChangeListener, ActionListener, FocusListener 
{
	ItemListener itemStateChanged;
	ActionListener actionPerformed;
	FocusListener  processFocus;
    /**
     * These references to the other screens are copied from main's instance in the constructor.
     * actionPerformed and the Setup methods read some of them from main again whenever they are
     * still null.
     */
    private Main  main;
	private Util  util;
    private Rim   rim;
    private Discrete discrete;
    private Analog analog;
    /**
     * Height in pixels of one layout row. The constructor sets it to 20, and every vertical
     * position on this screen is a multiple of it.
     */
    private int    row;
    private SingleBattery singleBattery;
    private StringSetup stringSetup;
    private StringInfo  stringInfo;
	private CellMetrix cellMetrix;
    private Container contentPane;
	/**
	 * The constructor does not assign this. actionPerformed, the three Setup methods and
	 * UpdateStringDisplay fetch it from main when it is null. NextVirtualJar and
	 * PreviousVirtualJar read it without that check, so one of those entry points must run first.
	 */
	private XPortComm xport;

    Color ButtonBackgroundColor  = Color.blue;
    Color EnableColor       = new Color(102, 102, 153);
	public Color ForegColor    = new Color(102, 102, 153);
	static Color BackgColor    = new Color(180,180,204);
	static Color TestColor     = Color.white;
	static Color DisableColor  = Color.gray;
	static Color NormalColor   = Color.black;
	static Color MinorColor    = Color.yellow;
	static Color MajorColor    = Color.red;
	static Color GreenColor    = Color.green;
	static Color GreenStatusBarColor = new Color(102,255,51);
	/**
	 * Used for transient states: the initializing text, the jar pointers, the "Initializing",
	 * "Discharge" and "Out of Range" float current text, and the ripple button while a measurement
	 * is pending.
	 */
	Color MagentaColor = Color.magenta;
	static Color EqColor       = new Color(120,191, 255);
	static Color SampledButtonColor;

	Font fnt = new Font("Dialog", Font.BOLD, 12);
	Font pwf = new Font("Dialog", Font.BOLD, 16);  // password font
	Font title = new Font("Dialog", Font.BOLD, 16);

    /**
     * Passed as the string and substring arguments of SetupSplitVirtualString. That method
     * replaces both from main's split-string button tables before using them, so their values do
     * not reach the display.
     */
    private int    Lasts = 0;
    private int    Lastss = 0;
	private NumberFormat wholeNumberFormat;
	public static int StringDisplayMode = 0;   //6=single string, 15=combined virtual, 18=split virtual
    /**
     * Set by SetupCombinedVirtualString after a successful setup. ReturnToStringButton reopens
     * this virtual string while StringDisplayMode is 15.
     */
    public static int LastVirtualStringDisplayed = 0;
    /**
     * Button slot (1 to 40) of the last jar button clicked. In mode 15 it is turned into
     * VirtualStringJarNumber.
     */
    public static int LastVirtualBatteryButton = 0;

	/**
	 * The jar shown in button slot 1 of a combined virtual string, counted across all member
	 * strings in string-number order. The Next and Previous 40 Jars buttons move it by 40, so it
	 * takes the values 1, 41, 81 and so on.
	 */
	public static int VirtualStringDisplayStartingJar = 1; 
	/**
	 * Position within the virtual string of the last clicked jar. In mode 15 it is the starting
	 * jar plus the slot minus one; for example, start 41 and slot 3 give 43. In mode 18 it is just
	 * the slot number.
	 */
	public static int VirtualStringJarNumber = 0;
	/**
	 * First jar on the parent string of the displayed substring. SetupSplitVirtualString sets it;
	 * the battery buttons and the mode-18 refresh offset their jar numbers from it.
	 */
	public static int SplitStringStartingJar = 1;
	/**
	 * Parent string number of the split display. A battery button click in mode 18 copies it into
	 * main.String.
	 */
	public static int StringToSplit = 1;
	long  PresentTime;

	JLabel SiteNameLabel       = new JLabel();
	JLabel SiteNameValue       = new JLabel();

	/**
	 * Indexed from 1, so slot b is the b-th button on the page. The constructor creates elements 1
	 * to 40 only; element 0 stays null.
	 */
	JButton[]HvBatteryButton       = new JButton[41];
	JLabel[] HvBatteryPointer      = new JLabel[41];
	JLabel[] HvBatteryVoltage      = new JLabel[41];
	JLabel[] HvAdmittance          = new JLabel[41];
	/**
	 * Column headers, one per column of ten jars, at indexes 1 to 4. Jar slot b uses header
	 * (b+9)/10; for example, slot 25 uses header 3.
	 */
	JLabel[] HvBatteryVoltageLabel = new JLabel[5];
	JLabel[] HvAdmittanceLabel     = new JLabel[5];

	Border blackLine;

	JLabel singleStringTitle        = new JLabel("", SwingConstants.CENTER); 
	JLabel SingleStringName         = new JLabel("", SwingConstants.CENTER); 
	JButton NextStringButton        = new JButton();
	JButton PreviousStringButton    = new JButton();
	JButton Next40JarsButton        = new JButton();
	JButton Previous40JarsButton    = new JButton();
	JButton StringSetupButton       = new JButton();
	JButton UGMButton               = new JButton(); 
	JButton StringInfoButton        = new JButton();
	JButton CellMetrixButton        = new JButton();

	JLabel DischargeStatusLabel     = new JLabel();            
	JLabel DischargeStatusValue     = new JLabel();            
	JLabel DischargeTimeLabel       = new JLabel();           
	JLabel DischargeTimeValue       = new JLabel();           
	JLabel DischargeTotalTimeLabel  = new JLabel(); 
	JLabel DischargeTotalTimeValue  = new JLabel(); 
	JLabel DischargeEventsLabel     = new JLabel();       
	JLabel DischargeEventsValue     = new JLabel();       
	JButton DischargeStatusButton   = new JButton();

	JLabel SingleStringVoltageLabel = new JLabel();
	JLabel SingleStringVoltageValue = new JLabel();
	JButton StringVoltageButton     = new JButton();
	JLabel StringBatteryVoltageDeltaLabel = new JLabel();
	JLabel StringBatteryVoltageDeltaValue = new JLabel();
	JButton StringBatteryVoltageDeltaButton = new JButton();

	JLabel StringSensorComStatusLabel = new JLabel();
	JLabel StringSensorComStatusValue = new JLabel();
	JButton StringSensorComStatusButton = new JButton();

	JPanel  CurrentSensorPanel = new JPanel();
	TitledBorder CurrentSensorBorder; 
	JLabel DischargeCurrentLabel    = new JLabel();   
	JLabel DischargeCurrentValue    = new JLabel();
	JButton DischargeCurrentButton  = new JButton();
	JLabel RippleCurrentLabel          = new JLabel();
	JLabel RippleCurrentValue          = new JLabel();
	JLabel RippleCurrentTimeLabel      = new JLabel();
	JLabel RippleCurrentTimeValue      = new JLabel();
	JButton RippleCurrentButton        = new JButton();
	JButton MeasureRippleCurrentButton = new JButton();
	JLabel FloatCurrentLabel          = new JLabel();
	JLabel FloatCurrentValue          = new JLabel();
	JButton FloatCurrentButton        = new JButton();

	JLabel CmiComStatusLabel       = new JLabel();
	JLabel CmiComStatusValue       = new JLabel();
	JButton CmiComStatusButton     = new JButton();

	JLabel FloatSensorStatusLabel    = new JLabel();
	JLabel FloatSensorStatusValue    = new JLabel();
	JButton FloatSensorStatusButton  = new JButton();

	JLabel StringRippleVoltageLabel = new JLabel();
	JLabel StringRippleVoltageValue = new JLabel();

	JButton LogNowButton            = new JButton();
	/**
	 * Maps each button slot to the physical string and jar it shows in the virtual modes.
	 * UpdateStringDisplay fills it, and the battery-button handler reads it in mode 15. Both
	 * values are narrowed to byte when stored.
	 */
	byte[] ButtonString = new byte[41];
	byte[] ButtonBattery = new byte[41];
	JLabel StringStatusLabel        = new JLabel();
	JLabel StringStatusValue        = new JLabel();
	JLabel BatteryLabel             = new JLabel(); 
	JButton ReturnToOverviewButton  = new JButton();
	JLabel overviewTitle            = new JLabel();
	JLabel initializing             = new JLabel("");
	JLabel SiteLocationLabel        = new JLabel();
	JLabel SiteLocationValue        = new JLabel();
	JButton ReturnToStringButton    = new JButton();
	JButton ReturnToStringSetupButton = new JButton();

    /**
     * This single border instance is shared by every button through InitButton.
     */
    BevelBorder bevelBorder2 = new BevelBorder(BevelBorder.RAISED );
    /**
     * Number of coming UpdateStringDisplay calls that return at once; each skipped call decrements
     * it by one. A ripple measurement request sets it to 4, and Log Now sets it to 3.
     */
    int SkipUpdate = 0;

    //****************************************
    //	   P U B L I C   S I N G L E S T R I N G
    //****************************************

    public SingleString()
    {
		// MainClass is static, so Java resolves main.MainClass through the type even though the
		// field main is still null at this point. The other collaborators are then read from that
		// instance.
		System.out.println("DEBUG - StringDisplay.StringDisplay() START");
		main  = main.MainClass;  
        row = 20;
		util  = main.util;
        rim = main.rim;
        discrete = main.discrete;
        analog = main.analog;
		contentPane = main.contentPane;
        singleBattery = main.singleBattery;
        stringSetup = main.stringSetup;
		stringInfo = main.stringInfo;
		cellMetrix = main.cellMetrix;

        wholeNumberFormat = NumberFormat.getNumberInstance();
        wholeNumberFormat.setMaximumIntegerDigits(5);    
        wholeNumberFormat.setMaximumFractionDigits(0);
        wholeNumberFormat.setMinimumFractionDigits(0);
        blackLine = BorderFactory.createLineBorder(Color.black,1);

		// All positions are absolute x, y, width, height. With row 20, row 14 starts at y=280; the
		// +2 and row-4 adjustments place a 16-pixel-high button inside that 20-pixel row at y=282.
		singleStringTitle.setBounds(250, 1 * row, 300, row);
		singleStringTitle.setFont(title);
		SingleStringName.setBounds(250, 2 * row, 300, row);

		// Created once here; SetupCommon adds it to the content pane on every string screen.
		ReturnToOverviewButton.setBounds(600, 10, 190, row);
		ReturnToOverviewButton.setText("Return to Overview Display");
		InitButton(ReturnToOverviewButton);

		PreviousStringButton.setBounds(10, 2 * row, 120, row);
		InitButton(PreviousStringButton);
		NextStringButton.setBounds(670, 2 * row, 120, row);
		InitButton(NextStringButton);

		// Occupies the same spot as the overview button. This class never adds it to the content
		// pane. Instead it hands the button to the setup, analog, discrete, UGM and info screens,
		// and clicks on it come back to actionPerformed because InitButton registered this
		// listener.
		ReturnToStringButton.setBounds(600, 10, 190, row);
		ReturnToStringButton.setText("Return to String Display");
		InitButton(ReturnToStringButton);

		// The jar paging buttons are only added to the content pane by SetupCombinedVirtualString,
		// so they appear only in mode 15.
		Previous40JarsButton.setBounds(10, 14 * row+2, 150, row-4); 
		Previous40JarsButton.setText("<- Previous 40 Jars");
		InitButton(Previous40JarsButton);
		Next40JarsButton.setBounds(640, 14 * row+2, 150, row-4);
		Next40JarsButton.setText("Next 40 Jars ->");
		InitButton(Next40JarsButton);

		// The screen-switch buttons share row 14 at x 200, 300, 400 and 500. Their text is set
		// later by the Setup methods, except for the UGM and CellMetrix buttons.
		StringSetupButton.setBounds(500, 14 * row+2, 90, row-4); 
		InitButton(StringSetupButton);

		UGMButton.setBounds(400, 14 * row+2, 90, row-4);
		UGMButton.setText("UGM");
		InitButton(UGMButton);

		StringInfoButton.setBounds(300, 14 * row+2, 90, row-4); 
		InitButton(StringInfoButton);

		CellMetrixButton.setBounds(200, 14 * row+2, 90, row-4);
		CellMetrixButton.setText("CellMetrix");
		InitButton(CellMetrixButton);

		DischargeStatusLabel.setBounds(30, 15 * row, 200,row);
		DischargeStatusLabel.setText("Discharge Status:");
		SetColorAndFont(DischargeStatusLabel);
		DischargeStatusValue.setFont(fnt);
		DischargeStatusValue.setBounds(140, 15 * row, 100, row);     

		DischargeTimeLabel.setBounds(190, 15 * row, 100, row);  
		SetColorAndFont(DischargeTimeLabel);
		DischargeTimeValue.setFont(fnt);
		DischargeTimeValue.setBounds(280, 15 * row, 100, row);     
		// Each 16-pixel square "A" button sits at x 10, left of its label. Clicking it opens the
		// analog or discrete property screen for that value.
		DischargeStatusButton.setBounds(10, 15 * row+2, row-4, row-4); 
		DischargeStatusButton.setText("A");
		InitButton(DischargeStatusButton);

		DischargeEventsLabel.setBounds(30, 16 * row, 200, row);         
		DischargeEventsLabel.setText("Discharge Events:");
		SetColorAndFont(DischargeEventsLabel);
		DischargeEventsValue.setFont(fnt);
		DischargeEventsValue.setBounds(140, 16 * row, 200, row);    

		DischargeTotalTimeLabel.setBounds(190, 16 * row, 100, row);  
		DischargeTotalTimeLabel.setText("Total Time:");
		SetColorAndFont(DischargeTotalTimeLabel);
		DischargeTotalTimeValue.setFont(fnt);
		DischargeTotalTimeValue.setBounds(280, 16 * row, 100, row);    

		StringStatusLabel.setBounds(30, 17 * row, 200,row);  
		StringStatusLabel.setText("String Status:");
		SetColorAndFont(StringStatusLabel);
		StringStatusValue.setFont(fnt);
		StringStatusValue.setBounds(140, 17 * row, 200, row);       

		SingleStringVoltageLabel.setBounds(30, 18 * row, 170, row);  
		SingleStringVoltageLabel.setText("String Voltage:");
		SetColorAndFont(SingleStringVoltageLabel);
		SingleStringVoltageValue.setBounds(140, 18 * row, 250, row);    
		StringVoltageButton.setBounds(10, 18 * row+2, row-4, row-4);   
		StringVoltageButton.setText("A");
		InitButton(StringVoltageButton);

		StringBatteryVoltageDeltaLabel.setBounds(30, 19 * row, 170, row);  
		StringBatteryVoltageDeltaLabel.setText("Jar Voltage Delta:");
		SetColorAndFont(StringBatteryVoltageDeltaLabel);
		StringBatteryVoltageDeltaValue.setBounds(140, 19 * row, 250, row);    
		StringBatteryVoltageDeltaButton.setBounds(10, 19 * row+2, row-4, row-4);  
		StringBatteryVoltageDeltaButton.setText("A");
		InitButton(StringBatteryVoltageDeltaButton);

		StringSensorComStatusLabel.setBounds(30, 20 * row, 170, row);  
		StringSensorComStatusLabel.setText("Sensor Com:");
		SetColorAndFont(StringSensorComStatusLabel);
		StringSensorComStatusValue.setBounds(140, 20 * row, 250, row);    
		StringSensorComStatusButton.setBounds(10, 20 * row+2, row-4, row-4);  
		StringSensorComStatusButton.setText("A");
		InitButton(StringSensorComStatusButton);

		// The current sensor group uses a null layout, so its children's bounds are relative to
		// the panel. The panel is 110 pixels high (5*20 + 20/2). UpdateStringDisplay adds or
		// removes the whole panel depending on sensor state.
		CurrentSensorBorder = BorderFactory.createTitledBorder(blackLine, " Current Sensor ");	
		CurrentSensorPanel.setLayout(null);
		CurrentSensorPanel.setBorder(CurrentSensorBorder);
		CurrentSensorPanel.setBounds(340, 15 * row, 450, 5*row + row/2);
		CurrentSensorPanel.setBackground(BackgColor);	

		// Coordinates from here to the ripple voltage label are inside CurrentSensorPanel, not the
		// content pane.
		FloatCurrentLabel.setBounds(30, 1 * row, 170, row);
		SetColorAndFont(FloatCurrentLabel);
		FloatCurrentLabel.setText("Float Current:");
		CurrentSensorPanel.add(FloatCurrentLabel);
		FloatCurrentValue.setBounds(140, 1 * row, 250, row);
		CurrentSensorPanel.add(FloatCurrentValue);
		FloatCurrentButton.setBounds(10, 1 * row+2, row-4, row-4);
		FloatCurrentButton.setText("A");
		InitButton(FloatCurrentButton);
		CurrentSensorPanel.add(FloatCurrentButton);     

		DischargeCurrentLabel.setBounds(30, 2 * row, 170, row);
		SetColorAndFont(DischargeCurrentLabel);
		DischargeCurrentLabel.setText("Discharge Current:");
		CurrentSensorPanel.add(DischargeCurrentLabel);
		DischargeCurrentValue.setBounds(140, 2 * row, 250, row);
		CurrentSensorPanel.add(DischargeCurrentValue);
		DischargeCurrentButton.setBounds(10, 2 * row+2, row-4, row-4);
		DischargeCurrentButton.setText("A");
		InitButton(DischargeCurrentButton);
		CurrentSensorPanel.add(DischargeCurrentButton);
	
		RippleCurrentLabel.setBounds(30, 3 * row, 170, row);
		SetColorAndFont(RippleCurrentLabel);
		RippleCurrentLabel.setText("Ripple Current:");
		CurrentSensorPanel.add(RippleCurrentLabel);
		RippleCurrentValue.setBounds(140, 3 * row, 250, row);
		CurrentSensorPanel.add(RippleCurrentValue);
		RippleCurrentButton.setBounds(10, 3 * row+2, row-4, row-4);
		RippleCurrentButton.setText("A");
		InitButton(RippleCurrentButton);
		CurrentSensorPanel.add(RippleCurrentButton);

		// No text is set here; UpdateStringDisplay writes "Measure Ripple Current" whenever no
		// measurement is pending.
		MeasureRippleCurrentButton.setBounds(270, 4 * row+2, 170, row-4);
		InitButton(MeasureRippleCurrentButton);
		CurrentSensorPanel.add(MeasureRippleCurrentButton);   

		RippleCurrentTimeLabel.setBounds(30, 4 * row, 170, row);
		RippleCurrentTimeLabel.setText("Measured at:");
		SetColorAndFont(RippleCurrentTimeLabel);
		CurrentSensorPanel.add(RippleCurrentTimeLabel);
		RippleCurrentTimeValue.setBounds(140, 4 * row, 250, row);
		CurrentSensorPanel.add(RippleCurrentTimeValue);   

		FloatSensorStatusLabel.setBounds(270, 1 * row, 270, row);
		SetColorAndFont(FloatSensorStatusLabel);
		FloatSensorStatusLabel.setText("Float Sensor:");
		CurrentSensorPanel.add(FloatSensorStatusLabel);
		FloatSensorStatusValue.setBounds(350, 1 * row, 250, row);
		CurrentSensorPanel.add(FloatSensorStatusValue);
		FloatSensorStatusButton.setBounds(250,1 * row+2, row-4, row-4);
		FloatSensorStatusButton.setText("A");
		InitButton(FloatSensorStatusButton);
		CurrentSensorPanel.add(FloatSensorStatusButton);	
		
		CmiComStatusLabel.setBounds(270, 2 * row, 270, row);
		SetColorAndFont(CmiComStatusLabel);
		CmiComStatusLabel.setText("CMI Com Status:");
		CurrentSensorPanel.add(CmiComStatusLabel);
		CmiComStatusValue.setBounds(370, 2 * row, 250, row);
		CurrentSensorPanel.add(CmiComStatusValue);
		CmiComStatusButton.setBounds(250, 2 * row+2, row-4, row-4);
		CmiComStatusButton.setText("A");
		InitButton(CmiComStatusButton);
		CurrentSensorPanel.add(CmiComStatusButton);   

		StringRippleVoltageLabel.setBounds(250, 3 * row, 270, row);
		SetColorAndFont(StringRippleVoltageLabel);
		StringRippleVoltageLabel.setText("Ripple Voltage:");
		CurrentSensorPanel.add(StringRippleVoltageLabel);
		StringRippleVoltageValue.setBounds(345, 3 * row, 250, row);
		CurrentSensorPanel.add(StringRippleVoltageValue);
	
		LogNowButton.setBounds(250, 19 * row+2, 80, row-4);
		LogNowButton.setText("Log Now");
		InitButton(LogNowButton);

		// c takes the values 1, 11, 21 and 31, one per column of ten jars.
		for (int c = 1; c <= 31; c = c + 10)
		{
			// Column x is 15, 215, 415 and 615 for the four columns.
			int x = 15 + (c-1) * 20;
			// (c+10)/10 maps c = 1, 11, 21, 31 to header indexes 1 to 4.
			HvBatteryVoltageLabel[(c + 10) / 10] = new JLabel();
			HvBatteryVoltageLabel[(c + 10) / 10].setBounds(x +55, 3 * row, 150, row);
			SetColorAndFont(HvBatteryVoltageLabel[(c + 10) / 10]);

			for (int b = c; b < c+10; b++)
			{
				// Places jars 1 to 10 of each column on rows 4 to 13; for example, b=25 gives row
				// 8, which is y=160.
				int y = ((b-1)%10) + 4;

				HvBatteryButton[b] = new JButton();
     			InitBatteryButton(HvBatteryButton[b], b, x,y, row);

				HvBatteryPointer[b] = new JLabel();  
				// The pointer sits 10 pixels left of the button. UpdateStringDisplay sets it to
				// ">" for the jar being read.
				HvBatteryPointer[b].setBounds(x -10, y * row, 10, row);
				HvBatteryPointer[b].setForeground(MagentaColor);

				HvBatteryVoltage[b] = new JLabel();
				// Each jar has three parts: the button at x, the voltage at x+55 and the
				// admittance or temperature at x+120. This keeps each column's parts from
				// overlapping the next column, which starts 200 pixels to the right.
				HvBatteryVoltage[b].setBounds(x +55, y * row, 70, row);  

				HvAdmittance[b] = new JLabel("", SwingConstants.CENTER);
				HvAdmittance[b].setBounds(x+120, y * row, 70, row);  

			} 
		}
	}


    //*******************************************
    //		  I T E M   S T A T E   C H A N G E D
    //*******************************************

    public void itemStateChanged(ItemEvent e)
    {
	    // Any item selection change counts as user activity for the password timer.
	    main.RestartPasswordTimer();
    }

	/**
	 * Only hides the jar widgets; it does not remove them from the content pane. Used before
	 * switching to the CellMetrix screen.
	 */
	private void hideAllJars() { 
    	for (int i = 1; i <= 40; i++) { 
			HvBatteryButton[i].setVisible(false);
            HvBatteryVoltage[i].setVisible(false); 
            HvAdmittance[i].setVisible(false);  
			HvBatteryPointer[i].setVisible(false);	 
       } 
	}
	/**
	 * Every Setup method calls this, which undoes hideAllJars after a CellMetrix visit. Slots
	 * beyond a string's jar count are still taken off by UpdateStringDisplay, which removes them
	 * from the content pane.
	 */
	private void showAllJars() { 
    	for (int i = 1; i <= 40; i++) { 
			HvBatteryButton[i].setVisible(true);
            HvBatteryVoltage[i].setVisible(true); 
            HvAdmittance[i].setVisible(true);  
			HvBatteryPointer[i].setVisible(true);
       } 
	}

    //************************************************
    //	 	   P R O P E R T Y   C H A N G E
    //************************************************

    public void propertyChange(PropertyChangeEvent e){

        // Only "value" changes restart the timer; InitField registers for that property name
        // alone.
        String property = e.getPropertyName();

        if ("value".equals(property))
        {
            main.RestartPasswordTimer();
        } 
    }

    //************************************************
    //	 	   A C T I O N   P E R F O R M E D 
    //************************************************

    public void actionPerformed(ActionEvent event)
    {
          // Buttons are told apart only by comparing the event source with each field, because
          // InitButton gives them all the same action command.
          Object object = event.getSource(); 

		byte  b;
		int   i;
      String[] close = {"close"};
        int deviceIndex;
		short entityID;

        // Re-fetches collaborators that may still be null. xport in particular is first obtained
        // here or in a Setup method.
        if (main == null)
            main  = main.MainClass;

		if (singleBattery == null)
			singleBattery = main.singleBattery;

       	if (xport == null)
          	xport = main.xport;

		if (discrete == null)
			discrete = main.discrete;

		if (stringInfo == null)
			stringInfo = main.stringInfo;

		if (cellMetrix == null)
			cellMetrix = main.cellMetrix;

		// Every button click restarts the password timer before anything else happens.
		main.RestartPasswordTimer();

// Sets the default string code for xport updates. In mode 15 the virtual string number maps to a
// letter code (1 gives 'A', 2 gives 'B'); otherwise it is the physical string number. The (byte)
// cast keeps the low 8 bits before widening to short. Later branches such as Log Now and ripple
// measurement overwrite it.
if ( main.DisplayMode == 15) 
{ xport.updateString = (short)(byte)(main.VirtualString - 1 + 'A');  }
else  
{ xport.updateString = (short)(byte)main.String;  }

		// A click on any of the 40 jar buttons opens that jar's screen and returns, so the other
		// button checks below never run for it.
		for (b = 1; b <= 40; b++) 	
		{

			if (event.getSource() == HvBatteryButton[b] )
			{

				System.out.println("DEBUG - SingleString.actionPerformed() Battery Button " +  b + ", DisplayMode " + main.DisplayMode);

					// In mode 15 the slot maps to a physical string and jar through ButtonString
					// and ButtonBattery, which the last refresh filled.
					if ( main.DisplayMode == 15) { 
						main.String = ButtonString[b];
						LastVirtualBatteryButton = b;
                        VirtualStringJarNumber = VirtualStringDisplayStartingJar + LastVirtualBatteryButton - 1;
						// The virtual string and main.Battery as they stand before SetupBattery
						// runs are sent as requests. The string and device requests are cleared.
						xport.VirtualStringRequest = (byte)main.VirtualString;
						xport.BatteryRequest = (byte)main.Battery;
						xport.StringRequest = 0;
						xport.DeviceRequest = 0;
						System.out.println( "DEBUG - SingleString.actionPerformed() StartingJar " + 
							VirtualStringDisplayStartingJar + ", VirtualStringJarNumber " + VirtualStringJarNumber + ", LastVirtualBatteryButton " + LastVirtualBatteryButton);  
						singleBattery.SetupBattery( ButtonBattery[b] );
					} else if ( main.DisplayMode == 18) { 
						main.String = (short)StringToSplit;
						LastVirtualBatteryButton = b;
                        VirtualStringJarNumber = b;
						System.out.println( "DEBUG - SingleString.actionPerformed() StringToSplit " + 
							StringToSplit + ", SplitStringStartingJar " + SplitStringStartingJar + ", VirtualStringJarNumber " + VirtualStringJarNumber ); 
						singleBattery.SetupBattery( SplitStringStartingJar + b - 1 ); 	
					} else
					{
						// On a physical string the slot number is the jar number.
						LastVirtualBatteryButton = b;
						singleBattery.SetupBattery( b );
					}
                    return;
            }
        }

		if (event.getSource() == ReturnToOverviewButton)
		{
			main.SetupOverview();  
		}
		else if (event.getSource() == NextStringButton )
		{
			// Tries each later virtual string up to 3 and stops at the first one that sets up.
			// Because e is 0, each skipped number also shows its own "No Such String?" message
			// before the final one.
			if ( main.DisplayMode == 15) {  // virtual string display
				for (i = main.VirtualString + 1; i < 4; i++)
				{ 
					if  (SetupCombinedVirtualString(i, 1, 0) == 0 )
					{
						return;	
					}
				}
				main.DispConErr("No More Strings?");
			} else if ( main.DisplayMode == 18) {  //split virtual string display
				// Split strings are searched up to number 32, also with messages left on for each
				// one skipped.
				for (i = main.VirtualString + 1; i <= 32; i++)
				{
					Lastss = Lastss ++;
					if  (SetupSplitVirtualString(i,Lasts,Lastss, 0) == 0 )
					{
						return;	
					}
				}
				main.DispConErr("No More Strings?");
			} else
			{
				// Physical strings are searched up to 6 with e=1, so skipped numbers stay silent.
				// Only the final message is shown, and it says Ports when virtual-string setting 2
				// or 3 is active.
				for (i = main.String + 1; i <= 6; i++)
				{
					if ( SetupString(i, 1) == 0)
					{
						return;	
					}
				}
				if ( (xport.pbtBatEnableVirtualStrings == 2) || (xport.pbtBatEnableVirtualStrings == 3)) 
				{	main.DispConErr("No More Ports?"); }
				else { main.DispConErr("No More Strings?"); }
			}  
		}
		else if (event.getSource() == PreviousStringButton )
		{
			// Backward search mirrors the forward one and stops below 1.
			if ( main.DisplayMode == 15) {  // virtual string display
				for (i = main.VirtualString - 1; i >= 1; i--)
				{
					if  (SetupCombinedVirtualString(i,1, 0) == 0 )
					{
						return;	
					}
				}
				main.DispConErr("No More Strings?");
			} else if  (  main.DisplayMode == 18) {// split virtual string display
				for (i = main.VirtualString - 1; i >= 1; i--)
				{
					if  (SetupSplitVirtualString(i,Lasts,Lastss, 0) == 0 )
					{
						return;	
					}
				}
				main.DispConErr("No More Strings?");
			}  else
			{
				// Backward search over physical strings, silent for skipped numbers, as in the
				// forward case.
				for (i = main.String - 1; i >= 1; i--)
				{
					if ( SetupString(i, 1) == 0)
					{
						return;	
					}
				}
				if ( (xport.pbtBatEnableVirtualStrings == 2) || (xport.pbtBatEnableVirtualStrings == 3)) 
				{	main.DispConErr("No More Ports?"); }
				else
				{	main.DispConErr("No More Strings?"); }
			}
		}
		else if (event.getSource() == Next40JarsButton )
		{
			// Pages forward 40 jars only while the new start is within the virtual string's jar
			// count. For example, 81 jars allow starts 41 and 81.
			if ( VirtualStringDisplayStartingJar+40 <= xport.pbtBatVirtualStringBatteries[main.VirtualString] ) 
			{
				// A successful page change returns. A failed SetupCombinedVirtualString shows its
				// own message and then falls through to "No More Jars?" as well.
				if ( SetupCombinedVirtualString(main.VirtualString, VirtualStringDisplayStartingJar+40, 0) == 0) 
				{
				return;
				}
			}
			main.DispConErr("No More Jars?");
		}
		else if (event.getSource() == Previous40JarsButton )
		{
			// Pages back only while the new start stays at 1 or above; from 41 it goes to 1, and
			// from 1 it shows "No More Jars?".
			if (VirtualStringDisplayStartingJar-40 >= 1 ) 
			{	
				if ( SetupCombinedVirtualString(main.VirtualString, VirtualStringDisplayStartingJar-40, 0) == 0) 
				{
				return;
				} 
			}
			main.DispConErr("No More Jars?");
		}
		else if (event.getSource() == StringSetupButton )
		{
			// Each mode opens its own setup screen and passes ReturnToStringButton as the way
			// back.
			if ( main.DisplayMode == 15) {  // virtual string display
              	stringSetup.SetupCombinedVirtualStringSetup( main.VirtualString, ReturnToStringButton );
			}
			else if  ( main.DisplayMode == 18) {  //split string
              	stringSetup.SetupSplitVirtualStringSetup( main.VirtualString, ReturnToStringButton, 1);
			}
			else
			{
				stringSetup.SetupStringSetup( main.String, ReturnToStringButton );
			}
		}

       else if (event.getSource() == StringInfoButton )
        {
			System.out.println("DEBUG - SingleString.actionPerformed() StringInfo Button" );
			// The string info screen is chosen by mode. The split version also receives the
			// virtual string number.
			if ( main.DisplayMode == 15) {  // virtual string display
  				main.stringInfo.SetupCombinedStringInfo();
			}
			else if  ( main.DisplayMode == 18) {  //split string
  				main.stringInfo.SetupSplitStringInfo(main.VirtualString);
			}
			else
			{
 				main.stringInfo.SetupStringInfo();
			}
        }

        else if (event.getSource() == CellMetrixButton )
        {
			System.out.println("DEBUG - SingleString.actionPerformed() CellMetrix Button" );
			// All three modes hide the jars and open CellMetrix for main.String with the same
			// arguments.
			if ( main.DisplayMode == 15) {  // virtual string display
				hideAllJars();
  				cellMetrix.SetupCellMetrix(main.String, 0);
			}
			else if  ( main.DisplayMode == 18) {  //split string
				hideAllJars();
  				cellMetrix.SetupCellMetrix(main.String, 0);
			}
			else
			{
				hideAllJars();
 				cellMetrix.SetupCellMetrix(main.String, 0);
			}
        }

		else if (event.getSource() == UGMButton )
		{
			// The UGM device number is 140 above a string number. Mode 15 uses the virtual
			// string's configured UGM number; the other modes use main.String, so string 2 opens
			// device 142.
			if ( main.DisplayMode == 15)
			{
				rim.SetupUGM((short)(xport.pbtBatVirtualStringUGM[main.VirtualString] + 140), ReturnToStringButton );
			}
			else if ( main.DisplayMode == 18)
			{
				rim.SetupUGM((short)(main.String + 140), ReturnToStringButton );
			}
			else
			{
				rim.SetupUGM((short)(main.String + 140), ReturnToStringButton );
			}
		}

		else if (event.getSource() == StringBatteryVoltageDeltaButton )
		{
			if ( main.DisplayMode == 15)   //virtual string display
			{
				main.Battery = 0;
				// Mode 15 passes no string or entity, only object code 44. The refresh and scale
				// arguments 4 and 1000 are the same in all three branches.
				analog.SetupAnalogProperties((short)0, (short )0, (short )0, (short )0, (short )44, ReturnToStringButton, 4, 1000 );
				analog.objectLabel.setText("Virtual String " + util.VirtualStringLetter(main.VirtualString) + ", Jar Voltage Delta");
			}
			else if ( main.DisplayMode == 18 )
			{
				main.Battery = 0;
				if (xport.pbtBatEnablePhysicalStringDisplay == 2 )  //split string
				{
					analog.objectLabel.setText("String " + main.ParentString + "." + main.Substring + ", Jar Voltage Delta");
				}
				else
				{
					analog.objectLabel.setText("Virtual String " + main.VirtualString + ", Jar Voltage Delta");
				}
				// In mode 18 the virtual string is identified by its entity ID from xport, not by
				// a string number.
				entityID = (short)xport.uiPbtBatVirtualStringEntityID[main.VirtualString];
				analog.SetupAnalogProperties((short)0, entityID, (short )0, (short )0, (short )44, ReturnToStringButton, 4, 1000 );
			}
			else
			{
				analog.SetupAnalogProperties(main.String, (short )0, (short )0, (short )0, (short )25, ReturnToStringButton, 4, 1000 );
				analog.objectLabel.setText("String " + main.String + ", Jar Voltage Delta");
			}
		}

		else if (event.getSource() == StringSensorComStatusButton )
		{
			// Clears the previous discrete value before the property screen is set up.
			discrete.objectValue.setText(" ");
			if ( main.DisplayMode == 15)
			{
				main.Battery = 0;
				// main.VirtualString+65-1 is the same letter code as above; virtual string 1 gives
				// 65.
				discrete.SetupDiscreteProperties( (short)(main.VirtualString+65-1), (short)0, main.Battery, (short)0, (short)45, (byte)2, ReturnToStringButton ); 
				discrete.objectLabel.setText("Virtual " + main.VirtualStringButton[main.VirtualString].getText() + ", Sensor Communications Failed Alarm"); 
			}
			else if ( main.DisplayMode == 18)
			{
				main.Battery = 0;
				if (xport.pbtBatEnablePhysicalStringDisplay == 2 ) 
				{
					discrete.objectLabel.setText("String " + main.ParentString + "." + main.Substring + ", Sensor Communications Failed Alarm" );  
				}
				else
				{
					discrete.objectLabel.setText("Virtual String " + main.VirtualString + ", Sensor Communications Failed Alarm" );  
				}
				entityID = (short)xport.uiPbtBatVirtualStringEntityID[main.VirtualString];
				discrete.SetupDiscreteProperties( (short)0, entityID, (short)0, (short)0, (short)45, (byte)2, ReturnToStringButton  ); 
			}
			else
			{  
				discrete.SetupDiscreteProperties( main.String, (short)0, (short)0, (short)0, (short)30, (byte)2, ReturnToStringButton  ); 
				discrete.objectLabel.setText("String " + main.String + ", Sensor Communications Failed Alarm" );  
			}
		}

		else if (event.getSource() == ReturnToStringButton )
		{
			System.out.println("DEBUG - SingleString.actionPerformed() ReturnToStringButton");
			// With no string of either kind selected, there is no string screen to return to, so
			// it falls back to the overview.
			if ( main.VirtualString == 0 && main.String == 0)
			{
				main.SetupOverview();
				System.out.println("DEBUG - SingleString.actionPerformed() ERROR - main.VirtualString was zero <<<<<<<<<<<<<<<<?");
			}
			else if ( StringDisplayMode == 15)   //virtual string previous display
			{
				// Dispatches on StringDisplayMode, which the Setup methods set, rather than
				// main.DisplayMode, which SetupCombinedVirtualString and SetupSplitVirtualString
				// reset and other screens may change. Reopens the same page of jars with messages
				// suppressed.
				SetupCombinedVirtualString(LastVirtualStringDisplayed, VirtualStringDisplayStartingJar,  1);
			}
			else if ( StringDisplayMode == 18)   //split virtual string previous display
			{
				// SetupSplitVirtualString re-reads the parent string and substring from main's
				// tables for this virtual string, so only main.VirtualString decides the result.
				SetupSplitVirtualString(main.VirtualString, StringToSplit, main.Substring, 1 );   

			}
			else
			{
				SetupString(main.String,  1);
			}
		}

		else if (event.getSource() == StringVoltageButton )
		{
			// The scale arguments 3 and 10 are the same in every branch; only the identifiers and
			// the object code differ by mode.
			if ( main.DisplayMode == 15)  //virtual string display
			{
				main.Battery = 0;
				analog.SetupAnalogProperties ( (short)0, (short )0, (short )0, (short )0, (short )43,
					ReturnToStringButton, 3, 10);
				analog.objectLabel.setText("Virtual String " + util.VirtualStringLetter(main.VirtualString) + ", String Voltage");
			}
			else if ( main.DisplayMode == 18)
			{
				main.Battery = 0;
				if (xport.pbtBatEnablePhysicalStringDisplay == 2 )  //split string
				{
					analog.objectLabel.setText("String " + main.ParentString + "." + main.Substring + ", String Voltage" );
				}
				else
				{
					analog.objectLabel.setText("Virtual String " +  main.VirtualString + ", String Voltage"  );
				}
				entityID = (short)xport.uiPbtBatVirtualStringEntityID[main.VirtualString];
				analog.SetupAnalogProperties ( (short)0, entityID, (short )0, (short )0, (short )43,
					ReturnToStringButton, 3, 10);

			}
			else
			{
				analog.SetupAnalogProperties ( main.String, (short )0, (short )0, (short )0, (short )7,
					ReturnToStringButton, 3, 10);
				analog.objectLabel.setText("String " + main.String + ", String Voltage");
			}
		}

		else if (event.getSource() == FloatCurrentButton )	
		{
			if ( main.DisplayMode == 15)    //virtual string display
			{
				main.Battery = 0;
				// Like the other mode-15 analog calls, this one names the object by code only,
				// with main.String as the first identifier.
				analog.SetupAnalogProperties(main.String, (short )0, (short )0, (short )0, (short )230,
					ReturnToStringButton, 1, 1000);
				analog.objectLabel.setText("Virtual String " + util.VirtualStringLetter(main.VirtualString) + " Float Current");
			}
			else if ( main.DisplayMode == 18)
			{
				main.Battery = 0;
				if (xport.pbtBatEnablePhysicalStringDisplay == 2 )  //split string
				{
					analog.objectLabel.setText("String " + main.ParentString + "." + main.Substring + " Float Current");
				}
				else
				{
					analog.objectLabel.setText("Virtual String " +  main.VirtualString + " Float Current");
				}
				entityID = (short)xport.uiPbtBatVirtualStringEntityID[main.VirtualString];
				analog.SetupAnalogProperties ( (short)0, entityID, (short )0, (short )0, (short )230,
				                    ReturnToStringButton, 1, 1000); 

			}
			else
			{
				analog.SetupAnalogProperties(main.String, (short )0, (short )0, (short )0, (short )8, 
					ReturnToStringButton, 1, 1000);
				analog.objectLabel.setText("String " + main.String + " Float Current");
			}
		}

		else if (event.getSource() == DischargeCurrentButton )	
		{
			if ( main.DisplayMode == 15)    //virtual string display
			{
				main.Battery = 0;
				analog.SetupAnalogProperties ( main.String, (short )0, (short )0, (short )0, (short )229,
					ReturnToStringButton, 1000, 1);    
				analog.objectLabel.setText("Virtual String " + util.VirtualStringLetter(main.VirtualString) + " Discharge Current");
			}
			else if ( main.DisplayMode == 18)
			{
				main.Battery = 0;
				if (xport.pbtBatEnablePhysicalStringDisplay == 2 )  //split string
				{
					analog.objectLabel.setText("String " + main.ParentString + "." + main.Substring + " Discharge Current");
				}
				else
				{
					analog.objectLabel.setText("Virtual String " +  main.VirtualString + " Discharge Current");
				}
				entityID = (short)xport.uiPbtBatVirtualStringEntityID[main.VirtualString];
                analog.SetupAnalogProperties ( (short)0, entityID, (short )0, (short )0, (short )229,
					ReturnToStringButton, 1000, 1);
			}
			else
			{
				analog.SetupAnalogProperties(main.String, (short )0, (short )0, (short )0, (short )27, 
					ReturnToStringButton, 1000, 1);   
				analog.objectLabel.setText("String " + main.String + " Discharge Current");
			}
		}

		else if (event.getSource() == RippleCurrentButton )	
		{
			// Ripple current uses scale arguments 100 and 10 in every mode.
			if ( main.DisplayMode == 15)   //virtual string display
			{
				main.Battery = 0;
				analog.SetupAnalogProperties(main.String, (short )0, (short )0, (short )0, (short )228,
					ReturnToStringButton, 100, 10);
				analog.objectLabel.setText("Virtual String " + util.VirtualStringLetter(main.VirtualString) + " Ripple Current");
			}
			else if ( main.DisplayMode == 18)
			{
				main.Battery = 0;
				if (xport.pbtBatEnablePhysicalStringDisplay == 2 )  //split string
				{
					analog.objectLabel.setText("String " + main.ParentString + "." + main.Substring + " Ripple Current");
				}
				else
				{
					analog.objectLabel.setText("Virtual String " +  main.VirtualString + " Ripple Current");
				}
				entityID = (short)xport.uiPbtBatVirtualStringEntityID[main.VirtualString];
				// Unlike the other mode-18 analog calls, this one passes main.String (the parent
				// string) together with the entity ID.
				analog.SetupAnalogProperties(main.String, entityID, (short )0, (short )0, (short )228,
					ReturnToStringButton, 100, 10);

			}
			else
			{
				analog.SetupAnalogProperties(main.String, (short )0, (short )0, (short )0, (short )28, 
					ReturnToStringButton, 100, 10);
				analog.objectLabel.setText("String " + main.String + " Ripple Current");
			}
		}

		else if (event.getSource() == MeasureRippleCurrentButton )	
		{
			if ( main.DisplayMode == 15)   //virtual string display
			{
				// Current sensor device addresses are 130 above their number. In split mode the
				// number is the parent string's.
				xport.updateDevice = (short)(xport.pbtBatVirtualStringCurrentSensor[main.VirtualString] + 130);
				// deviceIndex picks the slot in the ripple control array that matches the device
				// being addressed.
				deviceIndex = xport.pbtBatVirtualStringCurrentSensor[main.VirtualString];
			}
			else if ( main.DisplayMode == 18)
			{
				// In split mode the sensor number is taken from the parent string, as the comment
				// above says.
				xport.updateDevice = (short)(xport.ucPbtBatVirtualStringParentString[main.VirtualString] + 130);
				deviceIndex = xport.ucPbtBatVirtualStringParentString[main.VirtualString];
			}
			else
			{
				// On a physical string, string n's sensor is device n+130; for example, string 2
				// is device 132.
				xport.updateDevice = (short)(main.String + 130);
				deviceIndex = main.String;
			}
			// 16 = ripple measurement requested
			if ( xport.ucPbtRaFcsRippleMeasurementControl[deviceIndex] != 16) 
			{
				// The request is written only when that slot is not already 16, so clicks while a
				// measurement is pending do nothing. The local slot is set to 16 at once, so
				// UpdateStringDisplay keeps the waiting text until that entry changes, and
				// SkipUpdate holds off four refreshes.
				xport.updateValue = 16L;   
				xport.ucPbtRaFcsRippleMeasurementControl[deviceIndex] = 16;
				xport.updateObject = 90;
				// Clears the string code written at the top of actionPerformed, so the request
				// targets the device alone.
				xport.updateString = 0;
				xport.updateOperation = 41;
				MeasureRippleCurrentButton.setText("Waiting for Measurement");  
				MeasureRippleCurrentButton.setForeground(MagentaColor);
				SkipUpdate = 4;
			}
		}

		else if (event.getSource() == CmiComStatusButton )
		{
			// The CMI status screen is addressed by device number alone, which is passed in the
			// fourth argument of SetupDiscreteProperties.
			discrete.objectValue.setText(" ");
			if ( main.DisplayMode == 15)
			{
				discrete.objectLabel.setText("CMI Address " + xport.pbtBatVirtualStringCurrentSensor[main.VirtualString] + ", Com Status"); 
				// rim.Device is 130 above the sensor number, matching the ripple measurement
				// addressing.
				rim.Device = (short)(xport.pbtBatVirtualStringCurrentSensor[main.VirtualString] + 130);
			}
			else if ( main.DisplayMode == 18)
			{
				discrete.objectLabel.setText("CMI Address " + xport.ucPbtBatVirtualStringParentString[main.VirtualString] + ", Com Status");
				System.out.println("DEBUG - SingleString.actionPerformed() CmiComStatusButton CMI " + xport.ucPbtBatVirtualStringParentString[main.VirtualString]); 
				rim.Device = (short)(xport.ucPbtBatVirtualStringParentString[main.VirtualString] + 130);
			}
			else
			{
				rim.Device = (short)(main.String + 130);
				discrete.objectLabel.setText("CMI Address " + main.String + ", Com Status");  
			}
			// rim.DeviceIndex must be refreshed for the new device before the discrete screen is
			// set up.
			rim.DeviceIndex  = rim.getDeviceIndex( rim.Device );
			discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, rim.Device, (short)100, (byte)2, ReturnToStringButton );
		}

		else if (event.getSource() == FloatSensorStatusButton )
		{
			// Same device addressing as the CMI branch, but with object code 91.
			discrete.objectValue.setText(" ");
			System.out.println("DEBUG - SingleString.actionPerformed() FloatSensorStatusButton");
			if ( main.DisplayMode == 15)
			{
				rim.Device = (short)(xport.pbtBatVirtualStringCurrentSensor[main.VirtualString] + 130);
				discrete.objectLabel.setText("Current Sensor, Address " +
					xport.pbtBatVirtualStringCurrentSensor[main.VirtualString] + ", Float Sensor Status"); 
			}
			else if ( main.DisplayMode == 18)
			{
				System.out.println("DEBUG - SingleString.actionPerformed() Split String, virtualString " + main.VirtualString +
					", CurrentSensor " + xport.pbtBatVirtualStringCurrentSensor[ main.VirtualString ]);
				System.out.println("DEBUG - SingleString.actionPerformed() Split String, parentString " + 
					xport.ucPbtBatVirtualStringParentString[ main.VirtualString ]);
				rim.Device = (short)(xport.ucPbtBatVirtualStringParentString[main.VirtualString] + 130);
				discrete.objectLabel.setText("Current Sensor, Address " +
					xport.ucPbtBatVirtualStringParentString[main.VirtualString]  + ", Float Sensor Status"  ); 
			}
			else
			{
				rim.Device = (short)(main.String + 130);
				discrete.objectLabel.setText("Current Sensor, Address " + main.String + ", Float Sensor Status");   
			}
            discrete.SetupDiscreteProperties((short)0, (short)0, (short)0, rim.Device, (short)91, (byte)2, ReturnToStringButton);
		}

		else if (event.getSource() == DischargeStatusButton )
		{
			// The discharge alarm screen follows the same three-way split as the sensor com alarm:
			// a letter code in mode 15, an entity ID in mode 18, and a string number otherwise.
			discrete.objectValue.setText(" ");
			if ( main.DisplayMode == 15) {
				System.out.println("DEBUG - singleString.actionListener()  VirtualString " + main.VirtualString);
				main.Battery = 0;
				discrete.objectLabel.setText("Virtual " + main.VirtualStringButton[main.VirtualString].getText() + ", Discharge Status Alarm"); 
				discrete.SetupDiscreteProperties( (short)(main.VirtualString+65-1), (short)0, (short)0, (short)0, (short)46, (byte)2, ReturnToStringButton );
			}
			else if  ( main.DisplayMode == 18)
			{
				main.Battery = 0;
				if (xport.pbtBatEnablePhysicalStringDisplay == 2 )  //split string
				{
					discrete.objectLabel.setText("String " + main.ParentString + "." + main.Substring + ", Discharge Status Alarm");
				}
				else
				{
					discrete.objectLabel.setText("Virtual String " + main.VirtualString + ", Discharge Status Alarm");
				}
				entityID = (short)xport.uiPbtBatVirtualStringEntityID[main.VirtualString];
				discrete.SetupDiscreteProperties( (short)0, entityID, (short)0, (short)0, (short)46, (byte)2, ReturnToStringButton  ); 

			}
			else
			{
				discrete.objectLabel.setText("String " + main.String + ", Discharge Status Alarm");
				discrete.SetupDiscreteProperties(main.String, (short)0, (short)0, (short)0, (short)26, (byte)2, ReturnToStringButton );
			}
		}

		else if ( event.getSource() == LogNowButton )
		{
			// Log Now writes one log request to xport, chosen by mode and virtual-string setting.
			System.out.println("DEBUG - Main.actionListener()  LogNowButton, enableVirtualStrings " + xport.pbtBatEnableVirtualStrings);

			// Physical string screens, or any screen when virtual-string setting 1 is active, log
			// the physical string with object 35.
			if ( (main.DisplayMode == 6) || (xport.pbtBatEnableVirtualStrings == 1)) 
			{
				System.out.println("DEBUG - SingleString.actionListener()  LogNowButton" );
				xport.updateObject = 35;
				xport.updateValue = main.String;
				xport.updateString = (short)(byte)main.String;
			}
			else
			{
				if ( main.DisplayMode == 15) 
				{
					// A combined virtual string is logged with object 227, its number as the value
					// and its letter code as the string.
					xport.updateObject = 227;
					xport.updateValue = main.VirtualString;
					xport.updateString = (short)(byte)(main.VirtualString+65-1);
				} else if ( main.DisplayMode == 18)
				{
					xport.updateObject = 227;
					// A split substring is logged as parent string times 100 plus substring; for
					// example, string 3 substring 2 gives 302.
					xport.updateValue = main.String*100 +  main.Substring ;
					xport.updateString = 0;   
					xport.updateVirtualString = xport.uiPbtBatVirtualStringEntityID[main.VirtualString];
					System.out.println("DEBUG - Main.actionListener()  LogNowButton, updateVirtualString " + xport.updateVirtualString );
				} else // display mode
				{
					// On a physical string screen with virtual strings enabled, the log goes to
					// the virtual string that the physical string belongs to, if any.
					if (xport.pbtBatStringVirtualString[main.String] != 0)
					{
						xport.updateObject = 227;
						xport.updateValue = xport.pbtBatStringVirtualString[main.String];
						xport.updateString = (short)(byte)(xport.pbtBatStringVirtualString[main.String] - 1 + 'A');
					}
					else
					{
						// A physical string in no virtual string leaves the object code 0. The
						// device, operation and SkipUpdate settings below still apply.
						xport.updateObject = (short)0;
					}
				}
			}
			// Every Log Now path ends by clearing the device, setting operation 8 and skipping
			// three refreshes.
			xport.updateDevice = (short)0;
	        xport.updateOperation = 8;
			SkipUpdate = 3;
		}

}  // end of action performed

/**
 * The button is 50 pixels wide, one row high, at column buttonCol and row buttonRow. The initial
 * "Jar n" text is replaced on each refresh.
 */
void InitBatteryButton(JButton batteryButton, int battery, int buttonCol, int buttonRow, int row){

  	batteryButton.setBounds(buttonCol, buttonRow * row, 50, row);
	batteryButton.setText("Jar " + battery);
	InitButton(batteryButton);
	batteryButton.setForeground(NormalColor);
}

/**
 * Not called by the code shown. It right-aligns a six-column editable field and routes its focus
 * and "value" changes to this listener, so editing restarts the password timer.
 */
void InitField(JTextField field){

    field.setFont(fnt);
    field.setHorizontalAlignment(JTextField.RIGHT);
    field.setEditable(true);
    field.setColumns(6);
	field.setBackground(Color.white);
    field.addFocusListener(this);
    field.addPropertyChangeListener("value", this);
}

/**
 * Registers this listener each time it is called. A button passed in twice would fire
 * actionPerformed twice per click, so each button must go through it once.
 */
void InitButton(JButton button){
	button.setForeground(ForegColor);
	button.setFont(fnt);
	button.addActionListener(this);
	button.setEnabled(true);
	// All buttons share this command; actionPerformed uses the event source instead.
	button.setActionCommand("Action");

    button.setRolloverEnabled(true);
	button.setBorder(bevelBorder2);
}

/**
 * Shows physical string s and returns 0, or returns 1 without changing the screen. e=0 shows an
 * error message on failure; any other value keeps it silent.
 */
int SetupString(int s, int e)    //s=no. to display, e= suppress err msgs

{

        // May be the first entry point after construction, so it fetches the collaborators it
        // needs.
        if (main == null)
                main  = main.MainClass;

       	if (xport == null)
          	xport = main.xport;

		if (cellMetrix == null)
          	cellMetrix = main.cellMetrix;

		if (contentPane == null)
          	contentPane = main.contentPane;

		System.out.println("DEBUG - singleString.SetupString() START string " + s);

		// While CellMetrix is not activated, a string with status 0 is rejected. While it is
		// activated, any status passes this check.
		if ((xport.usPbtCellMetrixActivated == 0) && (xport.pbtBatStringStatus[s] == 0) )
		{	
			if (e == 0)
			{
				main.DispConErr("No Such String?");
			}
			return 1;
		}
		else if (s < 1)
		{
			if (e == 0)
			{
	            main.DispConErr("First String?");
			}
		return 1;
		}
 		// Selecting a physical string clears the virtual string, battery and device so the other
 		// screens and xport requests refer to this string alone.
 		main.String = (short)s;
		main.VirtualString = (short)0;
		main.Battery = (short)0;
		rim.Device = (short)0;
		xport.updateString = (short)(byte)main.String;
		xport.updateBattery = (byte)main.Battery;
		xport.updateDevice = (short)0;
		xport.updateVirtualString = (short)0;
		xport.updateGroup =  (short)0;
		// SetupEmptyScreen runs before any widgets are added, so the adds below are what the
		// screen shows.
		main.SetupEmptyScreen();  
 		SetupCommon();

		// Strings above 2 are titled as groups; for example, s=3 gives "Single Group Display,
		// Group 3". Strings 1 and 2 are titled as ports when virtual-string setting 2 or 3 is
		// active, and as strings otherwise.
		if (s > 2 )
		{
			singleStringTitle.setText("Single Group Display, Group " + s);
			PreviousStringButton.setText("<- Previous Group");
			NextStringButton.setText("Next Group ->");
			StringInfoButton.setText("Group Info");
			StringSetupButton.setText("Group Setup");
		}
		else
		{
			if ( (xport.pbtBatEnableVirtualStrings == 2) || (xport.pbtBatEnableVirtualStrings == 3)) 
			{	
				singleStringTitle.setText("Single Port Display, Port " + s); 
				PreviousStringButton.setText("<- Previous Port");
				NextStringButton.setText("Next Port ->");
				StringInfoButton.setText("Port Info");
				StringSetupButton.setText("Port Setup");
			} else 
			{
				singleStringTitle.setText("Single String Display, String " + s); 
				PreviousStringButton.setText("<- Previous String");
				NextStringButton.setText("Next String ->");
				StringInfoButton.setText("String Info");
				StringSetupButton.setText("String Setup");
			}
		}

		initializing.setBounds(6,1*row,300,row);

		contentPane.add(StringSetupButton);
		contentPane.add(UGMButton);
		contentPane.add(StringInfoButton);
		// Added but hidden here; UpdateStringDisplay shows it while CellMetrix is activated.
		CellMetrixButton.setVisible(false);
		contentPane.add(CellMetrixButton);
		LogNowButton.setBounds(250, 19 * row+2, 80, row-4);

		// Header 1 is always added. Each further header needs more than 10, 20 or 30 jars; for
		// example, 24 jars add headers 1 to 3.
		contentPane.add(HvBatteryVoltageLabel[1]);
		if (xport.pbtBatStringBatteries[s] > 10) 
		{	
			contentPane.add(HvBatteryVoltageLabel[2]);
		}
		if (xport.pbtBatStringBatteries[s] > 20 ) 
		{	
			contentPane.add(HvBatteryVoltageLabel[3]);
		}
		if (xport.pbtBatStringBatteries[s] > 30) 
		{
			contentPane.add(HvBatteryVoltageLabel[4]);
		}
		showAllJars();
		// main.DisplayMode is set only after the screen is built, and UpdateStringDisplay
		// dispatches on it. StringDisplayMode records the mode for ReturnToStringButton.
		main.DisplayMode = (short)6;
		StringDisplayMode = (short)6;
		contentPane.repaint();
		System.out.println("DEBUG - singleString.SetupString() END   string " + s + ", DisplayMode " + main.DisplayMode);  
		return 0;
}

/**
 * Shows combined virtual string s with slot 1 at jar j. It returns 0 on success and 1 on failure,
 * and only e=0 shows messages. j is not range-checked here; the Next and Previous 40 Jars handlers
 * check it before calling.
 */
int SetupCombinedVirtualString(int s, int j, int e)    //s=no. to display, j= starting jar, e= suppress err msgs

{

        if (main == null)
            main  = main.MainClass;

   	    if (xport == null)
	        xport = main.xport;

		if (contentPane == null)
          	contentPane = main.contentPane;

		System.out.println("DEBUG - main.SetupCombinedVirtualString() string " + s + ", firstJar " + j + ", supressError " + e + ", Batteries " + xport.pbtBatVirtualStringBatteries[s]);

		// A virtual string whose status is 0 is rejected.
		if ( xport.pbtBatVirtualStringStatus[s] == 0 )
		{	if (e == 0)
			{
				main.DispConErr("No Such String?");
			}
			return 1;
		}
		else if (s < 1)
		{
			if (e == 0)
			{
	            main.DispConErr("First String?");
			}
		return 1;
		}
        // main.DisplayMode is 0 while the screen is rebuilt and becomes 15 only at the end.
        main.DisplayMode = 0;
        main.String = (short)0;
		main.VirtualString = (short)s;
		// main.Battery is set to 1, not 0, for a combined virtual string.
		main.Battery = 1;
		rim.Device = (short)0;   
		xport.updateString = (short)0;
		xport.updateBattery = (byte)0;
		xport.updateDevice = (short)0;
		xport.updateGroup =  (short)0;
		main.SetupEmptyScreen();
 		singleStringTitle.setText("Virtual String Display, " + main.VirtualStringButton[s].getText());
        PreviousStringButton.setText("<- Previous String");
        NextStringButton.setText("Next String ->");
        StringInfoButton.setText("String Info");
        StringSetupButton.setText("String Setup");
        SetupCommon();
        initializing.setBounds(6,1*row,300,row);
        contentPane.add(StringSetupButton);  
		contentPane.add(UGMButton);
        contentPane.add(StringInfoButton);
		LogNowButton.setBounds(250, 19 * row+2, 80, row-4);

 		contentPane.add(HvBatteryVoltageLabel[1]);
		// Headers follow the virtual string's total jar count, not the number of jars on the
		// current page.
		if (xport.pbtBatVirtualStringBatteries[s] > 10) 
		{	contentPane.add(HvBatteryVoltageLabel[2]);  }
		if (xport.pbtBatVirtualStringBatteries[s] > 20 ) 
		{	contentPane.add(HvBatteryVoltageLabel[3]);   }
		if (xport.pbtBatVirtualStringBatteries[s] > 30 ) 
		{	contentPane.add(HvBatteryVoltageLabel[4]);   }
	    // Only this mode adds the jar paging buttons.
	    contentPane.add(Next40JarsButton);
		contentPane.add(Previous40JarsButton);
		showAllJars();
        main.DisplayMode =  (short)15;
		xport.VirtualStringRequest = (byte)s;
        StringDisplayMode = (short)15;
		// The starting jar and last-shown string change only after setup succeeds, so a rejected
		// page change keeps the old page.
		VirtualStringDisplayStartingJar = j;
      	LastVirtualStringDisplayed = s;

		contentPane.repaint();
		return 0;
}

/**
 * Shows split virtual string vs. The parameters s and ss are overwritten from main's split-string
 * button tables before use. It returns 0 on success and 1 on failure; only e=0 shows messages.
 */
int SetupSplitVirtualString(int vs, int s, int ss, int e)    //vs= virtual string, s and ss are taken from the split string buttons, e= suppress err msgs

{
        if (main == null)
            main  = main.MainClass;

   	    if (xport == null)
	        xport = main.xport;

		if (contentPane == null)
          	contentPane = main.contentPane;

		// main.ParentString and main.Substring are written here, before the checks below, so they
		// change even when the call returns 1.
		s = main.SplitStringButtonString[vs];
		main.ParentString = s;
		ss = main.SplitStringButtonSubstring[vs]; 
		main.Substring = ss;

		System.out.println("DEBUG - singleString.SetupSplitVirtualString() virtualString " + vs + ", string " + s + ", substring " + ss + ", supressError " + e + ", Jars " + xport.ucPbtBatStringJarsPerSubString[s]);

		// The status check uses the virtual string, while the lower-bound check uses the parent
		// string from the table.
		if ( xport.pbtBatVirtualStringStatus[vs] == 0 )
		{	if (e == 0)
			{
				main.DispConErr("No Such String?");
			}
			System.out.println("DEBUG - singleString.SetupSplitVirtualString() pbtBatVirtualStringStatus " + xport.pbtBatVirtualStringStatus[vs]);
			return 1;
		}
		else if (s < 1)
		{
			if (e == 0)
			{
	            main.DispConErr("First String?");
			}
		return 1;
		}
        // From here on, state changes only after both checks have passed.
        main.DisplayMode = (short)0;
        main.String = (short)s;
		main.VirtualString = (short)vs;
		main.NewVirtualString = (short)(s * 100 + ss);
		main.Battery = 1;
		rim.Device = (short)0;
		// The first jar of substring ss on the parent string. With 24 jars per substring and ss=2
		// it is 1 + 24 = 25, and LastJar below is 25 + 24 - 1 = 48.
		SplitStringStartingJar = (int)(1 + xport.ucPbtBatStringJarsPerSubString[s]*(ss-1));
		main.StartingJar = (int)SplitStringStartingJar;
		main.JarsPerSubString = xport.ucPbtBatStringJarsPerSubString[s];
		main.LastJar = main.StartingJar + main.JarsPerSubString - 1;
		StringToSplit = (int)s;
		xport.updateString = (short)0;
		xport.updateBattery = (byte)0;
		xport.updateDevice = (short)0;
		xport.updateVirtualString = s * 100 + ss;  // parent string * 100 + substring, not the virtual string number
		xport.updateGroup =  (short)0;
		main.SetupEmptyScreen();
 		singleStringTitle.setText("Single String Display, Virtual String " + xport.uiPbtBatVirtualStringEntityID[vs]);
 		SetupCommon();
        PreviousStringButton.setText("<- Previous String");
        NextStringButton.setText("Next String ->");
        StringInfoButton.setText("String Info");
        StringSetupButton.setText("String Setup");
        initializing.setBounds(6,1*row,300,row);
		contentPane.add(StringSetupButton);
        contentPane.add(StringInfoButton);
		LogNowButton.setBounds(250, 19 * row+2, 80, row-4);

 		contentPane.add(HvBatteryVoltageLabel[1]);
		if (xport.ucPbtBatStringJarsPerSubString[s] > 10) 
		{	contentPane.add(HvBatteryVoltageLabel[2]);  }
		if (xport.ucPbtBatStringJarsPerSubString[s] > 20 ) 
		{	contentPane.add(HvBatteryVoltageLabel[3]);   }
		if (xport.ucPbtBatStringJarsPerSubString[s] > 30 ) 
		{	contentPane.add(HvBatteryVoltageLabel[4]);   }
        main.DisplayMode =  (short)18;
		showAllJars();
		StringDisplayMode = (short)18;
		xport.StringRequest = (byte)s;
		// vs + 64 is the same letter code used elsewhere: virtual string 1 gives 65.
		xport.VirtualStringRequest = (byte)(vs + 64);
		xport.NewVirtualStringRequest = (short)(s*100 + ss);
		// The battery and starting jar requests are narrowed to byte.
		xport.BatteryRequest = (byte)SplitStringStartingJar;
		xport.StartingJar = (byte)SplitStringStartingJar;
		contentPane.repaint();
		System.out.println("DEBUG - SingleString.SetupSplitVirtualString() END" + 
			", displayMode " + 18 + 
			", VirtualStringRequest " + xport.VirtualStringRequest + 
			", NewVirtualStringRequest " + xport.NewVirtualStringRequest);
		System.out.println("DEBUG - SingleString.SetupSplitVirtualString() END" + 
			", updateVirtualString " + xport.updateVirtualString +  
			", updateString "        + xport.updateString +  
			", updateBattery "       + xport.updateBattery);
		System.out.println("DEBUG - SingleString.SetupSplitVirtualString() END" + 
			", from Main" + 
			", startingJar "     + main.StartingJar +  
			", lastJar "        + main.LastJar);
		return 0;
}

/**
 * Adds the widgets shared by every mode. Container.add moves a component that is already present
 * instead of duplicating it, so repeated calls are harmless. Needs contentPane and discrete to be
 * set.
 */
void SetupCommon()
{
		contentPane.add(singleStringTitle);
	 	contentPane.add(initializing);
		initializing.setForeground(MagentaColor);
		contentPane.add(SingleStringName);
		contentPane.add(ReturnToOverviewButton);
		contentPane.add(PreviousStringButton);
	 	contentPane.add(NextStringButton);
	 	contentPane.add(StringStatusLabel);
        contentPane.add(StringStatusValue);
		contentPane.add(StringBatteryVoltageDeltaLabel);
		contentPane.add(StringBatteryVoltageDeltaValue);
		contentPane.add(StringBatteryVoltageDeltaButton);
		contentPane.add(DischargeStatusLabel);       
        contentPane.add(DischargeStatusValue);          
        contentPane.add(DischargeStatusButton);  
        contentPane.add(DischargeTimeLabel);           
        contentPane.add(DischargeTimeValue);  
        contentPane.add(DischargeTotalTimeLabel);           
        contentPane.add(DischargeTotalTimeValue);  
        contentPane.add(DischargeEventsLabel);         
        contentPane.add(DischargeEventsValue); 
        contentPane.add(StringSensorComStatusLabel);
        contentPane.add(StringSensorComStatusValue);
    	contentPane.add(StringSensorComStatusButton);    

		contentPane.add(SingleStringVoltageLabel);
        contentPane.add(SingleStringVoltageValue);  
    	contentPane.add(StringVoltageButton);
        contentPane.add(LogNowButton);

		// Blanks a label on the discrete screen that is left over from earlier use.
		discrete.InputAlarm2ndState.setText("");

}

/**
 * Copies values for the current mode into the widgets. string indexes the physical-string arrays
 * in mode 6, and virtualString indexes the virtual arrays in modes 15 and 18. It runs after a
 * Setup method has built the screen; other modes only print a debug line.
 */
void UpdateStringDisplay(int string, int virtualString)
{
    byte b, s, j;

    if (xport == null)
       xport = main.xport;

   	if (rim == null)
      	rim = main.rim;

	// While SkipUpdate is positive, the whole refresh, including the repaint, is skipped for this
	// call.
	if (SkipUpdate > 0)
	{
		SkipUpdate--;
       	return;
	}

	// Site name and location are copied in every mode, before the mode dispatch.
	SiteNameValue.setText(xport.SiteName.toString());
	SiteLocationValue.setText(xport.SiteLocation.toString());

	// Mode 6 reads the per-string arrays directly at index string.
	if (main.DisplayMode == 6)  //Single String display
	 {
		initializing.setText(util.InitializingOrDiscovering());
   		SingleStringName.setText(xport.pbtBatStringName[string].toString());
		// A status of 32100 takes the status label and value off the screen; any other value puts
		// them back.
		if (xport.pbtBatStringStatus[string] == 32100)
		{
			contentPane.remove(StringStatusLabel);
			contentPane.remove(StringStatusValue);
		}
		else
		{
			contentPane.add(StringStatusLabel);
			contentPane.add(StringStatusValue);
		}
		StringStatusValue.setText(util.StringStatus(xport.pbtBatStringStatus[string]));

		StringStatusValue.setForeground(util.StringStatusColor(xport.pbtBatStringStatus[string]));
		// The CellMetrix button shows only while CellMetrix is activated, colored by this group's
		// CellMetrix status.
		if (xport.usPbtCellMetrixActivated == 0)
		{
			CellMetrixButton.setVisible(false);
		}
		else
		{
			CellMetrixButton.setVisible(true);
			CellMetrixButton.setBackground(util.CellMetrixButtomColor(xport.usPbtCellMetrixGroupStatus[string]));
			CellMetrixButton.setForeground(NormalColor);
		}
 
		rim.getDeviceIndex(130+main.String);  
		CurrentSensorBorder.setTitle(" Current Sensor, Address " + string);

		// The order of checks matters. Initializing and an active discharge come first, then the
		// out-of-range bit, then negative and zero readings, then 32100 shown as "No Sensor". Only
		// then are other positive readings shown as amps.
		if (xport.targetInitialized == 0)
		{
           	FloatCurrentValue.setText("Initializing");
			FloatCurrentValue.setForeground(MagentaColor);
		}
		else if ( xport.pbtBatStringCurrentSensorDischarge[string] == 2)
		{
           	FloatCurrentValue.setText("Discharge");
			FloatCurrentValue.setForeground(MagentaColor);
		}
		else if ( (xport.cPbtBatStringFcsSensorStatus[string] & 8) != 0)  // out of range bit
		{
           	FloatCurrentValue.setText("Out of Range");
			FloatCurrentValue.setForeground(MagentaColor);
		}
		else if (xport.pbtBatStringCurrent[string] < 0)  
		{
		   	FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatStringCurrent[string]) + " Amp");
			FloatCurrentValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatStringCurrentAlarm[string]));
		}
		else if (xport.pbtBatStringCurrent[string] == 0)  
		{
		   	FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatStringCurrent[string]) + " Amp");
			FloatCurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatStringCurrentAlarm[string]));
		}
		else if (xport.pbtBatStringCurrent[string] == 32100)
		{
           	FloatCurrentValue.setText("No Sensor");
			FloatCurrentValue.setForeground(NormalColor);
		}
		else
		{
		   		// A positive reading turns magenta while the sensor's com status is 2; otherwise
		   		// it takes its alarm color.
		   		FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatStringCurrent[string]) + " Amp");
		
			if (xport.FCSpbtEntityComStatus[string] == 2)
			{
				FloatCurrentValue.setForeground(MagentaColor);
			}
			else
			{
	                FloatCurrentValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatStringCurrentAlarm[string]));
			}
		}

		// Discharge current: 0 is shown plainly, 32100 as "No Sensor", and the sign labels the
		// direction. For example, -12 is shown as charge and 12 as discharge.
		if (xport.targetInitialized == 0)
		{
           	DischargeCurrentValue.setText("Initializing");
			DischargeCurrentValue.setForeground(MagentaColor);
		} 
		else if ( xport.pbtBatStringDischargeCurrent[string] == 0)
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " Amp");
		}
		else if ( xport.pbtBatStringDischargeCurrent[string] == 32100)
		{ 	
			DischargeCurrentValue.setText("No Sensor");
		}
		else if ( xport.pbtBatStringDischargeCurrent[string] < 0)
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " A (Charge)");
		}
		else  //(positive)
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatStringDischargeCurrent[string]) + " A (Discharge)");
		}

		DischargeCurrentValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatStringDischargeCurrentAlarm[string]));

		if (xport.targetInitialized == 0)
		{
           	RippleCurrentValue.setText("Initializing");
			RippleCurrentValue.setForeground(MagentaColor);
		}
		else if ( xport.pbtBatStringRippleCurrent[string] == 32100)
		{ 	
		   	RippleCurrentValue.setText("No Sensor");
		}
		else 
		{
            	RippleCurrentValue.setText(util.ConvertSignedIntToDecimalText(xport.pbtBatStringRippleCurrent[string]) + " AC Amp");
		}

		// A ripple voltage of 32100 is shown as "Unknown" instead of a number.
		if (xport.sPbtBatStringRippleVoltage[string] != 32100)
		{
			StringRippleVoltageValue.setText(util.ConvertSignedIntToDecimalText3(xport.sPbtBatStringRippleVoltage[string]) + " mV AC");
		}
		else
		{
			StringRippleVoltageValue.setText("Unknown");
		}

		RippleCurrentValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatStringRippleCurrentAlarm[string]));

		// The button returns to its normal text only once the control slot is no longer 16, so
		// "Waiting for Measurement" stays up while a request is pending.
		if (xport.ucPbtRaFcsRippleMeasurementControl[string] != 16)
		{
              MeasureRippleCurrentButton.setText("Measure Ripple Current");  
              MeasureRippleCurrentButton.setForeground(NormalColor);
		} 
		RippleCurrentTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatStringRippleCurrentTime[string]));

		// The current sensor panel is shown only while the sensor's com status is 1 or 2.
		// isShowing avoids re-adding a panel that is already on screen.
		if  (	(xport.FCSpbtEntityComStatus[string] == 1) ||
				(xport.FCSpbtEntityComStatus[string] == 2 ) )   
		{
			if (CurrentSensorPanel.isShowing() == false)
			{
				contentPane.add(CurrentSensorPanel);
			}
		}
		else
		{
			contentPane.remove(CurrentSensorPanel);
		}

		// Other com status values leave the previous text, but then the panel is off the screen
		// anyway.
		if (xport.FCSpbtEntityComStatus[string] == 1 )
		{
			CmiComStatusValue.setText("Normal");
		}
		else if (xport.FCSpbtEntityComStatus[string] == 2)
		{
			CmiComStatusValue.setText("Failed");
		}
		CmiComStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.FCSpbtEntityComStatusAlarm[string]));   

		FloatSensorStatusValue.setText(util.NormalorNotConnected(xport.uiPbtRaFcsFloatSensorStatus[string]));
		FloatSensorStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.ucPbtRaFcsFloatSensorStatusAlarm[string]));

		// Discharge status 1 shows the previous event's time and 2 shows the running event's time.
		// Any other value shows "Bad Value" with a blank time label.
		if (xport.pbtBatStringDischargeStatus[string] == 1)
		{
			DischargeStatusValue.setText("Normal");
			DischargeTimeLabel.setText("Previous Event:");
		}
		else if (xport.pbtBatStringDischargeStatus[string] == 2)
		{
			DischargeStatusValue.setText("Discharge");
			DischargeTimeLabel.setText("     This Event:");
		}
		else
		{
			DischargeStatusValue.setText("Bad Value" );
			DischargeTimeLabel.setText("");
		}
		DischargeStatusValue.setForeground( util.ChooseDiscreteValueColor(xport.pbtBatStringDischargeStatusAlarm[string]) );      
		// Durations and event counts go through the unsigned converter, unlike the signed current
		// and voltage values.
		DischargeTimeValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeSeconds[string]) + " Sec"); 
		DischargeTotalTimeValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeSecondsTotal[string]) + " Sec");       
		DischargeEventsValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatStringDischargeEvents[string]));

		// A string voltage of 32100 removes its label, value and button. The same pattern follows
		// for the jar delta and sensor com rows.
		if (xport.pbtBatStringVoltage[string] == 32100)
		{
			contentPane.remove(SingleStringVoltageLabel);
			contentPane.remove(SingleStringVoltageValue);
			contentPane.remove(StringVoltageButton);
		}
		else
		{
			contentPane.add(SingleStringVoltageLabel);
			contentPane.add(SingleStringVoltageValue);
			contentPane.add(StringVoltageButton);
		}
  		SingleStringVoltageValue.setText(util.ConvertSignedIntToDecimalText(xport.pbtBatStringVoltage[string]) + " VDC");   	

		
		SingleStringVoltageValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatStringVoltageAlarm[string]));
		if (xport.pbtBatStringJarVoltageDelta[string] == 32100)
		{
			contentPane.remove(StringBatteryVoltageDeltaLabel);
			contentPane.remove(StringBatteryVoltageDeltaValue);
			contentPane.remove(StringBatteryVoltageDeltaButton);
		}
		else
		{
			contentPane.add(StringBatteryVoltageDeltaLabel);
			contentPane.add(StringBatteryVoltageDeltaValue);
			contentPane.add(StringBatteryVoltageDeltaButton);
		}
		StringBatteryVoltageDeltaValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatStringJarVoltageDelta[string])  + " VDC");
		StringBatteryVoltageDeltaValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatStringJarVoltageDeltaAlarmStatus[string]) );
       	// The row is labelled as a cell delta when jar 1's voltage reading is below 600, and as a
       	// jar delta otherwise.
       	if ( xport.pbtBatBatteryVoltage[string][1] < 600)
        {
        	StringBatteryVoltageDeltaLabel.setText("Cell Voltage Delta:");
        } 
        else
        {
           	StringBatteryVoltageDeltaLabel.setText("Jar Voltage Delta:");
         }

		if (xport.pbtBatStringSensorComStatus[string] == 32100)
		{
			contentPane.remove(StringSensorComStatusLabel);
			contentPane.remove(StringSensorComStatusValue);
			contentPane.remove(StringSensorComStatusButton);
		}
		else
		{
			contentPane.add(StringSensorComStatusLabel);
			contentPane.add(StringSensorComStatusValue);
			contentPane.add(StringSensorComStatusButton);
		}

		if (xport.pbtBatStringSensorComStatus[string] == 1)
        {
       		StringSensorComStatusValue.setText("Normal");
		}
		else  
		{
			if ( xport.pbtBatStringSensorComStatus[string] == 32100)
			{
				StringSensorComStatusValue.setText("N/A");
			}
			else
			{
				StringSensorComStatusValue.setText("Faulted Sensor(s)");
			}
		}
		StringSensorComStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.pbtBatStringSensorComStatusAlarm[string]));

    	// Walks all 40 slots: it sets each column header, then removes slots beyond the string's
    	// jar count and fills the rest.
    	for (b = 1; b <= 40; b++)
    	{
			if ( main.DisplayMode == 6)  
			{ 
				// Headers are blank for strings above 2, show temperature during a discharge, and
				// show admittance otherwise.
				if ( string > 2 )
				{	HvBatteryVoltageLabel[((b+9)/10)].setText(""); }
	  		    else if ( xport.pbtBatStringDischargeStatus[string] == (short)2)
       			{HvBatteryVoltageLabel[((b+9)/10)].setText("Voltage,    Temperature"); }
         		else  
				{HvBatteryVoltageLabel[((b+9)/10)].setText("Voltage,        Admittance"); }
		    }

           	// For example, with 24 jars, slots 25 to 40 are removed from the content pane on every
           	// refresh.
           	if (b > xport.pbtBatStringBatteries[string]) 
		   	{ 
 				contentPane.remove( HvBatteryPointer[b]);
 				contentPane.remove( HvBatteryButton[b]);
 				contentPane.remove( HvBatteryVoltage[b]);
 				contentPane.remove( HvAdmittance[b]);
		   	}
           	else 
           	{	
 				contentPane.add( HvBatteryPointer[b]);
 				contentPane.add( HvBatteryButton[b]);
 				contentPane.add( HvBatteryVoltage[b]);
 				contentPane.add( HvAdmittance[b]);

				 // xport chooses each jar button's background from that jar's state.
				 HvBatteryButton[b].setBackground( xport.ChooseBatteryButtonColor(string,b)); 

			    HvBatteryVoltage[b].setText( util.ConvertSignedIntToDecimalText3(xport.pbtBatBatteryVoltageHiRes[string][b]) + " VDC,");

				HvBatteryVoltage[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryVoltageAlarm[string][b]));
	
  	    		// During a discharge the right-hand column shows temperature in C and F instead of
  	    		// admittance. A reading of 32100 shows "N/A".
  	    		if ( xport.pbtBatStringDischargeStatus[string] == (short)2)
           		{ 
					if ( xport.pbtBatBatteryTemperature[string][b] == 32100)
					{	
			    		HvAdmittance[b].setText( "N/A" );   
					}
					else
					{
			    		HvAdmittance[b].setText( util.ConvertSignedIntToText(xport.pbtBatBatteryTemperature[string][b]) + " C, " + util.ConvertCtoFtoText(xport.pbtBatBatteryTemperature[string][b]) + " F" );   
					}
                	HvAdmittance[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryTemperatureAlarm[string][b]));
           		}
           		else  
              	{
					// Admittance of 32100 shows "Pending". With a nonzero initial admittance
					// recorded, the percent change is shown with a delta sign; otherwise the raw
					// value is shown in S.
					if ( xport.pbtBatJarCellAdmittance[string][b] == 32100)
			   		{
						HvAdmittance[b].setText("Pending");
						HvAdmittance[b].setForeground(NormalColor);
					}
					else	
					{
						if ( xport.pbtBatBatteryCellInitialAdmittance[string][b] != 0)
						{
			    			HvAdmittance[b].setText( "\u0394  " + util.ConvertSignedIntToText(xport.pbtBatBatteryCellConductanceChange[string][b]) + " %" ); 
                            HvAdmittance[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryCellConductanceChangeAlarm[string][b]));
						}
						else
						{
			    			HvAdmittance[b].setText( util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[string][b]) + " S" ); 
                        	HvAdmittance[b].setForeground(NormalColor);
						}
					}
            	} 

				// ">" marks the jar whose battery and port match the ones xport reports as
				// present.
				if ( (xport.presentBattery == b)  && (xport.presentPort == string) )
            	{	
			  		HvBatteryPointer[b].setText(">");  
		   		}
           		else 
           		{	
			  		HvBatteryPointer[b].setText("");
		   		} 

				// Jar type 2 labels the button "Cell"; the type is read for main.String.
				if (xport.pbtBatJarType[main.String][b] == 2) 
				{
					HvBatteryButton[b].setText("Cell " + b);
				}
				else 
				{
					HvBatteryButton[b].setText("Jar " + b);
				}
			}
		}

		// The UGM button is visible only while the RIM device at 140 + string reports com status 1
		// or 2.
		if ((xport.RIMpbtEntityComStatus[util.getDeviceIndex( 140 + string)] == 1) ||	
			(xport.RIMpbtEntityComStatus[util.getDeviceIndex( 140 + string)] == 2)) 
		{
			if (UGMButton.isVisible() == false) 
			{
		    	UGMButton.setVisible(true);
			}
		} else {
			if (UGMButton.isVisible() != false) 
			{
		    	UGMButton.setVisible(false);
			}
		}

		// Composite alarm 7 gives a minor color and 6 a major color. Alarm 1 gives the sampled
		// color. Other values keep the previous colors.
		if (xport.RIMpbtEntityCompositeStatusAlarm[rim.getDeviceIndex(string + 140)] == 7)
         {
	        UGMButton.setForeground(main.NormalColor);
         	UGMButton.setBackground(main.MinorColor);
         }
		else if (xport.RIMpbtEntityCompositeStatusAlarm[rim.getDeviceIndex(string + 140)] == 6)
		{
         	UGMButton.setBackground(main.MajorColor);
		}
		else if (xport.RIMpbtEntityCompositeStatusAlarm[rim.getDeviceIndex(string + 140)] == 1) 
		{
        	UGMButton.setForeground(main.NormalColor);
         	UGMButton.setBackground(main.SampledButtonColor);
		} 

	} 

	else if (main.DisplayMode == 15)  //Virtual string display
	{ 
		// Mode 15 reads the virtual-string arrays at index virtualString. The float current order
		// matches mode 6, without the out-of-range bit.
		initializing.setText(util.InitializingOrDiscovering());
   		SingleStringName.setText(xport.pbtBatVirtualStringName[virtualString].toString());
		StringStatusValue.setText(util.StringStatus(xport.pbtBatVirtualStringStatus[virtualString]));
		StringStatusValue.setForeground(util.StringStatusColor(xport.pbtBatVirtualStringStatus[virtualString]));
 
		rim.getDeviceIndex(xport.pbtBatVirtualStringCurrentSensor[virtualString]+130);  
		CurrentSensorBorder.setTitle(" Current Sensor, Address " +xport.pbtBatVirtualStringCurrentSensor[virtualString]);
		// fcs is the current sensor number configured for this virtual string. It indexes the
		// ripple control array below.
		int fcs = xport.pbtBatVirtualStringCurrentSensor[virtualString];
		if (xport.targetInitialized == 0)
		{
           	FloatCurrentValue.setText("Initializing");
			FloatCurrentValue.setForeground(MagentaColor);
		}
		else if ( xport.pbtBatVirtualStringCurrentSensorDischarge[virtualString] == 2)
		{
           	FloatCurrentValue.setText("Discharge");
			FloatCurrentValue.setForeground(MagentaColor);
		}
		else if (xport.pbtBatVirtualStringCurrent[virtualString] == 32100)
		{
           	FloatCurrentValue.setText("No Sensor"); 
			FloatCurrentValue.setForeground(NormalColor);
		}
		else if (xport.pbtBatVirtualStringCurrent[virtualString] < 0)  
		{
		   	FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringCurrent[virtualString]) + " Amp");
			FloatCurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringCurrentAlarm[virtualString])); 
		}
		else if (xport.pbtBatVirtualStringCurrent[virtualString] == 0)  
		{
		   	FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringCurrent[virtualString]) + " Amp");
			FloatCurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringCurrentAlarm[virtualString]));
		}
		else
		{
		   	FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringCurrent[virtualString]) + " Amp");
            FloatCurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringCurrentAlarm[virtualString]));
		}

		if (xport.targetInitialized == 0)
		{
           	DischargeCurrentValue.setText("Initializing");
			DischargeCurrentValue.setForeground(MagentaColor);
		} 
		else if ( xport.pbtBatVirtualStringDischargeCurrent[virtualString] == 0)
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatVirtualStringDischargeCurrent[virtualString]) + " Amp");
		}
		else if ( xport.pbtBatVirtualStringDischargeCurrent[virtualString] == 32100)
		{ 	
			DischargeCurrentValue.setText("No Sensor");
		}
		else if ( xport.pbtBatVirtualStringDischargeCurrent[virtualString] < 0)
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatVirtualStringDischargeCurrent[virtualString]) + " Amp (Charging)");
		}
		else 
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatVirtualStringDischargeCurrent[virtualString]) + " A (Discharge)");
		}
		DischargeCurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringDischargeCurrentAlarm[virtualString]));

		if (xport.targetInitialized == 0)
		{
           	RippleCurrentValue.setText("Initializing");
			RippleCurrentValue.setForeground(MagentaColor);
		}
		else if ( xport.pbtBatVirtualStringRippleCurrent[virtualString] == 32100)
		{ 	
		   	RippleCurrentValue.setText("No Sensor");
		}
		else 
		{
            	RippleCurrentValue.setText(util.ConvertSignedIntToDecimalText(xport.pbtBatVirtualStringRippleCurrent[virtualString]) + " AC Amp");
		}
		RippleCurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringRippleCurrentAlarm[virtualString]));

		// A negative sensor number would be an invalid index, so it is replaced with 0 before the
		// array read.
		if (fcs < 0)
		{
			System.out.println("DEBUG - SingleString.Update() VirtualString: VS " + virtualString + ", fcs " + fcs + ", Corrected fcs value? (fcs=0)");
			fcs = 0;
		}
	
		// As in mode 6, the waiting text stays while this sensor's control slot is 16.
		if (xport.ucPbtRaFcsRippleMeasurementControl[fcs] != 16)
		{
              MeasureRippleCurrentButton.setText("Measure Ripple Current");  
              MeasureRippleCurrentButton.setForeground(NormalColor);
		}
		RippleCurrentTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatVirtualStringRippleCurrentTime[virtualString]));

		// The panel and its sensor values are used only for sensor numbers 1 to 6. Other numbers
		// take the panel off the screen and leave its values untouched.
		if ( 	(xport.pbtBatVirtualStringCurrentSensor[virtualString] >= 1) &&
				(xport.pbtBatVirtualStringCurrentSensor[virtualString] <= 6)  ) 
		{
			if (CurrentSensorPanel.isShowing() == false)
			{
				contentPane.add(CurrentSensorPanel);
			}
			
			// Com status comes from the sensor's own slot, but its color comes from the virtual
			// string's alarm array.
			if (xport.FCSpbtEntityComStatus[xport.pbtBatVirtualStringCurrentSensor[virtualString]] == 1)
			{
				CmiComStatusValue.setText("Normal");
			}
			else if (xport.FCSpbtEntityComStatus[xport.pbtBatVirtualStringCurrentSensor[virtualString]] == 2)
			{
				CmiComStatusValue.setText("Failed");
			}
			
			// The com status color is read from the virtual-string alarm array, even though the
			// text above came from the sensor slot.
			CmiComStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.FCSpbtVirtualEntityComStatusAlarm[virtualString]));

			FloatSensorStatusValue.setText(util.NormalorNotConnected(xport.uiPbtRaFcsFloatSensorStatus[xport.pbtBatVirtualStringCurrentSensor[virtualString]]));
			FloatSensorStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.ucPbtRaFcsFloatSensorStatusAlarm[xport.pbtBatVirtualStringCurrentSensor[virtualString]]));
		}
		else
		{
			contentPane.remove(CurrentSensorPanel);
		}   
	
		if (xport.pbtBatVirtualStringDischargeStatus[virtualString] == 1)
		{
			DischargeStatusValue.setText("Normal");
			DischargeTimeLabel.setText("Previous Event:");
		}
		else if (xport.pbtBatVirtualStringDischargeStatus[virtualString] == 2)
		{
			DischargeStatusValue.setText("Discharge");
			DischargeTimeLabel.setText("     This Event:");
		}
		else
		{
			DischargeStatusValue.setText("Bad Value" );
			DischargeTimeLabel.setText("");
		}
		DischargeStatusValue.setForeground( util.ChooseDiscreteValueColor(xport.pbtBatVirtualStringDischargeStatusAlarm[virtualString]) );      
		DischargeTimeValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatVirtualStringDischargeSeconds[virtualString]) + " Sec"); 
		DischargeTotalTimeValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatVirtualStringDischargeSecondsTotal[virtualString]) + " Sec");       
		DischargeEventsValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatVirtualStringDischargeEvents[virtualString]));
  		SingleStringVoltageValue.setText(util.ConvertSignedIntToDecimalText(xport.pbtBatVirtualStringVoltage[virtualString]) + " VDC");   	
		SingleStringVoltageValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringVoltageAlarm[virtualString]));
		StringBatteryVoltageDeltaValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringJarVoltageDelta[virtualString])  + " VDC");
		StringBatteryVoltageDeltaValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringJarVoltageDeltaAlarmStatus[virtualString]));
		// The label follows the virtual string's first jar, packed as string * 256 + jar.
		int firstJar = NextVirtualJar(virtualString, 0);
       	// The label follows the virtual string's first jar. For example, string 3 jar 1 packs to
       	// 769, which unpacks to [3][1]. If the virtual string has no jars, NextVirtualJar returns
       	// 0 and element [0][0] is read.
       	if ( xport.pbtBatBatteryVoltage[firstJar / 256][firstJar % 256] < 600)
        {
        	StringBatteryVoltageDeltaLabel.setText("Cell Voltage Delta:");
        } 
        else
        {
           	StringBatteryVoltageDeltaLabel.setText("Jar Voltage Delta:");
         }

		if (xport.pbtBatVirtualStringSensorComStatus[virtualString] == 1)
        {
       		StringSensorComStatusValue.setText("Normal");
		}
		else  
		{
			if ( xport.pbtBatVirtualStringSensorComStatus[virtualString] == 32100)
			{
				StringSensorComStatusValue.setText("N/A");
			}
			else
			{
				StringSensorComStatusValue.setText("Faulted Sensor(s)");
			}
		}
		StringSensorComStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.pbtBatVirtualStringSensorComStatusAlarm[virtualString]));

		// one pass over the member strings fills the buttons, starting at the first displayed jar
		int p2 = 1;
		// b is the next button slot to fill. It advances only for jars at or after the starting
		// jar.
		b = 1;
		// Member strings are taken in string-number order, 1 to 19. For example, with member
		// strings 2 and 5 of 24 jars each and a start of 41, slot 1 shows string 5 jar 17.
		outerLoop:
		for (s = 1; s <= 19; s++)
		{
			if (xport.pbtBatStringVirtualString[s] == virtualString)
			{
       			for (j = 1; j <=  xport.pbtBatStringBatteries[s]; j++)
				{
					// p2 counts jars across all member strings. Jars numbered below the starting
					// jar are skipped without using a slot.
					if (p2 < VirtualStringDisplayStartingJar)
					{
						p2++;
						continue;
					}
	  		    	if ( xport.pbtBatVirtualStringDischargeStatus[virtualString] == (short)2)
	       			{HvBatteryVoltageLabel[((b+9)/10)].setText("Voltage,    Temperature"); }
	         		else  
					{HvBatteryVoltageLabel[((b+9)/10)].setText("Voltage,        Admittance");}
 					contentPane.add( HvBatteryPointer[b]);
 					contentPane.add( HvBatteryButton[b]);
 					contentPane.add( HvBatteryVoltage[b]);
 					contentPane.add( HvAdmittance[b]);

		 			// The slot maps are filled here so that a click in mode 15 opens the right
		 			// physical jar.
		 			HvBatteryButton[b].setBackground( xport.ChooseBatteryButtonColor(s,j)); 
					ButtonString[b] = s;
					ButtonBattery[b] = j;
			    	HvBatteryVoltage[b].setText( util.ConvertSignedIntToDecimalText3(xport.pbtBatBatteryVoltageHiRes[s][j]) + " VDC,"); 
					HvBatteryVoltage[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryVoltageAlarm[s][j]));

  					if ( xport.pbtBatVirtualStringDischargeStatus[virtualString] == (short)2)
           			{ 
						if ( xport.pbtBatBatteryTemperature[s][j] == 32100)
						{	
			    			HvAdmittance[b].setText( "N/A" );   
						}
						else
						{
			    			HvAdmittance[b].setText(util.ConvertSignedIntToText(xport.pbtBatBatteryTemperature[s][j]) + " C, "
							+ util.ConvertCtoFtoText(xport.pbtBatBatteryTemperature[s][j]) + " F");   
						}
                		HvAdmittance[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryTemperatureAlarm[s][j]));
           			}
           			else  
                   	{ 
						if ( xport.pbtBatJarCellAdmittance[s][j] == 32100)
			   			{
							HvAdmittance[b].setText("Pending"); 
							HvAdmittance[b].setForeground(NormalColor);
						}
						else	
						{
							if ( xport.pbtBatBatteryCellInitialAdmittance[s][j] != 0)
							{
			    				HvAdmittance[b].setText("\u0394  " + util.ConvertSignedIntToText(xport.pbtBatBatteryCellConductanceChange[s][j]) + " %" ); 
                           		HvAdmittance[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryCellConductanceChangeAlarm[s][j]));
							}
							else
							{
			    				HvAdmittance[b].setText( util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[s][j]) + " S" ); 
                       			HvAdmittance[b].setForeground(NormalColor);
							}
						}
           			} 

    				if ( (xport.presentBattery == j) && (xport.presentPort == s) )
           			{	
			  			HvBatteryPointer[b].setText(">"); 
		   			}
           			else 
           			{	
			  			HvBatteryPointer[b].setText("");
		   			} 

					// With physical-string display setting 2, the button shows the physical string
					// and jar, such as "S5-17". Otherwise it shows the jar's position in the
					// virtual string.
					if (xport.pbtBatEnablePhysicalStringDisplay == 2)
					{
				    	HvBatteryButton[b].setText("S" + s + "-" + j);  
					} 
					else if (	xport.pbtBatJarType[s][j] == 2 )
	    			{
						HvBatteryButton[b].setText("Cell " + p2);
					}
					else 
					{
						HvBatteryButton[b].setText("Jar " + p2);
					}
					p2++;

					// Filling stops after 40 slots; the rest of the virtual string is reached with
					// Next 40 Jars.
					if (++b > 40)
					{
						break outerLoop;
					}
				}
			}
		}

		// The UGM button shows only when the virtual string has a UGM number configured, unlike
		// mode 6, which checks the RIM com status.
		if (xport.pbtBatVirtualStringUGM[virtualString] == 0) 
		{
			if (UGMButton.isVisible() == true) 
			{
		    	UGMButton.setVisible(false);
			}
		} else {
			if (UGMButton.isVisible() == false) 
			{
		    	UGMButton.setVisible(true);
			}
		}

	} 

	else if (main.DisplayMode == 18)   // split virtual string display
   	{
		// Mode 18 reads the virtual-string arrays for its values, but the sensor index and per-jar
		// data come from the parent string.
		initializing.setText(util.InitializingOrDiscovering());
  		SingleStringName.setText(xport.pbtBatVirtualStringName[virtualString].toString()); 
		StringStatusValue.setText(util.StringStatus(xport.pbtBatVirtualStringStatus[virtualString]));
		StringStatusValue.setForeground(util.StringStatusColor(xport.pbtBatVirtualStringStatus[virtualString]));

		rim.getDeviceIndex(xport.ucPbtBatVirtualStringParentString[virtualString]+130);
		CurrentSensorBorder.setTitle(" Current Sensor, Address " + xport.ucPbtBatVirtualStringParentString[virtualString]);

		// The parent string number is used as the current sensor index. Numbers above 6 are
		// replaced with 0 to stay in range.
		int fcs = (int) xport.ucPbtBatVirtualStringParentString[virtualString];
		if (fcs > 6)
			fcs = 0;

		if (xport.targetInitialized == 0)
		{
           	FloatCurrentValue.setText("Initializing");
			FloatCurrentValue.setForeground(MagentaColor);
		}
		else if ( xport.pbtBatVirtualStringCurrentSensorDischarge[virtualString] == 2)
		{
           	FloatCurrentValue.setText("Discharge");
			FloatCurrentValue.setForeground(MagentaColor);
		}
		else 
		{
			if (xport.pbtBatVirtualStringCurrent[virtualString] == 32100)
			{
           		FloatCurrentValue.setText("No Sensor");
				FloatCurrentValue.setForeground(NormalColor);
			}	
			else if (xport.pbtBatVirtualStringCurrent[virtualString] < 0)  
			{
		    	FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringCurrent[virtualString]) + " Amp");
				FloatCurrentValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatVirtualStringCurrentAlarm[virtualString]));
			}
			else if (xport.pbtBatVirtualStringCurrent[virtualString] == 0)  
			{
		    	FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringCurrent[virtualString]) + " Amp");
				FloatCurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringCurrentAlarm[virtualString]));
			}
			else 
			{
		    	FloatCurrentValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringCurrent[virtualString]) + " Amp");
				FloatCurrentValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatVirtualStringCurrentAlarm[virtualString]));
			}
		}

		if (xport.targetInitialized == 0)
		{
           	DischargeCurrentValue.setText("Initializing");
			DischargeCurrentValue.setForeground(MagentaColor);
		} 
		else if ( xport.pbtBatVirtualStringDischargeCurrent[virtualString] == 0)
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatVirtualStringDischargeCurrent[virtualString]) + " Amp");
		}
		else if ( xport.pbtBatVirtualStringDischargeCurrent[virtualString] == 32100)
		{ 	
			DischargeCurrentValue.setText("No Sensor");
		}
		else if ( xport.pbtBatVirtualStringDischargeCurrent[virtualString] < 0)
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatVirtualStringDischargeCurrent[virtualString]) + " A (Charge)");
		}
		else  //(positive)
		{ 	
		   	DischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.pbtBatVirtualStringDischargeCurrent[virtualString]) + " A (Discharge)");
		}
		DischargeCurrentValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatVirtualStringDischargeCurrentAlarm[virtualString]));

		if (xport.targetInitialized == 0)
		{
           	RippleCurrentValue.setText("Initializing");
			RippleCurrentValue.setForeground(MagentaColor);
		}
		else if ( xport.pbtBatVirtualStringRippleCurrent[virtualString] == 32100)
		{ 	
		   	RippleCurrentValue.setText("No Sensor");
		}
		else 
		{
            	RippleCurrentValue.setText(util.ConvertSignedIntToDecimalText(xport.pbtBatVirtualStringRippleCurrent[virtualString]) + " AC Amp");
		}
		RippleCurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringRippleCurrentAlarm[virtualString]));

		// Negative sensor numbers are likewise replaced with 0 before the array reads below.
		if (fcs < 0)
		{
			System.out.println("DEBUG - SingleString.Update() SplitVirtualString: VS " + virtualString + ", fcs " + fcs + ", Corrected fcs value? (fcs=0)");
			fcs = 0;
		}
		else if (fcs > 6)
		{
			System.out.println("DEBUG - SingleString.Update() SplitVirtualString: VS " + virtualString + ", fcs " + fcs + ", Corrected fcs value? (fcs=0)");
			fcs = 0;
		}

		if (xport.ucPbtRaFcsRippleMeasurementControl[fcs] != 16)
		{
              MeasureRippleCurrentButton.setText("Measure Ripple Current");  
              MeasureRippleCurrentButton.setForeground(NormalColor);
		}
		RippleCurrentTimeValue.setText(xport.ConvertDateAndTimeToText(xport.pbtBatVirtualStringRippleCurrentTime[virtualString]));

		// The current sensor panel is shown only on substring 1 of a split string.
		if ( xport.ucPbtBatVirtualStringSubstringNumber[virtualString] == 1 )  
        {
			if (CurrentSensorPanel.isShowing() == false) 
			{ 
				contentPane.add(CurrentSensorPanel);  
			}
		}
		else 
		{ 	
			contentPane.remove(CurrentSensorPanel);  
		}

		// Com status text and float sensor values come from the parent string's sensor slot.
		if (xport.FCSpbtEntityComStatus[fcs] == 1)
		{
			CmiComStatusValue.setText("Normal");
		}
		else if (xport.FCSpbtEntityComStatus[fcs] == 2)
		{
			CmiComStatusValue.setText("Failed");
		}
		CmiComStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.FCSpbtVirtualEntityComStatusAlarm[virtualString]));   

		FloatSensorStatusValue.setText(util.NormalorNotConnected(xport.uiPbtRaFcsFloatSensorStatus[fcs]));
		FloatSensorStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.ucPbtRaFcsFloatSensorStatusAlarm[fcs]));

		if (xport.pbtBatVirtualStringDischargeStatus[virtualString] == 1)
		{
			DischargeStatusValue.setText("Normal");
			DischargeTimeLabel.setText("Previous Event:");
		}
		else if (xport.pbtBatVirtualStringDischargeStatus[virtualString] == 2)
		{
			DischargeStatusValue.setText("Discharge");
			DischargeTimeLabel.setText("     This Event:");
		}
		else
		{
			DischargeStatusValue.setText("Bad Value" );
			DischargeTimeLabel.setText("");
		}
		DischargeStatusValue.setForeground( util.ChooseDiscreteValueColor(xport.pbtBatVirtualStringDischargeStatusAlarm[virtualString]));      
		DischargeTimeValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatVirtualStringDischargeSeconds[virtualString]) + " Sec"); 
		DischargeTotalTimeValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatVirtualStringDischargeSecondsTotal[virtualString]) + " Sec");       
		DischargeEventsValue.setText(util.ConvertUnsignedIntToText(xport.pbtBatVirtualStringDischargeEvents[virtualString]));
		SingleStringVoltageValue.setText(util.ConvertSignedIntToDecimalText(xport.pbtBatVirtualStringVoltage[virtualString]) + " VDC");   	
		SingleStringVoltageValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatVirtualStringVoltageAlarm[virtualString]));

		// s is the parent string and j its first jar in this substring. The label below follows
		// that jar's type rather than a voltage reading.
		s = xport.ucPbtBatVirtualStringParentString[virtualString];
		j = (byte)SplitStringStartingJar;    

		StringBatteryVoltageDeltaValue.setText(util.ConvertSignedIntToDecimalText3(xport.pbtBatVirtualStringJarVoltageDelta[virtualString])  + " VDC");
		StringBatteryVoltageDeltaValue.setForeground( util.ChooseAnalogValueColor(xport.pbtBatVirtualStringJarVoltageDeltaAlarmStatus[virtualString]) );
        if ( xport.pbtBatJarType[s][j] == 2 )
        {
        	StringBatteryVoltageDeltaLabel.setText("Cell Voltage Delta:");
        } 
        else
        {
           	StringBatteryVoltageDeltaLabel.setText("Jar Voltage Delta:");
        }

		if (xport.pbtBatVirtualStringSensorComStatus[virtualString] == 1)
        {
       		StringSensorComStatusValue.setText("Normal");
		}
		else  
		{
			if ( xport.pbtBatVirtualStringSensorComStatus[virtualString] == 32100)
			{
				StringSensorComStatusValue.setText("N/A");
			}
			else
			{
				StringSensorComStatusValue.setText("Faulted Sensor(s)");
			}
		}
		StringSensorComStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.pbtBatVirtualStringSensorComStatusAlarm[virtualString]));

		// b counts the displayed jars, j is the jar number on the parent string
		b = 1;
        // Runs once per jar in the substring, capped at 40 slots. With start 25 and 24 jars per
        // substring, j goes from 25 to 48 while b goes from 1 to 24.
        for ( j= (byte)SplitStringStartingJar; b <= xport.ucPbtBatStringJarsPerSubString[s]; j++  ) 
        {

    		if ( xport.pbtBatVirtualStringDischargeStatus[main.VirtualString] == (short)2)
       		{HvBatteryVoltageLabel[((b+9)/10)].setText("Voltage,    Temperature"); }
         	else  
			{HvBatteryVoltageLabel[((b+9)/10)].setText("Voltage,        Admittance");}
 			contentPane.add( HvBatteryPointer[b]);
 			contentPane.add( HvBatteryButton[b]);
 			contentPane.add( HvBatteryVoltage[b]);
 			contentPane.add( HvAdmittance[b]);
		 	HvBatteryButton[b].setBackground( xport.ChooseBatteryButtonColor(s,j)); 
			// The slot maps are filled here too, although the mode-18 click handler computes the
			// jar from SplitStringStartingJar instead.
			ButtonString[b] = s;
			ButtonBattery[b] = j;
			HvBatteryVoltage[b].setText( util.ConvertSignedIntToDecimalText3(xport.pbtBatBatteryVoltageHiRes[s][j]) + " VDC,"); 
			HvBatteryVoltage[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryVoltageAlarm[s][j]));

  			if ( xport.pbtBatVirtualStringDischargeStatus[virtualString] == (short)2)
            { 
				if ( xport.pbtBatBatteryTemperature[s][j] == 32100)
				{	
			    	HvAdmittance[b].setText( "N/A" );   
				}
				else
				{
			    	HvAdmittance[b].setText( util.ConvertSignedIntToText(xport.pbtBatBatteryTemperature[s][j]) + " C, " +
						util.ConvertCtoFtoText(xport.pbtBatBatteryTemperature[s][j]) + " F" );   
				}
                HvAdmittance[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryTemperatureAlarm[s][j]));
            }
            else  
            { 
				if ( xport.pbtBatJarCellAdmittance[s][j] == 32100)
			   	{
					HvAdmittance[b].setText("Pending"); 
					HvAdmittance[b].setForeground(NormalColor);
				}
				else	
				{
					if ( xport.pbtBatBatteryCellInitialAdmittance[s][j] != 0)
					{
			    		HvAdmittance[b].setText( "\u0394  " + util.ConvertSignedIntToText(xport.pbtBatBatteryCellConductanceChange[s][j]) + " %" ); 
                        HvAdmittance[b].setForeground( util.ChooseAnalogValueColor(xport.pbtBatBatteryCellConductanceChangeAlarm[s][j]));
					}
					else
					{
			    		HvAdmittance[b].setText( util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[s][j]) + " S" ); 
                        HvAdmittance[b].setForeground(NormalColor);
					}
				}
            } 

     		if ( (xport.presentBattery == j) && (xport.presentPort == s) ) 
            {	
			  	HvBatteryPointer[b].setText(">"); 
		   	}
           	else 
           	{	
			  	HvBatteryPointer[b].setText("");
		   	} 

           	if (xport.pbtBatEnablePhysicalStringDisplay == 2)
            {
				// The physical label counts from the parent starting jar stored for this virtual
				// string; for example, starting jar 25 and slot 3 give "S3-J27".
				HvBatteryButton[b].setText("S" + s + "-J" + 
					(xport.ucPbtBatVirtualStringParentStartingJar[virtualString] + b - 1));  
			}
			else if ( xport.pbtBatJarType[s][j] == 2 )
			{
				HvBatteryButton[b].setText("Cell " + b );
			}
			else 
			{
				HvBatteryButton[b].setText("Jar " + b );
			}
			// Stops after 40 slots even if the substring has more jars.
			if (++b > 40)
				break;
		}

    	}

	else { System.out.println("DEBUG - SingleString.Update() Update Error"); }

	// Repaints once after all widget changes, for whichever mode ran.
	contentPane.repaint();
	return;
}


/**
 * Returns the jar after position presentJar in the virtual string, packed as string * 256 + jar,
 * or 0 when there is none. presentJar 0 asks for the first jar. The packing holds while jar
 * numbers stay below 256.
 */
public int NextVirtualJar (int virtualString, int presentJar)
{
	System.out.println("DEBUG - singleString.NextVirtualJar() VirtualString " + virtualString
		+ ", PresentJar " + presentJar );
	byte  s, j;
	int    c = 0;		//counts
	int jar; 

	// Split virtual strings compute the jar directly from the substring layout instead of walking
	// member strings.
	if (xport.pbtBatEnableVirtualStrings == 3)
	{
		int parentString = xport.ucPbtBatVirtualStringParentString[virtualString];
		int jarsPerSubstring =  xport.ucPbtBatStringJarsPerSubString[parentString];
		int subString = xport.ucPbtBatVirtualStringSubstringNumber[virtualString];
		// Positions past the substring's jar count return 0.
		if (++presentJar > jarsPerSubstring)
		{
			return 0;
		}
		// With 24 jars per substring, substring 2 and presentJar 0 become position 1, which is jar
		// 25 on the parent string.
		jar = presentJar + (subString-1) * jarsPerSubstring;
		System.out.println("DEBUG - singleString.NextVirtualJar() ParentString " + parentString
			+ ", jarsPerSubstring " + jarsPerSubstring + ", subString " + subString
			+ ", presntJar " + presentJar + ", jar " + jar);
		return ((parentString * 256 + jar));
  	}

	// Walks member strings in string-number order, 1 to 19, counting jars in c.
	for (s = 1;  s <= 19; s++)
	{

		if ( xport.pbtBatStringVirtualString[s] == virtualString) 
		{

			for (j = 1; j <= xport.pbtBatStringBatteries[s]; j++)
			{
				// Returns the first jar whose running count exceeds presentJar. For example, if
				// the first member string has 24 jars, presentJar 24 gives jar 1 of the next
				// member string.
				if (++c > presentJar)
				{
					System.out.println("DEBUG - singleString.NextVirtualJar() count " + c );
  					return (s * 256 + j);
				} 
			}
		}
	}
	// Reached when presentJar is at or past the last jar, or when no string belongs to the virtual
	// string.
	return 0;
}


/**
 * Returns the jar before position presentJar, packed as string * 256 + jar, or 0 when there is
 * none.
 */
public int PreviousVirtualJar (int virtualString, int presentJar)
{
	System.out.println("DEBUG - singleString.PreviousVirtualJar() START virtualString " + virtualString
		+ ", PresentJar " + presentJar );
	int s, j;
	int c = 1;		//the first one doesn't count
	int jar;

	// Position 1 or below has no previous jar.
	if ( presentJar <= 1 )
	{
		return 0;
	}

	// Split virtual strings compute the previous jar from the substring layout.
	if (xport.pbtBatEnableVirtualStrings == 3)
	{
		int parentString = xport.ucPbtBatVirtualStringParentString[virtualString];
		int startingJar = xport.ucPbtBatVirtualStringParentStartingJar[virtualString]; 	
		int jarsPerSubstring =  xport.ucPbtBatStringJarsPerSubString[parentString];
		int subString = xport.ucPbtBatVirtualStringSubstringNumber[virtualString];
		presentJar--;
		// With 24 jars per substring, substring 2 and presentJar 3 give position 2, which is jar
		// 26 on the parent string.
		jar = presentJar + (subString-1) * jarsPerSubstring;
		// A jar before the virtual string's starting jar on the parent string is out of range.
		if (jar < startingJar)
		{
			return 0;
		}
		System.out.println("DEBUG - singleString.NextVirtualJar() ParentString " + parentString
			+ ", jarsPerSubstring " + jarsPerSubstring + ", presntJar " + presentJar
			+ ", jar " + jar);
		return ((parentString * 256 + jar));
  	}

	// Walks member strings in order until reaching the jar at position presentJar - 1.
	for (s = 1;  s <= 19; s++)
	{
		if ( xport.pbtBatStringVirtualString[s] == virtualString)
		{
			for (j = 1; j <= xport.pbtBatStringBatteries[s]; j++)
			{
				// c starts at 1 and counts the jar being tested. For example, presentJar 3 returns
				// the second jar overall, and presentJar 2 returns the first.
				if (c >= (presentJar-1)) 
				{
  					System.out.println("DEBUG - singleString.PreviousVirtualJar() END " + "count " + c );
					return (s * 256 + j);
				}
				c++;
  				System.out.println("DEBUG - singleString.PreviousVirtualJar() " + "PresentJar " + presentJar + ", count " + c );
			}
		}  
	} 

	return 0;
}


/**
 * Gives a label the screen's standard foreground color and bold 12-point font.
 */
void SetColorAndFont(JLabel label){

	label.setForeground(ForegColor);
	label.setFont(fnt);
}

/**
 * Focus changes in either direction count as activity for the password timer.
 */
public void focusGained(FocusEvent e){

    main.RestartPasswordTimer();
}

public void focusLost(FocusEvent e){

	main.RestartPasswordTimer();
}

}  //SingleString
