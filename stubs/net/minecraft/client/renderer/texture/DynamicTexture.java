// Stand-in for Minecraft's DynamicTexture (stubs/): there is no GPU, so an upload keeps a checksum of the pixels.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture made from an image in memory. */
public class DynamicTexture {

    private final Supplier<String> label;
    private final NativeImage pixels;
    private long uploaded;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.label = label;
        this.pixels = pixels;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    /** Sends the pixels to the "GPU": keeps their checksum. */
    public void upload() {
        uploaded = 0;
        for (int y = 0; y < pixels.getHeight(); y++)
            for (int x = 0; x < pixels.getWidth(); x++)
                uploaded = uploaded * 31 + pixels.getPixel(x, y);
    }

    /** Host: what the game draws with this texture. */
    @Override
    public String toString() {
        return label.get() + " " + pixels.getWidth() + "x" + pixels.getHeight()
                + " sum " + Long.toHexString(uploaded);
    }
}
