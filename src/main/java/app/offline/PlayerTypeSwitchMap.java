package app.offline;

import com.naver.prismplayer.DrmScheme;

/** Maps DrmScheme ordinals to the branch indices of a switch over it. */
public final class PlayerTypeSwitchMap {

    /**
     * Indexed by ordinal; entries for other constants stay 0, which matches no branch.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ProtectionType = new int[DrmScheme.values().length];

    static {
        // SECURE_VOD maps to branch 1 and NCG to branch 2.
        $SwitchMap$com$naver$prismplayer$ProtectionType[DrmScheme.SECURE_VOD.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ProtectionType[DrmScheme.NCG.ordinal()] = 2;
    }
}
