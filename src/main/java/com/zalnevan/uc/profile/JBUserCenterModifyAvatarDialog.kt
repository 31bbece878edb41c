/*
 * Bottom-anchored dialog, as wide as the screen, offering to pick a picture or take one. Each
 * choice calls the matching method on modifyAvatarListener and then dismisses; cancel only
 * dismisses.
 */
package com.zalnevan.uc.profile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.binding.ModifyAvatarBinding
import ui.click.DebouncedClickListener

import com.zalnevan.uc.R
import com.dordenia.common.app.KiiBaseDialog

import app.reflect.AppHelpers

/**
 * 修改头像的dialog
 */
class JBUserCenterModifyAvatarDialog : KiiBaseDialog<ModifyAvatarBinding>() {

    interface ModifyAvatarListener {
        fun onPickPicture()
        fun onTakePicture()
    }

    /**
     * Set by the caller before showing; when it is null, the two choice buttons just close the
     * dialog.
     */
    var modifyAvatarListener: ModifyAvatarListener? = null

    override fun getWindowAnimation(): Int {
        return R.style.jbuser_JBPickerAnim
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        // Together with Gravity.BOTTOM, using the screen width makes the sheet span the bottom
        // edge.
        return AppHelpers.getScreenWidth()
    }

    public override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // dismissAllowingStateLoss lets the close go through even after the host's state
                // has been saved.
                dismissAllowingStateLoss()
            }
        })
        binding.pickPictureView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The listener runs before the dismiss, while the dialog is still attached.
                modifyAvatarListener?.onPickPicture()
                dismissAllowingStateLoss()
            }
        })
        binding.takePictureView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                modifyAvatarListener?.onTakePicture()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ModifyAvatarBinding {
        return ModifyAvatarBinding.inflate(inflater, parent, attachToParent)
    }
}
