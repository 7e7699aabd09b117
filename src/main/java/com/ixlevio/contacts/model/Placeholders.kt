/*
 * Declares ContactsBulkUploadRequest as an empty class with no properties or behaviour.
 */
package com.ixlevio.contacts.model

class ContactsBulkUploadRequest
