package com.selrorel.core.use_case

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Html
import android.widget.Toast
import com.selrorel.core.R
import com.selrorel.core.di.ForApplication
import com.selrorel.core.util.IFileProviderHelper
import java.io.File
import javax.inject.Inject
import timber.log.Timber

/**
 * Builds a mailto: chooser from the application context; an attachment is passed as a content Uri
 * from fileProviderHelper.
 */
class EmailSender @Inject constructor(
    @ForApplication private val context: Context,
    private val fileProviderHelper: IFileProviderHelper
) {

    /**
     * Lets a caller replace the default toast when no app can handle the email intent.
     */
    interface IActivityNotFound {
        fun onActivityNotFoundAppForSendEmail()
    }

    /**
     * Provides a functionality for sending emails using different external email applications,
     * @param recipient The recipient address to which to send an email.
     * @param subject A subject for an email.
     * @param body A body for an email.
     * @param attachment The file attached to an email.
     * @param listener The listener may be provided to handle the case in which there is no email
     * app on a user device.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun sendEmail(
        recipient: String?,
        subject: String? = null,
        body: String? = null,
        attachment: File? = null,
        listener: IActivityNotFound? = null
    ) {
        val emailIntent = Intent(Intent.ACTION_VIEW)
        emailIntent.type = "text/html"
        val uriText = StringBuilder()
        uriText.append("mailto:?")

        // Tracks whether a query field has already been written, so that "&" goes only between
        // fields and never right after "?".
        var additionalFieldAdded = false

        recipient?.also {
            uriText.append("to=$it")
            additionalFieldAdded = true
        }
        subject?.also {
            if (additionalFieldAdded) uriText.append("&")
            uriText.append("subject=${Uri.encode(it)}")
            additionalFieldAdded = true
        }

        body?.also {
            if (additionalFieldAdded) uriText.append("&")
            // Newlines become <br/> so that Html.fromHtml keeps the line breaks. The resulting
            // text, not the HTML markup, goes into the body field.
            uriText.append("body=${Uri.encode(Html.fromHtml(body.replace("\n", "<br/>")).toString())}")
        }

        if (attachment != null) {
            val attachmentUri = fileProviderHelper.getUriForFile(context, attachment)
            emailIntent.putExtra(
                Intent.EXTRA_STREAM,
                attachmentUri
            )
            emailIntent.clipData = ClipData.newRawUri("", attachmentUri)
            // Lets the receiving app read the content Uri of the attachment.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        emailIntent.data = Uri.parse(uriText.toString())
        try {
            val intent = Intent.createChooser(emailIntent, "Send mail...")
            // Required because the context is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "There are no email clients installed.")
            // A listener, when given, replaces the toast.
            if (listener != null) {
                listener.onActivityNotFoundAppForSendEmail()
            } else {
                Toast.makeText(
                    context, context.getText(R.string.unable_to_access_your_email_app_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // Any other failure is only logged, and the caller gets no signal.
            Timber.e(e, "Can't send email")
        }
    }
}
