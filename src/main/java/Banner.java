/*
 * Builds a fixed-layout Swing panel that shows a security notice with Accept and Cancel buttons,
 * and reacts to those buttons. The constructor reads shared objects from Main.MainClass and places
 * every component at absolute pixel positions measured in units of row. SetupBanner must be called
 * afterwards to clear the screen, pick the notice text and add the panel to the content pane.
 * Accept passes control to main.SetupOverview, while Cancel hides both buttons, shows a
 * close-the-browser message and calls main.close. Every listener callback restarts the password
 * timer, and because the components are static, all instances share one panel and one text area.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

class Banner implements ItemListener, PropertyChangeListener, ActionListener, FocusListener {

    static ItemListener itemStateChanged;

    static ActionListener actionPerformed;

    static FocusListener processFocus;

    private XPortComm       xport;
    protected static Util   util;
    private Main            main;
    static Container        contentPane;

    /**
     * Layout unit in pixels; each vertical position and height is a multiple of it, so the buttons
     * sit at 8*20 = 160 px down and are 20 px high.
     */
    static int              row = 20;
    static Border           blackLine;

    JButton CancelButton        = new JButton();
    JButton AcceptButton        = new JButton();
    JLabel ExitText             = new JLabel();
    static JTextArea BannerBox  = new JTextArea();
    static JPanel   BannerPanel = new JPanel();
                                                    // R    G    B
    static Color ForegColor     = new Color(0x66, 0x66, 0x99);
    static Color NormalColor    = Color.black;
    static Color MinorColor     = new Color(0xFF,0xFF,0);
    static Color MajorColor     = Color.red;
    static Font fnt             = new java.awt.Font("Dialog", Font.BOLD, 12);
    static Font Title           = new java.awt.Font("Dialog", Font.BOLD, 16);


/************************************************************************
**  Method:     Banner()
**  Parameters: none
**  Returns:    nothing 
**  Description:
**      Sets up the banner window
*************************************************************************/
public Banner()
{
    System.out.println("DEBUG - Banner.Banner() START");

    // Main.MainClass must already exist when a Banner is built, since its util, xport and
    // contentPane are read from it at once.
    main = Main.MainClass;
    util = main.util;
    xport = main.xport;
    contentPane = Main.contentPane;

    BorderFactory.createEmptyBorder ();
    blackLine = BorderFactory.createLineBorder(Color.BLACK, 1);

    // Cancel at x 430 and Accept at x 50 share the row 160 px down, with ExitText between them at
    // x 200, hidden until Cancel is pressed.
    CancelButton.setBounds(430, 8*row, 120, row);
    CancelButton.setText("Cancel");
    InitButton(CancelButton);

    AcceptButton.setBounds(50, 8*row, 120, row);
    AcceptButton.setText("Accept");
    InitButton(AcceptButton);

    ExitText.setBounds(200, 8*row, 300, row);
    ExitText.setText("Accept");
    ExitText.setVisible(false);

    ExitText.setForeground(Color.red);
    ExitText.setFont(Title);
    // This replaces the "Accept" text set above, so the label only ever shows the close message.
    ExitText.setText("Please close the Browser.");

    Border BannerBoxBorder = BorderFactory.createLineBorder(Color.BLACK);

    // The text area covers 20 px to 140 px vertically, leaving the button row at 160 px inside the
    // 200 px tall panel.
    BannerBox.setBounds(20, 1*row, 560, 6*row);
    BannerBox.setBorder(BorderFactory.createCompoundBorder(BannerBoxBorder, BorderFactory.createEmptyBorder(10,10,10,10)));
    BannerBox.setLineWrap( true );
    BannerBox.setWrapStyleWord( true );

    // With a null layout the setBounds calls are the only positioning; the panel itself sits at
    // (100, 60) and is 600 by 200 px.
    BannerPanel.setLayout(null);
    BannerPanel.add(BannerBox);
    BannerPanel.add(CancelButton);
    BannerPanel.add(AcceptButton);
    BannerPanel.add(ExitText);

    BannerPanel.setBorder(BorderFactory.createTitledBorder(blackLine," Security Banner "));
    BannerPanel.setBounds(100, 3*row, 600, 10*row);
    BannerPanel.setBackground(Main.BackgColor);

    System.out.println("DEBUG - Banner.Banner() END");

}
/************************************************************************
**  Method:     SetupBanner(int securityRequirement)
**  Parameters: securityRequirement - 1 for local, 2 for remote banner text
**  Returns:    0 on success, 1 for an unknown requirement
**  Description:
**      Sets up the banner window
*************************************************************************/
public int SetupBanner(int securityRequirement)
{
    System.out.println("DEBUG - Banner.SetupBanner() START");

    main.SetupEmptyScreen();

    // contentPane was captured in the constructor, so it is read again here in case Main had not
    // created it at that time.
    if (contentPane == null)contentPane = Main.contentPane;

    // Any value other than 1 or 2 returns 1 without adding the panel, though SetupEmptyScreen has
    // already cleared the screen.
    if (securityRequirement == 1)  {
        BannerBox.setText("This is a restricted system.  If you don't belong here press Cancel. ");
    }
    else   
    if (securityRequirement == 2)  {
        BannerBox.setText("This System and its information are to be utilized for official Company business conducted by the Company's authorized users.  Every user must adhere to all Company policies relating to the use of electronic resources and there should be no expectation of privacy while using any Acme electronic resource, including this System.  The Company reserves and exercises its right to monitor, record, analyze, and disclose all communications.  Use of this system constitutes consent to these terms.");

    }
    else  return(1);

    // The shared panel is added on each successful call; the repaint makes it appear.
    contentPane.add(BannerPanel);
    Main.contentPane.repaint();

    System.out.println("DEBUG - Banner.SetupBanner() END");

    return(0); 

}
static void SetColorAndFont(JLabel field)
{
    field.setForeground(ForegColor);
    field.setFont(fnt);

}
void InitButton(JButton button)
{

    button.setForeground(ForegColor);
    button.setFont(fnt);
    // Both buttons report to this object's actionPerformed, which tells them apart by event
    // source, not by the shared "Action" command.
    button.addActionListener(this);
    button.setEnabled(true);
    button.setActionCommand("Action");
    button.setRolloverEnabled(true);
    button.setBorder(Main.bevelBorder2);
}

