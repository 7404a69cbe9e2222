// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration kept as YAML by SnakeYAML; item stacks are maps marked with "==". */
public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try {
            if (new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8)) instanceof Map<?, ?> root) {
                root.forEach((k, v) -> config.set(String.valueOf(k), fromYaml(v)));
            }
        } catch (Exception e) {
            // This stub logs load failures as a warning, while Bukkit logs them as severe.
            Bukkit.getLogger().warning("Cannot load " + file + ": " + e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(this)), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> map) {
            // Here any map with a "==" key becomes an ItemStack, whatever class it names, while
            // Bukkit deserializes the class that key names.
            if (map.containsKey("==")) return ItemStack.deserialize((Map<String, Object>) map);
            ConfigurationSection section = new ConfigurationSection();
            map.forEach((k, v) -> section.set(String.valueOf(k), fromYaml(v)));
            return section;
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ItemStack item) return item.serialize();
        if (value instanceof ConfigurationSection section) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : section.getKeys(false)) map.put(key, toYaml(section.get(key)));
            return map;
        }
        if (value instanceof List<?> list) return list.stream().map(YamlConfiguration::toYaml).toList();
        return value;
    }
}
