/*
 * Shows a purchase screen where the user picks one of two plan tiles and starts a purchase through
 * billing helpers inherited from BaseActivity. onCreate sets the layout, then calls
 * initBillingClient, setupListeners and loadProducts in that order. The tile handlers write
 * planSelected, and the next-button handler reads it and passes it to initPurchaseFlow only when
 * the billing client exists, is ready and areBillingSubscriptionSupported returns true.
 */
package jalrotia.app.ui.purchase

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import jalrotia.app.R
import jalrotia.app.ui.BaseActivity

class PurchaseManagerActivity : BaseActivity() {

    override var shouldOpenUpDown = true
    /**
     * Starts with the same value the planMonth tile sets, so pressing next before tapping any tile
     * uses that plan.
     */
    private var planSelected: String = "mensal"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_manager)

        initBillingClient()
        setupListeners()
        loadProducts()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        findViewById<AppCompatButton>(R.id.btnNext).setOnClickListener {
            // When the client is null this tap only calls initBillingClient again and starts no
            // purchase, so the user must press next once more.
            if (getBillingClient() == null) {
                initBillingClient()
            } else {
                getBillingClient()!!.apply {
                    if (!isReady) {
                        showWarningMessage("Google Play n\u00e3o esta dispon\u00edvel neste aparelho")
                    } else if (areBillingSubscriptionSupported()) {
                        initPurchaseFlow(planSelected)
                    } else {
                        showWarningMessage("Sua vers\u00e3o da play store n\u00e3o suporta assinaturas")
                    }
                }

            }
        }

        // Each tile sets planSelected and swaps the two backgrounds, so only the last tapped tile
        // shows as selected.
        findViewById<ConstraintLayout>(R.id.planMonth).setOnClickListener {
            planSelected = "mensal"
            findViewById<ConstraintLayout>(R.id.planYear).background = ContextCompat.getDrawable(this, R.drawable.bg_button_round_unselected)
            findViewById<ConstraintLayout>(R.id.planMonth).background = ContextCompat.getDrawable(this, R.drawable.bg_button_round_selected)
        }

        findViewById<ConstraintLayout>(R.id.planYear).setOnClickListener {
            planSelected = "anual"
            findViewById<ConstraintLayout>(R.id.planMonth).background = ContextCompat.getDrawable(this, R.drawable.bg_button_round_unselected)
            findViewById<ConstraintLayout>(R.id.planYear).background = ContextCompat.getDrawable(this, R.drawable.bg_button_round_selected)
        }

    }
}
