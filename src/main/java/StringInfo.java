/*
 * Shows one battery string's stored details and its bank's runtime figures on Main's shared
 * content pane, and lets the user edit those details. Mode 52 is a physical string; modes 53 and
 * 54 are virtual strings. The constructor lays out every widget once with absolute bounds. The
 * Setup methods set Main's DisplayMode and the XPortComm request fields, then add the common rows.
 * UpdateStringInfo copies XPortComm arrays into the labels and skips rows that are being edited.
 * Each "S" button checks a password, rebuilds the screen and opens one edit panel. That panel's
 * save button writes the array and fills XPortComm's update fields.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * One object handles action, focus, property and item events for its own widgets. The constructor,
 * InitField and InitButton register it on each widget, so the handlers tell widgets apart only by
 * comparing the event source with these fields.
 */
class StringInfo implements ItemListener, PropertyChangeListener, FocusListener, ActionListener {
	
	// java.awt.Event Handlers.
	ItemListener itemStateChanged;
	PropertyChangeListener propertyChange;	
	FocusListener processFocus;
	ActionListener actionPerformed;
 	
	/**
	 * Taken from Main.MainClass in the constructor. The Setup methods and handlers fetch main,
	 * contentPane or xport again whenever they find them null.
	 */
	private Main main;
	private XPortComm xport;
	/**
	 * Static, so every StringInfo shares the Util that the most recently constructed instance read
	 * from main.
	 */
	protected static Util util;
	Rim rim;
	SingleString singleString;

	// Global GUI Objects.
	Container contentPane;
	
	/**
	 * While this is above zero, each UpdateStringInfo call decrements it and returns before
	 * touching any label. For example, a value of 2 skips the next two refreshes. It is static, so
	 * all instances share the count.
	 */
	static int SkipUpdate = 0;
	/**
	 * Height in pixels of one layout row. Every setBounds below uses multiples of it, so row 5
	 * starts at y=100 and row 12 at y=240.
	 */
	static int row = 20;

	// String Info Objects.
	JLabel stringInfoTitle = new JLabel("", SwingConstants.CENTER);
	JLabel stringNameValue = new JLabel("", SwingConstants.CENTER);
	JLabel initializing = new JLabel();
	/**
	 * These detail labels and buttons are static and shared by every instance. Swing removes a
	 * component from its old parent when it is added to a new one, so only one screen can show
	 * them at a time.
	 */
	static JLabel batteryManufLabel = new JLabel();
	static JLabel batteryManufValue = new JLabel();
	static JButton batteryManufButton = new JButton();
	static JLabel batteryModelLabel = new JLabel();
	/**
	 * Narrow label between the model caption and value. In mode 52 it shows a green tick or a red
	 * X; in modes 53 and 54 it keeps whatever it last showed.
	 */
	static JLabel batteryModelCheck = new JLabel();
	static JLabel batteryModelValue = new JLabel();
	static JButton batteryModelButton = new JButton();
	static JLabel batteryInstallDateLabel = new JLabel();
	static JLabel batteryInstallDateValue = new JLabel();
	static JButton batteryInstallDateButton = new JButton();
	static JLabel batteryManufactureDateLabel = new JLabel();
	static JLabel batteryManufactureDateValue = new JLabel();
	static JButton batteryManufactureDateButton = new JButton();
	static JLabel batteryWarrantyPeriodLabel = new JLabel();
	static JLabel batteryWarrantyPeriodValue = new JLabel();
	static JButton batteryWarrantyPeriodButton = new JButton();
	/**
	 * All four return buttons share one position at the top right. Each Setup method adds only its
	 * own button, and actionPerformed tells from the event source which screen to rebuild.
	 */
	static JButton returnToStringButton = new JButton();
	static JButton returnToSplitStringButton = new JButton();
	static JButton returnToCombinedStringButton = new JButton();
	static JButton returnToStringInfoButton = new JButton();
	JLabel estimatedDischargeCurrentLabel = new JLabel();
	JLabel estimatedDischargeCurrentValue = new JLabel();
	JButton estimatedDischargeCurrentButton = new JButton();
	JLabel measuredDischargeCurrentLabel = new JLabel();
	JLabel measuredDischargeCurrentValue = new JLabel();
	JButton measuredDischargeCurrentButton = new JButton();
	
	JLabel TotalAmpHoursLabel = new JLabel();
	JLabel TotalAmpHoursValue = new JLabel();
	JLabel TotalAdjustedAmpHoursLabel = new JLabel();
	JLabel TotalAdjustedAmpHoursValue = new JLabel();
	JLabel EstimatedRuntimeLabel = new JLabel();
	JLabel EstimatedRuntimeValue = new JLabel();
	JLabel RuntimeLabel = new JLabel();
	JLabel RuntimeValue = new JLabel();
	JLabel RemainingRuntimeLabel = new JLabel();
	JLabel RemainingRuntimeValue = new JLabel();
	JLabel DischargeStatusLabel = new JLabel();
	JLabel DischargeStatusValue = new JLabel();
	
	/**
	 * Reused holder for converting stored seconds to a displayable date. UpdateStringInfo and the
	 * Show date methods overwrite it with setTime, so its value only matters within a single call.
	 */
	Date date = new Date();
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	// Global GUI Objects.
	Border blackLine;
	
	// Battery Manufacturer.
	JPanel batteryManufPanel = new JPanel();
	TitledBorder batteryManufBorder;
	JButton saveBatteryManufButton = new JButton();
	/**
	 * Initial value object of the manufacturer field. On save it is replaced by whatever getValue
	 * returns, and that same object reference is then stored into the XPortComm array slot.
	 */
	StringBuffer batteryManuf = new StringBuffer(40);
	JFormattedTextField batteryManufField = new JFormattedTextField(batteryManuf);
	/**
	 * A value of 1 lets UpdateStringInfo overwrite batteryManufValue. focusGained on the edit
	 * field sets it to 0 and focusLost sets it back to 1, so the label holds still while the name
	 * is typed.
	 */
	int updateBatteryManufField = 1;

	// Battery Model.
	JPanel batteryModelPanel = new JPanel();
	TitledBorder batteryModelBorder;
	JButton saveBatteryModelButton = new JButton();
	StringBuffer batteryModel = new StringBuffer(40);
	JFormattedTextField batteryModelField = new JFormattedTextField(batteryModel);
	/**
	 * Same gating as the manufacturer flag, driven by focus on batteryModelField and read by both
	 * branches of UpdateStringInfo.
	 */
	int updateBatteryModelField = 1;

	// Warranty Period.
	JPanel batteryWarrantyPeriodPanel = new JPanel();
	TitledBorder batteryWarrantyPeriodBorder;
	JButton saveBatteryWarrantyPeriodButton = new JButton();
	StringBuffer batteryWarrantyPeriod = new StringBuffer(40);
	JFormattedTextField batteryWarrantyPeriodField = new JFormattedTextField(batteryWarrantyPeriod);
	/**
	 * ShowWarrantyPeriodPanel sets this to 0 and the warranty save branch or RemoveAll sets it
	 * back to 1. While it is 0, UpdateStringInfo leaves the warranty label unchanged.
	 */
	int updateBatteryWarrantyPeriod = 1;
	/**
	 * Warranty years run from 0 to 20 in steps of 1. The chosen value is stored as a byte on save,
	 * which holds this whole range.
	 */
	SpinnerNumberModel warrantySpinnerModel = new SpinnerNumberModel(1, 0, 20, 1);
	JSpinner warrantySpinner = new JSpinner(warrantySpinnerModel);
	JLabel warrantySpinnerLabel = new JLabel();
	int warrantyPeriod;
	
	JLabel BankLabel = new JLabel();
	JLabel BankValue = new JLabel();
	JButton BankSelectButton = new JButton();
	JLabel QualityLabel = new JLabel();
	JLabel QualityValue = new JLabel();
	
	// Bank Select 
	JPanel BankSelectPanel = new JPanel();
	TitledBorder BankSelectBorder;
	JButton SaveBankButton = new JButton();
	/**
	 * Bank numbers run from 0 to 6. Save stores the chosen number as a byte in the string's or the
	 * virtual string's bank array.
	 */
	SpinnerNumberModel BankSelectModel = new SpinnerNumberModel(1, 0, 6, 1);
	JSpinner BankSelectSpinner = new JSpinner(BankSelectModel);
	JLabel BankSelectSpinnerLabel = new JLabel();
	int SelectedBank;

	// Estimated Bank Discharge.
	JPanel EstimatedDischargePanel = new JPanel();
	TitledBorder EstimatedDischargeBorder;
	JButton SaveEstimatedDischargeButton = new JButton();
	int updateEstimatedDischargeCurrent = 1;
	/**
	 * Estimated discharge current runs from 0 to 2000 amps in steps of 10. Save casts it to short,
	 * and 2000 fits well inside that type.
	 */
	SpinnerNumberModel EstimatedDischargeModel = new SpinnerNumberModel(100, 0, 2000, 10);
	JSpinner EstimatedDischargeSpinner = new JSpinner(EstimatedDischargeModel);
	JLabel EstimatedDischargeSpinnerLabel = new JLabel();
	int EstimatedDischargeCurrent;
	
	// Dates.
	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

