/*
 * Builds and drives the firmware upload screen. The constructor creates, sizes and wires every
 * label, panel, spinner and button with fixed pixel bounds, and SetupUpload places them on the
 * main content pane once the password check passes. UpdateUpload is meant to be called repeatedly:
 * it copies the upload state held in xport into the widgets and shows or hides panels to match the
 * selected target. The action, item, focus and change handlers work the other way, writing a
 * request into xport's update fields and setting SkipUpdate so the next few refreshes do not
 * overwrite the widgets with older xport values. Focus flags stop UpdateUpload from replacing a
 * value the user is still typing.
 */
import java.awt.Checkbox;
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
import java.text.ParseException;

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

// Upload is used for the firmware upload function.
//
class Upload implements ItemListener, PropertyChangeListener, ActionListener, FocusListener, ChangeListener
{
	static ItemListener itemStateChanged;
	static ActionListener actionPerformed;
	static FocusListener processFocus;

	/**
	 * Link object shared with the rest of the program. Its pbtUpload* fields hold the settings
	 * shown here, and its update* fields carry the requests these handlers post. It is fetched
	 * from main lazily in SetupUpload and UpdateUpload, so the listeners rely on one of those
	 * having run first.
	 */
	static XPortComm xport;

	/**
	 * Static and reassigned by every constructor call, so all instances use the helper of the most
	 * recently built one.
	 */
	protected static Util util;
	private Main main;
	private Rim rim;

	static Container contentPane;
	/**
	 * Height of one layout row in pixels. Every position below is a multiple of it, so 8*row
	 * places a panel at y = 160. The static box coordinates are computed from it once, when the
	 * class is initialised.
	 */
	static int row = 20;                 // Pixel row
	static Border blackLine;
	/**
	 * Number of upcoming UpdateUpload calls to skip. Each skipped call decrements it by one, so
	 * after a target button sets it to 20 the next 20 refreshes leave the widgets untouched while
	 * the posted request is handled.
	 */
	static int SkipUpdate = 0;
	/**
	 * Index into xport's per-device arrays for the selected P-Bus device, computed in
	 * UpdateUpload. It keeps its previous value, starting at 1, when the device type is not 1, 2
	 * or 3.
	 */
	int RemDeviceIndex = 1;
	Color MagentaColor = Color.magenta;     // For initializing label

	static JLabel UploadTitle = new JLabel();
	JLabel initializing = new JLabel();

	/**
	 * Value object of the file name field below. UpdateUpload and focusLost cast the field's value
	 * back to StringBuffer, so whatever is set into the field must be a StringBuffer.
	 */
	StringBuffer fileName = new StringBuffer(40);
	JFormattedTextField fileNameField = new JFormattedTextField(fileName);
	static JLabel fileNameLabel = new JLabel();
	/**
	 * 1 while the file name field has keyboard focus, 0 otherwise. While it is 1, UpdateUpload
	 * does not overwrite the text being typed, and the Upload Now button refuses to start.
	 */
	static int fileNameFieldHasFocus;
	static JLabel fileStatusLabel = new JLabel();
	static JLabel fileStatusValue = new JLabel();
	static JLabel downloadStatusLabel = new JLabel();
	static JLabel downloadStatusValue = new JLabel();

	static JLabel downloadRecordNumberLabel = new JLabel();
	static JLabel downloadRecordNumberValue = new JLabel();

	static JLabel BootloaderVersionLabel = new JLabel();
	static JLabel BootloaderVersionValue = new JLabel();

	static JLabel PicTypeLabel = new JLabel();
	static JLabel PicTypeValue = new JLabel();

	static JLabel FileNumberLabel = new JLabel();
	static JLabel FileNumberValue = new JLabel();

	static JLabel AttemptLabel = new JLabel();
	static JLabel AttemptValue = new JLabel();


	/**
	 * Target selection. SensorButton sets pbtUploadTarget 3 and shows the string, sensor and
	 * version panels; PbusButton sets 5 and shows the two device panels instead.
	 */
	private static JRadioButton SensorButton = new JRadioButton("Battery Sensor(s)",false);
	private static JRadioButton PbusButton = new JRadioButton("P-Bus Device(s)",false);

	private static ButtonGroup OutputModeGroup = new ButtonGroup();
	private static JPanel SelectTargetPanel = new JPanel();
	private static int TargetBoxX = 10;
	private static int TargetBoxY = 8 * row; // Pixel row

	private static JPanel StringPanel = new JPanel();
	/**
	 * Several panels share x 500. UpdateTargetPanel keeps only the set that belongs to the current
	 * target visible, so they never show together.
	 */
	private static int StringPanelX = 500;
	private static int StringPanelY = 8 * row; // Pixel row

	/**
	 * String numbers 1 to 6. SetupUpload and ShowStringBox clamp pbtUploadString into this same
	 * range before setting it here.
	 */
	SpinnerNumberModel StringSpinnerModel = new SpinnerNumberModel(1,1,6,1);
	JSpinner StringSpinner = new JSpinner(StringSpinnerModel);
	static int StringSpinnerHasFocus = 0;
	static JLabel StringStatusLabel = new JLabel();
	static JLabel StringStatusValue = new JLabel();
	/**
	 * AWT checkbox placed in a Swing panel. Checked maps to pbtUploadSendReset 2 and unchecked to
	 * 1; ShowStringBox maps any stored value other than 1 back to checked.
	 */
	public static Checkbox SensorResetCheckBox = new Checkbox( " Reset using Message" );

	private static JPanel BatteryPanel = new JPanel();
	private static JLabel BatteryBox = new JLabel();
	private static int BatteryBoxX = 500;
	private static int BatteryBoxY = 14 * row; // Pixel row

	/**
	 * Sensor numbers 1 to 40 within the chosen string. SetupUpload clamps pbtUploadSensor into
	 * this range.
	 */
	SpinnerNumberModel SensorSpinnerModel = new SpinnerNumberModel(1,1,40,1);
	JSpinner SensorSpinner = new JSpinner(SensorSpinnerModel);
	static int SensorSpinnerHasFocus = 0;
	static JLabel SensorStatusLabel = new JLabel();
	static JLabel SensorStatusValue = new JLabel();
	static JLabel HardwareVersionLabel = new JLabel();
	static JLabel HardwareVersionValue = new JLabel();
	static JLabel FirmwareVersionLabel = new JLabel();
	static JLabel FirmwareVersionValue = new JLabel();
	/**
	 * Checked means pbtUploadGlobalAddress 2. In that state UpdateUpload also takes the per-sensor
	 * status and version rows out of BatteryPanel.
	 */
	public static Checkbox GlobalAddressCheckBox = new Checkbox( " Load Entire String" );



	private static JPanel VersionPanel = new JPanel();
	private static int VersionBoxX = 280;
	private static int VersionBoxY = 8 * row; // Pixel row

	/**
	 * Still null when the two field initialisers below run. The constructor configures it for one
	 * decimal place and builds new fields with it, replacing those two.
	 */
	private static NumberFormat oneDecimalFormat;
	private static JFormattedTextField FirmwareVersionField = new JFormattedTextField(oneDecimalFormat);
	private static JFormattedTextField HardwareVersionField = new JFormattedTextField(oneDecimalFormat);
	private static int HardwareVersionFieldHasFocus = 0;
	private static int FirmwareVersionFieldHasFocus = 0;
	/**
	 * Version last entered in the field, in tenths: a field showing 1.2 is stored as 12.
	 * Unchecking the matching Any box copies it back into xport.
	 */
	private static long HardwareVersion;
	private static long FirmwareVersion;
	/**
	 * Checked means any version may be replaced. The handlers then store 245 in xport instead of
	 * the field value, and ShowVersionBox reads 245 back as checked.
	 */
	public static Checkbox AnyHardwareVersion = new Checkbox( " Any" );
	public static Checkbox AnyFirmwareVersion = new Checkbox( " Any" );
	static JLabel FirmwareLabel = new JLabel();
	static JLabel HardwareLabel = new JLabel();

	private static JPanel DevicePanel = new JPanel();
	private static ButtonGroup DeviceGroup = new ButtonGroup();
	private static int DevicePanelX = 500;
	private static int DevicePanelY = 8 * row; // Pixel row
	/**
	 * Device type radio buttons: RIM is type 1, ROM type 2 and CMI type 3, matching the values
	 * xport.pbtUploadDeviceType takes.
	 */
	private static JRadioButton RimButton = new JRadioButton("Remote Input Module (RIM)",false);
	private static JRadioButton RomButton = new JRadioButton("Remote Output Module (ROM)",false);
	private static JRadioButton FcsButton = new JRadioButton("Current Sensor Interface (CMI)",false);

	private static JPanel DeviceAddressPanel = new JPanel();
	private static int DeviceAddressPanelX = 500;
	private static int DeviceAddressPanelY = 13 * row; // Pixel row
	/**
	 * Port A is pbtUploadDevicePort 1 and port B is 2.
	 */
	private static JRadioButton PortAButton = new JRadioButton("P-Bus Port A",false);
	private static JRadioButton PortBButton = new JRadioButton("P-Bus Port B",false);
	private static ButtonGroup PbusPortGroup = new ButtonGroup();

	static JLabel DeviceAddressLabel = new JLabel();
	/**
	 * Addresses 1 to 6. stateChanged and the RIM and ROM buttons cap the address at 4 for device
	 * types 1 and 2, so only type 3 reaches 5 and 6.
	 */
	SpinnerNumberModel DeviceAddressSpinnerModel = new SpinnerNumberModel(1,1,6,1);
	JSpinner DeviceAddressSpinner = new JSpinner(DeviceAddressSpinnerModel);
	/**
	 * Read by UpdateUpload, which does not move the address spinner while this is 1.
	 */
	static int DeviceAddressSpinnerHasFocus = 0;
	static JLabel DeviceBlankLabel1 = new JLabel();
	static JLabel DeviceBlankLabel2 = new JLabel();
	static JLabel DeviceBlankLabel3 = new JLabel();
	static JLabel DeviceBlankLabel4 = new JLabel();
	static JLabel DeviceStatusLabel = new JLabel();
	static JLabel DeviceStatusValue = new JLabel();
	static JLabel DeviceHwVersionLabel = new JLabel();
	static JLabel DeviceHwVersionValue = new JLabel();
	static JLabel DeviceFwVersionLabel = new JLabel();
	static JLabel DeviceFwVersionValue = new JLabel();
	/**
	 * Shares pbtUploadGlobalAddress with GlobalAddressCheckBox: checked is 2 (all addresses) and
	 * unchecked is 1.
	 */
	static Checkbox DeviceGlobalAddressCheckBox = new Checkbox( " All Addresses" );




