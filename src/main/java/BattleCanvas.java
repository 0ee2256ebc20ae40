/*
 * Runs a two-fighter battle. A loop thread ticks the state every TICK_MILLIS and repaints, while
 * key presses on the event thread start the player's moves and attacks; both paths go through the
 * synchronized tick and keyPressed, which share the per-fighter arrays. Each tick applies velocity
 * and gravity to both fighters. The opponent then waits out its attack, punches when in reach, or
 * walks towards the player. Knocking out the opponent starts the next round until the opponents
 * run out, and once the game is over any key closes the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The battle: fighter 0 is the player's, of character 0, and fighter 1 the opponent of round
 * stage, Kof2.opponentIndices[0][stage]. Positions are pixels: x on the ground line, y above it.
 */
public final class BattleCanvas extends Canvas implements Runnable {

    public static final int FULL_ENERGY = 100;
    public static final int DODGE_TICKS = 4;
    public static final int TICK_MILLIS = 100;
    /** Pixels between the ground line and the canvas's bottom. */
    public static final int GROUND_MARGIN = 10;
    /** Walk, jump and dodge, each left then right, as Kof2.moveDescriptions lists them. */
    public static final String MOVE_KEYS = "451278";
    /** Punch and kick, rows 0 and 1 of Kof2.attackData; in the air rows 2 and 3. */
    public static final String ATTACK_KEYS = "36";

    private final Kof2 midlet;
    /**
     * Setting this to null or to another thread makes run() return after its current sleep.
     */
    private volatile Thread loop;
    final int[] character = new int[2];
    final int[] x = new int[2];
    final int[] y = new int[2];
    final int[] vx = new int[2];
    final int[] vy = new int[2];
    final int[] energy = new int[2];
    final int[] busy = new int[2];
    /**
     * Ticks left of a dodge. While it is above zero, attacks on the fighter miss and its ground
     * speed is kept.
     */
    final int[] dodge = new int[2];
    int stage;
    boolean over;

    public BattleCanvas(Kof2 midlet) {
        this.midlet = midlet;
    }

    public void init() {
        round();
        loop = new Thread(this);
        loop.start();
    }

    public void shutdown() {
        loop = null;
    }

