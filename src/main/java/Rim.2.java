import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/** This CLASS is the container for the RemoteAgent screens */
class Rim implements FocusListener, ItemListener, PropertyChangeListener, ActionListener
{
   private XPortComm xport;

   private Util util;
   private Main main;
   private Analog analog;
   private Discrete discrete;
   private SingleString singleString;

   //===========================================
   Container contentPane;

   /**
    * The static colors, fonts, border and formats are shared by every Rim. The constructor
    * rebuilds the border and most formats on each call, so all instances use the set made by the
    * latest construction.
    */
   private static Color ForegColor = new Color(102, 102, 153);
   private static Color NormalColor = Color.black;
   private static Color MagentaColor = Color.magenta;
   private static Font fnt = new Font("Dialog", Font.BOLD, 12);
   private static Font Title = new Font("Dialog", Font.BOLD, 16);

   private static Border blackLine;

   private static NumberFormat wholeNumberFormat;
   private static NumberFormat twoDecimalFormat;
   private NumberFormat OneDecimalPlaceNumberFormat;
   private static NumberFormat slopeFormat;
   //===========================================

   //===========================================
   JLabel MainTitle = new JLabel("",JLabel.CENTER);

   JButton [] RimButton = new JButton[9];
   JButton [] RomButton = new JButton[9];
   JLabel  [] RimNameValue = new JLabel[9];
   JLabel  [] RomNameValue = new JLabel[9];

   JButton ResetAllPollAndErrorCountButton = new JButton();

   JLabel AllPollsLabel = new JLabel();
   JLabel AllPollsValue = new JLabel();
   JLabel AllErrorsLabel = new JLabel();
   JLabel AllErrorsValue = new JLabel();
   
   JLabel BSPollsLabel = new JLabel();
   JLabel BSPollsValue = new JLabel();
   JLabel BSErrorsLabel = new JLabel();
   JLabel BSErrorsValue = new JLabel();
   JButton ResetBSPollAndErrorCountButton = new JButton();
   //===========================================

   //===========================================
   private static TitledBorder DeviceNameBorder;
   private static JLabel DeviceNameBox = new JLabel();
   private static int DeviceNameBoxX = 10;
   private static int DeviceNameBoxY = 100;

   /**
    * Static fields initialize in textual order, so this field is built from whatever
    * Rim.DeviceNameTextBuffer holds when this initializer runs.
    */
   private static JFormattedTextField DeviceNameField = new JFormattedTextField(Rim.DeviceNameTextBuffer);
   private static JButton DeleteButton = new JButton();

   static JButton NextRemButton = new JButton();
   static JButton PreviousRemButton = new JButton();

   private static JLabel RemTitle = new JLabel("",JLabel.CENTER);
   private static JLabel RemTitleName = new JLabel("",JLabel.CENTER);

   private static JLabel RimAddrValue = new JLabel();
   private static JLabel RimAddrLabel = new JLabel();

   private static JLabel RimComStatusLabel = new JLabel();
   private static JLabel RimComStatusValue = new JLabel();
   private static JButton RimComStatusButton = new JButton();

   private static JLabel RimAcVoltageLabel = new JLabel();
   private static JLabel RimAcVoltageValue = new JLabel();
   private static JButton RimAcVoltageButton = new JButton();

   private static JLabel RimCompositeStatusLabel = new JLabel();
   private static JLabel RimCompositeStatusValue = new JLabel();
   private static JButton RimCompositeStatusButton = new JButton();

   private static JButton RimNameButton = new JButton();
   private static JButton NextRimButton = new JButton();
   private static JButton PreviousRimButton = new JButton();

   private static TitledBorder RimInputBoxBorder;
   /**
    * Sized 7 so that inputs 1-6 index directly; slot 0 stays null.
    */
   private static JLabel[] RimInputBox = new JLabel[7];
   private static int RimInputBoxX = 10;
   private static int RimInputBoxY = 80;
   private static JLabel[] RimInputName = new JLabel[7];
   private static JButton[] RimInputButton = new JButton[7];
   private static JLabel[] RimInputState = new JLabel[7];
   private static JLabel[] RimInputMode = new JLabel[7];

   private static TitledBorder RimEnvBoxBorder;
   private static JLabel RimEnvBox = new JLabel();
   private static int RimEnvBoxX = 10;
   private static int RimEnvBoxY = 320;

   private static JLabel RimEnvTemperatureLabel = new JLabel();
   private static JLabel RimEnvTemperatureValue = new JLabel();
   private static JButton RimEnvTemperatureButton = new JButton();

   private static JLabel RimEnvHumidityLabel = new JLabel();
   private static JLabel RimEnvHumidityValue = new JLabel();
   private static JButton RimEnvHumidityButton = new JButton();

   private static JLabel RimFirmwareLabel = new JLabel();
   private static JLabel RimFirmwareValue = new JLabel();

   private static JLabel RimHardwareLabel = new JLabel();
   private static JLabel RimHardwareValue = new JLabel();

   static JLabel PollCountLabel = new JLabel();
   static JLabel PollCountValue = new JLabel();
   static JLabel ErrorCountLabel = new JLabel();
   static JLabel ErrorCountValue = new JLabel();

   JButton ResetPollAndErrorCountButton = new JButton();

   private static JLabel InputDeviceAndPort = new JLabel();
   static JButton NextInputButton = new JButton();
   static JButton PreviousInputButton = new JButton();

   private static TitledBorder InputNameBorder;
   private static JLabel InputNameBox = new JLabel();
   private static int InputNameBoxX = 10;
   private static int InputNameBoxY = 100;

   private static JFormattedTextField InputNameField = new JFormattedTextField(Rim.InputNameTextBuffer);

