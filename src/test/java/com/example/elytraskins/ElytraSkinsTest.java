/*
 * Each test plays the mod end to end: it writes PNG files into a temporary game folder, starts the
 * game stub through Main in a fresh class loader, and types console inputs such as "key G", "click
 * TEXT", "scroll N", "tick N" and "reload". Game.in returns the log followed by the screen text,
 * and the assertions read that text, the elytra texture line at its end, and the saved
 * selected.txt. A new Game on the same folder acts as a restart, because its classes and their
 * static state are loaded anew.
 */
package com.example.elytraskins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;

import net.minecraft.client.main.Main;

/** Each job of the mod, played through the game's own start and console input. */
class ElytraSkinsTest {

    /**
     * The start of the last line that Main.show prints, followed by "vanilla" or the worn
     * texture's description.
     */
    static final String ELYTRA = "minecraft:textures/entity/equipment/wings/elytra.png: ";

    /**
     * JUnit gives each test its own empty folder, which serves as the game folder.
     */
    @TempDir
    Path dir;

    /** One start of the game in a class loader of its own, as a new process would be. */
    static final class Game {

        private final Method input;

        Game(Path gameDir) throws Exception {
            // The parent is the platform loader, not the test's loader, so Main, the mod and every
            // stub are loaded again here with fresh statics; two Games never share a Minecraft or
            // FabricLoader instance.
            ClassLoader loader = new URLClassLoader(new URL[] { jar(Main.class), jar(Gson.class) },
                    ClassLoader.getPlatformClassLoader());
            Class<?> main = loader.loadClass(Main.class.getName());
            // The call goes through reflection because this loader's Main is a different class
            // from the test's Main.class, and a direct call would run the test's copy.
            main.getMethod("start", Path.class).invoke(null, gameDir);
            input = main.getMethod("input", String.class);
        }

        private static URL jar(Class<?> c) {
            // The location the class was loaded from, a jar or a classes folder, so the new loader
            // finds the same code.
            return c.getProtectionDomain().getCodeSource().getLocation();
        }

        /** Types the lines; returns what was logged, then what the game shows after the last. */
        String in(String... lines) throws Exception {
            PrintStream out = System.out, err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setOut(new PrintStream(log, true));
            // System.out already points at the log here, so errors land in the same buffer in the
            // order they are printed.
            System.setErr(System.out);
            try {
                String shown = "";
                for (String line : lines)
                    shown = (String) input.invoke(null, line);
                return log + shown;
            } finally {
                System.setOut(out);
                System.setErr(err);
            }
        }
    }

    Path skins() {
        return dir.resolve("elytraskins");
    }

    /** Starts the game with the bundled samples already installed and deleted. */
    Game start() throws Exception {
        Files.createDirectories(skins());
        // The empty marker stops the first start from copying the four bundled samples, which
        // would otherwise appear in every list.
        Files.writeString(skins().resolve(".samples_installed"), "");
        return new Game(dir);
    }

