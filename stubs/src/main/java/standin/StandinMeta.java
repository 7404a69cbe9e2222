// Stand-in for the Paper server's item meta: display name, lore, flags, enchantments, and for books and
// shulker boxes their stored enchantments and contents.
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class StandinMeta implements ItemMeta, Cloneable {

    /** Names and lore are saved as section-sign text, hex colours included. */
    static final LegacyComponentSerializer TEXT = LegacyComponentSerializer.builder()
            .hexColors().useUnusualXRepeatedCharacterHexFormat().build();

    private Component name;
    private List<Component> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /** The meta for a new stack of the type, null for air. */
    public static StandinMeta create(Material type) {
        if (type.isAir()) return null;
        if (type == Material.ENCHANTED_BOOK) return new Book();
        if (type.name().endsWith("SHULKER_BOX")) return new Shulker();
        return new StandinMeta();
    }

    @Override
    public boolean hasDisplayName() { return name != null; }

    @Override
    public Component displayName() { return name; }

    @Override
    public void displayName(Component name) { this.name = name; }

    @Override
    public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void lore(List<Component> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void addItemFlags(ItemFlag... flags) { this.flags.addAll(List.of(flags)); }

    @Override
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    @Override
    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored, so any level is stored. Bukkit adds a level outside the
        // enchantment's start and maximum level only when the flag is true, and it returns whether
        // it added the enchantment.
        enchants.put(enchantment, level);
    }

    @Override
    public StandinMeta clone() {
        try {
            StandinMeta copy = (StandinMeta) super.clone();
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.lore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandinMeta m && o.getClass() == getClass() && Objects.equals(name, m.name)
                && Objects.equals(lore, m.lore) && flags.equals(m.flags) && enchants.equals(m.enchants);
    }

    @Override
    public int hashCode() { return Objects.hash(name, lore, enchants); }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (name != null) map.put("name", TEXT.serialize(name));
        if (lore != null) map.put("lore", lore.stream().map(TEXT::serialize).toList());
        if (!flags.isEmpty()) map.put("flags", flags.stream().map(Enum::name).toList());
        if (!enchants.isEmpty()) map.put("enchants", keys(enchants));
        return map;
    }

    @SuppressWarnings("unchecked")
    public void load(Map<String, Object> map) {
        if (map.get("name") instanceof String s) name = TEXT.deserialize(s);
        if (map.get("lore") instanceof List<?> l) lore = l.stream().map(s -> (Component) TEXT.deserialize((String) s)).toList();
        if (map.get("flags") instanceof List<?> l) l.forEach(f -> flags.add(ItemFlag.valueOf((String) f)));
        if (map.get("enchants") instanceof Map<?, ?> m) enchants = enchantments((Map<String, Integer>) m);
    }

    static Map<String, Integer> keys(Map<Enchantment, Integer> enchants) {
        Map<String, Integer> map = new LinkedHashMap<>();
        enchants.forEach((e, level) -> map.put(e.getKey().getKey(), level));
        return map;
    }

    static Map<Enchantment, Integer> enchantments(Map<String, Integer> keys) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        keys.forEach((k, level) -> map.put(Enchantment.getByKey(NamespacedKey.minecraft(k)), level));
        return map;
    }

    /** An enchanted book's meta: its enchantments are stored, not applied. */
    static class Book extends StandinMeta implements EnchantmentStorageMeta {

        private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

        @Override
        public Map<Enchantment, Integer> getStoredEnchants() { return new LinkedHashMap<>(stored); }

        @Override
        public void addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            stored.put(enchantment, level);
        }

        @Override
        public Book clone() {
            Book copy = (Book) super.clone();
            copy.stored = new LinkedHashMap<>(stored);
            return copy;
        }

        @Override
        public boolean equals(Object o) { return super.equals(o) && stored.equals(((Book) o).stored); }

        @Override
        public int hashCode() { return super.hashCode(); }

        @Override
        public Map<String, Object> serialize() {
            Map<String, Object> map = super.serialize();
            if (!stored.isEmpty()) map.put("stored-enchants", keys(stored));
            return map;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void load(Map<String, Object> map) {
            super.load(map);
            if (map.get("stored-enchants") instanceof Map<?, ?> m) stored = enchantments((Map<String, Integer>) m);
        }
    }

    /** A shulker box's meta, which is also the box block state holding its 27 slots. */
    static class Shulker extends StandinMeta implements BlockStateMeta, ShulkerBox {

        private StandinInventory contents = new StandinInventory(null, 27, null);

        @Override
        public BlockState getBlockState() { return this; }

        @Override
        public Inventory getInventory() { return contents; }

        @Override
        public Shulker clone() {
            Shulker copy = (Shulker) super.clone();
            copy.contents = new StandinInventory(null, 27, null);
            for (int i = 0; i < 27; i++) copy.contents.setItem(i, contents.getItem(i) == null ? null : contents.getItem(i).clone());
            return copy;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            for (int i = 0; i < 27; i++) {
                ItemStack a = contents.getItem(i);
                ItemStack b = ((Shulker) o).contents.getItem(i);
                if (a == null ? b != null : !a.isSimilar(b) || a.getAmount() != b.getAmount()) return false;
            }
            return true;
        }

        @Override
        public int hashCode() { return super.hashCode(); }

        @Override
        public Map<String, Object> serialize() {
            Map<String, Object> map = super.serialize();
            List<Object> items = new ArrayList<>();
            for (ItemStack item : contents.getContents()) items.add(item == null ? null : item.serialize());
            map.put("contents", items);
            return map;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void load(Map<String, Object> map) {
            super.load(map);
            if (map.get("contents") instanceof List<?> items) {
                for (int i = 0; i < items.size() && i < 27; i++) {
                    if (items.get(i) instanceof Map<?, ?> m) contents.setItem(i, ItemStack.deserialize((Map<String, Object>) m));
                }
            }
        }
    }
}
