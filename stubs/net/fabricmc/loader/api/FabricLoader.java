// Stand-in for Fabric Loader (stubs/): reads fabric.mod.json and creates its entrypoints.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The loader that started the game and its mods. */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of(".");
    /** Entrypoint key -> (mod name, entrypoint instance). */
    private final Map<String, List<Map.Entry<String, Object>>> entrypoints = new HashMap<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game folder, as given by --gameDir. */
    public Path getGameDir() {
        return gameDir;
    }

    /** Host: reads every fabric.mod.json on the class path and creates its entrypoints. */
    public void load(Path gameDir) throws IOException, ReflectiveOperationException {
        this.gameDir = gameDir;
        for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                String name = mod.get("name").getAsString();
                for (Map.Entry<String, JsonElement> key : mod.getAsJsonObject("entrypoints").entrySet()) {
                    for (JsonElement cls : key.getValue().getAsJsonArray()) {
                        // Each value must be a plain class name with a no-argument constructor.
                        // Fabric Loader also takes objects with an adapter, and member references.
                        Object instance = Class.forName(cls.getAsString()).getDeclaredConstructor().newInstance();
                        entrypoints.computeIfAbsent(key.getKey(), k -> new ArrayList<>())
                                .add(Map.entry(name, instance));
                    }
                }
            }
        }
    }

    /** Host: the entrypoints created for {@code key}, each with its mod's name. */
    public List<Map.Entry<String, Object>> getEntrypoints(String key) {
        return entrypoints.getOrDefault(key, List.of());
    }
}
