/*
 * Shows a list of home menu entries, binding each entry's name string resource, background
 * resource and lock state into a row. Clicks are forwarded to the OnMenuClickListener with the
 * bound entry. The list is read only by position and size, so the owner must call a notify method
 * after changing it for rows to update.
 */
package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quamedex.cardashboard.bean.HomeMenuBean
import resources.AppResources

/** 主页菜单 */
class HomeMenuAdapter(
    private val menuItems: ArrayList<HomeMenuBean>,
    val callback: OnMenuClickListener,
) : RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder>() {

    /**
     * Receives the bean of the tapped row whether or not its canUse flag is true.
     */
    interface OnMenuClickListener {
        fun onMenuClick(bean: HomeMenuBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMenuViewHolder {
        // 创建 ViewHolder，加载菜单项的布局文件
        val view = LayoutInflater.from(parent.context).inflate(AppResources.LayoutIds.item_home_menu, parent, false)
        return HomeMenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeMenuViewHolder, position: Int) {
        // 绑定数据到 ViewHolder
        val plugin = menuItems[position]
        holder.bind(plugin)
    }

    override fun getItemCount() = menuItems.size

    // 菜单项的 ViewHolder
    inner class HomeMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(AppResources.IdRes.menu_name)
        private val lockText: TextView = itemView.findViewById(AppResources.IdRes.menu_lock)
        private val container: ConstraintLayout = itemView.findViewById(AppResources.IdRes.menu_container)

        /**
         * Text colour and the lock label follow canUse. Usable entries get opaque white text and a
         * hidden lock. Other entries get white text at alpha 0x66 out of 0xff and a visible lock.
         */
        fun bind(data: HomeMenuBean) {
            nameText.setText(data.nameResource)
            container.setBackgroundResource(data.bgResource)
            if (data.canUse) {
                nameText.setTextColor(Color.parseColor("#ffffffff"))
            } else {
                nameText.setTextColor(Color.parseColor("#66ffffff"))
            }
            lockText.visibility = if (data.canUse) View.GONE else View.VISIBLE

            // The listener is replaced on each bind, so a recycled row reports its current entry.
            // Locked entries still trigger the callback, which leaves any access check to the
            // listener.
            itemView.setOnClickListener{
                callback.onMenuClick(data)
            }
        }
    }
}
