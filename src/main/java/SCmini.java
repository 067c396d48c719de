/*
 * Builds and drives three Swing screens for a site controller's auxiliary I/O: an I/O display, a
 * per-input setup page and a per-output setup page, all drawn into the content pane taken from
 * Main. The constructor lays out every component once with absolute bounds. SetupSCmini,
 * SetupInput and SetupOutput fill the pane and set Main.DisplayMode to 45, 46 or 47, and
 * UpdateSCmini uses that mode to pick what to refresh from xport. User actions place requests in
 * xport's update fields and set SkipUpdate, which makes the following UpdateSCmini calls return at
 * once.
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
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Acts as the single listener for its own components: InitButton, InitField and the radio-button
 * setup all register this instance, so actionPerformed, focusGained, focusLost and propertyChange
 * tell sources apart only by comparing the event source with the component fields. Many components
 * and all focus flags are static, so every instance shares the same widgets and the same flags.
 */
class SCmini implements PropertyChangeListener, ItemListener, ActionListener, FocusListener {

    ItemListener itemStateChanged;
    ActionListener actionPerformed;
    FocusListener processFocus;

    /**
     * Shared with the rest of the program through Main; copied from main.xport in the constructor
     * and fetched again in SetupSCmini, ChooseSCminiButtonColor and UpdateSCmini when still null.
     * It holds both the values shown on screen and the request fields (updateOperation,
     * updateObject, updateValue, updateParam, updateText) that this class writes.
     */
    static XPortComm xport;
    /**
     * Assigned from main.util at the start of every UpdateSCmini call, and only the refresh code
     * reads it, so it stays null until the first update.
     */
    static Util util;                        // declare an instance of Utility Class
    private Main main;                       // declare instance of Main (local)

    static Container contentPane;
    private Rim rim;

    /**
     * Row height in pixels, used as the unit for nearly every setBounds call, e.g. row 11 + 6
     * gives y = 340. The static initializers of ModePanelY and OutputNameBoxY read it once when
     * the class loads, so changing row later does not move those two boxes; the constructor sets
     * it back to 20.
     */
    static int row = 20;                  // default TextField row increment (20 pixels default)
    Discrete discrete;
    Analog analog;

    SiteSetup sitesetup;

    Color ButtonBackgroundColor = Color.blue;
    public static Color ForegColor = new Color(102, 102, 153);
    Color BackgColor = new Color(204, 204, 204);
    Color DisableColor = Color.gray;

    static Color NormalColor = Color.black;
    static Color MinorColor = Color.yellow;
    static Color MajorColor = Color.red;
    static Color GreenColor = Color.green;
    static Color GreenStatusBarColor = new Color(0x66, 0xff, 0x33);
    Color MagentaColor = Color.magenta;
    static Color EqColor = Color.blue;
    /**
     * Style 1 is Font.BOLD, so fnt is 12-point bold Dialog and Title is 16-point bold Dialog;
     * SetColorAndFont, InitButton and InitField apply fnt.
     */
    static Font fnt = new java.awt.Font("Dialog", 1, 12);
    static Font Title = new java.awt.Font("Dialog", 1, 16);

                                       // OVERVIEW Labels
    static int SkipUpdate = 0;      // counter to activate or deactivate Window Updates
    static JLabel SiteNameLabel = new JLabel();
    static JLabel SiteNameValue = new JLabel();
    JButton ReturnToSCminiButton = new JButton();         // Go to SCmini IO Display Setup Button

    /**
     * The constructor loops, the loops in actionPerformed and those in UpdateSCmini all run from 1
     * up to this count inclusive, so the per-input arrays below are sized count + 1 and slot 0 is
     * never filled.
     */
    final byte SCMINIINPUTS = 2;                         // the number of Auxilliary Inputs to be displayed
    TitledBorder AuxInputPanelBorder;
    /**
     * Static and built once in the constructor with a null layout, so its two Input sub-panels
     * keep the absolute bounds set there; SetupSCmini adds this one object to the content pane on
     * every call.
     */
    private static JPanel AuxInputPanel = new JPanel();

    TitledBorder[] InputPanelBorder = new TitledBorder[SCMINIINPUTS + 1];
    JPanel[] InputPanel = new JPanel[SCMINIINPUTS + 1];
    JButton[] InputSetupButton = new JButton[SCMINIINPUTS + 1];
    JLabel[] InputStateName = new JLabel[SCMINIINPUTS + 1];

    JLabel LineVoltageLabel = new JLabel();
    JLabel LineVoltageValue = new JLabel();
    JButton LineVoltageButton = new JButton();

    JLabel MoistureSensorLabel = new JLabel();
    JLabel MoistureSensorValue = new JLabel();
    JButton MoistureSensorButton = new JButton();

    JLabel TamperLabel = new JLabel();
    JLabel TamperValue = new JLabel();
    JButton TamperButton = new JButton();

    JLabel TemperatureLabel = new JLabel();
    JLabel TemperatureValue = new JLabel();
    JButton TemperatureButton = new JButton();

    JLabel CurrentLabel = new JLabel();
    JLabel CurrentValue = new JLabel();
    JButton CurrentButton = new JButton();

    TitledBorder AuxOutputPanelBorder;
    private static JPanel AuxOutputPanel = new JPanel();

    final byte SCMINIOUTPUTS = 2;                         // the number of Auxilliary Output to be displayed
    /**
     * Indexed by output number 1 or 2 like the input arrays, with slot 0 left null. OutputOnButton
     * and OutputOffButton of the same index share one ButtonGroup, so selecting one clears the
     * other.
     */
    TitledBorder[] OutputPanelBorder = new TitledBorder[SCMINIOUTPUTS + 1];
    JPanel[] OutputPanel = new JPanel[SCMINIOUTPUTS + 1];
    JButton[] OutputSetupButton = new JButton[SCMINIOUTPUTS + 1];
    JLabel[] OutputMode = new JLabel[SCMINIOUTPUTS + 1];
    JRadioButton[] OutputOnButton = new JRadioButton[SCMINIOUTPUTS + 1];
    JRadioButton[] OutputOffButton = new JRadioButton[SCMINIOUTPUTS + 1];
    ButtonGroup[] OutputGroup = new ButtonGroup[SCMINIOUTPUTS + 1];

    /**
     * Created in the constructor before any titled border, because every TitledBorder built there
     * wraps this one-pixel black line.
     */
    Border blackLine;

    // INPUT SETUP BUTTON ELEMENTS
    JButton ReturnToOverviewButton = new JButton();       // Overview button
    /**
     * SetupSCmini adds the overview button, while SetupInput and SetupOutput add
     * ReturnToSCminiIOButton; ReturnToSCminiInputSetupButton is handed to the discrete and analog
     * setup calls, and a press on it reaches actionPerformed, which reopens
     * SetupInput(Main.Input).
     */
    JButton ReturnToSCminiIOButton = new JButton();         // Go to SCmini IO Display Setup Button
    JButton ReturnToSCminiInputSetupButton = new JButton();         // Go to SCmini IO Input Setup Display Setup Button

                                       // $$$$$$$$$$$$$$ Return to Overview Row 1 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    JLabel SCminiTitle = new JLabel();

                                       // $$$$$$$$$$$$$$ Overview Row 2 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    JLabel initializing = new JLabel();
    JLabel discovering = new JLabel();
    JLabel overviewHeading1 = new JLabel();   // Client Name  
    JLabel overviewHeading2 = new JLabel();   // "Site Name" Title
    JLabel overviewHeading3 = new JLabel();   // "Location" Title     

                                       // $$$$$$$$$$$$$$ Overview Row 3 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
                                       // Site Name and Location are already defined above
    JLabel SiteLocationLabel = new JLabel();
    JLabel SiteLocationValue = new JLabel();

                                       // $$$$$$$$$$$$$$ INPUT SETUP Row 6 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    static JButton NextInputButton = new JButton();
    static JButton PreviousInputButton = new JButton();

                                       // $$$$$$$$$$$$$$ INPUT SETUP Row 7 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    private static TitledBorder InputNameBorder;                 // Input Name Box Border 
    private static JLabel InputNameBox = new JLabel();
    /**
     * Each text field is built around a 32-capacity StringBuffer value, and focusLost and
     * UpdateSCmini cast getValue back to StringBuffer, so the field value has to stay a
     * StringBuffer for those casts to hold.
     */
    private static StringBuffer InputNameTextBuffer = new StringBuffer(32);
    private static JFormattedTextField InputNameField = new JFormattedTextField(InputNameTextBuffer);
    /**
     * Set to 1 by focusGained and back to 0 by focusLost and SetupInput; while it is 1,
     * UpdateSCmini leaves the field's text alone so a refresh cannot replace what the user is
     * typing. The other five HasFocus counters follow the same rule for their fields.
     */
    private static int InputNameFieldHasFocus = 0;

                                       // $$$$$$$$$$$$$$ INPUT SETUP Row 9 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    private static TitledBorder InputDigitalBorder;             // Input State Properties Box Border 
    /**
     * A JLabel used as a container: it has no layout manager, so the state label, the two text
     * boxes and their fields placed inside it take coordinates relative to this label.
     */
    private static JLabel InputDigitalPanel = new JLabel();
    private static JLabel PresentInputStateLabel = new JLabel();
    private static JLabel PresentInputState = new JLabel();

    private static JButton SetupDigitalAlarmsButton = new JButton();   // Go to Digital Discrete Setup Setup Button

    private static TitledBorder InputHighTextBorder;
    private static JLabel InputHighTextBox = new JLabel();            // high state text box
    private static StringBuffer InputHighTextBuffer = new StringBuffer(32);
    private static JFormattedTextField InputHighTextField = new JFormattedTextField(InputHighTextBuffer);
    private static int InputHighTextFieldHasFocus = 0;