	public static JButton UploadButton = new JButton();
	public static JButton ResetButton = new JButton();
	public static JButton AbortButton = new JButton();

	/**
	 * Foreground for labels, spinners and buttons, applied through SetColorAndFont and InitButton.
	 */
	static Color ForegColor = new Color(0x66,0x66,0x99);
	static Color NormalColor = Color.black;
	static Color MinorColor = new Color(255,255,0); // Yellow
	static Color MajorColor = Color.red;

	static Font fnt = new Font("Dialog", Font.BOLD, 12);
	static Font Title = new Font("Dialog", Font.BOLD, 16);

	/**
	 * Set to the return button on every SetupUpload call, even when the password check then stops
	 * the setup.
	 */
	static JButton PendingButton;
	/**
	 * Holds the last non-null return button, so a later SetupUpload call can pass NullButton and
	 * get the same button back.
	 */
	static JButton PreviousReturnButton; // This is used in the call to 'SetupUpload'
	/**
	 * SetupUpload compares its ReturnButton argument with this. While it holds null, passing null
	 * means reuse PreviousReturnButton.
	 */
	static JButton NullButton;	 // To store a null reference


	/**
	 * Takes main, util and contentPane from Main.MainClass and Main.contentPane, so Main must be
	 * initialised first. It sizes, styles and wires every widget and fills the panels, but puts
	 * nothing on the content pane; SetupUpload does that. Since most widgets are static, each
	 * further construction registers one more set of listeners on the same components.
	 */
	public Upload()
	{
		System.out.println("DEBUG - Upload.Upload()");
		main = Main.MainClass;
		util = main.util;
		contentPane = Main.contentPane;
		HardwareVersion = 0;
		FirmwareVersion = 0;

		BorderFactory.createEmptyBorder();
		blackLine = BorderFactory.createLineBorder(Color.BLACK,1);

		UploadTitle.setFont(Title);
		UploadTitle.setBounds(325, 2*row, 300, row);	// Pixel row
		UploadTitle.setText("Firmware Upload");

		// Text is set from util.InitializingOrDiscovering on each UpdateUpload. The magenta colour
		// sets it apart from the status labels.
		initializing.setBounds(10, 3*row, 300, row);	// Pixel row
		initializing.setForeground(MagentaColor);
		initializing.setFont(fnt);

		fileNameLabel.setBounds(10, 4*row, 120, row);	// Pixel row
		fileNameLabel.setText("Upload File Name:");
		SetColorAndFont(fileNameLabel);

		fileNameField.setBounds(140, 4*row, 230, row);	// Pixel row
		InitField(fileNameField);
		// Left alignment and 32 columns override what InitField sets for the numeric fields, so
		// these two calls must stay after it.
		fileNameField.setHorizontalAlignment(SwingConstants.LEFT);
		fileNameField.setColumns(32);

		fileStatusLabel.setBounds(400, 4*row, 70, row);	// Pixel row
		fileStatusLabel.setText("File Status:");
		SetColorAndFont(fileStatusLabel);

		fileStatusValue.setBounds(470, 4*row, 300, row);	// Pixel row

		downloadStatusLabel.setBounds(10, 5*row, 120, row);	// Pixel row
		downloadStatusLabel.setText("Upload Status:");
		SetColorAndFont(downloadStatusLabel);

		downloadStatusValue.setBounds(140, 5*row, 500, row);	// Pixel row

		downloadRecordNumberLabel.setBounds(10, 6*row, 120, row); // Pixel row
		downloadRecordNumberLabel.setText("Record Number:");
		SetColorAndFont(downloadRecordNumberLabel);
		downloadRecordNumberValue.setBounds(110, 6*row, 80, row); // Pixel row

		AttemptLabel.setBounds(180, 6*row, 100, row);			  // Pixel row
		AttemptLabel.setText("Attempt:");
		SetColorAndFont(AttemptLabel);
		AttemptValue.setBounds(240, 6*row, 200, row);			  // Pixel row

		FileNumberLabel.setBounds(280, 6*row, 100, row); // Pixel row
		FileNumberLabel.setText("File Number:");
		SetColorAndFont(FileNumberLabel);
		FileNumberValue.setBounds(360, 6*row, 200, row); // Pixel row

		BootloaderVersionLabel.setBounds(400, 6*row, 120, row); // Pixel row
		BootloaderVersionLabel.setText("Bootloader Version:");
		SetColorAndFont(BootloaderVersionLabel);
		BootloaderVersionValue.setBounds(520, 6*row, 50, row);	// Pixel row


		PicTypeLabel.setBounds(600, 6*row, 100, row); // Pixel row
		PicTypeLabel.setText("Processor Type:");
		SetColorAndFont(PicTypeLabel);
		PicTypeValue.setBounds(700, 6*row, 200, row); // Pixel row



		SensorButton.setBackground(Main.BackgColor);
		PbusButton.setBackground(Main.BackgColor);

		OutputModeGroup.add(SensorButton);
		OutputModeGroup.add(PbusButton);

		// Five grid rows for two buttons keeps each button a fifth of the 130-pixel box (26
		// pixels) tall instead of stretching both to fill it.
		SelectTargetPanel.setLayout(new GridLayout(5,1));
		SelectTargetPanel.add(SensorButton);
		SelectTargetPanel.add(PbusButton);

		Border Target = BorderFactory.createTitledBorder(blackLine, " Select Target Device");
		SelectTargetPanel.setBorder( Target );
		SelectTargetPanel.setBounds( TargetBoxX, TargetBoxY, 260, row*6+row/2 );   // Pixel row
		SelectTargetPanel.setBackground(Main.BackgColor);
		// Clicks on the two target buttons reach actionPerformed, which posts the target change to
		// xport.
		SensorButton.addActionListener(this);
		PbusButton.addActionListener(this);

		// Initialize String Panel
		StringPanel.setLayout(null);
		Border String = BorderFactory.createTitledBorder(blackLine, " Select String");
		StringPanel.setBorder( String );
		// Same x and y as DevicePanel, and 4*row+row/2 is 90 pixels high. UpdateTargetPanel never
		// shows this panel and DevicePanel at the same time.
		StringPanel.setBounds( StringPanelX, StringPanelY, 290, 4*row+row/2 );   // Pixel row
		StringPanel.setBackground(Main.BackgColor);

		StringSpinner.setForeground(ForegColor);
		StringSpinner.setFont(fnt);
		StringSpinner.setBounds(10,row*1,40,row*3/2);  // Pixel row
		// The change listener posts a new string to xport; the focus listener keeps
		// StringSpinnerHasFocus up to date.
		StringSpinner.addChangeListener(this);
		StringSpinner.addFocusListener(this);
		StringPanel.add(StringSpinner);

		SensorResetCheckBox.setBounds(70,row*1,210,row); // Pixel row
		SensorResetCheckBox.setFont(fnt);
		SensorResetCheckBox.addItemListener(this);
		StringPanel.add(SensorResetCheckBox);

		StringStatusLabel.setBounds(10,row*3,120,row); // Pixel row
		StringStatusLabel.setText("String Status:");
		SetColorAndFont(StringStatusLabel);
		StringPanel.add(StringStatusLabel);
		StringStatusValue.setBounds(95,row*3,300,row); // Pixel row
		StringPanel.add(StringStatusValue);

		// Initialize Battery Sensor Panel
		BatteryPanel.setLayout(null);
		Border Battery = BorderFactory.createTitledBorder(blackLine, " Select Battery Sensor");
		BatteryPanel.setBorder( Battery );
		// Height row*6+row/2 is 130 pixels. At y 280 this panel overlaps where DeviceAddressPanel
		// is drawn, and the two are never visible at the same time.
		BatteryPanel.setBounds( BatteryBoxX, BatteryBoxY, 290, row*6+row/2 );   // Pixel row
		BatteryPanel.setBackground(Main.BackgColor);

		SensorSpinner.setForeground(ForegColor);
		SensorSpinner.setFont(fnt);
		SensorSpinner.setBounds(10,row*1,40,row*3/2);  // Pixel row
		SensorSpinner.addChangeListener(this);
		SensorSpinner.addFocusListener(this);
		BatteryPanel.add(SensorSpinner);

		SensorStatusLabel.setBounds(10,row*3,120,row); // Pixel row
		SensorStatusLabel.setText("Sensor Status:");
		SetColorAndFont(SensorStatusLabel);
		BatteryPanel.add(SensorStatusLabel);
		SensorStatusValue.setBounds(120,row*3,200,row); // Pixel row
		BatteryPanel.add(SensorStatusValue);

		HardwareVersionLabel.setBounds(10,row*4,120,row); // Pixel row
		HardwareVersionLabel.setText("Hardware Version:");
		SetColorAndFont(HardwareVersionLabel);
		BatteryPanel.add(HardwareVersionLabel);
		HardwareVersionValue.setBounds(120,row*4,100,row); // Pixel row
		BatteryPanel.add(HardwareVersionValue);

		FirmwareVersionLabel.setBounds(10,row*5,120,row); // Pixel row
		FirmwareVersionLabel.setText("Firmware Version:");
		SetColorAndFont(FirmwareVersionLabel);
		BatteryPanel.add(FirmwareVersionLabel);
		FirmwareVersionValue.setBounds(120,row*5,150,row); // Pixel row
		BatteryPanel.add(FirmwareVersionValue);

		GlobalAddressCheckBox.setBounds(70,row*1,210,row); // Pixel row
		GlobalAddressCheckBox.setFont(fnt);
		GlobalAddressCheckBox.addItemListener(this);
		BatteryPanel.add(GlobalAddressCheckBox);

		// Initialize Version panel
		oneDecimalFormat = NumberFormat.getNumberInstance();
		// At most three integer digits and exactly one fraction digit, matching the tenths
		// encoding. A stored 12 is set as 1.2 and displayed as "1.2", and a stored 5 is displayed
		// as "0.5".
		oneDecimalFormat.setMaximumIntegerDigits(3);
		oneDecimalFormat.setMaximumFractionDigits(1);
		oneDecimalFormat.setMinimumFractionDigits(1);
		HardwareLabel.setText("Hardware:");
		SetColorAndFont(HardwareLabel);
		// Replaces the field built at class initialisation, which received the still-null format.
		// This same new object is added to VersionPanel below, so the replacement must come before
		// those adds.
		HardwareVersionField = new JFormattedTextField(oneDecimalFormat);
		InitField(HardwareVersionField);
		AnyHardwareVersion.setFont(fnt);
		AnyHardwareVersion.addItemListener(this);

		FirmwareLabel.setText("Firmware:");
		SetColorAndFont(FirmwareLabel);
		FirmwareVersionField = new JFormattedTextField(oneDecimalFormat);
		InitField(FirmwareVersionField);
		AnyFirmwareVersion.setFont(fnt);
		AnyFirmwareVersion.addItemListener(this);

		// Two rows of label, field and Any box: hardware on the first row, firmware on the second.
		VersionPanel.setLayout(new GridLayout(2,3));
		VersionPanel.add(HardwareLabel);
		VersionPanel.add(HardwareVersionField);
		VersionPanel.add(AnyHardwareVersion);
		VersionPanel.add(FirmwareLabel);
		VersionPanel.add(FirmwareVersionField);
		VersionPanel.add(AnyFirmwareVersion);

		Border ReplaceBorder = BorderFactory.createTitledBorder(blackLine, " Select Version to be Replaced");
		VersionPanel.setBorder(ReplaceBorder);
		VersionPanel.setBounds(VersionBoxX,VersionBoxY,210,row*3+row/2); // Pixel row
		VersionPanel.setBackground(Main.BackgColor);

		// Initialize Device panel
		RimButton.setBackground(Main.BackgColor);
		RimButton.addActionListener(this);
		RomButton.setBackground(Main.BackgColor);
		RomButton.addActionListener(this);
		FcsButton.setBackground(Main.BackgColor);
		FcsButton.addActionListener(this);

		DeviceGroup.add(RimButton);
		DeviceGroup.add(RomButton);
		DeviceGroup.add(FcsButton);

		DevicePanel.setLayout(new GridLayout(3,1));
		DevicePanel.add(RimButton);
		DevicePanel.add(RomButton);
		DevicePanel.add(FcsButton);

		Border DeviceBorder = BorderFactory.createTitledBorder(blackLine, " Select P-Bus Device Type");
		DevicePanel.setBorder( DeviceBorder );
		DevicePanel.setBounds( DevicePanelX, DevicePanelY, 210, row*4+row/2 );   // Pixel row
		DevicePanel.setBackground(Main.BackgColor);

		// Initialize Device Address panel
		PortAButton.setBackground(Main.BackgColor);
		PortAButton.setBounds(10, row*1, 100, row); // Pixel row
		PortAButton.addActionListener(this);
		PortBButton.setBackground(Main.BackgColor);
		PortBButton.setBounds(120, row*1, 100, row); // Pixel row
		PortBButton.addActionListener(this);

		PbusPortGroup.add(PortAButton);
		PbusPortGroup.add(PortBButton);

		DeviceAddressLabel.setText("Device Address");
		DeviceAddressLabel.setBounds(10, row*2, 100, row);
		SetColorAndFont(DeviceAddressLabel);

		DeviceAddressSpinner.setForeground(ForegColor);
		DeviceAddressSpinner.setFont(fnt);
		DeviceAddressSpinner.setBounds(110,row*2,40,row);  // Pixel row
		// Address changes go to stateChanged, which posts them only while this panel is visible.
		DeviceAddressSpinner.addChangeListener(this);
		DeviceAddressSpinner.addFocusListener(this);

		DeviceGlobalAddressCheckBox.setBounds(160,row*2,100,row); // Pixel row
		DeviceGlobalAddressCheckBox.setFont(fnt);
		DeviceGlobalAddressCheckBox.addItemListener(this);

		DeviceStatusLabel.setBounds(10,row*3,120,row); // Pixel row
		DeviceStatusLabel.setText("Device Com Status:");
		SetColorAndFont(DeviceStatusLabel);
		DeviceStatusValue.setBounds(130,row*3,200,row); // Pixel row

		DeviceHwVersionLabel.setBounds(10,row*4,120,row); // Pixel row
		DeviceHwVersionLabel.setText("Hardware Version:");
		SetColorAndFont(DeviceHwVersionLabel);
		DeviceHwVersionValue.setBounds(130,row*4,100,row); // Pixel row

		DeviceFwVersionLabel.setBounds(10,row*5,120,row); // Pixel row
		DeviceFwVersionLabel.setText("Firmware Version:");
		SetColorAndFont(DeviceFwVersionLabel);
		DeviceFwVersionValue.setBounds(130,row*5,100,row); // Pixel row

		// With no layout manager every child needs explicit bounds. The four blank labels get
		// none, so they stay zero-sized.
		DeviceAddressPanel.setLayout(null);
		DeviceAddressPanel.add(PortAButton);
		DeviceAddressPanel.add(PortBButton);
		DeviceAddressPanel.add(DeviceBlankLabel1);
		DeviceAddressPanel.add(DeviceAddressLabel);
		DeviceAddressPanel.add(DeviceAddressSpinner);
		DeviceAddressPanel.add(DeviceGlobalAddressCheckBox);
		DeviceAddressPanel.add(DeviceStatusLabel);
		DeviceAddressPanel.add(DeviceStatusValue);
		DeviceAddressPanel.add(DeviceBlankLabel2);
		DeviceAddressPanel.add(DeviceHwVersionLabel);
		DeviceAddressPanel.add(DeviceHwVersionValue);
		DeviceAddressPanel.add(DeviceBlankLabel3);
		DeviceAddressPanel.add(DeviceFwVersionLabel);
		DeviceAddressPanel.add(DeviceFwVersionValue);
		DeviceAddressPanel.add(DeviceBlankLabel4);


		Border DeviceAddressBorder = BorderFactory.createTitledBorder(blackLine, " Select P-Bus Device");
		DeviceAddressPanel.setBorder( DeviceAddressBorder );
		DeviceAddressPanel.setBounds( DeviceAddressPanelX, DeviceAddressPanelY, 290, row*6+row/2 );   // Pixel row
		DeviceAddressPanel.setBackground(Main.BackgColor);


		// Rows 15, 17 and 19 put the three buttons at y 300, 340 and 380.
		UploadButton.setBounds(10, 15*row, 250, row);  // Pixel row
		UploadButton.setText("Upload Now");
		InitButton(UploadButton);

		AbortButton.setBounds(10, 17*row, 250, row);  // Pixel row
		AbortButton.setText("Abort Upload");
		InitButton(AbortButton);

		ResetButton.setBounds(10, 19*row, 250, row);  // Pixel row
		ResetButton.setText("Reset Target");
		InitButton(ResetButton);

	} // End - Constructor