    /** Writes {@code name} into the skins folder, coloured per pixel. */
    void png(String name, int w, int h, IntBinaryOperator argb) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, argb.applyAsInt(x, y));
        // png can run before start(), for example when the skins are written before the game
        // starts.
        Files.createDirectories(skins());
        ImageIO.write(img, "png", skins().resolve(name).toFile());
    }

    /** A real elytra layout: opaque in the wing area only. */
    void canvas(String name) throws Exception {
        // Only the 24x22 block at x 22..45, y 0..21 is opaque green; every other pixel is 0, fully
        // transparent.
        png(name, 64, 32, (x, y) -> x >= 22 && x < 46 && y < 22 ? 0xFF00FF00 : 0);
    }

    /** A vertical strip of {@code frames} differently coloured 64x32 canvases. */
    void strip(String name, int frames) throws Exception {
        // Every 32-row frame gets the same wing block with a different blue value: frame 0 gives
        // 0xFF000000, frame 1 gives 0xFF000040, frame 2 gives 0xFF000080.
        png(name, 64, 32 * frames, (x, y) -> x >= 22 && x < 46 && y % 32 < 22 ? 0xFF000000 | y / 32 * 0x40 : 0);
    }

    static String elytra(String shown) {
        // This throws if the marker is missing, because lastIndexOf then returns -1.
        return shown.substring(shown.lastIndexOf(ELYTRA));
    }

    String choice() throws Exception {
        // An empty file means vanilla, as vanillaReleasesTheSkin shows.
        return Files.readString(skins().resolve("selected.txt"));
    }

    @Test
    void firstStartCopiesTheSamplesOnce() throws Exception {
        // With no marker, this first start creates the folder and copies the samples; deleting
        // them shows that the second start copies nothing again.
        new Game(dir);
        for (String s : new String[] { "aurora-drift@3.png", "ender-pulse@4.png", "monarch.png", "test-checker.png" })
            Files.delete(skins().resolve(s));
        String shown = new Game(dir).in("key G");
        assertTrue(shown.contains("No skins found"), shown);
    }

    @Test
    void keyGListsEveryPngSortedAndPretty() throws Exception {
        canvas("b@3.png");
        canvas("A.PNG");
        Files.writeString(skins().resolve("notes.txt"), "not a skin");
        String shown = start().in("key G");
        // The "@3" suffix and the extension are dropped, the upper-case ".PNG" is still listed,
        // the .txt file is not, and Vanilla comes first, marked as selected.
        assertTrue(shown.startsWith("screen: Elytra Skins\n  [> Vanilla <]\n  [A]\n  [b]\n  [Open Folder]"), shown);
    }

    @Test
    void clickingARowWearsIt() throws Exception {
        canvas("real.png");
        png("photo.png", 30, 50, (x, y) -> 0xFFFF0000);
        strip("strip.png", 2);
        Game game = start();
        String shown = game.in("key G", "click real");
        assertTrue(shown.contains("[> real <]") && shown.contains("Wearing: real\n"), shown);
        assertTrue(elytra(shown).startsWith(ELYTRA + "real.png 64x32"), shown);
        assertEquals("real.png", choice());
        shown = game.in("click photo");
        // A 30x50 picture is not 2:1, so it is fitted and reported at 128x64.
        assertTrue(shown.contains("photo.png: 30x50 isn't an elytra layout, auto-fitting it to the wing"), shown);
        assertTrue(elytra(shown).startsWith(ELYTRA + "photo.png 128x64"), shown);
        assertTrue(game.in("click strip").contains("strip.png: animated, 2 frames"));
    }

    @Test
    void animationTakesTheNextFrameEveryNTicks() throws Exception {
        strip("fast@2.png", 3);
        Game game = start();
        String frame0 = elytra(game.in("key G", "click fast")); // the click's own tick is the first
        String frame1 = elytra(game.in("tick 1"));
        assertNotEquals(frame0, frame1);
        // With @2, the click's tick shows frame 0, the next tick frame 1, the tick after still
        // frame 1, then frame 2.
        assertEquals(frame1, elytra(game.in("tick 1")));
        assertNotEquals(frame1, elytra(game.in("tick 1")));
    }

    @Test
    void vanillaReleasesTheSkin() throws Exception {
        canvas("real.png");
        String shown = start().in("key G", "click real", "click Vanilla");
        assertTrue(shown.contains("[> Vanilla <]") && shown.contains("Using the vanilla texture"), shown);
        assertEquals(ELYTRA + "vanilla\n", elytra(shown));
        // Choosing Vanilla saves an empty selected.txt, not a missing file.
        assertEquals("", choice());
    }

    @Test
    void aNewStartWearsTheRememberedSkin() throws Exception {
        canvas("real.png");
        start().in("key G", "click real");
        // The restarted game reads selected.txt and wears the skin again within 40 ticks.
        assertTrue(elytra(new Game(dir).in("tick 40")).startsWith(ELYTRA + "real.png"));
    }

    @Test
    void aReloadedTextureIsPutBack() throws Exception {
        canvas("real.png");
        Game game = start();
        // The reload's own tick already shows vanilla; the skin comes back only on later ticks.
        assertEquals(ELYTRA + "vanilla\n", elytra(game.in("key G", "click real", "reload")));
        assertTrue(elytra(game.in("tick 40")).startsWith(ELYTRA + "real.png"));
    }

    @Test
    void aDeletedSkinFallsBackToVanilla() throws Exception {
        canvas("real.png");
        Game game = start();
        game.in("key G", "click real");
        Files.delete(skins().resolve("real.png"));
        String shown = game.in("reload", "tick 40");
        assertTrue(shown.contains("[elytraskins] missing file: real.png"), shown);
        assertEquals(ELYTRA + "vanilla\n", elytra(shown));
        assertEquals("real.png", choice()); // a remembered choice whose file is gone starts as vanilla
        // This restart runs in its own loader, so it leaves the open picker of game untouched.
        assertEquals(ELYTRA + "vanilla\n", elytra(new Game(dir).in("tick 40")));
        canvas("real.png");
        canvas("gone.png");
        // The picker stayed open after "click real", so Refresh and the rows are still clickable
        // here.
        game.in("click Refresh", "click real");
        Files.delete(skins().resolve("gone.png"));
        shown = game.in("click gone"); // still listed: the picker was not refreshed
        assertTrue(shown.contains("Using the vanilla texture") && elytra(shown).equals(ELYTRA + "vanilla\n"), shown);
    }

    @Test
    void aLongListScrolls() throws Exception {
        for (int i = 1; i <= 8; i++)
            canvas("skin" + i + ".png");
        Game game = start();
        String shown = game.in("key G");
        // Eight skins show six rows at a time, and ▲ is inactive at the top.
        assertTrue(shown.contains("[▲] (inactive)") && shown.contains("(1-6 of 8)"), shown);
        shown = game.in("scroll -1");
        // A negative wheel amount moves the list down one row.
        assertTrue(shown.contains("  [skin2]\n") && !shown.contains("[skin1]") && shown.contains("(2-7 of 8)"), shown);
        shown = game.in("click ▼");
        assertTrue(shown.contains("[▼] (inactive)") && shown.contains("(3-8 of 8)"), shown);
        // From 3-8, ▲ moves the list to 2-7 and scrolling by 1 brings it back to 1-6.
        assertTrue(game.in("click ▲", "scroll 1").contains("(1-6 of 8)"));
    }

    @Test
    void refreshListsANewFile() throws Exception {
        Game game = start();
        String shown = game.in("key G");
        assertTrue(shown.contains("No skins found. Put images in:\n  " + skins() + "\n"), shown);
        canvas("late.png");
        assertTrue(game.in("click Refresh").contains("  [late]\n"));
    }

    @Test
    void openFolderHandsTheFolderToThePlatform() throws Exception {
        String shown = start().in("key G", "click Open Folder");
        assertTrue(shown.contains("[platform] open " + skins().toUri()), shown);
    }

    @Test
    void doneClosesThePickerToTheGame() throws Exception {
        String shown = start().in("key G", "click Done");
        assertTrue(shown.startsWith("screen: none, playing\n"), shown);
    }

    @Test
    void modMenuOpensThePickerAsItsSettings() throws Exception {
        Game game = start();
        assertTrue(game.in("key G").startsWith("screen: Elytra Skins\n"));
        game.in("click Done");
        // Opened through the mod list, the picker pauses the game and Done returns to Mods; opened
        // with G, it shows no pause suffix.
        assertTrue(game.in("mods", "click Configure Elytra Skins").startsWith("screen: Elytra Skins (game paused)\n"));
        assertTrue(game.in("click Done").startsWith("screen: Mods"));
    }

    @Test
    void speedWithoutANumberIsFourTicks() throws Exception {
        strip("plain.png", 2);
        strip("odd@x.png", 2);
        Game game = start();
        for (String skin : new String[] { "plain", "odd" }) {
            // If the click's tick counts first, as in the @2 test, the two captures fall on the
            // third and fourth ticks, where a 4-tick frame turns over.
            String frame0 = elytra(game.in("key G", "click " + skin, "click Done", "tick 1"));
            assertNotEquals(frame0, elytra(game.in("tick 1")), skin);
        }
    }

    @Test
    void aFileThatIsNoImageLeavesTheElytraVanilla() throws Exception {
        Files.createDirectories(skins());
        Files.writeString(skins().resolve("broken.png"), "not a picture");
        canvas("real.png");
        // A file that fails to load replaces the skin worn before it with vanilla.
        String shown = start().in("key G", "click real", "click broken");
        assertTrue(shown.contains("[elytraskins] failed to load broken.png"), shown);
        assertEquals(ELYTRA + "vanilla\n", elytra(shown));
    }
}
