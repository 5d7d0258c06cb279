// Stand-in for Fabric API's ClientTickEvents (stubs/).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/** Callbacks run by the game on every client tick. */
public final class ClientTickEvents {

    /** Runs at the end of each client tick. */
    public static final Event END_CLIENT_TICK = new Event();

    private ClientTickEvents() {
    }

    /** Gets the game at the end of a tick. */
    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    /** The registered callbacks of one tick event. */
    public static final class Event {

        private final List<EndTick> callbacks = new ArrayList<>();

        public void register(EndTick callback) {
            callbacks.add(callback);
        }

        /** Host: one tick has ended. */
        public void fire(Minecraft client) {
            callbacks.forEach(c -> c.onEndTick(client));
        }
    }
}