	/**
	 * Shared setup for the text fields: right-aligned, 6 columns, editable on white. The focus
	 * listener drives the HasFocus flags that keep UpdateUpload from overwriting an edit. The
	 * value listener makes a changed value restart the password timer.
	 */
	void InitField(JTextField field)
	{
		field.setFont(fnt);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setEditable(true);
		field.setColumns(6);
		field.setBackground(Color.white);
		field.addFocusListener(this);
		field.addPropertyChangeListener("value", this);

	}//initfield

   //=======================================================
   //                                       = SetupUpload
   //=======================================================
   //
	public void SetupUpload(short device, byte value1, byte value2, JButton ReturnButton)
	{
		// Clears the screen, then lets main.SetupPassword gate the upload screen; a return of 1
		// ends here before any upload widget is placed. Otherwise it resets xport's request and
		// update fields, places every widget, shows the panels that fit the stored target, and
		// selects the stored device type and port. value1 and value2 are only printed.
		System.out.println("DEBUG - Upload.SetupUpload() START, device "+device+", value1 "+value1+", value2 "+value2);
		main.SetupEmptyScreen();

		// contentPane and xport are static and may still be null, so they are taken from Main and
		// main here.
		if( contentPane == null )
		{
			contentPane = Main.contentPane;
		}
		if( xport == null )
		{
			xport = main.xport;
		}

		// A NullButton argument reuses the last return button; any other argument is remembered
		// for next time.
		if( ReturnButton == NullButton )
		{
			ReturnButton = PreviousReturnButton;
		}
		else
		{
			PreviousReturnButton = ReturnButton;
		}
		PendingButton = ReturnButton;
		if( main.SetupPassword( device, Main.UploadDisplay, ReturnButton, 1 ) == 1 )
		{
			return;
		}

		contentPane.add(ReturnButton);

		// Starts with no device or port request, with the stored string and sensor as the string
		// and battery requests. main's selections and xport's pending update targets are cleared.
		xport.DeviceRequest = 0;
		xport.PortRequest = 0;
		xport.StringRequest =(byte)xport.pbtUploadString;
		xport.VirtualStringRequest = 0;
		xport.BatteryRequest =(byte)xport.pbtUploadSensor;

		main.String = 0;
		main.Battery = 0;
		main.VirtualString = 0;
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.updateDevice = 0;


		contentPane.add(UploadTitle);
		contentPane.add(initializing);
		contentPane.add(fileNameLabel);
		contentPane.add(fileNameField);
		contentPane.add(fileStatusLabel);
		contentPane.add(fileStatusValue);
		contentPane.add(downloadStatusLabel);
		contentPane.add(downloadStatusValue);

		contentPane.add(downloadRecordNumberLabel);
		contentPane.add(downloadRecordNumberValue);
		contentPane.add(PicTypeLabel);
		contentPane.add(PicTypeValue);
		contentPane.add(BootloaderVersionLabel);
		contentPane.add(BootloaderVersionValue);
		contentPane.add(AttemptLabel);
		contentPane.add(AttemptValue);

		// Each panel is added and then hidden. UpdateTargetPanel runs before StringPanel and
		// BatteryPanel are added and hidden, so for target 3 those two start hidden. They appear
		// on the next UpdateUpload, which calls UpdateTargetPanel again.
		contentPane.add(SelectTargetPanel);
		contentPane.add(DeviceAddressPanel);
		HideDeviceAddressPanel();
		contentPane.add(DevicePanel);
		HideDevicePanel();
		contentPane.add(VersionPanel);
		UpdateTargetPanel();
		contentPane.add(StringPanel);
		HideStringBox();
		contentPane.add(BatteryPanel);
		HideSensorBox();


		// setSelected on a grouped radio button fires no ActionEvent, so restoring the stored
		// device type and port here posts nothing to xport.
		switch(xport.pbtUploadDeviceType)
		{
			case 1:
				if( !RimButton.isSelected() )
					RimButton.setSelected(true);
				break;

			case 2:
				if( !RomButton.isSelected() )
					RomButton.setSelected(true);
				break;

			case 3:
				if( !FcsButton.isSelected() )
					FcsButton.setSelected(true);
				break;
		}
		switch(xport.pbtUploadDevicePort)
		{
			case 1:
				if( !PortAButton.isSelected() )
					PortAButton.setSelected(true);
				break;

			case 2:
				if( !PortBButton.isSelected() )
					PortBButton.setSelected(true);
				break;
		}

		contentPane.add(UploadButton);
		contentPane.add(AbortButton);
		contentPane.add(ResetButton);
		main.allowDebug++;

		// Clamps to the spinner ranges: a stored string of 0 or 7 becomes 1, and a sensor of 0 or
		// 41 becomes 1. Setting a model fires stateChanged when the value differs, which posts the
		// string or sensor to xport and sets SkipUpdate to 10.
		if( (xport.pbtUploadString <= 0) || (xport.pbtUploadString > 6) )
		{
			xport.pbtUploadString =1;
		}
		StringSpinnerModel.setValue( new Integer(xport.pbtUploadString) );
		if( (xport.pbtUploadSensor <= 0) || (xport.pbtUploadSensor > 40) )
		{
			xport.pbtUploadSensor =1;
		}
		SensorSpinnerModel.setValue( new Integer(xport.pbtUploadSensor) );

		// Marks the upload screen as main's current display before the repaint.
		main.DisplayMode = Main.UploadDisplay;
		Main.contentPane.repaint();

	} //end - SetupUpload


