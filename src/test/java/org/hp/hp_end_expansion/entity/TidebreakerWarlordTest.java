/*
 * Drives the warlord boss in a fresh TestWorld for each test and checks its fight. It covers
 * targeting, walking and skill use against the player, phase two at low health and how that
 * survives a save and load, the guard raised after two frontal hits, the stagger after ramming a
 * wall, and removal after death. spawn places a warlord on the floor with or without AI. animation
 * reads the name of the action controller's current animation. hitFromFront deals melee damage
 * sourced from the player. A static listener collects every damage amount whose source is a
 * warlord, so a test can compare the hits with the configured values.
 */
package org.hp.hp_end_expansion.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.geckolib.animation.RawAnimation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.hp.hp_end_expansion.TestWorld;
import org.hp.hp_end_expansion.config.CombatConfigs;
import org.hp.hp_end_expansion.entity.tidelight.TidebreakerWarlordEntity;
import org.hp.hp_end_expansion.registry.ModEntities;
import org.junit.jupiter.api.Test;

class TidebreakerWarlordTest {
    /**
     * The list is static and gathers hits from every test in the class, so the test that reads it
     * clears it first.
     */
    private static final List<Float> PLAYER_DAMAGE = new ArrayList<>();

    static {
        // Records the amount of every incoming damage whose source entity is a warlord, whatever
        // the victim is.
        NeoForge.EVENT_BUS.addListener(LivingIncomingDamageEvent.class, event -> {
            if (event.getSource().getEntity() instanceof TidebreakerWarlordEntity) PLAYER_DAMAGE.add(event.getAmount());
        });
    }

    private final TestWorld world = new TestWorld();

    private TidebreakerWarlordEntity spawn(double z, boolean ai) {
        TidebreakerWarlordEntity warlord = ModEntities.TIDEBREAKER_WARLORD.get().create(world.level, EntitySpawnReason.COMMAND);
        warlord.snapTo(0.5, 1.0, z);
        // With ai false the warlord takes no actions of its own, and only direct hits and ticks
        // change its state.
        warlord.setNoAi(!ai);
        world.level.addFreshEntity(warlord);
        return warlord;
    }

    private String animation(TidebreakerWarlordEntity warlord) {
        // The render state is created only for its effect on the warlord's animation state; the
        // returned state is discarded before the action controller is read.
        Minecraft.getInstance().entityRenderDispatcher.getRenderer(warlord).createRenderState(warlord, 0.0F);
        RawAnimation current = warlord.getAnimatableInstanceCache().getManagerForId(warlord.getId())
                .getAnimationControllers().get("action").getCurrentRawAnimation();
        return current.getAnimationStages().getFirst().animationName();
    }

    private void hitFromFront(TidebreakerWarlordEntity warlord, float amount) {
        // Clears the hurt cooldown so hits made one right after another all apply.
        warlord.invulnerableTime = 0;
        warlord.hurtServer(world.level, world.level.damageSources().mobAttack(world.player), amount);
    }

    @Test
    void fightsThePlayerWithItsConfiguredSkills() {
        PLAYER_DAMAGE.clear();
        world.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200.0);
        world.player.setHealth(200.0F);
        // The player has 200 health and stands 10 blocks away on z, so the warlord must walk to
        // it, and its hits can be summed against the lost health.
        world.player.snapTo(0.5, 1.0, 10.5);
        TidebreakerWarlordEntity warlord = spawn(0.5, true);
        assertEquals("animation.tidebreaker_warlord.idle", animation(warlord));
        world.tick(10);
        assertSame(world.player, warlord.getTarget());
        assertTrue(warlord.getZ() > 1.0, "it walks to its target");
        assertEquals("animation.tidebreaker_warlord.walk", animation(warlord));
        int ticks = 0;
        while (warlord.skill() == TidebreakerWarlordEntity.NONE && ticks++ < 100) world.tick(1);
        int skill = warlord.skill();
        assertNotEquals(TidebreakerWarlordEntity.NONE, skill);
        assertTrue(animation(warlord).startsWith("animation.tidebreaker_warlord."));
        assertFalse(animation(warlord).endsWith("idle") || animation(warlord).endsWith("walk"));
        // Ticks one past the skill's length, which LENGTH holds indexed by skill id.
        world.tick(TidebreakerWarlordEntity.LENGTH[skill] + 1);
        assertNotEquals(skill, warlord.skill(), "the skill finished and is cooling down");

