/*
 * Caches the customer, authentication and wealth records in companion-object fields shared
 * process-wide. GuidePresenterImpl writes authentication and wealth after successful requests.
 * Getters return null until the matching setter runs.
 */
package provider

import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.Customer
import com.solsalio.base.bean.user.Wealth

class UserProvider {

    companion object {

        private var customer: Customer? = null;
        private var authentication: Authentication? = null
        private var wealth: Wealth? = null

        fun getAuthentication(): Authentication? {
            return authentication
        }

        fun getCustomer(): Customer? {
            return customer
        }

        fun getWealth(): Wealth? {
            return wealth
        }

        fun setAuthentication(authentication: Authentication) {
            UserProvider.authentication = authentication
        }

        fun setCustomer(customer: Customer) {
            UserProvider.customer = customer
        }

        fun setWealth(wealth: Wealth) {
            UserProvider.wealth = wealth
        }

        /**
         * Resets all three at once. Afterwards every getter returns null until its setter is
         * called again.
         */
        fun clear(){
            customer = null
            authentication = null
            wealth = null
        }

    }
}
