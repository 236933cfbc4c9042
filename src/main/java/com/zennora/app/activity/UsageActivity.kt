/*
 * Shows a usage animation in a window docked to the bottom of the screen, spanning the full width
 * and wrapping its content's height. The animation starts in onCreate and is stopped in onDestroy
 * if it is still running.
 */
package com.zennora.app.activity

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.rx.wifi.sudao.R

class UsageActivity : AppCompatActivity() {

    private var animDrawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage)
        // Gravity and the size attributes are changed on the window itself, which makes the
        // activity sit at the bottom like a sheet.
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width =ViewGroup.LayoutParams.MATCH_PARENT
        lp.height =ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes=lp
        // The cast throws a ClassCastException if the image's drawable is not an
        // AnimationDrawable.
        animDrawable = findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        animDrawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation only when it is running, so a finished or never-started animation is
        // left alone.
        if (animDrawable?.isRunning==true){
           animDrawable?.stop()
       }
    }

}
