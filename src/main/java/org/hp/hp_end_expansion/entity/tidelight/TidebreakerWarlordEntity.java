/*
 * Runs a hostile boss mob whose combat is a server-side skill state machine (combo, slam, spin,
 * ram, guard, roar, surge, stagger), mirrored to clients through synced entity data. Each server
 * AI step counts down cooldowns, checks the target, starts the half-health roar, and then either
 * advances the running skill or picks a new one. start records the skill, start tick, locked aim
 * yaw and a sequence counter, and finish returns to idle with a cooldown. Per-skill tick methods
 * strike at fixed ages through hitCone, hitCircle and deal, which share hitIds. On the client, the
 * animation controller plays each skill's animation from the synced start tick.
 */
package org.hp.hp_end_expansion.entity.tidelight;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.AnimationTimeline;
import com.geckolib.animation.state.ControllerState;
import com.geckolib.loading.math.MolangQueries;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.hp.hp_end_expansion.config.CombatConfigs;
import org.slf4j.Logger;

public final class TidebreakerWarlordEntity extends Monster implements GeoEntity {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Read once from a JVM system property; when true, the skill lifecycle, hits and animation
     * state changes are logged.
     */
    private static final boolean DEBUG = Boolean.getBoolean("hp_end_expansion.debugTidebreakerWarlord");

    /**
     * Skill ids double as indexes into NAMES, LENGTH, COOLDOWN, ACTIONS and cooldowns, so all of
     * these arrays must keep the same order.
     */
    public static final int NONE = 0;
    public static final int COMBO = 1;
    public static final int SLAM = 2;
    public static final int SPIN = 3;
    public static final int RAM = 4;
    public static final int STAGGER = 5;
    public static final int GUARD = 6;
    public static final int ROAR = 7;
    public static final int SURGE = 8;

    private static final String[] NAMES = {"idle", "combo", "slam", "spin", "ram", "stagger", "guard", "roar", "surge"};
    /**
     * LENGTH is how many ticks each skill lasts, and tickSkill finishes it once age reaches this
     * value (a combo ends at age 46). COOLDOWN is set when the skill finishes, and STAGGER and
     * ROAR get none.
     */
    public static final int[] LENGTH = {0, 46, 50, 36, 46, 32, 34, 44, 50};
    private static final int[] COOLDOWN = {0, 50, 120, 90, 160, 0, 200, 0, 220};

    /**
     * Ages in ticks after the skill starts at which events fire. For example, surge geyser row i
     * erupts at SURGE_ERUPT + 2*i, which gives ages 18, 20, 22, 24, 26 and 28 for the six rows.
     */
    public static final int COMBO_SWEEP = 12;
    public static final int COMBO_HOOK = 20;
    public static final int COMBO_SMASH = 32;
    public static final int SLAM_IMPACT = 22;
    public static final int WAVE_START = 23;
    public static final int WAVE_END = 33;
    public static final int SPIN_START = 14;
    public static final int SPIN_END = 19;
    public static final int RAM_START = 18;
    public static final int RAM_END = 34;
    public static final int GUARD_START = 5;
    public static final int GUARD_COUNTER = 22;
    public static final int ROAR_PUSH = 12;
    public static final int SURGE_LOCK = 12;
    public static final int SURGE_SMASH = 16;
    public static final int SURGE_ERUPT = 18;

    public static final double SMASH_RADIUS = 1.8D;
    public static final double SLAM_RADIUS = 2.4D;
    public static final double WAVE_MAX = 8.0D;
    public static final double SPIN_RADIUS = 4.2D;
    public static final double RAM_LENGTH = 10.5D;
    public static final double ROAR_RADIUS = 6.0D;
    public static final int SURGE_LINES = 3;
    public static final int SURGE_COUNT = 6;
    public static final double SURGE_SPREAD = 24.0D;
    public static final double SURGE_START = 3.5D;
    public static final double SURGE_STEP = 1.8D;
    public static final double GEYSER_RADIUS = 1.0D;

