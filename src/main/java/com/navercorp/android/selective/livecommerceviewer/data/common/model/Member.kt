/*
 * Holds a member's profile data, with id defaulting to -1 and every text field defaulting to an
 * empty string.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

class Member {
    var id: Long = -1
    var idNo: String = ""
    var nickname: String = ""
    /**
     * Each nullable property's getter turns a stored null into "", so reads never return null even
     * after null is assigned.
     */
    var profileUrl: String? = ""
        get() = field ?: ""
    var profileVid: String? = ""
        get() = field ?: ""
    var description: String? = ""
        get() = field ?: ""
    var status: String? = ""
        get() = field ?: ""
    var grade: String? = ""
        get() = field ?: ""
    var subGrade: String? = ""
        get() = field ?: ""
    var createdAt: String? = ""
        get() = field ?: ""
    var backgroundSkin: String? = ""
        get() = field ?: ""
    var backgroundImageUrl: String? = ""
        get() = field ?: ""
    var urlDescription: String? = ""
        get() = field ?: ""
    var gender: String? = ""
        get() = field ?: ""
    var serviceGender: String? = ""
        get() = field ?: ""
}
