import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

//----- Rim Class. -------------------------------------------------------------------------------
class Rim implements ItemListener, PropertyChangeListener, ActionListener, FocusListener
{
  private Main main;
  private XPortComm xport;

  Container contentPane;
  static JButton PendingButton;

  //---- Rem Configuration Settings, DisplayMode == RemMainDisplay.-----------------------------
  JLabel MainTitle = new JLabel("", JLabel.CENTER);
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

  //----- RimDeviceSetup, fields and buttons used for several RemDeviceSetups,
  private static JLabel DeviceNameBox = new JLabel();
  /**
   * The name field below is built on this buffer; SetupDeviceSetup later rebinds it to the field's
   * current value.
   */
  private static StringBuffer DeviceNameTextBuffer = new StringBuffer(32);
  private static JFormattedTextField DeviceNameField =
    new JFormattedTextField(DeviceNameTextBuffer);
  private static JButton DeleteButton = new JButton();

   //----- RemMain and RemOutputMain, fields and buttons used for several display modes.
  static JButton NextRemButton = new JButton();
  static JButton PreviousRemButton = new JButton();
  private static JLabel RemTitle = new JLabel("", JLabel.CENTER);
  private static JLabel RemTitleName = new JLabel("", JLabel.CENTER);
  private static JLabel RimAddrValue = new JLabel();
  private static JLabel RimAddrLabel = new JLabel();
  static byte RemAddress = 0;

  //----- RimDisplay.-----------------------------------------------------------------------------
  private static JLabel RimAcVoltageLabel = new JLabel();
  private static JLabel RimAcVoltageValue = new JLabel();
  private static JButton RimAcVoltageButton = new JButton();

  private static JButton RimNameButton = new JButton();
  private static JButton NextRimButton = new JButton();
  private static JButton PreviousRimButton = new JButton();

  /**
   * Seven slots so RIM inputs 1..6 index directly; SetupRim only uses 1..6.
   */
  private static JLabel[] RimInputBox = new JLabel[7];
  private static JLabel[] RimInputName = new JLabel[7];
  private static JButton[] RimInputButton = new JButton[7];
  private static JLabel[] RimInputState = new JLabel[7];
  private static JLabel[] RimInputMode = new JLabel[7];

  //----- RimInputDisplay and RomOutputDisplay, fields and buttons for several display modes.
  private static JLabel InputDeviceAndPort = new JLabel();
  static JButton NextInputButton = new JButton();
  static JButton PreviousInputButton = new JButton();

  private static JLabel InputNameBox = new JLabel();
  private static JFormattedTextField InputNameField =
    new JFormattedTextField(Rim.InputNameTextBuffer);

  //------ RimInputDisplay, Digital Input.
  private static JLabel InputDigitalBox = new JLabel();
  private static JLabel InputDigitalStateLabel = new JLabel();
  private static JLabel InputDigitalState = new JLabel();
  private static JButton InputDigitalAlarmButton = new JButton();

  private static JLabel InputHighTextBox = new JLabel();
  private static JFormattedTextField InputHighTextField =
    new JFormattedTextField(Rim.InputHighTextBuffer);

  //----- RimInputDisplay and RomOutputDisplay fields and buttons used for
  // several display modes.
  private static JPanel ModePanel = new JPanel();

  /**
   * These arrays are sized RomOutputs + 1 so outputs are indexed from 1 and slot 0 is never
   * touched by the loops shown. SetupRom reads indices 1..4, so RomOutputs must be at least 4 and
   * every element must exist before that call.
   */
  private static TitledBorder[] RomOutputBoxBorder =
    new TitledBorder[Rim.RomOutputs + 1];
  private static JLabel[] RomOutputBox = new JLabel[Rim.RomOutputs + 1];
  private static JPanel[] RomOutputPanel = new JPanel[Rim.RomOutputs + 1];
  private static JButton[] RomOutputSetupButton = new JButton[Rim.RomOutputs + 1];
  private static JLabel[] RomOutputState = new JLabel[Rim.RomOutputs + 1];
  private static JLabel[] RomOutputHighLabel = new JLabel[Rim.RomOutputs + 1];
  private static JLabel[] RomOutputLowLabel = new JLabel[Rim.RomOutputs + 1];
  private static JLabel[] RomOutputStateLabel = new JLabel[Rim.RomOutputs + 1];

