/*
 * Declares PassbookDownloadService as an empty class with no members or behaviour.
 */
package com.ixlevio.wallet

class PassbookDownloadService
