// Stand-in for Minecraft 26.1's net.minecraft.client.gui.screens.Screen: an open menu.
package net.minecraft.client.gui.screens;

public class Screen {}
