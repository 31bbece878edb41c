/*
 * Shows the current account's profile screen and routes taps on its views to avatar and name
 * dialogs, an alias copy, JBUserCenterRevokeActivity and a logout confirmation. createBinding
 * inflates the layout and binds the root plus twelve child views into ListItemBinding.
 * onExtrasParsed reads two flags, and initViews then uses them to show or hide cardLayout and
 * actionText. initViews also registers accountListener with AccountSessionManager and
 * onReleaseResources removes it, so the screen closes on session expiry or logout. The avatar and
 * name dialogs open only when the view model's profile has a valid user id.
 */
package com.zalnevan.uc.profile

import com.amap.api.mapcore.util.ToastUtils
import androidx.viewbinding.ViewBindings
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.avatar.AvatarPicker
import ui.click.DebouncedClickListener
import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout
import com.zalnevan.jbui.alpha.JBUIAlphaImageView
import com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout
import com.zalnevan.jbui.alpha.JBUIAlphaTextView
import com.zalnevan.uc.R
import com.zalnevan.uc.revoke.JBUserCenterRevokeActivity
import com.zalnevan.uc.widget.JBUserCommonDialog
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.Utils
import app.binding.ListItemBinding
import listeners.ContactClickListener
import app.log.AppLog
import prefs.AppPrefs
import util.ResourceUtils
import app.account.AccountSessionManager
import app.account.SessionListener
import app.account3.AccountTokenStore
import app.usercenter.profile.AvatarDialogCallback
import app.usercenter.profile.AvatarUploadCallback
import app.usercenter.profile.NameChangeCallback
import app.usercenter.profile.ProfileViewModel
import app.account4.AccountProfileCache
import app.contract.CallbackDispatcher

class JBUserCenterProfileActivity : KiiBaseActivity<ListItemBinding>() {

