/*
 * Builds and drives a Swing applet front end that polls a site controller and redraws whichever
 * screen is active. init lays out every widget at fixed pixel positions on a null-layout content
 * pane, start arms a connect timer, and connect, once xport.getPsData returns data, starts a
 * repeating update timer whose ticks run Update. Update fetches a fresh data set on each tick and
 * hands the refresh to the code for the screen named by the static DisplayMode, which each Setup
 * method sets after clearing the pane through SetupEmptyScreen. Screens that need a password go
 * through SetupPassword and are resumed in propertyChange once a password raises the access level
 * Ok, and a ten-minute inactivity timer can drop that level back to zero. Timers and buttons
 * report to one shared SymAction, while checkboxes, spinners and the password field report to this
 * class; Swing timers and listeners all run on the event dispatch thread, so these handlers never
 * run at the same time.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the applet and as the property, item, change and focus listener for the widgets it
 * registers itself on; action events go to the inner SymAction instead. Much state lives in public
 * and static fields, and several methods recover main and xport from MainClass when an instance
 * field is null.
 */
public class Main extends JApplet implements PropertyChangeListener, ItemListener, ChangeListener,FocusListener{

	/**
	 * Set to the running applet in init; methods here fall back to it when main is null.
	 */
	public static Main MainClass;
	/**
	 * Same object as MainClass once init has run; several methods reload it from MainClass before
	 * use.
	 */
	public Main main;
	/**
	 * Created by connect on its first call and set to null by destroy; it holds the request fields
	 * set here before each getPsData call and the values the screens display, so nearly every
	 * method here reads or writes it.
	 */
	public XPortComm xport;
	public Analog analog;
	public Discrete discrete;
	public Upload download;
	public Util util;
	public Rim rim;
	public StringSetup stringSetup;
	public SingleString singleString;
	public SiteSetup siteSetup;
	public SingleBattery singleBattery;
	public AddString addString;
        public HVAC hvac;
	public StringInfo stringInfo;
	public CellMetrix cellMetrix;
        public IpSetup ipSetup;
        public BirthCert birthCert;
	public SCmini scmini;
	/**
	 * Used only in init, where the return of SetupBanner decides whether the overview is built at
	 * once.
	 */
	private Banner banner;
        /**
         * Passed to SetupBanner in init; nothing in this class changes it from 0.
         */
        public int securityRequirement=0;

	/**
	 * Period in milliseconds of ConnectTimer, so after the first 2-second delay a failed connect
	 * is retried every 3 seconds.
	 */
	int reConnectTime = 3000;
	/**
	 * Period in milliseconds of AutoUpdateTimer, read when connect creates that timer; at 200,
	 * each SkipUpdate count holds back one refresh for 0.2 seconds.
	 */
	public int updateTime = 200;
	/**
	 * Lowered by 3 on each StatusTimer tick, and that timer fires every 3 seconds, so the value
	 * counts down roughly in seconds.
	 */
	public int Countdown = 0;
	/**
	 * Text that ReturnStatus puts back on the status bar; only the normal branch of DispTempStatus
	 * assigns it.
	 */
	String OldStatus;
	/**
	 * ConnectTimer repeats connect until a fetch succeeds, StatusTimer puts the status bar back,
	 * AutoUpdateTimer drives Update, and PasswordTimer ends a password session after inactivity.
	 */
	public javax.swing.Timer ConnectTimer;
	public javax.swing.Timer StatusTimer;
	public javax.swing.Timer AutoUpdateTimer;
	public javax.swing.Timer PasswordTimer;

	/**
	 * Single ActionListener shared by the buttons, combo boxes and timers; it must exist before
	 * InitButton is first called, because InitButton registers it on each button.
	 */
	public static SymAction lSymAction;
        static FocusListener processFocus;
        public static ItemListener itemStateChanged;
	public static Container contentPane;

	Toolkit toolkit;
	static Color ButtonBackgroundColor = Color.blue;
	Color EnableColor = new Color(102, 102, 153);
	public static Color ForegColor = new Color(102, 102, 153);
	static Color BackgColor = new Color(180, 180, 204);
	static Color TestColor = Color.white;
        static Color DisableColor = Color.gray;
	static Color NormalColor = Color.black;
	static Color MinorColor = Color.yellow;
	static Color MajorColor = Color.red;
	static Color GreenColor = Color.green;
	static Color GreenStatusBarColor = new Color(102,255,51);
	Color MagentaColor = Color.magenta;
	static Color EqColor = new Color(120, 191, 255);
	/**
	 * Default button background, sampled from a button with no background set in this class, used
	 * to return an inactive virtual string button to its normal look.
	 */
	static Color SampledButtonColor;

	public static Font normal = new Font("Arial", Font.BOLD, 12);
	public static Font fnt = new Font("Dialog", Font.BOLD, 12);
	Font pwf = new Font("Dialog", Font.BOLD, 16);
	static Font title = new Font("Dialog", Font.BOLD, 16);
	int p;
	Graphics g;

//Global variables
	public final int errorValue = 32766;
	public final int usErrorValue = 32766;
	public final short JARS = 32;
        final byte STRINGS = 19;
	final byte GROUPS = 19;
        final byte PORTS = 2;
        final byte VirtualStrings = 4;
        final byte VIRTUALSTRINGS = 3;
	/**
	 * Split string slots equal the jar count of 32, so the split-string arrays are sized 33 and
	 * used from index 1.
	 */
	final byte SPLITSTRINGS = JARS;
	final byte MAXRIM = 4;
	final byte MAXROM = 4;
        final public int UnsupportedIntegerValue = 32100;
	public final static int label1 = 30;
	final int button1 = 6;
	int value1 = 80;
	int batValue1 = value1+110;
	int Vvalue1 = 80;
	int Cvalue1 = value1+100;
	int label2 = 322;
	final int button2 = 308;
	int value2 = 382;
	int batValue2 = value2+78;
	int Vvalue2 = 382;
	int Cvalue2 = value2+100;
	/**
	 * Row height in pixels; screens place line k at y = k*row, so overview string 1 sits at
	 * (1+4)*20 = 100.
	 */
	public final static int row = 20;
        int titleLen = 80;
	int ButtonSize = 65;
        /**
         * Number of coming Update ticks that return right after the fetch without redrawing;
         * handlers that change a setting raise it so the edited values are not overwritten by the
         * next few polls.
         */
        static int SkipUpdate = 0;
//DisplayMode controll variable
	public final int OverviewDisplay = 1;
	/**
	 * Screen identifiers stored in DisplayMode; Update picks the refresher and propertyChange
	 * picks the screen to resume by comparing against these values, so two screens with the same
	 * number are handled alike.
	 */
	public final int SingleBatteryDisplay = 3;
	public final int AnalogDisplay = 4;
	public final int BatterySetupDisplay = 5;
	public final int SingleStringDisplay = 6;
	public final int StringSetupDisplay = 7;
	public final int SiteSetupDisplay = 8;
	public final int SiteSetupOutputDisplay = 9;
	public final int PDisplay = 11;
        public final int IpSetupDisplay = 12;
	public final int AddStringDisplay = 14;
	public final int CombinedVirtualStringDisplay = 15;
	public final int CombinedVirtualStringSetupDisplay = 16;
        public final int SplitStringDisplay = 17;
        public final int SingleSplitStringDisplay = 18;
        public final int SplitVirtualStringSetupDisplay = 19;
        public final int HVACmainDisplay = 21;
        public final int HVACsetupDisplay = 22;
	/**
	 * The block from CellMetrixFirstDisplay to CellMetrixLastDisplay, 34 to 39, is tested as one
	 * range in Update and sent to a single refresher, so a new panel in that block has to stay
	 * inside the range or move its ends.
	 */
	public final int CellMetrixFirstDisplay = 34;
	public final int CellMetrixDisplay = CellMetrixFirstDisplay;
	public final int CellMetrixCriticalEventPanel = 35;
	public final int CellMetrixThermalRunawayPanel = 36;
	public final int CellMetrixBatteryAgingPanel = 37;
	public final int CellMetrixRimInputPanel = 38;
        public final int CellMetrixBreakerControlPanel = 39;
        public final int CellMetrixLastDisplay = CellMetrixBreakerControlPanel;
	public final int SCminiDisplay = 45;
	public final int SCminiInputSetupDisplay = 46;
	public final int SCminiOutputSetupDisplay = 47;
	public final int DiscreteDisplay = 48;
	public final int BatteryManufPanelDisplay = 51;
	public final int StringInfoDisplay = 52;
    	public final int CombinedStringInfoDisplay = 53;
    	public final int SplitStringInfoDisplay = 54;
	public final int BatteryInstallDatePanelDisplay = 55;
	public final int BatteryModelPanelDisplay = 56;
	public final int BatteryManufactureDatePanelDisplay = 57;
	public final int BatteryWarrantyPeriodPanelDisplay = 58;
	public final int EstimatedDischargePanelDisplay = 59;
    	public final int BankSelectPanelDisplay = 60;
        public final int BirthCertificateDisplay = 65;
        public final int BirthCertLogDataDisplay = 66;
        public final int BirthCertConfigDisplay = 67;
	/**
	 * RemDisplayMIN to RemDisplayMAX, 70 to 79, is tested as a range in Update and routed to
	 * rim.UpdateRim with the mode passed along; these fields are static and not final, so changing
	 * an end changes that routing.
	 */
	public static int RemDisplayMIN = 70;
	public static int RemMainDisplay = 70;
	public static int RemDeviceSetupDisplay = 71;
        public static int RimDisplay = 75;
        public static int RimInputDisplay = 76;
	public static int RomDisplay = 77;
	public static int RomOutputDisplay = 78;
	public static int UGMDisplay = 79;
	public static int RemDisplayMAX = 79;
        public static int UploadDisplay = 85;


//Positional variables
	final int ParLabelLen = 170;
	final int ParValue1 = 190;
	final int ParValue2 = 500;
	final int ValueLen = 250;
	final int ShortValueLen = 60;

	/**
	 * Static id of the screen now shown; SetupEmptyScreen sets it to 0, and the Setup methods here
	 * set their own value at the end, so Update does no screen-specific refresh while a screen is
	 * half built.
	 */
	public static int DisplayMode = 0;
	/**
	 * Screen that was showing when SetupPassword took over, recorded before the pane is cleared.
	 */
	public static int PrepasswordDisplayMode = 1;
        /**
         * Has the same value as AnalogDisplay, so the two cannot be told apart once stored in
         * DisplayMode.
         */
        public static final int AnalogAlarmSetupDisplay = 4;
	/**
	 * Screen that SetupPassword was asked to open; propertyChange reads it after a correct
	 * password to build that screen, and PendingObject carries the extra argument used for the
	 * battery setup case.
	 */
	static int PendingDisplayMode;
	short PendingObject;
        JButton PendingReturnButton = null;
	/**
	 * Selected physical string number, 0 on the overview; it is a short field named String, which
	 * Java keeps apart from the type java.lang.String by context, so declarations such as String
	 * tempText still compile.
	 */
	public short String = 0;
	public short JarToBeAdded = 0;
	/**
	 * Selected jar number, 0 when none; copied into xport.BatteryRequest before each fetch.
	 */
	public static short Battery = 0;
	/**
	 * Selected virtual string number, passed to the combined and split setup screens when a
	 * password lets them open.
	 */
	public static short VirtualString = 0;
	public static short NewVirtualString = 0;
	public static int ParentString = 0;
        public static int Substring = 0;
	public static int JarsPerSubString = 0;
	public static int StartingJar = 0;
	public static int LastJar = 0;
	/**
	 * Last result of SplitStringCount(), stored in a field that shares the method's name.
	 */
	public static int SplitStringCount = 0;
	/**
	 * While nonzero, Update skips its final repaint; SetupEmptyScreen sets it back to 0.
	 */
	public static int SkipPaint = 0;
	public static int allowDebug = 0;
	public static byte Input = 1;
	public static byte Output = 1;
	/**
	 * Indexed by split slot 1 to 32: the physical port and substring each split button stands for,
	 * filled during layout and read when a split button is pressed; 0 marks an unused slot.
	 */
	int[] SplitStringButtonString = new int[SPLITSTRINGS+1];
        int[] SplitStringButtonSubstring = new int[SPLITSTRINGS+1];

	/**
	 * 1 while a status message is showing and waiting for StatusTimer; DispTempStatus does nothing
	 * while it is set, and only ReturnStatus clears it.
	 */
	static int blockTempStatus = 0;
	private NumberFormat wholeNumberFormat;

