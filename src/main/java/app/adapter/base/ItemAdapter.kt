/*
 * Empty abstract RecyclerView adapter base that adds an item type parameter T.
 */
package app.adapter.base

import androidx.recyclerview.widget.RecyclerView

abstract class ItemAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

}
