// Stand-in for Minecraft's Util (stubs/): the platform prints what it would hand to the desktop.
package net.minecraft.util;

import java.net.URI;

/** Access to the operating system. */
public final class Util {

    private static final OS PLATFORM = new OS();

    private Util() {
    }

    public static OS getPlatform() {
        return PLATFORM;
    }

    /** The desktop that opens files and links. */
    public static final class OS {

        public void openUri(URI uri) {
            System.out.println("[platform] open " + uri);
        }
    }
}
