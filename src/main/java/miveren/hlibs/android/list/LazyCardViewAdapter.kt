package miveren.hlibs.android.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over mDataset (part of the miveren.hlibs helper library). Each row inflates layoutId and is filled by bind(rowView, position, item).
 */
class LazyCardViewAdapter<T>(private val layoutId: Int, private val bind: (View, Int, T) -> Unit) :
    RecyclerView.Adapter<LazyCardViewAdapter.Holder>() {

    /** The shown items; callers change it and then call notifyDataSetChanged. */
    val mDataset: MutableList<T> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = bind(holder.itemView, position, mDataset[position])

    override fun getItemCount() = mDataset.size
}
