/*
 * Shows error code records as rows of a four-text layout, one row per ErrorCodeBean. The base list
 * adapter is handed the list and the row layout id. For each row it gets a holder from
 * createViewHolder and calls onBindItem, which passes the bean to the holder's bindErrorCode.
 */
package app.dtc

import android.view.View
import app.ui.binding.QuadTextBinding
import com.quamedex.cardashboard.bean.ErrorCodeBean
import com.quamedex.cardashboard.ui.view.rv.DiffListAdapter
import com.quamedex.cardashboard.ui.view.rv.RecyclerAdapter
import resources.AppResources2
import resources.AppResources2.Strings

class ErrorCodeAdapter(datas: List<ErrorCodeBean>) :
    DiffListAdapter<ErrorCodeBean, ErrorCodeAdapter.ErrorCodeViewHolder>(datas) {

    override val itemLayout = AppResources2.LayoutIds.quadText

    override fun createViewHolder(itemView: View): ErrorCodeViewHolder {
        return ErrorCodeViewHolder(itemView)
    }

    override fun onBindItem(item: ErrorCodeBean, viewHolder: ErrorCodeViewHolder, position: Int) {
        viewHolder.bindErrorCode(item)
    }

    class ErrorCodeViewHolder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView) {
        private val binding: QuadTextBinding

        init {
            this.binding = QuadTextBinding.bind(itemView)
        }

        fun bindErrorCode(item: ErrorCodeBean) {
            // 绑定代码
            binding.firstText.text = item.desc
            // Scope, system and knowledge are each inserted into a format string resource,
            // resolved through the context of the view being filled.
            binding.thirdText.text = binding.thirdText.context.getString(Strings.error_code_scope, item.scope)
            binding.fourthText.text = binding.fourthText.context.getString(Strings.error_code_system, item.sys)
            binding.secondText.text =
                binding.secondText.context.getString(Strings.error_code_knowledge, item.knowledge)
        }
    }
}