    public void run() {
        while (loop == Thread.currentThread()) {
            tick();
            repaint();
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
            }
        }
    }

    private void round() {
        character[1] = Kof2.opponentIndices[0][stage];
        for (int f = 0; f < 2; f++) {
            // Fighter 0 starts at a quarter of the width and fighter 1 at three quarters: on a
            // 176-pixel canvas, at 44 and 132.
            x[f] = getWidth() * (1 + 2 * f) / 4;
            y[f] = vx[f] = vy[f] = busy[f] = dodge[f] = 0;
            energy[f] = FULL_ENERGY;
        }
    }

    synchronized void tick() {
        if (over) {
            return;
        }
        step(0);
        step(1);
        // step(1) has already counted busy down, so the opponent acts again on the tick its count
        // reaches zero.
        if (busy[1] > 0) {
            return;
        } else if (reaches(1)) {
            attack(1, 0);
        } else {
            walk(1, x[0] < x[1] ? -1 : 1);
        }
    }

    private void step(int f) {
        if (busy[f] > 0) {
            busy[f]--;
        }
        if (dodge[f] > 0) {
            dodge[f]--;
        }
        x[f] += vx[f];
        // The fighter stays airborne only while its next height is above the ground, and gravity
        // then lowers vy by the character's moveParams[3].
        if (y[f] + vy[f] > 0) {
            y[f] += vy[f];
            vy[f] -= Kof2.moveParams[character[f]][3] >> 16;
        } else {
            y[f] = vy[f] = 0;
            // Ground speed is kept while a dodge lasts. A dodge of DODGE_TICKS therefore moves
            // DODGE_TICKS times vx, because the count reaches zero on the last of those ticks.
            if (dodge[f] == 0) {
                vx[f] = 0;
            }
        }
        // A zero-step walk only clamps the position back onto the canvas.
        walk(f, 0);
    }

    /** Takes d walk steps and keeps the fighter's body on the canvas. */
    private void walk(int f, int d) {
        byte[] b = Kof2.hitBoxes[character[f]];
        int to = x[f] + d * (Kof2.moveParams[character[f]][1] >> 16);
        // The body's left edge, x + b[0], stays between 0 and the width minus the body width b[2].
        x[f] = Math.max(-b[0], Math.min(getWidth() - b[0] - b[2], to));
    }

    /** Whether fighter f's body, moved towards the other by its own width, overlaps the other's. */
    private boolean reaches(int f) {
        int o = 1 - f;
        byte[] a = Kof2.hitBoxes[character[f]];
        byte[] b = Kof2.hitBoxes[character[o]];
        // The box shifts left when both fighters share an x. Top is measured downwards, so height
        // y raises it, and the strict comparisons mean that edges which only touch do not count.
        int left = x[f] + a[0] + (x[f] < x[o] ? a[2] : -a[2]);
        int top = a[1] - y[f];
        int otherLeft = x[o] + b[0];
        int otherTop = b[1] - y[o];
        return left < otherLeft + b[2] && otherLeft < left + a[2]
            && top < otherTop + b[3] && otherTop < top + a[3];
    }

    private void attack(int f, int row) {
        int o = 1 - f;
        // The fighter is busy after an attack whether or not it lands.
        busy[f] = Kof2.attackData[row][0];
        // Energy drops only in reach and when the target isn't dodging. The player's loss ends the
        // game, while the player's win advances stage, ending the game after the last opponent and
        // otherwise resetting both fighters.
        if (reaches(f) && dodge[o] == 0 && (energy[o] -= Kof2.attackData[row][2]) <= 0) {
            over = f == 1 || ++stage == Kof2.opponentIndices[0].length;
            if (!over) {
                round();
            }
        }
    }

    protected synchronized void keyPressed(int key) {
        // Key codes are looked up as characters, which matches the number keys because KEY_NUM0 to
        // KEY_NUM9 equal the codes of '0' to '9'.
        int a = ATTACK_KEYS.indexOf(key);
        // vy must also be zero, so a jump pressed but not yet ticked already counts as airborne.
        boolean ground = y[0] == 0 && vy[0] == 0;
        if (over) {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        } else if (busy[0] > 0 || dodge[0] > 0) {
            return;
        } else if (a >= 0) {
            attack(0, ground ? a : a + 2);
        } else if (ground) {
            // Keys outside MOVE_KEYS give -1, which passes every branch of move untouched.
            move(MOVE_KEYS.indexOf(key));
        }
    }

    protected void keyRepeated(int key) {
        keyPressed(key);
    }

    /** Starts move i of MOVE_KEYS: even ones go left, odd ones right. */
    private void move(int i) {
        int[] p = Kof2.moveParams[0];
        // Index 0 gives -1 and index 1 gives +1.
        int d = i % 2 * 2 - 1;
        if (i >= 4) {
            vx[0] = d * (p[4] >> 16);
            dodge[0] = DODGE_TICKS;
        } else if (i >= 2) {
            vx[0] = d * (p[0] >> 16);
            vy[0] = p[2] >> 16;
        } else if (i >= 0) {
            walk(0, d);
        }
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int ground = getHeight() - GROUND_MARGIN;
        g.setColor(0);
        g.fillRect(0, 0, w, getHeight());
        for (int f = 0; f < 2; f++) {
            byte[] b = Kof2.hitBoxes[character[f]];
            // The bar scales energy to half the width less 8: at width 176 and energy 50 it is 40
            // pixels wide. The opponent's bar is right-aligned.
            int bar = energy[f] * (w / 2 - 8) / FULL_ENERGY;
            g.setColor(f == 0 ? 0x3366ff : 0xff3333);
            g.fillRect(x[f] + b[0], ground - y[f] + b[1], b[2], b[3]);
            g.fillRect(f == 0 ? 4 : w - 4 - bar, 4, bar, 6);
        }
        if (over) {
            g.setColor(0xffffff);
            g.drawString(Kof2.miscTexts[5], w / 2, ground / 2, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString(Kof2.miscTexts[9] + stage, w / 2, ground / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
