/*
 * fromValue stores a status string in the arguments. Once the view exists, the fragment wires the
 * list to its adapter and asks a new OrderPresenterImpl for the orders with that status. The
 * presenter answers through the IOrderView callbacks: showOrderList fills the list and onEmpty
 * shows the empty view. The three detail callbacks only satisfy the interface.
 */
package com.solsalio.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ui.BaseFragment
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.OrderList
import com.solsalio.base.bean.pay.OrderListParam
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.VehicleOrder
import com.solsalio.user.R
import com.solsalio.user.ui.presenter.OrderPresenterImpl
import user.ui.adapter.RecordOrderAdapter
import user.ui.contract.OrderContract

/**
 * One tab of the orders screen: the user's orders of the status it was made for.
 */
class OrderFragment : BaseFragment(), OrderContract.IOrderView {
    private val adapter = RecordOrderAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.orderRcy).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OrderFragment.adapter
        }
        // requireArguments throws when the fragment was made without arguments, and the !! fails
        // when they lack the status, so instances must come from fromValue. Each newly created
        // view starts a new query.
        OrderPresenterImpl(this, this).queryMyOrderList(OrderListParam(requireArguments().getString(STATUS)!!))
    }

    override fun onEmpty() {
        view?.findViewById<View>(R.id.orderEmpty)?.visibility = View.VISIBLE
    }

    override fun showOrderList(orderList: OrderList) {
        // Null records count as empty, which clears the list and shows the empty view; otherwise
        // the empty view is hidden. The view? calls ignore answers that arrive after the view is
        // gone.
        val records = orderList.records.orEmpty()
        adapter.submitList(records)
        view?.findViewById<View>(R.id.orderEmpty)?.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }

    // This screen asks for no order details.
    override fun showPackageOrder(packageOrder: PackageOrder) {}

    override fun showVehicleOrder(vehicleOrder: VehicleOrder) {}

    override fun showBatteryOrder(batteryOrder: BatteryOrder) {}

    companion object {
        private const val STATUS = "status"

        fun fromValue(status: String) = OrderFragment().apply {
            arguments = Bundle().apply { putString(STATUS, status) }
        }
    }
}
