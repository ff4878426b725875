/*
 * Renders a flat list of CleanRow values: headers in bold at a smaller indent, and files indented
 * further, each with a formatted size and an optional icon and check box. The owner rebuilds the
 * whole list through setRows after every change. Each row carries its own click callbacks, so the
 * adapter keeps no selection state of its own.
 */
package com.alvaza.cmwifi.main.spaceclean

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.wind.wifi.R

/**
 * One row of the clean lists: a header (a kind of junk, a category, a day) or a file under it.
 * A null checked shows no check box; onCheck defaults to onClick.
 */
class CleanRow(
    val name: String,
    val size: Long,
    val header: Boolean = false,
    val icon: Drawable? = null,
    val checked: Boolean? = null,
    val onClick: (() -> Unit)? = null,
    val onCheck: (() -> Unit)? = null
)

/**
 * Shows CleanRows: name, size and, where given, icon and check box.
 */
class CleanRowAdapter : RecyclerView.Adapter<CleanRowAdapter.RowHolder>() {
    /**
     * The adapter's own copy of the rows; setRows replaces it whole and redraws every item.
     */
    private val rows = ArrayList<CleanRow>()

    fun setRows(list: List<CleanRow>) {
        rows.clear()
        rows.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_clean_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        // Padding is given in dp and converted. At density 2.0 a header gets 32 px on the left and
        // a file 64 px, and both get 32 px on the right.
        val density = holder.itemView.resources.displayMetrics.density
        // Files sit indented under their header.
        holder.itemView.setPadding(((if (row.header) 16 else 32) * density).toInt(), 0, (16 * density).toInt(), 0)
        holder.nameView.text = row.name
        holder.nameView.setTypeface(null, if (row.header) Typeface.BOLD else Typeface.NORMAL)
        holder.sizeView.text = Formatter.formatFileSize(holder.itemView.context, row.size)
        holder.iconView.setImageDrawable(row.icon)
        holder.iconView.visibility = if (row.icon == null) View.GONE else View.VISIBLE
        holder.checkBox.visibility = if (row.checked == null) View.GONE else View.VISIBLE
        // isChecked is set even when the box is hidden, so a recycled holder never keeps a stale
        // tick; a null checked reads as unchecked.
        holder.checkBox.isChecked = row.checked == true
        // Listeners are replaced on every bind, so a recycled view never calls the callbacks of
        // the row it showed before.
        holder.itemView.setOnClickListener { row.onClick?.invoke() }
        holder.checkBox.setOnClickListener { (row.onCheck ?: row.onClick)?.invoke() }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_row_icon)
        val nameView: TextView = view.findViewById(R.id.tv_row_name)
        val sizeView: TextView = view.findViewById(R.id.tv_row_size)
        val checkBox: CheckBox = view.findViewById(R.id.cb_row_select)
    }
}
