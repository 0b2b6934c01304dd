/*
 * Wraps runtime permission requests for one fragment. A request stores a grant callback and
 * launches the system multiple-permission prompt, and the result runs that callback only when no
 * requested permission came back denied. On the first denial found, a dialog names the missing
 * permission and offers a button that opens this app's settings page, falling back to the general
 * application settings if that fails. Only one pending callback is held, so a newer request
 * replaces the action of one still waiting for its result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import android.content.Intent
import android.net.Uri
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog

class PermissionCheckHelper constructor(private val fragment: Fragment) {

    companion object {
        private val TAG: String = PermissionCheckHelper::class.java.simpleName
    }

    private var permissionGrantAction: (() -> Unit)? = null

    /**
     * Registration runs at construction. AndroidX only accepts it before the fragment is started,
     * so the helper must be created early in the fragment's setup.
     */
    private var permissionCheck: ActivityResultLauncher<Array<String>> = fragment.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionResult ->
        onCheckPermissions(results = permissionResult)
    }

    fun checkPermission(
        permission: String,
        grantAction: () -> Unit
    ) = checkPermission(
        permissions = arrayOf(permission),
        grantAction = grantAction
    )

    fun checkPermission(
        permissions: Array<String>,
        grantAction: () -> Unit
    ) {
        // An empty array is logged and ignored, and the previously stored grant action stays in
        // place.
        if (permissions.isEmpty()) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "checkPermission error. permission is empty")
            return
        }
        this.permissionGrantAction = grantAction
        // launch can throw. The error is logged, and the grant action is not run on this path.
        runCatching {
            permissionCheck.launch(permissions)
        }.onFailure {
            ShoppingLiveViewerLogger.eWithNelo(
                tag = TAG,
                message = "checkPermission error. permission: $permissions",
                throwable = it
            )
            getPermissionDeniedMessage()
        }
    }

    @StringRes
    private fun getPermissionDeniedMessage(permission: String = "") : Int {
        // Storage and camera have their own denied text. Any other permission, including the empty
        // default, gets the generic message.
        return when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE -> R.string.permission_denied_storage_message
            Manifest.permission.CAMERA -> R.string.permission_denied_camera_message
            else -> R.string.permission_denied_default_message
        }
    }

    private fun onCheckPermissions(results: Map<String, Boolean>) {
        // Entries are checked in map order, and the first false entry shows a dialog for that
        // permission only, clears the action and returns. For example, with CAMERA denied and
        // READ_EXTERNAL_STORAGE granted, the action never runs. An empty result map counts as all
        // granted and runs the action.
        results.entries.forEach {
            if (it.value.not()) {
                showPermissionDeniedDialog(it.key)
                permissionGrantAction = null
                return
            }
        }
        permissionGrantAction?.invoke()
    }

    private fun showDeviceSetting() {
        runCatching {
            // Opens this app's details screen in system settings, addressed by a package URI. The
            // new-task flag starts it in its own task.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.parse("package:" + fragment.activity?.packageName)
            }
            fragment.startActivity(intent)
        }.onFailure {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "showDeviceSetting error, it")
            // If the details screen cannot be started, the general application settings list is
            // opened instead.
            fragment.startActivity(Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }

    private fun showPermissionDeniedDialog(permission: String) {
        // The dialog is shown through the child fragment manager, so it is tied to this fragment.
        // Only the settings button is given an action here.
        ShoppingLiveCommonDialog.Builder()
            .setTitle(R.string.permission_denied_title)
            .setMessage(getPermissionDeniedMessage(permission))
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.SINGLE_CLOSE)
            .setPositiveButton(positiveButtonTextRes = R.string.go_to_settings) { _, _ -> showDeviceSetting() }
            .setNegativeButton(negativeButtonTextRes = R.string.close)
            .build()
            .show(fragment.childFragmentManager)

    }
}
