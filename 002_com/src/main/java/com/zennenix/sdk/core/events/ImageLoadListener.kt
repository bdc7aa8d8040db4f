/*
 * Glide listener for a component's image that hides the fragment's progress bar on any failure,
 * but on success only when this component is the template's last one.
 */
package com.zennenix.sdk.core.events

import android.graphics.drawable.Drawable

import com.zennenix.sdk.core.service.models.Component
import com.zennenix.sdk.core.service.models.Template
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ImageLoadListener(
  private val templateFragment: TemplateFragment,
  private val template: Template,
  private val component: Component
) :
  RequestListener<Drawable> {

  override fun onLoadFailed(
    e: GlideException?,
    model: Any?,
    target: Target<Drawable>,
    isFirstResource: Boolean
  ): Boolean {
    templateFragment.hideProgressBarIfVisible()
    // Returning false lets Glide go on with its usual handling of the target.
    return false
  }

  override fun onResourceReady(
    resource: Drawable,
    model: Any,
    target: Target<Drawable>,
    dataSource: DataSource,
    isFirstResource: Boolean
  ): Boolean {
    // Hide the progress bar once the last component's image is ready
    if (template.components!!.size - 1 == template.components.indexOf(component))
      // With three components, only the one at index 2 hides it, since indexOf matches the first
      // equal entry.
      templateFragment.hideProgressBarIfVisible()
    return false
  }
}