   private static TitledBorder InputDigitalBorder;
   private static int InputDigitalBoxX = 10;
   //===========================================

   public Rim()
   {
      // This constructor only creates and positions components. Nothing here adds them to
      // contentPane.
      System.out.println("DEBUG - Rim.Rim()");

      // Dependencies are copied from Main once, here. Main must have assigned util, xport,
      // discrete, analog and singleString before this constructor runs. A later reassignment in
      // Main is not seen by this instance.
      main = Main.MainClass;
      util = main.util;
      contentPane = Main.contentPane;

      xport = main.xport;

      discrete = main.discrete;
      analog = main.analog;
      singleString = main.singleString;

      BorderFactory.createEmptyBorder();
      // This must be set before any titled border below is built, because every one of them wraps
      // this line.
      blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);

      // Always three decimals and at most three integer digits: 1.5 prints as "1.500". 1234.5
      // prints as "234.500" because DecimalFormat drops high-order digits beyond the maximum.
      slopeFormat = NumberFormat.getNumberInstance();
      slopeFormat.setMaximumIntegerDigits(3);
      slopeFormat.setMaximumFractionDigits(3);
      slopeFormat.setMinimumFractionDigits(3);

      // No decimals and at most four integer digits. The number instance groups digits by locale,
      // so 1234 prints as "1,234" in an English locale. Rounding is HALF_EVEN, so 2.5 prints as
      // "2" and 3.5 as "4".
      wholeNumberFormat = NumberFormat.getNumberInstance();
      wholeNumberFormat.setMaximumIntegerDigits(4);
      wholeNumberFormat.setMaximumFractionDigits(0);
      wholeNumberFormat.setMinimumFractionDigits(0);

      // Exactly two decimals and at most two integer digits: 4.5 prints as "4.50" and 123.4 as
      // "23.40".
      twoDecimalFormat = NumberFormat.getNumberInstance();
      twoDecimalFormat.setMaximumIntegerDigits(2);
      twoDecimalFormat.setMaximumFractionDigits(2);
      twoDecimalFormat.setMinimumFractionDigits(2);

      // Exactly one decimal and at most three integer digits: 12 prints as "12.0". Unlike the
      // other formats, this one belongs to each instance.
      OneDecimalPlaceNumberFormat = NumberFormat.getNumberInstance();
      OneDecimalPlaceNumberFormat.setMaximumIntegerDigits(3);
      OneDecimalPlaceNumberFormat.setMaximumFractionDigits(1);
      OneDecimalPlaceNumberFormat.setMinimumFractionDigits(1);

      MainTitle.setFont(Title);
      // Sits at y 38, one 20-pixel row under RemTitle at y 18, in the same place as RemTitleName.
      MainTitle.setBounds(200, 18+ 20, 400, 20);
      MainTitle.setText("RemoteAgents");
      initializing.setBounds(6, 20, 300, 20);
      initializing.setForeground(MagentaColor);

      // Index 0 of the 9-slot arrays is never filled, so RIM and ROM numbers 1-8 index them
      // directly. Row r sits at y = (4 + r) * 20, which puts RIM 1 at 100 and RIM 8 at 240. RIM
      // entries use x 10 and 100; ROM entries use x 400 and 500.
      for(int r = 1; r <= 8; ++r)
      {
         RimButton[r] = new JButton();
         RimButton[r].setBounds(10, (4 + r)*20, 80, 20);
         RimButton[r].setText("RIM "+ r);
         InitButton(RimButton[r]);
         RimNameValue[r] = new JLabel();
         RimNameValue[r].setFont(fnt);
         RimNameValue[r].setBounds(100, (4+ r)*20, 200, 20);

         RomButton[r] = new JButton();
         RomButton[r].setBounds(400, (4+ r)*20, 80, 20);
         RomButton[r].setText("ROM "+ r);
         InitButton(RomButton[r]);
         RomNameValue[r] = new JLabel();
         RomNameValue[r].setFont(fnt);
         RomNameValue[r].setBounds(500, (4+ r)*20, 200, 20);
      }

      AllPollsLabel.setBounds(10, 360, 130, 20);
      AllPollsLabel.setText("Total P-BUS Polls: ");
      AllPollsValue.setBounds(140, 360, 80, 20);

      AllErrorsLabel.setBounds(10, 380, 130, 20);
      AllErrorsLabel.setText("Total P-BUS Errors: ");
      AllErrorsValue.setBounds(140, 380, 80, 20);

      // A 16-pixel button at y 402 is centred in the 20-pixel row that starts at 400. The other
      // short buttons use the same 2-pixel offset.
      ResetAllPollAndErrorCountButton.setBounds(10, 402, 250, 16);
      ResetAllPollAndErrorCountButton.setText("Reset All P-BUS Poll And Error Counters");
      InitButton(ResetAllPollAndErrorCountButton);
      
      BSPollsLabel.setBounds(300, 360, 100, 20);
      BSPollsLabel.setText("Total BS Polls: ");
      BSPollsValue.setBounds(410, 360, 100, 20);
      BSErrorsLabel.setBounds(300, 380, 100, 20);
      BSErrorsLabel.setText("Total BS Errors: ");
      BSErrorsValue.setBounds(410, 380, 100, 20);
      ResetBSPollAndErrorCountButton.setBounds(300, 402, 220, 16);
      ResetBSPollAndErrorCountButton.setText("Reset All BS Poll And Error Counters");
      InitButton(ResetBSPollAndErrorCountButton);
    //=========================================================================================
      DeviceNameBorder = BorderFactory.createTitledBorder(blackLine," Device Name ");
      // Each constructor call replaces this static label with a new one. A container that already
      // holds the earlier instance keeps showing the earlier one.
      DeviceNameBox = new JLabel();
      DeviceNameBox.setBounds(DeviceNameBoxX, DeviceNameBoxY, 380, 70);
      DeviceNameBox.setBorder(DeviceNameBorder);