	/**
	 * Shows the panels for pbtUploadTarget. 3 gives the version, string and sensor panels, and 5
	 * gives the version panel and both device panels. Any other value hides the string, sensor and
	 * version panels but leaves the device panels as they were. It also sets DeviceRequest: the
	 * device entity for target 5, otherwise 0. Called from SetupUpload and on every UpdateUpload.
	 */
	void UpdateTargetPanel()
	{
	  if(xport.pbtUploadTarget == 3 ) // if->batteries
	  {
		 if( !SensorButton.isSelected() )
		 {
			SensorButton.setSelected(true);
			SelectTargetPanel.repaint();
		 }
		 xport.DeviceRequest = 0;
		 ShowVersionBox();
		 ShowStringBox();
		 ShowSensorBox();
		 HideDeviceAddressPanel();
		 HideDevicePanel();
		}
		else if(xport.pbtUploadTarget == 5 ) // if->P-Bus devices
		{
			if( !PbusButton.isSelected() )
			{
				PbusButton.setSelected(true);
				SelectTargetPanel.repaint();
			}
			// setRequestedDevice also zeroes the battery, string and port requests, so a P-Bus
			// target never carries a string or battery request along with its device.
			xport.DeviceRequest = setRequestedDevice();
			ShowVersionBox();
			ShowDeviceAddressPanel();
			ShowDevicePanel();
			HideStringBox();
			HideSensorBox();
		}
		else
		{
			if( SensorButton.isSelected() )
			{
				SensorButton.setSelected(false);
				SelectTargetPanel.repaint();
			}
			if( PbusButton.isSelected() )
			{
				PbusButton.setSelected(false);
				SelectTargetPanel.repaint();
			}
			xport.DeviceRequest = 0;
			HideStringBox();
			HideSensorBox();
			HideVersionBox();
		}
	}

	/**
	 * Makes the string panel visible and syncs its reset box and spinner from xport. UpdateUpload
	 * later reads this panel's visibility to decide whether the selected string goes out as
	 * StringRequest.
	 */
	void ShowStringBox()
	{
		if( StringPanel.isVisible() == false )
			StringPanel.setVisible(true);
		// AWT Checkbox.setState fires no ItemEvent, so syncing the box to pbtUploadSendReset here
		// does not reach itemStateChanged or post anything.
		if( xport.pbtUploadSendReset == 1 )
		{
			if( SensorResetCheckBox.getState() != false )
			{
				SensorResetCheckBox.setState(false);
			}
		}
		else if( SensorResetCheckBox.getState() == false )
		{
			SensorResetCheckBox.setState(true);             // Turn Checkbox On
		}
		// Same 1 to 6 clamp as SetupUpload. When the value changes, setting the model fires
		// stateChanged, which posts the string to xport.
		if( (xport.pbtUploadString <= 0) || (xport.pbtUploadString > 6) )
		{
			xport.pbtUploadString =1;
		}
		StringSpinnerModel.setValue( new Integer(xport.pbtUploadString) );
	}
	void HideStringBox()
	{
		if( StringPanel.isVisible() == true )
			StringPanel.setVisible(false);
	}
	/**
	 * Shows the sensor panel and syncs the global address box from pbtUploadGlobalAddress: 2 is
	 * checked, anything else unchecked. The sensor spinner's enabled state changes only in
	 * itemStateChanged. BatteryPanel's visibility decides in UpdateUpload whether the sensor goes
	 * out as BatteryRequest.
	 */
	void ShowSensorBox()
	{
		if( BatteryPanel.isVisible() == false )
			BatteryPanel.setVisible(true);
		if( xport.pbtUploadGlobalAddress == 2 )
		{
			if( GlobalAddressCheckBox.getState() == false )
			{
				GlobalAddressCheckBox.setState(true);  // Turn Checkbox On
			}
		}
		else
		{
			if ( GlobalAddressCheckBox.getState() != false )
			{
				GlobalAddressCheckBox.setState(false);   // Turn Checkbox Off
			}
		}
	}
	void HideSensorBox()
	{
		if( BatteryPanel.isVisible() == true )
			BatteryPanel.setVisible(false);
	}
	void ShowDeviceAddressPanel()
	{
		if( DeviceAddressPanel.isVisible() == false )
			DeviceAddressPanel.setVisible(true);
	}
	void HideDeviceAddressPanel()
	{
		if( DeviceAddressPanel.isVisible() == true )
			DeviceAddressPanel.setVisible(false);
	}
	void ShowDevicePanel()
	{
		if( DevicePanel.isVisible() == false )
			DevicePanel.setVisible(true);
	}
	void HideDevicePanel()
	{
		if( DevicePanel.isVisible() == true )
			DevicePanel.setVisible(false);
	}
	/**
	 * Shows the version panel and treats 245 as "any version", separately for hardware and
	 * firmware. For 245 the field is disabled and the Any box checked; any other value enables the
	 * field and clears the box. setState fires no ItemEvent, so this only mirrors xport.
	 */
	void ShowVersionBox()
	{
		if( VersionPanel.isVisible() == false )
			VersionPanel.setVisible(true);
		if( xport.pbtUploadHardwareVersion == 245 )
		{
			if( HardwareVersionField.isEnabled() == true )
			{
				HardwareVersionField.setEnabled(false);
			}
			if( AnyHardwareVersion.getState() == false )
			{
				AnyHardwareVersion.setState(true);  // Turn Checkbox On
			}
		}
		else
		{
			if( HardwareVersionField.isEnabled() == false )
			{
				HardwareVersionField.setEnabled(true);
			}
			if ( AnyHardwareVersion.getState() != false )
			{
				AnyHardwareVersion.setState(false);   // Turn Checkbox Off
			}
		}
		if( xport.pbtUploadFirmwareVersion == 245 )
		{
			if( FirmwareVersionField.isEnabled() == true )
			{
				FirmwareVersionField.setEnabled(false);
			}
			if ( AnyFirmwareVersion.getState() == false )
			{
				AnyFirmwareVersion.setState(true);   // Turn Checkbox On
			}
		}
		else
		{
			if( FirmwareVersionField.isEnabled() == false )
			{
				FirmwareVersionField.setEnabled(true);
			}
			if( AnyFirmwareVersion.getState() != false )
			{
				AnyFirmwareVersion.setState(false);   // Turn Checkbox Off
			}
		}
	}
	void HideVersionBox()
	{
		if( VersionPanel.isVisible() == true )
			VersionPanel.setVisible(false);
	}

	/**
	 * Static so labels can be styled without an instance; gives each label the same colour and
	 * bold 12-point font.
	 */
	static void SetColorAndFont(JLabel Label)
	{
		Label.setForeground(Upload.ForegColor);
		Label.setFont(Upload.fnt);
	}

	/**
	 * Every button gets the same action command, so actionPerformed tells them apart by event
	 * source, not by command. Each button is wired to this instance's actionPerformed.
	 */
	void InitButton(JButton TheButton)
	{
		TheButton.setForeground(ForegColor);
		TheButton.setFont(fnt);
		TheButton.addActionListener(this);
		TheButton.setEnabled(true);
		TheButton.setActionCommand("Action");
		TheButton.setRolloverEnabled(true);
		TheButton.setBorder(Main.bevelBorder2);

	}


