/*
 * Seeds the auth and user record stores, then restarts so the game reads them. It checks that the
 * Mobile Space item makes the host show exactly one message with the portal address built from the
 * two stored ids, and that the game stays on the main menu.
 */
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class MobileSpaceTest {
    @Test
    public void mobileSpaceAsksTheHostToOpenThePortalWithTheStoredIds() throws Exception {
        Host.start();
        Host.seed("hovrauth", "77,42");
        Host.seed("hovruser", "santa");
        XmasGiftChase_S2 game = Host.restart();
        List<String> shown = new CopyOnWriteArrayList<>();
        // The listener collects each message the host shows.
        Message.addListener((level, title, text, error) -> shown.add(title + " " + text));
        Host.toMenu();
        // Up from row 0 wraps to row 6, and the second Up gives row 5.
        Host.press(Host.UP, Host.UP, Host.FIRE);
        Host.waitFor("the host to show the address", () -> !shown.isEmpty());
        assertEquals(1, shown.size());
        String address = "http://portal.example/phone/index.asp?sub_id=77&hash=42";
        assertEquals(address, shown.get(0).substring(shown.get(0).indexOf("http:")));
        assertEquals(2, XmasGiftChase_S2.gameState);
    }
}
