package com.alvaza.cmwifi.main.network

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical layout of the home list. LinearLayoutManager measures itself from all its rows
 * (auto-measure), so the list also wraps its full content where its height is wrap_content.
 */
class FullyLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false)
