/*
 * Starts the game in a headless MicroEmulator and checks the battle through the canvas's
 * package-visible fields. Most tests stop the loop thread first, so that tick() runs only when the
 * test calls it. They then place the fighters and send key presses directly. The tests cover the
 * first round, pausing and destroying the MIDlet, key moves, hits, dodges and reach, and the
 * game's end for winner and loser.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class Kof2Test {

    private static final int FULL = BattleCanvas.FULL_ENERGY;
    private Kof2 kof2;
    private BattleCanvas canvas;

    @Before
    public void start() throws InterruptedException {
        // Runs the Kof2 MIDlet with its record stores in memory and its classes loaded from the
        // test's class path.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Kof2"});
        kof2 = (Kof2) MIDletBridge.getCurrentMIDlet();
        // Display.setCurrent takes effect on MicroEmulator's event thread
        while ((canvas = (BattleCanvas) Display.getDisplay(kof2).getCurrent()) == null) {
            Thread.sleep(10);
        }
    }

    /** Stops the loop, so that the test alone ticks the battle. */
    private void drive() throws InterruptedException {
        canvas.shutdown();
        // Two ticks let a loop sleeping out its TICK_MILLIS wake, find it is no longer current,
        // and return.
        Thread.sleep(2 * BattleCanvas.TICK_MILLIS);
    }

    @Test
    public void startRunsTheFirstRound() throws InterruptedException {
        Thread.sleep(5 * BattleCanvas.TICK_MILLIS);
        assertEquals(Kof2.opponentIndices[0][0], canvas.character[1]);
        // The opponent starts at three quarters of the width and must have walked towards the
        // player within five ticks.
        assertTrue(canvas.x[1] < canvas.getWidth() * 3 / 4);
    }

    @Test
    public void resumeKeepsTheBattle() {
        canvas.energy[0] = FULL / 2;
        // Pausing and then starting must keep the same canvas and its fighters' state.
        kof2.pauseApp();
        kof2.startApp();
        assertSame(canvas, Display.getDisplay(kof2).getCurrent());
        assertEquals(FULL / 2, canvas.energy[0]);
    }

    @Test
    public void destroyEndsTheLoopAndNeedsNoStart() throws InterruptedException {
        kof2.destroyApp(true);
        Thread.sleep(2 * BattleCanvas.TICK_MILLIS);
        // Any tick's zero-step walk would pull this x back inside the clamp range, so an unchanged
        // value shows that no loop runs.
        canvas.x[1] = canvas.getWidth();
        Thread.sleep(3 * BattleCanvas.TICK_MILLIS);
        assertEquals(canvas.getWidth(), canvas.x[1]);
        // Destroying a MIDlet that was never started must not throw.
        new Kof2().destroyApp(true);
    }

    @Test
    public void keysWalkJumpAndDodge() throws InterruptedException {
        drive();
        int[] p = Kof2.moveParams[0];
        int x = canvas.x[0] + (p[1] >> 16);
        // Key 5 walks right by the character's walk step at once, without a tick.
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(x, canvas.x[0]);
        // Key 2 jumps right. The following 5 is ignored because vy is no longer zero.
        canvas.keyPressed(Canvas.KEY_NUM2);
        canvas.keyPressed(Canvas.KEY_NUM5);
        int ticks = 0;
        do {
            canvas.tick();
            ticks++;
        } while (canvas.y[0] > 0);
        assertTrue(ticks > 2);
        // Ground speed applies on every airborne tick, including the landing tick, so x grows by
        // ticks times the jump speed.
        assertEquals(x += ticks * (p[0] >> 16), canvas.x[0]);
        canvas.keyPressed(Canvas.KEY_NUM7);
        // The extra tick checks that the fighter stops once the dodge count runs out.
        for (int i = 0; i < BattleCanvas.DODGE_TICKS + 1; i++) {
            canvas.tick();
        }
        assertEquals(x - BattleCanvas.DODGE_TICKS * (p[4] >> 16), canvas.x[0]);
    }

    @Test
    public void jumpPunchLandsAndTheOpponentHitsBack() throws InterruptedException {
        drive();
        // At 40 pixels the opponent reaches the airborne player on the first tick and punches with
        // row 0. The punch key then hits with airborne row 2.
        canvas.x[1] = canvas.x[0] + 40;
        canvas.keyPressed(Canvas.KEY_NUM2);
        canvas.tick();
        canvas.keyPressed(Canvas.KEY_NUM3);
        assertEquals(FULL - Kof2.attackData[2][2], canvas.energy[1]);
        assertEquals(FULL - Kof2.attackData[0][2], canvas.energy[0]);
    }

    @Test
    public void dodgedOrOutOfReachAttacksTakeNothing() throws InterruptedException {
        drive();
        canvas.x[1] = canvas.x[0] + 40;
        canvas.keyPressed(Canvas.KEY_NUM7);
        // The opponent punches during the dodge, which sets its busy count but takes no energy.
        // After the player moves DODGE_TICKS steps left, its own punch falls short.
        for (int i = 0; i < BattleCanvas.DODGE_TICKS; i++) {
            canvas.tick();
        }
        assertTrue(canvas.busy[1] > 0);
        canvas.keyPressed(Canvas.KEY_NUM3);
        assertTrue(canvas.busy[0] > 0);
        assertEquals(FULL, canvas.energy[0]);
        assertEquals(FULL, canvas.energy[1]);
    }

    /** The player's punch beats the opponent, one punch from the end of its energy. */
    private void knockOut() {
        canvas.x[1] = canvas.x[0] + 30;
        // Energy equal to one punch's damage drops to exactly zero, which counts as a knockout.
        canvas.energy[1] = Kof2.attackData[0][2];
        canvas.keyPressed(Canvas.KEY_NUM3);
    }

    @Test
    public void beatingOpponentsBringsTheNextThenTheEnd() throws InterruptedException {
        drive();
        knockOut();
        assertEquals(Kof2.opponentIndices[0][1], canvas.character[1]);
        assertEquals(FULL, canvas.energy[1]);
        // The test takes stage 3 as the last, so the next knockout ends the game instead of
        // starting a round.
        canvas.stage = 3;
        knockOut();
        assertTrue(canvas.over);
        // Once the game is over, any key destroys the MIDlet.
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertNotSame(kof2, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void playersDefeatEndsTheGame() throws InterruptedException {
        drive();
        canvas.x[1] = canvas.x[0] + 30;
        canvas.energy[0] = Kof2.attackData[0][2];
        // At 30 pixels the opponent is in reach, and its punch takes the player's last energy,
        // which ends the game at once.
        canvas.tick();
        assertTrue(canvas.over);
    }
}
