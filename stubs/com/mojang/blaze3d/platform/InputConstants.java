// Stand-in for Minecraft's InputConstants (stubs/): the key codes that the mod binds.
package com.mojang.blaze3d.platform;

/** Key codes: a letter key carries its upper-case character code. */
public final class InputConstants {

    public static final int KEY_G = 'G';

    private InputConstants() {
    }

    /** What kind of input a key code names. */
    public enum Type {
        KEYSYM
    }
}
