import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

class Rim implements FocusListener, ItemListener, PropertyChangeListener, ActionListener
{
	private XPortComm	xport;
	private Util util;
	private Main main;
	Container contentPane;
	// Color and font for static text labels:
	private static Color ForegColor = new Color(102, 102, 153);
	private static Color NormalColor = Color.black;
	private static Font fnt = new Font("Dialog", Font.BOLD, 12);
	final int label1 = 25;
	
	
	/* Components for Control Panel */
	private static	JLabel	RimAcVoltageValue = new JLabel(),
							RimEnvTemperatureValue = new JLabel(),
							RimEnvHumidityValue = new JLabel();
							
	/**
	 * These components are static, so every Rim instance updates the same labels and buttons.
	 */
	private static	JButton	RimEnvHumidityButton=new JButton(),
							RimAcVoltageButton = new JButton();

	static int DeviceIndex;
	private static BevelBorder bevelBorder2=new BevelBorder(BevelBorder.RAISED);

	void DisplayUGMgraphics()
	{
			Graphics2D g2=(Graphics2D)main.g;			
			int n=15;
			Main.SkipPaint=1;
			main.g = contentPane.getGraphics();
			main.g.setPaintMode();
			g2.setColor(Color.blue);
			g2.drawRect(430,80,200,40);
			g2.drawLine(380,100,430,100);
			g2.drawLine(380,100,380,145);
			g2.drawOval(365,145,30,30);
			g2.drawLine(380,175,380,260);
			g2.drawLine(630,100,680,100);
			g2.drawLine(680,100,680,145);
			g2.drawOval(665,145,30,30);
			g2.drawLine(680,175,680,260);
			g2.drawLine(380,260,680,260);
			g2.drawOval(528,258,4,4);
			g2.drawOval(378,258,4,4);
			g2.drawLine(530,260,530,280);
			g2.drawLine(515,280,545,280);
			g2.drawLine(520,285,540,285);
			g2.drawLine(525,290,535,290);
			g2.drawLine(345,260,380,260);
			g2.drawOval(315,245,30,30);
			g2.drawLine(280,260,315,260);
			g2.drawLine(280,260,280,280);
			g2.drawLine(270,280,290,280);
			g2.drawLine(265,290,270,280);
			g2.drawLine(270,290,275,280);
			g2.drawLine(275,290,280,280);
			g2.drawLine(280,290,285,280);
			g2.drawLine(285,290,290,280);
			g2.setColor(Color.black);
			// The 2-pixel stroke stays set on g2 after this method returns.
			g2.setStroke(new BasicStroke(2));
			g2.drawLine(399,160,480,160);
			g2.drawLine(580,160,661,160);
			g2.drawLine(399,160,409,168);
			g2.drawLine(399,160,409,152);
			g2.drawLine(661,160,651,168);
			g2.drawLine(661,160,651,152);
			g2.drawLine(295,280,355,280);
			g2.drawLine(450,280,510,280);
			g2.drawLine(295,280,305,288);
			g2.drawLine(295,280,305,272);
			g2.drawLine(510,280,500,288);
			g2.drawLine(510,280,500,272);
			g2.setColor(Color.gray);
			g2.drawLine(505,170,555,170);
			g2.drawLine(530,170,530,190);
			g2.drawLine(530,230,530,256);
			g2.drawLine(530,254,538,244);
			g2.drawLine(530,254,522,244);
	}

	/**
	 * The value 32100 marks an unknown reading and is shown without an alarm color.
	 */
	void DisplayTemperature(int DeviceIndex)
	{
			if (xport.pbtRaUnitTemperature[DeviceIndex]==32100)
			{
				RimEnvTemperatureValue.setText(" Unknown");
			}
			else
			{				
					RimEnvTemperatureValue.setText( util.ConvertSignedIntToText(xport.pbtRaUnitTemperature[DeviceIndex])
									+" C,   (" + util.ConvertCtoFtoText(xport.pbtRaUnitTemperature[DeviceIndex])+" F)");
					RimEnvTemperatureValue.setForeground( util.ChooseAnalogValueColor((byte)xport.pbtRaUnitTemperatureAlarm[DeviceIndex]));
			}
	}

	/**
	 * When the reading is unknown, the humidity button is taken off the panel. Container.add moves
	 * a component that is already present rather than duplicating it, so repeated refreshes stay
	 * single.
	 */
	void DisplayHumidity(int DeviceIndex)
	{
			if (xport.pbtRaUnitHumidity[DeviceIndex]==32100)
			{
				contentPane.remove(RimEnvHumidityButton);
				RimEnvHumidityButton.repaint();
				RimEnvHumidityValue.setText(" Unavailable");
				RimEnvHumidityValue.setForeground(NormalColor);
			}
			else
			{				
					contentPane.add(RimEnvHumidityButton);
					RimEnvHumidityButton.repaint();
					RimEnvHumidityValue.setText(util.ConvertUnsignedIntToText( xport.pbtRaUnitHumidity[DeviceIndex])
									+ " %");
					RimEnvHumidityValue.setForeground( util.ChooseAnalogValueColor((byte)xport.pbtRaUnitHumidityAlarm[DeviceIndex]));
			}
	}

