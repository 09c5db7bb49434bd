import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ScorecardOfflineTest {
    @Test
    public void withNoServerTheSubmitStillReturnsAndTheScorecardSaysConnectionFailed() throws Exception {
        GlobalScorecardTest.proxyTo(GlobalScorecardTest.freePort());
        XmasGiftChase_S2 game = Host.startPlaying();
        NameEntryTest.gameOver(game, 0);
        Host.press(Host.FIRE);
        assertEquals("no row beaten: the submit prompt", 14, XmasGiftChase_S2.gameState);
        Host.press(Host.LEFT_SOFT);
        Host.waitFor("the failed submit's alert", () -> Host.current() instanceof Alert);
        assertEquals("Connection Failed", ((Alert) Host.current()).getString());
        Host.command("OK");
        assertEquals("then the menu", 2, XmasGiftChase_S2.gameState);
        assertSame(game.gameScreen, Host.current());

        GlobalScorecardTest.openScorecard(game);
        Host.waitFor("the error", () -> game.menuScreen.error != null);
        assertEquals("Connection Failed", game.menuScreen.error);
        assertNull(game.menuScreen.lines);
        Host.press(Host.POUND);
        assertEquals(2, XmasGiftChase_S2.gameState);
        assertSame(game.gameScreen, Host.current());
    }
}
