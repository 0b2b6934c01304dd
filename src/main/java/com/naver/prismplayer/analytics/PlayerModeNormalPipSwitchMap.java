package com.naver.prismplayer.analytics;

/**
 * Ordinal lookup table for {@code when} branches over {@link PlayMode}.
 */
public final class PlayerModeNormalPipSwitchMap {
    /**
     * Sized by the enum's constant count, so each ordinal is a valid index. Constants not listed
     * keep 0, which matches no branch.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$PlayerMode = new int[PlayMode.values().length];

    static {
        // Branch numbers start at 1 because 0 marks an unmapped constant.
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[PlayMode.NORMAL.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[PlayMode.PIP.ordinal()] = 2;
    }
}
