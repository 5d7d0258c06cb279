// Stand-in for Mod Menu's ModMenuApi (stubs/).
package com.terraformersmc.modmenu.api;

/** A mod's "modmenu" entrypoint. */
public interface ModMenuApi {

    /** Builds the mod's settings screen, or null when it has none. */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
