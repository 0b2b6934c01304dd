/*
 * Names the server environments and maps one from a name, a build flavor or a host string, along
 * with each environment's HMAC key group and session token timing.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

enum class ServerPhase {
    DEV, QA, QA2, BETA, STAGE, REAL;

    fun getHmacKey(): String {
        // DEV, QA and QA2 share one key, BETA and STAGE share another, and REAL uses its own.
        return when (this) {
            DEV,
            QA,
            QA2 -> DEV.name
            BETA,
            STAGE -> STAGE.name
            else -> REAL.name
        }
    }

    fun isUseDevSessionTokenTime() = this == DEV || this == QA || this == QA2

    companion object {

        fun getPhase(name: String?): ServerPhase {
            // The match on the enum name is exact and case-sensitive, so null or any other string,
            // such as "dev", yields REAL.
            return when (name) {
                DEV.name -> DEV
                QA.name -> QA
                QA2.name -> QA2
                BETA.name -> BETA
                STAGE.name -> STAGE
                else -> REAL
            }
        }

        internal fun getPhase(flavor: BuildFlavor): ServerPhase {
            return when (flavor) {
                BuildFlavor.DEV -> DEV
                BuildFlavor.QA -> QA
                BuildFlavor.QA2 -> QA2
                BuildFlavor.BETA -> BETA
                BuildFlavor.STAGE -> STAGE
                else -> REAL
            }
        }

        fun getPhaseString(host: String): String {
            // QA2 is checked before QA, since a host containing "qa2" also contains "qa".
            return when {
                host.contains(DEV.name, ignoreCase = true) -> DEV.name
                host.contains(QA2.name, ignoreCase = true) -> QA2.name
                host.contains(QA.name, ignoreCase = true) -> QA.name
                host.contains(BETA.name, ignoreCase = true) -> BETA.name
                host.contains(STAGE.name, ignoreCase = true) -> STAGE.name
                else -> REAL.name
            }
        }
    }
}
