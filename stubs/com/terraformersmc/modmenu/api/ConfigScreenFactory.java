// Stand-in for Mod Menu's ConfigScreenFactory (stubs/).
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

/** Makes a mod's settings screen. */
@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {

    /** The settings screen, returning to {@code parent} when closed. */
    S create(Screen parent);
}
