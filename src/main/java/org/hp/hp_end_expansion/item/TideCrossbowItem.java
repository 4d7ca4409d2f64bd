/*
 * Turns a crossbow into a magazine: holding use charges rounds one after another, and each
 * finished charge either fills the empty chamber or, when the chamber is already full, is appended
 * to a reserve list kept in a custom data component. The use action never fires a shot. Instead,
 * shootLoaded calls performShooting, and after the vanilla shot empties the chamber the first
 * reserved round is moved in. The chamber and reserve together are capped by the floor of the
 * holder's crossbow capacity attribute, which restoreCapacityModifier can re-supply from the held
 * stack. Arrows it creates are tagged for other tide items, and a static event handler cancels
 * arrow damage aimed at a holder.
 */
package org.hp.hp_end_expansion.item;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.hp.hp_end_expansion.registry.ModTidelight;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Repeating crossbow that keeps extra charged rounds in reserve, up to the holder's crossbow capacity.
 */
@EventBusSubscriber(modid = "hp_end_expansion")
public final class TideCrossbowItem extends CrossbowItem {
    /**
     * Identifier of the crossbow-capacity modifier: restoreCapacityModifier treats the attribute
     * as supplied whenever a modifier with this id is present, and copies only the held stack's
     * modifier bearing this id.
     */
    public static final Identifier CAPACITY_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("hp_end_expansion", "tide_crossbow_capacity");
    private static final Logger LOGGER = LogUtils.getLogger();

    public TideCrossbowItem(Properties properties) {
        super(properties);
    }

    /**
     * Cancels the whole hit, rather than reducing it, on the server only. This happens when the
     * source is tagged as projectile damage, its direct entity is an arrow other than a thrown
     * trident, and the target holds a tide crossbow in either hand.
     */
    @SubscribeEvent
    public static void onArrowDamage(LivingIncomingDamageEvent event) {
        LivingEntity holder = event.getEntity();
        if (holder.level().isClientSide() || !event.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
            return;
        }
        // Tridents share the arrow base class, so they are excluded by name and still deal their
        // damage.
        if (!(event.getSource().getDirectEntity() instanceof AbstractArrow arrow)
                || arrow instanceof ThrownTrident) {
            return;
        }
        if (!(holder.getMainHandItem().getItem() instanceof TideCrossbowItem)
                && !(holder.getOffhandItem().getItem() instanceof TideCrossbowItem)) {
            return;
        }

        event.setCanceled(true);
        LOGGER.debug("Tide crossbow arrow immunity: holder={}, arrow={}, damage={}",
                holder.getId(), arrow.getId(), event.getAmount());
    }

    /**
     * Counts one for a charged chamber plus one per reserved entry. For example, a charged chamber
     * with two reserved entries gives 3, and an empty chamber with no reserve component gives 0.
     */
    public static int loadedRounds(ItemStack stack) {
        return (isCharged(stack) ? 1 : 0)
                + stack.getOrDefault(ModTidelight.CROSSBOW_RESERVE.get(), List.<ChargedProjectiles>of())
                .size();
    }

    /**
     * Floors the attribute, so a value of 2.9 allows two rounds. An entity without the attribute
     * gets 0, which blocks loading entirely because loadedRounds is never below 0.
     */
    public static int capacity(LivingEntity entity) {
        return entity.getAttribute(ModTidelight.CROSSBOW_CAPACITY) == null
                ? 0
                : (int) Math.floor(entity.getAttributeValue(ModTidelight.CROSSBOW_CAPACITY));
    }