    /**
     * Fixed modifier id, so that calling addOrUpdateTransientModifier again replaces the phase-two
     * speed bonus instead of stacking it.
     */
    private static final Identifier PHASE_SPEED = Identifier.fromNamespaceAndPath("hp_end_expansion", "tidebreaker_warlord_phase_speed");
    private static <T> EntityDataAccessor<T> data(EntityDataSerializer<T> serializer) { return SynchedEntityData.defineId(TidebreakerWarlordEntity.class, serializer); }
    /**
     * SKILL is the current skill id and START is the game time when it began. SEQUENCE goes up on
     * every start, so clients can tell a repeat of the same skill apart. GUARD_TIME is the game
     * time of the last blocked hit, and its default of −1000 makes guardHitAge large. YAW is the
     * locked aim direction and ENRAGED marks phase two.
     */
    private static final EntityDataAccessor<Integer> SKILL = data(EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> START = data(EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> SEQUENCE = data(EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> GUARD_TIME = data(EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> YAW = data(EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> ENRAGED = data(EntityDataSerializers.BOOLEAN);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.tidebreaker_warlord.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.tidebreaker_warlord.walk");
    private static final RawAnimation HURT = RawAnimation.begin().thenPlay("animation.tidebreaker_warlord.hurt");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("animation.tidebreaker_warlord.death");
    /**
     * Slot 0 reuses the looping idle animation, and every real skill plays its animation once.
     */
    private static final RawAnimation[] ACTIONS = new RawAnimation[NAMES.length];
    static {
        ACTIONS[NONE] = IDLE;
        for (int i = 1; i < NAMES.length; i++) ACTIONS[i] = RawAnimation.begin().thenPlay("animation.tidebreaker_warlord." + NAMES[i]);
    }

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * Ticks left before each skill may be chosen again, counted down each server AI step. Index 0
     * is never used.
     */
    private final int[] cooldowns = new int[NAMES.length];
    /**
     * Ids of entities already struck during the current skill. Cleared on every start and again
     * right after the slam impact.
     */
    private final Set<Integer> hitIds = new HashSet<>();
    /**
     * Ticks before chooseSkill may run again. It starts at 20, so a fresh warlord waits before its
     * first attack.
     */
    private int pause = 20;
    /**
     * Client-side record of the last SEQUENCE the animation handler reacted to. Since −1 differs
     * from the initial sequence 0, the first frame always resets the controller.
     */
    private int seenSequence = -1;
    /**
     * Consecutive AI steps without line of sight to the target. Passing 120 drops the target.
     */
    private int lostSight;
    /**
     * tickCount of the previous frontal hit. −100 makes sure the first hit starts a fresh count.
     */
    private int lastFrontHit = -100;
    private int frontHits;
    private int lastSkill;

    public TidebreakerWarlordEntity(EntityType<? extends TidebreakerWarlordEntity> type, Level level) {
        super(type, level);
        this.xpReward = 25;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 170.0D).add(Attributes.ARMOR, 10.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.27D).add(Attributes.ATTACK_DAMAGE, 10.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D).add(Attributes.KNOCKBACK_RESISTANCE, 0.9D);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); builder.define(SKILL, NONE); builder.define(START, 0); builder.define(SEQUENCE, 0); builder.define(GUARD_TIME, -1000); builder.define(YAW, 0.0F); builder.define(ENRAGED, false); }
    @Override protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8D) {
            // Wandering is allowed only while idle with no target, so it never moves the warlord
            // during a skill or a chase.
            @Override public boolean canUse() { return skill() == NONE && getTarget() == null && super.canUse(); }
            @Override public boolean canContinueToUse() { return skill() == NONE && getTarget() == null && super.canContinueToUse(); }
        });
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public int skill() { return entityData.get(SKILL); }
    public boolean enraged() { return entityData.get(ENRAGED); }
    public float aimYaw() { return entityData.get(YAW); }
    /**
     * Ticks since the synced START plus the partial tick. It is clamped at zero for when the local
     * clock is still behind the start tick.
     */
    public float skillAge(float partial) { return Math.max(0.0F, (int) level().getGameTime() - entityData.get(START) + partial); }
    /**
     * Not clamped. With the −1000 default the result is about game time + 1000, which reads as a
     * block that happened long ago.
     */
    public float guardHitAge(float partial) { return (int) level().getGameTime() - entityData.get(GUARD_TIME) + partial; }
    /**
     * forward and right follow the usual yaw convention. At yaw 0, forward is (0,0,1) and right is
     * (−1,0,0); at yaw 90, forward is (−1,0,0).
     */
    public Vec3 forward() { double angle = Math.toRadians(aimYaw()); return new Vec3(-Math.sin(angle), 0.0D, Math.cos(angle)); }
    public Vec3 right() { double angle = Math.toRadians(aimYaw()); return new Vec3(-Math.cos(angle), 0.0D, -Math.sin(angle)); }
    /**
     * Point 2.24 blocks ahead and 0.6 to the right of base along the locked aim, used as the slam
     * and combo-smash impact center.
     */
    public Vec3 hammerPoint(Vec3 base) { return base.add(forward().scale(2.24D)).add(right().scale(0.6D)); }

    public Vec3 geyser(Vec3 base, int line, int index) {
        double yaw = Math.toRadians(aimYaw() + (line - 1) * SURGE_SPREAD);
        double d = SURGE_START + SURGE_STEP * index;
        Vec3 p = base.add(-Math.sin(yaw) * d, 0.0D, Math.cos(yaw) * d);
        return new Vec3(p.x, groundY(p), p.z);
    }

    public int geyserErupt(int index) { return SURGE_ERUPT + 2 * index; }

    /**
     * Checks seven positions, from two blocks above p down to four below. It returns the Y of the
     * first non-colliding block that sits on a block with a sturdy top face, and falls back to p.y
     * when none is found.
     */
    private double groundY(Vec3 p) {
        BlockPos top = BlockPos.containing(p.x, p.y + 2.0D, p.z);
        for (int dy = 0; dy <= 6; dy++) {
            BlockPos pos = top.below(dy);
            BlockState below = level().getBlockState(pos.below());
            if (level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty() && below.isFaceSturdy(level(), pos.below(), Direction.UP)) return pos.getY();
        }
        return p.y;
    }

    /**
     * Runs on both sides. While a skill is active, the body, head and yaw are forced to the synced
     * aim, so look goals cannot turn the model mid-attack.
     */
    @Override public void tick() { super.tick(); if (skill() != NONE && !isDeadOrDying()) { setYRot(aimYaw()); yBodyRot = aimYaw(); yHeadRot = aimYaw(); } }
    /**
     * Order matters. Cooldowns and pause tick down first, then the target is checked. The roar
     * check comes before the skill tick and needs an idle warlord, so it fires as soon as any
     * running skill ends, even with no target. Each start returns so navigation does not resume
     * that step.
     */
    @Override protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (isDeadOrDying()) return;
        for (int i = 1; i < cooldowns.length; i++) if (cooldowns[i] > 0) cooldowns[i]--;
        if (pause > 0) pause--;
        LivingEntity target = getTarget();
        // Drops targets that can no longer be hit or that are beyond 32 blocks, which matches the
        // follow-range attribute.
        if (target != null && (!canHit(target) || distanceToSqr(target) > 32.0D * 32.0D)) { setTarget(null); target = null; }
        if (target != null) { if (hasLineOfSight(target)) lostSight = 0; else if (++lostSight > 120) { setTarget(null); target = null; } }
        if (!enraged() && skill() == NONE && getHealth() <= getMaxHealth() * 0.5F) { start(ROAR, target); return; }
        if (skill() != NONE) { tickSkill(target); return; }
        if (target == null) return;
        if (pause == 0) { int next = chooseSkill(target); if (next != NONE) { start(next, target); return; } }
        getNavigation().moveTo(target, 1.0D);
    }
    /**
     * Builds a list of skills allowed at the current range and off cooldown, then picks one at
     * random. For example, a target 4.0 blocks ahead with all cooldowns ready and no enrage allows
     * only SLAM, since COMBO needs ≤3.6 and SPIN needs ≤3.8 or behind.
     */
    private int chooseSkill(LivingEntity target) {
        double distance = distanceTo(target);
        Vec3 dir = target.position().subtract(position());
        dir = new Vec3(dir.x, 0.0D, dir.z).normalize();
        Vec3 look = Vec3.directionFromRotation(0.0F, getYRot());
        // Counts as behind when the flat direction is more than about 101° from body facing (dot <
        // −0.2) and the target is within 5 blocks.
        boolean behind = dir.dot(look) < -0.2D && distance <= 5.0D;
        boolean sight = hasLineOfSight(target);
        List<Integer> options = new ArrayList<>();
        if (distance <= 3.6D && cooldowns[COMBO] == 0) options.add(COMBO);
        if (distance <= 4.8D && cooldowns[SLAM] == 0) options.add(SLAM);
        if ((distance <= 3.8D || behind) && cooldowns[SPIN] == 0) options.add(SPIN);
        if (distance >= 5.0D && distance <= 14.0D && sight && cooldowns[RAM] == 0) options.add(RAM);
        if (enraged() && distance >= 4.0D && distance <= 16.0D && sight && cooldowns[SURGE] == 0) options.add(SURGE);
        if (options.isEmpty()) return NONE;
        // Drops the previous skill only when an alternative exists, so the same skill never runs
        // twice in a row unless it is the only option.
        if (options.size() > 1) options.remove(Integer.valueOf(lastSkill));
        return options.get(random.nextInt(options.size()));
    }
    /**
     * The yaw is first seeded from the current rotation, then snapped straight to the target with
     * an unlimited 360° turn. Reactive skills do not become lastSkill, so they never block a
     * repeat of the last attack.
     */
    private void start(int action, LivingEntity target) {
        entityData.set(YAW, getYRot());
        entityData.set(SKILL, action);
        entityData.set(START, (int) level().getGameTime());
        entityData.set(SEQUENCE, entityData.get(SEQUENCE) + 1);
        hitIds.clear(); getNavigation().stop();
        if (target != null) aim(target, 360.0F);
        if (action != STAGGER && action != ROAR && action != GUARD) lastSkill = action;
        if (DEBUG) LOGGER.info("TidebreakerWarlord skill started: entity={}, skill={}, target={}, distance={}, enraged={}", getId(), NAMES[action], targetId(target), targetDistance(target), enraged());
    }
    /**
     * Enraged cooldowns are scaled by 0.7 and rounded (a slam's 120 becomes 84). The idle pause is
     * 14 ticks, or 8 when enraged.
     */
    private void finish(int s) { int cooldown = COOLDOWN[s]; if (enraged()) cooldown = Math.round(cooldown * 0.7F); cooldowns[s] = cooldown; pause = 14; if (enraged()) pause = 8; entityData.set(SKILL, NONE); if (DEBUG) LOGGER.info("TidebreakerWarlord skill finished: entity={}, skill={}, cooldown={}", getId(), NAMES[s], cooldown); }
    /**
     * atan2(−dx, dz) is the inverse of forward(). approachDegrees limits each call's turn to
     * maxTurn degrees, and tracking uses 10 degrees per tick.
     */
    private void aim(LivingEntity target, float maxTurn) { Vec3 d = target.position().subtract(position()); float wanted = (float) Math.toDegrees(Math.atan2(-d.x, d.z)); entityData.set(YAW, Mth.approachDegrees(aimYaw(), wanted, maxTurn)); }

