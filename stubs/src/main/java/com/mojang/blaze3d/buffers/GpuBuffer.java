// Stand-in for Minecraft 26.1's com.mojang.blaze3d.buffers.GpuBuffer: records its size and whether it is closed.
package com.mojang.blaze3d.buffers;

public class GpuBuffer implements AutoCloseable {
    public static final int USAGE_VERTEX = 32;
    public static final int USAGE_INDEX = 64;
    private final long size;
    private boolean closed;

    public GpuBuffer(long size) {
        this.size = size;
    }

    public long size() { return size; }
    public boolean isClosed() { return closed; }
    @Override public void close() { closed = true; }
}
