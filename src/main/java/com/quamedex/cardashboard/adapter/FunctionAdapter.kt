/*
 * Binds each FunctionBean into an item_function row: the name goes into function_name, and the
 * background of function_bg is picked from the item's selected state.
 */
package com.quamedex.cardashboard.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.cardashboard.bean.FunctionBean
import resources.AppResources2

/**
 * 功能按钮列表适配器
 */
class FunctionAdapter (context: Context):
    BaseQuickAdapter<FunctionBean,BaseViewHolder>(AppResources2.LayoutIds.item_function){
    override fun convert(holder: BaseViewHolder, item: FunctionBean) {
        val context = holder.itemView.context

        // A selected item without a positive selectedBackground leaves the view's current
        // background unchanged, while an unselected one without a background has it cleared with
        // 0.
        if (item.isSelected) {
            if (item.selectedBackground > 0) {
                holder.setBackgroundResource(
                    AppResources2.IdRes.function_bg,
                    item.selectedBackground
                )
            }
        } else {
            if (item.background > 0) {
                holder.setBackgroundResource(
                    AppResources2.IdRes.function_bg,
                    item.background
                )
            } else {
                holder.setBackgroundResource(AppResources2.IdRes.function_bg, 0)
            }
        }
        holder.setText(AppResources2.IdRes.function_name, item.name)

    }


}
