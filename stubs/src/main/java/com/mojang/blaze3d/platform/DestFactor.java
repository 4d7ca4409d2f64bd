// Stand-in for Minecraft 26.1's com.mojang.blaze3d.platform.DestFactor.
package com.mojang.blaze3d.platform;

public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA }
