// Stand-in for the game's start (stubs/): loads the mods, then plays one console line of input per tick.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import com.terraformersmc.modmenu.gui.ModsScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/** Starts the game: {@code --gameDir DIR}, then one input a line on standard input. */
public final class Main {

    /** The vanilla elytra texture, whose holder is shown after every input. */
    private static final Identifier ELYTRA =
            Identifier.withDefaultNamespace("textures/entity/equipment/wings/elytra.png");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        // Only --gameDir is read here. The game's own start takes many options and runs a window,
        // not console input.
        for (int i = 0; i + 1 < args.length; i++)
            if (args[i].equals("--gameDir"))
                gameDir = Path.of(args[i + 1]);
        start(gameDir);
        System.out.print(show());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");)
            System.out.print(input(line));
    }

    /** Loads the mods from fabric.mod.json and runs their "client" entrypoints. */
    public static void start(Path gameDir) throws Exception {
        FabricLoader.getInstance().load(gameDir);
        for (Map.Entry<String, Object> mod : FabricLoader.getInstance().getEntrypoints("client"))
            ((ClientModInitializer) mod.getValue()).onInitializeClient();
    }

    /**
     * Handles one line of input, lets one tick pass ({@code tick N}: N ticks),
     * and returns what the game then shows.
     */
    public static String input(String line) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.gui.screen;
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        String said = "";
        int ticks = 1;
        switch (words[0]) {
            case "key" -> {
                if (screen == null && !arg.isEmpty()) // keys reach key mappings only while playing
                    KeyMappingHelper.press(Character.toUpperCase(arg.charAt(0)));
            }
            case "click" -> {
                Button button = screen == null ? null : screen.children().stream()
                        .filter(b -> b.active && b.getMessage().getString().contains(arg))
                        .findFirst().orElse(null);
                if (button == null)
                    said = "no active button reads: " + arg + "\n";
                else
                    button.onPress();
            }
            case "scroll" -> {
                if (screen != null)
                    screen.mouseScrolled(Gui.WIDTH / 2.0, Gui.HEIGHT / 2.0, 0, Integer.parseInt(arg));
            }
            case "tick" -> ticks = Integer.parseInt(arg);
            case "mods" -> mc.gui.setScreen(new ModsScreen());
            case "reload" -> mc.getTextureManager().reload();
            default -> said = "inputs: key L, click TEXT, scroll N, tick N, mods, reload, quit\n";
        }
        for (int i = 0; i < ticks; i++)
            ClientTickEvents.END_CLIENT_TICK.fire(mc);
        return said + show();
    }

    /** The open screen's title, texts and buttons, and what the elytra texture shows. */
    private static String show() {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.gui.screen;
        StringBuilder out = new StringBuilder();
        if (screen == null) {
            out.append("screen: none, playing\n");
        } else {
            out.append("screen: ").append(screen.title.getString())
                    .append(screen.isPauseScreen() ? " (game paused)" : "").append('\n');
            GuiGraphicsExtractor ctx = new GuiGraphicsExtractor();
            screen.extractRenderState(ctx, 0, 0, 0f);
            ctx.drawn.forEach(s -> out.append("  ").append(s).append('\n'));
        }
        DynamicTexture elytra = mc.getTextureManager().getTexture(ELYTRA);
        return out.append(ELYTRA).append(": ").append(elytra == null ? "vanilla" : elytra).append('\n').toString();
    }
}
