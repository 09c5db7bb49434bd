import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StagePlayTest {
    @Test
    public void santaWalksUntilBlockedBurnsAGiftAndTheLastGiftEndsTheStage() throws Exception {
        XmasGiftChase_S2 game = Host.startPlaying();
        Host.takeClock();
        game.levelRandom = Host.always(0);
        // Seven of stage 1's eight gifts are already collected; gift 1 lies by the top fence.
        for (int i = 0; i < 8; i++) {
            if (i != 1) {
                game.giftSpeeds[i] = 0;
                game.activePositions[i] = new int[] {-20, -20};
            }
        }
        game.spawnCount = 7;
        game.finalScore = 70;

        int startY = game.playerY;
        Host.press(Host.UP);
        Host.tick(game, 5);
        assertEquals("walks up 3 px a tick", startY - 15, game.playerY);
        StringBuilder stages = new StringBuilder("3");
        while (game.finalScore == 70 && stages.length() < 200) {
            Host.tick(game, 1);
            if (game.giftSpeeds[1] != stages.charAt(stages.length() - 1) - '0') {
                stages.append(game.giftSpeeds[1]);
            }
        }
        assertEquals("blocked by the top fence", 1, game.spriteDirY);
        assertEquals("the gift burns through 3, 2, 1 to collected", "3210", stages.toString());
        assertEquals(80, game.finalScore);
        assertArrayEquals(new int[] {-20, -20}, game.activePositions[1]);

        int ticks = 0;
        while (game.currentLevel == 1 && ticks < 100) {
            Host.tick(game, 1);
            ticks++;
        }
        assertEquals("the stage ends 15 ticks after the last gift", 14, ticks);
        assertEquals(2, game.currentLevel);
        assertEquals("100 more points", 180, game.finalScore);
        assertEquals("the next stage's screen", 1, game.levelNumber);
        assertFalse("congratulations rather than the story", game.showStory);
        assertEquals("the level reached is stored", "2", Host.record("marijuanab1"));

        Host.tick(game, 1);
        Host.press(Host.FIRE, Host.RIGHT);
        Host.tick(game, 10);
        assertEquals("stage 2's sack pushes him back", 39, game.playerX);
        assertEquals(1, game.spriteDirY);
    }
}
