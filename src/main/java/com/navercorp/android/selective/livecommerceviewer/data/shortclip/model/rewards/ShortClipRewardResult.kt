/*
 * Carries one reward from the API response into the rewards popup by writing itself into a Parcel
 * by hand and reading itself back. writeToParcel and createFromParcel walk the ten fields in the
 * same order with matching write and read calls, because a Parcel is read by position. A field
 * added to one of them must be added at the same place in the other, or every later field reads
 * the wrong bytes.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards

import android.os.Parcel
import android.os.Parcelable

/**
 * One reward of a short clip, as listed by GET v1/shortclip/{id}/rewards and answered by
 * POST v1/shortclip/{id}/rewards: the action it pays for, the points paid so far and at most,
 * whether the user already received it, whether the user reached the maximum, and a heads-up text
 * that, when present, says the reward event is over; the popup's title and its links to the user's
 * reward history and to the reward's terms. Parcelable: the rewards popup takes it as an argument.
 */
data class ShortClipRewardResult(
    val userActionType: ShortClipUserActionType? = null,
    val payPoint: Int? = null,
    val maxPayPoint: Int? = null,
    val maximum: Boolean? = null,
    val received: Boolean? = null,
    val exhausted: Boolean? = null,
    val headsUpText: String? = null,
    val title: String? = null,
    val historyLinkUrl: String? = null,
    val detailLinkUrl: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum travels as its name, or null; reading maps the name back by exact match, so a
        // name the enum lacks gives null rather than an exception.
        dest.writeString(userActionType?.name)
        // writeValue records each value's type with it, so a null Int or Boolean comes back as
        // null instead of 0 or false.
        dest.writeValue(payPoint)
        dest.writeValue(maxPayPoint)
        dest.writeValue(maximum)
        dest.writeValue(received)
        dest.writeValue(exhausted)
        dest.writeString(headsUpText)
        dest.writeString(title)
        dest.writeString(historyLinkUrl)
        dest.writeString(detailLinkUrl)
    }

    /**
     * Named CREATOR so Kotlin emits a static CREATOR field on the class, which the Android
     * Parcelable machinery looks up by that name.
     */
    companion object CREATOR : Parcelable.Creator<ShortClipRewardResult> {
        override fun createFromParcel(source: Parcel): ShortClipRewardResult {
            // readValue needs a class loader; the boxed Int and Boolean values load through this
            // class's own.
            val loader = ShortClipRewardResult::class.java.classLoader
            return ShortClipRewardResult(
                userActionType = source.readString()?.let { name ->
                    ShortClipUserActionType.values().firstOrNull { it.name == name }
                },
                payPoint = source.readValue(loader) as Int?,
                maxPayPoint = source.readValue(loader) as Int?,
                maximum = source.readValue(loader) as Boolean?,
                received = source.readValue(loader) as Boolean?,
                exhausted = source.readValue(loader) as Boolean?,
                headsUpText = source.readString(),
                title = source.readString(),
                historyLinkUrl = source.readString(),
                detailLinkUrl = source.readString(),
            )
        }

        override fun newArray(size: Int): Array<ShortClipRewardResult?> = arrayOfNulls(size)
    }
}
