package com.example.elytraskins;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Tells the Mod Menu mod how to open this mod's settings: the factory builds
 * {@link SkinScreen} with Mod Menu's own screen passed in as the parent, so the
 * Done button returns you there.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor that takes a parent Screen fits the factory's one-argument shape, so Mod
        // Menu's screen becomes the picker's parent.
        return SkinScreen::new;
    }
}
