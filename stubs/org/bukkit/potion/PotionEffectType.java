// Server API stand-in: no reachable registry serves it.
package org.bukkit.potion;

public enum PotionEffectType { NIGHT_VISION }