  //----- RomOutputDisplay
  private static JButton NextRomButton = new JButton();
  private static JButton PreviousRomButton = new JButton();
  static JButton NextOutputButton = new JButton();
  static JButton PreviousOutputButton = new JButton();

  private static JLabel OutputDefinitionsBox = new JLabel();
  private static JLabel OutputNameBox = new JLabel();
  private static JFormattedTextField OutputNameField =
    new JFormattedTextField(Rim.OutputNameTextBuffer);
  private static JLabel OutputState2TextBox = new JLabel();
  private static JFormattedTextField OutputState2TextField =
    new JFormattedTextField(Rim.OutputState2TextBuffer);
  private static JLabel OutputState1TextBox = new JLabel();
  private static JFormattedTextField OutputState1TextField =
    new JFormattedTextField(Rim.OutputState1TextBuffer);

  private static JLabel OutputAssignmentsBox = new JLabel();
  private static JPanel OutputModePanel = new JPanel();
  private static JPanel SpecificAlarmsPanel = new JPanel();

  //----- RimMain, RimOutputMain buttons.
  static JButton ReturnToRimButton = new JButton();
  static JButton ReturnToRomButton = new JButton();
  static JButton ReturnToUGMButton = new JButton();
  static JButton ReturnToMainButton = new JButton();

  /**
   * Shared by every Rim instance; each Setup method overwrites these as the current selection.
   */
  static short Device;
  static byte Port;
  static int DeviceIndex;
  JLabel initializing = new JLabel();
  static int LastType;
  static char BusPort;

  //-----------------------------------------------------------------------------------------
  // Rim.SetupRemMain()
  //-----------------------------------------------------------------------------------------
  void SetupRemMain()
  {

    main.SetupEmptyScreen();
    // contentPane is taken from main on first use and then shared by all Setup methods, which add
    // to it after SetupEmptyScreen.
    if (contentPane == null) contentPane = main.contentPane;

    contentPane.add(main.ReturnToOverviewButton);
    contentPane.add(MainTitle);
    contentPane.add(initializing);

    // The poll and error counters and their reset buttons are only shown when main.Ok is at least
    // 2.
    if(main.Ok >= 2)
    {
      contentPane.add(ResetAllPollAndErrorCountButton);
      contentPane.add(AllPollsLabel);
      contentPane.add(AllPollsValue);
      contentPane.add(AllErrorsLabel);
      contentPane.add(AllErrorsValue);
      contentPane.add(ResetBSPollAndErrorCountButton);
      contentPane.add(BSPollsLabel);
      contentPane.add(BSPollsValue);
      contentPane.add(BSErrorsLabel);
      contentPane.add(BSErrorsValue);
    }

    if(xport == null) xport = main.xport;
    // All request fields are written before CmdState is reset and DisplayMode switched, so the new
    // mode starts with this request set.
    xport.DeviceRequest = 100;
    xport.PortRequest = 0;
    xport.StringRequest = 0;
    xport.BatteryRequest = 0;

    xport.CmdState = 0;
    main.DisplayMode = main.RemMainDisplay;
    contentPane.repaint();
  }

  //-----------------------------------------------------------------------------------------
  // Rim.SetupDeviceSetup()
  //-----------------------------------------------------------------------------------------
  int SetupDeviceSetup(int type, short device, JButton returnButton)
  {
    // PendingButton is static and keeps the last return button passed here.
    PendingButton = returnButton;
    // The passed type is always replaced by the type derived from the device, so callers' type
    // argument has no effect on what is shown.
    type = getTypeFromDevice(device);

    //--- Refresh the LastType memory.
    System.out.println("DEBUG - Rim.SetupDeviceSetup() type " + type + ", device " + device + ", " +
      "LastType " + LastType);
    // A derived type of 0 falls back to LastType. If no earlier call stored a nonzero type,
    // LastType is still 0 and only ReturnToMainButton is added.
    if(type != 0)
    {
      LastType = type;
    }
    else type = LastType;

    // Return 1 means the request was refused before SetupEmptyScreen ran, so the current screen
    // stays as it is. Return 0 means this screen or the password step took over.
    if(xport.RIMpbtEntityComStatus[getDeviceIndex(device)] == 0) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    // Device, DeviceIndex, RemAddress and BusPort are static and hold the current selection. They
    // are written before the password step, so they change even when the screen is not built.
    Device = device;
    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);

