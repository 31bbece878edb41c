package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalnevan.feedback.R
import com.zalnevan.feedback.objects.FeedbackContentEntity
import com.zalnevan.feedback.widget.FeedbackEditView
import com.zalnevan.feedback.widget.FeedbackLoadView

/**
 * Feedback list: the edit view as the first row when set, then the items, then the load view as
 * the last row when set.
 */
class FeedbackAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var editView: FeedbackEditView? = null
    var loadView: FeedbackLoadView? = null
    var items: List<FeedbackContentEntity>? = null

    private val headerCount: Int
        get() = if (editView != null) 1 else 0

    override fun getItemCount(): Int = headerCount + (items?.size ?: 0) + (if (loadView != null) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        position < headerCount -> TYPE_EDIT
        position - headerCount < (items?.size ?: 0) -> TYPE_ITEM
        else -> TYPE_LOAD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_EDIT -> object : RecyclerView.ViewHolder(editView!!) {}
        TYPE_LOAD -> object : RecyclerView.ViewHolder(loadView!!) {}
        else -> ContentHolder(LayoutInflater.from(context).inflate(R.layout.feedback_item_content_layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ContentHolder) return
        val item = items?.getOrNull(position - headerCount) ?: return
        holder.timeView.text = item.getFormattedCreatedTime()
        holder.contentView.text = item.getContent()
        holder.imagesView.removeAllViews()
        val size = (context.resources.displayMetrics.density * 64).toInt()
        item.getImages()?.forEach { image ->
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.imagesView.addView(imageView, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 })
            Glide.with(context).load(image.url).error(R.mipmap.feedback_picture_error).into(imageView)
        }
        val reply = item.getReply()
        holder.replyView.visibility = if (reply == null) View.GONE else View.VISIBLE
        holder.replyView.text = reply?.let { "${it.getReplier() ?: ""}：${it.getContent() ?: ""}" }
    }

    class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.feedback_item_time)!!
        val contentView: TextView = itemView.findViewById(R.id.feedback_item_content)!!
        val imagesView: LinearLayout = itemView.findViewById(R.id.feedback_item_images)!!
        val replyView: TextView = itemView.findViewById(R.id.feedback_item_reply)!!
    }

    companion object {
        const val TYPE_EDIT = 0
        const val TYPE_ITEM = 1
        const val TYPE_LOAD = 2
    }
}