	/**
	 * Refreshes the screen from xport and is meant to be called repeatedly. Unless SkipUpdate is
	 * counting down, it recomputes the device index and refreshes the text fields the user is not
	 * editing, plus the status texts, counters and version readouts. It then re-syncs panels and
	 * selections with the stored target. Finally it sets StringRequest and BatteryRequest from
	 * whichever panels are visible.
	 */
	public void UpdateUpload( )
	{
		if( xport == null )
		{
			xport = main.xport;
		}
		if( rim == null )
		{
			rim = main.rim;
		}

		// Skipped calls return before any widget or request changes, so state posted by a handler
		// is not overwritten by older xport values while the count runs down.
		if( SkipUpdate > 0 )
		{
			SkipUpdate--;
			return;
		}


	  // Maps type, port and address to a slot. With addresses 1 to 4 and ports 1 and 2, RIM uses 1
	  // to 8, ROM 9 to 16, and CMI 16 plus the address. A RIM at address 3 on port B gives 3 +
	  // 4*(2-1) = 7; a ROM at address 2 on port A gives 8 + 2 + 0 = 10. Math.max treats port 0 as
	  // port A.
	  if(xport.pbtUploadDeviceType == 1 ) // if->Rim
	  {
		RemDeviceIndex =
				xport.pbtUploadDeviceAddress+4*(Math.max(xport.pbtUploadDevicePort,1)-1);
	  }
	  else if(xport.pbtUploadDeviceType == 2 ) // if->Rom
	  {
		RemDeviceIndex =
		8 + xport.pbtUploadDeviceAddress+4*(Math.max(xport.pbtUploadDevicePort,1)-1);
	  }
	  else if(xport.pbtUploadDeviceType == 3 ) // if->Fcs
	  {
		RemDeviceIndex = 16 + xport.pbtUploadDeviceAddress;
	  }
	  initializing.setText(util.InitializingOrDiscovering());

	  // The value listener is detached while the field is set, so this programmatic change does
	  // not reach propertyChange and restart the password timer on every refresh.
	  if( fileNameFieldHasFocus == 0 )
	  {
		fileNameField.removePropertyChangeListener("value", this );
		fileNameField.setValue(xport.downloadFileName);
		fileName = (StringBuffer)fileNameField.getValue();
		fileNameField.addPropertyChangeListener("value", this );
	  }

	  // Skipped while the field is being edited or the Any box is checked, so HardwareVersion
	  // keeps the user's value for itemStateChanged to restore. A stored 12 is shown as 1.2 and
	  // read back as 12.
	  if( (HardwareVersionFieldHasFocus == 0) && (AnyHardwareVersion.getState() == false) )
	  {
		HardwareVersionField.removePropertyChangeListener("value", this );
		HardwareVersionField.setValue(new Double(xport.pbtUploadHardwareVersion/10.0));
		HardwareVersion = (long)(((Number) HardwareVersionField.getValue()).doubleValue() * 10.0);
		HardwareVersionField.addPropertyChangeListener("value", this );
	  }

	  // Same tenths round trip for the firmware version, which unchecking AnyFirmwareVersion
	  // restores.
	  if( (FirmwareVersionFieldHasFocus == 0) && (AnyFirmwareVersion.getState() == false) )
	  {
		FirmwareVersionField.removePropertyChangeListener("value", this );
		FirmwareVersionField.setValue(new Double(xport.pbtUploadFirmwareVersion/10.0));
		FirmwareVersion = (long)(((Number) FirmwareVersionField.getValue()).doubleValue() * 10.0);
		FirmwareVersionField.addPropertyChangeListener("value", this );
	  }

	  // Both status codes are turned into text by FileStatus and UploadStatus below.
	  fileStatusValue.setText(FileStatus(xport.pbtFileStatus));
	  downloadStatusValue.setText(UploadStatus(xport.pbtUploadStatus));
	  // Re-run on every refresh so the panels track pbtUploadTarget as it changes.
	  UpdateTargetPanel();

	  // Shows "record of total" once a total is known, e.g. "57 of 300". While the total is 0 it
	  // shows only the record number.
	  if( xport.pbtTotalUploadRecords != 0)
	  {
		downloadRecordNumberValue.setText( util.ConvertUnsignedIntToText(xport.pbtUploadRecordNumber)+
														" of "
														+util.ConvertUnsignedIntToText(xport.pbtTotalUploadRecords));
	  }
	  else
	  {
		downloadRecordNumberValue.setText(util.ConvertUnsignedIntToText(xport.pbtUploadRecordNumber));
	  }
	  // For target 2 the version is in decimal tenths, so 23 shows as "2.3". For other targets
	  // each nibble is a hex digit, so 0x1A shows as "1.a", since Integer.toHexString uses lower
	  // case.
	  if( xport.pbtUploadTarget == 2 )
	  {
		// This is the bootloader version:
		BootloaderVersionValue.setText(Integer.toString(xport.pbtUploadBootloaderVersion/10)+
									  "."+Integer.toString(xport.pbtUploadBootloaderVersion%10));
	  }
	  else
	  {
		BootloaderVersionValue.setText(Integer.toHexString((xport.pbtUploadBootloaderVersion>>4)&0x0F)+
									  "."+Integer.toHexString(xport.pbtUploadBootloaderVersion&0x0F));
	  }


	  PicTypeValue.setText( util.ConvertUnsignedIntToText(xport.pbtUploadPicType) );
	  // Shown as break attempts / C1 attempts, e.g. "2/5".
	  AttemptValue.setText( util.ConvertUnsignedIntToText(xport.pbtUploadBreakAttempt)+"/"+util.ConvertUnsignedIntToText(xport.pbtUploadC1Attempt) );


	  // Indexed directly by the stored string and sensor, including 0 after a P-Bus target has
	  // cleared them.
	  StringStatusValue.setText(util.StringStatus(xport.pbtBatStringStatus[xport.pbtUploadString]));
	  StringStatusValue.setForeground(util.StringStatusColor(xport.pbtBatStringStatus[xport.pbtUploadString]));
	  SensorStatusValue.setText(xport.BatteryStatus(xport.pbtBatBatterySensorStatus[xport.pbtUploadString][xport.pbtUploadSensor]));
	  SensorStatusValue.setForeground(xport.BatteryStatusColor(xport.pbtBatBatterySensorStatus[xport.pbtUploadString][xport.pbtUploadSensor]));

	  // Three nibbles as hex digits, with a point before the last: 0x123 shows as "12.3". Bits
	  // above 11 are dropped.
	  HardwareVersionValue.setText(Integer.toHexString((xport.pbtBatBatterySensorHardwareVersion[xport.pbtUploadString][xport.pbtUploadSensor]>>8)&0x0F)+
								   Integer.toHexString((xport.pbtBatBatterySensorHardwareVersion[xport.pbtUploadString][xport.pbtUploadSensor]>>4)&0x0F)+
								   "."+Integer.toHexString(xport.pbtBatBatterySensorHardwareVersion[xport.pbtUploadString][xport.pbtUploadSensor]&0x0F) );


	  // Zero means no version read yet. Otherwise the version shows as four nibbles in the form
	  // "hh.hh", so 0x0105 shows as "01.05".
	  if( xport.pbtBatBatterySensorVersion[xport.pbtUploadString][xport.pbtUploadSensor] == 0 )
	  {
		FirmwareVersionValue.setText("Unknown");
	  }
	  else
	  {
	   FirmwareVersionValue.setText(Integer.toHexString((xport.pbtBatBatterySensorVersion[xport.pbtUploadString][xport.pbtUploadSensor]>>12)&0x0F)+
								 Integer.toHexString((xport.pbtBatBatterySensorVersion[xport.pbtUploadString][xport.pbtUploadSensor]>>8)&0x0F)+
								 "."+  Integer.toHexString((xport.pbtBatBatterySensorVersion[xport.pbtUploadString][xport.pbtUploadSensor]>>4)&0x0F)
								 +Integer.toHexString(xport.pbtBatBatterySensorVersion[xport.pbtUploadString][xport.pbtUploadSensor]&0x0F) );
	  }

		// Moves the spinner only when the user is not on it, the device panel is visible and an
		// address is stored. A different value fires stateChanged, which posts the address with
		// operation 41 and sets SkipUpdate to 10.
		if( (DeviceAddressSpinnerHasFocus == 0) && (DeviceAddressPanel.isVisible()) )
		{
			if(xport.pbtUploadDeviceAddress != 0)
			{
				DeviceAddressSpinnerModel.setValue( new Integer(xport.pbtUploadDeviceAddress) );
			}
		}
		// Com status 1 is Normal, 2 is Failed, anything else is Unknown.
		if( xport.RIMpbtEntityComStatus[RemDeviceIndex] == 1 )
		{
			DeviceStatusValue.setText("Normal");
		}
		else if( xport.RIMpbtEntityComStatus[RemDeviceIndex] == 2 )
		{
			DeviceStatusValue.setText("Failed");
		}
		else
		{
			DeviceStatusValue.setText("Unknown");
		}
		DeviceHwVersionValue.setText(xport.RimHardwareVersion[RemDeviceIndex].toString());

		// During status 8 (Uploading, per UploadStatus) the device firmware version is blanked and
		// its stored text emptied. Afterwards the label shows only what is written into that
		// buffer later.
		if( xport.pbtUploadStatus == 8 )
		{
			DeviceFwVersionValue.setText(" ");
			xport.RimFirmwareVersion[RemDeviceIndex].setLength(0);

		}
		else
		{
			DeviceFwVersionValue.setText( xport.RimFirmwareVersion[RemDeviceIndex].toString() );
		}

		// Global address 2 hides the per-device readouts and takes the per-sensor rows out of
		// BatteryPanel; both readouts describe one addressed unit.
		if( xport.pbtUploadGlobalAddress == 2 )
		{
			if( DeviceStatusLabel.isVisible() )
				DeviceStatusLabel.setVisible(false);
			if( DeviceStatusValue.isVisible() )
				DeviceStatusValue.setVisible(false);
			if( DeviceFwVersionLabel.isVisible() )
				DeviceFwVersionLabel.setVisible(false);
			if( DeviceFwVersionValue.isVisible() )
				DeviceFwVersionValue.setVisible(false);
			if( DeviceHwVersionLabel.isVisible() )
				DeviceHwVersionLabel.setVisible(false);
			if( DeviceHwVersionValue.isVisible() )
				DeviceHwVersionValue.setVisible(false);

			BatteryPanel.remove(SensorStatusLabel);
			BatteryPanel.remove(SensorStatusValue);
			BatteryPanel.remove(HardwareVersionLabel);
			BatteryPanel.remove(HardwareVersionValue);
			BatteryPanel.remove(FirmwareVersionLabel);
			BatteryPanel.remove(FirmwareVersionValue);
		}
		else
		{
			if( DeviceStatusLabel.isVisible() == false )
				DeviceStatusLabel.setVisible(true);
			if( DeviceStatusValue.isVisible() == false )
				DeviceStatusValue.setVisible(true);
			if( DeviceFwVersionLabel.isVisible() == false )
				DeviceFwVersionLabel.setVisible(true);
			if( DeviceFwVersionValue.isVisible() == false )
				DeviceFwVersionValue.setVisible(true);
			if( DeviceHwVersionLabel.isVisible() == false )
				DeviceHwVersionLabel.setVisible(true);
			if( DeviceHwVersionValue.isVisible() == false )
				DeviceHwVersionValue.setVisible(true);


			// Container.add first removes a component from its current parent, so re-adding the
			// six rows on every refresh does not duplicate them. Likewise, the remove calls above
			// do nothing when the rows are already out.
			BatteryPanel.add(SensorStatusLabel);
			BatteryPanel.add(SensorStatusValue);
			BatteryPanel.add(HardwareVersionLabel);
			BatteryPanel.add(HardwareVersionValue);
			BatteryPanel.add(FirmwareVersionLabel);
			BatteryPanel.add(FirmwareVersionValue);
		}

		// For a P-Bus target, out-of-range values are forced to defaults before the widgets are
		// synced: port to 1 (A), device type to 3 (CMI), global address to 1. setSelected and
		// setState fire no ActionEvent or ItemEvent, so this sync posts nothing.
		if( xport.pbtUploadTarget == 5 )
		{
			// Check the port selection
			if( (xport.pbtUploadDevicePort < 1) || (xport.pbtUploadDevicePort > 2) )
			{
				xport.pbtUploadDevicePort = 1;
			}
			switch( xport.pbtUploadDevicePort )
			{
				case 1:
					if( !PortAButton.isSelected() )
						PortAButton.setSelected(true);
					break;
				case 2:
					if( !PortBButton.isSelected() )
						PortBButton.setSelected(true);
					break;
			}

			// Check the device selection
			if( (xport.pbtUploadDeviceType < 1) || (xport.pbtUploadDeviceType > 3) )
			{
				xport.pbtUploadDeviceType = 3;
			}
			switch( xport.pbtUploadDeviceType )
			{
				case 1:
					if( !RimButton.isSelected() )
						RimButton.setSelected(true);
					break;
				case 2:
					if( !RomButton.isSelected() )
						RomButton.setSelected(true);
					break;
				case 3:
					if( !FcsButton.isSelected() )
						FcsButton.setSelected(true);
					break;
			}
			// Check the device address
			if( (xport.pbtUploadGlobalAddress < 1) || (xport.pbtUploadGlobalAddress > 2) )
			{
				xport.pbtUploadGlobalAddress = 1;
			}
			if( xport.pbtUploadGlobalAddress == 2 )
			{
				if( DeviceGlobalAddressCheckBox.getState() == false )
					DeviceGlobalAddressCheckBox.setState(true);
				// The spinner is disabled while all addresses are selected, matching what
				// itemStateChanged does when the box is clicked.
				DeviceAddressSpinner.setEnabled(false);
			}
			else
			{
				if ( DeviceGlobalAddressCheckBox.getState() != false )
				{
					DeviceGlobalAddressCheckBox.setState(false);
				}
				DeviceAddressSpinner.setEnabled(true);
			}
			// String and sensor are cleared for P-Bus targets. ShowStringBox and SetupUpload turn
			// that 0 back into 1 when the sensor target returns.
			xport.pbtUploadString = 0;
			xport.pbtUploadSensor = 0;
		}
		contentPane.repaint();
		// The string and battery requests follow the selection only while their panels are shown,
		// so a P-Bus target or no target requests neither.
		if( StringPanel.isVisible() )
		{
		   main.String = xport.pbtUploadString;
		   xport.StringRequest = (byte)xport.pbtUploadString;
		}
		else
		{
		   main.String = 0;
		   xport.StringRequest = 0;
		}
		if( BatteryPanel.isVisible() )
		{
		   main.Battery = xport.pbtUploadSensor;
		   xport.BatteryRequest = (byte)xport.pbtUploadSensor;
		}
		else
		{
		   main.Battery = 0;
		   xport.BatteryRequest = 0;
		}

	}//end - UpdateUpload

