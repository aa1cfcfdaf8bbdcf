// Server API stand-in.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType getType, int getDuration, int amplifier, boolean ambient,
        boolean hasParticles, boolean hasIcon) {}
