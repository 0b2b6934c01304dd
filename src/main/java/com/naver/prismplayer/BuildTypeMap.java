package com.naver.prismplayer;

/**
 * Switch indexes for BuildEnvironment.BuildType constants.
 */
@kotlin.Metadata(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 2 })
final public class BuildTypeMap {
    // Case numbers keyed by BuildType ordinal: DEVELOPMENT 1, CANDIDATE 2, RELEASE 3. Any other
    // build type reads 0.
    public static final int[] $SwitchMap$com$naver$prismplayer$BuildEnvironment$BuildType = new int[BuildEnvironment.BuildType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$BuildEnvironment$BuildType[BuildEnvironment.BuildType.DEVELOPMENT.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$BuildEnvironment$BuildType[BuildEnvironment.BuildType.CANDIDATE.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$BuildEnvironment$BuildType[BuildEnvironment.BuildType.RELEASE.ordinal()] = 3;
    }
}
