/*
 * Keeps one game on the level select for the whole class and tests the rules other tests lean on:
 * rectsOverlap's strict corner test, the level wrap when 9 is stored, what destroyApp stores, how
 * AuthStore reads seeded stores and where BitmapFont places text. The destroyApp test restores
 * currentLevel and maxLevel, so later tests see the level select as they left it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on; the game waits on its level select meanwhile. */
public class RulesTest {
    /**
     * Shared by all tests, since the MIDlet is started once for the class.
     */
    static XmasGiftChase_S2 game;

    @BeforeClass
    public static void startAtTheLevelSelect() {
        game = Host.start();
        Host.toMenu();
        Host.press(Host.FIRE);
        Host.waitFor("LOAD LEVEL", () -> Host.current() == game.playScreen);
    }

    @Test
    public void rectsOverlapOnlyWhenACornerOfTheSecondLiesStrictlyInsideTheFirst() {
        // (5,5) lies strictly inside 0..10 on both axes.
        assertTrue("corner inside", XmasGiftChase_S2.rectsOverlap(0, 0, 10, 10, 5, 5, 10, 10));
        assertTrue("lower corner inside", XmasGiftChase_S2.rectsOverlap(0, 10, 10, 10, 5, 0, 2, 12));
        // x 10 lies on the first box's edge, not inside it, so the boxes do not count as
        // overlapping.
        assertFalse("touching edges", XmasGiftChase_S2.rectsOverlap(0, 0, 10, 10, 10, 0, 10, 10));
        // None of the large box's corners falls inside the small one, so this case reads as no
        // overlap.
        assertFalse("the first inside the second", XmasGiftChase_S2.rectsOverlap(5, 5, 2, 2, 0, 0, 20, 20));
    }

    @Test
    public void aStoredNineIsOfferedAsStageEightAndWrapsBothWays() {
        game.maxLevel = 9;
        game.currentLevel = 1;
        // With 9 stored, Up from 1 wraps to 8, so 9 itself is never offered.
        Host.press(Host.UP);
        assertEquals(8, game.currentLevel);
        Host.press(Host.DOWN);
        assertEquals(1, game.currentLevel);
    }

    @Test
    public void theStoredLevelIsTheHigherOfReachedAndStoredButAtMostNine() throws Exception {
        int current = game.currentLevel, max = game.maxLevel;
        try {
            game.currentLevel = 5;
            game.maxLevel = 3;
            // destroyApp(false) writes the level record, just as leaving the game does.
            game.destroyApp(false);
            assertEquals("a higher level is kept", "5", Host.record("marijuanab1"));
            game.currentLevel = 2;
            game.maxLevel = 4;
            game.destroyApp(false);
            // The reached 2 is below the stored 4, so 4 is kept.
            assertEquals("a lower one is not", "4", Host.record("marijuanab1"));
            game.currentLevel = 10;
            game.destroyApp(false);
            // At 10 the store is left with no record, which record reads as null.
            assertNull("nothing past 9", Host.record("marijuanab1"));
        } finally {
            game.currentLevel = current;
            game.maxLevel = max;
        }
    }

    @Test
    public void authStoreReadsSeededStoresAndGivesNullForMissingOnes() throws Exception {
        // Before seeding, none of the stores holds a record, so all three reads give null.
        assertNull(AuthStore.readSubscriberId());
        assertNull(AuthStore.readGameId());
        assertNull(AuthStore.readUserName());
        Host.seed("hovrauth", "123,45");
        Host.seed("hovruser", "santa");
        // The auth record is split at its comma: the part before it is the subscriber id and the
        // part after it is the game id.
        assertEquals("123", AuthStore.readSubscriberId());
        assertEquals("45", AuthStore.readGameId());
        assertEquals("santa", AuthStore.readUserName());
        RecordStore.deleteRecordStore("hovrauth");
        // Without a comma, neither id is returned.
        Host.seed("hovrauth", "123");
        assertNull("no comma", AuthStore.readSubscriberId());
        assertNull("no comma", AuthStore.readGameId());
        RecordStore.deleteRecordStore("hovrauth");
        // Both stores are deleted so later tests in the same host start without them.
        RecordStore.deleteRecordStore("hovruser");
    }

    @Test
    public void bitmapFontCentresTextOnXAtAnchorTwentyOnly() {
        List<Integer> clips = new ArrayList<>();
        // A Graphics stub that records the x of each setClip call, one per character, and draws
        // nothing.
        Graphics g = new Graphics() {
            @Override
            public void setClip(int x, int y, int width, int height) {
                clips.add(x);
            }

            @Override
            public void drawImage(Image image, int x, int y, int anchor) {
            }
        };
        BitmapFont.drawText(g, "AB", 64, 10, Graphics.TOP | Graphics.LEFT, 0, null);
        // The second clip is 7 px after the first, one glyph plus its gap. The text is 13 px wide,
        // and 13/2 rounds down to 6.
        assertEquals("6 + 6 + 1 px wide: x moves left by 6", List.of(58, 65), clips);
        clips.clear();
        // With anchor 0, x is used as given, so the clips start at 64.
        BitmapFont.drawText(g, "AB", 64, 10, 0, 0, null);
        assertEquals(List.of(64, 71), clips);
    }
}