      DeviceNameField.setBounds(DeviceNameBoxX + 10, DeviceNameBoxY + 20, 230, 20);
      InitField(DeviceNameField);
      DeviceNameField.setHorizontalAlignment(JFormattedTextField.LEFT);
      DeviceNameField.setColumns(32);
      
      DeleteButton.setBounds(600, 380, 150, 20);
      DeleteButton.setText("Delete this Device");
      InitButton(DeleteButton);

      RemTitle.setFont(Title);
      RemTitle.setBounds(200, 18, 400, 20);
      RemTitleName.setBounds(200, 38, 400, 20);
      RemTitleName.setFont(fnt);

      // The Previous/Next REM, RIM and ROM buttons use identical bounds, and the Input and Output
      // pairs nearly the same. Showing more than one pair at once makes them overlap.
      PreviousRemButton.setBounds(10, 42, 120, 16);
      InitButton(PreviousRemButton);

      NextRemButton.setBounds(670, 42, 120, 16);
      InitButton(NextRemButton);

      PreviousRimButton.setBounds(10, 42, 120, 16);
      PreviousRimButton.setText("<- Previous RIM");
      InitButton(PreviousRimButton);

      NextRimButton.setBounds(670, 42, 120, 16);
      NextRimButton.setText("Next RIM ->");
      InitButton(NextRimButton);

      // No text is set here, and this button shares its bounds with RomNameButton.
      RimNameButton = new JButton();
      RimNameButton.setBounds(670, 62, 120, 16);
      
      InitButton(RimNameButton);

      RimAddrLabel.setForeground(ForegColor);
      RimAddrLabel.setFont(fnt);
      RimAddrLabel.setBounds(10, 60, 300, 20);
      RimAddrLabel.setText("RemoteAgent Address: ");
      RimAddrValue.setFont(fnt);
      RimAddrValue.setBounds(150, 60, 300, 20);

      RimAcVoltageLabel.setForeground(ForegColor);
      RimAcVoltageLabel.setFont(fnt);
      RimAcVoltageLabel.setBounds(435, 320, 300, 20);
      RimAcVoltageLabel.setText("AC Line Voltage:");
      RimAcVoltageValue.setFont(fnt);
      RimAcVoltageValue.setBounds(660, 320, 200, 20);
      // The 16-pixel indicator buttons sit at x 410, their labels at 435 and their values at 660.
      // Each is 2 pixels below the row top so that it centres in the 20-pixel row.
      RimAcVoltageButton.setBounds(410, 320 + 2, 16, 16);
      InitAButton(RimAcVoltageButton);

      RimComStatusLabel.setForeground(ForegColor);
      RimComStatusLabel.setFont(fnt);
      RimComStatusLabel.setBounds(435, 340, 300, 20);
      RimComStatusLabel.setText("RemoteAgent Communications Status: ");
      RimComStatusValue.setFont(fnt);
      RimComStatusValue.setBounds(660, 340, 200, 20);
      RimComStatusButton.setBounds(410, 340 + 2, 16, 16);
      InitAButton(RimComStatusButton);

      RimCompositeStatusLabel.setForeground(ForegColor);
      RimCompositeStatusLabel.setFont(fnt);
      RimCompositeStatusLabel.setBounds(435, 360, 300, 20);
      RimCompositeStatusLabel.setText("RemoteAgent Composite Status: ");
      RimCompositeStatusValue.setFont(fnt);
      RimCompositeStatusValue.setBounds(660, 360, 200, 20);
      RimCompositeStatusButton.setBounds(410, 360 + 2, 16, 16);
      InitAButton(RimCompositeStatusButton);

      // Inputs 1-3 form the left column and inputs 4-6 the right, on an 80-pixel pitch: input 2
      // sits at (10, 160) and input 5 at (410, 160). Each box is 70 high, which leaves a 10-pixel
      // gap between boxes. RimInputBoxX and RimInputBoxY are static fields reused as scratch, so
      // after this loop they hold the last box, (410, 240), not their declared 10 and 80.
      for(int input = 1; input <= 6; ++input)
      {
         if(input < 4)
         {
            RimInputBoxX = 10;
            RimInputBoxY = input * (4 * 20);
         }
          else
         {
             RimInputBoxX = 410;
             RimInputBoxY = (input - 3) * (4 * 20);
         }
         // Each input needs its own titled border because each carries a different title.
         RimInputBoxBorder = BorderFactory.createTitledBorder(blackLine, (" Input "+ input));
         RimInputBox[input] = new JLabel();
         RimInputBox[input].setBounds(RimInputBoxX, RimInputBoxY, 380, 70);
         RimInputBox[input].setBorder(RimInputBoxBorder);

         RimInputName[input] = new JLabel();
         RimInputName[input].setFont(fnt);
         RimInputName[input].setBounds(RimInputBoxX + 10, RimInputBoxY + 20, 180, 20);

         RimInputState[input] = new JLabel();
         RimInputState[input].setFont(fnt);
         RimInputState[input].setBounds(RimInputBoxX + 200, RimInputBoxY + 20, 180, 20);

         RimInputMode[input] = new JLabel();
         RimInputMode[input].setFont(fnt);
         RimInputMode[input].setBounds(RimInputBoxX + 10, RimInputBoxY + 40, 180, 20);

         RimInputButton[input] = new JButton();
         // The Setup button spans x+300 to x+350, inside the 380-wide box.
         RimInputButton[input].setBounds(RimInputBoxX + 300, RimInputBoxY + 40 + 2, 50, 16);
         RimInputButton[input].setText("Setup");
         InitButton(RimInputButton[input]);
      }

