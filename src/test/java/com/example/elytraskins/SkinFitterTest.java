package com.example.elytraskins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.NativeImage;

/** The rules that tell a real elytra layout from a picture, and how a picture is fitted. */
class SkinFitterTest {

    @Test
    void anElytraCanvasIsTwiceAsWideAsHighInStepsOf64() {
        // Both are twice as wide as high, in multiples of 64.
        assertTrue(SkinFitter.isElytraCanvas(64, 32));
        assertTrue(SkinFitter.isElytraCanvas(128, 64));
        // Under 64 wide, not a multiple of 64, and not 2:1.
        assertFalse(SkinFitter.isElytraCanvas(32, 16));
        assertFalse(SkinFitter.isElytraCanvas(96, 48));
        assertFalse(SkinFitter.isElytraCanvas(64, 64));
    }

    /** A 64x32 canvas with {@code stray} opaque pixels outside the wing area. */
    static NativeImage withStray(int stray) {
        NativeImage img = new NativeImage(64, 32, false);
        for (int i = 0; i < stray; i++)
            img.setPixel(i % 20, 22 + i / 20, 0xFFFFFFFF);
        return img;
    }

    @Test
    void aRealSkinHasUnderThreePercentStrayPixels() {
        assertTrue(SkinFitter.looksLikeRealSkin(withStray(61))); // 61 of 2048 pixels
        // 62 / 2048 is about 3.03 %, while 61 / 2048 is about 2.98 %.
        assertFalse(SkinFitter.looksLikeRealSkin(withStray(62)));
        assertFalse(SkinFitter.looksLikeRealSkin(new NativeImage(64, 64, false)));
    }

    @Test
    void fitFillsTheWingTexelsOpaqueFromTheCentreOfThePicture() {
        NativeImage src = new NativeImage(90, 50, false); // trimmed to its middle 30 columns
        for (int y = 0; y < 50; y++)
            for (int x = 0; x < 90; x++)
                src.setPixel(x, y, x >= 30 && x < 60 ? 0xFFFF0000 : 0xFF0000FF);
        // Scale 2 gives a 128x64 canvas.
        NativeImage out = SkinFitter.fit(src, 2);
        assertEquals(128, out.getWidth());
        assertEquals(64, out.getHeight());
        int filled = 0;
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 128; x++)
                if (out.getPixel(x, y) != 0) {
                    assertEquals(0xFFFF0000, out.getPixel(x, y), x + "," + y);
                    filled++;
                }
        assertEquals(205 * 4, filled); // the 205 wing texels, each a 2x2 block
        assertEquals(0xFFFF0000, out.getPixel(45, 23)); // texel 22,11
        // Pixel 46,23 lies in texel 23,11, which must stay transparent.
        assertEquals(0, out.getPixel(46, 23));
    }
}