	// Date Entry.
	JPanel datePanel = new JPanel();
	TitledBorder dateBorder;
	JButton saveDateButton = new JButton();
	/**
	 * 0 means no date is being edited, 1 the install date and 2 the manufacture date. It picks
	 * which date the shared datePanel saves and which date label UpdateStringInfo leaves alone.
	 */
	int datePanelMode = 0;
	/**
	 * These one-field formatters split a stored date into spinner values. For example, a date of 7
	 * March 2016 gives "3", "7" and "2016", which become the Integers for the month, day and year
	 * spinners.
	 */
	SimpleDateFormat monthFormatter = new SimpleDateFormat("M");
	SpinnerNumberModel monthSpinnerModel = new SpinnerNumberModel(1, 1, 12, 1);
	JSpinner monthSpinner = new JSpinner(monthSpinnerModel);
	JLabel monthSpinnerLabel = new JLabel();
	int month;
	SimpleDateFormat dayFormatter = new SimpleDateFormat("d");
	SpinnerNumberModel daySpinnerModel = new SpinnerNumberModel(1, 1, 31, 1);
	JSpinner daySpinner = new JSpinner(daySpinnerModel);
	JLabel daySpinnerLabel = new JLabel();
	int day;
	SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
	/**
	 * Years from 2000 to 2050 start at 2016. ShowInstallDatePanel and ShowManufactureDatePanel
	 * overwrite the value from the stored date before the panel appears.
	 */
	SpinnerNumberModel yearSpinnerModel = new SpinnerNumberModel(2016, 2000, 2050, 1);
	JSpinner yearSpinner = new JSpinner(yearSpinnerModel);
	/**
	 * The "0000" pattern together with setGroupingUsed(false) in the constructor makes the year
	 * display as 2016 rather than 2,016.
	 */
	JSpinner.NumberEditor editor = new JSpinner.NumberEditor(yearSpinner, "0000");
	JLabel yearSpinnerLabel = new JLabel();
	int year;

	// Colors and borders.
	static Color ForegColor = new Color(0x66, 0x66, 0x99);
	static Color NormalColor = Color.black;
	static Color MinorColor = new Color(0xff, 0xff, 0x00);
	static Color MajorColor = Color.red;
	static Color BackgColor = new Color(0xb4, 0xb4, 0xcc);
	/**
	 * Bold 12-point font used for every caption, button, spinner and field. The 16-point Title
	 * font is used only for the screen heading.
	 */
	static Font fnt =          new Font("Dialog", Font.BOLD, 12);
	static Font Title =        new Font("Dialog", Font.BOLD, 16);

	//**************************************************************************
	// StringInfo - Default constructor.
	//**************************************************************************
	public StringInfo() {
		System.out.println("DEBUG - StringInfo()");

		// Create other class objects.
		main = Main.MainClass;
		// The constructor needs Main.MainClass to be already built, because util, contentPane,
		// rim, singleString and xport are all read from it here. InitButton also reads
		// main.bevelBorder2, so main must be assigned before the first InitButton call.
		util = main.util;

		// Get Objects from main class.
		contentPane = main.contentPane;
		rim = main.rim;
		singleString = main.singleString;
		xport = main.xport;

		// The title is centred in a 300-pixel box at y=40, and the string name is shown one row
		// below it at y=60.
		stringInfoTitle.setBounds(250, 2*row, 300, row);
		stringInfoTitle.setFont(Title);

		stringNameValue.setBounds(250, 3*row, 300, row);

		// Status line at the top left. CommonStringInfo colours it magenta, and each refresh fills
		// it from util.InitializingOrDiscovering.
		initializing.setBounds(6, 1*row, 300, row);
		
		// Each detail row has a 16-pixel square "S" button at x=10, placed 2 pixels down so that
		// it sits inside the 20-pixel row. Its caption starts at x=30 and its value at x=190.
		batteryManufButton.setBounds(10, 5*row+2, row-4, row-4);
		batteryManufButton.setText("S");
		InitButton(batteryManufButton);

		batteryManufLabel.setBounds(30, 5*row, 150, row);
		batteryManufLabel.setText("Battery Manufacturer:");
		SetColorAndFont(batteryManufLabel);

		batteryManufValue.setBounds(190, 5*row, 250, row);
		
		batteryModelButton.setBounds(10, 6*row+2, row-4, row-4);
		batteryModelButton.setText("S");
		InitButton(batteryModelButton);

		batteryModelLabel.setBounds(30, 6*row, 150, row);
		batteryModelLabel.setText("Battery Model Number:");
		SetColorAndFont(batteryModelLabel);

		batteryModelValue.setBounds(190, 6*row, 250, row);

		// The check mark sits at x=180, 10 pixels wide, in the gap between the caption ending at
		// 180 and the value starting at 190.
		batteryModelCheck.setBounds(180, 6*row, 10, row);

		batteryInstallDateButton.setBounds(10, 7*row+2, row-4, row-4);
		batteryInstallDateButton.setText("S");
		InitButton(batteryInstallDateButton);

		batteryInstallDateLabel.setBounds(30, 7*row, 150, row);
		batteryInstallDateLabel.setText("Battery Install Date:");
		SetColorAndFont(batteryInstallDateLabel);

		batteryInstallDateValue.setBounds(190, 7*row, 150, row);
		
		batteryManufactureDateButton.setBounds(10, 8*row+2, row-4, row-4);
		batteryManufactureDateButton.setText("S");
		InitButton(batteryManufactureDateButton);

		batteryManufactureDateLabel.setBounds(30, 8*row, 150, row);
		batteryManufactureDateLabel.setText("Battery Manufacture Date:");
		SetColorAndFont(batteryManufactureDateLabel);

		batteryManufactureDateValue.setBounds(190, 8*row, 150, row);
		
		batteryWarrantyPeriodButton.setBounds(10, 9*row+2, row-4, row-4);
		batteryWarrantyPeriodButton.setText("S");
		InitButton(batteryWarrantyPeriodButton);

		batteryWarrantyPeriodLabel.setBounds(30, 9*row, 150, row);
		batteryWarrantyPeriodLabel.setText("Battery Warranty Period:");
		SetColorAndFont(batteryWarrantyPeriodLabel);

		batteryWarrantyPeriodValue.setBounds(190, 9*row, 150, row);

		// All four return buttons share the bounds (600,10). Only the one the current Setup method
		// adds is ever on screen.
		returnToStringButton.setBounds(600, 10, 190, row);
		returnToStringButton.setText("Return to String Display");
		InitButton(returnToStringButton);

		returnToSplitStringButton.setBounds(600, 10, 190, row);
		returnToSplitStringButton.setText("Return to String Display");
		InitButton(returnToSplitStringButton);

		returnToCombinedStringButton.setBounds(600, 10, 190, row);
		returnToCombinedStringButton.setText("Return to String Display");
		InitButton(returnToCombinedStringButton);

		returnToStringInfoButton.setBounds(600, 10, 190, row);
		returnToStringInfoButton.setText("Return to String Info Display");
		InitButton(returnToStringInfoButton);

		// One 1-pixel black line is shared by every edit panel's titled border. The Show methods
		// fill in the titles later with setTitle.
		blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);

		// Battery Manufacturer.
		batteryManufBorder = BorderFactory.createTitledBorder(blackLine, " ");
		// The edit panels use null layout, so their children keep the bounds given here. Every
		// panel starts at y=240 (12*row), so panels opened together would overlap in the same
		// place.
		batteryManufPanel.setLayout(null);
		batteryManufPanel.setBorder(batteryManufBorder);
		// The height is 5*row + row/2 = 110 pixels. The warranty panel and the date panel are one
		// row taller, 130 pixels, to fit their spinner caption row.
		batteryManufPanel.setBounds(10, 12*row, 380, 5*row+row/2);
		batteryManufPanel.setBackground(BackgColor);

		// InitField sets right alignment and 6 columns. The two calls after it must follow it, so
		// that left alignment and 32 columns win.
		batteryManufField.setBounds(10, 1*row, 230, row);
		InitField(batteryManufField);
		batteryManufField.setHorizontalAlignment(SwingConstants.LEFT);
		batteryManufField.setColumns(32);
		batteryManufPanel.add(batteryManufField);

		saveBatteryManufButton.setBounds(10, 3*row, 190, row);
		saveBatteryManufButton.setText("Save Battery Manufacturer");
		InitButton(saveBatteryManufButton);
		batteryManufPanel.add(saveBatteryManufButton);
		
		// Battery Model.
		batteryModelBorder = BorderFactory.createTitledBorder(blackLine, " ");
		batteryModelPanel.setLayout(null);
		batteryModelPanel.setBorder(batteryModelBorder);
		batteryModelPanel.setBounds(10, 12*row, 380, 5*row+row/2);
		batteryModelPanel.setBackground(BackgColor);

		batteryModelField.setBounds(10, 1*row, 230, row);
		InitField(batteryModelField);
		batteryModelField.setHorizontalAlignment(SwingConstants.LEFT);
		batteryModelField.setColumns(32);
		batteryModelPanel.add(batteryModelField);
		
		saveBatteryModelButton.setBounds(10, 3*row, 190, row);
		saveBatteryModelButton.setText("Save Battery Model Number");
		InitButton(saveBatteryModelButton);
		batteryModelPanel.add(saveBatteryModelButton);
		
		// batteryWarrantyPeriod Entry.
		batteryWarrantyPeriodBorder = BorderFactory.createTitledBorder(blackLine, " ");
		batteryWarrantyPeriodPanel.setLayout(null);
		batteryWarrantyPeriodPanel.setBorder(batteryWarrantyPeriodBorder);
		batteryWarrantyPeriodPanel.setBounds(10, 12*row, 380, 6*row+row/2);
		batteryWarrantyPeriodPanel.setBackground(BackgColor);

