/*
 * Shows a loading spinner, an error panel or a four-column grid of fuel items, switched by the
 * caller through showLoading, showError and showItems. The spinner is animated by the dialog
 * itself as a Choreographer frame callback. While rotating is true, that callback posts itself
 * again every 60 ms. hideLoading clears the flag, so the next frame resets the angle and the chain
 * stops. onStart and onStop resume and pause that chain. Items arrive as maps and are turned into
 * id/oilName pairs for an adapter that was given clickSelect.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import android.view.Choreographer
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.SelectableListAdapter
import app.R
import com.bumptech.glide.Glide
import app.ui.binding.ListItemBinding

class FuelTypeDialog(
    private val context: Context,
    private val clickBack: () -> Unit,
    private val clickSelect: (Pair<String, String>) -> Unit,
    private val retry: () -> Unit
) : BaseBindingDialog<ListItemBinding>(context), Choreographer.FrameCallback {

    override val widthDp: Int get() = width
    override val heightDp: Int get() = height
    private val choreographer = Choreographer.getInstance()
    private var width = 480
    private var height = 904

    private var items: List<Map<String, Any>>? = null

    private var rotating = false

    private var rotation = 0f

    private var adapter: SelectableListAdapter? = null

    override fun doFrame(frameTimeNanos: Long) {
        if(rotating){
            rotation += 30
            // Wraps past 360 back to 30, not 0. For example, 330 steps to 360, which is kept, and
            // the next step gives 390, which becomes 30.
            if(rotation > 360){
                rotation = 30f
            }
            binding.imageFirst.rotation = rotation
            choreographer.postFrameCallbackDelayed(this, 60)
        }else{
            // Once rotating is false the callback is not posted again, so this branch ends the
            // chain and clears the angle.
            rotation = 0f
            if(binding.imageFirst.rotation != 0f){
                binding.imageFirst.rotation = 0f
            }
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        setCancelable(false)
        binding.divider.setOnClickListener {
            dismiss()
            clickBack()
        }
        Glide.with(context).load(R.drawable.loading_dr_svg)
                .into(binding.imageFirst)

        // Retry hides the error panel and the list, and restarts the spinner before asking the
        // caller to reload.
        binding.textFirst.setOnClickListener {
            binding.listContainer.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
            showLoading()
            retry()
        }
        showLoading()
        adapter = SelectableListAdapter(false, clickSelect)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(
            context,
            4, RecyclerView.VERTICAL, false
        )
        // Unless showItems ran earlier, items is null here and an empty list is submitted.
        adapter?.submitList(buildItemList())
    }

    override fun onDisplayChanged(width: Int) {
        this.width = width
    }

    override fun onConfigChanged(height: Int) {
        this.height = height
    }

    override fun onStart() {
        super.onStart()
        // Shown again while loading: the spinner turns on, as one chain.
        if (rotating) {
            choreographer.removeFrameCallback(this)
            choreographer.postFrameCallback(this)
        }
    }

    override fun onStop() {
        super.onStop()
        choreographer.removeFrameCallback(this)
    }

    override fun createBinding(): ListItemBinding {
        return ListItemBinding.inflate(layoutInflater)
    }

    fun showLoading() {
        binding.imageFirst.visibility = View.VISIBLE
        // The guard keeps repeated calls from starting a second callback chain, which would add 60
        // degrees per delay instead of 30.
        if (!rotating) {
            rotating = true
            choreographer.postFrameCallback(this)
        }
    }

    fun hideLoading() {
        binding.imageFirst.visibility = View.GONE
        rotating = false
    }

    fun showError() {
        hideLoading()
        binding.listContainer.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    fun showItems(list: List<Map<String, Any>>) {
        hideLoading()
        binding.recyclerView.visibility = View.VISIBLE
        this.items = list
        adapter?.submitList(buildItemList())
    }

    fun showStatus(message: String) {
    }

    /**
     * A missing key becomes the text "null" through toString. When items is null, the result is an
     * empty list.
     */
    private fun buildItemList(): List<Pair<String, String>> {
        return items?.map {
            Pair(it["id"].toString(), it["oilName"].toString())
        }?.toList() ?: emptyList()
    }
}
