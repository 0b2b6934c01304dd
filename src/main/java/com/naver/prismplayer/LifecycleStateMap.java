/*
 * Static table from LifecycleState ordinal to case number: CREATED 1, STARTED 2, STOPPED 3. Any
 * other state reads 0.
 */
package com.naver.prismplayer;

/**
 * Switch indexes for LifecycleState constants.
 */
@kotlin.Metadata(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 2 })
final public class LifecycleStateMap {
    // Sized by values().length so every ordinal is a valid index.
    public static final int[] $SwitchMap$com$naver$prismplayer$LifecycleState = new int[LifecycleState.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$LifecycleState[LifecycleState.CREATED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$LifecycleState[LifecycleState.STARTED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$LifecycleState[LifecycleState.STOPPED.ordinal()] = 3;
    }
}
