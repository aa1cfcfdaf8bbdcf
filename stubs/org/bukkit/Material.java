// Server API stand-in.
package org.bukkit;

public enum Material { MILK_BUCKET, LIME_DYE, GRAY_DYE, CLOCK, BARRIER, BOOK, RED_STAINED_GLASS_PANE }
