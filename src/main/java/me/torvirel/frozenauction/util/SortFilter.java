/*
 * Defines the sort orders offered by the auction browser and the My Listings view, and the
 * category filter that decides which materials appear under each browser tab.
 * FilterCategory.matches sends each category to one private helper, and the helpers classify a
 * Bukkit Material by suffixes of its enum name plus explicit lists of constants. BLOCKS is
 * computed last in meaning: it keeps only block materials that no other category claims. Nothing
 * is stored between calls, so matches can be called in any order and as often as needed.
 */
package me.torvirel.frozenauction.util;

import org.bukkit.Material;

/**
 * Acts only as a holder for the three nested enums; it has no fields or methods of its own.
 */
public class SortFilter {

    /** Sort modes available in the browser. */
    public enum BrowserSort {
        NEWEST_FIRST,
        OLDEST_FIRST,
        MOST_EXPENSIVE,
        CHEAPEST
    }

    /** Sort modes available in My Listings. */
    public enum ListingsSort {
        MOST_EXPENSIVE,
        CHEAPEST,
        MOST_TIME_LEFT,
        LEAST_TIME_LEFT
    }

    /** Item category filters for the browser. */
    public enum FilterCategory {
        /**
         * ALL is the only constant that accepts every material without consulting a helper.
         */
        ALL,
        BLOCKS,
        TOOLS,
        FOOD,
        COMBAT,
        POTIONS,
        BOOKS,
        INGREDIENTS,
        UTILITIES;

        /**
         * ALL returns before the switch, so the switch handles only the eight concrete categories.
         * Some materials pass more than one category; for example TIPPED_ARROW is true for both
         * COMBAT and POTIONS.
         */
        public boolean matches(Material mat) {
            if (this == ALL) return true;
            return switch (this) {
                case BLOCKS -> isBlock(mat);
                case TOOLS -> isTool(mat);
                // FOOD relies on Bukkit's edibility flag instead of a list, and the same flag
                // keeps edible materials out of BLOCKS.
                case FOOD -> mat.isEdible();
                case COMBAT -> isCombat(mat);
                case POTIONS -> isPotion(mat);
                case BOOKS -> isBook(mat);
                case INGREDIENTS -> isIngredient(mat);
                case UTILITIES -> isUtility(mat);
                // A switch expression over an enum must cover every constant, and ALL has no case
                // of its own, so this arm is required; it cannot be reached because ALL already
                // returned above.
                default -> false;
            };
        }

        // ── Category helpers ──────────────────────────────────────────────────

        private boolean isBlock(Material mat) {
            // A material counts as a block only when it is a placeable block and no other category
            // claims it. For example, CHEST is a block but is listed in isUtility, so it matches
            // UTILITIES and not BLOCKS. Adding a material to any other helper therefore removes it
            // from BLOCKS automatically.
            return mat.isBlock()
                    && !mat.isEdible()
                    && !isCombat(mat)
                    && !isTool(mat)
                    && !isPotion(mat)
                    && !isBook(mat)
                    && !isIngredient(mat)
                    && !isUtility(mat);
        }

        private boolean isTool(Material mat) {
            // Suffix checks cover every tier of a tool at once. DIAMOND_PICKAXE ends in _PICKAXE,
            // and NETHERITE_HOE ends in _HOE.
            String n = mat.name();
            return n.endsWith("_PICKAXE")
                    || n.endsWith("_AXE")
                    || n.endsWith("_SHOVEL")
                    || n.endsWith("_HOE")
                    || mat == Material.FISHING_ROD
                    || mat == Material.FLINT_AND_STEEL
                    || mat == Material.SHEARS
                    || mat == Material.COMPASS
                    || mat == Material.CLOCK
                    || mat == Material.SPYGLASS
                    || mat == Material.BRUSH
                    || mat == Material.CARROT_ON_A_STICK
                    || mat == Material.WARPED_FUNGUS_ON_A_STICK;
        }

        private boolean isCombat(Material mat) {
            String n = mat.name();
            // The armor suffixes match every material of each piece, such as IRON_HELMET or
            // NETHERITE_BOOTS. The explicit constants cover combat items whose names share no
            // common suffix.
            return n.endsWith("_SWORD")
                    || n.endsWith("_HELMET")
                    || n.endsWith("_CHESTPLATE")
                    || n.endsWith("_LEGGINGS")
                    || n.endsWith("_BOOTS")
                    || mat == Material.BOW
                    || mat == Material.CROSSBOW
                    || mat == Material.TRIDENT
                    || mat == Material.SHIELD
                    || mat == Material.ARROW
                    || mat == Material.SPECTRAL_ARROW
                    || mat == Material.TIPPED_ARROW
                    || mat == Material.MACE
                    || mat == Material.TOTEM_OF_UNDYING;
        }

        private boolean isPotion(Material mat) {
            // TIPPED_ARROW appears here and in isCombat, so it shows under both the POTIONS and
            // COMBAT tabs.
            return mat == Material.POTION
                    || mat == Material.SPLASH_POTION
                    || mat == Material.LINGERING_POTION
                    || mat == Material.TIPPED_ARROW;
        }

