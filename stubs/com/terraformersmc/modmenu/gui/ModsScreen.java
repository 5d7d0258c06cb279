// Stand-in for Mod Menu's list of mods (stubs/): a Configure button for each mod with a settings screen.
package com.terraformersmc.modmenu.gui;

import java.util.Map;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Mod Menu's screen. */
public class ModsScreen extends Screen {

    public ModsScreen() {
        super(Component.literal("Mods"));
    }

    @Override
    protected void init() {
        for (Map.Entry<String, Object> mod : FabricLoader.getInstance().getEntrypoints("modmenu")) {
            ConfigScreenFactory<?> factory = ((ModMenuApi) mod.getValue()).getModConfigScreenFactory();
            if (factory != null)
                addRenderableWidget(Button.builder(Component.literal("Configure " + mod.getKey()),
                        b -> Minecraft.getInstance().gui.setScreen(factory.create(this))).build());
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).build());
    }
}
