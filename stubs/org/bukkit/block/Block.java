// Server API stand-in.
package org.bukkit.block;

public class Block {
    private byte blockLight;
    private byte skyLight;

    public byte getLightFromBlocks() { return blockLight; }
    public byte getLightFromSky() { return skyLight; }

    /**
     * Bukkit's Block has no light setter.
     */
    public void setLight(int blockLight, int skyLight) {
        this.blockLight = (byte) blockLight;
        this.skyLight = (byte) skyLight;
    }
}