    // When SetupPassword returns 1, none of this screen's controls are added and 0 is still
    // returned. The target display mode and return button are passed on to SetupPassword.
    if (main.SetupPassword((short )0, main.RemDeviceSetupDisplay, returnButton, 1) == 1)
    {
      return(0);
    }

    //--- Choose the UGM, RIM or ROM return button.
    if(type == 1)
    {
      contentPane.add(ReturnToRimButton);
      contentPane.add(RimAddrValue);
      contentPane.add(PreviousRimButton);
      contentPane.add(NextRimButton);
      RemTitle.setText("RIM Setup");
    }
    else if (type == 2)
    {
      contentPane.add(ReturnToRomButton);
      contentPane.add(RimAddrValue);
      contentPane.add(PreviousRomButton);
      contentPane.add(NextRomButton);
      RemTitle.setText("ROM Setup");
    }
    else if (type == 4)
    {
      contentPane.add(ReturnToUGMButton);
      contentPane.add(RimAddrValue);
      contentPane.add(PreviousRemButton);
      contentPane.add(NextRemButton);
      RemTitle.setText("UGM Setup");
    }
    else contentPane.add(ReturnToMainButton);

    contentPane.add(RemTitle);
    contentPane.add(RemTitleName);

    contentPane.add(RimAddrLabel);
    // RimAddrValue may already have been added in the type branch above; re-adding a component to
    // the same container moves it rather than duplicating it.
    contentPane.add(RimAddrValue);

    contentPane.add(DeviceNameBox);
    contentPane.add(DeviceNameField);

    // DeleteButton is only shown when main.Ok is at least 2.
    if(main.Ok >= 2) contentPane.add(DeleteButton);

    // Port, string and battery requests are cleared; DeviceRequest is not touched on this screen.
    xport.PortRequest = 0;
    xport.StringRequest = 0;
    xport.BatteryRequest = 0;

    DeviceNameField.setValue( xport.RemEntPhysicalAlias[(int)DeviceIndex]);
    // The cast requires the value just set to be a StringBuffer; any other element type in
    // RemEntPhysicalAlias throws ClassCastException here.
    DeviceNameTextBuffer = (StringBuffer) DeviceNameField.getValue();


