package com.naver.prismplayer.analytics;

/**
 * Ordinal lookup table for {@code when} branches over {@link FeedViewType}.
 */
public final class FeedEndSwitchMap {
    /**
     * Sized by FeedViewType's constant count. Any constant other than FEED or END reads 0 and
     * takes the default branch.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$FeedViewType = new int[FeedViewType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$analytics$FeedViewType[FeedViewType.FEED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$FeedViewType[FeedViewType.END.ordinal()] = 2;
    }
}
