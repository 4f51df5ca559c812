package jalrotia.app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.material.snackbar.Snackbar

import jalrotia.app.R
import jalrotia.app.utils.Constants
import jalrotia.app.utils.PreferencesUtil

/**
 * Base of every screen: messages, the vertical slide, the review prompt and the subscription
 * billing. Only a purchase that Google Play reports as purchased marks the user as subscriber.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * While true the screen opens sliding up and closes sliding down.
     */
    open var shouldOpenUpDown = false

    private var billingClient: BillingClient? = null

    /**
     * The plans loaded by loadProducts; empty until Google Play answers.
     */
    private var skuDetailsList: List<SkuDetails> = listOf()

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        // A cancelled or failed purchase changes nothing.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { confirmPurchase(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldOpenUpDown) overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
    }

    override fun finish() {
        super.finish()
        if (shouldOpenUpDown) overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }

    fun showWarningMessage(message: String) {
        showMessage(message, R.color.red)
    }

    fun showAlertSuccess(message: String) {
        showMessage(message, R.color.greenLight)
    }

    private fun showMessage(message: String, color: Int) {
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, color))
        snackbar.show()
    }

    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) loadProducts()
            }

            // The client stays not ready; the next purchase tap warns the user.
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun getBillingClient(): BillingClient? = billingClient

    fun areBillingSubscriptionSupported(): Boolean =
        billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)?.responseCode ==
                BillingClient.BillingResponseCode.OK

    /**
     * Asks Google Play for the two subscription plans; a client that is not ready answers with an
     * error and the list stays as it was.
     */
    fun loadProducts() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf("mensal", "anual"))
            .setType(BillingClient.SkuType.SUBS)
            .build()
        billingClient?.querySkuDetailsAsync(params) { billingResult, list ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                skuDetailsList = list
            }
        }
    }

    fun initPurchaseFlow(plan: String) {
        val skuDetails = skuDetailsList.firstOrNull { it.sku == plan }
        if (skuDetails == null) {
            showWarningMessage("Plano indisponível no momento. Tente novamente.")
            loadProducts()
            return
        }
        billingClient?.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    /**
     * A purchase must be acknowledged or Google Play refunds it, so the user becomes subscriber
     * only once it is.
     */
    private fun confirmPurchase(purchase: Purchase) {
        if (purchase.isAcknowledged) {
            subscriptionConfirmed()
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient?.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                runOnUiThread { subscriptionConfirmed() }
            }
        }
    }

    private fun subscriptionConfirmed() {
        PreferencesUtil.updateUserIsSubscriber(true)
        // Every screen with a billing client hears the purchase; only the one started for a result ends.
        if (callingActivity == null) return
        setResult(Activity.RESULT_OK, Intent().putExtra(Constants.EXTRA_SUBSCRIPTION_SUCCESS, true))
        finish()
    }

    /**
     * Asks the user to rate the app; showing it records the date, so Utils.checkToShowAppReview
     * waits before asking again.
     */
    fun showAppReview() {
        PreferencesUtil.updateLastDateShowAppReview()
        AlertDialog.Builder(this)
            .setTitle("Avalie o app")
            .setMessage("Está gostando? Deixe sua avaliação na loja, ela nos ajuda muito.")
            .setPositiveButton("Avaliar") { _, _ -> openStorePage() }
            .setNegativeButton("Agora não", null)
            .show()
    }

    private fun openStorePage() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
