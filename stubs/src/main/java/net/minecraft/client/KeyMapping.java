// Stand-in for Minecraft 26.1's net.minecraft.client.KeyMapping: held state and queued presses.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public boolean isDown() { return down; }

    public void setDown(boolean down) {
        // A press also queues a click; Minecraft's setDown only sets the held state.
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
