/*
 * Binds a form of company-information fields, one Actioncolumns row each, into a multi-type list
 * and validates it before submission. The init block maps itemType 0 to 3 to four row layouts,
 * while convert picks what to bind from the string columntype: img, text, radio or popupwindow.
 * When isChangeModel is set, rows with status 1 are locked. Edits are written straight back into
 * the row objects in data, so checkEmpty scans the same objects afterwards and stops at the first
 * invalid row with a toast. Taps on row controls are registered as child clicks for the host to
 * handle.
 */
package com.dorvoza.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.dorvoza.R
import com.dorvoza.bean.CompanyInfoImgValueBean
import com.dorvoza.bean.Session
import com.dorvoza.constant.Config
import com.dorvoza.model.Actioncolumns
import com.dorvoza.utils.StringUtils
import com.dorvoza.utils.ToastUtils
import com.dorvoza.utils.Utils

class CompanyInfoNewItemAdapter(data: MutableList<Actioncolumns>, showModelType: Int) :
    BaseMultiItemQuickAdapter<Actioncolumns, BaseViewHolder>(data) {

    /**
     * Set once in init, for showModelType above 1; when true, rows with status 1 are shown
     * read-only.
     */
    var isChangeModel = false
    /**
     * Shared across binds: the agentemail row sets it, and an EmailVerifyCode row bound later
     * reads it to decide whether to show itself.
     */
    var showEmailCode = true
    init {
        if (showModelType > 1) {
            isChangeModel = true
        }
        addItemType(
            0,
            R.layout.item_companyinfo_text_input_type
        )
        addItemType(1,
            R.layout.item_companyinfo_pop_input_type)
        addItemType(2,
            R.layout.item_companyinfo_img_input_type)
        addItemType(3,
            R.layout.item_companyinfo_radio_input_type)
    }

    override fun convert(helper: BaseViewHolder?, item: Actioncolumns?) {
        if (helper == null || item == null) return
        // Every itemType branch is empty, so the bound content depends only on columntype below.
        when (item.itemType) {
            0 -> {

            }
            1 -> {

            }
            2 -> {

            }
            3 -> {

            }
        }
        helper.setText(R.id.tv_title, item.columnname)
        when (item.columntype) {
            "img" -> {
                // In this holder the boolean of setGone is visibility, so true shows tv_tip.
                if (item.showImgTitle) {
                    helper.setGone(R.id.tv_tip, true)
                } else {
                    helper.setGone(R.id.tv_tip, false)
                }
                // columntypevalues holds this row's image settings as JSON; a null result skips
                // the template icon and the remark text.
                val imgValueBean = Gson().fromJson(item.columntypevalues, CompanyInfoImgValueBean::class.java)
                imgValueBean?.run {
                    if (templateDownload) {
                        helper.setVisible(R.id.iv_file_upload, true)
                    } else {
                        helper.setVisible(R.id.iv_file_upload, false)
                    }
                    helper.setText(R.id.tv_img_tip,imgValueBean.titleRemark)
                }
                // An empty value shows the add icon without a delete button; otherwise the stored
                // path is prefixed with the base URL for the session's district.
                if (TextUtils.isEmpty(item.columnvalue)) {
                    Glide.with(mContext).load(R.drawable.ic_companyfile_add).into(helper.getView<ImageView>(R.id.iv_add_file))
                    helper.setGone(R.id.iv_delete_file, false)
                } else {
                    Glide.with(mContext)
                        .load(Config.BASE_URL[Session.getInstance(mContext).district] + item.columnvalue).into(helper.getView(R.id.iv_add_file))
                    helper.setGone(R.id.iv_delete_file, true)
                }
                // A locked image row in change mode hides delete and template, then returns before
                // the three child clicks are registered.
                if (isChangeModel) {
                    if (item.status == 1) {
                        helper.setVisible(R.id.iv_delete_file, false)
                        helper.setVisible(R.id.iv_file_upload, false)
                        return
                    }
                }

                helper.addOnClickListener(R.id.iv_add_file)
                helper.addOnClickListener(R.id.iv_delete_file)
                helper.addOnClickListener(R.id.iv_file_upload)
            }
            "text" -> {
                val editText = helper.getView<EditText>(R.id.et_content)
                // The view may come from a locked row, so the field starts editable in its own colour.
                editText.isCursorVisible = true
                editText.isFocusableInTouchMode = true
                editText.setTextColor(ContextCompat.getColor(mContext, R.color.color_333))
                // Locked text rows in change mode become read-only and grey, except
                // EmailVerifyCode, which stays editable so a code can still be typed.
                if (item.status == 1) {
                    if (isChangeModel) {
                        if (item.columncode != "EmailVerifyCode") {
                            Utils.setEditTextReadOnly(editText)
                            editText.setTextColor(ContextCompat.getColor(mContext, R.color.color_b8c0ce))
                        }
                    }
                }
                editText.hint = "请输入${item.columnname}"
                // The CompanyCode row hides its title, aligns its text left and replaces the
                // generic hint.
                if (item.columncode == "CompanyCode") {
                    helper.setGone(R.id.tv_title,false)
                    editText.gravity = Gravity.LEFT
                    editText.hint = "请填写"
                }
                when (item.columncode.toLowerCase()) {
                    "agentemail" -> {
                        // Status 4 turns the code row on, and a locked e-mail in change mode turns
                        // it off; any other status leaves the value from earlier binds.
                        if (item.status == 4) {
                            showEmailCode = true
                        } else {
                            if (item.status == 1) {
                                if (isChangeModel) {
                                    showEmailCode = false
                                }
                            }
                        }
                    }
                }
                (helper.itemView.getTag(R.id.tv_title) as? ViewGroup.LayoutParams)?.let {
                    // A recycled view that was collapsed as the code row carries its saved params
                    // under the tv_title tag; they are restored once and the tag is cleared.
                    helper.itemView.layoutParams = it
                    helper.itemView.setTag(R.id.tv_title, null)
                }
                // Reset here for the same reason, since a recycled view may have been hidden.
                helper.itemView.visibility = View.VISIBLE
                if (item.columncode == "EmailVerifyCode") {
                    if (showEmailCode) {
                        helper.setGone(R.id.tv_send_code, true)
                        helper.addOnClickListener(R.id.tv_send_code)
                    } else {
                        // Collapse the verification code row entirely
                        helper.itemView.visibility = View.GONE
                        // The real params are saved before being replaced with 0×0, so a later
                        // bind of this view can restore them.
                        helper.itemView.setTag(R.id.tv_title, helper.itemView.layoutParams)
                        val params = RecyclerView.LayoutParams(0, 0)
                        helper.itemView.layoutParams = params
                    }
                }
                (editText.getTag(R.id.et_content) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
                // The previous watcher was removed first, so this setText does not write back into
                // the row or clear the code row below.
                editText.setText(item.columnvalue)
                // A listener is added on every bind, after the one from the previous bind is
                // removed.
                editText.addTextChangedListener(object :TextWatcher{
                    override fun afterTextChanged(p0: Editable?) {
                        // The text is stored in the row object, which checkEmpty reads later.
                        item.columnvalue = p0.toString()
                        when (item.columncode.toLowerCase()) {
                            "agentemail" -> {
                                // A changed e-mail invalidates the code entered in the next row
                                var position = helper.adapterPosition
                                // adapterPosition is -1 when the holder is detached, and the test
                                // also leaves row 0 out.
                                if (position > 0) {
                                    if (data[position+1].columncode.toLowerCase() == "emailverifycode") {
                                        // The code row is refreshed only when it holds a code, so
                                        // typing in the e-mail with an empty code row causes no
                                        // rebind.
                                        if (StringUtils.isNotEmpty(data[position+1].columnvalue)) {
                                            data[position+1].columnvalue = ""
                                            notifyItemChanged(position+1)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                }.also { editText.setTag(R.id.et_content, it) })
            }
            "radio" -> {
                // Radio rows show neither the title nor the divider.
                helper.setGone(R.id.tv_title,false)
                helper.setGone(R.id.view_line,false)
                val radioGroup = helper.getView<RadioGroup>(R.id.rg_group)
                var rb1 = helper.getView<RadioButton>(R.id.rb1)
                var rb2 = helper.getView<RadioButton>(R.id.rb2)
                // The view may come from a locked row, so both options start shown and enabled.
                rb1.isEnabled = true
                rb2.isEnabled = true
                rb1.visibility = View.VISIBLE
                rb2.visibility = View.VISIBLE
                // A locked radio in change mode disables both options and shows only the chosen
                // one; "1" means rb1.
                if (item.status == 1) {
                    if (isChangeModel) {
                        rb1.isEnabled = false
                        rb2.isEnabled = false
                        if (item.columnvalue == "1") {
                            rb2.visibility = View.GONE
                        } else {
                            rb1.visibility = View.GONE
                        }
                    }
                }
                // An empty value is stored as "1"; radio rows have no case in checkEmpty, so they
                // never block it.
                if (TextUtils.isEmpty(item.columnvalue)) {
                    item.columnvalue = "1"
                } else {
                    if (item.columnvalue == "1") {
                        rb1.isChecked = true
                    } else {
                        rb2.isChecked = true
                    }
                }

                // The next row's title follows the selected option
                radioGroup.setOnCheckedChangeListener { radioGroup, i ->
                    when (i) {
                        // rb1 stores "1" and rb2 stores "0".
                        R.id.rb1 -> {
                            item.columnvalue = "1"
                            // The next row's name is changed in data only, with no notify, so its
                            // title changes on its next bind.
                            if (data.size > helper.adapterPosition+1) {
                                data[helper.adapterPosition+1].columnname = rb1.text.toString()
                            }
                        }
                        R.id.rb2 -> {
                            item.columnvalue = "0"
                            if (data.size > helper.adapterPosition+1) {
                                data[helper.adapterPosition+1].columnname = rb2.text.toString()
                            }
                        }
                    }
                }
            }
            "popupwindow" -> {
                // The hint names the field, and the current value is shown as text.
                helper.getView<TextView>(R.id.tv_select_content).hint = "请选择${item.columnname}"
                helper.getView<TextView>(R.id.tv_select_content).text = item.columnvalue
                // A locked popup row in change mode is greyed and returns before its click is
                // registered, so its value cannot be changed there.
                if (isChangeModel) {
                    if (item.status == 1) {
                        helper.setTextColor(
                            R.id.tv_select_content,
                            ContextCompat.getColor(mContext, R.color.color_b8c0ce)
                        )
                        return
                    }
                }
                // The host reacts to this tap, presumably by opening the choice list, and writes
                // the result back into the row.
                helper.addOnClickListener(R.id.tv_select_content)
            }

        }
    }


    /**
     * Walks data in order and returns false at the first empty or malformed text, img or
     * popupwindow row, after a toast naming it. It returns true only if all such rows pass; radio
     * rows and other types are not checked.
     */
    fun checkEmpty() : Boolean {
        for (i in 0 until data.size) {
            // Null entries are skipped.
            var item = data[i] ?: continue
            when(item.columntype) {
                "text" -> {
                    // This applies to every text row, whether or not it is currently shown.
                    if (TextUtils.isEmpty(item.columnvalue)) {
                        ToastUtils.showToast(mContext, "请输入${item.columnname}")
                        return false
                    }
                    when(item.columncode.toLowerCase()){
                        "companycode" -> {
                            // The rule depends on the row's name, which the radio row above can
                            // change. One name needs exactly 18 characters after trimming, the
                            // other needs 9 to 15, e.g. 12 passes and 16 fails.
                            if (item.columnname == "统一社会信用代码") {
                                if (item.columnvalue.trim().length != 18) {
                                    ToastUtils.showToast(mContext, "${item.columnname}格式有误，请重新输入！")
                                    return false
                                }
                            } else if (item.columnname == "注册号") {
                                if (item.columnvalue.trim().length < 9 || item.columnvalue.trim().length > 15) {
                                    ToastUtils.showToast(mContext, "${item.columnname}格式有误，请重新输入！")
                                    return false
                                }
                            }
                        }
                        "agentemail" -> {
                            val regex = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}"
                            if (!regex.toRegex().matches(item.columnvalue.trim())) {
                                ToastUtils.showToast(mContext, "${item.columnname}格式有误，请重新输入！")
                                return false
                            }
                        }
                    }

                }
                "img" -> {
                    // An image row counts as filled once its stored path is non-empty.
                    if (TextUtils.isEmpty(item.columnvalue)) {
                        ToastUtils.showToast(mContext, "请上传${item.columnname}")
                        return false
                    }
                }
                "popupwindow" -> {
                    // A popup row needs a selected value.
                    if (TextUtils.isEmpty(item.columnvalue)) {
                        ToastUtils.showToast(mContext, "请选择${item.columnname}")
                        return false
                    }
                }
            }
        }
        // Reached only when no row failed, including when data is empty.
        return true
    }

}