        private boolean isBook(Material mat) {
            // Only these five exact constants count as books; no name pattern is used.
            return mat == Material.BOOK
                    || mat == Material.WRITTEN_BOOK
                    || mat == Material.WRITABLE_BOOK
                    || mat == Material.ENCHANTED_BOOK
                    || mat == Material.KNOWLEDGE_BOOK;
        }

        private boolean isIngredient(Material mat) {
            // The suffixes catch whole families at once, for example IRON_INGOT, GOLD_NUGGET and
            // REDSTONE-free names like NETHERITE_SCRAP are not caught, while the explicit list
            // adds ingredients such as BLAZE_ROD and NETHER_WART whose names fit no suffix.
            String n = mat.name();
            return n.endsWith("_INGOT")
                    || n.endsWith("_NUGGET")
                    || n.endsWith("_DUST")
                    || n.endsWith("_SHARD")
                    || n.endsWith("_GEM")
                    || mat == Material.BLAZE_ROD
                    || mat == Material.BLAZE_POWDER
                    || mat == Material.GHAST_TEAR
                    || mat == Material.ENDER_PEARL
                    || mat == Material.ENDER_EYE
                    || mat == Material.MAGMA_CREAM
                    || mat == Material.FERMENTED_SPIDER_EYE
                    || mat == Material.SPIDER_EYE
                    || mat == Material.STRING
                    || mat == Material.GUNPOWDER
                    || mat == Material.GLOWSTONE_DUST
                    || mat == Material.REDSTONE
                    || mat == Material.NETHER_WART
                    || mat == Material.PHANTOM_MEMBRANE
                    || mat == Material.RABBIT_FOOT
                    || mat == Material.DRAGON_BREATH
                    || mat == Material.SHULKER_SHELL
                    || mat == Material.SLIME_BALL
                    || mat == Material.PRISMARINE_CRYSTALS
                    || mat == Material.PRISMARINE_SHARD
                    || mat == Material.NAUTILUS_SHELL
                    || mat == Material.HEART_OF_THE_SEA
                    || mat == Material.HONEYCOMB
                    || mat == Material.AMETHYST_SHARD
                    || mat == Material.ECHO_SHARD
                    || mat == Material.BREEZE_ROD
                    || mat == Material.RABBIT_HIDE
                    || mat == Material.LEATHER
                    || mat == Material.FEATHER
                    || mat == Material.BONE
                    || mat == Material.BONE_MEAL
                    || mat == Material.INK_SAC
                    || mat == Material.GLOW_INK_SAC
                    || mat == Material.FLINT
                    || mat == Material.SUGAR
                    || mat == Material.COCOA_BEANS
                    || mat == Material.WHEAT
                    || mat == Material.WHEAT_SEEDS
                    || mat == Material.PUMPKIN_SEEDS
                    || mat == Material.MELON_SEEDS
                    || mat == Material.BEETROOT_SEEDS;
        }

        private boolean isUtility(Material mat) {
            String n = mat.name();
            // contains is used for spawn eggs so any ZOMBIE_SPAWN_EGG-style name matches. The
            // _MINECART suffix covers variants like HOPPER_MINECART, while plain MINECART needs
            // its own check because it has no underscore before the word. Likewise _SHULKER_BOX
            // catches dyed boxes such as RED_SHULKER_BOX, and the undyed SHULKER_BOX is listed
            // separately. Several entries, such as HOPPER, BEACON and TNT, are blocks, and
            // matching them here removes them from BLOCKS.
            return n.contains("SPAWN_EGG")
                    || n.endsWith("_MINECART")
                    || mat == Material.MINECART
                    || mat == Material.CHEST_MINECART
                    || mat == Material.SADDLE
                    || mat == Material.LEAD
                    || mat == Material.NAME_TAG
                    || mat == Material.ELYTRA
                    || mat == Material.EXPERIENCE_BOTTLE
                    || mat == Material.WATER_BUCKET
                    || mat == Material.LAVA_BUCKET
                    || mat == Material.BUCKET
                    || mat == Material.POWDER_SNOW_BUCKET
                    || mat == Material.AXOLOTL_BUCKET
                    || mat == Material.COD_BUCKET
                    || mat == Material.SALMON_BUCKET
                    || mat == Material.TROPICAL_FISH_BUCKET
                    || mat == Material.PUFFERFISH_BUCKET
                    || mat == Material.TADPOLE_BUCKET
                    || mat == Material.HOPPER
                    || mat == Material.BEACON
                    || mat == Material.LODESTONE
                    || mat == Material.RECOVERY_COMPASS
                    || mat == Material.BUNDLE
                    || mat == Material.FIREWORK_ROCKET
                    || mat == Material.ENDER_CHEST
                    || mat == Material.CHEST
                    || mat == Material.TRAPPED_CHEST
                    || mat == Material.SHULKER_BOX
                    || n.endsWith("_SHULKER_BOX")
                    || mat == Material.ARMOR_STAND
                    || mat == Material.ITEM_FRAME
                    || mat == Material.GLOW_ITEM_FRAME
                    || mat == Material.PAINTING
                    || mat == Material.TNT
                    || mat == Material.BELL
                    || mat == Material.CONDUIT
                    || mat == Material.DRAGON_EGG
                    || mat == Material.END_CRYSTAL
                    || mat == Material.NETHER_STAR;
        }
    }
}
