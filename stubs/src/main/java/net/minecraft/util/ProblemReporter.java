// Stand-in for Minecraft 26.1's net.minecraft.util.ProblemReporter.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {};
}
