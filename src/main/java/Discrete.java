/*
 * Builds a fixed-position Swing screen for choosing the alarm level (Disable, Minor or Major) of
 * up to four discrete states, and shows the selected object's present state. The constructor lays
 * out static labels, four boxed radio-button groups and three copy buttons once.
 * SetupDiscreteProperties then fills xport's request fields, picks which boxes appear from the
 * screen value, and sets the four slot fields that link each box to a discreteEnable field.
 * UpdateDiscreteProperties reads xport to select the matching radio buttons and fill the
 * present-state text. actionPerformed writes the user's choice back into xport.updateOperation and
 * xport.updateValue, so setup must run before refreshes or clicks are meaningful.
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Screen for setting up the alarm level (Disable, Minor, Major) of discrete
 * (digital) states and showing the present state of the selected object.
 */
class Discrete implements ItemListener,
                          PropertyChangeListener,
                          ActionListener,
                          FocusListener
{
    //--- Data -----------------------
    static ItemListener itemStateChanged;
    static ActionListener actionPerformed;
    static FocusListener processFocus;

    /**
     * Comes from main in the constructor; each public entry point reloads it from main.xport if it
     * is still null, because every method below reads or writes its fields.
     */
    private XPortComm xport;
    /**
     * Static, so all instances share the Util object taken from main at construction.
     */
    protected static Util util;
    private Main main;
    static Container contentPane;
    private Rim rim;
    private HVAC hvac;
    /**
     * Row height in pixels; every y position and height on this screen is a multiple of it, for
     * example 13*row = 260 for the lower boxes.
     */
    static int row = 20;

    /**
     * Slot numbers that tie each box to a discreteEnable field and to the value sent on a click.
     * The High buttons, which sit in the second box, use FirstUpdateValue; the Low buttons in the
     * first box use SecondUpdateValue; the third and fourth boxes use ThirdUpdateValue and
     * FourthUpdateValue. SetupDiscreteProperties overwrites all four for each screen.
     */
    long SecondUpdateValue = 1;
    long FirstUpdateValue = 2;
    long ThirdUpdateValue = 1;
    long FourthUpdateValue = 1;
    
    static Border blackLine;

    /**
     * The components are static, so every Discrete instance shares them and they keep their text,
     * borders and bounds from one screen to the next.
     */
    static JLabel DiscreteTitle = new JLabel();
    static JLabel presentValue = new JLabel();
    static JLabel presentValueLabel = new JLabel();
    static JLabel objectLabel = new JLabel();
    static JLabel objectValue = new JLabel();

    //LOW VALUE
    static TitledBorder InputAlarm1stBoxBorder;
    static JLabel InputAlarm1stBox = new JLabel();
    static JLabel InputAlarm1stState = new JLabel();
    /**
     * The first box sits on the left at (10, 260), below the second box.
     */
    static int InputAlarm1stBoxX = 10;
    static int InputAlarm1stBoxY = 13*row;
    static JRadioButton InputAlarmLowDisableButton = new JRadioButton("Disable", true);
    static JRadioButton InputAlarmLowMinorButton = new JRadioButton("Minor", false);
    static JRadioButton InputAlarmLowMajorButton = new JRadioButton("Major", false);
    /**
     * The group keeps the three buttons exclusive, so selecting one, in code or by a click, clears
     * the other two.
     */
    static ButtonGroup InputAlarmLowGroup = new ButtonGroup();
    static JPanel InputAlarm1stPanel = new JPanel();

    //HIGH VALUE
    static TitledBorder InputAlarm2ndBoxBorder;
    static JLabel InputAlarm2ndBox = new JLabel();
    static JLabel InputAlarm2ndState = new JLabel();
    static int InputAlarm2ndBoxX = 10;
    /**
     * At y = 6*row = 120 the second box is drawn above the first box, even though the first box is
     * created first.
     */
    static int InputAlarm2ndBoxY = 6*row;
    static JRadioButton InputAlarmHighDisableButton = new JRadioButton("Disable", true);
    static JRadioButton InputAlarmHighMinorButton = new JRadioButton("Minor", false);
    static JRadioButton InputAlarmHighMajorButton = new JRadioButton("Major", false);
    static ButtonGroup InputAlarmHighGroup = new ButtonGroup();
    static JPanel InputAlarm2ndPanel = new JPanel();

    //3RD VALUE
    static TitledBorder InputAlarm3rdBoxBorder;
    static JLabel InputAlarm3rdBox = new JLabel();
    static JLabel InputAlarm3rdState = new JLabel();
    /**
     * The third box is at (410, 120), to the right of the second box.
     */
    static int InputAlarm3rdBoxX = 410;
    static int InputAlarm3rdBoxY = 6*row;
    static JRadioButton InputAlarm3rdDisableButton = new JRadioButton("Disable", true);
    static JRadioButton InputAlarm3rdMinorButton = new JRadioButton("Minor", false);
    static JRadioButton InputAlarm3rdMajorButton = new JRadioButton("Major", false);
    static ButtonGroup InputAlarm3rdGroup = new ButtonGroup();
    static JPanel InputAlarm3rdPanel = new JPanel();

    //4TH VALUE
    static TitledBorder InputAlarm4thBoxBorder;
    static JLabel InputAlarm4thBox = new JLabel();
    static JLabel InputAlarm4thState = new JLabel();
    static int InputAlarm4thBoxX = 410;
    /**
     * The fourth box is at (410, 260), to the right of the first box and level with it.
     */
    static int InputAlarm4thBoxY = 13*row;
    static JRadioButton InputAlarm4thDisableButton = new JRadioButton("Disable", true);
    static JRadioButton InputAlarm4thMinorButton = new JRadioButton("Minor", false);
    static JRadioButton InputAlarm4thMajorButton = new JRadioButton("Major", false);
    static ButtonGroup InputAlarm4thGroup = new ButtonGroup();
    static JPanel InputAlarm4thPanel = new JPanel();

    /**
     * Public, so other screens can reach these buttons; each one reports to this screen's
     * actionPerformed through InitButton.
     */
    public static JButton CopyBatteryAlarmSetupButton = new JButton();
    public static JButton CopyStringAlarmSetupButton = new JButton();
    /**
     * It has the same bounds as CopyStringAlarmSetupButton at (410, 300). SetupDiscreteProperties
     * picks through an else-if chain, so it adds at most one of the two.
     */
    public static JButton CopyFCSAlarmSetupButton = new JButton();

    static Color ForegColor = new Color(102,102,153);
    static Color NormalColor = Color.black;
    static Color MinorColor = new Color(0xff,0xff,0x00);
    static Color MajorColor = Color.red;
    static Font fnt = new Font("Dialog",Font.BOLD,12);
    static Font Title = new Font("Dialog",Font.BOLD,16);

    /**
     * Copies of the last request's arguments, written just before the password check in
     * SetupDiscreteProperties.
     */
    static short PendingString = 0;
    static short PendingVstring = 0;
    static short PendingJarOrPort = 0;
    static short PendingDevice = 0;
    static short PendingObject = 0;
    static JButton PendingButton;

    /**
     * The last real return button that was passed in. It is reused whenever a caller passes
     * NullButton instead of a button.
     */
    static JButton PreviousReturnButton;
    /**
     * Used only as a sentinel. It is compared by reference against the return button argument.
     */
    static JButton NullButton;


    //Constructor
    public Discrete()
    {
        System.out.println("DEBUG - Discrete.Discrete()");

        // Main.MainClass must already be set, because its util, xport, contentPane and rim fields
        // are read at once. An NPE follows here if it is not.
        main = Main.MainClass;
        // This local shadows the static row. Both are 20, so the static bounds set in the field
        // initialisers and the ones computed here line up.
        int row = 20;
        int label1 = 30;
        util=main.util;
        xport = main.xport;
        contentPane = main.contentPane;
        rim = main.rim;

        //::::::DiscreteTitle
        blackLine = BorderFactory.createEmptyBorder();
        // The one-pixel black line is the base of every titled border on this screen. It must
        // exist before any of the borders below are built.
        blackLine = BorderFactory.createLineBorder(Color.BLACK,1);

        //TITLE
        DiscreteTitle.setFont(Title);
        // The title is centred roughly over the two columns of boxes, which run from x = 10 to x =
        // 790.
        DiscreteTitle.setBounds(325, 2*row, 300, row);
        DiscreteTitle.setText("Digital Alarm Setup");

        //OBJECTLABEL
        objectLabel.setForeground(ForegColor);
        objectLabel.setFont(fnt);
        objectLabel.setBounds(10, 4*row, 380, row);
        // This second setForeground call wins, so the object label shows in NormalColor rather
        // than ForegColor.
        objectLabel.setForeground(NormalColor);

        //OBJECTVALUE
        objectValue.setBounds(280,4*row, 380, row);

        //PRESENTVALUELABEL
        presentValueLabel.setForeground(ForegColor);
        presentValueLabel.setFont(fnt);
        presentValueLabel.setBounds(10, 5*row, 100, row);
        presentValueLabel.setText("Present State: ");

        //PresentValue
        //Used to set the text in UpdateDiscreteProperties()
        presentValue.setBounds(110, 5*row, 400, row);
        //INPUTALARM1ST
        InputAlarm1stBoxBorder = BorderFactory.createTitledBorder(blackLine, " Set Low State Alarm ");
        // Every box is 380 wide and 6*row + row/2 = 130 pixels high. The box is a bordered JLabel
        // that only frames the panel and state label drawn over it.
        InputAlarm1stBox.setBounds(InputAlarm1stBoxX, InputAlarm1stBoxY, 380, 6*row+(row/2));
        InputAlarm1stBox.setBorder(InputAlarm1stBoxBorder);
        // The state text goes three rows below the box top (y = 320 for the first box). It is 270
        // wide, so it stops before the radio panel at x + 280.
        InputAlarm1stState.setBounds(InputAlarm1stBoxX+10, InputAlarm1stBoxY+(3*row), 270, row);

        //INPUTALARMLOWLEVELBUTTONGROUP
        InputAlarmLowDisableButton.setBackground(Main.BackgColor);
        // Every radio button reports clicks to this instance's actionPerformed, which maps the
        // source button to an operation code and a slot.
        InputAlarmLowDisableButton.addActionListener(this);
        InputAlarmLowMinorButton.setBackground(Main.BackgColor);
        InputAlarmLowMinorButton.addActionListener(this);

        InputAlarmLowMajorButton.setBackground(Main.BackgColor);
        InputAlarmLowMajorButton.addActionListener(this);
        
        // The three buttons are added to the group and the panel in the same order, Disable,
        // Minor, Major, which is also their top-to-bottom order in the grid.
        InputAlarmLowGroup.add(InputAlarmLowDisableButton);
        InputAlarmLowGroup.add(InputAlarmLowMinorButton);
        InputAlarmLowGroup.add(InputAlarmLowMajorButton);

        // One column of three rows stacks the buttons inside a 90-by-100 panel.
        InputAlarm1stPanel.setLayout(new GridLayout(3,1));
        InputAlarm1stPanel.add(InputAlarmLowDisableButton);
        InputAlarm1stPanel.add(InputAlarmLowMinorButton);
        InputAlarm1stPanel.add(InputAlarmLowMajorButton);
        InputAlarm1stPanel.setBorder(BorderFactory.createTitledBorder(blackLine,"Alarm"));
        // The panel starts one row below the box top and spans x + 280 to x + 370, inside the
        // box's 380-pixel width.
        InputAlarm1stPanel.setBounds(InputAlarm1stBoxX+280,InputAlarm1stBoxY+1*row,90, 5*row);
        InputAlarm1stPanel.setBackground(Main.BackgColor);
        InputAlarmLowMajorButton.addActionListener(this);

        //INPUTALARM2NDBOX
        InputAlarm2ndBoxBorder = BorderFactory.createTitledBorder(blackLine, " Set High State Alarm ");
        InputAlarm2ndBox.setBounds(InputAlarm2ndBoxX, InputAlarm2ndBoxY, 380, 6*row+(row/2));
        InputAlarm2ndBox.setBorder(InputAlarm2ndBoxBorder);
        InputAlarm2ndState.setBounds(InputAlarm2ndBoxX+10, InputAlarm2ndBoxY+(3*row), 270, row);

        //INPUTALARMHIGHLEVELBUTTONGROUP
        InputAlarmHighDisableButton.setBackground(Main.BackgColor);
        InputAlarmHighDisableButton.addActionListener(this);
        InputAlarmHighMinorButton.setBackground(Main.BackgColor);
        InputAlarmHighMinorButton.addActionListener(this);

        InputAlarmHighMajorButton.setBackground(Main.BackgColor);
        InputAlarmHighMajorButton.addActionListener(this);
        
        InputAlarmHighGroup.add(InputAlarmHighDisableButton);
        InputAlarmHighGroup.add(InputAlarmHighMinorButton);
        InputAlarmHighGroup.add(InputAlarmHighMajorButton);

        InputAlarm2ndPanel.setLayout(new GridLayout(3,1));
        InputAlarm2ndPanel.add(InputAlarmHighDisableButton);
        InputAlarm2ndPanel.add(InputAlarmHighMinorButton);
        InputAlarm2ndPanel.add(InputAlarmHighMajorButton);
        InputAlarm2ndPanel.setBorder(BorderFactory.createTitledBorder(blackLine,"Alarm"));
        InputAlarm2ndPanel.setBounds(InputAlarm2ndBoxX+280,InputAlarm2ndBoxY+1*row,90, 5*row);
        InputAlarm2ndPanel.setBackground(Main.BackgColor);

        //INPUTALARM3RDBOX
        InputAlarm3rdBoxBorder = BorderFactory.createTitledBorder(blackLine, " Set High State Alarm ");
        InputAlarm3rdBox.setBounds(InputAlarm3rdBoxX, InputAlarm3rdBoxY, 380, 6*row+(row/2));
        InputAlarm3rdBox.setBorder(InputAlarm3rdBoxBorder);

        InputAlarm3rdState.setBounds(InputAlarm3rdBoxX+10, InputAlarm3rdBoxY+(3*row), 270, row);

        //INPUTALARM3RDLEVELBUTTONGROUP
        InputAlarm3rdDisableButton.setBackground(Main.BackgColor);
        InputAlarm3rdDisableButton.addActionListener(this);
        InputAlarm3rdMinorButton.setBackground(Main.BackgColor);
        InputAlarm3rdMinorButton.addActionListener(this);

        InputAlarm3rdMajorButton.setBackground(Main.BackgColor);
        InputAlarm3rdMajorButton.addActionListener(this);

        InputAlarm3rdGroup.add(InputAlarm3rdDisableButton);
        InputAlarm3rdGroup.add(InputAlarm3rdMinorButton);
        InputAlarm3rdGroup.add(InputAlarm3rdMajorButton);

        InputAlarm3rdPanel.setLayout(new GridLayout(3,1));
        InputAlarm3rdPanel.add(InputAlarm3rdDisableButton);
        InputAlarm3rdPanel.add(InputAlarm3rdMinorButton);
        InputAlarm3rdPanel.add(InputAlarm3rdMajorButton);
        InputAlarm3rdPanel.setBorder(BorderFactory.createTitledBorder(blackLine,"Alarm"));
        InputAlarm3rdPanel.setBounds(InputAlarm3rdBoxX+280,InputAlarm3rdBoxY+1*row,90, 5*row);
        InputAlarm3rdPanel.setBackground(Main.BackgColor);

        //INPUTALARM4THBOX
        InputAlarm4thBoxBorder = BorderFactory.createTitledBorder(blackLine, " ");
        InputAlarm4thBox.setBounds(InputAlarm4thBoxX, InputAlarm4thBoxY, 380, 6*row+(row/2));
        InputAlarm4thBox.setBorder(InputAlarm4thBoxBorder);
        InputAlarm4thState.setBounds(InputAlarm4thBoxX+10, InputAlarm4thBoxY+(3*row), 270, row);

        //INPUTALARM4THLEVELBUTTONGROUP
        InputAlarm4thDisableButton.setBackground(Main.BackgColor);
        InputAlarm4thDisableButton.addActionListener(this);
        InputAlarm4thMinorButton.setBackground(Main.BackgColor);
        InputAlarm4thMinorButton.addActionListener(this);

        InputAlarm4thMajorButton.setBackground(Main.BackgColor);
        InputAlarm4thMajorButton.addActionListener(this);

        InputAlarm4thGroup.add(InputAlarm4thDisableButton);
        InputAlarm4thGroup.add(InputAlarm4thMinorButton);
        InputAlarm4thGroup.add(InputAlarm4thMajorButton);

        InputAlarm4thPanel.setLayout(new GridLayout(3,1));
        InputAlarm4thPanel.add(InputAlarm4thDisableButton);
        InputAlarm4thPanel.add(InputAlarm4thMinorButton);
        InputAlarm4thPanel.add(InputAlarm4thMajorButton);
        InputAlarm4thPanel.setBorder(BorderFactory.createTitledBorder(blackLine,"Alarm"));
        InputAlarm4thPanel.setBounds(InputAlarm4thBoxX+280,InputAlarm4thBoxY+1*row,90, 5*row);
        InputAlarm4thPanel.setBackground(Main.BackgColor);

        //COPY BATTERY SETUP
        CopyBatteryAlarmSetupButton.setBounds(410, 4*row, 250, row);
        //CopyBatteryAlarmButton
        CopyBatteryAlarmSetupButton.setText("Copy Alarm Setup to Entire String");
        // InitButton makes this button send its clicks to actionPerformed, with the action command
        // "Action".
        InitButton(CopyBatteryAlarmSetupButton);
        //COPY STRING SETUP
        CopyStringAlarmSetupButton.setBounds(410, 15*row, 250, row);
        CopyStringAlarmSetupButton.setText("Copy Alarm Setup to All Strings");
        InitButton(CopyStringAlarmSetupButton);
        //COPY CURRENT SENSOR SETUP
        CopyFCSAlarmSetupButton.setBounds(410, 15*row, 250, row);
        CopyFCSAlarmSetupButton.setText("Copy Alarm Setup to All Current Sensors");
        InitButton(CopyFCSAlarmSetupButton);
    }

    /**
     * Builds the screen for one discrete object and fills xport's request fields. It returns 1 at
     * once if jarOrPort is above 40. Otherwise it returns 0, whether the screen was built or the
     * password screen took over. The value argument picks the box layout; 0 means reuse
     * xport.updateValue.
     */
    public int SetupDiscreteProperties(short string, short vString, short jarOrPort, short device, short object, byte value, JButton returnButton)
    {
        // This can run before the field is set, so it falls back to main's reference before the
        // debug print dereferences xport.
        if (xport == null)
        {
            xport = main.xport;
        }

        System.out.println("DEBUG - Discrete.SetupDiscreteProperties() START, string "+string+", jarOrPort "+jarOrPort+", object "+object+", value "+value+", updateDevice "+xport.updateDevice+", updatePort "+xport.updatePort);
        System.out.println("DEBUG - Discrete.SetupDiscreteProperties() START, device "+device+", virtualString "+Main.VirtualString);
        // This is checked before SetupEmptyScreen, so a rejected request leaves the current screen
        // as it is.
        if (jarOrPort > 40) {
            return 1;
        }
        //SETUP EMPTY SCREEN
        main.SetupEmptyScreen();

        // It falls back to the static Main.contentPane if the constructor's copy was null.
        if (contentPane == null)
        {
            contentPane = Main.contentPane;
        }
        //Setup value for title and format
        if(value!=0)
        {
            // A nonzero value is stored in xport, and a zero value reads the stored one back. For
            // example, a call with 101 stores 101, and a later call with 0 rebuilds the same
            // three-box screen. The byte cast keeps only the low 8 bits.
            xport.updateValue = value;
        }
        else
        {
            value = (byte)xport.updateValue;
        }

        // Every slot starts equal to value, and the branches below override only the slots their
        // boxes use. With value 100, ThirdUpdateValue and FourthUpdateValue stay 100, which
        // matches no case in UpdateDiscreteProperties.
        SecondUpdateValue = value;
        FirstUpdateValue = value;
        ThirdUpdateValue = value;
        FourthUpdateValue = value;
        System.out.println("DEBUG - Discrete.SetupDiscreteProperties() updateString "+xport.updateString+", updateDevice "+xport.updateDevice+", updatePort "+xport.updatePort);

        // A caller can pass NullButton to get the previous screen's return button again. A real
        // button replaces the remembered one.
        if (returnButton == NullButton)
        {
            returnButton = PreviousReturnButton;
        }
        else
        {
            PreviousReturnButton = returnButton;
        }


        //CHECK PASSWORD
        PendingString = string;
        PendingVstring = vString;
        PendingJarOrPort = jarOrPort;
        PendingDevice = device;
        PendingObject = object;
        PendingButton = returnButton;
        // This passes 48, the same code stored in Main.DisplayMode at the end of a successful
        // setup.
        if (main.SetupPassword(object, 48, returnButton, 1) == 1)
        {
            return 0;
        }

        // A nonzero VirtualString becomes a letter counting from 'A'; for example, 2 gives 'A' + 1
        // = 'B' (66). With no virtual string, the raw physical string number is sent instead.
        if(Main.VirtualString!=0)
            xport.StringRequest = (byte)(Main.VirtualString + 'A' - 1);
        else
            xport.StringRequest = (byte)(main.String);

        // Device 250 copies the current updateDevice into DeviceRequest and leaves every other
        // update field as it was.
        if (device == 250)
        {
            xport.DeviceRequest = xport.updateDevice;
        }
        else if (device == 249)
        {
            xport.updateDevice = 0;
            xport.updateGroup = (byte)string;
            xport.updateTemp = (byte)jarOrPort;
            xport.updateString = 0;
            xport.updateBattery = 0;
        }
        else if (string == 0 && vString == 0 && device == 0)
        {
            xport.updateParam = (byte)jarOrPort;
            xport.updateString = 0;
            xport.updateBattery = 0;
            xport.updateDevice = 0;
            xport.updateGroup = 0;
        }
        else
        {
            xport.updateString = string;
            xport.updateBattery = (byte)jarOrPort;
            xport.updateGroup = 0;
            xport.updateDevice = device;

            xport.BatteryRequest = (byte)Main.Battery;

            xport.DeviceRequest = Rim.Device;
            xport.PortRequest = Rim.Port;
        }

        // Passing 0 keeps the previous updateObject. UpdateDiscreteProperties picks its
        // present-state text from this field.
        if (object != 0)
        {
            xport.updateObject = object;
        }
        //SETUP SCREEN
        //ALWAYS SHOW RETURN
        contentPane.add(returnButton);
        returnButton.requestFocus();

        //JLABELS FOR DisplayLabelsAndUpdateInterval
        contentPane.add(DiscreteTitle);

        contentPane.add(presentValueLabel);
        contentPane.add(presentValue);
        contentPane.add(objectLabel);
        contentPane.add(objectValue);
    // Value 100 shows the first two boxes plus the Rim input return button. The High buttons in
    // the second box use slot 2 (discreteEnable2), and the Low buttons in the first box use slot 1
    // (discreteEnable1).
    if(value==100)
    {
        FirstUpdateValue = 2;
        SecondUpdateValue = 1;
        InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set High State Alarm "));
        InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Low State Alarm "));

        contentPane.add(Rim.ReturnToRimInputButton);
        contentPane.add(InputAlarm1stBox);
        contentPane.add(InputAlarm1stPanel);
        contentPane.add(InputAlarm1stState);
        contentPane.add(InputAlarm2ndBox);
        contentPane.add(InputAlarm2ndPanel);
        contentPane.add(InputAlarm2ndState);
    }
    else if(value==101)
    {
        FirstUpdateValue = 4;
        SecondUpdateValue = 3;
        ThirdUpdateValue = 1;

        InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Warning level Alarm "));
        InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Low Level Alarm "));
        InputAlarm3rdBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Not Connected Alarm "));

        contentPane.add(InputAlarm1stBox);
        contentPane.add(InputAlarm1stPanel);
        contentPane.add(InputAlarm1stState);
        contentPane.add(InputAlarm2ndBox);
        contentPane.add(InputAlarm2ndPanel);
        contentPane.add(InputAlarm2ndState);
        contentPane.add(InputAlarm3rdBox);
        contentPane.add(InputAlarm3rdPanel);
        contentPane.add(InputAlarm3rdState);

        objectValue.setText("");
    }
    else if(value==102)
    {
        FirstUpdateValue = 2;
        SecondUpdateValue = 3;
        ThirdUpdateValue = 4;

        InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set System Failed Alarm "));
        InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set System Trouble Alarm "));
        InputAlarm3rdBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Emergency Stop Alarm "));

        contentPane.add(InputAlarm1stBox);
        contentPane.add(InputAlarm1stPanel);
        contentPane.add(InputAlarm1stState);
        contentPane.add(InputAlarm2ndBox);
        contentPane.add(InputAlarm2ndPanel);
        contentPane.add(InputAlarm2ndState);
        contentPane.add(InputAlarm3rdBox);
        contentPane.add(InputAlarm3rdPanel);
        contentPane.add(InputAlarm3rdState);

        objectValue.setText("");
    }
    else if(value==103)
    {
        FirstUpdateValue = 3;
        SecondUpdateValue = 2;

        contentPane.add(InputAlarm1stBox);
        contentPane.add(InputAlarm1stPanel);
        contentPane.add(InputAlarm1stState);
        contentPane.add(InputAlarm2ndBox);
        contentPane.add(InputAlarm2ndPanel);
        contentPane.add(InputAlarm2ndState);

        objectValue.setText("");
    }
    else if(value==104)
    {
        FirstUpdateValue = 2;
        SecondUpdateValue = 3;
        ThirdUpdateValue = 4;
        FourthUpdateValue = 5;
        contentPane.add(InputAlarm1stBox);
        contentPane.add(InputAlarm1stPanel);
        contentPane.add(InputAlarm1stState);
        contentPane.add(InputAlarm2ndBox);
        contentPane.add(InputAlarm2ndPanel);
        contentPane.add(InputAlarm2ndState);
        contentPane.add(InputAlarm3rdBox);
        contentPane.add(InputAlarm3rdPanel);
        contentPane.add(InputAlarm3rdState);
        contentPane.add(InputAlarm4thBox);
        contentPane.add(InputAlarm4thPanel);
        contentPane.add(InputAlarm4thState);
        objectValue.setText("");
    }
    else if(value==105)
    {
        FirstUpdateValue = 4;
        SecondUpdateValue = 3;
        ThirdUpdateValue = 1;
        FourthUpdateValue = 5;
        contentPane.add(InputAlarm1stBox);
        contentPane.add(InputAlarm1stPanel);
        contentPane.add(InputAlarm1stState);
        contentPane.add(InputAlarm2ndBox);
        contentPane.add(InputAlarm2ndPanel);
        contentPane.add(InputAlarm2ndState);
        contentPane.add(InputAlarm3rdBox);
        contentPane.add(InputAlarm3rdPanel);
        contentPane.add(InputAlarm3rdState);
        contentPane.add(InputAlarm4thBox);
        contentPane.add(InputAlarm4thPanel);
        contentPane.add(InputAlarm4thState);
        objectValue.setText("");
    }
    else if (value == 106)
    {
        FirstUpdateValue = 2;
        SecondUpdateValue = 1;

        InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Low State Alarm "));
        InputAlarm1stBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set High State Alarm "));

        contentPane.add(InputAlarm1stBox);
        contentPane.add(InputAlarm1stPanel);
        contentPane.add(InputAlarm1stState);
        contentPane.add(InputAlarm2ndBox);
        contentPane.add(InputAlarm2ndPanel);
        contentPane.add(InputAlarm2ndState);
    }
    else
    {
        InputAlarm2ndBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Alarm "));

        contentPane.add(Rim.ReturnToRimButton);
        contentPane.add(InputAlarm2ndBox);
        contentPane.add(InputAlarm2ndPanel);
        contentPane.add(InputAlarm2ndState);
    }

    // At most one copy button is added. Object 20 always gets the battery copy button. The string
    // and current-sensor buttons depend on both xport.pbtBatEnableVirtualStrings and the object
    // code.
    if (object == 20)
    {
        contentPane.add(CopyBatteryAlarmSetupButton);
    }
    else if((xport.pbtBatEnableVirtualStrings==1) &&
            (object == 26 ||
             object == 30 ))
    {
        CopyStringAlarmSetupButton.setText("Copy Alarm Setup to All Strings");
        // The bounds and text are reset here because the substring case changes them on the shared
        // static button.
        CopyStringAlarmSetupButton.setBounds(410, 15*row, 250, row);
        contentPane.add(CopyStringAlarmSetupButton);
    }
    else if((xport.pbtBatEnableVirtualStrings==2) &&
            (object == 7 ||
             object == 8 ))
    {
        CopyStringAlarmSetupButton.setText("Copy Alarm Setup to All Strings");
        CopyStringAlarmSetupButton.setBounds(410, 15*row, 250, row);
        contentPane.add(CopyStringAlarmSetupButton);
    }
    else if((xport.pbtBatEnableVirtualStrings==3) &&
            (object == 46 ||
             object == 45 ))
    {
        CopyStringAlarmSetupButton.setText("Copy Alarm Setup to All Substrings on this Physical String");
        // The substring case moves the button up to row 10 (y = 200) and widens it to 350 pixels
        // to fit the longer text.
        CopyStringAlarmSetupButton.setBounds(410, 10*row, 350, row);

        contentPane.add(CopyStringAlarmSetupButton);
    }
    else if((xport.pbtBatEnableVirtualStrings==1) &&
            (object == 91 ))
    {
        contentPane.add(CopyFCSAlarmSetupButton);
    }

    //Set DisplayMode to Discrete
    Main.DisplayMode = 48;

    System.out.println("DEBUG - Discrete.SetupDiscreteProperties() END, StringRequest "+xport.StringRequest+", Battery "+xport.BatteryRequest+", Device "+xport.DeviceRequest+", Port "+xport.PortRequest);
    System.out.println("DEBUG - Discrete.SetupDiscreteProperties() END, DisplayMode "+Main.DisplayMode+", Object "+object+", updateString "+xport.updateString+", updateBattery "+xport.updateBattery);
    System.out.println("DEBUG - Discrete.SetupDiscreteProperties() END, updateDevice "+xport.updateDevice+", updatePort "+xport.updatePort+", updateGroup "+xport.updateGroup+", updateTemp "+xport.updateTemp);

    // It returns 0 whether or not any boxes were added.
    return 0;
    }


    /**
     * This applies the screen's standard colour and bold 12-point font to any label passed in.
     */
    static void SetColorAndFont(JLabel object)
    {
        object.setForeground(ForegColor);
        object.setFont(fnt);
    }

    /**
     * This gives a button the screen's look and routes its clicks to actionPerformed. The copy
     * buttons are identified there by reference, not by their shared "Action" command.
     */
    void InitButton(JButton but)
    {
        but.setForeground(ForegColor);
        but.setFont(fnt);
        but.addActionListener(this);
        but.setEnabled(true);
        but.setActionCommand("Action");
        but.setRolloverEnabled(true);
        but.setBorder(Main.bevelBorder2);
    }


    //Methods
    public void UpdateDiscreteProperties()
    {
        if (xport == null)
        {
            xport = main.xport;
        }

        // discreteEnable values: 1 = Disable, 2 = Major, 3 = Minor
        if (FirstUpdateValue == 4)
        {
            if (xport.discreteEnable4 == 1)
            {
                InputAlarmHighDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable4 == 2)
            {
                InputAlarmHighMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable4 == 3)
            {
                InputAlarmHighMinorButton.setSelected(true);
            }
        }
        else if (FirstUpdateValue == 3)
        {
            if (xport.discreteEnable3 == 1)
            {
                InputAlarmHighDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable3 == 2)
            {
                InputAlarmHighMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable3 == 3)
            {
                InputAlarmHighMinorButton.setSelected(true);
            }
        }
        else if (FirstUpdateValue == 2)
        {
            if (xport.discreteEnable2 == 1)
            {
                InputAlarmHighDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable2 == 2)
            {
                InputAlarmHighMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable2 == 3)
            {
                InputAlarmHighMinorButton.setSelected(true);
            }
        }
        else if (FirstUpdateValue == 5)
        {
            if (xport.discreteEnable5 == 1)
            {
                InputAlarmHighDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable5 == 2)
            {
                InputAlarmHighMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable5 == 3)
            {
                InputAlarmHighMinorButton.setSelected(true);
            }
        }

        // setSelected inside a ButtonGroup clears the group's other buttons. It does not fire an
        // ActionEvent, so a refresh never writes updateOperation. SecondUpdateValue is matched
        // against 1 through 4.
        if (SecondUpdateValue == 4)
        {
            if (xport.discreteEnable4 == 1)
            {
                InputAlarmLowDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable4 == 2)
            {
                InputAlarmLowMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable4 == 3)
            {
                InputAlarmLowMinorButton.setSelected(true);
            }
        }
        else if (SecondUpdateValue == 3)
        {
            if (xport.discreteEnable3 == 1)
            {
                InputAlarmLowDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable3 == 2)
            {
                InputAlarmLowMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable3 == 3)
            {
                InputAlarmLowMinorButton.setSelected(true);
            }
        }
        else if (SecondUpdateValue == 2)
        {
            if (xport.discreteEnable2 == 1)
            {
                InputAlarmLowDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable2 == 2)
            {
                InputAlarmLowMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable2 == 3)
            {
                InputAlarmLowMinorButton.setSelected(true);
            }
        }
        else if (SecondUpdateValue == 1)
        {
            if (xport.discreteEnable1 == 1)
            {
                InputAlarmLowDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable1 == 2)
            {
                InputAlarmLowMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable1 == 3)
            {
                InputAlarmLowMinorButton.setSelected(true);
            }
        }

        // The third box is driven by ThirdUpdateValue, matched against 1 through 4. With value 101
        // that is 1, so the third box reflects discreteEnable1.
        if (ThirdUpdateValue == 4)
        {
            if (xport.discreteEnable4 == 1)
            {
                InputAlarm3rdDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable4 == 2)
            {
                InputAlarm3rdMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable4 == 3)
            {
                InputAlarm3rdMinorButton.setSelected(true);
            }
        }
        else if (ThirdUpdateValue == 3)
        {
            if (xport.discreteEnable3 == 1)
            {
                InputAlarm3rdDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable3 == 2)
            {
                InputAlarm3rdMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable3 == 3)
            {
                InputAlarm3rdMinorButton.setSelected(true);
            }
        }
        else if (ThirdUpdateValue == 2)
        {
            if (xport.discreteEnable2 == 1)
            {
                InputAlarm3rdDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable2 == 2)
            {
                InputAlarm3rdMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable2 == 3)
            {
                InputAlarm3rdMinorButton.setSelected(true);
            }
        }
        else if (ThirdUpdateValue == 1)
        {
            if (xport.discreteEnable1 == 1)
            {
                InputAlarm3rdDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable1 == 2)
            {
                InputAlarm3rdMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable1 == 3)
            {
                InputAlarm3rdMinorButton.setSelected(true);
            }
        }

        // FourthUpdateValue is matched against 1 through 5. Both four-box screens (104 and 105)
        // set it to 5, so the fourth box reads discreteEnable5.
        if (FourthUpdateValue == 5)
        {
            if (xport.discreteEnable5 == 1)
            {
                InputAlarm4thDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable5 == 2)
            {
                InputAlarm4thMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable5 == 3)
            {
                InputAlarm4thMinorButton.setSelected(true);
            }
        }
        else if (FourthUpdateValue == 4)
        {
            if (xport.discreteEnable4 == 1)
            {
                InputAlarm4thDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable4 == 2)
            {
                InputAlarm4thMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable4 == 3)
            {
                InputAlarm4thMinorButton.setSelected(true);
            }
        }
        else if (FourthUpdateValue == 3)
        {
            if (xport.discreteEnable3 == 1)
            {
                InputAlarm4thDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable3 == 2)
            {
                InputAlarm4thMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable3 == 3)
            {
                InputAlarm4thMinorButton.setSelected(true);
            }
        }
        else if (FourthUpdateValue == 2)
        {
            if (xport.discreteEnable2 == 1)
            {
                InputAlarm4thDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable2 == 2)
            {
                InputAlarm4thMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable2 == 3)
            {
                InputAlarm4thMinorButton.setSelected(true);
            }
        }
        else if (FourthUpdateValue == 1)
        {
            if (xport.discreteEnable1 == 1)
            {
                InputAlarm4thDisableButton.setSelected(true);
            }
            else if (xport.discreteEnable1 == 2)
            {
                InputAlarm4thMajorButton.setSelected(true);
            }
            else if (xport.discreteEnable1 == 3)
            {
                InputAlarm4thMinorButton.setSelected(true);
            }
        }

        //Update PresentValue according to the Object chosen
        if (xport.updateObject == 20)
        {
            presentValue.setText(util.ElectrolyteStates(xport.objectValue));
            presentValue.setForeground(Util.ChooseDiscreteValueColor(xport.pbtBatBatteryElectrolyteLevelAlarm[main.String][Main.Battery]));

            InputAlarm3rdState.setText("");
            InputAlarm1stState.setText("");
            InputAlarm2ndState.setText("");
        }
        else if (xport.updateObject == 26)
        {
            presentValue.setForeground(Util.ChooseDiscreteValueColor(xport.pbtBatStringDischargeStatusAlarm[main.String]));

            if (xport.pbtBatStringDischargeStatus[main.String] == 1)
            {
                presentValue.setText("Normal");
            }
            else if (xport.pbtBatStringDischargeStatus[main.String] == 2)
            {
                presentValue.setText("Discharge");
            }
        }
        else if (xport.updateObject == 46)
        {
            presentValue.setForeground(Util.ChooseDiscreteValueColor(xport.pbtBatVirtualStringDischargeStatusAlarm[Main.VirtualString]));
            if (xport.pbtBatVirtualStringDischargeStatus[Main.VirtualString] == 1)
            {
                presentValue.setText("Normal");
            }
            else if (xport.pbtBatVirtualStringDischargeStatus[Main.VirtualString] == 2)
            {
                presentValue.setText("Discharge");
            }
        }
        else if (xport.updateObject == 100)
        {
            // Both branches produce the same text, so object 100 shows NormalorFailed of
            // objectValue for any string number.
            if (main.String > 0 && main.String <= 6)
            {
                presentValue.setText(NormalorFailed(xport.objectValue));
            }
            else
            {
                presentValue.setText(NormalorFailed(xport.objectValue));
            }
            InputAlarm2ndState.setText("");
        }
        else if (xport.updateObject == 102)
        {
            // The value is read per device through Rim.DeviceIndex and mapped with this class's
            // NormalorAlarm.
            presentValue.setText(NormalorAlarm(xport.RIMpbtEntityCompositeStatus[Rim.DeviceIndex]));
            InputAlarm2ndState.setText("");
        }
        else if (xport.updateObject == 58)
        {
            // A digital state of 1 shows the low text, and any other state shows the high text. In
            // the alarm array, index 0 colours the present value, 1 the low state label and 2 the
            // high state label.
            if (xport.pbtRaInputDigitalState[Rim.DeviceIndex][Rim.Port] == 1)
            {
                presentValue.setText("(Low):  "+xport.pbtRaInputLowText[Rim.DeviceIndex][Rim.Port].toString());
            }
            else
            {
                presentValue.setText("(High): "+xport.pbtRaInputHighText[Rim.DeviceIndex][Rim.Port].toString());
            }

            presentValue.setForeground(Util.ChooseDiscreteValueColor((byte)xport.pbtRaInputDigitalStateAlarm[Rim.DeviceIndex][Rim.Port][0]));

            InputAlarm1stState.setText(xport.pbtRaInputLowText[Rim.DeviceIndex][Rim.Port].toString());
            InputAlarm1stState.setForeground(Util.ChooseDiscreteValueColor((byte)xport.pbtRaInputDigitalStateAlarm[Rim.DeviceIndex][Rim.Port][1]));
            InputAlarm2ndState.setText(xport.pbtRaInputHighText[Rim.DeviceIndex][Rim.Port].toString());
            InputAlarm2ndState.setForeground(Util.ChooseDiscreteValueColor((byte)xport.pbtRaInputDigitalStateAlarm[Rim.DeviceIndex][Rim.Port][2]));
        }
        else if (xport.updateObject == 98)
        {
            // The arrays are indexed by Rim.Device minus 140, so Rim.Device must be at least 140
            // for this index to be non-negative.
            presentValue.setText(util.NormalorFailed(xport.uiPbtRaUgmTrouble[Rim.Device-140]));
            presentValue.setForeground(Util.ChooseDiscreteValueColor((byte)xport.uiPbtRaUgmTroubleAlarm[Rim.Device-140]));
        }
        else if (xport.updateObject == 30)
        {
            // Only status 1 is reported as Normal. Every other value shows the faulted text.
            if (xport.pbtBatStringSensorComStatus[main.String] == 1)
            {
                presentValue.setText("Normal");
            }
            else
            {
                presentValue.setText("Faulted Sensor(s)");
            }
        }
        else if (xport.updateObject == 91)
        {
            presentValue.setText(util.NormalorNotConnected(xport.objectValue));
        }
        else if (xport.updateObject == 45)
        {
            if (xport.pbtBatVirtualStringSensorComStatus[Main.VirtualString] == 1)
            {
                presentValue.setText("Normal");
            }
            else
            {
                presentValue.setText("Faulted Sensor(s)");
            }
        }
        else if (xport.updateObject == 312)
        {
            // Objects 312 to 314 read a per-string status through Util's NormalorAlarm, not this
            // class's private one.
            presentValue.setText(util.NormalorAlarm(xport.usPbtCellMetrixGroupCriticalEventStatus[main.String]));
        }
        else if (xport.updateObject == 313)
        {
            presentValue.setText(util.NormalorAlarm(xport.usPbtCellMetrixGroupThermalRunawayStatus[main.String]));
        }
        else if (xport.updateObject == 314)
        {
            presentValue.setText(util.NormalorAlarm(xport.usPbtCellMetrixGroupBatteryAgingStatus[main.String]));
        }
        else if (xport.updateObject == 195)
        {
            presentValue.setText(NormalorAlarm(xport.objectValue));
        }
        else if (xport.updateObject == 194)
        {
            // Objects 194 to 200 format the shared objectValue through HVAC's static formatters.
            // Objects 196, 197, 198 and 200 share the compressor format.
            presentValue.setText(HVAC.SystemStatus(xport.objectValue));
        }
        else if (xport.updateObject == 196)
        {
            presentValue.setText(HVAC.CompressorStatus(xport.objectValue));
        }
        else if (xport.updateObject == 197)
        {
            presentValue.setText(HVAC.CompressorStatus(xport.objectValue));
        }
        else if (xport.updateObject == 198)
        {
            presentValue.setText(HVAC.CompressorStatus(xport.objectValue));
        }
        else if (xport.updateObject == 199)
        {
            presentValue.setText(HVAC.DamperStatus(xport.objectValue));
        }
        else if (xport.updateObject == 200)
        {
            presentValue.setText(HVAC.CompressorStatus(xport.objectValue));
        }
        else if (xport.updateObject == 330)
        {
            presentValue.setText(util.CellMetrixSystemStatus(xport.usPbtCellMetrixSystemStatus));
        }
        else if (xport.updateObject == 113)
        {
            presentValue.setText(Util.FlashDriveStatus(xport.FlashDriveStatus));
            // Besides the drive status text, object 113 puts a fixed label on the second box's
            // state line.
            InputAlarm2ndState.setText("Trouble Alarm");
        }
        else if (xport.updateObject == 402)
        {
            presentValue.setText(Util.MoistureSensorStatus(xport.objectValue));
        }
        else if (xport.updateObject == 408)
        {
            presentValue.setText(util.NormalorAlarm(xport.pbtSCminiTamper));
        }
        else if (xport.updateObject == 417)
        {
            presentValue.setText(util.NormalorFailedorNotInstalled(xport.ucPbtSCminiInputEtsStatus[Main.Input]));
        }
        else if (xport.updateObject == 400 ||
                 xport.updateObject == 401)
        {
            // For objects 400 and 401, objectValue 1 shows the input's high text and 2 its low
            // text. Any other value shows "?????".
            if (xport.objectValue == 1)
            {
                presentValue.setText(xport.cPbtSCminiInputHighText[Main.Input].toString());
            }
            else if (xport.objectValue == 2)
            {
                presentValue.setText(xport.cPbtSCminiInputLowText[Main.Input].toString());
            }
            else
            {
                presentValue.setText("?????");
            }
        }

        // This runs after every branch, so the alarmStatus colour replaces any foreground a branch
        // set on presentValue. An updateObject with no branch keeps its old text but still gets
        // this colour.
        presentValue.setForeground(Util.ChooseDiscreteValueColor((byte)XPortComm.alarmStatus));
    }

    /**
     * Maps 1 to "Normal" and 2 to "Failed"; any other value, including 0, gives "undefined?".
     */
    private static String NormalorFailed(int Value)
    {
        String returnString;

        if (Value == 1)
        {
            returnString = "Normal";
        }
        else if (Value == 2)
        {
            returnString = "Failed";
        }
        else
        {
            returnString = new String("undefined?");
        }

        return returnString;
    }

    /**
     * Uses a shifted scale: 2 maps to "Normal", 3 to "Low", and anything else, including 1, to
     * "undefined?".
     */
    private static String NormalorLow(int Value)
    {
        String returnString;

        if (Value == 2)
        {
            returnString = "Normal";
        }
        else if (Value == 3)
        {
            returnString = "Low";
        }
        else
        {
            returnString = new String("undefined?");
        }

        return returnString;
    }

    /**
     * Maps 1 to "Normal" and 2 to "Alarm", with "undefined?" for every other value.
     */
    private static String NormalorAlarm(int Value)
    {
        String returnString;

        if (Value == 1)
        {
            returnString = "Normal";
        }
        else if (Value == 2)
        {
            returnString = "Alarm";
        }
        else
        {
            returnString = new String("undefined?");
        }

        return returnString;
    }

    //Screen Specific External Event Handling
    // updateOperation: 20 = Disable, 21 = Minor, 22 = Major, 31/32/33 = copy alarm setup
    public void actionPerformed(ActionEvent event)
    {
        // Handles clicks from the radio buttons and copy buttons. It records the chosen operation
        // and slot in xport's update fields; the rest of the program acts on those fields. An
        // event from any other source changes nothing but the password timer.
        Object source = event.getSource();

        if (xport == null)
        {
            xport = main.xport;
        }

        System.out.println("DEBUG - Discrete.actionPerformed() START updateDevice "+xport.updateDevice);

        // Every click restarts the password timer, including one on a copy button whose
        // confirmation is then declined.
        main.RestartPasswordTimer();
        // The Low buttons belong to the first box and send SecondUpdateValue. For example, on the
        // value 101 screen, Major in the first box gives updateOperation 22 and updateValue 3.
        if (source == InputAlarmLowDisableButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - Low Disable");
            xport.updateOperation = 20;
            xport.updateValue = SecondUpdateValue;
        }
        else if (source == InputAlarmLowMinorButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - Low Minor");
            xport.updateOperation = 21;
            xport.updateValue = SecondUpdateValue;
        }
        else if (source == InputAlarmLowMajorButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - Low Major");
            xport.updateOperation = 22;
            xport.updateValue = SecondUpdateValue;
        }
        else if (source == InputAlarmHighDisableButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - High Disable");
            xport.updateOperation = 20;
            xport.updateValue = FirstUpdateValue;
        }
        else if (source == InputAlarmHighMinorButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - High Minor");
            xport.updateOperation = 21;
            xport.updateValue = FirstUpdateValue;
        }
        else if (source == InputAlarmHighMajorButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - High Major");
            xport.updateOperation = 22;
            xport.updateValue = FirstUpdateValue;
        }
        else if (source == InputAlarm3rdDisableButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - 3rd Disable");
            xport.updateOperation = 20;
            xport.updateValue = ThirdUpdateValue;
        }
        else if (source == InputAlarm3rdMinorButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - 3rd Minor");
            xport.updateOperation = 21;
            xport.updateValue = ThirdUpdateValue;
        }
        else if (source == InputAlarm3rdMajorButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - 3rd Major");
            xport.updateOperation = 22;
            xport.updateValue = ThirdUpdateValue;
        }
        else if (source == InputAlarm4thDisableButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - 4th Disable");
            xport.updateOperation = 20;
            xport.updateValue = FourthUpdateValue;
        }
        else if (source == InputAlarm4thMinorButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - 4th Minor");
            xport.updateOperation = 21;
            xport.updateValue = FourthUpdateValue;
        }
        else if (source == InputAlarm4thMajorButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() Radio Button - 4th Major");
            xport.updateOperation = 22;
            xport.updateValue = FourthUpdateValue;
        }
        else if (source == CopyBatteryAlarmSetupButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() CopyBatteryAlarmSetupButton");
            xport.updateOperation = 31;
            xport.updateObject = 20;
            xport.updateValue = 0;
        }
        else if (source == CopyStringAlarmSetupButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() CopyStringAlarmSetupButton");
            // With YES_NO_OPTION the dialog returns YES_OPTION, which equals OK_OPTION, so only
            // Yes records operation 32. No, or closing the dialog, leaves xport untouched.
            if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null,
                                        "Copy Alarm Settings to all Strings",
                                        "Are you sure?",
                                        JOptionPane.YES_NO_OPTION))
            {
               xport.updateOperation = 32;
               xport.updateValue = 0;
            }
        }
        else if (source == CopyFCSAlarmSetupButton)
        {
            System.out.println("DEBUG - Discrete.actionPerformed() CopyFCSAlarmSetupButton");
            // The current-sensor copy works the same way as the string copy, recording operation
            // 33 only after the user confirms.
            if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null,
                                        "Copy Alarm Settings to all Current Sensors",
                                        "Are you sure?",
                                        JOptionPane.YES_NO_OPTION))
            {
               xport.updateOperation = 33;
               xport.updateValue = 0;
            }
        }
        System.out.println("DEBUG - Discrete.actionPerformed() END   updateDevice "+xport.updateDevice);
    }

    /**
     * Does nothing with the item event except restart the password timer.
     */
    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getSource();
        System.out.println("DEBUG - Discrete.itemStateChanged()");
        main.RestartPasswordTimer();
    }

    /**
     * Gaining focus only restarts the password timer.
     */
    public void focusGained(FocusEvent e)
    {
        Object source = e.getSource();
        System.out.println("DEBUG - Discrete.focusGained()");
        main.RestartPasswordTimer();
    }

    /**
     * Losing focus also only restarts the password timer.
     */
    public void focusLost(FocusEvent e)
    {
        Object source = e.getSource();
        System.out.println("DEBUG - Discrete.focusLost()");
        main.RestartPasswordTimer();
    }

    /**
     * Restarts the password timer only when the changed property is "value". Other property
     * changes are just logged.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        String prop = e.getPropertyName();
        System.out.println("DEBUG - Discrete.propertyChange()");

        if ("value".equals(prop))
        {
            Object source = e.getSource();
            main.RestartPasswordTimer();
        }
    }
}
