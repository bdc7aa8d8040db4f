/*
 * Forwards a tap on a rendered template component to the fragment's template utilities, along with
 * the host activity, the fragment's notification and this listener's template and component.
 */
package com.zennenix.sdk.core.events

import android.view.View

import com.zennenix.sdk.core.service.models.Component
import com.zennenix.sdk.core.service.models.Template

internal class ComponentClickListener(
  private val templateFragment: TemplateFragment,
  private val template: Template,
  private val component: Component
) :
  View.OnClickListener {

  override fun onClick(view: View) {
    templateFragment.zennenixTemplateUtils.handleNotificationClick(
      templateFragment.activity!!,
      templateFragment.notification, //TODO: SAFE ACCESS
      template,
      component
    )
  }
}
