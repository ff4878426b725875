/*
 * Minimal activity that only shows the guide wallpaper layout, with no state or further logic.
 */
package com.alvaza.cmwifi.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvaza.wind.wifi.R

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_wallpaper)
    }
}
