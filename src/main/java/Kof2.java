/*
 * Holds the game's fixed lookup tables as public static arrays and drives the MIDlet lifecycle
 * around one BattleCanvas. The tables cover per-row hit boxes, save-file names, opponent lists,
 * move parameters, attack triples, sprite rectangles and on-screen text; the arrays are final
 * references only, so any class can still overwrite their elements. The canvas is built with this
 * MIDlet before any lifecycle call, is shown and initialised on the first startApp, and is shut
 * down in destroyApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Kof2 extends MIDlet {

    /**
     * Five rows of four signed bytes, matching the five-entry length of saveFileNames,
     * opponentIndices and moveParams.
     */
    public static final byte[][] hitBoxes = {
        {-13, -32, 26, 32},
        {-16, -32, 32, 32},
        {-14, -32, 28, 32},
        {-12, -30, 24, 30},
        {-12, -34, 24, 34}
    };

    public static final String[] saveFileNames = {
        "kyo.dat", "terry.dat", "iori.dat", "mai.dat", "igniz.dat"
    };

    /**
     * Row i lists every index from 0 to 4 except i itself, in ascending order. For example, row 2
     * is {0, 1, 3, 4}, so a row never contains its own index.
     */
    public static final byte[][] opponentIndices = {
        {1, 2, 3, 4},
        {0, 2, 3, 4},
        {0, 1, 3, 4},
        {0, 1, 2, 4},
        {0, 1, 2, 3}
    };

    /**
     * Twenty-two entries; the only values are 0, 1 to 4 and 54.
     */
    public static final int[] stateCodes = {0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 0, 0, 0, 0, 0, 0, 54, 0, 54, 54, 54, 0};

    public static final String[] resourceNames = {
        "kyo", "terry", "iori", "mai", "boss", "effect", "bg", "ko", "fight",
        "f00", "f01", "f10", "f11", "f20", "f21", "f30", "f31", "f40", "f41",
        "title", "win", "end", "cs2", "", "3", "ff", "ff1", "kof2", "num", "bg2", "bg3"
    };

    public static final String[] screenNames = {"title", "select", "win", "kyo", "iori", "atena", "kyo", "atena"};

    /**
     * Five rows of twelve ints each; every row has the same length, so a column index from 0 to 11
     * is valid for any row.
     */
    public static final int[][] moveParams = {
        {589824, 458752, 1441792, 393216, 409600, 1114112, 1179648, 720896, 98304, 32768, 151552, 114688},
        {589824, 786432, 1441792, 393216, 409600, 3145728, 1310720, 917504, 278528, 114688, 188416, 147456},
        {589824, 393216, 1441792, 393216, 409600, 1179648, 1310720, 917504, 278528, 114688, 188416, 147456},
        {589824, 393216, 1441792, 393216, 409600, 2621440, 1310720, 917504, 278528, 114688, 188416, 147456},
        {327680, 262144, 1507328, 413696, 425984, 589824, 524288, 1114112, 131072, 16384, 139264, 139264}
    };

    /**
     * Thirty-two triples whose middle value is always 0 or 1; the last triple is all zeros.
     */
    public static final short[][] attackData = {
        {4, 0, 10}, {6, 0, 30}, {4, 0, 50}, {3, 0, 40}, {8, 1, 60}, {12, 1, 50}, {3, 1, 25}, {1, 1, 25},
        {2, 1, 25}, {6, 1, 25}, {6, 1, 50}, {3, 0, 10}, {6, 0, 30}, {6, 0, 50}, {3, 0, 40}, {8, 0, 60},
        {5, 1, 30}, {2, 1, 25}, {2, 1, 25}, {6, 1, 30}, {1, 0, 10}, {13, 0, 10}, {4, 0, 10}, {2, 0, 30},
        {4, 0, 50}, {3, 0, 40}, {1, 0, 10}, {1, 0, 15}, {5, 0, 30}, {3, 0, 15}, {15, 0, 50}, {0, 0, 0}
    };

    /**
     * Fifteen rows of six ints; row 4 is all zeros, and only the last two columns ever hold
     * negative values.
     */
    public static final int[][] frameRects = {
        {0, 0, 16, 22, 7, 21}, {0, 43, 19, 13, 9, 20}, {16, 0, 16, 22, 7, 21}, {19, 43, 19, 13, 9, 20},
        {0, 0, 0, 0, 0, 0}, {32, 16, 11, 11, 0, 15}, {0, 22, 21, 21, 5, 20}, {21, 22, 10, 16, 4, 12},
        {21, 38, 23, 5, 10, 2}, {32, 8, 6, 8, 8, 7}, {38, 8, 6, 8, -3, 7}, {32, 0, 6, 8, 8, 7},
        {38, 0, 6, 8, -3, 7}, {31, 27, 10, 6, 4, -4}, {31, 33, 13, 5, 6, 2}
    };

    public static final int[] frameTimes = {0, 350, 0, 377, 0, 256, 0, 0};

    public static final String[] characterNames = {"草雉 京", "八神 庵", "麻宫雅典娜"};

    /**
     * Some moves span two entries, a key sequence ending in a colon followed by the move name, so
     * the entries are not one per move; the last two are arrow labels.
     */
    public static final String[] moveDescriptions = {
        "1 : 向左跳", "2 : 向右跳", "4 : 向左移动", "5 : 向右移动", "7 : 向左回避", "8 : 向右回避", "",
        "3 : 出拳", "6 : 踢", "跳跃中", "3 : 跳跃出拳", "6 : 跳跃踢", "", "", "9 3 : 鬼烧", "9 6 : 雷锝踢", "9 9 : 毒咬", "9 0 9 :", "大蛇雉", "",
        "", "9 3 : 能量波", "9 6 : 倒跃踢", "9 9 : 火焰冲拳", "9 0 9 :", "能量喷泉", "", "", "9 3 : 暗炎", "9 6 : 鬼烧",
        "9 9 : 葵花", "9 0 9 :", "    八稚女", "跳跃中", "9 : 百合折", "9 3 : 花蝶扇", "9 6 : 龙炎舞", "9 9 : 花岚",
        "9 0 9 :", "花之风暴", "跳跃中", "9 : 飞鼠之舞", "9 3 : 链刃", "9 6 : 神圣之箭:空", "9 9 : 神圣之箭:地",
        "9 0 9 :", "神的计划", "", "", "<-", "->"
    };

    /**
     * The intro text is stored pre-split into eight short pieces, one per entry, rather than
     * wrapped at run time.
     */
    public static final String[] introLines = {
        "风靡全球的街", "机格斗游戏的", "完美再现。", "现在，操纵你", "所喜爱的角色，", "使用华丽无比", "的招数来打倒", "一切对手吧！"
    };

    public static final String[] pauseMenuItems = {
        "控制方法", "游戏选项", "继续游戏", "返回主菜单"
    };

    public static final String[] statusLabels = {
        "练习", "状态", "能量", "正常", "完全", "通常", "停止", "跳跃", "攻击", "跳跃攻击", "防御"
    };

    public static final String[] soundOptions = {"声音", "2:震动", "级别"};

    public static final String[] onOffLabels = {"开", "关"};

    public static final String[] difficultyLabels = {"普通", "困难"};

    public static final String[] mainMenuItems = {
        "控制方法", "设  置", "故事背景", "关      于"
    };

    public static final String[] startMenuItems = {
        "开   始", "设   置", "帮   助", "排行榜", "退   出", "示例工作室", "是", "否"
    };

    public static final String[] gameModeNames = {"单人模式", "生存模式", "练习模式"};

    public static final String[] miscTexts = {
        "", "", "cs@game-studio", "www.game-studio", "0000-00000000", "游戏结束", "对", "新的战斗", "继续战斗", "胜利:", "连击", "读取中…", "选择", "返回", "声音", ".example", "关于"
    };

    public static final String[] numberedLabels = {"1。", "2。", "3。", "4。", "5。"};

    public static final String[] storyLinesA = {
        "好兴奋的一场", "", "对战是残酷的，", "你只能靠自己", "看月亮的时候，", "记住我",
        "你可不要抱怨我的身材", "", "所有的事都是命中注定", "的，认命吧！"
    };

    public static final String[] endingLines = {
        "还可以嘛。", "", "输得容易，", "赢得难啊！", "不错。。。", "",
        "我想再感受一下你的力", "量，有点失望。", "这不是你的实力，", "拿出你的真本事吧！"
    };

    private Display display;
    /**
     * Created when the MIDlet object is constructed, so the canvas exists before any lifecycle
     * method runs and holds a reference back to this MIDlet.
     */
    private BattleCanvas canvas = new BattleCanvas(this);

    /**
     * The platform calls startApp again each time the MIDlet resumes after pauseApp, so the guard
     * below limits setup to one run per lifetime.
     */
    public void startApp() {
        // Only set up the canvas on first start, not when resuming from pause
        if (Display.getDisplay(this).getCurrent() == null) {
            // The canvas is made current before init runs, so init already runs with the canvas
            // installed on the display.
            Display.getDisplay(this).setCurrent(canvas);
            canvas.init();
        }
    }

    /**
     * Releases nothing, so the canvas and its state survive a pause unchanged and are reused when
     * startApp runs again.
     */
    public void pauseApp() {
    }

    /**
     * This never throws MIDletStateChangeException, so even a request with unconditional false is
     * not refused and shutdown always runs.
     */
    public void destroyApp(boolean unconditional) {
        canvas.shutdown();
    }
}
