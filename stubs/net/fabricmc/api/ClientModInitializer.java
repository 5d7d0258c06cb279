// Stand-in for Fabric Loader's ClientModInitializer (stubs/).
package net.fabricmc.api;

/** A mod's "client" entrypoint, called once when the game starts. */
public interface ClientModInitializer {

    void onInitializeClient();
}