	//Real Time Keeping
	long PresentTime;
//Overview Display
static JLabel SiteNameLabel = new JLabel();
static JLabel SiteNameValue = new JLabel();
JLabel ScreenTitle = new JLabel("", JLabel.CENTER);
JLabel initializing = new JLabel();
JLabel MeasurementDisabledIndicator = new JLabel("",JLabel.CENTER);
//Strings Buttons
JButton[] StringButton = new JButton[GROUPS+1];
/**
 * The overview arrays are sized GROUPS+1 = 20 and used from index 1 to 19, so slot 0 stays null.
 */
JButton[] StringSetupButton = new JButton[GROUPS+1];
JLabel[] StringValue = new JLabel[GROUPS+1];
JLabel[] StringVoltage = new JLabel[GROUPS+1];
JLabel[] StringStatus = new JLabel[GROUPS+1];
JLabel[] StringIndicator = new JLabel[GROUPS+1];
//Virtual String Buttons
JLabel VirtualStringLabel = new JLabel();
JLabel VirtualStringHeading1 = new JLabel();
JLabel VirtualStringHeading2 = new JLabel();
JLabel VirtualStringHeading3 = new JLabel();
/**
 * Sized VirtualStrings = 4 and used from index 1 to 3, one entry per name in LogicalStringNames.
 */
JButton[] VirtualStringButton = new JButton[VirtualStrings];
JButton[] VirtualStringSetupButton = new JButton[VirtualStrings];
JLabel[] VirtualStringValue = new JLabel[VirtualStrings];
JLabel[] VirtualStringVoltage = new JLabel[VirtualStrings];
JLabel[] VirtualStringStatus = new JLabel[VirtualStrings];
JLabel[] VirtualStringIndicator = new JLabel[VirtualStrings];
JLabel[] CombinationValue = new JLabel[VirtualStrings];
JLabel CombinationLabel = new JLabel();
JButton ManageVirtualStringsButton = new JButton();
public JPanel CombineStringsPanel = new JPanel();
public int CombineStringsPanelX = 600;
public int CombineStringsPanelY = 40;
/**
 * AWT checkboxes, one per physical string, that assign strings to the virtual string chosen in
 * LogicalStrings; their item events go to itemStateChanged.
 */
Checkbox[] IncludeStringCheckBox = new Checkbox[GROUPS+1];
JButton LogicalStringOkButton = new JButton();
String[] LogicalStringNames = { "String A", "String B", "String C" };
/**
 * Selected index plus one is the virtual string number written into pbtBatStringVirtualString, so
 * "String B" at index 1 stands for 2.
 */
JComboBox<String> LogicalStrings = new JComboBox<>(LogicalStringNames);
JPanel SplitStringsPanel = new JPanel();
String[] PhysicalStringNames = { "Port 1", "Port 2", "Port 3", "Port 4", "Port 5","Port 6" };
/**
 * Selected index plus one is the port whose substring layout the split panel edits, so "Port 3" is
 * port 3.
 */
JComboBox<String> PhysicalStrings = new JComboBox<>(PhysicalStringNames);
/**
 * Starts with range 0 to 20; Update later sets the other spinner's maximum from this spinner's
 * value.
 */
SpinnerNumberModel JarsPerSubStringSpinnerModel = new SpinnerNumberModel(0,0,20,1 );
JSpinner JarsPerSubStringSpinner = new JSpinner(JarsPerSubStringSpinnerModel);
JLabel JarsPerStringLabel = new JLabel();
/**
 * 1 while this spinner's text field has focus; Update reloads neither spinner while either flag is
 * 1, so a value being typed is not overwritten.
 */
int JarsPerSubStringSpinnerHasFocus = 0;
        /**
         * The spinner's editor text field; focus events come from this field rather than from the
         * JSpinner, so focusGained and focusLost compare against it.
         */
        Object JarsPerSubStringSpinnerObject = null;
SpinnerNumberModel SubStringsPerStringSpinnerModel = new SpinnerNumberModel(0,0,20,1 );
JSpinner SubStringsPerStringSpinner = new JSpinner(SubStringsPerStringSpinnerModel);
JLabel SubStringsPerStringLabel = new JLabel();
int SubStringsPerStringSpinnerHasFocus = 0;
        Object SubStringsPerStringSpinnerObject = null;
JButton AddStringsAndSensorsButton = new JButton();
JButton HVACButton = new JButton();
JLabel CellMetrixSystemStatusLabel = new JLabel();
JLabel CellMetrixSystemStatusValue = new JLabel();
JLabel linuxVersionLabel = new JLabel();
JLabel linuxVersionValue = new JLabel();
JButton TestButton = new JButton();

Border blackLine;
/**
 * Per HvBatteryButton index, the string and jar to open from the combined virtual string display;
 * read in actionPerformed.
 */
byte[] ButtonString = new byte[SPLITSTRINGS+1];
byte[] ButtonBattery = new byte[SPLITSTRINGS+1];
JButton[] SplitStringButton = new JButton[SPLITSTRINGS+1];
JLabel[] SplitStringArrow = new JLabel[SPLITSTRINGS+1];
JButton SaveSplitStringChangesButton = new JButton();
JButton CancelSplitStringChangesButton = new JButton();

/**
 * Backing value of inField; propertyChange replaces it with the field's committed value and
 * empties it after each comparison.
 */
static StringBuffer password = new StringBuffer(32);
static StringBuffer pw = new StringBuffer(32);
/**
 * Access level from the last password: 0 none, 1 after matching Web1, 2 after matching Web2;
 * screens compare it with the level they require, and a password timeout resets it to 0.
 */
static int Ok=0;
static JLabel passwordLabel = new JLabel();
/**
 * Password entry field; committing a value fires a "value" property change that propertyChange
 * handles.
 */
static JFormattedTextField inField = new JFormattedTextField(password);
	JLabel[] BatteryName = new JLabel[JARS+1];
	/**
	 * Sized JARS+9 = 41, so indices 1 to 40 exist, which is the range actionPerformed scans.
	 */
	JButton[] HvBatteryButton = new JButton[JARS+9];
	JLabel[] BatteryPointer = new JLabel[JARS+1];
	JLabel[] DischargeIndicator = new JLabel[JARS+1];		
	JLabel[] HvBatteryPointer = new JLabel[JARS+9];
	JLabel[] HvBatteryVoltage = new JLabel[JARS+9];
	JLabel[] HvAdmittance = new JLabel[JARS+9];
	JLabel[] HvBatteryVoltageLabel = new JLabel[5];
	JLabel[] HvAdmittanceLabel = new JLabel[5];
static Thread threadID=new Thread("mainThread");

//Init
	public void init() {
// Runs once when the applet loads: creates the helper objects, sizes and places every widget by
// pixel position, builds the two virtual string editing panels, and finally passes control to
// banner.SetupBanner. lSymAction is created before any InitButton call so every button gets the
// listener.
System.out.println(" ");
System.out.println("Applet Initialization.");
		toolkit=Toolkit.getDefaultToolkit();
		this.getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
		this.setSize(800, 440);
		// With a null layout each component is placed only by its own setBounds call, so a
		// component added without bounds has zero size and does not show.
		getContentPane().setLayout(null);
		getContentPane().setBackground(BackgColor);
		getContentPane().setForeground(ForegColor);
		g = getContentPane().getGraphics();
		// From here on main and MainClass both refer to this applet; other methods restore main
		// from MainClass when it is null.
		main = this;
		MainClass = this;
		getContentPane().setFont(normal);
                BorderFactory.createEmptyBorder();
		// Must be created before the first InitButton call below, since InitButton registers this
		// listener on each button it styles.
		lSymAction = new SymAction();
		util = new Util();
		analog = new Analog();
		discrete = new Discrete();
		download = new Upload();
		stringSetup = new StringSetup();
                hvac = new HVAC();
		siteSetup = new SiteSetup();
		singleString = new SingleString();
		singleBattery = new SingleBattery();
		addString = new AddString();
		rim = new Rim();
		banner = new Banner();
		stringInfo = new StringInfo();
		cellMetrix = new CellMetrix();
                ipSetup = new IpSetup();
                birthCert = new BirthCert();
		scmini = new SCmini();
		// Formatter limited to five integer digits and no fraction digits, so for example 12.7
		// formats as 13.
		wholeNumberFormat = NumberFormat.getNumberInstance();
		wholeNumberFormat.setMaximumIntegerDigits(5);
    		wholeNumberFormat.setMaximumFractionDigits(0);
    		wholeNumberFormat.setMinimumFractionDigits(0);

		blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);

		SiteNameLabel.setBounds(6, 1, 80, 20);
		SiteNameLabel.setText("Site Name:");
		SetColorAndFont(SiteNameLabel);
		SiteNameValue.setBounds(90, 1, 200, 20);
		// ReturnToOverviewButton is static and is handed to many screens as their return button;
		// it also becomes the default PendingReturnButton.
		ReturnToOverviewButton.setBounds(600, 10, 190, 20);
		ReturnToOverviewButton.setText("Return to Overview Display");
		InitButton(ReturnToOverviewButton);
                PendingReturnButton=ReturnToOverviewButton;
		// TestButton uses the same bounds as the return button; SetupOverview adds it hidden, and
		// pressing it opens SetupSplitString.
		TestButton.setBounds(600, 10, 190, 20);
		TestButton.setText("Test Split String Display");
		InitButton(TestButton);
        	SiteLocationLabel.setBounds(6, 20, 250, 20);
		SiteLocationLabel.setText("Site Location:");
		SetColorAndFont(SiteLocationLabel);
		SiteLocationValue.setBounds(90, 20, 250, 20);
		ScreenTitle.setFont(title);
		ScreenTitle.setBounds(300, 40, 200, 20);
                MeasurementDisabledIndicator.setFont(title);
                MeasurementDisabledIndicator.setBounds(100, 3*row, 600, 20);
                MeasurementDisabledIndicator.setText("WARNING: All Admittance Measurements Disabled");
                MeasurementDisabledIndicator.setForeground(MagentaColor);
                initializing.setForeground(MagentaColor);
                initializing.setFont(fnt);
                initializing.setBounds(6, 60, 300, 20);
                overviewHeading1.setBounds(label1-14, 4*row, 250, 20);
		SetColorAndFont(overviewHeading1);
                overviewHeading2.setBounds(350, 4*row, 100, 20);
                overviewHeading2.setText("Voltage");
		SetColorAndFont(overviewHeading2);
                overviewHeading3.setBounds(450, 4*row, 140, 20);
                overviewHeading3.setText("Port Status");
		SetColorAndFont(overviewHeading3);
		// One overview row per physical string; row s sits at y = 20*(s+4), so string 1 is at 100
		// and string 3 at 140, with button, name, setup button, voltage, status and marker side by
		// side.
		for(byte s=1; s <= GROUPS; s++){
//Overview Strings
			StringButton[s] = new JButton();
			StringButton[s].setBounds(16, row*(s+4), ButtonSize, row);
			InitButton(StringButton[s]);
			StringSetupButton[s] = new JButton();
			StringSetupButton[s].setBounds(value1+245, (s+4)*row+2, 16, 16);
			StringSetupButton[s].setText("S");
			InitButton(StringSetupButton[s]);
			StringValue[s] = new JLabel();
			StringValue[s].setBounds(value1+10, row*(s+4), ValueLen, row); 
			StringVoltage[s] = new JLabel();
			StringVoltage[s].setBounds(value1+270, row*(s+4), 100, row);
			StringStatus[s] = new JLabel();
			StringStatus[s].setBounds(value1+370, row*(s+4), 150, row);
			StringIndicator[s] = new JLabel();
			StringIndicator[s].setBounds(4, row*(s+4), row/2, row);
			StringIndicator[s].setForeground(MagentaColor);
		}
		// Sampled before any color is applied, so it is the look-and-feel default background.
		SampledButtonColor = StringButton[1].getBackground();
//Combined Virtual String
		VirtualStringLabel.setBounds(16, 12*row, 150, row);
		VirtualStringLabel.setText("Virtual Strings");
		SetColorAndFont(VirtualStringLabel);
                VirtualStringHeading1.setBounds(value1+70, 12*row, ValueLen,row);
                VirtualStringHeading1.setText("Virtual String Name");
		SetColorAndFont(VirtualStringHeading1);
                VirtualStringHeading2.setBounds(value1+220, 12*row, 200, row);
                VirtualStringHeading2.setText("Virtual String Voltage");
		SetColorAndFont(VirtualStringHeading2);
                VirtualStringHeading3.setBounds(value1+370, 12*row, 200, row);
                VirtualStringHeading3.setText("Virtual String Status");
		SetColorAndFont(VirtualStringHeading3);
                CombinationLabel.setBounds(value1+570, 12*row, ValueLen-100,row);
		CombinationLabel.setText("Included Phy Strings");
		SetColorAndFont(CombinationLabel);
		// Virtual string rows start at y = 20*(s+12), so String A sits at 260 with B and C below
		// it.
		for(byte s=1; s < VirtualStrings; s++){
			VirtualStringButton[s] = new JButton();
			VirtualStringButton[s].setBounds(16, row*(s+12), ButtonSize, row);
			InitButton(VirtualStringButton[s]);
                        VirtualStringSetupButton[s] = new JButton();
			VirtualStringSetupButton[s].setBounds(value1+245, (s+12)*row+2, 16, 16);
			VirtualStringSetupButton[s].setText("S");
			InitButton(VirtualStringSetupButton[s]);
			VirtualStringValue[s] = new JLabel();
			VirtualStringValue[s].setBounds(value1+10, row*(s+12), ValueLen, row);
			VirtualStringVoltage[s] = new JLabel();
			VirtualStringVoltage[s].setBounds(value1+270, row*(s+12), 100, row);
			VirtualStringStatus[s] = new JLabel();
			VirtualStringStatus[s].setBounds(value1+370, row*(s+12), ValueLen-60, row);
                        VirtualStringIndicator[s] = new JLabel();
			VirtualStringIndicator[s].setBounds(4, row*(s+12), row/2, row);
			VirtualStringIndicator[s].setForeground(MagentaColor);
			CombinationValue[s] = new JLabel();
			CombinationValue[s].setBounds(value1+570, row*(s+12), ValueLen-100, row);
		}
                VirtualStringButton[1].setText("String A"); 
                VirtualStringButton[2].setText("String B"); 
                VirtualStringButton[3].setText("String C"); 
		AdmittanceIntervalLabel.setBounds(6, 340, ValueLen, row);
		AdmittanceIntervalLabel.setText("Admittance Measurement Interval:");
		SetColorAndFont(AdmittanceIntervalLabel);
		AdmittanceIntervalValue.setBounds(220, 340, ValueLen, row);
		TemperatureLabel.setBounds(value1+320, 340, 80, row);
		TemperatureLabel.setText("Temperature:");
		SetColorAndFont(TemperatureLabel);
		TemperatureValue.setBounds(value1+400, 340, ValueLen, row);
		FreeSpaceButton.setBounds(value1+520, 342, 16, 16);
		FreeSpaceButton.setText("A");
		InitButton(FreeSpaceButton);
		FreeSpaceLabel.setBounds(value1+540, 340, 130, row);
		FreeSpaceLabel.setText("File System Free Space:");
		SetColorAndFont(FreeSpaceLabel);
		FreeSpaceValue.setBounds(value1+680, 340, ValueLen, row);
		SiteSetupButton.setBounds(button1, 362, 100, 16);
		SiteSetupButton.setText("Site Setup");
		InitButton(SiteSetupButton);
		RimRomButton.setBounds(125, 362, 100, 16);
		RimRomButton.setText("RIMs and ROMs");
		InitButton(RimRomButton);
                SCminiButton.setBounds(250, 362, 100, 16);
		SCminiButton.setText("SCmini IO");
		InitButton(SCminiButton);
                HVACButton.setBounds(375, 362, 100, 16);
		HVACButton.setText("HVAC");
		InitButton(HVACButton);
                AddStringsAndSensorsButton.setBounds(400, 362, 150, 16);
		AddStringsAndSensorsButton.setText("Add Strings and Sensors");
		InitButton(AddStringsAndSensorsButton);
                UploadButton.setBounds(600, 362, 160, 16);
		UploadButton.setText("Update Sensor Firmware");
		InitButton(UploadButton);
		
