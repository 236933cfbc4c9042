/*
 * Shows one activity record passed in through the intent and lets the user mark or unmark it as
 * collected. initView reads the record, fits the top bar, wires the back and collect clicks, then
 * fills the title, image, content and collect state from the same object. The collect click
 * changes the flag on that object and then adds it to or removes it from the store, so the screen
 * and the store follow one field.
 */
package com.app.main.ui

import android.os.Bundle
import com.app.main.base.BaseActivity
import com.cytara.mmvvbg.uuopsx.ffghdx.SunnyActivitiesDetails
import com.bumptech.glide.Glide
import com.rx.wifi.sudao.R
import common.data.local.db.store.SunnyActivitiesStore as CollectManager
import common.ext.view.fitContainer
import common.ui.helper.ClickHelper
import common.ui.helper.TopBarHelper
import kotlinx.android.synthetic.main.activity_sunny_activities_details2.*

class SunnyActivitiesDetailsActivity : BaseActivity() {

    // Holds the record read from the intent under the key "sunnyActivitiesDetails". The collect
    // handler changes it directly.
    private var details: SunnyActivitiesDetails? = null

    override fun initView(savedInstanceState: Bundle?) {
        fitContainer(fl_container)
        details = intent.getSerializableExtra("sunnyActivitiesDetails") as SunnyActivitiesDetails
        TopBarHelper.fitTopView(this, rl_sunny_activities_details_top)
        TopBarHelper.applyTo(this)

        ClickHelper.setOnClick(iv_sunny_activities_details_back, object : ClickHelper.OnClickCallback {
            override fun onClick() {
                finish()
            }
        })

        ClickHelper.setOnClick(tv_sunny_activities_details_collect, object : ClickHelper.OnClickCallback {
            override fun onClick() {
                // The flag is flipped first. The button state and the store call both follow the
                // new value: true adds the record, false removes it.
                details!!.isCollect = !details!!.isCollect
                tv_sunny_activities_details_collect.isSelected = details!!.isCollect
                if (details!!.isCollect) {
                    details!!.isCollect = true
                    CollectManager.addLike(details!!)
                } else {
                    CollectManager.removeLike(details!!)
                }
            }
        })


        if (details != null) {
            iv_sunny_activities_details_title.text = details!!.title
            // The same icon is shown while the image loads and if it fails, so the view never
            // stays empty.
            Glide.with(this)
                .load(details!!.imageString)
                .placeholder(R.mipmap.sub_icon)
                .error(R.mipmap.sub_icon)
                .centerCrop()
                .into(iv_sunny_activities_details)
            tv_sunny_activities_details_content.text = details!!.content
            // Starts the button in the stored state, so the first click toggles away from it.
            tv_sunny_activities_details_collect.isSelected = details!!.isCollect
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sunny_activities_details2
    }


    // Has no work. All setup is done in initView.
    override fun initData() {

    }


}
