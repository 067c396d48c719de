/*
 * Builds a Swing screen that shows the controller's present IPv4 address, gateway and net mask
 * from the shared XPortComm object and lets the user enter new ones. The constructor creates and
 * places every widget once. SetupIpSetup adds the read-only part to the shared content pane, and
 * UpdateIpSetup is called again and again to refresh it from xport. Button, checkbox, focus and
 * field-value events all come back to this same object. Changes are requested by writing
 * updateObject, updateOperation and value fields on xport, then setting SkipUpdate so that the
 * following refreshes leave the screen alone.
 */
import java.awt.Checkbox;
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
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own item, property-change, focus and action listener: every widget registers this
 * instance, and each handler tells widgets apart by comparing the event source with its fields.
 */
class IpSetup implements ItemListener, PropertyChangeListener,  FocusListener,
						ActionListener
{
	ItemListener itemStateChanged;
	PropertyChangeListener propertyChange;
	FocusListener processFocus;
	ActionListener actionPerformed;

	/**
	 * Collaborators are taken from Main.MainClass in the constructor; SetupIpSetup, UpdateIpSetup
	 * and actionPerformed refill xport (and SetupIpSetup also main and contentPane) if they are
	 * still null.
	 */
	private Main main;
	private XPortComm xport;
	private SiteSetup siteSetup;
	protected static Util	util;
	Rim rim;
	SingleString singleString;
	Container contentPane;

	/**
	 * Number of UpdateIpSetup calls to ignore. SendIPv4 sets it to 10 and itemStateChanged sets it
	 * to 8, and each ignored call lowers it by one. It is static, so all instances share it.
	 */
	static int SkipUpdate = 0;
	/**
	 * Row height in pixels and the unit for every vertical position; with row 20, a y of 5*row
	 * places a line at 100.
	 */
	static int row = 20;

	JLabel IpSetupTitle = new JLabel ("", SwingConstants.CENTER);
	JLabel	ipv4Label = new JLabel();
	JLabel	ipv4IpLabel = new JLabel();
	JLabel	ipv4IpValue = new JLabel();
	JLabel	ipv4GwLabel = new JLabel();
	JLabel	ipv4GwValue = new JLabel();
	JLabel	ipv4NmLabel = new JLabel();
	JLabel	ipv4NmValue = new JLabel();
	JButton	changeIPv4Button = new JButton();
	JButton	cancelButton = new JButton();

	/**
	 * Status line that UpdateIpSetup adds or removes according to xport's change and reset flags;
	 * its constructor text is replaced whenever it is shown.
	 */
	JLabel	updateIpv4Value = new JLabel();

	JLabel DebugLabel = new JLabel();
	JLabel WatchdogCountLabel = new JLabel();
	JLabel WatchdogCountValue = new JLabel();
	JLabel ProcessCrashLabel = new JLabel();
	JLabel ProcessCrashValue = new JLabel();
	JButton resetButton = new JButton();

	/**
	 * Used by all twelve octet fields: whole numbers of at most three integer digits. The 0 to 255
	 * range is checked separately in propertyChange.
	 */
	private NumberFormat ipFormat;
	Border blackLine;
	JPanel ipv4Panel = new JPanel();
	TitledBorder ipv4Border;
	JButton	saveIpv4Button = new JButton();
	Checkbox	ipv4EnableDHCP = new Checkbox (" Get IPv4 From DHCP Server");
	JLabel ipv4IpPanelLabel = new JLabel();
	/**
	 * Four octet fields per address. Index 0 is the least significant byte of the packed value and
	 * index 3 the most significant, as both ShowIpv4Panel and SendIPv4 assume.
	 */
	JFormattedTextField ipv4IpField[] = new JFormattedTextField[4];
	/**
	 * Set to 1 by focusGained while an IP field has focus; the gateway and net mask flags work the
	 * same way. The shown code only writes and prints these flags.
	 */
	int ipHasFocus = 0;
	JLabel ipv4GwPanelLabel = new JLabel();
	JFormattedTextField ipv4GwField[] = new JFormattedTextField[4];
	int gwHasFocus = 0;
	JLabel ipv4NmPanelLabel = new JLabel();
	public static JFormattedTextField ipv4NmField[] = new JFormattedTextField[4];
	int nmHasFocus = 0;

	/**
	 * Packed addresses copied from xport when the edit panel opens; propertyChange restores an
	 * out-of-range octet from them.
	 */
	int newIpv4Ip = 0, newIpv4Gw = 0, newIpv4Nm = 0;

	static JButton returnToSiteSetupButton = new JButton();

	static Color  	ForegColor    = new Color( 102, 102, 153);
	static Color	NormalColor   = Color.black;
	static Color	MinorColor    = new Color(255,255,0);	// yellow equivalent (RGB)
	static Color	MajorColor    =   Color.red;
	static Color  	BackgColor    = new Color( 180, 180, 204);
	Color	MagentaColor    = Color.magenta;
	static Font 	fnt = new Font("Dialog", Font.BOLD, 12);
	static Font 	Title = new Font("Dialog", Font.BOLD, 16);

  //--------------------------------------------------------------------------

  public IpSetup()
  {
	  	System.out.println("DEBUG - IpSetup()");
	  	// Needs Main.MainClass and its xport, siteSetup and other members set before construction;
	  	// InitButton also reads main.bevelBorder2.
	  	main = Main.MainClass;
	  	util = main.util;
		contentPane = Main.contentPane;
		rim = main.rim;
		singleString = main.singleString;
		xport = main.xport;
		siteSetup = main.siteSetup;

		// Every widget gets fixed bounds (x, y, width, height) with y in row units, so 2*row puts
		// the title at y 40.
		IpSetupTitle.setBounds(250, 2*row, 300, row);
		IpSetupTitle.setFont(Title);

		// Never added to the pane here; only UpdateIpSetup adds it, when a change or reset is
		// pending.
		updateIpv4Value.setBounds(10, 3*row, 300, row);
		updateIpv4Value.setText("IPv4 Change in Process, Wait for Reset");
		updateIpv4Value.setForeground(MagentaColor);
		updateIpv4Value.setFont(fnt);

		ipv4Label.setBounds(10, 4*row, 300, row);
		ipv4Label.setText("Present IPv4 Settings");
		SetColorAndFont(ipv4Label);

		ipv4IpLabel.setBounds(10, 5*row, 100, row);
		ipv4IpLabel.setText("IPv4 IP Address:");
		SetColorAndFont(ipv4IpLabel);

		ipv4IpValue.setBounds(120, 5*row, 250, row);

		ipv4GwLabel.setBounds(10, 6*row, 100, row);
		ipv4GwLabel.setText("IPv4 Gateway:");
		SetColorAndFont(ipv4GwLabel);

		ipv4GwValue.setBounds(120, 6*row, 250, row);

		ipv4NmLabel.setBounds(10, 7*row, 100, row);
		ipv4NmLabel.setText("IPv4 Net Mask:");
		SetColorAndFont(ipv4NmLabel);

		ipv4NmValue.setBounds(120, 7*row, 250, row);

		// The change button and the edit panel both start at y 9*row, so ShowIpv4Panel and the
		// save and cancel paths swap one for the other in the same place.
		changeIPv4Button.setBounds(10, 9*row, 150, row);
		changeIPv4Button.setText("Change IPv4 Settings");
		InitButton(changeIPv4Button);

		// Panel Used When Changing the IPv4 (IP, GW, NM)
		blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);
		ipFormat = NumberFormat.getNumberInstance();
		ipFormat.setMaximumIntegerDigits(3);
		ipFormat.setMaximumFractionDigits(0);
		ipFormat.setMinimumFractionDigits(0);
		ipv4Border = BorderFactory.createTitledBorder(blackLine, " New IPv4 Settings ");
		// With a null layout, the children keep the bounds set below, which are relative to the
		// panel.
		ipv4Panel.setLayout(null);
		ipv4Panel.setBorder(ipv4Border);
		// Height 5*2*row+row/2 is 210 with row 20, enough for the panel rows at 1, 3, 5, 7 and 9
		// row units; the buttons end at y 200.
		ipv4Panel.setBounds(10, 9*row, 330, 5*2*row+row/2);
		ipv4Panel.setBackground(BackgColor);

		ipv4EnableDHCP.setBounds(10, 1*row, 200, row);
		ipv4EnableDHCP.setFont(fnt);
		ipv4EnableDHCP.addItemListener(this);
		ipv4Panel.add(ipv4EnableDHCP);

		ipv4IpPanelLabel.setBounds(10, 3*row, 100, row);
		ipv4IpPanelLabel.setText("IPv4 IP Address:");
		ipv4Panel.add(ipv4IpPanelLabel);
  
		// Four fields per address, 40 pixels apart, at x 110, 150, 190 and 230.
		for(int n=0; n<=3; n++) {
			ipv4IpField[n] = new JFormattedTextField(ipFormat);
			ipv4IpField[n].setBounds(110+n*40, 3*row, 30, row);
			// InitField sets right alignment and 6 columns, which the next two lines override with
			// centred text and 3 columns.
			InitField(ipv4IpField[n]);
			ipv4IpField[n].setHorizontalAlignment(SwingConstants.CENTER);	// (centered)
			ipv4IpField[n].setColumns(3);						// (blank space after 3 digits)
			ipv4Panel.add(ipv4IpField[n]);
		}// END - for(int n=0; n<=3; n++)

		ipv4GwPanelLabel.setBounds(10, 5*row, 100, row);
		ipv4GwPanelLabel.setText("IPv4 Gateway:");
		ipv4Panel.add(ipv4GwPanelLabel);
  
		for(int n=0; n<=3; n++) {
			ipv4GwField[n] = new JFormattedTextField(ipFormat);
			ipv4GwField[n].setBounds(110+n*40, 5*row, 30, row);
			InitField(ipv4GwField[n]);
			ipv4GwField[n].setHorizontalAlignment(SwingConstants.CENTER);	// (centered)
			ipv4GwField[n].setColumns(3);						// (blank space after 3 digits)
			ipv4Panel.add(ipv4GwField[n]);
		}// END - for(int n=0; n<=3; n++)

		ipv4NmPanelLabel.setBounds(10, 7*row, 100, row);
		ipv4NmPanelLabel.setText("IPv4 Net Mask:");
		ipv4Panel.add(ipv4NmPanelLabel);
  
		for(int n=0; n<=3; n++) {
			ipv4NmField[n] = new JFormattedTextField(ipFormat);
			ipv4NmField[n].setBounds(110+n*40, 7*row, 30, row);
			InitField(ipv4NmField[n]);
			ipv4NmField[n].setHorizontalAlignment(SwingConstants.CENTER);	// (centered)
			ipv4NmField[n].setColumns(3);						// (blank space after 3 digits)
			ipv4Panel.add(ipv4NmField[n]);
		}// END - for(int n=0; n<=3; n++)

		saveIpv4Button.setBounds(10, 9*row, 190, row);
		saveIpv4Button.setText("Save the New IPv4 Settings");
		InitButton(saveIpv4Button);
		ipv4Panel.add(saveIpv4Button);
		cancelButton.setBounds(210, 9*row, 110, row);
		cancelButton.setText("Cancel Changes");
		InitButton(cancelButton);
		ipv4Panel.add(cancelButton);

		// The debug widgets are placed here but added to the pane only by SetupIpSetup, and only
		// when main.Ok is at least 3.
		DebugLabel.setBounds(600, 4*row, 150, row);
		DebugLabel.setText("Debug Information");
		WatchdogCountLabel.setBounds(600, 5*row, 120, row);
		WatchdogCountLabel.setText("Watchdog Resets:");
		SetColorAndFont(WatchdogCountLabel);
		WatchdogCountValue.setBounds(730, 5*row, 50, row);
		ProcessCrashLabel.setBounds(600, 6*row, 120, row);
		ProcessCrashLabel.setText("Process Restarts:");
		SetColorAndFont(ProcessCrashLabel);
		ProcessCrashValue.setBounds(730, 6*row, 50, row);
		resetButton.setBounds(600, 8*row, 120, row);
		resetButton.setText("Reset the counters");
		InitButton(resetButton);

		returnToSiteSetupButton.setBounds(600, 10, 190, row);
		returnToSiteSetupButton.setText("Return to Site Setup");
		InitButton(returnToSiteSetupButton);
	}

  public void SetupIpSetup()
  {
	  	// Builds the screen after main.SetupEmptyScreen(). The edit panel and the status line are
	  	// not added here; they come later from changeIPv4Button and UpdateIpSetup.
	  	if (main == null)	main = Main.MainClass;
		if (contentPane == null)  contentPane = Main.contentPane;
		if (xport == null)	xport = main.xport;
		main.SetupEmptyScreen();

		Main.DisplayMode =  12;			// (IP Setup display mode)

		IpSetupTitle.setText ("IP Setup");
		contentPane.add(IpSetupTitle);

		contentPane.add(ipv4Label);
		contentPane.add(ipv4IpLabel);
		contentPane.add(ipv4IpValue);
		contentPane.add(ipv4GwLabel);
		contentPane.add(ipv4GwValue);
		contentPane.add(ipv4NmLabel);
		contentPane.add(ipv4NmValue);
		contentPane.add(changeIPv4Button);

		// The debug counters and their reset button appear only when main.Ok is 3 or more.
		if(main.Ok >= 3) {
			contentPane.add(DebugLabel);
			contentPane.add(WatchdogCountLabel);
			contentPane.add(WatchdogCountValue);
			contentPane.add(ProcessCrashLabel);
			contentPane.add(ProcessCrashValue);
			contentPane.add(resetButton);
		}

		xport.StringRequest = 0;					// (make sure no string is requested)
		xport.VirtualStringRequest = 0;

		contentPane.add(returnToSiteSetupButton);
		System.out.println("DEBUG - IpSetup.SetupIpSetup() END, stringRequest "+xport.StringRequest +
														", virtualStringRequest " + xport.VirtualStringRequest);
  }

	// ----------------------------------------------------------------------------------------------------

  static void SetColorAndFont(JLabel label)
  {
        // Gives labels for present settings and debug values the shared foreground colour and bold
        // 12 pt font.
        label.setForeground(ForegColor);
		label.setFont(fnt);
  }

	// ----------------------------------------------------------------------------------------------------

  void InitField(JTextField field) 
  {
		// Registers this object for focus and "value" property events, so focusGained, focusLost
		// and propertyChange receive events from every octet field.
		field.setFont(fnt);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setEditable(true);
		field.setColumns(6);
		field.setBackground(Color.white);
		field.addFocusListener(this);
		field.addPropertyChangeListener("value", this);
  }

	// ----------------------------------------------------------------------------------------------------

  void InitButton(JButton button)
  {
		// Every button reports to actionPerformed, which identifies it by source rather than by
		// the shared action command; main must already be set, because the border comes from
		// main.bevelBorder2.
		button.setForeground(ForegColor);
		button.setFont(fnt);
		button.addActionListener(this);
		button.setEnabled(true);
		button.setActionCommand("Action");
		button.setRolloverEnabled(true);
		button.setBorder(main.bevelBorder2);
	}

  //------------------------------------------------------------------

  public void UpdateIpSetup()
  {
		// While SkipUpdate is above zero, each call only decrements it. After SendIPv4 the next 10
		// calls leave the display untouched, and after a DHCP toggle the next 8 do.
		if (xport == null) xport = main.xport;
		if (SkipUpdate > 0) {					// (ignore a few updates after updating the object)
			SkipUpdate--;
			return;
		}

		// The present settings are shown through xport's string fields, separately from the packed
		// int values the edit panel uses.
		ipv4IpValue.setText(xport.cIpv4Ip.toString());
		ipv4GwValue.setText(xport.cIpv4Gw.toString());
		ipv4NmValue.setText(xport.cIpv4Nm.toString());

		// A pending change takes priority over a pending reset. Each refresh during the change
		// sets main.Countdown back to 30, and the reset branch shows whatever value it currently
		// holds.
		if(xport.bUpdateIpv4 != 0) {
			updateIpv4Value.setText("IPv4 Change in Process");
			// Container.add first removes the component from its current parent, so repeating this
			// on each refresh keeps a single copy.
			contentPane.add(updateIpv4Value);
			main.Countdown = 30;
		} else if(xport.iControllerReset != 0) {			// show countdown to reset
			updateIpv4Value.setText("Waiting for Controller to Reset (" + main.Countdown + ")");
			contentPane.add(updateIpv4Value);
		} else
			contentPane.remove(updateIpv4Value);

		// bIpv4NewDHCP drives the edit panel: 1 checks the box and hides the octet fields, and any
		// other value unchecks it and shows them. The state tests skip calls that would change
		// nothing.
		if(xport.bIpv4NewDHCP == 1) {
			if (ipv4EnableDHCP.getState() != true)
				ipv4EnableDHCP.setState(true);
			if (ipv4IpField[0].isVisible())
				HideIPv4();
		} else {
			if (ipv4EnableDHCP.getState() == true)
				ipv4EnableDHCP.setState(false);
			if (!ipv4IpField[0].isVisible())
				ShowIPv4();
		}

		// bIpv4DHCP describes the settings now in use, while bIpv4NewDHCP above describes the
		// pending choice.
		if(xport.bIpv4DHCP == 1)
			ipv4Label.setText("Present IPv4 Settings - From DHCP Server");
		else
			ipv4Label.setText("Present IPv4 Settings - Static IP");

		// %,d adds grouping separators, so 12345 shows as 12,345 in an English locale.
		WatchdogCountValue.setText(String.format("%,d", xport.uiWatchdogResetCount));
		ProcessCrashValue.setText(String.format("%,d", xport.uiProcessCrashes));
  }

	/**
	 * HideIPv4 is the exact reverse. Callers treat the visibility of ipv4IpField[0] alone as the
	 * visibility of all twelve fields.
	 */
	void ShowIPv4()
	{
		ipv4IpPanelLabel.setVisible(true);
		ipv4IpField[0].setVisible(true);
		ipv4IpField[1].setVisible(true);
		ipv4IpField[2].setVisible(true);
		ipv4IpField[3].setVisible(true);

		ipv4GwPanelLabel.setVisible(true);
		ipv4GwField[0].setVisible(true);
		ipv4GwField[1].setVisible(true);
		ipv4GwField[2].setVisible(true);
		ipv4GwField[3].setVisible(true);

		ipv4NmPanelLabel.setVisible(true);
		ipv4NmField[0].setVisible(true);
		ipv4NmField[1].setVisible(true);
		ipv4NmField[2].setVisible(true);
		ipv4NmField[3].setVisible(true);
	}

	void HideIPv4()
	{
		ipv4IpPanelLabel.setVisible(false);
		ipv4IpField[0].setVisible(false);
		ipv4IpField[1].setVisible(false);
		ipv4IpField[2].setVisible(false);
		ipv4IpField[3].setVisible(false);

		ipv4GwPanelLabel.setVisible(false);
		ipv4GwField[0].setVisible(false);
		ipv4GwField[1].setVisible(false);
		ipv4GwField[2].setVisible(false);
		ipv4GwField[3].setVisible(false);

		ipv4NmPanelLabel.setVisible(false);
		ipv4NmField[0].setVisible(false);
		ipv4NmField[1].setVisible(false);
		ipv4NmField[2].setVisible(false);
		ipv4NmField[3].setVisible(false);
	}

	void SendIPv4()			// (when user changes IP)
	{
		int w, x, y, z;

 		// Each value is the Number held by the formatted field, truncated to int; this relies on
 		// ShowIpv4Panel having set every field before save is pressed.
 		w = (int)(((Number)ipv4IpField[0].getValue()).doubleValue());
 		x = (int)(((Number)ipv4IpField[1].getValue()).doubleValue());
 		y = (int)(((Number)ipv4IpField[2].getValue()).doubleValue());
 		z = (int)(((Number)ipv4IpField[3].getValue()).doubleValue());
		xport.updateValue = ((long)((byte)z << 24) & 0xFF000000L) +
							((long)((byte)y << 16) & 0x00FF0000) +
							((long)((byte)x << 8)  & 0x0000FF00) +
							((long)((byte)w)       & 0x000000FF);
		System.out.println("DEBUG - IpSetup.SendIP() newIP " + Long.toUnsignedString(xport.updateValue) + ", " + w + "." + x + "." + y + "." + z);

	 	w = (int)(((Number)ipv4GwField[0].getValue()).doubleValue());
 		x = (int)(((Number)ipv4GwField[1].getValue()).doubleValue());
 		y = (int)(((Number)ipv4GwField[2].getValue()).doubleValue());
 		z = (int)(((Number)ipv4GwField[3].getValue()).doubleValue());
		xport.update2ndValue = ((long)((byte)z << 24) & 0xFF000000L) +
							   ((long)((byte)y << 16) & 0x00FF0000) +
							   ((long)((byte)x << 8)  & 0x0000FF00) +
							   ((long)((byte)w)       & 0x000000FF);
		System.out.println("DEBUG - IpSetup.SendGW() newGW " + Long.toUnsignedString(xport.update2ndValue) + ", " + w + "." + x + "." + y + "." + z);

		w = (int)(((Number)ipv4NmField[0].getValue()).doubleValue());
 		x = (int)(((Number)ipv4NmField[1].getValue()).doubleValue());
 		y = (int)(((Number)ipv4NmField[2].getValue()).doubleValue());
 		z = (int)(((Number)ipv4NmField[3].getValue()).doubleValue());
		xport.update3rdValue = ((long)((byte)z << 24) & 0xFF000000L) +
							   ((long)((byte)y << 16) & 0x00FF0000) +
							   ((long)((byte)x << 8)  & 0x0000FF00) +
							   ((long)((byte)w)       & 0x000000FF);
		System.out.println("DEBUG - IpSetup.SendNM() newNM " + Long.toUnsignedString(xport.update3rdValue) + ", " + w + "." + x + "." + y + "." + z);

		// The DHCP choice travels in updateParam, alongside the three packed addresses.
		if(ipv4EnableDHCP.getState() == true)					// is button checked?
			xport.updateParam = 1;				// enable DHCP
		else
			xport.updateParam = 0;				// disable DHCP

		xport.updateObject = 354;					// change IPv4 IP address (add)
		xport.updateOperation = 39;		// set the IPv4 IP address (add)
		// Set after all request fields are written, so the next 10 refreshes cannot overwrite the
		// panel before xport reports the new values.
		SkipUpdate = 10;
	}
 
  /**
   * This method changes whether IPv4 is obtained via DHCP.
   * @param e Event information.
   */
  public void itemStateChanged(ItemEvent e)
  {
	System.out.println("DEBUG - IpSetup.StateChanged()");
	Object source = e.getSource();
	if(source == ipv4EnableDHCP) {				// IPv4 Enable DHCP checkbox
		if(e.getStateChange() == ItemEvent.SELECTED) { 
			// Toggling the box writes a request straight away, object 353 with operation 41 and
			// updateValue 1 for DHCP on or 0 for off, without waiting for the save button.
			xport.updateValue = 1;				// set DHCP
			ipv4EnableDHCP.setState(true);
			if (ipv4IpField[0].isVisible())
				HideIPv4();
		} else if(e.getStateChange() == ItemEvent.DESELECTED) {
			xport.updateValue = 0;
			ipv4EnableDHCP.setState(false);		// unset DHCP
			if (!ipv4IpField[0].isVisible())
				ShowIPv4();
		}
		// Skips 8 refreshes so that UpdateIpSetup does not set the box back from a bIpv4NewDHCP
		// value that has not yet changed.
		SkipUpdate = 8;
		xport.updateObject = 353;	// add an item (DHCP)
		xport.updateOperation = 41;
	}
  }
 
  /**
   * This method records that a field of the panel has focus.
   * @param e Event information.
   */
  public void focusGained(FocusEvent e)
  { 
	Object source = e.getSource();

	// Any focus change in an octet field restarts main's password timer.
	main.RestartPasswordTimer();

		// Finds out which of the following fields has focus
		for(int n=0; n<=3; n++) {

			// Only the matching group's flag ends as 1; a source that is not an octet field leaves
			// all three flags as they were.
			if(source == ipv4IpField[n]) {
				ipHasFocus = 1;
				gwHasFocus = 0;
				nmHasFocus = 0;
			} else if(source == ipv4GwField[n]) {
				ipHasFocus = 0;
				gwHasFocus = 1;
				nmHasFocus = 0;
			} else if(source == ipv4NmField[n]) {
				ipHasFocus = 0;
				gwHasFocus = 0;
				nmHasFocus = 1;
			}

		}	// for(int n=0; n<=3; n++)
	System.out.println("DEBUG - IpSetup.focusGained() " + ipHasFocus + ", " + gwHasFocus + ", " + nmHasFocus);
  }

  /**
   * This method restarts the password timer when a field loses focus.
   * @param e Event information.
   */
  public void focusLost(FocusEvent e)
  {
	Object source = e.getSource();
	main.RestartPasswordTimer();
  }

  /**
   * This method receives the value change events of the fields and does some minor validation.
   * @param e Event information.
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    String property = e.getPropertyName();

    // InitField registers only for "value", and this test also drops any other property event.
    if (!"value".equals(property)) return;

    Object source = e.getSource();
	System.out.println("DEBUG - IpSetup.propertyChange()");

		for(int n=0; n<=3; n++) {				// IPv4 IP address

 	 		// An out-of-range octet reverts to the byte at the same position in the packed value;
 	 		// for n=2 and newIpv4Ip 0x0A01A8C0 that is (value >> 16) & 0xFF = 1. setValue fires
 	 		// this handler again, but the restored value lies in 0 to 255, so the cycle stops
 	 		// there.
 	 		if(source == ipv4IpField[n]) {
 	 			int i = (int)(((Number)ipv4IpField[n].getValue()).doubleValue());
					if((i > 255) || (i < 0)) {
						ipv4IpField[n].setValue(new Integer((newIpv4Ip >> n*8) & 0xFF));
						System.out.println("DEBUG - IpSetup.propertyChange() IP value out of range "+i);
					}
			} else if(source == ipv4GwField[n]) {
 	 			int i = (int)(((Number)ipv4GwField[n].getValue()).doubleValue());
					if((i > 255) || (i < 0)) {
						ipv4GwField[n].setValue(new Integer((newIpv4Gw >> n*8) & 0xFF));
						System.out.println("DEBUG - IpSetup.propertyChange() GW value out of range "+i);
					}
			} else if(source == ipv4NmField[n]) {
 	 			int i = (int)(((Number)ipv4NmField[n].getValue()).doubleValue());
					if((i > 255) || (i < 0)) {
						ipv4NmField[n].setValue(new Integer((newIpv4Nm >> n*8) & 0xFF));
						System.out.println("DEBUG - IpSetup.propertyChange() NM value out of range "+i);
					}
			}
		}
  }

  //--------------------------------------------------------------------------------

  // called when an IpSetup screen button is pressed
  public void actionPerformed(ActionEvent event)
  {
	Object object = event.getSource();

	// Every button press restarts the password timer before it is handled.
	if (xport == null) xport = main.xport;
	main.RestartPasswordTimer();

	if (object == returnToSiteSetupButton) {
		System.out.println("DEBUG - IpSetup.actionPerformed() ReturnToSiteSetupButton");
		siteSetup.SetupSiteSetup();
	} else if (object == changeIPv4Button) {
		System.out.println("DEBUG - IpSetup.actionPerformed() changeIPv4Button");
		ShowIpv4Panel();								// (set the IP values and make panel visible)
	} else if (object == saveIpv4Button) {
		System.out.println("DEBUG - IpSetup.actionPerformed() saveIpv4Button");
		// Both dialogs must return 0 (YES); because of &&, the second is shown only after the
		// first is confirmed.
		if((0 == JOptionPane.showConfirmDialog(IpSetupTitle,
					"The IPv4 Settings will be changed\n\rand the controller will reset.\n\rAre you sure?", "Change the IPv4 Settings",
					JOptionPane.YES_NO_OPTION)) &&
			(0 == JOptionPane.showConfirmDialog(IpSetupTitle,
					"Double check your new IPv4 settings.\n\rIf they are incorrect you will lose communications with the controller,\n\rand a site visit will be required.\n\rAre you absolutely sure?", "Change the IPv4 Settings",
					JOptionPane.YES_NO_OPTION))) {
			// The request is written only after both confirmations. Cancel does the same swap
			// without writing anything and leaves the typed values for the next ShowIpv4Panel to
			// overwrite.
			contentPane.remove(ipv4Panel);
			contentPane.add(changeIPv4Button);
			SendIPv4();								// (update the new IP address/GW/NM)
		}
	} else if (object == cancelButton) {
		System.out.println("DEBUG - IpSetup.actionPerformed() cancelButton");
		contentPane.remove(ipv4Panel);
		contentPane.add(changeIPv4Button);
	} else if (object == resetButton) {
		System.out.println("DEBUG - IpSetup.actionPerformed() resetButton");
		// Writes request object 355 with operation 43 and sets no value fields.
		xport.updateObject = 355;
		xport.updateOperation = 43;
	}
  }

  void ShowIpv4Panel()
  {
  		// Copies the packed addresses so propertyChange has a fallback, then splits each into
  		// octets with index 0 as the low byte: 0x0A01A8C0 fills fields 0 to 3 with 192, 168, 1 and
  		// 10.
  		newIpv4Ip = xport.iIpv4Ip;
  		newIpv4Gw = xport.iIpv4Gw;
  		newIpv4Nm = xport.iIpv4Nm;
		// >> keeps the sign, but & 0xFF keeps each octet in 0 to 255 even for a negative packed
		// value, so the propertyChange events these calls fire all pass.
		ipv4IpField[3].setValue(new Integer((newIpv4Ip >> 24) & 0xFF));
		ipv4IpField[2].setValue(new Integer((newIpv4Ip >> 16) & 0xFF));
		ipv4IpField[1].setValue(new Integer((newIpv4Ip >> 8)  & 0xFF));
		ipv4IpField[0].setValue(new Integer((newIpv4Ip)       & 0xFF));
		ipv4GwField[3].setValue(new Integer((newIpv4Gw >> 24) & 0xFF));
		ipv4GwField[2].setValue(new Integer((newIpv4Gw >> 16) & 0xFF));
		ipv4GwField[1].setValue(new Integer((newIpv4Gw >> 8)  & 0xFF));
		ipv4GwField[0].setValue(new Integer((newIpv4Gw)       & 0xFF));
		ipv4NmField[3].setValue(new Integer((newIpv4Nm >> 24) & 0xFF));
		ipv4NmField[2].setValue(new Integer((newIpv4Nm >> 16) & 0xFF));
		ipv4NmField[1].setValue(new Integer((newIpv4Nm >> 8)  & 0xFF));
		ipv4NmField[0].setValue(new Integer((newIpv4Nm)       & 0xFF));
		ipHasFocus = 0;
		gwHasFocus = 0;
		nmHasFocus = 0;
		// The panel takes the change button's place at the same bounds until save or cancel swaps
		// them back.
		contentPane.add(ipv4Panel);
		contentPane.remove(changeIPv4Button);
  }
} // END - class IpSetup
// --------------------------------------------------------------------------------