 		SysUpTimeLabel.setBounds(10, 380, ValueLen, row);
		SysUpTimeLabel.setText("System Up Time:");
		SetColorAndFont(SysUpTimeLabel);
		SysUpTimeValue.setBounds(120, 380, ValueLen, row);
		FirmwareLabel.setBounds(10, 400, ValueLen, row);
		FirmwareLabel.setText("Firmware Version:");
		SetColorAndFont(FirmwareLabel);
		FirmwareValue.setBounds(120, 400, 200, row);
		SiteControllerTimeLabel.setBounds(275, 380, ValueLen, row);
		SiteControllerTimeLabel.setText("Site Controller Time:");
		SetColorAndFont(SiteControllerTimeLabel);
		SiteControllerTimeValue.setBounds(400, 380, ValueLen, row);
                MacLabel.setForeground(ForegColor);
		MacLabel.setFont(fnt);
		MacLabel.setBounds(275, 400, 175, row);
		MacLabel.setText("Site Controller MAC Address:");
		MacValue.setBounds(450, 400, 200, row);
                CellMetrixSystemStatusLabel.setBounds(600, 380, 100, row);
		SetColorAndFont(CellMetrixSystemStatusLabel);
		CellMetrixSystemStatusLabel.setText("CellMetrix Status:");
		CellMetrixSystemStatusValue.setBounds(705, 380, 95, row);
                linuxVersionLabel.setBounds(600,400,100,row);
                SetColorAndFont(linuxVersionLabel);
                linuxVersionLabel.setText("OS Version:");
                linuxVersionValue.setBounds(705,400,95,row);

		ManageVirtualStringsButton.setBounds(650,82,140,16);
		ManageVirtualStringsButton.setText("Manage Virtual Strings");
		InitButton(ManageVirtualStringsButton);
                // A grid with 8 rows holding 21 components (the combo box, 19 checkboxes and the
                // Close button) takes its column count from the number of components, giving 3
                // columns.
                CombineStringsPanel.setLayout(new GridLayout(8,1));
                CombineStringsPanel.setBorder(BorderFactory.createTitledBorder(blackLine," Combine Strings "));
                CombineStringsPanel.setBounds(CombineStringsPanelX, CombineStringsPanelY, ValueLen-60, ValueLen-60);
                CombineStringsPanel.setBackground(BackgColor);
    		// The combo box's action events go to SymAction, which resyncs the checkboxes to the
    		// newly chosen virtual string.
    		CombineStringsPanel.add(LogicalStrings);
		LogicalStrings.setSelectedIndex(0);
    		LogicalStrings.addActionListener(lSymAction);
                for(byte s=1; s<=GROUPS; s++){
			IncludeStringCheckBox[s] = new Checkbox();
			IncludeStringCheckBox[s].setLabel(" Include String "+s);
			IncludeStringCheckBox[s].setFont(fnt);
			// Checkbox events come to itemStateChanged on this class, not to SymAction.
			IncludeStringCheckBox[s].addItemListener(this);
			CombineStringsPanel.add(IncludeStringCheckBox[s]);
		        }
		CombineStringsPanel.add(LogicalStringOkButton);
		LogicalStringOkButton.setText("Close");
		InitButton(LogicalStringOkButton);
                // The split panel uses absolute positions like the content pane and occupies the
                // same area as the combine panel; ShowVirtualStringPanel adds at most one of the
                // two.
                SplitStringsPanel.setLayout(null);
                SplitStringsPanel.setBorder(BorderFactory.createTitledBorder(blackLine," Split Strings "));
                SplitStringsPanel.setBounds(600, 40, ValueLen-60, ValueLen-60);
                SplitStringsPanel.setBackground(BackgColor);
    		SplitStringsPanel.add(PhysicalStrings);
		PhysicalStrings.setSelectedIndex(0);
    		PhysicalStrings.addActionListener(lSymAction);
                PhysicalStrings.setBounds(10, 20, ValueLen-80, row);
    		JarsPerSubStringSpinner.setForeground(ForegColor);
    		JarsPerSubStringSpinner.setFont(fnt);
    		JarsPerSubStringSpinner.setBounds(10, 60, row*7/4, row*3/2);
	        // Change events of both spinners go to stateChanged, and their editor text fields
	        // report focus changes to focusGained and focusLost.
	        JarsPerSubStringSpinner.addChangeListener((ChangeListener) this);
	        ((JSpinner.DefaultEditor)JarsPerSubStringSpinner.getEditor()).getTextField().addFocusListener(this);                            
	        JarsPerSubStringSpinnerObject = ((JSpinner.DefaultEditor)JarsPerSubStringSpinner.getEditor()).getTextField(); 
    		SplitStringsPanel.add(JarsPerSubStringSpinner);
    		JarsPerStringLabel.setBounds(50, 60, 130, row);
		JarsPerStringLabel.setText("Jars per Substring");
			SetColorAndFont(JarsPerStringLabel);
    		SplitStringsPanel.add(JarsPerStringLabel);
    		SubStringsPerStringSpinner.setForeground(ForegColor);
    		SubStringsPerStringSpinner.setFont(fnt);
    		SubStringsPerStringSpinner.setBounds(10, 100, 35, 30);
	        SubStringsPerStringSpinner.addChangeListener((ChangeListener) this);
	        ((JSpinner.DefaultEditor)SubStringsPerStringSpinner.getEditor()).getTextField().addFocusListener(this);                            
	        SubStringsPerStringSpinnerObject = ((JSpinner.DefaultEditor)SubStringsPerStringSpinner.getEditor()).getTextField(); 
    		SplitStringsPanel.add(SubStringsPerStringSpinner);
    		SubStringsPerStringLabel.setBounds(50, 100, 130, row);
		SubStringsPerStringLabel.setText("Substrings");
			SetColorAndFont(SubStringsPerStringLabel);
    		SplitStringsPanel.add(SubStringsPerStringLabel);
		SaveSplitStringChangesButton.setBounds(10, 142, ValueLen-80, 16);
		SaveSplitStringChangesButton.setText("Save Changes");
		InitButton(SaveSplitStringChangesButton);
		SplitStringsPanel.add(SaveSplitStringChangesButton);
		CancelSplitStringChangesButton.setBounds(10, 162, ValueLen-80, 16);
		CancelSplitStringChangesButton.setText("Cancel");
		InitButton(CancelSplitStringChangesButton);
		SplitStringsPanel.add(CancelSplitStringChangesButton);
                // Split buttons are built here without bounds; ShowSplitStrings and
                // SetupSplitString position them, and InitButton registers SymAction once per
                // button.
                for(byte s=1; s <= SPLITSTRINGS; s++){
			SplitStringButton[s] = new JButton();
			InitButton(SplitStringButton[s]);
                        SplitStringArrow[s] = new JLabel();
			SplitStringArrow[s].setBounds(4, row*(s+12), row/2, row);
			SplitStringArrow[s].setForeground(MagentaColor);
		}

		 passwordLabel.setForeground(ForegColor);
		 passwordLabel.setFont(pwf);
    		passwordLabel.setBounds(180, 100, 130, 20);
		passwordLabel.setText("Enter Password:");
    		inField.setFont(pwf);
		// Width works out to 80 + 190 - 170 = 100 pixels.
		inField.setBounds(330, 100, value1+ParValue1-ParLabelLen, row);
    		inField.setHorizontalAlignment(JTextField.LEFT);
		inField.setEditable(true);
    		inField.setColumns(32);
    		inField.setBackground(Color.white);
                // White text on a white background keeps the typed password characters from
                // showing.
                inField.setForeground(Color.white);

		// Added once here, and added again after every clear by SetupEmptyScreen.
		StatusBar.setHorizontalTextPosition(JTextField.LEFT);
		StatusBar.setHorizontalAlignment(JTextField.LEFT);
		StatusBar.setOpaque(true);
		StatusBar.setBorder(bevelBorder1);
		getContentPane().add(StatusBar);
		StatusBar.setForeground(ForegColor);
		StatusBar.setBounds(1, 419, 597, 19);

		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat SDF = new SimpleDateFormat(DATE_FORMAT);
		DateAndTime.setForeground(ForegColor);
		DateAndTime.setFont(new Font("Courier New",Font.BOLD,12));
		DateAndTime.setBounds(603, 420, 197, 20);
		DateAndTime.setBorder(bevelBorder1);
		DateAndTime.setHorizontalAlignment( JLabel.CENTER );

                // The overview is built here only when SetupBanner returns 1; otherwise whatever
                // screen SetupBanner arranged stays up.
                if(banner.SetupBanner(securityRequirement) == 1){
		   SetupOverview();
                }
	}

//Start
	public void start() {
		// Called after init; creates the timers but starts only ConnectTimer. PasswordTimer runs
		// 600000 ms, ten minutes, and is started only after a correct password, while StatusTimer
		// is started by connect once data arrives.
		PasswordTimer = new javax.swing.Timer(600000, lSymAction);
		ConnectTimer = new javax.swing.Timer(reConnectTime, lSymAction);
		ConnectTimer.setRepeats(true);
		// First connect attempt comes 2 s after start, then every reConnectTime (3 s) until
		// connect stops the timer.
		ConnectTimer.setInitialDelay(2000);
		ConnectTimer.start();
		StatusBar.setText("  Trying to connect.....");
		// Repeats every 3 s once started; each tick runs ReturnStatus and lowers Countdown.
		StatusTimer = new javax.swing.Timer(3000, lSymAction);
		StatusTimer.setRepeats(true);
	}
        
//Connect 
    public void connect() {
            // Resolves the controller address, creates xport once, and tries one fetch: on success
            // it stops ConnectTimer and starts a fresh AutoUpdateTimer plus StatusTimer, on
            // failure it restarts ConnectTimer for another attempt. It is run by ConnectTimer and
            // by the update tick after a disconnect.
            String[] args=new String[0];
            InetAddress ip_addr=null;
    System.out.println("Attempting to connect.");
            // args is created empty just above, so the address always comes from the host the
            // applet was loaded from.
            if (args.length > 0) {
                try {
                    ip_addr = InetAddress.getByName(args[0]);
                } catch (UnknownHostException e) {
                    System.out.println("Connect Error: " + e.toString());
                }
                } else {
                try {
                   // On an unknown host ip_addr stays null, and that null reaches XPortComm if
                   // xport is being created on this call.
                   ip_addr = InetAddress.getByName(getCodeBase().getHost());
                   System.out.println("Got IP address.");
                } catch (UnknownHostException e) {
                    System.out.println("Unable to get IP address!"+e.toString());
                }
                }

                if (ip_addr instanceof Inet6Address) {
                    System.out.println("DEBUG - Connect() IPv6 address " + ip_addr);
                } else {
                    System.out.println("DEBUG - Connect() IPv4 address " + ip_addr);
                }
                // xport is created only when it is null, so later reconnects reuse it with the
                // address it was first given until destroy clears it.
                if(xport==null){
                xport = new XPortComm(ip_addr);
                System.out.println("Create communications interface.");
                }

                // The udpip.s test chooses between trying a fetch and reporting that the local
                // port is unavailable.
                if (udpip.s !=null) {
                    // The current selection is copied into the request fields before getPsData, as
                    // Update also does on every tick.
                    xport.StringRequest = (byte) String;
                    xport.BatteryRequest = (byte) Battery;
                    if (xport.getPsData() == -1) {
                        DispConErr("No Response from Server! - Retry Connection.");
                        // restart resets the countdown, so the next attempt comes a full
                        // reConnectTime later.
                        ConnectTimer.restart();
System.out.println("DEBUG - Connect() getPsData = -1");
                    }else{
	                StatusBar.setText("  Connected.");
	                ConnectTimer.stop();
	                // Any earlier update timer is stopped before it is replaced; otherwise both
	                // timers would keep firing Update.
	                if (AutoUpdateTimer != null) AutoUpdateTimer.stop();
	                AutoUpdateTimer=new javax.swing.Timer(updateTime,lSymAction);
	                AutoUpdateTimer.setRepeats(true);
	                // StatusTimer's first tick then comes 3 s after this start, when ReturnStatus
	                // puts the saved status text back.
	                StatusTimer.setInitialDelay(3000);
	                AutoUpdateTimer.start();
System.out.println("Starting update timer.");
	                StatusTimer.start();
                    }
                } else {
                      StatusBar.setText("  Unable to Connect to Agent.  PC Port 30704 is unavailable.");
System.out.println(" Restarting connect timer.");
                      ConnectTimer.restart();
                }
            }

