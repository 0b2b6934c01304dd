package com.naver.prismplayer.analytics;

/**
 * Ordinal lookup table for {@code when} branches over {@link FeedState}.
 */
public final class FeedEndSwitchMap {
    /**
     * Sized by FeedState's constant count. Any constant other than FEED or END reads 0 and
     * takes the default branch.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$FeedViewType = new int[FeedState.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$analytics$FeedViewType[FeedState.FEED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$FeedViewType[FeedState.END.ordinal()] = 2;
    }
}