    private static TitledBorder InputLowTextBorder;
    private static JLabel InputLowTextBox = new JLabel();            // low state text box
    private static StringBuffer InputLowTextBuffer = new StringBuffer(32);
    private static JFormattedTextField InputLowTextField = new JFormattedTextField(InputLowTextBuffer);
    private static int InputLowTextFieldHasFocus = 0;

    /**
     * Both mode radio buttons join ModeGroup, so only one is selected; pressing either runs a
     * branch in actionPerformed that sends the input mode, 1 for Digital and 4 for ETS, and swaps
     * the panels shown.
     */
    private static JRadioButton DigitalModeButton = new JRadioButton("Digital", true);
    private static JRadioButton EtsModeButton = new JRadioButton("External Temperature Sensor", false);
    private static ButtonGroup ModeGroup = new ButtonGroup();
    private static JPanel ModePanel = new JPanel();                  // top left hand corner panel
    private static int ModePanelX = 405;                     // top left hand Corner Panel X offset
    /**
     * Evaluated once at class load as 5 * 20 = 100, so the mode panel's top edge is level with the
     * Input Name box at y = 100.
     */
    private static int ModePanelY = 5 * row;                   // top left hand Corner Panel Y offset

    private static JLabel ETSStatusLabel = new JLabel();
    private static JLabel ETSStatusValue = new JLabel();
    JButton ETSStatusButton = new JButton();                         // ETS Status Discrete Setup Button
    private static JLabel ETSLabel = new JLabel();
    private static JLabel ETSValue = new JLabel();
    JButton ETSButton = new JButton();                         // ETS Temperature Analog Setup Button
    private static JLabel PollsLabel = new JLabel();
    private static JLabel PollsValue = new JLabel();
    private static JLabel ErrorsLabel = new JLabel();
    private static JLabel ErrorsValue = new JLabel();
    private static JButton ResetPollsAndErrorsButton = new JButton();   // Reset Polls and Errors Button

                                       // $$$$$$$$$$$$$$ OUTPUT SETUP Row 6 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    static JButton NextOutputButton = new JButton();
    static JButton PreviousOutputButton = new JButton();

                                       // $$$$$$$$$$$$$$ OUTPUT SETUP Row 7 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    private static TitledBorder OutputNameBorder;                 // Output Name Box Border 
    private static JLabel OutputNameBox = new JLabel();
    /**
     * Both the Output Name box and its field are placed from these offsets, and both go straight
     * onto the content pane: the box at (10, 100) and the field at (20, 120), one row inside it.
     */
    private static int OutputNameBoxX = 10;                   // Output Name Box X offset
    private static int OutputNameBoxY = 5 * row;                   // Output Name Box Y offset
    private static StringBuffer OutputNameTextBuffer = new StringBuffer(32);
    private static JFormattedTextField OutputNameField = new JFormattedTextField(OutputNameTextBuffer);
    private static int OutputNameFieldHasFocus = 0;

                                       // $$$$$$$$$$$$$$ OUTPUT SETUP Row 9 $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    private static TitledBorder OutputDigitalBorder;             // Output State Properties Box Border 
    private static JLabel OutputDigitalPanel = new JLabel();
    private static JLabel OutputPresentStateLabel = new JLabel();
    private static JLabel OutputDigitalState = new JLabel();

    private static JButton SetupOutputButton = new JButton();    // Output State Properties Button

    private static TitledBorder OutputHighTextBorder;
    private static JLabel OutputHighTextBox = new JLabel();            // high state text box
    private static StringBuffer OutputHighTextBuffer = new StringBuffer(32);
    private static JFormattedTextField OutputState1TextField = new JFormattedTextField(OutputHighTextBuffer);
    private static int OutputState1TextFieldHasFocus = 0;

    private static TitledBorder OutputLowTextBorder;
    private static JLabel OutputLowTextBox = new JLabel();            // low state text box
    private static StringBuffer OutputLowTextBuffer = new StringBuffer(32);
    private static JFormattedTextField OutputState2TextField = new JFormattedTextField(OutputLowTextBuffer);
    private static int OutputState2TextFieldHasFocus = 0;

    // border for push buttons
    public static BevelBorder bevelBorder2 = new BevelBorder(BevelBorder.RAISED);