	// Reads the unit selected by the static DeviceIndex field.
	void DisplayACvoltage(int deviceIndex)
	{
			// The button is removed while the AC input is disconnected and comes back once a
			// reading arrives.
			if (xport.pbtRaUnitAcVoltage[DeviceIndex]==32100)
			{
				contentPane.remove(RimAcVoltageButton);
				RimAcVoltageButton.repaint();
				RimAcVoltageValue.setText("Not connected");
				RimAcVoltageValue.setForeground(NormalColor);
			}
			else
			{
				contentPane.add(RimAcVoltageButton);
				RimAcVoltageButton.repaint();
				RimAcVoltageValue.setText(util.ConvertUnsignedIntToText(xport.pbtRaUnitAcVoltage[DeviceIndex])+ " VAC");
				RimAcVoltageValue.setForeground( util.ChooseAnalogValueColor((byte)xport.pbtRaUnitAcVoltageAlarm[DeviceIndex]));
			}
	}

	/**
	 * Maps a decimal-places count to its divisor: 1 gives 10, 2 gives 100, 3 gives 1000, and any
	 * other count, including 0, gives 1.
	 */
	private int GetScaling(int RemNumber, int Point)
	{
			int Scaling;
			if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==1)
				Scaling=10;
			else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==2)
				Scaling=100;
			else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==3)
				Scaling=1000;
			else
				Scaling=1;
			return Scaling;
	}
	
    private void InitField(JFormattedTextField X)
    {
        X.setFont(fnt);
        X.setHorizontalAlignment(JLabel.RIGHT);
        X.setEditable(true);
        X.setColumns(6);
        X.setBackground(Color.white);
        // Text that does not parse is reverted when focus leaves, so only valid values fire the
        // "value" change.
        X.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);                                
        X.addFocusListener(this);
        // Every committed edit reaches propertyChange, which restarts the password timer.
        X.addPropertyChangeListener("value", this);
    }   

    private void InitAButton(JButton X)
    {
        X.setText("A");
        InitButton(X);
    }

    private void InitButton(JButton X)
    {
		X.setForeground(ForegColor);
        X.setFont(fnt);
        X.addActionListener(this);
        X.setEnabled(true);
        // All buttons set up here share this command string and this listener.
        X.setActionCommand("Action");
        X.setRolloverEnabled(true);
        X.setBorder(bevelBorder2);
    }

	static void SetColorAndFont(JLabel X)
    {
        X.setForeground(ForegColor);
        X.setFont(fnt);
	}
    
    // Interprets a 16-bit value as signed.
    private static long
    	IntToLong(int v)
    {
    	return (v > 32767)
			? v - 65536
			: (long) v;
    }
	
	/**
	 * Formats a raw analog reading using its decimal-places count and units. The text starts with
	 * " -" or " ", then the magnitude. For example, -1205 with 2 places gives " -12.05" followed
	 * by the units.
	 */
	public String
		ConvertAnalogValueToText(int RemNumber, int Point)
	{
        // The link is taken from main on first use, so main must already hold it.
        if (xport==null) xport=main.xport;
		// 32100 marks an unknown analog value
		if (xport.pbtRaInputAnalogValue[RemNumber][Point] == 32100)
		    return "unavailable";
		
		int 	ival;
		String 	neg;

		if (xport.pbtRaInputAnalogValue[RemNumber][Point]<0)
		{
			ival = -xport.pbtRaInputAnalogValue[RemNumber][Point];
			neg=" -";
		}
		else
		{
			ival = xport.pbtRaInputAnalogValue[RemNumber][Point];
			neg=" ";
		}		    

		String Aval = neg;

		// Only counts 0 to 3 are formatted. Any other count returns "Decimal Places Error" instead
		// of a number.
		if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==0)
		{
			Aval += Integer.toString(ival) + " "+ xport.pbtRaInputAnalogUnits[RemNumber][Point].toString();
			return Aval;
		}
		else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==1)
		{
			Aval += Integer.toString(ival/10) + "." + Integer.toString(ival % 10)
                    + " " + xport.pbtRaInputAnalogUnits[RemNumber][Point].toString();
			return Aval;
		}
		else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==2)
		{
			Aval += Integer.toString(ival/100) + "." + ConvertRemainderToText(ival, 100)
                    + " " + xport.pbtRaInputAnalogUnits[RemNumber][Point].toString();
			return Aval;
		}
		else if (xport.pbtRaInputAnalogDecimalPlaces[RemNumber][Point]==3)
		{
			Aval += Integer.toString(ival/1000)+"."+ ConvertRemainderToText(ival, 1000)
                    + " " + xport.pbtRaInputAnalogUnits[RemNumber][Point].toString();
			return Aval;
		}
		else return "Decimal Places Error";
	}

	/**
	 * Returns the fractional digits zero-padded to the width the divider implies. 1205 with 100
	 * gives "05", and 7 with 1000 gives "007". Dividers above 100 are treated as 1000.
	 */
	private static String ConvertRemainderToText(int IntVal, int Divider)
	{
			String FinalAnalogText = "ANALOG error";
			if(Divider<=10)
			{
				FinalAnalogText = Integer.toString(IntVal % 10);
			}
			else if(Divider<=100) {
				FinalAnalogText = Integer.toString(IntVal % 100);
				if ((IntVal % 100) < 10) {
					FinalAnalogText = "0" + FinalAnalogText;
				}
			}
			else{
				FinalAnalogText = Integer.toString(IntVal % 1000);
				if ((IntVal % 1000) < 10) {
					FinalAnalogText = "00" + FinalAnalogText;
				}
				else  if ((IntVal % 1000) < 100) {
					FinalAnalogText = "0" + FinalAnalogText;
				}
			}
			return FinalAnalogText;
	}

	/**
	 * Folds the four device-number bands into one run of indexes. 111-118 become 1-8, 121-128
	 * become 9-16, 131-136 become 17-22, and 141-146 become 23-28. For example, 121 minus 112
	 * gives 9. Any other number gives 0.
	 */
	public int getDeviceIndex(int DeviceToLookUp)
	{
			int DeviceIndex;
			if (DeviceToLookUp>=111 && DeviceToLookUp<=118) {
				DeviceIndex = DeviceToLookUp - 110;
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=128) {
				DeviceIndex = DeviceToLookUp - 112;
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				DeviceIndex = DeviceToLookUp - 114;
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=146) {
				DeviceIndex = DeviceToLookUp - 118;
			}
			else
				DeviceIndex=0;
			return DeviceIndex;
	}

	/**
	 * Band number of the device: 1 for 111-118, 2 for 121-128, 3 for 131-136, 4 for 141-146, and 0
	 * otherwise.
	 */
	public int getTypeFromDevice(int DeviceToLookUp)
	{
			int Type;
			if (DeviceToLookUp>=111 && DeviceToLookUp<=118) {
				Type = 1;
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=128) {
				Type = 2;
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				Type = 3;
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=146) {
				Type = 4;
			}
			else
				Type=0;
			return Type;

	}

	/**
	 * Position of the device within its band, so 125 gives 5 and 143 gives 3. Numbers outside
	 * every band give 0.
	 */
	public int getRemNumberFromDevice(int DeviceToLookUp)
	{
			int RemNumber;
			if (DeviceToLookUp>=111 && DeviceToLookUp<=118) {
				RemNumber = DeviceToLookUp - 110;
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=128) {
				RemNumber = DeviceToLookUp - 120;
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				RemNumber = DeviceToLookUp - 130;
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=146) {
				RemNumber = DeviceToLookUp - 140;
			}
			else
				RemNumber=0;
			return RemNumber;
	}

	/**
	 * Address on its bus port, counted from 1 per port. 115 gives 1 on port B, 144 gives 1 on port
	 * B, and 136 gives 6 on port A. The ranges here must stay in step with getRemBusPort.
	 */
	public int getRemAddress(int DeviceToLookUp)
	{
			int RemAddress;
			if (DeviceToLookUp>=111 && DeviceToLookUp<=114) {			
				RemAddress = DeviceToLookUp - 110;
			}
			else if (DeviceToLookUp>=115 && DeviceToLookUp<=118) {
				RemAddress = DeviceToLookUp - 114;
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=124) {
				RemAddress = DeviceToLookUp - 120;
			}
			else if (DeviceToLookUp>=125 && DeviceToLookUp<=128) {
				RemAddress = DeviceToLookUp - 124;
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				RemAddress = DeviceToLookUp - 130;
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=143) {
				RemAddress = DeviceToLookUp - 140;
			}
			else if (DeviceToLookUp>=144 && DeviceToLookUp<=146) {
				RemAddress = DeviceToLookUp - 143;
			}
			else
				RemAddress=0;

			return RemAddress;
	}

	/**
	 * Numbers outside every band keep 'X'.
	 */
	public char getRemBusPort(int DeviceToLookUp)
	{
			char BusPort='X';
			if (DeviceToLookUp>=111 && DeviceToLookUp<=114) {
				BusPort = 'A';
			}
			else if (DeviceToLookUp>=115 && DeviceToLookUp<=118) {
				BusPort = 'B';
			}
			else if (DeviceToLookUp>=121 && DeviceToLookUp<=124) {
				BusPort = 'A';
			}
			else if (DeviceToLookUp>=125 && DeviceToLookUp<=128) {
				BusPort = 'B';
			}
			else if (DeviceToLookUp>=131 && DeviceToLookUp<=136) {
				BusPort = 'A';
			}
			else if (DeviceToLookUp>=141 && DeviceToLookUp<=143) {
				BusPort = 'A';
			}
			else if (DeviceToLookUp>=144 && DeviceToLookUp<=146) {
				BusPort = 'B';
			}
			return BusPort;
	}
	
    public void propertyChange( PropertyChangeEvent evt )
    {
        String    propertyName = evt.getPropertyName();
        // Only committed value changes count as user activity for the password timer.
        if( !"value".equals(propertyName) ) return;
    	main.RestartPasswordTimer();
    }
	
}
