package com.example.elytraskins;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

/**
 * Entrypoint for the {@code client} environment only.
 */
public class ElytraSkinsClient implements ClientModInitializer {

    public static final String MOD_ID = "elytraskins";

    /** The keybind that opens the picker screen (defaults to "G"). */
    private static KeyMapping openKey;

    /** Counts client ticks between checks that our elytra texture is still registered. */
    private static int tickCounter = 0;

    @Override
    public void onInitializeClient() {
        SkinManager.init();

        openKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.elytraskins.open",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_G,
                KeyMapping.Category.MISC));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every press queued since the last tick; each one replaces the open screen, so
            // several quick presses still leave just one picker open.
            while (openKey.consumeClick()) {
                client.gui.setScreen(new SkinScreen());
            }
            // Animation advances on every tick, independently of the slower re-registration check
            // below.
            SkinManager.tickAnimation();
            // At 20 ticks per second, 40 ticks gives one texture check about every 2 seconds.
            if (++tickCounter >= 40) { // ~every 2 seconds
                tickCounter = 0;
                SkinManager.tick();
            }
        });
    }
}
