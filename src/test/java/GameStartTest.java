/*
 * Starts the MIDlet and waits through the loading bar to the title (state 1). It checks that Fire
 * opens the main menu and that gameId was read from the JAD.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GameStartTest {
    @Test
    public void loadingBarLeadsToTitleAndFireOpensMainMenu() {
        XmasGiftChase_S2 game = Host.start();
        Host.sync();
        assertSame(game.gameScreen, Host.current());
        Host.waitFor("title screen after the loading bar", () -> XmasGiftChase_S2.gameState == 1);
        Host.press(Host.FIRE);
        assertEquals(2, XmasGiftChase_S2.gameState);
        assertEquals("the JAD's gid", "1", game.gameId);
    }
}