      // Starts at y 320, just below input 3, whose box ends at 240 + 70 = 310.
      RimEnvBoxBorder = BorderFactory.createTitledBorder(blackLine, " Environmental ");
      RimEnvBox = new JLabel();
      RimEnvBox.setBounds(RimEnvBoxX, RimEnvBoxY, 380, 70);
      RimEnvBox.setBorder(RimEnvBoxBorder);

      RimEnvTemperatureLabel.setForeground(ForegColor);
      RimEnvTemperatureLabel.setFont(fnt);
      RimEnvTemperatureLabel.setBounds(RimEnvBoxX + 10, RimEnvBoxY + 20, 200, 20);
      RimEnvTemperatureLabel.setText("Temperature:");
      RimEnvTemperatureValue.setBounds(RimEnvBoxX + 125, RimEnvBoxY + 20, 200, 20);
      RimEnvTemperatureButton = new JButton();
      RimEnvTemperatureButton.setBounds(RimEnvBoxX + 300, RimEnvBoxY + 20 + 2, 50, 16);
      RimEnvTemperatureButton.setText("Alarm");
      InitButton(RimEnvTemperatureButton);

      RimEnvHumidityLabel.setForeground(ForegColor);
      RimEnvHumidityLabel.setFont(fnt);
      RimEnvHumidityLabel.setBounds(RimEnvBoxX + 10, RimEnvBoxY + 40, 200, 20);
      RimEnvHumidityLabel.setText("Relative Humidity:");
      RimEnvHumidityValue.setBounds(RimEnvBoxX + 125, RimEnvBoxY + 40, 150, 20);
      RimEnvHumidityButton = new JButton();
      RimEnvHumidityButton.setBounds(RimEnvBoxX + 300, RimEnvBoxY + 40 + 2, 50, 16);
      RimEnvHumidityButton.setText("Alarm");
      InitButton(RimEnvHumidityButton);

      RimFirmwareLabel.setBounds(10, 400, 120, 20);
      RimFirmwareLabel.setText("Firmware Version:");
      SetColorAndFont(RimFirmwareLabel);

      RimFirmwareValue.setBounds(130, 400, 50, 20);

      RimHardwareLabel.setBounds(200, 400, 120, 20);
      RimHardwareLabel.setText("Hardware Version:");
      SetColorAndFont(RimHardwareLabel);

      RimHardwareValue.setBounds(320, 400, 50, 20);

      PollCountLabel.setBounds(435, 380, 100, 20);
      PollCountLabel.setText("Poll Count:");
      SetColorAndFont(PollCountLabel);

      PollCountValue.setBounds(510, 380, 80, 20);

      ErrorCountLabel.setBounds(435, 400, 100, 20);
      ErrorCountLabel.setText("Error Count:");
      SetColorAndFont(ErrorCountLabel);

      ErrorCountValue.setBounds(510, 400, 80, 20);

      ResetPollAndErrorCountButton.setBounds(600, 402, 190, 16);
      ResetPollAndErrorCountButton.setText("Reset Poll And Error Counters");
      InitButton(ResetPollAndErrorCountButton);

      SetColorAndFont(InputDeviceAndPort);
      InputDeviceAndPort.setBounds(10, 60, 300, 20);

      PreviousInputButton.setBounds(10, 40, 120, 20);
      PreviousInputButton.setText("<- Previous Input");
      InitButton(PreviousInputButton);

      NextInputButton.setBounds(670, 40, 120, 20);
      NextInputButton.setText("Next Input ->");
      InitButton(NextInputButton);

      //======================================================================
      InputNameBox.setBounds(InputNameBoxX, InputNameBoxY, 385, 50);
      InputNameBorder = BorderFactory.createTitledBorder(blackLine," Set Input Name");
      InputNameBox.setBorder(InputNameBorder);

      InputNameField.setBounds(InputNameBoxX + 10, InputNameBoxY + 20, 230, 20);
      InitField(InputNameField);
      InputNameField.setHorizontalAlignment(JFormattedTextField.LEFT);
      InputNameField.setColumns(32);

      //======================================================================
      InputDigitalBox.setBounds(InputDigitalBoxX, InputDigitalBoxY, 385, 215);
      InputDigitalBorder = BorderFactory.createTitledBorder(blackLine, " Setup Digital Input ");
      InputDigitalBox.setBorder(InputDigitalBorder);

      InputDigitalStateLabel.setBounds(InputDigitalBoxX + 10, InputDigitalBoxY + 20, 200, 20);
      SetColorAndFont(InputDigitalStateLabel);
      InputDigitalState.setBounds(InputDigitalBoxX + 170, InputDigitalBoxY + 20, 210, 20);
      // Placed 20 pixels above the box's top edge rather than inside the box.
      InputDigitalAlarmButton.setBounds(InputDigitalBoxX + 200, InputDigitalBoxY - 20, 180, 20);
      InputDigitalAlarmButton.setText("Setup Digital Alarm");
      InitButton(InputDigitalAlarmButton);
      
      //======================================================================
      InputLowTextBox.setBounds(InputLowBoxX, InputLowBoxY, 375, 50);
      InputLowTextBorder = BorderFactory.createTitledBorder(blackLine, " Set Digital Input Low State Text");
      InputLowTextBox.setBorder(InputLowTextBorder);