    xport.CmdState = 0;
    main.DisplayMode = main.RemDeviceSetupDisplay;
    contentPane.repaint();
    System.out.println("DEBUG - Rim.SetupDeviceSetup() END, DisplayMode " + main.DisplayMode +
      ", Device " + Device + ", Port " + Port);
    return(0);
  }

  //-----------------------------------------------------------------------------------------
  // Rim.SetupRim()
  //-----------------------------------------------------------------------------------------
  public int SetupRim(short device)
  {
    System.out.println("DEBUG - Rim.SetupRim() START, Device " + device);
    //--- Accept only legal RIM logicals.
    if (device < 111) return(1);
    if (device > 118) return(1);

    if(xport.RIMpbtEntityComStatus[getDeviceIndex(device)] == 0) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    Device = device;
    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);
    // Port 0 marks the device overview rather than a single input.
    Port = 0;

    contentPane.add(RemTitle);
    RemTitle.setText("RIM RemoteAgent");

    contentPane.add(RemTitleName);

    contentPane.add(PreviousRimButton);
    contentPane.add(NextRimButton);
    NextRemButton.setText("Next RIM ->");
    PreviousRemButton.setText("<- Previous RIM");

    contentPane.add(RimAddrLabel);
    contentPane.add(RimAddrValue);

    contentPane.add(RimAcVoltageLabel);
    contentPane.add(RimAcVoltageValue);
    contentPane.add(RimAcVoltageButton);

    SetupCommon();

    RimNameButton.setText("Set RIM Name");
    contentPane.add(ReturnToMainButton);

    // Inputs 1..6 each get box, button, name, state and mode; index 0 is unused.
    for (byte k = 1; k <= 6; k++)
    {
      contentPane.add(RimInputBox[k]);
      contentPane.add(RimInputButton[k]);
      contentPane.add(RimInputName[k]);
      contentPane.add(RimInputState[k]);
      contentPane.add(RimInputMode[k]);
    }

    xport.DeviceRequest = (byte) Device;
    xport.PortRequest = 0;

    // Devices here are 111..118, which fit in a byte, so the byte cast leaves the value unchanged
    // (e.g. 115 stays 115).
    xport.updateDevice = (short)(byte) device;
    xport.CmdState = 0;
    main.DisplayMode = main.RimDisplay;
    contentPane.repaint();
    System.out.println("DEBUG - Rim.SetupRim() END, DisplayMode " + main.DisplayMode);
    return(0);
  }

  //-------------------------------------------------------------------------------------------------
  // Rim.SetupInput()
  //-------------------------------------------------------------------------------------------------
  public int SetupInput(short device, byte port)
  {
    System.out.println("DEBUG - Rim.SetupInput() START, Device " + device + ", Port " + port);
    // Port must be 1..6 and device 111..118 before any screen change. Unlike SetupRim, the
    // communication status is not checked here.
    if((port < 1) || (port > 6)) return(1);
    if(device < 111 || device > 118) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;
    Device = device;
    Port = port;

    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);

    if (main.SetupPassword((short) 0, main.RimInputDisplay, ReturnToRimButton, 1) == 1)
    {
      return(0);
    }

    // After the password step, contentPane is always taken from main, not just when it is still
    // null.
    contentPane = main.contentPane;
    RemTitle.setText("Input Setup");
    contentPane.add(RemTitle);
    contentPane.add(PreviousInputButton);
    contentPane.add(NextInputButton);

    contentPane.add(InputNameBox);

    contentPane.add(InputNameField);
    contentPane.add(ReturnToRimButton);

    contentPane.add(InputDeviceAndPort);

    contentPane.add(ModePanel);

    // Mode 1 selects the digital layout and any other value selects the analog one. The row is
    // DeviceIndex and the column is the 1-based port checked above.
    if(xport.pbtRaInputMode[(int)DeviceIndex][(int)port] == 1)
    { //--- Digital Input.
      SetupDigitalInputBox( (int)device);
    }
    else
    { //--- Analog Input.
      SetupAnalogInputBox( device);
    }

    xport.DeviceRequest = (byte) Device;
    xport.PortRequest = (byte) port;

    xport.updateDevice = (short)(byte) device;
    xport.updatePort = (byte) port;
    xport.CmdState = 0;
    main.DisplayMode = main.RimInputDisplay;
    contentPane.repaint();
    return(0);
  }

  //-----------------------------------------------------------------------------------------
  // Rim.SetupRom()
  //-----------------------------------------------------------------------------------------
  public int SetupRom(short device)
  {
    //--- Accept only legal ROM logicals.
    if (device < 121) return(1);
    if (device > 128) return(1);

    if(xport.RIMpbtEntityComStatus[getDeviceIndex(device)] == 0) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    Device = device;
    // Port 0 marks the ROM overview rather than a single output.
    Port = 0;

    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);

    System.out.println("DEBUG - Rim.SetupRom() START, Device " + device + ", Index " + DeviceIndex);


    if (main.SetupPassword((short) 0, main.RomDisplay, ReturnToMainButton, 1) == 1)
    {
      return(0);
    }

    contentPane = main.contentPane;

    contentPane.add(RemTitle);
    RemTitle.setText("ROM RemoteAgent");

    contentPane.add(RemTitleName);

    contentPane.add(PreviousRomButton);
    contentPane.add(NextRomButton);

    contentPane.add(RimAddrLabel);
    contentPane.add(RimAddrValue);

    SetupCommon();

    RimNameButton.setText("Set ROM Name");

    // Every open rebuilds titles 1..4 with the same placeholder text.
    for (byte k = 1; k <= 4; k++)
    {
      RomOutputBoxBorder[k].setTitle
      (
        "Output " + k + ", User Defined Output Name xxxxxxx"
      );

      contentPane.add(RomOutputBox[k]);

      contentPane.add(RomOutputSetupButton[k]);
      contentPane.add(RomOutputPanel[k]);
      contentPane.add(RomOutputState[k]);
      contentPane.add(RomOutputStateLabel[k]);
      contentPane.add(RomOutputHighLabel[k]);
      contentPane.add(RomOutputLowLabel[k]);
    }
    contentPane.add(ReturnToMainButton);

    xport.DeviceRequest = device;
    xport.PortRequest = 0;
    xport.updateDevice = (short) device;
    xport.CmdState = 0;
    main.DisplayMode = main.RomDisplay;
    contentPane.repaint();
    return(0);
  }

  //-----------------------------------------------------------------------------------------
  // Rim.SetupOutput()
  //-----------------------------------------------------------------------------------------
  public int SetupOutput(short device, byte port)
  {
    System.out.println("DEBUG - Rim.SetupOutput() START, device " + device + ", port " + port);
    // Port must be 1..4 and device 121..128. On failure, 1 is returned before the screen is
    // cleared.
    if((port < 1) || (port > 4)) return(1);
    if(device < 121 || device > 128) return(1);

    main.SetupEmptyScreen();
    if (contentPane == null) contentPane = main.contentPane;

    Device = device;
    Port = port;

    DeviceIndex = getDeviceIndex(Device);
    RemAddress = (byte) getRemAddress(Device);
    BusPort = getRemBusPort(Device);

    if (main.SetupPassword((short)0, main.RomOutputDisplay, ReturnToRomButton, 2) == 1)
    {
      return(0);
    }

    RemTitle.setText("Setup Output");
    contentPane.add(RemTitle);

    contentPane.add(PreviousOutputButton);
    contentPane.add(NextOutputButton);

    contentPane.add(OutputDefinitionsBox);
    contentPane.add(OutputNameBox);
    contentPane.add(OutputNameField);
    contentPane.add(OutputState2TextBox);
    contentPane.add(OutputState2TextField);
    contentPane.add(OutputState1TextBox);
    contentPane.add(OutputState1TextField);
    contentPane.add(OutputModePanel);

    contentPane.add(SpecificAlarmsPanel);

    contentPane.add(OutputAssignmentsBox);

    contentPane.add(ReturnToRomButton);

    xport.DeviceRequest = device;
    // Port was set from port above, so this equals the validated 1..4 value.
    xport.PortRequest = (byte) Port;

    xport.updateDevice = (short)(byte) device;
    xport.updatePort = (byte) port;
    xport.CmdState = 0;
    main.DisplayMode = main.RomOutputDisplay;
    contentPane.repaint();
    return(0);
  }

  //------------------------------------------------------------------------------------------------
  // Rim.SetupDigitalInputBox()
  //------------------------------------------------------------------------------------------------
  private int SetupDigitalInputBox(int device)
  {
    contentPane.add(InputDigitalBox);
    contentPane.add(InputDigitalStateLabel);
    contentPane.add(InputDigitalState);
    contentPane.add(InputDigitalAlarmButton);

    contentPane.add(InputLowTextBox);
    contentPane.add(InputLowTextField);
    contentPane.add(InputHighTextBox);
    contentPane.add(InputHighTextField);

    contentPane.add(InputThresholdBox);
    contentPane.add(InputThresholdField);
    contentPane.add(InputDigitalRawValue);
    contentPane.add(InputThresholdUnits);

    return(0);
  }

  //------------------------------------------------------------------------------------------------
  // Rim.RemoveDigitalInputBox()
  //------------------------------------------------------------------------------------------------
  private void RemoveDigitalInputBox()
  {
    // This removes exactly the twelve components SetupDigitalInputBox adds; keep the two lists in
    // step. Removing a component that is not a child of this container does nothing.
    contentPane.remove(InputDigitalBox);
    contentPane.remove(InputDigitalStateLabel);
    contentPane.remove(InputDigitalState);
    contentPane.remove(InputDigitalAlarmButton);

    contentPane.remove(InputLowTextBox);
    contentPane.remove(InputLowTextField);
    contentPane.remove(InputHighTextBox);
    contentPane.remove(InputHighTextField);

    contentPane.remove(InputThresholdBox);
    contentPane.remove(InputThresholdField);
    contentPane.remove(InputDigitalRawValue);
    contentPane.remove(InputThresholdUnits);
  }
}