//Overview Display
JLabel StringStatusLabel=new JLabel();
JLabel StringStatusValue=new JLabel();
JLabel BatteryLabel=new JLabel();
static JButton ReturnToOverviewButton = new JButton();
JButton SiteSetupButton = new JButton();
JButton RimRomButton = new JButton();
JButton SCminiButton = new JButton();
JButton UploadButton = new JButton();
JLabel overviewHeading1 = new JLabel();
JLabel overviewHeading2 = new JLabel();
JLabel overviewHeading3 = new JLabel();
JLabel SiteLocationLabel = new JLabel();
JLabel SiteLocationValue = new JLabel();
JLabel AdmittanceIntervalLabel = new JLabel();
JLabel AdmittanceIntervalValue = new JLabel();
JLabel TemperatureLabel = new JLabel();
JLabel TemperatureValue = new JLabel();
JLabel FreeSpaceLabel = new JLabel();
JLabel FreeSpaceValue = new JLabel();
JButton FreeSpaceButton = new JButton();
JLabel SysUpTimeLabel=new JLabel();
JLabel SysUpTimeValue=new JLabel();
JLabel SiteControllerTimeLabel = new JLabel();
JLabel SiteControllerTimeValue = new JLabel();
JLabel FirmwareLabel=new JLabel();
JLabel FirmwareValue=new JLabel();
JLabel MacLabel=new JLabel();
JLabel MacValue=new JLabel();

  BevelBorder	bevelBorder1	= new BevelBorder(BevelBorder.LOWERED);
  EtchedBorder	etchedBorder1	= new EtchedBorder();
public static BevelBorder	bevelBorder2	= new BevelBorder(BevelBorder.RAISED);
static JLabel		StatusBar = new JLabel();
static JLabel		DateAndTime = new JLabel();

     Image baseIconImage;
	//Close
		public void close() {
                    // Delegates to destroy, which stops the timers and releases xport.
                    System.out.println("DEBUG - Main.close()");
                    destroy();
		    }


//Password Timer reset
	public void RestartPasswordTimer(){
                // Extends the password session by giving PasswordTimer a full ten minutes again,
                // but only while a session is running; it never starts the timer, so calls made
                // before a correct password do nothing.
                if (PasswordTimer==null){
            		return;
                }
		if(PasswordTimer.isRunning()){
			PasswordTimer.restart();
			}
		}

  //Battery Button
	void InitBatteryButton(JButton batteryButton , int battery , int buttonCol, int buttonRow, int row){
	        // Places a 50-pixel-wide jar button at x = buttonCol and y = buttonRow*row; the row
	        // parameter hides the field of the same name, so callers choose the row height.
	        batteryButton.setBounds(buttonCol, buttonRow*row, 50, row);
		batteryButton.setText("Jar "+battery);
                InitButton(batteryButton);
		batteryButton.setForeground(NormalColor);
	}

  //Text field
	void InitField(JTextField field){
		// Sets up an editable, right-aligned entry field and registers this class for its focus
		// events and its "value" changes, so a committed edit reaches propertyChange and a focus
		// change extends the password session.
		field.setFont(fnt);
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setEditable(true);
		// ShortValueLen/10 gives 6 columns.
		field.setColumns(ShortValueLen/10);
		field.setBackground(Color.white);
		field.addFocusListener(this);
		field.addPropertyChangeListener("value", this);
	}
  //Button
	void InitButton(JButton button){
		// Common button style; each call also adds lSymAction as a listener, so calling it twice
		// on one button would deliver each click twice.
		button.setForeground(ForegColor);
		button.setFont(fnt);
		button.addActionListener(lSymAction);
		button.setEnabled(true);
		button.setActionCommand("Action");
		button.setRolloverEnabled(true);
		button.setBorder(bevelBorder2);
	}


//Setup Overview
	void SetupOverview() {
                // Builds the overview screen: clears the selection and request fields, wipes the
                // pane through SetupEmptyScreen, adds the fixed widgets and the string rows
                // hidden, lets HandleVirtualString add the virtual string section, and sets
                // DisplayMode last so Update fills in values on its next tick. The password
                // timeout also lands here.
                if(main==null){main = MainClass;}
                if(xport == null ){xport = main.xport;} 
                if(contentPane == null ){contentPane = main.contentPane;}
                if(singleString == null ){singleString = main.singleString;}
	System.out.println("DEBUG - main.SetupOverview()");
		// Selection goes back to none, so the request fields copied from these on the next tick
		// are zero.
		String=0;
		VirtualString=0;
		Battery=0;
		Rim.Device=0;
		Rim.Port=0;
		if (xport != null){
			xport.DeviceRequest=0;
			xport.PortRequest=0;
			}
System.out.println("DEBUG - main.SetupOverview()A");
		// SetupEmptyScreen assigns contentPane, which the add just below relies on.
		SetupEmptyScreen();
                singleString.StringDisplayMode =0;

contentPane.add(TestButton);
TestButton.setVisible(false);

		ScreenTitle.setText("Overview Display");
		getContentPane().add(ScreenTitle);
                initializing.setBounds(6, 60, 300, 20);
		getContentPane().add(initializing);

                // Headings and string rows start hidden; Update shows them once the data says
                // which rows apply.
                overviewHeading1.setVisible(false);
                overviewHeading2.setVisible(false);
                overviewHeading3.setVisible(false);
                getContentPane().add(overviewHeading1);
                getContentPane().add(overviewHeading2);
                getContentPane().add(overviewHeading3);

		getContentPane().add(SiteSetupButton);
		getContentPane().add(RimRomButton);
		getContentPane().add(SCminiButton);
		getContentPane().add(HVACButton);
                getContentPane().add(UploadButton);
                // The add-strings button appears only at access level 3 or higher.
                if(main.Ok>=3){
                    getContentPane().add(AddStringsAndSensorsButton);
                    }

		for(byte s=1; s <= GROUPS; s++){
			getContentPane().add(StringIndicator[s]);
                        StringButton[s].setVisible(false);
			getContentPane().add(StringButton[s]);
                        StringSetupButton[s].setVisible(false);
			getContentPane().add(StringSetupButton[s]);
			getContentPane().add(StringValue[s]);
			getContentPane().add(StringVoltage[s]);
			getContentPane().add(StringStatus[s]);
		}

	 	getContentPane().add(SiteLocationLabel);
		getContentPane().add(SiteLocationValue);

        	getContentPane().add(AdmittanceIntervalLabel);
		getContentPane().add(AdmittanceIntervalValue);
	 	getContentPane().add(TemperatureLabel);
		getContentPane().add(TemperatureValue);
        	getContentPane().add(FreeSpaceLabel);
		getContentPane().add(FreeSpaceValue);
		getContentPane().add(FreeSpaceButton);
                getContentPane().add(CellMetrixSystemStatusLabel);
                getContentPane().add(CellMetrixSystemStatusValue);
                getContentPane().add(linuxVersionLabel);
                getContentPane().add(linuxVersionValue);

		getContentPane().add(SysUpTimeLabel);
		getContentPane().add(SysUpTimeValue);
                getContentPane().add(SiteControllerTimeLabel);
		getContentPane().add(SiteControllerTimeValue);
		getContentPane().add(FirmwareLabel);
		getContentPane().add(FirmwareValue);
		getContentPane().add(MacLabel);
		getContentPane().add(MacValue);
                
                // Returns without adding anything until xport exists, so before the first connect
                // the overview has no virtual string section.
                HandleVirtualString();

StringButton[1].requestFocusInWindow();
                // Resampled from a button whose background this class never sets.
                SampledButtonColor = UploadButton.getBackground();
		// These xport fields are zeroed each time the overview is entered.
		if (xport != null){
                    xport.NewVirtualStringRequest=0;
                    xport.updateDevice=0;
                    xport.updateGroup=0;
                    xport.CmdState=0;
                    }
                DisplayMode = OverviewDisplay;
		singleString.StringDisplayMode = OverviewDisplay;
		getContentPane().repaint();
		}

      /**
       * Swaps the Manage button for the editing panel that matches the virtual string mode: the
       * combine panel for mode 2, or for mode 3 the split panel with its spinners loaded from the
       * selected port. In any other mode the button is removed and nothing takes its place.
       */
      void ShowVirtualStringPanel(){
                getContentPane().remove(ManageVirtualStringsButton);
                if(xport.pbtBatEnableVirtualStrings == 2){
                    getContentPane().add(CombineStringsPanel);
                    }
                else if(xport.pbtBatEnableVirtualStrings == 3){
                    if(xport.ucPbtBatStringJarsPerSubString[PhysicalStrings.getSelectedIndex()+1] < 0){
                        xport.ucPbtBatStringJarsPerSubString[PhysicalStrings.getSelectedIndex()+1] = 0; //Repair of invalid jarsPerSubString
                        }
                    getContentPane().add(SplitStringsPanel);
                    // Port number is the combo index plus one, so "Port 2" at index 1 loads port
                    // 2's values.
                    int s= PhysicalStrings.getSelectedIndex()+1;
                    SubStringsPerStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringSubStringsPerString[s]));
                    JarsPerSubStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringJarsPerSubString[s]));
                    }
                }

  	/**
  	 * Lays out the 32 split-string buttons on the overview by walking the physical ports in order
  	 * and giving each substring one slot: slot vs gets port s, substring ss and entity ID
  	 * s*100+ss. Moving on to a later port requires both its substring count and its jars per
  	 * substring to be positive, and slots after the last substring are removed from the pane and
  	 * zeroed.
  	 */
  	void ShowSplitStrings(){
            // The Manage button is added only when neither editing panel is open, so it does not
            // come back over an open panel.
            if(CombineStringsPanel.getParent() == null && SplitStringsPanel.getParent() == null){
                getContentPane().add(ManageVirtualStringsButton);
                }
                getContentPane().add(VirtualStringLabel);
        byte s=1;
        int ss=0;
        int t=SPLITSTRINGS;
        int x=16;
        int y=12+1;
        // Example with 2 substrings on port 1, none on port 2 and 3 on port 3 (jars positive):
        // slots 1 to 5 become 1.1, 1.2, 3.1, 3.2, 3.3 with IDs 101, 102, 301, 302, 303, and slots
        // 6 to 32 are removed.
        for (byte vs=1; vs <=t; vs++) {
            if(s <= GROUPS){
                // Moves to the next qualifying port once the current one has used all its
                // substrings; for port 1 this also covers a count of 0, because ss starts at 0.
                if(ss >= xport.ucPbtBatStringSubStringsPerString[s]){
                    s++;
                    for(;s<=GROUPS;s++){
                        if((xport.ucPbtBatStringSubStringsPerString[s] > 0)&&(xport.ucPbtBatStringJarsPerSubString[s]) > 0){
                            ss=1;
                            break;
                            }     
                        }
                    }
                else{
                    ss++;
                    }     
                if(s<=GROUPS){
                    SplitStringButton[vs].setBounds(x, y*row, ButtonSize, row);
                    SplitStringArrow[vs].setBounds(x-row/2, y*row, row/2-1, row);
                    // With physical string display set to 2 the label is port.substring; otherwise
                    // it shows the entity ID stored for this slot, which is the value left from
                    // before this pass rewrites it a few lines below.
                    if(xport.pbtBatEnablePhysicalStringDisplay == 2){
                        SplitStringButton[vs].setText("String "+ s +"."+ ss);
                        }
                    else{
                        SplitStringButton[vs].setText("String "+ xport.uiPbtBatVirtualStringEntityID[vs]);
                        }
                    contentPane.add(SplitStringButton[vs]);
                    contentPane.add(SplitStringArrow[vs]);
                    SplitStringButtonString[vs] = s;
                    SplitStringButtonSubstring[vs] = ss;
                    xport.uiPbtBatVirtualStringEntityID[vs] = s*100+ss;
                    }
                else{
                    contentPane.remove(SplitStringButton[vs]);
                    contentPane.remove(SplitStringArrow[vs]);
                    SplitStringButtonString[vs] = 0;
                    SplitStringButtonSubstring[vs] = 0;
                    xport.uiPbtBatVirtualStringEntityID[vs] =0;
                    }
                }
            else{
                contentPane.remove(SplitStringButton[vs]);
                contentPane.remove(SplitStringArrow[vs]);
                SplitStringButtonString[vs] = 0;
                SplitStringButtonSubstring[vs] = 0;
                }
            // After every fourth slot the next column starts back at row 13, 97 pixels to the
            // right, so 32 slots fill 8 columns from x = 16 to x = 695.
            if(vs%4 == 0){
                y=12+1;
                x=x+97;
                }
            else{
                y++;
                }
            }
            // Leaves xport requesting no device, string, jar or virtual string, as on the
            // overview.
            xport.DeviceRequest=0;
            xport.StringRequest=0;
            xport.BatteryRequest=0;
 	    xport.VirtualStringRequest=0;
    		}

  	/**
  	 * Adds the heading labels and the three virtual string rows, whose values Update fills in.
  	 * Adding a component that is already in the pane moves it instead of adding a second copy, so
  	 * the calls from every Update tick do not multiply the components.
  	 */
  	void ShowCombinedStrings(){
            if(CombineStringsPanel.getParent() == null && SplitStringsPanel.getParent() == null){
                getContentPane().add(ManageVirtualStringsButton);
                }
                getContentPane().add(VirtualStringLabel);
		getContentPane().add(CombinationLabel);
                getContentPane().add(VirtualStringHeading1);
		getContentPane().add(VirtualStringHeading2);
                getContentPane().add(VirtualStringHeading3);
		for(byte s=1; s < VirtualStrings; s++){
                        getContentPane().add(VirtualStringIndicator[s]);
			getContentPane().add(VirtualStringButton[s]);
			getContentPane().add(VirtualStringSetupButton[s]);
			getContentPane().add(VirtualStringValue[s]);
			getContentPane().add(VirtualStringVoltage[s]);
			getContentPane().add(VirtualStringStatus[s]);
			getContentPane().add(CombinationValue[s]);
			}
    		}

	/**
	 * Removes every virtual string widget and the Manage button; removing a component that is not
	 * in the pane has no effect, so this can run on every tick.
	 */
	void HideAllVirtualStrings(){
                getContentPane().remove(ManageVirtualStringsButton);
                getContentPane().remove(VirtualStringLabel);
		getContentPane().remove(CombinationLabel);
                getContentPane().remove(VirtualStringHeading1);
		getContentPane().remove(VirtualStringHeading2);
                getContentPane().remove(VirtualStringHeading3);
		for(byte s=1; s < VirtualStrings; s++){
                        getContentPane().remove(VirtualStringIndicator[s]);
			getContentPane().remove(VirtualStringButton[s]);
			getContentPane().remove(VirtualStringSetupButton[s]);
			getContentPane().remove(VirtualStringValue[s]);
			getContentPane().remove(VirtualStringVoltage[s]);
			getContentPane().remove(VirtualStringStatus[s]);
			getContentPane().remove(CombinationValue[s]);
			}
    		}

  	/**
  	 * Chooses the virtual string layout from xport.pbtBatEnableVirtualStrings: 2 adds the combined
  	 * rows, 3 the split buttons, any other value removes them. Does nothing before xport exists.
  	 */
  	void HandleVirtualString(){
                if(main==null){
                    main = MainClass;
                    }
                if(xport == null ){
                    return;
                    }
                else{
                    // Refreshes the SplitStringCount field first; the returned count is not used
                    // here.
                    SplitStringCount();
                    if(xport.pbtBatEnableVirtualStrings == 2){
                            ShowCombinedStrings();
                            }
                    else if(xport.pbtBatEnableVirtualStrings == 3){
                            ShowSplitStrings();
                            }
                    else{
                            HideAllVirtualStrings();
                            }
                    }
    		}

  	/**
  	 * Puts a screen behind access level required: returns 1 after replacing the screen with the
  	 * password prompt, or 0 when Ok is already high enough and the caller should build its screen
  	 * itself. The requested screen and object go into PendingDisplayMode and PendingObject for
  	 * propertyChange. Example: the Manage button asks for level 2; with Ok at 1 the prompt
  	 * appears, and a level-2 password then leads propertyChange to SetupOverview and
  	 * ShowVirtualStringPanel.
  	 */
  	int SetupPassword(short obj, int displayMode, JButton returnButton, int required){
                PendingReturnButton = returnButton;
		if(Ok < required){
	        	PrepasswordDisplayMode=DisplayMode;
			SetupEmptyScreen();
                        contentPane.add(returnButton);
			contentPane.add(passwordLabel);
	        	contentPane.add(inField);
			// Removing before adding keeps exactly one "value" listener on inField however many
			// times the prompt is shown.
			inField.removePropertyChangeListener("value", this);
			inField.addPropertyChangeListener("value", this);
	        	inField.setEditable(true);
			xport.StringRequest=(byte) 0;
			xport.BatteryRequest=(byte) 0;
			xport.DeviceRequest=0;
			allowDebug=0;
                		PendingDisplayMode=displayMode;
                		PendingObject=obj;
                		DisplayMode = PDisplay;
			// With DisplayMode at PDisplay, Update only keeps focus on inField until a password is
			// committed.
			return 1;
			}
		else{
			// With enough access the listener and prompt widgets are taken away, so a later commit
			// in inField no longer reaches propertyChange.
			inField.removePropertyChangeListener("value", this);
	        	contentPane.remove(inField);
			contentPane.remove(passwordLabel);
			return 0;
			}
		}


	/**
	 * Builds a full-screen list of split strings surrounded by the overview's status widgets,
	 * labelling buttons port.substring. It counts the slots first and spreads them over one column
	 * for up to 11, two columns for 12 to 22, or three columns for more, eleven buttons per column
	 * starting at y = 5*row.
	 */
	void SetupSplitString() {
                if(main==null){main = MainClass;}
                if(xport == null ){xport = main.xport;} 
                if(contentPane == null ){contentPane = main.contentPane;}
	System.out.println("DEBUG - main.SetupSplitString()");
		String=0;
		VirtualString=0;
		Battery=0;
		Rim.Device=0;
		Rim.Port=0;
		if (xport != null){
			xport.DeviceRequest=0;
			xport.PortRequest=0;
			}
		SetupEmptyScreen();
                initializing.setBounds(6, 60, 300, 20);
		contentPane.add(initializing);
		contentPane.add(ReturnToOverviewButton);
		ScreenTitle.setText("Virtual String Display");
		contentPane.add(ScreenTitle);

	 	contentPane.add(SiteLocationLabel);
		contentPane.add(SiteLocationValue);
		contentPane.add(SiteSetupButton);
		contentPane.add(RimRomButton);
                getContentPane().add(HVACButton);
                contentPane.add(UploadButton);

	 	contentPane.add(SiteLocationLabel);
		contentPane.add(SiteLocationValue);
        	contentPane.add(AdmittanceIntervalLabel);
		contentPane.add(AdmittanceIntervalValue);
	 	contentPane.add(TemperatureLabel);
		contentPane.add(TemperatureValue);

		contentPane.add(SysUpTimeLabel);
        	contentPane.add(FreeSpaceLabel);
		contentPane.add(FreeSpaceValue);
		contentPane.add(FreeSpaceButton);
		contentPane.add(SysUpTimeValue);
		contentPane.add(SiteControllerTimeLabel);
		contentPane.add(SiteControllerTimeValue);
                contentPane.add(FirmwareLabel);
		contentPane.add(FirmwareValue);
		contentPane.add(MacLabel);
		contentPane.add(MacValue);
        byte s=1;
        int ss=0;
        // The count decides the column layout before any button is placed.
        int t=SplitStringCount();
        int x=10;
        int y=5;
        for (byte vs=1; vs <=t; vs++) {
            // Same port walk as ShowSplitStrings, except that the loop stops after the last
            // substring instead of clearing the remaining slots, and entity IDs are left
            // untouched.
            if(ss >= xport.ucPbtBatStringSubStringsPerString[s]){
                s++;
                for(;s<=GROUPS;s++){
                    if((xport.ucPbtBatStringSubStringsPerString[s] > 0)&&(xport.ucPbtBatStringJarsPerSubString[s]) > 0){
                        ss=1;
                        break;
                        }     
                    }
                if(s>GROUPS){
                    break;
                    }
                }
            else{
                ss++;
		}     
            SplitStringButton[vs].setBounds(x, y*row, ButtonSize, row);
            SplitStringButton[vs].setText("String "+ s +"."+ ss);
            contentPane.add(SplitStringButton[vs]);
            SplitStringArrow[vs].setBounds(x-row/2, y*row, row/2-1, row);
            contentPane.add(SplitStringArrow[vs]);
            SplitStringButtonString[vs] = s;
            SplitStringButtonSubstring[vs] = ss;
            // Example: with 15 slots, buttons 1 to 11 go down x = 10 from y = 100, and buttons 12
            // to 15 start again at y = 100 with x = 410.
            if (t <= 11) {
                y++;
                }
            else if (t <= 22){
                if(vs == 11){
                    y=5;
                    x=410;
                    }
                else{
                    y++;
                    }
                }
            else{
                // More than 22 slots use three columns at x = 10, 270 and 550; slots 23 onward go
                // down the third column.
                if(vs == 11){
                    y=5;
                    x=270;
                    }
                    else if(vs == 22){
                    y=5;
                    x=550;
                    }
                else{
                    y++;
                    }
                }
            }
            xport.DeviceRequest=0;
            xport.StringRequest=0;
            xport.BatteryRequest=0;
 	    xport.VirtualStringRequest=0;
            xport.updateDevice=0;
                // DisplayMode is set last, so Update's split-string branch only runs on the
                // finished screen.
                DisplayMode = SplitStringDisplay;
		contentPane.repaint();
		}


	/**
	 * Starting point of the screen changes here: sets DisplayMode to 0, zeroes xport's update and
	 * request fields, empties the content pane and puts back the site name, status bar and clock.
	 * The caller then adds its own widgets and sets its DisplayMode.
	 */
	public void SetupEmptyScreen(){
	        DisplayMode=0;
		if (xport != null){
			xport.updateObject=0;
			xport.updateOperation=0;
			xport.updateDevice=0;
			xport.StringRequest=0;
			xport.BatteryRequest=0;
 			xport.VirtualStringRequest=0;
 			xport.NewVirtualStringRequest=0;
			// The device request keeps the device held in Rim.Device instead of being zeroed.
			xport.DeviceRequest=rim.Device;
			}
		// Also stores the pane in the static contentPane that other methods add to.
		contentPane = getContentPane();
		contentPane.removeAll();
		contentPane.setFont(normal);
		contentPane.add(SiteNameLabel);
		contentPane.add(SiteNameValue);
		contentPane.add(StatusBar);
		contentPane.add(DateAndTime);
		contentPane.setIgnoreRepaint(false);
		// Clearing SkipPaint lets Update repaint the new screen.
		SkipPaint = 0;
		contentPane.repaint();
		}


	/**
	 * Counts the split-string slots in use by walking ports 1 to 19 through their substring
	 * counts, up to 32 slots, and stores the count in the field of the same name. Unlike the
	 * layout methods it checks only the substring count, not jars per substring, when moving to
	 * the next port.
	 */
	int SplitStringCount() {
            byte s=1;
            int ss=0;
            int c=0;
            int t=SPLITSTRINGS;
            for(byte vs=1; vs <= t; vs++){
		// Example: counts 2, 0, 3 on ports 1 to 3 and 0 after that give 1.1, 1.2, 3.1, 3.2, 3.3;
		// the sixth pass finds no further port, breaks, and 5 is returned.
		if(ss >= xport.ucPbtBatStringSubStringsPerString[s]){
                    s++;
                    for(;s<=GROUPS;s++){
                        if(xport.ucPbtBatStringSubStringsPerString[s] > 0){
                            ss=1;
                            break;
                            }
                        }
                    // No port left, so counting stops.
                    if(s>GROUPS){
                        break;
                        }
                    }
		else{
                    ss++;
		}     
                c++;
            }
System.out.println("DEBUG - main.SplitStringCount() "+ c);
        SplitStringCount = c;
        return c;
    	}


