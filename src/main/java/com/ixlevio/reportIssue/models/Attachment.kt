/*
 * An attached file's content Uri and its MIME type, when known.
 */
package com.ixlevio.reportIssue.models

import android.net.Uri

class Attachment(val uri: Uri, val mimeType: String?)
