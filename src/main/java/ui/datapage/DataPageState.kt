/*
 * Data page screen states: idle, or a loaded list of items.
 */
package ui.datapage

import datapage.DataItemBean

sealed class DataPageState {

    data object Idle: DataPageState()
    data class SetData(val data: List<DataItemBean>) : DataPageState()

}
