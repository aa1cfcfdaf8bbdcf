// Server API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML document whose values are reached by dotted paths through nested sections. */
public class YamlConfiguration {
    private Map<Object, Object> root = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration y = new YamlConfiguration();
        try (reader) {
            Map<Object, Object> m = new Yaml().load(reader);
            if (m != null) y.root = m;
        } catch (IOException ignored) {
        }
        return y;
    }

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /**
     * A null value is kept as a key here, whereas Bukkit's set with null removes the path.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<Object, Object> node = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<Object, Object>) node.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        }
        node.put(keys[keys.length - 1], value);
    }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null ? def : v.toString();
    }

    public int getInt(String path, int def) { return (int) getLong(path, def); }

    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) for (Object o : list) if (o != null) out.add(o.toString());
        return out;
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dump(root), StandardCharsets.UTF_8);
    }
}