      InputLowTextField.setBounds(InputLowBoxX + 10, InputLowBoxY + 20, 230, 20);
      InitField(InputLowTextField);
      InputLowTextField.setHorizontalAlignment(JFormattedTextField.LEFT);
      InputLowTextField.setColumns(32);
      //======================================================================
      InputHighTextBox.setBounds(InputHighBoxX, InputHighBoxY, 375, 50);
      InputHighTextBorder = BorderFactory.createTitledBorder(blackLine, " Set Digital Input High State Text");
      InputHighTextBox.setBorder(InputHighTextBorder);

      InputHighTextField.setBounds(InputHighBoxX + 10, InputHighBoxY + 20, 230, 20);
      InitField(InputHighTextField);
      InputHighTextField.setHorizontalAlignment(JFormattedTextField.LEFT);
      InputHighTextField.setColumns(32);
      //======================================================================
      InputThresholdBox.setBounds(InputThresholdBoxX, InputThresholdBoxY, 375, 50);
      InputThresholdBox.setBorder(BorderFactory.createTitledBorder(blackLine," Set Digital Input Threshold "));

      // The threshold accepts two integer and two fraction digits, so 12.5 shows as "12.50" beside
      // the "VDC" unit. A NumberFormat-backed field can return a Long or a Double from getValue,
      // so readers should go through Number.
      InputThresholdField = new JFormattedTextField(twoDecimalFormat);
      InputThresholdField.setBounds(InputThresholdBoxX + 175, InputThresholdBoxY + 20, 45, 20);
      InitField(InputThresholdField);

       InputDigitalRawValue.setBounds(InputThresholdBoxX + 10, InputThresholdBoxY + 20, 200, 20);

      InputThresholdUnits.setBounds(InputThresholdBoxX + 225, InputThresholdBoxY + 20, 50, 20);
      InputThresholdUnits.setText("VDC");
      //======================================================================
      DigitalButton.setBackground(main.BackgColor);
      AnalogButton.setBackground(main.BackgColor);
      AnalogRMSButton.setBackground(main.BackgColor);
      // The group makes Digital, Analog and AnalogRMS mutually exclusive. The panel stacks them in
      // one column in this order. All three report clicks through this object's actionPerformed,
      // which must tell them apart by source.
      ModeGroup.add(DigitalButton);
      ModeGroup.add(AnalogButton);
      ModeGroup.add(AnalogRMSButton);

      ModePanel.setLayout(new GridLayout(3,1));
      ModePanel.add(DigitalButton);
      ModePanel.add(AnalogButton);
      ModePanel.add(AnalogRMSButton);
      ModePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Input Mode "));
      ModePanel.setBounds(ModePanelX, ModePanelY, 130, 90);
      ModePanel.setBackground(main.BackgColor);

      DigitalButton.addActionListener(this);
      AnalogButton.addActionListener(this);
      AnalogRMSButton.addActionListener(this);

      //======================================================================
      InputAnalogBox.setBounds(InputAnalogBoxX, InputAnalogBoxY, 780, 215);
      InputAnalogBorder = BorderFactory.createTitledBorder(blackLine, " Setup Analog Input ");
      InputAnalogBox.setBorder(InputAnalogBorder);

      InputAnalogInputValueLabel.setBounds(InputAnalogBoxX + 10, InputAnalogBoxY + 20, 150, 20);
      SetColorAndFont(InputAnalogInputValueLabel);
      InputAnalogInputValueLabel.setText("Analog Input:");
      InputAnalogInputValue.setBounds(InputAnalogBoxX + 120, InputAnalogBoxY + 20, 300, 20);

      InputAnalogValueLabel.setBounds(InputAnalogBoxX + 10, InputAnalogBoxY + 40, 360, 20);
      SetColorAndFont(InputAnalogValueLabel);
      InputAnalogValueLabel.setText("Displayed Value:");
      InputAnalogValue.setBounds(InputAnalogBoxX + 120, InputAnalogBoxY + 40, 360, 20);

      InputAnalogFormulaLabel.setBounds(InputAnalogBoxX + 10, InputAnalogBoxY + 60, 130, 20);
      SetColorAndFont(InputAnalogFormulaLabel);
      InputAnalogFormulaLabel.setText("Formula:");
      InputAnalogFormula.setBounds(InputAnalogBoxX + 120, InputAnalogBoxY + 60, 650, 20);

      InputAnalogAlarmButton.setBounds(InputAnalogBoxX + 200, InputAnalogBoxY - 20, 180, 20);
      InputAnalogAlarmButton.setText("Setup Analog Alarm");
      InitButton(InputAnalogAlarmButton);

      //=====================================================
      InputAnalogSlopeBox.setBounds(InputAnalogSlopeBoxX, InputAnalogSlopeBoxY, 300, 50);
      InputAnalogSlopeBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Analog Slope "));

      InputAnalogSlopeField.setBounds(InputAnalogSlopeBoxX + 10, InputAnalogSlopeBoxY + 20, 60, 20);
      InitField(InputAnalogSlopeField);

      InputAnalogSlopeUnits.setBounds(InputAnalogSlopeBoxX + 80, InputAnalogSlopeBoxY + 20, 100, 20);

      //=====================================================
      InputAnalogOffsetBox.setBounds(InputAnalogOffsetBoxX, InputAnalogOffsetBoxY, 300, 50);
      InputAnalogOffsetBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Analog Offset "));

      // The offset reuses the slope format with three decimals: -1.25 shows as "-1.250".
      InputAnalogOffsetField = new JFormattedTextField(slopeFormat);
      InputAnalogOffsetField.setBounds(InputAnalogOffsetBoxX + 10, InputAnalogOffsetBoxY + 20, 60, 20);
      InitField(InputAnalogOffsetField);

      InputAnalogOffsetUnits.setBounds(InputAnalogOffsetBoxX + 80, InputAnalogOffsetBoxY + 20, 100, 20);

