// Stand-in for Minecraft's GuiGraphicsExtractor (stubs/): collects what a screen draws as lines of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** What a screen draws in one frame. */
public class GuiGraphicsExtractor {

    /** Host: the texts and widgets drawn, in order. */
    public final List<String> drawn = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add(text.getString());
    }

    /** A filled rectangle; no pixels are kept. */
    public void fill(int x0, int y0, int x1, int y1, int color) {
    }
}
