// Stand-in for Minecraft 26.1's GoalSelector: runs goals by priority, one goal per flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /**
     * Every goal is rechecked on each call, and no flag can be disabled, unlike the real
     * selector's disableControlFlag.
     */
    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.goal.stop();
                w.running = false;
            }
        }
        for (Wrapped w : goals) {
            if (w.running || goals.stream().anyMatch(o -> o.running && o.conflicts(w) && (o.priority <= w.priority || !o.goal.isInterruptable()))
                    || !w.goal.canUse()) {
                continue;
            }
            for (Wrapped o : goals) {
                if (o.running && o.conflicts(w)) {
                    o.goal.stop();
                    o.running = false;
                }
            }
            w.goal.start();
            w.running = true;
        }
        for (Wrapped w : goals) {
            if (w.running) w.goal.tick();
        }
    }

    private static final class Wrapped {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private boolean conflicts(Wrapped other) {
            return this != other && !Collections.disjoint(goal.getFlags(), other.goal.getFlags());
        }
    }
}