      //=====================================================
      InputAnalogDecimalPlacesBox.setBounds(InputAnalogDecimalPlacesBoxX, InputAnalogDecimalPlacesBoxY, 300, 50);
      InputAnalogDecimalPlacesBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Displayed Value Decimal Places "));

      // The decimal-places count is entered through the whole-number format. Parsing does not
      // apply the maximum fraction digits, so "2.7" can still come back as a Double.
      InputAnalogDecimalPlacesField = new JFormattedTextField(wholeNumberFormat);
      InputAnalogDecimalPlacesField.setBounds(InputAnalogDecimalPlacesBoxX + 10, InputAnalogDecimalPlacesBoxY + 20, 60, 20);
      InitField(InputAnalogDecimalPlacesField);

      //=====================================================
      AnalogUnitsBox.setBounds(AnalogUnitsBoxX, AnalogUnitsBoxY, 300, 50);
      AnalogUnitsBox.setBorder(BorderFactory.createTitledBorder(blackLine, " Set Analog Units"));

      AnalogUnitsField.setBounds(AnalogUnitsBoxX + 10, AnalogUnitsBoxY + 20, 170, 20);
      InitField(AnalogUnitsField);
      AnalogUnitsField.setHorizontalAlignment(JFormattedTextField.LEFT);
      AnalogUnitsField.setColumns(32);
      //======================================================================
      for(int output = 1; output <= 4; ++output)
      {
         if(output < 3)
         {
            RomOutputBoxX = 10;
            RomOutputBoxY = output * (5 * 20);
         }
          else
         {
             RomOutputBoxX = 405;
             RomOutputBoxY = (output - 2) * (5 * 20);
         }
         RomOutputBoxBorder[output] = BorderFactory.createTitledBorder(blackLine, ("Output "+ output));
         RomOutputBox[output] = new JLabel();
         RomOutputBox[output].setBounds(RomOutputBoxX, RomOutputBoxY, 385, 90);
         RomOutputBox[output].setBorder(RomOutputBoxBorder[output]);

         RomOutputStateLabel[output] = new JLabel();
         RomOutputStateLabel[output].setBounds(RomOutputBoxX + 10, RomOutputBoxY + 20, 120, 20);
         RomOutputStateLabel[output].setText("Present State:");
         SetColorAndFont(RomOutputStateLabel[output]);
         RomOutputState[output] = new JLabel();
         RomOutputState[output].setFont(fnt);
         RomOutputState[output].setBounds(RomOutputBoxX + 100, RomOutputBoxY + 20, 280, 20);

         RomOutputHighLabel[output] = new JLabel();
         RomOutputHighLabel[output].setBounds(RomOutputBoxX + 10, RomOutputBoxY + 40, 120, 20);
         RomOutputHighLabel[output].setText("Select State 2:");
         SetColorAndFont(RomOutputHighLabel[output]);
         RomOutputState2Button[output] = new JRadioButton("", false);
         RomOutputState2Button[output].setBackground(main.BackgColor);

         RomOutputLowLabel[output] = new JLabel();
         RomOutputLowLabel[output].setBounds(RomOutputBoxX + 10, RomOutputBoxY + 60, 120, 20);
         RomOutputLowLabel[output].setText("Select State 1:");
         SetColorAndFont(RomOutputLowLabel[output]);
         RomOutputState1Button[output] = new JRadioButton("", false);
         RomOutputState1Button[output].setBackground(main.BackgColor);

         // Each output has its own group. The two states of one output are mutually exclusive, but
         // the outputs do not affect each other. Both buttons start unselected, so the group shows
         // no choice until one is clicked or set.
         RomOutputGroup[output] = new ButtonGroup();
         RomOutputGroup[output].add(RomOutputState2Button[output]);
         RomOutputGroup[output].add(RomOutputState1Button[output]);

         RomOutputPanel[output] = new JPanel();
         RomOutputPanel[output].setLayout(new GridLayout(2,1));
         // GridLayout fills rows in add order, so State 2 takes the top row at y+40 beside "Select
         // State 2:" and State 1 the row at y+60. The 40-pixel panel gives each row 20 pixels.
         // Swapping these adds would put each button beside the wrong label.
         RomOutputPanel[output].add(RomOutputState2Button[output]);
         RomOutputPanel[output].add(RomOutputState1Button[output]);
         RomOutputPanel[output].setBounds(RomOutputBoxX + 90, RomOutputBoxY + 40, 240, 40);
         RomOutputPanel[output].setBackground(main.BackgColor);

         RomOutputState1Button[output].addActionListener(this);
         RomOutputState2Button[output].addActionListener(this);

         // Spans x+330 to x+380, directly right of the state panel, which ends at x+330.
         Working[output] = new JLabel();
         Working[output].setText("Working");
         Working[output].setBounds(RomOutputBoxX + 330, RomOutputBoxY + 40, 50, 20);
         Working[output].setForeground(MagentaColor);

         RomOutputSetupButton[output] = new JButton();
         // The Setup button spans x+335 to x+375, inside the 385-wide box.
         RomOutputSetupButton[output].setBounds(RomOutputBoxX + 335, RomOutputBoxY + 60 + 2, 40, 16);
         RomOutputSetupButton[output].setText("Setup");
         InitButton(RomOutputSetupButton[output]);
      }

      RomNameButton = new JButton();
      RomNameButton.setBounds(670, 62, 120, 16);
      RomNameButton.setText("Set Rom Name");
      InitButton(RomNameButton);

      PreviousRomButton.setBounds(10, 42, 120, 16);
      PreviousRomButton.setText("<- Previous ROM");
      InitButton(PreviousRomButton);

      NextRomButton.setBounds(670, 42, 120, 16);
      NextRomButton.setText("Next ROM ->");
      InitButton(NextRomButton);