   //=======================================================
   //                                      = FileStatus
   //=======================================================
   //
	public String FileStatus(int Value)
	{
		// Maps a file status code to display text. Codes 0 to 7 describe the file check, and 101
		// to 113 carry the same messages as UploadStatus. Anything else, such as 8 or 100, gives
		// "Undefined Value". Code 5 has no text of its own and shows as " 5 ".
		String Message;
		if( Value == 0 )
		{
			Message = "Uninitialized";
		}
		else if( Value == 1 )
		{
			Message = "Enter File Name";
		}
		else if( Value == 2 )
		{
			Message = "New Name Entered";
		}
		else if( Value == 3 )
		{
			Message = "File Found";
		}
		else if( Value == 4 )
		{
			Message = "File Not Found";
		}
		else if( Value == 5 )
		{
			Message = " 5 ";
		}
		else if( Value == 6 )
		{
			Message = "Checking File Records";
		}
		else if( Value == 7 )
		{
			Message = "File OK";
		}
		else if( Value == 101 )
		{
			Message = "No Response from Target - Retrying";
		}
		else if( Value == 102 )
		{
			Message = "Initial 'K' not received - Retrying";
		}
		else if( Value == 103 )
		{
			Message = "Initial 'K' was not 'K' - Upload Aborted";
		}
		else if( Value == 104 )
		{
			Message = "No response after resending record - Upload Aborted";
		}
		else if( Value == 105 )
		{
			Message = "'N' received after sending record - Upload Aborted";
		}
		else if( Value == 106 )
		{
			Message = "Received bad response after sending record - Upload Aborted";
		}
		else if( Value == 107 )
		{
			Message = "Checksum error in Hex file - Upload Aborted";
		}
		else if( Value == 108 )
		{
			Message = "No response from Target - Upload Failed";
		}
		else if( Value == 109 )
		{
			Message = "Upload Aborted by user";
		}
		else if( Value == 110 )
		{
			Message = "Not Supported - Upload Aborted";
		}
		else if( Value == 111 )
		{
			Message = "Checksum Error in Initial Handshake - Retrying";
		}
		else if( Value == 112 )
		{
			Message = "Timeout waiting for Bootloader Version - Retrying";
		}
		else if( Value == 113 )
		{
			Message = "Hex file contains invalid interrupt vector - Upload Aborted";
		}
		else
		{
			Message = "Undefined Value";
		}
		return( Message );
	}//end FileStatus()

   //=======================================================
   //                                      = UploadStatus
   //=======================================================
   //
	public String UploadStatus(int Value)
	{
		// Maps an upload status code to display text, e.g. 8 gives "Uploading". The known codes
		// are 0 to 8, 10, 19 and 101 to 116; 9 and 11 to 18 fall through to "Undefined Value".
		// Codes 114 to 116 exist only here, not in FileStatus.
		String Message;
		if( Value == 0 )
		{
			Message = "Uninitialized";
		}
		else if( Value == 1 )
		{
			Message = "Ready - Push 'Upload Now' to start";
		}
		else if( Value == 2 )
		{
			Message = "Waiting to run";
		}
		else if( Value == 3 )
		{
			Message = "Received the 'K'";
		}
		else if( Value == 4 )
		{
			Message = "File Not Found - Upload Aborted";
		}
		else if( Value == 5 )
		{
			Message = "Sending the 'C1'";
		}
		else if( Value == 6 )
		{
			Message = "Checking Hex File";
		}
		else if( Value == 7 )
		{
			Message = "Sending Target Reset";
		}
		else if( Value == 8 )
		{
			Message = "Uploading";
		}
		else if( Value == 10 )
		{
			Message = "Upload Completed - No nonrecoverable errors";
		}
		else if( Value == 19 )
		{
			Message = "Reset Completed - No nonrecoverable errors";
		}
		else if( Value == 101 )
		{
			Message = "No Response from Target - Retrying";
		}
		else if( Value == 102 )
		{
			Message = "Initial 'K' not received - Retrying";
		}
		else if( Value == 103 )
		{
			Message = "Initial 'K' was not 'K' - Upload Aborted";
		}
		else if( Value == 104 )
		{
			Message = "No response after resending record - Upload Aborted";
		}
		else if( Value == 105 )
		{
			Message = "'N' received after sending record - Upload Aborted";
		}
		else if( Value == 106 )
		{
			Message = "Received bad response after sending record - Upload Aborted";
		}
		else if( Value == 107 )
		{
			Message = "Checksum error in Hex file - Upload Aborted";
		}
		else if( Value == 108 )
		{
			Message = "No response from Target - Upload Failed";
		}
		else if( Value == 109 )
		{
			Message = "Upload Aborted by user";
		}
		else if( Value == 110 )
		{
			Message = "Not Supported - Upload Aborted";
		}
		else if( Value == 111 )
		{
			Message = "Checksum Error in Initial Handshake - Retrying";
		}
		else if( Value == 112 )
		{
			Message = "Timeout waiting for Bootloader Version - Retrying";
		}
		else if( Value == 113 )
		{
			Message = "Hex file contains invalid interrupt vector - Upload Aborted";
		}
		else if( Value == 114 )
		{
			Message = "Battery Sensor polling failed to stop - Upload Aborted";
		}
		else if( Value == 115 )
		{
			Message = "P-Bus polling failed to stop - Upload Aborted";
		}
		else if( Value == 116 )
		{
			Message = "Unknown Device TYpe - Upload Aborted";
		}
		else
		{
			Message = "Undefined Value";
		}
		return( Message );
	}//end UploadStatus()

   //=======================================================
   //                                      = getDeviceEntity
   //=======================================================
   //
 	int getDeviceEntity()
 	{
	  // Builds a device entity number from type, port and address. RIM starts at 110, ROM at 120
	  // and CMI at 130, plus the address; RIM and ROM also add 4 per port after A. A ROM at
	  // address 2 on port B gives 120 + 2 + 4 = 126, and an unknown type gives 0. Unlike
	  // RemDeviceIndex, port 0 is not treated as port A here, so it subtracts 4.
	  int DeviceEntity = 0;
	  if(xport.pbtUploadDeviceType == 1 )
	  {
		DeviceEntity = 110
				+xport.pbtUploadDeviceAddress
				+4*(xport.pbtUploadDevicePort-1);
	  }
	  else if(xport.pbtUploadDeviceType == 2 )
	  {
		DeviceEntity = 120
				+xport.pbtUploadDeviceAddress
				+4*(xport.pbtUploadDevicePort-1);
	  }
	  else if(xport.pbtUploadDeviceType == 3 )
	  {
		DeviceEntity = 130+xport.pbtUploadDeviceAddress;
	  }
	  return(DeviceEntity);
	} //end getDeviceEntity()

   //=======================================================
   //                                  = setRequestedDevice
   //=======================================================
   //
   	int setRequestedDevice()
	{
		// Returns the entity for DeviceRequest and zeroes the battery, string and port requests,
		// so the caller's device request is the only one outstanding.
		int DevEntity = getDeviceEntity();
		xport.BatteryRequest = 0;
		xport.StringRequest = 0;
		xport.PortRequest = 0;
		return(DevEntity);
	} // End - setRequestedDevice

