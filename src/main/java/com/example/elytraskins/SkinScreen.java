package com.example.elytraskins;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

/**
 * The skin picker, a Minecraft-style scrolling list. Lists every PNG found in
 * {@code .minecraft/elytraskins}; click a row to wear it.
 * The list scrolls (mouse wheel or the up/down arrows), so any number of skins
 * fits the window with nothing hidden.
 */
public class SkinScreen extends Screen {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int GREY = 0xFFAAAAAA;
    private static final int TRACK = 0x66000000; // scrollbar track
    private static final int THUMB = 0xFFBBBBBB; // scrollbar thumb

    /**
     * Row n sits at LIST_TOP + n*ROW_H; 20-pixel buttons leave a 2-pixel gap between rows.
     */
    private static final int ROW_H = 22; // LIST_TOP + n*ROW_H

    private static final int LIST_W = 200;

    private static final int LIST_TOP = 58; // leaves room for the title + the Vanilla button

    private final Screen parent;

    /** First visible row index into SkinManager.skins() */
    private int scroll = 0;

    private int listBottom;
    private int visibleRows;
    private int listX;
    private int totalRows;

    /**
     * Used by the keybind; with no parent, closing returns to the game and the screen doesn't
     * pause.
     */
    public SkinScreen() {
        this(null);
    }

    public SkinScreen(Screen parent) {
        super(Component.literal("Elytra Skins"));

        this.parent = parent;
    }

    @Override
    protected void init() {
        // init also runs on every rebuildWidgets, so each click, scroll and Refresh rescans the
        // folder.
        SkinManager.rescan(); // pick up files just dropped into the folder
        List<String> all = SkinManager.skins();
        totalRows = all.size();

        listX = width / 2 - LIST_W / 2;

        int bottomRowY = height - 28;
        int statusY = bottomRowY - 14;
        // At height 240, bottomRowY is 212, statusY is 198, listBottom is 192, and (192-58)/22
        // gives 6 visible rows. listBottom always leaves room for at least one row.
        listBottom = Math.max(LIST_TOP + ROW_H, statusY - 6);
        visibleRows = Math.max(1, (listBottom - LIST_TOP) / ROW_H);

        // keep the window valid (e.g. selecting a skin can shrink the list)
        scroll = Math.max(0, Math.min(scroll, maxScroll()));

        // "Vanilla" (top priority)
        addRenderableWidget(Button.builder(
                Component.literal(SkinManager.selected() == null ? "> Vanilla <" : "Vanilla"),
                b -> {
                    SkinManager.select(null);
                    // Rebuilt so the "> <" markers move to the new choice.
                    rebuildWidgets();
                })
                .pos(listX, 32).size(LIST_W, 20).build());

        // the visible window of skin rows
        int end = Math.min(all.size(), scroll + visibleRows);
        int y = LIST_TOP;
        // Buttons exist only for the visible window; scrolling rebuilds them for the new slice.
        for (int i = scroll; i < end; i++) {
            String name = all.get(i);
            boolean active = name.equals(SkinManager.selected());
            addRenderableWidget(Button.builder(
                    Component.literal((active ? "> " : "") + pretty(name) + (active ? " <" : "")),
                    b -> {
                        SkinManager.select(name);
                        rebuildWidgets();
                    })
                    .pos(listX, y).size(LIST_W, 20).build());
            y += ROW_H;
        }

        // scrollbar arrows (only meaningful when the list overflows)
        int maxScroll = maxScroll();
        if (maxScroll > 0) {
            int ax = listX + LIST_W + 10;
            Button up = Button.builder(Component.literal("\u25B2"), b -> {
                scroll = Math.max(0, scroll - 1);
                rebuildWidgets();
            }).pos(ax, LIST_TOP).size(16, 20).build();
            // Disabled at the top so it can't be clicked past row 0.
            up.active = scroll > 0;
            addRenderableWidget(up);
            Button down = Button.builder(Component.literal("\u25BC"), b -> {
                // No upper clamp here: the button is inactive at maxScroll, and init clamps scroll
                // again.
                scroll = scroll + 1;
                rebuildWidgets();
            }).pos(ax, listBottom - 20).size(16, 20).build();
            down.active = scroll < maxScroll;
            addRenderableWidget(down);
        }

        // bottom buttons
        addRenderableWidget(Button
                .builder(Component.literal("Open Folder"),
                        b -> Util.getPlatform().openUri(SkinManager.folder().toUri()))
                .pos(listX - 20, bottomRowY).size(90, 20).build());
        addRenderableWidget(Button
                .builder(Component.literal("Refresh"), b -> {
                    // Rebuilding reruns init, which rescans the folder.
                    rebuildWidgets();
                }).pos(listX + 75, bottomRowY).size(70, 20).build());
        addRenderableWidget(Button
                .builder(Component.literal("Done"), b -> onClose())
                .pos(listX + LIST_W - 50, bottomRowY).size(70, 20).build());
    }

