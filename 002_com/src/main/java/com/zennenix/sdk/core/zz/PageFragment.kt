package com.zennenix.sdk.core.zz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.zennenix.sdk.core.R
import com.zennenix.sdk.core.clients.responses.content.ContentCommandTiming
import com.zennenix.sdk.core.clients.responses.content.ContentView
import com.zennenix.sdk.core.clients.responses.content.ContentViewRemoteComponent
import com.zennenix.sdk.core.clients.responses.content.ContentViewRemoteComponentType
import com.zennenix.sdk.core.clients.responses.content.ViewCollectionContent
import com.zennenix.sdk.core.ui.activities.ViewCollectionActivity
import com.bumptech.glide.Glide

/**
 * One view of a campaign's view collection (the "position" argument into the activity's
 * ViewCollectionContent): each image or web component sized as a fraction of the page, placed by
 * its bias and shown after its delay. A tap runs the component's ON_TOUCH commands; showing the
 * page runs the view's ON_DISPLAY commands.
 */
class PageFragment : Fragment() {

    private val contentView: ContentView?
        get() {
            val content = activity?.intent?.extras?.get("ViewCollectionContent") as? ViewCollectionContent
            return content?.views?.getOrNull(arguments?.getInt("position", 0) ?: 0)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.template_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.progressBar).visibility = View.GONE
        val layout = view.findViewById<ConstraintLayout>(R.id.templateConstraintLayout)
        contentView?.components?.forEach { component -> place(layout, component) }
    }

    override fun onResume() {
        super.onResume()
        val host = activity as? ViewCollectionActivity ?: return
        host.contentInteractionHandler.handle(contentView?.handling, ContentCommandTiming.ON_DISPLAY, host, contentView?.id)
    }

    private fun place(layout: ConstraintLayout, component: ContentViewRemoteComponent) {
        val host = requireActivity()
        val view: View = when (component.type) {
            ContentViewRemoteComponentType.IMAGE -> ImageView(host).also {
                it.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(this).load(component.source).into(it)
            }
            ContentViewRemoteComponentType.WEB -> WebView(host).also {
                it.webViewClient = WebViewClient()
                it.loadUrl(component.source)
            }
        }
        view.id = View.generateViewId()
        view.tag = component.id
        view.visibility = View.INVISIBLE
        view.setOnClickListener {
            (activity as? ViewCollectionActivity)?.let { activity ->
                activity.contentInteractionHandler.handle(component.handling, ContentCommandTiming.ON_TOUCH, activity,
                    contentView?.id, component.id)
            }
        }
        layout.addView(view, ConstraintLayout.LayoutParams(0, 0))
        ConstraintSet().apply {
            clone(layout)
            constrainPercentWidth(view.id, component.size.width.toFloat())
            constrainPercentHeight(view.id, component.size.height.toFloat())
            connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            setHorizontalBias(view.id, component.position.left.toFloat())
            setVerticalBias(view.id, component.position.top.toFloat())
            applyTo(layout)
        }
        view.postDelayed({ view.visibility = View.VISIBLE }, (component.delayInSeconds * 1000).toLong())
    }
}
