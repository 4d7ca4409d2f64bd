/*
 * Loads each boss's combat numbers once, when the class first initialises, from a flat JSON object
 * on the classpath into an immutable map from name to double. Looking up a key that is not there
 * throws.
 */
package org.hp.hp_end_expansion.config;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Combat numbers of the bosses, read from {@code data/hp_end_expansion/combat/<boss>.json}.
 */
public final class CombatConfigs {
    public static final Config TIDEBREAKER_WARLORD = load("tidebreaker_warlord");

    private CombatConfigs() {
    }

    private static Config load(String name) {
        String path = "data/hp_end_expansion/combat/" + name + ".json";
        // A missing resource leaves `in` null, and building the reader on it then throws instead
        // of giving an empty config.
        try (InputStream in = CombatConfigs.class.getClassLoader().getResourceAsStream(path)) {
            Map<String, Double> values = new HashMap<>();
            // Every top-level value must read as a double, or loading throws and class
            // initialisation fails.
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                    .forEach(entry -> values.put(entry.getKey(), entry.getValue().getAsDouble()));
            return new Config(name, Map.copyOf(values));
        } catch (IOException e) {
            throw new UncheckedIOException("Unreadable combat config " + path, e);
        }
    }

    public record Config(String name, Map<String, Double> values) {
        /**
         * Narrows the stored double to float for damage values.
         */
        public float damage(String key) {
            return (float) value(key);
        }

        public double value(String key) {
            Double value = values.get(key);
            // Absent keys throw, with the message naming boss and key as name.key, instead of
            // falling back to zero.
            if (value == null) {
                throw new IllegalArgumentException("Missing combat value " + name + "." + key);
            }
            return value;
        }
    }
}