    /** "aurora-drift@3.png" -> "aurora-drift" (strip extension and the animation suffix). */
    private static String pretty(String fileName) {
        String s = fileName.toLowerCase().endsWith(".png") ? fileName.substring(0, fileName.length() - 4) : fileName;
        int at = s.lastIndexOf('@');
        if (at > 0 && s.substring(at + 1).chars().allMatch(Character::isDigit))
            s = s.substring(0, at);
        return s;
    }

    private int maxScroll() {
        // Zero when every row fits, which hides the arrows and the scrollbar.
        return Math.max(0, totalRows - visibleRows);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        super.extractRenderState(ctx, mouseX, mouseY, delta);

        ctx.centeredText(font, title, width / 2, 15, WHITE);

        // With no skins, only the hint is drawn; the scrollbar and status line are skipped.
        if (totalRows == 0) {
            ctx.centeredText(font,
                    Component.literal("No skins found. Put images in:"),
                    width / 2, height / 2 - 10, WHITE);
            ctx.centeredText(font,
                    Component.literal(SkinManager.folder().toString()),
                    width / 2, height / 2 + 2, GREY);
            return;
        }

        // thin scrollbar track + thumb next to the list
        int maxScroll = maxScroll();
        if (maxScroll > 0) {
            int tx = listX + LIST_W + 3;
            int th = listBottom - LIST_TOP;
            ctx.fill(tx, LIST_TOP, tx + 4, listBottom, TRACK);
            // Thumb height is proportional to the visible share, at least 16: 6 of 12 rows in a
            // 132-pixel track gives 66.
            int thumbH = Math.max(16, th * visibleRows / totalRows);
            // Thumb moves linearly, from the top at scroll 0 to the bottom at maxScroll.
            int thumbY = LIST_TOP + (th - thumbH) * scroll / maxScroll;
            ctx.fill(tx, thumbY, tx + 4, thumbY + thumbH, THUMB);
        }

        // status line (above the bottom buttons)
        String sel = SkinManager.selected();
        String status = sel == null ? "Using the vanilla texture"
                : "Wearing: " + pretty(sel);
        // Shown 1-based, e.g. "(7-12 of 12)".
        if (maxScroll > 0) // show which slice is visible, MC-style
            status += "   (" + (scroll + 1) + "-" + Math.min(totalRows, scroll + visibleRows)
                    + " of " + totalRows + ")";
        ctx.centeredText(font, Component.literal(status),
                width / 2, height - 42, GREY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int max = maxScroll();
        // Returning false leaves the event unhandled when the list already fits.
        if (max == 0)
            return false; // nothing to scroll
        int before = scroll;
        // wheel up (positive) -> scroll toward the top
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(verticalAmount)));
        if (scroll != before)
            rebuildWidgets();
        return true;
    }

    @Override
    public void onClose() {

        // A null parent closes the screen and returns to the game.
        Minecraft.getInstance().gui.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Pauses only when opened from another screen, such as Mod Menu's; the keybind-opened
        // picker doesn't pause.
        return this.parent != null;
    }
}
