// Stand-in for Minecraft's player: its profile and UUID.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public abstract class Player {
    private final GameProfile profile;

    /**
     * Minecraft's Player constructor also takes a level.
     */
    protected Player(GameProfile profile) {
        this.profile = profile;
    }

    public UUID getUUID() {
        return profile.id();
    }

    public GameProfile getGameProfile() {
        return profile;
    }
}
