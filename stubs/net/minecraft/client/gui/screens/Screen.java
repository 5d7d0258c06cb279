// Stand-in for Minecraft's Screen (stubs/): a titled screen of buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A screen: its title, its size and the buttons that {@link #init()} adds. */
public abstract class Screen {

    public final Component title;
    public int width;
    public int height;
    protected final Font font = new Font();
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Adds this screen's buttons. */
    protected void init() {
    }

    /** Host: lays the screen out for a window of {@code width x height}. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Drops every button and runs {@link #init()} again. */
    protected void rebuildWidgets() {
        widgets.clear();
        init();
    }

    /** Host: the buttons on the screen. */
    public List<Button> children() {
        return widgets;
    }

    /** Draws the buttons. */
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        for (Button b : widgets)
            ctx.drawn.add("[" + b.getMessage().getString() + "]" + (b.active ? "" : " (inactive)"));
    }

    /** The mouse wheel turned; true when the screen used it. */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** Closes to the game. */
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(null);
    }

    /** Whether the game pauses while this screen is open. */
    public boolean isPauseScreen() {
        return true;
    }
}