	//==============
	// ActionEvent
	//==============
	//
	public void actionPerformed(ActionEvent e)
	{

	  // Handles the three command buttons, the two target buttons, the three device type buttons
	  // and the two port buttons. Each branch sets updateOperation after the other update fields
	  // it writes, and unknown sources return at once. Every recognised click then zeroes
	  // StringRequest and BatteryRequest and, unless a countdown is running, sets SkipUpdate to 4.
	  Object object = e.getSource();

	  System.out.println("DEBUG - Upload.actionPerformed()");
	  // Every action event restarts main's password timer, even one from an unrecognised source.
	  main.RestartPasswordTimer();
	  if(object == UploadButton)
	  {
		System.out.println("DEBUG - Upload.actionPerformed() pbtUploadTarget "+xport.pbtUploadTarget);

		// Refuses to start without a target. It also refuses while the file name field still has
		// focus, because that edit is committed and posted only in focusLost.
		if( xport.pbtUploadTarget == 0 )
		{
			main.DispConErr("Upload Target not Selected?");
			return;
		}
		if( fileNameFieldHasFocus == 1 )
		{
			main.DispConErr("Save the File Name and press 'Upload Now' button again");
			return;
		}
		// Object 120 with updateValue 2 for Upload Now; Reset uses value 3 and Abort value 1 on
		// the same object. The target, device type, address, port, string and sensor go along in
		// the remaining update fields.
		xport.updateObject = 120;
		xport.updateValue = 2;
		xport.update2ndValue = xport.pbtUploadTarget;
		xport.update3rdValue = xport.pbtUploadDeviceType;
		xport.updateParam2 = (byte)xport.pbtUploadDeviceAddress;
		xport.updateParam = (byte)xport.pbtUploadDevicePort;
		xport.updateString = xport.pbtUploadString;
		xport.updateBattery = (byte)xport.pbtUploadSensor;
		xport.updateOperation = 8;

	  } // End -> Upload Button
	  else if(object == ResetButton)
	  {
		System.out.println("DEBUG - Upload.actionPerformed() pbtUploadTarget "+xport.pbtUploadTarget);
		// Reset checks only for a target; focus in the file name field does not matter here.
		if( xport.pbtUploadTarget == 0 )
		{
			main.DispConErr("Upload Target not Selected?");
			return;
		}
		// Reset sends the same fields as upload.
		xport.updateObject = 120;
		xport.updateValue = 3;
		xport.update2ndValue = xport.pbtUploadTarget;
		xport.update3rdValue = xport.pbtUploadDeviceType;
		xport.updateParam2 = (byte)xport.pbtUploadDeviceAddress;
		xport.updateParam = (byte)xport.pbtUploadDevicePort;
		xport.updateString = xport.pbtUploadString;
		xport.updateBattery = (byte)xport.pbtUploadSensor;
		xport.updateOperation = 8;
	  } // end -> Reset Button
	  else if(object == AbortButton)
	  {
		System.out.println("DEBUG - Upload.actionPerformed() pbtUploadTarget "+xport.pbtUploadTarget);
		// Abort sends only object 120 with value 1, with no target check and no device fields.
		xport.updateObject = 120;
		xport.updateValue = 1;
		xport.updateOperation = 8;
	  } // end -> Abort Button

	  else if(object == SensorButton)
	  {
		System.out.println("DEBUG - Upload.actionPerformed() Sensor Button");
		// Switching to battery sensors drops the device request and port, then posts target 3 as
		// object 122 with the current string and sensor. SkipUpdate 20 holds off refreshes longer
		// than the usual 4.
		SensorButton.setSelected(true);
		HideDeviceAddressPanel();
		HideDevicePanel();
		xport.DeviceRequest = 0;
		xport.pbtUploadDevicePort = 0;
		ShowStringBox();
		ShowSensorBox();
		ShowVersionBox();
		xport.updateString = xport.pbtUploadString;
		xport.updateBattery = (byte)xport.pbtUploadSensor;
		xport.updateValue = 3;
		xport.pbtUploadTarget = 3;
		xport.updateObject = 122;
		xport.updateOperation = 8;
		SkipUpdate = 4 * 5;
	  }
	  else if(object == PbusButton)
	  {
		System.out.println("DEBUG - Upload.actionPerformed() P-Bus Button");
		PbusButton.setSelected(true);
		// The P-Bus target posts target 5 as object 122, with the device type reset to 3 (CMI),
		// the port to A, and the string and sensor cleared.
		xport.DeviceRequest = setRequestedDevice();
		xport.pbtUploadDevicePort = 1;
		ShowDeviceAddressPanel();
		ShowDevicePanel();
		xport.updateString = 0;
		xport.updateBattery = 0;
		HideStringBox();
		HideSensorBox();
		ShowVersionBox();
		xport.pbtUploadString =0;
		xport.pbtUploadSensor =0;
		xport.updateValue = 5;						// Target

		xport.pbtUploadTarget = 5;
		xport.pbtUploadDeviceType = 3;						// Device Type
		xport.pbtUploadDevicePort = 1;									// Target Port
		xport.updateObject = 122;
		xport.updateOperation = 8;
		SkipUpdate = 4 * 5;
	  }
	  else if(object == RimButton)
	  {
		RimButton.setSelected(true);
		xport.updateObject = 118;
		// RIM and ROM accept addresses up to 4, so a larger stored address is cut to 4 before the
		// type change goes out as object 118 with operation 41.
		if( xport.pbtUploadDeviceAddress > 4 )
		  xport.pbtUploadDeviceAddress = 4;
		xport.pbtUploadDeviceType = 1;
		xport.updateValue = xport.pbtUploadDeviceType;
		xport.DeviceRequest = setRequestedDevice();
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.pbtUploadString =0;
		xport.pbtUploadSensor =0;
		xport.updateOperation = 41;
	  }
	  else if(object == RomButton)
	  {
		RomButton.setSelected(true);
		xport.updateObject = 118;
		if( xport.pbtUploadDeviceAddress > 4 )
		  xport.pbtUploadDeviceAddress = 4;
		xport.pbtUploadDeviceType = 2;
		xport.updateValue = xport.pbtUploadDeviceType;
		xport.DeviceRequest = setRequestedDevice();
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.pbtUploadString =0;
		xport.pbtUploadSensor =0;
		xport.updateOperation = 41;
	  }
	  else if(object == FcsButton)
	  {
		FcsButton.setSelected(true);
		// CMI keeps the stored address, which may be up to 6.
		xport.updateObject = 118;
		xport.pbtUploadDeviceType = 3;
		xport.updateValue = xport.pbtUploadDeviceType;
		xport.DeviceRequest = setRequestedDevice();
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.pbtUploadString =0;
		xport.pbtUploadSensor =0;
		xport.updateOperation = 41;
	  }
	  else if(object == PortAButton)
	  {
		PortAButton.setSelected(true);
		// The port change goes out as object 116 with the new port as value, and DeviceRequest is
		// recomputed for that port.
		xport.updateObject = 116;
		xport.updateValue = xport.pbtUploadDevicePort = 1;
		xport.DeviceRequest = setRequestedDevice();
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.pbtUploadString =0;
		xport.pbtUploadSensor =0;
		xport.updateOperation = 8;
	  }
	  else if(object == PortBButton)
	  {
		PortBButton.setSelected(true);
		xport.updateObject = 116;
		xport.updateValue = xport.pbtUploadDevicePort = 2;
		xport.DeviceRequest = setRequestedDevice();
		xport.updateString = 0;
		xport.updateBattery = 0;
		xport.pbtUploadString =0;
		xport.pbtUploadSensor =0;
		xport.updateOperation = 8;
	  }
	  else
	  {
	      return;
	  }
	  xport.StringRequest = 0;
	  xport.BatteryRequest = 0;
	  // Leaves a running countdown alone, including the 20 just set by a target button; otherwise
	  // starts a 4-call skip.
	  if( SkipUpdate == 0 )
	  {
		SkipUpdate = 4 ;		// Skip Updates until after loading message
	  }
	}//end actionPerformed()


