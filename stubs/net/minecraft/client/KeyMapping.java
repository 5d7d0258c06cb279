// Stand-in for Minecraft's KeyMapping (stubs/).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding that counts its presses until the mod consumes them. */
public class KeyMapping {

    private final int key;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.key = key;
    }

    /** True once for every press since the last call. */
    public boolean consumeClick() {
        if (clicks == 0)
            return false;
        clicks--;
        return true;
    }

    /** Host: the key the mapping is bound to. */
    public int key() {
        return key;
    }

    /** Host: the bound key was pressed. */
    public void click() {
        clicks++;
    }

    /** Where the Controls list shows a mapping. */
    public enum Category {
        MISC
    }
}