    /**
     * Configures every component once: copies the collaborators from Main.MainClass, sets bounds,
     * text, colours and borders, builds the input and output sub-panel arrays and registers this
     * instance as listener. Nothing is added to the content pane here; the Setup methods do that.
     * main.xport is read straight away, so Main.MainClass must already be set when this runs.
     */
    public SCmini() {
        System.out.println("DEBUG - START SCmini() <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

        main = Main.MainClass;                               // get an instance of the Main Class
        row = 20;                                       // default TextField row increment (20 pixels default)
        contentPane = Main.contentPane;
        xport = main.xport;
        discrete = main.discrete;
        analog = main.analog;
        sitesetup = main.siteSetup;

        blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);

                                                    // ###################### Row 1: ReturnToOverviewButton ##########

        SiteNameLabel.setBounds(6, 1, 80, row);
        // Row 1 at y = 1 and row 2 at y = 20 hold the site name and location pairs, with labels
        // starting at x = 6 and values at x = 90.
        SiteNameLabel.setText("Site Name:");
        SetColorAndFont(SiteNameLabel);

        SiteNameValue.setBounds(90, 1, 200, row);

                                                    // ###################### Row 2 ###########################################
        SiteLocationLabel.setBounds(6, 1 * row, 250, row);
        SiteLocationLabel.setText("Site Location:");
        SetColorAndFont(SiteLocationLabel);

        SiteLocationValue.setBounds(90, 1 * row, 250, row);

        // One title label serves all three screens: SetupSCmini, SetupInput and SetupOutput each
        // rewrite its text before adding it, and focusLost also uses it as the parent of its
        // confirm dialogs.
        SCminiTitle.setFont(Title);                         // ###################### Row 2 ###########################################
        SCminiTitle.setBounds(330, 2 * row, 200, row);      // "SCmini IO Display" Title   
        SCminiTitle.setText("SCmini IO Display");

        // Magenta status line on row 2; SetupSCmini adds it and UpdateSCmini writes the
        // initialising or discovering message into it, or empties it.
        initializing.setForeground(MagentaColor);             // initializing
        initializing.setFont(fnt);
        initializing.setBounds(6, 2 * row, 300, row);

        discovering.setForeground(MagentaColor);              // discovering
        discovering.setFont(fnt);
        discovering.setBounds(6, 3 * row, 300, row);

                                                    // ###################### SCmini Input Setup ##########################################
        ReturnToOverviewButton.setBounds(600, 10, 190, row);
        ReturnToOverviewButton.setText("Return to Overview");
        InitButton(ReturnToOverviewButton);

        // All three return buttons share the same 190 x 20 rectangle at (600, 10); each screen in
        // this class adds just the one it uses.
        ReturnToSCminiIOButton.setBounds(600, 10, 190, row);
        ReturnToSCminiIOButton.setText("Return to SCmini IO");
        InitButton(ReturnToSCminiIOButton);

        ReturnToSCminiInputSetupButton.setBounds(600, 10, 190, row);
        ReturnToSCminiInputSetupButton.setText("Return to SCmini Input Setup");
        InitButton(ReturnToSCminiInputSetupButton);

                                                    // ###################### Row 4 ###########################################
        AuxOutputPanelBorder = BorderFactory.createTitledBorder(blackLine, " Auxilliary Outputs");
        AuxOutputPanel.setBorder(AuxOutputPanelBorder);
        AuxOutputPanel.setBounds(10, 10 * row, 780, 6 * row);          // encompass both Aux. Output Panels
        AuxOutputPanel.setBackground(Main.BackgColor);
        AuxOutputPanel.setLayout(null);

                                                    // ################### Loop to Set Up Output Panels ##############################
        byte output;
        // For row = 20 each output sub-panel is 375 x 90 ((4 * 20) + 10) at y = 20 inside the
        // frame, output 1 at x = 10 and output 2 at x = 395, leaving a 10-pixel gap. Only indexes
        // 1 and 2 have a bounds branch, so any further output would need its own branch here.
        for (output = 1; output <= SCMINIOUTPUTS; output++) {
            OutputPanel[output] = new JPanel();
            OutputPanelBorder[output] = BorderFactory.createTitledBorder(blackLine, " Output " + output);
            AuxOutputPanel.add(OutputPanel[output]);
            if (output == 1) {
                OutputPanel[output].setBounds(10, 1 * row, 375, (4 * row) + (row / 2));   // Left Upper Corner
            } else if (output == 2) {
                OutputPanel[output].setBounds(395, 1 * row, 375, (4 * row) + (row / 2));  // Right Upper Corner
            }

            OutputPanel[output].setBackground(Main.BackgColor);
            OutputPanel[output].setBorder(OutputPanelBorder[output]);
            OutputPanel[output].setLayout(null);

            // Each output gets its own ButtonGroup, so choosing a state for one output never
            // clears the other's; the Active button starts selected until UpdateSCmini sets the
            // reported state.
            OutputGroup[output] = new ButtonGroup();

            OutputOnButton[output] = new JRadioButton(" Active State ", true);
            OutputOnButton[output].setBackground(Main.BackgColor);
            OutputOnButton[output].setBounds(10, 1 * row, 350, row);
            OutputPanel[output].add(OutputOnButton[output]);
            OutputGroup[output].add(OutputOnButton[output]);
            OutputOnButton[output].addActionListener(this);

            OutputOffButton[output] = new JRadioButton(" Inactive State ", false);
            OutputOffButton[output].setBackground(Main.BackgColor);
            OutputOffButton[output].setBounds(10, 2 * row, 350, row);
            OutputPanel[output].add(OutputOffButton[output]);
            OutputGroup[output].add(OutputOffButton[output]);
            OutputOffButton[output].addActionListener(this);

            // Starting text only; UpdateSCmini rewrites it to Manual or Auto from the output's
            // control bit.
            OutputMode[output] = new JLabel();
            OutputMode[output].setText("Manual");
            OutputMode[output].setBounds(10, 3 * row, 50, row);
            OutputPanel[output].add(OutputMode[output]);

            // Sits at y = 62 with height 16, two pixels inside the 20-pixel third row; a press
            // reaches actionPerformed, which calls SetupOutput for this index.
            OutputSetupButton[output] = new JButton();
            OutputSetupButton[output].setText("Setup");
            OutputSetupButton[output].setBounds(300, (3 * row) + 2, 50, row - 4);
            OutputPanel[output].add(OutputSetupButton[output]);
            InitButton(OutputSetupButton[output]);

        } // End Output Loop


                                                    // ###################################################################
                                                    // ################### Rows 17 and 18: ###########################
        LineVoltageButton.setBounds(410, (11 + 6) * row + 2, row - 4, row - 4);
        LineVoltageButton.setText("A");
        InitButton(LineVoltageButton);

        LineVoltageLabel.setBounds(410 + 20, (11 + 6) * row, 100, row);
        LineVoltageLabel.setText("Line Voltage:");
        SetColorAndFont(LineVoltageLabel);

        LineVoltageValue.setFont(fnt);
        // Shown until the first refresh; UpdateSCmini replaces it with the reading or Not
        // Connected.
        LineVoltageValue.setText("121 VAC");
        LineVoltageValue.setBounds(410 + (20 * 6) + 10, (11 + 6) * row, 200, row);

        TemperatureButton.setBounds(410, (11 + 7) * row + 2, row - 4, row - 4);
        TemperatureButton.setText("A");
        InitButton(TemperatureButton);

        TemperatureLabel.setBounds(410 + 20, (11 + 7) * row, 100, row);
        TemperatureLabel.setText("Temperature:");
        SetColorAndFont(TemperatureLabel);

        TemperatureValue.setFont(fnt);
        TemperatureValue.setBounds(410 + (20 * 6) + 10, (11 + 7) * row, 100, row);

        CurrentButton.setBounds(10, (11 + 6) * row + 2, row - 4, row - 4);
        CurrentButton.setText("A");
        InitButton(CurrentButton);

        CurrentLabel.setBounds(10 + 20, (11 + 6) * row, 100, row);
        CurrentLabel.setText("AC Current:");
        SetColorAndFont(CurrentLabel);

        CurrentValue.setFont(fnt);
        CurrentValue.setBounds(10 + (20 * 6) + 10, (11 + 6) * row, 100, row);

        MoistureSensorButton.setBounds(10, (11 + 7) * row + 2, row - 4, row - 4);
        MoistureSensorButton.setText("A");
        InitButton(MoistureSensorButton);

        MoistureSensorLabel.setBounds(10 + 20, (11 + 7) * row, 100, row);
        MoistureSensorLabel.setText("Moisture Sensor:");
        SetColorAndFont(MoistureSensorLabel);

        MoistureSensorValue.setFont(fnt);
        MoistureSensorValue.setBounds(10 + (20 * 6) + 10, (11 + 7) * row, 100, row);
        MoistureSensorValue.setText("Not Connected");

        TamperButton.setBounds(10, (11 + 8) * row + 2, row - 4, row - 4);
        TamperButton.setText("A");
        InitButton(TamperButton);

        TamperLabel.setBounds(10 + 20, (11 + 8) * row, 100, row);
        TamperLabel.setText("Tamper:");
        SetColorAndFont(TamperLabel);

        TamperValue.setFont(fnt);
        TamperValue.setBounds(10 + (20 * 6) + 10, (11 + 8) * row, 100, row);

                                                                           // ###################### AuxInputPanelBorder #######################################################
        AuxInputPanelBorder = BorderFactory.createTitledBorder(blackLine, " Auxilliary Inputs ");
        AuxInputPanel.setLayout(null);
        AuxInputPanel.setBorder(AuxInputPanelBorder);
        AuxInputPanel.setBounds(10, 4 * row, 780, 5 * row);          // encompass both Aux. Input Panels
        AuxInputPanel.setBackground(Main.BackgColor);

                                                                           // ################### Loop to Set Up Input Panels ##############################
        byte input;

        // Same pattern as the output loop with one row less: each Input sub-panel is 375 x 70 ((3
        // * 20) + 10) and shows one state line plus a Setup button at y = 42.
        for (input = 1; input <= SCMINIINPUTS; input++) {
            InputPanel[input] = new JPanel();
            InputPanelBorder[input] = BorderFactory.createTitledBorder(blackLine, " Input " + input);
            AuxInputPanel.add(InputPanel[input]);

            if (input == 1) {
                InputPanel[input].setBounds(10, 1 * row, 375, (3 * row) + (row / 2));   // Left Upper Corner
            } else if (input == 2) {
                InputPanel[input].setBounds(395, 1 * row, 375, (3 * row) + (row / 2));  // Right Upper Corner
            }

            InputPanel[input].setBackground(Main.BackgColor);
            InputPanel[input].setBorder(InputPanelBorder[input]);
            InputPanel[input].setLayout(null);

            InputStateName[input] = new JLabel();
            // UpdateSCmini replaces this with the mode-dependent state line, and writes five
            // question marks when the mode and state match none of its cases.
            InputStateName[input].setText("???????????");
            InputStateName[input].setBounds(10, 1 * row, 360, row);
            InputPanel[input].add(InputStateName[input]);

            InputSetupButton[input] = new JButton();
            InputSetupButton[input].setText("Setup");
            InputSetupButton[input].setBounds(300, (2 * row) + 2, 50, row - 4);
            InputPanel[input].add(InputSetupButton[input]);
            InitButton(InputSetupButton[input]);

        } // End Input Loop

                                                                           // ###################### Previous / Next Input #######################################
        PreviousInputButton.setBounds(10, 2 * row, 120, row);
        PreviousInputButton.setText("<- Previous Input");
        InitButton(PreviousInputButton);

        NextInputButton.setBounds(670, 2 * row, 120, row);
        NextInputButton.setText("Next Input ->");
        InitButton(NextInputButton);

                                                                           // ###################### Input Name #######################################

        InputNameBox.setBounds(10, 5 * row, 385, (2 * row) + (row / 2));   // Input Name Box
        InputNameBorder = BorderFactory.createTitledBorder(blackLine, " Set Input Name");
        InputNameBox.setBorder(InputNameBorder);

        // Unlike the state text fields, the name field goes straight onto the content pane, so its
        // bounds are pane coordinates: (20, 120) puts it one row below the top of the name box at
        // (10, 100).
        InputNameField.setBounds(20, (5 * row) + (1 * row), 230, row);
        InitField(InputNameField);
        InputNameField.setHorizontalAlignment(SwingConstants.LEFT);
        InputNameField.setColumns(32);

                                                                           // ###################### Setup Digital Alarms Button Push ####################
        SetupDigitalAlarmsButton.setBounds(210, (10 * row) - (1 * row), 180, row);
        SetupDigitalAlarmsButton.setText("Setup Digital Alarm");
        InitButton(SetupDigitalAlarmsButton);

                                                                           // ###################### Input State Properties #######################################
        InputDigitalPanel.setBounds(10, 10 * row, 385, (7 * row) + (row / 2) + 5);        // Input State Properties Box
        InputDigitalBorder = BorderFactory.createTitledBorder(blackLine, " Setup Input ");
        InputDigitalPanel.setBorder(InputDigitalBorder);

        PresentInputStateLabel.setBounds(10, 1 * row, 120, row);
        SetColorAndFont(PresentInputStateLabel);

        PresentInputState.setBounds(140, 1 * row, 250, row);

        InputDigitalPanel.add(PresentInputStateLabel);
        InputDigitalPanel.add(PresentInputState);

                                                                           // ###################### INPUT LOW STATE TEXT #######################################
        InputLowTextBox.setBounds(10, 2 * row, 365, (2 * row) + (row / 2));   // Input Low State Text Box
        InputLowTextBorder = BorderFactory.createTitledBorder(blackLine, " Set Input Low State Text");
        InputLowTextBox.setBorder(InputLowTextBorder);
        InputDigitalPanel.add(InputLowTextBox);

        // Added to its text box, so (10, 20) is relative to the box, one row below the box's
        // titled border.
        InputLowTextField.setBounds(10, 1 * row, 230, row);
        InitField(InputLowTextField);
        InputLowTextField.setHorizontalAlignment(SwingConstants.LEFT);
        InputLowTextField.setColumns(32);
        InputLowTextBox.add(InputLowTextField);

                                                                           // ###################### INPUT HIGH STATE TEXT ##################################
        InputHighTextBox.setBounds(10, 5 * row, 365, (2 * row) + (row / 2));   // Input high State Text Box
        InputHighTextBorder = BorderFactory.createTitledBorder(blackLine, " Set Input High State Text");
        InputHighTextBox.setBorder(InputHighTextBorder);
        InputDigitalPanel.add(InputHighTextBox);

        InputHighTextField.setBounds(10, 1 * row, 230, row);
        InitField(InputHighTextField);
        InputHighTextField.setHorizontalAlignment(SwingConstants.LEFT);
        InputHighTextField.setColumns(32);
        InputHighTextBox.add(InputHighTextField);

                                               // ###################### Corner Panel Top Right ######################
                                               //                DIGITAL MODE or ETS MODE

        DigitalModeButton.setBackground(Main.BackgColor);
        EtsModeButton.setBackground(Main.BackgColor);

        // The group makes the two buttons mutually exclusive; GridLayout(2, 1) then stacks them,
        // each taking half of the 90-pixel panel height.
        ModeGroup.add(DigitalModeButton);
        ModeGroup.add(EtsModeButton);

        ModePanel.setLayout(new GridLayout(2, 1));
        ModePanel.add(DigitalModeButton);
        ModePanel.add(EtsModeButton);
        ModePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Input Mode "));
        // At (405, 100), 220 x 90, just right of the 385-wide name box that ends at x = 395.
        ModePanel.setBounds(ModePanelX, ModePanelY, 220, (4 * row) + (row / 2));
        ModePanel.setBackground(Main.BackgColor);

        // Registered here instead of through InitButton, since these are radio buttons; their
        // clicks reach the DigitalModeButton and EtsModeButton branches of actionPerformed.
        DigitalModeButton.addActionListener(this);
        EtsModeButton.addActionListener(this);

                                                                           // ###################### ETS Status #######################################
        ETSStatusButton.setBounds(10 - 1, 9 * row + 2, row - 4, row - 4);
        ETSStatusButton.setText("A");
        InitButton(ETSStatusButton);

        ETSStatusLabel.setBounds(10 + 20, 9 * row, 150, row);
        ETSStatusLabel.setText("ETS Status:");
        SetColorAndFont(ETSStatusLabel);

        ETSStatusValue.setFont(fnt);
        ETSStatusValue.setBounds(10 + (20 * 8), 9 * row, 100, row);
                                               // ###################### ETS Temperature #######################################
        ETSButton.setBounds(10, 10 * row + 2, row - 4, row - 4);
        ETSButton.setText("A");
        InitButton(ETSButton);

        ETSLabel.setBounds(10 + 20, 10 * row, 150, row);
        ETSLabel.setText("External Temperature:");
        SetColorAndFont(ETSLabel);

        ETSValue.setFont(fnt);
        ETSValue.setBounds(10 + (20 * 8), 10 * row, 100, row);

                                               // ###################### Polls and Errors #######################################
        PollsLabel.setBounds(10 + 10, 12 * row, 100, row);
        // Polls and errors share row 12 (y = 240): polls label at x = 20 and value at x = 100,
        // errors label at x = 200 and value at x = 300; the reset button sits two rows lower at y
        // = 280.
        PollsLabel.setText("Polls:");
        SetColorAndFont(PollsLabel);

        PollsValue.setFont(fnt);
        PollsValue.setBounds(20 * 5, 12 * row, 100, row);

        ErrorsLabel.setBounds(20 * 10, 12 * row, 100, row);
        ErrorsLabel.setText("Errors:");
        SetColorAndFont(ErrorsLabel);

        ErrorsValue.setFont(fnt);
        ErrorsValue.setBounds(20 * 15, 12 * row, 100, row);

                                               // ###################### Reset Polls and Errors #######################################
        ResetPollsAndErrorsButton.setBounds(10 + 10, 14 * row, 180, row);
        ResetPollsAndErrorsButton.setText("Reset Polls and Errors");
        InitButton(ResetPollsAndErrorsButton);

                                                                           // ###################################################################
                                                                           // ###################################################################
                                                                           // ###################################################################
                                                                           // $$$$$$$$$$$$$$ OUTPUT SETUP $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
        PreviousOutputButton.setBounds(10, 2 * row, 120, row);
        // The output setup page reuses the input page geometry: previous and next at the ends of
        // row 2, the name box at y = 100 and the state box at y = 200.
        PreviousOutputButton.setText("<- Previous Output");
        InitButton(PreviousOutputButton);

        NextOutputButton.setBounds(670, 2 * row, 120, row);
        NextOutputButton.setText("Next Output ->");
        InitButton(NextOutputButton);

                                                                           // ###################### Row 7 Output  #######################################

        OutputNameBox.setBounds(OutputNameBoxX, OutputNameBoxY, 385, (2 * row) + (row / 2));   // Output Name Box
        OutputNameBorder = BorderFactory.createTitledBorder(blackLine, " Set Output Name");
        OutputNameBox.setBorder(OutputNameBorder);

        OutputNameField.setBounds(OutputNameBoxX + 10, OutputNameBoxY + (1 * row), 230, row);
        InitField(OutputNameField);
        OutputNameField.setHorizontalAlignment(SwingConstants.LEFT);
        OutputNameField.setColumns(32);

                                                                           // ###################### Row 10 Output  #######################################

        OutputDigitalPanel.setBounds(10, 10 * row, 385, (7 * row) + (row / 2) + 5);   // Output State Properties Box
        OutputDigitalBorder = BorderFactory.createTitledBorder(blackLine, " Setup Digital Output ");
        OutputDigitalPanel.setBorder(OutputDigitalBorder);

        OutputPresentStateLabel.setBounds(10, 1 * row, 150, row);
        SetColorAndFont(OutputPresentStateLabel);

        OutputDigitalState.setBounds(160, 1 * row, 210, row);

        OutputDigitalPanel.add(OutputPresentStateLabel);
        OutputDigitalPanel.add(OutputDigitalState);

                                                                           // ################### OUTPUT LOW (ACTIVE) STATE TEXT ############
        OutputLowTextBox.setBounds(10, 2 * row, 375, (2 * row) + (row / 2));   // Output Low State Text Box
        // State 2 is the Active text: this box edits cPbtSCminiOutputState2Text through
        // OutputState2TextField, while the box at y = 100 edits the State 1, Inactive, text.
        OutputLowTextBorder = BorderFactory.createTitledBorder(blackLine, " Set Output Active State Text");
        OutputLowTextBox.setBorder(OutputLowTextBorder);

        OutputState2TextField.setBounds(10, 1 * row, 230, row);
        InitField(OutputState2TextField);
        OutputState2TextField.setHorizontalAlignment(SwingConstants.LEFT);
        OutputState2TextField.setColumns(32);
        OutputDigitalPanel.add(OutputLowTextBox);
        OutputLowTextBox.add(OutputState2TextField);

                                                                           // ###################### OUTPUT HIGH (INACTIVE) STATE TEXT #######################################
        OutputHighTextBox.setBounds(10, 5 * row, 375, (2 * row) + (row / 2));   // Output High State Text Box
        OutputHighTextBorder = BorderFactory.createTitledBorder(blackLine, " Set Output Inactive State Text");
        OutputHighTextBox.setBorder(OutputHighTextBorder);

        OutputState1TextField.setBounds(10, 1 * row, 230, row);
        InitField(OutputState1TextField);
        OutputState1TextField.setHorizontalAlignment(SwingConstants.LEFT);
        OutputState1TextField.setColumns(32);
        OutputDigitalPanel.add(OutputHighTextBox);
        OutputHighTextBox.add(OutputState1TextField);

        System.out.println("DEBUG - END   SCmini() <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

    } // (( End Main constructor, SCmini())))

    /**
     * Only restarts the password timer through main; the item event itself is not examined.
     */
    public void itemStateChanged(ItemEvent e) {
        System.out.println("DEBUG - Main.itemStateChanged()");

        Object source = e.getSource();
        main.RestartPasswordTimer();
    }     // (( end )))

    /**
     * Restarts the password timer only for the value property that InitField registers on each
     * formatted field; any other property name is ignored.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String property = e.getPropertyName();
        System.out.println("DEBUG - sAgent.propertyChange()");

        if ("value".equals(property)) {
            Object source = e.getSource();
            main.RestartPasswordTimer();
        }
    }     // (( end )))

    /**
     * Handles every button and radio button of this class. It first restarts the password timer,
     * then checks each output's Active, Inactive and Setup buttons, then each input's Setup
     * button, and last runs one else-if chain over the remaining buttons; a source matched in the
     * loops matches nothing in that chain.
     */
    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();

        System.out.println("DEBUG - SCmini.actionPerformed() " + source);

        main.RestartPasswordTimer();
        byte output;
        byte input;

        for (output = 1; output <= SCMINIOUTPUTS; output++) {
            if (source == OutputOnButton[output]) {
                System.out.println("DEBUG - SCmini.actionPerformed() START Output " + output + " On Button");

                // When main.SetupPassword returns 1 the handler returns before touching xport, so
                // no output request is placed and SkipUpdate keeps its value.
                if (main.SetupPassword((short) 0, 45, ReturnToSCminiIOButton, 1) == 1) {
                    return;
                }

                // special for push buttons, Out State 1 needs to be @ 1; and state 2 needs set to 2!!!
                // for normal discretes, state 1 is always 1 and state 2 is always 2; 
                // and the user needs to reverse or change the state text
                xport.updateOperation = 8;
                // Places the request on xport: operation 8, object 406, value 2 and the output
                // number as parameter. State 2 is the Active state throughout this class, and the
                // local copy in usPbtSCminiOutputPresentState is set at once so UpdateSCmini
                // selects the Active button on its next refresh.
                xport.updateObject = 406;                          // output present state
                xport.updateValue = 2;
                xport.updateParam = output;                        // output number
                xport.usPbtSCminiOutputPresentState[output] = 2;    // peek the output state state - 2 = ON!!!
                // Setting 10 makes the next ten UpdateSCmini calls return at once and the eleventh
                // refresh the screen, so the locally set state is not redrawn from xport straight
                // away.
                SkipUpdate = 10;                                  // inhibit Display updates       	            	

            } else if (source == OutputOffButton[output]) {
                System.out.println("DEBUG - SCmini.actionPerformed() START Output " + output + " Off Button");

                if (main.SetupPassword((short) 0, 45, ReturnToSCminiIOButton, 1) == 1) {
                    return;
                }

                // Same request as the Active branch with value 1, the Inactive state; UpdateSCmini
                // selects the Inactive button for any value other than 2.
                xport.updateOperation = 8;
                xport.updateObject = 406;                          // output present state
                xport.updateValue = 1;
                xport.updateParam = output;
                xport.usPbtSCminiOutputPresentState[output] = 1;    // peek the output state state - 1 = OFF !!!
                SkipUpdate = 10;                                  // inhibit Display updates 

            } else if (source == OutputSetupButton[output]) {
                // SetupOutput also records this number in Main.Output, which the output page and
                // its text fields use.
                SetupOutput(output);
            }

        } // End Outputs Loop

        // Each input's Setup button opens the setup page for that input; SetupInput records the
        // number in Main.Input.
        for (input = 1; input <= SCMINIINPUTS; input++) {
            if (source == InputSetupButton[input]) {
                SetupInput(input);
            }
        }

        // Navigation: the return buttons lead back to the overview, to the I/O screen, or to the
        // setup page of the input last shown, whose number is in Main.Input.
        if (source == (ReturnToOverviewButton)) {
            main.SetupOverview();                                  // go to Network Scan, Overview and Alarm Status Page
        } else if (source == (ReturnToSCminiIOButton)) {
            SetupSCmini();                                           // go to SCmini IO Screen
        } else if (source == (ReturnToSCminiInputSetupButton)) {
            SetupInput(Main.Input);                             // go back to Input Setup
        } else if (source == (SetupDigitalAlarmsButton)) {   // Setup Discrete Properties

            // The discrete setup screen is primed with an empty value, a label and two state texts
            // before SetupDiscreteProperties is called; the object is 400 for input 1 and 401 for
            // any other input. ReturnToSCminiInputSetupButton goes along, and a press on it here
            // reopens SetupInput(Main.Input).
            discrete.objectValue.setText(" ");

            if (Main.Input == 1) {
                discrete.objectLabel.setText("Auxilliary Input 1 Alarm");
                discrete.InputAlarm1stState.setText("Open or Pulled High");
                discrete.InputAlarm2ndState.setText("Grounded or Pulled Low");
                discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0, (short) 400, (byte) 106, ReturnToSCminiInputSetupButton);
            } else {
                discrete.objectLabel.setText("Auxilliary Input 2 Alarm");
                discrete.InputAlarm1stState.setText("Open or Pulled High");
                discrete.InputAlarm2ndState.setText("Grounded or Pulled Low");
                discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0, (short) 401, (byte) 106, ReturnToSCminiInputSetupButton);
            }
        } else if (source == (TamperButton)) {
            // Tamper and moisture open discrete setup with their own object numbers and
            // ReturnToSCminiIOButton, whose press here reopens the I/O display.
            discrete.objectValue.setText(" ");
            discrete.objectLabel.setText("Tamper");
            discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0, (short) 408, (byte) 2, ReturnToSCminiIOButton);
        } else if (source == (MoistureSensorButton)) {
            discrete.objectValue.setText(" ");
            discrete.objectLabel.setText("Moisture Alarm");
            discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 0, (short) 0, (short) 402, (byte) 3, ReturnToSCminiIOButton);

        } else if (source == (LineVoltageButton)) {              // Setup Analog Properties
            // The three controller analogs differ only in object number (404, 403, 405), label
            // text and the final argument passed to SetupAnalogProperties; the label text is set
            // after the call.
            analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, (short) 0, (short) 404, ReturnToSCminiIOButton, 3, 1);
            analog.objectLabel.setText("Line Voltage");
        } else if (source == (TemperatureButton)) {              // Setup Analog Properties
            analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, (short) 0, (short) 403, ReturnToSCminiIOButton, 3, 1);
            analog.objectLabel.setText("Controller Temperature");
        } else if (source == (CurrentButton)) {              // Setup Analog Properties
            analog.SetupAnalogProperties((short) 0, (short) 0, (short) 0, (short) 0, (short) 405, ReturnToSCminiIOButton, 3, 100);
            analog.objectLabel.setText("AC Current");

        } else if (source == (ETSButton)) {                      // Setup ETS Temperature Analog Properties
            // The ETS analog and the ETS status discrete pass Main.Input as the third argument,
            // tying the setup to the input whose page is open, and return to that page through
            // ReturnToSCminiInputSetupButton.
            analog.SetupAnalogProperties((short) 0, (short) 0, (short) Main.Input, (short) 0, (short) 416, ReturnToSCminiInputSetupButton, 3, 10);
            analog.objectLabel.setText("ETS Temperature");
        } else if (source == (ETSStatusButton)) {                // Setup ETS Status Discrete Properties
            discrete.objectValue.setText(" ");
            discrete.objectLabel.setText("ETS Status");
            discrete.InputAlarm1stState.setText(" ");
            discrete.InputAlarm2ndState.setText(" ");
            discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) Main.Input, (short) 0, (short) 417, (byte) 2, ReturnToSCminiInputSetupButton);

        } else if (source == (NextInputButton)) {            // go to NEXT Input SETUP PAGE
            // Bounds check before stepping: at input SCMINIINPUTS (2) the press only shows Last
            // Input. and Main.Input stays put; otherwise Main.Input goes up by one and SetupInput
            // redraws the page for it.
            if (Main.Input == SCMINIINPUTS) {
                main.DispConErr("Last Input.");
                return;
            }
            Main.Input++;
            SetupInput(Main.Input);

        } else if (source == (PreviousInputButton)) {        // go to PREVIOUS Input SETUP PAGE

            // Mirror of the next-input check: at Main.Input 1 it shows First Input. and returns,
            // while at 2 it steps back to 1.
            if (Main.Input == 1) {                           // first input?
                main.DispConErr("First Input.");
                return;
            }
            Main.Input--;
            SetupInput(Main.Input);

        } else if (source == (NextOutputButton)) {           // go to NEXT Output SETUP PAGE
            // The output pages step the same way through Main.Output, stopping at 1 and at
            // SCMINIOUTPUTS.
            if (Main.Output == SCMINIOUTPUTS) {
                main.DispConErr("Last Output.");
                return;
            }
            Main.Output++;
            SetupOutput(Main.Output);

        } else if (source == (PreviousOutputButton)) {        // go to PREVIOUS Output SETUP PAGE

            if (Main.Output == 1) {                           // first output?
                main.DispConErr("First Output.");
                return;
            }
            Main.Output--;
            SetupOutput(Main.Output);

        } else if (source == DigitalModeButton) {
            // Switching to Digital mode places operation 41 on object 415 with value 1 for the
            // current input, copies the mode into usPbtSCminiInputMode so SetupInput and
            // UpdateSCmini see it at once, holds refreshes for two calls, swaps the ETS rows for
            // the digital panel and repaints.
            System.out.println("DEBUG - SCmini.actionPerformed() Radio Button - Digital");

            // send message to COMMS
            xport.updateParam = Main.Input;
            xport.updateOperation = 41;
            xport.updateObject = 415;                            // input mode
            xport.updateValue = 1;                               // digital input mode

            xport.usPbtSCminiInputMode[Main.Input] = 1;
            SkipUpdate = 2;                                          // prevent immediate update

            SetupDigitalInputPanel();
            HideETSTemperature();

            // Adding and removing components does not by itself redraw the pane, so the repaint is
            // what makes the swapped panels appear.
            contentPane.repaint();                               // refresh the screen immmediately after changing modes & inits

        } else if (source == EtsModeButton) {
            System.out.println("DEBUG - SCmini.actionPerformed() Radio Button - EtsMode");

            // send message to COMMS
            xport.updateParam = Main.Input;
            // Mirrors the Digital branch with value 4, and the layout swap runs the other way: the
            // digital panel and alarm button come off and the ETS rows go on.
            xport.updateOperation = 41;
            xport.updateObject = 415;                            // input mode
            xport.updateValue = 4;                               // ETS input mode

            xport.usPbtSCminiInputMode[Main.Input] = 4;
            SkipUpdate = 2;                                          // prevent immediate update

            RemoveDigitalInputPanel();
            ShowETSTemperature();

            contentPane.repaint();                               // refresh the screen immmediately

        } else if (source == ResetPollsAndErrorsButton) {
            System.out.println("DEBUG - SCmini.actionPerformed() Radio Button - ResetPollsAndErrorsButton");
            // No local copy is changed here; the Polls and Errors labels show whatever xport's
            // counters hold on the refresh that follows the two skipped calls.
            xport.updateParam = Main.Input;
            xport.updateOperation = 8;
            xport.updateObject = 418;                  // zero polls and errors
            xport.updateValue = 0;                     // value is ignored
            SkipUpdate = 2;                                  // prevent immediate update
        }
    }            // (( End actionPerformed ))))

    // Values Setup    
    public void focusGained(FocusEvent e) {
        // Marks which of the six text fields the user is editing, so UpdateSCmini skips rewriting
        // it; focusLost clears the mark. Focus on any other component only restarts the password
        // timer.
        Object source = e.getSource();
        main.RestartPasswordTimer();

        if (source == InputNameField) {
            InputNameFieldHasFocus = 1;

        } else if (source == InputLowTextField) {
            InputLowTextFieldHasFocus = 1;

        } else if (source == InputHighTextField) {
            InputHighTextFieldHasFocus = 1;

        } else if (source == OutputNameField) {
            OutputNameFieldHasFocus = 1;

        } else if (source == OutputState2TextField) {
            OutputState2TextFieldHasFocus = 1;

        } else if (source == OutputState1TextField) {
            OutputState1TextFieldHasFocus = 1;
        }
    } // ((( end )))

    // Input and Output text Setup
    public void focusLost(FocusEvent e) {

        Object source = e.getSource();

        main.RestartPasswordTimer();

        // Each field follows the same steps: commit the typed text, read it back as a
        // StringBuffer, compare it with xport's stored text for the current input or output, ask
        // Save Changes? only when they differ, and on Yes place an ASCII write of the text with
        // its object number. The focus flag is cleared in every case, so the next refresh loads
        // xport's text again, which after No puts the old text back.
        if (source == InputNameField) {
            try {

                // commitEdit throws ParseException when the text cannot be converted; the catch
                // only prints a message, and the flag below is still reset.
                InputNameField.commitEdit();
                InputNameTextBuffer = (StringBuffer) InputNameField.getValue();

                // Comparing string contents means no prompt appears when the user only tabs
                // through the field without changing it.
                if (!(xport.cPbtSCminiInputText[Main.Input].toString()).equals(InputNameTextBuffer.toString())) {

                    int confirm = JOptionPane.showConfirmDialog(SCminiTitle, "Save Changes?", "Input Name", JOptionPane.YES_NO_OPTION);

                    // Only Yes sets the request fields; No or closing the dialog leaves xport as
                    // it was. SkipUpdate = 10 then holds the next ten refreshes.
                    if (confirm == JOptionPane.YES_OPTION) {       // proceed to update the rim
                        xport.updateText = InputNameTextBuffer;
                        xport.updateObject = 411;                  // input name text
                        xport.updateOperation = 7;                 // ASCII write
                        xport.updateParam = Main.Input;
                        SkipUpdate = 10;
                    }
                }
            } catch (ParseException err) {
                System.out.println("InputLowTextField Error");
            }

            InputNameFieldHasFocus = 0;

        } else if (source == InputLowTextField) {
            try {

                InputLowTextField.commitEdit();
                InputLowTextBuffer = (StringBuffer) InputLowTextField.getValue();

                // Same steps for the input's low-state text, written as object 409.
                if (!(xport.cPbtSCminiInputLowText[Main.Input].toString()).equals(InputLowTextBuffer.toString())) {

                    int confirm = JOptionPane.showConfirmDialog(SCminiTitle, "Save Changes?", "Input Low State Text", JOptionPane.YES_NO_OPTION);

                    if (confirm == JOptionPane.YES_OPTION) {
                        xport.updateText = InputLowTextBuffer;
                        xport.updateObject = 409;                  // input low state text
                        xport.updateOperation = 7;                 // ASCII write
                        xport.updateParam = Main.Input;
                        SkipUpdate = 10;
                    }
                }
            } catch (ParseException err) {
                System.out.println("InputLowTextField Error");
            }

            InputLowTextFieldHasFocus = 0;

        } else if (source == InputHighTextField) {
            try {

                InputHighTextField.commitEdit();
                InputHighTextBuffer = (StringBuffer) InputHighTextField.getValue();

                // Same steps for the input's high-state text, written as object 410.
                if (!(xport.cPbtSCminiInputHighText[Main.Input].toString()).equals(InputHighTextBuffer.toString())) {

                    int confirm = JOptionPane.showConfirmDialog(SCminiTitle, "Save Changes?", "Input High State Text", JOptionPane.YES_NO_OPTION);

                    if (confirm == JOptionPane.YES_OPTION) {
                        xport.updateText = InputHighTextBuffer;
                        xport.updateObject = 410;                  // input high state text
                        xport.updateOperation = 7;                 // ASCII write
                        xport.updateParam = Main.Input;
                        SkipUpdate = 10;
                    }
                }
            } catch (ParseException err) {
                System.out.println("InputHighTextField Error");
            }

            InputHighTextFieldHasFocus = 0;

        } else if (source == OutputNameField) {
            try {

                OutputNameField.commitEdit();
                OutputNameTextBuffer = (StringBuffer) OutputNameField.getValue();

                // The output name uses Main.Output in place of Main.Input and is written as object
                // 414.
                if (!(xport.cPbtSCminiOutputText[Main.Output].toString()).equals(OutputNameTextBuffer.toString())) {

                    int confirm = JOptionPane.showConfirmDialog(SCminiTitle, "Save Changes?", "Output Name", JOptionPane.YES_NO_OPTION);

                    if (confirm == JOptionPane.YES_OPTION) {
                        xport.updateText = OutputNameTextBuffer;
                        xport.updateObject = 414;                  // output name text
                        xport.updateOperation = 7;                 // ASCII write
                        xport.updateParam = Main.Output;
                        SkipUpdate = 10;
                    }
                }
            } catch (ParseException err) {
                System.out.println("OutputState2TextField Error");
            }

            OutputNameFieldHasFocus = 0;

        } else if (source == OutputState2TextField) {
            try {

                OutputState2TextField.commitEdit();
                OutputLowTextBuffer = (StringBuffer) OutputState2TextField.getValue();

                // This field holds the State 2, Active, text of the output and writes it as object
                // 412.
                if (!(xport.cPbtSCminiOutputState2Text[Main.Output].toString()).equals(OutputLowTextBuffer.toString())) {

                    int confirm = JOptionPane.showConfirmDialog(SCminiTitle, "Save Changes?", "Output Low State Text", JOptionPane.YES_NO_OPTION);

                    if (confirm == JOptionPane.YES_OPTION) {
                        xport.updateText = OutputLowTextBuffer;
                        xport.updateObject = 412;                  // output low state text
                        xport.updateOperation = 7;                 // ASCII write
                        xport.updateParam = Main.Output;
                        SkipUpdate = 10;
                    }
                }
            } catch (ParseException err) {
                System.out.println("OutputState2TextField Error");
            }

            OutputState2TextFieldHasFocus = 0;

        } else if (source == OutputState1TextField) {
            try {
                OutputState1TextField.commitEdit();
                OutputHighTextBuffer = (StringBuffer) OutputState1TextField.getValue();

                // This field holds the State 1, Inactive, text of the output and writes it as
                // object 413.
                if (!(xport.cPbtSCminiOutputState1Text[Main.Output].toString()).equals(OutputHighTextBuffer.toString())) {

                    int confirm = JOptionPane.showConfirmDialog(SCminiTitle, "Save Changes?", "Output High State Text", JOptionPane.YES_NO_OPTION);

                    if (confirm == JOptionPane.YES_OPTION) {
                        xport.updateText = OutputHighTextBuffer;
                        xport.updateObject = 413;                  // output high state text
                        xport.updateOperation = 7;                 // ASCII write
                        xport.updateParam = Main.Output;
                        SkipUpdate = 10;
                    }
                }

            } catch (ParseException err) {
                System.out.println("OutputState1TextField Error");
            }

            OutputState1TextFieldHasFocus = 0;
        }
    } // ((( end )))

    /**
     * Shared setup for the six formatted fields: bold font, editable white field, and this
     * instance as focus and value listener. The right alignment and 6 columns set here are
     * defaults; every caller in the constructor then switches to left alignment and 32 columns.
     */
    private void InitField(JFormattedTextField Field) {
        Field.setFont(fnt);
        Field.setHorizontalAlignment(SwingConstants.RIGHT);      // right-align text by default
        Field.setEditable(true);
        Field.setColumns(6);                                 // this is the default value. can be set at initialize Text
        Field.setBackground(Color.white);                    // default background is white
        // COMMIT_OR_REVERT makes a focus change commit text that converts and revert text that
        // does not.
        Field.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);   // set focus behaviour
        Field.addFocusListener(this);
        Field.addPropertyChangeListener("value", this);
    }

    /**
     * Gives every push button the shared look (fnt, ForegColor, bevelBorder2, rollover) and
     * registers this instance, so actionPerformed receives all their presses; the action command
     * is the same string for every button, so handlers tell buttons apart by event source.
     */
    void InitButton(JButton Button) {
        Button.setForeground(ForegColor);
        Button.setFont(fnt);
        Button.addActionListener(this);
        Button.setEnabled(true);
        Button.setActionCommand("Action");
        Button.setRolloverEnabled(true);
        Button.setBorder(bevelBorder2);
    }

    /**
     * Static so it can style labels without an instance; every caption label in the constructor
     * goes through it.
     */
    static void SetColorAndFont(JLabel label) {
        label.setForeground(ForegColor);
        label.setFont(fnt);
    }

    /**
     * Shows the I/O display: restores main and xport if still null, has main clear the screen,
     * adds the title, the site location pair, the analog and discrete rows, both auxiliary frames
     * and the overview button, then sets Main.DisplayMode to 45. It adds components without
     * repainting; the values arrive on the next UpdateSCmini.
     */
    void SetupSCmini() {

        System.out.println("DEBUG - SetupSCmini() START");

        if (main == null) {
            main = Main.MainClass;
        }

        if (xport == null) {
            xport = main.xport;
        }

        main.SetupEmptyScreen();                        // fill contentPane with empty labels to prevent title bar problems

        if (contentPane == null) {
            contentPane = main.contentPane;
        }

        // The title is reset here because SetupInput and SetupOutput change the shared label's
        // text.
        SCminiTitle.setText("SCmini IO Display");
        contentPane.add(SCminiTitle);
        contentPane.add(initializing);

        contentPane.add(SiteLocationLabel);
        contentPane.add(SiteLocationValue);

        contentPane.add(LineVoltageLabel);
        contentPane.add(LineVoltageValue);
        contentPane.add(LineVoltageButton);

        contentPane.add(CurrentLabel);
        contentPane.add(CurrentValue);
        contentPane.add(CurrentButton);

        contentPane.add(TemperatureLabel);
        contentPane.add(TemperatureValue);
        contentPane.add(TemperatureButton);

        contentPane.add(AuxInputPanel);

        contentPane.add(TamperLabel);
        contentPane.add(TamperValue);
        contentPane.add(TamperButton);

        contentPane.add(MoistureSensorLabel);
        contentPane.add(MoistureSensorValue);
        contentPane.add(MoistureSensorButton);

        contentPane.add(AuxOutputPanel);

                                                // Return to Overview Button
        ReturnToOverviewButton.setVisible(true);
        contentPane.add(ReturnToOverviewButton);

        // Mode 45 selects the I/O branch of UpdateSCmini; the setup pages use 46 and 47.
        Main.DisplayMode = 45;                      // SCmini IO display mode
        System.out.println("DEBUG - SetupSCmini() END");
    } // (( End SetupSCmini ))))

    // Input Setup ============================================================================
    public int SetupInput(byte input) {
        // Shows the setup page for input 1 or 2, returning 1 only for a number out of range; a
        // password refusal also returns 0. Main.Input is stored before the password check, so it
        // keeps the number even when the page is not shown. The digital or ETS parts follow the
        // stored mode, the focus flags are cleared and DisplayMode becomes 46.
        System.out.println("DEBUG - SCmini.SetupInput() START, input " + input);   // debug 

        // Example: input 0 or 3 returns 1 at once, leaving Main.Input and the screen unchanged.
        if (input < 1 || input > SCMINIINPUTS) {
            return 1;
        }

        Main.Input = input;

        main.SetupEmptyScreen();                                 // fill contentPane with empty labels to prevent title bar problems

        if (contentPane == null) {
            contentPane = main.contentPane;
        }

        // A result of 1 from main.SetupPassword ends the call with 0 after the screen has already
        // been emptied; nothing of this page is added and DisplayMode is not changed.
        if (main.SetupPassword((short) 0, 46, ReturnToSCminiIOButton, 1) == 1) {
            return 0;
        }

        contentPane = main.contentPane;                        // get content pane

        SCminiTitle.setText("Input " + input + " Setup");
        contentPane.add(SCminiTitle);
        contentPane.add(PreviousInputButton);
        contentPane.add(NextInputButton);
        contentPane.add(InputNameBox);
        contentPane.add(InputNameField);

        // Mode 1 means digital; any other stored value, not only 4, takes the ETS layout.
        // Container.remove has no effect on a component that is not in the pane, so the hide and
        // remove helpers can run whatever is currently shown.
        if (xport.usPbtSCminiInputMode[input] == 1) {               // set up the panel according to the mode (1 = digital)
            HideETSTemperature();                                    // out with the old...😉 

            SetupDigitalInputPanel();                                // in with the new...😈

        } else {                                                 // ETS INPUT MODE       
            RemoveDigitalInputPanel();                               // out with the old

            ShowETSTemperature();                                    // in with the new...
        }
        // mode selection corner panel
        contentPane.add(ModePanel);

        contentPane.add(ReturnToSCminiIOButton);

        // Clearing the flags lets the next refresh load xport's texts into all three fields, even
        // if one was still marked as focused when its page was left.
        InputNameFieldHasFocus = 0;
        InputHighTextFieldHasFocus = 0;
        InputLowTextFieldHasFocus = 0;
        Main.DisplayMode = 46;
        contentPane.repaint();                               // refresh the screen immmediately

        return 0;

    } // (((End SCmini Input Setup )))


    // Output Setup ============================================================================
    public int SetupOutput(byte output) {
        // Output counterpart of SetupInput with the same return values: 1 for an output outside
        // 1..SCMINIOUTPUTS, 0 otherwise, including a password refusal. It stores the number in
        // Main.Output, adds only the digital output box as its state area and sets DisplayMode 47.
        System.out.println("DEBUG - SCmini.SetupOutput() START, input " + output);   // debug 

        if (output < 1 || output > SCMINIOUTPUTS) {
            return 1;
        }

        Main.Output = output;

        main.SetupEmptyScreen();                                 // fill contentPane with empty labels to prevent title bar problems

        if (contentPane == null) {
            contentPane = main.contentPane;
        }

        if (main.SetupPassword((short) 0, 47, ReturnToSCminiIOButton, 1) == 1) {
            return 0;
        }

        contentPane = main.contentPane;                        // get content pane

        SCminiTitle.setText("Output Setup");
        contentPane.add(SCminiTitle);
        contentPane.add(PreviousOutputButton);
        contentPane.add(NextOutputButton);
        contentPane.add(OutputNameBox);
        contentPane.add(OutputNameField);

        contentPane.add(OutputDigitalPanel);

        contentPane.add(ReturnToSCminiIOButton);

        OutputNameFieldHasFocus = 0;
        OutputState1TextFieldHasFocus = 0;
        OutputState2TextFieldHasFocus = 0;

        Main.DisplayMode = 47;

        contentPane.repaint();                               // refresh the screen immmediately

        return 0;

    } // (((End SCmini Output Setup )))


    //***************************************************************************************************************************************************************************************************
    //---------------------------------- COLORS AND FONTS ----------------------------------------------------------------------------
    //***************************************************************************************************************************************************************************************************  
    public Color ChooseSCminiButtonColor() {
        // Picks a colour from the bits of pbtSCminiSummaryAlarmStatus in a fixed priority: 0x02
        // gives MajorColor, then 0x01 MinorColor, then 0x10 magenta, otherwise
        // main.SampledButtonColor. Example: status 0x03 has both alarm bits and yields MajorColor;
        // 0x11 yields MinorColor because 0x01 is tested before 0x10; 0x04 matches no tested bit
        // and gets the sampled colour.
        Color SCminiButtonColor;

        if (xport == null) {
            xport = main.xport;
        }

        if ((xport.pbtSCminiSummaryAlarmStatus & 0x02) != 0) {
            SCminiButtonColor = MajorColor;          // major alarm
        } else if ((xport.pbtSCminiSummaryAlarmStatus & 0x01) != 0) {
            SCminiButtonColor = MinorColor;          // minor alarm
        } else if ((xport.pbtSCminiSummaryAlarmStatus & 0x10) != 0) {
            SCminiButtonColor = MagentaColor;
        } else {
            SCminiButtonColor = main.SampledButtonColor;
        }

        return (SCminiButtonColor);

    } // (((End ChooseSCminiButtonColor() )))


    //+++++++++++++++++++++++++++++++++++++++++++++  SETUP DIGITAL INPUT FIELDS AND PANELS ++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void SetupDigitalInputPanel() {
        // Adds the digital state box and its alarm button; RemoveDigitalInputPanel undoes it, and
        // both SetupInput and actionPerformed pair each of these with the opposite ETS helper.
        contentPane.add(InputDigitalPanel);
        contentPane.add(SetupDigitalAlarmsButton);
    } // (((End SetupDigitalInputPanel() )))    

    private void RemoveDigitalInputPanel() {
        contentPane.remove(InputDigitalPanel);
        contentPane.remove(SetupDigitalAlarmsButton);
    } // (((End RemoveDigitalInputPanel() )))   

    //+++++++++++++++++++++++++++++++++++++++++++++  SETUP ETS TEMPERATURE   ++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void ShowETSTemperature() {

        // Adds the ETS status and temperature rows; the polls, errors and reset controls are added
        // only when main.Ok is 3 or higher, while HideETSTemperature removes them all either way.
        contentPane.add(ETSStatusButton);
        contentPane.add(ETSStatusLabel);
        contentPane.add(ETSStatusValue);

        contentPane.add(ETSButton);
        contentPane.add(ETSLabel);
        contentPane.add(ETSValue);

        if (main.Ok >= 3) {                         // polls and errors only for access level 3 and up
            contentPane.add(PollsLabel);
            contentPane.add(PollsValue);

            contentPane.add(ErrorsValue);
            contentPane.add(ErrorsLabel);

            contentPane.add(ResetPollsAndErrorsButton);
        }

    } // (((End ShowETSTemperature() )))    

    private void HideETSTemperature() {
        contentPane.remove(ETSStatusButton);
        contentPane.remove(ETSStatusLabel);
        contentPane.remove(ETSStatusValue);

        contentPane.remove(ETSButton);
        contentPane.remove(ETSLabel);
        contentPane.remove(ETSValue);

        contentPane.remove(PollsLabel);
        contentPane.remove(PollsValue);

        contentPane.remove(ErrorsValue);
        contentPane.remove(ErrorsLabel);
        contentPane.remove(ResetPollsAndErrorsButton);

    } // (((End HideETSTemperature() )))    


    //***********************************************************************************************************************************************************************************************
    //--------------------------------------------------------- VALUES UPDATE ----------------------------------------------------------------------------------------------------------------
    //***********************************************************************************************************************************************************************************************
    public void UpdateSCmini() {             // update the Main instance

        // Refreshes the screen Main.DisplayMode names: 45 the I/O display, 46 the setup page for
        // main.Input, 47 the page for main.Output; any other mode changes nothing. main and util
        // are fetched again on each call and xport only while null. While SkipUpdate is above zero
        // a call only counts it down, e.g. after SkipUpdate = 2 the next two calls return and the
        // third refreshes.
        main = Main.MainClass;                               // get an instance of the Main
        if (xport == null) {
            xport = main.xport;
        }
        util = main.util;                      // get an instance of the Utility Class

        byte input;

        if (SkipUpdate > 0) {
            SkipUpdate--;
            return;                                   // Do not perform queue updates!!!
        }

        if (Main.DisplayMode == 45) { // update SCmini IO display mode

            // Site name and location are refreshed even while a request is pending; everything
            // else on this screen waits for xport.updateOperation to be 0.
            SiteNameValue.setText(xport.SiteName.toString());
            SiteLocationValue.setText(xport.SiteLocation.toString());

            if (xport.updateOperation == 0) { //((( Idle state; no update pending
                TemperatureValue.setText(util.ConvertSignedIntToText(xport.pbtSCminiTemperature) + " C,   (" + util.ConvertCtoFtoText(xport.pbtSCminiTemperature) + " F)");
                TemperatureValue.setForeground(util.ChooseAnalogValueColor(xport.pbtSCminiTemperatureAlarm));

                // A line-voltage reading of exactly 32766 is shown as Not Connected instead of a
                // number; its colour still comes from the alarm value.
                if (xport.pbtSCminiLineVoltage == 32766) {          // invalid data value
                    LineVoltageValue.setText("Not Connected");
                } else {
                    LineVoltageValue.setText(util.ConvertUnsignedIntToText(xport.pbtSCminiLineVoltage) + " VAC");
                }
                LineVoltageValue.setForeground(util.ChooseAnalogValueColor(xport.pbtSCminiLineVoltageAlarm));

                CurrentValue.setText(util.ConvertSignedIntToDecimalText2(xport.pbtSCminiCurrent) + " AC Amps");
                CurrentValue.setForeground(util.ChooseAnalogValueColor(xport.pbtSCminiCurrentAlarm));

                for (input = 1; input <= SCMINIINPUTS; input++) { // input values 
                    // Each input frame's title carries the input's name, e.g. Input 1: followed by
                    // the text in cPbtSCminiInputText[1].
                    InputPanelBorder[input].setTitle(" Input " + input + ":  " + xport.cPbtSCminiInputText[input]);

                    // DISCRETE MODE       	            	    
                    if ((xport.usPbtSCminiInputMode[input] == 1) && (xport.usPbtSCminiInputState[input] == 1)) {	// high state  		   									  														
                        // The state line depends on mode and state together: mode 1 with state 1
                        // shows the high text, mode 1 with state 2 the low text, mode 4 the ETS
                        // temperature through util.DisplayTemperature, and any other combination
                        // five question marks.
                        InputStateName[input].setText("Present State (High): " + xport.cPbtSCminiInputHighText[input].toString());
                        InputStateName[input].setForeground(util.ChooseDiscreteValueColor((byte) xport.usPbtSCminiInputStateAlarm[input]));

                    } else if ((xport.usPbtSCminiInputMode[input] == 1) && (xport.usPbtSCminiInputState[input] == 2)) { // low state
                        InputStateName[input].setText("Present State (Low): " + xport.cPbtSCminiInputLowText[input].toString());
                        InputStateName[input].setForeground(util.ChooseDiscreteValueColor((byte) xport.usPbtSCminiInputStateAlarm[input]));

                    } else if (xport.usPbtSCminiInputMode[input] == 4) { // ETS mode			           		   
                        util.DisplayTemperature(InputStateName[input], xport.ucPbtSCminiInputEts[input], xport.ucPbtSCminiInputEtsStatus[input], 1, xport.ucPbtSCminiInputEtsAlarm[input], 1);

                    } else { // some kind of error...?!?!?			    
                        InputStateName[input].setText("?????");
                        InputStateName[input].setForeground(util.ChooseDiscreteValueColor((byte) xport.usPbtSCminiInputStateAlarm[input]));
                    }

                }

                TamperValue.setText(util.NormalorAlarm(xport.pbtSCminiTamper));
                TamperValue.setForeground(util.ChooseDiscreteValueColor(xport.pbtSCminiTamperAlarm));

                // Moisture status is shown only when the control value is 2; any other control
                // value shows Disabled in NormalColor.
                if (xport.pbtPsMoistureSensorControl == 2) {        // automatic control
                    MoistureSensorValue.setText(util.MoistureSensorStatus(xport.pbtPsMoistureSensorStatus));
                    MoistureSensorValue.setForeground(util.ChooseDiscreteValueColor(xport.pbtPsMoistureSensorStatusAlarm));
                } else {
                    MoistureSensorValue.setText("Disabled");
                    MoistureSensorValue.setForeground(NormalColor);
                }

                byte output;
                for (output = 1; output <= SCMINIOUTPUTS; output++) {
                    // Radio texts are rebuilt from xport on each refresh: Inactive shows the State
                    // 1 text and Active the State 2 text, matching the values 1 and 2 that the
                    // radio handlers send.
                    OutputPanelBorder[output].setTitle(" Output " + output + ":  " + xport.cPbtSCminiOutputText[output]);  // Output State1 and 2 States
                    OutputOffButton[output].setText("(Inactive State) " + xport.cPbtSCminiOutputState1Text[output]);
                    OutputOnButton[output].setText("(Active State) " + xport.cPbtSCminiOutputState2Text[output]);

                    // Present state 2 selects Active; every other value, 0 included, selects
                    // Inactive. setSelected fires no action event, so this refresh sends no
                    // request.
                    if (xport.usPbtSCminiOutputPresentState[output] == 2) {
                        OutputOnButton[output].setSelected(true);
                    } else {
                        OutputOffButton[output].setSelected(true);
                    }

                    // SiteOutputControl is indexed from 0, so output 1 reads element 0. With bit
                    // 0x1000000 set the output is Manual and both radio buttons are enabled;
                    // otherwise it is Auto and they are disabled, so only manual outputs can be
                    // switched from this screen.
                    if ((xport.SiteOutputControl[output - 1] & 0x1000000) != 0) {   // manual control bit
                        OutputMode[output].setText("Manual");
                        OutputOffButton[output].setEnabled(true);
                        OutputOnButton[output].setEnabled(true);
                    } else {
                        OutputMode[output].setText("Auto");
                        OutputOffButton[output].setEnabled(false);
                        OutputOnButton[output].setEnabled(false);
                    }
                }

                // targetInitialized 0 wins over discovering; the line is cleared only when the
                // target is initialised and not discovering.
                if (xport.targetInitialized == 0) {  // during Discover 
                    initializing.setText("Site Controller Initializing");
                } else if (xport.discovering == 1) {  // supervisor is Discovering Controllers
                    initializing.setText("Discovering Sensors");
                } else {
                    initializing.setText("");
                }

            }
        } else if (Main.DisplayMode == 46) {    // input setup activated?

            // One input is shown at a time, chosen by main.Input as set by SetupInput; the border
            // titles are rewritten on each refresh to carry that number.
            input = main.Input;
            InputNameBorder.setTitle(" Set Input " + input + " Name");
            InputDigitalBorder.setTitle(" Setup Digital Input " + input);

            // Each field is loaded from xport only while not being edited, and its buffer field is
            // then updated from getValue.
            if (InputNameFieldHasFocus == 0) {
                InputNameField.setValue(xport.cPbtSCminiInputText[input]);
                InputNameTextBuffer = (StringBuffer) InputNameField.getValue();
            }

            if (InputLowTextFieldHasFocus == 0) {
                InputLowTextField.setValue(xport.cPbtSCminiInputLowText[input]);
                InputLowTextBuffer = (StringBuffer) InputLowTextField.getValue();
            }

            if (InputHighTextFieldHasFocus == 0) {
                InputHighTextField.setValue(xport.cPbtSCminiInputHighText[input]);
                InputHighTextBuffer = (StringBuffer) InputHighTextField.getValue();
            }

            // State 1 shows the high text and any other state, not only 2, shows the low text,
            // whereas the I/O display shows question marks for unknown states.
            if (xport.usPbtSCminiInputState[input] == 1) {
                PresentInputStateLabel.setText("Present State (High):");
                PresentInputState.setText(xport.cPbtSCminiInputHighText[input].toString());
            } else {
                PresentInputStateLabel.setText("Present State (Low):");
                PresentInputState.setText(xport.cPbtSCminiInputLowText[input].toString());
            }
            PresentInputState.setForeground(util.ChooseDiscreteValueColor((byte) xport.usPbtSCminiInputStateAlarm[input]));

            //******************************************** UPDATE ETS ***********************************************************************************************
            ETSStatusValue.setText(util.NormalorFailedorNotInstalled(xport.ucPbtSCminiInputEtsStatus[input])); // ets status
            // The ETS rows are refreshed in digital mode too, when they are not on the pane, so
            // switching to ETS shows recent values at once.
            ETSStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.ucPbtSCminiInputEtsStatusAlarm[input]));

            util.DisplayTemperature(ETSValue, xport.ucPbtSCminiInputEts[input], xport.ucPbtSCminiInputEtsStatus[input], 1, xport.ucPbtSCminiInputEtsAlarm[input], 1); // this method sets color
            // %,d groups digits by the default locale, e.g. 1234567 shows as 1,234,567 where the
            // separator is a comma.
            PollsValue.setText(String.format("%,d", xport.usPbtSCminiInputPolls[input]));
            ErrorsValue.setText(String.format("%,d", xport.usPbtSCminiInputErrors[input]));

            // The mode radio follows xport; a value other than 1 or 4 leaves the last selection in
            // place, and setSelected sends no mode request.
            if (xport.usPbtSCminiInputMode[input] == 1) {
                DigitalModeButton.setSelected(true);
            } else if (xport.usPbtSCminiInputMode[input] == 4) {
                EtsModeButton.setSelected(true);
            }

        } else if (Main.DisplayMode == 47) {    // output setup activated?

            // Same pattern as the input page, for the output held in main.Output, with State 1 as
            // Inactive and State 2 as Active.
            byte output = main.Output;

            System.out.println("DEBUG-Update() SCmini Output " + output + " Setup");   // debug 

            OutputNameBorder.setTitle(" Set Output " + output + " Name");
            OutputDigitalBorder.setTitle(" Setup Digital Output " + output);

            if (OutputNameFieldHasFocus == 0) {
                OutputNameField.setValue(xport.cPbtSCminiOutputText[output]);
                OutputNameTextBuffer = (StringBuffer) OutputNameField.getValue();
            }

            if (OutputState2TextFieldHasFocus == 0) {
                OutputState2TextField.setValue(xport.cPbtSCminiOutputState2Text[output]);
                OutputLowTextBuffer = (StringBuffer) OutputState2TextField.getValue();
            }

            if (OutputState1TextFieldHasFocus == 0) {
                OutputState1TextField.setValue(xport.cPbtSCminiOutputState1Text[output]);
                OutputHighTextBuffer = (StringBuffer) OutputState1TextField.getValue();
            }

            // Value 1 shows the Inactive, State 1, text; any other value shows the Active, State
            // 2, text.
            if (xport.usPbtSCminiOutputPresentState[output] == 1) {
                OutputPresentStateLabel.setText("Present State Inactive:");
                OutputDigitalState.setText(xport.cPbtSCminiOutputState1Text[output].toString());
            } else {
                OutputPresentStateLabel.setText("Present State Active:");
                OutputDigitalState.setText(xport.cPbtSCminiOutputState2Text[output].toString());
            }
        }

    } // (((End UpdateSCmini )))


}
