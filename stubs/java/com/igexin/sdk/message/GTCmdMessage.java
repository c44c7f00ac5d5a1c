// Stand-in for the Getui SDK's GTCmdMessage: the type of GTIntentService's command-result
// callback; the app reads nothing from it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
