import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class ScoreSubmitConnectionTest {
    @Test
    public void theSubmitClosesItsConnectionOnceAnswered() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0)) {
            proxy.setSoTimeout(10_000);
            GlobalScorecardTest.proxyTo(proxy.getLocalPort());
            XmasGiftChase_S2 game = Host.startPlaying();
            NameEntryTest.gameOver(game, 0);
            Host.press(Host.FIRE, Host.STAR);
            try (Socket socket = proxy.accept()) {
                socket.setSoTimeout(5_000);
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                while (!request.readLine().isEmpty()) {
                }
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nOK".getBytes());
                assertEquals("the game closes the connection", -1, request.read());
            }
            Host.waitFor("the menu", () -> XmasGiftChase_S2.gameState == 2 && Host.current() == game.gameScreen);
        }
    }
}
