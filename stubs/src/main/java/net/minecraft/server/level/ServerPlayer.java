// Stand-in for Minecraft 26.1's net.minecraft.server.level.ServerPlayer: a player in a server level.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameType gameMode) {
        super(level, gameMode);
    }
}
