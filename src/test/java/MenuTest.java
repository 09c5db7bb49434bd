/*
 * Walks the main menu. Up and 8 wrap the highlight between row 0 and Exit on row 6, 5 opens
 * Instructions, the left soft key opens About and Fire opens Top Score. The # key or the right
 * soft key returns to state 2. Holding Down, Up or 8 scrolls text through wanderTimer, which stops
 * on release and resets on return to the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
    @Test
    public void menuHighlightWrapsAndEachItemOpensItsScreenAndComesBack() {
        XmasGiftChase_S2 game = Host.start();
        Host.toMenu();

        Host.press(Host.UP);
        assertEquals("Up on the first row wraps to Exit", 6, XmasGiftChase_S2.viewOffsetX);
        Host.press('8');
        assertEquals("8 on the last row wraps to the first", 0, XmasGiftChase_S2.viewOffsetX);
        // Down, 8 and 2 move +1, +1 and -1 from row 0, ending on row 1.
        Host.press(Host.DOWN, '8', '2');
        assertEquals(1, XmasGiftChase_S2.viewOffsetX);

        Host.press('5');
        assertEquals("Instructions", 3, XmasGiftChase_S2.gameState);
        Host.hold(Host.DOWN);
        Host.waitFor("the text to scroll while Down is held", () -> game.wanderTimer <= -15);
        Host.release(Host.DOWN);
        int stopped = game.wanderTimer;
        // 300 ms with no key held shows that wanderTimer stays put.
        Host.pause(300);
        assertEquals("scrolling stops on release", stopped, game.wanderTimer);
        Host.hold(Host.UP);
        Host.waitFor("the text to scroll back up", () -> game.wanderTimer == 0);
        Host.release(Host.UP);
        Host.press(Host.POUND);
        assertEquals(2, XmasGiftChase_S2.gameState);

        // Three Downs from row 1 end on row 4; the left soft key then opens About.
        Host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.LEFT_SOFT);
        assertEquals("About", 7, XmasGiftChase_S2.gameState);
        Host.hold('8');
        Host.waitFor("About to scroll while 8 is held", () -> game.wanderTimer < 0);
        Host.release('8');
        Host.press(Host.RIGHT_SOFT);
        assertEquals(2, XmasGiftChase_S2.gameState);
        Host.waitFor("the menu to reset the scroll", () -> game.wanderTimer == 0);

        Host.press(Host.UP, Host.UP, Host.FIRE);
        assertEquals("Top Score", 5, XmasGiftChase_S2.gameState);
        Host.press(Host.RIGHT_SOFT);
        assertEquals(2, XmasGiftChase_S2.gameState);
    }
}