public void UpdateBanner()
{
    // Takes main.xport if it was still null when the constructor ran.
    if (xport == null) xport = main.xport;

}
public void actionPerformed(ActionEvent e) 
{
    Object source = e.getSource();

    System.out.println("DEBUG - Discrete.actionPerformed()");
    // A click on any button counts as activity for the password timer, before the source is
    // checked.
    main.RestartPasswordTimer();

    if(source == CancelButton)
    {
        System.out.println("DEBUG - Discrete.actionPerformed() Cancel Button");

        // The buttons are hidden and the close message shown before main.close runs.
        CancelButton.setVisible(false);
        AcceptButton.setVisible(false);
        ExitText.setVisible(true);
        main.close();
    
    } else
    if (source == AcceptButton)
    {
        System.out.println("DEBUG - Discrete.actionPerformed() Accept Button");
        main.SetupOverview();
    
    } 
}
public void itemStateChanged(ItemEvent e)
{
    Object source = e.getSource();

    System.out.println("DEBUG - Banner.itemStateChanged()");
    main.RestartPasswordTimer();
}
/**
 * Focus changes in either direction restart the password timer.
 */
public void focusGained(FocusEvent e)
{
    Object source = e.getSource();

    System.out.println("DEBUG - Banner.focusGained()");
    main.RestartPasswordTimer();
}
public void focusLost(FocusEvent e)
{
    Object source = e.getSource();

    System.out.println("DEBUG - Banner.focusLost()");
    main.RestartPasswordTimer();
}
public void propertyChange(PropertyChangeEvent e)
{
    Object source;

    System.out.println("DEBUG - Banner.propertyChange()");
    String prop = e.getPropertyName();
    // Only changes to the "value" property restart the timer; any other property returns early.
    if ("value".equals(prop)) {}
    else return;

    source = e.getSource();

    main.RestartPasswordTimer();
}
        
}
