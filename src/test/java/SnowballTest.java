import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SnowballTest {
    static void hit(XmasGiftChase_S2 game) {
        game.snowOneActive = true;
        game.snowOneX = game.playerX + 3;
        game.snowOneY = game.playerY + 5;
        Host.tick(game, 1);
    }

    /** Ticks until a pickup shows, then puts Santa on it for a tick; gives the pickup's kind. */
    static int takePickup(XmasGiftChase_S2 game) {
        for (int ticks = 0; game.bonusStepC == 0 && ticks < 400; ticks++) {
            Host.tick(game, 1);
        }
        int kind = game.bonusStepC;
        game.playerX = game.bonusTargetA - 2;
        game.playerY = game.bonusTargetB - 2;
        Host.tick(game, 1);
        return kind;
    }

    @Test
    public void enemiesThrowHitsDrainEnergyEmptyEnergyCostsABlastAndPickupsHelp() {
        XmasGiftChase_S2 game = Host.startPlaying();
        Host.takeClock();
        game.levelRandom = Host.always(4);
        Host.tick(game, 1);
        assertTrue("all four enemies throw",
            game.snowOneActive && game.snowTwoActive && game.snowThreeActive && game.snowFourActive);

        game.levelRandom = Host.always(0);
        game.snowTwoActive = game.snowThreeActive = game.snowFourActive = false;
        hit(game);
        Host.tick(game, 11);
        assertEquals("20 a hit", 80, game.energyLevel);

        game.energyLevel = 20;
        hit(game);
        Host.tick(game, 40);
        assertEquals("the blast took one", 2, game.blastCount);
        assertEquals("and the energy is full again", 100, game.energyLevel);

        game.currentLevel = 6;
        game.energyLevel = 40;
        assertEquals("an energy pickup", 1, takePickup(game));
        assertEquals("refilled", 100, game.energyLevel);
        game.levelRandom = Host.always(30);
        assertEquals("a blast pickup", 3, takePickup(game));
        assertEquals(3, game.blastCount);

        game.levelRandom = Host.always(0);
        game.blastCount = 1;
        game.energyLevel = 0;
        game.finalScore = 250;
        Host.tick(game, 12);
        Host.sync();
        assertEquals("no blasts left: game over", 10, XmasGiftChase_S2.gameState);
        assertSame(game.gameScreen, Host.current());
        assertEquals(250, game.savedScore);
    }
}