	//=========
	// ItemEvent
	//=========
	//
	public void itemStateChanged(ItemEvent e)
	{
	  	// Handles the five checkboxes. A state change of 1 (ItemEvent.SELECTED) means the box was
	  	// checked. AWT Checkbox.setState does not fire this event, so the syncing in the Show
	  	// methods and UpdateUpload never arrives here. Recognised boxes end by clearing the string
	  	// and battery update fields and setting SkipUpdate to 4.
	  	Object source = e.getSource();

		System.out.println("DEBUG - Upload.itemStateChanged()");
		main.RestartPasswordTimer();

	  	if( source == AnyHardwareVersion )
	  	{
			// See if Any Hardware Version  Checkbox is Checked
			if( e.getStateChange() == 1 ) // Checked
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Any Hardware Version Checked");
				HardwareVersionField.setEnabled(false);
				// 245 stands for any hardware version. Unchecking restores the last value typed
				// into the field, in tenths, and either value goes out as object 125.
				xport.pbtUploadHardwareVersion =245;
			}
			else
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Any Hardware Version Unchecked");
				HardwareVersionField.setEnabled(true);
				xport.pbtUploadHardwareVersion = (int)HardwareVersion;
			} // End - See if Any Hardware Version Checkbox is Checked
			xport.updateValue = xport.pbtUploadHardwareVersion;
			xport.updateObject = 125;
			xport.updateOperation = 8;
		}
	  	else if( source == AnyFirmwareVersion )
	  	{
			if( e.getStateChange() == 1 ) // Checked
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Any Firmware Version Checked");
				FirmwareVersionField.setEnabled(false);
				xport.pbtUploadFirmwareVersion = 245;
			}
			else
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Any Firmware Version Unchecked");
				FirmwareVersionField.setEnabled(true);
				// Firmware works the same way, restoring FirmwareVersion and posting as object
				// 126.
				xport.pbtUploadFirmwareVersion = (int)FirmwareVersion;
			} // End - See if Any Firmware Version Checkbox is Checked
			xport.updateValue = xport.pbtUploadFirmwareVersion;
			xport.updateObject = 126;
			xport.updateOperation = 8;
		}
		else if( source == SensorResetCheckBox )
		{
			if( e.getStateChange() == 1 ) // Checked
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Sensor Reset Checked");
				// Checked sends pbtUploadSendReset 2 and unchecked sends 1, as object 127 with
				// operation 41.
				xport.pbtUploadSendReset = 2;
			}
			else
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Sensor Reset Unchecked");
				xport.pbtUploadSendReset = 1;
			}
			xport.updateValue = xport.pbtUploadSendReset;
			xport.updateObject = 127;
			xport.updateOperation = 41;
		}
		else if( source == GlobalAddressCheckBox )
		{
			if( e.getStateChange() == 1 ) // Checked
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Global Address Checked");
				// All sensors in the string: the sensor spinner is disabled and 2 goes out as
				// object 119. Unchecking re-enables it and sends 1.
				SensorSpinner.setEnabled(false);
				xport.pbtUploadGlobalAddress = 2;
			}
			else
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Global Address Unchecked");
				SensorSpinner.setEnabled(true);
				xport.pbtUploadGlobalAddress = 1;
			}
			xport.updateValue = xport.pbtUploadGlobalAddress;
			xport.updateObject = 119;
			xport.updateOperation = 8;
		}
		else if( source == DeviceGlobalAddressCheckBox )
		{
			if( e.getStateChange() == 1 ) // Checked
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Device Global Address Checked");
				DeviceAddressSpinner.setEnabled(false);
				// Posts object 119 only when the stored value actually changes. The tail below
				// still clears the string and battery fields and sets SkipUpdate either way.
				if ( xport.pbtUploadGlobalAddress != 2 )
				{
					xport.updateValue = xport.pbtUploadGlobalAddress = 2;
					xport.updateObject = 119;
					xport.updateOperation = 8;
				}
			}
			else
			{
				System.out.println("DEBUG - Upload.itemStateChanged() Device Global Address Unchecked");
				DeviceAddressSpinner.setEnabled(true);
				if ( xport.pbtUploadGlobalAddress != 1 )
				{
					xport.updateValue = xport.pbtUploadGlobalAddress = 1;
					xport.updateObject = 119;
					xport.updateOperation = 8;
				}
			}
		}
		else
		{
			return;
		}
		xport.updateString = 0;
		xport.updateBattery = 0;

		SkipUpdate = 4 ;		// Skip Updates until after loading message

	} //end - itemStateChanged()


	//=========
	// Focus Event
	//=========
	//
	public void focusGained(FocusEvent e)
	{
	  // Marks which editable field or spinner has focus. UpdateUpload reads the file name, version
	  // and address flags to avoid overwriting a value under edit, and focusLost clears them.
	  Object obj = e.getSource();
	  System.out.println("DEBUG - Upload.focusGained()");

	  main.RestartPasswordTimer();

   	  if(obj == fileNameField)
	  {
		 fileNameFieldHasFocus = 1;
	  } // End -> fileNameField - GAIN FOCUS
	  else if(obj == HardwareVersionField)
	  {
		 HardwareVersionFieldHasFocus = 1;
	  } // End -> Gain Focus HardwareVersionField
	  else if(obj == FirmwareVersionField)
	  {
		 FirmwareVersionFieldHasFocus = 1;
	  } // End -> Gain Focus FirmwareVersionField
	  else if(obj == DeviceAddressSpinner)
	  {
		 DeviceAddressSpinnerHasFocus = 1;
	  } // End -> Gain Focus DeviceAddressSpinner
	  else if(obj == StringSpinner)
	  {
		 StringSpinnerHasFocus = 1;
	  } // End -> Gain Focus StringSpinner
	  else if(obj == SensorSpinner)
	  {
		 SensorSpinnerHasFocus = 1;
	  } // End -> Gain Focus SensorSpinner

	} // End - focusGained()

	//=========
	// Focus Event
	//=========
	//
	public void focusLost(FocusEvent e)
	{
	  // When a text field loses focus its text is committed and compared with xport; if it
	  // differs, a modal Yes/No dialog decides whether to post it. The HasFocus flag is cleared
	  // whether or not the text parsed. Every recognised source, spinners included, ends by
	  // clearing the string and battery update fields and setting SkipUpdate to 4.
	  int result;
	  Object obj = e.getSource();
	  System.out.println("DEBUG - Upload.focusLost()");

	  main.RestartPasswordTimer();
   	  if(obj == fileNameField)
	  {
		try
		{
			// commitEdit throws ParseException when the text cannot be turned into a value. The
			// catch only prints, and the field's value stays as it was.
			fileNameField.commitEdit();
			fileName = (StringBuffer)fileNameField.getValue();
			if( !xport.downloadFileName.toString().equals( fileName.toString() ) )
			{
				result =
				JOptionPane.showConfirmDialog(UploadTitle, "Save Changes?",
					"Upload File Name",
					JOptionPane.YES_NO_OPTION );

				if( result == JOptionPane.YES_OPTION )
				{
					// updateText gets its own copy, while downloadFileName takes the field's
					// StringBuffer object itself. Object 121 goes out with operation 7.
					xport.updateText = new StringBuffer(fileName.toString());
					xport.downloadFileName = fileName;
					xport.updateObject = 121;
					xport.updateOperation = 7;
				}
			}
		}
		catch( ParseException err )
		{
			System.out.println("File Name Error?");
		}
		fileNameFieldHasFocus = 0;
	  } // End -> fileNameField - LOST FOCUS
	  else if(obj == HardwareVersionField)
	  {
		try
		{
			HardwareVersionField.commitEdit();
			// Typed text is turned into tenths, e.g. 2.5 becomes 25, and compared with xport.
			// Answering No leaves xport unchanged; with the flag cleared, UpdateUpload puts the
			// stored value back once the 4 skipped refreshes have passed.
			HardwareVersion = (long)(((Number) HardwareVersionField.getValue()).doubleValue() * 10.0);
			if( xport.pbtUploadHardwareVersion != HardwareVersion )
			{
				result =
				JOptionPane.showConfirmDialog(UploadTitle, "Save Changes?",
					"Hardware Version",
					JOptionPane.YES_NO_OPTION );

				if( result == JOptionPane.YES_OPTION )
				{
					xport.updateValue = xport.pbtUploadHardwareVersion = (int)HardwareVersion;
					xport.updateObject = 125;
					xport.updateOperation = 8;
				}
			}
		}
		catch( ParseException err )
		{
			System.out.println("Hardware Version Error?");
		}
		HardwareVersionFieldHasFocus = 0;
	  } // End -> Loss Focus HardwareVersionField
	  else if(obj == FirmwareVersionField)
	  {
		try
		{
			FirmwareVersionField.commitEdit();
			FirmwareVersion = (long)(((Number) FirmwareVersionField.getValue()).doubleValue() * 10.0);
			if( xport.pbtUploadFirmwareVersion != FirmwareVersion )
			{
				result =
				JOptionPane.showConfirmDialog(UploadTitle, "Save Changes?",
			    "Firmware Version",
			    JOptionPane.YES_NO_OPTION );
				if( result == JOptionPane.YES_OPTION )
				{
					// Yes stores the new firmware value in xport and posts it as object 126, as
					// the hardware branch does with object 125.
					xport.updateValue = xport.pbtUploadFirmwareVersion = (int)FirmwareVersion;
					xport.updateObject = 126;
					xport.updateOperation = 8;
				}
			}
		}
		catch( ParseException err )
		{
			System.out.println("Firmware Version Error?");
		}
		FirmwareVersionFieldHasFocus = 0;
	  } // End -> Lost Focus FirmwareVersionField
	  else if(obj == DeviceAddressSpinner)
	  {
		// Spinner focus loss posts nothing itself, but still runs the tail below.
		DeviceAddressSpinnerHasFocus = 0;
	  } // End -> Loose Focus DeviceAddressSpinner
	  else if(obj == StringSpinner)
	  {
		StringSpinnerHasFocus = 0;
	  } // End -> Loose Focus StringSpinner
	  else if(obj == SensorSpinner)
	  {
		SensorSpinnerHasFocus = 0;
	  } // End -> Loose Focus SensorSpinner
	  else
	  {
		return;
	  }
	  xport.updateString = 0;
	  xport.updateBattery = 0;

	  SkipUpdate = 4 ;		// Skip Updates until after loading message
	}//end - focusLost()

	//==================
	// PropertyChangeEvent
	//==================
	//
	public void propertyChange(PropertyChangeEvent e)
	{
		// Reacts only to "value" changes on the text fields registered in InitField, by restarting
		// the password timer; it posts nothing. UpdateUpload detaches this listener while it sets
		// values itself.
		System.out.println("DEBUG - Upload.propertyChange()");

		String property = e.getPropertyName();

		if ("value".equals(property))
		{
			e.getSource();

			main.RestartPasswordTimer();
		}
	}

	//==========
	// State Changed
	//==========
	//
	public void stateChanged(ChangeEvent e)
	{
		// Handles value changes of the three spinners, whether made by the user or by code that
		// sets their models. Each recognised change posts the new value, then sets SkipUpdate to
		// 10, replacing any countdown in progress.
		System.out.println("DEBUG - Upload.stateChanged()");

		Object obj = e.getSource();
		// If user is doing anything, push back the password timer:

		main.RestartPasswordTimer();

		if( obj == StringSpinner )
		{
			// Both spinners are read, so the string and sensor requests always go out as a pair;
			// the string goes out as object 123.
			xport.pbtUploadString = (byte)((Number) StringSpinnerModel.getNumber()).intValue();
			xport.StringRequest = (byte)xport.pbtUploadString;
			xport.pbtUploadSensor = (byte)((Number) SensorSpinnerModel.getNumber()).intValue();
			xport.BatteryRequest = (byte)xport.pbtUploadSensor;
			xport.updateObject = 123;
			xport.updateValue = xport.pbtUploadString;
			xport.updateOperation = 8;
		 	System.out.println("DEBUG - Upload.stateChanged() StringSpinner: UploadString "+xport.pbtUploadString+", UploadBattery "+xport.pbtUploadSensor);
		}
		else if( obj == SensorSpinner )
		{
			// A sensor change goes out as object 124, again with both string and sensor taken from
			// the spinners.
			xport.pbtUploadSensor = (byte)((Number) SensorSpinnerModel.getNumber()).intValue();
			xport.BatteryRequest = (byte)xport.pbtUploadSensor;
			xport.pbtUploadString = (byte)((Number) StringSpinnerModel.getNumber()).intValue();
			xport.StringRequest = (byte)xport.pbtUploadString;
			xport.updateObject = 124;
			xport.updateValue = xport.pbtUploadSensor;
			xport.updateOperation = 8;
		 	System.out.println("DEBUG - Upload.stateChanged() SensorSpinner: UploadString "+xport.pbtUploadString+", UploadBattery "+xport.pbtUploadSensor);
		}
		else if( obj == DeviceAddressSpinner )
		{
			// Address changes count only while the device panel is shown. Otherwise the method
			// returns without touching SkipUpdate.
			if( DeviceAddressPanel.isVisible() )
			{
				xport.pbtUploadDeviceAddress = DeviceAddressSpinnerModel.getNumber().intValue();
				System.out.println("DEBUG - Upload.stateChanged() Device Address "+xport.pbtUploadDeviceAddress
								+", Type "+xport.pbtUploadDeviceType);
				// Types 1 and 2 (RIM and ROM) cap the address at 4. Setting the model to 4
				// re-enters this method, which posts 4 itself; this call then posts the same value
				// again as object 117 with operation 41.
				if( (xport.pbtUploadDeviceType <= 2) && (xport.pbtUploadDeviceAddress > 4) )
				{
					xport.pbtUploadDeviceAddress = 4;
					DeviceAddressSpinnerModel.setValue( new Integer(xport.pbtUploadDeviceAddress) );
				}
				xport.updateObject = 117;
				xport.updateValue = xport.pbtUploadDeviceAddress;
				xport.DeviceRequest = setRequestedDevice();
				xport.updateOperation = 41;
			}
			else
			{
				return;
			}
		}
		else
		{
			return;
		}
		SkipUpdate = 10;
		System.out.println("DEBUG - Upload.stateChanged() StringRequest "+xport.StringRequest+", BatteryRequest "+xport.BatteryRequest);

	}	// End - Upload.stateChanged()


}
