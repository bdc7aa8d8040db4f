/*
 * Watches a web component's page: the fragment's progress bar is hidden once loading finishes, and
 * a request the user triggered by a gesture counts as a click that opens the URL outside the app
 * and closes the host activity.
 */
package com.zennenix.sdk.core.events

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zennenix.sdk.core.service.models.Component
import com.zennenix.sdk.core.service.models.Template
import com.zennenix.sdk.core.service.models.isDemo

internal class ComponentWebViewClient(
  private val templateFragment: TemplateFragment,
  private val component: Component,
  private val template: Template
) :
  WebViewClient() {

  override fun onPageFinished(view: WebView, url: String) {
    super.onPageFinished(view, url)
    templateFragment.hideProgressBarIfVisible()
  }

  override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest):
    WebResourceResponse? {
    // hasGesture exists only from Lollipop on, so older devices never take the click path and just
    // load normally.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.hasGesture()) {
      // Demo notifications skip the click report but still open the URL.
      if (!templateFragment.notification.isDemo()) { //TODO: SAFE ACCESS
        templateFragment.eventReporter.sendInteraction(
          templateFragment.notification.transactionId, //TODO: SAFE ACCESS
          ZennenixUtils.AdEventType.CLICK.type,
          NotificationActionHandler.ActionType.URL.type,
          request.url.toString(),
          null,
          template.id,
          component.id,
          null
        )
      }
      val intent = Intent(Intent.ACTION_VIEW, request.url)
      templateFragment.context?.startActivity(intent)
      (templateFragment.context as Activity).finish()
    }
    // The default result is returned even after the click path, so the WebView still handles the
    // request itself.
    return super.shouldInterceptRequest(view, request)
  }
}
