// Stand-in for Minecraft's Font (stubs/): nothing is drawn, so it holds no glyphs.
package net.minecraft.client.gui;

/** The font that screens draw their text with. */
public class Font {
}