		warrantySpinner.setForeground(ForegColor);
		warrantySpinner.setFont(fnt);
		// Spinners are two rows tall (40 pixels) so that their arrow buttons are easy to hit. The
		// caption is placed below, at row 3.
		warrantySpinner.setBounds(10, row*1, 60, row*2);
		// Each spinner reports property and focus changes to this object. propertyChange ignores
		// every property except "value", and focus changes on spinners only restart the password
		// timer.
		warrantySpinner.addPropertyChangeListener(this);
		warrantySpinner.addFocusListener(this);
		batteryWarrantyPeriodPanel.add(warrantySpinner);

		warrantySpinnerLabel.setBounds(10, row*3, 40, row);
		warrantySpinnerLabel.setText("Years");
		batteryWarrantyPeriodPanel.add(warrantySpinnerLabel);

		saveBatteryWarrantyPeriodButton.setBounds(10, 5*row, 190, row);
		saveBatteryWarrantyPeriodButton.setText("Save Battery Warranty Period");
		InitButton(saveBatteryWarrantyPeriodButton);
		batteryWarrantyPeriodPanel.add(saveBatteryWarrantyPeriodButton);
		
		// Bank Select.
		BankSelectBorder = BorderFactory.createTitledBorder(blackLine, " ");
		BankSelectPanel.setLayout(null);
		BankSelectPanel.setBorder(BankSelectBorder);
		BankSelectPanel.setBounds(10, 12*row, 380, 5*row+row/2);
		BankSelectPanel.setBackground(BackgColor);

		BankSelectSpinner.setForeground(ForegColor);
		BankSelectSpinner.setFont(fnt);
		BankSelectSpinner.setBounds(10, row*1, 60, row*2);
		BankSelectSpinner.addPropertyChangeListener(this);
		BankSelectSpinner.addFocusListener(this);
		BankSelectPanel.add(BankSelectSpinner);

		// y = 2*row - row/2 = 30 centres the caption beside the spinner, which spans y=20 to 60.
		BankSelectSpinnerLabel.setBounds(80, row*2-row/2, 40, row);
		BankSelectSpinnerLabel.setText("Bank");
		BankSelectPanel.add(BankSelectSpinnerLabel);

		// The save button is 250 pixels wide, wider than the other save buttons, to fit its longer
		// caption.
		SaveBankButton.setBounds(10, 4*row, 250, row);
		SaveBankButton.setText("Save Bank setting");
		InitButton(SaveBankButton);
		BankSelectPanel.add(SaveBankButton);
		
		// EstimatedDischarge.
		EstimatedDischargeBorder = BorderFactory.createTitledBorder(blackLine, " ");
		EstimatedDischargePanel.setLayout(null);
		EstimatedDischargePanel.setBorder(EstimatedDischargeBorder);
		EstimatedDischargePanel.setBounds(10, 12*row, 380, 5*row+row/2);
		EstimatedDischargePanel.setBackground(BackgColor);

		EstimatedDischargeSpinner.setForeground(ForegColor);
		EstimatedDischargeSpinner.setFont(fnt);
		EstimatedDischargeSpinner.setBounds(10, row*1, 60, row*2);
		EstimatedDischargeSpinner.addPropertyChangeListener(this);
		EstimatedDischargeSpinner.addFocusListener(this);
		EstimatedDischargePanel.add(EstimatedDischargeSpinner);

		EstimatedDischargeSpinnerLabel.setBounds(80, row*2-row/2, 40, row);
		EstimatedDischargeSpinnerLabel.setText("Amps");
		EstimatedDischargePanel.add(EstimatedDischargeSpinnerLabel);

		SaveEstimatedDischargeButton.setBounds(10, 4*row, 250, row);
		SaveEstimatedDischargeButton.setText("Save Estimated Bank Discharge Current");
		InitButton(SaveEstimatedDischargeButton);
		EstimatedDischargePanel.add(SaveEstimatedDischargeButton);

		// Date Entry.
		dateBorder = BorderFactory.createTitledBorder(blackLine, " ");
		datePanel.setLayout(null);
		datePanel.setBorder(dateBorder);
		datePanel.setBounds(10, 12*row, 380, 6*row+row/2);
		// The date panel takes its background from Main.BackgColor. The other panels use this
		// class's BackgColor.
		datePanel.setBackground(Main.BackgColor);

		monthSpinner.setForeground(ForegColor);
		monthSpinner.setFont(fnt);
		monthSpinner.setBounds(10, row*1, 40, row*2);
		monthSpinner.addPropertyChangeListener(this);
		monthSpinner.addFocusListener(this);
		datePanel.add(monthSpinner);

		monthSpinnerLabel.setBounds(10, row*3, 40, row);
		monthSpinnerLabel.setText("Month");
		datePanel.add(monthSpinnerLabel);

		daySpinner.setForeground(ForegColor);
		daySpinner.setFont(fnt);
		daySpinner.setBounds(100, row*1, 40, row*2);
		daySpinner.addPropertyChangeListener(this);
		daySpinner.addFocusListener(this);
		datePanel.add(daySpinner);

		daySpinnerLabel.setBounds(100, row*3, 40, row);
		daySpinnerLabel.setText("Day");
		datePanel.add(daySpinnerLabel);
		
		// Turning grouping off on the editor's format stops a thousands separator appearing in the
		// year.
		editor.getFormat().setGroupingUsed(false);
		yearSpinner.setEditor(editor);
		yearSpinner.setForeground(ForegColor);
		yearSpinner.setFont(fnt);
		yearSpinner.setBounds(200, row*1, 60, row*2);
		yearSpinner.addPropertyChangeListener(this);
		yearSpinner.addFocusListener(this);
		datePanel.add(yearSpinner);
		
		yearSpinnerLabel.setBounds(200, row*3, 40, row);
		yearSpinnerLabel.setText("Year");
		datePanel.add(yearSpinnerLabel);

		// No caption is set here. ShowInstallDatePanel or ShowManufactureDatePanel sets it each
		// time the panel opens, because the same button saves either date.
		saveDateButton.setBounds(10, 5*row, 190, row);
		InitButton(saveDateButton);
		datePanel.add(saveDateButton);
		
		// The bank, quality and discharge rows form a second column whose buttons sit at x=410 and
		// whose values sit at x=600 or 650.
		BankSelectButton.setBounds(410, 5*row+2, row-4, row-4);
		BankSelectButton.setText("S");
		InitButton(BankSelectButton);
		
		BankLabel.setBounds(430, 5*row, 180, row);
		BankLabel.setText("This String is part of Bank:");
		SetColorAndFont(BankLabel);

		BankValue.setBounds(600, 5*row, 50, row);
		
		// No text is set here. UpdateStringInfo sets "String n Quality Factor:" on each refresh in
		// mode 52.
		QualityLabel.setBounds(430, 6*row, 180, row);
		SetColorAndFont(QualityLabel);

		QualityValue.setBounds(600, 6*row, 50, row);

		estimatedDischargeCurrentButton.setBounds(410, 8*row+2, row-4, row-4);
		estimatedDischargeCurrentButton.setText("S");
		InitButton(estimatedDischargeCurrentButton);

		estimatedDischargeCurrentLabel.setBounds(430, 8*row, 220, row);
		estimatedDischargeCurrentLabel.setText("Estimated Bank Discharge Current:");
		SetColorAndFont(estimatedDischargeCurrentLabel);

		estimatedDischargeCurrentValue.setBounds(650, 8*row, 100, row);
		
		measuredDischargeCurrentLabel.setBounds(430, 9*row, 220, row);
		measuredDischargeCurrentLabel.setText("Measured Bank Discharge Current:");
		SetColorAndFont(measuredDischargeCurrentLabel);

		measuredDischargeCurrentValue.setBounds(650, 9*row, 100, row);
		
		TotalAmpHoursLabel.setBounds(430, 12*row, 220, row);
		TotalAmpHoursLabel.setText("Total Amp Hours for this Bank:");
		SetColorAndFont(TotalAmpHoursLabel);

		TotalAmpHoursValue.setBounds(650, 12*row, 100, row);

		TotalAmpHoursLabel.setBounds(430, 12*row, 220, row);
		TotalAmpHoursLabel.setText("Total Amp Hours for this Bank:");
		SetColorAndFont(TotalAmpHoursLabel);

		TotalAmpHoursValue.setBounds(650, 12*row, 100, row);

		TotalAdjustedAmpHoursLabel.setBounds(430, 13*row, 220, row);
		TotalAdjustedAmpHoursLabel.setText("Total Adjusted Amp Hours:");
		SetColorAndFont(TotalAdjustedAmpHoursLabel);

		TotalAdjustedAmpHoursValue.setBounds(650, 13*row, 100, row);

		EstimatedRuntimeLabel.setBounds(430, 14*row, 220, row);
		EstimatedRuntimeLabel.setText("Estimated Runtime for this Bank:");
		SetColorAndFont(EstimatedRuntimeLabel);

		EstimatedRuntimeValue.setBounds(650, 14*row, 100, row);

		DischargeStatusLabel.setBounds(430, 16*row, 200, row);
		DischargeStatusLabel.setText("Discharge Status:");
		SetColorAndFont(DischargeStatusLabel);

