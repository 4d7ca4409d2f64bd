// Stand-in for Minecraft 26.1's com.mojang.blaze3d.platform.SourceFactor.
package com.mojang.blaze3d.platform;

public enum SourceFactor { ONE, SRC_ALPHA }
