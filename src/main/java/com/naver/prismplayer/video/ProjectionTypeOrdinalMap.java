/*
 * Builds three ordinal-indexed tables for ProjectionType, each mapping PROJECTION_PLAIN to 1 and
 * PROJECTION_MULTIVIEW to 2, as separate arrays with identical contents.
 */
package com.naver.prismplayer.video;

import com.naver.prismplayer.ProjectionType;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 2})
final public class ProjectionTypeOrdinalMap {
  public static final int[] $SwitchMap$com$naver$prismplayer$ProjectionType = new int[ProjectionType.values().length];
  // Assigned in the static block below rather than inline, so it is final but set exactly once
  // there.
  public static final int[] $SwitchMap$com$naver$prismplayer$ProjectionType$;
  public static final int[] $SwitchMap$com$naver$prismplayer$ProjectionType$$;

  static {
    // The field initializer above runs first in textual order, so the first table exists before
    // these writes; the locals are reused for all three tables.
    ProjectionType plain = ProjectionType.PROJECTION_PLAIN;
    $SwitchMap$com$naver$prismplayer$ProjectionType[plain.ordinal()] = 1;
    ProjectionType multiview = ProjectionType.PROJECTION_MULTIVIEW;
    $SwitchMap$com$naver$prismplayer$ProjectionType[multiview.ordinal()] = 2;
    $SwitchMap$com$naver$prismplayer$ProjectionType$ = new int[ProjectionType.values().length];
    $SwitchMap$com$naver$prismplayer$ProjectionType$[plain.ordinal()] = 1;
    $SwitchMap$com$naver$prismplayer$ProjectionType$[multiview.ordinal()] = 2;
    $SwitchMap$com$naver$prismplayer$ProjectionType$$ = new int[ProjectionType.values().length];
    $SwitchMap$com$naver$prismplayer$ProjectionType$$[plain.ordinal()] = 1;
    $SwitchMap$com$naver$prismplayer$ProjectionType$$[multiview.ordinal()] = 2;
  }
}
