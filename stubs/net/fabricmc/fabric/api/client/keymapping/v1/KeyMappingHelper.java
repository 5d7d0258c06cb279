// Stand-in for Fabric API's KeyMappingHelper (stubs/): the game's list of key mappings.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

/** Adds a mod's key mappings to the game. */
public final class KeyMappingHelper {

    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.add(mapping);
        return mapping;
    }

    /** Host: a key was pressed; every mapping bound to it gets a click. */
    public static void press(int key) {
        MAPPINGS.stream().filter(m -> m.key() == key).forEach(KeyMapping::click);
    }
}