        assertFalse(PLAYER_DAMAGE.isEmpty(), "its hits landed");
        // Each recorded hit must equal one of the seven configured damage values, and the player's
        // health must have dropped by exactly their sum. No other damage can therefore have
        // reached the player.
        List<Float> configured = List.of("comboSweepDamage", "comboHookDamage", "comboSmashDamage", "slamDamage", "waveDamage",
                "spinDamage", "ramDamage").stream().map(CombatConfigs.TIDEBREAKER_WARLORD::damage).toList();
        assertTrue(configured.containsAll(PLAYER_DAMAGE), PLAYER_DAMAGE.toString());
        assertEquals(200.0F - PLAYER_DAMAGE.stream().reduce(0.0F, Float::sum), world.player.getHealth(), 0.001F);
    }

    @Test
    void roarsIntoPhaseTwoAtHalfHealthAndKeepsItThroughSaving() {
        TidebreakerWarlordEntity warlord = spawn(0.5, true);
        // The base speed is read before phase two, to check the 15 percent boost against it.
        double speed = warlord.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // Setting health to 85 is enough for the roar to begin within two ticks.
        warlord.setHealth(85.0F);
        world.tick(2);
        assertEquals(TidebreakerWarlordEntity.ROAR, warlord.skill());
        assertTrue(warlord.enraged());
        assertEquals(speed * 1.15, warlord.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-9);
        // During ROAR a 10-point frontal hit is absorbed entirely, but 5 points from the generic
        // kill source still land, taking health from 85 to 80.
        hitFromFront(warlord, 10.0F);
        assertEquals(85.0F, warlord.getHealth(), "no damage while roaring");
        warlord.invulnerableTime = 0;
        warlord.hurtServer(world.level, world.level.damageSources().genericKill(), 5.0F);
        assertEquals(80.0F, warlord.getHealth());

        // Saves without an id tag and loads the data into a second warlord, spawned without AI at
        // z 5.5. The enraged state and the speed boost must return from the saved data alone.
        TagValueOutput saved = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        warlord.saveWithoutId(saved);
        TidebreakerWarlordEntity loaded = spawn(5.5, false);
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, saved.buildResult()));
        assertTrue(loaded.enraged());
        assertEquals(speed * 1.15, loaded.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-9);
    }

    @Test
    void twoFrontalHitsRaiseTheGuardWhichSoftensFrontalHits() {
        // The player stands 3 blocks in front, at z 3.5 against the warlord's z 0.5, so its hits
        // come from the front.
        world.player.snapTo(0.5, 1.0, 3.5);
        TidebreakerWarlordEntity warlord = spawn(0.5, false);
        hitFromFront(warlord, 1.0F);
        assertEquals(TidebreakerWarlordEntity.NONE, warlord.skill());
        // After 30 ticks a second frontal hit raises GUARD, where the first alone did not.
        world.tick(30);
        hitFromFront(warlord, 1.0F);
        assertEquals(TidebreakerWarlordEntity.GUARD, warlord.skill());
        // Waits GUARD_START ticks so the guard is in effect before the measured hit. With
        // guardMultiplier m, a hit of 10 then costs 10 × m health.
        world.tick(TidebreakerWarlordEntity.GUARD_START);
        float health = warlord.getHealth();
        hitFromFront(warlord, 10.0F);
        assertEquals(health - 10.0F * (float) CombatConfigs.TIDEBREAKER_WARLORD.value("guardMultiplier"), warlord.getHealth(), 0.001F);
    }

    @Test
    void ramIntoAWallStaggersAndStaggerTakesPunishingDamage() {
        // A 7-block-wide stone wall at z 4 stands between the warlord at z 0.5 and the player at z
        // 9.5.
        for (int x = -3; x <= 3; x++) {
            world.level.setBlockAndUpdate(new BlockPos(x, 1, 4), Blocks.STONE.defaultBlockState());
        }
        world.player.snapTo(0.5, 1.0, 9.5);
        TidebreakerWarlordEntity warlord = spawn(0.5, true);
        int ticks = 0;
        while (warlord.skill() != TidebreakerWarlordEntity.STAGGER && ticks++ < 120) world.tick(1);
        assertEquals(TidebreakerWarlordEntity.STAGGER, warlord.skill(), "the ram ended against the wall");
        float health = warlord.getHealth();
        hitFromFront(warlord, 10.0F);
        // With punishMultiplier m, a frontal hit of 10 on a staggered warlord costs 10 × m health.
        assertEquals(health - 10.0F * (float) CombatConfigs.TIDEBREAKER_WARLORD.value("punishMultiplier"), warlord.getHealth(), 0.001F);
    }

    @Test
    void isRemovedFortyTicksAfterDeath() {
        TidebreakerWarlordEntity warlord = spawn(0.5, false);
        warlord.hurtServer(world.level, world.level.damageSources().genericKill(), 1000.0F);
        // The warlord is still present 39 ticks after death, and the 40th tick removes it.
        world.tick(39);
        assertFalse(warlord.isRemoved());
        world.tick(1);
        assertTrue(warlord.isRemoved());
    }
}
