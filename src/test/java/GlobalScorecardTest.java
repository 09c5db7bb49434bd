/*
 * Runs a score server stub as a child JVM on a free port and routes the game's HTTP through it as
 * a proxy. It submits a 120-point score named ANN, then opens the Global Scorecard and checks that
 * the fetched lines hold exactly that one entry. The server process is destroyed after each test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Test;

public class GlobalScorecardTest {
    private Process server;

    static int freePort() throws Exception {
        // Port 0 makes the system choose a free port. The socket is closed at once so the stub can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The game's own URLs go to 127.0.0.1:port, as -Dhttp.proxyHost/-Dhttp.proxyPort do. */
    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    /** From the main menu, Global Scorecard and Fire: the fetch starts on the next tick. */
    static void openScorecard(XmasGiftChase_S2 game) {
        // viewOffsetX is the highlighted menu row, and row 3 leads to the Global Scorecard. Down
        // wraps at the last row, so the loop always reaches row 3.
        while (XmasGiftChase_S2.viewOffsetX != 3) {
            Host.press(Host.DOWN);
        }
        Host.press(Host.FIRE);
        // State 6 sits between the menu and the scorecard; the second Fire reaches state 16, shown
        // on menuScreen.
        assertEquals(6, XmasGiftChase_S2.gameState);
        Host.press(Host.FIRE);
        assertEquals(16, XmasGiftChase_S2.gameState);
        assertSame(game.menuScreen, Host.current());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    @Test
    public void aSubmittedScoreIsAmongTheGlobalScorecardLines() throws Exception {
        int port = freePort();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/ScoreServer.java", Integer.toString(port)).redirectErrorStream(true).start();
        // The stub's first output line must report that it is listening, so the game connects only
        // once the server is up.
        String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(started, started.contains("listening"));
        proxyTo(port);

        XmasGiftChase_S2 game = Host.startPlaying();
        NameEntryTest.gameOver(game, 120);
        Host.press(Host.FIRE);
        ((TextBox) Host.current()).setString("ANN");
        Host.command("OK");
        assertEquals("the submit prompt", 14, XmasGiftChase_S2.gameState);
        // Star on the submit prompt sends the score and then leads back to the menu.
        Host.press(Host.STAR);
        Host.waitFor("the form to send and go back to the menu",
            () -> XmasGiftChase_S2.gameState == 2 && Host.current() == game.gameScreen);

        openScorecard(game);
        Host.waitFor("the scores", () -> game.menuScreen.lines != null);
        // Exactly one line comes back, in the "subid score" form, with null in place of the subid.
        assertArrayEquals(new String[] {"null 120"}, game.menuScreen.lines);
        assertNull(game.menuScreen.error);
        Host.command("Back");
        assertEquals(2, XmasGiftChase_S2.gameState);
        assertSame(game.gameScreen, Host.current());
    }
}
