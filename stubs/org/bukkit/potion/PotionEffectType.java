// Server API stand-in.
package org.bukkit.potion;

public enum PotionEffectType { NIGHT_VISION }
