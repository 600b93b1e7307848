/*
 * Keeps the current vehicle, battery list and their two price records in companion-object fields
 * shared by the whole process. Each value is read and written through its own getter and setter.
 * Every getter returns null until its setter has run, and again after clear.
 */
package provider

import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.bean.hardware.Vehicle
import com.solsalio.base.bean.hardware.VehicleRSPrice

class HardwareProvider {

    companion object {

        /**
         * All four start null. Setters accept only non-null values, so null here means never set
         * or cleared.
         */
        private var vehicle:Vehicle? = null
        private var batteries:List<Battery>? = null
        private var vehicleRsPrice : VehicleRSPrice? = null
        private var batteryRsPrice : BatteryRSPrice? = null

        fun getBatteries(): List<Battery>? {
            return batteries
        }

        fun getBatteryRsPrice(): BatteryRSPrice? {
            return batteryRsPrice
        }

        fun getVehicle(): Vehicle? {
            return vehicle
        }

        fun getVehicleRsPrice(): VehicleRSPrice? {
            return vehicleRsPrice
        }

        fun setVehicle(vehicle: Vehicle) {
            HardwareProvider.vehicle = vehicle
        }

        fun setBatteries(batteries: List<Battery>) {
            HardwareProvider.batteries = batteries
        }

        fun setVehicleRsPrice(vehicleRSPrice: VehicleRSPrice) {
            HardwareProvider.vehicleRsPrice = vehicleRSPrice
        }

        fun setBatteryRsPrice(batteryRSPrice: BatteryRSPrice) {
            HardwareProvider.batteryRsPrice = batteryRSPrice
        }

        /**
         * Resets all four fields together, so afterwards every getter returns null until set
         * again.
         */
        fun clear(){
            vehicle = null
            batteries = null
            vehicleRsPrice = null
            batteryRsPrice = null
        }

    }

}