		// Only the font is set here. UpdateStringInfo sets the colour on each refresh from the
		// discharge alarm value, using util.ChooseDiscreteValueColor.
		DischargeStatusValue.setFont(fnt);
		DischargeStatusValue.setBounds(650, 16*row, 100, row);

		RuntimeLabel.setBounds(430, 17*row, 220, row);
		RuntimeLabel.setText("Actual Runtime for this Bank:");
		SetColorAndFont(RuntimeLabel);

		RuntimeValue.setBounds(650, 17*row, 100, row);

		RemainingRuntimeLabel.setBounds(430, 18*row, 220, row);
		RemainingRuntimeLabel.setText("Remaining Runtime for this Bank:");
		SetColorAndFont(RemainingRuntimeLabel);

		RemainingRuntimeValue.setBounds(650, 18*row, 100, row);
	}

	//**************************************************************************
	// RedisplayStringInfo - Redisplay the previous String Info screen.
	//**************************************************************************
	void RedisplayStringInfo(int dispMode) {

		// Branch to appropriate String Info display (53 = combined, 54 = split).
		System.out.println("DEBUG - StringInfo.RedisplayStringInfo() START, dispMode " + dispMode + ", main.DisplayMode " + main.DisplayMode);
		// dispMode (the mode before the password prompt) counts only while the prompt is shown;
		// otherwise the screen shown now is redisplayed. 53 and 54 go to their screens, any other
		// mode ends on the single-string screen, which sets mode 52.
		if (main.DisplayMode != main.PDisplay) dispMode = main.DisplayMode;
		// Example: while the password prompt is shown, dispMode 53 builds the combined screen.
		// Without the prompt and with DisplayMode 52, dispMode is ignored and the single-string
		// screen is rebuilt.
		if ( dispMode == 53 || main.DisplayMode == 53 ) {
			SetupCombinedStringInfo();
		}
		else {
			if ( dispMode == 54 || main.DisplayMode == 54 ) {
				SetupSplitStringInfo(main.VirtualString);
			}
			else {
				SetupStringInfo();
			}
		}
	}
	
	//**************************************************************************
	// SetupStringInfo - Setup the String Info screen for processing.
	//**************************************************************************
	public void SetupStringInfo() {

		// Create other class objects.
		if (main == null) {
			// This method can run before the fields are filled, so main, contentPane and xport are
			// fetched lazily when they are still null.
			main = Main.MainClass;
		}

		// Get Objects from main class.
		if (contentPane == null) {
			contentPane = main.contentPane;
		}
		if (xport == null) {
			xport = main.xport;
		}

		// Setup the screen for String display.
		System.out.println("DEBUG - StringInfo.SetupStringInfo() START, string " + main.String + ", virtual string " + main.VirtualString);
		// Main prepares the screen before any widget of this view is added. The widgets added
		// below follow whatever that empty screen holds.
		main.SetupEmptyScreen();

		// Set display mode and set title.
		main.DisplayMode = 52;
		// GetStringTitle reads main.String, main.VirtualString and xport's enable flags, so these
		// must already hold the string being shown.
		stringInfoTitle.setText("String Information, " + GetStringTitle());

		// Only one of the two request fields is nonzero. Here it is the physical string number;
		// the split and combined setups send a virtual-string code instead.
		xport.StringRequest = (byte) main.String;
		xport.VirtualStringRequest = 0;

		// Common String Info processing.
		CommonStringInfo();

		// Display return button.
		contentPane.add(returnToStringButton);
		
		System.out.println("DEBUG - StringInfo.SetupStringInfo() END, stringRequest " + xport.StringRequest + ", virtualStringRequest " + xport.VirtualStringRequest);
	}

	//**************************************************************************
	// SetupSplitStringInfo - Setup the Split String Info screen for processing.
	//**************************************************************************
	public void SetupSplitStringInfo(int virtualString) {

		// Create other class objects.
		if (main == null) {
			main = Main.MainClass;
		}

		// Get Objects from main class.
		if (contentPane == null) {
			contentPane = main.contentPane;
		}
		if (xport == null) {
			xport = main.xport;
		}

		// Setup the screen for String display.
		System.out.println("DEBUG - StringInfo.SetupSplitStringInfo() START, virtualString " + virtualString);
		main.SetupEmptyScreen();

		// Set display mode and set title.
		main.DisplayMode = 54;
		stringInfoTitle.setText("String Information, " + GetStringTitle());

		// The virtual-string code is VirtualString + 64 as a byte. For example, virtual string 1
		// gives 65 and virtual string 3 gives 67. The same code is used as updateString on every
		// save in modes 53 and 54.
		xport.VirtualStringRequest = (byte)(main.VirtualString + 65 - 1);
		xport.StringRequest = 0;

		// Common String Info processing.
		CommonStringInfo();

		// Display return button.
		contentPane.add(returnToSplitStringButton);
		
		System.out.println("DEBUG - StringInfo.SetupSplitStringInfo() END, stringRequest " + xport.StringRequest + ", virtualStringRequest " + xport.VirtualStringRequest);
	}

	//**************************************************************************
	// SetupCombinedStringInfo - Setup the Combined String Info screen for processing.
	//**************************************************************************
	public void SetupCombinedStringInfo() {

		// Create other class objects.
		if (main == null) {
			main = Main.MainClass;
		}

		// Get Objects from main class.
		if (contentPane == null) {
			contentPane = main.contentPane;
		}
		if (xport == null) {
			xport = main.xport;
		}

		// Setup the screen for String display.
		System.out.println("DEBUG - StringInfo.SetupCombinedStringInfo() START, string " + main.String + ", virtual string " + main.VirtualString);
		main.SetupEmptyScreen();

		// Set display mode and set title.
		main.DisplayMode = 53;
		stringInfoTitle.setText("String Information, " + GetStringTitle());

		xport.VirtualStringRequest = (byte)(main.VirtualString + 65 - 1);
		xport.StringRequest = 0;

		// Common String Info processing.
		CommonStringInfo();

		// Display return button.
		contentPane.add(returnToCombinedStringButton);
		
		System.out.println("DEBUG - StringInfo.SetupCombinedStringInfo() END, stringRequest " + xport.StringRequest + ", virtualStringRequest " + xport.VirtualStringRequest);
	}

	//**************************************************************************
	// CommonStringInfo - String Info initialization common to all modes.
	//**************************************************************************
	public void CommonStringInfo() {

		// Add all objects needed for String display.
		contentPane.add(initializing);
		initializing.setForeground(main.MagentaColor);
		// Adds every display row and its "S" button. The edit panels are not added here; only the
		// Show methods put one on the pane.
		contentPane.add(stringInfoTitle);
		contentPane.add(stringNameValue);
		contentPane.add(batteryManufLabel);
		contentPane.add(batteryManufValue);
		contentPane.add(batteryManufButton);
		contentPane.add(batteryModelLabel);
		contentPane.add(batteryModelCheck);
		contentPane.add(batteryModelValue);
		contentPane.add(batteryModelButton);
		contentPane.add(batteryInstallDateLabel);
		contentPane.add(batteryInstallDateValue);
		contentPane.add(batteryInstallDateButton);
		contentPane.add(batteryManufactureDateLabel);
		contentPane.add(batteryManufactureDateValue);
		contentPane.add(batteryManufactureDateButton);
		contentPane.add(batteryWarrantyPeriodLabel);
		contentPane.add(batteryWarrantyPeriodValue);
		contentPane.add(batteryWarrantyPeriodButton);
		contentPane.add(estimatedDischargeCurrentLabel);
		contentPane.add(estimatedDischargeCurrentValue);
		contentPane.add(estimatedDischargeCurrentButton);
		contentPane.add(measuredDischargeCurrentLabel);
		contentPane.add(measuredDischargeCurrentValue);
		contentPane.add(TotalAmpHoursLabel);
		contentPane.add(TotalAmpHoursValue);
		contentPane.add(TotalAdjustedAmpHoursLabel);
		contentPane.add(TotalAdjustedAmpHoursValue);
		contentPane.add(EstimatedRuntimeLabel);
		contentPane.add(EstimatedRuntimeValue);
		contentPane.add(DischargeStatusLabel);
		contentPane.add(DischargeStatusValue);
		contentPane.add(RuntimeLabel);
		contentPane.add(RuntimeValue);
		contentPane.add(RemainingRuntimeLabel);
		contentPane.add(RemainingRuntimeValue);
		
		contentPane.add(BankSelectButton);
		contentPane.add(BankLabel);
		contentPane.add(BankValue);
		contentPane.add(QualityLabel);
		contentPane.add(QualityValue);
	}

	//**************************************************************************
	// SetColorAndFont
	//**************************************************************************
	static void SetColorAndFont(JLabel Label) {
		// Applies the shared caption style. It is static so that the constructor can style the
		// static labels the same way as the instance ones.
		Label.setForeground(ForegColor);
		Label.setFont(fnt);
	}

	//**************************************************************************
	// InitField.
	//**************************************************************************
	void InitField(JTextField field) {
		// Registers this object for focus events, which drive the edit flags, and for changes of
		// the "value" property. Callers may override the alignment and the 6 columns afterwards.
		field.setFont(fnt);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setEditable(true);
		field.setColumns(6);
		field.setBackground(Color.white);
		field.addFocusListener(this);
		field.addPropertyChangeListener("value", this);
	}

	//**************************************************************************
	// InitButton.
	//**************************************************************************
	void InitButton(JButton button) {
		// Every button is sent to actionPerformed, which tells buttons apart by event source. The
		// shared "Action" command string is not read there.
		button.setForeground(ForegColor);
		button.setFont(fnt);
		button.addActionListener(this);
		button.setEnabled(true);
		button.setActionCommand("Action");
		button.setRolloverEnabled(true);
		button.setBorder(main.bevelBorder2);
	}

	//**************************************************************************
	// UpdateStringInfo - Update String Info with data.
	//**************************************************************************
	public void UpdateStringInfo(int string) {

		// Get Object references from main class.
		if (xport == null) {
			// Fetched lazily here as well, because a refresh can arrive before any Setup method
			// has run.
			xport = main.xport;
		}

		// Return if skipping update.
		if (SkipUpdate > 0) {
			// Pending skips are used up one per call, and the initializing text is left unchanged
			// as well.
			SkipUpdate--;
			return;
		}

		// Update initializing or discovering text.
		initializing.setText(util.InitializingOrDiscovering());

		// Check display mode.
		if (main.DisplayMode == 52) {

			// String Display mode.  Update with real String data.
			stringNameValue.setText(xport.pbtBatStringName[main.String].toString());
			
			// Update battery model if not being edited.
			if (updateBatteryModelField == 1) {
				// The label is refreshed from the XPortComm array only while the model field is
				// not focused. Otherwise the label keeps its old text.
				batteryModelValue.setText(xport.cPbtBatStringBatteryModelName[main.String].toString());
			}
			
			// Update battery model check.
			if (xport.ucPbtBatStringBatSpecFound[main.String] == 2) {
				// Only the value 2 shows the green tick; any other value, 0 included, shows a red
				// X.
				batteryModelCheck.setText("\u2713");
				batteryModelCheck.setForeground(Color.green);
			}
			else {
				batteryModelCheck.setText("X");
				batteryModelCheck.setForeground(Color.red);
			}
			
			// Update battery manufacturer if not being edited.
			if (updateBatteryManufField == 1) {
				batteryManufValue.setText(xport.cPbtBatStringBatteryManufName[main.String].toString());
			}
			
			// Update Install Date if not being edited.
			if ( (datePanelMode == 1 ? 0 : 1) != 0 ) {
				// The datePanelMode test above is true unless the install-date panel is open.
				// Stored seconds below 946702800 are raised to that value in the XPortComm array
				// itself, so the raised value stays there after display.
				if (xport.uiPbtBatStringBatteryInstallDate[main.String] < 946702800) {
					xport.uiPbtBatStringBatteryInstallDate[main.String] = 946702800;
				}
				// The L makes the multiplication a long. An int product of seconds × 1000 would
				// overflow past 2147483647, and 946702800 × 1000 already does.
				date.setTime(xport.uiPbtBatStringBatteryInstallDate[main.String] * 1000L);
				batteryInstallDateValue.setText(formatter.format(date));
			}

			// Update Manufacture Date if not being edited.
			if ( (datePanelMode == 2 ? 0 : 1) != 0 ) {
				if (xport.uiPbtBatStringBatteryManufactureDate[main.String] < 946702800) {
					xport.uiPbtBatStringBatteryManufactureDate[main.String] = 946702800;
				}
				date.setTime(xport.uiPbtBatStringBatteryManufactureDate[main.String] * 1000L);
				batteryManufactureDateValue.setText(formatter.format(date));
			}

			// Update Warranty Period if not being edited.
			if (updateBatteryWarrantyPeriod == 1) {
				batteryWarrantyPeriodValue.setText(util.ConvertUnsignedIntToText(xport.ubPbtBatStringBatteryWarrantyPeriod[main.String]) + " Years");
			}

			// Display String's Bank.
			BankValue.setText(util.ConvertUnsignedIntToText(xport.ucPbtBatStringBatteryBank[string]));
			
			// Display String's quality factor.
			QualityLabel.setText("String " + string + " Quality Factor:");
			// The bank, quality, load, amp-hour, runtime and discharge rows index their arrays by
			// the parameter string. The name, model, manufacturer, date and warranty rows index by
			// main.String instead.
			QualityValue.setText(util.ConvertUnsignedIntToText(xport.ucPbtBatStringQualityFactor[string]) + " %");
			
			// Estimated discharge current.
			estimatedDischargeCurrentValue.setText(util.ConvertUnsignedIntToText(xport.usPbtBatBankTotalEstimatedLoad[string]) + " Amps");

			// Total Amp Hours.
			TotalAmpHoursValue.setText(util.ConvertUnsignedIntToText(xport.usPbtBatBankTotalAmpHours[string]) + " Amp Hours");
			
			// Total Adjusted Amp Hours.
			TotalAdjustedAmpHoursValue.setText(util.ConvertUnsignedIntToText(xport.usPbtBatBankTotalAdjustedAmpHours[string]) + " Amp Hours");
			
			// Estimated Runtime (32766 marks an unavailable value).
			if (xport.usPbtBatBankEstimatedRuntime[string] == 32766) {
				// The value 32766 is tested for estimated runtime, remaining runtime and measured
				// current, but not for the actual discharge time.
				EstimatedRuntimeValue.setText("Unavailable");
			}
			else {
				EstimatedRuntimeValue.setText(util.ConvertUnsignedIntToText(xport.usPbtBatBankEstimatedRuntime[string]) + " Minutes");
			}
			
			// Remaining Runtime.
			if (xport.usPbtBatBankRemainingRuntime[string] == 32766) {
				RemainingRuntimeValue.setText("Unavailable");
			}
			else {
				RemainingRuntimeValue.setText(util.ConvertUnsignedIntToText(xport.usPbtBatBankRemainingRuntime[string]) + " Minutes");
			}

			// Actual discharge time.
			RuntimeValue.setText(util.ConvertUnsignedIntToText(xport.usPbtBatBankDischargeTime[string]) + " Minutes");

			// Measured discharge current.
			if (xport.sPbtBatBankMeasuredDischargeCurrent[string] == 32766) {
				measuredDischargeCurrentValue.setText("Unavailable");
			}
			else {
				// Measured current uses the signed conversion, so a negative reading shows with
				// its sign. The other rows use the unsigned conversion.
				measuredDischargeCurrentValue.setText(util.ConvertSignedIntToText(xport.sPbtBatBankMeasuredDischargeCurrent[string]) + " Amps");
			}
			
			// Discharge Now?
			if (xport.pbtBatStringDischargeStatus[string] == 1) {
				// Status 1 shows "Normal" and status 2 shows "Discharge". Any other value shows
				// "Bad Value". The colour is chosen separately from the alarm array.
				DischargeStatusValue.setText("Normal");
			}
			else if (xport.pbtBatStringDischargeStatus[string] == 2) {
				DischargeStatusValue.setText("Discharge");
			}
			else {
				DischargeStatusValue.setText("Bad Value");
			}
			DischargeStatusValue.setForeground(util.ChooseDiscreteValueColor(xport.pbtBatStringDischargeStatusAlarm[string]));
			

		}
		else {

			// String Display mode.  Update with Virtual String data.
			stringNameValue.setText(xport.pbtBatVirtualStringName[main.VirtualString].toString());
			
			// Update battery model if not being edited.
			if (updateBatteryModelField == 1) {
				// In modes 53 and 54 the name, model, manufacturer, dates, warranty, bank and
				// estimated discharge current are refreshed. The runtime and measured discharge
				// rows and the model check mark keep what they last showed.
				batteryModelValue.setText(xport.cPbtBatVirtualStringBatteryModelName[main.VirtualString].toString());
			}
			
			// Update battery manufactuere if not being edited.
			if (updateBatteryManufField == 1) {
				// In modes 53 and 54 every array is indexed by main.VirtualString, and the
				// parameter string is not read at all.
				batteryManufValue.setText(xport.cPbtBatVirtualStringBatteryManufName[main.VirtualString].toString());
			}

			// Update Install Date if not being edited.
			if ( (datePanelMode == 1 ? 0 : 1) != 0 ) {
				// The same clamp and edit-mode gating as the physical branch, applied to the
				// virtual-string date arrays.
				if (xport.uiPbtBatVirtualStringBatteryInstallDate[main.VirtualString] < 946702800) {
					xport.uiPbtBatVirtualStringBatteryInstallDate[main.VirtualString] = 946702800;
				}
				date.setTime(xport.uiPbtBatVirtualStringBatteryInstallDate[main.VirtualString] * 1000L);
				batteryInstallDateValue.setText(formatter.format(date));
			}

			// Update Manufacture Date if not being edited.
			if ( (datePanelMode == 2 ? 0 : 1) != 0 ) {
				if (xport.uiPbtBatVirtualStringBatteryManufactureDate[main.VirtualString] < 946702800) {
					xport.uiPbtBatVirtualStringBatteryManufactureDate[main.VirtualString] = 946702800;
				}
				date.setTime(xport.uiPbtBatVirtualStringBatteryManufactureDate[main.VirtualString] * 1000L);
				batteryManufactureDateValue.setText(formatter.format(date));
			}

			// Update Warranty Period if not being edited.
			if (updateBatteryWarrantyPeriod == 1) {
				// Shown only while the warranty panel is closed, with " Years" appended to the
				// unsigned text.
				batteryWarrantyPeriodValue.setText(util.ConvertUnsignedIntToText(xport.ubPbtBatVirtualStringBatteryWarrantyPeriod[main.VirtualString]) + " Years");
			}

			// Display Virtual String's Bank and estimated discharge current.
			BankValue.setText(util.ConvertUnsignedIntToText(xport.ucPbtBatVirtualStringBatteryBank[main.VirtualString]));
			// The virtual branch reads its estimated current from a separate per-virtual-string
			// array, not from the bank load array used in mode 52.
			estimatedDischargeCurrentValue.setText(util.ConvertUnsignedIntToText(xport.usEstimatedVirtualStringDischargeCurrent[main.VirtualString]) + " Amps");
		}	
	}

	//**************************************************************************
	// itemStateChanged
	//**************************************************************************
	public void itemStateChanged(ItemEvent e) {
		// Logs only; no item state is read or changed.
		System.out.println("DEBUG - Analog.itemStateChanged()");
	}

	//**************************************************************************
	// focusGained
	//**************************************************************************
	public void focusGained(FocusEvent e) {
		Object source = e.getSource();
		System.out.println("DEBUG - StringInfo.focusGained()");
		// Any focus change restarts Main's password timer, including focus changes on spinners.
		main.RestartPasswordTimer();

		if (source == batteryModelField) {
			// The label stops updating while the model field has focus, so UpdateStringInfo cannot
			// change the label while the name is being edited.
			updateBatteryModelField = 0;
		}
		else if (source == batteryManufField) {
			updateBatteryManufField = 0;
		}

	}

	//**************************************************************************
	// focusLost
	//**************************************************************************
	public void focusLost(FocusEvent e) {
		Object source = e.getSource();
		System.out.println("DEBUG - StringInfo.focusLost()");
		main.RestartPasswordTimer();

		if (source == batteryModelField) {
			// Clearing the flag on focus loss lets the next refresh show the stored name again,
			// even if save was never pressed.
			updateBatteryModelField = 1;
		}
		else if (source == batteryManufField) {
			updateBatteryManufField = 1;
		}
	}

	//**************************************************************************
	// propertyChange
	//**************************************************************************
	public void propertyChange(PropertyChangeEvent e) {
		String propName = e.getPropertyName();

		// Property changes other than "value" are ignored. "value" changes are logged, and nothing
		// is read from the event after that.
		if ( !"value".equals(propName) ) {
			return;
		}

		Object source = e.getSource();
		System.out.println("DEBUG - Analog.propertyChange()");
	}

	//**************************************************************************
	// actionPerformed - BUTTON INPUTS. 
	//**************************************************************************
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();		
		System.out.println("DEBUG - StringInfo.actionPerformed()");

		// Create other class objects.
		if (xport == null) {
			// Fetched lazily, because a button can be pressed before any Setup method has set
			// xport.
			xport = main.xport;
		}

		// Every button press restarts the password timer before it is dispatched, including
		// presses that then open a password prompt.
		main.RestartPasswordTimer();

		// This button is the one ShowBankSelectPanel gives to SetupPassword. Pressing it rebuilds
		// the screen that was shown before the prompt.
		if (source == returnToStringInfoButton) {
			// Return To String Info button.
			RedisplayStringInfo(main.PrepasswordDisplayMode);
		}
		else if (source == returnToStringButton) {
			// Return to String button.  Setup appropriate String screen.
			System.out.println("DEBUG - StringInfo.actionPerformed() ReturnToStringButton");
			// Physical strings 1 to 19 return to the single-string screen; anything else returns to
			// the combined virtual view.
			if ( (main.String >= 1) && (main.String <= main.STRINGS) )
				main.singleString.SetupString(main.String, 1);
			else {
				// The second argument is 1 in both calls; the combined call also passes 0 as its
				// third argument.
				main.singleString.SetupCombinedVirtualString(main.VirtualString,1,0);
			}
			// After the string screen is rebuilt, the first two cmd entries are zeroed. Each of
			// the three return branches does the same.
			xport.cmd[0] = 0;
			xport.cmd[1] = 0;
		}
		else if (source == returnToSplitStringButton) {
			// Return to String button.  Setup appropriate String screen.
			System.out.println("DEBUG - StringInfo.actionPerformed() ReturnToSplitStringButton");
			// Returns to the split view using singleString's StringToSplit and main.Substring,
			// which together identify the substring that was shown.
			main.singleString.SetupSplitVirtualString(main.VirtualString,main.singleString.StringToSplit,main.Substring,1);
			xport.cmd[0] = 0;
			xport.cmd[1] = 0;
		}
		else if (source == returnToCombinedStringButton) {
			// Return to String button.  Setup appropriate String screen.
			System.out.println("DEBUG - StringInfo.actionPerformed() ReturnToCombinedStringButton");
			// Returns to the combined view at the virtual string and starting jar that
			// singleString last displayed.
			main.singleString.SetupCombinedVirtualString(main.singleString.LastVirtualStringDisplayed,main.singleString.VirtualStringDisplayStartingJar,1);
			xport.cmd[0] = 0;
			xport.cmd[1] = 0;
		}			
		else if (source == batteryModelButton) {
			// Enter Battery Model.
			ShowBatteryModelPanel();
		}
		else if (source == saveBatteryModelButton) {
			
			// Update battery model.
			batteryModelField.removePropertyChangeListener("value", this);
			// getValue returns the last committed value, not uncommitted text; the default
			// focus-lost behaviour commits when focus leaves the field. The cast throws
			// ClassCastException if that value is not a StringBuffer.
			batteryModel = (StringBuffer)batteryModelField.getValue();
			batteryModelField.addPropertyChangeListener("value", this);
			// updateText is one reused buffer, so it is emptied before the new name is appended.
			xport.updateText.delete(0, xport.updateText.length() );
			xport.updateText.append(batteryModel.toString());

			// Setup parameters for updating value on Rim.			
			if (main.DisplayMode == 52) {
				// The array slot now refers to the same StringBuffer as batteryModel, so the next
				// refresh shows the new name straight away.
				xport.cPbtBatStringBatteryModelName[main.String] = batteryModel;
				// In mode 52 updateString is the physical string number. Otherwise it is the
				// VirtualString + 64 code, for example 66 for virtual string 2.
				xport.updateString = (short)(byte)main.String;
			}
			else {
				xport.cPbtBatVirtualStringBatteryModelName[main.VirtualString] = batteryModel;
				xport.updateString = (short)(byte)(main.VirtualString + 65 - 1);
			}			

			// Setup parameters for sending message.			
			xport.updateObject = 103;
			// The save branches use updateObject 103 for model, 108 for manufacturer, 104 and 105
			// for the dates, 106 for warranty, 430 for discharge current and 431 for bank. Text
			// saves use operation 7.
			xport.updateOperation = 7;
			
			// Only this panel is removed. The model flag is restored by focusLost, not here.
			contentPane.remove(batteryModelPanel);
		}
		else if (source == batteryManufButton) {
			// Enter Battery Manufacturer.
			ShowBatteryManufPanel();
		}
		else if (source == saveBatteryManufButton) {
			
			// Update battery manufacturer.
			batteryManufField.removePropertyChangeListener("value", this);
			batteryManuf = (StringBuffer)batteryManufField.getValue();
			batteryManufField.addPropertyChangeListener("value", this);
			xport.updateText.delete(0, xport.updateText.length() );
			xport.updateText.append(batteryManuf.toString());

			// Setup parameters for updating value on Rim.			
			if (main.DisplayMode == 52) {
				// As with the model save, the array slot is pointed at the StringBuffer just read
				// from the field.
				xport.cPbtBatStringBatteryManufName[main.String] = batteryManuf;
				xport.updateString = (short)(byte)main.String;
			}
			else {
				xport.cPbtBatVirtualStringBatteryManufName[main.VirtualString] = batteryManuf;
				xport.updateString = (short)(byte)(main.VirtualString + 65 - 1);
			}			

			// Setup parameters for sending message.			
			xport.updateObject = 108;
			xport.updateOperation = 7;
			
			contentPane.remove(batteryManufPanel);
		}
		else if (source == batteryInstallDateButton) {
			// Enter Install Date.
			ShowInstallDatePanel();
		}
		else if (source == batteryManufactureDateButton) {
			// Enter Manufacture Date.
			ShowManufactureDatePanel();
		}
		else if (source == batteryWarrantyPeriodButton) {
			// Enter Warranty Period.
			ShowWarrantyPeriodPanel();
		}
		else if (source == estimatedDischargeCurrentButton) {
			// Enter Estimated Bank Discharge Current.
			ShowEstimatedDischargePanel();
		}
		else if (source == BankSelectButton) {
			// Enter String Bank.
			ShowBankSelectPanel();
		}
		else if (source == SaveEstimatedDischargeButton) {
			
			// Update estimated discharge current.
			EstimatedDischargeCurrent = EstimatedDischargeModel.getNumber().intValue();

			// Setup parameters for updating value on Rim.			
			if (main.DisplayMode == 52) {
				// The spinner range tops out at 2000, so the short cast cannot overflow.
				xport.usPbtBatBankTotalEstimatedLoad[main.String] = (short)EstimatedDischargeCurrent;
				xport.updateString = (short)(byte)main.String;
			}
			else {
				xport.usEstimatedVirtualStringDischargeCurrent[main.VirtualString] = (short)EstimatedDischargeCurrent;
				xport.updateString = (short)(byte)(main.VirtualString + 65 - 1);
			}			

			// Setup parameters for sending message.		
			xport.updateParam = (main.DisplayMode == main.StringInfoDisplay) ? xport.ucPbtBatStringBatteryBank[main.String] : xport.ucPbtBatVirtualStringBatteryBank[main.VirtualString];
			// updateParam is the bank of the string shown, and updateValue carries the amps.
			xport.updateValue = (long)EstimatedDischargeCurrent;
			// updateParam holds the bank of the string shown and updateValue holds the amps.
			// Operation 8 goes with object 430 here.
			xport.updateObject = 430;
			xport.updateOperation = 8;
			
			// Removing the panel and setting the flag back to 1 close the edit. Closing is the
			// same in all three modes.
			contentPane.remove(EstimatedDischargePanel);

			updateEstimatedDischargeCurrent = 1;
		}
		else if (source == SaveEstimatedDischargeButton) {
			
			// Update estimated discharge current.
			EstimatedDischargeCurrent = EstimatedDischargeModel.getNumber().intValue();

			// Setup parameters for updating value on Rim.			
			if (main.DisplayMode == 52) {
				xport.usPbtBatBankTotalEstimatedLoad[main.String] = (short)EstimatedDischargeCurrent;
				xport.updateString = (short)(byte)main.String;
			}
			else {
				xport.usEstimatedVirtualStringDischargeCurrent[main.VirtualString] = (short)EstimatedDischargeCurrent;
				xport.updateString = (short)(byte)(main.VirtualString + 65 - 1);
			}			

			// Setup parameters for sending message.		
			xport.updateParam = xport.ucPbtBatStringBatteryBank[main.String];
			xport.updateValue = (long)EstimatedDischargeCurrent;
			xport.updateObject = 430;
			xport.updateOperation = 8;
			
			contentPane.remove(EstimatedDischargePanel);

			updateEstimatedDischargeCurrent = 1;
		}
		else if (source == SaveBankButton) {
			
			// Update String's Bank.
			SelectedBank = BankSelectModel.getNumber().intValue();

			// Setup parameters for updating value on Rim.			
			if (main.DisplayMode == 52) {
				// Bank numbers 0 to 6 fit a byte. The same value also goes into updateValue for
				// the message.
				xport.ucPbtBatStringBatteryBank[main.String] = (byte)SelectedBank;
				xport.updateString = (short)(byte)main.String;
			}
			else {
				xport.ucPbtBatVirtualStringBatteryBank[main.VirtualString] = (byte)SelectedBank;
				xport.updateString = (short)(byte)(main.VirtualString + 65 - 1);
			}			

			// Setup parameters for sending message.		
			xport.updateValue = (long)SelectedBank;
			// The bank save uses object 431 with operation 41, the same operation as the warranty
			// save.
			xport.updateObject = 431;
			xport.updateOperation = 41;
			
			contentPane.remove(BankSelectPanel);
		}


		else if (source == saveDateButton) {
			// All three spinners are read before the mode check, whichever date is being saved.
			month = monthSpinnerModel.getNumber().intValue();
			day = daySpinnerModel.getNumber().intValue();
			year = yearSpinnerModel.getNumber().intValue();
			
			// The parse is lenient, which is SimpleDateFormat's default. The day spinner allows 31
			// in any month, so 2/31/2016 becomes 2 March 2016.
			if (datePanelMode == 1) {
				// Save Install Date.
				try {
					// Convert to a date.
					Date date = formatter.parse(month + "/" + day + "/" + year);
	
					// Save date.
					xport.updateValue = date.getTime()/1000;

					// updateValue now holds seconds since the epoch for local midnight of the
					// chosen day. The (int) cast below stores it in the int date arrays.
					if (main.DisplayMode == 52) {
						xport.uiPbtBatStringBatteryInstallDate[main.String]= (int)xport.updateValue;
						xport.updateString = (short)(byte)main.String;
					}
					else {
						xport.uiPbtBatVirtualStringBatteryInstallDate[main.VirtualString]= (int)xport.updateValue;
						xport.updateString = (short)(byte)(main.VirtualString + 65 - 1);
					}			

					xport.updateObject = 104;
					xport.updateOperation = 40;
					// The label shows the date as parsed, so a rolled-over day appears already
					// corrected.
					batteryInstallDateValue.setText(formatter.format(date));
				}
				catch (ParseException i_o_exception) {
					// A parse failure is reported through Main, and datePanelMode is still reset
					// to 0 below.
					main.DispConErr("Date entry error");
				}

				// Resetting the mode lets UpdateStringInfo refresh the install-date label again.
				datePanelMode = 0;
				
			}
			else if (datePanelMode == 2) {
				// Save Manufacture Date.
				try {
					// Convert to a date.
					Date date = formatter.parse(month + "/" + day + "/" + year);
	
					// Save date.
					xport.updateValue = date.getTime()/1000;

					if (main.DisplayMode == 52) {
						xport.uiPbtBatStringBatteryManufactureDate[main.String]= (int)xport.updateValue;
						xport.updateString = (short)(byte)main.String;
					}
					else {
						xport.uiPbtBatVirtualStringBatteryManufactureDate[main.VirtualString]= (int)xport.updateValue;
						xport.updateString = (short)(byte)(main.VirtualString + 65 - 1);
					}			

					xport.updateObject = 105;
					xport.updateOperation = 40;
					batteryManufactureDateValue.setText(formatter.format(date));
				}
				catch (ParseException i_o_exception) {
					main.DispConErr("Date entry error");
				}

				datePanelMode = 0;
			}

			// Both panels are removed whatever the mode, including when datePanelMode was already
			// 0 and nothing was saved.
			contentPane.remove(datePanel);
			contentPane.remove(batteryModelPanel);
		}
		else if (source == saveBatteryWarrantyPeriodButton) {
			// Save Warranty Period.
			xport.updateValue = warrantySpinnerModel.getNumber().intValue();
			
			// Setup parameters for updating value on Rim.			
			if (main.DisplayMode == 52) {
				// The spinner value (0 to 20) is stored as a byte in the string's or the virtual
				// string's warranty array.
				xport.ubPbtBatStringBatteryWarrantyPeriod[main.String]= (byte)(int)xport.updateValue;
				xport.updateString = (short)(byte)main.String;
			}
			else {
				xport.ubPbtBatVirtualStringBatteryWarrantyPeriod[main.VirtualString]= (byte)(int)xport.updateValue;
				xport.updateString = (short)(byte)(main.VirtualString + 65 - 1);
			}			

			// Setup parameters for sending message.		
			xport.updateObject = 106;
			xport.updateOperation = 41;

			contentPane.remove(batteryWarrantyPeriodPanel);

			// The warranty label resumes refreshing from the array, which now holds the saved
			// value.
			updateBatteryWarrantyPeriod = 1;
			System.out.println("DEBUG - StringInfo.saveBatteryWarrantyPeriodButton, updateBatteryWarrantyPeriod " + updateBatteryWarrantyPeriod);
		}

	}

	//------------------------------------------------------------------
	// ShowInstallDatePanel()
	//------------------------------------------------------------------
	public void ShowInstallDatePanel() {

		// Check password.
		if (main.SetupPassword((short)0, 55, returnToStringButton, 1) == 1) {
			// Each edit panel passes its own code to SetupPassword: 55 and 57 for the dates, 58 for
			// warranty, 51 for manufacturer, 56 for model, 59 for discharge and 60 for bank. A
			// result of 1 stops here and no panel is shown.
			return;
		}

		// Redisplay Battery Info screen.
		RedisplayStringInfo(main.PrepasswordDisplayMode);
		
		// RemoveAll resets datePanelMode to 0, so datePanelMode is set after this call, as it is
		// below.
		RemoveAll();

		// Fill fields.
		dateBorder.setTitle(" Set the Battery Install Date for " + GetStringTitle());
		// Captions the shared save button, so the save branch in actionPerformed follows
		// datePanelMode 1.
		saveDateButton.setText("Save Battery Install Date");
		datePanelMode = 1;
		if (main.DisplayMode == 52) {
			// The same clamp as in UpdateStringInfo, so the spinners never start before the stored
			// minimum.
			if (xport.uiPbtBatStringBatteryInstallDate[main.String]< 946702800) {
				xport.uiPbtBatStringBatteryInstallDate[main.String] = 946702800;
			}
			date.setTime(xport.uiPbtBatStringBatteryInstallDate[main.String] * 1000L);
		}
		else {
			if (xport.uiPbtBatVirtualStringBatteryInstallDate[main.VirtualString]< 946702800) {
				xport.uiPbtBatVirtualStringBatteryInstallDate[main.VirtualString] = 946702800;
			}
			date.setTime(xport.uiPbtBatVirtualStringBatteryInstallDate[main.VirtualString] * 1000L);
		}
		// Example: a stored date of 5 December 2019 sets the spinners to 12, 5 and 2019.
		monthSpinnerModel.setValue(new Integer(monthFormatter.format(date)));
		daySpinnerModel.setValue(new Integer(dayFormatter.format(date)));
		yearSpinnerModel.setValue(new Integer(yearFormatter.format(date)));

		// Display Date panel.
		contentPane.add(datePanel);
	}

	//------------------------------------------------------------------
	// ShowManufactureDatePanel()
	//------------------------------------------------------------------
	public void ShowManufactureDatePanel() {

		// Check password.
		if (main.SetupPassword((short)0, main.BatteryManufactureDatePanelDisplay, returnToStringButton, 1) == 1) {
			return;
		}

		// Redisplay Battery Info screen.
		RedisplayStringInfo(main.PrepasswordDisplayMode);

		// The password code comes from Main's BatteryManufactureDatePanelDisplay field rather than
		// a literal.
		RemoveAll();

		// Fill fields.
		dateBorder.setTitle(" Set the Battery Manufacture Date for " + GetStringTitle());
		saveDateButton.setText("Save Battery Manufacture Date");
		// Mode 2 makes saveDateButton write the manufacture-date array and object 105.
		datePanelMode = 2;
		if (main.DisplayMode == 52) {
			if (xport.uiPbtBatStringBatteryManufactureDate[main.String]< 946702800) {
				xport.uiPbtBatStringBatteryManufactureDate[main.String] = 946702800;
			}
			date.setTime(xport.uiPbtBatStringBatteryManufactureDate[main.String] * 1000L);
		}
		else {
			if (xport.uiPbtBatVirtualStringBatteryManufactureDate[main.VirtualString]< 946702800) {
				xport.uiPbtBatVirtualStringBatteryManufactureDate[main.VirtualString] = 946702800;
			}
			date.setTime(xport.uiPbtBatVirtualStringBatteryManufactureDate[main.VirtualString] * 1000L);
		}
		monthSpinnerModel.setValue(new Integer(monthFormatter.format(date)));
		daySpinnerModel.setValue(new Integer(dayFormatter.format(date)));
		yearSpinnerModel.setValue(new Integer(yearFormatter.format(date)));

		// Display Date panel.
		contentPane.add(datePanel);

	}

	//------------------------------------------------------------------
	// ShowWarrantyPeriodPanel()
	//------------------------------------------------------------------
	public void ShowWarrantyPeriodPanel() {

		// Check password.
		if (main.SetupPassword((short)0, 58, returnToStringButton, 1) == 1) {
			return;
		}

		// Redisplay Battery Info screen.
		RedisplayStringInfo(main.PrepasswordDisplayMode);

		RemoveAll();

		// Fill fields.
		batteryWarrantyPeriodBorder.setTitle(" Set the Battery Warranty Period for " + GetStringTitle());
		// Cleared after RemoveAll, which sets it back to 1, so the warranty label stays still
		// while the panel is open.
		updateBatteryWarrantyPeriod = 0;
		if (main.DisplayMode == 52) {
			// The stored byte is widened to an Integer for the spinner's value.
			warrantySpinnerModel.setValue(new Integer(xport.ubPbtBatStringBatteryWarrantyPeriod[main.String]));
		}
		else {
			warrantySpinnerModel.setValue(new Integer(xport.ubPbtBatVirtualStringBatteryWarrantyPeriod[main.VirtualString]));
		}

		// Display Warranty Period panel.
		contentPane.add(batteryWarrantyPeriodPanel);
	}

	//------------------------------------------------------------------
	// ShowBatteryManufPanel()
	//------------------------------------------------------------------
	public void ShowBatteryManufPanel() {

		// Check password.
		if (main.SetupPassword((short)0, 51, returnToStringButton, 1) == 1) {
			return;
		}

		// Redisplay Battery Info screen.
		RedisplayStringInfo(main.PrepasswordDisplayMode);

		// RemoveAll leaves batteryManufPanel on the pane. Only the manufacturer save branch
		// removes it.
		RemoveAll();

		// Fill fields.
		batteryManufBorder.setTitle(" Set the Battery Manufacturer " + GetStringTitle());
		if (main.DisplayMode == 52) {
			// The field starts from the array's current StringBuffer, so an edit begins from the
			// stored name.
			batteryManufField.setValue(xport.cPbtBatStringBatteryManufName[main.String]);
		}
		else {
			batteryManufField.setValue(xport.cPbtBatVirtualStringBatteryManufName[main.VirtualString]);
		}

		// Display Battery Manufacturer panel.
		contentPane.add(batteryManufPanel);
	}

	//------------------------------------------------------------------
	// ShowBatteryModelPanel()
	//------------------------------------------------------------------
	public void ShowBatteryModelPanel() {

		// Check password.
		if (main.SetupPassword((short)0, 56, returnToStringButton, 1) == 1) {
			return;
		}

		// Redisplay Battery Info screen.
		RedisplayStringInfo(main.PrepasswordDisplayMode);

		RemoveAll();

		// Fill fields.
		batteryModelBorder.setTitle(" Set the Battery Model Number for " + GetStringTitle());
		if (main.DisplayMode == 52) {
			// The same setup as the manufacturer panel, filled from the model-name arrays.
			batteryModelField.setValue(xport.cPbtBatStringBatteryModelName[main.String]);
		}
		else {
			batteryModelField.setValue(xport.cPbtBatVirtualStringBatteryModelName[main.VirtualString]);
		}

		// Display Battery Model panel.
		contentPane.add(batteryModelPanel);
	}

	//------------------------------------------------------------------
	// ShowEstimatedDischargePanel()
	//------------------------------------------------------------------
	public void ShowEstimatedDischargePanel() {

		// Check password.
		if (main.SetupPassword((short)0, 59, returnToStringButton, 1) == 1) {
			return;
		}

		// Redisplay Battery Info screen.
		RedisplayStringInfo(main.PrepasswordDisplayMode);

		RemoveAll();

		// Fill fields.
		EstimatedDischargeBorder.setTitle(" Set the Estimated Discharge Current for Bank" + ((main.DisplayMode == main.StringInfoDisplay) ? xport.ucPbtBatStringBatteryBank[main.String] : xport.ucPbtBatVirtualStringBatteryBank[main.VirtualString]));
		// Cleared while the panel is open; the save branch sets it back to 1.
		updateEstimatedDischargeCurrent = 0;
		if (main.DisplayMode == 52) {
			// The stored short is widened to an Integer for the spinner.
			EstimatedDischargeModel.setValue(new Integer(xport.usPbtBatBankTotalEstimatedLoad[main.String]));
		}
		else {
			EstimatedDischargeModel.setValue(new Integer(xport.usEstimatedVirtualStringDischargeCurrent[main.VirtualString]));
		}

		// Display Discharge Current panel.
		contentPane.add(EstimatedDischargePanel);
	}

	//------------------------------------------------------------------
	// ShowBankSelectPanel()
	//------------------------------------------------------------------
	public void ShowBankSelectPanel() {

		// Check password.
		if (main.SetupPassword((short)0, 60, returnToStringInfoButton, 1) == 1) {
			// This method passes returnToStringInfoButton to SetupPassword, where the other Show
			// methods pass returnToStringButton.
			return;
		}

		// Redisplay String Info screen.
		RedisplayStringInfo(main.PrepasswordDisplayMode);

		RemoveAll();

		// Fill fields.
		BankSelectBorder.setTitle(" Set the Bank for " + GetStringTitle());
		if (main.DisplayMode == 52) {
			// The bank byte for the current string or virtual string sets the spinner's starting
			// value.
			BankSelectModel.setValue(new Integer(xport.ucPbtBatStringBatteryBank[main.String]));
		}
		else {
			BankSelectModel.setValue(new Integer(xport.ucPbtBatVirtualStringBatteryBank[main.VirtualString]));
		}

		// Display Bank Select panel.
		contentPane.add(BankSelectPanel);
	}

	//------------------------------------------------------------------
	// RemoveAll()
	//------------------------------------------------------------------
	void RemoveAll() {
		
		// Remove all panels.
		contentPane.remove(batteryModelPanel);
		contentPane.remove(datePanel);
		contentPane.remove(batteryWarrantyPeriodPanel);
		contentPane.remove(EstimatedDischargePanel);
		contentPane.remove(BankSelectPanel);
		// Resets the warranty flag and the date mode so that UpdateStringInfo refreshes every row.
		// Show methods that need a flag cleared clear it after calling this.
		updateBatteryWarrantyPeriod = 1;
		datePanelMode = 0;
	}

	/**
	 * Builds the title suffix from xport's enable flags and main's indices. With flag 3 and String
	 * 0 it gives "String s.n" or "Virtual String n"; with flag 2 it adds util's virtual-string
	 * letter. Otherwise it gives "String n". Example: flag 3, display flag 2, StringToSplit 4,
	 * Substring 2 gives "String 4.2".
	 */
	String GetStringTitle () {
		System.out.println("DEBUG - StringInfo.GetStringTitle()  pbtBatEnableVirtualStrings " + xport.pbtBatEnableVirtualStrings + ", String " + main.String + ", VirtualString " + main.VirtualString);
		// Virtual naming applies only when main.String is 0; any nonzero string number is titled
		// as a physical string.
		if ( (xport.pbtBatEnableVirtualStrings == 3) && (main.String == 0) ) {
			if (xport.pbtBatEnablePhysicalStringDisplay == 2)
				return("String " + singleString.StringToSplit + "." + main.Substring);
			else {
				return("Virtual String " + main.VirtualString);
			}
		}
		else {
			if ( (xport.pbtBatEnableVirtualStrings == 2) && (main.String == 0) ) {
				if (xport.pbtBatEnablePhysicalStringDisplay == 2)
					return("Virtual String " + util.VirtualStringLetter(main.VirtualString));
				else {
					return("Virtual String " + util.VirtualStringLetter(main.VirtualString));
				}
			}
			else {
				return("String " + main.String);
			}
		}
	}
}
