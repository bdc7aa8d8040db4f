/*
 * Shows one template of a notification taken from the host activity's intent. Each image or web
 * component is added to a ConstraintLayout, sized and placed by percentages and biases, and
 * revealed after its own delay. The position argument set by newInstance picks the template, and
 * injection in init supplies the reporter and action handler before any lifecycle callback. When
 * the notification has no templates, the click goes straight to the action handler. Each image
 * listener, click listener and web client gets the fragment, the template and its component, and
 * hideProgressBarIfVisible stays callable after the view is gone.
 */
package com.zennenix.sdk.core.events

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.R
import com.zennenix.sdk.core.service.models.Component
import com.zennenix.sdk.core.service.models.Notification
import com.zennenix.sdk.core.service.models.Template
import com.zennenix.sdk.core.service.models.hasTemplate
import com.bumptech.glide.Glide
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TemplateFragment : Fragment() {
    /**
     * Set only in onActivityCreated from the intent extras; reading it before then, or after an
     * early return there, throws UninitializedPropertyAccessException.
     */
    lateinit var notification: Notification

    companion object {
        /**
         * The position is an index into notification.templates; a fragment built without it reads
         * index 0.
         */
        fun newInstance(position: Int): TemplateFragment {
            val args = Bundle()
            args.putInt("position", position)
            val fragment = TemplateFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var eventReporter: EventReporter
    @Inject
    lateinit var zennenixTemplateUtils: NotificationActionHandler

    private val TAG: String by lazy { TemplateFragment::class.java.simpleName }

    /**
     * Injection runs at construction, so both injected fields are set before any lifecycle
     * callback. The cast fails unless Zennenix.component is an SdkComponentImpl.
     */
    init {
        (Zennenix.component as SdkComponentImpl).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.template_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returns silently when detached or without an intent, leaving notification unset and the
        // layout empty.
        val parentActivity = activity ?: return
        val intent = parentActivity.intent ?: return
        val bundle = intent.extras
        // A missing "notification" extra makes this cast to a non-null type throw instead of
        // yielding null.
        notification = bundle?.get("notification") as Notification

        // A null templates list throws here; an empty one skips rendering and passes nulls as the
        // template and component.
        if (notification.templates!!.isEmpty()) {
            zennenixTemplateUtils.handleNotificationClick(parentActivity, notification, null, null)
        } else {
            if (notification.hasTemplate()) {
                // The bar stays visible until hideProgressBarIfVisible is called.
                requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar)?.apply {
                    visibility = View.VISIBLE
                    bringToFront()
                }
                val receivedNotificationPosition = arguments?.getInt("position", 0)
                // List.get throws IndexOutOfBoundsException when the position is past the end of
                // templates.
                val mostSuitableTemplate = notification.templates?.get(receivedNotificationPosition!!)

                val componentList = mostSuitableTemplate?.components

                if (mostSuitableTemplate == null || componentList == null) return

                // Only image and web components are rendered; any other type is logged and
                // skipped.
                for (component in componentList) {
                    Log.e(TAG, component.toString())

                    if (component.type == NotificationActionHandler.ViewType.IMAGE.type) {
                        val imageView = ImageView(parentActivity).apply {
                            // ConstraintSet addresses views by id, so each component id must be
                            // unique within the layout.
                            id = component.id
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            visibility = View.INVISIBLE
                        }

                        // Launched on GlobalScope's default dispatcher, so it runs alongside the
                        // Glide load below and is not tied to this fragment's lifecycle.
                        GlobalScope.launch {
                            this@TemplateFragment.clearDiskCache()
                        }

                        // The thumbnail request loads the same url at 10% size first.
                        Glide.with(parentActivity)
                                .load(component.url)
                                .listener(
                                    ImageLoadListener(
                                        this,
                                        mostSuitableTemplate,
                                        component
                                    )
                                )
                                .thumbnail(0.1f)
                                .into(imageView)
                        // These WRAP_CONTENT params only let addView accept the view; the
                        // constraint set below replaces the sizing.
                        val p = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)

                        imageView.layoutParams = p
                        requireView().findViewById<ConstraintLayout>(R.id.templateConstraintLayout).addView(imageView)
                        val constraintSet = ConstraintSet().apply {
                            // Cloning copies the current constraints of every child, so applying
                            // this set keeps components added earlier in the loop in place.
                            clone(requireView().findViewById<ConstraintLayout>(R.id.templateConstraintLayout))
                            // Size 0 means MATCH_CONSTRAINT, which the percent sizes need; for
                            // example, a width of 0.5 gives half the layout's width.
                            constrainWidth(imageView.id, 0)
                            constrainHeight(imageView.id, 0)
                            constrainPercentWidth(imageView.id, component.width.toFloat())
                            constrainPercentHeight(imageView.id, component.height.toFloat())
                            setHorizontalBias(imageView.id, calculateHorizontalBias(component))
                            setVerticalBias(imageView.id, calculateVerticalBias(component))
                        }
                        // Each call pairs a side of the view with the same side of the layout at
                        // zero margin. With both opposite pairs constrained, the biases set above
                        // decide the position.
                        TransitionUtils.connectToLayout(requireView().findViewById(R.id.templateConstraintLayout),
                                "templateConstraintLayout", constraintSet, imageView.id, ConstraintSet.START, ConstraintSet.START, 0)
                        TransitionUtils.connectToLayout(requireView().findViewById(R.id.templateConstraintLayout),
                                "templateConstraintLayout", constraintSet, imageView.id, ConstraintSet.END, ConstraintSet.END, 0)
                        TransitionUtils.connectToLayout(requireView().findViewById(R.id.templateConstraintLayout),
                                "templateConstraintLayout", constraintSet, imageView.id, ConstraintSet.TOP, ConstraintSet.TOP, 0)
                        TransitionUtils.connectToLayout(requireView().findViewById(R.id.templateConstraintLayout),
                                "templateConstraintLayout", constraintSet, imageView.id, ConstraintSet.BOTTOM, ConstraintSet.BOTTOM, 0)
                        // Applied only after all four connections are made, so the view is laid
                        // out once with its full constraints.
                        constraintSet.applyTo(requireView().findViewById(R.id.templateConstraintLayout))
                        imageView.setOnClickListener(ComponentClickListener(this,
                            mostSuitableTemplate,
                            component
                        ))
                        // Stays INVISIBLE, still taking layout space, until the delay elapses.
                        showAfterDelay(component.delay.toLong(), imageView)
                    } else if (component.type == NotificationActionHandler.ViewType.WEB.type) {
                        // Mirrors the image branch, but loading is tracked by the web client
                        // instead of a Glide listener.
                        val mWebViewClient = ComponentWebViewClient(this, component, mostSuitableTemplate)

                        val newWebView = WebView(parentActivity).apply {
                            id = component.id
                            visibility = View.INVISIBLE
                        }
                        val p = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                        newWebView.layoutParams = p

                        // The client is set before loadUrl so that callbacks for the first page
                        // load reach it.
                        newWebView.webViewClient = mWebViewClient
                        /*Enable Javascript*/
                        newWebView.settings.javaScriptEnabled = true

                        /*loadUrl of our webView*/
                        newWebView.loadUrl(component.url)
                        requireView().findViewById<ConstraintLayout>(R.id.templateConstraintLayout).addView(newWebView)
                        val constraintSet = ConstraintSet().apply {
                            clone(requireView().findViewById<ConstraintLayout>(R.id.templateConstraintLayout))
                            constrainWidth(newWebView.id, 0)
                            constrainHeight(newWebView.id, 0)
                            constrainPercentWidth(newWebView.id, component.width.toFloat())
                            constrainPercentHeight(newWebView.id, component.height.toFloat())
                            setHorizontalBias(newWebView.id, calculateHorizontalBias(component))
                            setVerticalBias(newWebView.id, calculateVerticalBias(component))
                        }
                        TransitionUtils.connectToLayout(requireView().findViewById(R.id.templateConstraintLayout),
                                "templateConstraintLayout", constraintSet, newWebView.id, ConstraintSet.START, ConstraintSet.START, 0)
                        TransitionUtils.connectToLayout(requireView().findViewById(R.id.templateConstraintLayout),
                                "templateConstraintLayout", constraintSet, newWebView.id, ConstraintSet.END, ConstraintSet.END, 0)
                        TransitionUtils.connectToLayout(requireView().findViewById(R.id.templateConstraintLayout),
                                "templateConstraintLayout", constraintSet, newWebView.id, ConstraintSet.TOP, ConstraintSet.TOP, 0)
                        TransitionUtils.connectToLayout(requireView().findViewById(R.id.templateConstraintLayout),
                                "templateConstraintLayout", constraintSet, newWebView.id, ConstraintSet.BOTTOM, ConstraintSet.BOTTOM, 0)
                        constraintSet.applyTo(requireView().findViewById(R.id.templateConstraintLayout))
                        showAfterDelay(component.delay.toLong(), newWebView)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showAfterDelay(delayInSeconds: Long, view: View) {
        // The coroutine runs on the main thread as views require, but it is not cancelled with the
        // fragment and holds the view until it fires. A delay of zero or less shows the view on
        // the next main dispatch.
        GlobalScope.launch(Dispatchers.Main) {
            val delayInMillis: Long = (TimeUnit.SECONDS.toMillis(delayInSeconds))
            delay(delayInMillis)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Pushes an off-centre bias further out by half the component's height, then clamps it to
     * 0..1. Example: bias 0.3 with height 0.4 gives 0.3 - 0.2 = 0.1, and bias 0.9 with height 0.4
     * gives 1.1, which clamps to 1.0. A bias of exactly 0.5 stays centred.
     */
    private fun calculateVerticalBias(template: Component): Float {
        var verticalPolarizationCalculated = template.verticalBias
        val valueAdjustmentForAbsoluteWidth: Double =
            String.format(Locale.ENGLISH, "%.3f",
                (template.height / 2)
            ).toDouble()

        if (verticalPolarizationCalculated < 0.5) {
            verticalPolarizationCalculated =
                (verticalPolarizationCalculated - valueAdjustmentForAbsoluteWidth)
        } else if (verticalPolarizationCalculated > 0.5) {
            verticalPolarizationCalculated =
                (verticalPolarizationCalculated + valueAdjustmentForAbsoluteWidth)
        }

        // The clamp keeps the result within ConstraintSet's bias range even when the shift
        // overshoots.
        if (verticalPolarizationCalculated < 0.0) {
            verticalPolarizationCalculated = 0.0
        } else if (verticalPolarizationCalculated > 1.0) {
            verticalPolarizationCalculated = 1.0
        }

        return verticalPolarizationCalculated.toFloat()
    }

    /**
     * Same rule as calculateVerticalBias on the width axis. Example: bias 0.7 with width 0.2 gives
     * 0.7 + 0.1 = 0.8.
     */
    private fun calculateHorizontalBias(template: Component): Float {
        var horizontalPolarizationCalculated = template.horizontalBias
        val valueAdjustmentForAbsoluteWidth: Double =
            String.format(Locale.ENGLISH, "%.3f",
                (template.width / 2)
            ).toDouble()

        if (horizontalPolarizationCalculated < 0.5) {
            horizontalPolarizationCalculated =
                (horizontalPolarizationCalculated - valueAdjustmentForAbsoluteWidth)
        } else if (horizontalPolarizationCalculated > 0.5) {
            horizontalPolarizationCalculated =
                (horizontalPolarizationCalculated + valueAdjustmentForAbsoluteWidth)
        }

        if (horizontalPolarizationCalculated < 0.0) {
            horizontalPolarizationCalculated = 0.0
        } else if (horizontalPolarizationCalculated > 1.0) {
            horizontalPolarizationCalculated = 1.0
        }

        return horizontalPolarizationCalculated.toFloat()
    }

    /**
     * Safe to call whether or not the view exists; GONE also frees the bar's layout space.
     */
    fun hideProgressBarIfVisible() {
        view?.findViewById<ContentLoadingProgressBar>(R.id.progressBar)?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
    }
}
