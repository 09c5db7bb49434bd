import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ScorecardOfflineTest {
    @Test
    public void withNoServerTheScorecardSaysConnectionFailedAndPoundGoesBack() throws Exception {
        GlobalScorecardTest.proxyTo(GlobalScorecardTest.freePort());
        XmasGiftChase_S2 game = Host.start();
        Host.waitFor("title", () -> XmasGiftChase_S2.gameState == 1);
        Host.press(Host.FIRE);
        GlobalScorecardTest.openScorecard(game);
        Host.waitFor("the error", () -> game.menuScreen.error != null);
        assertEquals("Connection Failed", game.menuScreen.error);
        assertNull(game.menuScreen.lines);
        Host.press(Host.POUND);
        assertEquals(2, XmasGiftChase_S2.gameState);
        assertSame(game.gameScreen, Host.current());
    }
}
