// Stand-in for Minecraft 26.1's net.minecraft.network.chat.Style: only the colour is kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color) {
    public static final Style EMPTY = new Style(null);

    public TextColor getColor() { return color; }
    public Style applyFormat(ChatFormatting formatting) { return new Style(TextColor.fromLegacyFormat(formatting)); }
}
