package com.example.elytraskins;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Scans the client-side {@code .minecraft/elytraskins} folder for elytra skin
 * images and swaps the vanilla elytra texture on this client for the selected
 * skin.
 *
 * <p>The swap works by registering our chosen image at the vanilla elytra
 * texture id, so every elytra drawn with that texture shows our skin.
 */
public final class SkinManager {

    /** The vanilla elytra texture id that the selected skin replaces. */
    private static final Identifier ELYTRA_TEXTURE =
            Identifier.withDefaultNamespace("textures/entity/equipment/wings/elytra.png");

    /**
     * Resolved once, when the class loads, so the Fabric loader must already be available.
     */
    private static final Path FOLDER =
            FabricLoader.getInstance().getGameDir().resolve("elytraskins");
    private static final Path CHOICE_FILE = FOLDER.resolve("selected.txt");
    private static final Path MARKER = FOLDER.resolve(".samples_installed");

    /** Scale used when auto-fitting a non-elytra upload (2 = crisp 128x64). */
    private static final int FIT_SCALE = 2;

    /** Default animation speed: game ticks (20/sec) per frame. 4 = 5 fps. */
    private static final int DEFAULT_TICKS_PER_FRAME = 4;

    private static final List<String> skins = new ArrayList<>();
    private static String selected = null; // current skin file name, or null = vanilla
    private static DynamicTexture ours = null; // our registered texture (null = vanilla)

    /** Animation state for the currently-selected skin; null when nothing is loaded. */
    private static NativeImage[] frames = null;
    /**
     * frameIndex and tickAcc are reset on every apply; tickAcc counts ticks up to ticksPerFrame.
     */
    private static int frameIndex = 0;
    private static int ticksPerFrame = DEFAULT_TICKS_PER_FRAME;
    private static int tickAcc = 0;

    private SkinManager() {
    }

    /**
     * Order matters: the folder must exist before scanning, samples are copied after the first
     * scan, and loadChoice runs last because it only accepts listed names. Nothing is applied
     * here; tick() registers the saved skin on its first check.
     */
    public static void init() {
        try {
            Files.createDirectories(FOLDER);
        } catch (IOException e) {
            System.err.println("[elytraskins] could not create skins folder: " + e);
        }
        rescan();
        installSamplesOnce();
        loadChoice();
    }

    public static Path folder() {
        return FOLDER;
    }

    public static List<String> skins() {
        // Returns an unmodifiable snapshot, so later rescans don't change a list that a caller
        // holds.
        return List.copyOf(skins);
    }

    public static String selected() {
        return selected;
    }

    /** Re-list every PNG in the folder (extension matched case-insensitively). */
    public static void rescan() {
        // Cleared first, so a missing folder or a failed listing leaves an empty or partial list.
        skins.clear();
        if (!Files.isDirectory(FOLDER))
            return;
        try (Stream<Path> s = Files.list(FOLDER)) {
            // Sorted by plain String order, so uppercase names come before lowercase ones.
            s.filter(p -> p.getFileName().toString().toLowerCase().endsWith(".png"))
                    .map(p -> p.getFileName().toString())
                    .sorted()
                    .forEach(skins::add);
        } catch (IOException e) {
            System.err.println("[elytraskins] scan failed: " + e);

        }
    }

