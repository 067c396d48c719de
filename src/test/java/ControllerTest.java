/*
 * Checks the client's polling and write path against a stub controller process that Harness starts
 * once for the whole class. Each poll is a UDP request answered by a text reply: a status line,
 * then lines of "field index value" or "field value". Tests that need scripted replies first stop
 * the applet's poll timer and the stub. They then bind their own socket on the stub's port and
 * restart both afterwards, so later tests find the same running setup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** getPsData against the site controller stand-in. */
public class ControllerTest
{
    static Harness h = new Harness();
    /**
     * Shared by every test, so a test that changes messageTimeout must set it back to 3000.
     */
    static XPortComm x;

    @BeforeClass
    public static void start() throws Exception
    {
        x = h.start().xport;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        h.stop();
    }

    @Test
    public void connectsAndShowsOverview() throws Exception
    {
        Harness.waitFor("the string names", () -> Main.SiteNameValue.getText().equals("Central Office Battery Room")
            && h.main.StringValue[2].getText().equals("String 2 - Rectifier B"));
        Harness.waitFor("Connected.", () -> Main.StatusBar.getText().contains("Connected") || Main.StatusBar.getText().contains("Updated"));
    }

    @Test
    public void writeComesBack() throws Exception
    {
        // All four fields are set in one Swing-thread task, so no other task on that thread sees
        // them half set.
        Harness.onEdt(() -> {
            XPortComm.updateText.setLength(0);
            XPortComm.updateText.append("North Site");
            x.updateObject = 9;
            x.updateDevice = 0;
            x.updateOperation = 7;
        });
        // The stub logs each write it gets, and the test expects op, object, device and text to
        // land in one line.
        assertTrue(h.waitLog("op 7 object 9", "North Site").contains("device 0"));
        Harness.waitFor("the new site name", () -> Main.SiteNameValue.getText().equals("North Site"));
        assertEquals(9, x.replyObject);
    }

    @Test
    public void unknownFieldIsSkipped() throws Exception
    {
        answering(() -> {
            // The reply "0" followed by fields is expected to give 0, with the unknown field's
            // line skipped and the lines after it still applied.
            assertEquals(0, x.getPsData());
            assertEquals("Other Site", x.SiteName.toString());
            assertEquals(4800, x.pbtBatStringVoltage[2]);
        }, "0\nNoSuchField 3 7\nSiteName Other Site\npbtBatStringVoltage 2 4800\n");
    }

    /**
     * Lets the test lambdas throw checked exceptions.
     */
    interface Exchange { void run() throws Exception; }

    /** Runs exchange with the stand-in stopped, against a controller that answers each request with the next reply. */
    static void answering(Exchange exchange, String... replies) throws Exception
    {
        // The timer is stopped so that no automatic poll takes one of the scripted replies. The
        // stub is stopped so the fake socket can bind the same address.
        h.main.AutoUpdateTimer.stop();
        h.stopStub();
        try (DatagramSocket fake = new DatagramSocket(new InetSocketAddress(Harness.host, 30704)))
        {
            // Answers one request per reply, in order, each back to the sender's address. Requests
            // are read into a 200-byte buffer, and the reply text is sent one byte per character.
            Thread t = new Thread(() -> {
                try {
                    for (String answer : replies)
                    {
                        DatagramPacket p = new DatagramPacket(new byte[200], 200);
                        fake.receive(p);
                        byte[] reply = answer.getBytes("ISO-8859-1");
                        fake.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                    }
                } catch (Exception e) { }
            });
            t.start();
            exchange.run();
            // Returns once the responder has answered as many requests as there are replies.
            t.join();
        }
        h.startStub();
        h.main.AutoUpdateTimer.start();
    }

    @Test
    public void refusedWriteIsNotSentAgain() throws Exception
    {
        answering(() -> {
            Harness.onEdt(() -> { x.updateObject = 11; x.updateValue = 0; x.updateOperation = 8; });
            // The reply "refused" is expected to make getPsData return -1. The next call, answered
            // normally, returns 0.
            assertEquals(-1, x.getPsData());
            assertEquals(0, x.getPsData());
            assertEquals("Kept Site", x.SiteName.toString());
        }, "refused\n", "0\nSiteName Kept Site\n");
    }

    @Test
    public void noReplyGivesMinusOne() throws Exception
    {
        h.main.AutoUpdateTimer.stop();
        h.stopStub();
        // A 300 ms timeout keeps the test short; the default of 3000 is put back afterwards.
        x.messageTimeout = 300;
        assertEquals(-1, x.getPsData());
        x.messageTimeout = 3000;
        h.startStub();
        h.main.AutoUpdateTimer.start();
    }

    @Test
    public void lateAnswerIsNotTakenForTheNext() throws Exception
    {
        h.main.AutoUpdateTimer.stop();
        h.stopStub();
        x.messageTimeout = 300;
        try (DatagramSocket fake = new DatagramSocket(new InetSocketAddress(Harness.host, 30704)))
        {
            Thread t = new Thread(() -> {
                try {
                    String[] replies = {"0\nSiteName Late Site\n", "0\nSiteName Next Site\n"};
                    for (int i = 0; i < 2; i++)
                    {
                        DatagramPacket p = new DatagramPacket(new byte[200], 200);
                        fake.receive(p);
                        // Timeline: request at 0 ms, the client gives up at 300 ms, and the late
                        // reply is sent at 500 ms. The test's sleep lasts until about 700 ms, so
                        // the late reply is already waiting when the second request goes out.
                        if (i == 0) Thread.sleep(500);
                        byte[] reply = replies[i].getBytes("ISO-8859-1");
                        fake.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                    }
                } catch (Exception e) { }
            });
            t.start();
            assertEquals(-1, x.getPsData());
            Thread.sleep(400);
            assertEquals(0, x.getPsData());
            t.join();
        }
        // The second reply, not the late first one, must be the one applied.
        assertEquals("Next Site", x.SiteName.toString());
        x.messageTimeout = 3000;
        h.startStub();
        h.main.AutoUpdateTimer.start();
    }
}
