package org.hp.hp_end_expansion.entity;

import net.minecraft.world.phys.AABB;

/**
 * 精准剔除接口。
 */
public interface HpCullingEntity {

    /**
     * 返回实体用于剔除判定的包围盒。
     */
    AABB getBoundingBoxForCulling();
}