    /**
     * Each tick, navigation stops and horizontal velocity is zeroed, except during the ram's
     * charge window. Tracking windows let the aim follow the target until just before each strike
     * and then lock it, so the strike lands where it was aimed. STAGGER has no tick method; it
     * only holds still for 32 ticks.
     */
    private void tickSkill(LivingEntity target) {
        int s = skill(), age = (int) skillAge(0.0F); getNavigation().stop();
        if (s != RAM || age < RAM_START || age > RAM_END) setDeltaMovement(0.0D, getDeltaMovement().y, 0.0D);
        boolean tracking = false;
        if (s == COMBO) tracking = age < 10 || (age >= 14 && age < 19) || (age >= 22 && age < 30);
        else if (s == SLAM) tracking = age < 15; else if (s == SPIN) tracking = age < 8;
        else if (s == RAM) tracking = age < 15; else if (s == GUARD) tracking = age < GUARD_COUNTER;
        else if (s == SURGE) tracking = age < SURGE_LOCK;
        if (target != null && tracking) aim(target, 10.0F);
        if (s == COMBO) tickCombo(age); else if (s == SLAM) tickSlam(age);
        else if (s == SPIN) tickSpin(age); else if (s == RAM) { if (tickRam(age)) return; }
        else if (s == GUARD) tickGuard(age); else if (s == ROAR) tickRoar(age); else if (s == SURGE) tickSurge(age);
        if (age >= LENGTH[s]) finish(s);
    }
    /**
     * Three strikes at fixed ages: a cos70° cone (140° wide) at 4.2 blocks, a narrow cos30° hook
     * at 3.0 blocks, and a smash circle at the hammer point. Each strike age occurs only once, so
     * once=false still gives each target one hit per strike.
     */
    private void tickCombo(int age) { if (age == COMBO_SWEEP) { hitCone(4.2D, Math.cos(Math.toRadians(70.0D)), damage("comboSweepDamage"), 0.6D, 0.15D, false); playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.2F, 0.6F); } else if (age == COMBO_HOOK) { hitCone(3.0D, Math.cos(Math.toRadians(30.0D)), damage("comboHookDamage"), 0.5D, 0.1D, false); playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 1.1F, 0.7F); } else if (age == COMBO_SMASH) { hitCircle(hammerPoint(position()), SMASH_RADIUS, damage("comboSmashDamage"), 0.3D, 0.35D, false); playSound(SoundEvents.GENERIC_EXPLODE.value(), 0.7F, 1.4F); } }
    /**
     * Clearing hitIds after the impact lets the wave strike the same targets one more time. The
     * wave hits grounded entities inside a moving ring band. At age 28 the radius is 5.2, so the
     * band is 4.4 to 5.6 blocks, and each entity is hit at most once by the wave.
     */
    private void tickSlam(int age) { Vec3 center = hammerPoint(position()); if (age == SLAM_IMPACT) { hitCircle(center, SLAM_RADIUS, damage("slamDamage"), 0.5D, 0.45D, false); hitIds.clear(); playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.2F, 0.8F); } if (age >= WAVE_START && age <= WAVE_END) { double radius = waveRadius(age); int hits = 0; for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius + 1.0D, 2.0D, radius + 1.0D), this::canHit)) { double d = Math.hypot(e.getX() - center.x, e.getZ() - center.z); if (e.onGround() && !(d < radius - 0.8D) && !(d > radius + 0.4D) && !(Math.abs(e.getY() - center.y) > 1.2D) && !hitIds.contains(e.getId()) && deal(e, damage("waveDamage"), e.position().subtract(center), 0.5D, 0.3D)) hits++; } if (DEBUG && hits > 0) LOGGER.info("TidebreakerWarlord slam wave hit: entity={}, age={}, radius={}, hits={}", getId(), age, radius, hits); } }
    /**
     * Grows the ring linearly from SLAM_RADIUS to WAVE_MAX. Age 23 gives 2.4, age 28 gives 5.2,
     * age 33 and later give 8.0.
     */
    public static double waveRadius(float age) { float t = Mth.clamp((age - WAVE_START) / (float) (WAVE_END - WAVE_START), 0.0F, 1.0F); return SLAM_RADIUS + 5.6D * t; }
    /**
     * Checks every tick from 14 to 19, but once=true keeps each target to a single spin hit.
     */
    private void tickSpin(int age) { if (age == SPIN_START) playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.4F, 0.5F); if (age >= SPIN_START && age <= SPIN_END) hitCircle(position(), SPIN_RADIUS, damage("spinDamage"), 1.2D, 0.35D, true); }
    /**
     * Charges at 0.65 blocks per tick along the locked forward, sweeping a box in the move
     * direction. Each entity is hit once per ram. horizontalCollision reflects the previous move,
     * so walls count only from the tick after the charge starts. A wall hit puts RAM on cooldown
     * and starts a stagger.
     */
    private boolean tickRam(int age) { if (age == RAM_START) playSound(SoundEvents.RAVAGER_ROAR, 1.0F, 1.3F); if (age > RAM_START && age <= RAM_END && horizontalCollision) { if (DEBUG) LOGGER.info("TidebreakerWarlord ram hit wall: entity={}, age={}, pos={}", getId(), age, position()); playSound(SoundEvents.ANVIL_LAND, 1.0F, 0.6F); finish(RAM); start(STAGGER, null); return true; } if (age >= RAM_START && age <= RAM_END) { Vec3 move = forward().scale(0.65D); setDeltaMovement(move.x, getDeltaMovement().y, move.z); AABB box = getBoundingBox().inflate(0.5D).expandTowards(move); for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box, this::canHit)) if (!hitIds.contains(e.getId())) deal(e, damage("ramDamage"), forward(), 1.4D, 0.45D); } return false; }
    /**
     * The counter swing comes at the end of the guard window, as an 80° cone (cos40°) 3.6 blocks
     * deep.
     */
    private void tickGuard(int age) { if (age == GUARD_COUNTER) { hitCone(3.6D, Math.cos(Math.toRadians(40.0D)), damage("counterDamage"), 0.9D, 0.25D, false); playSound(SoundEvents.SHIELD_BLOCK.value(), 1.2F, 0.6F); } }
    /**
     * Enrage and the speed bonus apply at age 1, once. At age 12, targets within 6 blocks
     * horizontally are pushed outward by 1.1 and upward by 0.35 with no damage, and their velocity
     * is marked for sync.
     */
    private void tickRoar(int age) { if (age == 1 && !enraged()) { entityData.set(ENRAGED, true); applyPhaseSpeed(); if (DEBUG) LOGGER.info("TidebreakerWarlord entered phase two: entity={}, health={}", getId(), getHealth()); } if (age == ROAR_PUSH) { playSound(SoundEvents.RAVAGER_ROAR, 1.6F, 0.7F); for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(ROAR_RADIUS), this::canHit)) { Vec3 d = e.position().subtract(position()); if (d.horizontalDistance() > ROAR_RADIUS) continue; Vec3 push = new Vec3(d.x, 0.0D, d.z).normalize().scale(1.1D); e.setDeltaMovement(e.getDeltaMovement().add(push.x, 0.35D, push.z)); e.hurtMarked = true; } } }
    /**
     * Each row erupts across all three lines at once. An entity is hit when its center is within
     * 1.0 plus half its width of the geyser point and its feet are from 0.5 below to 2.5 above the
     * ground Y. Hits push straight up, and each target is struck at most once per surge.
     */
    private void tickSurge(int age) { if (age == SURGE_SMASH) playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.0F, 1.1F); for (int i = 0; i < SURGE_COUNT; i++) if (age == geyserErupt(i)) { for (int line = 0; line < SURGE_LINES; line++) { Vec3 p = geyser(position(), line, i); for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, new AABB(p, p).inflate(GEYSER_RADIUS + 0.5D, 2.5D, GEYSER_RADIUS + 0.5D), this::canHit)) if (!hitIds.contains(e.getId()) && !(Math.hypot(e.getX() - p.x, e.getZ() - p.z) > GEYSER_RADIUS + e.getBbWidth() * 0.5D) && !(e.getY() < p.y - 0.5D) && !(e.getY() > p.y + 2.5D)) deal(e, damage("surgeDamage"), Vec3.ZERO, 0.0D, 0.8D); } playSound(SoundEvents.GENERIC_SPLASH, 1.0F, 0.8F + i * 0.08F); } }

    /**
     * Range is measured to the target's edge (distance minus half width). Within 1.2 blocks the
     * angle test is skipped, so point-blank targets are hit from any side. Targets must also be
     * within 3 blocks vertically and visible.
     */
    private void hitCone(double range, double cosHalf, float damage, double knock, double up, boolean once) { Vec3 facing = forward(); int hits = 0; for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(range), this::canHit)) { Vec3 d = e.position().subtract(position()); Vec3 flat = new Vec3(d.x, 0.0D, d.z); double dist = flat.length() - e.getBbWidth() * 0.5D; if ((dist > range || Math.abs(d.y) > 3.0D) || (flat.length() > 1.2D && flat.normalize().dot(facing) < cosHalf) || (once && hitIds.contains(e.getId())) || !visible(e)) continue; if (deal(e, damage, flat, knock, up)) hits++; } if (DEBUG) LOGGER.info("TidebreakerWarlord cone resolved: entity={}, skill={}, age={}, range={}, hits={}", getId(), NAMES[skill()], (int) skillAge(0.0F), range, hits); }
    /**
     * Range is measured from center to the target's edge. The vertical band runs from 1.5 below to
     * 2.5 above center. The once flag only adds the hitIds filter, and knockback points away from
     * the center.
     */
    private void hitCircle(Vec3 center, double radius, float damage, double knock, double up, boolean once) { int hits = 0; for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius + 1.0D, 3.0D, radius + 1.0D), this::canHit)) { Vec3 d = e.position().subtract(center); if (Math.hypot(d.x, d.z) - e.getBbWidth() * 0.5D > radius || d.y < -1.5D || d.y > 2.5D || (once && hitIds.contains(e.getId())) || !visible(e)) continue; if (deal(e, damage, new Vec3(d.x, 0.0D, d.z), knock, up)) hits++; } if (DEBUG && (hits > 0 || !once)) LOGGER.info("TidebreakerWarlord circle resolved: entity={}, skill={}, age={}, radius={}, hits={}", getId(), NAMES[skill()], (int) skillAge(0.0F), radius, hits); }
    /**
     * The id is recorded before hurting, so a refused hit still counts as struck. Resetting
     * invulnerableTime lets hits in quick succession land. A near-zero push gives vertical lift
     * only, and false means no knockback was applied.
     */
    private boolean deal(LivingEntity e, float damage, Vec3 push, double knock, double up) { hitIds.add(e.getId()); e.invulnerableTime = 0; if (!e.hurtOrSimulate(damageSources().mobAttack(this), damage)) return false; Vec3 dir = Vec3.ZERO; if (push.lengthSqr() > 1.0E-4D) dir = push.normalize().scale(knock); e.setDeltaMovement(e.getDeltaMovement().add(dir.x, up, dir.z)); e.hurtMarked = true; if (DEBUG) LOGGER.info("TidebreakerWarlord damage applied: entity={}, skill={}, target={}, damage={}", getId(), NAMES[skill()], e.getId(), damage); return true; }
    /**
     * Casts from 1.2 blocks above the feet to the target's box center, ignoring fluids. The target
     * counts as visible only if the ray ends within 0.1 block of that center.
     */
    private boolean visible(LivingEntity e) { Vec3 from = position().add(0.0D, 1.2D, 0.0D), to = e.getBoundingBox().getCenter(); return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getLocation().distanceToSqr(to) < 0.01D; }
    /**
     * Also used as the filter for entity searches and target checks. It excludes self, dead
     * entities, allies, other warlords, and creative or spectator players.
     */
    private boolean canHit(LivingEntity e) { return e != this && e.isAlive() && !isAlliedTo(e) && !(e instanceof TidebreakerWarlordEntity) && !(e instanceof Player p && (p.isCreative() || p.isSpectator())); }
    private static float damage(String key) { return CombatConfigs.TIDEBREAKER_WARLORD.damage(key); }
    /**
     * ADD_MULTIPLIED_BASE adds 15% of base speed: 0.27 × 0.15 = 0.0405, so the base value becomes
     * about 0.3105 before other modifiers.
     */
    private void applyPhaseSpeed() { AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED); if (speed != null) speed.addOrUpdateTransientModifier(new AttributeModifier(PHASE_SPEED, 0.15D, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)); }

    /**
     * The roar makes the warlord immune unless the damage bypasses invulnerability. Slam recovery
     * (age 24–40) and stagger take extra damage. A frontal hit (within 60° of body facing) during
     * guard age 5–21 is reduced and stamped into GUARD_TIME. Two accepted frontal hits less than
     * 40 ticks apart (100 then 130, for example) start GUARD if idle and off cooldown.
     */
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (level().isClientSide()) return super.hurtServer(level, source, amount);
        int s = skill(), age = (int) skillAge(0.0F);
        if (s == ROAR && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        if ((s == SLAM && age >= 24 && age <= 40) || s == STAGGER) amount *= (float) CombatConfigs.TIDEBREAKER_WARLORD.value("punishMultiplier");
        boolean front = false; Vec3 from = source.getSourcePosition();
        if (from != null) { Vec3 d = from.subtract(position()); d = new Vec3(d.x, 0.0D, d.z); if (d.lengthSqr() > 1.0E-4D) front = d.normalize().dot(Vec3.directionFromRotation(0.0F, getYRot())) > Math.cos(Math.toRadians(60.0D)); }
        if (s == GUARD && age >= GUARD_START && age < GUARD_COUNTER && front) { amount *= (float) CombatConfigs.TIDEBREAKER_WARLORD.value("guardMultiplier"); entityData.set(GUARD_TIME, (int) level().getGameTime()); playSound(SoundEvents.SHIELD_BLOCK.value(), 1.0F, 0.8F); if (DEBUG) LOGGER.info("TidebreakerWarlord guard blocked: entity={}, age={}, amount={}", getId(), age, amount); }
        boolean accepted = super.hurtServer(level, source, amount);
        if (accepted && !isDeadOrDying() && source.getEntity() instanceof LivingEntity attacker && canHit(attacker)) { setTarget(attacker); lostSight = 0; if (front) { if (tickCount - lastFrontHit < 40) frontHits++; else frontHits = 1; lastFrontHit = tickCount; } if (frontHits >= 2 && skill() == NONE && cooldowns[GUARD] == 0) { frontHits = 0; start(GUARD, attacker); } }
        return accepted;
    }

    /**
     * Only the phase flag is written here, so a reloaded warlord comes back idle with every
     * cooldown ready.
     */
    @Override public void addAdditionalSaveData(ValueOutput tag) { super.addAdditionalSaveData(tag); tag.putBoolean("Enraged", enraged()); }
    /**
     * Transient modifiers are not saved, so the speed bonus is applied again when the enraged flag
     * is restored.
     */
    @Override public void readAdditionalSaveData(ValueInput tag) { super.readAdditionalSaveData(tag); if (tag.getBooleanOr("Enraged", false)) { entityData.set(ENRAGED, true); applyPhaseSpeed(); } }
    /**
     * Keeps the corpse for 40 ticks, then the server broadcasts the entity event and removes it as
     * killed.
     */
    @Override protected void tickDeath() { deathTime++; if (deathTime >= 40 && !level().isClientSide() && !isRemoved()) { level().broadcastEntityEvent(this, (byte) 60); remove(RemovalReason.KILLED); } }

    /**
     * Checks run in priority order: death, then skill, hurt, walk and idle. A new SEQUENCE resets
     * the controller so a repeated skill restarts from frame zero. Walk speed is horizontal
     * movement per tick divided by 0.13 and clamped to 0.6–1.8, so 0.26 per tick plays at 1.8.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { controllers.add(new SyncedController(this, state -> { if (isDeadOrDying()) return state.setAndContinue(DEATH); int sequence = entityData.get(SEQUENCE); if (seenSequence != sequence) { seenSequence = sequence; state.controller().reset(); if (DEBUG) LOGGER.info("TidebreakerWarlord animation state received: entity={}, sequence={}, skill={}", getId(), sequence, NAMES[skill()]); } if (skill() != NONE) { state.controller().setAnimationSpeed(1.0D); return state.setAndContinue(ACTIONS[skill()]); } if (hurtTime > 0) { state.controller().setAnimationSpeed(1.0D); return state.setAndContinue(HURT); } double speed = new Vec3(getX() - xo, 0.0D, getZ() - zo).length(); if (state.isMoving() && speed > 0.01D) { state.controller().setAnimationSpeed(Mth.clamp(speed / 0.13D, 0.6D, 1.8D)); return state.setAndContinue(WALK); } state.controller().setAnimationSpeed(1.0D); return state.setAndContinue(IDLE); })); }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Debug-log helpers that show "none" and −1 when there is no target.
     */
    private static String targetId(LivingEntity target) { return target == null ? "none" : String.valueOf(target.getId()); }
    private double targetDistance(LivingEntity target) { return target == null ? -1.0D : distanceTo(target); }

    /** Pins skill animations to the synced skill start tick so the client frame matches the server's timing. */
    private static final class SyncedController extends AnimationController<TidebreakerWarlordEntity> {
        /**
         * Registers under the name "action" with zero transition ticks, so animation changes snap
         * without blending.
         */
        SyncedController(TidebreakerWarlordEntity entity, AnimationStateHandler<TidebreakerWarlordEntity> handler) { super("action", 0, handler); }
        /**
         * When a skill is playing, the timeline time is replaced with the synced skill age in
         * seconds; an age of 22.5 ticks, for example, gives 1.125 s. The rebuilt state keeps the
         * captured previous point, additive flag, easing, render state and query values, and
         * replaces only the current point and the transition timing.
         */
        @Override public ControllerState extractControllerState(TidebreakerWarlordEntity entity, GeoRenderState state, AnimatableManager<TidebreakerWarlordEntity> manager, MolangQueries.Actor<TidebreakerWarlordEntity> actor, GeoModel<TidebreakerWarlordEntity> model) {
            ControllerState captured = super.extractControllerState(entity, state, manager, actor, model);
            AnimationTimeline timeline = getTimeline();
            if (captured == null || timeline == null || entity.skill() == NONE || entity.isDeadOrDying()) return captured;
            double time = entity.skillAge(state.getPartialTick()) / 20.0D;
            setTimelineTime(time);
            AnimationPoint point = timeline.createAnimationPoint(time, captured.animationPoint(), captured.easingOverride());
            return new ControllerState(point, captured.prevAnimationPoint(), timeline.getTransitionTime(time), timeline.getTransitionLength(), captured.additive(), captured.easingOverride(), captured.renderState(), captured.queryValues());
        }
    }
}
