package com.naver.prismplayer;

/**
 * Switch indexes for the build environment's constants (MediaApiRequest.ApiStage).
 */
@kotlin.Metadata(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 2 })
final public class BuildTypeMap {
    // Case numbers keyed by ApiStage ordinal: DEVELOPMENT 1, CANDIDATE 2, RELEASE 3. Any other
    // stage reads 0.
    public static final int[] $SwitchMap$com$naver$prismplayer$BuildEnvironment$BuildType = new int[MediaApiRequest.ApiStage.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$BuildEnvironment$BuildType[MediaApiRequest.ApiStage.DEVELOPMENT.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$BuildEnvironment$BuildType[MediaApiRequest.ApiStage.CANDIDATE.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$BuildEnvironment$BuildType[MediaApiRequest.ApiStage.RELEASE.ordinal()] = 3;
    }
}