//Update 
void Update( ActionEvent event ){
    	// Runs on every AutoUpdateTimer tick: copies the selection into xport, fetches data, then,
    	// unless a change is pending or SkipUpdate holds the screen, refreshes the widgets of the
    	// screen named by DisplayMode, and finally the clock and the repaint. The overview branch
    	// does its own work; other screens are handed to their module's update method.
    	if(xport == null ){xport = main.xport;}
	if(ipSetup == null ){ipSetup = main.ipSetup;}
       // The selection goes into the request fields before getPsData, matching what connect does.
       xport.StringRequest=(byte) String;
	xport.BatteryRequest=(byte) Battery;
		if (xport == null){
			DispConErr("Not Connected!");
		}else if (xport.getPsData() == -1) {
			// A failed fetch shows an error and leaves every widget as it was.
			DispConErr("Receive Timeout!");
		}else {
			// Has no effect while another status message is pending; see DispTempStatus.
			DispTempStatus("Updated.",3000,false);
                SiteNameValue.setText(xport.SiteName.toString());
                SiteLocationValue.setText(xport.SiteLocation.toString());
                // While updateOperation is nonzero the screen refresh, the clock and the repaint
                // are all skipped for this tick.
                if(xport.updateOperation != 0 ){
                    return;
                }
                else if(SkipUpdate > 0){
                    // Each skipped tick uses one count; SkipUpdate of 4 at a 200 ms period holds
                    // the screen for 0.8 s.
                    SkipUpdate--;
                    return;
                }
        	if(DisplayMode == OverviewDisplay){
                    byte bitMask=1;
                    byte drawRow=0;
                        overviewHeading1.setText("       Port                     Port Name");
                    for(byte s=1; s <= GROUPS; s++){
                        // A row is drawn when physical string display is 2 or the virtual string
                        // mode is 1; its button reads "Port s" in modes 2 and 3 and "String s"
                        // otherwise.
                        if(xport.pbtBatEnablePhysicalStringDisplay == 2 || xport.pbtBatEnableVirtualStrings == 1 ){
                            if(xport.pbtBatEnableVirtualStrings == 2 || xport.pbtBatEnableVirtualStrings == 3){
                                StringButton[s].setText("Port "+s);
                                }
                            else {
                                StringButton[s].setText("String "+s);
                                }
                            if (s <=GROUPS) {
                                StringValue[s].setText(xport.pbtBatStringName[s].toString());
                                // A voltage of 0xFFFF or UnsupportedIntegerValue blanks both the
                                // voltage and the status text.
                                if((xport.pbtBatStringVoltage[s] == 0xFFFF) || (xport.pbtBatStringVoltage[s] == UnsupportedIntegerValue)){
                                    StringVoltage[s].setText(" ");
                                    }
                                else{
                                    StringVoltage[s].setText(ConvertSignedIntToDecimalText(xport.pbtBatStringVoltage[s])+" VDC");
                                    }
                                StringVoltage[s].setForeground(util.ChooseAnalogValueColor(xport.pbtBatStringVoltageAlarm[s]) );
                                if((xport.pbtBatStringVoltage[s] == 0xFFFF) || (xport.pbtBatStringVoltage[s] == UnsupportedIntegerValue)){
                                    StringStatus[s].setText(" ");
                                    }
                                else{
                                    StringStatus[s].setText(util.StringStatus(xport.pbtBatStringStatus[s]));
                                    }
                                StringStatus[s].setForeground(util.StringStatusColor(xport.pbtBatStringStatus[s]));
                                    StringButton[s].setBackground(xport.ChooseStringButtonColor(s));
                                // With usPbtCellMetrixActivated nonzero, a string with no
                                // batteries is labelled "Group s" in the normal color.
                                if((xport.usPbtCellMetrixActivated != 0)&&(xport.pbtBatStringBatteries[s] == 0)){
                                    StringButton[s].setText("Group "+s);
	                            StringButton[s].setForeground(NormalColor);
                                    }
                                else{
  	                           if (xport.pbtBatStringStatus[s] != 0){
	                               StringButton[s].setForeground(NormalColor);
                                       }
   	                           else{
	                               StringButton[s].setForeground(DisableColor);
                                       }
                                }
                                // With usPbtCellMetrixActivated at 0 only rows 1 and 2 are shown;
                                // rows 3 to 19 are hidden.
                                if((xport.usPbtCellMetrixActivated == 0)&&(s>2)){
                                    StringButton[s].setVisible(false);
                                    StringSetupButton[s].setVisible(false);
                                    StringValue[s].setVisible(false);
                                    StringVoltage[s].setVisible(false);
                                    StringStatus[s].setVisible(false);
                                    }
                                else{
                                    StringButton[s].setVisible(true);
                                    StringSetupButton[s].setVisible(true);
                                    StringValue[s].setVisible(true);
                                    StringVoltage[s].setVisible(true);
                                    StringStatus[s].setVisible(true);
                                    }
                            }
                            else {
                                StringButton[s].setText("Group "+s);
                            }
				// ">" marks the port that xport reports in presentPort.
				if(xport.presentPort == s){
					StringIndicator[s].setText(">");
                                        }
				else{
					StringIndicator[s].setText(" ");
                                        }
                             overviewHeading1.setVisible(true);
                             overviewHeading2.setVisible(true);
                             overviewHeading3.setVisible(true);
                             drawRow++;
                    }
                        else{
                            StringValue[s].setText(" ");
                            StringVoltage[s].setText(" ");
                            StringStatus[s].setText(" ");
                            StringIndicator[s].setText(" ");
                            StringButton[s].setVisible(false);
                            StringSetupButton[s].setVisible(false);
                            }
                    bitMask = (byte)(bitMask * 2);

	             // Headings end up visible exactly when at least one row was drawn, because this
	             // hide step runs only while drawRow is still 0.
	             if(drawRow == 0){
              		overviewHeading1.setVisible(false);
              		overviewHeading2.setVisible(false);
                		overviewHeading3.setVisible(false);
                             }

                     }

                // Mode 2: each virtual string row lists the physical strings assigned to it, so
                // strings 1 and 3 assigned to A give " 1, 3, ".
                if(xport.pbtBatEnableVirtualStrings == 2){
                    ShowCombinedStrings();
                    for(byte s=1; s <VirtualStrings ; s++) {
                        String tempText=" ";
                        byte j=0;
                        for (byte b=1; b <= GROUPS; b++) {
                            if(xport.pbtBatStringVirtualString[b] == s) {
                                tempText=tempText+ConvertUnsignedIntToText(b)+", ";
				if(xport.presentPort == b){
					VirtualStringIndicator[s].setText(">");
					j++;
                                        }
                            }
                        }
                        CombinationValue[s].setText(tempText);
			// j counts assigned strings that match presentPort; with none the marker is cleared.
			if(j==0){
				VirtualStringIndicator[s].setText(" ");
                                }
                        VirtualStringValue[s].setText(xport.pbtBatVirtualStringName[s].toString());
		        VirtualStringVoltage[s].setText(ConvertSignedIntToDecimalText(xport.pbtBatVirtualStringVoltage[s])+" VDC");
                        VirtualStringVoltage[s].setForeground(util.ChooseAnalogValueColor(xport.pbtBatVirtualStringVoltageAlarm[s]) );
        		        VirtualStringStatus[s].setText(util.StringStatus(xport.pbtBatVirtualStringStatus[s]));
            		    VirtualStringStatus[s].setForeground(util.StringStatusColor(xport.pbtBatVirtualStringStatus[s]));
			        if ((xport.pbtBatVirtualStringStatus[s] != 0)&&(tempText != " ")){
        			    VirtualStringButton[s].setBackground(util.ChooseVirtualStringButtonColor(s));
  	        		    VirtualStringButton[s].setForeground(NormalColor);
           			    }
                            else{
          			    VirtualStringButton[s].setBackground(SampledButtonColor);
                                    VirtualStringButton[s].setForeground(DisableColor);
                                    }
    			    }
                    }
                else if(xport.pbtBatEnableVirtualStrings == 3){
                    ShowSplitStrings();
                    // Mode 3: colors all 32 split buttons, greys those with status 0, and puts the
                    // ">" marker on the slot numbered by ucPbtBatVirtualStringArrow.
                    for(byte s=1; s <=SPLITSTRINGS ; s++) {
                               SplitStringButton[s].setBackground(util.ChooseVirtualStringButtonColor(s));
			        if (xport.pbtBatVirtualStringStatus[s] == 0){
  	        		        SplitStringButton[s].setForeground(DisableColor);
           			    }
                                else{
  	        		        SplitStringButton[s].setForeground(NormalColor);
                                    }
			        if (xport.ucPbtBatVirtualStringArrow == s){
  	        		        SplitStringArrow[s].setText(">");
           		            }
                            else{
  	        		        SplitStringArrow[s].setText(" ");
                                }
    			    }
                    }
                else{
                    HideAllVirtualStrings();
                    }

                // Keeps the combine checkboxes in line with the data: a string with status 0 is
                // disabled and unchecked, one in the chosen virtual string is enabled and checked,
                // an unassigned one is enabled and unchecked, and one in another virtual string is
                // disabled and unchecked. setState on an AWT Checkbox raises no item event, so
                // none of this reaches itemStateChanged.
                for(byte s = 1; s <=GROUPS; s++){
                    if (xport.pbtBatStringStatus[s] == 0){
                        IncludeStringCheckBox[s].setEnabled(false);
                        if(IncludeStringCheckBox[s].getState()){
                            IncludeStringCheckBox[s].setState(false);
           			}
                        }
                    else{
                        if(xport.pbtBatStringVirtualString[s] == LogicalStrings.getSelectedIndex()+1){
                            IncludeStringCheckBox[s].setEnabled(true);
                            if(!IncludeStringCheckBox[s].getState()){
                                IncludeStringCheckBox[s].setState(true);
     			        }
                            }
                        else if(xport.pbtBatStringVirtualString[s] == 0){
                            IncludeStringCheckBox[s].setEnabled(true);
                            if(IncludeStringCheckBox[s].getState()){
                                IncludeStringCheckBox[s].setState(false);
                                }
      			        }
                        else{
                            IncludeStringCheckBox[s].setEnabled(false);
                            if(IncludeStringCheckBox[s].getState()){
                                IncludeStringCheckBox[s].setState(false);
      			    }
                        }
                    }
                }

                byte s = (byte)(PhysicalStrings.getSelectedIndex()+1);
                // Spinners are reloaded from the selected port only when neither has focus, so a
                // value being typed stays.
                if ( (JarsPerSubStringSpinnerHasFocus == 0 ) && (SubStringsPerStringSpinnerHasFocus == 0)){
                    JarsPerSubStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringJarsPerSubString[s]));
                    }
                if ( (SubStringsPerStringSpinnerHasFocus == 0 ) && (JarsPerSubStringSpinnerHasFocus == 0)){
                    SubStringsPerStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringSubStringsPerString[s]));
                    }
                SubStringsPerStringLabel.setText("Substrings on Port "+s);
                // The substring maximum is 40 divided by jars per substring, rounded down: 6 jars
                // allow 6 substrings and 8 jars allow 5. With 0 jars the maximum becomes 1 and the
                // value 0.
                if (JarsPerSubStringSpinnerModel.getNumber().intValue() > 0){
                    SubStringsPerStringSpinnerModel.setMaximum(new Integer(40/JarsPerSubStringSpinnerModel.getNumber().intValue()));
                    }
                else{
                    Integer a = new Integer(1);
                    Integer b = new Integer(0);
                   SubStringsPerStringSpinnerModel.setMaximum(1);
                   SubStringsPerStringSpinnerModel.setValue(0);
                   }

                CommonUpdate();
		SCminiButton.setBackground(scmini.ChooseSCminiButtonColor());
		SCminiButton.setForeground(NormalColor);
		}
		else if(DisplayMode == PDisplay){
			// On the password screen the only refresh is returning focus to the password field.
			contentPane.setFocusable(true);
  			inField.requestFocusInWindow();
			}
		else if(DisplayMode == SplitStringDisplay){
                    CommonUpdate();
                    }
                else if(DisplayMode == AnalogDisplay){
                    if(VirtualString != 0){
                        analog.UpdateAnalogProperties( String, Battery);
                    }
                    else{
                        analog.UpdateAnalogProperties( String, Battery);
                    }
                }
		else if(DisplayMode == SingleBatteryDisplay || DisplayMode == BatterySetupDisplay){
					singleBattery.UpdateSingleBattery( String, Battery);
					}
		else if(DisplayMode == SingleStringDisplay || DisplayMode == CombinedVirtualStringDisplay || DisplayMode == SingleSplitStringDisplay) {
					singleString.UpdateStringDisplay( String, VirtualString);
					}
		else if(DisplayMode == SiteSetupDisplay || DisplayMode == SiteSetupOutputDisplay){
					siteSetup.UpdateSiteSetup();
					}
		else if(DisplayMode == StringSetupDisplay) {
					stringSetup.UpdateStringSetup( String);
					}
		else if(DisplayMode == CombinedVirtualStringSetupDisplay || DisplayMode == SplitVirtualStringSetupDisplay){
					stringSetup.UpdateStringSetup( VirtualString);
					}
		else if(DisplayMode == DiscreteDisplay) {
					discrete.UpdateDiscreteProperties();
					}
                else if(DisplayMode == UploadDisplay) {
                                    download.UpdateUpload();
                                    }
		else if(DisplayMode >= RemDisplayMIN && DisplayMode <= RemDisplayMAX) {
					// Every mode from 70 to 79 reaches this call, with the mode passed so the
					// refresher can tell them apart.
					rim.UpdateRim(DisplayMode);
					}
		else if(DisplayMode == AddStringDisplay) {
					addString.UpdateAddString( String);
					}
		else if(DisplayMode == HVACmainDisplay) {
					hvac.UpdateHVACmain();
					}
		else if(DisplayMode == HVACsetupDisplay) {
					hvac.UpdateHVACsetup();
					}
                else if(DisplayMode == StringInfoDisplay || DisplayMode == CombinedStringInfoDisplay || DisplayMode == SplitStringInfoDisplay) {
					stringInfo.UpdateStringInfo( String);
					}
                else if(DisplayMode >= CellMetrixFirstDisplay && DisplayMode <= CellMetrixLastDisplay) {
					// The whole range 34 to 39 goes to one refresher with the current string.
					cellMetrix.UpdateCellMetrixDisplay(main.String,(short)0);
					}
		else if(DisplayMode == IpSetupDisplay) {
					ipSetup.UpdateIpSetup();
					}
		else if(DisplayMode == BirthCertificateDisplay) {
					birthCert.UpdateBirthCert(String,Battery);
					}
		else if(DisplayMode == BirthCertLogDataDisplay) {
					birthCert.UpdateBirthCertLog(String,Battery);
					}
		else if(DisplayMode == BirthCertConfigDisplay) {
					birthCert.UpdateBirthCertConfig(String,Battery);
					}
		else if(DisplayMode == SCminiDisplay  || DisplayMode == SCminiInputSetupDisplay || DisplayMode == SCminiOutputSetupDisplay) {
					scmini.UpdateSCmini();
					}
		else{
			// Modes without a refresher, including the 0 left by SetupEmptyScreen, only print a
			// debug line.
			System.out.println("DEBUG - Main.Update() Display Mode "+DisplayMode+", ERROR - Missing update function.");
			}

				// Clock text uses the default time zone and no zero padding, so 9:05:03 shows as
				// 9:5:3, followed by month-day-year.
				Calendar cal = Calendar.getInstance(TimeZone.getDefault());
				int S=cal.get(Calendar.SECOND);
				int M=cal.get(Calendar.MINUTE);
				int H=cal.get(Calendar.HOUR_OF_DAY);
				int m=cal.get(Calendar.MONTH)+1;
				int d=cal.get(Calendar.DAY_OF_MONTH);
				int y=cal.get(Calendar.YEAR);
				DateAndTime.setText(ConvertUnsignedIntToText(H)+":"+ConvertUnsignedIntToText(M)+":"+ConvertUnsignedIntToText(S)+"  "+ConvertUnsignedIntToText(m)+"-"+ConvertUnsignedIntToText(d)+"-"+ConvertUnsignedIntToText(y));
				PresentTime=(long)cal.getTimeInMillis() / 1000L;
                                // A nonzero SkipPaint suppresses this repaint.
                                if(SkipPaint == 0){
				    	getContentPane().repaint();
                                        }
			}
		}


    	/**
    	 * Refreshes the widgets shared by the overview and the split-string screen: HVAC and
    	 * RIMs/ROMs button colors, measurement interval, feature status, temperature, free space,
    	 * uptime, versions, MAC address and controller time.
    	 */
    	void CommonUpdate(){
				HVACButton.setForeground(NormalColor);
                                HVACButton.setBackground(hvac.ChooseHvacButtonColor());
                                // ucPbtHvacDisabled of 2 hides the HVAC button; any other value
                                // shows it.
                                if(xport.ucPbtHvacDisabled == 2){
                                    HVACButton.setVisible(false);
                                    }
                                else{
                                    HVACButton.setVisible(true);
                                    }
				RimRomButton.setForeground(NormalColor);
				RimRomButton.setBackground(xport.ChooseRimRomButtonColor());
				// An interval of 0 shows "Disabled, (0 Hours)", turns the interval text magenta
				// and adds the warning label near the top; a nonzero interval removes the warning
				// again.
				if (xport.pbtBatMeasurementInterval == 0){
                                        AdmittanceIntervalValue.setText("Disabled, (" + ConvertUnsignedIntToText(xport.pbtBatMeasurementInterval) + " Hours)");
                                        getContentPane().add(MeasurementDisabledIndicator);
					    AdmittanceIntervalLabel.setForeground(MagentaColor);
	    			    AdmittanceIntervalValue.setForeground(MagentaColor);
                                        }
				else{
                                        AdmittanceIntervalValue.setText(ConvertUnsignedIntToText(xport.pbtBatMeasurementInterval) + " Hours");
    					getContentPane().remove(MeasurementDisabledIndicator);
					AdmittanceIntervalLabel.setForeground(NormalColor);
	    			AdmittanceIntervalValue.setForeground(NormalColor);
                                        }

                                // The status line for that feature shows only when
                                // usPbtCellMetrixActivated is nonzero.
                                if(xport.usPbtCellMetrixActivated == 0){
                                    CellMetrixSystemStatusValue.setVisible(false);
                                    CellMetrixSystemStatusLabel.setVisible(false);
                                    }
                                else{
                                    CellMetrixSystemStatusValue.setVisible(true);
                                    CellMetrixSystemStatusLabel.setVisible(true);
                                    CellMetrixSystemStatusValue.setText(util.CellMetrixSystemStatus(xport.usPbtCellMetrixSystemStatus));
	    			    CellMetrixSystemStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.usPbtCellMetrixSystemStatusAlarm));
					}    
				TemperatureValue.setText(util.ConvertSignedIntToText(xport.pbtBatTemperature) + " C,   (" +util.ConvertCtoFtoText(xport.pbtBatTemperature) + " F)");
				FreeSpaceValue.setText( util.ConvertUnsignedIntToText(xport.usFreeDriveSpace) + " Mb" );
                                FreeSpaceValue.setForeground(util.ChooseAnalogValueColor(xport.ucFreeDriveSpaceAlarm));
				SysUpTimeValue.setText(util.ConvertTimeIntervalToString(xport.sysUpTime,1));
                                FirmwareValue.setText(xport.SC4Version.toString());
                                linuxVersionValue.setText(xport.linuxVersion.toString());
 				initializing.setText(util.InitializingOrDiscovering());
                                // Each MAC value is printed in hex without zero padding and joined
                                // with "-", so a value of 10 shows as "a" and 5 as "5".
                                MacValue.setText(Integer.toHexString(xport.MACaddress[0]) + "-" +
						 Integer.toHexString(xport.MACaddress[1]) + "-" +
						 Integer.toHexString(xport.MACaddress[2]) + "-" +
						 Integer.toHexString(xport.MACaddress[3]) + "-" +
						 Integer.toHexString(xport.MACaddress[4]) + "-" +
						 Integer.toHexString(xport.MACaddress[5]));
				SiteControllerTimeValue.setText(xport.SC4time.toString());
    	}

