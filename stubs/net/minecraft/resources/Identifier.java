// Stand-in for Minecraft's Identifier (stubs/).
package net.minecraft.resources;

/** A namespaced resource id, equal by value. */
public record Identifier(String namespace, String path) {

    public static Identifier withDefaultNamespace(String path) {
        // Minecraft rejects invalid paths here; this stub doesn't check.
        return new Identifier("minecraft", path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