    /** First run: copy bundled sample skins into the folder (once, never re-added). */
    private static void installSamplesOnce() {
        // Once the marker exists, samples are never copied again, even if the user deletes them.
        if (Files.exists(MARKER))
            return;
        int n = 0;
        for (String name : BUNDLED_SAMPLES) {
            try (InputStream in = SkinManager.class
                    .getResourceAsStream("/assets/elytraskins/samples/" + name)) {
                if (in == null)
                    continue;
                Path dest = FOLDER.resolve(name);
                // A file the user already has under a sample's name is never overwritten.
                if (Files.exists(dest))
                    continue;
                Files.copy(in, dest);
                n++;
            } catch (IOException e) {
                System.err.println("[elytraskins] could not write sample " + name + ": " + e);
            }
        }
        try {
            // The marker is written even if some copies failed, so failed samples are not retried
            // on later starts.
            Files.writeString(MARKER, "samples installed", StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        if (n > 0)
            rescan();
    }

    /** Apply {@code fileName} as the active skin (or null for vanilla), and save it. */
    public static void select(String fileName) {
        // The name is saved before apply runs; if apply then finds the file missing, only the
        // in-memory selection is cleared, and loadChoice ignores the stale name on the next start.
        selected = fileName;
        saveChoice();
        apply();
    }

    /**
     * If something else replaced the elytra texture (e.g. a resource reload),
     * re-apply ours.
     */
    public static void tick() {
        if (selected == null)
            return;
        // Compares by identity: any other object at the id means ours was replaced. ours is also
        // null after startup or a failed load, so the load is retried on every check.
        if (ours == null
                || Minecraft.getInstance().getTextureManager().getTexture(ELYTRA_TEXTURE) != ours) {
            apply();
        }
    }

    /** (Re)load {@link #selected} from disk and register it over the vanilla id. */
    public static void apply() {
        Minecraft mc = Minecraft.getInstance();

        // Everything is released before loading, so any early return or failure below leaves the
        // vanilla texture showing.
        disposeFrames();
        ours = null;
        mc.getTextureManager().release(ELYTRA_TEXTURE); // back to vanilla until a skin loads

        if (selected == null) {
            return;
        }
        Path png = FOLDER.resolve(selected);
        if (!Files.isRegularFile(png)) {
            System.err.println("[elytraskins] missing file: " + selected);
            selected = null;
            return;
        }
        // Copied to a local because the lambda below needs an effectively final value, while
        // selected can change.
        final String name = selected;
        try (InputStream in = Files.newInputStream(png)) {
            NativeImage src = NativeImage.read(in);
            ticksPerFrame = parseTicksPerFrame(name);
            frames = buildFrames(src, name);
            // When the image is a real skin, frames[0] is src itself, so it must stay open.
            if (frames[0] != src)
                src.close(); // only the copies are kept
            frameIndex = 0;
            tickAcc = 0;
            // The texture gets its own copy: tickAnimation writes into the texture's pixels, which
            // would otherwise overwrite frames[0].
            DynamicTexture tex = new DynamicTexture(() -> name, copyOf(frames[0]));
            tex.upload();
            mc.getTextureManager().register(ELYTRA_TEXTURE, tex);
            ours = tex;
        } catch (IOException e) {
            // ours stays null here, so tick() retries the load every 2 seconds while a skin is
            // selected.
            System.err.println("[elytraskins] failed to load " + name + ": " + e);
        }
    }

    /**
     * Decompose a selected skin into per-frame elytra-layout images. Animated PNGs
     * arrive as a vertical strip; a single image is either a real elytra canvas
     * (kept verbatim) or an arbitrary picture auto-fitted onto the wing.
     */
    private static NativeImage[] buildFrames(NativeImage src, String name) {
        int w = src.getWidth(), h = src.getHeight();

        // Frame height is half the width: a 128x256 image gives four 128x64 frames. A single-frame
        // height, or any height that isn't a multiple, falls through.
        if (w >= 64 && w % 64 == 0) {
            int fh = w / 2;
            if (h % fh == 0 && h / fh >= 2) {
                int n = h / fh;
                NativeImage[] out = new NativeImage[n];
                for (int i = 0; i < n; i++)
                    out[i] = crop(src, 0, i * fh, w, fh);
                System.out.println("[elytraskins] " + name + ": animated, " + n + " frames");
                return out;
            }
        }
        if (SkinFitter.looksLikeRealSkin(src)) {
            // The source itself is returned, so the caller must not close it.
            return new NativeImage[] { src };
        }
        System.out.println("[elytraskins] " + name + ": " + w + "x" + h
                + " isn't an elytra layout, auto-fitting it to the wing");
        return new NativeImage[] { SkinFitter.fit(src, FIT_SCALE) };
    }

    private static int parseTicksPerFrame(String fileName) {
        int at = fileName.lastIndexOf('@');
        int dot = fileName.lastIndexOf('.');
        if (at > 0 && dot > at) {
            try {
                return Math.max(1, Integer.parseInt(fileName.substring(at + 1, dot)));
            } catch (NumberFormatException ignored) {
            }
        }
        return DEFAULT_TICKS_PER_FRAME;
    }

    /**
     * Advance the animation by copying the next frame into the live texture,
     * cheap in-place pixel copy, no GPU re-allocation. Call once per client tick.
     */
    public static void tickAnimation() {
        // A still image, or no registered texture, needs no per-tick work.
        if (ours == null || frames == null || frames.length < 2)
            return;

        if (++tickAcc < ticksPerFrame)
            return;

        tickAcc = 0;
        // Wraps back to frame 0 after the last frame.
        frameIndex = (frameIndex + 1) % frames.length;
        NativeImage dest = ours.getPixels();
        if (dest == null)
            return;
        NativeImage srcFrame = frames[frameIndex];

        // A frame of a different size is skipped rather than partly copied.
        if (dest.getWidth() != srcFrame.getWidth() || dest.getHeight() != srcFrame.getHeight())
            return;
        for (int y = 0; y < dest.getHeight(); y++)
            for (int x = 0; x < dest.getWidth(); x++)
                dest.setPixel(x, y, srcFrame.getPixel(x, y));
        // Pushes the changed pixels to the GPU texture that is already allocated.
        ours.upload();
    }

    /** Copy a {@code w x h} region out of {@code src} into a fresh NativeImage. */
    private static NativeImage crop(NativeImage src, int x0, int y0, int w, int h) {
        // No bounds checks; callers keep the region inside src.
        NativeImage out = new NativeImage(w, h, false);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                out.setPixel(x, y, src.getPixel(x0 + x, y0 + y));
        return out;
    }

    private static NativeImage copyOf(NativeImage src) {
        return crop(src, 0, 0, src.getWidth(), src.getHeight());
    }

    private static void disposeFrames() {
        // A failing close is ignored, so the remaining frames are still closed.
        if (frames != null)
            for (NativeImage f : frames)
                try {
                    f.close();
                } catch (Exception ignored) {
                }

        frames = null;
    }

    private static void loadChoice() {
        try {
            if (Files.isRegularFile(CHOICE_FILE)) {
                String v = Files.readString(CHOICE_FILE, StandardCharsets.UTF_8).trim();
                // Accepted only if the file is in the current scan, so this must run after rescan.
                if (!v.isEmpty() && skins.contains(v))
                    selected = v;
            }
        } catch (IOException ignored) {
        }
    }

    private static void saveChoice() {
        try {
            // Vanilla is stored as an empty string, which loadChoice treats as no choice.
            Files.writeString(CHOICE_FILE, selected == null ? "" : selected, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    /** Bundled starter skins, copied into {@link #FOLDER} on first run. */
    private static final String[] BUNDLED_SAMPLES = {
            "aurora-drift@3.png", "ender-pulse@4.png", "monarch.png", "test-checker.png" };
}
