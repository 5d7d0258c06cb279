// Stand-in for Minecraft's NativeImage (stubs/): an ARGB image held in memory, read by javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** A picture of ARGB pixels. */
public class NativeImage implements AutoCloseable {

    private final int width;
    private final int height;
    private int[] pixels;

    /** A fully transparent image of {@code width x height}. */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        // useCalloc is ignored and pixels always start as transparent zeros; the game leaves
        // memory uncleared when it is false.
        this.pixels = new int[width * height];
    }

    /** Decodes a PNG; throws IOException when the bytes are no image. */
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null)
            throw new IOException("not an image");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight(), false);
        img.getRGB(0, 0, out.width, out.height, out.pixels, 0, out.width);
        return out;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The ARGB colour at {@code x, y}. */
    public int getPixel(int x, int y) {
        return pixels[index(x, y)];
    }

    /** Sets the ARGB colour at {@code x, y}. */
    public void setPixel(int x, int y, int argb) {
        pixels[index(x, y)] = argb;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException(x + "," + y + " is outside " + width + "x" + height);
        return y * width + x;
    }

    @Override
    public void close() {
        pixels = null; // released: any later use fails, as in the game
    }
}