/**
 * Formats a 16-bit value held in tenths as text with one decimal, reading values above 32767 as
 * two's-complement negatives. Examples: 537 gives "53.7"; 65526 gives 65536 - 65526 = 10, so
 * "-1.0".
 */
private String ConvertSignedIntToDecimalText(int value) {
	int whole;
	int decimal;
	String text;

	if (value > 32767){
		int temp=65536-value;
		whole=temp/10;
		decimal=temp-whole*10;
		text = "-"+Integer.toString(whole)+"."+Integer.toString(decimal);
		return text;
		}
	whole=value/10;
	decimal=value-whole*10;
	text = Integer.toString(whole)+"."+Integer.toString(decimal);
	return text;
	}

/**
 * Plain decimal text with no padding, so 7 gives "7"; used for the clock and the assignment lists.
 */
private String ConvertUnsignedIntToText(int value) {
	String text;

	text = Integer.toString(value);
	return text;
	}

/**
 * Standard label look: ForegColor with the bold Dialog font.
 */
void SetColorAndFont(JLabel label){
	label.setForeground(ForegColor);
	label.setFont(fnt);
	}

/**
 * Shows an error in red with a beep and blocks DispTempStatus until StatusTimer fires 3 s later
 * and ReturnStatus restores OldStatus. Unlike DispTempStatus and DispStatus it reads no xport
 * fields.
 */
