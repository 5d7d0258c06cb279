// Stand-in for Minecraft's Component (stubs/): plain text.
package net.minecraft.network.chat;

/** A text shown to the player. */
public record Component(String getString) {

    public static Component literal(String text) {
        return new Component(text);
    }
}
