package com.naver.prismplayer.playback

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import com.naver.prismplayer.log.Logger2

private const val TAG = "Transition"

/**
 * The block is never run, so logging passed here produces no output.
 */
private fun inspect(block: Logger2.(String) -> Unit) {
}

/** Linearly interpolates between [from] and [to], using this value as the fraction. */
private fun Float.lerp(from: Float, to: Float): Float {
    // A fraction of 0.25 from 0 to 1 gives 0.25; fractions outside 0..1 extrapolate past the ends.
    return from + (to - from) * this
}

fun fadeOutIn(
    duration: Long = 500L,
    outInterpolator: Interpolator = AccelerateInterpolator(),
    inInterpolator: Interpolator = DecelerateInterpolator()
): Transition {
    // Both phases get the same duration, so the default pair runs 500 ms out and then 500 ms in.
    return twoPhase(
        fadeOut(duration, outInterpolator), fadeIn(duration, inInterpolator)
    )
}

fun fadeIn(
    duration: Long = 500L,
    interpolator: Interpolator = DecelerateInterpolator()
): Transition.Effect {
    return FadeEffect(
        0f,
        1f,
        duration,
        interpolator
    )
}

fun fadeOut(
    duration: Long = 500L,
    interpolator: Interpolator = AccelerateInterpolator()
): Transition.Effect {
    // Only the end opacity is given, so the start value comes from FadeEffect's default.
    return FadeEffect(
        to = 0f,
        duration = duration,
        interpolator = interpolator
    )
}

fun hold(duration: Long = 0L): Transition.Effect {
    return HoldEffect(
        duration
    )
}

fun parallel(vararg effects: Transition.Effect): Transition.Effect {
    return ParallelEffect(
        *effects
    )
}

fun sequential(vararg effects: Transition.Effect): Transition.Effect {
    return SequentialEffect(
        *effects
    )
}

/**
 * An omitted phase defaults to Transition.emptyEffect(), so a fade on only one side is possible.
 */
fun twoPhase(
    outEffect: Transition.Effect = Transition.emptyEffect(),
    inEffect: Transition.Effect = Transition.emptyEffect()
): Transition {
    return TwoPhaseEffect(
        outEffect, inEffect
    )
}

/** Fades the opacity from [from] to [to]. */
internal class FadeEffect(
    private val from: Float = 1f,
    private val to: Float,
    override val duration: Long,
    private val interpolator: Interpolator
) : Transition.Effect {
    override fun alphaAt(fraction: Float, current: Float): Float =
        interpolator.getInterpolation(fraction).lerp(from, to)
}

/** Keeps the opacity as it is for [duration]. */
internal class HoldEffect(override val duration: Long) : Transition.Effect {
    override fun alphaAt(fraction: Float, current: Float): Float = current
}

/** Runs [effects] together, each at its own pace; the last one given sets the opacity. */
internal class ParallelEffect(private vararg val effects: Transition.Effect) : Transition.Effect {
    override val duration: Long = effects.maxOfOrNull { it.duration } ?: 0L

    override fun alphaAt(fraction: Float, current: Float): Float {
        val elapsed = fraction * duration
        return effects.fold(current) { alpha, effect ->
            val part = if (effect.duration <= 0L) 1f else (elapsed / effect.duration).coerceAtMost(1f)
            effect.alphaAt(part, alpha)
        }
    }
}

/** Runs [effects] one after another. */
internal class SequentialEffect(private vararg val effects: Transition.Effect) : Transition.Effect {
    override val duration: Long = effects.sumOf { it.duration }

    override fun alphaAt(fraction: Float, current: Float): Float {
        var remaining = fraction * duration
        var alpha = current
        for (effect in effects) {
            // Effects already over leave their end opacity; the one running is at its own part.
            val part = if (effect.duration <= 0L) 1f else (remaining / effect.duration).coerceAtMost(1f)
            alpha = effect.alphaAt(part, alpha)
            remaining -= effect.duration
            if (remaining < 0f) break
        }
        return alpha
    }
}

/** The old media goes with [outEffect], the new one comes with [inEffect]. */
internal class TwoPhaseEffect(
    override val outEffect: Transition.Effect,
    override val inEffect: Transition.Effect
) : Transition