public void DispConErr(String StatStr){
	blockTempStatus=1;
	StatusBar.setForeground(MajorColor);
	StatusBar.setText("  "+StatStr);
	StatusTimer.setInitialDelay(3000);
	StatusTimer.restart();
	toolkit.beep();
	}

/**
 * Shows a routine message unless another one is still pending. A controller reset or setup in
 * progress replaces the text with a red notice and restarts StatusTimer with duration; otherwise
 * the text appears in the normal color and the running StatusTimer's next regular tick returns the
 * bar to "  Connected.". bp adds a beep.
 */
public void DispTempStatus(String StatStr, int duration, boolean bp){
    	// Only ReturnStatus clears the block, so Update's "Updated." every 200 ms changes the bar
    	// at most once per StatusTimer tick.
    	if(blockTempStatus==1){return;}
	blockTempStatus=1;
	if( xport.iControllerReset != 0 ){
			StatusBar.setForeground(Color.red);
			StatusBar.setText("Controller will reset in about 30 seconds");
			StatusTimer.setInitialDelay(duration);
			StatusTimer.restart();
			}
	else if( xport.cControllerSetup != 0 ){
			StatusBar.setForeground(Color.red);
			StatusBar.setText("Setup file is being processed");
			StatusTimer.setInitialDelay(duration);
			StatusTimer.restart();
			}
	else{
			OldStatus = "  Connected.";
			// Only the period is set here; the timer is not restarted, so the text goes back on
			// its existing schedule.
			StatusTimer.setDelay(3000);
                	StatusBar.setForeground(NormalColor);
			StatusBar.setText("  "+StatStr);
			}
			if(bp){toolkit.beep();}
	}

/**
 * Like DispTempStatus but always displays, in the caller's color, and restarts StatusTimer so the
 * text stays for duration milliseconds before ReturnStatus. It sets blockTempStatus, so routine
 * messages wait until then.
 */
public void DispStatus(String StatStr, int duration, boolean bp, Color color){
	blockTempStatus=1;
	if( xport.iControllerReset != 0 ){
			StatusBar.setForeground(Color.red);
			StatusBar.setText("Controller will reset in about 30 seconds");
			StatusTimer.setInitialDelay(duration);
			StatusTimer.restart();
			}
	else if( xport.cControllerSetup != 0 ){
			StatusBar.setForeground(Color.red);
			StatusBar.setText("Setup file is being processed");
			StatusTimer.setInitialDelay(duration);
			StatusTimer.restart();
			}
	else{
                	StatusBar.setForeground(color);
			StatusBar.setText("  "+StatStr);
		        StatusTimer.setInitialDelay(duration);
			StatusTimer.restart();
			}
			if(bp){toolkit.beep();}
	}

/**
 * Runs on each StatusTimer tick: clears the block, restores OldStatus in the normal color and sets
 * the period back to 3 s.
 */
public void ReturnStatus(){
	blockTempStatus=0;
	StatusBar.setForeground(NormalColor);
	StatusBar.setText(OldStatus);
	StatusTimer.setDelay(3000);
	}

//Destroy
	public void destroy() {
		// AutoUpdateTimer exists only after a successful connect and PasswordTimer only after
		// start, hence their null tests.
		if (AutoUpdateTimer != null) AutoUpdateTimer.stop();
		if (PasswordTimer != null) PasswordTimer.stop();
		ConnectTimer.stop();
		StatusTimer.stop();
                if( xport != null){
                    // Setting xport to null means a later connect builds a new one.
                    xport.destroy();
                    xport = null;
                    }
	super.destroy();
	}


//Action Listener
	class SymAction implements ActionListener{
/**
 * Timers are checked first. Any other source counts as user activity and extends the password
 * session, then it is matched in order: jar buttons, string and string setup buttons, virtual or
 * split buttons for the current mode, and finally the single-purpose buttons; the first match is
 * handled and the rest skipped.
 */
public void actionPerformed(ActionEvent event){
		Object object = event.getSource();
                String[] close = {"close"};

		if(main == null){
			main = MainClass;
			}
		if(xport == null){
			xport = main.xport;
			}
		// Update tick: refresh if udpip.s is set, otherwise disconnect and call connect straight
		// away.
		if (object == AutoUpdateTimer){
			if (udpip.s != null) {
				Update(event);
				}
			else {
				System.out.println("Attempting to reconnect.");
                                udpip.disconnect();
				connect();
				}
			}
		else if (object == ConnectTimer){
System.out.println("ConnectTimer Event.");
			connect();
			}
		else if (object == StatusTimer){
			// Status tick: restores the bar and lowers Countdown by 3, so 6 becomes 3, then 0, and
			// stays at 0.
			ReturnStatus();
			if (Countdown > 0) {
				Countdown = Countdown-3;
				}else{Countdown=0;
				}
		}
		else if (object == PasswordTimer){
                    // Timeout: the session is kept while access is 3 or higher or while
                    // pbtUploadStatus lies between 3 and 99; otherwise access drops to 0 and the
                    // overview is rebuilt.
                    System.out.println("Password Timeout check, Ok "+Ok+", UploadStatus "+xport.pbtUploadStatus);
                    if((Ok >= 3)||((xport.pbtUploadStatus > 2) && (xport.pbtUploadStatus < 100))){
                        RestartPasswordTimer();
			}
                    else{
			PasswordTimer.stop();
                        System.out.println("Password Timeout");
			Ok = 0;
                        SetupOverview();
                        }
			}
                else {
 			RestartPasswordTimer();
                        // Jar buttons 1 to 40: in the combined virtual display a button maps
                        // through ButtonString and ButtonBattery to a physical string and jar, and
                        // VirtualStringJarNumber is the display's starting jar plus the button
                        // offset, so start 9 with button 3 gives jar 11.
                        for(byte b=1; b<=40; b++){
                            if(object == HvBatteryButton[b]){
                            if(DisplayMode == CombinedVirtualStringDisplay) {
					    String = (short) ButtonString[b];
					    singleString.LastVirtualBatteryButton = b;
					    singleString.VirtualStringJarNumber = singleString.VirtualStringDisplayStartingJar+singleString.LastVirtualBatteryButton-1;
					    singleBattery.SetupBattery( ButtonBattery[b]);
                                    }
                            else {
                                singleString.LastVirtualBatteryButton = b;
                                singleBattery.SetupBattery( b);
                            }
			return;
                            }
                        }
                        for (int s=1; s<=GROUPS; s++){
				if(object == StringButton[s]){
					singleString.SetupString(s,(short) 0);
					return;
					}
				else if(object == StringSetupButton[s]){
					stringSetup.SetupStringSetup(s,ReturnToOverviewButton);
					return;
					}
			}
                        // Virtual or split buttons are matched only in the mode that shows them.
                        if(xport.pbtBatEnableVirtualStrings == 2){
			for (int s=1; s<VirtualStrings; s++){
				if(object==VirtualStringButton[s]){
					singleString.SetupCombinedVirtualString(s,1, 0);
					return;
					}
				else if(object == VirtualStringSetupButton[s]){
					stringSetup.SetupCombinedVirtualStringSetup(s, ReturnToOverviewButton);
					return;
					}
				}
                            }
                        else if(xport.pbtBatEnableVirtualStrings == 3){
			// A split button passes its slot along with the port and substring recorded for it
			// during layout.
			for (int s=1; s<=SPLITSTRINGS; s++){
				if(object==SplitStringButton[s]){
                                    int ss = SplitStringButtonString[s];
                                    int sss = SplitStringButtonSubstring[s];
					singleString.SetupSplitVirtualString(s,ss,sss, 0);
					return;
					}
				}
                            }
			if(object == ReturnToOverviewButton) {
				SetupOverview();
				}
			else if(object == TestButton) {
				SetupSplitString();
				}
			else if(object == LogicalStrings){
System.out.println("DEBUG - Main.actionListener()  combine index " + LogicalStrings.getSelectedIndex());
                                // Resyncs the checkboxes for the newly chosen virtual string by
                                // the same rules as Update, except that an unassigned string keeps
                                // its checked state.
                                for(byte s = 1; s <=GROUPS; s++){
                                    if (xport.pbtBatStringStatus[s] == 0){
                                        IncludeStringCheckBox[s].setEnabled(false);
                                        if(IncludeStringCheckBox[s].getState()){
                                            IncludeStringCheckBox[s].setState(false);
           			            }
                                        }
                                    else{
                                        if(xport.pbtBatStringVirtualString[s] == LogicalStrings.getSelectedIndex()+1){
                                            IncludeStringCheckBox[s].setEnabled(true);
                                            if(!IncludeStringCheckBox[s].getState()){
                                                IncludeStringCheckBox[s].setState(true);
     			                    }
                                            }
                                        else if(xport.pbtBatStringVirtualString[s] == 0){
                                            IncludeStringCheckBox[s].setEnabled(true);
      			                }
                                        else{
                                            IncludeStringCheckBox[s].setEnabled(false);
                                            if(IncludeStringCheckBox[s].getState()){
                                                IncludeStringCheckBox[s].setState(false);
      			                    }
                                        }
                                    }
                                }
                                }
			else if(object == PhysicalStrings ){
                                // Loads the chosen port's substring settings into both spinners
                                // and disables them when that port's status is 0.
                                byte s = (byte)(PhysicalStrings.getSelectedIndex()+1);
System.out.println("DEBUG - Main.actionListener()  PhysicalString " + s);
                                SubStringsPerStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringSubStringsPerString[s]));
                                JarsPerSubStringSpinnerModel.setValue(new Integer(xport.ucPbtBatStringJarsPerSubString[s]));
				if(xport.pbtBatStringStatus[s] == 0){
                                    JarsPerSubStringSpinner.setEnabled(false);
                                    SubStringsPerStringSpinner.setEnabled(false);
                                    }
                                else{
                                    JarsPerSubStringSpinner.setEnabled(true);
                                    SubStringsPerStringSpinner.setEnabled(true);
                                    }
                                }
			else if(object == analog.CopyBatteryAlarmSetupButton){
				// showConfirmDialog returns 0 for Yes; only then is updateOperation set, which
				// also makes Update skip its refresh while it stays nonzero.
				if (0 == JOptionPane.showConfirmDialog(null,
				"Copy Alarm Settings to all Jars on this String", "Are you sure?", JOptionPane.YES_NO_OPTION)){
System.out.println("DEBUG - main.actionPerformed() CopyBatteryAlarmSetupButton (12)");
			xport.updateOperation=12;
				}
				}
				else if(object == analog.CopyStringAlarmSetupButton){
System.out.println("DEBUG - main.actionPerformed() CopyStringAlarmSetupButton (13)");
				if (0 == JOptionPane.showConfirmDialog(null,
				"Copy Alarm Settings to all Strings", "Are you sure?", JOptionPane.YES_NO_OPTION)){
				xport.updateOperation=13;
				}
				}
			else if(object == SiteSetupButton){
				siteSetup.SetupSiteSetup();
				}
			else if(object == RimRomButton){
				rim.SetupRemMain();
				}
			else if(object == UploadButton){
				download.SetupUpload((short) 0, (byte) 0, (byte) 0, ReturnToOverviewButton);
				}
			else if(object == AddStringsAndSensorsButton){
				addString.SetupAddString();
				}
			else if(object == ManageVirtualStringsButton){
				// Editing virtual strings needs access 2; a return of 1 means the password prompt
				// has replaced the screen.
				if(SetupPassword((short)0, 1, ReturnToOverviewButton, 2) == 1){return;}
                                ShowVirtualStringPanel();
                                }
			else if(object == SaveSplitStringChangesButton){
                                {
			    	// Save reads both spinners, marks the jars spinner as focused so Update does
			    	// not reload the spinners while the modal dialog is open, and on Yes writes
			    	// the new layout into xport's update fields and local copies. Yes or No, the
			    	// panel then closes and the Manage button returns.
			    	byte s = (byte)(PhysicalStrings.getSelectedIndex()+1);
    			    	xport.updateValue = JarsPerSubStringSpinnerModel.getNumber().intValue();
                                JarsPerSubStringSpinnerHasFocus = 1;
				if (0 == JOptionPane.showConfirmDialog( ScreenTitle,
					"Selecting Yes will DELETE and reinitialize the substrings on String "+ s +"\n\rThis may take a minuite or two" , "Reconfigure String "+ s + "?" , JOptionPane.YES_NO_OPTION)){
                                        xport.updateObject=49;
                                        xport.updateString = (short) s;
                                        xport.updateVirtualString = 0;
                                        xport.updateGroup = 0;
                                        xport.ucPbtBatStringJarsPerSubString[s] = (byte) xport.updateValue;
                                        xport.updateOperation=26;
                                        xport.update2ndValue = SubStringsPerStringSpinnerModel.getNumber().intValue();
                                        xport.ucPbtBatStringSubStringsPerString[s] = (byte) xport.update2ndValue;
                                        // 8 ticks at 200 ms give 1.6 s without a redraw after the
                                        // change.
                                        SkipUpdate = 8;
System.out.println("DEBUG - main.actionPerformed() SaveSplitStringChangesButton, updateString "+ xport.updateString);
                                    }
                                JarsPerSubStringSpinnerHasFocus = 0;
                                }
                                getContentPane().remove(SplitStringsPanel);
                                getContentPane().add(ManageVirtualStringsButton);
                                }
			else if(object == CancelSplitStringChangesButton){
                                getContentPane().remove(SplitStringsPanel);
                                getContentPane().add(ManageVirtualStringsButton);
                                }
			else if(object == LogicalStringOkButton){
                                getContentPane().remove(CombineStringsPanel);
                                getContentPane().add(ManageVirtualStringsButton);
                                }
			else if(object == HVACButton){
				hvac.SetupHVACmain(Battery, (short) 30, (byte) 2, ReturnToOverviewButton);
				}
			else if(object == FreeSpaceButton){
System.out.println("DEBUG - main.actionPerformed() FreeDriveSpace Button");
                                // The label text is replaced after the analog screen is built, so
                                // this call has to come first.
                                analog.SetupAnalogProperties((short)0, (short) 0, (short)0, (short) 0, (short)17, ReturnToOverviewButton, 3, 1);
				analog.objectLabel.setText("Free Drive Space ");
				}
			else if(object == SCminiButton){
System.out.println("DEBUG - main.actionPerformed() SCmini Button");
				scmini.SetupSCmini();
				}
		}
		}
	}

