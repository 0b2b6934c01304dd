/*
 * Three static tables keyed by LifecycleState ordinal: the first maps CREATED to 1 and STARTED to
 * 2, the second maps only STOPPED to 1, and the third only DESTROYED to 1. Every other entry reads
 * 0.
 */
package com.naver.prismplayer;

/**
 * Switch indexes for LifecycleState constants, one table per switch.
 */
@kotlin.Metadata(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 2 })
final public class LifecycleStateExtMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$LifecycleState = new int[LifecycleState.values().length];
    // A blank final, so it is assigned exactly once in the static block, which must create the
    // array before writing its entry.
    public static final int[] $SwitchMap$com$naver$prismplayer$LifecycleState$;
    public static final int[] $SwitchMap$com$naver$prismplayer$LifecycleState$$;

    static {
        $SwitchMap$com$naver$prismplayer$LifecycleState[LifecycleState.CREATED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$LifecycleState[LifecycleState.STARTED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$LifecycleState$ = new int[LifecycleState.values().length];
        $SwitchMap$com$naver$prismplayer$LifecycleState$[LifecycleState.STOPPED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$LifecycleState$$ = new int[LifecycleState.values().length];
        $SwitchMap$com$naver$prismplayer$LifecycleState$$[LifecycleState.DESTROYED.ordinal()] = 1;
    }
}