      PreviousOutputButton.setBounds(10, 40, 120, 20);
      PreviousOutputButton.setText("<- Previous Output");
      InitButton(PreviousOutputButton);

      NextOutputButton.setBounds(670, 40, 120, 20);
      NextOutputButton.setText("Next Output ->");
      InitButton(NextOutputButton);

      OutputDefinitionsBox.setBounds(10, 100, 270, 210);
      OutputDefinitionsBorder = BorderFactory.createTitledBorder(blackLine, " Output Definitions");
      OutputDefinitionsBox.setBorder(OutputDefinitionsBorder);
      //======================================================================
      OutputNameBox.setBounds(20, 120, 250, 50);
      OutputNameBorder = BorderFactory.createTitledBorder(blackLine, " Set Output Name");
      OutputNameBox.setBorder(OutputNameBorder);

      OutputNameField.setBounds(30, 140, 230, 20);
      InitField(OutputNameField);
      OutputNameField.setHorizontalAlignment(JFormattedTextField.LEFT);
      OutputNameField.setColumns(32);

      //======================================================================
      OutputState1TextBox.setBounds(20, 240, 250, 50);
      OutputState1TextBorder = BorderFactory.createTitledBorder(blackLine, " Set Output State 1 Name");
      OutputState1TextBox.setBorder(OutputState1TextBorder);

      OutputState1TextField.setBounds(30, 260, 230, 20);
      InitField(OutputState1TextField);
      OutputState1TextField.setHorizontalAlignment(JFormattedTextField.LEFT);
      OutputState1TextField.setColumns(32);
      //======================================================================
      OutputState2TextBox.setBounds(20, 180, 250, 50);
      OutputState2TextBorder = BorderFactory.createTitledBorder(blackLine, " Set Output State 2 Name");
      OutputState2TextBox.setBorder(OutputState2TextBorder);

      OutputState2TextField.setBounds(30, 200, 230, 20);
      InitField(OutputState2TextField);
      OutputState2TextField.setHorizontalAlignment(JFormattedTextField.LEFT);
      OutputState2TextField.setColumns(32);
      //======================================================================
      OutputAssignmentsBox.setBounds(300, 100, 490, 310);
      OutputAssignmentsBorder = BorderFactory.createTitledBorder(blackLine, "");
      OutputAssignmentsBox.setBorder(OutputAssignmentsBorder);
      //======================================================================
      NormalButton.setBackground(main.BackgColor);
      SCMajorButton.setBackground(main.BackgColor);
      SCMinorButton.setBackground(main.BackgColor);
      SCAnyButton.setBackground(main.BackgColor);
      // Only one of the four output control modes can be selected at a time. GridLayout(4,1)
      // stacks them in the 110-pixel panel.
      OutputModeGroup.add(NormalButton);
      OutputModeGroup.add(SCMajorButton);
      OutputModeGroup.add(SCMinorButton);
      OutputModeGroup.add(SCAnyButton);

      OutputModePanel.setLayout(new GridLayout(4,1));
      OutputModePanel.add(NormalButton);
      OutputModePanel.add(SCMajorButton);
      OutputModePanel.add(SCMinorButton);
      OutputModePanel.add(SCAnyButton);
      OutputModePanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select ROM Output Control Mode "));
      OutputModePanel.setBounds(OutputModePanelX, OutputModePanelY, 260, 110);
      OutputModePanel.setBackground(main.BackgColor);

      NormalButton.addActionListener(this);
      SCMajorButton.addActionListener(this);
      SCMinorButton.addActionListener(this);
      SCAnyButton.addActionListener(this);

      // With no layout manager, the checkbox bounds below are relative to this panel. They form
      // two columns at x 10 and 250, with rows every 20 pixels from 20 to 120, inside the
      // 150-pixel height.
      SpecificAlarmsPanel.setLayout(null);
      SpecificAlarmsPanel.setBorder(BorderFactory.createTitledBorder(blackLine, " Select Specific Site Controller Alarms"));
      SpecificAlarmsPanel.setBounds(SpecificAlarmsBoxX, SpecificAlarmsBoxY, 470, 150);
      SpecificAlarmsPanel.setBackground(main.BackgColor);

