package com.example.elytraskins;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * Maps an arbitrary picture onto the texels of the elytra wing, and recognizes images that already
 * use the elytra layout.
 */
public final class SkinFitter {
    // Texels of a 64x32 elytra texture that a fitted image is drawn onto.
    // Each entry is {imageRowY, firstColumn, lastColumn}.
    private static final int[][] WING = {
        { 0, 31, 39 }, { 1, 32, 33 }, { 2, 34, 41 }, { 3, 34, 42 },
        { 4, 35, 43 }, { 5, 35, 43 }, { 6, 35, 43 }, { 7, 35, 44 },
        { 8, 35, 44 }, { 9, 35, 44 }, { 10, 35, 44 },
        { 11, 22, 22 }, { 11, 36, 45 },
        { 12, 22, 22 }, { 12, 36, 45 }, { 13, 22, 22 }, { 13, 36, 45 }, { 14, 22, 22 }, { 14, 36, 45 }, { 15, 22, 22 }, { 15, 36, 45 }, { 16, 22, 22 }, { 16, 37, 45 }, { 17, 22, 22 }, { 17, 37, 45 }, { 18, 22, 22 }, { 18, 38, 45 }, { 19, 22, 22 }, { 19, 38, 45 }, { 20, 22, 22 }, { 20, 38, 45 }, { 21, 22, 22 }, { 21, 39, 45 }, };
    /**
     * Box, in 1x texels, that the cropped source is stretched across; WING texels outside it clamp
     * to the source's edge pixels.
     */
    private static final int WX0 = 34, WX1 = 46, WY0 = 2, WY1 = 22;

    // The whole interior wing UV region of a 64-wide skin.
    private static final int UX0 = 22, UX1 = 46, UY0 = 0, UY1 = 22;

    private SkinFitter() {
    }

    /** True if {@code w x h} has the shape of a Minecraft elytra texture. */
    public static boolean isElytraCanvas(int w, int h) {
        // Width must be a multiple of 64, with height half of it: 64x32 and 128x64 pass, 96x48 and
        // 64x64 fail.
        return w >= 64 && w % 64 == 0 && h == w / 2;
    }

    public static boolean looksLikeRealSkin(NativeImage img) {
        int w = img.getWidth(), h = img.getHeight();
        if (!isElytraCanvas(w, h))
            return false;
        // The resolution multiple; at 128x64, s is 2, so the used region spans columns 44 to 91.
        int s = w / 64;
        int outside = 0, total = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                total++;
                boolean inUsed = x >= UX0 * s && x < UX1 * s && y >= UY0 * s && y < UY1 * s;
                if (!inUsed && (img.getPixel(x, y) >>> 24) != 0)
                    outside++;
            }
        }
        // Under ~3% stray opaque pixels: good enough to call it real.
        return outside * 100 < total * 3;
    }

    /** Force-fit any {@code srcW x srcH} image into a {@code 64*scale x 32*scale} wing layout. */
    public static NativeImage fit(NativeImage src, int scale) {
        int w = 64 * scale, h = 32 * scale;
        // Only WING texels are written below, so every other pixel has to start fully transparent.
        NativeImage out = new NativeImage(w, h, false);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                out.setPixel(x, y, 0);

        // Center-crop the source to the wing shape (3:5) so it keeps aspect.
        final double wantAspect = 0.6;
        // 0.6 matches the box: (46-34) by (22-2) is 12x20 texels. A 100x100 source is too wide, so
        // cropW becomes 60 and cropX becomes 20.
        int sw = src.getWidth(), sh = src.getHeight();
        int cropW = sw, cropH = sh;
        if ((double) sw / sh > wantAspect) {
            cropW = (int) Math.round(sh * wantAspect); // too wide -> trim sides
        } else {
            cropH = (int) Math.round(sw / wantAspect); // too tall -> trim ends
        }
        int cropX = (sw - cropW) / 2, cropY = (sh - cropH) / 2;

        double bx0 = WX0 * scale, bx1 = WX1 * scale;
        double by0 = WY0 * scale, by1 = WY1 * scale;

        for (int[] span : WING) {
            int py = span[0];
            for (int px = span[1]; px <= span[2]; px++) {
                // Blow this 1x texel up into a scale x scale block; each pixel
                // area-averages the source pixels under it.
                for (int sy = 0; sy < scale; sy++) {
                    for (int sx = 0; sx < scale; sx++) {
                        int dx = px * scale + sx, dy = py * scale + sy;
                        // Edges of this output pixel as fractions of the box; the clamp maps
                        // pixels outside the box onto the source border.
                        double u0 = clamp01((dx - bx0) / (bx1 - bx0));
                        double v0 = clamp01((dy - by0) / (by1 - by0));
                        double u1 = clamp01((dx + 1 - bx0) / (bx1 - bx0));
                        double v1 = clamp01((dy + 1 - by0) / (by1 - by0));
                        int sx0 = cropX + (int) (u0 * cropW);
                        int sy0 = cropY + (int) (v0 * cropH);
                        // Guarantees at least one source pixel per output pixel when the crop is
                        // smaller than the box it is stretched across.
                        int sx1 = Math.max(sx0 + 1, cropX + (int) (u1 * cropW));
                        int sy1 = Math.max(sy0 + 1, cropY + (int) (v1 * cropH));
                        out.setPixel(dx, dy, average(src, sx0, sy0, sx1, sy1));
                    }
                }
            }
        }
        return out;
    }

    private static double clamp01(double d) {
        return d < 0 ? 0 : (d > 1 ? 1 : d);
    }

    /** Alpha-weighted average of a source rectangle, returned fully opaque. */
    private static int average(NativeImage src, int x0, int y0, int x1, int y1) {
        int w = src.getWidth(), h = src.getHeight();
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int y = Math.max(0, y0); y < Math.min(h, y1); y++) {
            for (int x = Math.max(0, x0); x < Math.min(w, x1); x++) {
                int c = src.getPixel(x, y);
                int a = (c >>> 24) & 0xFF;
                // Each channel is scaled by alpha and divided by the count of all pixels, so clear
                // pixels pull the result toward black: one opaque 200 and one clear pixel give
                // 100.
                r += ((c >> 16) & 0xFF) * a / 255;
                g += ((c >> 8) & 0xFF) * a / 255;
                b += (c & 0xFF) * a / 255;
                n++;
            }
        }
        // Happens only when the rectangle lies wholly outside the source; the texel becomes opaque
        // black.
        if (n == 0)
            return 0xFF000000;
        // Alpha is forced to 255, so every WING texel written by fit is opaque.
        return 0xFF000000 | ((int) (r / n) << 16) | ((int) (g / n) << 8) | (int) (b / n);
    }
}
