// Stand-in for Minecraft's TextureManager (stubs/): textures registered by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The game's textures; an id with no registered texture shows the vanilla one. */
public class TextureManager {

    private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

    public void register(Identifier id, DynamicTexture texture) {
        textures.put(id, texture);
    }

    /** The texture registered at {@code id}, or null for the vanilla one. */
    public DynamicTexture getTexture(Identifier id) {
        // Minecraft loads and registers missing ids; this stub returns null.
        return textures.get(id);
    }

    /**
     * Minecraft also closes the released texture; this stub only forgets it.
     */
    public void release(Identifier id) {
        textures.remove(id);
    }

    /** Host: a resource reload drops every registered texture. */
    public void reload() {
        textures.clear();
    }
}
