import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator in-process (memory record stores) and drives it as the host
 * does: key codes of the default device, commands, and the game's own 80 ms timer.
 */
final class Host {
    /**
     * Key codes of the emulator's default device. The soft keys are -6 and -7.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * Star and pound arrive as their character codes.
     */
    static final int STAR = '*', POUND = '#';

    private Host() {
    }

    static XmasGiftChase_S2 start() {
        // The JAD supplies the MIDlet's properties, such as the gid behind gameId.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "target/XmasGiftChase_S2.jad",
            "XmasGiftChase_S2"});
        return (XmasGiftChase_S2) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet again in the same host, with its record stores, as on a fresh VM. */
    static XmasGiftChase_S2 restart() {
        // These static fields outlive the MIDlet in the same class loader, so they are reset by
        // hand to the values a fresh VM would start with.
        XmasGiftChase_S2.gameState = 0;
        XmasGiftChase_S2.spriteDirX = 0;
        XmasGiftChase_S2.gameFinished = 0;
        XmasGiftChase_S2.viewOffsetX = 0;
        XmasGiftChase_S2.viewOffsetY = 0;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return (XmasGiftChase_S2) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /**
     * Waits until every event the host queued so far is handled, and then the screen changes
     * those events queued in turn.
     */
    static void sync() {
        // The first round waits for the events already queued. The second waits for the events
        // those ones queued in turn.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            display().getDisplay().callSerially(done::countDown);
            try {
                // A 10 s limit makes a stuck queue fail the test instead of hanging it.
                assertTrue("host event queue stuck", done.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
            sync();
        }
    }

    /** Presses a key that ends the MIDlet, and waits until the host has ended it. */
    static void pressToEnd(XmasGiftChase_S2 game, int key) {
        // There is no release and no sync, since the MIDlet may already be gone once the press is
        // handled.
        display().keyPressed(key);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    /**
     * The key stays down until release, for screens that scroll while a key is held.
     */
    static void hold(int key) {
        display().keyPressed(key);
        sync();
    }

    static void release(int key) {
        display().keyReleased(key);
        sync();
    }

    /** Fires the command with this label on the current screen, as its soft key does. */
    static void command(String label) throws Exception {
        Displayable screen = current();
        // getCommands is not public on Displayable, so it is reached through reflection.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object c : (Vector<?>) getCommands.invoke(screen)) {
            if (((Command) c).getLabel().equals(label)) {
                display().commandAction((Command) c, screen);
                sync();
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms and fails after 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the title, then Fire: the main menu. */
    static void toMenu() {
        waitFor("title", () -> XmasGiftChase_S2.gameState == 1);
        press(FIRE);
    }

    /**
     * A levelRandom whose every nextInt() is draw. An enemy throws when nextInt() % 10 == 4, so
     * always(0) keeps them from throwing.
     */
    static Random always(int draw) {
        // Only nextInt() is fixed; the other Random methods still draw at random.
        return new Random() {
            @Override
            public int nextInt() {
                return draw;
            }
        };
    }

    /** Start, title, main menu: Start Game, level select, story, play at stage 1. */
    static XmasGiftChase_S2 startPlaying() {
        XmasGiftChase_S2 game = start();
        toMenu();
        press(FIRE);
        waitFor("play screen", () -> current() == game.playScreen);
        press(FIRE, FIRE);
        return game;
    }

    /**
     * The test takes the place of the game timer for the play screen: in state 15 the timer
     * idles, and each tick is one paint, as the timer's repaint gives.
     */
    static void takeClock() {
        // 200 ms is more than two 80 ms timer periods, so a timer tick already under way ends
        // before the test paints.
        XmasGiftChase_S2.gameState = 15;
        pause(200);
        sync();
    }

    static void tick(XmasGiftChase_S2 game, int ticks) {
        // The paints go to a 176x208 offscreen image and are never shown.
        Graphics g = Image.createImage(176, 208).getGraphics();
        for (int i = 0; i < ticks; i++) {
            game.playScreen.paint(g);
        }
    }

    /** Every gift of this stage already taken: the stage ends and the next one's screen shows. */
    static void endStage(XmasGiftChase_S2 game, int stage) {
        game.currentLevel = stage;
        // Setting the gift count to the number of positions marks every gift as taken. 16 ticks
        // let the stage end and the next screen come up.
        game.spawnCount = game.activePositions.length;
        tick(game, 16);
    }

    static String record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        try {
            // Gives null for an empty store and reads only record 1.
            return rs.getNumRecords() == 0 ? null : new String(rs.getRecord(1));
        } finally {
            rs.closeRecordStore();
        }
    }

    static void seed(String store, String text) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        // The length in chars equals the byte count only for single-byte text.
        rs.addRecord(text.getBytes(), 0, text.length());
        rs.closeRecordStore();
    }
}
