// Stand-in for the Getui SDK's GTNotificationMessage: the type of the notification callbacks of
// GTIntentService; the app reads nothing from it.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