    /**
     * Set from the "args_show_revoke" extra; initViews turns it into cardLayout's visibility, so a
     * value set after initViews has run changes nothing on screen.
     */
    var showRevoke: Boolean = false
    /**
     * Set from the "args_show_logout" extra; initViews uses it the same way for actionText.
     */
    var showLogout: Boolean = false
    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it is started, as the Activity Result API requires. The granted flag
     * goes to onCameraPermissionResult.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onCameraPermissionResult(it) }

    val viewModel: ProfileViewModel by viewModels()
    val avatarPicker = AvatarPicker(this)

    /**
     * Each lookup below runs only if the one before it found its view, so missingId always holds
     * the id that was being looked up when the chain stopped.
     */
    override fun createBinding(layoutInflater: LayoutInflater): ListItemBinding {
        // Inflated with no parent and attachToRoot false; the root is later cast to LinearLayout
        // for the binding.
        val view = layoutInflater.inflate(R.layout.jbuser_activity_profile, null, false)
        // Binds the required child views; throws with the id of the first missing one
        var missingId = R.id.jbuser_profile_avatar_container
        val avatarContainer = ViewBindings.findChildViewById<View>(view, missingId) as JBUIAlphaLinearLayout?
        if (avatarContainer != null) {
            missingId = R.id.jbuser_profile_avatar_image
            val avatarImage = ViewBindings.findChildViewById<View>(view, missingId) as ImageView?
            if (avatarImage != null) {
                missingId = R.id.jbuser_profile_avatar_text
                val avatarText = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                if (avatarText != null) {
                    missingId = R.id.jbuser_profile_logout_container
                    val logoutContainer = ViewBindings.findChildViewById<View>(view, missingId) as JBUIAlphaTextView?
                    if (logoutContainer != null) {
                        missingId = R.id.jbuser_profile_revoke_container
                        val revokeContainer = ViewBindings.findChildViewById<View>(view, missingId) as JBUIAlphaConstraintLayout?
                        if (revokeContainer != null) {
                            missingId = R.id.jbuser_profile_status_view_holder
                            val statusViewHolder = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout?
                            if (statusViewHolder != null) {
                                missingId = R.id.jbuser_profile_title_back_view
                                val titleBackView = ViewBindings.findChildViewById<View>(view, missingId) as JBUIAlphaImageView?
                                if (titleBackView != null) {
                                    missingId = R.id.jbuser_profile_title_title_view
                                    val titleTitleView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                                    if (titleTitleView != null) {
                                        missingId = R.id.jbuser_profile_userid_container
                                        val useridContainer = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout?
                                        if (useridContainer != null) {
                                            missingId = R.id.jbuser_profile_userid_text_view
                                            val useridTextView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                                            if (useridTextView != null) {
                                                missingId = R.id.jbuser_profile_username_container
                                                val usernameContainer =
                                                    ViewBindings.findChildViewById<View>(view, missingId) as JBUIAlphaConstraintLayout?
                                                if (usernameContainer != null) {
                                                    missingId = R.id.jbuser_profile_username_text_view
                                                    val usernameTextView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                                                    if (usernameTextView != null) {
                                                        // Reached only when all twelve child lookups
                                                        // succeed. The arguments must stay in the order that
                                                        // ListItemBinding's constructor expects.
                                                        return ListItemBinding(
                                                            view as LinearLayout, avatarContainer, avatarImage,
                                                            avatarText, logoutContainer, revokeContainer,
                                                            statusViewHolder, titleBackView, titleTitleView,
                                                            useridContainer, useridTextView, usernameContainer,
                                                            usernameTextView
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name. If, say, the avatar text
        // view is absent, the message names jbuser_profile_avatar_text.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onExtrasParsed(extras: Bundle?) {
        // With null extras, both flags keep their false default, which hides cardLayout and
        // actionText.
        if (extras != null) {
            showRevoke = extras.getBoolean("args_show_revoke", false)
            showLogout = extras.getBoolean("args_show_logout", false)
        }
    }

    /**
     * The contains check stops a second call from adding accountListener twice, so one session
     * event cannot call finish twice through duplicate entries.
     */
    fun addSessionListeners() {
        val listeners = AccountSessionManager.listeners
        if (!listeners.contains(accountListener)) {
            listeners.add(accountListener)
        }
    }

    /**
     * Pairs with addSessionListeners; it is called from onReleaseResources so the shared listener
     * list does not keep holding this activity's listener.
     */
    fun removeSessionListeners() {
        AccountSessionManager.listeners.remove(accountListener)
    }

    override fun initViews() {
        // Every handler here uses DebouncedClickListener, so each action runs from
        // onDebouncedClick rather than directly from onClick.
        binding.avatarImage.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    finish()
                }
            })
        binding.panel.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    showAvatarDialog()
                }
            })
        binding.bottomLayout.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    copyCurrentAccountId()
                }
            })
        binding.footerLayout.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    showModifyNameDialog()
                }
            })
        binding.cardLayout.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    // Reads the current account id from AppPrefs rather than from the view model's
                    // profile.
                    val currentAccountId = AppPrefs.getString("jb_user_center_current_account_id")
                    var hasValidToken = false
                    // A null or empty id, no stored token, or a token whose refresh token is no
                    // longer valid all leave hasValidToken false, and the click then does nothing
                    // and shows nothing.
                    if (!currentAccountId.isNullOrEmpty()) {
                        val token = AccountTokenStore.get(currentAccountId)
                        if (token != null && token.isRefreshTokenValid()) {
                            hasValidToken = true
                        }
                    }
                    if (hasValidToken) {
                        Utils.startActivity(this@JBUserCenterProfileActivity, JBUserCenterRevokeActivity::class.java)
                    }
                }
            })
        binding.actionText.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    showLogoutDialog()
                }
            })

        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        binding.cardLayout.visibility =
            if (showRevoke) View.VISIBLE else View.GONE
        binding.actionText.visibility =
            if (showLogout) View.VISIBLE else View.GONE

        // Registered here and removed in onReleaseResources; these two calls are the only places
        // that change the listener's registration.
        addSessionListeners()
        // Bound to this activity's lifecycle: avatar, id and name rows follow the profile.
        viewModel.accountProfile.observe(this, CallbackDispatcher(this, 0))
    }

    /**
     * Returns contentLayout as the view the base class uses for its status bar handling.
     */
    override fun getStatusBarTargetView(): View {
        return binding.contentLayout
    }

    fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            // Launches the picker's takePhotoLauncher with its tempUri and no launch options.
            avatarPicker.takePhotoLauncher.launch(avatarPicker.tempUri, null)
        } else {
            // A denied permission only shows a toast. The photo launcher is not started.
            ToastUtils.show("获取相机权限失败~")
        }
    }

    private fun showAvatarDialog() {
        // 判断UID是否有效，无效时不可以编辑信息
        val accountProfile = viewModel.accountProfile.value
        if (accountProfile == null || !accountProfile.isUserIdValid()) {
            ToastUtils.show("无法修改头像")
            return
        }

        // The upload callback is set on the shared avatarPicker before the dialog is shown, so any
        // pick started from the dialog reports to AvatarUploadCallback for this activity.
        avatarPicker.callback = AvatarUploadCallback(this)
        // A new dialog is created on each call and shown under the "modify_avatar" tag.
        val dialog = JBUserCenterModifyAvatarDialog()
        dialog.modifyAvatarListener = AvatarDialogCallback(this)
        dialog.show(supportFragmentManager, "modify_avatar")
    }

    private fun showModifyNameDialog() {
        // 判断UID是否有效，无效时不可以编辑信息
        val accountProfile = viewModel.accountProfile.value
        if (accountProfile == null || !accountProfile.isUserIdValid()) {
            ToastUtils.show("无法修改昵称")
            return
        }

        val dialog = JBUserCenterModifyNameDialog()
        // The dialog opens prefilled with the current nickname from the view model's profile.
        dialog.currentEditName = accountProfile.getNickname()
        dialog.modifyNameListener = NameChangeCallback(this)
        dialog.show(supportFragmentManager, "modify_name")
    }

    private fun showLogoutDialog() {
        // Only a positive button text and listener are set here. setCancelOutside(false) stops a
        // touch outside the dialog from closing it.
        val dialog = JBUserCommonDialog()
        dialog.setCancelOutside(false)
        dialog.setTitleString(ResourceUtils.getString(R.string.jbuser_profile_logout_string))
        dialog.setContentString(ResourceUtils.getString(R.string.jbuser_profile_logout_content))
        dialog.setPositiveString(ResourceUtils.getString(R.string.jbuser_profile_logout_confirm))
        dialog.setPositiveClickListener(ContactClickListener)
        dialog.show(supportFragmentManager, "logout_dialog")
    }

    private fun copyCurrentAccountId() {
        // The alias is read from the profile cache, not from the view model. A null or empty alias
        // copies nothing and shows no message.
        val alias: CharSequence? = AccountProfileCache.getProfile(AppPrefs.getString("jb_user_center_current_account_id"))?.getAlias()
        if (!alias.isNullOrEmpty()) {
            // Failures from the clipboard service are caught and logged under "Utils.runSafety".
            try {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                clipboardManager?.setPrimaryClip(ClipData.newPlainText(null, alias))
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
            // Shown after the try block whenever the alias is non-empty, so it also appears when
            // the clipboard manager is null or setPrimaryClip threw.
            ToastUtils.show("已复制到剪切板~")
        }
    }

    /**
     * Initialized when the activity is constructed, so it already exists when initViews registers
     * it.
     */
    val accountListener: SessionListener = object : SessionListener {
        override fun onSessionExpired() {
            // The isActivityAlive check stops finish from being called on an activity that is
            // already finishing or destroyed when the event arrives.
            if (isActivityAlive()) {
                finish()
            }
        }

        override fun onLogout() {
            if (isActivityAlive()) {
                finish()
            }
        }

        // Login events are ignored; only expiry and logout close the screen.
        override fun onLogin(profile: AccountProfile?, token: AccountToken?, bundle: Bundle?) {
        }
    }

    /**
     * Removes the session listener when the base class releases resources.
     */
    override fun onReleaseResources() {
        removeSessionListeners()
    }

    /**
     * Returns true, so the base class gets a light status bar for this screen.
     */
    override fun isLightStatusBar(): Boolean {
        return true
    }
}
