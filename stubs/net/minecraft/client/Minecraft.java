// Stand-in for Minecraft's client (stubs/): the game's screen holder and textures.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.texture.TextureManager;

/** The running game client. */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** Holds the open screen. */
    public final Gui gui = new Gui();
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }
}
