/*
 * Up on the first menu row wraps to Exit. Fire there ends the MIDlet, and its level record then
 * holds 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitOnTheMainMenuSavesTheLevelAndEndsTheMIDlet() throws Exception {
        XmasGiftChase_S2 game = Host.start();
        Host.toMenu();
        Host.press(Host.UP);
        Host.pressToEnd(game, Host.FIRE);
        assertEquals("destroyApp stored the level", "1", Host.record("marijuanab1"));
    }
}
