/*
 * Handles the three buttons of a feedback dialog tied to one notification, component and template.
 * Negative opens the handler's negative-feedback dialog and positive shows a thanks dialog.
 * Neutral only closes the dialog. Positive and neutral also report a CLICK interaction through the
 * handler's event reporter unless the notification is a demo, and the two reports differ only in
 * the feedback key sent.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;
import android.content.DialogInterface;

import com.zennenix.sdk.core.service.models.Action;
import com.zennenix.sdk.core.service.models.Component;
import com.zennenix.sdk.core.service.models.Notification;
import com.zennenix.sdk.core.service.models.NotificationKt;
import com.zennenix.sdk.core.service.models.Template;

/**
 * Click listener for Zennenix feedback dialogs.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final NotificationActionHandler notificationActionHandler;
  public final Context context;
  public final Notification notification;
  public final Component component;
  public final Template template;

  public DialogClickListener(
      NotificationActionHandler notificationActionHandler,
      Context context,
      Notification notification,
      Component component,
      Template template
  ) {
    this.notificationActionHandler = notificationActionHandler;
    this.context = context;
    this.notification = notification;
    this.component = component;
    this.template = template;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Dismissing before branching closes this dialog before any follow-up dialog appears. It also
    // closes it for a button code that matches none of the branches.
    dialog.dismiss();
    if (which == DialogInterface.BUTTON_NEGATIVE) {
      this.notificationActionHandler.showNegativeFeedbackDialog(this.context, this.notification, this.template, this.component);
    } else if (which == DialogInterface.BUTTON_POSITIVE) {
      this.notificationActionHandler.showThanksDialog(this.context);
      // A demo notification still shows the thanks dialog but sends no interaction.
      if (!NotificationKt.isDemo(this.notification)) {
        EventReporter zennenixApiManager = this.notificationActionHandler.getZennenixApiManager();
        // component and template may be null, and each value derived from them then becomes null
        // instead of throwing. notification, by contrast, is dereferenced without a check.
        Action action = this.component != null ? this.component.getAction() : null;
        String clickedAction = action != null ? action.getType() : null;
        String clickedValue = NotificationActionHandler.FeedbackOption.FEEDBACK_INFO_POSITIVE.getKey();
        Integer componentId = this.component != null ? this.component.getId() : null;
        String eventType = ZennenixUtils.AdEventType.CLICK.getType();
        String templateId = this.template != null ? this.template.getId() : null;
        // Arguments in order: transaction id, CLICK type, action type, positive feedback key,
        // null, template id, component id, null.
        zennenixApiManager.sendInteraction(this.notification.getTransactionId(), eventType, clickedAction, clickedValue, null, templateId, componentId, null);
      }
    } else if (which == DialogInterface.BUTTON_NEUTRAL) {
      if (!NotificationKt.isDemo(this.notification)) {
        EventReporter zennenixApiManager = this.notificationActionHandler.getZennenixApiManager();
        Action action = this.component != null ? this.component.getAction() : null;
        String clickedAction = action != null ? action.getType() : null;
        // This report matches the positive branch except that the value sent is the close feedback
        // key. No further dialog is shown.
        String clickedValue = NotificationActionHandler.FeedbackOption.FEEDBACK_INFO_CLOSE.getKey();
        Integer componentId = this.component != null ? this.component.getId() : null;
        String eventType = ZennenixUtils.AdEventType.CLICK.getType();
        String templateId = this.template != null ? this.template.getId() : null;
        zennenixApiManager.sendInteraction(this.notification.getTransactionId(), eventType, clickedAction, clickedValue, null, templateId, componentId, null);
      }
    }
  }
}
