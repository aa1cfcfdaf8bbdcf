// Server API stand-in: no reachable registry serves it.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType getType, int getDuration, int amplifier, boolean ambient,
        boolean hasParticles, boolean hasIcon) {}