//CheckBox listener
public void itemStateChanged (java.awt.event.ItemEvent e)	{
// Handles a combine checkbox click: assigns that physical string to the selected virtual string,
// index plus one, or to 0 when unchecked, records it in pbtBatStringVirtualString and xport's
// update fields, holds refreshes for 4 ticks, and rebuilds the three "included" lists at once.
// Checking string 5 with "String C" selected stores 3.
System.out.println("DEBUG - Main.itemStateChanged()");
   	Object source = e.getSource();
	RestartPasswordTimer();
					for(byte s=1; s<=GROUPS;s++){
                                            if (source == IncludeStringCheckBox[s]) {
			    	        if(e.getStateChange() == ItemEvent.SELECTED) {
                                            System.out.println("DEBUG - Main.itemStateChanged() select string "+s);
				            xport.updateValue=LogicalStrings.getSelectedIndex()+1;
                                            IncludeStringCheckBox[s].setState(true);
				            }
			    	        else if(e.getStateChange() == ItemEvent.DESELECTED) {
                                            System.out.println("DEBUG - Main.itemStateChanged() deselect string "+s);
				            xport.updateValue=0;
                                            IncludeStringCheckBox[s].setState(false);
				            }
                                        xport.pbtBatStringVirtualString[s] = (byte) xport.updateValue;
                                        xport.updateObject = 41;
                                        xport.updateOperation = 41;
                                        xport.updateString = (short) s;
                                        SkipUpdate = 4;
                                        for(byte j=1; j < VirtualStrings; j++) {
                                            String tempText=" ";
                                            for (byte b=1; b <= GROUPS; b++) {
                                               if(xport.pbtBatStringVirtualString[b] == j) {
                                                    tempText=tempText+ConvertUnsignedIntToText(b)+", ";
                                                    }
                                                }
                                            CombinationValue[j].setText(tempText);
                                            }
                                        }
					   }
			   }


//Property listener
public void propertyChange(PropertyChangeEvent e){
		// Handles committed values from inField: compares the text with Web1 and Web2 to set Ok,
		// empties the buffer, and on success starts the password session and opens the screen
		// stored in PendingDisplayMode.
		String property = e.getPropertyName();
System.out.println("DEBUG - main.propertyChange()");
		if(!"value".equals(property)) {return;}
		Object source = e.getSource();
		RestartPasswordTimer();
		if (source == inField){
	    		  password=(StringBuffer) inField.getValue();
			  // Ok is reset first, so a wrong password also drops any earlier access; a text equal
			  // to both Web1 and Web2 ends at 2 because that test runs last.
			  Ok = 0;
			  if (password.toString().equals(xport.Web1.toString())){
	    		  Ok = 1;
				  }
			  if (password.toString().equals(xport.Web2.toString())){
	    		  Ok = 2;
				  }
			  // The typed text is cleared from the buffer right after the comparison.
			  password.delete(0,password.length());
    			  inField.setValue(password);
			  // Several branches also require Ok of 2 or more; with Ok at 1 none of them matches,
			  // no screen is built and the password screen stays.
			  if (Ok >=1){
                                PasswordTimer.start();
				if(PendingDisplayMode==AnalogDisplay) {
	    				analog.SetupAnalogProperties(analog.PendingString, analog.PendingVstring, analog.PendingJarOrPort, analog.PendingDevice, analog.PendingObject, analog.PendingButton, analog.PendingMaxI, analog.PendingScaleFactor);
					}
    					else if(PendingDisplayMode==BatterySetupDisplay){
					singleBattery.SetupBatterySetup(Battery,PendingObject);
					}
					else if(PendingDisplayMode==StringSetupDisplay){
					stringSetup.SetupStringSetup(String, PendingReturnButton);
					}
					else if(PendingDisplayMode==CombinedVirtualStringSetupDisplay){
					stringSetup.SetupCombinedVirtualStringSetup(VirtualString, PendingReturnButton);
					}
					else if(PendingDisplayMode==SplitVirtualStringSetupDisplay){
					stringSetup.SetupSplitVirtualStringSetup(VirtualString, PendingReturnButton, 1);
					}
					else if(PendingDisplayMode==SiteSetupDisplay){
					siteSetup.SetupSiteSetup();
					}
	    				else if(PendingDisplayMode==DiscreteDisplay){
	    				discrete.SetupDiscreteProperties(discrete.PendingString, discrete.PendingVstring, discrete.PendingJarOrPort, discrete.PendingDevice, discrete.PendingObject, (byte) 0, discrete.PendingButton);
					}
		    			else if(PendingDisplayMode==RomDisplay) {
						rim.SetupRom(Rim.Device);
						}
		    			else if(PendingDisplayMode==RomOutputDisplay && Ok >= 2) {
						rim.SetupOutput(Rim.Device,Rim.Port);
						}
		    			else if(PendingDisplayMode==RimInputDisplay) {
						rim.SetupInput(Rim.Device,Rim.Port);
						}
    					else if(PendingDisplayMode==UploadDisplay) {
						download.SetupUpload((short) 0, (byte) 0, (byte) 0, download.PendingButton);
						}
		    			else if(PendingDisplayMode==RemDeviceSetupDisplay) {
						rim.SetupDeviceSetup(0,rim.Device, rim.PendingButton);
						}
		    			else if(PendingDisplayMode==HVACsetupDisplay) {
						hvac.SetupHVACsetup((byte) 0, ReturnToOverviewButton);
						}
		    			else if(PendingDisplayMode==BatteryInstallDatePanelDisplay) {
						stringInfo.ShowInstallDatePanel();
						}
		    			else if(PendingDisplayMode==BatteryManufactureDatePanelDisplay) {
						stringInfo.ShowManufactureDatePanel();
						}
		    			else if(PendingDisplayMode==BatteryWarrantyPeriodPanelDisplay) {
						stringInfo.ShowWarrantyPeriodPanel();
						}
		    			else if(PendingDisplayMode==BatteryModelPanelDisplay) {
						stringInfo.ShowBatteryModelPanel();
						}
		    			else if(PendingDisplayMode==BatteryManufPanelDisplay) {
						stringInfo.ShowBatteryManufPanel();
						}
		    			else if(PendingDisplayMode==EstimatedDischargePanelDisplay) {
						stringInfo.ShowEstimatedDischargePanel();
						}
		    			else if(PendingDisplayMode==BankSelectPanelDisplay) {
						stringInfo.ShowBankSelectPanel();
						}
                                        else if(PendingDisplayMode==OverviewDisplay && Ok >= 2) {
                                               SetupOverview();
                                               ShowVirtualStringPanel();
                                               }
                                        else if(PendingDisplayMode == CellMetrixDisplay) {
                                               cellMetrix.SetupCellMetrix(String,(byte)1);

						}
                                        else if(PendingDisplayMode == CellMetrixCriticalEventPanel && Ok >= 2) {
                                               cellMetrix.SetupCellMetrix(String,(byte)1);
                                               cellMetrix.ShowCriticalEventPanel();
						}
                                        else if(PendingDisplayMode == CellMetrixThermalRunawayPanel && Ok >= 2) {
                                               cellMetrix.SetupCellMetrix(String,(byte)1);
                                               cellMetrix.ShowThermalRunawayPanel();
						}
                                        else if(PendingDisplayMode == CellMetrixBatteryAgingPanel && Ok >= 2) {
                                               cellMetrix.SetupCellMetrix(String,(byte)1);
                                               cellMetrix.ShowBatteryAgingPanel();
						}
                                        else if(PendingDisplayMode == CellMetrixRimInputPanel && Ok >= 2) {
                                               cellMetrix.SetupCellMetrix(String,(byte)1);
                                               cellMetrix.ShowRimInputPanel();
						}
                                        else if(PendingDisplayMode == CellMetrixBreakerControlPanel && Ok >= 2) {
                                               cellMetrix.SetupCellMetrix(String,(byte)1);
                                               cellMetrix.ShowBreakerControlPanel();
						}
                    				else if(PendingDisplayMode==SCminiDisplay) {
						scmini.SetupSCmini();
						}
                    				else if(PendingDisplayMode==SCminiInputSetupDisplay) {
						scmini.SetupInput(Input);
						}
                    				else if(PendingDisplayMode==SCminiOutputSetupDisplay) {
						scmini.SetupOutput(Output);
						}
			}
			else {Ok=0;}
				return;
				}
			   }

//Focus listener
	public void focusGained(FocusEvent e) {
		// Marks a spinner as being edited when its text field gains focus; any focus event also
		// extends the password session.
		Object source = e.getSource();
		RestartPasswordTimer();
                    if (source==JarsPerSubStringSpinnerObject){
System.out.println("DEBUG - Main.focusGained() JarsPerSubStringSpinner");
                    JarsPerSubStringSpinnerHasFocus = 1;
                        }
                    else if (source==SubStringsPerStringSpinnerObject){
System.out.println("DEBUG - Main.focusGained() SubStringsPerStringSpinner");
                    SubStringsPerStringSpinnerHasFocus = 1;
                        }
		}

	/**
	 * Clears the editing mark and adds 4 skipped ticks, so Update leaves the screen alone for
	 * another 0.8 s; the counts add up if both spinners lose focus close together.
	 */
	public void focusLost(FocusEvent e) {
		Object source = e.getSource();
		RestartPasswordTimer();
                if (source == JarsPerSubStringSpinnerObject){
System.out.println("DEBUG - Main.focusLost() JarsPerSubStringSpinner");
                    JarsPerSubStringSpinnerHasFocus = 0;
                    SkipUpdate+=4;
                        }
                else if (source==SubStringsPerStringSpinnerObject){
System.out.println("DEBUG - Main.focusLost() SubStringsPerStringSpinner");
                    SubStringsPerStringSpinnerHasFocus = 0;
                    SkipUpdate+=4;
                        }
		}

//state listener
	public void stateChanged(ChangeEvent e) {
// Spinner changes only extend the password session; the values are read when Save is pressed.
System.out.println("DEBUG - main.stateChanged()");
		Object source = e.getSource();
                main.RestartPasswordTimer();
                if (source == JarsPerSubStringSpinner){
System.out.println("DEBUG - main.stateChanged() JarsPerSubstringSpinner");
                    return;
                    }
		}

}
