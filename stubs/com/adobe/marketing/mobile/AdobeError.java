/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves: only the members this project calls. Nothing is sent to Adobe; calls are written to the log. */
package com.adobe.marketing.mobile;

public class AdobeError {
}
