import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StoredLevelTest {
    @Test
    public void theLevelReachedIsKeptOnExitAndUnlocksTheLevelSelectOnTheNextStart() throws Exception {
        XmasGiftChase_S2 game = Host.startPlaying();
        game.currentLevel = 5;
        Host.press(Host.STAR, Host.UP);
        assertEquals("Exit, the last pause-menu item", 3, XmasGiftChase_S2.viewOffsetY);
        Host.pressToEnd(game, Host.FIRE);
        assertEquals("5", Host.record("marijuanab1"));

        XmasGiftChase_S2 again = Host.restart();
        assertEquals(5, again.maxLevel);
        Host.toMenu();
        Host.press(Host.FIRE);
        Host.waitFor("LOAD LEVEL", () -> Host.current() == again.playScreen);
        assertEquals("the level select offers the stored level", 5, again.currentLevel);
        Host.press(Host.DOWN);
        assertEquals(1, again.currentLevel);
        Host.press(Host.UP);
        assertEquals("and wraps back to it", 5, again.currentLevel);
    }
}