    /**
     * Runs on the server only, and does nothing when the attribute is missing or already has a
     * modifier with CAPACITY_MODIFIER_ID. Otherwise it adds the held crossbow's own modifier as a
     * transient one.
     */
    public static void restoreCapacityModifier(LivingEntity entity) {
        if (entity.level().isClientSide()) {
            return;
        }
        AttributeInstance capacity = entity.getAttribute(ModTidelight.CROSSBOW_CAPACITY);
        if (capacity == null || capacity.getModifier(CAPACITY_MODIFIER_ID) != null) {
            return;
        }

        // The main hand is checked first; once a hand supplies the modifier, the method returns
        // and the offhand is skipped.
        for (EquipmentSlot slot : List.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND)) {
            ItemStack stack = entity.getItemBySlot(slot);
            if (!(stack.getItem() instanceof TideCrossbowItem)) {
                continue;
            }
            stack.forEachModifier(slot, (attribute, modifier) -> {
                // Re-checking for null inside the loop keeps a second matching entry on the same
                // stack from being added after the first.
                if (attribute.value() == ModTidelight.CROSSBOW_CAPACITY.value()
                        && modifier.id().equals(CAPACITY_MODIFIER_ID)
                        && capacity.getModifier(CAPACITY_MODIFIER_ID) == null) {
                    capacity.addTransientModifier(modifier);
                    LOGGER.debug("Tide crossbow capacity modifier restored: entity={}, slot={}, amount={}",
                            entity.getId(), slot, modifier.amount());
                }
            });
            if (capacity.getModifier(CAPACITY_MODIFIER_ID) != null) {
                return;
            }
        }
    }

    /**
     * The main hand wins when both hands hold a tide crossbow; null means neither hand does.
     */
    public static @Nullable InteractionHand heldHand(Player player) {
        if (player.getMainHandItem().getItem() instanceof TideCrossbowItem) {
            return InteractionHand.MAIN_HAND;
        }
        if (player.getOffhandItem().getItem() instanceof TideCrossbowItem) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }

    /**
     * Only begins charging. A full magazine returns CONSUME without starting use, and missing ammo
     * returns FAIL.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (loadedRounds(stack) >= capacity(player)) {
            return InteractionResult.CONSUME;
        }
        if (player.getProjectile(stack).isEmpty()) {
            return InteractionResult.FAIL;
        }

        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * Doing nothing on release drops vanilla's load-on-release step; rounds are loaded from
     * onUseTick instead.
     */
    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return false;
    }

    @Override
    public boolean useOnRelease(ItemStack stack) {
        return false;
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int timeLeft) {
        // Stops charging once the magazine is full or ammo runs out, checked on every tick on both
        // sides.
        if (loadedRounds(stack) >= capacity(entity) || entity.getProjectile(stack).isEmpty()) {
            entity.stopUsingItem();
            return;
        }

        // Ticks held so far: for example, a use duration of 28 with timeLeft 3 gives 25.
        int usedTicks = getUseDuration(stack, entity) - timeLeft;
        // Until the charge time elapses, the vanilla per-tick crossbow behaviour runs unchanged.
        if (usedTicks < getChargeDuration(stack, entity)) {
            super.onUseTick(level, entity, stack, timeLeft);
            return;
        }

        // Read before the use is stopped, so the same hand can be restarted.
        InteractionHand hand = entity.getUsedItemHand();
        // Only the server loads; the client skips straight to restarting the use.
        if (!level.isClientSide()) {
            boolean loaded = loadRound(stack, entity);
            LOGGER.debug("Tide crossbow continuous reload: entity={}, loaded={}, rounds={}, capacity={}",
                    entity.getId(), loaded, loadedRounds(stack), capacity(entity));
            // Ending use when this round failed, or when it filled the magazine or used the last
            // ammo, avoids a restart that would charge for nothing.
            if (!loaded || loadedRounds(stack) >= capacity(entity) || entity.getProjectile(stack).isEmpty()) {
                entity.stopUsingItem();
                return;
            }
        }

        // Restart the use so the next round begins charging right away.
        entity.stopUsingItem();
        entity.startUsingItem(hand);
    }

    /**
     * Loads one round and reports whether the count grew. It refuses off the server, for a dead
     * entity, for a stack of another item, or when the magazine is full.
     */
    public boolean loadRound(ItemStack stack, LivingEntity entity) {
        Level level = entity.level();
        if (!(level instanceof ServerLevel) || !entity.isAlive()
                || stack.getItem() != this || loadedRounds(stack) >= capacity(entity)) {
            return false;
        }

        int loadedBefore = loadedRounds(stack);
        // Earlier chamber contents, restored in the finally block even if draw throws.
        ChargedProjectiles current = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        // Clear the chamber temporarily so draw() fills it; a new round then moves into the reserve.
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        try {
            List<ItemStack> drawn = draw(stack, entity.getProjectile(stack), entity);
            // An empty draw leaves the chamber empty, so the count check below reports failure.
            if (!drawn.isEmpty()) {
                stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(drawn));
            }

            ChargedProjectiles loaded = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
            // A new round joins the end of the reserve only when the chamber was already occupied;
            // with an empty chamber the drawn round just stays there.
            if (!loaded.isEmpty() && !current.isEmpty()) {
                List<ChargedProjectiles> reserve =
                        new ArrayList<>(stack.getOrDefault(ModTidelight.CROSSBOW_RESERVE.get(), List.of()));
                reserve.add(loaded);
                // The reserve is written back as a fresh immutable list rather than mutating the
                // stored value.
                stack.set(ModTidelight.CROSSBOW_RESERVE.get(), List.copyOf(reserve));
            }
        } finally {
            // Puts the saved round back over the drawn one, which has just been copied into the
            // reserve. An empty saved chamber is not restored, so the new round stays loaded.
            if (!current.isEmpty()) {
                stack.set(DataComponents.CHARGED_PROJECTILES, current);
            }
        }

        // Comparing counts catches every failure path at once, including a draw that returned
        // nothing.
        if (loadedRounds(stack) == loadedBefore) {
            return false;
        }

        // Plays the end sound from the highest-level charging-sounds enchantment, falling back to
        // the vanilla loading-end sound; an enchantment whose end sound is absent plays nothing.
        // The pitch is 1/(r*0.5+1)+0.2 with r in [0,1), so it lies above about 0.87 and at most
        // 1.2.
        EnchantmentHelper.pickHighestLevel(stack, EnchantmentEffectComponents.CROSSBOW_CHARGING_SOUNDS)
                .map(CrossbowItem.ChargingSounds::end)
                .orElse(Optional.of(SoundEvents.CROSSBOW_LOADING_END))
                .ifPresent(sound -> level.playSound(
                        null,
                        entity.getX(), entity.getY(), entity.getZ(),
                        sound.value(),
                        entity.getSoundSource(),
                        1.0F,
                        1.0F / (level.getRandom().nextFloat() * 0.5F + 1.0F) + 0.2F));
        if (entity instanceof Player player) {
            // Passes the new count and the capacity to the ammo translation.
            player.sendOverlayMessage(Component.translatable("item.hp_end_expansion.tide_crossbow.ammo",
                    loadedRounds(stack), capacity(entity)));
        }
        return true;
    }

    /**
     * Fires the chambered round on demand. It refuses off the server, while dead or spectating,
     * while using an item (so never mid-charge), during the item's cooldown, or with an empty
     * chamber.
     */
    public void shootLoaded(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(player.level() instanceof ServerLevel) || !player.isAlive() || player.isSpectator()
                || player.isUsingItem() || stack.getItem() != this
                || player.getCooldowns().isOnCooldown(new ItemStack(this)) || !isCharged(stack)) {
            return;
        }

        ChargedProjectiles current = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        // Speed is 1.6 when the chamber holds a firework rocket and 3.15 otherwise, with
        // inaccuracy 1 and no target.
        performShooting(
                player.level(), player, hand, stack,
                current.contains(Items.FIREWORK_ROCKET) ? 1.6F : 3.15F, 1.0F, null);
        player.sendOverlayMessage(Component.translatable("item.hp_end_expansion.tide_crossbow.ammo",
                loadedRounds(stack), capacity(player)));
    }

    @Override
    protected Projectile createProjectile(
            Level level, LivingEntity shooter, ItemStack weapon, ItemStack ammo, boolean critical) {
        Projectile projectile = super.createProjectile(level, shooter, weapon, ammo, critical);
        if (projectile instanceof AbstractArrow tideArrow) {
            // Every arrow from this crossbow carries the tide-arrow flag in its persistent data,
            // under the key defined by AbyssCrystalSpineItem.
            tideArrow.getPersistentData().putBoolean(AbyssCrystalSpineItem.TIDE_ARROW_KEY, true);
        }
        if (projectile instanceof AbstractArrow arrow && TidebreakerHammerCoreItem.isEquipped(shooter)) {
            // The +1 counts the round being fired, since vanilla has already cleared the chamber
            // when projectiles are made. For example, two reserved rounds give 3, and with
            // capacity 2 the stored bonus is 2.
            int roundsBeforeShot = loadedRounds(weapon) + 1;
            int bonus = Math.min(roundsBeforeShot, capacity(shooter));
            arrow.getPersistentData().putInt(TidebreakerHammerCoreItem.ARROW_DAMAGE_KEY, bonus);
            LOGGER.debug("Tide crossbow hammer core shot: shooter={}, arrow={}, loadedRounds={}, bonus={}",
                    shooter.getId(), arrow.getId(), roundsBeforeShot, bonus);
        }
        return projectile;
    }

    @Override
    public void performShooting(
            Level level, LivingEntity shooter, InteractionHand hand, ItemStack stack,
            float velocity, float inaccuracy, @Nullable LivingEntity target) {
        if (!(level instanceof ServerLevel) || !isCharged(stack)) {
            return;
        }

        super.performShooting(level, shooter, hand, stack, velocity, inaccuracy, target);
        // A shot that leaves the chamber charged needs no refill and gets no cooldown.
        if (isCharged(stack)) {
            return;
        }

        // Move the next reserved round into the chamber.
        if (!stack.isEmpty()) {
            // Read only from a non-empty stack, because the shot may have used the stack up.
            List<ChargedProjectiles> reserve = stack.getOrDefault(ModTidelight.CROSSBOW_RESERVE.get(), List.of());
            if (!reserve.isEmpty()) {
                stack.set(DataComponents.CHARGED_PROJECTILES, reserve.getFirst());
                // Removing the component with the last entry avoids storing an empty list. For
                // example, reserve [A, B] becomes chamber A and reserve [B].
                if (reserve.size() == 1) {
                    stack.remove(ModTidelight.CROSSBOW_RESERVE.get());
                } else {
                    stack.set(ModTidelight.CROSSBOW_RESERVE.get(), List.copyOf(reserve.subList(1, reserve.size())));
                }
            }
        }

        if (shooter instanceof Player player) {
            // A 4-tick cooldown keyed by this item's registry id follows every shot that emptied
            // the chamber, whether or not a reserved round refilled it.
            player.getCooldowns().addCooldown(BuiltInRegistries.ITEM.getKey(this), 4);
        }
    }

    @Override
    public void appendHoverText(
            ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> lines, TooltipFlag flag) {
        // The loaded count, controls and immunity lines come after the vanilla crossbow tooltip.
        super.appendHoverText(stack, context, display, lines, flag);
        lines.accept(Component.translatable("item.hp_end_expansion.tide_crossbow.loaded", loadedRounds(stack))
                .withStyle(ChatFormatting.AQUA));
        lines.accept(Component.translatable("item.hp_end_expansion.tide_crossbow.controls")
                .withStyle(ChatFormatting.GRAY));
        lines.accept(Component.translatable("item.hp_end_expansion.tide_crossbow.arrow_immunity")
                .withStyle(ChatFormatting.AQUA));
    }

    @Override
    public Component getName(ItemStack stack) {
        // Tints the plain description name aqua.
        return Component.translatable(getDescriptionId()).withStyle(ChatFormatting.AQUA);
    }
}