      StringVoltageEnable.setBounds(10, 20, 200, 20);
      StringVoltageEnable.setFont(fnt);
      StringVoltageEnable.setForeground(main.NormalColor);
      // Because every checkbox shares this listener, itemStateChanged must tell the ten of them
      // apart by source.
      StringVoltageEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringVoltageEnable);

      StringCurrentEnable.setBounds(10, 40, 200, 20);
      StringCurrentEnable.setFont(fnt);
      StringCurrentEnable.setForeground(NormalColor);
      StringCurrentEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringCurrentEnable);

      StringDischargeCurrentEnable.setBounds(10, 60, 200, 20);
      StringDischargeCurrentEnable.setFont(fnt);
      StringDischargeCurrentEnable.setForeground(NormalColor);
      StringDischargeCurrentEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringDischargeCurrentEnable);

      StringRippleCurrentEnable.setBounds(10, 80, 200, 20);
      StringRippleCurrentEnable.setFont(fnt);
      StringRippleCurrentEnable.setForeground(NormalColor);
      StringRippleCurrentEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringRippleCurrentEnable);

      StringJarVoltageDeltaEnable.setBounds(10, 100, 200, 20);
      StringJarVoltageDeltaEnable.setFont(fnt);
      StringJarVoltageDeltaEnable.setForeground(NormalColor);
      StringJarVoltageDeltaEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringJarVoltageDeltaEnable);

      StringDischargeEnable.setBounds(10, 120, 200, 20);
      StringDischargeEnable.setFont(fnt);
      StringDischargeEnable.setForeground(NormalColor);
      StringDischargeEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(StringDischargeEnable);

      BatteryVoltageEnable.setBounds(250, 20, 200, 20);
      BatteryVoltageEnable.setFont(fnt);
      BatteryVoltageEnable.setForeground(NormalColor);
      BatteryVoltageEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(BatteryVoltageEnable);

      BatteryConductanceEnable.setBounds(250, 40, 200, 20);
      BatteryConductanceEnable.setFont(fnt);
      BatteryConductanceEnable.setForeground(NormalColor);
      BatteryConductanceEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(BatteryConductanceEnable);

      BatteryTemperatureEnable.setBounds(250, 60, 200, 20);
      BatteryTemperatureEnable.setFont(fnt);
      BatteryTemperatureEnable.setForeground(NormalColor);
      BatteryTemperatureEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(BatteryTemperatureEnable);

      BatteryElectrolyteEnable.setBounds(250, 80, 200, 20);
      BatteryElectrolyteEnable.setFont(fnt);
      BatteryElectrolyteEnable.setForeground(NormalColor);
      BatteryElectrolyteEnable.addItemListener(this); //one listener for all
      SpecificAlarmsPanel.add(BatteryElectrolyteEnable);

      // All five Return buttons share one position, so only one can be on screen without overlap.
      ReturnToRimButton.setBounds(600, 10, 190, 20);
      ReturnToRimButton.setText("Return to RIM Display");
      InitButton(ReturnToRimButton);

      ReturnToRimInputButton.setBounds(600, 10, 190, 20);
      ReturnToRimInputButton.setText("Return to RIM Input Setup");
      InitButton(ReturnToRimInputButton);

      ReturnToRomButton.setBounds(600, 10, 190, 20);
      ReturnToRomButton.setText("Return to ROM Display");
      InitButton(ReturnToRomButton);

      ReturnToMainButton.setBounds(600, 10, 190, 20);
      ReturnToMainButton.setText("Return to Main Display");
      InitButton(ReturnToMainButton);

      ReturnToUGMButton.setBounds(600, 10, 190, 20);
      ReturnToUGMButton.setText("Return to UGM Display");
      InitButton(ReturnToUGMButton);
      //=====================================================================================================
      BatteryLabel.setFont(Title);
      BatteryLabel.setBounds(430, 80, 200, 20);
      BatteryLabel.setText("-             Battery             +");
      BatteryValue.setBounds(430, 100, 200, 20);

      V1Label.setBounds(373, 150, 20, 20);
      V1Label.setText("V1");
      V2Label.setBounds(673, 150, 20, 20);
      V2Label.setText("V2");
      V3Label.setBounds(323, 250, 20, 20);
      V3Label.setText("V3");
      EarthGroundLabel.setBounds(180, 280, 150, 20);
      EarthGroundLabel.setText("Earth Ground");
      ReferenceGroundLabel.setBounds(550, 280, 150, 20);
      ReferenceGroundLabel.setText("Reference Ground");

      CommonModeLabelg.setBounds(405, 190, 250, 20);
      CommonModeLabelg.setText("Common Mode Voltage ((|V2|-|V1|)/2)");
      // Drawn gray, unlike the other diagram labels.
      CommonModeLabelg.setForeground(Color.gray);
      CommonModeValueg.setBounds(430, 210, 200, 20);
      CommonModeValueg.setForeground(Color.gray);

      ReferenceErrorValueg.setBounds(345, 265, 120, 20);
      ReferenceErrorLabelg.setBounds(295, 280, 220, 20);
      ReferenceErrorLabelg.setText("Reference Error (V3)");

      FaultLabel.setBounds(30, 100, 200, 20);
      FaultLabel.setText("Ground Faults");
      DifferentialVoltageLabel.setBounds(30, 120, 150, 20);
      DifferentialVoltageLabel.setText("Differential Voltage:");
      DifferentialVoltageValue.setBounds(180, 120, 100, 20);

      // The 16-pixel alarm indicators sit at x 10, left of their labels at x 30, and are offset 2
      // pixels to centre in each row.
      DifferentialVoltageButton.setBounds(10, 120 + 2, 16, 16);
      InitAButton(DifferentialVoltageButton);
      DifferentialVoltageLabelg.setBounds(430, 135, 200, 20);
      DifferentialVoltageLabelg.setText("Differential Voltage (V2+V1)");
      DifferentialVoltageValueg.setBounds(480, 150, 100, 20);

      CommonModeLabel.setBounds(30, 140, 150, 20);
      CommonModeLabel.setText("Common Mode Voltage:");
      CommonModeValue.setBounds(180, 140, 80, 20);
      CommonModeButton.setBounds(10, 140+ 2, 16, 16);
      InitAButton(CommonModeButton);

      MonitorLabel.setBounds(30, 180, 200, 20);
      MonitorLabel.setText("Monitor Faults");
      ReferenceErrorLabel.setBounds(30, 200, 150, 20);
      ReferenceErrorLabel.setText("Reference Error (V3):");
      ReferenceErrorValue.setBounds(180, 200, 100, 20);
      ReferenceErrorAlarmButton.setBounds(10, 200 + 2, 16, 16);
      InitAButton(ReferenceErrorAlarmButton);

      TroubleAlarmLabel.setBounds(30, 220, 150, 20);
      TroubleAlarmLabel.setText("Trouble:");
      TroubleAlarmValue.setBounds(180, 220, 100, 20);
      TroubleAlarmButton.setBounds(10, 220 + 2, 16, 16);
      InitAButton(TroubleAlarmButton);
      //=====================================================================================================
   }
   
}
