// Stand-in for Minecraft's Gui (stubs/): which screen is open, in a GUI-scaled window.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

/** The game's on-screen interface. */
public class Gui {

    /** The window's size after GUI scaling. */
    public static final int WIDTH = 427, HEIGHT = 240;

    /** The open screen, or null while playing. */
    public Screen screen;

    /** Opens {@code screen} (null closes it) and lays it out for the window. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null)
            screen.init(WIDTH, HEIGHT);
    }
}
